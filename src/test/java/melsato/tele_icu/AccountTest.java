/*
 * Drives the account screens reached from LoginScreen in Robolectric against the backend whose
 * data sits in backend.store, which the tests both seed and read directly. Each test clicks
 * through the real views; started picks the next launched activity of a type out of the
 * started-activity queue, and start brings it up from that intent. Assertions then check the
 * screen text, the toasts and the stored records. Numbers and serials come from unique, so values
 * stay distinct within a run. The @After step resets the AppVars and AppCons statics, because they
 * outlive the activities and would carry a picked monitor or a located registration into the next
 * test.
 */
package melsato.tele_icu;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Telephony;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowGeocoder;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Locale;

import melsato.standin.MonitorStandin;
import melsato.standin.Store;
import melsato.tele_icu.DataBase.SaveUserInformation;
import melsato.tele_icu.MainCode.AppCons;
import melsato.tele_icu.MainCode.AppVars;
import melsato.tele_icu.MainCode.BTScreen;
import melsato.tele_icu.MainCode.FetchLatLong;
import melsato.tele_icu.MainCode.LoginScreen;
import melsato.tele_icu.MainCode.MainActivity;
import melsato.tele_icu.MainCode.RegisterDevice;
import melsato.tele_icu.MainCode.RegisterUser;
import melsato.tele_icu.MainCode.RemoteSelection;
import melsato.tele_icu.MainCode.SelectBtDevice;
import melsato.tele_icu.MainCode.SessionManagment;
import melsato.tele_icu.MainCode.TroubleLogin;
import melsato.tele_icu.MainCode.VerifyOTPActivity;
import melsato.tele_icu.fragment.LoginDeviceFragment;
import melsato.tele_icu.fragment.LoginUserFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The account jobs from LoginScreen against the backend stand-in: register a
 * viewer and a bedside device, verify the mobile number by OTP, log in with a password, reset a
 * forgotten password. The OTP a test types is the one the stand-in sent to the number.
 */
public class AccountTest extends AppTest {

    /**
     * A value from 0 to 49999 taken from the clock, so separate runs start from different numbers.
     */
    private static final int BASE = (int) (System.currentTimeMillis() % 50000);
    private static int no;

    /** A 10-digit mobile number (5-digit prefix) or a serial that no other test uses. */
    private static String unique(String prefix) {
        // no is incremented before the add, so the first value is BASE + 1. With BASE 12345 and
        // prefix "91234", the first call gives "9123412346". BASE + no stays below 100000 for the
        // calls a run makes, so %05d always gives five digits and a five-digit prefix gives ten
        // digits.
        return prefix + String.format(Locale.US, "%05d", BASE + ++no);
    }

    /** What a picked monitor and a located registration leave in the app's statics. */
    @After
    public void forgetPickedMonitor() {
        // Cleared after every test, since these statics keep a picked monitor, a registration flag
        // and the location flag across activities.
        AppVars.SERIAL_NUM = "";
        AppVars.PRODUCT_TYPE = "";
        AppVars.RegAppUser = 0;
        AppCons.CHECK_LATLONG_AVAILABLE = false;
    }

    private static LoginScreen loginScreen(int tab) throws Exception {
        // The cast holds only while the manifest's launcher activity is LoginScreen.
        LoginScreen screen = (LoginScreen) Robolectric.buildActivity(launcherClass()).setup().get();
        ((TabLayout) screen.findViewById(R.id.tabs)).getTabAt(tab).select();
        // Lets the tab switch finish, so the page for that tab is attached before page() looks it
        // up.
        idle();
        return screen;
    }

