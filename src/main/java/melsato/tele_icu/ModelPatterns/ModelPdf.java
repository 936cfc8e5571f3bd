/*
 * Collects many strings and ints for one record: p-prefixed fields (pName, pAge, pSex, pBedId,
 * pPath), ptId, hospitalName, times, ids, trend paths, page counts and a position. All fields are
 * public with plain accessors that store and return values unchanged. The only import,
 * java.io.File, is used for trendFilePath.
 */
package melsato.tele_icu.ModelPatterns;

import java.io.File;

public class ModelPdf {

    /**
     * ptCreatepdf and ptidCreatePdf sit beside ptId; all three are separate fields, so setting one
     * changes neither of the others.
     */
    public String pdfTime, ptId, pSex, pName, pAge, pBedId, pPath, ptCreatepdf, patientFirstTime;
    public String ptidCreatePdf,hospitalName,trendPathStr,genId;
    /**
     * numberOfpage, totalPage and position are independent ints that start at 0; no accessor
     * checks that position stays within totalPage or that the counts are non-negative.
     */
    public int numberOfpage;
    public int totalPage,position;
    /**
     * trendFilePath and trendPathStr are stored separately; setting the File does not update the
     * string, nor the reverse, so a caller relying on both must set both.
     */
    public File trendFilePath;

    public String getGenId() {
        return genId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public int getNumberOfpage() {
        return numberOfpage;
    }

    public String getPatientFirstTime() {
        return patientFirstTime;
    }

    public String getPdfTime() {
        return pdfTime;
    }

    public int getPosition() {
        return position;
    }

    public String getPtCreatepdf() {
        return ptCreatepdf;
    }

    public String getPtId() {
        return ptId;
    }

    public String getPtidCreatePdf() {
        return ptidCreatePdf;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public File getTrendFilePath() {
        return trendFilePath;
    }

    public String getTrendPathStr() {
        return trendPathStr;
    }

    /**
     * Accessors for the p-prefixed fields keep the lowercase p after get and set, as in getpAge
     * and setpAge.
     */
    public String getpAge() {
        return pAge;
    }

    public String getpBedId() {
        return pBedId;
    }

    public String getpName() {
        return pName;
    }

    public String getpPath() {
        return pPath;
    }

    public String getpSex() {
        return pSex;
    }

    public void setGenId(String genId) {
        this.genId = genId;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setNumberOfpage(int numberOfpage) {
        this.numberOfpage = numberOfpage;
    }

    public void setPatientFirstTime(String patientFirstTime) {
        this.patientFirstTime = patientFirstTime;
    }

    public void setPdfTime(String pdfTime) {
        this.pdfTime = pdfTime;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPtCreatepdf(String ptCreatepdf) {
        this.ptCreatepdf = ptCreatepdf;
    }

    public void setPtId(String ptId) {
        this.ptId = ptId;
    }

    public void setPtidCreatePdf(String ptidCreatePdf) {
        this.ptidCreatePdf = ptidCreatePdf;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public void setTrendFilePath(File trendFilePath) {
        this.trendFilePath = trendFilePath;
    }

    public void setTrendPathStr(String trendPathStr) {
        this.trendPathStr = trendPathStr;
    }

    public void setpAge(String pAge) {
        this.pAge = pAge;
    }

    public void setpBedId(String pBedId) {
        this.pBedId = pBedId;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    public void setpPath(String pPath) {
        this.pPath = pPath;
    }

    public void setpSex(String pSex) {
        this.pSex = pSex;
    }
}
