package melsato.tele_icu.MainCode;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.location.Location;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import melsato.tele_icu.ModelPatterns.ModelMsg;
import melsato.tele_icu.ModelPatterns.ModelNotification;
import melsato.tele_icu.ModelPatterns.ModelScaleEcg;
import melsato.tele_icu.ModelPatterns.ModelScales;
import melsato.tele_icu.ModelPatterns.ModelSets;
import melsato.tele_icu.ModelPatterns.ModelStEcg;
import melsato.tele_icu.ModelPatterns.ModelWaves;
import melsato.tele_icu.R;
import melsato.tele_icu.Utilities.CheckNetwork;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimerTask;

/**
 * Main monitor screen of the TELE ICU.
 * Shows patient waveforms, vital parameters, alarms and the live streaming state.
 */
public class NewMonitorUI extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static and shared. The heart-beat receiver calls isPlaying() on it, so it must exist before
     * the first beat broadcast arrives.
     */
    public static MediaPlayer mediaHeart;
    /**
     * Static and shared by all instances. The connected receiver sends its first ten rows.
     */
    public static byte[][] responseBuf;
    public static boolean isHeartBeat;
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
    public ColorFilter dataLostFilter;
    public TextView infoText3;
    public TextView infoText4;
    public TextView infoText5;
    public ArrayList<ModelSets> settingsList2;
    public TextView infoText6;
    public EditText messageEditText;
    public TextView infoText7;
    public TextView infoText8;
    public ArrayList<ModelStEcg> stEcgList;
    public TextView infoText9;
    public int ecgLeadType;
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
    public Handler uiHandler;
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
    public ProgressDialog progressDialog;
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
    public final int[][] scaleTable = {{0, 0, 0, 0, -10, 0, 0, 0, 0}, {40, 60, 80, 100, 10, 100, 150, 200, 300}};
    public final int[] levelOffsets = {0, 4, 6, 10, 14, 18, 25, 30, 32, 34, 36};
    public final IBinder binder = new MyBinderNew();
    public boolean isInitialized = false;
    public int stateIndex = 0;
    public int rangeLow = 15;
    public int rangeHigh = 17;
    public int selectedMode = 0;
    public int selectedSpeed = 1;
    public ArrayList<ModelWaves> waveList = new ArrayList<>();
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
    public String bedIdLabel;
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
    public int gainIndex;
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
    public Calendar calendar;
    public Date currentDate;
    public DateFormat timeFormat;
    public String nibpIntervalText;
    public String patientType;
    public BroadcastReceiver rechargeDismissReceiver;
    public BroadcastReceiver dialogDismissReceiver;
    public String messageText;
    public ArrayList<ModelNotification> notificationList;
    public BroadcastReceiver batteryReceiver;
    public long longDelay;
    public long shortDelay;
    public int progressMax;
    public String[] zoomLabels;
    public float touchStartX;
    public float touchStartY;
    public AdapterView.OnItemClickListener adviceItemClickListener;
    /**
     * Volatile, so a write from one thread is seen by others without locking.
     */
    public volatile boolean isDrawing;
    public int frameCount;
    public int frameIndex;
    public OverlaySurface overlaySurface;
    public WaveView waveView;
    public AdapterView.OnItemClickListener scaleItemClickListener;
    public boolean isScaleChanged;
    public AdapterView.OnItemClickListener ecgScaleItemClickListener;
    public TimerTask updateTask;
    public TimerTask checkTask;
    public AdapterView.OnItemClickListener messageItemClickListener;
    public BroadcastReceiver liveStreamingReceiver;
    public BroadcastReceiver rechargeReceiver;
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
        gainFactors = new float[]{0.25F, 0.5F, 1.0F, 2.0F, 4.0F};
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
        sexCheckedListener = new RadioGroup.OnCheckedChangeListener() {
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
        nibpIntervalText = "(Manual)";
        patientType = "Adult";
        rechargeDismissReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (NewMonitorUI.getRechargeDialog(NewMonitorUI.this).isShowing()) {
                    NewMonitorUI.getRechargeDialog(NewMonitorUI.this).dismiss();
                }
            }
        };
        dialogDismissReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (NewMonitorUI.getNoticeDialog(NewMonitorUI.this).isShowing()) {
                    NewMonitorUI.getNoticeDialog(NewMonitorUI.this).dismiss();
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
        zoomLabels = new String[]{"1x", "2x", "3x", "4x"};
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
                // is checked. The loop runs to the adapter's count, so scaleList must be at least
                // that long.
                for (int index = 0; index < parent.getCount(); index++) {
                    NewMonitorUI.this.scaleList.get(index).setChecked(false);
                }
                // The index is stored before the adapter is told to redraw, so the redraw sees the
                // new choice.
                NewMonitorUI.setSelectedScaleIndex(NewMonitorUI.this, position);
                NewMonitorUI.this.scaleList.get(position).setChecked(true);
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
                    NewMonitorUI.this.scaleEcgList.get(index).setGetCheckedMag(false);
                }
                NewMonitorUI.setSelectedEcgScaleIndex(NewMonitorUI.this, position);
                NewMonitorUI.this.scaleEcgList.get(position).setGetCheckedMag(true);
                NewMonitorUI.getEcgScaleAdapter(NewMonitorUI.this).notifyDataSetChanged();
            }
        };
        updateTask = null;
        checkTask = null;
        // Toggles the selection of a message in the list
        messageItemClickListener = new AdapterView.OnItemClickListener() {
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
        liveStreamingReceiver = new BroadcastReceiver() {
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
                    if (!NewMonitorUI.this.liveDialog.isShowing() && AppVars.oneTimeOpen == 1) {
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
        networkChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int internetAvailable = CheckNetwork.isInternetAvailable(NewMonitorUI.this);
                // Network changes are ignored unless live streaming was requested.
                if (AppVars.isLiveButtonPressed) {
                    // Losing the network marks streaming as down and data as lost at once, and
                    // closes any progress dialog. It does not wait for the socket to report the
                    // drop.
                    if (internetAvailable == 0) {
                        NewMonitorUI.setNetworkType(NewMonitorUI.this, 0);
                        AppVars.isLive = false;
                        AppVars.EnReconnectFlag = 0;
                        AppVars.dataLost = true;
                        AppVars.counterping = -7;
                        if (NewMonitorUI.this.progressDialog.isShowing()) {
                            NewMonitorUI.this.progressDialog.dismiss();
                        }
                        Log.e(NewMonitorUI.getLogTag(), "counterping--> NetworkInfo--> NO_NETWORK " + AppVars.isLive);
                    } else if (internetAvailable == 2) {
                        NewMonitorUI.setNetworkType(NewMonitorUI.this, 2);
                        Log.e(NewMonitorUI.getLogTag(), "NetworkInfo--> CELLULAR_NETWORK");
                    } else if (internetAvailable == 1) {
                        NewMonitorUI.setNetworkType(NewMonitorUI.this, 1);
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
        waveItemClickListener = new AdapterView.OnItemClickListener() {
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
        barRects = new RectF[11];
        iconRects = new RectF[5];
        boundsRect = new RectF();
        rectsInitialized = false;
        layoutTable = new int[]{0, 2, 0, 15, 0, 1, 2, 50, 15, 0, 2, 8, 70, 15, 0, 3, 65, 10, 55, 2, 4, 2, 0, 15, 0, 5, 65, 10,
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
        settingsSpinnerListener = new AdapterView.OnItemSelectedListener() {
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
                    // stLevelPosition always keeps the raw row position. The value reaches the
                    // lead config only when getEcgLeadType() is true; position 2 is then sent as
                    // 3, while 0 and 1 go through unchanged.
                    NewMonitorUI ui = NewMonitorUI.this;
                    ui.stLevelPosition = position;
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
        uiChangeReceiver = new BroadcastReceiver() {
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
        socketReceiver = new BroadcastReceiver() {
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
                        NewMonitorUI.getSignalIcon().setColorFilter(NewMonitorUI.this.dataLostFilter);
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
                                new MessageSyncTask().execute(new String[0]);
                            }
                        } else {
                            if (CheckNetwork.isNetwork(context)) {
                                new MessageReceiptTask().execute(new String[]{parts[0]});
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
        new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                NewMonitorUI.setSocketService(((SocketSenderService.MyBinder) binder).getService());
                NewMonitorUI.setServiceBound(NewMonitorUI.this, true);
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
}
