/*
 * Checks this device's subscription with a server and runs two settings dialogs for the trends
 * screen. CheckDeviceTask reads the stored serial on the UI thread and posts it as a multipart
 * form on a worker thread. It parses the JSON reply into static AppVars fields, then back on the
 * UI thread uses the days, hours and minutes left to raise a recharge dialog or end the session.
 * GestureListener holds the scale-list click handler and builds two dialogs whose checkboxes act
 * as one-of-many groups. Each choice writes a code into modeCodes and persists it through the
 * session manager, and both dialogs send their button clicks to this activity's onClick.
 */
package melsato.tele_icu.MainCode;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;
import melsato.tele_icu.Adapters.ListAdapterScale;
import melsato.tele_icu.Interfaces.PdfPosition;
import melsato.tele_icu.ModelPatterns.ModelScales;
import melsato.tele_icu.R;
import melsato.tele_icu.Utilities.MultipartUtility;

import com.crashlytics.android.Crashlytics;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the state that the inner task and listener reach through Trends.this, so the fields below
 * are set by the activity and read or changed by those inner classes.
 */
public class Trends extends AppCompatActivity implements View.OnClickListener,PdfPosition{


    /**
     * Index 2 holds the BP source code (8, 9 or 10) and index 3 the CO2 mode code (5, 6 or 7),
     * both written by the dialogs below; the list must already have at least four entries, or set
     * throws IndexOutOfBoundsException.
     */
    public List<Integer> modeCodes;
    /**
     * Backing data for scaleAdapter; the click handler indexes it by adapter position, so its size
     * must match the adapter's count.
     */
    public ArrayList<ModelScales> scaleModels;
    public TextView statusText;
    public Paint axisPaint2;
    public Paint headerPaint2;
    public Paint greyTextPaint;
    public Paint borderPaint;

    public ColorFilter colorFilter;

    public final int[] barLimits;
    public final int[] barValues;
    public final int[] ampValues;
    public SearchView searchView;
    public float[] lastTrendHeights;
    public final int[] ecgWaveData;

    public ListAdapterScale scaleAdapter;
    
    public Button applyButton, cancelCo2Button;
    public Button co2OkButton, bpUpdateButton;

    /**
     * dateFormat and currentDate must both be non-null before the expiry check in onPostExecute
     * runs.
     */
    public DateFormat dateFormat;
    public Date currentDate;
    public String etco2Text;
    public String ifco2Text;
    public String brText;
    /**
     * Used for the toasts in onPostExecute and as the parent of both dialogs, so it must be set
     * before either runs.
     */
    public Context context;
    public Timer refreshTimer;
    public String etco2Label;
    public String ibpSystolicText;
    public String brLabel;
    public boolean flagged;
    /**
     * Holds 301 while an IBP source is selected and 0 while NiBP is selected.
     */
    public int nibpValue;

    public final int colorsA[][] = {{10, 50, 130}, {250, 170, 250}};
    public final int colorsB[][] = {{40, 60, 80}, {100, 100, 100}};
    public final int colorsC[][] = {{0, 0, 0}, {120, 60, 40}};
    public final int colorsD[][] = {{0, 10, 33}, {50, 45, 41}};
    public final int colorsE[][] = {{30, 50, 91}, {122, 113, 105}};
    public  Canvas drawCanvas;
    public String serialText;


    public String label4;
    public String label3;
    public String label1;
    public String label2;
    /**
     * Must be non-null and one of "BR", "ETCO2" or "ICO2" for the ETCO2 dialog to preselect a box;
     * any other value leaves the boxes at their layout defaults and modeCodes untouched.
     */
    public static String LBL_Co2;
    /**
     * Must be non-null; the BP dialog preselects only for "IBP1", "IBP2", "IBP3" or "NiBP".
     */
    public static String IBP_LBL;




    /**
     * Runs in AsyncTask order: onPreExecute on the UI thread, doInBackground on a worker, then
     * onPostExecute on the UI thread, which does not run once the task is cancelled. The outcome
     * travels mainly through AppVars static fields rather than the returned string.
     */
    public class CheckDeviceTask extends AsyncTask<String, Integer, String>{
        /**
         * response starts empty, so a failed request still reaches the parse step; new
         * JSONObject("") throws JSONException, which leaves SERVER_STATUS at whatever value it
         * held before.
         */
        public String response="", deviceSerial="";


