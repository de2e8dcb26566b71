/*
 * The main screen: it hosts four pages (discover, stations, podcasts and music) as swappable root
 * fragments, and keeps a bottom nav bar tinted to match the selected page. It also runs a
 * two-level expandable station dial, the toolbar's account, downloads and search buttons, a
 * one-time privacy consent panel, and deep-link routing. onCreate builds the views only once the
 * framework is initialised. It then either routes a pending deep link, or opens the default page
 * and prepares the last played item. Every page change goes through switchPage, which pops the
 * fragment back stack down to one entry, swaps the root, retints the nav bar and reports screen
 * views. Deep links that name an episode start a one-shot podcast episode feed; update() receives
 * its result, unsubscribes and starts playback.
 */
package ie.dalmetix.controller.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvolia.framework.firebaseauth.AFBAuth;

import ie.dalmetix.R;
import ie.dalmetix.controller.BaseApplication;
import ie.dalmetix.controller.fragment.AccountFragment;
import ie.dalmetix.controller.fragment.BrowserFragment;
import ie.dalmetix.controller.fragment.DiscoverFragment;
import ie.dalmetix.controller.fragment.DownloadsFragment;
import ie.dalmetix.controller.fragment.MusicFragment;
import ie.dalmetix.controller.fragment.PodcastsFragment;
import ie.dalmetix.controller.fragment.ScheduleFragment;
import ie.dalmetix.controller.fragment.SeriesFragment;
import ie.dalmetix.controller.fragment.ShowFragment;
import ie.dalmetix.controller.fragment.StationsFragment;
import ie.dalmetix.model.BaseOnDemandItem;
import ie.dalmetix.model.DeepLink;
import ie.dalmetix.model.DeepLinkManager;
import ie.dalmetix.model.PodcastFeed;
import ie.dalmetix.model.PodcastItem;
import ie.dalmetix.model.ReportingManager;
import ie.dalmetix.model.SeriesItem;
import ie.dalmetix.model.ShowItem;
import ie.dalmetix.model.ShuffleUser;
import ie.dalmetix.model.StationItem;
import ie.dalmetix.model.StreamItem;
import ie.dalmetix.utils.ApiManager;
import ie.dalmetix.utils.BitmapCacheManager;
import ie.dalmetix.view.fab.ButtonEventListener;
import ie.dalmetix.view.fab.DalmetixExpanadbleButton;
import ie.dalmetix.view.fab.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Stack;

public class MainActivity extends BaseActivity {

    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Set as the last step of onCreate and cleared in onDestroy, so getInstance returns null
     * before creation finishes and after destruction; callers must check for null.
     */
    private static MainActivity instance = null;

    /**
     * Page ids 0 to 3 are ordered on purpose: switchPage compares them to choose the slide
     * direction. NO_PAGE (-1) means no page has been shown yet, which also suppresses the closing
     * screen-view event on the first switch.
     */
    public static final int NO_PAGE = -1;
    public static final int DISCOVER_PAGE = 0;
    public static final int STATIONS_PAGE = 1;
    public static final int PODCASTS_PAGE = 2;
    public static final int MUSIC_PAGE = 3;

    /**
     * Changed only inside switchPage, and only when the page actually differs; tintNavBar and
     * getAnalyticsScreen both read it.
     */
    private int currentPage = NO_PAGE;

    /**
     * Receives the new page id each time switchPage changes page with addToBackStack set.
     */
    private Stack<Integer> tabBackStack = new Stack<>();

    private LinearLayout lytNavMenu;

    private TextView txtMenuDiscover;
    private TextView txtMenuStations;
    private TextView txtMenuPodcasts;
    private TextView txtMenuMusic;

    private ImageView imgMenuDiscover;
    private ImageView imgMenuStations;
    private ImageView imgMenuPodcasts;
    private ImageView imgMenuMusic;

    /**
     * Dial index 0 is always the arrow icon added by getDrawablesForStations, so dial index i maps
     * to list item i - 1. Level one is loaded once in initStationSwitcher; level two is replaced
     * on every first-tier tap.
     */
    private List<StationItem> stationItemsLevelOne = null;
    private List<StationItem> stationItemsLevelTwo = null;

    /**
     * One feed object is reused for every deep-linked episode fetch. startEpisodeFeed reconfigures
     * it, and the observer is removed in update and in onDestroy.
     */
    private PodcastFeed podcastEpisodeFeed = new PodcastFeed();

    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate()");
        super.onCreate(savedInstanceState);

