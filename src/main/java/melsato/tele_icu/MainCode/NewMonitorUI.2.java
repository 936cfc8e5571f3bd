package melsato.tele_icu.MainCode;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Binder;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import melsato.tele_icu.ModelPatterns.ModelAdv;
import melsato.tele_icu.ModelPatterns.ModelMsg;
import melsato.tele_icu.ModelPatterns.ModelNotification;
import melsato.tele_icu.ModelPatterns.ModelScaleEcg;
import melsato.tele_icu.ModelPatterns.ModelScales;
import melsato.tele_icu.ModelPatterns.ModelSets;
import melsato.tele_icu.ModelPatterns.ModelWaves;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.SettingsClient;
import java.lang.reflect.Array;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Nearly all display state lives in static fields, so it is shared by every instance of this
 * activity and keeps its values when the activity is recreated.
 */
public class NewMonitorUI extends AppCompatActivity implements View.OnClickListener {
    public static byte[][] responseBuf;
    public static int ParasToDisp;
    public static int[] WaveInd;
    public static int[] WaveInd3L;
    public static int[] WaveInd5L;
    public static int[] WaveBaselines;
    public static int[][] Wave;
    public static int[] ECG_ST_VAL;
    public static String[] WaveError;
    public static boolean isHeartBeat;
    public static ReentrantLock heartBeatLock;
    public static String[] paraCentre;
    public static int[] ParaInd;
    public static String[] ParaText;
    public static int ECGWaveIndex;
    public static float IbpGainFactor;
    public static float IbpEquivalent;
    public static int[] CURRENT_ALARMS;
    public static int[] SAVED_ALARM_MODES;
    public static String[] SAVED_LIMITS;
    public static boolean isParaAlert;
    public static boolean isFlashing;
    public static boolean isFlashingBat;
    public static boolean isBluetoothConnecting;
    public static String Age;
    public static String MAINKEY;
    public static float[] colLeft;
    public static float[] colWidth;
    public static float[] colTop;
    public static float[] colHeight;
    public static float[] waveTops;
    public static float[] baseX;
    public static float[] waveHeights;
    public static int screenWidthPx;
    public static int screenHeightPx;
    public static String blankText;
    public static float textSize;

