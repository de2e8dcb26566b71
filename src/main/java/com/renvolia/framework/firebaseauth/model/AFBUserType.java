/*
 * Contract every app user class fulfils so the auth flow can fill in the uid, email and provider
 * from the sign-in account. It also lets the flow carry a password through one sign-in call and
 * track the email-verification and sign-up-complete flags.
 */
package com.renvolia.framework.firebaseauth.model;

/**
 * A signed-in (or about to sign in) user of the auth flow. The app's user class implements it; the
 * password only rides along for the sign-up / log-in call and is never stored or sent to the API.
 */
public interface AFBUserType {

    String getUid();

    void setUid(String uid);

    /**
     * @return the sign-in provider, "password" for email accounts, "firebase" for anonymous users
     */
    String getProvider();

    void setProvider(String provider);

    String getEmail();

    void setEmail(String email);

    String getPassword();

    void setPassword(String password);

    void setFirstName(String firstName);

    void setLastName(String lastName);

    boolean isEmailVerificationComplete();

    void setEmailVerificationComplete(boolean complete);

    boolean isSignUpComplete();

    void setSignUpComplete(boolean complete);
}
