/*
 * Drives the app's home screen. It shows a Wi-Fi or Bluetooth entry card based on the stored login
 * type, with a WAN card alongside, and keeps those cards' click listeners in step with the account
 * state the server reports. Several AsyncTask subclasses post form fields through MultipartUtility
 * and parse the JSON replies into static fields on AppVars. Each stores its parsed status code in
 * the shared AppVars.SERVER_STATUS, which its onPostExecute then reads on the UI thread. Lifecycle
 * callbacks start these requests, and a connectivity receiver registered in onStart shows a
 * network dialog, sends socket broadcasts and re-runs the block check when the connection returns.
 */
package melsato.tele_icu.MainCode;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.RequiresApi;
import android.support.design.widget.NavigationView;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import melsato.tele_icu.R;
import melsato.tele_icu.ModelPatterns.ModelNotification;
import melsato.tele_icu.Utilities.CheckNetwork;
import melsato.tele_icu.Utilities.CustomDialogUpdateCheck;
import melsato.tele_icu.Utilities.MultipartUtility;
import melsato.tele_icu.quicktour.pref.PreferencesManager;
import melsato.tele_icu.quicktour.utils.SpotlightSequence;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.iid.FirebaseInstanceId;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends AllNav for the navigation drawer setup. It implements OnClickListener so that one
 * onClick handles the three cards and the blocked-dialog buttons, telling them apart by comparing
 * the clicked view with the fields below.
 */
public class MainActivity extends AllNav implements OnClickListener {
    public static final String TAG3 = MainActivity.class.getSimpleName();
    public static int countService = 0;
    /**
     * Passed as the tag of every spotlight added by the quick-tour listener in onCreate.
     */
    public static String CHECK_BUTTON_TAG = "chkbutton";

    private ImageView img_btn, img_remote;
    private Button managePackageButton, graceButton, okButton;
    private TextView daysLeftView, quickText, dialogTitle1, dialogTitle2, updateInfoView, animMainText, animViewText;

    /**
     * Used only in onCreate to pick the fade-in or fade-out animation. The trace under the
     * increment step shows which branch a new instance takes.
     */
    private int animCounter = 0, animMask = 2, animToggle = 1;
    private CardView bluetoothCard, wifiCard, wanCard;
    private SharedPreferences preferences;
    private ProgressDialog progressDialog;
    private Context appContext;
    private Dialog blockedDialog;
    /**
     * Apart from loginType3, these are filled by parseBlockStatus on the background thread and
     * read in BlockCheckTask.onPostExecute. The update dialog appears only when latestVersion
     * parses to a larger double than currentVersion.
     */
    private String loginType3 = "", latestVersion = "", currentVersion = "", versionCode = "", updateNeed = "", updateInfo = "", networkReason = "";
    /**
     * parseTokens appends one entry per element of the server's tokens array, so repeated fetches
     * keep adding to the same list.
     */
    private ArrayList<ModelNotification> notifications = new ArrayList<>();
    private Animation fadeAnimation;
    private Dialog networkDialog;
    /**
     * Receives the stored "update_check" value just before BlockCheckTask.onPostExecute writes 0
     * back to that key.
     */
    private int updateCheckValue;
    private CustomDialogUpdateCheck updateDialog;
    private TimerTask refreshTask;
    private Timer refreshTimer;
    private SessionManagment sessionManager;
    private IntentFilter connectivityFilter;

    @SuppressLint("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Crashlytics is registered with Fabric before anything else runs, because the
        // Crashlytics.logException calls in the tasks below depend on it.
        Fabric.with(this, new Crashlytics());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolBar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolBar);
        // The toolbar must be installed as the action bar first, because the drawer setup in
        // AllNav receives that same toolbar.
        super.SetnavigationDrawerForAll(R.id.home_menu, toolBar);
        final NavigationView navigationView = (NavigationView) findViewById(R.id.navigation_view);
        navigationView.setCheckedItem(R.id.home_menu);

