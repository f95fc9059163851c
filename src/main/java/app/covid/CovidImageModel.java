/*
 * A Gson model that adds an image path to a COVID item's title and description.
 */
package app.covid;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CovidImageModel extends CovidItemModel {
    /**
     * A path under the backend's address, not a full URL.
     */
    @SerializedName("Image_Url")
    @Expose
    private String imageUrl;

    /**
     * Returned as received, so it may be null.
     */
    public String getImageUrl() {
        return imageUrl;
    }
}
