/*
 * News item parsed from JSON: ID, title, introductory text, extra text, publication date string,
 * highlight flag and a list of Announcement drop-downs, all read through getters.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class News implements Serializable {
    @SerializedName("PK_News_ID")
    @Expose
    private Integer newsId;
    @SerializedName("Title")
    @Expose
    private String title;
    @SerializedName("Introductory_Text")
    @Expose
    private String introductoryText;
    @SerializedName("More")
    @Expose
    private String more;
    @SerializedName("Publication_Date")
    @Expose
    private String publicationDate;

    /**
     * Primitive, so a missing key leaves it false; getHighlighted boxes it into a Boolean.
     */
    @SerializedName("IsHighlighted")
    @Expose
    private boolean highlighted;

    /**
     * Starts as an empty list, so it stays non-null when the JSON has no dropDowns key.
     */
    @SerializedName("dropDowns")
    @Expose
    private ArrayList<Announcement> dropDowns = new ArrayList<>();

    public ArrayList<Announcement> getDropDowns() {
        return dropDowns;
    }

    public String getIntroductoryText() {
        return introductoryText;
    }

    public Boolean getHighlighted() {
        return highlighted;
    }

    public String getMore() {
        return more;
    }

    public Integer getNewsId() {
        return newsId;
    }

    public String getPublicationDate() {
        return publicationDate;
    }

    public String getTitle() {
        return title;
    }
}
