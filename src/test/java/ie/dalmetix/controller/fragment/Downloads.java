/*
 * Shared steps for download tests. onWifi sets an active Wi-Fi network on Robolectric's shadow
 * ConnectivityManager. download walks from a series page to the player's download button, then
 * waits until DownloadsManager records a download. openSeries walks the toolbar's downloads
 * screens to one series' list. Call onWifi before download so a network is already present when
 * the download starts; both navigation steps expect a started home MainActivity and return to it.
 */
package ie.dalmetix.controller.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import ie.dalmetix.AppDriver;
import ie.dalmetix.R;
import ie.dalmetix.controller.BaseApplication;
import ie.dalmetix.controller.activity.MainActivity;
import ie.dalmetix.model.DownloadsManager;
import ie.dalmetix.model.PodcastItem;

/**
 * Steps that download tests share: the device on Wi-Fi, an episode downloaded from its player, and
 * a series' page of the downloads.
 */
public final class Downloads {

    /**
     * Static helpers only; never instantiated.
     */
    private Downloads() {
    }

    /** The device on Wi-Fi (downloads wait for Wi-Fi unless mobile data is allowed). */
    public static void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is reported as Wi-Fi, subtype 0, available and connected; the shadow holds
        // it for the rest of the test, and every later connectivity check sees it.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Opens the series page, plays the episode and taps the player's download button; waits for the file. */
    public static PodcastItem download(AppDriver driver, Activity home, int seriesId, String title) {
        ((MainActivity) home).addFragmentOnTopWithFade(SeriesFragment.newInstance(BaseApplication.getInstance().seriesFeed.getSeries(seriesId)));
        AppDriver.settle(home);
        AppDriver.clickText(home, title);
        // nextStarted is the intent the episode tap started; follow launches it, so player is the
        // screen that holds the download button.
        Activity player = driver.follow(driver.nextStarted());
        player.findViewById(R.id.btnNowPlayingDownload).performClick();
        // The download finishes asynchronously: up to ten settle passes on the player, stopping as
        // soon as one is recorded; if none arrives, get(0) below throws IndexOutOfBoundsException.
        for (int i = 0; i < 10 && !DownloadsManager.getInstance().hasDownloads(); i++) AppDriver.settle(player);
        // Closing the player and settling home leaves home on top for the caller's next
        // navigation.
        player.finish();
        AppDriver.settle(home);
        // The first download is the one just made only when the list was empty beforehand.
        return DownloadsManager.getInstance().getDownloads().get(0);
    }

    /** Opens the toolbar's downloads, then its Podcasts row, then the series; returns the series' episodes page. */
    public static View openSeries(MainActivity home, String series) {
        home.findViewById(R.id.btnDownloads).performClick();
        AppDriver.settle(home);
        // Each tap is asserted, so a missing row fails here with a clear cause; Screens.top
        // settles first and takes the newest fragment.
        assertTrue(Screens.tap(Screens.top(home).getView(), home.getString(R.string.downloads_podcasts_button)));
        AppDriver.settle(home);
        assertTrue(Screens.tap(Screens.top(home).getView(), series));
        AppDriver.settle(home);
        return Screens.top(home).getView();
    }
}
