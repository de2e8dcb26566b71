/*
 * Turns system broadcasts into explicit commands for the on-demand playback service. Audio
 * becoming noisy sends a stop action, and a headset hook or play/pause press sends a pause action,
 * each action string being built from the service class's package name. Any other broadcast does
 * nothing.
 */
package com.renvolia.newstalk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.renvolia.newstalk.BellaVexOnDemandService;

public class OnDemandIntentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.media.AUDIO_BECOMING_NOISY")) {
            // The action resolves to "com.renvolia.newstalk.action.STOP". setPackage makes the
            // intent explicit, which startService needs for a service intent on newer Android
            // versions.
            Intent sPlayer = new Intent(BellaVexOnDemandService.class.getPackage().getName() + ".action.STOP");
            sPlayer.setPackage(BellaVexOnDemandService.class.getPackage().getName());
            context.startService(sPlayer);

        } else if (intent.getAction().equals("android.intent.action.MEDIA_BUTTON")) {
            KeyEvent event = (KeyEvent) intent.getExtras().get("android.intent.extra.KEY_EVENT");
            // A media button press broadcasts both a down and an up event, so acting only on
            // ACTION_DOWN sends one command per press.
            if (event.getAction() != KeyEvent.ACTION_DOWN) return;

            // Both keys map to the same pause action; every other key code, such as next or
            // previous, is ignored.
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    Intent pausePlayer = new Intent(BellaVexOnDemandService.class.getPackage().getName() + ".action.PAUSE_ONDEMAND");
                    pausePlayer.setPackage(BellaVexOnDemandService.class.getPackage().getName());
                    context.startService(pausePlayer);
                    break;
                default:
                    break;
            }
        }
    }
}
