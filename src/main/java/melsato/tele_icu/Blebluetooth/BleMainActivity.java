/*
 * A screen that scans for Bluetooth LE devices and lists them with their signal strength. onCreate
 * builds a ListView over the devices list through ListAdapterBleDev and puts it inside the
 * layout's scroll view. The scan button toggles Scanner_BTLE between startScan and stopScan. Each
 * sighting goes through addDevice, which keeps devicesByAddress and devices in step so each
 * address shows once. A BleBroadCast receiver hears adapter state changes only between onStart and
 * onStop, and onStop also ends any running scan.
 */
package melsato.tele_icu.Blebluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;

import melsato.tele_icu.R;

import java.util.ArrayList;
import java.util.HashMap;

public class BleMainActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    public static final int REQUEST_BT_ENABLE = 1;
    public Context context;
    public BleBroadCast broadcastReceiver;
    public Scanner_BTLE scanner;
    public HashMap<String, BleBluetoothdevice> devicesByAddress;
    public ArrayList<BleBluetoothdevice> devices;
    public ListAdapterBleDev adapter;
    public ListView listView;
    public Button scanButton;
    public BleMainActivity() {
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_main);
        context = this;
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            BleUtils.toast(context, "Ble not Supported");
            finish();
        }
 broadcastReceiver = new BleBroadCast(context);
        scanner = new Scanner_BTLE(this);
        devicesByAddress = new HashMap<>();
      devices = new ArrayList<>();
        // The adapter wraps the same devices list that addDevice and startScan change, so those
        // changes reach the screen only after notifyDataSetChanged.
        adapter = new ListAdapterBleDev(this, R.layout.btle_device_list_item, devices);
        listView = new ListView(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        scanButton = (Button) findViewById(R.id.btn_scan);
        ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
        scrollView.addView(listView);
        findViewById(R.id.btn_scan).setOnClickListener(this);
    }
@Override
    public void onStart() {
        super.onStart();
        registerReceiver(broadcastReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }
@Override
    public void onStop() {
        super.onStop();
        // Pairs with the register call in onStart; stopping the scan here means scanning ends
        // whenever the activity leaves view.
        unregisterReceiver(broadcastReceiver);
        stopScan();
    }
    /**
     * Keyed by address: a first sighting adds one entry to both the map and the list, and a repeat
     * only updates rssi on that entry. For example, one address seen at -70 and then at -60 leaves
     * a single row showing -60.
     */
    public void addDevice(BluetoothDevice device, int rssi) {
        String address = device.getAddress();
        if (!devicesByAddress.containsKey(address)) {
            BleBluetoothdevice bleBluetoothdevice = new BleBluetoothdevice(device);
            bleBluetoothdevice.setRssi(rssi);
            devicesByAddress.put(address, bleBluetoothdevice);
            devices.add(bleBluetoothdevice);
        } else {
            devicesByAddress.get(address).setRssi(rssi);
        }
        adapter.notifyDataSetChanged();
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_scan) {
            BleUtils.toast(getApplicationContext(), "Scan Button Pressed");
            // isScanning decides the toggle, so the one button both starts and stops the scan.
            if (!scanner.isScanning()) {
                startScan();
            } else {
                stopScan();
            }
        }
    }
    public void startScan() {
        scanButton.setText("Scanning...");
        // Both collections are cleared together, so the map never holds an entry that is missing
        // from the list.
        devices.clear();
        devicesByAddress.clear();
        adapter.notifyDataSetChanged();
       scanner.start();
    }
    public void stopScan() {
        scanButton.setText("Scan Again");
        scanner.stop();
    }
@Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