        @Override
        public String doInBackground(String... params) {
            try {
                // The serial and a fixed "extra" field are sent as form fields; the reply text
                // from finish() becomes response.
                String strUrl = "https://api.example/single-room-chat/rest/extra/check_device_register?check_device_register";
                MultipartUtility multi = null;
                try {
                    multi = new MultipartUtility(strUrl, "UTF-8");
                    multi.addFormField("device_serial", deviceSerial);
                    multi.addFormField("extra", "extra");
                    response = multi.finish();
                }
                catch (IOException e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                    // cancel(true) marks the task cancelled so onPostExecute is skipped, but this
                    // method keeps running and still tries to parse the response below.
                    this.cancel(true);
                }
            } catch (NullPointerException e){
                // A NullPointerException raised while building or sending the request is handled
                // the same way as an IOException: it is logged and the task is cancelled.
                Crashlytics.logException(e);
                this.cancel(true);
            }
            try {
                Log.e("strResponse ", response );
                // Written on the worker thread and read later in onPostExecute, which AsyncTask
                // runs after this method returns.
                AppVars.SERVER_STATUS = checkResponse(response);
            } catch (JSONException e) {
                Crashlytics.logException(e);
                Log.e(getLogTag(), "JSONException "+e.toString());
            }
            return response;
        }

        /**
         * Status 1 copies the remaining time, validity and serial into AppVars, and status 0
         * copies the server message. Any other status changes no field but is still returned. A
         * missing key throws JSONException, and non-numeric time text makes Integer.parseInt throw
         * NumberFormatException, which the caller's JSONException handler does not catch.
         */
        public final int checkResponse(String jsonResponse) throws JSONException {
            JSONObject jsonObj = new JSONObject(jsonResponse);
            int numfound = jsonObj.getInt("status");
            if (numfound == 1) {
                String DaysLeft = jsonObj.getString("days_left");
                AppVars.DaysLeft = Integer.parseInt(DaysLeft);


                String MinutsLeft = jsonObj.getString("minute_left");
                AppVars.MinutsLeft = Integer.parseInt(MinutsLeft);

                String HourLeft = jsonObj.getString("hour_left");
                AppVars.HourLeft = Integer.parseInt(HourLeft);

                String SecondLeft = jsonObj.getString("second_left");
                AppVars.SecondLeft = Integer.parseInt(SecondLeft);

                String appValidity = jsonObj.getString("app_validity");
                AppVars.AppValidity = appValidity;

                // This local shadows the task's deviceSerial field, so the serial sent with the
                // request stays unchanged; only AppVars.DeviceSerial receives the server's value.
                String deviceSerial = jsonObj.getString("device_serial");
                AppVars.DeviceSerial = deviceSerial;

            } else if (numfound == 0) {
                String message = jsonObj.getString("msg");
                AppVars.SERVER_MSG = message;
            }
            // The raw status is returned, so a value other than 0 or 1 reaches the generic error
            // toast in onPostExecute.
            return numfound;

        }

        @Override
        public void onPreExecute() {
            // A new session manager is stored on the activity before the serial is read; this runs
            // on the UI thread before doInBackground uses deviceSerial, so the serial must already
            // be saved in the session.
            setSessionManager(Trends.this, new SessionManagment(Trends.this.context));
            deviceSerial = getSessionManager(Trends.this).getRecobroSerial();
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);

