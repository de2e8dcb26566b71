/*
 * Mutable holder for one item's playback numbers, which StreamingApplication fills from its stored
 * position, duration and furthest values.
 */
package com.renvolia.framework.player;

/**
 * What is known of one on-demand item's playback: last position, duration and the furthest
 * position reached, all in ms.
 */
public class OnDemandInfo {

    public int position;
    public int duration;
    public int furthestPosition;

    public OnDemandInfo() {
    }

    public OnDemandInfo(int position, int duration, int furthestPosition) {
        this.position = position;
        this.duration = duration;
        this.furthestPosition = furthestPosition;
    }
}
