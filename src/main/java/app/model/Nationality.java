/*
 * Nationality option from JSON with an ID and a label, compared by both and shown by its label.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Nationality {

    @SerializedName("PK_Nationality_ID")
    @Expose
    private Integer nationalityId;

    @SerializedName("Nationality")
    @Expose
    private String nationality;

    public String getNationality() {
        return nationality;
    }

    public Integer getNationalityId() {
        return nationalityId;
    }

    /**
     * Equality needs both the label and the ID to match.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Nationality) {
            Nationality n = (Nationality) obj;
            if (n.getNationality().equals(nationality)
                    && n.getNationalityId().equals(nationalityId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the label alone, so anything that renders this object through toString shows the
     * nationality text.
     */
    @Override
    public String toString() {
        return nationality;
    }
}
