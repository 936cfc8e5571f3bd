/*
 * Holds a country name, id and phone_code as public strings with plain accessors and no checks.
 */
package melsato.tele_icu.ModelPatterns;

public class ModelCountry {
    public String countryName, countryId, phone_code;

    public ModelCountry() {
    }

    public String getCountryId() {
        return countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    /**
     * phone_code keeps its underscore in both accessor names; it is stored as text, so whatever
     * characters are set are returned unchanged.
     */
    public String getPhone_code() {
        return phone_code;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setPhone_code(String phone_code) {
        this.phone_code = phone_code;
    }
}
