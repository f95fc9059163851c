/*
 * Read-only title and content pair mapped from the Title and Content JSON keys; Serializable, so
 * it can travel inside a serialized News.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Announcement implements Serializable {
    @SerializedName("Title")
    @Expose
    private String title;

    @SerializedName("Content")
    @Expose
    private String content;

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }
}
