package melsato.tele_icu.MainCode;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.PowerManager;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.GestureDetector;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import melsato.tele_icu.Adapters.ListAdapterInfo;
import melsato.tele_icu.Adapters.ListAdapterNewMsg;
import melsato.tele_icu.Adapters.ListAdapterScale;
import melsato.tele_icu.Adapters.ListAdapterScaleEcg;
import melsato.tele_icu.Adapters.ListAdapterWaves;
import melsato.tele_icu.Adapters.SpinAdapterSets;
import melsato.tele_icu.Adapters.SpinerAdapterSetsCuff;
import melsato.tele_icu.ModelPatterns.ModelAge;
import melsato.tele_icu.ModelPatterns.ModelSets;
import melsato.tele_icu.ModelPatterns.ModelStEcg;
import com.android.volley.RequestQueue;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import java.util.ArrayList;
import java.util.TimerTask;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Activity that keeps the monitor screen's state. Most of it is static, so it is shared by every
 * instance and lasts as long as the process, not just one activity. The constants below define
 * several separate index spaces that must not be mixed up.
 */
public class NewMonitorUI extends AppCompatActivity implements View.OnClickListener {

    /**
     * Alarm mode indices. The values are not in declaration order (IBP1 is 2, IBP2 is 3, NIBP is
     * 4), but together they cover 0..9 with no gaps or repeats.
     */
    public static final int SPO2_ALARM_MODE = 0;
    public static final int HR_ALARM_MODE = 1;
    public static final int NIBP_ALARM_MODE = 4;
    public static final int IBP1_ALARM_MODE = 2;
    public static final int IBP2_ALARM_MODE = 3;
    public static final int ETCO2_ALARM_MODE = 5;
    public static final int ICO2_ALARM_MODE = 6;
    public static final int RESPCO2_ALARM_MODE = 7;
    public static final int T1_ALARM_MODE = 8;
    public static final int T2_ALARM_MODE = 9;
    /**
     * Must stay one more than the highest *_ALARM_MODE value (9 + 1 = 10). Raise it whenever a
     * mode is added.
     */
    public static final int TOTAL_ALARM_MODES = 10;

    /**
     * Display slot indices for labels and values. This index space is separate from the limit and
     * alarm indices, so SPO2_BOX_LBL and IBP1_MAP_UL can both be 0 without conflict.
     */
    public static final int SPO2_BOX_LBL = 0;
    public static final int SPO2_PERF_LBL = 1;
    public static final int SPO2_PERF_VAL = 2;
    public static final int SPO2_O2_VAL = 3;

    /**
     * Limit indices. Each upper limit (UL) is even and its lower limit (LL) is the next odd
     * number, so LL = UL + 1 throughout.
     */
    public static final int SPO2_O2_UL = 22;
    public static final int SPO2_O2_LL = 23;

    public static final int CO2_ET_UL = 12;
    public static final int CO2_ET_LL = 13;
    public static final int CO2_RESP_UL = 14;
    public static final int CO2_RESP_LL = 15;
    public static final int CO2_I_UL = 16;
    public static final int CO2_I_LL = 17;

    public static final int TEMP_T1_UL = 18;
    public static final int TEMP_T1_LL = 19;
    public static final int TEMP_T2_UL = 20;
    public static final int TEMP_T2_LL = 21;

    /**
     * Limit slots are grouped by module: IBP1 0-5, IBP2 6-11, CO2 12-17, TEMP 18-21, SPO2 22-23,
     * HR 24-25, NIBP 26-31.
     */
    public static final int IBP1_MAP_UL = 0;
    public static final int IBP1_MAP_LL = 1;
    public static final int IBP1_SYS_UL = 2;
    public static final int IBP1_SYS_LL = 3;
    public static final int IBP1_DIA_UL = 4;
    public static final int IBP1_DIA_LL = 5;

    public static final int IBP2_MAP_UL = 6;
    public static final int IBP2_MAP_LL = 7;
    public static final int IBP2_SYS_UL = 8;
    public static final int IBP2_SYS_LL = 9;
    public static final int IBP2_DIA_UL = 10;
    public static final int IBP2_DIA_LL = 11;

