/*
 * Answers download questions by combining three sources: the records in the application's
 * infoManager, the files managed by BellaVexFileDownloadManager, and play progress from the
 * application's on-demand info. It keeps no state beyond its singleton, so each call reads those
 * sources again and reflects their latest values. Deleting removes the record first, then the
 * file.
 */
package ie.dalmetix.model;

import android.content.Context;

import com.renvolia.framework.player.OnDemandInfo;

import ie.dalmetix.controller.BaseApplication;
import ie.dalmetix.utils.BellaVexFileDownloadManager;

import java.util.ArrayList;

/**
 * The user's downloaded episodes: the rows UserInfoManager keeps whose audio file exists, grouped
 * by series or show, and whether each was played through.
 */
public class DownloadsManager {

    /** An episode counts as played from this percentage of its duration on. */
    private static final int PLAYED_PERCENT = 99;

    private static DownloadsManager instance;

    /**
     * Built lazily on first use; synchronized so two threads cannot each create an instance.
     */
    public static synchronized DownloadsManager getInstance() {
        if (instance == null) {
            instance = new DownloadsManager();
        }
        return instance;
    }

    /**
     * Newest download first.
     */
    public ArrayList<PodcastItem> getDownloads() {
        // Fetched again from infoManager on every call, so the filters below each see current
        // records.
        return BaseApplication.getInstance().infoManager.getDownloadedItems();
    }

    public boolean hasDownloads() {
        return BaseApplication.getInstance().infoManager.hasDownloadedItems();
    }

    /**
     * Checks play progress for every download, so the cost grows with the number of downloads.
     */
    public int getUnplayedDownloads() {
        int unplayed = 0;
        for (PodcastItem podcastItem : getDownloads()) {
            if (!isPlayed(podcastItem)) unplayed++;
        }
        return unplayed;
    }

    public ArrayList<PodcastItem> getDownloadsBySeries(int seriesId) {
        ArrayList<PodcastItem> items = new ArrayList<>();
        for (PodcastItem podcastItem : getDownloads()) {
            // Matches the series id exactly and keeps the order that getDownloads returns.
            if (podcastItem.seriesId == seriesId) items.add(podcastItem);
        }
        return items;
    }

    public ArrayList<PodcastItem> getDownloadsByShow(int showId) {
        ArrayList<PodcastItem> items = new ArrayList<>();
        for (PodcastItem podcastItem : getDownloads()) {
            // Same as the series filter, but keyed on showId.
            if (podcastItem.showId == showId) items.add(podcastItem);
        }
        return items;
    }

    /**
     * True once playback has reached 99% of the episode.
     */
    public boolean isPlayed(PodcastItem podcastItem) {
        // The on-demand info is looked up by the episode id turned into a string.
        OnDemandInfo info = BaseApplication.getInstance().getOnDemandInfo(String.valueOf(podcastItem.id));
        // Multiplying by 100L does the percentage in long arithmetic, truncated. A
        // furthestPosition of 5940 out of 6000 gives 99 and counts as played, while 5939 gives 98
        // and does not. Missing info or a zero duration counts as unplayed, which also avoids
        // dividing by zero.
        return info != null && info.duration > 0 && info.furthestPosition * 100L / info.duration >= PLAYED_PERCENT;
    }

    public boolean isDownloaded(PodcastItem podcastItem) {
        BaseApplication app = BaseApplication.getInstance();
        // Both the record and the file check must pass, so a record whose file check fails counts
        // as not downloaded.
        return app.infoManager.containsDownload(podcastItem.id)
                && BellaVexFileDownloadManager.getInstance(app).downloadExists(podcastItem.getFilename());
    }

    /**
     * Forgets the download and deletes its file.
     */
    public void deleteDownload(Context context, PodcastItem podcastItem) {
        // The record is dropped first; the file delete then gets both the audio URL and the
        // filename.
        BaseApplication.getInstance().infoManager.deleteDownload(podcastItem.id);
        BellaVexFileDownloadManager.getInstance(context).deleteDownload(podcastItem.audioUrl, podcastItem.getFilename());
    }
}
