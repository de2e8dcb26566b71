/*
 * Drives the running app under Robolectric through AppDriver. type fills an EditText; tap clicks a
 * view, lets the activity settle and follows the activity that was started next; the test chains
 * these across the sign-in screens. A local ApiServer stub records the requests the app makes, and
 * the AFBAuth singleton is queried for login state. The single test signs up, checks the stored
 * user and the token request, changes a setting from the account screen, signs out, and signs in
 * again with a wrong and then the right password.
 */
package com.renvolia.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.renvolia.firebase.controller.activity.login.account.ATAccountCreateActivity;
import com.renvolia.firebase.controller.activity.login.almostdone.ATAlmostDoneActivity;
import com.renvolia.firebase.controller.activity.login.emailverif.ATEmailVerifActivity;
import com.renvolia.firebase.controller.activity.login.loginsignup.ATLoginSignUpActivity;
import com.renvolia.firebase.controller.activity.login.password.ATPasswordActivity;
import com.renvolia.framework.firebaseauth.AFBAuth;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ie.dalmetix.AppDriver;
import ie.dalmetix.R;
import ie.dalmetix.controller.BaseApplication;
import ie.dalmetix.model.ShuffleUser;
import stubs.server.ApiServer;

/**
 * Sign-up, email verification, sign-out and sign-in from the account screen of the running app,
 * through the sign-in screens.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInFlowTest {

    private final AppDriver driver = new AppDriver();

    /**
     * Returns the same activity so calls can nest, as in tap(type(screen, id, text), button).
     */
    private Activity type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        return activity;
    }

    /**
     * Clicks, runs the activity's queued work, then takes the next started intent from the driver
     * and returns the activity it opens. It is used only for clicks that move to a new screen;
     * clicks that stay on the same screen call performClick directly, as the wrong password does.
     */
    private Activity tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        AppDriver.settle(activity);
        return driver.follow(driver.nextStarted());
    }

    /** Opens the account screen from the home screen's nav button. */
    private static void openAccount(Activity home) {
        home.findViewById(R.id.btnNav).performClick();
        AppDriver.settle(home);
    }

    /**
     * Clicks the sign-in text shown on the account screen and returns the first sign-in activity
     * that this starts.
     */
    private Activity signInFromAccount(Activity home) {
        AppDriver.clickText(home, home.getString(R.string.button_sign_in));
        return driver.follow(driver.nextStarted());
    }

    /**
     * Counts the recorded users/token requests whose JSON body has an id equal to uid, so requests
     * made for any other user are not counted.
     */
    private static long tokenRequestsFor(String uid) {
        return ApiServer.start().received("users/token").stream()
                .filter(r -> uid.equals(r.body().getAsJsonObject().get("id").getAsString())).count();
    }

    @Test
    public void signUpVerifySignOutAndSignInFromTheAccountScreen() {
        // Resets the stub server before the flow so that the checks below see only this run's
        // state.
        ApiServer.start().reset();
        Activity home = driver.home();

        // Sign up from the account screen's sign-in button
        openAccount(home);
        Activity screen = signInFromAccount(home);
        assertTrue(screen instanceof ATLoginSignUpActivity);
        // An email with no account leads to the create-account screen; the same email later leads
        // to the password screen, as checked further down.
        screen = tap(type(screen, R.id.edt_email, "jane@example.com"), R.id.btn_next);
        assertTrue(screen instanceof ATAccountCreateActivity);
        type(screen, R.id.edt_first_name, "Jane");
        type(screen, R.id.edt_last_name, "Doe");
        screen = tap(type(screen, R.id.edt_password, "secret1"), R.id.btn_create);
        assertTrue(screen instanceof ATEmailVerifActivity);
        screen = tap(screen, R.id.btn_continue);
        assertTrue(screen instanceof ATAlmostDoneActivity);
        tap(screen, R.id.btn_done);
        // After the done button the user is logged in and verified; tapping continue on the email
        // verification screen was enough here.
        assertTrue(AFBAuth.getInstance().isLoggedInAndVerified());
        final String uid = AFBAuth.getInstance().getAFBUserUdid();
        final JsonObject stored = ApiServer.start().user(uid);
        assertNotNull(stored);
        assertEquals("Jane", stored.get("first_name").getAsString());
        // Registered, the app fetches and holds the new user's API token for their own requests
        for (int i = 0; i < 5 && tokenRequestsFor(uid) == 0; i++) AppDriver.settle(screen);
        assertEquals(1, tokenRequestsFor(uid));
        // The authorization token must differ from the local API key value, showing that the
        // fetched token has replaced it.
        assertNotEquals("newstalk-local-api-key", BaseApplication.getInstance().getAuthorizationToken());

        // The flow ends on the home class (on a first run the station chooser); reopened, the app's
        // account screen shows the user and lets them change the settings
        home = driver.home();
        openAccount(home);
        assertTrue(AppDriver.texts(home).containsAll(Arrays.asList("Jane Doe", "jane@example.com")));
        // Clicking the setting's text turns it on, and the value is stored under
        // SettingsDownloadOnMobile.
        AppDriver.clickText(home, home.getString(R.string.account_download_on_mobile));
        assertTrue(BaseApplication.getInstance().settings.getBoolean("SettingsDownloadOnMobile"));

        // Signing out there returns the screen to the signed-out state
        AppDriver.clickText(home, home.getString(R.string.account_sign_out));
        assertFalse(AFBAuth.getInstance().isLoggedInAndVerified());
        assertFalse(AppDriver.texts(home).contains("Jane Doe"));
        // Once signed out, the download-on-mobile switch is disabled.
        assertFalse(home.findViewById(R.id.swiDownloadOnMobile).isEnabled());

        // Signing in again: a wrong password is refused, the right one loads the profile
        screen = tap(type(signInFromAccount(home), R.id.edt_email, "jane@example.com"), R.id.btn_next);
        assertTrue(screen instanceof ATPasswordActivity);
        // Uses performClick instead of tap, because a refused password opens no new screen; the
        // refusal shows as an error on the password field.
        type(screen, R.id.edt_password, "wrong12").findViewById(R.id.btn_sign_in).performClick();
        assertNotNull(((EditText) screen.findViewById(R.id.edt_password)).getError());
        assertFalse(AFBAuth.getInstance().isLoggedInAndVerified());
        tap(type(screen, R.id.edt_password, "secret1"), R.id.btn_sign_in);
        assertTrue(AFBAuth.getInstance().isLoggedInAndVerified());
        // Signing back in restores the same uid, and the profile carries the stored first name.
        assertEquals(uid, AFBAuth.getInstance().getAFBUserUdid());
        assertEquals("Jane", ((ShuffleUser) AFBAuth.getInstance().getAFBUser()).first_name);
    }
}
