/*
 * Checks the push-message service end to end. Each message with title, message and url data posts
 * a notification, and the one kept under id 0 must carry the second message's title, because the
 * second replaces the first. Its content intent is started cold through DeepLinkTest.coldStart and
 * must show a ShowFragment for the show link. A new token must then reach the replacement server
 * as the token field of the first request to users/devices.
 */
package ie.dalmetix.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ie.dalmetix.AppDriver;
import ie.dalmetix.controller.activity.DeepLinkTest;
import ie.dalmetix.controller.activity.MainActivity;
import ie.dalmetix.controller.fragment.ShowFragment;
import stubs.server.ApiServer;

/** A push message shows a notification that opens the app on its link; a new token is reported. */
@RunWith(RobolectricTestRunner.class)
public class ShuffleFirebaseMessagingServiceTest {

    @Test
    public void messageNotifiesAndOpensItsLinkAndNewTokenIsReported() {
        AppDriver driver = new AppDriver();
        // Robolectric creates the service and the test calls it directly, so no message passes
        // through the messaging system.
        ShuffleFirebaseMessagingService service = Robolectric.setupService(ShuffleFirebaseMessagingService.class);

        // a second message replaces the first, and its notification opens the second link
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("title", "New episodes").addData("message", "Listen now")
                .addData("url", "shuffle://podcasts/").build());
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("title", "New on City Talk").addData("message", "Listen now")
                .addData("url", "shuffle://show/102/").build());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Both messages are looked up under id 0, so the second must have been posted under the
        // same id as the first.
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("New on City Talk", shadowOf(notification).getContentTitle());
        // getSavedIntent gives the intent that the PendingIntent would start, so the link is
        // opened as a cold start of the app.
        MainActivity main = DeepLinkTest.coldStart(driver, shadowOf(notification.contentIntent).getSavedIntent());
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ShowFragment));

        service.onNewToken("fcm-token-1");
        // Settling lets the token report go out before the server's received requests are read.
        AppDriver.settle(main);
        // Only the first users/devices request is checked, and its JSON body must hold the new
        // token.
        assertEquals("fcm-token-1", ApiServer.start().received("users/devices").get(0).body().getAsJsonObject().get("token").getAsString());
    }
}
