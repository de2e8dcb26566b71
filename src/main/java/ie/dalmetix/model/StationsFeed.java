package ie.dalmetix.model;

import android.util.Log;

import ie.dalmetix.controller.BaseApplication;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StationsFeed extends BaseFeed {

    private static final String TAG = StationsFeed.class.getSimpleName();

    private StationDataItem stationDataItem = null;

    public static final String PRIMARY_TYPE = "primary";
    public static final String SECONDARY_TYPE = "secondary";

    @Override
    public synchronized void parseData(InputStream dataStream) {
        Log.d(TAG, "parseData()");
        try {
            BufferedReader streamReader = new BufferedReader(new InputStreamReader(dataStream));
            stationDataItem = gson.fromJson(streamReader, StationDataItem.class);
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            e.printStackTrace();
        }
        //Sets this object as having a new change
        setChanged();
        //Emits the GSON object to the observers
        if (stationDataItem != null) {
            Log.d(TAG, "stations: " + stationDataItem.data.toString());
            notifyObservers(stationDataItem.data);
        } else {
            Log.e(TAG, "stationDataItem: null");
            notifyObservers(null);
        }
    }

    public ArrayList<StationItem> getStations() {
        return stationDataItem != null ? stationDataItem.data : null;
    }

    /**
     * Get a list of all stations corresponding to the type
     *
     * @param type The type of stations
     */
    public ArrayList<StationItem> getStationsByType(String type) {
        // Get all the stations of the type
        ArrayList<StationItem> stationItems = new ArrayList<>();
        if (stationDataItem != null) {
            if (stationDataItem.data != null && stationDataItem.data.size() > 0) {
                for (StationItem item : stationDataItem.data) {
                    // Stations without a type are skipped
                    if (item.type != null && item.type.equals(type)) {
                        stationItems.add(item);
                    }
                }
            }
        }
        return stationItems;
    }

    /**
     * Returns the list of first tier stations
     *
     * @return Collection of station items
     */
    public ArrayList<StationItem> getFirstTierStations() {
        // Get all the first tier stations
        ArrayList<StationItem> stationItems = new ArrayList<>();
        if (stationDataItem != null) {
            if (stationDataItem.data != null && stationDataItem.data.size() > 0) {
                for (StationItem item : stationDataItem.data) {
                    // Calling equals on the constant skips items with a null type.
                    if (item != null && PRIMARY_TYPE.equals(item.type)) {
                        stationItems.add(item);
                    }
                }
            }
        }
        return stationItems;
    }

    /**
     * Returns the list of 2nd tier stations
     *
     * @param stationId The station id that has sub stations
     * @return Collection of station items
     */
    public ArrayList<StationItem> getSecondTierStations(int stationId) {
        StationItem primary = getStationById(stationId);
        // Get all the second tier stations of the station
        ArrayList<StationItem> stationItems = new ArrayList<>();
        if (stationDataItem != null) {
            if (stationDataItem.data != null && stationDataItem.data.size() > 0) {
                for (StationItem item : stationDataItem.data) {
                    // Items without a parent keep -1, so an id of -1 would return every top-level
                    // station.
                    if (item != null && item.parentStationId == stationId) {
                        stationItems.add(item);
                    }
                }
            }
        }
        // Add first item as station
        if (stationItems.size() > 0) {
            // The parent goes first only when it has children, giving [parent, child1, child2,
            // ...]. Otherwise the result is empty. The parent is null if stationId is not in the
            // feed.
            stationItems.add(0, primary);
        }
        return stationItems;
    }

    /**
     * Gets the station that is currently on now
     *
     * @return Collection of station items
     */
    public ArrayList<StationItem> getLiveNowStations() {
        // Get all the stations that are live now
        ArrayList<StationItem> stationItems = new ArrayList<>();
        if (stationDataItem != null) {
            if (stationDataItem.data != null && stationDataItem.data.size() > 0) {
                // Go through each station and see if there is an on now item
                for (StationItem item : stationDataItem.data) {
                    // There has been an on now item found so add it to results
                    if (BaseApplication.getInstance().scheduleFeed.getOnNow(item.id) != null) {
                        stationItems.add(item);
                    }
                }
            }
        }
        return stationItems;
    }

    /**
     * Returns all the station's dial image urls
     */
    public List<String> getStationDialImageUrls() {
        List<String> logoUrls = new ArrayList<>();
        // This needs parsed data with a non-null list. A station without logos adds a null URL, so
        // the result has one entry per non-null station, in feed order.
        for (StationItem item : stationDataItem.data) {
            if (item != null) {
                logoUrls.add(item.getDialLogoUrl());
            }
        }
        return logoUrls;
    }

    /**
     * Returns the stations count
     */
    public int getStationsCount() {
        // Returns 0 before any parse or when the feed had no data.
        return stationDataItem != null && stationDataItem.data != null ? stationDataItem.data.size() : 0;
    }

    /**
     * Get a station by its id
     *
     * @param stationId The id of the station to get
     * @return StationItem or null if no item was found
     */
    public StationItem getStationById(int stationId) {
        // Get the item with the id
        if (stationDataItem != null) {
            if (stationDataItem.data != null && stationDataItem.data.size() > 0) {
                for (StationItem item : stationDataItem.data) {
                    // If ids repeat, the first match in feed order is returned.
                    if (item != null && item.getId() == stationId) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Get the count of selected stations
     *
     * @return The count of selected stations
     */
    public int getStationsSelectedCount() {
        int count = 0;
        // Like getStationDialImageUrls, this needs a parsed, non-null list whose entries are all
        // non-null.
        for (StationItem item : stationDataItem.data) {
            if (item.selected) {
                count++;
            }
        }
        return count;
    }

    public void clearStationSelections() {
        if (stationDataItem == null || stationDataItem.data == null) {
            return;
        }
        for (StationItem item : stationDataItem.data) {
            if (item != null) {
                item.selected = false;
            }
        }
    }

    public ArrayList<StationItem> getStationsById(String id) {
        ArrayList<StationItem> stationItems = new ArrayList<>();
        if (stationDataItem != null) {
            if (stationDataItem.data != null && stationDataItem.data.size() > 0) {
                List<String> ids = Arrays.asList(id.split("\\D+"));
                for (StationItem item : stationDataItem.data) {
                    // This matches each run of digits as an exact id. For example, "12,30"
                    // selects stations 12 and 30 only.
                    if (item != null && ids.contains(String.valueOf(item.id))) {
                        stationItems.add(item);
                    }
                }
            }
        }
        return stationItems;
    }

    /**
     * Private classes Used by GSON
     */
    private class StationDataItem {
        ArrayList<StationItem> data;
    }
}
