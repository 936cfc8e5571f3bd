package melsato.tele_icu.MainCode;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import melsato.tele_icu.ModelPatterns.ModelSets;
import melsato.tele_icu.ModelPatterns.ModelStEcg;
import melsato.tele_icu.R;
import melsato.tele_icu.Utilities.CheckNetwork;
import java.util.ArrayList;
import java.util.TimerTask;

public class NewMonitorUI extends AppCompatActivity implements View.OnClickListener {

    public static Paint barPaint;
    public static Paint alarmBorderPaint;
    public static Paint etco2Paint;
    public static TimerTask taskFlash;
    public static TimerTask taskFlashBat;
    public static final String logTag = NewMonitorUI.class.getSimpleName();
    public static byte[][] responseBuf;
    public static String[] WaveError;
    public static String[] paraCentre;
    public static int[] CURRENT_ALARMS;
    public static boolean isFlashingBat;
    public static boolean isBluetoothConnecting;
    public static float[] waveSteps;
    public static float textSize;
    public long alarmStartTime;
    public TextView daysPendingText;
    public int height;
    public int width;
    public SessionManagment sessionManager;
    public Canvas mainCanvas;
    public float density;
    public Canvas gridCanvas;
    public ColorFilter chargingFilter;
    public ColorFilter alertColorFilter;
    public TextView ecgValueSpinnerB;
    public TextView respStatusText;
    public ArrayList<ModelSets> modelSetList;
    public TextView isoText;
    public TextView pjpValueText;
    public ArrayList<ModelStEcg> stEcgList;
    public ArrayList<ModelStEcg> ecgModelItems;
    public int backgroundColor;
    public TextView muteStatusText;
    public TextView ibpLabelView;
    public int boxColor;
    public TextView messageListView;
    public Button cancelButton3;
    public CheckBox alarmCheckBox;
    public int orientation;
    public Canvas canvas;
    public int alarmColor;
    public LinearLayout bottomLayout;
    public Paint fillPaint;
    public Spinner ecgSpinnerA;
    public Button leftButton;
    public TextView leftLabelText;
    public int ecgLeadMode;
    public Paint greyFilteredPaint;
    public boolean connectionError;
    public Paint exitPaint;
    public Context mContext;
    public Dialog statusDialog;
    public Paint paint;
    public Spinner ecgSpinnerB;
    public Button rightButton;
    public TextView rightLabelText;
    public ArrayList<ModelSets> modelSetItems;
    public Dialog settingsDialog;
    public Button ibp1ApplyButton;
    public Dialog ibp1DialogG;
    public Dialog alarmDialog;
    public final int[] paraGroupIndex = {0, 4, 6, 10, 14, 18, 25, 30, 32, 34, 36};
    public int modeIndex;
    public int lengthIndex;
    public int sequenceIndex;
    public float[] ecgScaleFactors;
    public int drawState;
    public String nibpAutoTime2;
    public String nibpCuffType2;
    public AdapterView.OnItemClickListener itemClickListener;
    public RectF highlightRect;

