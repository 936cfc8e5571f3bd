package melsato.tele_icu.MainCode;
import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import melsato.tele_icu.ModelPatterns.ModelSets;
import melsato.tele_icu.R;
import melsato.tele_icu.Utilities.CheckNetwork;
import melsato.tele_icu.Utilities.NotificationUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Live monitor screen. Broadcast receivers, drawing and timers follow the activity lifecycle, and
 * device settings are resent on reconnect.
 */
public class NewMonitorUI extends AppCompatActivity implements View.OnClickListener {
    public static final String logTag = NewMonitorUI.class.getSimpleName();
    public int activeChannel, ecgDeviceState;
    public Handler handler, uiHandler;
    public Timer timer;
    public boolean isDrawing;
    public static TimerTask drawingTask;
    public Runnable timerRunnable, drawRunnable;
    public int heartX, baseLineX, checkedMagIndex;
    public static Paint wavePaint;
    public ArrayList<ModelSets> modelSets, defaultSets;
    public static String paraCentre[];
    public final int lineOffsets[] = {0, 4, 6, 10, 14, 18, 25, 30, 32, 34, 36};
    public BroadcastReceiver batteryReceiver, receiver, batteryReceiver2, rechargeReceiver, dismissRechargeReceiver, sessionExpireReceiver, dismissNetworkReceiver, connectivityReceiver,
            bluetoothReceiver, notificationReceiver, settingsReceiver;
    public static boolean isFlashingBat, isFlashing;
    public IntentFilter co2IntentFilter, etIntentFilter, batteryFilter, doaIntentFilter, dismissRechargeFilter, sessionExpireFilter, connectivityFilter, dismissNetworkFilter;
    public String tokenId;
    public Dialog alertDialog, alarmDialog, alertDialog2, ibp2DialogB;
    public TextView connectLabelText;
    public static byte[][] responseBuf;
    public Bitmap bitmap2;
    public Spinner ecgSpinner2;
    public Switch ecgSwitch9;
    public Button ibp1ApplyButton, ibp2ApplyButton;
    public LinearLayout contentLayout;
    public Context context;
    public ScaleDrawView overlaySurface;
    public Paint paint;

    public static TimerTask taskFlash, taskFlashBat;

    public static long stTime;

    public Timer timerDrawing, timerAutoNibp, timerFixedNibp;
    public TextView messageListView;

    public Date currentDate;
    public DateFormat timeFormat;

    public int co2High;
    public PowerManager.WakeLock wakeLock;

    public SessionManagment sessionManager;
    public ProgressDialog progressDialog;

    public ColorFilter batteryFilter2, chargingFilter, alarmColorFilter;
    public String autoTime2, cuffType2;
    public WaveDrawView waveView;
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

        // Pending timer and draw callbacks are removed so none run after the activity is gone.
        handler.removeCallbacks(timerRunnable);
        uiHandler.removeCallbacks(drawRunnable);

        AppVars.IS_MONITORING = false;
        wakeLock.release();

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
        unregisterReceiver(batteryReceiver2);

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
        registerReceiver(batteryReceiver2, batteryFilter);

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
        registerReceiver(batteryReceiver, filter);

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
            if (AppVars.userDataSize > 0 && AppVars.oneTimeOpen == 1) {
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
        if (PResolver.isIbp1Present) {
            loadUserSettings();
        }
        if (PResolver.isIbp2Present) {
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
            responseBuf[3][2] = (byte) (PResolver.packetLength + 1);
            responseBuf[3][3] = (byte) 3;
            // The & 0x03 keeps only values 0 to 3, so a setting of 6 is sent as 2. The command
            // flag is then OR-ed into the same byte.
            responseBuf[3][PResolver.dataOffset + 4] = (byte) (AppVars.NIBP_SETTINGS[2] & 0x03);
            responseBuf[3][PResolver.dataOffset + 4] |= PResolver.nibpCommandFlag;
            intent.setAction("bcr_write_bt");
            intent.putExtra("bt_write_array", responseBuf[3]);
            sendBroadcast(intent);
            // Cleared after the write, so the NIBP packet is resent only once per reconnect while
            // processing was flagged.
            AppVars.isNibpProcessing = false;
        }
    }
}
