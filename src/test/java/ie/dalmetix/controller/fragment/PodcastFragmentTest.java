/*
 * Goes from the Podcasts tab to the "Kitchen Table" series and opens the first episode's more
 * dialog. From there it checks the title and date line, adds the episode to the queue, shares it
 * and opens its page with See more, whose queue button empties the queue again. It then gives the
 * chooser's callback a chosen component from a package installed on Robolectric's package manager.
 * Finally it polls the API server until an analytics share event for that episode arrives. The
 * same menu reference is reused across these taps.
 */
package ie.dalmetix.controller.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ie.dalmetix.AppDriver;
import ie.dalmetix.R;
import ie.dalmetix.controller.activity.MainActivity;
import ie.dalmetix.model.QueueManager;
import stubs.server.ApiServer;

/** An episode's more-menu (queue, share and its report) and its page (date, queue button) from a series page. */
@RunWith(RobolectricTestRunner.class)
public class PodcastFragmentTest {

    @Test
    public void theMoreMenuQueuesSharesAndOpensTheEpisodePage() throws Exception {
        AppDriver driver = new AppDriver();
        MainActivity home = (MainActivity) driver.home();
        AppDriver.clickText(home, home.getString(R.string.main_nav_podcasts));
        assertTrue(Screens.tap(Screens.top(home).getView(), "Kitchen Table"));
        SeriesFragment series = (SeriesFragment) Screens.top(home);

        // the first episode's more button opens its menu
        Screens.tap(series.getView(), R.id.btnMore, 0);
        AppDriver.settle(home);
        Fragment menu = home.getSupportFragmentManager().findFragmentByTag("PodcastMoreDialog");
        assertEquals("Kitchen Table: Episode 4", text(menu, R.id.txtTitle));
        // The date-duration line must hold no "T", so a raw ISO-style timestamp with its "T"
        // separator fails the test.
        assertFalse(text(menu, R.id.txtDateDuration), text(menu, R.id.txtDateDuration).contains("T"));

        assertTrue(Screens.tap(menu.getView(), home.getString(R.string.menu_queue_add)));
        // The queue starts empty, so a single add gives size 1.
        assertEquals(1, QueueManager.getInstance().size());

        // sharing hands the system chooser the episode's link
        assertTrue(Screens.tap(menu.getView(), home.getString(R.string.menu_share)));
        Intent chooser = driver.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the episode title, a space, then a link beginning "http".
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Kitchen Table: Episode 4 http"));

        // "See more" opens the episode page; its queue button takes the episode off the queue
        assertTrue(Screens.tap(menu.getView(), home.getString(R.string.menu_see_more)));
        PodcastFragment page = (PodcastFragment) Screens.top(home);
        assertEquals("Kitchen Table: Episode 4", text(page, R.id.txtTitle));
        // Accepts "Today", "Yesterday", or two digits and a word, followed by " - " and anything,
        // e.g. a line starting "Yesterday - ".
        assertTrue(text(page, R.id.txtDateDuration), text(page, R.id.txtDateDuration).matches("(Today|Yesterday|\\d\\d \\w+) - .*"));
        // The episode is queued from the menu, so this button takes it off.
        page.getView().findViewById(R.id.btnQueue).performClick();
        assertTrue(QueueManager.getInstance().isEmpty());

        // the chooser calls the app's ShareReceiver with the app picked, and the share is reported
        PackageInfo mail = new PackageInfo();
        mail.packageName = "org.example.mail";
        mail.applicationInfo = new ApplicationInfo();
        mail.applicationInfo.packageName = mail.packageName;
        mail.applicationInfo.nonLocalizedLabel = "Mail";
        shadowOf(home.getPackageManager()).installPackage(mail);
        IntentSender callback = null;
        // The callback is found by type among the chooser's extras, whatever its key; if none
        // matches it stays null and sendIntent throws NullPointerException.
        for (String key : chooser.getExtras().keySet()) {
            if (chooser.getExtras().get(key) instanceof IntentSender) callback = (IntentSender) chooser.getExtras().get(key);
        }
        // Sends an intent carrying EXTRA_CHOSEN_COMPONENT to the callback, the step that follows a
        // user picking an app in the chooser.
        callback.sendIntent(home, 0, new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT,
                new ComponentName(mail.packageName, "org.example.mail.Compose")), null, null);
        int episode = Integer.parseInt(send.getStringExtra(Intent.EXTRA_TEXT).replaceAll(".*/", ""));
        // The report is sent asynchronously: up to five settles, stopping once it is seen.
        for (int i = 0; i < 5 && !reported("share", episode, "mail"); i++) AppDriver.settle(home);
        assertTrue(reported("share", episode, "mail"));
    }

    /**
     * Scans every request the API server received on "analytics/events", skips bodies that are not
     * JSON objects, and returns true only when event, content_id and channel all match.
     */
    private static boolean reported(String event, int id, String channel) {
        for (ApiServer.Received r : ApiServer.start().received("analytics/events")) {
            JsonObject body = r.body() != null && r.body().isJsonObject() ? r.body().getAsJsonObject() : null;
            if (body != null && body.has("event") && event.equals(body.get("event").getAsString())
                    && body.get("content_id").getAsInt() == id && channel.equals(body.get("channel").getAsString())) return true;
        }
        return false;
    }

    /**
     * Reads a TextView's text by id in the fragment's view; another view type throws
     * ClassCastException.
     */
    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }
}
