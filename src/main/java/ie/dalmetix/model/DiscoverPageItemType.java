/*
 * Row kinds of the discover tab, title rows each followed by their content row.
 */
package ie.dalmetix.model;

/**
 * The row types of DiscoverPageItem; an adapter's view type is the constant's ordinal (fromInt turns it
 * back).
 */
public enum DiscoverPageItemType {
    TITLE_LIVE_NOW, LIVE_NOW, TITLE_FEATURED, FEATURED, TITLE_RECOMMENDED, RECOMMENDED, TITLE_NEW_RELEASES, NEW_RELEASES, FOOTER;

    public static DiscoverPageItemType fromInt(int value) {
        // A value outside 0 to 8 throws ArrayIndexOutOfBoundsException.
        return values()[value];
    }
}
