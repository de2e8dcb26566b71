/*
 * Shows the category picker opened at onboarding, a two-column grid built from the app's
 * categories feed, where each tap toggles a category in the app straight away. The bottom button
 * is hidden while nothing is selected and shown once the first category is picked. There are two
 * ways on: Skip marks preferences as shown and opens MainActivity at once, while the
 * start-listening handler marks them shown, asks for a stations update and opens MainActivity only
 * from the onStationsUpdated callback. The hardware back key is swallowed, and a local broadcast
 * receiver registered in onCreate is unregistered in onDestroy.
 */
package ie.dalmetix.controller.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import ie.dalmetix.R;
import ie.dalmetix.controller.adapter.InterestsAdapter;
import ie.dalmetix.model.CategoryItem;
import ie.dalmetix.model.InterestsPageItemType;
import ie.dalmetix.model.InterestsPageManager;
import ie.dalmetix.model.ReportingManager;
import ie.dalmetix.view.GridSpacingItemDecoration;

public class InterestsActivity extends BaseActivity
{
    private static final String TAG = "InterestsActivity";

    /**
     * The grid has 2 columns; titles and footers take both, so they fill a row, while each
     * category item takes one, giving two items per row.
     */
    private static final int MAX_GRID_SPAN = 2;
    private static final int TITLE_GRID_SPAN = 2;
    private static final int ITEM_GRID_SPAN = 1;
    private static final int FOOTER_GRID_SPAN = 2;

