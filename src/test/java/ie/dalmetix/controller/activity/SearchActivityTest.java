package ie.dalmetix.controller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ie.dalmetix.AppDriver;
import ie.dalmetix.R;
import ie.dalmetix.controller.BaseApplication;
import ie.dalmetix.controller.fragment.ShowFragment;
import ie.dalmetix.model.SearchPageItem;
import ie.dalmetix.model.SearchPageItemType;
import stubs.server.ApiServer;

/** Search from the home screen and within a show, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private final AppDriver driver = new AppDriver();

    @Test
    public void searchFromHomeFindsKindsSeesMoreOpensAShowAndRemembersIt() {
        MainActivity home = (MainActivity) driver.home();
        SearchActivity search = openHomeSearch(home);
        search(search, "City Talk");
        List<String> shown = texts(search);
        for (int title : new int[]{R.string.search_shows_title, R.string.search_listen_back_title, R.string.search_streams_title}) {
            assertTrue(shown.toString(), shown.contains(home.getString(title)));
        }

        // "See more" after the five listen-back rows lists them all
        assertTrue(click(search, home.getString(R.string.menu_see_more)));
        pauseUnder(search);
        SearchPodcastsActivity more = (SearchPodcastsActivity) driver.follow(driver.nextStarted());
        assertTrue(types(more).stream().filter(t -> t == SearchPageItemType.LISTEN_BACK).count() > 5);
        more.close();
        resumeOnTop(search);

        // a show opens on the home screen and is the recent search next time
        assertTrue(click(search, "City Talk Breakfast"));
        assertTrue(search.isFinishing());
        AppDriver.settle(home);
        List<?> fragments = home.getSupportFragmentManager().getFragments();
        assertTrue(fragments.get(fragments.size() - 1) instanceof ShowFragment);
        SearchActivity again = openHomeSearch(home);
        List<String> recent = texts(again);
        assertTrue(recent.toString(), recent.containsAll(List.of(home.getString(R.string.search_recent_title), "City Talk Breakfast")));

        // the query goes whole to the server: nothing is called "City Talk & Coast"
        search(again, "City Talk & Coast");
        assertTrue(texts(again).contains(home.getString(R.string.search_no_results)));
    }

    @Test
    public void searchWithinAShowListsItsEpisodes() {
        MainActivity home = (MainActivity) driver.home();
        ShowFragment show = ShowFragment.newInstance(BaseApplication.getInstance().showsFeed.getShow(102), true);
        home.addFragmentOnTopWithFade(show);
        AppDriver.settle(home);
        layOut(show.getView()).findViewById(R.id.btnSearch).performClick();
        SearchActivity inShow = (SearchActivity) driver.follow(driver.nextStarted());
        search(inShow, "Episode");

        assertTrue(ApiServer.start().received("podcasts").toString().contains("show_id=102"));
        List<String> shown = texts(inShow);
        assertTrue(shown.toString(), shown.contains("Morning Briefing: Episode 4"));
        for (SearchPageItem item : inShow.pageManager.getItems()) {
            if (item.podcastItem != null) assertEquals(102, item.podcastItem.showId);
        }

        // a search that fails (here the server is down) lists nothing, not the last results
        ApiServer.stop();
        try {
            search(inShow, "Episode 1");
            assertEquals(List.of(SearchPageItemType.QUERY, SearchPageItemType.FOOTER), types(inShow));
        } finally {
            ApiServer.start();
        }
    }

    private SearchActivity openHomeSearch(MainActivity home) {
        AppDriver.clickText(home, "Live Now");
        return (SearchActivity) driver.follow(driver.nextStarted());
    }

    /**
     * On a device the page below pauses when another opens over it and resumes when that one
     * closes; the resume shows again the views that its exit transition hid.
     */
    private static void pauseUnder(Activity activity) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
    }

    private static void resumeOnTop(Activity activity) {
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        AppDriver.settle(activity);
    }

    /** Types the text into the search field and submits it, as the keyboard's search key does. */
    private static void search(SearchActivity activity, String text) {
        activity.recItems.scrollToPosition(0);
        AppDriver.settle(activity);
        EditText field = (EditText) activity.recItems.getChildAt(0);
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppDriver.settle(activity);
    }

    /** Lays out every list under the view in full, as if scrolled through. */
    private static View layOut(View view) {
        if (view instanceof RecyclerView) {
            view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getTop() + 20000);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) layOut(((ViewGroup) view).getChildAt(i));
        }
        return view;
    }

    private static List<String> texts(Activity activity) {
        layOut(activity.getWindow().getDecorView());
        return AppDriver.texts(activity);
    }

    private static boolean click(Activity activity, String text) {
        layOut(activity.getWindow().getDecorView());
        return AppDriver.clickText(activity, text);
    }

    private static List<SearchPageItemType> types(SearchActivity activity) {
        List<SearchPageItemType> out = new ArrayList<>();
        for (SearchPageItem item : activity.pageManager.getItems()) out.add(item.type);
        return out;
    }
}
