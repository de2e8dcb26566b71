/*
 * Holds one recommendation as Gson reads it, carrying the fields of series, shows and streams
 * together, and converts it into the item class that matches its type. The type field, compared
 * against the three constants, tells which conversion fits. Each conversion copies only the fields
 * its target has.
 */
package ie.dalmetix.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A recommended series, show or stream ("type"), with the fields of each kind it can turn into.
 */
public class RecommendationsItem implements Serializable {
    /**
     * The values the type field is expected to hold.
     */
    public static final String SERIES_TYPE = "series";
    public static final String SHOW_TYPE = "show";
    public static final String STREAM_TYPE = "stream";

    public int id;
    public String type;
    public String title;
    public String description;

    @SerializedName("logo_url")
    public String logoUrl;
    @SerializedName("logo_thumbnail_url")
    public String logoThumbnailUrl;
    @SerializedName("share_url")
    public String shareUrl;

    public ContactsItem contacts;
    @SerializedName("image_url")
    public String imageUrl;
    @SerializedName("updated_at")
    public String updatedAt;

    @SerializedName("publisher_id")
    public int publisherId;
    @SerializedName("station_id")
    public int stationId;
    @SerializedName("category_id")
    public int categoryId;
    @SerializedName("show_id")
    public int showId;

    @SerializedName("stream_type")
    public String streamType;
    @SerializedName("metadata_in_stream")
    public boolean metadataInStream;
    @SerializedName("stream_urls")
    public StreamUrlsItem streamUrls;

    /**
     * Copies the shared fields plus showId, and leaves contacts and the stream fields behind. For
     * example, a "series" recommendation with showId 12 gives a SeriesItem whose showId is 12.
     */
    public SeriesItem toSeriesItem() {
        SeriesItem item = new SeriesItem();
        item.id = id;
        item.title = title;
        item.description = description;
        item.logoUrl = logoUrl;
        item.logoThumbnailUrl = logoThumbnailUrl;
        item.shareUrl = shareUrl;
        item.publisherId = publisherId;
        item.stationId = stationId;
        item.categoryId = categoryId;
        item.showId = showId;
        return item;
    }

    /**
     * Copies the shared fields plus contacts, which is the same object rather than a copy; showId
     * is not carried over.
     */
    public ShowItem toShowItem() {
        ShowItem item = new ShowItem();
        item.id = id;
        item.title = title;
        item.description = description;
        item.logoUrl = logoUrl;
        item.logoThumbnailUrl = logoThumbnailUrl;
        item.shareUrl = shareUrl;
        item.publisherId = publisherId;
        item.stationId = stationId;
        item.categoryId = categoryId;
        item.contacts = contacts;
        return item;
    }

    /**
     * Carries the stream fields but not the thumbnail logo. streamUrls is shared by reference, so
     * a change to it shows in both items.
     */
    public StreamItem toStreamItem() {
        StreamItem item = new StreamItem();
        item.id = id;
        item.title = title;
        item.description = description;
        item.logoUrl = logoUrl;
        item.shareUrl = shareUrl;
        item.publisherId = publisherId;
        item.stationId = stationId;
        item.categoryId = categoryId;
        item.streamType = streamType;
        item.metadataInStream = metadataInStream;
        item.streamUrls = streamUrls;
        return item;
    }

    @Override
    public String toString() {
        // Prints only id, type and title, for logs.
        return "RecommendationsItem{id=" + id + ", type='" + type + "', title='" + title + "'}";
    }
}
