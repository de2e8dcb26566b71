/*
 * Before each test the singletons are cleared, the two playback services are registered, the app
 * is launched and stream 6 is started, and setup waits until a LIVE PLAYING event arrives. Audio
 * events and non-null now-playing items are collected in copy-on-write lists, which until polls
 * while it advances the main looper. One test waits for an in-stream title and then sends the
 * notification's stop action straight to the service. The other sends the noisy broadcast to the
 * streaming receiver and hands the intent it starts to the service.
 */
package com.renvolia.framework.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import com.renvolia.newstalk.BellaVexOnDemandService;
import com.renvolia.newstalk.BellaVexStreamingService;
import com.renvolia.newstalk.receiver.StreamingIntentReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import ie.dalmetix.AppDriver;
import ie.dalmetix.controller.BaseApplication;
import ie.dalmetix.model.NowPlayingItem;
import ie.dalmetix.model.NowPlayingManager;

/**
 * Live radio and media buttons from the app's own calls: a music stream with in-stream
 * titles, served by the replacement server, plays through the app's streaming service.
 */
@RunWith(RobolectricTestRunner.class)
public class LivePlaybackTest {

    private final List<AudioEvent> events = new CopyOnWriteArrayList<>();
    /**
     * The streaming service instance that PlaybackSetup registered; the tests call its
     * onStartCommand and inspect its foreground state.
     */
    private BellaVexStreamingService service;
    private BaseApplication app;

    /**
     * Written by the now-playing listener and read by the test thread, hence copy-on-write.
     */
    private final List<NowPlayingItem> titles = new CopyOnWriteArrayList<>();

    @Before
    public void startAppAndStream() throws Exception {
        service = PlaybackSetup.start(BellaVexStreamingService.class, BellaVexOnDemandService.class);
        new AppDriver().launch();
        app = BaseApplication.getInstance();
        app.addAudioEventListener(events::add);
        // each PLAYING (also after a rebuffer) clears the title, so the title is taken as it is fired
        NowPlayingManager.getInstance().addEventListener(item -> {
            if (item != null) titles.add(item);
        });
        // stream 6 carries ICY titles
        app.playStream(app.streamsFeed.getStream(6));
        until("PLAYING", () -> has(StreamingApplication.PlayerState.PLAYING));
        assertTrue(app.isPlaying());
    }

    @Test
    public void streamPlaysWithNotificationAndTitleThenStopStops() throws Exception {
        until("an in-stream title", () -> !titles.isEmpty());
        // The first title's label must contain " - ", joining two parts.
        assertTrue(titles.get(0).getLabel().contains(" - "));

        // While playing, the service ran in the foreground with a notification.
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertNotNull(notification);
        // the notification's Stop button sends <package>.action.STOP to the service
        service.onStartCommand(new Intent(app, BellaVexStreamingService.class).setAction(app.getPackageName() + ".action.STOP"), 0, 1);
        // Runs the work the stop posted to the main looper before the checks below.
        idle();
        assertFalse(app.isPlaying());
        // The last audio event must be STOPPED, so nothing restarted after the stop.
        assertEquals(StreamingApplication.PlayerState.STOPPED, events.get(events.size() - 1).state);
        // Stopping also takes the service out of the foreground.
        assertTrue(shadowOf(service).isForegroundStopped());
    }

    @Test
    public void noisyEventStopsPlayback() throws Exception {
        new StreamingIntentReceiver().onReceive(app, new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        Intent sent = shadowOf(app).getNextStartedService();
        while (sent != null && sent.getAction() == null) sent = shadowOf(app).getNextStartedService();
        assertNotNull(sent);
        // Unlike the on-demand receiver's noisy intent, this one names its service explicitly.
        assertEquals(BellaVexStreamingService.class.getName(), sent.getComponent().getClassName());
        // Robolectric does not run started services, so the intent is handed to the service by
        // hand.
        service.onStartCommand(sent, 0, 2);
        idle();
        assertFalse(app.isPlaying());
    }

    /**
     * True if any LIVE event in the given state has been logged at any point.
     */
    private boolean has(StreamingApplication.PlayerState state) {
        for (AudioEvent e : events) if (e.type == AudioEvent.AudioType.LIVE && e.state == state) return true;
        return false;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper while the player's own threads load and play (real time must pass). */
    private void until(String what, BooleanSupplier done) throws Exception {
        // Twenty seconds of wall-clock time; each pass sleeps 5 ms and advances the looper by 10
        // ms.
        long deadline = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) fail("timed out waiting for " + what + "; events " + events);
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }
}
