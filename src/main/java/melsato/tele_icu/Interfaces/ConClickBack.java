/*
 * Row-button callback; AddConnection treats type 1 as select, 0 as edit.
 */
package melsato.tele_icu.Interfaces;

public interface ConClickBack {
    void clickedButton(int typeWhichButton, int pos);
}
