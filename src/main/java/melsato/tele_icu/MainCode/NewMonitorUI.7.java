package melsato.tele_icu.MainCode;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.media.AudioManager;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import melsato.tele_icu.Adapters.ListAdapterAdv;
import melsato.tele_icu.ModelPatterns.ModelAdv;
import melsato.tele_icu.ModelPatterns.ModelSets;
import melsato.tele_icu.R;
import melsato.tele_icu.Utilities.RestClientRetrofit;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewMonitorUI extends AppCompatActivity implements View.OnClickListener {

    public static final String logTag = NewMonitorUI.class.getSimpleName();

    public static TimerTask taskFlashBat;

    public static int WaveInd[], WaveInd3L[], WaveInd5L[];
    public static boolean isHeartBeat = false;

    public static int SAVED_ALARM_MODES[];

    public final int[] lineOffsets = new int[]{0, 4, 6, 10, 14, 18, 25, 30, 32, 34, 36};

    public boolean isRunning = false;
    public int blinkState = 1;
    public static boolean isFlashingBat = false;
    public static TimerTask timeDismissDilaog;
    public static Paint greenFillPaint;
    public static Paint barPaint2;
    public static Paint alarmPaint;
    public static Paint alarmBorderPaint;

    public float posX;
    public float posY;
    public Bitmap heartBitmap2;
    public float batteryColorA;
    public float batteryColorB;
    public int batteryLevel2;
    public int alarmColor, ecgLeadMode, backgroundColor;
    public int ibpHigh, ibpLow, co2High, checkedMagIndex;
    public int heartX, heartY;
    public float density;
    public ArrayList<ModelAdv> advMessages = new ArrayList<ModelAdv>();
    public Canvas mainCanvas;
    public Canvas canvas;
    public Paint paint;
    public Spinner unitSpinner;
    public Timer timerBat;
    public Button rightButton;
    public Button ibp1ApplyButton;
    public Button ibp2ApplyButton;
    public Button updateButton;
    public Spinner connectSpinner;
    public TextView etStatusText;
    public TextView statusText;
    public TextView infoText;
    public ColorFilter alarmColorFilter;
    public Timer timeDilaogRevoke;
    public LinearLayout bottomLayout;
    public LinearLayout contentLayout;
    public Runnable runnable;
    public Context context;
    public Dialog dialogTime;
    public Dialog ibp2DialogA;
    public SharedPreferences prefs2;
    public Dialog alertDialog;
    public Dialog alertDialog2;
    public PResolver pResolver;
    public IntentFilter connectivityFilter;
    public IntentFilter co2IntentFilter;
    public IntentFilter doaIntentFilter;
    public IntentFilter sessionExpireFilter;
    public IntentFilter dismissNetworkFilter;
    public IntentFilter dismissRechargeFilter;
    public BroadcastReceiver connectivityReceiver;
    public BroadcastReceiver rechargeReceiver;
    public BroadcastReceiver bluetoothReceiver;
    public BroadcastReceiver sessionExpireReceiver;
    public BroadcastReceiver dismissNetworkReceiver;
    public BroadcastReceiver dismissRechargeReceiver;
    public ArrayList<ModelSets> sets10;
    public ArrayList<ModelSets> infoSets;
    public ArrayList<ModelSets> sets4;
    public ArrayList<ModelSets> modelSets;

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
        ibpLow = prefs2.getInt("shared_scale_ibp_Ll", 0);
        batteryLevel2 = prefs2.getInt("shared_scale_co2_ll", 40);
        co2High = prefs2.getInt("shared_scale_co2_ul", 0);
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

}
