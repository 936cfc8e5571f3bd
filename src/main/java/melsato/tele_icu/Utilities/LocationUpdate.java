package melsato.tele_icu.Utilities;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

/**
 * Reads the device's latitude and longitude from LocationManager for a registration form. Without
 * location permission it asks for it (request code 34) and reads nothing. The last known fix is
 * taken at once; the first fresh fix from any enabled provider replaces it and ends the updates.
 * When built with retry set, the first fix also sends the "location" broadcast, so the waiting form
 * is submitted again.
 */
public class LocationUpdate {
    public static final String TAG = LocationUpdate.class.getSimpleName();
    public static final int REQUEST_LOCATION = 34;

    public Activity activity;
    public Boolean retry;
    public LocationManager locationManager;
    public String lat = "";
    public String lng = "";

    public LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            locationManager.removeUpdates(this);
            setLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationUpdate(Activity activity, Boolean retry) {
        this.activity = activity;
        this.retry = retry;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
            return;
        }
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle b) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle b) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (a == LocationUpdate.this.activity) {
                    locationManager.removeUpdates(listener);
                    a.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }
        });
        try {
            for (String provider : locationManager.getProviders(true)) {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null && lat.isEmpty()) {
                    setLocation(last);
                }
                locationManager.requestLocationUpdates(provider, 0, 0, listener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            Log.e(TAG, "SecurityException " + e.toString());
        }
    }

    /**
     * Only the first fix of this instance is broadcast, so one retry submits the form once.
     */
    public void setLocation(Location location) {
        boolean first = lat.isEmpty();
        lat = String.valueOf(location.getLatitude());
        lng = String.valueOf(location.getLongitude());
        Log.e(TAG, "lat-->" + lat + " lng-->" + lng);
        if (retry && first) {
            activity.sendBroadcast(new Intent("location"));
        }
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }
}