    /**
     * NIBP takes the last six limit slots. NIBP_DIA_LL = 31 is the highest limit index.
     */
    public static final int NIBP_MAP_UL = 26;
    public static final int NIBP_MAP_LL = 27;
    public static final int NIBP_SYS_UL = 28;
    public static final int NIBP_SYS_LL = 29;
    public static final int NIBP_DIA_UL = 30;
    public static final int NIBP_DIA_LL = 31;

    public static final int HR_HRATE_UL = 24;
    public static final int HR_HRATE_LL = 25;

    /**
     * One more than the highest *_ALARM index (TEMP_T2_ALARM = 12, so 13). Keep it in step when an
     * alarm is added.
     */
    public static final int TOTAL_ALARMS = 13;

    /**
     * Covers limit indices 0..31. A new limit pair needs the next two numbers and this count
     * raised by 2.
     */
    public static final int TOTAL_LIMITS = 32;
    /**
     * Equals the number of CI_* parameters (CI_SPO2 = 0 through CI_DOA = 9, so 10).
     */
    public static final int TOTAL_MODULES = 10;

    /**
     * These two lie past the limit range 0..TOTAL_LIMITS-1, so they never fall inside it. Index 32
     * is not used between them and NIBP_DIA_LL.
     */
    public static final int NIBP_AUTO_SETTING = 33;
    public static final int NIBP_CUFF_SETTING = 34;

    /**
     * Alarm indices, 0..12. For NIBP, IBP1 and IBP2 the MAP alarm is even and the value alarm is
     * the next number.
     */
    public static final int HR_HRATE_ALARM = 1;
    public static final int NIBP_VAL_ALARM = 3;
    public static final int NIBP_MAP_ALARM = 2;
    public static final int IBP1_VAL_ALARM = 5;
    public static final int IBP1_MAP_ALARM = 4;
    public static final int IBP2_VAL_ALARM = 7;
    public static final int IBP2_MAP_ALARM = 6;

    public static final int CO2_ET_ALARM = 8;
    public static final int CO2_RESP_ALARM = 9;
    public static final int CO2_I_ALARM = 10;

    public static final int TEMP_T1_ALARM = 11;
    public static final int TEMP_T2_ALARM = 12;

    public static final int SPO2_O2_ALARM = 0;

    /**
     * Integer flag values, written 1 and 0, for flags kept in int arrays.
     */
    public static final int TRUE = 1;

    public static final int FALSE = 0;

    /**
     * Static arrays shared by all instances of this activity. Each is indexed by one of the
     * constant groups above, so an index from the wrong group reads the wrong entry.
     */
    public static int[] CURRENT_ALARMS;
    public static int[] SAVED_ALARM_MODES;
    public static String[] SAVED_LIMITS;


    // TOTAL VITAL PARAMETERS . EDIT this when new parameter is added
    public static final int CI_SPO2 = 0;
    public static final int CI_HR = 1;
    public static final int CI_NIBP = 2;
    public static final int CI_IBP1 = 3;
    public static final int CI_IBP2 = 4;
    public static final int CI_CO2 = 5;
    public static final int CI_TEMP = 6;
    public static final int CI_RESP = 7;
    public static final int CI_CO = 8;
    /**
     * The last parameter index. TOTAL_MODULES must stay CI_DOA + 1 when a parameter is added.
     */
    public static final int CI_DOA = 9;

    //Wave Index. EDIT this when new wave is added

    public static final int WAVE_RESP = 7;
    public static final int WAVE_SPO2 = 8;
    public static final int WAVE_IBP1 = 9;
    public static final int WAVE_IBP2 = 10;
    public static final int WAVE_CO2 = 11;
    /**
     * Equals waveLabels.length (12). The wave indices run from 0 to WAVE_LAST - 1, and 0..6 are
     * the ECG leads.
     */
    public static final int WAVE_LAST = 12;
    public static final int WavesToDisp = 5;
    /**
     * Same values as Android's Configuration.ORIENTATION_LANDSCAPE (2) and ORIENTATION_PORTRAIT
     * (1), so they can be compared directly with Configuration.orientation.
     */
    public static final int ORIENTATION_LANDSCAPE = 2;
    public static final int ORIENTATION_PORTRAIT = 1;

