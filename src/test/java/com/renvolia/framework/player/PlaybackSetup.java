/*
 * start resets each listed singleton by writing null through reflection into its private static
 * field named instance, then registers the on-demand service before the streaming one and returns
 * the streaming one. until polls a condition for at most sixty seconds, sleeping 2 ms of real time
 * and advancing the main looper by 1 ms per pass. onNextPlaying adds a one-shot listener that
 * removes itself at the first PLAYING event and then runs the callback.
 */
package com.renvolia.framework.player;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import ie.dalmetix.controller.BaseApplication;

/**
 * Set-up for playback through the app under Robolectric: AppDriver registers the app's playback
 * services (Robolectric creates no service on bindService); and static singletons outlive a test
 * while the Application is new in each, so the ones that cache the application or its state are
 * cleared before the app starts again in the same JVM.
 */
public final class PlaybackSetup {

    /**
     * Each class here must declare a static field named instance; a missing class or field throws,
     * and the test fails in setup.
     */
    private static final String[] SINGLETONS = {"ie.dalmetix.model.QueueManager", "ie.dalmetix.model.NowPlayingManager",
            "ie.dalmetix.model.SleepManager", "ie.dalmetix.model.ReportingManager", "ie.dalmetix.model.ShareManager",
            "ie.dalmetix.model.UserInfoManager", "ie.dalmetix.model.DownloadsManager", "ie.dalmetix.model.DeepLinkManager",
            "ie.dalmetix.utils.BellaVexFileDownloadManager", "com.renvolia.firebase.database.DatabaseManagerFactory",
            "com.renvolia.framework.model.okhttp3.SharedSettingsManager", "com.renvolia.framework.firebaseauth.AFBAuth"};

    private PlaybackSetup() {
    }

    /** Clears the singletons and registers the app's two playback services; returns the streaming one. */
    public static <S extends Service, O extends Service> S start(Class<S> streamingService, Class<O> onDemandService) throws Exception {
        for (String name : SINGLETONS) {
            Field instance = Class.forName(name).getDeclaredField("instance");
            instance.setAccessible(true);
            // The target is null because the field is static.
            instance.set(null, null);
        }
        // Registered before the streaming service; only the streaming service is returned.
        ie.dalmetix.AppDriver.service(onDemandService);
        return ie.dalmetix.AppDriver.service(streamingService);
    }

    /** Runs the main looper in 1 ms steps of its clock while the player's own threads load and play (real time must pass). */
    public static void until(String what, BooleanSupplier done) throws InterruptedException {
        // Sixty seconds of wall-clock time, longer than the tests' own twenty-second waits.
        long deadline = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) fail("timed out waiting for " + what);
            Thread.sleep(2);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        }
    }

    /** Runs then once, on the app's next PLAYING event. */
    public static void onNextPlaying(BaseApplication app, Runnable then) {
        app.addAudioEventListener(new AudioEventListener() {
            @Override
            public void audioEventReceived(AudioEvent e) {
                // Any event in the PLAYING state triggers it, live or on-demand.
                if (e.state != StreamingApplication.PlayerState.PLAYING) return;
                // The listener is removed before then runs, so a PLAYING that the callback itself
                // causes does not run it a second time.
                app.removeAudioEventListener(this);
                then.run();
            }
        });
    }
}
