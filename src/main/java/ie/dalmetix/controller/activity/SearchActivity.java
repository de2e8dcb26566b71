/*
 * Runs a search screen in which a SearchPageManager supplies the items that a SearchAdapter draws
 * in a vertical RecyclerView. A submitted query reaches onSearch, which clears the list, hides the
 * keyboard and starts searchFeed on a URL template from the launching intent. The feed answers
 * through update, which unsubscribes and refreshes the list on the UI thread. Click listeners
 * given to the adapter act on the clicked view's tag: podcasts, streams and stations start
 * playback, shows and series open a fragment in MainActivity, and each choice is stored as a
 * recent search. Audio events are received only between onResume and onPause, and they refresh the
 * now-playing state.
 */
package ie.dalmetix.controller.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.transition.Slide;
import android.transition.Transition;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.renvolia.framework.player.AudioEvent;

import ie.dalmetix.R;
import ie.dalmetix.controller.adapter.SearchAdapter;
import ie.dalmetix.controller.fragment.SeriesFragment;
import ie.dalmetix.controller.fragment.ShowFragment;
import ie.dalmetix.model.BaseOnDemandItem;
import ie.dalmetix.model.PodcastItem;
import ie.dalmetix.model.ReportingManager;
import ie.dalmetix.model.SearchFeed;
import ie.dalmetix.model.SearchPageManager;
import ie.dalmetix.model.SeriesItem;
import ie.dalmetix.model.ShowItem;
import ie.dalmetix.model.StationItem;
import ie.dalmetix.model.StreamItem;
import ie.dalmetix.utils.ApiManager;
import ie.dalmetix.view.OnSwipeTouchListener;

import java.util.ArrayList;
import java.util.Observable;

public class SearchActivity extends BaseActivity implements SearchAdapter.OnSearchListener {
    private final static String TAG = SearchActivity.class.getSimpleName();

    protected RecyclerView recItems;
    protected SearchPageManager pageManager;
    protected SearchAdapter adapter;

    /**
     * Analytics screen name reported in onResume; initActivity replaces it with the intent's
     * "screenName" extra when one is present.
     */
    protected String screenName = "Search_Discover_Page";

    /**
     * One feed serves every search from this screen: each startFeed reconfigures this same
     * instance, and the click listeners read its podcast and listen-back lists to build play
     * queues.
     */
    protected SearchFeed searchFeed = new SearchFeed();

    /*Activity lifecycle*/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate()");

        super.onCreate(savedInstanceState);

