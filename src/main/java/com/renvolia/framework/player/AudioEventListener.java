/*
 * Callback through which the player's events arrive, one AudioEvent per call.
 */
package com.renvolia.framework.player;

/**
 * Receives the player's audio events (state changes, progress and stream metadata).
 */
public interface AudioEventListener {

    void audioEventReceived(AudioEvent audioEvent);
}
