/*
 * Checks the app's download clean-up. Sign-up must leave exactly one unique work "Download Data"
 * that requires a connected network. Series 2 is subscribed with auto-download on and one of its
 * episodes downloaded. DownloadWorker then runs twice through WorkManager after every
 * downloaded_podcasts timestamp is moved back: at 29 days the file and record stay, at 31 both go.
 * The runs must come in that order, since the second expects the download the first kept.
 */
package ie.dalmetix.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import ie.dalmetix.AppDriver;
import ie.dalmetix.TestUser;
import ie.dalmetix.controller.BaseApplication;
import ie.dalmetix.controller.fragment.Downloads;
import ie.dalmetix.utils.BellaVexFileDownloadManager;
import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadWorkerTest {

    /**
     * Milliseconds per day as a long, so days * DAY is long arithmetic: 31 * 86400000 =
     * 2678400000, past Integer.MAX_VALUE.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /** Dates the stored download back by the days, then runs the app's worker through WorkManager. */
    private static void runWorkerOnDownloadsAged(Activity home, int days) throws Exception {
        // No WHERE clause, so every stored download is moved back by the same amount, measured in
        // epoch milliseconds.
        BaseApplication.getInstance().infoManager.getWritableDatabase().execSQL(
                "UPDATE downloaded_podcasts SET timestamp = ?", new Object[]{System.currentTimeMillis() - days * DAY});
        WorkManager workManager = WorkManager.getInstance(home);
        // A one-off request with no constraints, so it runs at once, apart from the periodic
        // work's network rule.
        OneTimeWorkRequest run = OneTimeWorkRequest.from(DownloadWorker.class);
        workManager.enqueue(run);
        // get() blocks on the work-info future; up to twenty settles, stopping once the work is
        // finished.
        for (int i = 0; i < 20 && !workManager.getWorkInfoById(run.getId()).get().getState().isFinished(); i++) {
            AppDriver.settle(home);
        }
        // Fails if the worker failed, was cancelled or had not finished after twenty settles.
        assertEquals(WorkInfo.State.SUCCEEDED, workManager.getWorkInfoById(run.getId()).get().getState());
    }

    @Test
    public void workerDeletesDownloadsOlderThanThirtyDays() throws Exception {
        Downloads.onWifi();
        ApiServer.start().reset();
        AppDriver driver = new AppDriver();
        Activity home = driver.home();
        TestUser.signUp(home);
        BaseApplication app = BaseApplication.getInstance();

        // The app schedules the worker periodically, on a network
        List<WorkInfo> scheduled = WorkManager.getInstance(home).getWorkInfosForUniqueWork("Download Data").get();
        assertEquals(1, scheduled.size());
        assertEquals(NetworkType.CONNECTED, scheduled.get(0).getConstraints().getRequiredNetworkType());

        // An auto-downloading subscription and a downloaded episode of it
        app.subscribe(app.seriesFeed.getSeries(2));
        // Subscribing starts an activity, which the driver opens before the test goes on.
        driver.follow(driver.nextStarted());
        // Auto-download for series 2 is set straight in infoManager.
        app.infoManager.updateSubscribedItemAutoDownload(2, true);
        PodcastItem episode = Downloads.download(driver, home, 2, "Match Report: Episode 4");
        File file = new File(BellaVexFileDownloadManager.getInstance(home).getFilePath(episode.getFilename()));

        // Twenty-nine days old: file and record must survive.
        runWorkerOnDownloadsAged(home, 29);
        assertTrue(file.exists());
        assertTrue(DownloadsManager.getInstance().isDownloaded(episode));

        // Thirty-one days old: file and record must both be gone, so the cut-off lies between 29
        // and 31 days.
        runWorkerOnDownloadsAged(home, 31);
        assertFalse(file.exists());
        assertFalse(DownloadsManager.getInstance().hasDownloads());
    }
}
