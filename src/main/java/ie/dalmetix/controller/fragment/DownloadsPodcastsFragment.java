/*
 * Shows the downloaded episodes of one series or one show as a vertical list. From it the user can
 * play an episode, open the now-playing screen, open a per-episode menu, or enter an edit mode to
 * select and delete downloads. Which factory built the fragment decides the source: a non-null
 * seriesItem takes precedence in onResume and updateDownloads, otherwise showItem is used. Every
 * onResume reloads the episodes from DownloadsManager into downloadedItems, which serves as the
 * play queue and the selection set, and into the page manager, whose getItems() list the adapter
 * was built on. A static instance, live between onCreateView and onDestroyView, lets other screens
 * trigger a refresh, and the fragment closes itself once no episodes remain.
 */
package ie.dalmetix.controller.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.renvolia.framework.player.AudioEvent;

import ie.dalmetix.R;
import ie.dalmetix.controller.activity.BaseActivity;
import ie.dalmetix.controller.activity.NowPlayingActivity;
import ie.dalmetix.controller.adapter.DownloadsAdapter;
import ie.dalmetix.model.BaseOnDemandItem;
import ie.dalmetix.model.DownloadsManager;
import ie.dalmetix.model.DownloadsPageManager;
import ie.dalmetix.model.PodcastItem;
import ie.dalmetix.model.ReportingManager;
import ie.dalmetix.model.SeriesItem;
import ie.dalmetix.model.ShowItem;

import java.util.ArrayList;

public class DownloadsPodcastsFragment extends BaseFragment {

    private static final String TAG = "DownloadsPodcastsFragment";

    /**
     * Non-null only while this fragment's view exists, so callers of getInstance() must null-check
     * it.
     */
    private static DownloadsPodcastsFragment instance = null;

    /**
     * Replaced as a whole on each updateDownloads; listeners look up indexes in it and pass it as
     * the playback queue, so it has to match what the list shows.
     */
    private ArrayList<PodcastItem> downloadedItems = new ArrayList<>();
    /**
     * Only one of seriesItem and showItem comes from the arguments; the key the factory did not
     * put reads back as null.
     */
    private SeriesItem seriesItem = null;
    private ShowItem showItem = null;

    private DownloadsPageManager pageManager;
    private RecyclerView recItems;
    private RelativeLayout lytEditButtons;

    private DownloadsAdapter adapter;

    /**
     * Only "seriesItem" is stored, so "showItem" stays absent and onCreateView reads it as null,
     * which selects series mode.
     */
    public static DownloadsPodcastsFragment newInstance(SeriesItem seriesItem) {
        DownloadsPodcastsFragment fragment = new DownloadsPodcastsFragment();
        Bundle args = new Bundle();
        args.putSerializable("seriesItem", seriesItem);
        fragment.setArguments(args);
        return fragment;
    }

    public static DownloadsPodcastsFragment newInstance(ShowItem showItem) {
        DownloadsPodcastsFragment fragment = new DownloadsPodcastsFragment();
        Bundle args = new Bundle();
        args.putSerializable("showItem", showItem);
        fragment.setArguments(args);
        return fragment;
    }

