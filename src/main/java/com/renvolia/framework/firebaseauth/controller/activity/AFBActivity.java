package com.renvolia.framework.firebaseauth.controller.activity;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import androidx.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

import com.renvolia.framework.controller.activity.AimFragmentActivity;
import com.renvolia.framework.firebaseauth.AFBAuth;
import com.renvolia.framework.firebaseauth.R;
import com.renvolia.framework.firebaseauth.controller.fragment.AFBFragment;
import com.renvolia.framework.firebaseauth.viewmodel.activity.AFBActivityVM;
import com.renvolia.framework.utils.Log;

/**
 * Base for the auth flow activities. Subclasses supply the binding, viewmodel and fragment class.
 * vm and binding are set at the end of onCreate and are null again after onDestroy.
 */
public abstract class AFBActivity<T extends AFBActivityVM, B extends ViewDataBinding, FC extends Class<? extends Fragment>> extends AimFragmentActivity implements AFBFragment.FragmentCallback {

    protected T vm;
    protected B binding;
    protected Application appContext;

    /**
     * Allow implementing classes to define the binding type
     *
     * @return
     */
    protected abstract B getBinding();

    /**
     * Allow implementing classes to define the viewmodel type
     *
     * @return
     */
    protected abstract T getViewModel();

    /**
     * Allow implementing classes to define the fragment class type
     *
     * @return
     */
    protected abstract FC getFragmentClass();

    /**
     * Initialise this activity ready for use
     *
     * @param savedInstanceState the saved instance bundle
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This check runs before any setup, so a restarted app never builds a binding or
        // viewmodel. vm stays null, which inProgress tolerates.
        if (hasAppBeenDestroyed()) {
            restartApp();
            return;
        }
        // appContext can be null, in which case the portrait lock is skipped.
        appContext = AFBAuth.getApplication();

        // Ensure device is using portrait mode if not on large screen
        if (appContext != null) {
            final boolean isLarge = appContext.getResources().getBoolean(R.bool.isLargeScreen);
            if (!isLarge) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        binding = getBinding();
        vm = getViewModel();
    }

    /**
     * Start / stop the progress bar
     *
     * @param start true, show progress bar, false, hide progress bar
     */
    public void inProgress(final boolean start) {
        if (vm == null) return;
        vm.inProgress(start);
    }

    /**
     * Launches the home activity and finishes this task
     */
    public void showHome() {
        // With no home class configured nothing happens and this activity stays open.
        final Class hac = AFBAuth.getInstance().getHomeActivityClass();
        if (hac == null) return;
        startHomeActivityAndFinish(new Intent(this, hac));
    }

    /**
     * Start the home (default) activity of the app when a user is authenticated and close the authentication flow
     *
     * @param intent the intent currently started
     */
    protected void startHomeActivityAndFinish(final Intent intent) {
        if (intent == null) return;
        try {
            // These flags clear the whole task, so the home activity is left as its only activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } catch (Exception ignored) {
            Log.w(ignored.getMessage());
        }
        // The task is finished even when startActivity threw, so the auth flow always closes.
        finishTask();
    }

    /**
     * Finishes this task stack, all activities other than home activity in task stack should be finished
     */
    public void finishTask() {
        ActivityCompat.finishAffinity(this);
    }

    /**
     * Called when an activity you launched exits, giving you the requestCode you started it with, the resultCode it returned, and any additional data from it
     *
     * @param requestCode int returned
     * @param resultCode  int given
     * @param data        the Intent
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go through the default handling first, then to AFBAuth.
        AFBAuth.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Clear down viewmodel
        if (vm != null) vm.clearDown();
        // The fields are nulled before super.onDestroy, so any late inProgress call does nothing.
        vm = null;
        binding = null;
        appContext = null;

        super.onDestroy();
    }

    /**
     * Convenience method to check if app has been "destroyed" (has restarted)
     *
     * @return true, app has been destroyed, false, app has not been destroyed
     */
    @SuppressWarnings("WeakerAccess")
    protected boolean hasAppBeenDestroyed() {
        // This can be overridden by implementation classes
        return false;
    }

    /**
     * Restart the application via its launch intent
     */
    protected void restartApp() {
        Log.i("restartApp()");
        final Intent intent = getPackageManager().getLaunchIntentForPackage(getApplication().getPackageName());
        startActivity(intent);
        // Only this instance finishes; the launch intent started above takes over.
        finish();
    }

    /**
     * Allow implementing classes to override the default back press behaviour of this activity
     */
    @Override
    protected boolean handleBackPress() {
        // Default implementation, just finish this activity
        finish();
        return true;
    }
}
