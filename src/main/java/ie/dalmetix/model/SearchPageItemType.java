/*
 * Lists the search screens' row kinds; their order fixes the view-type numbers.
 */
package ie.dalmetix.model;

/**
 * The row types of SearchPageItem; an adapter's view type is the constant's ordinal (fromInt turns it
 * back).
 */
public enum SearchPageItemType {
    QUERY, LOADING, TITLE_RECENT_RESULTS, SERIES, SHOW, STREAM, PODCAST, LISTEN_BACK, TITLE, MORE, FOOTER;

    /**
     * An index outside 0 to 10 throws ArrayIndexOutOfBoundsException.
     */
    public static SearchPageItemType fromInt(int value) {
        return values()[value];
    }
}
