/*
 * Supplies the framework with this app's concrete classes and its configuration source. The
 * getters return the streaming and on-demand service subclasses, the receiver subclass and the
 * intro activity class, along with the app id, a raw config resource and a remote config URL.
 * BellaVexIntroActivity reads these back through shuffleApp and registers them on the framework.
 */
package com.renvolia.newstalk.controller;

import com.renvolia.newstalk.BellaVexOnDemandService;
import com.renvolia.newstalk.BellaVexStreamingService;
import com.renvolia.newstalk.R;
import com.renvolia.newstalk.controller.activity.BellaVexIntroActivity;
import com.renvolia.newstalk.receiver.StreamingIntentReceiver;

import ie.dalmetix.controller.BaseApplication;

/**
 * Supplies the app specific classes and config for the Newstalk app
 */
public class Application extends app.component.ComponentApplication {

    protected static final String APP_ID = "newstalk";
    protected static final String APP_NAME = "Newstalk";
    protected static final String DEFAULT_CONFIG_URL = "https://apps1.aim-data.com/startup/dalmetix/shuffle/newstalk/android_config_7_1.xml";
    /**
     * Raw config resource handed out by getConfigResourceId, separate from the remote URL returned
     * by getConfigUrl.
     */
    protected static final int CONFIG_RESOURCE_ID = R.raw.android_config_7_1;

    @Override
    public Class getStreamingServiceClass() {
        return BellaVexStreamingService.class;
    }

    @Override
    public Class getOnDemandServiceClass() {
        return BellaVexOnDemandService.class;
    }

    @Override
    public Class getStreamingReceiverClass() {
        return StreamingIntentReceiver.class;
    }

    @Override
    public Class getIntroActivityClass() {
        return BellaVexIntroActivity.class;
    }

    @Override
    public String getAppId() {
        return APP_ID;
    }

    @Override
    public int getConfigResourceId() {
        return CONFIG_RESOURCE_ID;
    }

    @Override
    public String getConfigUrl() {
        return DEFAULT_CONFIG_URL;
    }

}
