/*
 * Carries one player event to its listeners. Every field is public and final and is set only by
 * the constructor, so an event can't change after it is made. The constructor takes any value,
 * null included, and does not check that state, sourceType or bundle fit the kind of event.
 */
package com.renvolia.framework.base.player;

import android.os.Bundle;

/**
 * An event of the ExoPlayer wrapper (PlayerHelper): what happened, the playback state, the kind of
 * source playing and extra data.
 */
public class AIMPlayerEvent {

    /** What the event reports. */
    public enum PlayerEvent {PLAYBACK, ERROR, COMPLETE, METADATA, NEW_AUDIO_SESSION_ID}

    /** Playback state carried by PLAYBACK events. */
    public enum PlaybackState {UNKNOWN, BUFFERING, STOPPED, PLAYING, PAUSED}

    /** Kind of metadata carried by METADATA events. */
    public enum MetaDataType {PLAIN_TEXT}

    public final Object source;
    public final PlayerEvent event;
    public final PlaybackState state;
    public final SourceType sourceType;
    public final Bundle bundle;

    public AIMPlayerEvent(Object source, PlayerEvent event, PlaybackState state, SourceType sourceType, Bundle bundle) {
        this.source = source;
        this.event = event;
        this.state = state;
        this.sourceType = sourceType;
        this.bundle = bundle;
    }

    @Override
    public String toString() {
        return "AIMPlayerEvent{" + event + ", " + state + ", " + sourceType + ", " + bundle + "}";
    }
}
