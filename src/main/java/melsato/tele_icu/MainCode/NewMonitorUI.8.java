package melsato.tele_icu.MainCode;
import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Spinner;
import android.widget.Toast;
import melsato.tele_icu.ModelPatterns.ModelSets;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class NewMonitorUI extends AppCompatActivity implements View.OnClickListener {
    public static Paint wavePaint;
    public static final String logTag = NewMonitorUI.class.getSimpleName();
    public static byte[][] responseBuf;
    public ArrayList<ModelSets> modelSets;
    public SessionManagment sessionManager;
    public byte monitorNum;
    public ColorFilter alertColorFilter;
    public ColorFilter alarmColorFilter;
    public int ecgLeadCount;
    public boolean fixedNibpActive;
    public Dialog waveDialog;
    public Context context;
    public Dialog alertDialog;
    public Spinner unitSpinner;
    public Dialog adDialog;
    public Dialog dialogTime;
    public Dialog confirmDialog;
    public SharedPreferences prefs2;

    // Timer variables
    public Timer timerAutoNibp;
    public Timer timerFixedNibp;
    public ArrayList<ModelSets> backupSets;
    public final int[] lineOffsets = {0, 4, 6, 10, 14, 18, 25, 30, 32, 34, 36};
    public byte[] commandBuffer = new byte[7];
    public int baseLineX;
    public float co2Step;
    public int ecgDeviceState;
    public int alarmCountS;
    public int alarmCountT;
    public String nibpAutoTime2;
    public String nibpCuffType2;
    public TimerTask autoNibpTask;
    public TimerTask autoNibpTask2;
    public boolean autoNibpActive;
    public int activeChannel;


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
        // The editor is not committed until the end of this method, so this reads the value
        // already stored, not the default put further down. With nothing stored it reads -1, which
        // is sent as 0xFF.
        responseBuf[1][6] = (byte) prefs.getInt("co2_key1", -1);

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
        responseBuf[3][2] = (byte) (PResolver.nibpSeq + 1);
        responseBuf[3][3] = (byte) (1 + 2);
        // The NIBP fields sit after the 4-byte header, so the PResolver positions are offset by 4.
        responseBuf[3][PResolver.nibpSetTPos + 4] = 2; // cuff size
        responseBuf[3][PResolver.nibpStartPos + 4] = -23;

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
        responseBuf[3][2] = (byte) (PResolver.nibpSeq + 1);
        responseBuf[3][3] = (byte) (1 + 2);
        responseBuf[3][PResolver.nibpSetTPos + 4] = (byte) (val & 0x3);
        // This must match the default frame, where nibp_key2 = 2 gives 2 & 3 = 2 and 2 - 25 = -23.
        // A missing key (-1) gives 3 and -26.
        responseBuf[3][PResolver.nibpStartPos + 4] = (byte) (val - 25);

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
                        NewMonitorUI.triggerNibp(NewMonitorUI.this);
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
                        NewMonitorUI.triggerNibp(NewMonitorUI.this);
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
}