    /**
     * Intent extra key; when true, startMainActivity launches MainActivity without
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public static final String CAME_FROM_ACCOUNT_PAGE =
            "came_from_account_page";

    private InterestsPageManager pageManager;
    private InterestsAdapter adapter;
    private RecyclerView recItems;
    private boolean cameFromAccountPage;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        Log.d(TAG, "onCreate()");
        super.onCreate(savedInstanceState);

        // Extras are null when the activity was started without any, and the flag then stays
        // false.
        Bundle extras = getIntent().getExtras();

        if (extras != null)
            cameFromAccountPage
                    = extras.getBoolean(CAME_FROM_ACCOUNT_PAGE, false);

        // All view and adapter setup depends on this check; without it none of the fields below
        // are set.
        if (shuffleApp != null && shuffleApp.frameworkInitialised)
        {
            Log.d(TAG, "newsApp != null && newsApp.frameworkInitialised");

            setContentView(R.layout.activity_interests);

            tlbMain = (Toolbar) findViewById(R.id.tlbMain);

            initToolbar();

            pageManager = new InterestsPageManager();

            pageManager.updateItems(shuffleApp.categoriesFeed.getCategories());

            adapter = new InterestsAdapter(pageManager.getItems());

            adapter.setOnItemClickListener(onItemButtonListener);

            recItems = (RecyclerView) findViewById(R.id.recItems);

            final GridLayoutManager layoutManager =
                    new GridLayoutManager(thisActivity, MAX_GRID_SPAN);
            layoutManager.setOrientation(GridLayoutManager.VERTICAL);

            // Maps each position to a column count, for example a TITLE row returns 2 and fills
            // the row, while a category item returns 1.
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
            {
                @Override
                public int getSpanSize(int position)
                {
                    // The adapter's int view type is turned back into the enum so the switch can
                    // pick a span.
                    final InterestsPageItemType type =
                            InterestsPageItemType.fromInt(
                                    adapter.getItemViewType(position));

                    switch (type)
                    {
                        case TITLE:
                            return TITLE_GRID_SPAN;
                        case FOOTER:
                            return FOOTER_GRID_SPAN;
                        default:
                            return ITEM_GRID_SPAN;
                    }
                }
            });

            // The list can change size as items are rebuilt, so the RecyclerView must not assume a
            // fixed size.
            recItems.setHasFixedSize(false);

            recItems.setLayoutManager(layoutManager);

            GridSpacingItemDecoration.Builder builder =
                    GridSpacingItemDecoration.newBuilder();
            builder.includeEdge(true);
            // getDimension returns pixels as a float and the cast truncates, so for example 16.8
            // becomes 16.
            builder.spacing((int)getResources().getDimension(R.dimen.large_spacing));
            recItems.addItemDecoration(builder.build());

            recItems.setAdapter(adapter);
        }

        // Posted so it runs after the view is attached. The button stays hidden while no
        // category is selected.
        if (findViewById(R.id.lytButton) != null)
            findViewById(R.id.lytButton).post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (shuffleApp.categoriesFeed.getCategoriesSelectedCount() == 0)
                        hideBottomView(findViewById(R.id.lytButton));
                }
            });

        // Registered here and unregistered in onDestroy; the receiver itself comes from
        // BaseActivity.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ie.dalmetix.ACTION_CLEAR_ACTIVITY_STACK");
        LocalBroadcastManager.getInstance(this).registerReceiver(clearActivityStackReceiver,
                intentFilter);
    }

    @Override
    public void onPause()
    {
        Log.d(TAG, "onPause()");

        // Paired with analyticsScreenViewOpen in onResume, so each visible period of the screen is
        // reported once.
        ReportingManager.getInstance().analyticsScreenViewEvent();

        super.onPause();
    }

    @Override
    public void onResume()
    {
        Log.d(TAG, "onResume()");

        ReportingManager.getInstance().analyticsScreenViewOpen(
                "Onboarding_Interests_Page");

        super.onResume();
    }

    @Override
    public void onDestroy()
    {
        Log.d(TAG, "onDestroy()");
        // Unregistering is wrapped so that any exception is only logged and super.onDestroy still
        // runs.
        try
        {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(clearActivityStackReceiver);
        }
        catch (Exception exception)
        {
            Log.e(TAG, "Exception: " + exception.getMessage());
            exception.printStackTrace();
        }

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
        // Shows the up arrow, which onOptionsItemSelected handles as android.R.id.home.
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // The Skip button lives inside the toolbar layout, so it is looked up on tlbMain.
        final View btnSkip = tlbMain.findViewById(R.id.btnSkip);
        btnSkip.setOnClickListener(onSkipButtonListener);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_empty, menu);
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up closes only this screen; category taps were already applied to the app as they
        // happened.
        if (id == android.R.id.home)
        {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Left empty so the base class exit handling does nothing on this screen.
     */
    @Override
    protected void handlePotentialAppExit()
    {
        //Do nothing..
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back is consumed and ignored, so the user leaves through Skip, the start-listening
        // button or the up arrow.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public View.OnClickListener onSkipButtonListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Log.d(TAG, "onSkipButtonListener()");

            // The flag is persisted with save right after being set, before MainActivity is
            // started.
            shuffleApp.settings.set("PreferencesShown", true);
            shuffleApp.settings.save();

            startMainActivity();
        }
    };

    private void startMainActivity()
    {
        final Intent intent = new Intent(this, MainActivity.class);
        Log.d(TAG, "Start Main Activity");

        // With no account-page flag the intent gets FLAG_ACTIVITY_NEW_TASK; finishAffinity then
        // closes this activity and those below it in the task that share its affinity.
        if (!cameFromAccountPage)
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        startActivity(intent);

        ActivityCompat.finishAffinity(this);
    }

    public View.OnClickListener onItemButtonListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Log.d(TAG, "onItemButtonListener()");

            CategoryItem categoryItem = (CategoryItem) v.getTag();
            // The tapped view carries its CategoryItem as a tag; the flag is flipped on the model
            // first and then mirrored into the app's interested categories.
            categoryItem.selected = !categoryItem.selected;

            if (categoryItem.selected)
            {
                shuffleApp.addInterestedCategory(categoryItem.id);
            }
            else
            {
                shuffleApp.removeInterestedCategory(categoryItem.id);
            }

            // The items are rebuilt from the feed and the adapter refreshed so the new selection
            // state is drawn.
            pageManager.updateItems(shuffleApp.categoriesFeed.getCategories());
            adapter.notifyDataSetChanged();

            int selectedCount = shuffleApp.categoriesFeed.getCategoriesSelectedCount();

            // Only the edges change the button: count 1 shows it (a pick from none), 0 hides it;
            // at 2 or more it is left as it is, so a third pick makes no call.
            if (selectedCount == 1)
            {
                showBottomView(findViewById(R.id.lytButton));
            }
            else if (selectedCount == 0)
            {
                hideBottomView(findViewById(R.id.lytButton));
            }
        }
    };

    /**
     * Stations are only requested here; MainActivity is opened later from onStationsUpdated once
     * they are done.
     */
    public void onStartListeningButtonListener(View view)
    {
        Log.d(TAG, "onStartListeningButtonListener()");

        shuffleApp.settings.set("PreferencesShown", true);
        shuffleApp.settings.save();

        updateStations();
        shuffleApp.updateInterestedCategoriesUserProperty();
    }

    /**
     * Called after the update requested by updateStations; super runs first, then the next screen
     * opens.
     */
    @Override
    public void onStationsUpdated()
    {
        super.onStationsUpdated();
        Log.d(TAG, "onStationsUpdated()");
        startMainActivity();
    }
}
