package melsato.tele_icu.ModelPatterns;

/**
 * One local CMS entry: IP address, port and a display name, all kept as the Strings the user
 * typed. The list is stored with Gson under "pref_list_cms", so the field names are the stored
 * keys.
 */
public class ModelVPN {
    public String ipAddress, vpnPort, vpnName;

    /**
     * Argument order is address, port, name.
     */
    public ModelVPN(String ipAddress, String vpnPort, String vpnName) {
        this.ipAddress = ipAddress;
        this.vpnPort = vpnPort;
        this.vpnName = vpnName;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getVpnName() {
        return vpnName;
    }

    public String getVpnPort() {
        return vpnPort;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setVpnName(String vpnName) {
        this.vpnName = vpnName;
    }

    public void setVpnPort(String vpnPort) {
        this.vpnPort = vpnPort;
    }
}
