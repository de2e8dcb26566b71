/*
 * Runs an on-demand playlist on top of AudioService's player. The bound OnDemandServiceBinder and
 * the notification actions both call into playCurrent, pauseResume, seek and stop, which drive
 * playerHelper. setState reacts to each state change in two ways: it rewinds a freshly started
 * item to 0 once, and it schedules progressTask, which saves info and raises PROGRESS every second
 * while PLAYING. saveInfo writes through the application's setOnDemandInfo. onComplete marks the
 * item finished and moves playlistIdx on to the next item.
 */
package com.renvolia.framework.player;

import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import com.renvolia.framework.base.player.SourceType;

import java.util.ArrayList;

import playback.Source;

/**
 * Plays a playlist of on-demand items: pause and resume, seek, ±skips, next and previous, and on
 * to the next item when one ends. While playing it raises PROGRESS events each second and keeps
 * each item's OnDemandInfo (position, duration, furthest position) in the application.
 */
public class OnDemandService extends AudioService {

    private static final int NOTIFICATION_ID = 1002;
    private static final long PROGRESS_INTERVAL_MS = 1000;

    /**
     * The list and playlistIdx are shared by binder calls, onComplete and current(). playlistIdx
     * may point outside the list, in which case current() gives null and nothing plays.
     */
    protected ArrayList<OnDemandItem> playlist = new ArrayList<>();
    protected int playlistIdx;
    protected boolean hq;
    /**
     * Seek steps for the REWIND and FORWARD notification actions, 15 s unless the binder changes
     * them.
     */
    protected int rewindSeekDurationMs = 15000;
    protected int forwardSeekDurationMs = 15000;
    /** Set when an item starts from its beginning: its first PLAYING is raised at position 0. */
    private boolean fromStart;

    /** What the application calls on the bound on-demand service. */
    public class OnDemandServiceBinder extends Binder {

        public void setRewindSeekDuration(int ms) {
            rewindSeekDurationMs = ms;
        }

        public void setForwardSeekDuration(int ms) {
            forwardSeekDurationMs = ms;
        }

        public void setMediaButtons(MediaButtonConfig config) {
            mediaButtons = config;
        }

        /** The list is kept, not copied, so that items the queue adds to it later are played. */
        public void initOnDemand(ArrayList<OnDemandItem> items, int index, boolean highQuality) {
            // A null list becomes an empty one, so later size checks always have a list. The index
            // is not checked here.
            playlist = items != null ? items : new ArrayList<OnDemandItem>();
            playlistIdx = index;
            hq = highQuality;
        }

        public void play() {
            // When paused, playback resumes in place; when nothing is active, the current item
            // starts from 0; while buffering or playing, this does nothing.
            if (state == StreamingApplication.PlayerState.PAUSED) resume();
            else if (!isActive()) playCurrent(0);
        }

        /** Also keeps an item that has just ended from going on to the next one. */
        public void stop() {
            if (isOnDemandActive()) OnDemandService.this.stop();
            else stopRequested = true;
        }

        public void pauseResume() {
            OnDemandService.this.pauseResume();
        }

        public void seek(int ms) {
            OnDemandService.this.seek(ms);
        }

        public void next(int startMs) {
            // Moves only within bounds: with 3 items and playlistIdx 2, nothing changes and
            // nothing plays.
            if (playlistIdx + 1 < playlist.size()) {
                playlistIdx++;
                playCurrent(startMs);
            }
        }

        public void previous(int startMs) {
            // At index 0 there is no earlier item and the call does nothing.
            if (playlistIdx > 0) {
                playlistIdx--;
                playCurrent(startMs);
            }
        }

        public boolean isPlaying() {
            return isOnDemandActive();
        }

        public boolean isPaused() {
            return state == StreamingApplication.PlayerState.PAUSED;
        }

        public int getPosition() {
            return position();
        }

        public int getDuration() {
            return duration();
        }

        public int getPlaylistIdx() {
            return playlistIdx;
        }

        public StreamingApplication.PlayerState getState() {
            return state;
        }

        public void setUseNewNotificationBehaviour(boolean useNew) {
            useNewNotificationBehaviour = useNew;
        }

        public void updateNotification(int icon, String imageUrl, String line1, String line2) {
            OnDemandService.this.updateNotification(icon, imageUrl, line1, line2);
        }
    }

    private final OnDemandServiceBinder binder = new OnDemandServiceBinder();

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // Ends the cycle once the state leaves PLAYING; setState posts the task again on the
            // next PLAYING.
            if (state != StreamingApplication.PlayerState.PLAYING) return;
            saveInfo();
            Bundle data = new Bundle();
            data.putInt("progressMs", position());
            data.putInt("durationMs", duration());
            fireEvent(StreamingApplication.PlayerState.PROGRESS, data);
            // Re-posts itself, so one chain runs per PLAYING period; setState removes pending runs
            // first, so chains never pile up.
            handler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    protected AudioEvent.AudioType getAudioType() {
        return AudioEvent.AudioType.ON_DEMAND;
    }

    @Override
    protected int getNotificationId() {
        return NOTIFICATION_ID;
    }

    @Override
    protected Source createSource() {
        return new ServiceInfo.SourceInfo(SourceType.ON_DEMAND);
    }