    public void CheckRecobroConnection() {
        // The whole connection-lost path runs only past the 2000 threshold while monitoring; any
        // other call just clears connectionError.
        if (alarmStartTime > 2000 && AppVars.IS_MONITORING) {
            Log.e(logTag, "CheckRecobroConnectionOn");
            AppVars.CheckRecobroConnectionOn = true;
            AppVars.EnDrawPara = 1;
            // Placeholder readings replace the live ones; the 39 entries are positional, so labels
            // and dashes must stay in this order and count, with the NIBP auto time and cuff type
            // at 33 and 34.
            paraCentre = new String[]{"SPO2 %", "PERF", "---%", "---", "HR", "---", "NIBP", "---", "--- / ---", "",
                    "IBP1", "---", "---", "--- / ---", "IBP2", "---", "---", "--- / ---", "CO2", "Et", "---", "RRc",
                    "---", "i", "---", "TEMP", "T1", "---", "T2", "---", "RESP", "---", "--:--", nibpAutoTime2,
                    nibpCuffType2, "CO", "---", "BIS", "---"};

            WaveError = AppCons.DEFAULT_WAVE_ERROR;

            AppVars.PreIsEtco2ModAttached = false;
            // If an NIBP measurement was in progress, slot 3 of responseBuf is rewritten before
            // the flag is cleared, so this happens at most once per measurement.
            if (AppVars.isNibpProcessing) {
                responseBuf[3][0] = (byte) 0x55;
                responseBuf[3][1] = (byte) 0xAA;
                // The byte cast wraps the sequence, so a nibpSequence of 255 is written as 0.
                responseBuf[3][2] = (byte) (PResolver.nibpSequence + 1);
                responseBuf[3][3] = (byte) 0x03;
                // Only the low two bits of NIBP_SETTINGS[2] are kept; nibpFlags is OR'd on top, so
                // its bits can only be added, never cleared.
                responseBuf[3][4 + PResolver.nibpLength] = (byte) (AppVars.NIBP_SETTINGS[2] & 0x03);
                responseBuf[3][4 + PResolver.nibpLength] |= PResolver.nibpFlags;

                AppVars.isNibpProcessing = false;

            }

            String strErrorMsg1 = "";
            String strErrorMsg2 = "";

            // Only login type S tracks the Bluetooth link; every other type falls through to the
            // server checks and always gets the reconnect prompt.
            if (AppVars.loginType.equalsIgnoreCase("S")) {
                etco2Paint.setColor(backgroundColor);
                if (!AppVars.reconnectingBlueTooth) {

                    Log.e(logTag, "ThreadStartForReconnect--> NewMonitorUI-->" + AppVars.reconnectingBlueTooth);
                    notifyBluetoothConnecting();
                }
                if (AppVars.blErrorNewMon) {
                    setError(AppVars.BLUETOOTH_ERROR_SHOW);


                    strErrorMsg1 = "Tap here to reconnect";
                    strErrorMsg2 = "to recobro";

                } else {
                    // The please-wait state leaves both prompt lines empty, so the text widths
                    // measured below come out as 0.
                    if (AppCons.newDevicePaired) {
                        setError(AppVars.SERVER_PLEASE_WAIT);
                        etco2Paint.setColor(backgroundColor);
                        etco2Paint.setColorFilter(alertColorFilter);
                        strErrorMsg1 = "";
                        strErrorMsg2 = "";
                    } else {
                        setError(AppVars.CONNECTION_SERVER_ERROR);


                        strErrorMsg1 = "Tap here to reconnect";
                        strErrorMsg2 = "to recobro";
                    }
                }


            } else {
                if (AppVars.loginType.equalsIgnoreCase("M")) {
                    if (!CheckNetwork.isNetwork(mContext)) {
                        setError(AppVars.SERVER_ERROR);
                    } else {
                        if (AppVars.isConnectedPing | AppVars.isCheckStop) {
                            if (AppVars.isCheckStop) {
                                setError(AppVars.SERVER_STOP_STREAMING);
                            } else {
                                setError(AppVars.CONNECTION_SERVER_ERROR);
                            }
                        } else {
                            setError(AppVars.SERVER_CONNECTION_ERROR_VIEWER);
                        }
                    }
                }
                strErrorMsg1 = "Tap here to reconnect";
                strErrorMsg2 = "to recobro";
            }
            connectionError = true;
            PResolver.demoLabel = "";
            // Error text is drawn at twice the base text size with both paints.
            float errorFontSize = textSize * 2;
            alarmBorderPaint.setTextSize(errorFontSize);
            etco2Paint.setTextSize(errorFontSize);

            int errorTextWidth = (int) alarmBorderPaint.measureText(AppVars.strError);
            int textWidth1 = (int) etco2Paint.measureText(strErrorMsg1);
            int textWidth2 = (int) etco2Paint.measureText(strErrorMsg2);

            Rect r = new Rect();
            // The height of the first prompt line also sets the gap before the second line and the
            // height of the highlight box.
            etco2Paint.getTextBounds(strErrorMsg1, 0, strErrorMsg1.length(), r);
            int textHeight = r.height();
            etco2Paint.setColor(ecgLeadMode);

            AppVars.checkBlueToothData = 0;
            // The counter ends at -1, not 0.
            AppVars.checkBlueToothData--;
            Log.e(logTag, "ThreadStarted---> NewMonitorUi" + AppVars.checkBlueToothData);


            // Text is centred on the wave area, whose width is width * waveSteps[0]. With width
            // 1000, waveSteps[0] 0.8 and textWidth1 200, the centre is 400 and the box spans 280
            // to 520, 20 px past each side of the text.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (AppVars.STREAM_FLAG == 1 && !isBluetoothConnecting) {
                    AppVars.isCheckLostMethodRun = true;
                    highlightRect = new RectF((width * waveSteps[0] / 2.0f - textWidth1 / 2) - 20f,
                            (height * 0.53f), (width * waveSteps[0]) - (width * waveSteps[0] / 2.0f - textWidth1 / 2) + 20f,
                            (height * 0.60f) + textHeight);
                    gridCanvas.drawText(strErrorMsg1, width * waveSteps[0] / 2.0f - textWidth1 / 2, height * 0.58f, etco2Paint);
                    gridCanvas.drawText(strErrorMsg2, width * waveSteps[0] / 2.0f - textWidth2 / 2, height * 0.58f + textHeight, etco2Paint);
                }
                gridCanvas.drawText(AppVars.strError, width * waveSteps[0] / 2.0f - errorTextWidth / 2, height * 0.75f, alarmBorderPaint);

                // In portrait the bar covers the lower half of the wave area; in landscape it
                // starts at 10% of the height.
                mainCanvas.drawRect(0, height / 2, width * waveSteps[0], height, barPaint);
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

                if (AppVars.STREAM_FLAG == 1 && !isBluetoothConnecting) {
                    AppVars.isCheckLostMethodRun = true;
                    highlightRect = new RectF((width * waveSteps[0] / 2.0f - textWidth1 / 2) - 20f,
                            (height * 0.32f), (width * waveSteps[0]) - (width * waveSteps[0] / 2.0f - textWidth1 / 2) + 20f,
                            (height * 0.39f) + textHeight);
                    gridCanvas.drawText(strErrorMsg1, width * waveSteps[0] / 2.0f - textWidth1 / 2, height * 0.38f, etco2Paint);
                    gridCanvas.drawText(strErrorMsg2, width * waveSteps[0] / 2.0f - textWidth2 / 2, height * 0.38f + textHeight, etco2Paint);
                }
                mainCanvas.drawRect(0, height * 10 / 100, width * waveSteps[0], height, barPaint);
                gridCanvas.drawText(AppVars.strError, width * waveSteps[0] / 2.0f - errorTextWidth / 2, height * 0.6f, alarmBorderPaint);

            }

