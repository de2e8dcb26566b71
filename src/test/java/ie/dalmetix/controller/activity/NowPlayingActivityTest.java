/*
 * Plays a live stream and podcast episodes through the real playback services under Robolectric
 * and checks Now Playing's contact and sleep-timer menus. startApp starts playback with the
 * streaming and on-demand service classes, opens the home screen, and records every on-demand
 * player state into onDemand, which the episode tests later search. Each test reaches a menu
 * through open, which taps a button and returns the dialog fragment's view. Time is then either
 * advanced on the main looper, for the stream timer, or waited for with PlaybackSetup.until while
 * episodes play. reported scans the analytics requests that the stub server received.
 */
package ie.dalmetix.controller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.renvolia.framework.player.AudioEvent;
import com.renvolia.framework.player.AudioEventListener;
import com.renvolia.framework.player.PlaybackSetup;
import com.renvolia.framework.player.StreamingApplication.PlayerState;
import com.renvolia.newstalk.BellaVexOnDemandService;
import com.renvolia.newstalk.BellaVexStreamingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ie.dalmetix.AppDriver;
import ie.dalmetix.Constants;
import ie.dalmetix.R;
import ie.dalmetix.controller.BaseApplication;
import ie.dalmetix.model.PodcastItem;
import ie.dalmetix.model.QueueManager;
import ie.dalmetix.model.ShowItem;
import ie.dalmetix.model.SleepManager;
import stubs.server.ApiServer;

