/*
 * Launches the app once at the screen size set in Config and prints the first screen. It taps
 * through the interests screen when that appears, then saves the app's storage for StartLaterRun.
 */
package start;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ie.dalmetix.AppDriver;
import ie.dalmetix.R;

/**
 * The start command's first run (not a test; the test command doesn't run it): the replacement
 * server starts, the manifest's launcher activity starts with the manifest's Application, and the
 * app runs until it settles. Onboarding asks for interests: the run picks one and starts
 * listening, as a new user does, and ends on the home screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class StartFirstRun extends StartRun {

    @Test
    public void start() throws Exception {
        AppDriver driver = new AppDriver();
        Activity activity = driver.launch();
        show("first run", activity);
        // Onboarding may not appear, and then the first screen is all that is shown before storage
        // is saved.
        if (activity instanceof ie.dalmetix.controller.activity.InterestsActivity) {
            AppDriver.clickText(activity, "News");
            AppDriver.clickText(activity, activity.getString(R.string.button_start_listening));
            activity = driver.follow(driver.nextStarted());
            show("first run, after onboarding", activity);
        }
        // Saved last, so the storage holds what onboarding wrote.
        saveStorage();
    }
}
