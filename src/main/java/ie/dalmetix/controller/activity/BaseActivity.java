/*
 * Base activity that ties every screen to shared playback state and offers common screen helpers.
 * onCreate checks that the framework is initialised, and if it is not, relaunches the app's launch
 * activity and stops. onResume looks up the play bar views, refreshes the button and now-playing
 * text, registers this activity for audio events from the application and the cast singleton, and
 * arms two self-repeating handler tasks: a 60-second now-playing refresh and a 5-second network
 * poll. onPause undoes those registrations and timers. Audio and now-playing events are moved to
 * the UI thread and fed into updateOnNow and updatePlayPauseButton, which share the playbarVisible
 * flag with the show and hide animations.
 */
package ie.dalmetix.controller.activity;

import android.animation.Animator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.transition.Fade;
import android.support.transition.Transition;
import android.support.transition.TransitionManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.Pair;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.renvolia.framework.chromecast.AimChromecast;
import com.renvolia.framework.controller.activity.AimChromecastActivity;
import com.renvolia.framework.player.AudioEvent;
import com.renvolia.framework.player.AudioEventListener;
import com.renvolia.framework.player.StreamingApplication;

import ie.dalmetix.R;
import ie.dalmetix.controller.BaseApplication;
import ie.dalmetix.controller.fragment.ContactDialogFragment;
import ie.dalmetix.controller.fragment.ListenBackMoreDialogFragment;
import ie.dalmetix.controller.fragment.PodcastMoreDialogFragment;
import ie.dalmetix.controller.fragment.SleepDialogFragment;
import ie.dalmetix.controller.fragment.StationsFragment;
import ie.dalmetix.model.DownloadsManager;
import ie.dalmetix.model.NowPlayingEventListener;
import ie.dalmetix.model.NowPlayingItem;
import ie.dalmetix.model.NowPlayingManager;
import ie.dalmetix.model.PodcastItem;
import ie.dalmetix.model.ReportingManager;
import ie.dalmetix.model.ShowItem;
import ie.dalmetix.utils.GlideApp;
import ie.dalmetix.view.fab.Utils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Observable;

/**
 * The base activity
 */
public class BaseActivity extends AimChromecastActivity implements AudioEventListener, NowPlayingEventListener, SleepDialogFragment.OnDismissListener {
    private static final String TAG = BaseActivity.class.getSimpleName();

    /**
     * Extra key that both transition-start methods set to true on the intent before launching it.
     */
    @SuppressWarnings({"unused", "WeakerAccess"})
    public static final String EXTRA_BAD_TRANSITION = "bad_transition";
    @SuppressWarnings("WeakerAccess")
    public static final long SLIDE_TRANSITION_DURATION = 375L;
    private static final long MOVE_DEFAULT_TIME = 1000;
    /**
     * Duration in milliseconds of the Fade enter transition applied in addFragmentOnTopWithFade.
     */
    private static final long FADE_DEFAULT_TIME = 300;
    /**
     * Name of the back-stack entry that setFragmentRoot pushes. Popping it inclusively removes
     * that entry and everything above it, so tab roots replace each other instead of piling up.
     */
    private static final String BACK_STACK_ROOT_TAG = "root_fragment";

    /**
     * Assigned in onCreate and used for every playback query here, so the other methods assume
     * onCreate got past the initialisation check.
     */
    public BaseApplication shuffleApp;

    /**
     * Stays null when onCreate returns early because the framework was not initialised.
     */
    private FragmentManager fragmentManager;

    /**
     * Set by handleBackPress while audio is active and read by handlePotentialAppExit during
     * onDestroy, so leaving the root activity mid-playback does not call exit().
     */
    protected boolean keepAppInitialised;

    @SuppressWarnings("WeakerAccess")
    protected Toolbar tlbMain;

