package melsato.tele_icu;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import com.google.firebase.provider.FirebaseInitProvider;

import melsato.standin.Backend;
import melsato.standin.Store;
import melsato.tele_icu.MainCode.AppVars;
import melsato.tele_icu.MainCode.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Base of the app's tests: Robolectric host with the backend stand-in up, and what a device gives
 * every app (Firebase's start-up provider, battery state, a browser, sounds that play).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Backend backend;

    protected Application app;

    @Before
    public void startHost() throws Exception {
        backend = Backend.start();
        app = RuntimeEnvironment.getApplication();
        // aapt1 merges no library manifests, so the host runs Firebase's start-up provider itself
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(200, 0));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Browser";
        browser.activityInfo.applicationInfo = new ApplicationInfo();
        browser.activityInfo.applicationInfo.packageName = "com.example.browser";
        browser.activityInfo.applicationInfo.nonLocalizedLabel = "Browser";
        Shadows.shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com")), browser);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE_MMS, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE_MMS, 0, true, NetworkInfo.State.DISCONNECTED));
    }

    /** A device account in the backend stand-in's store: its user (login type S) and its device. */
    public Store.Device deviceAccount(String serial) {
        Store.User u = new Store.User();
        u.uuid = backend.store.newId();
        u.loginType = "S";
        u.deviceSerial = serial;
        Store.Device d = new Store.Device();
        d.serial = serial;
        d.uid = u.uuid;
        synchronized (backend.store) {
            backend.store.users.put(u.uuid, u);
            backend.store.devices.put(serial, d);
        }
        return d;
    }

    /** The app's stored login, as LoginScreen leaves it (not home care). */
    public void session(String type, String uid, String mob, String serial) {
        app.getSharedPreferences("clarity_preferences", 0).edit()
                .putString("pref_login_type", type).putString("pref_user_id", uid)
                .putString("pref_user_mob", mob).putString("pref_device_serial", serial)
                .putString("pref_mob_verified", "Y").commit();
        AppVars.USER_UID = uid;
        AppVars.USER_MOB = mob;
        AppVars.USER_LOGIN_TYPE = type;
        AppVars.DEVICE_SERIAL = serial;
        AppVars.IS_HOME_CARE = "N";
    }

    /** The activity class the manifest marks MAIN/LAUNCHER. */
    public static Class<? extends Activity> launcherClass() throws ClassNotFoundException {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        return Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
    }

    /** Runs the main looper and waits (background tasks, network) until the condition holds. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out waiting for " + what, condition.call());
    }

    /** Waits until the activity starts another activity, and returns that intent. */
    public static Intent waitForStarted(final Activity activity) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor("an activity to start", () -> (started[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /**
     * A stored device session's start (LoginScreen → MainActivity): once the dashboard's service
     * check is back, its Bluetooth card opens BTScreen. Returns that intent.
     */
    public static Intent bluetoothCard(Activity login) throws Exception {
        Intent dashboard = waitForStarted(login);
        assertEquals(MainActivity.class.getName(), dashboard.getComponent().getClassName());
        MainActivity home = start(dashboard, MainActivity.class);
        TextView days = home.findViewById(R.id.tv_day_left);
        waitFor("the service status", () -> days.getText().length() > 0);
        home.findViewById(R.id.card_bluetooth).performClick();
        return waitForStarted(home);
    }

    public static <T extends Activity> T start(Intent intent, Class<T> type) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Every text shown in a view tree, in order (for assertions on what a screen shows). */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** A horizontal move of a finger across the view, from x0 to x1 in the given steps of 20 ms. */
    public static void swipe(View view, float x0, float x1, float y, int steps) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        for (int i = 1; i <= steps; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / steps, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * steps, MotionEvent.ACTION_UP, x1, y, 0));
        idle();
    }

    public static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
