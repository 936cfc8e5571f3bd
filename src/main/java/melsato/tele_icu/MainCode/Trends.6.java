/*
 * Handles the Trends screen's button clicks for four settings dialogs: the trend scale range, the
 * pressure source (IBP1/IBP2/IBP3/NiBP), the BR/CO2 label and the temperature channel. Each
 * confirm button finds the first checked option, sets the static label fields and their AppVars
 * PDF copies, writes a code into modeCodes and the SessionManagment store, saves the label through
 * prefsEditor, and then runs initTrendOffset, sets AppVars.RedrawTrends and runs initTrendLabels
 * before dismissing its dialog. Scale changes copy the selected ModelScales limits into the
 * rectMatrix row chosen by rowIndex. The dialogs, buttons, checkboxes, prefsEditor,
 * sessionManager, modeCodes and scaleModels must all be set up before any click arrives, or these
 * handlers throw NullPointerException.
 */
package melsato.tele_icu.MainCode;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;
import melsato.tele_icu.Adapters.ListAdapterScale;
import melsato.tele_icu.Interfaces.PdfPosition;
import melsato.tele_icu.ModelPatterns.ModelScales;
import java.util.ArrayList;
import java.util.List;

public class Trends extends AppCompatActivity implements View.OnClickListener, PdfPosition {
    /**
     * Static labels are shared with other code and survive across activity instances; the _pdf
     * fields are kept in step so exported reports use the same text as the screen.
     */
    public static String LBL_Co2;
    public static String LBL_Temp;
    public static String LBL_Co2_pdf;
    public static String LBL_Temp_pdf;
    /**
     * Scale limits are kept as strings because they are stored in preferences as strings; they are
     * parsed into rectMatrix when applied.
     */
    public static String HR_SCALE_UL;
    public static String HR_SCALE_LL;
    public static String SPO2_SCALE_UL;
    public static String SPO2_SCALE_LL;
    public static String IBP_LBL;
    public static String SDM_SCALE_UL;
    public static String SDM_SCALE_LL;
    public static String BR_SCALE_UL;
    public static String BR_SCALE_LL;
    public static String TEMP_SCALE_UL;
    public static String TEMP_SCALE_LL;
    public TextView breathCo2View;
    public CheckBox ecgCheckBox;
    public CheckBox ibp2Check;
    public CheckBox ibp3Check;
    public CheckBox brCheckBox;
    public CheckBox alarmCheckBox;
    public CheckBox etco2Check;
    public CheckBox bpCheckBox;
    public CheckBox ibpCheckBox;
    public CheckBox co2CheckBox;
    public CheckBox tempCheckBox2;
    public Context context;
    public SharedPreferences.Editor prefsEditor;
    public Button actionButton;
    public Button actionButton2;
    public Button bpUpdateButton;
    public Button applyButton;
    public Button co2OkButton;
    public Button cancelCo2Button;
    public Button closeButton;
    public Button cancelButton2;
    public ListAdapterScale scaleAdapter;
    public Dialog primaryDialog;
    public Dialog co2Dialog;
    public Dialog tempDialog;
    public SessionManagment sessionManager;
    public final int[][] colorsC = {{0, 0, 0}, {120, 60, 40}};
    /**
     * Slot 2 holds the pressure-source code (8, 9 or 10) and slot 3 the BR/CO2 code (5, 6 or 7);
     * the list must have at least four entries for set() to succeed.
     */
    public List<Integer> modeCodes;
    public ArrayList<ModelScales> scaleModels;
    /**
     * Set to 301 when an IBP source is chosen and to 0 for NiBP.
     */
    public int nibpValue;
    /**
     * One row per trend, indexed like rowIndex: column 0 is the lower limit and column 1 the upper
     * limit.
     */
    public int[][] rectMatrix;
    /**
     * Index into scaleModels of the scale the user ticked; -1 means nothing is selected.
     */
    public int selectedChannel;
    // 0 = HR, 1 = SPO2, 2 = SDM, 3 = BR, 4 = TEMP
    public int rowIndex;

