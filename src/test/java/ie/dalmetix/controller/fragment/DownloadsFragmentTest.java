/*
 * Checks the whole path of one download. Playback services start first, the device is on Wi-Fi,
 * the API server is reset and a user signs up. The first episode of series 2 is downloaded from
 * its more dialog and its file checked, and the episode is found under its series in the downloads
 * screens. The server is then stopped, so reaching PLAYING with the queue's current hqUrl equal to
 * the local file path shows that playback came from disk.
 */
package ie.dalmetix.controller.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.renvolia.framework.player.AudioEvent;
import com.renvolia.framework.player.PlaybackSetup;
import com.renvolia.framework.player.StreamingApplication;
import com.renvolia.newstalk.BellaVexOnDemandService;
import com.renvolia.newstalk.BellaVexStreamingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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

/** An episode downloaded from its more menu, found under its series on the downloads page and played offline. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsFragmentTest {

    @Test
    public void downloadedEpisodeIsListedUnderItsSeriesAndPlaysOffline() throws Exception {
        // Playback is set up before the home activity starts, so the later tap on the episode has
        // services to play through.
        PlaybackSetup.start(BellaVexStreamingService.class, BellaVexOnDemandService.class);
        Downloads.onWifi();
        // reset clears requests and state left by earlier tests.
        ApiServer.start().reset();
        AppDriver driver = new AppDriver();
        MainActivity home = (MainActivity) driver.home();
        TestUser.signUp(home);
        BaseApplication app = BaseApplication.getInstance();

        // the first episode's more menu on the series page: Download
        SeriesFragment series = SeriesFragment.newInstance(app.seriesFeed.getSeries(2));
        home.addFragmentOnTopWithFade(series);
        AppDriver.settle(home);
        // Index 0 of the visible btnMore views is the first episode row's more button.
        Screens.tap(series.getView(), R.id.btnMore, 0);
        AppDriver.settle(home);
        // The more dialog lives in the activity's fragment manager under the tag
        // "PodcastMoreDialog".
        home.getSupportFragmentManager().findFragmentByTag("PodcastMoreDialog").getView().findViewById(R.id.btnDownload).performClick();
        // The same bounded wait as Downloads.download: at most ten settles, stopping once a
        // download exists.
        for (int i = 0; i < 10 && !DownloadsManager.getInstance().hasDownloads(); i++) AppDriver.settle(home);
        PodcastItem episode = DownloadsManager.getInstance().getDownloads().get(0);
        File file = new File(BellaVexFileDownloadManager.getInstance(home).getFilePath(episode.getFilename()));
        assertTrue(file.length() > 44); // more than a WAV header

        View episodes = Downloads.openSeries(home, "Match Report");
        assertTrue(Screens.texts(episodes).contains(episode.title));

        // with the server gone the episode plays from its file
        ApiServer.stop();
        // A CopyOnWriteArrayList lets the listener add events while the until predicate streams
        // over the list.
        List<AudioEvent> events = new CopyOnWriteArrayList<>();
        // Registered before the tap so the PLAYING event cannot slip past unseen.
        app.addAudioEventListener(events::add);
        assertTrue(Screens.tap(episodes, episode.title));
        PlaybackSetup.until("playing", () -> events.stream().anyMatch(e -> e.state == StreamingApplication.PlayerState.PLAYING));
        // The queue item's hqUrl is the absolute local path, not a server address.
        assertEquals(file.getAbsolutePath(), QueueManager.getInstance().getCurrent().hqUrl);
    }
}
