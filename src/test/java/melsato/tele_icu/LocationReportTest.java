package melsato.tele_icu;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;

import com.google.android.gms.location.LocationResult;

import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import java.util.Map;

import melsato.standin.Store;
import melsato.tele_icu.MainCode.AppCons;
import melsato.tele_icu.MainCode.AppVars;
import melsato.tele_icu.MainCode.NewMonitorUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Location report: in device mode NewMonitorUI calls synchLocation, which asks for the
 * location permission (code 34) and, once it is granted, asks for fused location updates; the
 * fixes its LocationCallback gets are sent to location/update_location (locationSync), and the
 * stand-in keeps them in Store.locations. Robolectric has no Google Play services, so the test
 * plays the host's part: it hands a fix to the app's own callback (the host's Geocoder names no
 * country).
 */
public class LocationReportTest extends AppTest {

    private static int serialNo;
    private String serial;

    @Before
    public void deviceLoggedIn() {
        serial = "LOC" + (++serialNo) + "_" + System.nanoTime() % 100000;
        Store.User u = backend.store.users.get(deviceAccount(serial).uid);
        Context app = RuntimeEnvironment.getApplication();
        // NewMonitorUI subscribes to FCM in onCreate: Firebase is set up as at a device's process start.
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        // The sounds NewMonitorUI loads with MediaPlayer.create (Robolectric plays what it is told of).
        for (int raw : new int[]{R.raw.beep, R.raw.heart_beat, R.raw.msg_tone}) {
            org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(
                    "android.resource://" + app.getPackageName() + "/" + raw),
                    new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        // NewMonitorUI binds SocketSenderService; Robolectric hands over the binder it is given.
        android.content.Intent bind = new android.content.Intent(app, melsato.tele_icu.MainCode.SocketSenderService.class);
        melsato.tele_icu.MainCode.SocketSenderService sender =
                Robolectric.buildService(melsato.tele_icu.MainCode.SocketSenderService.class, bind).create().get();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, bind.getComponent(), sender.onBind(bind));
        // The phone's battery state, which NewMonitorUI reads as a sticky broadcast.
        app.sendStickyBroadcast(new android.content.Intent(android.content.Intent.ACTION_BATTERY_CHANGED)
                .putExtra(android.os.BatteryManager.EXTRA_LEVEL, 80).putExtra(android.os.BatteryManager.EXTRA_SCALE, 100));
        app.getSharedPreferences("clarity_preferences", Context.MODE_PRIVATE).edit()
                .putString("pref_login_type", "S").putString("pref_device_serial", serial)
                .putString("pref_user_id", u.uuid).commit();
        AppVars.DEVICE_SERIAL = serial;
        AppVars.USER_UID = u.uuid;
        AppCons.ULATITUDE = "";
        AppCons.ULONGITUDE = "";
        AppCons.UCOUNTRY = "";
    }

    /** Play services delivers a fix to the callback synchLocation registered; a sync goes by. */
    private static void fix(NewMonitorUI monitor, double latitude, double longitude) {
        Location fix = new Location("fused");
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        NewMonitorUI.getLocationCallback(monitor).onLocationResult(LocationResult.create(Collections.singletonList(fix)));
        ShadowLooper.idleMainLooper(NewMonitorUI.LOCATION_SYNC_MS, TimeUnit.MILLISECONDS);
    }

    private Map<String, String> reported() {
        synchronized (backend.store) {
            return backend.store.locations.get(serial);
        }
    }

    @Test
    public void permissionGrantedSendsTheLocation() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<NewMonitorUI> screen = Robolectric.buildActivity(NewMonitorUI.class).setup();
        fix(screen.get(), 23.0225, 72.5714);
        waitFor("the location report", () -> reported() != null);
        assertEquals("{device=" + serial + ", country_name=, latitude=23.0225, longitude=72.5714}",
                reported().toString());
        screen.pause().stop().destroy();
    }

    @Test
    public void locationIsSentOncePermissionIsGranted() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<NewMonitorUI> screen = Robolectric.buildActivity(NewMonitorUI.class).setup();
        NewMonitorUI monitor = screen.get();
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(monitor).getLastRequestedPermission();
        assertEquals(34, request.requestCode);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        idle();
        assertNull("nothing is sent before the permission", reported());

        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        monitor.onRequestPermissionsResult(34, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        fix(monitor, 18.5204, 73.8567);
        waitFor("the location report", () -> reported() != null);
        assertEquals("18.5204", reported().get("latitude"));
        screen.pause().stop().destroy();
    }
}
