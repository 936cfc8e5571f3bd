/*
 * Callback that passes one integer status value to its implementer.
 */
package melsato.tele_icu.Interfaces;

public interface CmdCallBack {
    void getCmdStatus(int status);
}
