/*
 * Runs a four-digit OTP screen. A hidden EditText takes every keystroke, a TextWatcher copies its
 * characters into four display boxes, and a key listener handles deletion. A one-second Timer
 * counts down from 120 and then swaps the countdown text for a resend link. Five AsyncTask
 * subclasses post multipart forms to verify the mobile, change the mobile for two login types,
 * resend the OTP, or change the password. Each one parses a JSON status into the static
 * AppVars.SERVER_STATUS in doInBackground, and onPostExecute branches on 1, 0 or any other value.
 * A matching OTP either starts mobile verification or, in trouble mode, shows the password reset
 * layout.
 */
package melsato.tele_icu.MainCode;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import melsato.tele_icu.R;
import melsato.tele_icu.Utilities.CheckNetwork;
import melsato.tele_icu.Utilities.MultipartUtility;

import java.io.IOException;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the focus listener for the four digit boxes, which hands their focus to the hidden
 * field. Also acts as the click listener for the reset button only.
 */
public class VerifyOTPActivity extends AppCompatActivity implements View.OnFocusChangeListener, View.OnClickListener {

    private static final String TAG = VerifyOTPActivity.class.getSimpleName();
    /**
     * Seconds left before the resend link appears. startCountdown sets it to 120 and each timer
     * tick decrements it on the UI thread, so 120 shows as "02:00".
     */
    private int countdownSeconds = 120;
    private TextView resendText, timerText, changeNumText, messageText;
    private ImageView doneImage;
    /**
     * hiddenOtpEdit holds the real OTP text; otpDigit1 to otpDigit4 only display one character
     * each, written by the watcher.
     */
    private EditText otpDigit1, otpDigit2, otpDigit3, otpDigit4, mobileEdit, countryCodeEdit, hiddenOtpEdit;
    private Button verifyButton, resetButton;
    private ProgressDialog progressDialog;
    private Context context;
    private LinearLayout otpLayout, resetLayout;
    private EditText newPasswordEdit, confirmPasswordEdit;
    /**
     * newPassword is set by onClick before ChangePass starts and is read by ChangePass on its
     * background thread.
     */
    private String newPassword, confirmPassword;
    /**
     * Each startCountdown call replaces this timer, so callers cancel the old one first to keep a
     * single task decrementing countdownSeconds.
     */
    private Timer resendTimer;
    // Set by the delete key handler so the next text change of the hidden field is ignored once
    private boolean suppressWatcher = false;
    /**
     * Read from the "isTrouble" extra. When true, a correct OTP reveals the reset layout instead
     * of calling VerifyMobile, and the change-number controls are hidden.
     */
    private boolean troubleMode = false;

