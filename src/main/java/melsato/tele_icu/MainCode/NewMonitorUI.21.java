package melsato.tele_icu.MainCode;
import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.IBinder;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import melsato.tele_icu.Adapters.ListAdapterWaves;
import melsato.tele_icu.ModelPatterns.ModelSets;
import melsato.tele_icu.ModelPatterns.ModelWaves;
import melsato.tele_icu.R;
import melsato.tele_icu.Utilities.CheckNetwork;
import melsato.tele_icu.Utilities.MultipartUtility;
import com.crashlytics.android.Crashlytics;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Response;

public class NewMonitorUI extends AppCompatActivity implements View.OnClickListener {

    public static Paint o2BarPaint;
    public static Paint barBackgroundPaint;
    public static int[] paraColor;
    public static int[] paraColorInd;
    public static final String logTag = NewMonitorUI.class.getSimpleName();
    public static byte[][] responseBuf;
    public static int[] WaveInd;
    public static boolean isBluetoothConnecting;
    public IntentFilter dataLostFilter;
    public ArrayList<ModelSets> modelSets;
    public SessionManagment sessionManager;
    public IntentFilter batteryFilter;
    public float density;
    public ListView waveListView;
    public ArrayList<ModelSets> secondSets;
    public Button applyWaveButton;
    public Button cancelButton;
    public ListAdapterWaves waveAdapter;
    public Button graceButton;
    public Button payNowButton;
    public TextView blockedTitle1;
    public TextView blockedTitle2;
    public LinearLayout contentLayout;
    public LinearLayout bottomLayout;
    public Paint paint;
    public Spinner leftSpinner;
    public Button leftButton;
    public TextView firstTextView;
    public int currentIndex;
    public Dialog waveDialog;
    public Context context;
    public Dialog alertDialog;
    public Paint fillPaint;
    public Spinner unitSpinner;
    public Button rightButton;
    public Boolean statusFlag;
    public Dialog alertDialog2;
    public Button viewMessageButton;
    public ArrayList<ModelSets> thirdSets;
    public Button cancelMessageButton;
    public Dialog blockedDialog;
    public Dialog confirmDialog;
    public Button actionButton;
    public Dialog adTextDialog;
    public ProgressDialog progressDialog;
    public ArrayList<ModelSets> alertSets;
    public final int[][] scaleTable = {
            {0, 0, 0, 0, -10, 0, 0, 0, 0},
            {40, 60, 80, 100, 10, 100, 150, 200, 300}
    };
    public final int[] lineOffsets = {0, 4, 6, 10, 14, 18, 25, 30, 32, 34, 36};
    public final IBinder binder = new MyBinderNew();
    public boolean isRunning = false;
    public ArrayList<ModelWaves> waveList = new ArrayList<>();
    public int selectedWaveValue;
    public int selectedWaveIndex;
    public int barLeft;
    public int barBottom;
    public int barTop;
    public BroadcastReceiver batteryReceiver;
    public AdapterView.OnItemClickListener itemClickListener;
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
                selectedWaveIndex = a;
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
}
