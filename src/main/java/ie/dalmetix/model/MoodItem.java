/*
 * A mood parsed by Gson with its id, title and image.
 */
package ie.dalmetix.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A music mood of the moods feed; its streams carry its id as mood_id.
 */
public class MoodItem implements Serializable {
    public int id;
    public String title;

    /**
     * The JSON key image_url maps to this field.
     */
    @SerializedName("image_url")
    public String imageUrl;
}
