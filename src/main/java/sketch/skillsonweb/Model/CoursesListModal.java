/*
 * Holds one course entry with an id, an mstr_cd value and a title, all kept as strings. Gson fills
 * it from JSON through the field annotations, or callers build it directly with the three-argument
 * constructor.
 */
package sketch.skillsonweb.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CoursesListModal {
    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("mstr_cd")
    @Expose
    private String mstrCd;

    @SerializedName("title")
    @Expose
    private String title;

    /**
     * Gson uses this no-argument constructor, so any of the three keys missing from the JSON
     * leaves its field null.
     */
    public CoursesListModal() {

    }

    public CoursesListModal(String id, String mstrCd, String title) {
        this.id = id;
        this.mstrCd = mstrCd;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMstrCd() {
        return mstrCd;
    }

    public void setMstrCd(String mstrCd) {
        this.mstrCd = mstrCd;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
