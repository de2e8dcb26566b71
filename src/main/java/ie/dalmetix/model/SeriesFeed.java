/*
 * Holds the series list parsed from a JSON response and answers lookups on it. Lookups by id go
 * through a map rebuilt on each parse, while lookups by publisher, category or a list of ids scan
 * the list in feed order. Before any successful parse, the getSeries overloads return null and the
 * filters return empty lists.
 */
package ie.dalmetix.model;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SeriesFeed extends BaseFeed {
    private static final String TAG = SeriesFeed.class.getSimpleName();

    private SeriesDataItem seriesDataItem = null;
    /**
     * Keyed by series id; when the feed repeats an id, the later entry replaces the earlier one.
     */
    private HashMap<Integer,SeriesItem> seriesMap;

    public SeriesFeed() {
        seriesMap = new HashMap<Integer, SeriesItem>();
    }

    @Override
    public synchronized void parseData(InputStream is) {
        Log.d(TAG, "parseData()");
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            // The map is cleared only after fromJson returns. If parsing throws, the previous list
            // and map both stay, and observers are sent the old list.
            seriesDataItem = gson.fromJson(reader, SeriesDataItem.class);
            seriesMap.clear();
            if (seriesDataItem != null && seriesDataItem.data != null) {
                for (SeriesItem item : seriesDataItem.data) {
                    seriesMap.put(item.id, item);
                }
            }
        }
        catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            e.printStackTrace();
        }
        // Observers receive the parsed list itself, or null when no payload was ever read.
        setChanged();
        if (seriesDataItem != null) {
            notifyObservers(seriesDataItem.data);
        }
        else {
            Log.e(TAG, "seriesDataItem: null");
            notifyObservers(null);
        }
    }

    public SeriesItem getSeries(int id) {
        return seriesMap.get(id);
    }

    /**
     * Returns the held list itself, not a copy, or null before a parse.
     */
    public ArrayList<SeriesItem> getSeries() {
        Log.d(TAG, "getSeries()");
        if (seriesDataItem != null) {
            return seriesDataItem.data;
        }
        return null;
    }

    /**
     * Unlike getSeries(), this returns a new list, empty rather than null when there is no data.
     */
    public ArrayList<SeriesItem> getSeriesByPublisher(int publisherId) {
        Log.d(TAG, "getSeriesByPublisher()");

        ArrayList<SeriesItem> series = new ArrayList<SeriesItem>();

        if (seriesDataItem != null && seriesDataItem.data != null) {
            for (SeriesItem seriesItem : seriesDataItem.data) {
                if (seriesItem.publisherId == publisherId) {
                    series.add(seriesItem);
                }
            }
        }

        return series;
    }

    public ArrayList<SeriesItem> getSeriesByCategory(int categoryId) {
        Log.d(TAG, "getSeriesByCategory()");

        ArrayList<SeriesItem> series = new ArrayList<SeriesItem>();

        if (seriesDataItem != null && seriesDataItem.data != null) {
            for (SeriesItem seriesItem : seriesDataItem.data) {
                if (seriesItem.categoryId == categoryId) {
                    series.add(seriesItem);
                }
            }
        }

        return series;
    }

    /**
     * Results follow feed order, not the order of ids. The contains check uses SeriesItem
     * equality, which is identity because equals is not overridden, so the same object is added
     * once.
     */
    public ArrayList<SeriesItem> getSeriesByIds(List<ID> ids) {
        Log.d(TAG, "getSeriesByIds()");

        ArrayList<SeriesItem> series = new ArrayList<SeriesItem>();

        if (seriesDataItem != null && seriesDataItem.data != null) {
            for (SeriesItem seriesItem : seriesDataItem.data) {
                if (ids.contains(new ID(seriesItem.id))) {
                    if (!series.contains(seriesItem)) {
                        series.add(seriesItem);
                    }
                }
            }
        }

        return series;
    }

    private class SeriesDataItem {
        ArrayList<SeriesItem> data;
    }
}
