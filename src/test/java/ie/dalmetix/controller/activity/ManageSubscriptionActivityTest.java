/*
 * Follows one series through subscribing, changing its settings and unsubscribing. After each step
 * it checks the server's user record and the app's stored state. Every confirmation screen the app
 * starts is followed, so the next step begins from a known activity.
 */
package ie.dalmetix.controller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ie.dalmetix.AppDriver;
import ie.dalmetix.R;
import ie.dalmetix.TestUser;
import ie.dalmetix.controller.BaseApplication;
import ie.dalmetix.controller.fragment.SeriesFragment;
import ie.dalmetix.model.SeriesItem;
import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ManageSubscriptionActivityTest {

    @Test
    public void subscribeThenSwitchesThenUnsubscribeReachTheServer() {
        ApiServer server = ApiServer.start();
        server.reset();
        AppDriver driver = new AppDriver();
        Activity home = driver.home();
        String uid = TestUser.signUp(home);
        BaseApplication app = BaseApplication.getInstance();

        // Subscribe on the series page (what a tap on the series tile opens): the confirmation shows
        ((MainActivity) home).addFragmentOnTopWithFade(SeriesFragment.newInstance(app.seriesFeed.getSeries(2)));
        AppDriver.settle(home);
        AppDriver.clickText(home, home.getString(R.string.series_subscribe));
        // Subscribing starts the confirmation activity, and by then the server already lists
        // series 2.
        assertTrue(driver.follow(driver.nextStarted()) instanceof SubscribeUnsubscribeActivity);
        assertEquals("[{\"id\":2}]", server.user(uid).getAsJsonObject("favourites").get("series").toString());

        // Account, Subscriptions, the series: notifications off, auto-download on
        home.findViewById(R.id.btnNav).performClick();
        AppDriver.settle(home);
        home.findViewById(R.id.btnNav).performClick();
        AppDriver.settle(home);
        AppDriver.clickText(home, home.getString(R.string.account_manage_subscriptions));
        Activity subscriptions = driver.follow(driver.nextStarted());
        AppDriver.clickText(subscriptions, "Match Report");
        Activity subscription = driver.follow(driver.nextStarted());
        // Each switch is toggled once, turning notifications off and auto-download on; the settle
        // lets the resulting requests reach the server.
        subscription.findViewById(R.id.swiNotificationsItem).performClick();
        subscription.findViewById(R.id.swiDownloadsItem).performClick();
        AppDriver.settle(subscription);

        // The first notification entry on the server must belong to the series and be disabled.
        JsonObject notification = server.user(uid).getAsJsonArray("notifications").get(0).getAsJsonObject();
        assertEquals(2, notification.get("content_id").getAsInt());
        assertFalse(notification.get("enabled").getAsBoolean());
        // The app's stored subscription must carry the same two settings as the server.
        SeriesItem stored = app.infoManager.getSubscribedItem(2);
        assertTrue(stored.autoDownload);
        assertFalse(stored.notifications);

        AppDriver.clickText(subscription, subscription.getString(R.string.series_unsubscribe));
        assertTrue(driver.follow(driver.nextStarted()) instanceof SubscribeUnsubscribeActivity);
        // After unsubscribing, the series favourites on the server are an empty array, and the app
        // no longer counts the series as subscribed.
        assertEquals("[]", server.user(uid).getAsJsonObject("favourites").get("series").toString());
        assertFalse(app.isSubscribed(2));
    }
}
