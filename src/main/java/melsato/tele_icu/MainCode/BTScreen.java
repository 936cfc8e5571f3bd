/*
 * Lists the bonded Bluetooth devices whose names pass addMonitor's filter, plus the device saved
 * at login, and binds to BluetoothConnectionService so a tapped row can be connected. A tap
 * records the pick, then either asks the bound service to connect or keeps the address in
 * pendingAddress until onServiceConnected runs. The service reports back through BtHandler, which
 * runs on the main thread. Link states update the status text, and a read message calls
 * openMonitor, which isMonitorOpened limits to one launch per pick. connectionService is null
 * before binding and after onDestroy or onServiceDisconnected, so every use of it checks for null
 * first.
 */
package melsato.tele_icu.MainCode;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import melsato.tele_icu.Adapters.ListAdapterPairedDevices;
import melsato.tele_icu.ModelPatterns.ModelPaired;
import melsato.tele_icu.R;
import melsato.tele_icu.Services.BluetoothConnectionService;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Set;

/**
 * Home screen of a device account (login type "S"). It lists the paired Recobro/Spectra monitors
 * (and the one picked at login), links the picked one through BluetoothConnectionService and opens
 * NewMonitorUI with STREAM_FLAG 1 as soon as the monitor's bytes arrive.
 */
public class BTScreen extends AllNav implements AdapterView.OnItemClickListener {
    public static final String TAG = BTScreen.class.getSimpleName();

