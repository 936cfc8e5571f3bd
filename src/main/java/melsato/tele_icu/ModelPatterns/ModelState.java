/*
 * Holds a state name and id as public strings with plain getters and setters and no checks on
 * either value.
 */
package melsato.tele_icu.ModelPatterns;

public class ModelState {

    public String stateName, stateId;

    public ModelState() {
    }

    public String getStateId() {
        return stateId;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateId(String stateId) {
        this.stateId = stateId;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }
}
