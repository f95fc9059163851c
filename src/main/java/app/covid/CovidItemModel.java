/*
 * A Gson model for one COVID entry, holding a title and a description read from capitalized JSON
 * keys.
 */
package app.covid;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CovidItemModel {
    @SerializedName("Title")
    @Expose
    private String title;
    @SerializedName("Description")
    @Expose
    private String description;

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }
}
