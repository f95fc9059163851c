/*
 * State option from JSON with an ID and a name; equality, hashing and display all go through those
 * two fields.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class State {
    @SerializedName("PK_State_ID")
    @Expose
    private Integer stateId;
    @SerializedName("State_Name")
    @Expose
    private String stateName;

    public Integer getStateId() {
        return stateId;
    }

    public String getStateName() {
        return stateName;
    }

    /**
     * Equal only when another State has the same name and the same ID, the two values that
     * hashCode combines.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof State) {
            State s = (State) obj;
            if (s.getStateName().equals(stateName)
                    && s.getStateId().equals(getStateId())) {
                return true;
            }
        }
        return false;
    }

    // Equal states hash alike, so they find each other in hash sets and maps.
    @Override
    public int hashCode() {
        return Objects.hash(stateName, stateId);
    }

    /**
     * Returns the bare state name, so any display based on toString shows only that text.
     */
    @Override
    public String toString() {
        return stateName;
    }
}
