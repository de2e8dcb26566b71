/*
 * Shows a brief subscribed or unsubscribed confirmation that fades in, fades out and then finishes
 * the activity. onCreate picks the layout from the "subscribed" extra and posts fadeInFadeOut to
 * the chosen view. The fade-in listener starts the fade-out, and the fade-out listener calls
 * finish(). The back key is swallowed, and onPause turns off the exit transition.
 */
package ie.dalmetix.controller.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.transition.Scene;
import android.util.Log;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import ie.dalmetix.R;

public class SubscribeUnsubscribeActivity extends BaseActivity {
    private final static String TAG = SubscribeUnsubscribeActivity.class.getSimpleName();

    private RelativeLayout lytCircle;

    private Scene scene;

    /*Activity lifecycle*/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate()");

        super.onCreate(savedInstanceState);

        // Without an initialised framework, no layout is set and no animation starts.
        if(((shuffleApp != null) && (shuffleApp.frameworkInitialised))) {
            setContentView(R.layout.activity_subscribe_unsubscribe);
        } else {
            return;
        }

        // The "subscribed" extra defaults to true, so an intent without it shows the subscribed
        // layout.
        if (getIntent().getBooleanExtra("subscribed", true)) {
            lytCircle = (RelativeLayout) findViewById(R.id.lytSubscribed);
        } else {
            lytCircle = (RelativeLayout) findViewById(R.id.lytUnsubscribed);
        }

        // post runs the fade on the UI thread after onCreate has returned, instead of during
        // layout inflation.
        lytCircle.post(new Runnable() {
            @Override
            public void run() {
                fadeInFadeOut();
            }
        });
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause()");

        super.onPause();

        // Zero enter and exit animations replace the pending transition, so the confirmation
        // leaves without a window animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume()");

        super.onResume();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy()");

        super.onDestroy();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onPostCreate()");

        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged()");

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent()");

        super.onNewIntent(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and does nothing; the activity ends when the fade-out finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public void fadeInFadeOut() {
        Log.d(TAG, "fadeInFadeOut()");

        Animation animFadeIn = AnimationUtils.loadAnimation(SubscribeUnsubscribeActivity.this,
                android.R.anim.fade_in);
        animFadeIn.setAnimationListener(fadeInListener);
        lytCircle.startAnimation(animFadeIn);
    }

    /**
     * Chained from fadeInFadeOut: when the fade-in ends, the same view starts the platform
     * fade-out, and that animation's listener ends the activity.
     */
    Animation.AnimationListener fadeInListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            Animation animFadeOut = AnimationUtils.loadAnimation(thisActivity, android.R.anim.fade_out);
            animFadeOut.setAnimationListener(fadeOutListener);
            lytCircle.startAnimation(animFadeOut);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationStart(Animation animation) {

        }
    };

    Animation.AnimationListener fadeOutListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            finish();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationStart(Animation animation) {

        }
    };
}
