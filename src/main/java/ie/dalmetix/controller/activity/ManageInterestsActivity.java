/*
 * Lets the user edit interested categories from the account area, reusing the same grid as the
 * onboarding picker but with no title row. Each tap applies the change to the app at once and also
 * records the net change in addedFavourites or removedFavourites. Leaving with the up arrow calls
 * undo to reverse those recorded changes before finishing, while the save handler asks for
 * stations and the discover and podcasts feeds to update and finishes from onStationsUpdated. The
 * bottom save button is hidden at creation and shown on the first tap.
 */
package ie.dalmetix.controller.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import ie.dalmetix.R;
import ie.dalmetix.controller.adapter.InterestsAdapter;
import ie.dalmetix.controller.fragment.DiscoverFragment;
import ie.dalmetix.controller.fragment.PodcastsFragment;
import ie.dalmetix.model.CategoryItem;
import ie.dalmetix.model.InterestsPageItemType;
import ie.dalmetix.model.InterestsPageManager;
import ie.dalmetix.model.ReportingManager;
import ie.dalmetix.view.GridSpacingItemDecoration;

import java.util.ArrayList;

public class ManageInterestsActivity extends BaseActivity
{
    private static final String TAG =
            "ManageInterestsActivity";

    /**
     * Two columns; titles, headers and footers span both, while category items take one column
     * each.
     */
    private static final int MAX_GRID_SPAN = 2;
    private static final int TITLE_GRID_SPAN = 2;
    private static final int ITEM_GRID_SPAN = 1;
    private static final int HEADER_FOOTER_GRID_SPAN = 2;

    private InterestsPageManager pageManager;
    private InterestsAdapter adapter;
    private RecyclerView recItems;
    /**
     * Net unsaved changes. For example, adding category 5 puts it in addedFavourites, and removing
     * it again takes it out, leaving both lists empty.
     */
    private ArrayList<Integer> addedFavourites = new ArrayList<>();
    private ArrayList<Integer> removedFavourites = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        Log.d(TAG, "onCreate()");
        super.onCreate(savedInstanceState);

        if (shuffleApp != null && shuffleApp.frameworkInitialised)
        {
            Log.d(TAG, "newsApp != null && newsApp.frameworkInitialised");

            setContentView(R.layout.activity_manage_interests);

            tlbMain = (Toolbar) findViewById(R.id.tlbMain);

            initToolbar();

            pageManager = new InterestsPageManager();
            // No title row is built here, though the span lookup still handles TITLE.
            pageManager.setIncludeTitle(false);

            pageManager.updateItems(shuffleApp.categoriesFeed.getCategories());

            adapter = new InterestsAdapter(pageManager.getItems());

            adapter.setOnItemClickListener(onItemButtonListener);

            recItems = (RecyclerView) findViewById(R.id.recItems);

            final GridLayoutManager layoutManager =
                    new GridLayoutManager(thisActivity, MAX_GRID_SPAN);
            layoutManager.setOrientation(GridLayoutManager.VERTICAL);

            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
            {
                @Override
                public int getSpanSize(int position)
                {
                    final InterestsPageItemType type =
                            InterestsPageItemType.fromInt(
                                    adapter.getItemViewType(position));

                    switch (type)
                    {
                        case TITLE:
                            return TITLE_GRID_SPAN;
                        case FOOTER:
                        case HEADER:
                            return HEADER_FOOTER_GRID_SPAN;
                        default:
                            return ITEM_GRID_SPAN;
                    }
                }
            });

            recItems.setHasFixedSize(false);

            recItems.setLayoutManager(layoutManager);

            GridSpacingItemDecoration.Builder builder =
                    GridSpacingItemDecoration.newBuilder();
            builder.includeEdge(true);
            builder.spacing((int)getResources().getDimension(R.dimen.large_spacing));
            recItems.addItemDecoration(builder.build());

