/*
 * Parses a JSON array of notification preferences, copies the enabled flag of each subscribed
 * series into the application's info manager, then notifies observers with the parsed list, or
 * with null when nothing was parsed. The sync runs before notification, so observers see the info
 * manager already updated.
 */
package ie.dalmetix.model;

import android.util.Log;

import com.google.gson.reflect.TypeToken;

import ie.dalmetix.controller.BaseApplication;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class NotificationPreferenceFeed extends BaseFeed
{
    private static final String TAG = NotificationPreferenceFeed.class.getSimpleName();

    private ArrayList<NotificationPreferenceItem> notificationPreferences = null;

    @Override
    public synchronized void parseData( InputStream response )
    {
        Log.d( TAG, "parseData()" );

        try
        {
            Reader reader = new BufferedReader( new InputStreamReader( response ) );
            // The anonymous TypeToken subclass keeps the generic element type, which Gson needs to
            // build NotificationPreferenceItem objects rather than untyped maps.
            Type listType = new TypeToken<List<NotificationPreferenceItem>>()
            {
            }.getType();
            notificationPreferences = gson.fromJson( reader, listType );

        }
        catch ( Exception e )
        {
            Log.e( TAG, "Exception: " + e.getMessage() );
            e.printStackTrace();
        }

        setChanged();

        if ( notificationPreferences != null )
        {
            Log.d( TAG, "notificationPreferences: " + notificationPreferences.toString() );
            updateNotificationPreferences();
            notifyObservers( notificationPreferences );
        }
        else
        {
            Log.e( TAG, "notificationPreferences: null" );
            notifyObservers( null );
        }
    }

    private void updateNotificationPreferences()
    {
        BaseApplication app = BaseApplication.getInstance();

        for ( NotificationPreferenceItem notificationPreferenceItem : notificationPreferences )
        {
            // Only items whose contentType is "series" and whose contentId the app reports as
            // subscribed are applied; other content types and unsubscribed series are ignored.
            if ( notificationPreferenceItem.contentType.equals( "series" ) && app.isSubscribed( notificationPreferenceItem.contentId ) )
            {
                app.infoManager.updateSubscribedItemNotifications( notificationPreferenceItem.contentId, notificationPreferenceItem.enabled );
            }
        }

    }

}
