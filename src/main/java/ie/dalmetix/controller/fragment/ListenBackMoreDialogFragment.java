/*
 * Shows a bottom-sheet menu of actions for one on-demand podcast item: play or pause, share, add
 * to or remove from the queue, and download or delete. setPodcast supplies the item, and
 * optionally the list it came from, before the view is built. onCreateView binds the views, and
 * update() picks which button of each pair is visible from the app's current playback, download
 * and queue state. While resumed, the fragment listens for audio events from both the app and the
 * Chromecast source, and it re-runs update() on on-demand events. Every action dismisses the sheet
 * once it has run.
 */
package ie.dalmetix.controller.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvolia.framework.chromecast.AimChromecast;
import com.renvolia.framework.firebaseauth.AFBAuth;
import com.renvolia.framework.player.AudioEvent;
import com.renvolia.framework.player.AudioEventListener;

import ie.dalmetix.R;
import ie.dalmetix.controller.BaseApplication;
import ie.dalmetix.controller.activity.MainActivity;
import ie.dalmetix.model.DownloadsManager;
import ie.dalmetix.model.PodcastItem;
import ie.dalmetix.model.QueueManager;
import ie.dalmetix.model.ShareManager;
import ie.dalmetix.view.ExpandedBottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.Arrays;

public class ListenBackMoreDialogFragment extends ExpandedBottomSheetDialogFragment implements AudioEventListener {

    private static final String TAG = PodcastMoreDialogFragment.class.getSimpleName();

    /**
     * Application singleton, fetched in the constructor, used here for playback state and
     * commands, downloads and the show lookup.
     */
    private BaseApplication shuffleApp = null;

    private View rootView;
    private TextView txtTitle;
    private TextView txtShow;
    private TextView txtDescription;
    private LinearLayout btnPlay;
    private LinearLayout btnPause;
    private LinearLayout btnShare;
    private LinearLayout btnAdd;
    private LinearLayout btnRemove;
    private LinearLayout btnDownload;
    private LinearLayout btnDelete;

    /**
     * The item acted on, which stays null until setPodcast runs. podcasts is the optional list it
     * came from and is used as the play queue; when it is null the item plays alone.
     */
    private PodcastItem podcast = null;
    private ArrayList<PodcastItem> podcasts = null;

    public ListenBackMoreDialogFragment() {
        shuffleApp = BaseApplication.getInstance();
    }

    public static ListenBackMoreDialogFragment newInstance() {
        ListenBackMoreDialogFragment fragment = new ListenBackMoreDialogFragment();
        return fragment;
    }

    /**
     * Must be called before the view is created, because onCreateView binds views and listeners
     * only when podcast is already set, and update() relies on those views.
     */
    public void setPodcast(final PodcastItem podcast, final ArrayList<PodcastItem> podcasts) {
        this.podcast = podcast;
        this.podcasts = podcasts;
    }

