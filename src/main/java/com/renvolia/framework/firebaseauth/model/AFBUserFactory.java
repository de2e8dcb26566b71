/*
 * Makes empty users; AFBAuth calls it for missing profiles and after logout.
 */
package com.renvolia.framework.firebaseauth.model;

/**
 * Creates the app's empty user objects for the auth flow (set through AFBAuthInit.Builder.setUserFactory).
 */
public interface AFBUserFactory {

    AFBUserType createUser();
}
