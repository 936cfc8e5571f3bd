/*
 * Holds the dateLL, dateUL, timeLL and timeUl strings and an int dayTime.
 */
package melsato.tele_icu.ModelPatterns;

public class ModelTimeSelector {

    /**
     * The four strings start as empty strings rather than null, and dayTime starts at 0, so a
     * fresh instance can be read without null checks until a setter stores null.
     */
    public String dateLL = "", dateUL = "";
    public int dayTime = 0;
    /**
     * The accessors for timeUl keep the lowercase l, unlike dateUL.
     */
    public String timeLL = "", timeUl = "";

    public ModelTimeSelector() {
    }

    public String getDateLL() {
        return dateLL;
    }

    public String getDateUL() {
        return dateUL;
    }

    public int getDayTime() {
        return dayTime;
    }

    public String getTimeLL() {
        return timeLL;
    }

    public String getTimeUl() {
        return timeUl;
    }

    public void setDateLL(String dateLL) {
        this.dateLL = dateLL;
    }

    public void setDateUL(String dateUL) {
        this.dateUL = dateUL;
    }

    public void setDayTime(int dayTime) {
        this.dayTime = dayTime;
    }

    public void setTimeLL(String timeLL) {
        this.timeLL = timeLL;
    }

    public void setTimeUl(String timeUl) {
        this.timeUl = timeUl;
    }
}
