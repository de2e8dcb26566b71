/*
 * Shows one show's page as a vertical list that is built first from the show item passed in the
 * arguments and then filled with podcast items fetched from a feed. onCreateView reads the
 * arguments, builds the page manager and adapter, and wires the row click listeners. onResume
 * calls startFeed, which registers this fragment as an observer of the feed. update then rebuilds
 * the items from the feed on the UI thread, redraws the list, stops the refresh spinner and
 * unregisters. The listen-back or podcasts tab choice is always written to both the page manager
 * and the adapter, so item building and rendering agree.
 */
package ie.dalmetix.controller.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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
import ie.dalmetix.controller.activity.MainActivity;
import ie.dalmetix.controller.activity.NowPlayingActivity;
import ie.dalmetix.controller.activity.SearchActivity;
import ie.dalmetix.controller.adapter.SeriesShowAdapter;
import ie.dalmetix.model.BaseOnDemandItem;
import ie.dalmetix.model.ContactsItem;
import ie.dalmetix.model.PodcastItem;
import ie.dalmetix.model.PodcastsFeed;
import ie.dalmetix.model.ReportingManager;
import ie.dalmetix.model.SeriesShowPageManager;
import ie.dalmetix.model.ShareManager;
import ie.dalmetix.model.ShowItem;
import ie.dalmetix.model.StreamItem;
import ie.dalmetix.utils.ApiManager;
import ie.dalmetix.view.OnDemandDividerItemDecoration;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class ShowFragment extends BaseFragment implements Observer {

    /**
     * Set in onResume only when the page is visible to the user and cleared in onPause, so
     * getInstance returns null for a paused or hidden page.
     */
    private static ShowFragment instance = null;

    private static final String TAG = "ShowFragment";

    private SeriesShowPageManager pageManager;
    private SeriesShowAdapter adapter;
    private RecyclerView recItems;
    private boolean listenBack = false;
    /**
     * One feed per fragment, reused across refreshes and resumes; startFeed reconfigures it each
     * time before starting it.
     */
    private PodcastsFeed podcastsFeed = new PodcastsFeed();

    private ShowItem showItem;

    /**
     * Arguments go in a Bundle so they survive fragment re-creation; onCreateView reads them back
     * under the same "show" and "listenBack" keys.
     */
    public static ShowFragment newInstance(ShowItem showItem, boolean listenBack) {
        ShowFragment fragment = new ShowFragment();
        Bundle args = new Bundle();
        args.putSerializable("show", showItem);
        args.putBoolean("listenBack", listenBack);
        fragment.setArguments(args);
        return fragment;
    }

    public static ShowFragment getInstance() {
        return instance;
    }

    public ShowFragment() {

    }

    public View.OnClickListener onItemButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onItemButtonListener()");
            // The clicked view's tag must hold a PodcastItem, otherwise this cast throws.
            PodcastItem podcastItem = (PodcastItem) v.getTag();
            Log.d(TAG, "podcastItem: " + podcastItem.toString());
            BaseOnDemandItem odItem = podcastItem.toOnDemandItem();
            // If another episode is playing, plays the whole list of podcasts of this item's type
            // from this item's position. If this one is paused, it resumes. If it is already
            // playing, it is left alone. The now-playing screen opens in all three cases.
            if (!shuffleApp.isOnDemandPlaying(odItem)) {
                ArrayList<PodcastItem> podcastItems = podcastsFeed.getPodcastsByType(podcastItem.type);
                shuffleApp.playOnDemand(podcastItems, podcastItems.indexOf(podcastItem));
            } else if (shuffleApp.isOnDemandPaused()) {
                shuffleApp.pauseResumeOnDemand();
            }
            Intent intent = new Intent(getActivity(), NowPlayingActivity.class);
            intent.putExtra("podcast", podcastItem);
            ((BaseActivity) getActivity()).startTransitionActivity(intent);
        }
    };

    public View.OnClickListener onPlayPauseButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onPlayPauseButtonListener()");
            Object tag = v.getTag();
            // The tag may hold a live StreamItem or a PodcastItem, and any other tag is ignored;
            // unlike the row listener, this always starts playback without checking what is
            // already playing.
            if (tag instanceof StreamItem) {
                StreamItem streamItem = (StreamItem) tag;
                Log.d(TAG, "streamItem: " + streamItem.toString());
                shuffleApp.playStream(streamItem);
            } else if (tag instanceof PodcastItem) {
                PodcastItem podcastItem = (PodcastItem) v.getTag();
                Log.d(TAG, "podcastItem: " + podcastItem.toString());
                ArrayList<PodcastItem> podcastItems = podcastsFeed.getPodcastsByType(podcastItem.type);
                shuffleApp.playOnDemand(podcastItems, podcastItems.indexOf(podcastItem));
            }
        }
    };

    public View.OnClickListener onMoreButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onMoreButtonListener()");
            PodcastItem podcastItem = (PodcastItem) v.getTag();
            Log.d(TAG, "podcastItem: " + podcastItem.toString());

            // Only the exact type "podcast" gets the podcast menu; every other type gets the
            // listen-back menu, each with the same-type list.
            if (podcastItem.type.equals("podcast")) {
                ((BaseActivity) getActivity()).showPodcastMoreMenu(podcastItem, podcastsFeed.getPodcastsByType(podcastItem.type));
            } else {
                ((BaseActivity) getActivity()).showListenBackMoreMenu(podcastItem, podcastsFeed.getPodcastsByType(podcastItem.type));
            }
        }
    };

    public View.OnClickListener onSearchButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onSearchButtonListener()");

            Intent intent = new Intent(getActivity(), SearchActivity.class);
            intent.putExtra("screenName", "Search_Show_Page");
            intent.putExtra("header", getString(R.string.search_series_show_header));
            intent.putExtra("hint", getString(R.string.search_series_show_hint));
            // Limits the search to this show's podcasts by its id; needs showItem to be non-null.
            intent.putExtra("url", ApiManager.getSearchShowPodcastsUrl(showItem.id));
            intent.putExtra("type", 0);

            ((BaseActivity) getActivity()).startTransitionActivity(intent);
        }
    };

    public View.OnClickListener onListenBackButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onListenBackButtonListener()");

            // Only switches the tab flags if the feed has not loaded yet; the list is rebuilt for
            // the new tab when update later runs.
            pageManager.setListenBackTab(true);
            adapter.setListenBackTab(true);

            ArrayList<PodcastItem> podcastItems = podcastsFeed.getPodcasts();
            if (podcastItems != null && podcastItems.size() > 0) {
                pageManager.updateItems(showItem, podcastItems);

                // View.post queues the redraw on the UI thread after the current click handling
                // finishes.
                recItems.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }
    };

    public View.OnClickListener onPodcastsButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onPodcastsButtonListener()");

            pageManager.setListenBackTab(false);
            adapter.setListenBackTab(false);

            ArrayList<PodcastItem> podcastItems = podcastsFeed.getPodcasts();
            if (podcastItems != null && podcastItems.size() > 0) {
                pageManager.updateItems(showItem, podcastItems);

                recItems.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }
    };

    public View.OnClickListener onContactButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onContactButtonListener()");

            // The contact text and its type are read from two separately keyed tags on the same
            // view.
            String contactsString = (String) v.getTag(R.id.tagContactsString);
            ContactsItem.Type type = (ContactsItem.Type) v.getTag(R.id.tagContactsType);
            ShareManager.getInstance().contact(getActivity(), showItem, type, contactsString);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView()");
        rootView = inflater.inflate(R.layout.fragment_show, container, false);

        Bundle bundle = getArguments();
        // Assumes the fragment was created through newInstance; without arguments getArguments
        // returns null and this line throws.
        listenBack = bundle.getBoolean("listenBack");
        showItem = (ShowItem) bundle.getSerializable("show");
        Log.d(TAG, "showItem:" + showItem);

        // Without a show, no manager, adapter, list or refresh listener is set up, and the later
        // code that uses them is skipped or guarded.
        if (showItem != null) {
            pageManager = new SeriesShowPageManager();
            // The first fill uses only the show item, so the page can render before any podcasts
            // arrive.
            pageManager.updateItems(showItem);

            adapter = new SeriesShowAdapter(pageManager.getItems());
            adapter.setOnItemClickListener(onItemButtonListener);
            adapter.setOnSearchClickListener(onSearchButtonListener);
            adapter.setOnPlayPauseClickListener(onPlayPauseButtonListener);
            adapter.setOnMoreClickListener(onMoreButtonListener);
            adapter.setOnContactClickListener(onContactButtonListener);
            adapter.setOnListenBackClickListener(onListenBackButtonListener);
            adapter.setOnPodcastsClickListener(onPodcastsButtonListener);
            adapter.setListenBackTab(listenBack);
            pageManager.setListenBackTab(listenBack);

            recItems = (RecyclerView) rootView.findViewById(R.id.recItems);
            LinearLayoutManager llm = new LinearLayoutManager(getActivity());
            llm.setOrientation(LinearLayoutManager.VERTICAL);
            recItems.setHasFixedSize(false);
            recItems.setLayoutManager(llm);
            OnDemandDividerItemDecoration dividerItemDecoration = new OnDemandDividerItemDecoration(ContextCompat.getDrawable(getActivity(), R.drawable.on_demand_divider));
            recItems.addItemDecoration(dividerItemDecoration);
            recItems.setAdapter(adapter);

            SwipeRefreshLayout swpItems = (SwipeRefreshLayout) rootView.findViewById(R.id.swpItems);
            // Pull to refresh rebuilds from the show alone, redraws, then refetches; the spinner
            // is only stopped in update once the feed reports back.
            swpItems.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    Log.d(TAG, "onRefresh()");

                    pageManager.updateItems(showItem);
                    adapter.notifyDataSetChanged();
                    startFeed();
                }
            });
        }

        // If Talkback is enabled, send the user to the Toolbar Title
        ((BaseActivity)getActivity()).sendToolbarAccessibilityEvent(R.string.talkback_show_title);

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        instance = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Hides the main activity's search button while this page is in front.
        MainActivity.getInstance().toggleSearchButton(false);

        // Report screen view open to the analytics
        ReportingManager.getInstance().analyticsScreenViewOpen("Stations_Show_Page");

        // Runs on every resume when a show was passed, before the visibility check, so hidden pages also load.
        if (showItem != null) startFeed();

        // A hidden page still loads its feed above but does not become the static instance.
        if (!getUserVisibleHint()) {
            return;
        }
        instance = this;


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops observing once the view is gone, so update never posts work to a destroyed list.
        podcastsFeed.deleteObserver(this);
    }

    @Override
    protected void updateOnNow() {
        Log.d(TAG, "updateOnNow()");
        // The adapter is null when no show item was passed.
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /**
     * Requires showItem to be non-null. The observer is added before the feed starts, so the first
     * notification cannot be missed. The feed uses the cache, allows one load error, gets an
     * interval of -1, and asks for up to 100 podcasts for this show id.
     */
    public void startFeed() {
        // get podcasts
        podcastsFeed.addObserver(this);
        podcastsFeed.setCache(shuffleApp, true);
        podcastsFeed.setMaxLoadErrors(1);
        podcastsFeed.setUpdateInterval(-1);
        podcastsFeed.setUrl(ApiManager.getShowPodcastsUrl(showItem.id, 100));
        podcastsFeed.startFeed();
    }

    @Override
    public void update(Observable observable, Object data) {
        // Only notifications from this fragment's own feed are handled.
        if (observable == podcastsFeed) {
            // Feed parsing, item rebuilding and the view changes are all posted to the UI thread
            // together, so the adapter never sees a half-updated list.
            recItems.post(new Runnable() {
                @Override
                public void run() {
                    podcastsFeed.updatePodcasts();
                    pageManager.updateItems(showItem, podcastsFeed.getPodcasts());
                    updateOnNow();
                    SwipeRefreshLayout swpItems = (SwipeRefreshLayout) rootView.findViewById(R.id.swpItems);
                    swpItems.setRefreshing(false);
                }
            });
            // Removed right after the first notification, so each startFeed call yields one
            // update; the posted work still runs later.
            podcastsFeed.deleteObserver(this);
        }
    }

    @Override
    public void audioEventReceived(AudioEvent event) {
        // Only on-demand audio events redraw the rows, so their play and pause state follows the
        // player.
        if (event.type == AudioEvent.AudioType.ON_DEMAND) {
            recItems.post(new Runnable() {
                @Override
                public void run() {
                    updateOnNow();
                }
            });
        }
    }
}
