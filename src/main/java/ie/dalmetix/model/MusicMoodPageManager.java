/*
 * Builds the rows of a single-mood music page: a TITLE row with the mood's title, one MUSIC row
 * per stream that the shared streams feed links to the mood's id, and a FOOTER.
 */
package ie.dalmetix.model;

import android.util.Log;

import ie.dalmetix.controller.BaseApplication;

import java.util.ArrayList;

public class MusicMoodPageManager
{
    private static final String TAG = MusicMoodPageManager.class.getSimpleName();

    private ArrayList<MusicPageItem> items;
    private BaseApplication app;

    public MusicMoodPageManager()
    {
        items = new ArrayList<MusicPageItem>();
        app = BaseApplication.getInstance();
    }

    public ArrayList<MusicPageItem> getItems()
    {
        return items;
    }

    public void updateItems( MoodItem moodItem )
    {
        Log.d( TAG, "updateItems()" );

        items.clear();

        Log.d( TAG, "MusicPageItemType.TITLE" );
        items.add( new MusicPageItem( MusicPageItemType.TITLE, moodItem.title ) );

        ArrayList<StreamItem> streamItems = app.streamsFeed.getStreamsByMood( moodItem.id );
        // A null or empty result from the streams feed skips the loop and leaves just the title
        // and footer rows, two in all.
        if ( streamItems != null && streamItems.size() > 0 )
        {
            for ( StreamItem streamItem : streamItems )
            {
                items.add( new MusicPageItem( MusicPageItemType.MUSIC, streamItem ) );
                Log.d( TAG, "MusicPageItemType.MUSIC: " + streamItem.toString() );
            }
        }


        items.add( new MusicPageItem( MusicPageItemType.FOOTER ) );

    }


}
