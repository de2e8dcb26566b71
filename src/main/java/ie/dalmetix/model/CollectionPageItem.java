/*
 * One row of a collection grid: a fixed type plus the single payload that type needs. The matching
 * constructor sets that payload; every other payload field stays null, and autoDownload stays
 * false.
 */
package ie.dalmetix.model;

/**
 * A row of a collection grid: its row type and what the row shows.
 */
public class CollectionPageItem {

    public final CollectionPageItemType type;
    public String title;
    public String thumbnail;
    public boolean autoDownload;
    public SeriesItem seriesItem;
    public PodcastItem podcastItem;
    public ShowItem showItem;
    public StreamItem streamItem;

    public CollectionPageItem(CollectionPageItemType type) {
        this.type = type;
    }

    /**
     * For rows built from plain values: title, thumbnail and autoDownload are stored as given, and
     * no payload object is set.
     */
    public CollectionPageItem(CollectionPageItemType type, String title, String thumbnail, boolean autoDownload) {
        this.type = type;
        this.title = title;
        this.thumbnail = thumbnail;
        this.autoDownload = autoDownload;
    }

    /**
     * Each object constructor fills exactly one payload, so an adapter must read the field that
     * matches the row's type.
     */
    public CollectionPageItem(CollectionPageItemType type, SeriesItem seriesItem) {
        this.type = type;
        this.seriesItem = seriesItem;
    }

    public CollectionPageItem(CollectionPageItemType type, PodcastItem podcastItem) {
        this.type = type;
        this.podcastItem = podcastItem;
    }

    public CollectionPageItem(CollectionPageItemType type, ShowItem showItem) {
        this.type = type;
        this.showItem = showItem;
    }

    public CollectionPageItem(CollectionPageItemType type, StreamItem streamItem) {
        this.type = type;
        this.streamItem = streamItem;
    }
}
