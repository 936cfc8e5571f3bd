/*
 * Two checks on the live monitor. The first feeds the screen from a MonitorStandin reporting HR 64
 * and SpO2 95, then samples what the screen has drawn until every box, value and wave has shown
 * up. The second calls PResolver's byte-by-byte parsers directly, after lending them copies of
 * NewMonitorUI's static arrays; the originals are put back in a finally block.
 */
package melsato.tele_icu;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;

import melsato.standin.HostSurfaceView;
import melsato.standin.MonitorStandin;
import melsato.tele_icu.MainCode.AppCons;
import melsato.tele_icu.MainCode.AppVars;
import melsato.tele_icu.MainCode.NewMonitorUI;
import melsato.tele_icu.MainCode.PResolver;
import melsato.tele_icu.Services.BluetoothConnectionService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The live monitor screen opens the way BTScreen opens it (STREAM_FLAG 1, a logged-in
 * device session, the monitor linked and its bytes arriving) and draws its parameter boxes and waves.
 */
public class MonitorTest extends AppTest {

    /**
     * Set only by the drawing test; close() checks each of these fields for null, because the
     * resolver test sets none of them.
     */
    private MonitorStandin monitor;

    private ServiceController<BluetoothConnectionService> link;

    private ActivityController<NewMonitorUI> screen;

    /**
     * Runs after each test and tears down in reverse order of creation: the screen, then the
     * Bluetooth link, then the monitor.
     */
    @After
    public void close() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        if (link != null) {
            link.destroy();
        }
        if (monitor != null) {
            monitor.detach();
        }
    }

    @Test
    public void monitorScreenDrawsItsParameterBoxesAndWaves() throws Exception {
        // Taking nanoTime mod 100000 gives each run its own serial, such as "MON4821".
        String serial = "MON" + System.nanoTime() % 100000;
        app.getSharedPreferences("clarity_preferences", 0).edit().clear()
                .putString("pref_login_type", "S").putString("pref_user_id", "41")
                .putString("pref_mob_verified", "Y").putString("pref_device_serial", serial).commit();
        monitor = MonitorStandin.attach(serial).hr(64).spo2(95);
        link = Robolectric.buildService(BluetoothConnectionService.class).create();
        link.get().connect(monitor.address);
        // The screen is opened only after the link has queued some of the monitor's bytes.
        waitFor("the monitor's bytes", () -> AppVars.BTFifoDue > 0);
        AppVars.STREAM_FLAG = 1;

        screen = Robolectric.buildActivity(NewMonitorUI.class, new Intent(app, NewMonitorUI.class)).setup();
        NewMonitorUI ui = screen.get();
        StringBuilder texts = new StringBuilder();
        // One-element arrays let the polling lambda add to its counts across calls, since it can
        // capture only effectively final locals.
        int[] boxes = new int[1], waveLines = new int[1];
        waitFor("boxes and waves drawn", () -> {
            // Holding operationLock makes reading and then clearing the canvas history a single
            // step for any other code that takes the same lock.
            AppVars.operationLock.lock();
            try {
                // the boxes are filled and framed on the wave layer, under the values drawn there
                ShadowCanvas waveLayer = Shadows.shadowOf(ui.mainCanvas);
                boxes[0] += waveLayer.getRectPaintHistoryCount();
                for (int i = 0; i < waveLayer.getTextHistoryCount(); i++) {
                    texts.append(waveLayer.getDrawnTextEvent(i).text).append('|');
                }
                for (int i = 0; i < waveLayer.getLinePaintHistoryCount(); i++) {
                    // wave traces run below the boxes (portrait: the lower half)
                    if (waveLayer.getDrawnLine(i).startY > NewMonitorUI.getTopBoundary(ui)) {
                        waveLines[0]++;
                    }
                }
                // Clearing the history after each poll means later polls count only new draws; the
                // running totals are kept in boxes, waveLines and texts.
                waveLayer.resetCanvasHistory();
            } finally {
                AppVars.operationLock.unlock();
            }
            // The wait ends when there are at least two rect paints per parameter, more than 100
            // lines below the top boundary, the texts "HR|64|" and "|95|", and a frame on the
            // surface view.
            return boxes[0] >= 2 * AppCons.TOTAL_PARA && waveLines[0] > 100 && texts.indexOf("HR|64|") >= 0
                    && texts.indexOf("|95|") >= 0 && ((HostSurfaceView) Shadow.extract(ui.waveView)).getLastFrame() != null;
        });
        for (String box : new String[]{"SPO2", "NIBP", "IBP1", "RESP", "TEMP"}) {
            assertTrue(box + " box in " + texts, texts.indexOf("|" + box + "|") >= 0);
        }
    }

    /**
     * The resolver's monitor paths: the temperature block comes in tenths of a degree, one byte a
     * step, and patient text is written by step even where the stored patient is short.
     */
    @Test
    public void resolverShowsTemperatureInDegreesAndTakesPatientTextAfterAShortStoredPatient() {
        // The stored patient name has only four characters, which is the short patient that the
        // second half of the test relies on.
        app.getSharedPreferences("clarity_preferences", 0).edit().clear().putString("pref_pt_name", "Ravi").commit();
        app.getSharedPreferences("monitor_setting_preferences", 0).edit().clear().commit();
        // the screen's shared values are lent to this resolver and given back afterwards
        String[] shown = NewMonitorUI.paraCentre, limits = NewMonitorUI.SAVED_LIMITS;
        int[] alarms = NewMonitorUI.CURRENT_ALARMS;
        NewMonitorUI.paraCentre = shown.clone();
        NewMonitorUI.CURRENT_ALARMS = new int[alarms.length];
        NewMonitorUI.SAVED_LIMITS = new String[limits.length];
        NewMonitorUI.SAVED_LIMITS[18] = NewMonitorUI.SAVED_LIMITS[20] = "39";
        NewMonitorUI.SAVED_LIMITS[19] = NewMonitorUI.SAVED_LIMITS[21] = "35";
        PResolver resolver = new PResolver(app);
        // 367 is split low byte first: 367 & 0xFF is 111 and 367 >> 8 is 1, so 111 + 1 × 256 = 367
        // tenths, or 36.7.
        int[] block = {367 & 0xFF, 367 >> 8, 0, 0, 0, 0};
        try {
            // Each call passes one byte, with centreStep set to that byte's position in the block.
            for (int step = 0; step <= 5; step++) {
                resolver.centreStep = step;
                resolver.updateTempDisplay(0, new int[]{block[step]});
            }
            assertEquals("36.7", NewMonitorUI.paraCentre[27]);
            assertEquals(0, NewMonitorUI.CURRENT_ALARMS[11]);
            // Resetting the value to "---" means the pair parser, stepped by ecgStep, has to write
            // 36.7 again on its own.
            NewMonitorUI.paraCentre[27] = "---";
            for (int step = 0; step <= 5; step++) {
                resolver.ecgStep = step;
                resolver.updateTempPairDisplay(0, new int[]{block[step]});
            }
            assertEquals("36.7", NewMonitorUI.paraCentre[27]);
        } finally {
            NewMonitorUI.paraCentre = shown;
            NewMonitorUI.SAVED_LIMITS = limits;
            NewMonitorUI.CURRENT_ALARMS = alarms;
        }

        resolver.loadPatientInfo();
        // Steps 3 to 21 run past the end of the four-character stored name, yet each step still
        // writes.
        for (int step = 3; step <= 21; step++) {
            resolver.ecgStep = step;
            resolver.parsePatientInfo(0, new int[]{'A'});
        }
        assertEquals(77, PResolver.genderByte[0]);
    }
}
