/*
 * Holds one country name read from the JSON key country_name.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Country {
    @SerializedName("country_name")
    @Expose
    private String countryName;

    public String getCountryName() {
        return countryName;
    }
}
