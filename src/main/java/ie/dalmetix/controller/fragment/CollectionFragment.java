/*
 * Shows one collection page as a two-column grid: series, podcasts or recommendations, whichever
 * list the chosen newInstance factory stored in the arguments. onCreateView hands that list to a
 * CollectionPageManager, which builds the rows that CollectionAdapter displays, and wires the
 * adapter's click listeners. Those listeners open series or show fragments, start stream or
 * podcast playback, open the now-playing or search screens, or show a sort dialog. The dialog's
 * callback re-sorts the list, refills the page manager and refreshes the adapter. A static
 * reference is held while the fragment is resumed and visible, and any audio event triggers a full
 * redraw.
 */
package ie.dalmetix.controller.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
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
import ie.dalmetix.controller.adapter.CollectionAdapter;
import ie.dalmetix.model.BaseOnDemandItem;
import ie.dalmetix.model.CollectionPageItemType;
import ie.dalmetix.model.CollectionPageManager;
import ie.dalmetix.model.PodcastItem;
import ie.dalmetix.model.RecommendationsItem;
import ie.dalmetix.model.SeriesItem;
import ie.dalmetix.model.ShowItem;
import ie.dalmetix.model.SortType;
import ie.dalmetix.model.StreamItem;
import ie.dalmetix.utils.ApiManager;
import ie.dalmetix.utils.Comparators;

import java.util.ArrayList;
import java.util.Collections;

public class CollectionFragment extends BaseFragment {

    private static final String TAG = CollectionFragment.class.getSimpleName();

    /**
     * Set in onResume only when the fragment is visible to the user, and cleared by onPause of any
     * instance.
     */
    protected static CollectionFragment instance;

    /**
     * The grid is two columns wide: rows whose span lookup returns 1 sit two to a row, and rows
     * returning 2 take the full width.
     */
    protected static final int MAX_GRID_SPAN = 2;
    protected static final int PODCAST_GRID_SPAN = 2;
    protected static final int SHOW_SERIES_GRID_SPAN = 1;
    protected static final int TITLE_GRID_SPAN = 2;
    protected static final int FOOTER_GRID_SPAN = 2;

    //adapter type
    protected CollectionAdapter adapter;

    //manager class that converts the items to objects that can be sent to the adapter by getItems()
    protected CollectionPageManager pageManager;

    //recycler views
    protected RecyclerView recItems;

    //items
    protected ArrayList<SeriesItem> seriesItems = null;

    protected ArrayList<PodcastItem> podcastItems = null;

    protected ArrayList<RecommendationsItem> recommendationsItems = null;

    /**
     * Set through initSortOptions: hideSortBy goes to the page manager, while hideSortBySubscribed
     * goes to the sort dialog.
     */
    protected boolean hideSortBy = false;
    protected boolean hideSortBySubscribed = false;

    /**
     * Current ordering, handed to the sort dialog and replaced by each onSort; no sort is applied
     * when the page is first built.
     */
    private SortType sortType = SortType.RECENTLY_UPDATED;

    private String screenName = "Collection_Episodes_Page";

    /**
     * The argument key decides which list onCreateView loads. titleImageUrl is stored only when
     * non-null, so a missing one reads back as null.
     */
    public static CollectionFragment newInstance(ArrayList<SeriesItem> list, String title, String titleImageUrl) {
        CollectionFragment fragment = new CollectionFragment();
        Bundle args = new Bundle();
        args.putSerializable("seriesItems", list);
        args.putString("title", title);
        if (titleImageUrl != null) {
            args.putString("titleImageUrl", titleImageUrl);
        }
        fragment.setArguments(args);
        return fragment;
    }

