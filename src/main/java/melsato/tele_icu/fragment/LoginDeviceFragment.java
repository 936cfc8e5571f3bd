/*
 * Login screen for device users, driven by the fragment lifecycle in order: onAttach binds the
 * host as OnFragmentInteractionListener, onCreateView builds the views and a first progress
 * dialog, and onStart launches FetchDeviceInfo when a network is present. FetchDeviceInfo posts
 * AppVars.SERIAL_NUM to the server in the background and parses the JSON status into AppVars and
 * this fragment's fields. onPostExecute then shows or hides the registration layouts and posts a
 * snackbar. Button clicks validate input and forward login, registration and trouble requests to
 * the host. Much of the state is shared through static AppVars fields that other screens also read
 * and write.
 */
package melsato.tele_icu.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import melsato.tele_icu.DataBase.SaveUserInformation;
import melsato.tele_icu.MainCode.AppCons;
import melsato.tele_icu.MainCode.AppVars;
import melsato.tele_icu.MainCode.RegisterDevice;
import melsato.tele_icu.MainCode.SelectBtDevice;
import melsato.tele_icu.MainCode.SessionManagment;
import melsato.tele_icu.MainCode.SnackBarView;
import melsato.tele_icu.R;
import melsato.tele_icu.Utilities.CheckNetwork;
import melsato.tele_icu.Utilities.MultipartUtility;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginDeviceFragment extends Fragment {

    /**
     * Log tag used by every Log.e call in this fragment, including those inside FetchDeviceInfo.
     */
    public static String TAG = LoginDeviceFragment.class.getSimpleName();
    public Button registerButton, loginButton,selectDeviceButton;
    public EditText otpField;
    public TextView troubleText,registerDeviceLink;
    public LinearLayout registerLayout,registerTextLayout;

    /**
     * deviceSerial and password are set by the login click and read by onButtonPressed; the time,
     * validity and serverSerial values are filled only when the server returns status 1. Only
     * resumeLog has an initializer, so the rest stay null until assigned.
     */
    public String deviceSerial, password, daysLeft, minutesLeft, hoursLeft, secondsLeft, appValidity, serverSerial, resumeLog = "";


    /**
     * Set in onCreateView and used as the Context for dialogs, toasts and the onStart network
     * check; onStart can rely on it because the lifecycle runs onCreateView first.
     */
    public AppCompatActivity activity;

    /**
     * Host activity, set in onAttach and cleared in onDetach; every click path checks it for null,
     * so clicks after detach do nothing.
     */
    public OnFragmentInteractionListener listener;
    public ProgressDialog progressDialog;
    /**
     * Kept so onResume can tell whether the registration check is still running.
     */
    private FetchDeviceInfo fetchTask;

    public LoginDeviceFragment() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /***************************************************************************
     * OnCreate Method
     ***************************************************************************/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "OnCreate");
    }

    /***************************************************************************
     * OnResume Method
     ***************************************************************************/
    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "OnResume--> " + resumeLog);

        // progressDialog is created in onCreateView, which runs before onResume. This dismisses
        // any "Connecting..." dialog still showing when the fragment comes back, unless the
        // registration check started in onStart is still running.
        if (progressDialog.isShowing() && (fetchTask == null
                || fetchTask.getStatus() == AsyncTask.Status.FINISHED)) {
            progressDialog.dismiss();
        }
        if(TextUtils.isEmpty(AppVars.SERIAL_NUM)){}
    }

    /***************************************************************************
     * OnStart Method
     ***************************************************************************/
    @Override
    public void onStart() {
        super.onStart();
        // onStart runs every time the fragment becomes visible, so the check repeats, for example
        // after returning from SelectBtDevice or RegisterDevice.
        if (CheckNetwork.isNetwork(activity)) {
            fetchTask = new FetchDeviceInfo();
            fetchTask.execute();
        } else {
            Toast.makeText(activity, "Check Internet Connection, Retry", Toast.LENGTH_SHORT).show();
        }
    }

    /***************************************************************************
     * OnDestroy Method
     ***************************************************************************/
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /***************************************************************************
     * OnAttach Method
     ***************************************************************************/
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.e(TAG, "OnAttach");
        // The host must implement the listener; any other host fails fast with a RuntimeException
        // during attach.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /***************************************************************************
     * OnDetach Method
     ***************************************************************************/
    @Override
    public void onDetach() {
        super.onDetach();
        Log.e(TAG, "OnDetach");
        listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_login_device, container, false);
        activity = (AppCompatActivity) getActivity();
        SaveUserInformation saveUserInformation = new SaveUserInformation(activity);
        SessionManagment sessionManagment = new SessionManagment(activity);
        Log.e(TAG, "OnCreateView");

        progressDialog = new ProgressDialog(activity);


        // The selected-device argument is only logged here; the serial used for login comes from
        // AppVars.SERIAL_NUM instead.
        Bundle data = this.getArguments();
        if (data != null) {
            data.getString(AppCons.SELECTED_DEVICE);
            Log.e(TAG, "OnResume--> OnCreateView " + data.getString(AppCons.SELECTED_DEVICE));
        } else {
            Log.e(TAG, "OnResume--> GetArgumentNull ");
        }


        registerLayout = view.findViewById(R.id.linear_register);
        registerTextLayout = view.findViewById(R.id.linear_text_register);
        LinearLayout linear_password = view.findViewById(R.id.liner_password);
        registerButton = view.findViewById(R.id.btn_register_device);
        loginButton = view.findViewById(R.id.btn_submit_login);
        selectDeviceButton = view.findViewById(R.id.tv_device);

        troubleText = view.findViewById(R.id.tv_trouble);
        otpField = view.findViewById(R.id.et_otp);
        registerDeviceLink = view.findViewById(R.id.blankClickdev);
        TextView btn_quickTour = view.findViewById(R.id.txt_quicktour);

        registerDeviceLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent registerdevice = new Intent(activity, RegisterDevice.class);
                startActivity(registerdevice);
            }
        });

        // true tells the host that the request came from the device login screen; the user login
        // screen passes false.
        troubleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.trouble(true);
                }
            }
        });

        // Click Event of Register Button
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // AppVars.IS_LOGIN_DEVICE is cleared and RegAppUser set to 1 before the host call,
                // so the registration flow sees them. USER_TYPE becomes "device" only when a
                // device name is shown; otherwise it keeps whatever value it had before.
                if (listener != null) {
                    AppVars.IS_LOGIN_DEVICE = false;
                    AppVars.RegAppUser = 1;
                    if (!TextUtils.isEmpty(selectDeviceButton.getText().toString())) {
                        AppVars.USER_TYPE = "device";
                    }
                    listener.registerDevice();
                }
            }
        });

        selectDeviceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flag is set before SelectBtDevice starts so that screen can see it was opened
                // from device login.
                AppVars.IS_LOGIN_DEVICE = true;
                startActivity(new Intent(getActivity(), SelectBtDevice.class));
            }
        });

        // Click Event of Login Button
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppVars.logOutFromLogin = 1;
                // The serial comes from the shared AppVars.SERIAL_NUM, not from a field on this
                // screen, so a device must have been chosen first.
                deviceSerial = AppVars.SERIAL_NUM;
                password = otpField.getText().toString().trim();
                // Four cases: no serial and no password highlights the password field and asks for
                // all fields; no serial with a password asks for a device; a serial with no
                // password highlights the field; both present calls login.
                if (TextUtils.isEmpty(deviceSerial)) {
                    if (TextUtils.isEmpty(password)) {
                        highlightError(otpField);
                        Toast.makeText(activity, "All Fields Required", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, "Kindly Click Device serial", Toast.LENGTH_SHORT).show();

                    }

                } else {
                    if (TextUtils.isEmpty(password)) {
                        highlightError(otpField);
                        Toast.makeText(activity, "Kindly enter Password", Toast.LENGTH_SHORT).show();
                    } else {
                        onButtonPressed();
                    }
                }
                Log.e(TAG, "logOutFromLogin--> devicefragment" + AppVars.logOutFromLogin);
            }
        });

        return view;
    }

    /*********************************************
     * Listener Class
     *********************************************/
    public interface OnFragmentInteractionListener {
        /**
         * Host callbacks: trouble opens the recovery flow, login receives the validated serial and
         * password, and registerDevice starts device registration.
         */
        void trouble(boolean b);

        void login(String deviceSerial, String password);

        void registerDevice();
    }

    /**
     * Passes the deviceSerial and password captured by the last login click.
     */
    public void onButtonPressed() {
        if (listener != null) {
            listener.login(deviceSerial, password);
        }
    }

    /*****************************************************************************
     * Highlight Error Method
     *******************************************************************************/
    public void highlightError(EditText otpField) {
        // mutate() gives this field its own drawable state, so the red filter does not spread to
        // other views that share the same background resource.
        otpField.getBackground().mutate().setColorFilter(ContextCompat.getColor(activity,
                R.color.color_error), PorterDuff.Mode.SRC_ATOP);
    }

    /*****************************************************************************
     * FetchDeviceInfo Class
     *******************************************************************************/
    public class FetchDeviceInfo extends AsyncTask<String, Integer, String> {
        /**
         * Stays "" when the request fails. parseResponse then throws JSONException, and
         * SERVER_STATUS is set to -1, which onPostExecute reports as a server error.
         */
        public String response = "";

        /**
         * Replaces the dialog made in onCreateView with a new one, which both onResume and
         * onPostExecute then dismiss. Cancelable lets the user close it with back while the
         * request runs.
         */
        @Override
        public void onPreExecute() {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(true);
            progressDialog.setTitle("Connecting...");
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... param) {
            try {
                String requestURL = "https://server.example/single-room-chat/rest/extra/check_device_register?check_device_register";

                try {
                    // Sends the serial and a fixed "extra" field as multipart form data; finish()
                    // returns the response body as a string.
                    MultipartUtility multipart = new MultipartUtility(requestURL, "UTF-8");
                    multipart.addFormField("device_serial", (AppVars.SERIAL_NUM));
                    multipart.addFormField("extra", "extra");
                    response = multipart.finish();
                } catch (IOException e) {
                    e.printStackTrace();
                    // cancel(true) marks the task cancelled, so the framework calls onCancelled
                    // instead of onPostExecute. The code below still runs and parses the empty
                    // response.
                    cancel(true);
                }

            } catch (NullPointerException e) {
                cancel(true);
            }
            try {
                Log.e(TAG, "strResponse " + response);
                // The status is stored in AppVars rather than returned alone, because
                // onPostExecute and other screens read SERVER_STATUS.
                AppVars.SERVER_STATUS = parseResponse(response);
            } catch (JSONException e) {
                Log.e(TAG, "JSONException " + e.toString());
                AppVars.SERVER_STATUS = -1;
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            return response;
        }

        /**
         * Example: {"status":0,"msg":"device not found"} sets isAlreadyRegister to 2, stores the
         * message and returns 0. For status 1, any missing key throws JSONException, which becomes
         * status -1. Any other status value is returned without touching isAlreadyRegister.
         */
        public final int parseResponse(String strResponse) throws JSONException {
            JSONObject jsonObject = new JSONObject(strResponse);
            int status = jsonObject.getInt("status");
            if (status == 1) {
                AppVars.isAlreadyRegister = 1;
                daysLeft = jsonObject.getString("days_left");
                minutesLeft = jsonObject.getString("minute_left");
                hoursLeft = jsonObject.getString("hour_left");
                secondsLeft = jsonObject.getString("second_left");
                appValidity = jsonObject.getString("app_validity");
                serverSerial = jsonObject.getString("device_serial");
                AppVars.IS_HOME_CARE = jsonObject.getString("is_homecare");
                Log.e(TAG, daysLeft + minutesLeft + secondsLeft);
            } else if (status == 0) {
                AppVars.isAlreadyRegister = 2;
                AppVars.SERVER_MSG = jsonObject.getString("msg");
            }
            return status;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);

            // The dialog is dismissed whether the check succeeded or not, so it never stays on
            // screen after the task ends.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // 1 means registered, so the registration prompts are hidden. 0 shows them only when
            // the message is "device not found" in any letter case; other 0 messages leave the
            // layouts as they were.
            if (AppVars.SERVER_STATUS == 1) {
                AppVars.isAlreadyRegister = 1;
                registerLayout.setVisibility(View.GONE);
                registerTextLayout.setVisibility(View.GONE);

                Log.e(TAG, "all time-----> " + minutesLeft + secondsLeft + hoursLeft + " Msg---->");

            } else if (AppVars.SERVER_STATUS == 0) {
                AppVars.isAlreadyRegister = 2;
                if (AppVars.SERVER_MSG.equalsIgnoreCase("device not found")) {
                    registerLayout.setVisibility(View.VISIBLE);
                    registerTextLayout.setVisibility(View.VISIBLE);
                    SnackBarView.snackBarView(otpField, "Device not Register, Kindly Register");
                }
            } else {
                SnackBarView.snackBarView(otpField, "Technical issue or server not responding,try again");
            }
        }

        /**
         * Routing cancellation through onPostExecute means a failed request still dismisses the
         * dialog and shows the server-error snackbar.
         */
        @Override
        public void onCancelled(String result) {
            onPostExecute(result);
        }

    }

    public interface GetDeviceReal {
        public String devname(String real_name);
    }
}
