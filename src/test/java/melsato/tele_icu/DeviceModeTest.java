/*
 * Drives device-mode screens under Robolectric. Each test creates a device account in
 * backend.store and attaches a MonitorStandin under its serial, then moves through LoginScreen,
 * SelectBtDevice, BTScreen and NewMonitorUI the way a user would. Helpers collect canvas text
 * history into a pipe-separated string that waitShown polls. Other helpers send touches to the
 * boxes and rows whose rectangles NewMonitorUI reports, and read the command frames the monitor
 * received. The monitor field and the screens list are shared with the @After method, which tears
 * down every recorded screen and then detaches the monitor, so a test must record what it builds
 * there.
 */
package melsato.tele_icu;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import melsato.standin.MonitorStandin;
import melsato.standin.Store;
import melsato.tele_icu.MainCode.AppVars;
import melsato.tele_icu.MainCode.BTScreen;
import melsato.tele_icu.MainCode.FetchLatLong;
import melsato.tele_icu.MainCode.LoginScreen;
import melsato.tele_icu.MainCode.NewMonitorUI;
import melsato.tele_icu.MainCode.SelectBtDevice;
import melsato.tele_icu.MainCode.SessionManagment;
import melsato.tele_icu.MainCode.VerifyOTPActivity;
import melsato.tele_icu.ModelPatterns.ModelScales;
import melsato.tele_icu.fragment.LoginDeviceFragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Device mode: logging a device in by picking its monitor, the monitor's live values,
 * the patient's details and the monitor's settings, through the app's screens
 * against the backend stand-in and the Bluetooth monitor stand-in.
 */
public class DeviceModeTest extends AppTest {

    /**
     * Counter shared by all tests in the class, bumped by device(), so two serials made in one run
     * differ even when their nanoTime remainders are equal.
     */
    private static int no;

    /**
     * The MonitorStandin currently attached. A test that reattaches replaces it, and
     * switchOffMonitor detaches whichever one is here at the end.
     */
    private MonitorStandin monitor;

    /**
     * The BTScreen opened by openMonitor. The last test uses its navigation drawer after working
     * on the monitor screen.
     */
    private BTScreen home;

