/*
 * Builds the row list for a page about one series or one show: a header row, then podcast or
 * listen-back rows separated by dividers, then a footer. The single-argument updateItems overloads
 * show the header with a LOADING row, and the overloads that take a podcast list replace it with
 * real rows. For a show, setListenBackTab must be called before updateItems, so that only episodes
 * or only listen-backs are kept; the series form lists every podcast it is given.
 */
package ie.dalmetix.model;

import android.util.Log;

import ie.dalmetix.controller.BaseApplication;

import java.util.ArrayList;

public class SeriesShowPageManager {
    private static final String TAG = SeriesShowPageManager.class.getSimpleName();

    private ArrayList<SeriesShowPageItem> items;
    /**
     * Read only by the show overload that takes a podcast list; it chooses which item type that
     * overload keeps.
     */
    private boolean listenBackTab = false;
    private BaseApplication app;

    public SeriesShowPageManager() {
        items = new ArrayList<SeriesShowPageItem>();
        app = BaseApplication.getInstance();
    }

    public ArrayList<SeriesShowPageItem> getItems() {
        return items;
    }

    public void setListenBackTab(boolean listenBackTab) {
        this.listenBackTab = listenBackTab;
    }

    public void updateItems(SeriesItem item) {
        Log.d(TAG, "updateItems()");

        items.clear();
        // The linked flag is false while loading, because no podcasts are known yet.
        items.add(new SeriesShowPageItem(SeriesShowPageItemType.SERIES_HEADER, item, false));
        items.add(new SeriesShowPageItem(SeriesShowPageItemType.LOADING));
        items.add(new SeriesShowPageItem(SeriesShowPageItemType.FOOTER));
    }

    public void updateItems(ShowItem item) {
        Log.d(TAG, "updateItems()");

        items.clear();
        items.add(new SeriesShowPageItem(SeriesShowPageItemType.SHOW_HEADER, item, false));
        items.add(new SeriesShowPageItem(SeriesShowPageItemType.LOADING));
        items.add(new SeriesShowPageItem(SeriesShowPageItemType.FOOTER));
    }

    public void updateItems(SeriesItem seriesItem, ArrayList<PodcastItem> podcasts, boolean hasLinked) {
        items.clear();
        items.add(new SeriesShowPageItem(SeriesShowPageItemType.SERIES_HEADER, seriesItem, hasLinked));

        if (podcasts != null) {
            for (PodcastItem podcastItem : podcasts) {
                // The header is at index 0, so no divider comes before the first podcast. For
                // example, three podcasts give header, P, divider, P, divider, P, footer.
                if (items.size() > 1) {
                    items.add(new SeriesShowPageItem(SeriesShowPageItemType.DIVIDER));
                }
                items.add(new SeriesShowPageItem(SeriesShowPageItemType.PODCAST, podcastItem));
            }
        }

        items.add(new SeriesShowPageItem(SeriesShowPageItemType.FOOTER));
    }

    public void updateItems(ShowItem showItem, ArrayList<PodcastItem> podcasts) {
        boolean hasLinked = false;

        items.clear();
        // hasLinked is true for any non-empty list, even when the tab filter below keeps none of
        // its items.
        if (podcasts != null && podcasts.size() > 0) {
            hasLinked = true;
        }
        items.add(new SeriesShowPageItem(SeriesShowPageItemType.SHOW_HEADER, showItem, hasLinked));

        if (podcasts != null) {
            for (PodcastItem podcastItem : podcasts) {
                // Items whose type is neither "podcast" nor "listen_back" are skipped on both
                // tabs.
                if (podcastItem.type.equals("podcast") && listenBackTab == false) {
                    if (items.size() > 1) {
                        items.add(new SeriesShowPageItem(SeriesShowPageItemType.DIVIDER));
                    }
                    items.add(new SeriesShowPageItem(SeriesShowPageItemType.PODCAST, podcastItem));
                }
                else if (podcastItem.type.equals("listen_back") && listenBackTab == true) {
                    if (items.size() > 1) {
                        items.add(new SeriesShowPageItem(SeriesShowPageItemType.DIVIDER));
                    }
                    items.add(new SeriesShowPageItem(SeriesShowPageItemType.LISTEN_BACK, podcastItem));
                }
            }
        }

        items.add(new SeriesShowPageItem(SeriesShowPageItemType.FOOTER));
    }
}
