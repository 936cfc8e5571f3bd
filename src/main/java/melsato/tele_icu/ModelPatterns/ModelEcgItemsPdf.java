/*
 * Carries values tied to one wave: waveName, waveNumber, ecgValueName, a numeric stecgValue, a
 * sweepSPeed string, and a pixel figure held twice, once as a double and once as a string.
 */
package melsato.tele_icu.ModelPatterns;

public class ModelEcgItemsPdf {

    public String waveName, ecgValueName;
    public int waveNumber;
    /**
     * stecgValue is a double that starts at 0.0, so an unset value cannot be told apart from a
     * real zero.
     */
    public double stecgValue;
    /**
     * sweepSPeed is text, not a number; any arithmetic on it needs the caller to parse it.
     */
    public String sweepSPeed;
    /**
     * stecgPixelPerVal and stecgPixelPer are separate fields; setting one never updates the other,
     * so callers that need both in step must set both.
     */
    public double stecgPixelPerVal;
    public String stecgPixelPer;

    public ModelEcgItemsPdf() {
    }

    public String getEcgValueName() {
        return ecgValueName;
    }

    public String getStecgPixelPer() {
        return stecgPixelPer;
    }

    public double getStecgPixelPerVal() {
        return stecgPixelPerVal;
    }

    public double getStecgValue() {
        return stecgValue;
    }

    public String getSweepSPeed() {
        return sweepSPeed;
    }

    public String getWaveName() {
        return waveName;
    }

    public int getWaveNumber() {
        return waveNumber;
    }

    public void setEcgValueName(String ecgValueName) {
        this.ecgValueName = ecgValueName;
    }

    public void setStecgPixelPer(String stecgPixelPer) {
        this.stecgPixelPer = stecgPixelPer;
    }

    public void setStecgPixelPerVal(double stecgPixelPerVal) {
        this.stecgPixelPerVal = stecgPixelPerVal;
    }

    public void setStecgValue(double stecgValue) {
        this.stecgValue = stecgValue;
    }

    public void setSweepSPeed(String sweepSPeed) {
        this.sweepSPeed = sweepSPeed;
    }

    public void setWaveName(String waveName) {
        this.waveName = waveName;
    }

    public void setWaveNumber(int waveNumber) {
        this.waveNumber = waveNumber;
    }
}
