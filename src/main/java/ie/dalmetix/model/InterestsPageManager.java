/*
 * Builds the flat row list for an interests page from a list of categories. It adds a TITLE or
 * HEADER row first, chosen by includeTitle, then one ITEM_BUTTON row per category, then two FOOTER
 * rows when any category is selected. updateItems clears and refills the same list object that
 * getItems returns, and setIncludeTitle affects only later calls to updateItems.
 */
package ie.dalmetix.model;

import android.util.Log;

import ie.dalmetix.controller.BaseApplication;

import java.util.ArrayList;

public class InterestsPageManager
{
    private static final String TAG = InterestsPageManager.class.getSimpleName();
    private ArrayList<InterestsPageItem> items;
    private boolean includeTitle = true;
    private BaseApplication app;

    public InterestsPageManager()
    {
        items = new ArrayList<InterestsPageItem>();
        app = BaseApplication.getInstance();
    }

    public void setIncludeTitle( boolean includeTitle )
    {
        this.includeTitle = includeTitle;
    }

    public ArrayList<InterestsPageItem> getItems()
    {
        return items;
    }

    public void updateItems( ArrayList<CategoryItem> categories )
    {
        Log.d( TAG, "updateItems()" );

        items.clear();

        if ( includeTitle )
        {
            items.add( new InterestsPageItem( InterestsPageItemType.TITLE ) );
        }
        else
        {
            items.add( new InterestsPageItem( InterestsPageItemType.HEADER ) );
        }

        // Example: three categories with one selected give TITLE, three ITEM_BUTTON rows and two
        // FOOTER rows, six in all; with none selected, four.
        int selectedCount = 0;

        for ( CategoryItem categoryItem : categories )
        {
            items.add( new InterestsPageItem( InterestsPageItemType.ITEM_BUTTON, categoryItem ) );

            if ( categoryItem.selected )
            {
                selectedCount++;
            }
        }

        if ( selectedCount > 0 )
        {
            items.add( new InterestsPageItem( InterestsPageItemType.FOOTER ) );
            items.add( new InterestsPageItem( InterestsPageItemType.FOOTER ) );
        }

    }

}
