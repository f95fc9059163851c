/*
 * Full description of one service parsed from JSON: ID, name, address, phone, contact details,
 * coordinates and description text. Instances are Serializable, so they can be passed whole
 * wherever Java serialization is used, and Category holds them in its services list.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ServiceDetail implements Serializable {

    @SerializedName("PK_Sevice_ID")
    @Expose
    private Integer serviceId;
    @SerializedName("Service_Name")
    @Expose
    private String serviceName;
    @SerializedName("Service_Address")
    @Expose
    private String serviceAddress;
    @SerializedName("Phone_Number")
    @Expose
    private String phoneNumber;
    @SerializedName("Contact_Details")
    @Expose
    private String contactDetails;

    /**
     * Coordinates stay strings here; any numeric use needs parsing, which can fail on empty or
     * malformed text.
     */
    @SerializedName("Latitude")
    @Expose
    private String latitude;

    @SerializedName("Longitude")
    @Expose
    private String longitude;

    @SerializedName("Service_Description")
    @Expose
    private String serviceDescription;

    public String getContactDetails() {
        return contactDetails;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public Integer getServiceId() {
        return serviceId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getServiceAddress() {
        return serviceAddress;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getServiceDescription() {
        return serviceDescription;
    }
}
