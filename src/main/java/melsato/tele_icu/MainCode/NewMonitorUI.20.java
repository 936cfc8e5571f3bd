package melsato.tele_icu.MainCode;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.PowerManager;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import melsato.tele_icu.Adapters.SpinAdapterSets;
import melsato.tele_icu.Adapters.SpinerAdapterSetsCuff;
import melsato.tele_icu.ModelPatterns.ModelSets;
import melsato.tele_icu.ModelPatterns.ModelStEcg;
import melsato.tele_icu.R;
import java.util.ArrayList;

/**
 * This activity is the click listener for every settings dialog it builds. Its public fields
 * always refer to the views of the most recently built dialog.
 */
public class NewMonitorUI extends AppCompatActivity implements View.OnClickListener{

    /**
     * In the ECG dialog this list holds the filter options.
     */
    public ArrayList<ModelSets> alarmSetsList;
    public Button respLowerPlusButton;
    public Button nibpDiaUpperPlusButton;
    public TextView etco2UpperText;
    public Button ibp1MapUpperPlusButton;
    public Switch temp1ModuleSwitch;
    /**
     * In the ECG dialog this list holds the HR source options.
     */
    public ArrayList<ModelSets> bpSetsList;
    public Button respLowerMinusButton;
    public Button nibpDiaUpperMinusButton;
    public TextView etco2LowerText;
    public Button ibp1MapUpperMinusButton;
    public Switch temp2ModuleSwitch;
    /**
     * In the ECG dialog this list holds the rhythm options.
     */
    public ArrayList<ModelSets> co2SetsList;
    public TextView respUpperText;
    public Button nibpDiaLowerPlusButton;
    public TextView ico2LowerText;
    public Button ibp1MapLowerPlusButton;
    public Switch temp1AlarmSwitch;
    /**
     * In the ECG dialog this list holds the 3-lead selector options.
     */
    public ArrayList<ModelSets> modelSets;
    public TextView respLowerText;
    public Button auxButton;
    public Button nibpDiaLowerMinusButton;
    public TextView ico2UpperText;
    public Button ibp1MapLowerMinusButton;
    public Switch temp2AlarmSwitch;
    /**
     * This list holds a single "0.0" item.
     */
    public ArrayList<ModelSets> ecgDecimalItems;
    public Button nibpSysUpperPlusButton;
    public TextView co2RespUpperText;
    public Button ibp1DiaUpperPlusButton;
    public Switch fillWaveSwitch;
    /**
     * This list holds the apnea options shared by the CO2 and RESP dialogs.
     */
    public ArrayList<ModelSets> apneaSets;
    public Button nibpSysUpperMinusButton;
    public TextView co2RespLowerText;
    public Button ibp1DiaUpperMinusButton;
    public Switch co2ModuleSwitch;
    /**
     * co2Key3Sets shares its item instances with co2Key4Sets.
     */
    public ArrayList<ModelSets> co2Key3Sets;
    public Drawable iconDrawable;
    public Button nibpSysLowerPlusButton;
    public Spinner ecgLeadsSpinner;
    public Button ibp1DiaLowerPlusButton;
    public Switch etco2AlarmSwitch;
    public ArrayList<ModelSets> co2Key4Sets;
    public int auxValue;
    public Button nibpSysLowerMinusButton;
    public Spinner ecgFilterSpinner;
    public Button ibp1DiaLowerMinusButton;
    public Switch ico2AlarmSwitch;
    public ArrayList<ModelSets> co2Key5Sets;
    public byte auxByte;
    /**
     * In the SPO2 dialog this field is bound to the response time text.
     */
    public TextView ibpValueText;
    public Spinner hrSourceSpinner;
    public Button ibp1SysUpperPlusButton;
    public Switch respAlarmSwitch;
    public ArrayList<ModelSets> co2Key6Sets;
    public ColorFilter firstColorFilter;
    /**
     * In the SPO2 dialog this field is bound to the upper limit text.
     */
    public TextView ibp2ValueText;
    public Spinner ecgRhythmSpinner;
    public Button ibp1SysUpperMinusButton;
    public TextView temp1CalText;
    public ArrayList<ModelSets> co2Key7Sets;
    public ColorFilter secondColorFilter;
    /**
     * In the SPO2 dialog this field is bound to the lower limit text.
     */
    public TextView iconValueText;
    public Spinner ecg3LeadSpinner;
    public Button ibp1SysLowerPlusButton;
    public TextView temp2CalText;
    public ArrayList<ModelSets> co2Key8Sets;
    public ColorFilter thirdColorFilter;
    public TextView infoText;
    public TextView nibpMapUpperText;
    public Button ecgUpperPlusButton;
    public Button ibp1SysLowerMinusButton;
    public TextView temp1CalValueText;
    /**
     * This list holds the IBP calibration entries, 90 to 110.
     */
    public ArrayList<ModelSets> ibpCalSets;
    public ColorFilter fourthColorFilter;
    public TextView nibpDiaUpperText;
    public Button ecgUpperMinusButton;
    public Button ibp2MapUpperPlusButton;
    public TextView temp2CalValueText;
    /**
     * This list holds the IBP labels; each item's value is its position.
     */
    public ArrayList<ModelSets> ibpLabelSets;
    public ColorFilter fifthColorFilter;
    public TextView nibpDiaLowerText;
    public Button ecgLowerPlusButton;
    public Button ibp2MapUpperMinusButton;
    public TextView tempOffsetText;
    public ArrayList<ModelSets> tempUnitSets;
    public ArrayList<ModelSets> ibpKey3Sets;
    public ColorFilter sixthColorFilter;
    public TextView nibpMapLowerText;
    public Button ecgLowerMinusButton;
    public Button ibp2MapLowerPlusButton;
    public TextView temp1UpperText;
    public ArrayList<ModelSets> tempFirstSets;
    public ArrayList<ModelSets> ibpKey2Sets;
    public ColorFilter seventhColorFilter;
    public TextView nibpSysLowerText;
    public TextView ecgUpperText;
    public Button ibp2MapLowerMinusButton;
    public TextView temp2LowerText;
    public ArrayList<ModelSets> tempSecondSets;
    public ArrayList<ModelSets> ibpKey6Sets;
    public ColorFilter eighthColorFilter;
    public TextView nibpSysUpperText;
    public TextView ecgLowerText;
    public Button ibp2DiaUpperPlusButton;
    public TextView temp2UpperText;
    public ArrayList<ModelSets> tempThirdSets;
    public ArrayList<ModelSets> ibpKey7Sets;
    public Button ibp2DiaUpperMinusButton;
    public TextView temp1LowerText;
    public ArrayList<ModelSets> tempFourthSets;
    public ArrayList<ModelSets> ibpKey4Sets;
    public EditText passwordEdit;
    public Button ibp2DiaLowerPlusButton;
    public LinearLayout ecgRhythmLayout;
    public ArrayList<ModelSets> tempFifthSets;
    public ArrayList<ModelSets> ibpKey5Sets;
    public Spinner tempUnitSpinner;
    public Button ibp2DiaLowerMinusButton;
    public Button co2CommandButton;
    public ArrayList<ModelSets> tempSixthSets;
    public Button ibp2SysUpperPlusButton;
    public Button co2CalZeroButton;
    public SharedPreferences preferences;
    public ArrayList<ModelStEcg> stEcgItems;
    public Button ibp2SysUpperMinusButton;
    /**
     * This field is replaced for each spinner and ends up holding the last adapter built.
     */
    public SpinAdapterSets setsAdapter;
    public BottomSheetDialog bottomSheetDialog;
    public Button ibp2SysLowerPlusButton;
    public SpinerAdapterSetsCuff cuffSetsAdapter;
    public Button firstOptionButton;
    public Button ibp2SysLowerMinusButton;
    public PowerManager.WakeLock wakeLock;
    public Button secondOptionButton;
    public TextView statusText;
    public Button temp1CalPlusButton;
    public TextView ibp1MapUpperText;
    public boolean firstFlag;
    public Button temp2CalPlusButton;
    public TextView ibp1DiaUpperText;
    public boolean secondFlag;
    public Button temp2CalMinusButton;
    public TextView ibp1DiaLowerText;
    public Button temp1CalMinusButton;
    public TextView ibp1MapLowerText;
    public ProgressDialog progressDialog;
    public Button temp1UpperPlusButton;
    public TextView ibp1SysLowerText;
    public CheckBox optionCheckBox;
    public Spinner autoTimeSpinner;
    public Button temp2UpperPlusButton;
    public TextView ibp1SysUpperText;
    public BroadcastReceiver broadcastReceiver;
    public LinearLayout extraLayout;
    public Spinner connectSpinner;
    public Button temp1UpperMinusButton;
    public TextView ibp2MapUpperText;
    public LinearLayout advancedVerifyLayout;
    public Button temp2UpperMinusButton;
    public TextView ibp2DiaUpperText;
    public LinearLayout advancedSaveLayout;
    /**
     * In the SPO2 dialog this field is bound to the patient spinner.
     */
    public Spinner gainSpinner;
    public Button temp1LowerPlusButton;
    public TextView ibp2DiaLowerText;
    public Dialog firstExtraDialog;
    public Spinner apneaSpinner;
    public Button temp2LowerPlusButton;
    public TextView ibp2MapLowerText;
    /**
     * Every settings dialog is built on this context. A Dialog needs an Activity context to show;
     * other contexts fail at show().
     */
    public Context context;
    public Button nibpCalZeroButton;
    public Spinner extraSpinner;
    public Button temp1LowerMinusButton;
    public TextView ibp2SysLowerText;
    public int extraValue;
    public Button nibpStatButton;
    public Button temp2LowerMinusButton;
    public TextView ibp2SysUpperText;
    public Button nibpCommandButton;
    public Dialog secondExtraDialog;
    public Spinner ibp1CalSpinner;
    public Switch nibpModuleSwitch;
    /**
     * The update button of whichever settings dialog was built last.
     */
    public Button updateButton;
    public Spinner ibp1LabelSpinner;
    public Switch nibpAlarmSwitch;
    public Button cancelButton4;
    /**
     * This field holds the settings dialog built last, which gets the dismiss listener.
     */
    public Dialog dismissDialog;
    public Boolean boolFlag;
    /**
     * In the SPO2 dialog this field is bound to the module switch.
     */
    public Switch dismissSwitch;
    /**
     * This list holds the NIBP cuff types, shown through SpinerAdapterSetsCuff.
     */
    public ArrayList<ModelSets> cuffTypeItems;
    public Button tempCalSaveButton;

