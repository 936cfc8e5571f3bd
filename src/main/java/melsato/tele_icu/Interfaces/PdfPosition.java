/*
 * Two-method interface mapping an integer position and a boolean flag.
 */
package melsato.tele_icu.Interfaces;

public interface PdfPosition {
    int positionPdf(int position);
    boolean checkBol(boolean bol);
}
