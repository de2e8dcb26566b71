/*
 * Base activity for the email-verification step. It reuses AFBActivity's creation, home and
 * back-press handling, and it adds loadEmailVerifFragment to display the subclass's fragment.
 */
package com.renvolia.framework.firebaseauth.controller.activity.emailverif;

import androidx.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.renvolia.framework.firebaseauth.controller.activity.AFBActivity;
import com.renvolia.framework.firebaseauth.viewmodel.activity.emailverif.AFBEmailVerifActivityVM;
import com.renvolia.framework.utils.AIMFragmentTransaction;

public abstract class AFBEmailVerifActivity<T extends AFBEmailVerifActivityVM, B extends ViewDataBinding, FC extends Class<? extends Fragment>> extends AFBActivity<T, B, FC> {

    /**
     * Initialise this activity ready for use
     *
     * @param savedInstanceState the saved instance bundle
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stops early after super.onCreate has restarted the app, because this activity is then
        // already finishing.
        if (hasAppBeenDestroyed()) return;
    }

    /**
     * Load the appropriate fragment
     */
    public void loadEmailVerifFragment() {
        // getFragmentClass decides which fragment appears, and this activity serves as the
        // FragmentCallback that the fragment obtains in onAttach.
        new AIMFragmentTransaction.Builder(getFragmentClass(), this).build().execute();
    }
}
