package melsato.tele_icu.MainCode;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;
import melsato.tele_icu.ModelPatterns.ModelAge;
import melsato.tele_icu.ModelPatterns.ModelSets;
import melsato.tele_icu.ModelPatterns.ModelWaves;
import melsato.tele_icu.R;
import melsato.tele_icu.quicktour.utils.SpotlightConfig;
import com.crashlytics.android.Crashlytics;
import com.google.firebase.messaging.FirebaseMessaging;

import io.fabric.sdk.android.Fabric;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Timer;

/**
 * Monitor screen activity. onCreate builds everything it draws with: off-screen bitmaps and
 * canvases, scaled icons, paints and colour filters, dialogs, sound players and stored settings.
 * Many paints, colours and arrays are static, so a new instance overwrites what an earlier one
 * set.
 */
public class NewMonitorUI extends AppCompatActivity implements View.OnClickListener {
    public SessionManagment sessionManager;


    public InputMethodManager inputMethodManager;
    public LinearLayout contentLayout;
    public boolean isLocationReady;
    public String nibpAutoTime2, nibpCuffType2, tokenId;
    public BottomSheetDialog bottomSheet;
    public int orientation;

    public boolean isRunning = false;
    public BroadcastReceiver notificationReceiver;
    public final int[] lineOffsets = {0, 4, 6, 10, 14, 18, 25, 30, 32, 34, 36};
    public PResolver pResolver;
    public WaveDrawView waveView;


    public Timer timer, timerAutoNibp, timerFixedNibp, timerBat, timeDilaogRevoke;
    public PowerManager.WakeLock wl;


    public ArrayList<ModelWaves> waveList = new ArrayList<>();
    public int firstRunFlag, defaultSettingsFlag, ecgLeadMode;
    // default value for the first-run preference and the value that triggers wave setup
    public int firstRunDefault, firstRunExpected;
    public int alarmState;
    public int viewWidth, viewHeight;

    public Handler uiHandler, handler;
    public Timer timerDrawing;

    public static final String logTag = NewMonitorUI.class.getSimpleName();


    public float density, posX, limitScaleValue;
    /**
     * Static and shared by all instances, derived from density in onCreate.
     */
    public static float textSize, headerOffsetY;

    public static Paint exitPaintStatic;
    public static Paint greyStrokePaint, barPaint, wavePaint, dimStrokePaint, alarmBorderPaint, alarmPaint, batteryPaint,
            co2Paint, greenStrokePaint, blackPaint, spo2Paint, coPaint, alarmPaint2, greenOutlinePaint, greenFillPaint,
            barPaint2, etco2Paint;
    public Paint paint, exitPaint, greyFilteredPaint, fillPaint;
    public Canvas mainCanvas, gridCanvas, bottomCanvas;
    public Dialog alarmDialog, adDialog, alertDialog, ibp1Dialog, ibp1DialogC, ibp1DialogG, ibp2DialogA, backDialog, waveDialog, ecgDialog,
            dialogTime, dismissDialog, confirmDialog, alertDialog2, errorDialog, blockedDialog;
    public ProgressDialog progressDialog, progressDialog2;
    public Rect clipRect;
    public PathEffect dismissPathEffect;
    public ArrayList<ModelAge> ageList, ageDmyItems;
    public ArrayList<ModelSets> setsList, savedSetsList, currentSetsList;

    /**
     * Static players are shared by every instance. Each onCreate assigns new ones created from the
     * application context, so they are not tied to this activity's context.
     */
    public static MediaPlayer mediaPlayer, mediaHeart, mediaMsg;
    public Context context;
    public int boxColor, backgroundColor, greyColor, accentColor, muteStartIndex, alarmColor, blueColor,
            greenColor, magentaColor, exitCount, nextCount, menuCount, disabledColor;
    public static int[] waveColor;
    public static int[] paraColorInd;

    public static int[]  WaveInd;
    public static int[] paraColor;
    public static String[] paraCentre;
    public AssetManager assetManager;
    public SharedPreferences prefs;
    public SharedPreferences prefs2;
    public SharedPreferences.Editor monitorPrefsEditor;
    public SharedPreferences.Editor clarityPrefsEditor;
    public byte monitorNum;


    //Bitmaps
    public Bitmap bpIconBitmap, co2IconBitmap, pBitmap, bitmap, messageBitmap, bottomBitmap, heartBitmap2, alarmIconBitmap,
            alarmOnBitmap, alarmOffBitmap, nibpStartBitmap, alertBitmap, rBitmap, mainBitmap, tBitmap, bitmap2, displayBitmap;
    public Drawable batteryIcon;
    public ColorFilter batteryFilter2, chargingFilter, advFilter, alarmColorFilter, highlightFilterP,
            highlightFilterQ, highlightFilterN, alertColorFilter;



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
        sessionManager = new SessionManagment(context);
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
        alertDialog = new Dialog(context, R.style.custom_dialog);
        backDialog = new Dialog(context, R.style.custom_dialog);
        adDialog = new Dialog(context, R.style.custom_dialog);
        ibp1Dialog = new Dialog(context, R.style.custom_dialog);
        ibp1DialogC = new Dialog(context, R.style.custom_dialog);
        blockedDialog = new Dialog(context, R.style.custom_dialog);
        ibp1DialogG = new Dialog(context, R.style.custom_dialog);
        dialogTime = new Dialog(context, R.style.custom_dialog);
        dismissDialog = new Dialog(context, R.style.custom_dialog);
        new Dialog(context, R.style.custom_dialog);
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
        nibpAutoSetting(autoValue);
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


                    NewMonitorUI.onRegistrationComplete(NewMonitorUI.this);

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

    }






}
