/*
 * Runs a device registration form: it prefills address, pin and email from the saved session,
 * fills linked country, state and city spinners from server lists, and posts the finished form to
 * a registration endpoint. onCreate wires the views and starts FetchCountryTask. Picking a real
 * country starts FetchStateTask with that country's id, and picking a real state starts
 * FetchCityTask with that state's id. The GET_* fields are filled on the UI thread and then read
 * by the background tasks, and each task reports its outcome through the static
 * AppVars.SERVER_STATUS. registerUser validates the form and starts RegisterUserTask; on success
 * that task saves the returned ids and opens VerifyOTPActivity. AppVars.RegAppUser is checked at
 * the values 1, 3, 4 and 6 to restore saved country and state positions step by step.
 */
package melsato.tele_icu.MainCode;

import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import melsato.tele_icu.R;
import melsato.tele_icu.Adapters.SpinAdapterCity;
import melsato.tele_icu.Adapters.SpinAdapterCountry;
import melsato.tele_icu.Adapters.SpinAdapterState;
import melsato.tele_icu.DataBase.SaveUserInformation;
import melsato.tele_icu.ModelPatterns.ModelCity;
import melsato.tele_icu.ModelPatterns.ModelCountry;
import melsato.tele_icu.ModelPatterns.ModelState;
import melsato.tele_icu.Utilities.CheckNetwork;
import melsato.tele_icu.Utilities.LocationUpdate;
import melsato.tele_icu.Utilities.MultipartUtility;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the register button and as the Google API client's connection
 * listener; the three connection callbacks have empty bodies.
 */
public class RegisterDevice extends AppCompatActivity implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks {
    public static final String TAG = RegisterDevice.class.getSimpleName();

    private Context context;
    /**
     * Form inputs; registerUser reads and trims each of these on every attempt, and markFieldError
     * tints the ones it rejects.
     */
    private EditText deviceField, hspNameField, address1Field, address2Field, emailField, mobileField, passwordField;

    private EditText confirmPasswordField, pinField, mobileCodeField;
    private Button registerButton;
    private TextView serialNumView, productTypeView;
    private Spinner countrySpinner, citySpinner, stateSpinner;
    private LinearLayout stateLayout, cityLayout;
    private View stateView, cityView, countryView;


    /**
     * Snapshot of the form taken by registerUser and by the spinner listener; the background tasks
     * read these fields on their worker threads, so they must be set before a task is executed.
     */
    private String GET_DEVICE_INFO = "";
    private String GET_HSP_NAME = "";
    private String GET_ADDRESS1 = "";
    private String GET_ADDRESS2 = "";
    private String GET_CITY = "";
    private String GET_STATE = "";
    private String GET_COUNTRY = "";
    private String GET_PIN = "";
    private String GET_EMAIL = "";
    private String GET_MOBILE = "";
    private String GET_MOBILE_CC = "";
    private String GET_PASSWORD = "";
    private String GET_CONFIRM_PASSWORD = "";
    private String GET_LAT = "";
    private String GET_LANG = "";
    private String GET_SERIAL_NUM = "";
    /**
     * Ids taken from the hidden id TextView of the selected spinner row; FetchStateTask sends
     * GET_COUNTRY_ID and FetchCityTask sends GET_STATE_ID.
     */
    private String GET_COUNTRY_ID = "";
    private String GET_STATE_ID = "";

    private SpinAdapterCountry countryAdapter;
    private SpinAdapterState stateAdapter;
    private SpinAdapterCity cityAdapter;

    private GoogleApiClient googleApiClient;
    /**
     * Passed to every LocationUpdate this activity creates; registerUser sets it to true before it
     * builds a new LocationUpdate when no longitude is available.
     */
    private Boolean locationRetry = false;

    /**
     * Backing lists for the spinner adapters. Each parse method clears its list and puts a
     * placeholder at index 0, so server row i lands at list index i + 1.
     */
    private ArrayList<ModelCountry> countries = new ArrayList<>();
    private ArrayList<ModelState> states = new ArrayList<>();
    private ArrayList<ModelCity> cities = new ArrayList<>();


    /**
     * Shared by all four tasks. Each onPreExecute replaces it, so a later dismiss affects only the
     * dialog created most recently.
     */
    private ProgressDialog progressDialog;
    private SaveUserInformation userInformation;
    /**
     * Static, but reassigned in every onCreate; the parse methods read the saved country and state
     * names from it on worker threads.
     */
    private static SessionManagment sessionManagment;
    private LocationUpdate locationUpdate;

    public RegisterDevice() {
    }

    /**
     * Builds a client with location, credentials and sign-in APIs. enableAutoManage ties its
     * connect and disconnect to this activity's lifecycle, so no explicit connect call is made.
     * simDetector calls this each time it runs.
     */
    synchronized public void buildGoogleApiClient() {
        googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .addApi(Auth.CREDENTIALS_API)
                .addApi(Auth.GOOGLE_SIGN_IN_API)
                .enableAutoManage(this, this)
                .build();
    }


