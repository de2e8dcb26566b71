/*
 * Builds and refreshes the podcasts page: a vertical grid of mixed rows drawn from five shared
 * feeds on shuffleApp, plus the signed-in user's details. onCreateView fills a
 * PodcastsPageManager, hands its item list to a PodcastsPageAdapter and wires every click listener
 * into it. For a fresh instance it then starts the feeds and registers this fragment as their
 * Observer. Each feed's first notification marks it loaded and drops the observer. Once all five
 * feeds and the user flag are set, the page is rebuilt on the RecyclerView's queue. Clicks open
 * collection, series, show, search or now-playing screens, or start on-demand playback from the
 * matching episode list.
 */
package ie.dalmetix.controller.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvolia.firebase.database.DatabaseManagerFactory;
import com.renvolia.framework.firebaseauth.AFBAsyncTaskCallback;
import com.renvolia.framework.firebaseauth.AFBAuth;
import com.renvolia.framework.player.AudioEvent;

import ie.dalmetix.R;
import ie.dalmetix.controller.activity.BaseActivity;
import ie.dalmetix.controller.activity.NowPlayingActivity;
import ie.dalmetix.controller.activity.SearchActivity;
import ie.dalmetix.controller.adapter.PodcastsPageAdapter;
import ie.dalmetix.model.BannerItem;
import ie.dalmetix.model.BaseOnDemandItem;
import ie.dalmetix.model.CategoryItem;
import ie.dalmetix.model.DeepLink;
import ie.dalmetix.model.DeepLinkManager;
import ie.dalmetix.model.PodcastItem;
import ie.dalmetix.model.PodcastsPageItem;
import ie.dalmetix.model.PodcastsPageItemType;
import ie.dalmetix.model.PodcastsPageManager;
import ie.dalmetix.model.PublisherItem;
import ie.dalmetix.model.ReportingManager;
import ie.dalmetix.model.SeriesItem;
import ie.dalmetix.model.ShowItem;
import ie.dalmetix.model.ShuffleUser;
import ie.dalmetix.utils.ApiManager;
import ie.dalmetix.view.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

// ==================================================
// PODCASTS FRAGMENT
// ==================================================
public class PodcastsFragment extends BaseFragment implements Observer {
    private static final String TAG = PodcastsFragment.class.getSimpleName();
    /**
     * Static handle to the live fragment, set at the end of onCreateView and cleared in
     * onDestroyView, so getInstance returns null whenever no view exists.
     */
    private static PodcastsFragment instance;
    
    /**
     * The grid has two columns; category and publisher cells take one column each, so they sit two
     * per row, while every other row type spans the full width.
     */
    private static final int MAX_GRID_SPAN = 2;
    private static final int DEFAULT_GRID_SPAN = MAX_GRID_SPAN;
    private static final int CATEGORY_GRID_SPAN = 1;
    private static final int PUBLISHER_GRID_SPAN = 1;
    
    /**
     * Sixth loading condition next to the five feeds; it becomes true either at once for a user
     * not logged in and verified, or when the user refresh from the API completes.
     */
    private boolean shuffleUserLoaded = false;
    
    // ========================================
    // LAYOUT VIEWS
    // ========================================
    private RecyclerView recItems;
    
    // ========================================
    // RECYCLER VIEW
    // ========================================
    private PodcastsPageManager pageManager;
    /**
     * Page model and adapter are kept in step: each tab switch sets the categories flag on both,
     * and each rebuild calls updateItems on the manager before notifying the adapter.
     */
    private PodcastsPageAdapter adapter;
    
    // ========================================
    // NEW INSTANCE
    // ========================================
    public static PodcastsFragment newInstance() {
        // Creates the fragment with an empty argument Bundle; nothing is read from it.
        PodcastsFragment f = new PodcastsFragment();
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }
    
    /**
     * May return null before the first view is created or after it has been destroyed, so callers
     * must check.
     */
    public static PodcastsFragment getInstance() {
        return instance;
    }
    
