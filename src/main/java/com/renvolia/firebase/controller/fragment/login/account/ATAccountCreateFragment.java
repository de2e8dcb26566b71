/*
 * Collects a first name, last name and password for the email passed in from the entry step, and
 * validates them. It then starts sign-up through AFBAuth with a user record marked as a password
 * user. On success the callback sends a verification email and opens ATEmailVerifActivity through
 * startAFBActivityAndFinishTask. A sign-up error is shown as a toast and the user stays on this
 * screen.
 */
package com.renvolia.firebase.controller.fragment.login.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.renvolia.firebase.controller.activity.login.emailverif.ATEmailVerifActivity;
import com.renvolia.firebase.controller.fragment.login.loginsignup.ATLoginSignUpFragment;
import com.renvolia.framework.firebaseauth.AFBAsyncTaskCallback;
import com.renvolia.framework.firebaseauth.AFBAuth;
import com.renvolia.framework.firebaseauth.controller.fragment.AFBFragment;
import com.renvolia.framework.firebaseauth.firebase.AFBFirebase;
import com.renvolia.framework.firebaseauth.model.AFBUserType;
import com.renvolia.framework.firebaseauth.viewmodel.fragment.AFBFragmentVM;

import java.lang.ref.WeakReference;

import ie.dalmetix.R;
import ie.dalmetix.databinding.FragmentAtAccountCreateBinding;

/**
 * Signs a new email up with the user's name and password, sends the verification email and goes
 * on to email verification.
 */
public class ATAccountCreateFragment extends AFBFragment<AFBFragmentVM, AFBFragment.FragmentCallback, FragmentAtAccountCreateBinding> {

    /**
     * Read from the arguments in onViewCreated and used unchanged when the create button builds
     * the user record.
     */
    private String email;

    /**
     * Kept in a field because AFBAuth gets only a WeakReference to it; this field is what keeps
     * the callback reachable while the fragment lives.
     */
    private final AFBAsyncTaskCallback<AFBAuth.AFBLoginSignUpResponse> signUpCallback = response -> {
        // Runs before any check, so every outcome, including a dropped one, ends the progress
        // state.
        inProgress(false);
        // With no binding the result goes no further: no toast is shown and no screen is opened.
        if (binding == null) return;
        if (response.e != null) {
            toast(response.e.getMessage());
            return;
        }
        // A failed verification send is only toasted; the flow still moves on to the verification
        // screen, whose resend button can try again.
        final Exception e = AFBAuth.getInstance().sendEmailVerification();
        if (e != null) toast(e.getMessage());
        startAFBActivityAndFinishTask(new Intent(getActivity(), ATEmailVerifActivity.class));
    };

    @Override
    protected FragmentAtAccountCreateBinding getBinding(final LayoutInflater inflater, final ViewGroup container) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_at_account_create, container, false);
    }

    @Override
    protected AFBFragmentVM getViewModel() {
        return new AFBFragmentVM();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Missing arguments leave email null, and the user record then carries that null.
        email = getArguments() == null ? null : getArguments().getString(ATLoginSignUpFragment.EXTRA_EMAIL);
        binding.txtEmail.setText(email);
        binding.btnCreate.setOnClickListener(v -> {
            final String firstName = binding.edtFirstName.getText().toString().trim();
            final String lastName = binding.edtLastName.getText().toString().trim();
            final String password = binding.edtPassword.getText().toString();
            // When both names are empty, only the first-name field gets the error, because the
            // ternary checks it first; the last name is reported once the first is filled.
            if (TextUtils.isEmpty(firstName) || TextUtils.isEmpty(lastName)) {
                (TextUtils.isEmpty(firstName) ? binding.edtFirstName : binding.edtLastName).setError(getString(R.string.auth_name_required));
                return;
            }
            // Six characters is the minimum. For example, "abc12" (5) is rejected before any
            // sign-up call, and spaces count because the password is not trimmed.
            if (password.length() < 6) {
                binding.edtPassword.setError(getString(R.string.auth_invalid_password));
                return;
            }
            final AFBUserType user = AFBAuth.getInstance().createUser();
            user.setEmail(email);
            user.setPassword(password);
            user.setFirstName(firstName);
            user.setLastName(lastName);
            user.setProvider(AFBFirebase.PROVIDER_PASSWORD);
            // Progress starts just before the call; signUpCallback turns it off on every path.
            inProgress(true);
            AFBAuth.getInstance().loginSignUpUser(user, new WeakReference<>(signUpCallback));
        });
    }
}
