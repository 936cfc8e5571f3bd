package melsato.tele_icu.MainCode;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import melsato.tele_icu.Adapters.ListAdapterScale;
import melsato.tele_icu.Adapters.ListAdapterWaves;
import melsato.tele_icu.ModelPatterns.ModelScales;
import melsato.tele_icu.ModelPatterns.ModelSets;
import melsato.tele_icu.ModelPatterns.ModelWaves;
import melsato.tele_icu.R;
import melsato.tele_icu.Utilities.CheckNetwork;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Date;

// Monitor screen: click handling for the patient and parameter settings dialogs,
// wave and scale selection, and the commands sent to the monitor modules.
public class NewMonitorUI extends AppCompatActivity implements View.OnClickListener {

    /**
     * Indexed by wave value, and positions 9 and 10 both read "IBP". The length of 12 matches the
     * swap loop in onClick.
     */
    public static final String[] waveLabels =
        {"L1", "L2", "L3", "CHEST", "AVR", "AVL", "AVF", "RESP", "SPO2", "IBP", "IBP", "CO2"};
    public static final String logTag = NewMonitorUI.class.getSimpleName();
    /**
     * Holds one command row per module, and byte 3 of each command equals its row index: 1 ECG, 2
     * SpO2, 3 NIBP, 4 IBP1, 5 IBP2, 6 temperature, 7 CO2. Rows are reused between commands, so any
     * byte a command does not write keeps its earlier contents.
     */
    public static byte[][] responseBuf;
    /**
     * WaveInd[slot] is the wave value shown in that display slot.
     */
    public static int[] WaveInd;
    public static String[] WaveError;
    public static String[] paraCentre;
    /**
     * Slot layout: 0 SpO2, 1 ECG, 2 IBP1, 3 IBP2, 4 NIBP, 5 to 7 CO2, 8 and 9 temperature.
     */
    public static int[] SAVED_ALARM_MODES;
    /**
     * Slot layout: 0-5 IBP1, 6-11 IBP2, 12-17 CO2, 18-21 temperature, 22-23 SpO2, 24-25 ECG, 26-31
     * NIBP. Each slot holds its saved number as text.
     */
    public static String[] SAVED_LIMITS;
    public TextView alarmStatusText;
    public Switch alarmEnableSwitch;
    public TextView bpStatusText;
    public Switch bpEnableSwitch;
    public TextView co2Setting7StatView;
    public TextView co2Setting6View;
    public Switch co2EnableSwitch;
    public TextView co2Setting8StatView;
    public TextView co2Setting5View;
    public Switch doaEnableSwitch;
    public TextView co2RespUpperText;
    public Switch co2Switch2;
    public TextView co2RespLowerText;
    public Switch co2ModSwitch;
    public SessionManagment sessionManager;
    public Switch co2Switch9;
    public Switch co2Switch10;
    public TextView spo2OptionText;
    public Switch co2Switch11;
    public TextView spo2Limit3Text;
    public TextView ibp1LabelText;
    public TextView spo2Limit2Text;
    public TextView iconLabelText;
    public TextView nibpSysLowerText;
    public TextView oxyLabelText;
    public TextView nibpMapLowerText;
    public TextView modeLabelText;
    public EditText adMessageEdit;
    public TextView nibpDiaLowerText;
    public TextView nibpLabelText;
    public EditText hospitalNameEdit;
    public TextView nibpLimit5Text;
    public TextView respAltUnitText;
    public ArrayList<ModelSets> oxySetsListAlt;
    public EditText paraEditText;
    public TextView nibpSysUpperText;
    public TextView ecgUpperText;
    public TextView paraUnitText;
    public ArrayList<ModelSets> paraSetsListAlt;
    public EditText bedEdit;
    public TextView nibpLimit6Text;
    public TextView ecgLowerText;
    public TextView respUnitText;
    public ArrayList<ModelSets> respSetsListAlt;
    public ArrayList<ModelSets> optionSets;
    public EditText patientIdEdit;
    public String nibpCuffType;
    public TextView rateUnitText;
    public ArrayList<ModelSets> rateSetsListAlt;
    public EditText passwordEdit;
    public String nibpAutoTime;
    public ArrayList<ModelSets> spo2SetsListAlt;
    public Button applyWaveButton;
    public Button co2CalButton;
    public ArrayList<ModelSets> tempAuxItemsT;
    public Button cancelButton;
    public Spinner ageSpinner;
    public Button co2CalZeroButton;
    public SharedPreferences prefs;
    public int ecgLeadCount;
    public Button applyScaleButton;
    public Spinner ageDmySpinner;
    public ListAdapterWaves waveAdapter;
    public Button cancelButton2;
    public RadioGroup sexGroup;
    public ListAdapterScale scaleAdapter;
    public SharedPreferences.Editor monitorPrefsEditor;
    public Button graceButton;
    public Button alarmButton;
    public TextView ibp1MapUpperText;
    public Button dataUsageButton;
    public TextView ibp1DiaUpperText;
    public Button closeVpnDialogButton;
    public TextView ibp1DiaLowerText;
    public int muteEndIndex;
    public Button pauseButtonA;
    public TextView titleText;
    public TextView ibp1LimitView;
    public Button vpnCancelButton;
    public TextView ibp1Limit2View;
    public CheckBox alarmCheckBox;
    public TextView ibp1Limit3View;
    public Button applyScaleAltButton;
    public Spinner ecgSpinner;
    public TextView connectLabelText;
    public Button closeAdDialogButton;
    public LinearLayout bottomLayout;
    public TextView ibp2LabelText;
    public Button alarmButton2;
    public LinearLayout adminLayout;
    public TextView ibp2ValueText;
    public Button cancelSettingsButton;
    public Dialog waveDialog;
    public TextView batteryText;
    public Context context;
    public Button nextButtonA;
    public Dialog alertDialog;
    public Paint paint;
    public Spinner unitSpinner;
    public Button moreButton;
    public TextView ibp2Limit5Text;
    public Button nibpStatButton;
    public Dialog backDialog;
    public TextView iconValueText;
    public Button menuButtonA;
    public Dialog adDialog;
    public Switch menuSwitch;
    public Button updateButton;
    public Dialog settingsDialog;
    public Switch lockSwitch;
    public Button cancelButton4;
    public Dialog dismissDialog;
    public Switch dismissSwitch;
    public Button applyTempButton;
    public Dialog ibp1Dialog;
    public Switch nSwitch;
    public InputMethodManager inputMethodManager;
    public Button closeVpnButton;
    public Dialog alertDialog2;
    public Switch ecgSwitch5;
    public Button optionsButton;
    public Switch ecgSwitch7;
    public Button connectButton;
    public Dialog blockedDialog;
    public Switch ecgSwitch8;
    public ArrayList<ModelSets> ibpSetsE;
    public Button refreshButton;
    public Switch ecgSwitch10;
    public Button actionButton;
    public Dialog infoDialog;
    public Button okButton;
    public Button closeButton;
    public Spinner scaleSpinner;
    public Switch ecgSwitch9;
    public Bitmap bitmap;
    public ArrayList<ModelSets> choiceSets;
    public Button closeTempDialogButton;
    public Switch ecgSwitch12;
    public Button adviceSendButton;
    public Dialog dialogTime;
    public Switch ecgSwitch13;
    public SharedPreferences.Editor clarityPrefsEditor;
    public Button adviceCloseButton;
    public Switch ecgSwitch11;
    public Button sendBtButton;
    public Switch ecgSwitch6;
    public Button clearFormButton;
    public Switch ibp1Switch8;
    public int firstRunFlag;
    public Switch ibp1Switch9;
    public Switch ibp1Switch10;
    public final int[] lineOffsets = {0, 4, 6, 10, 14, 18, 25, 30, 32, 34, 36};
    public ArrayList<ModelWaves> waveList = new ArrayList<>();
    public ArrayList<ModelScales> scaleModels = new ArrayList<>();
    public int selectedWaveValue;
    public int selectedWaveIndex2;
    public int scaleWaveType;
    public String statusMessage;
    public int batteryLevel2;
    public int co2High;
    public int stepValue;
    public float scaleFactor;
    public int scaleLowerValue;
    public int ecgDeviceState;
    public int checkedMagIndex;
    public int tempCalFlags;
    public int alarmCountS;
    public int alarmCountT;
    public BroadcastReceiver receiver;
    public int selectedWaveIndex;
    public int selectedScaleIndex;
    public int lastCheckedMag;
    public int bufferLen;
    public int matchedIndex;

