/*
 * Builds the Discover page: a DiscoverPageManager produces the items, and a DiscoverPageAdapter
 * shows them in a vertical RecyclerView. Eight click listeners are handed to the adapter, and each
 * reads its item back from the tapped view's tag to start playback, open Now Playing or search, or
 * push a collection, series or show fragment. The adapter's live, recommended and new-release
 * sections are refreshed on resume, on audio events and when either Discover feed notifies
 * update(). update() then detaches from that feed and marks it loaded. A static field exposes the
 * fragment while its view exists: it is set at the end of onCreateView and cleared in
 * onDestroyView.
 */
package ie.dalmetix.controller.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvolia.framework.player.AudioEvent;
import com.renvolia.framework.player.AudioEventListener;
import com.renvolia.framework.player.StreamingApplication;

import ie.dalmetix.R;
import ie.dalmetix.controller.activity.BaseActivity;
import ie.dalmetix.controller.activity.NowPlayingActivity;
import ie.dalmetix.controller.activity.SearchActivity;
import ie.dalmetix.controller.adapter.DiscoverPageAdapter;
import ie.dalmetix.model.BannerItem;
import ie.dalmetix.model.BaseOnDemandItem;
import ie.dalmetix.model.DeepLink;
import ie.dalmetix.model.DeepLinkManager;
import ie.dalmetix.model.DiscoverPageItem;
import ie.dalmetix.model.DiscoverPageItemType;
import ie.dalmetix.model.DiscoverPageManager;
import ie.dalmetix.model.PodcastItem;
import ie.dalmetix.model.ReportingManager;
import ie.dalmetix.model.SeriesItem;
import ie.dalmetix.model.ShowItem;
import ie.dalmetix.model.StreamItem;
import ie.dalmetix.utils.ApiManager;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class DiscoverFragment extends BaseFragment implements AudioEventListener, Observer {
    /**
     * Used as the tag for every log call in this class.
     */
    private static final String TAG = DiscoverFragment.class.getSimpleName();

    // Instance of this fragment
    private static DiscoverFragment instance = null;

    // The model
    private DiscoverPageManager pageManager = null;

    // The adapter
    private DiscoverPageAdapter adapter = null;

    // The RecyclerView
    private RecyclerView recItems;

    ////////////////////////////////////////////////////////////////////////////
    // Fragment-specific listeners
    ////////////////////////////////////////////////////////////////////////////

    public View.OnClickListener onTitleButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onTitleButtonListener()");

            // The adapter must tag title rows with their DiscoverPageItem. The live-now title
            // opens search, and any other title opens the recommendations feed as a collection
            // headed by that item's title.
            DiscoverPageItem item = (DiscoverPageItem) v.getTag();
            if (item.type == DiscoverPageItemType.TITLE_LIVE_NOW) {
                // Search
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                // The search screen gets its screen name, header, hint, search URL and a type code
                // as string-keyed extras.
                intent.putExtra("screenName", "Search_Discover_Page");
                intent.putExtra("header", getString(R.string.search_discover_header));
                intent.putExtra("hint", getString(R.string.search_discover_hint));
                intent.putExtra("url", ApiManager.getSearchDiscoverUrl());
                intent.putExtra("type", 2);
                ((BaseActivity) getActivity()).startTransitionActivity(intent);
            } else {
                // Collection
                addFragmentOnTopWithFade(
                    CollectionFragment.newInstance(shuffleApp.discoverRecomendationsFeed.getRecommendations(),
                        item.title,
                        true));
            }
        }
    };

    public View.OnClickListener onLiveNowButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onLiveNowButtonListener()");
            // A row with no tag is ignored.
            StreamItem stream = (StreamItem) v.getTag();
            if (stream != null) {
                Log.d(TAG, "streamItem: " + stream.toString());

                // Launch Now Playing
                // Start playing if stream isn't active
                if (!shuffleApp.isStreamPlaying(stream)) {
                    // The play/pause button below calls playStream with no check. Guarding it here
                    // means opening Now Playing on the stream already playing does not pass it to
                    // playStream again.
                    shuffleApp.playStream(stream);
                }

                Intent intent = new Intent(getActivity(), NowPlayingActivity.class);
                // Putting the stream in an extra requires StreamItem to be Parcelable or
                // Serializable, since only those putExtra overloads accept an object.
                intent.putExtra("stream", stream);
                ((BaseActivity) getActivity()).startTransitionActivity(intent);
            }
        }
    };

    public View.OnClickListener onLiveNowPlayPauseButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onLiveNowPlayPauseButtonListener()");
            StreamItem stream = (StreamItem) v.getTag();
            if (stream != null) {
                Log.d(TAG, "streamItem: " + stream.toString());

                // Play/pause stream
                shuffleApp.playStream(stream);
            }
        }
    };

    public View.OnClickListener onFeaturedButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onFeaturedButtonListener()");
            // The tag must be a non-null BannerItem, because toString is called on it at once.
            BannerItem item = (BannerItem) v.getTag();
            Log.d(TAG, "bannerItem: " + item.toString());

            // Log banner clicks to analytics service
            ReportingManager.getInstance().analyticsBannerEvent(item);

            // Handle the deep link
            DeepLinkManager.getInstance().setLink(Uri.parse(item.clickthroughUrl));
            // setLink must run first, because the deep link is read back from the same singleton.
            // The internal flag is set before handleDeepLink receives the object.
            DeepLink deepLink = DeepLinkManager.getInstance().getDeepLink();
            deepLink.setInternal(true);
            handleDeepLink(deepLink);
        }
    };

    public View.OnClickListener onRecommendedButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onRecommendedButtonListener()");
            // The tag's runtime type picks the action; a null tag or any other type does nothing.
            Object obj = v.getTag();
            if (obj instanceof SeriesItem) {
                // Series
                addFragmentOnTopWithFade(SeriesFragment.newInstance((SeriesItem) obj));
            } else if (obj instanceof ShowItem) {
                // Show
                addFragmentOnTopWithFade(ShowFragment.newInstance((ShowItem) obj, true));
            } else if (obj instanceof StreamItem) {
                // Stream
                StreamItem stream = (StreamItem) obj;
                // This is the same stream path as the live-now row: playback starts only if the
                // stream is not already active, and then Now Playing opens.
                Log.d(TAG, "streamItem: " + stream.toString());

                // Launch Now Playing
                // Start playing if stream isn't active
                if (!shuffleApp.isStreamPlaying(stream)) {
                    shuffleApp.playStream(stream);
                }

                Intent intent = new Intent(getActivity(), NowPlayingActivity.class);
                intent.putExtra("stream", stream);
                ((BaseActivity) getActivity()).startTransitionActivity(intent);
            }
        }
    };

    public View.OnClickListener onNewReleasesButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onNewReleasesButtonListener()");
            PodcastItem podcast = (PodcastItem) v.getTag();
            Log.d(TAG, "podcastItem: " + podcast.toString());

            // The podcast is converted to its on-demand form so it can be checked against what the
            // player holds.
            BaseOnDemandItem onDemandItem = podcast.toOnDemandItem();
            if (!shuffleApp.isOnDemandPlaying(onDemandItem)) {
                // Play podcast
                ArrayList<PodcastItem> podcasts = shuffleApp.discoverPodcastsFeed.getPodcasts();
                // Playback gets the whole new-releases list starting at this podcast, so later
                // items can follow on. If the podcast is not in the list, indexOf yields -1, and
                // that is what playOnDemand receives.
                shuffleApp.playOnDemand(podcasts, podcasts.indexOf(podcast));
            } else {
                // If paused, then resume
                if (shuffleApp.isOnDemandPaused()) {
                    // If this podcast is already current, it is resumed only when paused, so a
                    // playing podcast is left as is. Now Playing opens in every case.
                    shuffleApp.pauseResumeOnDemand();
                }
            }

            // Launch Now Playing
            Intent intent = new Intent(getActivity(), NowPlayingActivity.class);
            intent.putExtra("podcast", podcast);
            ((BaseActivity) getActivity()).startTransitionActivity(intent);
        }
    };

    public View.OnClickListener onNewReleasesPlayPauseButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onNewReleasesPlayPauseButtonListener()");
            PodcastItem podcast = (PodcastItem) v.getTag();
            Log.d(TAG, "podcastItem: " + podcast.toString());

            // Play podcast
            ArrayList<PodcastItem> podcasts = shuffleApp.discoverPodcastsFeed.getPodcasts();
            // Unlike the row tap, this calls playOnDemand with no check of what is already
            // playing.
            shuffleApp.playOnDemand(podcasts, podcasts.indexOf(podcast));
        }
    };

    public View.OnClickListener onNewReleasesMoreButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onNewReleasesMoreButtonListener()");
            // The more menu receives the podcast along with the full list it belongs to.
            PodcastItem podcast = (PodcastItem) v.getTag();
            Log.d(TAG, "podcastItem: " + podcast.toString());

            // Show the more menu
            ((BaseActivity) getActivity()).showPodcastMoreMenu(podcast, shuffleApp.discoverPodcastsFeed.getPodcasts());
        }
    };

    ////////////////////////////////////////////////////////////////////////////
    // Static initialization
    ////////////////////////////////////////////////////////////////////////////

    public static DiscoverFragment newInstance() {
        // An empty bundle is set, so getArguments returns non-null, but it carries no values.
        DiscoverFragment fragment = new DiscoverFragment();

        // Set args
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    // Returns the current instance of this fragment
    public static DiscoverFragment getInstance() {
        return instance;
    }

    ////////////////////////////////////////////////////////////////////////////
    // Fragment lifecycle
    ////////////////////////////////////////////////////////////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_discover, container, false);

        getArguments();

        // Page items manager
        pageManager = new DiscoverPageManager();
        // A new manager is built each time the view is created, and its items are filled before
        // the adapter receives the list.
        pageManager.updateItems();

        // Adapter
        adapter = new DiscoverPageAdapter(pageManager.getItems());
        // All listeners are given to the adapter before it is attached to the RecyclerView below.
        adapter.setOnTitleClickListener(onTitleButtonListener);
        adapter.setOnLiveNowClickListener(onLiveNowButtonListener);
        adapter.setOnLiveNowPlayPauseClickListener(onLiveNowPlayPauseButtonListener);
        adapter.setOnFeaturedClickListener(onFeaturedButtonListener);
        adapter.setOnRecommendedClickListener(onRecommendedButtonListener);
        adapter.setOnNewReleasesClickListener(onNewReleasesButtonListener);
        adapter.setOnNewReleasesPlayPauseClickListener(onNewReleasesPlayPauseButtonListener);
        adapter.setOnNewReleasesMoreClickListener(onNewReleasesMoreButtonListener);

        // RecyclerView
        recItems = (RecyclerView) rootView.findViewById(R.id.recItems);

        // Layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // False because row heights and counts change as sections update.
        recItems.setHasFixedSize(false);
        recItems.setLayoutManager(layoutManager);
        // The adapter is attached last, after the layout manager is set.
        recItems.setAdapter(adapter);

        // Send the accessibility event for the toolbar text
        ((BaseActivity) getActivity()).sendToolbarAccessibilityEvent(R.string.talkback_discover_title);

        // Update instance
        instance = this;

        // instance was set just before this, so getInstance returns this fragment only once its
        // view and adapter exist.
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        
        // Update RecyclerView
        if (adapter != null) {
            // All three sections are refreshed because playback state and feeds may have changed
            // while the fragment was not resumed. The adapter null check covers a resume with no
            // created view.
            adapter.updateLiveNow(shuffleApp.stationsFeed.getLiveNowStations());
            adapter.updateRecommended();
            adapter.updateNewReleases();
        }

        if (!getUserVisibleHint()) {
            return;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Remove observers
        shuffleApp.discoverRecomendationsFeed.deleteObserver(this);
        shuffleApp.discoverPodcastsFeed.deleteObserver(this);

        // Remove the instance
        instance = null;
    }

    ////////////////////////////////////////////////////////////////////////////
    // BaseFragment overrides
    ////////////////////////////////////////////////////////////////////////////

    @Override
    protected void setToolbarNavIcon() {
        Log.d(TAG, "setToolbarNavIcon() - " + this.getClass().toString());

        // parentActivity may be null when this is called, and then no icon is set.
        if (parentActivity != null) {
            parentActivity.setToolbarNavIcon(R.drawable.account_icon);
        }
    }

    // Update on now
    @Override
    protected void updateOnNow() {
        Log.d(TAG, "updateOnNow()");
        // View.post queues the runnable onto the UI thread, so the adapter changes there whatever
        // thread the caller is on. recItems is assigned only in onCreateView, so this needs the
        // view to have been created.
        recItems.post(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    // Recommended is refreshed along with live-now on every live-stream change.
                    adapter.updateLiveNow(shuffleApp.stationsFeed.getLiveNowStations());
                    adapter.updateRecommended();
                }
            }
        });
    }

    // Update new releases
    protected void updateNewReleases() {
        Log.d(TAG, "updateNewReleases()");

        // This is posted the same way as updateOnNow, so it also needs recItems to exist.
        recItems.post(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.updateNewReleases();
                }
            }
        });
    }

    // Update recommended
    protected void updateRecommended() {
        Log.d(TAG, "updateRecommended()");

        // This is posted the same way, and it refreshes only the recommended section.
        recItems.post(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.updateRecommended();
                }
            }
        });
    }

    ////////////////////////////////////////////////////////////////////////////
    // Update feeds
    ////////////////////////////////////////////////////////////////////////////

    public void refreshFeeds() {
        Log.d(TAG, "refreshFeeds()");

        // Update Discover feeds
        shuffleApp.startDiscoverUpdateFeeds(this);
    }

    ////////////////////////////////////////////////////////////////////////////
    // Observer
    ////////////////////////////////////////////////////////////////////////////

    @Override
    public void update(Observable observable, Object o) {
        // The observable is matched by identity against the two feed objects, and any other
        // observable is ignored. Each branch deletes this observer before refreshing, so a later
        // notification from that feed reaches here only if this fragment is registered again.
        if (observable == shuffleApp.discoverRecomendationsFeed) {
            Log.d(TAG, "observable == shuffleApp.discoverRecomendationsFeed");
            shuffleApp.discoverRecomendationsFeed.deleteObserver(this);
            shuffleApp.discoverRecomendationsFeed.setLoaded(true);
            updateRecommended();
        } else if (observable == shuffleApp.discoverPodcastsFeed) {
            Log.d(TAG, "observable == shuffleApp.discoverPodcastsFeed");
            shuffleApp.discoverPodcastsFeed.deleteObserver(this);
            shuffleApp.discoverPodcastsFeed.setLoaded(true);
            // The new-releases section is redrawn through the same posted path that audio events
            // use.
            updateNewReleases();
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    // Audio event listener
    ////////////////////////////////////////////////////////////////////////////

    @Override
    public void audioEventReceived(AudioEvent audioEvent) {
        // Update UI if needed
        if (audioEvent.type == AudioEvent.AudioType.LIVE) {
            // Live events refresh the live-now and recommended sections.
            updateOnNow();
        } else if ((audioEvent.type == AudioEvent.AudioType.ON_DEMAND) && (audioEvent.state != StreamingApplication.PlayerState.PROGRESS)) {
            // On-demand events refresh new releases except for PROGRESS, so playback position
            // updates alone do not redraw the list.
            updateNewReleases();
        }
    }
}
