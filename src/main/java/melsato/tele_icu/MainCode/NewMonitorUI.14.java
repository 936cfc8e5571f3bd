package melsato.tele_icu.MainCode;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import melsato.tele_icu.Adapters.StecgAdapter;
import melsato.tele_icu.ModelPatterns.ModelSets;
import melsato.tele_icu.ModelPatterns.ModelStEcg;
import melsato.tele_icu.R;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;
import java.util.ArrayList;

public class NewMonitorUI extends AppCompatActivity implements View.OnClickListener {

    public static final String logTag = NewMonitorUI.class.getSimpleName();
    public final IBinder binder = new MyBinderNew();
    public final int[] lineOffsets = {0, 4, 6, 10, 14, 18, 25, 30, 32, 34, 36};


    public Button ecgScaleListView;
    public Spinner stMonitorSpinner, limitSpinner;
    public Spinner modeSpinner, nibpSpinner;
    public TextView leadTypeText;
    public ListView patientListView, deviceListView;
    public TextView stLowerText;
    public ArrayList<ModelStEcg> stEcgList;
    public Canvas canvas;
    public LinearLayout stEcgLayout;
    public LinearLayout cuffLayout;
    public LinearLayout ecgSetTextA;
    public LinearLayout bottomLayout;
    public Context context;
    public StEcgSurfaceView overlaySurface;
    public Switch ecgSwitch;
    public boolean isRunning = false;
    public Bitmap bitmap;
    public Dialog alertDialog;
    public SessionManagment sessionManager;
    public ArrayList<ModelStEcg> ecgModelItems;
    public Dialog alarmDialog;
    public TextView respStatusText;
    public ArrayList<ModelSets> ibpSetsD;
    public TextView pjpValueText;
    public TextView isoText;
    public TextView ecgValueSpinnerB;
    public TextView ecgValueSpinnerA;
    public Button alarmOffButton;
    public Button ibp2ButtonF;
    public Button bpSetButtonB;
    public Button actionButton2;
    public Button co2ButtonC;
    public Button co2ButtonD;
    public Button co2ButtonE;
    public Button co2ButtonF;
    public ArrayList<ModelSets> stSets, modelSets;
    public int blinkMaskB = 17;
    public LocationCallback locationCallback;
    public FusedLocationProviderClient fusedLocationClient;
    public LocationRequest locationRequest;
    public long fastestIntervalMs;
    public long lastSyncTime;
    public SettingsClient settingsClient;
    public LocationSettingsRequest locationSettingsRequest;
    public Button apneaSelectorButton;
    public Button co2SetButtonA;
    public int viewWidth;
    public int viewHeight;
    public boolean isLocationReady;
    public int selectionIndex;
    public String[] ecgScaleValues;

