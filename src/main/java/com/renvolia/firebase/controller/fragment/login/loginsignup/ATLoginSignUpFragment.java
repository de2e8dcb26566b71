/*
 * The entry step of sign-in and sign-up. The title follows the sign-up flag in the arguments. The
 * next button validates the email and routes by whether AFBAuth knows an account for it. Known
 * emails open ATPasswordActivity and others open ATAccountCreateActivity; both get the trimmed
 * email under EXTRA_EMAIL.
 */
package com.renvolia.firebase.controller.fragment.login.loginsignup;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.renvolia.firebase.controller.activity.login.account.ATAccountCreateActivity;
import com.renvolia.firebase.controller.activity.login.password.ATPasswordActivity;
import com.renvolia.framework.firebaseauth.AFBAuth;
import com.renvolia.framework.firebaseauth.controller.fragment.AFBFragment;
import com.renvolia.framework.firebaseauth.viewmodel.fragment.AFBFragmentVM;

import ie.dalmetix.R;
import ie.dalmetix.databinding.FragmentAtLoginSignUpBinding;

/**
 * Asks for the email: one with an account goes on to its password, a new one to account create.
 */
public class ATLoginSignUpFragment extends AFBFragment<AFBFragmentVM, AFBFragment.FragmentCallback, FragmentAtLoginSignUpBinding> {

    /**
     * Intent extra of the next screens: the email given here
     */
    public static final String EXTRA_EMAIL = "email";

    @Override
    protected FragmentAtLoginSignUpBinding getBinding(final LayoutInflater inflater, final ViewGroup container) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_at_login_sign_up, container, false);
    }

    @Override
    protected AFBFragmentVM getViewModel() {
        return new AFBFragmentVM();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Missing arguments or a missing flag both mean sign-in.
        final boolean isSignUp = getArguments() != null && getArguments().getBoolean(AFBAuth.EXTRA_IS_SIGN_UP);
        binding.txtTitle.setText(isSignUp ? R.string.auth_sign_up_title : R.string.auth_sign_in_title);
        binding.btnNext.setOnClickListener(v -> {
            final String email = binding.edtEmail.getText().toString().trim();
            // Surrounding spaces are removed before matching, so a pasted address with a trailing
            // space still passes; an empty field fails the pattern.
            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                binding.edtEmail.setError(getString(R.string.auth_invalid_email));
                return;
            }
            // hasAccount answers synchronously, and its boolean alone picks the next screen; the
            // sign-up flag plays no part in routing.
            final Class next = AFBAuth.getInstance().hasAccount(email) ? ATPasswordActivity.class : ATAccountCreateActivity.class;
            // Plain startActivity leaves this screen on the back stack, so pressing back returns
            // here to change the email.
            startActivity(new Intent(getActivity(), next).putExtra(EXTRA_EMAIL, email));
        });
    }
}
