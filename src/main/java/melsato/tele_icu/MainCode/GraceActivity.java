/*
 * Reads this device's serial from "clarity_preferences" and posts it, with AppVars.USER_UID, in
 * one background request made only when a network is available. The background step parses the
 * JSON reply into AppVars.SERVER_STATUS and AppVars.SERVER_MSG, and into this activity's graceDays
 * and validity fields. The UI-thread step then shows the reply according to that status. Status
 * and message pass between the steps through AppVars static fields, not through the task's return
 * value.
 */
package melsato.tele_icu.MainCode;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import melsato.tele_icu.R;
import melsato.tele_icu.Utilities.CheckNetwork;
import melsato.tele_icu.Utilities.MultipartUtility;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opened from the expired/blocked dialogs' Grace button. Asks the server for the grace period of
 * this device's pack (package/request_grace) and shows its answer: the message, and on success the
 * grace days and the validity the server now gives. The server decides; nothing is changed here.
 */
public class GraceActivity extends AppCompatActivity {

    private static final String TAG = GraceActivity.class.getSimpleName();
    Context context;
    SharedPreferences preferences;
    TextView messageView;
    TextView graceDaysView;
    TextView validityView;
    ProgressDialog progressDialog;
    String serial, graceDays, validity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grace);
        context = this;
        preferences = getSharedPreferences("clarity_preferences", 0);
        // Falls back to an empty string when no serial is stored, and that empty value is sent as
        // it is.
        serial = preferences.getString("pref_device_serial", "");
        messageView = (TextView) findViewById(R.id.txt_grace_msg);
        graceDaysView = (TextView) findViewById(R.id.txt_grace_days);
        validityView = (TextView) findViewById(R.id.txt_grace_validity);

        if (CheckNetwork.isNetwork(context)) {
            new RequestGraceTask().execute();
        } else {
            Toast.makeText(context, "Check Internet Connection, Retry", Toast.LENGTH_SHORT).show();
        }
    }

    private class RequestGraceTask extends AsyncTask<String, Integer, String> {
        /**
         * Stays empty if the connection fails, and parsing an empty string then sets the status to
         * -1.
         */
        String response = "";

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDiaologView.showProgressDialog(context, "", "Connecting....");
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                String charset = "UTF-8";
                MultipartUtility multipart = new MultipartUtility("https://telemed.example/single-room-chat/rest/package/request_grace", charset);
                multipart.addFormField("device_serial", serial);
                multipart.addFormField("uid", AppVars.USER_UID);
                multipart.addFormField("extra", "extra");
                response = multipart.finish();
            } catch (IOException ex) {
                ex.printStackTrace();
                // cancel(true) does not stop this method. The parse below still runs on the empty
                // response, sets SERVER_STATUS to -1, and onCancelled runs in place of
                // onPostExecute.
                cancel(true);
            } catch (NullPointerException e) {
                cancel(true);
            }
            try {
                Log.e(TAG + "strResponse ", response);
                // A JSON reply with a status other than 0 or 1 is returned unchanged and reaches
                // the default branch in onPostExecute.
                AppVars.SERVER_STATUS = parseResponse(response);
            } catch (JSONException e) {
                Log.e(TAG, "JSONException " + e.toString());
                AppVars.SERVER_STATUS = -1;
            }
            return response;
        }

        /**
         * Status 1 stores msg, grace_days and app_validity; 0 stores msg.
         */
        private int parseResponse(String response) throws JSONException {
            JSONObject jsonObject = new JSONObject(response);
            // A missing or non-numeric status throws JSONException, which the caller turns into
            // -1.
            int status = jsonObject.getInt("status");
            switch (status) {
                case 1:
                    AppVars.SERVER_MSG = jsonObject.getString("msg");
                    graceDays = jsonObject.getString("grace_days");
                    validity = jsonObject.getString("app_validity");
                    break;
                case 0:
                    AppVars.SERVER_MSG = jsonObject.getString("msg");
                    break;
            }
            return status;
        }

        @Override
        protected void onPostExecute(String result) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // For example, {"status":1,...} fills all three views, {"status":0,"msg":...} shows
            // the message in the view and in a toast, and -1 shows only the generic toast.
            switch (AppVars.SERVER_STATUS) {
                case 1:
                    messageView.setText(AppVars.SERVER_MSG);
                    graceDaysView.setText("Grace days: " + graceDays);
                    validityView.setText("Valid till: " + validity);
                    break;
                case 0:
                    messageView.setText(AppVars.SERVER_MSG);
                    Toast.makeText(context, AppVars.SERVER_MSG, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(context, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
                    break;
            }
        }

        /**
         * After a failed connection cancel(true) skips onPostExecute, so the dialog is closed here.
         */
        @Override
        protected void onCancelled(String result) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(context, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
        }
    }
}
