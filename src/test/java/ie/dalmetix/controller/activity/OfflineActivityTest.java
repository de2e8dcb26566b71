/*
 * Simulates losing the network by clearing the shadow ConnectivityManager's active network, lets
 * the activity's connectivity check run through AppDriver.settle, and checks the OfflineActivity
 * that it starts. Restoring the saved network info and settling the offline screen then makes that
 * screen finish.
 */
package ie.dalmetix.controller.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ie.dalmetix.AppDriver;

/** BaseActivity's connectivity poll opens the offline screen, which closes when the network is back. */
@RunWith(RobolectricTestRunner.class)
public class OfflineActivityTest {

    @Test
    public void losingTheNetworkShowsTheOfflineScreenUntilItIsBack() {
        AppDriver driver = new AppDriver();
        Activity home = driver.home();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved so the same network info can be put back later.
        NetworkInfo network = connectivity.getActiveNetworkInfo();

        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Settling the home screen lets its connectivity check run and find no active network.
        AppDriver.settle(home);
        Activity offline = driver.follow(driver.nextStarted());
        assertTrue(offline instanceof OfflineActivity);
        assertTrue(AppDriver.texts(offline).contains("You're offline"));
        assertFalse(offline.isFinishing());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // The offline screen is settled rather than home, because it is the one in front and must
        // notice that the network is back and close.
        AppDriver.settle(offline);
        assertTrue(offline.isFinishing());
    }
}
