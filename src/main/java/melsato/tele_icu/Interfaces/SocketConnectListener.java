/*
 * Callback reporting a socket connection status as one boolean value.
 */
package melsato.tele_icu.Interfaces;

public interface SocketConnectListener {
    void isSockConnected(boolean connectionStatus);
}
