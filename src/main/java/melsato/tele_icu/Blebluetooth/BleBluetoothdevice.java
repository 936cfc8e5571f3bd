/*
 * Pairs a scanned Bluetooth device with its latest signal strength; BleMainActivity makes one per
 * new address and overwrites rssi on later sightings, and the list adapter reads both.
 */
package melsato.tele_icu.Blebluetooth;

import android.bluetooth.BluetoothDevice;

public class BleBluetoothdevice {
    public BluetoothDevice device;
    public int rssi;

    public BleBluetoothdevice(BluetoothDevice device) {
        this.device = device;
    }

    public void setBluetoothDevice(BluetoothDevice device) {
        this.device = device;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public BluetoothDevice getBluetoothDevice() {
        return device;
    }

    public int getRssi(){
        return rssi;
    }
}
