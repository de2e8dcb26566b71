/*
 * Sends Back to handleBackPress first and to FragmentActivity's default only when that returns
 * false, so a subclass takes Back by overriding one method.
 */
package com.renvolia.framework.controller.activity;

import android.support.v4.app.FragmentActivity;

/**
 * Base support FragmentActivity of the framework screens: Back goes to handleBackPress() first.
 */
public abstract class AimFragmentActivity extends FragmentActivity {

    @Override
    public void onBackPressed() {
        if (!handleBackPress()) super.onBackPressed();
    }

    /**
     * Allow implementing classes to handle Back themselves
     *
     * @return true when Back was handled, false for the default behaviour
     */
    protected boolean handleBackPress() {
        return false;
    }
}
