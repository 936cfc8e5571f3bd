/*
 * Holds a city id and name as two public strings with plain accessors; the id is text, not a
 * number, and nothing validates it.
 */
package melsato.tele_icu.ModelPatterns;

public class ModelCity {

    public String cityId, cityName;

    public ModelCity() {
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
