/*
 * Shows a bottom sheet of actions for one podcast episode: play or pause, open its series,
 * subscribe or unsubscribe, share, queue or unqueue, and download or delete. The caller passes the
 * episode and an optional list through setPodcast before the view is built. onCreateView wires the
 * buttons only when an episode is set, then calls update, which shows one button of each pair
 * according to playback, subscription, download and queue state. While resumed, the sheet listens
 * to both the app player and the Chromecast, and reruns update on the UI thread for on-demand
 * audio events. Every click listener ends by dismissing the sheet.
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
import ie.dalmetix.controller.activity.BaseActivity;
import ie.dalmetix.controller.activity.MainActivity;
import ie.dalmetix.model.DownloadsManager;
import ie.dalmetix.model.PodcastItem;
import ie.dalmetix.model.QueueManager;
import ie.dalmetix.model.SeriesItem;
import ie.dalmetix.model.ShareManager;
import ie.dalmetix.view.ExpandedBottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.Arrays;

public class PodcastMoreDialogFragment extends ExpandedBottomSheetDialogFragment implements AudioEventListener {

    private static final String TAG = "PodcastMoreDialogFragment";

    private View rootView;
    private TextView txtTitle;
    private TextView txtDateDuration;
    private TextView txtDescription;
    private TextView txtSeeMore;
    private LinearLayout btnPlay;
    private LinearLayout btnPause;
    private LinearLayout btnGoToSeries;
    private LinearLayout btnSubscribe;
    private LinearLayout btnUnsubscribe;
    private LinearLayout btnShare;
    private LinearLayout btnDownload;
    private LinearLayout btnDelete;
    private LinearLayout btnAdd;
    private LinearLayout btnRemove;

    /**
     * Taken from the BaseApplication singleton in the constructor. It answers every playback,
     * subscription and download query and carries out those actions.
     */
    private BaseApplication shuffleApp = null;
    /**
     * When this is null, onCreateView binds nothing and onResume registers no listeners. That
     * matters because update dereferences both this field and the button fields.
     */
    private PodcastItem podcast = null;
    /**
     * Optional play context. When it is null, Play builds a one-item list holding just this
     * episode.
     */
    private ArrayList<PodcastItem> podcasts = null;
    /**
     * When true, update hides subscribe, unsubscribe and go-to-series, because the sheet is
     * already shown from a series page.
     */
    private boolean isPodcastSeriesPage = false;

    public PodcastMoreDialogFragment() {
        super();

        shuffleApp = BaseApplication.getInstance();
    }

    public static PodcastMoreDialogFragment newInstance() {
        PodcastMoreDialogFragment fragment = new PodcastMoreDialogFragment();
        return fragment;
    }

    /**
     * Must be called before onCreateView, since that is where the episode's text is read. Both
     * values are kept only in fields, not in the arguments bundle.
     */
    public void setPodcast(final PodcastItem podcast, final ArrayList<PodcastItem> podcasts) {
        this.podcast = podcast;
        this.podcasts = podcasts;
    }

    /**
     * Read only by update, so it has to be set before the view is created.
     */
    public void setPodcastSeriesPage(final boolean isPodcastSeriesPage) {
        this.isPodcastSeriesPage = isPodcastSeriesPage;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_podcast_more, container, false);

        // Without an episode the bare layout is returned: no text is set, no listeners are
        // attached and every button field stays null.
        if (podcast != null) {
            txtTitle = (TextView) rootView.findViewById(R.id.txtTitle);
            txtTitle.setText(podcast.title);

            txtDateDuration = (TextView) rootView.findViewById(R.id.txtDateDuration);
            txtDateDuration.setText(podcast.getDateDuration());

            txtDescription = (TextView) rootView.findViewById(R.id.txtDescription);
            txtDescription.setText(podcast.description);

            txtSeeMore = (TextView) rootView.findViewById(R.id.txtSeeMore);
            txtSeeMore.setOnClickListener(onSeeMoreClickListener);

            btnPlay = (LinearLayout) rootView.findViewById(R.id.btnPlay);
            btnPlay.setOnClickListener(onPlayClickListener);

            btnPause = (LinearLayout) rootView.findViewById(R.id.btnPause);
            btnPause.setOnClickListener(onPauseClickListener);

            btnGoToSeries = (LinearLayout) rootView.findViewById(R.id.btnGoToSeries);
            btnGoToSeries.setOnClickListener(onGoToSeriesClickListener);

            btnSubscribe = (LinearLayout) rootView.findViewById(R.id.btnSubscribe);
            btnSubscribe.setOnClickListener(onSubscribeClickListener);

            btnUnsubscribe = (LinearLayout) rootView.findViewById(R.id.btnUnsubscribe);
            btnUnsubscribe.setOnClickListener(onUnsubscribeClickListener);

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

            // Runs after all ten buttons are looked up, because it sets the visibility of each
            // pair and would dereference unbound fields if called earlier.
            update();
        }

        return rootView;
    }

    /**
     * ******************************************************************************
     * <p>
     * Lifecycle management
     * <p>
     * ******************************************************************************
     */

    @Override
    public void onPause() {
        // Mirrors the registration in onResume, so audio events cannot trigger update while the
        // sheet is paused.
        AimChromecast.getInstance().removeAudioEventListener(this);
        shuffleApp.removeAudioEventListener(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        // Registration depends on the episode because audioEventReceived leads to update, which
        // needs the episode and the bound buttons.
        if (podcast != null) {
            AimChromecast.getInstance().addAudioEventListener(this);
            shuffleApp.addAudioEventListener(this);
        }
        super.onResume();
    }

    /**
     * ******************************************************************************
     * <p>
     * Presentation
     * <p>
     * *****************************************************************************
     */

    public void update() {

        // Pause is shown only when this episode is the current on-demand item and playback is not
        // paused. An item that is loaded but paused shows Play.
        if (shuffleApp.isOnDemandPlaying(podcast.toOnDemandItem()) && !shuffleApp.isOnDemandPaused()) {
            btnPlay.setVisibility(View.GONE);
            btnPause.setVisibility(View.VISIBLE);

        } else {
            btnPlay.setVisibility(View.VISIBLE);
            btnPause.setVisibility(View.GONE);
        }

        // On a series page all three series actions are hidden. Otherwise exactly one of subscribe
        // or unsubscribe is shown, based on the episode's seriesId.
        if (isPodcastSeriesPage) {
            btnSubscribe.setVisibility(View.GONE);
            btnUnsubscribe.setVisibility(View.GONE);
            btnGoToSeries.setVisibility(View.GONE);

        } else {
            if (shuffleApp.infoManager.isSubscribed(podcast.seriesId)) {
                btnSubscribe.setVisibility(View.GONE);
                btnUnsubscribe.setVisibility(View.VISIBLE);

            } else {
                btnSubscribe.setVisibility(View.VISIBLE);
                btnUnsubscribe.setVisibility(View.GONE);
            }
        }

        // Download state is looked up by the episode id, while queue state (below) is checked with
        // the PodcastItem itself through QueueManager.contains.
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

    /**
     * ******************************************************************************
     * <p>
     * OnClick listeners
     * <p>
     * ******************************************************************************
     */

    public View.OnClickListener onSeeMoreClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            Log.d(TAG, "onSeeMoreClickListener()");

            // Assumes the host is a BaseActivity. Inside MainActivity the episode page is pushed
            // on top directly. From any other host that activity is closed and the page is pushed
            // onto the MainActivity singleton.
            BaseActivity baseActivity = (BaseActivity) getActivity();
            if (baseActivity instanceof MainActivity) {
                ((BaseActivity) getActivity()).addFragmentOnTopWithFade(PodcastFragment.newInstance(podcast, podcasts));

            } else {
                baseActivity.close();
                MainActivity.getInstance().addFragmentOnTopWithFade(PodcastFragment.newInstance(podcast, podcasts));
            }

            dismiss();
        }
    };

    public View.OnClickListener onPlayClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            Log.d(TAG, "onPlayClickListener()");

            // With a list, playback starts at this episode's position in it, so the rest of the
            // list plays as context. For example, the third item gives index 2.
            if (podcasts != null) {
                shuffleApp.playOnDemand(podcasts, podcasts.indexOf(podcast));

            } else {
                shuffleApp.playOnDemand(new ArrayList<>(Arrays.asList(podcast)), 0);
            }

            dismiss();
        }
    };

    public View.OnClickListener onPauseClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            Log.d(TAG, "onPauseClickListener()");
            // Toggles playback. This button is visible only while this episode is playing and not
            // paused.
            shuffleApp.pauseResumeOnDemand();

            dismiss();
        }
    };

    public View.OnClickListener onGoToSeriesClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            Log.d(TAG, "onGoToSeriesClickListener()");

            // The series is looked up by seriesId in the series feed. A missing series shows
            // error_series_missing instead of navigating, and the sheet is still dismissed.
            SeriesItem seriesItem = shuffleApp.seriesFeed.getSeries(podcast.seriesId);
            if (seriesItem != null) {
                BaseActivity baseActivity = (BaseActivity) getActivity();
                if (baseActivity instanceof MainActivity) {
                    ((BaseActivity) getActivity()).addFragmentOnTopWithFade(SeriesFragment.newInstance(seriesItem));
                } else {
                    baseActivity.close();
                    MainActivity.getInstance().addFragmentOnTopWithFade(SeriesFragment.newInstance(seriesItem));
                }

            } else {
                Toast.makeText(shuffleApp, R.string.error_series_missing, Toast.LENGTH_LONG).show();
            }

            dismiss();
        }
    };

    public View.OnClickListener onSubscribeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            Log.d(TAG, "onSubscribeClickListener()");

            // Subscribing needs the full SeriesItem, so a missing series shows the same error
            // toast and nothing is subscribed.
            SeriesItem seriesItem = shuffleApp.seriesFeed.getSeries(podcast.seriesId);
            if (seriesItem != null) {
                shuffleApp.subscribe(seriesItem);
                update();

            } else {
                Toast.makeText(shuffleApp, R.string.error_series_missing, Toast.LENGTH_LONG).show();
            }

            dismiss();
        }
    };

    public View.OnClickListener onUnsubscribeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            Log.d(TAG, "onUnsubscribeClickListener()");

            // Unlike subscribe, this needs only the series id, so no feed lookup or missing-series
            // check happens here.
            shuffleApp.unsubscribe(podcast.seriesId);

            dismiss();
        }
    };

    public View.OnClickListener onShareClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            Log.d(TAG, "onShareClickListener()");

            ShareManager.getInstance().share(podcast);

            dismiss();
        }
    };

    public View.OnClickListener onAddClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            Log.d(TAG, "onAddClickListener()");

            // In a brand app, a user with no login at all (neither verified nor unverified) is
            // sent to handleNoAccount instead of having the episode queued.
            if (shuffleApp.isBrandApp() && !AFBAuth.getInstance().isLoggedInAndVerified() && !AFBAuth.getInstance().isLoggedInButNotVerified()) {
                shuffleApp.handleNoAccount();
            } else {
                QueueManager.getInstance().add(podcast);
            }

            dismiss();
        }
    };

    public View.OnClickListener onRemoveClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            Log.d(TAG, "onRemoveClickListener()");

            // Removal is refused with podcast_remove_error while this episode is the current
            // on-demand item, so the queue keeps the item being played.
            if (shuffleApp.isOnDemandPlaying(podcast.toOnDemandItem())) {
                Toast.makeText(getActivity(), R.string.podcast_remove_error, Toast.LENGTH_LONG).show();

            } else {
                QueueManager.getInstance().remove(podcast);
            }

            dismiss();
        }
    };

    public View.OnClickListener onDownloadClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            Log.d(TAG, "onDownloadClickListener()");

            shuffleApp.addDownload(podcast);

            // The toolbar downloads icon lives only on MainActivity. When the host is another
            // activity the cast throws and the exception is ignored, so the download is still
            // recorded.
            try {
                ((MainActivity) getActivity()).setToolbarDownloadsIconEnabled(DownloadsManager.getInstance().hasDownloads());
                ((MainActivity) getActivity()).setToolbarDownloadsIconCounter();
            } catch (Exception ignore) {
            }

            dismiss();
        }
    };

    public View.OnClickListener onDeleteClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            Log.d(TAG, "onDeleteDownloadClickListener()");

            shuffleApp.deleteDownload(podcast);
            // Each downloads screen is refreshed only if its static getInstance currently returns
            // one, so the deletion shows at once wherever it is listed.
            if (DownloadsFragment.getInstance() != null) {
                DownloadsFragment.getInstance().updateDownloads();
            }
            if (DownloadsSeriesShowFragment.getInstance() != null) {
                DownloadsSeriesShowFragment.getInstance().updateDownloads();
            }
            if (DownloadsPodcastsFragment.getInstance() != null) {
                DownloadsPodcastsFragment.getInstance().updateDownloads();
            }


            try {
                ((MainActivity) getActivity()).setToolbarDownloadsIconEnabled(DownloadsManager.getInstance().hasDownloads());
                ((MainActivity) getActivity()).setToolbarDownloadsIconCounter();
            } catch (Exception ignore) {
            }

            dismiss();
        }
    };

    /**
     * Only closes the sheet without acting. It is not attached to any view in onCreateView.
     */
    public View.OnClickListener onCancelClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            Log.d(TAG, "onCancelClickListener()");

            dismiss();
        }
    };

    /**
     * ******************************************************************************
     * <p>
     * Player events
     * <p>
     * ******************************************************************************
     */

    @Override
    public void audioEventReceived(AudioEvent event) {
        // Only on-demand events can change the Play/Pause pair. Posting to rootView runs update on
        // the UI thread, whichever thread delivered the event.
        if (event.type == AudioEvent.AudioType.ON_DEMAND) {
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    update();
                }
            });
        }
    }
}