    /**
     * Builds and shows the ST settings dialog. Each call creates new lists, adapters, a bitmap and
     * a drawing surface, and resets the three lead selections.
     */
    public void stecgDialog(Context context) {
        this.alarmDialog = new Dialog(this.context);
        this.alarmDialog.setContentView(R.layout.stecgdialog);
        this.alarmDialog.setTitle("ST SETTINGS");
        // A dim amount of 0 leaves the monitor screen behind the dialog at full brightness.
        final WindowManager.LayoutParams dLayoutParams = this.alarmDialog.getWindow().getAttributes();
        //setting transparent dim
        dLayoutParams.dimAmount = 0;
        this.alarmDialog.getWindow().setAttributes(dLayoutParams);
        Log.e(logTag, " WidthMax-->" + viewWidth +
                " HeightMax-->" + viewHeight);

        // viewWidth and viewHeight must be set before this call; they are used as the dialog's
        // exact size.
        this.alarmDialog.getWindow().setLayout(viewWidth, viewHeight);
        new ArrayList<>();
        new ArrayList<>();
        LinearLayout linearLayout = (LinearLayout) this.alarmDialog.findViewById(R.id.linear_layout_stecg);
        stEcgLayout = (LinearLayout) this.alarmDialog.findViewById(R.id.relative_value);
        ecgSetTextA = (LinearLayout) this.alarmDialog.findViewById(R.id.relative_exe_val);
        cuffLayout = (LinearLayout) this.alarmDialog.findViewById(R.id.linear_st_wave);
        respStatusText = (TextView) this.alarmDialog.findViewById(R.id.txt_st_value);
        ecgSwitch = (Switch) this.alarmDialog.findViewById(R.id.switch_btn_ecg);
        ecgValueSpinnerB = (TextView) this.alarmDialog.findViewById(R.id.txt_1x_value);
        apneaSelectorButton = (Button) this.alarmDialog.findViewById(R.id.btn_iso_minus);
        co2SetButtonA = (Button) this.alarmDialog.findViewById(R.id.btn_iso_plus);
        this.isoText = (TextView) this.alarmDialog.findViewById(R.id.txt_iso_value);
        co2ButtonC = (Button) this.alarmDialog.findViewById(R.id.btn_pjp_plus);
        co2ButtonD = (Button) this.alarmDialog.findViewById(R.id.btn_pjp_minus);
        pjpValueText = (TextView) this.alarmDialog.findViewById(R.id.txt_pjp_value);
        ibp2ButtonF = (Button) this.alarmDialog.findViewById(R.id.btn_st_ecg_cancel);
        alarmOffButton = (Button) this.alarmDialog.findViewById(R.id.btn_ecg_sl1_minus);
        bpSetButtonB = (Button) this.alarmDialog.findViewById(R.id.btn_ecg_sl1_plus);
        co2ButtonF = (Button) this.alarmDialog.findViewById(R.id.btn_ecg_st2_lower_plus);

        co2ButtonE = (Button) this.alarmDialog.findViewById(R.id.btn_st1_lower_minus);
        stLowerText = (TextView) this.alarmDialog.findViewById(R.id.txt_ecg_st_lower);
        ecgValueSpinnerA = (TextView) this.alarmDialog.findViewById(R.id.txt_ecg_sl1_upper);


        stEcgList = new ArrayList<>();
        ecgModelItems = new ArrayList<>();
        this.stMonitorSpinner = (Spinner) this.alarmDialog.findViewById(R.id.spin_st_monitor);
        this.limitSpinner = (Spinner) this.alarmDialog.findViewById(R.id.st1_lead);
        this.modeSpinner = (Spinner) this.alarmDialog.findViewById(R.id.st2_lead);
        this.nibpSpinner = (Spinner) this.alarmDialog.findViewById(R.id.st3_lead);
        leadTypeText = (TextView) this.alarmDialog.findViewById(R.id.st_ecg_lType);
        Log.e(logTag, "ECGLEADTYPE-->" + sessionManager.getEcgLeadType());

        // A false lead type means 5 leads. Only then can the three ST lead spinners be used; with
        // 3 leads they are disabled and not clickable.
        if (!sessionManager.getEcgLeadType()) {
            leadTypeText.setText("ECG Lead Type:-- 5L");
            limitSpinner.setEnabled(true);
            modeSpinner.setEnabled(true);
            nibpSpinner.setEnabled(true);
            limitSpinner.setClickable(true);
            modeSpinner.setClickable(true);
            nibpSpinner.setClickable(true);
        } else {
            leadTypeText.setText("ECG Lead Type:-- 3L");
            limitSpinner.setClickable(false);
            modeSpinner.setClickable(false);
            nibpSpinner.setClickable(false);
            limitSpinner.setEnabled(false);
            modeSpinner.setEnabled(false);
            nibpSpinner.setEnabled(false);
        }

        ecgScaleListView = (Button) alarmDialog.findViewById(R.id.btn_relearn);
        ecgScaleListView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This handler only sets the flag to 1 and never clears it.
                AppVars.AvgCmpRelearnFlag = 1;
            }
        });

        ecgValueSpinnerA.setText(AppVars.StnumberUpper + " ");
        stLowerText.setText(AppVars.StnumberLower + " ");
        for (int i = 0; i < AppVars.st_lead1.length; i++) {
            ModelStEcg model = new ModelStEcg();
            model.setStEcgLadName(AppVars.st_lead1[i]);
            stEcgList.add(model);
        }

        // ecgScaleValues must be set before the dialog is opened; each entry becomes one magnitude
        // step.
        for (int i = 0; i < ecgScaleValues.length; i++) {
            ModelStEcg model = new ModelStEcg();
            model.setMagniTudeVal(ecgScaleValues[i]);
            ecgModelItems.add(model);
        }


        ArrayAdapter stGraphSpinner = new ArrayAdapter(this, android.R.layout.simple_spinner_item, AppVars.st_monitor);
        stGraphSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        stMonitorSpinner.setAdapter(stGraphSpinner);
        stMonitorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // This global mode string is what the ISO and J point buttons check before moving
                // a point.
                AppVars.ST_MONITOR_SETTINGS = AppVars.st_monitor[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        Log.e(logTag, "StLimitStatus-->" + sessionManager.getLimitsStatus());
        // The switch is brought in line with the saved limit status before its listener is
        // attached, so this setChecked does not write back to the session.
        if (sessionManager.getLimitsStatus()) {
            if (!ecgSwitch.isChecked()) {
                ecgSwitch.setTextOn("ON");
                ecgSwitch.setChecked(true);
            }
        } else {
            if (ecgSwitch.isChecked()) {
                ecgSwitch.setTextOn("OFF");
                ecgSwitch.setChecked(false);
            }
        }

        ecgSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    getSession(NewMonitorUI.this).setStLimits(true);
                } else {
                    getSession(NewMonitorUI.this).setStLimits(false);
                }
            }
        });


        // Each spinner gets its own adapter, but all three share stEcgList, so a change to that
        // list shows in every spinner.
        StecgAdapter adapter1 = new StecgAdapter(this.context, R.layout.stecg_spin, stEcgList);
        limitSpinner.setAdapter(adapter1);
        StecgAdapter adapter2 = new StecgAdapter(this.context, R.layout.stecg_spin, stEcgList);
        modeSpinner.setAdapter(adapter2);
        StecgAdapter adapter3 = new StecgAdapter(this.context, R.layout.stecg_spin, stEcgList);
        nibpSpinner.setAdapter(adapter3);

        limitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The stored lead name is read from the selected row's text view, so stecg_spin
                // must contain txt_stecg_value.
                TextView textValue = (TextView) view.findViewById(R.id.txt_stecg_value);
                Log.e(getLogTag(), "Position--> L1-->" + position);
                getSession(NewMonitorUI.this).setSt1Lead(textValue.getText().toString(), position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        modeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TextView textValue = (TextView) view.findViewById(R.id.txt_stecg_value);
                Log.e(getLogTag(), "Position--> L2-->" + position);
                getSession(NewMonitorUI.this).setSt2Lead(textValue.getText().toString(), position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        nibpSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TextView textValue = (TextView) view.findViewById(R.id.txt_stecg_value);
                Log.e(getLogTag(), "Position--> L3-->" + position);
                getSession(NewMonitorUI.this).setSt3Lead(textValue.getText().toString(), position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Listeners are attached first, so these selections fire them and save leads 0, 1 and 3 to
        // the session each time the dialog opens, replacing any earlier choice. Position 3 needs
        // st_lead1 to hold at least four entries.
        limitSpinner.setSelection(0);
        modeSpinner.setSelection(1);
        nibpSpinner.setSelection(3);

        ecgSetTextA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                advanceMagniIndex(NewMonitorUI.this);

                Log.e(getLogTag(), "SizeArrayList-->" + ecgModelItems.size());
                // Only an exact match with the item count is reset, so this wraps correctly only
                // while each click moves the index by one. With four scale items the saved index
                // runs 0, 1, 2, 3, 0.
                if (currentMagniIndex(NewMonitorUI.this) == ecgModelItems.size()) {
                    setMagniIndex(NewMonitorUI.this, 0);
                }
                getSession(NewMonitorUI.this).setStMagniValue(currentMagniIndex(NewMonitorUI.this));
            }
        });
        stEcgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycling the ST lead level is allowed only for the 5-lead type. With 3 leads a
                // click does nothing, matching the disabled lead spinners.
                if (!getSession(NewMonitorUI.this).getEcgLeadType()) {
                    advanceStLevel(NewMonitorUI.this);
                    if (currentStLevel(NewMonitorUI.this) == stEcgList.size()) {
                        setStLevel(NewMonitorUI.this, 0);
                    }
                    getSession(NewMonitorUI.this).setStLavelValue(currentStLevel(NewMonitorUI.this));

                }
            }
        });

        co2SetButtonA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manualStScrollSetting();
                // The ISO point moves only when the ST monitor mode is neither "Auto" nor "off",
                // compared without case. The mode string is the one stored by the ST monitor
                // spinner.
                if (!AppVars.ST_MONITOR_SETTINGS.equalsIgnoreCase("Auto") && !AppVars.ST_MONITOR_SETTINGS.equalsIgnoreCase("off")) {

                    // Step first, then clamp, so the saved point never passes maxDrawX. If
                    // maxDrawX were 120 and the point were 120, it would go to 121 and be set back
                    // to 120.
                    if (++AppVars.lineXStEcg > AppVars.maxDrawX) {
                        AppVars.lineXStEcg = AppVars.maxDrawX;
                    }
                    getSession(NewMonitorUI.this).setIsoPoint(AppVars.lineXStEcg);
                } else
                    Toast.makeText(getAppContext(NewMonitorUI.this), "ST Monitor in Auto Mode", Toast.LENGTH_LONG).show();
            }
        });

        apneaSelectorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppVars.ST_MONITOR_SETTINGS.equalsIgnoreCase("Auto") && !AppVars.ST_MONITOR_SETTINGS.equalsIgnoreCase("off")) {

                    // Same clamp at the low end: the ISO point never drops below minDrawX.
                    if (--AppVars.lineXStEcg < AppVars.minDrawX) {
                        AppVars.lineXStEcg = AppVars.minDrawX;
                    }
                    getSession(NewMonitorUI.this).setIsoPoint(AppVars.lineXStEcg);
                } else
                    Toast.makeText(getAppContext(NewMonitorUI.this), "ST Monitor in Auto Mode", Toast.LENGTH_LONG).show();
            }
        });

        co2ButtonC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manualStScrollSetting();
                if (!AppVars.ST_MONITOR_SETTINGS.equalsIgnoreCase("Auto") && !AppVars.ST_MONITOR_SETTINGS.equalsIgnoreCase("off")) {

                    // The J point uses its own range, maxDrawXsecnd, separate from the ISO
                    // point's.
                    if (++AppVars.lineScondStX > AppVars.maxDrawXsecnd) {
                        AppVars.lineScondStX = AppVars.maxDrawXsecnd;
                    }
                    getSession(NewMonitorUI.this).setJpjPoint(AppVars.lineScondStX);
                } else
                    Toast.makeText(getAppContext(NewMonitorUI.this), "ST Monitor in Auto Mode", Toast.LENGTH_LONG).show();
            }
        });

        co2ButtonD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!AppVars.ST_MONITOR_SETTINGS.equalsIgnoreCase("Auto") && !AppVars.ST_MONITOR_SETTINGS.equalsIgnoreCase("off")) {

                    // The J point is held at or above minDrawXsecnd.
                    if (--AppVars.lineScondStX < AppVars.minDrawXsecnd) {
                        AppVars.lineScondStX = AppVars.minDrawXsecnd;
                    }
                    getSession(NewMonitorUI.this).setJpjPoint(AppVars.lineScondStX);
                } else
                    Toast.makeText(getAppContext(NewMonitorUI.this), "ST Monitor in Auto Mode", Toast.LENGTH_LONG).show();
            }
        });

        alarmOffButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click lowers the shared upper ST limit by exactly one, with no range check
                // here. The label is then filled from the session getter, so it shows the stored
                // value rather than the counter.
                AppVars.StnumberUpper = AppVars.StnumberUpper - 1;
                Log.e(getLogTag(), "ReachHere_Minus " + AppVars.StnumberUpper);
                getSession(NewMonitorUI.this).setStUpperLimit(AppVars.StnumberUpper);
                getStUpperView(NewMonitorUI.this).setText("" + getSession(NewMonitorUI.this).getStUpperLimit());
            }
        });

        bpSetButtonB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppVars.StnumberUpper = AppVars.StnumberUpper + 1;
                Log.e(getLogTag(), "ReachHere_Plus " + AppVars.StnumberUpper);
                getSession(NewMonitorUI.this).setStUpperLimit(AppVars.StnumberUpper);
                getStUpperView(NewMonitorUI.this).setText("" + getSession(NewMonitorUI.this).getStUpperLimit());
            }
        });

        co2ButtonF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lower limit moves by one per click, like the upper one, and the label again
                // reads back the stored value.
                AppVars.StnumberLower = AppVars.StnumberLower + 1;
                getSession(NewMonitorUI.this).setStLowerLimit(AppVars.StnumberLower);
                getStLowerView(NewMonitorUI.this).setText("" + getSession(NewMonitorUI.this).getStLowerLimit());
            }
        });

        co2ButtonE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppVars.StnumberLower = AppVars.StnumberLower - 1;
                getSession(NewMonitorUI.this).setStLowerLimit(AppVars.StnumberLower);
                getStLowerView(NewMonitorUI.this).setText("" + getSession(NewMonitorUI.this).getStLowerLimit());
            }
        });

        ibp2ButtonF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getStecgDialog(NewMonitorUI.this).isShowing()) {
                    getStecgDialog(NewMonitorUI.this).cancel();
                }

                // Nulling after recycle keeps a second cancel from touching a bitmap that is
                // already recycled.
                if (getBitmap(NewMonitorUI.this) != null) {
                    getBitmap(NewMonitorUI.this).recycle();
                    setBitmap(NewMonitorUI.this, null);
                }
                // Drawing is stopped last, after the dialog is closed.
                getStEcgSurface(NewMonitorUI.this).stopDrawing();
            }
        });

        // A full-screen ARGB_8888 bitmap takes 4 bytes per pixel, so 1920 x 1080 is about 8.3 MB.
        // Every open of the dialog allocates a new one, and the cancel button is the path here
        // that recycles it.
        bitmap = Bitmap.createBitmap(getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        // The surface view is built from the context field, the same one used for the dialog.
        overlaySurface = new StEcgSurfaceView(context);
        cuffLayout.addView(overlaySurface);
        overlaySurface.postInvalidate();
        overlaySurface.resumeStDrawing();

        alarmDialog.show();

    }

    /**
     * Without location permission this call only asks for it; no request or callback is set up
     * until it is called again after permission is granted.
     */
    public void synchLocation(boolean getNewLocation) {
        if (!hasLocationPermission()) {
            requestLocationPermission();
        } else {
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
            settingsClient = LocationServices.getSettingsClient(NewMonitorUI.this);
            locationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    super.onLocationResult(locationResult);
                    // Each result replaces the stored location with the latest fix in the batch.
                    setLocation(NewMonitorUI.this, locationResult.getLastLocation());
                    if (getCurrentLocation(NewMonitorUI.this) != null && TextUtils.isEmpty(String.valueOf(getCurrentLocation(NewMonitorUI.this).getLatitude()))) {
                        retryLocation(NewMonitorUI.this);
                    }
                }
            };
            locationRequest = new LocationRequest();

            // Both intervals are in milliseconds: lastSyncTime sets the normal update interval and
            // fastestIntervalMs the shortest one accepted.
            locationRequest.setInterval(lastSyncTime);
            locationRequest.setFastestInterval(fastestIntervalMs);
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
            builder.addLocationRequest(locationRequest);
            locationSettingsRequest = builder.build();
            ensureLocationSettings();
            Log.e(logTag, "LocationUpdate--> GetLat-->" + AppCons.ULATITUDE + " getLng-->" + AppCons.ULONGITUDE + " DEVICE_SERIAL-->" + AppVars.DEVICE_SERIAL + " Country-->" + AppCons.UCOUNTRY);
            // This reads whatever coordinates AppCons already holds. The request built above
            // delivers its results later through the callback, so it does not feed this check.
            // Nothing is sent unless both latitude and longitude are non-empty.
            if (!TextUtils.isEmpty(AppCons.ULATITUDE) && !TextUtils.isEmpty(AppCons.ULONGITUDE)) {
                new UpdateLctForServer().execute();
            }
        }
    }

}
