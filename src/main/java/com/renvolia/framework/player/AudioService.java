package com.renvolia.framework.player;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base of the streaming and on-demand services: owns the player, raises audio events to the
 * application, shows the media notification and handles the notification's intents.
 */
public abstract class AudioService extends Service {

    /** The audio library the services play through. */
    public enum AudioLibrary {EXO, MEDIA_PLAYER}

    protected static AudioLibrary audioLibrary = AudioLibrary.EXO;

    public static void setAudioLibrary(AudioLibrary library) {
        audioLibrary = library;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
