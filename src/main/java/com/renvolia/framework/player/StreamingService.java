/*
 * Runs live-station playback on top of AudioService and gives the application a binder to drive
 * it. The app calls initStream to choose a station, quality and notification text, then play,
 * which resolves the station's URL for that quality and hands it to the inherited play. Stop
 * intents pass through handleAction, which stops the live stream and also any on-demand playback
 * that the application reports. The binder reads and writes the service's own and inherited fields
 * directly, so it and the service share one state.
 */
package com.renvolia.framework.player;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.renvolia.framework.base.player.SourceType;
import com.renvolia.framework.model.Station;

import playback.Source;

/**
 * Plays one live station; its STOP action stops all playback (live and on demand), as the
 * notification's Stop and a noisy or headset event ask.
 */
public class StreamingService extends AudioService {

    private static final int NOTIFICATION_ID = 1001;

    protected Station station;
    protected boolean hq;

    /** What the application calls on the bound streaming service. */
    public class StreamingServiceBinder extends Binder {

        public void setMediaButtons(MediaButtonConfig config) {
            mediaButtons = config;
        }

        public String getMediaUrl() {
            // Until initStream has set a station, this falls back to the inherited mediaUrl.
            return station != null ? station.getUrl(hq) : mediaUrl;
        }

        /**
         * Only stores the station and quality and copies the notification text from the station;
         * nothing plays until play() is called. newStation must not be null, because its fields
         * are read here.
         */
        public void initStream(Station newStation, boolean highQuality, boolean showNotification) {
            station = newStation;
            hq = highQuality;
            notificationLine1 = newStation.title;
            notificationLine2 = newStation.app;
            notificationImageUrl = newStation.logoUrl;
        }

        public void play() {
            // Does nothing before initStream has set a station.
            if (station != null) StreamingService.this.play(station.getUrl(hq), 0);
        }

        public void stop() {
            // Skipped when nothing is active, so the inherited stop never runs on an idle service.
            if (isActive()) StreamingService.this.stop();
        }

        public boolean isPlaying() {
            return isActive();
        }

        public StreamingApplication.PlayerState getState() {
            return state;
        }

        public void setUseNewNotificationBehaviour(boolean useNew) {
            useNewNotificationBehaviour = useNew;
        }

        public void updateNotification(int icon, String imageUrl, String line1, String line2) {
            StreamingService.this.updateNotification(icon, imageUrl, line1, line2);
        }
    }

    private final StreamingServiceBinder binder = new StreamingServiceBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    protected AudioEvent.AudioType getAudioType() {
        return AudioEvent.AudioType.LIVE;
    }

    @Override
    protected int getNotificationId() {
        return NOTIFICATION_ID;
    }

    @Override
    protected Source createSource() {
        return new ServiceInfo.SourceInfo(SourceType.IP);
    }

    @Override
    protected void handleAction(String action) {
        // Matched by suffix, so any package prefix works: StreamingIntentReceiver sends the app's
        // package name followed by .action.STOP.
        if (action.endsWith(".action.STOP")) {
            if (isActive()) stop();
            StreamingApplication app = getApp();
            // On-demand playback belongs to the application, not to this service, so it is stopped
            // through the application; with no application this step is skipped.
            if (app != null && app.isOnDemandPlaying()) app.stopOnDemand();
        } else {
            super.handleAction(action);
        }
    }

    /** A live stream that ends has been reported as stopped already. */
    @Override
    protected void onComplete() {
        // Overrides the inherited completion handling and passes COMPLETE with no extra data to
        // fireEvent.
        fireEvent(StreamingApplication.PlayerState.COMPLETE, null);
    }
}
