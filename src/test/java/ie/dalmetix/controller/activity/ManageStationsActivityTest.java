/*
 * Signs a user up, opens Manage Stations from the account menu, picks one station by its label,
 * saves, and checks the favourite both on the server and in the app.
 */
package ie.dalmetix.controller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ie.dalmetix.AppDriver;
import ie.dalmetix.R;
import ie.dalmetix.TestUser;
import ie.dalmetix.controller.BaseApplication;
import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ManageStationsActivityTest {

    @Test
    public void savedStationsAreTheUsersFavouriteStationsOnTheServer() {
        ApiServer server = ApiServer.start();
        server.reset();
        AppDriver driver = new AppDriver();
        Activity home = driver.home();
        String uid = TestUser.signUp(home);

        home.findViewById(R.id.btnNav).performClick();
        AppDriver.settle(home);
        AppDriver.clickText(home, home.getString(R.string.account_manage_stations));
        Activity stations = driver.follow(driver.nextStarted());
        // The first visible view labelled Coast FM is tapped, or its nearest clickable ancestor
        // such as the list row.
        AppDriver.clickText(stations, "Coast FM");
        AppDriver.clickText(stations, "Save");

        assertTrue(stations.isFinishing());
        // Saving finishes the screen and stores the pick under favourites, then station, as an
        // array of id objects.
        assertEquals("[{\"id\":2}]", server.user(uid).getAsJsonObject("favourites").get("station").toString());
        assertTrue(BaseApplication.getInstance().isFavouriteStation(2));
    }
}
