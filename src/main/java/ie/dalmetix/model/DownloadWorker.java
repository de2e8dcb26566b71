/*
 * Runs as a WorkManager job that finds the user's subscribed series marked for auto download and,
 * after loading them, removes downloads older than 30 days. doWork loads the app settings, stores
 * a first auto-download time if none exists, starts a background thread and then blocks on a
 * one-count latch. That thread queues the qualifying series and loads them one at a time through a
 * single reused PodcastsFeed. Each load ends in update(), which logs the episodes and starts the
 * next series. After the last series, old downloads are deleted and the latch is released; if
 * nothing was queued, the thread releases it itself.
 */
package ie.dalmetix.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.renvolia.framework.model.Settings;

import ie.dalmetix.R;
import ie.dalmetix.controller.BaseApplication;
import ie.dalmetix.utils.ApiManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.CountDownLatch;

public class DownloadWorker extends Worker implements Observer {

    private static final String TAG = "DownloadWorker";

    /**
     * XXX parses offsets written with a colon, such as +00:00 (on the JVM too).
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX"); // 2018-11-16T00:00:00+00:00

    /**
     * Queue of series still to load; startPodcastsFeed takes from the front and update() checks
     * whether any remain.
     */
    private ArrayList<SeriesItem> seriesItemsToDownload = new ArrayList<SeriesItem>();
    private PodcastsFeed podcastsFeed = new PodcastsFeed();
    private Settings settings;
    /**
     * doWork waits on this and returns only after it is counted down, either by the loading thread
     * when no feed starts or by update() after the last feed.
     */
    private CountDownLatch workCompletedLatch = new CountDownLatch(1);

    private UserInfoManager infoManager;
    /**
     * Stays true while feeds are loading, so the loading thread leaves the latch release to
     * update().
     */
    private boolean updating = false;

    public DownloadWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @Override
    public ListenableWorker.Result doWork() {
        Log.d(TAG, "doWork()");
        infoManager = UserInfoManager.getInstance(BaseApplication.getInstance());

        // Load the settings
        settings = new Settings();
        Log.d(TAG, "Loading settings [" + getApplicationContext().getString(R.string.app_name) + "]");
        settings.load(getApplicationContext(), getApplicationContext().getString(R.string.app_name));
        // On the first run this stamps the current time, so downloadNewEpisodes has a stored value
        // to read.
        if (!settings.contains("SettingsLastAutoDownloadTime")) {
            settings.set("SettingsLastAutoDownloadTime", System.currentTimeMillis());
            settings.save();
        }

        // Check the subscriptions for new episodes
        checkSubscriptions();

        // Wait on the latch
        try {
            Log.d(TAG, "Set latch...");
            // Blocks the worker thread until the latch reaches zero; an interrupt also ends the
            // wait, and the job still reports success.
            workCompletedLatch.await();
        } catch (InterruptedException e) {

        }
        Log.d(TAG, "Latch released...finishing");

        return ListenableWorker.Result.success();
    }

    public void checkSubscriptions() {
        Log.d(TAG, "checkSubscriptions()");
        // The loading runs on its own thread because doWork's thread stays blocked on the latch
        // until the work completes.
        final Thread loadingThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "run()");

                // Check if the app has been initialised yet
                if (ApiManager.getBaseUrl() != null) {

                    // Get the collection of subscriptions
                    final ArrayList<SeriesItem> subscriptions = infoManager.getSubscribedItems();

                    // Add all series items that have auto downloads
                    seriesItemsToDownload.clear();
                    for (final SeriesItem seriesItem : subscriptions) {
                        Log.d(TAG, "seriesItem: " + seriesItem.toString());
                        if (seriesItem.autoDownload) {
                            seriesItemsToDownload.add(seriesItem);
                        }
                    }

                    // Start loading the series to check for new downloads
                    if (seriesItemsToDownload.size() > 0) {
                        // Must be set before the first load so that the check below does not count
                        // the latch down while feeds are still pending.
                        updating = true;
                        podcastsFeed.setAuthorizationHeader();
                        startPodcastsFeed();
                    }
                }