    public Context context;
    public TextView statusText;
    public TextView nullPairedText;
    public ListView pairedList;
    public ListAdapterPairedDevices pairedAdapter;
    /**
     * Keyed by MAC address, so a device that is both bonded and the login pick appears once; a
     * later put for the same address replaces the earlier entry.
     */
    public HashMap<String, ModelPaired> pairedDevices = new HashMap<>();
    public BluetoothConnectionService connectionService;
    /**
     * Holds the activity only through a WeakReference, so the service keeping this handler does
     * not keep a finished screen in memory.
     */
    public BtHandler handler;
    /** Address picked before the service was bound. */
    public String pendingAddress = "";
    /** NewMonitorUI is opened once per pick. */
    public boolean isMonitorOpened = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Fabric.with(this, new Crashlytics());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bt_screen);
        context = BTScreen.this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        super.SetnavigationDrawerForAll(R.id.home_menu, toolbar);
        NavigationView navigationView = (NavigationView) findViewById(R.id.navigation_view);
        navigationView.setCheckedItem(R.id.home_menu);
        TextView titleText = (TextView) findViewById(R.id.txt_action_title);
        titleText.setText(AppCons.HOME);

        // loadPairedDevices reads the login name and address from this session, so it must be set
        // here, before onResume first runs.
        sessionManagment = new SessionManagment(context);
        statusText = (TextView) findViewById(R.id.txt_bt_status);
        nullPairedText = (TextView) findViewById(R.id.txt_null_paired);
        pairedList = (ListView) findViewById(R.id.list_paired);
        pairedList.setOnItemClickListener(this);

        // Created before binding, because onServiceConnected hands this same handler to the
        // service.
        handler = new BtHandler(new WeakReference<>(this));
        Intent serviceIntent = new Intent(context, BluetoothConnectionService.class);
        // Starting the service as well as binding keeps it running after onDestroy unbinds, since
        // a started service lives on until it is stopped.
        startService(serviceIntent);
        bindService(serviceIntent, btConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppVars.isHomeOpen = true;
        // Reloading on each resume picks up devices paired, or Bluetooth switched on, while the
        // user was on another screen.
        loadPairedDevices();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppVars.isHomeOpen = false;
        if (connectionService != null) {
            // The handler is cleared only if it is still this screen's, so a handler that another
            // screen has since given the service is left in place.
            if (connectionService.handler == handler) {
                connectionService.handler = null;
            }
            unbindService(btConnection);
            connectionService = null;
        }
    }

    /** Bonded monitors whose names the app accepts, plus the monitor picked at login. */
    public void loadPairedDevices() {
        // Cleared first so a device that is no longer bonded does not stay in the list after a
        // reload.
        pairedDevices.clear();
        setBluetoothAdapter(BluetoothAdapter.getDefaultAdapter());
        // A null default adapter means the device has no Bluetooth; in that case, and when
        // Bluetooth is off, only the login pick can be listed.
        if (getBluetoothAdapter() == null) {
            statusText.setText(AppVars.NOT_DETECT_BLTH);
        } else if (!getBluetoothAdapter().isEnabled()) {
            statusText.setText(AppVars.ON_BLUETOOTH);
        } else {
            Set<BluetoothDevice> bondedDevices = getBluetoothAdapter().getBondedDevices();
            if (bondedDevices != null) {
                for (BluetoothDevice bt : bondedDevices) {
                    addMonitor(bt.getName(), bt.getAddress(), "Paired");
                }
            }
        }
        // The login pick is added with an empty status unless it is already listed as bonded. A
        // null or empty saved address is not found here and is then dropped by addMonitor's guard.
        if (!pairedDevices.containsKey(sessionManagment.getForLoginAddress())) {
            addMonitor(sessionManagment.getForLoginName(), sessionManagment.getForLoginAddress(), "");
        }
        pairedAdapter = new ListAdapterPairedDevices(context, pairedDevices);
        pairedList.setAdapter(pairedAdapter);
        // An empty map shows nullPairedText in place of the list.
        if (pairedDevices.size() > 0) {
            pairedList.setVisibility(View.VISIBLE);
            nullPairedText.setVisibility(View.GONE);
        } else {
            pairedList.setVisibility(View.GONE);
            nullPairedText.setVisibility(View.VISIBLE);
        }
    }

    /** Adds a device named "<PRODUCT_TYPE> <SERIAL>" of a product SelectBtDevice accepts. */
    public void addMonitor(String name, String address, String status) {
        // Entries without a name or a usable MAC address cannot be keyed or filtered, so they are
        // skipped.
        if (name == null || address == null || address.isEmpty()) {
            return;
        }
        String deviceName = name.trim();
        for (String accepted : SelectBtDevice.getDeviceNames()) {
            // The trimmed name must contain an accepted name and split on spaces into more than
            // one part. For example, if "ABC" is accepted, "ABC 123" gives two parts and is added,
            // while "ABC" alone gives one part and is rejected.
            if (deviceName.contains(accepted) && deviceName.split(" ").length > 1) {
                ModelPaired device = new ModelPaired();
                device.setDeviceName(deviceName);
                device.setOnDevName(deviceName);
                device.setDeviceMacAddress(address);
                device.setOnlyDevAddress(address);
                device.setStatus(status);
                pairedDevices.put(address, device);
                // Returning after the first match stores each device once, however many accepted
                // names it contains.
                return;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is looked up through the adapter by position, so the pick follows the adapter's
        // order rather than the HashMap's.
        ModelPaired picked = (ModelPaired) pairedAdapter.getItem(position);
        AppVars.SELECTED_PAIRED_DEVICE_NAME = picked.getDeviceName();
        AppVars.SELECTED_PAIRED_DEVICE_MAC = picked.getOnlyDevAddress();
        AppVars.SELECTED_PAIRED_DEVICE_POSITION = position;
        sessionManagment.setBluetoothData(picked.getDeviceName(), picked.getOnlyDevAddress());
        Log.e(TAG, "picked " + picked.getDeviceName() + " " + picked.getOnlyDevAddress());
        statusText.setText(AppVars.CONNECTING);
        // Reset for each pick so that the next read message can open the monitor screen again.
        isMonitorOpened = false;
        if (connectionService != null) {
            connectionService.connect(picked.getOnlyDevAddress());
        } else {
            // Only the latest pick is kept; onServiceConnected connects it once the binding
            // completes.
            pendingAddress = picked.getOnlyDevAddress();
        }
    }

    /** Opens the monitor screen once the picked monitor's bytes are in AppVars.BTFifo. */
    public void openMonitor() {
        // Every MESSAGE_READ lands here, so this guard stops a stream of reads from opening
        // NewMonitorUI repeatedly.
        if (isMonitorOpened) {
            return;
        }
        isMonitorOpened = true;
        AppVars.STREAM_FLAG = 1;
        startActivity(new Intent(context, NewMonitorUI.class));
    }

    public ServiceConnection btConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast works only because the service runs in this process and returns its
            // MyBinder.
            connectionService = ((BluetoothConnectionService.MyBinder) service).getService();
            connectionService.handler = handler;
            Log.e(TAG, "onServiceConnected mBoundBT-->" + AppVars.mBoundBT);
            // Connects a pick made before binding finished, then clears it so the same address is
            // not connected twice.
            if (!pendingAddress.isEmpty()) {
                connectionService.connect(pendingAddress);
                pendingAddress = "";
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Later picks are held in pendingAddress until the service is bound again.
            connectionService = null;
        }
    };

    /** Link states and the first bytes reported by BluetoothConnectionService. */
    public static class BtHandler extends Handler {
        public final WeakReference<BTScreen> screen;

        public BtHandler(WeakReference<BTScreen> screen) {
            // Bound to the main looper so handleMessage can update views whichever thread the
            // service sends from.
            super(Looper.getMainLooper());
            this.screen = screen;
        }

        @Override
        public void handleMessage(Message msg) {
            BTScreen btScreen = screen.get();
            // Messages that arrive after the activity has been collected or destroyed are dropped.
            if (btScreen == null || btScreen.isDestroyed()) {
                return;
            }
            switch (msg.what) {
                case BluetoothConnectionService.MESSAGE_STATE_CHANGE:
                    // States other than these three leave the status text as it is.
                    switch (msg.arg1) {
                        case BluetoothConnectionService.STATE_CONNECTING:
                            btScreen.statusText.setText(AppVars.CONNECTING);
                            break;
                        case BluetoothConnectionService.STATE_SOCKET_CONNECTED:
                            btScreen.statusText.setText("Connected to " + AppVars.CONNECTED_DEVICE_NAME);
                            break;
                        case BluetoothConnectionService.STATE_FAILED:
                            btScreen.statusText.setText(AppVars.CONNECTION_STATUS);
                            break;
                    }
                    break;
                case BluetoothConnectionService.MESSAGE_READ:
                    btScreen.openMonitor();
                    break;
            }
        }
    }
}
