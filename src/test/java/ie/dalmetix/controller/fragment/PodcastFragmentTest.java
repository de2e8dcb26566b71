package ie.dalmetix.controller.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ie.dalmetix.AppDriver;
import ie.dalmetix.R;
import ie.dalmetix.controller.activity.MainActivity;
import ie.dalmetix.model.QueueManager;

/** An episode's more-menu (queue, share) and its page (date, queue button) from a series page. */
@RunWith(RobolectricTestRunner.class)
public class PodcastFragmentTest {

    @Test
    public void theMoreMenuQueuesSharesAndOpensTheEpisodePage() {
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
        assertFalse(text(menu, R.id.txtDateDuration), text(menu, R.id.txtDateDuration).contains("T"));

        assertTrue(Screens.tap(menu.getView(), home.getString(R.string.menu_queue_add)));
        assertEquals(1, QueueManager.getInstance().size());

        // sharing hands the system chooser the episode's link
        assertTrue(Screens.tap(menu.getView(), home.getString(R.string.menu_share)));
        Intent chooser = driver.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Kitchen Table: Episode 4 http"));

        // "See more" opens the episode page; its queue button takes the episode off the queue
        assertTrue(Screens.tap(menu.getView(), home.getString(R.string.menu_see_more)));
        PodcastFragment page = (PodcastFragment) Screens.top(home);
        assertEquals("Kitchen Table: Episode 4", text(page, R.id.txtTitle));
        assertTrue(text(page, R.id.txtDateDuration), text(page, R.id.txtDateDuration).matches("(Today|Yesterday|\\d\\d \\w+) - .*"));
        page.getView().findViewById(R.id.btnQueue).performClick();
        assertTrue(QueueManager.getInstance().isEmpty());
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }
}
