/*
 * Holds two strings, stEcgLadName and magniTudeVal; the value is text, so any numeric use needs
 * the caller to parse it.
 */
package melsato.tele_icu.ModelPatterns;

public class ModelStEcg {
    public String stEcgLadName, magniTudeVal;

    public ModelStEcg() {
    }

    public String getMagniTudeVal() {
        return magniTudeVal;
    }

    public String getStEcgLadName() {
        return stEcgLadName;
    }

    public void setMagniTudeVal(String magniTudeVal) {
        this.magniTudeVal = magniTudeVal;
    }

    public void setStEcgLadName(String stEcgLadName) {
        this.stEcgLadName = stEcgLadName;
    }
}
