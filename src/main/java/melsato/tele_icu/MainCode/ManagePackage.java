/*
 * Shows the package purchase screen. On start it fetches package information in the background,
 * fills a duration list and a viewer-count spinner, and then asks the server for the net amount
 * whenever the viewer count or the selected duration changes. PackageInfoTask loads packageModel.
 * The spinner listener and refreshData, which the list adapter calls back, both copy the chosen
 * slot and the first monitor entry into AppVars before starting CalcNetAmountTask. Results pass
 * from the background threads to the UI through static AppVars fields, where SERVER_STATUS 1 means
 * success, 0 a server message and -1 an unparseable reply. The payment section stays hidden until
 * a net amount arrives, and the bank and online cards open separate screens.
 */
package melsato.tele_icu.MainCode;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import melsato.tele_icu.R;
import melsato.tele_icu.Utilities.CheckNetwork;
import melsato.tele_icu.Utilities.MultipartUtility;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagePackage extends AppCompatActivity implements View.OnClickListener, PackageApadter.RefreshListener {
    public static final String TAG = ManagePackage.class.getSimpleName();
    /**
     * Stays null until PackageInfoTask parses the fetch reply; getSelectedTimeSlot and the monitor
     * lookups dereference it, so they rely on that fetch having succeeded.
     */
    public PackageModel packageModel;
    public Context context;
    public ImageView backButton;
    public LinearLayout paymentSection;
    public CardView onlineCard, bankCard, paymentCard;
    public RecyclerView packageList;
    public Spinner timeSpinner;
    public ProgressDialog progressDialog;
    public TextView netAmountView, dueDateView, appUserView;
    /**
     * Trimmed text of the chosen spinner row; refreshData treats an empty value as no viewer count
     * chosen, and CalcNetAmountTask posts it as app_users.
     */
    public String appUsers;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_package);

        context = ManagePackage.this;
        //To hide keyboard when activity starts
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        bankCard = (CardView) findViewById(R.id.card_bank);
        onlineCard = (CardView) findViewById(R.id.card_online);
        paymentCard = (CardView) findViewById(R.id.card_payment);
        packageList = (RecyclerView) findViewById(R.id.recycler_package);
        paymentSection = (LinearLayout) findViewById(R.id.payment_section);
        timeSpinner = (Spinner) findViewById(R.id.spin_time);
        netAmountView = (TextView) findViewById(R.id.tv_net_amount);
        dueDateView = (TextView) findViewById(R.id.tv_due_date);
        appUserView = (TextView) findViewById(R.id.tv_app_user);
        backButton = (ImageView) findViewById(R.id.img_back);
        backButton.setVisibility(View.VISIBLE);
        TextView appUs = (TextView) findViewById(R.id.tv_app_user_existing);
        TextView dueD = (TextView) findViewById(R.id.tv_due_date_existing);
        TextView monitor = (TextView) findViewById(R.id.tv_monitor);
        TextView amtPd = (TextView) findViewById(R.id.tv_amt_pd);

        // One dialog is shared by both tasks, and each task shows it only if it is not already
        // showing.
        progressDialog = new ProgressDialog(context);
        TextView txtActionCommon = (TextView) findViewById(R.id.txt_action_title);
        txtActionCommon.setText(AppCons.ONLINE_PACKAGE);


        bankCard.setOnClickListener(this);
        onlineCard.setOnClickListener(this);
        backButton.setOnClickListener(this);
        //spinner listener
        timeSpinner.setOnItemSelectedListener(spinnerListener);

        // Without a connection the fetch is skipped, so packageModel stays null and the payment
        // parts stay hidden.
        if (!CheckNetwork.isNetwork(context)) {
            SnackBarView.snackBarView(appUserView, "Check Internet Connection, Retry");
            paymentSection.setVisibility(View.GONE);
            paymentCard.setVisibility(View.GONE);
        } else {
            new PackageInfoTask().execute();
        }

    }

    /**
     * Runs for each spinner selection, including the one the spinner reports after its adapter is
     * set in PackageInfoTask. It records the viewer count, and it starts a net amount request only
     * when a duration is already flagged selected.
     */
    public AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (parent == timeSpinner) {
                TextView appUserTxt = (TextView) view.findViewById(R.id.txt_app_user);
                appUsers = "";
                appUsers = appUserTxt.getText().toString().trim();
                if (getSelectedTimeSlot() != null) {
                    if (CheckNetwork.isNetwork(context)) {
                        // These AppVars fields must be set before execute, because
                        // CalcNetAmountTask reads TIME_SLOT on its background thread.
                        AppVars.TIME_SLOT = getSelectedTimeSlot().getSlot();
                        AppVars.TIME_VAL = getSelectedTimeSlot().getTime_value();
                        // Monitor details always come from the first monitor entry, so that list
                        // must hold at least one item.
                        AppVars.MONITOR_STRING = packageModel.getMonitor_array().get(0).getMonitor_string();
                        AppVars.MONITOR_SLOT = packageModel.getMonitor_array().get(0).getMonitor_slot();
                        AppVars.MONITOR_VAL = packageModel.getMonitor_array().get(0).getMonitor_value();
                        new CalcNetAmountTask().execute();
                    } else {
                        Toast.makeText(context, "Check Internet Connection, Retry", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }


        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    @Override
    public void onClick(View v) {
        if (v == bankCard) {
            startActivity(new Intent(ManagePackage.this, BankDetails.class));
        } else if (v == backButton) {
            onBackPressed();
        } else if (v == onlineCard) {
            startActivity(new Intent(this, PaymentOnline.class));
        }
    }

    @Override
    public void refreshData(List<PackageModel.TimeArrayBean> time_array) {

        if (TextUtils.isEmpty(appUsers)) {
            Toast.makeText(context, "Please Select Number of Remote Viewers", Toast.LENGTH_SHORT).show();
        } else if (getSelectedTimeSlot() == null) {
            Toast.makeText(context, "Please Select the package", Toast.LENGTH_SHORT).show();
        } else {
            if (CheckNetwork.isNetwork(context)) {
                AppVars.TIME_SLOT = getSelectedTimeSlot().getSlot();
                AppVars.TIME_VAL = getSelectedTimeSlot().getTime_value();
                AppVars.MONITOR_STRING = packageModel.getMonitor_array().get(0).getMonitor_string();
                AppVars.MONITOR_SLOT = packageModel.getMonitor_array().get(0).getMonitor_slot();
                AppVars.MONITOR_VAL = packageModel.getMonitor_array().get(0).getMonitor_value();
                new CalcNetAmountTask().execute();
            } else {
                Toast.makeText(context, "Check Internet Connection, Retry", Toast.LENGTH_SHORT).show();
            }

        }

        packageModel.setTime_array(time_array);
        PackageApadter packageApadter = new PackageApadter(context, time_array);
        packageList.setAdapter(packageApadter);
    }

    /**
     * Scans every duration and keeps the last one flagged selected. For flags false, true, true it
     * returns the third entry; with none flagged it returns null, which callers treat as no
     * package chosen.
     */
    public PackageModel.TimeArrayBean getSelectedTimeSlot() {
        PackageModel.TimeArrayBean slot = null;
        for (PackageModel.TimeArrayBean s : packageModel.getTime_array()) {
            if (s.getIs_selected())
                slot = s;
        }
        return slot;
    }

    /**
     * Posts the chosen viewer count and duration and reports the outcome through
     * AppVars.SERVER_STATUS, which onPostExecute reads to decide what to show.
     */
    public class CalcNetAmountTask extends AsyncTask<String, Integer, String> {
        public String response = "";

        @Override
        public String doInBackground(String... params) {

            try {
                //uploading strings to server

                try {
                    MultipartUtility multipart = new MultipartUtility("https://telemed.example/single-room-chat/rest/package/cal_net_amount", "UTF-8");
                    multipart.addFormField("app_users", appUsers);
                    // monitor_slot is always sent as 1, so the AppVars monitor values set before
                    // execute are not part of this request.
                    multipart.addFormField("monitor_slot", "1");
                    multipart.addFormField("time_slot", AppVars.TIME_SLOT);
                    multipart.addFormField("device_serial", AppVars.DEVICE_SERIAL);
                    multipart.addFormField("extra", "extra");

                    response = multipart.finish();

                } catch (IOException e) {
                    e.printStackTrace();
                    // cancel(true) makes onCancelled run instead of onPostExecute, but this method
                    // still falls through to the parsing below.
                    cancel(true);
                }
            } catch (NullPointerException e) {
                cancel(true);
            }

            // An empty or non-JSON response throws JSONException, so SERVER_STATUS is set to -1
            // and the generic message is shown.
            try {
                //Parse the server response
                Log.e(TAG + "strResponse ", response);
                AppVars.SERVER_STATUS = parseResponse(response);
            } catch (JSONException e) {
                Log.e(TAG, "JSONException " + e.toString());
                AppVars.SERVER_STATUS = -1;
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }

            return response;
        }

        /**
         * Status 1 fills the net amount, next due date and app user count, and status 0 stores the
         * server message. Any other status is returned with no fields set, so onPostExecute shows
         * the generic message. A missing key throws JSONException, which doInBackground turns into
         * -1.
         */
        public final int parseResponse(String jsonString) throws JSONException {
            JSONObject json = new JSONObject(jsonString);
            int status = json.getInt("status");

            if (status == 1) {
                AppVars.NET_AMOUNT = json.getString("net_amount");
                AppVars.NXT_DUE_DATE = json.getString("next_estimated_app_due");
                AppVars.APP_USERS = json.getString("app_users");
            } else if (status == 0) {
                AppVars.SERVER_MSG = json.getString("msg");
            }

            return status;
        }

        @Override
        public void onPreExecute() {

            // Skipped when the dialog is already up, so two requests in a row share one dialog.
            if (!progressDialog.isShowing()) {
                progressDialog.setCancelable(true);
                progressDialog.setTitle("Connecting...");
                progressDialog.show();
            }
            super.onPreExecute();

        }

        @Override
        public void onPostExecute(String strResponse) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();

            if (AppVars.SERVER_STATUS == 1) {
                netAmountView.setText("Rs " + AppVars.NET_AMOUNT);
                appUserView.setText(AppVars.APP_USERS);
                // Only the first 10 characters of the due date are displayed.
                dueDateView.setText(AppVars.NXT_DUE_DATE.substring(0, 10));

                // The payment parts become visible only after a successful calculation.
                paymentSection.setVisibility(View.VISIBLE);
                paymentCard.setVisibility(View.VISIBLE);
            } else if (AppVars.SERVER_STATUS == 0) {
                Toast.makeText(context, AppVars.SERVER_MSG, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancelled(String result) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            Toast.makeText(context, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the offered durations, viewer counts and monitor slots through Gson into packageModel,
     * as AddOn does. The durations fill packageList and the viewer counts fill timeSpinner.
     */
    public class PackageInfoTask extends AsyncTask<String, Integer, String> {
        public String response = "";

        @Override
        public String doInBackground(String... params) {
            try {
                try {
                    MultipartUtility multipart = new MultipartUtility("https://telemed.example/single-room-chat/rest/package/fetch_pack_info", "UTF-8");
                    multipart.addFormField("extra", "extra");
                    // Only a fixed extra field is posted; one reply carries durations, viewer
                    // counts and monitor slots together.
                    response = multipart.finish();
                } catch (IOException e) {
                    e.printStackTrace();
                    cancel(true);
                }
            } catch (NullPointerException e) {
                cancel(true);
            }

            try {
                Log.e(TAG + "strResponse ", response);
                AppVars.SERVER_STATUS = parsePackageInfo(response);
            } catch (JSONException e) {
                Log.e(TAG, "JSONException " + e.toString());
                AppVars.SERVER_STATUS = -1;
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }

            return response;
        }

        /**
         * Gson errors are rethrown as JSONException, so doInBackground has a single catch for
         * every bad reply. Gson yields null for an empty reply, such as the empty string left when
         * the request fails; that is also turned into JSONException and so into status -1. The
         * status is read from the first duration entry, so a successful reply needs at least one.
         */
        public final int parsePackageInfo(String jsonString) throws JSONException {
            try {
                packageModel = new Gson().fromJson(jsonString, PackageModel.class);
            } catch (JsonParseException e) {
                throw new JSONException(e.toString());
            }
            if (packageModel == null)
                throw new JSONException("Empty package info");
            return packageModel.getTime_array().get(0).getStatus();
        }

        @Override
        public void onPreExecute() {
            if (!progressDialog.isShowing()) {
                progressDialog.setCancelable(true);
                progressDialog.setTitle("Connecting...");
                progressDialog.show();
            }
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(String strResponse) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();

            if (AppVars.SERVER_STATUS == 1) {
                // The layout manager is attached only on success, and the list and spinner
                // adapters both read packageModel's arrays.
                packageList.setLayoutManager(new LinearLayoutManager(context));
                packageList.setAdapter(new PackageApadter(context, packageModel.getTime_array()));
                // Setting this adapter makes the spinner report its first row, which runs
                // spinnerListener.
                timeSpinner.setAdapter(new SpinUserAdapter(context, R.layout.spin_app_user, packageModel.getApp_users_array()));
            } else if (AppVars.SERVER_STATUS == 0) {
                Toast.makeText(context, AppVars.SERVER_MSG, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancelled(String result) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            Toast.makeText(context, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
        }
    }
}