    @Override
    public void onClick(View view) {
        if (view == this.actionButton2) {
            // Cancel only clears the pending tick on the model; it neither notifies the adapter
            // nor resets selectedChannel.
            if (this.selectedChannel != -1) {
                this.scaleModels.get(this.selectedChannel).setChecked(false);
            }
            this.primaryDialog.dismiss();
        } else if (view == this.applyButton) {
            this.primaryDialog.dismiss();
        } else if (view == this.cancelCo2Button) {
            this.co2Dialog.dismiss();
        } else if (view == this.cancelButton2) {
            this.tempDialog.dismiss();
        } else if (view == this.bpUpdateButton) {
            // The options are tested in order, so the first checked box wins. If none is checked,
            // the labels stay as they were, but the current IBP_LBL is still saved and the trends
            // are still rebuilt.
            if (this.ecgCheckBox.isChecked()) {
                IBP_LBL = "IBP1";
                AppVars.IBP_LBL_pdf = "IBP1";
                this.modeCodes.set(2, 8);
                this.sessionManager.setCheckNibpIbpValue(1);
                this.nibpValue = 301;
            } else {
                if (this.ibp2Check.isChecked()) {
                    IBP_LBL = "IBP2";
                    AppVars.IBP_LBL_pdf = "IBP2";
                    this.modeCodes.set(2, 9);
                    this.nibpValue = 301;
                    this.sessionManager.setCheckNibpIbpValue(2);
                } else if (this.ibp3Check.isChecked()) {
                    IBP_LBL = "IBP3";
                    AppVars.IBP_LBL_pdf = "IBP3";
                    this.modeCodes.set(2, 10);
                    this.nibpValue = 301;
                    this.sessionManager.setCheckNibpIbpValue(3);
                } else if (this.brCheckBox.isChecked()) {
                    IBP_LBL = "NiBP";
                    AppVars.IBP_LBL_pdf = "NIBP";
                    this.modeCodes.set(2, 10);
                    this.sessionManager.setCheckNibpIbpValue(0);
                    this.nibpValue = 0;
                }
            }
            // commit() writes synchronously, so the saved label is on disk before the offsets and
            // labels are recomputed.
            this.prefsEditor.putString("pref_ibp_ll", IBP_LBL);
            this.prefsEditor.commit();
            initTrendOffset();
            AppVars.RedrawTrends = true;
            initTrendLabels();
            this.primaryDialog.dismiss();
        } else if (view == this.co2OkButton) {
            // Only the BR and ETCO2 choices change breathCo2View and the visibility of the extra
            // text; choosing ICO2 leaves both as they were.
            if (this.alarmCheckBox.isChecked()) {
                LBL_Co2 = "BR";
                LBL_Co2_pdf = "BR";
                AppVars.BrCo2Mode = 0;
                textHidden();
                this.breathCo2View.setText("BR");
                this.modeCodes.set(3, 5);
                this.sessionManager.setCheckBRETCO2(0);
            } else if (this.etco2Check.isChecked()) {
                LBL_Co2 = "ETCO2";
                LBL_Co2_pdf = "ETCO2";
                AppVars.BrCo2Mode = 1;
                textVisible();
                this.breathCo2View.setText("(BR)");
                this.modeCodes.set(3, 6);
                this.sessionManager.setCheckBRETCO2(1);
            } else if (this.bpCheckBox.isChecked()) {
                LBL_Co2 = "ICO2";
                LBL_Co2_pdf = "ICO2";
                AppVars.BrCo2Mode = 2;
                this.modeCodes.set(3, 7);
                this.sessionManager.setCheckBRETCO2(2);
            }
            // The label is saved even when no box was checked, in which case the previous LBL_Co2
            // is written again.
            this.prefsEditor.putString("pref_lbl_co2", LBL_Co2);
            this.prefsEditor.commit();
            initTrendOffset();
            AppVars.RedrawTrends = true;
            initTrendLabels();
            this.co2Dialog.dismiss();
        } else if (view == this.closeButton) {
            // TempCh gets 0 for T1, 1 for T2 and 2 for both, and the same number is passed to the
            // session store.
            if (this.ibpCheckBox.isChecked()) {
                LBL_Temp = "T1";
                LBL_Temp_pdf = "T1";
                AppVars.TempCh = 0;
                this.sessionManager.setTEMP(AppVars.TempCh);
            } else if (this.co2CheckBox.isChecked()) {
                LBL_Temp = "T2";
                LBL_Temp_pdf = "T2";
                AppVars.TempCh = 1;
                this.sessionManager.setTEMP(AppVars.TempCh);
            } else if (this.tempCheckBox2.isChecked()) {
                LBL_Temp = "T1/T2";
                LBL_Temp_pdf = "T1/T2";
                AppVars.TempCh = 2;
                this.sessionManager.setTEMP(AppVars.TempCh);
            }
            // The offset and label rebuild needs the new LBL_Temp and TempCh, so they are set
            // before these calls.
            this.prefsEditor.putString("pref_lbl_temp", LBL_Temp);
            this.prefsEditor.commit();
            initTrendOffset();
            AppVars.RedrawTrends = true;
            initTrendLabels();
            this.tempDialog.dismiss();
        } else if (view == this.actionButton) {
            // Applying a scale needs a ticked row in the scale list; otherwise only the toast
            // below is shown.
            if (this.selectedChannel != -1) {
                // A rowIndex outside 0–4 updates no limits, but the commit, untick and redraw
                // below still run.
                if (this.rowIndex == 0) {
                    HR_SCALE_UL = this.scaleModels.get(this.selectedChannel).getUpperVal();
                    HR_SCALE_LL = this.scaleModels.get(this.selectedChannel).getLowerVal();
                    this.prefsEditor.putString("pref_hr_ul", HR_SCALE_UL);
                    this.prefsEditor.putString("pref_hr_ll", HR_SCALE_LL);
                    // Integer.valueOf throws NumberFormatException if the model's limit is not a
                    // plain integer string, so the scale values must be whole numbers.
                    this.rectMatrix[this.rowIndex][0] = Integer.valueOf(HR_SCALE_LL).intValue();
                    this.rectMatrix[this.rowIndex][1] = Integer.valueOf(HR_SCALE_UL).intValue();
                    AppVars.HR_SCALE_UL_pdf = this.scaleModels.get(this.selectedChannel).getUpperVal();
                    AppVars.HR_SCALE_LL_pdf = this.scaleModels.get(this.selectedChannel).getLowerVal();
                    this.rectMatrix[this.rowIndex][0] = Integer.valueOf(AppVars.HR_SCALE_LL_pdf).intValue();
                    this.rectMatrix[this.rowIndex][1] = Integer.valueOf(AppVars.HR_SCALE_UL_pdf).intValue();
                } else if (this.rowIndex == 1) {
                    SPO2_SCALE_UL = this.scaleModels.get(this.selectedChannel).getUpperVal();
                    SPO2_SCALE_LL = this.scaleModels.get(this.selectedChannel).getLowerVal();
                    this.prefsEditor.putString("pref_spo2_ul", SPO2_SCALE_UL);
                    this.prefsEditor.putString("pref_spo2_ll", SPO2_SCALE_LL);
                    this.rectMatrix[this.rowIndex][0] = Integer.valueOf(SPO2_SCALE_LL).intValue();
                    this.rectMatrix[this.rowIndex][1] = Integer.valueOf(SPO2_SCALE_UL).intValue();
                    AppVars.SPO2_SCALE_UL_pdf = this.scaleModels.get(this.selectedChannel).getUpperVal();
                    AppVars.SPO2_SCALE_LL_pdf = this.scaleModels.get(this.selectedChannel).getLowerVal();
                    this.rectMatrix[this.rowIndex][0] = Integer.valueOf(AppVars.SPO2_SCALE_LL_pdf).intValue();
                    this.rectMatrix[this.rowIndex][1] = Integer.valueOf(AppVars.SPO2_SCALE_UL_pdf).intValue();
                } else if (this.rowIndex == 3) {
                    BR_SCALE_UL = this.scaleModels.get(this.selectedChannel).getUpperVal();
                    BR_SCALE_LL = this.scaleModels.get(this.selectedChannel).getLowerVal();
                    this.prefsEditor.putString("pref_br_ul", BR_SCALE_UL);
                    this.prefsEditor.putString("pref_br_ll", BR_SCALE_LL);
                    this.rectMatrix[this.rowIndex][0] = Integer.valueOf(BR_SCALE_LL).intValue();
                    this.rectMatrix[this.rowIndex][1] = Integer.valueOf(BR_SCALE_UL).intValue();
                    AppVars.BR_SCALE_UL_pdf = this.scaleModels.get(this.selectedChannel).getUpperVal();
                    AppVars.BR_SCALE_LL_pdf = this.scaleModels.get(this.selectedChannel).getLowerVal();
                    this.rectMatrix[this.rowIndex][0] = Integer.valueOf(AppVars.BR_SCALE_LL_pdf).intValue();
                    this.rectMatrix[this.rowIndex][1] = Integer.valueOf(AppVars.BR_SCALE_UL_pdf).intValue();
                } else if (this.rowIndex == 2) {
                    SDM_SCALE_UL = this.scaleModels.get(this.selectedChannel).getUpperVal();
                    SDM_SCALE_LL = this.scaleModels.get(this.selectedChannel).getLowerVal();
                    this.prefsEditor.putString("pref_sdm_ul", SDM_SCALE_UL);
                    this.prefsEditor.putString("pref_sdm_ll", SDM_SCALE_LL);
                    this.rectMatrix[this.rowIndex][0] = Integer.valueOf(SDM_SCALE_LL).intValue();
                    this.rectMatrix[this.rowIndex][1] = Integer.valueOf(SDM_SCALE_UL).intValue();
                    AppVars.SDM_SCALE_UL_pdf = this.scaleModels.get(this.selectedChannel).getUpperVal();
                    AppVars.SDM_SCALE_LL_pdf = this.scaleModels.get(this.selectedChannel).getLowerVal();
                    this.rectMatrix[this.rowIndex][0] = Integer.valueOf(AppVars.SDM_SCALE_LL_pdf).intValue();
                    this.rectMatrix[this.rowIndex][1] = Integer.valueOf(AppVars.SDM_SCALE_UL_pdf).intValue();
                } else if (this.rowIndex == 4) {
                    TEMP_SCALE_UL = this.scaleModels.get(this.selectedChannel).getUpperVal();
                    TEMP_SCALE_LL = this.scaleModels.get(this.selectedChannel).getLowerVal();
                    this.prefsEditor.putString("pref_temp_ul", TEMP_SCALE_UL);
                    this.prefsEditor.putString("pref_temp_ll", TEMP_SCALE_LL);
                    // The temperature row is held at ten times the entered value; for example,
                    // lower "30" and upper "42" become 300 and 420.
                    this.rectMatrix[this.rowIndex][0] = Integer.valueOf(TEMP_SCALE_LL).intValue() * 10;
                    this.rectMatrix[this.rowIndex][1] = Integer.valueOf(TEMP_SCALE_UL).intValue() * 10;
                    AppVars.TEMP_SCALE_UL_pdf = this.scaleModels.get(this.selectedChannel).getUpperVal();
                    AppVars.TEMP_SCALE_LL_pdf = this.scaleModels.get(this.selectedChannel).getLowerVal();
                    this.rectMatrix[this.rowIndex][0] = Integer.valueOf(AppVars.TEMP_SCALE_LL_pdf).intValue() * 10;
                    this.rectMatrix[this.rowIndex][1] = Integer.valueOf(AppVars.TEMP_SCALE_UL_pdf).intValue() * 10;
                }
                // A single commit saves both limit keys written above.
                this.prefsEditor.commit();
                // Clearing the tick and notifying the adapter redraws the list without a selection
                // mark; selectedChannel itself keeps its value.
                this.scaleModels.get(this.selectedChannel).setChecked(false);
                this.scaleAdapter.notifyDataSetChanged();
                // Here the offsets and labels are rebuilt before RedrawTrends is set, while the
                // other confirm paths set the flag between the two calls.
                initTrendOffset();
                initTrendLabels();
                AppVars.RedrawTrends = true;
                this.primaryDialog.dismiss();
                // Returning early keeps the "Select a wave" toast from showing after a successful
                // update.
                return;
            }
            // A duration of 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this.context, "Select a wave to update", 0).show();
        }
    }
}
