/*
 * Hosts the email-verification step. It supplies the layout binding, view model and fragment class
 * that AFBEmailVerifActivity works with. onCreate binds the view model and adds the fragment only
 * on a first creation.
 */
package com.renvolia.firebase.controller.activity.login.emailverif;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.renvolia.firebase.controller.fragment.login.emailverif.ATEmailVerifFragment;
import com.renvolia.framework.firebaseauth.controller.activity.emailverif.AFBEmailVerifActivity;
import com.renvolia.framework.firebaseauth.viewmodel.activity.emailverif.AFBEmailVerifActivityVM;

import ie.dalmetix.R;
import ie.dalmetix.databinding.ActivityAtEmailVerifBinding;

/**
 * The app's email verification screen, showing ATEmailVerifFragment.
 */
public class ATEmailVerifActivity extends AFBEmailVerifActivity<AFBEmailVerifActivityVM, ActivityAtEmailVerifBinding, Class<ATEmailVerifFragment>> {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When hasAppBeenDestroyed reports true, the method leaves here, so nothing below touches
        // binding or vm.
        if (hasAppBeenDestroyed()) return;
        binding.setViewModel(vm);
        // With saved state the fragment manager has already restored the fragment, and loading it
        // again would add another copy.
        if (savedInstanceState == null) loadEmailVerifFragment();
    }

    @Override
    protected ActivityAtEmailVerifBinding getBinding() {
        // Inflates the layout, makes it the content view and returns the binding in one step.
        return DataBindingUtil.setContentView(this, R.layout.activity_at_email_verif);
    }

    @Override
    protected AFBEmailVerifActivityVM getViewModel() {
        return new AFBEmailVerifActivityVM();
    }

    @Override
    protected Class<ATEmailVerifFragment> getFragmentClass() {
        return ATEmailVerifFragment.class;
    }
}
