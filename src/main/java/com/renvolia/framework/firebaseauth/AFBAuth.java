/*
 * Singleton front of the auth flow that joins three parts: the sign-in backend (AFBFirebase), the
 * app's settings (AFBAuthInit), and the app's user database, fetched through the settings' factory
 * on each call. init, run by AFBInitProvider or lazily from getInstance, replaces the backend, the
 * settings and the signed-out user together. Calls made before init find no backend or settings
 * and return null, false or an IllegalStateException instead of throwing. Log-in and sign-up
 * results reach a weakly held callback synchronously, on the caller's thread.
 */
package com.renvolia.framework.firebaseauth;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.renvolia.framework.controller.MainApplication;
import com.renvolia.framework.firebaseauth.firebase.AFBFirebase;
import com.renvolia.framework.firebaseauth.model.AFBAuthInit;
import com.renvolia.framework.firebaseauth.model.AFBDatabaseManager;
import com.renvolia.framework.firebaseauth.model.AFBUserType;

import java.lang.ref.WeakReference;

/**
 * Entry point of the auth flow: who is signed in, log-in and sign-up, email verification, log-out,
 * and the start of the sign-in screens. Initialised by AFBInitProvider, else from the framework's
 * MainApplication.
 */
public class AFBAuth {

    /**
     * Intent extra of the sign-in screens: true to sign up, false to sign in
     */
    public static final String EXTRA_IS_SIGN_UP = "afb_is_sign_up";

    /**
     * Created at most once; init refills its fields instead of replacing it, so references already
     * handed out stay valid.
     */
    private static AFBAuth instance;
    /**
     * The application that init last ran with; getInstance compares against it to decide whether
     * to re-run init.
     */
    private static Application application;

    private AFBAuthInit authInit;
    private AFBFirebase firebase;
    // The user signed out of, ready for the next sign-up (see logout)
    private AFBUserType signedOutUser;

    /**
     * Static synchronized, like init, so lazy creation and re-initialisation never interleave.
     */
    public static synchronized AFBAuth getInstance() {
        if (instance == null) instance = new AFBAuth();
        // Hosts that create no content providers (Robolectric) never run AFBInitProvider: the
        // framework's application is used once it has its context (a new one on each test)
        final MainApplication app = MainApplication.theApp;
        // Re-runs init only when the framework's application differs from the last one and already
        // has a base context. Seeing the same app again changes nothing, so the signed-out user
        // survives.
        if (application != app && app instanceof AFBInitProvider.AFBInitInterface && app.getBaseContext() != null) {
            init(app, ((AFBInitProvider.AFBInitInterface) app).getAuthInit());
        }
        return instance;
    }

    static synchronized void init(final Application app, final AFBAuthInit init) {
        application = app;
        if (instance == null) instance = new AFBAuth();
        instance.authInit = init;
        instance.firebase = new AFBFirebase(app);
        instance.signedOutUser = null;
    }

    public static Application getApplication() {
        return application;
    }

    public AFBAuthInit getAuthInit() {
        return authInit;
    }

    public Class getHomeActivityClass() {
        return authInit == null ? null : authInit.getHomeActivityClass();
    }

    /**
     * @return the signed-in user (anonymous users too), else the user left by logout, else null
     */
    public AFBUserType getAFBUser() {
        final String uid = getAFBUserUdid();
        // While signed out, returns the empty user that logout created, or null if logout has not
        // run since init or the last log-in.
        if (uid == null) return signedOutUser;
        final AFBDatabaseManager database = getDatabase();
        AFBUserType user = database == null ? null : database.readUser(uid);
        // When the database has no profile for this uid, a new one is built from the factory and
        // the backend's email and provider, then stored so the next call reads it back. Without a
        // user factory the result stays null.
        if (user == null && authInit != null && authInit.getUserFactory() != null) {
            user = authInit.getUserFactory().createUser();
            user.setUid(uid);
            user.setEmail(firebase.getCurrentEmail());
            user.setProvider(firebase.getCurrentProvider());
            //noinspection unchecked
            if (database != null) database.writeUser(user);
        }
        return user;
    }

    public String getAFBUserUdid() {
        return firebase == null ? null : firebase.getCurrentUid();
    }

    public boolean isLoggedInAndVerified() {
        // Anonymous users never count here, whatever their verified flag; the provider check also
        // guarantees firebase is non-null before it is used.
        return isCurrentUserUsingProvider(AFBFirebase.PROVIDER_PASSWORD) && firebase.isCurrentUserEmailVerified();
    }

    public boolean isLoggedInButNotVerified() {
        return isCurrentUserUsingProvider(AFBFirebase.PROVIDER_PASSWORD) && !firebase.isCurrentUserEmailVerified();
    }

    public boolean isCurrentUserEmailVerified() {
        return firebase != null && firebase.isCurrentUserEmailVerified();
    }

    public boolean isCurrentUserUsingProvider(final String provider) {
        // Calling equals on the requested provider keeps a null current provider (no one signed
        // in) false.
        return firebase != null && provider != null && provider.equals(firebase.getCurrentProvider());
    }

    /**
     * @return true when the email has an account to log in to
     */
    public boolean hasAccount(final String email) {
        return firebase != null && firebase.hasAccount(email);
    }

    /**
     * @return a new empty user of the app's type
     */
    public AFBUserType createUser() {
        return authInit == null || authInit.getUserFactory() == null ? null : authInit.getUserFactory().createUser();
    }