    private static <T extends Fragment> T page(LoginScreen screen, Class<T> type) {
        // Returns the first attached fragment of the type and fails the test when none is
        // attached.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Waits until an activity of the type is started; others started meanwhile are passed over. */
    private Intent started(Class<? extends Activity> type) throws Exception {
        // A one-element array, because the lambda can only capture effectively final locals but
        // must hand back the intent it found.
        final Intent[] found = new Intent[1];
        waitFor(type.getSimpleName() + " to start", () -> {
            // Each getNextStartedActivity call removes an intent from the queue, so intents of
            // other types are used up here and a later started call will not see them.
            for (Intent i; (i = Shadows.shadowOf(app).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void select(Activity a, int spinner, int position) {
        ((Spinner) a.findViewById(spinner)).setSelection(position, false);
        // setSelection with animate false, followed by idle so the selection listener and anything
        // it posts have run.
        idle();
    }

    /** Picks an item and waits until the next spinner gets its list anew from the stand-in. */
    private static void pick(Activity a, int spinner, int position, int next) throws Exception {
        // Compared by identity: the wait ends once the next spinner holds a new adapter object,
        // even when the new list is the same as the old.
        SpinnerAdapter before = ((Spinner) a.findViewById(next)).getAdapter();
        select(a, spinner, position);
        waitFor("the list after " + position, () -> ((Spinner) a.findViewById(next)).getAdapter() != before);
    }

    private static int count(Activity a, int spinner) {
        return ((Spinner) a.findViewById(spinner)).getCount();
    }

    private String otpOf(String mob) {
        // Reads while holding the store's lock, so the read does not overlap other code that locks
        // the same object.
        synchronized (backend.store) {
            return backend.store.otps.get(mob);
        }
    }

    /** The last request the stand-in got on the path, or null. */
    private String posted(String path) {
        synchronized (backend.store.log) {
            // Scans from the newest entry back, so the latest request on the path wins. Matching
            // path plus a space keeps a path from matching a longer one that starts with it.
            for (int i = backend.store.log.size() - 1; i >= 0; i--) {
                if (backend.store.log.get(i).startsWith(path + " ")) {
                    return backend.store.log.get(i);
                }
            }
        }
        return null;
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("clarity_preferences", Context.MODE_PRIVATE);
    }

    /** Types the OTP into the OTP screen and taps Verify. */
    private static void enterOtp(VerifyOTPActivity screen, String otp) {
        // The OTP screen takes its digits through the field with id hidden, so the OTP is typed
        // there.
        type(screen, R.id.hidden, otp);
        screen.findViewById(R.id.verify).performClick();
        idle();
    }

    private static Location fix(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        // The fix gets the current time so it is taken as fresh.
        fix.setTime(System.currentTimeMillis());
        return fix;
    }

    private LocationManager locations() {
        // Granted before any screen builds a LocationUpdate; without the permission its
        // constructor only asks for it and reads no location.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        return (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The device tab's "select device": SelectBtDevice finds the monitor and the user taps it. */
    private void pickMonitor(LoginScreen screen, MonitorStandin monitor) throws Exception {
        // On the device tab, select device opens SelectBtDevice, which searches and lists the
        // monitor that MonitorStandin reports as found.
        page(screen, LoginDeviceFragment.class).selectDeviceButton.performClick();
        SelectBtDevice picker = start(started(SelectBtDevice.class), SelectBtDevice.class);
        picker.searchDevicesButton.performClick();
        monitor.found(picker);
        idle();
        RecyclerView list = picker.findViewById(R.id.list_available);
        // A RecyclerView makes its child views only during layout, so without measure and layout
        // getChildAt(0) would find no row to tap.
        list.measure(0, 0);
        list.layout(0, 0, 320, 480);
        list.getChildAt(0).findViewById(R.id.card_view).performClick();
    }

    /** An account put straight into the stand-in, for the jobs that start from one. */
    private Store.User account(String loginType, String mob, String pass, String serial) {
        Store.User u = new Store.User();
        // The account goes straight into the store with an id from newId, bypassing the
        // registration screens.
        u.uuid = backend.store.newId();
        u.loginType = loginType;
        u.mob = mob;
        u.countryCode = "91";
        u.pass = pass;
        u.deviceSerial = serial;
        synchronized (backend.store) {
            backend.store.users.put(u.uuid, u);
            // Viewer accounts pass a null serial; a device account also gets a device record that
            // links the serial to the user id.
            if (serial != null) {
                Store.Device d = new Store.Device();
                d.serial = serial;
                d.uid = u.uuid;
                backend.store.devices.put(serial, d);
            }
        }
        return u;
    }

    private static void userLogin(LoginScreen screen, String mobile, String pass) {
        LoginUserFragment user = page(screen, LoginUserFragment.class);
        user.mobileField.setText(mobile);
        user.otpField.setText(pass);
        user.loginButton.performClick();
    }

    /** Device tab login: the serial is the monitor picked before (AppVars.SERIAL_NUM), the password typed. */
    private static void deviceLogin(LoginScreen screen, String serial, String pass) {
        // Setting SERIAL_NUM directly takes the place of picking the monitor on screen.
        AppVars.SERIAL_NUM = serial;
        LoginDeviceFragment device = page(screen, LoginDeviceFragment.class);
        // Both login fragments take the password in the field named otpField.
        device.otpField.setText(pass);
        device.loginButton.performClick();
    }

    @Test
    public void viewerRegistersAndVerifiesTheNumber() throws Exception {
        // Tab 0 is the user tab; its register button opens RegisterUser.
        page(loginScreen(0), LoginUserFragment.class).registerButton.performClick();
        RegisterUser form = start(started(RegisterUser.class), RegisterUser.class);
        // More than one entry is needed, because position 0 of each spinner holds a prompt and not
        // a real item.
        waitFor("user types and countries", () -> count(form, R.id.spin_utype) > 1 && count(form, R.id.spin_country) > 1);
        assertEquals("Doctor", form.userTypes.get(1).getName());
        assertEquals("Others", form.userTypes.get(form.userTypes.size() - 1).getName());
        assertEquals("India", form.countries.get(1).getCountryName());

        // Picking India (position 1) makes the form load that country's states, the first of them
        // being Maharashtra.
        pick(form, R.id.spin_country, 1, R.id.spin_state);
        assertEquals("Maharashtra", form.states.get(1).getStateName());
        // No Play services on this host: the phone-number hint picker gets no answer and Play
        // services says so; the user closes it and types the number.
        Dialog gms = ShadowDialog.getLatestDialog();
        assertTrue(texts(gms.getWindow().getDecorView()).contains("Google Play services"));
        gms.dismiss();
        // a second country pick builds the hint picker's client again
        pick(form, R.id.spin_country, 2, R.id.spin_state);
        assertEquals("California", form.states.get(1).getStateName());
        pick(form, R.id.spin_state, 1, R.id.spin_city);
        select(form, R.id.spin_city, 1);
        select(form, R.id.spin_utype, 2);
        // A ten-digit number: the five-digit prefix plus the five digits from unique.
        String mob = unique("91234");
        type(form, R.id.et_user_name_register, "Asha Rao");
        type(form, R.id.et_user_mobile_register, mob);
        type(form, R.id.et_user_password_register, "asha-pw");
        type(form, R.id.et_user_confirm_register, "asha-pw");
        // The first submit has no email, so the form shows its error and no user exists under the
        // number.
        form.registerButton.performClick();
        idle();
        assertTrue(texts(form.getWindow().getDecorView()).contains("All fields reqired"));
        assertNull(backend.store.userByMob(mob, "M"));

        type(form, R.id.et_user_email_register, "asha@example.org");
        form.registerButton.performClick();
        VerifyOTPActivity otp = start(started(VerifyOTPActivity.class), VerifyOTPActivity.class);
        Store.User u = backend.store.userByMob(mob, "M");
        // Country position 2 gives country code 1 and the United States; user type position 2 is
        // Nurse, the entry after Doctor.
        assertEquals("Asha Rao|asha@example.org|1|Nurse|San Diego|California|United States",
                String.join("|", u.name, u.email, u.countryCode, u.uType, u.city, u.state, u.country));
        // String.valueOf turns a null from posted into "null", so the check does not throw before
        // the token upload is logged.
        waitFor("the token upload", () -> String.valueOf(posted("token/add_new_token")).contains("user_id=" + u.uuid));
        // The OTP screen shows the number the code was sent to.
        assertTrue(texts(otp.getWindow().getDecorView()).contains(mob));

        // The OTP the backend stored for the number, so the check follows the server's code.
        enterOtp(otp, otpOf(mob));
        Intent home = started(RemoteSelection.class);
        assertEquals("isLoginNow", home.getStringExtra(AppVars.LOGIN_SUCCESS_VIEWER));
        assertEquals("Y", u.mobVerified);
        // After verification the user id and the verified flag are both kept in
        // clarity_preferences.
        assertEquals(u.uuid + " Y", prefs().getString("pref_user_id", "") + " " + prefs().getString("pref_mob_verified", ""));
    }

    @Test
    public void pickedUnregisteredMonitorRegistersWithTheLocatedAddress() throws Exception {
        // Permission is granted before the monitor is picked, so the location lookup can read
        // fixes.
        LocationManager locations = locations();
        Address address = new Address(Locale.US);
        address.setCountryName("India");
        address.setAdminArea("Maharashtra");
        address.setLocality("Pune");
        address.setPostalCode("411005");
        address.setAddressLine(0, "12 MG Road, Shivajinagar, Pune, Maharashtra 411005, India");
        // The serial is RD followed by five digits from unique.
        String serial = unique("RD");
        MonitorStandin monitor = MonitorStandin.attach(serial);
        try {
            pickMonitor(loginScreen(1), monitor);
            FetchLatLong fetch = start(started(FetchLatLong.class), FetchLatLong.class);
            ((ShadowGeocoder) Shadow.extract(fetch.geocoder)).setFromLocation(Collections.singletonList(address));
            // The simulated fix at 18.52, 73.85 reaches the location listener; the geocoder then
            // answers with the address set above.
            Shadows.shadowOf(locations).simulateLocation(fix(18.52, 73.85));

            RegisterDevice form = start(started(RegisterDevice.class), RegisterDevice.class);
            waitFor("cities of the located state", () -> count(form, R.id.spin_city) > 1);
            // The located address line is split into the two address fields at a separator: "12 MG
            // Road, Shivajinagar, Pune, Maharashtra 411005, India" becomes "12 MG Road,
            // Shivajinagar, Pune" and " Maharashtra 411005, India".
            assertTrue(texts(form.getWindow().getDecorView()).startsWith(serial + "|Recobro|Recobro " + serial
                    + "||12 MG Road, Shivajinagar, Pune| Maharashtra 411005, India|India|Maharashtra|Select City|411005||91|"));
            select(form, R.id.spin_city, 1);
            String mob = unique("92345");
            type(form, R.id.et_hsp_name, "City Hospital");
            type(form, R.id.et_email, "icu@cityhospital.example");
            type(form, R.id.et_mob, mob);
            type(form, R.id.et_password_register, "dev-pw");
            type(form, R.id.et_confirm_register, "dev-pw");
            form.findViewById(R.id.btn_register_device).performClick();

            VerifyOTPActivity otp = start(started(VerifyOTPActivity.class), VerifyOTPActivity.class);
            Store.Device d = backend.store.deviceBySerial(serial);
            // Latitude and longitude stored with the device are the ones from the simulated fix.
            assertEquals("City Hospital|12 MG Road, Shivajinagar, Pune|Pune|Maharashtra|India|411005|18.52|73.85",
                    String.join("|", d.hspName, d.add1, d.city, d.state, d.country, d.pin, d.lat, d.lng));
            SaveUserInformation saved = new SaveUserInformation(app);
            // try-with-resources closes the cursor; the last row is the newest saved registration,
            // with the new user id, the serial, the number and N for not yet verified.
            try (Cursor row = saved.getData()) {
                assertTrue(row.moveToLast());
                assertEquals(d.uid + " " + serial + " " + mob + " N",
                        row.getString(0) + " " + row.getString(1) + " " + row.getString(2) + " " + row.getString(3));
            } finally {
                saved.close();
            }
            // A verified device account goes on to BTScreen and not to RemoteSelection.
            enterOtp(otp, otpOf(mob));
            started(BTScreen.class);
            assertEquals("Y", backend.store.userByUid(d.uid).mobVerified);
        } finally {
            monitor.detach();
        }
    }

    @Test
    public void otpScreenChangesTheNumberResendsAndRefusesAStaleOtp() throws Exception {
        LocationManager locations = locations();
        String serial = unique("OT");
        MonitorStandin monitor = MonitorStandin.attach(serial);
        try {
            // The monitor is picked while still unregistered; the app then asks for the location
            // through FetchLatLong.
            pickMonitor(loginScreen(1), monitor);
            started(FetchLatLong.class);
            // back on the device tab the picked, unregistered monitor can be registered by hand
            LoginDeviceFragment device = page(loginScreen(1), LoginDeviceFragment.class);
            // The register offer on the device tab is not visible at first and only appears later,
            // so the test waits for it.
            waitFor("the register offer", () -> device.registerLayout.getVisibility() == View.VISIBLE);
            device.registerButton.performClick();
            RegisterDevice form = start(started(RegisterDevice.class), RegisterDevice.class);
            waitFor("countries", () -> count(form, R.id.spin_country) > 1);
            pick(form, R.id.spin_country, 1, R.id.spin_state);
            pick(form, R.id.spin_state, 2, R.id.spin_city);
            select(form, R.id.spin_city, 1);
            type(form, R.id.et_hsp_name, "Lake Clinic");
            type(form, R.id.et_add1, "4 Lake Road");
            type(form, R.id.et_pin, "560001");
            type(form, R.id.et_email, "ward@lakeclinic.example");
            type(form, R.id.et_mob, unique("93456"));
            type(form, R.id.et_password_register, "lake-pw");
            type(form, R.id.et_confirm_register, "lake-pw");
            form.findViewById(R.id.btn_register_device).performClick();
            idle();
            // no location fix yet: the form waits, and LocationUpdate's first fix submits it
            assertEquals("All Fields Required", lastToast());
            // The form stopped at its check, so the backend holds no device for the serial yet.
            assertNull(backend.store.deviceBySerial(serial));
            Shadows.shadowOf(locations).simulateLocation(fix(12.97, 77.59));
            start(started(VerifyOTPActivity.class), VerifyOTPActivity.class);
            // The form was submitted again with the coordinates of the simulated fix.
            assertEquals("12.97 77.59", backend.store.deviceBySerial(serial).lat + " " + backend.store.deviceBySerial(serial).lng);

            // the app restarts (what it held in memory is gone) and the device logs in by the pick
            AppVars.AID = "";
            // Cleared like a fresh start, so the country code the OTP screen shows must come from
            // the stored preferences.
            AppVars.PREF_USER_MOB_CC = "";
            pickMonitor(loginScreen(1), monitor);
            VerifyOTPActivity otp = start(started(VerifyOTPActivity.class), VerifyOTPActivity.class);
            // The country code kept in preferences outlives the cleared statics, and the OTP
            // screen fills et_mob_cc from it.
            String code = prefs().getString("pref_user_mob_cc", "");
            assertFalse(code.isEmpty());
            assertEquals(code, ((EditText) otp.findViewById(R.id.et_mob_cc)).getText().toString());

            String newMob = unique("94567");
            otp.findViewById(R.id.change_num).performClick();
            type(otp, R.id.tv_number, newMob);
            otp.findViewById(R.id.done).performClick();
            // The app keeps the OTP it was sent in AppVars.OTP; the wait ends once that equals the
            // backend's OTP for the new number.
            waitFor("the OTP sent to the new number", () -> AppVars.OTP.equals(otpOf(newMob)));
            Store.User account = backend.store.userByMob(newMob, "S");
            // Changing the number makes a device account (type S) under the new number, carrying
            // the monitor's serial and the stored country code.
            assertEquals(serial + " " + code, account.deviceSerial + " " + account.countryCode);
            String first = otpOf(newMob);
            // (a user taps Resend when the two-minute countdown has run out)
            otp.findViewById(R.id.tv_resend).performClick();
            // Both conditions are needed: the backend issued a different OTP, and the app holds
            // that new one.
            waitFor("a new OTP", () -> !first.equals(otpOf(newMob)) && AppVars.OTP.equals(otpOf(newMob)));
            TextView timer = otp.findViewById(R.id.tv_timer);
            // The pattern allows 00:00 to 02:59, the countdown shown as minutes and seconds.
            waitFor("the countdown in minutes and seconds", () -> timer.getText().toString().matches("0[0-2]:[0-5][0-9]"));
            // one press of the delete key takes one digit away
            EditText hidden = otp.findViewById(R.id.hidden);
            // Four digits and one delete key press leave three.
            hidden.setText("1234");
            hidden.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            hidden.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            assertEquals("123", hidden.getText().toString());
            // The OTP from before the resend no longer matches, so the number stays unverified.
            enterOtp(otp, first);
            assertEquals("Incorrect OTP entered", lastToast());
            assertEquals("N", account.mobVerified);

            // the SMS that carries the OTP reaches the screen through the SMS receiver
            app.sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                    .putExtra("pdus", new Object[]{smsPdu("5550100", "Your OTP is " + otpOf(newMob))}));
            idle();
            // The receiver shows the sender and the message body in a toast.
            assertEquals("senderNum: toast 5550100, message: Your OTP is " + otpOf(newMob), lastToast());
            enterOtp(otp, otpOf(newMob));
            started(BTScreen.class);
            assertEquals("Y", account.mobVerified);
        } finally {
            monitor.detach();
        }
    }

    @Test
    public void registrationFormSplitsTheLocatedAddressIntoItsTwoLines() throws Exception {
        // The location is put into the session directly, so the form reads it without any fix or
        // geocoder.
        SessionManagment session = new SessionManagment(app);
        // 41 characters: cut at the third separator
        session.setLocation("India", "Maharashtra", "Pune", "411001", "12 MG Road, Camp, Pune, Maharashtra 41100");
        // A new form is started each time, so each one reads the location stored just before it.
        RegisterDevice form = start(new Intent(app, RegisterDevice.class), RegisterDevice.class);
        assertEquals("12 MG Road, Camp, Pune| Maharashtra 41100", field(form, R.id.et_add1) + "|" + field(form, R.id.et_add2));
        // under 41 characters with a single separator: cut there
        session.setLocation("India", "Maharashtra", "Pune", "411045", "Survey No 12 Baner Road, Pune 41104");
        form = start(new Intent(app, RegisterDevice.class), RegisterDevice.class);
        assertEquals("Survey No 12 Baner Road| Pune 41104", field(form, R.id.et_add1) + "|" + field(form, R.id.et_add2));
    }

    private static String field(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    @Test
    public void loginRoutesByVerificationAndShowsTheServersRefusal() throws Exception {
        String mob = unique("95678");
        // A verified viewer account, so a correct login goes straight to RemoteSelection.
        Store.User viewer = account("M", mob, "view-pw", null);
        viewer.mobVerified = "Y";
        LoginScreen screen = loginScreen(0);
        // An empty password is refused on the screen itself; the toast is there with no wait.
        userLogin(screen, mob, "");
        assertEquals("Enter Password", lastToast());
        userLogin(screen, mob, "nope");
        // A wrong password is refused by the server, so the toast comes later and the login screen
        // stays open.
        waitFor("the refusal", () -> "Wrong password".equals(lastToast()));
        assertFalse(screen.isFinishing());
        userLogin(screen, mob, "view-pw");
        assertEquals("isLoginNow", started(RemoteSelection.class).getStringExtra(AppVars.LOGIN_SUCCESS_VIEWER));
        // A successful login finishes LoginScreen, so going back does not return to it.
        assertTrue(screen.isFinishing());
        assertEquals(viewer.uuid, prefs().getString("pref_user_id", ""));

        // the next start finds the stored, verified session and opens the dashboard, whose Wi-Fi
        // card leads to the viewer's monitors
        LoginScreen next = (LoginScreen) Robolectric.buildActivity(launcherClass()).setup().get();
        MainActivity home = start(started(MainActivity.class), MainActivity.class);
        assertTrue(next.isFinishing());
        // The stored, verified session skips the tabs, so the finished screen has no tab view.
        assertNull(next.findViewById(R.id.tabs));
        home.findViewById(R.id.card_wifi).performClick();
        started(RemoteSelection.class);

        // Clearing the preferences forgets the viewer's session, so the next LoginScreen shows the
        // tabs again.
        prefs().edit().clear().commit();
        String serial = unique("LG");
        String deviceMob = unique("96789");
        account("S", deviceMob, "dev-pw", serial);
        deviceLogin(loginScreen(1), serial, "dev-pw");
        // The device account was stored without a verified number, so the login leads to the OTP
        // screen with isVerified N.
        Intent verify = started(VerifyOTPActivity.class);
        assertEquals("N", verify.getStringExtra("isVerified"));
        assertEquals("S " + serial, prefs().getString("pref_login_type", "") + " " + prefs().getString("pref_device_serial", ""));
        start(verify, VerifyOTPActivity.class);
        // The account was put into the store directly and had no OTP; one appears only once the
        // OTP screen sends a code.
        waitFor("the OTP sent again", () -> otpOf(deviceMob) != null);
    }

    @Test
    public void troubleResetsThePasswordFromEitherTab() throws Exception {
        String mob = unique("97890");
        // A verified account with the old password, to check that only the new one works after the
        // reset.
        account("M", mob, "old-pw", null).mobVerified = "Y";
        page(loginScreen(0), LoginUserFragment.class).troubleText.performClick();
        // The user tab resets by the mobile number in field et1.
        resetPassword(started(TroubleLogin.class), R.id.et1, mob, mob, "new-pw");
        LoginScreen login = loginScreen(0);
        userLogin(login, mob, "old-pw");
        waitFor("the old password refused", () -> "Wrong password".equals(lastToast()));
        userLogin(login, mob, "new-pw");
        started(RemoteSelection.class);

        prefs().edit().clear().commit();
        String serial = unique("TR");
        String deviceMob = unique("98901");
        account("S", deviceMob, "old-dev", serial).mobVerified = "Y";
        page(loginScreen(1), LoginDeviceFragment.class).troubleText.performClick();
        // The device tab resets by the serial in field et2, but the OTP goes to the mobile number
        // of the account that owns the serial.
        resetPassword(started(TroubleLogin.class), R.id.et2, serial, deviceMob, "new-dev");
        deviceLogin(loginScreen(1), serial, "new-dev");
        started(BTScreen.class);
    }

    /** TroubleLogin → OTP (sent to mob) → new password → back to LoginScreen. */
    private void resetPassword(Intent trouble, int field, String input, String mob, String pass) throws Exception {
        TroubleLogin screen = start(trouble, TroubleLogin.class);
        screen.findViewById(R.id.btn_reset).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog shows the input field that belongs to the tab it was opened from.
        assertEquals(View.VISIBLE, dialog.findViewById(field).getVisibility());
        ((EditText) dialog.findViewById(field)).setText(input);
        dialog.findViewById(R.id.btn_yes).performClick();
        Intent next = started(VerifyOTPActivity.class);
        assertTrue(next.getBooleanExtra("isTrouble", false));
        VerifyOTPActivity otp = start(next, VerifyOTPActivity.class);
        // The new-password section stays hidden until the OTP is verified; after that the OTP
        // section hides instead.
        assertEquals(View.GONE, otp.findViewById(R.id.lin_reset_pass).getVisibility());
        enterOtp(otp, otpOf(mob));
        assertEquals(View.GONE, otp.findViewById(R.id.lin_otp).getVisibility());
        type(otp, R.id.et1, pass);
        type(otp, R.id.et2, pass);
        otp.findViewById(R.id.btn_reset).performClick();
        // A finished reset leads back to LoginScreen with the success toast.
        started(LoginScreen.class);
        assertEquals("Password reset successfully.Login to continue.", lastToast());
    }

    /** A GSM SMS-DELIVER PDU (UCS-2 text) from the number, as the radio hands it to the system. */
    private static byte[] smsPdu(String from, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00); // no service centre address
        pdu.write(0x04); // SMS-DELIVER
        // The address length counts digits, not bytes.
        pdu.write(from.length());
        pdu.write(0x81); // national number
        // The digits are written in pairs with the two digits swapped, and an odd count is padded
        // with F. For "5550100" the digits become "5550100F" and are written as 0x55, 0x05, 0x01,
        // 0xF0.
        String digits = from.length() % 2 == 1 ? from + "F" : from;
        for (int i = 0; i < digits.length(); i += 2) {
            pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        pdu.write(0x00); // protocol id
        pdu.write(0x08); // UCS-2
        byte[] stamp = {0x52, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00};
        pdu.write(stamp, 0, stamp.length);
        // UCS-2 text goes as UTF-16 big-endian, two bytes per character. The length byte before it
        // counts bytes, so "Your OTP is 1234" gives 32.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(body.length);
        pdu.write(body, 0, body.length);
        return pdu.toByteArray();
    }
}
