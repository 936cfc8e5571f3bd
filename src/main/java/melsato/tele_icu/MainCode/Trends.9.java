/*
 * Holds the state and helpers of an Android activity that draws patient trend graphs and asks for
 * trend data over a socket link. loadScaleSettings reads scale limits and labels from
 * SharedPreferences into rectMatrix, modeCodes and shared AppVars fields, then calls
 * initTrendLabels. initTrendOffset and createTrendBitmap set up an offscreen bitmap and canvas,
 * and alignTrendStart sets where drawing starts inside trendRects[0]. sendTrendData clears
 * AppVars.TrendBuffer, broadcasts two request commands and restarts the timeout. Most state sits
 * in public fields, and the many static setters and getters let code outside the class read or
 * write a given instance's fields.
 */
package melsato.tele_icu.MainCode;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.TimePicker;

import melsato.tele_icu.Adapters.AdapterPdf;
import melsato.tele_icu.Interfaces.PdfPosition;
import melsato.tele_icu.ModelPatterns.ModelPdf;
import java.io.File;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class Trends extends AppCompatActivity implements View.OnClickListener, PdfPosition {
    /**
     * scaleX and scaleY are static, so every Trends instance shares one pair. changeGraphScaleX,
     * getGraphScaleX and getGraphScaleY read and write them without needing an instance.
     */
    public static float scaleX;
    public static float scaleY;
	public static final String logTag;
    public static String LBL_Co2, LBL_Temp, LBL_Co2_pdf, LBL_Temp_pdf;
    /**
     * sendTrendData splits this value into bytes 4 and 5 of each command. The first command
     * carries the value left from before the call, and the second carries a newly generated one.
     */
    public static int RANDOM_NUM;
    /**
     * Scale limits are kept as the raw strings read from SharedPreferences. loadScaleSettings
     * parses them into rectMatrix.
     */
    public static String HR_SCALE_UL, HR_SCALE_LL, SPO2_SCALE_UL, SPO2_SCALE_LL, IBP_LBL, SDM_SCALE_UL, SDM_SCALE_LL,
            BR_SCALE_UL, BR_SCALE_LL, TEMP_SCALE_UL, TEMP_SCALE_LL;
    /**
     * sendTrendData clears this static flag when it sends a new request. getPdfReady reads it.
     */
    public static boolean isPdfReady;
    public final int[][] colorsA = new int[][]{{10, 50, 130}, {250, 170, 250}};
    public final int[][] colorsB = new int[][]{{40, 60, 80}, {100, 100, 100}};
    public final int[][] colorsC = new int[][]{{0, 0, 0}, {120, 60, 40}};
    public final int[][] colorsD = new int[][]{{0, 10, 33}, {50, 45, 41}};
    public final int[][] colorsE = new int[][]{{30, 50, 91}, {122, 113, 105}};
    public final int[] barLimits;
    public final int[] barValues;
    public final int[] barMarks;
    public final int[] barSteps;
    /**
     * commandBuffer must hold at least eight bytes, because sendTrendData writes indices 0 through
     * 7.
     */
    public byte[] nibpData, commandBuffer;
    public TimePicker timePicker;
    public Timer commandTimer;
    public AdapterPdf pdfAdapter;
    public Bitmap trendBitmap;
    public Canvas backCanvas;
    public DateFormat dateFormat;
    /**
     * baseOffset is the x pixel where trend drawing starts. initTrendOffset sets it to chartLeft,
     * and alignTrendStart moves it right when the trend holds fewer samples than a full window.
     */
    public float baseOffset;
    public float lastTouchX, lastTouchY;
    public File trendDir, patientDir, pdfFile, trendFile;
    public InputStream pdfStream2, nibpInputStream;
    public TextView bedText, ageText, dateText2, brLabel2, secondValueText, hrValueLabel, detailText, sdmLabel,
            ibpLabel, firstValueText, hoursText, co2Label;
    public CheckBox bpCheckBox, ecgCheckBox, ibp2Check, brCheckBox, alarmCheckBox, etco2Check, ibp3Check, co2CheckBox,
            tempCheckBox2;
    public SharedPreferences prefs;
    public String dataPath, currentPagePath;
    public ArrayList<ModelPdf> pdfModels, generatedPdfs;
    public boolean ecgPausedB, hrPausedB, spo2PausedB, sdm2PausedB, brPausedB, co2PausedB, bpPausedB,
            tempPausedB, scrollEnabled, holdEnabled, gridVisible, markersVisible, timeSelected, labelsVisible,
            refreshPending, pdfMode;
    public Dialog co2Dialog, printDialog, progressDialog3, primaryDialog;
    /**
     * loadScaleSettings only appends to this list, in a fixed order, so the list must exist before
     * that call.
     */
    public List<Integer> modeCodes;
    /**
     * Each row holds one graph's limits, with [0] as the lower and [1] as the upper.
     * loadScaleSettings fills rows 0 to 4 (HR, SpO2, SDM, BR, temperature), so the array needs at
     * least five rows of two entries first.
     */
    public int[][] rectMatrix;
    /**
     * alignTrendStart uses trendRects[0] as the on-screen graph area, taking both its left edge
     * and its width.
     */
    public RectF[] trendRects;
    public int screenWidth, screenHeight, chartLeft;
    public int selectedRange, selectedGraph, selectedParam, refreshCounter;
    public int sampleCount, trendStart, trendEnd, markerStart, markerEnd, markerIndex, touchStartX, touchEndX;
    public int bytesRead, pdfWidth, pdfHeight, pageWidth, pageHeight, pageIndex, pageCount;
    public int startYear, startMonth, startDay, startHour, startMinute, endHour, endMinute;
    /**
     * The field is volatile, so a write made on one thread is seen by reads on other threads
     * without a lock.
     */
    public volatile boolean monitoringActive;

    // Static accessors for the activity's state
    public static int setSelectedGraph(Trends trends, int selectedGraph) {
        // Each static setter stores one value on the given instance and returns that same value.
        // This lets a caller assign and use it in one expression; for example, setSelectedGraph(t,
        // 2) stores 2 and also yields 2.
        trends.selectedGraph = selectedGraph;
        return selectedGraph;
    }

    public static int setSelectedParam(Trends trends, int selectedParam) {
        trends.selectedParam = selectedParam;
        return selectedParam;
    }

    public static TextView setCo2Label(Trends trends, TextView view) {
        trends.co2Label = view;
        return view;
    }

    public static TextView setBrLabel2(Trends trends, TextView view) {
        trends.brLabel2 = view;
        return view;
    }

    public static TextView setSecondValueText(Trends trends, TextView view) {
        trends.secondValueText = view;
        return view;
    }

    public static Bitmap getTrendBitmap(Trends trends) {
        // Returns the bitmap that backCanvas draws into, as set by createTrendBitmap.
        return trends.trendBitmap;
    }

    public static float getLastTouchX(Trends trends) {
        return trends.lastTouchX;
    }

    public static TextView setAgeText(Trends trends, TextView view) {
        trends.ageText = view;
        return view;
    }

    public static TextView setDateText2(Trends trends, TextView view) {
        trends.dateText2 = view;
        return view;
    }

    public static boolean setMarkersVisible(Trends trends, boolean value) {
        trends.markersVisible = value;
        return value;
    }

    public static boolean setGridVisible(Trends trends, boolean value) {
        trends.gridVisible = value;
        return value;
    }

    public static boolean setScrollEnabled(Trends trends, boolean value) {
        trends.scrollEnabled = value;
        return value;
    }

    public static int setStartHour(Trends trends, int value) {
        trends.startHour = value;
        return value;
    }

    public static int setStartMinute(Trends trends, int value) {
        trends.startMinute = value;
        return value;
    }

    public static int setEndHour(Trends trends, int value) {
        trends.endHour = value;
        return value;
    }

    public static int setEndMinute(Trends trends, int value) {
        trends.endMinute = value;
        return value;
    }

    public static int setBytesRead(Trends trends, int value) {
        trends.bytesRead = value;
        return value;
    }

    public static int setSampleCount(Trends trends, int value) {
        trends.sampleCount = value;
        return value;
    }

    public static int setMarkerStart(Trends trends, int value) {
        trends.markerStart = value;
        return value;
    }

    public static int setMarkerEnd(Trends trends, int value) {
        trends.markerEnd = value;
        return value;
    }

    public static int setTouchStartX(Trends trends, int value) {
        trends.touchStartX = value;
        return value;
    }

    public static int setTouchEndX(Trends trends, int value) {
        trends.touchEndX = value;
        return value;
    }

    public static int setMarkerIndex(Trends trends, int value) {
        trends.markerIndex = value;
        return value;
    }

    public static boolean setSdm2PausedB(Trends trends, boolean value) {
        trends.sdm2PausedB = value;
        return value;
    }

    public static int setTrendEnd(Trends trends, int value) {
        trends.trendEnd = value;
        return value;
    }

    public static boolean setCo2PausedB(Trends trends, boolean value) {
        trends.co2PausedB = value;
        return value;
    }

    public static TextView setFirstValueText(Trends trends, TextView view) {
        trends.firstValueText = view;
        return view;
    }

    public static TextView setHoursText(Trends trends, TextView view) {
        trends.hoursText = view;
        return view;
    }

    public static CheckBox setIbp3Check(Trends trends, CheckBox box) {
        trends.ibp3Check = box;
        return box;
    }

    public static CheckBox setBpCheckBox(Trends trends, CheckBox box) {
        trends.bpCheckBox = box;
        return box;
    }

    public static CheckBox setEcgCheckBox(Trends trends, CheckBox box) {
        trends.ecgCheckBox = box;
        return box;
    }

    public static TextView setHrValueLabel(Trends trends, TextView view) {
        trends.hrValueLabel = view;
        return view;
    }

    public static TextView setBedText(Trends trends, TextView view) {
        trends.bedText = view;
        return view;
    }

    public static boolean setLabelsVisible(Trends trends, boolean value) {
        trends.labelsVisible = value;
        return value;
    }

    public static boolean setMonitoringActive(Trends trends, boolean value) {
        trends.monitoringActive = value;
        return value;
    }

    public static float getGraphScaleX() {
        // Reads the static scale shared by all instances, so no Trends argument is needed.
        return scaleX;
    }

    public static int setStartMonth(Trends trends, int value) {
        trends.startMonth = value;
        return value;
    }

    public static int setStartDay(Trends trends, int value) {
        trends.startDay = value;
        return value;
    }

    public static int setTrendStart(Trends trends, int value) {
        trends.trendStart = value;
        return value;
    }

    public static void callDrawTrendLines(Trends trends, Canvas canvas) {
        // Lets code outside the class run drawTrendLines on a chosen instance against any canvas,
        // for example the offscreen backCanvas.
        trends.drawTrendLines(canvas);
    }

    public static TextView setIbpLabel(Trends trends, TextView view) {
        trends.ibpLabel = view;
        return view;
    }

    public static boolean setBpPausedB(Trends trends, boolean value) {
        trends.bpPausedB = value;
        return value;
    }

    public static CheckBox setEtco2Check(Trends trends, CheckBox box) {
        trends.etco2Check = box;
        return box;
    }

    public static boolean setTimeSelected(Trends trends, boolean value) {
        trends.timeSelected = value;
        return value;
    }

    public static boolean setEcgPausedB(Trends trends, boolean value) {
        trends.ecgPausedB = value;
        return value;
    }

    public static boolean setTempPausedB(Trends trends, boolean value) {
        trends.tempPausedB = value;
        return value;
    }

    public static CheckBox setIbp2Check(Trends trends, CheckBox box) {
        trends.ibp2Check = box;
        return box;
    }

    public static CheckBox setBrCheckBox(Trends trends, CheckBox box) {
        trends.brCheckBox = box;
        return box;
    }

    public static boolean getPdfReady() {
        // isPdfReady is static, so this returns one flag for all instances.
        return isPdfReady;
    }

    public static String getLogTag() {
        return logTag;
    }

    public static int setStartYear(Trends trends, int value) {
        trends.startYear = value;
        return value;
    }

    public static float getGraphScaleY() {
        return scaleY;
    }

    public static void callDrawTrends(Trends trends, Canvas canvas) {
        // Delegates to drawTrends on the given instance, so outside callers can choose which
        // canvas it paints.
        trends.drawTrends(canvas);
    }

    public static boolean setBrPausedB(Trends trends, boolean value) {
        trends.brPausedB = value;
        return value;
    }

    public static Dialog setPrintDialog(Trends trends, Dialog dialog) {
        trends.printDialog = dialog;
        return dialog;
    }

    public static Dialog setProgressDialog3(Trends trends, Dialog dialog) {
        trends.progressDialog3 = dialog;
        return dialog;
    }

    public static boolean setHrPausedB(Trends trends, boolean value) {
        trends.hrPausedB = value;
        return value;
    }

    public static int setRefreshCounter(Trends trends, int value) {
        trends.refreshCounter = value;
        return value;
    }

    public static int setPdfWidth(Trends trends, int value) {
        trends.pdfWidth = value;
        return value;
    }

    public static int setPdfHeight(Trends trends, int value) {
        trends.pdfHeight = value;
        return value;
    }

    public static boolean setSpo2PausedB(Trends trends, boolean value) {
        trends.spo2PausedB = value;
        return value;
    }

    public static boolean setRefreshPending(Trends trends, boolean value) {
        trends.refreshPending = value;
        return value;
    }

    public static int setPageIndex(Trends trends, int value) {
        trends.pageIndex = value;
        return value;
    }

    public static int setPageCount(Trends trends, int value) {
        trends.pageCount = value;
        return value;
    }

    public static float setLastTouchX(Trends trends, float value) {
        trends.lastTouchX = value;
        return value;
    }

    public static float setLastTouchY(Trends trends, float value) {
        trends.lastTouchY = value;
        return value;
    }

    public static CheckBox setTempCheckBox2(Trends trends, CheckBox box) {
        trends.tempCheckBox2 = box;
        return box;
    }

    public static CheckBox setAlarmCheckBox(Trends trends, CheckBox box) {
        trends.alarmCheckBox = box;
        return box;
    }

    public static int setPageWidth(Trends trends, int value) {
        trends.pageWidth = value;
        return value;
    }

    public static int setPageHeight(Trends trends, int value) {
        trends.pageHeight = value;
        return value;
    }

    public void createTrendBitmap() {
        // The bitmap is sized to the full default display and uses ARGB_8888, which is four bytes
        // per pixel, so a 1280 by 800 display takes about 4 MB. Each call replaces both the bitmap
        // and the canvas.
        trendBitmap = Bitmap.createBitmap(getWindowManager().getDefaultDisplay().getWidth(),
                getWindowManager().getDefaultDisplay().getHeight(), Bitmap.Config.ARGB_8888);
        // backCanvas wraps trendBitmap, so anything drawn on it shows up in the bitmap returned by
        // getTrendBitmap.
        backCanvas = new Canvas(trendBitmap);
    }

    public void initTrendOffset() {
        // The start offset goes back to the chart's left edge before the bitmap is rebuilt.
        // alignTrendStart can move it right later.
        baseOffset = chartLeft;
        createTrendBitmap();
    }

    // Resets the trend buffer and broadcasts the two trend request commands
    public void sendTrendData() {
        Log.e(logTag, "isSocketConnected-->" + AppVars.isSocketConnected);
        // When AppVars.isSocketConnected is false, nothing happens: the buffer is not reset,
        // nothing is broadcast and the timer is left alone.
        if (AppVars.isSocketConnected) {
            // A new zero-filled buffer replaces the old one. TrendFifoWrite is reset below, so
            // incoming samples are written from index 0 again.
            AppVars.TrendBuffer = new int[101920];
            Log.e(logTag, "ReachHere--> TrendBuffer-->Size-->" + AppVars.TrendBuffer.length + " TrendFifoWrite-->" + AppVars.TrendFifoWrite);
            Log.e(logTag, "SendCommand-->");

            AppVars.TrendFifoWrite = 0;

            // The first command is filled with fixed bytes at indices 0 to 3. The current
            // RANDOM_NUM follows as its high byte at index 4 and low byte at index 5.
            commandBuffer[0] = (byte) 0x33;
            commandBuffer[1] = (byte) 0xCC;
            commandBuffer[2] = (byte) 0x05;
            commandBuffer[3] = (byte) 0x11;
            commandBuffer[4] = (byte) (RANDOM_NUM >> 8);
            commandBuffer[5] = (byte) (RANDOM_NUM & 0xff);
            commandBuffer[6] = (byte) 0x00;

            // Both commands go out as broadcasts with action bcr_send_trend_data, with the byte
            // array under the extra intent_trend_data_array. Any receiver registered for that
            // action handles them.
            Intent intent = new Intent();
            intent.setAction("bcr_send_trend_data");
            intent.putExtra("intent_trend_data_array", commandBuffer);
            sendBroadcast(intent);

            // The new RANDOM_NUM is shifted left five bits, with SocketScreen.mnByte ORed into the
            // low bits. For example, generateRandom returning 100 with mnByte 3 gives 3200 | 3 =
            // 3203 (0x0C83), so bytes 4 and 5 become 0x0C and 0x83. Only bits 0 to 15 reach the
            // command.
            RANDOM_NUM = generateRandom();
            RANDOM_NUM = (RANDOM_NUM << 5) | SocketScreen.mnByte;
            Log.e(logTag + "RANDOM_NUM_Trend- ", RANDOM_NUM + "");
            // The second command reuses the same array, rewriting indices 0 to 6 and adding
            // AppVars.pageNum at index 7.
            commandBuffer[0] = (byte) 0x33;
            commandBuffer[1] = (byte) 0xCC;
            commandBuffer[2] = (byte) 0x05;
            commandBuffer[3] = (byte) 0x10;
            commandBuffer[4] = (byte) (RANDOM_NUM >> 8);
            commandBuffer[5] = (byte) (RANDOM_NUM & 0xff);
            commandBuffer[6] = 0x00;
            commandBuffer[7] = (byte) AppVars.pageNum;
            Log.e(logTag, "CommandBufferSize-->" + commandBuffer.length);

            Intent intent2 = new Intent();
            intent2.setAction("bcr_send_trend_data");
            intent2.putExtra("intent_trend_data_array", commandBuffer);
            sendBroadcast(intent2);

            // The PDF flag stays false until something sets it again after this request.
            isPdfReady = false;
            // Cancelling stops any tasks still scheduled on the previous timer, and purge drops
            // them from its queue. refreshCounter is then zeroed, so callTimeout starts counting
            // from zero.
            if (commandTimer != null) {
                commandTimer.cancel();
                commandTimer.purge();
            }
            refreshCounter = 0;
            callTimeout();
        }
    }

    public void alignTrendStart() {
/*This function determine that how much pixels is to occupy per one sample acc to current width of on - Screen Graph
and Set the start pixel position of trend graph */
        float perPixlWidth = trendRects[0].width() / AppVars.windowSize;
        long tSize = (PResolver.trendSize);
        // There are three cases. A trendSize of exactly 176 uses divisor 176, and any other
        // nonzero size below 181 uses divisor 180. Zero or anything from 181 up leaves baseOffset
        // as it was.
        if (tSize == 176)
        {
            // The trend size is rescaled to the window, rounded, and the unused samples times
            // pixels per sample are added to the left edge. With windowSize 180 and trendSize 176,
            // 176 × (180/176) = 180, so the offset equals the rect's left edge.
            baseOffset = (trendRects[0].left +
                    (((float) AppVars.windowSize -
                                    Math.round((PResolver.trendSize) * ((float) AppVars.windowSize / 176)))
                            * perPixlWidth));
        } else if (tSize < 181 && tSize != 0) {
            // With windowSize 180, trendSize 90 and 5 pixels per sample, 90 × (180/180) = 90 and
            // (180 − 90) × 5 = 450. Drawing starts 450 pixels right of the left edge, so the 90
            // samples fill the right half.
            baseOffset = (trendRects[0].left +
                    (((float) AppVars.windowSize -
                                    Math.round((PResolver.trendSize) * ((float) AppVars.windowSize / 180)))
                            * perPixlWidth));
        }
    }

    public static Dialog setCo2Dialog(Trends trends, Dialog dialog) {
        trends.co2Dialog = dialog;
        return dialog;
    }

    public static Dialog setPrimaryDialog(Trends trends, Dialog dialog) {
        trends.primaryDialog = dialog;
        return dialog;
    }

    public static InputStream setPdfStream2(Trends trends, InputStream stream) {
        trends.pdfStream2 = stream;
        return stream;
    }

    public static InputStream setNibpInputStream(Trends trends, InputStream stream) {
        trends.nibpInputStream = stream;
        return stream;
    }

    public static TimePicker setTimePicker(Trends trends, TimePicker timePicker) {
        trends.timePicker = timePicker;
        return timePicker;
    }

    public static TextView setSdmLabel(Trends trends, TextView view) {
        trends.sdmLabel = view;
        return view;
    }

    public static float changeGraphScaleX(float scaleX) {
        // Writes the static scaleX shared by all instances and returns the value passed in.
        Trends.scaleX = scaleX;
        return scaleX;
    }

    public void loadScaleSettings() {
        // ul = upper limit, ll = lower limit
        HR_SCALE_UL = prefs.getString("pref_hr_ul", "250");
        HR_SCALE_LL = prefs.getString("pref_hr_ll", "10");
        SPO2_SCALE_UL = prefs.getString("pref_spo2_ul", "100");
        SPO2_SCALE_LL = prefs.getString("pref_spo2_ll", "40");
        SDM_SCALE_UL = prefs.getString("pref_sdm_ul", "250");
        SDM_SCALE_LL = prefs.getString("pref_sdm_ll", "10");
        BR_SCALE_UL = prefs.getString("pref_br_ul", "120");
        BR_SCALE_LL = prefs.getString("pref_br_ll", "0");
        TEMP_SCALE_UL = prefs.getString("pref_temp_ul", "50");
        TEMP_SCALE_LL = prefs.getString("pref_temp_ll", "10");

        // The default "NiBP" matches the NIBP branch below, because the comparison ignores case.
        IBP_LBL = prefs.getString("pref_ibp_ll", "NiBP");
        LBL_Co2 = prefs.getString("pref_lbl_co2", "BR");//ICO2 //or BR //or ETCO2
        LBL_Temp = prefs.getString("pref_lbl_temp", "T1");//T2//T1

        // Each row gets its lower limit in [0] and upper limit in [1]. With the defaults, row 0
        // becomes 10 and 250, and row 1 becomes 40 and 100.
        rectMatrix[0][0] = Integer.valueOf(HR_SCALE_LL);
        rectMatrix[0][1] = Integer.valueOf(HR_SCALE_UL);

        rectMatrix[1][0] = Integer.valueOf(SPO2_SCALE_LL);
        rectMatrix[1][1] = Integer.valueOf(SPO2_SCALE_UL);

        rectMatrix[2][0] = Integer.valueOf(SDM_SCALE_LL);
        rectMatrix[2][1] = Integer.valueOf(SDM_SCALE_UL);

        rectMatrix[3][0] = Integer.valueOf(BR_SCALE_LL);
        rectMatrix[3][1] = Integer.valueOf(BR_SCALE_UL);

        // Temperature limits are stored multiplied by ten, so the defaults 10 and 50 become 100
        // and 500.
        rectMatrix[4][0] = Integer.valueOf(TEMP_SCALE_LL) * 10;
        rectMatrix[4][1] = Integer.valueOf(TEMP_SCALE_UL) * 10;

        // Codes are appended in a fixed order, with one code chosen from each label. With the
        // defaults, this block adds 1, 2, 11, 15, 19, 5, 3. A label that matches no branch adds
        // nothing for its slot, and the list is not cleared first.
        modeCodes.add(1);
        modeCodes.add(2);
        if (IBP_LBL.equalsIgnoreCase("IBP1")) {
            modeCodes.add(8);
        } else if (IBP_LBL.equalsIgnoreCase("IBP2")) {
            modeCodes.add(9);
        } else if (IBP_LBL.equalsIgnoreCase("IBP3")) {
            modeCodes.add(10);
        } else if (IBP_LBL.equalsIgnoreCase("NIBP")) {
            modeCodes.add(11);
        }
        modeCodes.add(15);
        modeCodes.add(19);
        if (LBL_Co2.equalsIgnoreCase("BR")) {
            modeCodes.add(5);
        } else if (LBL_Co2.equalsIgnoreCase("ETCO2")) {
            modeCodes.add(6);
        } else if (LBL_Co2.equalsIgnoreCase("ICO2")) {
            modeCodes.add(7);
        }
        if (LBL_Temp.equalsIgnoreCase("T1")) {
            modeCodes.add(3);
        } else if (LBL_Temp.equalsIgnoreCase("T2")) {
            modeCodes.add(4);
        }

// PDF scales
        AppVars.HR_SCALE_UL_pdf = (prefs.getString("pref_hr_ul", "250"));
        AppVars.HR_SCALE_LL_pdf = prefs.getString("pref_hr_ll", "10");
        AppVars.SPO2_SCALE_UL_pdf = prefs.getString("pref_spo2_ul", "100");
        AppVars.SPO2_SCALE_LL_pdf = prefs.getString("pref_spo2_ll", "40");
        AppVars.SDM_SCALE_UL_pdf = prefs.getString("pref_sdm_ul", "250");
        AppVars.SDM_SCALE_LL_pdf = prefs.getString("pref_sdm_ll", "10");
        AppVars.BR_SCALE_UL_pdf = prefs.getString("pref_br_ul", "120");
        AppVars.BR_SCALE_LL_pdf = prefs.getString("pref_br_ll", "0");
        AppVars.TEMP_SCALE_UL_pdf = prefs.getString("pref_temp_ul", "50");
        AppVars.TEMP_SCALE_LL_pdf = prefs.getString("pref_temp_ll", "10");

        AppVars.IBP_LBL_pdf = prefs.getString("pref_ibp_ll", "NIBP");
        LBL_Co2_pdf = prefs.getString("pref_lbl_co2", "BR");//ICO2 //or BR //or ETCO2
        LBL_Temp_pdf = prefs.getString("pref_lbl_temp", "T1");//T2//T1

        rectMatrix[0][0] = Integer.valueOf(AppVars.HR_SCALE_LL_pdf);
        rectMatrix[0][1] = Integer.valueOf(AppVars.HR_SCALE_UL_pdf);

        rectMatrix[1][0] = Integer.valueOf(AppVars.SPO2_SCALE_LL_pdf);
        rectMatrix[1][1] = Integer.valueOf(AppVars.SPO2_SCALE_UL_pdf);

        rectMatrix[2][0] = Integer.valueOf(AppVars.SDM_SCALE_LL_pdf);
        rectMatrix[2][1] = Integer.valueOf(AppVars.SDM_SCALE_UL_pdf);

        rectMatrix[3][0] = Integer.valueOf(AppVars.BR_SCALE_LL_pdf);
        rectMatrix[3][1] = Integer.valueOf(AppVars.BR_SCALE_UL_pdf);

        rectMatrix[4][0] = Integer.valueOf(AppVars.TEMP_SCALE_LL_pdf) * 10;
        rectMatrix[4][1] = Integer.valueOf(AppVars.TEMP_SCALE_UL_pdf) * 10;

        Log.e(logTag, "HR_PDF getScale_HR_SCALE_UL_pdf--> " + AppVars.HR_SCALE_UL_pdf + " HR_SCALE_LL_pdf-> " + AppVars.HR_SCALE_LL_pdf);

        // These codes are appended after the ones added above. With the defaults, one full call
        // leaves the sequence 1, 2, 11, 15, 19, 5, 3 in the list twice.
        modeCodes.add(1);
        modeCodes.add(2);
        if (AppVars.IBP_LBL_pdf.equalsIgnoreCase("IBP1")) {
            modeCodes.add(8);
        } else if (AppVars.IBP_LBL_pdf.equalsIgnoreCase("IBP2")) {
            modeCodes.add(9);
        } else if (AppVars.IBP_LBL_pdf.equalsIgnoreCase("IBP3")) {
            modeCodes.add(10);
        } else if (AppVars.IBP_LBL_pdf.equalsIgnoreCase("NIBP")) {
            // The default "NIBP" here and "NiBP" above both reach code 11, since equalsIgnoreCase
            // ignores case.
            modeCodes.add(11);
        }
        modeCodes.add(15);
        modeCodes.add(19);
        if (LBL_Co2_pdf.equalsIgnoreCase("BR")) {
            modeCodes.add(5);
        } else if (LBL_Co2.equalsIgnoreCase("ETCO2")) {
            modeCodes.add(6);
        } else if (LBL_Co2_pdf.equalsIgnoreCase("ICO2")) {
            modeCodes.add(7);
        }
        if (LBL_Temp_pdf.equalsIgnoreCase("T1")) {
            modeCodes.add(3);
        } else if (LBL_Temp_pdf.equalsIgnoreCase("T2")) {
            modeCodes.add(4);
        }

        // initTrendLabels runs last, after every label and limit above has been set.
        initTrendLabels();
    }

    public static TextView setDetailText(Trends trends, TextView view) {
        trends.detailText = view;
        return view;
    }

    public static CheckBox setCo2CheckBox(Trends trends, CheckBox box) {
        trends.co2CheckBox = box;
        return box;
    }

    public static byte[] setNibpData(Trends trends, byte[] data) {
        // Stores the array reference on the instance and returns the same reference to the caller.
        trends.nibpData = data;
        return data;
    }
}
