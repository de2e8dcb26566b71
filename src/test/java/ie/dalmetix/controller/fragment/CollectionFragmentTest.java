/*
 * Opens the Sport category from the podcasts tab and checks the CollectionFragment's series order
 * through its sort sheet. The starting order is kept as the recently-updated order and must differ
 * from the A-to-Z order, or the sort would prove nothing. sortBy taps the sort button, settles,
 * and taps a choice in the sheet found by its fragment tag.
 */
package ie.dalmetix.controller.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ie.dalmetix.AppDriver;
import ie.dalmetix.R;
import ie.dalmetix.controller.activity.MainActivity;
import ie.dalmetix.model.SeriesItem;

/** A category's collection of series, sorted A to Z and back through the sort sheet. */
@RunWith(RobolectricTestRunner.class)
public class CollectionFragmentTest {

    @Test
    public void aCategoryOpensAndSorts() {
        MainActivity home = (MainActivity) new AppDriver().home();
        AppDriver.clickText(home, home.getString(R.string.main_nav_podcasts));
        assertTrue(Screens.tap(Screens.top(home).getView(), "Sport"));
        CollectionFragment collection = (CollectionFragment) Screens.top(home);
        List<String> updated = titles(collection.seriesItems);
        List<String> az = new ArrayList<>(updated);
        // Case-insensitive, which is the A-to-Z order the sort sheet is expected to give.
        az.sort(String.CASE_INSENSITIVE_ORDER);
        assertNotEquals(az, updated);

        sortBy(home, collection, R.string.sort_az);
        assertEquals(az, titles(collection.seriesItems));
        List<String> shown = Screens.texts(collection.getView());
        // Checks the screen as well as the field: the first A-to-Z title is shown above the
        // second.
        assertTrue(shown.indexOf(az.get(0)) < shown.indexOf(az.get(1)));

        sortBy(home, collection, R.string.sort_recently_updated);
        // Sorting back restores the exact starting order.
        assertEquals(updated, titles(collection.seriesItems));
    }

    private static void sortBy(MainActivity home, CollectionFragment collection, int choice) {
        Screens.tap(collection.getView(), R.id.btnSort, 0);
        AppDriver.settle(home);
        // The sheet is a child fragment of the collection, found once settle has committed it.
        View sheet = collection.getChildFragmentManager().findFragmentByTag("SortDialog").getView();
        assertTrue(Screens.tap(sheet, home.getString(choice)));
        AppDriver.settle(home);
    }

    private static List<String> titles(List<SeriesItem> series) {
        List<String> out = new ArrayList<>();
        for (SeriesItem item : series) out.add(item.title);
        return out;
    }
}
