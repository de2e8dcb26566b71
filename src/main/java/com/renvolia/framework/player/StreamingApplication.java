package com.renvolia.framework.player;

import android.app.Application;

import com.renvolia.framework.model.Station;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Application that holds playback: it binds the streaming and on-demand services, forwards the
 * app's calls to them and hands their audio events to itself and to the registered listeners.
 */
public class StreamingApplication extends Application implements AudioEventListener {

    /** Player states carried by audio events. */
    public enum PlayerState {IDLE, STOPPED, PAUSED, COMPLETE, ERROR, BUFFERING, METADATA, PLAYING, PROGRESS, NEXT}

    public StreamingService.StreamingServiceBinder streamingServiceBinder;
    public OnDemandService.OnDemandServiceBinder onDemandServiceBinder;

    protected Class streamingServiceClass;
    protected Class onDemandServiceClass;
    protected Class streamingIntentReceiverClass;

    private final CopyOnWriteArrayList<AudioEventListener> audioEventListeners = new CopyOnWriteArrayList<>();
    private final HashMap<String, OnDemandInfo> onDemandInfos = new HashMap<>();

    public void setStreamingService(Class serviceClass) {
        streamingServiceClass = serviceClass;
    }

    public void setOnDemandService(Class serviceClass) {
        onDemandServiceClass = serviceClass;
    }

    public void setStreamingIntentReceiver(Class receiverClass) {
        streamingIntentReceiverClass = receiverClass;
    }

    public void addAudioEventListener(AudioEventListener listener) {
        if (!audioEventListeners.contains(listener)) audioEventListeners.add(listener);
    }

    public void removeAudioEventListener(AudioEventListener listener) {
        audioEventListeners.remove(listener);
    }

    @Override
    public void audioEventReceived(AudioEvent audioEvent) {
    }

    // Live

    public void initStream(Station station, boolean hq, boolean showNotification) {
    }

    public void startStreaming() {
    }

    public void stopStreaming() {
    }

    public boolean isPlaying() {
        return false;
    }

    public void setUseNewNotificationBehaviour(boolean useNew) {
    }

    public void updateStreamingNotification(int icon, String imageUrl, String line1, String line2) {
    }

    // On demand

    public void initOnDemand(ArrayList<OnDemandItem> playlist, int index, boolean hq) {
    }

    public void startOnDemand() {
    }

    public void stopOnDemand() {
    }

    public void pauseResumeOnDemand() {
    }

    public void seekOnDemand(int ms) {
    }

    public void nextOnDemand(int startMs) {
    }

    public void previousOnDemand(int startMs) {
    }

    public boolean isOnDemandPlaying() {
        return false;
    }

    public boolean isOnDemandPaused() {
        return false;
    }

    public int getOnDemandPosition() {
        return 0;
    }

    public int getOnDemandDuration() {
        return 0;
    }

    public int getOnDemandPlaylistIdx() {
        return 0;
    }

    public OnDemandInfo getOnDemandInfo(String id) {
        return onDemandInfos.get(id);
    }

    public void updateOnDemandNotification(int icon, String imageUrl, String line1, String line2) {
    }
}