    public static DownloadsPodcastsFragment getInstance() {
        return instance;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView()");
        rootView = inflater.inflate(R.layout.fragment_downloads, container, false);

        pageManager = new DownloadsPageManager();

        // Both keys are read; the absent one yields null, and that null decides the
        // series-versus-show branch later.
        Bundle args = getArguments();
        seriesItem = (SeriesItem)args.getSerializable("seriesItem");
        showItem = (ShowItem)args.getSerializable("showItem");

        adapter = new DownloadsAdapter(pageManager.getItems());
        adapter.setOnEditCancelClickListener(onEditCancelButtonListener);
        adapter.setOnPodcastSelectClickListener(onPodcastSelectButtonListener);
        adapter.setOnPodcastClickListener(onPodcastButtonListener);
        adapter.setOnPodcastPlayPauseClickListener(onPodcastPlayPauseButtonListener);
        adapter.setOnPodcastMoreClickListener(onPodcastMoreButtonListener);

        recItems = (RecyclerView)rootView.findViewById(R.id.recItems);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recItems.setLayoutManager(layoutManager);
        recItems.setHasFixedSize(false);
        recItems.setAdapter(adapter);

        lytEditButtons = (RelativeLayout)rootView.findViewById(R.id.lytEditButtons);
        // Posted so the edit bar is hidden after the view has been laid out rather than during
        // inflation.
        lytEditButtons.post(new Runnable() {
            @Override
            public void run() {
                hideBottomView(lytEditButtons);
            }
        });
        rootView.findViewById(R.id.btnSelectAll).setOnClickListener(onSelectAllButtonListener);
        rootView.findViewById(R.id.btnDelete).setOnClickListener(onDeleteButtonListener);

        ((BaseActivity)getActivity()).sendToolbarAccessibilityEvent(R.string.talkback_downloads_title);

        // Published last, after the adapter and views exist, so a refresh requested through
        // getInstance() finds them ready.
        instance = this;

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the view goes away so deletions made on other screens stop refreshing
        // this one.
        instance = null;
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Edit mode may have hidden the playbar, so it is restored for the next screen; onResume
        // hides it again if edit mode is still on.
        setToolbarDownloadsIconEnabled(false);
        showPlaybar();
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume()");
        super.onResume();

        // The analytics screen name follows the mode: series means podcast episodes, otherwise
        // listen-back episodes.
        if (seriesItem != null) {
            ReportingManager.getInstance().analyticsScreenViewOpen("Downloads_Podcast_Episodes_Page");
        } else {
            ReportingManager.getInstance().analyticsScreenViewOpen("Downloads_ListenBack_Episodes_Page");
        }

        setToolbarDownloadsIconEnabled(true);

        // Reloads on every resume, so if downloads were removed elsewhere while paused and none
        // remain, the fragment closes here.
        updateDownloads();

        // The adapter keeps edit mode across pause and resume, so the playbar that onPause
        // restored is hidden again.
        if (adapter.isEditMode()) {
            hidePlaybar();
        }
    }

    @Override
    protected void setToolbarNavIcon() {
        if (parentActivity != null) {
            parentActivity.setToolbarNavIcon(R.drawable.button_arrowleft);
        }
    }

    protected void setToolbarDownloadsIconEnabled(boolean enabled) {
        if (parentActivity != null) {
            parentActivity.setToolbarDownloadsIconEnabled(enabled);
        }
    }

    public View.OnClickListener onPodcastButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onPodcastButtonListener()");

            PodcastItem podcastItem = (PodcastItem)v.getTag();
            Log.d(TAG, "podcastItem: " + podcastItem.toString());

