/*
 * Parses a JSON response into a wrapper holding a list of moods, then notifies observers with that
 * list, or with null when nothing was parsed. getMoods returns the same stored list to later
 * readers.
 */
package ie.dalmetix.model;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;

public class MoodsFeed extends BaseFeed
{
    private static final String TAG = MoodsFeed.class.getSimpleName();
    private MoodsDataItem moodsDataItem;

    @Override
    public synchronized void parseData( InputStream response )
    {
        Log.d( TAG, "parseData()" );
        try
        {
            Reader reader = new BufferedReader( new InputStreamReader( response ) );
            moodsDataItem = gson.fromJson( reader, MoodsDataItem.class );
        }
        catch ( Exception e )
        {
            Log.e( TAG, "Exception: " + e.getMessage() );
            e.printStackTrace();
        }

        // Observers are notified after every parse attempt; since the field is not cleared first,
        // a failed parse keeps any earlier result and sends it again.
        setChanged();

        if ( moodsDataItem != null )
        {
            notifyObservers( moodsDataItem.data );
        }
        else
        {
            Log.e( TAG, "moodsDataItem: null" );
            notifyObservers( null );
        }
    }

    public ArrayList<MoodItem> getMoods()
    {
        if ( moodsDataItem != null )
        {
            return moodsDataItem.data;
        }
        return null;
    }

    private class MoodsDataItem
    {
        ArrayList<MoodItem> data;
    }

}
