/*
 * Keeps the user's up-next queue and the on-demand playlist the player steps through, in one
 * shared instance. The playlist is the played list with the queue spliced right after the current
 * entry, whose index lives in the application object. Each queue change calls
 * updateQueueInPlaylist, which pulls queued items out, corrects the application's index and
 * reinserts the queue after the current entry. The queue page's rows come from updateItems and
 * page edits return through updateQueue; next and previous work out a resume position and hand
 * playback to the application.
 */
package ie.dalmetix.model;

import android.util.Log;

import com.renvolia.framework.player.OnDemandInfo;
import com.renvolia.framework.player.OnDemandItem;

import ie.dalmetix.R;
import ie.dalmetix.controller.BaseApplication;

import java.util.ArrayList;

public class QueueManager {

    private static final String TAG = QueueManager.class.getSimpleName();

    /**
     * Created on the first getInstance call, which also binds the application object.
     */
    private static QueueManager instance;

    private BaseApplication shuffleApp;

    /**
     * Items in play order; the application's on-demand index points into this list, so reordering
     * it without adjusting that index changes which item counts as current.
     */
    private ArrayList<OnDemandItem> playlist = new ArrayList<>();
    /**
     * Queued items in the order they play after the current one; add rejects an item already
     * present by equals.
     */
    private ArrayList<OnDemandItem> queue = new ArrayList<>();
    private ArrayList<QueuePageItem> queuePageItems = new ArrayList<>();

    private QueueManager() {
    }

    public static QueueManager getInstance() {
        if (instance == null) {
            instance = new QueueManager();
            instance.shuffleApp = BaseApplication.getInstance();
        }

        return instance;
    }

    /**
     * Works on a freshly converted item, so matching an existing entry depends on how the
     * converted items define equals.
     */
    public boolean add(PodcastItem podcastItem) {
        Log.d(TAG, "add()");

        return add(podcastItem.toOnDemandItem());
    }

    /**
     * Returns false and changes nothing for a duplicate; otherwise appends to the queue end,
     * re-slots the queue in the playlist and reports a queue-add event.
     */
    public boolean add(BaseOnDemandItem baseOnDemandItem) {
        Log.d(TAG, "add()");

        if (!queue.contains(baseOnDemandItem)) {
            queue.add(baseOnDemandItem);

            // Without this the new item would sit in the queue but not in the playlist, so next
            // would never reach it.
            updateQueueInPlaylist();

            ReportingManager.getInstance().analyticsQueueEvent(baseOnDemandItem.podcastItem, true);

            return true;
        }

        return false;
    }

    public boolean remove(PodcastItem podcastItem) {
        Log.d(TAG, "remove()");

        return remove(podcastItem.toOnDemandItem());
    }

    public boolean remove(BaseOnDemandItem baseOnDemandItem) {
        Log.d(TAG, "remove()");

        // Returns false with nothing changed when the item is not queued.
        if (queue.contains(baseOnDemandItem)) {
            queue.remove(baseOnDemandItem);
            // The item leaves what plays next too (its last place, the queue's), unless it is the
            // one now playing.
            int at = playlist.lastIndexOf(baseOnDemandItem);
            if (at >= 0 && !baseOnDemandItem.equals(getCurrent())) playlist.remove(at);

            // Re-slots what is left of the queue after the current entry and corrects the index if
            // entries before it moved.
            updateQueueInPlaylist();

            ReportingManager.getInstance().analyticsQueueEvent(baseOnDemandItem.podcastItem, false);

            return true;
        }

        return false;
    }

    public boolean contains(PodcastItem podcastItem) {
        Log.d(TAG, "contains()");

        return contains(podcastItem.toOnDemandItem());
    }

    public boolean contains(BaseOnDemandItem baseOnDemandItem) {
        Log.d(TAG, "contains()");

        return queue.contains(baseOnDemandItem);
    }

    public boolean isEmpty() {
        Log.d(TAG, "isEmpty()");

        return queue.size() == 0;
    }

    public int size() {
        Log.d(TAG, "size()");

        return queue.size();
    }

    public ArrayList<QueuePageItem> getItems() {
        return queuePageItems;
    }

