/*
 * Shows the full-screen player for whatever is playing now, which is either a live stream or the
 * current on-demand item in the queue. onCreate looks up every view and attaches its listener,
 * then calls updateOnNow. updateOnNow fills the titles, artwork and button visibility for the
 * active mode and ends with updateProgress, which sets up the seek bar and time labels. The seek
 * bar works on a 0-100 percentage that is converted to and from milliseconds using the on-demand
 * duration. Audio events and button clicks later repaint the same views, so the views must be
 * looked up before any refresh runs.
 */
package ie.dalmetix.controller.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v7.app.ActionBar;
import android.transition.Slide;
import android.transition.Transition;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.renvolia.framework.chromecast.AimChromecast;
import com.renvolia.framework.player.AudioEvent;

import ie.dalmetix.Constants;
import ie.dalmetix.R;
import ie.dalmetix.controller.fragment.DownloadsFragment;
import ie.dalmetix.controller.fragment.DownloadsPodcastsFragment;
import ie.dalmetix.controller.fragment.DownloadsSeriesShowFragment;
import ie.dalmetix.controller.fragment.PodcastsFragment;
import ie.dalmetix.model.BaseOnDemandItem;
import ie.dalmetix.model.DownloadsManager;
import ie.dalmetix.model.NowPlayingItem;
import ie.dalmetix.model.NowPlayingManager;
import ie.dalmetix.model.PublisherItem;
import ie.dalmetix.model.QueueManager;
import ie.dalmetix.model.ReportingManager;
import ie.dalmetix.model.ScheduleItem;
import ie.dalmetix.model.ShareManager;
import ie.dalmetix.model.ShowItem;
import ie.dalmetix.model.SleepManager;
import ie.dalmetix.model.StationItem;
import ie.dalmetix.utils.GlideApp;
import ie.dalmetix.utils.Touch;
import ie.dalmetix.utils.ViewUtils;
import ie.dalmetix.view.OnSwipeTouchListener;
import ie.dalmetix.view.mediarouter.ThemeableMediaRouteButton;

import java.util.Locale;

public class NowPlayingActivity extends BaseActivity {

    private static final String TAG = NowPlayingActivity.class.getSimpleName();

    // activity_now_playing
    private TextView txtNowPlayingTitle;
    /**
     * Subtitle line: the schedule time text for a live show, or the description for a stream or
     * on-demand item.
     */
    private TextView txtNowPlayingSubtitle;
    /**
     * Current track label, taken from the now-playing track in live mode and cleared in on-demand
     * mode.
     */
    private TextView txtNowPlayingTrack;
    /**
     * Sponsor logo. Every updateOnNow hides it, and it is shown again only when the live show has
     * an http sponsor URL.
     */
    private ImageView imgNowPlayingSponsor;
    /**
     * Small circle-cropped badge showing the station, publisher or stream logo.
     */
    private ImageView imgNowPlayingStation;
    private ImageView imgNowPlaying;
    private ImageButton btnMore;
    private ImageButton btnRewind;
    private ImageButton btnPrevious;
    private ImageButton btnNext;
    private ImageButton btnForward;
    private ImageButton btnNowPlayingShare;
    private ImageButton btnNowPlayingContact;
    private ImageButton btnNowPlayingDownload;
    private ImageButton btnNowPlayingTimer;
    /**
     * Container for the seek bar and both time labels. It is made INVISIBLE rather than GONE when
     * there is no live schedule entry, so the layout keeps its space.
     */
    private RelativeLayout lytProgress;
    /**
     * The code treats this bar's progress as a 0-100 percentage in both modes.
     */
    private SeekBar skProgress;
    private TextView txtProgressLeft;
    private TextView txtProgressRight;
    private ThemeableMediaRouteButton mediaRouterButton;
    private ImageButton btnQueue;
    /**
     * Badge showing the number of items in the queue. It is visible only in on-demand mode.
     */
    private TextView txtQueueCounter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate()");

        super.onCreate(savedInstanceState);