            recItems.setAdapter(adapter);
        }

        // Called from onCreate on the UI thread, so runOnUiThread runs the hide at once rather
        // than posting it, and the save button starts hidden.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                hideBottomView(findViewById(R.id.lytButton));
            }
        });
    }

    @Override
    public void onPause()
    {
        Log.d(TAG, "onPause()");
        ReportingManager.getInstance().analyticsScreenViewEvent();

        super.onPause();
    }

    @Override
    public void onResume()
    {
        Log.d(TAG, "onResume()");
        ReportingManager.getInstance().analyticsScreenViewOpen(
                "Account_Interests_Page");

        super.onResume();
    }

    @Override
    public void onDestroy()
    {
        Log.d(TAG, "onDestroy()");

        super.onDestroy();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState)
    {
        Log.d(TAG, "onPostCreate()");
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        Log.d(TAG, "onConfigurationChanged()");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        Log.d(TAG, "onNewIntent()");
        super.onNewIntent(intent);
    }

    private void initToolbar()
    {
        tlbMain.setTitle("");
        setSupportActionBar(tlbMain);

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_empty, menu);
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == android.R.id.home)
        {
            // Taps were already pushed to the app, so leaving without saving must revert them
            // before finishing.
            undo();
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Stations, discover and podcasts feeds and the user property are all updated; the activity
     * finishes only when onStationsUpdated arrives.
     */
    public void onSaveButtonListener(View view)
    {
        Log.d(TAG, "onSaveButtonListener()");
        updateStations();
        shuffleApp.startDiscoverUpdateFeeds(
                DiscoverFragment.getInstance());
        shuffleApp.startPodcastsUpdateFeeds(
                PodcastsFragment.getInstance());
        shuffleApp.updateInterestedCategoriesUserProperty();
    }

    public View.OnClickListener onItemButtonListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Log.d(TAG, "onItemButtonListener()");

            CategoryItem categoryItem = (CategoryItem) v.getTag();
            categoryItem.selected = !categoryItem.selected;

            // The branch follows the app's current interest state, not the flag that was just
            // flipped.
            if (shuffleApp.isInterestedCategory(categoryItem.id))
            {
                removeInterestedCategory(categoryItem.id);
            }
            else
            {
                addInterestedCategory(categoryItem.id);
            }

            pageManager.updateItems(shuffleApp.categoriesFeed.getCategories());
            adapter.notifyDataSetChanged();

            // The button appears on the first change and then stays visible, even if later taps
            // cancel every change.
            if (findViewById(R.id.lytButton).getVisibility() != View.VISIBLE)
            {
                showBottomView(findViewById(R.id.lytButton));
            }
        }
    };

    @Override
    public void onStationsUpdated()
    {
        // super runs first; finishing returns to the screen that opened this one.
        super.onStationsUpdated();
        Log.d(TAG, "onStationsUpdated()");
        finish();
    }

    /**
     * Example: with 7 in removedFavourites, adding 7 removes it from that list and leaves
     * addedFavourites unchanged; with 7 absent, 7 is appended to addedFavourites.
     */
    private void addInterestedCategory(int id)
    {
        Log.d(TAG, "addInterestedCategory(" + id + ")" );
        shuffleApp.addInterestedCategory(id);

        // Only record the change if it doesn't just cancel an earlier removal
        if (!removedFavourites.remove((Integer)id))
            addedFavourites.add(id);
    }

    /**
     * Mirror of addInterestedCategory: an id already in addedFavourites is dropped from it,
     * otherwise it is appended to removedFavourites.
     */
    private void removeInterestedCategory(int id)
    {
        Log.d(TAG, "removeInterestedCategory(" + id + ")" );
        shuffleApp.removeInterestedCategory(id);

        // Only record the change if it doesn't just cancel an earlier addition
        if (!addedFavourites.remove((Integer)id))
            removedFavourites.add(id);
    }

    // Reverts the unsaved changes made on this screen
    private void undo()
    {
        Log.d(TAG, "undo()");
        // Removals are reversed by re-adding and additions by removing; shuffleApp is called
        // directly rather than through the private helpers so the lists are not changed while
        // being iterated.
        for(Integer id : removedFavourites)
        {
            Log.d(TAG, "Add: " + id);
            shuffleApp.addInterestedCategory(id);
        }

        for(Integer id : addedFavourites)
        {
            Log.d(TAG, "Remove: " + id);
            shuffleApp.removeInterestedCategory(id);
        }
    }
}