    // ========================================
    // ON CREATE
    // ========================================
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    // ========================================
    // ON CREATE VIEW
    // ========================================
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated into rootView without attaching, as the fragment container adds it itself.
        rootView = inflater.inflate(R.layout.fragment_podcasts, container, false);
        
        getArguments();
        
        // ========================================
        // PODCASTS PAGE
        // ========================================
        pageManager = new PodcastsPageManager();
        // The page opens on the categories tab; the adapter gets the same flag further down so
        // item building and row binding agree.
        pageManager.setCategoriesTab(true);
        pageManager.updateItems();
        
        // The adapter keeps the list it is given here, so the later notifyDataSetChanged calls
        // show new content only if updateItems refills this same list.
        adapter = new PodcastsPageAdapter(pageManager.getItems());
        adapter.setOnTitleClickListener(onTitleButtonListener);
        adapter.setOnSeriesClickListener(onSeriesButtonListener);
        adapter.setOnPodcastClickListener(onPodcastButtonListener);
        adapter.setOnPodcastPlayPauseClickListener(onPodcastPlayPauseButtonListener);
        adapter.setOnPodcastMoreClickListener(onPodcastMoreButtonListener);
        adapter.setOnFeaturedClickListener(onFeaturedButtonListener);
        adapter.setOnRecommendedClickListener(onRecommendedButtonListener);
        adapter.setOnCategoriesClickListener(onCategoriesButtonListener);
        adapter.setOnPublishersClickListener(onPublishersButtonListener);
        adapter.setOnCategoryClickListener(onCategoryButtonListener);
        adapter.setOnPublisherClickListener(onPublisherButtonListener);
        adapter.setCategoriesTab(true);
        
        // ========================================
        // RECYCLERVIEW
        // ========================================
        recItems = (RecyclerView) rootView.findViewById(R.id.recItems);
        
        // Turning off change animations stops rows from cross-fading when they are rebound, for
        // example on now-playing refreshes; the cast relies on the RecyclerView's default animator
        // being a SimpleItemAnimator.
        SimpleItemAnimator simpleItemAnimator = (SimpleItemAnimator) recItems.getItemAnimator();
        simpleItemAnimator.setSupportsChangeAnimations(false);
        