            if (AppVars.SERVER_STATUS == 1) {
                // Stores the server time first and then reads it back, so the off* fields hold
                // whatever the session manager returns after that store.
                getSessionManager(Trends.this).setServerTime(AppVars.MinutsLeft, AppVars.HourLeft, AppVars.DaysLeft);
                AppVars.offDaysLeft = getSessionManager(Trends.this).getDaysServer();
                AppVars.offMunutesLeft = getSessionManager(Trends.this).getMinuteServer();
                AppVars.offHourLeft = getSessionManager(Trends.this).getHourServer();
                Log.e(getLogTag(), "MinutFromServer-->" + AppVars.MinutsLeft + " HourLeft--> " + AppVars.HourLeft + " DaysLeft-->" + AppVars.DaysLeft);

                // The tiers overlap. DaysLeft 2 matches only this block, DaysLeft 1 only the next
                // one, and DaysLeft 0 or less matches both later blocks. For example, DaysLeft 2
                // with MinutsLeft 600 gives 600 % 300 == 0 and asks for the dialog, while
                // MinutsLeft 610 does not.
                if (AppVars.DaysLeft <= 2 && AppVars.DaysLeft > 1) {
                    Log.e(getLogTag(), "ReachHere--> day5to2");
                    if (AppVars.MinutsLeft % 300 == 0) {
                        if (!getRechargeDialog(Trends.this).isShowing()) {
                            callRechargeDialog();
                        }
                    }
                }

                // With DaysLeft 1 and MinutsLeft 40, 40 % 10 == 0 so the dialog is requested; at
                // 45 it is not. The isShowing check keeps a dialog that is already visible from
                // being opened again.
                if (AppVars.DaysLeft <= 1) {
                    Log.e(getLogTag(), "ReachHere--> day1");
                    if (AppVars.MinutsLeft % 10 == 0) {
                        Log.e(getLogTag(), "PerSecond--> Min" + AppVars.MinutsLeft);
                        if (!getRechargeDialog(Trends.this).isShowing()) {
                            callRechargeDialog();
                        }
                    }
                }

                if (AppVars.DaysLeft <= 0) {
                    Log.e(getLogTag(), "ReachHere--> day0");
                    // When DaysLeft is 0 or less, the previous block has already run. Because 5
                    // divides every multiple of 10, this check usually finds the dialog already
                    // showing.
                    if (AppVars.MinutsLeft % 5 == 0) {
                        Log.e(getLogTag(), "OpenCallRechargeDialog");
                        if (!getRechargeDialog(Trends.this).isShowing()) {
                            callRechargeDialog();
                        }
                    }

                    // Example: HourLeft 0 and MinutsLeft 3 set isHoursLeft. The expiry texts are
                    // written only when the dialog was not already showing, and the timer reads
                    // unpadded days:hours:minutes such as "0:0:3".
                    if (AppVars.HourLeft < 1 && AppVars.MinutsLeft < 5) {
                        Log.e(getLogTag(), "ReachHere--> hour1");
                        AppVars.isHoursLeft = true;
                        if (!getRechargeDialog(Trends.this).isShowing()) {
                            callRechargeDialog();
                            getTimeDetailText(Trends.this).setText(AppVars.DaysLeft + ":" + AppVars.HourLeft + ":" + AppVars.MinutsLeft);
                            getSessionText(Trends.this).setText("Pack expired.");
                            getOffPackText(Trends.this).setText("Your Remote Monitoring pack has been expired.Recharge now to resume your services. Otherwise your Services will be expire in begin shortly");
                        }
                    }
                }
                // no time left on the pack: end the session once past the cut-off time
                if (AppVars.DaysLeft <= 0 && AppVars.HourLeft <= 0) {
                    Log.e(getLogTag(), "ReachHere--> day0session-->");
                    AppVars.isHoursLeft = true;
                    try {
                        // currentDate is compared with the Date that dateFormat parses from
                        // "10:00". If the format rejects that text, a ParseException is only
                        // printed and the session is not expired.
                        if (currentDate.after(dateFormat.parse("10:00"))) {
                            callSessionExpire();
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            } else if (AppVars.SERVER_STATUS == 0) {
                // A status of 0 shows the server's own message that checkResponse stored.
                Toast.makeText(context, AppVars.SERVER_MSG, Toast.LENGTH_SHORT).show();
            } else {
                // Any status other than 0 or 1 ends here.
                Toast.makeText(context, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Holds the scale-list click handler and the two settings-dialog builders. Everything it
     * touches is activity state reached through Trends.this.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener
    {

        public int checkedIndex = -1;

        // marks only the clicked scale as checked
        public AdapterView.OnItemClickListener scaleItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears every model up to the adapter's count and then checks the clicked one, so
                // exactly one scale stays checked; notifyDataSetChanged redraws the list with that
                // state.
                for (int index = 0; index < parent.getCount(); index++) {
                    scaleModels.get(index).setChecked(false);
                }
                // The chosen position is recorded on the activity before the models are redrawn,
                // so other code reading it sees the same index the list shows.
                setSelectedScaleIndex(Trends.this, position);
                scaleModels.get(position).setChecked(true);
                scaleAdapter.notifyDataSetChanged();
            }
        };



        /**
         * Builds a new dialog on every call and stores it through setPdfDialog, so getPdfDialog
         * always returns the latest one. The layout's NIBP card is hidden and its three value
         * labels are renamed BR, ETCO2 and ICO2. The checkbox references must be stored before the
         * preselect step, because the getters used there read them.
         */
        public final void showEtco2Dialog(){
            setPdfDialog(Trends.this, new Dialog(context, R.style.custom_dialog));
            getPdfDialog(Trends.this).setContentView(R.layout.dialog_ibp);
            getPdfDialog(Trends.this).setTitle("ETCO2 Settings");
            getPdfDialog(Trends.this).setCancelable(true);
            co2OkButton = (Button) getPdfDialog(Trends.this).findViewById(R.id.btn_scale_dialog_update);
            cancelCo2Button = (Button) getPdfDialog(Trends.this).findViewById(R.id.btn_scale_dialog_cancel);
            ((CardView) getPdfDialog(Trends.this).findViewById(R.id.cardNibp)).setVisibility(View.GONE);
            setNibpLabel(Trends.this, (TextView) getPdfDialog(Trends.this).findViewById(R.id.tv1));
            setSdmLabel(Trends.this, (TextView) getPdfDialog(Trends.this).findViewById(R.id.tv2));
            setBrLabel2(Trends.this, (TextView) getPdfDialog(Trends.this).findViewById(R.id.tv3));
            getFirstValueText(Trends.this).setText("BR");
            getSecondValueText(Trends.this).setText("ETCO2");
            getThirdValueText(Trends.this).setText("ICO2");
            setTempCheckBox(Trends.this, (CheckBox) getPdfDialog(Trends.this).findViewById(R.id.chk_ibp1));
            setIbpCheckBox(Trends.this, (CheckBox) getPdfDialog(Trends.this).findViewById(R.id.chk_ibp2));
            setHrCheckBox(Trends.this, (CheckBox) getPdfDialog(Trends.this).findViewById(R.id.chk_ibp3));

            // The mapping is BR to mode 0 and code 5, ETCO2 to mode 1 and code 6, and ICO2 to mode
            // 2 and code 7, the same one the listeners apply. BR hides the extra text and the
            // others show it. This runs before any listener is attached, so these setChecked calls
            // trigger none of them.
            if (LBL_Co2.equals("BR")) {
                getAlarmCheckBox(Trends.this).setChecked(true);
                getPulseCheckBox(Trends.this).setChecked(false);
                getBpCheckBox(Trends.this).setChecked(false);
                textHidden();
                AppVars.BrCo2Mode = 0;
                modeCodes.set(3, 5);
                getSessionManager(Trends.this).setCheckBRETCO2(0);
            }  else if (LBL_Co2.equals("ETCO2")) {
                    AppVars.BrCo2Mode = 1;
                    modeCodes.set(3, 6);
                    getSessionManager(Trends.this).setCheckBRETCO2(1);
                    getAlarmCheckBox(Trends.this).setChecked(false);
                    getPulseCheckBox(Trends.this).setChecked(true);
                    getBpCheckBox(Trends.this).setChecked(false);
                    textVisible();
            }
            else if (LBL_Co2.equals("ICO2")) {
                modeCodes.set(3, 7);
                AppVars.BrCo2Mode = 2;
                getSessionManager(Trends.this).setCheckBRETCO2(2);
                getAlarmCheckBox(Trends.this).setChecked(false);
                getPulseCheckBox(Trends.this).setChecked(false);
                getBpCheckBox(Trends.this).setChecked(true);
                textVisible();
            }

            // Checking a box writes its mode and unchecks the other two; their listeners then
            // receive false and do nothing, so there is no chain of calls. Unchecking the selected
            // box by hand leaves the mode and session value as they were.
            getAlarmCheckBox(Trends.this).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Setting a CompoundButton to the state it already has does not notify its
                    // listener again, so this call does not recurse.
                    getAlarmCheckBox(Trends.this).setChecked(isChecked);
                    if (isChecked) {
                        AppVars.BrCo2Mode = 0;
                        modeCodes.set(3, 5);
                        getSessionManager(Trends.this).setCheckBRETCO2(0);
                        getPulseCheckBox(Trends.this).setChecked(false);
                        getBpCheckBox(Trends.this).setChecked(false);
                    }
                }
            });

            // Same pattern as above for mode 1 and code 6; the visibility set by textHidden or
            // textVisible is not changed when the choice changes here.
            getPulseCheckBox(Trends.this).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        getPulseCheckBox(Trends.this).setChecked(isChecked);
                        if (isChecked) {
                            AppVars.BrCo2Mode = 1;
                            modeCodes.set(3, 6);
                            getSessionManager(Trends.this).setCheckBRETCO2(1);
                            getAlarmCheckBox(Trends.this).setChecked(false);
                            getBpCheckBox(Trends.this).setChecked(false);
                        }

                        }
                    });

