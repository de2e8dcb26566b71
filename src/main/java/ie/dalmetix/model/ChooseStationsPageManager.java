package ie.dalmetix.model;

import android.util.Log;

import ie.dalmetix.controller.BaseApplication;

import java.util.ArrayList;

/**
 * Builds the ordered rows for the choose-stations page. getItems and getDefaultItems return the
 * same list, so each update method replaces what the other built.
 */
public class ChooseStationsPageManager {

    private static final String TAG = "ChooseStationsPageManager";

    /**
     * The collection of items to be displayed on the page
     */
    private ArrayList<ChooseStationsPageItem> items = new ArrayList<ChooseStationsPageItem>();

    /**
     * Holds whether to include a title item
     */
    private boolean includeTitle = true;

    /**
     * A reference to the base application class
     */
    private BaseApplication app = BaseApplication.getInstance();

    /**
     * Set whether to include a title item
     *
     * @param set Whether to include a title item
     */
    public void setIncludeTitle(final boolean set) {
        // Takes effect only on the next call to updateItems.
        includeTitle = set;
    }
    
    /**
     * Return the collection of items to be displayed on the page
     *
     * @return The collection of items to be displayed on the page
     */
    public ArrayList<ChooseStationsPageItem> getItems() {
        return items;
    }

    /**
     * Update the collection of items to be displayed on the page based on the collection of
     * stations from the StationsFeed
     *
     * @param stations
     */
    public void updateItems(final ArrayList<StationItem> stations) {
        Log.d(TAG, "updateItems()");

        // Clear the items
        items.clear();

        // Add title or header item
        if (includeTitle) {
            // The first row is always either a title or a header, never both.
            items.add(new ChooseStationsPageItem(ChooseStationsPageItemType.TITLE));
        } else {
            items.add(new ChooseStationsPageItem(ChooseStationsPageItemType.HEADER));
        }

        // Add available stations
        boolean hasFavorites = false;
        // stations must not be null. Every station gets a row, whether or not it is selected.
        for (final StationItem stationItem : stations) {
            items.add(new ChooseStationsPageItem(ChooseStationsPageItemType.ITEM_BUTTON, stationItem));
            if (stationItem.selected) {
                hasFavorites = true;
            }
        }

        // Add footer item if there are favourites
        if (hasFavorites) {
            // The footer is added only when at least one station is selected. For example, three
            // stations with one selected give five rows: title, three stations and footer.
            items.add(new ChooseStationsPageItem(ChooseStationsPageItemType.FOOTER));
        }
    }

    /**
     * Return the default collection of items to be displayed on the page
     *
     * @return The default collection of items to be displayed on the page
     */
    public ArrayList<ChooseStationsPageItem> getDefaultItems() {
        // This is the same list that getItems returns.
        return items;
    }

    /**
     * Update the default collection of items to be displayed on the page based on the collection of
     * stations from the StationsFeed
     *
     * @param stations
     */
    public void updateDefaultItems(final ArrayList<StationItem> stations) {
        Log.d(TAG, "updateDefaultItems()");

        // Clear the items
        items.clear();

        // Add available stations
        for (final StationItem stationItem : stations) {
            // No title, header or footer here: there is one large row per station, so an empty
            // input gives an empty list.
            items.add(new ChooseStationsPageItem(ChooseStationsPageItemType.LARGE_ITEM_BUTTON, stationItem));
        }
    }
}
