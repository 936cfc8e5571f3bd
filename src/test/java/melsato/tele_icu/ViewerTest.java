package melsato.tele_icu;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.RectF;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import melsato.standin.BedsideUploader;
import melsato.standin.CmsServer;
import melsato.standin.Store;
import melsato.tele_icu.MainCode.AddConnection;
import melsato.tele_icu.MainCode.AppVars;
import melsato.tele_icu.MainCode.LoginScreen;
import melsato.tele_icu.MainCode.NewMonitorUI;
import melsato.tele_icu.MainCode.PResolver;
import melsato.tele_icu.MainCode.RemoteSelection;
import melsato.tele_icu.MainCode.SocketListenerService;
import melsato.tele_icu.MainCode.SocketScreen;
import melsato.tele_icu.MainCode.Trends;
import melsato.tele_icu.Services.UDPListenerService;
import melsato.tele_icu.fragment.LoginUserFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Viewer mode: a viewer picks a permitted monitor and watches it live over the
 * relay or a LAN/VPN CMS, and exchanges advice with the bedside, against the backend, relay,
 * bedside-uploader and CMS stand-ins.
 */
public class ViewerTest extends AppTest {

    private static int no;
    private final List<BedsideUploader> uploaders = new ArrayList<>();
    private final List<Service> services = new ArrayList<>();
    private final List<ActivityController<NewMonitorUI>> monitors = new ArrayList<>();
    private CmsServer cms;
    private ActivityController<Trends> trends;

    /**
     * Each test is a fresh start of the viewer's app, but Robolectric keeps the app's static state
     * between tests. A bedside run before leaves bytes in the stream and Bluetooth FIFOs, "data
     * comes from a Recobro monitor" set, and PResolver's patient fields cut to the stored patient's
     * lengths (loadPatientInfo), which the viewer's decoder fills at fixed places.
     */
    @Before
    public void freshViewer() {
        NewMonitorUI.fifoClear();
        AppVars.BTFifoRead = AppVars.BTFifoWrite;
        AppVars.BTFifoDue = 0;
        AppVars.isRecobro = false;
        PResolver.patientIdBytes = new byte[10];
        PResolver.patientNameBytes = new byte[20];
        PResolver.genderByte = new byte[1];
        PResolver.patientDetailBytes = new byte[33];
        PResolver.patientAgeBytes = new byte[4];
        PResolver.patientDoctorBytes = new byte[5];
    }

