/*
 * A Gson-mapped record of one series, Serializable so it can be stored or passed as a whole. The
 * annotations map the snake_case JSON keys onto these fields, and int fields stay 0 when their key
 * is absent.
 */
package ie.dalmetix.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SeriesItem implements Serializable {
    public int id;
    public String title;
    public String description;

    @SerializedName("publisher_id")
    public int publisherId;
    @SerializedName("show_id")
    public int showId;
    @SerializedName("station_id")
    public int stationId;
    @SerializedName("category_id")
    public int categoryId;

    @SerializedName("logo_url")
    public String logoUrl;
    @SerializedName("logo_thumbnail_url")
    public String logoThumbnailUrl;
    @SerializedName("share_url")
    public String shareUrl;

    @SerializedName("sponsor_logo_url")
    public String sponsorLogoUrl;

    /**
     * These flags have no SerializedName, so Gson fills them only from keys with these exact
     * names; otherwise they start false.
     */
    public boolean autoDownload = false;
    public boolean notifications = false;

    /**
     * Prints only id, title and the two flags.
     */
    @Override
    public String toString() {
        return "SeriesItem{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", autoDownload='" + autoDownload + '\'' +
                ", notifications='" + notifications + '\'' +
                '}';
    }
}