    public void hideSoftKeyboard(EditText editText) {
        // A null field returns early; otherwise the keyboard attached to that field's window is
        // hidden.
        if (editText == null) return;
        InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public boolean isValidEmailAddress(String email) {
        Pattern ptn = Pattern.compile("^[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))$");
        Matcher mtch = ptn.matcher(email);
        return mtch.matches();
    }

    /**
     * Receives the phone-number hint picker result started by simDetector with request code 1.
     * Other request codes, and cancelled or failed results, are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // The picked phone number comes back as the credential's id.
                Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
                String phoneNumber = credential.getId();
                Log.e(TAG, phoneNumber + " ");

                try {
                    PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
                    // An empty region means the number must be in international "+" form.
                    // Otherwise parse throws NumberParseException, which is only logged, and the
                    // mobile field is left unchanged.
                    Phonenumber.PhoneNumber numberProto = phoneNumberUtil.parse(phoneNumber, "");
                    // The country code is only logged; mobileCodeField keeps the code set from the
                    // country spinner.
                    int CountryCode = numberProto.getCountryCode();
                    long nationalNumber = numberProto.getNationalNumber();
                    Log.e(TAG, "CountryCode " + CountryCode);
                    Log.i(TAG, "national number " + nationalNumber);
                    String detectMob;

                    // Only the national part goes into the field. For example "+442071234567"
                    // parses to country code 44 and national number 2071234567, which is what the
                    // user sees.
                    detectMob = String.valueOf(nationalNumber);


                    mobileField.setText(detectMob);
                } catch (NumberParseException e) {

                    Log.e(TAG, "NumberParseException:" + e.toString());

                }
            }
        }
    }


    @Override
    public void onClick(View view) {
        // Only the register button triggers registration; clicks on other views are ignored.
        if (view == registerButton) {
            registerUser();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Crashlytics is set up before super.onCreate so that crashes during the rest of setup are
        // reported.
        Fabric.with(this, new Crashlytics());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_device);


        context = RegisterDevice.this;
        sessionManagment = new SessionManagment(context);
        userInformation = new SaveUserInformation(context);
        serialNumView = (TextView) findViewById(R.id.tv_serial_num);
        productTypeView = (TextView) findViewById(R.id.tv_product_type);
        deviceField = (EditText) findViewById(R.id.et_device);
        hspNameField = (EditText) findViewById(R.id.et_hsp_name);
        address1Field = (EditText) findViewById(R.id.et_add1);
        address2Field = (EditText) findViewById(R.id.et_add2);
        pinField = (EditText) findViewById(R.id.et_pin);
        emailField = (EditText) findViewById(R.id.et_email);
        mobileField = (EditText) findViewById(R.id.et_mob);
        mobileCodeField = (EditText) findViewById(R.id.et_mob_cc);
        passwordField = (EditText) findViewById(R.id.et_password_register);
        confirmPasswordField = (EditText) findViewById(R.id.et_confirm_register);
        registerButton = (Button) findViewById(R.id.btn_register_device);
        countrySpinner = (Spinner) findViewById(R.id.spin_country);
        stateSpinner = (Spinner) findViewById(R.id.spin_state);
        citySpinner = (Spinner) findViewById(R.id.spin_city);
        stateLayout = (LinearLayout) findViewById(R.id.lin_state);
        cityLayout = (LinearLayout) findViewById(R.id.lin_city);
        stateView = (View) findViewById(R.id.view_state);
        cityView = (View) findViewById(R.id.view_city);
        countryView = (View) findViewById(R.id.view_country);

        registerButton.setOnClickListener(this);
        countrySpinner.setOnItemSelectedListener(spinnerItemListener);
        stateSpinner.setOnItemSelectedListener(spinnerItemListener);
        citySpinner.setOnItemSelectedListener(spinnerItemListener);

        // The coordinates this object gathers are read later by registerUser; construction here
        // starts with locationRetry still false.
        locationUpdate = new LocationUpdate(RegisterDevice.this, locationRetry);

        // Serial number and product type come from AppVars and are shown read-only, and the device
        // name field is prefilled as "type serial".
        serialNumView.setText(AppVars.SERIAL_NUM);
        productTypeView.setText(AppVars.PRODUCT_TYPE);
        deviceField.setText(AppVars.PRODUCT_TYPE + " " + AppVars.SERIAL_NUM);


        // The saved pin is loaded into GET_PIN, but it is shown in the pin field only when the
        // saved address is long enough to be split below.
        GET_PIN = sessionManagment.getPinCode();
        String state_country = sessionManagment.getAddress();
        Log.e(TAG, "GetAddress--> " + state_country);
        // Addresses of 31 to 40 characters split at the second ", " (or the first if there is only
        // one); longer ones split at the third (or the second). For example "Flat 4, Tower B, Main
        // Street, Townsville" is 40 characters: the second ", " is at index 15, so line one is
        // "Flat 4, Tower B" and line two is " Main Street, Townsville", which starts with the
        // space after the comma that registerUser later trims.
        if (state_country.length() > 30) {
            pinField.setText(GET_PIN);
            int address_length = 0;
            if (state_country.length() < 41) {
                int firstComma = state_country.indexOf(", ");
                int secondComma = state_country.indexOf(", ", firstComma + 1);
                address_length = secondComma < 0 ? firstComma : secondComma;
            } else {
                int firstComma = state_country.indexOf(", ");
                int secondComma = state_country.indexOf(", ", firstComma + 1);
                int thirdComma = state_country.indexOf(", ", secondComma + 1);
                address_length = thirdComma < 0 ? secondComma : thirdComma;
            }

            Log.e(TAG, "Address_length--> " + address_length);
            String add1 = state_country.substring(0, address_length);
            Log.e(TAG, "firstpart--> " + add1);
            String add2 = state_country.substring(address_length + 1);
            Log.e(TAG, "secondpart--> " + add2);
            address1Field.setText(add1);
            address2Field.setText(add2);
        } else {
            // Addresses of 30 characters or fewer are not used; address fields stay empty and a
            // snackbar reports an unknown location.
            SnackBarView.snackBarView(emailField, "unknown location");
        }
        emailField.setText(sessionManagment.getCurrentEmail());


        // The country list is requested once, at creation; without a network only a toast is
        // shown, and this method does not retry.
        if (CheckNetwork.isNetwork(context)) {
            new FetchCountryTask().execute();
        } else {
            Toast.makeText(context, "Check Internet Connection, Retry", Toast.LENGTH_SHORT).show();
        }
        // Each broadcast with action "location" runs registerUser in full, covering validation
        // and, if every check passes, submission. The receiver is removed in onDestroy.
        registerReceiver(networkReceiver, new IntentFilter("location"));

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(networkReceiver);

    }


    /**
     * Ignores the intent's contents; its arrival alone triggers another registration attempt.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            registerUser();

        }
    };


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 34 is handled; a grant on the first entry builds a fresh
        // LocationUpdate so that coordinates can be gathered now that access is allowed.
        if (requestCode == 34) {
            if (grantResults.length <= 0) {
                // If user interaction was interrupted, the permission request is cancelled and you
                // receive empty arrays.
                Log.i(TAG, "User interaction was cancelled.");
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                locationUpdate = new LocationUpdate(RegisterDevice.this, locationRetry);
            }
        }

    }

    /**
     * Required by GoogleApiClient.ConnectionCallbacks; the hint picker in simDetector does not
     * wait for this callback.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Connection failures are not acted on here; enableAutoManage is given this activity as the
     * failure listener.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Builds a new API client, then opens the system picker that asks the user to choose one of
     * the device's phone numbers. The choice comes back through onActivityResult with request code
     * 1, and a SendIntentException only prints its stack trace.
     */
    public void simDetector() {
        buildGoogleApiClient();
        // Construct a request for phone numbers and show the picker
        HintRequest hintRequest = new HintRequest.Builder()
                .setPhoneNumberIdentifierSupported(true)
                .setHintPickerConfig(new CredentialPickerConfig.Builder()
                        .setShowCancelButton(true)
                        .build())
                .build();
        try {
            PendingIntent intent = Auth.CredentialsApi.getHintPickerIntent(
                    googleApiClient, hintRequest);
            startIntentSenderForResult(intent.getIntentSender(), 1, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }


    /**
     * Loads the country list. If the request throws, response stays "" and cancel(true) is called,
     * so parsing "" throws JSONException and status becomes -1, and onCancelled runs instead of
     * onPostExecute.
     */
    private class FetchCountryTask extends AsyncTask<String, Integer, String> {
        String response = "";

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(context);
            // The dialog can be dismissed with back, but that does not stop the running request.
            progressDialog.setCancelable(true);
            progressDialog.setTitle("Connecting...");
            progressDialog.show();
            super.onPreExecute();
        }


        @Override
        protected String doInBackground(String... params) {
            try {
                try {
                    String charset = "UTF-8";
                    MultipartUtility multipart = new MultipartUtility("https://server.example/single-room-chat/rest/location/fetch_country", charset);
                    // The endpoint takes no real input; only the constant "extra" field is posted.
                    multipart.addFormField("extra", "extra");

                    response = multipart.finish(); // response from server.
                } catch (IOException e) {
                    e.printStackTrace();
                    // cancel(true) only marks the task; the code below still runs and parses
                    // whatever response holds.
                    cancel(true);
                }
            } catch (NullPointerException e) {
                cancel(true);
            }
            try {
                Log.e(TAG + "strResponse ", response);
                // The status goes into the shared static AppVars.SERVER_STATUS, not the return
                // value, and onPostExecute branches on it. Another task finishing in between would
                // overwrite it.
                AppVars.SERVER_STATUS = parseCountries(response);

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
         * Expects a top-level JSON array whose first object holds "status", and "msg" when status
         * is 0. The loop starts at index 0, so on status 1 that first object must also have
         * country_id, country_name and phone_code; a missing key throws JSONException.
         */
        private int parseCountries(String jsonresponse) throws JSONException {
            JSONArray jsonArray = new JSONArray(jsonresponse);
            JSONObject statusobj = jsonArray.getJSONObject(0);

            int status = statusobj.getInt("status");

            countries.clear();

            // The placeholder keeps id "-1", the name "Select Country" that registerUser rejects,
            // and phone code "1".
            ModelCountry objcountry = new ModelCountry();
            objcountry.setCountryId("-1");
            objcountry.setCountryName("Select Country");
            objcountry.setPhone_code("1");
            countries.add(objcountry);


            if (status == 1) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    objcountry = new ModelCountry();
                    objcountry.setCountryId(jsonObject.getString("country_id"));
                    objcountry.setCountryName(jsonObject.getString("country_name"));
                    objcountry.setPhone_code(jsonObject.getString("phone_code"));
                    // Runs only while RegAppUser is 1, so only the first row whose name matches
                    // the saved country (ignoring case) counts. It moves the counter to 2 and
                    // stores i + 1, the row's index after the placeholder; a match at i = 3 stores
                    // 4.
                    if (AppVars.RegAppUser == 1 && jsonObject.getString("country_name").equalsIgnoreCase(sessionManagment.getCountryName())) {
                        AppVars.RegAppUser = AppVars.RegAppUser + 1;
                        sessionManagment.setLocPos(i + 1);
                    }

                    countries.add(objcountry);

                }


            } else if (status == 0) {
                // For status 0 the server's message is kept for the toast. Any other status leaves
                // only the placeholder and produces the generic error toast.
                AppVars.SERVER_MSG = statusobj.getString("msg");
            }
            return status;
        }


        @Override
        protected void onPostExecute(String response) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();

            // A new adapter is attached over the refilled list. On status 0 or an error the
            // spinner keeps its previous adapter, if any.
            if (AppVars.SERVER_STATUS == 1) {
                //update the adapter
                countryAdapter = new SpinAdapterCountry(context,
                        R.layout.spin_country, countries);
                // attaching data adapter to spinner
                countrySpinner.setAdapter(countryAdapter);

            } else if (AppVars.SERVER_STATUS == 0) {
                Toast.makeText(context, AppVars.SERVER_MSG,
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "Technical issue or server not responding,try again",
                        Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onCancelled(String result) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            Toast.makeText(context, "Technical issue or server not responding,try again",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the states for GET_COUNTRY_ID, which the country branch of spinnerItemListener sets
     * from the selected row before starting this task. Its error handling matches
     * FetchCountryTask.
     */
    private class FetchStateTask extends AsyncTask<String, Integer, String> {
        String response = "";

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(true);
            progressDialog.setTitle("Connecting...");
            progressDialog.show();
            super.onPreExecute();
        }


        @Override
        protected String doInBackground(String... params) {
            try {
                try {
                    String charset = "UTF-8";
                    MultipartUtility multipart = new MultipartUtility("https://server.example/single-room-chat/rest/location/fetch_state", charset);
                    multipart.addFormField("country_id", GET_COUNTRY_ID);
                    multipart.addFormField("extra", "extra");

                    response = multipart.finish(); // response from server.
                } catch (IOException e) {
                    e.printStackTrace();
                    cancel(true);
                }
            } catch (NullPointerException e) {
                cancel(true);
            }
            // A failed request leaves response as "", so parsing fails and SERVER_STATUS becomes
            // -1.
            try {
                Log.e(TAG + "strResponse ", response);
                AppVars.SERVER_STATUS = parseStates(response);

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
         * Same array layout as the country list: the first object carries "status" and, because
         * the loop starts at 0, must also hold state_id and state_name.
         */
        private int parseStates(String jsonresponse) throws JSONException {
            JSONArray jsonArray = new JSONArray(jsonresponse);
            JSONObject statusobj = jsonArray.getJSONObject(0);

            int status = statusobj.getInt("status");

            // Clearing first means a new country replaces the old states instead of adding to
            // them; the placeholder "Select State" is what registerUser rejects.
            states.clear();

            ModelState objState = new ModelState();
            objState.setStateId("-1");
            objState.setStateName("Select State");
            states.add(objState);


            if (status == 1) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    objState = new ModelState();
                    objState.setStateId(jsonObject.getString("state_id"));
                    objState.setStateName(jsonObject.getString("state_name"));
                    // Runs only while RegAppUser is 4. The first state whose name matches the
                    // saved state name moves it to 5 and stores the list index i + 1.
                    if (AppVars.RegAppUser == 4 && jsonObject.getString("state_name").equalsIgnoreCase(sessionManagment.getStateName())) {
                        AppVars.RegAppUser = AppVars.RegAppUser + 1;
                        sessionManagment.setStatePos(i + 1);
                    }

                    states.add(objState);

                }


            } else if (status == 0) {
                AppVars.SERVER_MSG = statusobj.getString("msg");
            }
            return status;
        }


        @Override
        protected void onPostExecute(String response) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();

            if (AppVars.SERVER_STATUS == 1) {
                ArrayList<String> stateName = new ArrayList<String>();
                stateName.add(String.valueOf(states));

                stateAdapter = new SpinAdapterState(context,
                        R.layout.spin_state, states);
                // attaching data adapter to spinner
                stateSpinner.setAdapter(stateAdapter);
                // The state row and its divider become visible only after a state list loads
                // successfully.
                stateLayout.setVisibility(View.VISIBLE);
                stateView.setVisibility(View.VISIBLE);

            } else if (AppVars.SERVER_STATUS == 0) {
                Toast.makeText(context, AppVars.SERVER_MSG,
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "Technical issue or server not responding,try again",
                        Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onCancelled(String result) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            Toast.makeText(context, "Technical issue or server not responding,try again",
                    Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Loads the cities for GET_STATE_ID, which the state branch of spinnerItemListener sets before
     * starting this task. Its error handling matches the other fetch tasks.
     */
    private class FetchCityTask extends AsyncTask<String, Integer, String> {
        String response = "";

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(true);
            progressDialog.setTitle("Connecting...");
            progressDialog.show();
            super.onPreExecute();
        }


        @Override
        protected String doInBackground(String... params) {
            try {
                try {
                    String charset = "UTF-8";
                    MultipartUtility multipart = new MultipartUtility("https://server.example/single-room-chat/rest/location/fetch_city", charset);
                    multipart.addFormField("extra", "extra");
                    multipart.addFormField("state_id", GET_STATE_ID);

                    response = multipart.finish(); // response from server.
                } catch (IOException e) {
                    e.printStackTrace();
                    cancel(true);
                }
            } catch (NullPointerException e) {
                cancel(true);
            }
            try {
                Log.e(TAG + "strResponse ", response);
                AppVars.SERVER_STATUS = parseCities(response);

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
         * Same layout as the other lists, with city_id and city_name fields. Unlike countries and
         * states, no saved position is restored here.
         */
        private int parseCities(String jsonresponse) throws JSONException {
            JSONArray jsonArray = new JSONArray(jsonresponse);
            JSONObject statusobj = jsonArray.getJSONObject(0);

            int status = statusobj.getInt("status");

            // The list is rebuilt on each state change, with placeholder "Select City" at index 0.
            cities.clear();

            ModelCity objCity = new ModelCity();
            objCity.setCityId("-1");
            objCity.setCityName("Select City");
            cities.add(objCity);


            if (status == 1) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    objCity = new ModelCity();
                    objCity.setCityId(jsonObject.getString("city_id"));
                    objCity.setCityName(jsonObject.getString("city_name"));
                    cities.add(objCity);

                }


            } else if (status == 0) {
                AppVars.SERVER_MSG = statusobj.getString("msg");
            }
            return status;
        }


        @Override
        protected void onPostExecute(String response) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();

            if (AppVars.SERVER_STATUS == 1) {
                cityAdapter = new SpinAdapterCity(context,
                        R.layout.spin_city, cities);
                // attaching data adapter to spinner
                citySpinner.setAdapter(cityAdapter);
                // The city row and divider are shown only once a city list has loaded.
                cityLayout.setVisibility(View.VISIBLE);
                cityView.setVisibility(View.VISIBLE);

            } else if (AppVars.SERVER_STATUS == 0) {
                Toast.makeText(context, AppVars.SERVER_MSG,
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "Technical issue or server not responding,try again",
                        Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onCancelled(String result) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            Toast.makeText(context, "Technical issue or server not responding,try again",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * mutate() gives this field its own drawable state, so the red tint does not spread to other
     * fields sharing the background. SRC_ATOP paints the error colour over the existing background
     * shape.
     */
    public void markFieldError(EditText editText) {
        editText.getBackground().mutate().setColorFilter(ContextCompat.getColor(context, R.color.color_error), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Called from the register button and from every "location" broadcast. It re-reads the form,
     * then checks in order: required values, email format, password match, network. Only the first
     * failing check reports, with one toast per call.
     */
    public void registerUser() {

        // Uses the confirm field's window, which closes the keyboard for the whole form.
        hideSoftKeyboard(confirmPasswordField);

        GET_SERIAL_NUM = serialNumView.getText().toString().trim();
        GET_DEVICE_INFO = deviceField.getText().toString().trim();
        GET_HSP_NAME = hspNameField.getText().toString().trim();
        GET_ADDRESS1 = address1Field.getText().toString().trim();
        GET_ADDRESS2 = address2Field.getText().toString().trim();
        GET_PIN = pinField.getText().toString().trim();
        GET_EMAIL = emailField.getText().toString().trim();
        GET_MOBILE = mobileField.getText().toString().trim();
        GET_PASSWORD = passwordField.getText().toString().trim();
        GET_CONFIRM_PASSWORD = confirmPasswordField.getText().toString().trim();
        GET_MOBILE_CC = mobileCodeField.getText().toString().trim();

        // An empty longitude counts as a missing field below; the latitude is sent but is not
        // checked.
        GET_LANG = locationUpdate.getLng();
        GET_LAT = locationUpdate.getLat();


        // Spinner choices are rejected only when they still hold the placeholder text; text fields
        // are rejected when empty after trimming.
        if (TextUtils.isEmpty(GET_SERIAL_NUM) || TextUtils.isEmpty(GET_DEVICE_INFO) || TextUtils.isEmpty(GET_HSP_NAME) || TextUtils.isEmpty(GET_ADDRESS1) || TextUtils.isEmpty(GET_MOBILE_CC) ||
                GET_CITY.equals("Select City") || GET_STATE.equals("Select State") || TextUtils.isEmpty(GET_PIN) || TextUtils.isEmpty(GET_EMAIL) || GET_COUNTRY.equals("Select Country") || TextUtils.isEmpty(GET_MOBILE) || TextUtils.isEmpty(GET_PASSWORD) ||
                TextUtils.isEmpty(GET_CONFIRM_PASSWORD) || TextUtils.isEmpty(GET_LANG)) {

            // Every failing field is marked, not just the first, so the user sees all problems at
            // once.
            if (TextUtils.isEmpty(GET_DEVICE_INFO)) {
                markFieldError(deviceField);
            }
            if (TextUtils.isEmpty(GET_HSP_NAME)) {
                markFieldError(hspNameField);
            }
            if (TextUtils.isEmpty(GET_ADDRESS1)) {
                markFieldError(address1Field);
            }
            if (TextUtils.isEmpty(GET_PIN)) {
                markFieldError(pinField);
            }

            if (TextUtils.isEmpty(GET_EMAIL)) {
                markFieldError(emailField);
            }

            // Marked when not exactly ten characters, so both an empty field (0) and a nine-digit
            // number are tinted.
            if (GET_MOBILE.length() != 10) {
                markFieldError(mobileField);
            }

            if (TextUtils.isEmpty(GET_MOBILE_CC)) {
                markFieldError(mobileCodeField);
            }

            if (TextUtils.isEmpty(GET_PASSWORD)) {
                markFieldError(passwordField);
            }

            if (TextUtils.isEmpty(GET_CONFIRM_PASSWORD)) {
                markFieldError(confirmPasswordField);
            }

            // With no longitude yet, a new LocationUpdate is built with locationRetry true so that
            // location can be tried again before the next attempt.
            if (TextUtils.isEmpty(GET_LANG)) {
                locationRetry = true;
                locationUpdate = new LocationUpdate(RegisterDevice.this, locationRetry);

            }

            // Spinners are flagged by colouring their divider view, since they have no EditText
            // background to tint.
            if (GET_COUNTRY == null || GET_COUNTRY.equals("Select Country")) {
                countryView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_error));
            }
            if (GET_CITY == null || GET_CITY.equals("Select City")) {
                cityView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_error));
            }
            if (GET_STATE == null || GET_STATE.equals("Select State")) {
                stateView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_error));
            }
            Toast.makeText(RegisterDevice.this, "All Fields Required", Toast.LENGTH_SHORT).show();
        } else if (!isValidEmailAddress(GET_EMAIL)) {
            markFieldError(emailField);
            Toast.makeText(RegisterDevice.this, "Kindly enter valid Email Address", Toast.LENGTH_SHORT).show();
        } else if (!GET_PASSWORD.equals(GET_CONFIRM_PASSWORD)) {
            Toast.makeText(context, "Password Mismatch", Toast.LENGTH_SHORT).show();

        } else {

            // Network is checked last, so validation messages appear even when offline.
            if (CheckNetwork.isNetwork(context)) {
                new RegisterUserTask().execute();
            } else {
                Toast.makeText(context, "Check Internet Connection, Retry", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * One listener serves all three spinners and switches on the spinner's id. Each row view is
     * assumed to carry the name TextView and a txt_id TextView from the adapter's row layout.
     * Selecting the placeholder at position 0 sets the value but starts no fetch.
     */
    AdapterView.OnItemSelectedListener spinnerItemListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

            switch (adapterView.getId()) {
                case R.id.spin_country:
                    // Resets the divider to black, clearing any error colour set by registerUser.
                    countryView.setBackgroundColor(Color.BLACK);
                    TextView countryName = (TextView) view.findViewById(R.id.txt_country);
                    TextView countryId = (TextView) view.findViewById(R.id.txt_id);

                    GET_COUNTRY = countryName.getText().toString().trim();
                    GET_COUNTRY_ID = countryId.getText().toString().trim();
                    // The mobile code is first reset to the stored user code; the restore step
                    // below can overwrite it with the selected country's phone code.
                    mobileCodeField.setText(AppVars.PREF_USER_MOB_CC);
                    GET_MOBILE_CC = mobileCodeField.getText().toString().trim();
                    // Restore step, taken only when lat/long is available, the network is up and
                    // RegAppUser is 3. It moves the counter to 4, swaps position for the saved one
                    // from the session, uses that country's phone code, and opens the phone-number
                    // picker. The saved position must be a valid index into countries.
                    if ((AppCons.CHECK_LATLONG_AVAILABLE)) {
                        if (CheckNetwork.isNetwork(context)) {
                            if (AppVars.RegAppUser == 3) {
                                AppVars.RegAppUser = AppVars.RegAppUser + 1;
                                countryName.setTextColor(Color.BLACK);
                                position = sessionManagment.getPosition();
                                String strCountryCode = countries.get(position).getPhone_code();
                                AppCons.GET_PHONE_CODE = strCountryCode;
                                mobileCodeField.setText(AppCons.GET_PHONE_CODE);
                                GET_MOBILE_CC = mobileCodeField.getText().toString().trim();
                                simDetector();

                            }
                        } else {
                            SnackBarView.snackBarView(countryName, "Check Internet Connection, Retry");
                        }
                    }
                    // Position may have been replaced by the saved one above, so a restored
                    // country also triggers the state fetch.
                    if (position > 0) {
                        if (CheckNetwork.isNetwork(context)) {
                            new FetchStateTask().execute();
                        } else {
                            Toast.makeText(context, "Check Internet Connection, Retry", Toast.LENGTH_SHORT).show();
                        }
                    }

                    break;
                case R.id.spin_state:
                    stateView.setBackgroundColor(Color.BLACK);
                    TextView stateName = (TextView) view.findViewById(R.id.txt_state);
                    TextView stateId = (TextView) view.findViewById(R.id.txt_id);

                    GET_STATE = stateName.getText().toString().trim();
                    GET_STATE_ID = stateId.getText().toString().trim();
                    // At 6 the saved state position replaces position, so the city fetch below
                    // runs for it, and the counter goes back to 0, ending the restore sequence.
                    if (AppVars.RegAppUser == 6) {
                        position = sessionManagment.getStatePosition();
                        stateName.setTextColor(Color.BLACK);
                        AppVars.RegAppUser = 0;
                    }
                    if (position > 0) {
                        if (CheckNetwork.isNetwork(context)) {
                            new FetchCityTask().execute();
                        } else {
                            Toast.makeText(context, "Check Internet Connection, Retry", Toast.LENGTH_SHORT).show();
                        }
                    }

                    break;
                case R.id.spin_city:
                    cityView.setBackgroundColor(Color.BLACK);
                    TextView cityName = (TextView) view.findViewById(R.id.txt_city);
                    // Real cities get black text. For the placeholder, GET_CITY becomes "Select
                    // City", which registerUser rejects.
                    if (position > 0)
                        cityName.setTextColor(Color.BLACK);
                    GET_CITY = cityName.getText().toString().trim();
                    break;

            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    /**
     * Submits the validated form. Every GET_* value is read on the worker thread, so registerUser
     * must have filled them before execute.
     */
    private class RegisterUserTask extends AsyncTask<String, Integer, String> {
        String response = "";

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(true);
            progressDialog.setTitle("Connecting...");
            progressDialog.show();
            super.onPreExecute();
        }


        @Override
        protected String doInBackground(String... params) {
            try {
                try {
                    String charset = "UTF-8";
                    MultipartUtility multipart = new MultipartUtility("https://server.example/single-room-chat/rest/user/register_hsp", charset);
                    multipart.addFormField("serial", GET_SERIAL_NUM);
                    multipart.addFormField("name", GET_DEVICE_INFO);
                    multipart.addFormField("hsp_name", GET_HSP_NAME);
                    multipart.addFormField("pass", GET_PASSWORD);
                    // Device and user type are fixed values sent with every registration.
                    multipart.addFormField("device_type", "MC");
                    multipart.addFormField("user_type", "Test User");
                    multipart.addFormField("add1", GET_ADDRESS1);
                    multipart.addFormField("add2", GET_ADDRESS2);
                    multipart.addFormField("city", GET_CITY);
                    multipart.addFormField("state", GET_STATE);
                    multipart.addFormField("country", GET_COUNTRY);
                    multipart.addFormField("pin", GET_PIN);
                    multipart.addFormField("country_code", GET_MOBILE_CC);
                    multipart.addFormField("tel", GET_MOBILE);
                    multipart.addFormField("email", GET_EMAIL);
                    multipart.addFormField("lat", GET_LAT);
                    // The "lang" field carries the longitude from LocationUpdate.getLng.
                    multipart.addFormField("lang", GET_LANG);
                    multipart.addFormField("extra", "extra");

                    response = multipart.finish(); // response from server.
                } catch (IOException e) {
                    e.printStackTrace();
                    cancel(true);
                }
            } catch (NullPointerException e) {
                cancel(true);
            }
            try {
                // As in the fetch tasks, an empty response after a failed request makes parsing
                // throw, and SERVER_STATUS becomes -1.
                AppVars.SERVER_STATUS = parseRegistration(response);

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
         * Unlike the lists, the reply is a single JSON object. On status 1 every key read below
         * must be present; one missing key throws JSONException, and the task then reports the
         * generic error even though registration may have succeeded on the server.
         */
        private int parseRegistration(String jsonresponse) throws JSONException {
            JSONObject jsonObj = new JSONObject(jsonresponse);

            int status = jsonObj.getInt("status");
            if (status == 1) {
                AppVars.USER_MOB = jsonObj.getString("mob");
                // The country code is taken from the form, not from the reply.
                AppVars.PREF_USER_MOB_CC = GET_MOBILE_CC;
                AppVars.DEVICE_SERIAL = jsonObj.getString("device_serial");
                AppVars.PREF_USER_ID = jsonObj.getString("cid");
                AppVars.USER_LOGIN_TYPE = jsonObj.getString("login_type");
                AppVars.SERVER_MSG = jsonObj.getString("msg");
                AppVars.OTP = jsonObj.getString("otp");
                AppVars.AID = jsonObj.getString("aid");
                AppVars.MOB_VERIFIED = jsonObj.getString("mob_verified");


            } else if (status == 0) {
                AppVars.SERVER_MSG = jsonObj.getString("msg");
            }
            return status;
        }


        @Override
        protected void onPostExecute(String response) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();

            // On success the returned ids are stored in three places: the "clarity_preferences"
            // file, the local database through userInformation, and the session.
            if (AppVars.SERVER_STATUS == 1) {

                SharedPreferences prefs = getSharedPreferences("clarity_preferences", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();

                editor.putString("pref_user_mob", AppVars.USER_MOB);
                editor.putString("pref_user_mob_cc", AppVars.PREF_USER_MOB_CC);
                editor.putString("pref_user_id", AppVars.PREF_USER_ID);
                editor.putString("pref_user_aid", AppVars.AID);
                editor.putString("pref_login_type", AppVars.USER_LOGIN_TYPE);
                editor.putString("pref_mob_verified", AppVars.MOB_VERIFIED);
                editor.putString("pref_device_serial", AppVars.DEVICE_SERIAL);

                userInformation.addData(AppVars.PREF_USER_ID, AppVars.DEVICE_SERIAL, AppVars.USER_MOB, AppVars.MOB_VERIFIED);
                sessionManagment.setRegisterUserInfo(AppVars.MOB_VERIFIED, AppVars.DEVICE_SERIAL, AppVars.USER_MOB, AppVars.PREF_USER_ID);

                // commit() writes synchronously, so the preferences are on disk before
                // VerifyOTPActivity starts.
                editor.commit();
                AppVars.USER_UID = AppVars.PREF_USER_ID;
                AppVars.PREF_USER_MOB_CC = GET_MOBILE_CC;
                Toast.makeText(context, AppVars.SERVER_MSG,
                        Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(RegisterDevice.this, VerifyOTPActivity.class);
                startActivity(intent);
                // finish() removes this form from the back stack, so back from the OTP screen does
                // not return to registration.
                finish();


            } else if (AppVars.SERVER_STATUS == 0) {
                Toast.makeText(context, AppVars.SERVER_MSG,
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "Technical issue or server not responding,try again",
                        Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Any cancel(true) in doInBackground ends here with the generic error toast, even if a
         * status was parsed afterwards.
         */
        @Override
        protected void onCancelled(String result) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            Toast.makeText(context, "Technical issue or server not responding,try again",
                    Toast.LENGTH_SHORT).show();
        }
    }

}
