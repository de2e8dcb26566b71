/*
 * Reads the Discover tab's text on the home screen and taps its rows, checking what the stub
 * server's data produces on screen and what each tap starts. A live station's tap is checked
 * through the Now Playing intent it starts and through the app's last played stream. The
 * recommendations' see-all is checked by the CollectionFragment then on top and by its item count.
 */
package ie.dalmetix.controller.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import ie.dalmetix.AppDriver;
import ie.dalmetix.R;
import ie.dalmetix.controller.BaseApplication;
import ie.dalmetix.controller.activity.MainActivity;
import ie.dalmetix.controller.activity.NowPlayingActivity;
import ie.dalmetix.model.StreamItem;

/** The Discover tab: live now, recommendations and new releases from the server, and what they open. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverFragmentTest {

    @Test
    public void showsServerRowsAndOpensThem() {
        AppDriver driver = new AppDriver();
        MainActivity home = (MainActivity) driver.home();
        BaseApplication app = BaseApplication.getInstance();
        List<String> texts = Screens.texts(Screens.top(home).getView());

        // live now: each station with the show on now; recommendations; new releases with their dates
        assertTrue(texts.toString(), texts.contains("City Talk") && texts.get(texts.indexOf("City Talk") + 1).startsWith("City Talk "));
        assertTrue(texts.contains(app.discoverRecomendationsFeed.getRecommendations().get(0).title));
        assertTrue(texts.contains(home.getString(R.string.discover_new_releases_title)));
        // No raw ISO timestamp may reach the screen; release dates must be formatted, with today's
        // shown as its label followed by a dash.
        for (String text : texts) assertFalse(text, text.matches(".*\\d{4}-\\d\\d-\\d\\dT.*"));
        assertTrue(texts.contains(home.getString(R.string.date_today) + " - "));

        // a live station plays and opens Now Playing
        AppDriver.clickText(home, "Coast FM");
        Intent nowPlaying = driver.nextStarted();
        assertEquals(NowPlayingActivity.class.getName(), nowPlaying.getComponent().getClassName());
        // Both the intent's stream extra and the saved last played stream belong to the tapped
        // station, id 2.
        assertEquals(2, ((StreamItem) nowPlaying.getSerializableExtra("stream")).id);
        assertEquals(2, app.retrieveLastPlayedStream().id);

        // the recommendations' "See all" opens them as a collection
        Screens.tap(Screens.top(home).getView(), R.id.txtSeeMore, 2);
        CollectionFragment collection = (CollectionFragment) Screens.top(home);
        // The collection holds every recommendation, not only those shown on Discover.
        assertEquals(app.discoverRecomendationsFeed.getRecommendations().size(), collection.recommendationsItems.size());
        assertTrue(Screens.texts(collection.getView()).contains(home.getString(R.string.discover_recommended_title)));
    }
}
