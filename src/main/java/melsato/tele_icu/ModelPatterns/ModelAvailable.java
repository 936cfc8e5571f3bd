/*
 * Groups thirteen public string fields about a device: status, names, MAC and BLE addresses, a
 * UUID, three services fields, an RSSI value and a connection icon. Every field starts null. Each
 * field has a matching getter and setter that stores or returns the reference unchanged, with no
 * parsing or checks. Because the fields are public, code may also read or write them directly,
 * bypassing the accessors.
 */
package melsato.tele_icu.ModelPatterns;

public class ModelAvailable {

    public String status, deviceName, bleUUID, deviceMac, bleAddress, bleName;
    /**
     * These three services fields have different spellings and are separate storage; setting one
     * leaves the other two untouched.
     */
    public String bleUnkwonServices, bleUnkownServices2, getBleUnkwonServices3;
    /**
     * blerssi is held as a string, so any numeric comparison of it needs the caller to parse it
     * first, handling null and non-numeric text.
     */
    public String blerssi, connectionIcon, onyDevAddress, onyDevName;

    public ModelAvailable() {
    }

    public String getBleAddress() {
        return bleAddress;
    }

    public String getBleName() {
        return bleName;
    }

    public String getBleUUID() {
        return bleUUID;
    }

    public String getBleUnkownServices2() {
        return bleUnkownServices2;
    }

    public String getBleUnkwonServices() {
        return bleUnkwonServices;
    }

    public String getBlerssi() {
        return blerssi;
    }

    public String getConnectionIcon() {
        return connectionIcon;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public String getDeviceName() {
        return deviceName;
    }

    /**
     * Accessor for the field getBleUnkwonServices3; the field name already starts with get, so the
     * method name reads getGet.
     */
    public String getGetBleUnkwonServices3() {
        return getBleUnkwonServices3;
    }

    public String getOnyDevAddress() {
        return onyDevAddress;
    }

    public String getOnyDevName() {
        return onyDevName;
    }

    public String getStatus() {
        return status;
    }

    public void setBleAddress(String bleAddress) {
        this.bleAddress = bleAddress;
    }

    public void setBleName(String bleName) {
        this.bleName = bleName;
    }

    public void setBleUUID(String bleUUID) {
        this.bleUUID = bleUUID;
    }

    public void setBleUnkownServices2(String bleUnkownServices2) {
        this.bleUnkownServices2 = bleUnkownServices2;
    }

    public void setBleUnkwonServices(String bleUnkwonServices) {
        this.bleUnkwonServices = bleUnkwonServices;
    }

    public void setBlerssi(String blerssi) {
        this.blerssi = blerssi;
    }

    public void setConnectionIcon(String connectionIcon) {
        this.connectionIcon = connectionIcon;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setGetBleUnkwonServices3(String getBleUnkwonServices3) {
        this.getBleUnkwonServices3 = getBleUnkwonServices3;
    }

    public void setOnyDevAddress(String onyDevAddress) {
        this.onyDevAddress = onyDevAddress;
    }

    public void setOnyDevName(String onyDevName) {
        this.onyDevName = onyDevName;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