    public static final String logTag = NewMonitorUI.class.getSimpleName();
    /**
     * CO2 display slots run 18-24, after IBP2 (14-17). TEMP follows at 25-29, RESP at 30-31, CO at
     * 32-33 and DOA at 34-35, so an array indexed by these slots needs at least 36 entries.
     */
    public static final int CO2_ET_VAL = 20;
    public static final int CO2_ET_LBL = 19;
    public static final int CO2_RESP_VAL = 22;
    public static final int CO2_RESP_LBL = 21;
    public static final int CO2_I_VAL = 24;
    public static final int CO2_I_LBL = 23;
    public static final int CO2_BOX_LBL = 18;
    public static final int TEMP_BOX_LBL = 25;
    public static final int TEMP_T1_LBL = 26;
    public static final int TEMP_T1_VAL = 27;
    public static final int TEMP_T2_LBL = 28;
    public static final int TEMP_T2_VAL = 29;
    public static final int RESP_BOX_LBL = 30;
    public static final int RESP_RATE_VAL = 31;
    public static final int CO_BOX_LBL = 32;
    public static final int CO_VAL = 33;
    public static final int DOA_BOX_LBL = 34;
    public static final int DOA_VAL = 35;

    /**
     * HR slots 4-5 sit between the SPO2 slots (0-3) and the NIBP slots (6-9).
     */
    public static final int HR_BOX_LBL = 4;
    public static final int HR_HRATE_VAL = 5;

    public static final int NIBP_BOX_LBL = 6;
    /**
     * NIBP_VAL is 8 and NIBP_MAP_VAL is 7, so the map slot comes before the value slot even though
     * it is declared after it.
     */
    public static final int NIBP_VAL = 8;
    public static final int NIBP_MAP_VAL = 7;
    public static final int NIBP_MSG = 9;
    public static final int NIBP_TIME_VAL = 32;

    public static final int IBP1_BOX_LBL = 10;
    public static final int IBP1_MAP_VAL = 11;
    public static final int IBP1_LBL = 12;
    public static final int IBP1_VAL = 13;

    public static final int IBP2_BOX_LBL = 14;
    public static final int IBP2_MAP_VAL = 15;
    public static final int IBP2_LBL = 16;
    public static final int IBP2_VAL = 17;

