/*
 * Creates a signed-in user for tests: AFBAuth's sign-up, verification and completion calls run in
 * order. Then it waits until the server holds the user's record, and finally refreshes the app's
 * copy of the profile.
 */
package ie.dalmetix;

import android.app.Activity;

import com.renvolia.framework.firebaseauth.AFBAuth;
import com.renvolia.framework.firebaseauth.firebase.AFBFirebase;

import ie.dalmetix.model.ShuffleUser;
import stubs.server.ApiServer;

/**
 * Signs a new user up through AFBAuth's API as the sign-in screens do (sign-up, verified email,
 * completed profile registered with the server), then signs in so that the app holds the user's
 * token and profile. Returns the user's uid.
 */
public final class TestUser {

    private TestUser() {
    }

    public static String signUp(Activity home) {
        AFBAuth auth = AFBAuth.getInstance();
        // Cast to ShuffleUser, which assumes the app's AFBAuth creates users of that class.
        ShuffleUser user = (ShuffleUser) auth.createUser();
        user.setProvider(AFBFirebase.PROVIDER_PASSWORD);
        user.setEmail("sam@example.com");
        user.setPassword("secret1");
        user.setFirstName("Sam");
        user.setLastName("Lee");
        auth.loginSignUpUser(user, null);
        auth.sendEmailVerification();
        auth.completeSignUpForAFBUser(auth.getAFBUser());
        String uid = auth.getAFBUserUdid();
        // Settles at most 10 times while the server has no record for the uid; if the record never
        // arrives, the method carries on and returns the uid anyway.
        for (int i = 0; i < 10 && ApiServer.start().user(uid) == null; i++) AppDriver.settle(home);
        // The refresh comes after the server has the record, so the app loads the completed
        // profile rather than the bare sign-up.
        auth.refreshAFBUser(null);
        AppDriver.settle(home);
        return uid;
    }
}