    /**
     * Rows are now-playing header, current item, divider, next-up title, one row per queued item
     * in queue order, then two footers; a queue of 2 gives 8 rows. The page only reflects queue
     * changes after this runs again.
     */
    public void updateItems() {
        Log.d(TAG, "updateItems()");

        queuePageItems.clear();

        queuePageItems.add(new QueuePageItem(QueuePageItemType.HEADER, shuffleApp.getString(R.string.queue_now_playing)));
        // Carries null when the application's index is at or past the end of the playlist.
        queuePageItems.add(new QueuePageItem(QueuePageItemType.NOW_PLAYING_BUTTON, getCurrent()));
        queuePageItems.add(new QueuePageItem(QueuePageItemType.DIVIDER));
        queuePageItems.add(new QueuePageItem(QueuePageItemType.TITLE, shuffleApp.getString(R.string.queue_next_up)));
        for (OnDemandItem onDemandItem : queue) {
            queuePageItems.add(new QueuePageItem(QueuePageItemType.NEXT_UP_BUTTON, (BaseOnDemandItem) onDemandItem));
        }
        queuePageItems.add(new QueuePageItem(QueuePageItemType.FOOTER));
        queuePageItems.add(new QueuePageItem(QueuePageItemType.FOOTER));
    }

    /**
     * Marks the podcast item behind every next-up row from the last updateItems; the flag lives on
     * that podcast item, so anything else holding it sees the change.
     */
    public void selectAllNextUp() {
        for (QueuePageItem queuePageItem : queuePageItems) {
            if (queuePageItem.type == QueuePageItemType.NEXT_UP_BUTTON) {
                queuePageItem.onDemandItem.podcastItem.selected = true;
            }
        }
    }

    public void unselectAllNextUp() {
        for (QueuePageItem queuePageItem : queuePageItems) {
            if (queuePageItem.type == QueuePageItemType.NEXT_UP_BUTTON) {
                queuePageItem.onDemandItem.podcastItem.selected = false;
            }
        }
    }

    /**
     * Removes each queued item whose podcast item is marked selected, going through remove so the
     * playlist and reporting stay in step.
     */
    public void deleteSelectedNextUp() {
        // Collected first because remove() rewrites the queue, which would break this iteration.
        // Selected items that are not queued make remove() return false.
        ArrayList<OnDemandItem> pending = new ArrayList<>();
        for (OnDemandItem onDemandItem : queue) {
            if (((BaseOnDemandItem) onDemandItem).podcastItem.selected) {
                pending.add(onDemandItem);
            }
        }

        for (OnDemandItem onDemandItem : pending) {
            remove((BaseOnDemandItem) onDemandItem);
        }
    }

    /**
     * Replaces the queue with the next-up rows in the order the page passes them, such as after a
     * reorder; every other row type is ignored.
     */
    public void updateQueue(ArrayList<QueuePageItem> queuePageItems) {
        queue.clear();

        for (QueuePageItem queuePageItem : queuePageItems) {
            if (queuePageItem.type == QueuePageItemType.NEXT_UP_BUTTON) {
                queue.add(queuePageItem.onDemandItem);
            }
        }

        updateQueueInPlaylist();
    }

    /**
     * Example: list A,B,C,D, playingIdx 1, queue C,X gives A; then B followed by C and X; C
     * skipped as queued and after B; then D: A,B,C,X,D. Entries at or before playingIdx are kept
     * even when queued. The application's index is not touched here.
     */
    public void addPlaylist(ArrayList<PodcastItem> podcastItems, int playingIdx) {
        playlist.clear();

        for (int i = 0; i < podcastItems.size(); i++) {
            PodcastItem podcastItem = podcastItems.get(i);
            OnDemandItem onDemandItem = podcastItem.toOnDemandItem();
            // A queued item after the one played plays in the queue's place only.
            if (i > playingIdx && queue.contains(onDemandItem)) continue;
            playlist.add(onDemandItem);

            if (playingIdx == i) {
                for (OnDemandItem qdi : queue) {
                    // A queued item that is played now is not played again after the queue.
                    if (!qdi.equals(onDemandItem)) playlist.add(qdi);
                }
            }
        }
    }

    /**
     * The playlist becomes this item followed by the whole queue in order.
     */
    public void addPlaylist(BaseOnDemandItem baseOnDemandItem) {
        playlist.clear();

        playlist.add(baseOnDemandItem);

        for (OnDemandItem qdi : queue) {
            playlist.add(qdi);
        }
    }

