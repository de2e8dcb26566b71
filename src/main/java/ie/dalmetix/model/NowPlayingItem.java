/*
 * A Gson-parsed now-playing entry with private fields and plain accessors.
 */
package ie.dalmetix.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * What is on a stream now: a label (track "Artist - Title" or show name) and its art.
 */
public class NowPlayingItem implements Serializable {
    private String label;

    /**
     * The JSON key logo_url maps to this field.
     */
    @SerializedName("logo_url")
    private String logoUrl;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public boolean isEmpty() {
        // A null or zero-length label counts as empty whatever logoUrl holds; a label made of
        // spaces does not.
        return label == null || label.isEmpty();
    }

    @Override
    public String toString() {
        return "NowPlayingItem{label='" + label + "', logoUrl='" + logoUrl + "'}";
    }
}
