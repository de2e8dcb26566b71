/*
 * Shows a no-account overlay that fades in once laid out and fades out before the activity
 * finishes. A tap on the overlay, the back key and the sign-in button all go through fadeOut. The
 * fade-out listener hides the layout and calls finish only when the animation ends. Sign-in also
 * starts shuffleApp's login process, without waiting for the fade.
 */
package ie.dalmetix.controller.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import ie.dalmetix.R;

public class NoAccountActivity extends BaseActivity {

    // region Constants

    private static final String TAG = NoAccountActivity.class.getSimpleName();

    // endregion

    // region Fields

    private RelativeLayout lytNoAccount;

    // endregion

    // region Listeners

    public View.OnClickListener onCloseButtonListener = new View.OnClickListener() {
        // The whole overlay layout closes on a tap; the sign-in button inside it has its own
        // listener.
        @Override
        public void onClick(View view) {
            fadeOut();
        }
    };

    public View.OnClickListener onSignInButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Log.d(TAG, "onSignInButtonListener()");

            // Without shuffleApp the sign-in tap does nothing, not even the fade.
            if (shuffleApp == null) return;

            // fade out and close this page
            fadeOut();

            // start the login process
            shuffleApp.startLoginProcess(false);
        }
    };

    Animation.AnimationListener fadeInListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            // The layout is set visible once the fade-in completes.
            lytNoAccount.setVisibility(View.VISIBLE);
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
            // finish runs only here, after the fade-out completes, so the close never cuts the
            // animation short.
            lytNoAccount.setVisibility(View.GONE);
            finish();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    };

    // endregion

    // region BaseActivity Overrides

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate()");
        super.onCreate(savedInstanceState);

        // check the app has started and the framework is initialised
        if (shuffleApp != null && shuffleApp.frameworkInitialised) {
            // If the framework check fails, onCreate returns with no layout, and lytNoAccount
            // stays null.
            setContentView(R.layout.activity_no_account);
        } else {
            return;
        }

        lytNoAccount = (RelativeLayout) findViewById(R.id.lytNoAccount);

        lytNoAccount.setOnClickListener(onCloseButtonListener);

        View btnSignIn = lytNoAccount.findViewById(R.id.btnSignIn);
        btnSignIn.setOnClickListener(onSignInButtonListener);

        // fadeIn is posted so it runs after the overlay has been attached and laid out.
        lytNoAccount.post(new Runnable() {
            @Override
            public void run() {
                fadeIn();
            }
        });
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause()");

        // Calling overridePendingTransition with zero for both animations turns off the window
        // transition for this exit, so only the fade-out is seen.
        super.onPause();

        // disable the transition animation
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
        // Back is consumed rather than passed on, because finish comes later from the fade-out
        // listener.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // fade out and then finish
            fadeOut();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    // endregion

    // region No Account page code

    public void fadeIn() {
        Log.d(TAG, "fadeIn()");

        // The platform's built-in fade_in animation is used, with fadeInListener making the layout
        // visible at the end.
        Animation animFadeIn = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        animFadeIn.setAnimationListener(fadeInListener);
        lytNoAccount.startAnimation(animFadeIn);
    }

    public void fadeOut() {
        Log.d(TAG, "fadeOut()");

        Animation animFadeOut = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        animFadeOut.setAnimationListener(fadeOutListener);
        lytNoAccount.startAnimation(animFadeOut);
    }

    // endregion
}
