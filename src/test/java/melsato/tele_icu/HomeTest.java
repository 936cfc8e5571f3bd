/*
 * Exercises the home dashboard (MainActivity), its drawer and logout, About, ManageUser,
 * RemoteSelection, MyFirebaseMessagingService and the home-care network dialog under Robolectric.
 * Accounts are written straight into backend.store and a session is stored with session().
 * restart() then runs the launcher activity, so LoginScreen routes to the dashboard as on a fresh
 * start. Started screens are read through waitForStarted. The update fields on backend.store and
 * AppVars.UPDATE_USER_ACTION are reset by release after each test. AppVars.IS_HOME_CARE is reset
 * only at the end of the test that sets it.
 */
package melsato.tele_icu;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.List;

import melsato.standin.Store;
import melsato.tele_icu.MainCode.About;
import melsato.tele_icu.MainCode.AddOn;
import melsato.tele_icu.MainCode.AppCons;
import melsato.tele_icu.MainCode.AppVars;
import melsato.tele_icu.MainCode.BTScreen;
import melsato.tele_icu.MainCode.CmsListActivity;
import melsato.tele_icu.MainCode.GraceActivity;
import melsato.tele_icu.MainCode.LoginScreen;
import melsato.tele_icu.MainCode.MainActivity;
import melsato.tele_icu.MainCode.ManagePackage;
import melsato.tele_icu.MainCode.ManageUser;
import melsato.tele_icu.MainCode.MyFirebaseMessagingService;
import melsato.tele_icu.MainCode.NetworkDialog;
import melsato.tele_icu.MainCode.RemoteSelection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Home dashboard, drawer and logout, About, managing viewers and push messages on the app's own
 * screens against the backend stand-in.
 */
public class HomeTest extends AppTest {

    /**
     * Counter that keeps each device serial made in this class distinct.
     */
    private static int no;

    @After
    public void release() {
        // The update fields are written while holding the store's monitor, as every other store
        // write in these tests is.
        synchronized (backend.store) {
            backend.store.latestVersion = "1.0";
            backend.store.updateNeed = "N";
            backend.store.updateInfo = "";
        }
        AppVars.UPDATE_USER_ACTION = 0;
    }

    /** A device account with a pack paid for `days` more days; the app is logged in as it. */
    private Store.Device device(int days) {
        // The serial is "HOME", the counter, "_" and the nanoTime remainder below 100000.
        String serial = "HOME" + (++no) + "_" + System.nanoTime() % 100000;
        Store.Device d = deviceAccount(serial);
        Store.User u = backend.store.users.get(d.uid);
        u.mob = "90000" + u.uuid;
        // Negative days store 0. Otherwise the expiry is now plus the days plus 3600000 ms (one
        // hour), so the remaining time stays above 5 whole days while the test runs and shows as
        // "Days Left: 5".
        d.validUntil = days < 0 ? 0 : System.currentTimeMillis() + days * Store.DAY + 3600000;
        // Logs the app in as this device's user, in device mode ("S").
        session("S", u.uuid, u.mob, serial);
        return d;
    }

    /** A viewer account; logged in when login is true. */
    private Store.User viewer(String name, boolean login) {
        // Viewer accounts have login type "M" and uType "1", which ManageUser's search shows as
        // Doctor. The email is the name with its spaces turned into dots.
        Store.User u = new Store.User();
        u.uuid = backend.store.newId();
        u.loginType = "M";
        u.mob = "80000" + u.uuid;
        u.name = name;
        u.email = name.replace(' ', '.') + "@example.org";
        u.uType = "1";
        synchronized (backend.store) {
            backend.store.users.put(u.uuid, u);
        }
        if (login) {
            // A viewer session has an empty serial.
            session("M", u.uuid, u.mob, "");
        }
        return u;
    }

    private static String startedClass(android.app.Activity a) throws Exception {
        return waitForStarted(a).getComponent().getClassName();
    }

    /** Clicks the drawer entry of the activity's navigation view. */
    private static void pick(MainActivity home, int id) {
        // performIdentifierAction runs the item's handler as if it were tapped, without opening
        // the drawer; idle lets posted work finish.
        android.support.design.widget.NavigationView nav = home.findViewById(R.id.navigation_view);
        nav.getMenu().performIdentifierAction(id, 0);
        idle();
    }

