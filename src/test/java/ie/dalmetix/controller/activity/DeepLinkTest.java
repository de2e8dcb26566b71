/*
 * Checks that a link opened at cold start is routed by MainActivity to the right fragment. Each
 * test builds the launcher intent with the link as its data, follows the activities through the
 * intro until MainActivity comes up, then inspects the fragment on top and the requests the server
 * received.
 */
package ie.dalmetix.controller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import ie.dalmetix.AppDriver;
import ie.dalmetix.controller.fragment.BrowserFragment;
import ie.dalmetix.controller.fragment.SeriesFragment;
import ie.dalmetix.controller.fragment.ShowFragment;
import ie.dalmetix.model.DeepLinkManager;
import stubs.server.ApiServer;

/** A shuffle:// link opened through the intro reaches the screen MainActivity.handleDeepLink routes to. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    /**
     * JUnit builds a new instance for every test method, so each test gets a driver with no
     * activities built yet.
     */
    private final AppDriver driver = new AppDriver();

    /** Opens the link as the system does: the launcher activity with the link as its data. */
    private MainActivity open(String link) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher component plus ACTION_VIEW and the link as data is the same intent shape
        // the system delivers when a link is opened.
        MainActivity main = coldStart(driver, intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(link)));
        assertFalse("a handled link is cleared", DeepLinkManager.getInstance().hasLink());
        return main;
    }

    /** Starts the app from the given launcher intent (a link or a push), as AppDriver.launch does. */
    public static MainActivity coldStart(AppDriver driver, Intent intent) {
        // Unlike `launch`, this path does not register the playback services.
        AppDriver.startServer();
        try {
            androidx.work.WorkManager.initialize(RuntimeEnvironment.getApplication(), new androidx.work.Configuration.Builder().build());
        } catch (IllegalStateException alreadyInitialised) {
        }
        // Follows the intro and the activities it starts; when this returns, MainActivity may not
        // have been started yet.
        android.app.Activity top = driver.follow(intent);
        // the start loads its feeds on background threads; on a busy machine they outlast a settle
        for (int i = 0; i < 20 && !(top instanceof MainActivity); i++) {
            AppDriver.settle(top);
            Intent next = driver.nextStarted();
            if (next != null) top = driver.follow(next);
        }
        // If MainActivity never appears, the cast throws ClassCastException, and that failure is
        // what fails the test.
        return (MainActivity) top;
    }

    /**
     * Returns the last fragment whose class is not in Glide's package, so Glide's own fragments
     * never count as the screen; returns null when no such fragment exists.
     */
    static Fragment top(MainActivity main) {
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (!fragments.get(i).getClass().getName().startsWith("com.bumptech")) return fragments.get(i);
        }
        return null;
    }

    @Test
    public void episodeLinkOpensItsSeriesAndFetchesTheEpisode() {
        MainActivity main = open("shuffle://podcast/4/141");
        assertTrue(top(main) instanceof SeriesFragment);
        // Routing fetches the path's last segment from `podcasts/`, and the check is that this
        // request happens exactly once, with no repeat.
        assertEquals(1, ApiServer.start().received("podcasts/141").size());
    }

    @Test
    public void showLinkOpensTheShow() {
        MainActivity main = open("shuffle://show/102/");
        assertTrue(top(main) instanceof ShowFragment);
    }

    @Test
    public void webLinkOpensTheBrowser() {
        // The url parameter is percent-encoded in the link and must reach BrowserFragment's
        // arguments decoded.
        MainActivity main = open("shuffle://web?url=http%3A%2F%2Flocalhost%3A18089%2Fshare%2Fseries%2F4");
        Fragment top = top(main);
        assertTrue(top instanceof BrowserFragment);
        assertEquals("http://localhost:18089/share/series/4", top.getArguments().getString("url"));
    }
}