    // Builds and shows the settings dialog of the chosen parameter; the stored values are applied shortly after it opens.
    public final void showSettingsDialog(int dialogType){
        // Types 1 to 8 open, in order: SPO2, ECG, NIBP, IBP1, IBP2, CO2, TEMP and RESP. Each
        // builds fresh option lists and a fresh Dialog and overwrites the shared view fields.
        switch (dialogType){
            case 0:
                Boolean.valueOf(true);
                // This branch does not assign dismissDialog. The listener after the switch goes on
                // whichever dialog the field holds once showPatientDialog returns.
                showPatientDialog();
                break;
            case 1:
                Boolean.valueOf(true);
                upperLimitSets =  new ArrayList<ModelSets>();
                lowerLimitSets =  new ArrayList<ModelSets>();
                responseTimeSets =  new ArrayList<ModelSets>();
                patientTypeSets =  new ArrayList<ModelSets>();
                // A new Dialog is made on every call. The fields below are re-pointed to its
                // views, so views of any earlier settings dialog can no longer be reached through
                // them.
                dismissDialog = new Dialog(context, R.style.custom_dialog);
                dismissDialog.setContentView(R.layout.custom_dialog_spo2);
                dismissDialog.setTitle("SPO2 Settings");
                dismissDialog.setCancelable(true);
                // Update and cancel go to this activity's onClick, which every settings dialog
                // shares. Because the fields always point at the newest dialog, onClick acts on
                // the one built last.
                updateButton = (Button)dismissDialog.findViewById(R.id.btn_sets_dialog_update);
                cancelButton4 = (Button)dismissDialog.findViewById(R.id.btn_sets_dialog_cancel);
                spo2LowerMinusButton = (Button)dismissDialog.findViewById(R.id.btn_spo2_ll_minus);
                // The field names differ from the ids. ibp1ApplyButton is bound to the SPO2 upper
                // minus button, secondaryOkButton to the lower plus button, and primaryOkButton to
                // the upper plus button.
                ibp1ApplyButton = (Button)dismissDialog.findViewById(R.id.btn_spo2_ul_minus);
                secondaryOkButton = (Button)dismissDialog.findViewById(R.id.btn_spo2_ll_plus);
                primaryOkButton = (Button)dismissDialog.findViewById(R.id.btn_spo2_ul_plus);
                responseTimeMinusButton = (Button)dismissDialog.findViewById(R.id.btn_spo2_res_time_minus);
                responseTimePlusButton = (Button)dismissDialog.findViewById(R.id.btn_spo2_res_time_plus);
                // In this dialog iconValueText holds the lower limit text, ibp2ValueText the upper
                // limit text and ibpValueText the response time text.
                iconValueText = (TextView)dismissDialog.findViewById(R.id.txt_spo2_ll);
                ibp2ValueText = (TextView)dismissDialog.findViewById(R.id.txt_spo2_ul);
                ibpValueText = (TextView)dismissDialog.findViewById(R.id.txt_spo2_res_time);
                // gainSpinner is bound to the SPO2 patient spinner, and dismissSwitch, on the next
                // line, to the SPO2 module switch.
                gainSpinner = (Spinner)dismissDialog.findViewById(R.id.spin_patient);
                dismissSwitch = (Switch)dismissDialog.findViewById(R.id.sw_spo2_mod);
                spo2AlarmSwitch = (Switch)dismissDialog.findViewById(R.id.sw_spo2_alarm);
                updateButton.setOnClickListener(this);
                cancelButton4.setOnClickListener(this);
                // The patient spinner gets the shared item-selected listener now, but its adapter
                // is only set in the delayed runnable.
                gainSpinner.setOnItemSelectedListener(itemSelectedListener);

                // The platform title divider id is resolved by name at runtime and its view is
                // made transparent. This step relies on the dialog's title layout containing
                // android:id/titleDivider, because the found view is used directly.
                int dividerId = dismissDialog.getContext().getResources()
                        .getIdentifier("android:id/titleDivider", null, null);
                View divider = dismissDialog.findViewById(dividerId);
                divider.setBackgroundColor(getResources().getColor(R.color.transparent));
                // Name and value are the same number as text. This gives 31 upper limit items, 70
                // to 100 inclusive.
                for (int i = 70; i <= 100; i++) {
                    ModelSets model1 = new ModelSets();
                    model1.setName("" +i);
                    model1.setValue("" +i);
                    upperLimitSets.add(model1);
                }
                // This gives 98 lower limit items, 1 to 98. This method does not compare the lower
                // list against the upper list.
                for (int i = 1; i <= 98; i++) {
                    ModelSets model2 = new ModelSets();
                    model2.setName("" +i);
                    model2.setValue("" +i);
                    lowerLimitSets.add(model2);
                }

                // The display name comes from RESPONSE_TIME and the value from RESPONSE_TIME_VAL
                // at the same index. RESPONSE_TIME_VAL needs at least as many entries as
                // RESPONSE_TIME, or this loop throws ArrayIndexOutOfBoundsException.
                for (int j = 0; j < AppCons.RESPONSE_TIME.length; j++) {
                    ModelSets model3 = new ModelSets();
                    model3.setName("" + AppCons.RESPONSE_TIME[j]);
                    model3.setValue("" + AppCons.RESPONSE_TIME_VAL[j]);
                    responseTimeSets.add(model3);
                }
                // SPO2_PATIENT_VAL needs at least as many entries as SPO2_PATIENT. Its entries are
                // later passed to Integer.parseInt.
                for (int k = 0; k < AppCons.SPO2_PATIENT.length; k++) {
                    ModelSets model4 = new ModelSets();
                    model4.setName("" + AppCons.SPO2_PATIENT[k]);
                    model4.setValue("" + AppCons.SPO2_PATIENT_VAL[k]);
                    patientTypeSets.add(model4);
                }
                Handler mHandler = new Handler();
                // The no-argument Handler is bound to the looper of the calling thread, so this
                // method must run on a thread that has one; on any other thread the constructor
                // throws RuntimeException. The runnable runs at least 50 ms later, after
                // dismissDialog.show() below. Until then the patient spinner has no adapter, the
                // step buttons have no listeners and the stored SPO2 values are not shown, so taps
                // in that window do nothing.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The runnable reads the lists and views through fields when it runs, not
                        // when it is posted. If showSettingsDialog is called again within the 50
                        // ms, this runnable works on the newer dialog's fields.
                        final NewMonitorUI ui = NewMonitorUI.this;
                        setsAdapter = new SpinAdapterSets(contextOf(ui),R.layout.spin_sets,patientTypeSets);
                        spo2PatientSpinnerOf(ui).setAdapter(setsAdapter);
                        spo2LowerPlusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                updateStatusViews(ui,lowerLimitSets,spo2LowerTextOf(ui),spo2LowerPlusButtonOf(ui),spo2LowerMinusButtonOf(ui));
                            }
                        });

                        spo2LowerMinusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                refreshStatusViews(ui,lowerLimitSets,spo2LowerTextOf(ui),spo2LowerMinusButtonOf(ui),spo2LowerPlusButtonOf(ui));
                            }
                        });

                        spo2ResponseTimePlusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                updateStatusViews(ui,responseTimeSets,spo2ResponseTimeTextOf(ui),spo2ResponseTimePlusButtonOf(ui),spo2ResponseTimeMinusButtonOf(ui));
                            }
                        });

                        spo2UpperPlusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                updateStatusViews(ui,upperLimitSets,spo2UpperTextOf(ui),spo2UpperPlusButtonOf(ui),spo2UpperMinusButtonOf(ui));
                            }
                        });

                        spo2ResponseTimeMinusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                refreshStatusViews(ui,responseTimeSets,spo2ResponseTimeTextOf(ui),spo2ResponseTimeMinusButtonOf(ui),spo2ResponseTimePlusButtonOf(ui));
                            }
                        });

                        spo2UpperMinusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                refreshStatusViews(ui,upperLimitSets,spo2UpperTextOf(ui),spo2UpperMinusButtonOf(ui),spo2UpperPlusButtonOf(ui));
                            }
                        });


                        // Every lookup follows the same pattern. The stored int is put into the
                        // shared prefValue field through setPrefValue, and the first item whose
                        // parsed value equals it is applied. When the key is missing, the default
                        // -1 matches no item, so the view keeps its layout text and the buttons
                        // keep their current tint.
                        setPrefValue(ui, prefsOf(ui).getInt("spo2_key5", -1));
                        for (int l = 0; l < responseTimeSets.size() ; l++) {
                            // Integer.parseInt runs on every value the loop reaches. Each
                            // AppCons.RESPONSE_TIME_VAL entry must print as a plain integer;
                            // otherwise NumberFormatException is thrown inside the posted runnable
                            // on the UI thread, after the dialog is already open.
                            if(prefValueOf(ui) == Integer.parseInt(responseTimeSets.get(l).getValue())) {
                                setSelectedIndex(ui, l);
                                spo2ResponseTimeTextOf(ui).setText(responseTimeSets.get(l).getName());
                                // Both step buttons are cleared first, and then refreshButton
                                // marks the one that can go no further. Example: responseTimeSets
                                // has size n. A stored value found at index n-1 refreshes the plus
                                // button, and one found at index 0 refreshes the minus button.
                                spo2ResponseTimeMinusButtonOf(ui).getBackground().clearColorFilter();
                                spo2ResponseTimePlusButtonOf(ui).getBackground().clearColorFilter();
                                // The "last" test is checked before the "first" test. In a
                                // one-item list, index 0 is also the last index, so only the plus
                                // button gets refreshButton.
                                if(responseTimeSets.size() == (l+1)) {
                                    refreshButton(ui, spo2ResponseTimePlusButtonOf(ui));
                                } else if(l == 0)  {
                                    refreshButton(ui, spo2ResponseTimeMinusButtonOf(ui));
                                }
                                break;
                            }
                        }
                        // The stored patient type is matched against the parsed values, and the
                        // matching position is selected in the spinner.
                        setPrefValue(ui, prefsOf(ui).getInt("spo2_key4", -1));
                        for (int m = 0; m < patientTypeSets.size() ; m++) {
                            if(prefValueOf(ui) == Integer.parseInt(patientTypeSets.get(m).getValue())) {
                                setSelectedIndex(ui, m);
                                spo2PatientSpinnerOf(ui).setSelection(selectedIndexOf(ui));
                                break;
                            }
                        }
                        setPrefValue(ui, prefsOf(ui).getInt("spo2_key3", -1));
                        for (int n = 0; n < upperLimitSets.size() ; n++) {
                            // upperLimitSets runs from 70 to 100, so index = value - 70. A stored
                            // 95 lands on index 25 and leaves both buttons cleared. A stored 100
                            // is index 30, the last item, and refreshes the plus button. A stored
                            // 70 is index 0 and refreshes the minus button.
                            if(prefValueOf(ui) == Integer.parseInt(upperLimitSets.get(n).getValue())) {
                                setSelectedIndex(ui, n);
                                spo2UpperTextOf(ui).setText(upperLimitSets.get(n).getName());
                                spo2UpperMinusButtonOf(ui).getBackground().clearColorFilter();
                                spo2UpperPlusButtonOf(ui).getBackground().clearColorFilter();
                                if(upperLimitSets.size() == (n+1)) {
                                    refreshButton(ui, spo2UpperPlusButtonOf(ui));
                                } else if(n == 0)  {
                                    refreshButton(ui, spo2UpperMinusButtonOf(ui));
                                }
                                break;
                            }
                        }
                        setPrefValue(ui, prefsOf(ui).getInt("spo2_key2", -1));
                        for (int o = 0; o < lowerLimitSets.size() ; o++) {
                            // lowerLimitSets runs from 1 to 98, so index = value - 1. A stored 1
                            // refreshes the minus button, a stored 98 (index 97) refreshes the
                            // plus button, and any other match leaves both cleared.
                            if(prefValueOf(ui) == Integer.parseInt(lowerLimitSets.get(o).getValue())) {
                                setSelectedIndex(ui, o);
                                spo2LowerTextOf(ui).setText(lowerLimitSets.get(o).getName());
                                spo2LowerMinusButtonOf(ui).getBackground().clearColorFilter();
                                spo2LowerPlusButtonOf(ui).getBackground().clearColorFilter();
                                if(lowerLimitSets.size() == (o+1)) {
                                    refreshButton(ui, spo2LowerPlusButtonOf(ui));
                                } else if(o == 0)  {
                                    refreshButton(ui, spo2LowerMinusButtonOf(ui));
                                }
                                break;
                            }
                        }
                    }
                }, 50);

                // The module and alarm switches are set synchronously, before show(). Only a
                // stored value above 0 checks a switch; 0, a negative value or a missing key (-1)
                // leaves it unchecked.
                prefValue = preferences.getInt("spo2_key0", -1);
                if (prefValue > 0) {
                    dismissSwitch.setChecked(true);
                } else {
                    dismissSwitch.setChecked(false);
                }
                prefValue = preferences.getInt("spo2_key1", -1);
                if (prefValue > 0) {
                    spo2AlarmSwitch.setChecked(true);
                } else {
                    spo2AlarmSwitch.setChecked(false);
                }
                dismissDialog.show();
                break;
            case 2:
                Boolean.valueOf(true);
                upperLimitSets =  new ArrayList<ModelSets>();
                lowerLimitSets =  new ArrayList<ModelSets>();
                ecgDecimalItems =  new ArrayList<ModelSets>();
                // In the ECG dialog, alarmSetsList holds the filter options, co2SetsList the
                // rhythm options, modelSets the 3-lead selector, pacerSets the leads and
                // bpSetsList the HR source.
                alarmSetsList =  new ArrayList<ModelSets>();
                co2SetsList =  new ArrayList<ModelSets>();
                modelSets =  new ArrayList<ModelSets>();
                pacerSets =  new ArrayList<ModelSets>();
                bpSetsList = new ArrayList<ModelSets>();
                dismissDialog = new Dialog(context, R.style.custom_dialog);
                dismissDialog.setContentView(R.layout.custom_dialog_ecg);
                dismissDialog.setTitle("ECG Settings");
                dismissDialog.setCancelable(true);
                updateButton = (Button)dismissDialog.findViewById(R.id.btn_sets_dialog_update);
                cancelButton4 = (Button)dismissDialog.findViewById(R.id.btn_sets_dialog_cancel);
                ecgUpperPlusButton = (Button)dismissDialog.findViewById(R.id.btn_ecg_ul_plus);
                ecgLowerPlusButton = (Button)dismissDialog.findViewById(R.id.btn_ecg_ll_plus);
                ecgUpperMinusButton = (Button)dismissDialog.findViewById(R.id.btn_ecg_ul_minus);
                ecgLowerMinusButton = (Button)dismissDialog.findViewById(R.id.btn_ecg_ll_minus);
                // trendPdfButton is bound to btn_trend_output_pdf in the ECG layout. Its click
                // opens the ST ECG dialog.
                trendPdfButton = (Button)dismissDialog.findViewById(R.id.btn_trend_output_pdf);

                ecgLowerText = (TextView)dismissDialog.findViewById(R.id.txt_ecg_ll);
                ecgUpperText = (TextView)dismissDialog.findViewById(R.id.txt_ecg_ul);
                ecgFilterSpinner = (Spinner)dismissDialog.findViewById(R.id.spin_filter);
                ecg3LeadSpinner = (Spinner)dismissDialog.findViewById(R.id.spin_leads_3l_selection);
                ecgRhythmSpinner = (Spinner)dismissDialog.findViewById(R.id.spin_rhythm);
                ecgLeadsSpinner = (Spinner)dismissDialog.findViewById(R.id.spin_leads);
                hrSourceSpinner = (Spinner)dismissDialog.findViewById(R.id.spin_hr_src);
                ecgModuleSwitch = (Switch)dismissDialog.findViewById(R.id.sw_ecg_mod);
                ecgNotchSwitch = (Switch)dismissDialog.findViewById(R.id.sw_ecg_notch);
                ecgPacemakerSwitch = (Switch)dismissDialog.findViewById(R.id.sw_ecg_pm);
                ecgBcSwitch = (Switch)dismissDialog.findViewById(R.id.sw_ecg_bc);
                ecgTcSwitch = (Switch)dismissDialog.findViewById(R.id.sw_ecg_tc);
                ecgIbSwitch = (Switch)dismissDialog.findViewById(R.id.sw_ecg_ib);
                ecgSbSwitch = (Switch)dismissDialog.findViewById(R.id.sw_ecg_sb);
                ecgAsystoleSwitch = (Switch)dismissDialog.findViewById(R.id.sw_ecg_aystole);
                ecgAlarmSwitch = (Switch)dismissDialog.findViewById(R.id.sw_ecg_alarm);
                ecgRhythmLayout=(LinearLayout) dismissDialog.findViewById(R.id.lin_ecg_rhythm);
                LinearLayout stECGLayout = (LinearLayout)dismissDialog.findViewById(R.id.st_linear_main);
                trendPdfButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // The ST ECG dialog opens only while the dialog returned by
                        // currentDialogOf is showing.
                        if(currentDialogOf(NewMonitorUI.this).isShowing()) {
                            stecgDialog(contextOf(NewMonitorUI.this));
                        }
                    }
                });
                updateButton.setOnClickListener(this);
                cancelButton4.setOnClickListener(this);
                // These spinners share itemSelectedListener, which tells them apart by view. Their
                // adapters are set later, in the runnable.
                ecgFilterSpinner.setOnItemSelectedListener(itemSelectedListener);
                ecgRhythmSpinner.setOnItemSelectedListener(itemSelectedListener);
                ecg3LeadSpinner.setOnItemSelectedListener(itemSelectedListener);
                ecgLeadsSpinner.setOnItemSelectedListener(itemSelectedListener);
                hrSourceSpinner.setOnItemSelectedListener(itemSelectedListener);
                int dividerId1 = dismissDialog.getContext().getResources()
                        .getIdentifier("android:id/titleDivider", null, null);
                View divider1 = dismissDialog.findViewById(dividerId1);
                divider1.setBackgroundColor(getResources().getColor(R.color.transparent));
                // There are 291 ECG upper limit items, 60 to 350, so index = value - 60. Example:
                // a stored 120 is index 60.
                for (int i = 60; i <= 350; i++) {
                    ModelSets model1 = new ModelSets();
                    model1.setName("" +i);
                    model1.setValue("" +i);
                    upperLimitSets.add(model1);
                }
                // This loop runs once, for k = 0.0, because the next value 1.0 fails k < 0.1.
                // ecgDecimalItems therefore holds a single item named and valued "0.0".
                for (double k = 0.0; k < 0.1; k++) {
                    ModelSets model2 = new ModelSets();
                    model2.setName("" +k);
                    model2.setValue("" +k);
                    ecgDecimalItems.add(model2);
                }
                // There are 141 ECG lower limit items, 20 to 160, so index = value - 20.
                for (int l = 20; l <= 160; l++) {
                    ModelSets model3 = new ModelSets();
                    model3.setName("" +l);
                    model3.setValue("" +l);
                    lowerLimitSets.add(model3);
                }
                // Each AppCons *_VAL array must be at least as long as its name array, and its
                // entries must print as integers for the lookups below.
                for (int j = 0; j < AppCons.ECG_LEADS.length; j++) {
                    ModelSets model = new ModelSets();
                    model.setName("" + AppCons.ECG_LEADS[j]);
                    model.setValue("" + AppCons.ECG_LEADS_VAL[j]);
                    pacerSets.add(model);
                }
                for (int k = 0; k < AppCons.ECG_FILTER.length; k++) {
                    ModelSets model = new ModelSets();
                    model.setName("" + AppCons.ECG_FILTER[k]);
                    model.setValue("" + AppCons.ECG_FILTER_VAL[k]);
                    alarmSetsList.add(model);
                }
                for (int n = 0; n < AppCons.ECG_RHYTHM_CON.length; n++) {
                    ModelSets model2 = new ModelSets();
                    model2.setName("" + AppCons.ECG_RHYTHM_CON[n]);
                    model2.setValue("" + AppCons.ECG_RHYTHM_VAL[n]);
                    co2SetsList.add(model2);
                }
                for (int i = 0; i < AppCons.ECG_3L_LEAD_SELECTOR.length; i++) {
                    ModelSets model3 = new ModelSets();
                    model3.setName("" + AppCons.ECG_3L_LEAD_SELECTOR[i]);
                    model3.setValue("" + AppCons.ECG_3L_LEAD_SELECTOR_VAL[i]);
                    modelSets.add(model3);
                }
                for (int i = 0; i < AppCons.HR_SOURCE.length; i++) {
                    ModelSets model = new ModelSets();
                    model.setName("" + AppCons.HR_SOURCE[i]);
                    model.setValue("" + AppCons.HR_SOURCE_VAL[i]);
                    bpSetsList.add(model);
                }
                Handler mHandler1 = new Handler();
                // As in the SPO2 case, adapters, step listeners and stored values are applied 50
                // ms after show().
                mHandler1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final NewMonitorUI ui = NewMonitorUI.this;
                        // setsAdapter is replaced for each spinner. Each spinner keeps its own
                        // adapter, and the field is left holding the HR source adapter.
                        setsAdapter = new SpinAdapterSets(contextOf(ui),R.layout.spin_sets,pacerSets);
                        ecgLeadsSpinnerOf(ui).setAdapter(setsAdapter);
                        setsAdapter = new SpinAdapterSets(contextOf(ui),R.layout.spin_sets,alarmSetsList);
                        ecgFilterSpinnerOf(ui).setAdapter(setsAdapter);
                        setsAdapter = new SpinAdapterSets(contextOf(ui),R.layout.spin_sets,co2SetsList);
                        ecgRhythmSpinnerOf(ui).setAdapter(setsAdapter);
                        setsAdapter = new SpinAdapterSets(contextOf(ui),R.layout.spin_sets,modelSets);
                        ecg3LeadSpinnerOf(ui).setAdapter(setsAdapter);
                        setsAdapter = new SpinAdapterSets(contextOf(ui),R.layout.spin_sets,bpSetsList);
                        hrSourceSpinnerOf(ui).setAdapter(setsAdapter);

                        ecgUpperPlusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                updateStatusViews(ui,upperLimitSets,ecgUpperTextOf(ui),ecgUpperPlusButtonOf(ui),ecgUpperMinusButtonOf(ui));
                            }
                        });
                        ecgUpperMinusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                refreshStatusViews(ui,upperLimitSets,ecgUpperTextOf(ui),ecgUpperMinusButtonOf(ui),ecgUpperPlusButtonOf(ui));
                            }
                        });

                        ecgLowerMinusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshStatusViews(ui,lowerLimitSets,ecgLowerTextOf(ui),ecgLowerMinusButtonOf(ui),ecgLowerPlusButtonOf(ui));
                            }
                        });
                        ecgLowerPlusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                updateStatusViews(ui,lowerLimitSets,ecgLowerTextOf(ui),ecgLowerPlusButtonOf(ui),ecgLowerMinusButtonOf(ui));
                            }
                        });
                        // The stored lead type is logged at error level under the tag "settings
                        // from". It is copied into AppVars.ECG_LEAD_PREV before any matching, so a
                        // missing key still writes -1 there even though no item is selected.
                        setPrefValue(ui, prefsOf(ui).getInt("ecg_key1", -1));
                        Log.e("settings from","lead_type_dialog "+prefValueOf(ui));
                        AppVars.ECG_LEAD_PREV = prefValueOf(ui);
                        for (int l = 0; l < pacerSets.size() ; l++) {
                            if(prefValueOf(ui) == Integer.parseInt(pacerSets.get(l).getValue())) {
                                setSelectedIndex(ui, l);
                                ecgLeadsSpinnerOf(ui).setSelection(selectedIndexOf(ui));
                                // Lead value 0 shows the 3-lead spinner and hides the other lead
                                // option view; any other matching value does the reverse. When
                                // nothing matches, both views keep the visibility set in the
                                // layout.
                                if (prefValueOf(ui) == 0) {
                                    ecgLeadOptionViewOf(ui).setVisibility(View.GONE);
                                    ecg3LeadSpinnerOf(ui).setVisibility(View.VISIBLE);
                                } else {
                                    ecgLeadOptionViewOf(ui).setVisibility(View.VISIBLE);
                                    ecg3LeadSpinnerOf(ui).setVisibility(View.GONE);
                                }
                                break;
                            }
                        }
                        // The stored filter value is matched against the parsed values from
                        // ECG_FILTER_VAL.
                        setPrefValue(ui, prefsOf(ui).getInt("ecg_key0", -1));
                        for (int m = 0; m < alarmSetsList.size() ; m++) {
                            if(prefValueOf(ui) == Integer.parseInt(alarmSetsList.get(m).getValue())) {
                                setSelectedIndex(ui, m);
                                ecgFilterSpinnerOf(ui).setSelection(selectedIndexOf(ui));
                                break;
                            }
                        }
                        // ecg_key14 is matched against the rhythm values from ECG_RHYTHM_VAL.
                        setPrefValue(ui, prefsOf(ui).getInt("ecg_key14", -1));
                        for (int n = 0; n < co2SetsList.size() ; n++) {
                            if(prefValueOf(ui) == Integer.parseInt(co2SetsList.get(n).getValue())) {
                                setSelectedIndex(ui, n);
                                ecgRhythmSpinnerOf(ui).setSelection(selectedIndexOf(ui));
                                break;
                            }
                        }
                        // ecg_key15 is compared with the position i, not with the item's parsed
                        // value, so this preference holds a spinner position. Example: a stored 2
                        // selects the third 3-lead selector entry. A value outside 0 to
                        // modelSets.size() - 1 selects nothing.
                        setPrefValue(ui, prefsOf(ui).getInt("ecg_key15", -1));
                        for (int i = 0; i < modelSets.size() ; i++) {
                            if(prefValueOf(ui) == i) {
                                setSelectedIndex(ui, i);
                                ecg3LeadSpinnerOf(ui).setSelection(selectedIndexOf(ui));
                                break;
                            }
                        }
                        // ecg_key4 is matched against the HR source values.
                        setPrefValue(ui, prefsOf(ui).getInt("ecg_key4", -1));
                        for (int j = 0; j < bpSetsList.size() ; j++) {
                            if(prefValueOf(ui) == Integer.parseInt(bpSetsList.get(j).getValue())) {
                                setSelectedIndex(ui, j);
                                hrSourceSpinnerOf(ui).setSelection(selectedIndexOf(ui));
                                break;
                            }
                        }

                        // Unlike the SPO2 case, only the limit text is set here; the step buttons'
                        // tint is not touched.
                        setPrefValue(ui, prefsOf(ui).getInt("ecg_key2", -1));
                        for (int m = 0; m < upperLimitSets.size() ; m++) {
                            if(prefValueOf(ui) == Integer.parseInt(upperLimitSets.get(m).getValue())) {
                                setSelectedIndex(ui, m);
                                ecgUpperTextOf(ui).setText(upperLimitSets.get(selectedIndexOf(ui)).getName());
                                break;
                            }
                        }
                        setPrefValue(ui, prefsOf(ui).getInt("ecg_key3", -1));
                        for (int l = 0; l < lowerLimitSets.size() ; l++) {
                            if(prefValueOf(ui) == Integer.parseInt(lowerLimitSets.get(l).getValue())) {
                                setSelectedIndex(ui, l);
                                ecgLowerTextOf(ui).setText(lowerLimitSets.get(selectedIndexOf(ui)).getName());
                                break;
                            }
                        }
                    }
                }, 50);

                // A switch is checked only for a stored value above 0.
                prefValue = preferences.getInt("ecg_key5", -1);
                if (prefValue > 0) {
                    ecgModuleSwitch.setChecked(true);
                } else {
                    ecgModuleSwitch.setChecked(false);
                }
                prefValue = preferences.getInt("ecg_key6", -1);
                if (prefValue > 0) {
                    ecgAlarmSwitch.setChecked(true);
                } else {
                    ecgAlarmSwitch.setChecked(false);
                }
                prefValue = preferences.getInt("ecg_key7", -1);
                if (prefValue > 0) {
                    ecgNotchSwitch.setChecked(true);
                } else {
                    ecgNotchSwitch.setChecked(false);
                }
                prefValue = preferences.getInt("ecg_key8", -1);
                if (prefValue > 0) {
                    ecgPacemakerSwitch.setChecked(true);
                } else {
                    ecgPacemakerSwitch.setChecked(false);
                }
                // ecg_key10 and ecg_key9 default to 0 rather than -1. The result is the same, an
                // unchecked switch when the key is missing, because only values above 0 check it.
                prefValue = preferences.getInt("ecg_key10", 0);
                if (prefValue > 0) {
                    ecgBcSwitch.setChecked(true);
                } else {
                    ecgBcSwitch.setChecked(false);
                }
                prefValue = preferences.getInt("ecg_key9", 0);
                if (prefValue > 0) {
                    ecgTcSwitch.setChecked(true);
                } else {
                    ecgTcSwitch.setChecked(false);
                }
                prefValue = preferences.getInt("ecg_key12", -1);
                if (prefValue > 0) {
                    ecgIbSwitch.setChecked(true);
                } else {
                    ecgIbSwitch.setChecked(false);
                }
                prefValue = preferences.getInt("ecg_key13", -1);
                if (prefValue > 0) {
                    ecgSbSwitch.setChecked(true);
                } else {
                    ecgSbSwitch.setChecked(false);
                }
                prefValue = preferences.getInt("ecg_key11", -1);
                if (prefValue > 0) {
                    ecgAsystoleSwitch.setChecked(true);
                } else {
                    ecgAsystoleSwitch.setChecked(false);
                }
                dismissDialog.show();
                break;
            case 3:
                Boolean.valueOf(true);
                // In the NIBP dialog, cuffTypeItems holds the cuff types, alarmSets the auto
                // times, co2Sets the MAP upper limits, backupSets the MAP lower limits, alertSets
                // the SYS upper limits, abpSets the SYS lower limits, cardiacSets the DIA upper
                // limits and defaultSets the DIA lower limits.
                cuffTypeItems =  new ArrayList<ModelSets>();
                alarmSets =  new ArrayList<ModelSets>();
                co2Sets =  new ArrayList<ModelSets>();
                backupSets =  new ArrayList<ModelSets>();
                cardiacSets =  new ArrayList<ModelSets>();
                defaultSets =  new ArrayList<ModelSets>();
                alertSets =  new ArrayList<ModelSets>();
                abpSets =  new ArrayList<ModelSets>();
                dismissDialog = new Dialog(context, R.style.custom_dialog);
                dismissDialog.setContentView(R.layout.custom_dialog_nibp);
                dismissDialog.setTitle("NIBP Settings");
                dismissDialog.setCancelable(true);
                updateButton = (Button)dismissDialog.findViewById(R.id.btn_sets_dialog_update);
                cancelButton4 = (Button)dismissDialog.findViewById(R.id.btn_sets_dialog_cancel);
                nibpCommandButton = (Button)dismissDialog.findViewById(R.id.btn_set_cmd_nibp);
                nibpCalZeroButton = (Button)dismissDialog.findViewById(R.id.btn_nibp_cal_zero);
                // The command, zero-calibration and STAT buttons are told apart in the shared
                // onClick.
                nibpStatButton = (Button)dismissDialog.findViewById(R.id.btn_set_stat_nibp);//STAT
                nibpCommandButton.setOnClickListener(this);
                nibpCalZeroButton.setOnClickListener(this);
                nibpStatButton.setOnClickListener(this);//STAT
                autoTimeSpinner = (Spinner) dismissDialog.findViewById(R.id.spin_auto);
                connectSpinner = (Spinner) dismissDialog.findViewById(R.id.spin_ctype);
                nibpDiaLowerText = (TextView) dismissDialog.findViewById(R.id.txt_nibp_dia_ll);
                nibpDiaUpperText = (TextView) dismissDialog.findViewById(R.id.txt_nibp_dia_ul);
                nibpSysUpperText = (TextView) dismissDialog.findViewById(R.id.txt_nibp_sys_ul);
                nibpSysLowerText = (TextView) dismissDialog.findViewById(R.id.txt_nibp_sys_ll);
                nibpMapUpperText = (TextView) dismissDialog.findViewById(R.id.txt_nibp_map_ul);
                nibpMapLowerText = (TextView) dismissDialog.findViewById(R.id.txt_nibp_map_ll);
                nibpDiaLowerMinusButton = (Button)dismissDialog.findViewById(R.id.btn_dia_ll_minus);
                nibpDiaLowerPlusButton = (Button)dismissDialog.findViewById(R.id.btn_dia_ll_plus);
                nibpDiaUpperMinusButton = (Button)dismissDialog.findViewById(R.id.btn_dia_ul_minus);
                nibpDiaUpperPlusButton = (Button)dismissDialog.findViewById(R.id.btn_dia_ul_plus);
                nibpSysLowerMinusButton = (Button)dismissDialog.findViewById(R.id.btn_sys_ll_minus);
                nibpSysLowerPlusButton = (Button)dismissDialog.findViewById(R.id.btn_sys_ll_plus);
                nibpSysUpperMinusButton = (Button)dismissDialog.findViewById(R.id.btn_sys_ul_minus);
                nibpSysUpperPlusButton = (Button)dismissDialog.findViewById(R.id.btn_sys_ul_plus);
                nibpMapLowerMinusButton =(Button)dismissDialog.findViewById(R.id.btn_map_ll_minus);
                nibpMapLowerPlusButton = (Button)dismissDialog.findViewById(R.id.btn_map_ll_plus);
                nibpMapUpperMinusButton = (Button)dismissDialog.findViewById(R.id.btn_map_ul_minus);
                nibpMapUpperPlusButton = (Button)dismissDialog.findViewById(R.id.btn_map_ul_plus);
                nibpModuleSwitch = (Switch)dismissDialog.findViewById(R.id.sw_nibp_mod);
                nibpAlarmSwitch = (Switch)dismissDialog.findViewById(R.id.sw_nibp_alarm);
                // The label reflects AppVars.isNibpProcessing when the dialog is built. Nothing in
                // this method updates it while the dialog stays open.
                if (AppVars.isNibpProcessing) {
                    nibpCommandButton.setText("STOP NIBP");
                } else {
                    nibpCommandButton.setText("START NIBP");
                }
                updateButton.setOnClickListener(this);
                cancelButton4.setOnClickListener(this);
                autoTimeSpinner.setOnItemSelectedListener(itemSelectedListener);
                connectSpinner.setOnItemSelectedListener(itemSelectedListener);

                int dividerId2 = dismissDialog.getContext().getResources()
                        .getIdentifier("android:id/titleDivider", null, null);
                View divider2 = dismissDialog.findViewById(dividerId2);
                divider2.setBackgroundColor(getResources().getColor(R.color.transparent));

                // co2Sets feeds the MAP upper limit: 231 items, 20 to 250, with index = value -
                // 20.
                for (int j = 20; j <= 250; j++) {
                    ModelSets model2 = new ModelSets();
                    model2.setName("" +j);
                    model2.setValue("" +j);
                    co2Sets.add(model2);
                }
                // backupSets feeds the MAP lower limit: 191 items, 10 to 200, with index = value -
                // 10.
                for (int i = 10; i <= 200; i++) {
                    ModelSets model = new ModelSets();
                    model.setName("" +i);
                    model.setValue("" +i);
                    backupSets.add(model);
                }
                // alertSets feeds the SYS upper limit: 251 items, 20 to 270.
                for (int k = 20; k <= 270; k++) {
                    ModelSets model3 = new ModelSets();
                    model3.setName("" +k);
                    model3.setValue("" +k);
                    alertSets.add(model3);
                }
                // abpSets feeds the SYS lower limit: 191 items, 10 to 200.
                for (int m = 10; m <= 200; m++) {
                    ModelSets model4 = new ModelSets();
                    model4.setName("" +m);
                    model4.setValue("" +m);
                    abpSets.add(model4);
                }
                // cardiacSets feeds the DIA upper limit: 231 items, 20 to 250.
                for (int l = 20; l <= 250; l++) {
                    ModelSets model1 = new ModelSets();
                    model1.setName("" +l);
                    model1.setValue("" +l);
                    cardiacSets.add(model1);
                }
                // defaultSets feeds the DIA lower limit: 191 items, 10 to 200.
                for (int n = 10; n <= 200; n++) {
                    ModelSets model5 = new ModelSets();
                    model5.setName("" +n);
                    model5.setValue("" +n);
                    defaultSets.add(model5);
                }
                // CUFF_TYPES_VAL needs at least as many entries as CUFF_TYPES, each printable as
                // an integer.
                for (int i = 0; i < AppCons.CUFF_TYPES.length; i++) {
                    ModelSets model = new ModelSets();
                    model.setName("" + AppCons.CUFF_TYPES[i]);
                    model.setValue("" + AppCons.CUFF_TYPES_VAL[i]);
                    cuffTypeItems.add(model);
                }
                for (int j = 0; j < AppCons.AUTO_TIME.length; j++) {
                    ModelSets model1 = new ModelSets();
                    model1.setName("" + AppCons.AUTO_TIME[j]);
                    model1.setValue("" + AppCons.AUTO_TIME_VAL[j]);
                    alarmSets.add(model1);
                }
                // In the NIBP case the step listeners are attached at once, not in the delayed
                // runnable, so they work as soon as the dialog shows. Plus buttons go through
                // updateStatusViews and minus buttons through refreshStatusViews; each gets the
                // pressed button before its opposite.
                nibpDiaLowerPlusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        NewMonitorUI ui = NewMonitorUI.this;
                        updateStatusViews(ui, defaultSets, nibpDiaLowerTextOf(ui), nibpDiaLowerPlusButtonOf(ui), nibpDiaLowerMinusButtonOf(ui));
                    }
                });
                nibpDiaLowerMinusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        NewMonitorUI ui = NewMonitorUI.this;
                        refreshStatusViews(ui, defaultSets, nibpDiaLowerTextOf(ui), nibpDiaLowerMinusButtonOf(ui), nibpDiaLowerPlusButtonOf(ui));
                    }
                });
                nibpDiaUpperMinusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        NewMonitorUI ui = NewMonitorUI.this;
                        refreshStatusViews(ui, cardiacSets, nibpDiaUpperTextOf(ui), nibpDiaUpperMinusButtonOf(ui), nibpDiaUpperPlusButtonOf(ui));
                    }
                });

                nibpDiaUpperPlusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        NewMonitorUI ui = NewMonitorUI.this;
                        updateStatusViews(ui, cardiacSets, nibpDiaUpperTextOf(ui), nibpDiaUpperPlusButtonOf(ui), nibpDiaUpperMinusButtonOf(ui));
                    }
                });
                nibpMapLowerPlusButton.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        NewMonitorUI ui = NewMonitorUI.this;
                        updateStatusViews(ui, backupSets, nibpMapLowerTextOf(ui), nibpMapLowerPlusButtonOf(ui), nibpMapLowerMinusButtonOf(ui));

                    }
                });

                nibpMapLowerMinusButton.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        NewMonitorUI ui = NewMonitorUI.this;
                        refreshStatusViews(ui, backupSets, nibpMapLowerTextOf(ui), nibpMapLowerMinusButtonOf(ui), nibpMapLowerPlusButtonOf(ui));
                    }
                });
                nibpMapUpperMinusButton.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        NewMonitorUI ui = NewMonitorUI.this;
                        refreshStatusViews(ui, co2Sets, nibpMapUpperTextOf(ui), nibpMapUpperMinusButtonOf(ui), nibpMapUpperPlusButtonOf(ui));
                    }
                });

                nibpMapUpperPlusButton.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        NewMonitorUI ui = NewMonitorUI.this;
                        updateStatusViews(ui, co2Sets, nibpMapUpperTextOf(ui), nibpMapUpperPlusButtonOf(ui), nibpMapUpperMinusButtonOf(ui));
                    }
                });
                nibpSysLowerPlusButton.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        NewMonitorUI ui = NewMonitorUI.this;
                        updateStatusViews(ui, abpSets, nibpSysLowerTextOf(ui), nibpSysLowerPlusButtonOf(ui), nibpSysLowerMinusButtonOf(ui));
                    }
                });
                nibpSysLowerMinusButton.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        NewMonitorUI ui = NewMonitorUI.this;
                        refreshStatusViews(ui, abpSets, nibpSysLowerTextOf(ui), nibpSysLowerMinusButtonOf(ui), nibpSysLowerPlusButtonOf(ui));
                    }
                });
                nibpSysUpperMinusButton.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        NewMonitorUI ui = NewMonitorUI.this;
                        refreshStatusViews(ui, alertSets, nibpSysUpperTextOf(ui), nibpSysUpperMinusButtonOf(ui), nibpSysUpperPlusButtonOf(ui));
                    }
                });
                nibpSysUpperPlusButton.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        NewMonitorUI ui = NewMonitorUI.this;
                        updateStatusViews(ui, alertSets, nibpSysUpperTextOf(ui), nibpSysUpperPlusButtonOf(ui), nibpSysUpperMinusButtonOf(ui));
                    }
                });
                Handler mHandler2 = new Handler();
                mHandler2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final NewMonitorUI ui = NewMonitorUI.this;
                        // The cuff spinner uses SpinerAdapterSetsCuff instead of SpinAdapterSets,
                        // and the auto time spinner uses the shared setsAdapter field.
                        cuffSetsAdapter = new SpinerAdapterSetsCuff(contextOf(ui),R.layout.spin_sets,cuffTypeItems);
                        cuffTypeSpinnerOf(ui).setAdapter(cuffSetsAdapter);
                        setsAdapter = new SpinAdapterSets(contextOf(ui),R.layout.spin_sets,alarmSets);
                        autoTimeSpinnerOf(ui).setAdapter(setsAdapter);
                        // nibp_key2 selects the cuff type and nibp_key3 the auto time, both by
                        // parsed value.
                        setPrefValue(ui, prefsOf(ui).getInt("nibp_key2", -1));
                        for (int m = 0; m < cuffTypeItems.size() ; m++) {
                            if(prefValueOf(ui) == Integer.parseInt(cuffTypeItems.get(m).getValue())) {
                                setSelectedIndex(ui, m);
                                cuffTypeSpinnerOf(ui).setSelection(selectedIndexOf(ui));
                                break;
                            }
                        }
                        setPrefValue(ui, prefsOf(ui).getInt("nibp_key3", -1));
                        for (int l = 0; l < alarmSets.size() ; l++) {
                            if(prefValueOf(ui) == Integer.parseInt(alarmSets.get(l).getValue())) {
                                setSelectedIndex(ui, l);
                                autoTimeSpinnerOf(ui).setSelection(selectedIndexOf(ui));
                                break;
                            }
                        }
                        // nibp_key4 sets the MAP upper text. Example: a stored 120 is index 100 in
                        // the 20 to 250 list.
                        setPrefValue(ui, prefsOf(ui).getInt("nibp_key4", -1));
                        for (int j = 0; j < co2Sets.size() ; j++) {
                            if(prefValueOf(ui) == Integer.parseInt(co2Sets.get(j).getValue())) {
                                setSelectedIndex(ui, j);
                                nibpMapUpperTextOf(ui).setText(co2Sets.get(selectedIndexOf(ui)).getName());
                                break;
                            }
                        }
                        // nibp_key5 sets the MAP lower text. Example: a stored 60 is index 50 in
                        // the 10 to 200 list.
                        setPrefValue(ui, prefsOf(ui).getInt("nibp_key5", -1));
                        for (int l = 0; l < backupSets.size() ; l++) {
                            if(prefValueOf(ui) == Integer.parseInt(backupSets.get(l).getValue())) {
                                setSelectedIndex(ui, l);
                                nibpMapLowerTextOf(ui).setText(backupSets.get(selectedIndexOf(ui)).getName());
                                break;
                            }
                        }
                        // nibp_key6 sets the SYS upper text and nibp_key7 the SYS lower text.
                        setPrefValue(ui, prefsOf(ui).getInt("nibp_key6", -1));
                        for (int k = 0; k < alertSets.size() ; k++) {
                            if(prefValueOf(ui) == Integer.parseInt(alertSets.get(k).getValue())) {
                                setSelectedIndex(ui, k);
                                nibpSysUpperTextOf(ui).setText(alertSets.get(selectedIndexOf(ui)).getName());
                                break;
                            }
                        }
                        setPrefValue(ui, prefsOf(ui).getInt("nibp_key7", -1));
                        for (int m = 0; m < abpSets.size() ; m++) {
                            if(prefValueOf(ui) == Integer.parseInt(abpSets.get(m).getValue())) {
                                setSelectedIndex(ui, m);
                                nibpSysLowerTextOf(ui).setText(abpSets.get(selectedIndexOf(ui)).getName());
                                break;
                            }
                        }
                        // nibp_key8 sets the DIA upper text and nibp_key9 the DIA lower text.
                        setPrefValue(ui, prefsOf(ui).getInt("nibp_key8", -1));
                        for (int n = 0; n < cardiacSets.size() ; n++) {
                            if(prefValueOf(ui) == Integer.parseInt(cardiacSets.get(n).getValue())) {
                                setSelectedIndex(ui, n);
                                nibpDiaUpperTextOf(ui).setText(cardiacSets.get(selectedIndexOf(ui)).getName());
                                break;
                            }
                        }
                        setPrefValue(ui, prefsOf(ui).getInt("nibp_key9", -1));
                        for (int i = 0; i < defaultSets.size() ; i++) {
                            if(prefValueOf(ui) == Integer.parseInt(defaultSets.get(i).getValue())) {
                                setSelectedIndex(ui, i);
                                nibpDiaLowerTextOf(ui).setText(defaultSets.get(selectedIndexOf(ui)).getName());
                                break;
                            }
                        }
                    }
                }, 50);


                // The NIBP module and alarm switches are checked only for a stored value above 0.
                prefValue = preferences.getInt("nibp_key0", -1);
                if (prefValue > 0) {
                    nibpModuleSwitch.setChecked(true);
                } else {
                    nibpModuleSwitch.setChecked(false);
                }
                prefValue = preferences.getInt("nibp_key1", -1);
                if (prefValue > 0) {
                    nibpAlarmSwitch.setChecked(true);
                } else {
                    nibpAlarmSwitch.setChecked(false);
                }
                dismissDialog.show();
                break;
            case 4:
                Boolean.valueOf(true);
                ibpCalSets = new ArrayList<ModelSets>();
                ibpLabelSets = new ArrayList<ModelSets>();
                ibpKey7Sets = new ArrayList<ModelSets>();
                ibpKey6Sets = new ArrayList<ModelSets>();
                ibpKey2Sets = new ArrayList<ModelSets>();
                ibpKey3Sets = new ArrayList<ModelSets>();
                ibpKey5Sets = new ArrayList<ModelSets>();
                ibpKey4Sets = new ArrayList<ModelSets>();
                // The IBP1 and IBP2 dialogs look up the same view ids, each within its own layout.
                dismissDialog = new Dialog(context, R.style.custom_dialog);
                dismissDialog.setContentView(R.layout.custom_dialog_ibp1);
                dismissDialog.setTitle("IBP1 Settings");
                dismissDialog.setCancelable(true);
                updateButton = (Button)dismissDialog.findViewById(R.id.btn_sets_dialog_update);
                cancelButton4 = (Button)dismissDialog.findViewById(R.id.btn_sets_dialog_cancel);
                ibp1CalZeroButton = (Button)dismissDialog.findViewById(R.id.btn_ibp_cal_zero);
                ibp1CalSpinner = (Spinner)dismissDialog.findViewById(R.id.spin_ibp_cal);
                ibp1LabelSpinner = (Spinner)dismissDialog.findViewById(R.id.spin_lbl);
                ibp1DiaLowerText = (TextView)dismissDialog.findViewById(R.id.txt_ibp1_dia_ll);
                ibp1DiaUpperText = (TextView)dismissDialog.findViewById(R.id.txt_ibp1_dia_ul);
                ibp1SysUpperText = (TextView)dismissDialog.findViewById(R.id.txt_ibp1_sys_ul);
                ibp1SysLowerText = (TextView)dismissDialog.findViewById(R.id.txt_ibp1_sys_ll);
                ibp1MapUpperText = (TextView)dismissDialog.findViewById(R.id.txt_ibp1_map_ul);
                ibp1MapLowerText = (TextView)dismissDialog.findViewById(R.id.txt_ibp1_map_ll);
                ibp1DiaLowerMinusButton = (Button)dismissDialog.findViewById(R.id.btn_dia_ll_minus);
                ibp1DiaLowerPlusButton = (Button)dismissDialog.findViewById(R.id.btn_dia_ll_plus);
                ibp1DiaUpperMinusButton = (Button)dismissDialog.findViewById(R.id.btn_dia_ul_minus);
                ibp1DiaUpperPlusButton = (Button)dismissDialog.findViewById(R.id.btn_dia_ul_plus);
                ibp1SysLowerMinusButton = (Button)dismissDialog.findViewById(R.id.btn_sys_ll_minus);
                ibp1SysLowerPlusButton = (Button)dismissDialog.findViewById(R.id.btn_sys_ll_plus);
                ibp1SysUpperMinusButton = (Button)dismissDialog.findViewById(R.id.btn_sys_ul_minus);
                ibp1SysUpperPlusButton = (Button)dismissDialog.findViewById(R.id.btn_sys_ul_plus);
                ibp1MapLowerMinusButton = (Button)dismissDialog.findViewById(R.id.btn_map_ll_minus);
                ibp1MapLowerPlusButton = (Button)dismissDialog.findViewById(R.id.btn_map_ll_plus);
                ibp1MapUpperMinusButton = (Button)dismissDialog.findViewById(R.id.btn_map_ul_minus);
                ibp1MapUpperPlusButton = (Button)dismissDialog.findViewById(R.id.btn_map_ul_plus);
                // The module, filter and alarm switch fields are shared with the IBP2 case and
                // point to whichever IBP dialog was built last.
                ibpModuleSwitch = (Switch)dismissDialog.findViewById(R.id.sw_ibp_mod);
                ibpFilterSwitch = (Switch)dismissDialog.findViewById(R.id.sw_ibp_filter);
                ibpAlarmSwitch = (Switch)dismissDialog.findViewById(R.id.sw_ibp_alarm);
                updateButton.setOnClickListener(this);
                cancelButton4.setOnClickListener(this);
                ibp1CalZeroButton.setOnClickListener(this);
                ibp1CalSpinner.setOnItemSelectedListener(itemSelectedListener);
                ibp1LabelSpinner.setOnItemSelectedListener(itemSelectedListener);
                int dividerId3 = dismissDialog.getContext().getResources()
                        .getIdentifier("android:id/titleDivider", null, null);
                View divider3 = dismissDialog.findViewById(dividerId3);
                divider3.setBackgroundColor(getResources().getColor(R.color.transparent));
                // There are 21 calibration items, 90 to 110, so index = value - 90. Example: a
                // stored 100 selects index 10.
                for (int i = 90; i <= 110; i++) {
                    ModelSets model = new ModelSets();
                    model.setName("" +i);
                    model.setValue("" +i);
                    ibpCalSets.add(model);
                }
                // Here the value is the position i, not an AppCons value, so ibp1_key1 and
                // ibp2_key1 store a position in IBP_LBL_ARRAY.
                for (int i = 0; i < AppCons.IBP_LBL_ARRAY.length; i++) {
                    ModelSets model = new ModelSets();
                    model.setName("" + AppCons.IBP_LBL_ARRAY[i]);
                    model.setValue("" + i);
                    ibpLabelSets.add(model);
                }
                // Each loop pass creates one ModelSets and adds that same instance to all six
                // lists. The six lists therefore hold the same 301 objects, for values 0 to 300,
                // with index equal to value; a change to an item through one list shows in all
                // six. Example: a stored 120 is index 120 in every list.
                for (int i = 0; i <= 300; i++) {
                    ModelSets model = new ModelSets();
                    model.setName("" +i);
                    model.setValue("" +i);
                    ibpKey2Sets.add(model);
                    ibpKey3Sets.add(model);
                    ibpKey4Sets.add(model);
                    ibpKey5Sets.add(model);
                    ibpKey7Sets.add(model);
                    ibpKey6Sets.add(model);
                }
                Handler mHandler3 = new Handler();
                mHandler3.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final NewMonitorUI ui = NewMonitorUI.this;
                        setsAdapter = new SpinAdapterSets(contextOf(ui),R.layout.spin_sets,ibpCalSets);
                        ibp1CalSpinnerOf(ui).setAdapter(setsAdapter);
                        setsAdapter = new SpinAdapterSets(contextOf(ui),R.layout.spin_sets,ibpLabelSets);
                        ibp1LabelSpinnerOf(ui).setAdapter(setsAdapter);
                        // The Key step buttons and texts are reached through accessors when the
                        // runnable runs, after the dialog is shown.
                        ibp1Key7PlusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                updateStatusViews(ui, ibpKey7Sets, ibp1Key7TextOf(ui), ibp1Key7PlusButtonOf(ui), ibp1Key7MinusButtonOf(ui));
                            }
                        });
                        ibp1Key7MinusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshStatusViews(ui, ibpKey7Sets, ibp1Key7TextOf(ui), ibp1Key7MinusButtonOf(ui), ibp1Key7PlusButtonOf(ui));
                            }
                        });
                        ibp1Key6MinusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshStatusViews(ui, ibpKey6Sets, ibp1Key6TextOf(ui), ibp1Key6MinusButtonOf(ui), ibp1Key6PlusButtonOf(ui));
                            }
                        });
                        ibp1Key6PlusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                updateStatusViews(ui, ibpKey6Sets, ibp1Key6TextOf(ui), ibp1Key6PlusButtonOf(ui), ibp1Key6MinusButtonOf(ui));
                            }
                        });
                        ibp1Key2PlusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                updateStatusViews(ui, ibpKey2Sets, ibp1Key2TextOf(ui), ibp1Key2PlusButtonOf(ui), ibp1Key2MinusButtonOf(ui));
                            }
                        });
                        ibp1Key2MinusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshStatusViews(ui, ibpKey2Sets, ibp1Key2TextOf(ui), ibp1Key2MinusButtonOf(ui), ibp1Key2PlusButtonOf(ui));
                            }
                        });
                        ibp1Key3MinusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshStatusViews(ui, ibpKey3Sets, ibp1Key3TextOf(ui), ibp1Key3MinusButtonOf(ui), ibp1Key3PlusButtonOf(ui));
                            }
                        });
                        ibp1Key3PlusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                updateStatusViews(ui, ibpKey3Sets, ibp1Key3TextOf(ui), ibp1Key3PlusButtonOf(ui), ibp1Key3MinusButtonOf(ui));
                            }
                        });
                        // A long press on this plus button steps once through the same call as a
                        // click. Returning true consumes the long press, so the click listener
                        // does not also fire for that press.
                        ibp1Key3PlusButtonOf(ui).setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                updateStatusViews(ui, ibpKey3Sets, ibp1Key3TextOf(ui), ibp1Key3PlusButtonOf(ui), ibp1Key3MinusButtonOf(ui));
                                return true;
                            }
                        });
                        ibp1Key5PlusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                updateStatusViews(ui, ibpKey5Sets, ibp1Key5TextOf(ui), ibp1Key5PlusButtonOf(ui), ibp1Key5MinusButtonOf(ui));
                            }
                        });
                        ibp1Key5MinusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshStatusViews(ui, ibpKey5Sets, ibp1Key5TextOf(ui), ibp1Key5MinusButtonOf(ui), ibp1Key5PlusButtonOf(ui));
                            }
                        });
                        ibp1Key4MinusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshStatusViews(ui, ibpKey4Sets, ibp1Key4TextOf(ui), ibp1Key4MinusButtonOf(ui), ibp1Key4PlusButtonOf(ui));
                            }
                        });
                        ibp1Key4PlusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                updateStatusViews(ui, ibpKey4Sets, ibp1Key4TextOf(ui), ibp1Key4PlusButtonOf(ui), ibp1Key4MinusButtonOf(ui));
                            }
                        });
                        // ibp1_key0 is the calibration entry; a value outside 90 to 110 selects
                        // nothing.
                        setPrefValue(ui, prefsOf(ui).getInt("ibp1_key0", -1));
                        for (int i = 0; i < ibpCalSets.size(); i++) {
                            if (prefValueOf(ui) == Integer.parseInt(ibpCalSets.get(i).getValue())) {
                                setSelectedIndex(ui, i);
                                ibp1CalSpinnerOf(ui).setSelection(selectedIndexOf(ui));
                                break;
                            }
                        }
                        setPrefValue(ui, prefsOf(ui).getInt("ibp1_key1", -1));
                        for (int i = 0; i < ibpLabelSets.size(); i++) {
                            if (prefValueOf(ui) == Integer.parseInt(ibpLabelSets.get(i).getValue())) {
                                setSelectedIndex(ui, i);
                                ibp1LabelSpinnerOf(ui).setSelection(selectedIndexOf(ui));
                                break;
                            }
                        }
                        // ibp1_key2 to ibp1_key5 default to -1, so a missing key leaves the
                        // matching text as laid out.
                        setPrefValue(ui, prefsOf(ui).getInt("ibp1_key3", -1));
                        for (int i = 0; i < ibpKey3Sets.size(); i++) {
                            if (prefValueOf(ui) == Integer.parseInt(ibpKey3Sets.get(i).getValue())) {
                                setSelectedIndex(ui, i);
                                ibp1Key3TextOf(ui).setText(ibpKey3Sets.get(selectedIndexOf(ui)).getName());
                                break;
                            }
                        }
                        setPrefValue(ui, prefsOf(ui).getInt("ibp1_key2", -1));
                        for (int i = 0; i < ibpKey2Sets.size(); i++) {
                            if (prefValueOf(ui) == Integer.parseInt(ibpKey2Sets.get(i).getValue())) {
                                setSelectedIndex(ui, i);
                                ibp1Key2TextOf(ui).setText(ibpKey2Sets.get(selectedIndexOf(ui)).getName());
                                break;
                            }
                        }
                        setPrefValue(ui, prefsOf(ui).getInt("ibp1_key4", -1));
                        for (int i = 0; i < ibpKey4Sets.size(); i++) {
                            if (prefValueOf(ui) == Integer.parseInt(ibpKey4Sets.get(i).getValue())) {
                                setSelectedIndex(ui, i);
                                ibp1Key4TextOf(ui).setText(ibpKey4Sets.get(selectedIndexOf(ui)).getName());
                                break;
                            }
                        }
                        setPrefValue(ui, prefsOf(ui).getInt("ibp1_key5", -1));
                        for (int i = 0; i < ibpKey5Sets.size(); i++) {
                            if (prefValueOf(ui) == Integer.parseInt(ibpKey5Sets.get(i).getValue())) {
                                setSelectedIndex(ui, i);
                                ibp1Key5TextOf(ui).setText(ibpKey5Sets.get(selectedIndexOf(ui)).getName());
                                break;
                            }
                        }
                        // ibp1_key6 and ibp1_key7 default to 0, not -1. When the key is missing,
                        // the value 0 matches the first item, so the text shows "0" instead of
                        // keeping its layout text, unlike key2 to key5.
                        setPrefValue(ui, prefsOf(ui).getInt("ibp1_key6", 0));
                        for (int i = 0; i < ibpKey6Sets.size(); i++) {
                            if (prefValueOf(ui) == Integer.parseInt(ibpKey6Sets.get(i).getValue())) {
                                setSelectedIndex(ui, i);
                                ibp1Key6TextOf(ui).setText(ibpKey6Sets.get(selectedIndexOf(ui)).getName());
                                break;
                            }
                        }
                        setPrefValue(ui, prefsOf(ui).getInt("ibp1_key7", 0));
                        for (int i = 0; i < ibpKey7Sets.size(); i++) {
                            if (prefValueOf(ui) == Integer.parseInt(ibpKey7Sets.get(i).getValue())) {
                                setSelectedIndex(ui, i);
                                ibp1Key7TextOf(ui).setText(ibpKey7Sets.get(selectedIndexOf(ui)).getName());
                                break;
                            }
                        }
                    }
                }, 50);
                // The IBP1 switches come from ibp1_key8 to ibp1_key10 and are checked only above
                // 0.
                prefValue = preferences.getInt("ibp1_key8", -1);
                if (prefValue > 0) {
                    ibpModuleSwitch.setChecked(true);
                } else {
                    ibpModuleSwitch.setChecked(false);
                }
                prefValue = preferences.getInt("ibp1_key9", -1);
                if (prefValue > 0) {
                    ibpFilterSwitch.setChecked(true);
                } else {
                    ibpFilterSwitch.setChecked(false);
                }
                prefValue = preferences.getInt("ibp1_key10", -1);
                if (prefValue > 0) {
                    ibpAlarmSwitch.setChecked(true);
                } else {
                    ibpAlarmSwitch.setChecked(false);
                }
                dismissDialog.show();
                break;
            case 5:
                Boolean.valueOf(true);
                ibpCalSets = new ArrayList<ModelSets>();
                ibpLabelSets = new ArrayList<ModelSets>();
                ibpKey7Sets = new ArrayList<ModelSets>();
                ibpKey6Sets = new ArrayList<ModelSets>();
                ibpKey2Sets = new ArrayList<ModelSets>();
                ibpKey3Sets = new ArrayList<ModelSets>();
                ibpKey5Sets = new ArrayList<ModelSets>();
                ibpKey4Sets = new ArrayList<ModelSets>();
                dismissDialog = new Dialog(context, R.style.custom_dialog);
                dismissDialog.setContentView(R.layout.custom_dialog_ibp2);
                dismissDialog.setTitle("IBP2 Settings");
                dismissDialog.setCancelable(true);
                updateButton = (Button)dismissDialog.findViewById(R.id.btn_sets_dialog_update);
                cancelButton4 = (Button)dismissDialog.findViewById(R.id.btn_sets_dialog_cancel);
                ibp2CalZeroButton = (Button)dismissDialog.findViewById(R.id.btn_ibp_cal_zero);
                ibp2CalSpinner = (Spinner)dismissDialog.findViewById(R.id.spin_ibp_cal);
                ibp2LabelSpinner = (Spinner)dismissDialog.findViewById(R.id.spin_lbl);
                ibp2DiaLowerText = (TextView)dismissDialog.findViewById(R.id.txt_ibp2_dia_ll);
                ibp2DiaUpperText = (TextView)dismissDialog.findViewById(R.id.txt_ibp2_dia_ul);
                ibp2SysUpperText = (TextView)dismissDialog.findViewById(R.id.txt_ibp2_sys_ul);
                ibp2SysLowerText = (TextView)dismissDialog.findViewById(R.id.txt_ibp2_sys_ll);
                ibp2MapUpperText = (TextView)dismissDialog.findViewById(R.id.txt_ibp2_map_ul);
                ibp2MapLowerText = (TextView)dismissDialog.findViewById(R.id.txt_ibp2_map_ll);
                ibp2DiaLowerMinusButton = (Button)dismissDialog.findViewById(R.id.btn_dia_ll_minus);
                ibp2DiaLowerPlusButton = (Button)dismissDialog.findViewById(R.id.btn_dia_ll_plus);
                ibp2DiaUpperMinusButton = (Button)dismissDialog.findViewById(R.id.btn_dia_ul_minus);
                ibp2DiaUpperPlusButton = (Button)dismissDialog.findViewById(R.id.btn_dia_ul_plus);
                ibp2SysLowerMinusButton = (Button)dismissDialog.findViewById(R.id.btn_sys_ll_minus);
                ibp2SysLowerPlusButton = (Button)dismissDialog.findViewById(R.id.btn_sys_ll_plus);
                ibp2SysUpperMinusButton = (Button)dismissDialog.findViewById(R.id.btn_sys_ul_minus);
                ibp2SysUpperPlusButton = (Button)dismissDialog.findViewById(R.id.btn_sys_ul_plus);
                ibp2MapLowerMinusButton = (Button)dismissDialog.findViewById(R.id.btn_map_ll_minus);
                ibp2MapLowerPlusButton = (Button)dismissDialog.findViewById(R.id.btn_map_ll_plus);
                ibp2MapUpperMinusButton = (Button)dismissDialog.findViewById(R.id.btn_map_ul_minus);
                ibp2MapUpperPlusButton = (Button)dismissDialog.findViewById(R.id.btn_map_ul_plus);
                ibpModuleSwitch = (Switch)dismissDialog.findViewById(R.id.sw_ibp_mod);
                ibpFilterSwitch = (Switch)dismissDialog.findViewById(R.id.sw_ibp_filter);
                ibpAlarmSwitch = (Switch)dismissDialog.findViewById(R.id.sw_ibp_alarm);
                updateButton.setOnClickListener(this);
                cancelButton4.setOnClickListener(this);
                ibp2CalZeroButton.setOnClickListener(this);
                ibp2CalSpinner.setOnItemSelectedListener(itemSelectedListener);
                ibp2LabelSpinner.setOnItemSelectedListener(itemSelectedListener);
                int dividerId4 = dismissDialog.getContext().getResources()
                        .getIdentifier("android:id/titleDivider", null, null);
                View divider4 = dismissDialog.findViewById(dividerId4);
                divider4.setBackgroundColor(getResources().getColor(R.color.transparent));
                // There are 21 calibration items, 90 to 110, as for IBP1.
                for (int i = 90; i <= 110; i++) {
                    ModelSets model = new ModelSets();
                    model.setName("" +i);
                    model.setValue("" +i);
                    ibpCalSets.add(model);
                }
                for (int i = 0; i < AppCons.IBP_LBL_ARRAY.length; i++) {
                    ModelSets model = new ModelSets();
                    model.setName("" + AppCons.IBP_LBL_ARRAY[i]);
                    model.setValue("" + i);
                    ibpLabelSets.add(model);
                }
                // As in IBP1, the six IBP2 lists share the same 301 instances, with index equal to
                // value.
                for (int i = 0; i <= 300; i++) {
                    ModelSets model = new ModelSets();
                    model.setName("" +i);
                    model.setValue("" +i);
                    ibpKey2Sets.add(model);
                    ibpKey3Sets.add(model);
                    ibpKey4Sets.add(model);
                    ibpKey5Sets.add(model);
                    ibpKey7Sets.add(model);
                    ibpKey6Sets.add(model);
                }
                Handler mHandler4 = new Handler();
                mHandler4.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final NewMonitorUI ui = NewMonitorUI.this;
                        setsAdapter = new SpinAdapterSets(contextOf(ui),R.layout.spin_sets,ibpCalSets);
                        ibp2CalSpinnerOf(ui).setAdapter(setsAdapter);
                        setsAdapter = new SpinAdapterSets(contextOf(ui),R.layout.spin_sets,ibpLabelSets);
                        ibp2LabelSpinnerOf(ui).setAdapter(setsAdapter);
                        ibp2Key7PlusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                updateStatusViews(ui, ibpKey7Sets, ibp2Key7TextOf(ui), ibp2Key7PlusButtonOf(ui), ibp2Key7MinusButtonOf(ui));
                            }
                        });
                        ibp2Key7MinusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshStatusViews(ui, ibpKey7Sets, ibp2Key7TextOf(ui), ibp2Key7MinusButtonOf(ui), ibp2Key7PlusButtonOf(ui));
                            }
                        });
                        ibp2Key6MinusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshStatusViews(ui, ibpKey6Sets, ibp2Key6TextOf(ui), ibp2Key6MinusButtonOf(ui), ibp2Key6PlusButtonOf(ui));
                            }
                        });
                        ibp2Key6PlusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                updateStatusViews(ui, ibpKey6Sets, ibp2Key6TextOf(ui), ibp2Key6PlusButtonOf(ui), ibp2Key6MinusButtonOf(ui));
                            }
                        });
                        ibp2Key2PlusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                updateStatusViews(ui, ibpKey2Sets, ibp2Key2TextOf(ui), ibp2Key2PlusButtonOf(ui), ibp2Key2MinusButtonOf(ui));
                            }
                        });
                        ibp2Key2MinusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshStatusViews(ui, ibpKey2Sets, ibp2Key2TextOf(ui), ibp2Key2MinusButtonOf(ui), ibp2Key2PlusButtonOf(ui));
                            }
                        });
                        ibp2Key3MinusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshStatusViews(ui, ibpKey3Sets, ibp2Key3TextOf(ui), ibp2Key3MinusButtonOf(ui), ibp2Key3PlusButtonOf(ui));
                            }
                        });
                        // Unlike IBP1, this plus button gets no long-click listener.
                        ibp2Key3PlusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                updateStatusViews(ui, ibpKey3Sets, ibp2Key3TextOf(ui), ibp2Key3PlusButtonOf(ui), ibp2Key3MinusButtonOf(ui));
                            }
                        });
                        ibp2Key5PlusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                updateStatusViews(ui, ibpKey5Sets, ibp2Key5TextOf(ui), ibp2Key5PlusButtonOf(ui), ibp2Key5MinusButtonOf(ui));
                            }
                        });
                        ibp2Key5MinusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshStatusViews(ui, ibpKey5Sets, ibp2Key5TextOf(ui), ibp2Key5MinusButtonOf(ui), ibp2Key5PlusButtonOf(ui));
                            }
                        });
                        ibp2Key4MinusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshStatusViews(ui, ibpKey4Sets, ibp2Key4TextOf(ui), ibp2Key4MinusButtonOf(ui), ibp2Key4PlusButtonOf(ui));
                            }
                        });
                        ibp2Key4PlusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                updateStatusViews(ui, ibpKey4Sets, ibp2Key4TextOf(ui), ibp2Key4PlusButtonOf(ui), ibp2Key4MinusButtonOf(ui));
                            }
                        });
                        setPrefValue(ui, prefsOf(ui).getInt("ibp2_key0", -1));
                        for (int i = 0; i < ibpCalSets.size(); i++) {
                            if (prefValueOf(ui) == Integer.parseInt(ibpCalSets.get(i).getValue())) {
                                setSelectedIndex(ui, i);
                                ibp2CalSpinnerOf(ui).setSelection(selectedIndexOf(ui));
                                break;
                            }
                        }
                        setPrefValue(ui, prefsOf(ui).getInt("ibp2_key1", -1));
                        for (int i = 0; i < ibpLabelSets.size(); i++) {
                            if (prefValueOf(ui) == Integer.parseInt(ibpLabelSets.get(i).getValue())) {
                                setSelectedIndex(ui, i);
                                ibp2LabelSpinnerOf(ui).setSelection(selectedIndexOf(ui));
                                break;
                            }
                        }
                        setPrefValue(ui, prefsOf(ui).getInt("ibp2_key3", -1));
                        for (int i = 0; i < ibpKey3Sets.size(); i++) {
                            if (prefValueOf(ui) == Integer.parseInt(ibpKey3Sets.get(i).getValue())) {
                                setSelectedIndex(ui, i);
                                ibp2Key3TextOf(ui).setText(ibpKey3Sets.get(selectedIndexOf(ui)).getName());
                                break;
                            }
                        }
                        setPrefValue(ui, prefsOf(ui).getInt("ibp2_key2", -1));
                        for (int i = 0; i < ibpKey2Sets.size(); i++) {
                            if (prefValueOf(ui) == Integer.parseInt(ibpKey2Sets.get(i).getValue())) {
                                setSelectedIndex(ui, i);
                                ibp2Key2TextOf(ui).setText(ibpKey2Sets.get(selectedIndexOf(ui)).getName());
                                break;
                            }
                        }
                        setPrefValue(ui, prefsOf(ui).getInt("ibp2_key4", -1));
                        for (int i = 0; i < ibpKey4Sets.size(); i++) {
                            if (prefValueOf(ui) == Integer.parseInt(ibpKey4Sets.get(i).getValue())) {
                                setSelectedIndex(ui, i);
                                ibp2Key4TextOf(ui).setText(ibpKey4Sets.get(selectedIndexOf(ui)).getName());
                                break;
                            }
                        }
                        setPrefValue(ui, prefsOf(ui).getInt("ibp2_key5", -1));
                        for (int i = 0; i < ibpKey5Sets.size(); i++) {
                            if (prefValueOf(ui) == Integer.parseInt(ibpKey5Sets.get(i).getValue())) {
                                setSelectedIndex(ui, i);
                                ibp2Key5TextOf(ui).setText(ibpKey5Sets.get(selectedIndexOf(ui)).getName());
                                break;
                            }
                        }
                        // ibp2_key6 and ibp2_key7 default to 0, so a missing key shows "0".
                        setPrefValue(ui, prefsOf(ui).getInt("ibp2_key6", 0));
                        for (int i = 0; i < ibpKey6Sets.size(); i++) {
                            if (prefValueOf(ui) == Integer.parseInt(ibpKey6Sets.get(i).getValue())) {
                                setSelectedIndex(ui, i);
                                ibp2Key6TextOf(ui).setText(ibpKey6Sets.get(selectedIndexOf(ui)).getName());
                                break;
                            }
                        }
                        setPrefValue(ui, prefsOf(ui).getInt("ibp2_key7", 0));
                        for (int i = 0; i < ibpKey7Sets.size(); i++) {
                            if (prefValueOf(ui) == Integer.parseInt(ibpKey7Sets.get(i).getValue())) {
                                setSelectedIndex(ui, i);
                                ibp2Key7TextOf(ui).setText(ibpKey7Sets.get(selectedIndexOf(ui)).getName());
                                break;
                            }
                        }
                    }
                }, 50);
                // The IBP2 switches come from ibp2_key8 to ibp2_key10 and are checked only above
                // 0.
                prefValue = preferences.getInt("ibp2_key8", -1);
                if (prefValue > 0) {
                    ibpModuleSwitch.setChecked(true);
                } else {
                    ibpModuleSwitch.setChecked(false);
                }
                prefValue = preferences.getInt("ibp2_key9", -1);
                if (prefValue > 0) {
                    ibpFilterSwitch.setChecked(true);
                } else {
                    ibpFilterSwitch.setChecked(false);
                }
                prefValue = preferences.getInt("ibp2_key10", -1);
                if (prefValue > 0) {
                    ibpAlarmSwitch.setChecked(true);
                } else {
                    ibpAlarmSwitch.setChecked(false);
                }
                dismissDialog.show();
                break;
            case 6:
                Boolean.valueOf(true);
                apneaSets = new ArrayList<ModelSets>();
                co2Key3Sets = new ArrayList<ModelSets>();
                co2Key4Sets = new ArrayList<ModelSets>();
                co2Key5Sets = new ArrayList<ModelSets>();
                co2Key6Sets = new ArrayList<ModelSets>();
                co2Key7Sets = new ArrayList<ModelSets>();
                co2Key8Sets = new ArrayList<ModelSets>();
                dismissDialog = new Dialog(context, R.style.custom_dialog);
                dismissDialog.setContentView(R.layout.custom_dialog_co2);
                dismissDialog.setTitle("CO2 Settings");
                dismissDialog.setCancelable(true);
                updateButton = (Button)dismissDialog.findViewById(R.id.btn_sets_dialog_update);
                cancelButton4 = (Button)dismissDialog.findViewById(R.id.btn_sets_dialog_cancel);
                co2ModuleSwitch = (Switch)dismissDialog.findViewById(R.id.sw_co2_mod);
                fillWaveSwitch = (Switch)dismissDialog.findViewById(R.id.sw_fill_wave);
                etco2AlarmSwitch = (Switch)dismissDialog.findViewById(R.id.sw_etco2_alarm);
                ico2AlarmSwitch = (Switch)dismissDialog.findViewById(R.id.sw_ico2_alarm);
                respAlarmSwitch = (Switch)dismissDialog.findViewById(R.id.sw_resp_alarm);
                apneaSpinner = (Spinner)dismissDialog.findViewById(R.id.spin_apnea);
                etco2LowerMinusButton = (Button)dismissDialog.findViewById(R.id.btn_etco2_ll_minus);
                etco2UpperMinusButton = (Button)dismissDialog.findViewById(R.id.btn_etco2_ul_minus);
                etco2UpperPlusButton = (Button)dismissDialog.findViewById(R.id.btn_etco2_ul_plus);
                etco2LowerPlusButton = (Button)dismissDialog.findViewById(R.id.btn_etco2_ll_plus);
                ico2UpperPlusButton = (Button)dismissDialog.findViewById(R.id.btn_ico2_ul_plus);
                ico2LowerPlusButton = (Button)dismissDialog.findViewById(R.id.btn_ico2_ll_plus);
                ico2LowerMinusButton = (Button)dismissDialog.findViewById(R.id.btn_ico2_ll_minus);
                ico2UpperMinusButton = (Button)dismissDialog.findViewById(R.id.btn_ico2_ul_minus);
                co2RespUpperPlusButton = (Button)dismissDialog.findViewById(R.id.btn_resp_ul_plus);
                co2RespLowerPlusButton = (Button)dismissDialog.findViewById(R.id.btn_resp_ll_plus);
                co2RespLowerMinusButton = (Button)dismissDialog.findViewById(R.id.btn_resp_ll_minus);
                co2RespUpperMinusButton = (Button)dismissDialog.findViewById(R.id.btn_resp_ul_minus);
                etco2LowerText = (TextView)dismissDialog.findViewById(R.id.txt_etco2_ll);
                etco2UpperText = (TextView)dismissDialog.findViewById(R.id.txt_etco2_ul);
                ico2UpperText = (TextView)dismissDialog.findViewById(R.id.txt_ico2_ul);
                ico2LowerText = (TextView)dismissDialog.findViewById(R.id.txt_ico2_ll);
                co2RespLowerText = (TextView)dismissDialog.findViewById(R.id.txt_resp_ll);
                co2RespUpperText = (TextView)dismissDialog.findViewById(R.id.txt_resp_ul);
                co2CommandButton = (Button)dismissDialog.findViewById(R.id.btn_set_cmd_co2);
                co2CalZeroButton = (Button)dismissDialog.findViewById(R.id.btn_co2_cal_zero);
                co2CommandButton.setOnClickListener(this);
                co2CalZeroButton.setOnClickListener(this);
                updateButton.setOnClickListener(this);
                cancelButton4.setOnClickListener(this);
                apneaSpinner.setOnItemSelectedListener(itemSelectedListener);
                int dividerId5 = dismissDialog.getContext().getResources()
                        .getIdentifier("android:id/titleDivider", null, null);
                View divider5 = dismissDialog.findViewById(dividerId5);
                divider5.setBackgroundColor(getResources().getColor(R.color.transparent));
                // The label becomes "STAND BY" only while AppVars.isCo2ModTurnOn is true;
                // otherwise the layout's text stays.
                if (AppVars.isCo2ModTurnOn) {
                    co2CommandButton.setText("STAND BY");
                }
                for (int i = 0; i < AppCons.CO2_APNEA_ARRAY.length; i++) {
                    ModelSets model = new ModelSets();
                    model.setName("" + AppCons.CO2_APNEA_ARRAY[i]);
                    model.setValue("" + AppCons.CO2_APNEA_ARRAY_VAL[i]);
                    apneaSets.add(model);
                }
                // co2Key3Sets and co2Key4Sets share the same 100 instances, 0 to 99, with index
                // equal to value.
                for (int i = 0; i <= 99; i++) {
                    ModelSets model = new ModelSets();
                    model.setName("" +i);
                    model.setValue("" +i);
                    co2Key3Sets.add(model);
                    co2Key4Sets.add(model);
                }
                // co2Key5Sets has 21 items, 0 to 20.
                for (int i = 0; i <= 20; i++) {
                    ModelSets model = new ModelSets();
                    model.setName("" +i);
                    model.setValue("" +i);
                    co2Key5Sets.add(model);
                }
                // co2Key6Sets has 20 items, 0 to 19.
                for (int i = 0; i <= 19; i++) {
                    ModelSets model = new ModelSets();
                    model.setName("" +i);
                    model.setValue("" +i);
                    co2Key6Sets.add(model);
                }
                // co2Key7Sets has 171 items, 10 to 180, so index = value - 10.
                for (int i = 10; i <= 180; i++) {
                    ModelSets model = new ModelSets();
                    model.setName("" +i);
                    model.setValue("" +i);
                    co2Key7Sets.add(model);
                }
                // co2Key8Sets has 136 items, 5 to 140, so index = value - 5.
                for (int i = 5; i <= 140; i++) {
                    ModelSets model = new ModelSets();
                    model.setName("" +i);
                    model.setValue("" +i);
                    co2Key8Sets.add(model);
                }
                Handler mHandler5 = new Handler();
                mHandler5.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final NewMonitorUI ui = NewMonitorUI.this;
                        setsAdapter = new SpinAdapterSets(contextOf(ui),R.layout.spin_sets,apneaSets);
                        apneaSpinnerOf(ui).setAdapter(setsAdapter);
                        co2Key4MinusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshStatusViews(ui, co2Key4Sets, co2Key4TextOf(ui), co2Key4MinusButtonOf(ui), co2Key4PlusButtonOf(ui));
                            }
                        });
                        co2Key4PlusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                updateStatusViews(ui, co2Key4Sets, co2Key4TextOf(ui), co2Key4PlusButtonOf(ui), co2Key4MinusButtonOf(ui));
                            }
                        });
                        co2Key3MinusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshStatusViews(ui, co2Key3Sets, co2Key3TextOf(ui), co2Key3MinusButtonOf(ui), co2Key3PlusButtonOf(ui));
                            }
                        });
                        co2Key3PlusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                updateStatusViews(ui, co2Key3Sets, co2Key3TextOf(ui), co2Key3PlusButtonOf(ui), co2Key3MinusButtonOf(ui));
                            }
                        });
                        co2Key6MinusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshStatusViews(ui, co2Key6Sets, co2Key6TextOf(ui), co2Key6MinusButtonOf(ui), co2Key6PlusButtonOf(ui));
                            }
                        });
                        co2Key6PlusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                updateStatusViews(ui, co2Key6Sets, co2Key6TextOf(ui), co2Key6PlusButtonOf(ui), co2Key6MinusButtonOf(ui));
                            }
                        });
                        co2Key5MinusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshStatusViews(ui, co2Key5Sets, co2Key5TextOf(ui), co2Key5MinusButtonOf(ui), co2Key5PlusButtonOf(ui));
                            }
                        });
                        co2Key5PlusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                updateStatusViews(ui, co2Key5Sets, co2Key5TextOf(ui), co2Key5PlusButtonOf(ui), co2Key5MinusButtonOf(ui));
                            }
                        });
                        co2Key8MinusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshStatusViews(ui, co2Key8Sets, co2Key8TextOf(ui), co2Key8MinusButtonOf(ui), co2Key8PlusButtonOf(ui));
                            }
                        });
                        co2Key8PlusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                updateStatusViews(ui, co2Key8Sets, co2Key8TextOf(ui), co2Key8PlusButtonOf(ui), co2Key8MinusButtonOf(ui));
                            }
                        });
                        co2Key7MinusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshStatusViews(ui, co2Key7Sets, co2Key7TextOf(ui), co2Key7MinusButtonOf(ui), co2Key7PlusButtonOf(ui));
                            }
                        });
                        co2Key7PlusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                updateStatusViews(ui, co2Key7Sets, co2Key7TextOf(ui), co2Key7PlusButtonOf(ui), co2Key7MinusButtonOf(ui));
                            }
                        });
                        // co2_key1 selects the apnea entry by the values from CO2_APNEA_ARRAY_VAL.
                        setPrefValue(ui, prefsOf(ui).getInt("co2_key1", -1));
                        for (int i = 0; i < apneaSets.size(); i++) {
                            if (prefValueOf(ui) == Integer.parseInt(apneaSets.get(i).getValue())) {
                                setSelectedIndex(ui, i);
                                apneaSpinnerOf(ui).setSelection(selectedIndexOf(ui));
                                break;
                            }
                        }
                        setPrefValue(ui, prefsOf(ui).getInt("co2_key3", -1));
                        for (int i = 0; i < co2Key3Sets.size(); i++) {
                            if (prefValueOf(ui) == Integer.parseInt(co2Key3Sets.get(i).getValue())) {
                                setSelectedIndex(ui, i);
                                co2Key3TextOf(ui).setText(co2Key3Sets.get(selectedIndexOf(ui)).getName());
                                break;
                            }
                        }
                        setPrefValue(ui, prefsOf(ui).getInt("co2_key4", -1));
                        for (int i = 0; i < co2Key4Sets.size(); i++) {
                            if (prefValueOf(ui) == Integer.parseInt(co2Key4Sets.get(i).getValue())) {
                                setSelectedIndex(ui, i);
                                co2Key4TextOf(ui).setText(co2Key4Sets.get(selectedIndexOf(ui)).getName());
                                break;
                            }
                        }
                        setPrefValue(ui, prefsOf(ui).getInt("co2_key5", -1));
                        for (int i = 0; i < co2Key5Sets.size(); i++) {
                            if (prefValueOf(ui) == Integer.parseInt(co2Key5Sets.get(i).getValue())) {
                                setSelectedIndex(ui, i);
                                co2Key5TextOf(ui).setText(co2Key5Sets.get(selectedIndexOf(ui)).getName());
                                break;
                            }
                        }
                        setPrefValue(ui, prefsOf(ui).getInt("co2_key6", -1));
                        for (int i = 0; i < co2Key6Sets.size(); i++) {
                            if (prefValueOf(ui) == Integer.parseInt(co2Key6Sets.get(i).getValue())) {
                                setSelectedIndex(ui, i);
                                co2Key6TextOf(ui).setText(co2Key6Sets.get(selectedIndexOf(ui)).getName());
                                break;
                            }
                        }
                        setPrefValue(ui, prefsOf(ui).getInt("co2_key7", -1));
                        for (int i = 0; i < co2Key7Sets.size(); i++) {
                            if (prefValueOf(ui) == Integer.parseInt(co2Key7Sets.get(i).getValue())) {
                                setSelectedIndex(ui, i);
                                co2Key7TextOf(ui).setText(co2Key7Sets.get(selectedIndexOf(ui)).getName());
                                break;
                            }
                        }
                        setPrefValue(ui, prefsOf(ui).getInt("co2_key8", -1));
                        for (int i = 0; i < co2Key8Sets.size(); i++) {
                            if (prefValueOf(ui) == Integer.parseInt(co2Key8Sets.get(i).getValue())) {
                                setSelectedIndex(ui, i);
                                co2Key8TextOf(ui).setText(co2Key8Sets.get(selectedIndexOf(ui)).getName());
                                break;
                            }
                        }
                    }
                }, 50);
                // The CO2 switches come from co2_key0, co2_key2, co2_key9, co2_key10 and co2_key11
                // and are checked only above 0.
                prefValue = preferences.getInt("co2_key0", -1);
                if (prefValue > 0) {
                    co2ModuleSwitch.setChecked(true);
                } else {
                    co2ModuleSwitch.setChecked(false);
                }
                prefValue = preferences.getInt("co2_key2", -1);
                if (prefValue > 0) {
                    fillWaveSwitch.setChecked(true);
                } else {
                    fillWaveSwitch.setChecked(false);
                }
                prefValue = preferences.getInt("co2_key9", -1);
                if (prefValue > 0) {
                    etco2AlarmSwitch.setChecked(true);
                } else {
                    etco2AlarmSwitch.setChecked(false);
                }
                prefValue = preferences.getInt("co2_key10", -1);
                if (prefValue > 0) {
                    ico2AlarmSwitch.setChecked(true);
                } else {
                    ico2AlarmSwitch.setChecked(false);
                }
                prefValue = preferences.getInt("co2_key11", -1);
                if (prefValue > 0) {
                    respAlarmSwitch.setChecked(true);
                } else {
                    respAlarmSwitch.setChecked(false);
                }
                dismissDialog.show();
                break;
            case 7:
                Boolean.valueOf(true);
                tempFirstSets = new ArrayList<ModelSets>();
                tempSecondSets = new ArrayList<ModelSets>();
                tempThirdSets = new ArrayList<ModelSets>();
                tempFourthSets = new ArrayList<ModelSets>();
                tempSixthSets = new ArrayList<ModelSets>();
                tempFifthSets = new ArrayList<ModelSets>();
                tempUnitSets = new ArrayList<ModelSets>();
                dismissDialog = new Dialog(context, R.style.custom_dialog);
                dismissDialog.setContentView(R.layout.custom_dialog_temp);
                dismissDialog.setTitle("TEMP Settings");
                dismissDialog.setCancelable(true);
                updateButton = (Button)dismissDialog.findViewById(R.id.btn_sets_dialog_update);
                cancelButton4 = (Button)dismissDialog.findViewById(R.id.btn_sets_dialog_cancel);
                tempCalSaveButton = (Button)dismissDialog.findViewById(R.id.btn_save_temp_cal);
                temp1ModuleSwitch = (Switch)dismissDialog.findViewById(R.id.sw_temp1_mod);
                temp2ModuleSwitch = (Switch)dismissDialog.findViewById(R.id.sw_temp2_mod);
                temp1AlarmSwitch = (Switch)dismissDialog.findViewById(R.id.sw_t1_alarm);
                temp2AlarmSwitch = (Switch)dismissDialog.findViewById(R.id.sw_t2_alarm);
                tempUnitSpinner = (Spinner)dismissDialog.findViewById(R.id.spin_units);
                temp1CalPlusButton = (Button)dismissDialog.findViewById(R.id.btn_t1_cal_plus);
                temp2CalPlusButton = (Button)dismissDialog.findViewById(R.id.btn_t2_cal_plus);
                temp2CalMinusButton = (Button)dismissDialog.findViewById(R.id.btn_t2_cal_minus);
                temp1CalMinusButton = (Button)dismissDialog.findViewById(R.id.btn_t1_cal_minus);
                temp1UpperPlusButton = (Button)dismissDialog.findViewById(R.id.btn_t1_ul_plus);
                temp2UpperPlusButton = (Button)dismissDialog.findViewById(R.id.btn_t2_ul_plus);
                temp2UpperMinusButton = (Button)dismissDialog.findViewById(R.id.btn_t2_ul_minus);
                temp1UpperMinusButton = (Button)dismissDialog.findViewById(R.id.btn_t1_ul_minus);
                temp1LowerPlusButton = (Button)dismissDialog.findViewById(R.id.btn_t1_ll_plus);
                temp2LowerPlusButton = (Button)dismissDialog.findViewById(R.id.btn_t2_ll_plus);
                temp2LowerMinusButton = (Button)dismissDialog.findViewById(R.id.btn_t2_ll_minus);
                temp1LowerMinusButton = (Button)dismissDialog.findViewById(R.id.btn_t1_ll_minus);
                temp2CalValueText = (TextView)dismissDialog.findViewById(R.id.txt_t2_cal_val);
                temp1CalValueText = (TextView)dismissDialog.findViewById(R.id.txt_t1_cal_val);
                temp1LowerText = (TextView)dismissDialog.findViewById(R.id.txt_t1_ll);
                temp2LowerText = (TextView)dismissDialog.findViewById(R.id.txt_t2_ll);
                temp1UpperText = (TextView)dismissDialog.findViewById(R.id.txt_t1_ul);
                temp2UpperText = (TextView)dismissDialog.findViewById(R.id.txt_t2_ul);
                temp1CalText = (TextView)dismissDialog.findViewById(R.id.txt_t1_cal);
                temp2CalText = (TextView)dismissDialog.findViewById(R.id.txt_t2_cal);
                tempOffsetText = (TextView)dismissDialog.findViewById(R.id.txt_t1t2_offset);
                // The advanced verify button, the password field and the two layouts are looked up
                // for use by onClick.
                advancedVerifyButton = (Button)dismissDialog.findViewById(R.id.btn_adv_verify);
                passwordEdit = (EditText)dismissDialog.findViewById(R.id.et_temp_advnc_pass);
                advancedVerifyLayout = (LinearLayout)dismissDialog.findViewById(R.id.lin_adv_verify);
                advancedSaveLayout = (LinearLayout)dismissDialog.findViewById(R.id.linear_adv_save);
                updateButton.setOnClickListener(this);
                cancelButton4.setOnClickListener(this);
                advancedVerifyButton.setOnClickListener(this);
                tempCalSaveButton.setOnClickListener(this);
                // The calibration and offset texts are clickable and routed to the shared onClick.
                temp1CalText.setOnClickListener(this);
                temp2CalText.setOnClickListener(this);
                tempOffsetText.setOnClickListener(this);
                tempUnitSpinner.setOnItemSelectedListener(itemSelectedListener);
                int dividerId6 = dismissDialog.getContext().getResources()
                        .getIdentifier("android:id/titleDivider", null, null);
                View divider6 = dismissDialog.findViewById(dividerId6);
                divider6.setBackgroundColor(getResources().getColor(R.color.transparent));
                preferences.getString("temp_key2", "");
                for (int i = 0; i < AppCons.TEMP_UNITS.length; i++) {
                    ModelSets model = new ModelSets();
                    model.setName("" + AppCons.TEMP_UNITS[i]);
                    model.setValue("" + AppCons.TEMP_UNITS_VAL[i]);
                    tempUnitSets.add(model);
                }
                // Unlike the other types, the temperature unit adapter is set synchronously. This
                // lets the stored unit below be selected before show().
                setsAdapter = new SpinAdapterSets(context, R.layout.spin_sets, tempUnitSets);
                tempUnitSpinner.setAdapter(setsAdapter);
                // The temperature preferences are stored as strings and parsed as doubles. The
                // default "-1" leaves the switch unchecked. A stored string that is not a number
                // throws NumberFormatException here, before the dialog is shown.
                if (Double.parseDouble(preferences.getString("temp_key0", "-1")) > 0.0) {
                    temp1ModuleSwitch.setChecked(true);
                } else {
                    temp1ModuleSwitch.setChecked(false);
                }
                if (Double.parseDouble(preferences.getString("temp_key1", "-1")) > 0.0) {
                    temp2ModuleSwitch.setChecked(true);
                } else {
                    temp2ModuleSwitch.setChecked(false);
                }
                if (Double.parseDouble(preferences.getString("temp_key9", "-1")) > 0.0) {
                    temp1AlarmSwitch.setChecked(true);
                } else {
                    temp1AlarmSwitch.setChecked(false);
                }
                if (Double.parseDouble(preferences.getString("temp_key10", "-1")) > 0.0) {
                    temp2AlarmSwitch.setChecked(true);
                } else {
                    temp2AlarmSwitch.setChecked(false);
                }
                // The stored unit string "0.0" selects position 0 and "1.0" selects position 1.
                // Either way the choice is mirrored into AppVars.TEMP_SETTINGS[2] and
                // AppVars.TEMP_UNITS_PREV. A missing key reads as "-1".
                String tempUnit = preferences.getString("temp_key2", "-1");
                int index = 0;
                // The tests do not depend on index; index only bounds the loop. A match stops on
                // the first pass. Any other string, including the default "-1", passes
                // tempUnitSets.size() times and changes nothing. If tempUnitSets is empty, even
                // "0.0" or "1.0" is never applied.
                while (index < tempUnitSets.size()) {
                    // equalsIgnoreCase behaves like equals on these digit strings. Only the exact
                    // text "0.0" matches, so "0" or "0.00" would fall through to the next test.
                    if (tempUnit.equalsIgnoreCase("0.0")) {
                        tempUnitIndex = 0;
                        tempUnitSpinner.setSelection(tempUnitIndex);
                        AppVars.TEMP_SETTINGS[2] = 0.0;
                        AppVars.TEMP_UNITS_PREV = 0;
                        break;
                    }
                    if (!tempUnit.equalsIgnoreCase("1.0")) {
                        index++;
                        continue;
                    }
                    tempUnitIndex = 1;
                    tempUnitSpinner.setSelection(tempUnitIndex);
                    AppVars.TEMP_SETTINGS[2] = 1.0;
                    AppVars.TEMP_UNITS_PREV = 1;
                    break;
                }
                dismissDialog.show();
                break;
            case 8:
                Boolean.valueOf(true);
                // The RESP dialog reuses the apneaSets, co2Key7Sets and co2Key8Sets fields with
                // the same ranges as the CO2 dialog. It reads the same co2_key1, co2_key7,
                // co2_key8, co2_key0, co2_key2 and co2_key11 preferences, so both dialogs show one
                // shared set of stored values.
                apneaSets = new ArrayList<ModelSets>();
                co2Key7Sets = new ArrayList<ModelSets>();
                co2Key8Sets = new ArrayList<ModelSets>();
                dismissDialog = new Dialog(context, R.style.custom_dialog);
                dismissDialog.setContentView(R.layout.custom_dialog_resp);
                dismissDialog.setTitle("RESP Settings");
                dismissDialog.setCancelable(true);
                updateButton = (Button)dismissDialog.findViewById(R.id.btn_sets_dialog_update);
                cancelButton4 = (Button)dismissDialog.findViewById(R.id.btn_sets_dialog_cancel);
                // These fields are re-pointed from the CO2 dialog's views to the RESP dialog's
                // views, so after this case they no longer refer to a CO2 dialog.
                co2ModuleSwitch = (Switch)dismissDialog.findViewById(R.id.sw_co2_mod);
                fillWaveSwitch = (Switch)dismissDialog.findViewById(R.id.sw_fill_wave);
                respAlarmSwitch = (Switch)dismissDialog.findViewById(R.id.sw_resp_alarm);
                apneaSpinner = (Spinner)dismissDialog.findViewById(R.id.spin_apnea);
                respUpperPlusButton = (Button)dismissDialog.findViewById(R.id.btn_resp_ul_plus);
                respLowerPlusButton = (Button)dismissDialog.findViewById(R.id.btn_resp_ll_plus);
                respLowerMinusButton = (Button)dismissDialog.findViewById(R.id.btn_resp_ll_minus);
                respUpperMinusButton = (Button)dismissDialog.findViewById(R.id.btn_resp_ul_minus);
                respLowerText = (TextView)dismissDialog.findViewById(R.id.txt_resp_ll);
                respUpperText = (TextView)dismissDialog.findViewById(R.id.txt_resp_ul);
                updateButton.setOnClickListener(this);
                cancelButton4.setOnClickListener(this);
                apneaSpinner.setOnItemSelectedListener(itemSelectedListener);
                int dividerId7 = dismissDialog.getContext().getResources()
                        .getIdentifier("android:id/titleDivider", null, null);
                View divider7 = dismissDialog.findViewById(dividerId7);
                divider7.setBackgroundColor(getResources().getColor(R.color.transparent));
                for (int i = 0; i < AppCons.CO2_APNEA_ARRAY.length; i++) {
                    ModelSets model = new ModelSets();
                    model.setName("" + AppCons.CO2_APNEA_ARRAY[i]);
                    model.setValue("" + AppCons.CO2_APNEA_ARRAY_VAL[i]);
                    apneaSets.add(model);
                }
                // These are the same ranges as the CO2 dialog: 10 to 180 for key7 and 5 to 140 for
                // key8.
                for (int i = 10; i <= 180; i++) {
                    ModelSets model = new ModelSets();
                    model.setName("" +i);
                    model.setValue("" +i);
                    co2Key7Sets.add(model);
                }
                for (int i = 5; i <= 140; i++) {
                    ModelSets model = new ModelSets();
                    model.setName("" +i);
                    model.setValue("" +i);
                    co2Key8Sets.add(model);
                }
                Handler mHandler6 = new Handler();
                mHandler6.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final NewMonitorUI ui = NewMonitorUI.this;
                        setsAdapter = new SpinAdapterSets(contextOf(ui),R.layout.spin_sets,apneaSets);
                        apneaSpinnerOf(ui).setAdapter(setsAdapter);
                        respKey7PlusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                updateStatusViews(ui, co2Key7Sets, respKey7TextOf(ui), respKey7PlusButtonOf(ui), respKey7MinusButtonOf(ui));
                            }
                        });
                        respKey8PlusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                updateStatusViews(ui, co2Key8Sets, respKey8TextOf(ui), respKey8PlusButtonOf(ui), respKey8MinusButtonOf(ui));
                            }
                        });
                        respKey7MinusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshStatusViews(ui, co2Key7Sets, respKey7TextOf(ui), respKey7MinusButtonOf(ui), respKey7PlusButtonOf(ui));
                            }
                        });
                        respKey8MinusButtonOf(ui).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshStatusViews(ui, co2Key8Sets, respKey8TextOf(ui), respKey8MinusButtonOf(ui), respKey8PlusButtonOf(ui));
                            }
                        });
                        // This uses the same co2_key1 preference as the CO2 dialog.
                        setPrefValue(ui, prefsOf(ui).getInt("co2_key1", -1));
                        for (int i = 0; i < apneaSets.size(); i++) {
                            if (prefValueOf(ui) == Integer.parseInt(apneaSets.get(i).getValue())) {
                                setSelectedIndex(ui, i);
                                apneaSpinnerOf(ui).setSelection(selectedIndexOf(ui));
                                break;
                            }
                        }
                        setPrefValue(ui, prefsOf(ui).getInt("co2_key7", -1));
                        for (int i = 0; i < co2Key7Sets.size(); i++) {
                            if (prefValueOf(ui) == Integer.parseInt(co2Key7Sets.get(i).getValue())) {
                                setSelectedIndex(ui, i);
                                respKey7TextOf(ui).setText(co2Key7Sets.get(selectedIndexOf(ui)).getName());
                                break;
                            }
                        }
                        setPrefValue(ui, prefsOf(ui).getInt("co2_key8", -1));
                        for (int i = 0; i < co2Key8Sets.size(); i++) {
                            if (prefValueOf(ui) == Integer.parseInt(co2Key8Sets.get(i).getValue())) {
                                setSelectedIndex(ui, i);
                                respKey8TextOf(ui).setText(co2Key8Sets.get(selectedIndexOf(ui)).getName());
                                break;
                            }
                        }
                    }
                }, 50);
                prefValue = preferences.getInt("co2_key0", -1);
                if (prefValue > 0) {
                    co2ModuleSwitch.setChecked(true);
                } else {
                    co2ModuleSwitch.setChecked(false);
                }
                prefValue = preferences.getInt("co2_key2", -1);
                if (prefValue > 0) {
                    fillWaveSwitch.setChecked(true);
                } else {
                    fillWaveSwitch.setChecked(false);
                }
                prefValue = preferences.getInt("co2_key11", -1);
                if (prefValue > 0) {
                    respAlarmSwitch.setChecked(true);
                } else {
                    respAlarmSwitch.setChecked(false);
                }
                dismissDialog.show();
                break;
            // An unknown type builds nothing. The dismiss listener below then attaches to the
            // dialog the field still holds from an earlier call.
            default:
                break;
        }
        // This listener is attached after the switch, so it goes on whatever dismissDialog holds
        // at that point. For types 1 to 8 that is the dialog just built and shown. It runs however
        // that dialog closes: through the update or cancel handling, or through a back press,
        // since every dialog here is cancelable. Each time, it sets the pending flag back to
        // false.
        dismissDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                setPendingFlag(NewMonitorUI.this, Boolean.valueOf(false));
            }
        });
    }
}
