/*
 * Gets one location fix and stores its latitude and longitude in the session, then
 * reverse-geocodes it off the UI thread and stores the address parts. It asks for fine-location
 * permission first, or reads the location at once if that permission is already granted.
 * readLocation takes the first cached fix from an enabled provider, or else listens on every
 * enabled provider; the located flag lets only the first fix through. Denial, no enabled provider,
 * a SecurityException or a finished geocode each lead to openRegisterDevice, which opens
 * RegisterDevice and closes this screen.
 */
package melsato.tele_icu.MainCode;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import melsato.tele_icu.R;

import java.io.IOException;
import java.util.List;

/**
 * Reads the device's location, reverse-geocodes it into SessionManagment's latitude/longitude,
 * country, state, city, pin and address, then goes on to RegisterDevice, which prefills its form
 * from them. Without permission or an enabled provider it goes on with nothing stored.
 */
public class FetchLatLong extends AppCompatActivity {
    public static final String TAG = FetchLatLong.class.getSimpleName();
    /**
     * The request code that onRequestPermissionsResult checks, so that only this screen's
     * permission request is handled there.
     */
    public static final int REQUEST_LOCATION = 34;

    public SessionManagment session;
    public LocationManager locationManager;
    public Geocoder geocoder;
    /**
     * Updates are requested from every enabled provider, so more than one fix can arrive; this
     * flag keeps all but the first from being stored.
     */
    public boolean located = false;

    public LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // removeUpdates drops this listener from all providers at once, so the first fix stops
            // every provider.
            locationManager.removeUpdates(this);
            onLocation(location);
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fetch_lat_long);
        session = new SessionManagment(FetchLatLong.this);
        geocoder = new Geocoder(FetchLatLong.this);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
        } else {
            readLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_LOCATION) {
            // An empty grantResults means the request was interrupted; it is handled like a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                readLocation();
            } else {
                openRegisterDevice();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationManager != null) {
            // Stops updates if the screen closes before a fix arrives; locationManager is still
            // null when permission was never granted.
            locationManager.removeUpdates(listener);
        }
    }

    /**
     * Takes the last known fix when there is one, else waits for the first fresh fix.
     */
    public void readLocation() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // getProviders(true) returns only enabled providers, so an empty list means none is
        // enabled.
        List<String> providers = locationManager.getProviders(true);
        if (providers.isEmpty()) {
            openRegisterDevice();
            return;
        }
        try {
            // Providers are tried in list order, and the first with a non-null cached fix is used
            // without waiting.
            for (String provider : providers) {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null) {
                    onLocation(last);
                    return;
                }
            }
            for (String provider : providers) {
                // A minimum time and distance of 0 deliver the first available update; the main
                // looper runs the listener on the UI thread.
                locationManager.requestLocationUpdates(provider, 0, 0, listener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            Log.e(TAG, "SecurityException " + e.toString());
            openRegisterDevice();
        }
    }

    public void onLocation(Location location) {
        if (located) {
            return;
        }
        located = true;
        // Latitude and longitude are stored before geocoding, so they are kept even when no
        // address is found.
        session.setLatlong(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
        // Geocoder.getFromLocation does blocking I/O, so it runs in the background task.
        new GeocodeTask().execute(location);
    }

    public void openRegisterDevice() {
        startActivity(new Intent(FetchLatLong.this, RegisterDevice.class));
        finish();
    }

    private class GeocodeTask extends AsyncTask<Location, Integer, Address> {

        @Override
        protected Address doInBackground(Location... locations) {
            try {
                // Asks for at most one address, which is the only one used.
                List<Address> addresses = geocoder.getFromLocation(locations[0].getLatitude(),
                        locations[0].getLongitude(), 1);
                if (addresses != null && addresses.size() > 0) {
                    return addresses.get(0);
                }
            } catch (IOException e) {
                Log.e(TAG, "IOException " + e.toString());
            }
            // Null when there is no address or on an I/O error; onPostExecute then stores nothing
            // more.
            return null;
        }

        @Override
        protected void onPostExecute(Address address) {
            if (address != null) {
                session.setLocation(address.getCountryName(), address.getAdminArea(), address.getLocality(),
                        address.getPostalCode(), address.getAddressLine(0));
                // Set only when an address was found and stored.
                AppCons.CHECK_LATLONG_AVAILABLE = true;
                Log.e(TAG, "Address--> " + address.getAddressLine(0));
            }
            openRegisterDevice();
        }
    }
}
