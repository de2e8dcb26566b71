/*
 * Parses a search response into one of three payload shapes, chosen by searchType, and exposes
 * typed lists from whichever payload matches that type. setSearchType must be called before
 * parseData, because the type decides which class the JSON is read into and which field gets
 * replaced. The getters read the field for the type in force when they are called, so changing the
 * type after parsing points them at a different payload. Podcast entries from the aggregated or
 * podcast payload are split into "podcast" and "listen_back" groups by getPodcastsByType.
 */
package ie.dalmetix.model;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class SearchFeed extends BaseFeed {
    private static final String TAG = SearchFeed.class.getSimpleName();

    /**
     * These values select the JSON shape; in parseData any value other than 0 or 1 is read as the
     * aggregated shape.
     */
    public static final int PODCAST_TYPE = 0;
    public static final int SHOW_TYPE = 1;
    public static final int AGGREGATED_TYPE = 2;

    /**
     * A parse writes only the field for the current type; the other two keep whatever an earlier
     * parse left in them.
     */
    private PodcastsDataItem podcastsDataItem;
    private ShowsDataItem showsDataItem;
    private AggregatedDataItem aggregatedDataItem;

    /**
     * Starts as aggregated, so a feed whose type is never set parses the combined response.
     */
    private int searchType = AGGREGATED_TYPE;

    /**
     * Synchronized, so two parses on the same feed cannot interleave their writes; the getters are
     * not synchronized.
     */
    @Override
    public synchronized void parseData(InputStream is) {
        Log.d(TAG, "parseData()");
        Log.d(TAG, "url: " + this.getUrl());
        try {
            // The reader decodes with the platform default charset, because no charset is passed
            // to the InputStreamReader.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            if (searchType == PODCAST_TYPE) {
                podcastsDataItem = gson.fromJson(reader, PodcastsDataItem.class);
            }
            else if (searchType == SHOW_TYPE) {
                showsDataItem = gson.fromJson(reader, ShowsDataItem.class);
            }
            else {
                aggregatedDataItem = gson.fromJson(reader, AggregatedDataItem.class);
            }
        }
        catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            e.printStackTrace();
            // On any exception the field for the current type is set to null, so the getters
            // return null rather than an earlier result.
            if (searchType == PODCAST_TYPE) {
                podcastsDataItem = null;
            }
            else if (searchType == SHOW_TYPE) {
                showsDataItem = null;
            }
            else {
                aggregatedDataItem = null;
            }
        }
        // Notification runs after both success and failure, always with a null argument, so
        // observers must read results through the getters.
        setChanged();
        notifyObservers(null);
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    /**
     * Returns only items whose type is "podcast". Returns null when no payload of the current
     * type is held.
     */
    public ArrayList<PodcastItem> getPodcasts() {
        // In aggregated mode both the wrapper and its data must be present; in any other mode only
        // podcastsDataItem is checked, so SHOW_TYPE returns null here or at the final return. When
        // the payload is present but its list is missing, getPodcastsByType gives an empty list,
        // not null.
        if (searchType == AGGREGATED_TYPE ? aggregatedDataItem == null || aggregatedDataItem.data == null : podcastsDataItem == null) {
            return null;
        }

        if (searchType == AGGREGATED_TYPE) {
            return getPodcastsByType(aggregatedDataItem.data.podcast, "podcast");
        }
        else if (searchType == PODCAST_TYPE) {
            return getPodcastsByType(podcastsDataItem.data, "podcast");
        }

        return null;
    }

    public ArrayList<PodcastItem> getListenBack() {
        if (searchType == AGGREGATED_TYPE ? aggregatedDataItem == null || aggregatedDataItem.data == null : podcastsDataItem == null) {
            return null;
        }

        // Same lookup as getPodcasts but keeps only "listen_back" entries, so the two getters
        // partition one source list by type.
        if (searchType == AGGREGATED_TYPE) {
            return getPodcastsByType(aggregatedDataItem.data.podcast, "listen_back");
        }
        else if (searchType == PODCAST_TYPE) {
            return getPodcastsByType(podcastsDataItem.data, "listen_back");
        }

        return null;
    }

    /**
     * In podcast mode the show list comes from the podcast payload's own shows field, which sits
     * beside its episode list.
     */
    public ArrayList<ShowItem> getShows() {
        if (searchType == AGGREGATED_TYPE) {
            return aggregatedDataItem == null || aggregatedDataItem.data == null ? null : aggregatedDataItem.data.show;
        }
        else if (searchType == PODCAST_TYPE) {
            return podcastsDataItem == null ? null : podcastsDataItem.shows;
        }
        else if (searchType == SHOW_TYPE) {
            return showsDataItem == null ? null : showsDataItem.data;
        }
        return null;
    }

    /**
     * Series, stations and streams exist only in the aggregated payload; in the other modes these
     * getters always return null.
     */
    public ArrayList<SeriesItem> getSeries() {
        if (searchType == AGGREGATED_TYPE) {
            return aggregatedDataItem == null || aggregatedDataItem.data == null ? null : aggregatedDataItem.data.series;
        }
        return null;
    }

    public ArrayList<StationItem> getStations() {
        if (searchType == AGGREGATED_TYPE) {
            return aggregatedDataItem == null || aggregatedDataItem.data == null ? null : aggregatedDataItem.data.station;
        }
        return null;
    }

    public ArrayList<StreamItem> getStreams() {
        if (searchType == AGGREGATED_TYPE) {
            return aggregatedDataItem == null || aggregatedDataItem.data == null ? null : aggregatedDataItem.data.stream;
        }
        return null;
    }

    /**
     * searchType is not consulted here: if an aggregated payload with data is held, it alone
     * decides the answer. Otherwise the podcast payload is checked before the show payload. For
     * example, after an aggregated parse followed by a PODCAST_TYPE parse, the older aggregated
     * data still decides.
     */
    public boolean hasItems() {
        if (aggregatedDataItem != null && aggregatedDataItem.data != null) {
            if (aggregatedDataItem.data.podcast != null && aggregatedDataItem.data.podcast.size() > 0) {
                return true;
            }
            if (aggregatedDataItem.data.show != null && aggregatedDataItem.data.show.size() > 0) {
                return true;
            }
            if (aggregatedDataItem.data.series != null && aggregatedDataItem.data.series.size() > 0) {
                return true;
            }
            if (aggregatedDataItem.data.station != null && aggregatedDataItem.data.station.size() > 0) {
                return true;
            }
            if (aggregatedDataItem.data.stream != null && aggregatedDataItem.data.stream.size() > 0) {
                return true;
            }
        }
        else {
            if (podcastsDataItem != null) {
                if (podcastsDataItem.data != null && podcastsDataItem.data.size() > 0) {
                    return true;
                }
                if (podcastsDataItem.shows != null && podcastsDataItem.shows.size() > 0) {
                    return true;
                }
            }
            else if (showsDataItem != null) {
                if (showsDataItem.data != null && showsDataItem.data.size() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds a new list on each call, keeping source order, skipping null entries and matching the
     * type with case-sensitive equals. A null source or type gives an empty list.
     */
    private ArrayList<PodcastItem> getPodcastsByType(ArrayList<PodcastItem> podcasts, String type) {
        ArrayList<PodcastItem> items = new ArrayList<PodcastItem>();

        if (podcasts == null || type == null) {
            return items;
        }

        items = new ArrayList<PodcastItem>();
        for (PodcastItem item : podcasts) {
            if (item == null) {
                continue;
            }

            if (item.type.equals(type)) {
                items.add(item);
            }
        }

        return items;
    }

    /**
     * Gson target classes: their field names must match the JSON keys, such as "data" and "shows".
     */
    private class PodcastsDataItem {
        ArrayList<PodcastItem> data;
        ArrayList<ShowItem> shows;
    }

    private class ShowsDataItem {
        ArrayList<ShowItem> data;
    }

    private class AggregatedDataItem {
        AggregatedArrayItem data;
    }

    /**
     * The aggregated response nests its five lists under a single "data" object, with singular key
     * names.
     */
    private class AggregatedArrayItem {
        ArrayList<PodcastItem> podcast;
        ArrayList<ShowItem> show;
        ArrayList<SeriesItem> series;
        ArrayList<StationItem> station;
        ArrayList<StreamItem> stream;
    }
}
