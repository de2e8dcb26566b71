/*
 * Exercises on-demand playback through BaseApplication under Robolectric with real player threads,
 * so each test waits with until, which sleeps in real time and advances the main looper. Every
 * audio event the app fires is appended to events, and count and playingAfterNext read that log to
 * tell which states have occurred and in what order. Each test first calls PlaybackSetup.start,
 * which clears singletons and registers the playback services, then launches the app and refreshes
 * the discover feed until episodes exist. Media intents are delivered by calling the receivers
 * directly and handing the services the intents those receivers start.
 */
package com.renvolia.framework.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;

import com.renvolia.newstalk.BellaVexOnDemandService;
import com.renvolia.newstalk.BellaVexStreamingService;
import com.renvolia.newstalk.receiver.OnDemandIntentReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import ie.dalmetix.AppDriver;
import ie.dalmetix.controller.BaseApplication;
import ie.dalmetix.model.PodcastItem;
import ie.dalmetix.model.QueueManager;

/**
 * Episodes and queue from the app's own calls: an episode served by the replacement server
 * plays, pauses when tapped again, resumes, seeks to its end, and the queued episode plays next;
 * a stopped one resumes where it stopped; headphones out stop it, the headset key pauses it.
 */
@RunWith(RobolectricTestRunner.class)
public class EpisodePlaybackTest {

    /**
     * Listeners append to it while the test thread iterates it; a CopyOnWriteArrayList iterates a
     * snapshot, so this causes no ConcurrentModificationException.
     */
    private final List<AudioEvent> events = new CopyOnWriteArrayList<>();

    @Test
    public void episodePausesResumesSeeksAndQueuedEpisodePlaysNext() throws Exception {
        PlaybackSetup.start(BellaVexStreamingService.class, BellaVexOnDemandService.class);
        new AppDriver().launch();
        BaseApplication app = BaseApplication.getInstance();
        app.addAudioEventListener(events::add);
        // updatePodcasts is called again on each poll until at least three episodes exist: two to
        // play and one to queue.
        until("new episodes", () -> {
            app.discoverPodcastsFeed.updatePodcasts();
            return app.discoverPodcastsFeed.getPodcasts().size() >= 3;
        });
        ArrayList<PodcastItem> episodes = app.discoverPodcastsFeed.getPodcasts();
        // A copy of the first two episodes, so the playlist does not depend on the feed's list
        // afterwards.
        ArrayList<PodcastItem> list = new ArrayList<>(episodes.subList(0, 2));
        PodcastItem queued = episodes.get(2);

        // an episode under Robolectric plays in moments: as soon as it plays, one is queued and
        // the playing episode is tapped again, which pauses it
        PlaybackSetup.onNextPlaying(app, () -> {
            QueueManager.getInstance().add(queued);
            app.playOnDemand(list, 0);
        });
        // The first PLAYING triggers the callback above, which plays index 0 again and so pauses
        // it.
        app.playOnDemand(list, 0);
        until("PAUSED", () -> app.isOnDemandPaused());
        // isOnDemandPlaying is still true while the episode is paused.
        assertTrue(app.isOnDemandPlaying());
        app.pauseResumeOnDemand();
        // Resuming fires the second ON_DEMAND PLAYING: one from the start and one from now.
        until("PLAYING again", () -> count(StreamingApplication.PlayerState.PLAYING) == 2);

        int duration = app.getOnDemandDuration();
        // Seeks close to the end so the episode finishes in moments; a NEXT followed by a PLAYING
        // then shows that playback has moved on.
        app.seekOnDemand(duration - 300);
        until("the queued episode", () -> playingAfterNext());
        // After moving on, the playlist index is 1 and the queue's current item is the queued
        // episode.
        assertEquals(1, app.getOnDemandPlaylistIdx());
        assertEquals(String.valueOf(queued.id), QueueManager.getInstance().getCurrent().id);
        // The finished episode's furthest position is recorded as its full duration.
        assertEquals(duration, app.getOnDemandInfo(String.valueOf(list.get(0).id)).furthestPosition);
        app.stopOnDemand();
        assertTrue(!app.isOnDemandPlaying());
    }