        // Layout and initActivity run only when the app object exists and its framework is
        // initialised; otherwise adapter and pageManager stay null, which updateSearchResults and
        // audioEventReceived check for.
        if(((shuffleApp != null) && (shuffleApp.frameworkInitialised))) {
            Log.d(TAG, "newsApp != null && newsApp.frameworkInitialised");

            setContentView(R.layout.activity_search);

            initActivity();
        }
    }

    /**
     * Reads getIntent().getExtras() and calls containsKey on it directly, so the launching intent
     * must carry an extras bundle.
     */
    protected void initActivity() {
        // Enable Activity Transition.
        Transition transition = new Slide();
        // A 375 ms slide is used for both enter and exit; the status bar background is excluded
        // from it, so it does not slide with the content.
        transition.setDuration(375);
        transition.excludeTarget(android.R.id.statusBarBackground, true);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setEnterTransition(transition);
        window.setExitTransition(transition);

        Bundle extras = getIntent().getExtras();

        if(extras.containsKey("screenName")) screenName = getIntent().getStringExtra
                ("screenName");

        //toolbar
        tlbMain = (Toolbar) findViewById(R.id.tlbMain);

        initToolbar(extras.getString("header"));

        //content
        pageManager = new SearchPageManager();
        // A null feed gives the starting, pre-search contents; onClearRecentButtonListener uses
        // the same call to rebuild the list after clearing recent searches.
        pageManager.updateItems((SearchFeed) null);

        // Every later change to the list goes through pageManager.updateItems followed by
        // adapter.notifyDataSetChanged.
        adapter = new SearchAdapter(pageManager.getItems());
        adapter.setOnItemClickListener(onPodcastButtonListener);
        adapter.setOnPlayPauseClickListener(onPodcastPlayPauseButtonListener);
        adapter.setOnMoreClickListener(onPodcastMoreButtonListener);
        adapter.setOnClearRecentButtonListener(onClearRecentButtonListener);
        adapter.setMoreListener(onMoreButtonListener);

        // A "hint" extra takes precedence over the generic hint, and "#STATION#" in it is replaced
        // by the "station" extra; for example, "Search #STATION#" with station "X" becomes "Search
        // X".
        if (extras.containsKey("hint")) {
            String hint = extras.getString("hint");

            if (extras.containsKey("station")) {
                hint = hint.replace("#STATION#", extras.getString("station"));
            }

            adapter.setHint(hint);
        } else {
            adapter.setHint(getString(R.string.search_generic_hint));
        }

        adapter.setOnSearchListener(this);

        recItems = (RecyclerView) findViewById(R.id.recItems);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recItems.setHasFixedSize(false);
        recItems.setLayoutManager(layoutManager);
        recItems.setAdapter(adapter);
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause()");

        // Pairs with onResume: the screen-open event is sent there and the screen-view event here.
        // Removing the audio listener means adapter refreshes happen only while the screen is in
        // the foreground.
        ReportingManager.getInstance().analyticsScreenViewEvent();

        shuffleApp.removeAudioEventListener(this);

        super.onPause();
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume()");

        ReportingManager.getInstance().analyticsScreenViewOpen(screenName);

        shuffleApp.addAudioEventListener(this);

        super.onResume();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy()");

        super.onDestroy();

        // destroyActivity runs after super.onDestroy(), so an override in a subclass does its
        // cleanup last.
        destroyActivity();
    }

    /**Called from onDestroy(); subclasses may override this method to do their own
     * destroyActivity() implementation
     */
    public void destroyActivity() {

        if (baseTransitionPairsArr != null) {
            for (Pair<View, String> item : baseTransitionPairsArr) {
            }
        }

        // SearchPodcastsActivity overrides destroyActivity with an empty body, so this removal
        // does not run for that screen.
        removeActivityFromTransitionManager(this);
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

    /*Toolbar related methods*/
    protected void initToolbar(String header) {
        // The title stays empty because the header text goes into txtHeader instead.
        tlbMain.setTitle("");

        tlbMain.setNavigationIcon(R.drawable.player_button_collapse);

        // A downward swipe on the toolbar closes the screen, and a press-down does nothing.
        tlbMain.setOnTouchListener(new OnSwipeTouchListener(this) {
            @Override
            public void onPressDown(MotionEvent e) {
                Log.d(TAG, "onPressDown()");

                //don't do anything
            }

            @Override
            public void onSwipeDown() {
                Log.d(TAG, "onSwipeDown()");

                SearchActivity.this.close();
            }
        });

        setSupportActionBar(tlbMain);

        ActionBar actionBar = getSupportActionBar();
        // Home/up shows the same collapse icon, and onOptionsItemSelected handles it by calling
        // close().
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.player_button_collapse);

        TextView txtHeader = (TextView) findViewById(R.id.txtHeader);

        txtHeader.setText(header);
    }

    /*Toolbar and Action bar related methods*/
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clears any existing items before inflating menu_empty; returning true keeps the empty
        // menu.
        menu.clear();

        MenuInflater menuInflater = getMenuInflater();

        menuInflater.inflate(R.menu.menu_empty, menu);

        super.onCreateOptionsMenu(menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==android.R.id.home){
            close();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and sent to close() instead of the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Does nothing when the intent has no "url" extra. "#QUERY#" in the url is replaced with the
     * encoded query, e.g. "...?q=#QUERY#" with "a & b" gives "...?q=a%20%26%20b".
     */
    private void startFeed(String query) {
        Log.d(TAG, "startFeed()");
        Log.d(TAG, "query: " + query);

        Intent intent = getIntent();

        String url = intent.getStringExtra("url");

        if (url != null) {
            searchFeed.stopFeed();// Stop existing feed.
            searchFeed.setUpdateInterval(-1);// Don't set auto update.
            searchFeed.setMaxLoadErrors(0);

            // Uri.encode percent-encodes the query, so characters such as spaces and "&" cannot
            // change the URL's structure.
            url = url.replace("#QUERY#", Uri.encode(query));// Replace query.
            Log.d(TAG, "url: " + url);
            searchFeed.setUrl(url);// Set feed url.
            // The type defaults to 2 when the extra is missing; onMoreButtonListener passes 2
            // explicitly.
            searchFeed.setSearchType(intent.getIntExtra("type", 2));// Set search type.
            // The observer is added before startFeed, so the first result is not missed.
            // Observable.addObserver ignores an observer that is already registered, and update
            // removes it after the first notification, so each search gets one callback.
            searchFeed.addObserver(this);// Subscribe to search feed updates.
            searchFeed.startFeed();// Start fetching search results.
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        super.update(o, arg);

        // Only searchFeed is handled here; every observable still goes to the base class first
        // through super.update.
        if (o == searchFeed) {
            Log.d(TAG, "observable == searchFeed");

            // Unsubscribing on the first notification means that later notifications from this
            // feed are ignored until the next startFeed subscribes again.
            searchFeed.deleteObserver(this);

            // Observable notifies on whichever thread called notifyObservers, so the list and
            // adapter are changed on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A failed search lists nothing rather than the previous query's results.
                    if (arg instanceof Exception) {
                        pageManager.updateItems(new ArrayList<PodcastItem>());
                        adapter.notifyDataSetChanged();
                    } else {
                        updateSearchResults();
                    }
                }
            });
        }
    }

    private void updateSearchResults() {
        Log.d(TAG, "updateSearchResults()");

        // Both fields stay null when onCreate skipped initActivity.
        if (adapter != null && pageManager != null) {
            Log.d(TAG, "adapter != null && pageManager != null");

            pageManager.updateItems(searchFeed);
            adapter.notifyDataSetChanged();
        }
    }

    /*SearchAdapter.OnSearchListener method(s)*/
    @Override
    public void onSearch(String data) {
        Log.d(TAG, "onSearch(" + data + ")");

        /*Clear the adapter*/

        pageManager.updateItems();
        adapter.notifyDataSetChanged();

        /*Hide the keyboard*/

        hideKeyboard();

        /*Call search*/

        startFeed(data);

        // The search event is sent even when startFeed does nothing because the intent has no
        // "url" extra.
        ReportingManager.getInstance().analyticsSearchEvent(data);
    }

    @Override
    public void audioEventReceived(AudioEvent audioEvent) {
        // Audio events can arrive when initActivity never built the adapter, hence the null check.
        if (adapter != null) {
            adapter.notifyNowPlayingChanged();
        }
    }

    /**
     * Hides the keyboard
     */
    private void hideKeyboard() {
        // Hide keyboard
        InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // check if no view has focus:
        View v = getCurrentFocus();

        // With no focused view, a new View that is not attached to a window is used; its window
        // token is null.
        if (v == null)
            v = new View(this);

        mgr.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Empty body: calls to this method leave the collapse icon that initToolbar set.
     */
    @Override
    public void setToolbarNavIcon(int resId) {
    }

    /**
     * Deletes the stored recent searches, then rebuilds the list from a null feed, which is the
     * same state initActivity starts with.
     */
    public View.OnClickListener onClearRecentButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onClearRecentButtonListener()");

            shuffleApp.infoManager.deleteRecentSearches();
            pageManager.updateItems((SearchFeed) null);
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Dispatches on the type of the clicked view's tag; tags of any other type do nothing.
     */
    public View.OnClickListener onPodcastButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onPodcastButtonListener()");

            PodcastItem podcastItem;
            ShowItem showItem;
            SeriesItem seriesItem;
            StreamItem streamItem;
            StationItem stationItem;
            ArrayList<PodcastItem> podcastArray = null;

            Object tag = v.getTag();

            if (tag instanceof PodcastItem) {
                podcastItem = (PodcastItem) tag;
                Log.d(TAG, "podcastItem: " + podcastItem.toString());

                BaseOnDemandItem bOdItem = podcastItem.toOnDemandItem();

                // A new queue starts only when this item is not already playing; if it is playing
                // and paused, it resumes. In both cases NowPlayingActivity then opens for the
                // podcast.
                if (!shuffleApp.isOnDemandPlaying(bOdItem)) {
                    // For type "podcast" the queue is the feed's podcast list, and otherwise its
                    // listen-back list. For example, with podcasts [A, B, C], tapping B calls
                    // playOnDemand with that list and index 1. With no list, a one-item queue at
                    // index 0 is used.
                    if (podcastItem.type.equals("podcast")) {
                        podcastArray = searchFeed.getPodcasts();
                    } else {
                        podcastArray = searchFeed.getListenBack();
                    }

                    if (podcastArray == null) {
                        podcastArray = new ArrayList<>();
                        podcastArray.add(podcastItem);
                    }

                    shuffleApp.playOnDemand(podcastArray, podcastArray.indexOf(podcastItem));
                } else {
                    if (shuffleApp.isOnDemandPaused()) {
                        shuffleApp.pauseResumeOnDemand();
                    }
                }

                Intent intent = new Intent(thisActivity, NowPlayingActivity.class);

                intent.putExtra("podcast", podcastItem);

                startTransitionActivity(intent);

                // Only podcasts store the item itself with the recent search; shows, series,
                // streams and stations store just the id and the kind.
                shuffleApp.infoManager.addAddRecentSearch(podcastItem.id, "podcast", podcastItem);
            } else if (tag instanceof ShowItem) {
                showItem = (ShowItem) tag;
                Log.d(TAG, "showItem: " + showItem.toString());

                // Show show page
                if (MainActivity.getInstance() != null) {
                    MainActivity.getInstance().addFragmentOnTopWithFade(ShowFragment.newInstance
                            (showItem, true));
                }

                // Close schedule page
                if (ScheduleActivity.getInstance() != null) {
                    ScheduleActivity.getInstance().close();
                }

                close();

                shuffleApp.infoManager.addAddRecentSearch(showItem.id, "show", null);
            } else if (tag instanceof SeriesItem) {
                seriesItem = (SeriesItem) tag;
                Log.d(TAG, "seriesItem: " + seriesItem.toString());

                // Show series detail page
                if (MainActivity.getInstance() != null) {
                    MainActivity.getInstance().addFragmentOnTopWithFade(SeriesFragment.newInstance
                            (seriesItem));
                }

                close();

                shuffleApp.infoManager.addAddRecentSearch(seriesItem.id, "series", null);
            } else if (tag instanceof StreamItem) {
                streamItem = (StreamItem) tag;
                Log.d(TAG, "streamItem: " + streamItem.toString());

                if (!shuffleApp.isStreamPlaying(streamItem)) {
                    shuffleApp.playStream(streamItem);
                }

                Intent intent = new Intent(thisActivity, NowPlayingActivity.class);

                intent.putExtra("stream", streamItem);

                startTransitionActivity(intent);

                shuffleApp.infoManager.addAddRecentSearch(streamItem.id, "stream", null);
            } else if (tag instanceof StationItem) {
                stationItem = (StationItem) tag;
                Log.d(TAG, "stationItem: " + stationItem.toString());

                // A station plays through its stream. NowPlayingActivity opens only when a stream
                // is found, but the station is recorded as a recent search either way.
                streamItem = shuffleApp.streamsFeed.getStreamByStationId(stationItem.id);

                if (streamItem != null) {
                    if (!shuffleApp.isStreamPlaying(streamItem)) {
                        shuffleApp.playStream(streamItem);
                    }

                    Intent intent = new Intent(thisActivity, NowPlayingActivity.class);

                    intent.putExtra("stream", streamItem);

                    startTransitionActivity(intent);
                }

                shuffleApp.infoManager.addAddRecentSearch(stationItem.id, "station", null);
            }
        }
    };

    /**
     * Unlike onPodcastButtonListener, this starts playback without checking what is already
     * playing, and it does not open NowPlayingActivity.
     */
    public View.OnClickListener onPodcastPlayPauseButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onPodcastPlayPauseButtonListener()");

            PodcastItem podcastItem;
            StreamItem streamItem;
            StationItem stationItem;
            ArrayList<PodcastItem> podcastArray;

            Object tag = v.getTag();

            if (tag instanceof PodcastItem) {
                podcastItem = (PodcastItem) v.getTag();
                Log.d(TAG, "podcastItem: " + podcastItem.toString());

                if (podcastItem.type.equals("podcast")) {
                    podcastArray = searchFeed.getPodcasts();
                } else {
                    podcastArray = searchFeed.getListenBack();
                }

                if (podcastArray == null) {
                    podcastArray = new ArrayList<>();
                    podcastArray.add(podcastItem);
                }

                shuffleApp.playOnDemand(podcastArray, podcastArray.indexOf(podcastItem));

                shuffleApp.infoManager.addAddRecentSearch(podcastItem.id, "podcast", podcastItem);
            } else if (tag instanceof StreamItem) {
                streamItem = (StreamItem) tag;
                Log.d(TAG, "streamItem: " + streamItem.toString());

                shuffleApp.playStream(streamItem);

                shuffleApp.infoManager.addAddRecentSearch(streamItem.id, "stream", null);
            } else if (tag instanceof StationItem) {
                stationItem = (StationItem) tag;
                Log.d(TAG, "stationItem: " + stationItem.toString());

                streamItem = shuffleApp.streamsFeed.getStreamByStationId(stationItem.id);

                if (streamItem != null) {
                    shuffleApp.playStream(streamItem);
                }

                shuffleApp.infoManager.addAddRecentSearch(stationItem.id, "station", null);
            }
        }
    };

    /**
     * The tag is cast to PodcastItem without a type check, so views with this button must carry a
     * PodcastItem tag. The menu receives the podcast or the listen-back list, matching the item's
     * type.
     */
    public View.OnClickListener onPodcastMoreButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onPodcastMoreButtonListener()");

            PodcastItem podcastItem = (PodcastItem) v.getTag();
            Log.d(TAG, "podcastItem: " + podcastItem.toString());

            if (podcastItem.type.equals("podcast")) {
                showPodcastMoreMenu(podcastItem, searchFeed.getPodcasts());
            } else {
                showListenBackMoreMenu(podcastItem, searchFeed.getListenBack());
            }
        }
    };

    /**
     * Opens SearchPodcastsActivity. The tag must be an ArrayList of PodcastItem, which is passed
     * as the "podcasts" extra that seeds that screen's list, together with the podcast search URL
     * template and type 2.
     */
    public View.OnClickListener onMoreButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onMoreButtonListener()");

            Intent intent = new Intent(thisActivity, SearchPodcastsActivity.class);

            intent.putExtra("screenName", "Search_Podcast_Page");
            intent.putExtra("header", getString(R.string.search_podcasts_header));
            intent.putExtra("hint", getString(R.string.search_podcasts_hint));
            intent.putExtra("url", ApiManager.getSearchPodcastsUrl());
            intent.putExtra("type", 2);
            intent.putExtra("podcasts", (ArrayList<PodcastItem>) v.getTag());

            startTransitionActivity(intent);
        }
    };
}
