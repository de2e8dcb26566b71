/*
 * Holds one banner entry as Gson maps it from JSON. The snake_case keys in the @SerializedName
 * annotations fill the fields, so a renamed field still binds as long as its annotation keeps the
 * JSON key. toString prints every field for logging.
 */
package ie.dalmetix.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BannerItem implements Serializable {
    public int id;
    @SerializedName("image_url")
    public String imageUrl;
    @SerializedName("clickthrough_url")
    public String clickthroughUrl;
    @SerializedName("target_id")
    public String target_id;
    @SerializedName("target_section")
    public String targetSection;

    public BannerItem() {
    }

    @Override
    public String toString() {
        return "BannerItem{" +
                "id='" + id + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", clickthroughUrl='" + clickthroughUrl + '\'' +
                ", target_id='" + target_id + '\'' +
                ", targetSection='" + targetSection + '\'' +
                '}';
    }
}
