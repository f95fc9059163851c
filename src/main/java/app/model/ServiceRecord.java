/*
 * A Gson model for one service's contact details. Gson fills each field from the key named in
 * @SerializedName.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A service's address, telephones and working hours, shown as the child row of its group.
 */
public class ServiceRecord {
    /**
     * An absent key leaves the field null, and the getter returns that null.
     */
    @SerializedName("Service_Address")
    @Expose
    private String address;
    @SerializedName("Phone_Number")
    @Expose
    private String telephones;
    @SerializedName("Working_Hours")
    @Expose
    private String workingHours;

    public String getAddress() {
        return address;
    }

    public String getTelephones() {
        return telephones;
    }

    public String getWorkingHours() {
        return workingHours;
    }
}
