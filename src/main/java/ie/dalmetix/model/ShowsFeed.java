/*
 * Parses the shows feed, keeps the list and an id-to-show map built from it, and sends the list to
 * observers. parseData replaces both, and rebuilds the map while holding the map's lock. getShow
 * reads under the same lock, so a lookup never sees the map half rebuilt.
 */
package ie.dalmetix.model;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The shows feed ({"data":[ShowItem]}), with a lookup by show id.
 */
public class ShowsFeed extends BaseFeed {

    private static final String TAG = ShowsFeed.class.getSimpleName();

    private ShowsDataItem showsDataItem;
    private final HashMap<Integer, ShowItem> showsMap = new HashMap<>();

    @Override
    public synchronized void parseData(InputStream inputStream) {
        Log.d(TAG, "parseData()");
        try {
            // If parsing throws, showsDataItem and the map keep the previous load, and observers
            // are sent that older list.
            showsDataItem = gson.fromJson(new BufferedReader(new InputStreamReader(inputStream)), ShowsDataItem.class);
            synchronized (showsMap) {
                showsMap.clear();
                if (showsDataItem != null && showsDataItem.data != null) {
                    for (ShowItem show : showsDataItem.data) {
                        // A later show with a duplicate id replaces the earlier one in the map,
                        // while the list keeps both.
                        showsMap.put(show.id, show);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }

        setChanged();
        notifyObservers(showsDataItem != null ? showsDataItem.data : null);
    }

    public ArrayList<ShowItem> getShows() {
        // Returns the parsed list itself rather than a copy, or null before the first successful
        // parse.
        return showsDataItem != null ? showsDataItem.data : null;
    }

    /**
     * The show with this id, or null when the feed doesn't hold it.
     */
    public ShowItem getShow(int id) {
        synchronized (showsMap) {
            return showsMap.get(id);
        }
    }

    private class ShowsDataItem {
        ArrayList<ShowItem> data;
    }
}
