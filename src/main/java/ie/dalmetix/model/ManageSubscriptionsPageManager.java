/*
 * Builds the rows of a manage-subscriptions page: a notifications title, a SWITCH row with
 * subtitle and info text, a subscriptions title, one SERIES row per series and a closing FOOTER.
 * Each updateItems call clears and refills the same list that getItems returns, with labels read
 * from string resources through the application instance.
 */
package ie.dalmetix.model;

import android.util.Log;

import ie.dalmetix.R;
import ie.dalmetix.controller.BaseApplication;

import java.util.ArrayList;

public class ManageSubscriptionsPageManager
{
    private static final String TAG = ManageSubscriptionsPageManager.class.getSimpleName();

    private ArrayList<ManageSubscriptionsPageItem> items;
    private BaseApplication app;

    public ManageSubscriptionsPageManager()
    {
        items = new ArrayList<ManageSubscriptionsPageItem>();
        app = BaseApplication.getInstance();
    }

    public ArrayList<ManageSubscriptionsPageItem> getItems()
    {
        return items;
    }

    public void updateItems( ArrayList<SeriesItem> series )
    {
        Log.d( TAG, "updateItems()" );

        items.clear();
        items.add( new ManageSubscriptionsPageItem( ManageSubscriptionsPageItemType.TITLE, app.getString( R.string.manage_subscriptions_notifications_title ) ) );
        items.add( new ManageSubscriptionsPageItem( ManageSubscriptionsPageItemType.SWITCH, app.getString( R.string.manage_subscriptions_notifications_subtitle ), app.getString( R.string.manage_subscriptions_notifications_info ) ) );
        items.add( new ManageSubscriptionsPageItem( ManageSubscriptionsPageItemType.TITLE, app.getString( R.string.manage_subscriptions_subscriptions_title ) ) );

        // Three fixed rows come before the series, so two series give six rows in all with the
        // footer, and an empty list still gives four.
        for ( SeriesItem seriesItem : series )
        {
            items.add( new ManageSubscriptionsPageItem( ManageSubscriptionsPageItemType.SERIES, seriesItem ) );
        }

        items.add( new ManageSubscriptionsPageItem( ManageSubscriptionsPageItemType.FOOTER ) );
    }

}
