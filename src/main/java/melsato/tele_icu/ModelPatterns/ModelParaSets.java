/*
 * Holds one named entry with paraName, paraVal and paraInd strings and an int paraColor.
 */
package melsato.tele_icu.ModelPatterns;

public class ModelParaSets {

    public String paraName, paraVal, paraInd;
    /**
     * paraColor is a plain int; nothing here limits its range, any int set is returned unchanged,
     * and an unset value reads as 0.
     */
    public int paraColor;

    public ModelParaSets() {
    }

    public int getParaColor() {
        return paraColor;
    }

    public String getParaInd() {
        return paraInd;
    }

    public String getParaName() {
        return paraName;
    }

    public String getParaVal() {
        return paraVal;
    }

    public void setParaColor(int paraColor) {
        this.paraColor = paraColor;
    }

    public void setParaInd(String paraInd) {
        this.paraInd = paraInd;
    }

    public void setParaName(String paraName) {
        this.paraName = paraName;
    }

    public void setParaVal(String paraVal) {
        this.paraVal = paraVal;
    }
}
