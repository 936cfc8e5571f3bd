/*
 * Shows a device's current package and lets the user pick extra app users, then fetches the price
 * of that add-on and reveals the payment options. onCreate reads the device serial from shared
 * preferences and, when a network is present, starts PackageInfoTask to fill the user spinner and
 * CurrentPackageTask to show the existing package. Picking a spinner entry past the placeholder
 * starts AddOnCalcTask, which posts the chosen count and shows the net amount, new total and due
 * date. The three tasks pass results through this activity's fields and static AppVars values, and
 * all of them use one progressDialog field.
 */
package melsato.tele_icu.MainCode;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddOn extends AppCompatActivity implements View.OnClickListener
{
    /**
     * The log tag comes from ManagePackage's simple class name, so log lines from this activity
     * appear under that tag.
     */
    private static final String TAG=ManagePackage.class.getSimpleName();

    Context context;
    SharedPreferences preferences;
    /**
     * Read from clarity_preferences in onCreate, and an empty string when none is stored.
     * CurrentPackageTask and AddOnCalcTask send it as the serial form field.
     */
    String deviceSerial;
    CardView bankCard,onlineCard,paymentCard;
    LinearLayout response_section,paymentSection;
    TextView netAmount,oldUser,totalUser,appUserText,dueDate;


    LinearLayout addUserSection;
    Spinner userSpinner;
    TextView dueDateExisting,appUserExisting,amountExisting,monitorsExisting;
    ImageView backImage;
    /**
     * Spinner items: a placeholder at index 0 followed by the server's app user options, built in
     * PackageInfoTask.onPostExecute.
     */
    List<PackageModel.AppUsersArrayBean> userList;
    PackageModel packageModel;
    SpinUserAdapter userAdapter;
    /**
     * All three tasks use this dialog. PackageInfoTask creates it first, and
     * CurrentPackageTask.onPreExecute calls isShowing on it, so it must not be null when that task
     * starts.
     */
    ProgressDialog progressDialog;

    /**
     * CurrentPackageTask writes appUsers, appValidity, monitors and paidAmount on its worker
     * thread and reads them in its onPostExecute. selectedUsers holds the spinner's chosen count,
     * which AddOnCalcTask posts.
     */
    String appUsers,appValidity,monitors,paidAmount,selectedUsers;

    @Override
    public void onClick(View v)
    {
        // Views are matched by identity, and only the two payment cards and the back image
        // register this listener.
        if(v==bankCard)
        {
            Intent i=new Intent(AddOn.this,BankDetails.class);
            // Only the bank route marks the launch with isAddOn=true. The online route starts
            // PaymentOnline with no extras.
            i.putExtra("isAddOn",true);
            startActivity(i);

        }
        if(v==onlineCard)
        {
            Intent i=new Intent(AddOn.this,PaymentOnline.class);
            startActivity(i);
        }
        if(v==backImage)
        {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_on);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(myToolbar);
        context=AddOn.this;

        preferences=getSharedPreferences("clarity_preferences", Context.MODE_PRIVATE);
        deviceSerial=preferences.getString("pref_device_serial","");

        bankCard=(CardView)findViewById(R.id.card_bank);
        paymentCard=(CardView)findViewById(R.id.card_payment);
        onlineCard=(CardView)findViewById(R.id.card_online);
        paymentSection=(LinearLayout)findViewById(R.id.payment_section);
        response_section=(LinearLayout)findViewById(R.id.response_section);

        addUserSection=(LinearLayout)findViewById(R.id.add_user_section);
        userSpinner=(Spinner)findViewById(R.id.spin_user);
        appUserExisting=(TextView)findViewById(R.id.tv_app_user_existing);
        dueDateExisting=(TextView)findViewById(R.id.tv_due_date_existing);

        netAmount=(TextView)findViewById(R.id.tv_net_amount);
        dueDate=(TextView)findViewById(R.id.tv_due_date);
        appUserText=(TextView)findViewById(R.id.tv_app_user);
        oldUser=(TextView)findViewById(R.id.tv_old_user);
        amountExisting=(TextView)findViewById(R.id.tv_amount_existing);
        monitorsExisting=(TextView)findViewById(R.id.tv_monitors_existing);
        totalUser=(TextView)findViewById(R.id.tv_total_user);
        backImage = (ImageView) findViewById(R.id.img_back);
        backImage.setVisibility(View.VISIBLE);

        bankCard.setOnClickListener(this);
        onlineCard.setOnClickListener(this);
        userSpinner.setOnItemSelectedListener(itemSelectedListener);
        backImage.setOnClickListener(this);

        // The payment options stay hidden until AddOnCalcTask returns status 1, and they are
        // hidden again when the placeholder is selected.
        paymentSection.setVisibility(View.GONE);
        paymentCard.setVisibility(View.GONE);

        TextView title=(TextView)findViewById(R.id.txt_action_title);
        title.setText(AppCons.ADDON_APP_USERS);

        if(CheckNetwork.isNetwork(context))
        {
            // PackageInfoTask must be executed first. Its onPreExecute runs synchronously inside
            // execute and creates progressDialog, which CurrentPackageTask.onPreExecute then
            // checks. On the platform's default serial executor the two background requests then
            // run one after the other.
            new PackageInfoTask().execute();
            new CurrentPackageTask().execute();
        }
        else
        {
            // Without a network neither task runs, so the spinner gets no adapter and the
            // existing-package fields keep their layout values.
            Toast.makeText(context,"Check Internet Connection, Retry",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    /**
     * A real selection updates the old and total user labels and requests a price. The placeholder
     * clears the payment views instead.
     */
    AdapterView.OnItemSelectedListener itemSelectedListener=new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
        {
            if(parent==userSpinner)
            {
                // position 0 is the "---Select---" placeholder
                if (position > 0)
                {
                    // The chosen count is read from the row view's txt_app_user text rather than
                    // from the adapter's list, so that text must parse as an integer for the
                    // totals.
                    TextView tv_users = (TextView) view.findViewById(R.id.txt_app_user);
                    selectedUsers="";
                    selectedUsers=tv_users.getText().toString().trim();
                    // Stored in AppVars so that AddOnCalcTask.onPostExecute can add it to the
                    // existing count the server returns.
                    AppVars.APP_USERS = selectedUsers;
                    // APP_EXISTING_USERS is filled by CurrentPackageTask or AddOnCalcTask. Until
                    // one of them succeeds, the total is not shown here. Both values must be plain
                    // integers, for example 5 chosen plus 10 existing shows 15.
                    if (AppVars.APP_EXISTING_USERS != null)
                    {
                        oldUser.setText(AppVars.APP_EXISTING_USERS);
                        int total=Integer.parseInt(selectedUsers)+Integer.parseInt(AppVars.APP_EXISTING_USERS);
                        totalUser.setText(""+total);
                    }
                    if (CheckNetwork.isNetwork(context))
                    {
                        // Each non-placeholder selection posts a new price request.
                        new AddOnCalcTask().execute();
                    }
                    else
                    {
                        Toast.makeText(context,"Check Internet Connection, Retry",Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    // Selecting the placeholder, which also happens after the adapter is first
                    // set, hides the payment views and resets the total to the current package's
                    // user count.
                    paymentSection.setVisibility(View.GONE);
                    paymentCard.setVisibility(View.GONE);
                    totalUser.setText(appUsers);
                }

            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Posts the chosen extra user count, the serial and AppVars.USER_UID to calc_addon_order and
     * stores the quote in AppVars. The result is signalled through AppVars.SERVER_STATUS: 1 for
     * success, 0 for a server message, -1 for a response that cannot be parsed.
     */
    private class AddOnCalcTask extends AsyncTask<String, Integer, String>
    {
        String response = "";

        @Override
        protected String doInBackground(String... params)
        {
            try
            {
                String charset = "UTF-8";
                String requestURL = "https://api.example/single-room-chat/rest/package/calc_addon_order";

                try {
                    MultipartUtility multipart = new MultipartUtility(requestURL, charset);

                    multipart.addFormField("new_app_users", selectedUsers);
                    multipart.addFormField("serial", deviceSerial);
                    multipart.addFormField("uid", AppVars.USER_UID);
                    multipart.addFormField("extra", "extra");

                    response = multipart.finish();
                } catch (IOException ex)
                {
                    ex.printStackTrace();
                    // After cancel, doInBackground keeps going. The empty response then fails to
                    // parse and sets status -1, and onCancelled runs in place of onPostExecute.
                    // The other two tasks follow the same pattern.
                    cancel(true);
                }
            } catch (NullPointerException e)
            {
                cancel(true);
            }


            try
            {
                Log.e(TAG+"strResponse ",response);
                AppVars.SERVER_STATUS=parseAddOnCalc(response);
            } catch (JSONException e)
            {
                AppVars.SERVER_STATUS=-1;
                Log.e(TAG,"JSONException "+e.toString());
                if(progressDialog.isShowing())progressDialog.dismiss();
            }

            return response;
        }

        /**
         * Expects a JSON object whose integer status decides which fields are read. Status 1 puts
         * the net amount, existing user count and expiry into AppVars, and 0 stores only msg. Any
         * other status leaves AppVars untouched but is still returned.
         */
        private int parseAddOnCalc(String jsonData)throws JSONException
        {
            JSONObject stMainObject =new JSONObject(jsonData);
            int status=stMainObject.getInt("status");
            if(status==1)
            {
                AppVars.NET_AMOUNT=stMainObject.getString("net_amount");
                // Overwrites the count CurrentPackageTask stored, so later spinner totals use the
                // server's latest figure.
                AppVars.APP_EXISTING_USERS=stMainObject.getString("existing_app_users");
                AppVars.NXT_DUE_DATE=stMainObject.getString("package_expiry");
            }
            else if(status==0)
            {
                AppVars.SERVER_MSG=stMainObject.getString("msg");

            }
            return status;
        }

        protected void onPreExecute()
        {
            progressDialog=ProgressDiaologView.showProgressDialog(context, "", "Connecting....");
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result)
        {
            if(progressDialog.isShowing())progressDialog.dismiss();


            if(AppVars.SERVER_STATUS==1)
            {
                netAmount.setText("Rs "+AppVars.NET_AMOUNT);
                // Adds the chosen count to the existing count the server just returned, not to the
                // one CurrentPackageTask showed earlier.
                int total=Integer.parseInt(AppVars.APP_USERS)+Integer.parseInt(AppVars.APP_EXISTING_USERS);
                appUserText.setText(""+total);
                // Shows only the first ten characters of package_expiry; a shorter value throws
                // StringIndexOutOfBoundsException.
                dueDate.setText(AppVars.NXT_DUE_DATE.substring(0,10));
                paymentSection.setVisibility(View.VISIBLE);
                paymentCard.setVisibility(View.VISIBLE);
            }
            else if(AppVars.SERVER_STATUS==0)
            {
                Toast.makeText(context, AppVars.SERVER_MSG, Toast.LENGTH_SHORT).show();
            }
            else
            {
                Toast.makeText(context, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        protected void onCancelled(String result)
        {
            if(progressDialog.isShowing())progressDialog.dismiss();
            Toast.makeText(context, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the serial to current_package and fills the existing-package fields. Unlike the other
     * tasks, it reuses a progressDialog that is already showing rather than creating a new one.
     */
    private class CurrentPackageTask extends AsyncTask<String, Integer, String>
    {
        String response = "";

        @Override
        protected String doInBackground(String... params)
        {
            try
            {
                String charset = "UTF-8";
                String requestURL = "https://api.example/single-room-chat/rest/package/current_package";

                try {
                    MultipartUtility multipart = new MultipartUtility(requestURL, charset);

                    multipart.addFormField("serial", deviceSerial);
                    multipart.addFormField("extra", "extra");

                    response = multipart.finish();
                } catch (IOException ex)
                {
                    ex.printStackTrace();
                    cancel(true);
                }
            } catch (NullPointerException e)
            {
                cancel(true);
            }


            try
            {
                AppVars.SERVER_STATUS=parseCurrentPackage(response);
            } catch (JSONException e)
            {
                AppVars.SERVER_STATUS=-1;
                if(progressDialog.isShowing())progressDialog.dismiss();
            }

            return response;
        }

        private int parseCurrentPackage(String jsonData)throws JSONException
        {
            // The response is a JSON array and only its first element is read. An empty array
            // throws JSONException, which leads to status -1.
            JSONArray stArray=new JSONArray(jsonData);
            int status=stArray.getJSONObject(0).getInt("status");
            if(status==1)
            {
                appValidity =stArray.getJSONObject(0).getString("app_validity");
                appUsers=stArray.getJSONObject(0).getString("app_users");
                monitors=stArray.getJSONObject(0).getString("monitors");
                paidAmount=stArray.getJSONObject(0).getString("paid_amount");

                // Seeds the existing count that the spinner listener adds to, until AddOnCalcTask
                // replaces it.
                AppVars.APP_EXISTING_USERS=appUsers;
            }
            else if(status==0)
            {
                AppVars.SERVER_MSG=stArray.getJSONObject(0).getString("msg");

            }
            return status;
        }

        protected void onPreExecute()
        {
            if(!progressDialog.isShowing())
            {
                progressDialog = ProgressDiaologView.showProgressDialog(context, "", "Connecting....");
            }
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(String result)
        {
            // Whichever task finishes first dismisses the dialog the tasks have in common.
            if(progressDialog.isShowing())progressDialog.dismiss();


            if(AppVars.SERVER_STATUS==1)
            {
                appUserExisting.setText(appUsers);
                oldUser.setText(appUsers);
                monitorsExisting.setText(monitors);
                amountExisting.setText("Rs "+paidAmount);
                dueDateExisting.setText(appValidity);
                // Before any add-on is chosen, the total equals the current user count.
                totalUser.setText(appUsers);
            }
            else if(AppVars.SERVER_STATUS==0)
            {
                Toast.makeText(context, AppVars.SERVER_MSG, Toast.LENGTH_SHORT).show();
            }
            else
            {
                Toast.makeText(context, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        protected void onCancelled(String result)
        {
            if(progressDialog.isShowing())progressDialog.dismiss();
            Toast.makeText(context, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the selectable user counts from fetch_pack_info, decodes them with Gson into
     * packageModel, and fills the spinner on status 1.
     */
    private class PackageInfoTask extends AsyncTask<String, Integer, String>
    {
        String response = "";
        /**
         * Kept on the task so that onPostExecute decides from this task's own result, even if
         * another task has since written AppVars.SERVER_STATUS. It stays -1 when parsing fails.
         */
        int status = -1;

        @Override
        protected String doInBackground(String... params)
        {
            try
            {
                String charset = "UTF-8";
                String requestURL = "https://api.example/single-room-chat/rest/package/fetch_pack_info";

                try {
                    MultipartUtility multipart = new MultipartUtility(requestURL, charset);

                    multipart.addFormField("extra", "extra");

                    response = multipart.finish();
                } catch (IOException ex)
                {
                    ex.printStackTrace();
                    cancel(true);
                }
            } catch (NullPointerException e)
            {
                cancel(true);
            }


            try
            {
                Log.e(TAG+"strResponse ",response);
                status=parsePackageInfo(response);
                AppVars.SERVER_STATUS=status;
            } catch (JSONException e)
            {
                // Unlike the other tasks, this one writes no status to AppVars on failure; the
                // local -1 leads to the generic error toast.
                Log.e(TAG,"JSONException "+e.toString());
                if(progressDialog.isShowing())progressDialog.dismiss();
            }

            return response;
        }

        private int parsePackageInfo(String jsonData)throws JSONException
        {
            Gson gson=new Gson();
            packageModel=gson.fromJson(jsonData,PackageModel.class);
            if(packageModel==null)
                throw new JSONException("Empty package info");
            // Status is taken from the first time_array entry. An empty response, a missing array
            // or an empty list throws instead of returning a status.
            return packageModel.getTime_array().get(0).getStatus();
        }

        protected void onPreExecute()
        {
            progressDialog=ProgressDiaologView.showProgressDialog(context, "", "Connecting....");
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result)
        {
            if(progressDialog.isShowing())progressDialog.dismiss();


            if(status==1)
            {
                addUserSection.setVisibility(View.VISIBLE);
                userList=new ArrayList<>();
                // Placeholder row at index 0, which the selection listener skips by position.
                userList.add(new PackageModel.AppUsersArrayBean("---Select---","1"));
                userList.addAll(packageModel.getApp_users_array());
                userAdapter=new SpinUserAdapter(context,R.layout.spin_app_user,userList);
                userSpinner.setAdapter(userAdapter);
            }
            else if(status==0)
            {
                // This task's parser sets no message, so the toast shows the last
                // AppVars.SERVER_MSG written by another request.
                Toast.makeText(context, AppVars.SERVER_MSG, Toast.LENGTH_SHORT).show();
            }
            else
            {
                Toast.makeText(context, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        protected void onCancelled(String result)
        {
            if(progressDialog.isShowing())progressDialog.dismiss();
            Toast.makeText(context, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
        }
    }
}
