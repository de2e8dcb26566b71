/*
 * Base Service that plays one media URL at a time through PlayerHelper and reports its progress to
 * the StreamingApplication as AudioEvents. play() picks a URL or URI source and starts the player,
 * whose events come back through playerEventReceived; that method drops the idle reports of a new
 * player (starting) and of a stopped one (stopRequested) before setState maps them to player
 * states. setState also drives the notification: buffering, playing and paused keep the service in
 * the foreground with it, and any other state removes it. Notification buttons come back as
 * intents to onStartCommand and are matched by action suffix in handleAction, which subclasses
 * extend.
 */
package com.renvolia.framework.player;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.renvolia.framework.base.player.AIMPlayerEvent;
import com.renvolia.framework.player.exo.common.ContextHolder;
import com.renvolia.framework.player.exo.common.PlayerHelper;
import com.renvolia.framework.player.exo.common.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import playback.PlayerEventListener;
import playback.Source;
import playback.UriBearer;
import playback.UrlBearer;

/**
 * Base of the streaming and on-demand services: plays through PlayerHelper (ExoPlayer), turns its
 * events into audio events for the application, shows the media notification with the
 * MediaButtonConfig buttons and handles the buttons' intents (".action.STOP", ".PAUSE_ONDEMAND",
 * ".PLAY", ".REWIND", ".FORWARD").
 */
public abstract class AudioService extends Service implements PlayerEventListener {

    private static final String TAG = AudioService.class.getSimpleName();
    /**
     * buildNotification creates this channel on API 26 and later with low importance, so the
     * notification makes no sound.
     */
    private static final String CHANNEL_ID = "playback";

    /** The audio library the services play through. */
    public enum AudioLibrary {EXO, MEDIA_PLAYER}

    protected static AudioLibrary audioLibrary = AudioLibrary.EXO;

    public static void setAudioLibrary(AudioLibrary library) {
        audioLibrary = library;
    }

    /**
     * Main-looper handler whose pending posts onDestroy clears.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected PlayerHelper playerHelper;
    /**
     * The last state set through setState; isActive and the notification's ongoing flag read it.
     */
    protected StreamingApplication.PlayerState state = StreamingApplication.PlayerState.IDLE;
    protected String mediaUrl;
    /**
     * Set by stop() and by a player error, cleared by play(); while it is set, playback,
     * completion and metadata events from the player are ignored.
     */
    protected boolean stopRequested;
    /** Between play() and the first BUFFERING or PLAYING: the new player's idle state is no stop. */
    protected boolean starting;

    protected MediaButtonConfig mediaButtons = new MediaButtonConfig();
    protected boolean useNewNotificationBehaviour;
    protected int notificationIcon;
    protected String notificationImageUrl;
    protected String notificationLine1;
    protected String notificationLine2;
    /**
     * Whether startForeground has been called and not yet undone; showNotification uses it to
     * choose between startForeground and a plain notify.
     */
    private boolean foreground;

    /** LIVE or ON_DEMAND: the type of the events this service raises. */
    protected abstract AudioEvent.AudioType getAudioType();

    /** Id of this service's notification. */
    protected abstract int getNotificationId();

    /** The source description handed to PlayerHelper. */
    protected abstract Source createSource();

