/*
 * Holds one name and value pair as strings; both start null and are returned exactly as set.
 */
package melsato.tele_icu.ModelPatterns;

public class ModelSets {
    public String name, value;

    public ModelSets() {
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
