/*
 * Lets the user switch Bluetooth on, scan for nearby monitors whose advertised name contains one
 * of the deviceNames entries, and pick one of them. Discovery and adapter-state broadcasts reach
 * stateReceiver, which is registered in onStart and removed in onStop. It fills availableDevices,
 * keyed by MAC address, and rebuilds the list adapter. Picking a device calls getBlAvInfo, which
 * splits the name into product type and serial, stores both, and runs FetchDeviceInfo to check the
 * serial with the server. A registered serial chains into LoginTask, whose result is saved to
 * shared preferences before moving on. Data passes between these steps through static AppVars
 * fields rather than through return values.
 */
package melsato.tele_icu.MainCode;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import melsato.tele_icu.Adapters.BlAvlSBtAdapter;
import melsato.tele_icu.Interfaces.BlAvlPickInfo;
import melsato.tele_icu.ModelPatterns.ModelAvailable;
import melsato.tele_icu.R;
import melsato.tele_icu.Services.BluetoothConnectionService;
import melsato.tele_icu.Utilities.CheckNetwork;
import melsato.tele_icu.Utilities.MultipartUtility;
import melsato.tele_icu.quicktour.pref.PreferencesManager;
import melsato.tele_icu.quicktour.utils.SpotlightSequence;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener for the search button and BlAvlPickInfo so the list adapter can
 * hand the picked device back through getBlAvInfo.
 */
