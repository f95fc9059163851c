/*
 * Gender option from JSON, holding an ID and a label; the label also serves as its display text
 * through toString.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Gender {

    @SerializedName("PK_Gender_ID")
    @Expose
    private Integer genderId;

    @SerializedName("Gender")
    @Expose
    private String gender;

    public String getGender() {
        return gender;
    }

    public Integer getGenderId() {
        return genderId;
    }

    /**
     * Two genders are equal only when both the label and the ID match, each compared with equals.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Gender) {
            Gender g = (Gender) obj;
            if (g.getGender().equals(gender)
                    && g.getGenderId().equals(getGenderId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return gender;
    }
}
