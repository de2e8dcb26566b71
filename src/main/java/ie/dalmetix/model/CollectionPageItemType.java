/*
 * Row kinds of a collection grid.
 */
package ie.dalmetix.model;

/**
 * The row types of CollectionPageItem; an adapter's view type is the constant's ordinal (fromInt turns it
 * back).
 */
public enum CollectionPageItemType {
    TITLE, SERIES, PODCAST, DIVIDER, SHOW, STREAM, FOOTER;

    public static CollectionPageItemType fromInt(int value) {
        // A value outside 0 to 6 throws ArrayIndexOutOfBoundsException.
        return values()[value];
    }
}
