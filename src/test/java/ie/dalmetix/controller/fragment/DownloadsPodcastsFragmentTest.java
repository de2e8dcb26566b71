/*
 * Downloads an episode through Downloads.download and confirms its file exists. It then opens the
 * series in the downloads screens and runs edit, select all and delete. Removal is checked in four
 * places: the file on disk, DownloadsManager's list, infoManager's record for the episode id and
 * the titles on the page now on top.
 */
package ie.dalmetix.controller.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import ie.dalmetix.AppDriver;
import ie.dalmetix.R;
import ie.dalmetix.TestUser;
import ie.dalmetix.controller.BaseApplication;
import ie.dalmetix.controller.activity.MainActivity;
import ie.dalmetix.model.DownloadsManager;
import ie.dalmetix.model.PodcastItem;
import ie.dalmetix.utils.BellaVexFileDownloadManager;
import stubs.server.ApiServer;

/** A series' downloads page: edit, select all and delete remove the download and its file. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsPodcastsFragmentTest {

    @Test
    public void editSelectAllDeleteRemovesTheDownloadAndItsFile() {
        Downloads.onWifi();
        ApiServer.start().reset();
        AppDriver driver = new AppDriver();
        MainActivity home = (MainActivity) driver.home();
        TestUser.signUp(home);
        PodcastItem episode = Downloads.download(driver, home, 2, "Match Report: Episode 4");
        File file = new File(BellaVexFileDownloadManager.getInstance(home).getFilePath(episode.getFilename()));
        assertTrue(file.exists());

        View episodes = Downloads.openSeries(home, "Match Report");
        // Edit mode comes first; the settle after it lets the select-all and delete buttons appear
        // before they are searched for.
        assertTrue(Screens.tap(episodes, home.getString(R.string.adapters_edit)));
        AppDriver.settle(home);
        assertTrue(Screens.tap(episodes, home.getString(R.string.button_select_all)));
        assertTrue(Screens.tap(episodes, home.getString(R.string.button_delete)));
        AppDriver.settle(home);

        assertFalse(file.exists());
        assertFalse(DownloadsManager.getInstance().hasDownloads());
        // infoManager is checked as well as DownloadsManager, so a record left behind in storage
        // also fails the test.
        assertFalse(BaseApplication.getInstance().infoManager.containsDownload(episode.id));
        // Screens.top is read again because the page on top may have changed after the deletion.
        assertFalse(Screens.texts(Screens.top(home).getView()).contains(episode.title));
    }
}
