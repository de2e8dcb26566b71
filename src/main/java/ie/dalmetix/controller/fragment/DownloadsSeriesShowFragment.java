/*
 * Shows, in a two-column grid, the podcast series or listen-back shows that have at least one
 * downloaded episode, and opens the episode list for a tapped tile. The mode depends on which
 * argument key the factory set, and that choice drives both the analytics screen name and the data
 * source. updateDownloads builds the tile list from shuffleApp's downloaded items on every
 * onResume, and again whenever another screen calls it through the static instance. A span lookup
 * makes title and footer rows full-width while each series or show tile takes one of the two
 * columns.
 */
package ie.dalmetix.controller.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ie.dalmetix.R;
import ie.dalmetix.controller.activity.BaseActivity;
import ie.dalmetix.controller.adapter.DownloadsSeriesShowAdapter;
import ie.dalmetix.model.CollectionPageItemType;
import ie.dalmetix.model.CollectionPageManager;
import ie.dalmetix.model.PodcastItem;
import ie.dalmetix.model.ReportingManager;
import ie.dalmetix.model.SeriesItem;
import ie.dalmetix.model.ShowItem;
import ie.dalmetix.view.GridLeftSpacingItemDecoration;

import java.util.ArrayList;

public class DownloadsSeriesShowFragment extends BaseFragment {

    private static final String TAG = "DownloadsSeriesShowFragment";

    /**
     * Same lifecycle as the episode list's instance: set in onCreateView, cleared in
     * onDestroyView.
     */
    protected static DownloadsSeriesShowFragment instance = null;

    /**
     * Two columns in all: tiles span 1 so two share a row, while title and footer span 2 and fill
     * a row alone.
     */
    protected static final int MAX_GRID_SPAN = 2;
    protected static final int SHOW_SERIES_GRID_SPAN = 1;
    protected static final int TITLE_GRID_SPAN = 2;
    protected static final int FOOTER_GRID_SPAN = 2;

    protected CollectionPageManager pageManager;

    protected RecyclerView recItems;
    protected DownloadsSeriesShowAdapter adapter;

    /**
     * Default for the series mode; onCreateView overwrites it once the argument keys are known.
     */
    protected String screenName = "Downloads_Podcast_Series_Page";

