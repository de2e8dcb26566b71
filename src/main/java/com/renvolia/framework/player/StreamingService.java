package com.renvolia.framework.player;

import android.os.Binder;

import com.renvolia.framework.model.Station;

/**
 * Plays one live station.
 */
public class StreamingService extends AudioService {

    /** What the application calls on the bound streaming service. */
    public class StreamingServiceBinder extends Binder {

        public void setMediaButtons(MediaButtonConfig config) {
        }

        public String getMediaUrl() {
            return null;
        }
    }
}
