/*
 * Hosts the password log-in step. It supplies the layout binding, view model and fragment class
 * that AFBPasswordActivity works with. onCreate binds the view model and loads the fragment only
 * on a fresh start.
 */
package com.renvolia.firebase.controller.activity.login.password;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.renvolia.firebase.controller.fragment.login.password.ATPasswordFragment;
import com.renvolia.framework.firebaseauth.controller.activity.password.AFBPasswordActivity;
import com.renvolia.framework.firebaseauth.viewmodel.activity.password.AFBPasswordActivityVM;

import ie.dalmetix.R;
import ie.dalmetix.databinding.ActivityAtPasswordBinding;

/**
 * The app's password log-in screen, showing ATPasswordFragment.
 */
public class ATPasswordActivity extends AFBPasswordActivity<AFBPasswordActivityVM, ActivityAtPasswordBinding, Class<ATPasswordFragment>> {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When hasAppBeenDestroyed reports true, the method returns before anything else is set
        // up.
        if (hasAppBeenDestroyed()) return;
        binding.setViewModel(vm);
        // The fragment manager restores the fragment after recreation, so it is loaded only when
        // savedInstanceState is null.
        if (savedInstanceState == null) loadPasswordFragment();
    }

    @Override
    protected ActivityAtPasswordBinding getBinding() {
        // Inflates the layout, sets it as the content view and returns the binding.
        return DataBindingUtil.setContentView(this, R.layout.activity_at_password);
    }

    @Override
    protected AFBPasswordActivityVM getViewModel() {
        return new AFBPasswordActivityVM();
    }

    @Override
    protected Class<ATPasswordFragment> getFragmentClass() {
        return ATPasswordFragment.class;
    }
}
