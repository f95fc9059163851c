package app.covid;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CovidTipModel {
    @SerializedName("Title")
    @Expose
    private String title;
    @SerializedName("Description")
    @Expose
    private String description;
    @SerializedName("Tips")
    @Expose
    private String tips;
    /**
     * A path under the backend's address, not a full URL.
     */
    @SerializedName("Image_Url")
    @Expose
    private String imageUrl;

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTips() {
        return tips;
    }

    public String getTitle() {
        return title;
    }
}
