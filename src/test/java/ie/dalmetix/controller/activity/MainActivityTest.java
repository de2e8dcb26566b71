/*
 * Exercises the home screen against the replacement server. The first test works through the GDPR
 * notice and its privacy link, switches through every tab, and then plays a station by tapping the
 * dial's expanded mask at screen coordinates. The second test drives playback through the
 * Application and checks the play bar's visibility after each change.
 */
package ie.dalmetix.controller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;


import com.renvolia.framework.player.PlaybackSetup;
import com.renvolia.newstalk.BellaVexOnDemandService;
import com.renvolia.newstalk.BellaVexStreamingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ie.dalmetix.AppDriver;
import ie.dalmetix.R;
import ie.dalmetix.controller.BaseApplication;
import ie.dalmetix.controller.fragment.DiscoverFragment;
import ie.dalmetix.controller.fragment.MusicFragment;
import ie.dalmetix.controller.fragment.PodcastsFragment;
import ie.dalmetix.controller.fragment.StationsFragment;
import ie.dalmetix.view.fab.AllAngleExpandableButton;
import ie.dalmetix.view.fab.DalmetixExpanadbleButton;

/** The home screen: toolbar, tabs, GDPR notice and the station dial, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void tabsSwitchAndTheDialPlaysAStation() {
        AppDriver driver = new AppDriver();
        MainActivity home = (MainActivity) driver.home();
        // The discover tab is on top before any tab is tapped.
        assertTrue(top(home) instanceof DiscoverFragment);
        assertEquals(View.VISIBLE, home.findViewById(R.id.lytGdprConsent).getVisibility());
        // the notice's privacy link opens the policy in the in-app browser
        AppDriver.clickText(home, home.getString(R.string.main_gdpr_view_privacy));
        // The privacy link starts BrowserActivity, which is built and followed here.
        Activity browser = driver.follow(driver.nextStarted());
        assertTrue(browser instanceof BrowserActivity);
        // The WebView must load the privacy URL taken from the global config feed.
        assertEquals(BaseApplication.getInstance().globalConfigFeed.getValue("urls", "privacyUrl"),
                shadowOf((WebView) browser.findViewById(R.id.webBrowser)).getLastLoadedUrl());
        // Finishing the browser returns to the home screen, where the notice is still showing.
        browser.finish();
        AppDriver.clickText(home, home.getString(R.string.main_gdpr_continue));
        // Continuing records the key `GdprShown` in settings, so the notice counts as seen.
        assertTrue(BaseApplication.getInstance().settings.contains("GdprShown"));

        AppDriver.clickText(home, home.getString(R.string.main_nav_podcasts));
        assertTrue(top(home) instanceof PodcastsFragment);
        AppDriver.clickText(home, home.getString(R.string.main_nav_music));
        assertTrue(top(home) instanceof MusicFragment);
        AppDriver.clickText(home, home.getString(R.string.main_nav_stations));
        assertTrue(top(home) instanceof StationsFragment);

        // Open the dial and tap the first-tier station straight above it (Coast FM, no second tier)
        DalmetixExpanadbleButton dial = (DalmetixExpanadbleButton) home.findViewById(R.id.button_expandable);
        // `half` is the dial's radius. The tap point starts 1.85 radii above the centre and moves
        // up 1.6 radii per try, stopping before 6 radii. For example, a 100 px dial has `half` 50
        // and gets tries at 92.5, 172.5 and 252.5 px; 332.5 is not below 300, so there are at most
        // three tries.
        float half = dial.getWidth() / 2f;
        for (float up = 1.85f * half; up < 6 * half && !BaseApplication.getInstance().isPlaying(); up += 1.6f * half) {
            // The dial is opened again on each try, because a tap on the mask closes it.
            dial.performClick();
            AppDriver.settle(home);
            AllAngleExpandableButton.MaskView mask = mask(home.getWindow().getDecorView());
            int[] at = new int[2];
            int[] origin = new int[2];
            dial.getLocationInWindow(at);
            mask.getLocationInWindow(origin);
            // The dial's centre in the mask's coordinates, found from the difference of their
            // window positions, then moved up by `up`.
            float x = at[0] - origin[0] + half;
            float y = at[1] - origin[1] + half - up;
            // A single ACTION_UP is sent with no ACTION_DOWN; the mask reads the tap from the lift
            // alone.
            mask.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
            AppDriver.settle(home);
            // Only when the mask records index 2 does the test wait, up to 40 more settles, for
            // playback to start.
            if (mask.clickIndex == 2) {
                for (int i = 0; i < 40 && !BaseApplication.getInstance().isPlaying(); i++) AppDriver.settle(home);
            }
        }
        assertTrue(BaseApplication.getInstance().isPlaying());
        // The last played stream must be the station with id 2.
        assertEquals(2, BaseApplication.getInstance().retrieveLastPlayedStream().stationId);
    }

    @Test
    public void playBarComesBackWhenAStationPlaysAfterAnEpisodeStopped() throws Exception {
        PlaybackSetup.start(BellaVexStreamingService.class, BellaVexOnDemandService.class);
        MainActivity home = (MainActivity) new AppDriver().home();
        BaseApplication app = BaseApplication.getInstance();
        PlaybackSetup.until("episodes", () -> {
            app.discoverPodcastsFeed.updatePodcasts();
            return !app.discoverPodcastsFeed.getPodcasts().isEmpty();
        });
        View playBar = home.findViewById(R.id.lytPlayBar);
        // the episode is paused as it starts, so it is still on when the bar has come up
        PlaybackSetup.onNextPlaying(app, app::pauseResumeOnDemand);
        app.playOnDemand(new ArrayList<>(app.discoverPodcastsFeed.getPodcasts().subList(0, 1)), 0);
        PlaybackSetup.until("the episode paused", app::isOnDemandPaused);
        AppDriver.settle(home);
        assertEquals(View.VISIBLE, playBar.getVisibility());
        app.stopOnDemand();
        PlaybackSetup.until("the episode stopped", () -> !app.isOnDemand());
        AppDriver.settle(home);
        // The bar becomes INVISIBLE rather than GONE, so it keeps its space in the layout.
        assertEquals(View.INVISIBLE, playBar.getVisibility());

        // Stream 6 is played directly, without the dial, to check that a station brings the bar
        // back.
        app.playStream(app.streamsFeed.getStream(6));
        PlaybackSetup.until("the station", app::isPlaying);
        AppDriver.settle(home);
        assertEquals(View.VISIBLE, playBar.getVisibility());
    }

    /**
     * Depth-first search of the view tree for the dial's mask; returns null if the dial has not
     * added one.
     */
    private static AllAngleExpandableButton.MaskView mask(View view) {
        if (view instanceof AllAngleExpandableButton.MaskView) return (AllAngleExpandableButton.MaskView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AllAngleExpandableButton.MaskView found = mask(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Unlike DeepLinkTest's version, this takes the very last fragment without skipping Glide's,
     * and it throws IndexOutOfBoundsException when there are none.
     */
    static Fragment top(MainActivity home) {
        List<Fragment> fragments = home.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }
}