    private static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The app's start with the stored session: LoginScreen opens the dashboard. */
    private static MainActivity restart() throws Exception {
        // The launcher activity is fully set up, and its first started intent must be the
        // dashboard, which is then started.
        Intent home = waitForStarted(Robolectric.buildActivity(launcherClass()).setup().get());
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        return start(home, MainActivity.class);
    }

    @Test
    public void dashboardShowsDaysLeftAndOpensTheHomeOfEachLoginType() throws Exception {
        device(5);
        MainActivity home = restart();
        final TextView days = home.findViewById(R.id.tv_day_left);
        waitFor("days left", () -> days.getText().toString().startsWith("Days Left"));
        assertEquals("Days Left: 5", days.getText().toString());
        // A device account hides the remote-view card; a viewer account hides the Bluetooth card
        // instead.
        assertEquals(View.GONE, home.findViewById(R.id.card_wifi).getVisibility());
        // each card says what it opens, and the page scrolls down to the quick tour
        assertEquals("Bluetooth monitor|", texts(home.findViewById(R.id.card_bluetooth)));
        assertEquals("WAN / VPN|", texts(home.findViewById(R.id.card_wan)));
        View quickTour = home.findViewById(R.id.txt_quick_main);
        // Before scrolling, the quick tour lies outside the visible area. Scrolling by the
        // content's height brings it into view.
        assertFalse(quickTour.getGlobalVisibleRect(new Rect()));
        ScrollView page = (ScrollView) quickTour.getParent().getParent();
        page.scrollTo(0, page.getChildAt(0).getHeight());
        assertTrue(quickTour.getGlobalVisibleRect(new Rect()));
        home.findViewById(R.id.card_bluetooth).performClick();
        assertEquals(BTScreen.class.getName(), startedClass(home));

        // The viewer's home uploads FirebaseInstanceId's token; without Play services on the host
        // that token is null, so only the upload itself is checked.
        Store.User v = viewer("Dr View", true);
        MainActivity viewerHome = restart();
        assertEquals(View.GONE, viewerHome.findViewById(R.id.card_bluetooth).getVisibility());
        assertEquals("Remote view|", texts(viewerHome.findViewById(R.id.card_wifi)));
        // Polls until the viewer's record in the store has a token set.
        waitFor("token uploaded", () -> v.token != null);
        viewerHome.findViewById(R.id.card_wifi).performClick();
        assertEquals(RemoteSelection.class.getName(), startedClass(viewerHome));
    }

    @Test
    public void blockedDeviceGetsTheNoticeAndItsGraceAndPackageButtons() throws Exception {
        // device(-1) stores validUntil 0, so the pack shows as expired next to the block notice.
        Store.Device d = device(-1);
        d.blocked = "Y";
        d.blockReason = "Blocked by the administrator";
        MainActivity home = restart();
        waitFor("blocked notice", () -> latestDialog() != null && latestDialog().isShowing()
                && texts(latestDialog().getWindow().getDecorView()).contains("Blocked by the administrator"));
        assertEquals("Online Pack Expired", ((TextView) home.findViewById(R.id.tv_day_left)).getText().toString());
        latestDialog().findViewById(R.id.btn_grace).performClick();
        assertEquals(GraceActivity.class.getName(), startedClass(home));

        // A second device with KYC state "B" gets the KYC notice with its own reason, and that
        // dialog's package button opens ManagePackage.
        Store.Device kyc = device(3);
        kyc.kycVerified = "B";
        kyc.kycBlockReason = "KYC documents missing";
        MainActivity second = restart();
        waitFor("kyc notice", () -> latestDialog() != null && latestDialog().isShowing()
                && texts(latestDialog().getWindow().getDecorView()).contains("KYC documents missing"));
        latestDialog().findViewById(R.id.btn_manage_package).performClick();
        assertEquals(ManagePackage.class.getName(), startedClass(second));
    }

