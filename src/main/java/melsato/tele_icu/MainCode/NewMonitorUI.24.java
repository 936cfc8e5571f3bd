package melsato.tele_icu.MainCode;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import melsato.tele_icu.ModelPatterns.ModelSets;
import melsato.tele_icu.Utilities.MultipartUtility;
import com.crashlytics.android.Crashlytics;
import java.io.IOException;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;

// Monitor screen activity. Holds the shared display fields, the background task that checks
// the user's service status and the touch gesture handling for the heart and parameter areas.
public class NewMonitorUI extends AppCompatActivity implements View.OnClickListener {

    public static int[] ParaInd;

    public static float[] waveSteps;

    public boolean isRunning = false;
    public int blinkPhase = 0;
    public Button closeAdDialogButton;
    public Dialog alertDialog2;

    public ProgressDialog progressDialog2;
    public float density;

    public Button menuButtonA;
    public ArrayList<ModelSets> ibpSetsD;
    public ArrayList<ModelSets> modelSets;
    public EditText hospitalNameEdit, adMessageEdit;
    public Button connectButton;
    public Button cancelSettingsButton;
    public Button nextButtonA;
    public Button modeSetButton;
    public RadioGroup sexGroup;
    public final int[] lineStartShift = {0, 4, 6, 10, 14, 18, 25, 30, 32, 34, 36};
    public Spinner leftSpinner;
    public Button leftButton;
    public TextView cuffStatusText, blockedTitle2;
    public Button actionButton2;
    public Button nibpStatButton;
    public LinearLayout contentLayout;
    public LinearLayout bottomLayout;
    public TextView co2Setting7StatView;
    public Paint paint;
    public String hospitalLabel, ageText, dateText, bedIdLabel, emptyLabel;
    public int heartX;
    public int heartY;
    public Dialog alertDialog;

