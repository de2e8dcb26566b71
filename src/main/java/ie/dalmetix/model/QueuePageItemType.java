/*
 * Lists the queue screen's row kinds; their order fixes the view-type numbers.
 */
package ie.dalmetix.model;

/**
 * The row types of QueuePageItem; an adapter's view type is the constant's ordinal (fromInt turns it
 * back).
 */
public enum QueuePageItemType {
    HEADER, NOW_PLAYING_BUTTON, DIVIDER, TITLE, NEXT_UP_BUTTON, FOOTER;

    /**
     * An index outside 0 to 5 throws ArrayIndexOutOfBoundsException.
     */
    public static QueuePageItemType fromInt(int value) {
        return values()[value];
    }
}
