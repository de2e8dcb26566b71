/*
 * Parses a JSON list of podcasts under "data" and notifies observers with the list, or with null
 * when parsing produced nothing. The lookup methods read the parsed list directly. displayPodcasts
 * is a separate copy that only updatePodcasts refreshes, so getPodcasts returns the list as of the
 * last updatePodcasts call, not the last parse.
 */
package ie.dalmetix.model;

import android.util.Log;

import ie.dalmetix.view.fab.Utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class PodcastsFeed extends BaseFeed {

    private static final String TAG = PodcastsFeed.class.getSimpleName();

    private PodcastsDataItem podcastsDataItem;

    /**
     * The same list instance is always returned by getPodcasts and refilled in place, so callers
     * holding it see the changes.
     */
    private ArrayList<PodcastItem> displayPodcasts = new ArrayList<>();

    @Override
    public synchronized void parseData(InputStream data) {
        Log.d(TAG, "parseData()");
        Log.d(TAG, "url: " + getUrl());
        try {

            BufferedReader reader = new BufferedReader(new InputStreamReader(data));
            podcastsDataItem = gson.fromJson(reader, PodcastsDataItem.class);

        } catch(Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            e.printStackTrace();
        }
        setChanged();
        // Both the wrapper and its list must be present before the list is sent. If gson throws,
        // the previous parse's data stays and is what gets notified.
        if (podcastsDataItem != null && podcastsDataItem.data != null)
        {
            Log.d(TAG, "count: " + podcastsDataItem.data.size());
            notifyObservers(podcastsDataItem.data);
        }
        else
        {
            Log.e(TAG, "podcastsDataItem: null");
            notifyObservers(null);
        }

    }

    public void updatePodcasts()
    {
        // Cleared first, so it ends empty when nothing has been parsed.
        displayPodcasts.clear();
        if (podcastsDataItem != null && podcastsDataItem.data != null)
        {
            displayPodcasts.addAll(podcastsDataItem.data);

        }
    }

    public ArrayList<PodcastItem> getPodcasts()
    {
        return displayPodcasts;
    }

    /**
     * Returns a new list on every call; items must have a non-null type for the equals check.
     */
    public ArrayList<PodcastItem> getPodcastsByType(String podcastType)
    {
        ArrayList<PodcastItem> filteredPodcast = new ArrayList<>();
        if (podcastsDataItem != null && podcastsDataItem.data != null)
        {
            for (PodcastItem item : podcastsDataItem.data)
            {
                if (item.type.equals(podcastType))
                {
                    filteredPodcast.add(item);
                }
            }
        }
        return filteredPodcast;
    }

    public PodcastItem getPodcast(int position)
    {
        if (podcastsDataItem != null && podcastsDataItem.data != null)
        {
            try {
                // An out-of-range position throws inside the try block, and the method returns
                // null.
                PodcastItem onDemandItem = podcastsDataItem.data.get(position);
                return onDemandItem;
            } catch (Exception e) {
                return null;
            }
        }
        else {
            return null;
        }
    }

    public PodcastItem getPodcastById(String podcastId)
    {
        if (podcastsDataItem != null && podcastsDataItem.data != null)
        {
            for (int i = 0; i < podcastsDataItem.data.size(); i++) {
                PodcastItem onDemandItem = podcastsDataItem.data.get(i);
                // Matches on the id's decimal string; for example, id 17 matches "17".
                if (onDemandItem != null && Utils.safeStringCompare(onDemandItem.id + "", podcastId)) {
                    return onDemandItem;
                }
            }
        }
        return null;
    }

    private class PodcastsDataItem
    {
        ArrayList<PodcastItem> data;
    }
}
