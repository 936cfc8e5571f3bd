/*
 * An admin screen for managing users' monitor permission: it loads the admin's user list, looks a
 * user up by mobile number, and then grants, restricts or removes that user's permission on a
 * server. Each of the four AsyncTask inner classes posts a multipart form, parses the JSON reply
 * off the main thread, and stores the outcome in the static AppVars.SERVER_STATUS and
 * AppVars.SERVER_MSG; its onPostExecute reads those statics to decide which panels to show. A user
 * must first be picked from the list or found by search, because that step fills idView, which the
 * update and delete tasks read in onPreExecute. The radio group writes AppVars.PERMITTED_MONITOR,
 * which the update task sends, and a successful update or delete starts a new list fetch.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import melsato.tele_icu.Adapters.ListAdapterPermitted;
import melsato.tele_icu.ModelPatterns.ModelTarget;
import melsato.tele_icu.R;
import melsato.tele_icu.Utilities.CheckNetwork;
import melsato.tele_icu.Utilities.MultipartUtility;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for the search, update and back views itself; list and radio events go to the two
 * listener fields further down.
 */
public class ManageUser extends AppCompatActivity implements View.OnClickListener {
    public static final String TAG = ManageUser.class.getSimpleName();

    /**
     * Scratch fields shared between threads: onClick writes mobile, the parse methods write all
     * five from worker threads, and SearchUserTask.onPostExecute shows them. parseUsers also
     * writes them, leaving the values of the last row it parsed.
     */
    public String mobile = "", uid = "", name = "", email = "", userType = "";
    public Context context;
    /**
     * Backs the adapter; it is only refilled on the main thread, inside the Runnable that
     * parseUsers posts.
     */
    public ArrayList<ModelTarget> users;
    /**
     * Stays null until the first fetch that returns status 1, which is why parseUsers checks it
     * before notifying.
     */
    public ListAdapterPermitted adapter;
    /**
     * Replaced on every showProgressDialog call, so it always refers to the dialog shown most
     * recently.
     */
    public ProgressDialog progressDialog;
    public EditText mobileInput;
    public Button searchButton, updateButton;
    public ListView userListView;
    public TextView nameView, mobileView, emailView, designationView, idView, emptyMessageView, detailsView;
    public LinearLayout mainLayout, allowLayout;
    public CardView userDetailsCard, allowCard;
    public RadioGroup permissionGroup;
    public RadioButton allowRadio, restrictRadio;
    public CheckBox deleteCheckBox;
    public ImageView backImage;
    public SessionManagment session;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_user);
        context = ManageUser.this;
        session = new SessionManagment(context);
        users = new ArrayList<>();
        progressDialog = new ProgressDialog(context);
        mobileInput = (EditText) findViewById(R.id.et_mob);
        searchButton = (Button) findViewById(R.id.btn_search_mob);
        updateButton = (Button) findViewById(R.id.btn_update);
        userListView = (ListView) findViewById(R.id.lv_users);
        nameView = (TextView) findViewById(R.id.txt_mng_name);
        mobileView = (TextView) findViewById(R.id.txt_mng_mob);
        emailView = (TextView) findViewById(R.id.txt_mng_email);
        designationView = (TextView) findViewById(R.id.txt_mng_desig);
        idView = (TextView) findViewById(R.id.txt_mng_id);
        emptyMessageView = (TextView) findViewById(R.id.txt_null_msg);
        detailsView = (TextView) findViewById(R.id.txt_details);
        TextView title = (TextView) findViewById(R.id.txt_title);
        mainLayout = (LinearLayout) findViewById(R.id.linear_main);
        allowLayout = (LinearLayout) findViewById(R.id.linear_allow);
        userDetailsCard = (CardView) findViewById(R.id.card_user_details);
        allowCard = (CardView) findViewById(R.id.card_allow);
        permissionGroup = (RadioGroup) findViewById(R.id.rg_perms);
        allowRadio = (RadioButton) findViewById(R.id.rb_Allow);
        restrictRadio = (RadioButton) findViewById(R.id.rb_Restrict);
        deleteCheckBox = (CheckBox) findViewById(R.id.chk_del_user);
        backImage = (ImageView) findViewById(R.id.img_back);
        // Every detail and permission panel starts hidden and only appears after a list tap or a
        // successful search.
        deleteCheckBox.setVisibility(View.GONE);
        detailsView.setVisibility(View.GONE);
        mainLayout.setVisibility(View.GONE);
        allowLayout.setVisibility(View.GONE);
        userDetailsCard.setVisibility(View.GONE);
        allowCard.setVisibility(View.GONE);
        backImage.setVisibility(View.VISIBLE);
        searchButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        backImage.setOnClickListener(this);
        userListView.setOnItemClickListener(itemClickListener);
        permissionGroup.setOnCheckedChangeListener(permissionChangeListener);
        TextView head = (TextView) findViewById(R.id.txt_action_title);
        head.setText(AppCons.MANAGE_USER);
        // The initial load runs only when a network is present; otherwise the list stays empty and
        // only a toast is shown.
        if (CheckNetwork.isNetwork(context)) {
            new FetchUsersTask().execute();
        } else {
            Toast.makeText(context, "Check Internet Connection, Retry", Toast.LENGTH_SHORT).show();
        }
        // The list can only change through a Runnable posted to the main thread, which cannot run
        // before onCreate returns, so the size logged and stored here is 0.
        Log.e(TAG, "Bottom userListSize" + users.size());
        AppVars.oneTimeOpen = 1;
        session.setListSize(users.size());
    }

    public void showProgressDialog() {
        // A new dialog is built on every call, so isShowing is checked on a dialog that was never
        // shown, and the title and show steps run each time.
        progressDialog = new ProgressDialog(context);
        if (!progressDialog.isShowing()) {
            progressDialog.setTitle("Connecting....");
            progressDialog.show();
        }
    }

    /**
     * The null and isShowing checks let callers dismiss more than once without harm;
     * SearchUserTask.onPostExecute does this on status 0.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        // The list size is stored after the default back handling, so it reflects the list as the
        // screen is left.
        super.onBackPressed();
        session.setListSize(users.size());
    }

    /**
     * Keeps AppVars.PERMITTED_MONITOR in step with the selected radio: Allow gives "1", Restrict
     * gives "0", and any other id, such as the -1 sent by clearCheck, leaves it empty. The delete
     * box is unchecked on every change, so a delete choice never carries over to a different
     * selection, and it is only shown while Restrict is picked.
     */
    public RadioGroup.OnCheckedChangeListener permissionChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            AppVars.PERMITTED_MONITOR = "";
            deleteCheckBox.setChecked(false);
            if (checkedId == R.id.rb_Allow) {
                AppVars.PERMITTED_MONITOR = "1";
                deleteCheckBox.setVisibility(View.GONE);
            } else if (checkedId == R.id.rb_Restrict) {
                AppVars.PERMITTED_MONITOR = "0";
                deleteCheckBox.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Sends an implicit broadcast with only the action "manageUserAddDelete" set, so any receiver
     * registered for that action is told that a user's permission changed.
     */
    public void broadcastUserChange() {
        Intent i = new Intent();
        i.setAction("manageUserAddDelete");
        sendBroadcast(i);
    }

    @Override
    public void onClick(View v) {
        // Search path: the input is trimmed, must not be empty, needs a network, and must not
        // match AppVars.DEVICE_SERIAL (compared without case) before SearchUserTask runs.
        if (v == searchButton) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchButton.getWindowToken(), 0);
            mobile = mobileInput.getText().toString().trim();
            if (TextUtils.isEmpty(mobile)) {
                Toast.makeText(ManageUser.this, "Mobile Number Required", Toast.LENGTH_SHORT).show();
            } else {
                if (CheckNetwork.isNetwork(context)) {
                    if (mobile.equalsIgnoreCase(AppVars.DEVICE_SERIAL)) {
                        Toast.makeText(ManageUser.this, "This Serial belong to your device.Try another.", Toast.LENGTH_SHORT).show();
                    } else {
                        new SearchUserTask().execute();
                    }
                } else {
                    Toast.makeText(context, "Check Internet Connection, Retry", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (v == updateButton) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchButton.getWindowToken(), 0);
            // One of the two radios must be checked; the search result clears both, so an explicit
            // choice is needed before anything is sent.
            if (allowRadio.isChecked() || restrictRadio.isChecked()) {
                if (CheckNetwork.isNetwork(context)) {
                    // The delete box can only be checked while Restrict is selected, so choosing
                    // Restrict with the box ticked sends a delete request instead of an update.
                    if (deleteCheckBox.isChecked()) {
                        new DeletePermissionTask().execute();
                    } else {
                        new UpdatePermissionTask().execute();
                    }
                } else {
                    Toast.makeText(context, "Check Internet Connection, Retry", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, "All Fields Required", Toast.LENGTH_SHORT).show();
            }
        } else if (v == backImage) {
            onBackPressed();
        }
    }

    /**
     * Fills the detail panel from the tapped row; idView receives the row's uid, which both
     * permission tasks read later. Checking a radio here fires permissionChangeListener, so
     * AppVars.PERMITTED_MONITOR matches the row's current state before any update is sent.
     */
    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            allowLayout.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.VISIBLE);
            allowCard.setVisibility(View.VISIBLE);
            userDetailsCard.setVisibility(View.VISIBLE);
            detailsView.setVisibility(View.VISIBLE);
            mobileInput.setText("");
            nameView.setText(users.get(position).getName());
            mobileView.setText(users.get(position).getMob());
            emailView.setText(users.get(position).getEmail());
            designationView.setText(users.get(position).getUType());
            idView.setText(users.get(position).getId());
            if (users.get(position).getPermitted()) {
                allowRadio.setChecked(true);
                restrictRadio.setChecked(false);
            } else {
                restrictRadio.setChecked(true);
                allowRadio.setChecked(false);
            }
        }
    };

    /**
     * Sends the selected permission for the user in idView. A failed request calls cancel(true),
     * so onCancelled runs instead of onPostExecute. The parse step still runs on the empty or
     * partial response and sets SERVER_STATUS.
     */
    public class UpdatePermissionTask extends AsyncTask<String, Integer, String> {
        public String uid = "";
        public String response = "";

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Views are read here on the main thread, and the uid is kept in the task's field for
            // doInBackground.
            uid = idView.getText().toString().trim();
            boolean chk = allowRadio.isChecked();
            showProgressDialog();
        }

        @Override
        public void onCancelled() {
            dismissProgressDialog();
            Toast.makeText(ManageUser.this, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
        }

        @Override
        public String doInBackground(String... strings) {
            try {
                try {
                    // If the admin id is not yet set, it is loaded from the "clarity_preferences"
                    // store under "pref_user_id", and it becomes an empty string when that key is
                    // missing.
                    if (TextUtils.isEmpty(AppVars.USER_UID)) {
                        SharedPreferences pref = getSharedPreferences("clarity_preferences", MODE_PRIVATE);
                        AppVars.USER_UID = pref.getString("pref_user_id", "");
                    }
                    String charset = "UTF-8";
                    String requestURL = "https://telemonitor.example/single-room-chat/rest/user/update_permissions";
                    MultipartUtility multipart = new MultipartUtility(requestURL, charset);
                    multipart.addFormField("admin_id", AppVars.USER_UID);
                    multipart.addFormField("uid", uid);
                    // Holds "1" for Allow or "0" for Restrict; onClick only starts this task when
                    // one of the radios is checked.
                    multipart.addFormField("monitors", AppVars.PERMITTED_MONITOR);
                    multipart.addFormField("extra", "extra");
                    response = multipart.finish();
                } catch (IOException e) {
                    Log.e(TAG, "IOException " + e.toString());
                    cancel(true);
                }
            } catch (NullPointerException n) {
                cancel(true);
            }
            try {
                Log.e(TAG + "strResponse  ", response);
                // The outcome reaches onPostExecute only through AppVars.SERVER_STATUS and
                // AppVars.SERVER_MSG; the returned string is not read there. A JSONException sets
                // SERVER_STATUS to -1, which onPostExecute reports as a failure.
                int st = parseUpdateResponse(response);
                AppVars.SERVER_STATUS = st;
            } catch (JSONException e) {
                Log.e(TAG, "JSONException " + e.toString());
                AppVars.SERVER_STATUS = -1;
            }
            return response;
        }

        /**
         * Expects a JSON array whose first element carries the status, for example
         * [{"status":1,"msg":"Updated"}], which sets SERVER_MSG to "Updated" and returns 1. Any
         * status other than 0 or 1 is returned without touching SERVER_MSG. An empty array or a
         * non-array reply throws JSONException, and the caller maps that to -1.
         */
        public final int parseUpdateResponse(String jsonString) throws JSONException {
            JSONArray jsonArray = new JSONArray(jsonString);
            JSONObject json = jsonArray.getJSONObject(0);
            int status = json.getInt("status");
            if (status == 1) {
                AppVars.SERVER_MSG = json.getString("msg");
            } else if (status == 0) {
                AppVars.SERVER_MSG = json.getString("msg");
            }
            return status;
        }

        @Override
        public void onPostExecute(String result) {
            // Reads the shared static rather than result, so it sees what this task's
            // doInBackground stored, unless another task has written SERVER_STATUS in between.
            int st = AppVars.SERVER_STATUS;
            // On success the panels close and the list is fetched again so the changed permission
            // shows up; the fetch shows its own progress dialog.
            if (st == 1) {
                dismissProgressDialog();
                detailsView.setVisibility(View.GONE);
                allowCard.setVisibility(View.GONE);
                allowLayout.setVisibility(View.GONE);
                userDetailsCard.setVisibility(View.GONE);
                mainLayout.setVisibility(View.GONE);
                Toast.makeText(ManageUser.this, AppVars.SERVER_MSG, Toast.LENGTH_SHORT).show();
                broadcastUserChange();
                new FetchUsersTask().execute();
            } else if (st == 0) {
                detailsView.setVisibility(View.VISIBLE);
                allowCard.setVisibility(View.VISIBLE);
                allowLayout.setVisibility(View.VISIBLE);
                userDetailsCard.setVisibility(View.VISIBLE);
                mainLayout.setVisibility(View.VISIBLE);
                broadcastUserChange();
                Toast.makeText(ManageUser.this, AppVars.SERVER_MSG, Toast.LENGTH_SHORT).show();
                dismissProgressDialog();
            } else {
                Toast.makeText(ManageUser.this, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
                dismissProgressDialog();
            }
        }
    }

    /**
     * Removes the permission of the user in idView. Unlike the update task, it shows no progress
     * dialog and does not reload the admin id from preferences, so it relies on AppVars.USER_UID
     * already being set.
     */
    public class DeletePermissionTask extends AsyncTask<String, Integer, String> {
        public String uid = "";
        public String response = "";

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            uid = idView.getText().toString().trim();
        }

        @Override
        public String doInBackground(String... strings) {
            try {
                try {
                    String charset = "UTF-8";
                    String requestURL = "https://telemonitor.example/single-room-chat/rest/user/del_permissions";
                    MultipartUtility multipart = new MultipartUtility(requestURL, charset);
                    multipart.addFormField("admin_id", AppVars.USER_UID);
                    multipart.addFormField("uid", uid);
                    multipart.addFormField("extra", "extra");
                    response = multipart.finish();
                } catch (IOException e) {
                    Log.e(TAG, "IOException " + e.toString());
                    cancel(true);
                }
            } catch (NullPointerException n) {
                cancel(true);
            }
            try {
                Log.e(TAG + "strResponse  ", response);
                int st = parseDeleteResponse(response);
                AppVars.SERVER_STATUS = st;
            } catch (JSONException e) {
                Log.e(TAG, "JSONException " + e.toString());
                AppVars.SERVER_STATUS = -1;
            }
            return response;
        }

        /**
         * Reads the same array shape as parseUpdateResponse: status comes from the first element,
         * and msg is copied only for status 0 or 1.
         */
        public final int parseDeleteResponse(String jsonString) throws JSONException {
            JSONArray jsonArray = new JSONArray(jsonString);
            JSONObject json = jsonArray.getJSONObject(0);
            int status = json.getInt("status");
            if (status == 1) {
                AppVars.SERVER_MSG = json.getString("msg");
            } else if (status == 0) {
                AppVars.SERVER_MSG = json.getString("msg");
            }
            return status;
        }

        @Override
        public void onPostExecute(String result) {
            // The box is unchecked whatever the outcome, so the next press of update sends an
            // update unless it is ticked again.
            deleteCheckBox.setChecked(false);
            int st = AppVars.SERVER_STATUS;
            if (st == 1) {
                detailsView.setVisibility(View.GONE);
                mainLayout.setVisibility(View.GONE);
                allowLayout.setVisibility(View.GONE);
                Toast.makeText(ManageUser.this, AppVars.SERVER_MSG, Toast.LENGTH_SHORT).show();
                // Clearing idView on success drops the removed user's id from the panel before the
                // list is reloaded.
                idView.setText("");
                new FetchUsersTask().execute();
            } else if (st == 0) {
                detailsView.setVisibility(View.VISIBLE);
                mainLayout.setVisibility(View.VISIBLE);
                allowLayout.setVisibility(View.VISIBLE);
                Toast.makeText(ManageUser.this, AppVars.SERVER_MSG, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(ManageUser.this, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Overrides the variant that takes a result, which AsyncTask calls in place of
         * onPostExecute after cancel(true).
         */
        @Override
        public void onCancelled(String result) {
            Toast.makeText(ManageUser.this, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Looks up one user by the number held in the mobile field. Unlike the other endpoints, the
     * reply is a single JSON object rather than an array.
     */
    public class SearchUserTask extends AsyncTask<String, Integer, String> {
        public String response = "";

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        public void onCancelled() {
            dismissProgressDialog();
            Toast.makeText(ManageUser.this, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
        }

        @Override
        public String doInBackground(String... strings) {
            try {
                try {
                    String charset = "UTF-8";
                    String requestURL = "https://telemonitor.example/single-room-chat/rest/user/search_mob";
                    MultipartUtility multipart = new MultipartUtility(requestURL, charset);
                    multipart.addFormField("mob", mobile);
                    multipart.addFormField("extra", "extra");
                    response = multipart.finish();
                } catch (IOException e) {
                    Log.e(TAG, "IOException " + e.toString());
                    cancel(true);
                }
            } catch (NullPointerException n) {
                cancel(true);
            }
            try {
                Log.e(TAG + "strResponse  ", response);
                int st = parseSearchResponse(response);
                AppVars.SERVER_STATUS = st;
            } catch (JSONException e) {
                Log.e(TAG, "JSONException " + e.toString());
                AppVars.SERVER_STATUS = -1;
            }
            return response;
        }

        /**
         * For status 1, only the keys present are copied into the activity's fields; a missing key
         * keeps that field's earlier value. For example, {"status":1,"uuid":"u7","name":"A"} sets
         * uid to "u7" and name to "A" but leaves email as it was.
         */
        public final int parseSearchResponse(String jsonString) throws JSONException {
            JSONObject json = new JSONObject(jsonString);
            int status = json.getInt("status");
            if (status == 1) {
                if (json.has("mob"))
                    mobile = json.getString("mob");
                if (json.has("uuid"))
                    uid = json.getString("uuid");
                if (json.has("name"))
                    name = json.getString("name");
                if (json.has("email"))
                    email = json.getString("email");
                if (json.has("user_type"))
                    userType = json.getString("user_type");

            } else if (status == 0) {
                AppVars.SERVER_MSG = json.getString("msg");
            }
            return status;
        }

        @Override
        public void onPostExecute(String result) {
            dismissProgressDialog();
            int st = AppVars.SERVER_STATUS;
            if (st == 1) {
                mobileView.setText(mobile);
                nameView.setText(name);
                emailView.setText(email);
                designationView.setText(userType);
                idView.setText(uid);
                detailsView.setVisibility(View.VISIBLE);
                allowCard.setVisibility(View.VISIBLE);
                allowLayout.setVisibility(View.VISIBLE);
                userDetailsCard.setVisibility(View.VISIBLE);
                mainLayout.setVisibility(View.VISIBLE);
                // Clears the radios so no permission is preselected for a searched user; the
                // listener then receives -1 and empties AppVars.PERMITTED_MONITOR.
                permissionGroup.clearCheck();
            } else if (st == 0) {
                detailsView.setVisibility(View.GONE);
                allowCard.setVisibility(View.GONE);
                allowLayout.setVisibility(View.GONE);
                userDetailsCard.setVisibility(View.GONE);
                mainLayout.setVisibility(View.GONE);
                Toast.makeText(ManageUser.this, AppVars.SERVER_MSG, Toast.LENGTH_SHORT).show();
                dismissProgressDialog();
            } else {
                Toast.makeText(ManageUser.this, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
                dismissProgressDialog();
            }
        }
    }

    /**
     * Loads every user tied to AppVars.USER_UID and rebuilds the list view. It runs at start-up
     * and after each successful update or delete.
     */
    public class FetchUsersTask extends AsyncTask<String, Integer, String> {
        public String response = "";

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        public void onCancelled() {
            dismissProgressDialog();
            Toast.makeText(context, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
        }

        @Override
        public String doInBackground(String... strings) {
            try {
                try {
                    String charset = "UTF-8";
                    String requestURL = "https://telemonitor.example/single-room-chat/rest/user/fetch_mob_users";
                    MultipartUtility multipart = new MultipartUtility(requestURL, charset);
                    multipart.addFormField("admin_id", AppVars.USER_UID);
                    multipart.addFormField("extra", "extra");
                    response = multipart.finish();
                } catch (IOException e) {
                    Log.e(TAG, "IOException " + e.toString());
                    cancel(true);
                }
            } catch (NullPointerException n) {
                cancel(true);
            }
            try {
                Log.e(TAG + "strResponse  ", response);
                int st = parseUsers(response);
                AppVars.SERVER_STATUS = st;
            } catch (JSONException e) {
                Log.e(TAG, "JSONException " + e.toString());
                AppVars.SERVER_STATUS = -1;
            }

            return response;
        }

        /**
         * Status is read from the first array element only; with status 1, each element is then
         * treated as a user row and must carry mob, uid, name, email, user_type and monitors. A
         * missing key throws before the Runnable is posted, so the list keeps its old contents and
         * the caller records -1.
         */
        public final int parseUsers(String jsonString) throws JSONException {
            AppVars.SERVER_MSG = "";
            JSONArray jsonArray = new JSONArray(jsonString);
            JSONObject json = jsonArray.getJSONObject(0);
            int status = json.getInt("status");
            // The rows are collected here and replace the list on the UI thread at the end, so a
            // refetch replaces the list rather than appending to it and the ListView never sees it
            // change between layouts.
            final ArrayList<ModelTarget> rows = new ArrayList<ModelTarget>();
            if (status == 1) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    json = jsonArray.getJSONObject(i);
                    ModelTarget tar = new ModelTarget();
                    mobile = json.getString("mob");
                    tar.setMob(mobile);
                    uid = json.getString("uid");
                    tar.setId(uid);
                    if (json.has("device_type"))
                        tar.setDType(json.getString("device_type"));
                    name = json.getString("name");
                    tar.setName(name);
                    email = json.getString("email");
                    tar.setEmail(email);
                    userType = json.getString("user_type");
                    tar.setUType(userType);
                    // Any monitors value other than "0", compared without case, counts as
                    // permitted. For example, "1" means permitted and "0" means restricted.
                    if (!json.getString("monitors").equalsIgnoreCase("0"))
                        tar.setPermitted(true);
                    else
                        tar.setPermitted(false);

                    rows.add(tar);
                    Log.e(TAG, "UserSiZe-->" + rows.size());
                    // Called once per row, so the stored size ends equal to the number of rows;
                    // three rows end with 3.
                    session.setListSize(rows.size());
                }

            } else if (status == 0) {
                // With status 0, rows stays empty, so the posted Runnable clears the displayed
                // list.
                AppVars.SERVER_MSG = json.getString("msg");
            }
            // Posted to the main thread before doInBackground returns, so it is queued ahead of
            // onPostExecute, which builds the adapter from the refilled list.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    users.clear();
                    users.addAll(rows);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            });
            return status;
        }

        @Override
        public void onPostExecute(String result) {
            dismissProgressDialog();
            int st = AppVars.SERVER_STATUS;
            if (st == 1) {
                emptyMessageView.setVisibility(View.GONE);
                // A new adapter is created on each successful fetch. Status 1 implies the array
                // had at least one element, so getCount is at least 1 here.
                adapter = new ListAdapterPermitted(ManageUser.this, users);
                userListView.setAdapter(adapter);
                // Size the list to the total height of its rows so it shows every item
                View listItem1 = null;
                int itemsHeight = 0;
                // Each row is measured at no wider than the list's current width and with
                // unbounded height, which gives its natural height.
                int desiredWidth = View.MeasureSpec.makeMeasureSpec(userListView.getWidth(), View.MeasureSpec.AT_MOST);
                for (int i = 0; i < adapter.getCount(); i++) {
                    // One view is passed back in as the convertView for every position. It is only
                    // used for measuring and is never added to the screen.
                    listItem1 = adapter.getView(i, listItem1, userListView);
                    // Layout params are set only for position 0; later positions are measured with
                    // whatever params the view returned by getView carries.
                    if (i == 0) {
                        listItem1.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                    listItem1.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
                    itemsHeight += listItem1.getMeasuredHeight();
                }
                ViewGroup.LayoutParams eatParams = userListView.getLayoutParams();
                // Sum of the row heights plus one divider between each pair of rows. For example,
                // three rows of 120 px with 2 px dividers give 360 + 2 × 2 = 364 px.
                eatParams.height = itemsHeight + (userListView.getDividerHeight() * (adapter.getCount() - 1));

                userListView.setLayoutParams(eatParams);
            } else if (st == 0) {
                // The server's message is shown in the empty-state view; the list has already been
                // cleared by the posted Runnable.
                emptyMessageView.setVisibility(View.VISIBLE);
                emptyMessageView.setText(AppVars.SERVER_MSG);
                dismissProgressDialog();

            } else {
                Toast.makeText(context, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
                dismissProgressDialog();
            }
        }
    }
}
