/*
 * Hosts the password-reset step. It supplies the layout binding, view model and fragment class
 * that AFBForgotPasswordActivity works with. onCreate binds the view model and adds the fragment
 * only when there is no saved state to restore from.
 */
package com.renvolia.firebase.controller.activity.login.password;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.renvolia.firebase.controller.fragment.login.password.ATForgotPasswordFragment;
import com.renvolia.framework.firebaseauth.controller.activity.password.AFBForgotPasswordActivity;
import com.renvolia.framework.firebaseauth.viewmodel.activity.password.AFBForgotPasswordActivityVM;

import ie.dalmetix.R;
import ie.dalmetix.databinding.ActivityAtForgotPasswordBinding;

/**
 * The app's forgot password screen, showing ATForgotPasswordFragment.
 */
public class ATForgotPasswordActivity extends AFBForgotPasswordActivity<AFBForgotPasswordActivityVM, ActivityAtForgotPasswordBinding, Class<ATForgotPasswordFragment>> {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When hasAppBeenDestroyed reports true, the method returns here, before binding or vm is
        // used.
        if (hasAppBeenDestroyed()) return;
        binding.setViewModel(vm);
        // On recreation the restored fragment is already present, so loading it again would put
        // two on screen.
        if (savedInstanceState == null) loadForgotPasswordFragment();
    }

    @Override
    protected ActivityAtForgotPasswordBinding getBinding() {
        // Inflates the layout, installs it as the content view and returns its binding.
        return DataBindingUtil.setContentView(this, R.layout.activity_at_forgot_password);
    }

    @Override
    protected AFBForgotPasswordActivityVM getViewModel() {
        return new AFBForgotPasswordActivityVM();
    }

    @Override
    protected Class<ATForgotPasswordFragment> getFragmentClass() {
        return ATForgotPasswordFragment.class;
    }
}
