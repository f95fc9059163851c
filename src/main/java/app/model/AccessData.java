/*
 * JSON body with an access data ID, age and gender, filled only through setters for sending.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AccessData {
    @SerializedName("AccessData_ID")
    @Expose
    private long accessDataId;

    public void setAccessDataId(long accessDataId) {
        this.accessDataId = accessDataId;
    }

    public void setAge(long age) {
        this.age = age;
    }

    public void setGender(long gender) {
        this.gender = gender;
    }


    @SerializedName("age")
    @Expose
    private long age;

    @SerializedName("gender")
    @Expose
    private long gender;

}
