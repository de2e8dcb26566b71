/*
 * Shows the detail screen for one podcast episode: series title and subtitle, artwork, title, date
 * and duration, and description, plus subscribe, share, queue, download and play/pause controls.
 * The episode and an optional episode list go into the argument bundle in newInstance and are read
 * back in onCreateView, which looks up the series, fills the views and sets each button's first
 * look through its update method. Each click listener changes app-wide state (subscriptions,
 * queue, downloads or playback) and then calls the matching update method to redraw its button.
 * On-demand audio events refresh the play/pause button on the UI thread, and a static reference to
 * this fragment is published only while it is resumed and visible to the user.
 */
package ie.dalmetix.controller.fragment;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.renvolia.framework.firebaseauth.AFBAuth;
import com.renvolia.framework.player.AudioEvent;
import com.renvolia.framework.player.AudioEventListener;

import ie.dalmetix.R;
import ie.dalmetix.controller.activity.BaseActivity;
import ie.dalmetix.controller.activity.MainActivity;
import ie.dalmetix.model.DownloadsManager;
import ie.dalmetix.model.PodcastItem;
import ie.dalmetix.model.QueueManager;
import ie.dalmetix.model.SeriesItem;
import ie.dalmetix.model.ShareManager;
import ie.dalmetix.model.StationItem;
import ie.dalmetix.utils.GlideApp;

import java.util.ArrayList;
import java.util.Arrays;

public class PodcastFragment extends BaseFragment implements AudioEventListener {

    private static final String TAG = "PodcastFragment";

    /**
     * Holds the fragment that is resumed and visible to the user, or null. It is set in onResume,
     * cleared in onPause and handed out by getInstance.
     */
    private static PodcastFragment instance = null;

    private PodcastItem podcastItem = null;
    private SeriesItem seriesItem = null;

    private Button btnSubscribe = null;
    private LinearLayout btnPlayPause = null;
    private ImageButton btnQueue = null;
    private ImageButton btnDownload = null;

    /**
     * Episode list given to the player when Play is pressed. It is null when newInstance received
     * no list, and playback then uses a one-item list instead.
     */
    private ArrayList<PodcastItem> podcastItems = null;

    /**
     * Stores both items as Serializable under the keys that onCreateView reads back, so the key
     * strings in the two methods must match. The list argument may be null.
     */
    public static PodcastFragment newInstance(PodcastItem podcastItem, ArrayList<PodcastItem> podcastItems) {
        PodcastFragment podcastFragment = new PodcastFragment();
        Bundle args = new Bundle();
        args.putSerializable("podcastItem", podcastItem);
        args.putSerializable("podcastItems", podcastItems);
        podcastFragment.setArguments(args);
        return podcastFragment;
    }

    /**
     * Returns null whenever no instance is resumed and visible, so callers must check the result
     * before using it.
     */
    public static PodcastFragment getInstance() {
        return instance;
    }