    /**
     * Registered in onStart and unregistered in onStop, so it only receives while the activity is
     * started.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle intentExtras = intent.getExtras();
            // The action string must match the one added to the IntentFilter in onStart.
            if (intent.getAction().equals("recieve_message")) {

                if (intentExtras != null) {
                    try {
                        // "pdus" holds one raw byte array per message part, and each is decoded
                        // separately. If the array is missing, the resulting exception is caught
                        // and logged below.
                        Object[] smsExtras = (Object[]) intentExtras.get("pdus");
                        for (int i = 0; i < smsExtras.length; i++) {
                            SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) smsExtras[i]);

                            // Despite its name, this variable holds the sender address; the body
                            // is in strMessage.
                            String strMessageBody = smsMessage.getDisplayOriginatingAddress();
                            String strMessage = smsMessage.getDisplayMessageBody();

                            Log.e(getTag(), "SmsReceiver-insenderNum: " + strMessageBody + "; message: " + strMessage);

                            Toast.makeText(context, "senderNum: toast " + strMessageBody + ", message: " + strMessage, Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        Log.e(getTag(), "SmsReceiver-ExcpetionException smsReceiver" + e);
                    }
                }

            } else {
                Toast.makeText(context, "Message not recieve", Toast.LENGTH_LONG).show();
            }
        }
    };

    private void resetOtpField(EditText editText) {
    }

    private void focusOtpField(EditText editText) {
    }

    /**
     * Makes the view focusable, including in touch mode, before requesting focus, because
     * requestFocus has no effect on a view that cannot take focus. A null view is ignored.
     */
    public static void setFocus(EditText editText) {
        if (editText == null) {
            return;
        }
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    /**
     * Static accessor so the anonymous receiver and the inner task classes can share one log tag.
     */
    public static String getTag() {
        return TAG;
    }

    /**
     * Each branch writes only the newest character, at index length minus 1, and clears the boxes
     * after it, so earlier boxes keep what earlier one-character changes wrote. For example,
     * typing 7 then 3 puts '7' in box 1 and then '3' in box 2. A length above 4 matches no branch
     * and changes nothing.
     */
    protected void attachOtpWatcher() {
        hiddenOtpEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // After a delete, the key handler sets this flag so that the setText("") it
                // triggers is skipped here. Only the following append redraws the boxes.
                if (!suppressWatcher) {
                    resetOtpField(otpDigit1);
                    resetOtpField(otpDigit2);
                    resetOtpField(otpDigit3);
                    resetOtpField(otpDigit4);

                    // An emptied field clears box 1 and targets it as the next box to fill.
                    if (s.length() == 0) {
                        otpDigit1.setText("");
                        focusOtpField(otpDigit1);
                    } else if (s.length() == 1) {
                        otpDigit1.setText(s.charAt(0) + "");
                        otpDigit2.setText("");
                        otpDigit3.setText("");
                        otpDigit4.setText("");
                        focusOtpField(otpDigit2);
                    } else if (s.length() == 2) {
                        otpDigit2.setText(s.charAt(1) + "");
                        otpDigit3.setText("");
                        otpDigit4.setText("");
                        focusOtpField(otpDigit3);
                    } else if (s.length() == 3) {
                        otpDigit3.setText(s.charAt(2) + "");
                        otpDigit4.setText("");
                        focusOtpField(otpDigit4);
                    } else if (s.length() == 4) {
                        resetOtpField(otpDigit4);
                        otpDigit4.setText(s.charAt(3) + "");
                        hideSoftKeyboard(otpDigit4);
                    }
                } else {
                    // Clearing the flag here means only one text change is skipped per delete
                    // press.
                    suppressWatcher = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Binds the views, starts the countdown and the OTP watcher, reads the launch extras, fills
     * the mobile fields, and wires every click and key listener.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_verify_otp);

        context = VerifyOTPActivity.this;

        timerText = (TextView) findViewById(R.id.tv_timer);
        mobileEdit = (EditText) findViewById(R.id.tv_number);
        resendText = (TextView) findViewById(R.id.tv_resend);

        otpDigit1 = (EditText) findViewById(R.id.et_otp1);
        otpDigit2 = (EditText) findViewById(R.id.et_otp2);
        otpDigit3 = (EditText) findViewById(R.id.et_otp3);
        otpDigit4 = (EditText) findViewById(R.id.et_otp4);
        countryCodeEdit = (EditText) findViewById(R.id.et_mob_cc);
        hiddenOtpEdit = (EditText) findViewById(R.id.hidden);

        newPasswordEdit = (EditText) findViewById(R.id.et1);
        confirmPasswordEdit = (EditText) findViewById(R.id.et2);

        changeNumText = (TextView) findViewById(R.id.change_num);
        doneImage = (ImageView) findViewById(R.id.done);

        verifyButton = (Button) findViewById(R.id.verify);
        otpLayout = (LinearLayout) findViewById(R.id.lin_otp);
        resetLayout = (LinearLayout) findViewById(R.id.lin_reset_pass);

        resetButton = (Button) findViewById(R.id.btn_reset);
        messageText = (TextView) findViewById(R.id.txtMessageOtp);

        messageText.setText("The OTP sent to the given number via SMS & Email");

        otpDigit1.setOnFocusChangeListener(this);
        otpDigit2.setOnFocusChangeListener(this);
        otpDigit3.setOnFocusChangeListener(this);
        otpDigit4.setOnFocusChangeListener(this);

        countryCodeEdit.setText(AppVars.PREF_USER_MOB_CC);

        // The countdown starts before any network call, so the timer runs even when the initial
        // resend below is skipped or fails.
        startCountdown();
        attachOtpWatcher();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Only the exact string "N" triggers an immediate resend; any other value, or a
            // missing extra, skips it.
            String isVerified = extras.getString("isVerified");

            if (isVerified != null && isVerified.equals("N")) {
                if (CheckNetwork.isNetwork(context)) {
                    new ResendOTP().execute();
                } else {
                    Toast.makeText(context, "Check Internet Connection, Retry", Toast.LENGTH_SHORT).show();
                }
            }

            // Defaults to false when the extra is absent, which gives the normal verification
            // flow.
            troubleMode = extras.getBoolean("isTrouble", false);
            if (troubleMode) {
                changeNumText.setVisibility(View.GONE);
                doneImage.setVisibility(View.GONE);
            }
        }

        // Runs after the extras are read so that the fields show the current AppVars mobile and
        // country code.
        fillMobileFields();

        resetButton.setOnClickListener(this);

        resendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckNetwork.isNetwork(context)) {
                    new ResendOTP().execute();
                } else {
                    Toast.makeText(context, "Check Internet Connection, Retry", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Confirms an edited number. It stops the countdown, locks both fields, checks the input,
        // stores it in AppVars, and then starts the change request that matches the login type.
        doneImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doneImage.setVisibility(View.GONE);
                if (resendTimer != null) {
                    resendTimer.cancel();
                    resendTimer.purge();
                }
                changeNumText.setVisibility(View.VISIBLE);
                disableEditText(mobileEdit);
                disableEditText(countryCodeEdit);
                hideSoftKeyboard(mobileEdit);

                // Requires exactly 10 characters in the mobile field and a non-empty country code
                // before anything is sent.
                if (TextUtils.isEmpty(mobileEdit.getText()) || mobileEdit.getText().length() != 10 || TextUtils.isEmpty(countryCodeEdit.getText())) {
                    Toast.makeText(context, "Enter correct OTP", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The mobile and country code are stored in AppVars first, because
                // ChangeUserMobile and ChangeCmsMobile read them from there in the background.
                AppVars.USER_MOB = mobileEdit.getText().toString().trim();
                AppVars.PREF_USER_MOB_CC = countryCodeEdit.getText().toString().trim();

                if (CheckNetwork.isNetwork(context)) {

                    // "M" posts the uid to the user endpoint and "S" posts the aid to the other
                    // endpoint; the comparison ignores case.
                    if (AppVars.USER_LOGIN_TYPE.equalsIgnoreCase("M")) {
                        new ChangeUserMobile().execute();
                    } else if (AppVars.USER_LOGIN_TYPE.equalsIgnoreCase("S")) {
                        new ChangeCmsMobile().execute();
                    } else {
                        Toast.makeText(context, "Check Internet Connection, Retry", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "Check Internet Connection, Retry", Toast.LENGTH_SHORT).show();
                    // The countdown was cancelled above, so the resend link is shown to give the
                    // user a way to retry.
                    showResend();
                }

            }
        });

        // Unlocks the mobile and country code fields and swaps the edit link for the done icon,
        // which submits the new number.
        changeNumText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enableEditText(mobileEdit);
                enableEditText(countryCodeEdit);
                changeNumText.setVisibility(View.GONE);
                doneImage.setVisibility(View.VISIBLE);
                showSoftKeyboard(mobileEdit);
            }
        });

        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares the whole hidden text with the OTP that the last successful resend or
                // number-change response stored in AppVars.OTP. String.equals returns false when
                // AppVars.OTP is null.
                if (hiddenOtpEdit.getText().toString().equals(AppVars.OTP)) {
                    if (troubleMode) {
                        resetLayout.setVisibility(View.VISIBLE);
                        otpLayout.setVisibility(View.GONE);
                    } else {
                        if (CheckNetwork.isNetwork(context)) {
                            new VerifyMobile().execute();
                        } else {
                            Toast.makeText(context, "Check Internet Connection, Retry", Toast.LENGTH_SHORT).show();
                        }

                    }
                } else {
                    Toast.makeText(context, "Incorrect OTP entered", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Deletion is handled here rather than by the default key handling, so each press removes
        // one character and clears the matching box.
        hiddenOtpEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    // Only ACTION_DOWN does the work. Returning true for the up event consumes it
                    // too, so the default handler does not delete a second character.
                    if (event.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    suppressWatcher = true;
                    // The field's length before trimming tells which box holds the last character,
                    // for example length 3 clears box 3.
                    if (hiddenOtpEdit.getText().length() == 4) {
                        otpDigit4.setText("");
                    } else if (hiddenOtpEdit.getText().length() == 3) {
                        otpDigit3.setText("");
                    } else if (hiddenOtpEdit.getText().length() == 2) {
                        otpDigit2.setText("");
                    } else if (hiddenOtpEdit.getText().length() == 1) {
                        otpDigit1.setText("");
                    }

                    // The text is rebuilt without its last character. For "123": setText("") is
                    // skipped by the watcher because of the flag, then append("12") reaches the
                    // watcher at length 2, which rewrites box 2 and clears boxes 3 and 4.
                    if (hiddenOtpEdit.length() > 0) {
                        String hiddenText = "";
                        CharSequence fullText = hiddenOtpEdit.getText().subSequence(0, hiddenOtpEdit.length() - 1);
                        hiddenText += fullText;

                        hiddenOtpEdit.setText("");
                        hiddenOtpEdit.append(hiddenText);
                    }

                    return true;
                } else {
                    // Any other key clears the flag, so a flag left set (for example by a delete
                    // on an empty field, where no text change consumes it) does not swallow the
                    // next real change.
                    suppressWatcher = false;
                    return false;
                }
            }
        });
    }

    /**
     * Copies the mobile and country code from AppVars into the fields. It runs on create and again
     * after a successful number change.
     */
    protected void fillMobileFields() {
        mobileEdit.setText(AppVars.USER_MOB);
        countryCodeEdit.setText(AppVars.PREF_USER_MOB_CC);
    }

    /**
     * Cancelling stops further ticks from posting to a destroyed activity, and purge drops the
     * cancelled task from the timer's queue.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (resendTimer != null) {
            resendTimer.cancel();
            resendTimer.purge();
        }
    }

    /**
     * Pairs with the registerReceiver call in onStart, which registers again each time the
     * activity restarts.
     */
    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * Focus on any digit box is moved to the hidden field with the keyboard shown, so all typing
     * goes into one EditText whatever box the user taps.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.et_otp1:
                if (hasFocus) {
                    setFocus(hiddenOtpEdit);
                    showSoftKeyboard(hiddenOtpEdit);
                    focusOtpField(otpDigit1);
                }
                break;
            case R.id.et_otp2:
                if (hasFocus) {
                    setFocus(hiddenOtpEdit);
                    showSoftKeyboard(hiddenOtpEdit);
                }
                break;
            case R.id.et_otp3:
                if (hasFocus) {
                    setFocus(hiddenOtpEdit);
                    showSoftKeyboard(hiddenOtpEdit);
                }
                break;
            case R.id.et_otp4:
                if (hasFocus) {
                    setFocus(hiddenOtpEdit);
                    showSoftKeyboard(hiddenOtpEdit);
                }
                break;
        }
    }

    /**
     * Checks isShowing first, so repeated calls do nothing once the dialog is hidden. Each task
     * calls it both while parsing and in onPostExecute.
     */
    protected void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Switches to timer mode, resets the count to 120, and schedules the first tick after one
     * second, then one tick per second. The ticks show 120 down to 0, so the resend link appears
     * on the 121st tick, after about 121 seconds.
     */
    protected void startCountdown() { //Timer or Resend
        showTimer();
        countdownSeconds = 120;

        resendTimer = new Timer();

        resendTimer.scheduleAtFixedRate(new TimerTask() {

            @Override
            public void run() {
                // Timer runs its task on a background thread, so the view updates are posted to
                // the UI thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Minutes and seconds with two digits each; for example 75 seconds gives
                        // 01:15.
                        timerText.setText(String.format(Locale.US, "%02d:%02d", countdownSeconds / 60, countdownSeconds % 60));

                        // At zero the timer stops and the resend link replaces the countdown; the
                        // decrement below still takes the count to -1.
                        if (countdownSeconds == 0) {
                            resendTimer.cancel();
                            showResend();
                        }
                        // The count is decremented after it is displayed, so each tick shows the
                        // value it started with.
                        countdownSeconds--;
                    }
                });
            }
        }, 1000, 1000);
    }

    /**
     * Hides the keyboard using the window token of the given view; a null view is ignored.
     */
    protected void hideSoftKeyboard(EditText editText) {
        if (editText == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Only the reset button is handled. Both passwords are trimmed, so a value made only of spaces
     * counts as empty. ChangePass starts only when both are non-empty and equal.
     */
    @Override
    public void onClick(View v) {
        if (v == resetButton) {
            newPassword = newPasswordEdit.getText().toString().trim();
            confirmPassword = confirmPasswordEdit.getText().toString().trim();

            if (TextUtils.isEmpty(newPassword)) {
                Toast toast = Toast.makeText(context, "Enter New Password.", Toast.LENGTH_SHORT);
                toast.show();
            } else if (TextUtils.isEmpty(confirmPassword)) {
                Toast toast = Toast.makeText(context, "Enter confirm password", Toast.LENGTH_SHORT);
                toast.show();
            } else {
                if (newPassword.equals(confirmPassword)) {
                    new ChangePass().execute();
                } else {
                    Toast toast = Toast.makeText(context, "Password Mismatch.", Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        }
    }

    /**
     * Registers the SMS receiver for the custom action on every start; onStop unregisters it.
     */
    @Override
    public void onStart() {
        super.onStart();
        Log.e(TAG, "onStartVerify");

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("recieve_message");

        registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * View.setBackground exists from API 16 (JELLY_BEAN); older versions use
     * setBackgroundDrawable. A null view or drawable is ignored.
     */
    protected void setViewBackground(View view, Drawable backgroundDrawable) {
        if (view == null || backgroundDrawable == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(backgroundDrawable);
        } else {
            view.setBackgroundDrawable(backgroundDrawable);
        }
    }

    /**
     * Builds a fresh dialog on each call and keeps only the latest one in progressDialog, which is
     * the one dismissProgressDialog closes.
     */
    protected void showProgressDialog() {
        progressDialog = new ProgressDialog(context);
        if (!progressDialog.isShowing()) {
            progressDialog.setTitle("Connecting....");
            progressDialog.show();
        }
    }

    /**
     * Asks the input method to show the keyboard for the given view with no flags; a null view is
     * ignored.
     */
    protected void showSoftKeyboard(EditText editText) {
        if (editText == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * Disables the field and clears its background. enableEditText below only re-enables it and
     * does not set a background.
     */
    protected void disableEditText(EditText editText) {
        editText.setEnabled(false);
        editText.setBackgroundColor(Color.TRANSPARENT);
    }

    protected void enableEditText(EditText editText) {
        editText.setEnabled(true);
    }

    /**
     * Resend mode: the link is visible, enabled and blue, and the countdown text is hidden.
     */
    protected void showResend() {
        resendText.setVisibility(View.VISIBLE);
        timerText.setVisibility(View.GONE);
        resendText.setTextColor(ContextCompat.getColor(context, R.color.txt_blue));
        resendText.setEnabled(true);
    }

    /**
     * Timer mode: the link is hidden, disabled and grey while the countdown is shown.
     */
    protected void showTimer() {
        resendText.setVisibility(View.GONE);
        timerText.setVisibility(View.VISIBLE);
        resendText.setTextColor(ContextCompat.getColor(context, R.color.grey_color_light));
        resendText.setEnabled(false);
    }

    /**
     * Posts the uid with value "Y" to mark the mobile as verified. On status 1 it saves the
     * verified flag and the mobile to preferences, then opens the next screen based on the stored
     * login type.
     */
    private class VerifyMobile extends AsyncTask<String, Integer, String> {

        /**
         * Starts as "" so that a failed request leaves JSON that cannot be parsed, which gives
         * status -1 below.
         */
        String response = "";

        @Override
        protected void onPreExecute() {
            showProgressDialog();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                MultipartUtility multipart = null;

                try {
                    multipart = new MultipartUtility("https://server.example/single-room-chat/rest/user/verify_mob", "UTF-8");

                    multipart.addFormField("uid", AppVars.USER_UID);
                    multipart.addFormField("value", "Y");
                    multipart.addFormField("extra", "extra");

                    response = multipart.finish();
                } catch (IOException e) {
                    e.printStackTrace();
                    // cancel(true) makes AsyncTask call onCancelled instead of onPostExecute. The
                    // parsing below still runs on the response, which is still "" after a failed
                    // request.
                    this.cancel(true);
                }
            } catch (NullPointerException e) {
                this.cancel(true);
            }

            try {
                Log.e(getTag() + "strResponse ", response);
                // SERVER_STATUS is static and shared by all of these tasks; onPostExecute reads
                // the value written here.
                AppVars.SERVER_STATUS = parseVerifyResponse(response);

            } catch (JSONException e) {
                AppVars.SERVER_STATUS = -1;
                Log.e(getTag(), "JSONException " + e.toString());
                dismissProgressDialog();
            }

            return response;
        }

        /**
         * Status 1 reads mob_verified and status 0 reads msg. Any other status is returned
         * unchanged and leads to the generic error toast. A missing key throws JSONException,
         * which the caller turns into -1.
         */
        int parseVerifyResponse(String strResponse) throws JSONException {
            JSONObject jsonObject = new JSONObject(strResponse);
            int status = jsonObject.getInt("status");
            if (status == 1) {
                AppVars.MOB_VERIFIED = jsonObject.getString("mob_verified");

                Log.e(getTag(), "MobileVeryfiA" + AppVars.MOB_VERIFIED);

                dismissProgressDialog();

            } else if (status == 0) {
                dismissProgressDialog();
                AppVars.SERVER_MSG = jsonObject.getString("msg");
            }
            return status;
        }

        @Override
        protected void onPostExecute(String result) {
            dismissProgressDialog();

            if (AppVars.SERVER_STATUS == 1) {
                // commit writes synchronously, so the saved values are in place before the next
                // activity starts.
                SharedPreferences pref = getSharedPreferences("clarity_preferences", 0); //0 - for private mode
                SharedPreferences.Editor editor = pref.edit();

                editor.putString("pref_mob_verified", AppVars.MOB_VERIFIED);
                editor.putString("pref_user_mob", AppVars.USER_MOB);
                editor.commit();

                // The login type comes from preferences here, not from AppVars.USER_LOGIN_TYPE. A
                // value other than "S" or "M" saves the preferences but stays on this screen.
                AppVars.loginType = getSharedPreferences("clarity_preferences", 0).getString("pref_login_type", "");
                if (AppVars.loginType.equalsIgnoreCase("S")) {
                    Intent intentBT = new Intent(context, BTScreen.class);
                    startActivity(intentBT);
                    finish();
                } else if (AppVars.loginType.equalsIgnoreCase("M")) {
                    Intent intentBT = new Intent(context, RemoteSelection.class);
                    intentBT.putExtra(AppVars.LOGIN_SUCCESS_VIEWER, "isLoginNow");
                    startActivity(intentBT);
                    finish();
                }
                Log.e(getTag(), "LoginType--> " + AppVars.loginType);
            } else if (AppVars.SERVER_STATUS == 0) {
                dismissProgressDialog();
                Toast.makeText(context, AppVars.SERVER_MSG, Toast.LENGTH_SHORT).show();

            } else {
                dismissProgressDialog();
                Toast toast = Toast.makeText(context, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT);
                toast.show();
            }
        }

        @Override
        protected void onCancelled(String result) {
            dismissProgressDialog();
            Toast toast = Toast.makeText(context, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Posts the new mobile, uid and country code. On status 1 the response's OTP replaces
     * AppVars.OTP and the countdown restarts for the new number.
     */
    private class ChangeUserMobile extends AsyncTask<String, Integer, String> {

        String response = "";

        @Override
        protected void onPreExecute() {
            showProgressDialog();
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            try {
                MultipartUtility multipart = null;

                try {
                    multipart = new MultipartUtility("https://server.example/single-room-chat/rest/otp/change_user_mob", "UTF-8");

                    multipart.addFormField("mob", AppVars.USER_MOB);
                    multipart.addFormField("uid", AppVars.USER_UID);
                    multipart.addFormField("country_code", AppVars.PREF_USER_MOB_CC);
                    multipart.addFormField("extra", "extra");

                    response = multipart.finish();
                } catch (IOException e) {
                    e.printStackTrace();
                    this.cancel(true);
                }
            } catch (NullPointerException e) {
                this.cancel(true);
            }

            try {
                // The response carries the OTP, so only its length is logged
                Log.e(getTag() + "strResponse ", "length " + response.length());
                AppVars.SERVER_STATUS = parseChangeUserResponse(response);

            } catch (JSONException e) {
                AppVars.SERVER_STATUS = -1;
                Log.e(getTag(), "JSONException " + e.toString());
                dismissProgressDialog();
            }

            return response;
        }

        /**
         * Status 1 stores the new OTP and status 0 stores the server message. Any other status
         * falls through to the generic toast in onPostExecute.
         */
        int parseChangeUserResponse(String strResponse) throws JSONException {
            JSONObject jsonObject = new JSONObject(strResponse);

            int status = jsonObject.getInt("status");
            if (status == 1) {
                dismissProgressDialog();
                AppVars.OTP = jsonObject.getString("otp");

                Log.e(getTag(), "Changeusermobile");

            } else if (status == 0) {
                dismissProgressDialog();
                AppVars.SERVER_MSG = jsonObject.getString("msg");

            }
            return status;
        }

        @Override
        protected void onPostExecute(String result) {
            dismissProgressDialog();

            // The old timer is cancelled before a new one starts; otherwise two tasks would
            // decrement the shared countdownSeconds and the countdown would run twice as fast.
            if (AppVars.SERVER_STATUS == 1) {
                if (resendTimer != null) {
                    resendTimer.cancel();
                    resendTimer.purge();
                }
                startCountdown();
                fillMobileFields();

            } else if (AppVars.SERVER_STATUS == 0) {
                Toast.makeText(context, AppVars.SERVER_MSG, Toast.LENGTH_SHORT).show();

            } else {
                Toast toast = Toast.makeText(context, "Invalid mobile number or Technical issue  ,try again", Toast.LENGTH_SHORT);
                toast.show();
            }
        }

        @Override
        protected void onCancelled(String result) {
            dismissProgressDialog();
            Toast toast = Toast.makeText(context, "Invalid mobile number or Technical issue  ,try again", Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Same flow as ChangeUserMobile, but it sends AppVars.AID instead of the uid, and the dialog
     * is dismissed only in onPostExecute.
     */
    private class ChangeCmsMobile extends AsyncTask<String, Integer, String> {

        String response = "";

        @Override
        protected void onPreExecute() {
            showProgressDialog();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                MultipartUtility multipart = null;

                try {
                    multipart = new MultipartUtility("https://server.example/single-room-chat/rest/otp/change_cms_mob", "UTF-8");

                    multipart.addFormField("mob", AppVars.USER_MOB);
                    multipart.addFormField("aid", AppVars.AID);
                    multipart.addFormField("country_code", AppVars.PREF_USER_MOB_CC);
                    multipart.addFormField("extra", "extra");

                    response = multipart.finish();
                } catch (IOException e) {
                    e.printStackTrace();
                    this.cancel(true);
                }
            } catch (NullPointerException e) {
                this.cancel(true);
            }

            try {
                // The response carries the OTP, so only its length is logged
                Log.e(getTag() + "strResponse ", "length " + response.length());
                AppVars.SERVER_STATUS = parseChangeCmsResponse(response);

            } catch (JSONException e) {
                AppVars.SERVER_STATUS = -1;
                Log.e(getTag(), "JSONException " + e.toString());
                dismissProgressDialog();
            }

            return response;
        }

        /**
         * Status 1 stores the new OTP and status 0 stores the server message. Any other status is
         * returned unchanged.
         */
        int parseChangeCmsResponse(String strResponse) throws JSONException {
            JSONObject jsonObject = new JSONObject(strResponse);

            int status = jsonObject.getInt("status");
            if (status == 1) {
                AppVars.OTP = jsonObject.getString("otp");
                Log.e(getTag(), "Otp_Change_device_mob");

            } else if (status == 0) {
                AppVars.SERVER_MSG = jsonObject.getString("msg");
            }
            return status;
        }

        @Override
        protected void onPostExecute(String result) {
            dismissProgressDialog();

            if (AppVars.SERVER_STATUS == 1) {
                if (resendTimer != null) {
                    resendTimer.cancel();
                    resendTimer.purge();
                }
                startCountdown();
                fillMobileFields();
            } else if (AppVars.SERVER_STATUS == 0) {
                Toast.makeText(context, AppVars.SERVER_MSG, Toast.LENGTH_SHORT).show();
            } else {
                Toast toast = Toast.makeText(context, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT);
                toast.show();
            }
        }

        @Override
        protected void onCancelled(String result) {
            dismissProgressDialog();
            Toast toast = Toast.makeText(context, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Asks the server to send a new OTP to AppVars.USER_MOB. On status 1 the returned OTP replaces
     * AppVars.OTP and the countdown restarts.
     */
    private class ResendOTP extends AsyncTask<String, Integer, String> {

        String response = "", loginType = "";

        @Override
        protected void onPreExecute() {
            showProgressDialog();
            // Read on the UI thread before the background work and kept in a field. If preferences
            // hold no login type, it falls back to AppVars.USER_LOGIN_TYPE.
            loginType = getSharedPreferences("clarity_preferences", 0).getString("pref_login_type", AppVars.USER_LOGIN_TYPE);
            Log.e(getTag(), "Login_type_resend--> " + loginType);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                MultipartUtility multipart = null;

                try {
                    multipart = new MultipartUtility("https://server.example/single-room-chat/rest/extra/resend_otp", "UTF-8");
                    multipart.addFormField("mob", AppVars.USER_MOB);
                    multipart.addFormField("login_type", loginType);
                    multipart.addFormField("extra", "extra");
                    response = multipart.finish();

                } catch (IOException e) {
                    e.printStackTrace();
                    this.cancel(true);
                }
            } catch (NullPointerException e) {
                this.cancel(true);
            }

            try {
                // The response carries the OTP, so only its length is logged
                Log.e(getTag() + "Resend:-- strResponse ", "length " + response.length());
                AppVars.SERVER_STATUS = parseResendResponse(response);

            } catch (JSONException e) {
                AppVars.SERVER_STATUS = -1;
                Log.e(getTag(), "Resend-> JSONException " + e.toString());
                dismissProgressDialog();
            }

            return response;
        }

        /**
         * Status 1 stores the new OTP and status 0 stores the message. A response without "status"
         * throws, and the caller then records -1.
         */
        int parseResendResponse(String strResponse) throws JSONException {
            JSONObject jsonObject = new JSONObject(strResponse);

            int status = jsonObject.getInt("status");
            if (status == 1) {
                dismissProgressDialog();
                AppVars.OTP = jsonObject.getString("otp");
                Log.e(getTag(), "ResendOtp");

            } else if (status == 0) {
                dismissProgressDialog();
                AppVars.SERVER_MSG = jsonObject.getString("msg");
            }
            return status;
        }

        @Override
        protected void onPostExecute(String result) {
            dismissProgressDialog();

            // Only the timer restarts here; the mobile fields are not refilled because the number
            // did not change.
            if (AppVars.SERVER_STATUS == 1) {
                if (resendTimer != null) {
                    resendTimer.cancel();
                    resendTimer.purge();
                }
                startCountdown();

            } else if (AppVars.SERVER_STATUS == 0) {
                Toast.makeText(context, AppVars.SERVER_MSG + "!!", Toast.LENGTH_SHORT).show();
            } else {
                Toast toast = Toast.makeText(context, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT);
                toast.show();
            }
        }

        @Override
        protected void onCancelled(String result) {
            dismissProgressDialog();
            Toast toast = Toast.makeText(context, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Sends the uid and the new password taken from the reset layout. On status 1 it returns to
     * the login screen.
     */
    class ChangePass extends AsyncTask<String, Integer, String> {

        String response = "";

        @Override
        protected void onPreExecute() {
            showProgressDialog();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                MultipartUtility multipart = null;

                try {
                    multipart = new MultipartUtility("https://server.example/single-room-chat/rest/user/update_pass", "UTF-8");
                    multipart.addFormField("uid", AppVars.USER_UID);
                    // Reads the activity field set by onClick just before this task started.
                    multipart.addFormField("new_pass", newPassword);
                    multipart.addFormField("extra", "extra");

                    response = multipart.finish();
                } catch (IOException e) {
                    e.printStackTrace();
                    this.cancel(true);
                }
            } catch (NullPointerException e) {
                this.cancel(true);
            }

            try {
                Log.e(getTag() + "strResponse ", response);
                AppVars.SERVER_STATUS = parseChangePassResponse(response);

            } catch (JSONException e) {
                AppVars.SERVER_STATUS = -1;
                Log.e(getTag(), "JSONException " + e.toString());
                dismissProgressDialog();
            }

            return response;
        }

        /**
         * Both status branches read msg, but on success onPostExecute shows a fixed message
         * instead of this one.
         */
        int parseChangePassResponse(String strResponse) throws JSONException {
            JSONObject jsonObject = new JSONObject(strResponse);

            int status = jsonObject.getInt("status");
            if (status == 1) {
                dismissProgressDialog();
                AppVars.SERVER_MSG = jsonObject.getString("msg");

            } else if (status == 0) {
                dismissProgressDialog();
                AppVars.SERVER_MSG = jsonObject.getString("msg");

            }
            return status;
        }

        @Override
        protected void onPostExecute(String result) {
            dismissProgressDialog();

            if (AppVars.SERVER_STATUS == 1) {
                dismissProgressDialog();
                Intent intent = new Intent(VerifyOTPActivity.this, LoginScreen.class);
                intent.setFlags(0);
                startActivity(intent);
                // finish removes this screen from the back stack, so Back from the login screen
                // does not return to the OTP form.
                finish();
                Toast.makeText(context, "Password reset successfully.Login to continue.", Toast.LENGTH_SHORT).show();

            } else if (AppVars.SERVER_STATUS == 0) {
                dismissProgressDialog();
                Toast.makeText(context, AppVars.SERVER_MSG, Toast.LENGTH_SHORT).show();
            } else {
                dismissProgressDialog();
                Toast toast = Toast.makeText(context, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT);
                toast.show();
            }
        }

        @Override
        protected void onCancelled(String result) {
            dismissProgressDialog();
            Toast toast = Toast.makeText(context, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT);
            toast.show();
        }
    }
}
