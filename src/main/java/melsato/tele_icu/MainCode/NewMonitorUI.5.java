package melsato.tele_icu.MainCode;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import melsato.tele_icu.Adapters.ListAdapterScale;
import melsato.tele_icu.ModelPatterns.ModelNotification;
import melsato.tele_icu.ModelPatterns.ModelSets;
import melsato.tele_icu.Utilities.CheckNetwork;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.SettingsClient;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.util.ArrayList;

/**
 * Activity behind the monitor screen; it also receives view clicks through View.OnClickListener.
 * The static methods below expose its fields and a few instance methods to any code holding an
 * instance.
 */
public class NewMonitorUI extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static, so all instances of this activity share one wavePaint and one coPaint, and the
     * objects outlive any single activity instance.
     */
    public static Paint wavePaint;
    public static Paint coPaint;
    /**
     * Resolves to "NewMonitorUI" and is the log tag for the static network checks below.
     */
    public static final String logTag = NewMonitorUI.class.getSimpleName();
    public Button alarmSetupButton;
    public Button ecgLeadButton;
    public Button alarmResetButton;
    public Button ecgGainButton;
    public TextView alarmTitleText;
    public Button ecgSpeedButton;
    public Bitmap co2IconBitmap;
    public TextView alarmMessageText;
    public Button ecgFilterButton;
    public TextView nibpValueText;
    public Button ibpZeroButton;
    public TextView nibpTimeText;
    public Button ibpScaleButton;
    public Button ibpSpeedButton;
    public int ibpHigh;
    public Button ibpLabelButton;
    public int co2High;
    public Spinner nibpModeSpinner;
    public Canvas mainCanvas;
    public float ibpStep;
    public Spinner nibpIntervalSpinner;
    public TextView tempValueText;
    public Button co2ZeroButton;
    public TextView tempUnitText;
    public Button co2ScaleButton;
    public PResolver pResolver;
    public TextView spo2ValueText;
    public TextView ecgLeadText;
    public Button nibpStartButton;
    public TextView pulseRateText;
    public Button nibpStopButton;
    public Spinner spo2SensitivitySpinner;
    public Spinner spo2SpeedSpinner;
    public Spinner ecgLeadSpinner;
    public Spinner tempUnitSpinner;
    public SharedPreferences prefs;
    public Spinner patientTypeSpinner;
    public Spinner ecgGainSpinner;
    public Spinner tempSiteSpinner;
    public ListAdapterScale scaleAdapter;
    public TextView ibpSysText;
    public Spinner ecgSpeedSpinner;
    public Button tempSetupButton;
    public TextView ibpDiaText;
    public Spinner ecgFilterSpinner;
    public Button spo2SetupButton;
    public TextView ibpMeanText;
    public TextView patientNameText;
    public Spinner paceSpinner;
    public TextView co2ValueText;
    public TextView bedNumberText;
    public TextView respRateText;
    public LinearLayout alarmBarLayout;
    public Context context;
    public Button menuButton;
    public Dialog menuDialog;
    public Paint paint;
    public Button homeButton;
    public Dialog settingsDialog;
    public boolean isAlarmActive;
    public Button settingsButton;
    public Dialog alarmDialog;
    public Handler handler;
    public Spinner ibpLabelSpinner;
    public Button alarmsButton;
    public Dialog ecgDialog;
    public Runnable updateRunnable;
    public Spinner ibpScaleSpinner;
    public Handler uiHandler;
    public Button trendsButton;
    public Dialog spo2Dialog;
    /**
     * A boxed Boolean that stays null until assigned, so unboxing it into a boolean before then
     * throws NullPointerException.
     */
    public Boolean isConnected;
    public Spinner ibpSpeedSpinner;
    public ArrayList<ModelSets> co2Sets;
    public Button reviewButton;
    public Dialog nibpDialog;
    public Spinner ibpFilterSpinner;
    public ArrayList<ModelSets> abpSets;
    public Button freezeButton;
    public Dialog ibpDialog;
    public GestureDetector waveGestureDetector;
    public Spinner co2UnitSpinner;
    public Bitmap mainBitmap;
    public ArrayList<ModelSets> leadSets;
    public Button connectButton;
    public Button muteButton;
    public Dialog co2Dialog;
    public GestureDetector swipeGestureDetector;
    public Spinner co2ScaleSpinner;
    public Bitmap plethBitmap;
    public ArrayList<ModelSets> defaultSets;
    public Button refreshButton;
    public Button pauseButton;
    public Dialog tempDialog;
    public Button zoomInButton;
    public Spinner co2SpeedSpinner;
    public ArrayList<ModelSets> cardiacSets;
    public Button patientButton;
    public Button notificationButton;
    public Dialog respDialog;
    public Button zoomOutButton;
    public Spinner respSourceSpinner;
    public ArrayList<ModelSets> cuffTypeItems;
    public Button logoutButton;
    public Button volumeButton;
    public Dialog limitsDialog;
    public Button nextButton;
    public Button applyButton;
    public Spinner respGainSpinner;
    public ArrayList<ModelSets> alarmSets;
    public ProgressDialog progressDialog;
    public Dialog patientDialog;
    public Button previousButton;
    public Button cancelButton;
    public Spinner respSpeedSpinner;
    public ArrayList<ModelSets> ibpLabelSets;
    public Button layoutButton;
    public Dialog aboutDialog;
    public Button closeButton;
    public Button saveButton;
    public Spinner apneaTimeSpinner;
    public ArrayList<ModelSets> alertSets;
    public Button printButton;
    public Dialog networkDialog;
    public Button defaultsButton;
    public Spinner alarmVolumeSpinner;
    public ArrayList<ModelSets> pacerSets;
    public Button exitButton;
    public Dialog exitDialog;
    public Button resetButton;
    public ArrayList<ModelSets> backupSets;
    public Dialog waveDialog;
    public Button okButton;
    public ArrayList<ModelSets> ibpScaleSets;
    public float co2Step;
    public FusedLocationProviderClient fusedLocationClient;
    public Button standbyButton;
    public Dialog notificationDialog;
    public ArrayList<ModelSets> ibpSpeedSets;
    public SettingsClient settingsClient;
    public Button aboutButton;
    public Button updateButton;
    public Spinner alarmLevelSpinner;
    public long lastTimestamp;
    public boolean isScaleSelectorOpen = false;
    public int activeChannel = 0;
    public int sweepStep = 1;
    public int gridSize = 15;
    public int textSize = 17;
    public int alarmIndex = 0;
    public int currentPage = 1;
    public int[] ecgHistory;
    public String patientId;
    public String bedId;
    public String deviceId;
    public String hospitalId;
    public String wardId;
    public int baseLineX;
    public int baseLineY;
    public int baseLineZ;
    public float density;
    public int screenWidth;
    public int screenHeight;
    public int waveWidth;
    public int waveHeight;
    public int waveTop;
    public int waveLeft;
    public float[] ecgScaleFactors;
    public DateFormat timeFormat;
    public String tokenId;
    public String userId;
    public BroadcastReceiver dismissRechargeReceiver;
    public BroadcastReceiver dismissNetworkReceiver;
    public String lastMessage;
    public ArrayList<ModelNotification> notificationList;
    public BroadcastReceiver batteryReceiver;
    public long lastUpdateTime;
    public long lastSyncTime;
    public int batteryLevel;
    public int matchedIndex;
    public int msgCount;
    public WaveDrawView waveView;
    public boolean isScaleChanged;
    public int[] indices;
    public int touchY;
    public int drawCount;
    public RectF[] leftRects;
    public int batteryLevel2;
    public int keyCount;
    public int frameCount;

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
        return ui.nibpIntervalSpinner;
    }

    public static TextView getBedNumberText(NewMonitorUI ui) {
        return ui.bedNumberText;
    }

    /**
     * Static forwarder in the same style as the getters. callUpdateWaves, callDrawScreen and
     * callLogFirebaseRegId work the same way for their methods.
     */
    public static void callStopDrawing(NewMonitorUI ui) {
        ui.stopDrawing();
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
        ui.updateWaves();
    }

    public static Spinner getRespSourceSpinner(NewMonitorUI ui) {
        return ui.respSourceSpinner;
    }

    public static Spinner getSpo2SpeedSpinner(NewMonitorUI ui) {
        return ui.spo2SpeedSpinner;
    }

    public static void callDrawScreen(NewMonitorUI ui) {
        ui.drawScreen();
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
        return ui.networkDialog;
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
}
