/*
 * Handles a password reset by requesting an OTP, in one of two modes picked by the "isDevice"
 * intent extra: device serial number or registered mobile number. The mode decides which card is
 * shown, which input the reset dialog offers, which endpoint and form fields the request uses, and
 * which fields are read back. The reset button builds the dialog, and the dialog's yes and no
 * buttons route back into the same onClick, so showResetDialog must run before those buttons
 * exist. Tapping yes stores the input and starts ResendOTP. That task posts the form off the main
 * thread, writes the parsed results into shared AppVars fields, and then opens VerifyOTPActivity
 * or shows a toast.
 */
package melsato.tele_icu.MainCode;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import melsato.tele_icu.R;
import melsato.tele_icu.Utilities.MultipartUtility;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class TroubleLogin extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = TroubleLogin.class.getSimpleName();
    Context context;
    /**
     * Defaults to false when the extra is absent, so mobile-number mode is the fallback for the
     * dialog, the request and the parsing.
     */
    boolean deviceMode;

    CardView deviceCard, remoteCard;

    ProgressDialog progressDialog;

    EditText mobileInput, serialInput;

    Button resetButton, noButton, yesButton;

    Dialog dialog;

    /**
     * Filled from the dialog just before ResendOTP starts, and read by it in the background to
     * fill the device_serial field.
     */
    String serialNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());


        setContentView(R.layout.activity_trouble_login);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        this.context = this;

        resetButton = (Button) findViewById(R.id.btn_reset);

        deviceCard = (CardView) findViewById(R.id.cv_trouble_device);
        remoteCard = (CardView) findViewById(R.id.cv_trouble_remote);

        Bundle bundle = getIntent().getExtras();

        // With no extras, neither show method runs, so both cards keep the visibility set in the
        // layout, while deviceMode stays false.
        if (bundle != null) {
            deviceMode = bundle.getBoolean("isDevice", false);
            if (deviceMode) {
                showDeviceLayout();
            } else {
                showRemoteLayout();
            }
        }

        resetButton.setOnClickListener(this);
    }


    public void showDeviceLayout() {
        this.deviceCard.setVisibility(View.VISIBLE);
        this.remoteCard.setVisibility(View.GONE);
    }

    public void showRemoteLayout() {
        this.deviceCard.setVisibility(View.GONE);
        this.remoteCard.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClick(View view) {


        // Clicks are told apart by comparing view identity. The dialog buttons are null until
        // showResetDialog has run, so before that only resetButton can match.
        if (view == yesButton) {
            // The two mode checks are separate if statements, but deviceMode does not change
            // between them, so only one branch runs per tap.
            if (!deviceMode) {
                if (TextUtils.isEmpty(mobileInput.getText())) {
                    Toast.makeText(context, "Enter Mobile Number.", Toast.LENGTH_SHORT).show();
                } else {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    // Stored in AppVars rather than a field because ResendOTP reads it from there
                    // for the "mob" form field.
                    AppVars.USER_MOB = mobileInput.getText().toString().trim();
                    new ResendOTP().execute();

                }
            }

            if (deviceMode) {
                if (TextUtils.isEmpty(serialInput.getText())) {
                    Toast.makeText(context, "Enter Serial Number.", Toast.LENGTH_SHORT).show();
                } else {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    serialNumber = serialInput.getText().toString().trim();
                    new ResendOTP().execute();
                }
            }

        } else if (view == noButton) {

            if (dialog.isShowing()) {
                dialog.dismiss();
            }

        } else if (view == resetButton) {

            showResetDialog();
        }


    }

    private void showResetDialog() {

        // Each tap on reset builds a fresh dialog and rebinds the input and button fields, so
        // onClick always reads the dialog currently shown.
        dialog = new Dialog(context, R.style.custom_dialog);
        dialog.setContentView(R.layout.custom_dialog_genric);
        dialog.setTitle("Reset Password");
        dialog.setCancelable(true);

        noButton = (Button) dialog.findViewById(R.id.btn_no);
        yesButton = (Button) dialog.findViewById(R.id.btn_yes);
        serialInput = (EditText) dialog.findViewById(R.id.et2);
        mobileInput = (EditText) dialog.findViewById(R.id.et1);

        TextView title = (TextView) dialog.findViewById(R.id.txt_title);
        TextView txt = (TextView) dialog.findViewById(R.id.txt);
        TextInputLayout inputLayout = (TextInputLayout) dialog.findViewById(R.id.til_2);
        if (deviceMode) {
            inputLayout.setHint("Enter Device Serial Number");
            txt.setText("Enter Device Serial Number to get OTP to reset your password.");
        } else {
            inputLayout.setHint("Enter registered mobile number");
            txt.setText("Enter your registered mobile number to get OTP to reset your password.");
        }

        title.setVisibility(View.GONE);
        // The mobile input is made visible first and then hidden in device mode, so exactly one of
        // the two inputs is visible.
        mobileInput.setVisibility(View.VISIBLE);
        if (deviceMode) {
            serialInput.setVisibility(View.VISIBLE);
            mobileInput.setVisibility(View.GONE);
        } else {
            serialInput.setVisibility(View.GONE);
        }

        noButton.setOnClickListener(this);
        yesButton.setOnClickListener(this);

        // Looks up the platform's dialog title divider by resource name and sets its color to
        // transparent.
        int dividerId = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = dialog.findViewById(dividerId);
        divider.setBackgroundColor(getResources().getColor(R.color.transparent));
        dialog.show();

    }


    /**
     * Runs the OTP request, showing a progress dialog first. A failed request is cancelled, so the
     * framework calls onCancelled instead of onPostExecute. Otherwise the server status parsed in
     * the background decides what onPostExecute does.
     */
    private class ResendOTP extends AsyncTask<String, Integer, String> {
        String response = "";

        @Override
        protected void onPreExecute() {

            progressDialog = ProgressDiaologView.showProgressDialog(context, "", "Connecting....");

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {


            try {


                try {
                    MultipartUtility mu;
                    if (deviceMode) {
                        mu = new MultipartUtility("https://api.example/single-room-chat/rest/otp/resend_otp_device", "UTF-8");
                    } else {
                        mu = new MultipartUtility("https://api.example/single-room-chat/rest/otp/resend_otp", "UTF-8");
                    }
                    if (deviceMode) {
                        mu.addFormField("device_serial", serialNumber);
                    } else {
                        mu.addFormField("country_code", AppVars.PREF_USER_MOB_CC);
                        mu.addFormField("mob", AppVars.USER_MOB);
                    }
                    mu.addFormField("extra", "extra");
                    response = mu.finish();
                } catch (IOException e) {
                    e.printStackTrace();
                    cancel(true);
                    return response;
                }
            } catch (NullPointerException npe) {
                cancel(true);
            }

            try {
                // The status is passed to onPostExecute through the shared AppVars.SERVER_STATUS,
                // not through the returned string.
                AppVars.SERVER_STATUS = parseResponse(response);

            } catch (JSONException e) {
                Log.e(TAG, "JSONException " + e.toString());
                AppVars.SERVER_STATUS = -1;
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

            }

            return response;
        }

        @Override
        protected void onCancelled(String s) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            Toast.makeText(context, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onPostExecute(String s) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();


            // 1 means an OTP was issued, 0 means the server rejected the request with its own
            // message, and anything else, including -1 from a parse failure, gets the generic
            // error toast.
            if (AppVars.SERVER_STATUS == 1) {


                Intent sit = new Intent(context, VerifyOTPActivity.class);
                sit.putExtra("isTrouble", true);
                startActivity(sit);

            } else if (AppVars.SERVER_STATUS == 0) {


                Toast.makeText(context, AppVars.SERVER_MSG, Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(context, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();

            }
        }


        /**
         * Reads the integer "status" and returns it. For 1 it also stores otp, uid and
         * country_code in AppVars. For 0 it stores msg, and any other value is returned without
         * reading further. For example, {"status":0,"msg":"..."} returns 0 with SERVER_MSG set. A
         * missing key throws JSONException, which the caller turns into -1.
         */
        private int parseResponse(String result) throws JSONException {
            int responseStatus;
            JSONObject jsonObject = new JSONObject(result);
            responseStatus = jsonObject.getInt("status");

            if (responseStatus == 1) {


                AppVars.OTP = jsonObject.getString("otp");

                AppVars.USER_UID = jsonObject.getString("uid");


                AppVars.PREF_USER_MOB_CC = jsonObject.getString(
                        "country_code");
                if (deviceMode) {
                    // The device request sent only the serial number, so in this mode the mobile
                    // number comes from the server's reply.
                    AppVars.USER_MOB = jsonObject.getString("mob");
                }

            } else if (responseStatus == 0) {

                AppVars.SERVER_MSG = jsonObject.getString("msg");

            }

            return responseStatus;
        }

    }


}
