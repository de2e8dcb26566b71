/*
 * Builds the flat row list a search screen renders, as SearchPageItem entries tagged with a row
 * type. Each updateItems overload clears and refills the same list that getItems returns, so a
 * caller holding that list sees the new rows in place. The no-argument form shows a loading state.
 * The SearchFeed form shows recent searches, a no-results title or grouped results. The list form
 * shows one full group of podcasts or listen-backs, such as the list carried by a MORE row. Every
 * layout starts with a QUERY row, and every layout except the loading one ends with a FOOTER row.
 */
package ie.dalmetix.model;

import android.util.Log;

import ie.dalmetix.R;
import ie.dalmetix.controller.BaseApplication;

import java.util.ArrayList;

public class SearchPageManager {
    private static final String TAG = SearchPageManager.class.getSimpleName();

    /**
     * getItems hands out this list itself, and every update mutates it in place.
     */
    private ArrayList<SearchPageItem> items;
    private BaseApplication app;
    /**
     * Caps the episode and listen-back groups only; show, series and stream groups list every
     * entry.
     */
    private int MAX_PODCAST_ITEMS = 5;

    public SearchPageManager() {
        items = new ArrayList<SearchPageItem>();
        app = BaseApplication.getInstance();
    }

    public ArrayList<SearchPageItem> getItems() {
        return items;
    }

    public void updateItems() {
        Log.d(TAG, "updateItems()");

        // The loading layout has no FOOTER row, unlike the other layouts.
        items.clear();

        items.add(new SearchPageItem(SearchPageItemType.QUERY));
        items.add(new SearchPageItem(SearchPageItemType.LOADING));
    }

