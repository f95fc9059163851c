/*
 * Category parsed from JSON with its ID, name, icon string and a nested list of ServiceDetail
 * entries.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Category {

    @SerializedName("PK_Category_ID")
    @Expose
    private long categoryId;
    @SerializedName("Category_Name")
    @Expose
    private String categoryName;

    /**
     * Filled from the Services array; stays null when the key is missing, and getServices returns
     * this same list.
     */
    @SerializedName("Services")
    @Expose
    private List<ServiceDetail> services;


    @SerializedName("Icon")
    @Expose
    private String icon;

    public String getCategoryName() {
        return categoryName;
    }

    public String getIcon() {
        return icon;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public List<ServiceDetail> getServices() {
        return services;
    }
}
