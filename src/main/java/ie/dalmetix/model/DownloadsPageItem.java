/*
 * A downloads-page row: a type plus an optional title or episode, set by the matching constructor.
 */
package ie.dalmetix.model;

/**
 * A row of the downloads page: its row type and what the row shows.
 */
public class DownloadsPageItem {

    public final DownloadsPageItemType type;
    public String title;
    public PodcastItem podcastItem;

    public DownloadsPageItem(DownloadsPageItemType type) {
        this.type = type;
    }

    public DownloadsPageItem(DownloadsPageItemType type, String title) {
        this.type = type;
        this.title = title;
    }

    /**
     * For episode rows; the title stays null.
     */
    public DownloadsPageItem(DownloadsPageItemType type, PodcastItem podcastItem) {
        this.type = type;
        this.podcastItem = podcastItem;
    }
}
