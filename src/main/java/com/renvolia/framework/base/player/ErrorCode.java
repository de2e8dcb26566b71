/*
 * Maps each player error to the fixed int put in error events: 1 for connection and 2 for
 * playback.
 */
package com.renvolia.framework.base.player;

/**
 * Player error codes, sent as "error_code" in ERROR events.
 */
public enum ErrorCode {
    CONNECTION_ERROR(1), PLAYBACK_ERROR(2);

    public final int value;

    ErrorCode(int value) {
        this.value = value;
    }
}
