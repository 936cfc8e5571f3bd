/*
 * Holds the state of an Android screen that draws trend data and builds PDF pages from it: paints,
 * check boxes, text views, dialogs, timers, buffers and counters all live in public mutable
 * fields. The constructor fills fixed lookup tables and default values, and builds several
 * broadcast receivers that open or dismiss the screen's dialogs when a broadcast arrives. The many
 * static getters take a Trends instance and return one of its fields, so other classes read this
 * shared state through them. The dialogs must be created before any receiver runs, because the
 * receivers call isShowing on them directly.
 */
package melsato.tele_icu.MainCode;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.pdf.PdfDocument;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import melsato.tele_icu.Interfaces.PdfPosition;
import melsato.tele_icu.ModelPatterns.ModelEcgItemsPdf;
import melsato.tele_icu.ModelPatterns.ModelPdf;
import melsato.tele_icu.ModelPatterns.ModelScales;
import melsato.tele_icu.Utilities.CheckNetwork;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

/**
 * One instance carries all the state that the drawing, PDF and dialog code shares. Most fields are
 * assigned only outside the constructor, so until then they hold Java defaults (null, 0 or false).
 * The static getters below read them.
 */
public class Trends extends AppCompatActivity implements View.OnClickListener, PdfPosition {
    public int startIndex;
    public Paint gridPaint;
    public PResolver pResolver;
    public Paint axisPaint;
    public InputStream ecgInputStream;
    public Paint textPaint;
    public InputStream respInputStream;
    public float scaleFactor;
    public Paint labelPaint;
    public InputStream nibpInputStream;
    public Paint wavePaint;
    public CheckBox ecgCheckBox;
    public String patientId;
    public Paint ecgPaint;
    public CheckBox spo2CheckBox;
    public InputStreamReader inputStreamReader;
    public String patientName;
    public Paint spo2Paint;
    public CheckBox respCheckBox;
    public BufferedReader bufferedReader;
    public String patientAge;
    public Paint respPaint;
    public CheckBox nibpCheckBox;
    public byte[] readBuffer;
    public String patientGender;
    public Paint nibpPaint;
    public CheckBox tempCheckBox;
    public byte[] dataBuffer;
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
    public Paint etco2Paint;
    public CheckBox prCheckBox;
    public StringBuffer textBuffer;
    public String reportDate;
    public Paint hrPaint;
    public TextView startTimeText;
    public String reportTime;
    public Paint prPaint;
    public TextView endTimeText;
    public String reportTitle;
    public Paint titlePaint;
    public TextView startDateText;
    public Paint headerPaint;
    public TextView endDateText;
    public Context context;
    public Paint borderPaint;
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
    public ProgressDialog progressDialog;
    public Paint smallTextPaint;
    public TextView rechargeTitleText;
    public Button prevButton;
    public ColorFilter normalColorFilter;
    public TextView rechargeMessageText;
    public Button nextButton;
    public ColorFilter highlightColorFilter;
    public Button pdfButton;
    public Button backButton;
    public Button timeButton;
    public int graphHeight;
    public int graphTop;
    public int graphLeft;
    public GestureDetector gestureDetector;
    public int graphBottom;
    public Bitmap playBitmap;
    public Bitmap pauseBitmap;
    public int rowHeight;
    public int viewHeight;
    public Dialog infoDialog;
    public Dialog settingsDialog;
    public Dialog timeDialog;
    public Dialog rechargeDialog;
    public TextView titleText;
    public Dialog sessionExpireDialog;
    public Paint largeTextPaint;
    public SessionManagment sessionManagment;
    public Dialog pdfDialog;
    /**
     * Two rows of three limits. Row 0 holds 40, 60 and 80, and row 1 holds 100 three times. The
     * values match the local defaultRanges built in the constructor.
     */
    public final int[][] scaleLimits = {{40, 60, 80}, {100, 100, 100}};
    /**
     * Declared final, so it is assigned exactly once, in the constructor, and the reference cannot
     * change later. Its contents can still be written.
     */
    public final int[] rowOffsets;
    /**
     * layoutTable, layoutTableCompact and layoutTableAlt are filled in the constructor with the
     * same length. Any index valid in one of them is therefore valid in the others.
     */
    public final int[] layoutTable;
    public final int[] layoutTableCompact;
    public final int[] layoutTableAlt;
    /**
     * Starts at 0 in the constructor, and isPageNumber starts as an empty string.
     */
    public int PageNumberPdf;
    public String isPageNumber;
    public boolean flagM;
    public ArrayList<ModelPdf> pdfModels;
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
    /**
     * The three timers and two timer tasks all start null in the constructor. Any code that
     * cancels them must check for null first.
     */
    public Timer commandTimer;
    public Timer pageTimer;
    public Timer refreshTimer;
    public TimerTask refreshTask;
    public TimerTask refreshTimerTask;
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
    public int sampleCount;
    public int sampleIndex;
    public int sampleOffset;
    public int[] mindatArray;
    public int[] maxdataArray;
    public String[] fileNames;
    public int fileCount;
    public int fileIndex;
    public ArrayList<File> pdfFiles;
    public int fileNumber;
    public double scaleRatio;
    public float scaleOffset;
    /**
     * Read once in the constructor. currentDate is therefore the moment the activity object was
     * created and does not move forward by itself.
     */
    public Calendar calendar;
    public Date currentDate;
    public DateFormat timeFormat;
    public int startMinutes;
    public int endMinutes;
    public float[] columnPositions;
    public int bottomMargin;
    public boolean firstDraw;
    public BroadcastReceiver br_pdfop_con;
    public int hrValue;
    public int spo2Value;
    public int respValue;
    public int tempValue;
    public int sysValue;
    public int diaValue;
    public int mapValue;
    public int prValue;
    public int etco2Value;
    public int ibp1Value;
    public int ibp2Value;
    public int ibp3Value;
    public String allDate;
    public String allTime;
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
    public boolean isPaused;
    public boolean isScrolling;
    public float dx;
    public float dy;
    /**
     * Computed in the constructor from viewHeight. viewHeight still holds its default 0 at that
     * point, so this starts at (int)(0 × 0.6) = 0 until code assigns it again.
     */
    public int scaledHeight;
    public int maxScale;
    public BroadcastReceiver rechargeReceiver;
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
    public Thread drawThread;
    public boolean isFirstFrame;
    /**
     * Starts at 1, not 0. incrementPageCounter returns the value before raising it, so the first
     * call hands out 1.
     */
    public int pageCounter;
    public ArrayList<ModelEcgItemsPdf> ecgItems;
    public ArrayList<ModelEcgItemsPdf> respItems;
    public ArrayList<ModelEcgItemsPdf> nibpItems;
    public InputStream paperInputStream;
    public int readLength;
    public int readOffset;
    public int recordCount;
    public int recordIndex;
    /**
     * Set to 690 in the constructor.
     */
    public int pageHeight;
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
        PageNumberPdf = 0;
        isPageNumber = "";
        flagM = false;
        pdfModels = new ArrayList<>();
        generatedPdfs = new ArrayList<>();
        respArrayList = new ArrayList<>(5);
        respxpoint = new float[10];
        // NA is set to a three-dash string, "---".
        NA = "---";
        isDrawing = false;
        // Fixed sizes: valueBuffer has 20 ints and sampleBuffer has 56 ints, all starting at 0.
        valueBuffer = new int[20];
        sampleBuffer = new int[56];
        ent = new ArrayList<>();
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
        new ArrayList<>();
        // Six entries that equal their own positions, 0 to 5, so channelType[i] == i until
        // something overwrites them.
        channelType = new int[]{0, 1, 2, 3, 4, 5};
        commandTimer = null;
        pageTimer = null;
        refreshTimer = null;
        refreshTask = null;
        refreshTimerTask = null;
        pdfListItems = new ArrayList<>();
        pageIndex = 0;
        // Runs on a connectivity broadcast.
        brConnection = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Calls the network check and ignores its boolean result, so any effect comes only
                // from inside CheckNetwork.isInternetAvailable.
                CheckNetwork.isInternetAvailable(Trends.this);
            }
        };
        // Closes the recharge dialog when a matching broadcast arrives. rechargeDialog must
        // already exist, or the isShowing call throws a NullPointerException.
        rechargeDismissReceiver = new BroadcastReceiver() {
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
        session_expare = new BroadcastReceiver() {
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
        dialogDismissReceiver = new BroadcastReceiver() {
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
        headerBytes = new byte[48];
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
        columnPositions = new float[]{0.0F, 0.138F, 0.276F, 0.414F, 0.552F, 0.69F, 0.82F};
        // bottomMargin starts at 35, and firstDraw starts true.
        bottomMargin = 35;
        firstDraw = true;
        br_pdfop_con = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                intent.getAction().equals(AppVars.SEND_BRD_PDF_OP_DI);
            }
        };
        hrValue = 0;
        spo2Value = 0;
        respValue = 0;
        tempValue = 0;
        sysValue = 0;
        diaValue = 0;
        mapValue = 0;
        prValue = 0;
        etco2Value = 0;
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
        respItems = new ArrayList<>();
        nibpItems = new ArrayList<>();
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
        return trends.rechargeTitleText;
    }

    public static TextView getStartTimeText(Trends trends) {
        return trends.startTimeText;
    }

    public static BufferedReader getBufferedReader(Trends trends) {
        return trends.bufferedReader;
    }

    public static TextView getEndTimeText(Trends trends) {
        return trends.endTimeText;
    }

    /**
     * readBuffer is never assigned in the constructor, so this returns null until other code sets
     * it.
     */
    public static byte[] getReadBuffer(Trends trends) {
        return trends.readBuffer;
    }

    public static TextView getStartDateText(Trends trends) {
        return trends.startDateText;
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
        return trends.rechargeMessageText;
    }

    public static int getRowHeight(Trends trends) {
        return trends.rowHeight;
    }

    public static int getGraphLeft(Trends trends) {
        return trends.graphLeft;
    }

    public static Dialog getInfoDialog(Trends trends) {
        return trends.infoDialog;
    }

    public static int getGraphBottom(Trends trends) {
        return trends.graphBottom;
    }

    public static TextView getEndDateText(Trends trends) {
        return trends.endDateText;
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
        return trends.pdfDialog;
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
        return trends.sessionExpireDialog;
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
        return trends.heartRateView;
    }

    public static int getViewHeight(Trends trends) {
        return trends.viewHeight;
    }

    public static int getDrawY(Trends trends) {
        return trends.drawY;
    }

    public static TextView getSystolicView(Trends trends) {
        return trends.systolicView;
    }

    /**
     * Returns 0 unless scaledHeight was recomputed after viewHeight got a real value.
     */
    public static int getScaledHeight(Trends trends) {
        return trends.scaledHeight;
    }

    public static int getLeadIndex(Trends trends) {
        return trends.leadIndex;
    }

    public static TextView getDiastolicView(Trends trends) {
        return trends.diastolicView;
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
        return trends.meanBpView;
    }

    public static int getLayoutMode(Trends trends) {
        return trends.layoutMode;
    }

    public static float getRowScale() {
        return rowScale;
    }

    public static TextView getSpo2View(Trends trends) {
        return trends.spo2View;
    }

    public static float getLeftMargin() {
        return leftMargin;
    }

    public static TextView getBreathRateView(Trends trends) {
        return trends.breathRateView;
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
        return trends.dateView;
    }

    /**
     * Returns the stored TimePicker reference as it stands, without creating a view.
     */
    public static TimePicker getTimePicker(Trends trends) {
        return trends.timePicker;
    }
}
