/*
 * Holds six device strings: connectionIcon, deviceMacAddress, onDevName, deviceName, status and
 * onlyDevAddress, each with a plain getter and setter that store values unchanged.
 */
package melsato.tele_icu.ModelPatterns;

public class ModelPaired {

    /**
     * deviceName and onDevName, and deviceMacAddress and onlyDevAddress, are independent fields;
     * setting one of a pair leaves the other null or stale, so callers must fill each one they
     * later read.
     */
    public String connectionIcon, deviceMacAddress, onDevName, deviceName, status, onlyDevAddress;

    public ModelPaired() {
    }

    public String getConnectionIcon() {
        return connectionIcon;
    }

    public String getDeviceMacAddress() {
        return deviceMacAddress;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getOnDevName() {
        return onDevName;
    }

    public String getOnlyDevAddress() {
        return onlyDevAddress;
    }

    public String getStatus() {
        return status;
    }

    public void setConnectionIcon(String connectionIcon) {
        this.connectionIcon = connectionIcon;
    }

    public void setDeviceMacAddress(String deviceMacAddress) {
        this.deviceMacAddress = deviceMacAddress;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setOnDevName(String onDevName) {
        this.onDevName = onDevName;
    }

    public void setOnlyDevAddress(String onlyDevAddress) {
        this.onlyDevAddress = onlyDevAddress;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