    public static CollectionFragment newInstance(ArrayList<SeriesItem> list, String title, String titleImageUrl, boolean titleImageCircleCrop) {
        CollectionFragment fragment = new CollectionFragment();
        Bundle args = new Bundle();
        args.putSerializable("seriesItems", list);
        args.putString("title", title);
        if (titleImageUrl != null) {
            args.putString("titleImageUrl", titleImageUrl);
        }
        // Only this factory stores the circle-crop flag, and onCreateView applies it to the
        // adapter only when the key is present.
        args.putBoolean("titleImageCircleCrop", titleImageCircleCrop);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * No title image is stored here, so the podcast page always receives a null image URL.
     */
    public static CollectionFragment newInstance(ArrayList<PodcastItem> list, String title) {
        CollectionFragment fragment = new CollectionFragment();
        Bundle args = new Bundle();
        args.putSerializable("podcastItems", list);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only the list and the title go into the arguments.
     */
    public static CollectionFragment newInstance(ArrayList<RecommendationsItem> list, String title, boolean hideHeart) {
        CollectionFragment fragment = new CollectionFragment();
        Bundle args = new Bundle();
        args.putSerializable("recommendationsItems", list);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    public static CollectionFragment getInstance() {
        return instance;
    }

    /**
     * Must run before onCreateView for hideSortBy to shape the initial page; both flags live in
     * fields, not in the arguments.
     */
    public void initSortOptions(boolean hideSortBySubscribed, boolean hideSortBy) {
        this.hideSortBy = hideSortBy;
        this.hideSortBySubscribed = hideSortBySubscribed;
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

        // Each factory sets only one list key, so one branch runs. With no key at all, every list
        // stays null and the page manager is never filled.
        if (args.containsKey("seriesItems")) {

            // The series list is copied, so later sorting leaves the argument list in its given
            // order; onSort's RECENTLY_UPDATED case copies it again to restore that order.
            seriesItems = new ArrayList<SeriesItem>((ArrayList<SeriesItem>) getArguments().getSerializable("seriesItems"));
            Log.d(TAG, "seriesItems.size(): " + seriesItems.size());
            pageManager.updateItems(seriesItems, args.getString("title"), args.getString("titleImageUrl"), hideSortBy);
            screenName = "Collection_Series_Page";

        } else if (args.containsKey("podcastItems")) {

            // Podcast and recommendation lists are kept as returned, and onSort sorts these same
            // list objects.
            podcastItems = (ArrayList<PodcastItem>) args.getSerializable("podcastItems");
            Log.d(TAG, "podcastItems.size(): " + podcastItems.size());
            pageManager.updateItems(podcastItems, args.getString("title"), args.getString("titleImageUrl"), hideSortBy);
            screenName = "Collection_Episodes_Page";
            // Only the podcast page hides the left margin view.
            rootView.findViewById(R.id.vieLeftMargin).setVisibility(View.GONE);

        } else if (args.containsKey("recommendationsItems")) {

            recommendationsItems = (ArrayList<RecommendationsItem>) args.getSerializable("recommendationsItems");
            Log.d(TAG, "recommendationsItems.size(): " + recommendationsItems.size());
            // The recommendations page is never given a title image.
            pageManager.updateItems(recommendationsItems, args.getString("title"), null, hideSortBy);
            screenName = "Collection_Recommended_Page";

        }

        // The adapter is built once from the page manager's rows; later changes reach the screen
        // through notifyDataSetChanged.
        adapter = new CollectionAdapter(pageManager.getItems());
        if (podcastItems != null) {
            // Podcast mode is switched on only when a podcast list was loaded.
            adapter.setPodcastType(true);
        }
        adapter.setOnItemClickListener(onItemButtonListener);
        adapter.setOnSearchClickListener(onSearchButtonListener);
        adapter.setOnSortClickListener(onSortButtonListener);
        adapter.setOnPodcastClickListener(onPodcastButtonListener);
        adapter.setOnPodcastPlayPauseClickListener(onPodcastPlayPauseButtonListener);
        adapter.setOnPodcastMoreClickListener(onPodcastMoreButtonListener);
        adapter.setOnPlayPauseClickListener(onStreamPlayPauseButtonListener);
        if (args.containsKey("titleImageCircleCrop")) {
            adapter.setTitleImageCircleCrop(args.getBoolean("titleImageCircleCrop"));
        }

        recItems = (RecyclerView) rootView.findViewById(R.id.recItems);

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), MAX_GRID_SPAN);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {    //need to tell adapter how big grid spans are
            @Override
            public int getSpanSize(int adapterPosition) {

                // Each row's view type picks its width. SERIES, SHOW and STREAM return 1, so two
                // sit side by side, while TITLE, PODCAST and FOOTER take both columns; any other
                // type takes the full width.
                switch (CollectionPageItemType.fromInt(adapter.getItemViewType(adapterPosition))) {
                    case TITLE:
                        return TITLE_GRID_SPAN;
                    case SERIES:
                        return SHOW_SERIES_GRID_SPAN;
                    case SHOW:
                        return SHOW_SERIES_GRID_SPAN;
                    case PODCAST:
                        return PODCAST_GRID_SPAN;
                    case STREAM:
                        return SHOW_SERIES_GRID_SPAN;
                    case FOOTER:
                        return FOOTER_GRID_SPAN;
                    default:
                        return MAX_GRID_SPAN;
                }

            }
        });

        recItems.setHasFixedSize(false);
        recItems.setLayoutManager(layoutManager);
        recItems.setAdapter(adapter);

        // An empty page still sets up the grid, but it also reveals the error text.
        if (pageManager.isEmpty()) {
            rootView.findViewById(R.id.txtError).setVisibility(View.VISIBLE);
        }

        ((BaseActivity) getActivity()).sendToolbarAccessibilityEvent(R.string.talkback_collection_title);

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared on every pause, even when another instance was the one that set it.
        instance = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment resumed while not visible to the user does not become the static instance.
        if (!getUserVisibleHint()) {
            return;
        }
        instance = this;
    }

