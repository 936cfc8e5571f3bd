package melsato.tele_icu.MainCode;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import melsato.tele_icu.Adapters.ListAdapterScaleEcg;
import melsato.tele_icu.ModelPatterns.ModelScaleEcg;
import melsato.tele_icu.ModelPatterns.ModelSets;
import melsato.tele_icu.R;
import melsato.tele_icu.Utilities.CheckNetwork;
import melsato.tele_icu.Utilities.RestClientRetrofit;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Monitor screen that packs settings into byte frames, broadcasts them for writing to the device,
 * posts readings to the server and opens the patient, live and ECG-scale dialogs.
 */
public class NewMonitorUI extends AppCompatActivity implements View.OnClickListener {

    public static Paint greenFillPaint;
    public static TimerTask taskNibpStat;
    public static final String logTag = NewMonitorUI.class.getSimpleName();
    public static byte[][] responseBuf;
    public static String[] paraCentre;
    public static String blankText;
    public ArrayList<ModelSets> ibpSetsD;
    public int viewHeight;
    public int viewWidth;
    public TextView gainStatusText;
    public TextView alarmOnIcon;
    public byte monitorNum;
    public TextView alarmOffIcon;
    public ColorFilter batteryFilter2;
    public TextView ibp2StatusText;
    public ColorFilter chargingFilter;
    public float posX;
    public TextView advMsgIcon;
    public ColorFilter advFilter;
    public TextView ageSexView;
    public Button modeSetButton;
    public ColorFilter highlightFilterN;
    public ListView paraListView;
    public ColorFilter highlightFilterP;
    public ListView extraListView;
    public ColorFilter highlightFilterQ;
    public ArrayList<ModelSets> cardiacSets;
    public ListView alarmListView;
    public SharedPreferences prefs;
    public BottomSheetDialog bottomSheet;
    public Button button_Cuff_Cancel_bottom;
    public Button liveYesButton;
    public ListAdapterScaleEcg scaleEcgAdapter;
    public Button applyScaleAltButton;
    public LinearLayout contentLayout;
    public Context context;
    public Dialog alertDialog;
    public Spinner unitSpinner;
    public Button cancelMagnifierButton;
    public ArrayList<ModelSets> modelSets;
    public ArrayList<ModelSets> ibpSetsC;
    public Button connectButton;
    public Timer timer;
    public Dialog ecgDialog;
    public ArrayList<ModelSets> extraSets;
    public Dialog errorDialog;
    public final int[] lineOffsets = {0, 4, 6, 10, 14 , 18, 25, 30, 32, 34, 36};
    public byte[] commandBuffer = new byte[7];
    public ArrayList<ModelScaleEcg> ecgScaleList = new ArrayList<>();
    public int activeScale;
    public int[] indices;
    public String emptyLabel;
    public float[] ecgScaleFactors;
    public int checkedMagIndex;
    public int alarmCountR;
    public int alarmCountS;
    public int alarmCountT;
    public AdapterView.OnItemClickListener ecgScaleItemClickListener;
    public int lastCheckedMag;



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
                NewMonitorUI.parseServerStatus(NewMonitorUI.this, response);
                AppVars.SERVER_STATUS = NewMonitorUI.parseServerStatus(NewMonitorUI.this, response);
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
                NewMonitorUI.nibpStatTick(NewMonitorUI.this);
            }
        };
        timer.schedule(taskNibpStat, 0, 1000);
    }


}
