/*
 * Holds a Bluetooth device's name and address as two plain strings with getters and setters. There
 * is no validation, and both stay null until set.
 */
package melsato.tele_icu.Adapters;

public class ModelBlueTooth {

    public String bluetoothName;
    public String bluetoothAddress;


    public String getBluetoothAddress() {
        return bluetoothAddress;
    }

    public String getBluetoothname() {
        return bluetoothName;
    }

    public void setBluetoothAddress(String bluetoothAddress) {
        this.bluetoothAddress = bluetoothAddress;
    }

    public void setBluetoothname(String bluetoothname) {
        this.bluetoothName = bluetoothname;
    }
}
