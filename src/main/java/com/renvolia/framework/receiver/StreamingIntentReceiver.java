/*
 * Turns system broadcasts into stop requests for the app's live-stream service. Each handled event
 * becomes a startService intent whose action is the package name plus .action.STOP.
 * StreamingService reacts to that suffix by stopping the stream and any on-demand playback. Play
 * and pause keys are passed over while the application reports an episode playing.
 */
package com.renvolia.framework.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.renvolia.framework.player.StreamingApplication;

/**
 * Media-button and noisy-audio receiver: a noisy event (headphones out) or a stop key stops
 * playback; the headset or play/pause key stops a live stream when no episode plays.
 * Subclasses name the app's streaming and on-demand services.
 */
public abstract class StreamingIntentReceiver extends BroadcastReceiver {

    protected abstract Class getStreamingServiceClass();

    protected abstract Class getOnDemandServiceClass();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
            send(context, getStreamingServiceClass(), ".action.STOP");
        } else if (Intent.ACTION_MEDIA_BUTTON.equals(action)) {
            KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            // Only the key-down half of a press acts, so one press sends one request. A broadcast
            // without a key event is ignored.
            if (event == null || event.getAction() != KeyEvent.ACTION_DOWN) return;
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    // an episode's key is the app's on-demand receiver's
                    if (!isOnDemandPlaying(context)) send(context, getStreamingServiceClass(), ".action.STOP");
                    break;
                // The stop key always sends the request, whatever is playing, and the service's
                // STOP handling also stops an episode.
                case KeyEvent.KEYCODE_MEDIA_STOP:
                    send(context, getStreamingServiceClass(), ".action.STOP");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * False unless the application object is a StreamingApplication, in which case the play and
     * pause keys always stop the stream.
     */
    private static boolean isOnDemandPlaying(Context context) {
        Context app = context.getApplicationContext();
        return app instanceof StreamingApplication && ((StreamingApplication) app).isOnDemandPlaying();
    }

    private static void send(Context context, Class serviceClass, String action) {
        // A subclass that returns null turns the request off.
        if (serviceClass == null) return;
        context.startService(new Intent(context, serviceClass).setAction(context.getPackageName() + action));
    }
}
