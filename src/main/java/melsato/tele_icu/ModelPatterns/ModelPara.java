/*
 * Holds a set of values tagged with a monitor string: CO2, HR, TEMP, IBP1, IBP2, SPO2, NIBP, BP,
 * MAP_BP and BP_TYPE as strings, with an int _AL companion for eight of them. Every field is
 * public with a plain getter and setter, so values pass through exactly as supplied, with no
 * parsing, unit handling or range checks.
 */
package melsato.tele_icu.ModelPatterns;

public class ModelPara {

    /**
     * The eight _AL ints start at 0, and BP and BP_TYPE have no _AL partner. Nothing ties an _AL
     * value to its string, so setting HR leaves HR_AL unchanged, and the reverse holds too.
     */
    public int CO2_AL, HR_AL, TEMP_AL, IBP1_AL, IBP2_AL, SPO2_AL, NIBP_AL, MAP_BP_AL;
    /**
     * Readings stay strings, so a caller comparing them numerically must parse them and handle
     * null, empty or non-numeric text itself; an unset reading reads back as null.
     */
    public String CO2, MAP_BP, IBP2, BP_TYPE, HR, NIBP, BP, IBP1, SPO2, TEMP, monitor;

    public ModelPara() {
    }

    public String getBP() {
        return BP;
    }

    public String getBP_TYPE() {
        return BP_TYPE;
    }

    public String getCO2() {
        return CO2;
    }

    public int getCO2_AL() {
        return CO2_AL;
    }

    public String getHR() {
        return HR;
    }

    public int getHR_AL() {
        return HR_AL;
    }

    public String getIBP1() {
        return IBP1;
    }

    public int getIBP1_AL() {
        return IBP1_AL;
    }

    public String getIBP2() {
        return IBP2;
    }

    public int getIBP2_AL() {
        return IBP2_AL;
    }

    /**
     * MAP_BP is separate from BP and NIBP; setting one of the three leaves the other two as they
     * were.
     */
    public String getMAP_BP() {
        return MAP_BP;
    }

    public int getMAP_BP_AL() {
        return MAP_BP_AL;
    }

    public String getMonitor() {
        return monitor;
    }

    public String getNIBP() {
        return NIBP;
    }

    public int getNIBP_AL() {
        return NIBP_AL;
    }

    public String getSPO2() {
        return SPO2;
    }

    public int getSPO2_AL() {
        return SPO2_AL;
    }

    public String getTEMP() {
        return TEMP;
    }

    public int getTEMP_AL() {
        return TEMP_AL;
    }

    public void setBP(String BP) {
        this.BP = BP;
    }

    public void setBP_TYPE(String BP_TYPE) {
        this.BP_TYPE = BP_TYPE;
    }

    public void setCO2(String CO2) {
        this.CO2 = CO2;
    }

    public void setCO2_AL(int CO2_AL) {
        this.CO2_AL = CO2_AL;
    }

    public void setHR(String HR) {
        this.HR = HR;
    }

    public void setHR_AL(int HR_AL) {
        this.HR_AL = HR_AL;
    }

    public void setIBP1(String IBP1) {
        this.IBP1 = IBP1;
    }

    public void setIBP1_AL(int IBP1_AL) {
        this.IBP1_AL = IBP1_AL;
    }

    public void setIBP2(String IBP2) {
        this.IBP2 = IBP2;
    }

    public void setIBP2_AL(int IBP2_AL) {
        this.IBP2_AL = IBP2_AL;
    }

    public void setMAP_BP(String MAP_BP) {
        this.MAP_BP = MAP_BP;
    }

    public void setMAP_BP_AL(int MAP_BP_AL) {
        this.MAP_BP_AL = MAP_BP_AL;
    }

    public void setMonitor(String monitor) {
        this.monitor = monitor;
    }

    public void setNIBP(String NIBP) {
        this.NIBP = NIBP;
    }

    public void setNIBP_AL(int NIBP_AL) {
        this.NIBP_AL = NIBP_AL;
    }

    public void setSPO2(String SPO2) {
        this.SPO2 = SPO2;
    }

    public void setSPO2_AL(int SPO2_AL) {
        this.SPO2_AL = SPO2_AL;
    }

    public void setTEMP(String TEMP) {
        this.TEMP = TEMP;
    }

    public void setTEMP_AL(int TEMP_AL) {
        this.TEMP_AL = TEMP_AL;
    }
}
