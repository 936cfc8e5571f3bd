/*
 * Holds a waveName, an xvlue string and a checkedMag flag that starts false.
 */
package melsato.tele_icu.ModelPatterns;

public class ModelScaleEcg {
    public String xvlue, waveName;
    public boolean checkedMag;

    public ModelScaleEcg() {
    }

    public String getWaveName() {
        return waveName;
    }

    public String getXvlue() {
        return xvlue;
    }

    /**
     * The accessors for checkedMag are named isGetCheckedMag and setGetCheckedMag, not
     * isCheckedMag and setCheckedMag.
     */
    public boolean isGetCheckedMag() {
        return checkedMag;
    }

    public void setGetCheckedMag(boolean checkedMag) {
        this.checkedMag = checkedMag;
    }

    public void setWaveName(String waveName) {
        this.waveName = waveName;
    }

    public void setXvlue(String xvlue) {
        this.xvlue = xvlue;
    }
}