    /**
     * Finishes this activity on any intent it receives, whatever its action or extras.
     */
    BroadcastReceiver clearActivityStackReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            Log.d(TAG, "onReceive()");
            Log.d(TAG, "Closing Activity...");
            finish();
        }
    };

    /**
     * Read only in updateOnNow, where a true value sends the play bar down the branch that makes
     * it invisible.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private boolean playbarHidden = false;
    /**
     * Logical play bar state, changed before any animation starts. The view's real visibility
     * changes only when the animation ends. Because showPlaybar and hidePlaybar check this flag
     * first, repeated calls in the same direction do nothing.
     */
    private boolean playbarVisible = false;

    /**
     * Looked up on each onResume. It is null when the current layout has no play bar, and every
     * play-bar method checks for that.
     */
    @SuppressWarnings("FieldCanBeLocal")
    @Nullable
    private RelativeLayout lytPlayBar;
    @SuppressWarnings("FieldCanBeLocal")
    @Nullable
    private ImageView imgPlayBar;
    @Nullable
    private TextView txtPlayBarLine1;
    @Nullable
    private TextView txtPlayBarLine2;
    /**
     * Found inside the play bar if there is one; otherwise searched for across the whole activity.
     */
    @Nullable
    protected ImageButton btnPlayPause;
    /**
     * In live mode this toggles between stop and start streaming. In on-demand mode it pauses or
     * resumes if already playing, and starts playback otherwise. The button image is not changed
     * here; it follows the audio events that result.
     */
    @SuppressWarnings("WeakerAccess")
    public View.OnClickListener onPlayPauseButtonListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Log.d(TAG, "onPlayPauseButtonListener()");
            if (shuffleApp.isLive())
            {
                if (shuffleApp.isPlaying()) shuffleApp.stopStreaming();
                else shuffleApp.startStreaming();
            }
            else
            {
                if (shuffleApp.isOnDemandPlaying()) shuffleApp.pauseResumeOnDemand();
                else shuffleApp.startOnDemand();
            }
        }
    };

    /**
     * Spinner shown in place of the button icon while the player is BUFFERING.
     */
    @SuppressWarnings("FieldCanBeLocal")
    @Nullable
    protected ProgressBar prgPlayPauseBuffering;

    // Transition Pairs array
    protected Pair<View, String>[] baseTransitionPairsArr;


    /**
     * If the framework is not initialised, this starts the launch activity, finishes itself and
     * returns. In that case fragmentManager stays unset and no now-playing listener is added.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        Log.d(TAG, "onCreate()");
        super.onCreate(savedInstanceState);

        shuffleApp = BaseApplication.getInstance();

        // Make sure the SDK is initialised
        if (!shuffleApp.frameworkInitialised)
        {
            Log.e(TAG, "!shuffleApp.frameworkInitialised");
            Log.e(TAG, "Restarting app from Intro page...");

            Intent i = getPackageManager().getLaunchIntentForPackage(getApplication().getPackageName());
            //noinspection ConstantConditions
            startActivity(i);
            // finish() does not end the method, so the return is needed to skip the rest of setup.
            // onDestroy will still run later and use shuffleApp.
            this.finish();
            return;
        }

        fragmentManager = getSupportFragmentManager();

        // Add self as event listener for "on now" updates
        NowPlayingManager.getInstance().addEventListener(this);
    }

    /**
     * Reverses what onResume registers, so no audio callbacks or handler tasks reach a paused
     * activity. The try block lets super.onPause still run, which Android requires, even if
     * removal fails.
     */
    @Override
    public void onPause()
    {
        try
        {
            shuffleApp.removeAudioEventListener(this);
            AimChromecast.getInstance().removeAudioEventListener(this);
            cancelOnNowUpdateTimer();
            cancelNetworkMonitorTimer();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onResume()
    {
        try
        {
            // Views are looked up again on every resume, so the fields match whatever content view
            // is current.
            lytPlayBar = (RelativeLayout) findViewById(R.id.lytPlayBar);
            if (lytPlayBar != null)
            {
                // The Play bar has been inflated as part of the root content view
                btnPlayPause = (ImageButton) lytPlayBar.findViewById(R.id.btnPlayPause);
                // With a full play bar, all five views are bound and updateOnNow can fill in the
                // text and image.
                btnPlayPause.setOnClickListener(onPlayPauseButtonListener);
                prgPlayPauseBuffering = (ProgressBar) lytPlayBar.findViewById(R.id.prgPlayPauseBuffering);
                imgPlayBar = (ImageView) findViewById(R.id.imgPlayBar);
                txtPlayBarLine1 = (TextView) findViewById(R.id.txtPlayBarLine1);
                txtPlayBarLine2 = (TextView) findViewById(R.id.txtPlayBarLine2);
            }
            else
            {
                // If we are here the Play bar has been inflated separately to the root content view so lets check for the Play pause button
                btnPlayPause = (ImageButton) findViewById(R.id.btnPlayPause);
                if (btnPlayPause != null)
                {
                    btnPlayPause.setOnClickListener(onPlayPauseButtonListener);
                    prgPlayPauseBuffering = (ProgressBar) findViewById(R.id.prgPlayPauseBuffering);
                }
            }

            // The state source depends on the mode: streaming state when live, on-demand state
            // otherwise. updatePlayPauseButton makes the same isLive check.
            updatePlayPauseButton(shuffleApp.isLive() ? shuffleApp.getCurrentStreamingState() : shuffleApp.getCurrentOnDemandState());
            updateOnNow();

            setToolbarDownloadsIconCounter();

            // Listeners are added after the first refresh; from then on, events keep the button
            // and bar up to date.
            AimChromecast.getInstance().addAudioEventListener(this);
            shuffleApp.addAudioEventListener(this);
            // Both timer setters remove any pending copy before posting, so repeated resumes never
            // leave two copies of a task queued.
            setOnNowUpdateTimer();
            setNetworkMonitorTimer();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Called outside the try, so the superclass resume runs even when view binding throws.
        super.onResume();
    }

    /**
     * The exit check runs before the listeners are removed. deleteObserver on java.util.Observable
     * does nothing if this activity was never added, so calling it without updateStations is
     * harmless.
     */
    @Override
    public void onDestroy()
    {
        handlePotentialAppExit();
        NowPlayingManager.getInstance().removeEventListener(this);
        shuffleApp.stationsFeed.deleteObserver(this);
        super.onDestroy();
    }

    /**
     * Exits the application only when three things hold: this is the last activity of its task,
     * the app is initialised, and handleBackPress has not asked to keep it alive.
     */
    protected void handlePotentialAppExit() {
        if (isTaskRoot() && BaseApplication.getInstance().isAppInitialised() && !keepAppInitialised)
        {
            BaseApplication.getInstance().exit();
        }
    }

    /**
     * Returns false only when app is null; every other path finishes and returns true. At the task
     * root, audio counts as active when on-demand is playing and not paused, or when the live
     * stream is playing. Active audio sets keepAppInitialised so onDestroy skips exit(); otherwise
     * exit() is called here before finishing. An activity that is not the task root just finishes.
     */
    @Override
    protected boolean handleBackPress()
    {
        if (app == null) return false;

        if (isTaskRoot())
        {
            if ((app.isOnDemandPlaying() && !app.isOnDemandPaused()) || app.isPlaying())
            {
                // Notify the BaseApplication instance that we don't want the app to be exited
                keepAppInitialised = true;

                finish();
                return true;
            }
            else
            {
                // Call the BaseApplication instance to exit the app
                app.exit();

                finish();
                return true;
            }
        }
        else
        {
            // Explicitly call self finish()
            finish();
            return true;
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();

    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    /**
     * A visible view is reset to full opacity, faded to 0 over 250 ms, then set GONE. Any other
     * view is set GONE at once. A cancelled fade leaves visibility unchanged, because the cancel
     * callback is empty.
     */
    public void fadeOutView(final View view)
    {
        Log.d(TAG, "fadeOutView()");
        if (view.getVisibility() == View.VISIBLE)
        {
            view.setAlpha(1);
            view.setVisibility(View.VISIBLE);
            view.animate()
                    .alpha(0f)
                    .setStartDelay(0)
                    .setDuration(250)
                    .setListener(new Animator.AnimatorListener()
                    {
                        @Override
                        public void onAnimationStart(Animator animation) { }

                        @Override
                        public void onAnimationEnd(Animator animation)
                        {
                            view.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) { }

                        @Override
                        public void onAnimationRepeat(Animator animation) { }
                    });
        }
        else
        {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Visibility is checked when the method is called, not when the delayed task runs. Example:
     * with delayMs 200, the view becomes VISIBLE at alpha 0 at about 200 ms. The 500 ms start
     * delay then holds it there, and it is fully opaque at about 950 ms.
     */
    public void fadeInView(final View view, int delayMs)
    {
        Log.d(TAG, "fadeInView()");
        if (view.getVisibility() != View.VISIBLE)
        {
            view.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    view.setAlpha(0f);
                    view.setVisibility(View.VISIBLE);
                    view.animate()
                            .alpha(1f)
                            .setStartDelay(500)
                            .setDuration(250)
                            .setListener(null);
                }
            }, delayMs);
        }
    }

    /**
     * Slides the view up by its own height over 500 ms, then sets it GONE. The height is read at
     * call time, so a view that has not been laid out yet moves 0 px and simply disappears after
     * 500 ms.
     */
    public void hideTopView(final View view)
    {
        Log.d(TAG, "hideTopView()");
        if (view.getVisibility() == View.VISIBLE)
        {
            TranslateAnimation animate = new TranslateAnimation(0, 0, 0, -view.getHeight());
            animate.setDuration(500);

            animate.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation animation) { }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    view.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) { }
            });

            view.startAnimation(animate);
        }
        else
        {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * fillAfter keeps the view at its end position. The visibility switch is posted for 500 ms,
     * the same as the animation's duration, rather than using an animation listener.
     */
    public void showTopView(final View view)
    {
        Log.d(TAG, "showTopView()");
        if (view.getVisibility() != View.VISIBLE)
        {
            TranslateAnimation animate = new TranslateAnimation(0, 0, -view.getHeight(), 0);
            animate.setDuration(500);
            animate.setFillAfter(true);

            // A Handler created this way binds to the calling thread's looper, so this must be
            // called from a thread that has one, such as the main thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    Log.d(TAG, "onAnimationEnd()");
                    view.clearAnimation();
                    view.setVisibility(View.VISIBLE);
                }
            }, 500);

            view.startAnimation(animate);
        }
    }

    /**
     * Same as hideTopView but sliding down by the view's height, and it returns quietly for a null
     * view.
     */
    public void hideBottomView(final View view)
    {
        Log.d(TAG, "hideBottomView()");

        if (view == null)
            return;

        if (view.getVisibility() == View.VISIBLE)
        {
            TranslateAnimation animate = new TranslateAnimation(0, 0, 0, view.getHeight());
            animate.setDuration(500);

            animate.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation animation) { }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    view.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) { }
            });

            view.startAnimation(animate);
        }
        else
        {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Mirror of showTopView, starting one view-height below the final position.
     */
    public void showBottomView(final View view)
    {
        Log.d(TAG, "showBottomView()");
        if (view.getVisibility() != View.VISIBLE)
        {
            TranslateAnimation animate = new TranslateAnimation(0, 0, view.getHeight(), 0);
            animate.setDuration(500);
            animate.setFillAfter(true);

            Handler handler = new Handler();
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    Log.d(TAG, "onAnimationEnd()");
                    view.clearAnimation();
                    view.setVisibility(View.VISIBLE);
                }
            }, 500);

            view.startAnimation(animate);
        }
    }

    /**
     * The flag is cleared before the null check, so even without a play bar the activity records
     * it as hidden. The bar slides down by twice its height over 250 ms and ends INVISIBLE rather
     * than GONE. That keeps its layout space and lets updateOnNow's INVISIBLE check bring it back.
     */
    public void hidePlaybar()
    {
        if (playbarVisible)
        {
            Log.d(TAG, "hidePlaybar()");
            playbarVisible = false;

            if (lytPlayBar == null) return;

            if (lytPlayBar.getVisibility() == View.VISIBLE)
            {
                TranslateAnimation animate = new TranslateAnimation(0, 0, 0, lytPlayBar.getHeight() * 2);
                animate.setDuration(250);

                animate.setAnimationListener(new Animation.AnimationListener()
                {
                    @Override
                    public void onAnimationStart(Animation animation) { }

                    @Override
                    public void onAnimationEnd(Animation animation)
                    {
                        lytPlayBar.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) { }
                });

                lytPlayBar.startAnimation(animate);
            }
            else
            {
                lytPlayBar.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The flag is set even when there is no play bar. The slide lasts 250 ms, but clearing the
     * animation and setting VISIBLE waits for a 500 ms delayed task.
     */
    public void showPlaybar()
    {
        if (!playbarVisible)
        {
            playbarVisible = true;

            Log.d(TAG, "showPlaybar()");
            if (lytPlayBar != null)
                if (lytPlayBar.getVisibility() != View.VISIBLE)
                {
                    TranslateAnimation animate = new TranslateAnimation(0, 0, lytPlayBar.getHeight() * 2, 0);
                    animate.setDuration(250);
                    animate.setFillAfter(true);

                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Log.d(TAG, "onAnimationEnd()");
                            lytPlayBar.clearAnimation();
                            lytPlayBar.setVisibility(View.VISIBLE);
                        }
                    }, 500);

                    lytPlayBar.startAnimation(animate);
                }
        }
    }

    /**
     * The pair list is empty, so makeSceneTransitionAnimation gets no shared elements and only the
     * window transitions apply.
     */
    public void startTransitionActivity(Intent i)
    {
        ArrayList<Pair<View, String>> transitionPairs = new ArrayList<>();

        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, transitionPairs.toArray(new Pair[transitionPairs.size()]));

        i.putExtra(EXTRA_BAD_TRANSITION, true);

        ActivityCompat.startActivity(this, i, options.toBundle());
    }

    /**
     * Same as startTransitionActivity, but the result comes back to onActivityResult under
     * requestCode.
     */
    @SuppressWarnings("unused")
    public void startTransitionActivityForResult(Intent i, int requestCode)
    {
        ArrayList<Pair<View, String>> transitionPairs = new ArrayList<>();

        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, transitionPairs.toArray(new Pair[transitionPairs.size()]));

        i.putExtra(EXTRA_BAD_TRANSITION, true);

        ActivityCompat.startActivityForResult(this, i, requestCode, options.toBundle());
    }

    /**
     * Removes the activity's decor view from the transition manager's running transitions (via reflection).
     *
     * @param activity The activity to remove from the transition manager
     */
    @SuppressWarnings("unused")
    protected static void removeActivityFromTransitionManager(Activity activity)
    {
        // Reads the private static sRunningTransitions field of the support TransitionManager by
        // reflection. Any failure, such as a missing field, is caught and printed, so the call
        // becomes a no-op.
        try
        {
            Class<TransitionManager> transitionManagerClass = TransitionManager.class;
            Field runningTransitionsField = transitionManagerClass.getDeclaredField("sRunningTransitions");
            runningTransitionsField.setAccessible(true);
            //noinspection unchecked,ConstantConditions
            ThreadLocal<WeakReference<ArrayMap<ViewGroup, ArrayList<Transition>>>> runningTransitions = (ThreadLocal<WeakReference<ArrayMap<ViewGroup, ArrayList<Transition>>>>) runningTransitionsField.get(transitionManagerClass);
            // The map is held per thread behind a weak reference. If nothing was recorded on this
            // thread, or the reference has been cleared, there is nothing to remove.
            if (runningTransitions.get() == null || runningTransitions.get().get() == null)
            {
                return;
            }
            ArrayMap<ViewGroup, ArrayList<Transition>> transitions = runningTransitions.get().get();
            View decorView = activity.getWindow().getDecorView();
            // Only the decor view's entry is removed; transitions keyed by child view groups stay
            // in the map.
            if (transitions.containsKey(decorView))
            {
                transitions.remove(decorView);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void close()
    {
        // Runs the reverse of any scene enter transition before finishing, or finishes normally if
        // there is none.
        finishAfterTransition();
    }

    /**
     * index becomes the fragment tag, and prev picks left-side slide animations instead of
     * right-side ones. On an empty stack the first root is placed without animation. Example: with
     * stack [root, A, B], the pop removes all three entries, and the new root leaves a count of 1.
     */
    public void setFragmentRoot(Fragment fragment, int index, boolean prev)
    {
        Log.d(TAG, "setFragmentRoot()");

        if (fragmentManager.getBackStackEntryCount() == 0)
        {
            // Set fragment as the first tab
            Log.d(TAG, "Set first tab");

            fragmentManager.beginTransaction()
                    .replace(R.id.lytContentFrame, fragment, String.valueOf(index))
                    .addToBackStack(BACK_STACK_ROOT_TAG).commit();
        }
        else
        {
            // Pop all
            Log.d(TAG, "Pop back stack and set next tab");
            // The pop and the following commit are both queued and run in that order, so the new
            // root is pushed onto an emptied stack.
            fragmentManager.popBackStack(BACK_STACK_ROOT_TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);

            fragmentManager.beginTransaction()
                    .setCustomAnimations(prev ? R.anim.slide_in_left : R.anim.slide_in_right, prev ? R.anim.slide_out_left : R.anim.slide_out_right)
                    .replace(R.id.lytContentFrame, fragment, String.valueOf(index))
                    .addToBackStack(BACK_STACK_ROOT_TAG).commit();
        }
    }

    // TOOLBAR METHODS
    public void setToolbarNavIcon(int resId)
    {
        // Any icon other than the account icon gets the back-button talkback description.
        if (tlbMain != null)
        {
            ImageButton btn = (ImageButton) tlbMain.findViewById(R.id.btnNav);
            if (btn != null)
            {
                btn.setImageResource(resId);
                if (resId == R.drawable.account_icon)
                {
                    btn.setContentDescription(getString(R.string.talkback_nav_account_button));
                }
                else
                {
                    btn.setContentDescription(getString(R.string.talkback_nav_back_button));
                }
            }
        }
    }

    /**
     * The description is set right away, but focus and the focused event are posted so they run
     * after the current work on the UI thread, which lets talkback announce the new toolbar text.
     */
    public void sendToolbarAccessibilityEvent(String description)
    {
        if (null != tlbMain)
        {
            tlbMain.setContentDescription(description);
            tlbMain.post(new Runnable()
            {
                @Override
                public void run()
                {
                    tlbMain.requestFocus();
                    tlbMain.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                }
            });
        }
    }

    public void sendToolbarAccessibilityEvent(int resId)
    {
        sendToolbarAccessibilityEvent(getString(resId));
    }

    @SuppressWarnings("unused")
    public void setToolbarDownloadsIconEnabled(boolean enabled)
    {
        // Tints the downloads button with MULTIPLY, coral when enabled and white otherwise. It
        // refreshes the counter the same way setToolbarDownloadsIconCounter does, but checks for
        // the counter view on its own rather than requiring the button.
        if (tlbMain != null)
        {
            ImageButton btn = tlbMain.findViewById(R.id.btnDownloads);
            if (btn != null)
            {
                if (enabled)
                {
                    btn.setColorFilter(ContextCompat.getColor(this, R.color.shuffle_coral), PorterDuff.Mode.MULTIPLY);
                }
                else
                {
                    btn.setColorFilter(ContextCompat.getColor(this, R.color.shuffle_white), PorterDuff.Mode.MULTIPLY);
                }
            }
            TextView txtCounter = tlbMain.findViewById(R.id.txtDownloadCounter);
            if (txtCounter != null)
            {
                int numDownloads = DownloadsManager.getInstance().getUnplayedDownloads();

                if (numDownloads > 0)
                {
                    txtCounter.setVisibility(View.VISIBLE);
                    txtCounter.setText(String.valueOf(numDownloads));
                }
                else
                {
                    txtCounter.setVisibility(View.GONE);
                }
            }
        }
    }

    public void setToolbarDownloadsIconCounter()
    {
        // The counter is updated only when the button exists, and the counter view is then assumed
        // to exist. A count of zero or less hides it.
        if (tlbMain != null)
        {
            ImageButton btn = tlbMain.findViewById(R.id.btnDownloads);
            if (btn != null)
            {
                TextView txtCounter = tlbMain.findViewById(R.id.txtDownloadCounter);
                int numDownloads = DownloadsManager.getInstance().getUnplayedDownloads();

                if (numDownloads > 0)
                {
                    txtCounter.setVisibility(View.VISIBLE);
                    txtCounter.setText(String.valueOf(numDownloads));
                }
                else
                {
                    txtCounter.setVisibility(View.GONE);
                }
            }
        }
    }

    @SuppressWarnings("unused")
    public void setToolbarDownloadsIconVisible(boolean visible)
    {
        if (tlbMain != null)
        {
            ImageButton btn = (ImageButton) tlbMain.findViewById(R.id.btnDownloads);
            if (btn != null)
            {
                if (visible) btn.setVisibility(View.VISIBLE);
                else btn.setVisibility(View.GONE);
            }
        }
    }
    // END TOOLBAR METHODS


    /**
     * Adds a fragment to the container with no animation (default is no animation)
     *
     * @param fragment The fragment to add
     */
    public void addFragmentOnTop(Fragment fragment) {
        Log.d(TAG, "addFragmentOnTop(" + fragment.getClass().getSimpleName() + ")");

        // Committing through a destroyed activity's fragment manager throws IllegalStateException,
        // so the method does nothing instead.
        if (isDestroyed()) return;

        // Replace removes the current fragment from the frame. The back-stack entry is named after
        // the fragment's class, and popping it restores the previous one.
        fragmentManager.beginTransaction()
                .replace(R.id.lytContentFrame, fragment)
                .addToBackStack(fragment.getClass().getSimpleName())
                .commit();
    }

    /**
     * Adds a fragment to the container with a fade in animation
     *
     * @param fragment The fragment to add
     */
    public void addFragmentOnTopWithFade(Fragment fragment) {
        Log.d(TAG, "addFragmentOnTopWithFade(" + fragment.getClass().getSimpleName() + ")");

        if (isDestroyed()) return;

        // The fragment returned by this lookup is not used.
        fragmentManager.findFragmentById(R.id.lytContentFrame);

        FragmentTransaction trans = fragmentManager.beginTransaction();

        Fade fade = new Fade();
        fade.setDuration(FADE_DEFAULT_TIME);
        fragment.setEnterTransition(fade);

        // add, not replace: the previous fragment stays underneath while the new one fades in over
        // it.
        trans.add(R.id.lytContentFrame, fragment);

        trans.addToBackStack(fragment.getClass().getSimpleName());
        // Allowing state loss avoids an exception after onSaveInstanceState, but a transaction
        // committed then may be missing when the activity is restored.
        trans.commitAllowingStateLoss();
    }

    @SuppressWarnings("unused")
    public void closeFragmentOnTop() {
        Log.d(TAG, "closeFragmentOnTop()");
        Log.d(TAG, "fragmentManager.getBackStackEntryCount(): " + fragmentManager.getBackStackEntryCount());

        try {
            // Pops only while more than one entry exists, so the root entry from setFragmentRoot
            // is never removed here. popBackStackImmediate runs at once and throws if state has
            // already been saved; that is caught and logged.
            if (fragmentManager.getBackStackEntryCount() > 1) {
                fragmentManager.popBackStackImmediate();
            }
        } catch (Exception e) {
            Log.d(TAG, "Exception: " + e.getMessage());
            e.printStackTrace();
        }
    }

    public void showPodcastMoreMenu(@NonNull PodcastItem podcast, @Nullable ArrayList<PodcastItem> podcastEpisodes, boolean seriesPage)
    {
        // The analytics event is sent before the dialog is built, so it is recorded even if
        // showing fails.
        ReportingManager.getInstance().analyticsMoreEvent(podcast);
        PodcastMoreDialogFragment frag = PodcastMoreDialogFragment.newInstance();
        frag.setPodcast(podcast, podcastEpisodes);
        frag.setPodcastSeriesPage(seriesPage);
        frag.show(getSupportFragmentManager(), "PodcastMoreDialog");
    }

    public void showPodcastMoreMenu(@NonNull PodcastItem podcast, @Nullable ArrayList<PodcastItem> podcastEpisodes)
    {
        ReportingManager.getInstance().analyticsMoreEvent(podcast);
        PodcastMoreDialogFragment frag = PodcastMoreDialogFragment.newInstance();
        // Unlike the three-argument version, the series-page flag is not set, so the fragment
        // keeps its own default.
        frag.setPodcast(podcast, podcastEpisodes);
        frag.show(getSupportFragmentManager(), "PodcastMoreDialog");
    }

    public void showListenBackMoreMenu(@NonNull PodcastItem step, @Nullable ArrayList<PodcastItem> steps)
    {
        ReportingManager.getInstance().analyticsMoreEvent(step);
        // Uses the same analytics event as the podcast menus, but opens the listen-back dialog.
        ListenBackMoreDialogFragment frag = ListenBackMoreDialogFragment.newInstance();
        frag.setPodcast(step, steps);
        frag.show(getSupportFragmentManager(), "ListenBackMoreDialog");
    }

    public void showSleepMenu()
    {
        SleepDialogFragment frag = SleepDialogFragment.newInstance();
        // This activity becomes the dismiss listener, and onSleepDismiss below does nothing, so
        // subclasses override it to react.
        frag.setOnDismissListener(this);
        frag.show(getSupportFragmentManager(), "SleepDialog");
    }

    @Override
    public void onSleepDismiss()
    {

    }

    public void showContactMenu(@Nullable ShowItem showItem)
    {
        ContactDialogFragment frag = ContactDialogFragment.newInstance();
        // showItem may be null and is passed on unchanged.
        frag.setShow(showItem);
        frag.show(getSupportFragmentManager(), "ShowDialog");
    }

    /**
     * Reschedules itself after each refresh. Once armed, it repeats every 60 seconds until
     * cancelOnNowUpdateTimer removes it.
     */
    private Runnable onNowUpdateTask = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "onNowUpdateTask()");
            updateOnNow();
            setOnNowUpdateTimer();
        }
    };

    //-------------------------------------------------------------
    // REGION ON NOW METHODS
    //-------------------------------------------------------------
    private void setOnNowUpdateTimer() {
        Log.d(TAG, "setOnNowUpdateTimer()");
        // Removing before posting ensures at most one pending copy of the task.
        handler.removeCallbacks(onNowUpdateTask);
        handler.postDelayed(onNowUpdateTask, 60000L);
    }

    private void cancelOnNowUpdateTimer() {
        Log.d(TAG, "cancelOnNowUpdateTimer()");
        handler.removeCallbacks(onNowUpdateTask);
    }

    protected void updatePlayPauseButton(StreamingApplication.PlayerState state)
    {
        Log.d(TAG, "BTN updatePlayPauseButton()");
        Log.d(TAG, "BTN state: " + state.name());
        Log.d(TAG, "BTN shuffleApp.isLive(): " + shuffleApp.isLive());
        // Does nothing unless both the button and the spinner were bound in onResume.
        if (btnPlayPause != null && prgPlayPauseBuffering != null)
        {
            if (shuffleApp.isLive())
            {
                // In live mode, METADATA counts as playing and shows the stop icon. States not
                // listed, such as PROGRESS, leave the button as it is.
                switch (state)
                {
                    case IDLE:
                    case STOPPED:
                    case PAUSED:
                    case COMPLETE:
                    case ERROR:
                        btnPlayPause.setImageResource(R.drawable.player_button_play);
                        btnPlayPause.setContentDescription(getString(R.string.talkback_play_button));
                        prgPlayPauseBuffering.setVisibility(View.GONE);
                        break;
                    case BUFFERING:
                        // Clearing the image leaves only the spinner visible in the button's
                        // place.
                        btnPlayPause.setImageBitmap(null);
                        btnPlayPause.setContentDescription(getString(R.string.talkback_buffering));
                        prgPlayPauseBuffering.setVisibility(View.VISIBLE);
                        break;
                    case METADATA:
                    case PLAYING:
                        btnPlayPause.setImageResource(R.drawable.player_button_stop);
                        btnPlayPause.setContentDescription(getString(R.string.talkback_stop_button));
                        prgPlayPauseBuffering.setVisibility(View.GONE);
                        break;
                }
            }
            else
            {
                // On demand, the playing icon is pause rather than stop, and METADATA has no case
                // here, so it leaves the button unchanged.
                switch (state)
                {
                    case IDLE:
                    case STOPPED:
                    case PAUSED:
                    case COMPLETE:
                    case ERROR:
                        btnPlayPause.setImageResource(R.drawable.player_button_play);
                        btnPlayPause.setContentDescription(getString(R.string.talkback_play_button));
                        prgPlayPauseBuffering.setVisibility(View.GONE);
                        break;
                    case BUFFERING:
                        btnPlayPause.setImageBitmap(null);
                        btnPlayPause.setContentDescription(getString(R.string.talkback_buffering));
                        prgPlayPauseBuffering.setVisibility(View.VISIBLE);
                        break;
                    case PLAYING:
                        btnPlayPause.setImageResource(R.drawable.player_button_pause);
                        btnPlayPause.setContentDescription(getString(R.string.talkback_pause_button));
                        prgPlayPauseBuffering.setVisibility(View.GONE);
                        break;
                }
            }
        }

    }


    /**
     * Always refreshes the download counter first. With a play bar present, in live or on-demand
     * mode and not forced hidden, it fills in the text and image. Otherwise it hides the bar at
     * once, without animation.
     */
    protected void updateOnNow() {
        setToolbarDownloadsIconCounter();
        if (null != lytPlayBar)
        {
            if ((shuffleApp.isLive() || shuffleApp.isOnDemand()) && !playbarHidden)
            {
                // Only an INVISIBLE bar is re-shown, after 1 second. The playbarVisible check
                // inside showPlaybar makes the posted call a no-op if the bar was already shown.
                if (lytPlayBar.getVisibility() == View.INVISIBLE) lytPlayBar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showPlaybar();
                    }
                }, 1000L);

                NowPlayingManager.NowPlayingInfo nowPlayingInfo = shuffleApp.getNowPlayingInfo();
                if (nowPlayingInfo != null) {
                    txtPlayBarLine1.setText(nowPlayingInfo.line1);
                    // Selecting the line lets it scroll if its layout uses marquee ellipsizing.
                    txtPlayBarLine1.setSelected(true);
                    txtPlayBarLine2.setText(nowPlayingInfo.line2);

                    // Only URLs starting with "http", which includes "https", are loaded. The
                    // image is circle-cropped and cross-faded in.
                    if (nowPlayingInfo.imageUrl != null && nowPlayingInfo.imageUrl.startsWith("http")) {
                        try {
                            // Failures starting the load are caught and printed, so the refresh
                            // still completes.
                            GlideApp.with(app).load(nowPlayingInfo.imageUrl).transition(DrawableTransitionOptions.withCrossFade()).apply(RequestOptions.circleCropTransform()).into(imgPlayBar);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            else
            {
                // Resetting the flag lets a later showPlaybar call animate the bar back in.
                playbarVisible = false;
                lytPlayBar.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void audioEventReceived(final AudioEvent audioEvent)
    {
        Log.d(TAG, "audioEventReceived()");
        Log.d(TAG, "audioEvent.state: " + audioEvent.state.name());
        Log.d(TAG, "audioEvent.type: " + audioEvent.type.name());
        // PROGRESS events are skipped, so routine playback position updates cause no UI work. Any
        // other state refreshes the bar and button on the UI thread.
        if (audioEvent.state != StreamingApplication.PlayerState.PROGRESS)
        {
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    updateOnNow();
                    updatePlayPauseButton(audioEvent.state);
                }
            });
        }
    }

    @Override
    public void nowPlayingEventReceived(NowPlayingItem nowPlayingItem) {
        Log.d(TAG, "nowPlayingEventReceived");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateOnNow();
            }
        });
    }

    /**
     * Polls every 5 seconds and compares the result with the flag kept on the application, so only
     * a change of state triggers a callback and a report. Example: stored true and now false calls
     * onNetworkDisconnected, reports, and stores false. The next poll, false against false, does
     * nothing. Because the flag is shared, a change another activity already recorded is not
     * handled again here.
     */
    private Runnable networkMonitorTask = new Runnable()
    {
        @Override
        public void run()
        {
            try
            {
                boolean inet = Utils.isNetworkConnected(app);
                if (inet && !shuffleApp.networkConnected)
                {
                    onNetworkConnected();
                    ReportingManager.getInstance().reportTransientInfo();
                }
                else if (!inet && shuffleApp.networkConnected)
                {
                    onNetworkDisconnected();
                    ReportingManager.getInstance().reportTransientInfo();
                }
                shuffleApp.networkConnected = inet;
                setNetworkMonitorTimer();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    };

    private void setNetworkMonitorTimer()
    {
        // Removing before posting keeps a single pending poll, even across repeated resumes.
        handler.removeCallbacks(networkMonitorTask);
        handler.postDelayed(networkMonitorTask, 5000L);
    }

    public void cancelNetworkMonitorTimer()
    {
        handler.removeCallbacks(networkMonitorTask);
    }

    /**
     * Hook for subclasses; the base version only logs.
     */
    public void onNetworkConnected()
    {
        Log.d(TAG, "onNetworkConnected()");
    }

    public void onNetworkDisconnected()
    {
        Log.d(TAG, "onNetworkDisconnected()");
        // Opens the offline screen each time a connected-to-disconnected change is detected.
        startActivity(new Intent(this, OfflineActivity.class));
    }

    public void updateStations()
    {
        // The observer is added before the feed restarts, so the first notification from the new
        // run reaches this activity.
        shuffleApp.stationsFeed.addObserver(this);
        shuffleApp.stationsFeed.stopFeed();
        shuffleApp.stationsFeed.startFeed();
    }
    public void onStationsUpdated()
    {
        // Does nothing unless a stations fragment instance is currently available.
        if (StationsFragment.getInstance() != null) StationsFragment.getInstance().refresh();
    }

    @Override
    public void update(Observable observable, Object o)
    {
        // Every notification goes to the superclass first. The stations feed's notification then
        // unregisters this activity, so each updateStations call produces one refresh.
        super.update(observable, o);
        if(observable == shuffleApp.stationsFeed)
        {
            shuffleApp.stationsFeed.deleteObserver(this);
            onStationsUpdated();
        }
    }
}
