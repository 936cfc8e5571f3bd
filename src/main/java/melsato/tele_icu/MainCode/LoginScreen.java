/*
 * Restores the saved login from "clarity_preferences" into AppVars. If the mobile number is
 * verified and a user id is stored, it goes straight to MainActivity; otherwise it shows three
 * login tabs. The tab fragments call back through the listener interfaces, and login picks the
 * login type from the current tab. LoginTask posts the credentials and parses the reply into
 * AppVars on a background thread. On status 1 it saves those values to preferences, then goes on
 * to openHome or to OTP verification according to mob_verified. AppVars static fields carry the
 * results between these steps and to the next screens.
 */
package melsato.tele_icu.MainCode;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import melsato.tele_icu.Interfaces.GetLoginScreenItemPos;
import melsato.tele_icu.R;
import melsato.tele_icu.Utilities.CheckNetwork;
import melsato.tele_icu.Utilities.MultipartUtility;
import melsato.tele_icu.fragment.LoginDeviceFragment;
import melsato.tele_icu.fragment.LoginHomeCare;
import melsato.tele_icu.fragment.LoginUserFragment;

/**
 * Launcher: hosts the viewer (User), device and home-care login pages as tabs and takes their
 * requests to log in, register or recover a password. A stored, verified session skips it and opens
 * the home dashboard (MainActivity).
 */