    // Binder handed out to clients that bind to this activity
    public class MyBinderNew extends Binder {
        /**
         * Returns the enclosing activity instance itself, so a bound client works on the same
         * object and sees the same fields.
         */
        public NewMonitorUI getService() {
            return NewMonitorUI.this;
        }
    }
    public Timer timeDilaogRevoke;
    public Timer timer;
    public Timer timerAutoNibp;
    public Timer timerBat;
    public Timer timerDrawing;
    public Timer timerFixedNibp;
    public ArrayList<ModelSets> defaultSets;
    public Button primaryOkButton;
    public Dialog errorDialog;
    public Button primaryCancelButton;
    public Button secondaryOkButton;
    public Spinner primarySpinner;
    public Switch ibp1Switch8;
    public Bitmap nibpStartBitmap;
    public SharedPreferences.Editor prefsEditor;
    public ArrayList<ModelSets> alertSets;
    public Button secondaryCancelButton;
    public Dialog ibp2DialogA;
    public Button tertiaryOkButton;
    public Button tertiaryCancelButton;
    public Spinner secondarySpinner;
    public Switch ibp1Switch9;
    public Bitmap alarmOnBitmap;
    public ArrayList<ModelSets> pacerSets;
    public Button quaternaryOkButton;
    public Dialog ibp2DialogB;
    public Button quaternaryCancelButton;
    public Button quinaryOkButton;
    public Spinner tertiarySpinner;
    public Switch ibp1Switch10;
    public Bitmap alarmOffBitmap;
    public ArrayList<ModelSets> abpSets;
    public Button quinaryCancelButton;
    public Dialog alarmDialog;
    public Button senaryOkButton;
    public Button senaryCancelButton;
    public Spinner quaternarySpinner;
    public Switch ecgSwitch6;
    public Bitmap heartIconBitmap;
    public int selectedWaveIndex2;
    public ArrayList<ModelSets> cardiacSets;
    public float posTimeLeft;
    public FusedLocationProviderClient fusedLocationClient;
    public Button ibp2Button;
    public Dialog ecgDialog;
    public Button nibpIndicator;
    public Button nibpIndicator2;
    public Spinner quinarySpinner;
    public Switch ecgSwitch11;
    public Bitmap messageBitmap;
    public int activeScaleIndex;
    public ArrayList<ModelSets> backupSets;
    public SettingsClient settingsClient;
    public Button modeTxtBtn;
    public Button locBtn;
    public Button centTxtBtn;
    public Button actlBtn;
    public Spinner senarySpinner;
    public Switch ecgSwitch13;
    public Bitmap alertBitmap;
    public long fastestIntervalMs;
    /**
     * Two rows of nine entries that are read by the same column index, so both rows must keep the
     * same length. For example, column 4 holds -10 in the first row and 10 in the second.
     */
    public final int[][] scaleTable = {{0, 0, 0, 0, -10, 0, 0, 0, 0}, {40, 60, 80, 100, 10, 100, 150, 200, 300}};
    public final int[] lineOffsets = {0, 4, 6, 10, 14, 18, 25, 30, 32, 34, 36};
    /**
     * One binder is created per activity instance, and every bind on that instance receives it.
     */
    public final IBinder binder = new MyBinderNew();
    public boolean isBound = false;
    public int startIndex = 0;
    public int step = 1;
    public int lowerLimit = 15;
    public int upperLimit = 17;
    public int offset = 0;
    public int multiplier = 1;
    public byte[] commandBuffer = new byte[7];
    public ArrayList<ModelWaves> waveList = new ArrayList<>();
    public ArrayList<ModelScales> scaleModels = new ArrayList<>();
    public ArrayList<ModelScaleEcg> ecgScaleList = new ArrayList<>();
    public ArrayList<ModelAdv> advMessages = new ArrayList<>();
    public int baseLineX;
    public int baseLineY;
    public int baseLineZ;
    public int baseLineX2;
    public int[] ecgHistory;
    public String emptyLabel;
    public String bedIdLabel;
    public String tokenId;
    public String dateText;
    public String ageText;
    public int selectedWaveValue;
    public int selectedWaveIndex;
    public int activeScale;
    public float ibpStep;
    public int alarmCountR;
    public int alarmCountS;
    public int alarmCountT;
    public int alarmCountU;
    public int keyCount2;
    public int alarmIndex;
    public float[] waveScales;
    public int blinkState;
    public int blinkMask;
    public int blinkMaskB;
    public int blinkStateB;
    public int alarmState;
    public int bufferLen;
    public int bufferPos;
    public int drawOffset;
    public int drawCount;
    public int msgCount;
    public boolean isLiveMode;
    public RadioGroup.OnCheckedChangeListener checkedChangeListener;
    public BroadcastReceiver batteryReceiver;
    public Calendar calendar;
    public Date currentDate;
    public DateFormat timeFormat;
    public String nibpAutoTime;
    public String nibpCuffType;
    public BroadcastReceiver dismissRechargeReceiver;
    public BroadcastReceiver dismissNetworkReceiver;
    public String tokenIdText;
    public ArrayList<ModelNotification> notificationList;
    public BroadcastReceiver rechargeReceiver;
    public long lastTimestamp;
    public long lastSyncTime;
    public int heartX;
    public String[] gainLabels;
    public float co2Step;
    public float ecgStep;
    public AdapterView.OnItemClickListener pageClickListener;
    /**
     * Volatile so a change made on one thread is seen by the drawing loop on another thread
     * without taking a lock.
     */
    public volatile boolean isRunning;
    public int heartY;
    public int magniIndex;
    public ScaleDrawView overlaySurface;
    public WaveDrawView cvnsSurface;
    public AdapterView.OnItemClickListener itemClickListener;
    public boolean isScaleSelectorOpen;
    public AdapterView.OnItemClickListener ecgScaleItemClickListener;
    public TimerTask autoNibpTask;
    public TimerTask autoNibpTask2;
    public AdapterView.OnItemClickListener ibpItemClickListener;
    public BroadcastReceiver receiver;
    public BroadcastReceiver batteryReceiver2;
    public BroadcastReceiver connectivityReceiver;
    public BroadcastReceiver settingsReceiver;
    public int[] checkedMagnitude;
    public int selectedScaleIndex;
    public int checkedMagIndex;
    public int ibpStepCount;
    public int ibpHigh;
    public int magniIndex2;
    public AdapterView.OnItemClickListener adviceItemClickListener;
    public RectF[] leftRects;
    public RectF[] rightRects;
    public RectF highlightRect;
    /**
     * Volatile for the same cross-thread visibility as isRunning.
     */
    public volatile boolean isDrawing;
    public int[] paraColors;
    public Thread drawingThread;
    public int co2StepCount;
    public int co2High;
    public ArrayList<ModelMsg> msgList;
    public int[] waveOrder;
    public AdapterView.OnItemSelectedListener spinnerItemSelectedListener;
    public int batteryColorA;
    public int batteryColorB;
    public boolean alarmTriggered;
    public boolean autoNibpActive;
    public BroadcastReceiver nibpValueUpdate;
    public int ecgDeviceState;
    public int activeChannel;
    public BroadcastReceiver alarmOffReceiver;
    public int keyCount3;
    public Runnable drawRunnable;

