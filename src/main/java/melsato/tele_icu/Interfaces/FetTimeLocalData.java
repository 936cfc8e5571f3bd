/*
 * Callback receiving a time split into hour, minute, second, millisecond.
 */
package melsato.tele_icu.Interfaces;

public interface FetTimeLocalData {
    void fetchTimeLocal(int hour, int min, int sec, int milsec);
}
