/*
 * Callback that receives a single integer message value to show.
 */
package melsato.tele_icu.Interfaces;

public interface ErrorDetect {
    void showErrorMessage(int message);
}