    public static float ECGGainFactor;
    public static float headerOffsetY;
    public static float CO2GainFactor;
    public static float IbpGainFactor;
    public static float IbpEquivalent;
    public static int ECGWaveIndex;
    public static boolean isBluetoothConnecting;
    public static String Age;
    /**
     * Indexed by wave index. Entry 7 is "RESP", 8 is "SPO2", 9 and 10 are "IBP", and 11 is "CO2",
     * matching WAVE_RESP..WAVE_CO2. Both IBP waves share one label, so the text alone does not
     * tell them apart.
     */
    public static final String[] waveLabels = {"L1", "L2", "L3", "CHEST", "AVR", "AVL", "AVF", "RESP", "SPO2", "IBP", "IBP", "CO2"};
    /**
     * Parallel to waveLabels and must keep the same length (12). The flag is 1 for the seven ECG
     * leads, for index 9 (IBP1) and for index 11 (CO2), and 0 for RESP, SPO2 and index 10 (IBP2).
     */
    public static final int[] leadFlags = {1, 1, 1, 1, 1, 1, 1, 0, 0, 1, 0, 1};
    /**
     * Parallel to waveLabels, with 12 entries. The divisor is 2 for indices 0..8 (ECG, RESP, SPO2)
     * and 1 for 9..11 (both IBP waves and CO2). Adding a wave means appending to all three arrays
     * and raising WAVE_LAST.
     */
    public static final int[] waveDivisors = {2, 2, 2, 2, 2, 2, 2, 2, 2, 1, 1, 1};
    public static String MAINKEY;
    public static long stTime;
    public static int screenWidthPx;
    public static int baseY;
    public static float[] colLeft;
    public static float[] colTop;
    public static float[] colWidth;
    public static float[] colHeight;
    public static float[] waveTops;
    public static float[] baseX;
    public static int ECG_ST_VAL[];
    public static float[] waveHeights;
    public static String blankText;
    public static MediaPlayer mediaPlayer;
    public static TimerTask taskFlashBat;
    public static MediaPlayer mediaHeart;
    public static MediaPlayer mediaMsg;
    public static TimerTask taskNibpStat;
    public static TimerTask taskFlash;
    public static TimerTask drawingTask;
    public static TimerTask timeDismissDilaog;
    public static float textSize;
    public static boolean isHeartBeat;
    /**
     * Static, so every instance shares one lock with the static isHeartBeat flag declared above
     * it.
     */
    public static ReentrantLock heartBeatLock;
    public static int[] WaveInd;
    public static int[] WaveInd3L;
    public static int[] WaveInd5L;
    public static int[] WaveBaselines;
    public static int[] paraColorInd;
    public static int[][] Wave;
    public static String[] WaveError;
    public static byte[][] responseBuf;
    public static int ParasToDisp;
    public static String paraCentre[];
    public static int ParaInd[];
    public static String[] ParaText;
    public static boolean isParaAlert;
    public static boolean isFlashing;
    public static boolean isFlashingBat;
    public static int[] paraColor;
    public static int[] waveColor;
    public static Paint paint, fillPaint, greyFilteredPaint;
    public static Paint batteryPaint;
    public static Paint boxPaint;
    public static Paint wavePaint;
    public static Paint spo2Paint, etco2Paint, coPaint;
    public static Paint co2Paint;
    public static Paint exitPaint;
    public static Paint dimStrokePaint;
    public static int defaultHeight, defaultWidth;
    public static Paint alarmBorderPaint;
    public static Paint alarmPaint;
    public static Paint greenStrokePaint;
    public static Paint barPaint;
    public static Paint blackPaint;
    public PResolver pResolver;
    public boolean colorFilterFlag;
    public Context context;
    public Canvas gridCanvas, bottomCanvas, canvas, mainCanvas;
    public Bitmap bottomBitmap, bitmap, bitmap2, displayBitmap, mainBitmap, gridBitmap;

    public LocationRequest locationRequest;
    public LocationSettingsRequest locationSettingsRequest;
    public LocationCallback locationCallback;
    public Location lastLocation;
    public boolean isLocationReady;

    public boolean hasNewMessage;
    public PowerManager.WakeLock wakeLock;
    public BroadcastReceiver notificationReceiver;

    public Button menuButton, updateButton, co2CalButton, cancelSettingsButton, liveButton,
            cancelButton, connectButton, muteButton, leftButton, rightButton, closeTempDialogButton,
            alarmButton, bpSetButton, helpButton, backButton, startButton, exitButton, bpLimitButton,
            ibp2MapUpperPlusButton, ibp2MapUpperMinusButton, ibp2MapLowerPlusButton, ibp2MapLowerMinusButton,
            ibp2SysUpperPlusButton, ibp2SysUpperMinusButton, ibp2SysLowerPlusButton, ibp2SysLowerMinusButton,
            ibp2DiaUpperPlusButton, ibp2DiaUpperMinusButton, ibp2DiaLowerPlusButton, ibp2DiaLowerMinusButton,
            ibp1SysUpperPlusButton, ibp1SysUpperMinusButton, ibp1SysLowerPlusButton, ibp1SysLowerMinusButton,
            pauseButton, refreshButton, resumeButton, stopButton, exitCancelButton, backYesButton,
            ecgLimitButton, co2LimitButton, spo2LimitButton, ecgUpperPlusButton, ecgUpperMinusButton,
            ecgLowerPlusButton, ecgLowerMinusButton, gainLimitButton, cuffLimitButton, etLimitButton,
            hrLimitButton, etSetButton, hrSetButton, temp1CalPlusButton, temp2CalPlusButton,
            alarmMuteButton, alarmOnButton, alarmOffButton, alarmLimitButton, nibpStatButton,
            applyTempButton, applyWaveButton, applyScaleButton, modeSetButton, ibp1ApplyButton,
            ibp2ApplyButton, acknowledgeButton, liveYesButton, graceButton, closeVpnButton,
            closeAdDialogButton, cancelMagnifierButton, actionButton, dataUsageButton, co2CalZeroButton,
            localButton;

