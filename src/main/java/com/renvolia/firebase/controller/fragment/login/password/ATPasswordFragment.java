/*
 * The password step for an email that already has an account. It validates the password, builds a
 * password-provider user record and logs in through AFBAuth. loginCallback then routes: a login
 * error stays here with the message on the password field, and an unverified email goes to
 * ATEmailVerifActivity. Otherwise the user profile is refreshed, and the result decides between
 * ATAlmostDoneActivity and home. The forgot-password button opens the reset screen with the same
 * email.
 */
package com.renvolia.firebase.controller.fragment.login.password;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.renvolia.firebase.controller.activity.login.almostdone.ATAlmostDoneActivity;
import com.renvolia.firebase.controller.activity.login.emailverif.ATEmailVerifActivity;
import com.renvolia.firebase.controller.activity.login.password.ATForgotPasswordActivity;
import com.renvolia.firebase.controller.fragment.login.loginsignup.ATLoginSignUpFragment;
import com.renvolia.framework.firebaseauth.AFBAsyncTaskCallback;
import com.renvolia.framework.firebaseauth.AFBAuth;
import com.renvolia.framework.firebaseauth.controller.fragment.AFBFragment;
import com.renvolia.framework.firebaseauth.firebase.AFBFirebase;
import com.renvolia.framework.firebaseauth.model.AFBUserType;
import com.renvolia.framework.firebaseauth.viewmodel.fragment.AFBFragmentVM;

import java.lang.ref.WeakReference;

import ie.dalmetix.R;
import ie.dalmetix.databinding.FragmentAtPasswordBinding;

/**
 * Logs an email with an account in with its password, then loads the user's profile: an
 * unverified email goes to email verification, an unfinished sign-up to almost done, else home.
 */
public class ATPasswordFragment extends AFBFragment<AFBFragmentVM, AFBFragment.FragmentCallback, FragmentAtPasswordBinding> {

    /**
     * Set from the arguments in onViewCreated; both the login request and the forgot-password link
     * use it.
     */
    private String email;

    /**
     * A field, not a local, because AFBAuth receives only a WeakReference; the fragment's field
     * keeps the callback alive.
     */
    private final AFBAsyncTaskCallback<AFBAuth.AFBLoginSignUpResponse> loginCallback = response -> {
        // With no binding the result is dropped before any routing happens.
        if (binding == null) return;
        if (response.e != null) {
            // Each branch turns progress off itself, because the refresh path must keep it on
            // until the profile arrives.
            inProgress(false);
            binding.edtPassword.setError(response.e.getMessage());
            return;
        }
        // Checked before the profile refresh, so an unverified user is routed without waiting for
        // it.
        if (!AFBAuth.getInstance().isCurrentUserEmailVerified()) {
            inProgress(false);
            startAFBActivityAndFinishTask(new Intent(getActivity(), ATEmailVerifActivity.class));
            return;
        }
        // Progress stays on across this refresh and is cleared in its answer.
        AFBAuth.getInstance().refreshAFBUser(user -> {
            inProgress(false);
            // The refresh answers later; if the fragment has left its activity by then, no screen
            // is started.
            if (getActivity() == null) return;
            // A null profile is treated like an unfinished sign-up, so the user goes to almost
            // done rather than home.
            if (user == null || !user.isSignUpComplete()) {
                startAFBActivityAndFinishTask(new Intent(getActivity(), ATAlmostDoneActivity.class));
            } else {
                showHome();
            }
        });
    };

    @Override
    protected FragmentAtPasswordBinding getBinding(final LayoutInflater inflater, final ViewGroup container) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_at_password, container, false);
    }

    @Override
    protected AFBFragmentVM getViewModel() {
        return new AFBFragmentVM();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        email = getArguments() == null ? null : getArguments().getString(ATLoginSignUpFragment.EXTRA_EMAIL);
        binding.txtEmail.setText(email);
        binding.btnSignIn.setOnClickListener(v -> {
            final String password = binding.edtPassword.getText().toString();
            // Same six-character minimum as account create, and the password is not trimmed here
            // either.
            if (password.length() < 6) {
                binding.edtPassword.setError(getString(R.string.auth_invalid_password));
                return;
            }
            final AFBUserType user = AFBAuth.getInstance().createUser();
            user.setEmail(email);
            user.setPassword(password);
            user.setProvider(AFBFirebase.PROVIDER_PASSWORD);
            // loginCallback clears this on every path it reaches while a binding exists.
            inProgress(true);
            AFBAuth.getInstance().loginSignUpUser(user, new WeakReference<>(loginCallback));
        });
        // The email is passed on even when it is null, in which case the reset screen starts with
        // an empty field.
        binding.btnForgotPassword.setOnClickListener(v ->
                startActivity(new Intent(getActivity(), ATForgotPasswordActivity.class).putExtra(ATLoginSignUpFragment.EXTRA_EMAIL, email)));
    }
}