        // The layout is built only when the framework is ready. If it is not, no view fields are
        // assigned.
        if (shuffleApp != null && shuffleApp.frameworkInitialised) {

            setContentView(R.layout.activity_now_playing);

            // setup animation
            Transition transition = new Slide();
            // Slide used for both the enter and exit window transitions. The status bar background
            // is excluded so it does not slide with the content.
            transition.setDuration(375);
            transition.excludeTarget(android.R.id.statusBarBackground, true);
            final Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setEnterTransition(transition);
            window.setExitTransition(transition);

            tlbMain = findViewById(R.id.tlbMain);
            // Must run after tlbMain is assigned, because initToolbar attaches touch listeners to
            // it and installs it as the action bar.
            initToolbar();

            // setup layout
            txtNowPlayingTitle = findViewById(R.id.txtNowPlayingTitle);
            // A TextView marquee scrolls only while the view is selected.
            txtNowPlayingTitle.setSelected(true); // FOR MARQUEE!
            txtNowPlayingSubtitle = findViewById(R.id.txtNowPlayingSubtitle);
            txtNowPlayingTrack = findViewById(R.id.txtNowPlayingTrack);
            imgNowPlaying = findViewById(R.id.imgNowPlaying);
            imgNowPlayingStation = findViewById(R.id.imgNowPlayingStation);
            imgNowPlayingSponsor = findViewById(R.id.imgNowPlayingSponsor);
            btnMore = findViewById(R.id.btnMore);
            btnMore.setOnClickListener(onMoreClickListener);
            Touch.increaseTouchArea(btnMore);
            btnRewind = findViewById(R.id.btnRewind);
            btnRewind.setOnClickListener(onRewindClickListener);
            btnPrevious = findViewById(R.id.btnPrevious);
            btnPrevious.setOnClickListener(onPreviousClickListener);
            btnNext = findViewById(R.id.btnNext);
            btnNext.setOnClickListener(onNextClickListener);
            btnForward = findViewById(R.id.btnForward);
            btnForward.setOnClickListener(onForwardClickListener);
            btnNowPlayingShare = findViewById(R.id.btnNowPlayingShare);
            btnNowPlayingShare.setOnClickListener(onShareClickListener);
            btnNowPlayingContact = findViewById(R.id.btnNowPlayingContact);
            btnNowPlayingContact.setOnClickListener(onContactClickListener);
            btnNowPlayingDownload = findViewById(R.id.btnNowPlayingDownload);
            btnNowPlayingDownload.setOnClickListener(onDownloadClickListener);
            btnNowPlayingTimer = findViewById(R.id.btnNowPlayingTimer);
            btnNowPlayingTimer.setOnClickListener(onTimerClickListener);
            lytProgress = findViewById(R.id.lytProgress);
            skProgress = findViewById(R.id.skProgress);
            skProgress.setOnSeekBarChangeListener(seekBarChangeListener);
            txtProgressLeft = findViewById(R.id.txtProgressLeft);
            txtProgressRight = findViewById(R.id.txtProgressRight);

            mediaRouterButton = findViewById(R.id.mediaRouterButton);
            // Called after mediaRouterButton is found, because initMediaRouter uses that field.
            initMediaRouter();

            // First fill of the screen. Every view it touches has been looked up by this point.
            updateOnNow();

            sendToolbarAccessibilityEvent(R.string.now_playing_title);

            // analytics
            ReportingManager.getInstance().analyticsPlayerExpandedEvent();
        }
    }

    // cast
    public void initMediaRouter() {
        // The cast button gets its drawable and is registered with AimChromecast only when casting
        // is enabled. Otherwise it stays as the layout left it.
        if (chromecastEnabled) {
            mediaRouterButton.setRemoteIndicatorDrawable(ViewUtils.getMediaRouteButtonDrawable(this));
            AimChromecast.getInstance().addMediaRouterButton(mediaRouterButton);
        }
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause()");
        ReportingManager.getInstance().analyticsScreenViewEvent();
        super.onPause();
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume()");
        // Refreshes the queue counter on every resume, for example after returning from
        // QueueActivity, where the queue may have changed.
        ReportingManager.getInstance().analyticsScreenViewOpen("Player_Expanded_Page");
        updateQueueButton();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy()");

        if (baseTransitionPairsArr != null) {
            for (Pair<View, String> pair : baseTransitionPairsArr) {
            }
        }
        // Unregisters this activity from the shared transition bookkeeping before the base class
        // tears it down.
        removeActivityFromTransitionManager(this);

        // Lets an existing podcasts list refresh its page when the player closes.
        if (PodcastsFragment.getInstance() != null) {
            PodcastsFragment.getInstance().updatePage();
        }

        super.onDestroy();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onPostCreate()");
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged()");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent()");
        super.onNewIntent(intent);
    }

    private void initToolbar() {
        // setup toolbar
        tlbMain.setTitle("");
        // A swipe down on the toolbar closes the player, the same as the close button.
        tlbMain.setOnTouchListener(new OnSwipeTouchListener(this) {
            public void onPressDown(MotionEvent e) {
                Log.d(TAG, "onPressDown()");
            }

            public void onSwipeDown() {
                Log.d(TAG, "onSwipeDown()");
                close();
            }
        });
        final View lytRoot = findViewById(R.id.lytRoot);
        // The same swipe-down-to-close gesture is attached to the root layout, so it works
        // anywhere on the screen that does not consume the touch itself.
        lytRoot.setOnTouchListener(new OnSwipeTouchListener(this) {
            public void onPressDown(MotionEvent e) {
                Log.d(TAG, "onPressDown()");
            }

            public void onSwipeDown() {
                Log.d(TAG, "onSwipeDown()");
                close();
            }
        });

        View btnClose = tlbMain.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(onCloseButtonListener);
        btnQueue = findViewById(R.id.btnQueue);
        btnQueue.setOnClickListener(onQueueButtonListener);
        txtQueueCounter = findViewById(R.id.txtQueueCounter);

        // The toolbar must be installed as the support action bar before getSupportActionBar
        // returns it. Home/up is turned off because closing is done by the close button, a swipe
        // or Back.
        setSupportActionBar(tlbMain);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);

        updateQueueButton();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clears any items added by other code, then inflates an empty menu. Returning true lets
        // the framework show that empty menu.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_empty, menu);
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so that close() runs instead of the default finish. Returning true
        // stops further handling of the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            close();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    //
    // BUTTON LISTENERS
    //
    public View.OnClickListener onCloseButtonListener = new View.OnClickListener() {
        public void onClick(View v) {
            Log.d(TAG, "onCloseButtonListener()");
            close();
        }
    };

    public View.OnClickListener onQueueButtonListener = new View.OnClickListener() {
        public void onClick(View v) {
            Log.d(TAG, "onQueueButtonListener()");
            Intent intent = new Intent(thisActivity, QueueActivity.class);
            // Opens the queue screen through the base transition helper. The counter is refreshed
            // in onResume when the user returns.
            startTransitionActivity(intent);
        }
    };

    //
    // ON DEMAND
    //
    public SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
            // Only drags by the user update the labels here. Calls to setProgress from progress
            // events arrive with fromTouch false, which stops them from feeding back.
            if (fromTouch) {
                // on touch
                final int newMs = progress * shuffleApp.getOnDemandDuration() / 100;
                setTimeOnDemandSeekBar(newMs, shuffleApp.getOnDemandDuration());
                setTimeOnDemandTimeInfo(newMs, shuffleApp.getOnDemandDuration());
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Seeks only when the finger is lifted. During the drag, onProgressChanged updates
            // only the labels, so the player receives a single seek.
            final int newMs = shuffleApp.getOnDemandDuration() * skProgress.getProgress() / 100;
            shuffleApp.seekOnDemand(newMs);
        }

    };

    public View.OnClickListener onMoreClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            Log.d(TAG, "onMoreClickListener()");

            // The menu is tied to the queue's current item and needs its podcastItem. If either is
            // null, the click does nothing.
            final BaseOnDemandItem onDemandItem = QueueManager.getInstance().getCurrent();
            if (onDemandItem != null && onDemandItem.podcastItem != null) {
                Log.d(TAG, "onDemandItem.podcastItem: " + onDemandItem.podcastItem.toString());

                // Items whose type is exactly "podcast" get the podcast menu, and every other type
                // gets the listen-back menu.
                if (onDemandItem.podcastItem.type.equals("podcast")) {
                    showPodcastMoreMenu(onDemandItem.podcastItem, null);
                } else {
                    showListenBackMoreMenu(onDemandItem.podcastItem, null);
                }
            }
        }
    };

    public View.OnClickListener onRewindClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            Log.d(TAG, "onRewindClickListener()");
            // Jumps back 15 s and clamps at 0. Example: a position of 10000 ms gives -5000, so the
            // seek is to 0. A result of exactly 0 also takes the else branch, which is the same
            // outcome.
            final long newPosition = shuffleApp.getOnDemandPosition() - 15 * 1000;
            if (newPosition > 0) {
                shuffleApp.seekOnDemand((int) newPosition);
                // The seek bar and labels are updated at once, without waiting for the next
                // PROGRESS event.
                setTimeOnDemandSeekBar((int) newPosition, shuffleApp.getOnDemandDuration());
                setTimeOnDemandTimeInfo((int) newPosition, shuffleApp.getOnDemandDuration());
            } else {
                shuffleApp.seekOnDemand(0);
                setTimeOnDemandSeekBar(0, shuffleApp.getOnDemandDuration());
                setTimeOnDemandTimeInfo(0, shuffleApp.getOnDemandDuration());
            }
        }
    };

    public View.OnClickListener onPreviousClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            Log.d(TAG, "onRewindClickListener()");
            // Moves the queue back one item. The screen is repainted by the audio events and
            // refresh paths that follow, not here.
            QueueManager.getInstance().previous();
        }
    };

    public View.OnClickListener onNextClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            Log.d(TAG, "onNextClickListener()");
            QueueManager.getInstance().next();
        }
    };

    public View.OnClickListener onForwardClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            Log.d(TAG, "onForwardClickListener()");
            // Jumps forward 15 s and clamps at the duration. Example: position 190000 in a 200000
            // ms item gives 205000, which is not below the duration, so the seek is to 200000.
            final long newPosition = shuffleApp.getOnDemandPosition() + 15 * 1000;
            if (newPosition < shuffleApp.getOnDemandDuration()) {
                shuffleApp.seekOnDemand((int) newPosition);
                setTimeOnDemandSeekBar((int) newPosition, shuffleApp.getOnDemandDuration());
                setTimeOnDemandTimeInfo((int) newPosition, shuffleApp.getOnDemandDuration());
            } else {
                shuffleApp.seekOnDemand(shuffleApp.getOnDemandDuration());
                setTimeOnDemandSeekBar(shuffleApp.getOnDemandDuration(),
                        shuffleApp.getOnDemandDuration());
                setTimeOnDemandTimeInfo(shuffleApp.getOnDemandDuration(),
                        shuffleApp.getOnDemandDuration());
            }
        }
    };

    public View.OnClickListener onContactClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            Log.d(TAG, "onContactClickListener()");

            ShowItem showItem = null;
            // Contact options exist only for live playback. The chain is current stream, then the
            // schedule entry on now for its station, then that entry's show. If any step is null,
            // nothing is shown.
            if (shuffleApp.isLive()) {
                if (shuffleApp.currentStream != null) {
                    final ScheduleItem onNow = shuffleApp.scheduleFeed.getOnNow(shuffleApp.currentStream.stationId);
                    if (onNow != null) {
                        showItem = shuffleApp.showsFeed.getShow(onNow.showId);
                        if (showItem != null) {
                            showContactMenu(showItem);
                        }
                    }
                }
            }
        }
    };

    public View.OnClickListener onShareClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            Log.d(TAG, "onShareClickListener()");
            // Live playback shares the stream itself. On-demand playback shares the queue's
            // current item, and nothing is shared when the queue has no current item.
            if (shuffleApp.isLive()) {
                if (shuffleApp.currentStream != null) {
                    ShareManager.getInstance().share(shuffleApp.currentStream);
                }
            } else {
                final BaseOnDemandItem onDemandItem = QueueManager.getInstance().getCurrent();
                if (onDemandItem != null) {
                    ShareManager.getInstance().share(onDemandItem);
                }
            }
        }
    };

    public View.OnClickListener onDownloadClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            Log.d(TAG, "onDownloadClickListener()");

            final BaseOnDemandItem onDemandItem = QueueManager.getInstance().getCurrent();
            if (onDemandItem != null) {
                // Acts as a toggle. If the item is already recorded as downloaded it is deleted,
                // and otherwise it is added. The check uses the podcastItem id.
                if (shuffleApp.infoManager.containsDownload(onDemandItem.podcastItem.id)) {
                    shuffleApp.deleteDownload(onDemandItem.podcastItem);
                } else {
                    shuffleApp.addDownload(onDemandItem.podcastItem);
                }
                // Each downloads fragment that currently exists is told to reload, so lists that
                // are open elsewhere reflect the change.
                if (DownloadsFragment.getInstance() != null)
                    DownloadsFragment.getInstance().updateDownloads();
                if (DownloadsSeriesShowFragment.getInstance() != null)
                    DownloadsSeriesShowFragment.getInstance().updateDownloads();
                if (DownloadsPodcastsFragment.getInstance() != null)
                    DownloadsPodcastsFragment.getInstance().updateDownloads();
                try {
                    // Toolbar icon and counter refresh. Any exception here is swallowed so the
                    // rest of the click still completes.
                    setToolbarDownloadsIconEnabled(DownloadsManager.getInstance().hasDownloads());
                    setToolbarDownloadsIconCounter();
                } catch (Exception e) {
                    // ignore failures while updating the toolbar
                }
            }

            // Repaints the screen so the download button's tint matches the new download state.
            updateOnNow();
        }
    };

    public View.OnClickListener onTimerClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            Log.d(TAG, "onTimerClickListener()");
            showSleepMenu();
        }
    };

    /**
     * Update widgets with the live show's start and end times
     *
     * @param startTime - the show start time
     * @param endTime - the show end time
     */
    protected void setTimeLiveTimeInfo(final String startTime, final String endTime) {
        txtProgressLeft.setText(startTime);
        txtProgressLeft.setContentDescription(startTime);
        txtProgressRight.setText(endTime);
        txtProgressRight.setContentDescription(endTime);
    }

    /**
     * Update widgets for the current time
     *
     * @param progress - the progress percentage
     */
    protected void setTimeLiveSeekBar(final int progress) {
        // Primary and secondary progress are both set to the same value, so no separate buffered
        // section is drawn.
        skProgress.setProgress(progress);
        skProgress.setSecondaryProgress(progress);
    }

    /**
     * Update widgets for the current time
     *
     * @param currentMs - the current timer point in ms
     */
    protected void setTimeOnDemandTimeInfo(final int currentMs, final int durationMs) {
        txtProgressLeft.setText(getTimeFromMs(currentMs));
        // The content description uses spoken-style time text for screen readers, for example
        // "Progress 02 minutes 05 seconds".
        txtProgressLeft.setContentDescription("Progress " + getAccesibleTimeFromMs(currentMs));
        txtProgressRight.setText(getTimeFromMs(durationMs));
        txtProgressRight.setContentDescription("Duration " + getAccesibleTimeFromMs(durationMs));
    }

    /**
     * Update widgets for the current time
     */
    protected void setTimeOnDemandSeekBar(final int currentMs, final int durationMs) {

        int percent = 0;

        // Guards against dividing by zero. A zero or negative position or duration leaves the bar
        // at 0. Example: 50000 ms of 200000 ms gives 50000 * 100 / 200000 = 25.
        if (currentMs > 0 && durationMs > 0) {
            percent = currentMs * 100 / durationMs;
        }

        skProgress.setProgress(percent);
        skProgress.setSecondaryProgress(percent);
    }

    //
    // UTILS
    //
    private String getTimeFromMs(final int ms) {
        // Zero or negative input returns "00:00". Example: 3723000 ms gives seconds 3723 % 60 = 3,
        // minutes 62 % 60 = 2 and hours 1, which prints "1:02:03". 125000 ms prints "02:05". Hours
        // wrap at 24, so 90000000 ms (25 h) prints "1:00:00".
        String time = "00:00";
        if (ms > 0) {
            int seconds = ms / 1000 % 60;
            int minutes = ms / 60000 % 60;
            int hours = ms / (3600000) % 24;

            if (hours > 0) {
                time = String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
            } else {
                time = String.format(Locale.US, "%02d:%02d", minutes, seconds);
            }
        }

        return time;
    }

    /**
     * Uses the same arithmetic as getTimeFromMs but has no ms > 0 check. The starting "00:00" is
     * always replaced, so 0 ms reads "00 minutes 00 seconds" and 3723000 ms reads "1 hours 02
     * minutes 03 seconds".
     */
    private String getAccesibleTimeFromMs(final int ms) {
        String time = "00:00";

        int seconds = ms / 1000 % 60;
        int minutes = ms / 60000 % 60;
        int hours = ms / (3600000) % 24;

        if (hours > 0) {
            time = String.format(Locale.US, "%d hours %02d minutes %02d seconds", hours, minutes, seconds);
        } else {
            time = String.format(Locale.US, "%02d minutes %02d seconds", minutes, seconds);
        }

        return time;
    }

    /**
     * Update the current show/podcast information
     */
    @Override
    protected void updateOnNow() {
        Log.d(TAG, "updateOnNow()");

        // The sponsor logo starts hidden on every refresh. Only a live show with an http sponsor
        // URL makes it visible again.
        imgNowPlayingSponsor.setVisibility(View.GONE);

        if (shuffleApp.isLive()) {
            // live
            btnNowPlayingContact.setVisibility(View.GONE);

            if (shuffleApp.currentStream != null) {
                final ScheduleItem onNow = shuffleApp.scheduleFeed.getOnNow(shuffleApp.currentStream.stationId);
                final NowPlayingItem npTrack = NowPlayingManager.getInstance().getNowPlayingTrack();

                // The main artwork URL is picked in priority order. It starts as the stream logo,
                // an http show logo replaces it, and a non-empty now-playing track replaces both.
                String pictureUrl = shuffleApp.currentStream.logoUrl;

                if (onNow != null) {
                    final ShowItem showItem = shuffleApp.showsFeed.getShow(onNow.showId);

                    if (showItem != null) {
                        // An unchanged title is not set again, so the text of the scrolling
                        // marquee is not reset on each refresh.
                        if (!txtNowPlayingTitle.getText().toString().equals(showItem.title)) {
                            txtNowPlayingTitle.setText(showItem.title);
                        }
                        txtNowPlayingSubtitle.setText(onNow.getTime(getString(R.string.now_playing_live_now)));

                        if (showItem.logoUrl != null && showItem.logoUrl.startsWith("http")) {
                            pictureUrl = showItem.logoUrl;
                        }

                        if (showItem.sponsorLogoUrl != null && showItem.sponsorLogoUrl.startsWith("http")) {
                            imgNowPlayingSponsor.setVisibility(View.VISIBLE);
                            GlideApp.with(shuffleApp)
                                    .load(showItem.sponsorLogoUrl)
                                    .transition(DrawableTransitionOptions.withCrossFade())
                                    .into(imgNowPlayingSponsor);
                        }

                        if (showItem.contacts != null) {
                            btnNowPlayingContact.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // With no schedule entry, the stream's own title and description are shown
                    // instead of a show.
                    txtNowPlayingTitle.setText(shuffleApp.currentStream.title);
                    txtNowPlayingSubtitle.setText(shuffleApp.currentStream.description);

                    if (shuffleApp.currentStream.logoUrl != null && shuffleApp.currentStream.logoUrl.startsWith("http")) {
                        pictureUrl = shuffleApp.currentStream.logoUrl;
                    }
                }
                if (npTrack != null && !npTrack.isEmpty()) {
                    // track for now playing
                    pictureUrl = npTrack.getLogoUrl();
                    txtNowPlayingTrack.setText(npTrack.getLabel());
                } else {
                    txtNowPlayingTrack.setText("");
                }
                GlideApp.with(app)
                        .load(pictureUrl)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(imgNowPlaying);

                // Badge fallback order: the station's onboarding logo, then the publisher's logo,
                // then the stream logo. Every option is circle-cropped.
                final StationItem station = shuffleApp.stationsFeed.getStationById(shuffleApp.currentStream.stationId);
                if (station != null) {
                    GlideApp.with(app)
                            .load(station.getOnboardingLogoUrl())
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .apply(RequestOptions.circleCropTransform())
                            .into(imgNowPlayingStation);
                } else {
                    final PublisherItem publisher = shuffleApp.publishersFeed.getPublisher(shuffleApp.currentStream.publisherId);
                    if (publisher != null) {
                        GlideApp.with(app)
                                .load(publisher.logoUrl)
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .apply(RequestOptions.circleCropTransform())
                                .into(imgNowPlayingStation);
                    } else {
                        GlideApp.with(app)
                                .load(shuffleApp.currentStream.logoUrl)
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .apply(RequestOptions.circleCropTransform())
                                .into(imgNowPlayingStation);
                    }
                }
            }

            // Skip, seek, more and download controls do not apply to a live stream and are hidden.
            btnMore.setVisibility(View.GONE);
            btnRewind.setVisibility(View.GONE);
            btnPrevious.setVisibility(View.GONE);
            btnNext.setVisibility(View.GONE);
            btnForward.setVisibility(View.GONE);
            btnNowPlayingDownload.setVisibility(View.GONE);
        } else {
            // on demand
            final BaseOnDemandItem onDemandItem = QueueManager.getInstance().getCurrent();

            // Title, subtitle and artwork are reloaded only when the displayed title differs from
            // the current item's title. This means the images load once per item and not on every
            // refresh.
            if (onDemandItem != null && !txtNowPlayingTitle.getText().toString().equals(onDemandItem.title)) {
                txtNowPlayingTitle.setText(onDemandItem.title);
                txtNowPlayingSubtitle.setText(onDemandItem.description);

                // The publisher lookup uses podcastItem.publisherId. The badge is cleared when
                // there is no publisher or it has no http logo URL.
                final PublisherItem publisher = shuffleApp.publishersFeed.getPublisher(onDemandItem.podcastItem.publisherId);

                if (onDemandItem.imageUrl != null && onDemandItem.imageUrl.startsWith("http")) {
                    try {
                        GlideApp.with(app)
                                .load(onDemandItem.imageUrl)
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .into(imgNowPlaying);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                try {
                    if (publisher != null && publisher.logoUrl != null && publisher.logoUrl.startsWith("http")) {
                        GlideApp.with(app)
                                .load(publisher.logoUrl)
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .apply(RequestOptions.circleCropTransform())
                                .into(imgNowPlayingStation);
                    } else {
                        imgNowPlayingStation.setImageBitmap(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The track line is used only in live mode.
            txtNowPlayingTrack.setText("");
            btnMore.setVisibility(View.VISIBLE);
            btnRewind.setVisibility(View.VISIBLE);
            btnPrevious.setVisibility(View.VISIBLE);
            btnNext.setVisibility(View.VISIBLE);
            btnForward.setVisibility(View.VISIBLE);
            btnNowPlayingContact.setVisibility(View.GONE);
            btnNowPlayingDownload.setVisibility(View.VISIBLE);

            // The download button is tinted coral when the current item is recorded as downloaded,
            // and white otherwise. MULTIPLY blends the colour with the icon's pixels.
            if (onDemandItem != null && shuffleApp.infoManager.containsDownload(onDemandItem.podcastItem.id)) {
                btnNowPlayingDownload.setColorFilter(
                        ContextCompat.getColor(this, R.color.shuffle_coral),
                        PorterDuff.Mode.MULTIPLY);
            } else {
                btnNowPlayingDownload.setColorFilter(
                        ContextCompat.getColor(this, R.color.shuffle_white),
                        PorterDuff.Mode.MULTIPLY);
            }
        }

        // The timer button turns coral whenever a sleep time other than OFF is set. This runs in
        // both modes, so onSleepDismiss can rely on updateOnNow to repaint it.
        if (SleepManager.getInstance().getSleepTime() != Constants.SleepTimer.OFF) {
            btnNowPlayingTimer.setColorFilter(
                    ContextCompat.getColor(this, R.color.shuffle_coral),
                    PorterDuff.Mode.MULTIPLY);
        } else {
            btnNowPlayingTimer.setColorFilter(
                    ContextCompat.getColor(this, R.color.shuffle_white),
                    PorterDuff.Mode.MULTIPLY);
        }

        // Runs last so the progress area matches the mode that was just painted.
        updateProgress();
    }

    private void updateProgress() {
        if (shuffleApp.isLive()) {
            // In live mode the bar shows how far through the scheduled show the current moment is.
            // It is disabled and given a transparent thumb, so it cannot be dragged.
            final ScheduleItem onNow = shuffleApp.scheduleFeed.getOnNow(shuffleApp.currentStream.stationId);
            if (onNow != null) {
                lytProgress.setVisibility(View.VISIBLE);
                setTimeLiveSeekBar(onNow.getCurrentPlayedPercent());
                setTimeLiveTimeInfo(onNow.getStartTime(), onNow.getEndTime());
                skProgress.setEnabled(false);
                skProgress.setThumb(getResources().getDrawable(R.drawable.seek_thumb_transparent));
            } else {
                lytProgress.setVisibility(View.INVISIBLE);
            }
        } else {
            // on demand
            setTimeOnDemandSeekBar(shuffleApp.getOnDemandPosition(), shuffleApp.getOnDemandDuration());
            setTimeOnDemandTimeInfo(shuffleApp.getOnDemandPosition(), shuffleApp.getOnDemandDuration());
            lytProgress.setVisibility(View.VISIBLE);
            skProgress.setEnabled(true);
            skProgress.setThumb(getResources().getDrawable(R.drawable.seek_thumb));
        }
    }

    private void updateQueueButton() {
        // The queue button and counter appear only for on-demand playback. The counter shows the
        // queue size as plain text.
        if (shuffleApp.isOnDemand()) {
            btnQueue.setVisibility(View.VISIBLE);
            txtQueueCounter.setVisibility(View.VISIBLE);
            txtQueueCounter.setText(String.valueOf(QueueManager.getInstance().size()));
        } else {
            btnQueue.setVisibility(View.GONE);
            txtQueueCounter.setVisibility(View.GONE);
        }
    }

    @Override
    public void audioEventReceived(final AudioEvent evt) {
        // The base class handles the event first. This screen then reacts only to on-demand
        // events.
        super.audioEventReceived(evt);
        if (evt.type == AudioEvent.AudioType.ON_DEMAND) {
            switch (evt.state) {
                case PLAYING:
                    // View updates are posted with runOnUiThread, so they run on the UI thread
                    // whichever thread delivers the event.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateQueueButton();
                        }
                    });
                    break;

                case PROGRESS:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The progress payload carries both values in milliseconds under the
                            // keys "progressMs" and "durationMs". These feed the same two setters
                            // that the seek and skip buttons use.
                            final int currentMs = evt.data.getInt("progressMs");
                            final int durationMs = evt.data.getInt("durationMs");
                            setTimeOnDemandSeekBar(currentMs, durationMs);
                            setTimeOnDemandTimeInfo(currentMs, durationMs);
                        }
                    });
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onSleepDismiss() {
        // Repaints after the sleep menu closes, so the timer button tint reflects the newly chosen
        // sleep time.
        updateOnNow();
    }

    @Override
    public void setToolbarNavIcon(int id) {

    }
}
