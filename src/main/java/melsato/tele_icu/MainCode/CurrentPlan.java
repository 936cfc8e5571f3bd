/*
 * Fetches the current package for this device's serial as soon as the activity is created, then
 * shows the paid amount, monitors, app users and validity. FetchCurrentPlanTask posts the serial
 * and parses the reply as a JSON array whose first object carries the status and plan fields. It
 * stores those fields on the activity for onPostExecute to display. The status travels through the
 * shared AppVars.SERVER_STATUS, and status 0 shows the server's message instead.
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
import melsato.tele_icu.Utilities.MultipartUtility;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;

public class CurrentPlan extends AppCompatActivity {

    private static final String TAG = ManagePackage.class.getSimpleName();
    Context context;
    SharedPreferences preferences;
    TextView existingUsersView;
    TextView dueDateView;
    TextView monitorView;
    TextView amountView;
    ProgressDialog progressDialog;
    /**
     * Apart from serial, these are filled by parseResponse on the background thread and read on
     * the UI thread in onPostExecute; they stay null unless the status was 1.
     */
    String serial, appUsers, monitors, validity, paidAmount;

    public static String getTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current_plan);
        context = this;
        preferences = getSharedPreferences("clarity_preferences", 0);
        serial = preferences.getString("pref_device_serial", "");
        existingUsersView = (TextView) findViewById(R.id.tv_app_user_existing);
        dueDateView = (TextView) findViewById(R.id.tv_due_date_existing);
        monitorView = (TextView) findViewById(R.id.tv_monitor);
        amountView = (TextView) findViewById(R.id.tv_amt_pd);
        // Runs each time onCreate runs, including when the activity is recreated.
        new FetchCurrentPlanTask().execute();

    }

    private class FetchCurrentPlanTask extends AsyncTask<String, Integer, String> {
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
                MultipartUtility multipart = new MultipartUtility("https://server.example/single-room-chat/rest/package/current_package", charset);
                multipart.addFormField("serial", serial);
                multipart.addFormField("extra", "extra");
                response = multipart.finish();
            } catch (IOException ex) {
                ex.printStackTrace();
                // cancel(true) routes completion to onCancelled(String) rather than onPostExecute;
                // the parse step below still runs.
                cancel(true);
            } catch (NullPointerException e) {
                cancel(true);
            }
            // An empty or non-JSON response throws JSONException here, and SERVER_STATUS becomes
            // -1.
            try {
                Log.e(CurrentPlan.getTag() + "strResponse ", response);
                AppVars.SERVER_STATUS = parseResponse(response);
            } catch (JSONException e) {
                Log.e(CurrentPlan.getTag(), "JSONException " + e.toString());
                AppVars.SERVER_STATUS = -1;
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            return response;

        }

        /**
         * Only the first array element is read. For example,
         * [{"status":1,"paid_amount":"500","app_validity":"x","app_users":"3","monitors":"2"}]
         * fills all four fields and returns 1. An empty array makes getJSONObject(0) throw
         * JSONException, and a status other than 0 or 1 is returned as is.
         */
        private int parseResponse(String response) throws JSONException {

            JSONArray jsonArray = new JSONArray(response);
            int status = jsonArray.getJSONObject(0).getInt("status");
            switch (status) {
                case 1:
                    paidAmount = jsonArray.getJSONObject(0).getString("paid_amount");
                    validity = jsonArray.getJSONObject(0).getString("app_validity");
                    appUsers = jsonArray.getJSONObject(0).getString("app_users");
                    monitors = jsonArray.getJSONObject(0).getString("monitors");
                    break;
                case 0:
                    AppVars.SERVER_MSG = jsonArray.getJSONObject(0).getString("msg");
                    break;

            }
            return status;
        }

        @Override
        protected void onPostExecute(String result) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The default branch covers -1 from a parse failure and any unexpected status.
            switch (AppVars.SERVER_STATUS) {
                case 1:
                    amountView.setText(paidAmount);
                    monitorView.setText(monitors);
                    existingUsersView.setText(appUsers);
                    dueDateView.setText(validity);
                    break;
                case 0:
                    Toast.makeText(context, AppVars.SERVER_MSG, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(context, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
                    break;
            }

        }

        @Override
        protected void onCancelled(String result) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(context, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
        }

    }
}
