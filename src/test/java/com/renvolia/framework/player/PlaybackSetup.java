package com.renvolia.framework.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Set-up for playback through the app under Robolectric: AppDriver registers the app's playback
 * services (Robolectric creates no service on bindService); and static singletons outlive a test while the Application is new in each, so the ones that
 * cache the application are cleared before the app starts.
 */
final class PlaybackSetup {

    private static final String[] SINGLETONS = {"ie.dalmetix.model.QueueManager", "ie.dalmetix.model.NowPlayingManager",
            "ie.dalmetix.model.SleepManager", "ie.dalmetix.model.ReportingManager"};

    private PlaybackSetup() {
    }

    /** Clears the singletons and registers the app's two playback services; returns the streaming one. */
    static <S extends Service, O extends Service> S start(Class<S> streamingService, Class<O> onDemandService) throws Exception {
        for (String name : SINGLETONS) {
            Field instance = Class.forName(name).getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        ie.dalmetix.AppDriver.service(onDemandService);
        return ie.dalmetix.AppDriver.service(streamingService);
    }
}
