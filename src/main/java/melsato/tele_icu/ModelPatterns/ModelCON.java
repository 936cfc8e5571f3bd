/*
 * Groups seven public connection strings (lip, rip, lPort, rPort, conId, conType, conName), each
 * with a plain getter and setter.
 */
package melsato.tele_icu.ModelPatterns;

public class ModelCON {

    /**
     * Ports are kept as strings, not numbers, so callers must parse lPort and rPort before any
     * numeric use; no range check happens here.
     */
    public String lip, rip, conId, lPort, rPort, conType, conName;

    public ModelCON() {
    }

    public String getConId() {
        return conId;
    }

    public String getConName() {
        return conName;
    }

    public String getConType() {
        return conType;
    }

    /**
     * Accessor names capitalise the l and r prefixes (getLPort, setRPort), while the fields keep
     * them lowercase.
     */
    public String getLPort() {
        return lPort;
    }

    public String getLip() {
        return lip;
    }

    public String getRPort() {
        return rPort;
    }

    public String getRip() {
        return rip;
    }

    public void setConId(String conId) {
        this.conId = conId;
    }

    public void setConName(String conName) {
        this.conName = conName;
    }

    public void setConType(String conType) {
        this.conType = conType;
    }

    public void setLPort(String lPort) {
        this.lPort = lPort;
    }

    public void setLip(String lip) {
        this.lip = lip;
    }

    public void setRPort(String rPort) {
        this.rPort = rPort;
    }

    public void setRip(String rip) {
        this.rip = rip;
    }
}
