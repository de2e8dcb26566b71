/*
 * Hosts the entry step of sign-in and sign-up. It supplies the layout binding, view model and
 * fragment class that AFBLoginSignUpActivity works with. onCreate binds the view model and adds
 * the fragment only when the activity starts fresh.
 */
package com.renvolia.firebase.controller.activity.login.loginsignup;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.renvolia.firebase.controller.fragment.login.loginsignup.ATLoginSignUpFragment;
import com.renvolia.framework.firebaseauth.controller.activity.loginsignup.AFBLoginSignUpActivity;
import com.renvolia.framework.firebaseauth.viewmodel.activity.loginsignup.AFBLoginSignUpActivityVM;

import ie.dalmetix.R;
import ie.dalmetix.databinding.ActivityAtLoginSignUpBinding;

/**
 * The app's log-in / sign-up screen, showing ATLoginSignUpFragment.
 */
public class ATLoginSignUpActivity extends AFBLoginSignUpActivity<AFBLoginSignUpActivityVM, ActivityAtLoginSignUpBinding, Class<ATLoginSignUpFragment>> {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When hasAppBeenDestroyed reports true, the method returns early, skipping the view-model
        // binding and the fragment load.
        if (hasAppBeenDestroyed()) return;
        binding.setViewModel(vm);
        // After recreation the fragment manager brings the fragment back itself, so it is loaded
        // only when savedInstanceState is null.
        if (savedInstanceState == null) loadLoginSignUpFragment();
    }

    @Override
    protected ActivityAtLoginSignUpBinding getBinding() {
        // Inflates the layout, sets it as the content view and returns the typed binding.
        return DataBindingUtil.setContentView(this, R.layout.activity_at_login_sign_up);
    }

    @Override
    protected AFBLoginSignUpActivityVM getViewModel() {
        return new AFBLoginSignUpActivityVM();
    }

    @Override
    protected Class<ATLoginSignUpFragment> getFragmentClass() {
        return ATLoginSignUpFragment.class;
    }
}
