/*
 * Runs a sign-up screen that collects name, mobile, email, password, designation and a country,
 * state and city chain, then posts them as a multipart form and, on success, saves the returned
 * identifiers to shared preferences and opens OTP verification. onCreate starts the designation
 * and country fetch tasks. Picking a country starts the state fetch with its id, and picking a
 * state starts the city fetch. Each task's parse method rebuilds a shared list with a placeholder
 * at index 0, and its onPostExecute rebinds the matching spinner. Every task passes its outcome
 * from the background thread to the UI thread through the static AppVars.SERVER_STATUS.
 * AppVars.RegAppUser works as a stage counter that drives preselection of the saved location, and
 * a country pick can open the platform phone-number hint picker to fill in the mobile field.
 */
package melsato.tele_icu.MainCode;

import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import melsato.tele_icu.R;
import melsato.tele_icu.Adapters.SearchCountryAdapter;
import melsato.tele_icu.Adapters.SpinAdapterCity;
import melsato.tele_icu.Adapters.SpinAdapterCountry;
import melsato.tele_icu.Adapters.SpinAdapterState;
import melsato.tele_icu.Adapters.SpinAdapterUType;
import melsato.tele_icu.ModelPatterns.ModelCity;
import melsato.tele_icu.ModelPatterns.ModelCountry;
import melsato.tele_icu.ModelPatterns.ModelState;
import melsato.tele_icu.ModelPatterns.ModelUType;
import melsato.tele_icu.Utilities.CheckNetwork;
import melsato.tele_icu.Utilities.MultipartUtility;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener and Google client callback receiver. Its three
 * GoogleApiClient callbacks have empty bodies, so connection events change nothing beyond what
 * auto-management does.
 */
