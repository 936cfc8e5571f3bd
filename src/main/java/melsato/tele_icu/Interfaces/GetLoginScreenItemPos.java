/*
 * Supplies a single integer item position on request to callers.
 */
package melsato.tele_icu.Interfaces;

public interface GetLoginScreenItemPos {
   int getItemPosLogin();
}