            AppVars.isDataAval = false;
            Log.e(logTag, "isDataAval-->" + AppVars.isDataAval);

            // Same condition as the branches above, so highlightRect is the one built earlier in
            // this call.
            if (AppVars.STREAM_FLAG == 1 && !isBluetoothConnecting) {
                etco2Paint.setColor(boxColor);
                AppVars.isCheckLostMethodRun = true;
                mainCanvas.drawRect(highlightRect, etco2Paint);
            }

            // All active alarms are cleared while the connection is down.
            for (int i1 = 0; i1 < CURRENT_ALARMS.length; i1++)
                CURRENT_ALARMS[i1] = 0;

            if (taskFlash != null) {
                taskFlash.cancel();
            }
            // A flashing battery warning is stopped and its message and power state are reset;
            // taskFlash is only cancelled, not nulled.
            if (isFlashingBat) {
                AppVars.BATTERY_MSG = "";
                AppVars.RECOBRO_POWER_STAT = 0;
                taskFlashBat.cancel();
                isFlashingBat = false;
                taskFlashBat = null;
            }
        } else {
            connectionError = false;
        }
    }

    /**
     * Draws the ST view: a dotted grid, three ST lead values, the averaged ECG complex and the iso
     * and post-J markers, centred on the middle of the ST area.
     */
    public void DrawStecgWave() {
        final int o_x = AppVars.widthStMax / 2;
        final int o_y = AppVars.heightStMax / 2;
        final int delta = 40;

        greyFilteredPaint.setStrokeWidth(4f);

        fillPaint.setColorFilter(chargingFilter);

        Log.e(logTag, "Orientation-->" + orientation);
        xoffMultiValueSettings();

        // Both marker lines span the middle two thirds of the area: with heightStMax 300 they run
        // from y 50 to 250.
        AppVars.lineYStEcg = o_y - AppVars.heightStMax / 3;
        AppVars.lineHtEcg = o_y + AppVars.heightStMax / 3;

        AppVars.lineScondStY = o_y - AppVars.heightStMax / 3;
        AppVars.lineScondHt = o_y + AppVars.heightStMax / 3;


        if (alarmDialog.isShowing()) {
            respStatusText.setText(stEcgList.get(sessionManager.getStLevelValue()).getStEcgLadName() + " ");
            Log.e(logTag, "ArrayListSize-->" + ecgModelItems.size() + " getMagnifValue-->" + sessionManager.getMagnifValue());

            ecgValueSpinnerB.setText(ecgModelItems.get(sessionManager.getMagnifValue()).getMagniTudeVal() + " ");
        }


        // Vertical scale from the selected magnification. With a factor of 1 and heightStMax 320,
        // this is 320 * 0.08196721 / 160 ≈ 0.164, so yInc ≈ 6.56.
        float ecgScalingFactor = (ecgScaleFactors[sessionManager.getMagnifValue()]) *
                AppVars.heightStMax * 0.08196721f / 160f;


        float yInc = ecgScalingFactor * delta;


        if (canvas != null) {

            // dotted grid rows, mirrored above and below the baseline
            float yPos = 0;
            // Rows are drawn outward from the baseline. The loop relies on a positive row step; a
            // zero step never moves yPos.
            for (int y0 = 0; y0 < AppVars.heightStMax; y0 = (int) yPos) {

                float xPos = 0;
                for (int x0 = 0; x0 < AppVars.widthStMax; x0 = (int) xPos) {

                    if (y0 == 0) {

                        // Each dot is 1 px long and dots are 40 px apart. x0 is bumped inside the
                        // call, and the outer loop resets it from xPos.
                        canvas.drawLine(x0, o_y + y0, (x0 += 1), o_y + y0, greyFilteredPaint);

                    } else {

                        canvas.drawLine(x0, o_y + y0, (x0 += 1), o_y + y0, greyFilteredPaint);
                        // x0 has already moved by one here, hence x0 - 1 for the mirrored dot
                        // below the baseline.
                        canvas.drawLine((x0 - 1), o_y - y0, x0, o_y - y0, greyFilteredPaint);


                    }
                    xPos += delta;
                }

                // Portrait rows are spaced twice as far apart as landscape rows.
                yPos += (orientation == Configuration.ORIENTATION_PORTRAIT ?
                        AppVars.xoffsetmulplyValue * 2 :
                        AppVars.xoffsetmulplyValue) * yInc;

            }


            // paint2 is the same object as greyFilteredPaint, so the dash effect stays on that
            // paint for every later use, including the next grid.
            Paint paint2 = greyFilteredPaint;
            paint2.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));


            exitPaint.setTextSize(density * 12);


            // With limits on, a lead outside its bounds is drawn in ecgLeadMode and one inside in
            // alarmColor. The comparisons are strict, so a value equal to a limit counts as
            // inside. Rows sit at y 60, 120 and 180.
            if (sessionManager.getLimitsStatus()) {
                if ((AppVars.ST_Level[sessionManager.getSt1LeadPos()] > sessionManager.getStUpperLimit()) || (AppVars.ST_Level[sessionManager.getSt1LeadPos()] < sessionManager.getStLowerLimit())) {
                    exitPaint.setColor(ecgLeadMode);
                    canvas.drawText(sessionManager.getSt1Lead(), 20, 60, exitPaint);
                    canvas.drawText(String.valueOf(AppVars.ST_Level[sessionManager.getSt1LeadPos()]), 100, 60, exitPaint);

                } else {
                    exitPaint.setColor(alarmColor);
                    canvas.drawText(sessionManager.getSt1Lead(), 20, 60, exitPaint);
                    canvas.drawText(String.valueOf(AppVars.ST_Level[sessionManager.getSt1LeadPos()]), 100, 60, exitPaint);

                }
                if ((AppVars.ST_Level[sessionManager.getSt2LeadPos()] > sessionManager.getStUpperLimit()) || (AppVars.ST_Level[sessionManager.getSt2LeadPos()] < sessionManager.getStLowerLimit())) {
                    exitPaint.setColor(ecgLeadMode);
                    canvas.drawText(sessionManager.getSt2Lead(), 20, 120, exitPaint);
                    canvas.drawText(String.valueOf(AppVars.ST_Level[sessionManager.getSt2LeadPos()]), 100, 120, exitPaint);

                } else {
                    exitPaint.setColor(alarmColor);
                    canvas.drawText(sessionManager.getSt2Lead(), 20, 120, exitPaint);
                    canvas.drawText(String.valueOf(AppVars.ST_Level[sessionManager.getSt2LeadPos()]), 100, 120, exitPaint);

                }
                if ((AppVars.ST_Level[sessionManager.getSt3LeadPos()] > sessionManager.getStUpperLimit()) || (AppVars.ST_Level[sessionManager.getSt3LeadPos()] < sessionManager.getStLowerLimit())) {
                    exitPaint.setColor(ecgLeadMode);
                    canvas.drawText(sessionManager.getSt3Lead(), 20, 180, exitPaint);
                    canvas.drawText(String.valueOf(AppVars.ST_Level[sessionManager.getSt3LeadPos()]), 100, 180, exitPaint);

                } else {
                    exitPaint.setColor(alarmColor);
                    canvas.drawText(sessionManager.getSt3Lead(), 20, 180, exitPaint);
                    canvas.drawText(String.valueOf(AppVars.ST_Level[sessionManager.getSt3LeadPos()]), 100, 180, exitPaint);


                }


            } else {


                exitPaint.setColor(alarmColor);
                canvas.drawText(sessionManager.getSt1Lead(), 20, 60, exitPaint);
                canvas.drawText(String.valueOf(AppVars.ST_Level[sessionManager.getSt1LeadPos()]), 100, 60, exitPaint);


                canvas.drawText(sessionManager.getSt2Lead(), 20, 120, exitPaint);
                canvas.drawText(String.valueOf(AppVars.ST_Level[sessionManager.getSt2LeadPos()]), 100, 120, exitPaint);

                canvas.drawText(sessionManager.getSt3Lead(), 20, 180, exitPaint);
                canvas.drawText(String.valueOf(AppVars.ST_Level[sessionManager.getSt3LeadPos()]), 100, 180, exitPaint);


            }


            Log.e(logTag, "AvgComp-->" + AppVars.AvgComp.length);

            // Starts at 3 so the first stroke begins at sample 2. Both ends share x, so each
            // stroke is vertical, from the previous sample's level to this one's.
            for (int i = 3; i < AppCons.AVG_COMP_SIZE; i++) {


                canvas.drawLine(AppVars.xoffsetmulplyValue * i + AppVars.xoffSet,
                        o_y + (AppVars.AvgComp[i - 1] * density * (ecgScalingFactor)),
                        (AppVars.xoffsetmulplyValue * i + AppVars.xoffSet),
                        o_y + (AppVars.AvgComp[i] * density * (ecgScalingFactor)),
                        fillPaint);
            }
            exitPaint.setTextSize(density * 11);
            // iso and post-J marker lines

            for (int is = 0; is < 2; is++) {

                // Any setting other than Auto, off or Manual draws no markers.
                if (!AppVars.ST_MONITOR_SETTINGS.equalsIgnoreCase("Auto")
                        && !AppVars.ST_MONITOR_SETTINGS.equalsIgnoreCase("off")) {

                    if (AppVars.ST_MONITOR_SETTINGS.equalsIgnoreCase("Manual")) {
                        // In Manual mode, values come from the dragged line positions: (x -
                        // xoffSet) * 5 / xoffsetmulplyValue. With x 250, xoffSet 50 and multiplier
                        // 4, that gives 250.
                        AppVars.isoStringValue = "iso: "
                                + (AppVars.lineXStEcg - AppVars.xoffSet) * 5 / AppVars.xoffsetmulplyValue + " ";
                        AppVars.pjpValue = "PostJP: "
                                + (AppVars.lineScondStX - AppVars.xoffSet) * 5 / AppVars.xoffsetmulplyValue + " ";
                        AppVars.isoManual = (AppVars.lineXStEcg - AppVars.xoffSet) / AppVars.xoffsetmulplyValue;
                        AppVars.postJmanual = (AppVars.lineScondStX - AppVars.xoffSet) / AppVars.xoffsetmulplyValue;

                        if (alarmDialog.isShowing()) {
                            isoText.setText("" + (AppVars.lineXStEcg - AppVars.xoffSet) * 5 / AppVars.xoffsetmulplyValue);
                            pjpValueText.setText("" + (AppVars.lineScondStX - AppVars.xoffSet) * 5 / AppVars.xoffsetmulplyValue);
                        }

                        canvas.drawText(AppVars.isoStringValue, AppVars.lineXStEcg - density * 35,
                                AppVars.lineYStEcg - 7, exitPaint);
                        canvas.drawLine(AppVars.lineXStEcg, AppVars.lineYStEcg, AppVars.lineXStEcg, AppVars.lineHtEcg,
                                paint);
                        canvas.drawText(AppVars.pjpValue, AppVars.lineScondStX - density * 5,
                                AppVars.lineScondStY - 7, exitPaint);
                        canvas.drawLine(AppVars.lineScondStX, AppVars.lineScondStY, AppVars.lineScondStX,
                                AppVars.lineScondHt, paint);
                    }

                } else {
                    AppCons.onScrollWorking = false;
                    // In Auto and off modes, the values are IsoPt and PostJ truncated to int, then
                    // times 5; AvgComp[0] and AvgComp[1] give the marker positions.
                    AppVars.isoStringValue = "iso: " + ((int) AppVars.IsoPt * 5);
                    AppVars.pjpValue = "PostJP: " + ((int) AppVars.PostJ * 5);


                    canvas.drawLine(AppVars.AvgComp[is] * AppVars.xoffsetmulplyValue + AppVars.xoffSet, AppVars.lineYStEcg,
                            AppVars.AvgComp[is] * AppVars.xoffsetmulplyValue + AppVars.xoffSet, AppVars.lineHtEcg, paint);

                    canvas.drawText(AppVars.isoStringValue, AppVars.AvgComp[0] * AppVars.xoffsetmulplyValue +
                                    (AppVars.xoffSet - density * 30),
                            AppVars.lineYStEcg - 7,
                            exitPaint);

                    canvas.drawText(AppVars.pjpValue, AppVars.AvgComp[1] * AppVars.xoffsetmulplyValue
                                    + (AppVars.xoffSet - density * 1),
                            AppVars.lineYStEcg - 7,
                            exitPaint);

                    // Storing the auto positions means a switch to Manual starts with the lines
                    // where Auto last drew them.
                    AppVars.lineXStEcg = AppVars.AvgComp[0] * AppVars.xoffsetmulplyValue + AppVars.xoffSet;
                    AppVars.lineScondStX = AppVars.AvgComp[1] * AppVars.xoffsetmulplyValue + AppVars.xoffSet;


                }

            }
        }
    }

    /**
     * Builds and shows the recharge dialog, which can be dismissed only when isHoursLeft is false.
     */
    public void RechargeDialog() {

        ibp1DialogG = new Dialog(mContext, R.style.custom_dialog);
        ibp1DialogG.setTitle("Recharge Now");
        ibp1DialogG.setContentView(R.layout.rechargepakage);

        if (AppVars.isHoursLeft) {

            ibp1DialogG.setCancelable(false);
        } else
            ibp1DialogG.setCancelable(true);


        muteStatusText = (TextView) ibp1DialogG.findViewById(R.id.txt_title1);
        ibpLabelView = (TextView) ibp1DialogG.findViewById(R.id.txt_title2);
        messageListView = (TextView) ibp1DialogG.findViewById(R.id.txt_time_detail);

        daysPendingText = (TextView) ibp1DialogG.findViewById(R.id.txt_days_pending);

        cancelButton3 = (Button) ibp1DialogG.findViewById(R.id.btn_cancel);

        daysPendingText.setText(AppVars.REMAINING_DAYS);


        cancelButton3.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // While hours are left, the cancel button only shows a reminder and keeps the
                // dialog open.
                if (AppVars.isHoursLeft) {

                    Toast.makeText(getContext(NewMonitorUI.this), "Kindly Recharge Your Account.", Toast.LENGTH_LONG).show();
                } else {
                    if (getAlertDialog(NewMonitorUI.this).isShowing()) {

                        getAlertDialog(NewMonitorUI.this).dismiss();

                    }
                }


            }
        });
        ibp1DialogG.show();
    }
}