    /**
     * Open the sign-in screens: the email verification screen for a user who has not verified
     * yet, else the log-in / sign-up screen
     *
     * @param isSignUp   true to sign up, false to sign in
     * @param resultData optional extras for the first screen
     */
    public void startLoginProcess(final boolean isSignUp, final Bundle resultData) {
        if (application == null || authInit == null) return;
        final Class activityClass = isLoggedInButNotVerified() ? authInit.getEmailVerifActivityClass() : authInit.getLoginSignUpActivityClass();
        if (activityClass == null) return;
        final Intent intent = new Intent(application, activityClass);
        if (resultData != null) intent.putExtras(resultData);
        intent.putExtra(EXTRA_IS_SIGN_UP, isSignUp);
        // Needed because the activity is started from the application context rather than from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent);
    }

    /**
     * Sign the user in with their provider: anonymously for "firebase", else with their email and
     * password, signing the email up when it has no account yet. The password is dropped from the
     * user afterwards. The callback gets the user (with their uid) or the exception.
     */
    public void loginSignUpUser(final AFBUserType user, final WeakReference<AFBAsyncTaskCallback<AFBLoginSignUpResponse>> callback) {
        final AFBLoginSignUpResponse response = new AFBLoginSignUpResponse();
        if (firebase == null || user == null) {
            response.e = new IllegalStateException("Sign-in is not available");
        } else {
            // Captured before sign-in so that a change of uid can be detected afterwards.
            final String previousUid = firebase.getCurrentUid();
            final AFBFirebase.AFBFirebaseLoginSignUpResponse result = firebase.loginSignUp(user.getProvider(), user.getEmail(), user.getPassword());
            // Cleared right after the call, even when it failed, so the password does not stay on
            // the user object.
            user.setPassword(null);
            response.e = result.e;
            response.type = result.type;
            if (result.e == null) {
                final AFBDatabaseManager database = getDatabase();
                // The previous user's stored profile and token belong to them only
                if (database != null && previousUid != null && !previousUid.equals(result.uid)) database.deleteUser(previousUid);
                user.setUid(result.uid);
                //noinspection unchecked
                if (result.type == AFBFirebase.AFBFirebaseLoginSignUpResponse.LoginOrSignUp.SIGNED_UP && database != null) database.writeUser(user);
                signedOutUser = null;
                // A log-in returns the stored or newly built profile for the new uid rather than
                // the caller's object. Anonymous sign-in counts as SIGNED_UP, so it returns the
                // caller's user.
                response.user = result.type == AFBFirebase.AFBFirebaseLoginSignUpResponse.LoginOrSignUp.SIGNED_UP ? user : getAFBUser();
            }
        }
        // If the receiver has been garbage-collected, the response is dropped.
        final AFBAsyncTaskCallback<AFBLoginSignUpResponse> cb = callback == null ? null : callback.get();
        if (cb != null) cb.onAsyncComplete(response);
    }

    /**
     * Mark the user's sign-up complete, store them and register them with the app's API
     */
    public void completeSignUpForAFBUser(final AFBUserType user) {
        if (user == null) return;
        // The flag is set even when no database is configured; in that case nothing is stored or
        // registered.
        user.setSignUpComplete(true);
        final AFBDatabaseManager database = getDatabase();
        if (database == null) return;
        //noinspection unchecked
        database.writeUser(user);
        //noinspection unchecked
        database.registerUser(user, null);
    }

    /**
     * Load the signed-in user's profile from the app's API; the callback gets it, or null
     */
    public void refreshAFBUser(final AFBAsyncTaskCallback<AFBUserType> callback) {
        final AFBDatabaseManager database = getDatabase();
        // The callback gets null immediately when there is no database or no one is signed in.
        if (database == null || getAFBUserUdid() == null) {
            if (callback != null) callback.onAsyncComplete(null);
            return;
        }
        //noinspection unchecked
        database.refreshUserFromAPI(callback);
    }

    /**
     * Ask for the signed-in user's verification email
     *
     * @return null, or the exception when it could not be sent
     */
    public Exception sendEmailVerification() {
        return firebase == null ? new IllegalStateException("Sign-in is not available") : firebase.sendEmailVerification();
    }

    /**
     * @return null, or the exception when no reset email could be sent to this address
     */
    public Exception sendPasswordResetEmail(final String email) {
        return firebase == null ? new IllegalStateException("Sign-in is not available") : firebase.sendPasswordResetEmail(email);
    }

    /**
     * Sign out; getAFBUser then gives a new empty user, ready to sign up
     */
    public void logout() {
        if (firebase != null) firebase.signOut();
        // createUser returns null without a user factory, and getAFBUser then returns null as
        // well.
        signedOutUser = createUser();
    }

    /**
     * Results of the activities the auth flow starts; the stand-in sign-in opens none, so there
     * is nothing to handle
     */
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    }

    /**
     * Asked of the factory on every call; no database is cached here.
     */
    private AFBDatabaseManager getDatabase() {
        return authInit == null || authInit.getDatabaseManagerFactory() == null ? null : authInit.getDatabaseManagerFactory().getDatabase();
    }

    /**
     * Result of loginSignUpUser: the exception, or the user and whether they logged in or signed up
     */
    public static class AFBLoginSignUpResponse {
        /**
         * Non-null on failure, in which case type and user stay null.
         */
        public Exception e;
        public AFBUserType user;
        public AFBFirebase.AFBFirebaseLoginSignUpResponse.LoginOrSignUp type;
    }
}
