/*
 * Lists the series and show page row kinds; their order fixes the view-type numbers.
 */
package ie.dalmetix.model;

/**
 * The row types of SeriesShowPageItem; an adapter's view type is the constant's ordinal (fromInt turns it
 * back).
 */
public enum SeriesShowPageItemType {
    SERIES_HEADER, SHOW_HEADER, LOADING, FOOTER, DIVIDER, PODCAST, LISTEN_BACK;

    /**
     * An index outside 0 to 6 throws ArrayIndexOutOfBoundsException.
     */
    public static SeriesShowPageItemType fromInt(int value) {
        return values()[value];
    }
}
