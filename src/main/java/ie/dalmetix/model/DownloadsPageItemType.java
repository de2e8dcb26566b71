/*
 * Row kinds of the downloads page.
 */
package ie.dalmetix.model;

/**
 * The row types of DownloadsPageItem; an adapter's view type is the constant's ordinal (fromInt turns it
 * back).
 */
public enum DownloadsPageItemType {
    HEADER, DIVIDER, PODCASTS_BUTTON, LISTEN_BACK_BUTTON, TITLE, PODCAST_ITEM_BUTTON, FOOTER;

    public static DownloadsPageItemType fromInt(int value) {
        // A value outside 0 to 6 throws ArrayIndexOutOfBoundsException.
        return values()[value];
    }
}