    @Test
    public void newerVersionPromptsAndAForcedUpdateCannotBePutOff() throws Exception {
        // A forced update ("F") disables Later and shows the highest priority.
        synchronized (backend.store) {
            backend.store.latestVersion = "2.0";
            backend.store.updateNeed = "F";
            backend.store.updateInfo = "Important fixes";
        }
        device(5);
        MainActivity home = restart();
        waitFor("update prompt", () -> latestDialog() != null && latestDialog().isShowing()
                && texts(latestDialog().getWindow().getDecorView()).contains("Important fixes"));
        Button later = latestDialog().findViewById(R.id.btn_dialog_update_later);
        assertFalse(later.isEnabled());
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("Priority = Highest"));

        // With "C", Later is enabled and dismisses the prompt. A fresh device and a restart make
        // the check run again.
        synchronized (backend.store) {
            backend.store.updateNeed = "C";
        }
        device(5);
        restart();
        waitFor("high prompt", () -> latestDialog() != null && latestDialog().isShowing()
                && texts(latestDialog().getWindow().getDecorView()).contains("Priority = High)"));
        Button later2 = latestDialog().findViewById(R.id.btn_dialog_update_later);
        assertTrue(later2.isEnabled());
        later2.performClick();
        assertFalse(latestDialog().isShowing());
    }

    @Test
    public void drawerOpensEachScreenAndLogoutLandsOnLogin() throws Exception {
        device(5);
        // Started with an empty intent; the session stored by device(5) is what the dashboard
        // reads.
        MainActivity home = start(new Intent(), MainActivity.class);
        // Each drawer entry must start the screen at the same index of screens.
        int[][] entries = {{R.id.about_menu}, {R.id.configure_local_cms}, {R.id.addon_menu}, {R.id.manage_users_menu}};
        Class<?>[] screens = {About.class, CmsListActivity.class, AddOn.class, ManageUser.class};
        for (int i = 0; i < entries.length; i++) {
            pick(home, entries[i][0]);
            assertEquals(screens[i].getName(), startedClass(home));
        }
        pick(home, R.id.load_default_menu);
        assertEquals("Default settings loaded.", lastToast());
        // date.dat is created so that logout can be seen deleting it.
        new File(app.getFilesDir(), "date.dat").createNewFile();
        // a paired monitor: logout unpairs it through the hidden removeBond, which Robolectric's
        // shadow doesn't record, so only a clean logout with it paired is checked
        android.bluetooth.BluetoothAdapter adapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        android.bluetooth.BluetoothDevice monitor = adapter.getRemoteDevice("00:11:22:33:44:55");
        Shadows.shadowOf(monitor).setName("Recobro 12345");
        Shadows.shadowOf(monitor).setBondState(android.bluetooth.BluetoothDevice.BOND_BONDED);
        Shadows.shadowOf(adapter).setBondedDevices(new java.util.HashSet<>(java.util.Collections.singleton(monitor)));
        pick(home, R.id.logout_menu);
        // Logout must start LoginScreen with CLEAR_TASK and finish the dashboard. It must also
        // empty the session preferences and delete date.dat, so a new LoginScreen starts nothing.
        Intent login = waitForStarted(home);
        assertEquals(LoginScreen.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(home.isFinishing());
        assertTrue(app.getSharedPreferences("clarity_preferences", 0).getAll().isEmpty());
        assertFalse(new File(app.getFilesDir(), "date.dat").exists());
        LoginScreen restart = start(new Intent(), LoginScreen.class);
        assertNull(Shadows.shadowOf(restart).getNextStartedActivity());

        // A viewer's drawer hides manage users and trend data but keeps about and logout.
        viewer("Dr Drawer", true);
        MainActivity viewerHome = start(new Intent(), MainActivity.class);
        android.support.design.widget.NavigationView nav = viewerHome.findViewById(R.id.navigation_view);
        assertFalse(nav.getMenu().findItem(R.id.manage_users_menu).isVisible());
        assertFalse(nav.getMenu().findItem(R.id.trend_data).isVisible());
        assertTrue(nav.getMenu().findItem(R.id.about_menu).isVisible());
        assertTrue(nav.getMenu().findItem(R.id.logout_menu).isVisible());
    }

    @Test
    public void aboutShowsMobileSerialAndVersionAndGoesBackHome() throws Exception {
        Store.Device d = device(5);
        // With isHomeOpen false, the back arrow starts BTScreen for a device and RemoteSelection
        // for a viewer.
        AppVars.isHomeOpen = false;
        About about = start(new Intent(), About.class);
        String shown = texts(about.getWindow().getDecorView());
        assertTrue(shown, shown.contains(AppVars.USER_MOB) && shown.contains(d.serial) && shown.contains("v-1.0"));
        about.findViewById(R.id.img_back).performClick();
        assertEquals(BTScreen.class.getName(), startedClass(about));

        Store.User v = viewer("Dr About", true);
        About viewerAbout = start(new Intent(), About.class);
        String viewerShown = texts(viewerAbout.getWindow().getDecorView());
        assertTrue(viewerShown.contains(v.mob));
        viewerAbout.findViewById(R.id.img_back).performClick();
        assertEquals(RemoteSelection.class.getName(), startedClass(viewerAbout));
    }

    @Test
    public void adminGrantsRestrictsAndDeletesViewers() throws Exception {
        Store.Device d = device(5);
        Store.User first = viewer("Dr First", false);
        Store.User second = viewer("Nurse Second", false);
        final ManageUser screen = start(new Intent(), ManageUser.class);
        // No viewer has permission yet, so the list is empty.
        waitFor("empty list", () -> screen.emptyMessageView.getVisibility() == View.VISIBLE);

        screen.mobileInput.setText("");
        screen.searchButton.performClick();
        // An empty mobile number is rejected with a toast before any search.
        assertEquals("Mobile Number Required", lastToast());

        // Each viewer is found by mobile number and granted with the allow radio. The store then
        // holds permission "1" under the device user's uid, and the list grows to 1 and then to 2.
        for (Store.User v : new Store.User[]{first, second}) {
            screen.mobileInput.setText(v.mob);
            screen.searchButton.performClick();
            waitFor("search result", () -> screen.userDetailsCard.getVisibility() == View.VISIBLE);
            assertEquals(v.uuid, screen.idView.getText().toString());
            assertEquals("Doctor", screen.designationView.getText().toString());
            screen.allowRadio.setChecked(true);
            screen.updateButton.performClick();
            waitFor("granted", () -> backend.store.permissions.get(d.uid) != null
                    && "1".equals(backend.store.permissions.get(d.uid).get(v.uuid)));
            waitFor("listed", () -> screen.userListView.getAdapter() != null
                    && screen.userListView.getAdapter().getCount() == (v == first ? 1 : 2));
        }

        // the first viewer's target list now holds this device
        Store.User admin = backend.store.userByUid(d.uid);
        session("M", first.uuid, first.mob, "");
        final RemoteSelection targets = start(new Intent(), RemoteSelection.class);
        waitFor("viewer's targets", () -> !targets.targets.isEmpty());
        assertEquals(d.serial, targets.targets.get(0).getId());
        session("S", admin.uuid, admin.mob, d.serial);

        // restrict the first viewer, picked from the list
        Shadows.shadowOf(screen.userListView).performItemClick(0);
        assertTrue(screen.allowRadio.isChecked());
        screen.restrictRadio.setChecked(true);
        screen.updateButton.performClick();
        waitFor("restricted", () -> "0".equals(backend.store.permissions.get(d.uid).get(first.uuid)));

        // delete the second
        waitFor("relisted", () -> screen.userListView.getAdapter().getCount() == 2);
        // Delete removes the viewer's key entirely, leaving one viewer listed.
        Shadows.shadowOf(screen.userListView).performItemClick(1);
        screen.restrictRadio.setChecked(true);
        screen.deleteCheckBox.setChecked(true);
        screen.updateButton.performClick();
        waitFor("deleted", () -> !backend.store.permissions.get(d.uid).containsKey(second.uuid));
        waitFor("one left", () -> screen.userListView.getAdapter().getCount() == 1);

        // the restricted viewer's target list no longer holds it
        session("M", first.uuid, first.mob, "");
        // The log size marks where to look for the new screen's fetch_targets request. The short
        // sleep and idle let the reply be applied before the empty target list is checked.
        final int asked = backend.store.log.size();
        final RemoteSelection after = start(new Intent(), RemoteSelection.class);
        waitFor("targets asked", () -> {
            for (int i = asked; i < backend.store.log.size(); i++) {
                if (backend.store.log.get(i).startsWith("user/fetch_targets")) {
                    return true;
                }
            }
            return false;
        });
        Thread.sleep(300);
        idle();
        assertTrue(after.targets.isEmpty());
        // The changes must also have been announced with a manageUserAddDelete broadcast.
        List<Intent> sent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        boolean announced = false;
        for (Intent i : sent) {
            announced |= "manageUserAddDelete".equals(i.getAction());
        }
        assertTrue(announced);
    }

    @Test
    public void pushTokenIsKeptAndUploadedAndMessagesAreDelivered() throws Exception {
        Store.User v = viewer("Dr Push", true);
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // onNewToken stores the token under regId in SHARED_PREF, in AppVars.tokenCurrent and on
        // the logged-in viewer's record.
        service.onNewToken("push-token-" + v.uuid);
        assertEquals("push-token-" + v.uuid, app.getSharedPreferences(AppVars.SHARED_PREF, 0).getString("regId", null));
        assertEquals("push-token-" + v.uuid, AppVars.tokenCurrent);
        assertEquals("push-token-" + v.uuid, v.token);

        // device(5) switches the session to a device. The viewer gets permission "1" on it, and a
        // LIVE_STREAMING_ON data message must be rebroadcast with that action.
        Store.Device d = device(5);
        synchronized (backend.store) {
            backend.store.permissions.computeIfAbsent(d.uid, k -> new java.util.LinkedHashMap<>()).put(v.uuid, "1");
        }
        service.onMessageReceived(new RemoteMessage.Builder("sender@gcm.googleapis.com")
                .addData("type", AppCons.LIVE_STREAMING_ON).build());
        boolean live = false;
        for (Intent i : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            live |= AppCons.LIVE_STREAMING_ON.equals(i.getAction());
        }
        assertTrue(live);

        // A message carrying title and message data posts exactly one notification, whose text is
        // the message.
        service.onMessageReceived(new RemoteMessage.Builder("sender@gcm.googleapis.com")
                .addData("title", "Telemonitor").addData("message", "Telemonitor Device").build());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = Shadows.shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Telemonitor Device", Shadows.shadowOf(posted.get(0)).getContentText().toString());
    }

    private boolean broadcastSent(String action) {
        for (Intent i : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(i.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void networkLossShowsTheNetworkDialogOnAHomeCareDevice() throws Exception {
        device(5);
        // With the home-care flag "Y", losing connectivity shows the network dialog and broadcasts
        // close_socket. Restoring it dismisses the dialog and broadcasts reconnect_socket.
        AppVars.IS_HOME_CARE = "Y";
        MainActivity home = start(new Intent(), MainActivity.class);
        idle();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connected network info is kept so it can be put back.
        NetworkInfo connected = cm.getActiveNetworkInfo();
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        Dialog network = latestDialog();
        assertTrue(network.isShowing());
        assertTrue(texts(network.getWindow().getDecorView()).contains("Internet disconnected"));
        assertTrue(texts(network.getWindow().getDecorView()).contains("Otherwise your Services Will be suspended."));
        assertTrue(broadcastSent("close_socket"));

        Shadows.shadowOf(cm).setActiveNetworkInfo(connected);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertFalse(network.isShowing());
        assertTrue(broadcastSent("reconnect_socket"));
        home.finish();

        // NetworkDialog is driven directly: 0 shows its dialog and 1 hides it.
        NetworkDialog notice = new NetworkDialog(start(new Intent(), About.class));
        notice.showNetworkDialog(0);
        assertTrue(notice.dialog.isShowing());
        notice.showNetworkDialog(1);
        assertFalse(notice.dialog.isShowing());
        // release does not reset this flag, so it is set back here.
        AppVars.IS_HOME_CARE = "N";
    }
}
