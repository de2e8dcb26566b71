package com.renvolia.framework.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Media-button and noisy-audio receiver; subclasses name the app's streaming and on-demand services.
 */
public abstract class StreamingIntentReceiver extends BroadcastReceiver {

    protected abstract Class getStreamingServiceClass();

    protected abstract Class getOnDemandServiceClass();

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
