package ie.dalmetix.controller.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ie.dalmetix.AppDriver;
import ie.dalmetix.R;
import ie.dalmetix.controller.activity.MainActivity;
import ie.dalmetix.controller.activity.NoAccountActivity;

/** A series page: its episodes from the server, sort (also by plays) and filter (kept when the page reloads), subscribe. */
@RunWith(RobolectricTestRunner.class)
public class SeriesFragmentTest {

    @Test
    public void sortsFiltersKeepsTheChoiceOnReloadAndAsksToSignInToSubscribe() {
        AppDriver driver = new AppDriver();
        MainActivity home = (MainActivity) driver.home();
        AppDriver.clickText(home, home.getString(R.string.main_nav_podcasts));
        assertTrue(Screens.tap(Screens.top(home).getView(), "Kitchen Table"));
        SeriesFragment series = (SeriesFragment) Screens.top(home);
        List<String> episodes = episodes(series);
        assertEquals("Kitchen Table: Episode 4", episodes.get(0));
        assertTrue(episodes.size() >= 3);

        choose(home, series, R.string.sort_old_new);
        assertEquals("Kitchen Table: Episode 1", episodes(series).get(0));

        // the app goes to the background and comes back: the feed reloads, the order stays
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(home);
        instrumentation.callActivityOnResume(home);
        AppDriver.settle(home);
        assertEquals("Kitchen Table: Episode 1", episodes(series).get(0));

        // most played first, as the server counts the plays (Episode 3 most, Episode 4 least)
        choose(home, series, R.string.sort_popular);
        assertEquals(Arrays.asList("Kitchen Table: Episode 3", "Kitchen Table: Episode 2", "Kitchen Table: Episode 1",
                "Kitchen Table: Episode 4"), episodes(series));

        // nothing is downloaded: that filter empties the list
        choose(home, series, R.string.filter_downloaded);
        assertTrue(episodes(series).isEmpty());
        // its Sort/Filter button stays, and the same filter again undoes it
        choose(home, series, R.string.filter_downloaded);
        assertEquals(episodes.size(), episodes(series).size());

        // subscribing asks a signed-out listener to sign in
        assertTrue(Screens.tap(series.getView(), home.getString(R.string.series_subscribe)));
        Intent next = driver.nextStarted();
        assertEquals(NoAccountActivity.class.getName(), next.getComponent().getClassName());
    }

    private static void choose(MainActivity home, SeriesFragment series, int choice) {
        Screens.tap(series.getView(), R.id.btnSort, 0);
        AppDriver.settle(home);
        View sheet = series.getChildFragmentManager().findFragmentByTag("SortFilterDialog").getView();
        assertTrue(Screens.tap(sheet, home.getString(choice)));
        AppDriver.settle(home);
    }

    /** The episode titles the page lists, in order. */
    private static List<String> episodes(SeriesFragment series) {
        List<String> out = new ArrayList<>();
        for (String text : Screens.texts(series.getView())) {
            if (text.startsWith("Kitchen Table: ")) out.add(text);
        }
        return out;
    }
}
