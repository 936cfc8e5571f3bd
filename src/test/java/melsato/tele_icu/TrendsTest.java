package melsato.tele_icu;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import melsato.standin.HostPdfDocument;
import melsato.standin.HostSurfaceView;
import melsato.standin.MonitorStandin;
import melsato.standin.Store;
import melsato.tele_icu.MainCode.AppCons;
import melsato.tele_icu.MainCode.AppVars;
import melsato.tele_icu.MainCode.BTScreen;
import melsato.tele_icu.MainCode.MainActivity;
import melsato.tele_icu.MainCode.NewMonitorUI;
import melsato.tele_icu.MainCode.SessionManagment;
import melsato.tele_icu.MainCode.SocketSenderService;
import melsato.tele_icu.MainCode.Trends;
import melsato.tele_icu.Services.BluetoothConnectionService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Trends: viewing a patient's trend records and making PDF reports of stored
 * patients. The records come from the monitor stand-in's stream through NewMonitorUI and
 * PResolver; PdfDocument's native writer is stood in for by HostPdfDocument. A viewer's trends,
 * asked of the bedside over the relay, are in ViewerTest.
 */
@Config(shadows = HostPdfDocument.class)
public class TrendsTest extends AppTest {

    private MonitorStandin monitor;
    private NewMonitorUI monitorScreen;
    /** Every screen the test opened, paused at its end so that no drawing loop outlives it. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * A device's storage (a short external root, as a phone's, with free space), and spinners that
     * report a selection once laid out, as on a device.
     */
    @Before
    public void storage() throws Exception {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // a fresh process: no frame builder of an earlier screen runs
        AppVars.isResolving = false;
        ShadowEnvironment.setExternalStorageDirectory(Files.createTempDirectory("sd"));
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000000, 500000, 500000);
    }

    @After
    public void unlink() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
        if (monitorScreen != null) {
            NewMonitorUI.getResolver(monitorScreen).resolveTimer.cancel();
            AppVars.isResolving = false;
        }
        for (int i = opened.size() - 1; i >= 0; i--) {
            if (opened.get(i).get() instanceof Trends) {
                Trends trends = (Trends) opened.get(i).get();
                Trends.setRunning(trends, false);
                if (trends.refreshTimer != null) {
                    trends.refreshTimer.cancel();
                }
                opened.get(i).pause().stop().destroy();
            } else {
                opened.get(i).pause();
            }
        }
        AppVars.IS_HOME_CARE = "N";
        if (monitor != null) {
            monitor.detach();
        }
    }

    /**
     * A device account logged in beside the monitor stand-in, picked in BTScreen: returns the
     * streaming monitor screen, storage permission granted.
     */
    private NewMonitorUI streaming(String serial) throws Exception {
        Store.User u = backend.store.users.get(deviceAccount(serial).uid);
        u.mob = "97000" + u.uuid;
        app.getSharedPreferences("clarity_preferences", Context.MODE_PRIVATE).edit()
                .putString("pref_login_type", "S").putString("pref_user_id", u.uuid)
                .putString("pref_user_mob", u.mob).putString("pref_device_serial", serial)
                .putString("pref_mob_verified", "Y").commit();
        serveTheAppsServices();
        monitor = MonitorStandin.attach(serial).hr(72).spo2(97).temp(36.8).nibp(120, 80);

        BTScreen home = open(new Intent(app, BTScreen.class), BTScreen.class);
        ListView paired = home.findViewById(R.id.list_paired);
        paired.performItemClick(paired.getChildAt(0), 0, 0);
        monitorScreen = open(started(NewMonitorUI.class.getName()), NewMonitorUI.class);
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        monitorScreen.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        return monitorScreen;
    }

    /**
     * The next activity started for the given class or action; the other starts the host records
     * meanwhile (the screens' permission requests) are passed over.
     */
    private Intent started(String classOrAction) throws Exception {
        Intent[] found = new Intent[1];
        waitFor(classOrAction + " started", () -> {
            Intent next;
            while ((next = Shadows.shadowOf(app).getNextStartedActivity()) != null) {
                if (classOrAction.equals(next.getAction())
                        || next.getComponent() != null && classOrAction.equals(next.getComponent().getClassName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private <T extends Activity> T open(Intent intent, Class<T> type) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(screen);
        return screen.get();
    }

    /** The monitor screen's sounds, and the binders of the app's services it binds. */
    private void serveTheAppsServices() {
        for (int raw : new int[]{R.raw.beep, R.raw.heart_beat, R.raw.msg_tone}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + raw),
                    new ShadowMediaPlayer.MediaInfo(300, 0));
        }
        // Robolectric runs no service by itself: the app's bound services hand over their binders.
        BluetoothConnectionService link = Robolectric.buildService(BluetoothConnectionService.class).create().get();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, BluetoothConnectionService.class),
                new ComponentName(app, BluetoothConnectionService.class), link.onBind(null));
        SocketSenderService sender = Robolectric.buildService(SocketSenderService.class).create().get();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, SocketSenderService.class),
                new ComponentName(app, SocketSenderService.class), sender.onBind(null));
    }

    /** The patient dialog of the monitor screen: a new patient is saved; returns its folder. */
    private File admit(NewMonitorUI screen, String name, String id, String bed, int age) {
        AppVars.PARA_INDEX_SETS = 0;
        NewMonitorUI.showSettingsDialog(screen, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        layout(dialog.getWindow().getDecorView());
        dialog.findViewById(R.id.btn_new_patient).performClick();
        ((EditText) dialog.findViewById(R.id.et_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.et_pt_id)).setText(id);
        ((EditText) dialog.findViewById(R.id.et_bed)).setText(bed);
        ((EditText) dialog.findViewById(R.id.et_hsp_name)).setText("City Hospital");
        ((RadioGroup) dialog.findViewById(R.id.rg_sex)).check(R.id.rb_F);
        layout(dialog.getWindow().getDecorView());
        ((Spinner) dialog.findViewById(R.id.spin_age)).setSelection(age);
        layout(dialog.getWindow().getDecorView());
        idle();
        dialog.findViewById(R.id.btn_sets_dialog_update).performClick();
        idle();
        return new File(AppCons.trendPath);
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** Waits until the patient's folder holds this many trend records (560 bytes each in td.dat). */
    private static void awaitRecords(File folder, int records) throws Exception {
        File td = new File(folder, "td.dat");
        long end = System.currentTimeMillis() + 15000L * records;
        while (td.length() < records * 560L && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(50);
        }
        assertTrue(records + " trend records in " + folder, td.length() >= records * 560L);
    }

    /** A single tap, told to the screen once the double-tap wait is over. */
    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private static String text(Trends trends, int id) {
        return ((TextView) trends.findViewById(id)).getText().toString();
    }

    /**
     * The texts on the trend graph's last frame (legacy graphics records the drawing calls on the
     * canvas the surface lent, which the screen keeps as currentCanvas), once a frame was posted.
     */
    private static String frame(Trends trends) {
        if (((HostSurfaceView) Shadow.extract(trends.trendSurfaceView)).getLastFrame() == null) {
            return "";
        }
        ShadowCanvas canvas = Shadow.extract(trends.currentCanvas);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < canvas.getTextHistoryCount(); i++) {
            texts.append(canvas.getDrawnTextEvent(i).text).append('|');
        }
        return texts.toString();
    }

    /**
     * Whether the graph's trend canvas holds a stroke of the row reaching the height of value on
     * the row's scale lower..upper (a row is rowScale of the graph's height).
     */
    private static boolean stroke(Trends trends, int row, int value, int lower, int upper) {
        float top = trends.trendRects[row].bottom - trends.lastX * Trends.rowScale * (value - lower) / (upper - lower);
        ShadowCanvas canvas = Shadow.extract(trends.backCanvas);
        for (int i = 0; i < canvas.getLinePaintHistoryCount(); i++) {
            if (Math.abs(canvas.getDrawnLine(i).stopY - top) < 0.5f) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void swipeOpensTheStreamedTrendsAndAScaleChoiceRedrawsThem() throws Exception {
        NewMonitorUI screen = streaming("TRV" + System.nanoTime() % 100000);
        File folder = admit(screen, "Alice", "P100", "B7", 40);
        awaitRecords(folder, 1);

        swipe(screen.waveView, 300, 40, 200, 4);
        Trends trends = open(started(Trends.class.getName()), Trends.class);
        waitFor("the graph", () -> frame(trends).contains("Hr"));
        String first = frame(trends);
        assertTrue(first, first.startsWith("250|Hr|10|"));
        waitFor("the HR stroke at 72 on the 10..250 scale", () -> stroke(trends, 0, 72, 10, 250));
        // the few newest samples sit at the graph's right end: the cursor is dragged there
        View graph = trends.trendSurfaceView;
        swipe(graph, graph.getWidth() / 2f, graph.getWidth() - 1, graph.getHeight() * 0.3f, 10);
        waitFor("the HR under the cursor", () -> "72".equals(text(trends, R.id.tv_hr)));
        assertEquals("97", text(trends, R.id.tv_spo));
        // each reading of the strip stands apart from the one before it
        idle();
        ViewGroup strip = (ViewGroup) trends.findViewById(R.id.tv_hr).getParent();
        View before = null;
        for (int i = 0; i < strip.getChildCount(); i++) {
            View reading = strip.getChildAt(i);
            if (reading instanceof TextView && reading.getVisibility() == View.VISIBLE && ((TextView) reading).length() > 0) {
                assertTrue(before == null || reading.getLeft() > before.getRight());
                before = reading;
            }
        }

        // a tap right of the HR row offers its scales; the 50..170 one redraws the row
        tap(graph, graph.getWidth() - 5, graph.getHeight() * 0.1f);
        Dialog scales = ShadowDialog.getLatestDialog();
        ListView presets = scales.findViewById(R.id.lv_waves);
        presets.performItemClick(null, 1, 1);
        scales.findViewById(R.id.btn_scale_dialog_update).performClick();
        waitFor("the HR row on its new scale", () -> frame(trends).startsWith("170|Hr|50|"));
        waitFor("the HR stroke at 72 on the 50..170 scale", () -> stroke(trends, 0, 72, 50, 170));
        assertEquals("170", app.getSharedPreferences("clarity_preferences", 0).getString("pref_hr_ul", ""));

        // a page further back than the records reach: the screen says so and stays
        tap(graph, graph.getWidth() * 0.1f + 5, graph.getHeight() * 0.92f + 5);
        assertEquals("Data not found", lastToast());
        assertEquals(0, AppVars.pageNum);
    }

    /** The texts a made PDF file holds (HostPdfDocument writes each drawn text as a (text) Tj). */
    private static String pdf(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
    }

    private static int pages(String pdf) {
        return pdf.split("/Type /Page ").length - 1;
    }

    /**
     * An NIBP measurement the monitor completes at a heart rate the screen shows; waits for its
     * record in the patient's nbp.dat.
     */
    private void measure(File folder, int sys, int dia, int mean, int hr) throws Exception {
        File nbp = new File(folder, "nbp.dat");
        long before = nbp.length();
        monitor.hr(hr);
        waitFor("HR " + hr, () -> String.valueOf(hr).equals(NewMonitorUI.paraCentre[5]));
        monitor.nibp(sys, dia, mean);
        waitFor("the NIBP record", () -> nbp.length() == before + AppCons.NIBP_PDF_PACKET_SIZE);
    }

    /** The entries a spinner offers. */
    private static List<String> offered(Spinner spinner) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            items.add(String.valueOf(spinner.getItemAtPosition(i)));
        }
        return items;
    }

    /** The drawer's "Trend data" entry of the home screen; returns the Trends screen it opens. */
    private Trends trendData() throws Exception {
        MainActivity home = open(new Intent(), MainActivity.class);
        NavigationView nav = home.findViewById(R.id.navigation_view);
        nav.getMenu().performIdentifierAction(R.id.trend_data, 0);
        idle();
        return open(started(Trends.class.getName()), Trends.class);
    }

    /** The PDF icon of the Trends screen: the create-PDF dialog, laid out. */
    private static Dialog pdfDialog(Trends trends) {
        trends.findViewById(R.id.pdfIcon).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        layout(dialog.getWindow().getDecorView());
        return dialog;
    }

    @Test
    public void trendDataMakesTheTrendNibpAndEcgReportsOfStoredPatients() throws Exception {
        String serial = "TRP" + System.nanoTime() % 100000;
        NewMonitorUI screen = streaming(serial);
        // a PDF viewer on the device, for the chooser the reports open in
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "com.example.pdf";
        viewer.activityInfo.name = "com.example.pdf.Viewer";
        Shadows.shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), viewer);

        // nothing stored yet: a report is refused
        Dialog none = pdfDialog(trendData());
        assertTrue(texts(none.getWindow().getDecorView()).contains("Patient Name: Insert Patient Name"));
        none.findViewById(R.id.create).performClick();
        assertEquals("Patient Detail Not found", lastToast());
        assertTrue(!new File(Environment.getExternalStorageDirectory(), "trend_File").exists());

        // Carol is admitted first and has no reading stored
        admit(screen, "Carol", "P300", "B4", 30);
        File alice = admit(screen, "Alice", "P100", "B7", 40);
        measure(alice, 118, 76, 90, 66);
        measure(alice, 131, 84, 99, 88);
        awaitRecords(alice, 1);
        File bob = admit(screen, "Bob", "P200", "B9", 55);
        measure(bob, 125, 82, 96, 72);
        measure(bob, 140, 90, 107, 72);
        awaitRecords(bob, 1);
        waitFor("Bob's ECG strip at an NIBP reading", () -> new File(bob, "ecgAllData.dat").length() >= 28048);

        // the stored patients: the dialog starts on the last one, the list picks Alice
        Trends trends = trendData();
        Dialog dialog = pdfDialog(trends);
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("Patient Name: Bob"));
        // its NIBP pickers offer the active patient's first and last measurement's date and time
        byte[] bobs = Files.readAllBytes(new File(bob, "nbp.dat").toPath());
        Calendar today = Calendar.getInstance();
        String date = today.get(Calendar.DAY_OF_MONTH) + "/" + (today.get(Calendar.MONTH) + 1) + "/" + today.get(Calendar.YEAR);
        for (int r : new int[]{0, AppCons.NIBP_PDF_PACKET_SIZE}) {
            assertTrue(offered(dialog.findViewById(R.id.spnStTm)).contains(bobs[r + 9] + ":" + bobs[r + 10]));
        }
        assertEquals(date, offered(dialog.findViewById(R.id.spnStDtEnd)).get(0));
        dialog.findViewById(R.id.txt_open_list).performClick();
        Dialog list = ShadowDialog.getLatestDialog();
        layout(list.getWindow().getDecorView());
        RecyclerView rows = list.findViewById(R.id.recyle_log);
        assertEquals(3, rows.getAdapter().getItemCount());
        assertTrue(texts(rows).contains("Alice") && texts(rows).contains("Bob"));
        rows.getChildAt(1).performClick();
        dialog = ShadowDialog.getLatestDialog();
        layout(dialog.getWindow().getDecorView());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("Patient Name: Alice"));

        // Alice's whole trend: made from her td.dat/date.dat and opened through the FileProvider
        dialog.findViewById(R.id.chk_whole_trend).performClick();
        dialog.findViewById(R.id.create).performClick();
        File trendPdf = new File(Environment.getExternalStorageDirectory(), "trend_File/All Pages/AliceP100/Portrait_Alice_P100_trend.pdf");
        Intent chooser = started(Intent.ACTION_CHOOSER);
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("melsato.clarityreceiver", view.getData().getAuthority());
        assertEquals("application/pdf", view.getType());
        assertTrue(view.getData().getPath().endsWith("/trend_File/All Pages/AliceP100/Portrait_Alice_P100_trend.pdf"));
        String trendText = pdf(trendPdf);
        assertEquals(1, pages(trendText));
        assertTrue(trendText, trendText.contains("(Name: Alice)") && trendText.contains("(ID: P100)") && trendText.contains("(City Hospital)"));
        assertTrue(trendText, trendText.contains("(Hr)") && trendText.contains("(250)"));
        // the page's time span is the stored record's time (date.dat: dd-MM-yy HH:mm:ss)
        String[] stamp = new String(Files.readAllBytes(new File(alice, "date.dat").toPath())).substring(0, 17).split("[- :]");
        String start = Integer.parseInt(stamp[0]) + "/" + Integer.parseInt(stamp[1]) + "/" + Integer.parseInt(stamp[2]) + " "
                + Integer.parseInt(stamp[3]) + ":" + Integer.parseInt(stamp[4]) + ":" + Integer.parseInt(stamp[5]);
        assertTrue(trendText, trendText.contains("(" + start + ")"));

        // Alice's NIBP summary: her two measurements, one row each, of today
        dialog = pdfDialog(trends);
        dialog.findViewById(R.id.nibp_trend_pdf).performClick();
        dialog.findViewById(R.id.create).performClick();
        File nibpPdf = new File(Environment.getExternalStorageDirectory(), "trend_File/NIBP Summery/AliceP100/Portrait_Alice_P100_NibpSmry.pdf");
        waitFor("the NIBP summary", () -> nibpPdf.length() > 0);
        Intent shown = started(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shown.getData().getPath(), shown.getData().getPath().endsWith("/Portrait_Alice_P100_NibpSmry.pdf"));
        String nibpText = pdf(nibpPdf);
        // each row: the reading, then the heart rate at it
        assertTrue(nibpText, nibpText.contains("(Name: Alice)")
                && nibpText.matches("(?s).*\\(118 / 76 \\\\\\(90\\\\\\)\\) Tj ET\n[^\n]*\\(66\\) Tj.*")
                && nibpText.matches("(?s).*\\(131 / 84 \\\\\\(99\\\\\\)\\) Tj ET\n[^\n]*\\(88\\) Tj.*"));
        assertEquals(2 * AppCons.NIBP_PDF_PACKET_SIZE, new File(alice, "nbp.dat").length());
        assertTrue(nibpText, nibpText.contains("(" + date + ")"));

        // Bob's ECG detail: the strip stored at his NIBP reading
        dialog = pick(dialog, 2);
        dialog.findViewById(R.id.txt_ecg_pdf).performClick();
        dialog.findViewById(R.id.create).performClick();
        File ecgDir = new File(Environment.getExternalStorageDirectory(), "Ecg_File/Current Page/BobP200");
        waitFor("the ECG detail", () -> ecgDir.listFiles() != null && ecgDir.listFiles().length == 1 && ecgDir.listFiles()[0].length() > 0);
        String ecgText = pdf(ecgDir.listFiles()[0]);
        // a row's vitals are printed once the row is full (about four strips); one strip is there
        assertTrue(ecgText, ecgText.contains("(Name: Bob)") && ecgText.contains("(ID: P200)") && ecgText.contains("(Wave:- L1)"));
        assertTrue("the strip's strokes", ecgText.split(" l S").length > AppCons.POINTER_PF / 4);

        // Carol's NIBP summary, asked with Bob active, has no rows
        dialog = pick(pdfDialog(trendData()), 0);
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("Patient Name: Carol"));
        dialog.findViewById(R.id.nibp_trend_pdf).performClick();
        dialog.findViewById(R.id.create).performClick();
        File carols = new File(Environment.getExternalStorageDirectory(), "trend_File/NIBP Summery/CarolP300/Landscape_Carol_P300_NibpSmry.pdf");
        waitFor("Carol's NIBP summary", () -> carols.length() > 0);
        assertFalse(pdf(carols).matches("(?s).*\\(\\d+ / \\d+.*"));

        // Eve, admitted since, has no reading either: with her as the active patient, the ECG
        // detail made after a NIBP summary of Alice is empty, and the list still reopens
        admit(screen, "Eve", "P500", "B5", 60);
        trends = trendData();
        dialog = pick(pdfDialog(trends), 1);
        dialog.findViewById(R.id.nibp_trend_pdf).performClick();
        dialog.findViewById(R.id.create).performClick();
        File landscape = new File(nibpPdf.getParentFile(), "Landscape_Alice_P100_NibpSmry.pdf");
        waitFor("the NIBP summary", () -> landscape.length() > 0);
        dialog.findViewById(R.id.txt_ecg_pdf).performClick();
        dialog.findViewById(R.id.create).performClick();
        File alicesEcg = new File(Environment.getExternalStorageDirectory(), "Ecg_File/Current Page/AliceP100");
        waitFor("the ECG detail without a strip", () -> alicesEcg.listFiles() != null && alicesEcg.listFiles().length == 1 && alicesEcg.listFiles()[0].length() > 0);
        assertFalse(pdf(alicesEcg.listFiles()[0]).contains(" l S"));
        assertTrue(landscape.delete());
        dialog.findViewById(R.id.nibp_trend_pdf).performClick();
        dialog.findViewById(R.id.create).performClick();
        waitFor("the NIBP summary", () -> landscape.length() > 0);
        assertTrue(texts(pick(dialog, 2).getWindow().getDecorView()).contains("Patient Name: Bob"));
    }

    /** Picks a stored patient from the create-PDF dialog's list; returns the dialog it reopens. */
    private static Dialog pick(Dialog dialog, int row) {
        dialog.findViewById(R.id.txt_open_list).performClick();
        Dialog list = ShadowDialog.getLatestDialog();
        layout(list.getWindow().getDecorView());
        ((RecyclerView) list.findViewById(R.id.recyle_log)).getChildAt(row).performClick();
        Dialog reopened = ShadowDialog.getLatestDialog();
        layout(reopened.getWindow().getDecorView());
        return reopened;
    }

    @Test
    public void homeCareTrendsAskTheServerForTheTimeLeftEveryFiveSeconds() throws Exception {
        String serial = "TRH" + System.nanoTime() % 100000;
        Store.Device d = deviceAccount(serial);
        Store.User u = backend.store.users.get(d.uid);
        u.mob = "95000" + u.uuid;
        d.isHomecare = "Y";
        d.validUntil = System.currentTimeMillis() + 3 * Store.DAY + 5 * 3600000L + 60000;
        // a home-care device logged in by picking its monitor (SelectBtDevice keeps the serial)
        app.getSharedPreferences("clarity_preferences", Context.MODE_PRIVATE).edit()
                .putString("pref_login_type", "S").putString("pref_user_id", u.uuid)
                .putString("pref_device_serial", serial).putString("found_device_serial", serial)
                .putString("pref_mob_verified", "Y").commit();
        AppVars.DEVICE_SERIAL = serial;
        AppVars.IS_HOME_CARE = "Y";
        trendData();
        SessionManagment session = new SessionManagment(app);
        waitFor("the time left from the server", () -> session.getDaysServer() == 3);
        assertEquals(5, session.getHourServer());
        Callable<Long> asked = () -> backend.store.log.stream()
                .filter(l -> l.startsWith("extra/server_time ") && l.contains("device_serial=" + serial)).count();
        long first = asked.call();
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(50);
        }
        assertEquals("asked again within five seconds", first, (long) asked.call());
    }
}
