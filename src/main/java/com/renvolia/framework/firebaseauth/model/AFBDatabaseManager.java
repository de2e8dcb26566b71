/*
 * Contract for the app's store of user profiles, generic in the user type. AFBAuth uses it raw: it
 * reads after sign-in, writes on sign-up and on completion, and deletes the previous uid's profile
 * when the signed-in uid changes.
 */
package com.renvolia.framework.firebaseauth.model;

import com.renvolia.framework.firebaseauth.AFBAsyncTaskCallback;

/**
 * The app's store of user profiles: kept on the device and registered with the app's API.
 *
 * @param <U> the app's user type
 */
public interface AFBDatabaseManager<U extends AFBUserType> {

    /**
     * @return the stored profile of the user with this uid, or null
     */
    U readUser(String uid);

    void writeUser(U user);

    void deleteUser(String uid);

    /**
     * Load the signed-in user's profile from the API and store it; the callback gets it, or null
     */
    void refreshUserFromAPI(AFBAsyncTaskCallback<U> callback);

    /**
     * Register a user whose sign-up is complete with the API
     */
    void registerUser(U user, AFBAsyncTaskCallback<Boolean> callback);
}
