/*
 * Holds the date and time strings dateSt, timeSt, dateEn, timeEn, allDate and allTime, a
 * setPickData string and an int samples.
 */
package melsato.tele_icu.ModelPatterns;

public class ModelTimePdf {
    /**
     * Dates and times are plain strings; nothing here parses them or compares the St pair with the
     * En pair, so any ordering check falls to the caller.
     */
    public String dateSt, timeSt, dateEn, timeEn, setPickData;
    public String allDate, allTime;
    /**
     * samples starts at 0 and takes any int, negatives included.
     */
    public int samples;

    public ModelTimePdf() {
    }

    public String getAllDate() {
        return allDate;
    }

    public String getAllTime() {
        return allTime;
    }

    public String getDateEn() {
        return dateEn;
    }

    public String getDateSt() {
        return dateSt;
    }

    public int getSamples() {
        return samples;
    }

    public String getSetPickData() {
        return setPickData;
    }

    public String getTimeEn() {
        return timeEn;
    }

    public String getTimeSt() {
        return timeSt;
    }

    public void setAllDate(String allDate) {
        this.allDate = allDate;
    }

    public void setAllTime(String allTime) {
        this.allTime = allTime;
    }

    public void setDateEn(String dateEn) {
        this.dateEn = dateEn;
    }

    public void setDateSt(String dateSt) {
        this.dateSt = dateSt;
    }

    public void setSamples(int samples) {
        this.samples = samples;
    }

    /**
     * The field is named setPickData, so its setter reads setSetPickData and its getter
     * getSetPickData.
     */
    public void setSetPickData(String setPickData) {
        this.setPickData = setPickData;
    }

    public void setTimeEn(String timeEn) {
        this.timeEn = timeEn;
    }

    public void setTimeSt(String timeSt) {
        this.timeSt = timeSt;
    }
}
