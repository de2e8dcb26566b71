/*
 * Gson-mapped podcast or listen-back episode, with snake_case JSON keys mapped through
 * SerializedName. Date and duration text come from DateTimeManager. toOnDemandItem turns the item
 * into a playable on-demand entry, preferring a downloaded file over the remote audio URL and
 * taking its labels from the series, publisher or show feeds. Two items are equal when their ids
 * match.
 */
package ie.dalmetix.model;

import com.google.gson.annotations.SerializedName;

import ie.dalmetix.controller.BaseApplication;
import ie.dalmetix.utils.DateTimeManager;
import ie.dalmetix.utils.BellaVexFileDownloadManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

public class PodcastItem implements Serializable {

    private static final String TAG = PodcastItem.class.getSimpleName();

    public static final String PODCAST_TYPE  = "podcast";
    public static final String LISTEN_BACK_TYPE  = "listen_back";

    public boolean selected = false;

    /**
     * Starts at -1 and no JSON key sets it, because it has no SerializedName and the name matches
     * no listed key.
     */
    public long downloadTime = -1;

    public int id;
    public String title;
    public String description;
    public String summary;

    @SerializedName("image_url")
    public String imageUrl;

    @SerializedName("audio_url")
    public String audioUrl;

    @SerializedName("published_at")
    public String publishedAt;

    @SerializedName("share_url")
    public String shareUrl;

    public ArrayList<String> presenters;

    @SerializedName("station_id")
    public int stationId;

    @SerializedName("is_explicit")
    public boolean isExplicit;

    @SerializedName("category_id")
    public int categoryId;

    @SerializedName("series_id")
    public int seriesId;

    @SerializedName("publisher_id")
    public int publisherId;

    @SerializedName("show_id")
    public int showId;

    @SerializedName("type")
    public String type;

    public ArrayList<String> tags;

    @SerializedName("duration_seconds")
    public int durationSeconds;

    public String getPublishedAt()
    {
        return DateTimeManager.getFuzzyDate(publishedAt);
    }

    public String getDuration()
    {
        return DateTimeManager.getDuration(durationSeconds);
    }

    public String getDateDuration()
    {
        return DateTimeManager.getDateDuration(publishedAt, durationSeconds);
    }

    public boolean hasSummary()
    {
        return summary != null && !summary.isEmpty();
    }

    public boolean hasDescription()
    {
        return description != null && !description.isEmpty();
    }

    /**
     * Converting to BaseOnDemandItem
     */
    public BaseOnDemandItem toOnDemandItem()
    {
        // The result keeps a reference back to this item in podcastItem and uses the id in string
        // form. Which fields are filled depends on the type and on which feed lookups succeed.
        BaseOnDemandItem onDemandItem = new BaseOnDemandItem();

        onDemandItem.podcastItem = this;
        onDemandItem.id = String.valueOf(id);

        // The download is keyed by getFilename, and both quality URLs point to the same local path
        // or the same remote audioUrl.
        if (BellaVexFileDownloadManager.getInstance(BaseApplication.getInstance()).downloadExists(getFilename()))
        {
            onDemandItem.lqUrl = BellaVexFileDownloadManager.getInstance(BaseApplication.getInstance()).getFilePath(getFilename());
            onDemandItem.hqUrl =  BellaVexFileDownloadManager.getInstance(BaseApplication.getInstance()).getFilePath(getFilename());
        }
        else {
            onDemandItem.lqUrl = audioUrl;
            onDemandItem.hqUrl =  audioUrl;
        }

        // type must be non-null; listen_back and any other non-podcast type take the show branch.
        if (type.equals(PODCAST_TYPE))
        {
            onDemandItem.title = title;

            // The description comes from the series title, or else from the publisher title; it
            // stays null if neither is found.
            SeriesItem series = BaseApplication.getInstance().seriesFeed.getSeries(seriesId);
            if (series != null)
            {
                onDemandItem.description = series.title;
            }
            else
            {
                PublisherItem publisherItem = BaseApplication.getInstance().publishersFeed.getPublisher(publisherId);
                if (publisherItem != null)
                {
                    onDemandItem.description = publisherItem.title;
                }
            }
            onDemandItem.imageUrl = imageUrl;
        }
        else
        {
            // If the show is missing, title and imageUrl stay null, while the description is still
            // this episode's title.
            ShowItem show = BaseApplication.getInstance().showsFeed.getShow(showId);
            if (show != null)
            {
                onDemandItem.title = show.title;
                onDemandItem.imageUrl = show.logoThumbnailUrl;
            }
            onDemandItem.description = title;

        }

        return onDemandItem;
    }

    public String getFilename()
    {
        // Example: type "podcast" with id 42 gives "podcast_42", so the same id under another type
        // gets a different download file.
        return type + "_" + id;
    }

    public String getPresenters() {
        // Example: ["Ann", "Bo"] becomes "Ann,Bo", with no space after the comma; a null list
        // gives an empty string.
        if (presenters != null)
        {
            StringBuilder sb = new StringBuilder();
            for (String presenter : presenters)
            {
                if (sb.length() > 0)
                {
                    sb.append(",");
                }
                sb.append(presenter);
            }
            return sb.toString();
        }
        else
        {
            return "";
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PodcastItem that = (PodcastItem) o;
        // Only id is compared, so items with the same id but a different type or title are equal;
        // hashCode uses id alone to match.
        return id == that.id;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    @Override
    public String toString() {
        return "PodcastItem{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", audioUrl='" + audioUrl + '\'' +
                ", publishedAt='" + publishedAt + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