    public Button hrButton, nibpButton, ibp1Button, ibp2Button, co2Button, tempButton, toggleButton, resetNibpButton;

    public Button intubateButton, delayedButton, nonIntubateButton, adviceLeftButton, adviceRightButton,
            selectiveEcgButton;

    public Button adviceSubmitButton;

    public Button confirmYesButton, confirmNoButton, reCalButton, closeCalibButton, zoomButton, leftLockButton,
            rightLockButton, dismissCancelButton, dismissOkButton, closeDialogButton, wakeUpButton, applyButton,
            closeButton, nibpZeroButton, selectLeadButton, sendToPcButton, sendDebugButton, cleanLogButton,
            saveButton;

    public TextView spo2LabelView, spo2ValueView, co2LabelView, co2ValueView, tempLabelView, tempValueView,
            respLabelView, respValueView, coLabelView, coValueView, doaLabelView, doaValueView, perfLabelView,
            perfValueView, hrLabelView, hrValueView, nibpLabelView, nibpValueView, ibp1LabelView, ibp1ValueView,
            ibp2LabelView, ibp2ValueView, mapView, diaView, sysView, limitLabelText, limitValueText,
            modeLabelText, modeValueText, tempUnitText, rateUnitText, rateLabelText, paraLabelView,
            paraValueView, calLabelText, paraUnitText, rhythmLabelText, rhythmValueText, stLabelText,
            stValueText, iconLabelText, iconValueText, coDeviceLabel, doaDeviceLabel, returnText, alarmTextView;

    public TextView ecgUpperText, ecgLowerText, nibpSysUpperText, nibpMapUpperText, nibpDiaUpperText, nibpSysLowerText,
            nibpMapLowerText, nibpDiaLowerText, isoText;

    public TextView msgText, actionText, adviceText, batteryText, connMsgText, ageSexView;

    public ListView alarmListView, magnifierListView, patientListView, paraListView, messageListView, deviceListView;

    public ListAdapterScale scaleAdapter;
    public ListAdapterScaleEcg scaleEcgAdapter;

    public SpinAdapterSets setsAdapter;
    public SpinerAdapterSetsCuff cuffSetsAdapter;


    public Spinner ageSpinner, ageUnitSpinner, hrSourceSpinner, unitSpinner, modeSpinner, iconSpinner,
            leftSpinner, rightSpinner, startSpinner, stopSpinner, backSpinner, connectSpinner, pauseSpinner,
            muteSpinner, zoomSpinner, temp1Spinner, temp2Spinner, helpSpinner, ibp1Spinner, ibp2Spinner,
            ecgSpinner, ecgLeadSpinner, ecgGainSpinner, ecgFilterSpinner, ecgSpeedSpinner, lockSpinner,
            spo2Spinner, etSpinner, respSpinner, menuSpinner, dismissSpinner, autoTimeSpinner, limitSpinner,
            gainSpinner, rateSpinner, filterSpinner, cuffSpinner, cuffSizeSpinner, wakeSpinner, dialogSpinner,
            apneaSpinner, nibpSpinner, ibp1CalSpinner, ibp1LabelSpinner, ibp2LabelSpinner, ibp2CalSpinner,
            sheetSpinner, ibpUnitSpinner, co2Spinner;

    public Switch alarmSwitch, menuSwitch, dismissSwitch, lockSwitch, ecgSwitch, co2ModSwitch, bpEnableSwitch,
            co2EnableSwitch, alarmEnableSwitch, doaEnableSwitch, co2Switch, bpSwitch, ibp1Switch, ibp2Switch,
            tempSwitch, respSwitch, spo2Switch, sweepSwitch, magnifySwitch, waveLockSwitch;