                // Reached with updating false when the base URL is null or no subscription has
                // auto download; no feed will call update(), so the time is stamped and the latch
                // is released here.
                if (!updating) {
                    Log.d(TAG, "Count down... [No more feeds to load]");
                    settings.set("SettingsLastAutoDownloadTime", System.currentTimeMillis());
                    settings.save();
                    workCompletedLatch.countDown();
                }
            }
        });
        loadingThread.start();
    }

    private void startPodcastsFeed() {
        try {
            Log.d(TAG, "startPodcastsFeed()");

            // Load the podcasts for the next series in the collection
            final SeriesItem seriesItem = seriesItemsToDownload.remove(0);
            if (seriesItem != null) {
                // The one feed instance is reused for every series, so it is stopped and
                // reconfigured before each new URL is loaded.
                podcastsFeed.stopFeed();
                // Added before each load and removed in update(), so each completed load triggers
                // update() once.
                podcastsFeed.addObserver(this);
                podcastsFeed.setUpdateInterval(-1);
                podcastsFeed.setMaxLoadErrors(0);
                podcastsFeed.setUrl(ApiManager.getSeriesPodcastsUrl(seriesItem.id, 4));
                Log.d(TAG, "podcastsUrl: " + ApiManager.getSeriesPodcastsUrl(seriesItem.id, 4));
                podcastsFeed.load();
            }

        } catch (Exception e) {
            // Catch any exceptions
        }
    }

    public void stopFeed() {
        Log.d(TAG, "stopFeed()");
    }

    private void downloadNewEpisodes(final ArrayList<PodcastItem> podcastsItems) {
        Log.d(TAG, "downloadNewEpisodes()");

        final Date lastUpdateTime = new Date(settings.getLong("SettingsLastAutoDownloadTime"));
        // Logged as minutes since the epoch, e.g. 1,800,000,000,000 ms / 1000 / 60 = 30,000,000
        // mins.
        Log.d(TAG, "lastUpdateTime: " + (lastUpdateTime.getTime() / 1000 / 60) + "mins");

        for (final PodcastItem podcastItem : podcastsItems) {
            Log.d(TAG, "podcastItem: " + podcastItem.toString());

            // An episode whose publishedAt cannot be parsed is logged, and the loop moves on to
            // the next episode.
            try {
                // Log the publish time of the podcast
                final Date publishTime = sdf.parse(podcastItem.publishedAt);
                Log.d(TAG, "publishTime: " + (publishTime.getTime() / 1000 / 60) + "mins");
            } catch (Exception e) {
                // Catch and log any exceptions
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }
        Log.d(TAG, "downloadNewEpisodes() - DONE");
    }

    private void deleteOldestEpisodes() {
        Log.d(TAG, "deleteOldestEpisodes()");
        final ArrayList<PodcastItem> downloads = DownloadsManager.getInstance().getDownloads();
        final long currentTime = System.currentTimeMillis();
        // Whole days since the epoch: 86,400,000 ms per day, so 172,800,000 ms gives day 2.
        final long currentDay = currentTime / 1000 / 60 / 60 / 24;
        Log.d(TAG, "currentDay: " + currentDay);

        // Check if download is 30 days or older and delete if so
        for (final PodcastItem podcastItem : downloads) {
            final long downloadDay = podcastItem.downloadTime / 1000 / 60 / 60 / 24;
            Log.d(TAG, "downloadDay: " + downloadDay);
            // A downloadTime of zero or less is never deleted. The 30L keeps the product in long:
            // 30 days is 2,592,000,000 ms, which is more than the int maximum of 2,147,483,647.
            if (podcastItem.downloadTime > 0 && podcastItem.downloadTime < currentTime - 30L * 24 * 60 * 60 * 1000) {
                DownloadsManager.getInstance().deleteDownload(BaseApplication.getInstance(), podcastItem);
            }
        }
        Log.d(TAG, "deleteOldestEpisodes() - DONE");
    }

    //////////////////////////////////////////////////////////////////////
    // Observable update method

    @Override
    public void update(Observable observable, Object data) {
        // Notifications from any observable other than podcastsFeed are ignored.
        Log.d(TAG, "update()");

        // Podcasts feed loaded
        if (observable == podcastsFeed) {
            Log.d(TAG, "observable == podcastsFeed");

            // Remove the observer
            podcastsFeed.deleteObserver(this);

            // Check if there are any podcasts that need to be downloaded
            podcastsFeed.updatePodcasts();
            // updatePodcasts runs before getPodcasts so that the list being read reflects the load
            // that just finished.
            downloadNewEpisodes(podcastsFeed.getPodcasts());

            // Load next subscription if there is another in the collection
            if (seriesItemsToDownload.size() > 0) {
                // Each load runs to completion before the next series is started, so only one
                // request is ever in flight.
                startPodcastsFeed();

            } else {
                // Remove any downloads that are 30 days old or older
                deleteOldestEpisodes();

                // Finish the updating process
                updating = false;
                Log.d(TAG, "Count down... [All feeds loaded]");
                // Final release of the latch, which lets doWork return success.
                workCompletedLatch.countDown();
            }
        }
    }
}