public class LoginScreen extends AppCompatActivity implements LoginUserFragment.OnFragmentInteractionListener,
        LoginDeviceFragment.OnFragmentInteractionListener, GetLoginScreenItemPos {

    public static final String TAG = LoginScreen.class.getSimpleName();
    /**
     * The order must match getItem's positions; getCount and getPageTitle also index this array.
     */
    public static final String[] TAB_TITLES = {"User", "Device", "Home Care"};
    /**
     * The position of "Device" in TAB_TITLES, and the only tab that logs in with type "S".
     */
    public static final int DEVICE_TAB = 1;

    public ViewPager viewPager;
    public TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getSharedPreferences("clarity_preferences", MODE_PRIVATE);
        // These two are read before the session check, so they are set whichever path follows.
        AppVars.AID = prefs.getString("pref_user_aid", "");
        AppVars.PREF_USER_MOB_CC = prefs.getString("pref_user_mob_cc", "");
        // Both conditions are needed: a verified number with no stored user id still shows the
        // login tabs.
        if (prefs.getString("pref_mob_verified", "").equalsIgnoreCase("Y")
                && !prefs.getString("pref_user_id", "").isEmpty()) {
            AppVars.USER_UID = prefs.getString("pref_user_id", "");
            AppVars.USER_MOB = prefs.getString("pref_user_mob", "");
            AppVars.USER_LOGIN_TYPE = prefs.getString("pref_login_type", "");
            AppVars.MOB_VERIFIED = "Y";
            AppVars.DEVICE_SERIAL = prefs.getString("pref_device_serial", "");
            AppVars.IS_HOME_CARE = prefs.getString("is_home_care", "");
            // Finishing means Back from the dashboard does not return to the login screen.
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        // The layout, and with it viewPager, is set up only when the login tabs are shown.
        setContentView(R.layout.activity_login_screen);

        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);
        viewPager.setAdapter(new LoginPagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public int getItemPosLogin() {
        // Valid only once the tabs are shown, because viewPager is assigned after the session
        // check.
        return viewPager.getCurrentItem();
    }

    @Override
    public void trouble(boolean isDevice) {
        Intent intent = new Intent(this, TroubleLogin.class);
        intent.putExtra("isDevice", isDevice);
        startActivity(intent);
    }

    /** Viewer (mobile) or device (serial) login, by the tab the request came from. */
    @Override
    public void login(String userName, String password) {
        if (CheckNetwork.isNetwork(this)) {
            // Position 1 (Device) sends "S"; positions 0 (User) and 2 (Home Care) both send "M".
            new LoginTask(userName, password, getItemPosLogin() == DEVICE_TAB ? "S" : "M").execute();
        } else {
            Toast.makeText(this, "Check Internet Connection, Retry", Toast.LENGTH_SHORT).show();
        }
    }

    /** The home screen of the stored login type: BTScreen for a device, RemoteSelection for a viewer. */
    public void openHome() {
        if (AppVars.USER_LOGIN_TYPE.equalsIgnoreCase("S")) {
            startActivity(new Intent(this, BTScreen.class));
        } else {
            Intent intent = new Intent(this, RemoteSelection.class);
            intent.putExtra(AppVars.LOGIN_SUCCESS_VIEWER, "isLoginNow");
            startActivity(intent);
        }
        // Finishing removes the login screen from the back stack once a home screen is open.
        finish();
    }

    @Override
    public void registerUser() {
        startActivity(new Intent(this, RegisterUser.class));
    }

    @Override
    public void registerDevice() {
        startActivity(new Intent(this, RegisterDevice.class));
    }

    /** Posts user/login and keeps the session as SelectBtDevice's password-less login does. */
    public class LoginTask extends AsyncTask<String, Integer, String> {
        /**
         * response stays empty if the request throws, and parsing it then gives -1.
         */
        public String userNum, password, loginType, response = "";
        public ProgressDialog progressDialog;

        public LoginTask(String userNum, String password, String loginType) {
            this.userNum = userNum;
            this.password = password;
            this.loginType = loginType;
        }

        @Override
        public void onPreExecute() {
            progressDialog = new ProgressDialog(LoginScreen.this);
            progressDialog.setTitle("Connecting...");
            progressDialog.show();
        }

        @Override
        public String doInBackground(String... params) {
            try {
                MultipartUtility multipart = new MultipartUtility("https://api.example/single-room-chat/rest/user/login", "UTF-8");
                multipart.addFormField("user_num", userNum.trim());
                multipart.addFormField("pass", password);
                multipart.addFormField("login_type", loginType);
                multipart.addFormField("extra", "extra");
                response = multipart.finish();
            } catch (IOException e) {
                Log.e(TAG, "login " + e);
            }
            // The parse runs on the background thread, and onPostExecute reads the results from
            // AppVars.
            AppVars.SERVER_STATUS = parseLoginResponse(response);
            return response;
        }

        public int parseLoginResponse(String response) {
            // -1 is kept when the reply is not JSON or has no status, and is shown as a server
            // error.
            int status = -1;
            try {
                JSONObject object = new JSONObject(response);
                status = object.getInt("status");
                if (status == 1) {
                    AppVars.USER_LOGIN_TYPE = object.getString("login_type");
                    AppVars.MOB_VERIFIED = object.getString("mob_verified");
                    AppVars.USER_MOB = object.getString("mob");
                    AppVars.USER_UID = object.getString("uuid");
                    AppVars.PREF_USER_MOB_CC = object.getString("country_code");
                    AppVars.SERVER_MSG = object.getString("msg");
                    // Serial and home-care values are read only for "S". For a viewer they keep
                    // their earlier AppVars values, and those values are then saved as they are.
                    if (AppVars.USER_LOGIN_TYPE.equalsIgnoreCase("S")) {
                        AppVars.DEVICE_SERIAL = object.getString("device_serial");
                        AppVars.IS_HOME_CARE = object.getString("is_homecare");
                    }
                } else if (status == 0) {
                    AppVars.SERVER_MSG = object.getString("msg");
                }
            } catch (JSONException e) {
                Log.e(TAG, "login " + e);
            }
            return status;
        }

        @Override
        public void onPostExecute(String result) {
            progressDialog.dismiss();
            if (AppVars.SERVER_STATUS == 1) {
                SharedPreferences.Editor prefs = getSharedPreferences("clarity_preferences", MODE_PRIVATE).edit();
                prefs.putString("pref_mob_verified", AppVars.MOB_VERIFIED);
                prefs.putString("pref_user_mob", AppVars.USER_MOB);
                prefs.putString("pref_user_id", AppVars.USER_UID);
                prefs.putString("pref_login_type", AppVars.USER_LOGIN_TYPE);
                prefs.putString("pref_user_mob_cc", AppVars.PREF_USER_MOB_CC);
                prefs.putString("pref_device_serial", AppVars.DEVICE_SERIAL);
                prefs.putString("is_home_care", AppVars.IS_HOME_CARE);
                // commit writes the values to disk before the next screen is started.
                prefs.commit();
                // An unverified number goes to OTP verification without finishing, so the login
                // screen stays on the back stack.
                if (AppVars.MOB_VERIFIED.equalsIgnoreCase("Y")) {
                    openHome();
                } else {
                    Intent intent = new Intent(LoginScreen.this, VerifyOTPActivity.class);
                    intent.putExtra("isVerified", "N");
                    startActivity(intent);
                }
            } else if (AppVars.SERVER_STATUS == 0) {
                Toast.makeText(LoginScreen.this, AppVars.SERVER_MSG, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(LoginScreen.this, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static class LoginPagerAdapter extends FragmentPagerAdapter {

        public LoginPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Only positions 0 and 1 are checked; any other position, such as 2, gives
            // LoginHomeCare.
            if (position == 0) {
                return new LoginUserFragment();
            } else if (position == 1) {
                return new LoginDeviceFragment();
            }
            return new LoginHomeCare();
        }

        @Override
        public int getCount() {
            return TAB_TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TAB_TITLES[position];
        }
    }
}
