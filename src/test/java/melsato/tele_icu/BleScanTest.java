/*
 * Tests the BLE scan screen and the discovery check with the Bluetooth LE feature on and the
 * shadow adapter enabled before each test. For the scan screen, results are planted in the shadow
 * scanner before the activity is built, so the scan the button starts delivers them. The tests
 * then read the list view, the activity's scanner and its address map. The discovery check gets
 * ACTION_FOUND broadcasts instead, and compares each device's name with the one the session
 * stores.
 */
package melsato.tele_icu;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import melsato.tele_icu.Blebluetooth.BleMainActivity;
import melsato.tele_icu.MainCode.CheckBlueToothDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The BLE scan screen and the discovery check: scan results come from Robolectric's
 * BLE shadows. ShadowBluetoothLeScanner.addScanResult keeps a result; a scan started later
 * (Scanner_BTLE.start with no filters) gets every kept result in onScanResult.
 */
public class BleScanTest extends AppTest {

    /**
     * Shared by setup, result() and the tests, so every remote device and shadow comes from this
     * one adapter.
     */
    private BluetoothAdapter adapter;

    @Before
    public void bluetoothOn() {
        Context app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        Shadows.shadowOf(adapter).setEnabled(true);
    }

    /**
     * Builds a result with no scan record and a zero timestamp; only the address and the rssi
     * matter, and an rssi of -70 shows in the list as "RSSI: -70".
     */
    private ScanResult result(String address, int rssi) {
        BluetoothDevice device = adapter.getRemoteDevice(address);
        return new ScanResult(device, null, rssi, 0L);
    }

    @Test
    public void twoDevicesFoundShowInTheList() {
        BluetoothLeScanner leScanner = adapter.getBluetoothLeScanner();
        ShadowBluetoothLeScanner shadowScanner = Shadows.shadowOf(leScanner);
        shadowScanner.addScanResult(result("00:11:22:33:44:01", -50));
        shadowScanner.addScanResult(result("00:11:22:33:44:02", -70));

        BleMainActivity ble = Robolectric.buildActivity(BleMainActivity.class).setup().get();
        assertFalse(ble.isFinishing());
        Button scan = ble.findViewById(R.id.btn_scan);
        scan.performClick();
        idle();

        // One press starts one scan, so the shadow scanner holds exactly one callback.
        assertTrue(ble.scanner.isScanning());
        assertEquals("Scanning...", scan.getText().toString());
        assertEquals(1, shadowScanner.getScanCallbacks().size());
        // The list view is the scroll view's first child, not a view with its own id.
        ListView list = (ListView) ((ScrollView) ble.findViewById(R.id.scrollView)).getChildAt(0);
        assertEquals(2, list.getAdapter().getCount());
        // A second idle lets the list lay out its rows, since getChildCount counts only laid-out
        // rows, not adapter items.
        idle();
        assertEquals("two rows laid out", 2, list.getChildCount());
        assertTrue(texts(list), texts(list).contains("00:11:22:33:44:01") && texts(list).contains("RSSI: -70"));
        // The shadow keeps its results in a set, so they come in no fixed order.
        assertEquals(-70, ble.devicesByAddress.get("00:11:22:33:44:02").getRssi());
        assertEquals(-50, ble.devicesByAddress.get("00:11:22:33:44:01").getRssi());

        // A second press stops the scan.
        scan.performClick();
        assertFalse(ble.scanner.isScanning());
        assertEquals("Scan Again", scan.getText().toString());
        // Stopping the scan unregisters its callback, so the count drops from 1 to 0.
        assertEquals(0, shadowScanner.getScanCallbacks().size());
    }

    @Test
    public void bluetoothGoingOffStopsTheScan() {
        BleMainActivity ble = Robolectric.buildActivity(BleMainActivity.class).setup().get();
        ble.findViewById(R.id.btn_scan).performClick();
        assertTrue(ble.scanner.isScanning());

        // The adapter is disabled before the broadcast so its state agrees with the STATE_OFF
        // extra the activity receives.
        Shadows.shadowOf(adapter).setEnabled(false);
        ble.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        idle();
        assertEquals("Bluetooth is off", lastToast());
        assertFalse(ble.scanner.isScanning());
        assertEquals("Scan Again", ((Button) ble.findViewById(R.id.btn_scan)).getText().toString());
    }

    @Test
    public void emptyBleMainActivityStarts() {
        assertFalse(Robolectric.buildActivity(melsato.tele_icu.Blebluetooth.MainActivity.class).setup().get().isFinishing());
    }

    @Test
    public void checkBlueToothDeviceReportsTheSessionsRecobro() {
        Context app = RuntimeEnvironment.getApplication();
        // The stored name "Recobro-7" differs in case from the device name "RECOBRO-7", so the
        // test expects the match to ignore case.
        new melsato.tele_icu.MainCode.SessionManagment(app).foundRecobro("Recobro-7");
        CheckBlueToothDevice check = Robolectric.buildActivity(CheckBlueToothDevice.class).setup().get();
        BluetoothDevice other = adapter.getRemoteDevice("00:11:22:33:44:05");
        Shadows.shadowOf(other).setName("Other");
        BluetoothDevice mine = adapter.getRemoteDevice("00:11:22:33:44:07");
        Shadows.shadowOf(mine).setName("RECOBRO-7");

        check.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, other));
        idle();
        TextView status = check.findViewById(R.id.circularProgressbar);
        // A device whose name doesn't match leaves the status text empty.
        assertEquals("", status.getText().toString());
        check.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, mine));
        idle();
        // The status shows the device's own name as the broadcast reports it, not the stored
        // spelling.
        assertEquals("Your Device Found Now:- RECOBRO-7", status.getText().toString());
    }
}
