/*
 * A category parsed by Gson, with image_url mapped to imageUrl, plus one local field.
 */
package ie.dalmetix.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A podcast category of the categories feed; selected is the local pick on the interests screens.
 */
public class CategoryItem implements Serializable {
    public int id;
    public String title;

    @SerializedName("image_url")
    public String imageUrl;

    /**
     * Starts false; toString leaves it out, so two logs can look alike with different picks.
     */
    public boolean selected = false;

    @Override
    public String toString() {
        return "CategoryItem{id=" + id + ", title='" + title + "'}";
    }
}
