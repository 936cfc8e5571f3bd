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
import android.graphics.RectF;
import android.graphics.PointF;
import android.os.Binder;
import android.os.IBinder;
import android.widget.AdapterView;
import melsato.tele_icu.ModelPatterns.ModelAdv;
import melsato.tele_icu.ModelPatterns.ModelMsg;
import melsato.tele_icu.ModelPatterns.ModelNotification;
import melsato.tele_icu.ModelPatterns.ModelScaleEcg;
import melsato.tele_icu.ModelPatterns.ModelScales;
import melsato.tele_icu.ModelPatterns.ModelWaves;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.SettingsClient;
import java.lang.reflect.Array;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.util.Log;
import android.widget.Toast;
import melsato.tele_icu.R;
import melsato.tele_icu.Utilities.CheckNetwork;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import android.content.res.Configuration;
import android.graphics.DashPathEffect;
import android.media.AudioManager;
import android.net.Uri;
import android.view.Window;
import android.widget.ImageView;
import melsato.tele_icu.Adapters.ListAdapterAdv;
import melsato.tele_icu.Utilities.RestClientRetrofit;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import okhttp3.ResponseBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import android.annotation.SuppressLint;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.WindowManager;
import melsato.tele_icu.quicktour.utils.SpotlightConfig;
import com.crashlytics.android.Crashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import io.fabric.sdk.android.Fabric;
import android.os.Message;
import android.support.annotation.NonNull;
import melsato.tele_icu.Utilities.NotificationUtils;
import java.text.ParseException;
import java.util.Arrays;
import android.graphics.PorterDuff;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import java.util.HashMap;
import java.util.Map;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import melsato.tele_icu.Adapters.StecgAdapter;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import android.content.pm.PackageInfo;
import android.content.IntentSender;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import melsato.tele_icu.Adapters.SpinAdapterAge;
import melsato.tele_icu.Adapters.SpinAdapterAgeDMY;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import java.util.List;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.support.design.widget.Snackbar;
import melsato.tele_icu.Utilities.MultipartUtility;
import android.annotation.TargetApi;
import android.app.Service;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Activity that keeps the monitor screen's state. Most of it is static, so it is shared by every
 * instance and lasts as long as the process, not just one activity. The constants below define
 * several separate index spaces that must not be mixed up.
 *
 * Nearly all display state lives in static fields, so it is shared by every instance of this
 * activity and keeps its values when the activity is recreated.
 *
 * Main monitor screen of the TELE ICU.
 * Shows patient waveforms, vital parameters, alarms and the live streaming state.
 *
 * Activity that also acts as its own View.OnClickListener. Every field below is public and starts
 * at the Java default (null, 0, 0f or false) until code assigns it. The one exception is
 * blinkStateB.
 *
 * Activity behind the monitor screen; it also receives view clicks through View.OnClickListener.
 * The static methods below expose its fields and a few instance methods to any code holding an
 * instance.
 *
 * Monitor screen: click handling for the patient and parameter settings dialogs,
 * wave and scale selection, and the commands sent to the monitor modules.
 *
 * Monitor screen activity. onCreate builds everything it draws with: off-screen bitmaps and
 * canvases, scaled icons, paints and colour filters, dialogs, sound players and stored settings.
 * Many paints, colours and arrays are static, so a new instance overwrites what an earlier one
 * set.
 *
 * Live monitor screen. Broadcast receivers, drawing and timers follow the activity lifecycle, and
 * device settings are resent on reconnect.
 *
 * Activity that draws the monitor's static layer (scales, grid, labels), loads saved alarm
 * settings and posts push notifications. Layout state is kept in static arrays indexed by wave
 * slot.
 *
 * Monitor screen that packs settings into byte frames, broadcasts them for writing to the device,
 * posts readings to the server and opens the patient, live and ECG-scale dialogs.
 *
 * Monitor screen activity. cursors() redraws the header text, the parameter tiles with their alarm
 * boxes, and the wave-area messages onto mainCanvas and gridCanvas.
 *
 * This activity is the click listener for every settings dialog it builds. Its public fields
 * always refer to the views of the most recently built dialog.
 *
 * Monitor screen activity. Holds the shared display fields, the background task that checks
 * the user's service status and the touch gesture handling for the heart and parameter areas.
 *
 * Activity that shows the monitor screen. Decoding of the shared FIFO and all drawing happen on a
 * Timer thread inside EcgSurfaceView.run().
 */
@SuppressWarnings("FieldCanBeLocal")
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
    /**
     * Slot layout: 0 SpO2, 1 ECG, 2 IBP1, 3 IBP2, 4 NIBP, 5 to 7 CO2, 8 and 9 temperature.
     */
    public static int[] SAVED_ALARM_MODES;
    /**
     * Slot layout: 0-5 IBP1, 6-11 IBP2, 12-17 CO2, 18-21 temperature, 22-23 SpO2, 24-25 ECG, 26-31
     * NIBP. Each slot holds its saved number as text.
     */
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

    /**
     * Resolves to "NewMonitorUI" and is the log tag for the static network checks below.
     */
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
     * Indexed by wave value, and positions 9 and 10 both read "IBP". The length of 12 matches the
     * swap loop in onClick.
     * Indexed by the wave code stored in WaveInd. Codes 0 to 6 are ECG leads, 9 and 10 are IBP and
     * 11 is CO2.
     * Indices 9 and 10 are both IBP. showScaleDialog treats them as one scale.
     */
    public static final String[] waveLabels = {"L1", "L2", "L3", "CHEST", "AVR", "AVL", "AVF", "RESP", "SPO2", "IBP", "IBP", "CO2"};
    /**
     * Parallel to waveLabels and must keep the same length (12). The flag is 1 for the seven ECG
     * leads, for index 9 (IBP1) and for index 11 (CO2), and 0 for RESP, SPO2 and index 10 (IBP2).
     * Only codes with a flag above 0 can get a numeric scale. Code 10 has flag 0, so the second
     * IBP never gets one.
     * Indexed by wave code from WaveInd; viewScaleSettings opens the scale dialog only where the
     * entry is above zero, so codes 7, 8 and 10 never get one. A wave code above 11 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] leadFlags = {1, 1, 1, 1, 1, 1, 1, 0, 0, 1, 0, 1};
    /**
     * Parallel to waveLabels, with 12 entries. The divisor is 2 for indices 0..8 (ECG, RESP, SPO2)
     * and 1 for 9..11 (both IBP waves and CO2). Adding a wave means appending to all three arrays
     * and raising WAVE_LAST.
     * A divisor of 2 puts the baseline at mid-slot, 1 at the slot bottom.
     * Indexed by wave index. Indices 0–8 put the baseline at half the wave height and indices 9–11
     * put it at the full height.
     */
    public static final int[] waveDivisors = {2, 2, 2, 2, 2, 2, 2, 2, 2, 1, 1, 1};
    public static String MAINKEY;
    public static long stTime;
    public static int screenWidthPx;
    public static int baseY;
    // fractions of the view width and height
    public static float[] colLeft;
    public static float[] colTop;
    public static float[] colWidth;
    public static float[] colHeight;
    // per channel fractions of the view: top, width and height
    public static float[] waveTops;
    /**
     * baseX[0] is the fraction of the view width where the status icons end. Every top bar rect
     * uses it as its right edge.
     */
    public static float[] baseX;
    public static int ECG_ST_VAL[];
    public static float[] waveHeights;
    public static String blankText;
    /**
     * Static players are shared by every instance. Each onCreate assigns new ones created from the
     * application context, so they are not tied to this activity's context.
     */
    public static MediaPlayer mediaPlayer;
    public static TimerTask taskFlashBat;
    /**
     * Static and shared. The heart-beat receiver calls isPlaying() on it, so it must exist before
     * the first beat broadcast arrives.
     */
    public static MediaPlayer mediaHeart;
    public static MediaPlayer mediaMsg;
    public static TimerTask taskNibpStat;
    public static TimerTask taskFlash;
    public static TimerTask drawingTask;
    public static TimerTask timeDismissDilaog;
    /**
     * Static and shared by all instances, derived from density in onCreate.
     */
    public static float textSize;
    public static boolean isHeartBeat;
    /**
     * Static, so every instance shares one lock with the static isHeartBeat flag declared above
     * it.
     */
    public static ReentrantLock heartBeatLock;
    /**
     * WaveInd[slot] is the wave value shown in that display slot.
     * Maps each of the five wave row slots, by screen position, to its wave code. It must be
     * filled with at least five entries before the first tap reaches the wave loops.
     */
    public static int[] WaveInd;
    public static int[] WaveInd3L;
    public static int[] WaveInd5L;
    public static int[] WaveBaselines;
    public static int[] paraColorInd;
    public static int[][] Wave;
    public static String[] WaveError;
    /**
     * Static and shared by all instances. The connected receiver sends its first ten rows.
     * Holds one command row per module, and byte 3 of each command equals its row index: 1 ECG, 2
     * SpO2, 3 NIBP, 4 IBP1, 5 IBP2, 6 temperature, 7 CO2. Rows are reused between commands, so any
     * byte a command does not write keeps its earlier contents.
     */
    public static byte[][] responseBuf;
    public static int ParasToDisp;
    public static String paraCentre[];
    /**
     * Maps each parameter box slot to its parameter code. It needs at least AppCons.TOTAL_PARA
     * entries, because the para loops index it up to that bound.
     */
    public static int ParaInd[];
    public static String[] ParaText;
    public static boolean isParaAlert;
    public static boolean isFlashing;
    public static boolean isFlashingBat;
    public static int[] paraColor;
    public static int[] waveColor;
    public Paint paint;
    public Paint fillPaint;
    public Paint greyFilteredPaint;
    public static Paint batteryPaint;
    public static Paint boxPaint;
    /**
     * Static, so all instances of this activity share one wavePaint and one coPaint, and the
     * objects outlive any single activity instance.
     */
    public static Paint wavePaint;
    public static Paint spo2Paint, etco2Paint, coPaint;
    public static Paint co2Paint;
    public Paint exitPaint;
    public static Paint dimStrokePaint;
    public static int defaultHeight, defaultWidth;
    public static Paint alarmBorderPaint;
    public static Paint alarmPaint;
    public static Paint greenStrokePaint;
    public static Paint barPaint;
    public static Paint blackPaint;
    public PResolver pResolver;
    public boolean colorFilterFlag;
    /**
     * Every settings dialog is built on this context. A Dialog needs an Activity context to show;
     * other contexts fail at show().
     */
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

    public Button menuButton;
    /**
     * The update button of whichever settings dialog was built last.
     */
    public Button updateButton;
    public Button co2CalButton, cancelSettingsButton, liveButton,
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
            stValueText, iconLabelText;
    /**
     * In the SPO2 dialog this field is bound to the lower limit text.
     */
    public TextView iconValueText;
    public TextView coDeviceLabel, doaDeviceLabel, returnText, alarmTextView;

    public TextView ecgUpperText, ecgLowerText, nibpSysUpperText, nibpMapUpperText, nibpDiaUpperText, nibpSysLowerText,
            nibpMapLowerText, nibpDiaLowerText, isoText;

    public TextView msgText, actionText, adviceText, batteryText, connMsgText, ageSexView;

    public ListView alarmListView, magnifierListView, patientListView, paraListView;
    public TextView messageListView;
    public ListView deviceListView;

    public ListAdapterScale scaleAdapter;
    public ListAdapterScaleEcg scaleEcgAdapter;

    /**
     * This field is replaced for each spinner and ends up holding the last adapter built.
     */
    public SpinAdapterSets setsAdapter;
    public SpinerAdapterSetsCuff cuffSetsAdapter;

    public Spinner ageSpinner, ageUnitSpinner, hrSourceSpinner, unitSpinner, modeSpinner, iconSpinner,
            leftSpinner, rightSpinner, startSpinner, stopSpinner, backSpinner, connectSpinner, pauseSpinner,
            muteSpinner, zoomSpinner, temp1Spinner, temp2Spinner, helpSpinner, ibp1Spinner, ibp2Spinner,
            ecgSpinner, ecgLeadSpinner, ecgGainSpinner, ecgFilterSpinner, ecgSpeedSpinner, lockSpinner,
            spo2Spinner, etSpinner, respSpinner, menuSpinner, dismissSpinner, autoTimeSpinner, limitSpinner;
    /**
     * In the SPO2 dialog this field is bound to the patient spinner.
     */
    public Spinner gainSpinner;
    public Spinner rateSpinner, filterSpinner, cuffSpinner, cuffSizeSpinner, wakeSpinner, dialogSpinner,
            apneaSpinner, nibpSpinner, ibp1CalSpinner, ibp1LabelSpinner, ibp2LabelSpinner, ibp2CalSpinner,
            sheetSpinner, ibpUnitSpinner, co2Spinner;

    public Switch alarmSwitch, menuSwitch;
    /**
     * In the SPO2 dialog this field is bound to the module switch.
     */
    public Switch dismissSwitch;
    public Switch lockSwitch, ecgSwitch, co2ModSwitch, bpEnableSwitch,
            co2EnableSwitch, alarmEnableSwitch, doaEnableSwitch, co2Switch, bpSwitch, ibp1Switch, ibp2Switch,
            tempSwitch, respSwitch, spo2Switch, sweepSwitch, magnifySwitch, waveLockSwitch;

    public Bitmap alarmIconBitmap, bpIconBitmap, co2IconBitmap, waveBitmap, paraBitmap;
    public String nibpCuffType, nibpAutoTime;
    /**
     * In the ECG dialog this list holds the HR source options.
     */
    public ArrayList<ModelSets> bpSetsList;
    /**
     * In the ECG dialog this list holds the rhythm options.
     */
    public ArrayList<ModelSets> co2SetsList;
    public ArrayList<ModelSets> ibpRangeItems;
    /**
     * In the ECG dialog this list holds the 3-lead selector options.
     */
    public ArrayList<ModelSets> modelSets;
    public ArrayList<ModelSets> ibpLabelItems, ibpValueItems;
    /**
     * This list holds a single "0.0" item.
     */
    public ArrayList<ModelSets> ecgDecimalItems;
    public ArrayList<ModelSets> co2Sets;
    public ArrayList<ModelSets> co2PercentItems, co2PercentAltItems, co2RangeItems, co2RangeAltItems, alarmSets;
    public ArrayList<ModelStEcg> stEcgList;
    public ArrayList<ModelSets> limitSetsList, nibpSetsList, oxySetsList, paraSetsList, respSetsList,
            rateSetsList, rateSetsListAlt, spo2SetsList, tempAuxItems;

    public ArrayList<ModelSets> co2ApneaItems;

    public ArrayList<ModelStEcg> ecgModelItems;
    public ArrayList<ModelSets> iconSetsList;
    /**
     * This list holds the NIBP cuff types, shown through SpinerAdapterSetsCuff.
     */
    public ArrayList<ModelSets> cuffTypeItems;
    public ArrayList<ModelAge> ageList, ageDmyItems;

    /**
     * In the ECG dialog this list holds the filter options.
     */
    public ArrayList<ModelSets> alarmSetsList;
    public ArrayList<ModelSets> tempCalItems;
    public ArrayList<ModelSets> nibpSetsListAlt, oxySetsListAlt, paraSetsListAlt, respSetsListAlt, spo2SetsListAlt,
            modelSetsAlt, ibpValueItemsAlt;
    public static Paint textPaint;
    public Paint greyFilteredPaintAlt, etco2PaintAlt, barPaintAlt;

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
            startDialog, apneaDialog, helpDialog, settingsDialog, menuDialog;
    /**
     * This field holds the settings dialog built last, which gets the dismiss listener.
     */
    public Dialog dismissDialog;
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

    /**
     * A byte holds only -128 to 127, so any larger value stored here wraps around rather than
     * failing.
     */
    public byte monitorNum;

    public float measuredWidthA, measuredWidthB;

    public int viewWidth, viewHeight;
    public float posX, posY;
    public float waveScaleX, waveScaleY;
    public PathEffect dismissPathEffect;
    public boolean nibpCalFlag;

    public int ecgLeadType;

    public RadioGroup nibpCalPointsRadioGroup;

    public boolean resetFlag;

    public AssetManager assetManager;
    public Rect textBounds;
    public long buttonTime;
    public static int screenHeightPx;

    // Binder handed out to clients that bind to this activity
    public class MyBinderNew extends Binder {
        /**
         * Returns the enclosing activity instance itself, so a bound client works on the same
         * object and sees the same fields.
         *
         * Returns the enclosing activity, not the service.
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
     * Two rows of nine columns, read by column index.
     */
    public final int scaleTable[][] = {
            {0, 0, 0, 0, -10, 0, 0, 0, 0},//ECG & Leadoff
            {40, 60, 80, 100, 10, 100, 150, 200, 300},//option
    };
    /**
     * Row ranges per parameter type: type ii owns rows lineOffsets[ii] up to, but not including,
     * lineOffsets[ii + 1]. Eleven entries allow types 0..9, and 36 rows need paraLayout to hold at
     * least 180 ints, five per row.
     */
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
    public static float[] waveScales;
    public int blinkState = 0;
    /**
     * Portrait header counter masks. blinkMask and blinkMaskB are rewritten while drawing, so
     * these values only shape the first frame.
     */
    public int blinkMask = 0x0F;
    public int blinkMaskB = 17;
    /**
     * This is the only field with an explicit start value. It reads 1 before any code touches it,
     * unlike the int fields around it, which start at 0.
     */
    public int blinkStateB = 1;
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
    public BroadcastReceiver dismissRechargeReceiver;
    public BroadcastReceiver dismissNetworkReceiver;
    public String tokenIdText;
    public ArrayList<ModelNotification> notificationList;
    public BroadcastReceiver rechargeReceiver;
    public long lastTimestamp;
    public long lastSyncTime;
    public int heartX;
    /**
     * These arrays stay null until assigned, so indexing them earlier throws a
     * NullPointerException.
     */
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
    public StEcgSurfaceView overlaySurface;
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
     * Volatile, so a write from one thread is seen by others without locking.
     */
    public volatile boolean isDrawing;
    public int[] paraColors;
    public Thread drawingThread;
    public int co2StepCount;
    public int co2High;
    public ArrayList<ModelMsg> msgList = new ArrayList<>();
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

    public Button actionButton1;
    public Button actionButton2;
    public Button actionButton3;
    public ArrayList<ModelSets> settingsList1;
    public Location currentLocation;
    public Button actionButton4;
    public TextView infoText1;
    public Button actionButton5;
    public Button actionButton6;
    public Button actionButton7;
    public Button actionButton8;
    public Button actionButton9;
    public ColorFilter liveOffFilter;
    public Button actionButton10;
    public ColorFilter liveOnFilter;
    public Spinner settingSpinner1;
    public TextView infoText2;
    public Spinner settingSpinner2;
    public Spinner settingSpinner3;
    public ListView mainListView;
    public Spinner settingSpinner4;
    public ColorFilter dataLostColorFilter;
    public TextView infoText3;
    public TextView infoText4;
    public TextView infoText5;
    public ArrayList<ModelSets> settingsList2;
    public TextView infoText6;
    public EditText messageEditText;
    public TextView infoText7;
    public TextView infoText8;
    public TextView infoText9;
    public LinearLayout panelLayout1;
    public BottomSheetDialog liveDialog;
    public LinearLayout panelLayout2;
    public Button actionButton11;
    public LinearLayout panelLayout3;
    public TextView infoText10;
    public Switch settingSwitch;
    public boolean newMessageReceived;
    public boolean messageOpened;
    public CheckBox optionCheckBox;
    public Bitmap drawBitmap;
    public LinearLayout panelLayout4;
    public Canvas drawCanvas;
    public LinearLayout panelLayout5;
    public Paint drawPaint1;
    public Button actionButton12;
    public LinearLayout panelLayout6;
    public Paint drawPaint2;
    public Dialog popupDialog1;
    public Paint drawPaint3;
    public Dialog popupDialog2;
    public Paint drawPaint4;
    public Dialog popupDialog3;
    public boolean isZoomed;
    public Dialog popupDialog4;
    public Dialog popupDialog5;
    public Runnable uiRunnable;
    public Dialog popupDialog6;
    public Boolean pendingRefresh;
    public ArrayList<ModelSets> settingsList3;
    public Button actionButton13;
    public Dialog popupDialog7;
    public ArrayList<ModelSets> settingsList4;
    public Dialog popupDialog8;
    public GestureDetector waveGestureDetector;
    public ArrayList<ModelSets> settingsList5;
    public Dialog popupDialog9;
    public GestureDetector panelGestureDetector;
    public ArrayList<ModelSets> settingsList6;
    public Dialog popupDialog10;
    public Button actionButton14;
    public ArrayList<ModelSets> settingsList7;
    public Button actionButton15;
    public Dialog popupDialog11;
    public Button actionButton16;
    public Dialog popupDialog12;
    public Button actionButton17;
    public ArrayList<ModelSets> settingsList8;
    public Dialog popupDialog13;
    public Button actionButton18;
    public ArrayList<ModelSets> settingsList9;
    public Button actionButton19;
    public Dialog popupDialog14;
    public Button actionButton20;
    public ArrayList<ModelSets> settingsList10;
    public Button actionButton21;
    public Dialog popupDialog15;
    public Dialog popupDialog16;
    public Dialog popupDialog17;
    public Dialog popupDialog18;
    public Button actionButton22;
    public final int[] levelOffsets = {0, 4, 6, 10, 14, 18, 25, 30, 32, 34, 36};
    public boolean isInitialized = false;
    public int stateIndex = 0;
    public int rangeLow = 15;
    public int rangeHigh = 17;
    public int selectedMode = 0;
    public int selectedSpeed = 1;
    public ArrayList<ModelScales> scaleList = new ArrayList<>();
    public ArrayList<ModelScaleEcg> scaleEcgList = new ArrayList<>();
    public int ecgIndex;
    public int spo2Index;
    public int respIndex;
    public int co2Index;
    public int[] leadValues;
    public String hospitalLabel;
    public String patientIdLabel;
    public String patientNameLabel;
    public String extraLabel;
    public int offsetX;
    public int respScale;
    public int offsetY;
    public float drawScale;
    public int drawStart;
    public int drawEnd;
    public int waveLeft;
    public int waveTop;
    public int waveRight;
    public int waveBottom;
    public float[] gainFactors;
    public int lastX;
    public int lastY;
    public int currentX;
    public int currentY;
    public int pointCount;
    public int selectedEcgGain;
    public int stLevelPosition;
    public int ecgSetting14Value;
    public int selectedEcgSpeed;
    public boolean messageReplied;
    public RadioGroup.OnCheckedChangeListener sexCheckedListener;
    public BroadcastReceiver connectedReceiver;
    public String nibpIntervalText;
    public String patientType;
    public BroadcastReceiver rechargeDismissReceiver;
    public BroadcastReceiver dialogDismissReceiver;
    public String messageText;
    public long longDelay;
    public long shortDelay;
    public int progressMax;
    public String[] zoomLabels;
    public float touchStartX;
    public float touchStartY;
    public int frameCount;
    public int frameIndex;
    public WaveDrawView waveView;
    public AdapterView.OnItemClickListener scaleItemClickListener;
    public boolean isScaleChanged;
    public TimerTask updateTask;
    public TimerTask checkTask;
    public AdapterView.OnItemClickListener messageItemClickListener;
    public BroadcastReceiver liveStreamingReceiver;
    public BroadcastReceiver sessionExpireReceiver;
    public BroadcastReceiver networkChangeReceiver;
    public int[] valueBuffer;
    public int valueBufferIndex;

    /**
     * Sets defaults and builds the listeners, receivers and runnables the screen uses. It runs
     * before onCreate, so no view or dialog is looked up here; the listeners look them up only
     * when they fire. Nothing here registers a receiver or starts the timer.
     */
    public NewMonitorUI() {
        new ArrayList<>();
        ecgIndex = 0;
        spo2Index = 0;
        respIndex = 0;
        co2Index = 0;
        leadValues = new int[12];
        hospitalLabel = "Hospital: ";
        patientIdLabel = "Pateint Id: ";
        patientNameLabel = "Patient Name: ";
        extraLabel = "";
        bedIdLabel = "Bed Id:";
        offsetX = 0;
        respScale = 40;
        offsetY = 0;
        drawScale = 0.0F;
        drawStart = 0;
        drawEnd = 150;
        waveLeft = 0;
        waveTop = 0;
        waveRight = 0;
        waveBottom = 0;
        // gainIndex 2 selects 1.0, and each step along the array doubles or halves the gain, from
        // 0.25 to 4.0.
        ecgScaleFactors = new float[]{0.25F, 0.5F, 1.0F, 2.0F, 4.0F};
        gainIndex = 2;
        lastX = 0;
        lastY = 0;
        currentX = 0;
        currentY = 0;
        pointCount = 0;
        selectedEcgGain = 0;
        stLevelPosition = 0;
        ecgSetting14Value = 0;
        selectedEcgSpeed = 0;
        messageReplied = false;
        checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any id other than rb_F counts as male, so after a change the value is always "F"
                // or "M".
                AppVars.SEX_SETS = "";
                if (checkedId == R.id.rb_F) {
                    AppVars.SEX_SETS = "F";
                } else {
                    AppVars.SEX_SETS = "M";
                }
            }
        };
        // Once connected, send the stored command buffers to the device
        connectedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equalsIgnoreCase("broadcast_connected")) {
                    // Sends rows 0 to 9 of responseBuf, one broadcast per row, in index order.
                    // responseBuf must therefore hold at least ten rows when the connection comes
                    // up. It is static and shared by every instance.
                    for (int i = 0; i < 10; i++) {
                        Intent writeIntent = new Intent();
                        writeIntent.setAction("bcr_write_bt");
                        writeIntent.putExtra("bt_write_array", NewMonitorUI.responseBuf[i]);
                        NewMonitorUI.this.sendBroadcast(writeIntent);
                    }
                }
            }
        };
        // calendar and currentDate are taken once, when the activity object is built. They do not
        // follow the clock afterwards.
        calendar = Calendar.getInstance();
        currentDate = calendar.getTime();
        // 24-hour hours and minutes, so 2:05 pm formats as "14:05".
        timeFormat = new SimpleDateFormat("HH:mm");
        nibpAutoTime = "(Manual)";
        patientType = "Adult";
        dismissRechargeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (NewMonitorUI.getRechargeDialog(NewMonitorUI.this).isShowing()) {
                    NewMonitorUI.getRechargeDialog(NewMonitorUI.this).dismiss();
                }
            }
        };
        dismissNetworkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (NewMonitorUI.getNetworkDialog(NewMonitorUI.this).isShowing()) {
                    NewMonitorUI.getNetworkDialog(NewMonitorUI.this).dismiss();
                }
            }
        };
        messageText = "";
        notificationList = new ArrayList<>();
        batteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Any other action leaves isMobileBatteryLow unchanged.
                if (action.equals(AppCons.ACTION_BATTERY_CHARGING_STATUS)) {
                    AppCons.isMobileBatteryLow = false;
                } else if (action.equals(AppCons.ACTION_BATTERY_LOW)) {
                    AppCons.isMobileBatteryLow = true;
                }
            }
        };
        // 10 s and 5 s, in milliseconds.
        longDelay = 10000L;
        shortDelay = 5000L;
        progressMax = 100;
        // Four zoom labels, indexed from 0.
        ecgScaleValues = new String[]{"1x", "2x", "3x", "4x"};
        new ArrayList<>();
        new ArrayList<>();
        touchStartX = 0.0F;
        touchStartY = 0.0F;
        adviceItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The tapped row's trimmed text replaces whatever the advice field held, rather
                // than adding to it.
                String value = ((TextView) itemView.findViewById(R.id.txt_adv_msg)).getText()
                        .toString().trim();
                NewMonitorUI.getAdviceEditText(NewMonitorUI.this).setText(value);
            }
        };
        isDrawing = false;
        frameCount = 0;
        frameIndex = 0;
        overlaySurface = null;
        new ArrayList<>();
        Boolean.valueOf(false);
        waveView = null;
        scaleItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Selection is single choice: every entry is unchecked, then only the tapped one
                // is checked. The loop runs to the adapter's count, so scaleModels must be at least
                // that long.
                for (int index = 0; index < parent.getCount(); index++) {
                    NewMonitorUI.this.scaleModels.get(index).setChecked(false);
                }
                // The index is stored before the adapter is told to redraw, so the redraw sees the
                // new choice.
                NewMonitorUI.setSelectedScaleIndex(NewMonitorUI.this, position);
                NewMonitorUI.this.scaleModels.get(position).setChecked(true);
                NewMonitorUI.getScaleAdapter(NewMonitorUI.this).notifyDataSetChanged();
            }
        };
        isScaleChanged = false;
        ecgScaleItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Same single-choice rule as the scale list, applied to the ECG scale entries and
                // their own stored index.
                for (int index = 0; index < parent.getCount(); index++) {
                    NewMonitorUI.this.ecgScaleList.get(index).setGetCheckedMag(false);
                }
                NewMonitorUI.setLastCheckedMag(NewMonitorUI.this, position);
                NewMonitorUI.this.ecgScaleList.get(position).setGetCheckedMag(true);
                NewMonitorUI.getEcgScaleAdapter(NewMonitorUI.this).notifyDataSetChanged();
            }
        };
        updateTask = null;
        checkTask = null;
        // Toggles the selection of a message in the list
        msgItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                LinearLayout layout = (LinearLayout) itemView.findViewById(R.id.linear_scale);
                // Any selection above 0 counts as selected, and a tap flips it between 0 and 1.
                // The row background is set directly on the tapped view, then the adapter is
                // refreshed.
                if (AppVars.msgList.get(position).getSelection() > 0) {
                    layout.setBackgroundColor(NewMonitorUI.this.getResources()
                            .getColor(R.color.txt_white));
                    AppVars.msgList.get(position).setSelection(0);
                } else {
                    layout.setBackgroundColor(NewMonitorUI.this.getResources()
                            .getColor(R.color.txt_blue_light));
                    AppVars.msgList.get(position).setSelection(1);
                }
                NewMonitorUI.getMessageAdapter(NewMonitorUI.this).notifyDataSetChanged();
            }
        };
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // ManageUser is started for every broadcast this receiver gets, before the action
                // is checked.
                Intent userIntent = new Intent(context, ManageUser.class);
                userIntent.addFlags(268435456);
                context.startActivity(userIntent);
                if (intent.getAction().equals(AppCons.LIVE_STREAMING_ON)) {
                    Log.e(NewMonitorUI.getLogTag(), "ShowLiveDialog-->");
                    // oneTimeOpen is cleared before the dialog opens. Repeated LIVE_STREAMING_ON
                    // broadcasts then show it only once, until something sets the flag back to 1.
                    if (!NewMonitorUI.this.bottomSheet.isShowing() && AppVars.oneTimeOpen == 1) {
                        AppVars.oneTimeOpen = 0;
                        NewMonitorUI.this.showLiveDialog();
                    }
                }
            }
        };
        rechargeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The action test only decides the log line. The dialog below opens for any action
                // delivered to this receiver.
                if (intent.getAction().equalsIgnoreCase("open_recharge_dialog")) {
                    Log.e(NewMonitorUI.getLogTag(), "offDaysLeft--> reciver");
                }
                // The dialog is built and filled only when it is not already showing, so repeated
                // broadcasts neither stack dialogs nor overwrite an open one. The texts are set
                // after RechargeDialog() has run.
                if (!NewMonitorUI.getRechargeDialog(NewMonitorUI.this).isShowing()) {
                    NewMonitorUI.this.RechargeDialog();
                    // Remaining time is shown as days:hours:minutes with no zero padding. For
                    // example, 2, 5 and 7 give "2:5:7".
                    NewMonitorUI.getRechargeTimeText(NewMonitorUI.this)
                            .setText(AppVars.offDaysLeft + ":" + AppVars.offHourLeft + ":" + AppVars.offMunutesLeft);
                    NewMonitorUI.getRechargeTitleText(NewMonitorUI.this).setText("Pack expired.");
                    NewMonitorUI.getRechargeMessageText(NewMonitorUI.this)
                            .setText("Your Remote Monitoring pack has been expired.Recharge now to resume your services.");
                }
            }
        };
        sessionExpireReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The dialog opens only for this action and only when it is not already showing.
                if (intent.getAction().equalsIgnoreCase("open_sessionexpire_dialog")
                        && !NewMonitorUI.getSessionExpireDialog(NewMonitorUI.this).isShowing()) {
                    NewMonitorUI.this.beforeSessionExpireDialog();
                }
            }
        };
        // 0: no network, 1: wifi, 2: cellular
        connectivityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int internetAvailable = CheckNetwork.isInternetAvailable(NewMonitorUI.this);
                // Network changes are ignored unless live streaming was requested.
                if (AppVars.isLiveButtonPressed) {
                    // Losing the network marks streaming as down and data as lost at once, and
                    // closes any progress dialog. It does not wait for the socket to report the
                    // drop.
                    if (internetAvailable == 0) {
                        NewMonitorUI.showNetworkDialog(NewMonitorUI.this, 0);
                        AppVars.isLive = false;
                        AppVars.EnReconnectFlag = 0;
                        AppVars.dataLost = true;
                        AppVars.counterping = -7;
                        if (NewMonitorUI.this.progressDialog.isShowing()) {
                            NewMonitorUI.this.progressDialog.dismiss();
                        }
                        Log.e(NewMonitorUI.getLogTag(), "counterping--> NetworkInfo--> NO_NETWORK " + AppVars.isLive);
                    } else if (internetAvailable == 2) {
                        NewMonitorUI.showNetworkDialog(NewMonitorUI.this, 2);
                        Log.e(NewMonitorUI.getLogTag(), "NetworkInfo--> CELLULAR_NETWORK");
                    } else if (internetAvailable == 1) {
                        NewMonitorUI.showNetworkDialog(NewMonitorUI.this, 1);
                        Log.e(NewMonitorUI.getLogTag(), "NetworkInfo--> WIFI_NETWORK");
                    }
                }
            }
        };
        valueBuffer = new int[80];
        valueBufferIndex = 0;
        drawCount = 0;
        lastSelection1 = -1;
        lastSelection2 = -1;
        lastSelection3 = -1;
        waveClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Same single-choice rule for the wave list. waveList must be at least as long as
                // the adapter's count.
                for (int index = 0; index < parent.getCount(); index++) {
                    NewMonitorUI.this.waveList.get(index).setChecked(false);
                }
                NewMonitorUI.setSelectedWaveIndex(NewMonitorUI.this, position);
                NewMonitorUI.this.waveList.get(position).setChecked(true);
                NewMonitorUI.getWaveAdapter(NewMonitorUI.this).notifyDataSetChanged();
            }
        };
        leftRects = new RectF[11];
        rightRects = new RectF[5];
        highlightRect = new RectF();
        rectsInitialized = false;
        paraLayout = new int[]{0, 2, 0, 15, 0, 1, 2, 50, 15, 0, 2, 8, 70, 15, 0, 3, 65, 10, 55, 2, 4, 2, 0, 15, 0, 5, 65, 10,
                55, 2, 6, 2, 0, 15, 0, 7, 75, 0, 30, 2, 8, 50, 55, 30, 2, 9, 20, 55, 20, 0, 10, 2, 0, 15, 0, 11, 75, 5,
                25, 2, 12, 5, 20, 18, 0, 13, 52, 42, 38, 2, 14, 2, 0, 15, 0, 15, 75, 5, 25, 2, 16, 5, 20, 18, 0, 17, 52,
                42, 38, 2, 18, 2, 0, 15, 0, 19, 55, 10, 15, 0, 20, 80, 5, 30, 2, 21, 5, 55, 15, 0, 22, 25, 55, 30, 0,
                23, 55, 52, 15, 0, 24, 80, 52, 30, 2, 25, 2, 0, 15, 0, 26, 17, 23, 15, 0, 27, 47, 13, 30, 0, 28, 17, 63,
                15, 0, 29, 47, 60, 30, 0, 30, 2, 0, 15, 0, 31, 55, 10, 55, 2, 32, 2, 0, 15, 0, 33, 50, 20, 40, 2, 34, 2,
                0, 15, 0, 35, 50, 20, 40, 2};
        layoutData = null;
        layoutIndex = -1;
        layoutColumns = 1;
        pointList = new ArrayList<>();
        gridLevels = new int[]{0, 50, 100, 150, 200};
        // Stores the value chosen in any of the settings spinners
        itemSelectedListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
                // Spinners are compared by identity in this order, and the first match wins. Every
                // numeric branch parses the row's txt_val text, and the parse throws if that text
                // is not a number.
                if (parent == NewMonitorUI.getAgeSpinner(NewMonitorUI.this)) {
                    AppVars.PT_AGE = ((TextView) itemView.findViewById(R.id.txt_age)).getText()
                            .toString().trim();
                } else if (parent == NewMonitorUI.getAgeUnitSpinner(NewMonitorUI.this)) {
                    // Only the first character of the trimmed unit text is kept. An empty row text
                    // would throw here.
                    AppVars.PT_AGE_DMY = ((TextView) itemView.findViewById(R.id.txt_age)).getText()
                            .toString().trim().substring(0, 1);
                } else if (parent == NewMonitorUI.getNibpSetting2Spinner(NewMonitorUI.this)) {
                    TextView valueView = (TextView) itemView.findViewById(R.id.txt_val);
                    TextView nameView = (TextView) itemView.findViewById(R.id.txt_name);
                    String value = valueView.getText().toString().trim();
                    NewMonitorUI.setNibpSetting2Name(NewMonitorUI.this, nameView.getText().toString().trim());
                    AppVars.NIBP_SETTINGS[2] = Integer.parseInt(value);
                } else if (parent == NewMonitorUI.getNibpIntervalSpinner(NewMonitorUI.this)) {
                    TextView valueView = (TextView) itemView.findViewById(R.id.txt_val);
                    TextView nameView = (TextView) itemView.findViewById(R.id.txt_name);
                    String value = valueView.getText().toString().trim();
                    Log.e(NewMonitorUI.getLogTag(), "CheckNibpValue" + value + " -->" + nameView.getText().toString().trim());
                    // The interval name is shown in brackets, so a row named "5 min" gives "(5
                    // min)".
                    NewMonitorUI.setNibpIntervalText(NewMonitorUI.this, "(" + nameView.getText().toString().trim() + ")");
                    AppVars.NIBP_SETTINGS[3] = Integer.parseInt(value);
                } else if (parent == NewMonitorUI.getNibpSetting4Spinner(NewMonitorUI.this)) {
                    String value = ((TextView) itemView.findViewById(R.id.txt_val)).getText()
                            .toString().trim();
                    AppVars.NIBP_SETTINGS[4] = Integer.parseInt(value);
                } else if (parent == NewMonitorUI.getNibpSetting5Spinner(NewMonitorUI.this)) {
                    String value = ((TextView) itemView.findViewById(R.id.txt_val)).getText()
                            .toString().trim();
                    AppVars.NIBP_SETTINGS[5] = Integer.parseInt(value);
                } else if (parent == NewMonitorUI.getNibpSetting7Spinner(NewMonitorUI.this)) {
                    String value = ((TextView) itemView.findViewById(R.id.txt_val)).getText()
                            .toString().trim();
                    AppVars.NIBP_SETTINGS[7] = Integer.parseInt(value);
                } else if (parent == NewMonitorUI.getNibpSetting6Spinner(NewMonitorUI.this)) {
                    String value = ((TextView) itemView.findViewById(R.id.txt_val)).getText()
                            .toString().trim();
                    AppVars.NIBP_SETTINGS[6] = Integer.parseInt(value);
                } else if (parent == NewMonitorUI.getNibpSetting8Spinner(NewMonitorUI.this)) {
                    String value = ((TextView) itemView.findViewById(R.id.txt_val)).getText()
                            .toString().trim();
                    AppVars.NIBP_SETTINGS[8] = Integer.parseInt(value);
                } else if (parent == NewMonitorUI.getNibpSetting9Spinner(NewMonitorUI.this)) {
                    String value = ((TextView) itemView.findViewById(R.id.txt_val)).getText()
                            .toString().trim();
                    AppVars.NIBP_SETTINGS[9] = Integer.parseInt(value);
                } else if (parent == NewMonitorUI.getSpo2Setting2Spinner(NewMonitorUI.this)) {
                    String value = ((TextView) itemView.findViewById(R.id.txt_val)).getText()
                            .toString().trim();
                    AppVars.SPO2_SETTINGS[2] = Integer.parseInt(value);
                } else if (parent == NewMonitorUI.getSpo2Setting3Spinner(NewMonitorUI.this)) {
                    String value = ((TextView) itemView.findViewById(R.id.txt_val)).getText()
                            .toString().trim();
                    AppVars.SPO2_SETTINGS[3] = Integer.parseInt(value);
                } else if (parent == NewMonitorUI.getSpo2Setting4Spinner(NewMonitorUI.this)) {
                    String value = ((TextView) itemView.findViewById(R.id.txt_val)).getText()
                            .toString().trim();
                    AppVars.SPO2_SETTINGS[4] = Integer.parseInt(value);
                } else if (parent == NewMonitorUI.getSpo2Setting5Spinner(NewMonitorUI.this)) {
                    String value = ((TextView) itemView.findViewById(R.id.txt_val)).getText()
                            .toString().trim();
                    AppVars.SPO2_SETTINGS[5] = Integer.parseInt(value);
                } else if (parent == NewMonitorUI.getEcgSetting0Spinner(NewMonitorUI.this)) {
                    String value = ((TextView) itemView.findViewById(R.id.txt_val)).getText()
                            .toString().trim();
                    AppVars.ECG_SETTINGS[0] = Integer.parseInt(value);
                } else if (parent == NewMonitorUI.getEcgLead3Spinner(NewMonitorUI.this)) {
                    ((TextView) itemView.findViewById(R.id.txt_val)).getText().toString().trim();
                    // alarmCountS, the 3-lead selection the update saves as ecg_key15, always keeps
                    // the raw row position. The value reaches the lead config only when
                    // getEcgLeadType() is true; position 2 is then sent as 3, while 0 and 1 go
                    // through unchanged.
                    NewMonitorUI ui = NewMonitorUI.this;
                    ui.alarmCountS = position;
                    if (NewMonitorUI.getEcgLeadConfig(ui).getEcgLeadType()) {
                        if (position == 2) {
                            position = 3;
                        }
                        NewMonitorUI.getEcgLeadConfig(NewMonitorUI.this).setStLavelValue(position);
                        Log.e(NewMonitorUI.getLogTag(), "spinEcgLd3lSelector-->" + position);
                    }
                } else if (parent == NewMonitorUI.getEcgLeadTypeSpinner(NewMonitorUI.this)) {
                    String value = ((TextView) itemView.findViewById(R.id.txt_val)).getText()
                            .toString().trim();
                    NewMonitorUI.this.ecgLeadType = Integer.parseInt(value);
                    NewMonitorUI ui = NewMonitorUI.this;
                    // Lead type 0 sets the config flag to true, and any other value sets it false.
                    // The two lead spinners swap visibility to match.
                    if (ui.ecgLeadType == 0) {
                        NewMonitorUI.getEcgLeadConfig(ui).setEcgLeadType(true);
                        NewMonitorUI.getEcgLead5Spinner(NewMonitorUI.this).setVisibility(8);
                        NewMonitorUI.getEcgLead3Spinner(NewMonitorUI.this).setVisibility(0);
                    } else {
                        NewMonitorUI.getEcgLeadConfig(ui).setEcgLeadType(false);
                        NewMonitorUI.getEcgLead5Spinner(NewMonitorUI.this).setVisibility(0);
                        NewMonitorUI.getEcgLead3Spinner(NewMonitorUI.this).setVisibility(8);
                    }
                } else if (parent == NewMonitorUI.getEcgSetting2Spinner(NewMonitorUI.this)) {
                    String value = ((TextView) itemView.findViewById(R.id.txt_val)).getText()
                            .toString().trim();
                    AppVars.ECG_SETTINGS[2] = Integer.parseInt(value);
                } else if (parent == NewMonitorUI.getEcgSetting3Spinner(NewMonitorUI.this)) {
                    String value = ((TextView) itemView.findViewById(R.id.txt_val)).getText()
                            .toString().trim();
                    AppVars.ECG_SETTINGS[3] = Integer.parseInt(value);
                } else if (parent == NewMonitorUI.getEcgSetting14Spinner(NewMonitorUI.this)) {
                    String value = ((TextView) itemView.findViewById(R.id.txt_val)).getText()
                            .toString().trim();
                    AppVars.ECG_SETTINGS[14] = Integer.parseInt(value);
                    // The value is kept both in ECG_SETTINGS[14] and in ecgSetting14Value, and the
                    // two hold the same number after this.
                    NewMonitorUI.this.ecgSetting14Value = Integer.parseInt(value);
                } else if (parent == NewMonitorUI.getEcgSetting4Spinner(NewMonitorUI.this)) {
                    String value = ((TextView) itemView.findViewById(R.id.txt_val)).getText()
                            .toString().trim();
                    AppVars.ECG_SETTINGS[4] = Integer.parseInt(value);
                } else if (parent == NewMonitorUI.getIbp1Setting0Spinner(NewMonitorUI.this)) {
                    String value = ((TextView) itemView.findViewById(R.id.txt_val)).getText()
                            .toString().trim();
                    AppVars.IBP1_SETTINGS[0] = Integer.parseInt(value);
                } else if (parent == NewMonitorUI.getIbp1Setting1Spinner(NewMonitorUI.this)) {
                    String value = ((TextView) itemView.findViewById(R.id.txt_val)).getText()
                            .toString().trim();
                    AppVars.IBP1_SETTINGS[1] = Integer.parseInt(value);
                } else if (parent == NewMonitorUI.getIbp1Setting3Spinner(NewMonitorUI.this)) {
                    String value = ((TextView) itemView.findViewById(R.id.txt_val)).getText()
                            .toString().trim();
                    AppVars.IBP1_SETTINGS[3] = Integer.parseInt(value);
                } else if (parent == NewMonitorUI.getIbp1Setting2Spinner(NewMonitorUI.this)) {
                    String value = ((TextView) itemView.findViewById(R.id.txt_val)).getText()
                            .toString().trim();
                    AppVars.IBP1_SETTINGS[2] = Integer.parseInt(value);
                } else if (parent == NewMonitorUI.getIbp1Setting2Spinner(NewMonitorUI.this)) {
                    String value = ((TextView) itemView.findViewById(R.id.txt_val)).getText()
                            .toString().trim();
                    AppVars.IBP1_SETTINGS[2] = Integer.parseInt(value);
                } else if (parent == NewMonitorUI.getIbp1Setting5Spinner(NewMonitorUI.this)) {
                    String value = ((TextView) itemView.findViewById(R.id.txt_val)).getText()
                            .toString().trim();
                    AppVars.IBP1_SETTINGS[5] = Integer.parseInt(value);
                } else if (parent == NewMonitorUI.getIbp1Setting4Spinner(NewMonitorUI.this)) {
                    String value = ((TextView) itemView.findViewById(R.id.txt_val)).getText()
                            .toString().trim();
                    AppVars.IBP1_SETTINGS[4] = Integer.parseInt(value);
                } else if (parent == NewMonitorUI.getIbp1Setting6Spinner(NewMonitorUI.this)) {
                    String value = ((TextView) itemView.findViewById(R.id.txt_val)).getText()
                            .toString().trim();
                    AppVars.IBP1_SETTINGS[6] = Integer.parseInt(value);
                } else if (parent == NewMonitorUI.getIbp1Setting7Spinner(NewMonitorUI.this)) {
                    String value = ((TextView) itemView.findViewById(R.id.txt_val)).getText()
                            .toString().trim();
                    AppVars.IBP1_SETTINGS[7] = Integer.parseInt(value);
                } else if (parent == NewMonitorUI.getIbp2Setting0Spinner(NewMonitorUI.this)) {
                    String value = ((TextView) itemView.findViewById(R.id.txt_val)).getText()
                            .toString().trim();
                    AppVars.IBP2_SETTINGS[0] = Integer.parseInt(value);
                } else if (parent == NewMonitorUI.getIbp2Setting1Spinner(NewMonitorUI.this)) {
                    String value = ((TextView) itemView.findViewById(R.id.txt_val)).getText()
                            .toString().trim();
                    AppVars.IBP2_SETTINGS[1] = Integer.parseInt(value);
                } else if (parent == NewMonitorUI.getIbp2Setting3Spinner(NewMonitorUI.this)) {
                    String value = ((TextView) itemView.findViewById(R.id.txt_val)).getText()
                            .toString().trim();
                    AppVars.IBP2_SETTINGS[3] = Integer.parseInt(value);
                } else if (parent == NewMonitorUI.getIbp2Setting2Spinner(NewMonitorUI.this)) {
                    String value = ((TextView) itemView.findViewById(R.id.txt_val)).getText()
                            .toString().trim();
                    AppVars.IBP2_SETTINGS[2] = Integer.parseInt(value);
                } else if (parent == NewMonitorUI.getIbp2Setting2Spinner(NewMonitorUI.this)) {
                    String value = ((TextView) itemView.findViewById(R.id.txt_val)).getText()
                            .toString().trim();
                    AppVars.IBP2_SETTINGS[2] = Integer.parseInt(value);
                } else if (parent == NewMonitorUI.getIbp2Setting5Spinner(NewMonitorUI.this)) {
                    String value = ((TextView) itemView.findViewById(R.id.txt_val)).getText()
                            .toString().trim();
                    AppVars.IBP2_SETTINGS[5] = Integer.parseInt(value);
                } else if (parent == NewMonitorUI.getIbp2Setting4Spinner(NewMonitorUI.this)) {
                    String value = ((TextView) itemView.findViewById(R.id.txt_val)).getText()
                            .toString().trim();
                    AppVars.IBP2_SETTINGS[4] = Integer.parseInt(value);
                } else if (parent == NewMonitorUI.getIbp2Setting6Spinner(NewMonitorUI.this)) {
                    String value = ((TextView) itemView.findViewById(R.id.txt_val)).getText()
                            .toString().trim();
                    AppVars.IBP2_SETTINGS[6] = Integer.parseInt(value);
                } else if (parent == NewMonitorUI.getIbp2Setting7Spinner(NewMonitorUI.this)) {
                    String value = ((TextView) itemView.findViewById(R.id.txt_val)).getText()
                            .toString().trim();
                    AppVars.IBP2_SETTINGS[7] = Integer.parseInt(value);
                } else if (parent == NewMonitorUI.getCo2Setting1Spinner(NewMonitorUI.this)) {
                    String value = ((TextView) itemView.findViewById(R.id.txt_val)).getText()
                            .toString().trim();
                    AppVars.CO2_SETTINGS[1] = Integer.parseInt(value);
                } else if (parent == NewMonitorUI.getCo2Setting3Spinner(NewMonitorUI.this)) {
                    String value = ((TextView) itemView.findViewById(R.id.txt_val)).getText()
                            .toString().trim();
                    AppVars.CO2_SETTINGS[3] = Integer.parseInt(value);
                } else if (parent == NewMonitorUI.getCo2Setting4Spinner(NewMonitorUI.this)) {
                    String value = ((TextView) itemView.findViewById(R.id.txt_val)).getText()
                            .toString().trim();
                    AppVars.CO2_SETTINGS[4] = Integer.parseInt(value);
                } else if (parent == NewMonitorUI.getCo2Setting6Spinner(NewMonitorUI.this)) {
                    String value = ((TextView) itemView.findViewById(R.id.txt_val)).getText()
                            .toString().trim();
                    AppVars.CO2_SETTINGS[6] = Integer.parseInt(value);
                } else if (parent == NewMonitorUI.getCo2Setting5Spinner(NewMonitorUI.this)) {
                    String value = ((TextView) itemView.findViewById(R.id.txt_val)).getText()
                            .toString().trim();
                    AppVars.CO2_SETTINGS[5] = Integer.parseInt(value);
                } else if (parent == NewMonitorUI.getCo2Setting6Spinner(NewMonitorUI.this)) {
                    String value = ((TextView) itemView.findViewById(R.id.txt_val)).getText()
                            .toString().trim();
                    AppVars.CO2_SETTINGS[6] = Integer.parseInt(value);
                } else if (parent == NewMonitorUI.getCo2Setting8Spinner(NewMonitorUI.this)) {
                    String value = ((TextView) itemView.findViewById(R.id.txt_val)).getText()
                            .toString().trim();
                    AppVars.CO2_SETTINGS[8] = Integer.parseInt(value);
                } else if (parent == NewMonitorUI.getCo2Setting7Spinner(NewMonitorUI.this)) {
                    String value = ((TextView) itemView.findViewById(R.id.txt_val)).getText()
                            .toString().trim();
                    AppVars.CO2_SETTINGS[7] = Integer.parseInt(value);
                } else {
                    // Choosing a unit rebuilds all six temperature lists, rewires the plus and
                    // minus buttons and restores the saved selections. It then returns, so the cal
                    // and limit spinner checks below never run for this spinner.
                    if (parent == NewMonitorUI.getTempUnitSpinner(NewMonitorUI.this)) {
                        String value = ((TextView) itemView.findViewById(R.id.txt_val)).getText()
                                .toString().trim();
                        Log.e(NewMonitorUI.getLogTag() + " strVal----- ", value);
                        AppVars.TEMP_SETTINGS[2] = Integer.parseInt(value);
                        DecimalFormat format = new DecimalFormat("#.0");
                        // The lists are cleared first. Without this, every reselection of the unit
                        // would append another full copy.
                        NewMonitorUI.getT1UpperList(NewMonitorUI.this).clear();
                        NewMonitorUI.getT1LowerList(NewMonitorUI.this).clear();
                        NewMonitorUI.getT2UpperList(NewMonitorUI.this).clear();
                        NewMonitorUI.getT2LowerList(NewMonitorUI.this).clear();
                        NewMonitorUI.getT1CalList(NewMonitorUI.this).clear();
                        NewMonitorUI.getT2CalList(NewMonitorUI.this).clear();
                        double[] tempSettings = AppVars.TEMP_SETTINGS;
                        // Rebuild the temperature value lists for the selected unit
                        if (tempSettings[2] == 0.0) {
                            Log.e(NewMonitorUI.getLogTag(), "UNIT_CELSIUS ");
                            // Repeated 0.1 steps drift from exact tenths, so each value is rounded
                            // to one decimal with "#.0" before use. Parsing that text back through
                            // Double.valueOf restores the leading zero "#.0" drops: 0.5 formats as
                            // ".5" and ends up as "0.5".
                            for (double step = -2.0; step <= 2.1; step += 0.1) {
                                ModelSets sets = new ModelSets();
                                sets.setName("" + Double.valueOf(format.format(step)));
                                sets.setValue("" + Double.valueOf(format.format(step)));
                                // The same ModelSets object goes into both cal lists, so changing
                                // an entry in one changes it in the other.
                                NewMonitorUI.getT1CalList(NewMonitorUI.this).add(sets);
                                NewMonitorUI.getT2CalList(NewMonitorUI.this).add(sets);
                            }
                            for (double step = 0.2; step <= 50.1; step += 0.1) {
                                ModelSets sets = new ModelSets();
                                sets.setName("" + Double.valueOf(format.format(step)));
                                sets.setValue("" + Double.valueOf(format.format(step)));
                                NewMonitorUI.getT1UpperList(NewMonitorUI.this).add(sets);
                            }
                            for (double step = 0.1; step <= 50.0; step += 0.1) {
                                ModelSets sets = new ModelSets();
                                sets.setName("" + Double.valueOf(format.format(step)));
                                sets.setValue("" + Double.valueOf(format.format(step)));
                                NewMonitorUI.getT1LowerList(NewMonitorUI.this).add(sets);
                            }
                            for (double step = 0.2; step <= 50.1; step += 0.1) {
                                ModelSets sets = new ModelSets();
                                sets.setName("" + Double.valueOf(format.format(step)));
                                sets.setValue("" + Double.valueOf(format.format(step)));
                                NewMonitorUI.getT2UpperList(NewMonitorUI.this).add(sets);
                            }
                            for (double step = 0.1; step <= 50.0; step += 0.1) {
                                ModelSets sets = new ModelSets();
                                sets.setName("" + Double.valueOf(format.format(step)));
                                sets.setValue("" + Double.valueOf(format.format(step)));
                                NewMonitorUI.getT2LowerList(NewMonitorUI.this).add(sets);
                            }
                        } else if (tempSettings[2] == 1.0) {
                            Log.e(NewMonitorUI.getLogTag(), "UNIT_FAHRENHEIT ");
                            for (double step = -2.0; step <= 2.1; step += 0.1) {
                                ModelSets sets = new ModelSets();
                                sets.setName("" + Double.valueOf(format.format(step)));
                                sets.setValue("" + Double.valueOf(format.format(step)));
                                NewMonitorUI.getT1CalList(NewMonitorUI.this).add(sets);
                                NewMonitorUI.getT2CalList(NewMonitorUI.this).add(sets);
                            }
                            for (double step = 0.2; step <= 50.0; step += 0.1) {
                                ModelSets sets = new ModelSets();
                                // Each Celsius step is shown in Fahrenheit. For example, 0.2 gives
                                // 32.36, shown as 32.4; 37.0 gives 98.6; 50.0 gives 122.0. Stored
                                // limits in this unit are Fahrenheit numbers.
                                double fahrenheit = 9.0 * step / 5.0 + 32.0;
                                sets.setName("" + Double.valueOf(format.format(fahrenheit)));
                                sets.setValue("" + Double.valueOf(format.format(fahrenheit)));
                                NewMonitorUI.getT1UpperList(NewMonitorUI.this).add(sets);
                            }
                            for (double step = 0.1; step <= 50.0; step += 0.1) {
                                ModelSets sets = new ModelSets();
                                double fahrenheit = 9.0 * step / 5.0 + 32.0;
                                sets.setName("" + Double.valueOf(format.format(fahrenheit)));
                                sets.setValue("" + Double.valueOf(format.format(fahrenheit)));
                                NewMonitorUI.getT1LowerList(NewMonitorUI.this).add(sets);
                            }
                            for (double step = 0.2; step <= 50.1; step += 0.1) {
                                ModelSets sets = new ModelSets();
                                double fahrenheit = 9.0 * step / 5.0 + 32.0;
                                sets.setName("" + Double.valueOf(format.format(fahrenheit)));
                                sets.setValue("" + Double.valueOf(format.format(fahrenheit)));
                                NewMonitorUI.getT2UpperList(NewMonitorUI.this).add(sets);
                            }
                            for (double step = 0.1; step <= 50.0; step += 0.1) {
                                ModelSets sets = new ModelSets();
                                double fahrenheit = 9.0 * step / 5.0 + 32.0;
                                sets.setName("" + Double.valueOf(format.format(fahrenheit)));
                                sets.setValue("" + Double.valueOf(format.format(fahrenheit)));
                                NewMonitorUI.getT2LowerList(NewMonitorUI.this).add(sets);
                            }
                        }
                        // The listeners are set again on every unit change. Each
                        // setOnClickListener replaces the previous listener, so handlers do not
                        // pile up. stepUp and stepDown take the list, the value text, the pressed
                        // button and then the opposite button, in that order.
                        NewMonitorUI.getT1UpperPlusButton(NewMonitorUI.this).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                NewMonitorUI ui = NewMonitorUI.this;
                                NewMonitorUI.stepUp(ui, NewMonitorUI.getT1UpperList(ui), NewMonitorUI.getT1UpperText(NewMonitorUI.this),
                                        NewMonitorUI.getT1UpperPlusButton(NewMonitorUI.this), NewMonitorUI.getT1UpperMinusButton(NewMonitorUI.this));
                            }
                        });
                        NewMonitorUI.getT1UpperMinusButton(NewMonitorUI.this).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                NewMonitorUI ui = NewMonitorUI.this;
                                NewMonitorUI.stepDown(ui, NewMonitorUI.getT1UpperList(ui), NewMonitorUI.getT1UpperText(NewMonitorUI.this),
                                        NewMonitorUI.getT1UpperMinusButton(NewMonitorUI.this), NewMonitorUI.getT1UpperPlusButton(NewMonitorUI.this));
                            }
                        });
                        NewMonitorUI.getT2UpperPlusButton(NewMonitorUI.this).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                NewMonitorUI ui = NewMonitorUI.this;
                                NewMonitorUI.stepUp(ui, NewMonitorUI.getT2UpperList(ui), NewMonitorUI.getT2UpperText(NewMonitorUI.this),
                                        NewMonitorUI.getT2UpperPlusButton(NewMonitorUI.this), NewMonitorUI.getT2UpperMinusButton(NewMonitorUI.this));
                            }
                        });
                        NewMonitorUI.getT2UpperMinusButton(NewMonitorUI.this).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                NewMonitorUI ui = NewMonitorUI.this;
                                NewMonitorUI.stepDown(ui, NewMonitorUI.getT2UpperList(ui), NewMonitorUI.getT2UpperText(NewMonitorUI.this),
                                        NewMonitorUI.getT2UpperMinusButton(NewMonitorUI.this), NewMonitorUI.getT2UpperPlusButton(NewMonitorUI.this));
                            }
                        });
                        NewMonitorUI.getT1LowerPlusButton(NewMonitorUI.this).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                NewMonitorUI ui = NewMonitorUI.this;
                                NewMonitorUI.stepUp(ui, NewMonitorUI.getT1LowerList(ui), NewMonitorUI.getT1LowerText(NewMonitorUI.this),
                                        NewMonitorUI.getT1LowerPlusButton(NewMonitorUI.this), NewMonitorUI.getT1LowerMinusButton(NewMonitorUI.this));
                            }
                        });
                        NewMonitorUI.getT1LowerMinusButton(NewMonitorUI.this).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                NewMonitorUI ui = NewMonitorUI.this;
                                NewMonitorUI.stepDown(ui, NewMonitorUI.getT1LowerList(ui), NewMonitorUI.getT1LowerText(NewMonitorUI.this),
                                        NewMonitorUI.getT1LowerMinusButton(NewMonitorUI.this), NewMonitorUI.getT1LowerPlusButton(NewMonitorUI.this));
                            }
                        });
                        NewMonitorUI.getT2LowerPlusButton(NewMonitorUI.this).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                NewMonitorUI ui = NewMonitorUI.this;
                                NewMonitorUI.stepUp(ui, NewMonitorUI.getT2LowerList(ui), NewMonitorUI.getT2LowerText(NewMonitorUI.this),
                                        NewMonitorUI.getT2LowerPlusButton(NewMonitorUI.this), NewMonitorUI.getT2LowerMinusButton(NewMonitorUI.this));
                            }
                        });
                        NewMonitorUI.getT2LowerMinusButton(NewMonitorUI.this).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                NewMonitorUI ui = NewMonitorUI.this;
                                NewMonitorUI.stepDown(ui, NewMonitorUI.getT2LowerList(ui), NewMonitorUI.getT2LowerText(NewMonitorUI.this),
                                        NewMonitorUI.getT2LowerMinusButton(NewMonitorUI.this), NewMonitorUI.getT2LowerPlusButton(NewMonitorUI.this));
                            }
                        });
                        NewMonitorUI.getT1CalPlusButton(NewMonitorUI.this).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                NewMonitorUI ui = NewMonitorUI.this;
                                NewMonitorUI.stepUp(ui, NewMonitorUI.getT1CalList(ui), NewMonitorUI.getT1CalText(NewMonitorUI.this),
                                        NewMonitorUI.getT1CalPlusButton(NewMonitorUI.this), NewMonitorUI.getT1CalMinusButton(NewMonitorUI.this));
                            }
                        });
                        NewMonitorUI.getT2CalPlusButton(NewMonitorUI.this).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                NewMonitorUI ui = NewMonitorUI.this;
                                NewMonitorUI.stepUp(ui, NewMonitorUI.getT2CalList(ui), NewMonitorUI.getT2CalText(NewMonitorUI.this),
                                        NewMonitorUI.getT2CalPlusButton(NewMonitorUI.this), NewMonitorUI.getT2CalMinusButton(NewMonitorUI.this));
                            }
                        });
                        NewMonitorUI.getT1CalMinusButton(NewMonitorUI.this).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                NewMonitorUI ui = NewMonitorUI.this;
                                NewMonitorUI.stepDown(ui, NewMonitorUI.getT1CalList(ui), NewMonitorUI.getT1CalText(NewMonitorUI.this),
                                        NewMonitorUI.getT1CalMinusButton(NewMonitorUI.this), NewMonitorUI.getT1CalPlusButton(NewMonitorUI.this));
                            }
                        });
                        NewMonitorUI.getT2CalMinusButton(NewMonitorUI.this).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                NewMonitorUI ui = NewMonitorUI.this;
                                NewMonitorUI.stepDown(ui, NewMonitorUI.getT2CalList(ui), NewMonitorUI.getT2CalText(NewMonitorUI.this),
                                        NewMonitorUI.getT2CalMinusButton(NewMonitorUI.this), NewMonitorUI.getT2CalPlusButton(NewMonitorUI.this));
                            }
                        });
                        // Restore the saved selections
                        NewMonitorUI.getT1UpperText(NewMonitorUI.this)
                                .setText(((ModelSets) NewMonitorUI.getT1UpperList(NewMonitorUI.this)
                                .get(NewMonitorUI.getSettingsPrefs(NewMonitorUI.this).getInt("temp_key_pos5", 0))).getName());
                        // Saved positions use keys whose numbers match the TEMP_SETTINGS indices:
                        // pos5 is T1 upper, pos6 T1 lower, pos8 T2 upper and pos7 T2 lower. A
                        // missing key gives position 0, the first entry. A stored position past
                        // the end of the rebuilt list would throw.
                        NewMonitorUI.getT1LowerText(NewMonitorUI.this)
                                .setText(((ModelSets) NewMonitorUI.getT1LowerList(NewMonitorUI.this)
                                .get(NewMonitorUI.getSettingsPrefs(NewMonitorUI.this).getInt("temp_key_pos6", 0))).getName());
                        NewMonitorUI.getT2UpperText(NewMonitorUI.this)
                                .setText(((ModelSets) NewMonitorUI.getT2UpperList(NewMonitorUI.this)
                                .get(NewMonitorUI.getSettingsPrefs(NewMonitorUI.this).getInt("temp_key_pos8", 0))).getName());
                        NewMonitorUI.getT2LowerText(NewMonitorUI.this)
                                .setText(((ModelSets) NewMonitorUI.getT2LowerList(NewMonitorUI.this)
                                .get(NewMonitorUI.getSettingsPrefs(NewMonitorUI.this).getInt("temp_key_pos7", 0))).getName());
                        // Cal values are matched by their saved text, ignoring case, not by
                        // position. The default "-1" equals no entry, since entries read like
                        // "-1.0". With nothing saved, the cal text keeps its current value.
                        String string = NewMonitorUI.getSettingsPrefs(NewMonitorUI.this).getString("temp_key3", "-1");
                        for (int index = 0; index < NewMonitorUI.getT1CalList(NewMonitorUI.this).size(); index++) {
                            if (string.equalsIgnoreCase(((ModelSets) NewMonitorUI.getT1CalList(NewMonitorUI.this).get(index))
                                    .getValue())) {
                                NewMonitorUI.setTempCalPosition(NewMonitorUI.this, index);
                                NewMonitorUI.getT1CalText(NewMonitorUI.this)
                                        .setText(((ModelSets) NewMonitorUI.getT1CalList(NewMonitorUI.this)
                                        .get(NewMonitorUI.getTempCalPosition(NewMonitorUI.this))).getName());
                                break;
                            }
                        }
                        String.valueOf(NewMonitorUI.getSettingsPrefs(NewMonitorUI.this).getInt("temp_key_pos5", 0));
                        String string1 = NewMonitorUI.getSettingsPrefs(NewMonitorUI.this).getString("temp_key4", "-1");
                        for (int index = 0; index < NewMonitorUI.getT2CalList(NewMonitorUI.this).size(); index++) {
                            if (string1.equalsIgnoreCase(((ModelSets) NewMonitorUI.getT2CalList(NewMonitorUI.this).get(index))
                                    .getValue())) {
                                // Both loops write the same tempCalPosition, so after a T2 match
                                // it holds the T2 index, not the T1 one.
                                NewMonitorUI.setTempCalPosition(NewMonitorUI.this, index);
                                NewMonitorUI.getT2CalText(NewMonitorUI.this)
                                        .setText(((ModelSets) NewMonitorUI.getT2CalList(NewMonitorUI.this)
                                        .get(NewMonitorUI.getTempCalPosition(NewMonitorUI.this))).getName());
                                return;
                            }
                        }
                        return;
                    }
                    // Cal values are parsed as doubles. The labels are reset to Celsius wording
                    // whatever unit is selected.
                    if (parent == NewMonitorUI.getT1CalSpinner(NewMonitorUI.this)) {
                        String value = ((TextView) itemView.findViewById(R.id.txt_val)).getText()
                                .toString().trim();
                        AppVars.TEMP_SETTINGS[3] = Double.parseDouble(value);
                        Log.e(NewMonitorUI.getLogTag() + "TEMP_SETS_T1_CAL ", "" + AppVars.TEMP_SETTINGS[3]);
                        NewMonitorUI.getT1CalLabel(NewMonitorUI.this).setText("T1 Cal (\u00b0C)");
                        NewMonitorUI.getTempOffsetLabel(NewMonitorUI.this).setText("T1 T2 OFFSET");
                    } else if (parent == NewMonitorUI.getT2CalSpinner(NewMonitorUI.this)) {
                        String value = ((TextView) itemView.findViewById(R.id.txt_val)).getText()
                                .toString().trim();
                        AppVars.TEMP_SETTINGS[4] = Double.parseDouble(value);
                        Log.e(NewMonitorUI.getLogTag() + "TEMP_SETS_T1_CAL ", "" + AppVars.TEMP_SETTINGS[3]);
                        NewMonitorUI.getT2CalLabel(NewMonitorUI.this).setText("T2 CAL (\u00b0C)");
                        NewMonitorUI.getTempOffsetLabel(NewMonitorUI.this).setText("T1 T2 OFFSET");
                    } else if (parent == NewMonitorUI.getT1UpperSpinner(NewMonitorUI.this)) {
                        String value = ((TextView) itemView.findViewById(R.id.txt_val)).getText()
                                .toString().trim();
                        AppVars.TEMP_SETTINGS[5] = Double.parseDouble(value);
                        // Each limit spinner stores both the parsed value and the row position, at
                        // the same TEMP_SETTINGS index.
                        AppVars.TEMP_SETTINGS_POS[5] = position;
                        Log.e(NewMonitorUI.getLogTag() + "TEMP_SETTINGS[TEMP_SETS_T1_UL]", "" + AppVars.TEMP_SETTINGS[5]);
                    } else if (parent == NewMonitorUI.getT1LowerSpinner(NewMonitorUI.this)) {
                        String value = ((TextView) itemView.findViewById(R.id.txt_val)).getText()
                                .toString().trim();
                        AppVars.TEMP_SETTINGS[6] = Double.parseDouble(value);
                        AppVars.TEMP_SETTINGS_POS[6] = position;
                    } else if (parent == NewMonitorUI.getT2UpperSpinner(NewMonitorUI.this)) {
                        String value = ((TextView) itemView.findViewById(R.id.txt_val)).getText()
                                .toString().trim();
                        AppVars.TEMP_SETTINGS[8] = Double.parseDouble(value);
                        AppVars.TEMP_SETTINGS_POS[8] = position;
                    } else if (parent == NewMonitorUI.getT2LowerSpinner(NewMonitorUI.this)) {
                        String value = ((TextView) itemView.findViewById(R.id.txt_val)).getText()
                                .toString().trim();
                        AppVars.TEMP_SETTINGS[7] = Double.parseDouble(value);
                        AppVars.TEMP_SETTINGS_POS[7] = position;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        };
        selectedRow = -1;
        selectedColumn = -1;
        uiChangePending = false;
        uiChangeApplied = false;
        settingsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The layout change is applied only for this exact action, ignoring case.
                if (intent.getAction().equalsIgnoreCase("ui_change_detected")) {
                    NewMonitorUI.applyUiChange(NewMonitorUI.this);
                    Log.e(NewMonitorUI.getLogTag(), "Change_Ui");
                }
            }
        };
        uiChangeCount = 0;
        uiState = 0;
        // Heart beat, socket state, packet loss, messages and NIBP events
        bluetoothReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equalsIgnoreCase("heart_beat_detect")) {
                    Log.e(NewMonitorUI.getLogTag(), "Alarm-->" + NewMonitorUI.this.isAlarmOn());
                    // A beat sounds only when beeps are enabled, the player is idle and no alarm
                    // is active. Beats therefore never restart a sound that is already playing and
                    // never sound over an alarm.
                    if (AppVars.ENABLE_HBEAT && !NewMonitorUI.mediaHeart.isPlaying()) {
                        Log.e(NewMonitorUI.getLogTag(), "HeartBeat-->  On Media--------- " + NewMonitorUI.isHeartBeat);
                        if (!NewMonitorUI.this.isAlarmOn()) {
                            Log.e(NewMonitorUI.getLogTag(), "Beep on");
                            NewMonitorUI.mediaHeart.start();
                        }
                    }
                }
                // This is a separate if, not an else-if, so a heart-beat action also runs through
                // the chain below. It matches none of those branches and changes nothing there.
                if (intent.getAction().equalsIgnoreCase("bcr_socket_connected")) {
                    boolean booleanExtra = intent.getBooleanExtra("is_socket_connected", false);
                    // The extra defaults to false, so a broadcast without it is handled as a
                    // disconnect.
                    Log.e(NewMonitorUI.getLogTag() + "onWebsocket_  1 sec main--> isSocketConnected---", booleanExtra + "--");
                    AppVars.isSocketConnected = booleanExtra;
                    // The streaming flag is cleared first and set again only on the connected
                    // path, so a disconnect report always leaves it false.
                    NewMonitorUI.setStreamingActive(NewMonitorUI.this, false);
                    AppVars.dataLost = false;
                    if (AppVars.isSocketConnected) {
                        Log.e(NewMonitorUI.getLogTag(), "onWebsocket_ LifeCycle--> receiver " + AppVars.isLiveButtonPressed);
                        AppVars.isCheckForBcrDisconnected = true;
                        NewMonitorUI.getLiveIcon().setColorFilter(NewMonitorUI.this.liveOnFilter);
                        if (AppVars.isRecobro) {
                            Toast.makeText(context, "Live Streaming ON", 1).show();
                        }
                        if (NewMonitorUI.getDataLostDialog(NewMonitorUI.this).isShowing()) {
                            NewMonitorUI.getDataLostDialog(NewMonitorUI.this).dismiss();
                        }
                        if (NewMonitorUI.this.progressDialog.isShowing()) {
                            NewMonitorUI.this.progressDialog.dismiss();
                        }
                        NewMonitorUI.setReconnecting(NewMonitorUI.this, false);
                        AppVars.isCheckStop = false;
                        NewMonitorUI.setDataLostState(NewMonitorUI.this, 0);
                        NewMonitorUI.setStreamingActive(NewMonitorUI.this, true);
                        AppVars.isLiveStreaming = true;
                        // Once the socket reports connected, patient info is sent before parameter
                        // info, each as its own broadcast, in this order.
                        Intent patientIntent = new Intent();
                        patientIntent.setAction("bcr_send_bt_data_to_socket");
                        patientIntent.putExtra("bt_write_array", AppVars.PT_INFO);
                        NewMonitorUI.this.sendBroadcast(patientIntent);
                        Intent paraIntent = new Intent();
                        paraIntent.setAction("bcr_send_bt_data_to_socket");
                        paraIntent.putExtra("bt_write_array", AppVars.PARA_INFO);
                        NewMonitorUI.this.sendBroadcast(paraIntent);
                        if (NewMonitorUI.getDataLostDialog(NewMonitorUI.this).isShowing()) {
                            NewMonitorUI.getDataLostDialog(NewMonitorUI.this).dismiss();
                        }
                    } else {
                        // On disconnect the data-lost state is reset to 0 and the dialog is
                        // closed. A later packet-loss event can then open it again.
                        NewMonitorUI.setDataLostState(NewMonitorUI.this, 0);
                        AppVars.dataLost = false;
                        if (NewMonitorUI.getDataLostDialog(NewMonitorUI.this).isShowing()) {
                            NewMonitorUI.getDataLostDialog(NewMonitorUI.this).dismiss();
                        }
                        AppVars.isCheckStop = true;
                        AppVars.isLiveCheckMethod = false;
                        AppVars.isLiveStreaming = false;
                        NewMonitorUI.getLiveIcon().setColorFilter(NewMonitorUI.this.liveOffFilter);
                        if (NewMonitorUI.this.progressDialog.isShowing()) {
                            NewMonitorUI.this.progressDialog.dismiss();
                        }
                    }
                } else if (intent.getAction().equalsIgnoreCase("callforinternetcheck")) {
                    Toast.makeText(context, "!!Call isNetworkPingAvailable", 0).show();
                } else if (intent.getAction().equalsIgnoreCase("packetlloseaware")) {
                    Log.e(NewMonitorUI.getLogTag(), "onWebsocket_ BCR_SOCKET_PACKET_LOSE");
                    if (NewMonitorUI.this.progressDialog.isShowing()) {
                        NewMonitorUI.this.progressDialog.dismiss();
                    }
                    // The data-lost dialog opens only when it is not already showing and the
                    // data-lost state is 0. The dataLost flag and the signal icon change whenever
                    // the dialog was not showing, even if the state kept the dialog closed.
                    if (!NewMonitorUI.getDataLostDialog(NewMonitorUI.this).isShowing()) {
                        if (NewMonitorUI.getDataLostState(NewMonitorUI.this) == 0) {
                            NewMonitorUI.this.dataLostConnection();
                            Log.e(NewMonitorUI.getLogTag(), "onWebsocket_  dataLostConnection BCR_SOCKET_PACKET_LOSE");
                        }
                        AppVars.dataLost = true;
                        NewMonitorUI.getSignalIcon().setColorFilter(NewMonitorUI.this.dataLostColorFilter);
                    }
                } else if (!intent.getAction().equalsIgnoreCase("reconnectedpackate")) {
                    if (intent.getAction().equalsIgnoreCase("android.net.wifi.supplicant.CONNECTION_CHANGE")) {
                        intent.getBooleanExtra("connected", false);
                    } else if (intent.getAction().equalsIgnoreCase("bcr_socket_disconnected")) {
                        Toast.makeText(context, "onWebsocket_  1 sec main --> !!Live streaming stopped.", 0).show();
                        AppVars.CAN_RECONNECT = false;
                    } else if (intent.getAction().equalsIgnoreCase("new_message_received")) {
                        String stringExtra = intent.getStringExtra("advice_msg");
                        // A message broadcast without the advice_msg extra is ignored.
                        if (stringExtra == null) {
                            return;
                        }
                        Log.e(NewMonitorUI.getLogTag() + " ADVICE MSG  = ", stringExtra);
                        // id, sender, time, parameter and content joined by "&-&"
                        String[] parts = stringExtra.split("&-&");
                        Log.e(NewMonitorUI.getLogTag() + " temp len", parts.length + "--");
                        // Fewer than five fields drops the message with no trace but the log.
                        // Fields past the fifth are ignored, so content that itself contains "&-&"
                        // is cut at that point. Example: "7&-&Doctor&-&10:30&-&HR&-&Recheck" gives
                        // id 7, sender Doctor, time 10:30, parameter HR and content Recheck.
                        if (parts.length < 5) {
                            return;
                        }
                        Log.e(NewMonitorUI.getLogTag() + " temp[0]", parts[0] + "--");
                        NewMonitorUI ui = NewMonitorUI.this;
                        // These three flags are reset for every incoming message, so an earlier
                        // open or reply state never carries over to the new one.
                        ui.newMessageReceived = true;
                        ui.messageOpened = false;
                        ui.messageReplied = false;
                        ModelMsg msg = new ModelMsg();
                        msg.setMsgId(parts[0]);
                        msg.setMsgSender(parts[1]);
                        msg.setTime(parts[2]);
                        msg.setPara(parts[3]);
                        msg.setMsgContent(parts[4]);
                        AppVars.msgList.add(msg);
                        if (NewMonitorUI.getMessageAdapter(NewMonitorUI.this) != null) {
                            NewMonitorUI.getMessageAdapter(NewMonitorUI.this).notifyDataSetChanged();
                        }
                        // With the message dialog open, the whole list is synced. Otherwise only
                        // this message's id is sent back and a notice is shown. The notice appears
                        // even without network; only the server tasks depend on it.
                        if (NewMonitorUI.getMessageDialog(NewMonitorUI.this).isShowing()) {
                            if (CheckNetwork.isNetwork(context)) {
                                new MarkMessagesSeenTask().execute(new String[0]);
                            }
                        } else {
                            if (CheckNetwork.isNetwork(context)) {
                                new MarkMessageDeliveredTask().execute(new String[]{parts[0]});
                            }
                            NewMonitorUI.showMessageNotice(NewMonitorUI.this);
                        }
                    } else if (intent.getAction().equalsIgnoreCase("nibp_completed_event")) {
                        // The NIBP button may not exist yet when this event arrives, so it is
                        // checked for null before its label is reset.
                        if (NewMonitorUI.getNibpStartButton(NewMonitorUI.this) != null) {
                            NewMonitorUI.getNibpStartButton(NewMonitorUI.this).setText("START NIBP");
                        }
                    } else if (intent.getAction().equalsIgnoreCase("dataLostOpenDialog")) {
                        Log.e(NewMonitorUI.getLogTag(), "onWebsocket_ dataLostOpenDialog");
                        // The same two conditions as the packet-loss path guard this dialog, so
                        // both events together still open at most one.
                        if (!NewMonitorUI.getDataLostDialog(NewMonitorUI.this).isShowing() && NewMonitorUI.getDataLostState(NewMonitorUI.this) == 0) {
                            NewMonitorUI.this.dataLostConnection();
                        }
                    }
                }
            }
        };
        timerTicks = 0;
        // Counts ticks every 2 seconds; after 20 ticks the progress dialog is given up
        timerRunnable = new Runnable() {
            // Runs every 2 s by reposting itself at its own end. On the 21st tick, about 42 s
            // after the first, the count returns to 0 and an open progress dialog is closed with a
            // network hint. The repost at the end also runs on that tick, so the cycle starts
            // again from zero instead of stopping. removeCallbacks only clears a copy that is
            // already queued.
            @Override
            public void run() {
                NewMonitorUI.incrementTimerCount(NewMonitorUI.this);
                Log.e(NewMonitorUI.getLogTag(), "Timer-->" + NewMonitorUI.getTimerCount(NewMonitorUI.this));
                if (NewMonitorUI.getTimerCount(NewMonitorUI.this) > 20) {
                    NewMonitorUI.setTimerCount(NewMonitorUI.this, 0);
                    NewMonitorUI.getTimerHandler(NewMonitorUI.this).removeCallbacks(NewMonitorUI.this.timerRunnable);
                    if (NewMonitorUI.this.progressDialog.isShowing()) {
                        NewMonitorUI.this.progressDialog.dismiss();
                        Toast.makeText(NewMonitorUI.getActivityContext(NewMonitorUI.this), "Check Internet, May be Network issue", 1)
                                .show();
                    }
                }
                NewMonitorUI.getTimerHandler(NewMonitorUI.this).postDelayed(NewMonitorUI.this.timerRunnable, 2000L);
            }
        };
        socketConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                NewMonitorUI.setSocketService(((SocketSenderService.MyBinder) binder).getService());
                NewMonitorUI.setServiceBound(NewMonitorUI.this, true);
                // The uploader is there: a bedside's monitor packets are re-encoded as frames for it
                if (AppVars.STREAM_FLAG == 1) {
                    NewMonitorUI.getPResolver(NewMonitorUI.this).resolveBtPacket();
                }
                Log.e(NewMonitorUI.getLogTag() + "ServiceInNewMonitor onServiceConnected ",
                        "" + NewMonitorUI.isServiceBound(NewMonitorUI.this));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                NewMonitorUI.setServiceBound(NewMonitorUI.this, false);
                Log.e(NewMonitorUI.getLogTag() + "ServiceInNewMonitor onServiceConnected ",
                        "" + NewMonitorUI.isServiceBound(NewMonitorUI.this));
            }
        };
    }

    public ServiceConnection socketConnection;
    public ArrayList<ModelSets> optionSets1;
    public ArrayList<ModelSets> optionSets2;
    public Bitmap iconBitmap1;
    public ArrayList<ModelSets> optionSets3;
    public ArrayList<ModelSets> optionSets4;
    public ArrayList<ModelSets> optionSets5;
    public ArrayList<ModelSets> optionSets6;
    public ArrayList<ModelSets> optionSets7;
    public ArrayList<ModelSets> optionSets8;
    public int stateValue1;
    public ArrayList<ModelSets> optionSets9;
    public ArrayList<ModelSets> optionSets10;
    public ColorFilter colorFilter1;
    public float ratio1;
    public ArrayList<ModelSets> optionSets11;
    public ColorFilter colorFilter2;
    public float ratio2;
    public Spinner optionSpinner1;
    public ArrayList<ModelSets> optionSets12;
    public ColorFilter colorFilter3;
    public float ratio3;
    public TextView infoText11;
    public Spinner optionSpinner2;
    public TextView infoText12;
    public ArrayList<ModelSets> optionSets13;
    public ColorFilter colorFilter4;
    public Button actionButton23;
    public Spinner optionSpinner3;
    public TextView infoText13;
    public Button actionButton24;
    public ArrayList<ModelSets> optionSets14;
    public ColorFilter colorFilter5;
    public ListView listView1;
    public EditText inputField1;
    public Spinner optionSpinner4;
    public Button actionButton25;
    public ArrayList<ModelSets> optionSets15;
    public ColorFilter colorFilter6;
    public ListView listView2;
    public EditText inputField2;
    public TextView infoText14;
    public TextView infoText15;
    public Button actionButton26;
    public TextView infoText16;
    public ArrayList<ModelSets> optionSets16;
    public ArrayList<ModelSets> optionSets17;
    public ColorFilter colorFilter7;
    public ListView listView3;
    public EditText inputField3;
    public TextView infoText17;
    public TextView infoText18;
    public Button actionButton27;
    public ArrayList<ModelSets> optionSets18;
    public ArrayList<ModelSets> optionSets19;
    public ColorFilter colorFilter8;
    public ListView listView4;
    public EditText inputField4;
    public TextView infoText19;
    public TextView infoText20;
    public Button actionButton28;
    public ArrayList<ModelSets> optionSets20;
    public ArrayList<ModelSets> optionSets21;
    public ListView listView5;
    public EditText inputField5;
    public TextView infoText21;
    public Button actionButton29;
    public ArrayList<ModelSets> optionSets22;
    public ArrayList<ModelSets> optionSets23;
    public ListView listView6;
    public EditText inputField6;
    public TextView infoText22;
    public Button actionButton30;
    public ArrayList<ModelSets> optionSets24;
    public ArrayList<ModelSets> optionSets25;
    public Button actionButton31;
    public TextView infoText23;
    public Spinner optionSpinner5;
    public Button actionButton32;
    public ArrayList<ModelSets> optionSets26;
    public Spinner optionSpinner6;
    public Button actionButton33;
    public Button actionButton34;
    public TextView infoText24;
    public Button actionButton35;
    public Spinner optionSpinner7;
    public int stateValue2;
    public Spinner optionSpinner8;
    public Bitmap surfaceBitmap;
    public TextView infoText25;
    public Spinner optionSpinner9;
    public TextView infoText26;
    public int stateValue3;
    public Spinner optionSpinner10;
    public TextView infoText27;
    public Button actionButton36;
    public Spinner optionSpinner11;
    public TextView infoText28;
    public boolean stateFlag;
    public Spinner optionSpinner12;
    public TextView infoText29;
    public Spinner optionSpinner13;
    public TextView infoText30;
    public Spinner optionSpinner14;
    public TextView infoText31;
    public Spinner optionSpinner15;
    public Spinner optionSpinner16;
    public Spinner optionSpinner17;
    public Spinner optionSpinner18;
    public Bitmap iconBitmap2;
    public ArrayList<ModelSets> optionSets27;
    public Bitmap iconBitmap3;
    public Bitmap iconBitmap4;
    public Bitmap iconBitmap5;
    public Button actionButton37;
    public Bitmap iconBitmap6;
    public Button actionButton38;
    public Spinner optionSpinner19;
    public Bitmap iconBitmap7;
    public Button actionButton39;
    public Spinner optionSpinner20;
    public Bitmap iconBitmap8;
    public Button actionButton40;
    public Spinner optionSpinner21;
    public Bitmap iconBitmap9;
    public Button actionButton41;
    public int stateValue4;
    public int stateValue5;
    public int stateValue6;
    public int stateValue7;
    public int stateValue8;
    public int stateValue9;
    public int stateValue10;
    public int stateValue11;
    public int stateValue12;
    public int stateValue13;
    public float scaleX;
    public float scaleY;
    public int[] msgCounts;
    public int stateValue14;
    public int stateValue15;

    /**
     * This method is static and works only on the shared AppVars fields, so it clears the one FIFO
     * used by every caller, whether or not this activity exists. No buffer contents are erased;
     * only the read position and the due count change.
     */
    public static void fifoClear() {           // EMPTY THE FIFO

        // Move the read position up to the write position rather than the other way round.
        // Anything already written but not yet read is skipped, and the next write still lands
        // where the writer expects.
        AppVars.FifoRead = AppVars.FifoWrite;
        // Zero FifoDue as well, so it keeps no value from before the clear.
        AppVars.FifoDue = 0;
    }

    public Button alarmSetupButton;
    public Button ecgLeadButton;
    public Button alarmResetButton;
    public Button ecgGainButton;
    public TextView alarmTitleText;
    public Button ecgSpeedButton;
    public TextView alarmMessageText;
    public Button ecgFilterButton;
    public TextView nibpValueText;
    public Button ibpZeroButton;
    public TextView nibpTimeText;
    public Button ibpScaleButton;
    public Button ibpSpeedButton;
    public Button ibpLabelButton;
    public Spinner nibpModeSpinner;
    public Spinner nibpIntervalSpinner;
    public TextView tempValueText;
    public Button co2ZeroButton;
    public Button co2ScaleButton;
    public TextView spo2ValueText;
    public TextView ecgLeadText;
    public Button nibpStartButton;
    public TextView pulseRateText;
    public Button nibpStopButton;
    public Spinner spo2SensitivitySpinner;
    public Spinner spo2SpeedSpinner;
    public Spinner tempUnitSpinner;
    public Spinner patientTypeSpinner;
    public Spinner tempSiteSpinner;
    public TextView ibpSysText;
    public Button tempSetupButton;
    public TextView ibpDiaText;
    public Button spo2SetupButton;
    public TextView ibpMeanText;
    public TextView patientNameText;
    public Spinner paceSpinner;
    public TextView co2ValueText;
    public TextView bedNumberText;
    public TextView respRateText;
    public LinearLayout alarmBarLayout;
    public Button homeButton;
    public Button settingsButton;
    public Spinner ibpLabelSpinner;
    public Button alarmsButton;
    public Runnable updateRunnable;
    public Spinner ibpScaleSpinner;
    public Button trendsButton;
    public Dialog spo2Dialog;
    /**
     * A boxed Boolean that stays null until assigned, so unboxing it into a boolean before then
     * throws NullPointerException.
     */
    public Boolean isConnected;
    public Spinner ibpSpeedSpinner;
    public Button reviewButton;
    public Dialog nibpDialog;
    public Spinner ibpFilterSpinner;
    public Button freezeButton;
    public Dialog ibpDialog;
    public Spinner co2UnitSpinner;
    public ArrayList<ModelSets> leadSets;
    public Dialog co2Dialog;
    public GestureDetector swipeGestureDetector;
    public Spinner co2ScaleSpinner;
    public Bitmap plethBitmap;
    public Dialog tempDialog;
    public Button zoomInButton;
    public Spinner co2SpeedSpinner;
    public Button patientButton;
    public Button notificationButton;
    public Dialog respDialog;
    public Button zoomOutButton;
    public Spinner respSourceSpinner;
    public Button logoutButton;
    public Button volumeButton;
    public Dialog limitsDialog;
    public Button nextButton;
    public Spinner respGainSpinner;
    public Dialog patientDialog;
    public Button previousButton;
    public Spinner respSpeedSpinner;
    /**
     * This list holds the IBP labels; each item's value is its position.
     */
    public ArrayList<ModelSets> ibpLabelSets;
    public Button layoutButton;
    public Dialog aboutDialog;
    public Spinner apneaTimeSpinner;
    public Button printButton;
    public Dialog networkDialog;
    public Button defaultsButton;
    public Spinner alarmVolumeSpinner;
    public Dialog exitDialog;
    public Button resetButton;
    public Button okButton;
    public ArrayList<ModelSets> ibpScaleSets;
    public Button standbyButton;
    public Dialog notificationDialog;
    public ArrayList<ModelSets> ibpSpeedSets;
    public Button aboutButton;
    public Spinner alarmLevelSpinner;
    public int sweepStep = 1;
    public int gridSize = 15;
    public int currentPage = 1;
    public String patientId;
    public String bedId;
    public String deviceId;
    public String hospitalId;
    public String wardId;
    public float density;
    public int waveWidth;
    public int waveHeight;
    public float[] ecgScaleFactors;
    public String userId;
    public String lastMessage;
    public long lastUpdateTime;
    public int matchedIndex;
    public int[] indices;
    public int touchY;
    public int batteryLevel2;
    public int keyCount;

    // Checks reachability by requesting a public page, not only by the network state.
    public static boolean hasActiveInternetConnection(Context context) {
        // Skips the HTTP request entirely when CheckNetwork reports no network, so the offline
        // case returns false without waiting on a timeout.
        if (CheckNetwork.isNetwork(context)) {
            try {

                // This opens a real connection and blocks the calling thread until it finishes.
                // Android does not allow network calls on the main thread, so call this from a
                // background thread.
                HttpURLConnection urlc = (HttpURLConnection) (new URL("http://www.google.com").openConnection());
                urlc.setRequestProperty("User-Agent", "Test");
                // Asks the server to close the connection after the response instead of keeping it
                // alive for reuse.
                urlc.setRequestProperty("Connection", "close");
                // The 1500 ms limit covers only establishing the connection; no read timeout is
                // set here.
                urlc.setConnectTimeout(1500);
                urlc.connect();
                // Only an exact 200 counts as online, so 204, 403 or 503 all return false.
                return (urlc.getResponseCode() == 200);
            } catch (IOException e) {
                // DNS failures, connect timeouts and refused connections all end up here and are
                // reported as false.
                Log.e(logTag, "Error checking internet connection", e);
            }
        } else {
            Log.d(logTag, "No network available!");
        }
        return false;
    }

    /**
     * Post-increment returns the count before the increment. For example, with keyCount at 4 this
     * returns 4 and leaves 5.
     */
    public static int incrementKeyCount(NewMonitorUI ui) {
        return ui.keyCount++;
    }

    /**
     * Each getter returns the field as it currently is, so before the field is assigned it returns
     * null (or 0 / false for primitives).
     */
    public static Button getNibpStopButton(NewMonitorUI ui) {
        return ui.nibpStopButton;
    }

    public static Button getOkButton(NewMonitorUI ui) {
        return ui.okButton;
    }

    public static int getIbpHigh(NewMonitorUI ui) {
        return ui.ibpHigh;
    }

    public static Spinner getEcgSpeedSpinner(NewMonitorUI ui) {
        return ui.ecgSpeedSpinner;
    }

    public static TextView getSpo2ValueText(NewMonitorUI ui) {
        return ui.spo2ValueText;
    }

    /**
     * Asks the platform, without sending any traffic, whether the active network has been
     * validated as reaching the internet. This returns quickly, unlike the two probes beside it.
     */
    public static boolean isNetworkOnline1(Context context) {
        boolean status = false;
        try {
            ConnectivityManager cm = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network, getActiveNetwork() gives null and the capabilities lookup
            // yields null. The check on the next line then leaves status false.
            NetworkCapabilities nwc = cm.getNetworkCapabilities(cm.getActiveNetwork());
            // NET_CAPABILITY_VALIDATED needs the system's own connectivity check to have passed. A
            // connected network without working internet therefore still reads as offline.
            if (nwc != null && nwc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                status = true;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return status;
    }

    /**
     * Probes reachability by running the device's ping binary once against a fixed address, rather
     * than by an HTTP request.
     */
    public static boolean isNetworkPingAvailable() {
        Runtime runtime = Runtime.getRuntime();
        try {
            // "-c 1" sends a single echo request. Exit code 0 means a reply came back; any other
            // code, including an unreachable host, returns false.
            Process ipProcess = runtime.exec("/system/bin/ping -c 1 8.8.8.8");
            // waitFor() blocks until the ping process exits and has no timeout of its own, so keep
            // this off the main thread.
            int exitValue = ipProcess.waitFor();
            return (exitValue == 0);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static Dialog getNibpDialog(NewMonitorUI ui) {
        return ui.nibpDialog;
    }

    public static Button getNibpStartButton(NewMonitorUI ui) {
        return ui.nibpStartButton;
    }

    public static Button getResetButton(NewMonitorUI ui) {
        return ui.resetButton;
    }

    public static int getCo2High(NewMonitorUI ui) {
        return ui.co2High;
    }

    public static Spinner getEcgFilterSpinner(NewMonitorUI ui) {
        return ui.ecgFilterSpinner;
    }

    public static Button getTempSetupButton(NewMonitorUI ui) {
        return ui.tempSetupButton;
    }

    public static TextView getPatientNameText(NewMonitorUI ui) {
        return ui.patientNameText;
    }

    public static TextView getIbpMeanText(NewMonitorUI ui) {
        return ui.ibpMeanText;
    }

    public static TextView getNibpTimeText(NewMonitorUI ui) {
        return ui.nibpTimeText;
    }

    /**
     * Returns the activity's own array, not a copy, so writes through the result change leftRects
     * in place. getIndices behaves the same way.
     */
    public static RectF[] getLeftRects(NewMonitorUI ui) {
        return ui.leftRects;
    }

    public static Spinner getNibpIntervalSpinner(NewMonitorUI ui) {
        return ui.autoTimeSpinner;
    }

    public static TextView getBedNumberText(NewMonitorUI ui) {
        return ui.bedNumberText;
    }

    /**
     * Static forwarder in the same style as the getters. callUpdateWaves, callDrawScreen and
     * callLogFirebaseRegId work the same way for their methods.
     */
    public static void callStopDrawing(NewMonitorUI ui) {
        ui.overlaySurface.stopDrawing();
    }

    public static Button getIbpSpeedButton(NewMonitorUI ui) {
        return ui.ibpSpeedButton;
    }

    public static Button getCancelButton(NewMonitorUI ui) {
        return ui.cancelButton;
    }

    public static long getLastTimestamp(NewMonitorUI ui) {
        return ui.lastTimestamp;
    }

    public static ListAdapterScale getScaleAdapter(NewMonitorUI ui) {
        return ui.scaleAdapter;
    }

    public static Button getSpo2SetupButton(NewMonitorUI ui) {
        return ui.spo2SetupButton;
    }

    public static Button getSettingsButton(NewMonitorUI ui) {
        return ui.settingsButton;
    }

    public static Button getIbpLabelButton(NewMonitorUI ui) {
        return ui.ibpLabelButton;
    }

    public static Button getApplyButton(NewMonitorUI ui) {
        return ui.applyButton;
    }

    public static int getTouchY(NewMonitorUI ui) {
        return ui.touchY;
    }

    public static Spinner getNibpModeSpinner(NewMonitorUI ui) {
        return ui.nibpModeSpinner;
    }

    public static SharedPreferences getPrefs(NewMonitorUI ui) {
        return ui.prefs;
    }

    public static int getFrameCount(NewMonitorUI ui) {
        return ui.frameCount;
    }

    public static TextView getIbpDiaText(NewMonitorUI ui) {
        return ui.ibpDiaText;
    }

    public static TextView getNibpValueText(NewMonitorUI ui) {
        return ui.nibpValueText;
    }

    public static Spinner getEcgGainSpinner(NewMonitorUI ui) {
        return ui.ecgGainSpinner;
    }

    public static Spinner getIbpLabelSpinner(NewMonitorUI ui) {
        return ui.ibpLabelSpinner;
    }

    public static int getBatteryLevel2(NewMonitorUI ui) {
        return ui.batteryLevel2;
    }

    /**
     * Pre-increment returns the new value, unlike the other increment helpers. For example, with
     * frameCount at 4 this returns 5 and leaves 5. Callers comparing results across helpers must
     * allow for that difference of one.
     */
    public static int incrementFrameCount(NewMonitorUI ui) {
        return ++ui.frameCount;
    }

    public static Button getIbpScaleButton(NewMonitorUI ui) {
        return ui.ibpScaleButton;
    }

    public static Button getDefaultsButton(NewMonitorUI ui) {
        return ui.defaultsButton;
    }

    public static int getDrawCount(NewMonitorUI ui) {
        return ui.drawCount;
    }

    public static Spinner getIbpScaleSpinner(NewMonitorUI ui) {
        return ui.ibpScaleSpinner;
    }

    public static Spinner getSpo2SensitivitySpinner(NewMonitorUI ui) {
        return ui.spo2SensitivitySpinner;
    }

    public static Handler getUiHandler(NewMonitorUI ui) {
        return ui.uiHandler;
    }

    public static Spinner getPatientTypeSpinner(NewMonitorUI ui) {
        return ui.patientTypeSpinner;
    }

    public static Button getSaveButton(NewMonitorUI ui) {
        return ui.saveButton;
    }

    /**
     * Post-increment returns the old value. For example, with drawCount at 0 the first call
     * returns 0 and leaves 1.
     */
    public static int incrementDrawCount(NewMonitorUI ui) {
        return ui.drawCount++;
    }

    public static Spinner getIbpSpeedSpinner(NewMonitorUI ui) {
        return ui.ibpSpeedSpinner;
    }

    public static TextView getTempValueText(NewMonitorUI ui) {
        return ui.tempValueText;
    }

    public static Context getMonitorContext(NewMonitorUI ui) {
        return ui.context;
    }

    public static Button getIbpZeroButton(NewMonitorUI ui) {
        return ui.ibpZeroButton;
    }

    public static TextView getAlarmTitleText(NewMonitorUI ui) {
        return ui.alarmTitleText;
    }

    public static int[] getIndices(NewMonitorUI ui) {
        return ui.indices;
    }

    public static Spinner getIbpFilterSpinner(NewMonitorUI ui) {
        return ui.ibpFilterSpinner;
    }

    public static TextView getPulseRateText(NewMonitorUI ui) {
        return ui.pulseRateText;
    }

    public static boolean getScaleChanged(NewMonitorUI ui) {
        return ui.isScaleChanged;
    }

    public static TextView getCo2ValueText(NewMonitorUI ui) {
        return ui.co2ValueText;
    }

    public static Spinner getEcgLeadSpinner(NewMonitorUI ui) {
        return ui.ecgLeadSpinner;
    }

    public static void callUpdateWaves(NewMonitorUI ui) {
        ui.refreshWaves();
    }

    public static Spinner getRespSourceSpinner(NewMonitorUI ui) {
        return ui.respSourceSpinner;
    }

    public static Spinner getSpo2SpeedSpinner(NewMonitorUI ui) {
        return ui.spo2SpeedSpinner;
    }

    public static void callDrawScreen(NewMonitorUI ui) {
        ui.drawWaves();
    }

    public static Button getEcgSpeedButton(NewMonitorUI ui) {
        return ui.ecgSpeedButton;
    }

    public static Button getStandbyButton(NewMonitorUI ui) {
        return ui.standbyButton;
    }

    public static PResolver getPResolver(NewMonitorUI ui) {
        return ui.pResolver;
    }

    public static Spinner getCo2SpeedSpinner(NewMonitorUI ui) {
        return ui.co2SpeedSpinner;
    }

    public static TextView getTempUnitText(NewMonitorUI ui) {
        return ui.tempUnitText;
    }

    public static Dialog getNetworkDialog(NewMonitorUI ui) {
        return ui.backDialog;
    }

    public static Button getEcgFilterButton(NewMonitorUI ui) {
        return ui.ecgFilterButton;
    }

    public static Button getAboutButton(NewMonitorUI ui) {
        return ui.aboutButton;
    }

    public static Canvas getMainCanvas(NewMonitorUI ui) {
        return ui.mainCanvas;
    }

    public static Spinner getCo2UnitSpinner(NewMonitorUI ui) {
        return ui.co2UnitSpinner;
    }

    public static Spinner getTempUnitSpinner(NewMonitorUI ui) {
        return ui.tempUnitSpinner;
    }

    /**
     * Takes no instance because wavePaint is static; getCoPaint does the same for coPaint.
     */
    public static Paint getWavePaint() {
        return wavePaint;
    }

    public static TextView getIbpSysText(NewMonitorUI ui) {
        return ui.ibpSysText;
    }

    public static TextView getAlarmMessageText(NewMonitorUI ui) {
        return ui.alarmMessageText;
    }

    public static Spinner getPaceSpinner(NewMonitorUI ui) {
        return ui.paceSpinner;
    }

    public static Spinner getCo2ScaleSpinner(NewMonitorUI ui) {
        return ui.co2ScaleSpinner;
    }

    public static Spinner getTempSiteSpinner(NewMonitorUI ui) {
        return ui.tempSiteSpinner;
    }

    public static Paint getCoPaint() {
        return coPaint;
    }

    public static Button getEcgGainButton(NewMonitorUI ui) {
        return ui.ecgGainButton;
    }

    public static Button getAlarmSetupButton(NewMonitorUI ui) {
        return ui.alarmSetupButton;
    }

    public static void callLogFirebaseRegId(NewMonitorUI ui) {
        ui.logFirebaseRegId();
    }

    public static Spinner getRespGainSpinner(NewMonitorUI ui) {
        return ui.respGainSpinner;
    }

    public static Dialog getExitDialog(NewMonitorUI ui) {
        return ui.exitDialog;
    }

    public static Button getEcgLeadButton(NewMonitorUI ui) {
        return ui.ecgLeadButton;
    }

    public static Button getAlarmResetButton(NewMonitorUI ui) {
        return ui.alarmResetButton;
    }

    public static Bitmap getMainBitmap(NewMonitorUI ui) {
        return ui.mainBitmap;
    }

    public static Spinner getRespSpeedSpinner(NewMonitorUI ui) {
        return ui.respSpeedSpinner;
    }

    public static Dialog getRespDialog(NewMonitorUI ui) {
        return ui.respDialog;
    }

    public static TextView getRespRateText(NewMonitorUI ui) {
        return ui.respRateText;
    }

    public static int getMsgCount(NewMonitorUI ui) {
        return ui.msgCount;
    }

    public static Bitmap getPlethBitmap(NewMonitorUI ui) {
        return ui.plethBitmap;
    }

    public static Spinner getApneaTimeSpinner(NewMonitorUI ui) {
        return ui.apneaTimeSpinner;
    }

    public static Dialog getCo2Dialog(NewMonitorUI ui) {
        return ui.co2Dialog;
    }

    public static Button getCo2ZeroButton(NewMonitorUI ui) {
        return ui.co2ZeroButton;
    }

    /**
     * Post-increment, like incrementKeyCount and incrementDrawCount, so the returned value is the
     * count before this message.
     */
    public static int incrementMsgCount(NewMonitorUI ui) {
        return ui.msgCount++;
    }

    public static Bitmap getCo2IconBitmap(NewMonitorUI ui) {
        return ui.co2IconBitmap;
    }

    public static Spinner getAlarmVolumeSpinner(NewMonitorUI ui) {
        return ui.alarmVolumeSpinner;
    }

    public static TextView getEcgLeadText(NewMonitorUI ui) {
        return ui.ecgLeadText;
    }

    public static Button getCo2ScaleButton(NewMonitorUI ui) {
        return ui.co2ScaleButton;
    }

    public static int getMatchedIndex(NewMonitorUI ui) {
        return ui.matchedIndex;
    }

    public static float getIbpStep(NewMonitorUI ui) {
        return ui.ibpStep;
    }

    public static Spinner getAlarmLevelSpinner(NewMonitorUI ui) {
        return ui.alarmLevelSpinner;
    }

    public static Context getActivityContext(NewMonitorUI ui) {
        return ui.context;
    }

    public static Context getContext(NewMonitorUI ui) {
        return ui.context;
    }

    public static Context contextOf(NewMonitorUI ui) {
        return ui.context;
    }

    public static Context getAppContext(NewMonitorUI ui) {
        return ui.getApplicationContext();
    }

    /**
     * The monitor settings file (monitor_setting_preferences) that the settings dialogs read and the
     * update button writes.
     */
    public static SharedPreferences prefsOf(NewMonitorUI ui) {
        return ui.prefs;
    }

    public static SharedPreferences getSettingsPrefs(NewMonitorUI ui) {
        return ui.prefs;
    }

    public static SharedPreferences getPreferences(NewMonitorUI ui) {
        return ui.prefs;
    }

    public static SessionManagment getSessionManager(NewMonitorUI ui) {
        return ui.sessionManager;
    }

    /**
     * The session store onCreate creates; setSession replaces it.
     */
    public static SessionManagment getSession(NewMonitorUI ui) {
        return ui.sessionManager;
    }

    /**
     * The ECG lead type and ST level live in the session store.
     */
    public static SessionManagment getEcgLeadConfig(NewMonitorUI ui) {
        return ui.sessionManager;
    }

    public static PResolver getResolver(NewMonitorUI ui) {
        return ui.pResolver;
    }

    public static IBinder getBinder(NewMonitorUI ui) {
        return ui.binder;
    }

    public static Handler getHandler(NewMonitorUI ui) {
        return ui.handler;
    }

    /**
     * onDestroy removes timerRunnable from this same handler.
     */
    public static Handler getTimerHandler(NewMonitorUI ui) {
        return ui.handler;
    }

    /**
     * getTag, logTag, tagName and infoSets are the log tag under the names the inner classes use;
     * like getLogTag they return logTag.
     */
    public static String getTag() {
        return logTag;
    }

    public static String logTag() {
        return logTag;
    }

    public static String tagName() {
        return logTag;
    }

    public static String infoSets() {
        return logTag;
    }

    public static String getVersionUse(NewMonitorUI ui) {
        return ui.getVersionName();
    }

    public static int getRequestCheckSettings(NewMonitorUI ui) {
        return REQUEST_CHECK_SETTINGS;
    }

    /**
     * RechargeDialog() builds the recharge dialog in ibp1DialogG.
     */
    public static Dialog getRechargeDialog(NewMonitorUI ui) {
        return ui.ibp1DialogG;
    }

    public static Dialog getSessionExpireDialog(NewMonitorUI ui) {
        return ui.ibp2DialogA;
    }

    public static Dialog getDataLostDialog(NewMonitorUI ui) {
        return ui.alertDialog2;
    }

    public static Dialog getRevokeDialog(NewMonitorUI ui) {
        return ui.dialogTime;
    }

    public static Dialog getPermissionDialog(NewMonitorUI ui) {
        return ui.ibp2DialogB;
    }

    public static Dialog getPatientDialog(NewMonitorUI ui) {
        return ui.errorDialog;
    }

    public static Dialog getInfoDialog(NewMonitorUI ui) {
        return ui.infoDialog;
    }

    public static Dialog getMsgDialog(NewMonitorUI ui) {
        return ui.newMsgDialog;
    }

    public static Dialog getMessageDialog(NewMonitorUI ui) {
        return ui.newMsgDialog;
    }

    /**
     * showMessageDialog ("Message info") is built in confirmDialog; its View button starts
     * FetchSentMsgTask.
     */
    public static Dialog getMessagesDialog(NewMonitorUI ui) {
        return ui.confirmDialog;
    }

    public static Dialog getConfirmDialog(NewMonitorUI ui) {
        return ui.confirmDialog;
    }

    public static Dialog getStreamDialog(NewMonitorUI ui) {
        return ui.confirmDialog;
    }

    public static Dialog getBlockedDialog(NewMonitorUI ui) {
        return ui.blockedDialog;
    }

    public static Dialog getBlockDialog(NewMonitorUI ui) {
        return ui.blockedDialog;
    }

    public static Dialog getAdvDialog(NewMonitorUI ui) {
        return ui.adviceDialog;
    }

    public static Dialog getWaveDialog(NewMonitorUI ui) {
        return ui.waveDialog;
    }

    public static Dialog getScaleDialog(NewMonitorUI ui) {
        return ui.alampDialog;
    }

    public static Dialog getStecgDialog(NewMonitorUI ui) {
        return ui.alarmDialog;
    }

    public static Dialog currentDialogOf(NewMonitorUI ui) {
        return ui.dismissDialog;
    }

    /**
     * The advice dialog: AdviceSendTask fills its list while it is open, SendMsgTask titles it
     * "Sending Please wait" and closes it when the send is done (its only callers).
     */
    public static Dialog getProgressDialog(NewMonitorUI ui) {
        return ui.adviceDialog;
    }

    /**
     * RechargeDialog() binds txt_time_detail, txt_title1 and txt_title2 to messageListView,
     * muteStatusText and ibpLabelView.
     */
    public static TextView getRechargeTimeText(NewMonitorUI ui) {
        return ui.messageListView;
    }

    public static TextView getRechargeTitleText(NewMonitorUI ui) {
        return ui.muteStatusText;
    }

    public static TextView getRechargeMessageText(NewMonitorUI ui) {
        return ui.ibpLabelView;
    }

    /**
     * title1 of the blocked or expired dialog, as updateServiceStatus fills it.
     */
    public static TextView getCuffStatusText(NewMonitorUI ui) {
        return ui.blockedTitle1;
    }

    public static TextView getBlockedTitle2(NewMonitorUI ui) {
        return ui.blockedTitle2;
    }

    public static EditText getAdviceEditText(NewMonitorUI ui) {
        return ui.adMessageEdit;
    }

    public static TextView getServerMsgView(NewMonitorUI ui) {
        return ui.adviceTitleText;
    }

    public static TextView getStatusTextView(NewMonitorUI ui) {
        return ui.adviceTitleText;
    }

    public static ListView getAdvListView(NewMonitorUI ui) {
        return ui.adviceListView;
    }

    public static ListView getAdsListView(NewMonitorUI ui) {
        return ui.adviceListView;
    }

    public static Button getSubmitButton(NewMonitorUI ui) {
        return ui.adviceSendButton;
    }

    public static ListView getMsgListView(NewMonitorUI ui) {
        return ui.msgListView;
    }

    public static Button getLiveButton(NewMonitorUI ui) {
        return ui.liveButton;
    }

    /**
     * stecgDialog binds the ST upper and lower limit texts to ecgValueSpinnerA and stLowerText.
     */
    public static TextView getStUpperView(NewMonitorUI ui) {
        return ui.ecgValueSpinnerA;
    }

    public static TextView getStLowerView(NewMonitorUI ui) {
        return ui.stLowerText;
    }

    public static StEcgSurfaceView getStEcgSurface(NewMonitorUI ui) {
        return ui.overlaySurface;
    }

    public static Spinner getAgeSpinner(NewMonitorUI ui) {
        return ui.ageSpinner;
    }

    public static Spinner getAgeUnitSpinner(NewMonitorUI ui) {
        return ui.ageDMYSpinner;
    }

    public static ListAdapterWaves getWaveAdapter(NewMonitorUI ui) {
        return ui.waveAdapter;
    }

    public static ListAdapterScaleEcg getEcgScaleAdapter(NewMonitorUI ui) {
        return ui.scaleEcgAdapter;
    }

    public static ListAdapterNewMsg getMessageAdapter(NewMonitorUI ui) {
        return ui.msgAdapter;
    }

    public static ListAdapterNewMsg getMsgAdapter(NewMonitorUI ui) {
        return ui.msgAdapter;
    }

    public static ListAdapterNewMsg setMsgAdapter(NewMonitorUI ui, ListAdapterNewMsg value) {
        ui.msgAdapter = value;
        return value;
    }

    public static ArrayList<ModelMsg> getMessageList(NewMonitorUI ui) {
        return ui.msgList;
    }

    public static int prefValueOf(NewMonitorUI ui) {
        return ui.prefValue;
    }

    public static int setPrefValue(NewMonitorUI ui, int value) {
        ui.prefValue = value;
        return value;
    }

    public static int selectedIndexOf(NewMonitorUI ui) {
        return ui.selectedIndex;
    }

    public static Boolean setPendingFlag(NewMonitorUI ui, Boolean value) {
        ui.pendingRefresh = value;
        return value;
    }

    /**
     * The cuff name chosen in the NIBP dialog; onClick saves nibpCuffType.
     */
    public static String setNibpSetting2Name(NewMonitorUI ui, String value) {
        ui.nibpCuffType = value;
        return value;
    }

    public static String setNibpIntervalText(NewMonitorUI ui, String value) {
        ui.nibpAutoTime = value;
        return value;
    }

    public static int getTempCalPosition(NewMonitorUI ui) {
        return ui.tempCalPosition;
    }

    public static int setTempCalPosition(NewMonitorUI ui, int value) {
        ui.tempCalPosition = value;
        return value;
    }

    /**
     * The SPO2 dialog binds its limit and response-time texts to iconValueText, ibp2ValueText and
     * ibpValueText, and its step buttons as named below.
     */
    public static TextView spo2LowerTextOf(NewMonitorUI ui) {
        return ui.iconValueText;
    }

    public static TextView spo2UpperTextOf(NewMonitorUI ui) {
        return ui.ibp2ValueText;
    }

    public static TextView spo2ResponseTimeTextOf(NewMonitorUI ui) {
        return ui.ibpValueText;
    }

    public static Button spo2LowerPlusButtonOf(NewMonitorUI ui) {
        return ui.secondaryOkButton;
    }

    public static Button spo2LowerMinusButtonOf(NewMonitorUI ui) {
        return ui.spo2LowerMinusButton;
    }

    public static Button spo2UpperPlusButtonOf(NewMonitorUI ui) {
        return ui.primaryOkButton;
    }

    public static Button spo2UpperMinusButtonOf(NewMonitorUI ui) {
        return ui.ibp1ApplyButton;
    }

    public static Button spo2ResponseTimePlusButtonOf(NewMonitorUI ui) {
        return ui.responseTimePlusButton;
    }

    public static Button spo2ResponseTimeMinusButtonOf(NewMonitorUI ui) {
        return ui.responseTimeMinusButton;
    }

    public static Spinner spo2PatientSpinnerOf(NewMonitorUI ui) {
        return ui.gainSpinner;
    }

    public static Spinner ecgLeadsSpinnerOf(NewMonitorUI ui) {
        return ui.ecgLeadsSpinner;
    }

    public static Spinner ecgFilterSpinnerOf(NewMonitorUI ui) {
        return ui.ecgFilterSpinner;
    }

    public static Spinner ecgRhythmSpinnerOf(NewMonitorUI ui) {
        return ui.ecgRhythmSpinner;
    }

    public static Spinner ecg3LeadSpinnerOf(NewMonitorUI ui) {
        return ui.ecg3LeadSpinner;
    }

    public static Spinner hrSourceSpinnerOf(NewMonitorUI ui) {
        return ui.hrSourceSpinner;
    }

    /**
     * The option row the ECG dialog hides for the 3-lead type.
     */
    public static View ecgLeadOptionViewOf(NewMonitorUI ui) {
        return ui.ecgRhythmLayout;
    }

    public static TextView ecgUpperTextOf(NewMonitorUI ui) {
        return ui.ecgUpperText;
    }

    public static TextView ecgLowerTextOf(NewMonitorUI ui) {
        return ui.ecgLowerText;
    }

    public static Button ecgUpperPlusButtonOf(NewMonitorUI ui) {
        return ui.ecgUpperPlusButton;
    }

    public static Button ecgUpperMinusButtonOf(NewMonitorUI ui) {
        return ui.ecgUpperMinusButton;
    }

    public static Button ecgLowerPlusButtonOf(NewMonitorUI ui) {
        return ui.ecgLowerPlusButton;
    }

    public static Button ecgLowerMinusButtonOf(NewMonitorUI ui) {
        return ui.ecgLowerMinusButton;
    }

    public static TextView nibpDiaLowerTextOf(NewMonitorUI ui) {
        return ui.nibpDiaLowerText;
    }

    public static Button nibpDiaLowerPlusButtonOf(NewMonitorUI ui) {
        return ui.nibpDiaLowerPlusButton;
    }

    public static Button nibpDiaLowerMinusButtonOf(NewMonitorUI ui) {
        return ui.nibpDiaLowerMinusButton;
    }

    public static TextView nibpDiaUpperTextOf(NewMonitorUI ui) {
        return ui.nibpDiaUpperText;
    }

    public static Button nibpDiaUpperPlusButtonOf(NewMonitorUI ui) {
        return ui.nibpDiaUpperPlusButton;
    }

    public static Button nibpDiaUpperMinusButtonOf(NewMonitorUI ui) {
        return ui.nibpDiaUpperMinusButton;
    }

    public static TextView nibpSysLowerTextOf(NewMonitorUI ui) {
        return ui.nibpSysLowerText;
    }

    public static Button nibpSysLowerPlusButtonOf(NewMonitorUI ui) {
        return ui.nibpSysLowerPlusButton;
    }

    public static Button nibpSysLowerMinusButtonOf(NewMonitorUI ui) {
        return ui.nibpSysLowerMinusButton;
    }

    public static TextView nibpSysUpperTextOf(NewMonitorUI ui) {
        return ui.nibpSysUpperText;
    }

    public static Button nibpSysUpperPlusButtonOf(NewMonitorUI ui) {
        return ui.nibpSysUpperPlusButton;
    }

    public static Button nibpSysUpperMinusButtonOf(NewMonitorUI ui) {
        return ui.nibpSysUpperMinusButton;
    }

    public static TextView nibpMapLowerTextOf(NewMonitorUI ui) {
        return ui.nibpMapLowerText;
    }

    public static Button nibpMapLowerPlusButtonOf(NewMonitorUI ui) {
        return ui.nibpMapLowerPlusButton;
    }

    public static Button nibpMapLowerMinusButtonOf(NewMonitorUI ui) {
        return ui.nibpMapLowerMinusButton;
    }

    public static TextView nibpMapUpperTextOf(NewMonitorUI ui) {
        return ui.nibpMapUpperText;
    }

    public static Button nibpMapUpperPlusButtonOf(NewMonitorUI ui) {
        return ui.nibpMapUpperPlusButton;
    }

    public static Button nibpMapUpperMinusButtonOf(NewMonitorUI ui) {
        return ui.nibpMapUpperMinusButton;
    }

    /**
     * The NIBP dialog binds spin_ctype (cuff type) to connectSpinner.
     */
    public static Spinner cuffTypeSpinnerOf(NewMonitorUI ui) {
        return ui.connectSpinner;
    }

    public static Spinner autoTimeSpinnerOf(NewMonitorUI ui) {
        return ui.autoTimeSpinner;
    }

    public static Spinner ibp1CalSpinnerOf(NewMonitorUI ui) {
        return ui.ibp1CalSpinner;
    }

    public static Spinner ibp1LabelSpinnerOf(NewMonitorUI ui) {
        return ui.ibp1LabelSpinner;
    }

    /**
     * Key N is ibp_keyN: 2 MAP lower, 3 MAP upper, 4 SYS upper, 5 SYS lower, 6 DIA upper, 7 DIA
     * lower, as onClick saves them.
     */
    public static TextView ibp1Key2TextOf(NewMonitorUI ui) {
        return ui.ibp1MapLowerText;
    }

    public static Button ibp1Key2PlusButtonOf(NewMonitorUI ui) {
        return ui.ibp1MapLowerPlusButton;
    }

    public static Button ibp1Key2MinusButtonOf(NewMonitorUI ui) {
        return ui.ibp1MapLowerMinusButton;
    }

    public static TextView ibp1Key3TextOf(NewMonitorUI ui) {
        return ui.ibp1MapUpperText;
    }

    public static Button ibp1Key3PlusButtonOf(NewMonitorUI ui) {
        return ui.ibp1MapUpperPlusButton;
    }

    public static Button ibp1Key3MinusButtonOf(NewMonitorUI ui) {
        return ui.ibp1MapUpperMinusButton;
    }

    public static TextView ibp1Key4TextOf(NewMonitorUI ui) {
        return ui.ibp1SysUpperText;
    }

    public static Button ibp1Key4PlusButtonOf(NewMonitorUI ui) {
        return ui.ibp1SysUpperPlusButton;
    }

    public static Button ibp1Key4MinusButtonOf(NewMonitorUI ui) {
        return ui.ibp1SysUpperMinusButton;
    }

    public static TextView ibp1Key5TextOf(NewMonitorUI ui) {
        return ui.ibp1SysLowerText;
    }

    public static Button ibp1Key5PlusButtonOf(NewMonitorUI ui) {
        return ui.ibp1SysLowerPlusButton;
    }

    public static Button ibp1Key5MinusButtonOf(NewMonitorUI ui) {
        return ui.ibp1SysLowerMinusButton;
    }

    public static TextView ibp1Key6TextOf(NewMonitorUI ui) {
        return ui.ibp1DiaUpperText;
    }

    public static Button ibp1Key6PlusButtonOf(NewMonitorUI ui) {
        return ui.ibp1DiaUpperPlusButton;
    }

    public static Button ibp1Key6MinusButtonOf(NewMonitorUI ui) {
        return ui.ibp1DiaUpperMinusButton;
    }

    public static TextView ibp1Key7TextOf(NewMonitorUI ui) {
        return ui.ibp1DiaLowerText;
    }

    public static Button ibp1Key7PlusButtonOf(NewMonitorUI ui) {
        return ui.ibp1DiaLowerPlusButton;
    }

    public static Button ibp1Key7MinusButtonOf(NewMonitorUI ui) {
        return ui.ibp1DiaLowerMinusButton;
    }

    public static Spinner ibp2CalSpinnerOf(NewMonitorUI ui) {
        return ui.ibp2CalSpinner;
    }

    public static Spinner ibp2LabelSpinnerOf(NewMonitorUI ui) {
        return ui.ibp2LabelSpinner;
    }

    public static TextView ibp2Key2TextOf(NewMonitorUI ui) {
        return ui.ibp2MapLowerText;
    }

    public static Button ibp2Key2PlusButtonOf(NewMonitorUI ui) {
        return ui.ibp2MapLowerPlusButton;
    }

    public static Button ibp2Key2MinusButtonOf(NewMonitorUI ui) {
        return ui.ibp2MapLowerMinusButton;
    }

    public static TextView ibp2Key3TextOf(NewMonitorUI ui) {
        return ui.ibp2MapUpperText;
    }

    public static Button ibp2Key3PlusButtonOf(NewMonitorUI ui) {
        return ui.ibp2MapUpperPlusButton;
    }

    public static Button ibp2Key3MinusButtonOf(NewMonitorUI ui) {
        return ui.ibp2MapUpperMinusButton;
    }

    public static TextView ibp2Key4TextOf(NewMonitorUI ui) {
        return ui.ibp2SysUpperText;
    }

    public static Button ibp2Key4PlusButtonOf(NewMonitorUI ui) {
        return ui.ibp2SysUpperPlusButton;
    }

    public static Button ibp2Key4MinusButtonOf(NewMonitorUI ui) {
        return ui.ibp2SysUpperMinusButton;
    }

    public static TextView ibp2Key5TextOf(NewMonitorUI ui) {
        return ui.ibp2SysLowerText;
    }

    public static Button ibp2Key5PlusButtonOf(NewMonitorUI ui) {
        return ui.ibp2SysLowerPlusButton;
    }

    public static Button ibp2Key5MinusButtonOf(NewMonitorUI ui) {
        return ui.ibp2SysLowerMinusButton;
    }

    public static TextView ibp2Key6TextOf(NewMonitorUI ui) {
        return ui.ibp2DiaUpperText;
    }

    public static Button ibp2Key6PlusButtonOf(NewMonitorUI ui) {
        return ui.ibp2DiaUpperPlusButton;
    }

    public static Button ibp2Key6MinusButtonOf(NewMonitorUI ui) {
        return ui.ibp2DiaUpperMinusButton;
    }

    public static TextView ibp2Key7TextOf(NewMonitorUI ui) {
        return ui.ibp2DiaLowerText;
    }

    public static Button ibp2Key7PlusButtonOf(NewMonitorUI ui) {
        return ui.ibp2DiaLowerPlusButton;
    }

    public static Button ibp2Key7MinusButtonOf(NewMonitorUI ui) {
        return ui.ibp2DiaLowerMinusButton;
    }

    /**
     * co2_key3/4 are the EtCO2 limits, 5/6 the iCO2 limits and 7/8 the RESP limits (SAVED_LIMITS 12
     * to 17).
     */
    public static TextView co2Key3TextOf(NewMonitorUI ui) {
        return ui.etco2UpperText;
    }

    public static Button co2Key3PlusButtonOf(NewMonitorUI ui) {
        return ui.etco2UpperPlusButton;
    }

    public static Button co2Key3MinusButtonOf(NewMonitorUI ui) {
        return ui.etco2UpperMinusButton;
    }

    public static TextView co2Key4TextOf(NewMonitorUI ui) {
        return ui.etco2LowerText;
    }

    public static Button co2Key4PlusButtonOf(NewMonitorUI ui) {
        return ui.etco2LowerPlusButton;
    }

    public static Button co2Key4MinusButtonOf(NewMonitorUI ui) {
        return ui.etco2LowerMinusButton;
    }

    public static TextView co2Key5TextOf(NewMonitorUI ui) {
        return ui.ico2UpperText;
    }

    public static Button co2Key5PlusButtonOf(NewMonitorUI ui) {
        return ui.ico2UpperPlusButton;
    }

    public static Button co2Key5MinusButtonOf(NewMonitorUI ui) {
        return ui.ico2UpperMinusButton;
    }

    public static TextView co2Key6TextOf(NewMonitorUI ui) {
        return ui.ico2LowerText;
    }

    public static Button co2Key6PlusButtonOf(NewMonitorUI ui) {
        return ui.ico2LowerPlusButton;
    }

    public static Button co2Key6MinusButtonOf(NewMonitorUI ui) {
        return ui.ico2LowerMinusButton;
    }

    public static TextView co2Key7TextOf(NewMonitorUI ui) {
        return ui.co2RespUpperText;
    }

    public static Button co2Key7PlusButtonOf(NewMonitorUI ui) {
        return ui.co2RespUpperPlusButton;
    }

    public static Button co2Key7MinusButtonOf(NewMonitorUI ui) {
        return ui.co2RespUpperMinusButton;
    }

    public static TextView co2Key8TextOf(NewMonitorUI ui) {
        return ui.co2RespLowerText;
    }

    public static Button co2Key8PlusButtonOf(NewMonitorUI ui) {
        return ui.co2RespLowerPlusButton;
    }

    public static Button co2Key8MinusButtonOf(NewMonitorUI ui) {
        return ui.co2RespLowerMinusButton;
    }

    public static Spinner apneaSpinnerOf(NewMonitorUI ui) {
        return ui.apneaSpinner;
    }

    public static TextView respKey7TextOf(NewMonitorUI ui) {
        return ui.respUpperText;
    }

    public static Button respKey7PlusButtonOf(NewMonitorUI ui) {
        return ui.respUpperPlusButton;
    }

    public static Button respKey7MinusButtonOf(NewMonitorUI ui) {
        return ui.respUpperMinusButton;
    }

    public static TextView respKey8TextOf(NewMonitorUI ui) {
        return ui.respLowerText;
    }

    public static Button respKey8PlusButtonOf(NewMonitorUI ui) {
        return ui.respLowerPlusButton;
    }

    public static Button respKey8MinusButtonOf(NewMonitorUI ui) {
        return ui.respLowerMinusButton;
    }

    /**
     * Spinners the shared settings listener tells apart. Where a dialog shows a setting as a step
     * text rather than a spinner, the getter returns that text view, so the listener branch for it
     * stays idle.
     */
    public static Spinner getNibpSetting2Spinner(NewMonitorUI ui) {
        return ui.connectSpinner;
    }

    public static Spinner getSpo2Setting4Spinner(NewMonitorUI ui) {
        return ui.gainSpinner;
    }

    public static Spinner getEcgSetting0Spinner(NewMonitorUI ui) {
        return ui.ecgFilterSpinner;
    }

    public static Spinner getEcgSetting4Spinner(NewMonitorUI ui) {
        return ui.hrSourceSpinner;
    }

    public static Spinner getEcgSetting14Spinner(NewMonitorUI ui) {
        return ui.ecgRhythmSpinner;
    }

    public static Spinner getEcgLeadTypeSpinner(NewMonitorUI ui) {
        return ui.ecgLeadsSpinner;
    }

    public static Spinner getEcgLead3Spinner(NewMonitorUI ui) {
        return ui.ecg3LeadSpinner;
    }

    public static View getEcgLead5Spinner(NewMonitorUI ui) {
        return ui.ecgRhythmLayout;
    }

    public static Spinner getIbp1Setting0Spinner(NewMonitorUI ui) {
        return ui.ibp1CalSpinner;
    }

    public static Spinner getIbp1Setting1Spinner(NewMonitorUI ui) {
        return ui.ibp1LabelSpinner;
    }

    public static Spinner getIbp2Setting0Spinner(NewMonitorUI ui) {
        return ui.ibp2CalSpinner;
    }

    public static Spinner getIbp2Setting1Spinner(NewMonitorUI ui) {
        return ui.ibp2LabelSpinner;
    }

    public static Spinner getCo2Setting1Spinner(NewMonitorUI ui) {
        return ui.apneaSpinner;
    }

    public static View getNibpSetting4Spinner(NewMonitorUI ui) {
        return ui.nibpMapUpperText;
    }

    public static View getNibpSetting5Spinner(NewMonitorUI ui) {
        return ui.nibpMapLowerText;
    }

    public static View getNibpSetting6Spinner(NewMonitorUI ui) {
        return ui.nibpSysUpperText;
    }

    public static View getNibpSetting7Spinner(NewMonitorUI ui) {
        return ui.nibpSysLowerText;
    }

    public static View getNibpSetting8Spinner(NewMonitorUI ui) {
        return ui.nibpDiaUpperText;
    }

    public static View getNibpSetting9Spinner(NewMonitorUI ui) {
        return ui.nibpDiaLowerText;
    }

    public static View getSpo2Setting2Spinner(NewMonitorUI ui) {
        return ui.iconValueText;
    }

    public static View getSpo2Setting3Spinner(NewMonitorUI ui) {
        return ui.ibp2ValueText;
    }

    public static View getSpo2Setting5Spinner(NewMonitorUI ui) {
        return ui.ibpValueText;
    }

    public static View getEcgSetting2Spinner(NewMonitorUI ui) {
        return ui.ecgUpperText;
    }

    public static View getEcgSetting3Spinner(NewMonitorUI ui) {
        return ui.ecgLowerText;
    }

    public static View getIbp1Setting2Spinner(NewMonitorUI ui) {
        return ui.ibp1MapLowerText;
    }

    public static View getIbp1Setting3Spinner(NewMonitorUI ui) {
        return ui.ibp1MapUpperText;
    }

    public static View getIbp1Setting4Spinner(NewMonitorUI ui) {
        return ui.ibp1SysUpperText;
    }

    public static View getIbp1Setting5Spinner(NewMonitorUI ui) {
        return ui.ibp1SysLowerText;
    }

    public static View getIbp1Setting6Spinner(NewMonitorUI ui) {
        return ui.ibp1DiaUpperText;
    }

    public static View getIbp1Setting7Spinner(NewMonitorUI ui) {
        return ui.ibp1DiaLowerText;
    }

    public static View getIbp2Setting2Spinner(NewMonitorUI ui) {
        return ui.ibp2MapLowerText;
    }

    public static View getIbp2Setting3Spinner(NewMonitorUI ui) {
        return ui.ibp2MapUpperText;
    }

    public static View getIbp2Setting4Spinner(NewMonitorUI ui) {
        return ui.ibp2SysUpperText;
    }

    public static View getIbp2Setting5Spinner(NewMonitorUI ui) {
        return ui.ibp2SysLowerText;
    }

    public static View getIbp2Setting6Spinner(NewMonitorUI ui) {
        return ui.ibp2DiaUpperText;
    }

    public static View getIbp2Setting7Spinner(NewMonitorUI ui) {
        return ui.ibp2DiaLowerText;
    }

    public static View getCo2Setting3Spinner(NewMonitorUI ui) {
        return ui.etco2UpperText;
    }

    public static View getCo2Setting4Spinner(NewMonitorUI ui) {
        return ui.etco2LowerText;
    }

    public static View getCo2Setting5Spinner(NewMonitorUI ui) {
        return ui.ico2UpperText;
    }

    public static View getCo2Setting6Spinner(NewMonitorUI ui) {
        return ui.ico2LowerText;
    }

    public static View getCo2Setting7Spinner(NewMonitorUI ui) {
        return ui.co2RespUpperText;
    }

    public static View getCo2Setting8Spinner(NewMonitorUI ui) {
        return ui.co2RespLowerText;
    }

    /**
     * The TEMP dialog creates tempFirstSets to tempSixthSets; the unit listener fills them as T1
     * upper, T1 lower, T2 upper, T2 lower, T1 cal and T2 cal.
     */
    public static ArrayList<ModelSets> getT1UpperList(NewMonitorUI ui) {
        return ui.tempFirstSets;
    }

    public static ArrayList<ModelSets> getT1LowerList(NewMonitorUI ui) {
        return ui.tempSecondSets;
    }

    public static ArrayList<ModelSets> getT2UpperList(NewMonitorUI ui) {
        return ui.tempThirdSets;
    }

    public static ArrayList<ModelSets> getT2LowerList(NewMonitorUI ui) {
        return ui.tempFourthSets;
    }

    public static ArrayList<ModelSets> getT1CalList(NewMonitorUI ui) {
        return ui.tempFifthSets;
    }

    public static ArrayList<ModelSets> getT2CalList(NewMonitorUI ui) {
        return ui.tempSixthSets;
    }

    public static TextView getT1UpperText(NewMonitorUI ui) {
        return ui.temp1UpperText;
    }

    public static Button getT1UpperPlusButton(NewMonitorUI ui) {
        return ui.temp1UpperPlusButton;
    }

    public static Button getT1UpperMinusButton(NewMonitorUI ui) {
        return ui.temp1UpperMinusButton;
    }

    public static View getT1UpperSpinner(NewMonitorUI ui) {
        return ui.temp1UpperText;
    }

    public static TextView getT1LowerText(NewMonitorUI ui) {
        return ui.temp1LowerText;
    }

    public static Button getT1LowerPlusButton(NewMonitorUI ui) {
        return ui.temp1LowerPlusButton;
    }

    public static Button getT1LowerMinusButton(NewMonitorUI ui) {
        return ui.temp1LowerMinusButton;
    }

    public static View getT1LowerSpinner(NewMonitorUI ui) {
        return ui.temp1LowerText;
    }

    public static TextView getT2UpperText(NewMonitorUI ui) {
        return ui.temp2UpperText;
    }

    public static Button getT2UpperPlusButton(NewMonitorUI ui) {
        return ui.temp2UpperPlusButton;
    }

    public static Button getT2UpperMinusButton(NewMonitorUI ui) {
        return ui.temp2UpperMinusButton;
    }

    public static View getT2UpperSpinner(NewMonitorUI ui) {
        return ui.temp2UpperText;
    }

    public static TextView getT2LowerText(NewMonitorUI ui) {
        return ui.temp2LowerText;
    }

    public static Button getT2LowerPlusButton(NewMonitorUI ui) {
        return ui.temp2LowerPlusButton;
    }

    public static Button getT2LowerMinusButton(NewMonitorUI ui) {
        return ui.temp2LowerMinusButton;
    }

    public static View getT2LowerSpinner(NewMonitorUI ui) {
        return ui.temp2LowerText;
    }

    public static TextView getT1CalText(NewMonitorUI ui) {
        return ui.temp1CalValueText;
    }

    public static Button getT1CalPlusButton(NewMonitorUI ui) {
        return ui.temp1CalPlusButton;
    }

    public static Button getT1CalMinusButton(NewMonitorUI ui) {
        return ui.temp1CalMinusButton;
    }

    public static View getT1CalSpinner(NewMonitorUI ui) {
        return ui.temp1CalValueText;
    }

    public static TextView getT2CalText(NewMonitorUI ui) {
        return ui.temp2CalValueText;
    }

    public static Button getT2CalPlusButton(NewMonitorUI ui) {
        return ui.temp2CalPlusButton;
    }

    public static Button getT2CalMinusButton(NewMonitorUI ui) {
        return ui.temp2CalMinusButton;
    }

    public static View getT2CalSpinner(NewMonitorUI ui) {
        return ui.temp2CalValueText;
    }

    public static TextView getT1CalLabel(NewMonitorUI ui) {
        return ui.temp1CalText;
    }

    public static TextView getT2CalLabel(NewMonitorUI ui) {
        return ui.temp2CalText;
    }

    public static TextView getTempOffsetLabel(NewMonitorUI ui) {
        return ui.tempOffsetText;
    }

    public static Bitmap getBitmap(NewMonitorUI ui) {
        return ui.bitmap;
    }

    public static Bitmap setBitmap(NewMonitorUI ui, Bitmap value) {
        ui.bitmap = value;
        return value;
    }

    public static int currentMagniIndex(NewMonitorUI ui) {
        return ui.magniIndex;
    }

    public static int setMagniIndex(NewMonitorUI ui, int value) {
        ui.magniIndex = value;
        return value;
    }

    public static int advanceMagniIndex(NewMonitorUI ui) {
        return ui.magniIndex++;
    }

    public static int currentStLevel(NewMonitorUI ui) {
        return ui.stLevelPosition;
    }

    public static int setStLevel(NewMonitorUI ui, int value) {
        ui.stLevelPosition = value;
        return value;
    }

    public static int advanceStLevel(NewMonitorUI ui) {
        return ui.stLevelPosition++;
    }

    /**
     * setLocation stores each fix in lastLocation, which updateCountryFromLocation reads.
     */
    public static Location getCurrentLocation(NewMonitorUI ui) {
        return ui.lastLocation;
    }

    public static FusedLocationProviderClient getFusedLocationClient(NewMonitorUI ui) {
        return ui.fusedLocationClient;
    }

    public static LocationRequest getLocationRequest(NewMonitorUI ui) {
        return ui.locationRequest;
    }

    public static LocationCallback getLocationCallback(NewMonitorUI ui) {
        return ui.locationCallback;
    }

    public static void retryLocation(NewMonitorUI ui) {
        ui.synchLocation(true);
    }

    public static void invokeUpdateCountry(NewMonitorUI ui) {
        ui.updateCountryFromLocation();
    }

    public static boolean setStreamingActive(NewMonitorUI ui, boolean value) {
        ui.isLiveMode = value;
        return value;
    }

    public static int getDataLostState(NewMonitorUI ui) {
        return ui.dataLostState;
    }

    public static int setDataLostState(NewMonitorUI ui, int value) {
        ui.dataLostState = value;
        return value;
    }

    public static int incrementDismissCount(NewMonitorUI ui) {
        return ui.dismissCount++;
    }

    public static boolean isServiceBound(NewMonitorUI ui) {
        return ui.isBound;
    }

    public static boolean setServiceBound(NewMonitorUI ui, boolean value) {
        ui.isBound = value;
        return value;
    }

    public static SocketSenderService setSocketService(SocketSenderService service) {
        socketService = service;
        return service;
    }

    public static int getTimerCount(NewMonitorUI ui) {
        return ui.timerTicks;
    }

    public static int setTimerCount(NewMonitorUI ui, int value) {
        ui.timerTicks = value;
        return value;
    }

    public static int incrementTimerCount(NewMonitorUI ui) {
        return ui.timerTicks++;
    }

    public static void showMessageNotice(NewMonitorUI ui) {
        // The drawing loop plays the message tone once and shows the advice icon while
        // AppVars.NEW_ADV_MSG is set.
        ui.hasNewMessage = true;
    }

    public static void refreshMessageList(NewMonitorUI ui) {
        ui.showInfoDialog();
    }

    public static void prepareAdvice(NewMonitorUI ui) {
        // The advice dialog is opened first; AdviceSendTask then fills its list for FOCUS_PARA.
        ui.showAdviceDialog();
    }

    public static void pushStatusText(NewMonitorUI ui, String title) {
        ui.showBlockedDialog(title);
    }

    public static void pushDisplayText(NewMonitorUI ui, String text) {
        ui.showNibpDialog(text);
    }

    public static void pushAlertText(NewMonitorUI ui, String title) {
        ui.showAlarmSoundDialog(title);
    }

    /**
     * Step helpers of the settings dialogs: the plus button moves the text to the next entry of
     * the list, the minus button to the previous one, and the button that reached the end is
     * greyed.
     */
    public static void updateStatusViews(NewMonitorUI ui, List<ModelSets> list, TextView text, Button plusButton, Button minusButton) {
        ui.showNextSet(list, text, plusButton, minusButton);
    }

    public static void refreshStatusViews(NewMonitorUI ui, List<ModelSets> list, TextView text, Button minusButton, Button plusButton) {
        ui.showPreviousSet(list, text, minusButton, plusButton);
    }

    public static void stepUp(NewMonitorUI ui, List<ModelSets> list, TextView text, Button plusButton, Button minusButton) {
        ui.showNextSet(list, text, plusButton, minusButton);
    }

    public static void stepDown(NewMonitorUI ui, List<ModelSets> list, TextView text, Button minusButton, Button plusButton) {
        ui.showPreviousSet(list, text, minusButton, plusButton);
    }

    public static void refreshButton(NewMonitorUI ui, Button button) {
        ui.disableButton(button);
    }

    public static int getBackgroundColor(NewMonitorUI ui) {
        return ui.backgroundColor;
    }

    public static int setBackColor(NewMonitorUI ui, int value) {
        ui.backgroundColor = value;
        return value;
    }

    public static int getStBColor(NewMonitorUI ui) {
        return ui.backgroundColor;
    }

    public static int setStBColor(NewMonitorUI ui, int value) {
        ui.backgroundColor = value;
        return value;
    }

    /**
     * onSizeChanged stores the surface size in viewWidth and viewHeight, which the layout tables and
     * the touch tests read.
     */
    public static int setHeightMax(NewMonitorUI ui, int value) {
        ui.viewHeight = value;
        return value;
    }

    public static int setWidthMax(NewMonitorUI ui, int value) {
        ui.viewWidth = value;
        return value;
    }

    public static int setWidth(NewMonitorUI ui, int value) {
        ui.width = value;
        return value;
    }

    public static int setHeight(NewMonitorUI ui, int value) {
        ui.height = value;
        return value;
    }

    public static int getTotalWidth(NewMonitorUI ui) {
        return ui.viewWidth;
    }

    public static int getTotalHeight(NewMonitorUI ui) {
        return ui.viewHeight;
    }

    public static int getWidthUnit(NewMonitorUI ui) {
        return ui.viewWidth;
    }

    public static int getHeightUnit(NewMonitorUI ui) {
        return ui.viewHeight;
    }

    public static int viewWidth(NewMonitorUI ui) {
        return ui.viewWidth;
    }

    public static int getScreenWidth(NewMonitorUI ui) {
        return ui.screenWidth;
    }

    public static float getDensity(NewMonitorUI ui) {
        return ui.density;
    }

    public static float getDensityScale(NewMonitorUI ui) {
        return ui.density;
    }

    public static float scale(NewMonitorUI ui) {
        return ui.density;
    }

    public static void updateSurfaceSize(NewMonitorUI ui) {
        ui.updateLayoutForScreen();
    }

    public static void applyUiChange(NewMonitorUI ui) {
        ui.updateLayoutForScreen();
    }

    /**
     * The parameter boxes in pixels, rebuilt on every size change.
     */
    public static RectF[] getRects(NewMonitorUI ui) {
        return ui.leftRects;
    }

    public static RectF[] getParaRects(NewMonitorUI ui) {
        return ui.leftRects;
    }

    public static RectF[] getScaleRects(NewMonitorUI ui) {
        return ui.rightRects;
    }

    /**
     * The "Tap here to reconnect" box CheckRecobroConnection draws while the connection is lost.
     */
    public static RectF getOverlayRect(NewMonitorUI ui) {
        return ui.highlightRect;
    }

    public static boolean isOverlayVisible(NewMonitorUI ui) {
        return ui.connectionError;
    }

    /**
     * Offsets of the status icons from the right edge of the top bar, in dp.
     */
    public static int[] getIconOffsets(NewMonitorUI ui) {
        return ui.gridLevels;
    }

    public static int[] statSpacings(NewMonitorUI ui) {
        return ui.gridLevels;
    }

    public static int[] getLineOffsets(NewMonitorUI ui) {
        return ui.lineOffsets;
    }

    public static int getCurrentMode(NewMonitorUI ui) {
        return ui.orientation;
    }

    public static int getTouchMode(NewMonitorUI ui) {
        return ui.orientation;
    }

    /**
     * height and width are half the surface height and the middle of the wave area (see
     * onSizeChanged).
     */
    public static int getTopBoundary(NewMonitorUI ui) {
        return ui.height;
    }

    public static int getBottomLimit(NewMonitorUI ui) {
        return ui.height;
    }

    public static int getMidPoint(NewMonitorUI ui) {
        return ui.width;
    }

    public static int getMidScreenW(NewMonitorUI ui) {
        return ui.width;
    }

    public static int getHeartVolume(NewMonitorUI ui) {
        AudioManager audioManager = (AudioManager) ui.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public static float setLatitude(NewMonitorUI ui, float value) {
        // The x of the last tap.
        ui.touchStartX = value;
        return value;
    }

    public static float setLongitude(NewMonitorUI ui, float value) {
        // The y of the last tap, read back through getTouchY.
        ui.touchY = (int) value;
        return value;
    }

    public static float getTouchX(NewMonitorUI ui) {
        return ui.touchStartX;
    }

    public static float getClickX(NewMonitorUI ui) {
        return ui.touchStartX;
    }

    public static int getClickY(NewMonitorUI ui) {
        return ui.touchY;
    }

    public static boolean isDrawingEnabled(NewMonitorUI ui) {
        return ui.isRunning;
    }

    public static boolean setWaveActive(NewMonitorUI ui, boolean value) {
        ui.isRunning = value;
        return value;
    }

    public static Thread getWaveThread(NewMonitorUI ui) {
        return ui.drawingThread;
    }

    public static Thread setWaveThread(NewMonitorUI ui, Thread value) {
        ui.drawingThread = value;
        return value;
    }

    public static GestureDetector getGestureDetector(NewMonitorUI ui) {
        return ui.gestureDetector;
    }

    public static long getCurrentTime(NewMonitorUI ui) {
        return ui.lastTimestamp;
    }

    public static long setCurrentTime(NewMonitorUI ui, long value) {
        ui.lastTimestamp = value;
        return value;
    }

    /**
     * Time since the last decoded packet; CheckRecobroConnection treats more than 2000 ms as a lost
     * connection.
     */
    public static long setElapsedTime(NewMonitorUI ui, long value) {
        ui.alarmStartTime = value;
        return value;
    }

    public static int getSyncState(NewMonitorUI ui) {
        return ui.syncState;
    }

    public static int setSyncState(NewMonitorUI ui, int value) {
        ui.syncState = value;
        return value;
    }

    public static int getPacketSize(NewMonitorUI ui) {
        return ui.packetSize;
    }

    public static int setPacketSize(NewMonitorUI ui, int value) {
        ui.packetSize = value;
        return value;
    }

    public static int[] getPacketBuffer(NewMonitorUI ui) {
        return ui.valueBuffer;
    }

    public static void onPacketRead(NewMonitorUI ui) {
        ui.drawWaves();
    }

    /**
     * mainBitmap (mainCanvas) holds the waves and the parameter tiles that cursors() draws, so the
     * tiles are filled there before each redraw; pBitmap (gridCanvas) the wave messages over them.
     */
    public static Bitmap getWaveLayer(NewMonitorUI ui) {
        return ui.mainBitmap;
    }

    public static Bitmap getParaLayer(NewMonitorUI ui) {
        return ui.pBitmap;
    }

    public static Canvas getParaCanvas(NewMonitorUI ui) {
        return ui.mainCanvas;
    }

    public static int getHeartState(NewMonitorUI ui) {
        return ui.alarmState;
    }

    public static Bitmap getHeartBitmap(NewMonitorUI ui) {
        return ui.heartBitmap2;
    }

    public static Bitmap getHeartBitmapAlt(NewMonitorUI ui) {
        return ui.alarmIconBitmap;
    }

    /**
     * Status icons onCreate scales from the drawables: live (cloud upload), socket closed (cloud
     * off), data lost, NIBP, alarm sound on and off, message info and new advice.
     */
    public static Bitmap getLiveIcon(NewMonitorUI ui) {
        return ui.rBitmap;
    }

    public static Bitmap getSocketClosedIcon(NewMonitorUI ui) {
        return ui.bitmap2;
    }

    public static Bitmap getDataLostIcon(NewMonitorUI ui) {
        return ui.tBitmap;
    }

    public static Bitmap getStatusIcon(NewMonitorUI ui) {
        return ui.nibpStartBitmap;
    }

    public static Bitmap getSoundOnIcon(NewMonitorUI ui) {
        return ui.alarmOnBitmap;
    }

    public static Bitmap getSoundOffIcon(NewMonitorUI ui) {
        return ui.alarmOffBitmap;
    }

    public static Bitmap getBatteryIcon(NewMonitorUI ui) {
        return ui.alertBitmap;
    }

    public static Bitmap getAdvMsgIcon(NewMonitorUI ui) {
        return ui.messageBitmap;
    }

    public static int getBatteryColorOn(NewMonitorUI ui) {
        return ui.batteryColorA;
    }

    public static int getBatteryColorOff(NewMonitorUI ui) {
        return ui.batteryColorB;
    }

    /**
     * Static paints the drawing loop uses by role: box fill, box border, heart, icons, the live,
     * data-lost and socket-closed icons, and the tinted icon paint.
     */
    public static Paint getFillPaint() {
        return blackPaint;
    }

    public static Paint getStrokePaint() {
        return greyStrokePaint;
    }

    public static Paint getHeartPaint() {
        return greenFillPaint;
    }

    public static Paint getIconPaint() {
        return greenStrokePaint;
    }

    public static Paint getLivePaint() {
        return greenOutlinePaint;
    }

    public static Paint getLiveIcon() {
        return greenOutlinePaint;
    }

    public static Paint getDataLostPaint() {
        return spo2Paint;
    }

    public static Paint getSignalIcon() {
        return spo2Paint;
    }

    public static Paint getSocketClosedPaint() {
        return alarmPaint2;
    }

    public static Paint getFilterPaint() {
        return coPaint;
    }

    public static boolean isBDrawing(NewMonitorUI ui) {
        return ui.bDrawing;
    }

    public static boolean setBDrawing(NewMonitorUI ui, boolean value) {
        ui.bDrawing = value;
        return value;
    }

    public static boolean setStDrawing(NewMonitorUI ui, boolean value) {
        ui.stDrawing = value;
        return value;
    }

    public static Canvas getStCanvas(NewMonitorUI ui) {
        return ui.canvas;
    }

    public static Bitmap getStBwaveBitmap(NewMonitorUI ui) {
        return ui.bitmap;
    }

    public static GestureDetector getDetector(NewMonitorUI ui) {
        return ui.ecgGestureDetector;
    }

    public static GestureDetector setDetector(NewMonitorUI ui, GestureDetector value) {
        ui.ecgGestureDetector = value;
        return value;
    }
    /**
     * Fields the helpers above and the settings dialogs use that no piece declared: the views the
     * settings dialogs bind, the constructor's layout defaults, and the decoder and status state
     * the drawing loop keeps.
     */
    public static final int REQUEST_CHECK_SETTINGS = 0x1;
    public static SocketSenderService socketService;
    public ArrayList<ModelSets> upperLimitSets, lowerLimitSets, responseTimeSets, patientTypeSets;
    public int prefValue;
    public int tempUnitIndex;
    public int tempCalPosition;
    public Button spo2LowerMinusButton, responseTimeMinusButton, responseTimePlusButton, trendPdfButton;
    public Button nibpMapLowerMinusButton, nibpMapLowerPlusButton, nibpMapUpperMinusButton, nibpMapUpperPlusButton;
    public Button ibp1CalZeroButton, ibp2CalZeroButton;
    public Button etco2LowerMinusButton, etco2LowerPlusButton, etco2UpperMinusButton, etco2UpperPlusButton;
    public Button ico2LowerMinusButton, ico2LowerPlusButton, ico2UpperMinusButton, ico2UpperPlusButton;
    public Button co2RespLowerMinusButton, co2RespLowerPlusButton, co2RespUpperMinusButton, co2RespUpperPlusButton;
    public Button respUpperMinusButton, respUpperPlusButton, advancedVerifyButton;
    public Switch spo2AlarmSwitch;
    public Switch ecgModuleSwitch, ecgAlarmSwitch, ecgNotchSwitch, ecgPacemakerSwitch, ecgBcSwitch, ecgTcSwitch,
            ecgIbSwitch, ecgSbSwitch, ecgAsystoleSwitch;
    public Switch ibpModuleSwitch, ibpFilterSwitch, ibpAlarmSwitch;
    public int lastSelection1, lastSelection2, lastSelection3;
    public boolean rectsInitialized;
    public int[] layoutData;
    public int layoutIndex, layoutColumns;
    public ArrayList<PointF> pointList;
    public int[] gridLevels;
    public int selectedRow, selectedColumn;
    public boolean uiChangePending, uiChangeApplied;
    public int uiChangeCount, uiState;
    public int timerTicks;
    public int syncState;
    public int packetSize;
    public int dataLostState;
    public int dismissCount;
    public volatile boolean bDrawing;
    public volatile boolean stDrawing;

    public static void afterParaDraw(NewMonitorUI ui) {
        ui.flashBattery();
    }

    /**
     * Runs once a second from the drawing loop: advances the recording-on clock (seconds,
     * minutes, hours, days) that the home-care branch saves through setLocalTime.
     */
    public void onSecondTick() {
        if (++AppVars.PerSec >= 60) {
            AppVars.PerSec = 0;
            if (++AppVars.RecOnMin >= 60) {
                AppVars.RecOnMin = 0;
                if (++AppVars.RecOnHr >= 24) {
                    AppVars.RecOnHr = 0;
                    AppVars.RecOnDay++;
                }
            }
        }
    }

    /**
     * Called from the drawing loop when the live button has just been pressed, which CmsStartTask
     * does only once the pack was found valid: the uploader is asked to connect (it ignores this
     * while connected or connecting; updateServiceStatus here would toggle the new link off).
     */
    public void startLive() {
        sendBroadcast(new Intent("bcr_connect_socket"));
    }

    public static float[] waveSteps;
    public long alarmStartTime;
    public TextView daysPendingText;
    public int height;
    public int width;
    public TextView ecgValueSpinnerB;
    public TextView respStatusText;
    public ArrayList<ModelSets> modelSetList;
    public TextView pjpValueText;
    public TextView muteStatusText;
    public TextView ibpLabelView;
    public Button cancelButton3;
    public CheckBox alarmCheckBox;
    public int orientation;
    public Spinner ecgSpinnerA;
    public TextView leftLabelText;
    public int ecgLeadMode;
    public boolean connectionError;
    public Context mContext;
    public Dialog statusDialog;
    public Spinner ecgSpinnerB;
    public TextView rightLabelText;
    public ArrayList<ModelSets> modelSetItems;
    public Dialog ibp1DialogG;
    public final int[] paraGroupIndex = {0, 4, 6, 10, 14, 18, 25, 30, 32, 34, 36};
    public int modeIndex;
    public int lengthIndex;
    public int sequenceIndex;
    public int drawState;
    public String nibpAutoTime2;
    public String nibpCuffType2;

    public void CheckRecobroConnection() {
        // The whole connection-lost path runs only past the 2000 threshold while monitoring; any
        // other call just clears connectionError.
        if (alarmStartTime > 2000 && AppVars.IS_MONITORING) {
            Log.e(logTag, "CheckRecobroConnectionOn");
            AppVars.CheckRecobroConnectionOn = true;
            AppVars.EnDrawPara = 1;
            // Placeholder readings replace the live ones; the 39 entries are positional, so labels
            // and dashes must stay in this order and count, with the NIBP auto time and cuff type
            // at 33 and 34.
            paraCentre = new String[]{"SPO2 %", "PERF", "---%", "---", "HR", "---", "NIBP", "---", "--- / ---", "",
                    "IBP1", "---", "---", "--- / ---", "IBP2", "---", "---", "--- / ---", "CO2", "Et", "---", "RRc",
                    "---", "i", "---", "TEMP", "T1", "---", "T2", "---", "RESP", "---", "--:--", nibpAutoTime2,
                    nibpCuffType2, "CO", "---", "BIS", "---"};

            WaveError = AppCons.DEFAULT_WAVE_ERROR;

            AppVars.PreIsEtco2ModAttached = false;
            // If an NIBP measurement was in progress, slot 3 of responseBuf is rewritten before
            // the flag is cleared, so this happens at most once per measurement.
            if (AppVars.isNibpProcessing) {
                responseBuf[3][0] = (byte) 0x55;
                responseBuf[3][1] = (byte) 0xAA;
                // The byte cast wraps the sequence, so a nibpSequence of 255 is written as 0.
                responseBuf[3][2] = (byte) (PResolver.modeSecond + 1);
                responseBuf[3][3] = (byte) 0x03;
                // Only the low two bits of NIBP_SETTINGS[2] are kept; nibpFlags is OR'd on top, so
                // its bits can only be added, never cleared.
                responseBuf[3][4 + PResolver.modeNone] = (byte) (AppVars.NIBP_SETTINGS[2] & 0x03);
                responseBuf[3][4 + PResolver.modeNone] |= PResolver.bitFlag32;

                AppVars.isNibpProcessing = false;

            }

            String strErrorMsg1 = "";
            String strErrorMsg2 = "";

            // Only login type S tracks the Bluetooth link; every other type falls through to the
            // server checks and always gets the reconnect prompt.
            if (AppVars.loginType.equalsIgnoreCase("S")) {
                etco2Paint.setColor(backgroundColor);
                if (!AppVars.reconnectingBlueTooth) {

                    Log.e(logTag, "ThreadStartForReconnect--> NewMonitorUI-->" + AppVars.reconnectingBlueTooth);
                    notifyBluetoothConnecting();
                }
                if (AppVars.blErrorNewMon) {
                    setError(AppVars.BLUETOOTH_ERROR_SHOW);


                    strErrorMsg1 = "Tap here to reconnect";
                    strErrorMsg2 = "to recobro";

                } else {
                    // The please-wait state leaves both prompt lines empty, so the text widths
                    // measured below come out as 0.
                    if (AppCons.newDevicePaired) {
                        setError(AppVars.SERVER_PLEASE_WAIT);
                        etco2Paint.setColor(backgroundColor);
                        etco2Paint.setColorFilter(alertColorFilter);
                        strErrorMsg1 = "";
                        strErrorMsg2 = "";
                    } else {
                        setError(AppVars.CONNECTION_SERVER_ERROR);


                        strErrorMsg1 = "Tap here to reconnect";
                        strErrorMsg2 = "to recobro";
                    }
                }


            } else {
                if (AppVars.loginType.equalsIgnoreCase("M")) {
                    if (!CheckNetwork.isNetwork(mContext)) {
                        setError(AppVars.SERVER_ERROR);
                    } else {
                        if (AppVars.isConnectedPing | AppVars.isCheckStop) {
                            if (AppVars.isCheckStop) {
                                setError(AppVars.SERVER_STOP_STREAMING);
                            } else {
                                setError(AppVars.CONNECTION_SERVER_ERROR);
                            }
                        } else {
                            setError(AppVars.SERVER_CONNECTION_ERROR_VIEWER);
                        }
                    }
                }
                strErrorMsg1 = "Tap here to reconnect";
                strErrorMsg2 = "to recobro";
            }
            connectionError = true;
            PResolver.demoLabel = "";
            // Error text is drawn at twice the base text size with both paints.
            float errorFontSize = textSize * 2;
            alarmBorderPaint.setTextSize(errorFontSize);
            etco2Paint.setTextSize(errorFontSize);

            int errorTextWidth = (int) alarmBorderPaint.measureText(AppVars.strError);
            int textWidth1 = (int) etco2Paint.measureText(strErrorMsg1);
            int textWidth2 = (int) etco2Paint.measureText(strErrorMsg2);

            Rect r = new Rect();
            // The height of the first prompt line also sets the gap before the second line and the
            // height of the highlight box.
            etco2Paint.getTextBounds(strErrorMsg1, 0, strErrorMsg1.length(), r);
            int textHeight = r.height();
            etco2Paint.setColor(ecgLeadMode);

            AppVars.checkBlueToothData = 0;
            // The counter ends at -1, not 0.
            AppVars.checkBlueToothData--;
            Log.e(logTag, "ThreadStarted---> NewMonitorUi" + AppVars.checkBlueToothData);


            // Text is centred on the wave area, whose width is width * waveSteps[0]. With width
            // 1000, waveSteps[0] 0.8 and textWidth1 200, the centre is 400 and the box spans 280
            // to 520, 20 px past each side of the text.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (AppVars.STREAM_FLAG == 1 && !isBluetoothConnecting) {
                    AppVars.isCheckLostMethodRun = true;
                    highlightRect = new RectF((width * waveSteps[0] / 2.0f - textWidth1 / 2) - 20f,
                            (height * 0.53f), (width * waveSteps[0]) - (width * waveSteps[0] / 2.0f - textWidth1 / 2) + 20f,
                            (height * 0.60f) + textHeight);
                    gridCanvas.drawText(strErrorMsg1, width * waveSteps[0] / 2.0f - textWidth1 / 2, height * 0.58f, etco2Paint);
                    gridCanvas.drawText(strErrorMsg2, width * waveSteps[0] / 2.0f - textWidth2 / 2, height * 0.58f + textHeight, etco2Paint);
                }
                gridCanvas.drawText(AppVars.strError, width * waveSteps[0] / 2.0f - errorTextWidth / 2, height * 0.75f, alarmBorderPaint);

                // In portrait the bar covers the lower half of the wave area; in landscape it
                // starts at 10% of the height.
                mainCanvas.drawRect(0, height / 2, width * waveSteps[0], height, barPaint);
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

                if (AppVars.STREAM_FLAG == 1 && !isBluetoothConnecting) {
                    AppVars.isCheckLostMethodRun = true;
                    highlightRect = new RectF((width * waveSteps[0] / 2.0f - textWidth1 / 2) - 20f,
                            (height * 0.32f), (width * waveSteps[0]) - (width * waveSteps[0] / 2.0f - textWidth1 / 2) + 20f,
                            (height * 0.39f) + textHeight);
                    gridCanvas.drawText(strErrorMsg1, width * waveSteps[0] / 2.0f - textWidth1 / 2, height * 0.38f, etco2Paint);
                    gridCanvas.drawText(strErrorMsg2, width * waveSteps[0] / 2.0f - textWidth2 / 2, height * 0.38f + textHeight, etco2Paint);
                }
                mainCanvas.drawRect(0, height * 10 / 100, width * waveSteps[0], height, barPaint);
                gridCanvas.drawText(AppVars.strError, width * waveSteps[0] / 2.0f - errorTextWidth / 2, height * 0.6f, alarmBorderPaint);

            }

            AppVars.isDataAval = false;
            Log.e(logTag, "isDataAval-->" + AppVars.isDataAval);

            // Same condition as the branches above, so highlightRect is the one built earlier in
            // this call.
            if (AppVars.STREAM_FLAG == 1 && !isBluetoothConnecting) {
                etco2Paint.setColor(boxColor);
                AppVars.isCheckLostMethodRun = true;
                mainCanvas.drawRect(highlightRect, etco2Paint);
            }

            // All active alarms are cleared while the connection is down.
            for (int i1 = 0; i1 < CURRENT_ALARMS.length; i1++)
                CURRENT_ALARMS[i1] = 0;

            if (taskFlash != null) {
                taskFlash.cancel();
            }
            // A flashing battery warning is stopped and its message and power state are reset;
            // taskFlash is only cancelled, not nulled.
            if (isFlashingBat) {
                AppVars.BATTERY_MSG = "";
                AppVars.RECOBRO_POWER_STAT = 0;
                taskFlashBat.cancel();
                isFlashingBat = false;
                taskFlashBat = null;
            }
        } else {
            connectionError = false;
        }
    }

    /**
     * Draws the ST view: a dotted grid, three ST lead values, the averaged ECG complex and the iso
     * and post-J markers, centred on the middle of the ST area.
     */
    public void DrawStecgWave() {
        final int o_x = AppVars.widthStMax / 2;
        final int o_y = AppVars.heightStMax / 2;
        final int delta = 40;

        greyFilteredPaint.setStrokeWidth(4f);

        fillPaint.setColorFilter(chargingFilter);

        Log.e(logTag, "Orientation-->" + orientation);
        xoffMultiValueSettings();

        // Both marker lines span the middle two thirds of the area: with heightStMax 300 they run
        // from y 50 to 250.
        AppVars.lineYStEcg = o_y - AppVars.heightStMax / 3;
        AppVars.lineHtEcg = o_y + AppVars.heightStMax / 3;

        AppVars.lineScondStY = o_y - AppVars.heightStMax / 3;
        AppVars.lineScondHt = o_y + AppVars.heightStMax / 3;


        if (alarmDialog.isShowing()) {
            respStatusText.setText(stEcgList.get(sessionManager.getStLevelValue()).getStEcgLadName() + " ");
            Log.e(logTag, "ArrayListSize-->" + ecgModelItems.size() + " getMagnifValue-->" + sessionManager.getMagnifValue());

            ecgValueSpinnerB.setText(ecgModelItems.get(sessionManager.getMagnifValue()).getMagniTudeVal() + " ");
        }


        // Vertical scale from the selected magnification. With a factor of 1 and heightStMax 320,
        // this is 320 * 0.08196721 / 160 ≈ 0.164, so yInc ≈ 6.56.
        float ecgScalingFactor = (ecgScaleFactors[sessionManager.getMagnifValue()]) *
                AppVars.heightStMax * 0.08196721f / 160f;


        float yInc = ecgScalingFactor * delta;


        if (canvas != null) {

            // dotted grid rows, mirrored above and below the baseline
            float yPos = 0;
            // Rows are drawn outward from the baseline. The loop relies on a positive row step; a
            // zero step never moves yPos.
            for (int y0 = 0; y0 < AppVars.heightStMax; y0 = (int) yPos) {

                float xPos = 0;
                for (int x0 = 0; x0 < AppVars.widthStMax; x0 = (int) xPos) {

                    if (y0 == 0) {

                        // Each dot is 1 px long and dots are 40 px apart. x0 is bumped inside the
                        // call, and the outer loop resets it from xPos.
                        canvas.drawLine(x0, o_y + y0, (x0 += 1), o_y + y0, greyFilteredPaint);

                    } else {

                        canvas.drawLine(x0, o_y + y0, (x0 += 1), o_y + y0, greyFilteredPaint);
                        // x0 has already moved by one here, hence x0 - 1 for the mirrored dot
                        // below the baseline.
                        canvas.drawLine((x0 - 1), o_y - y0, x0, o_y - y0, greyFilteredPaint);


                    }
                    xPos += delta;
                }

                // Portrait rows are spaced twice as far apart as landscape rows.
                yPos += (orientation == Configuration.ORIENTATION_PORTRAIT ?
                        AppVars.xoffsetmulplyValue * 2 :
                        AppVars.xoffsetmulplyValue) * yInc;

            }


            // paint2 is the same object as greyFilteredPaint, so the dash effect stays on that
            // paint for every later use, including the next grid.
            Paint paint2 = greyFilteredPaint;
            paint2.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));


            exitPaint.setTextSize(density * 12);


            // With limits on, a lead outside its bounds is drawn in ecgLeadMode and one inside in
            // alarmColor. The comparisons are strict, so a value equal to a limit counts as
            // inside. Rows sit at y 60, 120 and 180.
            if (sessionManager.getLimitsStatus()) {
                if ((AppVars.ST_Level[sessionManager.getSt1LeadPos()] > sessionManager.getStUpperLimit()) || (AppVars.ST_Level[sessionManager.getSt1LeadPos()] < sessionManager.getStLowerLimit())) {
                    exitPaint.setColor(ecgLeadMode);
                    canvas.drawText(sessionManager.getSt1Lead(), 20, 60, exitPaint);
                    canvas.drawText(String.valueOf(AppVars.ST_Level[sessionManager.getSt1LeadPos()]), 100, 60, exitPaint);

                } else {
                    exitPaint.setColor(alarmColor);
                    canvas.drawText(sessionManager.getSt1Lead(), 20, 60, exitPaint);
                    canvas.drawText(String.valueOf(AppVars.ST_Level[sessionManager.getSt1LeadPos()]), 100, 60, exitPaint);

                }
                if ((AppVars.ST_Level[sessionManager.getSt2LeadPos()] > sessionManager.getStUpperLimit()) || (AppVars.ST_Level[sessionManager.getSt2LeadPos()] < sessionManager.getStLowerLimit())) {
                    exitPaint.setColor(ecgLeadMode);
                    canvas.drawText(sessionManager.getSt2Lead(), 20, 120, exitPaint);
                    canvas.drawText(String.valueOf(AppVars.ST_Level[sessionManager.getSt2LeadPos()]), 100, 120, exitPaint);

                } else {
                    exitPaint.setColor(alarmColor);
                    canvas.drawText(sessionManager.getSt2Lead(), 20, 120, exitPaint);
                    canvas.drawText(String.valueOf(AppVars.ST_Level[sessionManager.getSt2LeadPos()]), 100, 120, exitPaint);

                }
                if ((AppVars.ST_Level[sessionManager.getSt3LeadPos()] > sessionManager.getStUpperLimit()) || (AppVars.ST_Level[sessionManager.getSt3LeadPos()] < sessionManager.getStLowerLimit())) {
                    exitPaint.setColor(ecgLeadMode);
                    canvas.drawText(sessionManager.getSt3Lead(), 20, 180, exitPaint);
                    canvas.drawText(String.valueOf(AppVars.ST_Level[sessionManager.getSt3LeadPos()]), 100, 180, exitPaint);

                } else {
                    exitPaint.setColor(alarmColor);
                    canvas.drawText(sessionManager.getSt3Lead(), 20, 180, exitPaint);
                    canvas.drawText(String.valueOf(AppVars.ST_Level[sessionManager.getSt3LeadPos()]), 100, 180, exitPaint);


                }


            } else {


                exitPaint.setColor(alarmColor);
                canvas.drawText(sessionManager.getSt1Lead(), 20, 60, exitPaint);
                canvas.drawText(String.valueOf(AppVars.ST_Level[sessionManager.getSt1LeadPos()]), 100, 60, exitPaint);


                canvas.drawText(sessionManager.getSt2Lead(), 20, 120, exitPaint);
                canvas.drawText(String.valueOf(AppVars.ST_Level[sessionManager.getSt2LeadPos()]), 100, 120, exitPaint);

                canvas.drawText(sessionManager.getSt3Lead(), 20, 180, exitPaint);
                canvas.drawText(String.valueOf(AppVars.ST_Level[sessionManager.getSt3LeadPos()]), 100, 180, exitPaint);


            }


            Log.e(logTag, "AvgComp-->" + AppVars.AvgComp.length);

            // Starts at 3 so the first stroke begins at sample 2. Both ends share x, so each
            // stroke is vertical, from the previous sample's level to this one's.
            for (int i = 3; i < AppCons.AVG_COMP_SIZE; i++) {


                canvas.drawLine(AppVars.xoffsetmulplyValue * i + AppVars.xoffSet,
                        o_y + (AppVars.AvgComp[i - 1] * density * (ecgScalingFactor)),
                        (AppVars.xoffsetmulplyValue * i + AppVars.xoffSet),
                        o_y + (AppVars.AvgComp[i] * density * (ecgScalingFactor)),
                        fillPaint);
            }
            exitPaint.setTextSize(density * 11);
            // iso and post-J marker lines

            for (int is = 0; is < 2; is++) {

                // Any setting other than Auto, off or Manual draws no markers.
                if (!AppVars.ST_MONITOR_SETTINGS.equalsIgnoreCase("Auto")
                        && !AppVars.ST_MONITOR_SETTINGS.equalsIgnoreCase("off")) {

                    if (AppVars.ST_MONITOR_SETTINGS.equalsIgnoreCase("Manual")) {
                        // In Manual mode, values come from the dragged line positions: (x -
                        // xoffSet) * 5 / xoffsetmulplyValue. With x 250, xoffSet 50 and multiplier
                        // 4, that gives 250.
                        AppVars.isoStringValue = "iso: "
                                + (AppVars.lineXStEcg - AppVars.xoffSet) * 5 / AppVars.xoffsetmulplyValue + " ";
                        AppVars.pjpValue = "PostJP: "
                                + (AppVars.lineScondStX - AppVars.xoffSet) * 5 / AppVars.xoffsetmulplyValue + " ";
                        AppVars.isoManual = (AppVars.lineXStEcg - AppVars.xoffSet) / AppVars.xoffsetmulplyValue;
                        AppVars.postJmanual = (AppVars.lineScondStX - AppVars.xoffSet) / AppVars.xoffsetmulplyValue;

                        if (alarmDialog.isShowing()) {
                            isoText.setText("" + (AppVars.lineXStEcg - AppVars.xoffSet) * 5 / AppVars.xoffsetmulplyValue);
                            pjpValueText.setText("" + (AppVars.lineScondStX - AppVars.xoffSet) * 5 / AppVars.xoffsetmulplyValue);
                        }

                        canvas.drawText(AppVars.isoStringValue, AppVars.lineXStEcg - density * 35,
                                AppVars.lineYStEcg - 7, exitPaint);
                        canvas.drawLine(AppVars.lineXStEcg, AppVars.lineYStEcg, AppVars.lineXStEcg, AppVars.lineHtEcg,
                                paint);
                        canvas.drawText(AppVars.pjpValue, AppVars.lineScondStX - density * 5,
                                AppVars.lineScondStY - 7, exitPaint);
                        canvas.drawLine(AppVars.lineScondStX, AppVars.lineScondStY, AppVars.lineScondStX,
                                AppVars.lineScondHt, paint);
                    }

                } else {
                    AppCons.onScrollWorking = false;
                    // In Auto and off modes, the values are IsoPt and PostJ truncated to int, then
                    // times 5; AvgComp[0] and AvgComp[1] give the marker positions.
                    AppVars.isoStringValue = "iso: " + ((int) AppVars.IsoPt * 5);
                    AppVars.pjpValue = "PostJP: " + ((int) AppVars.PostJ * 5);


                    canvas.drawLine(AppVars.AvgComp[is] * AppVars.xoffsetmulplyValue + AppVars.xoffSet, AppVars.lineYStEcg,
                            AppVars.AvgComp[is] * AppVars.xoffsetmulplyValue + AppVars.xoffSet, AppVars.lineHtEcg, paint);

                    canvas.drawText(AppVars.isoStringValue, AppVars.AvgComp[0] * AppVars.xoffsetmulplyValue +
                                    (AppVars.xoffSet - density * 30),
                            AppVars.lineYStEcg - 7,
                            exitPaint);

                    canvas.drawText(AppVars.pjpValue, AppVars.AvgComp[1] * AppVars.xoffsetmulplyValue
                                    + (AppVars.xoffSet - density * 1),
                            AppVars.lineYStEcg - 7,
                            exitPaint);

                    // Storing the auto positions means a switch to Manual starts with the lines
                    // where Auto last drew them.
                    AppVars.lineXStEcg = AppVars.AvgComp[0] * AppVars.xoffsetmulplyValue + AppVars.xoffSet;
                    AppVars.lineScondStX = AppVars.AvgComp[1] * AppVars.xoffsetmulplyValue + AppVars.xoffSet;


                }

            }
        }
    }

    /**
     * Builds and shows the recharge dialog, which can be dismissed only when isHoursLeft is false.
     */
    public void RechargeDialog() {

        ibp1DialogG = new Dialog(mContext, R.style.custom_dialog);
        ibp1DialogG.setTitle("Recharge Now");
        ibp1DialogG.setContentView(R.layout.rechargepakage);

        if (AppVars.isHoursLeft) {

            ibp1DialogG.setCancelable(false);
        } else
            ibp1DialogG.setCancelable(true);


        muteStatusText = (TextView) ibp1DialogG.findViewById(R.id.txt_title1);
        ibpLabelView = (TextView) ibp1DialogG.findViewById(R.id.txt_title2);
        messageListView = (TextView) ibp1DialogG.findViewById(R.id.txt_time_detail);

        daysPendingText = (TextView) ibp1DialogG.findViewById(R.id.txt_days_pending);

        cancelButton3 = (Button) ibp1DialogG.findViewById(R.id.btn_cancel);

        daysPendingText.setText(AppVars.REMAINING_DAYS);


        cancelButton3.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // While hours are left, the cancel button only shows a reminder and keeps the
                // dialog open.
                if (AppVars.isHoursLeft) {

                    Toast.makeText(getContext(NewMonitorUI.this), "Kindly Recharge Your Account.", Toast.LENGTH_LONG).show();
                } else {
                    if (getRechargeDialog(NewMonitorUI.this).isShowing()) {

                        getRechargeDialog(NewMonitorUI.this).dismiss();

                    }
                }


            }
        });
        ibp1DialogG.show();
    }

    public static Paint greenFillPaint;
    public static Paint barPaint2;
    public Bitmap heartBitmap2;
    public int ibpLow;
    public TextView etStatusText;
    public TextView statusText;
    public String infoText;
    public Runnable runnable;
    public Dialog dialogTime;
    public Dialog alertDialog2;
    public BroadcastReceiver bluetoothReceiver;
    public ArrayList<ModelSets> sets10;
    public ArrayList<ModelSets> infoSets;
    public ArrayList<ModelSets> sets4;

    public void beforeSessionExpireDialog() {
        ibp2DialogA = new Dialog(context, android.R.style.Theme_Light);
        ibp2DialogA.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ibp2DialogA.setContentView(R.layout.before_session_expire);
        ibp2DialogA.setCancelable(false);
        ibp2DialogA.setTitle("Account Expire");
        etStatusText = (TextView) ibp2DialogA.findViewById(R.id.textView4);
        etStatusText.setText("Your subscription to the Acme Monitor Tele-ICU Service has expired.\nTo renew your subscription, please contact us at:\nPHONE NUMBER: 0123456789");
        ibp2DialogA.show();
    }

    public void callDismissNetwork() {
        Intent callDismissNetworkIntent = new Intent();
        callDismissNetworkIntent.setAction("dismiss_network_dialog");
        sendBroadcast(callDismissNetworkIntent);
        dismissNetworkFilter = new IntentFilter();
        dismissNetworkFilter.addAction("dismiss_network_dialog");
        registerReceiver(dismissNetworkReceiver, dismissNetworkFilter);
    }

    public void callDismissRecharge() {
        Intent callDismissRechargeIntent = new Intent();
        callDismissRechargeIntent.setAction("dismiss_recharge_diolog");
        sendBroadcast(callDismissRechargeIntent);
        dismissRechargeFilter = new IntentFilter();
        dismissRechargeFilter.addAction("dismiss_recharge_diolog");
        registerReceiver(dismissRechargeReceiver, dismissRechargeFilter);
    }

    public void callForCheckNetworkPing() {
        Intent checkNetworkPingIntent = new Intent();
        checkNetworkPingIntent.setAction("callforinternetcheck");
        sendBroadcast(checkNetworkPingIntent);
        co2IntentFilter = new IntentFilter();
        co2IntentFilter.addAction("callforinternetcheck");
        registerReceiver(bluetoothReceiver, co2IntentFilter);
    }

    public void callForDataLost() {
        Intent dataLostIntent = new Intent();
        dataLostIntent.setAction("packetlloseaware");
        dataLostIntent.putExtra(AppVars.SOCKET_PACKET_LOSE, true);
        sendBroadcast(dataLostIntent);
        co2IntentFilter = new IntentFilter();
        co2IntentFilter.addAction("packetlloseaware");
        registerReceiver(bluetoothReceiver, co2IntentFilter);
    }

    public void callForReconnectedSocket() {
        Log.e(logTag, "onWebsocket_  reachInReConnectedMethod  reconnect");
        Intent socketReconnectedIntent = new Intent();
        socketReconnectedIntent.setAction("reconnect_socket");
        context.sendBroadcast(socketReconnectedIntent);
        co2IntentFilter = new IntentFilter();
        co2IntentFilter.addAction("reconnect_socket");
        registerReceiver(bluetoothReceiver, co2IntentFilter);
    }

    public void callInterNetDialog() {
        connectivityFilter = new IntentFilter();
        connectivityFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(connectivityReceiver, connectivityFilter);
    }

    public void callRechargeDialog() {
        Intent rechargeIntent = new Intent();
        rechargeIntent.setAction("open_recharge_dialog");
        sendBroadcast(rechargeIntent);
        doaIntentFilter = new IntentFilter();
        doaIntentFilter.addAction("open_recharge_dialog");
        registerReceiver(rechargeReceiver, doaIntentFilter);
    }

    public void callReconnectedInternet() {
        Log.e(logTag, "onWebsocket_  reachInReConnectedMethod internet");
        Intent intentBcr = new Intent();
        intentBcr.setAction("bcr_socket_connected");
        intentBcr.putExtra("is_socket_connected", true);
        sendBroadcast(intentBcr);
        co2IntentFilter = new IntentFilter();
        co2IntentFilter.addAction("bcr_socket_connected");
        registerReceiver(bluetoothReceiver, co2IntentFilter);
    }

    public void callSessionExpire() {
        Intent sessionExpireIntent = new Intent();
        sessionExpireIntent.setAction("open_sessionexpire_dialog");
        sendBroadcast(sessionExpireIntent);
        sessionExpireFilter = new IntentFilter();
        sessionExpireFilter.addAction("open_sessionexpire_dialog");
        registerReceiver(sessionExpireReceiver, sessionExpireFilter);
    }

    public int comparePdfData(String[] sidCheckValue) {
        String sid2 = "";
        try {
            InputStream fin1 = new FileInputStream(new File(context.getFilesDir() + "/TrendDataBase/PtLogs/PtLogs.dat"));
            InputStreamReader mInputStreamReader1 = new InputStreamReader(fin1);
            byte[] reafBuf1 = new byte[fin1.available()];
            int DataAvlable = fin1.read(reafBuf1, 0, reafBuf1.length);
            int sLen = AppCons.PtLogStr.length;
            int tpt = reafBuf1.length / sLen;
            String pname = "", RegNo = "";
            Log.e(logTag, "DataAvlable-->" + DataAvlable + " reafBuf-->" + reafBuf1.length + " \n sLen->" + sLen + " tpt-->" + tpt);
            // Each record holds 8 zero-terminated fields of 100 bytes; field 0 is the sid
            for (int i = 0; i < tpt; i++) {
                sid2 = "";
                pname = "";
                RegNo = "";
                for (int k = 0; k < 8; k++) {
                    for (int j = 0; j < 100; j++) {
                        int raw = reafBuf1[i * sLen + (k * 100) + j];
                        char ch = (char) raw;
                        if (ch == '\u0000') {
                            break;
                        } else {
                            if (k == 0) {
                                sid2 += ch;
                            } else if (k == 2) {
                                pname += ch;
                            } else if (k == 5) {
                                RegNo += ch;
                            }
                        }
                    }
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.e(logTag, "sidCheckValue-->" + sidCheckValue[0] + " sid2-->" + sid2);
        if (sidCheckValue[0].contains(sid2))
            return 0;
        else
            return 1;
    }

    public void dataLostConnection() {
        alertDialog2 = new Dialog(context, R.style.custom_dialog);
        alertDialog2.setCancelable(true);
        alertDialog2.setTitle("ERR_INTERNET_DISCONNECTED");
        alertDialog2.setContentView(R.layout.connectionlostdilaog);
        TextView title = (TextView) alertDialog2.findViewById(R.id.txt_internet_heading_error);
        TextView resoCnslt = (TextView) alertDialog2.findViewById(R.id.txt_reson_message);
        TextView resosMsg = (TextView) alertDialog2.findViewById(R.id.txt_below_message);
        TextView resosChld = (TextView) alertDialog2.findViewById(R.id.txt_child);
        ImageView img1 = (ImageView) alertDialog2.findViewById(R.id.image_icon);
        Button okBtn = (Button) alertDialog2.findViewById(R.id.btn_ok);

        if (AppVars.isCloseWebSocketSender && !AppVars.dataLost) {
            alertDialog2.setTitle("Reconnect to server");
            title.setText("Reconnecting.....");
            resosMsg.setVisibility(View.GONE);
            resoCnslt.setText("Server sync lost");
            resosChld.setVisibility(View.GONE);
            img1.setImageResource(R.drawable.ic_cloud_off_white_24dp);
            img1.setColorFilter(alarmColorFilter);
        }
        else  {
            resosMsg.setVisibility(View.VISIBLE);
            resoCnslt.setVisibility(View.VISIBLE);
            resosChld.setVisibility(View.VISIBLE);
            alertDialog2.setTitle("ERR_INTERNET_DISCONNECTED");
            resosChld.setText("\u2022 We can\u2019t connect to the server.\n\u2022 Checking the network cables, modem and router\n\u2022 Reconnecting to Wi-Fi.");
        }

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getDataLostDialog(NewMonitorUI.this).isShowing()) {
                    getDataLostDialog(NewMonitorUI.this).dismiss();
                    incrementDismissCount(NewMonitorUI.this);
                }
            }
        });
        alertDialog2.show();
    }

    public void dialogRevoke() {

        if (timeDismissDilaog != null) {

            timeDismissDilaog.cancel();
        }
        timeDilaogRevoke.cancel();
        timeDilaogRevoke.purge();
        // A cancelled Timer cannot schedule again
        timeDilaogRevoke = new Timer();
        timeDismissDilaog = new TimerTask() {
            @Override
            public void run() {
                if (getRevokeDialog(NewMonitorUI.this).isShowing()) {
                    Log.e(getLogTag(), "Dialog dismiss");
                }
            }
        };
        timeDilaogRevoke.schedule(timeDismissDilaog, 0, 10000);
    }

    public String fetcgTrendDateFile() {
        String dateFile = AppCons.trendPath + "/date.dat";
        Log.e(logTag, "FileNameNewPateint--> dateFile--> " + dateFile);
        return dateFile;
    }

    public void fetchToServer() {


        RestClientRetrofit.getService().fetchToServer(AppVars.USER_UID, AppVars.FOCUS_PARA).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(getMonitorContext(NewMonitorUI.this), "Api Fail--", Toast.LENGTH_LONG).show();
            }
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {

                    String str= response.body().string();
                    Log.e(getLogTag(), " ResponseFetch-->" + str);
                    JSONArray array = new JSONArray(str);
                    JSONObject jsonObject = array.getJSONObject(0);
                    int status = jsonObject.getInt("status");
                    advMessages.clear();
                    if (status == 1) {
                        for (int j = 0; j < array.length(); j++) {
                            JSONObject object = array.getJSONObject(j);
                            ModelAdv object1 = new ModelAdv();
                            object1.setMsg(object.getString("adv_msg"));
                            object1.setMsgId(object.getString("msg_id"));
                            AppVars.SERVER_MSG = object.getString("msg");
                            advMessages.add(object1);
                            if (getAdvDialog(NewMonitorUI.this).isShowing()) {
                                getServerMsgView(NewMonitorUI.this).setText(AppVars.SERVER_MSG);
                                ListAdapterAdv listAdapterAdv = new ListAdapterAdv(NewMonitorUI.this, advMessages);
                                getAdvListView(NewMonitorUI.this).setAdapter(listAdapterAdv);
                            }
                        }
                    } else if (status == 0) {
                        AppVars.SERVER_MSG = jsonObject.getString("msg");
                        if (getAdvDialog(NewMonitorUI.this).isShowing()) {
                            getServerMsgView(NewMonitorUI.this).setText(AppVars.SERVER_MSG);
                        }
                    } else {
                        Toast.makeText(getMonitorContext(NewMonitorUI.this), "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public String fetchTrendFile() {
        String dataFile = AppCons.trendPath + "/td.dat";
        Log.e(logTag, "FileNameNewPateint--> dataFile--> " + dataFile);
        return dataFile;
    }

    public void fixedVolume(int fixedMusicVal) {
        AudioManager leftVolume;
        leftVolume = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        leftVolume.setStreamVolume(AudioManager.STREAM_MUSIC, fixedMusicVal, AudioManager.FLAG_SHOW_UI);
    }

    public void flashAlarm() {

        if (alarmPaint.getColor() == alarmColor) {
            alarmPaint.setColor(backgroundColor);
        } else if (alarmPaint.getColor() == backgroundColor) {
            alarmPaint.setColor(alarmColor);
            alarmBorderPaint.setColor(ecgLeadMode);
        }
    }

    public void flashBattery() {
        if (!isFlashingBat) {
            if (taskFlashBat == null) {
                taskFlashBat = new TimerTask() {
                    @Override
                    public void run() {
                        if (getBatteryPaint().getColor() == getBatteryColorOn(NewMonitorUI.this))
                            getBatteryPaint().setColor(getBatteryColorOff(NewMonitorUI.this));
                        else if (getBatteryPaint().getColor() == getBatteryColorOff(NewMonitorUI.this))
                            getBatteryPaint().setColor(getBatteryColorOn(NewMonitorUI.this));
                    }
                };
                timerBat.schedule(taskFlashBat, 0, 1000);
                isFlashingBat = true;
            }
        }
    }

    public void getScaleSettings() {
        ibpHigh = prefs2.getInt("shared_scale_ibp_ul", 150);
        ecgDeviceState = prefs2.getInt("shared_scale_ibp_Ll", 0);
        batteryLevel2 = prefs2.getInt("shared_scale_co2_ll", 0);
        co2High = prefs2.getInt("shared_scale_co2_ul", 40);
        checkedMagIndex = prefs2.getInt("shared_scale_ecg", 2);
    }

    public String getURLForResource(int resourceId) {

        return Uri.parse("android.resource://" + R.class.getPackage().getName()
                + "/" + resourceId).toString();
    }

    public int[] getWaveSettings() {
        String getInds = "";
        int WaveInd[] = new int[12];
        int retrievedWfInd[] = new int[12];
        getInds = prefs2.getString("shared_wave_prefs", "");

        if (getInds.length() > 0) {
            String[] ss = getInds.split(",");
            for (int s = 0; s < ss.length; s++)
                retrievedWfInd[s] =
                        Integer.parseInt(ss[s]);

            WaveInd = retrievedWfInd;
        } else
            WaveInd = WaveInd5L;

        return WaveInd;
    }

    public int[] getWaveSettings3L() {
        String getInds = "";
        int retrievedWfInd[] = new int[6];
        getInds = prefs2.getString("shared_wave_prefs_3l", "");

        Log.e("New mon 3L", getInds);
        if (getInds.length() > 0) {
            String[] ss = getInds.split(",");
            for (int s = 0; s < ss.length; s++)
                retrievedWfInd[s] =
                        Integer.parseInt(ss[s]);

            WaveInd3L = retrievedWfInd;
            WaveInd = WaveInd3L;
            saveSettings(1);
        }


        return WaveInd3L;
    }

    public void heartBeatDraw() {
        if (NewMonitorUI.isHeartBeat) {
            if (heartX > 0 && heartY > 0)
                mainCanvas.drawBitmap(heartBitmap2, heartX + density * 5, heartY - density * 5, barPaint2);
        } else {
            if (heartX > 0 && heartY > 0)
                mainCanvas.drawBitmap(heartBitmap2, heartX + density * 5, heartY - density * 5, greenFillPaint);
        }
    }

    public boolean isAlarmOn() {

        saveAlrmModesAll();
        boolean IsGlobalAlarm = AppVars.ALARM_SOUND == 1;
        Log.e(logTag, "IsGlobalAlarm-->" + IsGlobalAlarm);
        if (AppCons.alarmFlag1 > 0) {
            if (AppVars.ALARM_SOUND == 1) {
                if (((AppCons.alarmFlag1 & 1) > 0 && SAVED_ALARM_MODES[1] == 1)
                        || ((AppCons.alarmFlag1 & (1 << 3)) > 0 && SAVED_ALARM_MODES[8] == 1)
                        || ((AppCons.alarmFlag1 & 16) > 0 && SAVED_ALARM_MODES[9] == 1)
                        || ((AppCons.alarmFlag1 & 2) > 0 && SAVED_ALARM_MODES[0] == 1)
                        || ((AppCons.alarmFlag1 & 4) > 0 && SAVED_ALARM_MODES[7] == 1)
                        || ((AppCons.alarmFlag1 & 32) > 0 && SAVED_ALARM_MODES[5] == 1)
                        || ((AppCons.alarmFlag1 & 64) > 0 && SAVED_ALARM_MODES[6] == 1)) {
                    return true;
                } else {
                    return false;
                }
            } else
                return false;
        } else if (AppCons.alarmFlag2 > 0) {
            if (AppVars.ALARM_SOUND == 1) {
                if (((AppCons.alarmFlag2 & 1) > 0 || (AppCons.alarmFlag2 & 2) > 0 || (AppCons.alarmFlag2 & 4) > 0) && SAVED_ALARM_MODES[2] == 1
                        || ((AppCons.alarmFlag2 & 8) > 0 || (AppCons.alarmFlag2 & 16) > 0 || (AppCons.alarmFlag2 & 32) > 0) && SAVED_ALARM_MODES[3] == 1) {
                    return true;
                } else {
                    return false;
                }
            } else
                return false;
        } else if (AppCons.alarmFlag3 > 0) {
            if (AppVars.ALARM_SOUND == 1) {
                if ((AppVars.ALARM_SOUND == 1 && (AppCons.alarmFlag3 & 2) > 0 || (AppCons.alarmFlag3 & 4) > 0
                        || (AppCons.alarmFlag3 & 8) > 0) && SAVED_ALARM_MODES[4] == 1) {
                    return true;
                } else {
                    return false;
                }
            } else
                return false;
        } else
            return false;
    }

    public int ecgLeadCount;
    public boolean fixedNibpActive;
    public Dialog adDialog;

    /**
     * This only checks the permission, it never asks for it. Below API 23 storage is granted at
     * install, so it returns true.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.v(logTag, "Permission--> is granted");
                return true;
            } else {

                Log.v(logTag, "Permission--> is revoked");
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation

            Log.v(logTag, "Permission--> is granted else");
            return true;
        }

    }

    /**
     * This writes every setting to monitor_setting_preferences and rebuilds the frames in rows 1
     * to 7 of responseBuf. The preferences are saved only by the synchronous commit at the end.
     */
    public void loadDefaultSettings() {
        final SharedPreferences prefs = getApplicationContext().getSharedPreferences("monitor_setting_preferences", MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt("ecg_key6", 1);
        editor.putInt("ecg_key2", 160);
        editor.putInt("ecg_key3", 40);
        editor.putInt("ecg_key4", AppCons.HR_SOURCE_VAL[0]);
        editor.putInt("ecg_key7", 1);
        editor.putInt("ecg_key8", 0);
        editor.putInt("ecg_key10", 0);
        editor.putInt("ecg_key9", 0);
        editor.putInt("ecg_key12", 0);
        editor.putInt("ecg_key11", 1);
        editor.putInt("ecg_key1", 1);
        editor.putInt("ecg_key14", 1);

        // The key is still uncommitted here, so this reads the stored value or 1.
        alarmCountT = prefs.getInt("ecg_key14", 1);

        AppVars.ECG_SETTINGS[1] = 1;
        ecgLeadCount = 1;
        int i = (alarmCountT & 3);
        int k = AppCons.ECG_FILTER_VAL[0];

        if (alarmCountS > 3)
            i |= 0;

        i |= (k << 2 & 0xC);
        i |= 0;
        // Setting every bit from 7 upward forces bit 7 of byte 4 and makes byte 5 0xFF. For
        // example, alarm count 1 and filter value 1 give 0xFFFFFF85, so the bytes are 0x85 and
        // 0xFF.
        i |= 0xFFFFFF80;

        // Every frame starts with 85 and -86 (0x55 0xAA), and byte 3 repeats the row index.
        // responseBuf needs at least 8 rows, and row 1 needs 7 bytes.
        responseBuf[1][0] = 85;
        responseBuf[1][1] = -86;
        responseBuf[1][2] = 7;
        responseBuf[1][3] = (byte) 1;
        responseBuf[1][4] = (byte) (i & 0xFF);
        responseBuf[1][5] = (byte) ((i >> 8) & 0xFF);
        // Sends the default apnea delay that is stored as co2_key1 below.
        responseBuf[1][6] = (byte) AppCons.CO2_APNEA_ARRAY_VAL[2];

        editor.putInt("nibp_key1", 1);
        editor.putInt("nibp_key2", 2);
        editor.putInt("nibp_key3", (int) AppCons.AUTO_TIME_VAL[0]);
        editor.putInt("nibp_key4", 104);
        editor.putInt("nibp_key5", 50);
        editor.putInt("nibp_key6", 140);
        editor.putInt("nibp_key7", 55);
        editor.putInt("nibp_key8", 95);
        editor.putInt("nibp_key9", 45);

        responseBuf[3][0] = 85;
        responseBuf[3][1] = -86;
        responseBuf[3][2] = (byte) (PResolver.modeSecond + 1);
        responseBuf[3][3] = (byte) (1 + 2);
        // The NIBP fields sit after the 4-byte header, so the PResolver positions are offset by 4.
        responseBuf[3][PResolver.modeNone + 4] = 2; // cuff size
        responseBuf[3][PResolver.modeFirst + 4] = -23;

        editor.putInt("spo2_key1", 1);
        editor.putInt("spo2_key2", 85);
        editor.putInt("spo2_key3", 100);
        editor.putInt("spo2_key4", AppCons.SPO2_PATIENT_VAL[0]);
        editor.putInt("spo2_key5", AppCons.RESPONSE_TIME_VAL[3]);

        i = 0;
        i |= AppCons.SPO2_PATIENT_VAL[0];

        responseBuf[2][0] = 85;
        responseBuf[2][1] = -86;
        responseBuf[2][2] = 3;
        responseBuf[2][3] = (byte) 2;
        responseBuf[2][4] = (byte) (i & 0xFF);
        responseBuf[2][5] = (byte) (AppCons.RESPONSE_TIME_VAL[3] & 0xFF);

        editor.putInt("co2_key3", 50);
        editor.putInt("co2_key4", 30);
        editor.putInt("co2_key5", 4);
        editor.putInt("co2_key6", 1);
        editor.putInt("co2_key7", 40);
        editor.putInt("co2_key8", 6);
        editor.putInt("co2_key9", 0);
        editor.putInt("co2_key10", 0);
        editor.putInt("co2_key11", 1);

        editor.putInt("co2_key2", 1);

        editor.putInt("co2_key1", AppCons.CO2_APNEA_ARRAY_VAL[2]);
        AppCons.co2_apnea_time_index = AppCons.CO2_APNEA_ARRAY_VAL[2];
        AppCons.co2txFlag |= 2;
        AppVars.isCo2ModTurnOn = false;

        responseBuf[7][0] = 85;
        responseBuf[7][1] = -86;
        responseBuf[7][2] = 4;
        responseBuf[7][3] = (byte) 7;
        responseBuf[7][0 + 4] = (byte) (0 & 0xFF);
        responseBuf[7][1 + 4] = (byte) (AppCons.co2_apnea_time_index & 0xFF);
        responseBuf[7][2 + 4] = (byte) (AppCons.co2txFlag & 0xFF);

        editor.putInt("ibp1_key3", 104);
        editor.putInt("ibp1_key2", 50);
        editor.putInt("ibp1_key4", 140);
        editor.putInt("ibp1_key5", 55);
        editor.putInt("ibp1_key6", 95);
        editor.putInt("ibp1_key7", 45);
        editor.putInt("ibp1_key0", 100);
        editor.putInt("ibp1_key9", 0);
        editor.putInt("ibp1_key1", AppCons.IBP_LBL_ARRAY_VAL[0]);
        editor.putInt("ibp1_key10", 0);
        AppVars.tempIbpFlags = 0;

        responseBuf[4][0] = 85;
        responseBuf[4][1] = -86;
        responseBuf[4][2] = 3;
        responseBuf[4][3] = (byte) 4;
        responseBuf[4][0 + 4] = (byte) 0;
        // 3 + 2 is index 5, the same slot that loadUserSettings writes as 1 + 4.
        responseBuf[4][3 + 2] = (byte) (AppVars.tempIbpFlags & 0xFF);

        editor.putInt("ibp2_key3", 104);
        editor.putInt("ibp2_key2", 50);
        editor.putInt("ibp2_key4", 140);
        editor.putInt("ibp2_key5", 55);
        editor.putInt("ibp2_key6", 95);
        editor.putInt("ibp2_key7", 45);
        editor.putInt("ibp2_key0", 100);
        editor.putInt("ibp2_key9", 0);
        editor.putInt("ibp2_key1", AppCons.IBP_LBL_ARRAY_VAL[1]);
        editor.putInt("ibp2_key10", 0);

        responseBuf[5][0] = 85;
        responseBuf[5][1] = -86;
        responseBuf[5][2] = 3;
        responseBuf[5][3] = 5;
        responseBuf[5][0 + 4] = (byte) 0;
        responseBuf[5][3 + 2] = (byte) (AppVars.tempIbpFlags & 0xFF);

        editor.putInt("temp_key_pos5", 378);
        editor.putInt("temp_key_pos6", 359);
        editor.putInt("temp_key_pos8", 378);
        editor.putInt("temp_key_pos7", 359);
        editor.putString("temp_key5", "38.0");
        editor.putString("temp_key6", "36.0");
        editor.putString("temp_key8", "38.0");
        editor.putString("temp_key7", "36.0");
        editor.putString("temp_key3", "0.0");
        editor.putString("temp_key4", "0.0");
        editor.putString("temp_key2", "" + AppCons.TEMP_UNITS_VAL[0]);
        editor.putString("temp_key9", "1");
        editor.putString("temp_key10", "1");

        responseBuf[6][0] = 85;
        responseBuf[6][1] = -86;
        responseBuf[6][2] = 3;
        responseBuf[6][3] = (byte) 6;
        responseBuf[6][0 + 4] = (byte) 0;
        responseBuf[6][3 + 2] = (byte) (AppVars.tempIbpFlags & 0xFF);

        // commit blocks until written, so a later loadUserSettings sees these defaults.
        editor.commit();
    }

    /**
     * This rebuilds the frames from stored preferences. A missing key reads as -1 unless noted
     * otherwise.
     */
    public void loadUserSettings() {

        final Intent intent = new Intent();
        intent.setAction("bcr_write_bt");

        SharedPreferences prefs =
                getApplicationContext().getSharedPreferences("monitor_setting_preferences", MODE_PRIVATE);
        int val = 0;

        nibpAutoTime2 = sessionManager.getNIBPAutoTime();
        nibpCuffType2 = sessionManager.getNIBPCuffType();

        Log.e(logTag, " autoValue AutoTimeLoad" + nibpAutoTime2);
        Log.e(logTag, " autoValue CuffTypeLoad" + nibpCuffType2);

        val = prefs.getInt("nibp_key2", -1);
        responseBuf[3][0] = 85;
        responseBuf[3][1] = -86;
        responseBuf[3][2] = (byte) (PResolver.modeSecond + 1);
        responseBuf[3][3] = (byte) (1 + 2);
        responseBuf[3][PResolver.modeNone + 4] = (byte) (val & 0x3);
        // This must match the default frame, where nibp_key2 = 2 gives 2 & 3 = 2 and 2 - 25 = -23.
        // A missing key (-1) gives 3 and -26.
        responseBuf[3][PResolver.modeFirst + 4] = (byte) (val - 25);

        responseBuf[2][0] = 85;
        responseBuf[2][1] = -86;
        responseBuf[2][2] = 3;
        responseBuf[2][3] = (byte) 2;
        responseBuf[2][0 + 4] = (byte) (0 & 0xFF);
        responseBuf[2][1 + 4] = (byte) AppVars.SPO2_SETTINGS[5];

        alarmCountT = prefs.getInt("ecg_key14", 1);
        alarmCountS = prefs.getInt("ecg_key15", 0);
        // The value 0 picks the S count. Any other value, including a missing key (-1), picks the
        // T count.
        val = prefs.getInt("ecg_key1", -1);
        if (val == 0) {
            AppVars.ECG_SETTINGS[1] = 0;
            ecgLeadCount = 0;
            val = (alarmCountS & 3);
            if (alarmCountS > 3)
                val |= 0;
        } else {
            AppVars.ECG_SETTINGS[1] = 1;
            ecgLeadCount = 1;
            val = (alarmCountT & 3);
            if (alarmCountS > 3)
                val |= 0;
        }
        int rrSrcModTypVal = (prefs.getInt("ecg_key0", -1));
        // If ecg_key0 is missing, -1 << 2 & 0xC gives 0xC, setting both filter bits.
        val |= ((rrSrcModTypVal << 2) & 0xC);

        rrSrcModTypVal = (prefs.getInt("ecg_key7", -1));
        if (rrSrcModTypVal > 0) {
            val |= 0;
        }

        rrSrcModTypVal = (prefs.getInt("ecg_key8", -1));
        if (rrSrcModTypVal > 0) {
            // Bit 4 of byte 4 is set only when ecg_key8 is positive.
            val |= 0x10;
        }

        if (AppVars.ECG_SETTINGS[1] > 0) {
            // Only when the lead count is 1 are bit 7 of byte 4 and all of byte 5 set. Otherwise
            // val stays below 0x20, so byte 5 is 0.
            val |= 0xFFFFFF80;
        }

        responseBuf[1][0] = 85;
        responseBuf[1][1] = -86;
        responseBuf[1][2] = 7;
        responseBuf[1][3] = 1;
        responseBuf[1][4] = (byte) (val & 0xFF);
        responseBuf[1][5] = (byte) ((val >> 8) & 0xFF);
        responseBuf[1][6] = (byte) prefs.getInt("co2_key1", -1);

        responseBuf[6][0] = 85;
        responseBuf[6][1] = -86;
        responseBuf[6][2] = 3;
        responseBuf[6][3] = (byte) 6;

        // If the key is missing this is -1, which goes out as 0xFF in byte 5 of row 7.
        AppCons.co2_apnea_time_index = (prefs.getInt("co2_key1", -1));
        if (!AppVars.isCo2ModTurnOn) {
            // Bit 1 is only ever set here, never cleared, so it stays set for later frames.
            AppCons.co2txFlag |= 2;
            AppVars.isCo2ModTurnOn = false;
        }

        responseBuf[7][0] = 85;
        responseBuf[7][1] = -86;
        responseBuf[7][2] = 4;
        responseBuf[7][3] = (byte) 7;
        responseBuf[7][0 + 4] = (byte) (0 & 0xFF);
        responseBuf[7][1 + 4] = (byte) (AppCons.co2_apnea_time_index & 0xFF);
        responseBuf[7][2 + 4] = (byte) (AppCons.co2txFlag & 0xFF);

        AppVars.tempIbpFlags = 0;
        responseBuf[4][0] = 85;
        responseBuf[4][1] = -86;
        responseBuf[4][2] = 3;
        responseBuf[4][3] = (byte) 4;
        responseBuf[4][0 + 4] = (byte) 0;
        responseBuf[4][1 + 4] = (byte) (AppVars.tempIbpFlags & 0xFF);

        responseBuf[5][0] = 85;
        responseBuf[5][1] = -86;
        responseBuf[5][2] = 3;
        responseBuf[5][3] = (byte) 5;
        responseBuf[5][0 + 4] = (byte) 0;
        responseBuf[5][1 + 4] = (byte) (AppVars.tempIbpFlags & 0xFF);

    }

    public void manualStScrollSetting() {

        xoffMultiValueSettings();

        // For example, a multiplier of 2 and an offset of 10 give a first window of 82 to 130 and
        // a second of 150 to 290.
        AppVars.minDrawX = AppVars.xoffsetmulplyValue * 36 + AppVars.xoffSet;
        AppVars.maxDrawX = AppVars.xoffsetmulplyValue * 60 + AppVars.xoffSet;
        AppVars.minDrawXsecnd = AppVars.xoffsetmulplyValue * 70 + AppVars.xoffSet;
        AppVars.maxDrawXsecnd = AppVars.xoffsetmulplyValue * 140 + AppVars.xoffSet;

        // The ST marker is kept from running past the end of the first window.
        if (AppVars.lineXStEcg > AppVars.maxDrawX) {
            AppVars.lineXStEcg = AppVars.maxDrawX;
        }

    }

    /**
     * Only 15, 30, 60 and 120 minutes are kept as given. Any other positive time runs every two
     * minutes, and 0 or less stops the schedule.
     */
    public void nibpAutoFixedSetting(long time) {
        Log.e(logTag, "AutoValueCheck--> auto " + time);
        // any positive time defaults to a two-minute interval unless it is one of the fixed intervals below
        long interval = time > 0 ? 120000 : 0;
        if (time == 1800000) {
            interval = 1800000;
        }
        if (time == 3600000) {
            interval = 3600000;
        }
        if (time == 7200000) {
            interval = 7200000;
        }
        if (time == 900000) {
            interval = 900000;
        }
        Log.e(logTag, "AutoValueCheck-->" + interval);
        if (interval > 0) {
            // While a schedule is running, a new interval is ignored. Call with 0 first to stop
            // it, then call again with the new time.
            if (!fixedNibpActive) {

                if (autoNibpTask2 != null) {
                    autoNibpTask2.cancel();
                }
                timerFixedNibp.cancel();
                int numPurged = timerFixedNibp.purge();
                Log.e(logTag + " Purge Called", " Canceld Task = " + numPurged);

                timerFixedNibp = new Timer();
                autoNibpTask2 = new TimerTask() {
                    @Override
                    public void run() {
                        NewMonitorUI.toggleNibp(NewMonitorUI.this);
                        Log.e(NewMonitorUI.tagName(), " autoValue timer");
                    }
                };

                // A cancelled java.util.Timer cannot take new tasks, so a fresh Timer is built
                // above. A delay of 0 fires the first measurement at once. Afterwards it repeats
                // every interval on the timer thread, not the UI thread.
                timerFixedNibp.schedule(autoNibpTask2, 0, interval);
                fixedNibpActive = true;
            }
        } else {
            if (autoNibpTask2 != null) {
                autoNibpTask2.cancel();
                Log.e(logTag, " autoValue timerCancel");
            }

            timerFixedNibp.cancel();
            int numPurged = timerFixedNibp.purge();
            Log.e(logTag + " autoValue Purge Called", " Canceled Task = " + numPurged);
            fixedNibpActive = false;
        }
    }

    public void nibpAutoSetting(long time) {

        if (time > 0) {
            if (!autoNibpActive) {

                if (autoNibpTask != null) {
                    autoNibpTask.cancel();
                }
                timerAutoNibp.cancel();
                int numPurged = timerAutoNibp.purge();
                Log.e(logTag + " Purge Called", " Canceld Task = " + numPurged);

                timerAutoNibp = new Timer();
                autoNibpTask = new TimerTask() {
                    @Override
                    public void run() {
                        NewMonitorUI.toggleNibp(NewMonitorUI.this);
                        Log.e(NewMonitorUI.tagName(), " autoValue timer");

                    }
                };
                // The time is used directly as the period in milliseconds. Only positive values
                // reach this line, because Timer.schedule rejects a period of 0 or less.
                timerAutoNibp.schedule(autoNibpTask, 0, time);
                autoNibpActive = true;
            }
        } else {
            if (autoNibpTask != null) {
                autoNibpTask.cancel();
                Log.e(logTag, " autoValue timerCancel");
            }

            timerAutoNibp.cancel();
            int numPurged = timerAutoNibp.purge();
            Log.e(logTag + " autoValue Purge Called", " Canceled Task = " + numPurged);
            autoNibpActive = false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 18) {
            if (resultCode == RESULT_OK) {
                Log.e(logTag, "Result_Ok");
                // Without a receiver IP, no UDP connect is broadcast and local upload stays as it
                // was.
                if (prefs2.getString("pref_receiver_ip", "").equals("")) {
                    Toast.makeText(context,
                            "Kindly Config Remote Ip from Main Screen", Toast.LENGTH_LONG).show();
                } else {
                    wavePaint.setColorFilter(alarmColorFilter);
                    Intent socketConnect = new Intent();
                    socketConnect.setAction("udp_connect_socket");
                    sendBroadcast(socketConnect);
                    AppVars.IS_UPLOAD_LOCAL = true;
                    Log.e(logTag, "Local Streaming Start");
                }


            } else if (resultCode == RESULT_CANCELED) {
                wavePaint.setColorFilter(alertColorFilter);
            }
        }
    }

    @Override
    public void onBackPressed() {
        AppVars.isGoingToMainScreen = false;
        AppVars.IS_MONITORING = false;
        if (AppVars.isLiveButtonPressed) {
            AppVars.isCloseWebSocketSender = false;
            AppVars.isCheckForBcrDisconnected = false;
            AppVars.isLiveButtonPressed = false;
            updateServiceStatus();
        }
        AppVars.isMainScreenBack = true;
        AppVars.isMainScreenBackforShowMonitor = true;
        AppVars.SOCKET_CONNECTED = false;
        Intent socketConnect = new Intent();
        socketConnect.setAction("bcr_socket_connected");
        socketConnect.putExtra("is_socket_connected", false);
        sendBroadcast(socketConnect);
        AppVars.blrecomeNewMon = true;
        Log.e(logTag, "LifeCycle--> onBackPress " + AppVars.isLiveButtonPressed);
        activeChannel = 0;
        AppVars.couterCheck = true;
        Log.e(logTag, "CounterCheck-->" + AppVars.couterCheck);
        // Only the first dialog found showing, in this order, is dismissed per press.
        if (waveDialog.isShowing()) {
            waveDialog.dismiss();
        } else if (adDialog.isShowing()) {
            adDialog.dismiss();
        } else if (dialogTime.isShowing()) {
            dialogTime.dismiss();
        } else if (alertDialog.isShowing()) {
            alertDialog.dismiss();
        } else if (confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }

        // The frame starts with 51 and -52 (0x33 0xCC), and byte 4 carries this monitor's number.
        // Byte 6 is not written here, so it keeps its earlier value, which is 0 if never set.
        commandBuffer[0] = 51;
        commandBuffer[1] = -52;
        commandBuffer[2] = 3;
        commandBuffer[3] = 6;
        commandBuffer[4] = monitorNum;
        commandBuffer[5] = (byte) 0;

        final Intent intent = new Intent();
        intent.setAction("bcr_command");
        intent.putExtra("st_write_array", commandBuffer);
        // The command is broadcast before super.onBackPressed, so it goes out before the activity
        // finishes.
        this.sendBroadcast(intent);
        super.onBackPressed();
        if (AppVars.isSocketConnected && AppVars.isRecobro) {
            Toast.makeText(context,
                    "Live streaming stopped.", Toast.LENGTH_SHORT).show();
        }

        Log.e(logTag, "LifeCycle--> onBackPress last " + AppVars.isLiveButtonPressed);
    }

    public TextView alarmStatusText;
    public TextView bpStatusText;
    public TextView co2Setting7StatView;
    public TextView co2Setting6View;
    public TextView co2Setting8StatView;
    public TextView co2Setting5View;
    public TextView co2RespUpperText;
    public Switch co2Switch2;
    public TextView co2RespLowerText;
    public Switch co2Switch9;
    public Switch co2Switch10;
    public TextView spo2OptionText;
    public Switch co2Switch11;
    public TextView spo2Limit3Text;
    public TextView ibp1LabelText;
    public TextView spo2Limit2Text;
    public TextView oxyLabelText;
    public EditText adMessageEdit;
    public TextView nibpLabelText;
    public TextView nibpLimit5Text;
    public TextView respAltUnitText;
    public TextView nibpLimit6Text;
    public TextView respUnitText;
    public ArrayList<ModelSets> optionSets;
    public ArrayList<ModelSets> tempAuxItemsT;
    public Spinner ageDmySpinner;
    public Button cancelButton2;
    public RadioGroup sexGroup;
    public TextView ibp1MapUpperText;
    public TextView ibp1DiaUpperText;
    public Button closeVpnDialogButton;
    public TextView ibp1DiaLowerText;
    public int muteEndIndex;
    public Button pauseButtonA;
    public TextView titleText;
    public TextView ibp1LimitView;
    public Button vpnCancelButton;
    public TextView ibp1Limit2View;
    public TextView ibp1Limit3View;
    public Button applyScaleAltButton;
    public TextView connectLabelText;
    public TextView ibp2LabelText;
    public Button alarmButton2;
    public LinearLayout adminLayout;
    /**
     * In the SPO2 dialog this field is bound to the upper limit text.
     */
    public TextView ibp2ValueText;
    public Button nextButtonA;
    public Button moreButton;
    public TextView ibp2Limit5Text;
    public Button menuButtonA;
    public Button cancelButton4;
    public Dialog ibp1Dialog;
    public Switch nSwitch;
    public Switch ecgSwitch5;
    public Button optionsButton;
    public Switch ecgSwitch7;
    public Switch ecgSwitch8;
    public ArrayList<ModelSets> ibpSetsE;
    public Switch ecgSwitch10;
    public Dialog infoDialog;
    public Spinner scaleSpinner;
    public Switch ecgSwitch9;
    public ArrayList<ModelSets> choiceSets;
    public Switch ecgSwitch12;
    public Button adviceSendButton;
    public SharedPreferences.Editor clarityPrefsEditor;
    public Button adviceCloseButton;
    public Button sendBtButton;
    public Button clearFormButton;
    public int firstRunFlag;
    public int scaleWaveType;
    public String statusMessage;
    public int stepValue;
    public float scaleFactor;
    public int scaleLowerValue;
    public int tempCalFlags;
    public int lastCheckedMag;

    @Override
    public void onClick(View v) {
        if (v == applyWaveButton) {
            if (selectedWaveIndex != -1) {
                // swap the chosen wave into the selected slot
                int tempInt = -1, tempInt0 = -1;
                for (int a = 0; a < 12; a++) {
                    // WaveInd holds one wave value per display slot, with no value repeated. This
                    // loop finds the slot that already shows the chosen wave so the edited slot's
                    // old wave can be moved there. Only the first 12 slots are searched, matching
                    // the 12 entries of waveLabels, so the chosen wave must already sit in one of
                    // them.
                    if (waveList.get(selectedWaveIndex).getWaveValue() == WaveInd[a]) {
                        tempInt = a;
                        tempInt0 = WaveInd[selectedWaveIndex2];
                        break;
                    }
                }
                // This swap keeps WaveInd a permutation. For example, if slot 2 is being edited
                // (selectedWaveIndex2 = 2) and wave 7 is chosen while slot 7 shows it, then
                // afterwards WaveInd[2] = 7 and WaveInd[7] holds the wave that slot 2 showed
                // before.
                WaveInd[selectedWaveIndex2] = waveList.get(selectedWaveIndex).getWaveValue();
                WaveInd[tempInt] = tempInt0;

                waveList.get(selectedWaveIndex).setWaveValue(selectedWaveValue);
                if (selectedWaveValue == 0 && ecgLeadCount == 0) {
                    waveList.get(selectedWaveIndex).setWaveName(getLeadLabel(alarmCountS));
                }

                // selectedWaveValue indexes waveLabels, so it must be in the range 0 to 11.
                waveList.get(selectedWaveIndex).setWaveName(waveLabels[selectedWaveValue]);
                waveList.get(selectedWaveIndex).setChecked(false);

                waveAdapter.notifyDataSetChanged();

                clarityPrefsEditor.putInt("is_first_run", bufferLen);
                firstRunFlag = bufferLen;
                clarityPrefsEditor.commit();
                refreshWaves();
                // -1 marks "no wave selected". The apply and cancel branches test for it before
                // indexing waveList.
                selectedWaveIndex = -1;
                waveDialog.dismiss();
            } else {
                Toast.makeText(context, "Select a wave to update", Toast.LENGTH_SHORT).show();
            }
        } else if (v == clearFormBtn) {
            patientIdEdit.setText("");
            hospitalNameEdit.setText("");
            paraEditText.setText("");
            bedEdit.setText("");
            updateButton.setText("Save");
            sexRadioGroup.check(R.id.rb_M);
            ageSpinner.setSelection(0);
            ageDMYSpinner.setSelection(0);
        } else if (v == adviceSendButton) {
            String value = adMessageEdit.getText().toString().trim();

            if (!TextUtils.isEmpty(value)) {
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // The trimmed text is kept in AppVars.ADV_MESSAGE before the send task starts.
                // Empty or whitespace-only text is refused.
                AppVars.ADV_MESSAGE = value;
                adviceSendButton.setEnabled(false);
                if (CheckNetwork.isNetwork(context)) {
                    new SendMsgTask().execute();
                } else {
                    Toast.makeText(context, "Check Internet Connection, Retry", Toast.LENGTH_SHORT).show();
                }
            } else
                Toast.makeText(this, "Text Field can not be empty", Toast.LENGTH_SHORT).show();
        } else if (v == adviceCancelButton) {
            adviceDialog.dismiss();
        } else if (v == msgCancelButton) {
            if (newMsgDialog.isShowing()) {
                newMsgDialog.dismiss();
            }
        } else if (v == msgAckButton) {
            if (CheckNetwork.isNetwork(context)) {
                new AcknowledgeMessagesTask().execute();
            } else {
                Toast.makeText(context, "Check Internet Connection, Retry", Toast.LENGTH_SHORT).show();
            }
        } else if (v == actionButton) {
            if (alertDialog2.isShowing()) {
                alertDialog2.dismiss();
            }
        } else if (v == refreshButton) {
            if (CheckNetwork.isNetwork(context)) {
                new AcknowledgeMessagesTask().execute();
            } else {
                Toast.makeText(context, "Check Internet Connection, Retry", Toast.LENGTH_SHORT).show();
            }
        } else if (v == cancelSettingsButton) {
            settingsDialog.dismiss();
        } else if (v == cancelButton4) {
            dismissDialog.dismiss();
        } else if (v == advancedVerifyButton) {
            String password = passwordEdit.getText().toString().trim();

            if (TextUtils.isEmpty(password)) {
                Toast.makeText(context, "Password Required", Toast.LENGTH_SHORT).show();
            } else {
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                String pass = "ADMIN_PASSWORD_PLACEHOLDER";
                if (password.equals(pass)) {
                    advancedSaveLayout.setVisibility(View.VISIBLE);
                    advancedVerifyLayout.setVisibility(View.GONE);
                } else {
                    advancedSaveLayout.setVisibility(View.GONE);
                    advancedVerifyLayout.setVisibility(View.VISIBLE);
                    Toast.makeText(context, "Incorrect Password", Toast.LENGTH_SHORT).show();
                }
            }

        } else if (v == sendBtButton) {
            // Row 4 is shared with the IBP1 settings command. Only bytes 0 to 5 are written here.
            // Byte 4 is 2 for this button and 1 for adviceCloseButton.
            responseBuf[4][0] = (byte) 0x55;
            responseBuf[4][1] = (byte) 0xaa;
            responseBuf[4][2] = (byte) 0x03;
            responseBuf[4][3] = (byte) 0x04;
            responseBuf[4][4] = (byte) 2;
            Toast.makeText(context, "Command Sent2", Toast.LENGTH_SHORT).show();
            responseBuf[4][5] = (byte) AppVars.tempIbpFlags;

            Intent intent1 = new Intent();
            // The bytes leave through a broadcast with action bcr_write_bt and extra
            // bt_write_array, and whichever receiver handles that action performs the write.
            intent1.setAction("bcr_write_bt");
            intent1.putExtra("bt_write_array", responseBuf[4]);
            sendBroadcast(intent1);
        } else if (v == adviceCloseButton) {
            responseBuf[4][0] = (byte) 0x55;
            responseBuf[4][1] = (byte) 0xaa;
            responseBuf[4][2] = (byte) 0x03;
            responseBuf[4][3] = (byte) 0x04;
            responseBuf[4][4] = (byte) 1;
            Toast.makeText(context, "Command Sent", Toast.LENGTH_SHORT).show();
            responseBuf[4][5] = (byte) AppVars.tempIbpFlags;

            Intent intent1 = new Intent();
            intent1.setAction("bcr_write_bt");
            intent1.putExtra("bt_write_array", responseBuf[4]);
            sendBroadcast(intent1);
        } else if (v == graceButton) {
            startActivity(new Intent(this, GraceActivity.class));
            if (blockedDialog.isShowing()) {
                blockedDialog.dismiss();
            }
        } else if (v == payNowButton) {
            startActivity(new Intent(this, ManagePackage.class));
            if (blockedDialog.isShowing()) {
                blockedDialog.dismiss();
            }
        } else if (v == updateButton) {
            // Cleared before any module's settings are saved, so the row 4, 5 and 6 commands built
            // below carry 0 in byte 5.
            AppVars.tempIbpFlags = 0;
            switch (AppVars.PARA_INDEX_SETS) {
                case (0): {
                    String hospitalName, bed, name, patientId, sexSets;

                    hospitalName = hospitalNameEdit.getText().toString().trim();
                    bed = bedEdit.getText().toString().trim();
                    name = paraEditText.getText().toString().trim();
                    patientId = patientIdEdit.getText().toString().trim();
                    sexSets = AppVars.SEX_SETS.toString().trim();

                    AppCons.ATTEND_USER_NAME.toString();
                    AppCons.ATTEND_MOBILE_NAME.toString();

                    if (!TextUtils.isEmpty(AppVars.PT_AGE) && !AppVars.PT_AGE.equalsIgnoreCase("0") && !TextUtils.isEmpty(AppVars.PT_AGE_DMY)) {
                        // PT_AGE must be numeric here, or Integer.parseInt throws.
                        if (Integer.parseInt(AppVars.PT_AGE) > 31 && AppVars.PT_AGE_DMY.equalsIgnoreCase("D")) {
                            Toast.makeText(context, "Please select accurate Age", Toast.LENGTH_SHORT).show();
                        } else if (Integer.parseInt(AppVars.PT_AGE) > 12 && AppVars.PT_AGE_DMY.equalsIgnoreCase("M")) {
                            Toast.makeText(context, "Please select accurate Age", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        SnackBarView.snackBarView(hospitalNameEdit, "Please select age");
                    }

                    String strAge = AppVars.PT_AGE + AppVars.PT_AGE_DMY;
                    Log.e(logTag + " strAge ", strAge + "--");
                    Log.e(logTag + " AppVars.SEX_SETS ", AppVars.SEX_SETS + " -- ");

                    // All six values must be non-empty after trimming. Otherwise nothing is
                    // written and the button goes back to "Save".
                    if (!TextUtils.isEmpty(bed) && !TextUtils.isEmpty(sexSets) && !TextUtils.isEmpty(name)
                            && !TextUtils.isEmpty(strAge) && !TextUtils.isEmpty(patientId) && !TextUtils.isEmpty(hospitalName)) {
                        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        // Saved to clarity_preferences under the pref_pt_* keys.
                        SharedPreferences.Editor sessionEditor = getSharedPreferences("clarity_preferences", MODE_PRIVATE).edit();
                        sessionEditor.putString("pref_pt_name", name);
                        sessionEditor.putString("pref_hsp_name", hospitalName);
                        sessionEditor.putString("pref_pt_bed", bed);
                        sessionEditor.putString("pref_pt_age", strAge);
                        sessionEditor.putString("pref_pt_id", patientId);
                        sessionEditor.putString("pref_pt_sex", sexSets);
                        sessionEditor.commit();
                        // "Save" means a new patient. A fresh auto id is taken as
                        // reloadAutoGenId() plus one and stored, and both ECG file counters
                        // restart at 0. "Update" keeps the current id.
                        if (updateButton.getText().equals("Save")) {
                            AppVars.GenAutoId = reloadAutoGenId();

                            AppVars.GenAutoId++;
                            AppVars.saveFileClick = true;
                            sessionManager.setGenrateAutoId(AppVars.GenAutoId);
                            AppVars.PerMinStEcgFileCopy = 0;
                            sessionManager.setStartEcgFile(AppVars.PerMinStEcgFileCopy);
                            AppVars.PerMinStEcgFile = 0;
                            sessionManager.setPerHourEcgFile(AppVars.PerMinStEcgFile);

                            // the patient dialog's reset box (chk_reset) is held as periodicCheck
                            periodicCheck.isChecked();
                        }
                        if (updateButton.getText().equals("Update")) {
                            AppVars.saveFileClick = true;
                        }

                        // The AutoId_<n> folder name comes from the session manager's stored id,
                        // read after the Save branch has stored a new one.
                        String activePtLabel = String.valueOf(sessionManager.getAutoId());
                        String[] strPassInfo = {patientId, bed, name, sexSets, strAge, hospitalName, activePtLabel};

                        String tmpPath = "", fName = "";

                        // patient log record: 8 fields of 100 bytes each
                        for (int m = 0; m < 8; m++) {
                            for (int n = 0; n < 100; n++) {
                                // Both buffers are zero-filled first, so a value shorter than the
                                // previous save leaves NUL padding rather than leftover
                                // characters.
                                AppCons.PtLogStr[m * 100 + n] = '\0';
                                AppCons.ActivePtLogStr[m * 100 + n] = '\0';
                            }
                        }

                        // Fields 0 to 6 take the patient id, bed, name, sex, age, hospital name
                        // and auto id label, in that order, and field m starts at byte m * 100. A
                        // value must be at most 100 characters to stay inside its own field. The
                        // (byte) cast keeps only the low 8 bits of each char.
                        for (int m = 0; m < 7; m++) {
                            for (int n = 0; n < strPassInfo[m].length(); n++) {
                                AppCons.PtLogStr[m * 100 + n] = (byte) strPassInfo[m].charAt(n);
                                AppCons.ActivePtLogStr[m * 100 + n] = (byte) strPassInfo[m].charAt(n);
                                if (m == 2) fName += (char) AppCons.ActivePtLogStr[m * 100 + n];
                            }
                        }
                        File file = new File(Environment.getExternalStorageDirectory(), "/RecobroBunkData");
                        String valueDir = file.getAbsolutePath();
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        File ed = new File(valueDir + "/AutoId_" + activePtLabel);
                        String valueAutoId = ed.getAbsolutePath();
                        if (!ed.exists()) {
                            ed.mkdir();
                        }

                        tmpPath = valueAutoId + "/PatientData/" + name + patientId;
                        for (int c = 0; c < tmpPath.length(); c++) {
                            // Field 7, from byte 700 on, holds the patient data directory path, so
                            // the 800-byte record written below includes it. The path must fit in
                            // 100 characters to end within the record.
                            AppCons.PtLogStr[700 + c] = (byte) (tmpPath.charAt(c));
                            AppCons.ActivePtLogStr[700 + c] = (byte) (tmpPath.charAt(c));
                        }

                        String ptLogPath = valueAutoId + "/PatientData/PtLogs";
                        File ptLogFile = new File(ptLogPath);
                        if (!ptLogFile.exists()) {
                            // This mkdirs also creates PatientData. The later mkdir of the
                            // patient's own directory depends on that, because mkdir does not
                            // create missing parents.
                            ptLogFile.mkdirs();
                        }

                        String ptLogPathName = valueAutoId + "/PatientData/PtLogs/PtLogs.dat";
                        String ptLogActivePtLogPath = valueAutoId + "/PatientData/PtLogs";

                        File path = new File(ptLogPathName);
                        File activePatientPath = new File(ptLogActivePtLogPath + "/ActivePatient.dat");
                        long filelen = path.length();
                        RandomAccessFile createActivePatientRandomFile;
                        RandomAccessFile createRandomFile;
                        try {
                            createActivePatientRandomFile = new RandomAccessFile(activePatientPath, "rw");
                            createRandomFile = new RandomAccessFile(ptLogPathName, "rw");
                            // PtLogs.dat is appended to: writing starts at its old length, so each
                            // save adds one 800-byte record. ActivePatient.dat is opened at offset
                            // 0, so its first 800 bytes are replaced by the current patient's
                            // record.
                            createRandomFile.seek(filelen);
                            for (int i1 = 0; i1 < 800; i1++) {
                                createRandomFile.write(AppCons.PtLogStr[i1]);
                                createActivePatientRandomFile.write(AppCons.ActivePtLogStr[i1]);
                            }
                            Log.e(logTag, "TempPath-->" + ptLogPathName);
                            createActivePatientRandomFile.close();
                            createRandomFile.close();
                            Log.e(logTag, "filelen-->" + filelen);
                            Log.e(logTag, "createRandomFile-->" + createRandomFile);

                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // trendPath names the patient directory, where PResolver keeps td.dat and
                        // date.dat beside PtLog.dat.
                        AppCons.trendPath = valueAutoId + "/PatientData/" + name + patientId;
                        AppCons.trendStEcgPath = AppCons.trendPath;

                        File dire = new File(AppCons.trendPath);
                        if (!dire.exists()) {
                            dire.mkdir();
                        }
                        File tr = new File(dire, "PtLog.dat");
                        try {
                            FileOutputStream fostream = new FileOutputStream(tr);

                            if (!tr.exists()) {
                                tr.createNewFile();
                            }
                            for (int i = 0; i < 800; i++) {
                                fostream.write(AppCons.PtLogStr[i]);
                            }

                            String GetPath = tr.getAbsolutePath();
                            Log.e(logTag, "GetPath-->" + GetPath);
                            AppCons.trendPdfDataPath = AppCons.trendPath;
                            Toast.makeText(context, "Done", Toast.LENGTH_LONG).show();
                            fostream.flush();
                            fostream.close();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            Log.e(logTag, "FileNoFoundException-->" + e.toString());
                        } catch (IOException e) {
                            Log.e(logTag, "IOException-->" + e);

                            e.printStackTrace();
                        }
                        if (updateButton.getText().equals("Save")) {
                            sessionManager.setPattientInfo(hospitalName, name, patientId, strAge, sexSets, bed);
                        }
                        if (updateButton.getText().equals("Update")) {
                            sessionManager.setPattientInfo(hospitalName, name, patientId, strAge, sexSets, bed);
                        }
                        Date currentTime = new Date();
                        currentTime.getTime();
                        sessionManager.setPatientTime(String.valueOf(currentTime));
                        // After the first successful save the button reads "Update", and that text
                        // is what sends later saves down the keep-the-id path.
                        updateButton.setText("Update");
                        dismissDialog.dismiss();
                    } else {
                        updateButton.setText("Save");
                        SnackBarView.snackBarView(hospitalNameEdit, "All Fields Required");
                    }
                    break;
                }
                case (1):
                    byte tempSpo2 = 0;
                    if (AppVars.SPO2_SETTINGS[4] == 1) {
                        tempSpo2 = (byte) 0x10;
                    }
                    Log.e(logTag, " tempSpo2 " + tempSpo2 + "--");
                    Log.e(logTag, " SPO2_PROBE_NEO " + 0x10 + "--");
                    if (dismissSwitch.isChecked()) {
                        AppVars.SPO2_SETTINGS[0] = 1;
                    } else {
                        AppVars.SPO2_SETTINGS[0] = 0;
                    }
                    if (spo2AlarmSwitch.isChecked()) {
                        AppVars.SPO2_SETTINGS[1] = 1;
                    } else {
                        AppVars.SPO2_SETTINGS[1] = 0;
                    }

                    String spoValue = ibpValueText.getText().toString();

                    for (int i = 0; i < responseTimeSets.size(); i++) {
                        if (spoValue.equalsIgnoreCase(responseTimeSets.get(i).getName())) {
                            matchedIndex = i;
                            AppVars.SPO2_SETTINGS[5] = Integer.parseInt(responseTimeSets.get(matchedIndex).getValue());
                            break;
                        }
                    }

                    // Byte 4 is 0x10 when SPO2_SETTINGS[4] is 1, and 0 otherwise.
                    responseBuf[2][0] = (byte) 0x55;
                    responseBuf[2][1] = (byte) 0xaa;
                    responseBuf[2][2] = (byte) 0x03;
                    responseBuf[2][3] = (byte) 0x02;

                    responseBuf[2][4] = tempSpo2;
                    responseBuf[2][5] = (byte) AppVars.SPO2_SETTINGS[5];
                    Intent intent3 = new Intent();
                    intent3.setAction("bcr_write_bt");
                    intent3.putExtra("bt_write_array", responseBuf[2]);
                    sendBroadcast(intent3);

                    // These limits are parsed after the command has been broadcast. Text that is
                    // not an integer throws here, with the command already sent and nothing saved.
                    AppVars.SPO2_SETTINGS[2] = Integer.parseInt(iconValueText.getText().toString());
                    AppVars.SPO2_SETTINGS[3] = Integer.parseInt(ibp2ValueText.getText().toString());

                    // Every index is stored as spo2_key<i>, and the SAVED_LIMITS and
                    // SAVED_ALARM_MODES slots are then rebuilt from the committed values. -1
                    // appears only for a key that was never written.
                    for (int i = 0; i < AppVars.SPO2_SETTINGS.length; i++) {
                        monitorPrefsEditor.putInt("spo2_key" + i, AppVars.SPO2_SETTINGS[i]);
                    }
                    monitorPrefsEditor.commit();
                    SAVED_LIMITS[22] = "" + prefs.getInt("spo2_key3", -1);
                    SAVED_LIMITS[23] = "" + prefs.getInt("spo2_key2", -1);
                    SAVED_ALARM_MODES[0] = prefs.getInt("spo2_key1", -1);

                    dismissDialog.dismiss();
                    break;
                case (2):
                    if (ecgModuleSwitch.isChecked()) {
                        AppVars.ECG_SETTINGS[5] = 1;
                    } else {
                        AppVars.ECG_SETTINGS[5] = 0;
                    }
                    if (ecgAlarmSwitch.isChecked()) {
                        AppVars.ECG_SETTINGS[6] = 1;
                    } else {
                        AppVars.ECG_SETTINGS[6] = 0;
                    }
                    if (ecgNotchSwitch.isChecked()) {
                        AppVars.ECG_SETTINGS[7] = 1;
                    } else {
                        AppVars.ECG_SETTINGS[7] = 0;
                    }
                    if (ecgPacemakerSwitch.isChecked()) {
                        AppVars.ECG_SETTINGS[8] = 1;
                    } else {
                        AppVars.ECG_SETTINGS[8] = 0;
                    }
                    if (ecgBcSwitch.isChecked()) {
                        AppVars.ECG_SETTINGS[10] = 1;
                    } else {
                        AppVars.ECG_SETTINGS[10] = 0;
                    }
                    if (ecgTcSwitch.isChecked()) {
                        AppVars.ECG_SETTINGS[9] = 1;
                    } else {
                        AppVars.ECG_SETTINGS[9] = 0;
                    }
                    if (ecgIbSwitch.isChecked()) {
                        AppVars.ECG_SETTINGS[12] = 1;
                    } else {
                        AppVars.ECG_SETTINGS[12] = 0;
                    }
                    if (ecgSbSwitch.isChecked()) {
                        AppVars.ECG_SETTINGS[13] = 1;
                    } else {
                        AppVars.ECG_SETTINGS[13] = 0;
                    }
                    if (ecgAsystoleSwitch.isChecked()) {
                        AppVars.ECG_SETTINGS[11] = 1;
                    } else {
                        AppVars.ECG_SETTINGS[11] = 0;
                    }
                    // saveSettings(1) runs before the lead count and alarmCountS are copied into
                    // ECG_SETTINGS[1] and [15].
                    saveSettings(1);
                    AppVars.ECG_SETTINGS[1] = ecgLeadType;
                    AppVars.ECG_SETTINGS[15] = alarmCountS;
                    // pack lead selection and ECG options into the command word
                    int tmp;
                    // Bits 0-1 carry the lead choice, taken from alarmCountS when ECG_SETTINGS[1]
                    // is 0 and from alarmCountT otherwise. Bits 2-3 take the low two bits of
                    // ECG_SETTINGS[0], and bit 4 is set when ECG_SETTINGS[8] is on. Example:
                    // alarmCountS = 2, ECG_SETTINGS[0] = 1, ECG_SETTINGS[8] = 1 and
                    // ECG_SETTINGS[1] = 0 give tmp = 0x16, so byte 4 is 0x16 and byte 5 is 0x00.
                    if (AppVars.ECG_SETTINGS[1] == 0) {
                        tmp = alarmCountS & 0x0003;
                        if (alarmCountS > 3)
                            tmp |= 0;
                    } else {
                        tmp = alarmCountT & 0x0003;
                        if (alarmCountS > 3)
                            tmp |= 0;
                    }
                    if (AppVars.ECG_SETTINGS[7] > 0) tmp |= 0;
                    tmp |= ((0x03 & AppVars.ECG_SETTINGS[0]) << 2) & 0x000C;

                    if (AppVars.ECG_SETTINGS[8] > 0) tmp |= 0x0010;

                    // When ECG_SETTINGS[1] is nonzero, every bit from bit 7 upward is set. Byte 4
                    // therefore gains 0x80 and byte 5 becomes 0xFF.
                    if (AppVars.ECG_SETTINGS[1] > 0) tmp |= 0xFFFFFF80;

                    responseBuf[1][0] = (byte) 0x55;
                    responseBuf[1][1] = (byte) 0xaa;
                    responseBuf[1][2] = (byte) 0x07;
                    responseBuf[1][3] = (byte) 0x01;
                    responseBuf[1][4] = (byte) (tmp & 0x00FF);
                    responseBuf[1][5] = (byte) ((tmp >> 8) & 0x00FF);
                    // Byte 6 is the stored co2_key1 value. If that key was never saved, -1 goes
                    // out as 0xFF.
                    responseBuf[1][6] = (byte) prefs.getInt("co2_key1", -1);

                    Intent intent6 = new Intent();
                    intent6.setAction("bcr_write_bt");
                    intent6.putExtra("bt_write_array", responseBuf[1]);
                    sendBroadcast(intent6);

                    AppVars.ECG_SETTINGS[3] = Integer.parseInt(ecgLowerText.getText().toString());
                    AppVars.ECG_SETTINGS[2] = Integer.parseInt(ecgUpperText.getText().toString());

                    for (int i = 0; i < AppVars.ECG_SETTINGS.length; i++) {
                        monitorPrefsEditor.putInt("ecg_key" + i, AppVars.ECG_SETTINGS[i]);
                    }
                    monitorPrefsEditor.commit();

                    SAVED_LIMITS[24] = "" + prefs.getInt("ecg_key2", -1);
                    SAVED_LIMITS[25] = "" + prefs.getInt("ecg_key3", -1);
                    SAVED_ALARM_MODES[1] = prefs.getInt("ecg_key6", -1);

                    AppVars.RECOBRO_HR_SRC = prefs.getInt("ecg_key4", -1);
                    AppVars.RECOBRO_ECG_NOTCH = prefs.getInt("ecg_key7", -1);
                    AppVars.RECOBRO_ECG_PM = prefs.getInt("ecg_key8", -1);
                    // Brady, tachy and asystole default to 0 when missing; the other flags default
                    // to -1.
                    AppVars.RECOBRO_ECG_BRADY = prefs.getInt("ecg_key10", 0);
                    AppVars.RECOBRO_ECG_TACHY = prefs.getInt("ecg_key9", 0);
                    AppVars.RECOBRO_ECG_IB = prefs.getInt("ecg_key12", -1);
                    AppVars.RECOBRO_ECG_ASYS = prefs.getInt("ecg_key11", 0);
                    // ecgLeadCount is reloaded from ecg_key1, which holds the value copied in
                    // above. Waves are rebuilt from it, and the layout is refreshed only when it
                    // differs from ECG_LEAD_PREV.
                    ecgLeadCount = prefs.getInt("ecg_key1", -1);
                    Log.e(logTag, "RECOBRO_ECG_BRADY newmonitor-->" + AppVars.RECOBRO_ECG_BRADY);
                    initWaves();
                    if (AppVars.ECG_LEAD_PREV != ecgLeadCount) {
                        refreshWaves();
                    }

                    dismissDialog.dismiss();
                    break;
                case 3:
                    if (nibpModuleSwitch.isChecked()) {
                        AppVars.NIBP_SETTINGS[0] = 1;
                    } else {
                        AppVars.NIBP_SETTINGS[0] = 0;
                    }
                    if (nibpAlarmSwitch.isChecked()) {
                        AppVars.NIBP_SETTINGS[1] = 1;
                    } else {
                        AppVars.NIBP_SETTINGS[1] = 0;
                    }
                    sessionManager.setNibpIsAutoMode(AppVars.NIBP_SETTINGS[1]);

                    // Cuff type and auto time are kept both in the session and in paraCentre slots
                    // 34 and 33.
                    sessionManager.setNIBPCuffType(nibpCuffType);
                    paraCentre[34] = nibpCuffType;

                    sessionManager.setNIBPAutoTime(nibpAutoTime);
                    paraCentre[33] = nibpAutoTime;

                    responseBuf[3][0] = (byte) 0x55;
                    responseBuf[3][1] = (byte) 0xaa;
                    // Byte 2 and the payload offsets come from PResolver. Payload bytes start at
                    // index 4, so field k sits at 4 + k.
                    responseBuf[3][2] = (byte) (PResolver.modeSecond + 1);
                    responseBuf[3][3] = (byte) 0x03;

                    // Example: NIBP_SETTINGS[2] = 30 puts 30 & 0x03 = 2 in the index byte and 30 -
                    // 25 = 5 in the value byte.
                    responseBuf[3][PResolver.modeNone + 4] = (byte) (AppVars.NIBP_SETTINGS[2] & 0x03);
                    responseBuf[3][PResolver.modeFirst + 4] = (byte) (AppVars.NIBP_SETTINGS[2] - 25);

                    Intent intent7 = new Intent();
                    intent7.setAction("bcr_write_bt");
                    intent7.putExtra("bt_write_array", responseBuf[3]);
                    sendBroadcast(intent7);

                    AppVars.NIBP_SETTINGS[9] = Integer.valueOf(nibpDiaLowerText.getText().toString());
                    AppVars.NIBP_SETTINGS[8] = Integer.valueOf(nibpDiaUpperText.getText().toString());
                    AppVars.NIBP_SETTINGS[5] = Integer.valueOf(nibpMapLowerText.getText().toString());
                    AppVars.NIBP_SETTINGS[4] = Integer.valueOf(nibpMapUpperText.getText().toString());
                    AppVars.NIBP_SETTINGS[7] = Integer.valueOf(nibpSysLowerText.getText().toString());
                    AppVars.NIBP_SETTINGS[6] = Integer.valueOf(nibpSysUpperText.getText().toString());

                    for (int i = 0; i < AppVars.NIBP_SETTINGS.length; i++) {
                        monitorPrefsEditor.putInt("nibp_key" + i, AppVars.NIBP_SETTINGS[i]);

                    }
                    monitorPrefsEditor.commit();

                    SAVED_LIMITS[26] = "" + prefs.getInt("nibp_key4", -1);
                    SAVED_LIMITS[27] = "" + prefs.getInt("nibp_key5", -1);
                    SAVED_LIMITS[28] = "" + prefs.getInt("nibp_key6", -1);
                    SAVED_LIMITS[29] = "" + prefs.getInt("nibp_key7", -1);
                    SAVED_LIMITS[30] = "" + prefs.getInt("nibp_key8", -1);
                    SAVED_LIMITS[31] = "" + prefs.getInt("nibp_key9", -1);
                    SAVED_ALARM_MODES[4] = prefs.getInt("nibp_key1", -1);

                    // nibp_key3 reads back as -1 if it was never saved, and the schedule receives
                    // that value.
                    long lValue = (prefs.getInt("nibp_key3", -1));
                    Log.e(logTag, "CheckNibpValue AutoVal-->" + lValue + " AutoTime-->" + nibpAutoTime);
                    nibpAutoFixedSetting(lValue);
                    dismissDialog.dismiss();

                    break;
                case (4):
                    if (ibpModuleSwitch.isChecked()) {
                        AppVars.IBP1_SETTINGS[8] = 1;
                    } else {
                        AppVars.IBP1_SETTINGS[8] = 0;
                    }
                    if (ibpAlarmSwitch.isChecked()) {
                        AppVars.IBP1_SETTINGS[10] = 1;
                    } else {
                        AppVars.IBP1_SETTINGS[10] = 0;
                    }
                    if (ibpFilterSwitch.isChecked()) {
                        AppVars.IBP1_SETTINGS[9] = 1;
                    } else {
                        AppVars.IBP1_SETTINGS[9] = 0;
                    }

                    // Declared in case 4, but case 5 uses it too, because all cases of a switch
                    // share one scope; case 5 assigns it again before use. Byte 4 is 0x08 when
                    // index 8 is off and 0 otherwise.
                    int tempValue = 0;
                    if (AppVars.IBP1_SETTINGS[8] == 0) {
                        tempValue = 0x08;
                    }

                    AppVars.IBP1_SETTINGS[7] = Integer.valueOf(ibp1DiaLowerText.getText().toString());
                    AppVars.IBP1_SETTINGS[6] = Integer.valueOf(ibp1DiaUpperText.getText().toString());
                    AppVars.IBP1_SETTINGS[2] = Integer.valueOf(ibp1MapLowerText.getText().toString());
                    AppVars.IBP1_SETTINGS[3] = Integer.valueOf(ibp1MapUpperText.getText().toString());
                    AppVars.IBP1_SETTINGS[5] = Integer.valueOf(ibp1SysLowerText.getText().toString());
                    AppVars.IBP1_SETTINGS[4] = Integer.valueOf(ibp1SysUpperText.getText().toString());

                    responseBuf[4][0] = (byte) 0x55;
                    responseBuf[4][1] = (byte) 0xaa;
                    responseBuf[4][2] = (byte) 0x03;
                    responseBuf[4][3] = (byte) 0x04;
                    responseBuf[4][4] = (byte) tempValue;
                    responseBuf[4][5] = (byte) AppVars.tempIbpFlags;

                    for (int i = 0; i < AppVars.IBP1_SETTINGS.length; i++) {
                        monitorPrefsEditor.putInt("ibp1_key" + i, AppVars.IBP1_SETTINGS[i]);

                    }
                    monitorPrefsEditor.commit();

                    SAVED_LIMITS[0] = "" + prefs.getInt("ibp1_key3", -1);
                    SAVED_LIMITS[1] = "" + prefs.getInt("ibp1_key2", -1);
                    SAVED_LIMITS[2] = "" + prefs.getInt("ibp1_key4", -1);
                    SAVED_LIMITS[3] = "" + prefs.getInt("ibp1_key5", -1);
                    SAVED_LIMITS[4] = "" + prefs.getInt("ibp1_key6", -1);
                    SAVED_LIMITS[5] = "" + prefs.getInt("ibp1_key7", -1);
                    SAVED_ALARM_MODES[2] = prefs.getInt("ibp1_key10", -1);

                    dismissDialog.dismiss();
                    break;
                case (5):
                    // The IBP2 dialog reuses the ibp1Switch views, so their state is read into
                    // IBP2_SETTINGS here.
                    if (ibpModuleSwitch.isChecked()) {
                        AppVars.IBP2_SETTINGS[8] = 1;
                    } else {
                        AppVars.IBP2_SETTINGS[8] = 0;
                    }
                    if (ibpAlarmSwitch.isChecked()) {
                        AppVars.IBP2_SETTINGS[10] = 1;
                    } else {
                        AppVars.IBP2_SETTINGS[10] = 0;
                    }
                    if (ibpFilterSwitch.isChecked()) {
                        AppVars.IBP2_SETTINGS[9] = 1;
                    } else {
                        AppVars.IBP2_SETTINGS[9] = 0;
                    }

                    tempValue = 0;
                    if (AppVars.IBP2_SETTINGS[8] == 0) {
                        tempValue = 0x08;
                    }

                    AppVars.IBP2_SETTINGS[7] = Integer.valueOf(ibp2DiaLowerText.getText().toString());
                    AppVars.IBP2_SETTINGS[6] = Integer.valueOf(ibp2DiaUpperText.getText().toString());
                    AppVars.IBP2_SETTINGS[2] = Integer.valueOf(ibp2MapLowerText.getText().toString());
                    AppVars.IBP2_SETTINGS[3] = Integer.valueOf(ibp2MapUpperText.getText().toString());
                    AppVars.IBP2_SETTINGS[5] = Integer.valueOf(ibp2SysLowerText.getText().toString());
                    AppVars.IBP2_SETTINGS[4] = Integer.valueOf(ibp2SysUpperText.getText().toString());

                    responseBuf[5][0] = (byte) 0x55;
                    responseBuf[5][1] = (byte) 0xaa;
                    responseBuf[5][2] = (byte) 0x03;
                    responseBuf[5][3] = (byte) 0x05;
                    responseBuf[5][4] = (byte) tempValue;
                    responseBuf[5][5] = (byte) AppVars.tempIbpFlags;

                    for (int i = 0; i < AppVars.IBP2_SETTINGS.length; i++) {
                        monitorPrefsEditor.putInt("ibp2_key" + i, AppVars.IBP2_SETTINGS[i]);

                    }
                    monitorPrefsEditor.commit();
                    dismissDialog.dismiss();

                    SAVED_LIMITS[6] = "" + prefs.getInt("ibp2_key3", -1);
                    SAVED_LIMITS[7] = "" + prefs.getInt("ibp2_key2", -1);
                    SAVED_LIMITS[8] = "" + prefs.getInt("ibp2_key4", -1);
                    SAVED_LIMITS[9] = "" + prefs.getInt("ibp2_key5", -1);
                    SAVED_LIMITS[10] = "" + prefs.getInt("ibp2_key6", -1);
                    SAVED_LIMITS[11] = "" + prefs.getInt("ibp2_key7", -1);
                    SAVED_ALARM_MODES[3] = prefs.getInt("ibp2_key10", -1);
                    break;
                case 6:
                    if (co2ModuleSwitch.isChecked()) {
                        AppVars.CO2_SETTINGS[0] = 1;
                    } else {
                        AppVars.CO2_SETTINGS[0] = 0;
                    }
                    if (fillWaveSwitch.isChecked()) {
                        AppVars.CO2_SETTINGS[2] = 1;
                    } else {
                        AppVars.CO2_SETTINGS[2] = 0;
                    }
                    if (etco2AlarmSwitch.isChecked()) {
                        AppVars.CO2_SETTINGS[9] = 1;
                    } else {
                        AppVars.CO2_SETTINGS[9] = 0;
                    }
                    if (ico2AlarmSwitch.isChecked()) {
                        AppVars.CO2_SETTINGS[10] = 1;
                    } else {
                        AppVars.CO2_SETTINGS[10] = 0;
                    }
                    if (respAlarmSwitch.isChecked()) {
                        AppVars.CO2_SETTINGS[11] = 1;
                    } else {
                        AppVars.CO2_SETTINGS[11] = 0;
                    }

                    AppVars.CO2_SETTINGS[8] = Integer.parseInt(co2RespLowerText.getText().toString());
                    AppVars.CO2_SETTINGS[7] = Integer.parseInt(co2RespUpperText.getText().toString());
                    AppVars.CO2_SETTINGS[3] = Integer.parseInt(etco2UpperText.getText().toString());
                    AppVars.CO2_SETTINGS[4] = Integer.parseInt(etco2LowerText.getText().toString());
                    AppVars.CO2_SETTINGS[6] = Integer.parseInt(ico2LowerText.getText().toString());
                    AppVars.CO2_SETTINGS[5] = Integer.parseInt(ico2UpperText.getText().toString());

                    // The apnea time index is taken from CO2_SETTINGS[1] as it stands, since this
                    // dialog does not set index 1. Byte 6 carries co2txFlag, including the standby
                    // bit toggled by co2CommandButton.
                    AppCons.co2_apnea_time_index = AppVars.CO2_SETTINGS[1];
                    responseBuf[7][0] = (byte) 0x55;
                    responseBuf[7][1] = (byte) 0xaa;
                    responseBuf[7][2] = (byte) 0x04;
                    responseBuf[7][3] = (byte) 0x07;
                    responseBuf[7][4] = (byte) 0;
                    responseBuf[7][5] = (byte) AppCons.co2_apnea_time_index;
                    responseBuf[7][6] = (byte) (AppCons.co2txFlag);

                    Intent intent8 = new Intent();
                    intent8.setAction("bcr_write_bt");
                    intent8.putExtra("bt_write_array", responseBuf[7]);
                    sendBroadcast(intent8);

                    for (int i = 0; i < AppVars.CO2_SETTINGS.length; i++) {
                        monitorPrefsEditor.putInt("co2_key" + i, AppVars.CO2_SETTINGS[i]);
                    }
                    monitorPrefsEditor.commit();

                    SAVED_LIMITS[12] = "" + prefs.getInt("co2_key3", -1);
                    SAVED_LIMITS[13] = "" + prefs.getInt("co2_key4", -1);
                    SAVED_LIMITS[16] = "" + prefs.getInt("co2_key5", -1);
                    SAVED_LIMITS[17] = "" + prefs.getInt("co2_key6", -1);
                    SAVED_LIMITS[14] = "" + prefs.getInt("co2_key7", -1);
                    SAVED_LIMITS[15] = "" + prefs.getInt("co2_key8", -1);
                    SAVED_ALARM_MODES[5] = prefs.getInt("co2_key9", -1);
                    SAVED_ALARM_MODES[6] = prefs.getInt("co2_key10", -1);
                    SAVED_ALARM_MODES[7] = prefs.getInt("co2_key11", -1);
                    AppVars.RECOBRO_RESP_FILL_WAVE = prefs.getInt("co2_key2", -1);
                    dismissDialog.dismiss();

                    break;
                case (7):

                    if (temp1ModuleSwitch.isChecked()) {
                        AppVars.TEMP_SETTINGS[0] = 1;
                    } else {
                        AppVars.TEMP_SETTINGS[0] = 0;
                    }
                    if (temp2ModuleSwitch.isChecked()) {
                        AppVars.TEMP_SETTINGS[1] = 1;
                    } else {
                        AppVars.TEMP_SETTINGS[1] = 0;
                    }
                    if (temp1AlarmSwitch.isChecked()) {
                        AppVars.TEMP_SETTINGS[9] = 1;
                    } else {
                        AppVars.TEMP_SETTINGS[9] = 0;
                    }
                    if (temp2AlarmSwitch.isChecked()) {
                        AppVars.TEMP_SETTINGS[10] = 1;
                    } else {
                        AppVars.TEMP_SETTINGS[10] = 0;
                    }

                    responseBuf[6][0] = (byte) 0x55;
                    responseBuf[6][1] = (byte) 0xaa;
                    responseBuf[6][2] = (byte) 0x07;
                    responseBuf[6][3] = (byte) 0x06;
                    responseBuf[6][7] = (byte) (0);
                    responseBuf[6][5] = (byte) AppVars.tempIbpFlags;

                    String etco2PerMin = temp1CalValueText.getText().toString();
                    // Each list is matched by its display text. When nothing matches, the old
                    // setting and position are kept. matchedIndex is a field, so after this case
                    // it holds the last match found.
                    for (int i = 0; i < tempFifthSets.size(); i++) {
                        if (etco2PerMin.equalsIgnoreCase(tempFifthSets.get(i).getName())) {
                            matchedIndex = i;
                            AppVars.TEMP_SETTINGS[3] = Double.parseDouble(tempFifthSets.get(matchedIndex).getValue());
                            AppVars.TEMP_SETTINGS_POS[3] = matchedIndex;
                            break;
                        }
                    }

                    String mode = temp2CalValueText.getText().toString();
                    for (int i = 0; i < tempSixthSets.size(); i++) {
                        if (mode.equalsIgnoreCase(tempSixthSets.get(i).getName())) {
                            matchedIndex = i;
                            AppVars.TEMP_SETTINGS[4] = Double.parseDouble(tempSixthSets.get(matchedIndex).getValue());
                            AppVars.TEMP_SETTINGS_POS[4] = matchedIndex;
                            break;
                        }
                    }

                    String value = temp2LowerText.getText().toString();
                    // These lists are matched on getValue and the number is parsed from getName,
                    // the reverse of the two lookups above.
                    for (int i = 0; i < tempFourthSets.size(); i++) {
                        if (value.equalsIgnoreCase(tempFourthSets.get(i).getValue())) {
                            matchedIndex = i;
                            AppVars.TEMP_SETTINGS[7] = Double.parseDouble(tempFourthSets.get(matchedIndex).getName());
                            AppVars.TEMP_SETTINGS_POS[7] = matchedIndex;
                            break;
                        }
                    }

                    String respUnit = temp2UpperText.getText().toString();
                    for (int i = 0; i < tempThirdSets.size(); i++) {
                        if (respUnit.equalsIgnoreCase(tempThirdSets.get(i).getValue())) {
                            matchedIndex = i;
                            AppVars.TEMP_SETTINGS[8] = Double.parseDouble(tempThirdSets.get(matchedIndex).getName());
                            AppVars.TEMP_SETTINGS_POS[8] = matchedIndex;
                            break;
                        }
                    }

                    String rateUnit = temp1LowerText.getText().toString();
                    for (int i = 0; i < tempSecondSets.size(); i++) {
                        if (rateUnit.equalsIgnoreCase(tempSecondSets.get(i).getValue())) {
                            matchedIndex = i;
                            AppVars.TEMP_SETTINGS[6] = Double.parseDouble(tempSecondSets.get(matchedIndex).getName());
                            AppVars.TEMP_SETTINGS_POS[6] = matchedIndex;
                            break;
                        }
                    }

                    String respUnitO = temp1UpperText.getText().toString();
                    for (int i = 0; i < tempFirstSets.size(); i++) {
                        if (respUnitO.equalsIgnoreCase(tempFirstSets.get(i).getValue())) {
                            matchedIndex = i;
                            AppVars.TEMP_SETTINGS[5] = Double.parseDouble(tempFirstSets.get(matchedIndex).getName());
                            AppVars.TEMP_SETTINGS_POS[5] = matchedIndex;
                            break;
                        }
                    }

                    for (int i = 0; i < AppVars.TEMP_SETTINGS.length; i++) {
                        // Temperature settings are doubles, so they are stored as strings and read
                        // back with Double.parseDouble.
                        monitorPrefsEditor.putString("temp_key" + i, "" + AppVars.TEMP_SETTINGS[i]);
                        Log.e(logTag + "TEMP_SETTINGS SAVE" + i + " = ", "" + AppVars.TEMP_SETTINGS[i]);
                    }
                    for (int i = 0; i < AppVars.TEMP_SETTINGS_POS.length; i++) {
                        monitorPrefsEditor.putInt("temp_key_pos" + i, AppVars.TEMP_SETTINGS_POS[i]);
                        Log.e(logTag + "TEMP_SETTINGS SAVE" + i + " = ", "" + AppVars.TEMP_SETTINGS_POS[i]);
                    }
                    monitorPrefsEditor.commit();
                    // 0.0 selects Celsius (U+2103) and 1.0 Fahrenheit (U+2109); any other value
                    // leaves the stored unit unchanged.
                    if (AppVars.TEMP_SETTINGS[2] == 0.0) {
                        Log.e(logTag, "UNIT_CELSIUS ");
                        sessionManager.setTempUnit("\u2103");
                    } else if (AppVars.TEMP_SETTINGS[2] == 1.0) {
                        sessionManager.setTempUnit("\u2109");
                    }

                    for (int i = 0; i < AppVars.TEMP_SETTINGS.length; i++) {
                        Log.e(logTag + "TEMP_SETTINGS FETCH" + i + " = ", "" + prefs.getString("temp_key" + i, "-1"));
                    }

                    SAVED_LIMITS[18] = "" + prefs.getString("temp_key5", "-1");
                    SAVED_LIMITS[19] = "" + prefs.getString("temp_key6", "-1");
                    SAVED_LIMITS[20] = "" + prefs.getString("temp_key8", "-1");
                    SAVED_LIMITS[21] = "" + prefs.getString("temp_key7", "-1");
                    // The stored strings look like "1.0", which Integer.parseInt would reject.
                    // Parsing as a double and then casting gives 1.
                    SAVED_ALARM_MODES[8] = (int) Double.parseDouble(prefs.getString("temp_key9", "-1"));
                    SAVED_ALARM_MODES[9] = (int) Double.parseDouble(prefs.getString("temp_key10", "-1"));
                    dismissDialog.dismiss();

                    break;

                case 8:
                    // In this shorter CO2 form only indices 0, 2, 7, 8 and 11 come from the
                    // dialog. The rest keep their values, and all of them are saved again.
                    if (co2ModuleSwitch.isChecked()) {
                        AppVars.CO2_SETTINGS[0] = 1;
                    } else {
                        AppVars.CO2_SETTINGS[0] = 0;
                    }
                    if (fillWaveSwitch.isChecked()) {
                        AppVars.CO2_SETTINGS[2] = 1;
                    } else {
                        AppVars.CO2_SETTINGS[2] = 0;
                    }
                    if (respAlarmSwitch.isChecked()) {
                        AppVars.CO2_SETTINGS[11] = 1;
                    } else {
                        AppVars.CO2_SETTINGS[11] = 0;
                    }

                    AppVars.CO2_SETTINGS[8] = Integer.parseInt(respLowerText.getText().toString());
                    AppVars.CO2_SETTINGS[7] = Integer.parseInt(respUpperText.getText().toString());


                    for (int i = 0; i < AppVars.CO2_SETTINGS.length; i++) {
                        monitorPrefsEditor.putInt("co2_key" + i, AppVars.CO2_SETTINGS[i]);
                    }
                    monitorPrefsEditor.commit();


                    SAVED_LIMITS[12] = "" + prefs.getInt("co2_key3", -1);
                    SAVED_LIMITS[13] = "" + prefs.getInt("co2_key4", -1);
                    SAVED_LIMITS[16] = "" + prefs.getInt("co2_key5", -1);
                    SAVED_LIMITS[17] = "" + prefs.getInt("co2_key6", -1);
                    SAVED_LIMITS[14] = "" + prefs.getInt("co2_key7", -1);
                    SAVED_LIMITS[15] = "" + prefs.getInt("co2_key8", -1);
                    SAVED_ALARM_MODES[5] = prefs.getInt("co2_key9", -1);
                    SAVED_ALARM_MODES[6] = prefs.getInt("co2_key10", -1);
                    SAVED_ALARM_MODES[7] = prefs.getInt("co2_key11", -1);
                    AppVars.RECOBRO_RESP_FILL_WAVE = prefs.getInt("co2_key2", -1);


                    dismissDialog.dismiss();

                    break;
                default:
                    break;
            }
        } else if (v == cancelButton4) {

            if (dismissDialog.isShowing()) {
                dismissDialog.dismiss();
            }
        } else if (v == temp2CalText) {
            // tempCalFlags accumulates: each button adds its own bit (1, 2, 4 or 8) and nothing in
            // this method clears them. After the temp1CalText and temp2CalText buttons, for
            // example, 1 | 2 = 3 is sent.
            tempCalFlags = tempCalFlags | 2;
            sendTempCalSettings(tempCalFlags);
            temp2CalText.setText("Done");

        } else if (v == tempOffsetText) {
            tempCalFlags = tempCalFlags | 4;
            sendTempCalSettings(tempCalFlags);
            tempOffsetText.setText("Done");

        } else if (v == temp1CalText) {
            tempCalFlags = tempCalFlags | 1;
            sendTempCalSettings(tempCalFlags);
            temp1CalText.setText("Done");

        } else if (v == tempCalSaveButton) {
            tempCalFlags = tempCalFlags | 8;
            sendTempCalSettings(tempCalFlags);
            // Only indices 3 and 4 are saved here, in the same string form as the full temperature
            // save.
            monitorPrefsEditor.putString("temp_key3", "" + AppVars.TEMP_SETTINGS[3]);
            monitorPrefsEditor.putString("temp_key4", "" + AppVars.TEMP_SETTINGS[4]);
            monitorPrefsEditor.commit();

            Toast.makeText(context, "Saved", Toast.LENGTH_SHORT).show();

        } else if (v == co2CommandButton) {
            if (AppVars.isEtco2ModAttached) {
                if (AppVars.isCo2ModTurnOn == true) {
                    // Bit 0x0002 of co2txFlag is set when a running module is put on standby and
                    // cleared when it is turned back on. The label then offers the opposite
                    // action. WaveError[11] is the CO2 slot, matching waveLabels[11].
                    AppCons.co2txFlag |= 0x0002;
                    co2CommandButton.setText("TURN ON");
                    Log.e(logTag, AppVars.isCo2ModTurnOn + "<-- TurnOn ");
                    AppVars.isCo2ModTurnOn = false;
                    WaveError[11] = "CO2 MODULE OFF";
                } else {
                    AppCons.co2txFlag &= ~0x0002;
                    co2CommandButton.setText("STAND BY");
                    AppVars.isCo2ModTurnOn = true;
                    WaveError[11] = "";
                    Log.e(logTag, AppVars.isCo2ModTurnOn + "<-- Stand By ");

                }
                // The apnea time is reread from co2_key1 so the toggle command carries the stored
                // value; if the key is missing, -1 goes out as 0xFF.
                AppCons.co2_apnea_time_index = prefs.getInt("co2_key1", -1);

                responseBuf[7][0] = (byte) 0x55;
                responseBuf[7][1] = (byte) 0xaa;
                responseBuf[7][2] = (byte) 0x04;
                responseBuf[7][3] = (byte) 7;
                responseBuf[7][4] = (byte) 0;
                responseBuf[7][5] = (byte) AppCons.co2_apnea_time_index;
                responseBuf[7][6] = (byte) AppCons.co2txFlag;

                Intent intent8 = new Intent();
                intent8.setAction("bcr_write_bt");
                intent8.putExtra("bt_write_array", responseBuf[7]);
                sendBroadcast(intent8);
                dismissDialog.dismiss();
                Toast.makeText(context, "Command Sent ", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "CO2 Module is not attached. ", Toast.LENGTH_SHORT).show();
            }
        } else if (v == co2CalZeroButton) {
            if (AppVars.isEtco2ModAttached) {
                if (AppVars.isCo2ModTurnOn) {
                    // Zero calibration is offered only while the module is attached, switched on
                    // and showing exactly "CO2 Apnea".
                    if (WaveError[11].equals("CO2 Apnea")) {
                        showCo2Dialog("Make sure no Co2 is trapped inside the module");
                        this.dismissDialog.dismiss();
                    } else {
                        Toast.makeText(this.context, "Can't Cal waiting for Apnea", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(context, "CO2 Module is on Stand By. ", Toast.LENGTH_SHORT).show();

                }
            } else {
                Toast.makeText(context, "CO2 Module is not attached. ", Toast.LENGTH_SHORT).show();
            }
        } else if (v == nibpCalZeroButton) {
            if (AppVars.isNibpProcessing) {
                Toast.makeText(context, "Nibp Processing, try later.", Toast.LENGTH_SHORT).show();
            } else {
                responseBuf[3][0] = (byte) 0x55;
                responseBuf[3][1] = (byte) 0xaa;
                responseBuf[3][2] = (byte) (PResolver.modeSecond + 1);
                responseBuf[3][3] = (byte) 0x03;
                responseBuf[3][PResolver.modeNone + 4] = (byte) 2;
                responseBuf[3][PResolver.modeNone + 4] |= PResolver.bitFlag128;
                Intent intent7 = new Intent();
                intent7.setAction("bcr_write_bt");
                intent7.putExtra("bt_write_array", responseBuf[3]);
                sendBroadcast(intent7);
                dismissDialog.dismiss();
                Toast.makeText(context, "Command Sent ", Toast.LENGTH_SHORT).show();
            }
        } else if (v == nibpStatButton) {
            if (!AppVars.isNibpProcessing) {
                // The stat and processing flags are set as soon as the command is broadcast, and
                // they block a second start while set.
                if (!AppVars.isNibpStatMode) {
                    muteEndIndex = 300;

                    responseBuf[3][0] = (byte) 0x55;
                    responseBuf[3][1] = (byte) 0xaa;
                    responseBuf[3][2] = (byte) (PResolver.modeSecond + 1);
                    responseBuf[3][3] = (byte) 0x03;
                    responseBuf[3][PResolver.modeNone + 4] = (byte) 2;
                    responseBuf[3][PResolver.modeNone + 4] |= PResolver.bitFlag16;
                    Intent intent7 = new Intent();
                    intent7.setAction("bcr_write_bt");
                    intent7.putExtra("bt_write_array", responseBuf[3]);
                    sendBroadcast(intent7);
                    AppVars.isNibpStatMode = true;
                    AppVars.isNibpProcessing = true;
                    startNibpStatMode();
                } else {
                    Toast.makeText(context, "Stat Mode already in process", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, "NIBP already in process", Toast.LENGTH_SHORT).show();
            }

        } else if (v == nibpCommandButton) {
            Log.e(logTag, "isNibpProcessing " + AppVars.isNibpProcessing);
            // This button toggles: it sends the stop flag while a measurement runs and the stat
            // flag otherwise, flipping isNibpProcessing to match.
            if (AppVars.isNibpProcessing) {
                responseBuf[3][0] = (byte) 0x55;
                responseBuf[3][1] = (byte) 0xaa;
                responseBuf[3][2] = (byte) (PResolver.modeSecond + 1);
                responseBuf[3][3] = (byte) 0x03;
                responseBuf[3][PResolver.modeNone + 4] = (byte) 2;
                responseBuf[3][PResolver.modeNone + 4] |= PResolver.bitFlag32;
                Intent intent7 = new Intent();
                intent7.setAction("bcr_write_bt");
                intent7.putExtra("bt_write_array", responseBuf[3]);
                sendBroadcast(intent7);
                AppVars.isNibpProcessing = false;
            } else {
                responseBuf[3][0] = (byte) 0x55;
                responseBuf[3][1] = (byte) 0xaa;
                responseBuf[3][2] = (byte) (PResolver.modeSecond + 1);
                responseBuf[3][3] = (byte) 0x03;
                responseBuf[3][PResolver.modeNone + 4] = (byte) 2;
                responseBuf[3][PResolver.modeNone + 4] |= PResolver.bitFlag16;
                Intent intent7 = new Intent();
                intent7.setAction("bcr_write_bt");
                intent7.putExtra("bt_write_array", responseBuf[3]);
                sendBroadcast(intent7);
                AppVars.isNibpProcessing = true;
            }
            dismissDialog.dismiss();
        } else if (v == cancelButton) {
            if (selectedWaveIndex != -1) {
                waveList.get(selectedWaveIndex).setChecked(false);
            }
            waveDialog.dismiss();

        } else if (v == alarmAlert) {
            if (selectedScaleIndex != -1) {
                scaleModels.get(selectedScaleIndex).setChecked(false);
            }
            alampDialog.dismiss();
        } else if (v == alamp) {
            if (selectedScaleIndex != -1) {
                // activeScale follows the waveLabels indexes, so 9 is IBP and 11 is CO2. Other
                // types only clear the selection and redraw.
                if (activeScale == 9) {
                    ibpHigh = Integer.parseInt(scaleModels.get(selectedScaleIndex).getUpperVal());
                    ecgDeviceState = Integer.parseInt(scaleModels.get(selectedScaleIndex).getLowerVal());
                    Log.e(logTag + " UpperVal ", scaleModels.get(selectedScaleIndex).getUpperVal());
                    Log.e(logTag + " LowerVal ", scaleModels.get(selectedScaleIndex).getLowerVal());
                } else if (activeScale == 11) {
                    co2High = Integer.parseInt(scaleModels.get(selectedScaleIndex).getUpperVal());
                    batteryLevel2 = Integer.parseInt(scaleModels.get(selectedScaleIndex).getLowerVal());
                    // This keeps the CO2 upper bound from being stored as 0.
                    if (co2High == 0) {
                        co2High = 40;
                    }

                }

                scaleModels.get(selectedScaleIndex).setChecked(false);
                scaleAdapter.notifyDataSetChanged();
                clarityPrefsEditor.putInt("is_first_run", bufferLen);
                firstRunFlag = bufferLen;
                clarityPrefsEditor.commit();
                if (firstRunFlag == bufferLen) {
                    saveSettings(2);
                }
                refreshWaves();
                alampDialog.dismiss();
            } else {
                Toast.makeText(context, "Select a wave to update", Toast.LENGTH_SHORT).show();
            }
        } else if (v == applyScaleAltButton) {
            if (lastCheckedMag > -1) {
                // Saving and redrawing happen only when the choice differs from the current one;
                // -1 means nothing has been chosen.
                if (checkedMagIndex != lastCheckedMag) {
                    checkedMagIndex = lastCheckedMag;
                    saveSettings(2);
                    refreshWaves();
                }
                ecgDialog.dismiss();
            } else {
                Toast.makeText(context, "Select Scale", Toast.LENGTH_LONG).show();
            }
        } else if (v == cancelMagnifierButton) {
            if (ecgDialog.isShowing()) {
                ecgDialog.dismiss();
            }
        } else if (v == dataUsageButton) {
            Intent dataUsageIntent = new Intent();
            // The data-usage screen is opened by explicit class name inside the system settings
            // package. startActivity throws ActivityNotFoundException on a device without that
            // activity.
            final ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity");
            dataUsageIntent.setComponent(cn);
            startActivity(dataUsageIntent);

        } else if (v == pauseButtonA) {
            Intent intent = new Intent("android.net.vpn.SETTINGS");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (v == closeVpnDialogButton) {
            if (backDialog.isShowing()) {
                backDialog.dismiss();
            }
        } else if (v == vpnCancelButton) {
            if (backDialog.isShowing()) {
                backDialog.dismiss();
            }
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public PowerManager.WakeLock wl;
    public int defaultSettingsFlag;
    // default value for the first-run preference and the value that triggers wave setup
    public int firstRunDefault, firstRunExpected;

    public float limitScaleValue;

    public static Paint exitPaintStatic;
    public static Paint greyStrokePaint,
            alarmPaint2, greenOutlinePaint;
    public Dialog ibp1DialogC;
    public Rect clipRect;
    public ArrayList<ModelSets> setsList, savedSetsList, currentSetsList;
    public int greyColor, muteStartIndex,
            exitCount;

    //Bitmaps
    public Bitmap pBitmap,
            rBitmap, tBitmap;
    public ColorFilter batteryFilter2, highlightFilterP,
            highlightFilterQ, highlightFilterN;

    /**
     * The lint check is suppressed because the wake lock tag does not follow the app:tag naming
     * form.
     */
    @SuppressLint("InvalidWakeLockTag")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AppVars.isGoingToMainScreen = true;
        Log.e(logTag, "LifeCycle--> " + "onCreate ");
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_new_monitor_ui);
        context = NewMonitorUI.this;
        mContext = context;
        sessionManager = new SessionManagment(context);
        bindService(new Intent(this, SocketSenderService.class), socketConnection, BIND_AUTO_CREATE);
        new BTScreen();
            tokenId = sessionManager.getTokenId();
            // Cleared on every create so a value left by an earlier instance does not carry over.
            // It is set again further down only when no hours remain.
            AppVars.isHoursLeft = false;
            Log.e(logTag, "onCreate NewMonitor " + AppVars.isSocketConnected);

        //region Timer Iniliization
        new Timer();
        timer = new Timer();
        timerAutoNibp = new Timer();
        timerFixedNibp = new Timer();
        timerBat = new Timer();
        timerDrawing = new Timer();
        timeDilaogRevoke = new Timer();
        new Timer();
        uiHandler = new Handler();
        //endregion

        isLocationReady = getResources().getBoolean(R.bool.isTablet);
        // Subscribes to the global topic on every create. The registrationComplete broadcast below
        // subscribes again.
        FirebaseMessaging.getInstance().subscribeToTopic("global");
        bottomSheet = new BottomSheetDialog(this);
        handler = new Handler();
        new Handler();
        new DecimalFormat("#0.0");
        checkBatteryStatus();
        ecgDialog = new Dialog(context, R.style.custom_dialog);
        confirmDialog = new Dialog(context, R.style.custom_dialog);

        prefs2 = getSharedPreferences("clarity_preferences", 0);
        //region Global Var Initilization
        AppVars.loginType = prefs2.getString("pref_login_type", "");
            AppVars.USER_UID = prefs2.getString("pref_user_id", "");
        // Mode 0 is MODE_PRIVATE. Monitor settings live in this file, separate from
        // clarity_preferences, which holds login data and the first-run flag.
        prefs = context.getSharedPreferences("monitor_setting_preferences", 0);
        preferences = prefs;
        Log.e(logTag + " USER_UID ", "" + AppVars.USER_UID);
            monitorPrefsEditor = prefs.edit();
            //endregion

        //region MediaPlayer Alarm Sound Resource INIT
        mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.beep);
        mediaPlayer.setLooping(false);
        mediaHeart = MediaPlayer.create(getApplicationContext(), R.raw.heart_beat);
        // alarmState starts at 2 on every create.
        alarmState = 2;
        mediaHeart.setLooping(false);
        mediaMsg = MediaPlayer.create(getApplicationContext(), R.raw.msg_tone);
        mediaMsg.setLooping(false);
        //endregion
        saveAlrmModesAll();

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        ageList = new ArrayList<>();
        // Builds ages 0 to 130 inclusive, 131 entries, so an entry's index equals its age.
        for (int i = 0; i < 131; i++) {
            ModelAge modelAge = new ModelAge();
            modelAge.setAge("" + i);
            ageList.add(i, modelAge);
        }

        ageDmyItems = new ArrayList<>();
        // Year, Month and Day sit at fixed positions 0, 1 and 2.
        ModelAge modelAge = new ModelAge();
        modelAge.setAgeDMY("Year");
        ageDmyItems.add(0, modelAge);
        modelAge = new ModelAge();
        modelAge.setAgeDMY("Month");
        ageDmyItems.add(1, modelAge);
        modelAge = new ModelAge();
        modelAge.setAgeDMY("Day");
        ageDmyItems.add(2, modelAge);
            // Defaults to monitor 1 when the launching intent carries no monitor_num extra.
            monitorNum = getIntent().getByteExtra("monitor_num", (byte) 1);
        Log.e(logTag + " monitor ", monitorNum + "----");
        // The name is the same as above, so this is the same clarity_preferences file. Its editor
        // is kept for later writes.
        prefs2 = getSharedPreferences("clarity_preferences", 0);
        clarityPrefsEditor = prefs2.edit();
        contentLayout = (LinearLayout) findViewById(R.id.activity_monitor_ui);
        progressDialog2 = new ProgressDialog(this);
        alarmDialog = new Dialog(context);
        alertDialog2 = new Dialog(context, R.style.custom_dialog);
        confirmDialog = new Dialog(context, R.style.custom_dialog);
        waveDialog = new Dialog(context, R.style.custom_dialog);
        alampDialog = new Dialog(context, R.style.custom_dialog);
        alertDialog = new Dialog(context, R.style.custom_dialog);
        backDialog = new Dialog(context, R.style.custom_dialog);
        adDialog = new Dialog(context, R.style.custom_dialog);
        ibp1Dialog = new Dialog(context, R.style.custom_dialog);
        ibp1DialogC = new Dialog(context, R.style.custom_dialog);
        blockedDialog = new Dialog(context, R.style.custom_dialog);
        ibp1DialogG = new Dialog(context, R.style.custom_dialog);
        dialogTime = new Dialog(context, R.style.custom_dialog);
        dismissDialog = new Dialog(context, R.style.custom_dialog);
        // the received-messages dialog, asked isShowing() by "new_message_received" before it is first shown
        newMsgDialog = new Dialog(context, R.style.custom_dialog);
        ibp2DialogA = new Dialog(context, R.style.custom_dialog);
        errorDialog = new Dialog(context);


        clipRect = new Rect();
        new Rect();

        firstRunFlag = prefs2.getInt("is_first_run", firstRunDefault);
        if (firstRunFlag == firstRunExpected) {
            WaveInd = new int[12];
            int[] waveSettings = getWaveSettings();
            getScaleSettings();
            // getWaveSettings must return at most 12 values. More would make arraycopy throw, and
            // fewer leave the remaining WaveInd slots at 0. When the flag does not match, WaveInd
            // keeps whatever static value it already had.
            System.arraycopy(waveSettings, 0, WaveInd, 0, waveSettings.length);
        }

        // posX holds the screen height and limitScaleValue the width, both in pixels for the
        // current orientation.
        posX = getResources().getDisplayMetrics().heightPixels;
        limitScaleValue = getResources().getDisplayMetrics().widthPixels;

        orientation = context.getResources().getConfiguration().orientation;
        if (orientation == 1) {
            // Scales drawing sizes from screen height against a 1920-pixel reference, with factor
            // 3 in portrait (orientation 1) and 4 otherwise. For example, a portrait heightPixels
            // of 1920 gives 3 / 1.0 = 3. A landscape heightPixels of 1080 gives 4 / (1920 / 1080)
            // = 4 / 1.777 = 2.25.
            density = (float) ((float) 3 / (float) (1920 / posX));
        } else {
            density = (float) ((float) 4 / (float) (1920 / posX));
        }
        Log.e("density", density + " height " + posX + " width " + limitScaleValue);

        // With density 3 this gives 45 and headerOffsetY gives 15. With density 2.25 it gives
        // 33.75 and 5.625. Both fields are static, so the most recently created instance sets them
        // for everyone.
        textSize = 15 * density;
        headerOffsetY = 5 * density;
        // cursors reads the header offset and the label suffix under these names.
        offSetDr = headerOffsetY;
        labelSuffix = blankText;
        assetManager = getAssets();


        backgroundColor = getResources().getColor(R.color.Black);
        blueColor = getResources().getColor(R.color.Blue);
        ecgLeadMode = getResources().getColor(R.color.Red);
        greenColor = getResources().getColor(R.color.Green);
        boxColor = getResources().getColor(R.color.Yellow);
        magentaColor = getResources().getColor(R.color.Magenta);
        muteStartIndex = getResources().getColor(R.color.Pink);
        alarmColor = getResources().getColor(R.color.White);
        greyColor = getResources().getColor(R.color.Grey);
        exitCount = getResources().getColor(R.color.SkyBlue);
        nextCount = getResources().getColor(R.color.SkyGreen);
        accentColor = getResources().getColor(R.color.Orange);
        menuCount = getResources().getColor(R.color.Violet);
        disabledColor = getResources().getColor(R.color.disable_color);

        // ecgLeadMode, muteStartIndex, exitCount, nextCount and menuCount hold colour values here,
        // read from resources above. paraColorInd starts as the identity mapping 0..9 into these
        // ten colours.
        paraColor = new int[]{boxColor, greenColor, exitCount, muteStartIndex, magentaColor, blueColor, ecgLeadMode, nextCount, accentColor, menuCount};
        paraColorInd = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
        // Twelve entries, the same count as WaveInd. The first seven share greenColor.
        waveColor = new int[]{greenColor, greenColor, greenColor, greenColor, greenColor, greenColor, greenColor, nextCount, boxColor, muteStartIndex, magentaColor, blueColor};
        // setStatusBarColor exists only from API 21. It takes effect only with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and FLAG_TRANSLUCENT_STATUS cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(context, R.color.status_bar_waves));
        }

        waveList = new ArrayList<>();
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A screen-dim wake lock acquired without a timeout stays held until released. This works
        // alongside FLAG_KEEP_SCREEN_ON set at the start of onCreate.
        this.wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
        this.wl.acquire();
        Log.e(logTag, "checkBitmapStatus--> ");
        // Recycles bitmaps that may already be set so only one full-screen set is held at a time.
        // Each field is nulled after recycle so no recycled bitmap stays reachable.
        if (mainBitmap != null) {
            Log.e(logTag, "checkBitmapStatus -> bitmap");
            mainBitmap.recycle();
            mainBitmap = null;
        }
        if (displayBitmap != null) {
            displayBitmap.recycle();
            displayBitmap = null;
        }
        if (pBitmap != null) {
            Log.e(logTag, "checkBitmapStatus -> bitmapTop");
            pBitmap.recycle();
            pBitmap = null;
        }
        if (bottomBitmap != null) {
            Log.e(logTag, "checkBitmapStatus -> bitmapBottom");
            bottomBitmap.recycle();
            bottomBitmap = null;
        }
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }

        // These four full-screen ARGB_8888 bitmaps take width * height * 4 bytes each. At 1080 x
        // 1920 that is about 8.3 MB each, about 33 MB for the four, which is why any earlier set
        // is recycled first. They are sized from the display in its current orientation.
        mainBitmap = Bitmap.createBitmap(
                getWindowManager().getDefaultDisplay().getWidth(),
                getWindowManager().getDefaultDisplay().getHeight(),
                Bitmap.Config.ARGB_8888);
        displayBitmap = Bitmap.createBitmap(
                getWindowManager().getDefaultDisplay().getWidth(),
                getWindowManager().getDefaultDisplay().getHeight(),
                Bitmap.Config.ARGB_8888);
        pBitmap = Bitmap.createBitmap(
                getWindowManager().getDefaultDisplay().getWidth(),
                getWindowManager().getDefaultDisplay().getHeight(),
                Bitmap.Config.ARGB_8888);
        bottomBitmap = Bitmap.createBitmap(
                getWindowManager().getDefaultDisplay().getWidth(),
                getWindowManager().getDefaultDisplay().getHeight(),
                Bitmap.Config.ARGB_8888);

        // batteryIcon is reused for every icon below only to read that resource's opacity. After
        // this block it holds the last drawable loaded.
        batteryIcon = getResources().getDrawable(R.drawable.ic_cloud_upload_white_24dp);
        Bitmap tempPngs = BitmapFactory.decodeResource(getResources(), R.drawable.ic_cloud_upload_white_24dp);
        // The copy with mutable set to true is needed because the Canvas objects built on these
        // icons further down require mutable bitmaps. RGB_565 is used only when the drawable
        // reports itself OPAQUE. At density 2.25 the side is (int) (50 * 2.25) = 112 pixels.
        rBitmap = Bitmap.createScaledBitmap(tempPngs, (int) (50 * density), (int) (50 * density), false)
                .copy((batteryIcon.getOpacity() != PixelFormat.OPAQUE) ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565, true);

        batteryIcon = getResources().getDrawable(R.drawable.ic_cloud_off_white_24dp);
        Bitmap tempPngs2 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_cloud_off_white_24dp);
        bitmap2 = Bitmap.createScaledBitmap(tempPngs2, (int) (50 * density), (int) (50 * density), false)
                .copy((batteryIcon.getOpacity() != PixelFormat.OPAQUE) ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565, true);

        batteryIcon = getResources().getDrawable(R.drawable.ic_wifi_data_lost);
        Bitmap tempPngsT = BitmapFactory.decodeResource(getResources(), R.drawable.ic_wifi_data_lost);
        tBitmap = Bitmap.createScaledBitmap(tempPngsT, (int) (50 * density), (int) (50 * density), false)
                .copy((batteryIcon.getOpacity() != PixelFormat.OPAQUE) ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565, true);


        batteryIcon = getResources().getDrawable(R.drawable.ic_volume_off);
        Bitmap tempPngs3 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_volume_off);
        // The volume icons are scaled to 30 * density, so 67 pixels at density 2.25.
        bpIconBitmap = Bitmap.createScaledBitmap(tempPngs3, (int) (30 * density), (int) (30 * density), false)
                .copy((batteryIcon.getOpacity() != PixelFormat.OPAQUE) ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565, true);

        batteryIcon = getResources().getDrawable(R.drawable.ic_volume_on);
        Bitmap tempPngs4 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_volume_on);
        co2IconBitmap = Bitmap.createScaledBitmap(tempPngs4, (int) (30 * density), (int) (30 * density), false)
                .copy((batteryIcon.getOpacity() != PixelFormat.OPAQUE) ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565, true);

        batteryIcon = getResources().getDrawable(R.drawable.ic_message_white_24dp);
        Bitmap tempPngs1 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_message_white_24dp);
        messageBitmap = Bitmap.createScaledBitmap(tempPngs1, (int) (50 * density), (int) (50 * density), false)
                .copy((batteryIcon.getOpacity() != PixelFormat.OPAQUE) ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565, true);

        batteryIcon = getResources().getDrawable(R.drawable.ic_assignment_late_white_24dp);
        Bitmap tempPngs5 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_assignment_late_white_24dp);
        alertBitmap = Bitmap.createScaledBitmap(tempPngs5, (int) (50 * density), (int) (50 * density), false).
                copy((batteryIcon.getOpacity() != PixelFormat.OPAQUE) ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565, true);


        batteryIcon = getResources().getDrawable(R.drawable.nibp_start);
        Bitmap tempPngs6 = BitmapFactory.decodeResource(getResources(), R.drawable.nibp_start);
        nibpStartBitmap = Bitmap.createScaledBitmap(tempPngs6, (int) (50 * density), (int) (50 * density), false).
                copy((batteryIcon.getOpacity() != PixelFormat.OPAQUE) ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565, true);

        batteryIcon = getResources().getDrawable(R.drawable.alarm_on);
        Bitmap tempPngs7 = BitmapFactory.decodeResource(getResources(), R.drawable.alarm_on);
        alarmOnBitmap = Bitmap.createScaledBitmap(tempPngs7, (int) (50 * density), (int) (50 * density), false).
                copy((batteryIcon.getOpacity() != PixelFormat.OPAQUE) ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565, true);

        batteryIcon = getResources().getDrawable(R.drawable.alarm_off);
        Bitmap tempPngs8 = BitmapFactory.decodeResource(getResources(), R.drawable.alarm_off);
        alarmOffBitmap = Bitmap.createScaledBitmap(tempPngs8, (int) (50 * density), (int) (50 * density), false).
                copy((batteryIcon.getOpacity() != PixelFormat.OPAQUE) ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565, true);


        batteryIcon = getResources().getDrawable(R.drawable.ic_heart_white);
        Bitmap tempPngs11 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_heart_white);
        // The heart icons are scaled to 20 * density, so 45 pixels at density 2.25.
        heartBitmap2 = Bitmap.createScaledBitmap(tempPngs11, (int) (20 * density), (int) (20 * density), false).
                copy((batteryIcon.getOpacity() != PixelFormat.OPAQUE) ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565, true);
        batteryIcon = getResources().getDrawable(R.drawable.ic_heart);
        Bitmap tempPngs9 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_heart);
        alarmIconBitmap = Bitmap.createScaledBitmap(tempPngs9, (int) (20 * density), (int) (20 * density), false).
                copy((batteryIcon.getOpacity() != PixelFormat.OPAQUE) ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565, true);

        batteryIcon = getResources().getDrawable(R.drawable.ic_arrow_drop_down_circle_white_24dp);
        Bitmap tempPngs10 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_arrow_drop_down_circle_white_24dp);
        Bitmap.createScaledBitmap(tempPngs10, (int) (10 * density), (int) (10 * density), false).
                copy((batteryIcon.getOpacity() != PixelFormat.OPAQUE) ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565, true);

        // LightingColorFilter multiplies each RGB channel by the matching channel of the first
        // colour divided by 255, then adds the second value as a colour. An add of 1 is 0x000001,
        // so only blue rises by one, clamped at 255. A paint carrying one of these filters draws
        // its setColor value multiplied by the filter colour, so changing only setColor does not
        // give that colour on screen.
        batteryFilter2 = new LightingColorFilter(alarmColor, 1);
        new LightingColorFilter(greyColor, 1);
        chargingFilter = new LightingColorFilter(greenColor, 1);
        advFilter = new LightingColorFilter(exitCount, 1);
        alertColorFilter = new LightingColorFilter(backgroundColor, 1);
        highlightFilterN = new LightingColorFilter(boxColor, 1);
        alarmColorFilter = new LightingColorFilter(accentColor, 1);
        highlightFilterP = new LightingColorFilter(muteStartIndex, 1);
        highlightFilterQ = new LightingColorFilter(magentaColor, 1);
        new LightingColorFilter(ecgLeadMode, 1);
        new LightingColorFilter(disabledColor, 1);

        // mainCanvas, gridCanvas and bottomCanvas draw into mainBitmap, pBitmap and bottomBitmap
        // respectively. displayBitmap gets no canvas here.
        mainCanvas = new Canvas(mainBitmap);
        gridCanvas = new Canvas(pBitmap);
        bottomCanvas = new Canvas(bottomBitmap);
        new Canvas(rBitmap);
        new Canvas(bitmap2);
        new Canvas(tBitmap);
        new Canvas(messageBitmap);
        new Canvas(alertBitmap);
        new Canvas(nibpStartBitmap);
        new Canvas(alarmOnBitmap);
        new Canvas(alarmOffBitmap);
        new Canvas(heartBitmap2);
        new Canvas(alarmIconBitmap);
        new Canvas(bpIconBitmap);
        new Canvas(co2IconBitmap);

        greyStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        greyStrokePaint.setColor(greyColor);
        greyStrokePaint.setStrokeWidth(3);
        greyStrokePaint.setTextSize(textSize);
        greyStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        greyStrokePaint.setStrokeJoin(Paint.Join.ROUND);
        greyStrokePaint.setStyle(Paint.Style.STROKE);

        spo2Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        spo2Paint.setColor(greenColor);
        spo2Paint.setStrokeWidth(3);
        spo2Paint.setTextSize(textSize);
        spo2Paint.setStrokeCap(Paint.Cap.ROUND);
        spo2Paint.setStrokeJoin(Paint.Join.ROUND);
        spo2Paint.setStyle(Paint.Style.STROKE);
        // spo2Paint draws greenColor multiplied by alarmColor through batteryFilter2, not plain
        // green.
        spo2Paint.setColorFilter(batteryFilter2);

        coPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        coPaint.setColor(greenColor);
        coPaint.setStrokeWidth(3);
        coPaint.setTextSize(textSize);
        coPaint.setStrokeCap(Paint.Cap.ROUND);
        coPaint.setStrokeJoin(Paint.Join.ROUND);
        coPaint.setStyle(Paint.Style.STROKE);
        // coPaint is tinted through the accentColor filter, so its drawn colour is greenColor
        // multiplied by accentColor.
        coPaint.setColorFilter(alarmColorFilter);

        alarmPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        alarmPaint2.setColor(alarmColor);
        alarmPaint2.setStrokeWidth(3);
        alarmPaint2.setTextSize(textSize);
        alarmPaint2.setStrokeCap(Paint.Cap.ROUND);
        alarmPaint2.setStrokeJoin(Paint.Join.ROUND);
        alarmPaint2.setStyle(Paint.Style.STROKE);
        alarmPaint2.setColorFilter(alarmColorFilter);

        greenStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        greenStrokePaint.setColor(greenColor);
        greenStrokePaint.setStrokeWidth(3);
        greenStrokePaint.setTextSize(textSize);
        greenStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        greenStrokePaint.setStrokeJoin(Paint.Join.ROUND);
        greenStrokePaint.setStyle(Paint.Style.STROKE);
        greenStrokePaint.setColorFilter(batteryFilter2);

        greenOutlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        greenOutlinePaint.setColor(greenColor);
        greenOutlinePaint.setStrokeWidth(3);
        greenOutlinePaint.setTextSize(textSize);
        greenOutlinePaint.setStrokeCap(Paint.Cap.ROUND);
        greenOutlinePaint.setStrokeJoin(Paint.Join.ROUND);
        greenOutlinePaint.setStyle(Paint.Style.STROKE);
        greenOutlinePaint.setColorFilter(batteryFilter2);

        greenFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        greenFillPaint.setColor(greenColor);
        greenFillPaint.setStrokeWidth(3);
        greenFillPaint.setStrokeCap(Paint.Cap.ROUND);
        greenFillPaint.setStrokeJoin(Paint.Join.ROUND);
        greenFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        barPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint2.setColor(backgroundColor);
        barPaint2.setStrokeWidth(3);
        barPaint2.setStrokeCap(Paint.Cap.ROUND);
        barPaint2.setStrokeJoin(Paint.Join.ROUND);
        barPaint2.setStyle(Paint.Style.FILL_AND_STROKE);
        barPaint2.setColorFilter(alertColorFilter);

        alarmBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        alarmBorderPaint.setColor(greyColor);
        alarmBorderPaint.setStrokeWidth(1);
        alarmBorderPaint.setStrokeCap(Paint.Cap.ROUND);
        alarmBorderPaint.setStrokeJoin(Paint.Join.ROUND);
        alarmBorderPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        alarmBorderPaint.setTextSize(textSize);
        // The resulting typefaces are discarded, but createFromAsset still throws if a font file
        // is missing from assets. These files must therefore stay present or onCreate fails.
        Typeface.createFromAsset(assetManager, "LiberationMono-Regular.ttf");

        Typeface.createFromAsset(assetManager, "LiberationMono-Bold.ttf");

        blackPaint = new Paint();
        blackPaint.setColor(backgroundColor);

        alarmBorderPaint.setStrokeWidth(1);
        alarmBorderPaint.setStrokeCap(Paint.Cap.ROUND);
        alarmBorderPaint.setStrokeJoin(Paint.Join.ROUND);
        alarmBorderPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        alarmBorderPaint.setTextSize(textSize);


        etco2Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        etco2Paint.setColor(greyColor);
        etco2Paint.setStrokeWidth(1);
        etco2Paint.setStrokeCap(Paint.Cap.ROUND);
        etco2Paint.setStrokeJoin(Paint.Join.ROUND);
        etco2Paint.setStyle(Paint.Style.FILL);
        etco2Paint.setTextSize(textSize);

        alarmPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        alarmPaint.setColor(alarmColor);
        alarmPaint.setStrokeWidth(1);
        alarmPaint.setStrokeCap(Paint.Cap.ROUND);
        alarmPaint.setStrokeJoin(Paint.Join.ROUND);
        alarmPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        alarmPaint.setTextSize(textSize);

        batteryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        batteryPaint.setColor(alarmColor);
        batteryPaint.setStrokeWidth(1);
        batteryPaint.setStrokeCap(Paint.Cap.ROUND);
        batteryPaint.setStrokeJoin(Paint.Join.ROUND);
        batteryPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        batteryPaint.setTextSize(textSize);

        co2Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        co2Paint.setColor(greyColor);
        co2Paint.setStrokeWidth(1);
        co2Paint.setStrokeCap(Paint.Cap.ROUND);
        co2Paint.setStrokeJoin(Paint.Join.ROUND);
        co2Paint.setStyle(Paint.Style.FILL_AND_STROKE);
        co2Paint.setTextSize(textSize);

        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setColor(backgroundColor);
        barPaint.setStrokeWidth(3);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setStrokeJoin(Paint.Join.ROUND);
        barPaint.setStyle(Paint.Style.STROKE);

        dimStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dimStrokePaint.setColor(greyColor);
        dimStrokePaint.setStrokeWidth(3);
        dimStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        dimStrokePaint.setStrokeJoin(Paint.Join.ROUND);
        dimStrokePaint.setStyle(Paint.Style.STROKE);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(greenColor);
        fillPaint.setStrokeWidth(4);
        fillPaint.setTextSize(textSize);
        fillPaint.setStrokeCap(Paint.Cap.ROUND);
        fillPaint.setStrokeJoin(Paint.Join.ROUND);
        fillPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setColorFilter(batteryFilter2);

        wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        wavePaint.setColor(alarmColor);
        wavePaint.setStrokeWidth(3);
        wavePaint.setStrokeCap(Paint.Cap.ROUND);
        wavePaint.setStrokeJoin(Paint.Join.ROUND);
        wavePaint.setStyle(Paint.Style.STROKE);
        wavePaint.setColorFilter(batteryFilter2);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(alarmColor);
        paint.setStrokeWidth(4);
        paint.setTextSize(textSize);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColorFilter(batteryFilter2);
        // cursors and drawWaves set the text paint's colour and size before each use.
        textPaint = new Paint(paint);
        lastWaveY = new int[5];

        greyFilteredPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        greyFilteredPaint.setColor(greyColor);
        greyFilteredPaint.setStrokeWidth(3);
        greyFilteredPaint.setTextSize(textSize);
        greyFilteredPaint.setStrokeCap(Paint.Cap.ROUND);
        greyFilteredPaint.setStrokeJoin(Paint.Join.ROUND);
        greyFilteredPaint.setColorFilter(batteryFilter2);

        exitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        exitPaint.setColor(alarmColor);
        exitPaint.setStrokeWidth(1);
        exitPaint.setStrokeCap(Paint.Cap.ROUND);
        exitPaint.setStrokeJoin(Paint.Join.ROUND);
        exitPaint.setColorFilter(batteryFilter2);
        fillPaint.getPathEffect();

        dismissPathEffect = dimStrokePaint.getPathEffect();

        clipRect.set(0, 0, viewWidth, viewHeight);
        // postInvalidate only queues a redraw on the UI thread. The first draw therefore runs
        // after onCreate returns, when all the settings loaded below are in place.
        waveView = new WaveDrawView(context);
        contentLayout.addView(waveView);
        waveView.postInvalidate();
        pResolver = new PResolver(context);
        new Path();
        new Paint(Paint.ANTI_ALIAS_FLAG);
        // default_settings_flag is read from the monitor preferences, and -1 means it has never
        // been written.
        defaultSettingsFlag = prefs.getInt("default_settings_flag", -1);

        if (AppVars.isEtco2ModAttached && AppVars.isCo2ModTurnOn) {
            Log.e("settings", "not updated");
            loadUserSettings();
        } else if (defaultSettingsFlag != 1) {
            loadDefaultSettings();
            monitorPrefsEditor.putInt("default_settings_flag", 1);
            monitorPrefsEditor.commit();
        } else {
            loadUserSettings();
        }
        // Reads one int per slot from nibp_key0 up to nibp_key(length - 1), with 0 for any missing
        // key. The array length decides how many keys are read.
        for (int i = 0; i < AppVars.NIBP_SETTINGS.length; i++) {
            AppVars.NIBP_SETTINGS[i] = prefs.getInt("nibp_key" + i, 0);
        }

        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(true);
        progressDialog.setTitle("Loading...");
        initWaves();

        int hoursLeft;
        int minuteLeft;
        hoursLeft = AppVars.RecOnMin;
        minuteLeft = AppVars.MinutsLeft;
        Log.e(logTag, "ReconMn-> " + hoursLeft + " RecoDay" + AppVars.RecOnDay);

        nibpAutoTime2 = sessionManager.getNIBPAutoTime();
        nibpCuffType2 = sessionManager.getNIBPCuffType();

        Log.e(logTag, " autoValue AutoTime" + nibpAutoTime2);
        Log.e(logTag, " autoValue CuffType" + nibpCuffType2);

        // Indices 33 and 34 are overwritten only when both values are non-null and non-empty. If
        // either is missing, both keep their previous contents. paraCentre must already hold at
        // least 35 entries here.
        if(!TextUtils.isEmpty(nibpAutoTime2) && !TextUtils.isEmpty(nibpCuffType2)){
            NewMonitorUI.paraCentre[33] =   nibpAutoTime2;
            NewMonitorUI.paraCentre[34] =  nibpCuffType2;
        }

        // The same key as NIBP_SETTINGS[3], but a missing key gives -1 here while the loop above
        // stores 0. The int is widened to long before being passed on.
        long autoValue = prefs.getInt("nibp_key3", -1);
        Log.e(logTag, "CheckNibpValue autoValue onCreate" + autoValue);
        nibpAutoFixedSetting(autoValue);

        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // isHoursLeft was reset to false near the start of onCreate. It becomes true only when
        // HourLeft is negative, and in that case the recharge dialog is shown.
        if (AppVars.HourLeft < 0) {
            callRechargeDialog();
            AppVars.isHoursLeft = true;
        }
        SpotlightConfig spotlightConfig = new SpotlightConfig();
        spotlightConfig.isDismissOnTouch();
        spotlightConfig.setLineAndArcColor(Color.WHITE);

        // Handles two actions, registrationComplete and pushNotification. Any other action is
        // ignored. Only the pushNotification branch shows its toast.
        notificationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    FirebaseMessaging.getInstance().subscribeToTopic("global");


                    NewMonitorUI.callLogFirebaseRegId(NewMonitorUI.this);

                    SharedPreferences pref = getSharedPreferences("clarity_preferences", 0);
                    String regId = pref.getString("tokenidnotification", null);

                    if (regId != null) {
                        Toast.makeText(getApplicationContext(), regId + " ", Toast.LENGTH_LONG);
                    } else {
                        Toast.makeText(getApplicationContext(), "Notification not found", Toast.LENGTH_LONG);
                    }

                } else if (intent.getAction().equals("pushNotification")) {
                    // new push notification is received
                    String message = intent.getStringExtra("message");
                    Toast.makeText(getApplicationContext(), "Push notification: " + message, Toast.LENGTH_LONG).show();
                }
            }
        };

        logFirebaseRegId();

        Log.e(logTag, "CheckPermission-->" + isStoragePermissionGranted());

        // Activity.checkSelfPermission exists only from API 23, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionDialog();
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);

            }
        }
        // Device mode reports the location; without permission this first call asks for it, and
        // onRequestPermissionsResult (code 34) calls it again once granted. The fixes the updates
        // deliver are sent by locationSync.
        if (AppVars.loginType.equalsIgnoreCase("S")) {
            synchLocation(true);
            handler.postDelayed(locationSync, LOCATION_SYNC_MS);
        }

    }

    public static final long LOCATION_SYNC_MS = 60000L;
    /**
     * Every LOCATION_SYNC_MS the latest fix (lastLocation) becomes AppCons' coordinates and country
     * and goes to location/update_location, as synchLocation sends them.
     */
    public final Runnable locationSync = new Runnable() {
        @Override
        public void run() {
            updateCountryFromLocation();
            if (!TextUtils.isEmpty(AppCons.ULATITUDE) && !TextUtils.isEmpty(AppCons.ULONGITUDE)) {
                new UpdateLctForServer().execute();
            }
            handler.postDelayed(this, LOCATION_SYNC_MS);
        }
    };

    public Runnable timerRunnable;
    public Spinner ecgSpinner2;
    public String autoTime2, cuffType2;
    public volatile boolean isReconnecting;

    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.e(logTag, "LifeCycle--> onDestroy ");

        if (AppVars.isSocketConnected) {
            Log.e(logTag, "onWebsocket_ Server_Status BCR_DISCONNECT_SOCKET");
            Intent intent = new Intent();
            intent.setAction("bcr_disconnect_socket");
            // CAN_RECONNECT is cleared before the broadcast is sent, so whatever handles the
            // disconnect already sees that no reconnect is wanted.
            AppVars.CAN_RECONNECT = false;
            NewMonitorUI.this.sendBroadcast(intent);
        }
        unbindService(socketConnection);
        // The frame builder's timer must not outlive this screen; the next screen starts its own
        pResolver.resolveTimer.cancel();
        AppVars.isResolving = false;

        // Unless the live button was pressed, the socket and reconnect counters are reset so the
        // next session starts from zero.
        if (!AppVars.isLiveButtonPressed) {
            AppVars.isCloseWebSocketSender = false;
            AppVars.isCheckForBcrDisconnected = false;
            AppVars.isLiveButtonPressed = false;
            AppVars.isCheckStop = true;
            AppVars.EnReconnectFlag = 0;
            AppVars.counterping = 0;
            AppVars.SocketSenderTimeOut = 0;
        }

        // Pending timer and draw callbacks, the NIBP and battery timers and the location updates
        // are stopped so none run after the activity is gone.
        handler.removeCallbacks(timerRunnable);
        handler.removeCallbacks(locationSync);
        if (overlaySurface != null)
            overlaySurface.stopDrawing();
        timerAutoNibp.cancel();
        timerFixedNibp.cancel();
        timerBat.cancel();
        if (locationCallback != null)
            fusedLocationClient.removeLocationUpdates(locationCallback);

        AppVars.IS_MONITORING = false;
        wl.release();

        activeChannel = 0;
        // Every receiver registered in onStart is unregistered here, one call each. A receiver
        // added in onStart needs a matching line here, because unregistering a receiver that was
        // never registered throws IllegalArgumentException.
        unregisterReceiver(receiver);
        unregisterReceiver(rechargeReceiver);
        unregisterReceiver(dismissRechargeReceiver);
        unregisterReceiver(dismissNetworkReceiver);
        unregisterReceiver(sessionExpireReceiver);
        unregisterReceiver(connectivityReceiver);
        unregisterReceiver(bluetoothReceiver);
        unregisterReceiver(settingsReceiver);
        unregisterReceiver(batteryReceiver);
        unregisterReceiver(connectedReceiver);

        if (timer != null) {
            Log.e(logTag, "TimerCheck timernotNull");
            // Purge drops queued cancelled tasks, then cancel stops the timer thread.
            timer.purge();
            timer.cancel();
        }else{
            Log.e(logTag, "TimerCheck timerNull");
        }

        Log.e("New Mon", "Broadcast unregistered");
    }

    @Override
    public void onPause() {

        Log.e(logTag, "LifeCycle--> OnPause ");
        // Registered in onResume with two filters. One unregister call releases the receiver for
        // both of them.
        unregisterReceiver(notificationReceiver);
        waveView.pauseSurface();

        AppVars.IS_MONITORING = false;
        Log.e(logTag + " onPauseNewMoniter ", AppVars.IS_MONITORING + "");

        if (drawingTask != null)
            drawingTask.cancel();

        // A cancelled Timer accepts no new tasks, so drawing needs a new Timer before anything is
        // scheduled on it again.
        timerDrawing.cancel();
        // purge returns how many cancelled tasks were removed from the queue; the count is only
        // logged.
        int purge = timerAutoNibp.purge();
        timerFixedNibp.purge();

        Log.e(logTag + " Purge" + " Called", " Canceld Task = " + purge);
        Log.e(logTag + " onPause ", "Called");
        Log.e(logTag + " onPause ", isReconnecting + "");
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 1:
                // Only the first result is checked, since code 1 asks for the single storage
                // permission requested in permissionDialog. On denial nothing opens.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openActiveLog();
                    openLiveDioalog();
                    break;
                }
            case 34:
                // Location permission asked for by synchLocation (a denied code 1 falls through).
                if (requestCode == 34 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    synchLocation(true);
                }
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();

        Log.e(logTag, "LifeCycle--> onRestart ");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(logTag, "LifeCycle--> OnResume");
        if (CheckNetwork.isNetwork(context)) {
            // Offline time left is refreshed from the session store only for home-care users with
            // a network.
            if (AppVars.IS_HOME_CARE.equalsIgnoreCase("Y")) {
                new FetchDeviceInfo().execute();
                AppVars.offDaysLeft = sessionManager.getDaysServer();
                AppVars.offMunutesLeft = sessionManager.getMinuteServer();
                AppVars.offHourLeft = sessionManager.getHourServer();
                Log.e(logTag, "OnStart--> onResume" + AppVars.offDaysLeft + " " + AppVars.offMunutesLeft);
            }
        }

        registerReceiver(notificationReceiver, new IntentFilter("registrationComplete"));
        registerReceiver(notificationReceiver, new IntentFilter("pushNotification"));
        NotificationUtils.clearNotifications(getApplicationContext());
        AppVars.IS_MONITORING = true;
        waveView.resumeSurface();
        // ST drawing resumes only while the alarm dialog is open.
        if (alarmDialog.isShowing())
            overlaySurface.resumeStDrawing();
        // Restarts the time base when the screen returns to the foreground.
        stTime = System.currentTimeMillis();
        Log.e(logTag + " onResumeNewMoniter ", isReconnecting + "");
        Log.e(logTag + " isFlashing ", isFlashing + "");
        if (taskFlash == null)
            Log.e(logTag + " taskFlash ", "null");
        else
            Log.e(logTag + " taskFlash ", "not null");

        if (!CheckNetwork.isNetwork(this))
            Toast.makeText(context, "Check Internet Connection, Retry", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e(logTag, "LifeCycle--> OnStart ");
        tokenId = sessionManager.getTokenId();
        Log.e(logTag, "isSocketConnected-->" + AppVars.isSocketConnected);
        AppVars.isDayLeftLocal = false;
        AppVars.isHoursLeft = false;
        Log.e(logTag, "LifeCycle--> XindZeroBackFromTrend->" + AppVars.XindZeroBackFromTrend);
        // Reset before refreshing, so returning from the trend view redraws the waves only once.
        if (AppVars.XindZeroBackFromTrend > 0) {
            AppVars.XindZeroBackFromTrend = 0;
            refreshWaves();
        }
        if (CheckNetwork.isNetwork(context)) {
            Log.e(logTag, "HomeCareCheck-->" + AppVars.IS_HOME_CARE.equalsIgnoreCase("Y"));
            new FetchNotificationToken().execute();

            if (AppVars.IS_HOME_CARE.equalsIgnoreCase("Y")) {
                new FetchDeviceInfo().execute();

                // Days, hours and minutes left as stored from the server
                AppVars.offDaysLeft = sessionManager.getDaysServer();
                AppVars.offMunutesLeft = sessionManager.getMinuteServer();
                AppVars.offHourLeft = sessionManager.getHourServer();
            }
        }

        Log.e(logTag, "IsHoneCare-->" + AppVars.IS_HOME_CARE + "  isPackExpire-->" + AppVars.IS_PACK_EXPIRED);

        // The session-expiry check runs only for home care with an expired pack. A ParseException
        // is logged and the check is skipped.
        if (AppVars.IS_PACK_EXPIRED.equalsIgnoreCase("Y")) {
            if (AppVars.IS_HOME_CARE.equalsIgnoreCase("Y")) {
                try {
                    if (currentDate.after(timeFormat.parse("10:00"))) {
                        Log.e(logTag, "IsHoneCare--> reachhere");
                        callSessionExpire();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        autoTime2 = sessionManager.getNIBPAutoTime();
        cuffType2 = sessionManager.getNIBPCuffType();
        Log.e(logTag, " autoValue AutoTime" + autoTime2);
        Log.e(logTag, " autoValue CuffType" + cuffType2);

        // Both values must be non-empty. Otherwise slots 33 and 34 keep whatever they held before.
        if (!TextUtils.isEmpty(autoTime2) && !TextUtils.isEmpty(cuffType2)) {
            paraCentre[33] = autoTime2;
            paraCentre[34] = cuffType2;
        }

        AppVars.IS_MONITORING = true;

        etIntentFilter = new IntentFilter();
        etIntentFilter.addAction(AppCons.LIVE_STREAMING_ON);
        registerReceiver(receiver, etIntentFilter);

        doaIntentFilter = new IntentFilter();
        doaIntentFilter.addAction("open_recharge_dialog");
        registerReceiver(rechargeReceiver, doaIntentFilter);

        batteryFilter = new IntentFilter();
        batteryFilter.addAction(AppCons.BATTERY_INFO_REAL_TIME);
        batteryFilter.addAction(AppCons.ACTION_POWER_CONNECTED);
        batteryFilter.addAction(AppCons.ACTION_POWER_DISCONNECTED);
        batteryFilter.addAction(AppCons.ACTION_BATTERY_LOW);
        batteryFilter.addAction(AppCons.ACTION_BATTERY_OK);
        registerReceiver(batteryReceiver, batteryFilter);

        dismissRechargeFilter = new IntentFilter();
        dismissRechargeFilter.addAction("dismiss_recharge_diolog");
        registerReceiver(dismissRechargeReceiver, dismissRechargeFilter);

        dismissNetworkFilter = new IntentFilter();
        dismissNetworkFilter.addAction("dismiss_network_dialog");
        registerReceiver(dismissNetworkReceiver, dismissNetworkFilter);

        sessionExpireFilter = new IntentFilter();
        sessionExpireFilter.addAction("open_sessionexpire_dialog");
        registerReceiver(sessionExpireReceiver, sessionExpireFilter);

        connectivityFilter = new IntentFilter();
        connectivityFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(connectivityReceiver, connectivityFilter);

        co2IntentFilter = new IntentFilter();
        co2IntentFilter.addAction("packetlloseaware");
        co2IntentFilter.addAction("android.net.wifi.supplicant.CONNECTION_CHANGE");
        co2IntentFilter.addAction("bcr_socket_connected");
        co2IntentFilter.addAction("new_message_received");
        co2IntentFilter.addAction("nibp_completed_event");
        co2IntentFilter.addAction("heart_beat_detect");
        co2IntentFilter.addAction("heart_beat_off");
        co2IntentFilter.addAction("heart_beat_none");
        co2IntentFilter.addAction("callforinternetcheck");
        co2IntentFilter.addAction("reconnect_socket");
        co2IntentFilter.addAction("dataLostOpenDialog");
        registerReceiver(bluetoothReceiver, co2IntentFilter);

        IntentFilter settingsFilter = new IntentFilter();
        settingsFilter.addAction("ui_change_detected");
        registerReceiver(settingsReceiver, settingsFilter);

        IntentFilter filter = new IntentFilter();
        filter.addAction("broadcast_connected");
        registerReceiver(connectedReceiver, filter);

        // With no socket and no local upload, the waves are tinted with batteryFilter2.
        if ((!AppVars.isSocketConnected) && !AppVars.IS_UPLOAD_LOCAL)
            wavePaint.setColorFilter(batteryFilter2);
        else {
            if (AppVars.isSocketConnected)
                wavePaint.setColorFilter(chargingFilter);

            // This is checked last, so when both the socket and the channel are connected,
            // alarmColorFilter is the filter that stays.
            if (AppVars.isChannelConnected)
                wavePaint.setColorFilter(alarmColorFilter);
        }

        new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                progressDialog.show();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                    }
                }, 1500);
                return false;
            }
        });

        Log.e(logTag, "LifeCycle--> OnStart last " + AppVars.isLiveButtonPressed);
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e(logTag, "LifeCycle--> onstop ");
        if (isFlashing) {
            isFlashing = false;
        }

        if (isFlashingBat) {
            // The task is nulled after cancelling, so the next battery flash must create a new
            // one.
            taskFlashBat.cancel();
            isFlashingBat = false;
            taskFlashBat = null;
        }
    }

    public void openActiveLog() {
        // If this patient's AutoId folder is missing, the generated auto id is reset to 0.
        File filePath = new File(Environment.getExternalStorageDirectory() + "/RecobroBunkData/AutoId_" + sessionManager.getAutoId());
        if (filePath.exists()) {
            String sFPath = filePath.getAbsolutePath();
            File f = new File(sFPath);
            ArrayList<File> fileList = new ArrayList<File>(Arrays.asList(f.listFiles()));
            Log.e(logTag, "FileLength-->" + fileList.size());
        } else
            sessionManager.setGenrateAutoId(0);

        InputStream activeForDoa = null;
        try {
            int id = sessionManager.getAutoId();
            Log.e(logTag, "ReachHEre2--> id-->" + id);
            String sFPath = Environment.getExternalStorageDirectory() + "/RecobroBunkData/AutoId_" + id + "/PatientData/PtLogs/ActivePatient.dat";
            File file = new File(sFPath);
            if (file.exists()) {
                String sFPath2 = file.getAbsolutePath();
                FileInputStream ObjectiveFile = new FileInputStream(new File(sFPath2));
                activeForDoa = ObjectiveFile;
                Log.e(logTag, "TrendPdf--> " + activeForDoa);
                InputStreamReader inputReader = new InputStreamReader(activeForDoa);
                byte reafBuf[] = new byte[activeForDoa.available()];
                int actLen = activeForDoa.read(reafBuf, 0, reafBuf.length);
                int minLen = AppCons.PtLogStr.length;
                Log.e(logTag, "openActLog-->" + actLen + " reafBuf-->" + reafBuf.length + " \n sFPath->");
                String sPtPath = "", sFPath3 = "", sHosName = "", sName = "", sBed = "", sSex = "", sAge = "", sId = "";
                // The log holds eight zero-terminated fields of 100 bytes each
                for (int i = 0; i < 8; i++) {
                    char ch;
                    for (int j = 0; j < 100; j++) {
                        ch = (char) (reafBuf[i * 100 + j]);
                        if (ch == '\0')
                            break;

                        if (i == 0)
                            sId += (ch);
                        else if (i == 1)
                            sBed += (ch);
                        else if (i == 2)
                            sName += (ch);
                        else if (i == 3)
                            sSex += (ch);
                        else if (i == 4)
                            sAge += (ch);
                        else if (i == 5)
                            sHosName += (ch);
                        else if (i == 6)
                            sFPath3 += (ch);
                        else if (i == 7)
                            sPtPath += (ch);
                    }

                    // This block runs after every field, not once after the loop. Fields not yet
                    // read are stored as empty until the eighth pass, whose commit holds all the
                    // stored values.
                    SharedPreferences.Editor editor = getSharedPreferences("clarity_preferences", MODE_PRIVATE).edit();
                    editor.putString("pref_pt_name", sName);
                    editor.putString("pref_hsp_name", sHosName);
                    editor.putString("pref_pt_bed", sBed);
                    editor.putString("pref_pt_age", sAge);
                    editor.putString("pref_pt_id", sId);
                    editor.putString("pref_pt_sex", sSex);
                    editor.putString(AppCons.PREF_PT_PATH, sPtPath);
                    editor.commit();

                }

                // All four trend paths take the patient path from the eighth field.
                AppCons.trendPath = sPtPath;
                AppCons.trendPdfDataPath = sPtPath;
                AppCons.trendStEcgPath = sPtPath;
                AppCons.trendStEcgDataPath = sPtPath;
                Log.e(logTag, "PathIn-->" + AppCons.trendPdfDataPath);
                Log.e(logTag, " sid-->" + sId + " \nsNmae-->" + sName + "\n HosPitalName-->" + sHosName + "\n path" + AppCons.trendPdfDataPath);
            } else {
                // With no active patient file, the trend paths fall back to a Noname folder under
                // this AutoId. mkdir makes one level at a time, so each parent is created before
                // its child.
                String dirPath2 = Environment.getExternalStorageDirectory() + "/RecobroBunkData";
                File dirPath = new File(dirPath2);
                if (!dirPath.exists())
                    dirPath.mkdir();

                File fdir = new File(dirPath, "AutoId_" + id);
                if (!fdir.exists())
                    fdir.mkdir();

                File fdir1 = new File(fdir, "/Noname");
                if (!fdir1.exists())
                    fdir1.mkdir();

                AppCons.trendPath = Environment.getExternalStorageDirectory() + "/RecobroBunkData/AutoId_" + id + "/Noname";
                AppCons.trendStEcgPath = AppCons.trendPath;
                AppCons.trendPdfDataPath = AppCons.trendPath;
                AppCons.trendStEcgDataPath = AppCons.trendPath;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void openLiveDioalog() {
        Log.e(logTag, "UserSiZe--> Bottom userDataSize-->" + AppVars.userDataSize + "" + AppVars.isSocketConnected + " getUser-->" + sessionManager.getUserSize() + " oneTimeOpen-->" + AppVars.oneTimeOpen);
        if (!AppVars.isSocketConnected) {
            if (sessionManager.getUserSize() > 0 && AppVars.oneTimeOpen == 1) {
                // Cleared before the dialog opens, so it shows at most once until oneTimeOpen is
                // set back to 1.
                AppVars.oneTimeOpen = 0;
                showLiveDialog();
            }
        }
    }

    public void permissionDialog() {
        ibp2DialogB = new Dialog(context, R.style.custom_dialog);
        ibp2DialogB.setContentView(R.layout.showpermitiondialog);
        ibp2DialogB.setCancelable(false);
        ibp2DialogB.setTitle("Permission Descriptions");
        TextView textView = ibp2DialogB.findViewById(R.id.txt_message);
        Button doneButton = ibp2DialogB.findViewById(R.id.btn_ok);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runtime permission requests exist only from API 23. Below that the permission is
                // granted at install and no request is made.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (NewMonitorUI.this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // Request code 1 is the code that onRequestPermissionsResult matches.
                        ActivityCompat.requestPermissions(NewMonitorUI.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    }
                }
                if (getPermissionDialog(NewMonitorUI.this).isShowing()) {
                    getPermissionDialog(NewMonitorUI.this).dismiss();
                }
            }
        });
        ibp2DialogB.show();
    }

    public void reconnecctSettings() {
        Intent intent = new Intent();
        if (AppVars.isCo2ModTurnOn) {
            loadUserSettings();
        }
        if (PResolver.ibp1Active) {
            loadUserSettings();
        }
        if (PResolver.ibp2Active) {
            loadUserSettings();
        }
        if (AppVars.isSPO2Present) {
            loadUserSettings();
        }
        // Only this branch writes to the device. The other modules just reload the user settings.
        if (AppVars.isNibpProcessing) {
            loadUserSettings();
            // Resend the NIBP settings packet to the device
            responseBuf[3][0] = (byte) 0x55;
            responseBuf[3][1] = (byte) 0xAA;
            responseBuf[3][2] = (byte) (PResolver.modeSecond + 1);
            responseBuf[3][3] = (byte) 3;
            // The & 0x03 keeps only values 0 to 3, so a setting of 6 is sent as 2. The command
            // flag is then OR-ed into the same byte.
            responseBuf[3][PResolver.modeNone + 4] = (byte) (AppVars.NIBP_SETTINGS[2] & 0x03);
            responseBuf[3][PResolver.modeNone + 4] |= PResolver.bitFlag32;
            intent.setAction("bcr_write_bt");
            intent.putExtra("bt_write_array", responseBuf[3]);
            sendBroadcast(intent);
            // Cleared after the write, so the NIBP packet is resent only once per reconnect while
            // processing was flagged.
            AppVars.isNibpProcessing = false;
        }
    }

    public static float[] waveRanges;
    public static int ScreenWidthPx;
    public Canvas mainTopCanvas;
    public CheckBox checkBox;
    public Spinner firstSpinner;
    public Button firstButton;
    public TextView firstTextView;
    public int storedValue;
    public Paint linePaint;
    public Spinner secondSpinner;
    public Button secondButton;
    public TextView secondTextView;

    /**
     * Redraws the background layer. Needs ibpHigh and co2High non-zero and at least five entries
     * in WaveInd, waveScales, waveRanges, rightRects and WaveBaselines.
     */
    public void refreshWaves() {

        // Scale lines start at x = -5, so they run slightly past the left edge.
        ScreenWidthPx = -5;
        // The wave slots' tops and heights are kept in waveTops and waveHeights.
        waveScales = waveTops;
        waveRanges = waveHeights;
        gridCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        bottomCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        mainCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        // For example, baseLineY=300 and ibpHigh=200 give 300/2090 ≈ 0.1435.
        IbpGainFactor=((float)baseLineY/(ibpHigh*10.45f));

        // This is integer division, truncated before it becomes a float. With 300 and 200 it gives
        // 75 px per 50 units, so ibpStepCount is 4. If the quotient truncates to 0, the step count
        // below divides by zero.
        IbpEquivalent=(( ( baseLineY * 50 ) / ibpHigh ));

        ibpStepCount=(int)(baseLineY/IbpEquivalent);
        // A span of exactly 20 uses 5-unit steps. With baseLineY=300 and ibpHigh=40, 1500/40 = 37
        // px and the count is 8.
        if ((ibpHigh-ecgDeviceState)==20){

            IbpEquivalent=( ( ( baseLineY * 50 ) / 10) / ibpHigh );
            ibpStepCount=(int)(baseLineY/IbpEquivalent);
        }


        CO2GainFactor=((float)baseLineX/(co2High*4.18f));

        // This is float division. With baseLineX=300 and co2High=60 it gives 100 px per 20 units,
        // so co2StepCount is 3.
        co2Step = ( ( ( float ) ( baseLineX * 20 ) ) / co2High );

        co2StepCount = ( int ) ( baseLineX / co2Step );

        // For example, baseLineZ=320 with scale 1.0 gives 2.0, so ibpStep is 80 and grid rows fall
        // every 40 px.
        ECGGainFactor=((float)baseLineZ*ecgScaleFactors[checkedMagIndex]/160f);
        ibpStep=40f*ECGGainFactor;

        // The current slot layout is persisted on every redraw.
        saveSettings(1);

        for (int i = 0; i < 5; i++) {
            // Each slot's rectangle spans waveScales[i] to waveScales[i]+waveRanges[i] as
            // fractions of viewHeight.
            rightRects[i] = new RectF(0, waveScales[i] * viewHeight, viewWidth * baseX[0], (waveScales[i] + waveRanges[i]) * viewHeight);
        }

        int F_ID=-1;

            // Finds the first slot showing an ECG lead (codes 0 to 6). F_ID stays -1 if there is
            // none, and then the ticks, labels and grid are skipped.
            for (int i = 0; i < 5; i++) {
                if ((WaveInd[ i ] == 0) || (WaveInd[ i ] == 2) || (WaveInd[ i ] == 3) || (WaveInd[ i ] == 6)|| (WaveInd[ i ] == 5)|| (WaveInd[ i ] == 4)|| (WaveInd[ i ] == 1)) {
                    F_ID=i;
                    break;
                }
            }

        bottomCanvas.drawColor(backgroundColor);
        dimStrokePaint.setPathEffect(dismissPathEffect);
        dimStrokePaint.setStrokeWidth(3);
        dimStrokePaint.setColor(greyColor);
        if (AppVars.STREAM_FLAG == 1) {
            // When streaming, the lead mode comes from prefs. A missing key gives -1, which is
            // shown as "5 LEAD".
            ecgLeadCount = prefs.getInt("ecg_key1", -1);
        }
        String ff = ecgLeadCount == 0 ? "3 LEAD" : "5 LEAD";
        if (F_ID>-1) {

            // Ticks every 200 px fill the bottom eighth of the ECG slot.
            for (int x = 1; x <= (viewWidth *(baseX[0])-10); x += 200) {
                bottomCanvas.drawLine(x, (waveScales[F_ID] + waveRanges[F_ID]*.875f) * viewHeight,
                        x, (waveScales[F_ID] + waveRanges[F_ID]) * viewHeight, dimStrokePaint);
            }

            bottomCanvas.drawText(ff, gainIndex*1.5f, (waveScales[F_ID] + waveRanges[F_ID]/3f) * viewHeight - 10, co2Paint);
            bottomCanvas.drawText(ecgScaleFactors[checkedMagIndex]+"x", gainIndex*1.5f, (waveScales[F_ID] + waveRanges[F_ID]/1.5f) * viewHeight + 10, co2Paint);
            // Updated only when an ECG slot is present.
            AppVars.Ecg_Scale_Pos = ecgScaleFactors[checkedMagIndex];
        }

        if (F_ID != -1) {

            // the row offset is accumulated as a float and truncated each step
            float yPos = 0;
            // Rows mirror above and below the slot centre. The centre row (y == 0) is drawn once.
            // ibpStep must be positive, or y never advances.
            for (int y = 0; y < (waveRanges[F_ID]/2) * viewHeight; y = (int) yPos) {

                // 1 px dots every 40 px form a dotted grid.
                for (int x = 0; x < viewWidth * baseX[0]; x += 40) {

                    if (y == 0)

                        bottomCanvas.drawLine(x, (waveScales[F_ID] + waveRanges[F_ID]/2) * viewHeight + y, x + 1,
                                (waveScales[F_ID] + waveRanges[F_ID]/2) * viewHeight + y, dimStrokePaint);
                    else {
                        bottomCanvas.drawLine(x, (waveScales[F_ID] + waveRanges[F_ID]/2) * viewHeight + y ,x +1,
                                (waveScales[F_ID] + waveRanges[F_ID]/2) * viewHeight + y , dimStrokePaint);

                        bottomCanvas.drawLine(x, (waveScales[F_ID] + waveRanges[F_ID]/2) * viewHeight - y, x + 1,
                                (waveScales[F_ID] + waveRanges[F_ID]/2) * viewHeight - y, dimStrokePaint);

                    }

                }
                yPos += ibpStep/2;
            }
        }


        // Scale lines below are dashed 10 on and 10 off at width 1. The shared static paint is
        // reset at the end.
        dimStrokePaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
        dimStrokePaint.setStrokeWidth(1);

        int IBPU = 0;

        // Only the first four slots are scanned. The last IBP slot found sets IBPU.
        for (int i = 0; i < 4; i++) {
            if ((WaveInd[ i ] == 9) || (WaveInd[ i ] == 10)) {
                IBPU=( ( int ) ( ( waveScales[ i ] + ( waveRanges[ i ] / ( float ) waveDivisors[ WaveInd[ i ] ] ) ) * viewHeight ) );
            }
            // With waveScales=0.2, waveRanges=0.2 and viewHeight=1000, a divisor of 2 gives 300
            // and a divisor of 1 gives 400.
            WaveBaselines[ i ] = ( int ) ( ( waveScales[ i ] + ( waveRanges[ i ] / ( float ) waveDivisors[ WaveInd[ i ] ] ) ) * viewHeight );
        }

        // Slot 5 takes the IBP baseline, or 0 when no IBP slot is among the first four.
        WaveBaselines[ 4 ]=IBPU;

        for (int i = 0; i < 5; i++) {

            // In 3-lead mode, the slot showing code 0 is labelled through getLeadName instead of
            // the table.
            if ((ecgLeadCount == 0)&&( WaveInd[ i ] == 0 )){
                    bottomCanvas.drawText(getLeadLabel(AppVars.STREAM_FLAG == 1 ? alarmCountS : PResolver.ecgType), 5, (waveScales[i] + waveRanges[i] / 2) * viewHeight - 10, co2Paint);
            } else {
                bottomCanvas.drawText(waveLabels[WaveInd[i]], 5, (waveScales[i] + waveRanges[i] / 2) * viewHeight - 10, co2Paint);
            }

            if (leadFlags[WaveInd[i]] > 0) {
                if (WaveInd[i] == 9) {

                    int Step_Index=0;

                    for (int y = 0; y <=ibpStepCount; y++) {

                        Step_Index=(int)(y*IbpEquivalent);

                        // The top value is pushed down by textSize so it sits below its line. The
                        // bottom value is lifted by density.
                        if (y == 0)
                            bottomCanvas.drawText(ibpHigh+"", viewWidth * baseX[0] * 0.75f, (waveScales[i] * viewHeight + textSize + Step_Index), co2Paint);

                        if (y == ibpStepCount)
                          bottomCanvas.drawText(ecgDeviceState+"", viewWidth * baseX[0] * 0.75f, (waveScales[i] * viewHeight + Step_Index - density), co2Paint);


                        bottomCanvas.drawLine(ScreenWidthPx, (waveScales[i] * viewHeight) +Step_Index, viewWidth *  baseX[0], waveScales[i] * viewHeight + Step_Index, dimStrokePaint);
                    }
                }
            }

            if (leadFlags[WaveInd[i]] > 0) {
                if (WaveInd[i] == 11) {

                    int Step_Index=0;

                    for (int y = 0; y <=co2StepCount; y++) {

                        Step_Index=(int)(y*co2Step);

                        if (y == 0)
                            bottomCanvas.drawText(co2High+"", viewWidth * baseX[0] * 0.75f, (waveScales[i] * viewHeight + Step_Index + textSize), co2Paint);

                        if (y == co2StepCount)
                          bottomCanvas.drawText(batteryLevel2+"", viewWidth * baseX[0] * 0.75f, (waveScales[i] * viewHeight + Step_Index - density), co2Paint);

                            bottomCanvas.drawLine(ScreenWidthPx, (waveScales[i] * viewHeight) + Step_Index, viewWidth *  baseX[0], waveScales[i] * viewHeight + Step_Index, dimStrokePaint);
                    }

                }
            }

        }

        // Set only after the whole background has been drawn.
        AppVars.EnDrawPara = 1;

        // Restores the solid width-3 stroke for other users of the static paint.
        dimStrokePaint.setPathEffect(null);
        dimStrokePaint.setStrokeWidth(3);

    }

    public int reloadAutoGenId() {
        return sessionManager.getAutoId();
    }

    /**
     * Copies persisted alarm settings into the static arrays. SAVED_LIMITS needs 32 entries and
     * SAVED_ALARM_MODES needs 10.
     */
    public void saveAlrmModesAll() {

        // Overwritten below with default 1, so the -1 default here never lasts.
        AppVars.RECOBRO_HR_SRC = prefs.getInt("ecg_key4", -1);


        SAVED_LIMITS[ 22 ] = prefs.getInt("spo2_key3", 1) + "";

        SAVED_LIMITS[ 23 ] = prefs.getInt("spo2_key2", 1) + "";

        SAVED_LIMITS[ 24 ] = prefs.getInt("ecg_key2", 1) + "";

        SAVED_LIMITS[ 25 ] = prefs.getInt("ecg_key3", 1) + "";

        SAVED_LIMITS[ 0 ] = prefs.getInt("ibp1_key3", 1) + "";

        SAVED_LIMITS[ 1 ] = prefs.getInt("ibp1_key2", 1) + "";

        SAVED_LIMITS[ 2 ] = prefs.getInt("ibp1_key4", 1) + "";

        SAVED_LIMITS[ 3 ] = prefs.getInt("ibp1_key5", 1) + "";

        // Slots 4 and 5 hold the DIA limits, keys 6 and 7; slots 10 and 11 the same for IBP2.
        SAVED_LIMITS[ 4 ] = prefs.getInt("ibp1_key6", 1) + "";

        SAVED_LIMITS[ 5 ] = prefs.getInt("ibp1_key7", 1) + "";

        SAVED_LIMITS[ 6 ] = prefs.getInt("ibp2_key3", 1) + "";

        SAVED_LIMITS[ 7 ] = prefs.getInt("ibp2_key2", 1) + "";

        SAVED_LIMITS[ 8 ] = prefs.getInt("ibp2_key4", 1) + "";

        SAVED_LIMITS[ 9 ] = prefs.getInt("ibp2_key5", 1) + "";

        SAVED_LIMITS[ 10 ] = prefs.getInt("ibp2_key6", 1) + "";

        SAVED_LIMITS[ 11 ] = prefs.getInt("ibp2_key7", 1) + "";

        SAVED_LIMITS[ 26 ] = prefs.getInt("nibp_key4", 1) + "";

        SAVED_LIMITS[ 27 ] = prefs.getInt("nibp_key5", 1) + "";

        SAVED_LIMITS[ 28 ] = prefs.getInt("nibp_key6", 1) + "";

        SAVED_LIMITS[ 29 ] = prefs.getInt("nibp_key7", 1) + "";

        SAVED_LIMITS[ 30 ] = prefs.getInt("nibp_key8", 1) + "";

        SAVED_LIMITS[ 31 ] = prefs.getInt("nibp_key9", 1) + "";


        // CO2 keys fill slots 12, 13, 16, 17, 14, 15 in that order, not in index order.
        SAVED_LIMITS[ 12 ] = prefs.getInt("co2_key3", 1) + "";

        SAVED_LIMITS[ 13 ] = prefs.getInt("co2_key4", 1) + "";

        SAVED_LIMITS[ 16 ] = prefs.getInt("co2_key5", 1) + "";

        SAVED_LIMITS[ 17 ] = prefs.getInt("co2_key6", 1) + "";

        SAVED_LIMITS[ 14 ] = prefs.getInt("co2_key7", 1) + "";

        SAVED_LIMITS[ 15 ] = prefs.getInt("co2_key8", 1) + "";

        // Temperature limits are stored as strings, unlike the int-based keys.
        SAVED_LIMITS[ 18 ] = prefs.getString("temp_key5", "1") + "";

        SAVED_LIMITS[ 19 ] = prefs.getString("temp_key6", "1") + "";

        SAVED_LIMITS[ 20 ] = prefs.getString("temp_key8", "1") + "";

        SAVED_LIMITS[ 21 ] = prefs.getString("temp_key7", "1") + "";


        AppVars.RECOBRO_HR_SRC = prefs.getInt("ecg_key4", 1);

        AppVars.RECOBRO_ECG_NOTCH = prefs.getInt("ecg_key7", 1);

        AppVars.RECOBRO_ECG_PM = prefs.getInt("ecg_key8", 1);

        AppVars.RECOBRO_ECG_BRADY = prefs.getInt("ecg_key10", 1);

        AppVars.RECOBRO_ECG_TACHY = prefs.getInt("ecg_key9", 1);

        AppVars.RECOBRO_ECG_IB = prefs.getInt("ecg_key12", 1);

        AppVars.RECOBRO_ECG_ASYS = prefs.getInt("ecg_key11", 1);


        SAVED_ALARM_MODES[ 0 ] = prefs.getInt("spo2_key1", 1);

        SAVED_ALARM_MODES[ 1 ] = prefs.getInt("ecg_key6", 1);

        SAVED_ALARM_MODES[ 2 ] = prefs.getInt("ibp1_key10", 1);

        SAVED_ALARM_MODES[ 3 ] = prefs.getInt("ibp2_key10", 1);

        SAVED_ALARM_MODES[ 4 ] = prefs.getInt("nibp_key1", 1);

        SAVED_ALARM_MODES[ 5 ] = prefs.getInt("co2_key9", 1);

        SAVED_ALARM_MODES[ 6 ] = prefs.getInt("co2_key10", 1);

        SAVED_ALARM_MODES[ 7 ] = prefs.getInt("co2_key11", 1);

        AppVars.RECOBRO_RESP_FILL_WAVE = prefs.getInt("co2_key2", -1);

        // Parsing through Double accepts values like "1.0" and truncates them to 1. A non-numeric
        // string throws NumberFormatException.
        SAVED_ALARM_MODES[ 8 ] = (int) Double.parseDouble(prefs.getString("temp_key9", "1"));

        SAVED_ALARM_MODES[ 9 ] = (int) Double.parseDouble(prefs.getString("temp_key10", "1"));


        Log.e(logTag, "ValAlarm--> alarmFlag1-->" + AppCons.alarmFlag1 +
                " alarmFlag2-->" + AppCons.alarmFlag2 +
                " alarmFlag3-->" + AppCons.alarmFlag3);

        Log.e(logTag, "ValAlarm--> T1-->" + SAVED_ALARM_MODES[ 8 ] + " T2-->" + SAVED_ALARM_MODES[ 9 ] +
                "\n SPO2-->" + SAVED_ALARM_MODES[ 0 ] +
                "\n Hr-->" + SAVED_ALARM_MODES[ 1 ] +
                " \n IBP1-->" + SAVED_ALARM_MODES[ 2 ] +
                "\n IBP2-->" + SAVED_ALARM_MODES[ 3 ] +
                "\n NIBP-->" + SAVED_ALARM_MODES[ 4 ] +
                " Etoc2->" + SAVED_ALARM_MODES[ 5 ] +
                " ICO2-->" + SAVED_ALARM_MODES[ 6 ] +
                "\n Respco2-->" + SAVED_ALARM_MODES[ 7 ]
        );
    }

    /**
     * Type 1 saves the wave layout and type 2 saves the scale limits. Other values do nothing.
     */
    public void saveSettings(int type) {
        switch (type) {
            case 1: // wave layout save
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < WaveInd.length; i++)
                    builder.append(WaveInd[i] + ",");
                int currentEcg = AppVars.STREAM_FLAG == 1 ? AppVars.ECG_SETTINGS[1] : ecgLeadCount;
                // 3-lead and 5-lead modes keep separate layouts.
                if (currentEcg == 0)
                    clarityPrefsEditor.putString("shared_wave_prefs_3l", builder.toString());
                else
                    clarityPrefsEditor.putString("shared_wave_prefs", builder.toString());
                // commit() writes synchronously on the calling thread.
                clarityPrefsEditor.commit();
                break;
            case 2:
                clarityPrefsEditor.putInt("shared_scale_ibp_ul", ibpHigh);
                // ecgDeviceState is saved as the IBP lower limit and batteryLevel2 as the CO2
                // lower limit, matching how refreshWaves labels them.
                clarityPrefsEditor.putInt("shared_scale_ibp_Ll", ecgDeviceState);
                clarityPrefsEditor.putInt("shared_scale_co2_ul", co2High);
                clarityPrefsEditor.putInt("shared_scale_co2_ll", batteryLevel2);
                clarityPrefsEditor.putInt("shared_scale_ecg", checkedMagIndex);
                clarityPrefsEditor.commit();
                break;
            default:
        }
    }

    public void sendNotification(final Context context, String to, final String title, final String body) {
        // Nothing is sent while NotificationUtils reports the app in the background.
        if (NotificationUtils.isAppIsInBackground(context)) return;
        JSONObject json = new JSONObject();
        try {
            json.put("to",to);
            JSONObject notification = new JSONObject();
            notification.put("title", title);
            notification.put("body", body);
            notification.put("click_action", "NewMonitorUI");
            json.put("notification",notification);
            // A new queue replaces the field on every call.
            requestQueue = Volley.newRequestQueue(this);
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, AppCons.URL, json, new com.android.volley.Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Toast.makeText(context, "Sucsessful", Toast.LENGTH_LONG).show();
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // This must precede the NetworkError branch, since NoConnectionError is a
                    // subclass of NetworkError in Volley. Any other error type shows no toast.
                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        Toast.makeText(context,
                                context.getString(R.string.error_network_timeout),
                                Toast.LENGTH_LONG).show();
                    } else if (error instanceof AuthFailureError) {
                        Toast.makeText(context, "AuthFailureError-->" + error.networkResponse, Toast.LENGTH_LONG).show();
                    } else if (error instanceof ServerError) {
                        Toast.makeText(context, "ServerError-->" + error.networkResponse, Toast.LENGTH_LONG).show();
                    } else if (error instanceof NetworkError) {
                        Toast.makeText(context, "NetworkError-->" + error.networkResponse, Toast.LENGTH_LONG).show();
                    } else if (error instanceof ParseError) {
                        Toast.makeText(context, "ParseError-->" + error.networkResponse, Toast.LENGTH_LONG).show();
                    }
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<>();
                    params.put("Content-Type", "application/json; charset=utf-8");
                    params.put("authorization", AppCons.FCM_AUTH_KEY);
                    return params;
                }

                @Override
                public Map<String, String> getParams() {
                    // JsonObjectRequest sends json as the body, so these form params are not what
                    // goes out.
                    Map<String, String> params = new HashMap<>();
                    params.put("to", MAINKEY);
                    params.put("title", title);
                    params.put("body", body);
                    params.put("click_action", "NewMonitorUI");
                    return params;
                }
            };

            requestQueue.add(request);


        } catch (JSONException e) {
            // A failed put only logs, and no request is queued.
            e.printStackTrace();

        }

    }

    public ArrayList<ModelSets> ibpSetsD;
    public TextView gainStatusText;
    public TextView alarmOnIcon;
    public TextView alarmOffIcon;
    public TextView ibp2StatusText;
    public TextView advMsgIcon;
    public ListView extraListView;
    public Button button_Cuff_Cancel_bottom;
    public ArrayList<ModelSets> ibpSetsC;
    public ArrayList<ModelSets> extraSets;

    /**
     * Builds the temperature/ECG settings frame in responseBuf[1] and broadcasts it under
     * "bcr_write_bt". Needs responseBuf, prefs and the settings arrays set beforehand.
     */
    public void sendTempCalSettings(int flags){

        int temp_fixed_gain = 0, hr_source = 0;

        // Bits 0-1 come from alarmCountS when ECG_SETTINGS[1] is zero, otherwise from alarmCountT.
        // Only the low two bits are kept.
        if (AppVars.ECG_SETTINGS[1] == 0) {
            hr_source = alarmCountS & 0x03;
            if (alarmCountS > 3) {
                hr_source |= 0;
            }
        } else {
            hr_source = alarmCountT & 0x03;
            if (alarmCountS > 3) {
                hr_source |= 0;
            }
        }

        // ECG_SETTINGS[0] goes into bits 2-3. With hr_source 2 and ECG_SETTINGS[0] 1, this gives 2
        // | 4 = 6.
        temp_fixed_gain = hr_source | ( (AppVars.ECG_SETTINGS[0] << 2) & 0x0C );

        if (AppVars.ECG_SETTINGS[7]>0)
            temp_fixed_gain |= 0;

        // Adds bit 4. Continuing the example, 6 becomes 0x16.
        if (AppVars.ECG_SETTINGS[8]>0)
            temp_fixed_gain |= 0x10;

        // Sets bit 7 and every higher bit. The example becomes 0xFFFFFF96, so byte 4 is sent as
        // 0x96 and byte 5 as 0xFF.
        if (AppVars.ECG_SETTINGS[1]>0)
            temp_fixed_gain |= 0xFFFFFF80;

        Log.e(logTag," EcgSettings-->"+AppVars.ECG_SETTINGS[8]+" PaceMakerOn-->16");

        // Frame layout: header 0x55 0xAA, then 7 and 1, then two gain bytes low first, then the
        // co2 setting, flags and two temperature values.
        responseBuf[1][0]= 0x55;
        responseBuf[1][1]= (byte) 0xAA;
        responseBuf[1][2]= 7;
        responseBuf[1][3]= 1;
        responseBuf[1][4]= (byte)(temp_fixed_gain & 0xFF);  //temp_fixed_gain
        responseBuf[1][5]= (byte)((temp_fixed_gain >> 8) & 0xFF);
        // If "co2_key1" was never stored, the default -1 is sent as 0xFF.
        responseBuf[1][6]= (byte)prefs.getInt("co2_key1",-1);
        responseBuf[1][7]= (byte)flags;
        // Both temperature values are scaled by ten, and the cast keeps only the low 8 bits of the
        // result.
        responseBuf[1][8]= (byte)(AppVars.TEMP_SETTINGS[3] *10);
        responseBuf[1][9]= (byte)(AppVars.TEMP_SETTINGS[4]*10);

        Intent intent = new Intent();
        intent.setAction("bcr_write_bt");
        intent.putExtra("bt_write_array", responseBuf[1]);
        this.sendBroadcast(intent);

        Log.e(logTag," T1T2Flags "+alarmCountR);
        // After sending, the low four bits of alarmCountR are cleared and the higher bits are
        // kept.
        alarmCountR &= ~0x0F;
        Log.e(logTag,"POST T1T2Flags "+alarmCountR);
    }

    /**
     * Sends user, advice and vitals as multipart form fields. Each paired reading joins two
     * paraCentre entries with " , ". The call is asynchronous.
     */
    public void sendToServerRetrofit() {
        RequestBody mainUserId = RequestBody.create(MultipartBody.FORM,AppVars.USER_UID);
        RequestBody cmsId = RequestBody.create(MultipartBody.FORM,"cms_id");
        RequestBody fPara = RequestBody.create(MultipartBody.FORM,"focus_para");
        RequestBody advMessage = RequestBody.create(MultipartBody.FORM, AppVars.ADV_MESSAGE);

        RequestBody spo2Value = RequestBody.create(MultipartBody.FORM, paraCentre[5]);
        RequestBody spo2PRate = RequestBody.create(MultipartBody.FORM, paraCentre[3]);
        RequestBody nibpValue = RequestBody.create(MultipartBody.FORM, paraCentre[13] + " , " + paraCentre[11]);
        RequestBody artryBpValue = RequestBody.create(MultipartBody.FORM, paraCentre[17] + " , " + paraCentre[15]);
        RequestBody etco2AllValue = RequestBody.create(MultipartBody.FORM, paraCentre[8] + " , " + paraCentre[7]);
        RequestBody ventiValue = RequestBody.create(MultipartBody.FORM, paraCentre[22] + " , " + paraCentre[20] + " , " + paraCentre[24]);
        RequestBody otherValue = RequestBody.create(MultipartBody.FORM, paraCentre[27] + " , " + paraCentre[29]);
        // The name, doctor and id byte buffers are decoded and trimmed before they are sent.
        RequestBody patientNameData = RequestBody.create(MultipartBody.FORM, (new String(PResolver.patientNameBytes)).trim());
        RequestBody doctorNameData = RequestBody.create(MultipartBody.FORM, (new String(PResolver.patientDoctorBytes)).trim());
        RequestBody patientIDData = RequestBody.create(MultipartBody.FORM, (new String(PResolver.patientIdBytes)).trim());
        RequestBody monitorNumData = RequestBody.create(MultipartBody.FORM, (monitorNum) + "");

        Call<ResponseBody> responseCall = RestClientRetrofit.getService().
                sendToServer(mainUserId,cmsId,fPara,advMessage,
                        spo2Value,spo2PRate,nibpValue
                ,artryBpValue,etco2AllValue,
                        ventiValue,otherValue,
                        patientNameData,doctorNameData,
                        patientIDData,monitorNumData);

        // Retrofit runs these callbacks on the Android main thread, so touching views and showing
        // Toasts here is allowed.
        responseCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                NewMonitorUI.callGetResponseValue(NewMonitorUI.this, response);
                AppVars.SERVER_STATUS = NewMonitorUI.callGetResponseValue(NewMonitorUI.this, response);
                // Any exception while updating the UI is printed and swallowed, so one missing
                // view cannot crash the callback.
                try {
                    Log.e(NewMonitorUI.tagName(), "API CALL--> onPostExecute" + AppVars.SERVER_STATUS);

                    NewMonitorUI.getLiveButton(NewMonitorUI.this).setEnabled(true);
                    NewMonitorUI.getProgressDialog(NewMonitorUI.this).dismiss();

                    // Status 1 rebroadcasts the current advice fields under "bcr_advice". Status 0
                    // shows the server's message. Any other value shows a generic error.
                    if (AppVars.SERVER_STATUS == 1)
                    {
                        Log.e(NewMonitorUI.tagName(), "API CALL--> inApi serverStatus 1");

                        Intent intent1 = new Intent();
                        intent1.setAction("bcr_advice");
                        intent1.putExtra("advice_msg", AppVars.ADV_MESSAGE);
                        intent1.putExtra("adv_msg_sent_time", AppVars.ADV_MSG_SENT_TIME);
                        intent1.putExtra("adv_msg_sender_name", AppVars.ADV_MSG_SENDER_NAME);
                        intent1.putExtra("adv_msg_id", AppVars.ADV_MSG_ID);
                        intent1.putExtra("monitor_num", monitorNum);

                        intent1.putExtra("focus_para",AppVars.FOCUS_PARA);
                        sendBroadcast(intent1);


                        Log.e(NewMonitorUI.tagName()+" AppVars.SERVER_STATUS ",""+AppVars.SERVER_STATUS);
                        Log.e(NewMonitorUI.tagName()+" AppVars.ADV_MESSAGE ",""+AppVars.ADV_MESSAGE);
                        Log.e(NewMonitorUI.tagName()+" AppVars.ADV_MSG_SENT_TIME ",""+AppVars.ADV_MSG_SENT_TIME);
                        Log.e(NewMonitorUI.tagName()+" AppVars.ADV_MSG_SENDER_NAME ",""+AppVars.ADV_MSG_SENDER_NAME);
                        Log.e(NewMonitorUI.tagName()+" AppVars.FOCUS_PARA ",""+AppVars.FOCUS_PARA);

                    }
                    else if(AppVars.SERVER_STATUS == 0)
                    {
                        Log.e(NewMonitorUI.tagName(), "API CALL--> inApi serverStatus 0");
                        Toast.makeText(NewMonitorUI.contextOf(NewMonitorUI.this), AppVars.SERVER_MSG, Toast.LENGTH_SHORT).show();
                    }
                    else{
                        Log.e(NewMonitorUI.tagName(), "API CALL--> inApi technicalError");
                        Toast.makeText(NewMonitorUI.contextOf(NewMonitorUI.this), "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();

                    }

                }catch (Exception e)
                {
                    e.printStackTrace();
                }



            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(NewMonitorUI.tagName(), "API CALL--> IssueCreate-->"+t.getMessage()+" issuecareate_-->"+t.getStackTrace());
                Toast.makeText(NewMonitorUI.contextOf(NewMonitorUI.this), "Api issue", Toast.LENGTH_LONG).show();

            }
        });


    }

    /**
     * Maps an error flag to the text in AppVars.strError. If two constants share a value, the
     * first matching branch wins.
     */
    public void setError(int errorFlag) {

        if (errorFlag == AppVars.SERVER_ERROR)
            AppVars.strError = "Internet not connected";
        else if (errorFlag == AppVars.STREAMING_STOPPING_VIEWER)
            AppVars.strError = "Streaming Stop";
        else if (errorFlag == AppVars.SERVER_CONNECTION_ERROR_VIEWER)
            AppVars.strError = "Recobro Connection Error";
        else if (errorFlag == AppVars.SERVER_PLEASE_WAIT)
            AppVars.strError = "Please Wait";
        else if (errorFlag == AppVars.CONNECTION_SERVER_ERROR)
            AppVars.strError = "Connection Error";
        else if (errorFlag == AppVars.CONNECTION_ESTABLISH)
            AppVars.strError = "Connection Establish";
        else if (errorFlag == AppVars.SERVER_STOP_STREAMING)
            AppVars.strError = "Live Streaming Stopped";
        else if (errorFlag == AppVars.SERVER_CLOSE_SOCKET) {
            // strError is left unchanged
        }
        else if (errorFlag == AppVars.BLUETOOTH_ERROR_SHOW)
            AppVars.strError = "Connecting..";
        else if (errorFlag == AppVars.BATTERY_ERROR_SHOW)
            AppVars.strError = "Mobile Battery Low";
        else
            AppVars.strError = "Connection Error";
    }

    /**
     * Picks the heart colour from HrSource. Values 0, 1, 2, 5 and 6 each have their own filter,
     * and everything else uses batteryFilter2.
     */
    public void setHeartColor() {
        if (AppVars.HrSource == 0)
            greenFillPaint.setColorFilter(chargingFilter);
        else if (AppVars.HrSource == 1)
            greenFillPaint.setColorFilter(highlightFilterP);
        else if (AppVars.HrSource == 2)
            greenFillPaint.setColorFilter(highlightFilterQ);
        else if (AppVars.HrSource == 6)
            greenFillPaint.setColorFilter(advFilter);
        else if (AppVars.HrSource == 5)
            greenFillPaint.setColorFilter(highlightFilterN);
        else
            greenFillPaint.setColorFilter(batteryFilter2);
    }

    /**
     * Fills a 7-byte command with header 0x33 0xCC, then 3, then 6, then the monitor number and 0.
     * Index 6 is not written here. The frame goes out as "st_write_array" under "bcr_command", not
     * as "bt_write_array".
     */
    public void sevenByte() {
        commandBuffer[0] = 0x33;
        commandBuffer[1] = (byte) 0xCC;
        commandBuffer[2] = 0x03;
        commandBuffer[3] = 6;
        commandBuffer[4] = monitorNum;
        commandBuffer[5] = 0x00;

        Intent intent = new Intent();
        intent.setAction("bcr_command");
        intent.putExtra("st_write_array", commandBuffer);
        this.sendBroadcast(intent);
    }

    /**
     * A new bottom sheet is built on every call, and the field points at the latest one.
     */
    public void showLiveDialog(){

        View sheetView = this.getLayoutInflater().inflate(R.layout.contentlivedialog, null);
       bottomSheet = new BottomSheetDialog(context);
        bottomSheet.setContentView(sheetView);
        button_Cuff_Cancel_bottom=  (Button) sheetView.findViewById(R.id.btn_lv_cancel);
        liveYesButton = (Button) sheetView.findViewById(R.id.btn_lv_yes);

        liveYesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The CMS start task runs only when a network is present. In both cases the sheet
                // is then dismissed.
                if (CheckNetwork.isNetwork(NewMonitorUI.this)) {
                    new CmsStartTask().execute();
                } else {
                    Toast.makeText(NewMonitorUI.contextOf(NewMonitorUI.this), "Check Internet Connection, Retry", Toast.LENGTH_SHORT).show();
                }
                if(bottomSheet.isShowing())
                    bottomSheet.dismiss();

            }
        });


       button_Cuff_Cancel_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(bottomSheet.isShowing())
                    bottomSheet.dismiss();
            }
        });

        bottomSheet.show();

    }

    /**
   * The dialog is half the stored view height. The text fields are reassigned to the new dialog's
   * views on every call.
   */
    public void showPatientDetail(String hospitalName, String patientName, String patientId, String bedId, String ageSex){

        errorDialog = new Dialog(context);

        errorDialog.setContentView(R.layout.patientdetaildialog);
        errorDialog.getWindow().setLayout(viewWidth, viewHeight / 2);
        errorDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        gainStatusText = (TextView) errorDialog.findViewById(R.id.txt_hsp_dt);
        alarmOnIcon = (TextView) errorDialog.findViewById(R.id.txt_rec_dev_name);
        alarmOffIcon = (TextView) errorDialog.findViewById(R.id.txt_ptn_dt);
        ibp2StatusText = (TextView) errorDialog.findViewById(R.id.txt_ptn_id_dt);
        advMsgIcon = (TextView) errorDialog.findViewById(R.id.txt_bed_id_dt);
        ageSexView = (TextView) errorDialog.findViewById(R.id.txt_age_dt);
        LinearLayout mainLayout = (LinearLayout) errorDialog.findViewById(R.id.ptn_dt_main_linear);
        LinearLayout scLayout = (LinearLayout) errorDialog.findViewById(R.id.ptn_dt_sc_linear);
        modeSetButton = (Button) errorDialog.findViewById(R.id.btn_ptn_dt);
        modeSetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(NewMonitorUI.getPatientDialog(NewMonitorUI.this).isShowing())
                    NewMonitorUI.getPatientDialog(NewMonitorUI.this).dismiss();

            }
        });
        String connDevName = null;
        Log.e(logTag, "isRecobro-->" + AppVars.isRecobro);
       // The device line shows the connected serial for a Recobro connection and the viewer name
       // otherwise. blankText is appended to both.
       if (AppVars.isRecobro)
            connDevName = "Device:- " + new String(AppVars.CONNECTED_DEV_SERIAL) + blankText;
        else
            connDevName = "Viewer:- Recobro " + new String(AppVars.viewerDevName) + blankText;

        alarmOnIcon.setText(connDevName);

        gainStatusText.setText("Hospital Name:-" + hospitalName);
        alarmOffIcon.setText("Patient Name:-" + patientName);
        ibp2StatusText.setText(patientId);
        advMsgIcon.setText(bedId);
        ageSexView.setText("Age/Sex:-" + ageSex);

        errorDialog.show();
    }

    /**
     * Rebuilds the scale list from ecgScaleFactors each time the dialog opens. Factor 2.0 is
     * labelled "2.0x".
     */
    public void showScaleEcg() {
        ecgDialog = new Dialog(context, R.style.custom_dialog);
        ecgDialog.setContentView(R.layout.magnifierdwaves);
        ecgDialog.setTitle("ECG Scale Settings");
        ecgDialog.setCancelable(true);

        alarmListView = (ListView) ecgDialog.findViewById(R.id.lv_magnifiers);
        cancelMagnifierButton = (Button) ecgDialog.findViewById(R.id.btn_magnifier_cancel);
        applyScaleAltButton = (Button) ecgDialog.findViewById(R.id.btn_update_magnifier);

        alarmListView.setOnItemClickListener(ecgScaleItemClickListener);
        applyScaleAltButton.setOnClickListener(this);
        cancelMagnifierButton.setOnClickListener(this);

// to hide the divider of alert dialog
        int dividerId = ecgDialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = ecgDialog.findViewById(dividerId);
        // getIdentifier returns 0 when the divider id does not exist, and findViewById then gives
        // null, hence the check.
        if (divider != null)
            divider.setBackgroundColor(getResources().getColor(R.color.transparent));

        ecgScaleList.clear();

        for (int i = 0; i < ecgScaleFactors.length; i++) {
            ModelScaleEcg eventModel = new ModelScaleEcg();
            eventModel.setXvlue(ecgScaleFactors[i] + "x");
            ecgScaleList.add(eventModel);
        }

        // The index checked at opening is kept in lastCheckedMag. checkedMagIndex must lie within
        // ecgScaleFactors, or get throws IndexOutOfBoundsException.
        lastCheckedMag = checkedMagIndex;
        ecgScaleList.get(lastCheckedMag).setGetCheckedMag(true);
        scaleEcgAdapter = new ListAdapterScaleEcg(context,ecgScaleList);
        alarmListView.setAdapter(scaleEcgAdapter);
        ecgDialog.show();
    }

    public void showStartPatientDetail() {

        String patientName=  new String(PResolver.patientNameBytes);
        String ptId=  new String(PResolver.patientIdBytes);
        String patientDoctor = new String(PResolver.patientDoctorBytes);
        String genderSex =   new String(PResolver.genderByte);
        String patentDT =   new String(PResolver.patientDetailBytes);


            // The patient dialog opens only when the name or id decodes to an empty string. These
            // strings are not trimmed here.
            if (TextUtils.isEmpty(patientName)  ||  TextUtils.isEmpty(ptId)   )
            {
                showPatientDialog();
            }
    }

    /**
     * The first tick runs at once and then every 1000 ms on the Timer's own thread, not the UI
     * thread. Each call schedules another task, and only the newest is kept in taskNibpStat.
     * schedule throws IllegalStateException if the timer was cancelled.
     */
    public void startNibpStatMode(){
        taskNibpStat = new TimerTask() {
            @Override
            public void run() {
                NewMonitorUI.decrementMuteEndIndex(NewMonitorUI.this);
            }
        };
        timer.schedule(taskNibpStat, 0, 1000);
    }

    public Button ecgScaleListView;
    public Spinner stMonitorSpinner;
    public TextView leadTypeText;
    public TextView stLowerText;
    public LinearLayout stEcgLayout;
    public LinearLayout cuffLayout;
    public LinearLayout ecgSetTextA;
    public TextView ecgValueSpinnerA;
    public Button ibp2ButtonF;
    public Button bpSetButtonB;
    public Button co2ButtonC;
    public Button co2ButtonD;
    public Button co2ButtonE;
    public Button co2ButtonF;
    public ArrayList<ModelSets> stSets;
    public Button apneaSelectorButton;
    public Button co2SetButtonA;
    public int selectionIndex;
    public String[] ecgScaleValues;

    /**
     * Builds and shows the ST settings dialog. Each call creates new lists, adapters, a bitmap and
     * a drawing surface, and resets the three lead selections.
     */
    public void stecgDialog(Context context) {
        this.alarmDialog = new Dialog(this.context);
        this.alarmDialog.setContentView(R.layout.stecgdialog);
        this.alarmDialog.setTitle("ST SETTINGS");
        // A dim amount of 0 leaves the monitor screen behind the dialog at full brightness.
        final WindowManager.LayoutParams dLayoutParams = this.alarmDialog.getWindow().getAttributes();
        //setting transparent dim
        dLayoutParams.dimAmount = 0;
        this.alarmDialog.getWindow().setAttributes(dLayoutParams);
        Log.e(logTag, " WidthMax-->" + viewWidth +
                " HeightMax-->" + viewHeight);

        // viewWidth and viewHeight must be set before this call; they are used as the dialog's
        // exact size.
        this.alarmDialog.getWindow().setLayout(viewWidth, viewHeight);
        new ArrayList<>();
        new ArrayList<>();
        LinearLayout linearLayout = (LinearLayout) this.alarmDialog.findViewById(R.id.linear_layout_stecg);
        stEcgLayout = (LinearLayout) this.alarmDialog.findViewById(R.id.relative_value);
        ecgSetTextA = (LinearLayout) this.alarmDialog.findViewById(R.id.relative_exe_val);
        cuffLayout = (LinearLayout) this.alarmDialog.findViewById(R.id.linear_st_wave);
        respStatusText = (TextView) this.alarmDialog.findViewById(R.id.txt_st_value);
        ecgSwitch = (Switch) this.alarmDialog.findViewById(R.id.switch_btn_ecg);
        ecgValueSpinnerB = (TextView) this.alarmDialog.findViewById(R.id.txt_1x_value);
        apneaSelectorButton = (Button) this.alarmDialog.findViewById(R.id.btn_iso_minus);
        co2SetButtonA = (Button) this.alarmDialog.findViewById(R.id.btn_iso_plus);
        this.isoText = (TextView) this.alarmDialog.findViewById(R.id.txt_iso_value);
        co2ButtonC = (Button) this.alarmDialog.findViewById(R.id.btn_pjp_plus);
        co2ButtonD = (Button) this.alarmDialog.findViewById(R.id.btn_pjp_minus);
        pjpValueText = (TextView) this.alarmDialog.findViewById(R.id.txt_pjp_value);
        ibp2ButtonF = (Button) this.alarmDialog.findViewById(R.id.btn_st_ecg_cancel);
        alarmOffButton = (Button) this.alarmDialog.findViewById(R.id.btn_ecg_sl1_minus);
        bpSetButtonB = (Button) this.alarmDialog.findViewById(R.id.btn_ecg_sl1_plus);
        co2ButtonF = (Button) this.alarmDialog.findViewById(R.id.btn_ecg_st2_lower_plus);

        co2ButtonE = (Button) this.alarmDialog.findViewById(R.id.btn_st1_lower_minus);
        stLowerText = (TextView) this.alarmDialog.findViewById(R.id.txt_ecg_st_lower);
        ecgValueSpinnerA = (TextView) this.alarmDialog.findViewById(R.id.txt_ecg_sl1_upper);


        stEcgList = new ArrayList<>();
        ecgModelItems = new ArrayList<>();
        this.stMonitorSpinner = (Spinner) this.alarmDialog.findViewById(R.id.spin_st_monitor);
        this.limitSpinner = (Spinner) this.alarmDialog.findViewById(R.id.st1_lead);
        this.modeSpinner = (Spinner) this.alarmDialog.findViewById(R.id.st2_lead);
        this.nibpSpinner = (Spinner) this.alarmDialog.findViewById(R.id.st3_lead);
        leadTypeText = (TextView) this.alarmDialog.findViewById(R.id.st_ecg_lType);
        Log.e(logTag, "ECGLEADTYPE-->" + sessionManager.getEcgLeadType());

        // A false lead type means 5 leads. Only then can the three ST lead spinners be used; with
        // 3 leads they are disabled and not clickable.
        if (!sessionManager.getEcgLeadType()) {
            leadTypeText.setText("ECG Lead Type:-- 5L");
            limitSpinner.setEnabled(true);
            modeSpinner.setEnabled(true);
            nibpSpinner.setEnabled(true);
            limitSpinner.setClickable(true);
            modeSpinner.setClickable(true);
            nibpSpinner.setClickable(true);
        } else {
            leadTypeText.setText("ECG Lead Type:-- 3L");
            limitSpinner.setClickable(false);
            modeSpinner.setClickable(false);
            nibpSpinner.setClickable(false);
            limitSpinner.setEnabled(false);
            modeSpinner.setEnabled(false);
            nibpSpinner.setEnabled(false);
        }

        ecgScaleListView = (Button) alarmDialog.findViewById(R.id.btn_relearn);
        ecgScaleListView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This handler only sets the flag to 1 and never clears it.
                AppVars.AvgCmpRelearnFlag = 1;
            }
        });

        ecgValueSpinnerA.setText(AppVars.StnumberUpper + " ");
        stLowerText.setText(AppVars.StnumberLower + " ");
        for (int i = 0; i < AppVars.st_lead1.length; i++) {
            ModelStEcg model = new ModelStEcg();
            model.setStEcgLadName(AppVars.st_lead1[i]);
            stEcgList.add(model);
        }

        // ecgScaleValues must be set before the dialog is opened; each entry becomes one magnitude
        // step.
        for (int i = 0; i < ecgScaleValues.length; i++) {
            ModelStEcg model = new ModelStEcg();
            model.setMagniTudeVal(ecgScaleValues[i]);
            ecgModelItems.add(model);
        }


        ArrayAdapter stGraphSpinner = new ArrayAdapter(this, android.R.layout.simple_spinner_item, AppVars.st_monitor);
        stGraphSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        stMonitorSpinner.setAdapter(stGraphSpinner);
        stMonitorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // This global mode string is what the ISO and J point buttons check before moving
                // a point.
                AppVars.ST_MONITOR_SETTINGS = AppVars.st_monitor[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        Log.e(logTag, "StLimitStatus-->" + sessionManager.getLimitsStatus());
        // The switch is brought in line with the saved limit status before its listener is
        // attached, so this setChecked does not write back to the session.
        if (sessionManager.getLimitsStatus()) {
            if (!ecgSwitch.isChecked()) {
                ecgSwitch.setTextOn("ON");
                ecgSwitch.setChecked(true);
            }
        } else {
            if (ecgSwitch.isChecked()) {
                ecgSwitch.setTextOn("OFF");
                ecgSwitch.setChecked(false);
            }
        }

        ecgSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    getSession(NewMonitorUI.this).setStLimits(true);
                } else {
                    getSession(NewMonitorUI.this).setStLimits(false);
                }
            }
        });


        // Each spinner gets its own adapter, but all three share stEcgList, so a change to that
        // list shows in every spinner.
        StecgAdapter adapter1 = new StecgAdapter(this.context, R.layout.stecg_spin, stEcgList);
        limitSpinner.setAdapter(adapter1);
        StecgAdapter adapter2 = new StecgAdapter(this.context, R.layout.stecg_spin, stEcgList);
        modeSpinner.setAdapter(adapter2);
        StecgAdapter adapter3 = new StecgAdapter(this.context, R.layout.stecg_spin, stEcgList);
        nibpSpinner.setAdapter(adapter3);

        limitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The stored lead name is read from the selected row's text view, so stecg_spin
                // must contain txt_stecg_value.
                TextView textValue = (TextView) view.findViewById(R.id.txt_stecg_value);
                Log.e(getLogTag(), "Position--> L1-->" + position);
                getSession(NewMonitorUI.this).setSt1Lead(textValue.getText().toString(), position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        modeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TextView textValue = (TextView) view.findViewById(R.id.txt_stecg_value);
                Log.e(getLogTag(), "Position--> L2-->" + position);
                getSession(NewMonitorUI.this).setSt2Lead(textValue.getText().toString(), position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        nibpSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TextView textValue = (TextView) view.findViewById(R.id.txt_stecg_value);
                Log.e(getLogTag(), "Position--> L3-->" + position);
                getSession(NewMonitorUI.this).setSt3Lead(textValue.getText().toString(), position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Listeners are attached first, so these selections fire them and save leads 0, 1 and 3 to
        // the session each time the dialog opens, replacing any earlier choice. Position 3 needs
        // st_lead1 to hold at least four entries.
        limitSpinner.setSelection(0);
        modeSpinner.setSelection(1);
        nibpSpinner.setSelection(3);

        ecgSetTextA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                advanceMagniIndex(NewMonitorUI.this);

                Log.e(getLogTag(), "SizeArrayList-->" + ecgModelItems.size());
                // Only an exact match with the item count is reset, so this wraps correctly only
                // while each click moves the index by one. With four scale items the saved index
                // runs 0, 1, 2, 3, 0.
                if (currentMagniIndex(NewMonitorUI.this) == ecgModelItems.size()) {
                    setMagniIndex(NewMonitorUI.this, 0);
                }
                getSession(NewMonitorUI.this).setStMagniValue(currentMagniIndex(NewMonitorUI.this));
            }
        });
        stEcgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycling the ST lead level is allowed only for the 5-lead type. With 3 leads a
                // click does nothing, matching the disabled lead spinners.
                if (!getSession(NewMonitorUI.this).getEcgLeadType()) {
                    advanceStLevel(NewMonitorUI.this);
                    if (currentStLevel(NewMonitorUI.this) == stEcgList.size()) {
                        setStLevel(NewMonitorUI.this, 0);
                    }
                    getSession(NewMonitorUI.this).setStLavelValue(currentStLevel(NewMonitorUI.this));

                }
            }
        });

        co2SetButtonA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manualStScrollSetting();
                // The ISO point moves only when the ST monitor mode is neither "Auto" nor "off",
                // compared without case. The mode string is the one stored by the ST monitor
                // spinner.
                if (!AppVars.ST_MONITOR_SETTINGS.equalsIgnoreCase("Auto") && !AppVars.ST_MONITOR_SETTINGS.equalsIgnoreCase("off")) {

                    // Step first, then clamp, so the saved point never passes maxDrawX. If
                    // maxDrawX were 120 and the point were 120, it would go to 121 and be set back
                    // to 120.
                    if (++AppVars.lineXStEcg > AppVars.maxDrawX) {
                        AppVars.lineXStEcg = AppVars.maxDrawX;
                    }
                    getSession(NewMonitorUI.this).setIsoPoint(AppVars.lineXStEcg);
                } else
                    Toast.makeText(getAppContext(NewMonitorUI.this), "ST Monitor in Auto Mode", Toast.LENGTH_LONG).show();
            }
        });

        apneaSelectorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppVars.ST_MONITOR_SETTINGS.equalsIgnoreCase("Auto") && !AppVars.ST_MONITOR_SETTINGS.equalsIgnoreCase("off")) {

                    // Same clamp at the low end: the ISO point never drops below minDrawX.
                    if (--AppVars.lineXStEcg < AppVars.minDrawX) {
                        AppVars.lineXStEcg = AppVars.minDrawX;
                    }
                    getSession(NewMonitorUI.this).setIsoPoint(AppVars.lineXStEcg);
                } else
                    Toast.makeText(getAppContext(NewMonitorUI.this), "ST Monitor in Auto Mode", Toast.LENGTH_LONG).show();
            }
        });

        co2ButtonC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manualStScrollSetting();
                if (!AppVars.ST_MONITOR_SETTINGS.equalsIgnoreCase("Auto") && !AppVars.ST_MONITOR_SETTINGS.equalsIgnoreCase("off")) {

                    // The J point uses its own range, maxDrawXsecnd, separate from the ISO
                    // point's.
                    if (++AppVars.lineScondStX > AppVars.maxDrawXsecnd) {
                        AppVars.lineScondStX = AppVars.maxDrawXsecnd;
                    }
                    getSession(NewMonitorUI.this).setJpjPoint(AppVars.lineScondStX);
                } else
                    Toast.makeText(getAppContext(NewMonitorUI.this), "ST Monitor in Auto Mode", Toast.LENGTH_LONG).show();
            }
        });

        co2ButtonD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!AppVars.ST_MONITOR_SETTINGS.equalsIgnoreCase("Auto") && !AppVars.ST_MONITOR_SETTINGS.equalsIgnoreCase("off")) {

                    // The J point is held at or above minDrawXsecnd.
                    if (--AppVars.lineScondStX < AppVars.minDrawXsecnd) {
                        AppVars.lineScondStX = AppVars.minDrawXsecnd;
                    }
                    getSession(NewMonitorUI.this).setJpjPoint(AppVars.lineScondStX);
                } else
                    Toast.makeText(getAppContext(NewMonitorUI.this), "ST Monitor in Auto Mode", Toast.LENGTH_LONG).show();
            }
        });

        alarmOffButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click lowers the shared upper ST limit by exactly one, with no range check
                // here. The label is then filled from the session getter, so it shows the stored
                // value rather than the counter.
                AppVars.StnumberUpper = AppVars.StnumberUpper - 1;
                Log.e(getLogTag(), "ReachHere_Minus " + AppVars.StnumberUpper);
                getSession(NewMonitorUI.this).setStUpperLimit(AppVars.StnumberUpper);
                getStUpperView(NewMonitorUI.this).setText("" + getSession(NewMonitorUI.this).getStUpperLimit());
            }
        });

        bpSetButtonB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppVars.StnumberUpper = AppVars.StnumberUpper + 1;
                Log.e(getLogTag(), "ReachHere_Plus " + AppVars.StnumberUpper);
                getSession(NewMonitorUI.this).setStUpperLimit(AppVars.StnumberUpper);
                getStUpperView(NewMonitorUI.this).setText("" + getSession(NewMonitorUI.this).getStUpperLimit());
            }
        });

        co2ButtonF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lower limit moves by one per click, like the upper one, and the label again
                // reads back the stored value.
                AppVars.StnumberLower = AppVars.StnumberLower + 1;
                getSession(NewMonitorUI.this).setStLowerLimit(AppVars.StnumberLower);
                getStLowerView(NewMonitorUI.this).setText("" + getSession(NewMonitorUI.this).getStLowerLimit());
            }
        });

        co2ButtonE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppVars.StnumberLower = AppVars.StnumberLower - 1;
                getSession(NewMonitorUI.this).setStLowerLimit(AppVars.StnumberLower);
                getStLowerView(NewMonitorUI.this).setText("" + getSession(NewMonitorUI.this).getStLowerLimit());
            }
        });

        ibp2ButtonF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getStecgDialog(NewMonitorUI.this).isShowing()) {
                    getStecgDialog(NewMonitorUI.this).cancel();
                }

                // Nulling after recycle keeps a second cancel from touching a bitmap that is
                // already recycled.
                if (getBitmap(NewMonitorUI.this) != null) {
                    getBitmap(NewMonitorUI.this).recycle();
                    setBitmap(NewMonitorUI.this, null);
                }
                // Drawing is stopped last, after the dialog is closed.
                getStEcgSurface(NewMonitorUI.this).stopDrawing();
            }
        });

        // A full-screen ARGB_8888 bitmap takes 4 bytes per pixel, so 1920 x 1080 is about 8.3 MB.
        // Every open of the dialog allocates a new one, and the cancel button is the path here
        // that recycles it.
        bitmap = Bitmap.createBitmap(getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        // The surface view is built from the context field, the same one used for the dialog.
        overlaySurface = new StEcgSurfaceView(context);
        cuffLayout.addView(overlaySurface);
        overlaySurface.postInvalidate();
        overlaySurface.resumeStDrawing();

        alarmDialog.show();

    }

    /**
     * Without location permission this call only asks for it; no request or callback is set up
     * until it is called again after permission is granted.
     */
    public void synchLocation(boolean getNewLocation) {
        if (!hasLocationPermission()) {
            requestLocationPermission();
        } else {
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
            settingsClient = LocationServices.getSettingsClient(NewMonitorUI.this);
            // An earlier call's updates are removed before its callback is replaced.
            if (locationCallback != null)
                fusedLocationClient.removeLocationUpdates(locationCallback);
            locationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    super.onLocationResult(locationResult);
                    // Each result replaces the stored location with the latest fix in the batch.
                    setLocation(NewMonitorUI.this, locationResult.getLastLocation());
                    if (getCurrentLocation(NewMonitorUI.this) != null && TextUtils.isEmpty(String.valueOf(getCurrentLocation(NewMonitorUI.this).getLatitude()))) {
                        retryLocation(NewMonitorUI.this);
                    }
                }
            };
            locationRequest = new LocationRequest();

            // Both intervals are in milliseconds: lastSyncTime sets the normal update interval and
            // fastestIntervalMs the shortest one accepted.
            locationRequest.setInterval(lastSyncTime);
            locationRequest.setFastestInterval(fastestIntervalMs);
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
            builder.addLocationRequest(locationRequest);
            locationSettingsRequest = builder.build();
            ensureLocationSettings();
            Log.e(logTag, "LocationUpdate--> GetLat-->" + AppCons.ULATITUDE + " getLng-->" + AppCons.ULONGITUDE + " DEVICE_SERIAL-->" + AppVars.DEVICE_SERIAL + " Country-->" + AppCons.UCOUNTRY);
            // This reads whatever coordinates AppCons already holds. The request built above
            // delivers its results later through the callback, so it does not feed this check.
            // Nothing is sent unless both latitude and longitude are non-empty.
            if (!TextUtils.isEmpty(AppCons.ULATITUDE) && !TextUtils.isEmpty(AppCons.ULONGITUDE)) {
                new UpdateLctForServer().execute();
            }
        }
    }

    public static float[] waveWidths;
    public static int sweepX;
    public static int sweepY;
    public static float labelTextSize;
    // Scale ranges: row 0 holds the lower values, row 1 the upper values.
    public final int[][] sets = {{0, 0, 0, 0, -10, 0, 0, 0, 0},
            {40, 60, 80, 100, 10, 100, 150, 200, 300}};
    public ArrayList<ModelSets> modelSetsB;
    public int currentWaveColor;
    public Button infoOkButton;
    public ListView adviceListView;
    public ListView msgListView;
    public ListView infoListView;
    public TextView adviceTitleText;
    public int defaultWaveColor;
    public boolean isMsgDialogShown;
    public Button adviceCancelButton;
    public TextView cuffStatusText;
    public int textColor;
    public Dialog adviceDialog;
    public Dialog newMsgDialog;
    public Button msgAckButton;
    public Bitmap backgroundBitmap;
    public Button msgCancelButton;
    public ArrayList<ModelSets> respSets;
    public int blinkPhase = 0;
    // last drawn y of each channel
    public int[] lastWaveY;
    public volatile boolean ecgValueText;
    public AdapterView.OnItemClickListener msgItemClickListener;
    public int selectedIndex;

    /**
	 * The X offset depends on orientation and isLocationReady, and integer division truncates it.
	 * With widthStMax 840, portrait gives 210 with multiplier 2 or 3. Landscape gives 120 when
	 * ready and 140 when not, both with multiplier 4.
	 */
    public void xoffMultiValueSettings() {
		if(orientation == Configuration.ORIENTATION_PORTRAIT){
			
			if(isLocationReady){
				AppVars.xoffsetmulplyValue = 2;
				AppVars.xoffSet = AppVars.widthStMax/4;
			}else{
				AppVars.xoffsetmulplyValue = 3;
				AppVars.xoffSet = AppVars.widthStMax/4;
			}
			
		}else{
			if(isLocationReady){
				AppVars.xoffsetmulplyValue = 4;
				AppVars.xoffSet = AppVars.widthStMax/7;
			}else{
				AppVars.xoffsetmulplyValue = 4;
				AppVars.xoffSet = AppVars.widthStMax/6;
			}
		}
	
	}

    public static Paint getAlarmPaint2() {
		return alarmPaint2;
	}

    public static Paint getGreenStrokePaint() {
		return greenStrokePaint;
	}

    public static Paint getBoxPaint() {
		return boxPaint;
	}

    public static String getLogTag() {
		return logTag;
	}

    /**
	 * These static helpers write a field of the given instance and return the value written, so a
	 * call can sit inside an expression.
	 */
    public static boolean setDismissed(NewMonitorUI newMonitorUI, boolean isDismissed) {
		newMonitorUI.isDismissed = isDismissed;
		return isDismissed;
	}

    public static boolean setNextShown(NewMonitorUI newMonitorUI, boolean isNextShown) {
		newMonitorUI.isNextShown = isNextShown;
		return isNextShown;
	}

    public static boolean setScaleSelectorOpen(NewMonitorUI newMonitorUI, boolean isScaleSelectorOpen) {
		newMonitorUI.isScaleSelectorOpen = isScaleSelectorOpen;
		return isScaleSelectorOpen;
	}

    public static int setSelectedWaveIndex(NewMonitorUI newMonitorUI, int selectedWaveIndex) {
		newMonitorUI.selectedWaveIndex = selectedWaveIndex;
		return selectedWaveIndex;
	}

    public static int setSelectedIndex(NewMonitorUI newMonitorUI, int selectedIndex) {
		newMonitorUI.selectedIndex = selectedIndex;
		return selectedIndex;
	}

    public static int setDrawOffset(NewMonitorUI newMonitorUI, int drawOffset) {
		newMonitorUI.drawOffset = drawOffset;
		return drawOffset;
	}

    public static int setDrawCount(NewMonitorUI newMonitorUI, int drawCount) {
		newMonitorUI.drawCount = drawCount;
		return drawCount;
	}

    public static int setBackgroundColor(NewMonitorUI newMonitorUI, int backgroundColor) {
		newMonitorUI.backgroundColor = backgroundColor;
		return backgroundColor;
	}

    public static int setViewHeight(NewMonitorUI newMonitorUI, int viewHeight) {
		newMonitorUI.viewHeight = viewHeight;
		return viewHeight;
	}

    public static int setViewWidth(NewMonitorUI newMonitorUI, int viewWidth) {
		newMonitorUI.viewWidth = viewWidth;
		return viewWidth;
	}

    public static int setOrientation(NewMonitorUI newMonitorUI, int orientation) {
		newMonitorUI.orientation = orientation;
		return orientation;
	}

    public static int setGainIndex(NewMonitorUI newMonitorUI, int gainIndex) {
		newMonitorUI.gainIndex = gainIndex;
		return gainIndex;
	}

    public static int setHrIndex(NewMonitorUI newMonitorUI, int hrIndex) {
		newMonitorUI.hrIndex = hrIndex;
		return hrIndex;
	}

    public static int setMsgCount(NewMonitorUI newMonitorUI, int msgCount) {
		newMonitorUI.msgCount = msgCount;
		return msgCount;
	}

    public static int setTouchY(NewMonitorUI newMonitorUI, int touchY) {
		newMonitorUI.touchY = touchY;
		return touchY;
	}

    public static int setSelectedScaleIndex(NewMonitorUI newMonitorUI, int selectedScaleIndex) {
		newMonitorUI.selectedScaleIndex = selectedScaleIndex;
		return selectedScaleIndex;
	}

    public static void showSettingsDialog(NewMonitorUI newMonitorUI, int selectedScaleIndex) {
		newMonitorUI.showSettingsDialog(selectedScaleIndex);
	}

    public static void showScaleDialog(NewMonitorUI newMonitorUI, int selectedScaleIndex) {
		newMonitorUI.showScaleDialog(selectedScaleIndex);
	}

    public static void showWaveDialog(NewMonitorUI newMonitorUI, int selectedScaleIndex) {
		newMonitorUI.showWaveDialog(selectedScaleIndex);
	}

    public static int setLastCheckedMag(NewMonitorUI newMonitorUI, int lastCheckedMag) {
		newMonitorUI.lastCheckedMag = lastCheckedMag;
		return lastCheckedMag;
	}

    public static void toggleNibp(NewMonitorUI newMonitorUI) {
		newMonitorUI.toggleNibp();
	}

    /**
	 * This is a post-decrement: it returns muteEndIndex as it was before the decrement.
	 */
    public static int decrementMuteEndIndex(NewMonitorUI newMonitorUI) {
		return newMonitorUI.muteEndIndex--;
	}

    public static Paint getBatteryPaint() {
		return batteryPaint;
	}

    public static Paint getBarPaint() {
		return barPaint;
	}

    public static Paint getDimStrokePaint() {
		return dimStrokePaint;
	}

    public static Paint getGreenFillPaint() {
		return greenFillPaint;
	}

    public static int setActiveChannel(NewMonitorUI newMonitorUI, int activeChannel) {
		newMonitorUI.activeChannel = activeChannel;
		return activeChannel;
	}

    public static int setKeyCount(NewMonitorUI newMonitorUI, int keyCount) {
		newMonitorUI.keyCount = keyCount;
		return keyCount;
	}

    public static void showNetworkDialog(NewMonitorUI newMonitorUI, int selectedScaleIndex) {
		newMonitorUI.showNetworkDialog(selectedScaleIndex);
	}

    public static boolean setEcgValueText(NewMonitorUI newMonitorUI, boolean ecgValueText) {
		newMonitorUI.ecgValueText = ecgValueText;
		return ecgValueText;
	}

    public static boolean setAlarmActive(NewMonitorUI newMonitorUI, boolean isAlarmActive) {
		newMonitorUI.isAlarmActive = isAlarmActive;
		return isAlarmActive;
	}

    public static boolean setReconnecting(NewMonitorUI newMonitorUI, boolean isReconnecting) {
		newMonitorUI.isReconnecting = isReconnecting;
		return isReconnecting;
	}

    public static boolean setDrawing(NewMonitorUI newMonitorUI, boolean isDrawing) {
		newMonitorUI.isDrawing = isDrawing;
		return isDrawing;
	}

    public static void showExpiredDialog(NewMonitorUI newMonitorUI, String string) {
		newMonitorUI.showExpiredDialog(string);
	}

    public static int setMatchedIndex(NewMonitorUI newMonitorUI, int matchedIndex) {
		newMonitorUI.matchedIndex = matchedIndex;
		return matchedIndex;
	}

    // Draws the next three samples of every wave channel, erasing just ahead of the sweep.
    public final void drawWaves() {
		int savedColor = textPaint.getColor();
		textPaint.setTextSize(labelTextSize);
		textPaint.setColor(textColor);
		// first of the five channels that shows an ECG wave (wave ids 0..6), or -1
		int ecgChannel = -1;
		for (int ch = 0; ch < 5; ch++) {
			int wave = WaveInd[ch];
			if (wave >= 0 && wave <= 6) {
				ecgChannel = ch;
				break;
			}
		}
		heartBeatDraw();
		drawBarOverlay(mainCanvas);
		// channel whose bounds the fifth channel shares, once a wave 9 channel is found
		int sharedChannel = 0;
		boolean hasSharedChannel = false;
		for (int sample = 0; sample < 3; sample++) {
			// The sweep wraps at the width of the wave area. With viewWidth 1000 and baseX[0] 0.9 it
			// runs 0..899, then returns to 0.
			sweepX = (int) ((sweepX + 1) % (viewWidth * baseX[0]));
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				int top = (int) (waveTops[0] * viewHeight) - 2;
				// In landscape the erase strip is two pixels wide. After the offset it runs from
				// three pixels above the first channel's top down past the bottom of the view.
				clipRect.set(sweepX, -1, (int) ((sweepX + 1) % (viewWidth * baseX[0]) + 1.0F), viewHeight - top + 2);
				clipRect.offset(0, top);
			} else {
				int half = viewHeight / 2;
				// In portrait only the lower half of the view is erased, from viewHeight/2 to
				// viewHeight.
				clipRect.set(sweepX, 0, (int) ((sweepX + 1) % (viewWidth * baseX[0]) + 1.0F), half);
				clipRect.offset(0, half);
			}
			// Using the same source and destination rectangle copies the background that
			// refreshWaves draws into bottomBitmap over the strip, wiping the old trace there.
			mainCanvas.drawBitmap(bottomBitmap, clipRect, clipRect, null);
			for (int ch = 0; ch < 5; ch++) {
				currentWaveColor = waveColor[WaveInd[ch]];
				wavePaint.setColor(currentWaveColor);
				sweepY = WaveBaselines[ch] + Wave[WaveInd[ch]][sample];
				int bounds;
				// Channel 4 is clamped to the band of the channel that last showed wave 9. The
				// flag lives outside the sample loop, so it carries over to later samples in the
				// same call.
				if (ch == 4 && hasSharedChannel) {
					bounds = sharedChannel;
				} else {
					bounds = ch;
				}
				// These two checks keep the point inside its channel band. A value at or above the
				// top is set one pixel above the band top, and a value at or below the bottom is
				// set one pixel above the bottom edge.
				if (sweepY <= waveTops[bounds] * viewHeight) {
					sweepY = (int) (waveTops[bounds] * viewHeight) - 1;
				}
				if (sweepY >= (waveTops[bounds] + waveHeights[bounds]) * viewHeight) {
					sweepY = (int) ((waveTops[bounds] + waveHeights[bounds]) * viewHeight) - 1;
				}
				// a flat segment still needs one pixel of length
				int extend;
				if (lastWaveY[ch] == sweepY) {
					extend = 1;
				} else {
					extend = 0;
				}
				mainCanvas.drawLine(sweepX, lastWaveY[ch], sweepX, sweepY + extend, wavePaint);
				// The pacemaker mark is a dim vertical line from a quarter of the way down the ECG
				// band to its bottom. In stream mode it also needs RECOBRO_ECG_PM above zero.
				if (ecgChannel > -1) {
					if (AppVars.STREAM_FLAG == 1) {
						if (ch == ecgChannel && AppCons.PACEMAKER_DRAW > 0 && AppVars.RECOBRO_ECG_PM > 0) {
							mainCanvas.drawLine(sweepX, (waveTops[ecgChannel] + waveHeights[ecgChannel] * 0.25F) * viewHeight,
									sweepX, (waveTops[ecgChannel] + waveHeights[ecgChannel]) * viewHeight, dimStrokePaint);
						}
					} else if (ch == ecgChannel && AppCons.PACEMAKER_DRAW > 0) {
						mainCanvas.drawLine(sweepX, (waveTops[ecgChannel] + waveHeights[ecgChannel] * 0.25F) * viewHeight,
								sweepX, (waveTops[ecgChannel] + waveHeights[ecgChannel]) * viewHeight, dimStrokePaint);
					}
				}
				if (ch == 7 && AppCons.BREATH_DRAW > 0) {
					mainCanvas.drawLine(sweepX, (waveTops[7] + waveHeights[7] * 0.25F) * viewHeight,
							sweepX, (waveTops[7] + waveHeights[7]) * viewHeight, dimStrokePaint);
				}
				// Waves 7 and 11 are drawn filled in stream mode when RECOBRO_RESP_FILL_WAVE is
				// set. Otherwise they join the previous point like every other wave.
				if (WaveInd[ch] != 11 && WaveInd[ch] != 7) {
					mainCanvas.drawLine(sweepX, lastWaveY[ch], sweepX, sweepY + extend, wavePaint);
				} else if (AppVars.STREAM_FLAG == 1 && AppVars.RECOBRO_RESP_FILL_WAVE > 0) {
					// filled respiration wave
					if (WaveInd[ch] == 7) {
						// Wave 7 fills from half the channel height below its baseline. Wave 11
						// fills from the baseline itself.
						mainCanvas.drawLine(sweepX, WaveBaselines[ch] + waveHeights[ch] * viewHeight / 2.0F, sweepX, sweepY + extend, wavePaint);
					} else {
						mainCanvas.drawLine(sweepX, WaveBaselines[ch], sweepX, sweepY + extend, wavePaint);
					}
				} else {
					mainCanvas.drawLine(sweepX, lastWaveY[ch], sweepX, sweepY + extend, wavePaint);
				}
				// The next column connects from this value, so it must be stored even when the
				// point was clamped.
				lastWaveY[ch] = sweepY;
				if (WaveInd[ch] == 9) {
					sharedChannel = ch;
					hasSharedChannel = true;
				}
				// Channel 4 is drawn only once some channel up to 3 has shown wave 9 in this call.
				// If none has, the channel loop stops after channel 3.
				if (ch == 3 && !hasSharedChannel) {
					break;
				}
			}
			// The wave colour is reset after each sample, and the text colour saved at the start
			// is restored before returning.
			wavePaint.setColor(defaultWaveColor);
		}
		setHeartColor();
		textPaint.setColor(savedColor);
	}

    public final String getVersionName() {
		PackageManager packageManager = getPackageManager();
		PackageInfo packageInfo;
		try {
			packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			Crashlytics.logException(e);
			e.printStackTrace();
			packageInfo = null;
		}
		return packageInfo.versionName;
	}

    public final void requestLocationPermission() {
		// The rationale is shown only when the platform reports the user has already declined
		// once. Both paths use request code 34, so a permission result handler must check for 34.
		if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.ACCESS_FINE_LOCATION")) {
			Log.i(logTag, "Displaying permission rationale to provide additional context.");
			showSnackbar(R.string.permission_rationale, android.R.string.ok, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ActivityCompat.requestPermissions(NewMonitorUI.this,
							new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 34);
				}
			});
		} else {
			Log.i(logTag, "Requesting permission");
			ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 34);
		}
	}

    public void sendLiveStopBroadcast() {
		Intent intent = new Intent();
		// Any receiver that should stop the live session must register for exactly this action
		// string.
		intent.setAction("livestopesocket");
		sendBroadcast(intent);
		Log.e(logTag, "onWebsocket_ runMethodInSocketSender SEND_BINARY_METHOD_RUN");
	}

    public final void showAdviceDialog() {
		adviceDialog = new Dialog(context, R.style.custom_dialog);
		adviceDialog.setContentView(R.layout.custom_dialog_advice);
		adviceDialog.setTitle("Write advice to Patient Attendant");
		adviceDialog.setCancelable(true);
		// Mode 2 is SOFT_INPUT_STATE_HIDDEN, so the keyboard does not open by itself when the
		// dialog appears.
		adviceDialog.getWindow().setSoftInputMode(2);
		adviceSendButton = (Button) adviceDialog.findViewById(R.id.btn_adv_dialog_send);
		adviceCancelButton = (Button) adviceDialog.findViewById(R.id.btn_adv_dialog_cancel);
		adMessageEdit = (EditText) adviceDialog.findViewById(R.id.et_advice);
		adviceTitleText = (TextView) adviceDialog.findViewById(R.id.txt_title_adv);
		adviceListView = (ListView) adviceDialog.findViewById(R.id.lv_adv);
		adviceListView.setOnItemClickListener(adviceItemClickListener);
		// Send and cancel are routed to this activity's onClick, which must tell them apart by
		// view.
		adviceSendButton.setOnClickListener(this);
		adviceCancelButton.setOnClickListener(this);
		// The platform title divider is found by its resource name and painted transparent. The
		// same step is repeated in the other dialogs.
		int identifier = adviceDialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
		adviceDialog.findViewById(identifier)
				.setBackgroundColor(getResources().getColor(R.color.transparent));
		adviceDialog.show();
	}

    public final void showInfoDialog() {
		infoDialog = new Dialog(context, R.style.custom_dialog);
		infoDialog.setContentView(R.layout.custom_dialog_info);
		infoDialog.setTitle("Sent Messages");
		infoOkButton = (Button) infoDialog.findViewById(R.id.btn_ok);
		infoDialog.setCancelable(true);
		infoListView = (ListView) infoDialog.findViewById(R.id.lv_info);
		int identifier = infoDialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
		infoDialog.findViewById(identifier)
				.setBackgroundColor(getResources().getColor(R.color.transparent));
		// The adapter is built from msgList as it stands when the dialog opens.
		infoAdapter = new ListAdapterInfo(context, msgList);
		infoListView.setAdapter(infoAdapter);
		infoOkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (NewMonitorUI.getInfoDialog(NewMonitorUI.this).isShowing()) {
					NewMonitorUI.getInfoDialog(NewMonitorUI.this).dismiss();
				}
			}
		});
		infoDialog.show();
	}

    public final void showNewMsgDialog() {
		newMsgDialog = new Dialog(context, R.style.custom_dialog);
		newMsgDialog.setContentView(R.layout.custom_dialog_new_msg);
		newMsgDialog.setTitle("You have received new messages");
		newMsgDialog.setCancelable(true);
		msgAckButton = (Button) newMsgDialog.findViewById(R.id.btn_msg_ack);
		msgCancelButton = (Button) newMsgDialog.findViewById(R.id.btn_msg_cancel);
		msgListView = (ListView) newMsgDialog.findViewById(R.id.lv_msg);
		msgListView.setOnItemClickListener(msgItemClickListener);
		msgAckButton.setOnClickListener(this);
		msgCancelButton.setOnClickListener(this);
		int identifier = newMsgDialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
		newMsgDialog.findViewById(identifier)
				.setBackgroundColor(getResources().getColor(R.color.transparent));
		// Each message's selection value is reset to 0 before binding, so the list opens with none
		// marked.
		for (int index = 0; index < AppVars.msgList.size(); index++) {
			AppVars.msgList.get(index).setSelection(0);
		}
		msgAdapter = new ListAdapterNewMsg(context, AppVars.msgList);
		msgListView.setAdapter(msgAdapter);
		ListView view = msgListView;
		// The list scrolls to the last entry so the most recent message is in view.
		view.setSelection(view.getAdapter().getCount() - 1);
		int selectedItemPosition = msgListView.getSelectedItemPosition();
		Log.e("getPosition", selectedItemPosition + " " + (selectedItemPosition - msgListView.getFirstVisiblePosition()) + " ");
		newMsgDialog.show();
		// The flag is set only after show(). The status task runs only when a network is present,
		// so offline the statuses stay unsent.
		isMsgDialogShown = true;
		if (CheckNetwork.isNetwork(context)) {
			new MarkMessagesSeenTask().execute(new String[0]);
		}
	}

    /**
     * Indexed by wave value, so the order is fixed. Indices 9 and 10 both read IBP.
     */
    public static final String[] label = { "L1", "L2", "L3", "CHEST", "AVR", "AVL", "AVF", "RESP", "SPO2", "IBP", "IBP", "CO2" };
    public static final String TAG = NewMonitorUI.class.getSimpleName();
    public ArrayList<ModelAge> ageListDMY;
    public ListView topListView;
    public ListView bottomListView;
    public String strDisplay;
    public Button clearBtn;
    public Spinner ageDMYSpinner;
    public RadioGroup sexRadioGroup;
    public CheckBox periodicCheck;
    public LinearLayout contentPanel;
    public Spinner durationSpinner;
    public Button updateUserBtn;
    public Button cancelBtn3;
    public boolean firstRun;
    public Button clearFormBtn;
    /**
     * Row 0 and row 1 pair by column, giving nine ranges; column 4 runs from -10 to 10 and the
     * rest start at 0.
     */
    public final int[][] scale_table = { { 0, 0, 0, 0, -10, 0, 0, 0, 0}, {40, 60, 80, 100, 10, 100, 150, 200, 300}};
    public final int[] y15 = new int[] { 0, 4, 6, 10, 14, 18, 25, 30, 32, 34, 36 };
    public int blinkInt = 1;
    public int shCnt;
    public AdapterView.OnItemSelectedListener itemSelectedListener;

    public final void showPatientDialog() {

        dismissDialog = new Dialog(context, R.style.custom_dialog);
        dismissDialog.setContentView(R.layout.custom_dialog_pt_info);
        dismissDialog.setTitle("Enter Patient Details");
        dismissDialog.setCancelable(true);

        updateButton = (Button) dismissDialog.findViewById(R.id.btn_sets_dialog_update);
        clearFormBtn = (Button) dismissDialog.findViewById(R.id.btn_new_patient);
        cancelButton4 = (Button) dismissDialog.findViewById(R.id.btn_sets_dialog_cancel);
        sexRadioGroup = (RadioGroup) dismissDialog.findViewById(R.id.rg_sex);
        periodicCheck = (CheckBox) dismissDialog.findViewById(R.id.chk_reset);

        hospitalNameEdit = (EditText) dismissDialog.findViewById(R.id.et_hsp_name);

        bedEdit = (EditText) dismissDialog.findViewById(R.id.et_bed);
        paraEditText = (EditText) dismissDialog.findViewById(R.id.et_name);

        ageSpinner = (Spinner) dismissDialog.findViewById(R.id.spin_age);
        ageDMYSpinner = (Spinner) dismissDialog.findViewById(R.id.spin_age_dmy);

        patientIdEdit = (EditText) dismissDialog.findViewById(R.id.et_pt_id);


        SpinAdapterAge adapterAge = new SpinAdapterAge(context,
                R.layout.spin_age, ageList);
        ageSpinner.setAdapter(adapterAge);

        SpinAdapterAgeDMY spinAdapterAgeDMY = new SpinAdapterAgeDMY(context,
                R.layout.spin_age, ageDmyItems);
        ageDMYSpinner.setAdapter(spinAdapterAgeDMY);

        updateButton.setOnClickListener(this);
        cancelButton4.setOnClickListener(this);
        clearFormBtn.setOnClickListener(this);

        sexRadioGroup.setOnCheckedChangeListener(checkedChangeListener);
        ageSpinner.setOnItemSelectedListener(itemSelectedListener);
        ageDMYSpinner.setOnItemSelectedListener(itemSelectedListener);

        // isEmpty is true only for a zero-length byte array. Padded bytes still give a non-empty
        // string and pass the checks below.
        String name = new String(PResolver.patientNameBytes);
        String id = new String(PResolver.patientIdBytes);
        String bed = new String(PResolver.patientDoctorBytes);
        String gender = new String(PResolver.genderByte);
        String hospitalName = new String(PResolver.patientDetailBytes);
        if (TextUtils.isEmpty(name) == false) {
            AppCons.CHECK_ATTENDED_DATA = false;
        }

        // Name and hospital are always overwritten; bed and id keep the layout text when the
        // stored value is empty.
        paraEditText.setText(name);
        if (TextUtils.isEmpty(bed) == false) {
            bedEdit.setText(bed);
        }
        if (TextUtils.isEmpty(id) == false) {
            patientIdEdit.setText(id);
        }
        hospitalNameEdit.setText(hospitalName);


        if (TextUtils.isEmpty(gender) == false) {
            if (gender.equalsIgnoreCase("M")) {
                sexRadioGroup.check(R.id.rb_M);
            } else {
                sexRadioGroup.check(R.id.rb_F);
            }
        }
        String age = new String(PResolver.patientAgeBytes);

        // Age is stored as a number followed by a unit letter (Y, M or D)
        if (TextUtils.isEmpty(age) == false) {
            // The last character is the unit and the rest must parse as an integer. "12Y" gives 12
            // and "Y", and a one-character value leaves an empty number part. The number is used
            // directly as the spinner position, so ageList position n must hold age n.
            String msptAge = age.substring(0, age.length() - 1);
            String msptAgeDMY = age.substring(age.length() - 1, age.length());

            ageSpinner.setSelection(Integer.valueOf(msptAge));
            if (msptAgeDMY.equals("Y")) {
                ageDMYSpinner.setSelection(0);
            } else if (msptAgeDMY.equals("M")) {
                ageDMYSpinner.setSelection(1);
            } else {
                ageDMYSpinner.setSelection(2);
            }
        }

        String ptNameCheck = prefs2.getString("pref_pt_name", "");
        String ptIdCheck = prefs2.getString("pref_pt_id", "");
        Log.e(TAG, " ptNameCheck-->" + ptNameCheck + "ptIdCheck-->" + ptIdCheck);


        // The button becomes Save when either saved name or id is missing; otherwise it keeps its
        // layout label.
        if (TextUtils.isEmpty(ptNameCheck) || TextUtils.isEmpty(ptIdCheck)) {
            updateButton.setText("Save");
        }

        dismissDialog.show();


    }

    public final void ensureLocationSettings() {

        settingsClient.checkLocationSettings(locationSettingsRequest)
                .addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        Log.i(getLogTag(), "All location settings are satisfied.");
                        // Success listeners bound to the activity run on the main thread, so
                        // Looper.myLooper() delivers location callbacks there.
                        getFusedLocationClient(NewMonitorUI.this).requestLocationUpdates(
                                getLocationRequest(NewMonitorUI.this), getLocationCallback(NewMonitorUI.this),
                                Looper.myLooper());
                        // Country lookup runs on both success and failure, so it uses whatever
                        // lastLocation already holds.
                        invokeUpdateCountry(NewMonitorUI.this);
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Status codes other than the two handled only fall through to the country
                        // update.
                        int statusCode = ((ApiException) e).getStatusCode();
                        switch (statusCode) {
                            case CommonStatusCodes.RESOLUTION_REQUIRED:
                                Log.i(getLogTag(), "Location settings are not satisfied. Attempting to upgrade " +
                                        "location settings ");
                                try {
                                    ResolvableApiException rae = (ResolvableApiException) e;
                                    // Shows the system dialog; the answer comes back through
                                    // onActivityResult with the code from getRequestCheckSettings.
                                    rae.startResolutionForResult(NewMonitorUI.this,
                                            getRequestCheckSettings(NewMonitorUI.this));
                                } catch (IntentSender.SendIntentException sie) {
                                    Crashlytics.logException(sie);
                                    Log.i(getLogTag(), "PendingIntent unable to execute request.");
                                }
                                break;
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                String errorMessage = "Location settings are inadequate, and cannot be " +
                                        "fixed here. Fix in Settings.";
                                Log.e(getLogTag(), errorMessage);
                                break;
                        }
                        invokeUpdateCountry(NewMonitorUI.this);
                    }
                });
    }

    // Builds the NIBP start/stop command packet and sends it to the Bluetooth writer
    public final void toggleNibp() {

        // Any nonzero power status blocks both start and stop.
        if (AppVars.RECOBRO_POWER_STAT > 0) {
            // The auto NIBP timers call this on their own thread, where no Toast can be built.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "Acquisition device low battery.Hot swap the battery or plug in mains.", Toast.LENGTH_LONG).show();
                }
            });
        } else {
            if (AppVars.isNibpProcessing) {

                Log.e(TAG, "NIBP_start if");
                // Header bytes 0x55 0xAA (85 and -86 as signed Java bytes), then length (data
                // length + 1) and type 3. Only bytes 0-3 and the command byte are rewritten; the
                // rest of the shared buffer keeps earlier contents.
                responseBuf[3][0] = 85;
                responseBuf[3][1] = -86;
                responseBuf[3][2] = (byte) (PResolver.modeSecond + 1);
                responseBuf[3][3] = (byte) (3);
                // Only the low two bits of NIBP_SETTINGS[2] are kept (0-3); the start or stop bits
                // are then ORed in.
                responseBuf[3][PResolver.modeNone + 4] = (byte) (AppVars.NIBP_SETTINGS[2] & 3);
                responseBuf[3][PResolver.modeNone + 4] |= PResolver.bitFlag32;
                Intent inSb = new Intent();
                inSb.setAction("bcr_write_bt");
                inSb.putExtra("bt_write_array", responseBuf[3]);
                sendBroadcast(inSb);
                // The flag flips as soon as the broadcast is sent, not when the device confirms.
                AppVars.isNibpProcessing = false;

            } else {

                Log.e(TAG, "NIBP_start else");
                responseBuf[3][0] = 85;
                responseBuf[3][1] = -86;
                responseBuf[3][2] = (byte) (PResolver.modeSecond + 1);
                responseBuf[3][3] = (byte) (3);
                responseBuf[3][PResolver.modeNone + 4] = (byte) (AppVars.NIBP_SETTINGS[2] & 3);
                responseBuf[3][PResolver.modeNone + 4] |= PResolver.bitFlag16;
                Intent inSb2 = new Intent();
                inSb2.setAction("bcr_write_bt");
                inSb2.putExtra("bt_write_array", responseBuf[3]);
                sendBroadcast(inSb2);
                AppVars.isNibpProcessing = true;

            }

        }
    }

    public final void updateCountryFromLocation() {
        if (this.lastLocation != null) {

            Geocoder gcd = new Geocoder(this);

            // Coordinates are stored as strings in AppCons and parsed back for the Geocoder.
            AppCons.ULATITUDE = String.valueOf(lastLocation.getLatitude());
            AppCons.ULONGITUDE = String.valueOf(lastLocation.getLongitude());

            double latitude = Double.parseDouble(AppCons.ULATITUDE);
            double longitude = Double.parseDouble(AppCons.ULONGITUDE);
            List<Address> addresses = null;
            try {
                // getFromLocation can block on network I/O. Only one result is requested, and an
                // empty list leaves UCOUNTRY and CHECK_LATLONG_AVAILABLE unchanged.
                addresses = gcd.getFromLocation(latitude, longitude, 1);
                if (addresses.size() > 0) {
                    Address address = addresses.get(0);
                    AppCons.UCOUNTRY = addresses.get(0).getCountryName();
                    AppCons.CHECK_LATLONG_AVAILABLE = true;

                }
            } catch (IOException e) {
                // On failure the previous country and coordinates stay in AppCons.
                Crashlytics.logException(e);
            }

        }
        // Runs even without a location, so it may log values from an earlier fix.
        Log.e(TAG, "CHECKLONLAT--> latitude-->" + AppCons.ULATITUDE + " " + "ULONGITUDE-->" + AppCons.ULONGITUDE + " UCOUNTRY-->" + AppCons.UCOUNTRY);
    }

    public void initWaves() {

        waveList = new ArrayList<ModelWaves>();
        firstRunFlag = prefs2.getInt("is_first_run", firstRunDefault);
        if (AppVars.STREAM_FLAG == 2) {
            PResolver.preEcgType = PResolver.ecgType;

            // STREAM_FLAG 2 takes the lead mode from ecgType: 0 gives 5-lead (1), anything else
            // gives 3-lead (0). Other stream flags keep the previous ecgLeadCount.
            if (PResolver.ecgType == 0)
                ecgLeadCount = 1;
            else
                ecgLeadCount = 0;

        }
        Log.e("settings from update", "lead_type" + ecgLeadCount);

        // If ecgLeadCount is neither 0 nor 1, WaveInd keeps whatever array was assigned before.
        if (ecgLeadCount == 0) {
            WaveInd = getWaveSettings3L();
            sessionManager.setEcgLeadType(true);
            AppCons.isECG3Lead = true;

        } else if (ecgLeadCount == 1) {
            WaveInd = getWaveSettings();
            AppCons.isECG3Lead = false;
            sessionManager.setEcgLeadType(false);
            Log.e("settings from update", "5 lead " + PResolver.preEcgType);
        }
        // The first five WaveInd entries are skipped; only entries from index 5 on become waves.
        // Each value indexes label, so it must lie in 0..11 after remapping.
        for (int index = 5; index < WaveInd.length; index++) {
            int waveValue = WaveInd[index];
            ModelWaves modelWaves = new ModelWaves();
            modelWaves.setWaveValue(waveValue);
            // In 3-lead mode the first ECG wave shows the currently selected lead
            if (ecgLeadCount == 0 && waveValue == 0) {
                if (AppVars.STREAM_FLAG == 1) {
                    if (alarmCountS == 0)
                        waveValue = 0;
                    else if (alarmCountS == 1)
                        waveValue = 1;
                    else if (alarmCountS == 2)
                        waveValue = 2;

                } else {
                    if (PResolver.ecgType == 1)
                        waveValue = 0;
                    if (PResolver.ecgType == 2)
                        waveValue = 1;
                    if (PResolver.ecgType == 3)
                        waveValue = 2;
                }
            }
            modelWaves.setWaveName(label[waveValue]);
            waveList.add(modelWaves);
        }


        refreshWaves();
    }

    /**
     * Each helper returns the value it stores so callers can use the assignment as an expression.
     */
    public static Context setContext(NewMonitorUI ui, Context context) {
        ui.context = context;
        return context;
    }

    public static String setStrDisplay(NewMonitorUI ui, String text) {
        ui.strDisplay = text;
        return text;
    }

    public static float setPosX(NewMonitorUI ui, float value) {
        ui.posX = value;
        return value;
    }

    public static float setPosY(NewMonitorUI ui, float value) {
        ui.posY = value;
        return value;
    }

    public static void callHandleText(NewMonitorUI ui, String text) {
        ui.showNibpDialog(text);
    }

    public static void callApplyText(NewMonitorUI ui, String text) {
        ui.showAlarmSoundDialog(text);
    }

    public static void callProcessText(NewMonitorUI ui, String text) {
        ui.showCo2Dialog(text);
    }

    public static float offSetDr;
    public static float[] perLeft;
    public static float[] colWidths;
    public static float[] perTop;
    public static float[] perHeights;
    public static String labelSuffix;
    public boolean keepFullTitle;
    public SharedPreferences preferences;
    public Spinner spinner;
    public TextView meditextview;
    public int secondaryColor;
    public float pScale;
    public int blinkStateBB = 1;
    public int spinPrevious;
    public int[] spinColors;
    public String hospitalText;
    public String patientIdText;
    public String detailText;
    public String bedText;
    public int beatHeartX;
    public int beatHeartY;
    public int dupLeftSPO;
    public int dupBottomSPO;
    public int spo2Top;
    public int[] paraLayout;

    public final void cursors() {
        // Past 2000 the values go back to placeholders and wave errors are cleared before drawing,
        // so this frame shows dashes. Indexes up to 34 are read below, so paraCentre needs at
        // least 35 entries.
        if (alarmStartTime > 2000L) {
            NewMonitorUI.paraCentre = new String[]{"SPO2", "PERF", "---%", "---", "HR", "---", "NIBP", "---",
                    "--- / ---", "", "IBP1", "---", "---", "--- / ---", "IBP2", "---", "---", "--- / ---", "CO2", "Et",
                    "---", "RRc", "---", "i", "---", "TEMP", "T1", "---", "T2", "---", "RESP", "---", "--:--",
                    nibpAutoTime2, nibpCuffType2, "CO", "---", "BIS", "---"};
            WaveError = new String[]{"", "", "", "", "", "", "", "", "", "", "", ""};
            AppVars.isRecobro = false;
        }
        String ptIdLabel = "Pt Id: ";
        String bedLabel = "Bed: ";
        // new String(byte[]) decodes with the platform default charset.
        String sourceLabel = AppVars.isRecobro ? "Device:- " + new String(AppVars.CONNECTED_DEV_SERIAL) + labelSuffix
                : "Viewer:- Recobro " + new String(AppVars.viewerDevName) + labelSuffix;
        String titleLabel = new String(PResolver.patientDetailBytes) + labelSuffix;
        String infoLabel = new String(PResolver.patientNameBytes) + labelSuffix;
        if (PResolver.patientIdBytes.length > 0) {
            ptIdLabel = "Pt Id: " + new String(PResolver.patientIdBytes).trim() + labelSuffix;
        }
        if (PResolver.patientDoctorBytes.length > 0) {
            bedLabel = "Bed: " + new String(PResolver.patientDoctorBytes).trim() + labelSuffix;
        }
        byte[] firstDetail = PResolver.patientAgeBytes;
        // Empty byte arrays give "", but detailPair always contains "/", even when both parts are
        // empty.
        String firstDetailText = firstDetail.length > 0 ? new String(firstDetail).trim() : "";
        byte[] secondDetail = PResolver.genderByte;
        String detailPair = firstDetailText + "/" + (secondDetail.length > 0 ? new String(secondDetail).trim() : "");
        String detailLabel = detailPair + labelSuffix;
        textPaint.setTextSize(textSize);
        textPaint.setColor(boxColor);
        textPaint.measureText(titleLabel);
        // pScale is the patient-id label width. It is the x offset of the bed/detail text in
        // portrait and of the title in landscape.
        pScale = textPaint.measureText(ptIdLabel);
        measuredWidthA = textPaint.measureText(infoLabel);
        measuredWidthB = textPaint.measureText(detailLabel);
        textPaint.measureText(bedLabel);
        hospitalText = titleLabel;
        String shownTitle = hospitalText;
        // Long titles are shortened unless the full title is requested
        if (!keepFullTitle && shownTitle.length() >= 30) {
            String fullTitle = hospitalText;
            shownTitle = fullTitle.substring(0, fullTitle.length() - 10) + "..";
        }
        infoText = infoLabel;
        patientIdText = ptIdLabel;
        bedText = bedLabel;
        detailText = detailLabel;
        textPaint.setColor(boxColor);
        textPaint.measureText("A");

        if (!connectionError) {
            if (orientation == 1) {
                // Portrait: the header lines take turns on a blink counter
                blinkState++;
                blinkState = (blinkState & blinkMask);
                if (blinkState == 0)
                    blinkStateB = (blinkStateB ^ 1);
                if (blinkStateB > 0) {
                    blinkMask = 0b0011;
                    mainCanvas.drawText(infoText, 8, viewHeight * (0.01f) + density * 10, textPaint);
                } else {
                    blinkMask = 0b00100;
                    if (blinkState == 1) {
                        textPaint.setColor(accentColor);
                        mainCanvas.drawText(shownTitle, 8, viewHeight * (0.01f) + density * 10, textPaint);
                        textPaint.setColor(boxColor);
                    } else {
                        blinkMask = 0b00101;
                        textPaint.setColor(greenColor);
                        mainCanvas.drawText(sourceLabel, 8, viewHeight * (0.01f) + density * 10, textPaint);
                        textPaint.setColor(boxColor);
                    }
                }
                mainCanvas.drawText(ptIdLabel, 8, offSetDr + viewHeight * (0.05f), textPaint);
                // Second counter for the patient line. Bed is shown for 4 frames, then detail for
                // 1, giving a 5-frame cycle.
                alarmIndex++;
                alarmIndex = (alarmIndex & blinkMaskB);
                if (alarmIndex == 0)
                    blinkStateBB = (blinkStateBB ^ 1);
                if (blinkStateBB > 0) {
                    blinkMaskB = 0b0011;
                    mainCanvas.drawText(bedLabel, pScale + 8, offSetDr + viewHeight * (0.05f), textPaint);
                } else {
                    blinkMaskB = 0b01100;
                    mainCanvas.drawText(detailLabel, pScale + 8, offSetDr + viewHeight * (0.05f), textPaint);
                }
            } else {
                // Landscape shows every header line at once. Resetting the counters makes portrait
                // restart its cycle from the beginning.
                blinkState = 0;
                blinkStateB = 1;
                blinkStateBB = 1;
                blinkMaskB = 0b01111;
                blinkMask = 0b01111;

                textPaint.setColor(accentColor);
                mainCanvas.drawText(hospitalText, pScale + 10, viewHeight * (0.01f) + (10 * density), textPaint);
                textPaint.setColor(boxColor);
                mainCanvas.drawText(patientIdText, 10, viewHeight * (0.01f) + (10 * density), textPaint);

                mainCanvas.drawText(infoText, 10, offSetDr + viewHeight * (0.07f), textPaint);
                // Info, detail and bed are placed end to end using the widths measured above.
                mainCanvas.drawText(detailText, measuredWidthA, offSetDr + viewHeight * (0.07f), textPaint);
                mainCanvas.drawText(bedLabel, measuredWidthA + measuredWidthB, offSetDr + viewHeight * (0.07f), textPaint);
            }
        } else if (AppCons.isMobileBatteryLow) {
            mainCanvas.drawText("Mobile battery low", 8, viewHeight * (0.01f) + density * 10, textPaint);
        } else {
            mainCanvas.drawText("Connection Error", 8, viewHeight * (0.01f) + density * 10, textPaint);
        }

        // Horizontal centre of the wave area. For example, viewWidth 1000 and waveSteps[0] 0.7
        // give 350.
        int waveCenterX = (int) (viewWidth * waveSteps[0] / 2.0F);
        // The unit is stored as a string and parsed as a double, so "1.0" also means Fahrenheit.
        // The default "-1" gives Celsius, and a non-numeric value throws NumberFormatException.
        int tempUnit = (int) Double.parseDouble(preferences.getString("temp_key2", "-1"));
        // UI type 9 puts the unit on the TEMP heading and blanks the T1/T2 labels. Other types
        // carry the unit on T1/T2.
        if (AppVars.UI_TYPE == 9) {
            paraCentre[26] = "";
            paraCentre[28] = "";
            if (tempUnit == 1) {
                paraCentre[25] = "\u00b0F";
            } else {
                paraCentre[25] = "\u00b0C";
            }
        } else {
            if (tempUnit == 1) {
                paraCentre[26] = "T1\u00b0F";
                paraCentre[28] = "T2\u00b0F";
            } else {
                paraCentre[26] = "T1\u00b0C";
                paraCentre[28] = "T2\u00b0C";
            }
        }

        if (!AppVars.isCo2ModTurnOn) { // MODULE OFF
            if (PResolver.ecgPresent) {
                // With the module switched off but CO2 data present, entry 22 shows the same text
                // as entry 31.
                paraCentre[22] = paraCentre[31];
            }
        }

        int paraIndex = 0;
        int col1left = 0;
        while (paraIndex < ParasToDisp) {
            // paraIndex is incremented before use, so ParaInd, perLeft, colWidths and perTop are
            // read from index 1 to ParasToDisp, and index 0 is never read. ParaInd holds 1-based
            // types.
            paraIndex++;
            int ii = ParaInd[paraIndex] - 1;
            int id = paraColor[paraColorInd[ii]];
            for (int j = lineOffsets[ii]; j < lineOffsets[ii + 1]; j++) {
                // Each layout row has five ints: paraCentre index, left percent of column width,
                // top percent of perHeights[1], text size before density, and alignment.
                String text = paraCentre[paraLayout[j * 5 + 0]];
                int wh = paraColor[paraColorInd[ii]];
                if (orientation == 2) {
                    // For example, left 50, viewWidth 1000, colWidths 0.3 and perLeft 0.2 give
                    // 50*300/100 + 200 = 350. For any orientation other than 1 or 2, col1left
                    // keeps its previous value.
                    col1left = (int) (paraLayout[j * 5 + 1] * (viewWidth * colWidths[paraIndex]) / 100.0F + perLeft[paraIndex] * viewWidth);
                } else if (orientation == 1) {
                    col1left = (int) (paraLayout[j * 5 + 1] * (viewWidth * colWidths[paraIndex]) / 100.0F + perLeft[paraIndex] * viewWidth);
                }
                int col1top = (int) (paraLayout[j * 5 + 2] * viewHeight * perHeights[1] / 100.0F + perTop[paraIndex] * viewHeight);
                // Text size in pixels. For example, 20 at density 2 gives 40. Text is drawn with
                // its baseline at col1top + idfs.
                int idfs = (int) (paraLayout[j * 5 + 3] * density);
                int alig = paraLayout[j * 5 + 4];

                if (j == 4) {
                    // Taken before the alignment shift below, so it marks the layout anchor and
                    // not the drawn text start. The same applies to dupLeftSPO.
                    heartX = col1left;
                    heartY = idfs * 2 + col1top;
                }

                float textHeight = idfs;
                textPaint.setTextSize(textHeight);
                float wMAn = textPaint.measureText(text);
                textPaint.setColor(wh);
                if (j == 0) {
                    spo2Top = col1top;
                    // The "%" sign sits one text height in from the right edge of the tile's
                    // column.
                    mainCanvas.drawText("%", (perLeft[paraIndex] + colWidths[paraIndex]) * viewWidth - textHeight, col1top + idfs, textPaint);
                }
                if (j == 1) {
                    dupLeftSPO = idfs * 3 + col1left;
                    dupBottomSPO = idfs * 1 + col1top;
                }

                // Alignment 1 right-aligns at the anchor and 2 centres on it. Any other value
                // leaves the text starting at the anchor.
                if (alig == 1) {
                    col1left = (int) (col1left - wMAn);
                } else if (alig == 2) {
                    col1left = (int) (col1left - (wMAn / 2f));
                }
                mainCanvas.drawText(text, (col1left), (col1top) + idfs, textPaint);
                if (j == 6) {
                    textPaint.setColor(greyColor);
                    // Entry 32 follows row 6's text in grey, 20 px after it.
                    mainCanvas.drawText(paraCentre[32], col1left + wMAn + 20, (col1top) + idfs, textPaint);
                    if (AppVars.isRecobro) {
                        if (orientation == 2) {
                            textPaint.setTextSize(density * 14);
                            // Entries 33 and 34 are stacked under row 6, each one text height
                            // lower. The text size changes here, which is why it is restored after
                            // the row.
                            mainCanvas.drawText(paraCentre[33], col1left, idfs * 2 + col1top + 2, textPaint);
                            textPaint.setColor(exitCount);
                            mainCanvas.drawText(paraCentre[34], col1left, idfs * 3 + col1top + 4, textPaint);
                        } else {
                            textPaint.setTextSize(density * 12);
                            mainCanvas.drawText(paraCentre[33], col1left, idfs * 2 + col1top + 2, textPaint);
                            textPaint.setColor(exitCount);
                            mainCanvas.drawText(paraCentre[34], col1left, idfs * 3 + col1top + 4, textPaint);
                        }
                    }
                    textPaint.setColor(wh);
                }

                // Alerts when the EtCO2 module is missing or switched off
                if (j == 18) {
                    // An attached module switched off gives "MODULE OFF". No module and no CO2
                    // data gives "NOT CONNECTED". Otherwise the text is empty and no box is drawn.
                    String line = AppVars.isEtco2ModAttached ? (AppVars.isCo2ModTurnOn ? "" : (!AppVars.isEtco2ModAttached ? "NOT CONNECTED" : "MODULE OFF")) :
                            (!AppVars.isEtco2ModAttached && !PResolver.ecgPresent) ? "NOT CONNECTED" : "";
                    if (!line.equals("")) {
                        etco2Paint.setTextSize((int) (density * 18));
                        textPaint.setTextSize((int) (paraLayout[93] * density));
                        // Left comes from row 18 (entries 91..93). Top is the midpoint of row 18's
                        // top in tile 5 and row 25's top (entry 127) in tile 6.
                        int left = (int) (paraLayout[91] * (viewWidth * colWidths[5]) / 100.0F + perLeft[5] * viewWidth);
                        int top = (int) ((paraLayout[92] * viewHeight * perHeights[1] / 100.0F + perTop[5] * viewHeight
                                + (paraLayout[127] * viewHeight * perHeights[1] / 100.0F + perTop[6] * viewHeight)) / 2.0F);
                        Rect bounds = new Rect();
                        etco2Paint.getTextBounds(line, 0, line.length(), bounds);
                        int height = bounds.height();
                        int width = bounds.width();
                        top = (top - (height));
                        // Centres the box between the tile's left anchor and the right edge of the
                        // view.
                        left = (left + viewWidth) / 2 - width / 2;
                        etco2Paint.setColor(greyColor);
                        mainCanvas.drawRect(new RectF(left + 5, top, left + width + 20, top + height + 20), etco2Paint);
                        etco2Paint.setColor(boxColor);
                        mainCanvas.drawText(line, left + 10, top + height + 10, etco2Paint);
                    }
                }

                // Restores the row size after rows 6 and 18 change it.
                textPaint.setTextSize(textHeight);
                // Reset for every row, so the sound check below depends only on the current row's
                // alarm and the wave errors.
                alarmTriggered = false;

                if (j == 5) {
                    // Each alarm row pairs a CURRENT_ALARMS slot with a SAVED_ALARM_MODES slot.
                    // Only the saved mode decides whether the alarm sounds; the box is drawn
                    // either way. Rows 7 and 8 share mode 4, 11 and 13 share mode 2, 15 and 17
                    // share mode 3, and rows 22 and 31 share alarm 9 and mode 7.
                    if ((CURRENT_ALARMS[(1)]) == 1) {
                        textPaint.setColor(alarmColor);
                        mainCanvas.drawRect(col1left - 15, col1top, (col1left + wMAn + 15), col1top + idfs + 2, alarmPaint);
                        // The text colour follows alarmPaint's current colour so the value stays
                        // readable inside the box.
                        if (alarmPaint.getColor() == alarmColor) textPaint.setColor(ecgLeadMode);
                        else textPaint.setColor(wh);
                        mainCanvas.drawText(text, col1left, col1top + idfs, textPaint);
                        if (SAVED_ALARM_MODES[1] == 1) {
                            alarmTriggered = true;
                        }
                    }
                }
                if (j == 3) {
                    if ((CURRENT_ALARMS[(0)]) == 1) {
                        textPaint.setColor(alarmColor);
                        mainCanvas.drawRect(col1left - 15, col1top, (col1left + wMAn + 15), col1top + idfs + 2, alarmPaint);
                        if (alarmPaint.getColor() == alarmColor) textPaint.setColor(ecgLeadMode);
                        else textPaint.setColor(wh);
                        mainCanvas.drawText(text, col1left, col1top + idfs, textPaint);
                        if (SAVED_ALARM_MODES[0] == 1) {
                            alarmTriggered = true;
                        }
                    }
                }
                if (j == 7) {
                    if ((CURRENT_ALARMS[(2)]) == 1) {
                        textPaint.setColor(alarmColor);
                        mainCanvas.drawRect(col1left, col1top + 10, (col1left + wMAn + 15), col1top + idfs + 2, alarmPaint);
                        if (alarmPaint.getColor() == alarmColor) textPaint.setColor(ecgLeadMode);
                        else textPaint.setColor(wh);
                        mainCanvas.drawText(text, col1left, col1top + idfs, textPaint);
                        if (SAVED_ALARM_MODES[4] == 1) {
                            alarmTriggered = true;
                        }
                    }
                }
                if (j == 8) {
                    if ((CURRENT_ALARMS[(3)]) == 1) {
                        textPaint.setColor(alarmColor);
                        mainCanvas.drawRect(col1left - 15, (col1top + 10), (col1left + wMAn + 15 - 5), col1top + idfs + 5 + 2, alarmPaint);
                        if (alarmPaint.getColor() == alarmColor) textPaint.setColor(ecgLeadMode);
                        else textPaint.setColor(wh);
                        mainCanvas.drawText(text, col1left, col1top + idfs, textPaint);
                        if (SAVED_ALARM_MODES[4] == 1) {
                            alarmTriggered = true;
                        }
                    }
                }
                if (j == 11) {
                    if ((CURRENT_ALARMS[(4)]) == 1) {
                        textPaint.setColor(alarmColor);
                        mainCanvas.drawRect(col1left - 15, (col1top), (col1left + wMAn + 15), col1top + idfs + 2, alarmPaint);
                        if (alarmPaint.getColor() == alarmColor) textPaint.setColor(ecgLeadMode);
                        else textPaint.setColor(wh);
                        mainCanvas.drawText(text, col1left, col1top + idfs, textPaint);
                        if (SAVED_ALARM_MODES[2] == 1) {
                            alarmTriggered = true;
                        }
                    }
                }
                if (j == 13) {
                    if ((CURRENT_ALARMS[(5)]) == 1) {
                        textPaint.setColor(alarmColor);
                        mainCanvas.drawRect(col1left - 15, (col1top), (col1left + wMAn + 15), col1top + idfs + 2, alarmPaint);
                        if (alarmPaint.getColor() == alarmColor) textPaint.setColor(ecgLeadMode);
                        else textPaint.setColor(wh);
                        mainCanvas.drawText(text, col1left, col1top + idfs, textPaint);
                        if (SAVED_ALARM_MODES[2] == 1) {
                            alarmTriggered = true;
                        }
                    }
                }
                if (j == 15) {
                    if ((CURRENT_ALARMS[(6)]) == 1) {
                        textPaint.setColor(alarmColor);
                        mainCanvas.drawRect(col1left - 15, (col1top), (col1left + wMAn + 15), col1top + idfs + 2, alarmPaint);
                        if (alarmPaint.getColor() == alarmColor) textPaint.setColor(ecgLeadMode);
                        else textPaint.setColor(wh);
                        mainCanvas.drawText(text, col1left, col1top + idfs, textPaint);
                        if (SAVED_ALARM_MODES[3] == 1) {
                            alarmTriggered = true;
                        }
                    }
                }
                if (j == 17) {
                    if ((CURRENT_ALARMS[(7)]) == 1) {
                        textPaint.setColor(alarmColor);
                        mainCanvas.drawRect(col1left - 15, (col1top), (col1left + wMAn + 15), col1top + idfs + 5 + 2, alarmPaint);
                        if (alarmPaint.getColor() == alarmColor) textPaint.setColor(ecgLeadMode);
                        else textPaint.setColor(wh);
                        mainCanvas.drawText(text, col1left, col1top + idfs, textPaint);
                        if (SAVED_ALARM_MODES[3] == 1) {
                            alarmTriggered = true;
                        }
                    }
                }
                if (j == 20) {
                    if ((CURRENT_ALARMS[(8)]) == 1) {
                        textPaint.setColor(alarmColor);
                        mainCanvas.drawRect(col1left - 15, (col1top), (col1left + wMAn + 15), col1top + idfs + 2, alarmPaint);
                        if (alarmPaint.getColor() == alarmColor) textPaint.setColor(ecgLeadMode);
                        else textPaint.setColor(wh);
                        mainCanvas.drawText(text, col1left, col1top + idfs, textPaint);
                        if (SAVED_ALARM_MODES[5] == 1) {
                            alarmTriggered = true;
                        }
                    }
                }
                if (j == 24) {
                    if ((CURRENT_ALARMS[(10)]) == 1) {
                        textPaint.setColor(alarmColor);
                        mainCanvas.drawRect(col1left - 15, (col1top), (col1left + wMAn + 15), col1top + idfs + 2, alarmPaint);
                        if (alarmPaint.getColor() == alarmColor) textPaint.setColor(ecgLeadMode);
                        else textPaint.setColor(wh);
                        mainCanvas.drawText(text, col1left, col1top + idfs, textPaint);
                        if (SAVED_ALARM_MODES[6] == 1) {
                            alarmTriggered = true;
                        }
                    }
                }
                if (j == 22) {
                    if ((CURRENT_ALARMS[(9)]) == 1) {
                        textPaint.setColor(alarmColor);
                        mainCanvas.drawRect(col1left - 15, (col1top), (col1left + wMAn + 15), col1top + idfs + 2, alarmPaint);
                        if (alarmPaint.getColor() == alarmColor) textPaint.setColor(ecgLeadMode);
                        else textPaint.setColor(wh);
                        mainCanvas.drawText(text, col1left, col1top + idfs, textPaint);
                        if (SAVED_ALARM_MODES[7] == 1) {
                            alarmTriggered = true;
                        }
                    }
                }
                if (j == 31) {
                    if ((CURRENT_ALARMS[(9)]) == 1) {
                        textPaint.setColor(alarmColor);
                        mainCanvas.drawRect(col1left - 15, (col1top), (col1left + wMAn + 15), col1top + idfs + 2, alarmPaint);
                        if (alarmPaint.getColor() == alarmColor) textPaint.setColor(ecgLeadMode);
                        else textPaint.setColor(wh);
                        mainCanvas.drawText(text, col1left, col1top + idfs, textPaint);
                        if (SAVED_ALARM_MODES[7] == 1) {
                            alarmTriggered = true;
                        }
                    }
                }
                if (j == 27) {
                    if ((CURRENT_ALARMS[(11)]) == 1) {
                        textPaint.setColor(alarmColor);
                        mainCanvas.drawRect(col1left - 15, (col1top), (col1left + wMAn + 15), col1top + idfs + 2, alarmPaint);
                        if (alarmPaint.getColor() == alarmColor) textPaint.setColor(ecgLeadMode);
                        else textPaint.setColor(wh);
                        mainCanvas.drawText(text, col1left, col1top + idfs, textPaint);
                        if (SAVED_ALARM_MODES[8] == 1) {
                            alarmTriggered = true;
                        }
                    }
                }
                if (j == 29) {
                    if ((CURRENT_ALARMS[(12)]) == 1) {
                        textPaint.setColor(alarmColor);
                        mainCanvas.drawRect(col1left - 15, (col1top), (col1left + wMAn + 15), col1top + idfs + 2, alarmPaint);
                        if (alarmPaint.getColor() == alarmColor) textPaint.setColor(ecgLeadMode);
                        else textPaint.setColor(wh);
                        mainCanvas.drawText(text, col1left, col1top + idfs, textPaint);
                        if (SAVED_ALARM_MODES[9] == 1) {
                            alarmTriggered = true;
                        }
                    }
                }

                // These wave errors sound the alarm regardless of the per-row alarm modes.
                if (WaveError[11].equals("CO2 Apnea") || WaveError[11].equals("CO2 Occlusion Err") || WaveError[ECGWaveIndex].equals("ECG ASYSTOLE")) {
                    alarmTriggered = true;
                }
                // start() runs for every triggering row. When ALARM_SOUND is not 1, playback still
                // starts but at zero volume.
                if (alarmTriggered && AppVars.STREAM_FLAG == 1) {
                    mediaPlayer.start();
                    if (AppVars.ALARM_SOUND == 1) {
                        mediaPlayer.setVolume(1f, 1f);
                    } else {
                        mediaPlayer.setVolume(0f, 0f);
                    }
                }
            }
        }
        flashAlarm();

        textPaint.setColor(backgroundColor);
        // Clears gridCanvas to transparent each frame, so old wave messages do not pile up.
        gridCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        textPaint.setColor(ecgLeadMode);
        textPaint.setTextSize(textSize);

        // Five wave slots. WaveInd maps each slot to its WaveError entry.
        for (int i = 0; i < 5; i++) {

            if ((AppVars.STREAM_FLAG == 1) && !connectionError) {

                // While streaming, the CO2 slot message is overwritten with the module state and
                // replaces any earlier CO2 error text.
                if ((AppVars.isEtco2ModAttached && !AppVars.isCo2ModTurnOn)) {
                    WaveError[11] = "CO2 MODULE OFF";
                } else if (!AppVars.isEtco2ModAttached) {
                    WaveError[11] = "CO2 MODULE NOT CONNECTED ";
                }
            }
            // Vertical middle of the slot. For example, waveTops 0.2, waveHeights 0.1 and
            // viewHeight 1000 give 250. The text is drawn 10 px above it.
            int len = (int) textPaint.measureText(WaveError[WaveInd[i]]), cpY1 = (int) ((waveTops[i] + waveHeights[i] / 2) * viewHeight);

            gridCanvas.drawText(WaveError[WaveInd[i]], waveCenterX - len / 2, cpY1 - 10, textPaint);
        }
        textPaint.setTextSize(textSize * 2);
        int len1 = (int) textPaint.measureText(PResolver.demoLabel);
        gridCanvas.drawText(PResolver.demoLabel, (viewWidth * waveSteps[0] / 2) - len1 / 2, viewHeight / 2 + len1 / 2, textPaint);

        // The phone battery box and the device power box below share the same spot. The phone
        // message takes priority because the second box is skipped while it shows.
        if (!connectionError && AppCons.isMobileBatteryLow) {
            int mBattLowsize = (int) textPaint.measureText("Mobile Battery Low");
            gridCanvas.drawRect((viewWidth * waveSteps[0] / 2) - (mBattLowsize / 2) - 15, viewHeight * 0.5f, (viewWidth * waveSteps[0] / 2) + (mBattLowsize / 2) + 15, viewHeight * 0.5f + textSize * 2 + 50, batteryPaint);
            gridCanvas.drawText("Mobile Battery Low", (viewWidth * waveSteps[0] / 2) - (mBattLowsize / 2), viewHeight * 0.5f + textSize * 2, textPaint);
            flashBattery();
        }

        // checkBatteryStatus runs only when this device is not in Recobro mode.
        if (!AppVars.isRecobro)
            checkBatteryStatus();

        if (!AppCons.isMobileBatteryLow) {
            int batt_size = (int) textPaint.measureText(AppVars.BATTERY_MSG);
            textPaint.setColor(ecgLeadMode);
            if (AppVars.RECOBRO_POWER_STAT > 0) {
                gridCanvas.drawRect((viewWidth * waveSteps[0] / 2) - (batt_size / 2) - 15, viewHeight * 0.5f, (viewWidth * waveSteps[0] / 2) + (batt_size / 2) + 15, viewHeight * 0.5f + textSize * 2 + 50, batteryPaint);
                gridCanvas.drawText(AppVars.BATTERY_MSG, (viewWidth * waveSteps[0] / 2) - (batt_size / 2), viewHeight * 0.5f + textSize * 2, textPaint);
                flashBattery();
            }
        }
    }

    public ArrayList<ModelSets> recentSets;
    public Button cancelButton5;

    /**
     * Static forwarders let code holding only an instance reference reach these members.
     */
    public static void callUpdateButton(NewMonitorUI ui, Button button) {
        ui.disableButton(button);
    }

    public static GestureDetector setGestureDetector(NewMonitorUI ui, GestureDetector gestureDetector) {
        ui.gestureDetector = gestureDetector;
        return gestureDetector;
    }

    public static void callShowStreamingDialog(NewMonitorUI ui, String text) {
        ui.showStreamingDialog(text);
    }

    public static void callShowMessageDialog(NewMonitorUI ui, String text) {
        ui.showMessageDialog(text);
    }

    /**
     * Rebuilds the static layout tables from orientation and AppVars.UI_TYPE. UI_TYPE 9 yields 9
     * cells; any other value yields 7. orientation, posX, viewWidth and viewHeight must be set
     * before calling.
     */
    public final void updateLayoutForScreen(){
        Log.e(logTag,"checkBitmapStatus ->ChangeUI");
        if(orientation==Configuration.ORIENTATION_LANDSCAPE) {
            // posX is a float, so this is float division and density scales linearly with posX.
            // posX 1920 gives 4.0 and posX 960 gives 2.0. posX 0 gives 1920/0 = Infinity, so
            // density becomes 0.
            density = (4.0f) / (1920 / posX);

            if(AppVars.UI_TYPE==9){
                AppCons.TOTAL_PARA=9;

                // ParasToDisp is always TOTAL_PARA minus one in every branch here.
                ParasToDisp=8;

                // ParaInd is rebuilt from this default order on every call, so the overrides below
                // never pile up across calls. Slot 5 becomes 5 or 3, and slot 6 becomes 6 or 8.
                ParaInd=new int[]{0, 2, 7, 1, 4, 3, 6, 9, 10, 5, 8};
                if(PResolver.ibp2Active)
                    ParaInd[5]=5;
                else
                    ParaInd[5]=3;
                Log.e(logTag,"Change_Ui-9P "+PResolver.ecgPresent+" <-isECGRESPPresent  isEtco2ModAttached->"+AppVars.isEtco2ModAttached);
                if(AppVars.isEtco2ModAttached) {
                    ParaInd[6] = 6;
                    if (!AppVars.isCo2ModTurnOn && PResolver.ecgPresent) {
                        // This overwrites entry 22 with entry 31, and nothing in this method
                        // restores it on a later call. paraCentre must be non-null with at least
                        // 32 entries whenever this branch runs.
                        paraCentre[22] = paraCentre[31];
                    }
                }
                else
                    ParaInd[6] = 8;
                Log.e(logTag,"Change_Ui RESP");

                colLeft = new float[]{0f, 0.7f, 0.85f, 0.7f, 0.7f, 0.7f, 0.7f, 0.7f, 0.85f};
                colWidth = new float[]{0.75f, 0.15f, 0.15f, 0.3f, 0.3f, 0.3f, 0.3f, 0.15f, 0.15f};
                colTop = new float[]{0f, 0f, 0f, 0.166f, 0.331f, 0.496f, 0.661f,0.826f,0.826f};
                colHeight = new float[]{0.1f, 0.166f, 0.166f, 0.166f, 0.166f, 0.166f, 0.166f ,0.166f,0.166f};
                waveTops = new float[]{0.15f, 0.35f, 0.55f, 0.75f, 0.95f};
                baseX = new float[]{0.7f, 0.7f, 0.7f, 0.7f, 0.7f};
                waveHeights = new float[]{0.2f, 0.2f, 0.2f, 0.2f, 0.2f};

                // A flat table in groups of five ints, where the first value of each group is its
                // own index, running 0 to 35 (180 entries). Keep that count and order when
                // editing, since groups are found by position.
                int[] tempLayout={
                        0,2,0,15,0, 1,2,50,15,0, 2,8,70,15,0, 3,65,10,55,2,
                        4,2,0,15,0, 5,52,22,46,2,
                        6,2,0,15,0, 7,75,5,30,2,
                        8,60,45,30,2, 9,20,55,20,0,
                        10,2,0,15,0, 11,75,5,25,2, 12,5,20,18,0, 13,52,42,38,2,
                        14,2,0,15,0, 15,75,5,25,2, 16,5,20,18,0, 17,52,42,38,2,
                        18,2,0,15,0, 19,55,10,15,0, 20,80,5,30,2, 21,5,55,15,0, 22,25,55,30,0, 23,55,52,15,0, 24,80,52,30,2,
                        25,2,0,15,0, 26,17,23,15,0, 27,47,13,30,0, 28,17,63,15,0, 29,47,60,30,0,
                        30,2,0,15,0, 31,55,10,55,2,
                        32,2,0,15,0, 33,50,20,40,2,
                        34,2,0,15,0, 35,50,20,40,2
                };
                paraLayout=tempLayout;
            }
            else
            {
                AppCons.TOTAL_PARA=7;

                ParasToDisp=6;

                colLeft = new float[]{0f, 0.75f, 0.75f, 0.75f, 0.75f, 0.75f, 0.75f};
                colWidth = new float[]{0.75f, 0.25f, 0.25f, 0.25f, 0.25f, 0.25f,0.25f};
                colTop = new float[]{0f, 0f, 0.166f, 0.331f, 0.496f, 0.661f,0.826f};
                colHeight = new float[]{0.1f, 0.166f, 0.166f, 0.166f, 0.166f, 0.166f,0.166f};
                waveTops = new float[]{0.15f, 0.35f, 0.55f, 0.75f, 0.95f};
                baseX = new float[]{0.75f, 0.75f, 0.75f, 0.75f, 0.75f};
                waveHeights = new float[]{0.2f, 0.2f, 0.2f, 0.2f, 0.2f};

                // In the 7-cell layout the switchable slots move to 4 and 5.
                ParaInd=new int[]{0, 2, 1, 4, 3, 6, 7, 5, 8, 9, 10};
                if(PResolver.ibp2Active)
                    ParaInd[4]=5;
                else
                    ParaInd[4]=3;
                Log.e(logTag,"Change_Ui-"+PResolver.ecgPresent+" <-isECGRESPPresent  isEtco2ModAttached->"+AppVars.isEtco2ModAttached);
                if(AppVars.isEtco2ModAttached) {
                    ParaInd[5] = 6;
                    if (!AppVars.isCo2ModTurnOn && PResolver.ecgPresent) {
                        paraCentre[22] = paraCentre[31];
                    }
                }
                else
                    ParaInd[5] = 8;
                Log.e(logTag,"Change_Ui RESP");

                int[] tempLayout={
                        0,2,0,15,0, 1,2,50,15,0, 2,8,70,15,0, 3,65,10,55,2,
                        4,2,0,15,0, 5,65,10,55,2,
                        6,2,0,15,0, 7,75,5,30,2,
                        8,60,45,30,2, 9,20,55,20,0,
                        10,2,0,15,0, 11,75,5,25,2, 12,5,20,18,0, 13,52,42,38,2,
                        14,2,0,15,0, 15,75,5,25,2, 16,5,20,18,0, 17,52,42,38,2,
                        18,2,0,15,0, 19,55,10,15,0, 20,80,5,30,2, 21,5,55,15,0, 22,25,55,30,0, 23,55,52,15,0, 24,80,52,30,2,
                        25,2,0,15,0, 26,30,10,15,0, 27,60,5,30,0, 28,30,50,15,0, 29,60,52,30,0,
                        30,2,0,15,0, 31,55,10,55,2,
                        32,2,0,15,0, 33,50,20,40,2,
                        34,2,0,15,0, 35,50,20,40,2
                };
                paraLayout=tempLayout;
            }
        }
        else if(orientation==Configuration.ORIENTATION_PORTRAIT)
        {
            // Same scaling as landscape with a factor of 3. posX 1080 gives 3 / (1920 / 1080) =
            // 1.6875.
            density=(3.0f)/(1920/posX);

            if(AppVars.UI_TYPE==9){
                AppCons.TOTAL_PARA=9;
                ParasToDisp=8;

                colLeft = new float[]{0f, 0f, 0.25f, 0f, 0f, 0.5f,0.5f,0.5f,0.75f};
                colWidth = new float[]{1f, 0.25f, 0.25f, 0.5f, 0.5f, 0.5f,0.5f,0.25f,0.25f};
                colTop = new float[]{0f, 0.08f, 0.08f, 0.22f, 0.36f, 0.08f,0.22f,0.36f,0.36f};
                colHeight = new float[]{0.08f, 0.14f, 0.14f, 0.14f, 0.14f, 0.14f,0.14f,0.14f,0.14f};
                ParaInd = new int[]{0, 2, 7, 1, 4, 3, 6, 9, 10, 5, 8};
                if(PResolver.ibp2Active)
                    ParaInd[5]=5;
                else
                    ParaInd[5]=3;
                if(AppVars.isEtco2ModAttached) {
                    ParaInd[6] = 6;
                    if (!AppVars.isCo2ModTurnOn && PResolver.ecgPresent) {
                        paraCentre[22] = paraCentre[31];
                    }
                }
                else
                    ParaInd[6] = 8;
                int[] tempLayout={
                        0,2,0,15,0, 1,2,50,15,0, 2,8,70,15,0, 3,65,10,55,2,
                        4,2,0,15,0, 5,62,22,40,2,
                        6,2,0,15,0, 7,75,5,30,2,
                        8,50,55,30,2, 9,20,55,20,0,
                        10,2,0,15,0, 11,75,5,25,2, 12,5,20,18,0, 13,52,42,38,2,
                        14,2,0,15,0, 15,75,5,25,2, 16,5,20,18,0, 17,52,42,38,2,
                        18,2,0,15,0, 19,55,10,15,0, 20,80,5,30,2, 21,5,55,15,0, 22,25,55,30,0, 23,55,52,15,0, 24,80,52,30,2,
                        25,2,0,15,0, 26,17,23,15,0, 27,47,13,30,0, 28,17,63,15,0, 29,47,60,30,0,
                        30,2,0,15,0, 31,55,10,55,2,
                        32,2,0,15,0, 33,50,20,40,2,
                        34,2,0,15,0, 35,50,20,40,2
                };
                paraLayout=tempLayout;
            }
            else
            {
                AppCons.TOTAL_PARA=7;
                ParasToDisp=6;

                colLeft = new float[]{0f, 0f, 0f, 0f, 0.5f, 0.5f, 0.5f};
                colWidth = new float[]{1.0f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f};
                colTop = new float[]{0f, 0.08f, 0.22f, 0.36f, 0.08f, 0.22f, 0.36f};
                colHeight = new float[]{0.08f, 0.14f, 0.14f, 0.14f, 0.14f, 0.14f, 0.14f};
                ParaInd=new int[]{0, 2, 1, 4, 3, 6, 7, 5, 8, 9, 10};
                if(PResolver.ibp2Active)
                    ParaInd[4]=5;
                else
                    ParaInd[4]=3;
                if(AppVars.isEtco2ModAttached) {
                    ParaInd[5] = 6;
                    if (!AppVars.isCo2ModTurnOn && PResolver.ecgPresent) {
                        paraCentre[22] = paraCentre[31];
                    }
                }
                else
                    ParaInd[5] = 8;
                int[] tempLayout={
                        0,2,0,15,0, 1,2,50,15,0, 2,8,70,15,0, 3,65,10,55,2,
                        4,2,0,15,0, 5,65,10,55,2,
                        6,2,0,15,0, 7,75,5,30,2,
                        8,50,55,30,2, 9,20,55,20,0,
                        10,2,0,15,0, 11,75,5,25,2, 12,5,20,18,0, 13,52,42,38,2,
                        14,2,0,15,0, 15,75,5,25,2, 16,5,20,18,0, 17,52,42,38,2,
                        18,2,0,15,0, 19,55,10,15,0, 20,80,5,30,2, 21,5,55,15,0, 22,25,55,30,0, 23,55,52,15,0, 24,80,52,30,2,
                        25,2,0,15,0, 26,17,23,15,0, 27,47,13,30,0, 28,17,63,15,0, 29,47,60,30,0,
                        30,2,0,15,0, 31,55,10,55,2,
                        32,2,0,15,0, 33,50,20,40,2,
                        34,2,0,15,0, 35,50,20,40,2
                };
                paraLayout=tempLayout;
            }
            // Portrait wave geometry is the same for both UI types, so it is set once after the
            // branch.
            waveTops = new float[]{0.5f, 0.625f, 0.75f, 0.875f, 1.0f};
            baseX = new float[]{1.0f, 1.0f, 1.0f, 1.0f, 1.0f};
            waveHeights = new float[]{0.125f, 0.125f, 0.125f, 0.125f, 0.125f};
        }

        for(int i=0;i<AppCons.TOTAL_PARA;i++)
        {
            // leftRects must already hold at least TOTAL_PARA slots, and each col array has
            // exactly TOTAL_PARA entries (9 or 7). For an orientation other than landscape or
            // portrait, the arrays and TOTAL_PARA from the previous call are reused. Example:
            // colLeft 0.7 and colWidth 0.15 at viewWidth 1920 give left 1344 and right 1632.
            leftRects[i]=new RectF(colLeft[i]*viewWidth,colTop[i]*viewHeight,(colLeft[i]+colWidth[i])*viewWidth,(colTop[i]+colHeight[i])*viewHeight);
        }
        // cursors, CheckRecobroConnection and the touch handlers read the same tables under
        // these names.
        perLeft = colLeft;
        colWidths = colWidth;
        perTop = colTop;
        perHeights = colHeight;
        waveSteps = baseX;
    }

    public final void showStreamingDialog(String dialogTitle) {

        confirmDialog = new Dialog(context,R.style.custom_dialog);
        confirmDialog.setContentView(R.layout.custom_dialof_three_button);
        confirmDialog.setTitle("Live Streaming");
        confirmDialog.setCancelable(true);

        // Keeps the soft keyboard from opening when the dialog appears.
        confirmDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        localButton = (Button) confirmDialog.findViewById(R.id.btn_local_dialog);
        liveButton = (Button) confirmDialog.findViewById(R.id.btn_live_dialog);
        cancelButton5 = (Button) confirmDialog.findViewById(R.id.btn_cancel_dialog);
        // Cancel starts hidden and is shown only in the two active states below.
        cancelButton5.setVisibility(View.GONE);
            final TextView t=(TextView) confirmDialog.findViewById(R.id.txt_title);
        t.setText("Confirm to start Recobro Bunk / Local CMS");
        // The local-upload state is checked first and wins over a socket connection. If neither
        // holds, both local and live buttons stay visible and cancel stays hidden.
        if (AppVars.IS_UPLOAD_LOCAL) {
            liveButton.setVisibility(View.GONE);
            cancelButton5.setVisibility(View.VISIBLE);
            cancelButton5.setEnabled(true);
            localButton.setEnabled(true);
            localButton.setText("CMS Stopped");
                            if(localButton.getText().equals("CMS Stopped"))
                                t.setText("Are you sure to stop CMS ?");
            localButton.setBackgroundColor(getResources().getColor(R.color.Orange));
        } else if (AppVars.isSocketConnected) {
            cancelButton5.setVisibility(View.VISIBLE);
            localButton.setVisibility(View.GONE);
            liveButton.setEnabled(true);
            liveButton.setText("Stop");
            if(liveButton.getText().equals("Stop"))
                t.setText("Are you sure to stop Live Streaming ?");
            cancelButton5.setEnabled(true);
            liveButton.setBackgroundColor(getResources().getColor(R.color.Green));
        }
        localButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                               // With no channel connected, this opens the CMS list using request
                               // code 18. Otherwise it broadcasts a disconnect and applies the
                               // battery filter to the bar paint. The dialog is dismissed in both
                               // cases.
                               if (!AppVars.isChannelConnected) {
                    Intent cmsIntent = new Intent(getActivityContext(NewMonitorUI.this), CmsListActivity.class);
                    startActivityForResult(cmsIntent, 18);
                } else {
                    Intent i = new Intent();
                    i.setAction("udp_disconnect_socket");
                    sendBroadcast(i);
                    getBarPaint().setColorFilter(NewMonitorUI.this.batteryFilter2);
                }

                getConfirmDialog(NewMonitorUI.this).dismiss();
            }
        });

        liveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Behaviour is chosen by the button's current text, so these literals must match
                // the text set on the button ("Stop" above). The two checks are independent, and
                // "Stop" does not match the second.
                if (liveButton.getText().toString().equalsIgnoreCase("Stop")) {
                    AppVars.isCloseWebSocketSender = false;
                    AppVars.isCheckForBcrDisconnected = false;
                    AppVars.isLiveButtonPressed = false;
                    // The shared flags are set before the broadcast goes out, so receivers that
                    // read them see the stopped state.
                    AppVars.isCheckStop = true;
                    AppVars.dataLost = false;
                    AppVars.SOCKET_CONNECTED = false;
                    Intent in = new Intent();
                    in.setAction("bcr_socket_connected");
                    in.putExtra("is_socket_connected", false);
                    sendBroadcast(in);

                    updateServiceStatus();
                    Log.e(getLogTag(), "BtnLive inStopLive"+AppVars.isCheckStop + " isLiveButtonPressed "+AppVars.isLiveButtonPressed);
                }
                if (liveButton.getText().toString().equalsIgnoreCase("Recobro Bunk /CMS")) {
                    // The start task runs only when a network is present. Without one, only a
                    // toast is shown, and the dialog closes either way.
                    if (CheckNetwork.isNetwork(NewMonitorUI.this)) {

                        CmsStartTask t=new CmsStartTask();
                        t.execute();

                    } else {
                        Toast.makeText(getActivityContext(NewMonitorUI.this), "Check Internet Connection, Retry", Toast.LENGTH_SHORT).show();
                    }
                    Log.e(getLogTag(), "BtnLive inStartLive"+AppVars.isCheckStop + " isLiveButtonPressed "+AppVars.isLiveButtonPressed);
                }
                getConfirmDialog(NewMonitorUI.this).dismiss();
            }
        });

        cancelButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getConfirmDialog(NewMonitorUI.this).dismiss();
            }
        });

        // Looks up the platform title divider by name and paints it transparent so no line shows
        // under the dialog title.
        int dividerId = confirmDialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = confirmDialog.findViewById(dividerId);
        divider.setBackgroundColor(getResources().getColor(R.color.transparent));

        confirmDialog.show();

    }

    public final void logFirebaseRegId() {
        // Mode 0 is private mode. regId is null when the key was never stored.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", 0);
        String regId = pref.getString("regId", null);
        Log.e(logTag, "Firebase reg id: " + regId);
        if (!TextUtils.isEmpty(regId))
            Log.e("Firebaseid", regId + " ");
        else Log.e("Firebaseid", regId + " ");
    }

    /**
     * Returns the value it stores so the call can be used inside an expression.
     */
    public static String setNibpCuffType(NewMonitorUI ui, String value) {
        ui.nibpCuffType = value;
        return value;
    }

    public static float setLimitScaleValue(NewMonitorUI ui, float value) {
        ui.limitScaleValue = value;
        return value;
    }

    public final int[] gridParams = {0, 4, 6, 10, 14, 18, 25, 30, 32, 34, 36};
    public boolean flag = false;
    public Thread threadLines;
    public Bitmap bmp;

    public Dialog alampDialog;
    public SessionManagment session;
    public long time;
    public Location location;

    public Button alarmAlert;
    public Button alamp;

    public ListAdapterScale secDataAdapter;
    public ArrayList<ModelScales> scaleArrayList = new ArrayList<>();
    public int selectedPosistion;
    public ListAdapterNewMsg listAdapter;
    public long endTime;
    public Boolean connection;

    public AdapterView.OnItemClickListener itemListener;
    public BroadcastReceiver broadcastReceiver;
    public ListView mainList;
    public TextView txtBlocked;
    public TextView txtUnBlocked;

    public final void showNibpDialog(String txt) {

        confirmDialog = new Dialog(context, R.style.custom_dialog);
        confirmDialog.setContentView(R.layout.custom_dialog_confirm);
        confirmDialog.setTitle("NIBP");
        confirmDialog.setCancelable(true);
        confirmDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        Button confirmBtn = confirmDialog.findViewById(R.id.btn_confirm_dialog);
        Button cancelButton = confirmDialog.findViewById(R.id.btn_cancel_dialog);
        TextView text = confirmDialog.findViewById(R.id.txt_title);
        // The button label reflects the NIBP state at the moment the dialog opens. A tap toggles
        // that state and then closes the dialog.
        if(AppVars.isNibpProcessing){
            confirmBtn.setText("STOP");
            text.setText("Tap to Stop NIBP".trim());
        } else{
            confirmBtn.setText("START");
            text.setText("Tap to Start NIBP".trim());
        }

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewMonitorUI.toggleNibp(NewMonitorUI.this);
                if (NewMonitorUI.getConfirmDialog(NewMonitorUI.this).isShowing()) {
                    NewMonitorUI.getConfirmDialog(NewMonitorUI.this).dismiss();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewMonitorUI.getConfirmDialog(NewMonitorUI.this).dismiss();
            }
        });

        // The system title divider is looked up by name and made transparent. The same step is
        // repeated in every dialog here.
        int dividerId = confirmDialog.getContext().getResources()
                .getIdentifier("android:id/titleDivider", null, null);
        View divider = confirmDialog.findViewById(dividerId);
        divider.setBackgroundColor(getResources()
                .getColor(R.color.transparent));

        confirmDialog.show();

    }

    /**
     * Fills the scale list for wave index i (see waveLabels) and shows the dialog only when that
     * wave has scale ranges; i must be within waveLabels.
     */
    public final void showScaleDialog(int i) {
        alampDialog = new Dialog(context, R.style.custom_dialog);
        alampDialog.setContentView(R.layout.custom_dialog_scales);
        alampDialog.setTitle(waveLabels[i] + " scale settings");
        alampDialog.setCancelable(true);


        alamp = alampDialog.findViewById(R.id.btn_scale_dialog_update);

        alarmAlert = alampDialog.findViewById(R.id.btn_scale_dialog_cancel);
        mainList = alampDialog.findViewById(R.id.lv_waves);

        mainList.setOnItemClickListener(scaleItemClickListener);

        alamp.setOnClickListener(this);
        alarmAlert.setOnClickListener(this);


        int dividerId = alampDialog.getContext().getResources()
                .getIdentifier("android:id/titleDivider", null, null);
        View divider = alampDialog.findViewById(dividerId);
        divider.setBackgroundColor(getResources()
                .getColor(R.color.transparent));


        // Upper value of the currently selected scale, -1 when none applies
        int t = -1;
        scaleModels.clear();
        // Runs exactly once.
        for (int l = 0; l < 1; l++) {
            int high = 0, low = 0;
            // Both IBP channels share columns 4 to 8 of sets and preselect the entry whose upper
            // value equals ibpHigh. For example, ibpHigh of 150 matches column 6 and selects row
            // 2.
            if (i == 9 || i == 10) {
                high = 9;
                low = 4;
                t = ibpHigh;
            } else if (i == 11) {
                high = 4;
                low = 0;
                t = co2High;
            } else if (i == 0 || i == 1 || i == 2 || i == 6 || i == 5 || i == 4 || i == 3) {
                // ECG leads use their own scale dialog
                if (!ecgDialog.isShowing()) {
                    showScaleEcg();
                }
                Log.e(logTag, " activeScaleIndex " + i + " Ecg_selected");
            }

            // An upper value that matches no entry leaves nothing checked, and selectedScaleIndex
            // keeps its earlier value.
            if (high > 0) {
                // j is the row in scaleModels, while x is the column in sets.
                for (int x = low, j = 0; x < high; x++, j++) {
                    int val = sets[0][x];
                    int val2 = sets[1][x];

                    ModelScales scales = new ModelScales();
                    String st = val + "";
                    scales.setLowerVal(st);
                    scales.setUpperVal(val2 + "");
                    scales.setUnits("mmhg");
                    scaleModels.add(scales);


                    if (t == val2) {
                        selectedScaleIndex = j;
                        scaleModels.get(j).setChecked(true);
                    }

                }

                // WaveInd must hold at least five entries. If none of them equals i,
                // activeScaleIndex and activeScale keep their previous values.
                for (int z = 0; z < 5; z++) {
                    if (i == WaveInd[z]) {
                        activeScaleIndex = z;
                        activeScale = WaveInd[z];
                        Log.e(logTag + " activeScaleIndex ", activeScaleIndex + "");
                        Log.e(logTag + " activeScale ", activeScale + "");
                        break;
                    }
                }
                scaleAdapter = new ListAdapterScale(context, scaleModels);
                mainList.setAdapter(scaleAdapter);
                alampDialog.show();

            }
        }
    }

    /**
     * These static accessors take the instance explicitly and return the value they store, so a
     * call can be used as an expression.
     */
    public static Boolean setConnection(NewMonitorUI ui, Boolean connection) {
        ui.connection = connection;
        return connection;
    }

    public static long setEndTime(NewMonitorUI ui, long endTime) {
        ui.endTime = endTime;
        return endTime;
    }

    public static Bitmap setBmp(NewMonitorUI ui, Bitmap bmp) {
        ui.bmp = bmp;
        return bmp;
    }

    public static void callPopulateSecondList(NewMonitorUI ui, List list, TextView view, Button button, Button button1) {
        ui.showPreviousSet(list, view, button, button1);
    }

    public static int callGetResponseValue(NewMonitorUI ui, Response response) {
        return ui.parseStatusResponse(response);
    }

    // status: 0 = disconnected, 1 and 2 = connected (2 = cellular)
    public final void showNetworkDialog(int status) {
        // The dialog is created once and reused, but its layout and listener are set again on
        // every call.
        if (backDialog == null)
            backDialog = new Dialog(context, R.style.custom_dialog);
        backDialog.setContentView(R.layout.custom_dialog_network);
        TextView statusOfNetwork = backDialog.findViewById(R.id.txt_network_current);
        TextView someText = backDialog.findViewById(R.id.txt_network_status);
        Button btn_ok = backDialog.findViewById(R.id.btn_network_ok);
        // The settings shortcuts that onClick opens (data usage, VPN); the layout hides them for
        // the other screens that show it.
        dataUsageButton = backDialog.findViewById(R.id.btn_data_usage);
        pauseButtonA = backDialog.findViewById(R.id.btn_vpn_settings);
        dataUsageButton.setVisibility(View.VISIBLE);
        pauseButtonA.setVisibility(View.VISIBLE);
        dataUsageButton.setOnClickListener(this);
        pauseButtonA.setOnClickListener(this);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NewMonitorUI.getNetworkDialog(NewMonitorUI.this).isShowing()) {
                    NewMonitorUI.getNetworkDialog(NewMonitorUI.this).dismiss();
                }
            }
        });

        backDialog.setTitle("Network Status");
        int dividerId = backDialog.getContext().getResources()
                .getIdentifier("android:id/titleDivider", null, null);
        View divider = backDialog.findViewById(dividerId);
        divider.setBackgroundColor(getResources()
                .getColor(R.color.transparent));

        // Any status other than 0, 1 or 2 changes nothing visible and sends no broadcast.
        if (status == 0) {
            statusOfNetwork.setText("Internet disconnected");
            someText.setText(" You do not seem to be connected to the internet. please check your internet connection, WiFi or Data settings. \n Try again. ");
            // The close_socket broadcast is sent only when the dialog was not already visible.
            // Repeated disconnect reports therefore produce a single broadcast until the dialog is
            // dismissed.
            if (!backDialog.isShowing()) {
                backDialog.show();
                Intent closeConnection = new Intent();
                closeConnection.setAction("close_socket");
                sendBroadcast(closeConnection);
            }

        } else if (status == 2) {
            if (backDialog.isShowing()) {
                backDialog.dismiss();
            }
            Intent reconnect = new Intent();
            reconnect.setAction("reconnect_socket");
            sendBroadcast(reconnect);
            Log.e(logTag, "NetworkInfo--> Inner CELLULAR_NETWORK");
        } else if (status == 1) {
            if (backDialog.isShowing()) {
                backDialog.dismiss();
            }
            Intent reconnect = new Intent();
            reconnect.setAction("reconnect_socket");
            sendBroadcast(reconnect);
        }
    }

    public static Location setLocation(NewMonitorUI ui, Location location) {
        ui.lastLocation = location;
        return location;
    }

    public static Canvas setCanvas(NewMonitorUI ui, Canvas canvas) {
        ui.canvas = canvas;
        return canvas;
    }

    public final void showBlockedDialog(String title) {
        // A new dialog is built on each call. blockedTitle1 and blockedTitle2 are replaced with
        // the views of the newest one.
        blockedDialog = new Dialog(context, R.style.custom_dialog);
        blockedDialog.setContentView(R.layout.custom_dialog_blocked);
        blockedDialog.setTitle(title);
        // Back and outside taps are ignored, so only the OK button closes this dialog.
        blockedDialog.setCancelable(false);
        Button btn_ok = blockedDialog.findViewById(R.id.btn_ok);
        blockedTitle1 = blockedDialog.findViewById(R.id.title1);
        blockedTitle2 = blockedDialog.findViewById(R.id.title2);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (NewMonitorUI.getBlockedDialog(NewMonitorUI.this).isShowing()) {
                    NewMonitorUI.getBlockedDialog(NewMonitorUI.this).dismiss();
                }
            }
        });

        int dividerId = blockedDialog.getContext().getResources()
                .getIdentifier("android:id/titleDivider", null, null);
        View divider = blockedDialog.findViewById(dividerId);
        divider.setBackgroundColor(getResources()
                .getColor(R.color.transparent));

        blockedDialog.show();

    }

    public static Thread setThreadLines(NewMonitorUI ui, Thread threadLines) {
        ui.threadLines = threadLines;
        return threadLines;
    }

    public static long setTime(NewMonitorUI ui, long time) {
        ui.time = time;
        return time;
    }

    public static SessionManagment setSession(NewMonitorUI ui, SessionManagment session) {
        ui.sessionManager = session;
        return session;
    }

    public static ListAdapterNewMsg setListAdapter(NewMonitorUI ui, ListAdapterNewMsg listAdapter) {
        ui.listAdapter = listAdapter;
        return listAdapter;
    }

    public static void callPopulateList(NewMonitorUI ui, List list, TextView view, Button button, Button button1) {
        ui.showNextSet(list, view, button, button1);
    }

    // Lead label for a wave index; indices are zero-based when STREAM_FLAG is 1, one-based otherwise.
    public String getLeadLabel(int index) {
        // With STREAM_FLAG 1, index 0 gives "L1". Otherwise index 1 gives "L1". Only the first
        // three labels can be returned, and any other index yields "".
        if (AppVars.STREAM_FLAG == 1) {
            if (index == 0) {
                return waveLabels[0];
            }
            if (index == 1) {
                return waveLabels[1];
            }
            if (index == 2) {
                return waveLabels[2];
            }
            return "";
        }
        if (index == 1) {
            return waveLabels[0];
        }
        if (index == 2) {
            return waveLabels[1];
        }
        if (index == 3) {
            return waveLabels[2];
        }
        return "";
    }

    public Button respLowerPlusButton;
    public Button nibpDiaUpperPlusButton;
    public TextView etco2UpperText;
    public Button ibp1MapUpperPlusButton;
    public Switch temp1ModuleSwitch;
    public Button respLowerMinusButton;
    public Button nibpDiaUpperMinusButton;
    public TextView etco2LowerText;
    public Button ibp1MapUpperMinusButton;
    public Switch temp2ModuleSwitch;
    public TextView respUpperText;
    public Button nibpDiaLowerPlusButton;
    public TextView ico2LowerText;
    public Button ibp1MapLowerPlusButton;
    public Switch temp1AlarmSwitch;
    public TextView respLowerText;
    public Button auxButton;
    public Button nibpDiaLowerMinusButton;
    public TextView ico2UpperText;
    public Button ibp1MapLowerMinusButton;
    public Switch temp2AlarmSwitch;
    public Button nibpSysUpperPlusButton;
    public Button ibp1DiaUpperPlusButton;
    public Switch fillWaveSwitch;
    /**
     * This list holds the apnea options shared by the CO2 and RESP dialogs.
     */
    public ArrayList<ModelSets> apneaSets;
    public Button nibpSysUpperMinusButton;
    public Button ibp1DiaUpperMinusButton;
    public Switch co2ModuleSwitch;
    /**
     * co2Key3Sets shares its item instances with co2Key4Sets.
     */
    public ArrayList<ModelSets> co2Key3Sets;
    public Drawable iconDrawable;
    public Button nibpSysLowerPlusButton;
    public Spinner ecgLeadsSpinner;
    public Button ibp1DiaLowerPlusButton;
    public Switch etco2AlarmSwitch;
    public ArrayList<ModelSets> co2Key4Sets;
    public int auxValue;
    public Button nibpSysLowerMinusButton;
    public Button ibp1DiaLowerMinusButton;
    public Switch ico2AlarmSwitch;
    public ArrayList<ModelSets> co2Key5Sets;
    public byte auxByte;
    /**
     * In the SPO2 dialog this field is bound to the response time text.
     */
    public TextView ibpValueText;
    public Switch respAlarmSwitch;
    public ArrayList<ModelSets> co2Key6Sets;
    public ColorFilter firstColorFilter;
    public Spinner ecgRhythmSpinner;
    public TextView temp1CalText;
    public ArrayList<ModelSets> co2Key7Sets;
    public ColorFilter secondColorFilter;
    public Spinner ecg3LeadSpinner;
    public TextView temp2CalText;
    public ArrayList<ModelSets> co2Key8Sets;
    public ColorFilter thirdColorFilter;
    public TextView temp1CalValueText;
    /**
     * This list holds the IBP calibration entries, 90 to 110.
     */
    public ArrayList<ModelSets> ibpCalSets;
    public ColorFilter fourthColorFilter;
    public TextView temp2CalValueText;
    public ColorFilter fifthColorFilter;
    public TextView tempOffsetText;
    public ArrayList<ModelSets> tempUnitSets;
    public ArrayList<ModelSets> ibpKey3Sets;
    public ColorFilter sixthColorFilter;
    public TextView temp1UpperText;
    public ArrayList<ModelSets> tempFirstSets;
    public ArrayList<ModelSets> ibpKey2Sets;
    public ColorFilter seventhColorFilter;
    public TextView temp2LowerText;
    public ArrayList<ModelSets> tempSecondSets;
    public ArrayList<ModelSets> ibpKey6Sets;
    public ColorFilter eighthColorFilter;
    public TextView temp2UpperText;
    public ArrayList<ModelSets> tempThirdSets;
    public ArrayList<ModelSets> ibpKey7Sets;
    public TextView temp1LowerText;
    public ArrayList<ModelSets> tempFourthSets;
    public ArrayList<ModelSets> ibpKey4Sets;
    public ArrayList<ModelSets> tempFifthSets;
    public ArrayList<ModelSets> ibpKey5Sets;
    public Button co2CommandButton;
    public ArrayList<ModelSets> tempSixthSets;
    public ArrayList<ModelStEcg> stEcgItems;
    public BottomSheetDialog bottomSheetDialog;
    public Button firstOptionButton;
    public Button secondOptionButton;
    public boolean firstFlag;
    public boolean secondFlag;
    public Button temp2CalMinusButton;
    public Button temp1CalMinusButton;
    public TextView ibp1MapLowerText;
    public Button temp1UpperPlusButton;
    public TextView ibp1SysLowerText;
    public Button temp2UpperPlusButton;
    public TextView ibp1SysUpperText;
    public LinearLayout extraLayout;
    public Button temp1UpperMinusButton;
    public TextView ibp2MapUpperText;
    public LinearLayout advancedVerifyLayout;
    public Button temp2UpperMinusButton;
    public TextView ibp2DiaUpperText;
    public LinearLayout advancedSaveLayout;
    public Button temp1LowerPlusButton;
    public TextView ibp2DiaLowerText;
    public Dialog firstExtraDialog;
    public Button temp2LowerPlusButton;
    public TextView ibp2MapLowerText;
    public Button nibpCalZeroButton;
    public Spinner extraSpinner;
    public Button temp1LowerMinusButton;
    public TextView ibp2SysLowerText;
    public int extraValue;
    public Button temp2LowerMinusButton;
    public TextView ibp2SysUpperText;
    public Button nibpCommandButton;
    public Dialog secondExtraDialog;
    public Switch nibpModuleSwitch;
    public Switch nibpAlarmSwitch;
    public Button tempCalSaveButton;

    // Builds and shows the settings dialog of the chosen parameter; the stored values are applied shortly after it opens.
    public final void showSettingsDialog(int dialogType){
        // Types 1 to 8 open, in order: SPO2, ECG, NIBP, IBP1, IBP2, CO2, TEMP and RESP. Each
        // builds fresh option lists and a fresh Dialog and overwrites the shared view fields.
        switch (dialogType){
            case 0:
                Boolean.valueOf(true);
                // This branch does not assign dismissDialog. The listener after the switch goes on
                // whichever dialog the field holds once showPatientDialog returns.
                showPatientDialog();
                break;
            case 1:
                Boolean.valueOf(true);
                upperLimitSets =  new ArrayList<ModelSets>();
                lowerLimitSets =  new ArrayList<ModelSets>();
                responseTimeSets =  new ArrayList<ModelSets>();
                patientTypeSets =  new ArrayList<ModelSets>();
                // A new Dialog is made on every call. The fields below are re-pointed to its
                // views, so views of any earlier settings dialog can no longer be reached through
                // them.
                dismissDialog = new Dialog(context, R.style.custom_dialog);
                dismissDialog.setContentView(R.layout.custom_dialog_spo2);
                dismissDialog.setTitle("SPO2 Settings");
                dismissDialog.setCancelable(true);
                // Update and cancel go to this activity's onClick, which every settings dialog
                // shares. Because the fields always point at the newest dialog, onClick acts on
                // the one built last.
                updateButton = (Button)dismissDialog.findViewById(R.id.btn_sets_dialog_update);
                cancelButton4 = (Button)dismissDialog.findViewById(R.id.btn_sets_dialog_cancel);
                spo2LowerMinusButton = (Button)dismissDialog.findViewById(R.id.btn_spo2_ll_minus);
                // The field names differ from the ids. ibp1ApplyButton is bound to the SPO2 upper
                // minus button, secondaryOkButton to the lower plus button, and primaryOkButton to
                // the upper plus button.
                ibp1ApplyButton = (Button)dismissDialog.findViewById(R.id.btn_spo2_ul_minus);
                secondaryOkButton = (Button)dismissDialog.findViewById(R.id.btn_spo2_ll_plus);
                primaryOkButton = (Button)dismissDialog.findViewById(R.id.btn_spo2_ul_plus);
                responseTimeMinusButton = (Button)dismissDialog.findViewById(R.id.btn_spo2_res_time_minus);
                responseTimePlusButton = (Button)dismissDialog.findViewById(R.id.btn_spo2_res_time_plus);
                // In this dialog iconValueText holds the lower limit text, ibp2ValueText the upper
                // limit text and ibpValueText the response time text.
                iconValueText = (TextView)dismissDialog.findViewById(R.id.txt_spo2_ll);
                ibp2ValueText = (TextView)dismissDialog.findViewById(R.id.txt_spo2_ul);
                ibpValueText = (TextView)dismissDialog.findViewById(R.id.txt_spo2_res_time);
                // gainSpinner is bound to the SPO2 patient spinner, and dismissSwitch, on the next
                // line, to the SPO2 module switch.
                gainSpinner = (Spinner)dismissDialog.findViewById(R.id.spin_patient);
                dismissSwitch = (Switch)dismissDialog.findViewById(R.id.sw_spo2_mod);
                spo2AlarmSwitch = (Switch)dismissDialog.findViewById(R.id.sw_spo2_alarm);
                updateButton.setOnClickListener(this);
                cancelButton4.setOnClickListener(this);
                // The patient spinner gets the shared item-selected listener now, but its adapter
                // is only set in the delayed runnable.
                gainSpinner.setOnItemSelectedListener(itemSelectedListener);

                // The platform title divider id is resolved by name at runtime and its view is
                // made transparent. This step relies on the dialog's title layout containing
                // android:id/titleDivider, because the found view is used directly.
                int dividerId = dismissDialog.getContext().getResources()
                        .getIdentifier("android:id/titleDivider", null, null);
                View divider = dismissDialog.findViewById(dividerId);
                divider.setBackgroundColor(getResources().getColor(R.color.transparent));
                // Name and value are the same number as text. This gives 31 upper limit items, 70
                // to 100 inclusive.
                for (int i = 70; i <= 100; i++) {
                    ModelSets model1 = new ModelSets();
                    model1.setName("" +i);
                    model1.setValue("" +i);
                    upperLimitSets.add(model1);
                }
                // This gives 98 lower limit items, 1 to 98. This method does not compare the lower
                // list against the upper list.
                for (int i = 1; i <= 98; i++) {
                    ModelSets model2 = new ModelSets();
                    model2.setName("" +i);
                    model2.setValue("" +i);
                    lowerLimitSets.add(model2);
                }

                // The display name comes from RESPONSE_TIME and the value from RESPONSE_TIME_VAL
                // at the same index. RESPONSE_TIME_VAL needs at least as many entries as
                // RESPONSE_TIME, or this loop throws ArrayIndexOutOfBoundsException.
                for (int j = 0; j < AppCons.RESPONSE_TIME.length; j++) {
                    ModelSets model3 = new ModelSets();
                    model3.setName("" + AppCons.RESPONSE_TIME[j]);
                    model3.setValue("" + AppCons.RESPONSE_TIME_VAL[j]);
                    responseTimeSets.add(model3);
                }
                // SPO2_PATIENT_VAL needs at least as many entries as SPO2_PATIENT. Its entries are
                // later passed to Integer.parseInt.
                for (int k = 0; k < AppCons.SPO2_PATIENT.length; k++) {
                    ModelSets model4 = new ModelSets();
                    model4.setName("" + AppCons.SPO2_PATIENT[k]);
                    model4.setValue("" + AppCons.SPO2_PATIENT_VAL[k]);
                    patientTypeSets.add(model4);
                }
                Handler mHandler = new Handler();
                // The no-argument Handler is bound to the looper of the calling thread, so this
                // method must run on a thread that has one; on any other thread the constructor
                // throws RuntimeException. The runnable runs at least 50 ms later, after
                // dismissDialog.show() below. Until then the patient spinner has no adapter, the
                // step buttons have no listeners and the stored SPO2 values are not shown, so taps
                // in that window do nothing.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The runnable reads the lists and views through fields when it runs, not
                        // when it is posted. If showSettingsDialog is called again within the 50
                        // ms, this runnable works on the newer dialog's fields.
                        final NewMonitorUI ui = NewMonitorUI.this;
                        setsAdapter = new SpinAdapterSets(contextOf(ui),R.layout.spin_sets,patientTypeSets);
                        spo2PatientSpinnerOf(ui).setAdapter(setsAdapter);
                        spo2LowerPlusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                updateStatusViews(ui,lowerLimitSets,spo2LowerTextOf(ui),spo2LowerPlusButtonOf(ui),spo2LowerMinusButtonOf(ui));
                            }
                        });

                        spo2LowerMinusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                refreshStatusViews(ui,lowerLimitSets,spo2LowerTextOf(ui),spo2LowerMinusButtonOf(ui),spo2LowerPlusButtonOf(ui));
                            }
                        });

                        spo2ResponseTimePlusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                updateStatusViews(ui,responseTimeSets,spo2ResponseTimeTextOf(ui),spo2ResponseTimePlusButtonOf(ui),spo2ResponseTimeMinusButtonOf(ui));
                            }
                        });

                        spo2UpperPlusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                updateStatusViews(ui,upperLimitSets,spo2UpperTextOf(ui),spo2UpperPlusButtonOf(ui),spo2UpperMinusButtonOf(ui));
                            }
                        });

                        spo2ResponseTimeMinusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                refreshStatusViews(ui,responseTimeSets,spo2ResponseTimeTextOf(ui),spo2ResponseTimeMinusButtonOf(ui),spo2ResponseTimePlusButtonOf(ui));
                            }
                        });

                        spo2UpperMinusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                refreshStatusViews(ui,upperLimitSets,spo2UpperTextOf(ui),spo2UpperMinusButtonOf(ui),spo2UpperPlusButtonOf(ui));
                            }
                        });


                        // Every lookup follows the same pattern. The stored int is put into the
                        // shared prefValue field through setPrefValue, and the first item whose
                        // parsed value equals it is applied. When the key is missing, the default
                        // -1 matches no item, so the view keeps its layout text and the buttons
                        // keep their current tint.
                        setPrefValue(ui, prefsOf(ui).getInt("spo2_key5", -1));
                        for (int l = 0; l < responseTimeSets.size() ; l++) {
                            // Integer.parseInt runs on every value the loop reaches. Each
                            // AppCons.RESPONSE_TIME_VAL entry must print as a plain integer;
                            // otherwise NumberFormatException is thrown inside the posted runnable
                            // on the UI thread, after the dialog is already open.
                            if(prefValueOf(ui) == Integer.parseInt(responseTimeSets.get(l).getValue())) {
                                setSelectedIndex(ui, l);
                                spo2ResponseTimeTextOf(ui).setText(responseTimeSets.get(l).getName());
                                // Both step buttons are cleared first, and then refreshButton
                                // marks the one that can go no further. Example: responseTimeSets
                                // has size n. A stored value found at index n-1 refreshes the plus
                                // button, and one found at index 0 refreshes the minus button.
                                spo2ResponseTimeMinusButtonOf(ui).getBackground().clearColorFilter();
                                spo2ResponseTimePlusButtonOf(ui).getBackground().clearColorFilter();
                                // The "last" test is checked before the "first" test. In a
                                // one-item list, index 0 is also the last index, so only the plus
                                // button gets refreshButton.
                                if(responseTimeSets.size() == (l+1)) {
                                    refreshButton(ui, spo2ResponseTimePlusButtonOf(ui));
                                } else if(l == 0)  {
                                    refreshButton(ui, spo2ResponseTimeMinusButtonOf(ui));
                                }
                                break;
                            }
                        }
                        // The stored patient type is matched against the parsed values, and the
                        // matching position is selected in the spinner.
                        setPrefValue(ui, prefsOf(ui).getInt("spo2_key4", -1));
                        for (int m = 0; m < patientTypeSets.size() ; m++) {
                            if(prefValueOf(ui) == Integer.parseInt(patientTypeSets.get(m).getValue())) {
                                setSelectedIndex(ui, m);
                                spo2PatientSpinnerOf(ui).setSelection(selectedIndexOf(ui));
                                break;
                            }
                        }
                        setPrefValue(ui, prefsOf(ui).getInt("spo2_key3", -1));
                        for (int n = 0; n < upperLimitSets.size() ; n++) {
                            // upperLimitSets runs from 70 to 100, so index = value - 70. A stored
                            // 95 lands on index 25 and leaves both buttons cleared. A stored 100
                            // is index 30, the last item, and refreshes the plus button. A stored
                            // 70 is index 0 and refreshes the minus button.
                            if(prefValueOf(ui) == Integer.parseInt(upperLimitSets.get(n).getValue())) {
                                setSelectedIndex(ui, n);
                                spo2UpperTextOf(ui).setText(upperLimitSets.get(n).getName());
                                spo2UpperMinusButtonOf(ui).getBackground().clearColorFilter();
                                spo2UpperPlusButtonOf(ui).getBackground().clearColorFilter();
                                if(upperLimitSets.size() == (n+1)) {
                                    refreshButton(ui, spo2UpperPlusButtonOf(ui));
                                } else if(n == 0)  {
                                    refreshButton(ui, spo2UpperMinusButtonOf(ui));
                                }
                                break;
                            }
                        }
                        setPrefValue(ui, prefsOf(ui).getInt("spo2_key2", -1));
                        for (int o = 0; o < lowerLimitSets.size() ; o++) {
                            // lowerLimitSets runs from 1 to 98, so index = value - 1. A stored 1
                            // refreshes the minus button, a stored 98 (index 97) refreshes the
                            // plus button, and any other match leaves both cleared.
                            if(prefValueOf(ui) == Integer.parseInt(lowerLimitSets.get(o).getValue())) {
                                setSelectedIndex(ui, o);
                                spo2LowerTextOf(ui).setText(lowerLimitSets.get(o).getName());
                                spo2LowerMinusButtonOf(ui).getBackground().clearColorFilter();
                                spo2LowerPlusButtonOf(ui).getBackground().clearColorFilter();
                                if(lowerLimitSets.size() == (o+1)) {
                                    refreshButton(ui, spo2LowerPlusButtonOf(ui));
                                } else if(o == 0)  {
                                    refreshButton(ui, spo2LowerMinusButtonOf(ui));
                                }
                                break;
                            }
                        }
                    }
                }, 50);

                // The module and alarm switches are set synchronously, before show(). Only a
                // stored value above 0 checks a switch; 0, a negative value or a missing key (-1)
                // leaves it unchecked.
                prefValue = preferences.getInt("spo2_key0", -1);
                if (prefValue > 0) {
                    dismissSwitch.setChecked(true);
                } else {
                    dismissSwitch.setChecked(false);
                }
                prefValue = preferences.getInt("spo2_key1", -1);
                if (prefValue > 0) {
                    spo2AlarmSwitch.setChecked(true);
                } else {
                    spo2AlarmSwitch.setChecked(false);
                }
                dismissDialog.show();
                break;
            case 2:
                Boolean.valueOf(true);
                upperLimitSets =  new ArrayList<ModelSets>();
                lowerLimitSets =  new ArrayList<ModelSets>();
                ecgDecimalItems =  new ArrayList<ModelSets>();
                // In the ECG dialog, alarmSetsList holds the filter options, co2SetsList the
                // rhythm options, modelSets the 3-lead selector, pacerSets the leads and
                // bpSetsList the HR source.
                alarmSetsList =  new ArrayList<ModelSets>();
                co2SetsList =  new ArrayList<ModelSets>();
                modelSets =  new ArrayList<ModelSets>();
                pacerSets =  new ArrayList<ModelSets>();
                bpSetsList = new ArrayList<ModelSets>();
                dismissDialog = new Dialog(context, R.style.custom_dialog);
                dismissDialog.setContentView(R.layout.custom_dialog_ecg);
                dismissDialog.setTitle("ECG Settings");
                dismissDialog.setCancelable(true);
                updateButton = (Button)dismissDialog.findViewById(R.id.btn_sets_dialog_update);
                cancelButton4 = (Button)dismissDialog.findViewById(R.id.btn_sets_dialog_cancel);
                ecgUpperPlusButton = (Button)dismissDialog.findViewById(R.id.btn_ecg_ul_plus);
                ecgLowerPlusButton = (Button)dismissDialog.findViewById(R.id.btn_ecg_ll_plus);
                ecgUpperMinusButton = (Button)dismissDialog.findViewById(R.id.btn_ecg_ul_minus);
                ecgLowerMinusButton = (Button)dismissDialog.findViewById(R.id.btn_ecg_ll_minus);
                // trendPdfButton is bound to btn_trend_output_pdf in the ECG layout. Its click
                // opens the ST ECG dialog.
                trendPdfButton = (Button)dismissDialog.findViewById(R.id.btn_trend_output_pdf);

                ecgLowerText = (TextView)dismissDialog.findViewById(R.id.txt_ecg_ll);
                ecgUpperText = (TextView)dismissDialog.findViewById(R.id.txt_ecg_ul);
                ecgFilterSpinner = (Spinner)dismissDialog.findViewById(R.id.spin_filter);
                ecg3LeadSpinner = (Spinner)dismissDialog.findViewById(R.id.spin_leads_3l_selection);
                ecgRhythmSpinner = (Spinner)dismissDialog.findViewById(R.id.spin_rhythm);
                ecgLeadsSpinner = (Spinner)dismissDialog.findViewById(R.id.spin_leads);
                hrSourceSpinner = (Spinner)dismissDialog.findViewById(R.id.spin_hr_src);
                ecgModuleSwitch = (Switch)dismissDialog.findViewById(R.id.sw_ecg_mod);
                ecgNotchSwitch = (Switch)dismissDialog.findViewById(R.id.sw_ecg_notch);
                ecgPacemakerSwitch = (Switch)dismissDialog.findViewById(R.id.sw_ecg_pm);
                ecgBcSwitch = (Switch)dismissDialog.findViewById(R.id.sw_ecg_bc);
                ecgTcSwitch = (Switch)dismissDialog.findViewById(R.id.sw_ecg_tc);
                ecgIbSwitch = (Switch)dismissDialog.findViewById(R.id.sw_ecg_ib);
                ecgSbSwitch = (Switch)dismissDialog.findViewById(R.id.sw_ecg_sb);
                ecgAsystoleSwitch = (Switch)dismissDialog.findViewById(R.id.sw_ecg_aystole);
                ecgAlarmSwitch = (Switch)dismissDialog.findViewById(R.id.sw_ecg_alarm);
                ecgRhythmLayout=(LinearLayout) dismissDialog.findViewById(R.id.lin_ecg_rhythm);
                LinearLayout stECGLayout = (LinearLayout)dismissDialog.findViewById(R.id.st_linear_main);
                trendPdfButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // The ST ECG dialog opens only while the dialog returned by
                        // currentDialogOf is showing.
                        if(currentDialogOf(NewMonitorUI.this).isShowing()) {
                            stecgDialog(contextOf(NewMonitorUI.this));
                        }
                    }
                });
                updateButton.setOnClickListener(this);
                cancelButton4.setOnClickListener(this);
                // These spinners share itemSelectedListener, which tells them apart by view. Their
                // adapters are set later, in the runnable.
                ecgFilterSpinner.setOnItemSelectedListener(itemSelectedListener);
                ecgRhythmSpinner.setOnItemSelectedListener(itemSelectedListener);
                ecg3LeadSpinner.setOnItemSelectedListener(itemSelectedListener);
                ecgLeadsSpinner.setOnItemSelectedListener(itemSelectedListener);
                hrSourceSpinner.setOnItemSelectedListener(itemSelectedListener);
                int dividerId1 = dismissDialog.getContext().getResources()
                        .getIdentifier("android:id/titleDivider", null, null);
                View divider1 = dismissDialog.findViewById(dividerId1);
                divider1.setBackgroundColor(getResources().getColor(R.color.transparent));
                // There are 291 ECG upper limit items, 60 to 350, so index = value - 60. Example:
                // a stored 120 is index 60.
                for (int i = 60; i <= 350; i++) {
                    ModelSets model1 = new ModelSets();
                    model1.setName("" +i);
                    model1.setValue("" +i);
                    upperLimitSets.add(model1);
                }
                // This loop runs once, for k = 0.0, because the next value 1.0 fails k < 0.1.
                // ecgDecimalItems therefore holds a single item named and valued "0.0".
                for (double k = 0.0; k < 0.1; k++) {
                    ModelSets model2 = new ModelSets();
                    model2.setName("" +k);
                    model2.setValue("" +k);
                    ecgDecimalItems.add(model2);
                }
                // There are 141 ECG lower limit items, 20 to 160, so index = value - 20.
                for (int l = 20; l <= 160; l++) {
                    ModelSets model3 = new ModelSets();
                    model3.setName("" +l);
                    model3.setValue("" +l);
                    lowerLimitSets.add(model3);
                }
                // Each AppCons *_VAL array must be at least as long as its name array, and its
                // entries must print as integers for the lookups below.
                for (int j = 0; j < AppCons.ECG_LEADS.length; j++) {
                    ModelSets model = new ModelSets();
                    model.setName("" + AppCons.ECG_LEADS[j]);
                    model.setValue("" + AppCons.ECG_LEADS_VAL[j]);
                    pacerSets.add(model);
                }
                for (int k = 0; k < AppCons.ECG_FILTER.length; k++) {
                    ModelSets model = new ModelSets();
                    model.setName("" + AppCons.ECG_FILTER[k]);
                    model.setValue("" + AppCons.ECG_FILTER_VAL[k]);
                    alarmSetsList.add(model);
                }
                for (int n = 0; n < AppCons.ECG_RHYTHM_CON.length; n++) {
                    ModelSets model2 = new ModelSets();
                    model2.setName("" + AppCons.ECG_RHYTHM_CON[n]);
                    model2.setValue("" + AppCons.ECG_RHYTHM_VAL[n]);
                    co2SetsList.add(model2);
                }
                for (int i = 0; i < AppCons.ECG_3L_LEAD_SELECTOR.length; i++) {
                    ModelSets model3 = new ModelSets();
                    model3.setName("" + AppCons.ECG_3L_LEAD_SELECTOR[i]);
                    model3.setValue("" + AppCons.ECG_3L_LEAD_SELECTOR_VAL[i]);
                    modelSets.add(model3);
                }
                for (int i = 0; i < AppCons.HR_SOURCE.length; i++) {
                    ModelSets model = new ModelSets();
                    model.setName("" + AppCons.HR_SOURCE[i]);
                    model.setValue("" + AppCons.HR_SOURCE_VAL[i]);
                    bpSetsList.add(model);
                }
                Handler mHandler1 = new Handler();
                // As in the SPO2 case, adapters, step listeners and stored values are applied 50
                // ms after show().
                mHandler1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final NewMonitorUI ui = NewMonitorUI.this;
                        // setsAdapter is replaced for each spinner. Each spinner keeps its own
                        // adapter, and the field is left holding the HR source adapter.
                        setsAdapter = new SpinAdapterSets(contextOf(ui),R.layout.spin_sets,pacerSets);
                        ecgLeadsSpinnerOf(ui).setAdapter(setsAdapter);
                        setsAdapter = new SpinAdapterSets(contextOf(ui),R.layout.spin_sets,alarmSetsList);
                        ecgFilterSpinnerOf(ui).setAdapter(setsAdapter);
                        setsAdapter = new SpinAdapterSets(contextOf(ui),R.layout.spin_sets,co2SetsList);
                        ecgRhythmSpinnerOf(ui).setAdapter(setsAdapter);
                        setsAdapter = new SpinAdapterSets(contextOf(ui),R.layout.spin_sets,modelSets);
                        ecg3LeadSpinnerOf(ui).setAdapter(setsAdapter);
                        setsAdapter = new SpinAdapterSets(contextOf(ui),R.layout.spin_sets,bpSetsList);
                        hrSourceSpinnerOf(ui).setAdapter(setsAdapter);

                        ecgUpperPlusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                updateStatusViews(ui,upperLimitSets,ecgUpperTextOf(ui),ecgUpperPlusButtonOf(ui),ecgUpperMinusButtonOf(ui));
                            }
                        });
                        ecgUpperMinusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                refreshStatusViews(ui,upperLimitSets,ecgUpperTextOf(ui),ecgUpperMinusButtonOf(ui),ecgUpperPlusButtonOf(ui));
                            }
                        });

                        ecgLowerMinusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshStatusViews(ui,lowerLimitSets,ecgLowerTextOf(ui),ecgLowerMinusButtonOf(ui),ecgLowerPlusButtonOf(ui));
                            }
                        });
                        ecgLowerPlusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                updateStatusViews(ui,lowerLimitSets,ecgLowerTextOf(ui),ecgLowerPlusButtonOf(ui),ecgLowerMinusButtonOf(ui));
                            }
                        });
                        // The stored lead type is logged at error level under the tag "settings
                        // from". It is copied into AppVars.ECG_LEAD_PREV before any matching, so a
                        // missing key still writes -1 there even though no item is selected.
                        setPrefValue(ui, prefsOf(ui).getInt("ecg_key1", -1));
                        Log.e("settings from","lead_type_dialog "+prefValueOf(ui));
                        AppVars.ECG_LEAD_PREV = prefValueOf(ui);
                        for (int l = 0; l < pacerSets.size() ; l++) {
                            if(prefValueOf(ui) == Integer.parseInt(pacerSets.get(l).getValue())) {
                                setSelectedIndex(ui, l);
                                ecgLeadsSpinnerOf(ui).setSelection(selectedIndexOf(ui));
                                // Lead value 0 shows the 3-lead spinner and hides the other lead
                                // option view; any other matching value does the reverse. When
                                // nothing matches, both views keep the visibility set in the
                                // layout.
                                if (prefValueOf(ui) == 0) {
                                    ecgLeadOptionViewOf(ui).setVisibility(View.GONE);
                                    ecg3LeadSpinnerOf(ui).setVisibility(View.VISIBLE);
                                } else {
                                    ecgLeadOptionViewOf(ui).setVisibility(View.VISIBLE);
                                    ecg3LeadSpinnerOf(ui).setVisibility(View.GONE);
                                }
                                break;
                            }
                        }
                        // The stored filter value is matched against the parsed values from
                        // ECG_FILTER_VAL.
                        setPrefValue(ui, prefsOf(ui).getInt("ecg_key0", -1));
                        for (int m = 0; m < alarmSetsList.size() ; m++) {
                            if(prefValueOf(ui) == Integer.parseInt(alarmSetsList.get(m).getValue())) {
                                setSelectedIndex(ui, m);
                                ecgFilterSpinnerOf(ui).setSelection(selectedIndexOf(ui));
                                break;
                            }
                        }
                        // ecg_key14 is matched against the rhythm values from ECG_RHYTHM_VAL.
                        setPrefValue(ui, prefsOf(ui).getInt("ecg_key14", -1));
                        for (int n = 0; n < co2SetsList.size() ; n++) {
                            if(prefValueOf(ui) == Integer.parseInt(co2SetsList.get(n).getValue())) {
                                setSelectedIndex(ui, n);
                                ecgRhythmSpinnerOf(ui).setSelection(selectedIndexOf(ui));
                                break;
                            }
                        }
                        // ecg_key15 is compared with the position i, not with the item's parsed
                        // value, so this preference holds a spinner position. Example: a stored 2
                        // selects the third 3-lead selector entry. A value outside 0 to
                        // modelSets.size() - 1 selects nothing.
                        setPrefValue(ui, prefsOf(ui).getInt("ecg_key15", -1));
                        for (int i = 0; i < modelSets.size() ; i++) {
                            if(prefValueOf(ui) == i) {
                                setSelectedIndex(ui, i);
                                ecg3LeadSpinnerOf(ui).setSelection(selectedIndexOf(ui));
                                break;
                            }
                        }
                        // ecg_key4 is matched against the HR source values.
                        setPrefValue(ui, prefsOf(ui).getInt("ecg_key4", -1));
                        for (int j = 0; j < bpSetsList.size() ; j++) {
                            if(prefValueOf(ui) == Integer.parseInt(bpSetsList.get(j).getValue())) {
                                setSelectedIndex(ui, j);
                                hrSourceSpinnerOf(ui).setSelection(selectedIndexOf(ui));
                                break;
                            }
                        }

                        // Unlike the SPO2 case, only the limit text is set here; the step buttons'
                        // tint is not touched.
                        setPrefValue(ui, prefsOf(ui).getInt("ecg_key2", -1));
                        for (int m = 0; m < upperLimitSets.size() ; m++) {
                            if(prefValueOf(ui) == Integer.parseInt(upperLimitSets.get(m).getValue())) {
                                setSelectedIndex(ui, m);
                                ecgUpperTextOf(ui).setText(upperLimitSets.get(selectedIndexOf(ui)).getName());
                                break;
                            }
                        }
                        setPrefValue(ui, prefsOf(ui).getInt("ecg_key3", -1));
                        for (int l = 0; l < lowerLimitSets.size() ; l++) {
                            if(prefValueOf(ui) == Integer.parseInt(lowerLimitSets.get(l).getValue())) {
                                setSelectedIndex(ui, l);
                                ecgLowerTextOf(ui).setText(lowerLimitSets.get(selectedIndexOf(ui)).getName());
                                break;
                            }
                        }
                    }
                }, 50);

                // A switch is checked only for a stored value above 0.
                prefValue = preferences.getInt("ecg_key5", -1);
                if (prefValue > 0) {
                    ecgModuleSwitch.setChecked(true);
                } else {
                    ecgModuleSwitch.setChecked(false);
                }
                prefValue = preferences.getInt("ecg_key6", -1);
                if (prefValue > 0) {
                    ecgAlarmSwitch.setChecked(true);
                } else {
                    ecgAlarmSwitch.setChecked(false);
                }
                prefValue = preferences.getInt("ecg_key7", -1);
                if (prefValue > 0) {
                    ecgNotchSwitch.setChecked(true);
                } else {
                    ecgNotchSwitch.setChecked(false);
                }
                prefValue = preferences.getInt("ecg_key8", -1);
                if (prefValue > 0) {
                    ecgPacemakerSwitch.setChecked(true);
                } else {
                    ecgPacemakerSwitch.setChecked(false);
                }
                // ecg_key10 and ecg_key9 default to 0 rather than -1. The result is the same, an
                // unchecked switch when the key is missing, because only values above 0 check it.
                prefValue = preferences.getInt("ecg_key10", 0);
                if (prefValue > 0) {
                    ecgBcSwitch.setChecked(true);
                } else {
                    ecgBcSwitch.setChecked(false);
                }
                prefValue = preferences.getInt("ecg_key9", 0);
                if (prefValue > 0) {
                    ecgTcSwitch.setChecked(true);
                } else {
                    ecgTcSwitch.setChecked(false);
                }
                prefValue = preferences.getInt("ecg_key12", -1);
                if (prefValue > 0) {
                    ecgIbSwitch.setChecked(true);
                } else {
                    ecgIbSwitch.setChecked(false);
                }
                prefValue = preferences.getInt("ecg_key13", -1);
                if (prefValue > 0) {
                    ecgSbSwitch.setChecked(true);
                } else {
                    ecgSbSwitch.setChecked(false);
                }
                prefValue = preferences.getInt("ecg_key11", -1);
                if (prefValue > 0) {
                    ecgAsystoleSwitch.setChecked(true);
                } else {
                    ecgAsystoleSwitch.setChecked(false);
                }
                dismissDialog.show();
                break;
            case 3:
                Boolean.valueOf(true);
                // In the NIBP dialog, cuffTypeItems holds the cuff types, alarmSets the auto
                // times, co2Sets the MAP upper limits, backupSets the MAP lower limits, alertSets
                // the SYS upper limits, abpSets the SYS lower limits, cardiacSets the DIA upper
                // limits and defaultSets the DIA lower limits.
                cuffTypeItems =  new ArrayList<ModelSets>();
                alarmSets =  new ArrayList<ModelSets>();
                co2Sets =  new ArrayList<ModelSets>();
                backupSets =  new ArrayList<ModelSets>();
                cardiacSets =  new ArrayList<ModelSets>();
                defaultSets =  new ArrayList<ModelSets>();
                alertSets =  new ArrayList<ModelSets>();
                abpSets =  new ArrayList<ModelSets>();
                dismissDialog = new Dialog(context, R.style.custom_dialog);
                dismissDialog.setContentView(R.layout.custom_dialog_nibp);
                dismissDialog.setTitle("NIBP Settings");
                dismissDialog.setCancelable(true);
                updateButton = (Button)dismissDialog.findViewById(R.id.btn_sets_dialog_update);
                cancelButton4 = (Button)dismissDialog.findViewById(R.id.btn_sets_dialog_cancel);
                nibpCommandButton = (Button)dismissDialog.findViewById(R.id.btn_set_cmd_nibp);
                nibpCalZeroButton = (Button)dismissDialog.findViewById(R.id.btn_nibp_cal_zero);
                // The command, zero-calibration and STAT buttons are told apart in the shared
                // onClick.
                nibpStatButton = (Button)dismissDialog.findViewById(R.id.btn_set_stat_nibp);//STAT
                nibpCommandButton.setOnClickListener(this);
                nibpCalZeroButton.setOnClickListener(this);
                nibpStatButton.setOnClickListener(this);//STAT
                autoTimeSpinner = (Spinner) dismissDialog.findViewById(R.id.spin_auto);
                connectSpinner = (Spinner) dismissDialog.findViewById(R.id.spin_ctype);
                nibpDiaLowerText = (TextView) dismissDialog.findViewById(R.id.txt_nibp_dia_ll);
                nibpDiaUpperText = (TextView) dismissDialog.findViewById(R.id.txt_nibp_dia_ul);
                nibpSysUpperText = (TextView) dismissDialog.findViewById(R.id.txt_nibp_sys_ul);
                nibpSysLowerText = (TextView) dismissDialog.findViewById(R.id.txt_nibp_sys_ll);
                nibpMapUpperText = (TextView) dismissDialog.findViewById(R.id.txt_nibp_map_ul);
                nibpMapLowerText = (TextView) dismissDialog.findViewById(R.id.txt_nibp_map_ll);
                nibpDiaLowerMinusButton = (Button)dismissDialog.findViewById(R.id.btn_dia_ll_minus);
                nibpDiaLowerPlusButton = (Button)dismissDialog.findViewById(R.id.btn_dia_ll_plus);
                nibpDiaUpperMinusButton = (Button)dismissDialog.findViewById(R.id.btn_dia_ul_minus);
                nibpDiaUpperPlusButton = (Button)dismissDialog.findViewById(R.id.btn_dia_ul_plus);
                nibpSysLowerMinusButton = (Button)dismissDialog.findViewById(R.id.btn_sys_ll_minus);
                nibpSysLowerPlusButton = (Button)dismissDialog.findViewById(R.id.btn_sys_ll_plus);
                nibpSysUpperMinusButton = (Button)dismissDialog.findViewById(R.id.btn_sys_ul_minus);
                nibpSysUpperPlusButton = (Button)dismissDialog.findViewById(R.id.btn_sys_ul_plus);
                nibpMapLowerMinusButton =(Button)dismissDialog.findViewById(R.id.btn_map_ll_minus);
                nibpMapLowerPlusButton = (Button)dismissDialog.findViewById(R.id.btn_map_ll_plus);
                nibpMapUpperMinusButton = (Button)dismissDialog.findViewById(R.id.btn_map_ul_minus);
                nibpMapUpperPlusButton = (Button)dismissDialog.findViewById(R.id.btn_map_ul_plus);
                nibpModuleSwitch = (Switch)dismissDialog.findViewById(R.id.sw_nibp_mod);
                nibpAlarmSwitch = (Switch)dismissDialog.findViewById(R.id.sw_nibp_alarm);
                // The label reflects AppVars.isNibpProcessing when the dialog is built. Nothing in
                // this method updates it while the dialog stays open.
                if (AppVars.isNibpProcessing) {
                    nibpCommandButton.setText("STOP NIBP");
                } else {
                    nibpCommandButton.setText("START NIBP");
                }
                updateButton.setOnClickListener(this);
                cancelButton4.setOnClickListener(this);
                autoTimeSpinner.setOnItemSelectedListener(itemSelectedListener);
                connectSpinner.setOnItemSelectedListener(itemSelectedListener);

                int dividerId2 = dismissDialog.getContext().getResources()
                        .getIdentifier("android:id/titleDivider", null, null);
                View divider2 = dismissDialog.findViewById(dividerId2);
                divider2.setBackgroundColor(getResources().getColor(R.color.transparent));

                // co2Sets feeds the MAP upper limit: 231 items, 20 to 250, with index = value -
                // 20.
                for (int j = 20; j <= 250; j++) {
                    ModelSets model2 = new ModelSets();
                    model2.setName("" +j);
                    model2.setValue("" +j);
                    co2Sets.add(model2);
                }
                // backupSets feeds the MAP lower limit: 191 items, 10 to 200, with index = value -
                // 10.
                for (int i = 10; i <= 200; i++) {
                    ModelSets model = new ModelSets();
                    model.setName("" +i);
                    model.setValue("" +i);
                    backupSets.add(model);
                }
                // alertSets feeds the SYS upper limit: 251 items, 20 to 270.
                for (int k = 20; k <= 270; k++) {
                    ModelSets model3 = new ModelSets();
                    model3.setName("" +k);
                    model3.setValue("" +k);
                    alertSets.add(model3);
                }
                // abpSets feeds the SYS lower limit: 191 items, 10 to 200.
                for (int m = 10; m <= 200; m++) {
                    ModelSets model4 = new ModelSets();
                    model4.setName("" +m);
                    model4.setValue("" +m);
                    abpSets.add(model4);
                }
                // cardiacSets feeds the DIA upper limit: 231 items, 20 to 250.
                for (int l = 20; l <= 250; l++) {
                    ModelSets model1 = new ModelSets();
                    model1.setName("" +l);
                    model1.setValue("" +l);
                    cardiacSets.add(model1);
                }
                // defaultSets feeds the DIA lower limit: 191 items, 10 to 200.
                for (int n = 10; n <= 200; n++) {
                    ModelSets model5 = new ModelSets();
                    model5.setName("" +n);
                    model5.setValue("" +n);
                    defaultSets.add(model5);
                }
                // CUFF_TYPES_VAL needs at least as many entries as CUFF_TYPES, each printable as
                // an integer.
                for (int i = 0; i < AppCons.CUFF_TYPES.length; i++) {
                    ModelSets model = new ModelSets();
                    model.setName("" + AppCons.CUFF_TYPES[i]);
                    model.setValue("" + AppCons.CUFF_TYPES_VAL[i]);
                    cuffTypeItems.add(model);
                }
                for (int j = 0; j < AppCons.AUTO_TIME.length; j++) {
                    ModelSets model1 = new ModelSets();
                    model1.setName("" + AppCons.AUTO_TIME[j]);
                    model1.setValue("" + AppCons.AUTO_TIME_VAL[j]);
                    alarmSets.add(model1);
                }
                // In the NIBP case the step listeners are attached at once, not in the delayed
                // runnable, so they work as soon as the dialog shows. Plus buttons go through
                // updateStatusViews and minus buttons through refreshStatusViews; each gets the
                // pressed button before its opposite.
                nibpDiaLowerPlusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        NewMonitorUI ui = NewMonitorUI.this;
                        updateStatusViews(ui, defaultSets, nibpDiaLowerTextOf(ui), nibpDiaLowerPlusButtonOf(ui), nibpDiaLowerMinusButtonOf(ui));
                    }
                });
                nibpDiaLowerMinusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        NewMonitorUI ui = NewMonitorUI.this;
                        refreshStatusViews(ui, defaultSets, nibpDiaLowerTextOf(ui), nibpDiaLowerMinusButtonOf(ui), nibpDiaLowerPlusButtonOf(ui));
                    }
                });
                nibpDiaUpperMinusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        NewMonitorUI ui = NewMonitorUI.this;
                        refreshStatusViews(ui, cardiacSets, nibpDiaUpperTextOf(ui), nibpDiaUpperMinusButtonOf(ui), nibpDiaUpperPlusButtonOf(ui));
                    }
                });

                nibpDiaUpperPlusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        NewMonitorUI ui = NewMonitorUI.this;
                        updateStatusViews(ui, cardiacSets, nibpDiaUpperTextOf(ui), nibpDiaUpperPlusButtonOf(ui), nibpDiaUpperMinusButtonOf(ui));
                    }
                });
                nibpMapLowerPlusButton.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        NewMonitorUI ui = NewMonitorUI.this;
                        updateStatusViews(ui, backupSets, nibpMapLowerTextOf(ui), nibpMapLowerPlusButtonOf(ui), nibpMapLowerMinusButtonOf(ui));

                    }
                });

                nibpMapLowerMinusButton.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        NewMonitorUI ui = NewMonitorUI.this;
                        refreshStatusViews(ui, backupSets, nibpMapLowerTextOf(ui), nibpMapLowerMinusButtonOf(ui), nibpMapLowerPlusButtonOf(ui));
                    }
                });
                nibpMapUpperMinusButton.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        NewMonitorUI ui = NewMonitorUI.this;
                        refreshStatusViews(ui, co2Sets, nibpMapUpperTextOf(ui), nibpMapUpperMinusButtonOf(ui), nibpMapUpperPlusButtonOf(ui));
                    }
                });

                nibpMapUpperPlusButton.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        NewMonitorUI ui = NewMonitorUI.this;
                        updateStatusViews(ui, co2Sets, nibpMapUpperTextOf(ui), nibpMapUpperPlusButtonOf(ui), nibpMapUpperMinusButtonOf(ui));
                    }
                });
                nibpSysLowerPlusButton.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        NewMonitorUI ui = NewMonitorUI.this;
                        updateStatusViews(ui, abpSets, nibpSysLowerTextOf(ui), nibpSysLowerPlusButtonOf(ui), nibpSysLowerMinusButtonOf(ui));
                    }
                });
                nibpSysLowerMinusButton.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        NewMonitorUI ui = NewMonitorUI.this;
                        refreshStatusViews(ui, abpSets, nibpSysLowerTextOf(ui), nibpSysLowerMinusButtonOf(ui), nibpSysLowerPlusButtonOf(ui));
                    }
                });
                nibpSysUpperMinusButton.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        NewMonitorUI ui = NewMonitorUI.this;
                        refreshStatusViews(ui, alertSets, nibpSysUpperTextOf(ui), nibpSysUpperMinusButtonOf(ui), nibpSysUpperPlusButtonOf(ui));
                    }
                });
                nibpSysUpperPlusButton.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        NewMonitorUI ui = NewMonitorUI.this;
                        updateStatusViews(ui, alertSets, nibpSysUpperTextOf(ui), nibpSysUpperPlusButtonOf(ui), nibpSysUpperMinusButtonOf(ui));
                    }
                });
                Handler mHandler2 = new Handler();
                mHandler2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final NewMonitorUI ui = NewMonitorUI.this;
                        // The cuff spinner uses SpinerAdapterSetsCuff instead of SpinAdapterSets,
                        // and the auto time spinner uses the shared setsAdapter field.
                        cuffSetsAdapter = new SpinerAdapterSetsCuff(contextOf(ui),R.layout.spin_sets,cuffTypeItems);
                        cuffTypeSpinnerOf(ui).setAdapter(cuffSetsAdapter);
                        setsAdapter = new SpinAdapterSets(contextOf(ui),R.layout.spin_sets,alarmSets);
                        autoTimeSpinnerOf(ui).setAdapter(setsAdapter);
                        // nibp_key2 selects the cuff type and nibp_key3 the auto time, both by
                        // parsed value.
                        setPrefValue(ui, prefsOf(ui).getInt("nibp_key2", -1));
                        for (int m = 0; m < cuffTypeItems.size() ; m++) {
                            if(prefValueOf(ui) == Integer.parseInt(cuffTypeItems.get(m).getValue())) {
                                setSelectedIndex(ui, m);
                                cuffTypeSpinnerOf(ui).setSelection(selectedIndexOf(ui));
                                break;
                            }
                        }
                        setPrefValue(ui, prefsOf(ui).getInt("nibp_key3", -1));
                        for (int l = 0; l < alarmSets.size() ; l++) {
                            if(prefValueOf(ui) == Integer.parseInt(alarmSets.get(l).getValue())) {
                                setSelectedIndex(ui, l);
                                autoTimeSpinnerOf(ui).setSelection(selectedIndexOf(ui));
                                break;
                            }
                        }
                        // nibp_key4 sets the MAP upper text. Example: a stored 120 is index 100 in
                        // the 20 to 250 list.
                        setPrefValue(ui, prefsOf(ui).getInt("nibp_key4", -1));
                        for (int j = 0; j < co2Sets.size() ; j++) {
                            if(prefValueOf(ui) == Integer.parseInt(co2Sets.get(j).getValue())) {
                                setSelectedIndex(ui, j);
                                nibpMapUpperTextOf(ui).setText(co2Sets.get(selectedIndexOf(ui)).getName());
                                break;
                            }
                        }
                        // nibp_key5 sets the MAP lower text. Example: a stored 60 is index 50 in
                        // the 10 to 200 list.
                        setPrefValue(ui, prefsOf(ui).getInt("nibp_key5", -1));
                        for (int l = 0; l < backupSets.size() ; l++) {
                            if(prefValueOf(ui) == Integer.parseInt(backupSets.get(l).getValue())) {
                                setSelectedIndex(ui, l);
                                nibpMapLowerTextOf(ui).setText(backupSets.get(selectedIndexOf(ui)).getName());
                                break;
                            }
                        }
                        // nibp_key6 sets the SYS upper text and nibp_key7 the SYS lower text.
                        setPrefValue(ui, prefsOf(ui).getInt("nibp_key6", -1));
                        for (int k = 0; k < alertSets.size() ; k++) {
                            if(prefValueOf(ui) == Integer.parseInt(alertSets.get(k).getValue())) {
                                setSelectedIndex(ui, k);
                                nibpSysUpperTextOf(ui).setText(alertSets.get(selectedIndexOf(ui)).getName());
                                break;
                            }
                        }
                        setPrefValue(ui, prefsOf(ui).getInt("nibp_key7", -1));
                        for (int m = 0; m < abpSets.size() ; m++) {
                            if(prefValueOf(ui) == Integer.parseInt(abpSets.get(m).getValue())) {
                                setSelectedIndex(ui, m);
                                nibpSysLowerTextOf(ui).setText(abpSets.get(selectedIndexOf(ui)).getName());
                                break;
                            }
                        }
                        // nibp_key8 sets the DIA upper text and nibp_key9 the DIA lower text.
                        setPrefValue(ui, prefsOf(ui).getInt("nibp_key8", -1));
                        for (int n = 0; n < cardiacSets.size() ; n++) {
                            if(prefValueOf(ui) == Integer.parseInt(cardiacSets.get(n).getValue())) {
                                setSelectedIndex(ui, n);
                                nibpDiaUpperTextOf(ui).setText(cardiacSets.get(selectedIndexOf(ui)).getName());
                                break;
                            }
                        }
                        setPrefValue(ui, prefsOf(ui).getInt("nibp_key9", -1));
                        for (int i = 0; i < defaultSets.size() ; i++) {
                            if(prefValueOf(ui) == Integer.parseInt(defaultSets.get(i).getValue())) {
                                setSelectedIndex(ui, i);
                                nibpDiaLowerTextOf(ui).setText(defaultSets.get(selectedIndexOf(ui)).getName());
                                break;
                            }
                        }
                    }
                }, 50);


                // The NIBP module and alarm switches are checked only for a stored value above 0.
                prefValue = preferences.getInt("nibp_key0", -1);
                if (prefValue > 0) {
                    nibpModuleSwitch.setChecked(true);
                } else {
                    nibpModuleSwitch.setChecked(false);
                }
                prefValue = preferences.getInt("nibp_key1", -1);
                if (prefValue > 0) {
                    nibpAlarmSwitch.setChecked(true);
                } else {
                    nibpAlarmSwitch.setChecked(false);
                }
                dismissDialog.show();
                break;
            case 4:
                Boolean.valueOf(true);
                ibpCalSets = new ArrayList<ModelSets>();
                ibpLabelSets = new ArrayList<ModelSets>();
                ibpKey7Sets = new ArrayList<ModelSets>();
                ibpKey6Sets = new ArrayList<ModelSets>();
                ibpKey2Sets = new ArrayList<ModelSets>();
                ibpKey3Sets = new ArrayList<ModelSets>();
                ibpKey5Sets = new ArrayList<ModelSets>();
                ibpKey4Sets = new ArrayList<ModelSets>();
                // The IBP1 and IBP2 dialogs look up the same view ids, each within its own layout.
                dismissDialog = new Dialog(context, R.style.custom_dialog);
                dismissDialog.setContentView(R.layout.custom_dialog_ibp1);
                dismissDialog.setTitle("IBP1 Settings");
                dismissDialog.setCancelable(true);
                updateButton = (Button)dismissDialog.findViewById(R.id.btn_sets_dialog_update);
                cancelButton4 = (Button)dismissDialog.findViewById(R.id.btn_sets_dialog_cancel);
                ibp1CalZeroButton = (Button)dismissDialog.findViewById(R.id.btn_ibp_cal_zero);
                ibp1CalSpinner = (Spinner)dismissDialog.findViewById(R.id.spin_ibp_cal);
                ibp1LabelSpinner = (Spinner)dismissDialog.findViewById(R.id.spin_lbl);
                ibp1DiaLowerText = (TextView)dismissDialog.findViewById(R.id.txt_ibp1_dia_ll);
                ibp1DiaUpperText = (TextView)dismissDialog.findViewById(R.id.txt_ibp1_dia_ul);
                ibp1SysUpperText = (TextView)dismissDialog.findViewById(R.id.txt_ibp1_sys_ul);
                ibp1SysLowerText = (TextView)dismissDialog.findViewById(R.id.txt_ibp1_sys_ll);
                ibp1MapUpperText = (TextView)dismissDialog.findViewById(R.id.txt_ibp1_map_ul);
                ibp1MapLowerText = (TextView)dismissDialog.findViewById(R.id.txt_ibp1_map_ll);
                ibp1DiaLowerMinusButton = (Button)dismissDialog.findViewById(R.id.btn_dia_ll_minus);
                ibp1DiaLowerPlusButton = (Button)dismissDialog.findViewById(R.id.btn_dia_ll_plus);
                ibp1DiaUpperMinusButton = (Button)dismissDialog.findViewById(R.id.btn_dia_ul_minus);
                ibp1DiaUpperPlusButton = (Button)dismissDialog.findViewById(R.id.btn_dia_ul_plus);
                ibp1SysLowerMinusButton = (Button)dismissDialog.findViewById(R.id.btn_sys_ll_minus);
                ibp1SysLowerPlusButton = (Button)dismissDialog.findViewById(R.id.btn_sys_ll_plus);
                ibp1SysUpperMinusButton = (Button)dismissDialog.findViewById(R.id.btn_sys_ul_minus);
                ibp1SysUpperPlusButton = (Button)dismissDialog.findViewById(R.id.btn_sys_ul_plus);
                ibp1MapLowerMinusButton = (Button)dismissDialog.findViewById(R.id.btn_map_ll_minus);
                ibp1MapLowerPlusButton = (Button)dismissDialog.findViewById(R.id.btn_map_ll_plus);
                ibp1MapUpperMinusButton = (Button)dismissDialog.findViewById(R.id.btn_map_ul_minus);
                ibp1MapUpperPlusButton = (Button)dismissDialog.findViewById(R.id.btn_map_ul_plus);
                // The module, filter and alarm switch fields are shared with the IBP2 case and
                // point to whichever IBP dialog was built last.
                ibpModuleSwitch = (Switch)dismissDialog.findViewById(R.id.sw_ibp_mod);
                ibpFilterSwitch = (Switch)dismissDialog.findViewById(R.id.sw_ibp_filter);
                ibpAlarmSwitch = (Switch)dismissDialog.findViewById(R.id.sw_ibp_alarm);
                updateButton.setOnClickListener(this);
                cancelButton4.setOnClickListener(this);
                ibp1CalZeroButton.setOnClickListener(this);
                ibp1CalSpinner.setOnItemSelectedListener(itemSelectedListener);
                ibp1LabelSpinner.setOnItemSelectedListener(itemSelectedListener);
                int dividerId3 = dismissDialog.getContext().getResources()
                        .getIdentifier("android:id/titleDivider", null, null);
                View divider3 = dismissDialog.findViewById(dividerId3);
                divider3.setBackgroundColor(getResources().getColor(R.color.transparent));
                // There are 21 calibration items, 90 to 110, so index = value - 90. Example: a
                // stored 100 selects index 10.
                for (int i = 90; i <= 110; i++) {
                    ModelSets model = new ModelSets();
                    model.setName("" +i);
                    model.setValue("" +i);
                    ibpCalSets.add(model);
                }
                // Here the value is the position i, not an AppCons value, so ibp1_key1 and
                // ibp2_key1 store a position in IBP_LBL_ARRAY.
                for (int i = 0; i < AppCons.IBP_LBL_ARRAY.length; i++) {
                    ModelSets model = new ModelSets();
                    model.setName("" + AppCons.IBP_LBL_ARRAY[i]);
                    model.setValue("" + i);
                    ibpLabelSets.add(model);
                }
                // Each loop pass creates one ModelSets and adds that same instance to all six
                // lists. The six lists therefore hold the same 301 objects, for values 0 to 300,
                // with index equal to value; a change to an item through one list shows in all
                // six. Example: a stored 120 is index 120 in every list.
                for (int i = 0; i <= 300; i++) {
                    ModelSets model = new ModelSets();
                    model.setName("" +i);
                    model.setValue("" +i);
                    ibpKey2Sets.add(model);
                    ibpKey3Sets.add(model);
                    ibpKey4Sets.add(model);
                    ibpKey5Sets.add(model);
                    ibpKey7Sets.add(model);
                    ibpKey6Sets.add(model);
                }
                Handler mHandler3 = new Handler();
                mHandler3.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final NewMonitorUI ui = NewMonitorUI.this;
                        setsAdapter = new SpinAdapterSets(contextOf(ui),R.layout.spin_sets,ibpCalSets);
                        ibp1CalSpinnerOf(ui).setAdapter(setsAdapter);
                        setsAdapter = new SpinAdapterSets(contextOf(ui),R.layout.spin_sets,ibpLabelSets);
                        ibp1LabelSpinnerOf(ui).setAdapter(setsAdapter);
                        // The Key step buttons and texts are reached through accessors when the
                        // runnable runs, after the dialog is shown.
                        ibp1Key7PlusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                updateStatusViews(ui, ibpKey7Sets, ibp1Key7TextOf(ui), ibp1Key7PlusButtonOf(ui), ibp1Key7MinusButtonOf(ui));
                            }
                        });
                        ibp1Key7MinusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshStatusViews(ui, ibpKey7Sets, ibp1Key7TextOf(ui), ibp1Key7MinusButtonOf(ui), ibp1Key7PlusButtonOf(ui));
                            }
                        });
                        ibp1Key6MinusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshStatusViews(ui, ibpKey6Sets, ibp1Key6TextOf(ui), ibp1Key6MinusButtonOf(ui), ibp1Key6PlusButtonOf(ui));
                            }
                        });
                        ibp1Key6PlusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                updateStatusViews(ui, ibpKey6Sets, ibp1Key6TextOf(ui), ibp1Key6PlusButtonOf(ui), ibp1Key6MinusButtonOf(ui));
                            }
                        });
                        ibp1Key2PlusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                updateStatusViews(ui, ibpKey2Sets, ibp1Key2TextOf(ui), ibp1Key2PlusButtonOf(ui), ibp1Key2MinusButtonOf(ui));
                            }
                        });
                        ibp1Key2MinusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshStatusViews(ui, ibpKey2Sets, ibp1Key2TextOf(ui), ibp1Key2MinusButtonOf(ui), ibp1Key2PlusButtonOf(ui));
                            }
                        });
                        ibp1Key3MinusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshStatusViews(ui, ibpKey3Sets, ibp1Key3TextOf(ui), ibp1Key3MinusButtonOf(ui), ibp1Key3PlusButtonOf(ui));
                            }
                        });
                        ibp1Key3PlusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                updateStatusViews(ui, ibpKey3Sets, ibp1Key3TextOf(ui), ibp1Key3PlusButtonOf(ui), ibp1Key3MinusButtonOf(ui));
                            }
                        });
                        // A long press on this plus button steps once through the same call as a
                        // click. Returning true consumes the long press, so the click listener
                        // does not also fire for that press.
                        ibp1Key3PlusButtonOf(ui).setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                updateStatusViews(ui, ibpKey3Sets, ibp1Key3TextOf(ui), ibp1Key3PlusButtonOf(ui), ibp1Key3MinusButtonOf(ui));
                                return true;
                            }
                        });
                        ibp1Key5PlusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                updateStatusViews(ui, ibpKey5Sets, ibp1Key5TextOf(ui), ibp1Key5PlusButtonOf(ui), ibp1Key5MinusButtonOf(ui));
                            }
                        });
                        ibp1Key5MinusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshStatusViews(ui, ibpKey5Sets, ibp1Key5TextOf(ui), ibp1Key5MinusButtonOf(ui), ibp1Key5PlusButtonOf(ui));
                            }
                        });
                        ibp1Key4MinusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshStatusViews(ui, ibpKey4Sets, ibp1Key4TextOf(ui), ibp1Key4MinusButtonOf(ui), ibp1Key4PlusButtonOf(ui));
                            }
                        });
                        ibp1Key4PlusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                updateStatusViews(ui, ibpKey4Sets, ibp1Key4TextOf(ui), ibp1Key4PlusButtonOf(ui), ibp1Key4MinusButtonOf(ui));
                            }
                        });
                        // ibp1_key0 is the calibration entry; a value outside 90 to 110 selects
                        // nothing.
                        setPrefValue(ui, prefsOf(ui).getInt("ibp1_key0", -1));
                        for (int i = 0; i < ibpCalSets.size(); i++) {
                            if (prefValueOf(ui) == Integer.parseInt(ibpCalSets.get(i).getValue())) {
                                setSelectedIndex(ui, i);
                                ibp1CalSpinnerOf(ui).setSelection(selectedIndexOf(ui));
                                break;
                            }
                        }
                        setPrefValue(ui, prefsOf(ui).getInt("ibp1_key1", -1));
                        for (int i = 0; i < ibpLabelSets.size(); i++) {
                            if (prefValueOf(ui) == Integer.parseInt(ibpLabelSets.get(i).getValue())) {
                                setSelectedIndex(ui, i);
                                ibp1LabelSpinnerOf(ui).setSelection(selectedIndexOf(ui));
                                break;
                            }
                        }
                        // ibp1_key2 to ibp1_key5 default to -1, so a missing key leaves the
                        // matching text as laid out.
                        setPrefValue(ui, prefsOf(ui).getInt("ibp1_key3", -1));
                        for (int i = 0; i < ibpKey3Sets.size(); i++) {
                            if (prefValueOf(ui) == Integer.parseInt(ibpKey3Sets.get(i).getValue())) {
                                setSelectedIndex(ui, i);
                                ibp1Key3TextOf(ui).setText(ibpKey3Sets.get(selectedIndexOf(ui)).getName());
                                break;
                            }
                        }
                        setPrefValue(ui, prefsOf(ui).getInt("ibp1_key2", -1));
                        for (int i = 0; i < ibpKey2Sets.size(); i++) {
                            if (prefValueOf(ui) == Integer.parseInt(ibpKey2Sets.get(i).getValue())) {
                                setSelectedIndex(ui, i);
                                ibp1Key2TextOf(ui).setText(ibpKey2Sets.get(selectedIndexOf(ui)).getName());
                                break;
                            }
                        }
                        setPrefValue(ui, prefsOf(ui).getInt("ibp1_key4", -1));
                        for (int i = 0; i < ibpKey4Sets.size(); i++) {
                            if (prefValueOf(ui) == Integer.parseInt(ibpKey4Sets.get(i).getValue())) {
                                setSelectedIndex(ui, i);
                                ibp1Key4TextOf(ui).setText(ibpKey4Sets.get(selectedIndexOf(ui)).getName());
                                break;
                            }
                        }
                        setPrefValue(ui, prefsOf(ui).getInt("ibp1_key5", -1));
                        for (int i = 0; i < ibpKey5Sets.size(); i++) {
                            if (prefValueOf(ui) == Integer.parseInt(ibpKey5Sets.get(i).getValue())) {
                                setSelectedIndex(ui, i);
                                ibp1Key5TextOf(ui).setText(ibpKey5Sets.get(selectedIndexOf(ui)).getName());
                                break;
                            }
                        }
                        // ibp1_key6 and ibp1_key7 default to 0, not -1. When the key is missing,
                        // the value 0 matches the first item, so the text shows "0" instead of
                        // keeping its layout text, unlike key2 to key5.
                        setPrefValue(ui, prefsOf(ui).getInt("ibp1_key6", 0));
                        for (int i = 0; i < ibpKey6Sets.size(); i++) {
                            if (prefValueOf(ui) == Integer.parseInt(ibpKey6Sets.get(i).getValue())) {
                                setSelectedIndex(ui, i);
                                ibp1Key6TextOf(ui).setText(ibpKey6Sets.get(selectedIndexOf(ui)).getName());
                                break;
                            }
                        }
                        setPrefValue(ui, prefsOf(ui).getInt("ibp1_key7", 0));
                        for (int i = 0; i < ibpKey7Sets.size(); i++) {
                            if (prefValueOf(ui) == Integer.parseInt(ibpKey7Sets.get(i).getValue())) {
                                setSelectedIndex(ui, i);
                                ibp1Key7TextOf(ui).setText(ibpKey7Sets.get(selectedIndexOf(ui)).getName());
                                break;
                            }
                        }
                    }
                }, 50);
                // The IBP1 switches come from ibp1_key8 to ibp1_key10 and are checked only above
                // 0.
                prefValue = preferences.getInt("ibp1_key8", -1);
                if (prefValue > 0) {
                    ibpModuleSwitch.setChecked(true);
                } else {
                    ibpModuleSwitch.setChecked(false);
                }
                prefValue = preferences.getInt("ibp1_key9", -1);
                if (prefValue > 0) {
                    ibpFilterSwitch.setChecked(true);
                } else {
                    ibpFilterSwitch.setChecked(false);
                }
                prefValue = preferences.getInt("ibp1_key10", -1);
                if (prefValue > 0) {
                    ibpAlarmSwitch.setChecked(true);
                } else {
                    ibpAlarmSwitch.setChecked(false);
                }
                dismissDialog.show();
                break;
            case 5:
                Boolean.valueOf(true);
                ibpCalSets = new ArrayList<ModelSets>();
                ibpLabelSets = new ArrayList<ModelSets>();
                ibpKey7Sets = new ArrayList<ModelSets>();
                ibpKey6Sets = new ArrayList<ModelSets>();
                ibpKey2Sets = new ArrayList<ModelSets>();
                ibpKey3Sets = new ArrayList<ModelSets>();
                ibpKey5Sets = new ArrayList<ModelSets>();
                ibpKey4Sets = new ArrayList<ModelSets>();
                dismissDialog = new Dialog(context, R.style.custom_dialog);
                dismissDialog.setContentView(R.layout.custom_dialog_ibp2);
                dismissDialog.setTitle("IBP2 Settings");
                dismissDialog.setCancelable(true);
                updateButton = (Button)dismissDialog.findViewById(R.id.btn_sets_dialog_update);
                cancelButton4 = (Button)dismissDialog.findViewById(R.id.btn_sets_dialog_cancel);
                ibp2CalZeroButton = (Button)dismissDialog.findViewById(R.id.btn_ibp_cal_zero);
                ibp2CalSpinner = (Spinner)dismissDialog.findViewById(R.id.spin_ibp_cal);
                ibp2LabelSpinner = (Spinner)dismissDialog.findViewById(R.id.spin_lbl);
                ibp2DiaLowerText = (TextView)dismissDialog.findViewById(R.id.txt_ibp2_dia_ll);
                ibp2DiaUpperText = (TextView)dismissDialog.findViewById(R.id.txt_ibp2_dia_ul);
                ibp2SysUpperText = (TextView)dismissDialog.findViewById(R.id.txt_ibp2_sys_ul);
                ibp2SysLowerText = (TextView)dismissDialog.findViewById(R.id.txt_ibp2_sys_ll);
                ibp2MapUpperText = (TextView)dismissDialog.findViewById(R.id.txt_ibp2_map_ul);
                ibp2MapLowerText = (TextView)dismissDialog.findViewById(R.id.txt_ibp2_map_ll);
                ibp2DiaLowerMinusButton = (Button)dismissDialog.findViewById(R.id.btn_dia_ll_minus);
                ibp2DiaLowerPlusButton = (Button)dismissDialog.findViewById(R.id.btn_dia_ll_plus);
                ibp2DiaUpperMinusButton = (Button)dismissDialog.findViewById(R.id.btn_dia_ul_minus);
                ibp2DiaUpperPlusButton = (Button)dismissDialog.findViewById(R.id.btn_dia_ul_plus);
                ibp2SysLowerMinusButton = (Button)dismissDialog.findViewById(R.id.btn_sys_ll_minus);
                ibp2SysLowerPlusButton = (Button)dismissDialog.findViewById(R.id.btn_sys_ll_plus);
                ibp2SysUpperMinusButton = (Button)dismissDialog.findViewById(R.id.btn_sys_ul_minus);
                ibp2SysUpperPlusButton = (Button)dismissDialog.findViewById(R.id.btn_sys_ul_plus);
                ibp2MapLowerMinusButton = (Button)dismissDialog.findViewById(R.id.btn_map_ll_minus);
                ibp2MapLowerPlusButton = (Button)dismissDialog.findViewById(R.id.btn_map_ll_plus);
                ibp2MapUpperMinusButton = (Button)dismissDialog.findViewById(R.id.btn_map_ul_minus);
                ibp2MapUpperPlusButton = (Button)dismissDialog.findViewById(R.id.btn_map_ul_plus);
                ibpModuleSwitch = (Switch)dismissDialog.findViewById(R.id.sw_ibp_mod);
                ibpFilterSwitch = (Switch)dismissDialog.findViewById(R.id.sw_ibp_filter);
                ibpAlarmSwitch = (Switch)dismissDialog.findViewById(R.id.sw_ibp_alarm);
                updateButton.setOnClickListener(this);
                cancelButton4.setOnClickListener(this);
                ibp2CalZeroButton.setOnClickListener(this);
                ibp2CalSpinner.setOnItemSelectedListener(itemSelectedListener);
                ibp2LabelSpinner.setOnItemSelectedListener(itemSelectedListener);
                int dividerId4 = dismissDialog.getContext().getResources()
                        .getIdentifier("android:id/titleDivider", null, null);
                View divider4 = dismissDialog.findViewById(dividerId4);
                divider4.setBackgroundColor(getResources().getColor(R.color.transparent));
                // There are 21 calibration items, 90 to 110, as for IBP1.
                for (int i = 90; i <= 110; i++) {
                    ModelSets model = new ModelSets();
                    model.setName("" +i);
                    model.setValue("" +i);
                    ibpCalSets.add(model);
                }
                for (int i = 0; i < AppCons.IBP_LBL_ARRAY.length; i++) {
                    ModelSets model = new ModelSets();
                    model.setName("" + AppCons.IBP_LBL_ARRAY[i]);
                    model.setValue("" + i);
                    ibpLabelSets.add(model);
                }
                // As in IBP1, the six IBP2 lists share the same 301 instances, with index equal to
                // value.
                for (int i = 0; i <= 300; i++) {
                    ModelSets model = new ModelSets();
                    model.setName("" +i);
                    model.setValue("" +i);
                    ibpKey2Sets.add(model);
                    ibpKey3Sets.add(model);
                    ibpKey4Sets.add(model);
                    ibpKey5Sets.add(model);
                    ibpKey7Sets.add(model);
                    ibpKey6Sets.add(model);
                }
                Handler mHandler4 = new Handler();
                mHandler4.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final NewMonitorUI ui = NewMonitorUI.this;
                        setsAdapter = new SpinAdapterSets(contextOf(ui),R.layout.spin_sets,ibpCalSets);
                        ibp2CalSpinnerOf(ui).setAdapter(setsAdapter);
                        setsAdapter = new SpinAdapterSets(contextOf(ui),R.layout.spin_sets,ibpLabelSets);
                        ibp2LabelSpinnerOf(ui).setAdapter(setsAdapter);
                        ibp2Key7PlusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                updateStatusViews(ui, ibpKey7Sets, ibp2Key7TextOf(ui), ibp2Key7PlusButtonOf(ui), ibp2Key7MinusButtonOf(ui));
                            }
                        });
                        ibp2Key7MinusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshStatusViews(ui, ibpKey7Sets, ibp2Key7TextOf(ui), ibp2Key7MinusButtonOf(ui), ibp2Key7PlusButtonOf(ui));
                            }
                        });
                        ibp2Key6MinusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshStatusViews(ui, ibpKey6Sets, ibp2Key6TextOf(ui), ibp2Key6MinusButtonOf(ui), ibp2Key6PlusButtonOf(ui));
                            }
                        });
                        ibp2Key6PlusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                updateStatusViews(ui, ibpKey6Sets, ibp2Key6TextOf(ui), ibp2Key6PlusButtonOf(ui), ibp2Key6MinusButtonOf(ui));
                            }
                        });
                        ibp2Key2PlusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                updateStatusViews(ui, ibpKey2Sets, ibp2Key2TextOf(ui), ibp2Key2PlusButtonOf(ui), ibp2Key2MinusButtonOf(ui));
                            }
                        });
                        ibp2Key2MinusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshStatusViews(ui, ibpKey2Sets, ibp2Key2TextOf(ui), ibp2Key2MinusButtonOf(ui), ibp2Key2PlusButtonOf(ui));
                            }
                        });
                        ibp2Key3MinusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshStatusViews(ui, ibpKey3Sets, ibp2Key3TextOf(ui), ibp2Key3MinusButtonOf(ui), ibp2Key3PlusButtonOf(ui));
                            }
                        });
                        // Unlike IBP1, this plus button gets no long-click listener.
                        ibp2Key3PlusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                updateStatusViews(ui, ibpKey3Sets, ibp2Key3TextOf(ui), ibp2Key3PlusButtonOf(ui), ibp2Key3MinusButtonOf(ui));
                            }
                        });
                        ibp2Key5PlusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                updateStatusViews(ui, ibpKey5Sets, ibp2Key5TextOf(ui), ibp2Key5PlusButtonOf(ui), ibp2Key5MinusButtonOf(ui));
                            }
                        });
                        ibp2Key5MinusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshStatusViews(ui, ibpKey5Sets, ibp2Key5TextOf(ui), ibp2Key5MinusButtonOf(ui), ibp2Key5PlusButtonOf(ui));
                            }
                        });
                        ibp2Key4MinusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshStatusViews(ui, ibpKey4Sets, ibp2Key4TextOf(ui), ibp2Key4MinusButtonOf(ui), ibp2Key4PlusButtonOf(ui));
                            }
                        });
                        ibp2Key4PlusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                updateStatusViews(ui, ibpKey4Sets, ibp2Key4TextOf(ui), ibp2Key4PlusButtonOf(ui), ibp2Key4MinusButtonOf(ui));
                            }
                        });
                        setPrefValue(ui, prefsOf(ui).getInt("ibp2_key0", -1));
                        for (int i = 0; i < ibpCalSets.size(); i++) {
                            if (prefValueOf(ui) == Integer.parseInt(ibpCalSets.get(i).getValue())) {
                                setSelectedIndex(ui, i);
                                ibp2CalSpinnerOf(ui).setSelection(selectedIndexOf(ui));
                                break;
                            }
                        }
                        setPrefValue(ui, prefsOf(ui).getInt("ibp2_key1", -1));
                        for (int i = 0; i < ibpLabelSets.size(); i++) {
                            if (prefValueOf(ui) == Integer.parseInt(ibpLabelSets.get(i).getValue())) {
                                setSelectedIndex(ui, i);
                                ibp2LabelSpinnerOf(ui).setSelection(selectedIndexOf(ui));
                                break;
                            }
                        }
                        setPrefValue(ui, prefsOf(ui).getInt("ibp2_key3", -1));
                        for (int i = 0; i < ibpKey3Sets.size(); i++) {
                            if (prefValueOf(ui) == Integer.parseInt(ibpKey3Sets.get(i).getValue())) {
                                setSelectedIndex(ui, i);
                                ibp2Key3TextOf(ui).setText(ibpKey3Sets.get(selectedIndexOf(ui)).getName());
                                break;
                            }
                        }
                        setPrefValue(ui, prefsOf(ui).getInt("ibp2_key2", -1));
                        for (int i = 0; i < ibpKey2Sets.size(); i++) {
                            if (prefValueOf(ui) == Integer.parseInt(ibpKey2Sets.get(i).getValue())) {
                                setSelectedIndex(ui, i);
                                ibp2Key2TextOf(ui).setText(ibpKey2Sets.get(selectedIndexOf(ui)).getName());
                                break;
                            }
                        }
                        setPrefValue(ui, prefsOf(ui).getInt("ibp2_key4", -1));
                        for (int i = 0; i < ibpKey4Sets.size(); i++) {
                            if (prefValueOf(ui) == Integer.parseInt(ibpKey4Sets.get(i).getValue())) {
                                setSelectedIndex(ui, i);
                                ibp2Key4TextOf(ui).setText(ibpKey4Sets.get(selectedIndexOf(ui)).getName());
                                break;
                            }
                        }
                        setPrefValue(ui, prefsOf(ui).getInt("ibp2_key5", -1));
                        for (int i = 0; i < ibpKey5Sets.size(); i++) {
                            if (prefValueOf(ui) == Integer.parseInt(ibpKey5Sets.get(i).getValue())) {
                                setSelectedIndex(ui, i);
                                ibp2Key5TextOf(ui).setText(ibpKey5Sets.get(selectedIndexOf(ui)).getName());
                                break;
                            }
                        }
                        // ibp2_key6 and ibp2_key7 default to 0, so a missing key shows "0".
                        setPrefValue(ui, prefsOf(ui).getInt("ibp2_key6", 0));
                        for (int i = 0; i < ibpKey6Sets.size(); i++) {
                            if (prefValueOf(ui) == Integer.parseInt(ibpKey6Sets.get(i).getValue())) {
                                setSelectedIndex(ui, i);
                                ibp2Key6TextOf(ui).setText(ibpKey6Sets.get(selectedIndexOf(ui)).getName());
                                break;
                            }
                        }
                        setPrefValue(ui, prefsOf(ui).getInt("ibp2_key7", 0));
                        for (int i = 0; i < ibpKey7Sets.size(); i++) {
                            if (prefValueOf(ui) == Integer.parseInt(ibpKey7Sets.get(i).getValue())) {
                                setSelectedIndex(ui, i);
                                ibp2Key7TextOf(ui).setText(ibpKey7Sets.get(selectedIndexOf(ui)).getName());
                                break;
                            }
                        }
                    }
                }, 50);
                // The IBP2 switches come from ibp2_key8 to ibp2_key10 and are checked only above
                // 0.
                prefValue = preferences.getInt("ibp2_key8", -1);
                if (prefValue > 0) {
                    ibpModuleSwitch.setChecked(true);
                } else {
                    ibpModuleSwitch.setChecked(false);
                }
                prefValue = preferences.getInt("ibp2_key9", -1);
                if (prefValue > 0) {
                    ibpFilterSwitch.setChecked(true);
                } else {
                    ibpFilterSwitch.setChecked(false);
                }
                prefValue = preferences.getInt("ibp2_key10", -1);
                if (prefValue > 0) {
                    ibpAlarmSwitch.setChecked(true);
                } else {
                    ibpAlarmSwitch.setChecked(false);
                }
                dismissDialog.show();
                break;
            case 6:
                Boolean.valueOf(true);
                apneaSets = new ArrayList<ModelSets>();
                co2Key3Sets = new ArrayList<ModelSets>();
                co2Key4Sets = new ArrayList<ModelSets>();
                co2Key5Sets = new ArrayList<ModelSets>();
                co2Key6Sets = new ArrayList<ModelSets>();
                co2Key7Sets = new ArrayList<ModelSets>();
                co2Key8Sets = new ArrayList<ModelSets>();
                dismissDialog = new Dialog(context, R.style.custom_dialog);
                dismissDialog.setContentView(R.layout.custom_dialog_co2);
                dismissDialog.setTitle("CO2 Settings");
                dismissDialog.setCancelable(true);
                updateButton = (Button)dismissDialog.findViewById(R.id.btn_sets_dialog_update);
                cancelButton4 = (Button)dismissDialog.findViewById(R.id.btn_sets_dialog_cancel);
                co2ModuleSwitch = (Switch)dismissDialog.findViewById(R.id.sw_co2_mod);
                fillWaveSwitch = (Switch)dismissDialog.findViewById(R.id.sw_fill_wave);
                etco2AlarmSwitch = (Switch)dismissDialog.findViewById(R.id.sw_etco2_alarm);
                ico2AlarmSwitch = (Switch)dismissDialog.findViewById(R.id.sw_ico2_alarm);
                respAlarmSwitch = (Switch)dismissDialog.findViewById(R.id.sw_resp_alarm);
                apneaSpinner = (Spinner)dismissDialog.findViewById(R.id.spin_apnea);
                etco2LowerMinusButton = (Button)dismissDialog.findViewById(R.id.btn_etco2_ll_minus);
                etco2UpperMinusButton = (Button)dismissDialog.findViewById(R.id.btn_etco2_ul_minus);
                etco2UpperPlusButton = (Button)dismissDialog.findViewById(R.id.btn_etco2_ul_plus);
                etco2LowerPlusButton = (Button)dismissDialog.findViewById(R.id.btn_etco2_ll_plus);
                ico2UpperPlusButton = (Button)dismissDialog.findViewById(R.id.btn_ico2_ul_plus);
                ico2LowerPlusButton = (Button)dismissDialog.findViewById(R.id.btn_ico2_ll_plus);
                ico2LowerMinusButton = (Button)dismissDialog.findViewById(R.id.btn_ico2_ll_minus);
                ico2UpperMinusButton = (Button)dismissDialog.findViewById(R.id.btn_ico2_ul_minus);
                co2RespUpperPlusButton = (Button)dismissDialog.findViewById(R.id.btn_resp_ul_plus);
                co2RespLowerPlusButton = (Button)dismissDialog.findViewById(R.id.btn_resp_ll_plus);
                co2RespLowerMinusButton = (Button)dismissDialog.findViewById(R.id.btn_resp_ll_minus);
                co2RespUpperMinusButton = (Button)dismissDialog.findViewById(R.id.btn_resp_ul_minus);
                etco2LowerText = (TextView)dismissDialog.findViewById(R.id.txt_etco2_ll);
                etco2UpperText = (TextView)dismissDialog.findViewById(R.id.txt_etco2_ul);
                ico2UpperText = (TextView)dismissDialog.findViewById(R.id.txt_ico2_ul);
                ico2LowerText = (TextView)dismissDialog.findViewById(R.id.txt_ico2_ll);
                co2RespLowerText = (TextView)dismissDialog.findViewById(R.id.txt_resp_ll);
                co2RespUpperText = (TextView)dismissDialog.findViewById(R.id.txt_resp_ul);
                co2CommandButton = (Button)dismissDialog.findViewById(R.id.btn_set_cmd_co2);
                co2CalZeroButton = (Button)dismissDialog.findViewById(R.id.btn_co2_cal_zero);
                co2CommandButton.setOnClickListener(this);
                co2CalZeroButton.setOnClickListener(this);
                updateButton.setOnClickListener(this);
                cancelButton4.setOnClickListener(this);
                apneaSpinner.setOnItemSelectedListener(itemSelectedListener);
                int dividerId5 = dismissDialog.getContext().getResources()
                        .getIdentifier("android:id/titleDivider", null, null);
                View divider5 = dismissDialog.findViewById(dividerId5);
                divider5.setBackgroundColor(getResources().getColor(R.color.transparent));
                // The label becomes "STAND BY" only while AppVars.isCo2ModTurnOn is true;
                // otherwise the layout's text stays.
                if (AppVars.isCo2ModTurnOn) {
                    co2CommandButton.setText("STAND BY");
                }
                for (int i = 0; i < AppCons.CO2_APNEA_ARRAY.length; i++) {
                    ModelSets model = new ModelSets();
                    model.setName("" + AppCons.CO2_APNEA_ARRAY[i]);
                    model.setValue("" + AppCons.CO2_APNEA_ARRAY_VAL[i]);
                    apneaSets.add(model);
                }
                // co2Key3Sets and co2Key4Sets share the same 100 instances, 0 to 99, with index
                // equal to value.
                for (int i = 0; i <= 99; i++) {
                    ModelSets model = new ModelSets();
                    model.setName("" +i);
                    model.setValue("" +i);
                    co2Key3Sets.add(model);
                    co2Key4Sets.add(model);
                }
                // co2Key5Sets has 21 items, 0 to 20.
                for (int i = 0; i <= 20; i++) {
                    ModelSets model = new ModelSets();
                    model.setName("" +i);
                    model.setValue("" +i);
                    co2Key5Sets.add(model);
                }
                // co2Key6Sets has 20 items, 0 to 19.
                for (int i = 0; i <= 19; i++) {
                    ModelSets model = new ModelSets();
                    model.setName("" +i);
                    model.setValue("" +i);
                    co2Key6Sets.add(model);
                }
                // co2Key7Sets has 171 items, 10 to 180, so index = value - 10.
                for (int i = 10; i <= 180; i++) {
                    ModelSets model = new ModelSets();
                    model.setName("" +i);
                    model.setValue("" +i);
                    co2Key7Sets.add(model);
                }
                // co2Key8Sets has 136 items, 5 to 140, so index = value - 5.
                for (int i = 5; i <= 140; i++) {
                    ModelSets model = new ModelSets();
                    model.setName("" +i);
                    model.setValue("" +i);
                    co2Key8Sets.add(model);
                }
                Handler mHandler5 = new Handler();
                mHandler5.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final NewMonitorUI ui = NewMonitorUI.this;
                        setsAdapter = new SpinAdapterSets(contextOf(ui),R.layout.spin_sets,apneaSets);
                        apneaSpinnerOf(ui).setAdapter(setsAdapter);
                        co2Key4MinusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshStatusViews(ui, co2Key4Sets, co2Key4TextOf(ui), co2Key4MinusButtonOf(ui), co2Key4PlusButtonOf(ui));
                            }
                        });
                        co2Key4PlusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                updateStatusViews(ui, co2Key4Sets, co2Key4TextOf(ui), co2Key4PlusButtonOf(ui), co2Key4MinusButtonOf(ui));
                            }
                        });
                        co2Key3MinusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshStatusViews(ui, co2Key3Sets, co2Key3TextOf(ui), co2Key3MinusButtonOf(ui), co2Key3PlusButtonOf(ui));
                            }
                        });
                        co2Key3PlusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                updateStatusViews(ui, co2Key3Sets, co2Key3TextOf(ui), co2Key3PlusButtonOf(ui), co2Key3MinusButtonOf(ui));
                            }
                        });
                        co2Key6MinusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshStatusViews(ui, co2Key6Sets, co2Key6TextOf(ui), co2Key6MinusButtonOf(ui), co2Key6PlusButtonOf(ui));
                            }
                        });
                        co2Key6PlusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                updateStatusViews(ui, co2Key6Sets, co2Key6TextOf(ui), co2Key6PlusButtonOf(ui), co2Key6MinusButtonOf(ui));
                            }
                        });
                        co2Key5MinusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshStatusViews(ui, co2Key5Sets, co2Key5TextOf(ui), co2Key5MinusButtonOf(ui), co2Key5PlusButtonOf(ui));
                            }
                        });
                        co2Key5PlusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                updateStatusViews(ui, co2Key5Sets, co2Key5TextOf(ui), co2Key5PlusButtonOf(ui), co2Key5MinusButtonOf(ui));
                            }
                        });
                        co2Key8MinusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshStatusViews(ui, co2Key8Sets, co2Key8TextOf(ui), co2Key8MinusButtonOf(ui), co2Key8PlusButtonOf(ui));
                            }
                        });
                        co2Key8PlusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                updateStatusViews(ui, co2Key8Sets, co2Key8TextOf(ui), co2Key8PlusButtonOf(ui), co2Key8MinusButtonOf(ui));
                            }
                        });
                        co2Key7MinusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshStatusViews(ui, co2Key7Sets, co2Key7TextOf(ui), co2Key7MinusButtonOf(ui), co2Key7PlusButtonOf(ui));
                            }
                        });
                        co2Key7PlusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                updateStatusViews(ui, co2Key7Sets, co2Key7TextOf(ui), co2Key7PlusButtonOf(ui), co2Key7MinusButtonOf(ui));
                            }
                        });
                        // co2_key1 selects the apnea entry by the values from CO2_APNEA_ARRAY_VAL.
                        setPrefValue(ui, prefsOf(ui).getInt("co2_key1", -1));
                        for (int i = 0; i < apneaSets.size(); i++) {
                            if (prefValueOf(ui) == Integer.parseInt(apneaSets.get(i).getValue())) {
                                setSelectedIndex(ui, i);
                                apneaSpinnerOf(ui).setSelection(selectedIndexOf(ui));
                                break;
                            }
                        }
                        setPrefValue(ui, prefsOf(ui).getInt("co2_key3", -1));
                        for (int i = 0; i < co2Key3Sets.size(); i++) {
                            if (prefValueOf(ui) == Integer.parseInt(co2Key3Sets.get(i).getValue())) {
                                setSelectedIndex(ui, i);
                                co2Key3TextOf(ui).setText(co2Key3Sets.get(selectedIndexOf(ui)).getName());
                                break;
                            }
                        }
                        setPrefValue(ui, prefsOf(ui).getInt("co2_key4", -1));
                        for (int i = 0; i < co2Key4Sets.size(); i++) {
                            if (prefValueOf(ui) == Integer.parseInt(co2Key4Sets.get(i).getValue())) {
                                setSelectedIndex(ui, i);
                                co2Key4TextOf(ui).setText(co2Key4Sets.get(selectedIndexOf(ui)).getName());
                                break;
                            }
                        }
                        setPrefValue(ui, prefsOf(ui).getInt("co2_key5", -1));
                        for (int i = 0; i < co2Key5Sets.size(); i++) {
                            if (prefValueOf(ui) == Integer.parseInt(co2Key5Sets.get(i).getValue())) {
                                setSelectedIndex(ui, i);
                                co2Key5TextOf(ui).setText(co2Key5Sets.get(selectedIndexOf(ui)).getName());
                                break;
                            }
                        }
                        setPrefValue(ui, prefsOf(ui).getInt("co2_key6", -1));
                        for (int i = 0; i < co2Key6Sets.size(); i++) {
                            if (prefValueOf(ui) == Integer.parseInt(co2Key6Sets.get(i).getValue())) {
                                setSelectedIndex(ui, i);
                                co2Key6TextOf(ui).setText(co2Key6Sets.get(selectedIndexOf(ui)).getName());
                                break;
                            }
                        }
                        setPrefValue(ui, prefsOf(ui).getInt("co2_key7", -1));
                        for (int i = 0; i < co2Key7Sets.size(); i++) {
                            if (prefValueOf(ui) == Integer.parseInt(co2Key7Sets.get(i).getValue())) {
                                setSelectedIndex(ui, i);
                                co2Key7TextOf(ui).setText(co2Key7Sets.get(selectedIndexOf(ui)).getName());
                                break;
                            }
                        }
                        setPrefValue(ui, prefsOf(ui).getInt("co2_key8", -1));
                        for (int i = 0; i < co2Key8Sets.size(); i++) {
                            if (prefValueOf(ui) == Integer.parseInt(co2Key8Sets.get(i).getValue())) {
                                setSelectedIndex(ui, i);
                                co2Key8TextOf(ui).setText(co2Key8Sets.get(selectedIndexOf(ui)).getName());
                                break;
                            }
                        }
                    }
                }, 50);
                // The CO2 switches come from co2_key0, co2_key2, co2_key9, co2_key10 and co2_key11
                // and are checked only above 0.
                prefValue = preferences.getInt("co2_key0", -1);
                if (prefValue > 0) {
                    co2ModuleSwitch.setChecked(true);
                } else {
                    co2ModuleSwitch.setChecked(false);
                }
                prefValue = preferences.getInt("co2_key2", -1);
                if (prefValue > 0) {
                    fillWaveSwitch.setChecked(true);
                } else {
                    fillWaveSwitch.setChecked(false);
                }
                prefValue = preferences.getInt("co2_key9", -1);
                if (prefValue > 0) {
                    etco2AlarmSwitch.setChecked(true);
                } else {
                    etco2AlarmSwitch.setChecked(false);
                }
                prefValue = preferences.getInt("co2_key10", -1);
                if (prefValue > 0) {
                    ico2AlarmSwitch.setChecked(true);
                } else {
                    ico2AlarmSwitch.setChecked(false);
                }
                prefValue = preferences.getInt("co2_key11", -1);
                if (prefValue > 0) {
                    respAlarmSwitch.setChecked(true);
                } else {
                    respAlarmSwitch.setChecked(false);
                }
                dismissDialog.show();
                break;
            case 7:
                Boolean.valueOf(true);
                tempFirstSets = new ArrayList<ModelSets>();
                tempSecondSets = new ArrayList<ModelSets>();
                tempThirdSets = new ArrayList<ModelSets>();
                tempFourthSets = new ArrayList<ModelSets>();
                tempSixthSets = new ArrayList<ModelSets>();
                tempFifthSets = new ArrayList<ModelSets>();
                tempUnitSets = new ArrayList<ModelSets>();
                dismissDialog = new Dialog(context, R.style.custom_dialog);
                dismissDialog.setContentView(R.layout.custom_dialog_temp);
                dismissDialog.setTitle("TEMP Settings");
                dismissDialog.setCancelable(true);
                updateButton = (Button)dismissDialog.findViewById(R.id.btn_sets_dialog_update);
                cancelButton4 = (Button)dismissDialog.findViewById(R.id.btn_sets_dialog_cancel);
                tempCalSaveButton = (Button)dismissDialog.findViewById(R.id.btn_save_temp_cal);
                temp1ModuleSwitch = (Switch)dismissDialog.findViewById(R.id.sw_temp1_mod);
                temp2ModuleSwitch = (Switch)dismissDialog.findViewById(R.id.sw_temp2_mod);
                temp1AlarmSwitch = (Switch)dismissDialog.findViewById(R.id.sw_t1_alarm);
                temp2AlarmSwitch = (Switch)dismissDialog.findViewById(R.id.sw_t2_alarm);
                tempUnitSpinner = (Spinner)dismissDialog.findViewById(R.id.spin_units);
                temp1CalPlusButton = (Button)dismissDialog.findViewById(R.id.btn_t1_cal_plus);
                temp2CalPlusButton = (Button)dismissDialog.findViewById(R.id.btn_t2_cal_plus);
                temp2CalMinusButton = (Button)dismissDialog.findViewById(R.id.btn_t2_cal_minus);
                temp1CalMinusButton = (Button)dismissDialog.findViewById(R.id.btn_t1_cal_minus);
                temp1UpperPlusButton = (Button)dismissDialog.findViewById(R.id.btn_t1_ul_plus);
                temp2UpperPlusButton = (Button)dismissDialog.findViewById(R.id.btn_t2_ul_plus);
                temp2UpperMinusButton = (Button)dismissDialog.findViewById(R.id.btn_t2_ul_minus);
                temp1UpperMinusButton = (Button)dismissDialog.findViewById(R.id.btn_t1_ul_minus);
                temp1LowerPlusButton = (Button)dismissDialog.findViewById(R.id.btn_t1_ll_plus);
                temp2LowerPlusButton = (Button)dismissDialog.findViewById(R.id.btn_t2_ll_plus);
                temp2LowerMinusButton = (Button)dismissDialog.findViewById(R.id.btn_t2_ll_minus);
                temp1LowerMinusButton = (Button)dismissDialog.findViewById(R.id.btn_t1_ll_minus);
                temp2CalValueText = (TextView)dismissDialog.findViewById(R.id.txt_t2_cal_val);
                temp1CalValueText = (TextView)dismissDialog.findViewById(R.id.txt_t1_cal_val);
                temp1LowerText = (TextView)dismissDialog.findViewById(R.id.txt_t1_ll);
                temp2LowerText = (TextView)dismissDialog.findViewById(R.id.txt_t2_ll);
                temp1UpperText = (TextView)dismissDialog.findViewById(R.id.txt_t1_ul);
                temp2UpperText = (TextView)dismissDialog.findViewById(R.id.txt_t2_ul);
                temp1CalText = (TextView)dismissDialog.findViewById(R.id.txt_t1_cal);
                temp2CalText = (TextView)dismissDialog.findViewById(R.id.txt_t2_cal);
                tempOffsetText = (TextView)dismissDialog.findViewById(R.id.txt_t1t2_offset);
                // The advanced verify button, the password field and the two layouts are looked up
                // for use by onClick.
                advancedVerifyButton = (Button)dismissDialog.findViewById(R.id.btn_adv_verify);
                passwordEdit = (EditText)dismissDialog.findViewById(R.id.et_temp_advnc_pass);
                advancedVerifyLayout = (LinearLayout)dismissDialog.findViewById(R.id.lin_adv_verify);
                advancedSaveLayout = (LinearLayout)dismissDialog.findViewById(R.id.linear_adv_save);
                updateButton.setOnClickListener(this);
                cancelButton4.setOnClickListener(this);
                advancedVerifyButton.setOnClickListener(this);
                tempCalSaveButton.setOnClickListener(this);
                // The calibration and offset texts are clickable and routed to the shared onClick.
                temp1CalText.setOnClickListener(this);
                temp2CalText.setOnClickListener(this);
                tempOffsetText.setOnClickListener(this);
                tempUnitSpinner.setOnItemSelectedListener(itemSelectedListener);
                int dividerId6 = dismissDialog.getContext().getResources()
                        .getIdentifier("android:id/titleDivider", null, null);
                View divider6 = dismissDialog.findViewById(dividerId6);
                divider6.setBackgroundColor(getResources().getColor(R.color.transparent));
                preferences.getString("temp_key2", "");
                for (int i = 0; i < AppCons.TEMP_UNITS.length; i++) {
                    ModelSets model = new ModelSets();
                    model.setName("" + AppCons.TEMP_UNITS[i]);
                    model.setValue("" + AppCons.TEMP_UNITS_VAL[i]);
                    tempUnitSets.add(model);
                }
                // Unlike the other types, the temperature unit adapter is set synchronously. This
                // lets the stored unit below be selected before show().
                setsAdapter = new SpinAdapterSets(context, R.layout.spin_sets, tempUnitSets);
                tempUnitSpinner.setAdapter(setsAdapter);
                // The temperature preferences are stored as strings and parsed as doubles. The
                // default "-1" leaves the switch unchecked. A stored string that is not a number
                // throws NumberFormatException here, before the dialog is shown.
                if (Double.parseDouble(preferences.getString("temp_key0", "-1")) > 0.0) {
                    temp1ModuleSwitch.setChecked(true);
                } else {
                    temp1ModuleSwitch.setChecked(false);
                }
                if (Double.parseDouble(preferences.getString("temp_key1", "-1")) > 0.0) {
                    temp2ModuleSwitch.setChecked(true);
                } else {
                    temp2ModuleSwitch.setChecked(false);
                }
                if (Double.parseDouble(preferences.getString("temp_key9", "-1")) > 0.0) {
                    temp1AlarmSwitch.setChecked(true);
                } else {
                    temp1AlarmSwitch.setChecked(false);
                }
                if (Double.parseDouble(preferences.getString("temp_key10", "-1")) > 0.0) {
                    temp2AlarmSwitch.setChecked(true);
                } else {
                    temp2AlarmSwitch.setChecked(false);
                }
                // The stored unit string "0.0" selects position 0 and "1.0" selects position 1.
                // Either way the choice is mirrored into AppVars.TEMP_SETTINGS[2] and
                // AppVars.TEMP_UNITS_PREV. A missing key reads as "-1".
                String tempUnit = preferences.getString("temp_key2", "-1");
                int index = 0;
                // The tests do not depend on index; index only bounds the loop. A match stops on
                // the first pass. Any other string, including the default "-1", passes
                // tempUnitSets.size() times and changes nothing. If tempUnitSets is empty, even
                // "0.0" or "1.0" is never applied.
                while (index < tempUnitSets.size()) {
                    // equalsIgnoreCase behaves like equals on these digit strings. Only the exact
                    // text "0.0" matches, so "0" or "0.00" would fall through to the next test.
                    if (tempUnit.equalsIgnoreCase("0.0")) {
                        tempUnitIndex = 0;
                        tempUnitSpinner.setSelection(tempUnitIndex);
                        AppVars.TEMP_SETTINGS[2] = 0.0;
                        AppVars.TEMP_UNITS_PREV = 0;
                        break;
                    }
                    if (!tempUnit.equalsIgnoreCase("1.0")) {
                        index++;
                        continue;
                    }
                    tempUnitIndex = 1;
                    tempUnitSpinner.setSelection(tempUnitIndex);
                    AppVars.TEMP_SETTINGS[2] = 1.0;
                    AppVars.TEMP_UNITS_PREV = 1;
                    break;
                }
                dismissDialog.show();
                break;
            case 8:
                Boolean.valueOf(true);
                // The RESP dialog reuses the apneaSets, co2Key7Sets and co2Key8Sets fields with
                // the same ranges as the CO2 dialog. It reads the same co2_key1, co2_key7,
                // co2_key8, co2_key0, co2_key2 and co2_key11 preferences, so both dialogs show one
                // shared set of stored values.
                apneaSets = new ArrayList<ModelSets>();
                co2Key7Sets = new ArrayList<ModelSets>();
                co2Key8Sets = new ArrayList<ModelSets>();
                dismissDialog = new Dialog(context, R.style.custom_dialog);
                dismissDialog.setContentView(R.layout.custom_dialog_resp);
                dismissDialog.setTitle("RESP Settings");
                dismissDialog.setCancelable(true);
                updateButton = (Button)dismissDialog.findViewById(R.id.btn_sets_dialog_update);
                cancelButton4 = (Button)dismissDialog.findViewById(R.id.btn_sets_dialog_cancel);
                // These fields are re-pointed from the CO2 dialog's views to the RESP dialog's
                // views, so after this case they no longer refer to a CO2 dialog.
                co2ModuleSwitch = (Switch)dismissDialog.findViewById(R.id.sw_co2_mod);
                fillWaveSwitch = (Switch)dismissDialog.findViewById(R.id.sw_fill_wave);
                respAlarmSwitch = (Switch)dismissDialog.findViewById(R.id.sw_resp_alarm);
                apneaSpinner = (Spinner)dismissDialog.findViewById(R.id.spin_apnea);
                respUpperPlusButton = (Button)dismissDialog.findViewById(R.id.btn_resp_ul_plus);
                respLowerPlusButton = (Button)dismissDialog.findViewById(R.id.btn_resp_ll_plus);
                respLowerMinusButton = (Button)dismissDialog.findViewById(R.id.btn_resp_ll_minus);
                respUpperMinusButton = (Button)dismissDialog.findViewById(R.id.btn_resp_ul_minus);
                respLowerText = (TextView)dismissDialog.findViewById(R.id.txt_resp_ll);
                respUpperText = (TextView)dismissDialog.findViewById(R.id.txt_resp_ul);
                updateButton.setOnClickListener(this);
                cancelButton4.setOnClickListener(this);
                apneaSpinner.setOnItemSelectedListener(itemSelectedListener);
                int dividerId7 = dismissDialog.getContext().getResources()
                        .getIdentifier("android:id/titleDivider", null, null);
                View divider7 = dismissDialog.findViewById(dividerId7);
                divider7.setBackgroundColor(getResources().getColor(R.color.transparent));
                for (int i = 0; i < AppCons.CO2_APNEA_ARRAY.length; i++) {
                    ModelSets model = new ModelSets();
                    model.setName("" + AppCons.CO2_APNEA_ARRAY[i]);
                    model.setValue("" + AppCons.CO2_APNEA_ARRAY_VAL[i]);
                    apneaSets.add(model);
                }
                // These are the same ranges as the CO2 dialog: 10 to 180 for key7 and 5 to 140 for
                // key8.
                for (int i = 10; i <= 180; i++) {
                    ModelSets model = new ModelSets();
                    model.setName("" +i);
                    model.setValue("" +i);
                    co2Key7Sets.add(model);
                }
                for (int i = 5; i <= 140; i++) {
                    ModelSets model = new ModelSets();
                    model.setName("" +i);
                    model.setValue("" +i);
                    co2Key8Sets.add(model);
                }
                Handler mHandler6 = new Handler();
                mHandler6.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final NewMonitorUI ui = NewMonitorUI.this;
                        setsAdapter = new SpinAdapterSets(contextOf(ui),R.layout.spin_sets,apneaSets);
                        apneaSpinnerOf(ui).setAdapter(setsAdapter);
                        respKey7PlusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                updateStatusViews(ui, co2Key7Sets, respKey7TextOf(ui), respKey7PlusButtonOf(ui), respKey7MinusButtonOf(ui));
                            }
                        });
                        respKey8PlusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                updateStatusViews(ui, co2Key8Sets, respKey8TextOf(ui), respKey8PlusButtonOf(ui), respKey8MinusButtonOf(ui));
                            }
                        });
                        respKey7MinusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshStatusViews(ui, co2Key7Sets, respKey7TextOf(ui), respKey7MinusButtonOf(ui), respKey7PlusButtonOf(ui));
                            }
                        });
                        respKey8MinusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshStatusViews(ui, co2Key8Sets, respKey8TextOf(ui), respKey8MinusButtonOf(ui), respKey8PlusButtonOf(ui));
                            }
                        });
                        // This uses the same co2_key1 preference as the CO2 dialog.
                        setPrefValue(ui, prefsOf(ui).getInt("co2_key1", -1));
                        for (int i = 0; i < apneaSets.size(); i++) {
                            if (prefValueOf(ui) == Integer.parseInt(apneaSets.get(i).getValue())) {
                                setSelectedIndex(ui, i);
                                apneaSpinnerOf(ui).setSelection(selectedIndexOf(ui));
                                break;
                            }
                        }
                        setPrefValue(ui, prefsOf(ui).getInt("co2_key7", -1));
                        for (int i = 0; i < co2Key7Sets.size(); i++) {
                            if (prefValueOf(ui) == Integer.parseInt(co2Key7Sets.get(i).getValue())) {
                                setSelectedIndex(ui, i);
                                respKey7TextOf(ui).setText(co2Key7Sets.get(selectedIndexOf(ui)).getName());
                                break;
                            }
                        }
                        setPrefValue(ui, prefsOf(ui).getInt("co2_key8", -1));
                        for (int i = 0; i < co2Key8Sets.size(); i++) {
                            if (prefValueOf(ui) == Integer.parseInt(co2Key8Sets.get(i).getValue())) {
                                setSelectedIndex(ui, i);
                                respKey8TextOf(ui).setText(co2Key8Sets.get(selectedIndexOf(ui)).getName());
                                break;
                            }
                        }
                    }
                }, 50);
                prefValue = preferences.getInt("co2_key0", -1);
                if (prefValue > 0) {
                    co2ModuleSwitch.setChecked(true);
                } else {
                    co2ModuleSwitch.setChecked(false);
                }
                prefValue = preferences.getInt("co2_key2", -1);
                if (prefValue > 0) {
                    fillWaveSwitch.setChecked(true);
                } else {
                    fillWaveSwitch.setChecked(false);
                }
                prefValue = preferences.getInt("co2_key11", -1);
                if (prefValue > 0) {
                    respAlarmSwitch.setChecked(true);
                } else {
                    respAlarmSwitch.setChecked(false);
                }
                dismissDialog.show();
                break;
            // An unknown type builds nothing. The dismiss listener below then attaches to the
            // dialog the field still holds from an earlier call.
            default:
                break;
        }
        // This listener is attached after the switch, so it goes on whatever dismissDialog holds
        // at that point. For types 1 to 8 that is the dialog just built and shown. It runs however
        // that dialog closes: through the update or cancel handling, or through a back press,
        // since every dialog here is cancelable. Each time, it sets the pending flag back to
        // false.
        dismissDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                setPendingFlag(NewMonitorUI.this, Boolean.valueOf(false));
            }
        });
    }

    public static Paint o2BarPaint;
    public static Paint barBackgroundPaint;
    public IntentFilter dataLostFilter;
    public ListView waveListView;
    public ArrayList<ModelSets> secondSets;
    public Button payNowButton;
    public TextView blockedTitle1;
    public TextView blockedTitle2;
    public int currentIndex;
    public Boolean statusFlag;
    public Button viewMessageButton;
    public ArrayList<ModelSets> thirdSets;
    public Button cancelMessageButton;
    public Dialog adTextDialog;
    public int barLeft;
    public int barBottom;
    public int barTop;
    public AdapterView.OnItemClickListener waveClickListener;
    public BroadcastReceiver dataLostReceiver;

    public final void showAlarmSoundDialog(String title) {
        confirmDialog = new Dialog(context, R.style.custom_dialog);
        confirmDialog.setContentView(R.layout.custom_dialog_confirm);
        confirmDialog.setTitle("Alarm Sound");
        confirmDialog.setCancelable(true);
        confirmDialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        Button confirm_btn = (Button) confirmDialog.findViewById(R.id.btn_confirm_dialog);
        Button cancel_btn = (Button) confirmDialog.findViewById(R.id.btn_cancel_dialog);
        TextView text_cfrm = (TextView) confirmDialog.findViewById(R.id.txt_title);
        // The label follows the current state: 0 offers ON, 1 offers OFF. Any other value keeps
        // the caller's title and the layout's button text.
        if (AppVars.ALARM_SOUND == 0) {
            confirm_btn.setText("ON");
            title = "Tap to On Alarm Sound";
        } else if (AppVars.ALARM_SOUND == 1) {
            confirm_btn.setText("OFF");
            title = "Tap to Off Alarm Sound";
        }

        text_cfrm.setText(title.trim());

        confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This toggles between 0 and 1 only. Any other value is left unchanged, but the
                // dialog still closes.
                if (AppVars.ALARM_SOUND == 0) {
                    AppVars.ALARM_SOUND = 1;
                } else if (AppVars.ALARM_SOUND == 1) {
                    AppVars.ALARM_SOUND = 0;
                }
                if (getConfirmDialog(NewMonitorUI.this).isShowing()) {
                    getConfirmDialog(NewMonitorUI.this).dismiss();
                }
            }

        });

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getConfirmDialog(NewMonitorUI.this).dismiss();
            }
        });

        // The framework title divider is made transparent so that only the custom layout shows.
        // The lookup relies on this dialog style having that divider.
        int dividerId = confirmDialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = confirmDialog.findViewById(dividerId);
        int transparentColor = getResources().getColor(R.color.transparent);
        divider.setBackgroundColor(transparentColor);
        confirmDialog.show();
    }

    public final void showCo2Dialog(String title) {
        confirmDialog = new Dialog(context, R.style.custom_dialog);
        confirmDialog.setContentView(R.layout.custom_dialog_confirm);
        confirmDialog.setTitle("Co2 Settings");
        confirmDialog.setCancelable(true);
        confirmDialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        Button confirm_btn = (Button) confirmDialog.findViewById(R.id.btn_confirm_dialog);
        Button cancel_btn = (Button) confirmDialog.findViewById(R.id.btn_cancel_dialog);
        TextView text_cfrm = (TextView) confirmDialog.findViewById(R.id.txt_title);
        text_cfrm.setText(title.trim());

        confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A missing "co2_key1" preference gives -1. Cast to byte for slot 5, that sends
                // 0xFF.
                AppCons.co2_apnea_time_index = getPreferences(NewMonitorUI.this).getInt("co2_key1", -1);
                // Bit 0 is set only for this packet. It is copied into byte 6 before the broadcast
                // and cleared straight after, so the stored co2txFlag never keeps it. Keep the
                // clear after byte 6 is written.
                AppCons.co2txFlag = 0x01 | AppCons.co2txFlag;
                // responseBuf[7] must already hold at least 7 bytes. The same array is put into
                // the broadcast intent.
                responseBuf[7][0] = (byte) 0x55;
                responseBuf[7][1] = (byte) 0xAA;
                responseBuf[7][2] = (byte) 0x04;
                responseBuf[7][3] = (byte) 0x07;
                responseBuf[7][4] = (byte) 0x00;
                responseBuf[7][5] = (byte) AppCons.co2_apnea_time_index;
                responseBuf[7][6] = (byte) AppCons.co2txFlag;
                Intent intent = new Intent();
                intent.setAction("bcr_write_bt");
                intent.putExtra("bt_write_array", responseBuf[7]);
                sendBroadcast(intent);
                AppCons.co2txFlag = (~(0x01)) & AppCons.co2txFlag;
                Toast.makeText(getAppContext(NewMonitorUI.this), "Command Sent ", Toast.LENGTH_SHORT).show();
                if (getConfirmDialog(NewMonitorUI.this).isShowing()) {
                    getConfirmDialog(NewMonitorUI.this).dismiss();
                }
            }

        });

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getConfirmDialog(NewMonitorUI.this).dismiss();
            }
        });

        int dividerId = confirmDialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = confirmDialog.findViewById(dividerId);
        int transparentColor = getResources().getColor(R.color.transparent);
        divider.setBackgroundColor(transparentColor);
        confirmDialog.show();
    }

    public final boolean hasLocationPermission() {
        // Only fine location is checked; coarse permission alone returns false.
        return ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    public final void showMessageDialog(final String title) {
        confirmDialog = new Dialog(context, R.style.custom_dialog);
        confirmDialog.setContentView(R.layout.custom_dialog_confirm);
        confirmDialog.setTitle("Message info");
        confirmDialog.setCancelable(true);
        confirmDialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        viewMessageButton = (Button) confirmDialog.findViewById(R.id.btn_confirm_dialog);
        cancelMessageButton = (Button) confirmDialog.findViewById(R.id.btn_cancel_dialog);
        TextView text_cfrm = (TextView) confirmDialog.findViewById(R.id.txt_title);
        text_cfrm.setText(title.trim());
        viewMessageButton.setText("View");

        viewMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open while FetchSentMsgTask runs. With no network, only a toast
                // is shown.
                if (CheckNetwork.isNetwork(getAppContext(NewMonitorUI.this))) {
                    new FetchSentMsgTask().execute();
                } else {
                    Toast.makeText(getAppContext(NewMonitorUI.this), "Check Internet Connection, Retry", Toast.LENGTH_SHORT).show();
                }
            }
        });
        cancelMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getConfirmDialog(NewMonitorUI.this).dismiss();
            }
        });

        int dividerId = confirmDialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = confirmDialog.findViewById(dividerId);
        int transparentColor = getResources().getColor(R.color.transparent);
        divider.setBackgroundColor(transparentColor);
        confirmDialog.show();
    }

    public final void disableButton(Button button) {
        Drawable wrappedDrawable = button.getBackground();
        // Each channel is scaled by 0x88/0xFF and then 0x80 is added, clamped to 255. A channel of
        // 0 becomes 128 and a channel of 255 becomes 255, so every colour is pushed into the
        // 128..255 range. Only the background is tinted: the enabled state and the click listener
        // stay as they were. clearColorFilter() undoes the tint.
        ColorFilter colorFilter = new LightingColorFilter(0xFF888888, 0xFF808080);
        wrappedDrawable.setColorFilter(colorFilter);
    }

    /**
     * This steps the text box to the entry after the one whose name matches its current text; the
     * first match wins if names repeat. When the new entry is the last one, Next is greyed. If the
     * current entry is already last, Next is only greyed. An empty list, or text that matches no
     * entry, changes nothing.
     */
    public final void showNextSet(List<ModelSets> setses, TextView modeTxtBox, Button nextBtn, Button prevBtn) {
        for (int a = 0; a < setses.size(); a++) {
            if (setses.get(a).getName().equals(modeTxtBox.getText().toString())) {
                if ((setses.size() - 1) > a) {
                    prevBtn.getBackground().clearColorFilter();
                    nextBtn.getBackground().clearColorFilter();
                    modeTxtBox.setText(setses.get(a + 1).getName());
                    if (setses.size() == a + 2) {
                        disableButton(nextBtn);
                    }
                } else {
                    disableButton(nextBtn);
                }
                break;
            }
        }
    }

    /**
     * This mirrors showNextSet. It steps to the entry before the first matching name and greys
     * Previous on reaching index 0. It does nothing on an empty list or when no name matches.
     */
    public final void showPreviousSet(List<ModelSets> setses, TextView modeTxtBox, Button prevBtn, Button nextBtn) {
        for (int a = 0; a < setses.size(); a++) {
            if (setses.get(a).getName().equals(modeTxtBox.getText().toString())) {
                if (a > 0) {
                    nextBtn.getBackground().clearColorFilter();
                    prevBtn.getBackground().clearColorFilter();
                    modeTxtBox.setText(setses.get(a - 1).getName());
                    if (a - 1 == 0) {
                        disableButton(prevBtn);
                    }
                } else {
                    disableButton(prevBtn);
                }
                break;
            }
        }
    }

    // Draws the O2 bar: a background bar, then the current level filled on top of it.
    public void drawBarOverlay(Canvas canvas) {
        // Nothing is drawn until the bar position is known. barLeft, barBottom and barTop must all
        // be positive.
        if (AppVars.isRecobro && barLeft > 0) {

            if (barBottom > 0 && barTop > 0) {
                RectF rect;
                // The background bar is 10*density wide and up to 50*density tall. If that height
                // would reach barTop + 1*density or above, the top is clamped to barTop +
                // 2*density. With density 2, barBottom 300 and barTop 250, 300 - 100 = 200 is at
                // or above 252, so the top becomes 254.
                rect = new RectF(
                        barLeft,
                        (barBottom - 50 * density) <= (barTop + 1 * density) ? barTop + 2 * density : barBottom - 50 * density,
                        barLeft + 10 * density,
                        barBottom
                );
                canvas.drawRect(rect, barBackgroundPaint);
                // The fill top is the bar bottom less O2_Bar scaled by density, clamped the same
                // way. With O2_Bar 20, density 2 and barBottom 300, the top is 260. If the level
                // would reach past barTop + 1*density, the fill stops at barTop + 2*density, so it
                // never covers the top edge.
                rect.top = barBottom - AppVars.O2_Bar * density <= (barTop + 1 * density) ? barTop + 2 * density : barBottom - AppVars.O2_Bar * density;
                o2BarPaint.setColor(paraColor[paraColorInd[0]]);
                o2BarPaint.setStyle(Paint.Style.FILL);
                canvas.drawRect(rect, o2BarPaint);
            }
        }
    }

    public void updateServiceStatus() {

        // The checks have a fixed precedence: user block, then KYC "B", then pack expire "N", then
        // IS_PACK_EXPIRED "Y". blockedDialog must already exist, and the session getters must not
        // return null.
        if (sessionManager.getIsUserBlock().equalsIgnoreCase("Y")) {
            if (!blockedDialog.isShowing()) {
                showBlockedDialog("Service Status");
                blockedTitle1.setText("Service blocked.");
                blockedTitle2.setText(AppVars.USER_BLOCK_REASON);
            }
        } else if (sessionManager.getIsKyc().equalsIgnoreCase("B")) {
            if (!blockedDialog.isShowing()) {
                showBlockedDialog("Service Status");
                blockedTitle1.setText("Service blocked.");
                blockedTitle2.setText(AppVars.KYC_BLOCK_REASON);
            }
        } else if (sessionManager.getPackExpire().equalsIgnoreCase("N")) {

            Log.e(logTag, "Server_Status BCR_DISCONNECT_SOCKET isSocketConnected " + AppVars.isSocketConnected);
            if (AppVars.isSocketConnected) {
                Intent intent = new Intent();
                intent.setAction("bcr_disconnect_socket");
                // CAN_RECONNECT is cleared before the disconnect broadcast goes out.
                AppVars.CAN_RECONNECT = false;
                sendBroadcast(intent);
            } else {
                Intent intent = new Intent();
                intent.setAction("bcr_connect_socket");
                sendBroadcast(intent);
                AppVars.CAN_RECONNECT = true;
            }

        } else if (AppVars.IS_PACK_EXPIRED.equalsIgnoreCase("Y")) {

            // While the socket is still connected, this call only disconnects it. The expired
            // dialog appears on a later call, once isSocketConnected is false.
            if (AppVars.isSocketConnected) {
                Intent intent = new Intent();
                intent.setAction("bcr_disconnect_socket");
                AppVars.CAN_RECONNECT = false;
                sendBroadcast(intent);
            } else {
                Log.e(logTag, "Server_Status else" + AppVars.isSocketConnected);
                showExpiredDialog("Pack Status");
                blockedTitle1.setText("Pack expired.");
                blockedTitle2.setText("Your Remote Monitoring pack has been expired.Pay now to resume your services.");
            }
        }

        // progressDialog is dismissed on every path, including when no branch matched. It must be
        // non-null.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void checkBatteryStatus() {
        batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Passing a null receiver only returns the current sticky battery intent; nothing is
        // registered here.
        Intent batteryStatus = context.registerReceiver(null, batteryFilter);

        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        int chargePlug = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        // EXTRA_TEMPERATURE is in tenths of a degree, and integer division truncates it: 372
        // becomes 37.
        int temperature = batteryStatus.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING;
        int chargingState;
        Intent playSoundIntent = new Intent();

        if (isCharging)
            chargingState = 1;
        else
            chargingState = 0;

        if (chargingState == 0) {
            // level is compared raw, without dividing by scale. It is -1 when the extra is absent,
            // which counts as low.
            if (level <= AppCons.BATTERY_LOW_ERROR) {
                batteryFilter = new IntentFilter();
                batteryFilter.addAction(AppCons.ACTION_BATTERY_LOW);
                // batteryReceiver is registered again on every call that reaches this branch or
                // the charging branch.
                registerReceiver(batteryReceiver, batteryFilter);
                playSoundIntent.setAction(AppCons.ACTION_BATTERY_LOW);
            }
        } else {
            batteryFilter = new IntentFilter();
            batteryFilter.addAction(AppCons.ACTION_BATTERY_CHARGING_STATUS);
            registerReceiver(batteryReceiver, batteryFilter);
            playSoundIntent.setAction(AppCons.ACTION_BATTERY_CHARGING_STATUS);
        }

        sendBroadcast(playSoundIntent);
    }

    /**
     * The body string can be read only once. On any parse or IO error the previous AppVars.status
     * is returned unchanged. A status other than 0 or 1 updates no message fields.
     */
    public final int parseStatusResponse(Response<ResponseBody> responseBody) {
        try {
            String stringResponse = responseBody.body().string();
            JSONObject object = new JSONObject(stringResponse);
            Log.e(logTag, "JsonString-->" + responseBody);
            AppVars.status = object.getInt("status");
            if (AppVars.status == 1) {
                AppVars.ADV_MSG_ID = object.getString("msg_id");
                AppVars.ADV_MSG_SENT_TIME = object.getString("sent_time");
                AppVars.ADV_MSG_SENDER_NAME = object.getString("sender_name");
                Log.e(logTag, "JsonString--> ADV_MSG_ID-->" + object.getString("msg_id") + " ADV_MSG_SENT_TIME-->" + object.getString("sent_time") + " sender_time" + object.getString("sender_name") + " status-->" + object.getInt("status"));
            } else if (AppVars.status == 0) {
                AppVars.SERVER_MSG = object.getString("msg");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        return AppVars.status;
    }

    public final void showSnackbar(final int mainTextStringId, final int actionStringId, View.OnClickListener listener) {
        Snackbar.make(findViewById(android.R.id.content), getString(mainTextStringId), Snackbar.LENGTH_LONG).setAction(getString(actionStringId), listener).show();
    }

    public void notifyBluetoothConnecting() {
        // The static flag is set before the broadcast so receivers already see it as true.
        isBluetoothConnecting = true;
        Intent bluetoothIntent = new Intent("custom-event-name");
        sendBroadcast(bluetoothIntent);
    }

    public final void showWaveDialog(int waveFromServer) {

        waveDialog = new Dialog(context, R.style.custom_dialog);
        waveDialog.setContentView(R.layout.custom_dialog_waves);
        waveDialog.setTitle("Wave Settings");
        waveDialog.setCancelable(true);
        applyWaveButton = (Button) waveDialog.findViewById(R.id.btn_wave_dialog_update);
        cancelButton = (Button) waveDialog.findViewById(R.id.btn_wave_dialog_cancel);
        waveListView = (ListView) waveDialog.findViewById(R.id.lv_waves);
        waveListView.setOnItemClickListener(waveClickListener);
        applyWaveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);


        int dividerId = waveDialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = waveDialog.findViewById(dividerId);
        int transparentColor = getResources().getColor(R.color.transparent);
        divider.setBackgroundColor(transparentColor);

        // waveList must hold at least one entry; get(0) throws on an empty list.
        Log.e(logTag, "waveSize-->" + waveList.size() + " " + waveList.get(0).getWaveName());
        waveAdapter = new ListAdapterWaves(context, waveList);
        waveListView.setAdapter(waveAdapter);
        waveDialog.show();
        // Only the first five entries of WaveInd are searched, so it must hold at least five. If
        // none matches waveFromServer, the selected index and value keep their earlier values.
        for (int a = 0; a < 5; a++) {
            if (waveFromServer == WaveInd[a]) {
                selectedWaveIndex2 = a;
                selectedWaveValue = WaveInd[a];
                break;
            }
        }

    }

    public final void showExpiredDialog(String title) {
        blockedDialog = new Dialog(context, R.style.custom_dialog);
        blockedDialog.setContentView(R.layout.custom_dialog_expired);
        blockedDialog.setTitle(title);
        blockedDialog.setCancelable(true);
        graceButton = (Button) blockedDialog.findViewById(R.id.btn_grace);
        payNowButton = (Button) blockedDialog.findViewById(R.id.btn_pay_now);
        blockedTitle1 = (TextView) blockedDialog.findViewById(R.id.title1);
        blockedTitle2 = (TextView) blockedDialog.findViewById(R.id.title2);
        graceButton.setOnClickListener(this);
        payNowButton.setOnClickListener(this);


        int dividerId = blockedDialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = blockedDialog.findViewById(dividerId);
        int transparentColor = getResources().getColor(R.color.transparent);
        divider.setBackgroundColor(transparentColor);
        blockedDialog.show();
    }

    public void sendDataLostBroadcast() {
        Intent intent = new Intent();
        // The broadcast goes out before the receiver is registered. A non-sticky broadcast is not
        // redelivered, so dataLostReceiver receives only later ones.
        intent.setAction("dataLostOpenDialog");
        sendBroadcast(intent);
        dataLostFilter = new IntentFilter();
        dataLostFilter.addAction("dataLostOpenDialog");
        registerReceiver(dataLostReceiver, dataLostFilter);
    }

    public static SocketSenderService asSocketService(SocketSenderService obj) {
        return obj;
    }

    public long AutoValNibpStartFix(long nFixValue) {
        long retVal = nFixValue;
        return retVal;
    }

    public class UpdateLctForServer extends AsyncTask {
        public String strResponse = "";

        /**
         * Only status 0 stores a server message. A non-JSON or empty response throws
         * JSONException.
         */
        public final int parseStatus(String response) throws JSONException {

            JSONObject jsonObject = new JSONObject(response);
            int status = jsonObject.getInt("status");

            if (status == 0) {
                AppVars.SERVER_MSG = jsonObject.getString("msg");
            }
            return status;
        }

        @Override
        public Object doInBackground(Object[] prams) {
            try {
                MultipartUtility multipartUtility = new MultipartUtility("https://telemonitor.example/single-room-chat/rest/location/update_location", "UTF-8");
                multipartUtility.addFormField("device", AppVars.DEVICE_SERIAL);
                multipartUtility.addFormField("country_name", AppCons.UCOUNTRY);
                multipartUtility.addFormField("latitude", AppCons.ULATITUDE);
                multipartUtility.addFormField("longitude", AppCons.ULONGITUDE);
                strResponse = multipartUtility.finish();
            } catch (IOException e) {
                Crashlytics.logException(e);
                e.printStackTrace();
                // A task cancelled here does not receive onPostExecute.
                cancel(true);
            } catch (NullPointerException exception) {
                Crashlytics.logException(exception);
                cancel(true);
            }
            try {
                Log.e(getLogTag(), "strResponse-->" + strResponse);

                Log.e(getLogTag(), "LocationUpdate--> GetLatInApi--> devSerialNum-->" + AppVars.DEVICE_SERIAL + " UCountry-->" + AppCons.UCOUNTRY + " ULat-->" + AppCons.ULATITUDE + " Ulong-->" + AppCons.ULONGITUDE);
                AppVars.SERVER_STATUS = parseStatus(strResponse);
            } catch (JSONException e) {
                Crashlytics.logException(e);
                Log.e(getLogTag(), "JSONException-->" + e.toString());
            }

            return strResponse;
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);
            new UpdateLctForServer().cancel(true);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Inner service bound to this activity instance. Its binder comes from getBinder on the outer
     * class.
     */
    public class MyServiceNew extends Service {
        @Nullable
        @Override
        public IBinder onBind(Intent intent) {
            return NewMonitorUI.getBinder(NewMonitorUI.this);
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            // The application context is stored before the receiver is registered.
            NewMonitorUI.setContext(NewMonitorUI.this, NewMonitorUI.this.getApplicationContext());
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(AppCons.LIVE_STREAMING_ON);
            // Registers the outer receiver for LIVE_STREAMING_ON. This runs on every start
            // command, not once.
            registerReceiver(receiver, intentFilter);
            return super.onStartCommand(intent, flags, startId);
        }
    }

    /**
     * Fetches push tokens for AppVars.USER_UID and fills notificationList. The result status goes
     * to AppVars.SERVER_STATUS.
     */
    public class FetchNotificationToken extends AsyncTask<String, Integer, String> {
        public String response = "";

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @TargetApi(Build.VERSION_CODES.KITKAT)
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public String doInBackground(String... strings) {
            // The inner catch handles network failures and the outer one a null id or session.
            // Both cancel the task, and after cancel(true) AsyncTask calls onCancelled instead of
            // onPostExecute. In either case response stays empty and is still parsed below.
            try {
                try {
                    MultipartUtility multipartUtility = new MultipartUtility("https://server.example/single-room-chat/rest/token/fetch_token", "UTF-8");
                    multipartUtility.addFormField("user_id", AppVars.USER_UID);
                    Log.e(getLogTag(), "UserId-->" + AppVars.USER_UID + "---length-->" + AppVars.USER_UID.length() + " Token" + NewMonitorUI.getSession(NewMonitorUI.this).getTokenId());

                    response = multipartUtility.finish();
                } catch (IOException e) {
                    Crashlytics.logException(e);
                    e.printStackTrace();
                    cancel(true);
                }
            } catch (NullPointerException e) {
                Crashlytics.logException(e);
                cancel(true);
            }
            Log.e("strResponse-fetchToken", response);
            // An empty or malformed body makes the parser return -1. Callers treat anything other
            // than 0 or 1 as a technical failure.
            AppVars.SERVER_STATUS = parseTokenResponse(response);
            return response;
        }

        @TargetApi(Build.VERSION_CODES.KITKAT)
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        public final int parseTokenResponse(String strResponse) {

            // Stays -1 when the body is not JSON or has no status.
            int status = -1;
            try {
                JSONObject jsonObject = new JSONObject(strResponse);
                status = jsonObject.getInt("status");

                if (status == 1) {
                    JSONArray jsonArray = jsonObject.getJSONArray("tokens");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject sub = jsonArray.getJSONObject(i);

                        // tokenId is overwritten on each entry, so after the loop it holds the
                        // last token in the array.
                        tokenId = sub.getString("token");
                        AppVars.userId = sub.getString("user_id");
                        AppVars.mobNumber = sub.getString("mob");

                        ModelNotification notification = new ModelNotification();
                        notification.setTokenId(tokenId);
                        notification.setUserId(AppVars.userId);
                        notification.setMobNum(AppVars.mobNumber);

                        // Entries are appended and the list is not cleared here, so each
                        // successful fetch adds its tokens again.
                        notificationList.add(notification);
                        Log.e(getLogTag(), "lenghList-newMoniter" + notificationList.size());
                    }

                } else if (status == 0) {
                    // On status 0 the server text is kept for display; tokens are left untouched.
                    AppVars.SERVER_MSG = jsonObject.getString("msg");
                }
            } catch (JSONException e) {
                Crashlytics.logException(e);
                Log.e(getLogTag(), "Exception " + e.toString());
                e.printStackTrace();
            }
            return status;
        }
    }

    /**
     * Checks device registration by serial and loads the remaining time. onPostExecute then
     * decides whether to show recharge or session-expiry prompts.
     */
    public class FetchDeviceInfo extends AsyncTask<String, Integer, String> {
        public String response = "";

        @Override
        public void onPreExecute() {
            // The session is created on the UI thread before the request, because onPostExecute
            // reads it through getSession.
            NewMonitorUI.setSession(NewMonitorUI.this, new SessionManagment(NewMonitorUI.getActivityContext(NewMonitorUI.this)));
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... strings) {
            try {
                try {
                    MultipartUtility multipartUtility = new MultipartUtility("https://server.example/single-room-chat/rest/extra/check_device_register?check_device_register", "UTF-8");
                    multipartUtility.addFormField("device_serial", AppVars.DEVICE_SERIAL);
                    multipartUtility.addFormField("extra", "extra");
                    response = multipartUtility.finish();
                } catch (IOException e) {
                    Crashlytics.logException(e);
                    e.printStackTrace();
                    cancel(true);
                }
            } catch (NullPointerException e) {
                Crashlytics.logException(e);
                cancel(true);
            }
            try {
                Log.e(getLogTag(), "strResponse-->" + response);
                AppVars.SERVER_STATUS = parseDeviceInfo(response);

            } catch (JSONException e) {
                Crashlytics.logException(e);
                Log.e(getLogTag(), "JSONException-->" + e.toString());
            }
            return response;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);

            if (AppVars.SERVER_STATUS == 1) {
                // Stores the server countdown in the session first, then reads the offline copies
                // back from it. Swapping these steps would load the previous values.
                NewMonitorUI.getSession(NewMonitorUI.this).setServerTime(AppVars.MinutsLeft, AppVars.HourLeft, AppVars.DaysLeft);

                AppVars.offDaysLeft = NewMonitorUI.getSession(NewMonitorUI.this).getDaysServer();
                AppVars.offMunutesLeft = NewMonitorUI.getSession(NewMonitorUI.this).getMinuteServer();
                AppVars.offHourLeft = NewMonitorUI.getSession(NewMonitorUI.this).getHourServer();

                Log.e(getLogTag(), "MinutFromServer-->" + AppVars.MinutsLeft + " HourLeft-->" + " " + AppVars.HourLeft + " DaysLeft-->" + AppVars.DaysLeft);

                // For integer days this branch is hit only at exactly 2 days left. It fires when
                // the minute count is a multiple of 300, e.g. 600.
                if (AppVars.DaysLeft <= 2 && AppVars.DaysLeft > 1) {
                    Log.e(getLogTag(), "ReachHere--> day5to2");
                    if (((AppVars.MinutsLeft % 300) == 0)) {
                        if (!NewMonitorUI.getRechargeDialog(NewMonitorUI.this).isShowing()) {
                            callRechargeDialog();
                        }
                    }
                }
                // This branch fires when the minute count is a multiple of 100, including 0. Zero
                // or negative days also meet this test, so it and the day-0 branch below can both
                // run in one pass. Each call is preceded by an isShowing check.
                if (AppVars.DaysLeft <= 1) {
                    Log.e(getLogTag(), "ReachHere--> day1");
                    if ((AppVars.MinutsLeft % 100) == 0) {
                        Log.e(getLogTag(), "PerSecond--> Min" + AppVars.MinutsLeft);
                        if (!NewMonitorUI.getRechargeDialog(NewMonitorUI.this).isShowing()) {
                            callRechargeDialog();
                        }
                    }
                }

                if (AppVars.DaysLeft <= 0) {
                    Log.e(getLogTag(), "ReachHere--> day0");
                    if ((AppVars.MinutsLeft % 100) == 0) {
                        Log.e(getLogTag(), "OpenCallRechargeDialog");
                        if (!NewMonitorUI.getRechargeDialog(NewMonitorUI.this).isShowing()) {
                            callRechargeDialog();
                        }
                    }

                    // Under one hour and under five minutes, the hours-left flag is raised and the
                    // recharge dialog is requested regardless of the minute multiple.
                    if ((AppVars.HourLeft < 1 && AppVars.MinutsLeft < 5)) {
                        Log.e(getLogTag(), "ReachHere--> hour1");
                        AppVars.isHoursLeft = true;
                        if (!NewMonitorUI.getRechargeDialog(NewMonitorUI.this).isShowing()) {
                            callRechargeDialog();
                        }
                    }
                }

                // With no days or hours left, the session is expired only when both flags are "Y"
                // (case-insensitive) and the current time is after the 10:00 parse. If timeFormat
                // cannot parse "10:00", expiry is skipped.
                if (AppVars.DaysLeft <= 0 && AppVars.HourLeft <= 0) {
                    Log.e(getLogTag(), "ReachHere--> day0session-->");
                    AppVars.isHoursLeft = true;

                    if (AppVars.IS_PACK_EXPIRED.equalsIgnoreCase("Y") && AppVars.IS_HOME_CARE.equalsIgnoreCase("Y")) {
                        try {
                            if (currentDate.after(timeFormat.parse("10:00"))) {
                                callSessionExpire();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }
                }
            } else if (AppVars.SERVER_STATUS == 0) {
                // Status 0 shows the server message. Any other value, such as -1 from a failed
                // parse, shows the generic error.
                Toast.makeText(NewMonitorUI.getActivityContext(NewMonitorUI.this), AppVars.SERVER_MSG, Toast.LENGTH_SHORT).show();
            } else
                Toast.makeText(NewMonitorUI.getActivityContext(NewMonitorUI.this), "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
        }

        /**
         * A missing or non-integer status throws JSONException to the caller.
         */
        public final int parseDeviceInfo(String s) throws JSONException {

            JSONObject jsonObject = new JSONObject(s);

            int status = jsonObject.getInt("status");

            if (status == 1) {
                // The countdown fields arrive as strings and are converted with Integer.parseInt.
                AppVars.DaysLeft = Integer.parseInt(jsonObject.getString("days_left"));
                AppVars.MinutsLeft = Integer.parseInt(jsonObject.getString("minute_left"));
                AppVars.HourLeft = Integer.parseInt(jsonObject.getString("hour_left"));
                AppVars.SecondLeft = Integer.parseInt(jsonObject.getString("second_left"));
                String appValidity = jsonObject.getString("app_validity");
                AppVars.AppValidity = appValidity;
                // The serial the server returns is stored separately from the DEVICE_SERIAL that
                // was sent.
                String DeviceSerial = jsonObject.getString("device_serial");
                AppVars.DeviceSerial = DeviceSerial;
            } else if (status == 0) {
                AppVars.SERVER_MSG = jsonObject.getString("msg");
            }

            return status;
        }
    }

    public class SendNotification extends AsyncTask<String, Integer, String> {
        public String response = "";

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... strings) {
            try {
                try {
                    MultipartUtility multipartUtility = new MultipartUtility("https://fcm.googleapis.com/fcm/send", "UTF-8");
                    Log.e(getLogTag(), "tokenid-->" + tokenId);
                    multipartUtility.addFormField("Content-Type", "application/json; charset=utf-8");
                    multipartUtility.addFormField("authorization", AppCons.FCM_AUTH_KEY);
                    response = multipartUtility.finish();
                } catch (IOException e) {
                    Crashlytics.logException(e);
                    e.printStackTrace();
                    cancel(true);
                }
            } catch (NullPointerException e) {
                Crashlytics.logException(e);
                cancel(true);
            }
            try {
                Log.e(getLogTag(), "strResponseNotification-->" + response);
                AppVars.SERVER_STATUS = parseNotificationResult(response);

            } catch (JSONException e) {
                Crashlytics.logException(e);
                Log.e(getLogTag(), "JSONExceptionNotificationId-->" + e.toString());
            }
            return response;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.e("TAG", s);
        }

        public final int parseNotificationResult(String s) throws JSONException {
            JSONObject root = null;
            try {
                root = new JSONObject();
                root.put("to", MAINKEY);
                JSONObject notification = new JSONObject();
                notification.put("title", "Telemonitor");
                notification.put("body", "Telemonitor Device");
                notification.put("click_action", "NewMonitorUI");
                root.put("notification", notification);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AppVars.SERVER_MSG = root.getString("success");
            int status = -1;
            return status;
        }
    }

    /**
     * Reports every message in AppVars.msgList as seen, with no selection filter.
     */
    public class MarkMessagesSeenTask extends AsyncTask<String, Integer, String> {
        public String response = "";

        public MarkMessagesSeenTask() {}

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... params) {
            try {
                try {
                    MultipartUtility multipartUtility = new MultipartUtility("https://server.example/single-room-chat/rest/message/msg_seen", "UTF-8");
                    String msgId = "";
                    // Builds a comma-joined id list with a trailing comma, e.g. ids 12 and 15 give
                    // "12,15,". An empty msgList sends an empty string.
                    for (int pos = 0; pos < AppVars.msgList.size(); pos++) {
                        msgId += AppVars.msgList.get(pos).getMsgId() + ",";
                    }
                    multipartUtility.addFormField("msg_id", msgId);
                    multipartUtility.addFormField("extra", "extra");
                    response = multipartUtility.finish();
                } catch (IOException e) {
                    Crashlytics.logException(e);
                    e.printStackTrace();
                    cancel(true);
                }
            } catch (NullPointerException e) {
                Crashlytics.logException(e);
                cancel(true);
            }
            try {
                Log.e(getLogTag()+"strResponse seen-- ", response);
                AppVars.SERVER_STATUS = parseSeenResponse(response);

            } catch (JSONException e) {

                Crashlytics.logException(e);
                Log.e(getLogTag(), "JSONException " + e.toString());
            }
            return response;
        }

        /**
         * Status 1 and 0 both store the server message. Other values leave SERVER_MSG unchanged.
         */
        public final int parseSeenResponse(String string) throws JSONException {

            JSONObject jsonObject = new JSONObject(string);

            int status = jsonObject.getInt("status");

            if (status == 1) {
                AppVars.SERVER_MSG = jsonObject.getString("msg");

            } else if (status == 0) {
                AppVars.SERVER_MSG = jsonObject.getString("msg");
            }

            return status;
        }

        @Override
        public void onPostExecute(String s) {

        }
    }

    public class MarkMessageDeliveredTask extends AsyncTask<String, Integer, String> {
        public String response = "";

        public MarkMessageDeliveredTask() {}

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... params) {
            try {
                try {
                    MultipartUtility multipartUtility = new MultipartUtility("https://server.example/single-room-chat/rest/message/msg_delivery", "UTF-8");
                    // The caller must pass the message id as the first execute argument.
                    multipartUtility.addFormField("msg_id", params[0]);
                    multipartUtility.addFormField("extra", "extra");
                    response = multipartUtility.finish();
                } catch (IOException e) {
                    Crashlytics.logException(e);
                    e.printStackTrace();
                    cancel(true);
                }
            } catch (NullPointerException e) {
                Crashlytics.logException(e);
                cancel(true);
            }
            try {
                Log.e(getLogTag()+"strResponse delivery-- ", response);
                AppVars.SERVER_STATUS = parseDeliveryResponse(response);

            } catch (JSONException e) {

                Crashlytics.logException(e);
                Log.e(getLogTag(), "JSONException " + e.toString());
            }
            return response;
        }

        public final int parseDeliveryResponse(String string) throws JSONException {

            JSONObject jsonObject = new JSONObject(string);

            int status = jsonObject.getInt("status");

            if (status == 1) {
                AppVars.SERVER_MSG = jsonObject.getString("msg");

            } else if (status == 0) {
                AppVars.SERVER_MSG = jsonObject.getString("msg");
            }

            return status;
        }

        @Override
        public void onPostExecute(String s) {

        }
    }

    /**
     * Posts the ids of selected messages to ack_msg, then prunes the local list when the server
     * replies with status 1.
     */
    public class AcknowledgeMessagesTask extends AsyncTask<String, Integer, String> {
        public String response = "";

        public AcknowledgeMessagesTask() {}

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... params) {
            try {
                try {
                    MultipartUtility multipartUtility = new MultipartUtility("https://server.example/single-room-chat/rest/message/ack_msg", "UTF-8");
                    String msgId = "";
                    // Only messages with a selection above 0 are sent. With none selected, msg_id
                    // is posted as an empty string.
                    for (int pos = 0; pos < AppVars.msgList.size(); pos++) {
                        Log.e(getLogTag() + " selection1 ", AppVars.msgList.get(pos).getSelection() + "");
                        if (AppVars.msgList.get(pos).getSelection() > 0)
                            msgId += AppVars.msgList.get(pos).getMsgId() + ",";
                    }
                    Log.e(getLogTag() + " msgId-- " , msgId + " --");
                    multipartUtility.addFormField("msg_id", msgId);
                    multipartUtility.addFormField("extra", "extra");
                    response = multipartUtility.finish();
                } catch (IOException e) {
                    Crashlytics.logException(e);
                    e.printStackTrace();
                    cancel(true);
                }
            } catch (NullPointerException e) {
                Crashlytics.logException(e);
                cancel(true);
            }
            try {
                Log.e(getLogTag()+"strResponse ", response);
                AppVars.SERVER_STATUS = parseAckResponse(response);

            } catch (JSONException e) {
                AppVars.SERVER_STATUS = -1;
                Crashlytics.logException(e);
                Log.e(getLogTag(), "JSONException " + e.toString());
            }
            return response;
        }

        public final int parseAckResponse(String string) throws JSONException {

            JSONObject jsonObject = new JSONObject(string);

            int status = jsonObject.getInt("status");

            if (status == 1) {
                AppVars.SERVER_MSG = jsonObject.getString("msg");

            } else if (status == 0) {
                AppVars.SERVER_MSG = jsonObject.getString("msg");
            }

            return status;
        }

        @Override
        public void onPostExecute(String s) {

            // This reads the shared AppVars.SERVER_STATUS written in doInBackground. Every task in
            // this class writes that same field.
            if (AppVars.SERVER_STATUS == 1) {
                Toast.makeText(NewMonitorUI.getActivityContext(NewMonitorUI.this), AppVars.SERVER_MSG, Toast.LENGTH_SHORT).show();
                ArrayList<ModelMsg> removeItem = new ArrayList<>();
                if(AppCons.CHECK_ACKNOWLEDGE) {
                    // When CHECK_ACKNOWLEDGE is set, every message with a selection of 0 or more
                    // is dropped, not just the acknowledged ones. The loop runs from the end so
                    // each removal never shifts an index that has not been visited yet.
                    for (int pos = AppVars.msgList.size() - 1; pos >= 0; pos--) {
                        if (AppVars.msgList.get(pos).getSelection() >= 0)
                            AppVars.msgList.remove(AppVars.msgList.get(pos));
                    }
                }

                // Drops the messages that were sent for acknowledgement (selection above 0),
                // matching the filter used when building msg_id in doInBackground. It walks
                // backwards for the same reason as above.
                for (int pos = AppVars.msgList.size() - 1; pos >= 0; pos--) {
                    if (AppVars.msgList.get(pos).getSelection() > 0)
                        AppVars.msgList.remove(AppVars.msgList.get(pos));
                }

                // Whatever is left is reset to unselected, so the next acknowledgement starts with
                // an empty selection.
                for(int pos = 0; pos< AppVars.msgList.size(); pos++)
                    AppVars.msgList.get(pos).setSelection(0);

                // A new adapter is built over the trimmed list and set on the list view, so the
                // screen shows the removals.
                NewMonitorUI.setMsgAdapter(NewMonitorUI.this, new ListAdapterNewMsg(NewMonitorUI.getActivityContext(NewMonitorUI.this), AppVars.msgList));
                NewMonitorUI.getMsgListView(NewMonitorUI.this).setAdapter(NewMonitorUI.getMsgAdapter(NewMonitorUI.this));

                // Once no messages remain, the new-advice flag is cleared and the message dialog
                // is closed if it is open.
                if(AppVars.msgList.size() <= 0) {
                    AppVars.NEW_ADV_MSG = false;
                    if(NewMonitorUI.getMsgDialog(NewMonitorUI.this).isShowing()) {
                        NewMonitorUI.getMsgDialog(NewMonitorUI.this).dismiss();
                    }
                }
            } else if (AppVars.SERVER_STATUS == 0) {
                Toast.makeText(NewMonitorUI.getActivityContext(NewMonitorUI.this), AppVars.SERVER_MSG, Toast.LENGTH_SHORT).show();
            } else
                Toast.makeText(NewMonitorUI.getActivityContext(NewMonitorUI.this), "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onCancelled(String result) {
            Toast.makeText(NewMonitorUI.getActivityContext(NewMonitorUI.this), "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
        }
    }

    public ArrayList<ModelSets> paraTypeSets;
    public float dX;
    public float dY;
    public Paint mPaint;
    public ArrayList<ModelSets> ibpSets;
    public final int[] scaleSteps = {0, 4, 6, 10, 14, 18, 25, 30, 32, 34, 36};
    public String observerName;

    /**
     * Posts the user id and focus parameter to fetch_msg and fills advMessages from the reply.
     * Progress is reported to the UI only through AppVars.SERVER_STATUS and AppVars.SERVER_MSG.
     */
    public class AdviceSendTask extends AsyncTask<String, Integer, String> {
        public String response = "";

        @Override
        public String doInBackground(String... params) {

            try {
                try {
                    MultipartUtility part;
                    part = new MultipartUtility("https://messaging.example/single-room-chat/rest/message/fetch_msg", "UTF-8");
                    // Adding some text
                    part.addFormField("send_id", AppVars.USER_UID);
                    part.addFormField("focus_para", AppVars.FOCUS_PARA);
                    part.addFormField("extra", "extra");
                    response = part.finish();
                } catch (IOException e) {
                    Crashlytics.logException(e);

                    e.printStackTrace();
                    // cancel(true) means onPostExecute will not run. The parse below still runs on
                    // the empty response, and its JSONException is caught.
                    cancel(true);
                }
            } catch (NullPointerException npe) {
                Crashlytics.logException(npe);
                cancel(true);
            }
            try {
                Log.e(infoSets() + "strResponse  ", response);
                // If parsing throws, SERVER_STATUS is set to -1, and onPostExecute branches on
                // that value.
                AppVars.SERVER_STATUS = parseAdvices(response);
            } catch (JSONException e) {
                AppVars.SERVER_STATUS = -1;
                Crashlytics.logException(e);
                Log.e(infoSets(), "JSONException " + e.toString());
            }
            return response;
        }

        /**
         * The reply must be a JSON array. Only element 0 decides the status, but when status is 1
         * every element, including element 0, becomes an advice.
         */
        public final int parseAdvices(String xml) throws JSONException {

            int status;
            JSONArray jarray = new JSONArray(xml);
            JSONObject jobject;
            jobject = jarray.getJSONObject(0);
            status = jobject.getInt("status");
            // The list is cleared before the status is checked, so a status-0 reply leaves no
            // advices. A missing key inside the loop throws and leaves a partial list.
            advMessages.clear();
            if (status == 1) {
                for (int i = 0; i < jarray.length(); i++) {
                    jobject = jarray.getJSONObject(i);

                    ModelAdv modelAdv = new ModelAdv();
                    modelAdv.setMsg(jobject.getString("adv_msg"));
                    modelAdv.setMsgId(jobject.getString("msg_id"));
                    // Each element overwrites SERVER_MSG, so the last element's "msg" wins.
                    AppVars.SERVER_MSG = jobject.getString("msg");
                    advMessages.add(modelAdv);
                }
            } else if (status == 0) {
                AppVars.SERVER_MSG = jobject.getString("msg");
            }
            return status;

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public void onPostExecute(String msg) {
            if (AppVars.SERVER_STATUS == 1) {
                // Results are shown only while the advice dialog is still open. Otherwise the
                // parsed list is kept but not displayed.
                if (getProgressDialog(NewMonitorUI.this).isShowing()) {
                    getStatusTextView(NewMonitorUI.this).setText(AppVars.SERVER_MSG);
                    ListAdapterAdv adapterAdv = new ListAdapterAdv(NewMonitorUI.this, advMessages);
                    getAdsListView(NewMonitorUI.this).setAdapter(adapterAdv);

                }
            } else if (AppVars.SERVER_STATUS == 0) {
                if (getProgressDialog(NewMonitorUI.this).isShowing()) {
                    getStatusTextView(NewMonitorUI.this).setText(AppVars.SERVER_MSG);
                }
            } else {
                Toast.makeText(getContext(NewMonitorUI.this), "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();

            }
        }

        @Override
        public void onCancelled(String result) {
            Toast.makeText(getContext(NewMonitorUI.this), "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends AppVars.ADV_MESSAGE together with a snapshot of the current vitals and patient fields
     * to send_msg, then broadcasts the sent advice on success.
     */
    public class SendMsgTask extends AsyncTask<String, Integer, String> {
        public String response = "";

        @Override
        public String doInBackground(String... params) {
            try {
                try {
                    Log.e(infoSets(), "API CALL--> doInBackk start");

                    MultipartUtility part = new MultipartUtility("https://messaging.example/single-room-chat/rest/message/send_msg", "UTF-8");
                    // Adding some text
                    part.addFormField("send_id", AppVars.USER_UID);
                    part.addFormField("rec_id", AppVars.CMS_ID);
                    part.addFormField("focus_para", AppVars.FOCUS_PARA);
                    part.addFormField("msg", AppVars.ADV_MESSAGE);
                    // paraCentre is read at fixed indices up to 29, so it must hold at least 30
                    // entries. A null array throws a NullPointerException, which is caught below,
                    // but a shorter array throws an index exception that neither catch handles.
                    // Concatenating with "" turns a null entry into the text "null".
                    part.addFormField("hr", paraCentre[5] + "");
                    part.addFormField("spo2", paraCentre[3] + "");
                    // Paired readings are joined as "a , b". For example, entries "120" at 13 and
                    // "80" at 11 give "120 , 80".
                    part.addFormField("ibp1", paraCentre[13] + " , " + paraCentre[11]);
                    part.addFormField("ibp2", paraCentre[17] + " , " + paraCentre[15]);
                    part.addFormField("nibp", paraCentre[8] + " , " + paraCentre[7]);
                    part.addFormField("co2", paraCentre[22] + " , " + paraCentre[20] + " , " + paraCentre[24]);
                    part.addFormField("temp", paraCentre[27] + " , " + paraCentre[29]);
                    // The patient fields are byte arrays decoded with the platform charset. trim()
                    // removes surrounding padding and control characters.
                    part.addFormField("name", "" + new String(PResolver.patientNameBytes).trim());
                    part.addFormField("bed", "" + new String(PResolver.patientDoctorBytes).trim());
                    part.addFormField("pt_id", "" + new String(PResolver.patientIdBytes).trim());
                    part.addFormField("monitor", "" + monitorNum);
                    part.addFormField("extra", "extra");
                    response = part.finish();
                    Log.e(infoSets(), "API CALL--> strResponse--> strResponse-->" + response);
                } catch (IOException e) {

                    Crashlytics.logException(e);

                    e.printStackTrace();
                    Log.e(infoSets(), "API CALL--> Exception Error->" + e.toString());
                    cancel(true);
                }
            } catch (NullPointerException npe) {
                Crashlytics.logException(npe);
                npe.printStackTrace();
                Log.e(infoSets(), "API CALL--> Exception Error->" + npe.toString());
                cancel(true);
            }
            try {
                Log.e(infoSets() + "strResponse ", response);
                // A wider Exception is caught here than in the other tasks, although
                // parseSendResponse already handles its own JSONException.
                AppVars.SERVER_STATUS = parseSendResponse(response);
            } catch (Exception e) {
                Crashlytics.logException(e);
                Log.e(infoSets(), "API CALL--> Exception Error->" + e.toString());
            }
            return response;
        }

        /**
         * Unlike the fetch replies, this reply is a single JSON object, not an array. Any parse
         * failure returns -1, which onPostExecute reports as a technical issue.
         */
        public final int parseSendResponse(String strResponse) {
            int status = -1;
            JSONObject jsonResponse;
            try {
                /**************** Creates a new JSONObject with name/value mappings from the JSON string. ********************/
                jsonResponse = new JSONObject(strResponse);
                status = jsonResponse.getInt("status");
                if (status == 1) {

                    /**************** Returns the value mapped by name if it exists and is a string. ********************/
                    AppVars.ADV_MSG_ID = jsonResponse.getString("msg_id");


                    AppVars.ADV_MSG_SENT_TIME = jsonResponse.getString("sent_time");

                    AppVars.ADV_MSG_SENDER_NAME = jsonResponse.getString("sender_name");

                } else if (status == 0) {
                    AppVars.SERVER_MSG = jsonResponse.getString("msg");
                }
            } catch (JSONException e) {
                e.printStackTrace();

            }
            return status;
        }

        @Override
        public void onPreExecute() {
            getProgressDialog(NewMonitorUI.this).setTitle("Sending Please wait");
            super.onPreExecute();
        }

        @Override
        @SuppressLint("LongLogTag")
        public void onPostExecute(String msg) {
            Log.e(infoSets(), "API CALL--> onPostExecute");


            // The button is re-enabled and the dialog dismissed before branching, so this happens
            // for every outcome, including failure.
            getSubmitButton(NewMonitorUI.this).setEnabled(true);
            getProgressDialog(NewMonitorUI.this).dismiss();
            if (AppVars.SERVER_STATUS == 1) {
                Log.e(infoSets(), "API CALL--> inApi serverStatus 1");

                // Advice sent: broadcast it to the receivers
                Intent intent = new Intent();
                intent.setAction("bcr_advice");
                // Restricting the broadcast to this package keeps the advice and its patient
                // context inside the app's own receivers.
                intent.setPackage(getPackageName());
                intent.putExtra("advice_msg", AppVars.ADV_MESSAGE);
                intent.putExtra("adv_msg_sent_time", AppVars.ADV_MSG_SENT_TIME);
                intent.putExtra("adv_msg_sender_name", AppVars.ADV_MSG_SENDER_NAME);
                intent.putExtra("adv_msg_id", AppVars.ADV_MSG_ID);
                // monitorNum is a byte, so receivers must read it with getByteExtra.
                intent.putExtra("monitor_num", monitorNum);
                intent.putExtra("focus_para", AppVars.FOCUS_PARA);
                sendBroadcast(intent);

                Log.e(infoSets() + " AppVars.SERVER_STATUS ", AppVars.SERVER_STATUS + "");
                Log.e(infoSets() + " AppVars.ADV_MESSAGE ", AppVars.ADV_MESSAGE + "");
                Log.e(infoSets() + " AppVars.ADV_MSG_SENT_TIME ", AppVars.ADV_MSG_SENT_TIME + "");
                Log.e(infoSets() + " AppVars.ADV_MSG_SENDER_NAME ", AppVars.ADV_MSG_SENDER_NAME + "");
                Log.e(infoSets() + " AppVars.FOCUS_PARA ", AppVars.FOCUS_PARA + "");
            } else if (AppVars.SERVER_STATUS == 0) {
                Log.e(infoSets(), "API CALL--> inApi serverStatus 0");

                Toast.makeText(getContext(NewMonitorUI.this), AppVars.SERVER_MSG, Toast.LENGTH_SHORT).show();

            } else {
                Log.e(infoSets(), "API CALL--> inApi technicalError");
                Toast.makeText(getContext(NewMonitorUI.this), "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancelled(String result) {
            getSubmitButton(NewMonitorUI.this).setEnabled(true);
            if (getProgressDialog(NewMonitorUI.this).isShowing()) {
                getProgressDialog(NewMonitorUI.this).dismiss();
            }
            Toast.makeText(getContext(NewMonitorUI.this), "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the messages this user has sent and replaces the shared message list returned by
     * getMessageList.
     */
    public class FetchSentMsgTask extends AsyncTask<String, Integer, String> {
        public String response = "";

        @Override
        public String doInBackground(String... params) {

            try {
                try {
                    MultipartUtility part;
                    part = new MultipartUtility("https://messaging.example/single-room-chat/rest/message/fetch_sent_msg", "UTF-8");
                    // Adding some text
                    part.addFormField("user_id", AppVars.USER_UID);
                    response = part.finish();
                } catch (IOException e) {
                    Crashlytics.logException(e);

                    e.printStackTrace();
                    cancel(true);
                }
            } catch (NullPointerException npe) {
                Crashlytics.logException(npe);
                cancel(true);
            }
            try {
                Log.e(infoSets() + "strResponse  ", response);
                AppVars.SERVER_STATUS = parseMessages(response);
                Log.e(infoSets(), "MassageApi--> SERVER_STATUS-1-->" + AppVars.SERVER_STATUS);

            } catch (JSONException e) {
                AppVars.SERVER_STATUS = -1;
                Crashlytics.logException(e);
                Log.e(infoSets(), "JSONExceptionInApi " + e.toString());
            }
            return response;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public void onPostExecute(String msg) {
            if (AppVars.SERVER_STATUS == 1) {
                if (getMessagesDialog(NewMonitorUI.this).isShowing()) {
                    getMessagesDialog(NewMonitorUI.this).dismiss();
                }
                // The list is refreshed only on status 1, and the dialog is dismissed first if it
                // is open.
                refreshMessageList(NewMonitorUI.this);
            } else if (AppVars.SERVER_STATUS == 0) {
                Log.e(infoSets(), "MassageApi--> SERVER_STATUS-1-->" + AppVars.SERVER_STATUS);
                Toast.makeText(getContext(NewMonitorUI.this), AppVars.SERVER_MSG, Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(getContext(NewMonitorUI.this), "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
            }


        }

        @Override
        public void onCancelled(String result) {
            Toast.makeText(getContext(NewMonitorUI.this), "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
        }

        /**
         * As in parseAdvices, element 0 carries the status and every element, including element 0,
         * becomes a message when the status is 1.
         */
        public final int parseMessages(String strResponse) throws JSONException {

            int status;
            JSONArray jsonArray = new JSONArray(strResponse);
            JSONObject jsonObject;
            jsonObject = jsonArray.getJSONObject(0);
            status = jsonObject.getInt("status");
            // The shared list is cleared before the status check, so a status-0 reply or a parse
            // error partway through leaves it empty or partial.
            getMessageList(NewMonitorUI.this).clear();

            if (status == 1) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    ModelMsg modelMsg = new ModelMsg();
                    modelMsg.setMsgContent(jsonObject.getString("adv_msg"));
                    modelMsg.setMsgId(jsonObject.getString("msg_id"));
                    modelMsg.setMsgReceiver(jsonObject.getString("rec_name"));
                    // ack_val, delivered and seen must be numeric, otherwise getInt throws and
                    // stops the loop.
                    modelMsg.setAck(jsonObject.getInt("ack_val"));
                    modelMsg.setMonitor(jsonObject.getString("monitor"));
                    modelMsg.setPara(jsonObject.getString("focus_para"));
                    modelMsg.setDelivered(jsonObject.getInt("delivered"));
                    modelMsg.setSeen(jsonObject.getInt("seen"));
                    // ack_time is optional, and an empty string stands for a message that has not
                    // been acknowledged.
                    if (jsonObject.has("ack_time")) {
                        modelMsg.setTime(jsonObject.getString("ack_time"));
                    } else {
                        modelMsg.setTime("");
                    }
                    getMessageList(NewMonitorUI.this).add(modelMsg);

                }
            } else if (status == 0) {
                Log.e(infoSets(), "MassageApi--> status-0-->" + jsonObject.getString("msg"));
                AppVars.SERVER_MSG = jsonObject.getString("msg");
            }
            return status;
        }
    }

    public final int[] lineStartShift = {0, 4, 6, 10, 14, 18, 25, 30, 32, 34, 36};

    /**
     * Handles double taps on the heart icon and the parameter areas, and horizontal flings that
     * open the trend screen.
     *
     * Turns a confirmed single tap into the action for the status icon, wave row or parameter box
     * under it.
     */
    public class GestureListener
            extends GestureDetector.SimpleOnGestureListener {
        /**
         * Holds -1 until the first double tap. After a scan it holds the hit index, or TOTAL_PARA
         * when no area matched.
         */
        public int clickOn = -1;

        @Override
        public boolean onDoubleTap(MotionEvent ev) {

            // The tap position is stored before any hit test. The tests below read it back through
            // getClickX and getClickY rather than from ev.
            setLatitude(NewMonitorUI.this, ev.getX());
            setLongitude(NewMonitorUI.this, ev.getY());
            RectF hrRect, rectNBP, rectNBP2, rectPleth, rectTemp, rectCO2;
            hrRect = new RectF();
            rectNBP = new RectF();
            rectNBP2 = new RectF();
            rectPleth = new RectF();
            rectTemp = new RectF();
            rectCO2 = new RectF();
            float rectRight;
            int rectWidth;

            if (AppVars.STREAM_FLAG == 1) {
                rectRight = getScreenWidth(NewMonitorUI.this) * waveSteps[0];
                rectWidth = (int) (getLineOffsets(NewMonitorUI.this)[1] * getDensityScale(NewMonitorUI.this));
                hrRect = new RectF(rectRight - rectWidth, 0.0F, rectRight, (int) (getDensityScale(NewMonitorUI.this) * 50.0F));
                rectWidth = (int) (getLineOffsets(NewMonitorUI.this)[2] * getDensityScale(NewMonitorUI.this));
                rectNBP = new RectF(rectRight - rectWidth, 0.0F, rectRight, (int) (getDensityScale(NewMonitorUI.this) * 50.0F));
                rectWidth = (int) (getLineOffsets(NewMonitorUI.this)[3] * getDensityScale(NewMonitorUI.this));
                rectNBP2 = new RectF(rectRight - rectWidth, 0.0F, rectRight, (int) (getDensityScale(NewMonitorUI.this) * 50.0F));
                rectWidth = (int) (getLineOffsets(NewMonitorUI.this)[4] * getDensityScale(NewMonitorUI.this));
                rectTemp = new RectF(rectRight - rectWidth, 0.0F, rectRight, (int) (getDensityScale(NewMonitorUI.this) * 50.0F));

            } else if (AppVars.STREAM_FLAG == 2) {
                rectRight = getScreenWidth(NewMonitorUI.this) * waveSteps[0];
                rectWidth = (int) (getLineOffsets(NewMonitorUI.this)[1] * getDensityScale(NewMonitorUI.this));
                hrRect = new RectF(rectRight - rectWidth, 0.0F, rectRight, (int) (getDensityScale(NewMonitorUI.this) * 50.0F));
                rectWidth = (int) (getLineOffsets(NewMonitorUI.this)[2] * getDensityScale(NewMonitorUI.this));
                rectNBP = new RectF(rectRight - rectWidth, 0.0F, rectRight, (int) (getDensityScale(NewMonitorUI.this) * 50.0F));
            }

            Log.e(logTag(), "LandscaPeVal--> portrait " + "heartX" + heartX + " heartY-->" + heartY);
            RectF rectIcon = new RectF(heartX * getDensityScale(NewMonitorUI.this), heartY - getDensityScale(NewMonitorUI.this) * 30.0F, heartX + getDensityScale(NewMonitorUI.this) * 80.0F, heartY + getDensityScale(NewMonitorUI.this) * 80.0F);
            AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            // The volume is read once per tap. If the music stream is at 0 when the heartbeat
            // sound is switched on, fixedVolume raises it to getHeartVolume first so the beat can
            // be heard.
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            Log.e(logTag(), "currentVolume-->" + currentVolume);
            boolean isrectIcon = rectIcon.contains(getClickX(NewMonitorUI.this), getClickY(NewMonitorUI.this));
            // A tap on the heart icon toggles ENABLE_HBEAT. setHeartColor runs only when the sound
            // is switched on.
            if (isrectIcon) {
                if (AppVars.ENABLE_HBEAT) {
                    AppVars.ENABLE_HBEAT = false;
                } else {
                    if (currentVolume == 0) {
                        fixedVolume(getHeartVolume(NewMonitorUI.this));
                    }
                    AppVars.ENABLE_HBEAT = true;
                    setHeartColor();
                }
            }
            Log.e(logTag(), "ClickX-->" + getClickX(NewMonitorUI.this) + " \n clickY-->" + getClickY(NewMonitorUI.this) + "\n midScreenW-->" + getMidScreenW(NewMonitorUI.this) + "\n heartX-->" + heartX + "\n heartY-->" + heartY + " \n rectIcon-->" + rectIcon.contains(getClickX(NewMonitorUI.this), getClickY(NewMonitorUI.this)) + " \n rect--> 0 " + getParaRects(NewMonitorUI.this)[0] + "\n rect--> 1" + getParaRects(NewMonitorUI.this)[1]);
            // touch mode 1: only the patient area on the left half reacts
            if (getTouchMode(NewMonitorUI.this) == 1 && getClickY(NewMonitorUI.this) < getBottomLimit(NewMonitorUI.this)) {
                // The loop stops at the first area containing the tap, so overlapping areas
                // resolve to the lower index.
                for (clickOn = 0; clickOn < AppCons.TOTAL_PARA; clickOn++) {
                    if (getParaRects(NewMonitorUI.this)[clickOn].contains((int) getClickX(NewMonitorUI.this), (int) getClickY(NewMonitorUI.this))) {
                        if (ParaInd[clickOn] == 0 && getClickX(NewMonitorUI.this) <= getMidScreenW(NewMonitorUI.this)) {
                            showPatientDetail(hospitalLabel, ageText, dateText, bedIdLabel, emptyLabel);
                        }
                        break;
                    }
                }
            }

            // touch mode 2: patient area (0) shows details, heart rate area (2) toggles the heartbeat sound
            if (getTouchMode(NewMonitorUI.this) == 2) {
                Log.e(logTag(), "clickOn reachHEre-->");
                for (clickOn = 0; clickOn < AppCons.TOTAL_PARA; clickOn++) {
                    if (getParaRects(NewMonitorUI.this)[clickOn].contains((int) getClickX(NewMonitorUI.this), (int) getClickY(NewMonitorUI.this))) {
                        Log.e(logTag(), "ClickOn patient-->");
                        if (ParaInd[clickOn] == 0) {
                            showPatientDetail(hospitalLabel, ageText, dateText, bedIdLabel, emptyLabel);
                        } else if (ParaInd[clickOn] == 2) {
                            Log.e(logTag(), "ClickOn HR");
                            if (AppVars.ENABLE_HBEAT) {
                                AppVars.ENABLE_HBEAT = false;
                            } else {
                                if (currentVolume == 0) {
                                    fixedVolume(getHeartVolume(NewMonitorUI.this));
                                }
                                AppVars.ENABLE_HBEAT = true;
                                setHeartColor();
                            }
                        }
                        break;
                    }
                }
            }
            return true;

        }

        /**
         * Detect swipes
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                // Only mostly horizontal flings count, and only when both distance and speed
                // exceed 100. For example, a move of 150 across and 40 down at 300 per second
                // qualifies.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > 100.0F && Math.abs(velocityX) > 100.0F) {
                        // Only a right to left swipe (diffX at or below 0) opens Trends. Left to
                        // right swipes are ignored.
                        if (diffX <= 0) {

                            // right to left swipe
                            AppVars.MaxTrPageNum = 126;
                            AppVars.pageNum = 0;
                            AppVars.InitTrendTimer = 3;
                            AppVars.isPArrayFull = false;
                            AppVars.RedrawTrends = false;
                            AppVars.checkClick = false;
                            // In this mode the PDF and ST ECG trend paths are pointed at the trend
                            // folders before the screen opens.
                            if (AppVars.isRecobro) {
                                AppCons.trendPdfDataPath = AppCons.trendPath;
                                AppCons.trendStEcgDataPath = AppCons.trendStEcgPath;
                            }
                            AppVars.FromTrendDataAct = false;
                            startActivity(new Intent(getContext(NewMonitorUI.this), Trends.class));

                        }
                    }
                }
                // Any fling that does not throw is reported as handled, even when it was ignored.
                // false is returned only after a caught exception.
                result = true;
            } catch (Exception e) {
                Crashlytics.logException(e);
                e.printStackTrace();
            }
            return result;
        }

        /**
         * Left at the last loop value after each tap. After a loop with no hit it equals that
         * loop's bound (5 or TOTAL_PARA), not -1.
         */
        public int touchIndex = -1;

        @Override
          public boolean onDown(MotionEvent e) {

               // Consuming the down event keeps the rest of the gesture coming, so
               // onSingleTapConfirmed can fire.
               return true;
          }

        @Override
          public boolean onSingleTapConfirmed(MotionEvent e) {
               setLatitude(NewMonitorUI.this, e.getX());
               setLongitude(NewMonitorUI.this, e.getY());

               // These start empty, and RectF.contains is always false for an empty rect. Any icon
               // not laid out for the current STREAM_FLAG can never match a tap.
               RectF liveRect = new RectF();
               RectF msgInfoRect = new RectF();
               RectF advRect = new RectF();
               RectF msgHintRect = new RectF();
               RectF nibpRect = new RectF();
               RectF alarmRect = new RectF();
               RectF heartRect = new RectF();

               // Status icons are right-aligned in the top bar, each reaching back by its own spacing
               if (AppVars.STREAM_FLAG == 1) {

                    // All icon rects share the right edge, top 0 and height 50*scale, and differ
                    // only in spacing. Example: baseX[0]=0.9, width 1000, scale 2, spacing 60
                    // gives left 900-120=780 and right 900. A larger spacing therefore contains
                    // every smaller one.
                    msgInfoRect = new RectF(
                            (baseX[0] * viewWidth(NewMonitorUI.this)) - (int) (scale(NewMonitorUI.this) * statSpacings(NewMonitorUI.this)[0]),
                            0,
                            viewWidth(NewMonitorUI.this) * baseX[0],
                            (int) (50 * scale(NewMonitorUI.this))
                    );

                    liveRect = new RectF(
                            (baseX[0] * viewWidth(NewMonitorUI.this)) - (int) (scale(NewMonitorUI.this) * statSpacings(NewMonitorUI.this)[1]),
                            0,
                            viewWidth(NewMonitorUI.this) * baseX[0],
                            (int) (50 * scale(NewMonitorUI.this))
                    );

                    nibpRect = new RectF(
                            (baseX[0] * viewWidth(NewMonitorUI.this)) - (int) (scale(NewMonitorUI.this) * statSpacings(NewMonitorUI.this)[2]),
                            0,
                            viewWidth(NewMonitorUI.this) * baseX[0],
                            (int) (50 * scale(NewMonitorUI.this))
                    );

                    alarmRect = new RectF(
                            (baseX[0] * viewWidth(NewMonitorUI.this)) - (int) (scale(NewMonitorUI.this) * statSpacings(NewMonitorUI.this)[3]),
                            0,
                            viewWidth(NewMonitorUI.this) * baseX[0],
                            (int) (50 * scale(NewMonitorUI.this))
                    );

                    advRect = new RectF(
                            (baseX[0] * viewWidth(NewMonitorUI.this)) - (int) (scale(NewMonitorUI.this) * statSpacings(NewMonitorUI.this)[4]),
                            0,
                            viewWidth(NewMonitorUI.this) * baseX[0],
                            (int) (50 * scale(NewMonitorUI.this))
                    );

               } else if (AppVars.STREAM_FLAG == 2) {

                    // Uses spacings [1] and [2] here, where mode 1 uses them for liveRect and
                    // nibpRect.
                    msgHintRect = new RectF(
                            (baseX[0] * viewWidth(NewMonitorUI.this)) - (int) (scale(NewMonitorUI.this) * statSpacings(NewMonitorUI.this)[1]),
                            0,
                            viewWidth(NewMonitorUI.this) * baseX[0],
                            (int) (50 * scale(NewMonitorUI.this))
                    );


                    alarmRect = new RectF(
                            (baseX[0] * viewWidth(NewMonitorUI.this)) - (int) (scale(NewMonitorUI.this) * statSpacings(NewMonitorUI.this)[2]),
                            0,
                            viewWidth(NewMonitorUI.this) * baseX[0],
                            (int) (50 * scale(NewMonitorUI.this))
                    );

               }

               heartRect = new RectF(heartX, heartY, heartX + 100, heartY + 100);

               // This check sits outside the icon chain below, so one tap can start the Bluetooth
               // broadcast and also trigger a status icon.
               if (AppVars.STREAM_FLAG == 1) {
                    /** Bluetooth Link **/
                    if (isOverlayVisible(NewMonitorUI.this) && getOverlayRect(NewMonitorUI.this) != null) {

                         if (getOverlayRect(NewMonitorUI.this).contains(getTouchX(NewMonitorUI.this), getTouchY(NewMonitorUI.this))) {

                              isBluetoothConnecting = true;
                              Intent intent = new Intent("custom-event-name");
                              sendBroadcast(intent);
                         }
                    }
               }

               /*** LiveFrame Stream ***/
               if (liveRect.contains(getTouchX(NewMonitorUI.this), getTouchY(NewMonitorUI.this)) && AppVars.STREAM_FLAG == 1) {


                    if (AppVars.isLiveButtonPressed) {
                         // When data is lost, channel 0 is selected and the confirm dialog opens
                         // only if neither the stream nor the block dialog is already up.
                         if (AppVars.dataLost) {

                              setActiveChannel(NewMonitorUI.this, 0);
                              if (!getStreamDialog(NewMonitorUI.this).isShowing() && !getBlockDialog(NewMonitorUI.this).isShowing()) {
                                   callShowStreamingDialog(NewMonitorUI.this, "Confirm to start/stop live streaming");
                              }

                         } else if (AppVars.isCloseWebSocketSender && !AppVars.dataLost) {

                              setActiveChannel(NewMonitorUI.this, 0);
                              if (!getStreamDialog(NewMonitorUI.this).isShowing()) {
                                   dataLostConnection();
                                   Log.e(getTag(), "onWebsocket_ button preses");
                              }

                         } else {

                              if (!getBlockDialog(NewMonitorUI.this).isShowing()) {
                                   callShowStreamingDialog(NewMonitorUI.this, "Confirm to start/stop live streaming");
                              }

                         }


                    } else {
                         if (!getBlockDialog(NewMonitorUI.this).isShowing()) {
                              callShowStreamingDialog(NewMonitorUI.this, "Confirm to start/stop live streaming");
                         }
                    }


                    /** msg info stats **/
               } else if (msgInfoRect.contains(getTouchX(NewMonitorUI.this), getTouchY(NewMonitorUI.this))) {
                    Toast.makeText(getAppContext(NewMonitorUI.this), "View Msg Info ", Toast.LENGTH_SHORT).show();


                    /* Hint*/
               } else if (msgHintRect.contains(getTouchX(NewMonitorUI.this), getTouchY(NewMonitorUI.this))) {
                    if (!getBlockDialog(NewMonitorUI.this).isShowing()) {
                         callShowMessageDialog(NewMonitorUI.this, "Tap to view message info");

                    }

               } else if (nibpRect.contains(getTouchX(NewMonitorUI.this), getTouchY(NewMonitorUI.this))) {
                    if (!getBlockDialog(NewMonitorUI.this).isShowing()) {

                         pushDisplayText(NewMonitorUI.this, "Tap to start NIBP");

                    }


               } else if (alarmRect.contains(getTouchX(NewMonitorUI.this), getTouchY(NewMonitorUI.this))) {
                    if (!getBlockDialog(NewMonitorUI.this).isShowing()) {

                         pushAlertText(NewMonitorUI.this, "Tap to ON/OFF Alarm Sound");

                    }


               } else if (advRect.contains(getTouchX(NewMonitorUI.this), getTouchY(NewMonitorUI.this)) && AppVars.NEW_ADV_MSG) {

                    if (!getBlockDialog(NewMonitorUI.this).isShowing()) {

                         // the bedside's advice icon: the received messages, to read and acknowledge
                         showNewMsgDialog();
                    }

               }


               if (getCurrentMode(NewMonitorUI.this) == 1) {
                    // Wave rows lie below the top boundary, parameter boxes above it
                    if (getTouchY(NewMonitorUI.this) > getTopBoundary(NewMonitorUI.this) && !isOverlayVisible(NewMonitorUI.this)) {

                         for (touchIndex = 0; touchIndex < 5; touchIndex++) {

                              if (getScaleRects(NewMonitorUI.this)[touchIndex].contains((int) getTouchX(NewMonitorUI.this), (int) getTouchY(NewMonitorUI.this))) {

                                   // A tap exactly on the midpoint does nothing. The right half
                                   // opens scale settings and the left half opens wave settings.
                                   if (getTouchX(NewMonitorUI.this) > getMidPoint(NewMonitorUI.this)) {

                                        viewScaleSettings(touchIndex);
                                   } else if (getTouchX(NewMonitorUI.this) < getMidPoint(NewMonitorUI.this)) {
                                        viewWaveSettings(touchIndex);
                                   }
                                   break;
                              }
                         }
                    } else if (getTouchY(NewMonitorUI.this) < getTopBoundary(NewMonitorUI.this)) {

                         // isRecobro takes precedence, so STREAM_FLAG 2 sends advice only when
                         // isRecobro is false.
                         if (AppVars.isRecobro) {

                              for (touchIndex = 0; touchIndex < AppCons.TOTAL_PARA; touchIndex++) {

                                   if (getParaRects(NewMonitorUI.this)[touchIndex].contains((int) getTouchX(NewMonitorUI.this), (int) getTouchY(NewMonitorUI.this))) {

                                        // For parameter code 0, only the left half, midpoint
                                        // included, opens settings. Right-half taps are ignored.
                                        if (ParaInd[touchIndex] == 0) {

                                             if (getTouchX(NewMonitorUI.this) > getMidPoint(NewMonitorUI.this)) {

                                                  // nothing
                                             } else if (getTouchX(NewMonitorUI.this) <= getMidPoint(NewMonitorUI.this)) {

                                                  viewParaSettings(touchIndex);
                                             }
                                        } else {

                                             viewParaSettings(touchIndex);
                                        }
                                        break;
                                   }
                              }

                         } else if (AppVars.STREAM_FLAG == 2) {

                              for (touchIndex = 0; touchIndex < AppCons.TOTAL_PARA; touchIndex++) {

                                   if (getParaRects(NewMonitorUI.this)[touchIndex].contains((int) getTouchX(NewMonitorUI.this), (int) getTouchY(NewMonitorUI.this))) {
                                        Log.e(getTag() + " i ", touchIndex + "-----");
                                        sendParaAdvice(touchIndex);

                                        break;
                                   }
                              }
                         }

                    }
               } else if (getCurrentMode(NewMonitorUI.this) == 2) {



                    // Unlike mode 1, the para loops below run whether or not this check passes.
                    // One tap can reach both a wave row and a parameter box.
                    if (getTouchY(NewMonitorUI.this) < (viewWidth(NewMonitorUI.this) * 3 / 4) && !isOverlayVisible(NewMonitorUI.this)) {

                         for (touchIndex = 0; touchIndex < 5; touchIndex++) {

                              if (getScaleRects(NewMonitorUI.this)[touchIndex].contains((int) getTouchX(NewMonitorUI.this), (int) getTouchY(NewMonitorUI.this))) {

                                   if (getTouchX(NewMonitorUI.this) > getMidPoint(NewMonitorUI.this)) {
                                        viewScaleSettings(touchIndex);
                                   } else if (getTouchX(NewMonitorUI.this) < getMidPoint(NewMonitorUI.this)) {
                                        viewWaveSettings(touchIndex);
                                   }
                                   break;
                              }
                         }
                    }


                    if (AppVars.isRecobro) {

                         for (touchIndex = 0; touchIndex < AppCons.TOTAL_PARA; touchIndex++) {

                              if (getParaRects(NewMonitorUI.this)[touchIndex].contains((int) getTouchX(NewMonitorUI.this), (int) getTouchY(NewMonitorUI.this))) {

                                   if (ParaInd[touchIndex] == 0) {

                                        if (getTouchX(NewMonitorUI.this) > getMidPoint(NewMonitorUI.this)) {

                                             // nothing
                                        } else if (getTouchX(NewMonitorUI.this) <= getMidPoint(NewMonitorUI.this)) {

                                             viewParaSettings(touchIndex);
                                        }
                                   } else {

                                        viewParaSettings(touchIndex);
                                   }
                                   break;
                              }
                         }

                    } else if (AppVars.STREAM_FLAG == 2) {

                         for (touchIndex = 0; touchIndex < AppCons.TOTAL_PARA; touchIndex++) {

                              if (getParaRects(NewMonitorUI.this)[touchIndex].contains((int) getTouchX(NewMonitorUI.this), (int) getTouchY(NewMonitorUI.this))) {
                                   Log.e(getTag() + " i ", touchIndex + "-----");
                                   sendParaAdvice(touchIndex);

                                   break;
                              }
                         }

                    }
               }


               return true;
          }

        /**
           * Opens settings for the parameter in slot i. PARA_INDEX_SETS and FOCUS_PARA are updated
           * only after openParaSettings returns. A code outside 0..7 still updates PARA_INDEX_SETS
           * but leaves FOCUS_PARA at its previous value.
           */
        public void viewParaSettings(int i) {

               int paraPos = NewMonitorUI.ParaInd[i];
               showSettingsDialog(NewMonitorUI.this, paraPos);

               AppVars.PARA_INDEX_SETS = paraPos;

               switch (paraPos) {
                    case 0:
                         Log.e(getTag() + " PARA_PATIENT ", "PARA_PATIENT");
                         AppVars.FOCUS_PARA = "PATIENT";
                         break;
                    case 1:
                         Log.e(getTag() + " PARA_SPO2 ", "PARA_SPO2");
                         AppVars.FOCUS_PARA = "SPO2";

                         break;
                    case 2:
                         Log.e(getTag() + " PARA_HR ", "PARA_HR");
                         AppVars.FOCUS_PARA = "HR";
                         break;
                    case 3:
                         Log.e(getTag() + " PARA_NIBP ", "PARA_NIBP");
                         AppVars.FOCUS_PARA = "NIBP";
                         break;
                    case 4:
                         Log.e(getTag() + " PARA_IBP1 ", "PARA_IBP1");
                         AppVars.FOCUS_PARA = "IBP1";
                         break;
                    case 5:
                         Log.e(getTag() + " PARA_IBP2 ", "PARA_IBP2");
                         AppVars.FOCUS_PARA = "IBP2";
                         break;
                    case 6:
                         Log.e(getTag() + " PARA_CO2 ", "PARA_CO2");
                         AppVars.FOCUS_PARA = "CO2";
                         break;
                    case 7:
                         Log.e(getTag() + " PARA_TEMP ", "PARA_TEMP");
                         AppVars.FOCUS_PARA = "TEMP";
                         break;
               }
          }

        /**
           * waveCode is a slot index. The wave code looked up from it indexes leadFlags, and the
           * dialog is not reopened while it is already showing.
           */
        public void viewScaleSettings(int waveCode) {
               int i = NewMonitorUI.WaveInd[waveCode];
               if (leadFlags[i] > 0 && (!getScaleDialog(NewMonitorUI.this).isShowing())) {
                    showScaleDialog(NewMonitorUI.this, i);
               }
          }

        /**
           * The wave dialog is opened only if it is not already showing, so repeated taps do not
           * stack dialogs.
           */
        public void viewWaveSettings(int i) {
               int waveCode = NewMonitorUI.WaveInd[i];
               if (!getWaveDialog(NewMonitorUI.this).isShowing()) {
                    showWaveDialog(NewMonitorUI.this, waveCode);
               }
          }

        //Send Advice

        public void sendParaAdvice(int i) {


               switch (NewMonitorUI.ParaInd[i]) {
                    case 0:
                         Log.e(getTag() + " PARA_PATIENT ", "PARA_PATIENT");
                         AppVars.FOCUS_PARA = "PATIENT";
                         break;
                    case 1:
                         prepareAdvice(NewMonitorUI.this);
                         Log.e(getTag() + " PARA_SPO2 ", "PARA_SPO2");
                         AppVars.FOCUS_PARA = "SPO2";

                         break;
                    case 2:
                         prepareAdvice(NewMonitorUI.this);
                         Log.e(getTag() + " PARA_HR ", "PARA_HR");
                         AppVars.FOCUS_PARA = "HR";
                         break;
                    case 3:
                         prepareAdvice(NewMonitorUI.this);
                         Log.e(getTag() + " PARA_NIBP ", "PARA_NIBP");
                         AppVars.FOCUS_PARA = "NIBP";
                         break;
                    case 4:
                         prepareAdvice(NewMonitorUI.this);
                         Log.e(getTag() + " PARA_IBP1 ", "PARA_IBP1");
                         AppVars.FOCUS_PARA = "IBP1";
                         break;
                    case 5:
                         prepareAdvice(NewMonitorUI.this);
                         Log.e(getTag() + " PARA_IBP2 ", "PARA_IBP2");
                         AppVars.FOCUS_PARA = "IBP2";
                         break;
                    case 6:
                         prepareAdvice(NewMonitorUI.this);
                         Log.e(getTag() + " PARA_CO2 ", "PARA_CO2");
                         AppVars.FOCUS_PARA = "CO2";
                         break;
                    case 7:
                         prepareAdvice(NewMonitorUI.this);
                         Log.e(getTag() + " PARA_TEMP ", "PARA_TEMP");
                         AppVars.FOCUS_PARA = "TEMP";
                         break;

                    case 8:
                         prepareAdvice(NewMonitorUI.this);
                         Log.e(getTag() + " PARA_TEMP ", "PARA_TEMP");
                         AppVars.FOCUS_PARA = "RESP";
                         break;
                    case 9:
                         prepareAdvice(NewMonitorUI.this);
                         Log.e(getTag() + " PARA_TEMP ", "PARA_TEMP");
                         AppVars.FOCUS_PARA = "CO";
                         break;

                    case 10:
                         prepareAdvice(NewMonitorUI.this);
                         Log.e(getTag() + " PARA_TEMP ", "PARA_TEMP");
                         AppVars.FOCUS_PARA = "BIS";
                         break;
               }

               // Only the send depends on the network. FOCUS_PARA and prepareAdvice above have
               // already run when the connection check fails.
               if (CheckNetwork.isNetwork(getAppContext(NewMonitorUI.this))) {


                    new AdviceSendTask().execute();
               } else {
                    Toast.makeText(getAppContext(NewMonitorUI.this), "Check Internet Connection, Retry", Toast.LENGTH_SHORT).show();
               }
          }
    }

    /**
     * Background check of the user's service status. It posts the device serial and version as a
     * multipart form and parses the reply into AppVars. Then, on the main thread, it either
     * updates the status texts or broadcasts a socket connect or disconnect.
     */
    public class CmsStartTask extends AsyncTask<String, Integer, String> {
        public String string_response = "";

        public CmsStartTask() {
        }

        /**
         * The raw reply is returned but onPostExecute reads only AppVars. string_response stays at
         * its initial value when the request throws.
         */
        @Override
        public String doInBackground(String... strings) {

            try {
                MultipartUtility multipartUtility = new MultipartUtility("https://monitor-service.example/single-room-chat/rest/user/is_blocked", "UTF-8");
                multipartUtility.addFormField("device_serial", AppVars.DEVICE_SERIAL);
                multipartUtility.addFormField("version_use", getVersionUse(NewMonitorUI.this));
                multipartUtility.addFormField("extra", "extra");
                string_response = multipartUtility.finish();

            } catch (IOException exception) {
                Crashlytics.logException(exception);
                exception.printStackTrace();
                // cancel(true) only marks the task; this method still runs on into the parse
                // below. Because the task is cancelled, onPostExecute is not called and
                // onCancelled runs instead.
                cancel(true);
                AppVars.ERROR_FLAG = true;
            } catch (NullPointerException ex) {
                Crashlytics.logException(ex);
                cancel(true);
                AppVars.ERROR_FLAG = true;
            }

            try {
                Log.e(logTag() + "strResponse ", string_response);
                // A reply that is not a JSON object throws JSONException, so SERVER_STATUS keeps
                // the value from an earlier run and onPostExecute acts on that.
                AppVars.SERVER_STATUS = parseStatusResponse(string_response);
            } catch (JSONException ex) {
                Crashlytics.logException(ex);
                AppVars.ERROR_FLAG = true;
                Log.e(logTag(), "JSONException " + ex.toString());
            }

            return string_response;
        }

        /**
         * Parses the reply and returns its "status" value. Only status 1 copies the flag strings
         * into AppVars and stores the KYC and block flags in "clarity_preferences". Status 0 keeps
         * only the server message, and any other status changes nothing else. A missing key throws
         * JSONException, so fields read before it stay set and the preference write is skipped.
         */
        public final int parseStatusResponse(String response) throws JSONException {
            int statusCode = 0;
            JSONObject jsonObject = new JSONObject(response);
            statusCode = jsonObject.getInt("status");
            if (statusCode == 1) {
                AppVars.IS_USER_BLOCKED = jsonObject.getString("is_blocked");
                AppVars.IS_PACK_EXPIRED = jsonObject.getString("is_expired");
                AppVars.IS_KYC_VERIFIED   = jsonObject.getString("is_kyc_verified");
                AppVars.KYC_BLOCK_REASON  = jsonObject.getString("kyc_block_reason");
                AppVars.USER_BLOCK_REASON  = jsonObject.getString("block_reason");
                AppVars.REMAINING_DAYS = jsonObject.getString("remaining_days");
                AppVars.APP_VALIDITY = jsonObject.getString("app_validity");
                SharedPreferences sharedPreferences = getSharedPreferences("clarity_preferences",
                        MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("kyc_check",  AppVars.IS_KYC_VERIFIED );
                editor.putString("block_check", AppVars.IS_USER_BLOCKED);
                // commit writes synchronously, which suits this background thread.
                editor.commit();

            } else if (statusCode == 0) {
                AppVars.SERVER_MSG = jsonObject.getString("msg");
            }
            return  statusCode;
        }

        @Override
        public void onPreExecute() {

            // progressDialog2 must already be non-null before execute, since isShowing is called
            // on it. A new dialog is built only when the current one is not showing.
            if (!progressDialog2.isShowing()) {
                progressDialog2 = new ProgressDialog(getContext(NewMonitorUI.this));
                progressDialog2.setCancelable(true);
                progressDialog2.setTitle("Please wait...");
                progressDialog2.show();
            }


            super.onPreExecute();
        }

        @Override
        public void onPostExecute(String s) {
            if (progressDialog2.isShowing()) {
                progressDialog2.dismiss();
            }
            // Branch order matters: the block flag is checked first, then KYC "B", then pack
            // expiry. A blocked user never reaches the socket broadcasts.
            if (AppVars.SERVER_STATUS == 1) {
                Log.e(logTag(), "Server_Status " + AppVars.SERVER_STATUS);
                Log.e(logTag(), "IsExpired-->" + AppVars.IS_PACK_EXPIRED);
                getSession(NewMonitorUI.this).setPackExpire(AppVars.IS_PACK_EXPIRED,AppVars.IS_KYC_VERIFIED,AppVars.IS_USER_BLOCKED);

                // These strings are set together in parseStatusResponse whenever status is 1.
                if (AppVars.IS_USER_BLOCKED.equalsIgnoreCase("Y")) {
                    if (!getBlockDialog(NewMonitorUI.this).isShowing()) {
                        pushStatusText(NewMonitorUI.this, "Service Status");
                        getCuffStatusText(NewMonitorUI.this).setText("Service blocked.");
                        getBlockedTitle2(NewMonitorUI.this).setText(AppVars.USER_BLOCK_REASON);

                    }
                }else if (AppVars.IS_KYC_VERIFIED.equalsIgnoreCase("B")) {
                    if (!getBlockDialog(NewMonitorUI.this).isShowing()) {
                        pushStatusText(NewMonitorUI.this, "Service Status");
                        getCuffStatusText(NewMonitorUI.this).setText("Service blocked.");
                        getBlockedTitle2(NewMonitorUI.this).setText(AppVars.KYC_BLOCK_REASON);
                    }
                }
                else if (AppVars.IS_PACK_EXPIRED.equalsIgnoreCase("N")) {
                    Log.e(logTag(), "Server_Status BCR_DISCONNECT_SOCKET isSocketConnected " + AppVars.isSocketConnected);
                    // With an unexpired pack this call toggles the live link. A connected socket
                    // is told to disconnect and may not reconnect, and an unconnected one is told
                    // to connect.
                    if (AppVars.isSocketConnected) {
                        Log.e(logTag(), "Server_Status BCR_DISCONNECT_SOCKET StopCheck");
                        Intent intent2 = new Intent();
                        intent2.setAction("bcr_disconnect_socket");
                        AppVars.CAN_RECONNECT = false;
                        sendBroadcast(intent2);
                    } else {
                        AppVars.isLiveButtonPressed = true;
                        AppVars.IsLiveButtonEnCnt = 1;
                        Log.e(logTag(), "Server_Status BCR_CONNECT_SOCKET Start");
                        Intent intent2 = new Intent();
                        intent2.setAction("bcr_connect_socket");
                        sendBroadcast(intent2);
                        AppVars.CAN_RECONNECT = true;
                    }

                } else if (AppVars.IS_PACK_EXPIRED.equalsIgnoreCase("Y")) {
                    // For an expired pack, a live socket is disconnected first. The expiry text is
                    // shown only when no socket is connected.
                    if (AppVars.isSocketConnected) {
                        Log.e(logTag(), "Server_Status-->" + AppVars.isSocketConnected);
                        Intent intent2 = new Intent();
                        intent2.setAction("bcr_disconnect_socket");
                        AppVars.CAN_RECONNECT = false;
                        sendBroadcast(intent2);
                    } else {
                        Log.e(logTag(), "Server_Status else" + AppVars.isSocketConnected);

                        showExpiredDialog(NewMonitorUI.this, "Pack Status");
                        getCuffStatusText(NewMonitorUI.this).setText("Pack expired.");
                        getBlockedTitle2(NewMonitorUI.this).setText("Your Remote Monitoring pack has been expired.Pay now to resume your services.");

                    }

                } else if (AppVars.ERROR_FLAG) {
                    showExpiredDialog(NewMonitorUI.this, "Pack Status");
                    getCuffStatusText(NewMonitorUI.this).setText("Server Error.");
                    getBlockedTitle2(NewMonitorUI.this).setText("Error Fetching user info. Log out and try again.");

                } else {
                    Toast.makeText(getContext(NewMonitorUI.this), "Something went wrong.Try again ", Toast.LENGTH_SHORT).show();
                }


            } else if (AppVars.SERVER_STATUS == 0) {
                Log.e(logTag(), "Server_Status " + AppVars.SERVER_STATUS);
                Toast.makeText(getContext(NewMonitorUI.this), AppVars.SERVER_MSG, Toast.LENGTH_SHORT).show();
                if(progressDialog2.isShowing()){
                    progressDialog2.dismiss();
                }

            } else {
                Log.e(logTag(), "Server_Status Technical" + AppVars.SERVER_STATUS);
                Toast.makeText(getContext(NewMonitorUI.this), "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
                if(progressDialog2.isShowing()){
                    progressDialog2.dismiss();
                }
            }
        }
    }

    public final int[][] ref = new int[][]{{0, 0, 0, 0, -10, 0, 0, 0, 0}, {40, 60, 80, 100, 10, 100, 150, 200, 300}};
    public TextView powerStatTextView;
    public ArrayList<ModelSets> altModelSets;

    /**
     * Accessors of the wave surface's state. They sit in the activity because a non-static inner
     * class may not declare static methods at this language level.
     */
    public static SurfaceHolder holderOf(EcgSurfaceView view) {
        return view.holder;
    }

    public static SurfaceHolder surfaceHolderOf(EcgSurfaceView view) {
        return view.holder;
    }

    public static Context contextOf(EcgSurfaceView view) {
        return view.context;
    }

    public static int nextDrawCount(EcgSurfaceView view) {
        // Returns the count from before the increment.
        return view.drawCount++;
    }

    public static int frameCountOf(EcgSurfaceView view) {
        return view.frameCount;
    }

    public static int nextFrameCount(EcgSurfaceView view) {
        // Returns the count from before the increment.
        return view.frameCount++;
    }

    public static int getSyncCount(EcgSurfaceView view) {
        return view.syncLossCount;
    }

    public static int setSyncCount(EcgSurfaceView view, int value) {
        view.syncLossCount = value;
        return value;
    }

    public static int incrementSyncCount(EcgSurfaceView view) {
        return view.syncLossCount++;
    }

    public static int incrementSkipCount(EcgSurfaceView view) {
        return view.skipCount++;
    }

    /**
     * The wave surface placed in the monitor layout. EcgSurfaceView's run() decodes the FIFO and
     * draws the wave and parameter layers onto it; this type only gives it the name the activity
     * uses for it.
     */
    public class WaveDrawView extends EcgSurfaceView {
        public WaveDrawView(Context context) {
            super(context);
        }
    }

    /**
     * Surface that draws the waves, parameter boxes and status icons. run() replaces the shared
     * static drawing task and starts a new Timer for it.
     */

    public class EcgSurfaceView extends SurfaceView
            implements Runnable, SurfaceHolder.Callback {
        public int frameCount = 0, drawCount = 0;
        public Context context;
        public SurfaceHolder holder;

        public EcgSurfaceView(Context context) {
            super(context);
            NewMonitorUI.setBackColor(NewMonitorUI.this, getResources().getColor(R.color.Black));
            this.context = context;
            this.holder = getHolder();
            // Without this registration the surface callbacks in this class would never be called.
            holder.addCallback(this);

            defaultWidth = 200;
            defaultHeight = 300;

            NewMonitorUI.setGestureDetector(NewMonitorUI.this, new GestureDetector(context, new GestureListener()));
        }

        @Override
        public void onSizeChanged(int pixelWidth, int pixelHeight,
                                     int oldW, int oldH) {

            super.onSizeChanged(pixelWidth, pixelHeight, oldW, oldH);

            NewMonitorUI.setHeightMax(NewMonitorUI.this, pixelHeight);
            NewMonitorUI.setWidthMax(NewMonitorUI.this, pixelWidth);

            long currTime = System.currentTimeMillis();
            // The start time resets on every size change, including rotation.
            stTime = currTime;
            int orientation = context.getResources().getConfiguration().orientation;
            NewMonitorUI.setOrientation(NewMonitorUI.this, orientation);
            NewMonitorUI.setPosX(NewMonitorUI.this, (float) getResources().getDisplayMetrics().heightPixels);
            NewMonitorUI.setLimitScaleValue(NewMonitorUI.this, (float) getResources().getDisplayMetrics().widthPixels);
            // Everything below is scaled from getTotalWidth and getTotalHeight, which are read
            // after this call.
            NewMonitorUI.updateSurfaceSize(NewMonitorUI.this);

            // For example, a total width of 1080 with baseX[0] = 0.5 gives 1080 * 0.5 / 2 = 270.
            NewMonitorUI.setWidth(NewMonitorUI.this,
                    (int) (NewMonitorUI.getTotalWidth(NewMonitorUI.this) * baseX[0] / 2.0f));
            NewMonitorUI.setHeight(NewMonitorUI.this, NewMonitorUI.getTotalHeight(NewMonitorUI.this) / 2);

            Log.e(NewMonitorUI.getLogTag()+" heightMax h ",""+ pixelHeight);
            Log.e(NewMonitorUI.getLogTag()+" widthMax w ",""+ pixelWidth);

            Log.e(NewMonitorUI.getLogTag()," width = "+ NewMonitorUI.getTotalWidth(NewMonitorUI.this)
                    +" height = "+NewMonitorUI.getTotalHeight(NewMonitorUI.this));
            int lastLineY = 0;

            // Wave index 10 shares the baseline of the last wave with index 9
            for (int i = 0; i < 5; i++) {
                if (WaveInd[i] == 9) {
                    // A wave with index 9 records its baseline in lastLineY, so a later wave with
                    // index 10 reuses it. lastLineY starts at 0 on every call, so an index-10 wave
                    // with no index-9 wave before it in this loop gets baseline 0.
                    lastLineY = (int) ((waveTops[i] + waveHeights[i] / waveDivisors[WaveInd[i]])
                            * NewMonitorUI.getTotalHeight(NewMonitorUI.this));
                }
                if (WaveInd[i] == 10) {
                    WaveBaselines[i] = lastLineY;
                } else {
                    // The wave height is divided by waveDivisors[WaveInd[i]], so every WaveInd
                    // value must lie in 0..11. For example, with top 0.1, height 0.2, divisor 2
                    // and total height 1000, the baseline is (0.1 + 0.1) * 1000 = 200.
                    WaveBaselines[i] = (int) ((waveTops[i] + waveHeights[i] / waveDivisors[WaveInd[i]])
                            * NewMonitorUI.getTotalHeight(NewMonitorUI.this));
                }

            }

            // All three baselines get the same value, taken from the first wave's height.
            baseLineX = (int) (waveHeights[0] * NewMonitorUI.getTotalHeight(NewMonitorUI.this));
            baseLineY = (int) (waveHeights[0] * NewMonitorUI.getTotalHeight(NewMonitorUI.this));
            baseLineZ = (int) (waveHeights[0] * NewMonitorUI.getTotalHeight(NewMonitorUI.this));

            // The col arrays and the rect array need at least AppCons.TOTAL_PARA entries. Their
            // values are fractions of the surface size. For example, colLeft 0.25 and colWidth 0.5
            // on an 800-pixel width give left 200 and right 600.
            for (int i = 0; i < AppCons.TOTAL_PARA; i++) {
                NewMonitorUI.getRects(NewMonitorUI.this)[i] = new RectF(colLeft[i] * NewMonitorUI.getTotalWidth(NewMonitorUI.this),
                        colTop[i] * NewMonitorUI.getTotalHeight(NewMonitorUI.this),
                        (colLeft[i] + colWidth[i]) * NewMonitorUI.getTotalWidth(NewMonitorUI.this),
                        (colTop[i] + colHeight[i]) * NewMonitorUI.getTotalHeight(NewMonitorUI.this));
            }

            refreshWaves();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Every touch on the surface goes to the detector stored on the activity, which is set
            // in the constructor.
            return NewMonitorUI.getGestureDetector(NewMonitorUI.this).onTouchEvent(event);

        }

        public int skipCount = 0;
        public int syncLossCount = 0;
        public SurfaceHolder surfaceHolder;

        /**
         * Cancels any earlier drawing task, then schedules a new one every 5 ms. Each tick reads
         * queued packets from AppVars.Fifo and paints one frame.
         */
        @Override
        @TargetApi(17)
        public void run() {
            // drawingTask is static, so cancelling it here stops an earlier task from also reading
            // the same FIFO and moving FifoRead.
            TimerTask drawingTask = NewMonitorUI.drawingTask;
            if (drawingTask != null) {
                drawingTask.cancel();
            }
            NewMonitorUI.drawingTask = new TimerTask() {
                @Override
                public void run() {
                    // The whole tick is skipped while drawing is disabled, the holder is null or
                    // the surface is not valid. Nothing is read from the FIFO then, so the bytes
                    // stay queued.
                    if (NewMonitorUI.isDrawingEnabled(NewMonitorUI.this) && surfaceHolderOf(EcgSurfaceView.this) != null
                            && surfaceHolderOf(EcgSurfaceView.this).getSurface().isValid()) {
                        NewMonitorUI.setCurrentTime(NewMonitorUI.this, System.currentTimeMillis());
                        NewMonitorUI ui = NewMonitorUI.this;
                        // Elapsed time is measured from stTime, which is reset for every packet
                        // read below. It only grows while nothing is decoded.
                        NewMonitorUI.setElapsedTime(ui, NewMonitorUI.getCurrentTime(ui) - NewMonitorUI.stTime);
                        Canvas canvas = surfaceHolderOf(EcgSurfaceView.this).lockCanvas();
                        canvas.drawColor(NewMonitorUI.getBackgroundColor(NewMonitorUI.this));
                        // The lock covers both decoding and drawing. It is taken after lockCanvas
                        // and is released in the finally block even if decoding throws.
                        AppVars.operationLock.lock();
                        try {
                            // drain the FIFO frame by frame
                            while (AppVars.FifoDue >= 80) {
                                // A change of ecgType is applied once, before the next packet is
                                // decoded, so that packet is drawn with the new wave layout.
                                if (PResolver.preEcgType != PResolver.ecgType) {
                                    NewMonitorUI.this.initWaves();
                                    NewMonitorUI.this.refreshWaves();
                                    PResolver.preEcgType = PResolver.ecgType;
                                }
                                NewMonitorUI.stTime = System.currentTimeMillis();
                                // A syncState above 0 means FifoRead points at the start of a
                                // packet of getPacketSize bytes. At 0 the else branch searches for
                                // a header byte by byte.
                                if (NewMonitorUI.getSyncState(NewMonitorUI.this) > 0) {
                                    Log.e(NewMonitorUI.getTag(),
                                            "FifoDue-->" + AppVars.FifoDue + " PacketSize-->"
                                            + NewMonitorUI.getPacketSize(NewMonitorUI.this));
                                    if (AppVars.FifoDue > 1500) {
                                        Log.e(NewMonitorUI.getTag() + "FifoDue:-->", "" + AppVars.FifoDue);
                                    }
                                    // A packet is only read once more bytes are queued than its
                                    // size. This ensures the marker bytes near its end are already
                                    // in the FIFO.
                                    if (AppVars.FifoDue > NewMonitorUI.getPacketSize(NewMonitorUI.this)) {
                                        // frame type from the position of the 85 marker near the end of the packet
                                        int markerType;
                                        // Offsets wrap with & 0x7ff, so the FIFO is a ring that
                                        // must hold at least 2048 entries. The + and - bind before
                                        // &. For example, FifoRead 2040 with size 40: (2040 + 40 -
                                        // 2) & 0x7ff = 30.
                                        if (AppVars.Fifo[AppVars.FifoRead + NewMonitorUI.getPacketSize(NewMonitorUI.this) - 2
                                                & 0x7ff] == 85) {
                                            // The size-2 position is tested first, so if byte 85
                                            // sits at both size-2 and size-3, the packet is type
                                            // 2.
                                            markerType = 2;
                                        } else if (AppVars.Fifo[AppVars.FifoRead + NewMonitorUI.getPacketSize(NewMonitorUI.this)
                                                - 3 & 0x7ff] == 85) {
                                            markerType = 1;
                                        } else {
                                            markerType = 0;
                                        }
                                        if (markerType > 0) {
                                            if (markerType == 2) {
                                                // Called before the copy, while FifoRead still
                                                // points at the start of this packet.
                                                NewMonitorUI.incrementFrameCount(NewMonitorUI.this);
                                            }
                                            // Copies the packet into the buffer and moves FifoRead
                                            // forward one byte at a time, wrapping at 2048.
                                            for (int i = 0; i < NewMonitorUI.getPacketSize(NewMonitorUI.this); i++) {
                                                NewMonitorUI.getPacketBuffer(NewMonitorUI.this)[i] = AppVars.Fifo[AppVars.FifoRead];
                                                AppVars.FifoRead = AppVars.FifoRead + 1 & 0x7ff;
                                            }
                                            NewMonitorUI.onPacketRead(NewMonitorUI.this);
                                            NewMonitorUI.getResolver(NewMonitorUI.this)
                                                    .MonitorPacketUI(NewMonitorUI.getPacketBuffer(NewMonitorUI.this));
                                            Log.e(NewMonitorUI.getTag(), "monitorpacketui-->");
                                            AppVars.NewData = true;
                                            // FifoDue is reduced by the size of this packet before
                                            // setPacketSize below replaces that size.
                                            AppVars.FifoDue -= NewMonitorUI.getPacketSize(NewMonitorUI.this);
                                            // The last byte of each packet gives the size of the
                                            // next one, plus 3. For example, a last byte of 37
                                            // makes the next packet 40 bytes.
                                            NewMonitorUI.setPacketSize(NewMonitorUI.this,
                                                    NewMonitorUI.getPacketBuffer(NewMonitorUI.this)[NewMonitorUI.getPacketSize(NewMonitorUI.this)
                                                    - 1] + 3);
                                            NewMonitorUI.this.alarmCountU++;
                                            if (++AppVars.PerSecCnt >= 68) {
                                                AppVars.PerSecTemp++;
                                                AppVars.PerSecTempOnline++;
                                                // serviceStart cycles through 0..20. Reaching 21
                                                // sets it back to 0.
                                                if (++AppVars.serviceStart > 20) {
                                                    AppVars.serviceStart = 0;
                                                }
                                                NewMonitorUI.this.onSecondTick();
                                                if (CheckNetwork.isNetwork(contextOf(EcgSurfaceView.this))) {
                                                    // Acts only when the live button state changes, and
                                                    // starts live only on the change to pressed. Holding
                                                    // the button does not call startLive again.
                                                    if (AppVars.PrevIsLiveButtonPressed != AppVars.isLiveButtonPressed) {
                                                        AppVars.PrevIsLiveButtonPressed = AppVars.isLiveButtonPressed;
                                                        if (AppVars.isLiveButtonPressed) {
                                                            NewMonitorUI.this.startLive();
                                                        }
                                                    }
                                                    if (AppVars.isCloseWebSocketSender) {
                                                        NewMonitorUI.this.sendLiveStopBroadcast();
                                                    }
                                                    if (!AppVars.isLive && AppVars.EnReconnectFlag > 0) {
                                                        AppVars.EnReconnectFlag = 0;
                                                        NewMonitorUI.this.callForReconnectedSocket();
                                                        // The data-lost dialog opens only when the
                                                        // IsLiveButtonEnCnt countdown is at 0 and the dialog
                                                        // is not already showing. Otherwise the count drops
                                                        // by one per request.
                                                        if (AppVars.IsLiveButtonEnCnt == 0
                                                                && !NewMonitorUI.getDataLostDialog(NewMonitorUI.this).isShowing()) {
                                                            NewMonitorUI.this.callForDataLost();
                                                        }
                                                        if (AppVars.IsLiveButtonEnCnt > 0) {
                                                            AppVars.IsLiveButtonEnCnt--;
                                                        }
                                                        AppVars.isConnectedPing = false;
                                                        AppVars.nowIsLiveAgain = true;
                                                    }
                                                    // Runs once per reconnect, because nowIsLiveAgain is
                                                    // cleared here. It also closes a data-lost dialog
                                                    // left open.
                                                    if (AppVars.isConnectedPing && AppVars.nowIsLiveAgain) {
                                                        AppVars.nowIsLiveAgain = false;
                                                        NewMonitorUI.this.callReconnectedInternet();
                                                        if (NewMonitorUI.getDataLostDialog(NewMonitorUI.this).isShowing()) {
                                                            NewMonitorUI.getDataLostDialog(NewMonitorUI.this).dismiss();
                                                        }
                                                    }
                                                } else {
                                                    // With no network, dataLost is set. The live slot
                                                    // then shows the data-lost icon when live streaming
                                                    // is on.
                                                    AppVars.dataLost = true;
                                                }
                                                // One-shot flag, cleared before the permission
                                                // request so a single click asks only once. The
                                                // request code is 1.
                                                if (AppVars.saveFileClick) {
                                                    AppVars.saveFileClick = false;
                                                    ActivityCompat.requestPermissions(NewMonitorUI.this,
                                                            new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                                                            1);
                                                }
                                                // The offline time budget below is kept only when
                                                // IS_HOME_CARE is "Y", matched without regard to
                                                // case.
                                                if (AppVars.IS_HOME_CARE.equalsIgnoreCase("Y")) {
                                                    NewMonitorUI.getSessionManager(NewMonitorUI.this)
                                                            .setLocalTime(AppVars.RecOnMin, AppVars.RecOnHr,
                                                            AppVars.PerSec, AppVars.RecOnDay);
                                                    Log.e(NewMonitorUI.getTag(),
                                                            "Off Days-->"
                                                            + NewMonitorUI.getSessionManager(NewMonitorUI.this).getOffDays()
                                                            + " off hours-->"
                                                            + NewMonitorUI.getSessionManager(NewMonitorUI.this).getOffHours()
                                                            + " off minute-->"
                                                            + NewMonitorUI.getSessionManager(NewMonitorUI.this).getOffMinuts());
                                                    Date time = Calendar.getInstance().getTime();
                                                    String dateText = "Date: "
                                                            + new SimpleDateFormat("dd-MMM-yyyy").format(time);
                                                    Log.e(NewMonitorUI.getTag(), "GlobalDate  " + dateText);
                                                    if (AppVars.PerSecTempOnline >= 60) {
                                                        AppVars.PerSecTempOnline = 0;
                                                    }
                                                    // With no network, PerMinCnt counts second ticks.
                                                    // Every 60 of them counts one offline minute off the
                                                    // stored budget.
                                                    if (!CheckNetwork.isNetwork(contextOf(EcgSurfaceView.this))) {
                                                        if (AppVars.PerSecTemp >= 60) {
                                                            AppVars.PerSecTemp = 0;
                                                        }
                                                        AppVars.PerMinCnt++;
                                                        if (AppVars.PerMinCnt >= 60) {
                                                            Log.e(NewMonitorUI.getTag(), " Per_ Call-->" + AppVars.PerMinCnt);
                                                            // A minute count at or below 0 restarts at 60 before
                                                            // the decrement. So one minute is taken each pass,
                                                            // and the hour is reduced when minutes reach 0.
                                                            if (AppVars.offMunutesLeft <= 0) {
                                                                AppVars.offMunutesLeft = 60;
                                                            }
                                                            AppVars.offMunutesLeft--;
                                                            if (AppVars.offMunutesLeft <= 0) {
                                                                // The hour drops when the minutes run out, and the
                                                                // day drops when the hours run out. Hours refill to
                                                                // 24 only while days stay at 0 or above. For
                                                                // example, day 1, hour 1, minute 1 becomes day 0,
                                                                // hour 24, minute 0.
                                                                AppVars.offHourLeft--;
                                                                if (AppVars.offHourLeft <= 0) {
                                                                    AppVars.offDaysLeft--;
                                                                    if (AppVars.offDaysLeft >= 0) {
                                                                        AppVars.offHourLeft = 24;
                                                                    }
                                                                }
                                                            }
                                                            Log.e(NewMonitorUI.getTag(),
                                                                    " Per_ MinutCnt-->" + AppVars.RecMinutTemp + "--"
                                                                    + AppVars.offMunutesLeft);
                                                            Log.e(NewMonitorUI.getTag(),
                                                                    "ReachHere--> OffLineTime-Day->"
                                                                    + NewMonitorUI.getSessionManager(NewMonitorUI.this).getOffDays()
                                                                    + " Hour-->"
                                                                    + NewMonitorUI.getSessionManager(NewMonitorUI.this).getOffHours()
                                                                    + " Minute-->"
                                                                    + NewMonitorUI.getSessionManager(NewMonitorUI.this).getOffMinuts());
                                                            // With 1 or 2 offline days left, the recharge dialog
                                                            // is offered, but only if it is not already showing.
                                                            if (NewMonitorUI.getSessionManager(NewMonitorUI.this).getOffDays() <= 2
                                                                    && NewMonitorUI.getSessionManager(NewMonitorUI.this).getOffDays()
                                                                    >= 1) {
                                                                Log.e(NewMonitorUI.getTag(),
                                                                        "ReachHere--> day2to1 " + AppVars.PerMinCnt);
                                                                if (AppVars.PerMinCnt % 2 == 0
                                                                        && !NewMonitorUI.getRechargeDialog(NewMonitorUI.this)
                                                                        .isShowing()) {
                                                                    NewMonitorUI.this.callRechargeDialog();
                                                                }
                                                            }
                                                            // With no offline days left, the recharge dialog is
                                                            // offered when the stored minute count is even and
                                                            // the dialog is not already showing.
                                                            if (NewMonitorUI.getSessionManager(NewMonitorUI.this).getOffDays() <= 0) {
                                                                Log.e(NewMonitorUI.getTag(),
                                                                        "ReachHere--> day0 " + AppVars.PerMinCnt);
                                                                if (AppVars.PerMinCnt % 1 == 0
                                                                        && NewMonitorUI.getSessionManager(NewMonitorUI.this)
                                                                        .getOffMinuts() % 2 == 0) {
                                                                    Log.e(NewMonitorUI.getTag(), "OpenCallRechargeDialog");
                                                                    if (!NewMonitorUI.getRechargeDialog(NewMonitorUI.this).isShowing()) {
                                                                        NewMonitorUI.this.callRechargeDialog();
                                                                    }
                                                                }
                                                            }
                                                            // With both days and hours used up, isHoursLeft is
                                                            // set. The session expires once currentDate is after
                                                            // the time parsed from "10:00". A parse failure only
                                                            // logs, and nothing expires.
                                                            if (NewMonitorUI.getSessionManager(NewMonitorUI.this).getOffDays() <= 0
                                                                    && NewMonitorUI.getSessionManager(NewMonitorUI.this).getOffHours()
                                                                    <= 0) {
                                                                Log.e(NewMonitorUI.getTag(), "ReachHere--> day0 session-->");
                                                                AppVars.isHoursLeft = true;
                                                                try {
                                                                    if (NewMonitorUI.this.currentDate.after(NewMonitorUI.this.timeFormat.parse("10:00"))) {
                                                                        Log.e(NewMonitorUI.getTag(),
                                                                                "ReachHere--> SessionExpire");
                                                                        NewMonitorUI.this.callSessionExpire();
                                                                    }
                                                                } catch (ParseException ex) {
                                                                    ex.printStackTrace();
                                                                }
                                                            }
                                                            Log.e(NewMonitorUI.getTag(),
                                                                    "SaveOff Days-->"
                                                                    + NewMonitorUI.getSessionManager(NewMonitorUI.this).getOffDays()
                                                                    + " Hours-->"
                                                                    + NewMonitorUI.getSessionManager(NewMonitorUI.this).getOffHours()
                                                                    + " Minutes-->"
                                                                    + NewMonitorUI.getSessionManager(NewMonitorUI.this).getOffMinuts());
                                                            if (AppVars.PerMinCnt % 100 == 0) {
                                                                if (NewMonitorUI.getSessionManager(NewMonitorUI.this).getDaysLocal()
                                                                        > 1) {
                                                                    if (NewMonitorUI.getSessionManager(NewMonitorUI.this)
                                                                            .getDaysLocal() % 1 == 0) {
                                                                        // A parse failure only logs, so neither the dialog
                                                                        // nor isDayLeftLocal is set on that pass.
                                                                        try {
                                                                            if (NewMonitorUI.this.currentDate.after(NewMonitorUI.this.timeFormat.parse("10:00"))
                                                                                    && !NewMonitorUI.getNetworkDialog(NewMonitorUI.this)
                                                                                    .isShowing()) {
                                                                                NewMonitorUI.this.callInterNetDialog();
                                                                                AppVars.isDayLeftLocal = true;
                                                                            }
                                                                        } catch (ParseException ex) {
                                                                            ex.printStackTrace();
                                                                        }
                                                                    }
                                                                } else if (!NewMonitorUI.getNetworkDialog(NewMonitorUI.this)
                                                                        .isShowing()) {
                                                                    NewMonitorUI.this.callInterNetDialog();
                                                                }
                                                            }
                                                            // Restarts the count for the next offline minute,
                                                            // and saves the updated day, hour and minute
                                                            // countdown after every offline minute.
                                                            AppVars.PerMinCnt = 0;
                                                            NewMonitorUI.getSessionManager(NewMonitorUI.this)
                                                                    .setOfflineTime(AppVars.offDaysLeft,
                                                                    AppVars.offHourLeft, AppVars.offMunutesLeft);
                                                            Log.e(NewMonitorUI.getTag(),
                                                                    "Check_OFf_Time--> " + AppVars.offDaysLeft + " "
                                                                    + AppVars.offHourLeft + " " + AppVars.offMunutesLeft);
                                                        }
                                                    } else {
                                                        // With network, each second tick copies the server's
                                                        // day, hour and minute values into the stored
                                                        // offline time. This replaces the local countdown.
                                                        AppVars.PerMinCnt2++;
                                                        NewMonitorUI.getSessionManager(NewMonitorUI.this)
                                                                .setOfflineTime(NewMonitorUI.getSessionManager(NewMonitorUI.this)
                                                                .getDaysServer(),
                                                                NewMonitorUI.getSessionManager(NewMonitorUI.this).getHourServer(),
                                                                NewMonitorUI.getSessionManager(NewMonitorUI.this).getMinuteServer());
                                                        // Every 5th online second tick, device info is
                                                        // fetched again. Both minute counters are reset so a
                                                        // later offline minute starts from zero.
                                                        if (AppVars.PerMinCnt2 >= 5) {
                                                            AppVars.isDayLeftLocal = false;
                                                            AppVars.PerMinCnt = 0;
                                                            Log.e(NewMonitorUI.getTag(), "ELse");
                                                            new FetchDeviceInfo().execute(new String[0]);
                                                            AppVars.PerMinCnt2 = 0;
                                                        }
                                                    }
                                                }
                                                AppVars.PerSecCnt = 0;
                                                AppVars.EnDrawPara = 1;
                                            }
                                            // isHoursCom is cleared after every packet with marker
                                            // 85.
                                            if (AppCons.isHoursCom) {
                                                AppCons.isHoursCom = false;
                                            }
                                        } else if (AppVars.Fifo[AppVars.FifoRead + NewMonitorUI.getPacketSize(NewMonitorUI.this)
                                                - 3 & 0x7ff] == 51) {
                                            for (int i = 0; i < NewMonitorUI.getPacketSize(NewMonitorUI.this); i++) {
                                                NewMonitorUI.getPacketBuffer(NewMonitorUI.this)[i] = AppVars.Fifo[AppVars.FifoRead];
                                                AppVars.FifoRead = AppVars.FifoRead + 1 & 0x7ff;
                                            }
                                            for (int i = 0; i < 2; i++) {
                                                NewMonitorUI.getResolver(NewMonitorUI.this)
                                                        .CMSProcessFrame(i, NewMonitorUI.getPacketBuffer(NewMonitorUI.this));
                                                NewMonitorUI.onPacketRead(NewMonitorUI.this);
                                            }
                                            NewMonitorUI.getResolver(NewMonitorUI.this)
                                                    .NewMonitorUIPacket(NewMonitorUI.getPacketBuffer(NewMonitorUI.this));
                                            AppVars.NewData = true;
                                            // The log below shows the size just used, before it is
                                            // set back to 40.
                                            AppVars.FifoDue -= NewMonitorUI.getPacketSize(NewMonitorUI.this);
                                            Log.e(NewMonitorUI.getTag(),
                                                    "FifoDue packetSize -->" + NewMonitorUI.getPacketSize(NewMonitorUI.this));
                                            NewMonitorUI.setPacketSize(NewMonitorUI.this, 40);
                                            NewMonitorUI.this.alarmCountU++;
                                            // For this frame type, 66 packets count as one tick.
                                            // The tick only requests a parameter redraw; none of
                                            // the timing or network checks run here.
                                            if (++AppVars.PerSecCnt >= 66) {
                                                AppVars.PerSecCnt = 0;
                                                AppVars.EnDrawPara = 1;
                                            }
                                        } else {
                                            // No marker at the expected position means sync is
                                            // lost. Nothing is read here, so the next pass
                                            // searches from the same FifoRead.
                                            Log.e(NewMonitorUI.getTag() + "  Check pc--loss ",
                                                    AppVars.Fifo[AppVars.FifoRead + NewMonitorUI.getPacketSize(NewMonitorUI.this)
                                                    - 4 & 0x7ff] + " / " + AppVars.Fifo[AppVars.FifoRead
                                                    + NewMonitorUI.getPacketSize(NewMonitorUI.this) - 3 & 0x7ff] + " / "
                                                    + AppVars.Fifo[AppVars.FifoRead + NewMonitorUI.getPacketSize(NewMonitorUI.this)
                                                    - 2 & 0x7ff]);
                                            NewMonitorUI.setSyncState(NewMonitorUI.this, 0);
                                            setSyncCount(EcgSurfaceView.this, 0);
                                        }
                                    }
                                } else {
                                    // out of sync: search for the next frame start
                                    if (AppVars.Fifo[AppVars.FifoRead] == 85 || AppVars.Fifo[AppVars.FifoRead] == 51) {
                                        AppVars.FifoRead = AppVars.FifoRead + 1 & 0x7ff;
                                        AppVars.FifoDue--;
                                        if (AppVars.Fifo[AppVars.FifoRead] == 170) {
                                            NewMonitorUI.setSyncState(NewMonitorUI.this, 1);
                                            AppVars.FifoRead = AppVars.FifoRead + 1 & 0x7ff;
                                            AppVars.FifoDue--;
                                            incrementSyncCount(EcgSurfaceView.this);
                                            Log.e(NewMonitorUI.getTag() + " SyncLoss 170",
                                                    getSyncCount(EcgSurfaceView.this) + " AppVars.FifoDue " + AppVars.FifoDue);
                                            NewMonitorUI.setPacketSize(NewMonitorUI.this, AppVars.Fifo[AppVars.FifoRead] + 3);
                                        } else if ((AppVars.Fifo[AppVars.FifoRead] & 0xc0) == 192) {
                                            NewMonitorUI.setSyncState(NewMonitorUI.this, 1);
                                            AppVars.FifoRead = AppVars.FifoRead + 1 & 0x7ff;
                                            AppVars.FifoDue--;
                                            incrementSyncCount(EcgSurfaceView.this);
                                            Log.e(NewMonitorUI.getTag() + " SyncLoss 204",
                                                    getSyncCount(EcgSurfaceView.this) + " AppVars.Fifo[AppVars.FifoRead] "
                                                    + AppVars.Fifo[AppVars.FifoRead]);
                                            NewMonitorUI.setPacketSize(NewMonitorUI.this, 40);
                                        }
                                    }
                                    // At least one byte is always read per pass in this branch, so
                                    // the search cannot stall. skipCount also grows when sync is
                                    // found.
                                    AppVars.FifoRead = AppVars.FifoRead + 1 & 0x7ff;
                                    AppVars.FifoDue--;
                                    incrementSkipCount(EcgSurfaceView.this);
                                }
                                // At most 2 decoded packets are handled per tick, or 8 when
                                // isRecobro is set. The loop also ends once fewer than 80 bytes
                                // are queued. Search passes do not add to alarmCountU.
                                if (AppVars.isRecobro) {
                                    if (NewMonitorUI.this.alarmCountU != 8) {
                                        continue;
                                    }
                                    NewMonitorUI.this.alarmCountU = 0;
                                } else {
                                    if (NewMonitorUI.this.alarmCountU != 2) {
                                        continue;
                                    }
                                    NewMonitorUI.this.alarmCountU = 0;
                                }
                                break;
                            }
                            // EnDrawPara is a one-shot request set at the second tick. It is
                            // cleared first, so the boxes are drawn again only after the next
                            // request.
                            if (AppVars.EnDrawPara > 0) {
                                AppVars.EnDrawPara = 0;
                                NewMonitorUI.getFillPaint().setStyle(Paint.Style.FILL);
                                // Fills every parameter box first, then strokes the borders, so
                                // the outline stays visible. colLeft, colTop, colWidth and
                                // colHeight must each hold at least TOTAL_PARA entries.
                                for (int i = 0; i < AppCons.TOTAL_PARA; i++) {
                                    Canvas paraCanvas = NewMonitorUI.getParaCanvas(NewMonitorUI.this);
                                    float leftUnits = NewMonitorUI.colLeft[i];
                                    // Box edges are in grid units times the unit size. For
                                    // example, widthUnit 10, colLeft 2 and colWidth 3 fill from
                                    // x=20 to x=50.
                                    float left = NewMonitorUI.getWidthUnit(NewMonitorUI.this) * leftUnits;
                                    float topUnits = NewMonitorUI.colTop[i];
                                    float top = NewMonitorUI.getHeightUnit(NewMonitorUI.this) * topUnits;
                                    float rightUnits = NewMonitorUI.colLeft[i] + NewMonitorUI.colWidth[i];
                                    float right = NewMonitorUI.getWidthUnit(NewMonitorUI.this) * rightUnits;
                                    float bottomUnits = NewMonitorUI.colTop[i] + NewMonitorUI.colHeight[i];
                                    paraCanvas.drawRect(left, top, right, NewMonitorUI.getHeightUnit(NewMonitorUI.this) * bottomUnits,
                                            NewMonitorUI.getFillPaint());
                                }
                                NewMonitorUI.getStrokePaint().setStyle(Paint.Style.STROKE);
                                for (int i = 0; i < AppCons.TOTAL_PARA; i++) {
                                    Canvas paraCanvas = NewMonitorUI.getParaCanvas(NewMonitorUI.this);
                                    // The border is inset 1 px on each side. In the same example
                                    // it runs from x=21 to x=49.
                                    float left = NewMonitorUI.colLeft[i] * NewMonitorUI.getWidthUnit(NewMonitorUI.this) + 1.0F;
                                    float topUnits = NewMonitorUI.colTop[i];
                                    float top = (NewMonitorUI.getHeightUnit(NewMonitorUI.this) - 4) * topUnits;
                                    float right = (NewMonitorUI.colLeft[i] + NewMonitorUI.colWidth[i])
                                            * NewMonitorUI.getWidthUnit(NewMonitorUI.this) - 1.0F;
                                    float bottomUnits = NewMonitorUI.colTop[i] + NewMonitorUI.colHeight[i];
                                    paraCanvas.drawRect(left, top, right, (NewMonitorUI.getHeightUnit(NewMonitorUI.this) - 4) * bottomUnits,
                                            NewMonitorUI.getStrokePaint());
                                }
                                NewMonitorUI.this.heartBeatDraw();
                                NewMonitorUI.this.cursors();
                                NewMonitorUI.afterParaDraw(NewMonitorUI.this);
                            }
                            Log.e(NewMonitorUI.getTag(),
                                    "BlueToothConnection--> isDataAvailable-->" + AppVars.isDataAvailable
                                    + " isDataAval-->" + AppVars.isDataAval);
                            NewMonitorUI.this.CheckRecobroConnection();
                            // The wave layer is drawn first and the parameter layer over it, so
                            // the values cover the waves where they overlap.
                            canvas.drawBitmap(NewMonitorUI.getWaveLayer(NewMonitorUI.this), 0.0F, 0.0F, null);
                            canvas.drawBitmap(NewMonitorUI.getParaLayer(NewMonitorUI.this), 0.0F, 0.0F, null);
                            // The heart is drawn only when UI_TYPE is 7. States 1 and 2 draw the
                            // same bitmap and any other state draws none. It sits 20 dp right of
                            // heartX and 33 dp above heartY; at density 2 that is +40 and -66 px.
                            if (AppVars.UI_TYPE == 7) {
                                if (AppVars.ENABLE_HBEAT) {
                                    if (NewMonitorUI.getHeartState(NewMonitorUI.this) == 2) {
                                        canvas.drawBitmap(NewMonitorUI.getHeartBitmap(NewMonitorUI.this),
                                                NewMonitorUI.this.heartX + NewMonitorUI.getDensity(NewMonitorUI.this) * 20.0F,
                                                NewMonitorUI.this.heartY - NewMonitorUI.getDensity(NewMonitorUI.this) * 33.0F,
                                                NewMonitorUI.getHeartPaint());
                                    }
                                    if (NewMonitorUI.getHeartState(NewMonitorUI.this) == 1) {
                                        canvas.drawBitmap(NewMonitorUI.getHeartBitmap(NewMonitorUI.this),
                                                NewMonitorUI.this.heartX + NewMonitorUI.getDensity(NewMonitorUI.this) * 20.0F,
                                                NewMonitorUI.this.heartY - NewMonitorUI.getDensity(NewMonitorUI.this) * 33.0F,
                                                NewMonitorUI.getHeartPaint());
                                    }
                                } else {
                                    if (NewMonitorUI.getHeartState(NewMonitorUI.this) == 2) {
                                        canvas.drawBitmap(NewMonitorUI.getHeartBitmapAlt(NewMonitorUI.this),
                                                NewMonitorUI.this.heartX + NewMonitorUI.getDensity(NewMonitorUI.this) * 20.0F,
                                                NewMonitorUI.this.heartY - NewMonitorUI.getDensity(NewMonitorUI.this) * 33.0F,
                                                NewMonitorUI.getHeartPaint());
                                    }
                                    if (NewMonitorUI.getHeartState(NewMonitorUI.this) == 1) {
                                        canvas.drawBitmap(NewMonitorUI.getHeartBitmapAlt(NewMonitorUI.this),
                                                NewMonitorUI.this.heartX + NewMonitorUI.getDensity(NewMonitorUI.this) * 20.0F,
                                                NewMonitorUI.this.heartY - NewMonitorUI.getDensity(NewMonitorUI.this) * 33.0F,
                                                NewMonitorUI.getHeartPaint());
                                    }
                                }
                            }
                            // Icons are placed left of widthUnit * baseX[0] by (int)(offset[k] *
                            // density + density + 1). For example, 10 * 100 - (int)(30 * 2 + 2 +
                            // 1) = 937. Index k chooses the slot.
                            if (AppVars.STREAM_FLAG == 1) {
                                if (AppVars.isLiveButtonPressed) {
                                    // In the live slot, the data-lost icon takes priority over the
                                    // closed-socket icon, which takes priority over the live icon.
                                    if (AppVars.dataLost) {
                                        canvas.drawBitmap(NewMonitorUI.getDataLostIcon(NewMonitorUI.this),
                                                NewMonitorUI.getWidthUnit(NewMonitorUI.this) * NewMonitorUI.baseX[0]
                                                - (int) (NewMonitorUI.getIconOffsets(NewMonitorUI.this)[1]
                                                * NewMonitorUI.getDensity(NewMonitorUI.this)
                                                + NewMonitorUI.getDensity(NewMonitorUI.this) + 1.0F), 0.0F, NewMonitorUI.getDataLostPaint());
                                    } else if (AppVars.isCloseWebSocketSender && !AppVars.dataLost) {
                                        canvas.drawBitmap(NewMonitorUI.getSocketClosedIcon(NewMonitorUI.this),
                                                NewMonitorUI.getWidthUnit(NewMonitorUI.this) * NewMonitorUI.baseX[0]
                                                - (int) (NewMonitorUI.getIconOffsets(NewMonitorUI.this)[1]
                                                * NewMonitorUI.getDensity(NewMonitorUI.this)
                                                + NewMonitorUI.getDensity(NewMonitorUI.this) + 1.0F), 0.0F, NewMonitorUI.getSocketClosedPaint());
                                    } else {
                                        canvas.drawBitmap(NewMonitorUI.getLiveIcon(NewMonitorUI.this),
                                                NewMonitorUI.getWidthUnit(NewMonitorUI.this) * NewMonitorUI.baseX[0]
                                                - (int) (NewMonitorUI.getIconOffsets(NewMonitorUI.this)[1]
                                                * NewMonitorUI.getDensity(NewMonitorUI.this)
                                                + NewMonitorUI.getDensity(NewMonitorUI.this) + 1.0F), 0.0F, NewMonitorUI.getLivePaint());
                                    }
                                } else {
                                    canvas.drawBitmap(NewMonitorUI.getLiveIcon(NewMonitorUI.this),
                                            NewMonitorUI.getWidthUnit(NewMonitorUI.this) * NewMonitorUI.baseX[0]
                                            - (int) (NewMonitorUI.getIconOffsets(NewMonitorUI.this)[1]
                                            * NewMonitorUI.getDensity(NewMonitorUI.this) + NewMonitorUI.getDensity(NewMonitorUI.this)
                                            + 1.0F), 0.0F, NewMonitorUI.getLivePaint());
                                }
                                canvas.drawBitmap(NewMonitorUI.getStatusIcon(NewMonitorUI.this),
                                        NewMonitorUI.getWidthUnit(NewMonitorUI.this) * NewMonitorUI.baseX[0]
                                        - (int) (NewMonitorUI.getIconOffsets(NewMonitorUI.this)[2]
                                        * NewMonitorUI.getDensity(NewMonitorUI.this) + NewMonitorUI.getDensity(NewMonitorUI.this) + 1.0F),
                                        0.0F, NewMonitorUI.getIconPaint());
                                // Only ALARM_SOUND values 1 and 0 draw a sound icon. Any other
                                // value leaves the slot empty.
                                if (AppVars.ALARM_SOUND == 1) {
                                    canvas.drawBitmap(NewMonitorUI.getSoundOnIcon(NewMonitorUI.this),
                                            NewMonitorUI.getWidthUnit(NewMonitorUI.this) * NewMonitorUI.baseX[0]
                                            - (int) (NewMonitorUI.getIconOffsets(NewMonitorUI.this)[3]
                                            * NewMonitorUI.getDensity(NewMonitorUI.this) + NewMonitorUI.getDensity(NewMonitorUI.this)
                                            + 1.0F), 0.0F, NewMonitorUI.getIconPaint());
                                } else if (AppVars.ALARM_SOUND == 0) {
                                    canvas.drawBitmap(NewMonitorUI.getSoundOffIcon(NewMonitorUI.this),
                                            NewMonitorUI.getWidthUnit(NewMonitorUI.this) * NewMonitorUI.baseX[0]
                                            - (int) (NewMonitorUI.getIconOffsets(NewMonitorUI.this)[3]
                                            * NewMonitorUI.getDensity(NewMonitorUI.this) + NewMonitorUI.getDensity(NewMonitorUI.this)
                                            + 1.0F), 0.0F, NewMonitorUI.getIconPaint());
                                }
                            } else if (AppVars.STREAM_FLAG == 2) {
                                // The shared filter paint takes batteryFilter2 for the battery
                                // icon, which is drawn 5 px down.
                                NewMonitorUI.getFilterPaint().setColorFilter(NewMonitorUI.this.batteryFilter2);
                                canvas.drawBitmap(NewMonitorUI.getBatteryIcon(NewMonitorUI.this),
                                        NewMonitorUI.getWidthUnit(NewMonitorUI.this) * NewMonitorUI.baseX[0]
                                        - (int) (NewMonitorUI.getIconOffsets(NewMonitorUI.this)[1]
                                        * NewMonitorUI.getDensity(NewMonitorUI.this) + NewMonitorUI.getDensity(NewMonitorUI.this) + 1.0F),
                                        5.0F, NewMonitorUI.getFilterPaint());
                                if (AppVars.ALARM_SOUND == 1) {
                                    canvas.drawBitmap(NewMonitorUI.getSoundOnIcon(NewMonitorUI.this),
                                            NewMonitorUI.getWidthUnit(NewMonitorUI.this) * NewMonitorUI.baseX[0]
                                            - (int) (NewMonitorUI.getIconOffsets(NewMonitorUI.this)[2]
                                            * NewMonitorUI.getDensity(NewMonitorUI.this) + NewMonitorUI.getDensity(NewMonitorUI.this)
                                            + 1.0F), 0.0F, NewMonitorUI.getIconPaint());
                                } else if (AppVars.ALARM_SOUND == 0) {
                                    canvas.drawBitmap(NewMonitorUI.getSoundOffIcon(NewMonitorUI.this),
                                            NewMonitorUI.getWidthUnit(NewMonitorUI.this) * NewMonitorUI.baseX[0]
                                            - (int) (NewMonitorUI.getIconOffsets(NewMonitorUI.this)[2]
                                            * NewMonitorUI.getDensity(NewMonitorUI.this) + NewMonitorUI.getDensity(NewMonitorUI.this)
                                            + 1.0F), 0.0F, NewMonitorUI.getIconPaint());
                                }
                            }
                            if (AppVars.NEW_ADV_MSG) {
                                NewMonitorUI.getFilterPaint().setColorFilter(NewMonitorUI.this.advFilter);
                                // advFilter is replaced by batteryFilter2 while in live mode or
                                // while the message is dimmed.
                                if (NewMonitorUI.this.isLiveMode || NewMonitorUI.this.advMsgDimmed) {
                                    NewMonitorUI.getFilterPaint().setColorFilter(NewMonitorUI.this.batteryFilter2);
                                }
                                // The sound plays once per new message, because the flag is
                                // cleared first. The icon is drawn only when STREAM_FLAG is 1.
                                if (NewMonitorUI.this.hasNewMessage) {
                                    NewMonitorUI.this.hasNewMessage = false;
                                    NewMonitorUI.mediaMsg.start();
                                    NewMonitorUI.mediaMsg.setVolume(1.0F, 1.0F);
                                }
                                if (AppVars.STREAM_FLAG == 1) {
                                    canvas.drawBitmap(NewMonitorUI.getAdvMsgIcon(NewMonitorUI.this),
                                            NewMonitorUI.getWidthUnit(NewMonitorUI.this) * NewMonitorUI.baseX[0]
                                            - (int) (NewMonitorUI.getIconOffsets(NewMonitorUI.this)[4]
                                            * NewMonitorUI.getDensity(NewMonitorUI.this) + NewMonitorUI.getDensity(NewMonitorUI.this)
                                            + 1.0F), 5.0F, NewMonitorUI.getFilterPaint());
                                }
                            } else {
                                // With no message, the shared filter paint is set back to
                                // batteryFilter2.
                                NewMonitorUI.getFilterPaint().setColorFilter(NewMonitorUI.this.batteryFilter2);
                            }
                            // The frame is posted while the lock is still held, so it matches the
                            // FIFO state just decoded.
                            surfaceHolderOf(EcgSurfaceView.this).unlockCanvasAndPost(canvas);
                        } finally {
                            AppVars.operationLock.unlock();
                        }
                    }
                }
            };
            NewMonitorUI.this.timerDrawing = new Timer();
            // The first run is immediate, then a fixed 5 ms delay after each run. Timer runs the
            // task on its own thread, not the UI thread.
            NewMonitorUI.this.timerDrawing.schedule(NewMonitorUI.drawingTask, 0L, 5L);
        }

        public int count = 0;

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            NewMonitorUI.setDrawing(NewMonitorUI.this, false);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            NewMonitorUI.setWaveActive(NewMonitorUI.this, false);
            NewMonitorUI.setDrawing(NewMonitorUI.this, true);
        }

        public void resumeSurface(){
            Log.e(NewMonitorUI.getTag(),"OnResumeSurfaceView" );
            Log.e(NewMonitorUI.getTag(),"CheckDialogRun-->" + NewMonitorUI.this.isRunning );
            NewMonitorUI.setWaveActive(NewMonitorUI.this, true);
            // A Java Thread cannot be started twice, so every resume creates a new one.
            NewMonitorUI.setWaveThread(NewMonitorUI.this, new Thread(this));
            NewMonitorUI.getWaveThread(NewMonitorUI.this).start();
        }

        public void pauseSurface(){
            final String _INTERRUPTED_EXCEPTION = NewMonitorUI.getTag() + " InterruptedException ";
            Log.e(NewMonitorUI.getTag(),"OnPauseSurfaceView" );
            Log.e(NewMonitorUI.getTag(),"CheckDialogRun-->" + NewMonitorUI.this.isRunning );
            Log.e(NewMonitorUI.getTag(), "Thread-->NewMoniter onPause");
            // The flag is cleared before the join, so it is already false while this waits for the
            // thread to finish.
            NewMonitorUI.setWaveActive(NewMonitorUI.this, false);

            // Keep waiting until the drawing thread has finished
            boolean retry = true;
            // Errors from join are logged and the join is retried, so this returns only after the
            // wave thread has ended.
            while(retry) {
                try {
                    NewMonitorUI.getWaveThread(NewMonitorUI.this).join();
                    retry = false;
                }
                catch (Exception e) {
                    Crashlytics.logException(e);
                    Log.e(_INTERRUPTED_EXCEPTION, e.toString());
                }
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}
    }

    public class GestureStEcgListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent event) {
            // GestureDetector only delivers the scroll and fling events that follow if the down
            // event is consumed.
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        // Moves the two ST measurement lines with the scroll, kept within their draw ranges
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {

                // This runs before the ranges below are computed from AppVars.xoffSet and
                // AppVars.xoffsetmulplyValue.
                xoffMultiValueSettings();
                Log.e(NewMonitorUI.getLogTag(), " ValueMesueare--> xoofset" +AppVars.xoffSet+" xmulply-->"+AppVars.xoffsetmulplyValue);

                // Each line may only move within its own range. For example, with multiplier 2 and
                // offset 10, the first line stays within 82..130 and the second within 150..290.
                AppVars.minDrawX=(AppVars.xoffsetmulplyValue*36)+AppVars.xoffSet;
                AppVars.maxDrawX=(AppVars.xoffsetmulplyValue*60)+AppVars.xoffSet;

                AppVars.minDrawXsecnd=(AppVars.xoffsetmulplyValue*70)+AppVars.xoffSet;
                AppVars.maxDrawXsecnd=(AppVars.xoffsetmulplyValue*140)+AppVars.xoffSet;


                float x1 = e1.getX();
                float x2 = e2.getX();

            //first
            if(AppVars.lineXStEcg<AppVars.minDrawX)
             {
                    AppVars.lineXStEcg = AppVars.minDrawX ;

                }
            if(AppVars.lineXStEcg>AppVars.maxDrawX)
            {
                AppVars.lineXStEcg = AppVars.maxDrawX;

            }

                ////Second
                if(AppVars.lineScondStX<AppVars.minDrawXsecnd)
                {
                    AppVars.lineScondStX= AppVars.minDrawXsecnd;

                }
                if(AppVars.lineScondStX>AppVars.maxDrawXsecnd)
                {
                    AppVars.lineScondStX = AppVars.maxDrawXsecnd;

                }



                // The lines shift by -distanceX. distanceX is the previous x minus the current x,
                // so the lines follow the finger.
                int lineXStGmTemp=AppVars.lineXStEcg-Math.round(distanceX);
                int lineScnd2XStGmTemp =AppVars.lineScondStX-Math.round(distanceX);

                if (x1<x2)
                {
                    // A line moves only if its new position lies strictly between the leftmost
                    // touch x minus |distanceX| and the rightmost touch x plus |distanceX|. Each
                    // line is checked on its own. When x1 equals x2, neither line moves.
                    int minlimit = Math.round(x1) - Math.abs(Math.round(distanceX));
                    int maxlimit =  Math.round(x2) + Math.abs(Math.round(distanceX));
                    if ((lineXStGmTemp)> minlimit&&(lineXStGmTemp)<maxlimit)
                    {

                        AppVars.lineXStEcg =lineXStGmTemp;
                    }

                    if ((lineScnd2XStGmTemp)> minlimit&&(lineScnd2XStGmTemp)<maxlimit)
                    {

                        AppVars.lineScondStX =lineScnd2XStGmTemp;
                    }

                }

                else if(x1>x2)
                {
                    int minlimit = Math.round(x2)-Math.abs(Math.round(distanceX));
                    int maxlimit =  Math.round(x1)+Math.abs(Math.round(distanceX));
                    if ((lineXStGmTemp)> minlimit&&(lineXStGmTemp)<maxlimit)
                    {

                        AppVars.lineXStEcg =lineXStGmTemp;
                    }

                    if ((lineScnd2XStGmTemp)> minlimit&&(lineScnd2XStGmTemp)<maxlimit)
                    {

                        AppVars.lineScondStX =lineScnd2XStGmTemp;
                    }

                }
            //Maximum
            if(AppVars.lineXStEcg>AppVars.maxDrawX)
            {
                AppVars.lineXStEcg = AppVars.maxDrawX;

            }
            //Minimum
            if(AppVars.lineXStEcg<AppVars.minDrawX)
                {
                    AppVars.lineXStEcg = AppVars.minDrawX ;

                }

            //Second
            //Maximum
            if(AppVars.lineScondStX>AppVars.maxDrawXsecnd)
            {
                AppVars.lineScondStX = AppVars.maxDrawXsecnd;

            }
            //Minimum
            if(AppVars.lineScondStX<AppVars.minDrawXsecnd)
            {
                AppVars.lineScondStX= AppVars.minDrawXsecnd;

            }

            // This flag is set on every scroll, including one where neither line moved.
            AppCons.onScrollWorking=true;

            Log.e(NewMonitorUI.getLogTag(), "ReachHere--> lineX-->" +AppVars.lineXStEcg+" lineY-->"+AppVars.lineYStEcg+"\n maxDraw"+AppVars.maxDrawX+" \n minDrawx"+AppVars.minDrawX);


            return true;
        }
    }

    public Button alarmButtonB;
    public Button heartBitmap;
    public ArrayList<ModelSets> abpData;
    public ArrayList<ModelSets> cbroData;

    public int cnt = 0;
    public boolean advMsgDimmed;
    public ArrayList<ModelSets> primaryModelSets;
    public ArrayList<ModelSets> secondaryModelSets;
    public Button thirdButton;
    public Button fourthButton;
    public Button fifthButton;
    public Button sixthButton;
    public Dialog mainDialog;
    public Dialog secondaryDialog;
    // Lower limits in the first row, upper limits in the second
    public final int[][] rangeLimits = {{0, 0, 0, 0, -10, 0, 0, 0, 0}, {40, 60, 80, 100, 10, 100, 150, 200, 300}};
    public final int[] stepValues = {0, 4, 6, 10, 14, 18, 25, 30, 32, 34, 36};
    public int counter = 0;
    public float scaleValue;

    public class StEcgSurfaceView extends SurfaceView implements
            SurfaceHolder.Callback
    {
        public Runnable drawRunnable = new Runnable() {
            @Override
            public void run() {
                // The repost below runs even when this check fails, so the loop keeps polling
                // every 50 ms until stopDrawing removes it.
                if (NewMonitorUI.isBDrawing(NewMonitorUI.this) && holder != null && holder.getSurface().isValid())
                {
                    try {
                        // lockCanvas can return null, for example when the surface is not ready;
                        // that frame is then skipped and nothing is posted.
                        NewMonitorUI.setCanvas(NewMonitorUI.this, holder.lockCanvas());
                        // The lock is held while the frame is drawn and posted, and the finally
                        // block releases it even if drawing throws.
                        AppVars.operationLock.lock();
                        if (NewMonitorUI.getStCanvas(NewMonitorUI.this) != null) {
                            // Clearing to the background first keeps the previous frame's pixels
                            // from showing through.
                            NewMonitorUI.getStCanvas(NewMonitorUI.this).drawColor(NewMonitorUI.getStBColor(NewMonitorUI.this));
                            DrawStecgWave();
                            // The bitmap is drawn last at 0,0, so it covers the wave wherever the
                            // two overlap.
                            NewMonitorUI.getStCanvas(NewMonitorUI.this)
                                    .drawBitmap(NewMonitorUI.getStBwaveBitmap(NewMonitorUI.this), 0.0F, 0.0F, null);
                            holder.unlockCanvasAndPost(NewMonitorUI.getStCanvas(NewMonitorUI.this));
                        }
                    } finally {
                        AppVars.operationLock.unlock();
                    }
                }
                // Redraw every 50 ms
                NewMonitorUI.getHandler(NewMonitorUI.this).postDelayed(drawRunnable, 50L);
            }
        };
        public SurfaceHolder holder;

        public StEcgSurfaceView(Context context)
        {
            super(context);
            NewMonitorUI.setStBColor(NewMonitorUI.this, getResources().getColor(R.color.Black));
            holder = this.getHolder();

            NewMonitorUI.setDetector(NewMonitorUI.this,
                    new GestureDetector(NewMonitorUI.this.getApplicationContext(), new GestureStEcgListener()));
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            NewMonitorUI.setStDrawing(NewMonitorUI.this, false);
        }

        @Override
        public void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // The size is stored before xoffMultiValueSettings runs, so that call sees the new
            // dimensions.
            AppVars.heightStMax = h;
            AppVars.widthStMax = w;
            xoffMultiValueSettings();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            NewMonitorUI.setBDrawing(NewMonitorUI.this, false);
            NewMonitorUI.setStDrawing(NewMonitorUI.this, true);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

        public void resumeStDrawing(){
            Log.e(NewMonitorUI.getTag(),"OnResumeSurfaceViewSt" );
            Log.e(NewMonitorUI.getTag(),"CheckDialogRunSt-->" + NewMonitorUI.this.isRunning );
            NewMonitorUI.setBDrawing(NewMonitorUI.this, true);
            // The first frame is drawn on the caller's thread. Later frames run on the handler's
            // thread through the repost.
            drawRunnable.run();
        }

        public void stopDrawing()
        {
            // This only removes a post that is still pending. It does not clear the drawing flag.
            NewMonitorUI.getHandler(NewMonitorUI.this).removeCallbacks(drawRunnable);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event)
        {
            // Every touch goes to the gesture detector, and its result decides whether the event
            // is consumed.
            return NewMonitorUI.getDetector(NewMonitorUI.this).onTouchEvent(event);
        }
    }
}
