package melsato.tele_icu;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import melsato.standin.MonitorStandin;
import melsato.standin.Store;
import melsato.tele_icu.MainCode.AppCons;
import melsato.tele_icu.MainCode.AppVars;
import melsato.tele_icu.MainCode.BTScreen;
import melsato.tele_icu.MainCode.GraceActivity;
import melsato.tele_icu.MainCode.LoginScreen;
import melsato.tele_icu.MainCode.ManagePackage;
import melsato.tele_icu.MainCode.ManageUser;
import melsato.tele_icu.MainCode.MyFirebaseMessagingService;
import melsato.tele_icu.MainCode.NewMonitorUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Notices on the live monitor screen : the pack's status, a live-streaming
 * push and network loss, on NewMonitorUI opened as a logged-in device opens
 * it (LoginScreen, BTScreen, its monitor picked). Billing answers unpaid; only this test sets a
 * device's paid validity (Store.Device.validUntil).
 */
public class NoticesTest extends AppTest {

    private static int no;

    private MonitorStandin monitor;

    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void monitorHost() throws Exception {
        // what a fresh start of the app holds (earlier tests in this JVM leave other values)
        AppVars.oneTimeOpen = 0;
        AppVars.IS_PACK_EXPIRED = "DEFAULT";
        AppVars.isSocketConnected = false;
        AppVars.isLiveButtonPressed = false;
        AppVars.IS_UPLOAD_LOCAL = false;
        // Robolectric's spinner shadow otherwise reports a selection with no selected view
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // a device's storage path is short (the patient record keeps it in a 100-byte field)
        ShadowEnvironment.setExternalStorageDirectory(Files.createTempDirectory("sd"));
    }

    @After
    public void closeMonitor() throws Exception {
        System.clearProperty("robolectric.useRealSpinnerSelection");
        // the monitor screen's drawing timer and live stream must not outlive the test
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        waitFor("the live stream closed", () -> !AppVars.isSocketConnected);
        if (monitor != null) {
            monitor.detach();
        }
        AppVars.IS_HOME_CARE = "N";
    }

    /** A registered device account whose pack is valid until the given time (0: never paid). */
    private Store.Device device(long validUntil, boolean homeCare) {
        String serial = "NT" + (++no) + "x" + System.nanoTime() % 100000;
        Store.Device d = deviceAccount(serial);
        Store.User u = backend.store.users.get(d.uid);
        u.mob = "96000" + u.uuid;
        u.countryCode = "91";
        u.mobVerified = "Y";
        d.validUntil = validUntil;
        d.isHomecare = homeCare ? "Y" : "N";
        return d;
    }

    /**
     * The device's session as its login left it; the app is started again (LoginScreen → MainActivity → BTScreen)
     * and the user picks the monitor, which opens the monitor screen.
     */
    private NewMonitorUI openMonitor(Store.Device d) throws Exception {
        app.getSharedPreferences("clarity_preferences", 0).edit().clear()
                .putString("pref_login_type", "S").putString("pref_user_id", d.uid)
                .putString("pref_mob_verified", "Y").putString("pref_device_serial", d.serial)
                .putString("is_home_care", d.isHomecare).commit();
        if (monitor != null) {
            monitor.detach();
        }
        monitor = MonitorStandin.attach(d.serial);
        LoginScreen login = Robolectric.buildActivity(LoginScreen.class, new Intent(app, LoginScreen.class)).setup().get();
        Intent home = bluetoothCard(login);
        assertEquals(BTScreen.class.getName(), home.getComponent().getClassName());
        BTScreen bt = start(home, BTScreen.class);
        ListView paired = bt.findViewById(R.id.list_paired);
        paired.performItemClick(paired.getChildAt(0), 0, 0);
        Intent next = startedScreen(bt);
        ActivityController<NewMonitorUI> ui = Robolectric.buildActivity(NewMonitorUI.class, next).setup();
        screens.add(ui);
        return ui.get();
    }

    /** The next app screen the activity starts (system screens such as the BT enable request skipped). */
    private static Intent startedScreen(Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor("a screen to start", () -> {
            Intent i = Shadows.shadowOf(activity).getNextStartedActivity();
            if (i != null && i.getComponent() != null && i.getComponent().getPackageName().equals(activity.getPackageName())) {
                next[0] = i;
            }
            return next[0] != null;
        });
        return next[0];
    }

