/*
 * Holds one observable flag that a bound progress bar follows; inProgress toggles it and clearDown
 * resets it to hidden. AFBAccountCreateActivityVM extends it without additions.
 */
package com.renvolia.framework.firebaseauth.viewmodel.activity;

import androidx.databinding.ObservableBoolean;

/**
 * View model of an auth flow activity: whether its progress bar shows.
 */
public class AFBActivityVM {

    public final ObservableBoolean showProgress = new ObservableBoolean(false);

    /**
     * Start / stop the progress bar
     *
     * @param start true, show progress bar, false, hide progress bar
     */
    public void inProgress(final boolean start) {
        showProgress.set(start);
    }

    /**
     * Release what the activity's views hold on to
     */
    public void clearDown() {
        showProgress.set(false);
    }
}