    @Test
    public void noisyEventStopsTheEpisodeThroughTheOnDemandService() throws Exception {
        BaseApplication app = episodes();
        app.playOnDemand(new ArrayList<>(app.discoverPodcastsFeed.getPodcasts().subList(0, 1)), 0);
        until("PLAYING", () -> count(StreamingApplication.PlayerState.PLAYING) > 0);

        // The receiver is called directly with the noisy action, and it answers by starting a
        // service.
        new OnDemandIntentReceiver().onReceive(app, new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        Intent sent = shadowOf(app).getNextStartedService();
        while (sent != null && sent.getComponent() != null) sent = shadowOf(app).getNextStartedService();
        assertNotNull(sent);
        // the receiver names only an action: the manifest routes it
        assertEquals(BellaVexOnDemandService.class.getName(), app.getPackageManager().resolveService(sent, 0).serviceInfo.name);
        // Robolectric does not run started services, so the intent is handed to the registered
        // service's onStartCommand by hand, and the main looper then runs what that posted.
        AppDriver.service(BellaVexOnDemandService.class).onStartCommand(sent, 0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(app.isOnDemandPlaying());
    }

    @Test
    public void stoppedEpisodeResumesFromItsSavedPosition() throws Exception {
        BaseApplication app = episodes();
        ArrayList<PodcastItem> list = new ArrayList<>(app.discoverPodcastsFeed.getPodcasts().subList(0, 1));
        List<Integer> startedAt = new CopyOnWriteArrayList<>();
        // Records the on-demand position at each ON_DEMAND PLAYING, which shows where playback
        // resumed.
        app.addAudioEventListener(e -> {
            if (e.type == AudioEvent.AudioType.ON_DEMAND && e.state == StreamingApplication.PlayerState.PLAYING) startedAt.add(app.getOnDemandPosition());
        });
        // paused as it starts (an episode under Robolectric plays in moments), moved to its middle,
        // and stopped by a station as soon as it plays on from there
        PlaybackSetup.onNextPlaying(app, app::pauseResumeOnDemand);
        app.playOnDemand(list, 0);
        until("PAUSED", () -> app.isOnDemandPaused());
        // Seeking to the halfway point keeps the saved position well above zero.
        app.seekOnDemand(app.getOnDemandDuration() / 2);
        // Playing a live stream stops the episode, which saves its position; that position is read
        // below.
        PlaybackSetup.onNextPlaying(app, () -> app.playStream(app.streamsFeed.getStream(6)));
        app.pauseResumeOnDemand();
        // Waits until the episode has stopped and the station is playing.
        until("the station", () -> !app.isOnDemandPlaying() && app.isPlaying());
        int saved = app.getOnDemandInfo(String.valueOf(list.get(0).id)).position;
        assertTrue(saved > 0);

        // tapped again, it goes on from where it stopped
        startedAt.clear();
        app.playOnDemand(list, 0);
        until("PLAYING again", () -> !startedAt.isEmpty());
        // The failure message shows both values.
        assertTrue(startedAt + " from " + saved, startedAt.get(0) >= saved);
    }

    @Test
    public void headsetKeyPausesAnEpisodeOnceAndOnlyStopsAStation() throws Exception {
        BaseApplication app = episodes();
        app.playOnDemand(new ArrayList<>(app.discoverPodcastsFeed.getPodcasts().subList(0, 1)), 0);
        until("PLAYING", () -> count(StreamingApplication.PlayerState.PLAYING) > 0);
        // One key press, delivered to both receivers, leaves the episode paused rather than
        // toggled back to playing.
        pressHeadsetKey(app);
        assertTrue(app.isOnDemandPaused());

        // With the episode stopped, a live station plays.
        app.stopOnDemand();
        app.playStream(app.streamsFeed.getStream(6));
        until("the station", () -> app.isPlaying());
        // Events before this point are ignored, and every event after the key press must be LIVE,
        // so the key touches no on-demand state.
        int before = events.size();
        pressHeadsetKey(app);
        assertFalse(app.isPlaying());
        for (AudioEvent e : events.subList(before, events.size())) assertEquals(AudioEvent.AudioType.LIVE, e.type);
        assertFalse(app.isOnDemandPlaying());
    }

    /** Both manifest receivers get the key, as the system sends it; the services get what they send. */
    private static void pressHeadsetKey(BaseApplication app) {
        // A single ACTION_DOWN of the headset hook key; no ACTION_UP is sent.
        Intent key = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
        new com.renvolia.newstalk.receiver.StreamingIntentReceiver().onReceive(app, key);
        new OnDemandIntentReceiver().onReceive(app, key);
        // Drains every service intent the two receivers started.
        for (Intent sent; (sent = shadowOf(app).getNextStartedService()) != null; ) {
            // Intents with no action are not delivered to any service.
            if (sent.getAction() == null) continue;
            // An explicit intent names its service; an implicit one is resolved through the
            // package manager from the manifest.
            String service = sent.getComponent() != null ? sent.getComponent().getClassName() : app.getPackageManager().resolveService(sent, 0).serviceInfo.name;
            // Any intent not meant for the on-demand service goes to the streaming service.
            Class<? extends android.app.Service> type = BellaVexOnDemandService.class.getName().equals(service) ? BellaVexOnDemandService.class : BellaVexStreamingService.class;
            AppDriver.service(type).onStartCommand(sent, 0, 3);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The same start-up as the first test, but it waits for only one episode.
     */
    private BaseApplication episodes() throws Exception {
        PlaybackSetup.start(BellaVexStreamingService.class, BellaVexOnDemandService.class);
        new AppDriver().launch();
        BaseApplication app = BaseApplication.getInstance();
        app.addAudioEventListener(events::add);
        until("episodes", () -> {
            app.discoverPodcastsFeed.updatePodcasts();
            return !app.discoverPodcastsFeed.getPodcasts().isEmpty();
        });
        return app;
    }

    /**
     * True once a PLAYING follows a NEXT anywhere in the log, of either audio type; a PLAYING
     * before the first NEXT does not count.
     */
    private boolean playingAfterNext() {
        boolean next = false;
        for (AudioEvent e : events) {
            if (e.state == StreamingApplication.PlayerState.NEXT) next = true;
            else if (next && e.state == StreamingApplication.PlayerState.PLAYING) return true;
        }
        return false;
    }

    /**
     * Counts only ON_DEMAND events in the given state; for example, play and then resume give two
     * PLAYING.
     */
    private int count(StreamingApplication.PlayerState state) {
        int n = 0;
        for (AudioEvent e : events) if (e.type == AudioEvent.AudioType.ON_DEMAND && e.state == state) n++;
        return n;
    }

    /** Runs the main looper while the player's own threads load and play (real time must pass). */
    private void until(String what, BooleanSupplier done) throws Exception {
        // Twenty seconds of wall-clock time, not looper time.
        long deadline = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) fail("timed out waiting for " + what + "; events " + events);
            // Each pass gives the player's threads 5 ms of real time, then advances the main
            // looper's clock by 10 ms and runs whatever is due.
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }
}
