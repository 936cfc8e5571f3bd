/*
 * An empty class with only a no-argument constructor.
 */
package melsato.tele_icu.DataBase;

public class SaveAllData {
public SaveAllData() {
}
}
