/*
 * Outgoing JSON body carrying a user ID and latitude and longitude strings, set only through
 * setters.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserLocation {

    @SerializedName("Latitude")
    @Expose
    private String latitude;

    @SerializedName("Longutide")
    @Expose
    private String longitude;

    /**
     * The user ID is sent as a string under the key FK_UserId.
     */
    @SerializedName("FK_UserId")
    @Expose
    private String userId;



    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
