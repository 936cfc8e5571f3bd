/*
 * Carries two age strings, age and ageDMY, stored exactly as set, with no parsing or cross-check
 * between them.
 */
package melsato.tele_icu.ModelPatterns;

public class ModelAge {

    public String age, ageDMY;

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getAgeDMY() {
        return ageDMY;
    }

    public void setAgeDMY(String ageDMY) {
        this.ageDMY = ageDMY;
    }
}
