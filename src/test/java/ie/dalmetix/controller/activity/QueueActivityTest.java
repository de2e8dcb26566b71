/*
 * Exercises the playback queue end to end. Episodes are fetched from the stub server, added to the
 * QueueManager singleton, reordered or deleted through QueueActivity's list, and then played by
 * the real on-demand service. An audio listener records each title as it starts and counts
 * completions; each stage waits on that count with PlaybackSetup.until and then compares the
 * recorded titles with an expected order built by titles. The second test reads the queue's
 * playlist directly through playlist, without waiting for playback. The Config qualifiers fix the
 * screen size, so the rows looked up by adapter position are laid out.
 */
package ie.dalmetix.controller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.renvolia.framework.player.AudioEvent;
import com.renvolia.newstalk.BellaVexOnDemandService;
import com.renvolia.newstalk.BellaVexStreamingService;
import com.renvolia.framework.player.PlaybackSetup;
import com.renvolia.framework.player.StreamingApplication.PlayerState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import ie.dalmetix.AppDriver;
import ie.dalmetix.R;
import ie.dalmetix.controller.BaseApplication;
import ie.dalmetix.model.PodcastItem;
import ie.dalmetix.model.QueueManager;

/**
 * The queue: episodes queued from the app play after the episode playing, in the order the
 * queue screen's drag gives them; after that, Next in Now Playing plays the next queued episode,
 * and one deleted on the queue screen doesn't play; a queued episode tapped there plays once; one
 * queued from the list played plays once, and queueing one above the episode playing keeps it current.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class QueueActivityTest {

    /** The queue is a singleton that would keep another test's items and application. */
    @Before
    public void clearSingletons() throws Exception {
        PlaybackSetup.start(BellaVexStreamingService.class, BellaVexOnDemandService.class);
    }

    @Test
    public void deletedAndMovedEpisodesPlayInTheQueuesOrderAndNextPlaysTheNextQueued() throws Exception {
        AppDriver driver = new AppDriver();
        MainActivity home = (MainActivity) driver.home();
        BaseApplication app = BaseApplication.getInstance();
        // Titles in the order they started. A title is added only when it differs from the last
        // one, because one episode may report PLAYING more than once.
        List<String> played = new CopyOnWriteArrayList<>();
        // The first stage plays four episodes yet waits for a single completion, so COMPLETE is
        // counted once for each run through the queue, not once per episode.
        AtomicInteger ends = new AtomicInteger();
        app.addAudioEventListener(e -> {
            if (e.type == AudioEvent.AudioType.ON_DEMAND && e.state == PlayerState.PLAYING) {
                // The title comes from the queue's current item rather than from the event, so it
                // names what the queue holds as playing.
                String title = QueueManager.getInstance().getCurrent().title;
                if (played.isEmpty() || !played.get(played.size() - 1).equals(title)) played.add(title);
            }
            if (e.type == AudioEvent.AudioType.ON_DEMAND && e.state == PlayerState.COMPLETE) ends.incrementAndGet();
        });
        PlaybackSetup.until("episodes", () -> {
            app.discoverPodcastsFeed.updatePodcasts();
            // Eight episodes are needed: index 0 is played, 1 to 3 are queued first, 4 and 5 next,
            // and 6 and 7 last.
            return app.discoverPodcastsFeed.getPodcasts().size() >= 8;
        });
        List<PodcastItem> episodes = app.discoverPodcastsFeed.getPodcasts();
        // Episodes 1, 2 and 3 are queued in that order before anything plays.
        for (PodcastItem queued : episodes.subList(1, 4)) QueueManager.getInstance().add(queued);

        // on the queue screen the last queued episode is dragged up; the queue plays in that order
        QueueActivity queue = (QueueActivity) driver.follow(new Intent(home, QueueActivity.class));
        RecyclerView rows = queue.findViewById(R.id.recItems);
        // Dragging this row up by one swaps the last two queued episodes, which is why 3 comes
        // before 2 in the expected order.
        drag(rows, rows.findViewHolderForAdapterPosition(6).itemView, -1);
        // Only episode 0 is handed to the player; the rest of the order comes from the queue.
        app.playOnDemand(new ArrayList<>(episodes.subList(0, 1)), 0);
        PlaybackSetup.until("the queue played", () -> ends.get() == 1);
        // Expected order: 0 plays first, then the queue as dragged, 1, 3, 2.
        assertEquals(titles(episodes, 0, 1, 3, 2), played);

        // two more queued, the first deleted in edit mode: Next in Now Playing plays the other, and only that
        QueueManager.getInstance().add(episodes.get(4));
        QueueManager.getInstance().add(episodes.get(5));
        queue = (QueueActivity) driver.follow(new Intent(home, QueueActivity.class));
        // Edit mode makes a row tap a selection, so the tap below marks the row for deletion
        // rather than playing it.
        AppDriver.clickText(queue, home.getString(R.string.adapters_edit));
        ((RecyclerView) queue.findViewById(R.id.recItems)).findViewHolderForAdapterPosition(4).itemView.performClick();
        queue.findViewById(R.id.btnDelete).performClick();
        NowPlayingActivity nowPlaying = (NowPlayingActivity) driver.follow(new Intent(home, NowPlayingActivity.class));
        // Only episode 5 is added to the titles, so the selected row was episode 4's. Next starts
        // episode 5, and the queue then ends empty.
        nowPlaying.findViewById(R.id.btnNext).performClick();
        PlaybackSetup.until("the next episode", () -> ends.get() == 2);
        assertEquals(titles(episodes, 0, 1, 3, 2, 5), played);
        assertTrue(QueueManager.getInstance().isEmpty());

        // a queued episode tapped on the queue screen plays, then the rest of the queue, each once
        QueueManager.getInstance().add(episodes.get(6));
        QueueManager.getInstance().add(episodes.get(7));
        queue = (QueueActivity) driver.follow(new Intent(home, QueueActivity.class));
        ((RecyclerView) queue.findViewById(R.id.recItems)).findViewHolderForAdapterPosition(4).itemView.performClick();
        PlaybackSetup.until("the queue played", () -> ends.get() == 3);
        assertEquals(titles(episodes, 0, 1, 3, 2, 5, 6, 7), played);
    }

    @Test
    public void episodesQueuedFromTheListPlayedComeOnceAfterTheEpisodePlaying() throws Exception {
        new AppDriver().home();
        BaseApplication app = BaseApplication.getInstance();
        PlaybackSetup.until("episodes", () -> {
            app.discoverPodcastsFeed.updatePodcasts();
            return app.discoverPodcastsFeed.getPodcasts().size() >= 4;
        });
        // The episodes are copied into a new list, which playOnDemand receives as the playlist and
        // the test then indexes.
        ArrayList<PodcastItem> list = new ArrayList<>(app.discoverPodcastsFeed.getPodcasts().subList(0, 4));
        QueueManager queue = QueueManager.getInstance();
        // Queued in the order 3, 1, 2, from the same list that is about to be played.
        for (int i : new int[]{3, 1, 2}) queue.add(list.get(i));
        // Playing from index 0 puts the queued episodes right after it in queue order, and each
        // appears once: 0, 3, 1, 2.
        app.playOnDemand(list, 0);
        assertEquals(titles(list, 0, 3, 1, 2), playlist());

        // one above the episode playing is queued: the episode playing stays the current one
        for (int i : new int[]{3, 1, 2}) queue.remove(list.get(i));
        app.playOnDemand(list, 2);
        // Queueing episode 0, which sits above the one playing, moves it to just after episode 2:
        // the list 0, 1, 2, 3 becomes 1, 2, 0, 3 while the current episode stays 2.
        queue.add(list.get(0));
        assertEquals(list.get(2).title, queue.getCurrent().title);
        assertEquals(titles(list, 1, 2, 0, 3), playlist());
    }

    private static List<String> playlist() {
        List<String> out = new ArrayList<>();
        // The playlist holds the player library's OnDemandItem, so titles are compared rather than
        // items.
        for (com.renvolia.framework.player.OnDemandItem item : QueueManager.getInstance().getPlaylist()) out.add(item.title);
        return out;
    }

    private static List<String> titles(List<PodcastItem> episodes, int... indexes) {
        List<String> out = new ArrayList<>();
        for (int i : indexes) out.add(episodes.get(i).title);
        return out;
    }

    /** Long-presses the row and drags it by the given number of rows, as a user reorders the queue. */
    private static void drag(RecyclerView list, View row, int rows) {
        // The gesture starts at the row's centre; the row's left and top are relative to the list,
        // so these are the list's own coordinates.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Idling a second after ACTION_DOWN lets the long-press delay pass, so the row is picked
        // up for dragging.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The target is the start displaced by whole rows, each counted with a small gap; a rows
        // value of -1 aims about one row higher.
        float to = y + rows * (row.getHeight() + 2);
        // the first move takes the touch from the row to the list, the second moves the row
        for (float at : new float[]{(y + to) / 2, to}) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, at, 0));
        }
        // Lifting at the target drops the row there; idling afterwards lets the list finish the
        // move before the test reads it.
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, to, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
