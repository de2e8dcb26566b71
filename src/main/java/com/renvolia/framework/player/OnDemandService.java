package com.renvolia.framework.player;

import android.os.Binder;

/**
 * Plays a playlist of on-demand items.
 */
public class OnDemandService extends AudioService {

    /** What the application calls on the bound on-demand service. */
    public class OnDemandServiceBinder extends Binder {

        public void setRewindSeekDuration(int ms) {
        }

        public void setForwardSeekDuration(int ms) {
        }

        public void setMediaButtons(MediaButtonConfig config) {
        }
    }
}
