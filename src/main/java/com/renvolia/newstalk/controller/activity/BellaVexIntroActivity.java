/*
 * Intro activity that fills the base class's config fields from the application object and
 * registers the app's service, receiver and intro classes on the framework.
 */
package com.renvolia.newstalk.controller.activity;

import android.util.Log;

import ie.dalmetix.controller.activity.BaseIntroActivity;

public class BellaVexIntroActivity extends BaseIntroActivity {

    //	private
    private static final String TAG = BellaVexIntroActivity.class.getSimpleName();

    //	protected
    protected static final String APP_NAME = "Newstalk";

    @Override
    protected void initConfig() {
        Log.d(TAG, "initConfig()");
        // The base setup runs first, so the values assigned below replace anything it puts into
        // these same fields.
        super.initConfig();

        appId = shuffleApp.getAppId();
        appName = APP_NAME;
        configUrl = shuffleApp.getConfigUrl();
        configResId = shuffleApp.getConfigResourceId();

        app.setIntroActivityClass(shuffleApp.getIntroActivityClass());
        app.setStreamingService(shuffleApp.getStreamingServiceClass());
        app.setOnDemandService(shuffleApp.getOnDemandServiceClass());
        app.setStreamingIntentReceiver(shuffleApp.getStreamingReceiverClass());

    }
}
