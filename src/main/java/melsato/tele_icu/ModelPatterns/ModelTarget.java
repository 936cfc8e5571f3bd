/*
 * Holds one entry made of thirteen strings (name, id, serial, email, mob, dType, nametarget,
 * uType, hspName, ptId, monitorNo, age, sex), an int type, the checked and permitted flags, and an
 * int size. Every field is public with a plain accessor pair, so values are stored and returned as
 * given.
 */
package melsato.tele_icu.ModelPatterns;

public class ModelTarget {

    /**
     * ptId, monitorNo, hspName, age, sex, type, checked and size match fields of ModelMonitor by
     * name only; the two classes share no supertype here, so neither can stand in for the other.
     */
    public String name, id, serial, email, mob, dType, nametarget, uType, hspName, ptId, monitorNo, age, sex;
    public int type;
    /**
     * Both flags start false. permitted has two getters, getPermitted and isPermitted, that return
     * the same field, while checked has only isChecked.
     */
    public boolean checked, permitted;
    /**
     * size is set to 0 explicitly, matching the default for an int; type has no initializer and
     * also starts at 0.
     */
    public int size = 0;

    public ModelTarget() {
    }

    public String getAge() {
        return age;
    }

    /**
     * The accessors for dType and uType capitalise the prefix (getDType, setUType), while the
     * fields keep it lowercase.
     */
    public String getDType() {
        return dType;
    }

    public String getEmail() {
        return email;
    }

    public String getHspName() {
        return hspName;
    }

    public String getId() {
        return id;
    }

    public String getMob() {
        return mob;
    }

    public String getMonitorNo() {
        return monitorNo;
    }

    public String getName() {
        return name;
    }

    public String getNametarget() {
        return nametarget;
    }

    public boolean getPermitted() {
        return permitted;
    }

    public String getPtId() {
        return ptId;
    }

    public String getSerial() {
        return serial;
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

    public String getUType() {
        return uType;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isPermitted() {
        return permitted;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setDType(String dType) {
        this.dType = dType;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setHspName(String hspName) {
        this.hspName = hspName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMob(String mob) {
        this.mob = mob;
    }

    public void setMonitorNo(String monitorNo) {
        this.monitorNo = monitorNo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNametarget(String nametarget) {
        this.nametarget = nametarget;
    }

    public void setPermitted(boolean permitted) {
        this.permitted = permitted;
    }

    public void setPtId(String ptId) {
        this.ptId = ptId;
    }

    public void setSerial(String serial) {
        this.serial = serial;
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

    public void setUType(String uType) {
        this.uType = uType;
    }
}
