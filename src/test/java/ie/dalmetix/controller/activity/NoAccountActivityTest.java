/*
 * Drives a signed-out subscribe through the app and follows the activities it starts, in order:
 * subscribing to the first series in the feed starts NoAccountActivity with its explanatory text,
 * and that screen's sign-in button finishes it and starts the login and sign-up activity.
 */
package ie.dalmetix.controller.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.renvolia.firebase.controller.activity.login.loginsignup.ATLoginSignUpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ie.dalmetix.AppDriver;
import ie.dalmetix.R;
import ie.dalmetix.controller.BaseApplication;
import ie.dalmetix.model.SeriesItem;
import stubs.server.ApiServer;

/**
 * The prompt that a signed-out user meets on subscribing, and its way into sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NoAccountActivityTest {

    private final AppDriver driver = new AppDriver();

    @Test
    public void subscribingSignedOutPromptsAndItsButtonOpensSignIn() {
        ApiServer.start().reset();
        driver.home();
        BaseApplication app = BaseApplication.getInstance();
        SeriesItem series = app.seriesFeed.getSeries().get(0);

        app.subscribe(series);
        // nextStarted gives the intent that the subscription started, and follow turns it into the
        // running activity that the rest of the test reads and taps.
        Activity prompt = driver.follow(driver.nextStarted());
        assertTrue(prompt instanceof NoAccountActivity);
        assertTrue(AppDriver.texts(prompt).contains(prompt.getString(R.string.no_account_text)));

        AppDriver.clickText(prompt, prompt.getString(R.string.button_sign_in));
        // The prompt must be finishing, so sign-in replaces it rather than opening on top of it.
        assertTrue(prompt.isFinishing());
        assertTrue(driver.follow(driver.nextStarted()) instanceof ATLoginSignUpActivity);
    }
}