    static {
        int[] responseDims = {10, 10};
        // Produces a zero-filled byte[10][10], the same as new byte[10][10].
        responseBuf = (byte[][]) Array.newInstance(byte.class, responseDims);
        ParasToDisp = 6;
        // Holds each of the values 0 to 11 exactly once, matching the 12 slots of WaveBaselines
        // and the 12 rows of Wave. It has the same contents as WaveInd5L but is a separate array,
        // so writing to one leaves the other unchanged.
        WaveInd = new int[]{11, 0, 8, 9, 10, 7, 1, 2, 3, 4, 5, 6};
        // The first six entries of WaveInd5L, in the same order.
        WaveInd3L = new int[]{11, 0, 8, 9, 10, 7};
        WaveInd5L = new int[]{11, 0, 8, 9, 10, 7, 1, 2, 3, 4, 5, 6};
        WaveBaselines = new int[12];
        int[] waveDims = {12, 3};
        // Twelve rows of three ints, all starting at zero.
        Wave = (int[][]) Array.newInstance(int.class, waveDims);
        // The order is significant because 22 comes before 21, so keep it as written rather than
        // sorting.
        ECG_ST_VAL = new int[]{16, 17, 18, 19, 20, 22, 21};
        // Assigns a reference, not a copy, so a write through WaveError also changes
        // AppCons.DEFAULT_WAVE_ERROR.
        WaveError = AppCons.DEFAULT_WAVE_ERROR;
        isHeartBeat = false;
        // Because it is static, this single lock is shared by every instance.
        heartBeatLock = new ReentrantLock();
        paraCentre = new String[]{"SPO2", "PERF", "---%", "---", "HR", "---", "NIBP", "---", "--- / ---", "", "IBP1",
                "---", "---", "--- / ---", "IBP2", "---", "---", "--- / ---", "CO2", "Et", "---", "RRc", "---", "i",
                "---", "TEMP", "T1 \u00b0C", "---", "T2 \u00b0C", "---", "RESP", "---", "--:--", "(Manual)", "Adult",
                "CO", "---", "BIS", "---"};
        // Holds each of the values 0 to 10 exactly once, so it works as a reordering of eleven
        // positions.
        ParaInd = new int[]{0, 2, 1, 4, 3, 6, 7, 5, 8, 9, 10};
        ParaText = new String[]{"PT INFO", "HR", "SPO2", "IBP1", "NIBP", "CO2", "TEMP", "IBP2", "RESP"};
        ECGWaveIndex = 0;
        IbpGainFactor = 0.0F;
        IbpEquivalent = 0.0F;
        // The int arrays start at all zeros. SAVED_LIMITS starts with every entry null until it is
        // filled.
        CURRENT_ALARMS = new int[13];
        SAVED_ALARM_MODES = new int[10];
        SAVED_LIMITS = new String[32];
        isParaAlert = false;
        isFlashing = false;
        isFlashingBat = false;
        isBluetoothConnecting = false;
        // Decoded with the platform default charset. This runs once during class initialization,
        // so a later change to patientAgeBytes does not update Age.
        Age = new String(PResolver.patientAgeBytes) + "/";
        MAINKEY = "YOUR_MESSAGING_KEY";
        // Relative layout fractions of the parameter panels
        colLeft = new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.5F, 0.5F, 0.5F};
        colWidth = new float[]{1.0F, 0.5F, 0.5F, 0.5F, 0.5F, 0.5F, 0.5F};
        // Each top is 0.14 below the one before, which equals the panel height, so panels stack
        // without gaps. The last panel ends at 0.36 + 0.14 = 0.50, exactly where the first wave
        // row begins.
        colTop = new float[]{0.0F, 0.08F, 0.22F, 0.36F, 0.08F, 0.22F, 0.36F};
        colHeight = new float[]{0.08F, 0.14F, 0.14F, 0.14F, 0.14F, 0.14F, 0.14F};
        // Relative layout fractions of the wave rows
        waveTops = new float[]{0.5F, 0.625F, 0.75F, 0.875F, 1.0F};
        baseX = new float[]{1.0F, 1.0F, 1.0F, 1.0F, 1.0F};
        // Each height equals the 0.125 spacing of waveTops, so rows abut. For example, 0.5 + 0.125
        // = 0.625.
        waveHeights = new float[]{0.125F, 0.125F, 0.125F, 0.125F, 0.125F};
        screenWidthPx = -5;
        screenHeightPx = 0;
        blankText = "  ";
        textSize = 0.0F;
    }
}
