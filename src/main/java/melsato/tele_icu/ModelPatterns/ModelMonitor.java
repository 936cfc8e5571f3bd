/*
 * Holds one monitor entry: ptId, monitorNo, name, hspName, age and sex as strings, plus an int
 * type, a checked flag and an int size. All fields are public, and each has a getter and setter
 * that store and return values unchanged.
 */
package melsato.tele_icu.ModelPatterns;

public class ModelMonitor {

    /**
     * age is a string, so sorting or comparing by age needs the caller to parse it.
     */
    public String ptId, monitorNo, name, hspName, age, sex;
    public int type;
    /**
     * checked defaults to false; its getter is named getChecked, not isChecked.
     */
    public boolean checked;
    /**
     * size is set to 0 explicitly, the same value Java gives an unset int field.
     */
    public int size = 0;

    public String getAge() {
        return age;
    }

    public boolean getChecked() {
        return checked;
    }

    public String getHspName() {
        return hspName;
    }

    public String getMonitorNo() {
        return monitorNo;
    }

    public String getName() {
        return name;
    }

    public String getPtId() {
        return ptId;
    }

    public String getSex() {
        return sex;
    }

    public int getSize() {
        return size;
    }

    public int getType() {
        return type;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setHspName(String hspName) {
        this.hspName = hspName;
    }

    public void setMonitorNo(String monitorNo) {
        this.monitorNo = monitorNo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPtId(String ptId) {
        this.ptId = ptId;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setType(int type) {
        this.type = type;
    }

}
