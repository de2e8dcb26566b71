/*
 * Adapts the LocalFirebaseAuth singleton to the auth flow. Each query reads the current account
 * afresh, so results follow sign-ins and sign-outs made elsewhere. The provider is derived from
 * the account's anonymous flag rather than stored. Operations that can fail return their
 * AuthException as a value instead of throwing, and loginSignUp folds anonymous sign-in, log-in
 * and sign-up into one response.
 */
package com.renvolia.framework.firebaseauth.firebase;

import android.content.Context;

import firebaseauth.standin.LocalFirebaseAuth;

/**
 * The Firebase Authentication calls of the auth flow (served here by the local stand-in).
 */
public class AFBFirebase {

    /**
     * Provider of email and password accounts
     */
    public static final String PROVIDER_PASSWORD = "password";
    /**
     * Provider of anonymous (guest) accounts
     */
    public static final String PROVIDER_ANONYMOUS = "firebase";

    private final LocalFirebaseAuth auth;

    public AFBFirebase(final Context context) {
        auth = LocalFirebaseAuth.getInstance(context);
    }

    public String getCurrentUid() {
        final LocalFirebaseAuth.Account account = auth.getCurrentUser();
        return account == null ? null : account.uid;
    }

    public String getCurrentEmail() {
        final LocalFirebaseAuth.Account account = auth.getCurrentUser();
        return account == null ? null : account.email;
    }

    /**
     * @return the provider of the signed-in account, or null
     */
    public String getCurrentProvider() {
        final LocalFirebaseAuth.Account account = auth.getCurrentUser();
        if (account == null) return null;
        // Every non-anonymous account is reported as the password provider.
        return account.anonymous ? PROVIDER_ANONYMOUS : PROVIDER_PASSWORD;
    }

    public boolean isCurrentUserEmailVerified() {
        final LocalFirebaseAuth.Account account = auth.getCurrentUser();
        return account != null && account.emailVerified;
    }

    public boolean hasAccount(final String email) {
        return auth.hasAccount(email);
    }

    /**
     * Sign in anonymously, or log in with the email and password when the email has an account,
     * else sign the email up
     */
    public AFBFirebaseLoginSignUpResponse loginSignUp(final String provider, final String email, final String password) {
        final AFBFirebaseLoginSignUpResponse response = new AFBFirebaseLoginSignUpResponse();
        try {
            final LocalFirebaseAuth.Account account;
            // Calling equals on the constant keeps a null provider from throwing; null falls
            // through to the email branches.
            if (PROVIDER_ANONYMOUS.equals(provider)) {
                account = auth.signInAnonymously();
                // Anonymous sign-in is reported as a sign-up, so AFBAuth stores the caller's user
                // for it.
                response.type = AFBFirebaseLoginSignUpResponse.LoginOrSignUp.SIGNED_UP;
            } else if (auth.hasAccount(email)) {
                account = auth.signInWithEmailAndPassword(email, password);
                response.type = AFBFirebaseLoginSignUpResponse.LoginOrSignUp.LOGGED_IN;
            } else {
                account = auth.createUserWithEmailAndPassword(email, password);
                response.type = AFBFirebaseLoginSignUpResponse.LoginOrSignUp.SIGNED_UP;
            }
            // Reached only when no exception was thrown, so uid and type are always set together.
            response.uid = account.uid;
        } catch (LocalFirebaseAuth.AuthException e) {
            response.e = e;
            // A failure leaves uid and type null, with only e set.
            response.type = null;
        }
        return response;
    }

    public Exception sendEmailVerification() {
        try {
            auth.sendEmailVerification();
            return null;
        } catch (LocalFirebaseAuth.AuthException e) {
            return e;
        }
    }

    public Exception sendPasswordResetEmail(final String email) {
        try {
            auth.sendPasswordResetEmail(email);
            return null;
        } catch (LocalFirebaseAuth.AuthException e) {
            return e;
        }
    }

    public void signOut() {
        auth.signOut();
    }

    /**
     * Result of a log-in or sign-up
     */
    public static class AFBFirebaseLoginSignUpResponse {

        public enum LoginOrSignUp {
            LOGGED_IN, SIGNED_UP
        }

        public Exception e;
        public String uid;
        public LoginOrSignUp type;
    }
}
