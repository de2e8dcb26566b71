package ie.dalmetix.controller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ie.dalmetix.AppDriver;
import ie.dalmetix.controller.fragment.ShowFragment;
import ie.dalmetix.model.SearchPageItem;
import ie.dalmetix.model.SearchPageItemType;
import stubs.server.ApiServer;

/** Search from the home screen and within a show, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private final AppDriver driver = new AppDriver();

    @org.junit.After
    public void tearDown() {
        // Glide keeps one instance per JVM, bound to the first test's application
        com.bumptech.glide.Glide.tearDown();
    }

    @Test
    public void searchFromHomeListsKindsSeesMoreAndOpensAShow() {
        MainActivity home = (MainActivity) driver.home();
        SearchActivity search = openHomeSearch(home);
        search(search, "talk");

        List<SearchPageItemType> kinds = types(search);
        assertTrue(kinds.toString(), kinds.contains(SearchPageItemType.SHOW)
                && kinds.contains(SearchPageItemType.LISTEN_BACK) && kinds.contains(SearchPageItemType.STREAM));
        assertTrue(ApiServer.start().received("search").toString().contains("search=talk"));

        // "See more" after the capped listen-back rows lists them all
        click(search, kinds.indexOf(SearchPageItemType.MORE), "See more");
        SearchPodcastsActivity more = (SearchPodcastsActivity) driver.follow(driver.nextStarted());
        assertTrue(types(more).indexOf(SearchPageItemType.LISTEN_BACK) > 0);
        assertTrue(types(more).lastIndexOf(SearchPageItemType.LISTEN_BACK) - types(more).indexOf(SearchPageItemType.LISTEN_BACK) >= 5);
        more.close();

        // a show result opens the show page on the home screen and is a recent search next time
        String show = search.pageManager.getItems().get(kinds.indexOf(SearchPageItemType.SHOW)).showItem.title;
        click(search, kinds.indexOf(SearchPageItemType.SHOW), show);
        AppDriver.settle(home);
        assertTrue(top(home) instanceof ShowFragment);
        SearchActivity again = openHomeSearch(home);
        assertEquals(show, again.pageManager.getItems().get(2).showItem.title);
    }

    @Test
    public void searchWithinAShowListsItsEpisodes() {
        MainActivity home = (MainActivity) driver.home();
        SearchActivity search = openHomeSearch(home);
        search(search, "Breakfast");
        int at = types(search).indexOf(SearchPageItemType.SHOW);
        int showId = search.pageManager.getItems().get(at).showItem.id;
        click(search, at, search.pageManager.getItems().get(at).showItem.title);
        AppDriver.settle(home);

        top(home).getView().findViewById(ie.dalmetix.R.id.btnSearch).performClick();
        SearchActivity inShow = (SearchActivity) driver.follow(driver.nextStarted());
        search(inShow, "Breakfast");

        assertTrue(ApiServer.start().received("podcasts").toString().contains("show_id=" + showId));
        int episodes = 0;
        for (SearchPageItem item : inShow.pageManager.getItems()) {
            if (item.podcastItem != null) {
                assertEquals(showId, item.podcastItem.showId);
                episodes++;
            }
        }
        assertTrue(episodes > 0);
    }

    private SearchActivity openHomeSearch(MainActivity home) {
        AppDriver.clickText(home, "Live Now");
        return (SearchActivity) driver.follow(driver.nextStarted());
    }

    /** Types the text into the search field and submits it, as the keyboard's search key does. */
    static void search(SearchActivity activity, String text) {
        activity.recItems.scrollToPosition(0);
        AppDriver.settle(activity);
        EditText field = (EditText) activity.recItems.getChildAt(0);
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppDriver.settle(activity);
    }

    private static void click(SearchActivity activity, int position, String text) {
        activity.recItems.scrollToPosition(position);
        AppDriver.settle(activity);
        assertTrue(text + " in " + AppDriver.texts(activity), AppDriver.clickText(activity, text));
    }

    private static List<SearchPageItemType> types(SearchActivity activity) {
        List<SearchPageItemType> out = new ArrayList<>();
        for (SearchPageItem item : activity.pageManager.getItems()) out.add(item.type);
        return out;
    }

    private static Fragment top(MainActivity home) {
        List<Fragment> fragments = home.getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (!fragments.get(i).getClass().getName().startsWith("com.bumptech")) return fragments.get(i);
        }
        return null;
    }
}