/**
 * Now Playing's menus: the contact menu of the live show on air, and the sleep timer,
 * which stops a stream when its time is up, or an episode at its end before the queue goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class NowPlayingActivityTest {

    private final AppDriver driver = new AppDriver();
    /**
     * A copy-on-write list, so that states added from listener callbacks can be read while a test
     * waits; it keeps every on-demand state in order, duplicates included.
     */
    private final List<PlayerState> onDemand = new CopyOnWriteArrayList<>();
    private MainActivity home;
    private BaseApplication app;

    @Before
    public void startApp() throws Exception {
        // Called before the home screen opens, as in the queue tests, so the app comes up with
        // these service classes and no earlier test's queue.
        PlaybackSetup.start(BellaVexStreamingService.class, BellaVexOnDemandService.class);
        home = (MainActivity) driver.home();
        app = BaseApplication.getInstance();
        // Only on-demand states are kept and stream events are ignored, so an episode test can
        // tell whether the player ever moved to NEXT.
        app.addAudioEventListener(e -> {
            if (e.type == AudioEvent.AudioType.ON_DEMAND) onDemand.add(e.state);
        });
    }

    @Test
    public void contactsTheShowOnAirAndTheSleepTimerStopsTheStream() throws Exception {
        // Tapping the station's row on home starts the live stream and then Now Playing.
        AppDriver.clickText(home, "City Talk");
        NowPlayingActivity nowPlaying = (NowPlayingActivity) driver.follow(driver.nextStarted());
        assertTrue(app.isPlaying());

        // the contact menu calls the show on air, and the call is reported
        ShowItem show = app.showsFeed.getShow(app.scheduleFeed.getOnNow(app.currentStream.stationId).showId);
        View menu = open(nowPlaying, R.id.btnNowPlayingContact, "ShowDialog");
        menu.findViewById(R.id.btnTelephone).performClick();
        Intent call = driver.nextStarted();
        // The telephone button starts a dial intent, which fills in the number for the user rather
        // than placing the call.
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:" + show.contacts.telephone, call.getDataString());
        // The report may arrive after the click returns, so it is polled for; reported requires
        // the event name, content id and channel to match in one body.
        PlaybackSetup.until("the contact report", () -> reported("contact", show.id, "telephone"));

        // 15 minutes of sleep timer stop the stream
        open(nowPlaying, R.id.btnNowPlayingTimer, "SleepDialog").findViewById(R.id.btn15Mins).performClick();
        assertEquals(Constants.SleepTimer.MINS_15, SleepManager.getInstance().getSleepTime());
        // Only the main looper's clock moves. 14 min 55 s is 895 s, 5 s short of the 900 s timer,
        // so the stream must still be playing; 10 s more reaches 905 s, past the timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14 * 60 + 55));
        assertTrue(app.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(app.isPlaying());
        // Once the timer has fired it is back to OFF.
        assertEquals(Constants.SleepTimer.OFF, SleepManager.getInstance().getSleepTime());
    }

    @Test
    public void endOfEpisodeStopsBeforeTheQueuedEpisode() throws Exception {
        // The feed is refreshed on each poll until the stub server has supplied at least two
        // episodes: one to play and one to queue.
        PlaybackSetup.until("episodes", () -> {
            app.discoverPodcastsFeed.updatePodcasts();
            return app.discoverPodcastsFeed.getPodcasts().size() >= 2;
        });
        List<PodcastItem> episodes = app.discoverPodcastsFeed.getPodcasts();
        // The second episode is queued before anything plays, so it waits behind the one about to
        // be played.
        QueueManager.getInstance().add(episodes.get(1));
        NowPlayingActivity nowPlaying = (NowPlayingActivity) driver.follow(new Intent(home, NowPlayingActivity.class));

        // an episode under Robolectric plays in moments: "End of episode" is chosen as soon as it plays
        List<Constants.SleepTimer> chosen = new CopyOnWriteArrayList<>();
        app.addAudioEventListener(new AudioEventListener() {
            @Override
            public void audioEventReceived(AudioEvent e) {
                // Only the first PLAYING event counts: the listener removes itself, so a later
                // PLAYING event such as a queued episode starting does not reopen the menu.
                if (e.state != PlayerState.PLAYING) return;
                app.removeAudioEventListener(this);
                open(nowPlaying, R.id.btnNowPlayingTimer, "SleepDialog").findViewById(R.id.btnEnd).performClick();
                chosen.add(SleepManager.getInstance().getSleepTime());
            }
        });
        // Only the first episode is passed as the playlist; the queued one could follow only if
        // the end-of-episode timer failed to stop playback.
        app.playOnDemand(new ArrayList<>(episodes.subList(0, 1)), 0);
        // The wait ends once END has been chosen and the timer has returned to OFF, which the
        // episode's end brings about.
        PlaybackSetup.until("the end", () -> !chosen.isEmpty() && SleepManager.getInstance().getSleepTime() == Constants.SleepTimer.OFF);
        assertEquals(Constants.SleepTimer.END, chosen.get(0));
        // With no NEXT state, the player never advanced to the queued episode, which is still in
        // the queue.
        assertFalse(onDemand.contains(PlayerState.NEXT));
        assertFalse(app.isOnDemandPlaying());
        assertTrue(QueueManager.getInstance().contains(episodes.get(1)));
    }

    @Test
    public void endOfEpisodeChosenAfterACountdownEndsTheCountdown() throws Exception {
        PlaybackSetup.until("episodes", () -> {
            app.discoverPodcastsFeed.updatePodcasts();
            return !app.discoverPodcastsFeed.getPodcasts().isEmpty();
        });
        NowPlayingActivity nowPlaying = (NowPlayingActivity) driver.follow(new Intent(home, NowPlayingActivity.class));
        // as the episode plays: 15 minutes, then "End of episode", then a pause, so it does not end
        PlaybackSetup.onNextPlaying(app, () -> {
            open(nowPlaying, R.id.btnNowPlayingTimer, "SleepDialog").findViewById(R.id.btn15Mins).performClick();
            open(nowPlaying, R.id.btnNowPlayingTimer, "SleepDialog").findViewById(R.id.btnEnd).performClick();
            app.pauseResumeOnDemand();
        });
        app.playOnDemand(new ArrayList<>(app.discoverPodcastsFeed.getPodcasts().subList(0, 1)), 0);
        PlaybackSetup.until("the episode paused", app::isOnDemandPaused);
        assertEquals(Constants.SleepTimer.END, SleepManager.getInstance().getSleepTime());
        // 16 minutes is a minute past the replaced 15-minute countdown; had that countdown kept
        // running, the timer would have changed from END or playback would have changed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(16));
        assertEquals(Constants.SleepTimer.END, SleepManager.getInstance().getSleepTime());
        assertTrue(app.isOnDemandPaused());
    }

    /** Taps a Now Playing button that opens a menu; returns the menu's view (time stands still). */
    private static View open(NowPlayingActivity nowPlaying, int button, String tag) {
        // Pending fragment transactions are run at once so the dialog exists under its tag; the
        // main looper is not idled, so no scheduled timer moves on.
        nowPlaying.findViewById(button).performClick();
        nowPlaying.getSupportFragmentManager().executePendingTransactions();
        // If no fragment carries the tag this throws a NullPointerException, which fails the test
        // at the tap that should have opened the menu.
        return nowPlaying.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    private static boolean reported(String event, int id, String channel) {
        // Every body posted to analytics/events is examined, and bodies that are absent or are not
        // JSON objects are skipped.
        for (ApiServer.Received r : ApiServer.start().received("analytics/events")) {
            JsonObject body = r.body() != null && r.body().isJsonObject() ? r.body().getAsJsonObject() : null;
            if (body != null && body.has("event") && event.equals(body.get("event").getAsString())
                    && body.get("content_id").getAsInt() == id && channel.equals(body.get("channel").getAsString())) return true;
        }
        return false;
    }
}
