/*
 * Supplies shared behaviour for the app's fragments. It keeps a reference to the hosting
 * BaseActivity between onAttach and onDetach and forwards navigation, playbar, nav-bar tint and
 * deep-link requests to it, doing nothing while detached. While resumed it listens for audio
 * events from both the application and the Chromecast singleton. It also runs updateOnNow at once
 * and then every 60 seconds on its Handler, and onPause undoes both. Subclasses override
 * audioEventReceived and updateOnNow, which are empty here, and can use the slide animations that
 * hide or show a bottom view.
 */
package ie.dalmetix.controller.fragment;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.renvolia.framework.chromecast.AimChromecast;
import com.renvolia.framework.player.AudioEvent;
import com.renvolia.framework.player.AudioEventListener;

import ie.dalmetix.R;
import ie.dalmetix.controller.BaseApplication;
import ie.dalmetix.controller.activity.BaseActivity;
import ie.dalmetix.controller.activity.MainActivity;
import ie.dalmetix.model.DeepLink;
import ie.dalmetix.model.ReportingManager;

public abstract class BaseFragment extends Fragment implements AudioEventListener {

    private static final String TAG = BaseFragment.class.getSimpleName();

    /**
     * A no-argument Handler binds to the looper of the thread that constructs the fragment, so the
     * minute task runs on that thread.
     */
    protected Handler handler = new Handler();

    protected BaseActivity parentActivity = null;

    protected BaseApplication shuffleApp = BaseApplication.getInstance();
    protected View rootView;

    //update on now every one minute
    private Runnable onNowUpdateTask = new Runnable() {  //once a minute
        @Override
        public void run() {
            updateOnNow();      //runs on UI Thread
            // Rescheduling after each run makes the task repeat every 60 seconds until
            // cancelOnNowUpdateTimer removes it.
            setOnNowUpdateTimer();
        }
    };

    @Override
    public void onPause() {
        Log.d(TAG, "onPause() - " + this.getClass().getSimpleName());
        // Stopping the timer and unregistering from both event sources pairs with onResume, so a
        // paused fragment neither refreshes nor receives audio events.
        cancelOnNowUpdateTimer();
        AimChromecast.getInstance().removeAudioEventListener(this);
        shuffleApp.removeAudioEventListener(this);
        ReportingManager.getInstance().analyticsScreenViewEvent();
        super.onPause();
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume() - " + this.getClass().getSimpleName());
        // The timer starts here, and updateOnNow also runs right away, so the display refreshes on
        // return rather than up to a minute later.
        setOnNowUpdateTimer();
        shuffleApp.addAudioEventListener(this);
        AimChromecast.getInstance().addAudioEventListener(this);
        setToolbarNavIcon();
        updateOnNow();      //runs on UI Thread
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d(TAG, "setUserVisibleHint(" + isVisibleToUser + ") - " + this.getClass().getSimpleName());
        // Re-applies the back-arrow icon each time the visible-to-user flag changes.
        setToolbarNavIcon();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity; any other activity makes this cast throw
        // ClassCastException.
        parentActivity = (BaseActivity) getActivity();
        setToolbarNavIcon();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // From here on, every helper below that forwards to the activity does nothing.
        parentActivity = null;
    }

    private void setOnNowUpdateTimer() {
        // Removing any pending run first keeps at most one task queued, so calls from both
        // onResume and the task itself never double the rate.
        handler.removeCallbacks(onNowUpdateTask);
        handler.postDelayed(onNowUpdateTask, 60000);
    }

    private void cancelOnNowUpdateTimer() {
        handler.removeCallbacks(onNowUpdateTask);
    }

    protected void setToolbarNavIcon() {
        Log.d(TAG, "setToolbarNavIcon() - " + this.getClass().toString());
        if (parentActivity != null) {
            parentActivity.setToolbarNavIcon(R.drawable.button_arrowleft);
        }
    }

    protected void addFragmentOnTop(Fragment fragment) {
        if (parentActivity != null) {
            parentActivity.addFragmentOnTop(fragment);
        }
    }
    protected void addFragmentOnTopWithFade(Fragment fragment) {
        if (parentActivity != null) {
            parentActivity.addFragmentOnTopWithFade(fragment);
        }
    }
    protected void closeFragment() {
        if (parentActivity != null) {
            parentActivity.closeFragmentOnTop();
        }
    }
    protected void handleDeepLink(DeepLink link) {
        // Only a MainActivity host handles deep links; other BaseActivity hosts ignore them.
        if (parentActivity != null && parentActivity instanceof MainActivity) {
            ((MainActivity) parentActivity).handleDeepLink(link);
        }
    }

    public void hideBottomView(final View view) {
        Log.d(TAG, "hideBottomView()");
        // A visible view slides down by its own height over 500 ms and is set GONE when the
        // animation ends. An invisible or already gone view is set GONE straight away.
        if (view.getVisibility() == View.VISIBLE) {
            TranslateAnimation anim = new TranslateAnimation(0, 0, 0, view.getHeight());
            anim.setDuration(500);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation finishedAnimation) {
                    view.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            view.startAnimation(anim);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public void showBottomView(final View view) {
        Log.d(TAG, "showBottomView()");
        if (view.getVisibility() != View.VISIBLE) {
            // Starts one full view height below and moves up to its resting place; fillAfter holds
            // the final position.
            TranslateAnimation anim = new TranslateAnimation(0, 0, view.getHeight(), 0);
            anim.setDuration(500);
            anim.setFillAfter(true);
            // A fresh Handler fires after the same 500 ms to clear the animation and mark the view
            // VISIBLE. A view that is already VISIBLE is left untouched.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "onAnimationEnd()");
                    view.clearAnimation();
                    view.setVisibility(View.VISIBLE);
                }
            }, 500);
            view.startAnimation(anim);
        }
    }

    protected void hidePlaybar() {
        if (parentActivity != null) {
            parentActivity.hidePlaybar();
        }
    }
    protected void showPlaybar() {
        if (parentActivity != null) {
            parentActivity.showPlaybar();
        }
    }
    protected void tintNavBar() {
        if (parentActivity != null && parentActivity instanceof MainActivity) {
            ((MainActivity) parentActivity).tintNavBar();
        }
    }
    protected void untintNavBar() {
        if (parentActivity != null && parentActivity instanceof MainActivity) {
            ((MainActivity) parentActivity).untintNavBar();
        }
    }

    /**
     * Empty default so subclasses handle only the events they need; registration happens in
     * onResume and removal in onPause.
     */
    @Override
    public void audioEventReceived(AudioEvent event) {
    }

    /**
     * Hook run by onResume and then every minute by the timer; it does nothing unless overridden.
     */
    protected void updateOnNow() {    //called from ui thread
    }



}
