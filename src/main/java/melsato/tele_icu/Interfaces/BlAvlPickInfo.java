/*
 * Callback taking a device name, device address and list position.
 */
package melsato.tele_icu.Interfaces;

public interface BlAvlPickInfo {
    void getBlAvInfo(String deviceName, String deviceAddress, int pos);
}