        // The activity itself serves as the context, so the progress, blocked and network dialogs
        // built from it belong to this window.
        appContext = MainActivity.this;
        sessionManager = new SessionManagment(appContext);
        blockedDialog = new Dialog(appContext, R.style.custom_dialog);
        progressDialog = new ProgressDialog(appContext);
        updateDialog = new CustomDialogUpdateCheck(MainActivity.this, R.style.custom_dialog);
        animMainText = (TextView) findViewById(R.id.txt_anim_main);
        animViewText = (TextView) findViewById(R.id.txt_anim_view);
        fadeAnimation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.fadein);
        // On a new instance the counter starts at 0 and the mask at 2. Pre-incrementing gives 1,
        // and 1 & 2 is 0, so the counter is set to 0 and the toggle flips from 1 to 0.
        animCounter = ++animCounter & animMask;
        if (animCounter == 0) {
            animToggle = animToggle ^ 1;
        }

        // With the toggle at 0 after the step above, the else branch runs. It reloads the
        // animation from the fade-out resource and applies it to both texts, and both branches
        // reset the mask to 1.
        if (animToggle > 0) {
            animMask = 1;
            animViewText.startAnimation(fadeAnimation);
            animMainText.startAnimation(fadeAnimation);
        } else {
            fadeAnimation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.fade_out);
            animViewText.startAnimation(fadeAnimation);
            animMainText.startAnimation(fadeAnimation);
            animMask = 1;
        }
        TextView homeText = (TextView) findViewById(R.id.txt_action_title);
        homeText.setText(AppCons.HOME);
        // Each card height is the display height divided by 2.2 and then truncated. For example,
        // 1920 px gives 872.7, so side is 872, which the layout params below apply to all three
        // cards.
        double height = getWindowManager().getDefaultDisplay().getHeight() / 2.2;
        int side = (int) height;
        img_btn = (ImageView) findViewById(R.id.img_btn);
        img_remote = (ImageView) findViewById(R.id.img_remote);
        bluetoothCard = (CardView) findViewById(R.id.card_bluetooth);
        wifiCard = (CardView) findViewById(R.id.card_wifi);
        wanCard = (CardView) findViewById(R.id.card_wan);
        daysLeftView = (TextView) findViewById(R.id.tv_day_left);
        // Mode 0 is private mode. The same "clarity_preferences" file holds the login type, the
        // kyc_check and block_check flags written by parseBlockStatus, and the update_check
        // counter.
        preferences = getSharedPreferences("clarity_preferences", 0);
        // The default is the empty string, so if no login type has been stored, neither branch
        // below runs and both cards keep their layout visibility.
        loginType3 = preferences.getString("pref_login_type", "");
        Log.e(TAG3 + " loginType ", loginType3 + "-----");
        Intent httpIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com"));
        PackageManager pManager = appContext.getPackageManager();
        // Resolves the default handler for a web view intent. The handler's label, or "" when
        // nothing resolves, is only written to the log.
        ResolveInfo resolveInfo = pManager.resolveActivity(httpIntent, 0);
        String chooserTitle = resolveInfo == null ? "" : pManager.getApplicationLabel(resolveInfo.activityInfo.applicationInfo).toString();
        Log.e(TAG3, "Resonofnetwork-->" + chooserTitle);

        // For login type M, only the Wi-Fi card is shown. If a network is present, the current FCM
        // token is read first, because FetchNotificationView posts AppVars.tokenCurrent.
        if (loginType3.equalsIgnoreCase("M")) {
            bluetoothCard.setVisibility(View.GONE);
            wifiCard.setVisibility(View.VISIBLE);
            wifiCard.setOnClickListener(this);

            if (CheckNetwork.isNetwork(MainActivity.this)) {
                AppVars.tokenCurrent = FirebaseInstanceId.getInstance().getToken();
                new FetchNotificationView().execute();
            }

        } else if (loginType3.equalsIgnoreCase("S")) {
            // For login type S, only the Bluetooth card is shown. If a network is present, the
            // token list for this user is fetched.
            wifiCard.setVisibility(View.GONE);
            bluetoothCard.setVisibility(View.VISIBLE);
            bluetoothCard.setOnClickListener(this);
            if (CheckNetwork.isNetwork(MainActivity.this)) {
                new FetchNotificationToken().execute();
            }
        }


        ImageView quickImg = (ImageView) findViewById(R.id.img_quick_main);
        quickText = (TextView) findViewById(R.id.txt_quick_main);
        // Tapping the quick-tour text starts a one-step spotlight sequence after a delay. The
        // highlighted image depends on the login type: the remote image for M, the button image
        // for S, and nothing for any other value.
        quickText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                final PreferencesManager preferencesManager =
                        new PreferencesManager(appContext);
                DisplayMetrics metrics = new DisplayMetrics();
                MainActivity.this.getWindowManager()
                        .getDefaultDisplay().getMetrics(metrics);
                int width = metrics.widthPixels;
                int height = metrics.heightPixels;
                preferencesManager.resetAll();
                // The sequence is posted to the main looper after AppCons.DILAY_TIME, not started
                // straight away.
                new Handler(Looper.getMainLooper()).postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (loginType3.equalsIgnoreCase("M")) {
                                    SpotlightSequence.getInstance(MainActivity.this, null)
                                            .addSpotlight(img_remote,
                                                    "Click on the image Button",
                                                    "click where the image is..", CHECK_BUTTON_TAG)
                                            .startSequence();
                                } else if (loginType3.equalsIgnoreCase("S")) {
                                    SpotlightSequence.getInstance(MainActivity.this, null)
                                            .addSpotlight(img_btn,
                                                    "Click on the image Button",
                                                    "click where the image is..", CHECK_BUTTON_TAG)
                                            .startSequence();
                                }
                            }
                        }, AppCons.DILAY_TIME);
            }
        });
        // The WAN card is wired up here for every login type. onClick has no branch for it, so
        // clicking it changes nothing.
        wanCard.setOnClickListener(this);
        // The width matches the parent and the height is the side value computed from the display
        // height.
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, side);
        bluetoothCard.setLayoutParams(imgParams);
        wifiCard.setLayoutParams(imgParams);
        wanCard.setLayoutParams(imgParams);

        // The reason string returned by CheckNetwork is only logged.
        networkReason = CheckNetwork.isNetworkReson(MainActivity.this);
        Log.e(TAG3, "NetworkType-->" + networkReason);
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isAvailable() && activeNetwork.isConnected();

        String wifiNetState = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null ? connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getReason() : null;
        String mmsNetState = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_MMS) != null ? connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_MMS).getReason() : null;
        String mobNetStat = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null ? connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getReason() : null;

        String country;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            country = appContext.getResources().getConfiguration().getLocales().get(0).getDisplayCountry();
        } else {
            country = appContext.getResources().getConfiguration().locale.getDisplayCountry();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cancels any pending refresh task and timer before the checks below. Each is tested for
        // null because it may never have been assigned.
        if (refreshTask != null) {
            refreshTask.cancel();
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        // Everything in this method applies only to login type S.
        if (loginType3.equalsIgnoreCase("S")) {
            SharedPreferences preUtils = getSharedPreferences("clarity_preferences", 0);
            AppVars.KYC_CHECK = preUtils.getString("kyc_check", "");
            AppVars.BLOCK_CHECK = preUtils.getString("block_check", "");

            // These flags come from preferences that parseBlockStatus wrote on an earlier run.
            // Before any successful check they are empty, so the listeners are not re-attached
            // here.
            if (AppVars.KYC_CHECK.equalsIgnoreCase("Y") && AppVars.BLOCK_CHECK.equalsIgnoreCase("N")) {
                wifiCard.setOnClickListener(this);
                bluetoothCard.setOnClickListener(this);

            }
            if (CheckNetwork.isNetwork(MainActivity.this)) {
                // Both tasks write AppVars.SERVER_STATUS from their background work, and each
                // onPostExecute reads whatever value is in that field at that moment.
                new BlockCheckTask().execute();
                new FetchDeviceInfo().execute();

                // FetchDeviceInfo has only just been started and its onPostExecute cannot run
                // while this callback holds the UI thread. The server time read here is therefore
                // the one saved by an earlier run.
                AppVars.offDaysLeft = sessionManager.getDaysServer();
                AppVars.offMunutesLeft = sessionManager.getMinuteServer();
                AppVars.offHourLeft = sessionManager.getHourServer();
                Log.e(TAG3, "OnStart--> OnResume-->" + AppVars.offDaysLeft + AppVars.offMunutesLeft);
            } else {
                // Without a network the snackbar is anchored to the WAN card, and no request is
                // made.
                SnackBarView.snackBarView(wanCard, "Check Internet Connection, Retry");
            }

        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The FCM token is refreshed on every start, so later token uploads send the latest value.
        AppVars.tokenCurrent = FirebaseInstanceId.getInstance().getToken();
        // Registering the receiver here and unregistering it in onStop are guarded by the same
        // IS_HOME_CARE check. The flag must have the same value at both points for the two calls
        // to pair up.
        if (AppVars.IS_HOME_CARE.equalsIgnoreCase("Y")) {
            if (CheckNetwork.isNetwork(appContext)) {
                new FetchDeviceInfo().execute();

                AppVars.offDaysLeft = sessionManager.getDaysServer();
                AppVars.offMunutesLeft = sessionManager.getMinuteServer();
                AppVars.offHourLeft = sessionManager.getHourServer();
                Log.e(TAG3, "OnStart-->" + AppVars.offDaysLeft + AppVars.offMunutesLeft);

            }
            connectivityFilter = new IntentFilter();
            connectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(networkReceiver, connectivityFilter);
            // For a login type S user, onResume starts another BlockCheckTask right after this
            // one.
            new BlockCheckTask().execute();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (AppVars.IS_HOME_CARE.equalsIgnoreCase("Y")) {
            unregisterReceiver(networkReceiver);
        }

    }

    /**
     * Returns this package's versionName. BlockCheckTask sends it as version_use from the
     * background thread and parses it as a double on the UI thread, so for example "2.5" compares
     * below a server value of "2.6".
     */
    private String readAppVersion() {
        PackageManager manager = getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }
        String version = info.versionName;
        return version;
    }

    @Override
    public void onClick(View v) {
        // Only the card branches leave the screen, starting the matching activity and finishing
        // this one. The dialog-button branches match only after showBlockedDialog has assigned
        // those fields.
        if (v == bluetoothCard) {
            startActivity(new Intent(MainActivity.this, BTScreen.class));
            finish();
        } else if (v == wifiCard) {
            startActivity(new Intent(MainActivity.this, RemoteSelection.class));
            finish();
        } else if (v == okButton) {
            if (blockedDialog.isShowing()) {
                blockedDialog.dismiss();
            }
        } else if (v == graceButton) {
            // The grace and manage-package buttons each start their screen and finish this
            // activity, then dismiss the blocked dialog if it is still showing.
            startActivity(new Intent(MainActivity.this, GraceActivity.class));
            finish();
            if (blockedDialog.isShowing()) {
                blockedDialog.dismiss();
            }
        } else if (v == managePackageButton) {
            startActivity(new Intent(MainActivity.this, ManagePackage.class));
            finish();
            if (blockedDialog.isShowing()) {
                blockedDialog.dismiss();
            }

        }

    }

    /**
     * Posts the device serial, the OS type "A" and the app version, then parses the reply into
     * block, KYC, validity and update fields on AppVars. onPostExecute uses those fields to set
     * the days-left text, enable or disable the cards, and show the blocked or update dialog.
     */
    private class BlockCheckTask extends AsyncTask<String, Integer, String> {

        String response = "";

        @Override
        protected String doInBackground(String... params) {

            try {
                // An IOException or NullPointerException leaves the response empty, cancels the
                // task and sets AppVars.ERROR_FLAG. After cancel(true), AsyncTask calls
                // onCancelled instead of onPostExecute, so the switch below is not reached on that
                // path.
                try {
                    MultipartUtility multipart = new MultipartUtility("https://app-server.example/single-room-chat/rest/user/is_blocked", "UTF-8");
                    multipart.addFormField("device_serial", AppVars.DEVICE_SERIAL);
                    multipart.addFormField("os_type", "A");
                    multipart.addFormField("version_use", readAppVersion());
                    multipart.addFormField("extra", "extra");
                    response = multipart.finish();

                } catch (IOException e) {
                    Crashlytics.logException(e);
                    e.printStackTrace();
                    cancel(true);
                    AppVars.ERROR_FLAG = true;
                }
            } catch (NullPointerException e) {
                Crashlytics.logException(e);
                cancel(true);
                AppVars.ERROR_FLAG = true;
            }

            Log.e(TAG3, "MainAct strResponse!!" + response);
            // Parsing runs on the background thread and only writes static fields and preferences.
            // All view changes wait for onPostExecute.
            AppVars.SERVER_STATUS = this.parseBlockStatus(response);
            return response;
        }

        /**
         * Returns the "status" value, or -1 if the text is not JSON with an integer status. For
         * example, {"status":0,"msg":"x"} stores "x" in SERVER_MSG and returns 0. With status 1,
         * any missing key throws after status is already 1, so 1 is returned and only the fields
         * assigned before the missing key are updated.
         */
        private int parseBlockStatus(String res) {

            int status = -1;
            try {
                JSONObject json = new JSONObject(res);
                status = json.getInt("status");
                if (status == 1) {
                    AppVars.IS_USER_BLOCKED = json.getString("is_blocked");
                    AppVars.IS_PACK_EXPIRED = json.getString("is_expired");
                    AppVars.IS_KYC_VERIFIED = json.getString("is_kyc_verified");
                    AppVars.KYC_BLOCK_REASON = json.getString("kyc_block_reason");
                    AppVars.USER_BLOCK_REASON = json.getString("block_reason");
                    AppVars.REMAINING_DAYS = json.getString("remaining_days");
                    AppVars.APP_VALIDITY = json.getString("app_validity");
                    latestVersion = json.getString("latest_version");
                    versionCode = json.getString("version_code");
                    updateNeed = json.getString("update_need");
                    updateInfo = json.getString("update_info");
                    Log.e(TAG3 + " updateInfo ", updateInfo + " \n latestVersion" + latestVersion + "  versionCode" + versionCode);
                    // A local variable that shadows the field but opens the same file. commit
                    // writes synchronously, which is acceptable here because this runs off the UI
                    // thread, and onResume reads these two keys on later resumes.
                    SharedPreferences preferences = getSharedPreferences("clarity_preferences", 0);
                    SharedPreferences.Editor preferenceEditor = preferences.edit();
                    preferenceEditor.putString("kyc_check", AppVars.IS_KYC_VERIFIED);
                    preferenceEditor.putString("block_check", AppVars.IS_USER_BLOCKED);
                    preferenceEditor.commit();


                } else if (status == 0) {
                    AppVars.SERVER_MSG = json.getString("msg");
                }

            } catch (JSONException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
            return status;
        }

        @Override
        protected void onPreExecute() {

            // A new progress dialog replaces the shared field only when none is showing. The other
            // tasks reuse whatever instance the field holds.
            if (!progressDialog.isShowing()) {
                progressDialog = new ProgressDialog(appContext);
                progressDialog.setCancelable(true);
                progressDialog.setTitle("Loading...");
                progressDialog.show();
            }

            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {

            // The dialog is dismissed before the switch, so the repeated check in case 1 finds it
            // already hidden.
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            switch (AppVars.SERVER_STATUS) {
                case 1:
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();

                    daysLeftView.setVisibility(View.VISIBLE);
                    // REMAINING_DAYS must be an integer string. "5" shows "Days Left: 5", any
                    // value of -1 or below shows the expired message, and a non-numeric value
                    // throws NumberFormatException.
                    if (Integer.parseInt(AppVars.REMAINING_DAYS) > -1) {
                        daysLeftView.setText("Days Left: " + AppVars.REMAINING_DAYS);
                        Log.e(TAG3, "DAYS_LEFT-->" + " " + AppVars.REMAINING_DAYS);

                    } else {
                        daysLeftView.setText("Online Pack Expired");
                    }

                    // Re-attaches the click listener only for the card that matches the login
                    // type. The blocked checks below can remove it again.
                    if (loginType3.equalsIgnoreCase("M")) {
                        wifiCard.setOnClickListener(MainActivity.this);
                    } else if (loginType3.equalsIgnoreCase("S")) {
                        bluetoothCard.setOnClickListener(MainActivity.this);
                    }


                    // A user block takes precedence over a KYC status of "B". The dialog text
                    // fields are assigned inside showBlockedDialog, so the setText calls must come
                    // after it. Clearing both listeners makes the cards ignore taps.
                    if (AppVars.IS_USER_BLOCKED.equalsIgnoreCase("Y")) {
                        if (!blockedDialog.isShowing()) {
                            showBlockedDialog("Service Status");
                            dialogTitle1.setText("Service blocked.");
                            dialogTitle2.setText(AppVars.USER_BLOCK_REASON);
                            wifiCard.setOnClickListener(null);
                            bluetoothCard.setOnClickListener(null);

                        }
                    } else if (AppVars.IS_KYC_VERIFIED.equalsIgnoreCase("B")) {
                        if (!blockedDialog.isShowing()) {
                            showBlockedDialog("Service Status");
                            dialogTitle1.setText("Service blocked.");
                            dialogTitle2.setText(AppVars.KYC_BLOCK_REASON);
                            wifiCard.setOnClickListener(null);
                            bluetoothCard.setOnClickListener(null);
                        }
                    }
                    currentVersion = readAppVersion();
                    Log.e(TAG3, "MainAct Current version = " + currentVersion);
                    // The previous update_check value is kept in a field before the key is reset
                    // to 0.
                    updateCheckValue = preferences.getInt("update_check", 0);
                    SharedPreferences.Editor preferenceEditor = preferences.edit();
                    preferenceEditor.putInt("update_check", 0);
                    preferenceEditor.commit();
                    // Both versions are compared as doubles. For example, a current "2.3" and a
                    // latest "2.4" make the comparison true, and a version string that is not
                    // numeric throws NumberFormatException.
                    double currentVersionNum = Double.parseDouble(currentVersion);
                    double latestVersionNum = Double.parseDouble(latestVersion);

                    // update_need chooses the priority. N shows a medium-priority dialog unless
                    // AppVars.UPDATE_USER_ACTION is 1, C shows a high-priority one, and F shows
                    // the highest-priority one with its later button disabled. Any other value
                    // shows no dialog.
                    if (updateNeed.equalsIgnoreCase("N")) {
                        if ((AppVars.UPDATE_USER_ACTION != 1)) {
                            if (latestVersionNum > currentVersionNum) {
                                if (!updateDialog.isShowing()) {
                                    updateDialog.setCancelable(false);
                                }
                                updateDialog.setTitle(" Update Available (Priority = Medium)");
                                updateDialog.show();
                                updateInfoView = (TextView) updateDialog.findViewById(R.id.txt_update_info);
                                updateInfoView.setText(updateInfo);
                            }
                        }
                    } else if (updateNeed.equalsIgnoreCase("C")) {
                        if (latestVersionNum > currentVersionNum) {
                            if (!updateDialog.isShowing()) {
                                updateDialog.setCancelable(false);
                                updateDialog.setTitle(" Update Available (Priority = High)");
                                updateDialog.show();
                                updateInfoView = (TextView) updateDialog.findViewById(R.id.txt_update_info);
                                updateInfoView.setText(updateInfo);
                            }
                        }
                    } else if (updateNeed.equalsIgnoreCase("F")) {
                        if (latestVersionNum > currentVersionNum) {
                            if (!updateDialog.isShowing()) {
                                updateDialog.setCancelable(false);
                                updateDialog.setTitle(" Update Available (Priority = Highest)");
                                if (!updateDialog.isShowing()) {
                                    updateDialog.show();
                                }
                                updateInfoView = (TextView) updateDialog.findViewById(R.id.txt_update_info);
                                updateInfoView.setText(updateInfo);
                                // For F, the "later" button is disabled and greyed out, and the
                                // dialog was made non-cancelable above.
                                Button updateLater = (Button) updateDialog.findViewById(R.id.btn_dialog_update_later);
                                updateLater.setEnabled(false);
                                updateLater.setBackgroundColor(Color.GRAY);
                            }
                        }

                    }//  updates check end.

                    break;
                // Status 0 shows the server's message and removes both card listeners.
                case 0:
                    Toast.makeText(appContext, AppVars.SERVER_MSG, Toast.LENGTH_SHORT).show();
                    wifiCard.setOnClickListener(null);
                    bluetoothCard.setOnClickListener(null);
                    break;
                // Reached when the status is anything other than 0 or 1, including the -1 that
                // parseBlockStatus returns for an empty or unparsable reply. Both card listeners
                // are removed.
                default:
                    Toast.makeText(appContext, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
                    wifiCard.setOnClickListener(null);
                    bluetoothCard.setOnClickListener(null);
                    break;
            }

        }

    }


    /**
     * Posts the device serial and, on status 1, stores the remaining days, hours, minutes and
     * seconds and the validity on AppVars. onPostExecute saves days, hours and minutes through
     * SessionManagment, and onResume and onStart read them back on a later run.
     */
    public class FetchDeviceInfo extends AsyncTask<String, Integer, String> {

        String response = "";

        @Override
        protected String doInBackground(String... params) {

            try {
                try {
                    MultipartUtility multipart = new MultipartUtility("https://app-server.example/single-room-chat/rest/extra/check_device_register?check_device_register", "UTF-8");
                    multipart.addFormField("device_serial", AppVars.DEVICE_SERIAL);
                    response = multipart.finish();
                } catch (IOException e) {
                    Crashlytics.logException(e);
                    e.printStackTrace();
                    cancel(true);
                }
            } catch (NullPointerException e) {
                Crashlytics.logException(e);
                cancel(true);
            }

            Log.e("strResponse ", response);
            AppVars.SERVER_STATUS = parseStatus(response);
            return response;
        }

        private int parseStatus(String res) {

            int status = -1;
            try {
                JSONObject json = new JSONObject(res);
                status = json.getInt("status");
                if (status == 1) {
                    // The server sends these counts as strings, and each is converted with
                    // Integer.parseInt.
                    AppVars.DaysLeft = Integer.parseInt(json.getString("days_left"));
                    AppVars.MinutsLeft = Integer.parseInt(json.getString("minute_left"));
                    AppVars.HourLeft = Integer.parseInt(json.getString("hour_left"));
                    AppVars.SecondLeft = Integer.parseInt(json.getString("second_left"));
                    AppVars.AppValidity = json.getString("app_validity");
                    AppVars.DeviceSerial = json.getString("device_serial");

                } else if (status == 0) {
                    AppVars.SERVER_MSG = json.getString("msg");
                }

            } catch (JSONException e) {
                Crashlytics.logException(e);
                Log.e(TAG3, "Exception " + e.toString());
                e.printStackTrace();
            }
            return status;
        }

        @Override
        protected void onPreExecute() {

            // Unlike BlockCheckTask, this task reuses the existing progressDialog instance rather
            // than creating a new one.
            if (!progressDialog.isShowing()) {
                progressDialog.setCancelable(true);
                progressDialog.setTitle("Connecting...");
                progressDialog.show();
            }
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            switch (AppVars.SERVER_STATUS) {
                case 1:
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    // The argument order is minutes, hours, then days. getDaysServer,
                    // getHourServer and getMinuteServer read these values back.
                    sessionManager.setServerTime(AppVars.MinutsLeft, AppVars.HourLeft, AppVars.DaysLeft);
                    Log.e(TAG3, "fetch" + AppVars.DaysLeft + AppVars.MinutsLeft);
                    daysLeftView.setVisibility(View.VISIBLE);
                    break;
                case 0:
                    Toast.makeText(appContext, AppVars.SERVER_MSG, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(appContext, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
                    break;

            }

        }

    }

    /**
     * Posts the user id and the current FCM token and does not parse the reply. Its onPostExecute
     * reads AppVars.SERVER_STATUS, which this task never sets, so the value logged is whatever
     * another task stored last.
     */
    public class FetchNotificationView extends AsyncTask<String, Integer, String> {
        String response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                try {
                    MultipartUtility multipart = new MultipartUtility("https://app-server.example/single-room-chat/rest/token/add_new_token", "UTF-8");
                    Log.e(TAG3, "userId--> " + AppVars.USER_UID);
                    multipart.addFormField("user_id", AppVars.USER_UID);
                    multipart.addFormField("token", AppVars.tokenCurrent);
                    response = multipart.finish();
                } catch (IOException e) {
                    e.printStackTrace();
                    cancel(true);
                }
            } catch (NullPointerException e) {
                cancel(true);
            }
            Log.e("strResponse-addNew", response);
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            switch (AppVars.SERVER_STATUS) {
                case 1:
                    Log.e(TAG3, "Response-->1");
                    break;
                case 0:
                    Log.e(TAG3, "Response-->0");
                    break;
            }
        }
    }

    /**
     * Posts the user id and turns the reply's tokens array into ModelNotification entries in the
     * notifications list. onPostExecute and onCancelled both dismiss the shared progress dialog.
     */
    public class FetchNotificationToken extends AsyncTask<String, Integer, String> {
        String response = "";

        @Override
        @TargetApi(Build.VERSION_CODES.KITKAT)
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        protected String doInBackground(String... params) {

            try {
                try {
                    MultipartUtility multipart = new MultipartUtility("https://app-server.example/single-room-chat/rest/token/fetch_token", "UTF-8");
                    multipart.addFormField("user_id", AppVars.USER_UID);
                    // If USER_UID is null, length() throws NullPointerException. The outer catch
                    // turns that into a cancel, so onCancelled runs.
                    Log.e(TAG3, "UserId-->" + AppVars.USER_UID + "---length-->" + AppVars.USER_UID.length());
                    response = multipart.finish();
                } catch (IOException e) {
                    Crashlytics.logException(e);
                    e.printStackTrace();
                    cancel(true);
                }
            } catch (NullPointerException e) {
                Crashlytics.logException(e);
                cancel(true);
            }
            Log.e("strResponse-fetchToken", response);
            AppVars.SERVER_STATUS = parseTokens(response);
            return response;


        }

        @TargetApi(Build.VERSION_CODES.KITKAT)
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        private int parseTokens(String res) {

            int status = -1;
            try {
                JSONObject json = new JSONObject(res);
                status = json.getInt("status");
                if (status == 1) {
                    // Each element also overwrites AppVars.tokenId, userId and mobNumber. With
                    // three entries, the list grows by three and those fields end up holding the
                    // third entry.
                    JSONArray stocArray = json.getJSONArray("tokens");
                    for (int i = 0; i < stocArray.length(); i++) {
                        JSONObject stock = stocArray.getJSONObject(i);
                        AppVars.tokenId = stock.getString("token");
                        AppVars.userId = stock.getString("user_id");
                        AppVars.mobNumber = stock.getString("mob");
                        ModelNotification notification = new ModelNotification();
                        notification.setTokenId(AppVars.tokenId);
                        notification.setUserId(AppVars.userId);
                        notification.setMobNum(AppVars.mobNumber);
                        notifications.add(notification);
                        Log.e(TAG3, "lenghList" + notifications.size());

                    }

                } else if (status == 0) {
                    AppVars.SERVER_MSG = json.getString("msg");
                }


            } catch (JSONException e) {
                Crashlytics.logException(e);
                Log.e(TAG3, "Exception " + e.toString());
                e.printStackTrace();
            }
            return status;
        }

        @Override
        protected void onPreExecute() {

            if (!progressDialog.isShowing()) {

                progressDialog.setCancelable(true);
                progressDialog.setTitle("Connecting...");
                progressDialog.show();
            }
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }

        /**
         * On the cancel path AsyncTask skips onPostExecute, so the progress dialog has to be
         * dismissed here as well.
         */
        @Override
        protected void onCancelled(String result) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }


    /**
     * A new dialog replaces the field on every call, so later isShowing checks refer to the newest
     * one. The okButton, graceButton, managePackageButton and dialogTitle fields are set here for
     * callers to fill in.
     */
    private void showBlockedDialog(String title) {

        blockedDialog = new Dialog(appContext, R.style.custom_dialog);
        blockedDialog.setContentView(R.layout.custom_dialog_blocked);
        blockedDialog.setTitle(title);
        blockedDialog.setCancelable(false);
        okButton = (Button) blockedDialog.findViewById(R.id.btn_ok);
        graceButton = (Button) blockedDialog.findViewById(R.id.btn_grace);
        managePackageButton = (Button) blockedDialog.findViewById(R.id.btn_manage_package);
        dialogTitle1 = (TextView) blockedDialog.findViewById(R.id.title1);
        dialogTitle2 = (TextView) blockedDialog.findViewById(R.id.title2);
        okButton.setOnClickListener(this);
        graceButton.setOnClickListener(this);
        managePackageButton.setOnClickListener(this);

        // The framework title divider is looked up by name at run time because its id is not in
        // the public R class. Its color is then set to transparent to hide it.
        int dividerId = blockedDialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = blockedDialog.findViewById(dividerId);
        divider.setBackgroundColor(getResources().getColor(R.color.transparent));

        blockedDialog.show();

    }

    /**
     * Maps the code from CheckNetwork.isInternetAvailable to the network dialog: 0 means offline,
     * 1 Wi-Fi and 2 cellular. Any other code does nothing.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int status = CheckNetwork.isInternetAvailable(MainActivity.this);
            if (status == 0) {
                showNetworkStatusDialog(status);
                Log.e(TAG3 + "", "NO_NETWORK");
            } else if (status == 2) {
                showNetworkStatusDialog(status);
                Log.e(TAG3 + "", "CELLULAR_NETWORK");
            } else if (status == 1) {
                showNetworkStatusDialog(status);
                Log.e(TAG3 + "", "WIFI_NETWORK");
            }

        }
    };

    /**
     * The dialog object is created only once and then reused. Setting its content view on every
     * call recreates the views, which is why the text views and divider are looked up again each
     * time.
     */
    private void showNetworkStatusDialog(int status) {

        if (networkDialog == null) {
            networkDialog = new Dialog(appContext, R.style.custom_dialog);
        }
        networkDialog.setContentView(R.layout.custom_dialog_network);
        TextView connectInfo = (TextView) networkDialog.findViewById(R.id.txt_network_current);
        TextView connectText = (TextView) networkDialog.findViewById(R.id.txt_network_status);

        networkDialog.setTitle("Network Status");
        networkDialog.setCancelable(false);
        int dividerId = networkDialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = networkDialog.findViewById(dividerId);
        divider.setBackgroundColor(getResources().getColor(R.color.transparent));
        // 0: offline, 2: mobile data, 1: wifi
        if (status == 0) {
            // The home-care variant sets explicit text sizes and a suspension warning. Otherwise
            // the dialog shows a searching message.
            if (AppVars.IS_HOME_CARE.equalsIgnoreCase("Y")) {
                connectInfo.setTextSize(15);
                connectInfo.setText("Internet disconnected");
                connectText.setTextSize(14);
                connectText.setText("Kindly Connect Your Internet. Otherwise your Services Will be suspended.");

            } else {
                connectInfo.setText("Internet disconnected");
                connectText.setText("Searching......");
            }
            networkDialog.show();
            Intent intent = new Intent();
            intent.setAction("close_socket");
            // sendBroadcast sends the action as a system-wide broadcast, not through
            // LocalBroadcastManager.
            sendBroadcast(intent);
        } else if (status == 2) {

            Intent intent = new Intent();
            intent.setAction("reconnect_socket");
            sendBroadcast(intent);
            if (networkDialog.isShowing()) {
                // The block check is started before the dialog is dismissed, and only when the
                // offline dialog was visible. Repeated Wi-Fi or cellular events while online do
                // not trigger extra checks.
                new BlockCheckTask().execute();
                networkDialog.dismiss();
            }

        } else if (status == 1) {

            Intent intent = new Intent();
            intent.setAction("reconnect_socket");
            sendBroadcast(intent);
            if (networkDialog.isShowing()) {
                new BlockCheckTask().execute();
                networkDialog.dismiss();
            }

        }

    }


}