    /**
     * Controllers of the NewMonitorUI screens built in a test, each torn down in switchOffMonitor.
     * A test that destroys one early must remove it from this list first, or it would be destroyed
     * twice.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void realSpinnerSelection() {
        // Robolectric's spinner shadow otherwise reports a selection with no selected view
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    /**
     * Teardown order: the spinner property is cleared, then each recorded screen goes through
     * pause, stop and destroy, then the monitor is detached.
     */
    @After
    public void switchOffMonitor() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
        // the monitor screen's drawing timer must not outlive the test
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        // The field is null only when a test ended before any monitor was attached.
        if (monitor != null) {
            monitor.detach();
        }
    }

    /** A device account for a new monitor serial; registered unless verified is null. */
    private String device(String verified) {
        // The serial is "BT", the counter, "x" and the nanoTime remainder below 100000. For
        // example, the third call at a nanoTime ending in 12345 gives BT3x12345.
        String serial = "BT" + (++no) + "x" + System.nanoTime() % 100000;
        // Only a non-null flag reaches deviceAccount. The user behind it then gets a mobile number
        // built from its uuid, country code 91 and the given verification flag. With null, the
        // serial is left without a user in the store.
        if (verified != null) {
            Store.User u = backend.store.users.get(deviceAccount(serial).uid);
            u.mob = "97000" + u.uuid;
            u.countryCode = "91";
            u.mobVerified = verified;
        }
        return serial;
    }

    /** LoginScreen, Device tab, "select device", discovery finds the monitor, the user picks it. */
    private Intent pickOnDeviceTab(String serial) throws Exception {
        // The monitor is attached before LoginScreen starts, so the discovery run on
        // SelectBtDevice can report it.
        monitor = MonitorStandin.attach(serial);
        LoginScreen login = start(new Intent(app, LoginScreen.class), LoginScreen.class);
        ((TabLayout) login.findViewById(R.id.tabs)).getTabAt(1).select();
        // Lets the tab switch settle so that the device fragment exists in the fragment manager
        // when it is looked up.
        idle();
        // Clicks the device field of each LoginDeviceFragment. That click makes LoginScreen ask
        // for SelectBtDevice, whose intent startedScreen then picks up.
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (f instanceof LoginDeviceFragment) {
                f.getView().findViewById(R.id.tv_device).performClick();
            }
        }
        // SelectBtDevice is started from the intent LoginScreen asked for, so it gets whatever
        // extras the login screen passed.
        SelectBtDevice select = start(startedScreen(login), SelectBtDevice.class);
        select.findViewById(R.id.btn_search_devices).performClick();
        // monitor.found reports the device to the select screen after the search button started
        // discovery; idle then lets the list update.
        monitor.found(select);
        idle();
        RecyclerView found = select.findViewById(R.id.list_available);
        // No layout pass happens on its own here, so the list is measured and laid out at 480x800
        // by hand before getChildAt can return a card.
        found.measure(0, 0);
        found.layout(0, 0, 480, 800);
        // The monitor must be listed by name and serial. Only card 0 is clicked, so the monitor
        // has to be the first entry.
        assertTrue(texts(found).contains("Recobro " + serial));
        found.getChildAt(0).findViewById(R.id.card_view).performClick();
        // The screen the pick leads to depends on the account's registration and verification
        // state.
        return startedScreen(select);
    }

    /** The next app screen the activity starts (system screens such as the BT enable request skipped). */
    private static Intent startedScreen(android.app.Activity activity) throws Exception {
        // A one-element array lets the lambda hand out the intent, since captured locals must be
        // effectively final.
        final Intent[] next = new Intent[1];
        waitFor("a screen to start", () -> {
            // Each poll consumes one started intent. Intents without a component, such as the
            // system's Bluetooth enable request, are dropped, and polling continues until an
            // explicit one arrives.
            Intent i = Shadows.shadowOf(activity).getNextStartedActivity();
            if (i != null && i.getComponent() != null) {
                next[0] = i;
            }
            return next[0] != null;
        });
        return next[0];
    }

    /** A logged-in device whose monitor is picked on BTScreen; returns the monitor screen it opens. */
    private NewMonitorUI openMonitor(String serial) throws Exception {
        // Finds the user whose deviceSerial matches; get() throws if device() made no account for
        // this serial.
        Store.User u = backend.store.users.values().stream().filter(x -> serial.equals(x.deviceSerial)).findFirst().get();
        // Clears the session preferences and writes a verified device-mode ("S") login for that
        // user and serial. BTScreen reads these, so the login screens are skipped.
        app.getSharedPreferences("clarity_preferences", 0).edit().clear()
                .putString("pref_login_type", "S").putString("pref_user_id", u.uuid)
                .putString("pref_mob_verified", "Y").putString("pref_device_serial", serial).commit();
        // A test may attach a MonitorStandin with preset values first. A default one is made only
        // when none is attached.
        if (monitor == null) {
            monitor = MonitorStandin.attach(serial);
        }
        home = start(new Intent(app, BTScreen.class), BTScreen.class);
        ListView paired = home.findViewById(R.id.list_paired);
        // The row's texts are pipe-joined, so this checks that the first text of the first paired
        // row is exactly the monitor name with its serial.
        assertTrue(texts(paired.getChildAt(0)).startsWith("Recobro " + serial + "|"));
        // Clicking the paired row makes BTScreen start the monitor screen and set
        // AppVars.STREAM_FLAG to 1, which is checked right after.
        paired.performItemClick(paired.getChildAt(0), 0, 0);
        Intent next = startedScreen(home);
        assertEquals(1, AppVars.STREAM_FLAG);
        // Built through buildActivity rather than start, so its controller can be kept in screens
        // and torn down after the test.
        ActivityController<NewMonitorUI> ui = Robolectric.buildActivity(NewMonitorUI.class, next).setup();
        screens.add(ui);
        return ui.get();
    }

    /** Texts drawn on the monitor screen's layers since the last call. */
    private static String drawn(NewMonitorUI ui) {
        // Reads the text history of the main, grid and bottom layers, in that order, with each
        // text followed by '|'. It then resets each history, so the next call returns only newer
        // drawing.
        StringBuilder out = new StringBuilder();
        // Reading and resetting happen under AppVars.operationLock, so they do not interleave with
        // other code holding that lock.
        AppVars.operationLock.lock();
        try {
            for (ShadowCanvas canvas : new ShadowCanvas[]{Shadows.shadowOf(ui.mainCanvas), Shadows.shadowOf(ui.gridCanvas), Shadows.shadowOf(ui.bottomCanvas)}) {
                for (int i = 0; i < canvas.getTextHistoryCount(); i++) {
                    out.append(canvas.getDrawnTextEvent(i).text).append('|');
                }
                canvas.resetCanvasHistory();
            }
        } finally {
            AppVars.operationLock.unlock();
        }
        return out.toString();
    }

    /** Waits until the screen draws every one of the texts. */
    private static void waitShown(NewMonitorUI ui, String... texts) throws Exception {
        // Texts accumulate across polls because drawn() clears the history on each call. A value
        // drawn in one poll therefore still counts when the next poll finds the others.
        final StringBuilder seen = new StringBuilder();
        try {
            waitFor(String.join(", ", texts), () -> {
                seen.append(drawn(ui));
                for (String t : texts) {
                    // Any missing text fails this poll. A pattern such as "HR|72|" matches only
                    // when the label and the value are adjacent in the accumulated string.
                    if (seen.indexOf(t) < 0) {
                        return false;
                    }
                }
                return true;
            });
        } catch (AssertionError e) {
            // On timeout, the message gets at most the last 800 characters seen, to show what was
            // drawn instead.
            throw new AssertionError(e.getMessage() + " in " + seen.substring(Math.max(0, seen.length() - 800)));
        }
    }

    /** A single tap on the monitor screen's surface. */
    private static void tap(NewMonitorUI ui, float x, float y) {
        // Down and up share the same point and are 50 ms apart. The main looper then runs for 400
        // ms, so tap handlers posted with a delay get to run.
        long t = SystemClock.uptimeMillis();
        ui.waveView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        ui.waveView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
    }

    /** Taps the parameter box of a kind (0 patient, 1 SpO2, 3 NIBP) and returns the dialog it opens. */
    private static Dialog tapBox(NewMonitorUI ui, int kind) {
        // ParaInd gives the kind of each parameter box slot. The first slot of the wanted kind is
        // the index into getParaRects.
        for (int i = 0; i < NewMonitorUI.ParaInd.length; i++) {
            if (NewMonitorUI.ParaInd[i] == kind) {
                RectF box = NewMonitorUI.getParaRects(ui)[i];
                // Taps 5 pixels inside the box's left edge, at its vertical centre. If the tap
                // opens nothing, the latest dialog is whichever was shown before, so callers check
                // isShowing or its contents.
                tap(ui, box.left + 5, box.centerY());
                return ShadowDialog.getLatestDialog();
            }
        }
        throw new AssertionError("no box of kind " + kind);
    }

    /**
     * Selects the first position whose rendered item view contains the text; a text contained in
     * an earlier item, such as "45" inside "145", would pick that item. Fails when no item
     * matches.
     */
    private static void select(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (texts(spinner.getAdapter().getView(i, null, spinner)).contains(item)) {
                spinner.setSelection(i);
                idle();
                return;
            }
        }
        throw new AssertionError(item + " not offered");
    }

    /** The first command frame of this type the monitor received after the first `after` frames. */
    private byte[] received(int type, int after) throws Exception {
        // awaitCommand is asked for one frame of the type after the given count of frames. The
        // wait repeats until it returns non-null, and the frame is handed out through a
        // one-element array.
        final byte[][] frame = new byte[1][];
        waitFor("a command of type " + type, () -> (frame[0] = monitor.awaitCommand(type, after, 1)) != null);
        return frame[0];
    }

    /**
     * Two upper-case hex digits per byte, so a six-byte prefix is compared as twelve characters.
     */
    private static String hex(byte[] frame) {
        StringBuilder out = new StringBuilder();
        for (byte b : frame) {
            out.append(String.format("%02X", b));
        }
        return out.toString();
    }

    @Test
    public void deviceLogsInByPickingItsMonitorOnTheDeviceTab() throws Exception {
        String serial = device("Y");
        Intent next = pickOnDeviceTab(serial);
        assertEquals(BTScreen.class.getName(), next.getComponent().getClassName());
        SharedPreferences session = app.getSharedPreferences("clarity_preferences", 0);
        // Picking the monitor stores the device login type and the serial in the session
        // preferences before BTScreen is shown.
        assertEquals("S", session.getString("pref_login_type", ""));
        assertEquals(serial, session.getString("pref_device_serial", ""));
        BTScreen screen = start(next, BTScreen.class);
        assertTrue(texts(screen.findViewById(R.id.list_paired)).contains("Recobro " + serial));
    }

    @Test
    public void pickedMonitorWithUnverifiedMobileOrNoRegistrationGoesToOtpOrRegistration() throws Exception {
        // An account whose mobile flag is "N" is sent to VerifyOTPActivity, with that flag passed
        // as the isVerified extra.
        Intent next = pickOnDeviceTab(device("N"));
        assertEquals(VerifyOTPActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("N", next.getStringExtra("isVerified"));
        // The first monitor is detached before the second pick, so only the new serial is
        // discovered; pickOnDeviceTab then replaces the field.
        monitor.detach();

        // A serial with no account leads to FetchLatLong instead.
        next = pickOnDeviceTab(device(null));
        assertEquals(FetchLatLong.class.getName(), next.getComponent().getClassName());
    }

    /** Whether the text was drawn on the wave layer inside a tile filled with the background first. */
    private static boolean drawnOnClearedTile(NewMonitorUI ui, String text) {
        // Looks on the main layer for a draw of the text and for a filled rectangle in the fill
        // paint's colour that contains the point one pixel right of and above the text's origin.
        // The rectangle loop only runs for a matching text.
        AppVars.operationLock.lock();
        try {
            ShadowCanvas layer = Shadows.shadowOf(ui.mainCanvas);
            for (int t = 0; t < layer.getTextHistoryCount(); t++) {
                ShadowCanvas.TextHistoryEvent drawn = layer.getDrawnTextEvent(t);
                for (int r = 0; text.equals(drawn.text) && r < layer.getRectPaintHistoryCount(); r++) {
                    ShadowCanvas.RectPaintHistoryEvent tile = layer.getDrawnRect(r);
                    if (tile.paint.getStyle() == Paint.Style.FILL && tile.paint.getColor() == NewMonitorUI.getFillPaint().getColor()
                            && tile.rect.contains(drawn.x + 1, drawn.y - 1)) {
                        return true;
                    }
                }
            }
            // On a miss the history is reset, so the next poll sees only newer drawing. On a hit
            // it is left as it is.
            layer.resetCanvasHistory();
            return false;
        } finally {
            AppVars.operationLock.unlock();
        }
    }

    @Test
    public void monitorScreenShowsTheMonitorsValuesAndFollowsThem() throws Exception {
        String serial = device("Y");
        // Values are preset before the screen opens, so the first drawing can show them.
        monitor = MonitorStandin.attach(serial).hr(72).spo2(97).temp(36.8);
        NewMonitorUI ui = openMonitor(serial);
        // SpO2 and temperature are matched only by their value between pipes, not by a label.
        waitShown(ui, "Device:- " + serial, "HR|72|", "|97|", "|36.8|");

        // Changes every value at once. NIBP is drawn as systolic, " / ", diastolic.
        monitor.hr(130).spo2(91).temp(38.2).nibp(140, 95);
        waitShown(ui, "HR|130|", "|91|", "|140 / 95|", "|38.2|");
        // a new value replaces the old one: its tile is cleared before it is drawn
        waitFor("HR 130 on a cleared tile", () -> drawnOnClearedTile(ui, "130"));
    }

    @Test
    public void settingsSavedEarlierReachTheMonitorWhenItIsPicked() throws Exception {
        String serial = device("Y");
        // NIBP for a child (Pediatric), saved on an earlier run
        app.getSharedPreferences("monitor_setting_preferences", 0).edit()
                .putInt("default_settings_flag", 1).putInt("nibp_key2", 1).commit();
        monitor = MonitorStandin.attach(serial);
        openMonitor(serial);
        // The first NIBP frame since attach must start with the same six bytes that choosing
        // Pediatric in the NIBP dialog produces in the last test. Here that choice is read from
        // the saved key with the defaults flag set to 1.
        assertEquals("55AA030301E8", hex(received(MonitorStandin.CMD_NIBP, 0)).substring(0, 12));
    }

    @Test
    public void monitorSwitchedOffAndOnIsLinkedAgainAndGetsTheSettingsAgain() throws Exception {
        String serial = device("Y");
        monitor = MonitorStandin.attach(serial).hr(72);
        NewMonitorUI ui = openMonitor(serial);
        waitShown(ui, "HR|72|");

        // Detaching makes the screen show Connecting.. and dashes for HR.
        monitor.detach();
        waitShown(ui, "Connecting..", "HR|---|");

        // After reattaching under the same serial, SpO2 and NIBP command frames must both arrive
        // again before the new HR is drawn.
        monitor = MonitorStandin.attach(serial).hr(88);
        received(MonitorStandin.CMD_SPO2, 0);
        received(MonitorStandin.CMD_NIBP, 0);
        waitShown(ui, "HR|88|");
    }

    @Test
    public void patientDetailsAreSavedAndShownButNotWithoutAName() throws Exception {
        // No monitor is preset here, so openMonitor attaches a default one, and the expected HR of
        // 72 comes from it.
        NewMonitorUI ui = openMonitor(device("Y"));
        waitShown(ui, "HR|72|");

        // a device's storage path is short (the patient record keeps it in a 100-byte field);
        // Robolectric's default one holds the test's name
        ShadowEnvironment.setExternalStorageDirectory(Files.createTempDirectory("sd"));
        // Kind 0 is the patient box.
        Dialog dialog = tapBox(ui, 0);
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_hsp_name)).setText("City Hospital");
        ((EditText) dialog.findViewById(R.id.et_bed)).setText("4");
        ((EditText) dialog.findViewById(R.id.et_pt_id)).setText("P100");
        select((Spinner) dialog.findViewById(R.id.spin_age), "45");
        select((Spinner) dialog.findViewById(R.id.spin_age_dmy), "Year");
        dialog.findViewById(R.id.rb_F).performClick();
        // Saving without a name keeps the dialog open with "All Fields Required" and stores no
        // patient name.
        dialog.findViewById(R.id.btn_sets_dialog_update).performClick();
        idle();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("All Fields Required"));
        assertTrue(dialog.isShowing());
        SharedPreferences session = app.getSharedPreferences("clarity_preferences", 0);
        assertEquals("", session.getString("pref_pt_name", ""));

        ((EditText) dialog.findViewById(R.id.et_name)).setText("Asha Rao");
        // With the name filled in, saving closes the dialog and stores the name, the age with its
        // unit letter ("45" and "Year" give "45Y") and the sex.
        dialog.findViewById(R.id.btn_sets_dialog_update).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Asha Rao", session.getString("pref_pt_name", ""));
        assertEquals("45Y", session.getString("pref_pt_age", ""));
        assertEquals("F", session.getString("pref_pt_sex", ""));
        waitShown(ui, "Asha Rao", "Pt Id: P100", "Bed: 4", "45Y/F", "City Hospital");

        // opened again, the dialog updates the patient it shows, keeping the patient's id
        SessionManagment patient = new SessionManagment(app);
        int id = patient.getAutoId();
        dialog = tapBox(ui, 0);
        Button update = dialog.findViewById(R.id.btn_sets_dialog_update);
        assertEquals("Update", update.getText().toString());
        ((EditText) dialog.findViewById(R.id.et_name)).setText("Asha R Rao");
        update.performClick();
        assertEquals("Asha R Rao", patient.getPtName());
        assertEquals(id, patient.getAutoId());
    }

    /** Taps the right half of the row showing a wave (0 the ECG lead L1, 9 IBP, 11 CO2) and returns the scale dialog it opens. */
    private static Dialog scaleDialog(NewMonitorUI ui, int wave) {
        // If the wave is not in WaveInd, the loop runs past the end and throws
        // ArrayIndexOutOfBoundsException.
        int slot = 0;
        while (NewMonitorUI.WaveInd[slot] != wave) {
            slot++;
        }
        RectF row = NewMonitorUI.getScaleRects(ui)[slot];
        // Taps 10 pixels inside the row's right edge, at its vertical centre.
        tap(ui, row.right - 10, row.centerY());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void tappingTheEcgRowsRightHalfOpensItsScaleSettings() throws Exception {
        NewMonitorUI ui = openMonitor(device("Y"));
        waitShown(ui, "HR|72|");
        Dialog scales = scaleDialog(ui, 0);
        assertTrue(scales.isShowing());
        assertEquals("ECG Scale Settings", Shadows.shadowOf(scales).getTitle().toString());
        // A second tap while the dialog is up must not show another dialog, so the count of shown
        // dialogs stays the same.
        int shown = ShadowDialog.getShownDialogs().size();
        scaleDialog(ui, 0);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        ListView factors = scales.findViewById(R.id.lv_magnifiers);
        // Item 4 is chosen; after update, the preference holds 4 and AppVars.Ecg_Scale_Pos becomes
        // 4.0.
        factors.performItemClick(null, 4, 4);
        scales.findViewById(R.id.btn_update_magnifier).performClick();
        assertFalse(scales.isShowing());
        SharedPreferences saved = app.getSharedPreferences("clarity_preferences", 0);
        assertEquals(4, saved.getInt("shared_scale_ecg", -1));
        waitFor("the row drawn at 4x", () -> AppVars.Ecg_Scale_Pos == 4.0f);

        // Choosing item 0 and then cancelling leaves both the preference and the drawing scale at
        // 4.
        scales = scaleDialog(ui, 0);
        ((ListView) scales.findViewById(R.id.lv_magnifiers)).performItemClick(null, 0, 0);
        scales.findViewById(R.id.btn_magnifier_cancel).performClick();
        assertFalse(scales.isShowing());
        assertEquals(4, saved.getInt("shared_scale_ecg", -1));
        assertEquals(4.0f, AppVars.Ecg_Scale_Pos, 0);
    }

    /**
     * Whether the ModelScales item at that row of the dialog's wave list is checked.
     */
    private static boolean ticked(Dialog scales, int row) {
        return ((ModelScales) ((ListView) scales.findViewById(R.id.lv_waves)).getItemAtPosition(row)).getChecked();
    }

    @Test
    public void ibpAndCo2RowsStartAtTheirDefaultScalesAndTheIbpScaleDialogSetsAndKeepsOne() throws Exception {
        NewMonitorUI ui = openMonitor(device("Y"));
        // At the start the CO2 row is drawn with limits 40 and 0, and the IBP row with 150 and 0.
        waitShown(ui, "CO2|40|0|", "IBP|150|0|");
        Dialog co2 = scaleDialog(ui, 11);
        // The CO2 dialog opens with row 0 ticked, and the IBP dialog with row 2.
        assertTrue(ticked(co2, 0));
        co2.findViewById(R.id.btn_scale_dialog_cancel).performClick();

        Dialog ibp = scaleDialog(ui, 9);
        assertEquals("IBP scale settings", Shadows.shadowOf(ibp).getTitle().toString());
        assertTrue(ticked(ibp, 2));
        ((ListView) ibp.findViewById(R.id.lv_waves)).performItemClick(null, 3, 3);
        ibp.findViewById(R.id.btn_scale_dialog_update).performClick();
        assertFalse(ibp.isShowing());
        waitShown(ui, "IBP|200|0|");
        SharedPreferences saved = app.getSharedPreferences("clarity_preferences", 0);
        assertEquals("200 0", saved.getInt("shared_scale_ibp_ul", -1) + " " + saved.getInt("shared_scale_ibp_Ll", -1));

        // Reopening shows row 3 ticked. Row 0 is then saved, and the first screen is removed from
        // screens before it is destroyed, so teardown does not destroy it again.
        ibp = scaleDialog(ui, 9);
        assertTrue(ticked(ibp, 3));
        ((ListView) ibp.findViewById(R.id.lv_waves)).performItemClick(null, 0, 0);
        ibp.findViewById(R.id.btn_scale_dialog_update).performClick();
        // a new monitor screen reads the saved -10 to 10 scale
        screens.remove(0).pause().stop().destroy();
        // The new screen is built from the old screen's intent, so the only difference it sees is
        // the saved scale.
        ActivityController<NewMonitorUI> next = Robolectric.buildActivity(NewMonitorUI.class, ui.getIntent()).setup();
        screens.add(next);
        waitShown(next.get(), "IBP|10|-10|");
    }

    @Test
    public void settingsAndNibpStartReachTheMonitorAndDefaultsCanBeLoaded() throws Exception {
        String serial = device("Y");
        monitor = MonitorStandin.attach(serial).nibp(118, 76);
        NewMonitorUI ui = openMonitor(serial);
        waitShown(ui, "HR|72|");

        // Frames are counted before each dialog, so received() only matches commands sent after
        // it.
        int sent = monitor.commandCount();
        Dialog spo2 = tapBox(ui, 1);
        // Choosing Neonate loads that patient type's saved response time, awaited as "8 sec". Two
        // presses on plus reach "12 sec", so each press adds 2 seconds.
        select((Spinner) spo2.findViewById(R.id.spin_patient), "Neonate");
        TextView responseTime = spo2.findViewById(R.id.txt_spo2_res_time);
        waitFor("the saved response time", () -> "8 sec".equals(responseTime.getText().toString()));
        spo2.findViewById(R.id.btn_spo2_res_time_plus).performClick();
        spo2.findViewById(R.id.btn_spo2_res_time_plus).performClick();
        assertEquals("12 sec", responseTime.getText().toString());
        spo2.findViewById(R.id.btn_sets_dialog_update).performClick();
        byte[] frame = received(MonitorStandin.CMD_SPO2, sent);
        assertEquals("55AA0302100C", hex(frame).substring(0, 12));

        sent = monitor.commandCount();
        Dialog nibp = tapBox(ui, 3);
        select((Spinner) nibp.findViewById(R.id.spin_ctype), "Pediatric");
        nibp.findViewById(R.id.btn_sets_dialog_update).performClick();
        frame = received(MonitorStandin.CMD_NIBP, sent);
        assertEquals("55AA030301E8", hex(frame).substring(0, 12));

        // a 2 min schedule starts a measurement at once, and nothing stops it before its reading
        sent = monitor.commandCount();
        nibp = tapBox(ui, 3);
        // After the "2 min" schedule is saved, the NIBP frames sent since are cut to their first
        // five bytes. They must include "55AA030311", and no frame may have 2 as the high hex
        // digit of its fifth byte.
        select((Spinner) nibp.findViewById(R.id.spin_auto), "2 min");
        nibp.findViewById(R.id.btn_sets_dialog_update).performClick();
        waitShown(ui, "|118 / 76|");
        List<String> frames = new ArrayList<>();
        for (byte[] command : monitor.commands().subList(sent, monitor.commandCount())) {
            // Frames are picked by their fourth byte being equal to CMD_NIBP.
            if (command[3] == MonitorStandin.CMD_NIBP) {
                frames.add(hex(command).substring(0, 10));
            }
        }
        assertTrue(frames.toString(), frames.contains("55AA030311") && frames.stream().noneMatch(f -> f.charAt(8) == '2'));

        // NIBP icon in the status bar, then START: the monitor measures and reports the new reading
        monitor.nibp(135, 85);
        sent = monitor.commandCount();
        // The icon's x is baseX[0] times the view width, minus 75 scaled units, at y 10. For
        // example, baseX[0] of 0.5 on a 1000-wide view with scale 1 taps x = 425.
        float right = NewMonitorUI.baseX[0] * NewMonitorUI.viewWidth(ui);
        tap(ui, right - 75 * NewMonitorUI.scale(ui), 10);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Confirming must send a frame starting with "55AA030311" and set the monitor measuring.
        confirm.findViewById(R.id.btn_confirm_dialog).performClick();
        frame = received(MonitorStandin.CMD_NIBP, sent);
        assertEquals("55AA030311", hex(frame).substring(0, 10));
        waitFor("measuring", () -> monitor.isNibpMeasuring());
        waitShown(ui, "|135 / 85|");

        // Drawer of the device's home screen: Load default settings
        SharedPreferences limits = app.getSharedPreferences("monitor_setting_preferences", 0);
        // A CO2 limit is changed first. Loading defaults must then show the toast and send SpO2,
        // NIBP and ECG frames after the recorded count.
        limits.edit().putInt("co2_key1", 30).commit();
        sent = monitor.commandCount();
        NavigationView drawer = home.findViewById(R.id.navigation_view);
        drawer.getMenu().performIdentifierAction(R.id.load_default_menu, 0);
        assertEquals("Default settings loaded.", lastToast());
        assertArrayEquals(new byte[]{0x55, (byte) 0xAA, 3, 2, 0, 8},
                Arrays.copyOf(received(MonitorStandin.CMD_SPO2, sent), 6));
        assertEquals("55AA030302E9", hex(received(MonitorStandin.CMD_NIBP, sent)).substring(0, 12));
        // the ECG frame carries the default apnea delay (20 s); each IBP limit pair has its own keys
        assertEquals(20, received(MonitorStandin.CMD_ECG, sent)[6]);
        // Both IBP channels must get the default limits in keys 4 to 7.
        assertEquals("140 55 95 45 140 55 95 45", limits.getInt("ibp1_key4", 0) + " " + limits.getInt("ibp1_key5", 0)
                + " " + limits.getInt("ibp1_key6", 0) + " " + limits.getInt("ibp1_key7", 0) + " " + limits.getInt("ibp2_key4", 0)
                + " " + limits.getInt("ibp2_key5", 0) + " " + limits.getInt("ibp2_key6", 0) + " " + limits.getInt("ibp2_key7", 0));
        // the alarm checks take the DIA limits from their own keys
        waitFor("the DIA limits", () -> "95 45 95 45".equals(NewMonitorUI.SAVED_LIMITS[4] + " " + NewMonitorUI.SAVED_LIMITS[5]
                + " " + NewMonitorUI.SAVED_LIMITS[10] + " " + NewMonitorUI.SAVED_LIMITS[11]));
    }
}
