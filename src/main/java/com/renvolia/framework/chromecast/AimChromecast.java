/*
 * Keeps one shared instance holding the audio event listeners and the Cast version setting,
 * without any Cast session. Listeners are stored but nothing here calls them, route buttons are
 * hidden, and notification updates do nothing.
 */
package com.renvolia.framework.chromecast;

import android.view.View;

import com.renvolia.framework.player.AudioEventListener;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Cast session manager: Cast is a device, so this keeps the listeners and the
 * media-route button but never connects to a receiver and raises no events.
 */
public class AimChromecast {

    /** Cast SDK generations. */
    public enum CastVersionType {V2, V3}

    /**
     * Static and mutable, so one assignment changes the version for every reader.
     */
    public static CastVersionType castVersion = CastVersionType.V3;

    private static AimChromecast instance;

    /**
     * Copy-on-write, so code iterating the listeners sees a snapshot while others are added or
     * removed.
     */
    private final CopyOnWriteArrayList<AudioEventListener> listeners = new CopyOnWriteArrayList<>();

    public static synchronized AimChromecast getInstance() {
        if (instance == null) instance = new AimChromecast();
        return instance;
    }

    public void addAudioEventListener(AudioEventListener listener) {
        // The contains check keeps each listener in the list at most once.
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeAudioEventListener(AudioEventListener listener) {
        listeners.remove(listener);
    }

    /** No Cast device is ever found, so the button stays hidden. */
    public void addMediaRouterButton(View button) {
        if (button != null) button.setVisibility(View.GONE);
    }

    /** Nothing is cast, so there is no remote notification to update. */
    public void updateNotification(int icon, String imageUrl, String line1, String line2) {
    }
}
