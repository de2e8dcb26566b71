/*
 * Base activity for the login and sign-up step. onCreate defers to AFBActivity, and
 * loadLoginSignUpFragment places the subclass-chosen fragment in this activity.
 */
package com.renvolia.framework.firebaseauth.controller.activity.loginsignup;

import androidx.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.renvolia.framework.firebaseauth.controller.activity.AFBActivity;
import com.renvolia.framework.firebaseauth.viewmodel.activity.loginsignup.AFBLoginSignUpActivityVM;
import com.renvolia.framework.utils.AIMFragmentTransaction;

public abstract class AFBLoginSignUpActivity<T extends AFBLoginSignUpActivityVM, B extends ViewDataBinding, FC extends Class<? extends Fragment>> extends AFBActivity<T, B, FC> {

    /**
     * Initialise this activity ready for use
     *
     * @param savedInstanceState the saved instance bundle
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // hasAppBeenDestroyed defaults to false, and when an override returns true the parent has
        // already restarted the app, so onCreate returns.
        if (hasAppBeenDestroyed()) return;
    }

    /**
     * Load the appropriate fragment
     */
    public void loadLoginSignUpFragment() {
        // A fragment shown here calls inProgress on this host, and AFBActivity forwards that call
        // to vm if vm is set.
        new AIMFragmentTransaction.Builder(getFragmentClass(), this).build().execute();
    }
}
