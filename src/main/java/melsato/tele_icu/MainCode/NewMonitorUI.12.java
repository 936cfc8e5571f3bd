package melsato.tele_icu.MainCode;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.PorterDuff;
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
import melsato.tele_icu.R;
import melsato.tele_icu.Utilities.NotificationUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that draws the monitor's static layer (scales, grid, labels), loads saved alarm
 * settings and posts push notifications. Layout state is kept in static arrays indexed by wave
 * slot.
 */
public class NewMonitorUI extends AppCompatActivity implements View.OnClickListener {

    public static float CO2GainFactor;
    public static float ECGGainFactor;
    public static Paint dimStrokePaint;
    public static Paint co2Paint;
    /**
     * Indexed by the wave code stored in WaveInd. Codes 0 to 6 are ECG leads, 9 and 10 are IBP and
     * 11 is CO2.
     */
    public static final String[] waveLabels = {"L1", "L2", "L3", "CHEST", "AVR", "AVL", "AVF", "RESP", "SPO2", "IBP", "IBP", "CO2"};
    /**
     * Only codes with a flag above 0 can get a numeric scale. Code 10 has flag 0, so the second
     * IBP never gets one.
     */
    public static final int[] leadFlags = {1, 1, 1, 1, 1, 1, 1, 0, 0, 1, 0, 1};
    /**
     * A divisor of 2 puts the baseline at mid-slot, 1 at the slot bottom.
     */
    public static final int[] waveDivisors = {2, 2, 2, 2, 2, 2, 2, 2, 2, 1, 1, 1};
    public static final String logTag = NewMonitorUI.class.getSimpleName();
    public static int[] WaveInd;
    public static int[] WaveBaselines;
    public static float IbpGainFactor;
    public static float IbpEquivalent;
    public static int[] SAVED_ALARM_MODES;
    public static String[] SAVED_LIMITS;
    public static String MAINKEY;
    public static float[] waveScales;
    public static float[] baseX;
    public static float[] waveRanges;
    public static int ScreenWidthPx;
    public static float textSize;
    public int viewHeight;
    public int viewWidth;
    public SessionManagment sessionManager;
    public int gainIndex;
    public Canvas mainTopCanvas;
    public float density;
    public Canvas gridCanvas;
    public Canvas bottomCanvas;
    public ArrayList<ModelSets> modelSets;
    public SharedPreferences prefs;
    public int ecgLeadCount;
    public RequestQueue requestQueue;
    public int backgroundColor;
    public CheckBox checkBox;
    public LinearLayout contentLayout;
    public Canvas canvas;
    public LinearLayout bottomLayout;
    public Paint paint;
    public Spinner firstSpinner;
    public Button firstButton;
    public TextView firstTextView;
    public int storedValue;
    public int greyColor;
    public Dialog dialog;
    public Paint linePaint;
    public Spinner secondSpinner;
    public Button secondButton;
    public TextView secondTextView;
    public PathEffect dismissPathEffect;
    public SharedPreferences.Editor clarityPrefsEditor;
    public float ibpStep;
    public int batteryLevel2;
    public int co2High;
    public int baseLineX;
    public float co2Step;
    public int ecgDeviceState;
    public int ibpHigh;
    public int baseLineY;
    public int baseLineZ;
    public int ibpStepCount;
    public int co2StepCount;
    public float[] ecgScaleFactors;
    public int checkedMagIndex;
    public int alarmCountS;
    public AdapterView.OnItemClickListener itemClickListener;
    public BroadcastReceiver receiver;
    public RectF[] rightRects;