            BaseOnDemandItem onDemandItem = podcastItem.toOnDemandItem();
            // If this episode is not the one playing, playback starts from its index in
            // downloadedItems so the rest of the list becomes the queue; tapping the third of five
            // episodes calls playOnDemand(list, 2). If it is current but paused, it resumes, and
            // if it is already playing it is left alone. In every case the now-playing screen
            // opens.
            if (!shuffleApp.isOnDemandPlaying(onDemandItem)) {
                shuffleApp.playOnDemand(downloadedItems, downloadedItems.indexOf(podcastItem));
            } else if (shuffleApp.isOnDemandPaused()) {
                shuffleApp.pauseResumeOnDemand();
            }
            Intent intent = new Intent(getActivity(), NowPlayingActivity.class);
            intent.putExtra("podcast", podcastItem);
            ((BaseActivity)getActivity()).startTransitionActivity(intent);
        }
    };

    public View.OnClickListener onPodcastSelectButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onPodcastSelectButtonListener()");

            PodcastItem podcastItem = (PodcastItem)v.getTag();
            // The selection flag lives on the item itself, so it survives list redraws until
            // unselectAll or a reload.
            podcastItem.selected = !podcastItem.selected;
            adapter.notifyDataSetChanged();
        }
    };

    public View.OnClickListener onEditCancelButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onEditCancelButtonListener()");

            // Entering edit mode shows the select-all/delete bar and hides the playbar. Leaving it
            // reverses both and clears every selection so none carry into the next edit session.
            boolean editMode = !adapter.isEditMode();
            adapter.setEditMode(editMode);
            if (editMode) {
                showBottomView(lytEditButtons);
                hidePlaybar();
            } else {
                hideBottomView(lytEditButtons);
                showPlaybar();
                unselectAll();
            }
            adapter.notifyDataSetChanged();
        }
    };

    public View.OnClickListener onSelectAllButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onSelectAllButtonListener()");

            selectAll();
            adapter.notifyDataSetChanged();
        }
    };

    public View.OnClickListener onDeleteButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onSelectAllButtonListener()");

            // Delete runs first while the flags still mark the chosen items; then flags are
            // cleared, edit mode ends and the list reloads, which closes the fragment if every
            // episode was deleted.
            deleteSelected();
            unselectAll();
            adapter.setEditMode(false);
            adapter.notifyDataSetChanged();
            updateDownloads();
            hideBottomView(lytEditButtons);
            showPlaybar();
        }
    };

    public View.OnClickListener onPodcastPlayPauseButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onPodcastPlayPauseButtonListener()");

            PodcastItem podcastItem = (PodcastItem)v.getTag();
            Log.d(TAG, "podcastItem: " + podcastItem.toString());

            // Unlike a row tap, this always hands the list and the episode's index to playOnDemand
            // without checking what is playing, and stays on this screen.
            shuffleApp.playOnDemand(downloadedItems, downloadedItems.indexOf(podcastItem));
        }
    };

    public View.OnClickListener onPodcastMoreButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onPodcastMoreButtonListener()");

            PodcastItem podcastItem = (PodcastItem)v.getTag();
            Log.d(TAG, "podcastItem: " + podcastItem.toString());

            // Only type "podcast" gets the podcast menu; every other type gets the listen-back
            // menu, and both receive the whole list.
            if (podcastItem.type.equals("podcast")) {
                ((BaseActivity)getActivity()).showPodcastMoreMenu(podcastItem, downloadedItems);
            } else {
                ((BaseActivity)getActivity()).showListenBackMoreMenu(podcastItem, downloadedItems);
            }
        }
    };

    /**
     * Refetches the episodes for the current series or show id, hands them to the page manager and
     * either closes the screen or shows the list; other screens call this through getInstance().
     */
    public void updateDownloads() {
        Log.d(TAG, "updateDownloads()");

        if (seriesItem != null) {
            Log.d(TAG, "seriesItem: " + seriesItem.toString());
            downloadedItems = DownloadsManager.getInstance().getDownloadsBySeries(seriesItem.id);
            pageManager.updateItems(downloadedItems, seriesItem);
        } else {
            Log.d(TAG, "showItem: " + showItem.toString());
            downloadedItems = DownloadsManager.getInstance().getDownloadsByShow(showItem.id);
            pageManager.updateItems(downloadedItems, showItem);
        }

        Log.d(TAG, "downloadedItems.size(): " + downloadedItems.size());
        Log.d(TAG, "pageManager.isEmpty(): " + pageManager.isEmpty());

        // The shared layout includes a sign-in panel that never applies to this screen.
        rootView.findViewById(R.id.lytSignIn).setVisibility(View.GONE);

        // For example, deleting all three episodes of a series leaves size 0, so the screen closes
        // instead of showing an empty list.
        if (downloadedItems.size() == 0) {
            closeFragment();
        } else {
            recItems.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void audioEventReceived(AudioEvent event) {
        // Only on-demand playback events redraw rows; the redraw is posted to the RecyclerView so
        // notifyDataSetChanged runs on the view's thread, and the null checks skip events that
        // arrive before onCreateView.
        if (event.type == AudioEvent.AudioType.ON_DEMAND && adapter != null && recItems != null) {
            recItems.post(new Runnable() {
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    private void selectAll() {
        for (PodcastItem podcastItem:downloadedItems) {
            podcastItem.selected = true;
        }
    }

    private void unselectAll() {
        for (PodcastItem podcastItem:downloadedItems) {
            podcastItem.selected = false;
        }
    }

    /**
     * The loop only reads flags and does not change downloadedItems; the other live download
     * screens are then refreshed so their tiles and counts drop the removed episodes.
     */
    private void deleteSelected() {
        for (PodcastItem podcastItem:downloadedItems) {
            if (podcastItem.selected) {
                shuffleApp.deleteDownload(podcastItem);
            }
        }

        if (DownloadsFragment.getInstance() != null) {
            DownloadsFragment.getInstance().updateDownloads();
        }
        if (DownloadsSeriesShowFragment.getInstance() != null) {
            DownloadsSeriesShowFragment.getInstance().updateDownloads();
        }
    }

}
