/*
 * Callback taking a boolean UDP connection status, returning a boolean.
 */
package melsato.tele_icu.Interfaces;

public interface UdpCallBack {
    public boolean UDPConnectionStatus(boolean status);
}