    /**
     * Redraws the background layer. Needs ibpHigh and co2High non-zero and at least five entries
     * in WaveInd, waveScales, waveRanges, rightRects and WaveBaselines.
     */
    public void refreshWaves() {

        // Scale lines start at x = -5, so they run slightly past the left edge.
        ScreenWidthPx = -5;
        gridCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        bottomCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        mainTopCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        // For example, baseLineY=300 and ibpHigh=200 give 300/2090 ≈ 0.1435.
        IbpGainFactor=((float)baseLineY/(ibpHigh*10.45f));

        // This is integer division, truncated before it becomes a float. With 300 and 200 it gives
        // 75 px per 50 units, so ibpStepCount is 4. If the quotient truncates to 0, the step count
        // below divides by zero.
        IbpEquivalent=(( ( baseLineY * 50 ) / ibpHigh ));

        ibpStepCount=(int)(baseLineY/IbpEquivalent);
        // A span of exactly 20 uses 5-unit steps. With baseLineY=300 and ibpHigh=40, 1500/40 = 37
        // px and the count is 8.
        if ((ibpHigh-ecgDeviceState)==20){

            IbpEquivalent=( ( ( baseLineY * 50 ) / 10) / ibpHigh );
            ibpStepCount=(int)(baseLineY/IbpEquivalent);
        }


        CO2GainFactor=((float)baseLineX/(co2High*4.18f));

        // This is float division. With baseLineX=300 and co2High=60 it gives 100 px per 20 units,
        // so co2StepCount is 3.
        co2Step = ( ( ( float ) ( baseLineX * 20 ) ) / co2High );

        co2StepCount = ( int ) ( baseLineX / co2Step );

        // For example, baseLineZ=320 with scale 1.0 gives 2.0, so ibpStep is 80 and grid rows fall
        // every 40 px.
        ECGGainFactor=((float)baseLineZ*ecgScaleFactors[checkedMagIndex]/160f);
        ibpStep=40f*ECGGainFactor;

        // The current slot layout is persisted on every redraw.
        saveSettings(1);

        for (int i = 0; i < 5; i++) {
            // Each slot's rectangle spans waveScales[i] to waveScales[i]+waveRanges[i] as
            // fractions of viewHeight.
            rightRects[i] = new RectF(0, waveScales[i] * viewHeight, viewWidth * baseX[0], (waveScales[i] + waveRanges[i]) * viewHeight);
        }

        int F_ID=-1;

            // Finds the first slot showing an ECG lead (codes 0 to 6). F_ID stays -1 if there is
            // none, and then the ticks, labels and grid are skipped.
            for (int i = 0; i < 5; i++) {
                if ((WaveInd[ i ] == 0) || (WaveInd[ i ] == 2) || (WaveInd[ i ] == 3) || (WaveInd[ i ] == 6)|| (WaveInd[ i ] == 5)|| (WaveInd[ i ] == 4)|| (WaveInd[ i ] == 1)) {
                    F_ID=i;
                    break;
                }
            }

        bottomCanvas.drawColor(backgroundColor);
        dimStrokePaint.setPathEffect(dismissPathEffect);
        dimStrokePaint.setStrokeWidth(3);
        dimStrokePaint.setColor(greyColor);
        if (AppVars.STREAM_FLAG == 1) {
            // When streaming, the lead mode comes from prefs. A missing key gives -1, which is
            // shown as "5 LEAD".
            ecgLeadCount = prefs.getInt("ecg_key1", -1);
        }
        String ff = ecgLeadCount == 0 ? "3 LEAD" : "5 LEAD";
        if (F_ID>-1) {

            // Ticks every 200 px fill the bottom eighth of the ECG slot.
            for (int x = 1; x <= (viewWidth *(baseX[0])-10); x += 200) {
                bottomCanvas.drawLine(x, (waveScales[F_ID] + waveRanges[F_ID]*.875f) * viewHeight,
                        x, (waveScales[F_ID] + waveRanges[F_ID]) * viewHeight, dimStrokePaint);
            }

            bottomCanvas.drawText(ff, gainIndex*1.5f, (waveScales[F_ID] + waveRanges[F_ID]/3f) * viewHeight - 10, co2Paint);
            bottomCanvas.drawText(ecgScaleFactors[checkedMagIndex]+"x", gainIndex*1.5f, (waveScales[F_ID] + waveRanges[F_ID]/1.5f) * viewHeight + 10, co2Paint);
            // Updated only when an ECG slot is present.
            AppVars.Ecg_Scale_Pos = ecgScaleFactors[checkedMagIndex];
        }

        if (F_ID != -1) {

            // the row offset is accumulated as a float and truncated each step
            float yPos = 0;
            // Rows mirror above and below the slot centre. The centre row (y == 0) is drawn once.
            // ibpStep must be positive, or y never advances.
            for (int y = 0; y < (waveRanges[F_ID]/2) * viewHeight; y = (int) yPos) {

                // 1 px dots every 40 px form a dotted grid.
                for (int x = 0; x < viewWidth * baseX[0]; x += 40) {

                    if (y == 0)

                        bottomCanvas.drawLine(x, (waveScales[F_ID] + waveRanges[F_ID]/2) * viewHeight + y, x + 1,
                                (waveScales[F_ID] + waveRanges[F_ID]/2) * viewHeight + y, dimStrokePaint);
                    else {
                        bottomCanvas.drawLine(x, (waveScales[F_ID] + waveRanges[F_ID]/2) * viewHeight + y ,x +1,
                                (waveScales[F_ID] + waveRanges[F_ID]/2) * viewHeight + y , dimStrokePaint);

                        bottomCanvas.drawLine(x, (waveScales[F_ID] + waveRanges[F_ID]/2) * viewHeight - y, x + 1,
                                (waveScales[F_ID] + waveRanges[F_ID]/2) * viewHeight - y, dimStrokePaint);

                    }

                }
                yPos += ibpStep/2;
            }
        }


        // Scale lines below are dashed 10 on and 10 off at width 1. The shared static paint is
        // reset at the end.
        dimStrokePaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
        dimStrokePaint.setStrokeWidth(1);

        int IBPU = 0;

        // Only the first four slots are scanned. The last IBP slot found sets IBPU.
        for (int i = 0; i < 4; i++) {
            if ((WaveInd[ i ] == 9) || (WaveInd[ i ] == 10)) {
                IBPU=( ( int ) ( ( waveScales[ i ] + ( waveRanges[ i ] / ( float ) waveDivisors[ WaveInd[ i ] ] ) ) * viewHeight ) );
            }
            // With waveScales=0.2, waveRanges=0.2 and viewHeight=1000, a divisor of 2 gives 300
            // and a divisor of 1 gives 400.
            WaveBaselines[ i ] = ( int ) ( ( waveScales[ i ] + ( waveRanges[ i ] / ( float ) waveDivisors[ WaveInd[ i ] ] ) ) * viewHeight );
        }

        // Slot 5 takes the IBP baseline, or 0 when no IBP slot is among the first four.
        WaveBaselines[ 4 ]=IBPU;

        for (int i = 0; i < 5; i++) {

            // In 3-lead mode, the slot showing code 0 is labelled through getLeadName instead of
            // the table.
            if ((ecgLeadCount == 0)&&( WaveInd[ i ] == 0 )){
                    bottomCanvas.drawText(getLeadName(AppVars.STREAM_FLAG == 1 ? alarmCountS : PResolver.ecgType), 5, (waveScales[i] + waveRanges[i] / 2) * viewHeight - 10, co2Paint);
            } else {
                bottomCanvas.drawText(waveLabels[WaveInd[i]], 5, (waveScales[i] + waveRanges[i] / 2) * viewHeight - 10, co2Paint);
            }

            if (leadFlags[WaveInd[i]] > 0) {
                if (WaveInd[i] == 9) {

                    int Step_Index=0;

                    for (int y = 0; y <=ibpStepCount; y++) {

                        Step_Index=(int)(y*IbpEquivalent);

                        // The top value is pushed down by textSize so it sits below its line. The
                        // bottom value is lifted by density.
                        if (y == 0)
                            bottomCanvas.drawText(ibpHigh+"", viewWidth * baseX[0] * 0.75f, (waveScales[i] * viewHeight + textSize + Step_Index), co2Paint);

                        if (y == ibpStepCount)
                          bottomCanvas.drawText(ecgDeviceState+"", viewWidth * baseX[0] * 0.75f, (waveScales[i] * viewHeight + Step_Index - density), co2Paint);


                        bottomCanvas.drawLine(ScreenWidthPx, (waveScales[i] * viewHeight) +Step_Index, viewWidth *  baseX[0], waveScales[i] * viewHeight + Step_Index, dimStrokePaint);
                    }
                }
            }

            if (leadFlags[WaveInd[i]] > 0) {
                if (WaveInd[i] == 11) {

                    int Step_Index=0;

                    for (int y = 0; y <=co2StepCount; y++) {

                        Step_Index=(int)(y*co2Step);

                        if (y == 0)
                            bottomCanvas.drawText(co2High+"", viewWidth * baseX[0] * 0.75f, (waveScales[i] * viewHeight + Step_Index + textSize), co2Paint);

                        if (y == co2StepCount)
                          bottomCanvas.drawText(batteryLevel2+"", viewWidth * baseX[0] * 0.75f, (waveScales[i] * viewHeight + Step_Index - density), co2Paint);

                            bottomCanvas.drawLine(ScreenWidthPx, (waveScales[i] * viewHeight) + Step_Index, viewWidth *  baseX[0], waveScales[i] * viewHeight + Step_Index, dimStrokePaint);
                    }

                }
            }

        }

        // Set only after the whole background has been drawn.
        AppVars.EnDrawPara = 1;

        // Restores the solid width-3 stroke for other users of the static paint.
        dimStrokePaint.setPathEffect(null);
        dimStrokePaint.setStrokeWidth(3);

    }



