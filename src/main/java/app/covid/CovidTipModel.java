/*
 * A Gson model that adds a tips text to an image item.
 */
package app.covid;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CovidTipModel extends CovidImageModel {
    @SerializedName("Tips")
    @Expose
    private String tips;

    public String getTips() {
        return tips;
    }
}