    @Override
    protected void handleAction(String action) {
        // Actions are matched by suffix, since each carries the app's package in front.
        if (action.endsWith(".action.PAUSE_ONDEMAND")) {
            pauseResume();
        } else if (action.endsWith(".action.PLAY")) {
            binder.play();
        } else if (action.endsWith(".action.REWIND")) {
            // Clamped at 0: at 10000 ms with a 15000 ms step, the seek goes to 0, not -5000.
            seek(Math.max(0, position() - rewindSeekDurationMs));
        } else if (action.endsWith(".action.FORWARD")) {
            int target = position() + forwardSeekDurationMs;
            // Capped at the end only when the duration is known: at 590000 of 600000 ms, the
            // target 605000 becomes 600000. With duration 0, the uncapped target is used.
            if (duration() > 0 && target > duration()) target = duration();
            seek(target);
        } else if (action.endsWith(".action.STOP")) {
            // Ignored when nothing is buffering, playing or paused.
            if (isOnDemandActive()) stop();
        } else {
            super.handleAction(action);
        }
    }

    protected OnDemandItem current() {
        // Null for an empty list or an out-of-range index, which makes playCurrent and saveInfo do
        // nothing.
        return playlistIdx >= 0 && playlistIdx < playlist.size() ? playlist.get(playlistIdx) : null;
    }

    protected boolean isOnDemandActive() {
        // Adds PAUSED to what isActive covers, so seek, stop and saveInfo still work while paused.
        return isActive() || state == StreamingApplication.PlayerState.PAUSED;
    }

    protected void playCurrent(int startMs) {
        OnDemandItem item = current();
        if (item == null) return;
        // The notification texts and image come from the item before playback starts.
        notificationLine1 = item.title;
        notificationLine2 = item.description;
        notificationImageUrl = item.imageUrl;
        // Only a start at 0 arms the rewind in setState; a resume position such as 30000 is left
        // as it is.
        fromStart = startMs == 0;
        // With hq set and hqUrl present, hqUrl plays; otherwise lqUrl plays, or hqUrl when lqUrl
        // is null. For example, with hq set, hqUrl null and lqUrl present, lqUrl plays.
        String url = hq && item.hqUrl != null ? item.hqUrl : (item.lqUrl != null ? item.lqUrl : item.hqUrl);
        play(url, startMs);
    }

    protected void pauseResume() {
        if (state == StreamingApplication.PlayerState.PAUSED) {
            resume();
        } else if (isActive()) {
            // Saved before pausing, so the stored position is the one where playback stops.
            saveInfo();
            playerHelper.pause();
        }
    }

    protected void resume() {
        playerHelper.play();
    }

    protected void seek(int ms) {
        if (isOnDemandActive()) {
            playerHelper.seekTo(ms);
            // Saved after the seek, so the stored position follows the new place.
            saveInfo();
        }
    }

    @Override
    protected void stop() {
        // Saved first, while the player still holds the item's position.
        saveInfo();
        super.stop();
    }

    protected int position() {
        // No player yet gives 0, and a negative reading is clamped to 0.
        long position = playerHelper != null ? playerHelper.getPositionMs() : 0;
        return position < 0 ? 0 : (int) position;
    }

    protected int duration() {
        // Clamped like position(). A result of 0 makes saveInfo store nothing and makes FORWARD
        // skip its cap.
        long duration = playerHelper != null ? playerHelper.getDurationMs() : 0;
        return duration < 0 ? 0 : (int) duration;
    }

    /** Stores the current item's position, duration and furthest position in the application. */
    protected void saveInfo() {
        OnDemandItem item = current();
        StreamingApplication app = getApp();
        // Nothing is stored without an item, an application, an active state and a positive
        // duration, so an item whose duration is not yet known leaves its old info in place.
        if (item == null || app == null || !isOnDemandActive() || duration() <= 0) return;
        app.setOnDemandInfo(item.id, position(), duration());
    }

    @Override
    protected void setState(StreamingApplication.PlayerState newState, Bundle data) {
        if (newState == StreamingApplication.PlayerState.PLAYING && fromStart) {
            // the player's clock runs from the moment it is ready: the application, which resumes
            // an item from its stored position when PLAYING finds it at 0, gets it at 0
            fromStart = false;
            // Seeks only if the clock has already moved past 0, and fromStart is cleared first, so
            // only the first PLAYING after playCurrent(0) can rewind.
            if (position() > 0) playerHelper.seekTo(0);
        }
        super.setState(newState, data);
        // Every state change cancels the pending progress run; only PLAYING schedules a new one,
        // one second out.
        handler.removeCallbacks(progressTask);
        if (newState == StreamingApplication.PlayerState.PLAYING) handler.postDelayed(progressTask, PROGRESS_INTERVAL_MS);
    }

    /** The item ended: its info is kept as played to the end and the next item, if any, starts. */
    @Override
    protected void onComplete() {
        OnDemandItem item = current();
        StreamingApplication app = getApp();
        // Stored with position equal to duration, so the item reads as finished and its furthest
        // position reaches the end.
        if (item != null && app != null && duration() > 0) app.setOnDemandInfo(item.id, duration(), duration());
        if (playlistIdx + 1 < playlist.size()) {
            // NEXT is raised before the index moves, then the next item starts from 0. After the
            // last item only COMPLETE is raised and the index stays where it is.
            fireEvent(StreamingApplication.PlayerState.NEXT, null);
            playlistIdx++;
            playCurrent(0);
        } else {
            fireEvent(StreamingApplication.PlayerState.COMPLETE, null);
        }
    }
}
