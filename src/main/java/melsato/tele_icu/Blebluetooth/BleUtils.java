/*
 * Static helpers for the Bluetooth screens: a long toast anchored bottom-centre, a check that an
 * adapter exists and is switched on, and a request asking the user to enable Bluetooth.
 */
package melsato.tele_icu.Blebluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.widget.Toast;

public class BleUtils {
    public static void toast(Context context, String text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.show();
    }
    public static boolean checkBluetooth(BluetoothAdapter bluetoothAdapter) {
        // Returns false for a null adapter or a disabled one, and true only when both checks pass.
        return (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) ? false : true;
    }
    public static void requestUserBluetooth(Activity activity) {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // The user's answer comes back to the activity's onActivityResult under REQUEST_BT_ENABLE.
        activity.startActivityForResult(enableBtIntent, BleMainActivity.REQUEST_BT_ENABLE);
    }
}