public class SelectBtDevice extends AppCompatActivity
        implements View.OnClickListener, BlAvlPickInfo {

    public ImageView quickImage;
    public TextView quickText;

    public SessionManagment session;
    /**
     * Filled by parseDeviceInfo only when the server reports status 1; in this class they are only
     * logged afterwards.
     */
    public String daysLeft, minuteLeft, hourLeft, secondLeft, appValidity, deviceSerial;

    /**
     * Set by parseLoginResponse and read in LoginTask.onPostExecute to refuse an "S" login for a
     * viewer user. It starts empty so the equals check there never meets null.
     */
    public String loginType = "";
    //Layout Variables
    public Context context;
    public Switch btSwitch;
    public LinearLayout autoConnectLayout;
    public ProgressBar mainProgress;
    public TextView autoPairedMessage;
    /**
     * These views are static so the static getters below can reach them; each onCreate reassigns
     * them, so they point at the views of the instance created last.
     */
    public static TextView turnOnText;
    public static Button searchDevicesButton;
    public static RecyclerView availableList;
    public static TextView nullAvailableText;
    public static ProgressBar availableProgress;

    public BlAvlSBtAdapter availableAdapter;
    /**
     * Assigned only by the MyHandler constructor.
     */
    public WeakReference<BTScreen> mainActivityWeakReference = null;
    //Local Variables
    public static BluetoothAdapter bluetoothAdapter;
    /**
     * Keyed by the trimmed MAC address, so repeated ACTION_FOUND events for one device overwrite
     * its entry instead of adding duplicates. It is cleared each time the enable request in
     * onActivityResult returns RESULT_OK.
     */
    public HashMap<String, ModelAvailable> availableDevices;
    public static final String TAG = SelectBtDevice.class.getSimpleName();

    //Guideline Variables
    public static String stateSpotlightId = "chkblstate";
    /**
     * Each id is passed to SpotlightSequence with its view, one id per guide step.
     */
    public static String pairedSpotlightId = "chkpairedlist";
    public static String searchSpotlightId = "chekcserchdev";

    /**
     * A discovered device is listed only if its name contains one of these substrings; getBlAvInfo
     * further requires a space-separated serial after the product name.
     */
    public static String deviceNames[] = {"Recobro", "Spectra"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting is set up before the layout is inflated, so failures during view setup
        // are also reported.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_select_bt_device);
        context = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        session = new SessionManagment(SelectBtDevice.this);

        // From Android 6 on, discovery results need location permission. The request is only fired
        // here; setup below carries on without waiting for the answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1001);
            }
        }

        turnOnText = (TextView) findViewById(R.id.txt_turn_on);
        btSwitch = (Switch) findViewById(R.id.switch_bt);
        searchDevicesButton = (Button) findViewById(R.id.btn_search_devices);
        availableList = (RecyclerView) findViewById(R.id.list_available);

        autoConnectLayout = (LinearLayout) findViewById(R.id.lnr_auto_connect);
        mainProgress = (ProgressBar) findViewById(R.id.progressMain);
        autoPairedMessage = (TextView) findViewById(R.id.txt_auto_paired_msg);
        RecyclerView.LayoutManager avaLayoutMan = new LinearLayoutManager(this);
        availableList.setLayoutManager(avaLayoutMan);
        nullAvailableText = (TextView) findViewById(R.id.txt_null_available);
        availableProgress = (ProgressBar) findViewById(R.id.progress_available);
        availableProgress.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.txt_white), PorterDuff.Mode.MULTIPLY);

        // The listener is attached before the setChecked calls below. When Bluetooth is already
        // on, setChecked(true) changes the unchecked default and therefore runs switchListener,
        // which sends an enable request; a RESULT_OK answer then starts discovery through
        // onActivityResult.
        btSwitch.setOnCheckedChangeListener(switchListener);
        searchDevicesButton.setOnClickListener(this);

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        availableDevices = new HashMap<>();
        // A null default adapter means the device has no Bluetooth. The switch and list keep their
        // layout defaults, and every later path checks for null before using the adapter.
        if (bluetoothAdapter == null) {
            SnackBarView.snackBarView(toolbar, "Bluetooth Adapter not found");
        } else {
            if (bluetoothAdapter.isEnabled()) {
                btSwitch.setChecked(true);
                turnOnText.setVisibility(View.INVISIBLE);
                availableList.setVisibility(View.VISIBLE);
            } else {
                btSwitch.setChecked(false);
                turnOnText.setVisibility(View.VISIBLE);
                turnOnText.setText("Turn On Bluetooth to see available devices");
                availableList.setVisibility(View.INVISIBLE);
            }
        }

        quickImage=(ImageView)findViewById(R.id.img_quick);
        quickImage.setVisibility(View.VISIBLE);
        quickText=(TextView)findViewById(R.id.txt_quick);
        quickText.setVisibility(View.VISIBLE);
        // The quick tour resets its stored preferences, then queues the spotlight sequence on the
        // main looper.
        quickText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferencesManager pref = new PreferencesManager(SelectBtDevice.this);

                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int screenWidth = displayMetrics.widthPixels;
                int screenHeight = displayMetrics.heightPixels;

                pref.resetAll();

                Handler handler = new Handler(Looper.getMainLooper());
                // postDelayed takes milliseconds, so the sequence starts AppCons.DILAY_TIME ms
                // after the tap. It highlights the switch, then the turn-on text, then the search
                // button, in that order.
                handler.postDelayed(new Runnable() {
                    public void run() {

                        SpotlightSequence.getInstance(SelectBtDevice.this, null)
                                .addSpotlight(btSwitch, "Check Bluetooth state", "check bluetooth state its on or off", stateSpotlightId)
                                .addSpotlight(turnOnText, "Check Bluetooth Name", "Check Bluetooth name and selected it", pairedSpotlightId)
                                .addSpotlight(searchDevicesButton, "Search Device", "All Recobro device search", searchSpotlightId)
                                .startSequence();
                    }
                }, AppCons.DILAY_TIME);
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // Hides the auto-connect overlay every time the screen becomes visible again, for example
        // on returning after LoginTask has shown it.
        autoConnectProgressBar(false);
        // Forces the switch on at each start. If it was off, this change runs switchListener, so
        // the system prompt to enable Bluetooth appears.
        if (!btSwitch.isChecked()) {
            btSwitch.setTextOn("ON");
            btSwitch.setChecked(true);
        }
        // Register for discovery and adapter state broadcasts
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Registration here is paired with unregisterReceiver in onStop, so broadcasts are handled
        // only while the screen is visible. The two must stay balanced, because unregistering a
        // receiver that is not registered throws IllegalArgumentException.
        registerReceiver(stateReceiver, filter);
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterReceiver(stateReceiver);
    }

    /**
     * Shows the scan spinner and restarts any running scan. If startDiscovery returns false, the
     * spinner is hidden at once; otherwise ACTION_DISCOVERY_FINISHED in stateReceiver hides it.
     * bluetoothAdapter must be non-null: onClick checks this, and the onActivityResult path is
     * only reached after switchListener has checked it.
     */
    public final void startDiscovery() {
        Log.d(TAG, "doDiscovery()");
        // Show scanning progress
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                availableProgress.setVisibility(View.VISIBLE);
            }
        });

        // If we're already discovering, stop it
        if (bluetoothAdapter.isDiscovering()) {
            // Cancelling first means a second tap starts a fresh scan instead of leaving the old
            // one running.
            bluetoothAdapter.cancelDiscovery();
        }
        // Request discover from BluetoothAdapter
        if (!bluetoothAdapter.startDiscovery()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    availableProgress.setVisibility(View.GONE);
                }
            });
        }

    }

    //----------------Progress Status--------------------------------//
    public void autoConnectProgressBar(boolean state) {
        // The overlay and the main spinner are always toggled together. They are true while
        // registration succeeds and login runs, and false on start, on a network failure or when
        // login ends.
        if (state) {
            autoConnectLayout.setVisibility(View.VISIBLE);
            mainProgress.setVisibility(View.VISIBLE);
        } else {
            autoConnectLayout.setVisibility(View.GONE);
            mainProgress.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View view) {

        // Compared by identity with the static button assigned in onCreate.
        if (view == searchDevicesButton) {
            if (bluetoothAdapter != null) {
                startDiscovery();
            } else {
                SnackBarView.snackBarView(nullAvailableText, "Bluetooth Adapter not found");
            }
        }
    }

    //-----------------Switch Listener----------------//
    public CompoundButton.OnCheckedChangeListener switchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

            if (bluetoothAdapter == null) {
                SnackBarView.snackBarView(nullAvailableText, "Bluetooth Adapter not found");
            } else {
                // Checked sends ACTION_REQUEST_ENABLE with request code 0, which onActivityResult
                // answers. Unchecked turns Bluetooth off directly, with no prompt. Programmatic
                // setChecked calls from onStart and stateReceiver also land here, so a change
                // caused by them repeats the matching enable or disable step.
                if (btSwitch.isChecked()) {
                    AppVars.BT_ON_OFF = "ON";
                    Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(intent, 0);
                } else {
                    AppVars.BT_ON_OFF = "OFF";
                    // disable() finishes asynchronously; the UI follows later, when
                    // ACTION_STATE_CHANGED reports STATE_OFF.
                    bluetoothAdapter.disable();
                }
            }
            Log.e(TAG + " Bluetooth Status", AppVars.BT_ON_OFF);
        }
    };

    @SuppressLint("LongLogTag")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0, from switchListener, is handled. A refused or cancelled prompt
        // leaves the current list and map untouched.
        switch (requestCode) {
            case 0:
                Log.e(TAG + "onActivityResult Case: ", "REQUEST_TURN_ON_BLUETOOTH.");
                if (resultCode == RESULT_OK) {
                    availableDevices.clear();
                    startDiscovery();
                }
                break;
        }
    }


    /**
     * Handles three broadcasts. ACTION_FOUND adds matching devices, ACTION_DISCOVERY_FINISHED
     * settles the list or the empty-state text, and ACTION_STATE_CHANGED keeps the switch and list
     * visibility in line with the adapter.
     */
    public final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            Log.e(TAG + " broadcast action", action + "");
            switch (action) {
                case BluetoothDevice.ACTION_FOUND:
                    BluetoothDevice btDeviceFound = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // Appending a space turns a null name into "null " instead of throwing, and
                    // every stored name ends with a space. For example, "ABC 12" becomes "ABC 12
                    // ".
                    String deviceName = btDeviceFound.getName() + " ";
                    String deviceMac = btDeviceFound.getAddress();
                    Log.e(TAG + " ACTION_FOUND ", deviceName + "");
                    // Each matching substring triggers a put under the same MAC key, so a name
                    // containing two entries is stored once. The adapter is rebuilt from the whole
                    // map on every match.
                    for (int index = 0; index < deviceNames.length; index++) {
                        if (deviceName.contains(deviceNames[index])) {
                            ModelAvailable device = new ModelAvailable();
                            device.setDeviceName(deviceName);
                            device.setDeviceMac(deviceMac);
                            device.setOnyDevAddress(deviceMac);
                            availableDevices.put(btDeviceFound.getAddress().trim(), device);
                            if (availableDevices.size() > 0) {
                                // Here context is the receiver's parameter, which shadows the
                                // activity field of the same name.
                                availableAdapter = new BlAvlSBtAdapter(context, availableDevices, SelectBtDevice.this::getBlAvInfo);
                                availableList.setVisibility(View.VISIBLE);
                                nullAvailableText.setVisibility(View.GONE);
                                availableList.setAdapter(availableAdapter);
                            }
                        }
                    }
                    break;
                // With no matches, the list is hidden and the empty-state text shown. Otherwise
                // the adapter is rebuilt once more from the final map.
                case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                    availableProgress.setVisibility(View.GONE);
                    if (availableDevices.size() == 0) {
                        availableList.setVisibility(View.GONE);
                        nullAvailableText.setVisibility(View.VISIBLE);
                    } else {
                        availableAdapter = new BlAvlSBtAdapter(SelectBtDevice.this, availableDevices, SelectBtDevice.this::getBlAvInfo);
                        availableList.setVisibility(View.VISIBLE);
                        nullAvailableText.setVisibility(View.GONE);
                        availableList.setAdapter(availableAdapter);
                    }
                    break;
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // The -1 default matches neither branch, and neither do STATE_TURNING_ON or
                    // STATE_TURNING_OFF, so the UI only changes once the adapter has fully
                    // switched.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                    if (state == BluetoothAdapter.STATE_OFF) {
                        // This change runs switchListener's unchecked branch, which records "OFF"
                        // and calls disable() on the adapter that is already off.
                        btSwitch.setChecked(false);
                        turnOnText.setVisibility(View.VISIBLE);
                        availableList.setVisibility(View.GONE);
                    } else if (state == BluetoothAdapter.STATE_ON) {
                        btSwitch.setChecked(true);
                        turnOnText.setVisibility(View.GONE);
                        availableList.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stop any ongoing discovery
        if (bluetoothAdapter != null)
            bluetoothAdapter.cancelDiscovery();
    }

    //----- available-paired device interface trigger -------------------//
    @Override
    public void getBlAvInfo(String name, String mac, int isDevpaired) {
        // The scan is stopped first so no further ACTION_FOUND events rebuild the list while the
        // pick is being processed.
        bluetoothAdapter.cancelDiscovery();
        Log.e(TAG, "interFace TriggerNow");
        Log.e(TAG, "interFace deviceName " + name + " deviceAddress-->" + mac);
        // The session stores the pick before the name is validated, so an invalid name is still
        // saved there.
        session.setForLoginAndPairedRecobro(mac, name, isDevpaired);
        session.foundRecobro(name);

        // split drops trailing empty strings. For example, "ABC 12 " gives ["ABC", "12"], so
        // PRODUCT_TYPE is "ABC" and SERIAL_NUM is "12". A name with only a trailing space, such as
        // "ABC ", gives ["ABC"], which has length 1 and shows the invalid-device toast.
        if (name.contains(" ")) {
            String response[] = name.split(" ");
            // Name must carry product type and serial number
            if (response.length > 1) {
                AppVars.PRODUCT_TYPE = response[0];
                AppVars.SERIAL_NUM = response[1];
                session.foundRecobroSerial(AppVars.SERIAL_NUM);
                if (CheckNetwork.isNetwork(SelectBtDevice.this)) {
                    // FetchDeviceInfo reads SERIAL_NUM from AppVars, so that field must be set
                    // before execute.
                    new FetchDeviceInfo().execute();
                } else {
                    autoPairedMessage.setText("Pleas Check Network Connection...");
                    autoConnectProgressBar(false);
                    SnackBarView.snackBarView(quickText, "Please Check Your Internet");

                }
            } else {
                Toast.makeText(this, "Not a valid device.Choose Recobro or Spectra Monitors only.", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "Not a valid device.Choose Recobro or Spectra Monitors only.", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Returns its argument unchanged.
     */
    public static SocketSenderService asSocketService(SocketSenderService service) {
        return service;
    }

    /**
     * Records the bound state in AppVars.mBoundST. The binder is cast to
     * SocketSenderService.MyBinder, so this connection only works when bound to that service; any
     * other binder throws ClassCastException.
     */
    private ServiceConnection mSSokSerConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {

            SelectBtDevice.asSocketService(((SocketSenderService.MyBinder) service).getService());
            AppVars.mBoundST = true;
            Log.e(getTag(), "LifeCycleBtScreen  onServiceStart");
            Log.e(getTag(), "onServiceConnected mBoundBT-->" + AppVars.mBoundST);
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {

            AppVars.mBoundST = false;
        }
    };

    public static BluetoothConnectionService asConnectionService(BluetoothConnectionService service) {

        return service;

    }

    /**
     * The binder is cast to BluetoothConnectionService.MyBinder. Both callbacks only log
     * AppVars.mBoundBT and never change it.
     */
    private ServiceConnection mBTConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            SelectBtDevice.asConnectionService(((BluetoothConnectionService.MyBinder) service).getService());
            Log.e(getTag(), "onServiceConnected mBoundBT-->" + AppVars.mBoundBT);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e(getTag() + " onServiceDisconnected ", "" + AppVars.mBoundBT);
        }
    };

    /**
     * The constructor stores the weak reference in the outer activity's field. handleMessage
     * reacts only to what == 1 and reads the connection status from arg1.
     */
    public class MyHandler extends Handler {

        public MyHandler(WeakReference<BTScreen> wrBtScreen) {
            mainActivityWeakReference = wrBtScreen;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Log.e(getTag(), "BtAct handleMessageStarted---:::=============:::");
            switch (msg.what) {
                case 1:
                    int connectionStatus = msg.arg1;
                    switch (connectionStatus) {

                        // 4: socket connected
                        case 4:
                            Log.e(getTag(), "BtAct onlyBlClass  STATE_SOCKET_CONNECTED->" + AppVars.CONNECTION_STATUS);

                            break;
                        // Status 2 falls through to 3, and both do nothing.
                        case 2:

                        case 3:
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Posts the selected serial to the registration endpoint and leaves the parsed status in
     * AppVars.SERVER_STATUS for onPostExecute. By AsyncTask rules, cancel(true) makes onCancelled
     * run instead of onPostExecute once doInBackground returns.
     */
    public class FetchDeviceInfo extends AsyncTask<String, Integer, String> {
        public String response = "";

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... params) {
            try {
                // The outer catch also cancels the task when building or sending the request
                // throws a NullPointerException.
                try {
                    MultipartUtility multipartUtility = new MultipartUtility("https://api.example/single-room-chat/rest/extra/check_device_register?check_device_register", "UTF-8");
                    multipartUtility.addFormField("device_serial", AppVars.SERIAL_NUM);
                    multipartUtility.addFormField("extra", "extra");
                    response = multipartUtility.finish();
                } catch (IOException e) {
                    e.printStackTrace();
                    cancel(true);
                }
            } catch (NullPointerException e) {
                cancel(true);
            }
            try {
                Log.e(getTag(), "strResponse " + response);
                // Parsing runs even after cancel. An empty response makes JSONObject throw, so
                // SERVER_STATUS becomes -1, but onCancelled shows the error in that case.
                AppVars.SERVER_STATUS = parseDeviceInfo(response);
            } catch (JSONException e) {
                AppVars.SERVER_STATUS = -1;
                Log.e(getTag(), "JSONException " + e.toString());
            }
            return response;

        }

        @Override
        public void onCancelled(String s) {
            autoPairedMessage.setText("Something Went Wrong...");
            SnackBarView.snackBarView(quickText, "Technical issue or server not responding,try again");
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            // Status 1 marks the serial as registered, shows the overlay and chains into
            // LoginTask. Status 0 marks it unregistered and opens FetchLatLong. Anything else,
            // including -1 from a parse failure, shows the error text.
            if (AppVars.SERVER_STATUS == 1) {
                session.isDeviceRegister(true, AppVars.SERIAL_NUM);
                autoPairedMessage.setText("Please Wait, login now...");
                autoConnectProgressBar(true);
                Log.e(getTag(), "SerialNum-->" + AppVars.SERIAL_NUM + " USER_TYPE-->" + AppVars.USER_TYPE);
                new LoginTask().execute();
                Log.e(TAG, "all time-----> " + minuteLeft + secondLeft + hourLeft + " Msg---->");
            } else if (AppVars.SERVER_STATUS == 0) {
                autoPairedMessage.setText("Device Not Register...");
                autoConnectProgressBar(true);
                AppVars.isAlreadyRegister = 2;
                session.isDeviceRegister(false, AppVars.SERIAL_NUM);
                AppVars.IS_LOGIN_DEVICE = false;
                AppVars.RegAppUser = 1;
                Intent intent = new Intent(SelectBtDevice.this, FetchLatLong.class);
                startActivity(intent);

                // SERVER_MSG is refreshed by parseDeviceInfo only when status is 0, which is
                // exactly this branch.
                if (AppVars.SERVER_MSG.equalsIgnoreCase("device not found")) {

                    SnackBarView.snackBarView(quickText, "Device not Register, Kindly Register");
                }
            } else {
                autoPairedMessage.setText("Something Went Wrong...");
                SnackBarView.snackBarView(quickText, "Technical issue or server not responding,try again");
            }

        }

        /**
         * A missing "status" key throws to the caller, giving -1. For status 1, every listed key
         * must be present: if "days_left" is missing, the exception discards the 1 and the caller
         * stores -1. Any other status, such as 2, is returned as it is and falls into the caller's
         * error branch.
         */
        public final int parseDeviceInfo(String response) throws JSONException {
            int status = 0;
            JSONObject object = new JSONObject(response);
            status = object.getInt("status");
            if (status == 1) {
                AppVars.isAlreadyRegister = 1;
                daysLeft = object.getString("days_left");
                minuteLeft = object.getString("minute_left");
                hourLeft = object.getString("hour_left");
                secondLeft = object.getString("second_left");
                appValidity = object.getString("app_validity");
                deviceSerial = object.getString("device_serial");
                AppVars.IS_HOME_CARE = object.getString("is_homecare");
                Log.e(getTag(), daysLeft + minuteLeft + secondLeft);
            } else if (status == 0) {
                AppVars.isAlreadyRegister = 2;
                AppVars.SERVER_MSG = object.getString("msg");
            }
            return status;
        }
    }


    /**
     * Logs in without a password, using the device serial as the user number. The parsed status
     * goes to AppVars.SERVER_STATUS, and cancellation follows the same AsyncTask rules as
     * FetchDeviceInfo.
     */
    public class LoginTask extends AsyncTask<String, Integer, String> {
        public String response = "";

        @Override
        public void onPreExecute() {
            Log.e(TAG, "CallLoginApi-->" + AppVars.SERIAL_NUM);
            super.onPreExecute();

        }

        @Override
        public String doInBackground(String... params) {
            try {
                try {
                    MultipartUtility multipartUtility = new MultipartUtility("https://api.example/single-room-chat/rest/user/login_without_pass", "UTF-8");
                    multipartUtility.addFormField("user_num", AppVars.SERIAL_NUM.trim());
                    multipartUtility.addFormField("extra", "extra");
                    response = multipartUtility.finish();
                } catch (IOException e) {
                    Crashlytics.logException(e);
                    e.printStackTrace();
                    cancel(true);
                }
            } catch (NullPointerException e) {
                Crashlytics.logException(e);
                cancel(true);
            }
            Log.e(getTag() + "strResponseSelBt--> ", response);

            // parseLoginResponse catches its own JSONException, so this line never throws. An
            // empty response leaves the status at -1.
            AppVars.SERVER_STATUS = parseLoginResponse(response);
            return response;
        }

        @Override
        public void onCancelled(String s) {
            autoConnectProgressBar(false);
            Toast.makeText(getContext(SelectBtDevice.this),"Technical issue or server not responding,try again",Toast.LENGTH_SHORT).show();
        }

        /**
         * Returns the last status read before any failure. For example, status 1 followed by a
         * missing "mob" returns 1 with only some of the AppVars fields updated.
         */
        public final int parseLoginResponse(String response) {
            int status = -1;
            try {

                JSONObject object = new JSONObject(response);
                status = object.getInt("status");
                if (status == 1) {
                    loginType = object.getString("login_type");
                    // Only login types "M" and "S" copy fields into AppVars. Any other type still
                    // returns 1 but leaves those fields as they were.
                    if(object.getString("login_type").equalsIgnoreCase("M")) {
                        AppVars.MOB_VERIFIED = object.getString("mob_verified");
                        AppVars.USER_MOB = object.getString("mob");
                        AppVars.USER_UID = object.getString("uuid");
                        AppVars.USER_LOGIN_TYPE = object.getString("login_type");
                        AppVars.SERVER_MSG = object.getString("msg");
                        AppVars.PREF_USER_MOB_CC = object.getString("country_code");
                        Log.e(getTag(), "IsMobileVerifid-->" + AppVars.MOB_VERIFIED + " userMobile-->" + AppVars.USER_MOB);
                    }else if(object.getString("login_type").equalsIgnoreCase("S")){
                        AppVars.IS_HOME_CARE = object.getString("is_homecare");
                        AppVars.MOB_VERIFIED = object.getString("mob_verified");
                        AppVars.USER_MOB = object.getString("mob");
                        AppVars.DEVICE_SERIAL = object.getString("device_serial");
                        AppVars.USER_UID = object.getString("uuid");
                        AppVars.USER_LOGIN_TYPE = object.getString("login_type");
                        AppVars.SERVER_MSG = object.getString("msg");
                    }
                    Log.e(getTag(), "LoginType-->"+object.getString("login_type"));

                } else if (status == 0) {
                    AppVars.SERVER_MSG = object.getString("msg");
                }

            } catch (JSONException e) {
                Crashlytics.logException(e);
                e.printStackTrace();
                Log.e(getTag(), "ExceptionLogine" + e.toString());
            }
            return status;
        }

        @Override
        public void onPostExecute(String s) {
            Log.e(getTag(), "ReachHere--> 1-->" + AppVars.SERVER_STATUS);
            // The overlay is hidden before branching, so it clears on success, refusal and error
            // alike.
            autoConnectProgressBar(false);
            if (AppVars.SERVER_STATUS == 1) {
                Log.e(getTag(), "ReachHere--> 2-->" + AppVars.SERVER_STATUS);
                Log.e(getTag(), "ReachHere--> M-->" + AppVars.SERVER_STATUS + "loginType-->" + loginType);
                if(loginType.equals("S") && AppVars.USER_TYPE.equals("viewer")) {
                    Toast.makeText(getContext(SelectBtDevice.this), "Invalid Remote Viewer Number", Toast.LENGTH_LONG).show();
                }else {
                    context = SelectBtDevice.this;
                    // commit writes synchronously, so the read two lines below sees the value just
                    // stored.
                    SharedPreferences.Editor prefs = getSharedPreferences("clarity_preferences", MODE_PRIVATE).edit();
                    prefs.putString("pref_mob_verified", AppVars.MOB_VERIFIED);
                    prefs.putString("pref_user_mob", AppVars.USER_MOB);
                    prefs.putString("pref_user_id", AppVars.USER_UID);
                    prefs.putString("pref_login_type", AppVars.USER_LOGIN_TYPE);
                    prefs.putString("pref_user_mob_cc", AppVars.PREF_USER_MOB_CC);
                    prefs.putString("pref_device_serial", AppVars.DEVICE_SERIAL);
                    prefs.putString("is_home_care", AppVars.IS_HOME_CARE);
                    prefs.commit();
                    // Copies the stored country code back, giving "" when none was stored.
                    AppVars.PREF_USER_MOB_CC = getSharedPreferences("clarity_preferences", MODE_PRIVATE).getString("pref_user_mob_cc", "");
                    Log.e(getTag(), "ReachHere--> AppVars.MOB_VERIFIED-->" + AppVars.MOB_VERIFIED + "loginType-->" + loginType);
                    // A "Y" goes to BTScreen; anything else goes to OTP verification with
                    // isVerified "N". The activity finishes on both paths.
                    if (AppVars.MOB_VERIFIED.equalsIgnoreCase("Y")) {
                        Intent intent = new Intent(SelectBtDevice.this, BTScreen.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(SelectBtDevice.this, VerifyOTPActivity.class);
                        intent.putExtra("isVerified", "N");
                        startActivity(intent);

                    }
                    finish();
                }
            }
            else if (AppVars.SERVER_STATUS == 0) {
                Log.e(getTag(), "ReachHere--> 3-->" + AppVars.SERVER_STATUS);
                    Toast.makeText(getContext(SelectBtDevice.this),AppVars.SERVER_MSG,Toast.LENGTH_SHORT).show();
                }
            else {
                Log.e(getTag(), "ReachHere--> 4--> else " + AppVars.SERVER_STATUS);
                Toast.makeText(getContext(SelectBtDevice.this),"Technical issue or server not responding,try again",Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Static accessors like this one take the activity as an argument, so code holding an instance
     * can reach its non-static fields.
     */
    public static Context getContext(SelectBtDevice selectBtDevice) {
        return selectBtDevice.context;
    }

    public static String getTag() {
        return TAG;
    }

    public static Switch getBtSwitch(SelectBtDevice selectBtDevice) {
        return selectBtDevice.btSwitch;
    }

    public static TextView getQuickText(SelectBtDevice selectBtDevice) {
        return selectBtDevice.quickText;
    }

    public static TextView getTurnOnText() {
        return turnOnText;
    }

    public static TextView getAutoPairedMessage(SelectBtDevice selectBtDevice) {
        return selectBtDevice.autoPairedMessage;
    }

    /**
     * Returns the live map rather than a copy, so callers see and change the same entries
     * stateReceiver fills.
     */
    public static HashMap getAvailableDevices(SelectBtDevice selectBtDevice) {
        return selectBtDevice.availableDevices;
    }
    public static BlAvlSBtAdapter getAvailableAdapter(SelectBtDevice selectBtDevice) {
        return selectBtDevice.availableAdapter;
    }

    /**
     * Replaces the stored adapter and returns the same one it was given.
     */
    public static BlAvlSBtAdapter setAvailableAdapter(SelectBtDevice selectBtDevice,
                                                      BlAvlSBtAdapter blAvlBtAdapter) {
        selectBtDevice.availableAdapter = blAvlBtAdapter;
        return blAvlBtAdapter;
    }
    /**
     * Replaces the context that getContext and the LoginTask toasts use.
     */
    public static Context setContext(SelectBtDevice selectBtDevice, Context context) {
        selectBtDevice.context = context;
        return context;
    }
    public static String[] getDeviceNames() {
        return deviceNames;
    }

    public static BluetoothAdapter getBluetoothAdapter() {
        return bluetoothAdapter;
    }

    public static Button getSearchDevicesButton() {
        return searchDevicesButton;
    }

    public static RecyclerView getAvailableList() {
        return availableList;
    }

    public static String getSearchSpotlightId() {
        return searchSpotlightId;
    }

    public static String getPairedSpotlightId() {
        return pairedSpotlightId;
    }

    public static TextView getNullAvailableText() {
        return nullAvailableText;
    }

    public static ProgressBar getAvailableProgress() {
        return availableProgress;
    }

    public static String getStateSpotlightId() {
        return stateSpotlightId;
    }
}