    @Override
    protected void setToolbarNavIcon() {
        if (parentActivity != null) {
            parentActivity.setToolbarNavIcon(R.drawable.button_arrowleft);
        }
    }

    @Override
    public void audioEventReceived(AudioEvent event) {
        // Skipped until the view exists. post runs the refresh on the UI thread, whichever thread
        // delivered the event, and rebinds every row.
        if (adapter != null && recItems != null) {
            recItems.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    public View.OnClickListener onItemButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onItemButtonListener()");

            Object tag = v.getTag();
            // The action depends on the clicked row's tag: series and shows open a fragment on top
            // with a fade, while streams play and open the now-playing screen.
            if (tag instanceof SeriesItem) {

                addFragmentOnTopWithFade(SeriesFragment.newInstance((SeriesItem) tag));
            } else if (tag instanceof ShowItem) {

                addFragmentOnTopWithFade(ShowFragment.newInstance((ShowItem) tag, true));
            } else if (tag instanceof StreamItem) {

                StreamItem streamItem = (StreamItem) tag;
                if (streamItem != null) {

                    Log.d(TAG, "streamItem: " + streamItem.toString());
                    // Playback starts only when this stream is not already playing, so reopening a
                    // live stream does not restart it.
                    if (!shuffleApp.isStreamPlaying(streamItem)) {
                        shuffleApp.playStream(streamItem);
                    }
                    Intent intent = new Intent(getActivity(), NowPlayingActivity.class);
                    intent.putExtra("stream", streamItem);
                    ((BaseActivity) getActivity()).startTransitionActivity(intent);
                }

            }
        }
    };
    public View.OnClickListener onSearchButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onSearchButtonListener()");