    @Override
    public void onClick(View v) {
        if (v == applyWaveButton) {
            if (selectedWaveIndex != -1) {
                // swap the chosen wave into the selected slot
                int tempInt = -1, tempInt0 = -1;
                for (int a = 0; a < 12; a++) {
                    // WaveInd holds one wave value per display slot, with no value repeated. This
                    // loop finds the slot that already shows the chosen wave so the edited slot's
                    // old wave can be moved there. Only the first 12 slots are searched, matching
                    // the 12 entries of waveLabels, so the chosen wave must already sit in one of
                    // them.
                    if (waveList.get(selectedWaveIndex).getWaveValue() == WaveInd[a]) {
                        tempInt = a;
                        tempInt0 = WaveInd[selectedWaveIndex2];
                        break;
                    }
                }
                // This swap keeps WaveInd a permutation. For example, if slot 2 is being edited
                // (selectedWaveIndex2 = 2) and wave 7 is chosen while slot 7 shows it, then
                // afterwards WaveInd[2] = 7 and WaveInd[7] holds the wave that slot 2 showed
                // before.
                WaveInd[selectedWaveIndex2] = waveList.get(selectedWaveIndex).getWaveValue();
                WaveInd[tempInt] = tempInt0;

                waveList.get(selectedWaveIndex).setWaveValue(selectedWaveValue);
                if (selectedWaveValue == 0 && ecgLeadCount == 0) {
                    waveList.get(selectedWaveIndex).setWaveName(getLeadName(alarmCountS));
                }

                // selectedWaveValue indexes waveLabels, so it must be in the range 0 to 11.
                waveList.get(selectedWaveIndex).setWaveName(waveLabels[selectedWaveValue]);
                waveList.get(selectedWaveIndex).setChecked(false);

                waveAdapter.notifyDataSetChanged();

                clarityPrefsEditor.putInt("is_first_run", bufferLen);
                firstRunFlag = bufferLen;
                clarityPrefsEditor.commit();
                refreshWaves();
                // -1 marks "no wave selected". The apply and cancel branches test for it before
                // indexing waveList.
                selectedWaveIndex = -1;
                waveDialog.dismiss();
            } else {
                Toast.makeText(context, "Select a wave to update", Toast.LENGTH_SHORT).show();
            }
        } else if (v == clearFormButton) {
            patientIdEdit.setText("");
            hospitalNameEdit.setText("");
            paraEditText.setText("");
            bedEdit.setText("");
            updateButton.setText("Save");
            sexGroup.check(R.id.rb_M);
            ageSpinner.setSelection(0);
            ageDmySpinner.setSelection(0);
        } else if (v == alarmButton2) {
            String value = adMessageEdit.getText().toString().trim();

            if (!TextUtils.isEmpty(value)) {
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // The trimmed text is kept in AppVars.ADV_MESSAGE before the send task starts.
                // Empty or whitespace-only text is refused.
                AppVars.ADV_MESSAGE = value;
                alarmButton2.setEnabled(false);
                if (CheckNetwork.isNetwork(context)) {
                    new SendMsgTask().execute();
                } else {
                    Toast.makeText(context, "Check Internet Connection, Retry", Toast.LENGTH_SHORT).show();
                }
            } else
                Toast.makeText(this, "Text Field can not be empty", Toast.LENGTH_SHORT).show();
        } else if (v == closeAdDialogButton) {
            adDialog.dismiss();
        } else if (v == closeTempDialogButton) {
            if (ibp1Dialog.isShowing()) {
                ibp1Dialog.dismiss();
            }
        } else if (v == connectButton) {
            if (CheckNetwork.isNetwork(context)) {
                new AcknowledgeMessagesTask().execute();
            } else {
                Toast.makeText(context, "Check Internet Connection, Retry", Toast.LENGTH_SHORT).show();
            }
        } else if (v == actionButton) {
            if (alertDialog2.isShowing()) {
                alertDialog2.dismiss();
            }
        } else if (v == refreshButton) {
            if (CheckNetwork.isNetwork(context)) {
                new AcknowledgeMessagesTask().execute();
            } else {
                Toast.makeText(context, "Check Internet Connection, Retry", Toast.LENGTH_SHORT).show();
            }
        } else if (v == cancelSettingsButton) {
            settingsDialog.dismiss();
        } else if (v == cancelButton4) {
            dismissDialog.dismiss();
        } else if (v == adviceSendButton) {
            String password = passwordEdit.getText().toString().trim();

            if (TextUtils.isEmpty(password)) {
                Toast.makeText(context, "Password Required", Toast.LENGTH_SHORT).show();
            } else {
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                String pass = "ADMIN_PASSWORD_PLACEHOLDER";
                if (password.equals(pass)) {
                    adminLayout.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.GONE);
                } else {
                    adminLayout.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    Toast.makeText(context, "Incorrect Password", Toast.LENGTH_SHORT).show();
                }
            }

        } else if (v == sendBtButton) {
            // Row 4 is shared with the IBP1 settings command. Only bytes 0 to 5 are written here.
            // Byte 4 is 2 for this button and 1 for adviceCloseButton.
            responseBuf[4][0] = (byte) 0x55;
            responseBuf[4][1] = (byte) 0xaa;
            responseBuf[4][2] = (byte) 0x03;
            responseBuf[4][3] = (byte) 0x04;
            responseBuf[4][4] = (byte) 2;
            Toast.makeText(context, "Command Sent2", Toast.LENGTH_SHORT).show();
            responseBuf[4][5] = (byte) AppVars.tempIbpFlags;

            Intent intent1 = new Intent();
            // The bytes leave through a broadcast with action bcr_write_bt and extra
            // bt_write_array, and whichever receiver handles that action performs the write.
            intent1.setAction("bcr_write_bt");
            intent1.putExtra("bt_write_array", responseBuf[4]);
            sendBroadcast(intent1);
        } else if (v == adviceCloseButton) {
            responseBuf[4][0] = (byte) 0x55;
            responseBuf[4][1] = (byte) 0xaa;
            responseBuf[4][2] = (byte) 0x03;
            responseBuf[4][3] = (byte) 0x04;
            responseBuf[4][4] = (byte) 1;
            Toast.makeText(context, "Command Sent", Toast.LENGTH_SHORT).show();
            responseBuf[4][5] = (byte) AppVars.tempIbpFlags;

            Intent intent1 = new Intent();
            intent1.setAction("bcr_write_bt");
            intent1.putExtra("bt_write_array", responseBuf[4]);
            sendBroadcast(intent1);
        } else if (v == graceButton) {
            startActivity(new Intent(this, GraceActivity.class));
            if (blockedDialog.isShowing()) {
                blockedDialog.dismiss();
            }
        } else if (v == alarmButton) {
            startActivity(new Intent(this, ManagePackage.class));
            if (blockedDialog.isShowing()) {
                blockedDialog.dismiss();
            }
        } else if (v == updateButton) {
            // Cleared before any module's settings are saved, so the row 4, 5 and 6 commands built
            // below carry 0 in byte 5.
            AppVars.tempIbpFlags = 0;
            switch (AppVars.PARA_INDEX_SETS) {
                case (0): {
                    String hospitalName, bed, name, patientId, sexSets;

                    hospitalName = hospitalNameEdit.getText().toString().trim();
                    bed = bedEdit.getText().toString().trim();
                    name = paraEditText.getText().toString().trim();
                    patientId = patientIdEdit.getText().toString().trim();
                    sexSets = AppVars.SEX_SETS.toString().trim();

                    AppCons.ATTEND_USER_NAME.toString();
                    AppCons.ATTEND_MOBILE_NAME.toString();

                    if (!TextUtils.isEmpty(AppVars.PT_AGE) && !AppVars.PT_AGE.equalsIgnoreCase("0") && !TextUtils.isEmpty(AppVars.PT_AGE_DMY)) {
                        // PT_AGE must be numeric here, or Integer.parseInt throws.
                        if (Integer.parseInt(AppVars.PT_AGE) > 31 && AppVars.PT_AGE_DMY.equalsIgnoreCase("D")) {
                            Toast.makeText(context, "Please select accurate Age", Toast.LENGTH_SHORT).show();
                        } else if (Integer.parseInt(AppVars.PT_AGE) > 12 && AppVars.PT_AGE_DMY.equalsIgnoreCase("M")) {
                            Toast.makeText(context, "Please select accurate Age", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        SnackBarView.snackBarView(hospitalNameEdit, "Please select age");
                    }

                    String strAge = AppVars.PT_AGE + AppVars.PT_AGE_DMY;
                    Log.e(logTag + " strAge ", strAge + "--");
                    Log.e(logTag + " AppVars.SEX_SETS ", AppVars.SEX_SETS + " -- ");

                    // All six values must be non-empty after trimming. Otherwise nothing is
                    // written and the button goes back to "Save".
                    if (!TextUtils.isEmpty(bed) && !TextUtils.isEmpty(sexSets) && !TextUtils.isEmpty(name)
                            && !TextUtils.isEmpty(strAge) && !TextUtils.isEmpty(patientId) && !TextUtils.isEmpty(hospitalName)) {
                        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        // Saved to clarity_preferences under the pref_pt_* keys.
                        SharedPreferences.Editor sessionEditor = getSharedPreferences("clarity_preferences", MODE_PRIVATE).edit();
                        sessionEditor.putString("pref_pt_name", name);
                        sessionEditor.putString("pref_hsp_name", hospitalName);
                        sessionEditor.putString("pref_pt_bed", bed);
                        sessionEditor.putString("pref_pt_age", strAge);
                        sessionEditor.putString("pref_pt_id", patientId);
                        sessionEditor.putString("pref_pt_sex", sexSets);
                        sessionEditor.commit();
                        // "Save" means a new patient. A fresh auto id is taken as
                        // reloadAutoGenId() plus one and stored, and both ECG file counters
                        // restart at 0. "Update" keeps the current id.
                        if (updateButton.getText().equals("Save")) {
                            AppVars.GenAutoId = reloadAutoGenId();

                            AppVars.GenAutoId++;
                            AppVars.saveFileClick = true;
                            sessionManager.setGenrateAutoId(AppVars.GenAutoId);
                            AppVars.PerMinStEcgFileCopy = 0;
                            sessionManager.setStartEcgFile(AppVars.PerMinStEcgFileCopy);
                            AppVars.PerMinStEcgFile = 0;
                            sessionManager.setPerHourEcgFile(AppVars.PerMinStEcgFile);

                            alarmCheckBox.isChecked();
                        }
                        if (updateButton.getText().equals("Update")) {
                            AppVars.saveFileClick = true;
                        }

                        // The AutoId_<n> folder name comes from the session manager's stored id,
                        // read after the Save branch has stored a new one.
                        String activePtLabel = String.valueOf(sessionManager.getAutoId());
                        String[] strPassInfo = {patientId, bed, name, sexSets, strAge, hospitalName, activePtLabel};

                        String tmpPath = "", fName = "";

                        // patient log record: 8 fields of 100 bytes each
                        for (int m = 0; m < 8; m++) {
                            for (int n = 0; n < 100; n++) {
                                // Both buffers are zero-filled first, so a value shorter than the
                                // previous save leaves NUL padding rather than leftover
                                // characters.
                                AppCons.PtLogStr[m * 100 + n] = '\0';
                                AppCons.ActivePtLogStr[m * 100 + n] = '\0';
                            }
                        }

                        // Fields 0 to 6 take the patient id, bed, name, sex, age, hospital name
                        // and auto id label, in that order, and field m starts at byte m * 100. A
                        // value must be at most 100 characters to stay inside its own field. The
                        // (byte) cast keeps only the low 8 bits of each char.
                        for (int m = 0; m < 7; m++) {
                            for (int n = 0; n < strPassInfo[m].length(); n++) {
                                AppCons.PtLogStr[m * 100 + n] = (byte) strPassInfo[m].charAt(n);
                                AppCons.ActivePtLogStr[m * 100 + n] = (byte) strPassInfo[m].charAt(n);
                                if (m == 2) fName += (char) AppCons.ActivePtLogStr[m * 100 + n];
                            }
                        }
                        File file = new File(Environment.getExternalStorageDirectory(), "/RecobroBunkData");
                        String valueDir = file.getAbsolutePath();
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        File ed = new File(valueDir + "/AutoId_" + activePtLabel);
                        String valueAutoId = ed.getAbsolutePath();
                        if (!ed.exists()) {
                            ed.mkdir();
                        }

                        tmpPath = valueAutoId + "/PatientData/" + name + patientId;
                        for (int c = 0; c < tmpPath.length(); c++) {
                            // Field 7, from byte 700 on, holds the patient data directory path, so
                            // the 800-byte record written below includes it. The path must fit in
                            // 100 characters to end within the record.
                            AppCons.PtLogStr[700 + c] = (byte) (tmpPath.charAt(c));
                            AppCons.ActivePtLogStr[700 + c] = (byte) (tmpPath.charAt(c));
                        }

                        String ptLogPath = valueAutoId + "/PatientData/PtLogs";
                        File ptLogFile = new File(ptLogPath);
                        if (!ptLogFile.exists()) {
                            // This mkdirs also creates PatientData. The later mkdir of the
                            // patient's own directory depends on that, because mkdir does not
                            // create missing parents.
                            ptLogFile.mkdirs();
                        }

                        String ptLogPathName = valueAutoId + "/PatientData/PtLogs/PtLogs.dat";
                        String ptLogActivePtLogPath = valueAutoId + "/PatientData/PtLogs";

                        File path = new File(ptLogPathName);
                        File activePatientPath = new File(ptLogActivePtLogPath + "/ActivePatient.dat");
                        long filelen = path.length();
                        RandomAccessFile createActivePatientRandomFile;
                        RandomAccessFile createRandomFile;
                        try {
                            createActivePatientRandomFile = new RandomAccessFile(activePatientPath, "rw");
                            createRandomFile = new RandomAccessFile(ptLogPathName, "rw");
                            // PtLogs.dat is appended to: writing starts at its old length, so each
                            // save adds one 800-byte record. ActivePatient.dat is opened at offset
                            // 0, so its first 800 bytes are replaced by the current patient's
                            // record.
                            createRandomFile.seek(filelen);
                            for (int i1 = 0; i1 < 800; i1++) {
                                createRandomFile.write(AppCons.PtLogStr[i1]);
                                createActivePatientRandomFile.write(AppCons.ActivePtLogStr[i1]);
                            }
                            Log.e(logTag, "TempPath-->" + ptLogPathName);
                            createActivePatientRandomFile.close();
                            createRandomFile.close();
                            Log.e(logTag, "filelen-->" + filelen);
                            Log.e(logTag, "createRandomFile-->" + createRandomFile);

                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // trendPath first names the patient directory. Once PtLog.dat has been
                        // written it is replaced by that file's path; if the write throws, it
                        // stays the directory path.
                        AppCons.trendPath = valueAutoId + "/PatientData/" + name + patientId;
                        AppCons.trendStEcgPath = AppCons.trendPath;

                        File dire = new File(AppCons.trendPath);
                        if (!dire.exists()) {
                            dire.mkdir();
                        }
                        File tr = new File(dire, "PtLog.dat");
                        try {
                            FileOutputStream fostream = new FileOutputStream(tr);

                            if (!tr.exists()) {
                                tr.createNewFile();
                            }
                            for (int i = 0; i < 800; i++) {
                                fostream.write(AppCons.PtLogStr[i]);
                            }

                            String GetPath = tr.getAbsolutePath();
                            Log.e(logTag, "GetPath-->" + GetPath);
                            AppCons.trendPath = GetPath;
                            AppCons.trendPdfDataPath = AppCons.trendPath;
                            Toast.makeText(context, "Done", Toast.LENGTH_LONG).show();
                            fostream.flush();
                            fostream.close();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            Log.e(logTag, "FileNoFoundException-->" + e.toString());
                        } catch (IOException e) {
                            Log.e(logTag, "IOException-->" + e);

                            e.printStackTrace();
                        }
                        if (updateButton.getText().equals("Save")) {
                            sessionManager.setPattientInfo(hospitalName, name, patientId, strAge, sexSets, bed);
                        }
                        if (updateButton.getText().equals("Update")) {
                            sessionManager.setPattientInfo(hospitalName, name, patientId, strAge, sexSets, bed);
                        }
                        Date currentTime = new Date();
                        currentTime.getTime();
                        sessionManager.setPatientTime(String.valueOf(currentTime));
                        // After the first successful save the button reads "Update", and that text
                        // is what sends later saves down the keep-the-id path.
                        updateButton.setText("Update");
                        dismissDialog.dismiss();
                    } else {
                        updateButton.setText("Save");
                        SnackBarView.snackBarView(hospitalNameEdit, "All Fields Required");
                    }
                    break;
                }
                case (1):
                    byte tempSpo2 = 0;
                    if (AppVars.SPO2_SETTINGS[4] == 1) {
                        tempSpo2 = (byte) 0x10;
                    }
                    Log.e(logTag, " tempSpo2 " + tempSpo2 + "--");
                    Log.e(logTag, " SPO2_PROBE_NEO " + 0x10 + "--");
                    if (dismissSwitch.isChecked()) {
                        AppVars.SPO2_SETTINGS[0] = 1;
                    } else {
                        AppVars.SPO2_SETTINGS[0] = 0;
                    }
                    if (nSwitch.isChecked()) {
                        AppVars.SPO2_SETTINGS[1] = 1;
                    } else {
                        AppVars.SPO2_SETTINGS[1] = 0;
                    }

                    // Byte 4 is 0x10 when SPO2_SETTINGS[4] is 1, and 0 otherwise.
                    responseBuf[2][0] = (byte) 0x55;
                    responseBuf[2][1] = (byte) 0xaa;
                    responseBuf[2][2] = (byte) 0x03;
                    responseBuf[2][3] = (byte) 0x02;

                    responseBuf[2][4] = tempSpo2;
                    responseBuf[2][5] = (byte) AppVars.SPO2_SETTINGS[5];
                    Intent intent3 = new Intent();
                    intent3.setAction("bcr_write_bt");
                    intent3.putExtra("bt_write_array", responseBuf[2]);
                    sendBroadcast(intent3);

                    // These limits are parsed after the command has been broadcast. Text that is
                    // not an integer throws here, with the command already sent and nothing saved.
                    AppVars.SPO2_SETTINGS[2] = Integer.parseInt(spo2Limit2Text.getText().toString());
                    AppVars.SPO2_SETTINGS[3] = Integer.parseInt(spo2Limit3Text.getText().toString());
                    String spoValue = spo2OptionText.getText().toString();

                    for (int i = 0; i < ibpSetsE.size(); i++) {
                        if (spoValue.equalsIgnoreCase(ibpSetsE.get(i).getName())) {
                            matchedIndex = i;
                            AppVars.SPO2_SETTINGS[5] = Integer.parseInt(ibpSetsE.get(matchedIndex).getValue());
                            break;
                        }
                    }

                    // Every index is stored as spo2_key<i>, and the SAVED_LIMITS and
                    // SAVED_ALARM_MODES slots are then rebuilt from the committed values. -1
                    // appears only for a key that was never written.
                    for (int i = 0; i < AppVars.SPO2_SETTINGS.length; i++) {
                        monitorPrefsEditor.putInt("spo2_key" + i, AppVars.SPO2_SETTINGS[i]);
                    }
                    monitorPrefsEditor.commit();
                    SAVED_LIMITS[22] = "" + prefs.getInt("spo2_key3", -1);
                    SAVED_LIMITS[23] = "" + prefs.getInt("spo2_key2", -1);
                    SAVED_ALARM_MODES[0] = prefs.getInt("spo2_key1", -1);

                    dismissDialog.dismiss();
                    break;
                case (2):
                    if (ecgSwitch5.isChecked()) {
                        AppVars.ECG_SETTINGS[5] = 1;
                    } else {
                        AppVars.ECG_SETTINGS[5] = 0;
                    }
                    if (ecgSwitch6.isChecked()) {
                        AppVars.ECG_SETTINGS[6] = 1;
                    } else {
                        AppVars.ECG_SETTINGS[6] = 0;
                    }
                    if (ecgSwitch7.isChecked()) {
                        AppVars.ECG_SETTINGS[7] = 1;
                    } else {
                        AppVars.ECG_SETTINGS[7] = 0;
                    }
                    if (ecgSwitch8.isChecked()) {
                        AppVars.ECG_SETTINGS[8] = 1;
                    } else {
                        AppVars.ECG_SETTINGS[8] = 0;
                    }
                    if (ecgSwitch10.isChecked()) {
                        AppVars.ECG_SETTINGS[10] = 1;
                    } else {
                        AppVars.ECG_SETTINGS[10] = 0;
                    }
                    if (ecgSwitch9.isChecked()) {
                        AppVars.ECG_SETTINGS[9] = 1;
                    } else {
                        AppVars.ECG_SETTINGS[9] = 0;
                    }
                    if (ecgSwitch12.isChecked()) {
                        AppVars.ECG_SETTINGS[12] = 1;
                    } else {
                        AppVars.ECG_SETTINGS[12] = 0;
                    }
                    if (ecgSwitch13.isChecked()) {
                        AppVars.ECG_SETTINGS[13] = 1;
                    } else {
                        AppVars.ECG_SETTINGS[13] = 0;
                    }
                    if (ecgSwitch11.isChecked()) {
                        AppVars.ECG_SETTINGS[11] = 1;
                    } else {
                        AppVars.ECG_SETTINGS[11] = 0;
                    }
                    // saveSettings(1) runs before the lead count and alarmCountS are copied into
                    // ECG_SETTINGS[1] and [15].
                    saveSettings(1);
                    AppVars.ECG_SETTINGS[1] = ecgLeadCount;
                    AppVars.ECG_SETTINGS[15] = alarmCountS;
                    // pack lead selection and ECG options into the command word
                    int tmp;
                    // Bits 0-1 carry the lead choice, taken from alarmCountS when ECG_SETTINGS[1]
                    // is 0 and from alarmCountT otherwise. Bits 2-3 take the low two bits of
                    // ECG_SETTINGS[0], and bit 4 is set when ECG_SETTINGS[8] is on. Example:
                    // alarmCountS = 2, ECG_SETTINGS[0] = 1, ECG_SETTINGS[8] = 1 and
                    // ECG_SETTINGS[1] = 0 give tmp = 0x16, so byte 4 is 0x16 and byte 5 is 0x00.
                    if (AppVars.ECG_SETTINGS[1] == 0) {
                        tmp = alarmCountS & 0x0003;
                        if (alarmCountS > 3)
                            tmp |= 0;
                    } else {
                        tmp = alarmCountT & 0x0003;
                        if (alarmCountS > 3)
                            tmp |= 0;
                    }
                    if (AppVars.ECG_SETTINGS[7] > 0) tmp |= 0;
                    tmp |= ((0x03 & AppVars.ECG_SETTINGS[0]) << 2) & 0x000C;

                    if (AppVars.ECG_SETTINGS[8] > 0) tmp |= 0x0010;

                    // When ECG_SETTINGS[1] is nonzero, every bit from bit 7 upward is set. Byte 4
                    // therefore gains 0x80 and byte 5 becomes 0xFF.
                    if (AppVars.ECG_SETTINGS[1] > 0) tmp |= 0xFFFFFF80;

                    responseBuf[1][0] = (byte) 0x55;
                    responseBuf[1][1] = (byte) 0xaa;
                    responseBuf[1][2] = (byte) 0x07;
                    responseBuf[1][3] = (byte) 0x01;
                    responseBuf[1][4] = (byte) (tmp & 0x00FF);
                    responseBuf[1][5] = (byte) ((tmp >> 8) & 0x00FF);
                    // Byte 6 is the stored co2_key1 value. If that key was never saved, -1 goes
                    // out as 0xFF.
                    responseBuf[1][6] = (byte) prefs.getInt("co2_key1", -1);

                    Intent intent6 = new Intent();
                    intent6.setAction("bcr_write_bt");
                    intent6.putExtra("bt_write_array", responseBuf[1]);
                    sendBroadcast(intent6);

                    AppVars.ECG_SETTINGS[3] = Integer.parseInt(ecgLowerText.getText().toString());
                    AppVars.ECG_SETTINGS[2] = Integer.parseInt(ecgUpperText.getText().toString());

                    for (int i = 0; i < AppVars.ECG_SETTINGS.length; i++) {
                        monitorPrefsEditor.putInt("ecg_key" + i, AppVars.ECG_SETTINGS[i]);
                    }
                    monitorPrefsEditor.commit();

                    SAVED_LIMITS[24] = "" + prefs.getInt("ecg_key2", -1);
                    SAVED_LIMITS[25] = "" + prefs.getInt("ecg_key3", -1);
                    SAVED_ALARM_MODES[1] = prefs.getInt("ecg_key6", -1);

                    AppVars.RECOBRO_HR_SRC = prefs.getInt("ecg_key4", -1);
                    AppVars.RECOBRO_ECG_NOTCH = prefs.getInt("ecg_key7", -1);
                    AppVars.RECOBRO_ECG_PM = prefs.getInt("ecg_key8", -1);
                    // Brady, tachy and asystole default to 0 when missing; the other flags default
                    // to -1.
                    AppVars.RECOBRO_ECG_BRADY = prefs.getInt("ecg_key10", 0);
                    AppVars.RECOBRO_ECG_TACHY = prefs.getInt("ecg_key9", 0);
                    AppVars.RECOBRO_ECG_IB = prefs.getInt("ecg_key12", -1);
                    AppVars.RECOBRO_ECG_ASYS = prefs.getInt("ecg_key11", 0);
                    // ecgLeadCount is reloaded from ecg_key1, which holds the value copied in
                    // above. Waves are rebuilt from it, and the layout is refreshed only when it
                    // differs from ECG_LEAD_PREV.
                    ecgLeadCount = prefs.getInt("ecg_key1", -1);
                    Log.e(logTag, "RECOBRO_ECG_BRADY newmonitor-->" + AppVars.RECOBRO_ECG_BRADY);
                    initWaves();
                    if (AppVars.ECG_LEAD_PREV != ecgLeadCount) {
                        refreshWaves();
                    }

                    dismissDialog.dismiss();
                    break;
                case 3:
                    if (menuSwitch.isChecked()) {
                        AppVars.NIBP_SETTINGS[0] = 1;
                    } else {
                        AppVars.NIBP_SETTINGS[0] = 0;
                    }
                    if (lockSwitch.isChecked()) {
                        AppVars.NIBP_SETTINGS[1] = 1;
                    } else {
                        AppVars.NIBP_SETTINGS[1] = 0;
                    }
                    sessionManager.setNibpIsAutoMode(AppVars.NIBP_SETTINGS[1]);

                    // Cuff type and auto time are kept both in the session and in paraCentre slots
                    // 34 and 33.
                    sessionManager.setNIBPCuffType(nibpCuffType);
                    paraCentre[34] = nibpCuffType;

                    sessionManager.setNIBPAutoTime(nibpAutoTime);
                    paraCentre[33] = nibpAutoTime;

                    responseBuf[3][0] = (byte) 0x55;
                    responseBuf[3][1] = (byte) 0xaa;
                    // Byte 2 and the payload offsets come from PResolver. Payload bytes start at
                    // index 4, so field k sits at 4 + k.
                    responseBuf[3][2] = (byte) (PResolver.nibpLenIndex + 1);
                    responseBuf[3][3] = (byte) 0x03;

                    // Example: NIBP_SETTINGS[2] = 30 puts 30 & 0x03 = 2 in the index byte and 30 -
                    // 25 = 5 in the value byte.
                    responseBuf[3][PResolver.nibpIndexBase + 4] = (byte) (AppVars.NIBP_SETTINGS[2] & 0x03);
                    responseBuf[3][PResolver.nibpValueIndex + 4] = (byte) (AppVars.NIBP_SETTINGS[2] - 25);

                    Intent intent7 = new Intent();
                    intent7.setAction("bcr_write_bt");
                    intent7.putExtra("bt_write_array", responseBuf[3]);
                    sendBroadcast(intent7);

                    AppVars.NIBP_SETTINGS[9] = Integer.valueOf(nibpDiaLowerText.getText().toString());
                    AppVars.NIBP_SETTINGS[8] = Integer.valueOf(nibpMapLowerText.getText().toString());
                    AppVars.NIBP_SETTINGS[5] = Integer.valueOf(nibpLimit5Text.getText().toString());
                    AppVars.NIBP_SETTINGS[4] = Integer.valueOf(nibpSysLowerText.getText().toString());
                    AppVars.NIBP_SETTINGS[7] = Integer.valueOf(nibpSysUpperText.getText().toString());
                    AppVars.NIBP_SETTINGS[6] = Integer.valueOf(nibpLimit6Text.getText().toString());

                    for (int i = 0; i < AppVars.NIBP_SETTINGS.length; i++) {
                        monitorPrefsEditor.putInt("nibp_key" + i, AppVars.NIBP_SETTINGS[i]);

                    }
                    monitorPrefsEditor.commit();

                    SAVED_LIMITS[26] = "" + prefs.getInt("nibp_key4", -1);
                    SAVED_LIMITS[27] = "" + prefs.getInt("nibp_key5", -1);
                    SAVED_LIMITS[28] = "" + prefs.getInt("nibp_key6", -1);
                    SAVED_LIMITS[29] = "" + prefs.getInt("nibp_key7", -1);
                    SAVED_LIMITS[30] = "" + prefs.getInt("nibp_key8", -1);
                    SAVED_LIMITS[31] = "" + prefs.getInt("nibp_key9", -1);
                    SAVED_ALARM_MODES[4] = prefs.getInt("nibp_key1", -1);

                    // nibp_key3 reads back as -1 if it was never saved, and both auto-setting
                    // helpers receive that value.
                    long lValue = (prefs.getInt("nibp_key3", -1));
                    Log.e(logTag, "CheckNibpValue AutoVal-->" + lValue + " AutoTime-->" + nibpAutoTime);
                    nibpAutoSetting(lValue);
                    nibpAutoFixedSetting(lValue);
                    dismissDialog.dismiss();

                    break;
                case (4):
                    if (ibp1Switch8.isChecked()) {
                        AppVars.IBP1_SETTINGS[8] = 1;
                    } else {
                        AppVars.IBP1_SETTINGS[8] = 0;
                    }
                    if (ibp1Switch10.isChecked()) {
                        AppVars.IBP1_SETTINGS[10] = 1;
                    } else {
                        AppVars.IBP1_SETTINGS[10] = 0;
                    }
                    if (ibp1Switch9.isChecked()) {
                        AppVars.IBP1_SETTINGS[9] = 1;
                    } else {
                        AppVars.IBP1_SETTINGS[9] = 0;
                    }

                    // Declared in case 4, but case 5 uses it too, because all cases of a switch
                    // share one scope; case 5 assigns it again before use. Byte 4 is 0x08 when
                    // index 8 is off and 0 otherwise.
                    int tempValue = 0;
                    if (AppVars.IBP1_SETTINGS[8] == 0) {
                        tempValue = 0x08;
                    }

                    AppVars.IBP1_SETTINGS[7] = Integer.valueOf(ibp1DiaLowerText.getText().toString());
                    AppVars.IBP1_SETTINGS[6] = Integer.valueOf(ibp1DiaUpperText.getText().toString());
                    AppVars.IBP1_SETTINGS[2] = Integer.valueOf(ibp1LimitView.getText().toString());
                    AppVars.IBP1_SETTINGS[3] = Integer.valueOf(ibp1MapUpperText.getText().toString());
                    AppVars.IBP1_SETTINGS[5] = Integer.valueOf(ibp1Limit2View.getText().toString());
                    AppVars.IBP1_SETTINGS[4] = Integer.valueOf(ibp1Limit3View.getText().toString());

                    responseBuf[4][0] = (byte) 0x55;
                    responseBuf[4][1] = (byte) 0xaa;
                    responseBuf[4][2] = (byte) 0x03;
                    responseBuf[4][3] = (byte) 0x04;
                    responseBuf[4][4] = (byte) tempValue;
                    responseBuf[4][5] = (byte) AppVars.tempIbpFlags;

                    for (int i = 0; i < AppVars.IBP1_SETTINGS.length; i++) {
                        monitorPrefsEditor.putInt("ibp1_key" + i, AppVars.IBP1_SETTINGS[i]);

                    }
                    monitorPrefsEditor.commit();

                    SAVED_LIMITS[0] = "" + prefs.getInt("ibp1_key3", -1);
                    SAVED_LIMITS[1] = "" + prefs.getInt("ibp1_key2", -1);
                    SAVED_LIMITS[2] = "" + prefs.getInt("ibp1_key4", -1);
                    SAVED_LIMITS[3] = "" + prefs.getInt("ibp1_key5", -1);
                    SAVED_LIMITS[4] = "" + prefs.getInt("ibp1_key4", -1);
                    SAVED_LIMITS[5] = "" + prefs.getInt("ibp1_key5", -1);
                    SAVED_ALARM_MODES[2] = prefs.getInt("ibp1_key10", -1);

                    dismissDialog.dismiss();
                    break;
                case (5):
                    // The IBP2 dialog reuses the ibp1Switch views, so their state is read into
                    // IBP2_SETTINGS here.
                    if (ibp1Switch8.isChecked()) {
                        AppVars.IBP2_SETTINGS[8] = 1;
                    } else {
                        AppVars.IBP2_SETTINGS[8] = 0;
                    }
                    if (ibp1Switch10.isChecked()) {
                        AppVars.IBP2_SETTINGS[10] = 1;
                    } else {
                        AppVars.IBP2_SETTINGS[10] = 0;
                    }
                    if (ibp1Switch9.isChecked()) {
                        AppVars.IBP2_SETTINGS[9] = 1;
                    } else {
                        AppVars.IBP2_SETTINGS[9] = 0;
                    }

                    tempValue = 0;
                    if (AppVars.IBP2_SETTINGS[8] == 0) {
                        tempValue = 0x08;
                    }

                    AppVars.IBP2_SETTINGS[7] = Integer.valueOf(ibp2ValueText.getText().toString());
                    AppVars.IBP2_SETTINGS[6] = Integer.valueOf(ibp2LabelText.getText().toString());
                    AppVars.IBP2_SETTINGS[2] = Integer.valueOf(batteryText.getText().toString());
                    AppVars.IBP2_SETTINGS[3] = Integer.valueOf(connectLabelText.getText().toString());
                    AppVars.IBP2_SETTINGS[5] = Integer.valueOf(ibp2Limit5Text.getText().toString());
                    AppVars.IBP2_SETTINGS[4] = Integer.valueOf(iconValueText.getText().toString());

                    responseBuf[5][0] = (byte) 0x55;
                    responseBuf[5][1] = (byte) 0xaa;
                    responseBuf[5][2] = (byte) 0x03;
                    responseBuf[5][3] = (byte) 0x05;
                    responseBuf[5][4] = (byte) tempValue;
                    responseBuf[5][5] = (byte) AppVars.tempIbpFlags;

                    for (int i = 0; i < AppVars.IBP2_SETTINGS.length; i++) {
                        monitorPrefsEditor.putInt("ibp2_key" + i, AppVars.IBP2_SETTINGS[i]);

                    }
                    monitorPrefsEditor.commit();
                    dismissDialog.dismiss();

                    SAVED_LIMITS[6] = "" + prefs.getInt("ibp2_key3", -1);
                    SAVED_LIMITS[7] = "" + prefs.getInt("ibp2_key2", -1);
                    SAVED_LIMITS[8] = "" + prefs.getInt("ibp2_key4", -1);
                    SAVED_LIMITS[9] = "" + prefs.getInt("ibp2_key5", -1);
                    SAVED_LIMITS[10] = "" + prefs.getInt("ibp2_key4", -1);
                    SAVED_LIMITS[11] = "" + prefs.getInt("ibp2_key5", -1);
                    SAVED_ALARM_MODES[3] = prefs.getInt("ibp2_key10", -1);
                    break;
                case 6:
                    if (co2ModSwitch.isChecked()) {
                        AppVars.CO2_SETTINGS[0] = 1;
                    } else {
                        AppVars.CO2_SETTINGS[0] = 0;
                    }
                    if (co2Switch2.isChecked()) {
                        AppVars.CO2_SETTINGS[2] = 1;
                    } else {
                        AppVars.CO2_SETTINGS[2] = 0;
                    }
                    if (co2Switch9.isChecked()) {
                        AppVars.CO2_SETTINGS[9] = 1;
                    } else {
                        AppVars.CO2_SETTINGS[9] = 0;
                    }
                    if (co2Switch10.isChecked()) {
                        AppVars.CO2_SETTINGS[10] = 1;
                    } else {
                        AppVars.CO2_SETTINGS[10] = 0;
                    }
                    if (co2Switch11.isChecked()) {
                        AppVars.CO2_SETTINGS[11] = 1;
                    } else {
                        AppVars.CO2_SETTINGS[11] = 0;
                    }

                    AppVars.CO2_SETTINGS[8] = Integer.parseInt(co2RespLowerText.getText().toString());
                    AppVars.CO2_SETTINGS[7] = Integer.parseInt(co2RespUpperText.getText().toString());
                    AppVars.CO2_SETTINGS[3] = Integer.parseInt(alarmStatusText.getText().toString());
                    AppVars.CO2_SETTINGS[4] = Integer.parseInt(bpStatusText.getText().toString());
                    AppVars.CO2_SETTINGS[6] = Integer.parseInt(co2Setting6View.getText().toString());
                    AppVars.CO2_SETTINGS[5] = Integer.parseInt(co2Setting5View.getText().toString());

                    // The apnea time index is taken from CO2_SETTINGS[1] as it stands, since this
                    // dialog does not set index 1. Byte 6 carries co2txFlag, including the standby
                    // bit toggled by co2CalButton.
                    AppCons.co2_apnea_time_index = AppVars.CO2_SETTINGS[1];
                    responseBuf[7][0] = (byte) 0x55;
                    responseBuf[7][1] = (byte) 0xaa;
                    responseBuf[7][2] = (byte) 0x04;
                    responseBuf[7][3] = (byte) 0x07;
                    responseBuf[7][4] = (byte) 0;
                    responseBuf[7][5] = (byte) AppCons.co2_apnea_time_index;
                    responseBuf[7][6] = (byte) (AppCons.co2txFlag);

                    Intent intent8 = new Intent();
                    intent8.setAction("bcr_write_bt");
                    intent8.putExtra("bt_write_array", responseBuf[7]);
                    sendBroadcast(intent8);

                    for (int i = 0; i < AppVars.CO2_SETTINGS.length; i++) {
                        monitorPrefsEditor.putInt("co2_key" + i, AppVars.CO2_SETTINGS[i]);
                    }
                    monitorPrefsEditor.commit();

                    SAVED_LIMITS[12] = "" + prefs.getInt("co2_key3", -1);
                    SAVED_LIMITS[13] = "" + prefs.getInt("co2_key4", -1);
                    SAVED_LIMITS[16] = "" + prefs.getInt("co2_key5", -1);
                    SAVED_LIMITS[17] = "" + prefs.getInt("co2_key6", -1);
                    SAVED_LIMITS[14] = "" + prefs.getInt("co2_key7", -1);
                    SAVED_LIMITS[15] = "" + prefs.getInt("co2_key8", -1);
                    SAVED_ALARM_MODES[5] = prefs.getInt("co2_key9", -1);
                    SAVED_ALARM_MODES[6] = prefs.getInt("co2_key10", -1);
                    SAVED_ALARM_MODES[7] = prefs.getInt("co2_key11", -1);
                    AppVars.RECOBRO_RESP_FILL_WAVE = prefs.getInt("co2_key2", -1);
                    dismissDialog.dismiss();

                    break;
                case (7):

                    if (alarmEnableSwitch.isChecked()) {
                        AppVars.TEMP_SETTINGS[0] = 1;
                    } else {
                        AppVars.TEMP_SETTINGS[0] = 0;
                    }
                    if (bpEnableSwitch.isChecked()) {
                        AppVars.TEMP_SETTINGS[1] = 1;
                    } else {
                        AppVars.TEMP_SETTINGS[1] = 0;
                    }
                    if (co2EnableSwitch.isChecked()) {
                        AppVars.TEMP_SETTINGS[9] = 1;
                    } else {
                        AppVars.TEMP_SETTINGS[9] = 0;
                    }
                    if (doaEnableSwitch.isChecked()) {
                        AppVars.TEMP_SETTINGS[10] = 1;
                    } else {
                        AppVars.TEMP_SETTINGS[10] = 0;
                    }

                    responseBuf[6][0] = (byte) 0x55;
                    responseBuf[6][1] = (byte) 0xaa;
                    responseBuf[6][2] = (byte) 0x07;
                    responseBuf[6][3] = (byte) 0x06;
                    responseBuf[6][7] = (byte) (0);
                    responseBuf[6][5] = (byte) AppVars.tempIbpFlags;

                    String etco2PerMin = oxyLabelText.getText().toString();
                    // Each list is matched by its display text. When nothing matches, the old
                    // setting and position are kept. matchedIndex is a field, so after this case
                    // it holds the last match found.
                    for (int i = 0; i < oxySetsListAlt.size(); i++) {
                        if (etco2PerMin.equalsIgnoreCase(oxySetsListAlt.get(i).getName())) {
                            matchedIndex = i;
                            AppVars.TEMP_SETTINGS[3] = Double.parseDouble(oxySetsListAlt.get(matchedIndex).getValue());
                            AppVars.TEMP_SETTINGS_POS[3] = matchedIndex;
                            break;
                        }
                    }

                    String mode = modeLabelText.getText().toString();
                    for (int i = 0; i < paraSetsListAlt.size(); i++) {
                        if (mode.equalsIgnoreCase(paraSetsListAlt.get(i).getName())) {
                            matchedIndex = i;
                            AppVars.TEMP_SETTINGS[4] = Double.parseDouble(paraSetsListAlt.get(matchedIndex).getValue());
                            AppVars.TEMP_SETTINGS_POS[4] = matchedIndex;
                            break;
                        }
                    }

                    String value = paraUnitText.getText().toString();
                    // These lists are matched on getValue and the number is parsed from getName,
                    // the reverse of the two lookups above.
                    for (int i = 0; i < tempAuxItemsT.size(); i++) {
                        if (value.equalsIgnoreCase(tempAuxItemsT.get(i).getValue())) {
                            matchedIndex = i;
                            AppVars.TEMP_SETTINGS[7] = Double.parseDouble(tempAuxItemsT.get(matchedIndex).getName());
                            AppVars.TEMP_SETTINGS_POS[7] = matchedIndex;
                            break;
                        }
                    }

                    String respUnit = respUnitText.getText().toString();
                    for (int i = 0; i < spo2SetsListAlt.size(); i++) {
                        if (respUnit.equalsIgnoreCase(spo2SetsListAlt.get(i).getValue())) {
                            matchedIndex = i;
                            AppVars.TEMP_SETTINGS[8] = Double.parseDouble(spo2SetsListAlt.get(matchedIndex).getName());
                            AppVars.TEMP_SETTINGS_POS[8] = matchedIndex;
                            break;
                        }
                    }

                    String rateUnit = rateUnitText.getText().toString();
                    for (int i = 0; i < rateSetsListAlt.size(); i++) {
                        if (rateUnit.equalsIgnoreCase(rateSetsListAlt.get(i).getValue())) {
                            matchedIndex = i;
                            AppVars.TEMP_SETTINGS[6] = Double.parseDouble(rateSetsListAlt.get(matchedIndex).getName());
                            AppVars.TEMP_SETTINGS_POS[6] = matchedIndex;
                            break;
                        }
                    }

                    String respUnitO = respAltUnitText.getText().toString();
                    for (int i = 0; i < respSetsListAlt.size(); i++) {
                        if (respUnitO.equalsIgnoreCase(respSetsListAlt.get(i).getValue())) {
                            matchedIndex = i;
                            AppVars.TEMP_SETTINGS[5] = Double.parseDouble(respSetsListAlt.get(matchedIndex).getName());
                            AppVars.TEMP_SETTINGS_POS[5] = matchedIndex;
                            break;
                        }
                    }

                    for (int i = 0; i < AppVars.TEMP_SETTINGS.length; i++) {
                        // Temperature settings are doubles, so they are stored as strings and read
                        // back with Double.parseDouble.
                        monitorPrefsEditor.putString("temp_key" + i, "" + AppVars.TEMP_SETTINGS[i]);
                        Log.e(logTag + "TEMP_SETTINGS SAVE" + i + " = ", "" + AppVars.TEMP_SETTINGS[i]);
                    }
                    for (int i = 0; i < AppVars.TEMP_SETTINGS_POS.length; i++) {
                        monitorPrefsEditor.putInt("temp_key_pos" + i, AppVars.TEMP_SETTINGS_POS[i]);
                        Log.e(logTag + "TEMP_SETTINGS SAVE" + i + " = ", "" + AppVars.TEMP_SETTINGS_POS[i]);
                    }
                    monitorPrefsEditor.commit();
                    // 0.0 selects Celsius (U+2103) and 1.0 Fahrenheit (U+2109); any other value
                    // leaves the stored unit unchanged.
                    if (AppVars.TEMP_SETTINGS[2] == 0.0) {
                        Log.e(logTag, "UNIT_CELSIUS ");
                        sessionManager.setTempUnit("\u2103");
                    } else if (AppVars.TEMP_SETTINGS[2] == 1.0) {
                        sessionManager.setTempUnit("\u2109");
                    }

                    for (int i = 0; i < AppVars.TEMP_SETTINGS.length; i++) {
                        Log.e(logTag + "TEMP_SETTINGS FETCH" + i + " = ", "" + prefs.getString("temp_key" + i, "-1"));
                    }

                    SAVED_LIMITS[18] = "" + prefs.getString("temp_key5", "-1");
                    SAVED_LIMITS[19] = "" + prefs.getString("temp_key6", "-1");
                    SAVED_LIMITS[20] = "" + prefs.getString("temp_key8", "-1");
                    SAVED_LIMITS[21] = "" + prefs.getString("temp_key7", "-1");
                    // The stored strings look like "1.0", which Integer.parseInt would reject.
                    // Parsing as a double and then casting gives 1.
                    SAVED_ALARM_MODES[8] = (int) Double.parseDouble(prefs.getString("temp_key9", "-1"));
                    SAVED_ALARM_MODES[9] = (int) Double.parseDouble(prefs.getString("temp_key10", "-1"));
                    dismissDialog.dismiss();

                    break;

                case 8:
                    // In this shorter CO2 form only indices 0, 2, 7, 8 and 11 come from the
                    // dialog. The rest keep their values, and all of them are saved again.
                    if (co2ModSwitch.isChecked()) {
                        AppVars.CO2_SETTINGS[0] = 1;
                    } else {
                        AppVars.CO2_SETTINGS[0] = 0;
                    }
                    if (co2Switch2.isChecked()) {
                        AppVars.CO2_SETTINGS[2] = 1;
                    } else {
                        AppVars.CO2_SETTINGS[2] = 0;
                    }
                    if (co2Switch11.isChecked()) {
                        AppVars.CO2_SETTINGS[11] = 1;
                    } else {
                        AppVars.CO2_SETTINGS[11] = 0;
                    }

                    AppVars.CO2_SETTINGS[8] = Integer.parseInt(co2Setting8StatView.getText().toString());
                    AppVars.CO2_SETTINGS[7] = Integer.parseInt(co2Setting7StatView.getText().toString());


                    for (int i = 0; i < AppVars.CO2_SETTINGS.length; i++) {
                        monitorPrefsEditor.putInt("co2_key" + i, AppVars.CO2_SETTINGS[i]);
                    }
                    monitorPrefsEditor.commit();


                    SAVED_LIMITS[12] = "" + prefs.getInt("co2_key3", -1);
                    SAVED_LIMITS[13] = "" + prefs.getInt("co2_key4", -1);
                    SAVED_LIMITS[16] = "" + prefs.getInt("co2_key5", -1);
                    SAVED_LIMITS[17] = "" + prefs.getInt("co2_key6", -1);
                    SAVED_LIMITS[14] = "" + prefs.getInt("co2_key7", -1);
                    SAVED_LIMITS[15] = "" + prefs.getInt("co2_key8", -1);
                    SAVED_ALARM_MODES[5] = prefs.getInt("co2_key9", -1);
                    SAVED_ALARM_MODES[6] = prefs.getInt("co2_key10", -1);
                    SAVED_ALARM_MODES[7] = prefs.getInt("co2_key11", -1);
                    AppVars.RECOBRO_RESP_FILL_WAVE = prefs.getInt("co2_key2", -1);


                    dismissDialog.dismiss();

                    break;
                default:
                    break;
            }
        } else if (v == cancelButton4) {

            if (dismissDialog.isShowing()) {
                dismissDialog.dismiss();
            }
        } else if (v == ibp1LabelText) {
            // tempCalFlags accumulates: each button adds its own bit (1, 2, 4 or 8) and nothing in
            // this method clears them. After the nibpLabelText and ibp1LabelText buttons, for
            // example, 1 | 2 = 3 is sent.
            tempCalFlags = tempCalFlags | 2;
            sendTempCalSettings(tempCalFlags);
            ibp1LabelText.setText("Done");

        } else if (v == iconLabelText) {
            tempCalFlags = tempCalFlags | 4;
            sendTempCalSettings(tempCalFlags);
            iconLabelText.setText("Done");

        } else if (v == nibpLabelText) {
            tempCalFlags = tempCalFlags | 1;
            sendTempCalSettings(tempCalFlags);
            nibpLabelText.setText("Done");

        } else if (v == applyTempButton) {
            tempCalFlags = tempCalFlags | 8;
            sendTempCalSettings(tempCalFlags);
            // Only indices 3 and 4 are saved here, in the same string form as the full temperature
            // save.
            monitorPrefsEditor.putString("temp_key3", "" + AppVars.TEMP_SETTINGS[3]);
            monitorPrefsEditor.putString("temp_key4", "" + AppVars.TEMP_SETTINGS[4]);
            monitorPrefsEditor.commit();

            Toast.makeText(context, "Saved", Toast.LENGTH_SHORT).show();

        } else if (v == co2CalButton) {
            if (AppVars.isEtco2ModAttached) {
                if (AppVars.isCo2ModTurnOn == true) {
                    // Bit 0x0002 of co2txFlag is set when a running module is put on standby and
                    // cleared when it is turned back on. The label then offers the opposite
                    // action. WaveError[11] is the CO2 slot, matching waveLabels[11].
                    AppCons.co2txFlag |= 0x0002;
                    co2CalButton.setText("TURN ON");
                    Log.e(logTag, AppVars.isCo2ModTurnOn + "<-- TurnOn ");
                    AppVars.isCo2ModTurnOn = false;
                    WaveError[11] = "CO2 MODULE OFF";
                } else {
                    AppCons.co2txFlag &= ~0x0002;
                    co2CalButton.setText("STAND BY");
                    AppVars.isCo2ModTurnOn = true;
                    WaveError[11] = "";
                    Log.e(logTag, AppVars.isCo2ModTurnOn + "<-- Stand By ");

                }
                // The apnea time is reread from co2_key1 so the toggle command carries the stored
                // value; if the key is missing, -1 goes out as 0xFF.
                AppCons.co2_apnea_time_index = prefs.getInt("co2_key1", -1);

                responseBuf[7][0] = (byte) 0x55;
                responseBuf[7][1] = (byte) 0xaa;
                responseBuf[7][2] = (byte) 0x04;
                responseBuf[7][3] = (byte) 7;
                responseBuf[7][4] = (byte) 0;
                responseBuf[7][5] = (byte) AppCons.co2_apnea_time_index;
                responseBuf[7][6] = (byte) AppCons.co2txFlag;

                Intent intent8 = new Intent();
                intent8.setAction("bcr_write_bt");
                intent8.putExtra("bt_write_array", responseBuf[7]);
                sendBroadcast(intent8);
                dismissDialog.dismiss();
                Toast.makeText(context, "Command Sent ", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "CO2 Module is not attached. ", Toast.LENGTH_SHORT).show();
            }
        } else if (v == co2CalZeroButton) {
            if (AppVars.isEtco2ModAttached) {
                if (AppVars.isCo2ModTurnOn) {
                    // Zero calibration is offered only while the module is attached, switched on
                    // and showing exactly "CO2 Apnea".
                    if (WaveError[11].equals("CO2 Apnea")) {
                        showCo2Dialog("Make sure no Co2 is trapped inside the module");
                        this.dismissDialog.dismiss();
                    } else {
                        Toast.makeText(this.context, "Can't Cal waiting for Apnea", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(context, "CO2 Module is on Stand By. ", Toast.LENGTH_SHORT).show();

                }
            } else {
                Toast.makeText(context, "CO2 Module is not attached. ", Toast.LENGTH_SHORT).show();
            }
        } else if (v == nextButtonA) {
            if (AppVars.isNibpProcessing) {
                Toast.makeText(context, "Nibp Processing, try later.", Toast.LENGTH_SHORT).show();
            } else {
                responseBuf[3][0] = (byte) 0x55;
                responseBuf[3][1] = (byte) 0xaa;
                responseBuf[3][2] = (byte) (PResolver.nibpLenIndex + 1);
                responseBuf[3][3] = (byte) 0x03;
                responseBuf[3][PResolver.nibpIndexBase + 4] = (byte) 2;
                responseBuf[3][PResolver.nibpIndexBase + 4] |= PResolver.nibpProcessFlag;
                Intent intent7 = new Intent();
                intent7.setAction("bcr_write_bt");
                intent7.putExtra("bt_write_array", responseBuf[3]);
                sendBroadcast(intent7);
                dismissDialog.dismiss();
                Toast.makeText(context, "Command Sent ", Toast.LENGTH_SHORT).show();
            }
        } else if (v == nibpStatButton) {
            if (!AppVars.isNibpProcessing) {
                // The stat and processing flags are set as soon as the command is broadcast, and
                // they block a second start while set.
                if (!AppVars.isNibpStatMode) {
                    muteEndIndex = 300;

                    responseBuf[3][0] = (byte) 0x55;
                    responseBuf[3][1] = (byte) 0xaa;
                    responseBuf[3][2] = (byte) (PResolver.nibpLenIndex + 1);
                    responseBuf[3][3] = (byte) 0x03;
                    responseBuf[3][PResolver.nibpIndexBase + 4] = (byte) 2;
                    responseBuf[3][PResolver.nibpIndexBase + 4] |= PResolver.nibpStatFlag;
                    Intent intent7 = new Intent();
                    intent7.setAction("bcr_write_bt");
                    intent7.putExtra("bt_write_array", responseBuf[3]);
                    sendBroadcast(intent7);
                    AppVars.isNibpStatMode = true;
                    AppVars.isNibpProcessing = true;
                    startNibpStatMode();
                } else {
                    Toast.makeText(context, "Stat Mode already in process", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, "NIBP already in process", Toast.LENGTH_SHORT).show();
            }

        } else if (v == menuButtonA) {
            Log.e(logTag, "isNibpProcessing " + AppVars.isNibpProcessing);
            // This button toggles: it sends the stop flag while a measurement runs and the stat
            // flag otherwise, flipping isNibpProcessing to match.
            if (AppVars.isNibpProcessing) {
                responseBuf[3][0] = (byte) 0x55;
                responseBuf[3][1] = (byte) 0xaa;
                responseBuf[3][2] = (byte) (PResolver.nibpLenIndex + 1);
                responseBuf[3][3] = (byte) 0x03;
                responseBuf[3][PResolver.nibpIndexBase + 4] = (byte) 2;
                responseBuf[3][PResolver.nibpIndexBase + 4] |= PResolver.nibpStopFlag;
                Intent intent7 = new Intent();
                intent7.setAction("bcr_write_bt");
                intent7.putExtra("bt_write_array", responseBuf[3]);
                sendBroadcast(intent7);
                AppVars.isNibpProcessing = false;
            } else {
                responseBuf[3][0] = (byte) 0x55;
                responseBuf[3][1] = (byte) 0xaa;
                responseBuf[3][2] = (byte) (PResolver.nibpLenIndex + 1);
                responseBuf[3][3] = (byte) 0x03;
                responseBuf[3][PResolver.nibpIndexBase + 4] = (byte) 2;
                responseBuf[3][PResolver.nibpIndexBase + 4] |= PResolver.nibpStatFlag;
                Intent intent7 = new Intent();
                intent7.setAction("bcr_write_bt");
                intent7.putExtra("bt_write_array", responseBuf[3]);
                sendBroadcast(intent7);
                AppVars.isNibpProcessing = true;
            }
            dismissDialog.dismiss();
        } else if (v == cancelButton) {
            if (selectedWaveIndex != -1) {
                waveList.get(selectedWaveIndex).setChecked(false);
            }
            waveDialog.dismiss();

        } else if (v == cancelButton2) {
            if (selectedScaleIndex != -1) {
                scaleModels.get(selectedScaleIndex).setChecked(false);
            }
            alertDialog.dismiss();
        } else if (v == applyScaleButton) {
            if (selectedScaleIndex != -1) {
                // scaleWaveType follows the waveLabels indexes, so 9 is IBP and 11 is CO2. Other
                // types only clear the selection and redraw.
                if (scaleWaveType == 9) {
                    ecgDeviceState = Integer.parseInt(scaleModels.get(selectedScaleIndex).getUpperVal());
                    scaleLowerValue = Integer.parseInt(scaleModels.get(selectedScaleIndex).getLowerVal());
                    Log.e(logTag + " UpperVal ", scaleModels.get(selectedScaleIndex).getUpperVal());
                    Log.e(logTag + " LowerVal ", scaleModels.get(selectedScaleIndex).getLowerVal());
                } else if (scaleWaveType == 11) {
                    co2High = Integer.parseInt(scaleModels.get(selectedScaleIndex).getUpperVal());
                    batteryLevel2 = Integer.parseInt(scaleModels.get(selectedScaleIndex).getLowerVal());
                    // This keeps the CO2 upper bound from being stored as 0.
                    if (co2High == 0) {
                        co2High = 40;
                    }

                }

                scaleModels.get(selectedScaleIndex).setChecked(false);
                scaleAdapter.notifyDataSetChanged();
                clarityPrefsEditor.putInt("is_first_run", bufferLen);
                firstRunFlag = bufferLen;
                clarityPrefsEditor.commit();
                if (firstRunFlag == bufferLen) {
                    saveSettings(2);
                }
                refreshWaves();
                alertDialog.dismiss();
            } else {
                Toast.makeText(context, "Select a wave to update", Toast.LENGTH_SHORT).show();
            }
        } else if (v == applyScaleAltButton) {
            if (lastCheckedMag > -1) {
                // Saving and redrawing happen only when the choice differs from the current one;
                // -1 means nothing has been chosen.
                if (checkedMagIndex != lastCheckedMag) {
                    checkedMagIndex = lastCheckedMag;
                    saveSettings(2);
                    refreshWaves();
                }
                dialogTime.dismiss();
            } else {
                Toast.makeText(context, "Select Scale", Toast.LENGTH_LONG).show();
            }
        } else if (v == closeVpnButton) {
            if (dialogTime.isShowing()) {
                dialogTime.dismiss();
            }
        } else if (v == dataUsageButton) {
            Intent dataUsageIntent = new Intent();
            // The data-usage screen is opened by explicit class name inside the system settings
            // package. startActivity throws ActivityNotFoundException on a device without that
            // activity.
            final ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity");
            dataUsageIntent.setComponent(cn);
            startActivity(dataUsageIntent);

        } else if (v == pauseButtonA) {
            Intent intent = new Intent("android.net.vpn.SETTINGS");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (v == closeVpnDialogButton) {
            if (backDialog.isShowing()) {
                backDialog.dismiss();
            }
        } else if (v == vpnCancelButton) {
            if (backDialog.isShowing()) {
                backDialog.dismiss();
            }
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

}
