/*
 * Shows one podcast series as a list with a header and its episodes, plus share, subscribe,
 * search, sort/filter and playback controls. The SeriesItem arrives in the arguments bundle;
 * onCreateView builds the page manager and adapter from it, and onResume or a pull-to-refresh
 * calls startFeed, which registers this fragment as an Observer of the PodcastsFeed and starts a
 * load. When the feed notifies, update posts work to the UI thread that refreshes the feed's
 * podcasts, runs sortFilter and stops the refresh spinner. update unregisters after handling one
 * notification, so each startFeed re-registers for the next result. sortFilter reorders
 * podcastItems in place, and the click listeners index into that same list for playback.
 */
package ie.dalmetix.controller.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvolia.framework.player.AudioEvent;

import ie.dalmetix.R;
import ie.dalmetix.controller.activity.BaseActivity;
import ie.dalmetix.controller.activity.NowPlayingActivity;
import ie.dalmetix.controller.activity.SearchActivity;
import ie.dalmetix.controller.adapter.SeriesShowAdapter;
import ie.dalmetix.model.BaseOnDemandItem;
import ie.dalmetix.model.DownloadsManager;
import ie.dalmetix.model.FilterType;
import ie.dalmetix.model.PodcastItem;
import ie.dalmetix.model.PodcastsFeed;
import ie.dalmetix.model.ReportingManager;
import ie.dalmetix.model.SeriesItem;
import ie.dalmetix.model.SeriesShowPageManager;
import ie.dalmetix.model.ShareManager;
import ie.dalmetix.model.SortType;
import ie.dalmetix.utils.ApiManager;
import ie.dalmetix.utils.Comparators;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Observable;
import java.util.Observer;

public class SeriesFragment extends BaseFragment implements Observer {
    private static final String TAG = "SeriesFragment";

    // Instance
    private static SeriesFragment instance;
    /**
     * Null unless a user-visible instance is resumed; callers must check for null.
     */
    public static SeriesFragment getInstance() { return instance; }

    // The adapter model
    private SeriesShowAdapter adapter;

    // The main recycler view
    private RecyclerView        recItems;
    /**
     * Supplies the rows the adapter shows; each updateItems call here is followed by
     * notifyDataSetChanged so the list redraws.
     */
    private SeriesShowPageManager pageManager;

    // Podcasts
    private SeriesItem      seriesItem;
    /**
     * One feed object is reused for the fragment's lifetime; startFeed reconfigures and restarts
     * it on each call.
     */
    private PodcastsFeed    podcastsFeed    = new PodcastsFeed();
    /**
     * Defaults are newest first with no filter; startFeed also reads sortType to choose the
     * server's order.
     */
    private SortType        sortType        = SortType.NEW_OLD;
    private FilterType      filterType      = FilterType.NONE;

    /**
     * Stays null until onCreateView runs with a series; sortFilter and the listeners dereference
     * it and so rely on that setup.
     */
    private ArrayList<PodcastItem> podcastItems = null;

    //
    // onCreate/onCreateView()
    //

    public static SeriesFragment newInstance(SeriesItem seriesItem) {
        SeriesFragment fragment = new SeriesFragment();

        Bundle args = new Bundle();
        // Read back under the same "series" key in onCreateView.
        args.putSerializable("series", seriesItem);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_series, container, false);

        // Get the arguments
        Bundle args = getArguments();
        // May be null; the whole setup below is then skipped, leaving the adapter, page manager
        // and recycler view null.
        seriesItem = (SeriesItem)args.getSerializable("series");

