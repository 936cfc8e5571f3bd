package melsato.tele_icu.MainCode;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import melsato.tele_icu.ModelPatterns.ModelSets;
import melsato.tele_icu.Utilities.CheckNetwork;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Activity that shows the monitor screen. Decoding of the shared FIFO and all drawing happen on a
 * Timer thread inside EcgSurfaceView.run().
 */
public class NewMonitorUI extends AppCompatActivity implements View.OnClickListener {

    public static TimerTask drawingTask;

    public static MediaPlayer mediaMsg;

    public static long stTime;

    public static float colLeft[];
    public static float colWidth[];
    public static float colTop[];
    public static float colHeight[];
    public static float baseX[];

    public ArrayList<ModelSets> modelSets;
    public Button acknowledgeButton;
    public ArrayList<ModelSets> pacerSets;
    public Button alarmButtonB;
    public ArrayList<ModelSets> cardiacSets;
    public TextView alarmOnIcon;
    public ArrayList<ModelSets> co2SetsList;
    public TextView alarmOffIcon;
    public TextView firstTextView;
    public TextView co2Setting7StatView;
    public TextView co2Setting8StatView;
    public TextView advMsgIcon;
    public ColorFilter batteryFilter2;
    public TextView gainStatusText;
    public TextView ibp2StatusText;
    public ColorFilter advFilter;
    public boolean hasNewMessage;
    public boolean isLiveMode;
    public Button closeAdDialogButton;
    public Button sendBtButton;
    public Button updateButton;
    public LinearLayout bottomLayout;
    public Paint paint;
    public Spinner leftSpinner;
    public Button cancelButton4;
    public TextView etStatusText;
    public int ecgLeadMode;
    public Button cancelMagnifierButton;
    public Dialog alertDialog;
    public Paint fillPaint;
    public Button applyScaleAltButton;
    public Button cancelSettingsButton;
    public ArrayList<ModelSets> abpSets;
    public ArrayList<ModelSets> cuffTypeItems;
    public Button alarmOnButton;
    public Button connectButton;
    public Button actionButton;
    public Button adviceCloseButton;
    public Button refreshButton;
    public Dialog alertDialog2;
    public ArrayList<ModelSets> alertSets;

    public Timer timerDrawing;

    public ArrayList<ModelSets> alarmSets;
    public ArrayList<ModelSets> backupSets;
    public Button leftButton;
    public Button heartBitmap;
    public ArrayList<ModelSets> co2Sets;
    public ArrayList<ModelSets> abpData;
    public Button closeVpnDialogButton;
    public ArrayList<ModelSets> cbroData;
    public Button actionButton2;

    public final int scaleTable[][] = {
            {0, 0, 0, 0, -10, 0, 0, 0, 0},//ECG & Leadoff
            {40, 60, 80, 100, 10, 100, 150, 200, 300},//option
    };

    public final int lineOffsets[] = {0, 4, 6, 10, 14, 18, 25, 30, 32, 34, 36};

    public boolean isRunning = false;

    public int cnt = 0;

    public int heartX;
    public int heartY;
    public int alarmCountU;
    public boolean advMsgDimmed;
    public Date currentDate;
    public DateFormat timeFormat;
    public float batteryColorB;

    public AdapterView.OnItemClickListener itemClickListener;

    /**
     * Surface that draws the waves, parameter boxes and status icons. run() replaces the shared
     * static drawing task and starts a new Timer for it.
     */
    public class EcgSurfaceView extends SurfaceView implements Runnable, SurfaceHolder.Callback {
        public int skipCount = 0;
        public int syncLossCount = 0;
        public Context context;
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
                    if (NewMonitorUI.isDrawingEnabled(NewMonitorUI.this) && EcgSurfaceView.surfaceHolderOf(EcgSurfaceView.this) != null
                            && EcgSurfaceView.surfaceHolderOf(EcgSurfaceView.this).getSurface().isValid()) {
                        NewMonitorUI.setCurrentTime(NewMonitorUI.this, System.currentTimeMillis());
                        NewMonitorUI ui = NewMonitorUI.this;
                        // Elapsed time is measured from stTime, which is reset for every packet
                        // read below. It only grows while nothing is decoded.
                        NewMonitorUI.setElapsedTime(ui, NewMonitorUI.getCurrentTime(ui) - NewMonitorUI.stTime);
                        Canvas canvas = EcgSurfaceView.surfaceHolderOf(EcgSurfaceView.this).lockCanvas();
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
                                    NewMonitorUI.this.applyEcgType();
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
                                                NewMonitorUI.onType2Packet(NewMonitorUI.this);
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
                                                if (CheckNetwork.isNetwork(EcgSurfaceView.contextOf(EcgSurfaceView.this))) {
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
                                                        NewMonitorUI.this.closeWebSocket();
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
                                                    if (!CheckNetwork.isNetwork(EcgSurfaceView.contextOf(EcgSurfaceView.this))) {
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
                                                                                    && !NewMonitorUI.getInternetDialog(NewMonitorUI.this)
                                                                                    .isShowing()) {
                                                                                NewMonitorUI.this.callInterNetDialog();
                                                                                AppVars.isDayLeftLocal = true;
                                                                            }
                                                                        } catch (ParseException ex) {
                                                                            ex.printStackTrace();
                                                                        }
                                                                    }
                                                                } else if (!NewMonitorUI.getInternetDialog(NewMonitorUI.this)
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
                                            EcgSurfaceView.setSyncCount(EcgSurfaceView.this, 0);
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
                                            EcgSurfaceView.incrementSyncCount(EcgSurfaceView.this);
                                            Log.e(NewMonitorUI.getTag() + " SyncLoss 170",
                                                    EcgSurfaceView.getSyncCount(EcgSurfaceView.this) + " AppVars.FifoDue " + AppVars.FifoDue);
                                            NewMonitorUI.setPacketSize(NewMonitorUI.this, AppVars.Fifo[AppVars.FifoRead] + 3);
                                        } else if ((AppVars.Fifo[AppVars.FifoRead] & 0xc0) == 192) {
                                            NewMonitorUI.setSyncState(NewMonitorUI.this, 1);
                                            AppVars.FifoRead = AppVars.FifoRead + 1 & 0x7ff;
                                            AppVars.FifoDue--;
                                            EcgSurfaceView.incrementSyncCount(EcgSurfaceView.this);
                                            Log.e(NewMonitorUI.getTag() + " SyncLoss 204",
                                                    EcgSurfaceView.getSyncCount(EcgSurfaceView.this) + " AppVars.Fifo[AppVars.FifoRead] "
                                                    + AppVars.Fifo[AppVars.FifoRead]);
                                            NewMonitorUI.setPacketSize(NewMonitorUI.this, 40);
                                        }
                                    }
                                    // At least one byte is always read per pass in this branch, so
                                    // the search cannot stall. skipCount also grows when sync is
                                    // found.
                                    AppVars.FifoRead = AppVars.FifoRead + 1 & 0x7ff;
                                    AppVars.FifoDue--;
                                    EcgSurfaceView.incrementSkipCount(EcgSurfaceView.this);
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
                                NewMonitorUI.this.drawParameters(NewMonitorUI.getParaCanvas(NewMonitorUI.this));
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
                            EcgSurfaceView.surfaceHolderOf(EcgSurfaceView.this).unlockCanvasAndPost(canvas);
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
    }
}
