package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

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

    @Override
    public boolean equals(Object obj) {
        // Equal only when both name and id match; a null name or id on the other object throws
        // NullPointerException.
        if (obj instanceof State) {
            State s = (State) obj;
            if (s.getStateName().equals(stateName)
                    && s.getStateId().equals(getStateId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return stateName;
    }
}
