package ie.dalmetix.controller.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ie.dalmetix.AppDriver;
import ie.dalmetix.R;
import ie.dalmetix.TestUser;
import ie.dalmetix.controller.BaseApplication;
import ie.dalmetix.controller.activity.MainActivity;
import ie.dalmetix.model.DownloadsManager;
import ie.dalmetix.model.PodcastItem;
import ie.dalmetix.model.QueueManager;
import ie.dalmetix.utils.BellaVexFileDownloadManager;
import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadsFragmentTest {

    /** The device on Wi-Fi (downloads wait for Wi-Fi unless mobile data is allowed). */
    public static void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Opens the series page, plays the episode and taps the player's download button; waits for the file. */
    public static PodcastItem download(AppDriver driver, Activity home, int seriesId, String title) {
        ((MainActivity) home).addFragmentOnTopWithFade(SeriesFragment.newInstance(BaseApplication.getInstance().seriesFeed.getSeries(seriesId)));
        AppDriver.settle(home);
        AppDriver.clickText(home, title);
        Activity player = driver.follow(driver.nextStarted());
        player.findViewById(R.id.btnNowPlayingDownload).performClick();
        for (int i = 0; i < 10 && !DownloadsManager.getInstance().hasDownloads(); i++) AppDriver.settle(player);
        player.finish();
        AppDriver.settle(home);
        return DownloadsManager.getInstance().getDownloads().get(0);
    }

    /** Opens the toolbar's downloads, then Podcasts, then the series; returns the episodes page. */
    public static View openSeriesDownloads(Activity home, String series) {
        home.findViewById(R.id.btnDownloads).performClick();
        AppDriver.settle(home);
        tap(DownloadsFragment.getInstance().getView(), home.getString(R.string.downloads_podcasts_button));
        AppDriver.settle(home);
        tap(DownloadsSeriesShowFragment.getInstance().getView(), series);
        AppDriver.settle(home);
        return DownloadsPodcastsFragment.getInstance().getView();
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** Taps the first visible view in the page that shows the text (or its clickable parent). */
    static boolean tap(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tap(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void downloadedEpisodeIsListedUnderItsSeriesAndPlaysFromItsFile() {
        onWifi();
        ApiServer.start().reset();
        AppDriver driver = new AppDriver();
        Activity home = driver.home();
        TestUser.signUp(home);

        PodcastItem episode = download(driver, home, 2, "Match Report: Episode 4");
        File file = new File(BellaVexFileDownloadManager.getInstance(home).getFilePath(episode.getFilename()));
        assertTrue(file.length() > 44);

        View episodes = openSeriesDownloads(home, "Match Report");
        assertTrue(texts(episodes).contains("Match Report: Episode 4"));
        tap(episodes, "Match Report: Episode 4");
        assertEquals(file.getAbsolutePath(), QueueManager.getInstance().getCurrent().hqUrl);
    }
}
