/*
 * Holds the state of an Android activity that draws labelled trend rows and builds PDF documents.
 * It declares index constants, the label and scale-text arrays they index, fractional layout
 * values for bars, rows and ticks, and many per-instance views, paints, bitmaps, streams, dialogs,
 * timers and broadcast receivers. The label text covers Hr, Spo2, S/D/M, BR/ET/I, T1/T2 and a
 * MINUTES date row. Most shared state is public static, so every instance of the activity, and any
 * other class, reads and writes the same labels, scales and flags for the life of the process.
 *
 * Holds the state of an Android screen that draws trend data and builds PDF pages from it: paints,
 * check boxes, text views, dialogs, timers, buffers and counters all live in public mutable
 * fields. The constructor fills fixed lookup tables and default values, and builds several
 * broadcast receivers that open or dismiss the screen's dialogs when a broadcast arrives. The many
 * static getters take a Trends instance and return one of its fields, so other classes read this
 * shared state through them. The dialogs must be created before any receiver runs, because the
 * receivers call isShowing on them directly.
 *
 * Holds the screen and drawing state for a patient trend report and supplies its helper steps: it
 * fills the ECG lead, sweep speed and gain option lists, shows the recharge and
 * subscription-expired dialogs, and sends app broadcasts while registering receivers for the same
 * actions. It reads fixed-width patient log records from each per-id folder on external storage
 * into pdfModels. A once-a-second Timer polls getPdfReady() and gives up after a set number of
 * ticks. Fields such as context, sessionManager, commandTimer, checkDialog, the three option lists
 * and pdfDocument2 must be set before the methods that use them are called, since none of those
 * methods checks them for null.
 *
 * An activity that decodes stored patient monitoring data and writes ECG pages out as PDF files.
 * `extractTrendPara1` turns one raw parameter record (`rawParams`) into display values: it fills
 * `lowerBounds` and one column of the static `pdftempTrendPara` table. `fetNibpTimManagData` reads
 * `nbp.dat` for the selected patient as fixed-size packets, builds date and time strings from each
 * packet, and fills two spinner adapters through hash maps. The two finish methods build a folder
 * path on external storage, write `pdfDocument2` to a named file, record that file in
 * `generatedPdfs`, and close the document. `pdfModels` must be set first, since all of these
 * methods read the selected patient through `pdfModels.get(patientIndex)`; `context` and
 * `sessionManager` must also be set before the methods that use them.
 *
 * Builds ECG report pages for an Android PdfDocument, shows a searchable dialog listing stored
 * PDFs, checks storage write permission and handles leaving the screen while PDF work is running.
 * initEcgPdfPage draws a header, a frame and a millimetre grid onto a new page of pdfDocument2, so
 * that document, the paints, the item lists, patientIndex and pixelsPerMm must all be set before
 * it is called. The static AppVars flag RecobroCheckRunningPdf links page generation, the title
 * click handlers and the back-button guard. Callers receive the page still open and must finish it
 * themselves.
 *
 * Handles the Trends screen's button clicks for four settings dialogs: the trend scale range, the
 * pressure source (IBP1/IBP2/IBP3/NiBP), the BR/CO2 label and the temperature channel. Each
 * confirm button finds the first checked option, sets the static label fields and their AppVars
 * PDF copies, writes a code into modeCodes and the SessionManagment store, saves the label through
 * prefsEditor, and then runs initTrendOffset, sets AppVars.RedrawTrends and runs updateTrendLabels
 * before dismissing its dialog. Scale changes copy the selected ModelScales limits into the
 * rectMatrix row chosen by rowIndex. The dialogs, buttons, checkboxes, prefsEditor,
 * sessionManager, modeCodes and scaleModels must all be set up before any click arrives, or these
 * handlers throw NullPointerException.
 *
 * Sets up the trend screen. It binds the vital-sign text views and loads resource colors into a
 * shared per-trend color table. It then builds the Paints, full-screen bitmaps with their
 * canvases, and scaled icons, and finally adds a TrendSurface to the content layout. Static fields
 * (displayScale, baseTextSize, trendColor, hashTimeUL) and AppVars flags carry state between this
 * activity and other code. The AppVars flags decide whether trend data is requested through
 * PResolver by page number or through sendTrendData. Stored session settings pick the NIBP/IBP,
 * BR/EtCO2 and temperature mode codes and colors, and this must happen before the surface is
 * created.
 *
 * Displays trend data and exports it as PDF reports, keeping most shared state in static AppVars
 * fields and SessionManagment. onStart registers broadcast receivers and onDestroy unregisters
 * them, and both use the same home-care flag to decide which receivers are involved. setTimer runs
 * a periodic task that refreshes page 0: every 10 s through the resolver in Recobro mode, or every
 * 60 s by sending a trend request otherwise. timerTaskSecond ticks once a second to advance shared
 * counters and, in home-care mode, to count down offline time and open recharge or session
 * dialogs. The remaining helpers toggle label visibility, open the finished PDF and convert raw
 * position bytes into scaled values.
 *
 * Holds the state and helpers of an Android activity that draws patient trend graphs and asks for
 * trend data over a socket link. loadScaleSettings reads scale limits and labels from
 * SharedPreferences into rectMatrix, modeCodes and shared AppVars fields, then calls
 * updateTrendLabels. initTrendOffset and createTrendBitmap set up an offscreen bitmap and canvas,
 * and alignTrendStart sets where drawing starts inside trendRects[0]. sendTrendData clears
 * AppVars.TrendBuffer, broadcasts two request commands and restarts the timeout. Most state sits
 * in public fields, and the many static setters and getters let code outside the class read or
 * write a given instance's fields.
 *
 * Draws patient trend charts and reads values back from them. drawTrendLines walks the sample
 * columns of the shared AppVars.tempTrendPara table, scales each value between its row's scale
 * limits and draws vertical segments on backCanvas, moving the shared x position baseOffset one
 * step per column. drawCursorAndValues turns the cursor's x position into a sample column and
 * writes the readings for that column to the value TextViews on the UI thread. modeCodes gives
 * each chart row its first table index, and the IBP, BR/CO2 and temperature rows read nearby
 * indices for their extra curves. resetTrendBuffers reallocates the shared tables before new data
 * is read, and updateTrendLabels rebuilds the label arrays used by the chart and its PDF layout.
 *
 * Builds and shows the PDF export dialog for trend, ECG and NIBP trend reports, setting up every
 * control before the dialog appears. showCreatePdfDialog first reads nbp.dat under
 * AppCons.trendPath to get a record count, decodes record fields into ModelTimePdf entries keyed
 * by time and date strings, and fills the four start/end spinners from them. It then binds the
 * lead, orientation and duration check boxes, whose listeners write into AppVars statics,
 * SessionManagment flags and this activity's fields. The SessionManagment mode flags decide which
 * option panel is shown. The create button reads those same flags to start one or more background
 * tasks, and the update button opens the generated file.
 *
 * Draws a patient trend screen onto a Canvas and filters the list of patient PDFs shown by the
 * adapter. drawTrends first reads the shared AppVars date buffer to set the time-axis range. It
 * then picks channel headings from BrCo2Mode and TempCh and rebuilds the trendCentre label table
 * that every later step indexes. Labels are placed from the barLimits records, reference lines use
 * scale limits parsed from the table, and a tick ruler and header complete the frame. Horizontal
 * positions scale with lastY and vertical ones with lastX, while layoutMode chooses between two
 * placement sets. resetTrendBuffers reallocates the shared buffers that drawTrends reads.
 *
 * Checks this device's subscription with a server and runs two settings dialogs for the trends
 * screen. CheckDeviceTask reads the stored serial on the UI thread and posts it as a multipart
 * form on a worker thread. It parses the JSON reply into static AppVars fields, then back on the
 * UI thread uses the days, hours and minutes left to raise a recharge dialog or end the session.
 * GestureListener holds the scale-list click handler and builds two dialogs whose checkboxes act
 * as one-of-many groups. Each choice writes a code into modeCodes and persists it through the
 * session manager, and both dialogs send their button clicks to this activity's onClick.
 *
 * Handles touch gestures on an activity's trend chart and builds a dialog for picking the
 * temperature channel. A GestureListener turns horizontal scrolls inside a vertical band into a
 * clamped chart position. A strong rightward fling closes the activity and stops its timers. A
 * double tap on the left or right page control loads another trend page, through resolver or
 * through sendTrendData. Paging state lives in static AppVars fields (pageNum, pagNumTotal,
 * numberCountPages, showLoading), which the double-tap handler rewrites and then calls
 * resetTrendBuffers before requesting the new page. The dialog keeps its three check boxes
 * mutually exclusive and mirrors the choice into AppVars.TempCh.
 *
 * Shows patient trend graphs and turns taps on them into actions. The nested gesture listener
 * tests each tap against five stacked wave rows, using per-row scale factors, bar heights, column
 * offsets and widths. A hit can open a scale dialog for that row, run a row-specific action, or,
 * when nothing was handled, page the trend data up or down. Paging changes the shared static
 * counters in AppVars (pageNum, numberCountPages, MaxTrPageNum) and calls resetTrendBuffers. It
 * then asks for the new page through resolver in Recobro mode, or through sendTrendData otherwise.
 * The scale dialog rebuilds scaleModels from three-column preset tables and ticks the preset that
 * equals the stored PDF limits.
 *
 * Draws a five-panel trend chart on a SurfaceView from a background thread, repainting only when
 * shared AppVars flags ask for it. TrendSurface works out panel rectangles and chart bounds in
 * onSizeChanged from the view size and orientation. Its run() loop consumes one-shot flags set
 * elsewhere (InitCanvas, InitCanvasDrawWave, RedrawTrends, TrendNA) and also reacts to
 * isArrayFull. It repaints while holding AppVars.operationLock. startThread sets the running flag
 * before launching the loop, and stopThread clears it and waits for the thread. Page counters in
 * AppVars are shared with other code and are adjusted here as the trend file grows or a page timer
 * expires.
 *
 * Builds a one-page NIBP trend table as a PDF from a patient's nbp.dat file and saves it to
 * external storage. CreateNibpSmry runs this in the background. It reads the whole file, splits it
 * into fixed-size records and decodes each one into pressure, heart-rate, flag and timestamp
 * values. It then draws each record as one row of a six-column table and writes the page to a
 * per-patient folder. Decoded values pass through the activity's public fields and the shared
 * AppVars.buffnibpsmry buffer, so pdfModels and ptIndx must be set before the task is executed.
 *
 * Renders stored ECG trend records into a multi-page PDF from a background task. doInBackground
 * reads one file of fixed-size records into dataBuffer and draws a dotted grid onto a bitmap. For
 * each record it copies a 48-byte header, plots the chosen wave as vertical strokes along rows,
 * writes the vitals when a row fills, and overlays an averaged complex and patient details. Ten
 * rows fill a page, after which a new page starts and its grid is redrawn. Drawing state lives in
 * activity fields, so bandPaint, labelPaint, wavePaint, blueDotPaint, headerBuffer and pdfModels
 * must be ready before the task runs.
 *
 * Builds a one-page trend report PDF on a background thread from the trend arrays in AppVars. The
 * report has five stacked chart boxes with channel labels, right-hand value scales, a minute axis,
 * a patient header and a footer, and each sample column is drawn as short vertical marks. The file
 * is then written to a per-patient folder on external storage. The Activity fields hold the
 * paints, the label-layout tables, the patient models and the page counters that the inner task
 * reads and updates. onPreExecute resets the ready flags and shows progress, doInBackground draws
 * and saves the page, and onPostExecute hands the result to the viewer.
 *
 * Renders a patient's stored trend recording into a multi-page PDF from a background task owned by
 * the Trends activity. onPreExecute sets flags and shows a progress sheet on the UI thread.
 * doInBackground reads the patient's td.dat sample rows and date.dat timestamp text, then draws
 * one page per trend window. Each page gets five stacked plot bands, scale labels, a header and a
 * footer, and the PDF file is rewritten after each page. onPostExecute dismisses the sheet and
 * opens the result. The activity's fields hold the paints, layout tables and buffers the task
 * shares: rawParams and pdftempTrendPara carry sample values from the file to the traces,
 * pdfModels.get(patientCount) supplies paths and patient details, and page progress reaches the
 * views through runOnUiThread because drawing runs off the main thread.
 */
package melsato.tele_icu.MainCode;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.pdf.PdfDocument;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import melsato.tele_icu.Adapters.AdapterPdf;
import melsato.tele_icu.Adapters.ListAdapterScale;
import melsato.tele_icu.Interfaces.PdfPosition;
import melsato.tele_icu.ModelPatterns.ModelEcgItemsPdf;
import melsato.tele_icu.ModelPatterns.ModelPdf;
import melsato.tele_icu.ModelPatterns.ModelScales;
import melsato.tele_icu.ModelPatterns.ModelTimePdf;
import melsato.tele_icu.ModelPatterns.ModelTimeSelector;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import android.content.Intent;
import android.util.Log;
import android.widget.AdapterView;
import android.widget.Toast;
import melsato.tele_icu.Utilities.CheckNetwork;
import java.text.SimpleDateFormat;
import java.util.TreeMap;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.RequiresApi;
import melsato.tele_icu.R;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import com.crashlytics.android.Crashlytics;
import java.io.FileReader;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.DashPathEffect;
import android.graphics.LightingColorFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import io.fabric.sdk.android.Fabric;
import android.content.ActivityNotFoundException;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.widget.ProgressBar;
import java.text.ParseException;
import java.lang.reflect.Array;
import android.annotation.SuppressLint;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import melsato.tele_icu.Adapters.SpinnerEcgAdapter;
import melsato.tele_icu.Adapters.SpinnerStecgAmplitud;
import melsato.tele_icu.Adapters.SpinnerSweepSpeed;
import android.os.AsyncTask;
import android.support.v7.widget.CardView;
import melsato.tele_icu.Utilities.MultipartUtility;
import org.json.JSONException;
import org.json.JSONObject;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.annotation.TargetApi;

/**
 * Implementing View.OnClickListener means one onClick method on this activity handles every view
 * that registers it as listener, so that method must tell its sources apart, for example by view
 * id; the activity itself also serves as the PdfPosition callback target.
 *
 * One instance carries all the state that the drawing, PDF and dialog code shares. Most fields are
 * assigned only outside the constructor, so until then they hold Java defaults (null, 0 or false).
 * The static getters below read them.
 *
 * Serves as the activity and as its own click listener, and implements PdfPosition, so it can be
 * passed wherever that interface is expected.
 *
 * Implements PdfPosition, so a chosen PDF index arrives through positionPdf and is kept in AppVars
 * for other code to read.
 *
 * Chart state lives in instance fields, while colours, labels, scales and trendActive are static
 * and shared by every instance.
 *
 * Activity that hosts the PDF export dialog and also acts as click listener and PdfPosition
 * callback. Many public fields here are shared with the dialog's anonymous listeners, which also
 * reach other values through static Trends methods that take the activity as their first argument.
 *
 * Holds the state that the inner task and listener reach through Trends.this, so the fields below
 * are set by the activity and read or changed by those inner classes.
 *
 * Temperature settings dialog and gesture handling (double tap, fling and scroll) for the trend graph.
 *
 * Hosts the PDF trend export; its public fields hold both drawing resources and the most recent
 * decoded record, and the inner task reads and overwrites them.
 *
 * Activity that owns the fields read and written by the inner PDF task; the task reaches its other
 * state through static accessors that take the activity as their first argument.
 *
 * Implements PdfPosition and View.OnClickListener. Most of its public fields are shared state for
 * the PDF task below, which reads them through Trends.this and the static accessor methods.
 *
 * Activity that owns the trend PDF state; the fields below are shared between the activity and its
 * CreatePdfFile task, so the task reads and mutates them directly rather than through parameters.
 */
public class Trends extends AppCompatActivity implements View.OnClickListener, PdfPosition {
    // Indices into trendCentre / trendCentrepdf
    public static final int BR_BR = 13;
    /**
     * Each parameter takes a consecutive run of slots: upper scale, then its label or labels, then
     * lower scale. HR uses 0..2, SPO2 3..5, the pressure group 6..11 with S, D and M between its
     * limits, BR 12..16 with ET and I, temperature 17..20, and the date row 21..23. Those 24 slots
     * match the 24 entries of trendCentre.
     */
    public static final int BR_ETCO2 = 14;
    public static final int BR_ICO2 = 15;
    public static final int BR_LL = 16;
    public static final int BR_UL = 12;
    public static final int DATE_LBL = 22;
    public static final int DATE_LL = 23;
    public static final int DATE_UL = 21;
    public static final int HR_LBL = 1;
    public static final int HR_LL = 2;
    public static final int HR_UL = 0;
    public static final int IPB_LBL = 7;
    public static final int SDM_D = 9;
    public static final int SDM_LL = 11;
    public static final int SDM_M = 10;
    public static final int SDM_S = 8;
    public static final int SDM_UL = 6;
    public static final int SPO2_LBL = 4;
    public static final int SPO2_LL = 5;
    public static final int SPO2_UL = 3;
    public static final int TEMP_LL = 20;
    public static final int TEMP_T1_LBL = 18;
    public static final int TEMP_T2_LBL = 19;
    public static final int TEMP_UL = 17;

    // Wave channel indices
    public static final int WAVE_BR = 6;
    /**
     * Channel numbers form a separate space from the label indices above, running 0 to 10 with one
     * slot per channel. WAVE_BR is 6 while BR_BR is 13, so passing one kind where the other is
     * expected reads the wrong slot.
     */
    public static final int WAVE_D = 4;
    public static final int WAVE_ET = 7;
    public static final int WAVE_HR = 0;
    public static final int WAVE_I = 8;
    public static final int WAVE_IBP1 = 2;
    public static final int WAVE_M = 5;
    public static final int WAVE_S = 3;
    public static final int WAVE_SPO2 = 1;
    public static final int WAVE_T1 = 9;
    public static final int WAVE_T2 = 10;

    /**
     * Static and not assigned here, so it stays null until some code creates the map; a get or put
     * before that throws NullPointerException.
     * Static map that onCreate replaces with an empty one, so entries from an earlier instance of
     * this screen do not survive a new creation.
     */
    public static HashMap<String, ModelTimeSelector> hashTimeUL;
    public static float rowWidthPpt;
    /**
     * Text size used by most paints, equal to displayScale*12. A scale of 3.0 gives 36.
     */
    public static float baseTextSize;
    public static String pdftempTrendDate;
    /**
     * These colour arrays are also null until assigned, and whoever creates them decides their
     * lengths.
     * trendColor holds six colors, with index 4 overwritten by the temperature setting.
     * trendColorInd indexes all six, and trendColorIndPdf indexes only the first five.
     * Colour for each chart row, indexed like trendRects; updateTrendLabels overwrites entry 4,
     * the temperature row.
     */
    public static int[] trendColor;
    /**
     * A label with no named heading color takes trendColor[trendColorInd[column]], so
     * trendColorInd maps a column or row index to a palette slot.
     * Per-channel index into the six-colour array built in doInBackground, read with the channel
     * number taken from channelOrder.
     */
    public static int[] trendColorInd;
    /**
     * Per-chart index into the same six-colour array, used to colour the right-hand scale labels
     * of chart k.
     */
    public static int[] trendColorIndPdf;
    /**
     * The array holds seven fractions. The first six are 0.138 apart (0.0 to 0.69), and the last
     * step, to 0.82, is 0.13. Being final fixes only the array reference, so any class can still
     * overwrite the elements.
     * Each entry is a fraction of lastY added to leftMargin to place one ruler tick; entry i is
     * labelled 35-(i+1)*5, so entry 0 reads -30 and entry 6 reads 0.
     */
    public static final float[] tickFractions = new float[]{0.0f, 0.138f, 0.276f, 0.414f, 0.552f, 0.69f, 0.82f};
    /**
     * getSimpleName() yields "Trends", the class name without its package, and follows the class
     * if it is renamed.
     * Tag used for every Log call in createPdfList and for the log line written on each timeout
     * tick.
     * Tag used by every log call in this activity.
     */
    public static final String logTag = Trends.class.getSimpleName(); //Debug tag
    /**
     * Sixteen distinct values between 1 and 18, with 11 and 15 absent. As a public static
     * non-final array, any class can replace it or change its entries, and every reader sees the
     * change.
     */
    public static int[] WaveInd = {1, 2, 8, 12, 16, 9, 13, 17, 10, 14, 18, 5, 6, 7, 3, 4};
    /**
     * These strings are only initial text. Assigning one later does not update any array that
     * copied its reference earlier.
     * Static labels are shared with other code and survive across activity instances; the _pdf
     * fields are kept in step so exported reports use the same text as the screen.
     * Must be non-null and one of "BR", "ETCO2" or "ICO2" for the ETCO2 dialog to preselect a box;
     * any other value leaves the boxes at their layout defaults and modeCodes untouched.
     */
    public static String LBL_Co2 = "---";
    /**
     * Chooses which box the temperature dialog checks first: "T1", "T2" or "T1/T2". It must be
     * non-null before the dialog opens, because equals is called on it.
     */
    public static String LBL_Temp = "---";
    public static String LBL_Co2_pdf = "---";
    public static String LBL_Temp_pdf = "---";
    /**
     * Only the low 16 bits reach the device, because onDestroy splits this value into a high byte
     * and a low byte.
     * sendTrendData splits this value into bytes 4 and 5 of each command. The first command
     * carries the value left from before the call, and the second carries a newly generated one.
     */
    public static int RANDOM_NUM = 0;
    public static String _TEMP_MARK_LL = "-";
    /**
     * Scale limits are kept as strings because they are stored in preferences as strings; they are
     * parsed into rectMatrix when applied.
     * Scale limits are kept as the raw strings read from SharedPreferences. loadScaleSettings
     * parses them into rectMatrix.
     * Scale limits are kept as text and compared with "" + an int preset, so "50" matches only the
     * exact digits, with no spaces or decimals.
     */
    public static String HR_SCALE_UL = "---";
    public static String HR_SCALE_LL = "---";
    public static String SPO2_SCALE_UL = "---";
    public static String SPO2_SCALE_LL = "---";
    /**
     * Must be non-null; the BP dialog preselects only for "IBP1", "IBP2", "IBP3" or "NiBP".
     */
    public static String IBP_LBL = "---";
    public static String SDM_SCALE_UL = "---";
    public static String SDM_SCALE_LL = "---";
    public static String BR_SCALE_UL = "---";
    public static String BR_SCALE_LL = "---";
    public static String TEMP_SCALE_UL = "---";
    public static String TEMP_SCALE_LL = "---";
    /**
     * Same text as trendCentre holds in its DATE_UL and DATE_LL slots.
     */
    public static String DATE_SCALE_UL = "--/--/-- --:--";
    public static String DATE_SCALE_LL = "--/--/-- --:--";
    /**
     * The *_Head strings are read when trendCentrepdf is built. Java runs static initializers in
     * textual order, and these are declared above that array, so they already hold BR, ET, I, T1
     * and T2 at that point.
     * BR_Head, ET_Head, I_Head, T1_Head and T2_Head are placed into trendCentrepdf at indices 13,
     * 14, 15, 18 and 19 when the label table is rebuilt for each page.
     */
    public static String BR_Head = "BR";
    public static String ET_Head = "ET";
    public static String I_Head = "I";
    public static String BR_Head_pdf = "BR";
    public static String ET_Head_pdf = "ET";
    public static String I_Head_pdf = "I";
    public static String T1_Head = "T1";
    public static String T2_Head = "T2";
    public static String T1_Head_pdf = "T1";
    public static String T2_Head_pdf = "T2";
    /**
     * trendBarWidths copies this value into its five slots when the class loads. Changing trendWd
     * afterwards leaves each slot at 0.83.
     * Expressed as a fraction of lastY; the trace runs from lastY*leftMargin to
     * lastY*(leftMargin+trendWd), and the centred and right-edge label modes and the arrow icons
     * use that span.
     * Added to columnOffsets[0] and multiplied by the sample count to place the right edge of the
     * forward control in onDoubleTap.
     * Fraction of the sample count that gives the graph's right edge; the page-down hot area is
     * anchored at (columnOffsets[0] + trendWd) times the sample count.
     * Fraction of the view width used by the chart; onSizeChanged derives the start index and
     * maxDrawX from it.
     */
    public static float trendWd = 0.83f; //the width of a parameter trace
    public static final float[] trendBarWidths = new float[]{trendWd, trendWd, trendWd, trendWd, trendWd};

    /**
     * Display text indexed by the constants above: trendCentre[HR_LBL] is "Hr" and
     * trendCentre[DATE_LBL] is "MINUTES". Scale slots start as "--". The array must keep at least
     * 24 entries so that DATE_LL (23) stays in range.
     * Label layout built by updateTrendLabels: for each row, the upper scale limit, then one or
     * more curve labels, then the lower scale limit.
     * Holds 24 labels, five rows of upper limit, headings and lower limit, then the date range.
     * Indices 0/2, 3/5, 6/11, 12/16 and 17/20 are parsed as integers for the reference lines, so
     * they must hold whole-number strings.
     */
    public static String[] trendCentre = new String[]{"--", "Hr", "--", "--", "Spo2", "--"
            , "--", "---", "S", "D", "M", "--", "--", "BR", "ET", "I", "--",
            "--", "T1", "T2", "--", "--/--/-- --:--", "MINUTES", "--/--/-- --:--"
    };

    /**
     * Built once at class load from AppVars' *_pdf strings and the head strings. Each slot stores
     * the String reference read at that moment. If AppVars.HR_SCALE_UL_pdf is reassigned later,
     * trendCentrepdf[HR_UL] keeps the old text until that slot itself is written.
     * Same layout as trendCentre, built from the PDF variants, with "Minutes" in the time group.
     * Same slot layout as trendCentre, but the limits and dates come from the AppVars copies kept
     * for PDF output.
     * Used in two ways in one run. It first supplies label texts, indexed by the first field of
     * each ecgWaveData record. It is then rebuilt so that fixed slots hold the upper and lower
     * scale limits of each chart, and those slots are parsed as integers.
     * Label text table shared statically; label records in ecgWaveData pick an entry by index, and
     * the scale loop parses the upper and lower limits at indices 0/2, 3/5, 6/11, 12/16 and 17/20
     * as integers.
     */
    public static String[] trendCentrepdf = new String[]{AppVars.HR_SCALE_UL_pdf, "Hr", AppVars.HR_SCALE_LL_pdf, AppVars.SPO2_SCALE_UL_pdf, "Spo2"
            , AppVars.SPO2_SCALE_LL_pdf, AppVars.SDM_SCALE_UL_pdf, AppVars.IBP_LBL_pdf, "S", "M", "D", AppVars.SDM_SCALE_LL_pdf,
            AppVars.BR_SCALE_UL_pdf, BR_Head, ET_Head, I_Head, AppVars.BR_SCALE_LL_pdf, AppVars.TEMP_SCALE_UL_pdf, T1_Head,
            T2_Head, AppVars.TEMP_SCALE_LL_pdf, AppVars.DATE_SCALE_UL_pdf, "MINUTES", AppVars.DATE_SCALE_LL_pdf};

    /**
     * Nine entries, each a single dash to start with.
     */
    public static String[] trendMark = new String[]{"-", "-", "-", "-", "-", "-", "-", "-", "-"};

    /**
     * 20 rows of 690 ints: 13,800 values, or about 55 KB. The array is allocated when the class
     * first loads and, being static, is kept for the process lifetime. Every element starts at 0.
     * Static, so shared by every instance. Row is the parameter slot and column is the sample
     * index; it must already hold at least 19 rows, each long enough for the largest `sampleIndex`
     * passed to `extractTrendPara1`.
     * Per-page sample grid indexed [row][column]; the task clears 20 rows for every column of the
     * draw height before each page, and trace drawing reads rows starting at trendsPara.get(band).
     */
    public static int[][] pdftempTrendPara = new int[20][690];

    /**
     * Declared final, so it is assigned exactly once, in the constructor, and the reference cannot
     * change later. Its contents can still be written.
     */
    public final int[] rowOffsets;
    /**
     * Static, so its value survives activity recreation and is shared by all instances. It is
     * false again only in a fresh process.
     * sendTrendData clears this static flag when it sends a new request. getPdfReady reads it.
     */
    public static boolean isPdfReady = false;
    public static float trendScaleLabel = 0.0f;
    /**
     * Static, so every instance shares one value; setRowScale and setBaseTextSize write these
     * values.
     * Height of one trend row as a fraction of lastX.
     */
    public static float rowScale = 0.15f;
    /**
     * rowScale is declared on the line above, so it already holds 0.15 when these five copies are
     * taken. Later changes to rowScale do not reach the array.
     * These four arrays are indexed by wave row 0 to 4 (HR, SPO2, BP, ETCO2, Temp in the dialog
     * titles) and give each row's placement as fractions of the graph size.
     */
    public static final float[] trendBarHeights = new float[]{rowScale, rowScale, rowScale, rowScale, rowScale};
    public static float leftMargin = 0.1f; //the start point of trend values (x- screen axis)
    /**
     * Five copies of leftMargin (0.1) taken at class load. The array does not follow later changes
     * to leftMargin.
     * Left edge of each column as a fraction of lastY.
     * Element 0, times the sample count, gives the left edge of the rewind control and the base of
     * the forward control's position.
     * Left edge of each panel as a fraction of getNumberOfSamples, used both for the stored
     * rectangles and for the outlines drawn in run().
     */
    public static final float[] columnOffsets = new float[]{leftMargin, leftMargin, leftMargin, leftMargin, leftMargin};

    static {
        String[] waveNames = {"HR", "SPO2", "S", "D", "M", "BR", "ET", "I", "T1", "T2"};
        String[] paraNames = {"HR", "SPO2", "SDM", "BR", "TEMP"};
    }

    /**
     * Instance fields default to null, 0 or false. None of these declarations creates a view,
     * paint, bitmap or dialog, so each must be assigned before its first use.
     */
    public int trendMode;
    public Paint titlePaint;
    public Drawable logoDrawable;
    public TextView meanLabel;
    public boolean ecgEnabled;
    public TextView headingText;
    public PResolver pResolver;
    /**
     * Colour and size are set per scale label inside the grid loop, with size derived from
     * getGraphScaleX().
     */
    public Paint scalePaint;
    public Bitmap trendBitmap;
    public TextView brLabel;
    public boolean isPdfCreating;
    public InputStream ecgStream;
    public Paint markPaint;
    public Bitmap logoBitmap;
    public TextView etco2Label;
    public boolean isPdfCreated;
    public InputStream nibpStream;
    public float trendScale;
    public Paint barPaint;
    public TextView titleView;
    public TextView ico2Label;
    public InputStream fileInputStream;
    public Paint linePaint;
    public TextView temp1Label;
    public CheckBox hrCheckBox;
    public String hrText;
    public Paint dotPaint;
    public TextView temp2Label;
    public CheckBox spo2CheckBox;
    public InputStreamReader ecgReader;
    public String spo2Text;
    public Paint bandPaint;
    public TextView dateLabel;
    public CheckBox sysCheckBox;
    /**
     * Closing a BufferedReader also closes the reader it wraps. Any stream or reader opened into
     * these fields holds a file handle until it is closed.
     */
    public BufferedReader bufferedReader;
    public String sysText;
    public Paint dimPaint;
    public TextView hrUpperLabel;
    public CheckBox diaCheckBox;
    public byte[] ecgBytes;
    public String diaText;
    public Paint accentPaint;
    public TextView hrLowerLabel;
    public CheckBox meanCheckBox;
    public byte[] nibpBytes;
    public String meanText;
    public Paint bitmapPaint;
    public TextView spo2UpperLabel;
    public CheckBox brCheckBox;
    public byte[] respBytes;
    public String brText;
    public Paint hrPaint;
    public HashMap<String, ModelTimePdf> startTimeMap;
    public TextView spo2LowerLabel;
    public CheckBox etCheckBox;
    public int availableBytes;
    public String etco2Text;
    public Paint spo2Paint;
    public HashMap<String, ModelTimePdf> endTimeMap;
    public TextView ibpUpperLabel;
    public CheckBox ico2CheckBox;
    public String ico2Text;
    public Paint ibpPaint;
    public ModelTimePdf selectedTimePdf;
    public TextView ibpLowerLabel;
    public CheckBox t1CheckBox;
    public String temp1Text;
    public Paint brPaint;
    public Spinner startDateSpinner;
    public LinearLayout scaleLayout;
    public CheckBox t2CheckBox;
    public StringBuffer bufferData;
    public String temp2Text;
    public Paint etco2Paint;
    public Spinner startTimeSpinner;
    public TextView pdfHeadingView;
    public String dateText;
    public Paint ico2Paint;
    public Spinner endDateSpinner;
    /**
     * A receiver registered with one of these filters through registerReceiver must be
     * unregistered before the activity is destroyed, or the platform reports a leaked receiver.
     */
    public IntentFilter sessionExpireFilter;
    public TextView patientNameView;
    public String timeText;
    public Paint temp1Paint;
    public Spinner endTimeSpinner;
    public IntentFilter rechargeFilter;
    public TextView patientAgeView;
    public int lineCount;
    public Paint temp2Paint;
    public ArrayAdapter<String> dateAdapter;
    public IntentFilter connectivityFilter;
    public TextView bedView;
    /**
     * Used for the toasts in onPostExecute and as the parent of both dialogs, so it must be set
     * before either runs.
     */
    public Context context;
    public Paint datePaint;
    public ArrayAdapter<String> timeAdapter;
    public IntentFilter pdfFilter;
    public TextView hospitalView;
    public boolean isReading;
    public SharedPreferences prefs;
    public Paint pdfTextPaint;
    public IntentFilter dismissFilter;
    public TextView pdfDateView;
    public boolean isFileEnd;
    public SharedPreferences.Editor prefsEditor;
    public Paint pdfLinePaint;
    /**
     * LightingColorFilter(mul, 1) scales each channel by the given color and then adds 1. These
     * three filters tint the paints that use them toward white, grey or black.
     * Applied to axisPaint2 whenever pageNum is not 0 after a double tap.
     */
    public ColorFilter colorFilter;
    public IntentFilter networkFilter;
    public TextView pdfTimeView;
    public int gapX;
    public TrendSurfaceView trendSurface;
    public Paint pdfGridPaint;
    public Bitmap pdfIconBitmap;
    public Spinner scaleUpperSpinner;
    public TextView deviceView;
    public int gapY;
    public LinearLayout trendLayout;
    public Paint pdfHeaderPaint;
    public Bitmap homeIconBitmap;
    public Spinner scaleLowerSpinner;
    public int wavePosHr;
    public TextView memoryGbView;
    public int gridX;
    public Paint pdfFooterPaint;
    /**
     * Android's PdfDocument allows one open page at a time: each startPage needs finishPage before
     * the next page starts, and close() must be called once writing is done to release the
     * document's resources.
     * Recreated at the start of each render and closed at the end of doInBackground, so a document
     * is only valid during one task run.
     */
    public PdfDocument pdfDocument;
    public Spinner co2UpperSpinner;
    public int wavePosSpo2;
    public TextView memoryMbView;
    public int gridY;
    public PdfProgressSheet progressDialog;
    public Paint pdfBarPaint;
    public PdfDocument trendPdfDocument;
    public Spinner co2LowerSpinner;
    public int wavePosSys;
    public TextView expireMessageView;
    public int cursorX;
    public Button homeButton;
    public ColorFilter greyColorFilter;
    public HashMap<String, Float> valueMap;
    public BottomSheetDialog bottomSheet;
    public int wavePosDia;
    public TextView pendingDaysView;
    public int cursorY;
    public Button pdfButton;
    public ColorFilter blackColorFilter;
    /**
     * PdfDocument.writeTo must run before the document is closed. The output stream needs its own
     * close, or the file handle stays open.
     * Reassigned on every finish call; `new FileOutputStream(file)` truncates an existing file, so
     * writing the same name again replaces the earlier PDF.
     */
    public FileOutputStream pdfOutputStream;
    public int wavePosMean;
    public TextView offPackView;
    public int columnMarginLeft;
    public Button scaleButton;
    public boolean dateSelected;
    public int wavePosBr;
    public Bitmap backBitmap;
    public long startMillis;
    public Button timeButton;
    public boolean scaleChanged;
    public int wavePosEt;
    public Bitmap currentBitmap;
    public long endMillis;
    public Button prevButton;
    /**
     * Set true at the end of the UI update in drawCursorAndValues; while it is true, that method
     * only redraws the cursor and leaves the value views unchanged.
     */
    public boolean hasData;
    public int wavePosIco2;
    /**
     * A scratch bitmap that initEcgPdfPage recreates for every page.
     */
    public Bitmap cursorBitmap;
    public long elapsedMillis;
    public Button nextButton;
    public LinearLayout contentLayout;
    public SearchView searchView;
    public int wavePosT1;
    public Bitmap cacheBitmap;
    public Button zoomInButton;
    public LinearLayoutManager layoutManager;
    public RecyclerView pdfRecyclerView;
    public int wavePosT2;
    public Bitmap dropDownBitmap;
    public Button zoomOutButton;
    public GestureDetector gestureDetector;
    public int scaleUpper;
    public Bitmap fastRewindBitmap;
    public Button okButton;
    public int scaleLower;
    /**
     * frontBitmap, trendBitmap and chartBitmap are sized to the full display and back
     * currentCanvas, backCanvas and chartCanvas respectively.
     */
    public Bitmap frontBitmap;
    public Button cancelButton;
    public int scaleIndex;
    public Bitmap pdfLogoBitmap;
    public ListView scaleListView;  // --Settings List --//
    public boolean isLoaded;
    /**
     * Cursor x position in canvas pixels; drawCursorAndValues turns its distance from
     * trendRects[0].left into a sample column.
     */
    public int drawX;
    public int scaleCount;
    public ListAdapterScale scaleAdapter; //--Custom Adapter--//
    public TextView hrValueView;
    public int drawY;
    public TextView spo2ValueView;
    /**
     * Dialog window size: lastY is passed as the width and lastX as the height, matching the
     * labels in the log line that prints them.
     * In drawTrends lastY scales every horizontal position and lastX every vertical one.
     */
    public int lastX;
    public TimePicker timePicker;
    public TextView sysValueView;
    public int lastY;
    public Dialog alertDialog;
    public TextView currentValueLabel;
    public boolean isCreated;
    public TextView diaValueView;
    public String pageTitle;
    public int marginLeft;
    public Dialog scaleDialog;
    public TextView averageValueLabel;
    public File trendDir;
    public Drawable trendDrawable;
    public TextView meanValueView;
    public int pdfPosition;
    public int marginTop;
    public Dialog timeDialog;
    public TextView maxValueLabel;
    public File pdfDir;
    public Canvas trendCanvas;
    public TextView brValueView;
    public Dialog co2Dialog;
    public TextView minValueLabel;
    public File pdfFile;
    public Canvas pdfCanvas;
    public TextView etco2ValueView;
    public Dialog tempDialog;
    public TextView fromTimeView;
    public File trendFile;
    public Paint gridPaint;
    public TextView ico2ValueView;
    /**
     * Reset to zero when the user leaves the screen, alongside cancelling both timers.
     */
    public int refreshCounter;
    public Dialog dateDialog;
    public TextView toTimeView;
    public String pdfFileName;
    /**
     * Stroke paint for the five band outlines and the time-axis ticks; its style is set to STROKE
     * before the outlines are drawn.
     */
    public Paint axisPaint;
    public TextView tempValueView;
    public boolean isPaused;
    public Dialog pdfDialog;
    public String pdfFilePath;
    public Paint textPaint;
    public SessionManagment sessionManager;
    public Dialog rechargeDialog;
    public Paint labelPaint;
    public Dialog expireDialog;
    public Paint wavePaint;
    public TextView hrLabel;
    public int screenWidth;
    public Paint fillPaint;
    public TextView spo2Label;
    public int screenHeight;
    public Paint borderPaint;
    public TextView ibpLabel;
    public ImageView pdfIconView;
    public AdapterPdf pdfAdapter;
    public Paint headerPaint;
    public TextView sysLabel;
    public TextView deniedPdfLabel;
    public int pdfPageIndex;
    public Paint footerPaint;
    public TextView diaLabel;
    public boolean alarmActive;
    public TextView ecgPdfText;
    /**
     * Each array holds two rows of three ints. final stops the reference from being replaced but
     * does not stop its elements from being edited.
     * Preset scale pairs: row 0 holds lower limits and row 1 upper limits, and each column is one
     * preset. HR and BP use this table, so preset 1 is 50 to 170.
     */
    public final int[][] colorsA = {{10, 50, 130}, {250, 170, 250}};
    /**
     * SPO2 presets, read by column just like colorsA.
     */
    public final int[][] colorsB = {{40, 60, 80}, {100, 100, 100}};
    /**
     * Presets for the row titled ETCO2, whose limits live in the BR_SCALE fields.
     */
    public final int[][] colorsC = {{0, 0, 0}, {120, 60, 40}};
    /**
     * Temperature presets, used when the session's unit is not exactly "℉".
     */
    public final int[][] colorsD = {{0, 10, 33}, {50, 45, 41}};
    /**
     * Temperature presets, used when the session's unit is "℉".
     */
    public final int[][] colorsE = {{30, 50, 91}, {122, 113, 105}};
    /**
     * Blank final fields: Java requires every constructor to assign each of these exactly once,
     * and they cannot be replaced afterwards.
     */
    public final int[] paletteA;
    public final int[] paletteB;
    public final int[] paletteC;
    public final int[] paletteD;
    /**
     * Starts at 0 in the constructor, and isPageNumber starts as an empty string.
     */
    public int PageNumberPdf;
    public String isPageNumber;
    public boolean pdfMode;
    /**
     * createPdfList appends one ModelPdf per record and never clears this list, so calling it
     * twice lists every record twice.
     * Patient entries; the one at ptIndx supplies the data folder, name and id used for both the
     * input file and the output path.
     * Patient records; the entry at patientIndex supplies the hospital, name, ID, age and sex
     * printed on every page.
     * Patient records; the entry at patientCount supplies the data folder path, the hospital name,
     * the name, the ID, the age and the sex used on every page.
     */
    public ArrayList<ModelPdf> pdfModels;
    public ArrayList<ModelPdf> selectedPdfModels;
    public List<Integer> selectedPositions;
    public float[] trendValues;
    public String trendTitle;
    public boolean isFirstLoad;
    public int[] upperScales;
    public int[] lowerScales;
    /**
     * Backing data for scaleAdapter; the click handler indexes it by adapter position, so its size
     * must match the adapter's count.
     */
    public ArrayList<ModelScales> scaleModels; // Scales Data
    public int[] trendOrder;
    /**
     * A java.util.Timer runs its tasks on its own background thread, so those tasks must not touch
     * views directly. A timer left uncancelled keeps that thread alive after the activity
     * finishes, and a cancelled Timer throws IllegalStateException if asked to schedule again.
     * Purged and cancelled by the closing fling.
     */
    public Timer refreshTimer;
    /**
     * After onPause cancels this Timer it cannot schedule again, so setTimer always builds a new
     * one.
     * Cancelled on a forward double tap that leaves pageNum non-zero; setTimer runs instead when
     * pageNum becomes 0.
     * pageTimer is cancelled and purged whenever paging leaves page 0.
     */
    public Timer pageTimer;
    /**
     * The three timers and two timer tasks all start null in the constructor. Any code that
     * cancels them must check for null first.
     * Must be non-null before the first callTimeout call, which cancels it unconditionally before
     * creating a new one.
     * Cancelled and purged by the closing fling before the activity finishes.
     */
    public Timer commandTimer;
    /**
     * A TimerTask instance can be scheduled only once. Scheduling the same instance again throws
     * IllegalStateException, so each new schedule needs a new task.
     * Replaced on each callTimeout call; the task cancels itself and the timer once it finishes.
     */
    public TimerTask refreshTask;
    public TimerTask pageTask;
    public ArrayList<ModelPdf> pdfItems;
    public int pdfIndex;
    public BroadcastReceiver sessionExpireReceiver;
    public BroadcastReceiver rechargeReceiver;
    /**
     * Registered in onStart; the four home-care receivers are registered only when IS_HOME_CARE is
     * "Y".
     */
    public BroadcastReceiver connectivityReceiver;
    public BroadcastReceiver pdfReceiver;
    public Canvas bitmapCanvas;
    public Canvas scaleCanvas;
    public Canvas pageCanvas;
    /**
     * Set by createPdfList to the length of AppCons.PtLogStr and used as the byte length of one
     * patient record in PtLogs.dat.
     */
    public int pageWidth;
    /**
     * Set to 690 in the constructor.
     */
    public int pageHeight;
    public InputStream dataStream;
    /**
     * Whole trend file as read in one call; record n starts at byte n * AppVars.TOTAL_BUFFER_SIZE.
     */
    public byte[] dataBuffer;
    public PdfDocument.Page pdfPage;
    public int[][] trendData;
    /**
     * Scratch copy of the current record's first 48 bytes. It is written without being allocated
     * here, so it must already hold at least 48 bytes.
     */
    public byte[] headerBuffer;
    /**
     * Number of whole records found in the last read file; it is left unchanged if reading fails.
     * sampleCount is the number of whole records in dataBuffer, and the main loop runs once per
     * record.
     */
    public int sampleCount;
    public int sampleIndex;
    public int sampleLimit;
    public int[] upperLimits;
    public int[] lowerLimits;
    public String[] fileNames;
    public int fileIndex;
    public int fileCount;
    public ArrayList<File> trendFiles;
    public int trendCount;
    public double gridStep;
    /**
     * Grid inset, set to scale factor times 5, used as the top, bottom and side margin of every
     * grid line.
     */
    public float elapsedFraction;
    /**
     * Calendar is mutable. Every holder of this reference sees any set or add made through it.
     * Read once in the constructor. currentDate is therefore the moment the activity object was
     * created and does not move forward by itself.
     */
    public Calendar calendar;
    public Date currentDate;
    /**
     * java.text.DateFormat is not thread-safe. Formatting from a Timer thread and the UI thread at
     * the same time needs separate instances or synchronization.
     * dateFormat and currentDate must both be non-null before the expiry check in onPostExecute
     * runs.
     */
    public DateFormat dateFormat;
    public int startIndex;
    public int endIndex;
    /**
     * Heights for the current sample: slots 0 to trendRects.length-1 are single-curve rows, and
     * slots from trendRects.length upward hold the curves of multi-channel rows, so the array
     * needs at least trendRects.length + 3 entries.
     */
    public float[] pointHeights;
    /**
     * Set by createPdfList to the number of whole records in the file last read; it is overwritten
     * for each id, so it only reflects the last file read.
     * Page counter printed in the footer; incremented once per page and reset to 0 in
     * onPostExecute so the next run starts at page 1.
     */
    public int pageCount;
    /**
     * Tracks the state of the ECG lead "select all" toggle: true means every lead box is checked,
     * so the next tap on statusText clears them all and sets it false.
     */
    public boolean autoScroll;
    public BroadcastReceiver dismissReceiver;
    public int startHour;
    public int startMinute;
    public int endHour;
    public int endMinute;
    public int startDay;
    public int startMonth;
    public int startYear;
    public int endDay;
    public int endMonth;
    public int endYear;
    public int selectedHour;
    public int selectedMinute;
    public String startDateText;
    public String startTimeText;
    public String endDateText;
    public String endTimeText;
    public String allDate;
    public String allTime;
    public double rangeStart;
    public double rangeEnd;
    public boolean timeSelected;
    public boolean isScrolling;
    public float touchX;
    public float touchY;
    public int contentWidth;
    public int contentHeight;
    public BroadcastReceiver networkReceiver;
    /**
     * One pass of the axis-and-grid drawing runs for each entry.
     */
    public float[] bufferOffsets;
    /**
     * Must hold at least seven bytes before onDestroy runs, because it writes indices 0 to 6
     * whenever the socket is connected.
     * commandBuffer must hold at least eight bytes, because sendTrendData writes indices 0 through
     * 7.
     */
    public byte[] commandBuffer;
    /**
     * One row per trend, indexed like rowIndex: column 0 is the lower limit and column 1 the upper
     * limit.
     * Each row holds one graph's limits, with [0] as the lower and [1] as the upper.
     * loadScaleSettings fills rows 0 to 4 (HR, SpO2, SDM, BR, temperature), so the array needs at
     * least five rows of two entries first.
     */
    public int[][] rectMatrix;
    /**
     * Even after allocation with new RectF[n], every slot is null until a RectF is stored in it.
     * alignTrendStart uses trendRects[0] as the on-screen graph area, taking both its left edge
     * and its width.
     * One rectangle per chart row; trendRects[0] also sets the horizontal range for the drawing
     * step and for the cursor.
     */
    public RectF[] trendRects;
    public int trendLevel;
    public boolean gridVisible;
    public boolean waveVisible;
    public boolean alarmVisible;
    /**
     * Index into scaleModels of the scale the user ticked; -1 means nothing is selected.
     */
    public int selectedChannel;
    /**
     * volatile makes a write from one thread visible to other threads without locking.
     * Read-then-write sequences on the flag are still not atomic.
     * The field is volatile, so a write made on one thread is seen by reads on other threads
     * without a lock.
     */
    public volatile boolean monitoringActive;
    public Thread drawThread;
    /**
     * When true, onSizeChanged sets contentLayout2 to 80 px high in one orientation and 120 px in
     * the other.
     */
    public boolean compactHeader;
    public int pdfCount;
    /**
     * These three lists start null. Each must be created before items are added, and they are
     * separate references, so filling one leaves the others unchanged.
     * These three lists are only appended to by AddEcgItemForPdf, so they must be constructed
     * first, and the method's index layout relies on them starting empty.
     * Entry lists for the ECG value, amplitude and sweep speed spinners; each is handed to its
     * adapter as is, so its contents are exactly the rows shown.
     */
    public ArrayList<ModelEcgItemsPdf> ecgItems;
    /**
     * Indexed by the session's seed position in sweepSPeed, so that position must lie within the
     * list.
     */
    public ArrayList<ModelEcgItemsPdf> sweepSpeedItems;
    public ArrayList<ModelEcgItemsPdf> amplitudeItems;
    public InputStream trendStream;
    public int bytesRead;
    public int readOffset;
    public int fileNumber;
    public int fileOrder;
    public int lineIndex;
    public long lastMillis;
    public InputStream ecgInputStream;
    public InputStream respInputStream;
    public static float scaleFactor;
    public InputStream nibpInputStream;
    public CheckBox ecgCheckBox;
    public String patientId;
    public Paint ecgPaint;
    public InputStreamReader inputStreamReader;
    public String patientName;
    public CheckBox respCheckBox;
    public String patientAge;
    public Paint respPaint;
    public CheckBox nibpCheckBox;
    public byte[] readBuffer;
    public String patientGender;
    public Paint nibpPaint;
    public CheckBox tempCheckBox;
    public String bedNumber;
    public Paint tempPaint;
    public CheckBox ibp1CheckBox;
    public byte[] recordBuffer;
    public String wardName;
    public Paint ibp1Paint;
    public CheckBox ibp2CheckBox;
    public String hospitalName;
    public Paint ibp2Paint;
    public CheckBox ibp3CheckBox;
    public String doctorName;
    public Paint ibp3Paint;
    public CheckBox etco2CheckBox;
    public String deviceId;
    public CheckBox prCheckBox;
    public StringBuffer textBuffer;
    public String reportDate;
    public TextView startTimeView;
    public String reportTime;
    public Paint prPaint;
    public TextView endTimeView;
    public String reportTitle;
    public TextView startDateView;
    public TextView endDateView;
    public TextView durationText;
    public SharedPreferences preferences;
    public Paint backgroundPaint;
    public SharedPreferences.Editor editor;
    public Paint markerPaint;
    public TrendSurfaceView trendSurfaceView;
    public Paint cursorPaint;
    public Spinner devicespinner;
    public TextView patientInfoText;
    public LinearLayout graphLayout;
    public Paint alarmPaint;
    public int graphWidth;
    public Paint valuePaint;
    public Paint smallTextPaint;
    public TextView rechargeTitleText;
    public ColorFilter normalColorFilter;
    public TextView rechargeMessageText;
    public ColorFilter highlightColorFilter;
    public Button backButton;
    public int graphHeight;
    public int graphTop;
    public int graphLeft;
    public int graphBottom;
    public Bitmap playBitmap;
    public Bitmap pauseBitmap;
    /**
     * Height of one chart row before scaling; a full-scale curve is rowHeight * scaleFactor pixels
     * tall.
     */
    public int rowHeight;
    public int viewHeight;
    public Dialog infoDialog;
    public Dialog settingsDialog;
    public TextView titleText;
    public Dialog sessionExpireDialog;
    public Paint largeTextPaint;
    public SessionManagment sessionManagment;
    /**
     * Two rows of three limits. Row 0 holds 40, 60 and 80, and row 1 holds 100 three times. The
     * values match the local defaultRanges built in the constructor.
     */
    public final int[][] scaleLimits = {{40, 60, 80}, {100, 100, 100}};
    /**
     * layoutTable, layoutTableCompact and layoutTableAlt are filled in the constructor with the
     * same length. Any index valid in one of them is therefore valid in the others.
     */
    public final int[] layoutTable;
    public final int[] layoutTableCompact;
    public final int[] layoutTableAlt;
    public boolean flagM;
    /**
     * Each finish call appends `pageCount` entries here, all pointing at the same file; the list
     * must be non-null before either finish method runs.
     * openPdf does nothing while this list is empty, so at least one generated entry must exist
     * before a file can be shown.
     * Receives pageCount entries after each export, all pointing at the same saved PDF file.
     */
    public ArrayList<ModelPdf> generatedPdfs;
    public List<Integer> respArrayList;
    public float[] respxpoint;
    public String NA;
    /**
     * Plain, non-volatile flag that starts false. Unlike isRunning, another thread gets no
     * guarantee of seeing its latest value.
     */
    public boolean isDrawing;
    public int[] valueBuffer;
    public int[] sampleBuffer;
    public ArrayList<ModelScales> ent;
    public int[] channelType;
    public TimerTask refreshTimerTask;
    /**
     * generatedPdfs must be non-empty before the update button will try to open pdfFile;
     * pdfListItems is only logged here.
     */
    public ArrayList<ModelPdf> pdfListItems;
    public int pageIndex;
    /**
     * Each receiver is built in the constructor, so it exists as soon as the object does. Its
     * onReceive runs only after it has been registered and a matching broadcast is delivered.
     */
    public BroadcastReceiver brConnection;
    public BroadcastReceiver rechargeDismissReceiver;
    public BroadcastReceiver session_expare;
    public BroadcastReceiver dialogDismissReceiver;
    public Canvas canvas_main;
    public Canvas canvas_main1;
    public Canvas canvas;
    public int drawOffsetX;
    /**
     * Distance from the right page edge at which the version text starts in the footer.
     */
    public int drawOffsetY;
    public InputStream pdfin;
    public byte[] PageBuffer;
    public PdfDocument.Page myPage;
    /**
     * Starts as a 0 by 0 array rather than null. Reading any cell before a larger matrix replaces
     * it throws ArrayIndexOutOfBoundsException, but reading its length is safe and gives 0.
     */
    public int[][] GRID_MATRIX;
    public byte[] headerBytes;
    public int sampleOffset;
    public int[] mindatArray;
    public int[] maxdataArray;
    public ArrayList<File> pdfFiles;
    public double scaleRatio;
    public float scaleOffset;
    public DateFormat timeFormat;
    public int startMinutes;
    public int endMinutes;
    public float[] columnPositions;
    public int bottomMargin;
    public boolean firstDraw;
    public BroadcastReceiver br_pdfop_con;
    public String hrValue;
    public String spo2Value;
    public int respValue;
    public int tempValue;
    public String sysValue;
    public String diaValue;
    public int mapValue;
    public int prValue;
    public String etco2Value;
    public int ibp1Value;
    public int ibp2Value;
    public int ibp3Value;
    public String lastDate;
    public String endDate;
    public String lastTime;
    public String endTime;
    /**
     * Set to 8.0 in the constructor. gridScale is derived from it once (8.0 × 25.0 = 200.0) and is
     * not recomputed if MULTIPLE changes later.
     */
    public double MULTIPLE;
    public double gridScale;
    public float dx;
    public float dy;
    /**
     * Computed in the constructor from viewHeight. viewHeight still holds its default 0 at that
     * point, so this starts at (int)(0 × 0.6) = 0 until code assigns it again.
     */
    public int scaledHeight;
    public int maxScale;
    public float[] touchPoints;
    public byte[] commandBytes;
    public int[][] buttonPositions;
    public RectF[] buttonRects;
    public int selectedButton;
    public boolean isTouched;
    public boolean isDragging;
    public boolean isZoomed;
    public int zoomLevel;
    /**
     * Declared volatile, so a write from one thread, such as the UI thread, is visible to a reader
     * on another, such as drawThread, without extra locking.
     */
    public volatile boolean isRunning;
    public boolean isFirstFrame;
    /**
     * Starts at 1, not 0. incrementPageCounter returns the value before raising it, so the first
     * call hands out 1.
     */
    public int pageCounter;
    public ArrayList<ModelEcgItemsPdf> respItems;
    public ArrayList<ModelEcgItemsPdf> nibpItems;
    public InputStream paperInputStream;
    public int readLength;
    public int recordCount;
    public int recordIndex;
    public long refreshDelay;

    /**
     * Order matters only for derived values. gridScale needs MULTIPLE already set, and
     * scaledHeight reads viewHeight, which is still 0 here. The anonymous receivers capture
     * Trends.this but do nothing until a broadcast arrives.
     */
    public Trends() {
        super();
        String[] ibpLabels = {"IBP1", "IBP2", "IBP3", "NiBP"};
        int[][] ibpRanges = {{10, 50, 130}, {250, 170, 250}};
        int[][] defaultRanges = {{40, 60, 80}, {100, 100, 100}};
        int[][] lowRanges = {{0, 0, 0}, {120, 60, 40}};
        int[][] tempRanges = {{30, 35, 33}, {45, 39, 41}};
        String[] pressureLabels = {"IBP1", "IBP2", "IBP3", "NiBP"};
        // Seven ascending offsets: 0, 3, 6, 12, 17, 21, 24.
        rowOffsets = new int[]{0, 3, 6, 12, 17, 21, 24};
        // 120 entries read as 24 groups of five, each group starting with its own index from 0 to
        // 23. The compact table below keeps the same layout but has 70 where this one has 100. The
        // alt table has 95 in those places and 0 or 1 in some second positions that hold 2 here.
        layoutTable = new int[]{0, 2, -6, 14, 6, 1, 1, 50, 14, 2, 2, 2, 100, 14, 6, 3, 2, -6, 14, 6, 4, 2, 50, 14, 2, 5, 2, 100,
                14, 6, 6, 2, -6, 14, 6, 7, 2, 5, 14, 2, 8, 1, 30, 14, 2, 9, 1, 55, 14, 2, 10, 1, 80, 14, 2, 11, 2, 100,
                14, 6, 12, 2, -6, 14, 6, 13, 1, 10, 14, 2, 14, 1, 40, 14, 2, 15, 1, 70, 14, 2, 16, 2, 100, 14, 6, 17, 2,
                -6, 14, 6, 18, 1, 35, 14, 2, 19, 1, 65, 14, 2, 20, 2, 100, 14, 6, 21, 2, 165, 10, 4, 22, 2, 165, 14, 5,
                23, 2, 165, 10, 7};
        layoutTableCompact = new int[]{0, 2, -6, 14, 6, 1, 1, 50, 14, 2, 2, 2, 70, 14, 6, 3, 2, -6, 14, 6, 4, 2, 50, 14, 2, 5, 2, 70, 14,
                6, 6, 2, -6, 14, 6, 7, 2, 5, 14, 2, 8, 1, 30, 14, 2, 9, 1, 55, 14, 2, 10, 1, 80, 14, 2, 11, 2, 70, 14,
                6, 12, 2, -6, 14, 6, 13, 1, 10, 14, 2, 14, 1, 40, 14, 2, 15, 1, 70, 14, 2, 16, 2, 70, 14, 6, 17, 2, -6,
                14, 6, 18, 1, 35, 14, 2, 19, 1, 65, 14, 2, 20, 2, 70, 14, 6, 21, 2, 165, 10, 4, 22, 2, 165, 14, 5, 23,
                2, 165, 10, 7};
        layoutTableAlt = new int[]{0, 0, -6, 14, 6, 1, 1, 50, 14, 2, 2, 0, 95, 14, 6, 3, 0, -6, 14, 6, 4, 1, 50, 14, 2, 5, 0, 95, 14,
                6, 6, 0, -6, 14, 6, 7, 1, 5, 14, 2, 8, 1, 30, 14, 2, 9, 1, 55, 14, 2, 10, 1, 80, 14, 2, 11, 0, 95, 14,
                6, 12, 0, -6, 14, 6, 13, 1, 10, 14, 2, 14, 1, 40, 14, 2, 15, 1, 70, 14, 2, 16, 0, 95, 14, 6, 17, 0, -6,
                14, 6, 18, 1, 35, 14, 2, 19, 1, 65, 14, 2, 20, 0, 95, 14, 6, 21, 2, 165, 10, 4, 22, 2, 165, 14, 5, 23,
                2, 165, 10, 7};
        // The label records drawn on screen (barLimits), on portrait PDF pages (ecgWaveData) and
        // the y offsets used on landscape pages (barValues, 70 fits the lower boxes); rowOffsets
        // bounds each channel's records.
        barLimits = layoutTable;
        ecgWaveData = layoutTableAlt;
        barValues = layoutTableCompact;
        ampValues = rowOffsets;
        // Blank finals that nothing reads share the same tables.
        paletteA = rowOffsets;
        paletteB = layoutTable;
        paletteC = layoutTableCompact;
        paletteD = layoutTableAlt;
        barMarks = rowOffsets;
        barSteps = layoutTable;
        valueTable = layoutTable;
        stepTable = rowOffsets;
        trendOffsets = rowOffsets;
        labelValues = layoutTable;
        colorLevels = new int[]{0, 1, 2, 3, 4, 5};
        PageNumberPdf = 0;
        isPageNumber = "";
        flagM = false;
        pdfModels = new ArrayList<>();
        generatedPdfs = new ArrayList<>();
        respArrayList = new ArrayList<>(5);
        lastTraceY = lastTrendHeights = new float[10];
        // The text shown for a missing reading is a three-dash string, "---".
        noValueText = "---";
        isDrawing = false;
        // Fixed sizes: lowerBounds has 20 ints and rawParams has 56 ints, all starting at 0.
        lowerBounds = new int[20];
        rawParams = new int[56];
        scaleModels = new ArrayList<>();
        // The chart rows' first table indices, shared by the screen and both trend reports.
        modeList = trendsPara = modeCodes = new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        // Six entries that equal their own positions, 0 to 5: the label channels in draw order.
        channelOrder = new int[]{0, 1, 2, 3, 4, 5};
        commandTimer = null;
        pageTimer = null;
        refreshTimer = null;
        refreshTask = null;
        refreshTimerTask = null;
        pdfListItems = new ArrayList<>();
        pageIndex = 0;
        // Runs on a connectivity broadcast.
        connectivityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Calls the network check and ignores its boolean result, so any effect comes only
                // from inside CheckNetwork.isInternetAvailable.
                CheckNetwork.isInternetAvailable(Trends.this);
            }
        };
        // Closes the recharge dialog when a matching broadcast arrives. rechargeDialog must
        // already exist, or the isShowing call throws a NullPointerException.
        dismissReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Checks before dismissing, so a broadcast that arrives while the dialog is
                // already closed does nothing.
                if (Trends.getRechargeDialog(Trends.this).isShowing()) {
                    Trends.getRechargeDialog(Trends.this).dismiss();
                }
            }
        };
        // Opens the session-expiry flow through beforeSessionExpireDialog, but only once per
        // visible dialog.
        sessionExpireReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Both checks must hold: the action must equal open_sessionexpire_dialog, ignoring
                // case, and the dialog must not be showing. A second broadcast while the dialog is
                // up is therefore ignored instead of stacking another one.
                if (intent.getAction().equalsIgnoreCase("open_sessionexpire_dialog")
                        && !Trends.getSessionExpireDialog(Trends.this).isShowing()) {
                    Trends.this.beforeSessionExpireDialog();
                }
            }
        };
        // Closes infoDialog on a matching broadcast. As with the recharge receiver, infoDialog
        // must already be assigned.
        dismissPdfReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Trends.getInfoDialog(Trends.this).isShowing()) {
                    Trends.getInfoDialog(Trends.this).dismiss();
                }
            }
        };
        canvas_main = null;
        canvas_main1 = null;
        canvas = null;
        drawOffsetX = 0;
        drawOffsetY = 0;
        pdfin = null;
        // Buffers and lists start empty rather than null, so length and size checks give 0 without
        // a null test. headerBytes is the exception, with a fixed 48 bytes.
        PageBuffer = new byte[0];
        myPage = null;
        GRID_MATRIX = new int[0][0];
        // Holds exactly 48 bytes, all zero at construction.
        headerBuffer = new byte[48];
        sampleCount = 0;
        sampleIndex = 0;
        sampleOffset = 0;
        mindatArray = new int[0];
        maxdataArray = new int[0];
        fileNames = new String[0];
        fileCount = 0;
        fileIndex = 0;
        pdfFiles = new ArrayList<>();
        fileNumber = 0;
        new HashMap<>();
        scaleRatio = 0.0;
        scaleOffset = 0.0F;
        // Calendar.getInstance uses the device's default time zone and locale.
        calendar = Calendar.getInstance();
        currentDate = calendar.getTime();
        // 24-hour hours and minutes with zero padding. For example, 2:05 in the afternoon formats
        // as "14:05". The pattern uses the default locale.
        timeFormat = new SimpleDateFormat("HH:mm");
        startMinutes = 0;
        endMinutes = 0;
        // Seven fractions: six spaced 0.138 apart from 0.0 to 0.69, then 0.82 as the last one.
        bufferLabels = bufferOffsets = columnPositions = new float[]{0.0F, 0.138F, 0.276F, 0.414F, 0.552F, 0.69F, 0.82F};
        // bottomMargin starts at 35, and firstDraw starts true.
        bottomMargin = 35;
        firstDraw = true;
        pdfReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                intent.getAction().equals(AppVars.SEND_BRD_PDF_OP_DI);
            }
        };
        hrValue = "0";
        spo2Value = "0";
        respValue = 0;
        tempValue = 0;
        sysValue = "0";
        diaValue = "0";
        mapValue = 0;
        prValue = 0;
        etco2Value = "0";
        ibp1Value = 0;
        ibp2Value = 0;
        ibp3Value = 0;
        allDate = "";
        allTime = "";
        lastDate = "";
        endDate = "";
        lastTime = "";
        endTime = "";
        new TreeMap<>();
        MULTIPLE = 8.0;
        // Worked value: 8.0 × 25.0 = 200.0.
        gridScale = MULTIPLE * 25.0;
        new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (parent == Trends.getDeviceSpinner(Trends.this)) {
                    String pdfad = ((TextView) view.findViewById(melsato.tele_icu.R.id.txt_pdf)).getText()
                            .toString().trim();
                    Toast.makeText(Trends.this.context, pdfad, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        };
        isPaused = false;
        isScrolling = false;
        dx = 0.0F;
        dy = 0.0F;
        // viewHeight is still 0 here, so scaledHeight is 0.
        scaledHeight = (int) (viewHeight * 0.6);
        maxScale = 100;
        // Shows the recharge dialog with a pack-expired message if it is not already open.
        rechargeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The action test only controls this log line. The block below runs for every
                // broadcast this receiver gets.
                if (intent.getAction().equalsIgnoreCase("open_recharge_dialog")) {
                    Log.e(Trends.getLogTag(), "offDaysLeft--> reciver");
                }
                // The isShowing guard keeps repeated broadcasts from rebuilding the dialog.
                // RechargeDialog must run before the setText calls, because they write into that
                // dialog's text views.
                if (!Trends.getRechargeDialog(Trends.this).isShowing()) {
                    Trends.this.RechargeDialog();
                    // Joins the three AppVars values with colons in days, hours, minutes order,
                    // with no padding added here.
                    Trends.getTimeDetailText(Trends.this)
                            .setText(AppVars.offDaysLeft + ":" + AppVars.offHourLeft + ":" + AppVars.offMunutesLeft);
                    Trends.getRechargeTitleText(Trends.this).setText("Pack expired.");
                    Trends.getRechargeMessageText(Trends.this)
                            .setText("Your Remote Monitoring pack has been expired.Recharge now to resume your services.");
                }
            }
        };
        touchPoints = new float[10];
        // commandBytes holds 8 bytes and touchPoints holds 10 floats, all zero at construction.
        commandBytes = new byte[8];
        // The trend request frame 33 CC 05 10 <randHi> <randLo> 00 <page> fills all 8 bytes.
        commandBuffer = new byte[8];
        // Five chart panels, their [lower, upper] scale limits, and one trace height per slot
        // (slots 5 and up hold the extra traces of a panel).
        trendRects = new RectF[5];
        rectMatrix = new int[5][2];
        pointHeights = new float[10];
        // Five rows of two ints, all 0 at construction.
        buttonPositions = new int[5][2];
        int[][] buttonBounds = new int[5][2];
        // Five slots that are all null at construction. Each must be assigned a RectF before it is
        // read.
        buttonRects = new RectF[5];
        // -1 means no button is selected, since valid indexes into the five-slot arrays run from 0
        // to 4.
        selectedButton = -1;
        isTouched = false;
        isDragging = false;
        isZoomed = false;
        zoomLevel = 0;
        isRunning = false;
        drawThread = null;
        isFirstFrame = true;
        // First value handed out by incrementPageCounter.
        pageCounter = 1;
        ecgItems = new ArrayList<>();
        sweepSpeedItems = new ArrayList<>();
        amplitudeItems = new ArrayList<>();
        paperInputStream = null;
        readLength = 0;
        readOffset = 0;
        recordCount = 0;
        recordIndex = 0;
        pageHeight = 690;
        // Stored as a long, 3000L.
        refreshDelay = 3000L;
    }

    /**
     * Each static getter returns the field reference itself, not a copy. Changing the returned
     * view, list or array changes the activity's own state.
     */
    public static TextView getPatientInfoText(Trends trends) {
        return trends.patientInfoText;
    }

    public static InputStream getEcgInputStream(Trends trends) {
        return trends.ecgInputStream;
    }

    public static CheckBox getIbp3CheckBox(Trends trends) {
        return trends.ibp3CheckBox;
    }

    public static InputStream getRespInputStream(Trends trends) {
        return trends.respInputStream;
    }

    public static CheckBox getEtco2CheckBox(Trends trends) {
        return trends.etco2CheckBox;
    }

    public static InputStream getPaperInputStream(Trends trends) {
        return trends.paperInputStream;
    }

    public static CheckBox getPrCheckBox(Trends trends) {
        return trends.prCheckBox;
    }

    public static InputStreamReader getInputStreamReader(Trends trends) {
        return trends.inputStreamReader;
    }

    public static Dialog getSettingsDialog(Trends trends) {
        return trends.settingsDialog;
    }

    public static TextView getRechargeTitleText(Trends trends) {
        return trends.primaryTitleText;
    }

    public static TextView getStartTimeText(Trends trends) {
        return trends.startTimeView;
    }

    public static BufferedReader getBufferedReader(Trends trends) {
        return trends.bufferedReader;
    }

    public static TextView getEndTimeText(Trends trends) {
        return trends.endTimeView;
    }

    /**
     * readBuffer is never assigned in the constructor, so this returns null until other code sets
     * it.
     */
    public static byte[] getReadBuffer(Trends trends) {
        return trends.readBuffer;
    }

    public static TextView getStartDateText(Trends trends) {
        return trends.startDateView;
    }

    /**
     * readLength and readOffset both start at 0.
     */
    public static int getReadLength(Trends trends) {
        return trends.readLength;
    }

    public static CheckBox getTempCheckBox(Trends trends) {
        return trends.tempCheckBox;
    }

    public static StringBuffer getTextBuffer(Trends trends) {
        return trends.textBuffer;
    }

    public static CheckBox getIbp1CheckBox(Trends trends) {
        return trends.ibp1CheckBox;
    }

    public static int getReadOffset(Trends trends) {
        return trends.readOffset;
    }

    public static CheckBox getIbp2CheckBox(Trends trends) {
        return trends.ibp2CheckBox;
    }

    public static byte[] getDataBuffer(Trends trends) {
        return trends.dataBuffer;
    }

    public static CheckBox getEcgCheckBox(Trends trends) {
        return trends.ecgCheckBox;
    }

    public static int getRecordCount(Trends trends) {
        return trends.recordCount;
    }

    public static CheckBox getSpo2CheckBox(Trends trends) {
        return trends.spo2CheckBox;
    }

    public static int getRecordIndex(Trends trends) {
        return trends.recordIndex;
    }

    public static CheckBox getRespCheckBox(Trends trends) {
        return trends.respCheckBox;
    }

    /**
     * Returns 690 unless pageHeight was changed after construction.
     */
    public static int getPageHeight(Trends trends) {
        return trends.pageHeight;
    }

    public static CheckBox getNibpCheckBox(Trends trends) {
        return trends.nibpCheckBox;
    }

    public static TextView getRechargeMessageText(Trends trends) {
        return trends.offPackText;
    }

    public static int getRowHeight(Trends trends) {
        return trends.rowHeight;
    }

    public static int getGraphLeft(Trends trends) {
        return trends.graphLeft;
    }

    public static Dialog getInfoDialog(Trends trends) {
        return trends.alertDialog;
    }

    public static int getGraphBottom(Trends trends) {
        return trends.graphBottom;
    }

    public static TextView getEndDateText(Trends trends) {
        return trends.endDateView;
    }

    public static int getGraphTop(Trends trends) {
        return trends.graphTop;
    }

    public static int getGraphHeight(Trends trends) {
        return trends.graphHeight;
    }

    /**
     * Returns the live 5 by 2 array, so a caller's writes land directly in buttonPositions.
     */
    public static int[][] getButtonPositions(Trends trends) {
        return trends.buttonPositions;
    }

    public static TextView getDurationText(Trends trends) {
        return trends.durationText;
    }

    /**
     * Returns the live 10-element array that the constructor allocated.
     */
    public static float[] getTouchPoints(Trends trends) {
        return trends.touchPoints;
    }

    public static Dialog getPdfDialog(Trends trends) {
        return trends.co2Dialog;
    }

    /**
     * Returns a raw ArrayList whose elements are ModelEcgItemsPdf. Adding to it or clearing it
     * changes the list this activity keeps.
     */
    public static ArrayList getEcgItems(Trends trends) {
        return trends.ecgItems;
    }

    public static Dialog getTimeDialog(Trends trends) {
        return trends.timeDialog;
    }

    public static ArrayList getNibpItems(Trends trends) {
        return trends.nibpItems;
    }

    /**
     * Returns 8.0 unless MULTIPLE was reassigned. gridScale is not updated by such a change.
     */
    public static double getMultiple(Trends trends) {
        return trends.MULTIPLE;
    }

    public static ArrayList getRespItems(Trends trends) {
        return trends.respItems;
    }

    public static Bitmap getPlayBitmap(Trends trends) {
        return trends.playBitmap;
    }

    public static byte[] getRecordBuffer(Trends trends) {
        return trends.recordBuffer;
    }

    public static Bitmap getPauseBitmap(Trends trends) {
        return trends.pauseBitmap;
    }

    public static InputStream getNibpInputStream(Trends trends) {
        return trends.nibpInputStream;
    }

    /**
     * Reads the volatile flag, so a caller on another thread sees the latest value written.
     */
    public static boolean isRunning(Trends trends) {
        return trends.isRunning;
    }

    public static SessionManagment getSessionManagment(Trends trends) {
        return trends.sessionManagment;
    }

    public static Dialog getRechargeDialog(Trends trends) {
        return trends.rechargeDialog;
    }

    public static Spinner getDeviceSpinner(Trends trends) {
        return trends.devicespinner;
    }

    public static int getGraphWidth(Trends trends) {
        return trends.graphWidth;
    }

    public static Dialog getSessionExpireDialog(Trends trends) {
        return trends.connectionDialog;
    }

    /**
     * Reads the counter without changing it, unlike incrementPageCounter.
     */
    public static int getPageCounter(Trends trends) {
        return trends.pageCounter;
    }

    public static GestureDetector getGestureDetector(Trends trends) {
        return trends.gestureDetector;
    }

    public static boolean isScrolling(Trends trends) {
        return trends.isScrolling;
    }

    // Returns the page counter before incrementing it
    public static int incrementPageCounter(Trends trends) {
        // Worked case: with pageCounter at 1, the first call returns 1 and leaves 2, and the
        // second call returns 2 and leaves 3.
        return trends.pageCounter++;
    }

    /**
     * Returns null until drawThread is assigned, since the constructor sets it to null.
     */
    public static Thread getDrawThread(Trends trends) {
        return trends.drawThread;
    }

    /**
     * Entries are null until filled, so callers must check each RectF before using it.
     */
    public static RectF[] getButtonRects(Trends trends) {
        return trends.buttonRects;
    }

    public static TextView getBreathCo2View(Trends trends) {
        return trends.breathCo2View;
    }

    public static int getLastX(Trends trends) {
        return trends.lastX;
    }

    public static int getDrawX(Trends trends) {
        return trends.drawX;
    }

    public static TextView getHeartRateView(Trends trends) {
        return trends.tv_hr;
    }

    public static int getViewHeight(Trends trends) {
        return trends.viewHeight;
    }

    public static int getDrawY(Trends trends) {
        return trends.drawY;
    }

    public static TextView getSystolicView(Trends trends) {
        return trends.tv_sys;
    }

    /**
     * Returns 0 unless scaledHeight was recomputed after viewHeight got a real value.
     */
    public static int getScaledHeight(Trends trends) {
        return trends.scaledHeight;
    }

    public static int getLeadIndex(Trends trends) {
        return trends.blueColor;
    }

    public static TextView getDiastolicView(Trends trends) {
        return trends.tv_dia;
    }

    /**
     * Returns 100 from the constructor unless changed later.
     */
    public static int getMaxScale(Trends trends) {
        return trends.maxScale;
    }

    /**
     * Math.random gives a double from 0 up to but not including 1. Scaling by 65535 and truncating
     * gives 0 to 65534, and masking with 0x7ff keeps only the low 11 bits, so the result runs from
     * 0 to 2047. Worked case: 0.5 gives 32767, and 32767 & 2047 = 2047.
     */
    public static int generateRandom() {
        return (int) (Math.random() * 65535.0) & 0x7ff;
    }

    /**
     * Returns true until code clears isFirstFrame, since the constructor sets it to true.
     */
    public static boolean isFirstFrame(Trends trends) {
        return trends.isFirstFrame;
    }

    public static TextView getMeanBpView(Trends trends) {
        return trends.tv_mean;
    }

    public static int getLayoutMode(Trends trends) {
        return trends.layoutMode;
    }

    public static float getRowScale() {
        return rowScale;
    }

    public static TextView getSpo2View(Trends trends) {
        return trends.tv_spo;
    }

    public static float getLeftMargin() {
        return leftMargin;
    }

    public static TextView getBreathRateView(Trends trends) {
        return trends.tv_br;
    }

    /**
     * dy starts at 0.0F in the constructor.
     */
    public static float getDy(Trends trends) {
        return trends.dy;
    }

    public static TextView getEtco2View(Trends trends) {
        return trends.etco2View;
    }

    /**
     * Returns the stored bitmap reference without creating or loading anything.
     */
    public static Bitmap getFastForwardBitmap(Trends trends) {
        return trends.fastForwardBitmap;
    }

    public static TextView getEcgLabel(Trends trends) {
        return trends.ecgLabel;
    }

    public static Bitmap getFastRewindBitmap(Trends trends) {
        return trends.fastRewindBitmap;
    }

    public static TextView getTempLabel(Trends trends) {
        return trends.tempLabel;
    }

    public static Dialog getPrimaryDialog(Trends trends) {
        return trends.primaryDialog;
    }

    public static TextView getSpo2ValueLabel(Trends trends) {
        return trends.spo2ValueLabel;
    }

    public static Dialog getProgressDialog3(Trends trends) {
        return trends.progressDialog3;
    }

    public static TextView getDateView(Trends trends) {
        return trends.txt_date;
    }

    /**
     * Returns the stored TimePicker reference as it stands, without creating a view.
     */
    public static TimePicker getTimePicker(Trends trends) {
        return trends.timePicker;
    }

    public Dialog popupDialog, connectionDialog, checkDialog;

    public String currentPagePath;
    public String dataLabel;
    public String pdfTitle;

    public Paint blackTracePaint, fillPaint2;
    /**
     * Its colour filter switches between colorFilter and disabledFilter according to the current
     * page.
     */
    public Paint axisPaint2;
    public Paint greyTextPaint, borderPaint4;
    public Bitmap chartBitmap;

    public int leadIndex;
    public int sweepIndex;
    public int gainIndex;
    public int waveIndex;
    public int speedIndex;
    /**
     * Lower bound for the chart position that onScroll clamps to.
     */
    public int chartLeft;
    public int brColor;
    public int nibpColor;
    public int dataCount;
    public int itemIndex;

    /**
     * Created only on API 19 and above; onDestroy closes it and then pdfOutputStream inside one
     * try block.
     */
    public PdfDocument pdfDocument2;

    /**
     * Canvas locked in the current paint pass, so the text and bitmap steps later in the same pass
     * draw on it.
     */
    public Canvas currentCanvas;
    /** The PDF tasks last started, so that leaving the screen cancels the ones that run. */
    public CreatePdfFile createPdfFile;
    public CreateCurrentPdfFile createCurrentPdfFile;
    public Canvas backCanvas;

    public ProgressDialog progressDialog2;

    public File patientDir;

    public TextView primaryTitleText, offPackText, expireMessageText;
    public TextView dateTextView, pendingDaysText;
    public TextView statusText, detailText;
    public TextView nameText, dateText2, patientIdText;
    public TextView bedText, co2Label, hrValueLabel, dateLbl, hoursText, ageText;
    public TextView backgroundTextView;

    public BroadcastReceiver dismissPdfReceiver;
    public IntentFilter rechargeDismissFilter, networkDismissFilter;

    public Button actionButton2;
    public long freeBytes;

    /**
     * These static accessors return a Trends instance's fields as they stand, so a view or dialog
     * that has not been assigned yet comes back null.
     */
    public static TextView getDateText2(Trends trends) {
        return trends.dateText2;
    }

    public static TextView getBedText(Trends trends) {
        return trends.bedText;
    }

    public static BottomSheetDialog getBottomSheet(Trends trends) {
        return trends.bottomSheet;
    }

    public static TextView getCo2Label(Trends trends) {
        return trends.co2Label;
    }

    public static TextView getPatientIdText(Trends trends) {
        return trends.patientIdText;
    }

    public static TextView getHrValueLabel(Trends trends) {
        return trends.hrValueLabel;
    }

    public static TextView getNameText(Trends trends) {
        return trends.nameText;
    }

    public static TextView getDateLbl(Trends trends) {
        return trends.dateLbl;
    }

    public static TextView getDateTextView(Trends trends) {
        return trends.dateTextView;
    }

    public static TextView getHoursText(Trends trends) {
        return trends.hoursText;
    }

    public static int getPageIndex(Trends trends) {
        return trends.pageIndex;
    }

    public static TextView getAgeText(Trends trends) {
        return trends.ageText;
    }

    public static int getGainIndex(Trends trends) {
        return trends.color3;
    }

    public static int getSweepIndex(Trends trends) {
        return trends.color1;
    }

    public static Dialog getPopupDialog(Trends trends) {
        return trends.popupDialog;
    }

    public static int getWaveIndex(Trends trends) {
        return trends.brColor;
    }

    public static TextView getStatusText(Trends trends) {
        return trends.statusText;
    }

    public static int getSpeedIndex(Trends trends) {
        return trends.whiteColor;
    }

    public static TextView getDetailText(Trends trends) {
        return trends.detailText;
    }

    public static Bitmap getChartBitmap(Trends trends) {
        return trends.chartBitmap;
    }

    /*
     * Static accessors for the inner tasks, listeners, dialogs and the surface view, in the form
     * of the ones above: each reads or writes the field that the calling code keeps the value in.
     */
    /** Set by the chest-lead box of the ECG report options (setConnected). */
    public boolean isConnected;

    public static TextView getHrValueView(Trends trends) {
        return trends.tv_hr;
    }

    public static TextView getSysValueView(Trends trends) {
        return trends.tv_sys;
    }

    public static TextView getDiaValueView(Trends trends) {
        return trends.tv_dia;
    }

    public static TextView getMeanValueView(Trends trends) {
        return trends.tv_mean;
    }

    public static TextView getSpo2ValueView(Trends trends) {
        return trends.tv_spo;
    }

    public static TextView getBrValueView(Trends trends) {
        return trends.tv_br;
    }

    public static TextView getBrHeaderView(Trends trends) {
        return trends.txt_br_co2;
    }

    public static TextView getEtco2ValueView(Trends trends) {
        return trends.txtValEto2;
    }

    public static TextView getIco2ValueView(Trends trends) {
        return trends.txtValIco2;
    }

    public static TextView getTemp1ValueView(Trends trends) {
        return trends.tv_temp;
    }

    public static TextView getTemp2ValueView(Trends trends) {
        return trends.txt_temp2_value;
    }

    public static TextView getDateValueView(Trends trends) {
        return trends.txt_date;
    }

    public static int getNumberOfSamples(Trends trends) {
        return trends.lastY;
    }

    public static int getRespCount(Trends trends) {
        return trends.lastX;
    }

    public static int setSampleIndex(Trends trends, int value) {
        trends.lastY = value;
        return value;
    }

    public static int setWaveCount(Trends trends, int value) {
        trends.waveCount = value;
        return value;
    }

    public static int getMaxSamplesPerPage(Trends trends) {
        return trends.waveCount;
    }

    public static int setWaveIndex(Trends trends, int value) {
        trends.maxScale = value;
        return value;
    }

    public static int getScreenWidth(Trends trends) {
        return trends.maxScale;
    }

    public static int setLineCount(Trends trends, int value) {
        trends.lineCount = value;
        return value;
    }

    public static int setZoomIndex(Trends trends, int value) {
        trends.layoutMode = value;
        return value;
    }

    public static int getScreenOrientation(Trends trends) {
        return trends.layoutMode;
    }

    public static RectF[] getRectArray(Trends trends) {
        return trends.trendRects;
    }

    public static int setStartIndex(Trends trends, int value) {
        trends.drawX = value;
        return value;
    }

    public static int getJ3Value(Trends trends) {
        return trends.drawX;
    }

    public static int setTrendCount(Trends trends, int value) {
        trends.drawY = value;
        return value;
    }

    public static int getK3Value(Trends trends) {
        return trends.drawY;
    }

    public static int getL3Value(Trends trends) {
        return trends.leadIndex;
    }

    public static int setCommandLength(Trends trends, int value) {
        trends.pdfPageIndex = value;
        return value;
    }

    public static int getPdfPageIndex(Trends trends) {
        return trends.pdfPageIndex;
    }

    public static Thread setLoadThread(Trends trends, Thread thread) {
        trends.drawThread = thread;
        return thread;
    }

    public static boolean setRunning(Trends trends, boolean value) {
        trends.isRunning = value;
        return value;
    }

    public static boolean isVisible(Trends trends) {
        return trends.waveVisible;
    }

    public static float setOffsetX(Trends trends, float value) {
        trends.touchX = value;
        return value;
    }

    public static float getRangeScale(Trends trends) {
        return trends.touchX;
    }

    public static float setOffsetY(Trends trends, float value) {
        trends.touchY = value;
        return value;
    }

    public static float getTapY(Trends trends) {
        return trends.touchY;
    }

    public static float getI3Offset(Trends trends) {
        return trends.touchY;
    }

    public static Bitmap getB5Bitmap(Trends trends) {
        return trends.fastRewindBitmap;
    }

    public static Bitmap getPageUpBitmap(Trends trends) {
        return trends.fastRewindBitmap;
    }

    public static Bitmap getC5Bitmap(Trends trends) {
        return trends.fastForwardBitmap;
    }

    public static Bitmap getPageDownBitmap(Trends trends) {
        return trends.fastForwardBitmap;
    }

    public static int setTrendHeight(Trends trends, int value) {
        trends.rowIndex = value;
        return value;
    }

    public static int setSelectedScaleIndex(Trends trends, int value) {
        trends.selectedChannel = value;
        return value;
    }

    public static int setRetryCount(Trends trends, int value) {
        trends.refreshCounter = value;
        return value;
    }

    public static int getRefreshCounter(Trends trends) {
        return trends.refreshCounter;
    }

    public static int incrementRefreshCounter(Trends trends) {
        return trends.refreshCounter++;
    }

    public static Dialog setScaleDialog(Trends trends, Dialog dialog) {
        trends.primaryDialog = dialog;
        return dialog;
    }

    public static Dialog getScaleDialog(Trends trends) {
        return trends.primaryDialog;
    }

    public static Dialog setBpDialog(Trends trends, Dialog dialog) {
        trends.primaryDialog = dialog;
        return dialog;
    }

    public static Dialog getBpDialog(Trends trends) {
        return trends.primaryDialog;
    }

    public static Dialog setPdfDialog(Trends trends, Dialog dialog) {
        trends.co2Dialog = dialog;
        return dialog;
    }

    public static Dialog setDialogP(Trends trends, Dialog dialog) {
        trends.tempDialog = dialog;
        return dialog;
    }

    public static Dialog getPendingDialog(Trends trends) {
        return trends.tempDialog;
    }

    public static Dialog setTimeDialog(Trends trends, Dialog dialog) {
        trends.timeDialog = dialog;
        return dialog;
    }

    public static Dialog getConnectionDialog(Trends trends) {
        return trends.connectionDialog;
    }

    public static Dialog getR4Dialog(Trends trends) {
        return trends.rechargeDialog;
    }

    public static SessionExpiredDialog getSessionExpiredDialog(Trends trends) {
        return trends.sessionExpiredDialog;
    }

    public static SessionManagment getSessionManager(Trends trends) {
        return trends.sessionManager;
    }

    public static CheckBox setTempCheckBox(Trends trends, CheckBox box) {
        trends.alarmCheckBox = box;
        return box;
    }

    public static CheckBox getAlarmCheckBox(Trends trends) {
        return trends.alarmCheckBox;
    }

    public static CheckBox setIbpCheckBox(Trends trends, CheckBox box) {
        trends.etco2Check = box;
        return box;
    }

    public static CheckBox getPulseCheckBox(Trends trends) {
        return trends.etco2Check;
    }

    public static CheckBox setHrCheckBox(Trends trends, CheckBox box) {
        trends.bpCheckBox = box;
        return box;
    }

    public static CheckBox getBpCheckBox(Trends trends) {
        return trends.bpCheckBox;
    }

    public static TextView setNibpLabel(Trends trends, TextView view) {
        trends.firstValueText = view;
        return view;
    }

    public static TextView getFirstValueText(Trends trends) {
        return trends.firstValueText;
    }

    public static TextView getSecondValueText(Trends trends) {
        return trends.sdmLabel;
    }

    public static TextView getThirdValueText(Trends trends) {
        return trends.brLabel2;
    }

    public static CheckBox setLineCheckBox(Trends trends, CheckBox box) {
        trends.ibpCheckBox = box;
        return box;
    }

    public static CheckBox getIbpCheckBox(Trends trends) {
        return trends.ibpCheckBox;
    }

    public static CheckBox setPdfCheckBox(Trends trends, CheckBox box) {
        trends.co2CheckBox = box;
        return box;
    }

    public static CheckBox getNiBpCheckBox(Trends trends) {
        return trends.co2CheckBox;
    }

    public static CheckBox setNibpCheckBox(Trends trends, CheckBox box) {
        trends.tempCheckBox2 = box;
        return box;
    }

    public static CheckBox getTempCheckBox2(Trends trends) {
        return trends.tempCheckBox2;
    }

    public static TextView setHrLabel(Trends trends, TextView view) {
        trends.statusText = view;
        return view;
    }

    public static TextView setSpo2Label(Trends trends, TextView view) {
        trends.detailText = view;
        return view;
    }

    public static TextView getSubtitleText(Trends trends) {
        return trends.ibpLabel;
    }

    public static CheckBox setSpo2CheckBox(Trends trends, CheckBox box) {
        trends.ecgCheckBox = box;
        return box;
    }

    public static CheckBox setSdmCheckBox(Trends trends, CheckBox box) {
        trends.spo2CheckBox = box;
        return box;
    }

    public static boolean setHold(Trends trends, boolean value) {
        trends.holdEnabled = value;
        return value;
    }

    public static TextView setTitleLabel(Trends trends, TextView view) {
        trends.hoursText = view;
        return view;
    }

    public static TextView setTimeStampLabel(Trends trends, TextView view) {
        trends.dateLbl = view;
        return view;
    }

    public static TextView getDaysText(Trends trends) {
        return trends.dateLbl;
    }

    public static TextView setDateLabel(Trends trends, TextView view) {
        trends.dateLabel = view;
        return view;
    }

    public static TextView getDateText(Trends trends) {
        return trends.dateLabel;
    }

    public static TextView getSexText(Trends trends) {
        return trends.co2Label;
    }

    public static TextView setTempLabel(Trends trends, TextView view) {
        trends.ageText = view;
        return view;
    }

    public static TextView setBrLabel(Trends trends, TextView view) {
        trends.bedText = view;
        return view;
    }

    public static TextView getTimeDetailText(Trends trends) {
        return trends.dateTextView;
    }

    public static TextView getSessionText(Trends trends) {
        return trends.primaryTitleText;
    }

    public static TextView getOffPackText(Trends trends) {
        return trends.offPackText;
    }

    public static TextView getFourthValueText(Trends trends) {
        return trends.fourthValueText;
    }

    public static TextView getFifthValueText(Trends trends) {
        return trends.fifthValueText;
    }

    public static boolean getCheckEcgPdf(Trends trends) {
        return trends.checkEcgPdf;
    }

    public static boolean setDisplayReady(Trends trends, boolean value) {
        trends.checkEcgPdf = value;
        return value;
    }

    public static boolean setAutoScale(Trends trends, boolean value) {
        trends.ecgEnabled = value;
        return value;
    }

    public static boolean setSendHighVol(Trends trends, boolean value) {
        trends.hourEcgFlag = value;
        return value;
    }

    public static TextView getTitleText(Trends trends) {
        return trends.backgroundTextView;
    }

    public static TextView getIdText(Trends trends) {
        return trends.deniedPdfLabel;
    }

    public static boolean setHasData(Trends trends, boolean value) {
        trends.hasData = value;
        return value;
    }

    public static boolean setDrawing(Trends trends, boolean value) {
        trends.isDrawing = value;
        return value;
    }

    public static boolean setLiveMode(Trends trends, boolean value) {
        trends.monitoringActive = value;
        return value;
    }

    public static boolean setTrendLoaded(Trends trends, boolean value) {
        trends.isLoaded = value;
        return value;
    }

    public static boolean setShowGrid(Trends trends, boolean value) {
        trends.gridVisible = value;
        return value;
    }

    public static boolean setShowLabels(Trends trends, boolean value) {
        trends.labelsVisible = value;
        return value;
    }

    public static boolean setConnected(Trends trends, boolean value) {
        trends.isConnected = value;
        return value;
    }

    public static int getZoomLevel(Trends trends) {
        return trends.brColorAlt;
    }

    public static int getFilterLevel(Trends trends) {
        return trends.buttonColor;
    }

    public static int getGainLevel(Trends trends) {
        return trends.color2;
    }

    public static int getSpeedLevel(Trends trends) {
        return trends.color3;
    }

    public static int getOffsetLevel(Trends trends) {
        return trends.color4;
    }

    public static int getTableHeaderColor(Trends trends) {
        return trends.blueColor;
    }

    public static InputStream getInputStream(Trends trends) {
        return trends.inputStream;
    }

    public static InputStream getRespStream(Trends trends) {
        return trends.inputStream;
    }

    public static InputStream setFileInputStream(Trends trends, InputStream stream) {
        trends.fileInputStream = stream;
        return stream;
    }

    public static InputStream getFileInputStream(Trends trends) {
        return trends.fileInputStream;
    }

    public static InputStream setDataStream(Trends trends, InputStream stream) {
        trends.dataStream = stream;
        return stream;
    }

    public static InputStream getDateStream(Trends trends) {
        return trends.dataStream;
    }

    public static InputStream setFileStream(Trends trends, InputStream stream) {
        trends.nibpStream = stream;
        return stream;
    }

    public static InputStream getRespStream2(Trends trends) {
        return trends.nibpStream;
    }

    public static InputStreamReader getStreamReader(Trends trends) {
        return trends.streamReader;
    }

    public static byte[] getEcgBytes(Trends trends) {
        return trends.readBuffer;
    }

    public static byte[] getWriteBuffer(Trends trends) {
        return trends.writeBuffer;
    }

    public static byte[] setPdfBuffer(Trends trends, byte[] bs) {
        trends.PageBuffer = bs;
        return bs;
    }

    public static byte[] getHeaderBytes(Trends trends) {
        return trends.PageBuffer;
    }

    public static StringBuffer setStringBuffer(Trends trends, StringBuffer buffer) {
        trends.logBuffer = buffer;
        return buffer;
    }

    public static StringBuffer getLogBuffer(Trends trends) {
        return trends.logBuffer;
    }

    public static int setErrorCode(Trends trends, int value) {
        trends.fileLength = value;
        return value;
    }

    public static int getRefreshLevel(Trends trends) {
        return trends.fileLength;
    }

    public static int setTimeoutCount(Trends trends, int value) {
        trends.availableBytes = value;
        return value;
    }

    public static int getTimeoutCount(Trends trends) {
        return trends.availableBytes;
    }

    public static int getMarkerCount(Trends trends) {
        return trends.availableBytes;
    }

    public static int setDataOffset(Trends trends, int value) {
        trends.bytesRead = value;
        return value;
    }

    public static int setPlotWidth(Trends trends, int value) {
        trends.graphWidth = value;
        return value;
    }

    public static int getSpo2Count(Trends trends) {
        return trends.graphWidth;
    }

    public static int setPlotHeight(Trends trends, int value) {
        trends.graphHeight = value;
        return value;
    }

    public static int getBpCount(Trends trends) {
        return trends.graphHeight;
    }

    public static int setLeftOffset(Trends trends, int value) {
        trends.graphLeft = value;
        return value;
    }

    public static int setTopOffset(Trends trends, int value) {
        trends.graphTop = value;
        return value;
    }

    public static int getDrawHeight(Trends trends) {
        return trends.graphTop;
    }

    public static int[][] getGridMatrix(Trends trends) {
        return trends.rectMatrix;
    }

    public static int[][] getGridRanges(Trends trends) {
        return trends.rectMatrix;
    }

    public static float[] getSampleTimes(Trends trends) {
        return trends.pointHeights;
    }

    public static Bitmap getEcgBitmap(Trends trends) {
        return trends.cursorBitmap;
    }

    public static Bitmap setFlagBitmap(Trends trends, Bitmap bitmap) {
        trends.currentBitmap = bitmap;
        return bitmap;
    }

    public static Bitmap getRespBitmap(Trends trends) {
        return trends.currentBitmap;
    }

    public static double getScaleFactor(Trends trends) {
        return trends.MULTIPLE;
    }

    public static ArrayList getSpo2Items(Trends trends) {
        return trends.amplitudeItems;
    }

    public static ArrayList getPdfBytes(Trends trends) {
        return trends.sweepSpeedItems;
    }

    public static boolean setPdfReady(Trends trends, boolean value) {
        trends.mPdfReady = value;
        return value;
    }

    public static boolean setSaveReady(Trends trends, boolean value) {
        trends.mSaveReady = value;
        return value;
    }

    public static boolean setRedraw(Trends trends, boolean value) {
        trends.refreshPending = value;
        return value;
    }

    public static boolean setPdfReady(boolean ready) {
        isPdfReady = ready;
        return ready;
    }

    public static void attachContext(Trends trends, Context context) {
        trends.showCreatePdfDialog(context);
    }

    public static void drawGraph(Trends trends, Canvas canvas) {
        trends.drawTrends(canvas);
    }

    public static void drawCanvas(Trends trends, Canvas canvas) {
        trends.drawTrendLines(canvas);
    }

    // Fills the lead, sweep speed and amplitude choices offered for the ECG pdf.
    public void AddEcgItemForPdf() {
        // Position 0 is a placeholder with no wave number, and each later position n holds wave
        // number n, so the index the user picks equals the wave number: index 3 gives "V" with
        // number 3.
        ModelEcgItemsPdf selectWave = new ModelEcgItemsPdf();
        selectWave.setWaveName("Select Wave");
        ecgItems.add(selectWave);

        ModelEcgItemsPdf waveL1 = new ModelEcgItemsPdf();
        waveL1.setWaveName("L1");
        waveL1.setWaveNumber(1);
        ecgItems.add(waveL1);

        ModelEcgItemsPdf waveL2 = new ModelEcgItemsPdf();
        waveL2.setWaveName("L2");
        waveL2.setWaveNumber(2);
        ecgItems.add(waveL2);

        ModelEcgItemsPdf waveV = new ModelEcgItemsPdf();
        waveV.setWaveName("V");
        waveV.setWaveNumber(3);
        ecgItems.add(waveV);

        ModelEcgItemsPdf waveL3 = new ModelEcgItemsPdf();
        waveL3.setWaveName("L3");
        waveL3.setWaveNumber(4);
        ecgItems.add(waveL3);

        ModelEcgItemsPdf waveAvr = new ModelEcgItemsPdf();
        waveAvr.setWaveName("AVR");
        waveAvr.setWaveNumber(5);
        ecgItems.add(waveAvr);

        ModelEcgItemsPdf waveAvf = new ModelEcgItemsPdf();
        waveAvf.setWaveName("AVF");
        waveAvf.setWaveNumber(6);
        ecgItems.add(waveAvf);

        ModelEcgItemsPdf waveAvl = new ModelEcgItemsPdf();
        waveAvl.setWaveName("AVL");
        waveAvl.setWaveNumber(7);
        ecgItems.add(waveAvl);

        // The sweep list also starts with a placeholder, so index 1 maps to 6.25, index 2 to 12.5
        // and index 3 to 25.0.
        ModelEcgItemsPdf selectSpeed = new ModelEcgItemsPdf();
        selectSpeed.setSweepSPeed("Select Seed Speed");
        sweepSpeedItems.add(selectSpeed);

        ModelEcgItemsPdf speed625 = new ModelEcgItemsPdf();
        speed625.setSweepSPeed("6.25 mm/S");
        speed625.setStecgValue(6.25);
        sweepSpeedItems.add(speed625);

        ModelEcgItemsPdf speed125 = new ModelEcgItemsPdf();
        speed125.setSweepSPeed("12.5 mm/S");
        speed125.setStecgValue(12.5);
        sweepSpeedItems.add(speed125);

        ModelEcgItemsPdf speed25 = new ModelEcgItemsPdf();
        speed25.setSweepSPeed("25 mm/S");
        speed25.setStecgValue(25.0);
        sweepSpeedItems.add(speed25);

        // The amplitude list has no placeholder, so its indices start at a real value: index 0 is
        // 2.5 and index 3 is 20.0.
        ModelEcgItemsPdf gain25 = new ModelEcgItemsPdf();
        gain25.setStecgPixelPer("2.5 mm/mv");
        gain25.setStecgPixelPerVal(2.5);
        amplitudeItems.add(gain25);

        ModelEcgItemsPdf gain5 = new ModelEcgItemsPdf();
        gain5.setStecgPixelPer("5.0 mm/mv");
        gain5.setStecgPixelPerVal(5.0);
        amplitudeItems.add(gain5);

        ModelEcgItemsPdf gain10 = new ModelEcgItemsPdf();
        gain10.setStecgPixelPer("10.0 mm/mv");
        gain10.setStecgPixelPerVal(10.0);
        amplitudeItems.add(gain10);

        ModelEcgItemsPdf gain20 = new ModelEcgItemsPdf();
        gain20.setStecgPixelPer("20.0 mm/mv");
        gain20.setStecgPixelPerVal(20.0);
        amplitudeItems.add(gain20);
    }

    /**
     * Returns the distance between two ints regardless of order, so Difference(3, 10) and
     * Difference(10, 3) both give 7. For extreme inputs the subtraction wraps around before abs is
     * applied.
     */
    public int Difference(int first, int second) {
        return Math.abs(first - second);
    }

    /**
     * Builds a new dialog on each call and overwrites rechargeDialog and its view fields, so the
     * listener below works with whichever dialog was built last.
     */
    public void RechargeDialog() {
        rechargeDialog = new Dialog(context, R.style.custom_dialog);
        rechargeDialog.setTitle("Recharge Now");
        rechargeDialog.setContentView(R.layout.rechargepakage);

        // When AppVars.isHoursLeft is true, the back key and taps outside the dialog cannot close
        // it. Only the cancel button logic below decides whether it closes.
        if (AppVars.isHoursLeft) {
            rechargeDialog.setCancelable(false);
        } else {
            rechargeDialog.setCancelable(true);
        }

        primaryTitleText = rechargeDialog.findViewById(R.id.txt_title1);
        offPackText = rechargeDialog.findViewById(R.id.txt_title2);

        dateTextView = rechargeDialog.findViewById(R.id.txt_time_detail);
        pendingDaysText = rechargeDialog.findViewById(R.id.txt_days_pending);
        cancelButton = rechargeDialog.findViewById(R.id.btn_cancel);

        // Shows the value from sessionManager.getOffDays() with ": " in front of it.
        pendingDaysText.setText(": " + sessionManager.getOffDays());

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With hours left set, pressing cancel only shows a toast and the dialog stays
                // open. Otherwise it is dismissed, but only if it is still showing.
                if (AppVars.isHoursLeft) {
                    Toast.makeText(context, "Kindly Recharge Your Account.", Toast.LENGTH_LONG).show();
                } else {
                    if (getRechargeDialog(Trends.this).isShowing()) {
                        getRechargeDialog(Trends.this).dismiss();
                    }
                }
            }
        });


        rechargeDialog.show();
    }

    public void beforeSessionExpireDialog() {

        // The dialog cannot be cancelled, and nothing in this method wires a button or listener to
        // close it.
        connectionDialog = new Dialog(context, R.style.custom_dialog);
        connectionDialog.setContentView(R.layout.before_session_expire);
        connectionDialog.setCancelable(false);
        connectionDialog.setTitle("Account Expire");
        expireMessageText = connectionDialog.findViewById(R.id.textView4);

        expireMessageText.setText("Your subscription to the Example Vitals Monitoring Service has expired.\nTo renew your subscription, please contact us at:\nPHONE NUMBER : 5550100123");

        connectionDialog.show();
    }

    /**
     * Sends the action first and then registers dismissPdfReceiver for it. Each call builds a new
     * filter object and registers again.
     */
    public void callDismissNetwork() {
        Intent i = new Intent();
        i.setAction("dismiss_network_dialog");
        sendBroadcast(i);

        networkDismissFilter = new IntentFilter();
        networkDismissFilter.addAction("dismiss_network_dialog");
        registerReceiver(dismissPdfReceiver, networkDismissFilter);
    }

    public void callDismissRecharge() {
        // The action string is spelled exactly as written here, so any sender or receiver using it
        // must match that spelling.
        Intent i = new Intent();
        i.setAction("dismiss_recharge_diolog");
        sendBroadcast(i);

        rechargeDismissFilter = new IntentFilter();
        rechargeDismissFilter.addAction("dismiss_recharge_diolog");
        registerReceiver(dismissReceiver, rechargeDismissFilter);
    }

    /**
     * Only listens for the system connectivity-change action and sends nothing. What happens on a
     * change depends on connectivityReceiver.
     */
    public void callInterNetDialog() {
        connectivityFilter = new IntentFilter();
        connectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, connectivityFilter);
    }

    /**
     * Follows the same send-then-register pattern as the other call methods, this time with
     * rechargeReceiver.
     */
    public void callRechargeDialog() {

        Intent i = new Intent();
        i.setAction("open_recharge_dialog");
        sendBroadcast(i);

        rechargeFilter = new IntentFilter();
        rechargeFilter.addAction("open_recharge_dialog");
        registerReceiver(rechargeReceiver, rechargeFilter);

    }

    public void callSessionExpire() {
        Intent i = new Intent();
        i.setAction("open_sessionexpire_dialog");
        sendBroadcast(i);

        sessionExpireFilter = new IntentFilter();
        sessionExpireFilter.addAction("open_sessionexpire_dialog");
        registerReceiver(sessionExpireReceiver, sessionExpireFilter);

    }

    /**
     * Uses the action held in AppVars.SEND_BRD_PDF_OP_DI both as the broadcast it sends and as the
     * filter for pdfReceiver.
     */
    public void callShowPdfConverter() {

        Intent i = new Intent();
        i.setAction(AppVars.SEND_BRD_PDF_OP_DI);
        sendBroadcast(i);

        pdfFilter = new IntentFilter();
        pdfFilter.addAction(AppVars.SEND_BRD_PDF_OP_DI);
        registerReceiver(pdfReceiver, pdfFilter);
    }

    // Polls once a second; gives up with a toast after 15 ticks without a response.
    public void callTimeout() {

        // The old task and timer are cancelled first, so only one polling loop runs. A new Timer
        // is needed because a cancelled java.util.Timer accepts no further tasks.
        if (refreshTask != null) {
            refreshTask.cancel();
        }

        commandTimer.cancel();
        commandTimer.purge();

        commandTimer = new Timer();

        refreshTask = new TimerTask() {
            @Override
            public void run() {
                // This runs on the timer's background thread. Each tick where getPdfReady() is
                // false adds one to the counter; the first tick where it is true stops the loop at
                // once and resets the retry count.
                if (!getPdfReady()) {
                    incrementRefreshCounter(Trends.this);

                    // If the counter was zero when the loop started, the first tick at delay 0
                    // makes it 1, so the fifteenth tick, about 14 seconds later, reaches the
                    // limit.
                    if (getRefreshCounter(Trends.this) >= 15) {

                        // A Toast must be shown from the UI thread, so it is posted there.
                        // AppVars.showLoading is also cleared on that thread, after the timer
                        // thread has moved on.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, "Request Time Out. Please try again", Toast.LENGTH_SHORT).show();
                                AppVars.showLoading = false;
                            }
                        });
                        // These run on the timer thread, so they can happen before the posted
                        // toast appears.
                        setPdfReady(true);
                        setRetryCount(Trends.this, 0);
                        // Cancelling from inside the task is allowed. The current run still
                        // finishes, including the log line below.
                        commandTimer.cancel();
                        commandTimer.purge();

                        refreshTask.cancel();
                    }

                } else {
                    setRetryCount(Trends.this, 0);
                    commandTimer.cancel();
                    commandTimer.purge();

                    refreshTask.cancel();

                }

                // Logs on every tick, including the tick that stops the loop.
                Log.e(getLogTag(), "Trend Count_time--> " + getRefreshCounter(Trends.this) + " isTimeOut--> " + getPdfReady());
            }
        };

        // The first run starts immediately, then repeats every 1000 ms.
        commandTimer.schedule(refreshTask, 0, 1000);


    }

    @Override
    public boolean checkBol(boolean bln) {
        AppVars.checkBolean = bln;

        if (AppVars.checkBolean) {
            if (checkDialog.isShowing()) {
                checkDialog.dismiss();
                AppVars.checkClick = true;
                showCreatePdfDialog(context);
            }
        }

        return AppVars.checkBolean;
    }

    public void createPdfList() {

        Log.e(logTag, "ReachHEre--> ");
        int i = 1;

        // Ids run from 1 up to this value inclusive, so a value of zero or less reads nothing.
        int id = sessionManager.getAutoId();
        Log.e(logTag, "ReachHEre2--> id-" + id);

        for (i = 1; i <= id; i++) {

            Log.e(logTag, "GetLendth-->" + id + " i " + i);

            // Each id has its own folder on external storage. A folder without PtLogs.dat raises
            // FileNotFoundException, which is logged, and the loop moves on to the next id.
            File destDirPath = new File(Environment.getExternalStorageDirectory() + "/RecobroBunkData/AutoId_" + i + "/PatientData/PtLogs");
            try {
                String rootPath = destDirPath.getAbsolutePath();

                File file = new File(rootPath, "/PtLogs.dat");
                FileInputStream fin = null;
                fin = new FileInputStream(file);
                Log.e(logTag, "TrendPdf--> " + fin);
                // The buffer is sized from available() and filled by a single read. l, the count
                // actually read, is only logged.
                byte[] b = new byte[fin.available()];
                int l = fin.read(b, 0, b.length);
                int i4, i2, i11;
                char c;
                String[] sBedId;
                String[] sName;
                String[] sSex;
                String[] sAge;
                String[] sHOSP;
                String[] sPth;
                String[] sId;
                String[] tpt;
                pageWidth = AppCons.PtLogStr.length;
                // Integer division drops a trailing partial record: with a record length of 800
                // and a 2000-byte file, two records are read and the last 400 bytes are ignored. A
                // record length of zero would throw ArithmeticException, which the IOException
                // handlers do not catch.
                pageCount = b.length / pageWidth;
                tpt = new String[pageCount];
                sBedId = new String[pageCount];
                sName = new String[pageCount];
                sSex = new String[pageCount];
                sAge = new String[pageCount];
                sHOSP = new String[pageCount];
                sPth = new String[pageCount];
                sId = new String[pageCount];
                Log.e(logTag, "DataAvlable-->" + l + " reafBuf-->" + b.length + " \n sLen->" + pageWidth + " tpt-->" + tpt.length + " sHOSP-->" + sHOSP);
                for (i4 = 0; i4 < tpt.length; i4++) {
                    tpt[i4] = "";
                    sBedId[i4] = "";
                    sName[i4] = "";
                    sSex[i4] = "";
                    sAge[i4] = "";
                    sHOSP[i4] = "";
                    sPth[i4] = "";
                    sId[i4] = "";
                    // Each record holds 8 fields of 100 bytes, each ended by a zero byte.
                    for (i2 = 0; i2 < 8; i2++) {
                        for (i11 = 0; i11 < 100; i11++) {
                            // Byte offset is record start plus field start plus character: record
                            // 2, field 3, character 5 reads b[2*pageWidth + 300 + 5]. Each byte is
                            // cast straight to char, so bytes above 127 become chars in the high
                            // range rather than Latin-1 letters.
                            c = (char) b[(i4 * pageWidth) + ((i11) + i2 * 100)];
                            if (c != ((char) 0)) {
                                if (i2 == 0) {
                                    tpt[i4] = tpt[i4] + c;
                                } else if (i2 == 1) {
                                    sBedId[i4] = sBedId[i4] + c;
                                } else if (i2 == 2) {
                                    sName[i4] = sName[i4] + c;
                                } else if (i2 == 3) {
                                    sSex[i4] = sSex[i4] + c;
                                } else if (i2 == 4) {
                                    sAge[i4] = sAge[i4] + c;
                                } else if (i2 == 5) {
                                    sHOSP[i4] = sHOSP[i4] + c;
                                } else if (i2 == 6) {
                                    sPth[i4] = sPth[i4] + c;
                                } else if (i2 == 7) {
                                    sId[i4] = sId[i4] + c;
                                }

                            } else {
                                // Leaves only the character loop, so reading moves on to the next
                                // field. A field that fills all 100 bytes has no zero byte and
                                // simply ends at 100 characters.
                                break;
                            }
                        }
                    }

                    Log.e(logTag, "PtNmae-->" + " 2" + sName[i4]);

                    // Labels are added to the bed, sex and age values here, so those model fields
                    // hold display text rather than raw values. The path is taken from the eighth
                    // field.
                    ModelPdf modelPdf = new ModelPdf();

                    modelPdf.setPtId(tpt[i4]);
                    modelPdf.setpBedId("Bed Id: " + sBedId[i4]);
                    modelPdf.setpName(sName[i4]);
                    modelPdf.setpSex("Sex:" + sSex[i4]);
                    modelPdf.setpAge("Age: " + sAge[i4]);
                    modelPdf.setHospitalName(sHOSP[i4]);
                    modelPdf.setpPath(sId[i4]);
                    // The position is the record's index within its own file, so positions restart
                    // at 0 for each id and can repeat across ids in pdfModels.
                    modelPdf.setPosition(i4);
                    pdfModels.add(modelPdf);

                }
                // The stream is only closed on this normal path.
                fin.close();
            } catch (FileNotFoundException fnfe) {
                Log.e(logTag, "ReachHEre--> exception" + fnfe.toString());
                fnfe.printStackTrace();
            } catch (IOException ioe) {
                Log.e(logTag, "ReachHEre--> 2exception" + ioe.toString());
                ioe.printStackTrace();
            }
        }


    }

    public void dismissProgressDialog() {
        // Does nothing if the progress dialog was never created or is already hidden, so it can be
        // called more than once.
        if (progressDialog2 != null) {
            if (progressDialog2.isShowing()) {
                progressDialog2.dismiss();
            }
        }
    }

    /**
     * android.graphics.pdf.PdfDocument only exists from API 19, hence the annotation. pdfDocument2
     * must already be created when this is called.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void ecgDocementClose() {
        pdfDocument2.close();
    }

    public int sampleCount2;
    public int labelCount;
    public int columnOffset;
    public int markerX;
    public int dayValue;
    public File currentPageDir;
    public PdfDocument.Page currentPage;

    /**
     * Scratch array written at indices 1 to 19, so it needs at least 20 entries. Values persist
     * between calls, so a slot that one call does not write keeps the previous record's value.
     */
    public int[] lowerBounds;
    public int leftMargin2;
    public boolean hourEcgFlag;
    public boolean ecgPausedB;
    /**
     * Top of each row as a fraction of lastX; entry 4 also anchors the time ruler and the unit
     * text on every reference line.
     * Top edge of each of the five panels as a fraction of getRespCount, replaced on every size
     * change: portrait starts at 0.05 and landscape at 0.04, both stepping by 0.16.
     */
    public static float[] trendScaleFactors;
    public byte[] nibpData;
    public HashMap<String, ModelTimePdf> modelsByTime;
    public HashMap<String, ModelTimePdf> dateHashMap;
    public ModelTimePdf currentTimePdf;
    /**
     * Selects which pdfModels entry supplies the page header.
     * Index into pdfModels of the patient whose name and ID the dialog shows: the last entry by
     * default, or AppVars.positionGet when AppVars.checkClick is set.
     * Selects the pdfModels entry that supplies the header details and the output folder and file
     * names.
     */
    public int patientIndex;
    public String dataPath;
    /**
     * One raw record; `extractTrendPara1` reads indices 0 to 34, so it needs at least 35 entries.
     * Holds one 56-byte sample row as unsigned values 0 to 255, filled just before
     * extractTrendPara1 is called for a draw column.
     */
    public int[] rawParams;

    public int ecgPageCounter;
    public int nibpMap;
    public int hourValue;
    /**
     * Unsigned value of record byte 8, decoded on every pass of the record loop.
     */
    public int flagB;

    /**
     * Decodes `rawParams` into `lowerBounds` slots and copies most of them into column
     * `sampleIndex` of `pdftempTrendPara`. The code runs in a fixed order: select sources, combine
     * byte pairs, apply the 301 handling, then copy.
     */
    public void extractTrendPara1(int sampleIndex) {
        Log.e(logTag, "TrendHrSource-->" + rawParams[34]);

        // `rawParams[34]` chooses which raw entry feeds slot 1. There is no default case, so a
        // value outside 0 to 6 leaves `lowerBounds[1]` at its previous value, and that stale value
        // is still copied into the table.
        switch (this.rawParams[34]) {
            case 0:
                this.lowerBounds[1] = this.rawParams[33];
                break;
            case 1:
            case 2:
            case 3:
            case 4:
                this.lowerBounds[1] = this.rawParams[32];
                break;
            case 5:
                this.lowerBounds[1] = this.rawParams[20];
                break;
            case 6:
                this.lowerBounds[1] = 0;
        }

        this.lowerBounds[2] = this.rawParams[21];
        // 255 marks an absent value, which is stored as 0. The same test on `rawParams[28]` also
        // decides below whether slot 5 comes from entry 19 or entry 18.
        if (this.rawParams[28] == 255) {
            this.lowerBounds[6] = 0;
        } else {
            this.lowerBounds[6] = this.rawParams[28];
        }

        if (this.rawParams[29] == 255) {
            this.lowerBounds[7] = 0;
        } else {
            this.lowerBounds[7] = this.rawParams[29];
        }

        if (this.rawParams[28] != 255) {
            this.lowerBounds[5] = this.rawParams[19];
        } else {
            this.lowerBounds[5] = this.rawParams[18];
        }

        // Only the low bit of the first byte is kept as bit 8, giving a 9-bit value from 0 to 511
        // for byte-sized inputs. For example, `rawParams[24]`=3 and `rawParams[25]`=44 give
        // (3&1)*256+44 = 300.
        this.lowerBounds[3] = (this.rawParams[24] & 1) * 256 + this.rawParams[25];
        this.lowerBounds[4] = (this.rawParams[26] & 1) * 256 + this.rawParams[27];

        Log.e(logTag, "Temp-->pdfParaBuff-->" + lowerBounds[3] + " T2-->" + lowerBounds[4]);

        this.lowerBounds[8] = (this.rawParams[0] & 1) * 256 + this.rawParams[1];
        this.lowerBounds[12] = (this.rawParams[2] & 1) * 256 + this.rawParams[3];
        this.lowerBounds[16] = (this.rawParams[12] & 1) * 256 + this.rawParams[13];
        this.lowerBounds[9] = (this.rawParams[4] & 1) * 256 + this.rawParams[5];
        this.lowerBounds[13] = (this.rawParams[6] & 1) * 256 + this.rawParams[7];
        this.lowerBounds[17] = (this.rawParams[14] & 1) * 256 + this.rawParams[15];
        // Bit 0x40 of `rawParams[16]` switches slots 10, 14 and 18 between copies of single raw
        // entries and the value 301.
        if ((this.rawParams[16] & 64) > 0) {
            // A zero in `rawParams[9]` clears all three values here, not just slot 11.
            if (this.rawParams[9] != 0) {
                this.lowerBounds[11] = this.rawParams[9];
                this.lowerBounds[15] = this.rawParams[11];
                this.lowerBounds[19] = this.rawParams[17];
            } else {
                this.lowerBounds[11] = 0;
                this.lowerBounds[15] = 0;
                this.lowerBounds[19] = 0;
            }

            this.lowerBounds[10] = this.lowerBounds[11];
            this.lowerBounds[14] = this.lowerBounds[15];
            this.lowerBounds[18] = this.lowerBounds[19];
        } else {
            // These computed values are overwritten with 301 on the next lines, so in this branch
            // slots 10, 14 and 18 always end as 301.
            this.lowerBounds[10] = (this.rawParams[8] & 1) * 256 + this.rawParams[9];
            this.lowerBounds[14] = (this.rawParams[10] & 1) * 256 + this.rawParams[11];
            this.lowerBounds[18] = (this.rawParams[16] & 1) * 256 + this.rawParams[17];
            this.lowerBounds[10] = 301;
            this.lowerBounds[14] = 301;
            this.lowerBounds[18] = 301;
        }

        // Slots 11, 15 and 19 are never copied into the table; only the slots listed below are.
        pdftempTrendPara[1][sampleIndex] = this.lowerBounds[1];
        pdftempTrendPara[2][sampleIndex] = this.lowerBounds[2];
        // 301 is turned into 0 only for slots 8, 9 and 10; slots 14 and 18 are stored as they
        // stand, including 301.
        if (this.lowerBounds[8] == 301) {
            this.lowerBounds[8] = 0;
        }

        if (this.lowerBounds[9] == 301) {
            this.lowerBounds[9] = 0;
        }

        if (this.lowerBounds[10] == 301) {
            this.lowerBounds[10] = 0;
        }

        pdftempTrendPara[8][sampleIndex] = this.lowerBounds[8];
        pdftempTrendPara[9][sampleIndex] = this.lowerBounds[9];
        pdftempTrendPara[10][sampleIndex] = this.lowerBounds[10];
        pdftempTrendPara[12][sampleIndex] = this.lowerBounds[12];
        pdftempTrendPara[13][sampleIndex] = this.lowerBounds[13];
        pdftempTrendPara[14][sampleIndex] = this.lowerBounds[14];
        pdftempTrendPara[16][sampleIndex] = this.lowerBounds[16];
        pdftempTrendPara[17][sampleIndex] = this.lowerBounds[17];
        pdftempTrendPara[18][sampleIndex] = this.lowerBounds[18];
        pdftempTrendPara[5][sampleIndex] = this.lowerBounds[5];
        pdftempTrendPara[6][sampleIndex] = this.lowerBounds[6];
        pdftempTrendPara[7][sampleIndex] = this.lowerBounds[7];
        pdftempTrendPara[3][sampleIndex] = this.lowerBounds[3];
        pdftempTrendPara[4][sampleIndex] = this.lowerBounds[4];

        Log.e(logTag, "Temp1--> pdftempTrendPara" + lowerBounds[3] + " Temp2-->" + pdftempTrendPara[4][sampleIndex] + " Spo2-->" + pdftempTrendPara[2][sampleIndex]);
    }

    /**
     * Reads every packet of the patient's `nbp.dat` and builds date and time strings from each
     * one. The date and time maps are keyed by those strings, and the adapters are filled from the
     * maps' keys. Endpoint strings from the first and last packets are kept in fields.
     */
    public void fetNibpTimManagData() {
        modelsByTime = new HashMap<>();
        dateHashMap = new HashMap<>();
        currentTimePdf = new ModelTimePdf();
        new ArrayList<>();
        new ArrayList<>();
        sampleCount = 0;
        try {
            Log.e(logTag, "FilePath-->" + pdfModels.get(patientIndex).getpPath());
            String nibpPath = pdfModels.get(patientIndex).getpPath() + "/nbp.dat";
            File trendFile = new File(nibpPath.trim());
            // The path comes from the selected patient's `getpPath()`, trimmed, with `/nbp.dat`
            // appended.
            nibpInputStream = new FileInputStream(new File(trendFile.getAbsolutePath()));
            // The buffer is sized by `available()` and filled with a single `read` call.
            availableBytes = nibpInputStream.available();
            nibpData = new byte[availableBytes];
            nibpInputStream.read(nibpData, 0, nibpData.length);
            gridY = nibpData.length;
            // Integer division drops any trailing partial packet. With packet size P, a file of
            // 2P+5 bytes gives 2 packets and the last 5 bytes are ignored.
            sampleCount = nibpData.length / AppCons.NIBP_PDF_PACKET_SIZE;
        } catch (FileNotFoundException e1) {
            Log.e(logTag, "NIBP_DATA--> e file no-->" + e1.getMessage());
            e1.printStackTrace();
        } catch (IOException e2) {
            Log.e(logTag, "NIBP_DATA--> IoException-->" + e2.getMessage());
            e2.printStackTrace();
        }
        labelCount = sampleCount;
        Log.e(logTag, "FileLength-->" + gridY + " samples-->" + labelCount);
        for (int i = 0; i < sampleCount; i++) {
            // Copies packet i into the shared static buffer `AppVars.buffnibpsmry`, which must
            // hold at least `NIBP_PDF_PACKET_SIZE` bytes. The `& 255` has no effect once the
            // result is cast back to `byte`.
            for (int k = 0; k < AppCons.NIBP_PDF_PACKET_SIZE; k++) {
                AppVars.buffnibpsmry[k] = (byte) (nibpData[(i * AppCons.NIBP_PDF_PACKET_SIZE) + k] & 255);
            }
            // Bytes 1 and 2 form a big-endian 16-bit value. For example, 0x01 and 0x02 give
            // (1<<8)|2 = 258.
            leftMargin2 = AppVars.buffnibpsmry[1] & 255;
            leftMargin2 <<= 8;
            leftMargin2 |= (AppVars.buffnibpsmry[2] & 255);
            sampleCount2 = AppVars.buffnibpsmry[3] & 255;
            sampleCount2 <<= 8;
            sampleCount2 |= (AppVars.buffnibpsmry[4] & 255);
            nibpMap = (AppVars.buffnibpsmry[5] & 255);
            hourValue = AppVars.buffnibpsmry[6] & 255;
            columnOffset = AppVars.buffnibpsmry[9] & 255;
            markerX = AppVars.buffnibpsmry[10] & 255;
            dayValue = AppVars.buffnibpsmry[14] & 255;
            cursorX = AppVars.buffnibpsmry[13] & 255;

            // Bytes 11 and 12 are combined big-endian in the same way; this value is the third
            // part of the date string.
            cursorY = AppVars.buffnibpsmry[11] & 255;
            cursorY <<= 8;
            cursorY |= (AppVars.buffnibpsmry[12] & 255);
            flagB = AppVars.buffnibpsmry[8] & 255;
            bottomMargin = AppVars.buffnibpsmry[7] & 255;
            // The first packet supplies `endDateText` and `endTimeText`. The format is
            // "byte14/byte13/cursorY" for the date and "byte9:byte10" for the time.
            if (i == 0) {
                endDateText = dayValue + "/" + cursorX + "/" + cursorY;
                endTimeText = columnOffset + ":" + markerX;

            }

            // `labelCount` was set equal to `sampleCount` before the loop and is never changed
            // inside it. The test therefore holds on every pass, so `lastDate` and `lastTime` end
            // up holding the final packet's values.
            if (labelCount == sampleCount) {
                lastDate = dayValue + "/" + cursorX + "/" + cursorY;
                lastTime = columnOffset + ":" + markerX;

            }
            allDate = dayValue + "/" + cursorX + "/" + cursorY;
            allTime = columnOffset + ":" + markerX;
            currentTimePdf = new ModelTimePdf();
            currentTimePdf.setAllDate((String) (allDate));
            currentTimePdf.setAllTime((String) (allTime));
            currentTimePdf.setSamples(sampleCount);
            // Keys are the strings themselves, so packets with equal dates or times collapse into
            // one entry, and the later packet replaces the earlier one. Each model stores the
            // total packet count, not a per-key count.
            modelsByTime.put(allTime, currentTimePdf);
            dateHashMap.put(allDate, currentTimePdf);
        }

        Log.e(logTag, "HashMapData-->" + modelsByTime.size() + " hashDate-->" + dateHashMap.size());
        // `context` must be non-null here. The adapters are only built in this method, not
        // attached to any view.
        dateAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item);
        dateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        timeAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item);
        timeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // `HashMap` iteration order is unspecified, so the spinner entries are not guaranteed to
        // be in file order.
        for (Object obj : modelsByTime.keySet()) {
            timeAdapter.add("" + modelsByTime.get(obj).getAllTime());
        }

        for (Object obj : dateHashMap.keySet()) {
            dateAdapter.add("" + dateHashMap.get(obj).getAllDate());

        }
    }

    /**
     * Builds the path of `td.dat` inside the app's internal files directory. It does not check
     * that the file exists.
     */
    public String fetchTrendFile() {
        String fetPath = context.getFilesDir().getAbsolutePath();
        String fileName = fetPath + "/td.dat";
        Log.e(logTag, "fetPath-->" + fetPath + " FileName-->" + fileName);
        return fileName;
    }

    /**
     * Writes `pdfDocument2` to a file numbered by `fileNumber`, then closes the document. Every
     * page must already be finished, because this method does not finish `currentPage`.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void finishEcgPdfPage(int fileNumber) {

        Log.e(logTag, "EcgPdfFile--> FileName finishPage ");
        // `mkdir` creates only one level, so the parents must be created in this order. Its result
        // is ignored, so a failure shows up later when the file is opened.
        trendDir = new File(Environment.getExternalStorageDirectory()
                , "/Ecg_File");
        if (!trendDir.exists()) {
            trendDir.mkdir();
        }

        Log.e(logTag, "EcgPdfFile--> firstTitle--> " + trendDir);
        currentPageDir = new File(trendDir + "" + "/Current Page");
        if (!currentPageDir.exists()) {
            currentPageDir.mkdir();
        }
        currentPagePath = currentPageDir.getAbsolutePath();
        // The patient folder name is the patient name joined directly to the patient id, with no
        // separator.
        dataPath = (currentPagePath + "/" + pdfModels.get(patientIndex).getpName() + pdfModels.get(patientIndex).getPtId());
        patientDir = new File((dataPath));    //patient Folder
        if (!patientDir.exists()) {
            patientDir.mkdir();
        }
        Log.e(logTag, "EcgPdfFile--> secondTit--> " + (patientDir));
        Log.e(logTag, "EcgPdfFile--> nameLastTit--> " + (patientDir) + "/" + pdfModels.get(patientIndex).getpName() + "_" + ecgItems.get(sessionManager.getWavePosition()).getWaveName() + "_ecg" + ".pdf");

        // Name parts are patient name, number, wave name, then "_ecg.pdf". For example, name "A",
        // number 3 and wave "II" give "A3_II_ecg.pdf". The wave comes from `ecgItems` at the
        // session's stored wave position.
        pdfFile = new File((patientDir) + "/" + pdfModels.get(patientIndex).getpName() + fileNumber + "_" + ecgItems.get(sessionManager.getWavePosition()).getWaveName() + "_ecg" + ".pdf");
        // A failure to create the file is only printed; the stream below still tries to open it.
        if (!pdfFile.exists()) {
            try {
                pdfFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Adds `pageCount` entries, all pointing to this one file.
        for (int i = 0; i < pageCount; i++) {
            //Loop for pagecount
            ModelPdf es = new ModelPdf();
            es.setTrendFilePath(pdfFile);
            generatedPdfs.add(es);
        }

        Log.e(logTag, "EcgPdfFile--> reachHere tryOutside");
        try {
            pdfOutputStream = new FileOutputStream(pdfFile);
            Log.e(logTag, "EcgPdfFile--> paths--> lastTit-->" + pdfFile);
            Log.e(logTag, "EcgPdfFile--> PageInit fileOutStream 2 " + pdfOutputStream);
            if (pdfOutputStream != null) {
                Log.e(logTag, "EcgPdfFile--> FileName writeStart lastTit-->" + pdfFile);
                Log.e(logTag, "EcgPdfFile--> PageInit 3 lastTit-->" + pdfFile);

                // `PdfDocument.writeTo` throws `IllegalStateException` while a page is still open.
                // That exception, or any I/O failure, is caught below, logged, and sent to
                // Crashlytics.
                pdfDocument2.writeTo(pdfOutputStream);
                Log.e(logTag, "EcgPdfFile--> PageInit 4");
                Log.e(logTag, "EcgPdfFile--> FileName  writeFinish ");

            }
        } catch (Exception localException2) {
            Crashlytics.logException(localException2);
            Log.e(logTag, "EcgPdfFile--> PageInit exception-->" + localException2.getMessage());
        }

        Log.e(logTag, "EcgPdfFile--> FileName ---> finfish");
        // Runs even after a failed write. A closed document cannot take more pages, so the next
        // file needs a new `PdfDocument`.
        pdfDocument2.close();
    }

    /**
     * Does the same work as `finishEcgPdfPage`, but first finishes `currentPage` and takes the
     * file number from the `fileIndex` field.
     */
    public void finishNibpEcgDetail() {
        // `currentPage` must be the open page of `pdfDocument2`. This call is outside any try
        // block, so an exception here leaves the method before any file is written.
        pdfDocument2.finishPage(currentPage);
        Log.e(logTag, "EcgPdfFile--> FileName finishPage ");
        trendDir = new File(Environment.getExternalStorageDirectory()
                , "/Ecg_File");
        if (!trendDir.exists()) {
            trendDir.mkdir();
        }

        Log.e(logTag, "EcgPdfFile--> firstTitle--> " + trendDir);
        currentPageDir = new File(trendDir + "" + "/Current Page");
        if (!currentPageDir.exists()) {
            currentPageDir.mkdir();
        }
        currentPagePath = currentPageDir.getAbsolutePath();
        dataPath = (currentPagePath + "/" + pdfModels.get(patientIndex).getpName() + pdfModels.get(patientIndex).getPtId());
        patientDir = new File((dataPath));    //patient Folder
        if (!patientDir.exists()) {
            patientDir.mkdir();
        }
        Log.e(logTag, "EcgPdfFile--> secondTit--> " + (patientDir));
        Log.e(logTag, "EcgPdfFile--> nameLastTit--> " + (patientDir) + "/" + pdfModels.get(patientIndex).getpName() + "_" + ecgItems.get(sessionManager.getWavePosition()).getWaveName() + "_ecg" + ".pdf");

        pdfFile = new File((patientDir) + "/" + pdfModels.get(patientIndex).getpName() + fileIndex + "_" + ecgItems.get(sessionManager.getWavePosition()).getWaveName() + "_ecg" + ".pdf");
        if (!pdfFile.exists()) {
            try {
                pdfFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        for (int i = 0; i < pageCount; i++) {
            //Loop for pagecount
            ModelPdf es = new ModelPdf();
            es.setTrendFilePath(pdfFile);
            generatedPdfs.add(es);
        }

        Log.e(logTag, "EcgPdfFile--> reachHere tryOutside");
        try {
            pdfOutputStream = new FileOutputStream(pdfFile);
            Log.e(logTag, "EcgPdfFile--> paths--> lastTit-->" + pdfFile);
            Log.e(logTag, "EcgPdfFile--> PageInit fileOutStream 2 " + pdfOutputStream);
            if (pdfOutputStream != null) {
                Log.e(logTag, "EcgPdfFile--> FileName writeStart lastTit-->" + pdfFile);
                Log.e(logTag, "EcgPdfFile--> PageInit 3 lastTit-->" + pdfFile);

                pdfDocument2.writeTo(pdfOutputStream);
                Log.e(logTag, "EcgPdfFile--> PageInit 4");
                Log.e(logTag, "EcgPdfFile--> FileName  writeFinish ");

            }
        } catch (Exception localException2) {
            Crashlytics.logException(localException2);
            Log.e(logTag, "EcgPdfFile--> PageInit exception-->" + localException2.getMessage());
        }

        Log.e(logTag, "EcgPdfFile--> FileName ---> finfish");
        pdfDocument2.close();
    }

    /**
     * Returns true whenever `ecgEnabled` or `ecgPausedB` is set; only when both are false does the
     * result fall back to `hourEcgFlag`.
     */
    public boolean getHourEcgPdf() {
        if (!ecgEnabled && !ecgPausedB) {
            return hourEcgFlag;
        }
        return true;
    }

    /**
     * Reads the patient's `date.dat` as text and splits it into 17-character records of six
     * two-digit numbers, which are only logged.
     */
    public void getTrendTime() {

        StringBuffer stringBuffer = new StringBuffer();
        byte[] byteData = new byte[0];
        int[] stringDate = new int[6];

        Log.e(logTag, "ReachHEre--> ");
        File fetTrendFileName = null;
        // The session's auto id sets how many times the outer loop may run; zero or less skips all
        // reading.
        int dataLding = sessionManager.getAutoId();
        Log.e(logTag, "ReachHEre2--> id-" + dataLding);

        for (int i = 1; i <= dataLding; i++) {
            Log.e(logTag, "GetLendth-->" + dataLding + " i " + i + " PatientName-->" + sessionManager.getPtName() + sessionManager.getPtID());
            // The path depends only on the session's patient name and id, never on i.
            String Rout = (Environment.getExternalStorageDirectory() + "/RecobroBunkData/AutoId_2/PatientData/" + sessionManager.getPtName() + sessionManager.getPtID());
            Log.e(logTag, "GetOrignalPath-->" + Rout);
            try {
                File trendDirPath = new File(Rout);
                fetTrendFileName = new File(trendDirPath.getAbsolutePath(), "/date.dat");
                // The raw bytes read here are used only for a log of their length.
                InputStream inputStream = new FileInputStream(new File((trendDirPath.getAbsolutePath()), "/date.dat"));
                Log.e(logTag, "TrendPdf--> " + fetTrendFileName);
                byteData = new byte[inputStream.available()];
                inputStream.read(byteData, 0, byteData.length);

            } catch (Exception l) {
                Toast.makeText(context, "Error here" + l.toString(), Toast.LENGTH_LONG).show();
            }

            try {
                // `readLine` drops line breaks, so records are packed back to back. `stringBuffer`
                // is never cleared, so a second outer pass would append to the first pass's text.
                BufferedReader br = new BufferedReader(new FileReader(fetTrendFileName));
                String line = null;
                while ((line = br.readLine()) != null) {
                    stringBuffer.append(line);
                }
                br.close();
            } catch (Exception l) {
                Log.e(logTag, "Exception Here-->" + l.toString());
            }

            Log.e(logTag, "StringBufferData-->" + stringBuffer.substring(0, Math.min(18, stringBuffer.length())));
            Log.e(logTag, "byteDataLength-->" + byteData.length);

            // Each 17-character record holds six two-digit fields; the outer counter is reused here
            for (i = 0; i < 180; i++) {
                // A record is decoded only if all 17 characters are present. For example, with 40
                // characters, records 0 (0–16) and 1 (17–33) are read, and record 2 would need 51
                // so it is skipped; `continue` keeps counting up to 180.
                if ((17 * i) + 17 > stringBuffer.length()) {
                    continue;
                }
                // Each digit is its character code minus 48, the code of '0'. Characters at
                // offsets 2, 5, 8, 11 and 14 are never read. For example, "11x22x33x44x55x66"
                // gives 11, 22, 33, 44, 55 and 66. Non-digit characters produce out-of-range
                // numbers without any check.
                stringDate[0] = (stringBuffer.substring((17 * i) + 0, (17 * i) + 1).getBytes()[0] - 48) * 10 + (stringBuffer.substring((17 * i) + 1, (17 * i) + 2).getBytes()[0] - 48);
                stringDate[1] = (stringBuffer.substring((17 * i) + 3, (17 * i) + 4).getBytes()[0] - 48) * 10 + (stringBuffer.substring((17 * i) + 4, (17 * i) + 5).getBytes()[0] - 48);
                stringDate[2] = ((stringBuffer.substring((17 * i) + 6, (17 * i) + 7).getBytes()[0]) - 48) * 10 + ((stringBuffer.substring((17 * i) + 7, (17 * i) + 8).getBytes()[0]) - 48);
                stringDate[3] = (stringBuffer.substring((17 * i) + 9, (17 * i) + 10).getBytes()[0] - 48) * 10 + (stringBuffer.substring((17 * i) + 10, (17 * i) + 11).getBytes()[0] - 48);
                stringDate[4] = ((stringBuffer.substring((17 * i) + 12, (17 * i) + 13).getBytes()[0]) - 48) * 10 + ((stringBuffer.substring((17 * i) + 13, (17 * i) + 14).getBytes()[0]) - 48);
                stringDate[5] = (stringBuffer.substring((17 * i) + 15, (17 * i) + 16).getBytes()[0] - 48) * 10 + (stringBuffer.substring((17 * i) + 16, (17 * i) + 17).getBytes()[0] - 48);


                // `stringDate` is overwritten for every record and only logged, so nothing outside
                // this loop keeps the parsed values.
                Log.e(logTag, "StringDate--> 1st-->" + stringDate[0] + " 2nd-->" + stringDate[1] + " 3rd-->" + stringDate[2] + " 4rth-->" + stringDate[3] + " 5th-->" + stringDate[4]);


            }
        }

    }

    public TextView messageText;
    public String textValue;

    //----------------ECG PDF------------
    public Canvas pageCanvas2;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public PdfDocument.Page initEcgPdfPage(final int pagNum, final int pageNumberTotal) {
        cursorBitmap = Bitmap.createBitmap(AppVars.MaxWidthPdf, AppVars.MaxHeightPdf, Bitmap.Config.ARGB_8888);
        pageCanvas2 = new Canvas(cursorBitmap);
        pageCanvas2.drawBitmap(cursorBitmap, 0, 0, null);
        Log.e(logTag, "EcgPdfFile--> FileName MaxWidthPdf-->" + AppVars.MaxWidthPdf +
                " MaxHeightPdf-->" + AppVars.MaxHeightPdf + " pageNumberEcgStPdf-->" + AppVars.pageNumberEcgStPdf);
        final PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(AppVars.MaxWidthPdf, AppVars.MaxHeightPdf, AppVars.pageNumberEcgStPdf).create();
        final PdfDocument.Page page2 = pdfDocument2.startPage(pageInfo);
        // From here on all drawing goes to the page's own canvas; the bitmap canvas assigned above
        // is replaced.
        pageCanvas2 = page2.getCanvas();
        Log.e(logTag, "EcgPdfFile--> FileName pageNumBer-->" + pageInfo.getPageNumber());
        Log.e(logTag, "EcgPdfFile--> PageInit 1-->" + page2.getInfo().getPageNumber() + " pageInfo--> width-->" + pageInfo.getPageWidth());
        // Takes the pixel-per-value figure of the amplitude entry selected in the session; it is
        // printed in the header as mm/mv.
        elapsedSeconds = amplitudeItems.get(sessionManager.getStEcgAmptPs()).getStecgPixelPerVal();
        labelPaint.setTextSize(20);
        blueDotPaint.setTextSize(30);
        pageCanvas2.drawBitmap(cursorBitmap, 10, 20, labelPaint);
        AppVars.strHspNamePdf = pdfModels.get(patientIndex).getHospitalName();
        AppVars.strPtNamePdf = "Name: " + pdfModels.get(patientIndex).getpName();
        AppVars.strPtIdpdf = "ID: " + pdfModels.get(patientIndex).getPtId();
        AppVars.strAgePtPdf = pdfModels.get(patientIndex).getpAge() + "/" + pdfModels.get(patientIndex).getpSex();
        pageCanvas2.drawText(AppVars.strHspNamePdf, (AppVars.MaxWidthPdf / 2), 25, blueDotPaint);
        // Patient and settings fields sit on the same baseline, y=50, and start 270 units apart:
        // 90, 360, 630, 900, 1170 and 1440.
        pageCanvas2.drawText(AppVars.strPtIdpdf, 90, 50, labelPaint);
        pageCanvas2.drawText(AppVars.strPtNamePdf, 360, 50, labelPaint);
        pageCanvas2.drawText(AppVars.strAgePtPdf, 630, 50, labelPaint);
        pageCanvas2.drawText("Speed:- " + sweepSpeedItems.get(sessionManager.getSeedPos()).getSweepSPeed(), 900, 50, labelPaint);
        pageCanvas2.drawText("Wave:- " + ecgItems.get(sessionManager.getWavePosition()).getWaveName(), 1170, 50, labelPaint);
        pageCanvas2.drawText("Amplitude:- " + elapsedSeconds + " mm/mv", 1440, 50, labelPaint);
        Log.e(logTag, " StrValOfEcg--> strHspNamePdf-->" + AppVars.strHspNamePdf + " \nstrPtIdpdf-->" + AppVars.strPtIdpdf + "\n strPtNamePdf-->" + AppVars.strPtNamePdf
                + " \nstrAgePtPdf-->" + AppVars.strAgePtPdf);
        Date date = Calendar.getInstance().getTime();
        // Pattern gives day, abbreviated month name and four-digit year, drawn 230 units in from
        // the right edge.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
        String strDate = "Date: " + simpleDateFormat.format(date);
        pageCanvas2.drawText(strDate, AppVars.MaxWidthPdf - 230, 50, labelPaint);
        pageCanvas2.drawText("Acme Health Corp(App Version-1.10)", (AppVars.MaxWidthPdf - 400), AppVars.MaxHeightPdf - 8, labelPaint);
        pageCanvas2.drawText("Note:-", 30, AppVars.MaxHeightPdf - 8, labelPaint);
        pageCanvas2.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        float gdxOff, gdyOff;
        int gxpos, gypos;
        // The x margin is 5 mm and the y margin 8 mm; for example, pixelsPerMm 4 gives gdxOff 20
        // and gdyOff 32. The bottom and right edges reuse gdxOff as their margin.
        gdxOff = (float) (pixelsPerMm * 5.0);
        gdyOff = (float) (pixelsPerMm * 8.0);
        bandPaint.setColor(Color.rgb(0, 255, 0));
        // Four bright green lines frame the grid from (gdxOff, gdyOff) to (width - gdxOff -
        // pixelsPerMm, height - gdxOff).
        pageCanvas2.drawLine(gdxOff, gdyOff, AppVars.MaxWidthPdf - (float) (gdxOff + pixelsPerMm), gdyOff, bandPaint);
        pageCanvas2.drawLine(gdxOff, gdyOff, gdxOff, AppVars.MaxHeightPdf - gdxOff, bandPaint);
        pageCanvas2.drawLine(AppVars.MaxWidthPdf - (float) (gdxOff + pixelsPerMm), gdyOff, AppVars.MaxWidthPdf - (float) (gdxOff + pixelsPerMm), AppVars.MaxHeightPdf - gdxOff, bandPaint);
        pageCanvas2.drawLine(gdxOff, AppVars.MaxHeightPdf - gdxOff, AppVars.MaxWidthPdf - (float) (gdxOff + pixelsPerMm), AppVars.MaxHeightPdf - gdxOff, bandPaint);
        float xposF = 0, yposF;
        // Short ticks run from the top border down to y=110, spaced gridStep apart; the loop count
        // is also scaled by gridStep, so a larger step gives both wider and more ticks.
        for (int i = 0; i < gridStep * 13.0; ++i) {

            pageCanvas2.drawLine(gdxOff + xposF, gdyOff, gdxOff + xposF, 110, bandPaint);
            xposF += gridStep;
        }

        Log.e(logTag, "PxlPerMM-->" + pixelsPerMm + " gdxOff-->" + gdxOff + " gdyOff-->" + gdyOff);
        Log.e(logTag, "EcgPdfFile--> FileName initEcgPdfPage");
        // Computed as a final local so the anonymous Runnable below can capture it.
        final int mRPnum = 1 - pageNumberTotal;
        // View changes are posted through runOnUiThread; if the caller is already on the UI
        // thread, the runnable runs at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The page counter in the title is only shown while a PDF run is flagged in
                // AppVars.
                if (AppVars.RecobroCheckRunningPdf) {
                    getTitleText(Trends.this).setVisibility(View.VISIBLE);
                    getTitleText(Trends.this).setText("Total Page-" + mRPnum + "/" + pagNum);
                }
                // Listeners are set again on every page, and each call replaces the previous one.
                // The id text marks a run as active and hides the bottom sheet, while the title
                // hides itself and brings the sheet back.
                getIdText(Trends.this).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getTitleText(Trends.this).setVisibility(View.VISIBLE);
                        AppVars.RecobroCheckRunningPdf = true;
                        if (getBottomSheet(Trends.this).isShowing()) {
                            getBottomSheet(Trends.this).dismiss();
                        }
                    }
                });
                getTitleText(Trends.this).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getTitleText(Trends.this).setVisibility(View.GONE);
                        if (!getBottomSheet(Trends.this).isShowing()) {
                            getBottomSheet(Trends.this).show();
                        }
                    }
                });
                getNameText(Trends.this).setText("Total Page-" + pageNumberTotal + "/" + pagNum);
            }
        });
        //Draw the vertical grid: dots on minor columns, a line every fifth column
        gxpos = (int) (gdxOff + pixelsPerMm);
        // cnti counts minor columns since the last major line, and cntr counts major lines drawn.
        int colr, cnti = 0, cntr = 0, vinti;
        // Columns step one millimetre at a time. The first four columns after a major line get
        // dark green dots (a zero-length drawLine) at every millimetre down the page; the fifth
        // column gets a full-height line, and cnti is reset.
        while (gxpos < AppVars.MaxWidthPdf - gdxOff) {
            xposF = gxpos;
            cnti++;
            if (cnti <= 4) {
                bandPaint.setColor(Color.rgb(0, 64, 0));
                vinti = (int) (gdyOff + pixelsPerMm);
                while (vinti < AppVars.MaxHeightPdf - gdxOff) {
                    float yposF2 = vinti;
                    pageCanvas2.drawLine(xposF, yposF2, xposF, yposF2, bandPaint);
                    // The compound assignment truncates to int, so with pixelsPerMm 3.5 the
                    // position goes 10 → 13 → 16, an effective step of 3.
                    vinti += pixelsPerMm;
                }
            } else {
                //Draw the vertical line
                cntr++;
                // cntr is not reset in this loop, so the first four major columns are mid green
                // and every later one is full green.
                if (cntr > 4) {
                    colr = 255;
                } else {
                    colr = 128;
                }
                bandPaint.setColor(Color.rgb(0, colr, 0));
                pageCanvas2.drawLine(xposF, gdyOff, xposF, AppVars.MaxHeightPdf - gdxOff, bandPaint);
                cnti = 0;
            }
            // Same int truncation as the dot step, so column spacing rounds down for fractional
            // pixelsPerMm.
            gxpos += pixelsPerMm;
        }
        // Restarts the count so horizontal-line colouring is independent of the columns.
        cntr = 0;
        gypos = (int) (gdyOff + pixelsPerMm * 5.0);
        while (gypos < (AppVars.MaxHeightPdf - gdxOff)) {
            yposF = gypos;
            cntr++;
            if (cntr > 4) {
                colr = 255;
                cntr = 0;

            } else {
                colr = 128;
            }
            bandPaint.setColor(Color.rgb(0, colr, 0));
            pageCanvas2.drawLine(gdxOff, yposF, AppVars.MaxWidthPdf - (float) (gdxOff + pixelsPerMm), yposF, bandPaint);
            gypos += pixelsPerMm * 5.0;
        }
        Log.e(logTag, "EcgPdfFile--> FileName initEcgPdfPage 2");
        // The page has not been finished; the caller must draw the trace and call finishPage on
        // pdfDocument2 before starting another page.
        return page2;
    }

    /**
     * To check the permission of writting in external storage is granted or not.
     */
    public boolean isStoragePermissionGranted() {
        // Below API 23 the permission is granted at install time, so only newer versions check at
        // runtime.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v(logTag, "Permission is granted");
                return true;
            } else {

                Log.v(logTag, "Permission is revoked");
                // The request is asynchronous with request code 1, so this call returns false even
                // if the user grants access afterwards, and the caller must check again.
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v(logTag, "Permission is granted");
            return true;
        }
    }

    public RecyclerView recyclerView;

    /**
     * A new dialog is built on every call and bound to the current pdfModels list, with this
     * activity passed to the adapter as its PdfPosition callback. An empty list shows the
     * not-found text, but the dialog still opens with an empty adapter.
     */
    public void morePdfList() {
        checkDialog = new Dialog(context, R.style.custom_dialog);
        checkDialog.setContentView(R.layout.fragment_pdf_old_list);
        checkDialog.setTitle("Pdf List");
        searchView = (SearchView) checkDialog.findViewById(R.id.searchView);
        TextView notFoundText = (TextView) checkDialog.findViewById(R.id.txt_list_not_found);
        recyclerView = (RecyclerView) checkDialog.findViewById(R.id.recyle_log);

        Button deleteButton = (Button) checkDialog.findViewById(R.id.btn_log_delete);
        Log.e(logTag, " logList_Size-->" + pdfModels.size());
        if (pdfModels.size() <= 0) {
            notFoundText.setVisibility(View.VISIBLE);

        }
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke re-filters through filterPdfs; returning false leaves the
                // SearchView's default handling in place.
                filterPdfs(newText);
                return false;
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses the dialog returned by getConnectionDialog, and only when it is
                // currently showing.
                if (getConnectionDialog(Trends.this).isShowing()) {
                    getConnectionDialog(Trends.this).dismiss();
                }

            }
        });

        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        pdfAdapter = new AdapterPdf(context, pdfModels, this);
        recyclerView.setAdapter(pdfAdapter);

        checkDialog.show();


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 7 with RESULT_OK is handled; the returned Uri's path is logged and
        // shown in a toast, and data is assumed to carry a Uri.
        if (requestCode == 7) {
            if (resultCode == RESULT_OK) {
                String PathHolder = data.getData().getPath();
                Log.e(logTag, "GetPath-->" + PathHolder);
                Toast.makeText(Trends.this, PathHolder, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While a PDF run is flagged, back is blocked and only a toast is shown.
        if (AppVars.RecobroCheckRunningPdf) {
            Toast.makeText(context, "Pdf Work on Process, please wait Until finish", Toast.LENGTH_LONG).show();
        } else {
            // The activity is finished first, then both timers are cancelled; cancel stops future
            // runs and purge drops cancelled tasks from the queue.
            super.onBackPressed();
            if (commandTimer != null) {
                commandTimer.cancel();
                commandTimer.purge();
            }
            refreshCounter = 0;
            if (refreshTimer != null) {
                refreshTimer.purge();
                refreshTimer.cancel();
            }
            if (AppVars.isRecobro) {
                // Clearing the flag lets later back presses and title clicks see no run in
                // progress.
                AppVars.RecobroCheckRunningPdf = false;
                if (createCurrentPdfFile != null)
                    createCurrentPdfFile.cancel(true);
            }
            // Called after super.onBackPressed so the custom exit animation replaces the default
            // one.
            overridePendingTransition(R.anim.swipe_exit_trend, R.anim.swipe_enter_monitor);
        }
    }

    /**
     * Paints must be created before page drawing. initEcgPdfPage sets text sizes 20 and 30 on
     * labelPaint and blueDotPaint and keeps changing bandPaint's colour.
     */
    public Paint redTracePaint, blueDotPaint;
    public double elapsedSeconds;
    /**
     * pixelsPerMm is the grid's millimetre unit in page pixels; gridStep is the spacing of the top
     * ticks.
     */
    public double pixelsPerMm;
    public TextView breathCo2View;
    public CheckBox ibp2Check;
    public CheckBox ibp3Check;
    public CheckBox alarmCheckBox;
    public CheckBox etco2Check;
    public CheckBox bpCheckBox;
    public CheckBox ibpCheckBox;
    public CheckBox co2CheckBox;
    public CheckBox tempCheckBox2;
    public Button actionButton;
    public Button bpUpdateButton;
    public Button applyButton;
    public Button co2OkButton;
    public Button cancelCo2Button;
    public Button closeButton;
    public Button cancelButton2;
    public Dialog primaryDialog;
    /**
     * Slot 2 holds the pressure-source code (8, 9 or 10) and slot 3 the BR/CO2 code (5, 6 or 7);
     * the list must have at least four entries for set() to succeed.
     * Index 2 holds the NIBP/IBP code (8, 9 or 10), index 3 the BR/EtCO2 code (5, 6 or 7) and
     * index 4 the temperature code (3 or 4). List.set requires the list to already hold at least
     * five elements.
     * loadScaleSettings only appends to this list, in a fixed order, so the list must exist before
     * that call.
     * Maps a chart row to the first tempTrendPara index it reads; every derived index (-1, +1, +4,
     * +8) must stay below 20, the table's row count.
     * Index 2 holds the BP source code (8, 9 or 10) and index 3 the CO2 mode code (5, 6 or 7),
     * both written by the dialogs below; the list must already have at least four entries, or set
     * throws IndexOutOfBoundsException.
     */
    public List<Integer> modeCodes;
    /**
     * Set to 301 when an IBP source is chosen and to 0 for NiBP.
     * Set to 0 when the NIBP/IBP setting is 0 or unrecognised, and to 301 otherwise.
     * IBP samples equal to this value are plotted as zero.
     * Unsigned value of record byte 7, decoded on every pass of the record loop.
     * Holds 301 while an IBP source is selected and 0 while NiBP is selected.
     * On chart 2, any sample equal to this value is zeroed before it is mapped to a height.
     * Sample value that the band 2 traces treat like 0, so it is not plotted.
     */
    public int nibpValue;
    // 0 = HR, 1 = SPO2, 2 = SDM, 3 = BR, 4 = TEMP
    public int rowIndex;

    @Override
    public void onClick(View view) {
        if (view == this.actionButton2) {
            // Cancel only clears the pending tick on the model; it neither notifies the adapter
            // nor resets selectedChannel.
            if (this.selectedChannel != -1) {
                this.scaleModels.get(this.selectedChannel).setChecked(false);
            }
            this.primaryDialog.dismiss();
        } else if (view == this.applyButton) {
            this.primaryDialog.dismiss();
        } else if (view == this.cancelCo2Button) {
            this.co2Dialog.dismiss();
        } else if (view == this.cancelButton) {
            this.tempDialog.dismiss();
        } else if (view == this.bpUpdateButton) {
            // The options are tested in order, so the first checked box wins. If none is checked,
            // the labels stay as they were, but the current IBP_LBL is still saved and the trends
            // are still rebuilt.
            if (this.ecgCheckBox.isChecked()) {
                IBP_LBL = "IBP1";
                AppVars.IBP_LBL_pdf = "IBP1";
                this.modeCodes.set(2, 8);
                this.sessionManager.setCheckNibpIbpValue(1);
                this.nibpValue = 301;
            } else {
                if (this.ibp2Check.isChecked()) {
                    IBP_LBL = "IBP2";
                    AppVars.IBP_LBL_pdf = "IBP2";
                    this.modeCodes.set(2, 9);
                    this.nibpValue = 301;
                    this.sessionManager.setCheckNibpIbpValue(2);
                } else if (this.ibp3Check.isChecked()) {
                    IBP_LBL = "IBP3";
                    AppVars.IBP_LBL_pdf = "IBP3";
                    this.modeCodes.set(2, 10);
                    this.nibpValue = 301;
                    this.sessionManager.setCheckNibpIbpValue(3);
                } else if (this.brCheckBox.isChecked()) {
                    IBP_LBL = "NiBP";
                    AppVars.IBP_LBL_pdf = "NIBP";
                    this.modeCodes.set(2, 10);
                    this.sessionManager.setCheckNibpIbpValue(0);
                    this.nibpValue = 0;
                }
            }
            // commit() writes synchronously, so the saved label is on disk before the offsets and
            // labels are recomputed.
            this.prefsEditor.putString("pref_ibp_ll", IBP_LBL);
            this.prefsEditor.commit();
            initTrendOffset();
            AppVars.RedrawTrends = true;
            updateTrendLabels();
            this.primaryDialog.dismiss();
        } else if (view == this.co2OkButton) {
            // Only the BR and ETCO2 choices change breathCo2View and the visibility of the extra
            // text; choosing ICO2 leaves both as they were.
            if (this.alarmCheckBox.isChecked()) {
                LBL_Co2 = "BR";
                LBL_Co2_pdf = "BR";
                AppVars.BrCo2Mode = 0;
                textHidden();
                this.breathCo2View.setText("BR");
                this.modeCodes.set(3, 5);
                this.sessionManager.setCheckBRETCO2(0);
            } else if (this.etco2Check.isChecked()) {
                LBL_Co2 = "ETCO2";
                LBL_Co2_pdf = "ETCO2";
                AppVars.BrCo2Mode = 1;
                textVisible();
                this.breathCo2View.setText("(BR)");
                this.modeCodes.set(3, 6);
                this.sessionManager.setCheckBRETCO2(1);
            } else if (this.bpCheckBox.isChecked()) {
                LBL_Co2 = "ICO2";
                LBL_Co2_pdf = "ICO2";
                AppVars.BrCo2Mode = 2;
                this.modeCodes.set(3, 7);
                this.sessionManager.setCheckBRETCO2(2);
            }
            // The label is saved even when no box was checked, in which case the previous LBL_Co2
            // is written again.
            this.prefsEditor.putString("pref_lbl_co2", LBL_Co2);
            this.prefsEditor.commit();
            initTrendOffset();
            AppVars.RedrawTrends = true;
            updateTrendLabels();
            this.co2Dialog.dismiss();
        } else if (view == this.closeButton) {
            // TempCh gets 0 for T1, 1 for T2 and 2 for both, and the same number is passed to the
            // session store.
            if (this.ibpCheckBox.isChecked()) {
                LBL_Temp = "T1";
                LBL_Temp_pdf = "T1";
                AppVars.TempCh = 0;
                this.sessionManager.setTEMP(AppVars.TempCh);
            } else if (this.co2CheckBox.isChecked()) {
                LBL_Temp = "T2";
                LBL_Temp_pdf = "T2";
                AppVars.TempCh = 1;
                this.sessionManager.setTEMP(AppVars.TempCh);
            } else if (this.tempCheckBox2.isChecked()) {
                LBL_Temp = "T1/T2";
                LBL_Temp_pdf = "T1/T2";
                AppVars.TempCh = 2;
                this.sessionManager.setTEMP(AppVars.TempCh);
            }
            // The offset and label rebuild needs the new LBL_Temp and TempCh, so they are set
            // before these calls.
            this.prefsEditor.putString("pref_lbl_temp", LBL_Temp);
            this.prefsEditor.commit();
            initTrendOffset();
            AppVars.RedrawTrends = true;
            updateTrendLabels();
            this.tempDialog.dismiss();
        } else if (view == this.actionButton) {
            // Applying a scale needs a ticked row in the scale list; otherwise only the toast
            // below is shown.
            if (this.selectedChannel != -1) {
                // A rowIndex outside 0–4 updates no limits, but the commit, untick and redraw
                // below still run.
                if (this.rowIndex == 0) {
                    HR_SCALE_UL = this.scaleModels.get(this.selectedChannel).getUpperVal();
                    HR_SCALE_LL = this.scaleModels.get(this.selectedChannel).getLowerVal();
                    this.prefsEditor.putString("pref_hr_ul", HR_SCALE_UL);
                    this.prefsEditor.putString("pref_hr_ll", HR_SCALE_LL);
                    // Integer.valueOf throws NumberFormatException if the model's limit is not a
                    // plain integer string, so the scale values must be whole numbers.
                    this.rectMatrix[this.rowIndex][0] = Integer.valueOf(HR_SCALE_LL).intValue();
                    this.rectMatrix[this.rowIndex][1] = Integer.valueOf(HR_SCALE_UL).intValue();
                    AppVars.HR_SCALE_UL_pdf = this.scaleModels.get(this.selectedChannel).getUpperVal();
                    AppVars.HR_SCALE_LL_pdf = this.scaleModels.get(this.selectedChannel).getLowerVal();
                    this.rectMatrix[this.rowIndex][0] = Integer.valueOf(AppVars.HR_SCALE_LL_pdf).intValue();
                    this.rectMatrix[this.rowIndex][1] = Integer.valueOf(AppVars.HR_SCALE_UL_pdf).intValue();
                } else if (this.rowIndex == 1) {
                    SPO2_SCALE_UL = this.scaleModels.get(this.selectedChannel).getUpperVal();
                    SPO2_SCALE_LL = this.scaleModels.get(this.selectedChannel).getLowerVal();
                    this.prefsEditor.putString("pref_spo2_ul", SPO2_SCALE_UL);
                    this.prefsEditor.putString("pref_spo2_ll", SPO2_SCALE_LL);
                    this.rectMatrix[this.rowIndex][0] = Integer.valueOf(SPO2_SCALE_LL).intValue();
                    this.rectMatrix[this.rowIndex][1] = Integer.valueOf(SPO2_SCALE_UL).intValue();
                    AppVars.SPO2_SCALE_UL_pdf = this.scaleModels.get(this.selectedChannel).getUpperVal();
                    AppVars.SPO2_SCALE_LL_pdf = this.scaleModels.get(this.selectedChannel).getLowerVal();
                    this.rectMatrix[this.rowIndex][0] = Integer.valueOf(AppVars.SPO2_SCALE_LL_pdf).intValue();
                    this.rectMatrix[this.rowIndex][1] = Integer.valueOf(AppVars.SPO2_SCALE_UL_pdf).intValue();
                } else if (this.rowIndex == 3) {
                    BR_SCALE_UL = this.scaleModels.get(this.selectedChannel).getUpperVal();
                    BR_SCALE_LL = this.scaleModels.get(this.selectedChannel).getLowerVal();
                    this.prefsEditor.putString("pref_br_ul", BR_SCALE_UL);
                    this.prefsEditor.putString("pref_br_ll", BR_SCALE_LL);
                    this.rectMatrix[this.rowIndex][0] = Integer.valueOf(BR_SCALE_LL).intValue();
                    this.rectMatrix[this.rowIndex][1] = Integer.valueOf(BR_SCALE_UL).intValue();
                    AppVars.BR_SCALE_UL_pdf = this.scaleModels.get(this.selectedChannel).getUpperVal();
                    AppVars.BR_SCALE_LL_pdf = this.scaleModels.get(this.selectedChannel).getLowerVal();
                    this.rectMatrix[this.rowIndex][0] = Integer.valueOf(AppVars.BR_SCALE_LL_pdf).intValue();
                    this.rectMatrix[this.rowIndex][1] = Integer.valueOf(AppVars.BR_SCALE_UL_pdf).intValue();
                } else if (this.rowIndex == 2) {
                    SDM_SCALE_UL = this.scaleModels.get(this.selectedChannel).getUpperVal();
                    SDM_SCALE_LL = this.scaleModels.get(this.selectedChannel).getLowerVal();
                    this.prefsEditor.putString("pref_sdm_ul", SDM_SCALE_UL);
                    this.prefsEditor.putString("pref_sdm_ll", SDM_SCALE_LL);
                    this.rectMatrix[this.rowIndex][0] = Integer.valueOf(SDM_SCALE_LL).intValue();
                    this.rectMatrix[this.rowIndex][1] = Integer.valueOf(SDM_SCALE_UL).intValue();
                    AppVars.SDM_SCALE_UL_pdf = this.scaleModels.get(this.selectedChannel).getUpperVal();
                    AppVars.SDM_SCALE_LL_pdf = this.scaleModels.get(this.selectedChannel).getLowerVal();
                    this.rectMatrix[this.rowIndex][0] = Integer.valueOf(AppVars.SDM_SCALE_LL_pdf).intValue();
                    this.rectMatrix[this.rowIndex][1] = Integer.valueOf(AppVars.SDM_SCALE_UL_pdf).intValue();
                } else if (this.rowIndex == 4) {
                    TEMP_SCALE_UL = this.scaleModels.get(this.selectedChannel).getUpperVal();
                    TEMP_SCALE_LL = this.scaleModels.get(this.selectedChannel).getLowerVal();
                    this.prefsEditor.putString("pref_temp_ul", TEMP_SCALE_UL);
                    this.prefsEditor.putString("pref_temp_ll", TEMP_SCALE_LL);
                    // The temperature row is held at ten times the entered value; for example,
                    // lower "30" and upper "42" become 300 and 420.
                    this.rectMatrix[this.rowIndex][0] = Integer.valueOf(TEMP_SCALE_LL).intValue() * 10;
                    this.rectMatrix[this.rowIndex][1] = Integer.valueOf(TEMP_SCALE_UL).intValue() * 10;
                    AppVars.TEMP_SCALE_UL_pdf = this.scaleModels.get(this.selectedChannel).getUpperVal();
                    AppVars.TEMP_SCALE_LL_pdf = this.scaleModels.get(this.selectedChannel).getLowerVal();
                    this.rectMatrix[this.rowIndex][0] = Integer.valueOf(AppVars.TEMP_SCALE_LL_pdf).intValue() * 10;
                    this.rectMatrix[this.rowIndex][1] = Integer.valueOf(AppVars.TEMP_SCALE_UL_pdf).intValue() * 10;
                }
                // A single commit saves both limit keys written above.
                this.prefsEditor.commit();
                // Clearing the tick and notifying the adapter redraws the list without a selection
                // mark; selectedChannel itself keeps its value.
                this.scaleModels.get(this.selectedChannel).setChecked(false);
                this.scaleAdapter.notifyDataSetChanged();
                // Here the offsets and labels are rebuilt before RedrawTrends is set, while the
                // other confirm paths set the flag between the two calls.
                initTrendOffset();
                updateTrendLabels();
                AppVars.RedrawTrends = true;
                this.primaryDialog.dismiss();
                // Returning early keeps the "Select a wave" toast from showing after a successful
                // update.
                return;
            }
            // A duration of 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this.context, "Select a wave to update", 0).show();
        }
    }

    /**
     * Height-derived drawing scale: 3/(1920/h) in portrait and 4/(1920/h) in landscape. For
     * example, h=1920 in portrait gives 3.0, and h=1080 in landscape gives 4/1.777… = 2.25.
     * Pixel multiplier applied in drawTrends to font sizes, text nudges, ruler offsets and header
     * offsets.
     */
    public static float displayScale;
    /**
     * Holds the display height in pixels, which feeds the displayScale formula rather than acting
     * as a scale itself.
     */
    public static float graphScaleY;
    public Context mContext;
    public PResolver prresolver;
    public String reportText;
    public boolean isTablet;
    /**
     * Orientation constant read in onCreate; it picks the 3 or 4 multiplier for displayScale.
     * A value of 1 selects the first placement set in drawTrends; any other value nudges text
     * right or down and moves scale numbers to the left of each column.
     */
    public int layoutMode;

    public TextView tv_hr, tv_spo, tv_mean, tv_dia, tv_sys, tv_br, tv_temp, txt_br_co2, txt_co2, txt_ico2;
    public TextView txtValEto2,txtValIco2,txt_slash,txtValueSlash;
    public TextView txt_temp, txt_temp1, txt_tempH2, txt_temp2_value, txt_slash2, txt_date;
    public ImageView pdfIcon;
    public LinearLayout linear_trend_main, mainLayout;

    public int blackColor,greyColor,blueColor,brColorAlt;
    /**
     * Highlight colours for the mode labels: during setup the label of the active mode gets
     * brColorAlt and the inactive one gets buttonColor, so a maintainer swapping modes must swap
     * both colours together.
     */
    public int buttonColor;
    public int color1,color2,color3,color4,whiteColor,skyBlueColor,orangeColor;
    public Paint borderPaint3;
    /**
     * Reused for every band label: its text size and colour are overwritten per label record, so
     * any earlier setting does not survive a page render.
     */
    public Paint dividerPaint;
    public Paint blueLabelPaint;
    public Paint greenLabelPaint, borderPaint2, redTextPaint, bgPaint, greyFillTextPaint;
    public Paint blueTextPaint, redValuePaint, greenValuePaint, headerPaint2, footerPaint2;
    /**
     * Paint whose colour is reassigned before every trace segment, so each segment takes the
     * colour chosen just before it is drawn.
     */
    public Paint blackTraceTextPaint;
    public Paint greyLargeTextPaint;

    public Drawable pdfLogoDrawable, backgroundDrawable;
    public Bitmap pdfLogoScaledBitmap, pdfTrendIconBitmap;
    public Bitmap fastForwardBitmap;
    public Canvas chartCanvas;

    public TrendSurface gv;
    public ProgressDialog dialog5;
    public Dialog detailDialog, progressDialog3;

    public Timer timerRc, timer, timerMain;
    /**
     * Free space on external storage, in bytes and in whole KB, MB and GB after truncating integer
     * division.
     */
    public long freeKb, freeMb, freeGb, freeBytes2;

    public final int[][] cuff_inflate_deflate_values = new int[][]{ {10, 50, 130}, {250, 170, 250} };
    public final int[][] colors = new int[][]{ {40, 60, 80}, {100, 100, 100} };
    public final int[][] resetor = new int[][]{ {0, 10, 33}, {50, 45, 41} };

    /**
	 * Runs the whole setup in a fixed order: views, colors, data request, scale, paints, bitmaps,
	 * mode settings, surface, storage check and PDF hooks. Later steps read values that earlier
	 * steps compute.
	 */
    @Override
	public void onCreate(Bundle savedInstanceState) {
		// Starts crash reporting before super.onCreate, so a failure anywhere in the rest of setup
		// is captured.
		Fabric.with(this,new Crashlytics());
        super.onCreate(savedInstanceState);
		mContext=this;
		context = mContext;

		// Created before the layout so that it exists when the recobro branch asks it for a trend
		// page further down.
		prresolver = new PResolver(mContext);
		resolver = prresolver;
        setContentView(R.layout.activity_trends);

		sessionManagment = new SessionManagment(mContext);
		sessionManager = sessionManagment;
		 primaryDialog = new Dialog(mContext, R.style.custom_dialog);
		AddEcgItemForPdf();
		isTablet =getResources().getBoolean(R.bool.isTablet);
		linear_trend_main=(LinearLayout)findViewById(R.id.linear_trend_main);
		hashTimeUL = new HashMap<>();
		new HashMap<>();
		backgroundTextView =(TextView)findViewById(R.id.txt_background);
		tv_hr =(TextView)findViewById( R.id.tv_hr );
		tv_spo=(TextView)findViewById( R.id.tv_spo );
		tv_mean =(TextView)findViewById( R.id.tv_mean );
		tv_dia =(TextView)findViewById( R.id.tv_dia );
		tv_sys =(TextView)findViewById( R.id.tv_sys );
		tv_br =(TextView)findViewById( R.id.tv_br );
		txt_br_co2 = breathCo2View =(TextView)findViewById( R.id.txtBr_Co2 );
		tv_temp = tempLabel = tempText3 =(TextView)findViewById( R.id.tv_temp );
		txt_temp2_value = spo2ValueLabel = tempText2 =(TextView)findViewById( R.id.txt_temp2_value );
		txt_slash2 = hrLabel =(TextView)findViewById( R.id.txt_temper_slash );
		pdfIcon =(ImageView)findViewById( R.id.pdfIcon );
		txt_date =(TextView)findViewById(R.id.tv_date);
		txt_co2 = co2View =(TextView)findViewById( R.id.txt_co2 );
		txt_ico2 = respLabel =(TextView)findViewById( R.id.txt_ico2 );
		txtValEto2 = etco2View =(TextView)findViewById( R.id.txtValEto2 );
		txtValIco2 = ecgLabel =(TextView)findViewById( R.id.txtValIco2 );
		txt_slash = bpLabel =(TextView)findViewById( R.id.txt_slash );
		txtValueSlash = pulseLabel =(TextView)findViewById( R.id.txtValueSlash );
		mainLayout =(LinearLayout)findViewById( R.id.linMain );

		txt_temp = tempLabelText =(TextView)findViewById(R.id.txt_temp);
		txt_tempH2 = tempH2View = tempText1 =(TextView)findViewById(R.id.txt_tempH2);

		TextView txt_temp2 = oxygenLabel =(TextView)findViewById( R.id.txt_temp2 );
		txt_temp1 = tempAlertLabel =(TextView)findViewById( R.id.txt_temp1 );
        contentLayout=(LinearLayout)findViewById(R.id.trend_ui);
		// Private preferences file. The editor is obtained once here and kept for later writes.
		prefs = this.getSharedPreferences("clarity_preferences", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		blackColor = this.getResources().getColor(R.color.Black);
		greyColor = this.getResources().getColor(R.color.Grey);
		nibpColor = this.getResources().getColor(R.color.Light_Gray);
		blueColor = this.getResources().getColor(R.color.Blue);
		etco2Color = brColor = this.getResources().getColor(R.color.Red);
		ico2Color = brColorAlt = this.getResources().getColor(R.color.Green);
		buttonColor = this.getResources().getColor(R.color.btn_color);
		color1 = this.getResources().getColor(R.color.Yellow);
		diaColor = color2 = this.getResources().getColor(R.color.YellowDark);
		meanColor = tempAltColor = temp1Color = color3 = this.getResources().getColor(R.color.Magenta);
		tempColor = temp2Color = color4 = this.getResources().getColor(R.color.Pink);
		lineColor = whiteColor = this.getResources().getColor(R.color.White);
		skyBlueColor = this.getResources().getColor(R.color.SkyBlue);
		orangeColor = this.getResources().getColor(R.color.Orange);
		// Order fixes each trend's color slot. The temperature block below replaces slot 4 with
		// color3 or color4.
		trendColor = new int[]{brColorAlt,color1,brColor,blueColor,color3,whiteColor};
		trendColorInd = new int[]{0,1,2,3,4,5};
		trendColorIndPdf = new int[]{0,1,2,3,4};

		dialog5 =new ProgressDialog(mContext);

		loadScaleSettings();

		pageTimer = timerMain =new Timer();
		timerRc =new Timer();
		commandTimer = timer =new Timer();
		// Reveals the background text view when a recobro PDF run is flagged.
		if(AppVars.RecobroCheckRunningPdf)
		{
			backgroundTextView.setVisibility(View.VISIBLE);

		}
		// In recobro mode the buffers are allocated before the PResolver request, which asks for
		// AppVars.pageNum with false as its second argument.
		if (AppVars.isRecobro)
        {
            resetTrendBuffers();
            prresolver.getRecobroTrend(AppVars.pageNum,false);
            Log.e(logTag,"PageNumber-->prresolver-->"+AppVars.pageNum);
        }
        else {
            // Each creation decrements the counter once while it is above 2. Starting from 5, the
            // send path runs on three creations (5, 4, 3) and then stops, unless other code
            // changes the counter.
            if (AppVars.InitTrendTimer > 2) {
                AppVars.InitTrendTimer--;
                Log.e(logTag, "ReachHere--> InitTrendTimer");
                resetTrendBuffers();
                Log.e(logTag, "sendCommand--> onCreate call");
                sendTrendData();
                Log.e(logTag, "onCreate onRun sendCommand  isTimeOut " + isPdfReady);
            } else {
                // With the counter at 2 or below, no data is requested; a full array only raises
                // the redraw flag.
                if (AppVars.isPArrayFull) {
                    AppVars.RedrawTrends = true;
                    Log.e(logTag, "onCreate onRun RedrawTrenda ");
                }
            }
        }
		 connectionDialog =new Dialog(mContext, R.style.custom_dialog);
		 bottomSheet = new BottomSheetDialog(mContext);
		 checkDialog = new Dialog(mContext, R.style.custom_dialog);
		 alertDialog = new Dialog(mContext, R.style.custom_dialog);

		graphScaleY = getResources().getDisplayMetrics().heightPixels;
		detailDialog = new Dialog(mContext, R.style.custom_dialog);
		progressDialog3 = new Dialog(mContext, R.style.custom_dialog);
		sessionExpiredDialog = new SessionExpiredDialog(mContext);
		progressDialog = new PdfProgressSheet(mContext);
		 layoutMode = mContext.getResources().getConfiguration().orientation;
		if(layoutMode ==Configuration.ORIENTATION_PORTRAIT)
		{
			// The int division 3/(1920/h) is done in float because graphScaleY is a float, so
			// small heights do not truncate to zero.
			displayScale = 3/((1920)/graphScaleY);

		}
		else
		{
			displayScale = 4/((1920)/graphScaleY);
		}
		// Every paint sized by baseTextSize follows the orientation. The paints fixed at size 10
		// do not.
		baseTextSize = displayScale*(12);

		// ARGB_8888 uses 4 bytes per pixel, so on a 1080x1920 display each of these bitmaps takes
		// about 8.3 MB (1080*1920*4 = 8,294,400 bytes).
		frontBitmap = Bitmap.createBitmap(getWindowManager().getDefaultDisplay().getWidth(),getWindowManager().getDefaultDisplay().getHeight(), Bitmap.Config.ARGB_8888);
		trendBitmap = Bitmap.createBitmap(getWindowManager().getDefaultDisplay().getWidth(),getWindowManager().getDefaultDisplay().getHeight(), Bitmap.Config.ARGB_8888);

		currentCanvas = new Canvas(frontBitmap);
		backCanvas = new Canvas(trendBitmap);
        rechargeDialog =new Dialog(mContext, R.style.custom_dialog);
		new Dialog(mContext, R.style.custom_dialog);
		 colorFilter = new LightingColorFilter(whiteColor,1);
		disabledFilter = greyColorFilter = new LightingColorFilter(greyColor,1);
		blackColorFilter = new LightingColorFilter(blackColor,1);
		greyTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		greyTextPaint.setColor(greyColor);
		greyTextPaint.setStrokeWidth(1f);
		greyTextPaint.setStrokeCap(Paint.Cap.ROUND);
		greyTextPaint.setStrokeJoin(Paint.Join.ROUND);
		greyTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		greyTextPaint.setTextSize(baseTextSize);

		// Set up text paint for scales
		scalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		scalePaint.setColor(brColorAlt);
		// Scale labels use displayScale*4, one third of baseTextSize.
		scalePaint.setTextSize(displayScale*4);

		// Set up trace paint
		bandPaint = blackTracePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		blackTracePaint.setColor(blackColor);
		blackTracePaint.setStrokeWidth(3f);
		blackTracePaint.setStrokeCap(Paint.Cap.ROUND);
		blackTracePaint.setStrokeJoin(Paint.Join.ROUND);
		blackTracePaint.setStyle(Paint.Style.STROKE);

		 dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		dimPaint.setColor(greyColor);
		dimPaint.setStrokeWidth(3f);
		dimPaint.setStrokeCap(Paint.Cap.ROUND);
		dimPaint.setStrokeJoin(Paint.Join.ROUND);
		dimPaint.setStyle(Paint.Style.STROKE);
		// Its color is green, but the white lighting filter is applied to it when it is drawn.
		bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bitmapPaint.setColor(brColorAlt);
		bitmapPaint.setStrokeWidth(3f);
		 bitmapPaint.setTextSize(baseTextSize);
		bitmapPaint.setStrokeCap(Paint.Cap.ROUND);
		bitmapPaint.setStrokeJoin(Paint.Join.ROUND);
		bitmapPaint.setStyle(Paint.Style.STROKE);
		bitmapPaint.setColorFilter(colorFilter);

		borderPaint4 = new Paint(Paint.ANTI_ALIAS_FLAG);
		borderPaint4.setColor(whiteColor);
		borderPaint4.setStrokeWidth(3f);
		borderPaint4.setTextSize(baseTextSize);
		borderPaint4.setStrokeCap(Paint.Cap.ROUND);
		borderPaint4.setStrokeJoin(Paint.Join.ROUND);
		borderPaint4.setStyle(Paint.Style.STROKE);
		borderPaint4.setColorFilter(colorFilter);
		wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		wavePaint.setColor(blackColor);
		wavePaint.setStrokeWidth(1f);
		wavePaint.setStrokeCap(Paint.Cap.ROUND);
		wavePaint.setStrokeJoin(Paint.Join.ROUND);
		wavePaint.setStyle(Paint.Style.STROKE);
		wavePaint.setAntiAlias(true);
		wavePaint.setColorFilter(blackColorFilter);
		axisPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
		axisPaint2.setColor(brColorAlt);
		axisPaint2.setStrokeWidth(3f);
		axisPaint2.setTextSize(baseTextSize);
		axisPaint2.setStrokeCap(Paint.Cap.ROUND);
		axisPaint2.setStrokeJoin(Paint.Join.ROUND);
		axisPaint2.setStyle(Paint.Style.STROKE);
		axisPaint2.setColorFilter(greyColorFilter);
		// Has no anti-alias flag, unlike the other paints. Its text size, displayScale*12, equals
		// baseTextSize.
		footerPaint = new Paint();
		footerPaint.setColor(greyColor);
		footerPaint.setTextSize(displayScale*12);
		footerPaint.setStrokeWidth(1f);
		fillPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint2.setColor(brColorAlt);
		fillPaint2.setStrokeWidth(3f);
		fillPaint2.setTextSize(baseTextSize);
		fillPaint2.setStrokeCap(Paint.Cap.ROUND);
		fillPaint2.setStrokeJoin(Paint.Join.ROUND);
		fillPaint2.setStyle(Paint.Style.STROKE);
		fillPaint2.setColorFilter(colorFilter);
		fillPaint2.setStrokeCap(Paint.Cap.ROUND);
		fillPaint2.setStrokeJoin(Paint.Join.ROUND);
		fillPaint2.setStyle(Paint.Style.STROKE);
		fillPaint2.setColorFilter(colorFilter);

		// Releases any previously held logo bitmaps before decoding the logo again, so their
		// native pixel memory is freed.
		if(pdfLogoBitmap!=null)
		{
			pdfLogoBitmap.recycle();
			pdfLogoBitmap =null;

		}

		if(logoBitmap!=null)
		{

			logoBitmap.recycle();
			logoBitmap =null;

		}
		pdfLogoDrawable = getResources().getDrawable(R.drawable.logopdf);
		pdfLogoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logopdf);
		// Scaled to 20x8 displayScale units; at a scale of 3 that is 60x24 pixels, with filtering
		// on.
		pdfLogoScaledBitmap = Bitmap.createScaledBitmap(pdfLogoBitmap, (int) (20 * displayScale), (int) (8 * displayScale), true);
        // A non-opaque drawable keeps alpha with ARGB_8888, and an opaque one uses RGB_565 at 2
        // bytes per pixel. Passing false makes the copy immutable.
        logoBitmap  = pdfLogoScaledBitmap.copy(pdfLogoDrawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565, false);
        axisPaint = borderPaint3 = new Paint(Paint.ANTI_ALIAS_FLAG);
		borderPaint3.setColor(blackColor);
		borderPaint3.setStrokeWidth(1f);
		borderPaint3.setStrokeCap(Paint.Cap.ROUND);
		borderPaint3.setStrokeJoin(Paint.Join.ROUND);
		borderPaint3.setStyle(Paint.Style.STROKE);
		 gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		gridPaint.setColor(nibpColor);
		gridPaint.setStrokeWidth(0.5f);
		// A dash pattern of {1,1} draws alternating single on and off units for a fine dotted
		// grid. accentPaint's {1,5} spaces the dots five units apart.
		gridPaint.setPathEffect(new DashPathEffect(new float[]{1, 1}, 0));
		gridPaint.setStyle(Paint.Style.STROKE);
		 accentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		accentPaint.setColor(nibpColor);
		accentPaint.setStrokeWidth(0.9f);
		accentPaint.setPathEffect(new DashPathEffect(new float[]{1, 5}, 0));
		accentPaint.setStyle(Paint.Style.STROKE);

		dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		dividerPaint.setColor(blackColor);
		dividerPaint.setStrokeWidth(1f);
		dividerPaint.setStrokeCap(Paint.Cap.ROUND);
		dividerPaint.setStrokeJoin(Paint.Join.ROUND);
		dividerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		dividerPaint.setTextSize(baseTextSize);
		// Set up border paint
		borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		borderPaint.setStrokeWidth(1f);
		borderPaint.setTextSize(baseTextSize);
		borderPaint.setStrokeCap(Paint.Cap.ROUND);
		borderPaint.setStrokeJoin(Paint.Join.ROUND);
		borderPaint.setStyle(Paint.Style.STROKE);
		// The black filter is set first and the color second; both stay in effect when drawing.
		borderPaint.setColorFilter(blackColorFilter);
		borderPaint.setColor(Color.BLACK);
		headerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		headerPaint.setStrokeWidth(1f);
		headerPaint.setTextSize(baseTextSize);
		headerPaint.setStrokeCap(Paint.Cap.ROUND);
		headerPaint.setStrokeJoin(Paint.Join.ROUND);
		headerPaint.setStyle(Paint.Style.STROKE);
		headerPaint.setColor(Color.BLACK);
		blueDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		blueDotPaint.setColor(blueColor);
		blueDotPaint.setStyle(Paint.Style.FILL);

		blueLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		blueLabelPaint.setColor(blueColor);
		blueLabelPaint.setStyle(Paint.Style.FILL);

		greenLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		greenLabelPaint.setColor(brColorAlt);
		// These small colored paints use a fixed text size of 10 pixels that does not follow
		// displayScale.
		greenLabelPaint.setTextSize(10);
		borderPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
		borderPaint2.setColor(color1);
		borderPaint2.setTextSize(10);
		 markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		markerPaint.setColor(brColor);
		markerPaint.setTextSize(10);
		redTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		redTextPaint.setColor(brColor);
		redTextPaint.setTextSize(10);
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setColor(skyBlueColor);
		fillPaint.setTextSize(10);
		bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bgPaint.setColor(orangeColor);
		bgPaint.setTextSize(10);

		greyFillTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		greyFillTextPaint.setColor(greyColor);
		greyFillTextPaint.setStrokeWidth(1f);
		greyFillTextPaint.setStrokeCap(Paint.Cap.ROUND);
		greyFillTextPaint.setStrokeJoin(Paint.Join.ROUND);
		greyFillTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		greyFillTextPaint.setTextSize(baseTextSize);
		blueTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		blueTextPaint.setColor(blueColor);
		blueTextPaint.setTextSize(10);
		redValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		redValuePaint.setColor(brColor);
		redValuePaint.setTextSize(10);
		greenValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		greenValuePaint.setColor(brColorAlt);
		greenValuePaint.setTextSize(10);
		headerPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
		headerPaint2.setColor(color3);
		headerPaint2.setTextSize(10);
		footerPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
		footerPaint2.setColor(color4);
		footerPaint2.setTextSize(10);

		// Set up label paint
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(blackColor);
		textPaint.setStrokeWidth(1f);
		blackTraceTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		blackTraceTextPaint.setColor(greyColor);
		blackTraceTextPaint.setStrokeWidth(1f);
		// Set up label paint
		labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		labelPaint.setColor(blackColor);
		labelPaint.setStrokeWidth(1f);
		greyLargeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		greyLargeTextPaint.setColor(blackColor);
		greyLargeTextPaint.setStrokeWidth(1f);
		greyLargeTextPaint.setTextSize(baseTextSize);
		greyLargeTextPaint.setStrokeCap(Paint.Cap.ROUND);
		greyLargeTextPaint.setStrokeJoin(Paint.Join.ROUND);
		greyLargeTextPaint.setStyle(Paint.Style.STROKE);
		greyLargeTextPaint.setColorFilter(colorFilter);

		// Frees any previous cursor and chart bitmaps before a new full-screen chart bitmap is
		// allocated.
		if(cursorBitmap!=null)
		{
			cursorBitmap.recycle();
			cursorBitmap =null;

		}
		if(chartBitmap!=null)
		{

			chartBitmap.recycle();
			chartBitmap =null;

		}
		 chartBitmap = Bitmap.createBitmap(getWindowManager().getDefaultDisplay().getWidth(),getWindowManager().getDefaultDisplay().getHeight(), Bitmap.Config.ARGB_8888);
		 chartCanvas = new Canvas(chartBitmap);
		// The temperature unit is only logged here.
		String uni = sessionManagment.getTempUnit();
		Log.e(logTag, "TempUnite-->" + uni);

		 // backgroundDrawable is reused for each icon only to test its opacity, which decides the
		 // copy's pixel format. The icons are scaled to 50*displayScale pixels square (150 px at a
		 // scale of 3) without filtering, and the copies are mutable.
		 backgroundDrawable = getResources().getDrawable(R.drawable.ic_fast_forward_white_24dp);
		Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_fast_forward_white_24dp);
		Bitmap bitmapOrg1 = Bitmap.createScaledBitmap(bm, (int) (50 * displayScale), (int) (50 * displayScale), false);
		fastForwardBitmap = bitmapOrg1.copy(backgroundDrawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565, true);

		backgroundDrawable = getResources().getDrawable(R.drawable.ic_fast_rewind_white_24dp);
		Bitmap bm1 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_fast_rewind_white_24dp);
		Bitmap bitmapOrg12 = Bitmap.createScaledBitmap(bm1, (int) (50 * displayScale), (int) (50 * displayScale), false);
		fastRewindBitmap = bitmapOrg12.copy(backgroundDrawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565, true);

		backgroundDrawable = getResources().getDrawable(R.drawable.ic_arrow_drop_down_circle_white_24dp);
		Bitmap bm2 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_arrow_drop_down_circle_white_24dp);
		// The drop-down icon is smaller, at 10*displayScale pixels square.
		Bitmap bitmapOrg13 = Bitmap.createScaledBitmap(bm2, (int) (10 * displayScale), (int) (10 * displayScale), false);
		dropDownBitmap = bitmapOrg13.copy(backgroundDrawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565, true);
		// The PDF trend icon is built only in recobro mode; otherwise pdfTrendIconBitmap stays
		// null.
		if(AppVars.isRecobro) {
			backgroundDrawable = getResources().getDrawable(R.drawable.ic_pdf_trend);
			Bitmap bm3 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_pdf_trend);
			Bitmap bitmapOrg33 = Bitmap.createScaledBitmap(bm3, (int) (20 * displayScale), (int) (20 * displayScale), false);
			pdfTrendIconBitmap = bitmapOrg33.copy(backgroundDrawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565, true);
		}
		 new Dialog(mContext, R.style.custom_dialog);

		nibpValue =301;
		// A setting of 0 gives NibpToIbp 1 and code 10, 1 gives NibpToIbp 2 and code 8, and 2
		// gives NibpToIbp 3 and code 9. Any other value resets the stored setting to 0 and uses
		// code 10 with nibpValue 0, but leaves AppVars.NibpToIbp unchanged.
		if(sessionManagment.getNIBPIbpValue()==0)
		{
			AppVars.NibpToIbp=1;
			modeCodes.set(2,10);
			nibpValue =0;
		}
		else if(sessionManagment.getNIBPIbpValue()==1){
			AppVars.NibpToIbp=2;
			modeCodes.set(2,8);
			nibpValue =301;
		}
		else if(sessionManagment.getNIBPIbpValue()==2)
		{
			AppVars.NibpToIbp=3;
			modeCodes.set(2,9);
			nibpValue =301;
		}
		else
		{
			sessionManagment.setCheckNibpIbpValue(0);
			modeCodes.set(2,10);
			nibpValue =0;
		}

		// These are separate ifs on the same setting. A value of 2 sets code 7 without calling
		// textHidden or textVisible, and a value outside 0–2 leaves index 3 and BrCo2Mode
		// unchanged.
		if(sessionManagment.getBREtco2() ==0)
		{
			modeCodes.set(3,5);
			textHidden();
			AppVars.BrCo2Mode=0;
		}
		if(sessionManagment.getBREtco2()==1)
		{
			modeCodes.set(3,6);
			AppVars.BrCo2Mode=1;
			textVisible();
		}
		if(sessionManagment.getBREtco2()==2)
		{
			modeCodes.set(3,7);
			AppVars.BrCo2Mode=2;
		}
        // A value of 0 uses code 3 and colors the first temperature views color3. A value of 1
        // uses code 4 and colors the second-channel views color4. A value of 2 uses code 3 with
        // trendColor[4] set to color3, while the second-channel views still show color4.
        if(sessionManagment.getTemp()==0)
        {
		AppVars.TempCh=0;
		textTemp1();
		modeCodes.set(4,3);
		        trendColor[4] = color3;
                // The assignment inside the argument writes color3 into trendColor[4] again as it
                // passes the color to the view.
                txt_temp.setTextColor(trendColor[4] =color3);
                tv_temp.setTextColor(trendColor[4] =color3);

        }
        if(sessionManagment.getTemp()==1)
        {
            AppVars.TempCh=1;
            textTemp2();
            modeCodes.set(4,4);
            trendColor[4] = color4;
            txt_tempH2.setTextColor(trendColor[4] =color4);
            txt_temp2_value.setTextColor(trendColor[4] =color4);
        }
        if(sessionManagment.getTemp()==2)
        {
            AppVars.TempCh=2;
            textTemp12();
            modeCodes.set(4,3);
            trendColor[4] = color3;
            txt_tempH2.setTextColor(color4);
            txt_temp2_value.setTextColor(color4);
        }

		// The surface is created only after the paints, bitmaps, colors and mode codes are ready.
		// invalidate requests its first draw; its surface callbacks start and stop the draw loop.
		gv = trendSurfaceView = new TrendSurfaceView(mContext);
		contentLayout.addView(gv);
		gv.invalidate();
		File path = Environment.getExternalStorageDirectory();

		File file_path = new File(path.getAbsoluteFile().toString());
		// getFreeSpace returns bytes. For example, 5,368,709,120 bytes truncates step by step to
		// 5,242,880 KB, 5120 MB and 5 GB.
		freeBytes2 = file_path.getFreeSpace();

		File file = new File(getExternalFilesDir(null).toString());
		        file.getFreeSpace();
		        freeKb = freeBytes2/1024;
		        freeMb = freeKb/1024;
		         freeGb = freeMb/1024;

		Log.e(logTag,"KB-->"+freeKb + " MB-->"+freeMb + " GB-->"+freeGb);

		// In recobro mode the PDF list is built only if isStoragePermissionGranted returns true at
		// this point.
		if(AppVars.isRecobro) {
			if (isStoragePermissionGranted()) {

				createPdfList();

			}
		}
		// The PDF icon appears only when FromTrendDataAct is set. Permission is checked again at
		// click time, and attachContext receives this activity twice, once as the activity and
		// once as mContext.
		if(AppVars.FromTrendDataAct) {
			pdfIcon.setVisibility(View.VISIBLE);
			pdfIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isStoragePermissionGranted()) {
						attachContext(Trends.this, mContext);
					}
				}
			});
		}
		else
		{
			pdfIcon.setVisibility(View.GONE);
		}
		// Case-insensitive match on "Y". AppVars.IS_HOME_CARE must be non-null, or this call
		// throws.
		if(AppVars.IS_HOME_CARE.equalsIgnoreCase("Y"))
		{
			timerTaskSecond();
		}
		// Called last, after the surface has been added and all shared scale values are set.
		pdfModPortraitAndLandscape();
	}

    public LinearLayout contentLayout2;
    public TextView pulseLabel, bpLabel, oxygenLabel, respLabel, ecgLabel, co2View, etco2View, tempH2View, spo2ValueLabel, tempLabel, tempAlertLabel;
    /**
     * returnWavePos reads trendCount, trendIndex, trendOffset, wavePos4Value to wavePos6Value and
     * trendIndex2 as unsigned bytes from 0 to 255.
     */
    public int trendIndex, trendIndex2, trendOffset;
    /**
     * Together with chartLeft, this bounds drawX for the cursor read-out.
     * Upper bound for the chart position that onScroll clamps to.
     */
    public int maxDrawX;
    public int wavePos4Value, wavePos5Value,
              wavePos6Value;

    /**
     * Gives the vertical offset (field k * 5 + 2) of label record k when pdfMod is not 0; in
     * portrait mode ecgWaveData supplies it instead.
     * Read only at offset k*5+2 as the label y offset when pdfMod is not 0.
     */
    public final int[] barValues;
    /**
     * Flat records of five ints per label: trendCentre index, x offset in half-percent of lastY, y
     * offset in percent of the scaled row height, font size before displayScale, and justification
     * code.
     */
    public final int[] barLimits;
    /**
     * Set on the first openPdf call while a Recobro PDF run is active, and cleared on the
     * following call.
     */
    public boolean pdfAlreadyOpened;

    /**
     * Requests a page in the isRecobro branch of onDoubleTap, after the buffers are reallocated.
     */
    public PResolver resolver;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(logTag, "onDestroy");
        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // onStart must have registered these first.
        unregisterReceiver(connectivityReceiver);
        unregisterReceiver(pdfReceiver);
        if (createPdfFile != null)
            createPdfFile.cancel(true);
        if (createCurrentPdfFile != null)
            createCurrentPdfFile.cancel(true);
        // Must test the same flag as onStart; if IS_HOME_CARE changed in between, the set being
        // unregistered would not match the set that was registered.
        if(AppVars.IS_HOME_CARE.equalsIgnoreCase("Y")){
            unregisterReceiver(rechargeReceiver);
            unregisterReceiver(dismissReceiver);
            unregisterReceiver(dismissPdfReceiver);
            unregisterReceiver(sessionExpireReceiver);
        }

        // Before leaving, sends a seven-byte command through a broadcast so that whatever holds
        // the socket can forward it.
        if (AppVars.isSocketConnected) {
            commandBuffer[0] = (byte) 0x33;
            commandBuffer[1] = (byte) 0xCC;
            commandBuffer[2] = (byte) 0x05;
            commandBuffer[3] = (byte) 0x11;
            // High byte first, then low byte: RANDOM_NUM 0x1A2B gives 0x1A at index 4 and 0x2B at
            // index 5.
            commandBuffer[4] = (byte) (RANDOM_NUM >> 8);
            commandBuffer[5] = (byte) (RANDOM_NUM & 0x00ff);
            commandBuffer[6] = (byte) 0x00;
            Intent intentTrend = new Intent();
            intentTrend.setAction("bcr_send_trend_data");
            // Listeners for the action receive the whole buffer under this extra key.
            intentTrend.putExtra("intent_trend_data_array", commandBuffer);
            sendBroadcast(intentTrend);
            Log.e(logTag + " onStart mnByte ", SocketScreen.mnByte + "");
        }

        // PdfDocument exists only from API 19, which is why closing is limited to that level; any
        // close failure is reported to Crashlytics instead of crashing teardown.
        if (pdfDocument2 != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                pdfDocument2.close();
                pdfOutputStream.close();
            } catch (Exception e) {
                Crashlytics.logException(e);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        // progressDialog and pageTimer must already exist, or this method throws
        // NullPointerException.
        progressDialog.pause();
        AppVars.IS_MONITORING = false;
        Log.e(logTag, "Cycle onPause");
        // purge drops cancelled tasks from the timer queue after cancel stops future runs.
        pageTimer.cancel();
        pageTimer.purge();
        // Setting the task to null tells setTimer there is nothing left to cancel.
        if (refreshTimerTask != null){
            refreshTimerTask.cancel();
            refreshTimerTask = null;
        }
        Log.e(logTag + " onPause ", monitoringActive + "");
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(logTag, "Cycle onResume");
        // Resumes the PDF progress sheet that onPause paused.
        progressDialog.resume();
        Log.e(logTag + " onResume ", monitoringActive + "");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e(logTag, "Cycle onStart" + AppVars.RecobroCheckRunningPdf);
        // The page counter is reset at every start, so page counting begins again when the screen
        // comes back.
        AppVars.numberCountPages = 0;
        pdfFilter = new IntentFilter();
        pdfFilter.addAction(AppVars.SEND_BRD_PDF_OP_DI);
        // Registered again at every start, which pairs with the single unregister in onDestroy.
        registerReceiver(pdfReceiver, pdfFilter);
        // Marks in shared state that the app came back from this screen, so other screens can read
        // it.
        AppVars.XindZeroBackFromTrend = 1;
        connectivityFilter = new IntentFilter();
        connectivityFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(connectivityReceiver, connectivityFilter);
        if(AppVars.IS_HOME_CARE.equalsIgnoreCase("Y")){
            rechargeFilter = new IntentFilter();
            rechargeFilter.addAction("open_recharge_dialog");
            registerReceiver(rechargeReceiver, rechargeFilter);
            rechargeDismissFilter = new IntentFilter();
            rechargeDismissFilter.addAction("dismiss_recharge_diolog");
            registerReceiver(dismissReceiver, rechargeDismissFilter);
            networkDismissFilter = new IntentFilter();
            networkDismissFilter.addAction("dismiss_network_dialog");
            registerReceiver(dismissPdfReceiver, networkDismissFilter);
            sessionExpireFilter = new IntentFilter();
            sessionExpireFilter.addAction("open_sessionexpire_dialog");
            registerReceiver(sessionExpireReceiver, sessionExpireFilter);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e(logTag, "Cycle onStop");

        // Bitmaps are recycled only while IS_MONITORING is set; each one is then set to null so
        // that later null checks skip it.
        if (AppVars.IS_MONITORING) {

            if (frontBitmap != null && !frontBitmap.isRecycled()) {
                frontBitmap.recycle();
                frontBitmap = null;
            }
            // Logo and cursor are checked only for null, not for isRecycled, and only in Recobro
            // mode.
            if (AppVars.isRecobro) {
                if (logoBitmap != null) {
                    logoBitmap.recycle();
                    logoBitmap = null;
                }
                if (cursorBitmap != null) {
                    cursorBitmap.recycle();
                    cursorBitmap = null;
                }
            }
            if (fastRewindBitmap != null && !fastRewindBitmap.isRecycled()) {
                fastRewindBitmap.recycle();
                fastRewindBitmap = null;
            }
            if (fastForwardBitmap != null && !fastForwardBitmap.isRecycled()) {
                fastForwardBitmap.recycle();
                fastForwardBitmap = null;
            }
            if (trendBitmap != null && !trendBitmap.isRecycled()) {
                trendBitmap.recycle();
                trendBitmap = null;
            }
            if (dropDownBitmap != null && !dropDownBitmap.isRecycled()) {
                dropDownBitmap.recycle();
                dropDownBitmap = null;
            }
        }

        Log.e(logTag + " onStop ", monitoringActive + " checkIsMoniter-> " + AppVars.IS_MONITORING);
    }

    /**
     * Closes the detail dialog, then starts a chooser to view pdfFile; pdfFile must point to the
     * written report.
     */
    public void openPdf() {
        Log.e(logTag, "trendFileSize-->" + generatedPdfs.size());
        if (generatedPdfs.size() != 0) {
            if (detailDialog.isShowing()) {
                detailDialog.dismiss();
            }
            Log.e(logTag, "SETPath->  pdfPath-->" + pdfFile);


            if (Build.VERSION.SDK_INT <= 19) {
                Uri path = Uri.fromFile(new File(pdfFile.getAbsolutePath()));
                Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
                pdfIntent.setDataAndType(path, "application/pdf");
                pdfIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                Intent intent = Intent.createChooser(pdfIntent, "Open File");
                try {
                    if (detailDialog.isShowing()) {
                        detailDialog.dismiss();
                    }
                    // If no app can view PDFs, the ActivityNotFoundException is caught and nothing
                    // is shown.
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
            } else {

                Uri contentUri = FileProvider.getUriForFile(context, "melsato.clarityreceiver", pdfFile);

                Intent i = new Intent(Intent.ACTION_VIEW);
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                i.setDataAndType(contentUri, "application/pdf");
                Intent intent = Intent.createChooser(i, "Open File");
                // On the newer path, a missing viewer is found through resolveActivity instead of
                // an exception, and the chooser is then simply not started.
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    if (detailDialog.isShowing()) {
                        detailDialog.dismiss();
                    }
                    startActivity(intent);
                }
            }
            // Two-call handshake: this check runs before pdfAlreadyOpened is set below, so one
            // call never both sets and clears it. The call after a Recobro run dismisses progress,
            // ends the run and hides the background text.
            if(pdfAlreadyOpened) {
                pdfAlreadyOpened = false;
                dismissProgressDialog();
                AppVars.RecobroCheckRunningPdf = false;
                backgroundTextView.setVisibility(View.GONE);
            }
            if(AppVars.RecobroCheckRunningPdf){
                pdfAlreadyOpened = true;
            }
        }
    }

    public void pdfModPortraitAndLandscape() {
        // Any nonzero pdfMod selects landscape.
        if (AppVars.pdfMod == 0) {// A4 portrait, in points
            AppVars.MaxHeightPdf = 842;
            AppVars.MaxWidthPdf = 595;
        } else {// A4 landscape, in points
            AppVars.MaxHeightPdf = 595;
            AppVars.MaxWidthPdf = 842;
        }
    }

    @Override
    public int positionPdf(int position) {
        // Stores the index in shared AppVars, then returns the same value.
        AppVars.positionGet = position;
        return AppVars.positionGet;
    }

    /**
     * Chooses one raw byte field by the session's wave position, from 1 to 7, reads it as a signed
     * byte and divides by ten. Example: 200 becomes 200 - 256 = -56, which returns -5.6, while 45
     * returns 4.5. Any other wave position returns 0.0.
     */
    public double returnWavePos() {
        double positionAll = 0;
        if (sessionManager.getWavePosition() == 1) {
            positionAll = trendCount;
            // Only values above 127 are shifted down by 256, so the input is assumed to be within
            // 0 to 255.
            if (positionAll > 127) {
                positionAll = positionAll - 256;
            }
        } else if (sessionManager.getWavePosition() == 2) {
            positionAll = trendIndex;
            if (positionAll > 127) {
                positionAll = positionAll - 256;
            }
        } else if (sessionManager.getWavePosition() == 3) {
            positionAll = trendOffset;
            if (positionAll > 127) {
                positionAll = positionAll - 256;
            }
        } else if (sessionManager.getWavePosition() == 4) {
            positionAll = wavePos4Value;
            if (positionAll > 127) {
                positionAll = positionAll - 256;
            }
        } else if (sessionManager.getWavePosition() == 5) {
            positionAll = wavePos5Value;
            if (positionAll > 127) {
                positionAll = positionAll - 256;
            }
        } else if (sessionManager.getWavePosition() == 6) {
            positionAll = wavePos6Value;
            if (positionAll > 127) {
                positionAll = positionAll - 256;
            }
        } else if (sessionManager.getWavePosition() == 7) {
            positionAll = trendIndex2;
            if (positionAll > 127) {
                positionAll = positionAll - 256;
            }
        }

        return positionAll / 10.0;
    }

    public void setTimer() {
        // Cancels the earlier task and timer before replacing them, so two refresh tasks never run
        // at once through these fields.
        if (refreshTimerTask != null) {
            refreshTimerTask.cancel();
            pageTimer.cancel();
            pageTimer.purge();
        }
        pageTimer = new Timer();
        refreshTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Work happens only while the first page is shown; on other pages the task only
                // logs.
                if (AppVars.pageNum == 0) {

                    if (AppVars.isRecobro) {
                        // Buffers are cleared before page 0 is fetched, and initTrendOffset runs
                        // only after the fetch, so the offset is computed from fresh data.
                        resetTrendBuffers();
                        // Copies the current loading flag into pShowLoading before the resolver
                        // call reads it.
                        AppVars.pShowLoading = AppVars.showLoading;
                        resolver.getRecobroTrend(AppVars.pageNum, false);
                        initTrendOffset();
                        Log.e(getLogTag(), " TimerIn " + isRunning(Trends.this));
                    } else if (getPdfReady()) {
                        AppVars.pageNum = 0;
                        resetTrendBuffers();
                        Log.e(getLogTag(), "sendCommand--> setTimer call");
                        sendTrendData();
                        Log.e(getLogTag(), " View IsTimeOut 1 " + isRunning(Trends.this));
                    } else {
                        Log.e(getLogTag(), " View IsTimeOut 0 " + isRunning(Trends.this));
                    }
                }
                Log.e(getLogTag(), " View IsTimeOut Page Number  " + AppVars.pageNum);
            }
        };
        Log.e(logTag + " TimerOut", monitoringActive + "");
        // The first run is immediate because the delay is 0; after that it repeats every 10 s in
        // Recobro mode and every 60 s otherwise.
        if (AppVars.isRecobro) {
            pageTimer.schedule(refreshTimerTask, 0, 10000);
        } else {
            pageTimer.schedule(refreshTimerTask, 0, 60000);
        }
    }

    public void showProgressDialog() {
        // Each call builds a new dialog and replaces the previous reference in progressDialog2.
        progressDialog2 = new ProgressDialog(context);
        if (!progressDialog2.isShowing()) {
            progressDialog2.setTitle("Connecting....");
            progressDialog2.show();
        }
    }

    /**
     * The sheet cannot be dismissed by the user; nameText and deniedPdfLabel are rebound to views
     * inside it, so later text updates go to this sheet.
     */
    public void showProgressDialogPdf() {
        View convertViewPdf = getLayoutInflater().inflate(R.layout.progressdialogcustom, null);
        bottomSheet = new BottomSheetDialog(context);
        bottomSheet.setContentView(convertViewPdf);
        bottomSheet.setCancelable(false);
        ProgressBar progressBarPDF = (ProgressBar) convertViewPdf.findViewById(R.id.bottom_progress);
        nameText = (TextView) convertViewPdf.findViewById(R.id.txt_total);
        deniedPdfLabel = (TextView) convertViewPdf.findViewById(R.id.txt_denied);
        bottomSheet.show();
    }

    public double sweepSPeed() {
        // Throws IndexOutOfBoundsException when the stored seed position is outside
        // sweepSpeedItems.
        return sweepSpeedItems.get(sessionManager.getSeedPos()).getStecgValue();
    }

    /**
     * Hides the same six labels that textVisible shows again.
     */
    public void textHidden() {
        bpLabel.setVisibility(View.GONE);
        etco2View.setVisibility(View.GONE);
        ecgLabel.setVisibility(View.GONE);
        respLabel.setVisibility(View.GONE);
        co2View.setVisibility(View.GONE);
        pulseLabel.setVisibility(View.GONE);
    }

    /**
     * Layout for the temperature alert: the main layout is hidden and the alert and temperature
     * labels are shown.
     */
    public void textTemp1() {
        tempH2View.setVisibility(View.GONE);
        mainLayout.setVisibility(View.GONE);
        tempAlertLabel.setVisibility(View.VISIBLE);
        tempH2View.setVisibility(View.GONE);
        tempLabel.setVisibility(View.VISIBLE);
        hrLabel.setVisibility(View.GONE);
        spo2ValueLabel.setVisibility(View.GONE);
    }

    /**
     * Restores the main layout together with its heart rate, SpO2, oxygen and temperature labels,
     * and hides the alert.
     */
    public void textTemp12() {
        tempH2View.setVisibility(View.GONE);
        mainLayout.setVisibility(View.VISIBLE);
        tempAlertLabel.setVisibility(View.GONE);
        hrLabel.setVisibility(View.VISIBLE);
        spo2ValueLabel.setVisibility(View.VISIBLE);
        oxygenLabel.setVisibility(View.VISIBLE);
        tempLabel.setVisibility(View.VISIBLE);
    }

    /**
     * Besides switching labels, this saves the current temperature channel to the session.
     */
    public void textTemp2() {
        mainLayout.setVisibility(View.GONE);
        tempAlertLabel.setVisibility(View.GONE);
        sessionManager.setTEMP(AppVars.TempCh);
        tempH2View.setVisibility(View.VISIBLE);
        hrLabel.setVisibility(View.GONE);
        spo2ValueLabel.setVisibility(View.VISIBLE);
        tempLabel.setVisibility(View.GONE);
    }

    public void textVisible() {
        bpLabel.setVisibility(View.VISIBLE);
        co2View.setVisibility(View.VISIBLE);
        pulseLabel.setVisibility(View.VISIBLE);
        etco2View.setVisibility(View.VISIBLE);
        ecgLabel.setVisibility(View.VISIBLE);
        respLabel.setVisibility(View.VISIBLE);
    }

    /**
     * Runs every second after a one-second delay; scheduleAtFixedRate catches up missed runs, so a
     * delayed tick can be followed by a quick burst.
     */
    public void timerTaskSecond() {

        Log.e(logTag, "timeStart");
        refreshTimer = new Timer("Display Timer");
        TimerTask displayTask = new TimerTask() {
            @Override
            public void run() {

                Log.e(getLogTag(), "timeStart inMethod");
                // Each per-second counter is reset to 0 only after it passes 60, so it cycles
                // through 61 values: 60 plus one gives 61, which becomes 0.
                AppVars.PerSecCntTrend++;
                AppVars.PerSecTempTrend++;
                AppVars.PerSecTempOnlineTrend++;
                // counterRev is decremented on every tick with no lower bound here.
                AppVars.counterRev--;
                getSessionManager(Trends.this).setLocalTime(AppVars.RecOnMin, AppVars.RecOnHr, AppVars.PerSec, AppVars.RecOnDay);
                if (AppVars.PerSecCntTrend > 60) {
                    AppVars.PerSecCntTrend = 0;
                }
                if (AppVars.PerSecTempTrend > 60) {
                    AppVars.PerSecTempTrend = 0;
                }
                if (AppVars.PerSecTempOnlineTrend > 60) {
                    AppVars.PerSecTempOnlineTrend = 0;
                }

                Log.e(getLogTag(), "Off Days-->" + getSessionManager(Trends.this).getOffDays() +
                        " off hours-->" + getSessionManager(Trends.this).getOffHours() + " off minute-->" + getSessionManager(Trends.this).getOffMinuts());
                Log.e(getLogTag(), "SaveDays--> PerSecCnt " + AppVars.PerSecTemp);

                if (AppVars.IS_HOME_CARE.equalsIgnoreCase("Y")) {
                    // Offline branch: PerMinCntTrend counts seconds without network, and the block
                    // below runs once it reaches 60, roughly one minute.
                    if (!CheckNetwork.isNetwork(context)) {
                        if (AppVars.PerSecTemp >= 60) {
                            AppVars.PerSecTemp = 0;
                        }
                        AppVars.PerMinCntTrend++;
                        if (AppVars.PerMinCntTrend >= 60) {
                            Log.e(getLogTag(), " Per_ Call-->" + AppVars.PerMinCnt);
                            // Minutes left wrap: 0 is reset to 60 and then decremented to 59, so
                            // the countdown never goes negative.
                            if (AppVars.offMunutesLeft <= 0) {
                                AppVars.offMunutesLeft = 60;
                            }
                            AppVars.offMunutesLeft--;
                            if (AppVars.offMunutesLeft <= 0) {
                                AppVars.offHourLeft--;
                                if (AppVars.offHourLeft <= 0) {
                                    AppVars.offHourLeft = 24;
                                }
                                if (AppVars.offHourLeft <= 0) {
                                    if (AppVars.offDaysLeft < 0) {
                                        AppVars.offDaysLeft = -1;
                                    }
                                    AppVars.offDaysLeft--;
                                }
                            }
                            Log.e(getLogTag(), "ReachHere--> OffLineTime-Day->" + getSessionManager(Trends.this).getOffDays() + " Hour-->" +
                                    getSessionManager(Trends.this).getOffHours() + " Minute-->" + getSessionManager(Trends.this).getOffMinuts());
                            // With 1 to 5 stored offline days left, the recharge dialog opens each
                            // minute unless it is already showing.
                            if (getSessionManager(Trends.this).getOffDays() <= 5 && getSessionManager(Trends.this).getOffDays() >= 1) {
                                Log.e(getLogTag(), "ReachHere--> day5to1" + getSessionManager(Trends.this).getOffDays());
                                if (!getR4Dialog(Trends.this).isShowing()) {
                                    callRechargeDialog();
                                    Log.e(getLogTag(), "ReachHere--> dailogCall " + getSessionManager(Trends.this).getOffMinuts());
                                }
                            }
                            if (getSessionManager(Trends.this).getOffDays() <= 0) {
                                Log.e(getLogTag(), "ReachHere--> day0");
                                // Once no stored days remain, the recharge dialog is offered only
                                // on even stored minute values, so roughly every other minute.
                                if (getSessionManager(Trends.this).getOffMinuts() % 2 == 0) {
                                    Log.e(getLogTag(), "OpenCallRechargeDialog");
                                    if (!getR4Dialog(Trends.this).isShowing()) {
                                        callRechargeDialog();
                                        Log.e(getLogTag(), "ReachHere--> dailogCall " + getSessionManager(Trends.this).getOffMinuts());
                                    }
                                }
                            }
                            // With both days and hours used up, isHoursLeft is set, and the
                            // session-expire dialog opens if currentDate is later than the parsed
                            // "10:00"; parse failures are only printed.
                            if (getSessionManager(Trends.this).getOffDays() <= 0 && getSessionManager(Trends.this).getOffHours() <= 0) {
                                Log.e(getLogTag(), "ReachHere--> day0session-->");
                                AppVars.isHoursLeft = true;
                                try {
                                    if (currentDate.after(dateFormat.parse("10:00"))) {
                                        callSessionExpire();
                                        Log.e(getLogTag(), "ReachHere--> dailogSesionExp " + getSessionManager(Trends.this).getOffDays());
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }

                            Log.e(getLogTag(), "SaveOff Days-->" + getSessionManager(Trends.this).getOffDays() + " Hours-->" + getSessionManager(Trends.this).getOffHours() + " Minutes-->" + getSessionManager(Trends.this).getOffMinuts());

                            if (AppVars.PerMinCntTrend % 200 == 0) {
                                if (getSessionManager(Trends.this).getDaysLocal() > 1) {
                                    if (getSessionManager(Trends.this).getDaysLocal() % 1 == 0) {
                                        try {
                                            if (currentDate.after(dateFormat.parse("10:00"))) {
                                                if (!getRechargeDialog(Trends.this).isShowing()) {
                                                    callInterNetDialog();
                                                    AppVars.isDayLeftLocal = true;
                                                }
                                            }
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    if (!getRechargeDialog(Trends.this).isShowing()) {
                                        callInterNetDialog();
                                    }
                                }
                            }
                            // The seconds counter is reset for the next minute, and the updated
                            // countdown is saved so it survives a restart.
                            AppVars.PerMinCntTrend = 0;
                            getSessionManager(Trends.this).setOfflineTime(AppVars.offDaysLeft, AppVars.offHourLeft, AppVars.offMunutesLeft);
                            Log.e(getLogTag(), "Check_OFf_Time" + AppVars.offDaysLeft + " " + AppVars.offHourLeft + " " + AppVars.offMunutesLeft);

                        }
                    } else {
                        // Online branch: the server's remaining days, hours and minutes replace
                        // the stored offline values on every tick.
                        AppVars.PerMinCnt2Trend++;
                        getSessionManager(Trends.this).setOfflineTime(getSessionManager(Trends.this).getDaysServer(), getSessionManager(Trends.this).getHourServer(), getSessionManager(Trends.this).getMinuteServer());
                        // Once the online counter reaches 5, the local-day flag is cleared and
                        // ServerTimeTask is started to refresh the server time.
                        if (AppVars.PerMinCnt2Trend >= 5) {
                            AppVars.isDayLeftLocal = false;
                            AppVars.PerMinCnt = 0;
                            Log.e(getLogTag(), "ELse");

                            new ServerTimeTask().execute();
                            AppVars.PerMinCnt2Trend = 0;

                        }
                    }
                }
            }
        };
        refreshTimer.scheduleAtFixedRate(displayTask, 1000, 1000);
    }

    /**
     * Static setter that writes the given instance's field and returns the argument, so it can be
     * used inside an expression.
     */
    public static int setLayoutMode(Trends trends, int layoutMode) {
        trends.layoutMode = layoutMode;
        return layoutMode;
    }

    /**
     * Writes the shared static text size and returns it unchanged.
     */
    public static float setBaseTextSize(float baseTextSize) {
        Trends.baseTextSize = baseTextSize;
        return baseTextSize;
    }

    /**
     * Writes the shared static row scale and returns it unchanged.
     */
    public static float setRowScale(float rowScale) {
        Trends.rowScale = rowScale;
        return rowScale;
    }

    /**
     * Sets the lead index on the given instance and returns the same value.
     */
    public static int setLeadIndex(Trends trends, int leadIndex) {
        trends.leadIndex = leadIndex;
        return leadIndex;
    }

    /**
     * scaleX and scaleY are static, so every Trends instance shares one pair. changeGraphScaleX
     * and getGraphScaleX read and write scaleX without needing an instance; getGraphScaleY reads
     * graphScaleY, the screen height onCreate stores.
     */
    public static float scaleX;
    public static float scaleY;
    public final int[] barMarks;
    public final int[] barSteps;
    /**
     * baseOffset is the x pixel where trend drawing starts. initTrendOffset sets it to chartLeft,
     * and alignTrendStart moves it right when the trend holds fewer samples than a full window.
     * X coordinate of the next sample column; drawTrendLines advances it and never resets it, so
     * the value carries over from one call to the next.
     * Left x of the first panel, refreshed on each size change.
     */
    public float baseOffset;
    public float lastTouchX, lastTouchY;
    public InputStream pdfStream2;
    public TextView brLabel2, secondValueText, sdmLabel,
            firstValueText;
    public boolean hrPausedB, spo2PausedB, sdm2PausedB, brPausedB, co2PausedB, bpPausedB,
            tempPausedB, scrollEnabled, holdEnabled, markersVisible, labelsVisible,
            refreshPending;
    public Dialog printDialog;
    public int selectedRange, selectedGraph, selectedParam;
    public int trendStart, trendEnd, markerStart, markerEnd, markerIndex, touchStartX, touchEndX;
    public int pdfWidth, pdfHeight;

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
        return graphScaleY;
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

        // updateTrendLabels runs last, after every label and limit above has been set.
        updateTrendLabels();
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

    public static float[] trendScales;
    public static boolean trendActive;
    public TextView tempText3;
    public InputStream inputStream;
    public InputStream secondInputStream;
    public InputStreamReader streamReader;
    public TextView tempText1;
    public byte[] writeBuffer;
    public String meanValue;
    public String temp1Value;
    public String temp2Value;
    public CheckBox scaleCheckBox;
    public String brValue;
    public TextView tempLabelText;
    public StringBuffer logBuffer;
    public String ico2Value;
    public String startDateValue;
    public String cursorDateValue;
    public TextView tempText2;
    public int etco2Color;
    public int tempAltColor;
    public Button button1;
    public int ico2Color;
    public Button button2;
    public int tempColor;
    public Button button3;
    public int diaColor;
    public Button button4;
    public int lineColor;
    public Button button5;
    public int meanColor;
    public Button button6;
    public int selectedScale;
    public ListView savedListView;
    public ListAdapterScale listAdapter;
    /**
     * The cursor line runs from drawY down to this y at x = drawX.
     */
    public int cursorBottomY;
    public TextView infoText;
    /**
     * Previous height for each slot of pointHeights, with the same slot layout.
     * Holds the last drawn height per trace slot; slots 5, 6 and 7 are used by bands with more
     * than one trace, so the array needs at least eight entries.
     */
    public float[] lastTrendHeights;
    /**
     * Text shown wherever a reading is zero or equal to a skipped marker value.
     */
    public String noValueText;
    public int[] scaleParams;
    public ArrayList<ModelScales> savedScales;

    /**
     * Like the other static setters here, it stores the value in the given instance and returns
     * it, so the call can be used as an expression.
     */
    public static CheckBox setScaleCheckBox(Trends trends, CheckBox box) {
        trends.scaleCheckBox = box;
        return box;
    }

    public static Bitmap setCacheBitmap(Trends trends, Bitmap bitmap) {
        trends.cacheBitmap = bitmap;
        return bitmap;
    }

    // Draws every trend row sample by sample onto the back canvas
    public final void drawTrendLines(Canvas canvas) {
        alignTrendStart();
        // Number of sample columns across the chart; a zero window draws no columns and uses a
        // step of 1 so nothing is divided by zero.
        int windowSize = (int) AppVars.windowSize;
        float step = windowSize > 0 ? this.trendRects[0].width() / windowSize : 1.0F;
        float value = 0.0F;
        // Sets each row's starting height from sample column 0 before the main loop runs.
        for (int row = 0; row < this.trendRects.length; row++) {
            value = AppVars.tempTrendPara[modeCodes.get(row).intValue()][0];
            float shifted = value - rectMatrix[row][0];
            // The shifted value is floored at 0 and capped at the row's upper limit value (not at
            // the span); the height is then capped again below.
            float clamped = shifted < 0.0F ? 0.0F : shifted > rectMatrix[row][1] ? rectMatrix[row][1] : shifted;
            // Example: lastX 1000, rowScale 0.1, limits {50, 150}, value 120 gives shifted 70
            // and a height of 100*70/100 = 70 pixels.
            pointHeights[row] = lastX * rowScale * clamped / (rectMatrix[row][1] - rectMatrix[row][0]);
            if (pointHeights[row] > lastX * rowScale) {
                pointHeights[row] = rowScale * lastX;
            }
        }
        int channels = 0;
        // Every row is drawn for one sample column before baseOffset moves to the next column.
        for (int sample = 0; sample < windowSize; sample++) {
            for (int row = 0; row < this.trendRects.length; row++) {
                // Number of curves drawn in this row
                if (row == 2) {
                    channels = 3;
                } else if (row == 3) {
                    if (sessionManager.getBREtco2() != 0) {
                        if (sessionManager.getBREtco2() == 1) {
                            channels = 3;
                        }
                    } else {
                        channels = 1;
                    }
                } else if (row == 4 && sessionManager.getTemp() == 2) {
                    channels = 2;
                } else {
                    channels = 1;
                }
                for (int channel = 0; channel < channels; channel++) {
                    if (row == 2) {
                        // IBP rows lie four apart in the trend table
                        value = AppVars.tempTrendPara[modeCodes.get(row).intValue() + channel * 4][sample];
                        // Samples equal to nibpValue or 301 are set to zero, which gives a zero
                        // height, so no segment is drawn for them.
                        if (value == this.nibpValue) {
                            value = 0.0F;
                        }
                        if (value == 301.0F) {
                            value = 0.0F;
                        }
                        // Systolic uses the row colour, channel 1 (diastolic, base+4) uses
                        // diaColor and channel 2 (mean, base+8) uses meanColor.
                        if (channel == 1) {
                            borderPaint4.setColor(diaColor);
                        } else if (channel == 2) {
                            borderPaint4.setColor(meanColor);
                        } else {
                            borderPaint4.setColor(trendColor[row]);
                        }
                    } else if (row == 3) {
                        // With BREtco2 set to 0, only the BR curve is drawn, read from the row's
                        // base index.
                        if (sessionManager.getBREtco2() == 0) {
                            if (channel == 0) {
                                value = AppVars.tempTrendPara[modeCodes.get(row).intValue()][sample];
                                if (value == 0.0F || value == 255.0F) {
                                    value = 0.0F;
                                }
                                borderPaint4.setColor(trendColor[row]);
                            }
                        } else if (channel == 0) {
                            // With CO2 curves on, BR is read one index before the base, EtCO2 at
                            // the base and ICO2 one after, each in its own colour.
                            value = AppVars.tempTrendPara[modeCodes.get(row).intValue() - 1][sample];
                            if (value == 0.0F || value == 255.0F) {
                                value = 0.0F;
                            }
                            borderPaint4.setColor(brColor);
                        } else if (channel == 1) {
                            value = AppVars.tempTrendPara[modeCodes.get(row).intValue() + 0][sample];
                            if (value == 255.0F) {
                                value = 0.0F;
                            }
                            borderPaint4.setColor(etco2Color);
                        } else if (channel == 2) {
                            value = AppVars.tempTrendPara[modeCodes.get(row).intValue() + 1][sample];
                            if (value == 255.0F) {
                                value = 0.0F;
                            }
                            borderPaint4.setColor(ico2Color);
                        } else {
                            value = 0.0F;
                        }
                    } else if (row == 4) {
                        // Two temperature curves: the base index in the row colour and base+1 in
                        // tempColor.
                        if (sessionManager.getTemp() == 2) {
                            if (channel == 0) {
                                value = AppVars.tempTrendPara[modeCodes.get(row).intValue()][sample];
                                if (value == 0.0F) {
                                    value = 0.0F;
                                }
                                borderPaint4.setColor(trendColor[row]);
                            } else {
                                value = AppVars.tempTrendPara[modeCodes.get(row).intValue() + 1][sample];
                                if (value == 0.0F) {
                                    value = 0.0F;
                                }
                                borderPaint4.setColor(tempColor);
                            }
                        } else if (sessionManager.getTemp() == 1) {
                            value = AppVars.tempTrendPara[modeCodes.get(row).intValue()][sample];
                            Log.e(logTag, "TempValue-->" + value);
                            if (value == 0.0F) {
                                value = 0.0F;
                            }
                            borderPaint4.setColor(tempColor);
                        } else if (sessionManager.getTemp() == 2) {
                            value = AppVars.tempTrendPara[modeCodes.get(row).intValue()][sample];
                            if (value == 0.0F) {
                                value = 0.0F;
                            }
                            borderPaint4.setColor(tempAltColor);
                        } else {
                            value = AppVars.tempTrendPara[modeCodes.get(row).intValue()][sample];
                            if (value == 0.0F) {
                                value = 0.0F;
                            }
                            borderPaint4.setColor(trendColor[row]);
                        }
                    } else {
                        value = AppVars.tempTrendPara[modeCodes.get(row).intValue()][sample];
                        borderPaint4.setColor(trendColor[row]);
                    }
                    // Same clamping as in the seeding loop above, now applied to the current
                    // sample.
                    float shifted = value - rectMatrix[row][0];
                    if (shifted < 0.0F) {
                        shifted = 0.0F;
                    } else if (shifted > rectMatrix[row][1]) {
                        shifted = rectMatrix[row][1];
                    }
                    int slot;
                    if (channels > 1) {
                        // This simplifies to trendRects.length + channel, so all multi-channel
                        // rows share the same extra slots; for example, with 6 rectangles channels
                        // 0 to 2 use slots 6, 7 and 8.
                        slot = this.trendRects.length - row + channel + row;
                    } else {
                        slot = row;
                    }
                    // Example: limits {0, 200}, lastX 800, rowScale 0.15, value 100 gives a
                    // height of 120*100/200 = 60 pixels.
                    pointHeights[slot] = lastX * rowScale * shifted / (rectMatrix[row][1] - rectMatrix[row][0]);
                    if (pointHeights[slot] > lastX * rowScale) {
                        pointHeights[slot] = rowScale * lastX;
                    }
                    RectF rect = this.trendRects[row];
                    lastTrendHeights[slot] = pointHeights[slot];
                    int gap = lastTrendHeights[slot] == pointHeights[slot] ? -1 : 1;
                    // Zero heights are skipped, so missing readings leave gaps instead of lines
                    // along the row's bottom edge.
                    if (pointHeights[slot] != 0.0F) {
                        // Each segment is vertical at x = baseOffset and ends pointHeights[slot]
                        // pixels above the bottom of the row's rectangle.
                        backCanvas.drawLine(baseOffset, rect.bottom - (lastTrendHeights[slot] + gap), baseOffset, rect.bottom - pointHeights[slot], borderPaint4);
                    }
                }
            }
            // baseOffset stops moving once it passes the right edge (left + width) of
            // trendRects[0], so any further columns land on that edge; for example, width 600 and
            // windowSize 300 give a 2-pixel step.
            if (baseOffset <= trendRects[0].width() + this.trendRects[0].left) {
                baseOffset += step;
            }
        }
        Log.e(logTag, "NIBPValue " + this.nibpValue);
        // Puts the paint back to lineColor, which drawCursorAndValues then uses for the cursor
        // line.
        borderPaint4.setColor(lineColor);
        // Clears the shared full flag once the whole window has been drawn.
        AppVars.isArrayFull = false;
    }

    public static Bitmap setCursorBitmap(Trends trends, Bitmap bitmap) {
        trends.cursorBitmap = bitmap;
        return bitmap;
    }

    public static InputStream setSecondInputStream(Trends trends, InputStream stream) {
        trends.secondInputStream = stream;
        return stream;
    }

    /**
     * Static, so the flag is shared by every instance and by any code that reads
     * Trends.trendActive.
     */
    public static boolean setTrendActive(boolean active) {
        Trends.trendActive = active;
        return active;
    }

    public static byte[] setWriteBuffer(Trends trends, byte[] bs) {
        trends.writeBuffer = bs;
        return bs;
    }

    public static BottomSheetDialog setBottomSheet(Trends trends, BottomSheetDialog dialog) {
        trends.bottomSheet = dialog;
        return dialog;
    }

    public void resetTrendBuffers() {
        // Replaces the shared buffers with new zero-filled arrays, so every sample reads as zero
        // (no reading) until new data is written.
        AppVars.TrendBuffer = new int[101920];
        AppVars.tempTrendDate = new String[(int) AppVars.windowSize + 100];
        int[] dimensions = {20, (int) AppVars.windowSize + 100};
        // Creates int[20][windowSize + 100]: 20 parameter rows, each with 100 columns more than
        // the visible window.
        AppVars.tempTrendPara = (int[][]) Array.newInstance(int.class, dimensions);
        // Both full flags and the loading flag are reset so that the next data starts a fresh
        // fill.
        AppVars.isArrayFull = false;
        AppVars.isPArrayFull = false;
        AppVars.showLoading = true;
        // Reading starts again at index 0 of the new buffer.
        PResolver.trendIndex = 0;
        createTrendBitmap();
        // The write position is reset last, after the bitmap is cleared.
        AppVars.TrendFifoWrite = 0;
    }

    public static InputStream setInputStream(Trends trends, InputStream stream) {
        trends.inputStream = stream;
        return stream;
    }

    public static InputStreamReader setStreamReader(Trends trends, InputStreamReader reader) {
        trends.streamReader = reader;
        return reader;
    }

    public static BufferedReader setBufferedReader(Trends trends, BufferedReader reader) {
        trends.bufferedReader = reader;
        return reader;
    }

    public static byte[] setReadBuffer(Trends trends, byte[] bs) {
        trends.readBuffer = bs;
        return bs;
    }

    public static StringBuffer setLogBuffer(Trends trends, StringBuffer buffer) {
        trends.logBuffer = buffer;
        return buffer;
    }

    /**
     * Opens the create-PDF dialog (showCreatePdfDialog) on the given object.
     */
    public static void setupWithContext(Trends trends, Context context) {
        trends.showCreatePdfDialog(context);
    }

    public static SessionManagment setSessionManager(Trends trends, SessionManagment sessionManager) {
        trends.sessionManager = sessionManager;
        return sessionManager;
    }

    public static GestureDetector setGestureDetector(Trends trends, GestureDetector detector) {
        trends.gestureDetector = detector;
        return detector;
    }

    public static Thread setDrawThread(Trends trends, Thread thread) {
        trends.drawThread = thread;
        return thread;
    }

    // Draws the cursor line and shows the trend values under it
    public final void drawCursorAndValues(Canvas canvas) {
        // Pixels per sample column, matching the step that drawTrendLines uses.
        float step = trendRects[0].width() / AppVars.windowSize;
        // A stored trend length of 176 is drawn against 176 columns; any other length is drawn
        // against 180.
        int fullSize = PResolver.trendSize == 176L ? 176 : 180;
        long trendSize = PResolver.trendSize;
        int index;
        // A short, non-empty trend is drawn against the right end of the window, so the cursor
        // column must be shifted left by the number of empty columns.
        if (trendSize < 181L && trendSize != 0L) {
            // A short trend is drawn aligned to the right end of the window
            float ratio = AppVars.windowSize / fullSize;
            // Example: windowSize 360, trendSize 90, fullSize 180 give a ratio of 2 and 180 drawn
            // samples.
            int samples = Math.round(PResolver.trendSize * ratio);
            float offset = (int) (this.drawX - trendRects[0].left) / step;
            float windowSize = AppVars.windowSize;
            // Continuing the example with step 2: a cursor 600 pixels from the left edge is at
            // column 300, so index = 300 - (360 - 180) = 120.
            index = (int) (offset - ((int) windowSize - samples));
            // A cursor over the empty left part gives a negative index, which is replaced by
            // windowSize; with the table's windowSize + 100 columns, that index still passes the
            // length check below.
            if (index < 0) {
                index = (int) windowSize;
            }
        } else {
            index = (int) ((int) (this.drawX - trendRects[0].left) / step);
        }
        // The UI update runs only when no values have been shown yet and the column lies inside
        // the table.
        if (!hasData && AppVars.tempTrendPara[1].length > index) {
            // A final copy of the column, so the Runnable can capture it.
            final int position = index;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int temperatureRaw = AppVars.tempTrendPara[modeCodes.get(4).intValue()][position];
                    // HR comes from table row 1 and SpO2 from row 2; a zero reading shows
                    // noValueText.
                    if (AppVars.tempTrendPara[1][position] == 0) {
                        hrValue = noValueText;
                    } else {
                        hrValue = "" + AppVars.tempTrendPara[1][position];
                    }
                    // Systolic, diastolic and mean are read at base, base+4 and base+8; a zero
                    // systolic blanks all three, and the mean is always shown in parentheses.
                    if (AppVars.tempTrendPara[modeCodes.get(2).intValue()][position] == 0) {
                        diaValue = sysValue = noValueText;
                        meanValue = "(" + noValueText + ")";
                    } else {
                        sysValue = "" + AppVars.tempTrendPara[modeCodes.get(2).intValue() + 0][position];
                        diaValue = "" + AppVars.tempTrendPara[modeCodes.get(2).intValue() + 4][position];
                        meanValue = "(" + AppVars.tempTrendPara[modeCodes.get(2).intValue() + 8][position] + ")";
                    }
                    if (AppVars.tempTrendPara[2][position] == 0) {
                        spo2Value = noValueText;
                    } else {
                        spo2Value = "" + AppVars.tempTrendPara[2][position];
                    }
                    // A zero at the BR/CO2 base index blanks BR, EtCO2 and ICO2 together.
                    if (AppVars.tempTrendPara[modeCodes.get(3).intValue()][position] == 0) {
                        String empty = noValueText;
                        brValue = empty;
                        etco2Value = empty;
                        ico2Value = empty;
                    } else if (AppVars.BrCo2Mode == 0) {
                        int br = AppVars.tempTrendPara[modeCodes.get(3).intValue()][position];
                        if (br != 0 && br != 255) {
                            brValue = "" + br;
                        } else {
                            brValue = noValueText;
                        }
                        int etco2 = AppVars.tempTrendPara[modeCodes.get(3).intValue() + 1][position];
                        if (etco2 == 255) {
                            etco2Value = noValueText;
                        } else {
                            etco2Value = "" + etco2;
                        }
                        int ico2 = AppVars.tempTrendPara[modeCodes.get(3).intValue() + 2][position];
                        if (ico2 == 255) {
                            ico2Value = noValueText;
                        } else {
                            ico2Value = "" + ico2;
                        }
                    } else {
                        // In other modes, the header reads "(BR)", BR comes from one index before
                        // the base and is shown in parentheses, and EtCO2 and ICO2 are read at
                        // base and base+1.
                        Trends.getBrHeaderView(Trends.this).setText("(BR)");
                        int br = AppVars.tempTrendPara[modeCodes.get(3).intValue() - 1][position];
                        if (br != 0 && br != 255) {
                            brValue = "(" + br + ")";
                        } else {
                            brValue = "(" + noValueText + ")";
                        }
                        int etco2 = AppVars.tempTrendPara[modeCodes.get(3).intValue() + 0][position];
                        if (etco2 == 255) {
                            etco2Value = noValueText;
                        } else {
                            etco2Value = "" + etco2;
                        }
                        int ico2 = AppVars.tempTrendPara[modeCodes.get(3).intValue() + 1][position];
                        if (ico2 == 255) {
                            ico2Value = noValueText;
                        } else {
                            ico2Value = "" + ico2;
                        }
                    }
                    String[] dates = AppVars.tempTrendDate;
                    // Dates that start with "00" show noValueText; a non-null date must have at
                    // least two characters, or substring throws.
                    if (dates[0] != null && dates[0].substring(0, 2).equals("00")) {
                        startDateValue = noValueText;
                    } else {
                        startDateValue = "" + AppVars.tempTrendDate[0];
                    }
                    String[] cursorDates = AppVars.tempTrendDate;
                    if (cursorDates[position] != null && cursorDates[position].substring(0, 2).equals("00")) {
                        cursorDateValue = noValueText;
                    } else {
                        cursorDateValue = "" + AppVars.tempTrendDate[position];
                    }
                    // Temperature values are stored in tenths of a degree
                    int tempChannel = AppVars.TempCh;
                    // TempCh 0 fills only temp1, 1 puts the base reading into temp2, 2 fills both
                    // from base and base+1, and any other value leaves both strings as they were.
                    if (tempChannel != 0) {
                        if (tempChannel != 1) {
                            if (tempChannel == 2) {
                                float firstTemp = AppVars.tempTrendPara[modeCodes.get(4).intValue()][position];
                                if (firstTemp == 0.0F) {
                                    temp1Value = noValueText;
                                } else {
                                    // Example: a raw value of 372 is shown as "37.2".
                                    temp1Value = "" + firstTemp / 10.0F;
                                }
                                float secondTemp = AppVars.tempTrendPara[modeCodes.get(4).intValue() + 1][position];
                                if (secondTemp == 0.0F) {
                                    temp2Value = noValueText;
                                } else {
                                    temp2Value = "" + secondTemp / 10.0F;
                                }
                            }
                        } else {
                            float firstTemp = AppVars.tempTrendPara[modeCodes.get(4).intValue()][position];
                            if (firstTemp == 0.0F) {
                                temp2Value = noValueText;
                            } else {
                                temp2Value = "" + firstTemp / 10.0F;
                            }
                        }
                    } else {
                        float firstTemp = AppVars.tempTrendPara[modeCodes.get(4).intValue()][position];
                        if (firstTemp == 0.0F) {
                            temp1Value = noValueText;
                        } else {
                            temp1Value = "" + firstTemp / 10.0F;
                        }
                    }
                    // All views are refreshed together, including values that kept their earlier
                    // text because the current branch did not set them.
                    Trends.getHrValueView(Trends.this).setText(hrValue);
                    Trends.getSysValueView(Trends.this).setText(sysValue);
                    Trends.getDiaValueView(Trends.this).setText(diaValue);
                    Trends.getMeanValueView(Trends.this).setText(meanValue);
                    Trends.getSpo2ValueView(Trends.this).setText(spo2Value);
                    Trends.getBrValueView(Trends.this).setText(brValue);
                    Trends.getEtco2ValueView(Trends.this).setText(etco2Value);
                    Trends.getIco2ValueView(Trends.this).setText(ico2Value);
                    Trends.getTemp1ValueView(Trends.this).setText(temp1Value);
                    Trends.getTemp2ValueView(Trends.this).setText(temp2Value);
                    // The date view is updated only once the first date slot has been filled.
                    if (AppVars.tempTrendDate[0] != null) {
                        Trends.getDateValueView(Trends.this).setText(cursorDateValue);
                    }
                    // Marks the values as shown, so later calls skip this update.
                    hasData = true;
                }
            });
        }
        // Vertical cursor line at drawX, drawn with the current colour of borderPaint4.
        canvas.drawLine(drawX, drawY, drawX, leadIndex, borderPaint4);
        // The drop-down bitmap is centred on the top end of the cursor line.
        canvas.drawBitmap(dropDownBitmap, this.drawX - dropDownBitmap.getWidth() / 2, drawY - dropDownBitmap.getHeight() / 2, bitmapPaint);
    }

    public void updateTrendLabels() {
        // Each chained assignment also stores the colour into trendColor[4], so the row colour
        // ends up as tempAltColor after the last two lines.
        tempText1.setTextColor(trendColor[4] = tempColor);
        tempText2.setTextColor(trendColor[4] = tempColor);
        tempLabelText.setText(LBL_Temp);
        tempLabelText.setTextColor(trendColor[4] = tempAltColor);
        tempText3.setTextColor(trendColor[4] = tempAltColor);
        // 24 entries in groups: HR 3, SpO2 3, IBP 6 (limits, label, S, M, D), BR/CO2 5,
        // temperature 4 and time 3; code that reads this array depends on this order.
        trendCentre = new String[]{HR_SCALE_UL, "Hr", HR_SCALE_LL, SPO2_SCALE_UL, "Spo2", SPO2_SCALE_LL, SDM_SCALE_UL,
                IBP_LBL, "S", "M", "D", SDM_SCALE_LL, BR_SCALE_UL, BR_Head, ET_Head, I_Head, BR_SCALE_LL, TEMP_SCALE_UL,
                T1_Head, T2_Head, TEMP_SCALE_LL, DATE_SCALE_UL, "TIME", DATE_SCALE_LL};
        // Same grouping and length as trendCentre, using the PDF limit strings and headers.
        trendCentrepdf = new String[]{AppVars.HR_SCALE_UL_pdf, "Hr", AppVars.HR_SCALE_LL_pdf, AppVars.SPO2_SCALE_UL_pdf,
                "Spo2", AppVars.SPO2_SCALE_LL_pdf, AppVars.SDM_SCALE_UL_pdf, AppVars.IBP_LBL_pdf, "S", "M", "D",
                AppVars.SDM_SCALE_LL_pdf, AppVars.BR_SCALE_UL_pdf, BR_Head_pdf, ET_Head_pdf, I_Head_pdf,
                AppVars.BR_SCALE_LL_pdf, AppVars.TEMP_SCALE_UL_pdf, T1_Head_pdf, T2_Head_pdf, AppVars.TEMP_SCALE_LL_pdf,
                AppVars.DATE_SCALE_UL_pdf, "Minutes", AppVars.DATE_SCALE_LL_pdf};
    }

    //ints a
    /**
     * Incremented once per generated page and printed in the footer, so it keeps counting across
     * runs unless it is reset elsewhere.
     */
    public int pageNumber;
    /**
     * sampleCount is the number of whole NIBP packets in nbp.dat, found by integer division, so
     * trailing bytes that do not fill a packet are dropped; a file holding 10 packets plus 3 extra
     * bytes gives 10. The other three hold values decoded from each record.
     */
    public int sampleCount3, sampleCount4;

    //Ints b
    /**
     * firstValue is built from two bytes read high byte first; dayValue and monthValue are single
     * unsigned bytes that become the first two parts of the date string.
     */
    public int firstValue, monthValue;

    //Ints c
    public int fileLength;

    //Range tables
    public final int[][] wideRangeTable = {{10, 50, 130}, {250, 170, 250}};
    public final int[][] percentRangeTable = {{40, 60, 80}, {100, 100, 100}};
    public final int[][] lowRangeTable = {{0, 10, 33}, {50, 45, 41}};
    public final int[][] midRangeTable = {{30, 50, 91}, {122, 113, 105}};
    public final int[] valueTable;
    public final int[][] limitTable = {{30, 50, 91}, {122, 113, 105}};
    public final int[] stepTable;
    public final int[][] offsetTable = {{0, 10, 33}, {50, 45, 41}};

    //Bollleans
    /**
     * Remembers across openings that a PDF build was running: when it is true at the next opening
     * it is cleared, the progress dialog is dismissed and AppVars.RecobroCheckRunningPdf is reset.
     */
    public boolean flagA3;
    /**
     * flagM is true while landscape is chosen and decides whether the whole-trend listener enables
     * the 6 and 8 hour boxes; nibpTrendMode is true after the NIBP trend label is tapped and false
     * after the trends label is tapped.
     */
    public boolean nibpTrendMode;
    public boolean flagY4;
    /**
     * True after whole trend is chosen and false after current page is chosen.
     */
    public boolean flagN;
    /**
     * True when the dialog was opened with the session's ECG flag set; the trends branch of setup
     * sets it back to false.
     */
    public boolean checkEcgPdf;

    //Bitmap
    public Canvas drawCanvas;

    //Strings
    /**
     * endDateText and endTimeText are fixed from the first decoded record and copied into every
     * ModelTimePdf as its end date and time.
     */
    public String eleventhLabel;
    /**
     * lastDate and lastTime are rewritten on every pass of the record loop, so after it they hold
     * the values from the final pass.
     */
    public String pdfPath;

    //TextView
    public TextView fourthValueText, fifthValueText;
    public TextView memSpGbText, memSpMbText, openListText;

    //Spinners
    /**
     * These and the end-date and time spinners are reassigned to the new dialog's views on every
     * call of showCreatePdfDialog.
     */
    public Spinner ecgValueSpinner, sweepSpeedSpinner, amplitudeSpinner;

    //Buttons
    public Button createButton;

    /**
     * Builds a new export dialog, loads the NIBP record file, fills every spinner and attaches all
     * listeners, then shows the dialog. Initial check states set before a box's listener is
     * attached fire no callback, which is why some shared values (such as AppVars.TrendSetTime)
     * are also written directly. The context passed in creates every adapter and toast here, and
     * SessionManagment is rebuilt from it on each call.
     */
    @SuppressLint("ResourceAsColor")
    @RequiresApi(api = Build.VERSION_CODES.O)
    public final void showCreatePdfDialog(Context context) {
        // A fresh dialog is built on every call, replacing the previous detailDialog reference,
        // and every view field below is looked up again in this new dialog.
        detailDialog = new Dialog(Trends.this, R.style.custom_dialog);
        detailDialog.setContentView(R.layout.pdf_converter);
        detailDialog.setTitle("Create Pdf");
        detailDialog.setCancelable(true);

        Log.e(logTag,  " " +
                "widthMax-->"+ lastY+ " HeightMax-->"+lastX);
        // Window.setLayout takes width then height in pixels; negative values are read as the
        // layout constants MATCH_PARENT (-1) and WRAP_CONTENT (-2), so lastX and lastY must
        // already hold real sizes.
        detailDialog.getWindow().setLayout(  lastY, lastX);

        // SetUp Patient Data Views----
        startTimeSpinner= (Spinner) detailDialog.findViewById(R.id.spnStTm);
        endDateSpinner = (Spinner) detailDialog.findViewById(R.id.spnEnDt);
        endTimeSpinner = (Spinner) detailDialog.findViewById(R.id.spnStTmEn);
        startDateSpinner= (Spinner) detailDialog.findViewById(R.id.spnStDtEnd);

        // dateAdapter is later shared by the start and end date spinners, and timeAdapter by the
        // start and end time spinners, so both spinners in a pair always list the same entries.
        dateAdapter = new ArrayAdapter<String>(
                context, android.R.layout.simple_spinner_item);
        dateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


        timeAdapter = new ArrayAdapter<String>(
                context, android.R.layout.simple_spinner_item);
        timeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        //Pdf Dialog---------------------------------
        //Session Managment
        sessionManagment = new SessionManagment(context);
        // Both maps are rebuilt on each call so entries from an earlier opening do not carry over
        // into this dialog's spinners.
        modelsByTime =new HashMap<>();
        dateHashMap =new HashMap<>();
        currentTimePdf = new ModelTimePdf();

        //Array
        ArrayList<String> arrayTm= new ArrayList<>();
        ArrayList<String> arrayDt= new ArrayList<>();
        ArrayList<String> arrayTm2= new ArrayList<>();


        // The whole file is read into nibpData in one call using a buffer sized from available();
        // the packet count below is derived from the array length, not from the number of bytes
        // read.
        sampleCount = 0;
        try {
            Log.e(logTag,"NIBP_DATA--> FilePathInShowPdf-->"+AppCons.trendPath+"/nbp.dat");
            String NbpPath =AppCons.trendPath+"/nbp.dat" ;
            File file = new File(NbpPath.trim());
            nibpInputStream = new FileInputStream(new File(file.getAbsolutePath()));
            availableBytes = nibpInputStream.available();
            nibpData = new byte[availableBytes];
            nibpInputStream.read(nibpData, 0, nibpData.length);
            fileLength =nibpData.length;
            sampleCount=nibpData.length/AppCons.NIBP_PDF_PACKET_SIZE;
        } catch (FileNotFoundException e) {
            Log.e(logTag,"NIBP_DATA--> e file no-->"+e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            Log.e(logTag,"NIBP_DATA--> IoException-->"+e.getMessage());
            e.printStackTrace();
        }

        // labelCount is copied from sampleCount here and not changed inside the loop, so the test
        // comparing them holds on every pass.
        labelCount =sampleCount;

        Log.e(logTag,"FileLength-->"+fileLength+" samples-->"+labelCount);


        // One pass per packet counted: record i is copied into buffnibpsmry and decoded, and the
        // end-date and end-time fields are set on the first pass.
        for (int i =0; i<sampleCount; i++)
        {
            for (int j = 0; j<AppCons.NIBP_PDF_PACKET_SIZE; j++){
                AppVars.buffnibpsmry[j] = nibpData[AppCons.NIBP_PDF_PACKET_SIZE * i + j];
            }

            byte[] buffNIBPSmryControl = AppVars.buffnibpsmry;
            //dataValues
            firstValue = buffNIBPSmryControl[1] & 0xff;
            firstValue = (firstValue << 8)| AppVars.buffnibpsmry[2] & 0xff;
            // Same high-then-low decoding as above, for bytes 3 and 4; bytes 5 and 6 are single
            // unsigned values.
            sampleCount2 = buffNIBPSmryControl[3] & 0xff;
            sampleCount2 = (sampleCount2 << 8)| AppVars.buffnibpsmry[4] & 0xff;
            sampleCount3 = AppVars.buffnibpsmry[5] & 0xff;
            sampleCount4 = AppVars.buffnibpsmry[6] & 0xff;
            //time
            hourValue=AppVars.buffnibpsmry[9] & 0xff;
            markerX=AppVars.buffnibpsmry[10] & 0xff;
            //dateValue
            dayValue=AppVars.buffnibpsmry[14] & 0xff;
            monthValue=AppVars.buffnibpsmry[13] & 0xff;
            cursorY = AppVars.buffnibpsmry[11] & 0xff;
            cursorY = (cursorY << 8)| AppVars.buffnibpsmry[12] & 0xff;
            flagB=AppVars.buffnibpsmry[8] & 0xff;
            nibpValue = AppVars.buffnibpsmry[7] & 0xff;
            // Only the first pass sets the end fields, so every model built later in the loop
            // carries the first record's date and time as its end values.
            if (i ==0){
                endDateText = dayValue+"/"+monthValue+"/"+cursorY;
                endTimeText = hourValue+":"+markerX;
            }

            if (labelCount == sampleCount){
                lastDate = dayValue+"/"+monthValue+"/"+cursorY;
                lastTime = hourValue+":"+markerX;
            }


            // Per-pass strings used both as the map keys and as the spinner entries.
            allDate =dayValue+"/"+monthValue+"/"+cursorY;
            allTime =hourValue+":"+markerX;

            // A new model is created each pass so that map entries never share one object; sharing
            // one would make every key show the last record's values.
            currentTimePdf = new ModelTimePdf();
            currentTimePdf.setAllDate(allDate);
            currentTimePdf.setAllTime(allTime);
            // Every model gets the same total packet count, not its own position in the file.
            currentTimePdf.setSamples(sampleCount);
            //Setting End Time and Date
            currentTimePdf.setTimeEn(endTimeText);
            //Setting Start Time and Date
            currentTimePdf.setTimeSt(lastTime);

            //setting End Time and Date
            currentTimePdf.setDateEn(endDateText);
            //Settings Start Time and Date
            currentTimePdf.setDateSt(lastDate);

            // put overwrites an existing key, so a repeated time or date string keeps only the
            // model from its latest pass. The two maps can differ in size because many times can
            // share one date.
            modelsByTime.put(allTime,currentTimePdf);
            dateHashMap.put(allDate,currentTimePdf);

        }

        Log.e(logTag,"HashData--> hashTm-->"+modelsByTime.size());
        Log.e(logTag,"HashData--> hashDt-->"+dateHashMap.size());
        // Entries come from HashMap key iteration, whose order is unspecified, so the spinner
        // lists are not in file order.
        for (Object key : modelsByTime.keySet()) {

            timeAdapter.add(""+modelsByTime.get(key).getAllTime());
        }

        for (Object key : dateHashMap.keySet()) {

            dateAdapter.add(""+dateHashMap.get(key).getAllDate());
        }

        Log.e(logTag,"HashTimeSize-->hashTm-->"+modelsByTime.size()+" hashDt-->"+dateHashMap.size());
        // Each adapter backs two spinners, so the start and end choices in a pair are picked from
        // identical lists.
        startTimeSpinner.setAdapter(timeAdapter);
        endTimeSpinner.setAdapter(timeAdapter);
        startDateSpinner.setAdapter(dateAdapter);
        endDateSpinner.setAdapter(dateAdapter);


        // The four time and date listeners only toast the selected position. A spinner reports its
        // initial selection once laid out, so a toast for position 0 can appear when the dialog
        // opens with entries.
        startTimeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long lg) {
                  Toast.makeText(context,"Data-->"+pos,Toast.LENGTH_LONG).show();

            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        endTimeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long lg) {
                Toast.makeText(context,"Data-->"+pos,Toast.LENGTH_LONG).show();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


        endDateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long lg) {
                Toast.makeText(context,"Data-->"+pos,Toast.LENGTH_LONG).show();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        startDateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long lg) {
                Toast.makeText(context,"Data-->"+pos,Toast.LENGTH_LONG).show();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });



        //Main Pdf Footer Screen--------------------------------------------
        RelativeLayout pdfMain = (RelativeLayout) detailDialog.findViewById(R.id.linear_pdf_main);
        //Spinners
        sweepSpeedSpinner = (Spinner) detailDialog.findViewById(R.id.spin_sweep_speed_pdf);
        ecgValueSpinner = (Spinner) detailDialog.findViewById(R.id.spin_ecg_value_pdf);
        amplitudeSpinner = (Spinner) detailDialog.findViewById(R.id.spin_amplitude_pdf);

        //Buttons
        createButton = (Button) detailDialog.findViewById(R.id.create);
        Button btnUpdate = (Button)detailDialog.findViewById(R.id.btn_pdf_update);
        Button btnCancel = (Button) detailDialog.findViewById(R.id.btn_pdf_cancel);

        //Linears
        LinearLayout ecgLinear = (LinearLayout) detailDialog.findViewById(R.id.ecg_linear_layout);
        LinearLayout expandLinear = (LinearLayout)detailDialog.findViewById(R.id.linear_expand_main);
        openListText =(TextView) detailDialog.findViewById(R.id.txt_open_list);
        TextView linearTaskDone = (TextView)detailDialog.findViewById(R.id.txt_task_done);

        fourthValueText = (TextView) detailDialog.findViewById(R.id.trend_output_pdf);
        fifthValueText = (TextView) detailDialog.findViewById(R.id.nibp_trend_pdf);

        ImageView imgTaskDone = (ImageView) detailDialog.findViewById(R.id.img_taskdone);
        titleView = (TextView) detailDialog.findViewById(R.id.txt_patient_name);
        statusText = (TextView)detailDialog.findViewById(R.id.text_select_ecg);
        patientIdText = (TextView) detailDialog.findViewById(R.id.txt_id_pt);
        ecgPdfText = (TextView) detailDialog.findViewById(R.id.txt_ecg_pdf);
        headingText =(TextView)detailDialog.findViewById(R.id.txt_heading);


        final TextView hourDataEcgText = (TextView) detailDialog.findViewById(R.id.in_hour_data_ecg);
        final LinearLayout hourMainLinear =(LinearLayout) detailDialog.findViewById(R.id.hour_main);
        final LinearLayout nibpMainView =(LinearLayout) detailDialog.findViewById(R.id.nibp_main_view);
        ///CheckNibpLinear main
        final LinearLayout CheckNibpLinear =(LinearLayout)detailDialog.findViewById(R.id.checkNibp_main);

        // Both memory text views are hidden for this dialog and are not shown again anywhere in
        // this method.
        memSpGbText =(TextView)detailDialog.findViewById(R.id.txMemSpMb);
        memSpMbText =(TextView)detailDialog.findViewById(R.id.txMemSpGb);
        memSpGbText.setVisibility(View.GONE);
        memSpMbText.setVisibility(View.GONE);

        //Images
        ImageView selectPdf = (ImageView) detailDialog.findViewById(R.id.img_arrow_expand);
        ImageView imgArrowExpandTrend = (ImageView) detailDialog.findViewById(R.id.img_arrow_trend_expand);
        ImageView imgArrowNibpExpandTrend = (ImageView) detailDialog.findViewById(R.id.img_arrow_nibp_trend_expand);

        // btnUpdate is hidden here but made visible again before the dialog is shown, so it is
        // visible when the dialog opens.
        ecgLinear.setVisibility(View.GONE);
        btnUpdate.setVisibility(View.GONE);

        //Ecg Value Adapter
        final SpinnerEcgAdapter ecgAdapter = new SpinnerEcgAdapter(context,R.layout.spin_age,ecgItems);
        ecgValueSpinner.setAdapter(ecgAdapter);
        // Stores only the selected position in the session as the wave position; the row text read
        // from the view is not passed on.
        ecgValueSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TextView menuText = (TextView)view.findViewById(R.id.txt_age);
                String xValWaveRef = menuText.getText().toString().trim();

                Trends.getSessionManager(Trends.this).setWavePosition(position);
                Log.e(Trends.getLogTag(), "PositionCheck-->" + position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //Amplitude Value Adapter
        SpinnerStecgAmplitud ecgAdapterAmplitude = new SpinnerStecgAmplitud(context,R.layout.spin_age,amplitudeItems);
        amplitudeSpinner.setAdapter(ecgAdapterAmplitude);
        // Stores both the row's trimmed text and its position as the ECG amplitude setting.
        amplitudeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TextView menuText = (TextView)view.findViewById(R.id.txt_age);
                String valMark = menuText.getText().toString().trim();
                Trends.getSessionManager(Trends.this).setEcgAmplitude(valMark,position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //Sweep Value Adapter
        SpinnerSweepSpeed ecgAdapterSweep = new SpinnerSweepSpeed(context,R.layout.spin_age,sweepSpeedItems);
        sweepSpeedSpinner.setAdapter(ecgAdapterSweep);
        // Stores only the selected position in the session through setSeedPos.
        sweepSpeedSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                TextView menuText = (TextView)view.findViewById(R.id.txt_age);
                String valSpeed = menuText.getText().toString().trim();
                Trends.getSessionManager(Trends.this).setSeedPos(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Index 1 is preselected on all three spinners after their listeners are attached, so once
        // laid out each listener runs with position 1 and writes that default into the session.
        sweepSpeedSpinner.setSelection(1);
        sweepSpeedSpinner.setSelected(false);
        amplitudeSpinner.setSelection(1);
        ecgValueSpinner.setSelection(1);
        // pdfModels must be non-null here; its size decides whether real patient details or
        // placeholder text are shown.
        Log.e(logTag,"PdfLogSize"+pdfModels.size());

        // With no patients the header shows placeholder text. Otherwise it shows the last patient,
        // or the one at AppVars.positionGet when AppVars.checkClick is set; that index must lie in
        // 0..size-1 or get() throws IndexOutOfBoundsException.
        if (pdfModels.size()!=0){
            if (!AppVars.checkClick){
                ptIndx = patientCount = patientIndex = pdfModels.size()-1;
                titleView.setText("Patient Name: "+pdfModels.get(patientIndex).getpName());
                patientIdText.setText("Patient ID: "+pdfModels.get(patientIndex).getPtId());
            }else {
                ptIndx = patientCount = patientIndex = AppVars.positionGet;
                titleView.setText("Patient Name: "+pdfModels.get(AppVars.positionGet).getpName());
                patientIdText.setText("Patient ID: "+pdfModels.get(AppVars.positionGet).getPtId());
            }
        }else {
            titleView.setText("Patient Name: Insert Patient Name");
            patientIdText.setText("Patient ID: Insert Patient ID");
        }


        // Declared final so the anonymous listeners below can reach each other's boxes to enforce
        // the mutual exclusions.
        final CheckBox checkBoxViewNibpSmmry =(CheckBox) detailDialog.findViewById(R.id.chk_nibpSmmry);
        final CheckBox chk_currnet_page = (CheckBox) detailDialog.findViewById(R.id.chk_currnet_page);
        final CheckBox checkBoxWholeTrend = (CheckBox) detailDialog.findViewById(R.id.chk_whole_trend);
        final CheckBox checkBox1Hr = (CheckBox) detailDialog.findViewById(R.id.chk_1hour);
        final CheckBox checkBox2Hr = (CheckBox) detailDialog.findViewById(R.id.chk_2hour);
        final CheckBox checkBox3Hr = (CheckBox) detailDialog.findViewById(R.id.chk_3hour);
        final CheckBox checkBox4Hr = (CheckBox) detailDialog.findViewById(R.id.chk_4hour);
        final CheckBox checkBoxPortrait = (CheckBox)detailDialog.findViewById(R.id.chk_protrait);
        final CheckBox checkBoxLandScape = (CheckBox)detailDialog.findViewById(R.id.chk_lanscape);
        final CheckBox checkBox6Hr = (CheckBox)detailDialog.findViewById(R.id.chk_6hour);
        final CheckBox checkBox8Hr = (CheckBox)detailDialog.findViewById(R.id.chk_8hour);

        //Enable Pdf BtnUpdate
        btnUpdate.setVisibility(View.VISIBLE);

        // Defaults are set before the listeners exist, so none fires: portrait, whole trend and 1
        // hour are checked, and 6 and 8 hours are disabled to match portrait.
        checkBoxPortrait.setChecked(true);
        checkBoxWholeTrend.setChecked(true);
        checkBox1Hr.setChecked(true);
        checkBox8Hr.setEnabled(false);
        checkBox6Hr.setEnabled(false);

        // Both boxes were checked just above, so this always writes 1, standing in for the 1 hour
        // listener that is not attached yet.
        if (checkBox1Hr.isChecked() && checkBoxWholeTrend.isChecked()){

            AppVars.TrendSetTime=1;
        }
        //Information Nibp
        checkBoxViewNibpSmmry.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                AppVars.isNibpSmmry= b;
            }
        });

        //Portrait Mode------------
        checkBoxPortrait.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    flagM = false;
                    Trends.getSessionManager(Trends.this).setPortraitMode(true);
                    Trends.getSessionManager(Trends.this).setLandScapeMode(false);
                    AppVars.PrintMode = "Portrait";
                    checkBoxPortrait.setChecked(true);
                    checkBoxLandScape.setChecked(false);
                    checkBox8Hr.setEnabled(false);
                    checkBox6Hr.setEnabled(false);
                    AppVars.pdfMod= 0;
                }
            }
        });


        //LandScape Mode-------------------
        checkBoxLandScape.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    flagM = true;
                    Trends.getSessionManager(Trends.this).setPortraitMode(false);
                    Trends.getSessionManager(Trends.this).setLandScapeMode(true);
                    AppVars.PrintMode = "Landscape";
                    checkBoxLandScape.setChecked(true);
                    checkBoxPortrait.setChecked(false);
                    checkBox8Hr.setEnabled(true);
                    checkBox6Hr.setEnabled(true);
                    AppVars.pdfMod = 1;


                }
            }
        });


        // Choosing current page unchecks whole trend and every hour box, then disables the hour
        // boxes, and sets AppVars.TrendSetTime to 0.5 and AppVars.currentPage to true. Unchecking
        // it does nothing; the hour boxes are re-enabled only by the whole-trend listener or by
        // the ECG and trends label taps.
        chk_currnet_page.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    chk_currnet_page.setChecked(true);
                    checkBoxWholeTrend.setChecked(false);
                    flagN =false;
                    AppVars.TrendSetTime = 0.5;
                    checkBox1Hr.setChecked(false);
                    checkBox2Hr.setChecked(false);
                    checkBox3Hr.setChecked(false);
                    checkBox4Hr.setChecked(false);
                    checkBox8Hr.setChecked(false);
                    checkBox6Hr.setChecked(false);
                    checkBox8Hr.setChecked(false);
                    checkBox6Hr.setChecked(false);

                    //Setting Touch Mode Off
                    checkBox1Hr.setEnabled(false);
                    checkBox2Hr.setEnabled(false);
                    checkBox3Hr.setEnabled(false);
                    checkBox4Hr.setEnabled(false);
                    checkBox8Hr.setEnabled(false);
                    checkBox6Hr.setEnabled(false);
                    checkBox8Hr.setEnabled(false);
                    checkBox6Hr.setEnabled(false);

                    AppVars.currentPage = true;

                }
            }
        });

        //Hour 6 Check Box----------------------------------------------------
        checkBox6Hr.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    checkBox1Hr.setChecked(false);
                    checkBox2Hr.setChecked(false);
                    checkBox3Hr.setChecked(false);
                    checkBox4Hr.setChecked(false);
                    checkBox8Hr.setChecked(false);
                    checkBox6Hr.setChecked(true);
                    AppVars.TrendSetTime =6;

                }
            }
        });
        //STart Hour 8 Check Box -----------------------------------------
        checkBox8Hr.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    checkBox1Hr.setChecked(false);
                    checkBox2Hr.setChecked(false);
                    checkBox3Hr.setChecked(false);
                    checkBox4Hr.setChecked(false);
                    checkBox8Hr.setChecked(true);
                    checkBox6Hr.setChecked(false);

                    AppVars.TrendSetTime =8;
                }
            }
        });
        //Start Hour 1 Check Box Listener----------------------------------
        checkBox1Hr.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    checkBox1Hr.setChecked(true);
                    checkBox2Hr.setChecked(false);
                    checkBox3Hr.setChecked(false);
                    checkBox4Hr.setChecked(false);
                    checkBox8Hr.setChecked(false);
                    checkBox6Hr.setChecked(false);
                    AppVars.TrendSetTime =1;
                }
            }
        });

        //Start CheckBox Whole Trend------------------------------------------------------
        checkBoxWholeTrend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){

                    Log.e(Trends.getLogTag(),"checkEcgPdf-->"+Trends.getCheckEcgPdf(Trends.this));
                    if (Trends.getCheckEcgPdf(Trends.this)){
                        checkBoxWholeTrend.setChecked(true);
                        chk_currnet_page.setChecked(false);
                        //Enabling all other fields
                        checkBox1Hr.setEnabled(true);
                        checkBox1Hr.setChecked(true);
                        flagN =true;
                        Log.e(Trends.getLogTag(),"checkEcgPdf-->"+Trends.getCheckEcgPdf(Trends.this));
                        checkBox2Hr.setEnabled(true);
                        checkBox3Hr.setEnabled(true);
                        checkBox4Hr.setEnabled(true);
                        checkBox6Hr.setEnabled(true);
                        checkBox8Hr.setEnabled(true);
                    }else {
                        checkBoxWholeTrend.setChecked(true);
                        chk_currnet_page.setChecked(false);
                        checkBox1Hr.setChecked(true);
                        flagN =true;
                        if (flagM){
                            checkBox8Hr.setEnabled(true);
                            checkBox6Hr.setEnabled(true);
                        }else {
                            checkBox8Hr.setEnabled(false);
                            checkBox6Hr.setEnabled(false);
                        }

                        if (AppVars.currentPage){
                            checkBox1Hr.setChecked(false);
                            checkBox2Hr.setChecked(false);
                            checkBox3Hr.setChecked(false);
                            checkBox4Hr.setChecked(false);
                            checkBox8Hr.setChecked(false);
                            checkBox6Hr.setChecked(false);
                        }
                        checkBox1Hr.setEnabled(true);
                        checkBox2Hr.setEnabled(true);
                        checkBox3Hr.setEnabled(true);
                        checkBox4Hr.setEnabled(true);
                        AppVars.currentPage=false;
                    }
                }
            }
        });

        //Start 2 Hour CheckBox Listener-----------------------------------------
        checkBox2Hr.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    checkBox1Hr.setChecked(false);
                    checkBox2Hr.setChecked(true);
                    checkBox3Hr.setChecked(false);
                    checkBox4Hr.setChecked(false);
                    checkBox8Hr.setChecked(false);
                    checkBox6Hr.setChecked(false);

                    AppVars.TrendSetTime =2;
                }
            }
        });


        //Start Hour 3 CheckBox Listener--------------------------------------
        checkBox3Hr.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    checkBox1Hr.setChecked(false);
                    checkBox2Hr.setChecked(false);
                    checkBox3Hr.setChecked(true);
                    checkBox4Hr.setChecked(false);
                    checkBox8Hr.setChecked(false);
                    checkBox6Hr.setChecked(false);
                    AppVars.TrendSetTime =3;

                }
            }
        });


        //Start Hour 4 Checkbox Listener-------------------------------------
        checkBox4Hr.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    checkBox1Hr.setChecked(false);
                    checkBox2Hr.setChecked(false);
                    checkBox3Hr.setChecked(false);
                    checkBox4Hr.setChecked(true);
                    checkBox8Hr.setChecked(false);
                    checkBox6Hr.setChecked(false);
                    AppVars.TrendSetTime =4;
                }
            }
        });

        //Ecg Check Boxes------------------------------
        final CheckBox l1 = (CheckBox) detailDialog.findViewById(R.id.chk_box_l1);
        final CheckBox l2 = (CheckBox)detailDialog.findViewById(R.id.chk_box_l2);
        final CheckBox l3 = (CheckBox)detailDialog.findViewById(R.id.chk_box_l3);
        final CheckBox avf = (CheckBox)detailDialog.findViewById(R.id.chk_box_avf);
        final CheckBox avr = (CheckBox)detailDialog.findViewById(R.id.chk_box_avr);
        final CheckBox avl = (CheckBox)detailDialog.findViewById(R.id.chk_box_avl);
        final CheckBox chestLead = (CheckBox)detailDialog.findViewById(R.id.chk_box_chest);

        // Toggles every lead at once. The static setters are called directly first, then each box
        // change fires that box's own listener, which calls the same setter again with the same
        // value; autoScroll and the label text record which action the next tap performs.
        statusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (autoScroll){
                    autoScroll =false;
                    Trends.setHasData(Trends.this, false);
                    Trends.setDrawing(Trends.this, false);
                    Trends.setLiveMode(Trends.this, true);
                    autoScroll =false;
                    Trends.setTrendLoaded(Trends.this, false);
                    Trends.setShowGrid(Trends.this, false);
                    Trends.setShowLabels(Trends.this, false);
                    Trends.setConnected(Trends.this, false);
                    statusText.setText("Select all");
                    l1.setChecked(false);
                    l2.setChecked(false);
                    l3.setChecked(false);
                    avf.setChecked(false);
                    avr.setChecked(false);
                    avl.setChecked(false);
                    chestLead.setChecked(false);
                }else {
                    autoScroll =true;
                    Trends.setHasData(Trends.this, true);
                    Trends.setDrawing(Trends.this, true);
                    Trends.setLiveMode(Trends.this, true);
                    autoScroll =true;
                    Trends.setTrendLoaded(Trends.this, true);
                    Trends.setShowGrid(Trends.this, true);
                    Trends.setShowLabels(Trends.this, true);
                    Trends.setConnected(Trends.this, true);
                    statusText.setText("Deselect all");
                    chestLead.setChecked(true);
                    l1.setChecked(true);
                    l2.setChecked(true);
                    l3.setChecked(true);
                    avf.setChecked(true);
                    avr.setChecked(true);
                    avl.setChecked(true);

                }
            }
        });

        // All leads start checked before their listeners are attached, so no setter runs here;
        // autoScroll is set true to match, and the first tap on statusText therefore deselects.
        l1.setChecked(true);
        l2.setChecked(true);
        l3.setChecked(true);
        avf.setChecked(true);
        avr.setChecked(true);
        avl.setChecked(true);
        chestLead.setChecked(true);
        autoScroll = true;
        ecgEnabled =true;
        ecgPausedB=true;
        flagY4 = true;
        autoScroll =true;

        // Each lead box drives one static setter: l1 setHasData, l2 setDrawing, l3 setLiveMode,
        // chest setConnected, avr setShowLabels, avf setTrendLoaded, avl setShowGrid.
        l1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    l1.setChecked(true);
                    Trends.setHasData(Trends.this, true);
                }else {
                    Trends.setHasData(Trends.this, false);
                }
            }
        });

        l2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    l2.setChecked(true);
                    Trends.setDrawing(Trends.this, true);
                }else {
                    Trends.setDrawing(Trends.this, false);
                }
            }
        });

        l3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    l3.setChecked(true);
                    Trends.setLiveMode(Trends.this, true);
                }else {
                    Trends.setLiveMode(Trends.this, false);
                }
            }
        });

        chestLead.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    chestLead.setChecked(true);
                    Trends.setConnected(Trends.this, true);
                }else {
                    Trends.setConnected(Trends.this, false);
                }
            }
        });

        avr.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    Trends.setShowLabels(Trends.this, true);
                    avr.setChecked(true);
                }else {
                    Trends.setShowLabels(Trends.this, false);
                }
            }
        });

        avf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    Trends.setTrendLoaded(Trends.this, true);
                    avf.setChecked(true);
                }else {
                    Trends.setTrendLoaded(Trends.this, false);
                }
            }
        });

        // A CompoundButton keeps a single change listener, so this replaces the avr listener
        // attached above with one of the same behaviour.
        avr.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    Trends.setShowLabels(Trends.this, true);
                    avr.setChecked(true);
                }else {
                    Trends.setShowLabels(Trends.this, false);
                }
            }
        });

        avl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    Trends.setShowGrid(Trends.this, true);
                    avl.setChecked(true);
                }else {
                    Trends.setShowGrid(Trends.this, false);
                }
            }
        });

        //Check If Trend OR Ecg---------------------------
        if (!sessionManagment.getCheckClickOnEcg() && !sessionManagment.getCheckClickOnTrends()){

            expandLinear.setVisibility(View.GONE);

        }

        // ECG setup. Checking landscape here fires its listener, setting flagM, enabling 6 and 8
        // hours and unchecking portrait. Checking current page fires its listener, disabling the
        // hour boxes and writing 0.5 and currentPage. The explicit currentPage assignment repeats
        // that.
        if (sessionManagment.getCheckClickOnEcg()){
            Log.e(logTag,"Check if ecg");
            sessionManagment.isCheckClickOnTrends(false);
            //Portrait and LandScape Mode Checking True False
            expandLinear.setVisibility(View.VISIBLE);
            ecgLinear.setVisibility(View.VISIBLE);
            checkEcgPdf = true;


            btnUpdate.setVisibility(View.VISIBLE);
            selectPdf.setImageResource(R.drawable.ic_default_down_arrow);
            headingText.setText("ECG in Pdf File");
            fourthValueText.setTextColor(buttonColor);
            ecgPdfText.setTextColor(brColorAlt);
            checkBoxPortrait.setVisibility(View.GONE);
            checkBoxPortrait.setEnabled(false);
            checkBoxLandScape.setChecked(true);
            checkBoxLandScape.setEnabled(true);
            checkBoxWholeTrend.setChecked(false);
            chk_currnet_page.setChecked(true);
            if (chk_currnet_page.isChecked()){
                AppVars.currentPage=true;
            }

            imgArrowExpandTrend.setImageResource(R.drawable.ic_default_arrow);


        }else {
            Log.e(logTag,"Check if else ecg");
            sessionManagment.isCheckClickOnEcg(false);
            checkEcgPdf = false;

            if (sessionManagment.getPortraitMode()){
                Log.e(logTag,"Mode PortraitModeOn");
                checkBoxPortrait.setChecked(true);
                checkBoxLandScape.setChecked(false);
            }else if (sessionManagment.getLandScapMode()){
                Log.e(logTag,"Mode LandScapeModeOn");
                checkBoxLandScape.setChecked(true);
                checkBoxPortrait.setChecked(false);
            }
        }

        // The trends flag is written true immediately before the test below reads it.
        sessionManagment.isCheckClickOnTrends(true);

        // Trends setup hides the NIBP panels and the ECG panel, restores the saved orientation and
        // selects current page, whose listener disables the hour boxes if it was not already
        // checked.
        if (sessionManagment.getCheckClickOnTrends()){
            Log.e(logTag,"Check if trend");
            sessionManagment.isCheckClickOnEcg(false);


            checkBoxPortrait.setVisibility(View.VISIBLE);
            hourMainLinear.setVisibility(View.VISIBLE);
            nibpMainView.setVisibility(View.GONE);
            CheckNibpLinear.setVisibility(View.GONE);

            if (sessionManagment.getPortraitMode()){
                Log.e(logTag,"Mode PortraitModeOn");
                checkBoxPortrait.setChecked(true);
                checkBoxPortrait.setEnabled(true);
                checkBoxLandScape.setChecked(false);
            }else if (sessionManagment.getLandScapMode()){
                Log.e(logTag,"Mode LandScapeModeOn");
                checkBoxLandScape.setChecked(true);
                checkBoxLandScape.setEnabled(true);
                checkBoxPortrait.setChecked(false);
            }

            chk_currnet_page.setText("Current Page");
            checkBoxWholeTrend.setChecked(false);
            chk_currnet_page.setChecked(true);
            btnUpdate.setVisibility(View.VISIBLE);
            expandLinear.setVisibility(View.VISIBLE);
            imgArrowExpandTrend.setImageResource(R.drawable.ic_default_down_arrow);
            headingText.setText("Trends in Pdf File");
            fourthValueText.setTextColor(brColorAlt);
            ecgLinear.setVisibility(View.GONE);


            checkEcgPdf = false;
            ecgPdfText.setTextColor(buttonColor);
            selectPdf.setImageResource(R.drawable.ic_default_arrow);


        }else {
            Log.e(logTag,"Check if trend else");
            sessionManagment.isCheckClickOnTrends(false);
            checkBoxWholeTrend.setChecked(true);
            fourthValueText.setTextColor(buttonColor);
        }


        Log.e(logTag," checkOnTrends-->"+sessionManagment.getCheckClickOnTrends()+
                " checkOnEcg-->"+sessionManagment.getCheckClickOnEcg()+" " +
                "\n" +
                "checkEcgPdf-->"+checkEcgPdf) ;

        // Switches the session to ECG mode. Checking whole trend and then current page runs both
        // listeners in turn; the current-page listener unchecks whole trend again, so the
        // whole-trend test below normally finds it unchecked and the hour boxes stay disabled.
        ecgPdfText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Session Cehck Trend Nibp
                Trends.getSessionManager(Trends.this).isCheckClickOnNibpTrends(false);
                nibpMainView.setVisibility(View.GONE);
                CheckNibpLinear.setVisibility(View.GONE);

                //CheckSession
                Trends.getSessionManager(Trends.this).isCheckClickOnEcg(true);
                Trends.getSessionManager(Trends.this).isCheckClickOnTrends(false);
                expandLinear.setVisibility(View.VISIBLE);
                hourMainLinear.setVisibility(View.VISIBLE);
                ecgLinear.setVisibility(View.VISIBLE);
                checkBox1Hr.setChecked(true);
                Trends.setSendHighVol(Trends.this, false);
                Trends.setAutoScale(Trends.this, true);

                btnUpdate.setVisibility(View.VISIBLE);
                selectPdf.setImageResource(R.drawable.ic_default_down_arrow);
                headingText.setText("ECG in Pdf File");
                Trends.getFourthValueText(Trends.this).setTextColor(Trends.getFilterLevel(Trends.this));
                ecgPdfText.setTextColor(Trends.getZoomLevel(Trends.this));
                checkBoxPortrait.setVisibility(View.GONE);
                checkBoxPortrait.setEnabled(false);
                checkBoxLandScape.setChecked(true);
                checkBoxLandScape.setEnabled(true);
                checkBoxWholeTrend.setChecked(true);
                chk_currnet_page.setChecked(true);
                if (chk_currnet_page.isChecked()){
                    AppVars.currentPage=true;
                }

                if (checkBoxWholeTrend.isChecked()){
                    checkBox1Hr.setChecked(true);
                    checkBox1Hr.setEnabled(true);
                    checkBox2Hr.setEnabled(true);
                    checkBox3Hr.setEnabled(true);
                    checkBox4Hr.setEnabled(true);
                    checkBox6Hr.setEnabled(true);
                    checkBox8Hr.setEnabled(true);
                }

                Trends.setDisplayReady(Trends.this, true);


                imgArrowExpandTrend.setImageResource(R.drawable.ic_default_arrow);

            }
        });


        // Switches the session to NIBP trend mode only: it swaps panel visibility and label
        // colours but leaves every check box as it was.
        fifthValueText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                nibpTrendMode = true;

                //NibpTrendPdf----------------------
                Trends.getSessionManager(Trends.this).isCheckClickOnTrends(false);
                Trends.getSessionManager(Trends.this).isCheckClickOnEcg(false);
                Trends.getSessionManager(Trends.this).isCheckClickOnNibpTrends(true);
                nibpMainView.setVisibility(View.VISIBLE);
                hourMainLinear.setVisibility(View.GONE);
                CheckNibpLinear.setVisibility(View.VISIBLE);

                btnUpdate.setVisibility(View.VISIBLE);
                expandLinear.setVisibility(View.VISIBLE);
                imgArrowExpandTrend.setImageResource(R.drawable.ic_default_down_arrow);
                headingText.setText("Nibp Trend Pdf");
                Trends.getFourthValueText(Trends.this).setTextColor(Trends.getFilterLevel(Trends.this));
                Trends.getFifthValueText(Trends.this).setTextColor(Trends.getZoomLevel(Trends.this));

            }
        });
        // Switches the session back to trends mode, restores the saved orientation, selects
        // current page and hides the ECG panel; display readiness, high volume and auto scale get
        // the opposite values to the ECG tap.
        fourthValueText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                nibpTrendMode = false;
                Trends.getSessionManager(Trends.this).isCheckClickOnNibpTrends(false);
                Trends.getSessionManager(Trends.this).isCheckClickOnTrends(true);
                Trends.getSessionManager(Trends.this).isCheckClickOnEcg(false);
                Trends.setDisplayReady(Trends.this, false);

                nibpMainView.setVisibility(View.GONE);
                CheckNibpLinear.setVisibility(View.GONE);
                chk_currnet_page.setText("Current Page");
                hourMainLinear.setVisibility(View.VISIBLE);
                checkBoxPortrait.setVisibility(View.VISIBLE);
                checkBoxWholeTrend.setEnabled(true);
                chk_currnet_page.setEnabled(true);
                checkBoxWholeTrend.setChecked(false);
                chk_currnet_page.setChecked(true);

                if (Trends.getSessionManager(Trends.this).getPortraitMode()) {
                    Log.e(Trends.getLogTag(), "Mode PortraitModeOn");
                    checkBoxPortrait.setChecked(true);
                    checkBoxPortrait.setEnabled(true);
                } else if (Trends.getSessionManager(Trends.this).getLandScapMode()) {
                    Log.e(Trends.getLogTag(), "Mode LandScapeModeOn");
                    checkBoxLandScape.setChecked(true);
                    checkBoxLandScape.setEnabled(true);
                }

                btnUpdate.setVisibility(View.VISIBLE);
                expandLinear.setVisibility(View.VISIBLE);
                imgArrowExpandTrend.setImageResource(R.drawable.ic_default_down_arrow);
                headingText.setText("Trends in Pdf File");
                Trends.getFourthValueText(Trends.this).setTextColor(Trends.getZoomLevel(Trends.this));
                ecgLinear.setVisibility(View.GONE);
                Trends.setSendHighVol(Trends.this, true);
                Trends.setAutoScale(Trends.this, false);

                ecgPdfText.setTextColor(Trends.getFilterLevel(Trends.this));
                selectPdf.setImageResource(R.drawable.ic_default_arrow);


            }
        });

        // AppVars.currentPage is settled from the final box states; if both boxes were checked,
        // whole trend takes precedence and it becomes false.
        if (checkBoxWholeTrend.isChecked()){
            AppVars.currentPage =false;
        }else if (chk_currnet_page.isChecked()){
            AppVars.currentPage = true;
        }

        openListText =(TextView) detailDialog.findViewById(R.id.txt_open_list);
        // The saved PDF list opens only while the connection dialog is not showing; the
        // session-expired dialog is then dismissed if it is up.
        openListText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Trends.getConnectionDialog(Trends.this).isShowing()){
                    morePdfList();
                    if(Trends.getSessionExpiredDialog(Trends.this).isShowing()){
                        Trends.getSessionExpiredDialog(Trends.this).dismiss();
                    }
                }
            }
        });
        // pdfListItems must be non-null by this point, since its size is logged.
        Log.e(logTag,pdfListItems.size()+" Size_list_pdf");


        //Open the created pdf
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e(Trends.getLogTag(),"trendFileSize-->"+generatedPdfs.size());
                if (generatedPdfs.size()!=0){
                    Log.e(Trends.getLogTag(),"SETPath->  pdfPath-->"+pdfFile);
                    // On API 19 and below a plain file Uri is used; FLAG_ACTIVITY_NO_HISTORY keeps
                    // the viewer out of the back stack. Only this path clears the session's ECG
                    // and trends flags before launching.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {


                        File file = new File(pdfFile.getAbsolutePath());
                        Intent target = new Intent(Intent.ACTION_VIEW);
                        target.setDataAndType(Uri.fromFile(file),"application/pdf");
                        target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                        Intent intent = Intent.createChooser(target, "Open File");
                        try {
                            if(Trends.getSessionExpiredDialog(Trends.this).isShowing()){
                                Trends.getSessionExpiredDialog(Trends.this).dismiss();
                            }
                            Trends.getSessionManager(Trends.this).isCheckClickOnEcg(false);
                            Trends.getSessionManager(Trends.this).isCheckClickOnTrends(false);
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // No pdf viewer available
                        }
                    } else {
                        // getUriForFile throws IllegalArgumentException unless the authority
                        // matches a FileProvider declared for the app and pdfFile lies under one
                        // of its configured paths. The read grant lets the chosen viewer open the
                        // content Uri.
                        Uri path = FileProvider.getUriForFile(context,"melsato.clarityreceiver",pdfFile);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(path, "application/pdf");
                        Intent target = Intent.createChooser(intent, "Open File");
                        // If no activity can resolve the chooser, nothing is launched and no
                        // message is shown.
                        if (target.resolveActivity(context.getPackageManager())!=null){
                            if(Trends.getSessionExpiredDialog(Trends.this).isShowing()){
                                Trends.getSessionExpiredDialog(Trends.this).dismiss();
                            }
                            startActivity(target);
                        }
                    }
                }else {
                    SnackBarView.snackBarView(createButton,"Create Pdf First:--");
                }
            }
        });
        // A build flagged as running at the previous opening is treated as finished now: the
        // progress dialog and background text are cleared, and AppVars.RecobroCheckRunningPdf is
        // reset.
        if (flagA3==true){
            flagA3 =false;
            dismissProgressDialog();
            AppVars.RecobroCheckRunningPdf=false;
            backgroundTextView.setVisibility(View.GONE);
        }

        //Checking If Pdf All Ready Running-------------------------------//----
        if(AppVars.RecobroCheckRunningPdf){
            flagA3 =true;
        }

        //Create Pdf Button----------------------------------------------
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e(Trends.getLogTag(),"checkValue-->"+Trends.getCheckEcgPdf(Trends.this));
                //Storage Permission
                if (isStoragePermissionGranted()){
                    if (pdfModels.size()!=0){
                        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
                            Log.e(Trends.getLogTag(),"CheckSession-->"+Trends.getSessionManager(Trends.this).getPtID()+"/"
                                    +Trends.getSessionManager(Trends.this).getPtName()+" arraySize-->"+pdfModels.size());
                            //Check if pdf name and id not null
                            if (Trends.getSessionManager(Trends.this).getPtID()!=null && Trends.getSessionManager(Trends.this).getPtName()!=null) {
                                Log.e(Trends.getLogTag(),"currentPage-->"+AppVars.currentPage);

                                if (Trends.getSessionManager(Trends.this).getCheckClickOnEcg()) {
                                    //Calling Create Ecg Pdf Here
                                    AppVars.MaxHeightPdf = ((int) Trends.getScaleFactor(Trends.this) * 210);
                                    AppVars.MaxWidthPdf = ((int) Trends.getScaleFactor(Trends.this) * 297);

                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                                        Trends.setCursorBitmap(Trends.this, Bitmap.createBitmap(AppVars.MaxWidthPdf, AppVars.MaxHeightPdf, Bitmap.Config.ARGB_8888));
                                        pageCanvas2 = new Canvas(Trends.getEcgBitmap(Trends.this));
                                        // The bitmap and canvas are assigned before execute(),
                                        // which runs here on the UI thread inside onClick, as
                                        // AsyncTask requires.
                                        new createEcgNibpDetail().execute();
                                    }
                                }else {
                                    SnackBarView.snackBarView(statusText,"Please Select Ecg Pdf Option");
                                }
                                //Create NibpTrend Pdf
                                if (Trends.getSessionManager(Trends.this).getCheckClickOnNibpTrends()) {
                                    pdfModPortraitAndLandscape();
                                    if (AppVars.currentPage) {
                                        //Calling New Task To Create Nibp Trend
                                        Trends.setFlagBitmap(Trends.this, Bitmap.createBitmap(AppVars.MaxHeightPdf, AppVars.MaxWidthPdf, Bitmap.Config.ARGB_8888));
                                        new CreateNibpSmry().execute();
                                    }
                                } else {
                                    SnackBarView.snackBarView(statusText,"Please Select Nibp Pdf Option");

                                }

                                //Create Trends Pdf
                                if (Trends.getSessionManager(Trends.this).getCheckClickOnTrends()) {


                                    // pageNumber restarts at 0 for every build. drawOffsetY is the
                                    // footer version text width, truncated to int, plus 6; a width
                                    // of 40.7 gives 46.
                                    Log.e(Trends.getLogTag(),"CurrentPage-->"+AppVars.currentPage);
                                    pageNumber = 0;
                                    drawOffsetY = (int) footerPaint.measureText(AppVars.APP_PDF_VER) + 6;

                                    // Current page and whole trend both set the PDF dimensions
                                    // first, then start different tasks.
                                    if (AppVars.currentPage) {
                                        pdfModPortraitAndLandscape();
                                        Log.e(Trends.getLogTag(),"Dimen--> cuurepage MaxWidth "+AppVars.MaxWidthPdf+" Higth-->"+AppVars.MaxHeightPdf);
                                        (createCurrentPdfFile = new CreateCurrentPdfFile()).execute();
                                    } else {
                                        pdfModPortraitAndLandscape();
                                        Log.e(Trends.getLogTag(),"Dimen--> MaxWidth "+AppVars.MaxWidthPdf+" Higth-->"+AppVars.MaxHeightPdf);

                                        Log.e(Trends.getLogTag(),"CheckPdf Portrait-->"+checkBoxPortrait+" Landscape-->"+flagM);
                                        (createPdfFile = new CreatePdfFile()).execute();
                                    }

                                } else {
                                    SnackBarView.snackBarView(statusText,"Please Select Trend Pdf Option");

                                }
                            }else {
                                // Reached when the session has no patient ID or name; both a toast
                                // and a snackbar report it.
                                Toast.makeText(context,"File Not Create Please Enter Patient Detail",  Toast.LENGTH_LONG).show();
                                SnackBarView.snackBarView(createButton,"File Not Create Please Enter Patient Detail");
                            }
                        }

                    }else {
                        // Reached when pdfModels is empty even though storage permission was
                        // granted.
                        Toast.makeText(context,"Patient Detail Not found",Toast.LENGTH_LONG).show();
                        SnackBarView.snackBarView(createButton,"Patient Detail Empty");
                    }

                }else {
                    // Reached when isStoragePermissionGranted returns false.
                    Toast.makeText(context, "Insert Patient Detail",Toast.LENGTH_LONG).show();
                    SnackBarView.snackBarView(createButton,"Insert Patient Detail");
                }


            }
        });

        // Cancel only dismisses the session-expired dialog if it is showing; it does not close
        // detailDialog.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(Trends.getSessionExpiredDialog(Trends.this).isShowing()){
                    Trends.getSessionExpiredDialog(Trends.this).dismiss();
                }

            }
        });



        // Shown last, so the user never sees the intermediate check states set during setup.
        detailDialog.show();

    }

    public Paint iconPaint;
    public int temp1Color;
    public int temp2Color;
    public AdapterPdf adapterPdf;
    /**
     * Indexed by column: entries c and c+1 give the half-open range of barLimits records for
     * column c, so there must be one more entry than the highest column in channelOrder.
     * Consecutive entries bound each channel's label records: channel i owns records ampValues[i]
     * up to, but not including, ampValues[i + 1], so it needs one more entry than the number of
     * channels.
     */
    public final int[] ampValues;
    public ArrayList<ModelPdf> modelPdfList;
    /**
     * Columns in draw order; entries from the sixth on reuse the position factors of the slot
     * before them.
     * Order in which channels are visited when their labels are drawn; its position j also picks
     * the chart box, with positions 5 and above shifted down by one.
     * Order in which label channels are drawn; each entry j selects records ampValues[j] up to
     * ampValues[j+1], so ampValues must be one longer than the largest channel number.
     */
    public int[] channelOrder;

    public void upateTempUnite()
    {
    }

    public void drawFunctionStEcg()
    {
    }

    public void filterPdfs(String k){
        ArrayList<ModelPdf> filteredList = new ArrayList<>();

        // Name and patient id are lowercased before the contains test, while k is used as passed;
        // an empty k keeps every entry.
        for (ModelPdf pdf : pdfModels){
            if (pdf.getpName().toLowerCase().contains(k) || pdf.getPtId().toLowerCase().contains(k)){
                filteredList.add(pdf);
            }
        }
        // The adapter gets a new list and modelPdfList stays whole, so each call filters from the
        // full set.
        pdfAdapter.updateList(filteredList);
    }

    /*  *************Trends images ***************/
    public final void drawTrends(Canvas canvas) {
        int trendXPoint2;
        int trendYPoint2;
        int k1, fontSize, paramColor;
        float txtWidth;

        // Slot 0 gives the upper date label. If slot 0 is still null this block is skipped, and
        // trendCentre keeps whatever an earlier call built.
        int startTrendDateInd = 0;
        ModelTimeSelector tempTime = new ModelTimeSelector();

        if (AppVars.tempTrendDate[startTrendDateInd] != null) {
            DATE_SCALE_UL = "" + AppVars.tempTrendDate[startTrendDateInd];
            Log.e(logTag, "DateOfTrend--> UL" + DATE_SCALE_UL);
            tempTime.setDateUL(DATE_SCALE_UL);
            AppVars.DATE_SCALE_UL_pdf = "" + AppVars.tempTrendDate[startTrendDateInd];

            // last date slot that holds a time stamp not starting with "00"
            float winsize = AppVars.windowSize;
            int startInd = (int) winsize-1;
            int startInd2 = (int) winsize-1;
            // Searches back from windowSize-1 toward slot 1. With windowSize 60 and slots 0..41
            // filled, slots 59..42 are skipped and startInd2 becomes 41.
            for(int i = startInd; i > 0; i--){
                // substring(0,2) needs at least two characters in each non-null slot visited.
                if((AppVars.tempTrendDate[i] != null) && (!AppVars.tempTrendDate[i].substring(0,2).equals("00"))){
                    startInd2 = i;
                    break;
                }
            }

            // If no slot qualifies, the label comes from slot windowSize-1 as it stands, and a
            // null there prints as "null".
            DATE_SCALE_LL = "" + AppVars.tempTrendDate[startInd2];
            AppVars.DATE_SCALE_LL_pdf = "" + AppVars.tempTrendDate[startInd2];

            switch (AppVars.BrCo2Mode) {
                case 0:
                    BR_Head = "BR";
                    ET_Head = "";
                    I_Head = "";
                    AppVars.strBrpdf = "BR";
                    AppVars.strEtco2pdf = "";
                    AppVars.strIco2pdf = "";
                    break;
                default:
                    BR_Head = "BR";
                    ET_Head = "ET";
                    I_Head = "I";
                    AppVars.strBrpdf = "BR";
                    AppVars.strEtco2pdf = "ET";
                    AppVars.strIco2pdf = "I";
                    break;
            }

            // Case 2 sets both screen headings but leaves the AppVars PDF strings as they were;
            // other TempCh values change nothing.
            switch (AppVars.TempCh) {
                case 0:
                    T1_Head = "T1";
                    T2_Head = "";
                    AppVars.strT1pdf = "T1";
                    AppVars.strT2pdf = "";
                    break;
                case 1:
                    T1_Head = "";
                    T2_Head = "T2";
                    AppVars.strT1pdf = "";
                    AppVars.strT2pdf = "T2";
                    break;
                case 2:
                    T1_Head = "T1";
                    T2_Head = "T2";
                    break;
            }

            // Slot order must match the barLimits indices and the reference-line indices below, so
            // inserting a label shifts every consumer.
            trendCentre = new String[]{HR_SCALE_UL, "Hr", HR_SCALE_LL, SPO2_SCALE_UL, "Spo2", SPO2_SCALE_LL, SDM_SCALE_UL, IBP_LBL, "S", "M",
                    "D", SDM_SCALE_LL, BR_SCALE_UL, BR_Head, ET_Head, I_Head, BR_SCALE_LL, TEMP_SCALE_UL, T1_Head, T2_Head, TEMP_SCALE_LL, DATE_SCALE_UL, "MINUTES", DATE_SCALE_LL};
            trendCentrepdf = new String[]{AppVars.HR_SCALE_UL_pdf, "Hr", AppVars.HR_SCALE_LL_pdf, AppVars.SPO2_SCALE_UL_pdf, "Spo2", AppVars.SPO2_SCALE_LL_pdf, AppVars.SDM_SCALE_UL_pdf, AppVars.IBP_LBL_pdf,
                    "S", "M", "D", AppVars.SDM_SCALE_LL_pdf, AppVars.BR_SCALE_UL_pdf, BR_Head, ET_Head, I_Head, AppVars.BR_SCALE_LL_pdf, AppVars.TEMP_SCALE_UL_pdf, T1_Head, T2_Head, AppVars.TEMP_SCALE_LL_pdf, AppVars.DATE_SCALE_UL_pdf, "MINUTES", AppVars.DATE_SCALE_LL_pdf};
        }

        // Outer loop walks columns in channelOrder; inner loop draws every label record assigned
        // to that column.
        for (int i = 0; i < channelOrder.length; i++) {
            for (int j = ampValues[channelOrder[i]]; j < ampValues[channelOrder[i] + 1]; j++) { //j is the bar order
                int columnIndex = channelOrder[i];
                String displayText = ""; //Trend text
                int colorValue;
                // Named headings get fixed colors; limits, dates and unnamed labels use the column
                // palette. A null slot draws empty text.
                if (trendCentre[barLimits[j * 5]] != null) {
                    if (trendCentre[barLimits[j * 5]].equalsIgnoreCase("D")) {
                        colorValue = color2;
                    } else if (trendCentre[barLimits[j * 5]].equalsIgnoreCase("M")) {
                        colorValue = color3;
                    } else if (trendCentre[barLimits[j * 5]].equalsIgnoreCase("ET")) {
                        colorValue = brColor;
                    } else if (trendCentre[barLimits[j * 5]].equalsIgnoreCase("I")) {
                        colorValue = brColorAlt;
                    } else if (trendCentre[barLimits[j * 5]].equalsIgnoreCase("BR")) {
                        colorValue = blueColor;
                    } else if (trendCentre[barLimits[j * 5]].equalsIgnoreCase("T1")) {
                        colorValue = temp1Color;
                    } else if (trendCentre[barLimits[j * 5]].equalsIgnoreCase("T2")) {
                        colorValue = temp2Color;
                    } else {
                        colorValue = trendColor[trendColorInd[columnIndex]];
                    }
                    displayText = trendCentre[barLimits[j * 5]];

                } else {
                    colorValue = trendColor[trendColorInd[columnIndex]];
                }

                // columns from the sixth on use the offsets one slot back
                if (i >= 5) {
                    k1 = i - 1;
                } else {
                    k1 = i;
                }

                // Integer division here: lastY 1000, columnOffsets 0.1 and offset 40 give 100 +
                // 40000/200 = 300.
                trendXPoint2 = (int) (lastY * columnOffsets[k1] + (lastY * barLimits[j * 5 + 1]) / (2 * 100));
                // The row height lastX*rowScale is shrunk by 0.02 of lastX before taking the
                // percent offset.
                trendYPoint2 = (int) (lastX * trendScaleFactors[k1] + (lastX * barLimits[j * 5 + 2] * (rowScale - 0.02f)) / 100);

                fontSize = (int) (barLimits[j * 5 + 3] * displayScale);
                textPaint.setTextSize(fontSize);

                txtWidth = textPaint.measureText(displayText); //Length of string to be displayed
                textPaint.setColor(colorValue);

                // Code 1 ends the text at x and code 2 halves (x - width). Codes 5 to 7 use the
                // trace span: 5 centres on lastY*(leftMargin+trendWd/2), 6 starts at the right end
                // of the span, and 7 ends there. Any other code keeps x as the left edge.
                switch (barLimits[j * 5 + 4]) {
                    case 1:
                        trendXPoint2 = (int) (trendXPoint2 - txtWidth); /* right justify */
                        break;
                    case 2:
                        trendXPoint2 = (int) (trendXPoint2 - txtWidth) / 2;
                        break;
                    case 5:
                        trendXPoint2 = (int) ((int) ((lastY - lastY * (1 - trendWd)) / 2 + leftMargin * lastY) - txtWidth / 2); /* center justify1 */
                        break;
                    case 6:
                        trendXPoint2 = (int) (lastY * (leftMargin + trendWd)); /* Left justify2 */
                        break;
                    case 7:
                        trendXPoint2 = (int) (lastY * (leftMargin + trendWd));
                        trendXPoint2 = (int) (trendXPoint2 - txtWidth); /* right justify2 */
                        break;
                }

                // The baseline is pushed down by fontSize, so the top of the text sits near the
                // computed y.
                if (layoutMode == 1) {
                    canvas.drawText("" + displayText, trendXPoint2, trendYPoint2 + fontSize, textPaint);
                } else {
                    canvas.drawText("" + displayText, trendXPoint2 + 2 * displayScale, trendYPoint2 + fontSize, textPaint);
                }

            }
        }

        // cursor values only while the cursor is inside its range
        if (drawX >= chartLeft && drawX <= maxDrawX) {
            drawCursorAndValues(canvas);
        }

        // Ruler ticks and numbers reuse textPaint with whatever size and color the last label left
        // on it.
        for (int i8 = 0; i8 < tickFractions.length; i8++){
            int tickX0 = (int)(lastY * (leftMargin + tickFractions[i8]));
            int tickVal = 35 - (i8 + 1) * 5;
            String tickText = "";
            // Only the zero tick has no minus sign; for example 35-(0+1)*5 = 30 prints as -30.
            if (tickVal == 0) {
                tickText = "" + tickVal;
            } else{
                tickText = "-" + tickVal;
            }

            int lbl = (int) textPaint.measureText(tickText);

            //Ruler bar plotting
            canvas.drawText("|", tickX0, lastX * trendScaleFactors[4] + rowScale * lastX + 6 * displayScale, textPaint);

            //Ruler number plotting
            canvas.drawText("" + tickText, tickX0 - (lbl / 2), lastX * trendScaleFactors[4] + rowScale * lastX + 16 * displayScale, textPaint);

        }

        //Drawing of the reference lines of the 5 trend columns
        for (int g = 0; g < 5; g++) {
            // Each row is split into five bands, and p runs 1..4, so four inner lines are drawn
            // and the row edges are not redrawn.
            int interv = 5;
            // Example: lastX 1000 and rowScale 0.15 give bands 30 px apart, so lines sit 30, 60,
            // 90 and 120 px below the row top.
            int trendLineDist = (int)((lastX * rowScale) / interv);
            int maxTrendValue = 0, minTrendValue = 0, del1 = 0;

            if (g == 0) {
                // Integer.parseInt throws NumberFormatException if a limit string is null or not a
                // whole number.
                maxTrendValue = (int) Integer.parseInt(trendCentre[0]);
                minTrendValue = (int) Integer.parseInt(trendCentre[2]);
            } else if (g == 1) {
                maxTrendValue = (int) Integer.parseInt(trendCentre[3]);
                minTrendValue = (int) Integer.parseInt(trendCentre[5]);
            } else if (g == 2) {
                maxTrendValue = (int) Integer.parseInt(trendCentre[6]);
                minTrendValue = (int) Integer.parseInt(trendCentre[11]);
            } else if (g == 3) {
                maxTrendValue = (int) Integer.parseInt(trendCentre[12]);
                minTrendValue = (int) Integer.parseInt(trendCentre[16]);
            } else if (g == 4) {
                maxTrendValue = (int) Integer.parseInt(trendCentre[17]);
                minTrendValue = (int) Integer.parseInt(trendCentre[20]);
            }
            // Integer steps: limits 200 and 0 give del1 40 and labels 160, 120, 80 and 40; any
            // remainder of the range is dropped.
            del1 = (maxTrendValue - minTrendValue) / interv;
            for (int p = 1; p < interv; p++) {
                paramColor = trendColor[trendColorInd[g]];
                //Horizontal line color . Paint
                if (layoutMode == 1) {
                    scalePaint.setColor(paramColor);
                    scalePaint.setTextSize(7 * displayScale);
                    canvas.drawText("" + (maxTrendValue - del1 * (p)), lastY * columnOffsets[g] + trendWd * lastY + 5, lastX * trendScaleFactors[g] + trendLineDist * p + 5, scalePaint);

                    String x = sessionManager.getTempUnit() ;
                    // The temperature unit text is placed at row 4's height for every g, so each
                    // column writes it at the same rows.
                    canvas.drawText(x, lastY * columnOffsets[g] + trendWd * lastY + 40, lastX * trendScaleFactors[4] + trendLineDist * p + 5, scalePaint);

                    //Horizontal line .. Paint
                    canvas.drawLine((lastY * columnOffsets[g]), lastX * trendScaleFactors[g] + trendLineDist * p, (lastY * columnOffsets[g]) + lastY * trendWd - 1, lastX * trendScaleFactors[g] + trendLineDist * p, accentPaint);
                } else {
                    scalePaint.setColor(paramColor);
                    scalePaint.setTextSize(7 * displayScale);
                    canvas.drawText("" + (maxTrendValue - del1 * (p)), lastY * columnOffsets[g] - 14 * displayScale, lastX * trendScaleFactors[g] + trendLineDist * p + 8, scalePaint);

                    String x = sessionManager.getTempUnit() ;
                    canvas.drawText(x, lastY * columnOffsets[g] + trendWd * lastY + 8, lastX * trendScaleFactors[4] + trendLineDist * p + 8, scalePaint);

                    //Horizontal line .. Paint
                    canvas.drawLine((lastY * columnOffsets[g]), lastX * trendScaleFactors[g] + trendLineDist * p + 5, (lastY * columnOffsets[g]) + lastY * trendWd - 1, lastX * trendScaleFactors[g] + trendLineDist * p + 5, accentPaint);

                }
            }
        }

        // The header differs by layout only in its vertical offsets: 15 against 10 scaled pixels
        // for the text, and 0.92 against 0.89 of lastX for the arrow icons.
        if (layoutMode == 1) {
            // The icon and serial line appear only when isRecobro is set and FromTrendDataAct is
            // not; otherwise, when isRecobro is false, the viewer name is shown.
            if (AppVars.isRecobro) {
                if (!AppVars.FromTrendDataAct) {
                    canvas.drawBitmap(pdfTrendIconBitmap, leftMargin + 5 * displayScale, 1 * displayScale + lastX * 0.0f, iconPaint);
                    canvas.drawText("Device: Recobro " + AppVars.DEVICE_SERIAL, lastY * (leftMargin * 0.5f) * displayScale, 0 * lastX + 15 * displayScale, greyLargeTextPaint);
                }
            } else {
                canvas.drawText("Viewer:  Recobro " + AppVars.viewerDevName, lastY * (leftMargin * 0.5f) * displayScale, 0 * lastX + 15 * displayScale, greyLargeTextPaint);
            }
            // The rewind icon starts at the left edge of the trace, and the forward icon ends at
            // its right edge by subtracting its own width.
            canvas.drawBitmap(fastRewindBitmap, (int) (leftMargin * lastY), 0.92f * lastX, fillPaint2);
            canvas.drawBitmap(fastForwardBitmap, (int) ((leftMargin + trendWd) * lastY - fastForwardBitmap.getWidth()), 0.92f * lastX, axisPaint2);
        } else {
            if (AppVars.isRecobro) {
                if (!AppVars.FromTrendDataAct) {
                    canvas.drawBitmap(pdfTrendIconBitmap, leftMargin + 5 * displayScale, 1 * displayScale + lastX * 0.0f, iconPaint);
                    canvas.drawText("Device: Recobro " + AppVars.DEVICE_SERIAL, lastY * (leftMargin * 0.5f) * displayScale, 0 * lastX + 10 * displayScale, greyLargeTextPaint);
                }
            } else {
                canvas.drawText("Viewer: Recobro " + AppVars.viewerDevName, lastY * (leftMargin * 0.5f) * displayScale, 0 * lastX + 10 * displayScale, greyLargeTextPaint);
            }
            canvas.drawBitmap(fastRewindBitmap, (int) (leftMargin * lastY), 0.89f * lastX, fillPaint2);
            canvas.drawBitmap(fastForwardBitmap, (int) ((leftMargin + trendWd) * lastY - fastForwardBitmap.getWidth()), 0.89f * lastX, axisPaint2);
        }
    }

    /**
     * Flat table of label records, five ints each: index into trendCentrepdf, horizontal offset,
     * vertical offset, text size and alignment code. Record k starts at k * 5.
     * Label records of five ints each: text index into trendCentrepdf, x offset, y offset, text
     * size and alignment code.
     */
    public final int[] ecgWaveData;
    public String ifco2Text;
    public String ibpSystolicText;
    public boolean flagged;
    public String serialText;

    public String label4;
    public String label3;
    public String label1;
    public String label2;

    /**
     * Runs in AsyncTask order: onPreExecute on the UI thread, doInBackground on a worker, then
     * onPostExecute on the UI thread, which does not run once the task is cancelled. The outcome
     * travels mainly through AppVars static fields rather than the returned string.
     */
    public class CheckDeviceTask extends AsyncTask<String, Integer, String>{
        /**
         * response starts empty, so a failed request still reaches the parse step; new
         * JSONObject("") throws JSONException, which leaves SERVER_STATUS at whatever value it
         * held before.
         */
        public String response="", deviceSerial="";

        @Override
        public String doInBackground(String... params) {
            try {
                // The serial and a fixed "extra" field are sent as form fields; the reply text
                // from finish() becomes response.
                String strUrl = "https://api.example/single-room-chat/rest/extra/check_device_register?check_device_register";
                MultipartUtility multi = null;
                try {
                    multi = new MultipartUtility(strUrl, "UTF-8");
                    multi.addFormField("device_serial", deviceSerial);
                    multi.addFormField("extra", "extra");
                    response = multi.finish();
                }
                catch (IOException e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                    // cancel(true) marks the task cancelled so onPostExecute is skipped, but this
                    // method keeps running and still tries to parse the response below.
                    this.cancel(true);
                }
            } catch (NullPointerException e){
                // A NullPointerException raised while building or sending the request is handled
                // the same way as an IOException: it is logged and the task is cancelled.
                Crashlytics.logException(e);
                this.cancel(true);
            }
            try {
                Log.e("strResponse ", response );
                // Written on the worker thread and read later in onPostExecute, which AsyncTask
                // runs after this method returns.
                AppVars.SERVER_STATUS = checkResponse(response);
            } catch (JSONException e) {
                Crashlytics.logException(e);
                Log.e(getLogTag(), "JSONException "+e.toString());
            }
            return response;
        }

        /**
         * Status 1 copies the remaining time, validity and serial into AppVars, and status 0
         * copies the server message. Any other status changes no field but is still returned. A
         * missing key throws JSONException, and non-numeric time text makes Integer.parseInt throw
         * NumberFormatException, which the caller's JSONException handler does not catch.
         */
        public final int checkResponse(String jsonResponse) throws JSONException {
            JSONObject jsonObj = new JSONObject(jsonResponse);
            int numfound = jsonObj.getInt("status");
            if (numfound == 1) {
                String DaysLeft = jsonObj.getString("days_left");
                AppVars.DaysLeft = Integer.parseInt(DaysLeft);


                String MinutsLeft = jsonObj.getString("minute_left");
                AppVars.MinutsLeft = Integer.parseInt(MinutsLeft);

                String HourLeft = jsonObj.getString("hour_left");
                AppVars.HourLeft = Integer.parseInt(HourLeft);

                String SecondLeft = jsonObj.getString("second_left");
                AppVars.SecondLeft = Integer.parseInt(SecondLeft);

                String appValidity = jsonObj.getString("app_validity");
                AppVars.AppValidity = appValidity;

                // This local shadows the task's deviceSerial field, so the serial sent with the
                // request stays unchanged; only AppVars.DeviceSerial receives the server's value.
                String deviceSerial = jsonObj.getString("device_serial");
                AppVars.DeviceSerial = deviceSerial;

            } else if (numfound == 0) {
                String message = jsonObj.getString("msg");
                AppVars.SERVER_MSG = message;
            }
            // The raw status is returned, so a value other than 0 or 1 reaches the generic error
            // toast in onPostExecute.
            return numfound;

        }

        @Override
        public void onPreExecute() {
            // A new session manager is stored on the activity before the serial is read; this runs
            // on the UI thread before doInBackground uses deviceSerial, so the serial must already
            // be saved in the session.
            setSessionManager(Trends.this, new SessionManagment(Trends.this.context));
            deviceSerial = getSessionManager(Trends.this).getRecobroSerial();
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);

            if (AppVars.SERVER_STATUS == 1) {
                // Stores the server time first and then reads it back, so the off* fields hold
                // whatever the session manager returns after that store.
                getSessionManager(Trends.this).setServerTime(AppVars.MinutsLeft, AppVars.HourLeft, AppVars.DaysLeft);
                AppVars.offDaysLeft = getSessionManager(Trends.this).getDaysServer();
                AppVars.offMunutesLeft = getSessionManager(Trends.this).getMinuteServer();
                AppVars.offHourLeft = getSessionManager(Trends.this).getHourServer();
                Log.e(getLogTag(), "MinutFromServer-->" + AppVars.MinutsLeft + " HourLeft--> " + AppVars.HourLeft + " DaysLeft-->" + AppVars.DaysLeft);

                // The tiers overlap. DaysLeft 2 matches only this block, DaysLeft 1 only the next
                // one, and DaysLeft 0 or less matches both later blocks. For example, DaysLeft 2
                // with MinutsLeft 600 gives 600 % 300 == 0 and asks for the dialog, while
                // MinutsLeft 610 does not.
                if (AppVars.DaysLeft <= 2 && AppVars.DaysLeft > 1) {
                    Log.e(getLogTag(), "ReachHere--> day5to2");
                    if (AppVars.MinutsLeft % 300 == 0) {
                        if (!getRechargeDialog(Trends.this).isShowing()) {
                            callRechargeDialog();
                        }
                    }
                }

                // With DaysLeft 1 and MinutsLeft 40, 40 % 10 == 0 so the dialog is requested; at
                // 45 it is not. The isShowing check keeps a dialog that is already visible from
                // being opened again.
                if (AppVars.DaysLeft <= 1) {
                    Log.e(getLogTag(), "ReachHere--> day1");
                    if (AppVars.MinutsLeft % 10 == 0) {
                        Log.e(getLogTag(), "PerSecond--> Min" + AppVars.MinutsLeft);
                        if (!getRechargeDialog(Trends.this).isShowing()) {
                            callRechargeDialog();
                        }
                    }
                }

                if (AppVars.DaysLeft <= 0) {
                    Log.e(getLogTag(), "ReachHere--> day0");
                    // When DaysLeft is 0 or less, the previous block has already run. Because 5
                    // divides every multiple of 10, this check usually finds the dialog already
                    // showing.
                    if (AppVars.MinutsLeft % 5 == 0) {
                        Log.e(getLogTag(), "OpenCallRechargeDialog");
                        if (!getRechargeDialog(Trends.this).isShowing()) {
                            callRechargeDialog();
                        }
                    }

                    // Example: HourLeft 0 and MinutsLeft 3 set isHoursLeft. The expiry texts are
                    // written only when the dialog was not already showing, and the timer reads
                    // unpadded days:hours:minutes such as "0:0:3".
                    if (AppVars.HourLeft < 1 && AppVars.MinutsLeft < 5) {
                        Log.e(getLogTag(), "ReachHere--> hour1");
                        AppVars.isHoursLeft = true;
                        if (!getRechargeDialog(Trends.this).isShowing()) {
                            callRechargeDialog();
                            getTimeDetailText(Trends.this).setText(AppVars.DaysLeft + ":" + AppVars.HourLeft + ":" + AppVars.MinutsLeft);
                            getSessionText(Trends.this).setText("Pack expired.");
                            getOffPackText(Trends.this).setText("Your Remote Monitoring pack has been expired.Recharge now to resume your services. Otherwise your Services will be expire in begin shortly");
                        }
                    }
                }
                // no time left on the pack: end the session once past the cut-off time
                if (AppVars.DaysLeft <= 0 && AppVars.HourLeft <= 0) {
                    Log.e(getLogTag(), "ReachHere--> day0session-->");
                    AppVars.isHoursLeft = true;
                    try {
                        // currentDate is compared with the Date that dateFormat parses from
                        // "10:00". If the format rejects that text, a ParseException is only
                        // printed and the session is not expired.
                        if (currentDate.after(dateFormat.parse("10:00"))) {
                            callSessionExpire();
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            } else if (AppVars.SERVER_STATUS == 0) {
                // A status of 0 shows the server's own message that checkResponse stored.
                Toast.makeText(context, AppVars.SERVER_MSG, Toast.LENGTH_SHORT).show();
            } else {
                // Any status other than 0 or 1 ends here.
                Toast.makeText(context, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Holds the scale-list click handler and the two settings-dialog builders. Everything it
     * touches is activity state reached through Trends.this.
     *
     * Receives the chart's gestures and writes the resulting position, page and flags back into
     * the activity and AppVars.
     *
     * Custom gesture listener for identifying taps on the trend graph
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener
    {
        /**
         * Starts at -1 and is only read here, so the check checkedIndex < 5 in onDoubleTap always
         * passes.
         * Holds the loop index after each row scan. A value below 5 after the second scan means a
         * scale dialog was opened there.
         */
        public int checkedIndex = -1;

        // marks only the clicked scale as checked
        public AdapterView.OnItemClickListener scaleItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears every model up to the adapter's count and then checks the clicked one, so
                // exactly one scale stays checked; notifyDataSetChanged redraws the list with that
                // state.
                for (int index = 0; index < parent.getCount(); index++) {
                    scaleModels.get(index).setChecked(false);
                }
                // The chosen position is recorded on the activity before the models are redrawn,
                // so other code reading it sees the same index the list shows.
                setSelectedScaleIndex(Trends.this, position);
                scaleModels.get(position).setChecked(true);
                scaleAdapter.notifyDataSetChanged();
            }
        };

        /**
         * Builds a new dialog on every call and stores it through setPdfDialog, so getPdfDialog
         * always returns the latest one. The layout's NIBP card is hidden and its three value
         * labels are renamed BR, ETCO2 and ICO2. The checkbox references must be stored before the
         * preselect step, because the getters used there read them.
         */
        public final void showEtco2Dialog(){
            setPdfDialog(Trends.this, new Dialog(context, R.style.custom_dialog));
            getPdfDialog(Trends.this).setContentView(R.layout.dialog_ibp);
            getPdfDialog(Trends.this).setTitle("ETCO2 Settings");
            getPdfDialog(Trends.this).setCancelable(true);
            co2OkButton = (Button) getPdfDialog(Trends.this).findViewById(R.id.btn_scale_dialog_update);
            cancelCo2Button = (Button) getPdfDialog(Trends.this).findViewById(R.id.btn_scale_dialog_cancel);
            ((CardView) getPdfDialog(Trends.this).findViewById(R.id.cardNibp)).setVisibility(View.GONE);
            setNibpLabel(Trends.this, (TextView) getPdfDialog(Trends.this).findViewById(R.id.tv1));
            setSdmLabel(Trends.this, (TextView) getPdfDialog(Trends.this).findViewById(R.id.tv2));
            setBrLabel2(Trends.this, (TextView) getPdfDialog(Trends.this).findViewById(R.id.tv3));
            getFirstValueText(Trends.this).setText("BR");
            getSecondValueText(Trends.this).setText("ETCO2");
            getThirdValueText(Trends.this).setText("ICO2");
            setTempCheckBox(Trends.this, (CheckBox) getPdfDialog(Trends.this).findViewById(R.id.chk_ibp1));
            setIbpCheckBox(Trends.this, (CheckBox) getPdfDialog(Trends.this).findViewById(R.id.chk_ibp2));
            setHrCheckBox(Trends.this, (CheckBox) getPdfDialog(Trends.this).findViewById(R.id.chk_ibp3));

            // The mapping is BR to mode 0 and code 5, ETCO2 to mode 1 and code 6, and ICO2 to mode
            // 2 and code 7, the same one the listeners apply. BR hides the extra text and the
            // others show it. This runs before any listener is attached, so these setChecked calls
            // trigger none of them.
            if (LBL_Co2.equals("BR")) {
                getAlarmCheckBox(Trends.this).setChecked(true);
                getPulseCheckBox(Trends.this).setChecked(false);
                getBpCheckBox(Trends.this).setChecked(false);
                textHidden();
                AppVars.BrCo2Mode = 0;
                modeCodes.set(3, 5);
                getSessionManager(Trends.this).setCheckBRETCO2(0);
            }  else if (LBL_Co2.equals("ETCO2")) {
                    AppVars.BrCo2Mode = 1;
                    modeCodes.set(3, 6);
                    getSessionManager(Trends.this).setCheckBRETCO2(1);
                    getAlarmCheckBox(Trends.this).setChecked(false);
                    getPulseCheckBox(Trends.this).setChecked(true);
                    getBpCheckBox(Trends.this).setChecked(false);
                    textVisible();
            }
            else if (LBL_Co2.equals("ICO2")) {
                modeCodes.set(3, 7);
                AppVars.BrCo2Mode = 2;
                getSessionManager(Trends.this).setCheckBRETCO2(2);
                getAlarmCheckBox(Trends.this).setChecked(false);
                getPulseCheckBox(Trends.this).setChecked(false);
                getBpCheckBox(Trends.this).setChecked(true);
                textVisible();
            }

            // Checking a box writes its mode and unchecks the other two; their listeners then
            // receive false and do nothing, so there is no chain of calls. Unchecking the selected
            // box by hand leaves the mode and session value as they were.
            getAlarmCheckBox(Trends.this).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Setting a CompoundButton to the state it already has does not notify its
                    // listener again, so this call does not recurse.
                    getAlarmCheckBox(Trends.this).setChecked(isChecked);
                    if (isChecked) {
                        AppVars.BrCo2Mode = 0;
                        modeCodes.set(3, 5);
                        getSessionManager(Trends.this).setCheckBRETCO2(0);
                        getPulseCheckBox(Trends.this).setChecked(false);
                        getBpCheckBox(Trends.this).setChecked(false);
                    }
                }
            });

            // Same pattern as above for mode 1 and code 6; the visibility set by textHidden or
            // textVisible is not changed when the choice changes here.
            getPulseCheckBox(Trends.this).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        getPulseCheckBox(Trends.this).setChecked(isChecked);
                        if (isChecked) {
                            AppVars.BrCo2Mode = 1;
                            modeCodes.set(3, 6);
                            getSessionManager(Trends.this).setCheckBRETCO2(1);
                            getAlarmCheckBox(Trends.this).setChecked(false);
                            getBpCheckBox(Trends.this).setChecked(false);
                        }

                        }
                    });

            // Same pattern for mode 2 and code 7.
            getBpCheckBox(Trends.this).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        getBpCheckBox(Trends.this).setChecked(isChecked);
                        if (isChecked) {
                            AppVars.BrCo2Mode = 2;
                                modeCodes.set(3, 7);
                                getSessionManager(Trends.this).setCheckBRETCO2(2);
                                getAlarmCheckBox(Trends.this).setChecked(false);
                                getPulseCheckBox(Trends.this).setChecked(false);

                        }
                        }
                    });
            // Both buttons are handled by the activity's onClick rather than by listeners local to
            // this dialog.
            co2OkButton.setOnClickListener(Trends.this);
            cancelCo2Button.setOnClickListener(Trends.this);

            // make the dialog's title divider transparent
            int dividerID = getPdfDialog(Trends.this).getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = getPdfDialog(Trends.this).findViewById(dividerID);
            divider.setBackgroundColor(getResources().getColor(R.color.transparent));
            // show() comes last so the dialog appears with its preselection and listeners already
            // in place.
            getPdfDialog(Trends.this).show();
        }

        /**
         * Follows the ETCO2 dialog's pattern with four boxes that drive modeCodes index 2: IBP1
         * gives 8, IBP2 gives 9, IBP3 gives 10, and NiBP also gives 10. The session value is 1, 2,
         * 3 or 0 respectively, and nibpValue is 301 for any IBP choice and 0 for NiBP.
         */
        public final void showBpDialog(){
            setBpDialog(Trends.this, new Dialog(context, R.style.custom_dialog));
            getBpDialog(Trends.this).setContentView(R.layout.dialog_ibp);
            getBpDialog(Trends.this).setTitle("BP Settings");
            getBpDialog(Trends.this).setCancelable(true);
            bpUpdateButton = (Button) getBpDialog(Trends.this).findViewById(R.id.btn_scale_dialog_update);
            applyButton = (Button) getBpDialog(Trends.this).findViewById(R.id.btn_scale_dialog_cancel);
            setSpo2CheckBox(Trends.this, (CheckBox) getBpDialog(Trends.this).findViewById(R.id.chk_ibp1));
            setSdmCheckBox(Trends.this, (CheckBox) getBpDialog(Trends.this).findViewById(R.id.chk_ibp2));
            setBrCheckBox(Trends.this, (CheckBox) getBpDialog(Trends.this).findViewById(R.id.chk_ibp3));
            setCo2CheckBox(Trends.this, (CheckBox) getBpDialog(Trends.this).findViewById(R.id.chk_nibp));
            // Preselection happens before the listeners are attached below, so these setChecked
            // calls only set the boxes and run no listener code.
            if (IBP_LBL.equals("IBP1")) {

                    modeCodes.set(2, 8);

                    nibpValue = 301;
                    getEcgCheckBox(Trends.this).setChecked(true);
                    getSpo2CheckBox(Trends.this).setChecked(false);
                    getTempCheckBox(Trends.this).setChecked(false);
                    getNiBpCheckBox(Trends.this).setChecked(false);
                    getSessionManager(Trends.this).setCheckNibpIbpValue(1);

            } else if (IBP_LBL.equals("IBP2")) {
                    modeCodes.set(2, 9);
                    nibpValue = 301;
                    getEcgCheckBox(Trends.this).setChecked(false);
                    getSpo2CheckBox(Trends.this).setChecked(true);
                    getTempCheckBox(Trends.this).setChecked(false);
                    getNiBpCheckBox(Trends.this).setChecked(false);
                    getSessionManager(Trends.this).setCheckNibpIbpValue(2);

            } else if (IBP_LBL.equals("IBP3")) {
                    modeCodes.set(2, 10);
                    nibpValue = 301;
                    getSessionManager(Trends.this).setCheckNibpIbpValue(3);
                    getEcgCheckBox(Trends.this).setChecked(false);
                    getSpo2CheckBox(Trends.this).setChecked(false);
                    getTempCheckBox(Trends.this).setChecked(true);
                    getNiBpCheckBox(Trends.this).setChecked(false);

            }else if (IBP_LBL.equals("NiBP")) {
                // NiBP shares code 10 with IBP3; only nibpValue (0 rather than 301) and the
                // session value (0 rather than 3) tell the two apart.
                modeCodes.set(2, 10);
                         nibpValue = 0;
                    getSessionManager(Trends.this).setCheckNibpIbpValue(0);
                    getEcgCheckBox(Trends.this).setChecked(false);
                    getSpo2CheckBox(Trends.this).setChecked(false);
                    getTempCheckBox(Trends.this).setChecked(false);
                    getNiBpCheckBox(Trends.this).setChecked(true);

        }

            // Checking one box writes its code, nibpValue and session value, and unchecks the
            // other three, whose listeners then do nothing because they receive false.
            getEcgCheckBox(Trends.this).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    getEcgCheckBox(Trends.this).setChecked(isChecked);
                    if (isChecked) {
                        modeCodes.set(2, 8);
                        nibpValue = 301;
                        getSessionManager(Trends.this).setCheckNibpIbpValue(1);
                        getSpo2CheckBox(Trends.this).setChecked(false);
                        getTempCheckBox(Trends.this).setChecked(false);
                        getNiBpCheckBox(Trends.this).setChecked(false);

                    }
                }
            });

            getSpo2CheckBox(Trends.this).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    getSpo2CheckBox(Trends.this).setChecked(isChecked);
                    if (isChecked) {
                        modeCodes.set(2, 9);
                        nibpValue = 301;
                        getSessionManager(Trends.this).setCheckNibpIbpValue(2);
                        getEcgCheckBox(Trends.this).setChecked(false);
                        getTempCheckBox(Trends.this).setChecked(false);
                        getNiBpCheckBox(Trends.this).setChecked(false);
                    }
                }
            });

            getTempCheckBox(Trends.this).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    getTempCheckBox(Trends.this).setChecked(isChecked);
                    if (isChecked) {
                        modeCodes.set(2, 10);
                        nibpValue = 301;
                        getSessionManager(Trends.this).setCheckNibpIbpValue(3);
                        getEcgCheckBox(Trends.this).setChecked(false);
                        getSpo2CheckBox(Trends.this).setChecked(false);
                        getNiBpCheckBox(Trends.this).setChecked(false);
                    }
                }
            });

            // Only this listener calls setHold(true). The IBP listeners do not reset it, and
            // preselecting NiBP when the dialog opens does not call it either.
            getNiBpCheckBox(Trends.this).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    getNiBpCheckBox(Trends.this).setChecked(isChecked);
                    if (isChecked) {
                        setHold(Trends.this, true);
                        modeCodes.set(2, 10);
                        nibpValue = 0;
                        getSessionManager(Trends.this).setCheckNibpIbpValue(0);
                        getEcgCheckBox(Trends.this).setChecked(false);
                        getSpo2CheckBox(Trends.this).setChecked(false);
                        getTempCheckBox(Trends.this).setChecked(false);
                    }
                }
            });

            // As in the ETCO2 dialog, both buttons are handled by the activity's onClick.
            bpUpdateButton.setOnClickListener(Trends.this);
            applyButton.setOnClickListener(Trends.this);

            // make the dialog's title divider transparent
            int dividerID = getBpDialog(Trends.this).getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = getBpDialog(Trends.this).findViewById(dividerID);
            divider.setBackgroundColor(getResources().getColor(R.color.transparent));
            // Shown only after the preselection and all four listeners are in place.
            getBpDialog(Trends.this).show();
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            float res;
            int densityDpi = context.getResources()
                    .getDisplayMetrics().densityDpi;
            Log.e(getLogTag(), "MaxDrawX-->" + maxDrawX);
            // The result is only logged: with maxDrawX 1440 and chartLeft 0 it gives 4.0.
            res = (float) (maxDrawX - chartLeft) / 360;

            Log.e(getLogTag(), "res--> " + res + " MaxX--> " + maxDrawX+" MinX--> "+chartLeft);
            // Only gestures that start inside this vertical band move the chart; others do nothing
            // but are still consumed by returning true.
            if (e1.getY() > getK3Value(Trends.this) && e1.getY() < getL3Value(Trends.this)) {
                hasData = false;
                AppVars.GestureEvent = 1;
                float touchStartX = e1.getX(), touchEndX = e2.getX();
                // Android's distanceX is the previous x minus the current x, so a drag to the
                // right subtracts a negative value. For example, position 500 with distanceX -12
                // gives d = 512.
                int d = getJ3Value(Trends.this) - Math.round(distanceX);
                // Rightward drag: a position already past maxDrawX snaps back. Otherwise d is
                // accepted only inside the drag span widened by one step on each side, e.g. start
                // 300, end 520, step 12 gives 288..532, which accepts 512.
                if (touchStartX < touchEndX) {
                    int left = Math.round(touchStartX) - Math.abs(Math.round(distanceX));
                    int right = Math.round(touchEndX) + Math.abs(Math.round(distanceX));
                    if (getJ3Value(Trends.this) > maxDrawX) {
                        setStartIndex(Trends.this, maxDrawX);
                    } else if (d > left && d < right) {
                        setStartIndex(Trends.this, d);
                    }
                } else if (touchStartX > touchEndX) {
                    int left = Math.round(touchEndX) - Math.abs(Math.round(distanceX));
                    int right = Math.round(touchStartX) + Math.abs(Math.round(distanceX));
                    if (getJ3Value(Trends.this) < chartLeft) {
                        setStartIndex(Trends.this, chartLeft);
                    } else if (d > left && d < right) {
                        setStartIndex(Trends.this, d);
                    }
                }
                // This last clamp runs whichever branch was taken, so the position always ends
                // within chartLeft..maxDrawX.
                if (getJ3Value(Trends.this) > maxDrawX) {
                    setStartIndex(Trends.this, maxDrawX);
                }
                if (getJ3Value(Trends.this) < chartLeft) {
                    setStartIndex(Trends.this, chartLeft);
                }
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // While PDF work is flagged the fling is refused with a message; returning false
            // leaves it unhandled.
            if (AppVars.RecobroCheckRunningPdf) {
                Toast.makeText(context, "Pdf Work in process, please wait until the current program is finished ", Toast.LENGTH_LONG).show();
                return false;
            }

            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();

                Log.e(getLogTag(), " onFlingIN " + isRunning(Trends.this));

                // The fling must be mostly horizontal, cover more pixels than getMaxSamplesPerPage
                // returns, and be faster than getScreenWidth returns per second.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > (getMaxSamplesPerPage(Trends.this)) && Math.abs(velocityX) > getScreenWidth(Trends.this)) {
                        if (diffX > 0) {
                            Log.e(getLogTag(), " onFling " + isRunning(Trends.this));
                            // The timers are stopped and the retry count reset, so no scheduled
                            // work keeps running for the activity being finished.
                            if (commandTimer != null) {
                                commandTimer.cancel();
                                commandTimer.purge();
                            }
                            setRetryCount(Trends.this, 0);
                            finish();
                            if (Trends.this.refreshTimer != null) {
                                Trends.this.refreshTimer.purge();
                                Trends.this.refreshTimer.cancel();
                            }
                            if (createPdfFile != null)
                                createPdfFile.cancel(true);
                            if (createCurrentPdfFile != null)
                                createCurrentPdfFile.cancel(true);
                            finish();

                        } else {
                            // A leftward fling only logs.
                            Log.e(getLogTag(), " onFling_else" + isRunning(Trends.this));
                        }
                    }
                }
            } catch (Exception exception) {
                // Any exception while closing is reported to Crashlytics, and the gesture counts
                // as unhandled.
                Crashlytics.logException(exception);
                exception.printStackTrace();
                return false;
            }

            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // The tap point is stored first, even when the page controls are then skipped.
            setOffsetX(Trends.this, e.getX());
            setOffsetY(Trends.this, e.getY());
            AppVars.GestureEvent = 1;
            boolean isDblTap = false;
            // When the samples beyond maxDrawX exceed getRangeScale, the tap only records the
            // offsets and flags the gesture; paging and the filter update are skipped.
            if ((getNumberOfSamples(Trends.this) - maxDrawX) > getRangeScale(Trends.this) && checkedIndex < 5) {
                isDblTap = true;
            }
            if (!isDblTap) {
                AppVars.GestureEvent = 1;
                // Both control rectangles start at 92% of getRespCount and are sized by their
                // bitmaps. With 1000 samples, columnOffsets[0] 0.05 and trendWd 0.9, the forward
                // one ends at x 950 and, for a 40-pixel bitmap, starts at 910.
                RectF forwardAxisPaint = new RectF((int) (getNumberOfSamples(Trends.this) * (columnOffsets[0] + trendWd)) - getC5Bitmap(Trends.this).getWidth(), (int) (getRespCount(Trends.this) * 0.92F), (int) (getNumberOfSamples(Trends.this) * (columnOffsets[0] + trendWd)), (int) (getRespCount(Trends.this) * 0.92F + getC5Bitmap(Trends.this).getHeight()));
                RectF rewindSpo2AxisPaint = new RectF((int) (getNumberOfSamples(Trends.this) * columnOffsets[0]), (int) (getRespCount(Trends.this) * 0.92F), (int) (getNumberOfSamples(Trends.this) * columnOffsets[0] + getB5Bitmap(Trends.this).getWidth()), (int) (getRespCount(Trends.this) * 0.92F + getB5Bitmap(Trends.this).getHeight()));
                // The hit test uses the values from getRangeScale and getI3Offset as the point,
                // not the coordinates of e.
                if (rewindSpo2AxisPaint.contains(getRangeScale(Trends.this), getI3Offset(Trends.this))) {
                    if(AppVars.isRecobro) {
                        Log.e(getLogTag(), "Viewer--> PagNumTotal--> isRecobro-->" + AppVars.pagNumTotal);
                        // With TrendFileSize 201600, a is 2.0, so when nothing is loading the page
                        // becomes pagNumTotal + 1. Below 1, or while loading, it stays at
                        // pagNumTotal.
                        float a = (float) (AppVars.TrendFileSize / 100800.0);

                        Log.e(getLogTag(), "size->isRecobro totalPage" + a + " PagNumb" + AppVars.pageNum + " pagNumTotal-->" + AppVars.pagNumTotal);
                        if (a >= 1 && !AppVars.showLoading) {

                            AppVars.pageNum = AppVars.pagNumTotal+1;
                            AppVars.numberCountPages = AppVars.pageNum;

                        } else {
                            AppVars.pageNum = AppVars.pagNumTotal;
                            AppVars.numberCountPages = AppVars.pageNum;
                        }
                        Log.e(getLogTag(), "Viewer--> NumberPageCount--> pageNum-->" + AppVars.pageNum + " numberCountPages-->" + AppVars.numberCountPages + " PageNumTotal-->" + AppVars.pagNumTotal);
                        resetTrendBuffers();

                        resolver.getRecobroTrend(AppVars.pageNum,false);
                        AppVars.TrendNA = 1;
                    }
                    else {
                        // Here a is only logged; the page choice depends on MaxTrPageNum,
                        // showLoading and getPdfReady.
                        float a = (float) (AppVars.TrendFileSize / 100800.0);
                        Log.e(getLogTag(), "Viewer--> PagNumTotal-->" + AppVars.pagNumTotal + " a" + a);
                        if (AppVars.pageNum < AppVars.MaxTrPageNum && !AppVars.showLoading){
                            AppVars.pageNum =AppVars.pagNumTotal;
                            Log.e(getLogTag(), "Viewer--> rewind-->"+ AppVars.pageNum +" pagNumTotal-->"+AppVars.pagNumTotal+" showLoading-->"+AppVars.showLoading);

                            // A request goes out only for a page above 0 while nothing is loading
                            // and getPdfReady holds. Otherwise pageNum keeps pagNumTotal and no
                            // buffers are reallocated.
                            if (AppVars.pageNum > 0 && !AppVars.showLoading && Trends.getPdfReady()) {
                                AppVars.pageNum = AppVars.pagNumTotal;
                                AppVars.numberCountPages = AppVars.pageNum;
                                AppVars.TrendNA = 1;

                                resetTrendBuffers();
                                sendTrendData();
                                Toast.makeText(context, "Data not found", Toast.LENGTH_SHORT).show();

                            }
                            }
                    }

                    Log.e(getLogTag(), "Viewer--> PageNumber--> Double Up " + AppVars.pageNum + " TrendMax--> " + AppVars.MaxTrPageNum);

                } else if (forwardAxisPaint.contains(getRangeScale(Trends.this), getI3Offset(Trends.this))) {
                    // Forward jumps straight to page 0, and only from a later page while nothing
                    // is loading.
                    if (AppVars.isRecobro) {
                        if (AppVars.pageNum > 0 && !AppVars.showLoading ) {
                            AppVars.pageNum = 0;
                            AppVars.numberCountPages = AppVars.pageNum;


                            resetTrendBuffers();
                            resolver.getRecobroTrend(AppVars.pageNum,false);
                        }
                    } else {

                        Log.e(getLogTag(), "Viewer--> forword-->"+ AppVars.pageNum +" showLoading-->"+AppVars.showLoading);



                        if (AppVars.pageNum > 0 && !AppVars.showLoading && Trends.getPdfReady()) {
                            AppVars.pageNum = 0;
                            AppVars.numberCountPages = AppVars.pageNum;
                            // Leaving the trend through forward also resets MaxTrPageNum to 126.
                            AppVars.MaxTrPageNum = 126;

                            resetTrendBuffers();
                            sendTrendData();
                        }
                    }


                    Log.e(getLogTag(), "Viewer--> PageNumber--> Double Dn " + AppVars.pageNum + " TrendMax--> " + AppVars.MaxTrPageNum);
                    // Reaching page 0 starts the timer through setTimer; any other page cancels
                    // pageTimer instead.
                    if (AppVars.pageNum == 0) {
                        axisPaint2.setColorFilter(disabledFilter);
                        setTimer();

                    } else if (Trends.this.pageTimer != null) {
                        pageTimer.cancel();
                        pageTimer.purge();
                    }
                }
                // Runs after every handled tap, hit or not, so the axis filter always matches the
                // current pageNum.
                if (AppVars.pageNum == 0) {
                    axisPaint2.setColorFilter(disabledFilter);
                } else
                    axisPaint2.setColorFilter(colorFilter);
            }
            return true;
        }

        public final void showTempSettingsDialog() {
            // Each call replaces the stored dialog with a new one, so the lookups below always
            // refer to the dialog about to be shown.
            setDialogP(Trends.this, new Dialog(context, R.style.custom_dialog));
            getPendingDialog(Trends.this).setContentView(R.layout.dialog_ibp);
            getPendingDialog(Trends.this).setTitle("Temperature Settings");

            getPendingDialog(Trends.this).setCancelable(true);

            CardView card3 = (CardView) getPendingDialog(Trends.this).findViewById(R.id.cardNibp);
            closeButton = (Button) getPendingDialog(Trends.this).findViewById(R.id.btn_scale_dialog_update);
            cancelButton = (Button) getPendingDialog(Trends.this).findViewById(R.id.btn_scale_dialog_cancel);


            LinearLayout LL3 = (LinearLayout) getPendingDialog(Trends.this).findViewById(R.id.lin3);
            // The third row of the shared layout is hidden because only three choices are offered.
            LL3.setVisibility(View.GONE);

            setHrLabel(Trends.this, (TextView) getPendingDialog(Trends.this).findViewById(R.id.tv1));
            setSpo2Label(Trends.this, (TextView) getPendingDialog(Trends.this).findViewById(R.id.tv2));
            setIbpLabel(Trends.this, (TextView) getPendingDialog(Trends.this).findViewById(R.id.tv3));
            getStatusText(Trends.this).setText("T1/T2");
            getSubtitleText(Trends.this).setText("T1");
            getDetailText(Trends.this).setText("T2");
            setLineCheckBox(Trends.this, (CheckBox) getPendingDialog(Trends.this).findViewById(R.id.chk_ibp1));
            setPdfCheckBox(Trends.this, (CheckBox) getPendingDialog(Trends.this).findViewById(R.id.chk_ibp2));
            setNibpCheckBox(Trends.this, (CheckBox) getPendingDialog(Trends.this).findViewById(R.id.chk_nibp));
            // Preselection runs before the listeners are attached, so it does not fire them. Any
            // other label value leaves the boxes and AppVars.TempCh unchanged.
            if (LBL_Temp.equals("T1")) {
                getIbpCheckBox(Trends.this).setChecked(true);
                getNiBpCheckBox(Trends.this).setChecked(false);
                getTempCheckBox2(Trends.this).setChecked(false);
                AppVars.TempCh = 0;
                textTemp1();
            } else if (LBL_Temp.equals("T2")) {
                getIbpCheckBox(Trends.this).setChecked(false);
                getTempCheckBox2(Trends.this).setChecked(false);
                getNiBpCheckBox(Trends.this).setChecked(true);
                AppVars.TempCh = 1;
                textTemp2();
            } else if (LBL_Temp.equals("T1/T2")) {
                getNiBpCheckBox(Trends.this).setChecked(false);
                getIbpCheckBox(Trends.this).setChecked(false);
                getTempCheckBox2(Trends.this).setChecked(true);
                AppVars.TempCh = 2;
                textTemp12();
            }

            // Checking one box clears the other two, whose listeners then receive false and change
            // nothing. Unchecking the only checked box leaves none selected, and TempCh keeps its
            // last value.
            getIbpCheckBox(Trends.this).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    getIbpCheckBox(Trends.this).setChecked(isChecked);
                    if (isChecked) {

                        AppVars.TempCh = 0;
                        getNiBpCheckBox(Trends.this).setChecked(false);
                        getTempCheckBox2(Trends.this).setChecked(false);
                        // The T1 and T1/T2 choices are stored through setTEMP as soon as they are
                        // checked.
                        getSessionManager(Trends.this).setTEMP(AppVars.TempCh);
                        textTemp1();
                    }
                }
            });

            getNiBpCheckBox(Trends.this).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    getNiBpCheckBox(Trends.this).setChecked(isChecked);
                    if (isChecked) {
                        AppVars.TempCh = 1;

                        getIbpCheckBox(Trends.this).setChecked(false);
                        getTempCheckBox2(Trends.this).setChecked(false);
                        textTemp2();
                    }
                }
            });

            getTempCheckBox2(Trends.this).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    getTempCheckBox2(Trends.this).setChecked(isChecked);
                    if (isChecked) {
                        AppVars.TempCh = 2;

                        getSessionManager(Trends.this).setTEMP(AppVars.TempCh);
                        getNiBpCheckBox(Trends.this).setChecked(false);
                        getIbpCheckBox(Trends.this).setChecked(false);
                        textTemp12();
                    }
                }
            });

            // Both buttons are handled by the activity's own onClick.
            closeButton.setOnClickListener(Trends.this);
            cancelButton.setOnClickListener(Trends.this);

            int color2 = getPendingDialog(Trends.this).getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
            // The title divider does not exist in every dialog theme
            View titleDivider = getPendingDialog(Trends.this).findViewById(color2);
            if (titleDivider != null) {
                // The divider is made transparent so no line shows under the dialog title.
                titleDivider.setBackgroundColor(getResources().getColor(R.color.transparent));
            }
            getPendingDialog(Trends.this).show();
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // The tap position is stored on the activity before any of the row tests below run.
            setOffsetX(Trends.this, e.getX());
            setOffsetY(Trends.this, e.getY());
            // a tap right of a wave row opens the scale settings of that wave
            for (checkedIndex = 0; checkedIndex < 5; ++checkedIndex) {
                // Row bounds scale fractions into pixels. With factor 0.2, height 0.15 and
                // getRespCount 1000, the row spans y 200 to 350. With offset 0.05, width 0.8 and
                // 1200 samples, the column's right edge is 0.85 × 1200 − 1 = 1019.
                float rowTop = trendScaleFactors[checkedIndex] * getRespCount(Trends.this);
                float rowBottom = (trendScaleFactors[checkedIndex] + trendBarHeights[checkedIndex]) * getRespCount(Trends.this);
                float columnRight = (columnOffsets[checkedIndex] + trendBarWidths[checkedIndex]) * getNumberOfSamples(Trends.this) - 1.0F;
                // The tap must be right of the row's column and strictly inside its vertical band,
                // so taps on a boundary hit no row.
                if (getRangeScale(Trends.this) > columnRight && getTapY(Trends.this) > rowTop && getTapY(Trends.this) < rowBottom) {
                    setTrendHeight(Trends.this, checkedIndex);
                    // A scale dialog that is already showing blocks a second one. The loop breaks
                    // only after a dialog opens, so while one is showing the later rows are still
                    // tested.
                    if (!getScaleDialog(Trends.this).isShowing()) {
                        if (checkedIndex == 0) {
                            showScaleDialog(checkedIndex, "HR Wave Settings");
                        } else if (checkedIndex == 1) {
                            showScaleDialog(checkedIndex, "SPO2 Wave Settings");
                        } else if (checkedIndex == 2) {
                            showScaleDialog(checkedIndex, "BP Wave Settings");
                        } else if (checkedIndex == 3) {
                            showScaleDialog(checkedIndex, "ETCO2 Wave Settings");
                        } else if (checkedIndex == 4) {
                            showScaleDialog(checkedIndex, "Temp Wave Settings");
                        }
                        break;
                    }
                }
            }

            // Taps at or beyond this x skip the row scan and count as unhandled, which sends them
            // to the paging checks.
            int limitX = getNumberOfSamples(Trends.this) - maxDrawX;
            boolean handled;
            if (getRangeScale(Trends.this) < limitX) {
                for (checkedIndex = 0; checkedIndex < 5; ++checkedIndex) {
                    float rowTop = trendScaleFactors[checkedIndex] * getRespCount(Trends.this);
                    float rowBottom = (trendScaleFactors[checkedIndex] + trendBarHeights[checkedIndex]) * getRespCount(Trends.this);
                    float columnRight = (columnOffsets[checkedIndex] + trendBarWidths[checkedIndex]) * getNumberOfSamples(Trends.this) - 1.0F;
                    if (getRangeScale(Trends.this) > columnRight && getTapY(Trends.this) > rowTop && getTapY(Trends.this) < rowBottom) {
                        setTrendHeight(Trends.this, checkedIndex);
                        if (!getScaleDialog(Trends.this).isShowing()) {
                            if (checkedIndex == 0) {
                                showScaleDialog(checkedIndex, "HR Wave Settings");
                            } else if (checkedIndex == 1) {
                                showScaleDialog(checkedIndex, "SPO2 Wave Settings");
                            } else if (checkedIndex == 2) {
                                showScaleDialog(checkedIndex, "BP Wave Settings");
                            } else if (checkedIndex == 3) {
                                showScaleDialog(checkedIndex, "ETCO2 Wave Settings");
                            } else if (checkedIndex == 4) {
                                showScaleDialog(checkedIndex, "TEMP Wave Settings");
                            }
                            break;
                        }
                    }

                    float labelTop = trendScaleFactors[checkedIndex] * getRespCount(Trends.this);
                    float labelBottom = (trendScaleFactors[checkedIndex] + trendBarHeights[checkedIndex]) * getRespCount(Trends.this);
                    // Only for row 0 in Recobro mode: a tap above the scaled top of the row starts
                    // PDF work. That needs storage permission, no PDF job already running, and no
                    // session-expired dialog on screen; each failed condition shows its own toast.
                    if (getTapY(Trends.this) < getGraphScaleX() * labelTop && checkedIndex == 0 && AppVars.isRecobro) {
                        if (isStoragePermissionGranted()) {
                            if (!AppVars.RecobroCheckRunningPdf) {
                                if (!getSessionExpiredDialog(Trends.this).isShowing()) {
                                    attachContext(Trends.this, context);
                                }
                            } else {
                                Toast.makeText(context, "Pdf Work in process, please wait until the current program is finished ", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(context, "Please Allow Storage Permission", Toast.LENGTH_LONG).show();
                        }
                    }

                    // Any tap inside a row's vertical band, whatever its x, runs that row's
                    // action: BP clears the buffers, ETCO2 and Temp open their dialogs. HR and
                    // SPO2 have no action here.
                    if (getTapY(Trends.this) > labelTop && getTapY(Trends.this) < labelBottom) {
                        if (checkedIndex == 2) {
                            resetTrendBuffers();
                        } else if (checkedIndex == 3) {
                            showEtco2Dialog();
                        } else if (checkedIndex == 4) {
                            showTempSettingsDialog();
                        }
                    }
                }

                // handled depends only on the second scan. The first scan can open a dialog and
                // still let the tap fall through to paging.
                handled = checkedIndex < 5;
            } else {
                handled = false;
            }

            if (!handled) {
                // Every unhandled tap sets the shared gesture flag, whether or not it lands on a
                // page button.
                AppVars.GestureEvent = 1;
                // The page-up area starts at the graph's left edge at 92% of the height and is the
                // size of the page-up bitmap. The page-down area ends at the graph's right edge
                // and reaches left by the page-down bitmap's width.
                RectF upRect = new RectF((int) (columnOffsets[0] * getNumberOfSamples(Trends.this)), (int) (getRespCount(Trends.this) * 0.92F), (int) (columnOffsets[0] * getNumberOfSamples(Trends.this) + getPageUpBitmap(Trends.this).getWidth()), (int) (getRespCount(Trends.this) * 0.92F + getPageUpBitmap(Trends.this).getHeight()));
                RectF downRect = new RectF((int) ((columnOffsets[0] + trendWd) * getNumberOfSamples(Trends.this)) - getPageDownBitmap(Trends.this).getWidth(), (int) (getRespCount(Trends.this) * 0.92F), (int) ((columnOffsets[0] + trendWd) * getNumberOfSamples(Trends.this)), (int) (getRespCount(Trends.this) * 0.92F + getPageDownBitmap(Trends.this).getHeight()));
                if (upRect.contains(getRangeScale(Trends.this), getTapY(Trends.this))) {
                    if (AppVars.isRecobro) {
                        // In Recobro mode the page limit comes from the file size. With
                        // TrendFileSize 302400 the quotient is 3.0, so page 1 may advance to 2,
                        // but page 2 may not, because 3 is not greater than 3.
                        if ((float) ((double) AppVars.TrendFileSize / 100800.0D) > (float) (AppVars.pageNum + 1) && !AppVars.showLoading) {
                            // The page counter changes before the request, so the request is made
                            // for the new page.
                            ++AppVars.pageNum;
                            AppVars.numberCountPages = AppVars.pageNum;
                            resetTrendBuffers();
                            resolver.getRecobroTrend(AppVars.pageNum, false);
                        } else {
                            AppVars.TrendNA = 1;
                            Toast.makeText(context, "Data not found", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Log.e(getLogTag(), "PagNumTotal--> onSingleTap-->" + AppVars.pagNumTotal);
                        // Outside Recobro mode, MaxTrPageNum caps paging up. When getPdfReady
                        // returns false nothing changes and no message appears.
                        if (AppVars.pageNum < AppVars.MaxTrPageNum && !AppVars.showLoading) {
                            if (getPdfReady()) {
                                ++AppVars.pageNum;
                                AppVars.numberCountPages = AppVars.pageNum;
                                resetTrendBuffers();
                                sendTrendData();
                            }
                        } else {
                            // While loading, a refused page-up stays silent.
                            if (!AppVars.showLoading) {
                                AppVars.TrendNA = 1;
                                Toast.makeText(context, "Data not found", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    Log.e(getLogTag(), "PageNumber--> Up " + AppVars.pageNum + " TrendMax--> " + AppVars.MaxTrPageNum);
                } else if (downRect.contains(getRangeScale(Trends.this), getTapY(Trends.this))) {
                    if (AppVars.isRecobro) {
                        // Paging down stops at page 0 in both modes, and in Recobro mode there is
                        // no message at the floor.
                        if (AppVars.pageNum > 0 && !AppVars.showLoading) {
                            --AppVars.pageNum;
                            AppVars.numberCountPages = AppVars.pageNum;
                            resetTrendBuffers();
                            resolver.getRecobroTrend(AppVars.pageNum, false);
                        }
                    } else {
                        if (AppVars.pageNum > 0 && !AppVars.showLoading && getPdfReady()) {
                            --AppVars.pageNum;
                            AppVars.numberCountPages = AppVars.pageNum;
                            // Each non-Recobro page-down sets the upper page cap back to 126.
                            AppVars.MaxTrPageNum = 126;
                            resetTrendBuffers();
                            sendTrendData();
                        }
                    }
                    Log.e(getLogTag(), "PageNumber--> Dn " + AppVars.pageNum + " TrendMax--> " + AppVars.MaxTrPageNum);
                    // Reaching page 0 dims the button paint and starts setTimer; any other page
                    // stops pageTimer. The null check covers the case where the timer was never
                    // created.
                    if (AppVars.pageNum == 0) {
                        axisPaint2.setColorFilter(disabledFilter);
                        setTimer();
                    } else {
                        if (pageTimer != null) {
                            pageTimer.cancel();
                            pageTimer.purge();
                        }
                    }
                }
                // The filter is applied again after either branch, so it also matches the page
                // when the tap missed both buttons.
                if (AppVars.pageNum == 0) {
                    axisPaint2.setColorFilter(disabledFilter);
                } else {

                    axisPaint2.setColorFilter(colorFilter);
                }
            }

            // Every single tap is reported as consumed.
            return true;
        }

        @Override
        public boolean onDown(MotionEvent event) {
            // Returning true from onDown is required; if it returned false, GestureDetector would
            // drop the rest of the gesture and onSingleTapConfirmed would never fire.
            return true;
        }

        public void showTimeTrendData() {
            // A new time dialog is built on every call and saved on the activity, and its labels
            // are looked up from that dialog's layout.
            setTimeDialog(Trends.this, new Dialog(context, R.style.custom_dialog));
            getTimeDialog(Trends.this).setContentView(R.layout.time_trend_dialog);
            getTimeDialog(Trends.this).setTitle("Time Selector");
            getTimeDialog(Trends.this).setCancelable(true);
            setTimePicker(Trends.this, (TimePicker) getTimeDialog(Trends.this).findViewById(R.id.time_trend_picker));
            setTitleLabel(Trends.this, (TextView) getTimeDialog(Trends.this).findViewById(R.id.txtDate));
            setTimeStampLabel(Trends.this, (TextView) getTimeDialog(Trends.this).findViewById(R.id.txtDate1));
            setDateLabel(Trends.this, (TextView) getTimeDialog(Trends.this).findViewById(R.id.txtDate2));
            setCo2Label(Trends.this, (TextView) getTimeDialog(Trends.this).findViewById(R.id.txtDate3));
            setTempLabel(Trends.this, (TextView) getTimeDialog(Trends.this).findViewById(R.id.txtStartDate));
            setBrLabel(Trends.this, (TextView)getTimeDialog(Trends.this).findViewById(R.id.txtEndDate));

            // Labels show the DATE_SCALE limits and the stored trend day, and three of them are
            // coloured with the value from getPageIndex.
            getAgeText(Trends.this).setText(DATE_SCALE_UL);
            getBedText(Trends.this).setText(DATE_SCALE_LL);
            getHoursText(Trends.this).setTextColor(getPageIndex(Trends.this));
            getDaysText(Trends.this).setTextColor(getPageIndex(Trends.this));
            getDateText(Trends.this).setTextColor(getPageIndex(Trends.this));
            getSexText(Trends.this).setText(""+AppVars.TR_DAY);
            Calendar.getInstance().get(Calendar.YEAR);
            Log.e(getLogTag(), "TrendSetTime--> day-->" + AppVars.TR_DAY + " month-->" + AppVars.TR_MONTH + " year-->" + AppVars.TR_YEAR + " hour-->" + AppVars.TR_HOUR + " minutes-->" + AppVars.TR_MIN);

            // The picker opens at the stored trend hour and minute in 24-hour view.
            getTimePicker(Trends.this).setHour(AppVars.TR_HOUR);
            getTimePicker(Trends.this).setMinute(AppVars.TR_MIN);
            getTimePicker(Trends.this).setIs24HourView(true);
            getTimePicker(Trends.this).setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                @Override
                public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                    // Only the hour is compared. Picking a later hour than the stored one warns
                    // that there is no data, and the choice is not saved here.
                    if (hourOfDay > AppVars.TR_HOUR) {
                        Toast.makeText(getTimeDialog(Trends.this).getContext(), "Data Not Found", Toast.LENGTH_LONG).show();
                    }
                    Log.e(getLogTag(), "TimeChanged-->" + hourOfDay + " minute-->" + minute);
                }
            });
            getTimeDialog(Trends.this).show();

        }

        /**
         * @param tod       Id for Indicate the Position of WaveDilog Settings
         * @param titleName Title Name
         */

        public final void showScaleDialog(int tod, String titleName) {

            // A new dialog replaces the one getScaleDialog returns, and the tap handler's
            // isShowing guard reads that one.
            setScaleDialog(Trends.this, new Dialog(context, R.style.custom_dialog));
            getScaleDialog(Trends.this).setContentView(R.layout.custom_dialog_scales);
            getScaleDialog(Trends.this).setTitle(titleName);
            getScaleDialog(Trends.this).setCancelable(true);
            actionButton = (Button) getScaleDialog(Trends.this).findViewById(R.id.btn_scale_dialog_update);
            actionButton2 = (Button) getScaleDialog(Trends.this).findViewById(R.id.btn_scale_dialog_cancel);

            scaleListView = (ListView) getScaleDialog(Trends.this).findViewById(R.id.lv_waves);

            scaleListView.setOnItemClickListener(scaleItemClickListener);
            // Both dialog buttons send their clicks to this activity's onClick.
            actionButton.setOnClickListener(Trends.this);
            actionButton2.setOnClickListener(Trends.this);

            /** The Following code is to create the top bar of the Dialog from this application in a custom manner */

            int dividerId = getScaleDialog(Trends.this).getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = getScaleDialog(Trends.this).findViewById(dividerId);
            divider.setBackgroundColor(getResources().getColor(R.color.transparent));

            getScaleDialog(Trends.this).show();   // to show dialog

            String lowerTime = null, upperTime = null;

            // The shared list is cleared first, so reopening the dialog does not add rows twice;
            // each call adds exactly three presets, one per table column.
            scaleModels.clear();
            for (int index = 0; index < 3; ++index) {
                boolean checked;
                int lowerVal;
                int upperVal;
                // tod selects the preset table and sets two shared flags. getCheckValue is false
                // only for BP (tod 2), and isTempClick is true only in the last branch, which
                // takes tod 4 and any other value.
                if (tod == 0) {
                    AppVars.getCheckValue = true;
                    AppVars.isTempClick = false;
                    lowerVal = colorsA[0][index];
                    upperVal = colorsA[1][index];
                    if (HR_SCALE_LL.equals("" + lowerVal)) {
                        HR_SCALE_UL.equals("" + upperVal);
                    }

                    // A preset is ticked when both stored PDF limits equal it as text. If
                    // HR_SCALE_LL_pdf is "50" and HR_SCALE_UL_pdf is "170", only preset 1 is
                    // ticked.
                    checked = AppVars.HR_SCALE_LL_pdf.equals("" + lowerVal) && AppVars.HR_SCALE_UL_pdf.equals("" + upperVal);
                } else if (tod == 2) {
                    AppVars.getCheckValue = false;
                    AppVars.isTempClick = false;
                    lowerVal = colorsA[0][index];
                    upperVal = colorsA[1][index];
                    if (SDM_SCALE_LL.equals("" + lowerVal)) {
                        SDM_SCALE_UL.equals("" + upperVal);
                    }

                    checked = AppVars.SDM_SCALE_LL_pdf.equals("" + lowerVal) && AppVars.SDM_SCALE_UL_pdf.equals("" + upperVal);
                } else if (tod == 1) {
                    AppVars.getCheckValue = true;
                    AppVars.isTempClick = false;
                    lowerVal = colorsB[0][index];
                    upperVal = colorsB[1][index];
                    if (SPO2_SCALE_LL.equals("" + lowerVal)) {
                        SPO2_SCALE_UL.equals("" + upperVal);
                    }

                    checked = AppVars.SPO2_SCALE_LL_pdf.equals("" + lowerVal) && AppVars.SPO2_SCALE_UL_pdf.equals("" + upperVal);
                } else if (tod == 3) {
                    AppVars.getCheckValue = true;
                    AppVars.isTempClick = false;
                    lowerVal = colorsC[0][index];
                    upperVal = colorsC[1][index];
                    if (BR_SCALE_LL.equals("" + lowerVal)) {
                        BR_SCALE_UL.equals("" + upperVal);
                    }

                    checked = AppVars.BR_SCALE_LL_pdf.equals("" + lowerVal) && AppVars.BR_SCALE_UL_pdf.equals("" + upperVal);
                } else {
                    AppVars.getCheckValue = true;
                    AppVars.isTempClick = true;
                    // Only the exact "℉" string selects the Fahrenheit presets; any other unit
                    // gets colorsD.
                    if (getSessionManager(Trends.this).getTempUnit().equals("℉")) {
                        lowerVal = colorsE[0][index];
                        upperVal = colorsE[1][index];
                    } else {
                        lowerVal = colorsD[0][index];
                        upperVal = colorsD[1][index];
                    }

                    if (TEMP_SCALE_LL.equals("" + lowerVal)) {
                        TEMP_SCALE_UL.equals("" + upperVal);
                    }

                    checked = AppVars.TEMP_SCALE_LL_pdf.equals("" + lowerVal) && AppVars.TEMP_SCALE_UL_pdf.equals("" + upperVal);
                }

                ModelScales modelScales = new ModelScales();
                modelScales.setLowerVal("" + lowerVal);
                modelScales.setUpperVal("" + upperVal);
                modelScales.setLowarTmVal(lowerTime + "");
                modelScales.setUpperTmVal(upperTime + "");
                modelScales.setChecked(checked); // Scales Boolean

                // Every wave gets the units text "mmhg", and the session's temperature unit is
                // stored separately on each model.
                modelScales.setUnits("mmhg"); // Scales Units
                modelScales.setTempunit(getSessionManager(Trends.this).getTempUnit()); // Scales Units
                scaleModels.add(modelScales);
            }

            // A new adapter is bound on each call over the list that was just refilled.
            scaleAdapter = new ListAdapterScale(context, scaleModels);
            scaleListView.setAdapter(scaleAdapter);

            /** The Following code is to create the top bar of the Dialog from this application in a custom manner */

            int dibId = getScaleDialog(Trends.this).getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
            View didiv = getScaleDialog(Trends.this).findViewById(dibId);
            didiv.setBackgroundColor(getResources().getColor(R.color.transparent));

            getScaleDialog(Trends.this).show();   // to show dialog
        }
    }

    public float densityValue;

    /**
     * Applied to axisPaint2 whenever pageNum is 0 after a double tap.
     * Filter put on a navigation paint when that page step is not available, as chosen in
     * updateColorFilters.
     */
    public ColorFilter disabledFilter;

    public boolean refreshReady;
    public String labelText;

    public int markerPos;
    public int waveCount;
    public String reportPath;
    public boolean touchFlag,refreshFlag,loadFlag;
    public ArrayList<ModelPdf> pdfEntries;

    public class TrendSurface extends SurfaceView implements Runnable
    {
        public Context context;
        public SurfaceHolder holder;

        /**
         * Keeps the surface holder for the draw loop and gives the outer activity the black colour
         * and a gesture detector that onTouchEvent forwards to.
         */
        public TrendSurface(Context ctx)
        {
            super(ctx);
            context = ctx;
            holder = getHolder();
            setCommandLength(Trends.this, getResources().getColor(R.color.Black));
            setGestureDetector(Trends.this, new GestureDetector(ctx, new GestureListener()));
        }

        /**
         * axisPaint2 is enabled only when pageNum is above zero. fillPaint2 is disabled on the
         * last page unless isRecobro is set.
         */
        public void updateColorFilters() {
            if (AppVars.pageNum > 0) {
                axisPaint2.setColorFilter(colorFilter);
            } else {
                axisPaint2.setColorFilter(disabledFilter);
            }
            Log.e(getLogTag(), "PageNumber-->" + AppVars.pageNum + "TotalPageNumber--> " + AppVars.MaxTrPageNum);
            if (!AppVars.isRecobro && AppVars.pageNum == AppVars.MaxTrPageNum) {
                fillPaint2.setColorFilter(disabledFilter);
            } else {
                fillPaint2.setColorFilter(colorFilter);
            }
        }

        /**
         * Adds at most one page per call, so a big jump in file size catches up over later loop
         * passes. Example: TrendFileSize 302400 gives 3, and with pagNumTotal 1 the test 3 > 2
         * raises it to 2. The total is stored in the session on every call, changed or not.
         */
        public final void updateTotalPage() {
            // Grow the total page count as the trend file grows
            if ((int) ((double) AppVars.TrendFileSize / 100800.0) > AppVars.pagNumTotal + 1) {
                AppVars.pagNumTotal++;
            }
            getSessionManager(Trends.this).setTrendTotalPage(AppVars.pagNumTotal);
        }

        @Override
        public void onSizeChanged(int w, int h, int oldw, int oldh)
        {
            super.onSizeChanged(w, h, oldw, oldh);
            lastX = h;
            setSampleIndex(Trends.this, w);
            setWaveCount(Trends.this, (int) ((double)getNumberOfSamples(Trends.this) * 0.6d));
            setWaveIndex(Trends.this, 100);
            setLineCount(Trends.this, getNumberOfSamples(Trends.this)/2);
            setZoomIndex(Trends.this, context.getResources().getConfiguration().orientation);
            if (compactHeader)
            {
                // The value 2 equals Configuration.ORIENTATION_LANDSCAPE.
                if (getScreenOrientation(Trends.this) == 2)
                {
                    ViewGroup.LayoutParams localLayoutParams2 = contentLayout2.getLayoutParams();
                    localLayoutParams2.height = 80;
                    contentLayout2.setLayoutParams(localLayoutParams2);
                }
                else
                {
                    ViewGroup.LayoutParams localLayoutParams3 = contentLayout2.getLayoutParams();
                    localLayoutParams3.height = 120;
                    contentLayout2.setLayoutParams(localLayoutParams3);
                }
            }
            if (getScreenOrientation(Trends.this) == 1)
            {
                // Equals 3 × Y / 1920. For example, Y = 960 gives 1.5 in portrait, and the
                // landscape branch with 4 gives 2.0.
                changeGraphScaleX(3.0f / (1920.0f / getGraphScaleY()));
                setRowScale(0.15f);
                trendScaleFactors = new float[]{0.05f, 0.21f, 0.37f, 0.53f, 0.69f};
            }
            else
            {
                changeGraphScaleX( 4.0f / (1920.0f / getGraphScaleY()));
                setRowScale(0.14f);
                trendScaleFactors = new float[]{0.04f, 0.2f, 0.36f, 0.52f, 0.68f};
            }
            // While trend data is being sent, both timers are cancelled and purged so that no
            // scheduled task runs against the resized view.
            if(getPdfReady()){
                if(pageTimer != null) {
                    pageTimer.cancel();
                    pageTimer.purge();
                    Log.e(getLogTag(), "1time_kill");

                }
                if(commandTimer != null) {
                    commandTimer.cancel();
                    commandTimer.purge();
                    Log.e(getLogTag(), "2time_kill");
                }
            }
            Log.e(getLogTag(), "isTime_onsize"+getPdfReady());
            // Example: a graph scale X of 1.5 gives a speed scale of 18.
            setBaseTextSize(getGraphScaleX() * 12.0f);
            for (int j = 0; j < 5; j++)
            {
                // Each panel spans columnOffsets to columnOffsets + width along the x axis and
                // trendScaleFactors to trendScaleFactors + height along the y axis, scaled by the
                // sample count and getRespCount. For example, portrait panel 0 with a count of
                // 1000 has its top at y = 50.
                getRectArray(Trends.this)[j] = new RectF(columnOffsets[j] * (float) getNumberOfSamples(Trends.this), trendScaleFactors[j] *(float) getRespCount(Trends.this), (columnOffsets[j] + trendBarWidths[j]) *(float) getNumberOfSamples(Trends.this), (trendScaleFactors[j] + trendBarHeights[j]) *(float) getRespCount(Trends.this));
            }
            baseOffset = getRectArray(Trends.this)[0].left;
            // (N − (1 − trendWd)·N) / 2 reduces to trendWd·N / 2, and the left margin is then
            // added. Example: N = 1000, trendWd 0.8 and ratio 0.05 give 400 + 50 = 450.
            setStartIndex(Trends.this, (int) (((float) getNumberOfSamples(Trends.this) - (1.0f - trendWd) * (float) getNumberOfSamples(Trends.this)) / 2.0f + getLeftMargin() * (float) getNumberOfSamples(Trends.this)));
            setTrendCount(Trends.this, (int) ((float) getRespCount(Trends.this) * trendScaleFactors[0]));
            // Lead index is the top of the fifth panel plus getRowScale of the vertical
            // count.
            setLeadIndex(Trends.this, (int) ((float) getRespCount(Trends.this) * trendScaleFactors[4] + (float) getRespCount(Trends.this) * getRowScale()));
            chartLeft = (int) ((float) getNumberOfSamples(Trends.this) * getLeftMargin());
            // With the same numbers, chartLeft is 50 and maxDrawX is 800 + 50 = 850.
            maxDrawX = (int) ((float) getNumberOfSamples(Trends.this) * trendWd) + chartLeft;
        }

        /**
         * The running flag is set before the thread starts so that run() does not exit at once.
         * InitCanvas and InitTrend force a full paint on the first pass with a valid surface.
         */
        public void startThread()
        {
            setRunning(Trends.this, true);
            AppVars.InitCanvas = 1;
            AppVars.InitTrend = 1;
            setLoadThread(Trends.this, new Thread(this));
            getDrawThread(Trends.this).start();
        }

        /**
         * Clears the running flag so the loop ends. It then retries join until it returns without
         * an exception, so the caller blocks until drawing has stopped.
         */
        public void stopThread()
        {
            setRunning(Trends.this, false);
            int flag = 1;
            while (flag != 0) {
                try {
                    getDrawThread(Trends.this).join();
                    flag = 0;
                } catch (Exception e) {
                    Crashlytics.logException(e);
                    Crashlytics.logException(e);
                    Log.e(getLogTag() + " InterruptedException ", e.toString());
                }
            }
        }

        /**
         * Polls continuously and does work only while the surface is valid; each pass is driven
         * entirely by AppVars flags.
         */
        @Override
        public void run()
        {
            Canvas canvas = null;
            while (isRunning(Trends.this)) {
                if (holder.getSurface().isValid()){
                    updateTotalPage();
                    // On timeout with the view visible, pageNum drops and rises again, so it stays
                    // the same and pagNumTotal falls by one if pageNum was positive. When not
                    // visible, both rise by one: pageNum 3 becomes 4.
                    if (AppVars.timerTimeout) {
                        if (isVisible(Trends.this)) {
                            if (AppVars.pageNum > 0) {
                                AppVars.pagNumTotal--;
                            }
                            AppVars.pageNum--;
                        } else {
                            AppVars.pagNumTotal++;
                        }
                        AppVars.pageNum++;
                        AppVars.showLoading = false;
                        AppVars.timerTimeout = false;
                    }
                    // Counts loop passes and wraps to 0 after 6500.
                    AppVars.TimeSecond++;
                    if (AppVars.TimeSecond > 6500) {
                        AppVars.TimeSecond = 0;
                        if (AppVars.reCallLoadTrend == 1) {
                            AppVars.reCallLoadTrend = 0;
                            for (int h = 0; h < 180; h++) ;
                        }
                    }
                    // A change in showLoading since the last pass forces a repaint so that the
                    // waiting text appears or disappears.
                    if (AppVars.showLoading != AppVars.pShowLoading) {
                        AppVars.InitCanvas = 1;
                    }
                    if (AppVars.GestureEvent > 0) {
                        AppVars.GestureEvent = 0;
                        AppVars.InitCanvas = 1;
                    }
                    // Missing trend data schedules a full repaint and a wave redraw, and disables
                    // fillPaint2.
                    if (AppVars.TrendNA > 0) {
                        AppVars.TrendNA = 0;
                        AppVars.InitCanvas = 1;
                        hasData = false;
                        AppVars.InitCanvasDrawWave = 1;
                        fillPaint2.setColorFilter(disabledFilter);
                    }
                    if (AppVars.RedrawTrends) {
                        AppVars.RedrawTrends = false;
                        Log.e(getLogTag(), " onRun Redraw");

                        AppVars.InitCanvas = 1;

                        hasData = false;
                        AppVars.InitCanvasDrawWave = 1;
                        updateColorFilters();
                    }
                    // This flag is not cleared here, so every pass schedules a repaint while it
                    // stays true. The trend timer starts only once, because InitTrendTimer is
                    // reset. The command timer stops unless isRecobro is set.
                    if (AppVars.isArrayFull) {
                        AppVars.InitCanvas = 1;
                        AppVars.isPArrayFull = true;
                        hasData = false;
                        AppVars.InitCanvasDrawWave = 1;
                        if (AppVars.InitTrendTimer > 0) {
                            AppVars.InitTrendTimer = 0;
                            setTimer();
                        }
                        if (!AppVars.isRecobro) {
                            if (commandTimer != null) {
                                commandTimer.cancel();
                                commandTimer.purge();
                            }
                        }
                    }
                    // The canvas is locked before operationLock is taken. Both are released
                    // together at the end of the same pass, because InitCanvas is still positive
                    // there.
                    if (AppVars.InitCanvas > 0) {
                        canvas = holder.lockCanvas();
                        AppVars.operationLock.lock();
                        canvas.drawColor(getPdfPageIndex(Trends.this));
                        dimPaint.setStyle(Paint.Style.STROKE);
                        currentCanvas = canvas;
                        int i = 0;
                        while (true) {
                            // Draws the five panel outlines, each inset by 1 px on the left and on
                            // the right.
                            if (i >= 5) {
                                break;
                            }
                            canvas.drawRect(((float) getNumberOfSamples(Trends.this) * columnOffsets[i]) + 1.0f, ((float) getRespCount(Trends.this)) * trendScaleFactors[i], (((float) getNumberOfSamples(Trends.this)) * (columnOffsets[i] + trendBarWidths[i])) - 1.0f, ((float) getRespCount(Trends.this)) * (trendScaleFactors[i] + trendBarHeights[i]), dimPaint);
                            i++;
                        }

                        drawGraph(Trends.this, canvas);

                    }
                    // Clears its flag so the waves are drawn once per request, then marks the PDF
                    // ready and ends any loading or timeout state.
                    if (AppVars.InitCanvasDrawWave > 0) {
                        AppVars.InitCanvasDrawWave = 0;
                        drawCanvas(Trends.this,canvas);
                        AppVars.showLoading = false;
                        AppVars.timerTimeout = false;
                        setPdfReady(true);
                    }
                    // Stores the current loading state so that the next pass can detect a change.
                    AppVars.pShowLoading = AppVars.showLoading;
                    // Centres the message horizontally: with 1000 samples and a text width of 250,
                    // x = 375. The y position uses integer division of the vertical count. Then
                    // the trend bitmap is drawn at the origin, the canvas is posted, and the lock
                    // is released last.
                    if (AppVars.InitCanvas > 0) {
                        AppVars.InitCanvas = 0;
                        if (!AppVars.showLoading) {
                            hasData = false;
                        } else {
                            String msg;
                            if (AppVars.FromTrendDataAct) {
                                msg = "OffLine Mode";
                                greyTextPaint.setColor(getSpeedIndex(Trends.this));
                            } else {
                                msg = "Please Wait...";
                                greyTextPaint.setColor(getSpeedIndex(Trends.this));
                            }
                            greyTextPaint.setTextSize(35.0f);
                            float f = greyTextPaint.measureText(msg);
                            currentCanvas.drawText(msg, ((float) getNumberOfSamples(Trends.this) - f) / 2.0f, getRespCount(Trends.this) / 2, greyTextPaint);
                            updateColorFilters();
                        }
                        currentCanvas.drawBitmap(getTrendBitmap(Trends.this), 0.0f, 0.0f, null);
                        holder.unlockCanvasAndPost(canvas);
                        AppVars.operationLock.unlock();
                    }
                }
            }
        }

        /**
         * Every touch goes to the gesture detector built in the constructor.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event)
        {
            return getGestureDetector(Trends.this).onTouchEvent(event);
        }
    }

    /**
     * The trend graph that onCreate adds to the content layout: the TrendSurface drawing (sized
     * in onSizeChanged, painted from the AppVars trend buffers when the AppVars flags ask for it),
     * whose draw loop runs while its surface exists.
     */
    public class TrendSurfaceView extends TrendSurface implements SurfaceHolder.Callback
    {
        public TrendSurfaceView(Context ctx)
        {
            super(ctx);
            holder.addCallback(this);
        }

        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder)
        {
            startThread();
        }

        /**
         * The new size arrives through onSizeChanged; the next loop pass repaints the panels and
         * the trend lines.
         */
        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height)
        {
            AppVars.RedrawTrends = true;
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder)
        {
            stopThread();
        }
    }

    /**
     * The "Account Expire" notice (before_session_expire), made in onCreate; the PDF dialog and
     * tasks close it before they open a file or start a report.
     */
    public class SessionExpiredDialog extends Dialog
    {
        public SessionExpiredDialog(Context ctx)
        {
            super(ctx, R.style.custom_dialog);
            setContentView(R.layout.before_session_expire);
            setCancelable(false);
            setTitle("Account Expire");
        }
    }

    /**
     * Bottom sheet with the PDF progress views (progressdialogcustom), made in onCreate. onPause
     * hides it while the screen is away and onResume shows it again if it was up.
     */
    public class PdfProgressSheet extends BottomSheetDialog
    {
        public boolean pausedWhileShowing;

        public PdfProgressSheet(Context ctx)
        {
            super(ctx);
            setContentView(R.layout.progressdialogcustom);
            setCancelable(false);
        }

        public void pause()
        {
            pausedWhileShowing = isShowing();
            if (pausedWhileShowing) {
                hide();
            }
        }

        public void resume()
        {
            if (pausedWhileShowing) {
                pausedWhileShowing = false;
                show();
            }
        }
    }

    /**
     * Refreshes the pack's remaining time from the server while the phone is online
     * (extra/server_time, same answer fields as check_device_register). timerTaskSecond copies the
     * stored server time into the offline countdown on its next ticks.
     */
    public class ServerTimeTask extends AsyncTask<String, Integer, String> {
        public String response = "", deviceSerial = "";

        @Override
        public void onPreExecute() {
            deviceSerial = getSessionManager(Trends.this).getRecobroSerial();
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... params) {
            try {
                MultipartUtility multi = new MultipartUtility("https://api.example/single-room-chat/rest/extra/server_time", "UTF-8");
                multi.addFormField("device_serial", deviceSerial);
                multi.addFormField("extra", "extra");
                response = multi.finish();
            } catch (IOException e) {
                Crashlytics.logException(e);
                this.cancel(true);
            }
            try {
                Log.e("strResponse ", response);
                AppVars.SERVER_STATUS = checkResponse(response);
            } catch (JSONException e) {
                Crashlytics.logException(e);
                Log.e(getLogTag(), "JSONException " + e.toString());
            }
            return response;
        }

        public final int checkResponse(String jsonResponse) throws JSONException {
            JSONObject jsonObj = new JSONObject(jsonResponse);
            int status = jsonObj.getInt("status");
            if (status == 1) {
                AppVars.DaysLeft = Integer.parseInt(jsonObj.getString("days_left"));
                AppVars.HourLeft = Integer.parseInt(jsonObj.getString("hour_left"));
                AppVars.MinutsLeft = Integer.parseInt(jsonObj.getString("minute_left"));
            } else if (status == 0) {
                AppVars.SERVER_MSG = jsonObj.getString("msg");
            }
            return status;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            if (AppVars.SERVER_STATUS == 1) {
                getSessionManager(Trends.this).setServerTime(AppVars.MinutsLeft, AppVars.HourLeft, AppVars.DaysLeft);
            }
        }
    }

    public static float[] colorMatrix;
    public FileOutputStream pdfByteStream;
    public int selectedIndex;
    public int itemCount;
    public TextView pageNumView;
    public String strPdfName;
    public Paint boldTextPaint;
    public final int[] colorLevels;
    public Timer mTimer;
    public TimerTask mTimerTask;
    public int timerTickCount;
    public int waveDataOffPdf;
    public int ptIndx;
    public int nibpSys;
    public int nibpDys;
    public int nibpHrv;
    public int nibpHr;
    public int hVal;
    public int nibpMinuteVal;
    public int dayVal;
    public int monthVal;
    public int yearVal;
    public int nibpIndex;
    public boolean loadMsg;

    /**
     * Raw AsyncTask: doInBackground draws and writes the PDF, and its return value is the
     * already-closed document; onPostExecute opens the PDF on the UI thread.
     */
    public class CreateNibpSmry extends AsyncTask {
        private int serialNum = 0;

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public Object doInBackground(Object[] objects) {
            pdfModPortraitAndLandscape();
            // Buffer is cleared before the read below allocates a new one sized by getMarkerCount.
            setPdfBuffer(Trends.this, new byte[0]);
            drawCanvas = new Canvas();
            PdfDocument document = new PdfDocument();
            // One page only, sized AppVars.MaxWidthPdf by AppVars.MaxHeightPdf; every row is drawn
            // on this canvas, so records beyond the bottom edge are not placed on further pages.
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(AppVars.MaxWidthPdf, AppVars.MaxHeightPdf, 32).create();
            PdfDocument.Page page = document.startPage(pageInfo);
            drawCanvas = page.getCanvas();
            int count = 0;
            sampleCount = 0;
            try {
                Log.e(getLogTag(), "FilePath-->" + pdfModels.get(ptIndx).getpPath());
                File file = new File((pdfModels.get(ptIndx).getpPath() + "/nbp.dat").trim());
                String filePath = file.getAbsolutePath();
                InputStream inputStream = new FileInputStream(new File(filePath));
                setFileStream(Trends.this, inputStream);
                // available() on a freshly opened FileInputStream gives the file's byte count,
                // which is stored via setTimeoutCount.
                setTimeoutCount(Trends.this, getRespStream2(Trends.this).available());
                setPdfBuffer(Trends.this, new byte[getMarkerCount(Trends.this)]);
                setDataOffset(Trends.this, getRespStream2(Trends.this).read(getHeaderBytes(Trends.this), 0, getHeaderBytes(Trends.this).length));
                count = getHeaderBytes(Trends.this).length;
                // Integer division drops any trailing partial record; for example 100 bytes with a
                // packet size of 16 gives 6 records and ignores the last 4 bytes.
                sampleCount = getHeaderBytes(Trends.this).length / AppCons.NIBP_PDF_PACKET_SIZE;
            } catch (FileNotFoundException e) {
                Log.e(getLogTag(), "NIBP_DATA--> e file no-->" + e.getMessage());
                e.printStackTrace();
            } catch (IOException e) {
                Log.e(getLogTag(), "NIBP_DATA--> IoException-->" + e.getMessage());
                e.printStackTrace();
            }
            Log.e(getLogTag(), "NIBP_DATA--> length-->" + count);
            Log.e(getLogTag(), "NIBP_DATA--> samples-->" + sampleCount);
            // Separator x starts at one sixth of the page width and moves right by another sixth
            // on each outer pass, giving five separators at 1/6 to 5/6.
            int X1 = (AppVars.MaxWidthPdf / 6), X2 = (AppVars.MaxWidthPdf / 6);
            // the first row is placed at a fixed offset, later rows are 14 points apart
            int NibpY = 60, temp = 10;
            // Outer loop runs five times, once per column separator, and the full row pass is
            // repeated on each run at the same coordinates.
            for (int i = 1; i < 6; i++) {
                for (int sample = 0; sample < sampleCount; sample++) {
                    int pagInc = 0;
                    // Copies record number sample into the shared scratch buffer; with packet size
                    // P, sample 2 takes bytes 2P through 3P-1.
                    for (pagInc = 0; pagInc < AppCons.NIBP_PDF_PACKET_SIZE; pagInc++) {
                        AppVars.buffnibpsmry[pagInc] = (byte) (getHeaderBytes(Trends.this)[AppCons.NIBP_PDF_PACKET_SIZE * sample + pagInc] & 0xFF);
                    }
                    Log.e(getLogTag(), "NIBP_DATA--> pagNum-->0 sample-->" + sampleCount + " serNum-->" + serialNum);
                    pagInc = 0;
                    // decode one record: SYS, DIA and year are big-endian 16-bit values
                    nibpSys = AppVars.buffnibpsmry[1 + pagInc] & 0xFF;
                    // Combines the high and low bytes; bytes 0x00 and 0x78 give 120.
                    nibpSys = (nibpSys << 8) | (AppVars.buffnibpsmry[2] & 0xFF);
                    nibpDys = AppVars.buffnibpsmry[3] & 0xFF;
                    nibpDys = (nibpDys << 8) | (AppVars.buffnibpsmry[4] & 0xFF);
                    // MAP, HR and the value shown as O2 are single unsigned bytes, so they range
                    // from 0 to 255.
                    nibpMap = AppVars.buffnibpsmry[5] & 0xFF;
                    nibpHr = AppVars.buffnibpsmry[6] & 0xFF;
                    hVal = AppVars.buffnibpsmry[9] & 0xFF;
                    nibpMinuteVal = AppVars.buffnibpsmry[10] & 0xFF;
                    dayVal = AppVars.buffnibpsmry[14] & 0xFF;
                    monthVal = AppVars.buffnibpsmry[13] & 0xFF;
                    yearVal = AppVars.buffnibpsmry[11] & 0xFF;
                    yearVal = yearVal << 8 | (AppVars.buffnibpsmry[12] & 0xFF);
                    nibpIndex = AppVars.buffnibpsmry[8] & 0xFF;
                    nibpHrv = AppVars.buffnibpsmry[7] & 0xFF;
                    int pminValue = nibpMinuteVal;
                    // Parsing "0" plus the digit yields the same integer again, so minutes below
                    // ten still print as a single digit.
                    if (nibpMinuteVal < 10) {
                        pminValue = Integer.parseInt("0" + nibpMinuteVal);
                    }
                    Log.e(getLogTag(), "NIBP_DATA--> prresol nibpSys-->" + nibpSys + " nibDys-->" + nibpDys + "nibpMap-->" + nibpMap + " nibpHr-->" + nibpHr + " \n nibpHour-->" + hVal + "  nibpMin-->" + nibpMinuteVal + " \n nibpDay-->" + dayVal + " nibpMonth-->" + monthVal + " nibpYear-->" + yearVal + " nibpFlag-->" + nibpIndex + " pageInc-->" + pagInc);
                    String strNibpVal = nibpSys + " / " + nibpDys + " (" + nibpMap + ")";
                    int presentNibpValue = nibpIndex;
                    // flag bits select an error text instead of the measured values
                    if ((presentNibpValue & (1 << 3)) > 0) {
                        strNibpVal = "Time Out";
                    } else if ((presentNibpValue & (1 << 6)) > 0) {
                        strNibpVal = "Air Block";
                    } else if ((presentNibpValue & (1 << 4)) > 0) {
                        strNibpVal = "Measure Error";
                    } else if ((presentNibpValue & (1 << 5)) > 0) {
                        strNibpVal = "Air leak";
                    } else if ((presentNibpValue & (1 << 7)) > 0) {
                        strNibpVal = "Weak Pulse";
                    } else {
                        strNibpVal = nibpSys + " / " + nibpDys + " (" + nibpMap + ")";
                    }
                    // In mode 0 the page frame, header block and footer are redrawn for every
                    // record at fixed coordinates, so the result looks the same as drawing them
                    // once.
                    if (AppVars.pdfMod == 0) {
                        drawCanvas.drawLine(5, 5, 590, 5, axisPaint);//top Bord
                        drawCanvas.drawLine(5, 840, 590, 840, axisPaint);//Bottom Bord
                        drawCanvas.drawLine(5, 5, 5, 840, axisPaint);//left  Bord
                        drawCanvas.drawLine(590, 5, 590, 840, axisPaint);//Right Bord
                        drawCanvas.drawLine(80, 5, 80, 50, axisPaint);//<-- logo box border
                        drawCanvas.drawLine(80, 25, 590, 25, axisPaint); //<-- title row separator
                        drawCanvas.drawText(AppVars.strHspNamePdf, 255, 20, headerPaint);
                        drawCanvas.drawText("NIBP Trends", AppVars.MaxWidthPdf - 100, 20, headerPaint);
                        drawCanvas.drawText(AppVars.strPtIdpdf, 85, 40, textPaint);
                        drawCanvas.drawText(AppVars.strPtNamePdf, 150, 40, textPaint);
                        drawCanvas.drawText(AppVars.strAgePtPdf, 290, 40, textPaint);
                        Date todaysDate = Calendar.getInstance().getTime();
                        SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MMM-yyyy");
                        String strFinalDate = dateFormatter.format(todaysDate);
                        drawCanvas.drawText("Date:" + strFinalDate, 480, 40, textPaint);
                        drawCanvas.drawText(AppVars.APP_PDF_VER, AppVars.MaxWidthPdf- waveDataOffPdf, 835, footerPaint);
                        drawCanvas.drawText("Device: Vantiro " + AppVars.DEVICE_SERIAL, 8, 835, footerPaint);
                        drawCanvas.drawText("Page: " + pageNumber, AppVars.MaxWidthPdf / 2, 835, footerPaint);
                        drawCanvas.drawBitmap(logoBitmap, 10, 20, textPaint);
                        drawCanvas.drawLine(5, 50, 590, 50, axisPaint);//header  Bord
                    }

                    // Date is built as day/month/year from the decoded bytes with no zero padding.
                    String strDate = dayVal + "/" + monthVal + "/" + yearVal, strTime = hVal + ":" + pminValue;
                    // Column width is one sixth of the page width; column k's text starts a small
                    // fixed offset past k times this width.
                    int GetSumVal = (AppVars.MaxWidthPdf / 6);
                    String strHr = String.valueOf(nibpHr);
                    String strO2 = String.valueOf(nibpHrv);
                    Log.e(getLogTag(), "NibpY-->" + NibpY + " temp-->" + temp);
                    // Zero HR or O2 is shown as "--" rather than 0.
                    if (nibpHr == 0) strHr = "--";
                    if (nibpHrv == 0) strO2 = "--";
                    serialNum = sample;
                    // Row line sits 3 points below its text; for sample 0 the line is at y 80 and
                    // the text at 77, and for sample 3 they are at 122 and 119 with the 14-point
                    // spacing.
                    drawCanvas.drawLine(5, NibpY * sample + 80, AppVars.MaxWidthPdf - 5, NibpY * sample + 80, axisPaint);//<-- row line
                    Log.e(getLogTag(), "Sr-->" + serialNum + " Date-->" + strDate + " Time-->" + hVal + ":" + pminValue + " nibpVal-->" + strNibpVal + " nibpHr-->" + nibpHr);
                    drawCanvas.drawText("" + serialNum, GetSumVal / 2, NibpY * sample + 77, textPaint);
                    drawCanvas.drawText("" + strDate, GetSumVal + 20, NibpY * sample + 77, textPaint);
                    drawCanvas.drawText("" + strTime, GetSumVal * 2 + 40, NibpY * sample + 77, textPaint);
                    drawCanvas.drawText("" + strNibpVal, GetSumVal * 3 + 8, NibpY * sample + 77, textPaint);
                    drawCanvas.drawText("" + strHr, GetSumVal * 4 + 35, NibpY * sample + 77, textPaint);
                    drawCanvas.drawText("" + strO2, GetSumVal * 5 + 40, NibpY * sample + 77, textPaint);
                    // After the first row the spacing stays 14 for all later rows and passes,
                    // because NibpY is never reset.
                    NibpY = 14;
                }//sample loop
                drawCanvas.drawLine(X1, 63, X2, AppVars.MaxHeightPdf - 30, axisPaint);// <---  column separator
                X1 = X1 + (AppVars.MaxWidthPdf / 6);
                X2 = X1;
            }
            drawCanvas.drawLine(5, AppVars.MaxHeightPdf - 30, AppVars.MaxWidthPdf - 5, AppVars.MaxHeightPdf - 30, axisPaint);//<--  table bottom line
            int GetSumVal = (AppVars.MaxWidthPdf / 6);
            Log.e(getLogTag(), "GetSumVal-->" + GetSumVal);
            // Changes the shared headerPaint itself, so the width of 2 and the table header colour
            // persist for any later drawing with this paint.
            headerPaint.setStrokeWidth(2);
            headerPaint.setColor(getTableHeaderColor(Trends.this));
            // Column titles are drawn at y 61, just above the header underline at 63 where the
            // column separators begin.
            drawCanvas.drawText("Sr.", GetSumVal / 2, 61, headerPaint);
            drawCanvas.drawText("Date", GetSumVal + 40, 61, headerPaint);
            drawCanvas.drawText("Time", GetSumVal * 2 + 40, 61, headerPaint);
            drawCanvas.drawText("SYS / DIA (MAP)", GetSumVal * 3 + 8, 61, headerPaint);
            drawCanvas.drawText("(HR)", GetSumVal * 4 + 30, 61, headerPaint);
            drawCanvas.drawText("(O2)", GetSumVal * 5 + 30, 61, headerPaint);
            drawCanvas.drawLine(5, 63, AppVars.MaxWidthPdf - 5, 63, textPaint);//<--  header underline
            // Page must be finished before the document can be written out.
            document.finishPage(page);
            trendDir = new File(Environment.getExternalStorageDirectory(), "/trend_File");
            if (!trendDir.exists()) {
                // mkdir creates only one level, so the trend, summary and patient folders are
                // created in this order, each one after its parent.
                trendDir.mkdir();
            }
            currentPageDir = new File(trendDir + "/NIBP Summery");
            if (!currentPageDir.exists()) {
                currentPageDir.mkdir();

            }
            // Patient folder name is the patient name directly followed by the id, with no
            // separator.
            patientDir = new File(currentPageDir.getAbsolutePath() + "/" + pdfModels.get(ptIndx).getpName() + pdfModels.get(ptIndx).getPtId());
            if (!patientDir.exists()) {
                patientDir.mkdir();
            }
            // Output name joins AppVars.PrintMode, patient name and id, so a later export for the
            // same patient and mode reuses this file.
            pdfFile = new File(patientDir + "/" + AppVars.PrintMode + "_" + pdfModels.get(ptIndx).getpName() + "_" + pdfModels.get(ptIndx).getPtId() + "_NibpSmry" + ".pdf");
            if (!pdfFile.exists()) {
                try {
                    pdfFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The saved path is stored through the session manager so other code can locate the
            // latest export.
            getSessionManager(Trends.this).setPath(pdfFile.getAbsolutePath());
             Log.e(getLogTag(), "SETPath->" + pdfFile + " savefile-->" + patientDir);
            {
                for (int i = 0; i < pageCount; i++) {
                    ModelPdf modelPdf = new ModelPdf();
                    modelPdf.setTrendFilePath(pdfFile);
                    generatedPdfs.add(modelPdf);
                }
            }
            try {
                // FileOutputStream replaces any existing content of the file; any failure here is
                // only reported to Crashlytics.
                pdfByteStream = new FileOutputStream(pdfFile);
                if (pdfByteStream != null) {
                    document.writeTo(pdfByteStream);
                }
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
            // Document is closed after writing, so the object returned is no longer usable for
            // drawing or writing.
            document.close();
            return document;
        }

        @Override
        public void onPostExecute(Object getCloud) {
            super.onPostExecute(getCloud);
            // Once the summary is written, the bitmap set before execute is recycled and the new
            // PDF is opened; with no bitmap nothing is opened.
            if (getRespBitmap(Trends.this) != null) {
                getRespBitmap(Trends.this).recycle();
                openPdf();
            }
        }
    }

    public int availableBytes2;

    /**
     * Builds the whole PDF off the UI thread and returns the PdfDocument as its result.
     */
    public class createEcgNibpDetail extends AsyncTask {
        @Override
        @RequiresApi(api = 19)
        public Object doInBackground(Object[] params) {
            Log.e(getLogTag(), "MaxEidthPdf--> MaxHeight-->" + AppVars.MaxHeightPdf + " Width-->" + AppVars.MaxWidthPdf);
            // A new document for each run; pageCanvas2 first targets the ECG bitmap so the first
            // grid is drawn into that bitmap rather than onto a page.
            pdfDocument2 = new PdfDocument();
            pageCanvas2 = new Canvas(Trends.getEcgBitmap(Trends.this));

            Log.e(getLogTag(), "EcgPdfFile--> FileName MaxWidthPdf-->" + AppVars.MaxWidthPdf + " MaxHeightPdf-->" + AppVars.MaxHeightPdf+" pageNumberEcgStPdf-->"+AppVars.pageNumberEcgStPdf);
            int stGetLavelPos = ((ModelEcgItemsPdf) Trends.getEcgItems(Trends.this).get(Trends.getSessionManager(Trends.this).getWavePosition())).getWaveNumber();
            Log.e(getLogTag(), "GetSetLavelPos" + stGetLavelPos);
            // Row pitch: each ECG row has its baseline at halfheight * mv1. With mv1 running 1 to
            // 10, ten rows fit before a page break.
            int halfheight = AppVars.MaxHeightPdf / 11;
            int fullwidth = AppVars.MaxWidthPdf;
            elapsedFraction = (float) (Trends.getScaleFactor(Trends.this) * 5.0);
            int margin = (int) Trends.getScaleFactor(Trends.this) * 25; // Left margin for each line
            double stecgPixelPerVal = ((ModelEcgItemsPdf) Trends.getSpo2Items(Trends.this).get(Trends.getSessionManager(Trends.this).getStEcgAmptPs())).getStecgPixelPerVal();
            // Read the stored trend data
            sampleCount = 0;
            try {
                // The file is read with a single read sized by available(). Failures are only
                // logged; sampleCount was cleared above, so a missing file draws no records.
                Trends.setInputStream(Trends.this, new FileInputStream(new File(AppCons.trendPath + "/ecgAllData.dat")));
                availableBytes2 = Trends.getRespStream(Trends.this).available();
                dataBuffer = new byte[availableBytes2];
                Trends.getRespStream(Trends.this).read(dataBuffer, 0, dataBuffer.length);
                Trends.setErrorCode(Trends.this, dataBuffer.length);
                // Any partial record at the end is dropped by integer division, e.g. 10.5 records'
                // worth of bytes gives 10.
                sampleCount = dataBuffer.length / AppVars.TOTAL_BUFFER_SIZE;
                Log.e(getLogTag(), "FilePath--> dataLength-->" + Trends.getRefreshLevel(Trends.this) + " samples-->" + sampleCount);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            float f = (float) (Trends.getScaleFactor(Trends.this) * 8.0);

            int timerClick1Sec = 0;
            int g = 0;
            // Vertical grid pass, stepping one scale unit per column. The first four columns of
            // each group of five get dots, and the fifth gets a full-height line.
            int axisPos2 = (int) (elapsedFraction + Trends.getScaleFactor(Trends.this));
            for (; axisPos2 < AppVars.MaxWidthPdf - (float) (elapsedFraction + Trends.getScaleFactor(Trends.this)); axisPos2 = (int) (axisPos2 + Trends.getScaleFactor(Trends.this))) {

                // timerClick1Sec counts columns within a group of five. g counts full lines and is
                // not reset here, so every full line after the fourth uses the bright shade.
                if (++timerClick1Sec <= 4) {

                    bandPaint.setColor(Color.rgb(0, 64, 0));

                    for (int i3 = (int) (f + Trends.getScaleFactor(Trends.this)); i3 < AppVars.MaxHeightPdf - elapsedFraction; i3 = (int) (i3 + Trends.getScaleFactor(Trends.this))) {
                        // A zero-length line draws a single dot at each scale step down the
                        // column.
                        pageCanvas2.drawLine(axisPos2, i3, axisPos2, i3, bandPaint);
                    }
                } else {
                    ++g;
                    if (g > 4) {
                        bandPaint.setColor(Color.rgb(0, 255, 0));
                    } else {
                        bandPaint.setColor(Color.rgb(0, 128, 0));
                    }

                    pageCanvas2.drawLine(axisPos2, f, axisPos2, AppVars.MaxHeightPdf - elapsedFraction, bandPaint);
                    timerClick1Sec = 0;
                }
            }
            // Horizontal grid lines every five scale units. Every fifth line is bright green and
            // restarts the count, giving major and minor lines.
            int axisPos = (int) (f + Trends.getScaleFactor(Trends.this) * 5.0);

            for (int avgBuffer2 = 0; axisPos < AppVars.MaxHeightPdf - elapsedFraction; axisPos = (int) (axisPos + Trends.getScaleFactor(Trends.this) * 5.0)) {
                if (++avgBuffer2 > 4) {
                    bandPaint.setColor(Color.rgb(0, 255, 0));

                    avgBuffer2 = 0;
                } else {
                    bandPaint.setColor(Color.rgb(0, 128, 0));
                }
                pageCanvas2.drawLine(elapsedFraction, axisPos, AppVars.MaxWidthPdf - (float) (elapsedFraction + Trends.getScaleFactor(Trends.this)), axisPos, bandPaint);
            }


            // First page, numbered 1. pageCanvas2 now targets the page, so later drawing lands in
            // the PDF.
            PdfDocument.PageInfo pdfPage2 = new PdfDocument.PageInfo.Builder(AppVars.MaxWidthPdf, AppVars.MaxHeightPdf, 1).create();
            currentPage = pdfDocument2.startPage(pdfPage2);
            pageCanvas2 = currentPage.getCanvas();
            // reachedEoh makes the next record redraw the grid directly on a newly started page,
            // since only the first grid lives in the bitmap.
            boolean reachedEoh = false;
            int mv1 = 1;
            int pageCount = 1;
            int ecgXOffset = 0;
            int xPos = 0;
            Log.e(getLogTag(), "ReachWhenPageIncrease--> " + reachedEoh);

            int heartRate, bloodOxy;

            int sysPres, diaPres, mapVal, bpXPos; //NIBP
            // Running horizontal position in pixels. It is kept across records, so one row can
            // hold samples from several records.
            double floatingPointEcgWavePixel = 0;

            //Draw ECG wave in columns
            for (int totalSampleSize = 0; totalSampleSize < sampleCount; ++totalSampleSize) {
                // A new page was started: draw its grid again
                if (reachedEoh) {
                    // Same vertical dot and line pattern as the first grid pass. timerClick1Sec
                    // and g carry over their earlier counts, so the grouping continues rather than
                    // restarting.
                    int currentYi = (int) (elapsedFraction + Trends.getScaleFactor(Trends.this));

                    while (currentYi < AppVars.MaxWidthPdf - (float) (elapsedFraction + Trends.getScaleFactor(Trends.this))) {
                        ++timerClick1Sec;
                        if (timerClick1Sec <= 4) {
                            bandPaint.setColor(Color.rgb(0, 64, 0));

                            for (int dotY = (int) (f + Trends.getScaleFactor(Trends.this)); dotY < AppVars.MaxHeightPdf - elapsedFraction; dotY = (int) (dotY + Trends.getScaleFactor(Trends.this))) {
                                pageCanvas2.drawLine(currentYi, dotY, currentYi, dotY, bandPaint);
                            }
                        } else {
                            ++g;
                            if (g > 4) {
                                bandPaint.setColor(Color.rgb(0, 255, 0));
                            } else {
                                bandPaint.setColor(Color.rgb(0, 128, 0));
                            }

                            pageCanvas2.drawLine(currentYi, f, currentYi, AppVars.MaxHeightPdf - elapsedFraction, bandPaint);
                            timerClick1Sec = 0;
                        }
                        currentYi = (int) (currentYi + Trends.getScaleFactor(Trends.this));
                    }

                    // Same horizontal major and minor lines as the first grid pass, with a fresh
                    // counter.
                    int lineY = (int) (f + Trends.getScaleFactor(Trends.this) * 5.0);
                    int lineCount = 0;

                    for (; lineY < AppVars.MaxHeightPdf - elapsedFraction; lineY = (int) (lineY + Trends.getScaleFactor(Trends.this) * 5.0)) {
                        if (++lineCount > 4) {
                            bandPaint.setColor(Color.rgb(0, 255, 0));
                            lineCount = 0;
                        } else {
                            bandPaint.setColor(Color.rgb(0, 128, 0));
                        }

                        pageCanvas2.drawLine(elapsedFraction, lineY, AppVars.MaxWidthPdf - (float) (elapsedFraction + Trends.getScaleFactor(Trends.this)), lineY, bandPaint);
                    }

                    Log.e(getLogTag(), "ReachWhenPageIncrease--> " + true);
                }

                /*****
                 * Filling header buffer
                 */
                for (int i = 0; i < 48; ++i) {
                    // Copies the record's first 48 bytes. The ECG samples begin at record offset
                    // 2288 and the averaged complex at offset 48.
                    headerBuffer[i] = dataBuffer[i + totalSampleSize * AppVars.TOTAL_BUFFER_SIZE];
                }

                /** Parse the header buffer into date, time and vital values */
                int filledHeader = headerBuffer[0] & 255;
                // Header multi-byte values are big-endian. For example, bytes 0x01 and 0x02 at
                // offsets 2 and 3 give year = 1 << 8 | 2 = 258.
                int temp, year;

                temp = headerBuffer[1] & 255;
                year = (headerBuffer[2] & 255) << 8 | headerBuffer[3] & 255;

                int minute = headerBuffer[5] & 255;
                int hour = headerBuffer[4] & 255;

                // Pressures are big-endian 16-bit values in bytes 10-13. MAP and SpO2 are single
                // unsigned bytes, and heart rate is bytes 7-8.
                sysPres = (headerBuffer[10] & 255) << 8 | headerBuffer[11] & 255;
                diaPres = (headerBuffer[12] & 255) << 8 | headerBuffer[13] & 255;
                mapVal = headerBuffer[14] & 255;

                heartRate = (headerBuffer[7] & 255) << 8 | headerBuffer[8] & 255;
                bloodOxy = headerBuffer[9] & 255;

                // Left edge of the vitals column, e.g. width 2000 gives 1500. Labels, values and
                // the averaged complex are all placed relative to it.
                bpXPos = AppVars.MaxWidthPdf / 2 + 500;
                int maxEcgBufferSize = AppCons.ECG_BUFFER_SIZE_PF;
                int endIndex = maxEcgBufferSize + 2288;
                int wavePosition = Trends.getSessionManager(Trends.this).getWavePosition();
                //Create data for ecg
                for (int ecgIndex = 2288; ecgIndex < endIndex; ecgIndex += AppCons.ECG_PER_SAMPLE_PF) {
                    // Little-endian signed 16-bit value: the low byte is masked, but the high byte
                    // keeps its sign. For example, 0x10 then 0xFF gives 16 + (-1 << 8) = -240.
                    int gain = (dataBuffer[ecgIndex + totalSampleSize * AppVars.TOTAL_BUFFER_SIZE + wavePosition * 2] & 255) + (dataBuffer[ecgIndex + 1 + totalSampleSize * AppVars.TOTAL_BUFFER_SIZE + wavePosition * 2] << 8);

                    // Scales the raw value by the selected amplitude and page scale. The int cast
                    // truncates toward zero.
                    int yPos = (int) (gain * stecgPixelPerVal * Trends.getScaleFactor(Trends.this) / 146.4);

                    // keep a flat segment visible as a one-pixel line
                    int step = xPos == yPos ? 1 : 0;


                    // Draws a vertical stroke from the previous value to this one at the same x,
                    // so the trace is built from stacked strokes rather than sloped segments.
                    pageCanvas2.drawLine((ecgXOffset + margin), (xPos + (halfheight * mv1)), (ecgXOffset + margin), (yPos + (halfheight * mv1) + step), wavePaint);
                    int label1X = 90;
                    // Each sample advances 0.25 px, so four samples share one pixel column before
                    // ecgXOffset moves.
                    floatingPointEcgWavePixel += 0.25d;
                    ecgXOffset = (int) floatingPointEcgWavePixel;
                    // Row wrap point, e.g. width 2000 gives 1270 px, which is 5080 samples. On
                    // wrap, this record's vitals are written beside the finished row, and the next
                    // row starts at x 0.
                    if (ecgXOffset >= AppVars.MaxWidthPdf / 2 + 270) {
                        // Column headings and the box lines around the vitals area are drawn only
                        // once per page, above the first row.
                        if (mv1 == 1) {
                            pageCanvas2.drawText("ST", bpXPos + label1X, (halfheight * mv1) - 70, labelPaint);
                            pageCanvas2.drawText("HR", bpXPos + label1X + 160, (halfheight * mv1) - 70, labelPaint);
                            pageCanvas2.drawText("O2", bpXPos + label1X + 280, (halfheight * mv1) - 70, labelPaint);
                            pageCanvas2.drawText("Sys/Dia (Map)", bpXPos + label1X + 410, (halfheight * mv1) - 70, labelPaint);
                            pageCanvas2.drawText("Time/Date", margin - 120, (halfheight * mv1) - 70, labelPaint);
                            pageCanvas2.drawLine(bpXPos + label1X - 85, (halfheight * mv1) - 68, bpXPos + label1X - 85, AppVars.MaxHeightPdf - (elapsedFraction - 10), wavePaint);
                            pageCanvas2.drawLine(bpXPos + label1X - 85, (halfheight * mv1) - 68, AppVars.MaxWidthPdf - 40, (halfheight * mv1) - 68, wavePaint);
                            pageCanvas2.drawLine(AppVars.MaxWidthPdf - 40, (halfheight * mv1) - 68, AppVars.MaxWidthPdf - 40, AppVars.MaxHeightPdf - (elapsedFraction - 10), wavePaint);

                        }

                        Log.e(getLogTag(), "EcgO2-->" + bloodOxy);
                        // A zero SpO2 byte is printed as "--" instead of 0.
                        if (bloodOxy == 0) {
                            pageCanvas2.drawText("--", bpXPos + label1X + 280, (halfheight * mv1) - 10, labelPaint);
                        } else {
                            pageCanvas2.drawText(bloodOxy + "", bpXPos + label1X + 280, (halfheight * mv1) - 10, labelPaint);
                        }
                        pageCanvas2.drawText(heartRate + "", bpXPos + label1X + 160, (halfheight * mv1) - 10, labelPaint);
                        pageCanvas2.drawText(sysPres + "/" + diaPres + " (" + mapVal + ")", bpXPos + label1X + 420, (halfheight * mv1) - 10, labelPaint);
                        pageCanvas2.drawText(hour + ":" + minute, margin - 120, (halfheight * mv1) - 10, labelPaint);
                        pageCanvas2.drawText(filledHeader + "/" + temp + "/" + year, margin - 120, (halfheight * mv1) + 20, labelPaint);

                        // Moves to the next row; when mv1 passes 10 the page is closed after this
                        // record.
                        mv1++;
                        floatingPointEcgWavePixel = 0;
                        ecgXOffset = 0;
                    }
                    xPos = yPos;
                }

                // Draw the ST average complex of the selected wave
                int yPos = 0;
                // Draws the averaged complex one pixel per point beside the current row, starting
                // at k = 2. Each wave's block is 2 * AVG_COMP_SIZE bytes after offset 48, in the
                // same little-endian signed format.
                for (int k = 2; k < AppCons.AVG_COMP_SIZE; k++) {
                    int gain = ((dataBuffer[k * 2 + 48 + totalSampleSize * AppVars.TOTAL_BUFFER_SIZE + wavePosition * 2 * AppCons.AVG_COMP_SIZE]) & 255) + ((dataBuffer[(k * 2) + 1 + 48 + totalSampleSize * AppVars.TOTAL_BUFFER_SIZE + wavePosition * 2 * AppCons.AVG_COMP_SIZE]) << 8);

                    int ypos2 = (int) (gain * stecgPixelPerVal * Trends.getScaleFactor(Trends.this) / 146.4);

                    Log.e(getLogTag(), "FetchStBufferVal--> d0_data-->" + gain);
                    // Draw line
                    pageCanvas2.drawLine(bpXPos + 20 + k * 1, yPos + (halfheight * mv1) - 10, bpXPos + 20 + k * 1, ypos2 + (halfheight * mv1) - 10, wavePaint);
                    yPos = ypos2;
                }
                // Only rows 1 to 9 clear the flag, so a page started by the previous record still
                // gets its grid drawn before this point on the next pass.
                if (mv1 < 10) {
                    reachedEoh = false;
                }
                // Re-read each record so the amplitude printed in the header matches the current
                // selection.
                stecgPixelPerVal = ((ModelEcgItemsPdf) Trends.getSpo2Items(Trends.this).get(Trends.getSessionManager(Trends.this).getStEcgAmptPs())).getStecgPixelPerVal();
                labelPaint.setTextSize(20f);
                blueDotPaint.setTextSize(30f);

                // Stamps the ECG bitmap, which holds the first grid, at (10, 20) on the current
                // page for every record.
                pageCanvas2.drawBitmap(Trends.getEcgBitmap(Trends.this), 10f, 20f, labelPaint);

                // Patient fields are copied into AppVars before drawing, so those shared values
                // also reflect the last patient rendered.
                AppVars.strHspNamePdf = pdfModels.get(patientIndex).getHospitalName();
                AppVars.strPtNamePdf = "Name: " + pdfModels.get(patientIndex).getpName();
                AppVars.strPtIdpdf = "ID: " + pdfModels.get(patientIndex).getPtId();
                AppVars.strAgePtPdf = pdfModels.get(patientIndex).getpAge() + "/" + pdfModels.get(patientIndex).getpSex();

                pageCanvas2.drawText(AppVars.strHspNamePdf, (AppVars.MaxWidthPdf / 2), 25f, blueDotPaint);
                pageCanvas2.drawText(AppVars.strPtIdpdf, 90f, 50f, labelPaint);
                pageCanvas2.drawText(AppVars.strPtNamePdf, 360f, 50f, labelPaint);
                pageCanvas2.drawText(AppVars.strAgePtPdf, 630f, 50f, labelPaint);

                pageCanvas2.drawText("Speed:- " + ((ModelEcgItemsPdf) Trends.getPdfBytes(Trends.this).get(Trends.getSessionManager(Trends.this).getSeedPos())).getSweepSPeed(), 900f, 50f, labelPaint);
                pageCanvas2.drawText("Wave:- " + ((ModelEcgItemsPdf) Trends.getEcgItems(Trends.this).get(Trends.getSessionManager(Trends.this).getWavePosition())).getWaveName(), 1170f, 50f, labelPaint);
                pageCanvas2.drawText("Amplitude:- " + stecgPixelPerVal + " mm/mv", 1440f, 50f, labelPaint);

                Log.e(getLogTag(), " StrValOfEcg--> strHspNamePdf-->" + AppVars.strHspNamePdf + " \nstrPtIdpdf-->" + AppVars.strPtIdpdf + "\n strPtNamePdf-->" + AppVars.strPtNamePdf + " \nstrAgePtPdf-->" + AppVars.strAgePtPdf);
                // The printed date is the time of rendering, not the date in the record header.
                Date c = Calendar.getInstance().getTime();
                String formattedDate = new SimpleDateFormat("dd-MMM-yyyy").format(c);
                String strDate = "Date: " + formattedDate;
                pageCanvas2.drawText(strDate, AppVars.MaxWidthPdf - 230, 50f, labelPaint);


                pageCanvas2.drawText("Example Corp(App Version-1.10)", (AppVars.MaxWidthPdf - 400), AppVars.MaxHeightPdf - 8, labelPaint);
                pageCanvas2.drawText("Note:-", 30f, AppVars.MaxHeightPdf - 8, labelPaint);


                pageCanvas2.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                // Page break after the tenth row: the page is finished, the bitmap is recycled and
                // replaced, and the next page is numbered pageCount.
                if (mv1 > 10) {
                    pdfDocument2.finishPage(currentPage);

                    if (Trends.getEcgBitmap(Trends.this) != null) {
                        Trends.getEcgBitmap(Trends.this).recycle();
                        Trends.setCursorBitmap(Trends.this, (Bitmap) null);
                    }

                    pageCount++;
                    // Replacement bitmap built with the height and width arguments in that order,
                    // at ARGB_8888.
                    Trends.setCursorBitmap(Trends.this, Bitmap.createBitmap(AppVars.MaxHeightPdf, AppVars.MaxWidthPdf, Bitmap.Config.ARGB_8888));

                    PdfDocument.PageInfo pdfPage = new PdfDocument.PageInfo.Builder(AppVars.MaxWidthPdf, AppVars.MaxHeightPdf, pageCount).create();
                    currentPage = pdfDocument2.startPage(pdfPage);
                    pageCanvas2 = currentPage.getCanvas();
                    Log.e(getLogTag(), "WindEcgValue-->" + 1);
                    // Resets to row 1 and asks the next record to redraw the grid on the new page.
                    reachedEoh = true;
                    mv1 = 1;
                }
            }
            finishNibpEcgDetail();
            // Returns the document built on this run, after finishNibpEcgDetail().
            return pdfDocument2;
        }
    }

    public SessionExpiredDialog sessionExpiredDialog;
    public PdfDocument mPdfDocument;
    public HashMap<String, Float> dataMap;
    public int mPagePosition;
    public int lastSelectedPosition;
    public boolean flagSelectAll;
    public int mPageNo;
    public TextView headerText;
    public boolean mSaveReady;
    public String yLabelText;
    public int labelOffsetX;
    public final int[] trendOffsets;
    public boolean mPdfReady;
    /**
     * For each chart, the first row of AppVars.tempTrendPara that holds its samples; multi-trace
     * charts read rows relative to this one.
     */
    public List<Integer> modeList;
    /**
     * One slot per drawn trace: slots 0 to 4 belong to the single-trace charts, and slots from 5
     * up are reused by the extra traces of a chart.
     */
    public float[] lastTraceY;
    /**
     * Canvas of the single PDF page. It is valid only between startPage and finishPage.
     */
    public Canvas mPageCanvas;
    /**
     * Decremented by 5 on every pass over bufferOffsets.
     * Decremented by 5 for each entry of bufferLabels; for example, 15 becomes 10 and gives the
     * label "-10", while reaching 0 gives "0".
     */
    public int labelValue;
    public float screenDensity;
    public long memAvailMB;

    /**
     * Raw AsyncTask that produces the PDF. The pre and post hooks run on the UI thread, while
     * drawing and file writing run in doInBackground off the UI thread.
     */
    public class CreateCurrentPdfFile extends AsyncTask {
        /**
         * Draws the whole page in a fixed order: boxes, date range, channel labels, minute axis
         * with grid and scales, patient header, traces, footer. It then finishes the page, writes
         * it to storage and closes the document. The returned object is not read by onPostExecute.
         */
        @Override
        @SuppressLint("NewApi")
        @TargetApi(19)
        public Object doInBackground(Object[] objects) {
            // Box layout as fractions of the page. Box x starts at 0.15 + 0.15x of the height and
            // is 0.14 high, so a 0.01 gap separates boxes. All boxes start at 0.09 of the width
            // and are 0.82 wide, so a 600-wide page gives boxes from 54 to 546.
            RectF[] pageRects = new RectF[5];
            float[] topY = {0.15f, 0.30f, 0.45f, 0.60f, 0.75f};
            float[] heights = {0.14f, 0.14f, 0.14f, 0.14f, 0.14f};
            float[] leftX = {0.09f, 0.09f, 0.09f, 0.09f, 0.09f};
            float[] widths = {0.82f, 0.82f, 0.82f, 0.82f, 0.82f};
            float xAxisLabel;
            // Six theme colours read from the Activity. They are indexed by trendColorInd, by
            // trendColorIndPdf and, for trace colours, directly by the chart number 0 to 4.
            int color[] = {Trends.getZoomLevel(Trends.this), Trends.getSweepIndex(Trends.this),
                    Trends.getWaveIndex(Trends.this), Trends.getLeadIndex(Trends.this),
                    Trends.getGainIndex(Trends.this), Trends.getSpeedIndex(Trends.this)};

            mPdfDocument = new PdfDocument();
            // Page size comes from AppVars. The third builder argument is the page number that
            // getPageNumber returns on the next line.
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(AppVars.MaxWidthPdf, AppVars.MaxHeightPdf, 0).create();

            final int pageNo = pageInfo.getPageNumber();
            Log.e(Trends.getLogTag(), "PageNumberOf" + pageNo);
            PdfDocument.Page page = mPdfDocument.startPage(pageInfo);
            mPageCanvas = page.getCanvas();
            // Views may only be touched on the UI thread, so the status text is posted there
            // rather than set from the background thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Trends.getStatusText(Trends.this).setText("Total Page- " + 1 + "/" + pageNo);
                }
            });
//////////////////////////////////////////////ICU Trends////////////////////////////////////////////////////////////////////////////////
            for (int x = 0; x < 5; x++) {
                // Converts each box's fractions into absolute page units; every later coordinate
                // is measured from these rectangles.
                pageRects[x] = new RectF(leftX[x] * AppVars.MaxWidthPdf, topY[x] * AppVars.MaxHeightPdf, (leftX[x] + widths[x]) * AppVars.MaxWidthPdf, (topY[x] + heights[x]) * AppVars.MaxHeightPdf);
            }
            // STROKE makes drawRect outline each box instead of filling it.
            axisPaint.setStyle(Paint.Style.STROKE);
            for (int x = 0; x < 5; x++) {
                mPageCanvas.drawRect(pageRects[x].left, pageRects[x].top, pageRects[x].right, pageRects[x].bottom, axisPaint);
            }
            // x LABEL
            if (AppVars.tempTrendDate[0] != null) {
                // The start-of-range label is always slot 0. The end label comes from scanning
                // backwards from the last window slot for the first entry that is non-null and
                // does not start with "00". For example, with windowSize 10 and slots 9 to 7 null,
                // the end label is slot 6. Slot 0 itself is never tested by the scan.
                AppVars.DATE_SCALE_UL_pdf = "" + AppVars.tempTrendDate[0];
                AppVars.strStartDatepdf = AppVars.DATE_SCALE_UL_pdf;
                int x = (int) AppVars.windowSize - 1;
                while (x > 0) {
                    if (AppVars.tempTrendDate[x] != null && !AppVars.tempTrendDate[x].substring(0, 2).equals("00")) {
                        break;
                    }
                    x--;
                }
                // no usable date found: fall back to the last slot of the window
                if (x <= 0) {
                    x = (int) AppVars.windowSize - 1;
                }
                AppVars.DATE_SCALE_LL_pdf = "" + AppVars.tempTrendDate[x];
                AppVars.strEndDatePdf = AppVars.DATE_SCALE_LL_pdf;
            }

            // Channel labels and scale texts
            for (int j = 0; j < channelOrder.length; j++) {
                int i = channelOrder[j];
                // Draws every label record that belongs to channel i.
                for (int k = ampValues[i]; k < ampValues[i + 1]; k++) {
                    int colour, inx;
                    String text = trendCentrepdf[ecgWaveData[k * 5 + 0]];
                    if (text != null) {
                        // Known label texts get fixed colours from the Activity accessors. Any
                        // other text, or a null text (which is drawn as an empty string), uses the
                        // channel's theme colour.
                        if (text.equalsIgnoreCase("D")) {
                            colour = Trends.getGainLevel(Trends.this);
                        } else if (text.equalsIgnoreCase("M")) {
                            colour = Trends.getSpeedLevel(Trends.this);
                        } else if (text.equalsIgnoreCase("ET")) {
                            colour = Trends.getWaveIndex(Trends.this);
                        } else if (text.equalsIgnoreCase("I")) {
                            colour = Trends.getZoomLevel(Trends.this);
                        } else if (text.equalsIgnoreCase("BR")) {
                            colour = Trends.getLeadIndex(Trends.this);
                        } else if (text.equalsIgnoreCase("T1")) {
                            colour = Trends.getGainIndex(Trends.this);
                        } else if (text.equalsIgnoreCase("T2")) {
                            colour = Trends.getOffsetLevel(Trends.this);
                        } else {
                            colour = color[trendColorInd[i]];
                        }
                    } else {
                        colour = color[trendColorInd[i]];
                        text = "";
                    }
                    // Only five boxes exist, so position 5 maps to box 4. With six channels, the
                    // last two positions both place their labels relative to the bottom chart.
                    if (j >= 5) {
                        inx = j - 1;
                    } else {
                        inx = j;
                    }
                    // Despite its name, pdfY is the horizontal position: the record's x offset
                    // plus the box's left edge.
                    int pdfY = (int) (ecgWaveData[k * 5 + 1] + (leftX[inx] * AppVars.MaxWidthPdf));
                    // Vertical anchor: the record's y offset, plus 0.12% of the page height, plus
                    // the box top. Landscape (pdfMod not 0) reads the offset from barValues and
                    // portrait reads it from ecgWaveData.
                    int pdfY1 = (int) (barValues[k * 5 + 2] + AppVars.MaxHeightPdf * 0.12f / 100 + (topY[inx] * AppVars.MaxHeightPdf));
                    if (AppVars.pdfMod == 0) {
                        pdfY1 = (int) (ecgWaveData[k * 5 + 2] + AppVars.MaxHeightPdf * 0.12f / 100 + (topY[inx] * AppVars.MaxHeightPdf));
                    }
                    float textSize = ecgWaveData[k * 5 + 3];
                    int textHorizontalAlignment = ecgWaveData[k * 5 + 4];
                    // Size and colour are set on the shared dividerPaint before measureText,
                    // because the measured width depends on the text size.
                    dividerPaint.setTextSize(textSize);
                    float textWidth = dividerPaint.measureText(text);
                    dividerPaint.setColor(colour);
                    if (textHorizontalAlignment == 1) // text ends at the anchor
                    {
                        pdfY -= textWidth;
                    } else if (textHorizontalAlignment == 2) {
                        pdfY = (int) (pdfY - textWidth) / 2;

                    } else if (textHorizontalAlignment == 5) // centred on the page
                    {
                        // Centre of the chart area: (W - 0.18W) / 2 + 0.09W equals W / 2. For W =
                        // 600 and a 40-wide text, the text starts at 280.
                        float pdfX3 = (int) ((AppVars.MaxWidthPdf - AppVars.MaxWidthPdf * 0.18f) / 2 + AppVars.MaxWidthPdf * 0.09f);
                        pdfY = (int) (pdfX3 - textWidth / 2);
                    } else {
                        // Any other code moves the anchor right by the box width, so the text
                        // starts at the box's right edge.
                        pdfY += (int) (AppVars.MaxWidthPdf * widths[inx]);
                    }

                    // drawText takes a baseline, so adding textSize puts the top of the text
                    // roughly at the anchor.
                    mPageCanvas.drawText(text, pdfY, pdfY1 + textSize, dividerPaint);
                }
            }
            Log.e(Trends.getLogTag(), "HR_PDF createPDf_HR_SCALE_UL_pdf--> " + AppVars.HR_SCALE_UL_pdf + " HR_SCALE_LL_pdf-> " + AppVars.HR_SCALE_LL_pdf);
            // Rebuilt after the labels are drawn, so the label pass used the previous contents.
            // The grid code below relies on these fixed slots for upper and lower scale limits: 0
            // and 2, 3 and 5, 6 and 11, 12 and 16, 17 and 20.
            trendCentrepdf = new String[]{AppVars.HR_SCALE_UL_pdf, "Hr", AppVars.HR_SCALE_LL_pdf, AppVars.SPO2_SCALE_UL_pdf, "Spo2", AppVars.SPO2_SCALE_LL_pdf,
                    AppVars.SDM_SCALE_UL_pdf, AppVars.IBP_LBL_pdf, "S", "M", "D", AppVars.SDM_SCALE_LL_pdf,
                    AppVars.BR_SCALE_UL_pdf, BR_Head, ET_Head, I_Head, AppVars.BR_SCALE_LL_pdf,
                    /*TEMP Channel*/AppVars.TEMP_SCALE_UL_pdf, T1_Head, T2_Head, AppVars.TEMP_SCALE_LL_pdf,
                    /*Date Channel*/AppVars.DATE_SCALE_UL_pdf, "MINUTES", AppVars.DATE_SCALE_LL_pdf};

            ////////////////// Time axis labels and value scales ///////////////////////////
            for (int j = 0; j < bufferOffsets.length; j++) {
                // labelValue steps down by 5 on each pass. A result of 0 gives "0", and any other
                // value gets a leading minus sign, so 10 becomes 5, which becomes "-5".
                labelOffsetX = (int) ((0.09f + bufferOffsets[j]) * AppVars.MaxWidthPdf);
                labelValue = labelValue - 5;
                if (labelValue == 0) {
                    yLabelText = "" + labelValue;
                } else {
                    yLabelText = "-" + labelValue;
                }
                // Horizontal spacing between minute marks is one sixth of the chart width.
                float labelXOffset = (0.82f * AppVars.MaxWidthPdf) / 6.0f;
                for (int i = 0; i <= labelXOffset; i++) {
                    xAxisLabel = i;
                    // Mark i is labelled i * 5 minutes. It sits i spacings to the right of the
                    // chart's left edge, and its text is 23 units and its tick 10 units below the
                    // bottom box.
                    String text = String.valueOf(i * 5);
                    // Minute labels below the last chart
                    mPageCanvas.drawText(text, (0.09f * AppVars.MaxWidthPdf) + xAxisLabel * labelXOffset - 4, AppVars.MaxHeightPdf * topY[4] + (AppVars.MaxHeightPdf * 0.14f) + 23, textPaint);
                    // Minute tick marks
                    mPageCanvas.drawLine((0.09f * AppVars.MaxWidthPdf) + xAxisLabel * labelXOffset, AppVars.MaxHeightPdf * topY[4] + (AppVars.MaxHeightPdf * 0.14f), (0.09f * AppVars.MaxWidthPdf) + xAxisLabel * labelXOffset, AppVars.MaxHeightPdf * topY[4] + (AppVars.MaxHeightPdf * 0.14f) + 10, axisPaint);
                }
                // Grid Lines for the graph pdf
                for (int k = 0; k < 5; k++) {
                    // Each box is split into five horizontal bands, so the loop below draws four
                    // inner grid lines, at bands 1 to 4.
                    int fiVeHCross = (int) ((AppVars.MaxHeightPdf * 0.14f) / 5);
                    int HCross = (int) ((0.82f * AppVars.MaxWidthPdf) / 6);
                    //Set Scale Value
                    int Scale = 0;
                    int PartScale = 0;
                    int ScaleRemain = 0;
                    if (k == 0) {
                        Scale = Integer.parseInt(trendCentrepdf[0]);
                        PartScale = (Integer.parseInt(trendCentrepdf[0]) - Integer.parseInt(trendCentrepdf[2]));
                        ScaleRemain = PartScale / 5;
                    } else if (k == 1) {
                        Scale = Integer.parseInt(trendCentrepdf[3]);
                        PartScale = (Integer.parseInt(trendCentrepdf[3]) - Integer.parseInt(trendCentrepdf[5]));
                        ScaleRemain = PartScale / 5;
                    } else if (k == 2) {
                        Scale = Integer.parseInt(trendCentrepdf[6]);
                        PartScale = (Integer.parseInt(trendCentrepdf[6]) - Integer.parseInt(trendCentrepdf[11]));
                        ScaleRemain = PartScale / 5;
                    } else if (k == 3) {
                        Scale = Integer.parseInt(trendCentrepdf[12]);
                        PartScale = (Integer.parseInt(trendCentrepdf[12]) - Integer.parseInt(trendCentrepdf[16]));
                        ScaleRemain = PartScale / 5;
                    } else if (k == 4) {
                        Scale = Integer.parseInt(trendCentrepdf[17]);
                        PartScale = (Integer.parseInt(trendCentrepdf[17]) - Integer.parseInt(trendCentrepdf[20]));
                        ScaleRemain = PartScale / 5;

                    }
                    for (int x = 1; x < 5; x++) {
                        // Scale labels on the right of the chart
                        int colour = color[trendColorIndPdf[k]];
                        scalePaint.setColor(colour);
                        scalePaint.setTextSize(3.0f * Trends.getGraphScaleX());
                        // A dash tick sits at the right edge of the box, and the value is drawn 5
                        // units further right at the same grid line.
                        mPageCanvas.drawText("-", pageRects[k].left + 0.82f * AppVars.MaxWidthPdf, pageRects[k].top + x * fiVeHCross + 5, scalePaint);

                        mPageCanvas.drawText(String.valueOf(Scale - ScaleRemain * x), pageRects[k].left + 0.82f * AppVars.MaxWidthPdf + 5, pageRects[k].top + x * fiVeHCross, scalePaint);
                        mPageCanvas.drawText(Trends.getSessionManager(Trends.this).getTempUnit(), pageRects[k].left + 0.82f * AppVars.MaxWidthPdf + 23, pageRects[4].top + x * fiVeHCross, scalePaint);
                        // The horizontal line stops 1 unit short of the right edge of the box.
                        mPageCanvas.drawLine(pageRects[k].left, pageRects[k].top + x * fiVeHCross, pageRects[k].left + 0.82f * AppVars.MaxWidthPdf - 1, pageRects[k].top + x * fiVeHCross, gridPaint);// horizontal grid line
                        for (int y = 1; y < HCross; y++) {
                            // vertical grid lines
                            mPageCanvas.drawLine(pageRects[k].left + y * HCross, pageRects[k].top + x, pageRects[k].left + y * HCross, pageRects[k].top + (x + (AppVars.MaxHeightPdf * 0.14f - 4)), gridPaint);
                        }
                    }
                }
            }

            // Header strings are stored in AppVars, so they stay there after the task ends.
            AppVars.strHspNamePdf = pdfModels.get(patientIndex).getHospitalName();
            AppVars.strPtNamePdf = "Name: " + pdfModels.get(patientIndex).getpName();
            AppVars.strPtIdpdf = "ID: " + pdfModels.get(patientIndex).getPtId();

            String pDob = pdfModels.get(patientIndex).getpAge();
            AppVars.strAgePtPdf = "Age/Sex: " + pDob + "/" + pdfModels.get(patientIndex).getpSex();

            ///////////////////////////////////////////////////////////////////////////////////////////////////////
            pageNumber++;
            // pdfMod 0 is the portrait layout, with a frame up to 590 by 840. The else branch is
            // landscape, up to 837 by 590. Both draw the hospital name in the top strip, ID, name,
            // age/sex and date in the second strip, and the logo to the left of the divider at x =
            // 80.
            if (AppVars.pdfMod == 0) {
                // HEADER
                mPageCanvas.drawLine(5, 5, 590, 5, borderPaint);//TOP
                mPageCanvas.drawLine(5, 840, 590, 840, borderPaint);//BOTTOM
                mPageCanvas.drawLine(5, 5, 5, 840, borderPaint); //LEFT
                mPageCanvas.drawLine(590, 5, 590, 840, borderPaint);//RIGHT
                mPageCanvas.drawLine(80, 5, 80, 50, borderPaint);
                mPageCanvas.drawLine(80, 25, 590, 25, borderPaint);

                mPageCanvas.drawText(AppVars.strHspNamePdf, 255, 20, headerPaint);
                mPageCanvas.drawText(AppVars.strPtIdpdf, 85, 40, textPaint);
                mPageCanvas.drawText(AppVars.strPtNamePdf, 150, 40, textPaint);
                mPageCanvas.drawText(AppVars.strAgePtPdf, 290, 40, textPaint);
                Date date = Calendar.getInstance().getTime();
                // The pattern is formatted with the default locale, so the month abbreviation
                // follows the device language.
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
                String strDate = "Date:" + dateFormat.format(date);
                mPageCanvas.drawText(strDate, 480, 40, textPaint);
                mPageCanvas.drawBitmap(logoBitmap, 10, 20, textPaint);
                mPageCanvas.drawLine(5, 50, 590, 50, borderPaint);
            }
            ///////Landscape Mode Print Trend PDF//////////////
            else {
                // HEADER
                mPageCanvas.drawLine(5, 5, 837, 5, borderPaint);//TOP
                mPageCanvas.drawLine(5, 590, 837, 590, borderPaint);//BOTTOM
                mPageCanvas.drawLine(5, 5, 5, 590, borderPaint); //LEFT
                mPageCanvas.drawLine(837, 5, 837, 590, borderPaint);//RIGHT
                mPageCanvas.drawLine(80, 5, 80, 50, borderPaint);
                mPageCanvas.drawLine(80, 25, 837, 25, borderPaint);


                mPageCanvas.drawText(AppVars.strHspNamePdf, 450, 20, headerPaint);
                mPageCanvas.drawText(AppVars.strPtIdpdf, 85, 40, textPaint);
                mPageCanvas.drawText(AppVars.strPtNamePdf, 250, 40, textPaint);
                mPageCanvas.drawText(AppVars.strAgePtPdf, 475, 40, textPaint);
                Date date = Calendar.getInstance().getTime();
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
                String strDate = "Date: " + dateFormat.format(date);
                mPageCanvas.drawText(strDate, 680, 40, textPaint);
                mPageCanvas.drawBitmap(logoBitmap, 10, 20, textPaint);
                mPageCanvas.drawLine(5, 50, 837, 50, borderPaint);
            }

            // One column is drawn per window sample. The horizontal step per column is 691 /
            // windowSize in landscape or 580 / windowSize in portrait; for example, a window of 10
            // gives 58 units per column in portrait.
            int noofRows = (int) AppVars.windowSize;
            float checkBoxWidth = 691 / AppVars.windowSize;
            if (AppVars.pdfMod == 0) {
                checkBoxWidth = 580 / AppVars.windowSize;
            }
            float sampleIncrement = 0;
            int echo = 0;
            for (int i = 0; i < pageRects.length; i++) {
                // Seeds each chart's sample height from column 0. The value minus the chart's
                // lower range is clamped at 0 below and at the range's second value above. The
                // result is scaled by box height / (max - min) and capped at the box height, so a
                // value of 100 on a 0 to 200 range gives half the box height.
                sampleIncrement = AppVars.tempTrendPara[modeList.get(i)][0];
                float delta = sampleIncrement - Trends.getGridRanges(Trends.this)[i][0];
                if (delta < 0) {
                    delta = 0;
                } else if (delta > Trends.getGridRanges(Trends.this)[i][1]) {
                    delta = Trends.getGridRanges(Trends.this)[i][1];
                }
                Trends.getSampleTimes(Trends.this)[i] = (AppVars.MaxHeightPdf * 0.14f * delta / (Trends.getGridRanges(Trends.this)[i][1] - Trends.getGridRanges(Trends.this)[i][0]));
                if (Trends.getSampleTimes(Trends.this)[i] > AppVars.MaxHeightPdf * 0.14f) Trends.getSampleTimes(Trends.this)[i] = AppVars.MaxHeightPdf * 0.14f;
            }

            float posX = pageRects[0].left;

            // Outer loop over sample columns, inner loop over the five charts, so every chart is
            // drawn at the same posX before it advances.
            for (int i = 0; i < noofRows; i++) {

                for (int j = 0; j < pageRects.length; j++) {

                    // number of traces drawn for this channel
                    if (j == 2) {
                        echo = 3;
                    } else if (j == 3) {
                        if (Trends.getSessionManager(Trends.this).getBREtco2() != 0) {
                            if (Trends.getSessionManager(Trends.this).getBREtco2() == 1) {
                                echo = 3;
                            }
                        } else {
                            echo = 1;
                        }
                    } else if (j == 4) {
                        if (Trends.getSessionManager(Trends.this).getTemp() == 2) {
                            echo = 2;
                        } else {
                            echo = 1;
                        }
                    } else {
                        echo = 1;
                    }
                    for (int m = 0; m < echo; m++) {

                        if (j == 2) {

                            // Chart 2's traces are read four rows apart, starting at its modeList
                            // row. Samples equal to nibpValue or 301 are zeroed before the range
                            // mapping.
                            sampleIncrement = AppVars.tempTrendPara[modeList.get(j) + (m * 4)][i];
                            if (sampleIncrement == nibpValue) {
                                sampleIncrement = 0;
                            }
                            if (sampleIncrement == 301) {
                                sampleIncrement = 0;
                            }
                            dataMap = new HashMap<String, Float>();
                            if (m == 1) {
                                // The first trace takes the chart's theme colour, and the second
                                // and third take the gain-level and speed-level colours.
                                blackTraceTextPaint.setColor(Trends.getGainLevel(Trends.this));
                            } else if (m == 2) {
                                blackTraceTextPaint.setColor(Trends.getSpeedLevel(Trends.this));
                            } else {
                                blackTraceTextPaint.setColor(color[j]);
                            }
                        } else if (j == 3) {
                            // When getBREtco2 is 0, chart 3 draws one trace from its modeList row.
                            // Otherwise it draws three traces from the row before it, the row
                            // itself and the row after it. A value of 255 is treated as 0, and on
                            // the first trace a raw 0 also stays 0.
                            if (Trends.getSessionManager(Trends.this).getBREtco2() == 0) {

                                if (m == 0) {
                                    sampleIncrement = AppVars.tempTrendPara[modeList.get(j)][i];
                                    if (sampleIncrement == 0 || sampleIncrement == 255) {
                                        sampleIncrement = 0;
                                    }
                                    blackTraceTextPaint.setColor(color[j]);

                                }
                                Log.e(Trends.getLogTag(), "Br--> crr" + sampleIncrement);
                            } else {
                                if (m == 0) {
                                    sampleIncrement = AppVars.tempTrendPara[modeList.get(j) - 1][i];
                                    if (sampleIncrement == 0 || sampleIncrement == 255) {
                                        sampleIncrement = 0;
                                    }
                                    blackTraceTextPaint.setColor(Trends.getLeadIndex(Trends.this));
                                    Log.e(Trends.getLogTag(), "Br--> crr" + sampleIncrement);
                                } else if (m == 1) {
                                    sampleIncrement = AppVars.tempTrendPara[modeList.get(j) + 0][i];
                                    if (sampleIncrement == 255) {
                                        sampleIncrement = 0;
                                    }
                                    blackTraceTextPaint.setColor(Trends.getWaveIndex(Trends.this));
                                } else if (m == 2) {
                                    sampleIncrement = AppVars.tempTrendPara[modeList.get(j) + 1][i];
                                    if (sampleIncrement == 255) {
                                        sampleIncrement = 0;
                                    }
                                    blackTraceTextPaint.setColor(Trends.getZoomLevel(Trends.this));
                                } else {
                                    sampleIncrement = 0;
                                }
                            }
                        } else if (j == 4) {
                            // With getTemp 2, chart 4 draws its own row in the theme colour and
                            // the next row in the offset-level colour. With getTemp 1 it draws a
                            // single row in the offset-level colour, and otherwise a single row in
                            // the theme colour.
                            if (Trends.getSessionManager(Trends.this).getTemp() == 2) {
                                if (m == 0) {
                                    sampleIncrement = AppVars.tempTrendPara[modeList.get(j)][i];
                                    if (sampleIncrement == 0) {
                                        sampleIncrement = 0;
                                    }
                                    blackTraceTextPaint.setColor(color[j]);
                                } else {
                                    sampleIncrement = AppVars.tempTrendPara[modeList.get(j) + 1][i];
                                    if (sampleIncrement == 0) {
                                        sampleIncrement = 0;
                                    }
                                    blackTraceTextPaint.setColor(Trends.getOffsetLevel(Trends.this));
                                }
                            } else if (Trends.getSessionManager(Trends.this).getTemp() == 1) {
                                sampleIncrement = AppVars.tempTrendPara[modeList.get(j)][i];
                                if (sampleIncrement == 0) {
                                    sampleIncrement = 0;
                                }
                                blackTraceTextPaint.setColor(Trends.getOffsetLevel(Trends.this));
                            } else if (Trends.getSessionManager(Trends.this).getTemp() == 2) {
                                sampleIncrement = AppVars.tempTrendPara[modeList.get(j)][i];
                                if (sampleIncrement == 0) {
                                    sampleIncrement = 0;
                                }
                                blackTraceTextPaint.setColor(Trends.getGainIndex(Trends.this));
                            } else {
                                sampleIncrement = AppVars.tempTrendPara[modeList.get(j)][i];
                                if (sampleIncrement == 0) {
                                    sampleIncrement = 0;
                                }
                                blackTraceTextPaint.setColor(color[j]);
                            }
                        } else {
                            // Charts 0 and 1 always draw one trace, straight from their modeList
                            // row.
                            sampleIncrement = AppVars.tempTrendPara[modeList.get(j)][i];
                            blackTraceTextPaint.setColor(color[j]);
                        }
                        // Same clamp-and-scale mapping as the seeding loop, using the range of
                        // chart j.
                        float delta = sampleIncrement - Trends.getGridRanges(Trends.this)[j][0];
                        if (delta < 0) {
                            delta = 0;
                        } else if (delta > Trends.getGridRanges(Trends.this)[j][1]) {
                            delta = Trends.getGridRanges(Trends.this)[j][1];
                        }
                        // extra traces of a channel use the slots after the five channel slots
                        int ptr;
                        if (echo > 1) {
                            // The expression reduces to 5 + m, so the slot depends only on the
                            // trace number: a chart's third trace always uses slot 7, whichever
                            // multi-trace chart is being drawn.
                            ptr = pageRects.length - j + m + j;
                        } else {
                            ptr = j;
                        }
                        Trends.getSampleTimes(Trends.this)[ptr] = (AppVars.MaxHeightPdf * 0.14f * delta / (Trends.getGridRanges(Trends.this)[j][1] - Trends.getGridRanges(Trends.this)[j][0]));
                        if (Trends.getSampleTimes(Trends.this)[ptr] > 0.14f * AppVars.MaxHeightPdf) Trends.getSampleTimes(Trends.this)[ptr] = 0.14f * AppVars.MaxHeightPdf;
                        RectF bar = pageRects[j];

                        // lastTraceY is set equal to the new height just before the comparison, so diff
                        // is always -1. Each column is therefore a 1-unit vertical mark, for
                        // example from bottom - 29 to bottom - 30 for a height of 30.
                        lastTraceY[ptr] = Trends.getSampleTimes(Trends.this)[ptr];
                        int diff = lastTraceY[ptr] == Trends.getSampleTimes(Trends.this)[ptr] ? -1 : 1;
                        // A height of 0 draws nothing, so zeroed or below-range samples leave a
                        // gap in the trace.
                        if (Trends.getSampleTimes(Trends.this)[ptr] != 0) {
                            mPageCanvas.drawLine(posX, bar.bottom - (lastTraceY[ptr] + diff), posX, bar.bottom - Trends.getSampleTimes(Trends.this)[ptr], blackTraceTextPaint);
                        }
                    }
                }
                // posX stops advancing once it passes the right edge of the first box, so any
                // remaining columns are drawn at that last position.
                if (posX <= pageRects[0].width() + pageRects[0].left) {
                    posX = posX + (checkBoxWidth);
                }
            }
            ///////////////////////////////////////////////////////////////////////////////////////////////////////

            Log.e(Trends.getLogTag(), "NIBPValue " + nibpValue);

            // Cleared after every page is drawn, whatever its value was before.
            AppVars.isArrayFull = false;
            // The footer holds the start and end labels found earlier, a "Minutes" caption, the
            // version text, the device serial and the page number. Portrait and landscape differ
            // only in positions.
            if (AppVars.pdfMod == 0) {
                mPageCanvas.drawText(AppVars.strStartDatepdf, 55, 800, textPaint);
                mPageCanvas.drawText(AppVars.strEndDatePdf, 470, 800, textPaint);
                mPageCanvas.drawText(AppVars.APP_PDF_VER, AppVars.MaxWidthPdf - drawOffsetY, 835, footerPaint);
                mPageCanvas.drawText("Device: Recobro " + AppVars.DEVICE_SERIAL, 8, 835, footerPaint);
                mPageCanvas.drawText("Page: " + pageNumber, AppVars.MaxWidthPdf / 2, 835, footerPaint);
                mPageCanvas.drawText("Minutes", AppVars.MaxWidthPdf / 2, 800, footerPaint);
            } else {
                mPageCanvas.drawText(AppVars.strStartDatepdf, 55, 570, textPaint);
                mPageCanvas.drawText(AppVars.strEndDatePdf, 690, 570, textPaint);
                mPageCanvas.drawText("Minutes", AppVars.MaxWidthPdf / 2, 567, footerPaint);
                mPageCanvas.drawText(AppVars.APP_PDF_VER, AppVars.MaxWidthPdf - drawOffsetY, 589, footerPaint);
                mPageCanvas.drawText("Page: " + pageNumber, AppVars.MaxWidthPdf / 2, 589, footerPaint);
                mPageCanvas.drawText("Device: Recobro " + AppVars.DEVICE_SERIAL, 8, 589, footerPaint);
            }
            Log.e(Trends.getLogTag(), "StringDate-->" + AppVars.strStartDatepdf + " String 2NDate-->" + AppVars.strEndDatePdf);
            // The page must be finished before writeTo, and mPageCanvas must not be drawn on after
            // this point.
            mPdfDocument.finishPage(page);
            /////////////////////////Save the PDF to external storage

            trendDir = new File(Environment.getExternalStorageDirectory(), "/trend_File");
            // mkdir creates one level only, so trend_File, Current Page and the patient folder are
            // created in that order. Their return values are not checked.
            if (!trendDir.exists()) {
                trendDir.mkdir();
            }
            currentPageDir = new File(trendDir + "/Current Page");
            if (!currentPageDir.exists()) {
                currentPageDir.mkdir();
            }
            // The patient folder name joins the patient name and ID with no separator between
            // them.
            String pDirName = currentPageDir.getAbsolutePath() + "/" + pdfModels.get(patientIndex).getpName() + pdfModels.get(patientIndex).getPtId();
            patientDir = new File(pDirName);
            if (!patientDir.exists()) {
                patientDir.mkdir();
            }
            // The name depends only on print mode, patient name and ID. A later run for the same
            // patient and mode writes to the same file, replacing it.
            pdfFile = new File(patientDir + "/" + AppVars.PrintMode + "_" + pdfModels.get(patientIndex).getpName() + "_" + pdfModels.get(patientIndex).getPtId() + "_trend.pdf");
            if (!pdfFile.exists()) {
                try {
                    // A failure here is only printed; writeTo below is still attempted.
                    pdfFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Stores the saved file's path in the session manager, so the PDF can be opened from
            // there afterwards.
            Trends.getSessionManager(Trends.this).setPath(pdfFile.getAbsolutePath());
            Log.e(Trends.getLogTag(), "SETPath->" + pdfFile + " savefile-->" + patientDir);
            // Adds pageCount entries to generatedPdfs, all pointing at the same file.
            for (int i = 0; i < pageCount; i++) {
                ModelPdf modelSetPdfFile = new ModelPdf();
                modelSetPdfFile.setTrendFilePath(pdfFile);
                generatedPdfs.add(modelSetPdfFile);
            }
            try {
                // A write failure is reported to Crashlytics and to the log, and the task still
                // completes normally.
                mPdfDocument.writeTo(new FileOutputStream(pdfFile));
            } catch (IOException e) {
                Crashlytics.logException(e);
                Log.e(Trends.getLogTag(), "error " + e.toString());
            }
            // Closing releases the document's resources, so the returned reference cannot be
            // written again.
            mPdfDocument.close();

            return mPdfDocument;

        }

        /**
         * Runs on the UI thread after the file is saved. It sets the redraw flag, starts the PDF
         * converter unless the session-expired dialog is showing, and opens the PDF directly if
         * the bottom sheet was left open.
         */
        @Override
        public void onPostExecute(Object o) {
            super.onPostExecute(o);
            Trends.setRedraw(Trends.this, true);
            if (!Trends.getSessionExpiredDialog(Trends.this).isShowing()) {
                Trends.this.callShowPdfConverter();
            }
            if (Trends.getBottomSheet(Trends.this).isShowing()) {
                Trends.getBottomSheet(Trends.this).dismiss();
                Trends.this.openPdf();
            }
        }

        /**
         * Runs on the UI thread before doInBackground. It clears pdfReady, sets saveReady and
         * dismisses any session-expired dialog. A progress dialog is shown only when the bottom
         * sheet is not open, which mirrors the bottom-sheet check in onPostExecute.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            Trends.setPdfReady(Trends.this, false);
            Trends.setSaveReady(Trends.this, true);
            if (Trends.getSessionExpiredDialog(Trends.this).isShowing()) {
                Trends.getSessionExpiredDialog(Trends.this).dismiss();
            }
            if (!Trends.getBottomSheet(Trends.this).isShowing()) {
                Trends.this.showProgressDialogPdf();
            }
        }
    }

    /**
     * Declares only two counters, both starting at zero.
     *
     * Background task that builds the trend PDF; AsyncTask calls onPreExecute and onPostExecute on
     * the UI thread and doInBackground on a worker thread, so view updates inside doInBackground
     * go through runOnUiThread.
     */
    public class CreatePdfFile extends AsyncTask {
        /**
         * Page total for the current run, computed in doInBackground and read by the UI runnable
         * to show progress and detect the last page.
         */
        public int totalPage = 0;
        /**
         * Loop counter kept as a field; it holds the index of the page being drawn while the loop
         * runs.
         */
        public int pageIndex = 0;

        /**
         * Runs on the UI thread after all pages are written; the result argument is only passed to
         * super.
         */
        @Override
        public void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Clears the running flag and the page count first, so a later run begins with a fresh
            // state even if opening the file fails.
            setRedraw(Trends.this, true);
            AppVars.RecobroCheckRunningPdf = false;
            pageCount = 0;
            Log.e(getLogTag(), "RechHere-->" + AppVars.RecobroCheckRunningPdf);
            // The converter view is shown when the session-expired dialog is hidden, or when it is
            // showing but the last page has already set checkDialogOpen.
            if (getSessionExpiredDialog(Trends.this).isShowing() == false) {
                callShowPdfConverter();
            } else if (AppVars.checkDialogOpen == true) {
                callShowPdfConverter();
            }
            // openPdf runs in both branches; the bottom sheet is only dismissed first when it is
            // still visible.
            if (getBottomSheet(Trends.this).isShowing()) {
                getBottomSheet(Trends.this).dismiss();
                openPdf();
            } else {
                openPdf();
            }

        }

        /**
         * PdfDocument needs API 19, hence the KITKAT annotations on this method.
         */
        @TargetApi(Build.VERSION_CODES.KITKAT)
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public Object doInBackground(Object[] objects) {
            // One rectangle per plot band; five bands are stacked down the page.
            RectF[] rectFS;
            rectFS = new RectF[5];
            // Page fractions per band: x holds each band's top, y its height, left its left edge
            // and width its width. With a page 1000 units square, band 0 spans 120 to 940 across
            // and 150 to 290 down, and each next band starts 150 lower, leaving a 10-unit gap.
            float[] x = {0.15f, 0.30f, 0.45f, 0.60f, 0.75f};
            float[] y = {0.14f, 0.14f, 0.14f, 0.14f, 0.14f};
            float[] left = {0.12f, 0.12f, 0.12f, 0.12f, 0.12f};
            float[] width = {0.82f, 0.82f, 0.82f, 0.82f, 0.82f};

            // Six colours indexed by trendColorInd and trendColorIndPdf for labels, and read
            // directly by band index 0 to 4 for single traces.
            int[] colorLevel = new int[]{getZoomLevel(Trends.this), getSweepIndex(Trends.this), getWaveIndex(Trends.this), getLeadIndex(Trends.this), getGainIndex(Trends.this), getSpeedIndex(Trends.this)};
            // The canvas starts bound to the chart bitmap but is replaced by each page's canvas
            // once pages start.
            pageCanvas = new Canvas(getChartBitmap(Trends.this));
            // A new document per run; pages are added to it one at a time and the whole document
            // is rewritten to the file after each page.
            pdfDocument = new PdfDocument();
            String trendPdfPath = AppCons.trendPdfDataPath;
            File myFile4;

            myFile4 = new File(trendPdfPath);

            try {
                Log.e(getLogTag(), "FilePath-->" + pdfModels.get(patientCount).getpPath());
                // td.dat holds the binary sample rows and date.dat the timestamp text; date.dat is
                // opened twice, once to measure its size and once through the reader that collects
                // its lines.
                setInputStream(Trends.this, new FileInputStream(new File(pdfModels.get(patientCount).getpPath() + "/" + "td.dat")));
                setFileInputStream(Trends.this, new FileInputStream(new File(pdfModels.get(patientCount).getpPath() + "/" + "date.dat")));
                Log.e(getLogTag(), "trendPdfData-->" + pdfModels.get(patientCount).getpPath());
                setDataStream(Trends.this, new FileInputStream(new File(pdfModels.get(patientCount).getpPath() + "/" + "date.dat")));
                setStreamReader(Trends.this, new InputStreamReader(getDateStream(Trends.this)));
                setBufferedReader(Trends.this, new BufferedReader(getStreamReader(Trends.this)));
                // available() is taken as the full file size, and the whole file is read in one
                // read call into the array from getEcgBytes, whose length bounds the read.
                availableBytes2 = getInputStream(Trends.this).available();
                setReadBuffer(Trends.this, new byte[availableBytes2]);
                getInputStream(Trends.this).read(getEcgBytes(Trends.this), 0, getEcgBytes(Trends.this).length);
                setErrorCode(Trends.this, getEcgBytes(Trends.this).length);
                setStringBuffer(Trends.this, new StringBuffer());
                String dateLine;
                // The size of date.dat sets the length of a separate byte buffer; the text itself
                // is collected through the buffered reader below.
                setTimeoutCount(Trends.this, getFileInputStream(Trends.this).available());
                setWriteBuffer(Trends.this, new byte[getTimeoutCount(Trends.this)]);
                setPlotWidth(Trends.this, getWriteBuffer(Trends.this).length);
                // Lines are appended without separators, so the date entries lie back to back as
                // 17-character records, and the offsets computed per page count characters across
                // line breaks.
                while ((dateLine = getBufferedReader(Trends.this).readLine()) != null) {
                    getLogBuffer(Trends.this).append(dateLine);
                }
                Log.e(getLogTag(), "DateLength-->" + getLogBuffer(Trends.this).length() + " Date_Length-->" + getSpo2Count(Trends.this));
                // All three file streams are closed before any page is drawn; from here on the
                // task works only on the in-memory buffers.
                getDateStream(Trends.this).close();
                getInputStream(Trends.this).close();
                getFileInputStream(Trends.this).close();
                // 56 bytes per sample row, so this is the number of rows in td.dat.
                setPlotHeight(Trends.this, getRefreshLevel(Trends.this) / 56);                    //For pdf trend 1 sample and 1 row size=56.
                setLeftOffset(Trends.this, getBpCount(Trends.this) / 3600 + 1);
                // The top offset depends on the layout: 488 when pdfMod is 0, the layout whose
                // border is taller than wide, and 690 otherwise.
                setTopOffset(Trends.this, 690);
                if (AppVars.pdfMod == 0) {
                    setTopOffset(Trends.this, 488);
                }
                // The configured window is copied as a float so the page arithmetic below uses
                // float division.
                AppVars.TrendWindowTime = (float) AppVars.TrendSetTime;
                // Each page covers TrendWindowTime*3600 rows of 56 bytes; for example, with a
                // window of 1 and 403200 as the refresh level, 403200 / 201600 = 2.0, plus 1,
                // gives 3 pages.
                totalPage = (int) ((getRefreshLevel(Trends.this) / (AppVars.TrendWindowTime * 3600 * 56)) + 1);
                Log.e(getLogTag(), "TrendTimeSet-->" + AppVars.TrendWindowTime + " RealTimeChk-->" + AppVars.TrendSetTime);
                // Rows skipped per draw column; a window of 1 over 691 columns gives 3600 / 691 ≈
                // 5.21 rows per column.
                float drawGapTime = AppVars.TrendWindowTime * 3600 / getDrawHeight(Trends.this);
                Log.e(getLogTag(), "PageNumberOf totalPage-->" + totalPage);

                // Each pass reads one window of samples and two timestamps, draws a full page and
                // then rewrites the file.
                for (pageIndex = 0; pageIndex < totalPage; pageIndex++) {
                    // Clears the grid so columns not reached on this page, when the data ends
                    // early, do not keep values from the previous page.
                    for (int i = 0; i < 20; i++)
                        for (int j = 0; j < getDrawHeight(Trends.this); j++) {
                            pdftempTrendPara[i][j] = 0;
                        }
                    // Cancellation is only checked at the start of a page; the pages already
                    // finished stay in the document, which is still closed and returned.
                    if (isCancelled()) {
                        break;
                    }
                    // Character offset of the page's first date entry: the page index times
                    // TrendWindowTime*360 entries of 17 characters each, one tenth as many entries
                    // as sample rows per page.
                    int start = (int) ((pageIndex) * AppVars.TrendWindowTime * 360 * 17);
                    // each field is two ASCII digits of the date log entry
                    int time[] = new int[10];
                    // Each field is decoded from two ASCII digits by subtracting 48, the code of
                    // '0'. Characters 9–10, 12–13 and 15–16 give the time parts; characters 0–1,
                    // 3–4 and 6–7 give the date parts. Fields are printed without zero padding, so
                    // "07" shows as 7.
                    time[0] = (getLogBuffer(Trends.this).substring(start + 9, start + 10).getBytes())[0] - 48;
                    time[0] = 10 * time[0] + (getLogBuffer(Trends.this).substring(start + 10, start + 11).getBytes())[0] - 48;
                    time[1] = (getLogBuffer(Trends.this).substring(start + 12, start + 13).getBytes())[0] - 48;
                    time[1] = 10 * time[1] + (getLogBuffer(Trends.this).substring(start + 13, start + 14).getBytes())[0] - 48;
                    time[2] = (getLogBuffer(Trends.this).substring(start + 15, start + 16).getBytes())[0] - 48;
                    time[2] = 10 * time[2] + (getLogBuffer(Trends.this).substring(start + 16, start + 17).getBytes())[0] - 48;
                    time[3] = (getLogBuffer(Trends.this).substring(start, start + 1).getBytes())[0] - 48;
                    time[3] = 10 * time[3] + (getLogBuffer(Trends.this).substring(start + 1, start + 2).getBytes())[0] - 48;
                    time[4] = (getLogBuffer(Trends.this).substring(start + 3, start + 4).getBytes())[0] - 48;
                    time[4] = 10 * time[4] + (getLogBuffer(Trends.this).substring(start + 4, start + 5).getBytes())[0] - 48;
                    time[5] = (getLogBuffer(Trends.this).substring(start + 6, start + 7).getBytes())[0] - 48;
                    time[5] = 10 * time[5] + (getLogBuffer(Trends.this).substring(start + 7, start + 8).getBytes())[0] - 48;
                    String startDate, startTime;
                    startTime = "" + time[0] + ":" + time[1] + ":" + time[2];
                    startDate = "" + time[3] + "/" + time[4] + "/" + time[5];
                    Log.e(getLogTag(), "startdateLog-->" + startDate + "   " + startTime);
                    // Offset of the entry that starts the next page, used as this page's end
                    // timestamp.
                    int end = (int) ((pageIndex + 1) * AppVars.TrendWindowTime * 360 * 17);
                    // When the page runs past the date text, the end falls back to its last full
                    // 17-character entry.
                    if (end + 17 > getLogBuffer(Trends.this).length()) {
                        end = getLogBuffer(Trends.this).length() - 17;
                    }
                    time[0] = (getLogBuffer(Trends.this).substring(end + 9, end + 10).getBytes())[0] - 48;
                    time[0] = 10 * time[0] + (getLogBuffer(Trends.this).substring(end + 10, end + 11).getBytes())[0] - 48;
                    time[1] = (getLogBuffer(Trends.this).substring(end + 12, end + 13).getBytes())[0] - 48;
                    time[1] = 10 * time[1] + (getLogBuffer(Trends.this).substring(end + 13, end + 14).getBytes())[0] - 48;
                    time[2] = (getLogBuffer(Trends.this).substring(end + 15, end + 16).getBytes())[0] - 48;
                    time[2] = 10 * time[2] + (getLogBuffer(Trends.this).substring(end + 16, end + 17).getBytes())[0] - 48;
                    time[3] = (getLogBuffer(Trends.this).substring(end, end + 1).getBytes())[0] - 48;
                    time[3] = 10 * time[3] + (getLogBuffer(Trends.this).substring(end + 1, end + 2).getBytes())[0] - 48;
                    time[4] = (getLogBuffer(Trends.this).substring(end + 3, end + 4).getBytes())[0] - 48;
                    time[4] = 10 * time[4] + (getLogBuffer(Trends.this).substring(end + 4, end + 5).getBytes())[0] - 48;
                    time[5] = (getLogBuffer(Trends.this).substring(end + 6, end + 7).getBytes())[0] - 48;
                    time[5] = 10 * time[5] + (getLogBuffer(Trends.this).substring(end + 7, end + 8).getBytes())[0] - 48;
                    String endDate, endTime;
                    endTime = "" + time[0] + ":" + time[1] + ":" + time[2];
                    endDate = "" + time[3] + "/" + time[4] + "/" + time[5];
                    Log.e(getLogTag(), "enddateLog-->" + endDate + "   " + endTime);
                    // Start and end strings are stored globally and printed in the footer near the
                    // bottom of this page.
                    AppVars.strStartDatepdf = startDate + " " + startTime;
                    AppVars.strEndDatePdf = endDate + " " + endTime;

                    for (int ii = 0; ii < getDrawHeight(Trends.this); ii++) {
                        // Maps draw column ii to a sample row; with a window of 1 and a 5.21 gap,
                        // page 1 column 10 reads row 3600 + 52 = 3652 after the float result is
                        // cast down.
                        int i = (int) (pageIndex * (AppVars.TrendWindowTime * 3600) + ii * drawGapTime);
                        // Stops filling columns once the next row would reach the end of the data,
                        // leaving the rest of the grid at 0.
                        if ((i + 1) * 56 >= getRefreshLevel(Trends.this)) {
                            break;
                        }
                        for (int k = 0; k < 56; k++) {
                            // Masking with 0xFF turns signed bytes into values 0 to 255 before
                            // extractTrendPara1 spreads the row into column ii.
                            rawParams[k] = (((int) (getEcgBytes(Trends.this)[i * 56 + k]) & 0xFF));
                        }
                        extractTrendPara1(ii);
                    }
                    PdfDocument.PageInfo pageInfo;
                    PdfDocument.Page page;
                    // Page numbers are zero-based, so the UI adds 1 when showing progress.
                    pageInfo = new PdfDocument.PageInfo.Builder(AppVars.MaxWidthPdf, AppVars.MaxHeightPdf, pageIndex).create();
                    final int numberofpage = pageInfo.getPageNumber();
                    // Views may only be touched on the UI thread; this updates the progress text
                    // and marks checkDialogOpen once the last page is reached.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (totalPage == (numberofpage + 1)) {
                                AppVars.checkDialogOpen = true;
                            }
                            Log.e(getLogTag(), "checkpageNumber-->" + totalPage + " numberofpage-->" + (numberofpage + 1) + " checkValue" + AppVars.checkDialogOpen);
                            if (AppVars.RecobroCheckRunningPdf) {
                                getTitleText(Trends.this).setText("Total Page- " + totalPage + "/" + (numberofpage + 1));
                            }
                            // Tapping the ID view hides the bottom sheet and shows the title with
                            // progress; tapping the title reverses this. The listeners are set
                            // again on every page.
                            getIdText(Trends.this).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getTitleText(Trends.this).setVisibility(View.VISIBLE);
                                    AppVars.RecobroCheckRunningPdf = true;
                                    if (getBottomSheet(Trends.this).isShowing()) {
                                        getBottomSheet(Trends.this).dismiss();
                                    }
                                }
                            });
                            getTitleText(Trends.this).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getTitleText(Trends.this).setVisibility(View.GONE);
                                    if (!getBottomSheet(Trends.this).isShowing()) {
                                        getBottomSheet(Trends.this).show();
                                    }
                                }
                            });
                            getNameText(Trends.this).setText("Total Page- " + totalPage + "/" + (numberofpage + 1));

                        }
                    });

                    // startPage must follow finishPage of the previous page, so this page gets its
                    // own canvas below.
                    page = pdfDocument.startPage(pageInfo);


                    pageCanvas = page.getCanvas();

                    // Builds the band rectangles from the fractions above, scaled to the page
                    // size.
                    for (int i = 0; i < 5; i++) {
                        rectFS[i] = new RectF(left[i] * AppVars.MaxWidthPdf, x[i] * AppVars.MaxHeightPdf, (left[i] + width[i]) * AppVars.MaxWidthPdf, (x[i] + y[i]) * AppVars.MaxHeightPdf);
                        axisPaint.setStyle(Paint.Style.STROKE);
                    }
                    for (int i = 0; i < 5; i++) {
                        pageCanvas.drawRect(rectFS[i].left, rectFS[i].top, rectFS[i].right, rectFS[i].bottom, axisPaint);
                    }
                    // Draws each channel's labels; records ampValues[j] to ampValues[j+1] belong
                    // to channel j. On the first page the labels come from whatever trendCentrepdf
                    // held before the rebuild below.
                    for (int i = 0; i < (channelOrder.length); i++) {
                        int j = channelOrder[i];

                        for (int k = ampValues[j]; k < ampValues[j + 1]; k++) {
                            int colorIndex;
                            String waveData = trendCentrepdf[ecgWaveData[k * 5 + 0]];
                            if (waveData != null) {
                                // Labels named D, M, ET, I, BR, T1 and T2 get their own colours;
                                // any other label, and a null entry shown as empty text, uses the
                                // channel's colour from colorLevel.
                                if (waveData.equalsIgnoreCase("D")) {
                                    colorIndex = getGainLevel(Trends.this);
                                } else if (waveData.equalsIgnoreCase("M")) {
                                    colorIndex = getSpeedLevel(Trends.this);

                                } else if (waveData.equalsIgnoreCase("ET")) {
                                    colorIndex = getWaveIndex(Trends.this);
                                } else if (waveData.equalsIgnoreCase("I")) {
                                    colorIndex = getZoomLevel(Trends.this);
                                } else if (waveData.equalsIgnoreCase("BR")) {
                                    colorIndex = getLeadIndex(Trends.this);
                                } else if (waveData.equalsIgnoreCase("T1")) {
                                    colorIndex = getGainIndex(Trends.this);
                                } else if (waveData.equalsIgnoreCase("T2")) {
                                    colorIndex = getOffsetLevel(Trends.this);
                                } else {
                                    colorIndex = colorLevel[trendColorInd[j]];
                                }
                            } else {
                                waveData = "";
                                colorIndex = colorLevel[trendColorInd[j]];
                            }
                            // Channels 5 and above are placed in the band one lower, so channel 5
                            // shares band 4.
                            int rectIndex = i;
                            if (i >= 5) {
                                rectIndex = i - 1;
                            }
                            // Label x starts at the band's left edge plus the record's offset;
                            // label y is the band's top plus 0.12% of the page height plus the
                            // record's y offset, taken from barValues or, when pdfMod is 0, from
                            // ecgWaveData.
                            int X = (int) (ecgWaveData[k * 5 + 1] + (AppVars.MaxWidthPdf * left[rectIndex]));
                            int Y = (int) (barValues[k * 5 + 2] + AppVars.MaxHeightPdf * 0.120f / 100 + (AppVars.MaxHeightPdf * x[rectIndex]));
                            if (AppVars.pdfMod == 0) {
                                Y = (int) (ecgWaveData[k * 5 + 2]
                                        + (AppVars.MaxHeightPdf * 0.120f / 100)
                                        + (AppVars.MaxHeightPdf * x[rectIndex]));
                            }
                            int KCode = ecgWaveData[k * 5 + 3];
                            int Space = ecgWaveData[k * 5 + 4];
                            dividerPaint.setTextSize(KCode);
                            float textwidth = dividerPaint.measureText(waveData);
                            dividerPaint.setColor(colorIndex);
                            // Alignment code 1 right-aligns the text at X, 2 subtracts the width
                            // and halves the result, 5 places it from the page width alone and
                            // ignores the record's x, and any other code moves it right by the
                            // band width.
                            if (Space == 1) {
                                X = (int) (X - textwidth);
                            } else if (Space == 2) {
                                X = (int) (X - textwidth) / 2;
                            } else if (Space == 5) {
                                X = (int) ((int) ((AppVars.MaxWidthPdf - (0.18f * AppVars.MaxWidthPdf) / 2) + (0.12f * AppVars.MaxWidthPdf)) - textwidth / 2);
                            } else {
                                X = X + (int) (0.82f * AppVars.MaxWidthPdf);
                            }
                            // Adding the text size to Y lowers the baseline, so the record's y
                            // marks roughly the top of the text.
                            pageCanvas.drawText(waveData, X, Y + KCode, dividerPaint);
                        }
                    }

                    Log.e(getLogTag(), "HR_PDF createPDf_HR_SCALE_UL_pdf--> " + AppVars.HR_SCALE_UL_pdf + " HR_SCALE_LL_pdf-> " + AppVars.HR_SCALE_LL_pdf);
                    // Rebuilds the 24-entry label table from the current scale limits; the scale
                    // loop below parses the limit strings, and a non-numeric limit makes parseInt
                    // throw NumberFormatException, which these catch blocks do not handle.
                    trendCentrepdf = new String[]{AppVars.HR_SCALE_UL_pdf, "Hr", AppVars.HR_SCALE_LL_pdf, AppVars.SPO2_SCALE_UL_pdf, "Spo2", AppVars.SPO2_SCALE_LL_pdf, AppVars.SDM_SCALE_UL_pdf, AppVars.IBP_LBL_pdf, "S", "M", "D", AppVars.SDM_SCALE_LL_pdf, AppVars.BR_SCALE_UL_pdf, BR_Head, ET_Head, I_Head, AppVars.BR_SCALE_LL_pdf, AppVars.TEMP_SCALE_UL_pdf, T1_Head, T2_Head, AppVars.TEMP_SCALE_LL_pdf, AppVars.DATE_SCALE_UL_pdf, "MINUTES", AppVars.DATE_SCALE_LL_pdf};


                    // Runs once per entry of bufferLabels, and the ticks and grid inside are drawn
                    // again on each pass.
                    for (int j = 0; j < (bufferLabels.length); j++) {
                        labelX = (int) ((bufferLabels[j] + 0.12f) * AppVars.MaxWidthPdf);
                        labelValue = labelValue - 5;
                        if (labelValue == 0) {
                            yAxisLabel = "" + labelValue;
                        } else {
                            yAxisLabel = "-" + labelValue;
                        }
                        // Tick spacing is one twelfth of the band width; ticks sit under the
                        // bottom band, are labelled 0, 5, 10 and so on, and are 10 units long.
                        float widthstart = (float) ((width[4] * AppVars.MaxWidthPdf) / 12);
                        for (int k = 0; k <= widthstart; k++) {
                            pageCanvas.drawText(String.valueOf(k * 5), (left[4] * AppVars.MaxWidthPdf) + (k * widthstart) - 4, (x[4] * AppVars.MaxHeightPdf) + (AppVars.MaxHeightPdf * 0.14f) + 23, textPaint);
                            pageCanvas.drawLine((left[4] * AppVars.MaxWidthPdf) + (k * widthstart), (x[4] * AppVars.MaxHeightPdf) + (AppVars.MaxHeightPdf * 0.14f), (left[4] * AppVars.MaxWidthPdf) + (k * widthstart), (x[4] * AppVars.MaxHeightPdf) + (AppVars.MaxHeightPdf * 0.14f) + 10, axisPaint);
                        }
                        for (int i = 0; i < 5; i++) {
                            int upper = 0;
                            // Band height divided into five steps. The value step is the integer
                            // part of (upper − lower) / 5; for example, limits 200 and 0 give a
                            // step of 40 and labels 160, 120, 80 and 40 at steps 1 to 4.
                            int sepratorValue = (int) ((AppVars.MaxHeightPdf * 0.14f) / 5);
                            int sepStart = 0;
                            if (i == 0) {
                                upper = Integer.parseInt(trendCentrepdf[0]);
                                sepStart = (Integer.parseInt(trendCentrepdf[0]) - Integer.parseInt(trendCentrepdf[2])) / 5;
                            } else if (i == 1) {
                                upper = Integer.parseInt(trendCentrepdf[3]);
                                sepStart = (Integer.parseInt(trendCentrepdf[3]) - Integer.parseInt(trendCentrepdf[5])) / 5;
                            } else if (i == 2) {
                                upper = Integer.parseInt(trendCentrepdf[6]);
                                sepStart = (Integer.parseInt(trendCentrepdf[6]) - Integer.parseInt(trendCentrepdf[11])) / 5;
                            } else if (i == 3) {
                                upper = Integer.parseInt(trendCentrepdf[12]);
                                sepStart = (Integer.parseInt(trendCentrepdf[12]) - Integer.parseInt(trendCentrepdf[16])) / 5;
                            } else if (i == 4) {
                                upper = Integer.parseInt(trendCentrepdf[17]);
                                sepStart = (Integer.parseInt(trendCentrepdf[17]) - Integer.parseInt(trendCentrepdf[20])) / 5;
                            }
                            float gridwidth = (float) ((width[4] * AppVars.MaxWidthPdf) / 12);
                            for (int seprate = 1; seprate < 5; seprate++) {
                                String HDLbl;
                                HDLbl = "";
                                int labelColor = colorLevel[trendColorIndPdf[i]];
                                scalePaint.setColor(labelColor);
                                scalePaint.setTextSize(4 * getGraphScaleX());

                                HDLbl = String.valueOf(upper - (sepStart * seprate));
                                // Each value is drawn just right of the band with a dash mark,
                                // followed by a horizontal grid line across the band at that step.
                                pageCanvas.drawText(HDLbl, (left[i] * AppVars.MaxWidthPdf) + width[4] * AppVars.MaxWidthPdf + 5, (x[i] * AppVars.MaxHeightPdf) + (seprate * sepratorValue) + 5, scalePaint);
                                pageCanvas.drawText("-", (left[i] * AppVars.MaxWidthPdf) + width[4] * AppVars.MaxWidthPdf, (x[i] * AppVars.MaxHeightPdf) + (seprate * sepratorValue) + 4, scalePaint);
                                pageCanvas.drawLine((left[i] * AppVars.MaxWidthPdf), (x[i] * AppVars.MaxHeightPdf) + (seprate * sepratorValue), (left[i] * AppVars.MaxWidthPdf) + width[4] * AppVars.MaxWidthPdf - 1, (x[i] * AppVars.MaxHeightPdf) + (seprate * sepratorValue), gridPaint);
                                // Vertical ruling at every gridwidth across the band, from the
                                // band top plus the step number down to nearly the band bottom.
                                for (float sep = 0; sep <= gridwidth; sep++) {
                                    pageCanvas.drawLine((left[i] * AppVars.MaxWidthPdf) + (gridwidth * sep), (x[i] * AppVars.MaxHeightPdf) + seprate, (left[i] * AppVars.MaxWidthPdf) + (gridwidth * sep), (x[i] * AppVars.MaxHeightPdf) + (seprate + (AppVars.MaxHeightPdf * 0.14f - 4)), gridPaint);      // Ruling
                                }
                            }
                        }
                    }
                    // Patient details are stored globally and printed in the header below.
                    AppVars.strHspNamePdf = pdfModels.get(patientCount).getHospitalName();
                    Log.e(getLogTag(), "StringHospitalName-->" + AppVars.strHspNamePdf);
                    AppVars.strPtNamePdf = "Name: " + pdfModels.get(patientCount).getpName();
                    AppVars.strPtIdpdf = ("ID: " + pdfModels.get(patientCount).getPtId());
                    AppVars.strAgePtPdf = pdfModels.get(patientCount).getpAge() + "/" + pdfModels.get(patientCount).getpSex();
                    pageCount++;


                    // With pdfMod 0 the border is 585 wide and 835 tall; otherwise it is 832 wide
                    // and 585 tall. Both get a header band from y 5 to 50 with a cell left of x 80
                    // for the logo.
                    if (AppVars.pdfMod == 0) {          // Patient Info
                        pageCanvas.drawLine(5, 5, 590, 5, borderPaint);
                        pageCanvas.drawLine(5, 840, 590, 840, borderPaint);
                        pageCanvas.drawLine(5, 5, 5, 840, borderPaint);
                        pageCanvas.drawLine(590, 5, 590, 840, borderPaint);
                        pageCanvas.drawLine(80, 5, 80, 50, borderPaint);
                        pageCanvas.drawLine(80, 25, 590, 25, borderPaint);
                        pageCanvas.drawText(AppVars.strHspNamePdf, 255, 20, headerPaint);
                        pageCanvas.drawText(AppVars.strPtIdpdf, 85, 40, textPaint);
                        pageCanvas.drawText(AppVars.strPtNamePdf, 150, 40, textPaint);
                        pageCanvas.drawText(AppVars.strAgePtPdf, 335, 40, textPaint);
                        // The printed date is the time of rendering, formatted as day, short month
                        // name and four-digit year.
                        Date currentTime = Calendar.getInstance().getTime();
                        String dateTime = "Date: " + (new SimpleDateFormat("dd-MMM-yyyy")).format(currentTime);
                        pageCanvas.drawText(dateTime, 480, 40, textPaint);
                        pageCanvas.drawBitmap(logoBitmap, 10.0F, 20.0F, textPaint);
                        pageCanvas.drawLine(5, 50, 590, 50, borderPaint);
                    } else {
                        pageCanvas.drawLine(5, 5, 837, 5, borderPaint);
                        pageCanvas.drawLine(5, 590, 837, 590, borderPaint);
                        pageCanvas.drawLine(5, 5, 5, 590, borderPaint);
                        pageCanvas.drawLine(837, 5, 837, 590, borderPaint);

                        pageCanvas.drawLine(80, 5, 80, 50, borderPaint);
                        pageCanvas.drawLine(80, 25, 837, 25, borderPaint);

                        pageCanvas.drawText(AppVars.strHspNamePdf, 450, 20, headerPaint);
                        pageCanvas.drawText(AppVars.strPtIdpdf, 85, 40, textPaint);
                        pageCanvas.drawText(AppVars.strPtNamePdf, 250, 40, textPaint);
                        pageCanvas.drawText(AppVars.strAgePtPdf, 475, 40, textPaint);
                        Date currentTime = Calendar.getInstance().getTime();
                        String dateTime = "Date: " + (new SimpleDateFormat("dd-MMM-yyyy")).format(currentTime);
                        pageCanvas.drawText(dateTime, 680, 40, textPaint);
                        pageCanvas.drawBitmap(logoBitmap, 10.0F, 20.0F, textPaint);
                        pageCanvas.drawLine(5, 50, 837, 50, borderPaint);
                    }

                    float heightDiff = 0;
                    float sampleGap = 0;
                    int drawHeightTime = getDrawHeight(Trends.this);

                    // Horizontal pixels per draw column across 691 or, with pdfMod 0, 580 units;
                    // for example, 691 columns give a step of 1.
                    sampleGap = 691 / getDrawHeight(Trends.this);
                    if (AppVars.pdfMod == 0) {
                        sampleGap = 580 / getDrawHeight(Trends.this);
                    }
                    float X = 0;
                    float Y, Y2 = 0;
                    // First-column heights: the value is offset by the band's grid minimum,
                    // clamped to the grid maximum and scaled to the band height; with a band 140
                    // high and limits 0 to 200, a value of 100 gives 70.
                    for (int i = 0; i < rectFS.length; i++) {
                        Y = pdftempTrendPara[trendsPara.get(i)][0];
                        Y -= getGridMatrix(Trends.this)[i][0];

                        if (Y < 0) {
                            Y = 0;
                        } else {
                            if (Y > getGridMatrix(Trends.this)[i][1]) {
                                Y = getGridMatrix(Trends.this)[i][1];
                            }
                        }
                        getSampleTimes(Trends.this)[i] = ((AppVars.MaxHeightPdf * (0.14f)) * (Y)) / (getGridMatrix(Trends.this)[i][1] - getGridMatrix(Trends.this)[i][0]);
                        if (getSampleTimes(Trends.this)[i] > (AppVars.MaxHeightPdf * (0.14f))) {
                            getSampleTimes(Trends.this)[i] = (AppVars.MaxHeightPdf * (0.14f));
                        }

                    }

                    X = rectFS[0].left;
                    int subWaveCount = 0;
                    // For each draw column, every band draws its traces as short vertical marks at
                    // the column's X.
                    for (int count = 0; count < drawHeightTime; count++) {
                        for (int temperature = 0; temperature < rectFS.length; temperature++) {
                            // Band 2 always has three traces; band 3 has one or three depending on
                            // getBREtco2; band 4 has two when getTemp is 2; the rest have one. A
                            // getBREtco2 result other than 0 or 1 keeps the count from band 2.
                            if (temperature == 2) {
                                subWaveCount = 3;
                            } else if (temperature == 3) {
                                if (getSessionManager(Trends.this).getBREtco2() == 0) {
                                    subWaveCount = 1;
                                } else if (getSessionManager(Trends.this).getBREtco2() == 1) {
                                    subWaveCount = 3;
                                }
                            } else if (temperature == 4) {
                                if (getSessionManager(Trends.this).getTemp() == 2)
                                    subWaveCount = 2;
                                else
                                    subWaveCount = 1;
                            } else {
                                subWaveCount = 1;
                            }
                            for (int j = 0; j < subWaveCount; j++) {
                                if (temperature != 2) {
                                    if (temperature != 3) {
                                        if (temperature == 4) {
                                            // With two temperature traces, the first uses the band
                                            // colour and the second reads the next row in the
                                            // offset-level colour.
                                            if (getSessionManager(Trends.this).getTemp() == 2) {
                                                if (j == 0) {
                                                    Y2 = pdftempTrendPara[trendsPara.get(temperature)][count];
                                                    Y2 = (Y2 == 0) ? 0 : Y2;
                                                    blackTraceTextPaint.setColor(colorLevel[temperature]);
                                                } else {
                                                    Y2 = pdftempTrendPara[trendsPara.get(temperature) + 1][count];
                                                    Y2 = (Y2 == 0) ? 0 : Y2;
                                                    blackTraceTextPaint.setColor(getOffsetLevel(Trends.this));
                                                }
                                            } else if (getSessionManager(Trends.this).getTemp() == 1) {
                                                Y2 = pdftempTrendPara[trendsPara.get(temperature)][count];
                                                Y2 = (Y2 == 0) ? 0 : Y2;
                                                blackTraceTextPaint.setColor(getOffsetLevel(Trends.this));
                                            } else if (getSessionManager(Trends.this).getTemp() == 2) {
                                                Y2 = pdftempTrendPara[trendsPara.get(temperature)][count];
                                                Y2 = (Y2 == 0) ? 0 : Y2;
                                                blackTraceTextPaint.setColor(getGainIndex(Trends.this));
                                            } else {
                                                Y2 = pdftempTrendPara[trendsPara.get(temperature)][count];
                                                Y2 = (Y2 == 0) ? 0 : Y2;
                                                blackTraceTextPaint.setColor(colorLevel[temperature]);
                                            }
                                        } else {
                                            Y2 = pdftempTrendPara[trendsPara.get(temperature)][count];
                                            blackTraceTextPaint.setColor(colorLevel[temperature]);
                                        }
                                    } else {
                                        // With getBREtco2 at 0, the value read is only logged when
                                        // it is 0 or 255, and the trace value is set to 0 before
                                        // the grid offset.
                                        if (getSessionManager(Trends.this).getBREtco2() == 0) {
                                            if (j == 0) {
                                                float pd = pdftempTrendPara[trendsPara.get(temperature)][count];
                                                if (pd == 0 || pd == 255)
                                                    Log.e(getLogTag(), "Br--> pdUp" + pd);


                                                blackTraceTextPaint.setColor(colorLevel[temperature]);
                                                Y2 = 0;
                                            }
                                        } else {
                                            // With getBREtco2 at 1, the three traces read the rows
                                            // one before, at and one after the base row; 255 is
                                            // treated as 0 for the second and third.
                                            if (j == 0) {
                                                Y2 = pdftempTrendPara[trendsPara.get(temperature) - 1][count];
                                                if (Y2 == 0 || Y2 == 255)
                                                    Log.e(getLogTag(), "Br--> pd" + Y2);

                                                blackTraceTextPaint.setColor(getLeadIndex(Trends.this));
                                            } else if (j == 1) {
                                                Y2 = pdftempTrendPara[trendsPara.get(temperature) + 0][count];
                                                Y2 = (Y2 == 255) ? 0 : Y2;
                                                blackTraceTextPaint.setColor(getWaveIndex(Trends.this));
                                            } else if (j == 2) {
                                                Y2 = pdftempTrendPara[trendsPara.get(temperature) + 1][count];
                                                Y2 = (Y2 == 255) ? 0 : Y2;
                                                blackTraceTextPaint.setColor(getZoomLevel(Trends.this));
                                            } else {
                                                Y2 = 0;
                                            }
                                        }

                                    }
                                } else {

                                    // Band 2 traces read rows at the base plus 0, 4 and 8; values
                                    // equal to nibpValue or 301 are dropped to 0.
                                    Y2 = pdftempTrendPara[trendsPara.get(temperature) + (j * 4)][count];
                                    Y2 = (Y2 == nibpValue) ? 0 : Y2;
                                    Y2 = (Y2 == 301) ? 0 : Y2;
                                    if (j == 1) {
                                        blackTraceTextPaint.setColor(getGainLevel(Trends.this));

                                    } else if (j == 2) {
                                        blackTraceTextPaint.setColor(getSpeedLevel(Trends.this));
                                    } else {
                                        blackTraceTextPaint.setColor(colorLevel[temperature]);
                                    }
                                }
                                // The same offset and clamp as for the first column, so values
                                // stay within the band.
                                Y2 -= getGridMatrix(Trends.this)[temperature][0];

                                if (Y2 < 0) {
                                    Y2 = 0;
                                } else {
                                    if (Y2 > getGridMatrix(Trends.this)[temperature][1]) {
                                        Y2 = getGridMatrix(Trends.this)[temperature][1];
                                    }
                                }

                                // Single traces use their band index as the slot; multi-trace
                                // bands use slots 5 + j, since temperature + (5 − temperature) is
                                // always 5, so those bands share slots 5 to 7.
                                int temp = 0;
                                if (subWaveCount > 1) {
                                    temp = temperature + (rectFS.length - temperature) + j;
                                } else {
                                    temp = temperature;
                                }

                                // Scales the value to the band height in the same way as the
                                // first-column pass and caps it at the band height.
                                getSampleTimes(Trends.this)[temp] = ((AppVars.MaxHeightPdf * (0.14f)) * (Y2)) / ((getGridMatrix(Trends.this)[temperature][1]) - (getGridMatrix(Trends.this)[temperature][0]));
                                if (getSampleTimes(Trends.this)[temp] > (AppVars.MaxHeightPdf * (0.14f))) {
                                    getSampleTimes(Trends.this)[temp] = (AppVars.MaxHeightPdf * (0.14f));
                                }
                                RectF rf = rectFS[temperature];
                                // Because the stored height equals the current one, heightDiff is
                                // always −1, so each mark is a one-unit vertical line at the
                                // value, and zero heights are skipped.
                                lastTrendHeights[temp] = getSampleTimes(Trends.this)[temp];
                                heightDiff = (lastTrendHeights[temp] == getSampleTimes(Trends.this)[temp]) ? -1 : 1;
                                if (getSampleTimes(Trends.this)[temp] != 0) {
                                    pageCanvas.drawLine(X, (rf.bottom - (lastTrendHeights[temp] + (heightDiff))), X, rf.bottom - getSampleTimes(Trends.this)[temp], blackTraceTextPaint);
                                }
                            }
                        }
                        // X only advances while it is within band 0's right edge, so columns past
                        // the band width are drawn at the edge.
                        if (X <= rectFS[0].width() + rectFS[0].left) {
                            X = X + sampleGap;
                        }
                    }

                    Log.e(getLogTag(), "NIBPValue " + nibpValue);
                    borderPaint4.setColor(getSpeedIndex(Trends.this));
                    AppVars.isArrayFull = false;
                    // The footer carries the start and end timestamps, the version, the device
                    // serial, the page count and the axis caption, placed for the layout chosen by
                    // pdfMod.
                    if (AppVars.pdfMod == 0) {
                        pageCanvas.drawText(AppVars.strStartDatepdf, 55, 800, textPaint);
                        pageCanvas.drawText(AppVars.strEndDatePdf, 470, 800, textPaint);
                        pageCanvas.drawText(AppVars.APP_PDF_VER, AppVars.MaxWidthPdf - drawOffsetY, 835, footerPaint);
                        pageCanvas.drawText("Device: Recobro " + AppVars.DEVICE_SERIAL, 8, 835, footerPaint);
                        pageCanvas.drawText("Page: " + pageCount, AppVars.MaxWidthPdf / 2, 835, footerPaint);
                        pageCanvas.drawText("Minutes", AppVars.MaxWidthPdf / 2, 800, footerPaint);

                    } else {
                        pageCanvas.drawText(AppVars.strStartDatepdf, 55, 570, textPaint);
                        pageCanvas.drawText(AppVars.strEndDatePdf, 690, 570, textPaint);
                        pageCanvas.drawText(AppVars.APP_PDF_VER, AppVars.MaxWidthPdf - drawOffsetY, 587, footerPaint);
                        pageCanvas.drawText("Page: " + pageCount, AppVars.MaxWidthPdf / 2, 587, footerPaint);
                        pageCanvas.drawText("Device: Recobro " + AppVars.DEVICE_SERIAL, 8, 587, footerPaint);
                        pageCanvas.drawText("Minutes", AppVars.MaxWidthPdf / 2, 567, footerPaint);
                    }
                    // The page must be finished before writeTo, which writes every page finished
                    // so far.
                    pdfDocument.finishPage(page);
                    // mkdir creates one level at a time, so the folders are made from the outside
                    // in: trend_File, then All Pages, then a folder named by patient name and ID.
                    trendDir = new File(Environment.getExternalStorageDirectory(), "/trend_File");
                    if (!trendDir.exists()) {
                        trendDir.mkdir();
                    }
                    ///All Printed Page Of PDF
                    currentPageDir = new File(trendDir + "/All Pages");
                    if (!currentPageDir.exists()) {
                        currentPageDir.mkdir();
                    }
                    ///NameIdFolder
                    String path = currentPageDir.getAbsolutePath() + "/" + pdfModels.get(patientCount).getpName() + pdfModels.get(patientCount).getPtId();
                    patientDir = new File(path);
                    if (!patientDir.exists()) {
                        patientDir.mkdir();
                    }
                    // Every page of a run targets the same file, named by print mode, patient name
                    // and ID, so each write replaces the file with the pages done so far.
                    pdfFile = new File(patientDir + "/" + AppVars.PrintMode + "_" + pdfModels.get(patientCount).getpName() + "_" + pdfModels.get(patientCount).getPtId() + "_" + "trend.pdf");
                    if (!pdfFile.exists()) {
                        try {
                            pdfFile.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // The session manager keeps the file path for later use.
                    getSessionManager(Trends.this).setPathSecond(pdfFile.getAbsolutePath());
                    Log.e(getLogTag(), "SETPath-> pdfAllPages" + pdfFile + " savefile-->" + patientDir);
                    // Adds pageCount identical records describing this file and page to
                    // generatedPdfs.
                    for (int i = 0; i < pageCount; i++) {
                        ModelPdf modelPdf = new ModelPdf();
                        modelPdf.setTrendFilePath(pdfFile);
                        modelPdf.setTrendPathStr(pdfFile.getAbsolutePath());
                        modelPdf.setTotalPage(totalPage);
                        modelPdf.setNumberOfpage(numberofpage);
                        modelPdf.setPtCreatepdf(AppVars.strPtNamePdf);
                        modelPdf.setPtId(AppVars.strPtIdpdf);
                        generatedPdfs.add(modelPdf);
                    }
                    // A write failure is logged and the loop continues with the next page.
                    try {
                        pdfDocument.writeTo(new FileOutputStream(pdfFile));
                    } catch (IOException e) {
                        Crashlytics.logException(e);
                        Log.e(getLogTag(), "error " + e.toString());
                    }
                }
            } catch (FileNotFoundException e) {
                Log.e(getLogTag(), "FileNotFoundException-->" + e.toString());
                e.printStackTrace();
            } catch (IOException e) {
                Log.e(getLogTag(), "IOException-->" + e.toString());
                e.printStackTrace();
            }

            // Closing releases the document's resources; the returned object is only passed on to
            // onPostExecute.
            pdfDocument.close();
            return pdfDocument;


        }

        /**
         * Runs on the UI thread before doInBackground: it sets the ready flags, dismisses a
         * visible session-expired dialog and creates a fresh bottom sheet.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            setPdfReady(Trends.this, true);
            setSaveReady(Trends.this, false);
            if (getSessionExpiredDialog(Trends.this).isShowing()) {
                getSessionExpiredDialog(Trends.this).dismiss();
            }
            setBottomSheet(Trends.this, new BottomSheetDialog(context));
            // The progress dialog is shown only when the new bottom sheet is not showing.
            if (!getBottomSheet(Trends.this).isShowing()) {
                showProgressDialogPdf();
            }
        }
    }

    public Paint tracePaint;
    public Paint valueTextPaint;
    public Paint lightTextPaint;
    public Paint captionPaint;
    public Paint noteTextPaint;
    public Paint scaleLinePaint;
    public LinearLayout pdfLayout;
    public int listOffset;
    public int listCount;
    public Bitmap scaledBitmap;
    public boolean dataLoaded;
    public TextView footerText;
    public int scrollPosition;
    public boolean pdfPending;
    public String yAxisLabel;
    public int labelX;
    public Paint strokePaint;
    public boolean searchActive;
    public Dialog loadingDialog;
    public Paint highlightPaint;
    /**
     * Number of identical ModelPdf entries appended to generatedPdfs for every finished page.
     */
    public int pdfEntryCount;
    public Paint legendPaint;
    public Paint shadowPaint;
    public Paint outlinePaint;
    public final int[][] levelTable = {{40, 60, 80}, {100, 100, 100}};
    public final int[] labelValues;
    /**
     * Maps band index 0 to 4 to its base row in pdftempTrendPara; multi-trace bands read rows at
     * fixed offsets from that base.
     */
    public List<Integer> trendsPara;
    public TimerTask timerTask;
    /**
     * Distance from the right page edge at which the version footer text starts.
     */
    public int drawOffset;
    /**
     * Index into pdfModels of the patient currently being rendered.
     */
    public int patientCount;
    /**
     * Fractions of the page width for x-axis labels; each is shifted by the 0.12 left margin
     * before scaling.
     */
    public float[] bufferLabels;
    public boolean pdfSaved;
}