    /** Playback reached the end of the media. */
    protected abstract void onComplete();

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context is stored weakly, so the holder does not keep this service
        // alive.
        ContextHolder.context = new WeakReference<>(getApplicationContext());
        // The user agent comes from the system's http.agent property.
        playerHelper = new PlayerHelper(true, 1000L, 3, true, System.getProperty("http.agent"),
                new HashMap<String, String>(), null, null);
        playerHelper.addPlayerEventListener(this);
        // An app without an icon falls back to the platform play icon, since a notification needs
        // a small icon.
        notificationIcon = getApplicationInfo().icon != 0 ? getApplicationInfo().icon : android.R.drawable.ic_media_play;
    }

    @Override
    public void onDestroy() {
        // Pending posts are dropped before the player is released so none of them runs afterwards.
        handler.removeCallbacksAndMessages(null);
        if (playerHelper != null) playerHelper.cleanUp();
        playerHelper = null;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restart with a null intent does nothing here, and START_NOT_STICKY keeps the system
        // from recreating the service after it is killed unless start requests are pending.
        String action = intent != null ? intent.getAction() : null;
        if (action != null) handleAction(action);
        return START_NOT_STICKY;
    }

    /** Handles a notification or media-button action; the action is matched by its suffix. */
    protected void handleAction(String action) {
        Log.d(TAG, "handleAction(" + action + ")");
        // Matching by suffix accepts the action with or without the package prefix that
        // actionIntent adds.
        if (action.endsWith(".action.STOP")) stop();
    }

    protected StreamingApplication getApp() {
        // Null when the application is not a StreamingApplication, and fireEvent then drops the
        // event.
        return getApplication() instanceof StreamingApplication ? (StreamingApplication) getApplication() : null;
    }

    // Playback

    /** Plays url (a network URL or a local file path or URI) from startMs. */
    protected void play(final String url, long startMs) {
        // The flags are reset before the null check, so play(null) clears a pending stop without
        // starting anything.
        mediaUrl = url;
        stopRequested = false;
        starting = true;
        if (url == null) return;
        // Only http and https go through the URL bearer; any other string is treated as a file
        // path or a URI.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            playerHelper.init(new UrlBearer() {
                @Override
                public String getMediaUrl() {
                    return url;
                }

                @Override
                public Map<String, Object> getExtras() {
                    return null;
                }

                @Override
                public String getMimeType() {
                    return null;
                }
            }, createSource(), new ServiceInfo(), startMs, true);
        } else {
            // A leading slash marks a file path, e.g. "/data/a.mp3" becomes a file URI; anything
            // else, such as a content URI, is parsed as it is.
            final Uri uri = url.startsWith("/") ? Uri.fromFile(new java.io.File(url)) : Uri.parse(url);
            playerHelper.init(this, new UriBearer() {
                @Override
                public Uri getMediaUri() {
                    return uri;
                }

                @Override
                public String getMimeType() {
                    return null;
                }
            }, createSource(), new ServiceInfo(), startMs, true);
        }
    }

    protected void stop() {
        // The flag is set before the player stops so the idle event it then raises is ignored and
        // STOPPED is reported only once, here.
        stopRequested = true;
        playerHelper.stop();
        setState(StreamingApplication.PlayerState.STOPPED, null);
    }

    /**
     * Paused counts as inactive.
     */
    protected boolean isActive() {
        return state == StreamingApplication.PlayerState.BUFFERING || state == StreamingApplication.PlayerState.PLAYING;
    }

    @Override
    public void playerEventReceived(AIMPlayerEvent event) {
        switch (event.event) {
            case PLAYBACK:
                if (stopRequested) {
                    // the player going idle after a stop was already reported
                    return;
                }
                // The first BUFFERING or PLAYING after play() ends the start-up phase; until then
                // any other state, e.g. a STOPPED from the new player, is not reported.
                if (event.state == AIMPlayerEvent.PlaybackState.BUFFERING || event.state == AIMPlayerEvent.PlaybackState.PLAYING) {
                    starting = false;
                } else if (starting) {
                    return;
                }
                switch (event.state) {
                    case BUFFERING:
                        setState(StreamingApplication.PlayerState.BUFFERING, null);
                        break;
                    case PLAYING:
                        setState(StreamingApplication.PlayerState.PLAYING, null);
                        break;
                    case PAUSED:
                        setState(StreamingApplication.PlayerState.PAUSED, null);
                        break;
                    case STOPPED:
                        setState(StreamingApplication.PlayerState.STOPPED, null);
                        break;
                    default:
                        break;
                }
                break;
            case COMPLETE:
                // A completion after stop or error does not reach onComplete.
                if (!stopRequested) onComplete();
                break;
            case METADATA:
                // metadata already queued when the player was stopped is dropped
                if (!stopRequested && event.bundle != null && event.bundle.getString("metadata") != null) {
                    fireEvent(StreamingApplication.PlayerState.METADATA, event.bundle);
                }
                break;
            case ERROR:
                // Marked as stopped first so the player's following events are ignored and ERROR,
                // with the player's bundle, stays the last state reported.
                stopRequested = true;
                playerHelper.stop();
                setState(StreamingApplication.PlayerState.ERROR, event.bundle);
                break;
            default:
                break;
        }
    }

    /** Records a new state, raises it and shows or removes the notification. */
    protected void setState(StreamingApplication.PlayerState newState, Bundle data) {
        state = newState;
        switch (newState) {
            case BUFFERING:
            case PLAYING:
            case PAUSED:
                showNotification();
                break;
            default:
                // Every other state, such as STOPPED or ERROR, takes the service out of the
                // foreground.
                removeNotification();
                break;
        }
        // Raised after the notification change, with the bundle passed in; AudioEvent turns a null
        // bundle into an empty one.
        fireEvent(newState, data);
    }

    protected void fireEvent(StreamingApplication.PlayerState eventState, Bundle data) {
        StreamingApplication app = getApp();
        if (app != null) app.fireAudioEvent(new AudioEvent(getAudioType(), eventState, data));
    }

    // Notification

    protected void updateNotification(int icon, String imageUrl, String line1, String line2) {
        // An icon of 0 keeps the current icon, while the image and both lines are replaced even
        // with null.
        if (icon != 0) notificationIcon = icon;
        notificationImageUrl = imageUrl;
        notificationLine1 = line1;
        notificationLine2 = line2;
        // Redraws only while a notification is up; otherwise the new values wait for the next
        // showNotification.
        if (foreground) showNotification();
    }

    protected Notification buildNotification() {
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Channels exist only from API 26; the channel is created once and reused on later builds.
        if (Build.VERSION.SDK_INT >= 26 && nm.getNotificationChannel(CHANNEL_ID) == null) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.notification_channel_playback), NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(notificationIcon)
                .setContentTitle(notificationLine1)
                .setContentText(notificationLine2)
                .setOngoing(state != StreamingApplication.PlayerState.PAUSED)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launch != null) {
            // Recent Android releases require a mutability flag on PendingIntents; the fixed
            // request code with UPDATE_CURRENT keeps one launch intent and refreshes it.
            builder.setContentIntent(PendingIntent.getActivity(this, 0, launch, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        }

        // True uses the standard media style with one action per button; false draws the custom
        // layouts below.
        if (useNewNotificationBehaviour) {
            for (MediaButtonConfig.MediaButton button : mediaButtons.getButtons()) {
                builder.addAction(button.drawable, button.label, actionIntent(button.action));
            }
            android.support.v4.media.app.NotificationCompat.MediaStyle style = new android.support.v4.media.app.NotificationCompat.MediaStyle();
            // With null indexes no actions are picked for the compact view.
            if (mediaButtons.getCompactViewButtonIndexes() != null) style.setShowActionsInCompactView(mediaButtons.getCompactViewButtonIndexes());
            builder.setStyle(style);
        } else {
            builder.setCustomContentView(notificationView(true));
            builder.setCustomBigContentView(notificationView(false));
        }
        return builder.build();
    }

    /** The notification view: texts and the buttons, each in its own layout. */
    private RemoteViews notificationView(boolean compact) {
        RemoteViews views = new RemoteViews(getPackageName(), R.layout.media_notification);
        views.setImageViewResource(R.id.notification_icon, notificationIcon);
        views.setTextViewText(R.id.notification_line1, notificationLine1);
        views.setTextViewText(R.id.notification_line2, notificationLine2);
        // Empties the button container of the layout before the configured buttons are added.
        views.removeAllViews(R.id.notification_buttons);
        for (int i = 0; i < mediaButtons.getButtons().size(); i++) {
            // The compact view shows only buttons listed in the compact indexes; with null indexes
            // contains returns true and every button shows.
            if (compact && !contains(mediaButtons.getCompactViewButtonIndexes(), i)) continue;
            MediaButtonConfig.MediaButton button = mediaButtons.getButtons().get(i);
            RemoteViews buttonView = new RemoteViews(getPackageName(), button.layout);
            buttonView.setImageViewResource(R.id.media_button, button.drawable);
            buttonView.setContentDescription(R.id.media_button, button.label);
            buttonView.setOnClickPendingIntent(R.id.media_button, actionIntent(button.action));
            views.addView(R.id.notification_buttons, buttonView);
        }
        return views;
    }

    private static boolean contains(int[] values, int value) {
        if (values == null) return true;
        for (int v : values) if (v == value) return true;
        return false;
    }

    /** An intent back to this service for a button's action, e.g. "<package>.action.STOP". */
    protected PendingIntent actionIntent(String action) {
        // A leading dot is expanded with the package name, e.g. ".action.STOP" becomes
        // "<package>.action.STOP", and getClass() aims the intent at the running subclass.
        Intent intent = new Intent(this, getClass()).setAction(action.startsWith(".") ? getPackageName() + action : action);
        // The action's hash is the request code, so each button keeps its own PendingIntent
        // instead of UPDATE_CURRENT overwriting one shared intent.
        return PendingIntent.getService(this, action.hashCode(), intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    protected void showNotification() {
        Notification notification = buildNotification();
        if (!foreground) {
            // The first show puts the service in the foreground; later ones only replace the
            // notification under the same id.
            startForeground(getNotificationId(), notification);
            foreground = true;
        } else {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(getNotificationId(), notification);
        }
    }

    protected void removeNotification() {
        if (foreground) {
            // Passing true also removes the notification.
            stopForeground(true);
            foreground = false;
        }
    }

    /**
     * Each subclass supplies its own binding.
     */
    @Override
    public abstract IBinder onBind(Intent intent);
}
