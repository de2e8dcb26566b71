/*
 * Application subclass that binds the streaming and on-demand services when their classes are set,
 * and keeps their binders while connected. Every control call goes through a binder and does
 * nothing, or returns false or 0, while that binder is null. The start, next and previous calls
 * also start the service so it keeps running. Audio events go first to the application's own
 * handler, then to each registered listener. Each on-demand item's position, duration and furthest
 * position are kept in shared preferences under the item's id.
 */
package com.renvolia.framework.player;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import com.renvolia.framework.model.Station;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Application that holds playback: it binds the streaming and on-demand services, forwards the
 * app's calls to them, hands their audio events to itself and to the registered listeners, and
 * keeps each on-demand item's OnDemandInfo (stored, so that a restart can resume).
 */
public class StreamingApplication extends Application implements AudioEventListener {

    private static final String TAG = StreamingApplication.class.getSimpleName();
    /**
     * Name of the preferences file that maps an item id to "position,duration,furthest".
     */
    private static final String ON_DEMAND_INFO_PREFS = "OnDemandInfo";

    /** Player states carried by audio events. */
    public enum PlayerState {IDLE, STOPPED, PAUSED, COMPLETE, ERROR, BUFFERING, METADATA, PLAYING, PROGRESS, NEXT}

    public StreamingService.StreamingServiceBinder streamingServiceBinder;
    public OnDemandService.OnDemandServiceBinder onDemandServiceBinder;

    protected Class streamingServiceClass;
    protected Class onDemandServiceClass;
    protected Class streamingIntentReceiverClass;
    protected boolean useNewNotificationBehaviour;

    /**
     * Copy-on-write, so a listener can add or remove listeners while an event is being delivered
     * without disturbing the loop.
     */
    private final CopyOnWriteArrayList<AudioEventListener> audioEventListeners = new CopyOnWriteArrayList<>();

