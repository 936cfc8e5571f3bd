/*
 * Holds eight strings tied to a waveName: xvalues, upperVal, lowerVal, tempunit, units, upperTmVal
 * and lowarTmVal, plus a checked flag set to false. Each field has a plain getter and setter.
 */
package melsato.tele_icu.ModelPatterns;

public class ModelScales {

    /**
     * Bounds are kept as strings, and nothing checks that upperVal is above lowerVal or that
     * upperTmVal is above lowarTmVal; callers must parse and compare them.
     */
    public String waveName, xvalues, upperVal, lowerVal, tempunit, units, upperTmVal, lowarTmVal;
    public boolean checked = false;

    public ModelScales() {
    }

    public boolean getChecked() {
        return checked;
    }

    /**
     * The field and its accessors all use the spelling lowarTmVal; renaming one without the others
     * breaks callers that use that name.
     */
    public String getLowarTmVal() {
        return lowarTmVal;
    }

    public String getLowerVal() {
        return lowerVal;
    }

    public String getTempunit() {
        return tempunit;
    }

    public String getUnits() {
        return units;
    }

    public String getUpperTmVal() {
        return upperTmVal;
    }

    public String getUpperVal() {
        return upperVal;
    }

    public String getWaveName() {
        return waveName;
    }

    public String getXvalues() {
        return xvalues;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setLowarTmVal(String lowarTmVal) {
        this.lowarTmVal = lowarTmVal;
    }

    public void setLowerVal(String lowerVal) {
        this.lowerVal = lowerVal;
    }

    public void setTempunit(String tempunit) {
        this.tempunit = tempunit;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public void setUpperTmVal(String upperTmVal) {
        this.upperTmVal = upperTmVal;
    }

    public void setUpperVal(String upperVal) {
        this.upperVal = upperVal;
    }

    public void setWaveName(String waveName) {
        this.waveName = waveName;
    }

    public void setXvalues(String xvalues) {
        this.xvalues = xvalues;
    }
}
