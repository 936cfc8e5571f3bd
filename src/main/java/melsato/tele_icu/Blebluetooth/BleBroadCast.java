/*
 * Acts only on ACTION_STATE_CHANGED, reading EXTRA_STATE with ERROR as the default. Each of the
 * four adapter states shows a toast through BleUtils on the stored context. STATE_OFF also stops
 * BleMainActivity's scan, but only when that stored context is one.
 */
package melsato.tele_icu.Blebluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Follows BluetoothAdapter.ACTION_STATE_CHANGED for BleMainActivity: tells the user about each
 * change, and when Bluetooth goes off stops the activity's scan.
 */
public class BleBroadCast extends BroadcastReceiver {
    /**
     * Toasts use this context rather than the one onReceive gets, and stopping the scan needs it
     * to be a BleMainActivity.
     */
    public Context activityContext;

    public BleBroadCast(Context activityContext) {
        this.activityContext = activityContext;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action fall through without effect.
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
            // ERROR, or any state value outside the four cases, matches no case and does nothing.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            switch (state) {
                case BluetoothAdapter.STATE_OFF:
                    BleUtils.toast(activityContext, "Bluetooth is off");
                    // This is checked with instanceof, so a receiver built with another context
                    // only shows the toast.
                    if (activityContext instanceof BleMainActivity) {
                        ((BleMainActivity) activityContext).stopScan();
                    }
                    break;
                case BluetoothAdapter.STATE_TURNING_OFF:
                    BleUtils.toast(activityContext, "Bluetooth is turning off");
                    break;
                case BluetoothAdapter.STATE_ON:
                    BleUtils.toast(activityContext, "Bluetooth is on");
                    break;
                case BluetoothAdapter.STATE_TURNING_ON:
                    BleUtils.toast(activityContext, "Bluetooth is turning on");
                    break;
            }
        }
    }
}
