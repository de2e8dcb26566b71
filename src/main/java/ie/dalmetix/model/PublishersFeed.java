/*
 * Parses a JSON payload whose top-level "data" array holds publishers, keeps the result, and
 * notifies observers after every parse with that array or null. Lookups by id scan the kept array.
 */
package ie.dalmetix.model;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class PublishersFeed extends BaseFeed {

    private static final String TAG = PublishersFeed.class.getSimpleName();

    /**
     * Replaced only when fromJson returns; if it throws, the earlier payload stays and observers
     * receive its list again.
     */
    private PublishersDataItem publishersDataItem;

    @Override
    public synchronized void parseData(InputStream inputStream) {
        Log.d(TAG, "parseData()");

        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

            publishersDataItem = gson.fromJson(reader, PublishersDataItem.class);
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            e.printStackTrace();
        }

        setChanged();
        if (publishersDataItem != null) {
            notifyObservers(publishersDataItem.data);
        } else {
            Log.e(TAG, "publishersDataItem: null");
            notifyObservers(null);
        }
    }

    /**
     * Null before any payload has been parsed; otherwise the kept list itself.
     */
    public ArrayList<PublisherItem> getPublishers() {
        return publishersDataItem != null ? publishersDataItem.data : null;
    }

    /**
     * Linear search returning the first publisher whose id matches, or null when nothing is parsed
     * or no id matches.
     */
    public PublisherItem getPublisher(int id) {
        if (publishersDataItem != null) {
            for (PublisherItem publisherItem : publishersDataItem.data) {
                if (publisherItem.id == id) {
                    return publisherItem;
                }
            }
        }

        return null;
    }

    /**
     * Gson fills the data field by name from the JSON "data" key.
     */
    private class PublishersDataItem {
        ArrayList<PublisherItem> data;
    }
}
