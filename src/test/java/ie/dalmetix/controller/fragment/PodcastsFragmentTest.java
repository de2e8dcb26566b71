/*
 * Opens the Podcasts tab and checks two section titles from resources, the first entries of the
 * app's popular-series and popular-episodes feeds, and "Comedy". It then switches to the
 * Publishers tab, opens the first publisher and compares the CollectionFragment with seriesFeed
 * filtered by that publisher's id. Expected values come from the feeds the app itself loaded, so
 * the test follows whatever the server serves.
 */
package ie.dalmetix.controller.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import ie.dalmetix.AppDriver;
import ie.dalmetix.R;
import ie.dalmetix.controller.BaseApplication;
import ie.dalmetix.controller.activity.MainActivity;
import ie.dalmetix.model.SeriesItem;

/** The Podcasts tab: its sections from the server, the publishers tab and a publisher's collection. */
@RunWith(RobolectricTestRunner.class)
public class PodcastsFragmentTest {

    @Test
    public void showsServerSectionsAndOpensAPublisher() {
        MainActivity home = (MainActivity) new AppDriver().home();
        AppDriver.clickText(home, home.getString(R.string.main_nav_podcasts));
        BaseApplication app = BaseApplication.getInstance();
        List<String> texts = Screens.texts(Screens.top(home).getView());

        assertTrue(texts.toString(), texts.contains(home.getString(R.string.podcasts_shuffle_originals_title))
                && texts.contains(home.getString(R.string.podcasts_popular_episodes_title)));
        // The feeds are read after the page has shown, when they have already been filled.
        assertTrue(texts.contains(app.podcastsPopularSeriesFeed.getSeries().get(0).title));
        assertTrue(texts.contains(app.podcastsPopularEpisodesFeed.getPodcasts().get(0).title));
        assertTrue(texts.contains("Comedy"));

        // the publishers tab lists the publishers; one opens the collection of its series
        Screens.tap(Screens.top(home).getView(), "Publishers");
        String publisher = app.publishersFeed.getPublishers().get(0).title;
        assertTrue(Screens.tap(Screens.top(home).getView(), publisher));
        CollectionFragment collection = (CollectionFragment) Screens.top(home);
        List<SeriesItem> series = app.seriesFeed.getSeriesByPublisher(app.publishersFeed.getPublishers().get(0).id);
        // seriesItems is read directly from the fragment, which works because the test is in the
        // same package.
        assertEquals(series.size(), collection.seriesItems.size());
        assertTrue(Screens.texts(collection.getView()).contains(series.get(0).title));
    }
}