    private final ServiceConnection streamingConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // Only a binder of the expected type is kept; any other leaves the field unchanged.
            if (binder instanceof StreamingService.StreamingServiceBinder) {
                streamingServiceBinder = (StreamingService.StreamingServiceBinder) binder;
                // The flag may have been set before binding, so it is pushed to the service as
                // soon as the connection arrives.
                streamingServiceBinder.setUseNewNotificationBehaviour(useNewNotificationBehaviour);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // With the binder null, every streaming call below does nothing or returns its
            // default.
            streamingServiceBinder = null;
        }
    };

    private final ServiceConnection onDemandConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            if (binder instanceof OnDemandService.OnDemandServiceBinder) {
                onDemandServiceBinder = (OnDemandService.OnDemandServiceBinder) binder;
                onDemandServiceBinder.setUseNewNotificationBehaviour(useNewNotificationBehaviour);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            onDemandServiceBinder = null;
        }
    };

    /** Names the app's streaming service and binds to it. */
    public void setStreamingService(Class serviceClass) {
        streamingServiceClass = serviceClass;
        // A null class is recorded as null and nothing is bound.
        if (serviceClass != null) bindService(new Intent(this, serviceClass), streamingConnection, Context.BIND_AUTO_CREATE);
    }

    /** Names the app's on-demand service and binds to it. */
    public void setOnDemandService(Class serviceClass) {
        onDemandServiceClass = serviceClass;
        if (serviceClass != null) bindService(new Intent(this, serviceClass), onDemandConnection, Context.BIND_AUTO_CREATE);
    }

    public void setStreamingIntentReceiver(Class receiverClass) {
        streamingIntentReceiverClass = receiverClass;
    }

    // Audio events

    public void addAudioEventListener(AudioEventListener listener) {
        // Adding the same listener twice has no effect.
        if (!audioEventListeners.contains(listener)) audioEventListeners.add(listener);
    }

    public void removeAudioEventListener(AudioEventListener listener) {
        audioEventListeners.remove(listener);
    }

    /** The services' events reach the application first, then each listener. */
    public void fireAudioEvent(AudioEvent audioEvent) {
        Log.d(TAG, "fireAudioEvent(" + audioEvent + ")");
        // The application handles each event first. The loop skips the application if it was also
        // registered, so it never receives one event twice.
        audioEventReceived(audioEvent);
        for (AudioEventListener listener : audioEventListeners) {
            if (listener != this) listener.audioEventReceived(audioEvent);
        }
    }

    @Override
    public void audioEventReceived(AudioEvent audioEvent) {
    }

    /** Keeps the service running while it plays (binding alone would end with the last unbind). */
    private void keepRunning(Class serviceClass) {
        if (serviceClass != null) startService(new Intent(this, serviceClass));
    }

    // Live

    public void initStream(Station station, boolean hq, boolean showNotification) {
        if (streamingServiceBinder != null) streamingServiceBinder.initStream(station, hq, showNotification);
    }

    public void startStreaming() {
        if (streamingServiceBinder == null) return;
        keepRunning(streamingServiceClass);
        streamingServiceBinder.play();
    }

    public void stopStreaming() {
        if (streamingServiceBinder != null) streamingServiceBinder.stop();
    }

    public boolean isPlaying() {
        return streamingServiceBinder != null && streamingServiceBinder.isPlaying();
    }

    public void setUseNewNotificationBehaviour(boolean useNew) {
        useNewNotificationBehaviour = useNew;
        // Stored for later connections and passed on to whichever services are bound now.
        if (streamingServiceBinder != null) streamingServiceBinder.setUseNewNotificationBehaviour(useNew);
        if (onDemandServiceBinder != null) onDemandServiceBinder.setUseNewNotificationBehaviour(useNew);
    }

    public void updateStreamingNotification(int icon, String imageUrl, String line1, String line2) {
        if (streamingServiceBinder != null) streamingServiceBinder.updateNotification(icon, imageUrl, line1, line2);
    }

    // On demand

    public void initOnDemand(ArrayList<OnDemandItem> playlist, int index, boolean hq) {
        // If the on-demand service is not yet bound, the playlist is dropped; nothing is kept for
        // later.
        if (onDemandServiceBinder != null) onDemandServiceBinder.initOnDemand(playlist, index, hq);
    }

    public void startOnDemand() {
        if (onDemandServiceBinder == null) return;
        keepRunning(onDemandServiceClass);
        // With an empty playlist the service finds no current item, so nothing starts.
        onDemandServiceBinder.play();
    }

    public void stopOnDemand() {
        if (onDemandServiceBinder != null) onDemandServiceBinder.stop();
    }

    public void pauseResumeOnDemand() {
        if (onDemandServiceBinder != null) onDemandServiceBinder.pauseResume();
    }

    public void seekOnDemand(int ms) {
        if (onDemandServiceBinder != null) onDemandServiceBinder.seek(ms);
    }

    public void nextOnDemand(int startMs) {
        if (onDemandServiceBinder == null) return;
        keepRunning(onDemandServiceClass);
        onDemandServiceBinder.next(startMs);
    }

    public void previousOnDemand(int startMs) {
        if (onDemandServiceBinder == null) return;
        keepRunning(onDemandServiceClass);
        onDemandServiceBinder.previous(startMs);
    }

    /** True while an item is buffering, playing or paused. */
    public boolean isOnDemandPlaying() {
        return onDemandServiceBinder != null && onDemandServiceBinder.isPlaying();
    }

    public boolean isOnDemandPaused() {
        return onDemandServiceBinder != null && onDemandServiceBinder.isPaused();
    }

    public int getOnDemandPosition() {
        // Returns 0 while unbound, the same value the service reports for an unknown position.
        return onDemandServiceBinder != null ? onDemandServiceBinder.getPosition() : 0;
    }

    public int getOnDemandDuration() {
        return onDemandServiceBinder != null ? onDemandServiceBinder.getDuration() : 0;
    }

    public int getOnDemandPlaylistIdx() {
        return onDemandServiceBinder != null ? onDemandServiceBinder.getPlaylistIdx() : 0;
    }

    public void updateOnDemandNotification(int icon, String imageUrl, String line1, String line2) {
        if (onDemandServiceBinder != null) onDemandServiceBinder.updateNotification(icon, imageUrl, line1, line2);
    }

    /** What is stored of an item's playback, or null if it was never played. */
    public OnDemandInfo getOnDemandInfo(String id) {
        if (id == null) return null;
        String stored = getSharedPreferences(ON_DEMAND_INFO_PREFS, MODE_PRIVATE).getString(id, null);
        if (stored == null) return null;
        // The stored form is three comma-separated numbers: "120000,600000,300000" reads as
        // position 120000, duration 600000 and furthest 300000.
        String[] values = stored.split(",");
        return new OnDemandInfo(Integer.parseInt(values[0]), Integer.parseInt(values[1]), Integer.parseInt(values[2]));
    }

    /** Stores an item's position and duration; the furthest position only grows. */
    public void setOnDemandInfo(String id, int position, int duration) {
        if (id == null) return;
        // Reads the old record to keep its furthest position.
        OnDemandInfo old = getOnDemandInfo(id);
        // The furthest value only grows: an old furthest of 300000 and a new position of 120000
        // keep 300000. With no old record, the position itself is used.
        int furthest = old != null ? Math.max(old.furthestPosition, position) : position;
        SharedPreferences prefs = getSharedPreferences(ON_DEMAND_INFO_PREFS, MODE_PRIVATE);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the next getOnDemandInfo already sees the new value.
        prefs.edit().putString(id, position + "," + duration + "," + furthest).apply();
    }
}
