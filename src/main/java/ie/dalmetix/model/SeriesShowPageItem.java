/*
 * Pairs a series or show page row type with its content. Header rows carry the series or show and
 * a hasLinked flag, episode rows carry a PodcastItem, and other rows carry nothing.
 */
package ie.dalmetix.model;

/**
 * A row of a series or show page: its row type and what the row shows.
 */
public class SeriesShowPageItem {

    public final SeriesShowPageItemType type;
    public SeriesItem seriesItem;
    public ShowItem showItem;
    /**
     * Set only by the header constructors; false for every other row.
     */
    public boolean hasLinked;
    public PodcastItem podcastItem;

    public SeriesShowPageItem(SeriesShowPageItemType type) {
        this.type = type;
    }

    public SeriesShowPageItem(SeriesShowPageItemType type, SeriesItem seriesItem, boolean hasLinked) {
        this.type = type;
        this.seriesItem = seriesItem;
        this.hasLinked = hasLinked;
    }

    public SeriesShowPageItem(SeriesShowPageItemType type, ShowItem showItem, boolean hasLinked) {
        this.type = type;
        this.showItem = showItem;
        this.hasLinked = hasLinked;
    }

    public SeriesShowPageItem(SeriesShowPageItemType type, PodcastItem podcastItem) {
        this.type = type;
        this.podcastItem = podcastItem;
    }
}