        // Span count is 2, and the lookup below decides per position how many of those spans a row
        // uses.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), DEFAULT_GRID_SPAN);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            // ========================================
            // GET SPAN SIZE
            // ========================================
            @Override
            public int getSpanSize(int position) {
                // Maps the adapter's view type back to a PodcastsPageItemType. For example,
                // positions holding a title, a category and a category in that order get spans 2,
                // 1 and 1: the title fills one row and the two categories share the next.
                final int itemType = adapter.getItemViewType(position);
                final PodcastsPageItemType podcastsPageItemType = PodcastsPageItemType.fromInt(itemType);
                switch (podcastsPageItemType) {
                    case CATEGORY:
                        return CATEGORY_GRID_SPAN;
                    
                    case PUBLISHER:
                        return PUBLISHER_GRID_SPAN;
                    
                    default:
                        return MAX_GRID_SPAN;
                }
            }
        });
        
        // Item sizes depend on content and change when the tab or feeds change, so fixed size is
        // not assumed.
        recItems.setHasFixedSize(false);
        recItems.setLayoutManager(gridLayoutManager);
        
        // Spacing between cells, and at the grid edges, comes from a dimension resource converted
        // to whole pixels.
        GridSpacingItemDecoration.Builder b = GridSpacingItemDecoration.newBuilder();
        b.includeEdge(true);
        b.spacing((int) getResources().getDimension(R.dimen.podcasts_grid_spacing));
        recItems.addItemDecoration(b.build());
        
        // The adapter is attached before any feed is started, so a completion arriving later
        // always has a RecyclerView to post to. For a fresh instance shuffleUserLoaded is still
        // false, so the check below fails and startFeeds runs; it can be skipped only when the
        // view is rebuilt on an instance whose user flag and all five feeds are already set.
        recItems.setAdapter(adapter);
        
        // load data
        if (checkFeedsLoaded() == false)
            startFeeds();
        
        ((BaseActivity) getActivity()).sendToolbarAccessibilityEvent(R.string.talkback_podcasts_title);
        
        // Published only after the view and adapter are fully built, so code using getInstance
        // never sees a half-initialised page.
        instance = this;
        
        return rootView;
    }
    
    // ========================================
    // ON PAUSED
    // ========================================
    @Override
    public void onPause() {
        super.onPause();
    }
    
    // ========================================
    // ON RESUME
    // ========================================
    @Override
    public void onResume() {
        super.onResume();
        
        if (!getUserVisibleHint())
            return;
    }
    
    // ========================================
    // ON DESTROY VIEW
    // ========================================
    @Override
    public void onDestroyView() {
        // Removes this fragment from all five feeds so that a feed still loading no longer calls
        // update on a destroyed view. Removing an observer that is no longer registered has no
        // effect on a java.util.Observable.
        super.onDestroyView();
        
        // ========================================
        // FEEDS
        // ========================================
        shuffleApp.podcastsLatestEpisodesFeed.deleteObserver(this);
        shuffleApp.podcastsBannersFeed.deleteObserver(this);
        shuffleApp.podcastsRecomendationsFeed.deleteObserver(this);
        shuffleApp.podcastsPopularEpisodesFeed.deleteObserver(this);
        shuffleApp.podcastsPopularSeriesFeed.deleteObserver(this);
        
        // Clearing recItems makes every later callback skip its post, since each one checks
        // recItems for null first.
        recItems = null;
        instance = null;
    }
    
    // ========================================
    // SET TOOLBAR NAV ICON
    // ========================================
    @Override
    protected void setToolbarNavIcon() {
        // parentActivity can be null while the fragment is detached, in which case the icon is
        // left alone.
        Log.d(TAG, "setToolbarNavIcon() - " + getClass().toString());
        
        if (parentActivity != null)
            parentActivity.setToolbarNavIcon(R.drawable.account_icon);
    }
    
    // ========================================
    // FEEDS
    // ========================================
    private void startFeeds() {
        // Each feed block follows the same order: register this observer, configure cache, error
        // limit, update interval and URL, then call startFeed. The observer is added before
        // startFeed so any notification raised once the feed starts reaches update.
        Log.d(TAG, "startFeeds()");
        
        // ========================================
        // LATEST EPISODES FEED
        // ========================================
        shuffleApp.podcastsLatestEpisodesFeed.addObserver(this);
        shuffleApp.podcastsLatestEpisodesFeed.setCache(shuffleApp, true);
        shuffleApp.podcastsLatestEpisodesFeed.setMaxLoadErrors(1);
        shuffleApp.podcastsLatestEpisodesFeed.setUpdateInterval(-1);
        // Both episode feeds request the same count of 16 items, one for the user's latest
        // episodes and one for popular episodes.
        shuffleApp.podcastsLatestEpisodesFeed.setUrl(ApiManager.getPodcastsUrl("podcast", "user_latest", 16));
        Log.d(TAG, "url: " + ApiManager.getPodcastsUrl("podcast", "user_latest", 16));
        shuffleApp.podcastsLatestEpisodesFeed.startFeed();
        
        // ========================================
        // BANNERS FEED
        // ========================================
        shuffleApp.podcastsBannersFeed.addObserver(this);
        shuffleApp.podcastsBannersFeed.setCache(shuffleApp, true);
        shuffleApp.podcastsBannersFeed.setMaxLoadErrors(1);
        shuffleApp.podcastsBannersFeed.setUpdateInterval(-1);
        shuffleApp.podcastsBannersFeed.setUrl(ApiManager.getBannersUrl("podcast"));
        shuffleApp.podcastsBannersFeed.startFeed();
        
        // ========================================
        // RECOMMENDATIONS FEED
        // ========================================
        shuffleApp.podcastsRecomendationsFeed.addObserver(this);
        shuffleApp.podcastsRecomendationsFeed.setCache(shuffleApp, true);
        shuffleApp.podcastsRecomendationsFeed.setMaxLoadErrors(1);
        shuffleApp.podcastsRecomendationsFeed.setUpdateInterval(-1);
        shuffleApp.podcastsRecomendationsFeed.setUrl(ApiManager.getPodcastsRecommendationsUrl());
        shuffleApp.podcastsRecomendationsFeed.startFeed();
        
        // ========================================
        // POPULAR EPISODES FEED
        // ========================================
        shuffleApp.podcastsPopularEpisodesFeed.addObserver(this);
        shuffleApp.podcastsPopularEpisodesFeed.setCache(shuffleApp, true);
        shuffleApp.podcastsPopularEpisodesFeed.setMaxLoadErrors(1);
        shuffleApp.podcastsPopularEpisodesFeed.setUpdateInterval(-1);
        shuffleApp.podcastsPopularEpisodesFeed.setUrl(ApiManager.getPodcastsUrl("podcast", "popular", 16));
        shuffleApp.podcastsPopularEpisodesFeed.startFeed();
        
        // ========================================
        // POPULAR SERIES FEED
        // ========================================
        shuffleApp.podcastsPopularSeriesFeed.addObserver(this);
        shuffleApp.podcastsPopularSeriesFeed.setCache(shuffleApp, true);
        shuffleApp.podcastsPopularSeriesFeed.setMaxLoadErrors(1);
        shuffleApp.podcastsPopularSeriesFeed.setUpdateInterval(-1);
        shuffleApp.podcastsPopularSeriesFeed.setUrl(ApiManager.getSeriesUrl("popular"));
        shuffleApp.podcastsPopularSeriesFeed.startFeed();
        
        // ========================================
        // USER DETAILS
        // ========================================
        if (AFBAuth.getInstance().isLoggedInAndVerified()) {
            // ========================================
            // REFRESH USER DETAILS
            // ========================================
            DatabaseManagerFactory.getInstance().getDatabase()
                    .refreshUserFromAPI(new AFBAsyncTaskCallback<ShuffleUser>() {
                        @Override
                        public void onAsyncComplete(ShuffleUser user) {
                            // Runs when the user refresh from the API completes; the flag is set
                            // before the check so this callback can be the one that completes the
                            // set of six conditions.
                            shuffleUserLoaded = true;
                            
                            // If the feeds finished first, no later update call will come, so this
                            // callback has to trigger the rebuild itself; the post puts it on the
                            // RecyclerView's UI queue.
                            if (checkFeedsLoaded() && recItems != null) {
                                recItems.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        updatePage();
                                    }
                                });
                            }
                        }
                    });
        } else
            shuffleUserLoaded = true;
    }
    
    /**
     * True only when all five feeds report loaded and the user flag is set; a single missing feed
     * keeps the page on the items built at creation.
     */
    private boolean checkFeedsLoaded() {
        boolean loaded = shuffleApp.podcastsLatestEpisodesFeed.isLoaded()
                && shuffleApp.podcastsBannersFeed.isLoaded()
                && shuffleApp.podcastsRecomendationsFeed.isLoaded()
                && shuffleApp.podcastsPopularEpisodesFeed.isLoaded()
                && shuffleApp.podcastsPopularSeriesFeed.isLoaded() && shuffleUserLoaded;
        return loaded;
    }
    
    /**
     * Called by each feed; only the observable is compared by identity, and the data argument is
     * ignored. Any notification from a feed not matched below still falls through to the
     * completion check.
     */
    @Override
    public void update(Observable observable, Object data) {
        // ========================================
        // LATEST EPISODES FEED OBSERVABLE
        // ========================================
        if (observable == shuffleApp.podcastsLatestEpisodesFeed) {
            Log.d(TAG, "observable == shuffleApp.podcastsLatestEpisodesFeed");
            // Only the two episode feeds call updatePodcasts before being marked loaded; banners,
            // recommendations and popular series are only marked.
            shuffleApp.podcastsLatestEpisodesFeed.updatePodcasts();
            // Each feed is observed for one notification: removing the observer here means later
            // updates from this feed do not reach this fragment until startFeeds registers it
            // again.
            shuffleApp.podcastsLatestEpisodesFeed.deleteObserver(this);
            shuffleApp.podcastsLatestEpisodesFeed.setLoaded(true);
        }
        // ========================================
        // BANNERS FEED OBSERVABLE
        // ========================================
        else if (observable == shuffleApp.podcastsBannersFeed) {
            Log.d(TAG, "observable == shuffleApp.podcastsBannersFeed");
            shuffleApp.podcastsBannersFeed.deleteObserver(this);
            shuffleApp.podcastsBannersFeed.setLoaded(true);
        }
        // ========================================
        // RECOMMENDATIONS FEED OBSERVABLE
        // ========================================
        else if (observable == shuffleApp.podcastsRecomendationsFeed) {
            Log.d(TAG, "observable == shuffleApp.podcastsRecomendationsFeed");
            shuffleApp.podcastsRecomendationsFeed.deleteObserver(this);
            shuffleApp.podcastsRecomendationsFeed.setLoaded(true);
        }
        // ========================================
        // POPULAR EPISODES FEED OBSERVABLE
        // ========================================
        else if (observable == shuffleApp.podcastsPopularEpisodesFeed) {
            Log.d(TAG, "observable == shuffleApp.podcastsPopularEpisodesFeed");
            shuffleApp.podcastsPopularEpisodesFeed.updatePodcasts();
            shuffleApp.podcastsPopularEpisodesFeed.deleteObserver(this);
            shuffleApp.podcastsPopularEpisodesFeed.setLoaded(true);
        }
        // ========================================
        // POPULAR SERIES FEED OBSERVABLE
        // ========================================
        else if (observable == shuffleApp.podcastsPopularSeriesFeed) {
            Log.d(TAG, "observable == shuffleApp.podcastsPopularSeriesFeed");
            shuffleApp.podcastsPopularSeriesFeed.deleteObserver(this);
            shuffleApp.podcastsPopularSeriesFeed.setLoaded(true);
        }
        
        // update layout
        if (checkFeedsLoaded() && recItems != null) {
            // Posting defers the rebuild to the view's UI thread queue, whichever thread delivered
            // the notification, and is skipped once the view has been destroyed.
            recItems.post(new Runnable() {
                @Override
                public void run() {
                    updatePage();
                }
            });
        }
    }
    
    /**
     * Recomputes the item list and redraws every row; must run on the UI thread, which is why all
     * callers in this class reach it through a post.
     */
    public void updatePage() {
        Log.d(TAG, "updatePage()");
        
        pageManager.updateItems();
        adapter.notifyDataSetChanged();
    }
    
    /**
     * Must be called while the view exists, because recItems is used without a null check.
     */
    public void updateYourSeries() {
        Log.d(TAG, "updateYourSeries()");
        
        recItems.post(new Runnable() {
            @Override
            public void run() {
                pageManager.updateItems();
                // With more than one subscription the adapter updates the your-series section from
                // the list; with zero or one, for example a single subscription, the whole grid is
                // redrawn instead.
                if (shuffleApp.getSubscriptions().size() > 1)
                    adapter.updateYourSeries(shuffleApp.getSubscriptions());
                else
                    adapter.notifyDataSetChanged();
            }
        });
    }
    
    /**
     * Delegates to shuffleApp.startPodcastsUpdateFeeds, passing this fragment in.
     */
    public void refreshFeeds() {
        Log.d(TAG, "refreshFeeds()");
        
        shuffleApp.startPodcastsUpdateFeeds(this);
    }
    
    // ==================================================
    // ON CLICK LISTENERS
    // ==================================================
    public View.OnClickListener onTitleButtonListener = new View.OnClickListener() {
        // The clicked view's tag must hold the PodcastsPageItem of the title row; its type chooses
        // what to open, and unmatched types do nothing.
        @Override
        public void onClick(View view) {
            Log.d(TAG, "onTitleButtonListener()");
            
            PodcastsPageItem podcastsPageItem = (PodcastsPageItem) view.getTag();
            CollectionFragment cf;
            String imageUrl = null;
            
            switch (podcastsPageItem.type) {
                case TITLE_PODCASTS:
                    Intent intent = new Intent(getActivity(), SearchActivity.class);
                    intent.putExtra("screenName", "Search_Podcast_Page");
                    intent.putExtra("header", getString(R.string.search_podcasts_header));
                    intent.putExtra("hint", getString(R.string.search_podcasts_hint));
                    intent.putExtra("url", ApiManager.getSearchPodcastsUrl());
                    // The search screen receives its screen name, header, hint, search URL and a
                    // type value of 2 as extras.
                    intent.putExtra("type", 2);
                    ((BaseActivity) getActivity()).startTransitionActivity(intent);
                    break;
                
                case TITLE_YOUR_SERIES:
                    // Opens the user's subscriptions as a collection titled from the row, with no
                    // header image.
                    cf = CollectionFragment.newInstance(shuffleApp.getSubscriptions(), podcastsPageItem.title,
                            null);
                    cf.initSortOptions(true, false);
                    addFragmentOnTopWithFade(cf);
                    break;
                
                case TITLE_SHUFFLE_ORIGINALS:
                    // 7 is the fallback publisher id. If the config value is missing or not a
                    // number, the id stays 7 and imageUrl stays null. If parsing works but the
                    // publisher lookup or its logo fails, the parsed id is kept and imageUrl is
                    // still null.
                    int shuffleOriginalsPublisherId = 7;
                    try {
                        shuffleOriginalsPublisherId = Integer
                                .parseInt(shuffleApp.globalConfigFeed.getValue("misc",
                                        "shuffleOriginalsPublisherId"));
                        PublisherItem pi = shuffleApp.publishersFeed
                                .getPublisher(shuffleOriginalsPublisherId);
                        imageUrl = pi.logoUrl;
                    } catch (Exception e) {
                    }
                    
                    // Runs even when the try block failed, so the collection always opens with
                    // whatever id and image were settled above.
                    cf = CollectionFragment.newInstance(
                            shuffleApp.seriesFeed.getSeriesByPublisher(shuffleOriginalsPublisherId),
                            podcastsPageItem.title, imageUrl);
                    addFragmentOnTopWithFade(cf);
                    break;
                
                case TITLE_POPULAR_SERIES:
                    // Popular series and popular episodes both call initSortOptions(false, true),
                    // while your series uses (true, false).
                    cf = CollectionFragment.newInstance(shuffleApp.podcastsPopularSeriesFeed.getSeries(),
                            podcastsPageItem.title, null);
                    cf.initSortOptions(false, true);
                    addFragmentOnTopWithFade(cf);
                    break;
                
                case TITLE_YOUR_LATEST_EPISODES:
                    addFragmentOnTopWithFade(CollectionFragment.newInstance(
                            shuffleApp.podcastsLatestEpisodesFeed.getPodcasts(), podcastsPageItem.title));
                    break;
                
                case TITLE_POPULAR_EPISODES:
                    cf = CollectionFragment.newInstance(shuffleApp.podcastsPopularEpisodesFeed.getPodcasts(),
                            podcastsPageItem.title);
                    cf.initSortOptions(false, true);
                    addFragmentOnTopWithFade(cf);
                    break;
                
                case TITLE_RECOMMENDED:
                    // Recommendations use a constructor that takes a boolean third argument
                    // instead of an image URL.
                    addFragmentOnTopWithFade(CollectionFragment.newInstance(
                            shuffleApp.podcastsRecomendationsFeed.getRecommendations(), podcastsPageItem.title,
                            true));
                    break;
                
                default:
                    break;
            }
        }
    };
    
    public View.OnClickListener onSeriesButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Log.d(TAG, "onSeriesButtonListener()");
            
            // The tag must be a SeriesItem or the cast fails.
            SeriesItem seriesItem = (SeriesItem) view.getTag();
            
            addFragmentOnTopWithFade(SeriesFragment.newInstance(seriesItem));
        }
    };
    
    public View.OnClickListener onPodcastButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Log.d(TAG, "onPodcastButtonListener()");
            
            ArrayList<PodcastItem> podcasts;
            
            // The tag holds the episode. A tagPodcastsPopularType tag on the same view decides
            // whether the playlist is the popular or the latest episodes feed.
            PodcastItem podcastItem = (PodcastItem) view.getTag();
            Log.d(TAG, "podcastItem: " + podcastItem.toString());
            
            Log.d(TAG, "tag: " + view.getTag(R.id.tagPodcastsPopularType));
            
            BaseOnDemandItem onDemandItem = podcastItem.toOnDemandItem();
            // If a different item is playing, or nothing is, playback starts from the tapped
            // episode's position in its list. If this item is already current, pauseResumeOnDemand
            // is called only when it is paused, so a running episode is left as it is.
            if (!shuffleApp.isOnDemandPlaying(onDemandItem)) {
                if (view.getTag(R.id.tagPodcastsPopularType) != null)
                    podcasts = shuffleApp.podcastsPopularEpisodesFeed.getPodcasts();
                else
                    podcasts = shuffleApp.podcastsLatestEpisodesFeed.getPodcasts();
                shuffleApp.playOnDemand(podcasts, podcasts.indexOf(podcastItem));
            } else {
                if (shuffleApp.isOnDemandPaused())
                    shuffleApp.pauseResumeOnDemand();
            }
            
            // ========================================
            // GO TO NOW PLAYING
            // ========================================
            Intent intent = new Intent(getActivity(), NowPlayingActivity.class);
            // The now-playing screen always opens, whichever branch ran, with the episode passed
            // as an extra.
            intent.putExtra("podcast", podcastItem);
            ((BaseActivity) getActivity()).startTransitionActivity(intent);
        }
    };
    
    public View.OnClickListener onPodcastPlayPauseButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onPodcastPlayPauseButtonListener()");
            
            ArrayList<PodcastItem> podcasts;
            
            // Unlike the row click, this always calls playOnDemand with the tapped episode's
            // position, whatever is currently playing.
            PodcastItem podcastItem = (PodcastItem) v.getTag();
            Log.d(TAG, "podcastItem: " + podcastItem.toString());
            
            if (v.getTag(R.id.tagPodcastsPopularType) != null)
                podcasts = shuffleApp.podcastsPopularEpisodesFeed.getPodcasts();
            else
                podcasts = shuffleApp.podcastsLatestEpisodesFeed.getPodcasts();
            shuffleApp.playOnDemand(podcasts, podcasts.indexOf(podcastItem));
        }
    };
    
    public View.OnClickListener onPodcastMoreButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onPodcastMoreButtonListener()");
            
            ArrayList<PodcastItem> podcasts;
            
            // Picks the same popular-or-latest list as the other episode listeners, so the menu
            // works on the list the episode came from.
            PodcastItem podcastItem = (PodcastItem) v.getTag();
            Log.d(TAG, "podcastItem: " + podcastItem.toString());
            Log.d(TAG, "podcastItem.seriesId: " + podcastItem.seriesId);
            
            if (v.getTag(R.id.tagPodcastsPopularType) != null)
                podcasts = shuffleApp.podcastsPopularEpisodesFeed.getPodcasts();
            else
                podcasts = shuffleApp.podcastsLatestEpisodesFeed.getPodcasts();
            
            Log.d(TAG, "podcasts.indexOf: " + podcasts.indexOf(podcastItem));
            
            ((BaseActivity) getActivity()).showPodcastMoreMenu(podcastItem, podcasts);
        }
    };
    
    public View.OnClickListener onFeaturedButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Log.d(TAG, "onFeaturedButtonListener()");
            
            final BannerItem bannerItem = (BannerItem) view.getTag();
            Log.d(TAG, "bannerItem: " + bannerItem.toString());
            
            // The banner tap is reported to analytics before navigation.
            ReportingManager.getInstance().analyticsBannerEvent(bannerItem);
            
            DeepLinkManager.getInstance().setLink(Uri.parse(bannerItem.clickthroughUrl));
            DeepLink deepLink = DeepLinkManager.getInstance().getDeepLink();
            // The click-through URL is parsed into the shared DeepLinkManager, and the resulting
            // link is flagged internal before being handled like any other deep link.
            deepLink.setInternal(true);
            handleDeepLink(deepLink);
        }
    };
    
    public View.OnClickListener onRecommendedButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Log.d(TAG, "onRecommendedButtonListener()");
            
            // Recommendation cells can carry either a series or a show; any other tag type is
            // ignored.
            Object obj = view.getTag();
            
            if (obj instanceof SeriesItem) {
                addFragmentOnTopWithFade(SeriesFragment.newInstance((SeriesItem) obj));
            } else if (obj instanceof ShowItem) {
                addFragmentOnTopWithFade(ShowFragment.newInstance((ShowItem) obj, true));
            }
        }
    };
    
    public View.OnClickListener onCategoriesButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Log.d(TAG, "onCategoriesButtonListener()");
            
            // Switching tabs sets the flag on both the manager and the adapter so they stay in
            // step. The posted updatePage then recomputes the items and redraws the grid.
            pageManager.setCategoriesTab(true);
            adapter.setCategoriesTab(true);
            pageManager.updateItems();
            if (recItems != null)
                recItems.post(new Runnable() {
                    @Override
                    public void run() {
                        updatePage();
                    }
                });
        }
    };
    
    public View.OnClickListener onPublishersButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Log.d(TAG, "onPublishersButtonListener()");
            
            // Same as the categories tab but with the flag false, which selects the publishers
            // view.
            pageManager.setCategoriesTab(false);
            adapter.setCategoriesTab(false);
            pageManager.updateItems();
            if (recItems != null)
                recItems.post(new Runnable() {
                    @Override
                    public void run() {
                        updatePage();
                    }
                });
        }
    };
    
    public View.OnClickListener onCategoryButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Log.d(TAG, "onCategoryButtonListener()");
            
            // A null category tag, or a null series list for its id, means nothing opens.
            CategoryItem catItem = (CategoryItem) view.getTag();
            if (catItem != null) {
                ArrayList<SeriesItem> series = shuffleApp.seriesFeed.getSeriesByCategory(catItem.id);
                if (series != null)
                    addFragmentOnTopWithFade(CollectionFragment.newInstance(series, catItem.title,
                            catItem.imageUrl, false));
            }
        }
    };
    
    public View.OnClickListener onPublisherButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Log.d(TAG, "onPublisherButtonListener()");
            
            // A null publisher tag, or a null series list for its id, means nothing opens;
            // otherwise the collection shows the publisher's logo.
            PublisherItem pubItem = (PublisherItem) view.getTag();
            if (pubItem != null) {
                ArrayList<SeriesItem> series = shuffleApp.seriesFeed.getSeriesByPublisher(pubItem.id);
                if (series != null)
                    addFragmentOnTopWithFade(
                            CollectionFragment.newInstance(series, pubItem.title, pubItem.logoUrl));
            }
        }
    };
    
    // ==================================================
    // ON AUDIO EVENT RECEIVED
    // ==================================================
    @Override
    public void audioEventReceived(final AudioEvent audioEvent) {
        // Only on-demand audio events matter here. The refresh is posted to the UI thread and
        // skipped once the view has been destroyed.
        if (audioEvent.type == AudioEvent.AudioType.ON_DEMAND) {
            if (recItems != null) {
                recItems.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyNowPlayingChanged();
                    }
                });
            }
        }
    }
}
