/*
 * Builds the target list, then runs FetchTargetsTask, which posts the uid, parses the reply into
 * new rows, swaps them into the adapter's list on the UI thread and leaves a status in
 * AppVars.SERVER_STATUS for onPostExecute to act on. A row tap stores the target in AppVars
 * globals before opening SocketScreen. The Wi-Fi / VPN button goes through AddConnection for a
 * result, and only a confirmed pick reaches SocketScreen in UDP mode.
 */
package melsato.tele_icu.MainCode;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import melsato.tele_icu.Adapters.RecylerRemoteSocket;
import melsato.tele_icu.Interfaces.RemoteSocketLis;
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
 * The viewer's home (login type "M"). Lists the monitors and CMSs the viewer is permitted to see
 * (user/fetch_targets); a tap picks the target for the relay and opens SocketScreen. The Wi-Fi /
 * VPN button picks a saved LAN/VPN connection in AddConnection and opens SocketScreen over UDP.
 */
public class RemoteSelection extends AllNav implements RemoteSocketLis, View.OnClickListener {

    public static final String TAG = RemoteSelection.class.getSimpleName();
    /**
     * Tags the AddConnection launch so that onActivityResult reacts to that result alone.
     */
    public static final int REQUEST_CONNECTION = 21;

    public Context context;
    /**
     * Filled in place by parseTargets (cleared and refilled), never reassigned, so the adapter
     * built from it in onCreate keeps showing this same list object.
     */
    public ArrayList<ModelTarget> targets;
    public RecylerRemoteSocket targetAdapter;
    public RecyclerView targetRecycler;
    public TextView emptyText;
    public Button wifiVpnButton;
    /**
     * Shown in onPreExecute and dismissed in either onPostExecute or onCancelled, whichever of the
     * two runs.
     */
    public ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote_selection);
        Toolbar toolBar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolBar);
        super.SetnavigationDrawerForAll(R.id.home_menu, toolBar);
        NavigationView navigationView = (NavigationView) findViewById(R.id.navigation_view);
        navigationView.setCheckedItem(R.id.home_menu);
        TextView titleText = (TextView) findViewById(R.id.txt_action_title);
        titleText.setText(R.string.remote_title);

        context = RemoteSelection.this;
        targets = new ArrayList<>();
        emptyText = (TextView) findViewById(R.id.txt_no_target);
        targetRecycler = (RecyclerView) findViewById(R.id.rv_targets);
        targetRecycler.setLayoutManager(new LinearLayoutManager(context));
        targetAdapter = new RecylerRemoteSocket(context, targets, this);
        targetRecycler.setAdapter(targetAdapter);
        wifiVpnButton = (Button) findViewById(R.id.btn_wifi_vpn);
        wifiVpnButton.setOnClickListener(this);

        // VerifyOTPActivity and LoginScreen mark a fresh viewer login.
        if ("isLoginNow".equals(getIntent().getStringExtra(AppVars.LOGIN_SUCCESS_VIEWER))) {
            SnackBarView.snackBarView(targetRecycler, "Login successful");
        }

        // Without a network the task never runs, so the list stays empty and emptyText keeps its
        // layout state.
        if (CheckNetwork.isNetwork(context)) {
            new FetchTargetsTask().execute();
        } else {
            Toast.makeText(context, AppVars.INTERNETISSUE, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // AllNav's Home entry and About's back button open this screen only while it is not open.
        AppVars.isHomeOpen = true;
    }

    /**
     * Called by RecylerRemoteSocket for every bound row: a tap on the row picks its target the way
     * NewSocketRemoteAdapters does and opens the target's monitors.
     */
    @Override
    public void getRemoteSocket(View view, final int position, int count) {
        // A listener is set on every bind, so a recycled row view gets the click for its new
        // position rather than the one it was first bound to.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SocketScreen is started with no extras, so it takes the relay path; these
                // globals must be set before startActivity.
                AppVars.SELECTED_TARGET_ID = targets.get(position).getId();
                AppVars.CMS_ID = targets.get(position).getId();
                AppVars.CMS_MOBILE = targets.get(position).getMob();
                startActivity(new Intent(RemoteSelection.this, SocketScreen.class));
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == wifiVpnButton) {
            startActivityForResult(new Intent(context, AddConnection.class), REQUEST_CONNECTION);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // AddConnection has stored the picked connection in clarity_preferences.
        if (requestCode == REQUEST_CONNECTION && resultCode == RESULT_OK) {
            Intent intent = new Intent(context, SocketScreen.class);
            intent.putExtra(SocketScreen.EXTRA_UDP_VIEW, true);
            startActivity(intent);
        }
    }

    /**
     * Posts the viewer's uid to user/fetch_targets. The reply is an array whose element 0 carries
     * status (and msg); with status 1 every element is a target.
     */
    public class FetchTargetsTask extends AsyncTask<String, Integer, String> {
        /**
         * Starts empty, so after a failed request parseTargets gets "" and new JSONArray throws,
         * which sets SERVER_STATUS to -1.
         */
        public String response = "";

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDiaologView.showProgressDialog(context, "", AppVars.LOADING);
        }

        @Override
        public String doInBackground(String... params) {
            try {
                try {
                    MultipartUtility multipart = new MultipartUtility("https://telemonitor.example/single-room-chat/rest/user/fetch_targets", "UTF-8");
                    multipart.addFormField("uid", AppVars.USER_UID);
                    multipart.addFormField("extra", "extra");
                    response = multipart.finish();
                } catch (IOException e) {
                    Log.e(TAG, "IOException " + e.toString());
                    // cancel(true) does not stop this method: the parse below still runs, and
                    // afterwards onCancelled is called instead of onPostExecute.
                    cancel(true);
                }
            } catch (NullPointerException n) {
                cancel(true);
            }
            try {
                Log.e(TAG + " strResponse ", response);
                // A shared global written here on the worker thread and read back in onPostExecute
                // on the UI thread.
                AppVars.SERVER_STATUS = parseTargets(response);
            } catch (JSONException e) {
                AppVars.SERVER_STATUS = -1;
                Log.e(TAG, "JSONException " + e.toString());
            }
            return response;
        }

        public final int parseTargets(String jsonString) throws JSONException {
            // Throws JSONException on an empty array or a reply that is not an array, which the
            // caller turns into status -1.
            JSONArray jsonArray = new JSONArray(jsonString);
            JSONObject json = jsonArray.getJSONObject(0);
            int status = json.getInt("status");
            final ArrayList<ModelTarget> rows = new ArrayList<>();
            if (status == 1) {
                // The loop starts at 0, so element 0 is both the status carrier and the first
                // target; each element needs all six fields or getString throws. For example,
                // [{"status":1,"id":"7","name":"A","serial":"S","mob":"9","device_type":"M","hsp_name":"H"}]
                // gives one row.
                for (int i = 0; i < jsonArray.length(); i++) {
                    json = jsonArray.getJSONObject(i);
                    ModelTarget target = new ModelTarget();
                    target.setId(json.getString("id"));
                    target.setName(json.getString("name"));
                    target.setSerial(json.getString("serial"));
                    target.setMob(json.getString("mob"));
                    target.setDType(json.getString("device_type"));
                    target.setHspName(json.getString("hsp_name"));
                    rows.add(target);
                }
            } else if (status == 0) {
                // Any status other than 0 or 1 sets no message and yields no rows; onPostExecute
                // then shows the toast.
                AppVars.SERVER_MSG = json.getString("msg");
            }
            // The adapter's list is changed on the UI thread only.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    targets.clear();
                    targets.addAll(rows);
                    targetAdapter.notifyDataSetChanged();
                }
            });
            return status;
        }

        @Override
        public void onPostExecute(String result) {
            progressDialog.dismiss();
            // Status 1 hides the empty text; status 0 shows the server's msg in it; anything else,
            // -1 included, shows a toast.
            if (AppVars.SERVER_STATUS == 1) {
                emptyText.setVisibility(View.GONE);
            } else if (AppVars.SERVER_STATUS == 0) {
                emptyText.setVisibility(View.VISIBLE);
                emptyText.setText(AppVars.SERVER_MSG);
            } else {
                Toast.makeText(context, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onCancelled() {
            progressDialog.dismiss();
            // Reached after an IOException or NullPointerException in doInBackground, even when
            // the parse has already cleared the list.
            Toast.makeText(context, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
        }
    }
}
