/*
 * A manage-subscriptions row: a type plus a title, a title with a subtitle, or a series. Each is
 * set by its own constructor, and the unused fields stay null.
 */
package ie.dalmetix.model;

/**
 * A row of the manage-subscriptions screen: its row type and what the row shows.
 */
public class ManageSubscriptionsPageItem {

    public final ManageSubscriptionsPageItemType type;
    public String title;
    public String subtitle;
    public SeriesItem seriesItem;

    public ManageSubscriptionsPageItem(ManageSubscriptionsPageItemType type) {
        this.type = type;
    }

    public ManageSubscriptionsPageItem(ManageSubscriptionsPageItemType type, String title) {
        this.type = type;
        this.title = title;
    }

    /**
     * For rows that need a second line of text under the title.
     */
    public ManageSubscriptionsPageItem(ManageSubscriptionsPageItemType type, String title, String subtitle) {
        this.type = type;
        this.title = title;
        this.subtitle = subtitle;
    }

    /**
     * For series rows; title and subtitle stay null.
     */
    public ManageSubscriptionsPageItem(ManageSubscriptionsPageItemType type, SeriesItem seriesItem) {
        this.type = type;
        this.seriesItem = seriesItem;
    }
}
