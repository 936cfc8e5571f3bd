/*
 * Shows the order history of the user identified by AppVars.USER_UID and lets them cancel an
 * order. onCreate starts FetchOrderHistoryTask, which posts that id to the order-history endpoint,
 * maps the returned JSON array with Gson into orderHistoryList and hands it to bindOrderList for
 * the RecyclerView. When the adapter reports a cancel, the id is kept in cancelOrderId and a
 * Yes/No dialog opens; Yes runs CancelOrderTask, which refetches the list after a successful
 * cancel. Each task passes its outcome from the background thread to onPostExecute through the
 * static AppVars.SERVER_STATUS and AppVars.SERVER_MSG. Both tasks reuse the shared progressDialog
 * field.
 */
package melsato.tele_icu.MainCode;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import melsato.tele_icu.R;
import melsato.tele_icu.Utilities.CheckNetwork;
import melsato.tele_icu.Utilities.MultipartUtility;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderHistory extends AppCompatActivity implements TransactionAdapter.CancelListener, View.OnClickListener {
    /**
     * Set by OnCancel and read only when Yes is pressed, so it always refers to the order whose
     * cancel was requested last.
     */
    public String cancelOrderId;
    public static final String TAG = ManagePackage.class.getSimpleName();
    /**
     * Shared by both tasks: each onPreExecute replaces it with a new dialog, and the same task
     * later dismisses it.
     */
    public ProgressDialog progressDialog;
    public RecyclerView recyclerView;
    /**
     * Fixed-size list view over orderHistoryArray, produced by Arrays.asList; it is filled on the
     * background thread and read by bindOrderList on the UI thread.
     */
    public List<OrderHistoryModel> orderHistoryList;
    public TransactionAdapter adapter;
    public OrderHistoryModel[] orderHistoryArray;
    public Context context;
    public Dialog cancelDialog;
    public ImageView backButton;
    public Button btnYes, btnNo;
    public TextView noDataView;

    @Override
    public void OnCancel(String order_id) {
        // The id must be stored before the dialog opens, because onClick reads it when Yes is
        // tapped.
        cancelOrderId = order_id;
        showCancelDialog();
    }

    public void OnDetails() {
    }

    public final void showCancelDialog() {
        cancelDialog = new Dialog(context, R.style.custom_dialog);
        cancelDialog.setContentView(R.layout.custom_dialog_genric);
        cancelDialog.setTitle("Cancel Order");
        cancelDialog.setCancelable(true);
        // The framework title divider is resolved at run time from its resource name, then made
        // transparent.
        int dividerId = cancelDialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = cancelDialog.findViewById(dividerId);
        divider.setBackgroundColor(getResources().getColor(R.color.transparent));

        btnNo = cancelDialog.findViewById(R.id.btn_no);
        btnYes = cancelDialog.findViewById(R.id.btn_yes);
        TextView text_title = cancelDialog.findViewById(R.id.txt_title);
        TextView text_message = cancelDialog.findViewById(R.id.txt);
        // The title row from the layout is hidden; the dialog title comes from setTitle above.
        text_title.setVisibility(View.GONE);
        text_message.setText("Do you want to cancel this order?");
        btnNo.setOnClickListener(this);
        btnYes.setOnClickListener(this);
        cancelDialog.show();
    }

    @Override
    public void onClick(View v) {
        // One listener serves the dialog buttons and the back arrow, told apart by comparing view
        // references.
        if (v == btnNo) {
            if (cancelDialog.isShowing())
                cancelDialog.dismiss();
        } else if (v == btnYes) {
            if (cancelDialog.isShowing())
                cancelDialog.dismiss();
            // Runs with the id kept from the most recent OnCancel call.
            new CancelOrderTask().execute(cancelOrderId);
        }
        else if (v == backButton){
            onBackPressed();
        }
    }

    public class FetchOrderHistoryTask extends AsyncTask<String, Integer, String> {
        public String responseText = "";

        @Override
        public void onPreExecute() {
            // ProgressDiaologView takes the message before the title, so "Connecting...." appears
            // as the title and the message is empty.
            progressDialog = ProgressDiaologView.showProgressDialog(context, "", "Connecting....");
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... f_url) {
            try {
                String charset = "UTF-8";
                String requestURL = "https://server.example/single-room-chat/rest/package/order_history";
                MultipartUtility multipart = new MultipartUtility(requestURL, charset);
                // The request carries the user id and a fixed "extra" field; finish returns the
                // response body as text.
                multipart.addFormField("user_id", AppVars.USER_UID);
                multipart.addFormField("extra", "extra");
                responseText = multipart.finish();
            } catch (IOException ex) {
                ex.printStackTrace();
                // cancel(true) makes onCancelled run instead of onPostExecute, but this method
                // still continues to the parse step below with responseText left as "".
                cancel(true);
            } catch (NullPointerException ex) {
                cancel(true);
            }
            // After a failed request responseText is "", and new JSONArray("") throws, so
            // SERVER_STATUS becomes -1.
            try {
                Log.e(TAG + "strResponse ", responseText);
                int status = parseOrderHistory(responseText);
                // SERVER_STATUS is written when parsing succeeds. After a JSONException it is set
                // to -1 so onPostExecute shows the generic message.
                AppVars.SERVER_STATUS = status;
            } catch (JSONException e) {
                Log.e(TAG, "JSONException " + e.toString());
                AppVars.SERVER_STATUS = -1;
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
            return responseText;
        }

        public final int parseOrderHistory(String responseText) throws JSONException {
            // validates that the response is a JSON array before mapping it
            JSONArray jsonArray = new JSONArray(responseText);
            // The array check above has passed, so Gson maps each element of the same text to an
            // OrderHistoryModel.
            Gson gson = new Gson();
            orderHistoryArray = gson.fromJson(responseText, OrderHistoryModel[].class);
            orderHistoryList = Arrays.asList(orderHistoryArray);
            // The first element carries the status for the whole response; for example
            // [{"status":0,"msg":"No orders"}] sets SERVER_MSG to "No orders" and returns 0.
            int status = orderHistoryList.get(0).getStatus();
            // Status 1 leaves SERVER_MSG unchanged; any value other than 0 or 1 is returned as is
            // and reaches the generic toast in onPostExecute.
            if (status == 1) {
            } else if (status == 0) {
                AppVars.SERVER_MSG = orderHistoryList.get(0).getMsg();
            }
            return status;
        }

        @Override
        public void onPostExecute(String result) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            // 1 shows the list, 0 shows the server message in place of the list, and anything
            // else, including -1 from a parse failure, shows a generic toast.
            if (AppVars.SERVER_STATUS == 1) {
                bindOrderList();
                noDataView.setVisibility(View.GONE);
            } else if (AppVars.SERVER_STATUS == 0) {
                noDataView.setVisibility(View.VISIBLE);
                noDataView.setText(AppVars.SERVER_MSG);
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_history);
        context = this;

        TextView title = findViewById(R.id.txt_action_title);
        title.setText(AppCons.ORDER_HISTORY);
        recyclerView = findViewById(R.id.rc_manage_history);
        backButton = findViewById(R.id.img_back);
        backButton.setVisibility(View.VISIBLE);
        noDataView = findViewById(R.id.no_data);

        // Without a network the list is never fetched and the screen stays empty; nothing retries
        // later.
        if (CheckNetwork.isNetwork(context)) {
            new FetchOrderHistoryTask().execute();
        } else {
            Toast.makeText(context, "Check Internet Connection, Retry", Toast.LENGTH_SHORT).show();
        }
        backButton.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final void bindOrderList() {
        // A new adapter is built over the current list on every bind, so the refetch after a
        // cancel replaces the whole list.
        adapter = new TransactionAdapter(context, orderHistoryList);
        adapter = new TransactionAdapter(context, orderHistoryList);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    public class CancelOrderTask extends AsyncTask<String, Integer, String> {
        public String responseText = "";

        @Override
        public void onPreExecute() {
            progressDialog = ProgressDiaologView.showProgressDialog(context, "", "Connecting....");
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... f_url) {
            try {
                String charset = "UTF-8";
                String requestURL = "https://server.example/single-room-chat/rest/package/cancel_order";

                MultipartUtility multipart = new MultipartUtility(requestURL, charset);

                // The order id is the first argument passed to execute.
                multipart.addFormField("order_id", f_url[0]);
                multipart.addFormField("extra", "extra");
                responseText = multipart.finish();
            } catch (IOException ex) {
                ex.printStackTrace();
                cancel(true);
            } catch (NullPointerException ex) {
                cancel(true);
            }
            try {
                Log.e(TAG + "strResponse ", responseText);
                int status = parseCancelResponse(responseText);
                AppVars.SERVER_STATUS = status;
            } catch (JSONException e) {
                Log.e(TAG, "JSONException " + e.toString());
                AppVars.SERVER_STATUS = -1;
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
            return responseText;
        }

        /**
         * Expects a JSON object with an int "status" and a "msg". If "msg" is missing, getString
         * throws and SERVER_STATUS is set to -1.
         */
        public final int parseCancelResponse(String responseText) throws JSONException {
            // The cancel response must be a JSON object; an array or the empty text left by a
            // failed request throws and yields status -1.
            JSONObject jsonObject = new JSONObject(responseText);
            int status = jsonObject.getInt("status");
            if (status == 1) {
                // "msg" is read for both 1 and 0, and onPostExecute shows it in either case; any
                // other status leaves SERVER_MSG as the previous call left it.
                AppVars.SERVER_MSG = jsonObject.getString("msg");
            } else if (status == 0) {
                AppVars.SERVER_MSG = jsonObject.getString("msg");
            }
            return status;
        }

        @Override
        public void onPostExecute(String result) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            // On success the server message is shown and the history is fetched again, after a
            // fresh network check, so the list reflects the cancelled order.
            if (AppVars.SERVER_STATUS == 1) {
                Toast.makeText(context, AppVars.SERVER_MSG, Toast.LENGTH_SHORT).show();
                if (CheckNetwork.isNetwork(context)) {
                    new FetchOrderHistoryTask().execute();
                } else {
                    Toast.makeText(context, "Check Internet Connection, Retry", Toast.LENGTH_SHORT).show();
                }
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
