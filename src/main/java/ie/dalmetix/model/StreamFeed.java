/*
 * Parses a JSON response whose data key holds a single stream, keeps it for getStream, and passes
 * it, or null, to observers on each parse.
 */
package ie.dalmetix.model;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StreamFeed extends BaseFeed {

    private static final String TAG = StreamFeed.class.getSimpleName();
    private StreamDataItem streamDataItem = null;

    @Override
    public synchronized void parseData(InputStream dataStream) {
        Log.d(TAG, "parseData()");
        // A read or parse failure is only logged, so streamDataItem keeps whatever an earlier
        // parse stored and observers receive that instead.
        try {
            BufferedReader streamReader = new BufferedReader(new InputStreamReader(dataStream));
            streamDataItem = gson.fromJson(streamReader, StreamDataItem.class);
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            e.printStackTrace();
        }
        //Sets this object as having a new change
        setChanged();
        //Emits the GSON object to the observers
        if (streamDataItem != null) {
            notifyObservers(streamDataItem.data);
        } else {
            Log.e(TAG, "streamsDataItem: null");
            notifyObservers(null);
        }
    }

    /**
     * Returns null until a parse has stored a response.
     */
    public StreamItem getStream() {
        return streamDataItem != null ? streamDataItem.data : null;
    }

    private class StreamDataItem {
        StreamItem data;
    }
}