    public Bitmap alarmIconBitmap, bpIconBitmap, co2IconBitmap, waveBitmap, paraBitmap;
    public String nibpCuffType, nibpAutoTime;
    public ArrayList<ModelSets> bpSetsList, co2SetsList, ibpRangeItems, modelSets, ibpLabelItems, ibpValueItems;
    public ArrayList<ModelSets> ecgDecimalItems, co2Sets;
    public ArrayList<ModelSets> co2PercentItems, co2PercentAltItems, co2RangeItems, co2RangeAltItems, alarmSets;
    public ArrayList<ModelStEcg> stEcgList;
    public ArrayList<ModelSets> limitSetsList, nibpSetsList, oxySetsList, paraSetsList, respSetsList,
            rateSetsList, rateSetsListAlt, spo2SetsList, tempAuxItems;

    public ArrayList<ModelSets> co2ApneaItems;

    public ArrayList<ModelStEcg> ecgModelItems;
    public ArrayList<ModelSets> iconSetsList, cuffTypeItems;
    public ArrayList<ModelAge> ageList, ageDmyItems;

    public ArrayList<ModelSets> alarmSetsList, tempCalItems;
    public ArrayList<ModelSets> nibpSetsListAlt, oxySetsListAlt, paraSetsListAlt, respSetsListAlt, spo2SetsListAlt,
            modelSetsAlt, ibpValueItemsAlt;
    public Paint textPaint, greyFilteredPaintAlt, etco2PaintAlt, barPaintAlt;

    public BottomSheetDialog bottomSheet;

    public int magentaColor, boxColor, orangeColor, greenColor, cyanColor, whiteColor, accentColor,
            screenWidth, screenHeight, alarmColor, blueColor, yellowColor, grayColor, backgroundColor, disabledColor;
    public ProgressDialog progressDialog, progressDialog2;
    public ListAdapterWaves waveAdapter;
    public ListAdapterNewMsg msgAdapter;
    public ListAdapterInfo infoAdapter;
    public Boolean boolFlag;
    public SharedPreferences prefs, prefs2;
    public SharedPreferences.Editor monitorPrefsEditor;
    public RequestQueue requestQueue;
    public Handler handler;
    public Runnable handlerRunnable;
    public Dialog dialog, blockedDialog, errorDialog, alertDialog, backDialog, waveDialog, confirmDialog,
            startDialog, apneaDialog, helpDialog, settingsDialog, menuDialog, dismissDialog;
    public int gainIndex, hrIndex;
    public boolean isOnline, isAlarmActive, isNextShown;
    public boolean isDismissed;
    public int nextCount;
    public int menuCount;
    public Handler uiHandler;

    public GestureDetector ecgGestureDetector, gestureDetector;

    public IntentFilter connectivityFilter, sessionExpireFilter, etIntentFilter, co2IntentFilter, doaIntentFilter,
            dismissRechargeFilter, dismissNetworkFilter, batteryFilter;
    public InputMethodManager inputMethodManager;
    public SessionManagment sessionManager;
    public ColorFilter highlightFilter, selectedFilter, disabledFilter, mutedFilter;
    public ColorFilter alarmColorFilter;
    public ColorFilter alertColorFilter;
    public Drawable batteryIcon;
    public int batteryLevel;
    public ColorFilter chargingFilter;
    public ColorFilter advFilter;
    public EditText paraEditText, hospitalNameEdit, patientIdEdit, bedEdit, labelEditText, passwordEdit;
    public LinearLayout ecgRhythmLayout, ecgLayout, tempLayout, hrRateLayout, contentLayout, monitorLayout, bottomLayout;

    public byte monitorNum;

    public float measuredWidthA, measuredWidthB;

    public int viewWidth, viewHeight;
    public float posX, posY;
    public float waveScaleX, waveScaleY;
    public PathEffect dismissPathEffect;
    public boolean nibpCalFlag;

    public CheckBox ecgLeadType;

    public RadioGroup nibpCalPointsRadioGroup;

    public boolean resetFlag;

    public AssetManager assetManager;
    public Rect textBounds;
    public long buttonTime;
}
