package melsato.tele_icu.MainCode;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;
import melsato.tele_icu.Adapters.SpinAdapterAge;
import melsato.tele_icu.Adapters.SpinAdapterAgeDMY;
import melsato.tele_icu.ModelPatterns.ModelAge;
import melsato.tele_icu.ModelPatterns.ModelSets;
import melsato.tele_icu.ModelPatterns.ModelWaves;
import melsato.tele_icu.R;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NewMonitorUI extends AppCompatActivity implements View.OnClickListener {

    /**
     * Indexed by wave value, so the order is fixed. Indices 9 and 10 both read IBP.
     */
    public static final String[] label = { "L1", "L2", "L3", "CHEST", "AVR", "AVL", "AVF", "RESP", "SPO2", "IBP", "IBP", "CO2" };
    public static final String TAG = NewMonitorUI.class.getSimpleName();
    public static byte[][] responseBuf;
    public static int[] WaveInd;

    public LocationSettingsRequest locationSettingsRequest;
    public ArrayList<ModelSets> modelSets;
    public Location lastLocation;
    public SessionManagment sessionManager;
    public ArrayList<ModelAge> ageList;
    public ArrayList<ModelAge> ageListDMY;
    public EditText hospitalNameEdit;
    public EditText paraEditText;
    public EditText bedEdit;
    public ListView topListView;
    public EditText patientIdEdit;
    public ListView bottomListView;
    public String strDisplay;
    public Button applyWaveButton;
    public Button applyScaleButton;
    public Spinner ageSpinner;
    public int ecgLeadCount;
    public Button clearBtn;
    public Spinner ageDMYSpinner;
    public RadioGroup sexRadioGroup;
    public CheckBox periodicCheck;
    public LinearLayout contentPanel;
    public Canvas canvas;
    public Context context;
    public Spinner durationSpinner;
    public Button rightButton;
    public Button updateUserBtn;
    public Button cancelBtn3;
    public Dialog dismissDialog;
    public ArrayList<ModelSets> modelSetsB;
    public ArrayList<ModelSets> ibpSetsC;
    public ArrayList<ModelSets> ibpSetsD;
    public ArrayList<ModelSets> ibpSetsE;
    public boolean firstRun;
    public ArrayList<ModelSets> co2Sets;
    public SharedPreferences prefs2;
    public Button clearFormBtn;
    public int firstRunFlag;
    public SettingsClient settingsClient;
    /**
     * Row 0 and row 1 pair by column, giving nine ranges; column 4 runs from -10 to 10 and the
     * rest start at 0.
     */
    public final int[][] scale_table = { { 0, 0, 0, 0, -10, 0, 0, 0, 0}, {40, 60, 80, 100, 10, 100, 150, 200, 300}};
    public final int[] y15 = new int[] { 0, 4, 6, 10, 14, 18, 25, 30, 32, 34, 36 };
    public final IBinder binder = new MyBinderNew();
    public boolean isRunning = false;
    public int blinkInt = 1;
    public ArrayList<ModelWaves> waveList = new ArrayList<>();
    public int ecgDeviceState;
    public int batteryLevel2;
    public int bufferPos;
    public int shCnt;
    public int alarmCountS;
    public RadioGroup.OnCheckedChangeListener checkedChangeListener;
    public float posX;
    public float posY;
    public int firstRunDefault;
    public AdapterView.OnItemSelectedListener itemSelectedListener;

    public final void showPatientDialog() {

        dismissDialog = new Dialog(context, R.style.custom_dialog);
        dismissDialog.setContentView(R.layout.custom_dialog_pt_info);
        dismissDialog.setTitle("Enter Patient Details");
        dismissDialog.setCancelable(true);

        updateUserBtn = (Button) dismissDialog.findViewById(R.id.btn_sets_dialog_update);
        clearFormBtn = (Button) dismissDialog.findViewById(R.id.btn_new_patient);
        cancelBtn3 = (Button) dismissDialog.findViewById(R.id.btn_sets_dialog_cancel);
        sexRadioGroup = (RadioGroup) dismissDialog.findViewById(R.id.rg_sex);
        periodicCheck = (CheckBox) dismissDialog.findViewById(R.id.chk_reset);

        hospitalNameEdit = (EditText) dismissDialog.findViewById(R.id.et_hsp_name);

        bedEdit = (EditText) dismissDialog.findViewById(R.id.et_bed);
        paraEditText = (EditText) dismissDialog.findViewById(R.id.et_name);

        ageSpinner = (Spinner) dismissDialog.findViewById(R.id.spin_age);
        ageDMYSpinner = (Spinner) dismissDialog.findViewById(R.id.spin_age_dmy);

        patientIdEdit = (EditText) dismissDialog.findViewById(R.id.et_pt_id);


        SpinAdapterAge adapterAge = new SpinAdapterAge(context,
                R.layout.spin_age, ageList);
        ageSpinner.setAdapter(adapterAge);

        SpinAdapterAgeDMY spinAdapterAgeDMY = new SpinAdapterAgeDMY(context,
                R.layout.spin_age, ageListDMY);
        ageDMYSpinner.setAdapter(spinAdapterAgeDMY);

        updateUserBtn.setOnClickListener(this);
        cancelBtn3.setOnClickListener(this);
        clearFormBtn.setOnClickListener(this);

        sexRadioGroup.setOnCheckedChangeListener(checkedChangeListener);
        ageSpinner.setOnItemSelectedListener(itemSelectedListener);
        ageDMYSpinner.setOnItemSelectedListener(itemSelectedListener);

        // isEmpty is true only for a zero-length byte array. Padded bytes still give a non-empty
        // string and pass the checks below.
        String name = new String(PResolver.patientNameBytes);
        String id = new String(PResolver.patientIdBytes);
        String bed = new String(PResolver.patientDoctorBytes);
        String gender = new String(PResolver.genderByte);
        String hospitalName = new String(PResolver.patientDetailBytes);
        if (TextUtils.isEmpty(name) == false) {
            AppCons.CHECK_ATTENDED_DATA = false;
        }

        // Name and hospital are always overwritten; bed and id keep the layout text when the
        // stored value is empty.
        paraEditText.setText(name);
        if (TextUtils.isEmpty(bed) == false) {
            bedEdit.setText(bed);
        }
        if (TextUtils.isEmpty(id) == false) {
            patientIdEdit.setText(id);
        }
        hospitalNameEdit.setText(hospitalName);


        if (TextUtils.isEmpty(gender) == false) {
            if (gender.equalsIgnoreCase("M")) {
                sexRadioGroup.check(R.id.rb_M);
            } else {
                sexRadioGroup.check(R.id.rb_F);
            }
        }
        String age = new String(PResolver.patientAgeBytes);

        // Age is stored as a number followed by a unit letter (Y, M or D)
        if (TextUtils.isEmpty(age) == false) {
            // The last character is the unit and the rest must parse as an integer. "12Y" gives 12
            // and "Y", and a one-character value leaves an empty number part. The number is used
            // directly as the spinner position, so ageList position n must hold age n.
            String msptAge = age.substring(0, age.length() - 1);
            String msptAgeDMY = age.substring(age.length() - 1, age.length());

            ageSpinner.setSelection(Integer.valueOf(msptAge));
            if (msptAgeDMY.equals("Y")) {
                ageDMYSpinner.setSelection(0);
            } else if (msptAgeDMY.equals("M")) {
                ageDMYSpinner.setSelection(1);
            } else {
                ageDMYSpinner.setSelection(2);
            }
        }

        String ptNameCheck = prefs2.getString("pref_pt_name", "");
        String ptIdCheck = prefs2.getString("pref_pt_id", "");
        Log.e(TAG, " ptNameCheck-->" + ptNameCheck + "ptIdCheck-->" + ptIdCheck);


        // The button becomes Save when either saved name or id is missing; otherwise it keeps its
        // layout label.
        if (TextUtils.isEmpty(ptNameCheck) || TextUtils.isEmpty(ptIdCheck)) {
            updateUserBtn.setText("Save");
        }

        dismissDialog.show();


    }


    public final void ensureLocationSettings() {

        settingsClient.checkLocationSettings(locationSettingsRequest)
                .addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        Log.i(getLogTag(), "All location settings are satisfied.");
                        // Success listeners bound to the activity run on the main thread, so
                        // Looper.myLooper() delivers location callbacks there.
                        getFusedLocationClient(NewMonitorUI.this).requestLocationUpdates(
                                getLocationRequest(NewMonitorUI.this), getLocationCallback(NewMonitorUI.this),
                                Looper.myLooper());
                        // Country lookup runs on both success and failure, so it uses whatever
                        // lastLocation already holds.
                        invokeUpdateCountry(NewMonitorUI.this);
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Status codes other than the two handled only fall through to the country
                        // update.
                        int statusCode = ((ApiException) e).getStatusCode();
                        switch (statusCode) {
                            case CommonStatusCodes.RESOLUTION_REQUIRED:
                                Log.i(getLogTag(), "Location settings are not satisfied. Attempting to upgrade " +
                                        "location settings ");
                                try {
                                    ResolvableApiException rae = (ResolvableApiException) e;
                                    // Shows the system dialog; the answer comes back through
                                    // onActivityResult with the code from getRequestCheckSettings.
                                    rae.startResolutionForResult(NewMonitorUI.this,
                                            getRequestCheckSettings(NewMonitorUI.this));
                                } catch (IntentSender.SendIntentException sie) {
                                    Crashlytics.logException(sie);
                                    Log.i(getLogTag(), "PendingIntent unable to execute request.");
                                }
                                break;
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                String errorMessage = "Location settings are inadequate, and cannot be " +
                                        "fixed here. Fix in Settings.";
                                Log.e(getLogTag(), errorMessage);
                                break;
                        }
                        invokeUpdateCountry(NewMonitorUI.this);
                    }
                });
    }

    // Builds the NIBP start/stop command packet and sends it to the Bluetooth writer
    public final void toggleNibp() {

        // Any nonzero power status blocks both start and stop.
        if (AppVars.RECOBRO_POWER_STAT > 0) {
            Toast.makeText(context, "Acquisition device low battery.Hot swap the battery or plug in mains.", Toast.LENGTH_LONG).show();
        } else {
            if (AppVars.isNibpProcessing) {

                Log.e(TAG, "NIBP_start if");
                // Header bytes 0x55 0xAA (85 and -86 as signed Java bytes), then length (data
                // length + 1) and type 3. Only bytes 0-3 and the command byte are rewritten; the
                // rest of the shared buffer keeps earlier contents.
                responseBuf[3][0] = 85;
                responseBuf[3][1] = -86;
                responseBuf[3][2] = (byte) (PResolver.nibpDataLength + 1);
                responseBuf[3][3] = (byte) (3);
                // Only the low two bits of NIBP_SETTINGS[2] are kept (0-3); the start or stop bits
                // are then ORed in.
                responseBuf[3][PResolver.nibpDataOffset + 4] = (byte) (AppVars.NIBP_SETTINGS[2] & 3);
                responseBuf[3][PResolver.nibpDataOffset + 4] |= PResolver.nibpStopCommand;
                Intent inSb = new Intent();
                inSb.setAction("bcr_write_bt");
                inSb.putExtra("bt_write_array", responseBuf[3]);
                sendBroadcast(inSb);
                // The flag flips as soon as the broadcast is sent, not when the device confirms.
                AppVars.isNibpProcessing = false;

            } else {

                Log.e(TAG, "NIBP_start else");
                responseBuf[3][0] = 85;
                responseBuf[3][1] = -86;
                responseBuf[3][2] = (byte) (PResolver.nibpDataLength + 1);
                responseBuf[3][3] = (byte) (3);
                responseBuf[3][PResolver.nibpDataOffset + 4] = (byte) (AppVars.NIBP_SETTINGS[2] & 3);
                responseBuf[3][PResolver.nibpDataOffset + 4] |= PResolver.nibpStartCommand;
                Intent inSb2 = new Intent();
                inSb2.setAction("bcr_write_bt");
                inSb2.putExtra("bt_write_array", responseBuf[3]);
                sendBroadcast(inSb2);
                AppVars.isNibpProcessing = true;

            }

        }
    }


    public final void updateCountryFromLocation() {
        if (this.lastLocation != null) {

            Geocoder gcd = new Geocoder(this);

            // Coordinates are stored as strings in AppCons and parsed back for the Geocoder.
            AppCons.ULATITUDE = String.valueOf(lastLocation.getLatitude());
            AppCons.ULONGITUDE = String.valueOf(lastLocation.getLongitude());

            double latitude = Double.parseDouble(AppCons.ULATITUDE);
            double longitude = Double.parseDouble(AppCons.ULONGITUDE);
            List<Address> addresses = null;
            try {
                // getFromLocation can block on network I/O. Only one result is requested, and an
                // empty list leaves UCOUNTRY and CHECK_LATLONG_AVAILABLE unchanged.
                addresses = gcd.getFromLocation(latitude, longitude, 1);
                if (addresses.size() > 0) {
                    Address address = addresses.get(0);
                    AppCons.UCOUNTRY = addresses.get(0).getCountryName();
                    AppCons.CHECK_LATLONG_AVAILABLE = true;

                }
            } catch (IOException e) {
                // On failure the previous country and coordinates stay in AppCons.
                Crashlytics.logException(e);
            }

        }
        // Runs even without a location, so it may log values from an earlier fix.
        Log.e(TAG, "CHECKLONLAT--> latitude-->" + AppCons.ULATITUDE + " " + "ULONGITUDE-->" + AppCons.ULONGITUDE + " UCOUNTRY-->" + AppCons.UCOUNTRY);
    }

    public void initWaves() {

        waveList = new ArrayList<ModelWaves>();
        firstRunFlag = prefs2.getInt("is_first_run", firstRunDefault);
        if (AppVars.STREAM_FLAG == 2) {
            PResolver.preEcgType = PResolver.ecgType;

            // STREAM_FLAG 2 takes the lead mode from ecgType: 0 gives 5-lead (1), anything else
            // gives 3-lead (0). Other stream flags keep the previous ecgLeadCount.
            if (PResolver.ecgType == 0)
                ecgLeadCount = 1;
            else
                ecgLeadCount = 0;

        }
        Log.e("settings from update", "lead_type" + ecgLeadCount);

        // If ecgLeadCount is neither 0 nor 1, WaveInd keeps whatever array was assigned before.
        if (ecgLeadCount == 0) {
            WaveInd = getWaveSettings3L();
            sessionManager.setEcgLeadType(true);
            AppCons.isECG3Lead = true;

        } else if (ecgLeadCount == 1) {
            WaveInd = getWaveSettings();
            AppCons.isECG3Lead = false;
            sessionManager.setEcgLeadType(false);
            Log.e("settings from update", "5 lead " + PResolver.preEcgType);
        }
        // The first five WaveInd entries are skipped; only entries from index 5 on become waves.
        // Each value indexes label, so it must lie in 0..11 after remapping.
        for (int index = 5; index < WaveInd.length; index++) {
            int waveValue = WaveInd[index];
            ModelWaves modelWaves = new ModelWaves();
            modelWaves.setWaveValue(waveValue);
            // In 3-lead mode the first ECG wave shows the currently selected lead
            if (ecgLeadCount == 0 && waveValue == 0) {
                if (AppVars.STREAM_FLAG == 1) {
                    if (alarmCountS == 0)
                        waveValue = 0;
                    else if (alarmCountS == 1)
                        waveValue = 1;
                    else if (alarmCountS == 2)
                        waveValue = 2;

                } else {
                    if (PResolver.ecgType == 1)
                        waveValue = 0;
                    if (PResolver.ecgType == 2)
                        waveValue = 1;
                    if (PResolver.ecgType == 3)
                        waveValue = 2;
                }
            }
            modelWaves.setWaveName(label[waveValue]);
            waveList.add(modelWaves);
        }


        refreshWaves();
    }

    /**
     * Each helper returns the value it stores so callers can use the assignment as an expression.
     */
    public static Context setContext(NewMonitorUI ui, Context context) {
        ui.context = context;
        return context;
    }

    public static String setStrDisplay(NewMonitorUI ui, String text) {
        ui.strDisplay = text;
        return text;
    }

    public static float setPosX(NewMonitorUI ui, float value) {
        ui.posX = value;
        return value;
    }

    public static float setPosY(NewMonitorUI ui, float value) {
        ui.posY = value;
        return value;
    }

    public static void callHandleText(NewMonitorUI ui, String text) {
        ui.handleText(text);
    }

    public static void callApplyText(NewMonitorUI ui, String text) {
        ui.applyText(text);
    }

    public static void callProcessText(NewMonitorUI ui, String text) {
        ui.processText(text);
    }

}
