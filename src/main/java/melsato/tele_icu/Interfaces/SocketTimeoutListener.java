/*
 * Callback receiving one long difference value, named for timeout checks.
 */
package melsato.tele_icu.Interfaces;

public interface SocketTimeoutListener {
    void checkTimeout(long diff);
}
