package ie.dalmetix.model;

import android.util.Log;

import com.renvolia.framework.firebaseauth.AFBAuth;

import ie.dalmetix.R;
import ie.dalmetix.controller.BaseApplication;

import java.util.ArrayList;

/**
 * Builds the rows for the downloads pages; each overload replaces all existing rows.
 */
public class DownloadsPageManager {

    private static final String TAG = "DownloadsPageManager";

    /**
     * The collection of items to be displayed on the page
     */
    private ArrayList<DownloadsPageItem> items = new ArrayList<DownloadsPageItem>();

    /**
     * A reference to the base application class
     */
    private BaseApplication app = BaseApplication.getInstance();

    /**
     * Return the collection of items to be displayed on the page
     *
     * @return The collection of items to be displayed on the page
     */
    public ArrayList<DownloadsPageItem> getItems() {
        return items;
    }

    /**
     * Update the collection of items to be displayed on the page based on the collection of
     * downloads in the DownloadManager
     *
     * @param downloads
     */
    public void updateItems(final ArrayList<PodcastItem> downloads) {
        Log.d(TAG, "updateItems()");

        // Clear the items
        items.clear();

        // Add the header if the user is logged in
        if (AFBAuth.getInstance().isLoggedInAndVerified() || AFBAuth.getInstance().isLoggedInButNotVerified()) {
            // Rows are built only for a logged-in user, verified or not. Otherwise the list stays
            // empty and isEmpty returns true.
            items.add(new DownloadsPageItem(DownloadsPageItemType.HEADER, app.getString(R.string.downloads_header)));
            items.add(new DownloadsPageItem(DownloadsPageItemType.DIVIDER));

            // Add the navigation buttons
            items.add(new DownloadsPageItem(DownloadsPageItemType.PODCASTS_BUTTON, app.getString(R.string.downloads_podcasts_button)));
            items.add(new DownloadsPageItem(DownloadsPageItemType.DIVIDER));
            items.add(new DownloadsPageItem(DownloadsPageItemType.LISTEN_BACK_BUTTON, app.getString(R.string.downloads_listen_back_button)));
            items.add(new DownloadsPageItem(DownloadsPageItemType.DIVIDER));

            // Add the recently downloaded items
            if (downloads != null && downloads.size() > 0) {
                // Every download's type must be non-null, because equals is called on it.
                items.add(new DownloadsPageItem(DownloadsPageItemType.TITLE, app.getString(R.string.downloads_recently_downloaded)));

                // Add each podcast series item
                for (int i=0; i < downloads.size(); i++) {
                    final PodcastItem podcastItem = downloads.get(i);
                    // Both branches add a PODCAST_ITEM_BUTTON row.
                    if (podcastItem.type.equals("podcast")) {
                        items.add(new DownloadsPageItem(DownloadsPageItemType.PODCAST_ITEM_BUTTON, podcastItem));
                    } else {
                        items.add(new DownloadsPageItem(DownloadsPageItemType.PODCAST_ITEM_BUTTON, podcastItem));
                    }
                    // A divider follows every download, including the last. For two downloads the
                    // page has 13 rows: six navigation rows, the title, four item and divider
                    // rows, and two footers.
                    items.add(new DownloadsPageItem(DownloadsPageItemType.DIVIDER));
                }
            }

            // Add the footer item
            items.add(new DownloadsPageItem(DownloadsPageItemType.FOOTER));

            // Add the footer item
            items.add(new DownloadsPageItem(DownloadsPageItemType.FOOTER));
        }
    }

    /**
     * Update the collection of items to be displayed on the page based on the collection of
     * episodes from a specific series
     *
     * @param episodes
     * @param seriesItem
     */
    public void updateItems(final ArrayList<PodcastItem> episodes, final SeriesItem seriesItem) {
        // seriesItem and episodes must not be null. The result is 1 + 2n rows for n episodes.
        Log.d(TAG, "updateItems()");

        // Clear the items
        items.clear();

        // Add the title item
        items.add(new DownloadsPageItem(DownloadsPageItemType.TITLE, seriesItem.title));

        // Add each podcast series item
        for (final PodcastItem podcastItem : episodes) {
            items.add(new DownloadsPageItem(DownloadsPageItemType.PODCAST_ITEM_BUTTON, podcastItem));
            items.add(new DownloadsPageItem(DownloadsPageItemType.DIVIDER));
        }
    }

    /**
     * Update the collection of items to be displayed on the page based on the collection of
     * episodes from a specific podcast
     *
     * @param podcasts
     * @param showItem
     */
    public void updateItems(final ArrayList<PodcastItem> podcasts, final ShowItem showItem) {
        // showItem and podcasts must not be null. Each podcast adds an item row and a divider.
        Log.d(TAG, "updateItems()");

        // Clear the items
        items.clear();

        // Add the title item
        items.add(new DownloadsPageItem(DownloadsPageItemType.TITLE, showItem.title));

        // Add each podcast series item
        for (final PodcastItem podcastItem : podcasts) {
            items.add(new DownloadsPageItem(DownloadsPageItemType.PODCAST_ITEM_BUTTON, podcastItem));
            items.add(new DownloadsPageItem(DownloadsPageItemType.DIVIDER));
        }
    }

    /**
     * Return whether there are items to be displayed
     *
     * @return Whether there are items to be displayed
     */
    public boolean isEmpty() {
        // items is initialised when declared, so in practice only the size check decides the
        // result.
        return items == null || items.size() == 0;
    }
}
