/*
 * Row kinds of the manage-subscriptions screen.
 */
package ie.dalmetix.model;

/**
 * The row types of ManageSubscriptionsPageItem; an adapter's view type is the constant's ordinal (fromInt turns it
 * back).
 */
public enum ManageSubscriptionsPageItemType {
    TITLE, SWITCH, SERIES, FOOTER;

    public static ManageSubscriptionsPageItemType fromInt(int value) {
        // A value outside 0 to 3 throws ArrayIndexOutOfBoundsException.
        return values()[value];
    }
}
