/*
 * Parses a JSON response holding a now-playing image wrapper and notifies observers with the inner
 * item, or with null when parsing yielded nothing. getImageUrl reads the stored image field, and
 * clearImageUrl drops the stored result so the URL reads as null until the next parse.
 */
package ie.dalmetix.model;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class NowPlayingImageFeed extends BaseFeed
{
    private static final String TAG = NowPlayingImageFeed.class.getSimpleName();
    private NowPlayingImageDataItem imageDataItem = null;

    @Override
    public synchronized void parseData( InputStream response )
    {
        Log.d( TAG, "parseData()" );
        try
        {
            Reader reader = new BufferedReader( new InputStreamReader( response ) );
            imageDataItem = gson.fromJson( reader, NowPlayingImageDataItem.class );
        }
        catch ( Exception e )
        {
            Log.e( TAG, "Exception: " + e.getMessage() );
            e.printStackTrace();
        }

        setChanged();

        if ( imageDataItem != null )
        {
            notifyObservers( imageDataItem.data );
        }
        else
        {
            Log.e( TAG, "streamsDataItem: null" );
            notifyObservers( null );
        }
    }

    public String getImageUrl()
    {
        // Both levels are checked because a response can parse to a wrapper whose data is missing,
        // which returns null here rather than throwing.
        if ( imageDataItem != null && imageDataItem.data != null)
        {
            return imageDataItem.data.image;
        }
        return null;
    }

    public void clearImageUrl()
    {
        imageDataItem = null;
    }

    private class NowPlayingImageDataItem
    {
        NowPlayingImageItem data;
    }

    private class NowPlayingImageItem
    {
        String image;
    }

}