        // When the framework is not initialised, no layout is set and none of the views below
        // exist. The broadcast, the network check, the favourites update and the instance
        // assignment further down still run.
        if (shuffleApp != null && shuffleApp.frameworkInitialised) {
            Log.d(TAG, "shuffleApp != null && shuffleApp.frameworkInitialised");
            setContentView(R.layout.activity_main);

            // toolbar
            tlbMain = (Toolbar) findViewById(R.id.tlbMain);
            // tlbMain is assigned just above because initToolbar dereferences it.
            initToolbar();

            // nav bar
            initNavBar();

            // station switcher
            initStationSwitcher();

            // deeplink
            if (!handleDeepLink(DeepLinkManager.getInstance().getDeepLink())) {
                // handleDeepLink returns false only when no link is pending. In that case the
                // brand app opens on stations and any other app opens on discover. When a link is
                // handled, the last-played priming below is skipped entirely.
                switchPage(shuffleApp.isBrandApp() ? STATIONS_PAGE : DISCOVER_PAGE, true);

                // if nothing playing then prepare the last played item
                if (app.isPlaying() || app.isOnDemandPlaying()) {
                    // stream is playing so nothing to do
                } else {
                    // check for last played stream first, then last played on demand item
                    StreamItem lastPlayedStream = shuffleApp.retrieveLastPlayedStream();
                    // A saved stream takes priority; the last on-demand item is looked at only
                    // when no stream was saved.
                    if (lastPlayedStream != null) {
                        shuffleApp.initStream(lastPlayedStream);
                    } else {
                        BaseOnDemandItem lastPlayedOnDemand = shuffleApp.retrieveLastPlayedOnDemand();
                        if (lastPlayedOnDemand != null) {
                            shuffleApp.onDemandMode = true;
                            shuffleApp.initOnDemandFor(lastPlayedOnDemand);
                        }
                    }
                }
            }

            // check whether the privacy notice has been shown to the user
            checkGdprConsent();
        }

        // clear activity stack
        Intent intent = new Intent();
        // Sent on every creation, including when the framework is not initialised, to any local
        // receiver registered for this action.
        intent.setAction("ie.dalmetix.ACTION_CLEAR_ACTIVITY_STACK");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        // An offline state at start-up is acted on at once through the inherited handler.
        if (!Utils.isNetworkConnected(shuffleApp)) onNetworkDisconnected();

        // check if user logged in and update favourites
        ShuffleUser user = (ShuffleUser) AFBAuth.getInstance().getAFBUser();
        // Favourites are refreshed and settings saved only for a signed-in user; the cast requires
        // the auth framework to return a ShuffleUser.
        if (user != null) {
            shuffleApp.updateFavourites();
            shuffleApp.settings.save();
        }