    public void updateItems(SearchFeed feed) {
        Log.d(TAG, "updateItems()");

        items.clear();
        items.add(new SearchPageItem(SearchPageItemType.QUERY));
        // A null feed means no search has run, so recent searches are shown instead of results.
        if (feed == null) {
            Log.d(TAG, "Show recents");

            items.add(new SearchPageItem(SearchPageItemType.TITLE_RECENT_RESULTS, app.getString(R.string.search_recent_title)));

            // Each recent search is looked up by id in the currently loaded feeds. Entries that
            // are not found and entries with an unrecognised type are dropped, and the stored
            // order is kept.
            for (RecentSearchItem search : app.infoManager.getRecentSearches()) {
                if (search.type.equals("series")) {
                    SeriesItem seriesItem = app.seriesFeed.getSeries(search.id);
                    if (seriesItem != null) {
                        items.add(new SearchPageItem(SearchPageItemType.SERIES, seriesItem));
                    }
                }
                else if (search.type.equals("show")) {
                    ShowItem showItem = app.showsFeed.getShow(search.id);
                    if (showItem != null) {
                        items.add(new SearchPageItem(SearchPageItemType.SHOW, showItem));
                    }
                }
                else if (search.type.equals("stream")) {
                    StreamItem streamItem = app.streamsFeed.getStream(search.id);
                    if (streamItem != null) {
                        items.add(new SearchPageItem(SearchPageItemType.STREAM, streamItem));
                    }
                }
                else if (search.type.equals("podcast")) {
                    // Podcasts are stored with their full item rather than looked up by id; any
                    // item type other than "podcast" is shown as a listen-back row.
                    if (search.podcastItem != null) {
                        if (search.podcastItem.type.equals("podcast")) {
                            items.add(new SearchPageItem(SearchPageItemType.PODCAST, search.podcastItem));
                        }
                        else {
                            items.add(new SearchPageItem(SearchPageItemType.LISTEN_BACK, search.podcastItem));
                        }
                    }
                }
            }
        }
        else if (!feed.hasItems()) {
            Log.d(TAG, "Show 'no results'");
            items.add(new SearchPageItem(SearchPageItemType.TITLE, app.getString(R.string.search_no_results)));
        }
        else {
            Log.d(TAG, "Show results");

            // Section order is fixed: shows, listen-backs, episodes, series, streams. Each title
            // is added only when its list is non-empty.
            ArrayList<ShowItem> shows = feed.getShows();
            if (shows != null && shows.size() > 0) {
                items.add(new SearchPageItem(SearchPageItemType.TITLE, app.getString(R.string.search_shows_title)));
                for (ShowItem item : shows) {
                    items.add(new SearchPageItem(SearchPageItemType.SHOW, item));
                }
            }

            ArrayList<PodcastItem> listenBack = feed.getListenBack();
            if (listenBack != null && listenBack.size() > 0) {
                items.add(new SearchPageItem(SearchPageItemType.TITLE, app.getString(R.string.search_listen_back_title)));
                // For example, 7 listen-backs give 5 rows plus a MORE row carrying all 7; exactly
                // 5 give 5 rows and no MORE.
                for (int i = 0; i < listenBack.size() && i < MAX_PODCAST_ITEMS; i++) {
                    items.add(new SearchPageItem(SearchPageItemType.LISTEN_BACK, listenBack.get(i)));
                }
                if (listenBack.size() > MAX_PODCAST_ITEMS) {
                    items.add(new SearchPageItem(SearchPageItemType.MORE, listenBack));
                }
            }

            ArrayList<PodcastItem> pod = feed.getPodcasts();
            if (pod != null && pod.size() > 0) {
                // This group holds items of type "podcast" and is titled as episodes.
                items.add(new SearchPageItem(SearchPageItemType.TITLE, app.getString(R.string.search_episodes_title)));

                for (int i = 0; i < pod.size() && i < MAX_PODCAST_ITEMS; i++) {
                    items.add(new SearchPageItem(SearchPageItemType.PODCAST, pod.get(i)));
                }
                if (pod.size() > MAX_PODCAST_ITEMS) {
                    items.add(new SearchPageItem(SearchPageItemType.MORE, pod));
                }
            }

            ArrayList<SeriesItem> series = feed.getSeries();
            if (series != null && series.size() > 0) {
                items.add(new SearchPageItem(SearchPageItemType.TITLE, app.getString(R.string.search_series_title)));
                for (SeriesItem item : series) {
                    items.add(new SearchPageItem(SearchPageItemType.SERIES, item));
                }
            }

            ArrayList<StreamItem> streams = feed.getStreams();
            if (streams != null && streams.size() > 0) {
                items.add(new SearchPageItem(SearchPageItemType.TITLE, app.getString(R.string.search_streams_title)));
                for (StreamItem item : streams) {
                    items.add(new SearchPageItem(SearchPageItemType.STREAM, item));
                }
            }
        }

        items.add(new SearchPageItem(SearchPageItemType.FOOTER));
    }

    /**
     * The title is chosen from the first item's type alone, while each row's type follows its own
     * item. An empty list yields only QUERY and FOOTER.
     */
    public void updateItems(ArrayList<PodcastItem> listenBacks) {
        Log.d(TAG, "updateItems()");

        items.clear();
        items.add(new SearchPageItem(SearchPageItemType.QUERY));

        for (int i = 0; i < listenBacks.size(); i++) {
            PodcastItem item = listenBacks.get(i);
            if (i == 0) {
                if (item.type.equals("podcast")) {
                    items.add(new SearchPageItem(SearchPageItemType.TITLE, app.getString(R.string.search_episodes_title)));
                }
                else {
                    items.add(new SearchPageItem(SearchPageItemType.TITLE, app.getString(R.string.search_listen_back_title)));
                }
            }

            if (item.type.equals("podcast")) {
                items.add(new SearchPageItem(SearchPageItemType.PODCAST, item));
            }
            else {
                items.add(new SearchPageItem(SearchPageItemType.LISTEN_BACK, item));
            }
        }
        items.add(new SearchPageItem(SearchPageItemType.FOOTER));
    }
}
