/*
 * Hosts the account-create step. It supplies the layout binding, view model and fragment class
 * that AFBAccountCreateActivity works with. onCreate then binds the view model to the layout and
 * adds the fragment only on a fresh start.
 */
package com.renvolia.firebase.controller.activity.login.account;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.renvolia.firebase.controller.fragment.login.account.ATAccountCreateFragment;
import com.renvolia.framework.firebaseauth.controller.activity.account.AFBAccountCreateActivity;
import com.renvolia.framework.firebaseauth.viewmodel.activity.account.AFBAccountCreateActivityVM;

import ie.dalmetix.R;
import ie.dalmetix.databinding.ActivityAtAccountCreateBinding;

/**
 * The app's account create screen, showing ATAccountCreateFragment.
 */
public class ATAccountCreateActivity extends AFBAccountCreateActivity<AFBAccountCreateActivityVM, ActivityAtAccountCreateBinding, Class<ATAccountCreateFragment>> {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When hasAppBeenDestroyed reports true, the method stops here: no view model is bound and
        // no fragment is loaded.
        if (hasAppBeenDestroyed()) return;
        binding.setViewModel(vm);
        // On recreation the fragment manager restores the fragment it already had, so loading
        // again would add a second copy.
        if (savedInstanceState == null) loadAccountCreateFragment();
    }

    @Override
    protected ActivityAtAccountCreateBinding getBinding() {
        // setContentView inflates the layout, makes it the activity's content and returns its
        // binding.
        return DataBindingUtil.setContentView(this, R.layout.activity_at_account_create);
    }

    @Override
    protected AFBAccountCreateActivityVM getViewModel() {
        return new AFBAccountCreateActivityVM();
    }

    @Override
    protected Class<ATAccountCreateFragment> getFragmentClass() {
        return ATAccountCreateFragment.class;
    }
}
