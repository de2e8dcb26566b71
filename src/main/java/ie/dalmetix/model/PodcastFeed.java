/*
 * Parses a JSON response that wraps one podcast under a "data" field using the base feed's gson.
 * After every parse it notifies observers with that podcast, or with null when nothing was parsed,
 * and getPodcast returns the same value afterwards.
 */
package ie.dalmetix.model;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class PodcastFeed extends BaseFeed {

    private static final String TAG = PodcastFeed.class.getSimpleName();

    private PodcastDataItem podcastsDataItem;

    @Override
    public synchronized void parseData(InputStream data) {
        Log.d(TAG, "parseData()");
        try {

            BufferedReader reader = new BufferedReader(new InputStreamReader(data));
            podcastsDataItem = gson.fromJson(reader, PodcastDataItem.class);

        } catch(Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            e.printStackTrace();
        }
        // Observers are marked changed and notified even after a parse error. If gson throws, the
        // field keeps the previous parse's result, and that is what gets sent.
        setChanged();
        if (podcastsDataItem != null)
        {
            notifyObservers(podcastsDataItem.data);
        }
        else
        {
            Log.e(TAG, "podcastsDataItem: null");
            notifyObservers(null);
        }
    }

    public PodcastItem getPodcast()
    {
        PodcastItem podcast = null;
        if (podcastsDataItem != null)
        {
            podcast = podcastsDataItem.data;
        }
        return podcast;
    }

    private class PodcastDataItem
    {
        PodcastItem data;
    }
}