    /**
     * Example: playlist A,Q1,B,C,Q2 with index 2 at B and queue Q1,Q2. The loop counts Q1 before
     * B, so the index drops to 1; removeAll leaves A,B,C; the application is re-initialised at
     * index 1, still B; the queue goes back after B, giving A,B,Q1,Q2,C.
     */
    public void updateQueueInPlaylist() {
        int playlistIdx = shuffleApp.getOnDemandPlaylistIdx();
        // Queued items taken from before the current one take the current index back with them.
        for (int i = Math.min(playlistIdx, playlist.size()) - 1; i >= 0; i--) {
            if (queue.contains(playlist.get(i))) playlistIdx--;
        }
        playlist.removeAll(queue);
        // Re-initialises the player only when the index shifted, so a queue edit that moves
        // nothing before the current entry leaves playback alone.
        if (playlistIdx != shuffleApp.getOnDemandPlaylistIdx()) shuffleApp.initOnDemand(playlist, playlistIdx, false);
        // With an empty playlist or an index at or past its end, the queue is appended after
        // whatever entries remain.
        if (playlist.size() > 0 && playlistIdx < playlist.size()) {
            playlist.addAll(playlistIdx + 1, queue);
        } else {
            playlist.addAll(queue);
        }
    }

    /**
     * Does nothing at the last entry; otherwise stops playback and advances using the next entry's
     * resume position.
     */
    public void next() {
        Log.d(TAG, "next()");

        int playlistIdx = shuffleApp.getOnDemandPlaylistIdx();
        int nextIdx = playlistIdx + 1;
        if (nextIdx < playlist.size()) {
            OnDemandItem onDemandItem = playlist.get(nextIdx);

            int startPos = getStartPosition(onDemandItem);

            shuffleApp.stopOnDemand();
            shuffleApp.nextOnDemand(startPos);
        }
    }

    /**
     * At the first entry, seeks the current one back to its start instead of stepping back.
     */
    public void previous() {
        Log.d(TAG, "previous()");

        int playlistIdx = shuffleApp.getOnDemandPlaylistIdx();
        if (playlistIdx > 0) {
            OnDemandItem onDemandItem = playlist.get(playlistIdx - 1);

            int startPos = getStartPosition(onDemandItem);

            shuffleApp.stopOnDemand();
            shuffleApp.previousOnDemand(startPos);
        } else {
            shuffleApp.seekOnDemand(0);
        }
    }

    /**
     * Null when the index is at or past the playlist end, for example after clearPlaylist.
     */
    public BaseOnDemandItem getCurrent() {
        Log.d(TAG, "getCurrent()");

        BaseOnDemandItem baseOnDemandItem = null;

        int playlistIdx = shuffleApp.getOnDemandPlaylistIdx();
        if (playlistIdx < playlist.size()) {
            baseOnDemandItem = (BaseOnDemandItem) playlist.get(playlistIdx);
        }

        return baseOnDemandItem;
    }

    public void clearPlaylist() {
        Log.d(TAG, "clearPlaylist()");

        playlist.clear();
    }

    public ArrayList<OnDemandItem> getPlaylist() {
        return playlist;
    }

    public boolean isPlaylistEmpty() {
        Log.d(TAG, "isPlaylistEmpty()");

        return playlist.size() == 0;
    }

    /**
     * Resume point in milliseconds: 15 seconds before where the item stopped, or 0 when it stopped
     * in the first 15 seconds, the rewound point falls in the last minute, no progress is stored,
     * or the lookup throws. With a 600000 ms item: 100000 resumes at 85000, 10000 at 0, 590000
     * gives 575000, past 540000, so 0.
     */
    private int getStartPosition(OnDemandItem onDemandItem) {
        int startPos = 0;

        try {
            OnDemandInfo onDemandInfo = shuffleApp.getOnDemandInfo(onDemandItem.id);
            if (onDemandInfo != null) {
                startPos = onDemandInfo.position;

                Log.d(TAG, "startPosition: " + startPos);
                Log.d(TAG, "duration: " + onDemandInfo.duration);

                // resume 0:15 earlier; start from the beginning if < 0:15 or > length - 1:00
                if (startPos > 15 * 1000) {
                    startPos -= 15 * 1000;

                    if (startPos > onDemandInfo.duration - 60 * 1000) {
                        startPos = 0;
                    }
                } else {
                    startPos = 0;
                }
            }
        } catch (Exception e) {
        }

        return startPos;
    }
}
