/*
 * The password-reset screen. It is prefilled with the email passed from the password step. It
 * validates the address, asks AFBAuth to send a reset email and, on success, toasts the address
 * and finishes. An error from AFBAuth is shown on the email field and leaves the screen open for
 * another try.
 */
package com.renvolia.firebase.controller.fragment.login.password;

import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.renvolia.firebase.controller.fragment.login.loginsignup.ATLoginSignUpFragment;
import com.renvolia.framework.firebaseauth.AFBAuth;
import com.renvolia.framework.firebaseauth.controller.fragment.AFBFragment;
import com.renvolia.framework.firebaseauth.viewmodel.fragment.AFBFragmentVM;

import ie.dalmetix.R;
import ie.dalmetix.databinding.FragmentAtForgotPasswordBinding;

/**
 * Sends a password reset email to an address with an account, then closes.
 */
public class ATForgotPasswordFragment extends AFBFragment<AFBFragmentVM, AFBFragment.FragmentCallback, FragmentAtForgotPasswordBinding> {

    @Override
    protected FragmentAtForgotPasswordBinding getBinding(final LayoutInflater inflater, final ViewGroup container) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_at_forgot_password, container, false);
    }

    @Override
    protected AFBFragmentVM getViewModel() {
        return new AFBFragmentVM();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Prefilled only when arguments exist; the user may still edit the address before sending.
        if (getArguments() != null) binding.edtEmail.setText(getArguments().getString(ATLoginSignUpFragment.EXTRA_EMAIL));
        binding.btnSend.setOnClickListener(v -> {
            final String email = binding.edtEmail.getText().toString().trim();
            // Uses the same email pattern and trimming as the entry step, so an address accepted
            // there also passes here.
            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                binding.edtEmail.setError(getString(R.string.auth_invalid_email));
                return;
            }
            // Failure comes back as an exception and success as null; the result is used right
            // away, on this click.
            final Exception e = AFBAuth.getInstance().sendPasswordResetEmail(email);
            if (e != null) {
                binding.edtEmail.setError(e.getMessage());
                return;
            }
            toast(getString(R.string.auth_reset_sent, email));
            // Closes only after the success toast, returning to the screen that opened this one.
            finish();
        });
    }
}
