/*
 * A stream record filled from JSON by Gson, with @SerializedName mapping snake_case keys onto
 * fields and nested URL and now-playing objects; equality and hashing rest on the id alone.
 */
package ie.dalmetix.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class StreamItem implements Serializable {
    public int id;
    public String title;
    public String description;
    @SerializedName("metadata_in_stream")
    public boolean metadataInStream;

    @SerializedName("logo_url")
    public String logoUrl;
    @SerializedName("stream_type")
    public String streamType;
    @SerializedName("publisher_id")
    public int publisherId;
    @SerializedName("stream_featured")
    public boolean streamFeatured;
    @SerializedName("category_id")
    public int categoryId;
    @SerializedName("station_id")
    public int stationId;
    @SerializedName("mood_id")
    public int moodId;
    @SerializedName("stream_urls")
    public StreamUrlsItem streamUrls;
    @SerializedName("now_playing")
    public NowPlayingItem nowPlaying;
    /**
     * Shares the NowPlayingItem type with nowPlaying, so both keys are read into the same shape.
     */
    @SerializedName("schedule_info")
    public NowPlayingItem scheduleInfo;
    @SerializedName("share_url")
    public String shareUrl;

    public StreamItem() {
    }

    @Override
    public String toString() {
        // Lists only identifying and category fields, leaving out URLs, flags and nested objects.
        return "StreamItem{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", logoUrl='" + logoUrl + '\'' +
                ", categoryId=" + categoryId +
                ", stationId=" + stationId +
                ", moodId=" + moodId +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class check means an instance of a subclass never equals a StreamItem, even
        // with the same id.
        if (o == null || getClass() != o.getClass()) return false;
        StreamItem that = (StreamItem) o;
        // Only the id is compared, so two items with id 7 but different titles count as equal, for
        // example in a list contains check.
        return id == that.id;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }
}
