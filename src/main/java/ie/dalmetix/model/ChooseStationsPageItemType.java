/*
 * Row kinds of the choose-stations list.
 */
package ie.dalmetix.model;

/**
 * The row types of ChooseStationsPageItem; an adapter's view type is the constant's ordinal (fromInt turns it
 * back).
 */
public enum ChooseStationsPageItemType {
    TITLE, HEADER, ITEM_BUTTON, FOOTER, LARGE_ITEM_BUTTON;

    public static ChooseStationsPageItemType fromInt(int value) {
        // Any value outside 0 to 4 throws ArrayIndexOutOfBoundsException.
        return values()[value];
    }
}
