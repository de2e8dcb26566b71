package ie.dalmetix.controller.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import ie.dalmetix.AppDriver;
import ie.dalmetix.R;
import ie.dalmetix.TestUser;
import ie.dalmetix.controller.BaseApplication;
import ie.dalmetix.model.DownloadsManager;
import ie.dalmetix.model.PodcastItem;
import ie.dalmetix.utils.BellaVexFileDownloadManager;
import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadsPodcastsFragmentTest {

    @Test
    public void editSelectAllDeleteRemovesTheDownloadAndItsFile() {
        DownloadsFragmentTest.onWifi();
        ApiServer.start().reset();
        AppDriver driver = new AppDriver();
        Activity home = driver.home();
        TestUser.signUp(home);
        PodcastItem episode = DownloadsFragmentTest.download(driver, home, 2, "Match Report: Episode 4");
        File file = new File(BellaVexFileDownloadManager.getInstance(home).getFilePath(episode.getFilename()));

        View episodes = DownloadsFragmentTest.openSeriesDownloads(home, "Match Report");
        DownloadsFragmentTest.tap(episodes, home.getString(R.string.adapters_edit));
        AppDriver.settle(home);
        DownloadsFragmentTest.tap(episodes, home.getString(R.string.button_select_all));
        DownloadsFragmentTest.tap(episodes, home.getString(R.string.button_delete));
        AppDriver.settle(home);

        assertFalse(file.exists());
        assertFalse(DownloadsManager.getInstance().hasDownloads());
        assertFalse(BaseApplication.getInstance().infoManager.containsDownload(episode.id));
        assertTrue(DownloadsPodcastsFragment.getInstance() == null || !DownloadsFragmentTest.texts(episodes).contains(episode.title));
    }
}
