/*
 * Builds the rows of the main music page from two feeds held by the application: featured streams
 * and moods. Each section, a TITLE row plus its content, is added only when its feed has data, and
 * a FOOTER is always last, so with neither feed loaded the list holds just the footer.
 */
package ie.dalmetix.model;

import android.util.Log;

import ie.dalmetix.R;
import ie.dalmetix.controller.BaseApplication;

import java.util.ArrayList;

public class MusicPageManager
{
    private static final String TAG = MusicPageManager.class.getSimpleName();

    private ArrayList<MusicPageItem> items;
    private BaseApplication app;

    public MusicPageManager()
    {
        items = new ArrayList<MusicPageItem>();
        app = BaseApplication.getInstance();

    }

    public ArrayList<MusicPageItem> getItems()
    {
        return items;
    }

    public void updateItems()
    {
        Log.d( TAG, "updateItems()" );

        items.clear();

        ArrayList<StreamItem> streamItems = app.streamsFeed.getStreamsByFeatured();
        if ( streamItems != null && streamItems.size() > 0 )
        {
            items.add( new MusicPageItem( MusicPageItemType.TITLE, app.getString(R.string.music_music_title) ) );
            // All featured streams share one MUSIC row holding the whole list, unlike moods, which
            // get a row each.
            items.add( new MusicPageItem( MusicPageItemType.MUSIC, streamItems ) );
        }

        ArrayList<MoodItem> moods = app.moodsFeed.getMoods();
        if ( moods != null && moods.size() > 0 )
        {
            items.add( new MusicPageItem( MusicPageItemType.TITLE, app.getString( R.string.music_vibes_title ) ) );
            for ( MoodItem moodItem : moods )
            {
                items.add( new MusicPageItem( MusicPageItemType.MOOD, moodItem ) );
            }
        }

        items.add( new MusicPageItem( MusicPageItemType.FOOTER ) );

    }




}