    /** Taps the live-streaming icon in the status bar and picks "Recobro Bunk /CMS" in the dialog it opens. */
    private static void goLive(NewMonitorUI ui) {
        float right = NewMonitorUI.baseX[0] * NewMonitorUI.viewWidth(ui);
        long t = SystemClock.uptimeMillis();
        float x = right - 25 * NewMonitorUI.scale(ui);
        ui.waveView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        ui.waveView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 10, 0));
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        Dialog stream = NewMonitorUI.getStreamDialog(ui);
        assertTrue(stream.isShowing());
        stream.findViewById(R.id.btn_live_dialog).performClick();
    }

    private static String shown(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    private boolean broadcastSent(String action) {
        for (Intent i : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(i.getAction())) {
                return true;
            }
        }
        return false;
    }

    private static long paidForDays(int days) {
        // the stand-in counts whole days, hours and minutes left; 50 s past the hour keeps the
        // minute count at 0 while the test runs
        return System.currentTimeMillis() + days * Store.DAY + 5 * 3600000L + 50000;
    }

    @Test
    public void unpaidOrBlockedDeviceGetsItsNoticeAndCannotStream() throws Exception {
        // home care: the pack's countdown is checked when the screen starts
        NewMonitorUI ui = openMonitor(device(0, true));
        waitFor("expiry notice", () -> NewMonitorUI.getRechargeDialog(ui).isShowing());
        Dialog notice = NewMonitorUI.getRechargeDialog(ui);
        assertTrue(shown(notice), shown(notice).startsWith("Recharge Now|Pack expired.|Your Remote Monitoring pack has been"
                + " expired.Recharge now to resume your services.|0:0:0|"));
        notice.findViewById(R.id.btn_cancel).performClick();
        assertEquals("Kindly Recharge Your Account.", lastToast());
        assertTrue(notice.isShowing());

        // going live asks for the pack's status: expired, so no stream, and the expired dialog
        Store.Device d = device(0, false);
        NewMonitorUI second = openMonitor(d);
        goLive(second);
        waitFor("expired dialog", () -> NewMonitorUI.getBlockedDialog(second).isShowing());
        assertEquals("Pack Status|Grace|Pay now|Pack expired.|Your Remote Monitoring pack has been expired.Pay now to resume your services.|",
                shown(NewMonitorUI.getBlockedDialog(second)));
        assertFalse(AppVars.isLiveButtonPressed);
        assertFalse(broadcastSent("bcr_connect_socket"));
        NewMonitorUI.getBlockedDialog(second).findViewById(R.id.btn_pay_now).performClick();
        assertEquals(ManagePackage.class.getName(), startedScreen(second).getComponent().getClassName());
        assertFalse(NewMonitorUI.getBlockedDialog(second).isShowing());

        goLive(second);
        waitFor("expired dialog", () -> NewMonitorUI.getBlockedDialog(second).isShowing());
        NewMonitorUI.getBlockedDialog(second).findViewById(R.id.btn_grace).performClick();
        assertEquals(GraceActivity.class.getName(), startedScreen(second).getComponent().getClassName());
        assertEquals(0, d.validUntil);

        // a device blocked while it monitors is stopped before its pack counts, with the reason
        Store.Device blocked = device(paidForDays(30), false);
        NewMonitorUI third = openMonitor(blocked);
        blocked.blocked = "Y";
        blocked.blockReason = "Blocked by the administrator";
        goLive(third);
        waitFor("blocked dialog", () -> NewMonitorUI.getBlockedDialog(third).isShowing());
        assertTrue(shown(NewMonitorUI.getBlockedDialog(third)).contains("Service blocked.|Blocked by the administrator|"));
        assertFalse(AppVars.isLiveButtonPressed);
        assertFalse(broadcastSent("bcr_connect_socket"));
    }

    @Test
    public void paidDeviceIsRemindedToRechargeTwoDaysBeforeExpiryOnly() throws Exception {
        NewMonitorUI ui = openMonitor(device(paidForDays(2), true));
        waitFor("recharge reminder", () -> NewMonitorUI.getRechargeDialog(ui).isShowing());
        Dialog reminder = NewMonitorUI.getRechargeDialog(ui);
        assertTrue(shown(reminder), shown(reminder).contains("|2:5:0|"));
        // with days left the reminder can be put off
        reminder.findViewById(R.id.btn_cancel).performClick();
        assertFalse(reminder.isShowing());

        NewMonitorUI second = openMonitor(device(paidForDays(30), true));
        // the stand-in's answer for this device has been taken in
        waitFor("days left", () -> AppVars.offDaysLeft == 30);
        idle();
        assertFalse(NewMonitorUI.getRechargeDialog(second).isShowing());
    }

    @Test
    public void liveStreamingPushOpensTheLiveDialog() throws Exception {
        Store.Device d = device(paidForDays(30), false);
        Store.User viewer = new Store.User();
        viewer.uuid = backend.store.newId();
        viewer.loginType = "M";
        viewer.mob = "81000" + viewer.uuid;
        viewer.name = "Dr Live";
        viewer.email = "dr.live@example.org";
        viewer.uType = "1";
        synchronized (backend.store) {
            backend.store.users.put(viewer.uuid, viewer);
            backend.store.permissions.computeIfAbsent(d.uid, k -> new LinkedHashMap<>()).put(viewer.uuid, "1");
        }
        NewMonitorUI ui = openMonitor(d);
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        RemoteMessage push = new RemoteMessage.Builder("sender@gcm.googleapis.com")
                .addData("type", AppCons.LIVE_STREAMING_ON).build();
        // every push first shows the device who may watch it (ManageUser); the live dialog is
        // offered once that screen has been seen
        service.onMessageReceived(push);
        idle();
        assertFalse(ui.bottomSheet.isShowing());
        seeViewers(ui);

        service.onMessageReceived(push);
        idle();
        assertTrue(ui.bottomSheet.isShowing());
        ui.bottomSheet.findViewById(R.id.btn_lv_cancel).performClick();
        assertFalse(ui.bottomSheet.isShowing());
        seeViewers(ui);

        // storage may now be written (the permission the screen asks for): with a viewer listed,
        // the live dialog is offered again
        ui.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(ui.bottomSheet.isShowing());
        ui.bottomSheet.findViewById(R.id.btn_lv_yes).performClick();
        assertFalse(ui.bottomSheet.isShowing());
        waitFor("live streaming on", () -> AppVars.isLiveButtonPressed && AppVars.isSocketConnected);
    }

    /** The ManageUser screen a push started, listing the device's one viewer; then back. */
    private void seeViewers(NewMonitorUI ui) throws Exception {
        Intent users = startedScreen(ui);
        assertEquals(ManageUser.class.getName(), users.getComponent().getClassName());
        ManageUser screen = Robolectric.buildActivity(ManageUser.class, users).setup().get();
        waitFor("viewers listed", () -> screen.userListView.getAdapter() != null
                && screen.userListView.getAdapter().getCount() == 1);
        screen.onBackPressed();
    }

    @Test
    public void networkLossWhileLiveShowsTheNetworkDialogAndItsShortcuts() throws Exception {
        NewMonitorUI ui = openMonitor(device(paidForDays(30), false));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = cm.getActiveNetworkInfo();

        // going live with no network is refused
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        goLive(ui);
        assertEquals("Check Internet Connection, Retry", lastToast());
        assertFalse(AppVars.isLiveButtonPressed);

        Shadows.shadowOf(cm).setActiveNetworkInfo(connected);
        goLive(ui);
        waitFor("live streaming on", () -> AppVars.isLiveButtonPressed && AppVars.isSocketConnected);

        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        Dialog network = NewMonitorUI.getNetworkDialog(ui);
        assertTrue(network.isShowing());
        assertTrue(shown(network), shown(network).startsWith("Network Status|Internet disconnected|"));
        assertTrue(broadcastSent("close_socket"));
        network.findViewById(R.id.btn_data_usage).performClick();
        Intent usage = Shadows.shadowOf(ui).getNextStartedActivity();
        assertEquals("com.android.settings", usage.getComponent().getPackageName());
        assertEquals("com.android.settings.Settings$DataUsageSummaryActivity", usage.getComponent().getClassName());
        network.findViewById(R.id.btn_vpn_settings).performClick();
        assertEquals("android.net.vpn.SETTINGS", Shadows.shadowOf(ui).getNextStartedActivity().getAction());

        Shadows.shadowOf(cm).setActiveNetworkInfo(connected);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertFalse(network.isShowing());
        assertTrue(broadcastSent("reconnect_socket"));

        // the stream reports lost data: the data-lost dialog
        app.sendBroadcast(new Intent("packetlloseaware").putExtra(AppVars.SOCKET_PACKET_LOSE, true));
        idle();
        Dialog lost = NewMonitorUI.getDataLostDialog(ui);
        assertTrue(lost.isShowing());
        assertTrue(shown(lost), shown(lost).contains("We can\u2019t connect to the server."));
    }
}