        // Assigned last, so other code reaching the activity through getInstance sees it only
        // after setup has run.
        instance = this;
    }

    /**
     * Builds the dial's first level and its tap handling. If there are no first-tier stations it
     * returns early, leaving the button without icons or a listener.
     */
    private void initStationSwitcher() {
        final DalmetixExpanadbleButton button = (DalmetixExpanadbleButton) findViewById(R.id.button_expandable);

        stationItemsLevelOne = BaseApplication.getInstance().getFirstTierStations();
        if (Utils.isEmpty(stationItemsLevelOne)) return;
        button.setDefaultMainButtonIcon(getDrawable(R.drawable.navigation_button_shuffle_icon));
        Drawable[] drawblesLevelOne = getDrawablesForStations(stationItemsLevelOne, false);
        // The same drawable array sizes the colour array, so icons and backgrounds stay
        // index-aligned (arrow at 0, logos from 1).
        button.initButtonDatasLevelOne(drawblesLevelOne, getDialBackgrounds(drawblesLevelOne));

        button.setButtonEventListener(new ButtonEventListener() {
            @Override
            public void onButtonClicked(int index) {
                // Second-level tap: index 0 is the arrow, so index 2 plays
                // stationItemsLevelTwo.get(1). The index-to-list mapping holds only when every
                // station is non-null with a distinct id, since getDrawablesForStations skips
                // nulls and merges repeated ids.
                if (button.isSecondLevel() && index > 0 && !Utils.isEmpty(stationItemsLevelTwo)) {
                    StationItem stationItemLevel2 = stationItemsLevelTwo.get(index - 1);
                    final StreamItem stream = shuffleApp.streamsFeed.getStreamByStationId(stationItemLevel2.id);
                    shuffleApp.playStream(stream);
                    ReportingManager.getInstance().analyticsDialPlayEvent();

                }

                // First-level tap: index 1 to size picks a station. With three first-tier
                // stations, index 2 selects the second. If that station has second-tier stations
                // and the app shows them in the dial, the dial switches to them; otherwise the
                // station's own stream plays right away.
                if (!button.isSecondLevel()) {
                    if (index > 0 && index <= stationItemsLevelOne.size()) {
                        StationItem stationItem = stationItemsLevelOne.get(index - 1);
                        if (stationItem != null) {
                            // Overwritten on every first-level tap, even when the station is
                            // played directly, so second-level taps always refer to the children
                            // of the most recently tapped parent.
                            stationItemsLevelTwo = BaseApplication.getInstance().getSecondTierStations(stationItem.id);
                            if (!Utils.isEmpty(stationItemsLevelTwo) && shuffleApp.showSecondTierStationsInDial()) {
                                Drawable[] drawablesLevelTwo = getDrawablesForStations(stationItemsLevelTwo, true);
                                int[] drawableColours = getDialBackgrounds(drawablesLevelTwo);
                                button.initButtonDatasLevelTwo(drawablesLevelTwo, drawableColours);
                            } else {
                                final StreamItem streamItem = shuffleApp.streamsFeed.getStreamByStationId(stationItem.id);
                                shuffleApp.playStream(streamItem);
                                ReportingManager.getInstance().analyticsDialPlayEvent();

                            }
                        }
                    }
                }

            }

            @Override
            public void onExpand() {

            }

            @Override
            public void onCollapse() {

            }

            @Override
            public void onCollapsed() {

            }
        });
        button.initButtonDatasLevelOne();
    }

    /**
     * Returns one transparent colour per drawable, so no background shows behind the dial icons.
     * It returns null when Utils.isEmpty reports the array empty, which cannot happen for arrays
     * from getDrawablesForStations because they always hold the arrow.
     */
    private int[] getDialBackgrounds(Drawable[] drawables) {
        int[] drawableColours;
        if (Utils.isEmpty(drawables)) return null;
        drawableColours = new int[drawables.length];
        for (int i = 0; i < drawableColours.length; i++)
            drawableColours[i] = getResources().getColor(R.color.transparent);
        return drawableColours;
    }

    /**
     * Builds the dial icons: the arrow first, then one logo per non-null station, in list order.
     * For stations with ids 5 and 7 the result is [arrow, logo5, logo7], with length 3. Logos come
     * only from the in-memory bitmap cache; a cache miss still adds a drawable, built from
     * whatever getBitmapFromMemCache returned.
     */
    private Drawable[] getDrawablesForStations(List<StationItem> stations, boolean isSecondTier) {
        Map<Integer, Drawable> map = new LinkedHashMap<>();
        if (!Utils.isEmpty(stations)) {
            for (StationItem stationItem : stations) {
                if (stationItem != null) {
                    String url = stationItem.getDialLogoUrl();
                    Bitmap bitmap = BitmapCacheManager.getInstance().getBitmapFromMemCache(url);
                    // Keyed by station id in a LinkedHashMap: a repeated id replaces the earlier
                    // logo but keeps the first position, so the drawable count can be lower than
                    // the station count.
                    map.put(stationItem.id, new BitmapDrawable(getResources(), bitmap));
                }
            }
        }

        List<Drawable> drawables = new ArrayList<>();
        // arrow2 marks the second tier and arrow1 the first; it always sits at index 0.
        drawables.add(getDrawable(isSecondTier ?
                R.drawable.navigation_button_shuffle_arrow2 :
                R.drawable.navigation_button_shuffle_arrow1));
        if (!map.isEmpty()) {
            drawables.addAll(map.values());
        }
        return drawables.toArray(new Drawable[drawables.size()]);
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause()");
        // Closes the current screen view before pausing; onResume reopens it with the current page
        // name, matching the close/open pair in switchPage.
        ReportingManager.getInstance().analyticsScreenViewEvent();
        super.onPause();
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume()");
        ReportingManager.getInstance().analyticsScreenViewOpen(getAnalyticsScreen());
        // Reported as "YES" for any logged-in user, verified or not, and "NO" otherwise.
        ReportingManager.getInstance().analyticsUserProperty("Registered", (AFBAuth.getInstance().isLoggedInAndVerified() || AFBAuth.getInstance().isLoggedInButNotVerified()) ? "YES" : "NO");
        super.onResume();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy()");

        // Cleared before the superclass teardown, and the feed observer removed, so a late
        // episode-feed notification cannot reach this destroyed activity.
        instance = null;

        // stop observing
        podcastEpisodeFeed.deleteObserver(this);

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

    private void initToolbar() {
        // hide the toolbar title
        tlbMain.setTitle("");

        // The title is cleared first so the toolbar shows no text once it becomes the support
        // action bar.
        setSupportActionBar(tlbMain);

        findViewById(R.id.btnNav).setOnClickListener(onNavButtonListener);
        findViewById(R.id.btnDownloads).setOnClickListener(onDownloadsButtonListener);
        findViewById(R.id.btnSearch).setOnClickListener(onSearchButtonListener);
    }

    /**
     * A back-stack count of 1 is treated as only the page root, so anything above 1 means a
     * fragment sits on top. With 2 entries, popping returns to the root: the nav icon resets to
     * the account icon and downloads replaces search. With 3 entries and a live ScheduleFragment,
     * the schedule will be on top after the pop, so search is shown. With 1 or fewer entries, the
     * account fragment opens instead.
     */
    public View.OnClickListener onNavButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onNavButtonListener()");
            Log.d(TAG, "getSupportFragmentManager().getBackStackEntryCount(): " + getSupportFragmentManager().getBackStackEntryCount());
            if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                if (getSupportFragmentManager().getBackStackEntryCount() == 2) {
                    setToolbarNavIcon(R.drawable.account_icon);
                    toggleSearchButton(false);
                } else if (getSupportFragmentManager().getBackStackEntryCount() == 3) {
                    if (ScheduleFragment.getInstance() != null) {
                        toggleSearchButton(true);
                    }
                }
                getSupportFragmentManager().popBackStackImmediate();
            } else {
                addFragmentOnTopWithFade(AccountFragment.newInstance());
            }
        }
    };

    /**
     * Acts as a toggle. With no DownloadsFragment instance it opens one; otherwise it pops the top
     * back-stack entry once, if anything is stacked over the root. With exactly 2 entries, it also
     * resets the nav icon to the account icon.
     */
    public View.OnClickListener onDownloadsButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onDownloadsButtonListener()");
            if (DownloadsFragment.getInstance() == null) {
                addFragmentOnTopWithFade(DownloadsFragment.newInstance());
            } else {
                if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                    if (getSupportFragmentManager().getBackStackEntryCount() == 2) {
                        setToolbarNavIcon(R.drawable.account_icon);
                    }
                    getSupportFragmentManager().popBackStackImmediate();
                }
            }
        }
    };

    /**
     * Does nothing unless a ScheduleFragment instance exists; otherwise it delegates to its
     * search.
     */
    public View.OnClickListener onSearchButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onSearchButtonListener()");
            if (ScheduleFragment.getInstance() != null) {
                ScheduleFragment.getInstance().search();
            }
        }
    };

    /**
     * Returns false when app is null. With more than the root entry it pops one fragment and
     * consumes the press; at the root it defers to the superclass, which handles exiting.
     */
    @Override
    protected boolean handleBackPress() {
        if (app == null) {
            return false;
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStackImmediate();
            return true;
        } else {
            // exit app
            return super.handleBackPress();
        }
    }

    /**
     * Search and downloads share the same toolbar slot. Passing true hides downloads and its
     * counter and shows search. Passing false shows downloads, and shows the counter only if
     * downloaded items exist; it does not hide the counter when there are none.
     */
    public void toggleSearchButton(boolean visible) {
        if (visible) {
            findViewById(R.id.btnDownloads).setVisibility(View.GONE);
            findViewById(R.id.txtDownloadCounter).setVisibility(View.GONE);
            findViewById(R.id.btnSearch).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.btnDownloads).setVisibility(View.VISIBLE);
            // check if downloads to show counter
            if (shuffleApp.infoManager.hasDownloadedItems()) {
                findViewById(R.id.txtDownloadCounter).setVisibility(View.VISIBLE);
            }
            findViewById(R.id.btnSearch).setVisibility(View.GONE);
        }
    }

    /**
     * Each nav tap goes through switchPage with history tracking. Tapping the current tab still
     * pops any fragments stacked above its root.
     */
    public void onDiscoverButtonListener(View v) {
        switchPage(DISCOVER_PAGE, true);
    }

    public void onStationsButtonListener(View v) {
        switchPage(STATIONS_PAGE, true);
    }

    public void onPodcastsButtonListener(View v) {
        switchPage(PODCASTS_PAGE, true);
    }

    public void onMusicButtonListener(View v) {
        switchPage(MUSIC_PAGE, true);
    }

    /**
     * checkGdprConsent tests only whether the "GdprShown" key exists, so setting it and saving
     * keeps the panel from showing again. The dial hint is faded in over 500 ms only when
     * accessibility is off, matching initNavBar, which disables the dial in that case.
     */
    public void onGdprContinueButtonListener(View v) {
        // setting has not been set yet so need to set it
        shuffleApp.settings.set("GdprShown", true);
        shuffleApp.settings.save();

        hideTopView(findViewById(R.id.lytGdprConsent));

        // show dial info message only if accessibility is not enabled
        if (!shuffleApp.isAccessibilityEnabled()) fadeInView(findViewById(R.id.lytDialInfo), 500);
    }

    /**
     * Opens the in-app browser activity on the URL stored under "urls"/"privacyUrl" in the global
     * config, passed as the "url" extra.
     */
    public void onGdprViewPrivacyButtonListener(View v) {
        Log.d(TAG, "onGdprViewPrivacyButtonListener()");

        Intent intent = new Intent(MainActivity.this, BrowserActivity.class);
        Log.d(TAG, "privacyUrl: " + shuffleApp.globalConfigFeed.getValue("urls", "privacyUrl"));
        intent.putExtra("url", shuffleApp.globalConfigFeed.getValue("urls", "privacyUrl"));
        startActivity(intent);
    }

    /**
     * Opens the now-playing screen with the base class's transition.
     */
    public void onPlayBarButtonListener(View v) {
        Log.d(TAG, "onPlayBarButtonListener()");
        Intent intent = new Intent(thisActivity, NowPlayingActivity.class);
        startTransitionActivity(intent);
    }

    /**
     * The View argument is ignored, which is why switchPage can call this with null.
     */
    public void onHideDialInfo(View v) {
        fadeOutView(findViewById(R.id.lytDialInfo));
    }

    /**
     * Caches the nav bar views that tintNavBar and untintNavBar use, so it must run before any
     * switchPage call; onCreate calls it before handling deep links.
     */
    private void initNavBar() {
        // get nav icons and text
        lytNavMenu = (LinearLayout) findViewById(R.id.lytNavMenu);

        txtMenuDiscover = (TextView) lytNavMenu.findViewById(R.id.txtMenuDiscover);
        txtMenuStations = (TextView) lytNavMenu.findViewById(R.id.txtMenuStations);
        txtMenuPodcasts = (TextView) lytNavMenu.findViewById(R.id.txtMenuPodcasts);
        txtMenuMusic = (TextView) lytNavMenu.findViewById(R.id.txtMenuMusic);

        imgMenuDiscover = (ImageView) lytNavMenu.findViewById(R.id.imgMenuDiscover);
        imgMenuStations = (ImageView) lytNavMenu.findViewById(R.id.imgMenuStations);
        imgMenuPodcasts = (ImageView) lytNavMenu.findViewById(R.id.imgMenuPodcasts);
        imgMenuMusic = (ImageView) lytNavMenu.findViewById(R.id.imgMenuMusic);

        // if accessibility is enabled then disable station switcher
        if (shuffleApp.isAccessibilityEnabled()) {
            findViewById(R.id.button_expandable).setEnabled(false);
        }
    }

    /**
     * Always does three things: it reports the end of the previous screen (skipped for NO_PAGE),
     * pops the fragment back stack down to one entry, and hides the dial hint. The root fragment,
     * nav tint and screen-open event change only when the page differs. Re-selecting the current
     * page therefore returns to its root but sends only the closing event.
     */
    public void switchPage(int newPage, boolean addToBackStack) {
        if (currentPage != NO_PAGE) {
            // report to analytics
            ReportingManager.getInstance().analyticsScreenViewEvent();
        }

        // clear back stack
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            while (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                getSupportFragmentManager().popBackStackImmediate();
            }
        }

        onHideDialInfo(null);

        if (currentPage != newPage) {
            // set animation direction
            boolean slideLeft = currentPage > newPage ? true : false;

            // save current page
            currentPage = newPage;

            // track back stack
            if (addToBackStack) tabBackStack.add(currentPage);

            // Any id other than 0, 1 or 2 falls through to the music fragment. tintNavBar also
            // treats it as music, while getAnalyticsScreen reports it as "Discover_Page".
            if (newPage == DISCOVER_PAGE) {
                setFragmentRoot(DiscoverFragment.newInstance(), newPage, slideLeft);
            } else if (newPage == STATIONS_PAGE) {
                setFragmentRoot(StationsFragment.newInstance(), newPage, slideLeft);
            } else if (newPage == PODCASTS_PAGE) {
                setFragmentRoot(PodcastsFragment.newInstance(), newPage, slideLeft);
            } else {
                setFragmentRoot(MusicFragment.newInstance(), newPage, slideLeft);
            }

            tintNavBar();

            // report to analytics
            ReportingManager.getInstance().analyticsScreenViewOpen(getAnalyticsScreen());
        }
    }

    /**
     * The selected page gets its "_selected" icon and coral text; the other three are reset to
     * their plain icon and white text. The final branch covers MUSIC_PAGE and any other value of
     * currentPage.
     */
    public void tintNavBar() {
        if (currentPage == DISCOVER_PAGE) {
            imgMenuDiscover.setImageResource(R.drawable.nav_icon_discover_selected);
            txtMenuDiscover.setTextColor(getResources().getColor(R.color.shuffle_coral));

            imgMenuStations.setImageResource(R.drawable.nav_icon_stations);
            txtMenuStations.setTextColor(getResources().getColor(R.color.shuffle_white));

            imgMenuPodcasts.setImageResource(R.drawable.nav_icon_podcast);
            txtMenuPodcasts.setTextColor(getResources().getColor(R.color.shuffle_white));

            imgMenuMusic.setImageResource(R.drawable.nav_icon_music);
            txtMenuMusic.setTextColor(getResources().getColor(R.color.shuffle_white));
        } else if (currentPage == STATIONS_PAGE) {
            imgMenuStations.setImageResource(R.drawable.nav_icon_stations_selected);
            txtMenuStations.setTextColor(getResources().getColor(R.color.shuffle_coral));

            imgMenuDiscover.setImageResource(R.drawable.nav_icon_discover);
            txtMenuDiscover.setTextColor(getResources().getColor(R.color.shuffle_white));

            imgMenuPodcasts.setImageResource(R.drawable.nav_icon_podcast);
            txtMenuPodcasts.setTextColor(getResources().getColor(R.color.shuffle_white));

            imgMenuMusic.setImageResource(R.drawable.nav_icon_music);
            txtMenuMusic.setTextColor(getResources().getColor(R.color.shuffle_white));
        } else if (currentPage == PODCASTS_PAGE) {
            imgMenuPodcasts.setImageResource(R.drawable.nav_icon_podcast_selected);
            txtMenuPodcasts.setTextColor(getResources().getColor(R.color.shuffle_coral));

            imgMenuStations.setImageResource(R.drawable.nav_icon_stations);
            txtMenuStations.setTextColor(getResources().getColor(R.color.shuffle_white));

            imgMenuDiscover.setImageResource(R.drawable.nav_icon_discover);
            txtMenuDiscover.setTextColor(getResources().getColor(R.color.shuffle_white));

            imgMenuMusic.setImageResource(R.drawable.nav_icon_music);
            txtMenuMusic.setTextColor(getResources().getColor(R.color.shuffle_white));
        } else {
            imgMenuMusic.setImageResource(R.drawable.nav_icon_music_selected);
            txtMenuMusic.setTextColor(getResources().getColor(R.color.shuffle_coral));

            imgMenuStations.setImageResource(R.drawable.nav_icon_stations);
            txtMenuStations.setTextColor(getResources().getColor(R.color.shuffle_white));

            imgMenuPodcasts.setImageResource(R.drawable.nav_icon_podcast);
            txtMenuPodcasts.setTextColor(getResources().getColor(R.color.shuffle_white));

            imgMenuDiscover.setImageResource(R.drawable.nav_icon_discover);
            txtMenuDiscover.setTextColor(getResources().getColor(R.color.shuffle_white));
        }
    }

    /**
     * Resets all four items to unselected without changing currentPage, so the next tintNavBar
     * call restores the highlight.
     */
    public void untintNavBar() {
        imgMenuDiscover.setImageResource(R.drawable.nav_icon_discover);
        txtMenuDiscover.setTextColor(getResources().getColor(R.color.shuffle_white));

        imgMenuStations.setImageResource(R.drawable.nav_icon_stations);
        txtMenuStations.setTextColor(getResources().getColor(R.color.shuffle_white));

        imgMenuPodcasts.setImageResource(R.drawable.nav_icon_podcast);
        txtMenuPodcasts.setTextColor(getResources().getColor(R.color.shuffle_white));

        imgMenuMusic.setImageResource(R.drawable.nav_icon_music);
        txtMenuMusic.setTextColor(getResources().getColor(R.color.shuffle_white));
    }

    /**
     * The panel is decided by whether the key exists, not by its value. When the key is missing,
     * the panel's own postDelayed shows it 1000 ms later on the UI thread. When the key exists,
     * both the panel and the dial hint are hidden at once; the hint is otherwise shown only from
     * the continue button.
     */
    public void checkGdprConsent() {
        final View lytGdprConsent = findViewById(R.id.lytGdprConsent);

        if (!shuffleApp.settings.contains("GdprShown")) {
            // setting has not been found
            // prompt user once app has settled so wait a second first
            lytGdprConsent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showTopView(lytGdprConsent);
                }
            }, 1000);
        } else {
            // don't forget to hide the views
            lytGdprConsent.setVisibility(View.GONE);
            findViewById(R.id.lytDialInfo).setVisibility(View.GONE);
        }
    }

    /**
     * Returns true for any non-null link, even when its action matches no case or its ids fail to
     * parse, and clears the stored link so it is not handled again. Internal links open detail
     * screens over the current page; external ones first switch to a base page so back navigation
     * has a root.
     */
    public boolean handleDeepLink(DeepLink deepLink) {
        Log.d(TAG, "handleDeepLink()");

        if (deepLink != null) {
            final boolean fromInside = deepLink.isInternal();

            // External URLs are checked before the action switch and always open over the discover
            // page.
            if (deepLink.isExternalUrl()) {
                // open url in browser
                Log.d(TAG, "Open URL in browser [" + deepLink.getExternalUrl() + "]");
                // show discover page and open the url in a browser fragment on top
                switchPage(DISCOVER_PAGE, true);
                addFragmentOnTopWithFade(BrowserFragment.newInstance(deepLink.getExternalUrl()));
            } else {
                // handle deep link
                Log.d(TAG, "Handle as a deep link [" + deepLink.toString() + "]");

                switch (deepLink.action) {
                    case DISCOVER:
                        Log.d(TAG, "DISCOVER");
                        switchPage(DISCOVER_PAGE, true);
                        break;

                    case STATIONS:
                        Log.d(TAG, "STATIONS");
                        if (deepLink.segment1 == null) {
                            switchPage(STATIONS_PAGE, true);
                        } else {
                            // check if we came from outside the app
                            if (!fromInside) switchPage(DISCOVER_PAGE, true);
                            try {
                                // A non-numeric segment throws NumberFormatException, which is
                                // caught below: the page may already have switched, but nothing
                                // plays.
                                int stationId = Integer.parseInt(deepLink.segment1);
                                Log.d(TAG, "stationId: " + stationId);
                                shuffleApp.playStream(shuffleApp.streamsFeed.getStreamByStationId(stationId));
                            } catch (Exception ex) {
                                // station id not a number
                            }
                        }
                        break;

                    case SHOW:
                        Log.d(TAG, "SHOW");
                        // One try covers both ids. With segment1 "12" and segment2 "abc", show 12
                        // opens but its episode is never fetched.
                        try {
                            if (deepLink.segment1 == null) {
                                // no show id provided
                                // switch to discover page
                                switchPage(DISCOVER_PAGE, true);
                            } else {
                                // check if we came from outside the app
                                if (!fromInside) switchPage(DISCOVER_PAGE, true);
                                // show fragment
                                int showId = Integer.parseInt(deepLink.segment1);
                                Log.d(TAG, "showId: " + showId);
                                final ShowItem showItem = shuffleApp.showsFeed.getShow(showId);

                                if (showItem != null) {
                                    addFragmentOnTopWithFade(ShowFragment.newInstance(showItem, true));

                                    // An episode id is looked at only after the show was found and
                                    // its fragment added.
                                    if (deepLink.segment2 != null) {
                                        int episodeId = Integer.parseInt(deepLink.segment2);
                                        Log.d(TAG, "episodeId: " + episodeId);
                                        // background fetch to get podcast episode
                                        startEpisodeFeed(episodeId);
                                    }
                                } else {
                                    // cannot find show
                                    Log.e(TAG, "Cannot find show [" + showId + "]");
                                }
                            }
                        } catch (Exception ex) {
                            // show or episode id not a number
                        }
                        break;

                    case PODCAST:
                        Log.d(TAG, "PODCAST");
                        // Mirrors the SHOW case, but uses the podcasts page as the base and opens
                        // a series fragment.
                        try {
                            if (deepLink.segment1 == null) {
                                // no series id provided
                                // switch to podcasts page
                                switchPage(PODCASTS_PAGE, true);
                            } else {
                                // check if we came from outside the app
                                if (!fromInside) switchPage(PODCASTS_PAGE, true);
                                // show fragment
                                int seriesId = Integer.parseInt(deepLink.segment1);
                                Log.d(TAG, "seriesId: " + seriesId);

                                final SeriesItem seriesItem = shuffleApp.seriesFeed.getSeries(seriesId);
                                if (seriesItem != null) {
                                    addFragmentOnTopWithFade(SeriesFragment.newInstance(seriesItem));

                                    if (deepLink.segment2 != null) {
                                        int episodeId = Integer.parseInt(deepLink.segment2);
                                        Log.d(TAG, "episodeId: " + episodeId);
                                        // background fetch to get podcast episode
                                        startEpisodeFeed(episodeId);
                                    }
                                } else {
                                    // cannot find series
                                    Log.e(TAG, "Cannot find series [" + seriesId + "]");
                                }
                            }
                        } catch (Exception ex) {
                            // series or episode id not a number
                        }
                        break;

                    case MUSIC:
                        Log.d(TAG, "MUSIC");
                        switchPage(MUSIC_PAGE, true);
                        break;

                    case PICK:
                        Log.d(TAG, "PICK");
                        // Only makes sure a base page is shown for external links; no picker
                        // screen is opened here.
                        if (!fromInside) switchPage(DISCOVER_PAGE, true);
                        break;

                    case APP_LISTING:
                        Log.d(TAG, "APP_LISTING");
                        if (!fromInside) switchPage(DISCOVER_PAGE, true);
                        // Shows this app's own store listing, built from the package name, in an
                        // in-app browser fragment.
                        addFragmentOnTopWithFade(BrowserFragment.newInstance("https://play.google.com/store/apps/details?id=" + getPackageName()));
                        break;

                    case WEB:
                        // open url in browser
                        Log.d(TAG, "WEB");
                        if (!fromInside) switchPage(DISCOVER_PAGE, true);
                        addFragmentOnTopWithFade(BrowserFragment.newInstance(deepLink.getUrl()));
                        break;

                    default:
                        break;
                }
            }
            // Runs for every non-null link, including unmatched actions, so a link is consumed
            // exactly once.
            DeepLinkManager.getInstance().clearLink();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Stops the feed before changing its settings and URL, and registers before starting, so the
     * first notification is not missed. java.util.Observable ignores an observer that is already
     * registered, so calling this repeatedly does not cause duplicate notifications.
     */
    private void startEpisodeFeed(int episodeId) {
        Log.d(TAG, "startEpisodeFeed(" + episodeId + ")");
        // stop feed, change settings then start feed
        podcastEpisodeFeed.stopFeed();
        podcastEpisodeFeed.setUpdateInterval(-1);
        podcastEpisodeFeed.setMaxLoadErrors(0);
        podcastEpisodeFeed.setUrl(ApiManager.getPodcastEpisodeUrl(episodeId));
        Log.d(TAG, "podcastEpisodeUrl: " + ApiManager.getPodcastEpisodeUrl(episodeId));
        podcastEpisodeFeed.addObserver(this);
        podcastEpisodeFeed.startFeed();
    }

    /**
     * Wraps the single episode in a new mutable list and starts playback at index 0; a null item
     * is only logged.
     */
    private void playDeepLinkEpisode(PodcastItem podcastItem) {
        Log.d(TAG, "playDeepLinkEpisode()");

        if (podcastItem != null) {
            Log.d(TAG, "podcastItem: " + podcastItem.toString());

            // trigger playback
            shuffleApp.playOnDemand(new ArrayList<PodcastItem>(Arrays.asList(podcastItem)), 0);
        } else {
            Log.e(TAG, "podcastItem: null");
        }
    }

    /**
     * The superclass runs first so its own observables are still handled. For the episode feed,
     * the observer is removed before playback, so only the first notification plays; if that load
     * produced no podcast, playDeepLinkEpisode only logs it.
     */
    @Override
    public void update(Observable o, Object arg) {
        super.update(o, arg);

        if (o == podcastEpisodeFeed) {
            podcastEpisodeFeed.deleteObserver(this);
            playDeepLinkEpisode(podcastEpisodeFeed.getPodcast());
        }
    }

    /**
     * currentPage values outside the four pages, including NO_PAGE before any switch, are reported
     * as "Discover_Page".
     */
    private String getAnalyticsScreen() {
        switch (currentPage) {
            case DISCOVER_PAGE:
                return "Discover_Page";
            case STATIONS_PAGE:
                return "Stations_Page";
            case PODCASTS_PAGE:
                return "Podcasts_Page";
            case MUSIC_PAGE:
                return "Music_Page";
        }

        return "Discover_Page";
    }
}
