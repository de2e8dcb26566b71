package ie.dalmetix.controller.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import ie.dalmetix.AppDriver;
import ie.dalmetix.R;
import ie.dalmetix.controller.activity.MainActivity;
import ie.dalmetix.model.ShowItem;

/** A show page: its listen-back and podcast tabs from the server and its contact buttons. */
@RunWith(RobolectricTestRunner.class)
public class ShowFragmentTest {

    @Test
    public void listsItsTabsAndContactsTheShow() {
        AppDriver driver = new AppDriver();
        MainActivity home = (MainActivity) driver.home();
        assertTrue(Screens.tap(Screens.top(home).getView(), "City Talk Breakfast"));
        ShowFragment page = (ShowFragment) Screens.top(home);
        List<String> listenBack = Screens.texts(page.getView());
        assertTrue(listenBack.contains("City Talk Breakfast"));

        assertTrue(Screens.tap(page.getView(), home.getString(R.string.adapters_podcasts_tab)));
        AppDriver.settle(home);
        List<String> podcasts = Screens.texts(page.getView());
        assertNotEquals(listenBack, podcasts);

        // the show's email contact opens a message to it
        ShowItem show = (ShowItem) page.getArguments().getSerializable("show");
        assertTrue(Screens.tap(page.getView(), home.getString(R.string.contact_email)));
        Intent mail = driver.nextStarted();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + show.contacts.email, mail.getDataString());
    }
}
