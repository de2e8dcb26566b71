/*
 * Row kinds of the interests screens.
 */
package ie.dalmetix.model;

/**
 * The row types of InterestsPageItem; an adapter's view type is the constant's ordinal (fromInt turns it
 * back).
 */
public enum InterestsPageItemType {
    TITLE, HEADER, ITEM_BUTTON, FOOTER;

    public static InterestsPageItemType fromInt(int value) {
        // A value outside 0 to 3 throws ArrayIndexOutOfBoundsException.
        return values()[value];
    }
}
