/*
 * Pairs an int conId, which starts at 0, with a conType label; selectType starts out holding a
 * fixed prompt string.
 */
package melsato.tele_icu.ModelPatterns;

public class ModelConType {

    public int conId;
    public String conType, selectType = "Select Connection Type";

    public int getConId() {
        return conId;
    }

    public String getConType() {
        return conType;
    }

    /**
     * selectType has no setter, so it changes only when the public field is written directly.
     */
    public String getSelectType() {
        return selectType;
    }

    public void setConId(int conId) {
        this.conId = conId;
    }

    public void setConType(String conType) {
        this.conType = conType;
    }
}