        // Init the view
        if (seriesItem != null) {
            // Every method that uses pageManager, adapter or recItems depends on this block having
            // run.
            pageManager = new SeriesShowPageManager();

            // Init the items
            podcastItems = podcastsFeed.getPodcasts();

            // populate the page
            pageManager.updateItems(seriesItem);

            // Init the model
            adapter = new SeriesShowAdapter(pageManager.getItems());

            // Set the listeners
            adapter.setOnItemClickListener(onItemButtonListener);
            adapter.setOnShareClickListener(onShareButtonListener);
            adapter.setOnSubscribeClickListener(onSubscribeButtonListener);
            adapter.setOnSearchClickListener(onSearchButtonListener);
            adapter.setOnPlayPauseClickListener(onPlayPauseButtonListener);
            adapter.setOnMoreClickListener(onMoreButtonListener);

            // The main recycler view
            recItems = (RecyclerView)rootView.findViewById(R.id.recItems);

            // Sort filter
            adapter.setOnSortFilterClickListener(onSortFilterButtonListener);

            // The main recycler view
            recItems = (RecyclerView)rootView.findViewById(R.id.recItems);

            // Create the layout manager
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            // A single vertical column of rows.
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            // Tells the RecyclerView that adapter changes may change its own size, since the row
            // count varies with the feed and filter.
            recItems.setHasFixedSize(false);

            // Add layout manager and adapter
            recItems.setLayoutManager(layoutManager);
            recItems.setAdapter(adapter);

            // Setup the swipe layout
            SwipeRefreshLayout swpItems = (SwipeRefreshLayout) rootView.findViewById(R.id.swpItems);
            // On pull-to-refresh, the current items are redrawn immediately and the feed is
            // reloaded; the spinner is stopped in update once the feed reports back.
            swpItems.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    Log.d(TAG, "onRefresh()");

                    // Refresh the view
                    pageManager.updateItems(seriesItem);
                    adapter.notifyDataSetChanged();

                    // Refresh the podcasts feed
                    startFeed();
                }
            });

            // Fire off analytics
            ReportingManager.getInstance().analyticsOpenPodcastSeriesEvent(seriesItem);
        }

        // Send accessibility events
        BaseActivity parentActivity =(BaseActivity)getActivity();
        // Requires the hosting activity to be a BaseActivity; this runs even when no series was
        // supplied.
        parentActivity.sendToolbarAccessibilityEvent(R.string.talkback_series_title);

        return rootView;
    }

    //
    // onPause()/onResume()
    //

    @Override
    public void onPause() {
        super.onPause();

        // Cleared so getInstance never returns a paused fragment.
        instance = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Logged on every resume, including when the fragment is not visible to the user.
        ReportingManager.getInstance().analyticsScreenViewOpen("Podcast_Series_Page");

        // Restart the podcasts feed
        if (seriesItem != null) startFeed();

        // The check comes after startFeed, so a hidden fragment still loads its feed but is not
        // published as the instance.
        if (!getUserVisibleHint()) return;

        instance = this;
    }

    //
    // onDestroyView()
    //

    @Override
    public void onDestroyView() {
        // Unregistering keeps a late feed notification from posting work to a view that has been
        // destroyed.
        super.onDestroyView();

        // Remove observable
        podcastsFeed.deleteObserver(this);
    }

    //
    // Update
    //

    @Override
    protected void updateOnNow() {
        // Redraws every row so that state such as play status and subscription is re-read from the
        // app.
        Log.d(TAG, "updateOnNow()");

        // Redraw adapter
        adapter.notifyDataSetChanged();
    }

    //
    // Feed
    //

    public void startFeed() {
        Log.d(TAG, "startSeriesFeed()");

        // Setup podcast feed observable to receive podcast updates
        podcastsFeed.addObserver(this);
        // The feed is configured again on every call before it starts, so a change in sortType
        // takes effect on the next load.
        podcastsFeed.setCache(shuffleApp, true);
        podcastsFeed.setMaxLoadErrors(1);
        podcastsFeed.setUpdateInterval(-1);
        // Needs seriesItem to be non-null. Only the server counts plays, so it gives the popular order.
        podcastsFeed.setUrl(ApiManager.getSeriesPodcastsUrl(seriesItem.id, 100) + (sortType == SortType.POPULAR ? "&sort=popular" : ""));
        // Results arrive asynchronously through update().
        podcastsFeed.startFeed();
    }

    @Override
    public void update(Observable observable, Object data) {
        Log.d(TAG, "update()");

        // Notifications from any other Observable are ignored.
        if (observable == podcastsFeed) {
            Log.d(TAG, "observable == podcastsFeed");

            // Refresh the adapter items on the UI thread
            recItems.post(new Runnable() {
                @Override
                public void run() {
                    // Get the latest podcast items from the feed
                    podcastsFeed.updatePodcasts();
                    Log.d(TAG, "podcasts: " + podcastsFeed.getPodcasts().size());

                    // Update the page manager's views from the latest feed items, sorted and filtered as chosen
                    sortFilter();

                    // We're no longer refreshing
                    SwipeRefreshLayout swpItems = (SwipeRefreshLayout)rootView.findViewById(R.id.swpItems);
                    // Stops the spinner whether the load came from a pull-to-refresh or from
                    // onResume.
                    swpItems.setRefreshing(false);

                    // Update now
                    updateOnNow();
                }
            });

            // Remove observable
            podcastsFeed.deleteObserver(this);
        }
    }

    @Override
    public void audioEventReceived(AudioEvent event) {
        // Only on-demand audio events trigger a redraw; post runs it on the UI thread.
        if (event.type == AudioEvent.AudioType.ON_DEMAND) {
            recItems.post(new Runnable() {
                @Override
                public void run() {
                    updateOnNow();
                }
            });
        }
    }

    //
    // Sort and filter
    //

    private void sortFilter() {
        // Sort
        switch (sortType) {
            // Sorting changes podcastItems itself, so the playback indexes used by the listeners
            // follow the displayed order.
            case NEW_OLD:
                Collections.sort(podcastItems, Comparators.comparePodcastByNewOld);
                break;

            case OLD_NEW:
                Collections.sort(podcastItems, Comparators.comparePodcastByOldNew);
                break;

            case POPULAR:
                // The feed is loaded in that order (startFeed)
                break;
        }
        // Logs every title in its sorted order.
        for (PodcastItem podcastItem : podcastItems) Log.d(TAG, "  " + podcastItem.title);

        // Filter
        ArrayList<PodcastItem> filteredItems = new ArrayList<PodcastItem>();
        // Filtering builds a new list and leaves podcastItems complete; for example, with 10
        // episodes of which 3 are played, PLAYED yields 3 items and UNPLAYED yields 7.
        switch(filterType) {
            case UNPLAYED:
                for (PodcastItem podcastItem : podcastItems) {
                    // Played and downloaded state is read only when sortFilter runs; later changes
                    // are not reflected until it runs again.
                    if (!DownloadsManager.getInstance().isPlayed(podcastItem)) {
                        filteredItems.add(podcastItem);
                    }
                }
                break;

            case PLAYED:
                for (PodcastItem podcastItem : podcastItems) {
                    if (DownloadsManager.getInstance().isPlayed(podcastItem)) {
                        filteredItems.add(podcastItem);
                    }
                }
                break;

            case DOWNLOADED:
                for (PodcastItem podcastItem : podcastItems) {
                    if (DownloadsManager.getInstance().isDownloaded(podcastItem)) {
                        filteredItems.add(podcastItem);
                    }
                }
                break;

            case NONE:
                filteredItems.addAll(podcastItems);
                break;
        }

        // Update
        pageManager.updateItems(seriesItem, filteredItems, podcastItems.size() > 0);
        // The flag passed above is computed from the unfiltered list: with 5 episodes and a PLAYED
        // filter that matches none, filteredItems is empty but the flag is true.
        adapter.notifyDataSetChanged();
    }

    //
    // Button listener
    //

    public View.OnClickListener onItemButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Log.d(TAG,"onItemButtonListener()");

            // Retrieve podcast item
            PodcastItem podcastItem = (PodcastItem)view.getTag();
            Log.d(TAG, "podcastItem: " + podcastItem.toString());

            // Start playback
            BaseOnDemandItem onDemandItem = podcastItem.toOnDemandItem();
            // If this episode is not the current on-demand item, playback starts over the whole
            // podcastItems list at its index; if it is current but paused, playback resumes; if it
            // is already playing, nothing changes. indexOf needs the tagged item to be present in
            // podcastItems.
            if (!shuffleApp.isOnDemandPlaying(onDemandItem)) {
                shuffleApp.playOnDemand(podcastItems, podcastItems.indexOf(podcastItem));
            } else if (shuffleApp.isOnDemandPaused()) {
                shuffleApp.pauseResumeOnDemand();
            }

            // Start the player
            Intent intent = new Intent(getActivity(), NowPlayingActivity.class);
            // The player screen opens in every case and receives the tapped episode as an extra.
            intent.putExtra("podcast", podcastItem);
            ((BaseActivity)getActivity()).startTransitionActivity(intent);
        }
    };

    public View.OnClickListener onPlayPauseButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Log.d(TAG,"onPlayPauseButtonListener()");

            // Retrieve podcast item
            PodcastItem podcastItem = (PodcastItem)view.getTag();
            // Unlike a row tap, this restarts playback from this episode even if it is already
            // playing, and it does not open the player.
            Log.d(TAG, "podcastItem: " + podcastItem.toString());

            // Always start playback
            shuffleApp.playOnDemand(podcastItems, podcastItems.indexOf(podcastItem));
        }
    };

    public View.OnClickListener onMoreButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Log.d(TAG,"onMoreButtonListener()");

            // Retrieve podcast item
            PodcastItem podcastItem = (PodcastItem)view.getTag();
            Log.d(TAG, "podcastItem: " + podcastItem.toString());

            // More menu
            BaseActivity activity = ((BaseActivity)getActivity());
            // The menu receives the full unfiltered list along with the episode.
            activity.showPodcastMoreMenu(podcastItem, podcastItems, true);
        }
    };

    public View.OnClickListener onShareButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Log.d(TAG,"onShareButtonListener()");

            // Retrieve series item
            SeriesItem seriesItem = (SeriesItem)view.getTag();
            // This local seriesItem shadows the field, so the share uses the item stored in the
            // tapped view's tag.
            Log.d(TAG, "seriesItem: " + seriesItem.toString());

            // Share
            ShareManager.getInstance().share(seriesItem);
        }
    };

    public View.OnClickListener onSubscribeButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Log.d(TAG,"onSubscribeButtonListener()");

            // Subscribe/Unsubscribe from this series
            if (shuffleApp.isSubscribed(seriesItem.id)) {
                // Unsubscribing needs only the id, while subscribing takes the whole item; the
                // redraw below updates the button's state.
                shuffleApp.unsubscribe(seriesItem.id);
            } else {
                shuffleApp.subscribe(seriesItem);
            }
            adapter.notifyDataSetChanged();
        }
    };

    public View.OnClickListener onSearchButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Log.d(TAG,"onSearchButtonListener()");

            // Opens the generic search screen, passing the series-page screen name, header and
            // hint as extras.
            Intent intent = new Intent(getActivity(), SearchActivity.class);
            intent.putExtra("screenName", "Search_Show_Page");
            intent.putExtra("header", getString(R.string.search_series_show_header));
            intent.putExtra("hint", getString(R.string.search_series_show_hint));
            intent.putExtra("url", ApiManager.getSearchGenericUrl());
            intent.putExtra("type", 2);
            ((BaseActivity)getActivity()).startTransitionActivity(intent);
        }
    };

    public View.OnClickListener onSortFilterButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Log.d(TAG, "onSortFilterButtonListener()");

            // Create and show the dialog
            SortFilterDialogFragment dialog = SortFilterDialogFragment.newInstance();
            // The dialog opens with the current selections, and its choices come back through
            // onFilterSortListener.
            dialog.init(filterType, sortType);
            dialog.setOnSortFilterListener(onFilterSortListener);
            // The child fragment manager ties the dialog to this fragment.
            dialog.show(getChildFragmentManager(), "SortFilterDialog");
        }
    };

    private SortFilterDialogFragment.OnFilterSortListener onFilterSortListener = new SortFilterDialogFragment.OnFilterSortListener() {
        @Override
        public void onFilter(FilterType filter) {
            // For example, with PLAYED selected, choosing PLAYED again sets NONE, while choosing
            // DOWNLOADED switches to DOWNLOADED.
            Log.d(TAG, "onFilter(" + filter.name() + ")");

            // Toggle the filter off if it is already selected
            if (filterType == filter) {
                filterType = FilterType.NONE;
            } else {
                filterType = filter;
            }

            // Re-sort and filter the items
            sortFilter();
        }

        @Override
        public void onSort(SortType sort) {
            // For POPULAR, sortFilter first leaves the current order unchanged, then startFeed
            // reloads it from the server and update sorts again. Switching from POPULAR to either
            // date order only re-sorts locally, with no reload.
            Log.d(TAG, "onSort(" + sort.name() + ")");

            // Save the sort type
            sortType = sort;

            // Re-sort and filter the items
            sortFilter();

            // Load the feed in popular order
            if (sortType == SortType.POPULAR) startFeed();
        }
    };
}
