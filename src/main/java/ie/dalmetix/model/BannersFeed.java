package ie.dalmetix.model;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Loads the banner list from a JSON object whose "data" key holds the array of banners.
 */
public class BannersFeed extends BaseFeed {

    private static final String TAG = "BannersFeed";

    /**
     * Holds the banners data item
     */
    private BannersDataItem bannersDataItem;

    /**
     * Parse the JSON data to get the collection of banners
     *
     * @param data The data stream
     */
    @Override
    public synchronized void parseData(InputStream data) {
        Log.d(TAG, "parseData()");
        try {
            // Tell gson to parse the data
            bannersDataItem = gson.fromJson(new BufferedReader(new InputStreamReader(data)), BannersDataItem.class);

        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            e.printStackTrace();
        }

        // notify observers that new content has been loaded
        setChanged();
        if (bannersDataItem != null) {
            notifyObservers(bannersDataItem.data);
        } else {
            Log.e(TAG, "bannersDataItem: null");
            notifyObservers(null);
        }
    }

    /**
     * Return a collection of all the banners or null if there are none
     *
     * @return A collection of banners or null if there are none
     */
    public ArrayList<BannerItem> getBanners() {
        // Null before the first successful parse, and also when the JSON had no "data" key.
        return bannersDataItem != null ? bannersDataItem.data : null;
    }

    /**
     * A class that encapsulates a JSON array of banners
     */
    private class BannersDataItem {
        ArrayList<BannerItem> data;
    }
}