    // ------------------------------------------------------------------------------
    // android
    // ------------------------------------------------------------------------------

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_listen_back_more, container, false);

        // With no podcast the layout is returned unbound, so no button responds and update() is
        // never called from here.
        if (podcast != null) {

            txtTitle = (TextView) rootView.findViewById(R.id.txtTitle);
            txtTitle.setText(podcast.title);

            txtShow = (TextView) rootView.findViewById(R.id.txtShow);
            // The show title is looked up in the shows feed by the item's showId.
            txtShow.setText(shuffleApp.showsFeed.getShow(podcast.showId).title);

            txtDescription = (TextView) rootView.findViewById(R.id.txtDescription);
            txtDescription.setText(podcast.description);

            btnPlay = (LinearLayout) rootView.findViewById(R.id.btnPlay);
            btnPlay.setOnClickListener(onPlayClickListener);

            btnPause = (LinearLayout) rootView.findViewById(R.id.btnPause);
            btnPause.setOnClickListener(onPauseClickListener);

            btnShare = (LinearLayout) rootView.findViewById(R.id.btnShare);
            btnShare.setOnClickListener(onShareClickListener);

            btnAdd = (LinearLayout) rootView.findViewById(R.id.btnAdd);
            btnAdd.setOnClickListener(onAddClickListener);

            btnRemove = (LinearLayout) rootView.findViewById(R.id.btnRemove);
            btnRemove.setOnClickListener(onRemoveClickListener);

            btnDownload = (LinearLayout) rootView.findViewById(R.id.btnDownload);
            btnDownload.setOnClickListener(onDownloadClickListener);

            btnDelete = (LinearLayout) rootView.findViewById(R.id.btnDelete);
            btnDelete.setOnClickListener(onDeleteClickListener);

            // Sets the initial button visibility before the sheet first appears.
            update();
        }

        return rootView;
    }

    @Override
    public void onPause() {
        // Unregisters from both event sources, mirroring onResume, so update() is not triggered
        // while the fragment is paused.
        AimChromecast.getInstance().removeAudioEventListener(this);
        shuffleApp.removeAudioEventListener(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        // Registers with both the Chromecast source and the app's own player, so a state change
        // from either one refreshes the buttons.
        AimChromecast.getInstance().addAudioEventListener(this);
        shuffleApp.addAudioEventListener(this);
        super.onResume();
    }

    /**
     * Each of the three pairs shows exactly one button. Pause shows only when this item is the
     * current on-demand item and is not paused, so a paused current item shows Play. Delete shows
     * when the info manager holds a download for the item's id. Remove shows when the queue
     * already contains the item.
     */
    public void update() {
        if (shuffleApp.isOnDemandPlaying(podcast.toOnDemandItem()) && !shuffleApp.isOnDemandPaused()) {
            btnPlay.setVisibility(View.GONE);
            btnPause.setVisibility(View.VISIBLE);

        } else {
            btnPlay.setVisibility(View.VISIBLE);
            btnPause.setVisibility(View.GONE);
        }

        if (shuffleApp.infoManager.containsDownload(podcast.id)) {
            btnDownload.setVisibility(View.GONE);
            btnDelete.setVisibility(View.VISIBLE);

        } else {
            btnDownload.setVisibility(View.VISIBLE);
            btnDelete.setVisibility(View.GONE);

        }

        if (QueueManager.getInstance().contains(podcast)) {
            btnAdd.setVisibility(View.GONE);
            btnRemove.setVisibility(View.VISIBLE);

        } else {
            btnAdd.setVisibility(View.VISIBLE);
            btnRemove.setVisibility(View.GONE);

        }
    }

    // ------------------------------------------------------------------------------
    // view
    // ------------------------------------------------------------------------------

    public View.OnClickListener onPlayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            Log.d(TAG, "onPlayClickListener()");

            if (podcasts != null) {
                // Plays the whole list starting at this item's position. For example, the third
                // entry in podcasts starts at index 2, and the rest of the list follows it.
                shuffleApp.playOnDemand(podcasts, podcasts.indexOf(podcast));

            } else {
                // With no list, a one-item list is built, so playback starts at index 0 with
                // nothing after it.
                shuffleApp.playOnDemand(new ArrayList<>(Arrays.asList(new PodcastItem[]{podcast})), 0);
            }
            dismiss();
        }
    };

    public View.OnClickListener onPauseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            Log.d(TAG, "onPauseClickListener()");

            // Toggles the pause state of the current on-demand item; this button is only visible
            // when this item is playing and not paused.
            shuffleApp.pauseResumeOnDemand();
            dismiss();
        }
    };

    public View.OnClickListener onShareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            Log.d(TAG, "onShareClickListener()");

            ShareManager.getInstance()
                        .share(podcast);
            dismiss();
        }
    };

    public View.OnClickListener onAddClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            Log.d(TAG, "onAddClickListener()");
            // In a brand app, a user with no sign-in at all is sent to handleNoAccount instead;
            // any signed-in user, verified or not, can add to the queue.
            if (shuffleApp.isBrandApp() && !AFBAuth.getInstance().isLoggedInAndVerified() && !AFBAuth.getInstance().isLoggedInButNotVerified()) {
                shuffleApp.handleNoAccount();
            } else {
                QueueManager.getInstance()
                            .add(podcast);
            }
            dismiss();
        }
    };

    public View.OnClickListener onRemoveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            Log.d(TAG, "onRemoveClickListener()");

            // Removal is refused with a toast while this item is the current on-demand item,
            // whether or not it is paused, since this check ignores pause state.
            if (shuffleApp.isOnDemandPlaying(podcast.toOnDemandItem())) {
                Toast.makeText(getActivity(), R.string.podcast_remove_error, Toast.LENGTH_LONG)
                     .show();

            } else {
                QueueManager.getInstance()
                            .remove(podcast);
            }
            dismiss();
        }
    };

    public View.OnClickListener onDownloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            Log.d(TAG, "onDownloadClickListener()");
            shuffleApp.addDownload(podcast);
            // Refreshes the toolbar downloads icon and counter. Any exception here, such as the
            // host not being a MainActivity, is ignored so the sheet still dismisses.
            try {
                ((MainActivity) getActivity()).setToolbarDownloadsIconEnabled(DownloadsManager.getInstance()
                                                                                              .hasDownloads());
                ((MainActivity) getActivity()).setToolbarDownloadsIconCounter();
            } catch (Exception e) {

            }
            dismiss();
        }
    };

    public View.OnClickListener onDeleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            Log.d(TAG, "onDeleteDownloadClickListener()");

            shuffleApp.deleteDownload(podcast);

            // Each downloads screen exposes a static instance; every one that is non-null is told
            // to reload after the delete.
            if (DownloadsFragment.getInstance() != null) {
                DownloadsFragment.getInstance()
                                 .updateDownloads();
            }
            if (DownloadsSeriesShowFragment.getInstance() != null) {
                DownloadsSeriesShowFragment.getInstance()
                                           .updateDownloads();
            }
            if (DownloadsPodcastsFragment.getInstance() != null) {
                DownloadsPodcastsFragment.getInstance()
                                         .updateDownloads();
            }

            // Same toolbar refresh as after a download, with any exception ignored.
            try {
                ((MainActivity) getActivity()).setToolbarDownloadsIconEnabled(DownloadsManager.getInstance()
                                                                                              .hasDownloads());
                ((MainActivity) getActivity()).setToolbarDownloadsIconCounter();
            } catch (Exception e) {

            }
            dismiss();
        }
    };

    public View.OnClickListener onCancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            Log.d(TAG, "onCancelClickListener()");
            dismiss();
        }
    };

    @Override
    public void audioEventReceived(final AudioEvent audioEvent) {
        // Only on-demand events matter here, and only once an item is set. post() queues update()
        // on the root view's message queue, so the button views are changed on the UI thread.
        if (audioEvent.type == AudioEvent.AudioType.ON_DEMAND && podcast != null) {
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    update();
                }
            });
        }
    }
}