    @After
    public void stopStandins() {
        if (trends != null) {
            Trends.setRunning(trends.get(), false);
            trends.pause().stop().destroy();
        }
        // a monitor screen's timers read the shared FIFOs until it is destroyed
        for (ActivityController<NewMonitorUI> screen : monitors) {
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        for (BedsideUploader u : uploaders) {
            u.stop();
        }
        stopServices();
        if (cms != null) {
            cms.close();
        }
    }

    private void stopServices() {
        for (Service s : services) {
            s.onDestroy();
        }
        services.clear();
    }

    /** A viewer account with a password, verified mobile. */
    private Store.User viewer() {
        Store.User u = new Store.User();
        u.uuid = backend.store.newId();
        u.loginType = "M";
        u.mob = "81" + (10000000 + Integer.parseInt(u.uuid));
        u.countryCode = "91";
        u.pass = "secret";
        u.mobVerified = "Y";
        u.name = "Dr Viewer " + u.uuid;
        synchronized (backend.store) {
            backend.store.users.put(u.uuid, u);
        }
        return u;
    }

    /** A device account whose admin permits the viewer to see its monitor. */
    private Store.Device device(String name, Store.User viewer) {
        String serial = "VW" + (++no) + "_" + System.nanoTime() % 100000;
        Store.Device d = deviceAccount(serial);
        Store.User u = backend.store.users.get(d.uid);
        u.mob = "82" + (10000000 + Integer.parseInt(u.uuid));
        u.name = name;
        d.name = name;
        d.hspName = "City Hospital";
        synchronized (backend.store) {
            backend.store.permissions.computeIfAbsent(u.uuid, k -> new HashMap<>()).put(viewer.uuid, "1");
        }
        return d;
    }

    private BedsideUploader upload(Store.Device d, CmsServer.Bed bed) throws Exception {
        BedsideUploader u = new BedsideUploader(d.serial, d.uid, bed);
        uploaders.add(u);
        return u.start();
    }

    /**
     * Starts a screen that starts and binds a service. Robolectric only records startService: the
     * host runs the started service's onStartCommand right after the screen's onCreate, as Android
     * does, and hands its binder to the screen's bindService.
     */
    private <T extends Activity> T startWithService(Intent intent, Class<T> type, Class<? extends Service> serviceType) {
        Service service = Robolectric.buildService(serviceType).create().get();
        services.add(service);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, serviceType),
                new ComponentName(app, serviceType), service.onBind(new Intent(app, serviceType)));
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).create();
        Intent started = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(serviceType.getName(), started.getComponent().getClassName());
        service.onStartCommand(started, 0, 1);
        return screen.start().postCreate(null).resume().visible().get();
    }

    private NewMonitorUI monitor(Intent intent) {
        ActivityController<NewMonitorUI> screen = Robolectric.buildActivity(NewMonitorUI.class, intent).setup();
        monitors.add(screen);
        return screen.get();
    }

    /** LoginScreen's user tab: mobile and password; returns the screen the login opens. */
    private Intent login(Store.User v) throws Exception {
        LoginScreen screen = (LoginScreen) Robolectric.buildActivity(launcherClass()).setup().get();
        LoginUserFragment form = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof LoginUserFragment) {
                form = (LoginUserFragment) f;
            }
        }
        form.mobileField.setText(v.mob);
        form.otpField.setText(v.pass);
        form.loginButton.performClick();
        return waitForStarted(screen);
    }

    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1000, 2000);
    }

    /** The frames the uploader got from viewers with type and sub (33 CC type sub ...). */
    private static List<byte[]> frames(BedsideUploader u, int type, int sub) {
        List<byte[]> out = new ArrayList<>();
        synchronized (u.received) {
            for (byte[] f : u.received) {
                if (f.length >= 5 && f[0] == 0x33 && f[2] == type && f[3] == sub) {
                    out.add(f);
                }
            }
        }
        return out;
    }

    private static NewMonitorUI.EcgSurfaceView waveSurface(View v) {
        if (v instanceof NewMonitorUI.EcgSurfaceView) {
            return (NewMonitorUI.EcgSurfaceView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                NewMonitorUI.EcgSurfaceView found = waveSurface(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger tap on the monitor's drawing, confirmed once the double-tap time has passed. */
    private static void tap(NewMonitorUI ui, float x, float y) {
        View surface = waveSurface(ui.getWindow().getDecorView());
        long t = SystemClock.uptimeMillis();
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(ViewConfiguration.getDoubleTapTimeout() + 50, TimeUnit.MILLISECONDS);
    }

    /** The centre of the parameter box that shows parameter code para (2 = HR). */
    private static float[] paraBox(NewMonitorUI ui, int para) {
        for (int i = 0; i < NewMonitorUI.ParaInd.length; i++) {
            if (NewMonitorUI.ParaInd[i] == para) {
                RectF r = NewMonitorUI.getParaRects(ui)[i];
                return new float[]{r.centerX(), r.centerY()};
            }
        }
        throw new AssertionError("no box for parameter " + para);
    }

    /**
     * Waits until NewMonitorUI's drawing loop has drawn each part on its wave layer, where the
     * parameter boxes' texts go in order ("HR|118|", the name, ...).
     */
    private static void waitForDrawn(NewMonitorUI ui, String... parts) throws Exception {
        StringBuilder texts = new StringBuilder();
        waitFor("drawn " + String.join(", ", parts), () -> {
            AppVars.operationLock.lock();
            try {
                ShadowCanvas layer = Shadows.shadowOf(ui.mainCanvas);
                for (int i = 0; i < layer.getTextHistoryCount(); i++) {
                    texts.append(layer.getDrawnTextEvent(i).text).append('|');
                }
                layer.resetCanvasHistory();
            } finally {
                AppVars.operationLock.unlock();
            }
            for (String part : parts) {
                if (texts.indexOf(part) < 0) {
                    return false;
                }
            }
            return true;
        });
    }

    /** RemoteSelection row -> SocketScreen (its service run by the host); returns the bed list. */
    private SocketScreen pick(RemoteSelection targets, int row) throws Exception {
        RecyclerView list = targets.findViewById(R.id.rv_targets);
        layout(list);
        list.getChildAt(row).performClick();
        Intent beds = waitForStarted(targets);
        assertEquals(SocketScreen.class.getName(), beds.getComponent().getClassName());
        return startWithService(beds, SocketScreen.class, SocketListenerService.class);
    }

    /** SocketScreen's first bed, once listed, picked: the monitor screen it opens. */
    private NewMonitorUI watchFirstBed(SocketScreen screen) throws Exception {
        ListView bedList = screen.findViewById(R.id.lv_monitors);
        waitFor("bed", () -> {
            layout(bedList);
            return bedList.getChildCount() > 0;
        });
        bedList.performItemClick(bedList.getChildAt(0), 0, 0);
        return monitor(waitForStarted(screen));
    }

    /** Login, pick the second of two permitted monitors, watch its values, back stops it. */
    @Test
    public void viewerWatchesAPermittedMonitorLiveOverTheRelay() throws Exception {
        Store.User v = viewer();
        Store.Device first = device("Ward A monitor", v);
        Store.Device second = device("Ward B monitor", v);
        CmsServer.Bed bedA = new CmsServer.Bed(1, "P201", "Asha Rao", "City Hospital");
        CmsServer.Bed bedB = new CmsServer.Bed(1, "P202", "Ravi Kumar", "City Hospital");
        bedA.hr = 64;
        bedB.hr = 118;
        bedB.spo2 = 91;
        upload(first, bedA);
        BedsideUploader uploader = upload(second, bedB);

        Intent home = login(v);
        assertEquals(RemoteSelection.class.getName(), home.getComponent().getClassName());
        RemoteSelection targets = start(home, RemoteSelection.class);
        waitFor("two targets", () -> targets.targets.size() == 2);
        RecyclerView list = targets.findViewById(R.id.rv_targets);
        layout(list);
        String shown = texts(list);
        assertTrue(shown, shown.contains("Ward A monitor") && shown.contains("Ward B monitor"));
        SocketScreen screen = pick(targets, 1);
        assertEquals(second.serial, AppVars.SELECTED_TARGET_ID);
        ListView bedList = screen.findViewById(R.id.lv_monitors);
        waitFor("bed with its values", () -> {
            layout(bedList);
            return texts(bedList).contains("Ravi Kumar") && texts(bedList).contains("HR : 118");
        });
        assertTrue(texts(bedList), !texts(bedList).contains("Asha Rao"));
        // the bed's patient and values share its one row
        assertEquals(texts(bedList), 1, bedList.getAdapter().getCount());

        bedList.performItemClick(bedList.getChildAt(0), 0, 0);
        Intent watch = waitForStarted(screen);
        assertEquals(NewMonitorUI.class.getName(), watch.getComponent().getClassName());
        assertEquals(1, watch.getByteExtra("monitor_num", (byte) 0));
        NewMonitorUI ui = monitor(watch);
        waitForDrawn(ui, "Ravi Kumar", "HR|118|", "|91|");
        // the pleth wave (wave 8) and the ECG (wave 0) follow the bed's samples
        Set<Integer> pleth = new HashSet<>();
        Set<Integer> ecg = new HashSet<>();
        waitFor("waves", () -> {
            pleth.add(NewMonitorUI.Wave[8][0]);
            ecg.add(NewMonitorUI.Wave[0][0]);
            return pleth.size() > 3 && ecg.size() > 3;
        });

        ui.onBackPressed();
        waitFor("stop frame at the bedside", () -> !frames(uploader, 3, 6).isEmpty());
        assertEquals(1, frames(uploader, 3, 6).get(0)[4]);

        // the bedside stops live streaming (SocketSenderService's "livestopesocket" frame)
        uploader.send(new byte[]{0x33, (byte) 0xCC, 4, 9, 1, 0});
        waitFor("CMS stopped", () -> "CMS Stopped".equals(screen.statusText.getText().toString()));
        layout(bedList);
        assertEquals(0, bedList.getChildCount());
    }

    /** Add a LAN/VPN connection to the CMS, pick it, see its two beds, open one, see its values. */
    @Test
    public void viewerWatchesACmsBedOverLanOrVpn() throws Exception {
        CmsServer.Bed one = new CmsServer.Bed(1, "P301", "Kiran Shah", "Metro Hospital");
        CmsServer.Bed two = new CmsServer.Bed(2, "P302", "Lata Iyer", "Metro Hospital");
        one.hr = 77;
        two.hr = 141;
        two.spo2 = 88;
        int localPort = freeUdpPort();
        cms = new CmsServer(freeUdpPort(), one, two).start();
        Store.User v = viewer();
        session("M", v.uuid, v.mob, "");
        RemoteSelection home = start(new Intent(app, RemoteSelection.class), RemoteSelection.class);
        waitFor("no monitor over the relay", () -> home.emptyText.getVisibility() == View.VISIBLE
                && "No monitor permitted".equals(home.emptyText.getText().toString()));
        home.findViewById(R.id.btn_wifi_vpn).performClick();
        Intent addIntent = waitForStarted(home);
        assertEquals(AddConnection.class.getName(), addIntent.getComponent().getClassName());

        AddConnection add = start(addIntent, AddConnection.class);
        add.findViewById(R.id.fab).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.et_con_name)).setText("Metro CMS");
        ((EditText) form.findViewById(R.id.et_local_ip)).setText("127.0.0.1");
        ((EditText) form.findViewById(R.id.et_remote_ip)).setText("127.0.0.1");
        ((EditText) form.findViewById(R.id.et_local_port)).setText(String.valueOf(localPort));
        ((EditText) form.findViewById(R.id.et_remote_port)).setText(String.valueOf(cms.port));
        form.findViewById(R.id.btn_add_con).performClick();
        assertEquals("All Fields Required", lastToast());    // no connection type picked yet
        // a device tells the spinner's listener of a pick with the picked row's view
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        try {
            ((Spinner) form.findViewById(R.id.spin_con_type)).setSelection(2);
            layout(form.getWindow().getDecorView());
            idle();
        } finally {
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
        ((EditText) form.findViewById(R.id.et_local_port)).setText(localPort + "a");
        form.findViewById(R.id.btn_add_con).performClick();
        assertEquals("Ports must be numbers", lastToast());
        ((EditText) form.findViewById(R.id.et_local_port)).setText(String.valueOf(localPort));
        form.findViewById(R.id.btn_add_con).performClick();
        assertTrue(!form.isShowing());
        ListView saved = add.findViewById(R.id.lv_con);
        layout(saved);
        assertTrue(texts(saved), texts(saved).contains("Metro CMS") && texts(saved).contains("VPN"));
        saved.getChildAt(0).findViewById(R.id.btn_select_con).performClick();
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(add).getResultCode());

        Shadows.shadowOf(home).receiveResult(addIntent, Activity.RESULT_OK, null);
        Intent beds = waitForStarted(home);
        assertTrue(beds.getBooleanExtra(SocketScreen.EXTRA_UDP_VIEW, false));
        SocketScreen screen = startWithService(beds, SocketScreen.class, UDPListenerService.class);
        ListView list = screen.findViewById(R.id.lv_monitors);
        waitFor("the CMS's monitors", () -> {
            layout(list);
            return texts(list).contains("Kiran Shah") && texts(list).contains("Lata Iyer");
        });
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent watch = waitForStarted(screen);
        assertEquals(2, watch.getByteExtra("monitor_num", (byte) 0));
        waitForDrawn(monitor(watch), "Lata Iyer", "HR|141|", "|88|");
        assertTrue(cms.streaming.containsValue(2));
    }

    private static int freeUdpPort() throws Exception {
        try (DatagramSocket s = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
            return s.getLocalPort();
        }
    }

    /**
     * The viewer sends advice from the HR box (an empty text is refused), sees it in the
     * sent list; the bedside gets it over the relay, reads and acknowledges it, and the message's
     * states change on the stand-in.
     */
    @Test
    public void adviceGoesFromTheViewerToTheBedsideAndIsAcknowledged() throws Exception {
        Store.User v = viewer();
        Store.Device d = device("ICU bed 4 monitor", v);
        CmsServer.Bed bed = new CmsServer.Bed(1, "P404", "Meera Das", "City Hospital");
        bed.hr = 132;
        BedsideUploader uploader = upload(d, bed);
        session("M", v.uuid, v.mob, "");
        RemoteSelection targets = start(new Intent(app, RemoteSelection.class), RemoteSelection.class);
        waitFor("target", () -> targets.targets.size() == 1);
        NewMonitorUI ui = watchFirstBed(pick(targets, 0));
        waitForDrawn(ui, "HR|132|");

        // a tap on the HR box opens the advice dialog with the canned HR advice
        float[] hr = paraBox(ui, 2);
        tap(ui, hr[0], hr[1]);
        Dialog advice = ShadowDialog.getLatestDialog();
        assertTrue(advice.isShowing());
        assertEquals("HR", AppVars.FOCUS_PARA);
        ListView canned = advice.findViewById(R.id.lv_adv);
        waitFor("canned advice", () -> canned.getAdapter() != null && canned.getAdapter().getCount() == 2);
        advice.findViewById(R.id.btn_adv_dialog_send).performClick();
        assertEquals("Text Field can not be empty", lastToast());
        layout(canned);
        canned.performItemClick(canned.getChildAt(1), 1, 1);
        assertEquals("Take a 12-lead ECG", ((EditText) advice.findViewById(R.id.et_advice)).getText().toString());
        advice.findViewById(R.id.btn_adv_dialog_send).performClick();
        waitFor("advice frame at the bedside", () -> !frames(uploader, 3, 3).isEmpty());
        assertTrue(!advice.isShowing());
        assertEquals("Message sent.", lastToast());
        Store.Message m = backend.store.messages.get(backend.store.messages.size() - 1);
        assertEquals(v.uuid, m.sendId);
        assertEquals(d.serial, m.recId);
        assertEquals("HR", m.focusPara);
        assertEquals("132", m.vitals.get("hr"));
        byte[] frame = frames(uploader, 3, 3).get(0);
        String text = new String(frame, 6, frame[5] & 0xFF, StandardCharsets.UTF_8);
        assertTrue(text, text.startsWith(m.id + "&-&" + v.name + "&-&") && text.endsWith("&-&HR&-&Take a 12-lead ECG"));

        // the message hint opens the sent list with the message's state
        tap(ui, NewMonitorUI.baseX[0] * NewMonitorUI.viewWidth(ui) - 2, 2);
        Dialog hint = ShadowDialog.getLatestDialog();
        assertEquals("Tap to view message info", ((TextView) hint.findViewById(R.id.txt_title)).getText().toString());
        hint.findViewById(R.id.btn_confirm_dialog).performClick();
        waitFor("sent list", () -> ShadowDialog.getLatestDialog() != hint);
        ListView sent = ShadowDialog.getLatestDialog().findViewById(R.id.lv_info);
        layout(sent);
        assertTrue(texts(sent), texts(sent).contains("Take a 12-lead ECG") && texts(sent).contains("Not delivered"));

        // One process stands for both phones: the viewer leaves first, and the bedside app
        // takes the stand-in uploader's place on the relay.
        ui.onBackPressed();
        monitors.get(0).pause().stop().destroy();
        stopServices();
        uploader.stop();
        session("S", d.uid, backend.store.userByUid(d.uid).mob, d.serial);
        AppVars.STREAM_FLAG = 1;    // as BTScreen sets it for the bedside monitor
        NewMonitorUI bedside = monitor(new Intent(app, NewMonitorUI.class));
        app.sendBroadcast(new Intent("bcr_connect_socket"));    // live streaming on (NewMonitorUI.startLive)
        waitFor("bedside on the relay", () -> !backend.relay.peers(d.serial, true).isEmpty());
        // the frame the viewer's app sent goes over the relay again, now to the bedside app
        WebSocketClient viewerSide = new WebSocketClient(new URI("wss://monitor.example/single-room-chat/chat/"
                + d.serial + "/" + v.uuid + "/D")) {
            @Override
            public void onOpen(ServerHandshake h) {
            }

            @Override
            public void onMessage(String s) {
            }

            @Override
            public void onClose(int c, String r, boolean remote) {
            }

            @Override
            public void onError(Exception e) {
            }
        };
        assertTrue(viewerSide.connectBlocking(10, TimeUnit.SECONDS));
        viewerSide.send(frame);
        waitFor("delivered", () -> m.delivered == 1);
        assertEquals(0, m.seen);
        viewerSide.close();

        // the advice icon opens the received messages: seen; pick the message and acknowledge it
        tap(bedside, NewMonitorUI.baseX[0] * NewMonitorUI.viewWidth(bedside) - 175 * NewMonitorUI.scale(bedside), 10);
        Dialog received = ShadowDialog.getLatestDialog();
        ListView rows = received.findViewById(R.id.lv_msg);
        layout(rows);
        assertTrue(texts(rows), texts(rows).contains("Take a 12-lead ECG") && texts(rows).contains(v.name));
        waitFor("seen", () -> m.seen == 1);
        assertEquals(0, m.ack);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        received.findViewById(R.id.btn_msg_ack).performClick();
        waitFor("acknowledged", () -> m.ack == 1 && !received.isShowing());
        assertEquals("Message acknowledged", lastToast());
    }

    /**
     * Trends for a viewer: the bedside kept trend records of HR 84 and then 118; the viewer logs in,
     * opens the bed, flings to Trends, which asks the bedside for the newest page over the relay,
     * and drags the cursor over both values.
     */
    @Test
    public void viewerSeesTheBedsideTrendsOverTheRelay() throws Exception {
        Store.User v = viewer();
        CmsServer.Bed bed = new CmsServer.Bed(1, "P909", "Nila Roy", "City Hospital");
        bed.hr = 84;
        BedsideUploader uploader = upload(device("ICU bed 9 monitor", v), bed);
        waitFor("a trend record of HR 84", () -> uploader.trend.size() >= 1);
        bed.hr = 118;
        RemoteSelection targets = start(login(v), RemoteSelection.class);
        waitFor("target", () -> targets.targets.size() == 1);
        NewMonitorUI ui = watchFirstBed(pick(targets, 0));
        waitForDrawn(ui, "HR|118|");
        waitFor("records of HR 118", () -> uploader.trend.size() >= 3);

        swipe(ui.waveView, 300, 40, 200, 4);
        Intent opened = waitForStarted(ui);
        assertEquals(Trends.class.getName(), opened.getComponent().getClassName());
        trends = Robolectric.buildActivity(Trends.class, opened).setup();
        Trends t = trends.get();
        View graph = t.trendSurfaceView;
        float y = graph.getHeight() * 0.3f;
        waitFor("the newest page asked for", () -> !frames(uploader, 5, 0x10).isEmpty());
        assertEquals(0, frames(uploader, 5, 0x10).get(0)[7]);
        // a page of a few records sits at the graph's right end, a column (about a pixel) each:
        // the cursor, which follows a finger put on it, is brought from the left to each of the
        // last columns in turn, once the values under it are shown (the screen may also reset its
        // "shown" flag after showing them, so, as a user would, after a second at the latest)
        long[] dragged = {0};
        int[] column = {0};
        Set<String> seen = new HashSet<>();
        waitFor("84 and 118 under the cursor", () -> {
            if (t.hasData || System.currentTimeMillis() - dragged[0] > 1000) {
                seen.add(((TextView) t.findViewById(R.id.tv_hr)).getText().toString());
                int x = (int) t.trendRects[0].right - column[0]++ % 10;
                swipe(graph, t.drawX, x - 30, y, 1);
                swipe(graph, t.drawX, x, y, 1);
                dragged[0] = System.currentTimeMillis();
            }
            return seen.contains("84") && seen.contains("118");
        });
    }
}
