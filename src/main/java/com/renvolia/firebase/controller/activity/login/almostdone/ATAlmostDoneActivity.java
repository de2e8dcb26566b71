/*
 * Hosts the almost-done step. It supplies the layout binding, view model and fragment class that
 * AFBAlmostDoneActivity works with. onCreate then binds the view model and adds the fragment only
 * when there is no saved state.
 */
package com.renvolia.firebase.controller.activity.login.almostdone;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.renvolia.firebase.controller.fragment.login.almostdone.ATAlmostDoneFragment;
import com.renvolia.framework.firebaseauth.controller.activity.almostdone.AFBAlmostDoneActivity;
import com.renvolia.framework.firebaseauth.viewmodel.activity.almostdone.AFBAlmostDoneActivityVM;

import ie.dalmetix.R;
import ie.dalmetix.databinding.ActivityAtAlmostDoneBinding;

/**
 * The app's almost done screen, showing ATAlmostDoneFragment.
 */
public class ATAlmostDoneActivity extends AFBAlmostDoneActivity<AFBAlmostDoneActivityVM, ActivityAtAlmostDoneBinding, Class<ATAlmostDoneFragment>> {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When hasAppBeenDestroyed reports true, the method returns before the binding or fragment
        // is touched.
        if (hasAppBeenDestroyed()) return;
        binding.setViewModel(vm);
        // A restored activity already has its fragment back from the fragment manager, so loading
        // it again would stack a duplicate.
        if (savedInstanceState == null) loadAlmostDoneFragment();
    }

    @Override
    protected ActivityAtAlmostDoneBinding getBinding() {
        // Inflates the layout, sets it as the content view and returns the binding in one call.
        return DataBindingUtil.setContentView(this, R.layout.activity_at_almost_done);
    }

    @Override
    protected AFBAlmostDoneActivityVM getViewModel() {
        return new AFBAlmostDoneActivityVM();
    }

    @Override
    protected Class<ATAlmostDoneFragment> getFragmentClass() {
        return ATAlmostDoneFragment.class;
    }
}
