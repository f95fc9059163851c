/*
 * Wraps one string read from the JSON key text.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TextItem {

    @SerializedName("text")
    @Expose
    private String text;

    public String getText() {
        return text;
    }
}