            // Same pattern for mode 2 and code 7.
            getBpCheckBox(Trends.this).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        getBpCheckBox(Trends.this).setChecked(isChecked);
                        if (isChecked) {
                            AppVars.BrCo2Mode = 2;
                                modeCodes.set(3, 7);
                                getSessionManager(Trends.this).setCheckBRETCO2(2);
                                getAlarmCheckBox(Trends.this).setChecked(false);
                                getPulseCheckBox(Trends.this).setChecked(false);

                        }
                        }
                    });
            // Both buttons are handled by the activity's onClick rather than by listeners local to
            // this dialog.
            co2OkButton.setOnClickListener(Trends.this);
            cancelCo2Button.setOnClickListener(Trends.this);

            // make the dialog's title divider transparent
            int dividerID = getPdfDialog(Trends.this).getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = getPdfDialog(Trends.this).findViewById(dividerID);
            divider.setBackgroundColor(getResources().getColor(R.color.transparent));
            // show() comes last so the dialog appears with its preselection and listeners already
            // in place.
            getPdfDialog(Trends.this).show();
        }


        /**
         * Follows the ETCO2 dialog's pattern with four boxes that drive modeCodes index 2: IBP1
         * gives 8, IBP2 gives 9, IBP3 gives 10, and NiBP also gives 10. The session value is 1, 2,
         * 3 or 0 respectively, and nibpValue is 301 for any IBP choice and 0 for NiBP.
         */
        public final void showBpDialog(){
            setBpDialog(Trends.this, new Dialog(context, R.style.custom_dialog));
            getBpDialog(Trends.this).setContentView(R.layout.dialog_ibp);
            getBpDialog(Trends.this).setTitle("BP Settings");
            getBpDialog(Trends.this).setCancelable(true);
            bpUpdateButton = (Button) getBpDialog(Trends.this).findViewById(R.id.btn_scale_dialog_update);
            applyButton = (Button) getBpDialog(Trends.this).findViewById(R.id.btn_scale_dialog_cancel);
            setSpo2CheckBox(Trends.this, (CheckBox) getBpDialog(Trends.this).findViewById(R.id.chk_ibp1));
            setSdmCheckBox(Trends.this, (CheckBox) getBpDialog(Trends.this).findViewById(R.id.chk_ibp2));
            setBrCheckBox(Trends.this, (CheckBox) getBpDialog(Trends.this).findViewById(R.id.chk_ibp3));
            setCo2CheckBox(Trends.this, (CheckBox) getBpDialog(Trends.this).findViewById(R.id.chk_nibp));
            // Preselection happens before the listeners are attached below, so these setChecked
            // calls only set the boxes and run no listener code.
            if (IBP_LBL.equals("IBP1")) {

                    modeCodes.set(2, 8);

                    nibpValue = 301;
                    getEcgCheckBox(Trends.this).setChecked(true);
                    getSpo2CheckBox(Trends.this).setChecked(false);
                    getTempCheckBox(Trends.this).setChecked(false);
                    getFourthValueText(Trends.this).setChecked(false);
                    getSessionManager(Trends.this).setCheckNibpIbpValue(1);

            } else if (IBP_LBL.equals("IBP2")) {
                    modeCodes.set(2, 9);
                    nibpValue = 301;
                    getEcgCheckBox(Trends.this).setChecked(false);
                    getSpo2CheckBox(Trends.this).setChecked(true);
                    getTempCheckBox(Trends.this).setChecked(false);
                    getFourthValueText(Trends.this).setChecked(false);
                    getSessionManager(Trends.this).setCheckNibpIbpValue(2);

            } else if (IBP_LBL.equals("IBP3")) {
                    modeCodes.set(2, 10);
                    nibpValue = 301;
                    getSessionManager(Trends.this).setCheckNibpIbpValue(3);
                    getEcgCheckBox(Trends.this).setChecked(false);
                    getSpo2CheckBox(Trends.this).setChecked(false);
                    getTempCheckBox(Trends.this).setChecked(true);
                    getFourthValueText(Trends.this).setChecked(false);

            }else if (IBP_LBL.equals("NiBP")) {
                // NiBP shares code 10 with IBP3; only nibpValue (0 rather than 301) and the
                // session value (0 rather than 3) tell the two apart.
                modeCodes.set(2, 10);
                         nibpValue = 0;
                    getSessionManager(Trends.this).setCheckNibpIbpValue(0);
                    getEcgCheckBox(Trends.this).setChecked(false);
                    getSpo2CheckBox(Trends.this).setChecked(false);
                    getTempCheckBox(Trends.this).setChecked(false);
                    getFourthValueText(Trends.this).setChecked(true);

        }

            // Checking one box writes its code, nibpValue and session value, and unchecks the
            // other three, whose listeners then do nothing because they receive false.
            getEcgCheckBox(Trends.this).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    getEcgCheckBox(Trends.this).setChecked(isChecked);
                    if (isChecked) {
                        modeCodes.set(2, 8);
                        nibpValue = 301;
                        getSessionManager(Trends.this).setCheckNibpIbpValue(1);
                        getSpo2CheckBox(Trends.this).setChecked(false);
                        getTempCheckBox(Trends.this).setChecked(false);
                        getFourthValueText(Trends.this).setChecked(false);

                    }
                }
            });

            getSpo2CheckBox(Trends.this).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    getSpo2CheckBox(Trends.this).setChecked(isChecked);
                    if (isChecked) {
                        modeCodes.set(2, 9);
                        nibpValue = 301;
                        getSessionManager(Trends.this).setCheckNibpIbpValue(2);
                        getEcgCheckBox(Trends.this).setChecked(false);
                        getTempCheckBox(Trends.this).setChecked(false);
                        getFourthValueText(Trends.this).setChecked(false);
                    }
                }
            });

            getTempCheckBox(Trends.this).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    getTempCheckBox(Trends.this).setChecked(isChecked);
                    if (isChecked) {
                        modeCodes.set(2, 10);
                        nibpValue = 301;
                        getSessionManager(Trends.this).setCheckNibpIbpValue(3);
                        getEcgCheckBox(Trends.this).setChecked(false);
                        getSpo2CheckBox(Trends.this).setChecked(false);
                        getFourthValueText(Trends.this).setChecked(false);
                    }
                }
            });

            // Only this listener calls setHold(true). The IBP listeners do not reset it, and
            // preselecting NiBP when the dialog opens does not call it either.
            getFourthValueText(Trends.this).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    getFourthValueText(Trends.this).setChecked(isChecked);
                    if (isChecked) {
                        setHold(Trends.this, true);
                        modeCodes.set(2, 10);
                        nibpValue = 0;
                        getSessionManager(Trends.this).setCheckNibpIbpValue(0);
                        getEcgCheckBox(Trends.this).setChecked(false);
                        getSpo2CheckBox(Trends.this).setChecked(false);
                        getTempCheckBox(Trends.this).setChecked(false);
                    }
                }
            });

            // As in the ETCO2 dialog, both buttons are handled by the activity's onClick.
            bpUpdateButton.setOnClickListener(Trends.this);
            applyButton.setOnClickListener(Trends.this);

            // make the dialog's title divider transparent
            int dividerID = getBpDialog(Trends.this).getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = getBpDialog(Trends.this).findViewById(dividerID);
            divider.setBackgroundColor(getResources().getColor(R.color.transparent));
            // Shown only after the preselection and all four listeners are in place.
            getBpDialog(Trends.this).show();
        }

    }

}
