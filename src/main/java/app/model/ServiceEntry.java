/*
 * Lighter service record from JSON with name, ID, category ID, coordinates and a nested
 * ServiceRecord, read through getters.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServiceEntry {
    @SerializedName("Service_Name")
    @Expose
    private String serviceName;
    @SerializedName("PK_Sevice_ID")
    @Expose
    private Integer serviceId;
    @SerializedName("Category_ID")
    @Expose
    private Integer categoryId;
    /**
     * Typed Object, so Gson stores whatever JSON type arrives, such as a String for text or a
     * Double for a number; callers must check the type before use.
     */
    @SerializedName("Latitude")
    @Expose
    private Object latitude;
    @SerializedName("Longitude")
    @Expose
    private Object longitude;
    @SerializedName("Service_Record")
    @Expose
    private ServiceRecord record;

    public Integer getCategoryId() {
        return categoryId;
    }

    public ServiceRecord getRecord() {
        return record;
    }

    /**
     * Returns the service ID, the same value as getServiceId.
     */
    public Integer getMarkerTag() {
        return serviceId;
    }

    public Object getLatitude() {
        return latitude;
    }

    public Object getLongitude() {
        return longitude;
    }

    public Integer getServiceId() {
        return serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

}
