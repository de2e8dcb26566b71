/*
 * Opens "City Talk Breakfast" from home's top page and checks its listen-back tab. The first
 * programme's more dialog, tagged "ListenBackMoreDialog" in the activity's manager, must name the
 * programme and show, and its play button must make that programme the queue's current item.
 * Switching to the podcasts tab must change the page's texts. The email contact must start
 * ACTION_SENDTO to the address in the ShowItem from the fragment's "show" argument.
 */
package ie.dalmetix.controller.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import ie.dalmetix.AppDriver;
import ie.dalmetix.R;
import ie.dalmetix.controller.activity.MainActivity;
import ie.dalmetix.model.QueueManager;
import ie.dalmetix.model.ShowItem;

/** A show page: its listen-back tab and a programme's menu, its podcasts tab, and its contact buttons. */
@RunWith(RobolectricTestRunner.class)
public class ShowFragmentTest {

    @Test
    public void listsItsTabsPlaysFromAProgrammesMenuAndContactsTheShow() {
        AppDriver driver = new AppDriver();
        MainActivity home = (MainActivity) driver.home();
        assertTrue(Screens.tap(Screens.top(home).getView(), "City Talk Breakfast"));
        ShowFragment page = (ShowFragment) Screens.top(home);
        List<String> listenBack = Screens.texts(page.getView());
        assertTrue(listenBack.contains("City Talk Breakfast"));

        // a programme's menu names it and its show, and plays it
        Screens.tap(page.getView(), R.id.btnMore, 0);
        AppDriver.settle(home);
        View menu = home.getSupportFragmentManager().findFragmentByTag("ListenBackMoreDialog").getView();
        String programme = ((TextView) menu.findViewById(R.id.txtTitle)).getText().toString();
        // A programme title is the show name, " - ", then more text.
        assertTrue(programme, programme.startsWith("City Talk Breakfast - "));
        assertEquals("City Talk Breakfast", ((TextView) menu.findViewById(R.id.txtShow)).getText().toString());
        menu.findViewById(R.id.btnPlay).performClick();
        // Play makes the programme the queue's current item, compared through its podcastItem
        // title.
        assertEquals(programme, QueueManager.getInstance().getCurrent().podcastItem.title);

        assertTrue(Screens.tap(page.getView(), home.getString(R.string.adapters_podcasts_tab)));
        AppDriver.settle(home);
        List<String> podcasts = Screens.texts(page.getView());
        // Whole lists are compared, so any difference passes; this only shows the tab changed what
        // the page shows.
        assertNotEquals(listenBack, podcasts);

        // the show's email contact opens a message to it
        ShowItem show = (ShowItem) page.getArguments().getSerializable("show");
        assertTrue(Screens.tap(page.getView(), home.getString(R.string.contact_email)));
        Intent mail = driver.nextStarted();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // Exact match of "mailto:" followed by the email as stored, with nothing encoded.
        assertEquals("mailto:" + show.contacts.email, mail.getDataString());
    }
}
