/*
 * Holds the state of an Android activity that draws labelled trend rows and builds PDF documents.
 * It declares index constants, the label and scale-text arrays they index, fractional layout
 * values for bars, rows and ticks, and many per-instance views, paints, bitmaps, streams, dialogs,
 * timers and broadcast receivers. The label text covers Hr, Spo2, S/D/M, BR/ET/I, T1/T2 and a
 * MINUTES date row. Most shared state is public static, so every instance of the activity, and any
 * other class, reads and writes the same labels, scales and flags for the life of the process.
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

/**
 * Implementing View.OnClickListener means one onClick method on this activity handles every view
 * that registers it as listener, so that method must tell its sources apart, for example by view
 * id; the activity itself also serves as the PdfPosition callback target.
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
     */
    public static HashMap<String, ModelTimeSelector> hashTimeUL;
    public static float rowWidthPpt;
    public static float baseTextSize;
    public static String pdftempTrendDate;
    /**
     * These colour arrays are also null until assigned, and whoever creates them decides their
     * lengths.
     */
    public static int[] trendColor;
    public static int[] trendColorInd;
    public static int[] trendColorIndPdf;
    /**
     * The array holds seven fractions. The first six are 0.138 apart (0.0 to 0.69), and the last
     * step, to 0.82, is 0.13. Being final fixes only the array reference, so any class can still
     * overwrite the elements.
     */
    public static final float[] tickFractions = new float[]{0.0f, 0.138f, 0.276f, 0.414f, 0.552f, 0.69f, 0.82f};
    /**
     * getSimpleName() yields "Trends", the class name without its package, and follows the class
     * if it is renamed.
     */
    public static final String logTag = Trends.class.getSimpleName();
    /**
     * Sixteen distinct values between 1 and 18, with 11 and 15 absent. As a public static
     * non-final array, any class can replace it or change its entries, and every reader sees the
     * change.
     */
    public static int[] WaveInd = {1, 2, 8, 12, 16, 9, 13, 17, 10, 14, 18, 5, 6, 7, 3, 4};
    /**
     * These strings are only initial text. Assigning one later does not update any array that
     * copied its reference earlier.
     */
    public static String LBL_Co2 = "---";
    public static String LBL_Temp = "---";
    public static String LBL_Co2_pdf = "---";
    public static String LBL_Temp_pdf = "---";
    public static int RANDOM_NUM = 0;
    public static String _TEMP_MARK_LL = "-";
    public static String HR_SCALE_UL = "---";
    public static String HR_SCALE_LL = "---";
    public static String SPO2_SCALE_UL = "---";
    public static String SPO2_SCALE_LL = "---";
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
     */
    public static float trendWd = 0.83f;
    public static final float[] trendBarWidths = new float[]{trendWd, trendWd, trendWd, trendWd, trendWd};

    /**
     * Display text indexed by the constants above: trendCentre[HR_LBL] is "Hr" and
     * trendCentre[DATE_LBL] is "MINUTES". Scale slots start as "--". The array must keep at least
     * 24 entries so that DATE_LL (23) stays in range.
     */
    public static String[] trendCentre = new String[]{"--", "Hr", "--", "--", "Spo2", "--"
            , "--", "---", "S", "D", "M", "--", "--", "BR", "ET", "I", "--",
            "--", "T1", "T2", "--", "--/--/-- --:--", "MINUTES", "--/--/-- --:--"
    };

    /**
     * Built once at class load from AppVars' *_pdf strings and the head strings. Each slot stores
     * the String reference read at that moment. If AppVars.HR_SCALE_UL_pdf is reassigned later,
     * trendCentrepdf[HR_UL] keeps the old text until that slot itself is written.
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
     */
    public static int[][] pdftempTrendPara = new int[20][690];

    /**
     * Row starts step by 0.16 while each bar height in trendBarHeights is 0.15, which leaves 0.01
     * between rows. The fifth row runs from 0.69 to 0.84.
     */
    public static float[] rowOffsets = new float[]{0.05f, 0.21f, 0.37f, 0.53f, 0.69f};
    /**
     * Static, so its value survives activity recreation and is shared by all instances. It is
     * false again only in a fresh process.
     */
    public static boolean isPdfReady = false;
    public static float trendScaleLabel = 0.0f;
    public static float rowScale = 0.15f;
    /**
     * rowScale is declared on the line above, so it already holds 0.15 when these five copies are
     * taken. Later changes to rowScale do not reach the array.
     */
    public static final float[] trendBarHeights = new float[]{rowScale, rowScale, rowScale, rowScale, rowScale};
    public static float leftMargin = 0.1f;
    /**
     * Five copies of leftMargin (0.1) taken at class load. The array does not follow later changes
     * to leftMargin.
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
     */
    public PdfDocument pdfDocument;
    public Spinner co2UpperSpinner;
    public int wavePosSpo2;
    public TextView memoryMbView;
    public int gridY;
    public ProgressDialog progressDialog;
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
    public boolean hasData;
    public int wavePosIco2;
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
    public Bitmap frontBitmap;
    public Button cancelButton;
    public int scaleIndex;
    public Bitmap pdfLogoBitmap;
    public ListView scaleListView;
    public boolean isLoaded;
    public int drawX;
    public int scaleCount;
    public ListAdapterScale scaleAdapter;
    public TextView hrValueView;
    public int drawY;
    public TextView spo2ValueView;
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
    public int refreshCounter;
    public Dialog dateDialog;
    public TextView toTimeView;
    public String pdfFileName;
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
     */
    public final int[][] colorsA = {{10, 50, 130}, {250, 170, 250}};
    public final int[][] colorsB = {{40, 60, 80}, {100, 100, 100}};
    public final int[][] colorsC = {{0, 0, 0}, {120, 60, 40}};
    public final int[][] colorsD = {{0, 10, 33}, {50, 45, 41}};
    public final int[][] colorsE = {{30, 50, 91}, {122, 113, 105}};
    /**
     * Blank final fields: Java requires every constructor to assign each of these exactly once,
     * and they cannot be replaced afterwards.
     */
    public final int[] paletteA;
    public final int[] paletteB;
    public final int[] paletteC;
    public final int[] paletteD;
    public int PageNumberPdf;
    public String isPageNumber;
    public boolean pdfMode;
    public ArrayList<ModelPdf> pdfModels;
    public ArrayList<ModelPdf> selectedPdfModels;
    public List<Integer> selectedPositions;
    public float[] trendValues;
    public String trendTitle;
    public boolean isFirstLoad;
    public int[] upperScales;
    public int[] lowerScales;
    public ArrayList<ModelScales> scaleModels;
    public int[] trendOrder;
    /**
     * A java.util.Timer runs its tasks on its own background thread, so those tasks must not touch
     * views directly. A timer left uncancelled keeps that thread alive after the activity
     * finishes, and a cancelled Timer throws IllegalStateException if asked to schedule again.
     */
    public Timer refreshTimer;
    public Timer pageTimer;
    public Timer commandTimer;
    /**
     * A TimerTask instance can be scheduled only once. Scheduling the same instance again throws
     * IllegalStateException, so each new schedule needs a new task.
     */
    public TimerTask refreshTask;
    public TimerTask pageTask;
    public ArrayList<ModelPdf> pdfItems;
    public int pdfIndex;
    public BroadcastReceiver sessionExpireReceiver;
    public BroadcastReceiver rechargeReceiver;
    public BroadcastReceiver connectivityReceiver;
    public BroadcastReceiver pdfReceiver;
    public Canvas bitmapCanvas;
    public Canvas scaleCanvas;
    public Canvas pageCanvas;
    public int pageWidth;
    public int pageHeight;
    public InputStream dataStream;
    public byte[] dataBuffer;
    public PdfDocument.Page pdfPage;
    public int[][] trendData;
    public byte[] headerBuffer;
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
    public float elapsedFraction;
    /**
     * Calendar is mutable. Every holder of this reference sees any set or add made through it.
     */
    public Calendar calendar;
    public Date currentDate;
    /**
     * java.text.DateFormat is not thread-safe. Formatting from a Timer thread and the UI thread at
     * the same time needs separate instances or synchronization.
     */
    public DateFormat dateFormat;
    public int startIndex;
    public int endIndex;
    public float[] pointHeights;
    public int pageCount;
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
    public float[] bufferOffsets;
    public byte[] commandBuffer;
    public int[][] rectMatrix;
    /**
     * Even after allocation with new RectF[n], every slot is null until a RectF is stored in it.
     */
    public RectF[] trendRects;
    public int trendLevel;
    public boolean gridVisible;
    public boolean waveVisible;
    public boolean alarmVisible;
    public int selectedChannel;
    /**
     * volatile makes a write from one thread visible to other threads without locking.
     * Read-then-write sequences on the flag are still not atomic.
     */
    public volatile boolean monitoringActive;
    public Thread drawThread;
    public boolean compactHeader;
    public int pdfCount;
    /**
     * These three lists start null. Each must be created before items are added, and they are
     * separate references, so filling one leaves the others unchanged.
     */
    public ArrayList<ModelEcgItemsPdf> ecgItems;
    public ArrayList<ModelEcgItemsPdf> sweepSpeedItems;
    public ArrayList<ModelEcgItemsPdf> amplitudeItems;
    public InputStream trendStream;
    public int bytesRead;
    public int readOffset;
    public int fileNumber;
    public int fileOrder;
    public int lineIndex;
    public long lastMillis;
}
