/*
 * Holds one show as Gson reads it from the shows feed, with equality keyed by its id. Two
 * ShowItems with the same id are equal even when their titles or art differ. hashCode follows the
 * same id, so such items act as one key in hash maps and sets.
 */
package ie.dalmetix.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

/**
 * A radio show of the shows feed: its art, presenters, contacts and station. Equality is by id.
 */
public class ShowItem implements Serializable {
    public int id;
    public String title;
    public String description;

    @SerializedName("logo_url")
    public String logoUrl;
    @SerializedName("logo_thumbnail_url")
    public String logoThumbnailUrl;
    @SerializedName("sponsor_logo_url")
    public String sponsorLogoUrl;
    @SerializedName("share_url")
    public String shareUrl;

    @SerializedName("publisher_id")
    public int publisherId;
    @SerializedName("station_id")
    public int stationId;
    @SerializedName("category_id")
    public int categoryId;

    public ArrayList<String> presenters;

    public ContactsItem contacts;

    /**
     * The presenters joined with ", ", or "" when there are none.
     */
    public String getPresenters() {
        // For example, presenters ["A", "B"] give "A, B", and a null list gives "" rather than
        // null.
        return presenters == null ? "" : android.text.TextUtils.join(", ", presenters);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares with getClass rather than instanceof, so a subclass instance never equals a
        // plain ShowItem.
        if (o == null || getClass() != o.getClass()) return false;
        return id == ((ShowItem) o).id;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    @Override
    public String toString() {
        return "ShowItem{id=" + id + ", title='" + title + "'}";
    }
}
