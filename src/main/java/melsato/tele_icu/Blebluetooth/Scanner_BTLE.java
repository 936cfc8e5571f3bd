package melsato.tele_icu.Blebluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.util.Log;

import java.util.List;

/**
 * Starts and stops a BLE scan through the adapter's BluetoothLeScanner and hands every result,
 * with its rssi, to BleMainActivity.addDevice. With Bluetooth off, start asks the user to switch
 * it on and the activity's scan is stopped again.
 */
public class Scanner_BTLE {
    public static final String TAG = Scanner_BTLE.class.getSimpleName();
    public BleMainActivity activity;
    public BluetoothAdapter bluetoothAdapter;
    public BluetoothLeScanner leScanner;
    public boolean scanning = false;

    public ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            activity.addDevice(result.getDevice(), result.getRssi());
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (ScanResult result : results) {
                activity.addDevice(result.getDevice(), result.getRssi());
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            Log.e(TAG, "onScanFailed " + errorCode);
            scanning = false;
        }
    };

    public Scanner_BTLE(BleMainActivity activity) {
        this.activity = activity;
        BluetoothManager bluetoothManager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
    }

    public boolean isScanning() {
        return scanning;
    }

    public void start() {
        if (!BleUtils.checkBluetooth(bluetoothAdapter)) {
            BleUtils.requestUserBluetooth(activity);
            activity.stopScan();
            return;
        }
        leScanner = bluetoothAdapter.getBluetoothLeScanner();
        leScanner.startScan(scanCallback);
        scanning = true;
    }

    /**
     * The scanner refuses stopScan while Bluetooth is off; the scan has ended with it then.
     */
    public void stop() {
        if (scanning && leScanner != null && BleUtils.checkBluetooth(bluetoothAdapter)) {
            leScanner.stopScan(scanCallback);
        }
        scanning = false;
    }
}