    public int reloadAutoGenId() {
        return sessionManager.getAutoId();
    }


    /**
     * Copies persisted alarm settings into the static arrays. SAVED_LIMITS needs 32 entries and
     * SAVED_ALARM_MODES needs 10.
     */
    public void saveAlrmModesAll() {

        // Overwritten below with default 1, so the -1 default here never lasts.
        AppVars.RECOBRO_HR_SRC = prefs.getInt("ecg_key4", -1);


        SAVED_LIMITS[ 22 ] = prefs.getInt("spo2_key3", 1) + "";

        SAVED_LIMITS[ 23 ] = prefs.getInt("spo2_key2", 1) + "";

        SAVED_LIMITS[ 24 ] = prefs.getInt("ecg_key2", 1) + "";

        SAVED_LIMITS[ 25 ] = prefs.getInt("ecg_key3", 1) + "";

        SAVED_LIMITS[ 0 ] = prefs.getInt("ibp1_key3", 1) + "";

        SAVED_LIMITS[ 1 ] = prefs.getInt("ibp1_key2", 1) + "";

        SAVED_LIMITS[ 2 ] = prefs.getInt("ibp1_key4", 1) + "";

        SAVED_LIMITS[ 3 ] = prefs.getInt("ibp1_key5", 1) + "";

        // Slots 4 and 5 read the same keys as slots 2 and 3. Slots 10 and 11 repeat 8 and 9 the
        // same way.
        SAVED_LIMITS[ 4 ] = prefs.getInt("ibp1_key4", 1) + "";

        SAVED_LIMITS[ 5 ] = prefs.getInt("ibp1_key5", 1) + "";

        SAVED_LIMITS[ 6 ] = prefs.getInt("ibp2_key3", 1) + "";

        SAVED_LIMITS[ 7 ] = prefs.getInt("ibp2_key2", 1) + "";

        SAVED_LIMITS[ 8 ] = prefs.getInt("ibp2_key4", 1) + "";

        SAVED_LIMITS[ 9 ] = prefs.getInt("ibp2_key5", 1) + "";

        SAVED_LIMITS[ 10 ] = prefs.getInt("ibp2_key4", 1) + "";

        SAVED_LIMITS[ 11 ] = prefs.getInt("ibp2_key5", 1) + "";

        SAVED_LIMITS[ 26 ] = prefs.getInt("nibp_key4", 1) + "";

        SAVED_LIMITS[ 27 ] = prefs.getInt("nibp_key5", 1) + "";

        SAVED_LIMITS[ 28 ] = prefs.getInt("nibp_key6", 1) + "";

        SAVED_LIMITS[ 29 ] = prefs.getInt("nibp_key7", 1) + "";

        SAVED_LIMITS[ 30 ] = prefs.getInt("nibp_key8", 1) + "";

        SAVED_LIMITS[ 31 ] = prefs.getInt("nibp_key9", 1) + "";


        // CO2 keys fill slots 12, 13, 16, 17, 14, 15 in that order, not in index order.
        SAVED_LIMITS[ 12 ] = prefs.getInt("co2_key3", 1) + "";

        SAVED_LIMITS[ 13 ] = prefs.getInt("co2_key4", 1) + "";

        SAVED_LIMITS[ 16 ] = prefs.getInt("co2_key5", 1) + "";

        SAVED_LIMITS[ 17 ] = prefs.getInt("co2_key6", 1) + "";

        SAVED_LIMITS[ 14 ] = prefs.getInt("co2_key7", 1) + "";

        SAVED_LIMITS[ 15 ] = prefs.getInt("co2_key8", 1) + "";

        // Temperature limits are stored as strings, unlike the int-based keys.
        SAVED_LIMITS[ 18 ] = prefs.getString("temp_key5", "1") + "";

        SAVED_LIMITS[ 19 ] = prefs.getString("temp_key6", "1") + "";

        SAVED_LIMITS[ 20 ] = prefs.getString("temp_key8", "1") + "";

        SAVED_LIMITS[ 21 ] = prefs.getString("temp_key7", "1") + "";


        AppVars.RECOBRO_HR_SRC = prefs.getInt("ecg_key4", 1);

        AppVars.RECOBRO_ECG_NOTCH = prefs.getInt("ecg_key7", 1);

        AppVars.RECOBRO_ECG_PM = prefs.getInt("ecg_key8", 1);

        AppVars.RECOBRO_ECG_BRADY = prefs.getInt("ecg_key10", 1);

        AppVars.RECOBRO_ECG_TACHY = prefs.getInt("ecg_key9", 1);

        AppVars.RECOBRO_ECG_IB = prefs.getInt("ecg_key12", 1);

        AppVars.RECOBRO_ECG_ASYS = prefs.getInt("ecg_key11", 1);


        SAVED_ALARM_MODES[ 0 ] = prefs.getInt("spo2_key1", 1);

        SAVED_ALARM_MODES[ 1 ] = prefs.getInt("ecg_key6", 1);

        SAVED_ALARM_MODES[ 2 ] = prefs.getInt("ibp1_key10", 1);

        SAVED_ALARM_MODES[ 3 ] = prefs.getInt("ibp2_key10", 1);

        SAVED_ALARM_MODES[ 4 ] = prefs.getInt("nibp_key1", 1);

        SAVED_ALARM_MODES[ 5 ] = prefs.getInt("co2_key9", 1);

        SAVED_ALARM_MODES[ 6 ] = prefs.getInt("co2_key10", 1);

        SAVED_ALARM_MODES[ 7 ] = prefs.getInt("co2_key11", 1);

        AppVars.RECOBRO_RESP_FILL_WAVE = prefs.getInt("co2_key2", -1);

        // Parsing through Double accepts values like "1.0" and truncates them to 1. A non-numeric
        // string throws NumberFormatException.
        SAVED_ALARM_MODES[ 8 ] = (int) Double.parseDouble(prefs.getString("temp_key9", "1"));

        SAVED_ALARM_MODES[ 9 ] = (int) Double.parseDouble(prefs.getString("temp_key10", "1"));


        Log.e(logTag, "ValAlarm--> alarmFlag1-->" + AppCons.alarmFlag1 +
                " alarmFlag2-->" + AppCons.alarmFlag2 +
                " alarmFlag3-->" + AppCons.alarmFlag3);

        Log.e(logTag, "ValAlarm--> T1-->" + SAVED_ALARM_MODES[ 8 ] + " T2-->" + SAVED_ALARM_MODES[ 9 ] +
                "\n SPO2-->" + SAVED_ALARM_MODES[ 0 ] +
                "\n Hr-->" + SAVED_ALARM_MODES[ 1 ] +
                " \n IBP1-->" + SAVED_ALARM_MODES[ 2 ] +
                "\n IBP2-->" + SAVED_ALARM_MODES[ 3 ] +
                "\n NIBP-->" + SAVED_ALARM_MODES[ 4 ] +
                " Etoc2->" + SAVED_ALARM_MODES[ 5 ] +
                " ICO2-->" + SAVED_ALARM_MODES[ 6 ] +
                "\n Respco2-->" + SAVED_ALARM_MODES[ 7 ]
        );
    }

