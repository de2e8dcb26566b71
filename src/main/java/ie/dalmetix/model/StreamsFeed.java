package ie.dalmetix.model;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class StreamsFeed extends BaseFeed {
    private static final String TAG = StreamsFeed.class.getSimpleName();

    private StreamsDataItem streamsDataItem = null;
    public static final String PRIMARY_TYPE = "primary";
    public static final String SECONDARY_TYPE = "secondary";
    public static final String MUSIC_TYPE = "music";
    public static final String LIVE_TYPE = "live";

    @Override
    public synchronized void parseData(InputStream dataStream) {
        Log.d(TAG, "parseData()");
        try {
            BufferedReader streamReader = new BufferedReader(new InputStreamReader(dataStream));
            streamsDataItem = gson.fromJson(streamReader, StreamsDataItem.class);
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            e.printStackTrace();
        }
        //Sets this object as having a new change
        setChanged();
        //Emits the GSON object to the observers
        if (streamsDataItem != null) {
            notifyObservers(streamsDataItem.data);
        } else {
            Log.e(TAG, "streamsDataItem: null");
            notifyObservers(null);
        }
    }

    public ArrayList<StreamItem> getStreams() {
        return streamsDataItem != null ? streamsDataItem.data : null;
    }

    /**
     * Get the stream by its id
     *
     * @param id The stream item id
     * @return StreamItem or null if no stream was found
     */
    public StreamItem getStream(int id) {
        if (streamsDataItem != null && streamsDataItem.data != null) {
            for (StreamItem stream : streamsDataItem.data) {
                // This needs non-null list entries. The first stream with the id wins.
                if (stream.id == id) {
                    return stream;
                }
            }
        }
        return null;
    }


    /**
     * Get the streams by mood id
     *
     * @param moodId The mood id to get from
     */
    public ArrayList<StreamItem> getStreamsByMood(int moodId) {
        ArrayList<StreamItem> streamItems = new ArrayList<>();
        if (streamsDataItem != null && streamsDataItem.data != null) {
            // Parse through the data items to find the mood id
            for (StreamItem item : streamsDataItem.data) {
                // moodId is 0 when the JSON leaves out mood_id, so asking for mood 0 returns
                // streams without a mood.
                if (item.moodId == moodId) {
                    streamItems.add(item);
                }
            }
        }
        return streamItems;
    }

    /**
     * Get a list of all streams corresponding to the type
     *
     * @param type The type of streams
     */
    public ArrayList<StreamItem> getStreamsByType(String type) {
        // Get all the streams of the type
        ArrayList<StreamItem> streamItems = new ArrayList<>();
        if (streamsDataItem != null && streamsDataItem.data != null) {
            for (StreamItem item : streamsDataItem.data) {
                // Streams without a type are skipped
                if (item.streamType != null && item.streamType.equals(type)) {
                    streamItems.add(item);
                }
            }
        }
        return streamItems;
    }

    /**
     * Get the featured streams
     */
    public ArrayList<StreamItem> getStreamsByFeatured() {
        ArrayList<StreamItem> streamItems = new ArrayList<>();
        if (streamsDataItem != null && streamsDataItem.data != null) {
            for (StreamItem item : streamsDataItem.data) {
                // A missing stream_featured reads as false, so those streams are left out.
                if (item.streamFeatured) {
                    streamItems.add(item);
                }
            }
        }
        return streamItems;
    }

    /**
     * Get the StreamItem for a station id
     */
    public StreamItem getStreamByStationId(int stationId) {
        if (streamsDataItem != null && streamsDataItem.data != null) {
            for (StreamItem item : streamsDataItem.data) {
                // Only the first stream for the station in feed order is returned. A stationId of
                // 0 also matches streams without station_id.
                if (item.stationId == stationId) {
                    return item;
                }
            }
        }
        return null;
    }

    private class StreamsDataItem {
        ArrayList<StreamItem> data;
    }
}
