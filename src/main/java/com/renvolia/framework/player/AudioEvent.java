/*
 * Value object for one player event that tags the player state with the kind of audio; data is
 * never null, so listeners can read its keys without checking.
 */
package com.renvolia.framework.player;

import android.os.Bundle;

/**
 * One player event: which kind of audio raised it, the player state and extra data
 * ("progressMs", "durationMs" for progress, "metadata" for stream metadata).
 */
public class AudioEvent {

    public enum AudioType {LIVE, LIVE_SEEKABLE, ON_DEMAND}

    public AudioType type;
    public StreamingApplication.PlayerState state;
    public Bundle data;

    public AudioEvent(AudioType type, StreamingApplication.PlayerState state, Bundle data) {
        this.type = type;
        this.state = state;
        this.data = data != null ? data : new Bundle();
    }

    @Override
    public String toString() {
        return "AudioEvent{" + type + ", " + state + ", " + data + "}";
    }
}
