/*
 * Holds one publisher as Gson reads it from the feed, with the JSON key logo_url mapped onto
 * logoUrl.
 */
package ie.dalmetix.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A podcast publisher of the publishers feed.
 */
public class PublisherItem implements Serializable {
    public int id;
    public String title;

    @SerializedName("logo_url")
    public String logoUrl;
}
