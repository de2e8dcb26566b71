/*
 * Lists every kind of row the podcasts page can show, from the section titles down to the footer.
 */
package ie.dalmetix.model;

/**
 * The row types of PodcastsPageItem; an adapter's view type is the constant's ordinal (fromInt turns it
 * back).
 */
public enum PodcastsPageItemType {
    TITLE_PODCASTS, TITLE_YOUR_SERIES, YOUR_SERIES, TITLE_YOUR_LATEST_EPISODES, YOUR_LATEST_EPISODES, TITLE_FEATURED, FEATURED, TITLE_SHUFFLE_ORIGINALS, SHUFFLE_ORIGINALS, TITLE_RECOMMENDED, RECOMMENDED, TITLE_POPULAR_EPISODES, POPULAR_EPISODE, DIVIDER, TITLE_POPULAR_SERIES, POPULAR_SERIES, TITLE_BROWSE, TAB_BROWSE, CATEGORY, PUBLISHER, FOOTER;

    /**
     * Looks the constant up by position, so a value outside 0 to 20 throws
     * ArrayIndexOutOfBoundsException, and reordering the constants changes which view type maps to
     * which row.
     */
    public static PodcastsPageItemType fromInt(int value) {
        return values()[value];
    }
}
