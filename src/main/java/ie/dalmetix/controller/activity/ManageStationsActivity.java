/*
 * Shows the station feed as a two-column grid in which tapping a station toggles it as a favourite
 * in shuffleApp straight away. The activity also records each net addition and removal so that the
 * home button can reverse them. Each tap rebuilds the page items from the stations feed, refreshes
 * the adapter and reveals the save bar. The save handler starts updateStations, and the
 * onStationsUpdated callback closes the page. The listeners use pageManager and adapter, which
 * exist only once onCreate has passed its framework check.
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import ie.dalmetix.R;
import ie.dalmetix.controller.adapter.ChooseStationsAdapter;
import ie.dalmetix.controller.fragment.DiscoverFragment;
import ie.dalmetix.controller.fragment.PodcastsFragment;
import ie.dalmetix.model.ChooseStationsPageItemType;
import ie.dalmetix.model.ChooseStationsPageManager;
import ie.dalmetix.model.ReportingManager;
import ie.dalmetix.model.StationItem;
import ie.dalmetix.view.GridSpacingItemDecoration;

import java.util.ArrayList;

public class ManageStationsActivity extends BaseActivity {

    // region Constants

    private static final String TAG = ManageStationsActivity.class.getSimpleName();
    /**
     * The grid has two columns. Title, header and footer rows take both spans, while each station
     * item takes one, so stations sit two to a row.
     */
    private static final int MAX_GRID_SPAN = 2;
    private static final int TITLE_GRID_SPAN = 2;
    private static final int HEADER_FOOTER_GRID_SPAN = 2;
    private static final int ITEM_GRID_SPAN = 1;

    // endregion

    // region Fields

    private ChooseStationsPageManager pageManager;
    private ChooseStationsAdapter adapter;
    private RecyclerView recItems;

    /**
     * These two lists hold the net favourite changes made since the page opened, and undo()
     * reverses them. An id never sits in both lists, because adding first cancels a pending
     * removal and removing first cancels a pending addition.
     */
    private ArrayList<Integer> addedFavourites = new ArrayList<>();
    private ArrayList<Integer> removedFavourites = new ArrayList<>();

    // endregion

    // region Listeners

    public View.OnClickListener onItemButtonListener = new View.OnClickListener() {
        // The view's tag must be the StationItem the adapter bound to it. The add-or-remove choice
        // comes from shuffleApp's favourite state, not from the selected flag flipped just before.
        public void onClick(View v) {
            Log.d(TAG, "onItemButtonListener()");

            // get the stationItem
            StationItem stationItem = (StationItem) v.getTag();

            // toggle the selected flag
            stationItem.selected = !stationItem.selected;

            // add/remove from shuffle app
            if (shuffleApp.isFavouriteStation(stationItem.id)) removeFavouriteStation(stationItem.id);
            else addFavouriteStation(stationItem.id);

            // update and notify adapter
            pageManager.updateItems(shuffleApp.stationsFeed.getStations());
            // Items are rebuilt from the whole stations feed and the whole data set is marked
            // changed, so every cell is rebound, not only the tapped one.
            adapter.notifyDataSetChanged();

            // show the save button
            View button = findViewById(R.id.lytButton);
            // Only the first change of a visit animates the save bar in; later taps find it
            // already visible.
            if (button.getVisibility() != View.VISIBLE) showBottomView(findViewById(R.id.lytButton));
        }
    };

    // endregion

    // region BaseActivity Overrides

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate()");
        // If the framework check after super fails, onCreate returns without a layout, and
        // pageManager, adapter and recItems stay null.
        super.onCreate(savedInstanceState);

        // check the app has started and the framework is initialised
        if (shuffleApp == null || !shuffleApp.frameworkInitialised) return;

        // set the content
        setContentView(R.layout.activity_manage_stations);
        tlbMain = (Toolbar) findViewById(R.id.tlbMain);

        // init
        initToolbar();

        // create the page manager
        pageManager = new ChooseStationsPageManager();
        // The title row is turned off for this page; only the remaining row types built from the
        // feed are shown.
        pageManager.setIncludeTitle(false);
        pageManager.updateItems(shuffleApp.stationsFeed.getStations());

        // create the adapter
        adapter = new ChooseStationsAdapter(pageManager.getItems());
        // Every item view shares onItemButtonListener, which reads the clicked StationItem from
        // the view's tag.
        adapter.setOnItemClickListener(onItemButtonListener);

        // setup the stations recycler view
        recItems = (RecyclerView) findViewById(R.id.recItems);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(thisActivity, MAX_GRID_SPAN);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);

        // The span lookup asks the adapter for the view type at each position and maps it through
        // ChooseStationsPageItemType. For example, a header at position 0 returns 2 and fills its
        // row, and the next two station items return 1 each and share the row below.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (ChooseStationsPageItemType.fromInt(adapter.getItemViewType(position))) {
                    case TITLE:
                        return TITLE_GRID_SPAN;
                    case HEADER:
                        return HEADER_FOOTER_GRID_SPAN;
                    case FOOTER:
                        return HEADER_FOOTER_GRID_SPAN;
                }
                // Any type not matched above, station items included, takes a single span.
                return ITEM_GRID_SPAN;
            }
        });

        recItems.setHasFixedSize(false);
        recItems.setLayoutManager(gridLayoutManager);

        GridSpacingItemDecoration.Builder builder = GridSpacingItemDecoration.newBuilder();
        builder.includeEdge(true);
        // getDimension returns pixels as a float, and the int cast drops any fraction.
        builder.spacing((int) getResources().getDimension(R.dimen.large_spacing));

        recItems.addItemDecoration(builder.build());
        recItems.setAdapter(adapter);

        // hide the button (just in case)
        findViewById(R.id.lytButton).post(new Runnable() {
            @Override
            public void run() {
                // Posting defers the hide until the button's view has been attached and laid out.
                // The bar then stays hidden until the first station tap.
                hideBottomView(findViewById(R.id.lytButton));
            }
        });
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause()");

        // A screen-view event is reported on leaving, paired with the open recorded in onResume.
        ReportingManager.getInstance().analyticsScreenViewEvent();

        super.onPause();
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume()");

        // This is the screen name ReportingManager records for the page.
        ReportingManager.getInstance().analyticsScreenViewOpen("Account_Stations_Page");

        super.onResume();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy()");
        super.onDestroy();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onPostCreate()");
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged()");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent()");
        super.onNewIntent(intent);
    }

    // endregion

    // region Toolbar

    /**
     * Initialise the toolbar
     */
    private void initToolbar() {
        tlbMain.setTitle("");
        setSupportActionBar(tlbMain);

        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setHomeButtonEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
    }

    // endregion

    // region Menus

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_empty, menu);

        super.onCreateOptionsMenu(menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up reverts the recorded favourite changes before closing, so leaving without saving
        // hands back the additions and removals made here.
        if (item.getItemId() == android.R.id.home) {   // What to do if back button pressed
            // undo and finish
            undo();
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // endregion

    // region ShuffleApp

    @Override
    public void onStationsUpdated() {
        // A save ends here: once the stations update reports back, the page closes.
        super.onStationsUpdated();
        Log.d(TAG, "onStationsUpdated()");

        // finish
        finish();
    }

    // endregion

    // region Stations

    public void onSaveButtonListener(View v) {
        // Save does not call undo, so the favourite changes stand. It then starts the stations
        // update, whose completion arrives in onStationsUpdated, and starts the discover and
        // podcasts refreshes with those fragments' instances.
        Log.d(TAG, "onSaveButtonListener()");

        // update stations (which will call back when done)
        updateStations();

        // refresh the discover and podcasts feeds
        shuffleApp.startDiscoverUpdateFeeds(DiscoverFragment.getInstance());
        shuffleApp.startPodcastsUpdateFeeds(PodcastsFragment.getInstance());
    }

    /**
     * The (Integer) cast makes remove match by value instead of treating the id as a list index.
     * Example: if station 5 is removed, then added back, the removal puts 5 in removedFavourites
     * and this call takes it out again. Nothing stays recorded, so undo leaves station 5 alone.
     */
    private void addFavouriteStation(int stationId) {
        Log.d(TAG, "addFavouriteStation(" + stationId + ")");

        // add station to shuffle app
        shuffleApp.addFavouriteStation(stationId);

        // cancel a pending removal, otherwise maintain the value as added so we can undo it
        if (!removedFavourites.remove((Integer) stationId)) addedFavourites.add(stationId);
    }

    /**
     * This mirrors addFavouriteStation. Adding station 7 and then removing it leaves both lists
     * without 7.
     */
    private void removeFavouriteStation(int stationId) {
        Log.d(TAG, "removeFavouriteStation(" + stationId + ")");

        // remove station from shuffle app
        shuffleApp.removeFavouriteStation(stationId);

        // cancel a pending addition, otherwise maintain the value as removed so we can undo it
        if (!addedFavourites.remove((Integer) stationId)) removedFavourites.add(stationId);
    }

    /**
     * Removed stations are re-added first, then added stations are removed. The two lists never
     * share an id, so this order does not change the result.
     */
    private void undo() {
        Log.d(TAG, "undo()");

        // revert changes
        for (int removedFavourite : removedFavourites) {
            Log.d(TAG, "Add: " + removedFavourite);
            shuffleApp.addFavouriteStation(removedFavourite);
        }
        for (int addedFavourite : addedFavourites) {
            Log.d(TAG, "Remove: " + addedFavourite);
            shuffleApp.removeFavouriteStation(addedFavourite);
        }
    }

    // endregion
}