    /**
     * Stores the list under "seriesItems"; later code tests only whether that key is present to
     * choose series mode.
     */
    public static DownloadsSeriesShowFragment newInstance(ArrayList<SeriesItem> seriesItems,
                                                          String title,
                                                          SeriesItem topSeries) {
        DownloadsSeriesShowFragment fragment = new DownloadsSeriesShowFragment();
        Bundle args = new Bundle();
        args.putSerializable("seriesItems", seriesItems);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    public static DownloadsSeriesShowFragment newInstance(ArrayList<ShowItem> showItems,
                                                          String title,
                                                          ShowItem topShow) {
        DownloadsSeriesShowFragment fragment = new DownloadsSeriesShowFragment();
        Bundle args = new Bundle();
        args.putSerializable("showItems", showItems);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    public static DownloadsSeriesShowFragment getInstance() {
        return instance;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_collection, container, false);

        pageManager = new CollectionPageManager();

        Bundle args = getArguments();

        // With neither key present, the default series screen name stays.
        if (args.containsKey("seriesItems")) {
            screenName = "Downloads_Podcast_Series_Page";
        } else if (args.containsKey("showItems")) {
            screenName = "Downloads_ListenBack_Series_Page";
        }

        adapter = new DownloadsSeriesShowAdapter(pageManager.getItems());
        adapter.setOnItemClickListener(onItemButtonListener);

        recItems = (RecyclerView)rootView.findViewById(R.id.recItems);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), MAX_GRID_SPAN);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Any view type not matched by the switch falls through to the full width. For
                // example, a title at position 0 takes both columns, then two series tiles share
                // the next row.
                switch (CollectionPageItemType.fromInt(adapter.getItemViewType(position))) {
                    case TITLE: return TITLE_GRID_SPAN;
                    case SERIES: return SHOW_SERIES_GRID_SPAN;
                    case SHOW: return SHOW_SERIES_GRID_SPAN;
                    case FOOTER: return FOOTER_GRID_SPAN;
                }
                return MAX_GRID_SPAN;
            }
        });
        recItems.setHasFixedSize(false);
        recItems.setLayoutManager(layoutManager);
        GridLeftSpacingItemDecoration.newBuilder()
                .spacing((int)(getResources().getDimension(R.dimen.very_large_spacing)));
        recItems.setAdapter(adapter);

        ((BaseActivity)getActivity()).sendToolbarAccessibilityEvent(R.string.talkback_collection_title);

        // Published after the adapter and RecyclerView exist so an external updateDownloads can
        // notify the adapter.
        instance = this;

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the view is destroyed so the episode list's deleteSelected stops calling
        // into this fragment.
        instance = null;
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume()");
        super.onResume();

        ReportingManager.getInstance().analyticsScreenViewOpen(screenName);

        // Rebuilt on every resume, so a series whose last episode was deleted in the episode list
        // drops off when returning here.
        updateDownloads();

        if (!getUserVisibleHint()) {
            return;
        }
    }

    @Override
    protected void setToolbarNavIcon() {
        if (parentActivity != null) {
            parentActivity.setToolbarNavIcon(R.drawable.button_arrowleft);
        }
    }

    public void updateDownloads() {
        Bundle args = getArguments();

        // The mode is chosen again by key presence; the list is recomputed from current downloads
        // instead of using the list passed in.
        if (args.containsKey("seriesItems")) {
            ArrayList<SeriesItem> seriesItems = getDownloadPodcastSeries();
            Log.d(TAG, "seriesItems.size(): " + seriesItems.size());
            pageManager.updateItems(seriesItems, args.getString("title"), args.getString("titleImageUrl"), false);
        } else if (args.containsKey("showItems")) {
            ArrayList<ShowItem> showItems = getDownloadListenBackShows();
            Log.d(TAG, "showItems.size(): " + showItems.size());
            pageManager.updateItems(showItems, args.getString("title"), args.getString("titleImageUrl"), false);
        }

        // When empty, the error text is shown and the adapter is notified so old tiles are removed.
        if (pageManager.isEmpty()) {
            // The adapter is notified in both branches so it redraws from the page manager's
            // updated items.
            rootView.findViewById(R.id.txtError).setVisibility(View.VISIBLE);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else if (adapter != null){
            Log.d(TAG, "adapter != null");
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Walks every downloaded episode, keeps those typed "podcast" and maps each seriesId to a
     * series, skipping ids the feed does not know. The contains check, which uses equals, keeps
     * each series once: a series with three downloaded episodes gives one tile, placed where its
     * first episode appears.
     */
    private ArrayList<SeriesItem> getDownloadPodcastSeries() {
        Log.d(TAG, "getDownloadPodcastSeries()");

        ArrayList<SeriesItem> seriesItems = new ArrayList<>();

        ArrayList<PodcastItem> downloadedItems = shuffleApp.infoManager.getDownloadedItems();
        Log.d(TAG, "downloadedItems: " + downloadedItems.size());

        for (PodcastItem podcastItem:downloadedItems) {
            Log.d(TAG, "podcastItem.type: " + podcastItem.type);
            if (podcastItem.type != null && podcastItem.type.equals("podcast")) {
                SeriesItem seriesItem = shuffleApp.seriesFeed.getSeries(podcastItem.seriesId);
                Log.d(TAG, "seriesId: " + podcastItem.seriesId);
                if (seriesItem != null && !seriesItems.contains(seriesItem)) {
                    seriesItems.add(seriesItem);
                }
            }
        }

        Log.d(TAG, "seriesItems: " + seriesItems.size());
        return seriesItems;
    }

    /**
     * Same walk as for series, but for "listen_back" episodes mapped by showId through the shows
     * feed; a null type is skipped rather than compared.
     */
    private ArrayList<ShowItem> getDownloadListenBackShows() {
        Log.d(TAG, "getDownloadListenBackShows()");

        ArrayList<ShowItem> showItems = new ArrayList<>();

        ArrayList<PodcastItem> downloadedItems = shuffleApp.infoManager.getDownloadedItems();
        Log.d(TAG, "downloadedItems: " + downloadedItems.size());

        for (PodcastItem podcastItem:downloadedItems) {
            Log.d(TAG, "podcastItem.type: " + podcastItem.type);
            if (podcastItem.type != null && podcastItem.type.equals("listen_back")) {
                Log.d(TAG, "showId: " + podcastItem.showId);
                ShowItem showItem = shuffleApp.showsFeed.getShow(podcastItem.showId);
                if (showItem != null && !showItems.contains(showItem)) {
                    showItems.add(showItem);
                }
            }
        }

        Log.d(TAG, "showItems: " + showItems.size());
        return showItems;
    }

    public View.OnClickListener onItemButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onItemButtonListener()");

            // The tile's tag decides which episode list opens: a ShowItem opens show mode, and any
            // other tag is cast to SeriesItem.
            Object feedItem = v.getTag();
            if (feedItem instanceof ShowItem) {
                addFragmentOnTopWithFade(DownloadsPodcastsFragment.newInstance((ShowItem)feedItem));
            } else {
                addFragmentOnTopWithFade(DownloadsPodcastsFragment.newInstance((SeriesItem)feedItem));
            }
        }
    };
}