    /**
     * Type 1 saves the wave layout and type 2 saves the scale limits. Other values do nothing.
     */
    public void saveSettings(int type) {
        switch (type) {
            case 1: // wave layout save
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < WaveInd.length; i++)
                    builder.append(WaveInd[i] + ",");
                int currentEcg = AppVars.STREAM_FLAG == 1 ? AppVars.ECG_SETTINGS[1] : ecgLeadCount;
                // 3-lead and 5-lead modes keep separate layouts.
                if (currentEcg == 0)
                    clarityPrefsEditor.putString("shared_wave_prefs_3l", builder.toString());
                else
                    clarityPrefsEditor.putString("shared_wave_prefs", builder.toString());
                // commit() writes synchronously on the calling thread.
                clarityPrefsEditor.commit();
                break;
            case 2:
                clarityPrefsEditor.putInt("shared_scale_ibp_ul", ibpHigh);
                // ecgDeviceState is saved as the IBP lower limit and batteryLevel2 as the CO2
                // lower limit, matching how refreshWaves labels them.
                clarityPrefsEditor.putInt("shared_scale_ibp_Ll", ecgDeviceState);
                clarityPrefsEditor.putInt("shared_scale_co2_ul", co2High);
                clarityPrefsEditor.putInt("shared_scale_co2_ll", batteryLevel2);
                clarityPrefsEditor.putInt("shared_scale_ecg", checkedMagIndex);
                clarityPrefsEditor.commit();
                break;
            default:
        }
    }



    public void sendNotification(final Context context, String to, final String title, final String body) {
        // Nothing is sent while NotificationUtils reports the app in the background.
        if (NotificationUtils.isAppIsInBackground(context)) return;
        JSONObject json = new JSONObject();
        try {
            json.put("to",to);
            JSONObject notification = new JSONObject();
            notification.put("title", title);
            notification.put("body", body);
            notification.put("click_action", "NewMonitorUI");
            json.put("notification",notification);
            // A new queue replaces the field on every call.
            requestQueue = Volley.newRequestQueue(this);
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, AppCons.URL, json, new com.android.volley.Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Toast.makeText(context, "Sucsessful", Toast.LENGTH_LONG).show();
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // This must precede the NetworkError branch, since NoConnectionError is a
                    // subclass of NetworkError in Volley. Any other error type shows no toast.
                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        Toast.makeText(context,
                                context.getString(R.string.error_network_timeout),
                                Toast.LENGTH_LONG).show();
                    } else if (error instanceof AuthFailureError) {
                        Toast.makeText(context, "AuthFailureError-->" + error.networkResponse, Toast.LENGTH_LONG).show();
                    } else if (error instanceof ServerError) {
                        Toast.makeText(context, "ServerError-->" + error.networkResponse, Toast.LENGTH_LONG).show();
                    } else if (error instanceof NetworkError) {
                        Toast.makeText(context, "NetworkError-->" + error.networkResponse, Toast.LENGTH_LONG).show();
                    } else if (error instanceof ParseError) {
                        Toast.makeText(context, "ParseError-->" + error.networkResponse, Toast.LENGTH_LONG).show();
                    }
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<>();
                    params.put("Content-Type", "application/json; charset=utf-8");
                    params.put("authorization", AppCons.FCM_AUTH_KEY);
                    return params;
                }

                @Override
                public Map<String, String> getParams() {
                    // JsonObjectRequest sends json as the body, so these form params are not what
                    // goes out.
                    Map<String, String> params = new HashMap<>();
                    params.put("to", MAINKEY);
                    params.put("title", title);
                    params.put("body", body);
                    params.put("click_action", "NewMonitorUI");
                    return params;
                }
            };

            requestQueue.add(request);


        } catch (JSONException e) {
            // A failed put only logs, and no request is queued.
            e.printStackTrace();

        }

    }



}
