package melsato.tele_icu;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import melsato.standin.CmsReceiver;
import melsato.standin.MonitorStandin;
import melsato.standin.Store;
import melsato.tele_icu.MainCode.AppVars;
import melsato.tele_icu.MainCode.BTScreen;
import melsato.tele_icu.MainCode.CmsListActivity;
import melsato.tele_icu.MainCode.LocalCms;
import melsato.tele_icu.MainCode.LoginScreen;
import melsato.tele_icu.MainCode.NewMonitorUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The bedside monitor streamed live from the monitor screen, to the tele-ICU server's relay
 * over the WebSocket and to a local CMS over UDP, with the monitor stand-in feeding the
 * screen and the relay and CMS stand-ins recording what arrives.
 */
public class StreamingTest extends AppTest {

    private MonitorStandin monitor;

    private CmsReceiver cms;

    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void realSpinnerSelection() throws Exception {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // a device's storage: a short path (the patient record keeps it in a 100-byte field), free space
        ShadowEnvironment.setExternalStorageDirectory(Files.createTempDirectory("sd"));
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000000, 500000, 500000);
    }

    @After
    public void switchOff() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        if (monitor != null) {
            monitor.detach();
        }
        if (cms != null) {
            cms.close();
        }
    }

    /** A logged-in device account with a monitor serial; its pack paid for a month if paid. */
    private String device(boolean paid) {
        String serial = "ST" + System.nanoTime() % 1000000;
        Store.Device d = deviceAccount(serial);
        Store.User u = backend.store.users.get(d.uid);
        u.mob = "96000" + u.uuid;
        u.countryCode = "91";
        u.mobVerified = "Y";
        if (paid) {
            d.validUntil = System.currentTimeMillis() + 30 * Store.DAY;
        }
        app.getSharedPreferences("clarity_preferences", 0).edit().clear()
                .putString("pref_login_type", "S").putString("pref_user_id", u.uuid)
                .putString("pref_mob_verified", "Y").putString("pref_device_serial", serial).commit();
        return serial;
    }

    /** The patient the bedside has admitted, as the patient dialog saves it. */
    private void admit(String name, String id, String bed, String hospital, String age, String sex) {
        app.getSharedPreferences("clarity_preferences", 0).edit()
                .putString("pref_pt_name", name).putString("pref_pt_id", id).putString("pref_pt_bed", bed)
                .putString("pref_hsp_name", hospital).putString("pref_pt_age", age).putString("pref_pt_sex", sex)
                .commit();
    }

    /** The app started as a logged-in device: dashboard, BTScreen, the monitor picked, its screen open. */
    private NewMonitorUI openMonitor(String serial) throws Exception {
        monitor = MonitorStandin.attach(serial).hr(76).spo2(96);
        LoginScreen login = Robolectric.buildActivity(LoginScreen.class, new Intent(app, LoginScreen.class)).setup().get();
        BTScreen home = start(bluetoothCard(login), BTScreen.class);
        ListView paired = home.findViewById(R.id.list_paired);
        paired.performItemClick(paired.getChildAt(0), 0, 0);
        ActivityController<NewMonitorUI> ui = Robolectric.buildActivity(NewMonitorUI.class, waitForStarted(home)).setup();
        screens.add(ui);
        return ui.get();
    }

    /** Taps the live icon in the screen's status bar and returns the streaming dialog it opens. */
    private static Dialog tapLive(NewMonitorUI ui) {
        float right = NewMonitorUI.baseX[0] * NewMonitorUI.viewWidth(ui);
        float x = right - 25 * NewMonitorUI.scale(ui), y = 10;
        long t = SystemClock.uptimeMillis();
        ui.waveView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        ui.waveView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    /** What the device's uploader has sent to the relay so far. */
    private List<byte[]> upstream(String serial) {
        List<byte[]> frames = backend.relay.upstream.get(serial);
        if (frames == null) {
            return new ArrayList<>();
        }
        synchronized (frames) {
            return new ArrayList<>(frames);
        }
    }

    private static boolean starts(byte[] frame, int... head) {
        for (int i = 0; i < head.length; i++) {
            if (frame.length <= i || (frame[i] & 0xFF) != head[i]) {
                return false;
            }
        }
        return true;
    }

    /** The patient text a viewer reads out of the 40-byte frames: 4 bytes per step 0..19. */
    private static String patientText(List<byte[]> frames, int kind) {
        byte[] text = new byte[80];
        for (byte[] f : frames) {
            if (f.length == 40 && starts(f, 0x33, kind, 2) && f[3] < 20) {
                System.arraycopy(f, 5, text, f[3] * 4, 4);
            }
        }
        return new String(text, StandardCharsets.ISO_8859_1);
    }

    /** Lets the screen's broadcasts be delivered and the datagrams they send arrive. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            idle();
            Thread.sleep(100);
        }
    }

    /** Each frame arrives once: no frame is followed by the same frame again. */
    private static void assertEachFrameOnce(List<byte[]> frames, int kind) {
        byte[] last = null;
        for (byte[] f : frames) {
            if (f.length == 40 && starts(f, 0x33, kind, 2)) {
                assertFalse("step " + f[3] + " twice", Arrays.equals(f, last));
                last = f;
            }
        }
    }

    private void waitForText(String what, Supplier<List<byte[]>> frames, int kind, String... texts) throws Exception {
        waitFor(what, () -> {
            String t = patientText(frames.get(), kind);
            for (String s : texts) {
                if (!t.contains(s)) {
                    return false;
                }
            }
            return true;
        });
    }

    @Test
    public void liveStreamReachesTheRelayWithThePatientsAndStopEndsIt() throws Exception {
        String serial = device(true);
        admit("Asha Rao", "P100", "4", "City Hospital", "45Y", "F");
        NewMonitorUI ui = openMonitor(serial);
        // the bedside has decoded a full cycle of the monitor's packets before the user goes live
        Thread.sleep(2500);
        waitFor("a decoded packet", () -> AppVars.PARA_INFO[0] == 0x33);

        Dialog dialog = tapLive(ui);
        assertTrue(text(dialog).contains("Confirm to start Recobro Bunk / Local CMS"));
        dialog.findViewById(R.id.btn_live_dialog).performClick();
        waitFor("the uploader at the relay", () -> !backend.relay.peers(serial, true).isEmpty());
        assertTrue(backend.store.log.stream().anyMatch(l -> l.startsWith("user/is_blocked") && l.contains(serial)));
        waitFor("PT_INFO and PARA_INFO", () -> upstream(serial).stream().anyMatch(f -> starts(f, 0x33, 0xCC, 4, 4, 1, 80))
                && upstream(serial).stream().anyMatch(f -> starts(f, 0x33, 0xCC, 4, 5, 1, 56)));
        List<byte[]> frames = upstream(serial);
        byte[] ptInfo = frames.stream().filter(f -> starts(f, 0x33, 0xCC, 4, 4, 1, 80)).findFirst().get();
        String pt = new String(ptInfo, 6, 80, StandardCharsets.ISO_8859_1);
        assertTrue(pt, pt.startsWith("P100\u000045Y\u0000F") && pt.contains("Asha Rao") && pt.contains("City Hospital"));
        waitForText("the patient in the live frames", () -> upstream(serial), 0xC1, "P100\u000045Y\u0000F", "Asha Rao", "City Hospital");
        assertTrue(upstream(serial).stream().allMatch(f -> f.length != 40 || starts(f, 0x33, 0xC1, 2)));
        assertEachFrameOnce(upstream(serial), 0xC1);

        // another patient is admitted at the bedside while it streams
        admit("Ravi Kumar", "P200", "7", "Lake Clinic", "61Y", "M");
        waitForText("the next patient in the live frames", () -> upstream(serial), 0xC1, "Ravi Kumar", "Lake Clinic");

        dialog = tapLive(ui);
        assertTrue(text(dialog).contains("Are you sure to stop Live Streaming ?"));
        dialog.findViewById(R.id.btn_live_dialog).performClick();
        waitFor("the uploader to leave", () -> backend.relay.peers(serial, true).isEmpty());
    }

    @Test
    public void localCmsAddedAndPickedReceivesTheFramesUntilStopped() throws Exception {
        cms = new CmsReceiver(40000 + (int) (System.nanoTime() % 20000)).start();
        String serial = device(false);
        admit("Meena Shah", "P300", "2", "Town Hospital", "30Y", "F");
        NewMonitorUI ui = openMonitor(serial);

        tapLive(ui).findViewById(R.id.btn_local_dialog).performClick();
        ShadowActivity.IntentForResult toList = Shadows.shadowOf(ui).getNextStartedActivityForResult();
        assertEquals(CmsListActivity.class.getName(), toList.intent.getComponent().getClassName());
        ActivityController<CmsListActivity> listScreen = Robolectric.buildActivity(CmsListActivity.class, toList.intent);
        Shadows.shadowOf(listScreen.get()).setCallingActivity(new ComponentName(app, NewMonitorUI.class));
        CmsListActivity list = listScreen.setup().get();

        // add a CMS: the port left out first
        list.findViewById(R.id.fab).performClick();
        ShadowActivity.IntentForResult toForm = Shadows.shadowOf(list).getNextStartedActivityForResult();
        LocalCms form = start(toForm.intent, LocalCms.class);
        ((EditText) form.findViewById(R.id.et_cms_name)).setText("ICU CMS");
        ((EditText) form.findViewById(R.id.et_cms_ip)).setText("127.0.0.1");
        form.findViewById(R.id.btn_save_cms).performClick();
        assertEquals("All Fields Required", lastToast());
        assertFalse(form.isFinishing());
        ((EditText) form.findViewById(R.id.et_cms_port)).setText(String.valueOf(cms.port));
        form.findViewById(R.id.btn_save_cms).performClick();
        assertTrue(form.isFinishing());
        Shadows.shadowOf(list).receiveResult(toForm.intent, Shadows.shadowOf(form).getResultCode(), Shadows.shadowOf(form).getResultIntent());

        RecyclerView rows = list.findViewById(R.id.recycler_cms_list);
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        assertTrue(texts(rows).contains("ICU CMS|127.0.0.1|" + cms.port + "|"));
        rows.getChildAt(0).findViewById(R.id.btn_select).performClick();
        assertTrue(list.isFinishing());
        Shadows.shadowOf(ui).receiveResult(toList.intent, Shadows.shadowOf(list).getResultCode(), Shadows.shadowOf(list).getResultIntent());
        idle();

        waitForText("the patient in the CMS frames", () -> cms.startingWith(0x33, 0xCC, 2), 0xCC, "P300\u000030Y\u0000F", "Meena Shah", "Town Hospital");
        assertTrue(cms.startingWith(0x33, 0xCC, 2).stream().allMatch(f -> f.length == 40));
        assertEachFrameOnce(cms.startingWith(0x33, 0xCC, 2), 0xCC);

        Dialog dialog = tapLive(ui);
        assertTrue(text(dialog).contains("Are you sure to stop CMS ?"));
        dialog.findViewById(R.id.btn_local_dialog).performClick();
        settle();
        int received = cms.received.size();
        settle();
        assertEquals(received, cms.received.size());
        assertTrue(upstream(serial).isEmpty());

        // a frame the CMS leaves unanswered holds its sender for a moment only
        cms.close();
        ui.sendBroadcast(new Intent("SEND_UDP").putExtra("bluetooth_byte_array", new byte[40]));
        waitFor("the sender", () -> udpSenders() > 0);
        waitFor("the sender to give up", () -> udpSenders() == 0);
    }

    private static long udpSenders() {
        return Thread.getAllStackTraces().values().stream()
                .filter(stack -> Arrays.stream(stack).anyMatch(f -> f.getClassName().endsWith("UdpBroadcasts$UdpThread"))).count();
    }
}