            Intent intent = new Intent(getActivity(), SearchActivity.class);
            intent.putExtra("screenName", "Search_Podcast_Page");
            // When neither a podcast nor a series list is loaded, the generic search opens;
            // otherwise podcast search opens. Both send type 2 and the same screen name.
            if (podcastItems == null && seriesItems == null) {
                intent.putExtra("header", getString(R.string.search_generic_header));
                intent.putExtra("hint", getString(R.string.search_generic_hint));
                intent.putExtra("url", ApiManager.getSearchGenericUrl());
                intent.putExtra("type", 2);
            } else {
                intent.putExtra("header", getString(R.string.search_podcasts_header));
                intent.putExtra("hint", getString(R.string.search_podcasts_hint));
                intent.putExtra("url", ApiManager.getSearchPodcastsUrl());
                intent.putExtra("type", 2);
            }
            ((BaseActivity) getActivity()).startTransitionActivity(intent);

        }
    };

    public View.OnClickListener onSortButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onSortButtonListener()");

            SortDialogFragment dialog = SortDialogFragment.newInstance();
            // The dialog receives the current sort type and the subscribed flag, and its choice
            // comes back through onSortListener.
            dialog.init(sortType, hideSortBySubscribed);
            dialog.setOnSortListener(onSortListener);

            dialog.show(getChildFragmentManager(), "SortDialog");

        }
    };

    public View.OnClickListener onPodcastButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onPodcastButtonListener()");

            // The tag must be a non-null PodcastItem, since it is cast and then read by toString.
            PodcastItem podcastItem = (PodcastItem) v.getTag();
            Log.d(TAG, "podcastItem: " + podcastItem.toString());

            BaseOnDemandItem onDemandItem = podcastItem.toOnDemandItem();
            // A different episode starts playback of the whole list from this item's index, and
            // the same episode while paused is resumed. The same episode while playing is left
            // alone, and the now-playing screen opens in every case.
            if (!shuffleApp.isOnDemandPlaying(onDemandItem)) {
                shuffleApp.playOnDemand(podcastItems, podcastItems.indexOf(podcastItem));
            } else if (shuffleApp.isOnDemandPaused()) {
                shuffleApp.pauseResumeOnDemand();
            }
            Intent intent = new Intent(getActivity(), NowPlayingActivity.class);
            intent.putExtra("podcast", podcastItem);
            ((BaseActivity) getActivity()).startTransitionActivity(intent);

        }
    };

    public View.OnClickListener onPodcastPlayPauseButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onPodcastPlayPauseButtonListener()");

            PodcastItem podcastItem = (PodcastItem) v.getTag();
            Log.d(TAG, "podcastItem: " + podcastItem.toString());

            // Unlike the row click, this always calls playOnDemand with the list and the item's
            // index, without checking what is playing.
            shuffleApp.playOnDemand(podcastItems, podcastItems.indexOf(podcastItem));

        }
    };


    public View.OnClickListener onPodcastMoreButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onPodcastMoreButtonListener()");

            // Both the episode and the whole podcast list are passed to the activity's more menu.
            PodcastItem podcastItem = (PodcastItem) v.getTag();
            Log.d(TAG, "podcastItem: " + podcastItem.toString());

            ((BaseActivity) getActivity()).showPodcastMoreMenu(podcastItem, podcastItems);

        }
    };

    public View.OnClickListener onStreamPlayPauseButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onStreamPlayPauseButtonListener()");

            StreamItem streamItem = (StreamItem) v.getTag();
            if (streamItem != null) {
                Log.d(TAG, "streamItem: " + streamItem.toString());
                // Calls playStream without checking the current state, unlike the row click, which
                // first asks whether the stream is playing.
                shuffleApp.playStream(streamItem);
            }

        }
    };

    private SortDialogFragment.OnSortListener onSortListener = new SortDialogFragment.OnSortListener() {
        @Override
        public void onSort(SortType sortType) {
            Log.d(TAG, "onSort(" + sortType.name() + ")");

            // Kept so the next dialog is initialised with this choice.
            CollectionFragment.this.sortType = sortType;

            // Only the first non-null list is sorted, which is the one onCreateView loaded.
            if (podcastItems != null) {

                switch (sortType) {

                    case RECENTLY_UPDATED:
                        // Podcasts use a comparator for RECENTLY_UPDATED, unlike series, which
                        // restore their given order.
                        Collections.sort(podcastItems, Comparators.comparePodcastByNewOld);
                        break;
                    case SUBSCRIBED:
                        Collections.sort(podcastItems, Comparators.comparePodcastBySubscribed);
                        break;
                    case A_Z:
                        Collections.sort(podcastItems, Comparators.comparePodcastByAZ);
                        break;
                    default:
                        break;
                }

                for (PodcastItem podcastItem : podcastItems) {
                    Log.d(TAG, "  " + podcastItem.title);
                }

                // The page manager is refilled with the re-sorted list and the same title, image
                // URL and hideSortBy flag that onCreateView used.
                pageManager.updateItems(podcastItems, getArguments().getString("title"), getArguments().getString("titleImageUrl"), hideSortBy);

            } else if (seriesItems != null) {

                switch (sortType) {

                    case RECENTLY_UPDATED:
                        // A fresh copy of the argument list replaces the sorted one; this works
                        // because onCreateView sorted only its own copy.
                        seriesItems = new ArrayList<>((ArrayList<SeriesItem>) getArguments().getSerializable("seriesItems"));
                        break;
                    case SUBSCRIBED:
                        Collections.sort(seriesItems, Comparators.compareSeriesBySubscribed);
                        break;
                    case A_Z:
                        Collections.sort(seriesItems, Comparators.compareSeriesByAZ);
                        break;
                    default:
                        break;
                }

                for (SeriesItem seriesItem : seriesItems) {
                    Log.d(TAG, "  " + seriesItem.title);
                }

                pageManager.updateItems(seriesItems, getArguments().getString("title"), getArguments().getString("titleImageUrl"), hideSortBy);

            } else if (recommendationsItems != null) {

                switch (sortType) {

                    case RECENTLY_UPDATED:
                        Collections.sort(recommendationsItems, Comparators.compareRecommendationByRecentlyUpdated);
                        break;
                    case SUBSCRIBED:
                        Collections.sort(recommendationsItems, Comparators.compareRecommendationBySubscribed);
                        break;
                    case A_Z:
                        Collections.sort(recommendationsItems, Comparators.compareRecommendationByAZ);
                        break;
                    default:
                        break;
                }

                for (RecommendationsItem recommendationsItem : recommendationsItems) {
                    Log.d(TAG, "  " + recommendationsItem.title);
                }

                // For recommendations the argument image URL is read here, but its factory never
                // stores one, so it comes back null as in onCreateView.
                pageManager.updateItems(recommendationsItems, getArguments().getString("title"), getArguments().getString("titleImageUrl"), hideSortBy);

            }

            // Redraws all rows once the page manager has been refilled, whichever list was sorted.
            adapter.notifyDataSetChanged();

        }
    };

}
