/*
 * Checks state that survives a restart, using two tests that must run in name order. The first
 * plays an episode, stops it half-way, and copies the data folder to a temporary directory. The
 * second copies that folder back before a new Application starts, then checks the queue, the play
 * bar, and the position playback resumes from. Static fields carry the episode and position from
 * the first test to the second, because JUnit creates a new instance for each method.
 */
package ie.dalmetix.controller.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.renvolia.framework.player.AudioEvent;
import com.renvolia.framework.player.AudioEventListener;
import com.renvolia.framework.player.PlaybackSetup;
import com.renvolia.framework.player.StreamingApplication.PlayerState;
import com.renvolia.newstalk.BellaVexOnDemandService;
import com.renvolia.newstalk.BellaVexStreamingService;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

import ie.dalmetix.AppDriver;
import ie.dalmetix.R;
import ie.dalmetix.controller.BaseApplication;
import ie.dalmetix.model.PodcastItem;
import ie.dalmetix.model.QueueManager;

/**
 * Restarting the app: a new Application in the storage the first run left, as StartLaterRun
 * starts it, shows the episode last played in the play bar and resumes it where it was stopped.
 * The two runs go in name order.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MainActivityRestartTest {

    /**
     * Set by the first test and read by the second; if the second runs alone these are null or
     * zero.
     */
    private static Path storage;
    private static PodcastItem stopped;
    private static int stoppedAt;

    /**
     * Filled from audio event callbacks, which may run off the test thread, hence the concurrent
     * map; it maps episode id to the position where that episode first played.
     */
    private final Map<Integer, Integer> startedAt = new ConcurrentHashMap<>();

    @Test
    public void a_firstRunStopsAnEpisodeHalfWay() throws Exception {
        start();
        BaseApplication app = BaseApplication.getInstance();
        List<PodcastItem> episodes = app.discoverPodcastsFeed.getPodcasts();
        // Uses the second episode, which requires at least two episodes; `start()` waits until the
        // feed has them.
        stopped = episodes.get(1);
        // the listener stops the episode half-way as soon as it plays
        app.addAudioEventListener(new AudioEventListener() {
            @Override
            public void audioEventReceived(AudioEvent e) {
                if (e.state != PlayerState.PLAYING) return;
                // The listener is removed first so the seek and stop happen only once, on the
                // first PLAYING event.
                app.removeAudioEventListener(this);
                // Half the duration, using integer division; for example, a duration of 301 gives
                // 150.
                stoppedAt = app.getOnDemandDuration() / 2;
                app.seekOnDemand(stoppedAt);
                app.stopOnDemand();
            }
        });
        app.playOnDemand(new ArrayList<>(List.of(stopped)), 0);
        // Waits until the start position was recorded and playback has stopped, so the stored
        // state reflects the stop.
        PlaybackSetup.until("the episode stopped", () -> startedAt.containsKey(stopped.id) && !app.isOnDemandPlaying());
        Thread.sleep(500); // stored settings reach the disk
        storage = Files.createTempDirectory("restart");
        // The copy lets the second test, which gets a new Application, restore the storage the
        // first run left behind.
        copy(dataDir(), storage);
    }

    @Test
    public void b_laterRunShowsTheEpisodeAndResumesItWhereItStopped() throws Exception {
        // The storage is restored before `start()` so the app reads it as it starts up.
        copy(storage, dataDir());
        MainActivity home = start();
        // The queue's current id is a string, so the episode's id is converted before comparing.
        assertEquals(String.valueOf(stopped.id), QueueManager.getInstance().getCurrent().id);

        View playBar = home.findViewById(R.id.lytPlayBar);
        assertEquals(stopped.title, ((TextView) playBar.findViewById(R.id.txtPlayBarLine1)).getText().toString());
        playBar.findViewById(R.id.btnPlayPause).performClick();
        PlaybackSetup.until("the stopped episode", () -> startedAt.containsKey(stopped.id));
        // Resuming must start at the stored half-way position, not at zero.
        assertEquals(stoppedAt, (int) startedAt.get(stopped.id));
    }

    /** Starts the app as a new process does; records where each episode starts playing. */
    private MainActivity start() throws Exception {
        PlaybackSetup.start(BellaVexStreamingService.class, BellaVexOnDemandService.class);
        MainActivity home = (MainActivity) new AppDriver().home();
        BaseApplication app = BaseApplication.getInstance();
        app.addAudioEventListener(e -> {
            if (e.type == AudioEvent.AudioType.ON_DEMAND && e.state == PlayerState.PLAYING) {
                // `putIfAbsent` keeps only the first PLAYING position for each episode, so later
                // events do not overwrite the resume point.
                startedAt.putIfAbsent(QueueManager.getInstance().getCurrent().podcastItem.id, app.getOnDemandPosition());
            }
        });
        PlaybackSetup.until("episodes", () -> {
            // The feed is refreshed on every poll, because it may still be empty when the home
            // screen appears.
            app.discoverPodcastsFeed.updatePodcasts();
            return app.discoverPodcastsFeed.getPodcasts().size() >= 2;
        });
        return home;
    }

    /** The app's data folder, the same one Robolectric gives the app. */
    private static Path dataDir() {
        return RuntimeEnvironment.getTempDirectory().createIfNotExists("com.renvolia.newstalk-dataDir");
    }

    private static void copy(Path from, Path to) throws Exception {
        // `Files.walk` yields each directory before its contents, so directories already exist
        // when their files are copied; existing files are overwritten.
        try (Stream<Path> files = Files.walk(from)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Path t = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(t);
                else Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
