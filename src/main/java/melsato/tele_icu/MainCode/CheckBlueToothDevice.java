/*
 * Starts Bluetooth discovery and listens for ACTION_FOUND broadcasts. When a found device's name
 * matches the name from SessionManagment.getRecobroname, ignoring case, it writes a found message
 * into the status view. The receiver is registered in onCreate and registered again in onStart
 * only if it was dropped. onStop and onDestroy unregister it, and the receiverRegistered flag
 * keeps each unregister paired with one register.
 */
package melsato.tele_icu.MainCode;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;

import melsato.tele_icu.R;

public class CheckBlueToothDevice extends AppCompatActivity {
    SessionManagment sessionManager;
    private static String TAG = CheckBlueToothDevice.class.getSimpleName();
    /**
     * Some devices report no name, so getName can be null; the null check keeps those from
     * reaching equalsIgnoreCase and routes them to the log branch.
     */
    private final BroadcastReceiver deviceFoundReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                String realname = device.getName();
                device.getAddress(); // MAC address
                if (realname != null && realname.equalsIgnoreCase(sessionManager.getRecobroname())) {
                    Log.e(TAG, "FoundDevice" + realname);
                    statusView.setText("Your Device Found Now:- " + realname);
                } else {
                    Log.e(TAG, "Device not paired " + realname);
                }

            }
        }
    };
    /**
     * Assigned in onCreate after discovery has started; the receiver writes into it on a match.
     */
    private TextView statusView;
    // Guards against unregistering the receiver twice (onStop followed by onDestroy)
    private boolean receiverRegistered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_blue_tooth_device);
        sessionManager = new SessionManagment(this);
        // getDefaultAdapter returns null on hardware without Bluetooth; discovery is then skipped,
        // but the receiver is still registered.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            adapter.startDiscovery();
        }

        statusView = (TextView) findViewById(R.id.circularProgressbar);
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);

        registerReceiver(deviceFoundReceiver, filter);
        receiverRegistered = true;

    }

    @Override
    protected void onStart() {
        super.onStart();
        // On the first onStart the flag is already true from onCreate, so no second registration
        // happens; after onStop has unregistered, a return to the foreground registers the
        // receiver again.
        if (!receiverRegistered) {
            registerReceiver(deviceFoundReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
            receiverRegistered = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiverRegistered) {
            unregisterReceiver(deviceFoundReceiver);
            receiverRegistered = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (receiverRegistered) {
            unregisterReceiver(deviceFoundReceiver);
            receiverRegistered = false;
        }
    }
}
