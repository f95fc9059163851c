/*
 * A Gson model for the COVID page. Each list maps to a capitalized JSON key, and each element
 * becomes the model type its field declares.
 */
package covid;

import app.covid.CovidImageModel;
import app.covid.CovidItemModel;
import app.covid.CovidTipModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The COVID page's three lists as the server sends them: stats, images and tips.
 */
public class CovidNews {
    /**
     * Stats need only a title and description, so they use the base model.
     */
    @SerializedName("Stats")
    @Expose
    private List<CovidItemModel> stats;
    @SerializedName("Images")
    @Expose
    private List<CovidImageModel> images;
    @SerializedName("Tips")
    @Expose
    private List<CovidTipModel> tips;

    /**
     * May be null when the response has no Images key.
     */
    public List<CovidImageModel> getImages() {
        return images;
    }

    public List<CovidItemModel> getStats() {
        return stats;
    }

    public List<CovidTipModel> getTips() {
        return tips;
    }
}
