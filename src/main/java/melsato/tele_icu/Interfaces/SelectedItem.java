/*
 * Callback that receives one selected item's name as a String.
 */
package melsato.tele_icu.Interfaces;

public interface SelectedItem {
    void onGetItems(String name);
}
