/*
 * Signs a user up, opens Manage Interests from the account menu, toggles categories by their
 * labels, saves, and checks the result both on the server and in the app.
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
public class ManageInterestsActivityTest {

    @Test
    public void savedInterestsAreTheUsersFavouriteCategoriesOnTheServer() {
        ApiServer server = ApiServer.start();
        server.reset();
        AppDriver driver = new AppDriver();
        Activity home = driver.home();
        String uid = TestUser.signUp(home);

        // The nav button opens the account menu, which holds the manage-interests entry.
        home.findViewById(R.id.btnNav).performClick();
        AppDriver.settle(home);
        AppDriver.clickText(home, home.getString(R.string.account_manage_interests));
        Activity interests = driver.follow(driver.nextStarted());
        AppDriver.clickText(interests, "Sport");
        AppDriver.clickText(interests, "Comedy");
        // The second tap on Sport undoes the first, so only Comedy stays picked and the saved list
        // holds a single category.
        AppDriver.clickText(interests, "Sport");
        AppDriver.clickText(interests, "Save");

        assertTrue(interests.isFinishing());
        // The server's user record keeps the choice under favourites, then category, as an array
        // of id objects.
        assertEquals("[{\"id\":3}]", server.user(uid).getAsJsonObject("favourites").get("category").toString());
        // The app's in-memory state must agree with the server after saving.
        assertTrue(BaseApplication.getInstance().isInterestedCategory(3));
    }
}
