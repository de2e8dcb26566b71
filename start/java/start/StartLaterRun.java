/*
 * Puts back the first run's storage, then launches the app and prints its first screen.
 */
package start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import ie.dalmetix.AppDriver;

/**
 * The start command's later run (not a test): a new process with the storage that the first run
 * left, as when a user opens the app again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartLaterRun extends StartRun {

    @Test
    public void start() throws Exception {
        // Must come before launch: with the lazy application, the app is only created at launch,
        // so it finds the restored files.
        restoreStorage();
        show("later run", new AppDriver().launch());
    }
}
