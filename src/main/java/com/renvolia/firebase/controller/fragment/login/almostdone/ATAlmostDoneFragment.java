/*
 * The final sign-up step. It shows the almost-done message, and on the done button asks AFBAuth to
 * complete sign-up for the user it currently holds, then shows home. The screen takes no input, so
 * everything it needs comes from AFBAuth's current user.
 */
package com.renvolia.firebase.controller.fragment.login.almostdone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.renvolia.framework.firebaseauth.AFBAuth;
import com.renvolia.framework.firebaseauth.controller.fragment.AFBFragment;
import com.renvolia.framework.firebaseauth.viewmodel.fragment.AFBFragmentVM;

import ie.dalmetix.R;
import ie.dalmetix.databinding.FragmentAtAlmostDoneBinding;

/**
 * Completes the signed-in user's sign-up (stored and registered with the API), then goes home.
 */
public class ATAlmostDoneFragment extends AFBFragment<AFBFragmentVM, AFBFragment.FragmentCallback, FragmentAtAlmostDoneBinding> {

    @Override
    protected FragmentAtAlmostDoneBinding getBinding(final LayoutInflater inflater, final ViewGroup container) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_at_almost_done, container, false);
    }

    @Override
    protected AFBFragmentVM getViewModel() {
        return new AFBFragmentVM();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set in code rather than from the layout, so the message is always the
        // auth_almost_done_message text.
        binding.txtMessage.setText(R.string.auth_almost_done_message);
        binding.btnDone.setOnClickListener(v -> {
            // showHome runs as soon as completeSignUpForAFBUser returns; nothing from that call is
            // consulted before leaving.
            AFBAuth.getInstance().completeSignUpForAFBUser(AFBAuth.getInstance().getAFBUser());
            showHome();
        });
    }
}