    /********************************
     * LIFECYCLE
     ********************************/

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /********************************
     * VIEW
     ********************************/

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_podcast, container, false);

        Bundle args = getArguments();
        podcastItem = (PodcastItem) args.getSerializable("podcastItem");
        podcastItems = (ArrayList<PodcastItem>) args.getSerializable("podcastItems");
        // The series is looked up by the episode's seriesId. A null result hides the title and
        // subtitle rows below and, through updateSubscribeButton, the subscribe button.
        seriesItem = shuffleApp.seriesFeed.getSeries(podcastItem.seriesId);

        TextView txtSeriesTitle = (TextView) rootView.findViewById(R.id.txtSeriesTitle);
        TextView txtSeriesSubtitle = (TextView) rootView.findViewById(R.id.txtSeriesSubtitle);
        if (seriesItem != null) {
            txtSeriesTitle.setText(seriesItem.title);
            txtSeriesSubtitle.setText(getSeriesSubtitle(seriesItem));
        } else {
            rootView.findViewById(R.id.lytTitle).setVisibility(View.GONE);
            rootView.findViewById(R.id.lytSubtitle).setVisibility(View.GONE);
        }

        ImageView imgItem = (ImageView) rootView.findViewById(R.id.imgItem);
        // Loads the episode artwork from its URL asynchronously and cross-fades it into the image
        // view.
        GlideApp.with(shuffleApp)
                .load(podcastItem.imageUrl)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imgItem);

        TextView txtTitle = (TextView) rootView.findViewById(R.id.txtTitle);
        txtTitle.setText(podcastItem.title);

        TextView txtDateDuration = (TextView) rootView.findViewById(R.id.txtDateDuration);
        txtDateDuration.setText(podcastItem.getDateDuration());

        TextView txtDescription = (TextView) rootView.findViewById(R.id.txtDescription);
        txtDescription.setText(podcastItem.description);

        btnSubscribe = (Button) rootView.findViewById(R.id.btnSubscribe);
        btnSubscribe.setOnClickListener(onSubscribeButtonListener);
        // Each update method runs after its button field has been assigned, because it reads that
        // field. The click listeners call the same methods again to redraw after a change.
        updateSubscribeButton();

        ImageButton btnShare = (ImageButton) rootView.findViewById(R.id.btnShare);
        btnShare.setOnClickListener(onShareButtonListener);

        btnQueue = (ImageButton) rootView.findViewById(R.id.btnQueue);
        btnQueue.setOnClickListener(onQueueButtonListener);
        updateQueueButton();

        btnDownload = (ImageButton) rootView.findViewById(R.id.btnDownload);
        btnDownload.setOnClickListener(onDownloadButtonListener);
        updateDownloadButton();

        btnPlayPause = (LinearLayout) rootView.findViewById(R.id.btnPlayPause);
        btnPlayPause.setOnClickListener(onPlayPauseButtonListener);
        updatePlayPauseButton();

        ((BaseActivity) getActivity()).sendToolbarAccessibilityEvent(R.string.talkback_series_title);

        return rootView;
    }

    public View.OnClickListener onSubscribeButtonListener = new View.OnClickListener() {
        @Override public void onClick(View v) {

            Log.d(TAG, "onSubscribeButtonListener()");

            // Toggles the subscription: a subscribed series is unsubscribed by id, and any other
            // series is subscribed with the full item. The button is GONE when seriesItem is null,
            // so this handler cannot run without a series.
            if (shuffleApp.isSubscribed(seriesItem.id)) {
                shuffleApp.unsubscribe(seriesItem.id);
            } else {
                shuffleApp.subscribe(seriesItem);
            }

            updateSubscribeButton();

        }
    };

    public View.OnClickListener onPlayPauseButtonListener = new View.OnClickListener() {
        @Override public void onClick(View v) {

            Log.d(TAG, "onPlayPauseButtonListener()");
            Log.d(TAG, "podcastItem: " + podcastItem.toString());

            // If this episode is the on-demand item now loaded, the click toggles pause and
            // resume. Otherwise playback starts from the list; for example, with a list of three
            // episodes where this one is second, playOnDemand receives index 1.
            if (shuffleApp.isOnDemandPlaying(podcastItem.toOnDemandItem())) {
                shuffleApp.pauseResumeOnDemand();
            } else {

                if (podcastItems != null) {
                    shuffleApp.playOnDemand(podcastItems, podcastItems.indexOf(podcastItem));
                } else {
                    // With no list, the single episode is wrapped in a new mutable list and
                    // playback starts at index 0.
                    ArrayList<PodcastItem> _onDemandItems = new ArrayList<PodcastItem>(Arrays.asList(podcastItem));
                    shuffleApp.playOnDemand(_onDemandItems, 0);
                }

            }

        }
    };

    public View.OnClickListener onShareButtonListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            Log.d(TAG, "onShareButtonListener()");
            ShareManager.getInstance().share(podcastItem);
        }
    };

    public View.OnClickListener onQueueButtonListener = new View.OnClickListener() {
        @Override public void onClick(View v) {

            Log.d(TAG, "onQueueButtonListener()");

            // A queued episode is removed, unless it is the one now playing. In that case a long
            // error toast is shown and the queue is left unchanged.
            if (QueueManager.getInstance().contains(podcastItem)) {
                if (shuffleApp.isOnDemandPlaying(podcastItem.toOnDemandItem())) {
                    Toast.makeText(getActivity(), R.string.podcast_remove_error, Toast.LENGTH_LONG).show();
                } else {
                    QueueManager.getInstance().remove(podcastItem);
                }
            } else {

                // In the brand app, adding needs an account: a user who is neither logged in and
                // verified nor logged in but unverified gets handleNoAccount instead. A logged-in
                // but unverified user can still queue episodes.
                if (shuffleApp.isBrandApp() && !AFBAuth.getInstance().isLoggedInAndVerified() && !AFBAuth.getInstance().isLoggedInButNotVerified()) {
                    shuffleApp.handleNoAccount();
                } else {
                    QueueManager.getInstance().add(podcastItem);
                }

            }

            // Runs after every branch, including the toast and no-account branches where the queue
            // did not change.
            updateQueueButton();

        }
    };

    public View.OnClickListener onDownloadButtonListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            Log.d(TAG, "onDownloadButtonListener()");

            // The download toggle is keyed by episode id: an existing download is deleted, and
            // otherwise a new download is added.
            if (shuffleApp.infoManager.containsDownload(podcastItem.id)) {
                shuffleApp.deleteDownload(podcastItem);

                /******
                 * DOWNLOADS ACTIVITY
                 *****/

                if (DownloadsFragment.getInstance() != null) {
                    // After a deletion, each download-list fragment that is currently registered
                    // through its static getInstance is refreshed, so any open list drops the
                    // removed episode.
                    DownloadsFragment.getInstance().updateDownloads();
                }
                if (DownloadsSeriesShowFragment.getInstance() != null) {
                    DownloadsSeriesShowFragment.getInstance().updateDownloads();
                }
                if (DownloadsPodcastsFragment.getInstance() != null) {
                    DownloadsPodcastsFragment.getInstance().updateDownloads();
                }

                // Updates the enabled state and counter of the toolbar downloads icon. The cast
                // expects a MainActivity host, and any exception, including a failed cast, is
                // swallowed so the click still reaches updateDownloadButton.
                try {
                    ((MainActivity) getActivity()).setToolbarDownloadsIconEnabled(DownloadsManager.getInstance().hasDownloads());
                    ((MainActivity) getActivity()).setToolbarDownloadsIconCounter();
                } catch (Exception e) {
                }
            } else {
                shuffleApp.addDownload(podcastItem);

                // Does the same toolbar refresh after a download is added.
                try {
                    ((MainActivity) getActivity()).setToolbarDownloadsIconEnabled(DownloadsManager.getInstance().hasDownloads());
                    ((MainActivity) getActivity()).setToolbarDownloadsIconCounter();
                } catch (Exception e) {
                }
            }

            updateDownloadButton();

        }
    };

    /********************************
     * FRAGMENT
     ********************************/

    @Override public void onPause() {
        super.onPause();
        // Once the fragment leaves the foreground, getInstance returns null.
        instance = null;
    }

    @Override public void onResume() {
        super.onResume();
        // A resumed fragment that is not marked visible to the user does not register itself as
        // the instance.
        if (!getUserVisibleHint()) return;
        instance = this;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
    }

    /********************************
     * METHODS
     ********************************/

    private String getSeriesSubtitle(SeriesItem seriesItem) {
        // Builds "station | category"; for example, station X and category Y give "X | Y", and
        // with no station the result is just the category title. An exception such as a null
        // category is caught, and the text built so far is returned, so the result can be "X | "
        // or an empty string.
        StringBuilder builder = new StringBuilder();
        try {
            StationItem station = shuffleApp.stationsFeed.getStationById(seriesItem.stationId);
            if (station != null) {
                builder.append(station.getTitle());
                builder.append(" | ");
            }
            builder.append(shuffleApp.categoriesFeed.getCategoryById(seriesItem.categoryId).title);
        } catch (Exception e) { }
        return builder.toString();
    }

    private void updateSubscribeButton() {
        if (seriesItem != null) {
            btnSubscribe.setTag(seriesItem);
            if (shuffleApp.infoManager.isSubscribed(seriesItem.id)) {
                btnSubscribe.setBackgroundResource(R.drawable.button_unsubscribe);
                btnSubscribe.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.button_tick, 0);
                // Tinting must follow setCompoundDrawablesWithIntrinsicBounds, because
                // setTextViewDrawableColor filters whichever drawables the button holds at that
                // moment. A subscribed series shows a white tick and white text on the unsubscribe
                // background.
                setTextViewDrawableColor(btnSubscribe, R.color.shuffle_white);
                btnSubscribe.setText(R.string.series_subscribed);
                btnSubscribe.setTextColor(shuffleApp.getResources().getColor(R.color.shuffle_white));
            } else {
                btnSubscribe.setBackgroundResource(R.drawable.button_subscribe);
                btnSubscribe.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.button_plus, 0);
                // A series that is not subscribed shows a black plus icon and black text on the
                // subscribe background.
                setTextViewDrawableColor(btnSubscribe, R.color.black);
                btnSubscribe.setText(R.string.series_subscribe);
                btnSubscribe.setTextColor(shuffleApp.getResources().getColor(R.color.shuffle_black));
            }
        } else {
            // With no series, the button is hidden, which also keeps its listener from reading a
            // null seriesItem.
            btnSubscribe.setVisibility(View.GONE);
        }
    }

    private void updateQueueButton() {
        // The icon shows the action a tap will perform: remove when the episode is queued, add
        // otherwise.
        if (QueueManager.getInstance().contains(podcastItem)) {
            btnQueue.setImageResource(R.drawable.menu_more_queue_remove);
        } else {
            btnQueue.setImageResource(R.drawable.menu_more_queue_add);
        }
    }

    private void updateDownloadButton() {
        if (shuffleApp.infoManager.containsDownload(podcastItem.id)) {
            // A downloaded episode tints the icon coral and any other episode tints it white,
            // using an SRC_ATOP color filter on the image button.
            btnDownload.setColorFilter(ContextCompat.getColor(shuffleApp, R.color.shuffle_coral), PorterDuff.Mode.SRC_ATOP);
        } else {
            btnDownload.setColorFilter(ContextCompat.getColor(shuffleApp, R.color.shuffle_white), PorterDuff.Mode.SRC_ATOP);
        }
    }

    private void updatePlayPauseButton() {
        boolean isPlaying = shuffleApp.isOnDemandPlaying(podcastItem.toOnDemandItem());
        TextView txtButton = (TextView) btnPlayPause.findViewById(R.id.txtPlayPause);
        ImageView imgButton = (ImageView) btnPlayPause.findViewById(R.id.imgPlayPause);
        // Pause shows only when this episode is the current on-demand item and playback is not
        // paused. For example, if this episode is loaded but paused, isPlaying is true and
        // isOnDemandPaused is true, so Play is shown.
        if (isPlaying && !shuffleApp.isOnDemandPaused()) {
            txtButton.setText(R.string.podcast_pause);
            imgButton.setImageResource(R.drawable.player_button_pause_shadow);
        } else {
            txtButton.setText(R.string.podcast_play);
            imgButton.setImageResource(R.drawable.player_button_play_shadow);
        }
    }

    // Tints every compound drawable of the button with the given colour resource
    private void setTextViewDrawableColor(Button button, int colourResId) {
        // getCompoundDrawables returns one slot per side, with null for empty slots, hence the
        // null check. SRC_IN replaces the drawable's colours with the tint and keeps its alpha
        // shape.
        for (Drawable drawable : button.getCompoundDrawables()) {
            if (drawable != null) drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(button.getContext(), colourResId), PorterDuff.Mode.SRC_IN));
        }
    }

    /********************************
     * AUDIO EVENT LISTENER
     ********************************/

    // AudioEventListener
    @Override public void audioEventReceived(AudioEvent audioEvent) {
        // Only on-demand events trigger a redraw; other audio types are ignored. Posting to the
        // button runs updatePlayPauseButton on the UI thread, whichever thread delivered the
        // event.
        if (audioEvent.type == AudioEvent.AudioType.ON_DEMAND) {
            btnPlayPause.post(new Runnable() {
                public void run() {
                    updatePlayPauseButton();
                }
            });
        }
    }

}