public class RegisterUser extends
		AppCompatActivity
		implements
		View.OnClickListener,
		GoogleApiClient.OnConnectionFailedListener,
		GoogleApiClient.ConnectionCallbacks {
	/**
	 * Used as the log tag; the fetch tasks append "strResponse " to it when they log raw
	 * responses.
	 */
	public static final String TAG = RegisterUser.class.getSimpleName();
	public EditText nameField;
	public EditText mobileField;
	public EditText mobileCodeField;
	public EditText emailField;
	public EditText passwordField;
	public EditText confirmField;
	public Button registerButton;
	public Context context;
	public SessionManagment session;
	public GoogleApiClient googleApiClient;
	public ProgressDialog progressDialog;
	/**
	 * Read only in RegisterUserTask.onPostExecute. When it is true, a successful response shows a
	 * generic error instead of saving the session and moving on.
	 */
	public boolean registrationFailed = false;

	/**
	 * These values come from the views in onClick or from spinner selections, and RegisterUserTask
	 * reads them on its background thread as form fields.
	 */
	public String name;
	public String mobile;
	public String email;
	public String userType;
	public String otherUserType;
	public String password;
	public String confirmPassword;
	public String countryCode;
	public String city;
	public String state;
	public String country;

	/**
	 * Each adapter is rebuilt from scratch every time its fetch task succeeds.
	 */
	public SpinAdapterUType userTypeAdapter;
	public SpinAdapterCountry countryAdapter;
	public SpinAdapterState stateAdapter;
	public SpinAdapterCity cityAdapter;

	public EditText othersField;

	public Spinner userTypeSpinner;
	public LinearLayout othersLayout;
	public View userTypeView;
	public Spinner countrySpinner;
	public Spinner stateSpinner;
	public Spinner citySpinner;
	public LinearLayout stateLayout;
	public LinearLayout cityLayout;
	public View stateView;
	public View cityView;
	public View countryView;
	/**
	 * Set true by the city parse when the saved city matches a row past the first server entry.
	 * Once set, every later city load tries to select the saved city, because nothing shown sets
	 * it back to false.
	 */
	public boolean cityPreselected = false;

	/**
	 * Set true by the state parse when the saved state name matches at a list position above 1.
	 */
	public boolean statePreselected;

	/**
	 * Starts at 0. The preselect branch of the country listener sets it to 1, and from then on a
	 * country pick does not start the hint picker in the position > 0 branch.
	 */
	public int locationStep = 0;

	public FetchLatLong latLongFetcher;

	/**
	 * Holds the designation rows. Index 0 is the "Select Designation" placeholder and the last row
	 * is "Others"; the spinner listener relies on that last position to show the free-text field.
	 */
	public ArrayList<ModelUType> userTypes = new ArrayList<ModelUType>();

	/**
	 * These ids are empty until a country or state row is picked. They are sent as form fields by
	 * the state and city fetches.
	 */
	public String countryId = "";
	public String stateId = "";

	/**
	 * Holds the full-screen country search dialog that searchCountry opens.
	 */
	public Dialog dialog;

	/**
	 * Asks for the accounts and phone-state permissions under request code 1.
	 * onRequestPermissionsResult receives the answer in its case 1.
	 */
	public void EnableRuntimePermission() {
		ActivityCompat.requestPermissions(RegisterUser.this,
				new String[] {
						android.Manifest.permission.GET_ACCOUNTS,
						android.Manifest.permission.READ_PHONE_STATE}, 1);
	}

	/**
	 * Builds a client with the location, credentials and sign-in APIs. enableAutoManage ties
	 * connecting and disconnecting to this activity's lifecycle. simDetector calls this before
	 * every hint picker launch, so each launch gets a fresh client.
	 */
	public synchronized void buildGoogleApiClient() {
		// An activity manages one client per id: release the one an earlier country pick built
		if (googleApiClient != null) {
			googleApiClient.stopAutoManage(this);
		}
		googleApiClient = new GoogleApiClient.Builder(this)
				.addConnectionCallbacks(this).addOnConnectionFailedListener(this)
				.addApi(LocationServices.API).addApi(Auth.CREDENTIALS_API)
				.addApi(Auth.GOOGLE_SIGN_IN_API)
				.enableAutoManage(this, this).build();
	}

	/**
	 * The null and isShowing checks make repeated calls harmless. Several tasks call this more
	 * than once per response, for example up to three times on a registration result with status
	 * 0.
	 */
	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public boolean isValidEmailAddress(String email) {
		Pattern p = Pattern.compile("^[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))$");
		java.util.regex.Matcher m = p.matcher(email);
		return m.matches();
	}

	/**
	 * This is the request code for the hint picker result. It shares the value 1 with the
	 * permission request, but permission answers arrive through a separate callback.
	 */
	private static final int RESOLVE_HINT = 1;

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the hint picker result is handled. If the user cancels, resultCode is not RESULT_OK
		// and the mobile field stays as it was.
		if (requestCode == RESOLVE_HINT) {
			if (resultCode == RESULT_OK) {
				// The chosen phone number arrives as the credential id.
				Credential credentials = data
						.getParcelableExtra(Credential.EXTRA_KEY);
				String selectedPhoneNumber = credentials.getId();
				Log.e(TAG, selectedPhoneNumber + " ");
				try {
					// With an empty default region, the library can only parse numbers that carry
					// a leading '+' country prefix. For example, "+15551234567" gives country code
					// 1 and national number 5551234567.
					Phonenumber.PhoneNumber phoneNumber = PhoneNumberUtil.getInstance()
							.parse(selectedPhoneNumber, "");
					int countryCode = phoneNumber.getCountryCode();
					long nationalNumber = phoneNumber.getNationalNumber();
					Log.e(TAG, "CountryCode " + countryCode);
					Log.i(TAG, "national number " + nationalNumber);
					// Only the national digits go into the mobile field; the parsed country code
					// is logged but not copied into the country-code field. Converting the long to
					// a string drops any leading zero.
					String mobNumber = String.valueOf(nationalNumber);
					mobileField.setText(mobNumber);
					// The client is released once the number is picked. The next simDetector call
					// builds a new one.
					if (googleApiClient != null && googleApiClient.isConnected()) {
						googleApiClient.stopAutoManage(this);
						googleApiClient.disconnect();
						Log.e(TAG, "googleApiClient null success:");
					}

				} catch (NumberParseException e) {
					Log.e(TAG, "NumberParseException:" + e.toString());
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// super already finishes the activity on back press; the explicit finish below repeats
		// that.
		super.onBackPressed();
		Log.e(TAG, "OnBackPress");
		latLongFetcher = new FetchLatLong();
		latLongFetcher.finish();
		finish();
	}

	@Override
	public void onClick(View v) {
		// Only the register button is routed here, even though the activity is the click listener
		// for any view that registers it.
		if (v == registerButton) {

			latLongFetcher = new FetchLatLong();
			latLongFetcher.finish();

			// Every input is trimmed, including the passwords, so leading or trailing spaces are
			// never sent as part of a password.
			name = nameField.getText().toString().trim();
			mobile = mobileField.getText().toString().trim();
			email = emailField.getText().toString().trim();
			password = passwordField.getText().toString().trim();
			confirmPassword = confirmField.getText().toString().trim();
			otherUserType = othersField.getText().toString().trim();
			countryCode = mobileCodeField.getText().toString().trim();

			// Text typed in the "Others" field overrides the spinner designation. Otherwise
			// userType keeps what the spinner listener set, which is empty for the placeholder and
			// for "Others".
			if (!TextUtils.isEmpty(otherUserType)) {
				userType = otherUserType;
			}
			// Designation and location are not part of this required-field check. They only get
			// error highlighting in the else branch.
			if (!TextUtils.isEmpty(name)
					&& !TextUtils.isEmpty(mobile)
					&& !TextUtils.isEmpty(countryCode)
					&& !TextUtils.isEmpty(email)
					&& !TextUtils.isEmpty(password)
					&& !TextUtils.isEmpty(confirmPassword)
			) {

				if (!isValidEmailAddress(email)) {

					highlightError(emailField);

					SnackBarView.snackBarView(emailField,
							"Enter valid email address");

				} else if (!password.equalsIgnoreCase(confirmPassword)) {

					SnackBarView.snackBarView(emailField, "Password mismatch");

				} else {
					// Without connectivity no task starts and the form stays as filled.
					if (CheckNetwork.isNetwork(context)) {
						new RegisterUserTask().execute();
					} else {
						SnackBarView.snackBarView(emailField,
								"Check Internet Connection, Retry");
					}
				}
			} else {
				// One snackbar is shown, then each missing field is tinted. The mobile field is
				// tinted whenever its length is not 10, so "12345" is flagged even though it is
				// filled.
				SnackBarView.snackBarView(emailField, "All fields reqired");
				if (TextUtils.isEmpty(name)) {
					highlightError(nameField);
				}
				if (mobile.length() != 10) {

					highlightError(mobileField);
				}
				if (TextUtils.isEmpty(email)) {

					highlightError(emailField);
				}
				if (TextUtils.isEmpty(password)) {
					highlightError(passwordField);
				}
				if (TextUtils.isEmpty(countryCode)) {
					highlightError(mobileCodeField);
				}
				if (TextUtils.isEmpty(confirmPassword)) {
					highlightError(confirmField);
				}
				// A missing designation is marked both on the free-text field and on the spinner's
				// underline view.
				if (TextUtils.isEmpty(userType)) {
					highlightError(othersField);
				}

				if (TextUtils.isEmpty(userType)) {
					userTypeView.setBackgroundColor(ContextCompat.getColor(context,R.color.color_error));
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_user);
		// The session supplies the prefill values below and the stored list positions and names
		// used for location preselection.
		session = new SessionManagment(this);
		context = RegisterUser.this;

		// This dialog is replaced each time showProgressDialog runs.
		progressDialog = new ProgressDialog(context);
		nameField = (EditText) findViewById(R.id.et_user_name_register);
		emailField = (EditText) findViewById(R.id.et_user_email_register);
		mobileField = (EditText) findViewById(R.id.et_user_mobile_register);
		passwordField = (EditText) findViewById(R.id.et_user_password_register);
		confirmField = (EditText) findViewById(R.id.et_user_confirm_register);
		othersField = (EditText) findViewById(R.id.et_others_register);
		registerButton = (Button) findViewById(R.id.btn_register_user);
		mobileCodeField = (EditText) findViewById(R.id.et_mob_cc);

		userTypeSpinner = (Spinner) findViewById(R.id.spin_utype);
		// One shared listener serves all four spinners and tells them apart by the parent view.
		userTypeSpinner.setOnItemSelectedListener(itemSelectedListener);
		othersLayout = (LinearLayout) findViewById(R.id.lin_others);
		userTypeView = (View) findViewById(R.id.view_utype);
		countrySpinner = (Spinner) findViewById(R.id.spin_country);
		stateSpinner = (Spinner) findViewById(R.id.spin_state);
		citySpinner = (Spinner) findViewById(R.id.spin_city);
		stateLayout = (LinearLayout) findViewById(R.id.lin_state);
		cityLayout = (LinearLayout) findViewById(R.id.lin_city);
		stateView = (View) findViewById(R.id.view_state);
		cityView = (View) findViewById(R.id.view_city);
		countryView = (View) findViewById(R.id.view_country);

		registerButton.setOnClickListener(this);
		countrySpinner.setOnItemSelectedListener(itemSelectedListener);
		stateSpinner.setOnItemSelectedListener(itemSelectedListener);
		citySpinner.setOnItemSelectedListener(itemSelectedListener);

		// Email and name are prefilled from the stored session.
		emailField.setText(session.getCurrentEmail());
		nameField.setText(session.getCurrentUser());
		// The messaging token is kept in AppVars for the token upload that follows a successful
		// registration.
		AppVars.tokenCurrent=FirebaseInstanceId.getInstance().getToken();

		// Both fetches start here. The designation task shows the progress dialog, and any task's
		// completion can dismiss it.
		if (CheckNetwork.isNetwork(context)) {
			new FetchUserTypeTask().execute();
			new FetchCountryTask().execute();
		} else {
			SnackBarView.snackBarView(emailField,
					"Check Internet Connection, Retry");
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		// Case 1 matches the request code from EnableRuntimePermission. Its branches are empty, so
		// granting or denying changes nothing on this screen.
		switch (requestCode) {
		case 1:
			if (grantResults.length > 0) {
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				} else {

				}
				if (grantResults[1] == PackageManager.PERMISSION_GRANTED) {

				} else {

				}
			}
			break;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		// The hint picker's client is released when the screen stops, if it is still connected.
		if (googleApiClient != null && googleApiClient.isConnected()) {
			googleApiClient.stopAutoManage(this);
			googleApiClient.disconnect();
		}
	}

	public AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {

			// Logs every selection with its parent, position and row id.
			Log.e("parent", parent.toString() + " position \n" + position
					+ "Id \n" + id);

			if (parent == userTypeSpinner) {
				userTypeView.setBackgroundColor(Color.BLACK);

				TextView userTypeTextView = (TextView) view
						.findViewById(R.id.txt_name);
				// Both designation values are cleared first, so a row switch never keeps a stale
				// value. Position 0, the placeholder, leaves userType empty.
				userType = "";
				otherUserType = "";

				if (position > 0) {
					userTypeTextView.setTextColor(Color.BLACK);
					userType = userTypeTextView.getText().toString().trim();

				}
				// With three server types the list is [placeholder, t1, t2, t3, Others] and size -
				// 1 is 4. Position 4 shows the free-text field and clears userType; any other
				// position hides the field.
				if (position != userTypes.size() - 1) {
					othersLayout.setVisibility(View.GONE);
				}
				if (position == userTypes.size() - 1) {
					othersLayout.setVisibility(View.VISIBLE);
					userType = "";
				}

			} else if (parent == countrySpinner) {
				countryView.setBackgroundColor(Color.BLACK);
				TextView countryTextView = (TextView) view
						.findViewById(R.id.txt_country);
				TextView countryIdTextView = (TextView) view
						.findViewById(R.id.txt_id);
				// The visible name and the hidden id are both read from the selected row's views.
				country = countryTextView.getText().toString().trim();
				countryId = countryIdTextView.getText().toString().trim();
				// The country-code field is reset from AppVars on every country pick. The
				// preselect branch below may overwrite it with the chosen country's phone code.
				mobileCodeField.setText(AppVars.PREF_USER_MOB_CC);
				countryCode=mobileCodeField.getText().toString().trim();


				// This preselection stage runs once, when the flag is on, the network is up and
				// the counter is 3. The counter then moves to 4, which lets the state parse look
				// for the saved state.
				if (AppCons.CHECK_LATLONG_AVAILABLE) {
					if (CheckNetwork.isNetwork(context)) {
						if (AppVars.RegAppUser == 3) {
							AppVars.RegAppUser = AppVars.RegAppUser + 1;
							locationStep = 1;
							countryTextView
									.setTextColor(Color.BLACK);
							// The stored country position replaces the selected one
							position = session.getPosition();
							// countries holds the placeholder at index 0, so the stored position
							// is an index that already counts it. The phone code comes from that
							// row.
							ModelCountry md = countries.get(position);
							AppCons.GET_PHONE_CODE = md.getPhone_code();
							mobileCodeField.setText(AppCons.GET_PHONE_CODE);
							countryCode = mobileCodeField.getText()
									.toString().trim();
							simDetector();
						}

					} else {
						SnackBarView.snackBarView(countryTextView,
								"Check Internet Connection, Retry");
					}
				}
				// Fetch State only if a valid Country is selected
				if (position > 0) {
					if (CheckNetwork.isNetwork(context)) {
						countryTextView
								.setTextColor(Color.BLACK);
						/*
						 * when Country Phone call state detection needed, this will
						 * not execute
						 */
						if (locationStep == 0) {
							simDetector();
						}
						// State
						new FetchStateTask().execute();
					} else {
						SnackBarView.snackBarView(countryTextView,
								"Check Internet Connection, Retry");
					}
				}
			} else if (parent == stateSpinner) {
				// The state name and id are read the same way as for a country, from the row's
				// name and hidden-id views.
				stateView.setBackgroundColor(Color.BLACK);
				TextView stateTextView = (TextView) view
						.findViewById(R.id.txt_state);
				TextView stateIdTextView = (TextView) view
						.findViewById(R.id.txt_id);
				state = stateTextView.getText().toString().trim();
				stateId = stateIdTextView.getText().toString().trim();

				// At counter value 6 the stored state position replaces the selected one, and
				// resetting the counter to 0 ends the preselect chain.
				if (AppVars.RegAppUser == 6) {
					// The stored state position replaces the selected one
					position = session.getStatePosition();
					stateTextView
							.setTextColor(Color.BLACK);
					AppVars.RegAppUser = 0;
				}

				// Only a real state, at position above 0, triggers a city fetch. Picking the
				// placeholder leaves any previously loaded cities in place.
				if (position > 0) {
					if (CheckNetwork.isNetwork(context)) {
						stateTextView
								.setTextColor(Color.BLACK);
						new FetchCityTask().execute();
					} else {
						SnackBarView.snackBarView(emailField,
								"Check Internet Connection, Retry");
					}
				}
			} else if (parent == citySpinner) {
				cityView.setBackgroundColor(Color.BLACK);
				TextView cityTextView = (TextView) view
						.findViewById(R.id.txt_city);
				if (position > 0) {
					cityTextView
							.setTextColor(Color.BLACK);
				}
				// city takes the row text even at position 0, so the placeholder row's text can
				// become the city value.
				city = cityTextView.getText().toString().trim();
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};

	/**
	 * Shows the progress dialog, posts to the designation endpoint, and parses the reply into
	 * userTypes off the UI thread. onPostExecute then binds the spinner or reports the status.
	 */
	public class FetchUserTypeTask extends AsyncTask<String, Integer, String> {

		public String strResponse = "";

		@Override
		public void onPreExecute() {
			showProgressDialog();
			super.onPreExecute();
		}

		@Override
		public String doInBackground(String... params) {
			try {
				try {

					MultipartUtility multipart = new MultipartUtility(
							"https://api.telehealth.example/single-room-chat/rest/user/fetch_user_type", "UTF-8");

					// Every request in this class sends this constant field.
					multipart.addFormField("extra", "extra");

					strResponse = multipart.finish();
				} catch (IOException e) {
					e.printStackTrace();
					// cancel(true) makes onCancelled run instead of onPostExecute. The parse below
					// still runs on the empty response, which throws JSONException and stores -1.
					cancel(true);
				}
			} catch (NullPointerException e) {
				cancel(true);
			}
			try {
				Log.e(TAG + "strResponse ", strResponse);
				AppVars.SERVER_STATUS = parseResultUserTypeFetched(strResponse);
			} catch (JSONException e) {
				AppVars.SERVER_STATUS = -1;
				Log.e(TAG, "JSONException " + e.toString());
			}
			return strResponse;
		}

		/**
		 * Expects a JSON array whose first element carries "status". On status 1 the loop starts
		 * at index 0, so the element holding the status is also read as a type and must have
		 * "type_id" and "user_type".
		 */
		public final int parseResultUserTypeFetched(String scannedResult)
				throws JSONException {
			int status = 0;
			JSONArray array = new JSONArray(scannedResult);

			JSONObject jsonObjectStatus = array.getJSONObject(0);

			status = jsonObjectStatus.getInt("status");

			// The list is cleared and given its placeholder whatever the status is, so on status 0
			// the list holds only the placeholder.
			userTypes.clear();
			ModelUType type = new ModelUType();
			type.setId("-1");
			type.setName("Select Designation");
			userTypes.add(type);

			if (status == 1) {
				for (int i = 0; i < array.length(); i++) {

					JSONObject jsonObject = array.getJSONObject(i);
					ModelUType typeAdd = new ModelUType();
					typeAdd.setId(jsonObject.getString("type_id"));
					typeAdd.setName(jsonObject.getString("user_type"));
					userTypes.add(typeAdd);
				}

				// "Others" must stay the last row, because the spinner listener detects it by
				// position size - 1.
				ModelUType typeAddOthers = new ModelUType();
				typeAddOthers.setId("-1");
				typeAddOthers.setName("Others");
				userTypes.add(typeAddOthers);

			} else if (status == 0) {
				AppVars.SERVER_MSG = jsonObjectStatus.getString("msg");
			}

			return status;
		}

		@Override
		public void onPostExecute(String result) {
			// Status 1 binds the adapter, 0 shows the server message, and -1 or any other value
			// shows a generic error. The dialog is dismissed in every case.
			if (AppVars.SERVER_STATUS == 1) {
				dismissProgressDialog();
				userTypeAdapter = new SpinAdapterUType(context,
						R.layout.spin_country, userTypes);
				userTypeSpinner.setAdapter(userTypeAdapter);
			} else if (AppVars.SERVER_STATUS == 0) {
				SnackBarView.snackBarView(emailField, AppVars.SERVER_MSG);
				dismissProgressDialog();
			} else {
				dismissProgressDialog();
				SnackBarView.snackBarView(emailField,
						"Technical issue or server not responding,try again");
			}
		}

		@Override
		public void onCancelled(String result) {
			dismissProgressDialog();
			SnackBarView.snackBarView(emailField,
					"Technical issue or server not responding,try again");
		}
	}

	/**
	 * Also handed to the search dialog's adapter, and indexed by the country listener using the
	 * stored position.
	 */
	public ArrayList<ModelCountry> countries = new ArrayList<ModelCountry>();

	/**
	 * Does not show a dialog of its own; it relies on the one the designation task opened.
	 */
	public class FetchCountryTask extends AsyncTask<String, Integer, String> {

		public String strResponse = "";

		@Override
		public void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		public String doInBackground(String... params) {
			try {
				try {

					MultipartUtility multipart = new MultipartUtility(
							"https://api.telehealth.example/single-room-chat/rest/location/fetch_country", "UTF-8");

					multipart.addFormField("extra", "extra");

					strResponse = multipart.finish();
				} catch (IOException e) {
					e.printStackTrace();
					cancel(true);
				}
			} catch (NullPointerException e) {
				cancel(true);
			}
			try {
				Log.e(TAG + "strResponse ", strResponse);
				AppVars.SERVER_STATUS = parseResultCountryFetched(strResponse);
			} catch (JSONException e) {
				AppVars.SERVER_STATUS = -1;
				Log.e(TAG, "JSONException " + e.toString());
			}
			return strResponse;
		}

		public final int parseResultCountryFetched(String scannedResult)
				throws JSONException {
			int status = 0;
			JSONArray array = new JSONArray(scannedResult);

			JSONObject jsonObjectStatus = array.getJSONObject(0);

			status = jsonObjectStatus.getInt("status");

			countries.clear();
			ModelCountry country = new ModelCountry();
			country.setCountryId("-1");
			country.setCountryName("Select Country");
			// The placeholder country carries phone code "1".
			country.setPhone_code("1");
			countries.add(country);

			if (status == 1) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObjectCountry = array.getJSONObject(i);
					ModelCountry countryAdd = new ModelCountry();
					countryAdd.setCountryId(jsonObjectCountry
							.getString("country_id"));
					countryAdd.setCountryName(jsonObjectCountry
							.getString("country_name"));
					countryAdd.setPhone_code(jsonObjectCountry
							.getString("phone_code"));
					// At stage 1, the first case-insensitive match with the session country moves
					// the counter to 2, so later matches are ignored. It stores i + 1 to account
					// for the placeholder; for example, a match at array index 4 stores 5.
					if (AppVars.RegAppUser == 1) {
						if (jsonObjectCountry
								.getString("country_name")
								.equalsIgnoreCase(
										session.getCountryName())) {
							AppVars.RegAppUser = AppVars.RegAppUser + 1;
							int pos = i + 1;
							session.setLocPos(pos);
						}
					}
					countries.add(countryAdd);
				}
			} else if (status == 0) {
				AppVars.SERVER_MSG = jsonObjectStatus.getString("msg");
			}

			return status;
		}

		@Override
		public void onPostExecute(String result) {
			if (AppVars.SERVER_STATUS == 1) {
				countryAdapter = new SpinAdapterCountry(context,
						R.layout.spin_country, countries);
				countrySpinner.setAdapter(countryAdapter);
				dismissProgressDialog();

			} else if (AppVars.SERVER_STATUS == 0) {
				SnackBarView.snackBarView(emailField, AppVars.SERVER_MSG);
				dismissProgressDialog();
			} else {
				SnackBarView.snackBarView(emailField,
						"Technical issue or server not responding,try again");
				dismissProgressDialog();
			}
		}

		@Override
		public void onCancelled(String result) {
			SnackBarView.snackBarView(emailField,
					"Technical issue or server not responding,try again");
			dismissProgressDialog();
		}
	}

	public ArrayList<ModelState> states = new ArrayList<ModelState>();

	/**
	 * Posts the selected countryId and rebuilds states with a "Select State" placeholder at index
	 * 0.
	 */
	public class FetchStateTask extends AsyncTask<String, Integer, String> {

		public String strResponse = "";

		@Override
		public void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		public String doInBackground(String... params) {
			try {
				try {

					MultipartUtility multipart = new MultipartUtility(
							"https://api.telehealth.example/single-room-chat/rest/location/fetch_state", "UTF-8");

					multipart.addFormField("country_id", countryId);

					multipart.addFormField("extra", "extra");

					strResponse = multipart.finish();
				} catch (IOException e) {
					e.printStackTrace();
					cancel(true);
				}
			} catch (NullPointerException e) {
				cancel(true);
			}
			try {
				Log.e(TAG + "strResponse ", strResponse);
				AppVars.SERVER_STATUS = parseResultStateFetched(strResponse);
			} catch (JSONException e) {
				AppVars.SERVER_STATUS = -1;
				Log.e(TAG, "JSONException " + e.toString());
			}
			return strResponse;
		}

		public final int parseResultStateFetched(String scannedResult)
				throws JSONException {
			int status = 0;
			JSONArray array = new JSONArray(scannedResult);

			JSONObject jsonObjectStatus = array.getJSONObject(0);

			status = jsonObjectStatus.getInt("status");

			states.clear();
			ModelState state = new ModelState();
			state.setStateId("-1");
			state.setStateName("Select State");
			states.add(state);

			if (status == 1) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObject = array.getJSONObject(i);
					ModelState stateAdd = new ModelState();
					stateAdd.setStateId(jsonObject.getString("state_id"));
					stateAdd.setStateName(jsonObject.getString("state_name"));
					// At stage 4 a matching state name moves the counter to 5 and stores i + 1.
					// statePreselected is set only when the match is past the first server
					// element; a match at i = 0 stores 1 and still advances the counter.
					if (AppVars.RegAppUser == 4) {
						if (jsonObject
								.getString("state_name")
								.equalsIgnoreCase(
										session.getStateName())) {
							int pos = i + 1;
							if (pos > 1) {
								statePreselected = true;
							}
							AppVars.RegAppUser = AppVars.RegAppUser + 1;
							session.setStatePos(pos);
						}
					}
					states.add(stateAdd);
				}
			} else if (status == 0) {
				AppVars.SERVER_MSG = jsonObjectStatus.getString("msg");
			}
			return status;
		}

		@Override
		public void onPostExecute(String result) {
			if (AppVars.SERVER_STATUS == 1) {
				dismissProgressDialog();
				stateAdapter = new SpinAdapterState(context,
						R.layout.spin_state, states);
				// The state row and its underline become visible only after the first successful
				// state load.
				stateSpinner.setAdapter(stateAdapter);
				stateLayout.setVisibility(View.VISIBLE);
				stateView.setVisibility(View.VISIBLE);

			} else if (AppVars.SERVER_STATUS == 0) {
				SnackBarView.snackBarView(emailField, AppVars.SERVER_MSG);
				dismissProgressDialog();
			} else {
				SnackBarView.snackBarView(emailField,
						"Technical issue or server not responding,try again");
				dismissProgressDialog();
			}
		}

		@Override
		public void onCancelled(String result) {
			SnackBarView.snackBarView(emailField,
					"Technical issue or server not responding,try again");
			dismissProgressDialog();
		}
	}

	public ArrayList<ModelCity> cities = new ArrayList<ModelCity>();

	/**
	 * Posts the selected stateId and rebuilds cities with a "Select City" placeholder at index 0.
	 */
	public class FetchCityTask extends AsyncTask<String, Integer, String> {

		public String strResponse = "";

		@Override
		public void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		public String doInBackground(String... params) {
			try {
				try {

					MultipartUtility multipart = new MultipartUtility(
							"https://api.telehealth.example/single-room-chat/rest/location/fetch_city", "UTF-8");

					multipart.addFormField("extra", "extra");
					multipart.addFormField("state_id", stateId);

					strResponse = multipart.finish();
				} catch (IOException e) {
					e.printStackTrace();
					cancel(true);
				}
			} catch (NullPointerException e) {
				cancel(true);
			}
			try {
				Log.e(TAG + "strResponse ", strResponse);
				AppVars.SERVER_STATUS = parseResultCityFetched(strResponse);
			} catch (JSONException e) {
				AppVars.SERVER_STATUS = -1;
				Log.e(TAG, "JSONException " + e.toString());
			}
			return strResponse;
		}

		public final int parseResultCityFetched(String scannedResult)
				throws JSONException {
			int status = 0;
			JSONArray array = new JSONArray(scannedResult);

			JSONObject jsonObjectStatus = array.getJSONObject(0);

			status = jsonObjectStatus.getInt("status");

			cities.clear();
			ModelCity city = new ModelCity();
			city.setCityId("-1");
			city.setCityName("Select City");
			cities.add(city);

			if (status == 1) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObject = array.getJSONObject(i);
					ModelCity cityAdd = new ModelCity();
					cityAdd.setCityId(jsonObject.getString("city_id"));
					cityAdd.setCityName(jsonObject.getString("city_name"));
					// Unlike the country and state parses, this match is not gated by the counter.
					// Every matching row overwrites the stored city position, so the last match
					// wins.
					if (jsonObject
							.getString("city_name")
							.equalsIgnoreCase(
									session.getCityName())) {
						int pos = i + 1;
						if (pos > 1) {
							cityPreselected = true;
						}
						session.setCityPos(pos);
					}
					cities.add(cityAdd);
				}
			} else if (status == 0) {
				AppVars.SERVER_MSG = jsonObjectStatus.getString("msg");
			}
			return status;
		}

		@Override
		public void onPostExecute(String result) {
			if (AppVars.SERVER_STATUS == 1) {

				cityAdapter = new SpinAdapterCity(context,
						R.layout.spin_city, cities);
				citySpinner.setAdapter(cityAdapter);
				/*
				 * When city of a user is present, preselect that item in city
				 */
				if (cityPreselected) {
					String cityLoc = session.getCityName();
					for (int i = 0; i < cities.size(); i++) {
						ModelCity city = cities.get(i);
						if (city.getCityName().equalsIgnoreCase(cityLoc)) {
							citySpinner.setSelection(i);
						}
					}
				}
				cityLayout.setVisibility(View.VISIBLE);
				cityView.setVisibility(View.VISIBLE);
				dismissProgressDialog();

			} else if (AppVars.SERVER_STATUS == 0) {
				SnackBarView.snackBarView(emailField, AppVars.SERVER_MSG);
			} else {
				SnackBarView.snackBarView(emailField,
						"Technical issue or server not responding,try again");
			}
			// The dialog is dismissed after every outcome, including the error branches that did
			// not dismiss it above.
			dismissProgressDialog();
		}

		@Override
		public void onCancelled(String result) {
			SnackBarView.snackBarView(emailField,
					"Technical issue or server not responding,try again");
			dismissProgressDialog();
		}
	}

	/**
	 * Shows the dialog and posts the collected form. The activity fields it sends were filled in
	 * onClick just before it started.
	 */
	public class RegisterUserTask extends AsyncTask<String, Integer, String> {

		public String strResponse = "";

		@Override
		public void onPreExecute() {
			showProgressDialog();
			super.onPreExecute();

		}

		@Override
		public String doInBackground(String... params) {
			try {
				try {

					MultipartUtility multipart = new MultipartUtility(
							"https://api.telehealth.example/single-room-chat/rest/user/register_user", "UTF-8");

					multipart.addFormField("name", name);
					multipart.addFormField("mob", mobile);
					multipart.addFormField("country_code", countryCode);
					multipart.addFormField("email", email);
					multipart.addFormField("pass", password);

					// When "Others" text was typed, both designation fields carry that same text,
					// because onClick copied it into userType.
					multipart.addFormField("u_type", userType);
					multipart.addFormField("u_type_oth", otherUserType);

					multipart.addFormField("city", city);
					multipart.addFormField("state", state);
					multipart.addFormField("country", country);
					multipart.addFormField("device_type", "M");

					multipart.addFormField("extra", "extra");

					strResponse = multipart.finish();
				} catch (IOException e) {
					e.printStackTrace();
					cancel(true);
				}
			} catch (NullPointerException e) {
				cancel(true);
			}
			try {
				AppVars.SERVER_STATUS = parseResultUserRegistered(strResponse);
			} catch (JSONException e) {
				AppVars.SERVER_STATUS = -1;
				Log.e(TAG, "JSONException " + e.toString());
			}
			return strResponse;
		}

		/**
		 * Unlike the fetch replies, this response is a single JSON object. If status is 1 but
		 * "otp" is "error", the snackbar is shown and the status becomes 2, so onPostExecute does
		 * nothing more.
		 */
		public final int parseResultUserRegistered(String scannedResult)
				throws JSONException {
			int status = 0;
			JSONObject object = new JSONObject(scannedResult);
			status = object.getInt("status");

			if (status == 1) {
				dismissProgressDialog();
				if (object.getString("otp").equals("error")) {
					SnackBarView.snackBarView(mobileCodeField,"Wrong Mobile Number");
					status=2;
				} else {
					// The server's values and the entered country code are copied into AppVars for
					// onPostExecute to save.
					AppVars.USER_MOB = object.getString("mob");
					AppVars.PREF_USER_MOB_CC = countryCode;
					AppVars.PREF_USER_ID = object.getString("uuid");
					AppVars.USER_LOGIN_TYPE = object.getString("login_type");
					AppVars.OTP = object.getString("otp");
					AppVars.SERVER_MSG = object.getString("msg");
					AppVars.MOB_VERIFIED = object.getString("mob_verified");

					Log.e(TAG, "Mob " + AppVars.USER_MOB);
					Log.e(TAG, "uuid " + AppVars.PREF_USER_ID);
					Log.e(TAG, "login type " + AppVars.USER_LOGIN_TYPE);
					Log.e(TAG, "Server Messsage" + AppVars.SERVER_MSG);
					Log.e(TAG, "Mob verified " + AppVars.MOB_VERIFIED);
				}
				dismissProgressDialog();

			} else if (status == 0) {
				dismissProgressDialog();
				AppVars.SERVER_MSG = object.getString("msg");
				dismissProgressDialog();
			} else if (status == 2) {
				dismissProgressDialog();
				AppVars.SERVER_STATUS = 2;
				dismissProgressDialog();
			}
			return status;
		}

		@Override
		public void onPostExecute(String result) {
			// Status 1 leads to saving the session and moving on, unless registrationFailed is
			// set. The token upload starts either way.
			if (AppVars.SERVER_STATUS == 1) {
				dismissProgressDialog();
				if (registrationFailed) {
					SnackBarView.snackBarView(mobileCodeField,"Something Went Wrong");
				} else {
					context = RegisterUser.this;

					// commit writes the preferences synchronously, so they are stored before the
					// OTP screen starts.
					SharedPreferences settings = getSharedPreferences(
							"clarity_preferences", MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					editor.putString("pref_user_mob", AppVars.USER_MOB);
					editor.putString("pref_user_mob_cc",
							AppVars.PREF_USER_MOB_CC);
					editor.putString("pref_user_id",
							AppVars.PREF_USER_ID);
					editor.putString("pref_login_type",
							AppVars.USER_LOGIN_TYPE);
					editor.putString("pref_mob_verified",
							AppVars.MOB_VERIFIED);
					editor.commit();
					// USER_UID has to be set here, because the token upload task reads it as the
					// user id.
					AppVars.USER_UID = AppVars.PREF_USER_ID;

					SnackBarView.snackBarView(emailField, AppVars.SERVER_MSG);
					Intent intent = new Intent(RegisterUser.this,VerifyOTPActivity.class);
					startActivity(intent);
					finish();
				}
				new FetchNotificationViewerList().execute();
			} else if (AppVars.SERVER_STATUS == 0) {
				SnackBarView.snackBarView(mobileCodeField, AppVars.SERVER_MSG);
			} else if (AppVars.SERVER_STATUS == 2) {

			} else {
				SnackBarView
						.snackBarView(mobileCodeField,
								"Technical issue or server not responding,try again");
			}
		}

		@Override
		public void onCancelled(String result) {
			dismissProgressDialog();
			SnackBarView
					.snackBarView(mobileCodeField,
							"Technical issue or server not responding,try again");
		}
	}

	/**
	 * A new dialog replaces the field on every call, so dismissProgressDialog only reaches the
	 * most recently created one.
	 */
	public void showProgressDialog() {
		progressDialog = new ProgressDialog(context);
		if (!progressDialog.isShowing()) {
			progressDialog.setTitle("Connecting....");
			progressDialog.show();
		}
	}

	/**
	 * Uploads the user id and messaging token. The reply is not parsed, so onPostExecute branches
	 * on the SERVER_STATUS left by the registration task.
	 */
	public class FetchNotificationViewerList extends AsyncTask<String, Integer, String> {

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			// After a registration the screen is already finishing, and no dialog may open on it.
			if (!isFinishing())
				showProgressDialog();

		}

		public String strResponse = "";

		@Override
		public String doInBackground(String... params) {
			try {
				try {

					MultipartUtility multipart = new MultipartUtility(
							"https://api.telehealth.example/single-room-chat/rest/token/add_new_token",
							"UTF-8");

					// Both values come from AppVars: the id set after registration and the token
					// read in onCreate.
					multipart.addFormField("user_id", AppVars.USER_UID);
					multipart.addFormField("token", AppVars.tokenCurrent);

					strResponse = multipart.finish();
				} catch (IOException e) {
					e.printStackTrace();
					cancel(true);
				}
			} catch (NullPointerException e) {
				cancel(true);
			}
			return strResponse;
		}

		@Override
		public void onPostExecute(String result) {
			super.onPostExecute(result);

			if (AppVars.SERVER_STATUS == 1) {
				dismissProgressDialog();
				Log.e(TAG, "Response-->1");

			} else if (AppVars.SERVER_STATUS == 0) {
				dismissProgressDialog();
				Log.e(TAG, "Response-->0");
			} else {
				dismissProgressDialog();
				SnackBarView
						.snackBarView(emailField,
								"Technical issue or server not responding,try again");
			}
		}

		@Override
		public void onCancelled(String result) {
			dismissProgressDialog();
			SnackBarView
					.snackBarView(emailField,
							"Technical issue or server not responding,try again");
		}
	}

	/* Shows the phone number hint picker to fill in the mobile number */
	public void simDetector() {
		// A fresh client is built before each launch. The picker's result comes back to
		// onActivityResult under RESOLVE_HINT.
		buildGoogleApiClient();
		HintRequest hintRequest;
		hintRequest = new HintRequest.Builder()
				.setPhoneNumberIdentifierSupported(true)
				.setHintPickerConfig(
						new CredentialPickerConfig.Builder()
								.setShowCancelButton(true).build()).build();
		try {
			PendingIntent intent = Auth.CredentialsApi.getHintPickerIntent(
					googleApiClient, hintRequest);
			// No fill-in intent, flags or extra options are passed; the picker's pending intent is
			// launched as is.
			startIntentSenderForResult(intent.getIntentSender(), RESOLVE_HINT,
					null, 0, 0, 0);
		} catch (IntentSender.SendIntentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens a full-screen dialog listing the fetched countries. Typing and submitting both run the
	 * adapter's filter with the current query.
	 */
	public void searchCountry() {
		dialog = new Dialog(RegisterUser.this,

				android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
		dialog.setContentView(R.layout.custom_dialog_country);

		SearchView _search_view = (SearchView) dialog
				.findViewById(R.id._search_view);
		RecyclerView recycler_country_list = (RecyclerView) dialog
				.findViewById(R.id.recycler_country_list);

		recycler_country_list.setLayoutManager(new LinearLayoutManager(this,
				LinearLayoutManager.VERTICAL, false));

		SearchCountryAdapter searchCountryAdapter = new SearchCountryAdapter(
				RegisterUser.this, countries);
		recycler_country_list.setAdapter(searchCountryAdapter);

		_search_view
				.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
					@Override
					public boolean onQueryTextChange(String query) {
						searchCountryAdapter.getFilter().filter(query);
						return true;
					}

					@Override
					public boolean onQueryTextSubmit(String query) {
						searchCountryAdapter.getFilter().filter(query);
						return true;
					}
				});

		dialog.show();
	}

	/**
	 * mutate gives this field's background its own drawable state, so the red tint does not spread
	 * to other views that share the same background. SRC_ATOP draws the error color over the
	 * existing shape.
	 */
	public void highlightError(EditText view) {
		view.getBackground()
				.mutate()
				.setColorFilter(ContextCompat.getColor(context,R.color.color_error), PorterDuff.Mode.SRC_ATOP);
	}

	/**
	 * The connection callbacks do nothing; the hint picker is launched without waiting for a
	 * connection.
	 */
	@Override
	public void onConnected(@Nullable Bundle bundle) {

	}

	@Override
	public void onConnectionSuspended(int i) {

	}

	@Override
	public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

	}
}