    /**
     * Handles double taps on the heart icon and the parameter areas, and horizontal flings that
     * open the trend screen.
     */
    public class GestureListener
            extends GestureDetector.SimpleOnGestureListener {
        /**
         * Holds -1 until the first double tap. After a scan it holds the hit index, or TOTAL_PARA
         * when no area matched.
         */
        public int clickOn = -1;

        @Override
        public boolean onDoubleTap(MotionEvent ev) {

            // The tap position is stored before any hit test. The tests below read it back through
            // getClickX and getClickY rather than from ev.
            setLatitude(NewMonitorUI.this, ev.getX());
            setLongitude(NewMonitorUI.this, ev.getY());
            RectF hrRect, rectNBP, rectNBP2, rectPleth, rectTemp, rectCO2;
            hrRect = new RectF();
            rectNBP = new RectF();
            rectNBP2 = new RectF();
            rectPleth = new RectF();
            rectTemp = new RectF();
            rectCO2 = new RectF();
            float rectRight;
            int rectWidth;

            if (AppVars.STREAM_FLAG == 1) {
                rectRight = getScreenWidth(NewMonitorUI.this) * waveSteps[0];
                rectWidth = (int) (getLineOffsets(NewMonitorUI.this)[1] * getDensityScale(NewMonitorUI.this));
                hrRect = new RectF(rectRight - rectWidth, 0.0F, rectRight, (int) (getDensityScale(NewMonitorUI.this) * 50.0F));
                rectWidth = (int) (getLineOffsets(NewMonitorUI.this)[2] * getDensityScale(NewMonitorUI.this));
                rectNBP = new RectF(rectRight - rectWidth, 0.0F, rectRight, (int) (getDensityScale(NewMonitorUI.this) * 50.0F));
                rectWidth = (int) (getLineOffsets(NewMonitorUI.this)[3] * getDensityScale(NewMonitorUI.this));
                rectNBP2 = new RectF(rectRight - rectWidth, 0.0F, rectRight, (int) (getDensityScale(NewMonitorUI.this) * 50.0F));
                rectWidth = (int) (getLineOffsets(NewMonitorUI.this)[4] * getDensityScale(NewMonitorUI.this));
                rectTemp = new RectF(rectRight - rectWidth, 0.0F, rectRight, (int) (getDensityScale(NewMonitorUI.this) * 50.0F));

            } else if (AppVars.STREAM_FLAG == 2) {
                rectRight = getScreenWidth(NewMonitorUI.this) * waveSteps[0];
                rectWidth = (int) (getLineOffsets(NewMonitorUI.this)[1] * getDensityScale(NewMonitorUI.this));
                hrRect = new RectF(rectRight - rectWidth, 0.0F, rectRight, (int) (getDensityScale(NewMonitorUI.this) * 50.0F));
                rectWidth = (int) (getLineOffsets(NewMonitorUI.this)[2] * getDensityScale(NewMonitorUI.this));
                rectNBP = new RectF(rectRight - rectWidth, 0.0F, rectRight, (int) (getDensityScale(NewMonitorUI.this) * 50.0F));
            }

            Log.e(logTag(), "LandscaPeVal--> portrait " + "heartX" + heartX + " heartY-->" + heartY);
            RectF rectIcon = new RectF(heartX * getDensityScale(NewMonitorUI.this), heartY - getDensityScale(NewMonitorUI.this) * 30.0F, heartX + getDensityScale(NewMonitorUI.this) * 80.0F, heartY + getDensityScale(NewMonitorUI.this) * 80.0F);
            AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            // The volume is read once per tap. If the music stream is at 0 when the heartbeat
            // sound is switched on, fixedVolume raises it to getHeartVolume first so the beat can
            // be heard.
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            Log.e(logTag(), "currentVolume-->" + currentVolume);
            boolean isrectIcon = rectIcon.contains(getClickX(NewMonitorUI.this), getClickY(NewMonitorUI.this));
            // A tap on the heart icon toggles ENABLE_HBEAT. setHeartColor runs only when the sound
            // is switched on.
            if (isrectIcon) {
                if (AppVars.ENABLE_HBEAT) {
                    AppVars.ENABLE_HBEAT = false;
                } else {
                    if (currentVolume == 0) {
                        fixedVolume(getHeartVolume(NewMonitorUI.this));
                    }
                    AppVars.ENABLE_HBEAT = true;
                    setHeartColor();
                }
            }
            Log.e(logTag(), "ClickX-->" + getClickX(NewMonitorUI.this) + " \n clickY-->" + getClickY(NewMonitorUI.this) + "\n midScreenW-->" + getMidScreenW(NewMonitorUI.this) + "\n heartX-->" + heartX + "\n heartY-->" + heartY + " \n rectIcon-->" + rectIcon.contains(getClickX(NewMonitorUI.this), getClickY(NewMonitorUI.this)) + " \n rect--> 0 " + getParaRects(NewMonitorUI.this)[0] + "\n rect--> 1" + getParaRects(NewMonitorUI.this)[1]);
            // touch mode 1: only the patient area on the left half reacts
            if (getTouchMode(NewMonitorUI.this) == 1 && getClickY(NewMonitorUI.this) < getBottomLimit(NewMonitorUI.this)) {
                // The loop stops at the first area containing the tap, so overlapping areas
                // resolve to the lower index.
                for (clickOn = 0; clickOn < AppCons.TOTAL_PARA; clickOn++) {
                    if (getParaRects(NewMonitorUI.this)[clickOn].contains((int) getClickX(NewMonitorUI.this), (int) getClickY(NewMonitorUI.this))) {
                        if (ParaInd[clickOn] == 0 && getClickX(NewMonitorUI.this) <= getMidScreenW(NewMonitorUI.this)) {
                            showPatientDetail(hospitalLabel, ageText, dateText, bedIdLabel, emptyLabel);
                        }
                        break;
                    }
                }
            }

            // touch mode 2: patient area (0) shows details, heart rate area (2) toggles the heartbeat sound
            if (getTouchMode(NewMonitorUI.this) == 2) {
                Log.e(logTag(), "clickOn reachHEre-->");
                for (clickOn = 0; clickOn < AppCons.TOTAL_PARA; clickOn++) {
                    if (getParaRects(NewMonitorUI.this)[clickOn].contains((int) getClickX(NewMonitorUI.this), (int) getClickY(NewMonitorUI.this))) {
                        Log.e(logTag(), "ClickOn patient-->");
                        if (ParaInd[clickOn] == 0) {
                            showPatientDetail(hospitalLabel, ageText, dateText, bedIdLabel, emptyLabel);
                        } else if (ParaInd[clickOn] == 2) {
                            Log.e(logTag(), "ClickOn HR");
                            if (AppVars.ENABLE_HBEAT) {
                                AppVars.ENABLE_HBEAT = false;
                            } else {
                                if (currentVolume == 0) {
                                    fixedVolume(getHeartVolume(NewMonitorUI.this));
                                }
                                AppVars.ENABLE_HBEAT = true;
                                setHeartColor();
                            }
                        }
                        break;
                    }
                }
            }
            return true;

        }


        /**
         * Detect swipes
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                // Only mostly horizontal flings count, and only when both distance and speed
                // exceed 100. For example, a move of 150 across and 40 down at 300 per second
                // qualifies.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > 100.0F && Math.abs(velocityX) > 100.0F) {
                        // Only a right to left swipe (diffX at or below 0) opens Trends. Left to
                        // right swipes are ignored.
                        if (diffX <= 0) {

                            // right to left swipe
                            AppVars.MaxTrPageNum = 126;
                            AppVars.pageNum = 0;
                            AppVars.InitTrendTimer = 3;
                            AppVars.isPArrayFull = false;
                            AppVars.RedrawTrends = false;
                            AppVars.checkClick = false;
                            // In this mode the PDF and ST ECG trend paths are pointed at the trend
                            // folders before the screen opens.
                            if (AppVars.isRecobro) {
                                AppCons.trendPdfDataPath = AppCons.trendPath;
                                AppCons.trendStEcgDataPath = AppCons.trendStEcgPath;
                            }
                            AppVars.FromTrendDataAct = false;
                            startActivity(new Intent(getContext(NewMonitorUI.this), Trends.class));

                        }
                    }
                }
                // Any fling that does not throw is reported as handled, even when it was ignored.
                // false is returned only after a caught exception.
                result = true;
            } catch (Exception e) {
                Crashlytics.logException(e);
                e.printStackTrace();
            }
            return result;
        }

    }


    /**
     * Background check of the user's service status. It posts the device serial and version as a
     * multipart form and parses the reply into AppVars. Then, on the main thread, it either
     * updates the status texts or broadcasts a socket connect or disconnect.
     */
    public class CmsStartTask extends AsyncTask<String, Integer, String> {
        public String string_response = "";

        public CmsStartTask() {
        }

        /**
         * The raw reply is returned but onPostExecute reads only AppVars. string_response stays at
         * its initial value when the request throws.
         */
        @Override
        public String doInBackground(String... strings) {

            try {
                MultipartUtility multipartUtility = new MultipartUtility("https://monitor-service.example/single-room-chat/rest/user/is_blocked", "UTF-8");
                multipartUtility.addFormField("device_serial", AppVars.DEVICE_SERIAL);
                multipartUtility.addFormField("version_use", getVersionUse(NewMonitorUI.this));
                multipartUtility.addFormField("extra", "extra");
                string_response = multipartUtility.finish();

            } catch (IOException exception) {
                Crashlytics.logException(exception);
                exception.printStackTrace();
                // cancel(true) only marks the task; this method still runs on into the parse
                // below. Because the task is cancelled, onPostExecute is not called and
                // onCancelled runs instead.
                cancel(true);
                AppVars.ERROR_FLAG = true;
            } catch (NullPointerException ex) {
                Crashlytics.logException(ex);
                cancel(true);
                AppVars.ERROR_FLAG = true;
            }

            try {
                Log.e(logTag() + "strResponse ", string_response);
                // A reply that is not a JSON object throws JSONException, so SERVER_STATUS keeps
                // the value from an earlier run and onPostExecute acts on that.
                AppVars.SERVER_STATUS = parseStatusResponse(string_response);
            } catch (JSONException ex) {
                Crashlytics.logException(ex);
                AppVars.ERROR_FLAG = true;
                Log.e(logTag(), "JSONException " + ex.toString());
            }

            return string_response;
        }

        /**
         * Parses the reply and returns its "status" value. Only status 1 copies the flag strings
         * into AppVars and stores the KYC and block flags in "clarity_preferences". Status 0 keeps
         * only the server message, and any other status changes nothing else. A missing key throws
         * JSONException, so fields read before it stay set and the preference write is skipped.
         */
        public final int parseStatusResponse(String response) throws JSONException {
            int statusCode = 0;
            JSONObject jsonObject = new JSONObject(response);
            statusCode = jsonObject.getInt("status");
            if (statusCode == 1) {
                AppVars.IS_USER_BLOCKED = jsonObject.getString("is_blocked");
                AppVars.IS_PACK_EXPIRED = jsonObject.getString("is_expired");
                AppVars.IS_KYC_VERIFIED   = jsonObject.getString("is_kyc_verified");
                AppVars.KYC_BLOCK_REASON  = jsonObject.getString("kyc_block_reason");
                AppVars.USER_BLOCK_REASON  = jsonObject.getString("block_reason");
                AppVars.REMAINING_DAYS = jsonObject.getString("remaining_days");
                AppVars.APP_VALIDITY = jsonObject.getString("app_validity");
                SharedPreferences sharedPreferences = getSharedPreferences("clarity_preferences",
                        MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("kyc_check",  AppVars.IS_KYC_VERIFIED );
                editor.putString("block_check", AppVars.IS_USER_BLOCKED);
                // commit writes synchronously, which suits this background thread.
                editor.commit();

            } else if (statusCode == 0) {
                AppVars.SERVER_MSG = jsonObject.getString("msg");
            }
            return  statusCode;
        }

        @Override
        public void onPreExecute() {

            // progressDialog2 must already be non-null before execute, since isShowing is called
            // on it. A new dialog is built only when the current one is not showing.
            if (!progressDialog2.isShowing()) {
                progressDialog2 = new ProgressDialog(getContext(NewMonitorUI.this));
                progressDialog2.setCancelable(true);
                progressDialog2.setTitle("Please wait...");
                progressDialog2.show();
            }


            super.onPreExecute();
        }

        @Override
        public void onPostExecute(String s) {
            if (progressDialog2.isShowing()) {
                progressDialog2.dismiss();
            }
            // Branch order matters: the block flag is checked first, then KYC "B", then pack
            // expiry. A blocked user never reaches the socket broadcasts.
            if (AppVars.SERVER_STATUS == 1) {
                Log.e(logTag(), "Server_Status " + AppVars.SERVER_STATUS);
                Log.e(logTag(), "IsExpired-->" + AppVars.IS_PACK_EXPIRED);
                getSession(NewMonitorUI.this).setPackExpire(AppVars.IS_PACK_EXPIRED,AppVars.IS_KYC_VERIFIED,AppVars.IS_USER_BLOCKED);

                // These strings are set together in parseStatusResponse whenever status is 1.
                if (AppVars.IS_USER_BLOCKED.equalsIgnoreCase("Y")) {
                    if (!getAlertDialog(NewMonitorUI.this).isShowing()) {
                        pushStatusText(NewMonitorUI.this, "Service Status");
                        getCuffStatusText(NewMonitorUI.this).setText("Service blocked.");
                        getBlockedTitle2(NewMonitorUI.this).setText(AppVars.USER_BLOCK_REASON);

                    }
                }else if (AppVars.IS_KYC_VERIFIED.equalsIgnoreCase("B")) {
                    if (!getAlertDialog(NewMonitorUI.this).isShowing()) {
                        pushStatusText(NewMonitorUI.this, "Service Status");
                        getCuffStatusText(NewMonitorUI.this).setText("Service blocked.");
                        getBlockedTitle2(NewMonitorUI.this).setText(AppVars.KYC_BLOCK_REASON);
                    }
                }
                else if (AppVars.IS_PACK_EXPIRED.equalsIgnoreCase("N")) {
                    Log.e(logTag(), "Server_Status BCR_DISCONNECT_SOCKET isSocketConnected " + AppVars.isSocketConnected);
                    // With an unexpired pack this call toggles the live link. A connected socket
                    // is told to disconnect and may not reconnect, and an unconnected one is told
                    // to connect.
                    if (AppVars.isSocketConnected) {
                        Log.e(logTag(), "Server_Status BCR_DISCONNECT_SOCKET StopCheck");
                        Intent intent2 = new Intent();
                        intent2.setAction("bcr_disconnect_socket");
                        AppVars.CAN_RECONNECT = false;
                        sendBroadcast(intent2);
                    } else {
                        AppVars.isLiveButtonPressed = true;
                        AppVars.IsLiveButtonEnCnt = 1;
                        Log.e(logTag(), "Server_Status BCR_CONNECT_SOCKET Start");
                        Intent intent2 = new Intent();
                        intent2.setAction("bcr_connect_socket");
                        sendBroadcast(intent2);
                        AppVars.CAN_RECONNECT = true;
                    }

                } else if (AppVars.IS_PACK_EXPIRED.equalsIgnoreCase("Y")) {
                    // For an expired pack, a live socket is disconnected first. The expiry text is
                    // shown only when no socket is connected.
                    if (AppVars.isSocketConnected) {
                        Log.e(logTag(), "Server_Status-->" + AppVars.isSocketConnected);
                        Intent intent2 = new Intent();
                        intent2.setAction("bcr_disconnect_socket");
                        AppVars.CAN_RECONNECT = false;
                        sendBroadcast(intent2);
                    } else {
                        Log.e(logTag(), "Server_Status else" + AppVars.isSocketConnected);

                        pushHeadingText(NewMonitorUI.this, "Pack Status");
                        getCuffStatusText(NewMonitorUI.this).setText("Pack expired.");
                        getBlockedTitle2(NewMonitorUI.this).setText("Your Remote Monitoring pack has been expired.Pay now to resume your services.");

                    }

                } else if (AppVars.ERROR_FLAG) {
                    pushHeadingText(NewMonitorUI.this, "Pack Status");
                    getCuffStatusText(NewMonitorUI.this).setText("Server Error.");
                    getBlockedTitle2(NewMonitorUI.this).setText("Error Fetching user info. Log out and try again.");

                } else {
                    Toast.makeText(getContext(NewMonitorUI.this), "Something went wrong.Try again ", Toast.LENGTH_SHORT).show();
                }


            } else if (AppVars.SERVER_STATUS == 0) {
                Log.e(logTag(), "Server_Status " + AppVars.SERVER_STATUS);
                Toast.makeText(getContext(NewMonitorUI.this), AppVars.SERVER_MSG, Toast.LENGTH_SHORT).show();
                if(progressDialog2.isShowing()){
                    progressDialog2.dismiss();
                }

            } else {
                Log.e(logTag(), "Server_Status Technical" + AppVars.SERVER_STATUS);
                Toast.makeText(getContext(NewMonitorUI.this), "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
                if(progressDialog2.isShowing()){
                    progressDialog2.dismiss();
                }
            }
        }

    }

    public final int[][] ref = new int[][]{{0, 0, 0, 0, -10, 0, 0, 0, 0}, {40, 60, 80, 100, 10, 100, 150, 200, 300}};

}
