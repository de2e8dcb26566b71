/*
 * The email-verification step. It shows the address the email went to, and on continue asks
 * AFBAuth whether the current user has verified. A verified user is marked so, then sent home if
 * sign-up is already complete, or otherwise to ATAlmostDoneActivity through
 * startAFBActivityAndFinishTask. An unverified user gets a toast and stays. The resend button
 * sends the email again and reports either success or the error message.
 */
package com.renvolia.firebase.controller.fragment.login.emailverif;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.renvolia.firebase.controller.activity.login.almostdone.ATAlmostDoneActivity;
import com.renvolia.framework.firebaseauth.AFBAuth;
import com.renvolia.framework.firebaseauth.controller.fragment.AFBFragment;
import com.renvolia.framework.firebaseauth.model.AFBUserType;
import com.renvolia.framework.firebaseauth.viewmodel.fragment.AFBFragmentVM;

import ie.dalmetix.R;
import ie.dalmetix.databinding.FragmentAtEmailVerifBinding;

/**
 * Waits for the signed-in user to verify their email (with a resend), then goes on to almost
 * done, or home when their sign-up is already complete.
 */
public class ATEmailVerifFragment extends AFBFragment<AFBFragmentVM, AFBFragment.FragmentCallback, FragmentAtEmailVerifBinding> {

    @Override
    protected FragmentAtEmailVerifBinding getBinding(final LayoutInflater inflater, final ViewGroup container) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_at_email_verif, container, false);
    }

    @Override
    protected AFBFragmentVM getViewModel() {
        return new AFBFragmentVM();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final AFBUserType user = AFBAuth.getInstance().getAFBUser();
        // Read once when the view is made; with no current user the message shows an empty
        // address.
        binding.txtMessage.setText(getString(R.string.auth_email_verif_message, user == null ? "" : user.getEmail()));
        binding.btnContinue.setOnClickListener(v -> {
            // Fetched again at click time rather than reusing the earlier user, so the check
            // applies to AFBAuth's user as of the click.
            final AFBUserType current = AFBAuth.getInstance().getAFBUser();
            // A missing user and an unverified email give the same toast and leave the screen
            // open.
            if (current == null || !AFBAuth.getInstance().isCurrentUserEmailVerified()) {
                toast(getString(R.string.auth_email_not_verified));
                return;
            }
            // Marked before the branch, so the flag is set on the user whichever screen comes
            // next.
            current.setEmailVerificationComplete(true);
            if (current.isSignUpComplete()) {
                showHome();
            } else {
                startAFBActivityAndFinishTask(new Intent(getActivity(), ATAlmostDoneActivity.class));
            }
        });
        binding.btnResend.setOnClickListener(v -> {
            final Exception e = AFBAuth.getInstance().sendEmailVerification();
            // A null exception means the send succeeded, so the success text is shown; otherwise
            // the exception's message is shown.
            toast(e == null ? getString(R.string.auth_email_verif_sent) : e.getMessage());
        });
    }
}
