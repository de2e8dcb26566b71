/*
 * Row kinds of the music screens.
 */
package ie.dalmetix.model;

/**
 * The row types of MusicPageItem; an adapter's view type is the constant's ordinal (fromInt turns it
 * back).
 */
public enum MusicPageItemType {
    TITLE, MUSIC, MOOD, FOOTER;

    public static MusicPageItemType fromInt(int value) {
        // A value outside 0 to 3 throws ArrayIndexOutOfBoundsException.
        return values()[value];
    }
}
