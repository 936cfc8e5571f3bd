/*
 * Shows the order summary held in AppVars (app users, next due date, net amount) and, when proceed
 * is tapped, posts a bank-payment order to the server as multipart form fields. The "isAddOn"
 * intent extra chooses between two AsyncTasks. One places a new order with the full monitor and
 * time selection; the other places an add-on order carrying only the user count. Each task sends
 * its request in doInBackground and parses the JSON reply into the shared AppVars.SERVER_STATUS,
 * SERVER_MSG and ORDER_ID. onPostExecute then reads that status: 1 opens ThanksActivity, 0 shows
 * the server message, and any other value shows a generic error. Both tasks use the activity's
 * single progressDialog field, which is set in onPreExecute and dismissed when the task completes
 * or is cancelled.
 */
package melsato.tele_icu.MainCode;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import melsato.tele_icu.R;
import melsato.tele_icu.Utilities.CheckNetwork;
import melsato.tele_icu.Utilities.MultipartUtility;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class BankDetails extends AppCompatActivity {

    private static final String TAG = ManagePackage.class.getSimpleName();
    private SharedPreferences preferences;
    Context context;
    TextView appUsersView;
    TextView dueDateView;
    TextView netAmountView;
    Button proceedButton;
    Bundle extras;
    ProgressDialog progressDialog;
    /**
     * Device serial read from the "pref_device_serial" preference, empty when never saved; it is
     * sent with every order.
     */
    String serial;
    /**
     * Stays false unless the launching intent carries the extra set to true; it decides which
     * order task runs.
     */
    boolean isAddOn;

    public static String getTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_details);
        context = this;
        // Extras are null when the activity is started without any, and isAddOn then keeps its
        // default of false.
        extras = getIntent().getExtras();
        if (extras != null) {
            isAddOn = extras.getBoolean("isAddOn", false);
        }

        appUsersView = (TextView) findViewById(R.id.tv_app_user);
        dueDateView = (TextView) findViewById(R.id.tv_due_date);
        netAmountView = (TextView) findViewById(R.id.tv_net_amount);

        appUsersView.setText(AppVars.APP_USERS);
        // Keeps only the first ten characters of the stored due date; a value shorter than ten
        // characters makes substring throw StringIndexOutOfBoundsException.
        dueDateView.setText(AppVars.NXT_DUE_DATE.substring(0, 10));
        netAmountView.setText("Rs " + AppVars.NET_AMOUNT);

        preferences = getSharedPreferences("clarity_preferences", 0);
        proceedButton = (Button) findViewById(R.id.btn_proceed);
        serial = preferences.getString("pref_device_serial", "");

        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked before any task is created, so without a network only
                // the toast appears and no request is made.
                if (CheckNetwork.isNetwork(context)) {

                    if (isAddOn) {
                        new PlaceAddonOrderTask().execute();
                    } else {
                        new PlaceNewOrderTask().execute();
                    }

                } else {
                    Toast.makeText(context, "Check Internet Connection, Retry", Toast.LENGTH_SHORT).show();

                }
            }
        });


    }

    /**
     * Places a first-time order: it sends the full selection from AppVars plus the serial, then
     * maps the server's status to navigation or a toast.
     */
    private class PlaceNewOrderTask extends AsyncTask<String, Integer, String> {
        String response = "";

        @Override
        protected void onPreExecute() {
            // Stored in the outer field so that onPostExecute, onCancelled and the JSON error path
            // can dismiss the same dialog.
            progressDialog = ProgressDiaologView.showProgressDialog(context, "", "Connecting....");
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                String charset = "UTF-8";
                MultipartUtility multipart = new MultipartUtility("https://server.example/single-room-chat/rest/package/place_new_order", charset);
                multipart.addFormField("app_users", AppVars.APP_USERS);
                multipart.addFormField("monitor_slot", AppVars.MONITOR_SLOT);
                multipart.addFormField("monitor_string", AppVars.MONITOR_STRING);
                multipart.addFormField("monitor_val", AppVars.MONITOR_VAL);
                multipart.addFormField("time_val", AppVars.TIME_VAL);
                multipart.addFormField("time_slot", AppVars.TIME_SLOT);
                multipart.addFormField("uid", AppVars.USER_UID);
                multipart.addFormField("serial", serial);
                multipart.addFormField("payment_type", "Bank");
                multipart.addFormField("extra", "extra");
                // finish() sends the request and returns the response body, which the parse step
                // below reads.
                response = multipart.finish();
            } catch (IOException ex) {
                ex.printStackTrace();
                // cancel(true) makes the framework call onCancelled instead of onPostExecute, but
                // this method still continues into the parse step with the current response.
                cancel(true);
            } catch (NullPointerException e) {
                cancel(true);
            }
            // An empty or non-JSON response makes new JSONObject throw JSONException, so
            // SERVER_STATUS is set to -1 on that path.
            try {
                Log.e(BankDetails.getTag() + "strResponse ", response);
                AppVars.SERVER_STATUS = parseResponse(response);
            } catch (JSONException e) {
                AppVars.SERVER_STATUS = -1;
                Log.e(BankDetails.getTag(), "JSONException " + e.toString());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            return response;

        }

        /**
         * Returns the "status" integer. Status 1 also stores order_id and msg, status 0 stores
         * only msg, and any other value is returned unchanged, leaving earlier AppVars values in
         * place. For example, {"status":1,"order_id":"A7","msg":"ok"} sets ORDER_ID to "A7" and
         * returns 1. A missing key throws JSONException, which the caller turns into -1.
         */
        private int parseResponse(String response) throws JSONException {

            JSONObject jsonObject = new JSONObject(response);
            int status = jsonObject.getInt("status"); // 1 for Successful order, 0 for order not placed
            switch (status) {
                case 1:
                    AppVars.ORDER_ID = jsonObject.getString("order_id");
                    AppVars.SERVER_MSG = jsonObject.getString("msg");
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
            // SERVER_STATUS is a static field written by doInBackground just before this runs, so
            // the branch reflects this request's parse result.
            switch (AppVars.SERVER_STATUS) {
                case 1:
                    Intent intent = new Intent(BankDetails.this, ThanksActivity.class);
                    // setFlags replaces any existing flags with CLEAR_TASK alone; the add-on path
                    // starts ThanksActivity without flags.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    Toast.makeText(context, "" + AppVars.SERVER_MSG, Toast.LENGTH_SHORT).show();
                    break;
                case 0:
                    Toast.makeText(context, AppVars.SERVER_MSG, Toast.LENGTH_SHORT).show();
                    break;
                // Covers -1 from a failed parse and any status other than 0 or 1.
                default:
                    Toast.makeText(context, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
                    break;
            }

        }


        @Override
        protected void onCancelled() {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(context, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Places an add-on order. The flow matches the new-order task, but it posts to a different
     * endpoint and sends only the user count, uid and serial.
     */
    private class PlaceAddonOrderTask extends AsyncTask<String, Integer, String> {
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
                MultipartUtility multipart = new MultipartUtility("https://server.example/single-room-chat/rest/package/place_addon_order", charset);
                // The user count is sent under the "new_app_users" key rather than "app_users".
                multipart.addFormField("new_app_users", AppVars.APP_USERS);
                multipart.addFormField("uid", AppVars.USER_UID);
                multipart.addFormField("serial", serial);
                multipart.addFormField("payment_type", "Bank");
                multipart.addFormField("extra", "extra");
                response = multipart.finish();
            } catch (IOException ex) {
                ex.printStackTrace();
                cancel(true);
            } catch (NullPointerException e) {
                cancel(true);
            }
            try {
                Log.e(BankDetails.getTag() + "strResponse ", response);
                AppVars.SERVER_STATUS = parseResponse(response);
            } catch (JSONException e) {
                AppVars.SERVER_STATUS = -1;
                Log.e(BankDetails.getTag(), "JSONException " + e.toString());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            return response;

        }

        /**
         * Same parsing rules as the new-order task: 1 stores order_id and msg, 0 stores msg, and
         * any other status passes through unchanged.
         */
        private int parseResponse(String response) throws JSONException {

            JSONObject jsonObject = new JSONObject(response);
            int status = jsonObject.getInt("status"); // 1 for Successful order, 0 for order not placed
            switch (status) {
                case 1:
                    AppVars.ORDER_ID = jsonObject.getString("order_id");
                    AppVars.SERVER_MSG = jsonObject.getString("msg");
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
            switch (AppVars.SERVER_STATUS) {
                case 1:
                    // No flags are set, so this activity stays on the back stack beneath
                    // ThanksActivity.
                    Intent intent = new Intent(BankDetails.this, ThanksActivity.class);
                    startActivity(intent);
                    Toast.makeText(context, "" + AppVars.SERVER_MSG, Toast.LENGTH_SHORT).show();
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
        protected void onCancelled() {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(context, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
        }

    }
}
