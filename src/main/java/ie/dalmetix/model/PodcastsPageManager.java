/*
 * Builds the ordered, flat list of typed rows that makes up the podcasts page, reading each
 * section's data from feeds held by the application object. A section adds a title row and its
 * content only when its data is non-null and non-empty, and the two personal sections also need a
 * signed-in user, verified or not. The browse section always appears and shows category or
 * publisher rows according to the flag set through setCategoriesTab, which is read only when
 * updateItems runs. Callers set the flag, call updateItems, then read getItems.
 */
package ie.dalmetix.model;

import android.util.Log;

import com.renvolia.framework.firebaseauth.AFBAuth;

import ie.dalmetix.R;
import ie.dalmetix.controller.BaseApplication;

import java.util.ArrayList;

public class PodcastsPageManager {

    private static final String TAG = PodcastsPageManager.class.getSimpleName();

    /**
     * Upper bound on popular-episode rows; the feed may hold more, but only this many, with
     * dividers between them, are added.
     */
    private static final int MAX_POPULAR_PODCASTS = 5;

    /**
     * One list instance for the manager's lifetime: updateItems clears and refills it in place, so
     * a reference taken from getItems shows the newest rows after each rebuild.
     */
    private ArrayList<PodcastsPageItem> items = new ArrayList<>();

    /**
     * True shows categories under browse, false shows publishers; changing it leaves the rows as
     * they are until updateItems runs again.
     */
    private boolean categoriesTab = true;

    private BaseApplication app;

    public PodcastsPageManager() {
        app = BaseApplication.getInstance();
    }

    public void setCategoriesTab(boolean categoriesTab) {
        this.categoriesTab = categoriesTab;
    }

    public ArrayList<PodcastsPageItem> getItems() {
        return items;
    }

    /**
     * Rebuilds every row from current feed contents in a fixed order: page title, subscribed
     * series, latest episodes, featured, originals, recommended, popular episodes, popular series,
     * browse, footer. Sections with no data are simply absent, so row positions can shift between
     * calls.
     */
    public void updateItems() {
        Log.d(TAG, "updateItems()");

        items.clear();

        items.add(new PodcastsPageItem(PodcastsPageItemType.TITLE_PODCASTS, app.getString(R.string.podcasts_podcasts_title)));

        // your series
        if (AFBAuth.getInstance().isLoggedInAndVerified() || AFBAuth.getInstance().isLoggedInButNotVerified()) {
            // Both signed-in states pass here; a signed-out user never sees this section or the
            // next one.
            ArrayList<SeriesItem> yourSeries = app.getSubscriptions();
            // The whole series list goes into a single row after its title, rather than one row
            // per series.
            if (yourSeries != null && yourSeries.size() > 0) {
                items.add(new PodcastsPageItem(PodcastsPageItemType.TITLE_YOUR_SERIES, app.getString(R.string.podcasts_your_series_title)));

                PodcastsPageItem podcastsPageItem = new PodcastsPageItem(PodcastsPageItemType.YOUR_SERIES);
                podcastsPageItem.setSeries(yourSeries);
                items.add(podcastsPageItem);
            }
        }

        // your latest episodes
        if (AFBAuth.getInstance().isLoggedInAndVerified() || AFBAuth.getInstance().isLoggedInButNotVerified()) {
            ArrayList<PodcastItem> yourLatestEpisodes = app.podcastsLatestEpisodesFeed.getPodcasts();
            if (yourLatestEpisodes != null && yourLatestEpisodes.size() > 0) {
                items.add(new PodcastsPageItem(PodcastsPageItemType.TITLE_YOUR_LATEST_EPISODES, app.getString(R.string.podcasts_your_latest_episodes_title)));

                PodcastsPageItem podcastsPageItem = new PodcastsPageItem(PodcastsPageItemType.YOUR_LATEST_EPISODES);
                podcastsPageItem.setPodcasts(yourLatestEpisodes);
                items.add(podcastsPageItem);
            }
        }

        // featured
        ArrayList<BannerItem> bannerItems = app.podcastsBannersFeed.getBanners();
        if (bannerItems != null && bannerItems.size() > 0) {
            items.add(new PodcastsPageItem(PodcastsPageItemType.TITLE_FEATURED, app.getString(R.string.podcasts_featured_title)));

            PodcastsPageItem podcastsPageItem = new PodcastsPageItem(PodcastsPageItemType.FEATURED);
            podcastsPageItem.setFeatured(bannerItems);
            items.add(podcastsPageItem);
        }

        // shuffle originals
        int shuffleOriginalsPublisherId = 7;
        // Falls back to the default 7 when the config value cannot be read or parsed; any
        // exception leaves the default in place.
        try {
            shuffleOriginalsPublisherId = Integer.parseInt(app.globalConfigFeed.getValue("misc", "shuffleOriginalsPublisherId"));
        } catch (Exception e) {
        }

        // Series are looked up by that publisher id; finding none means neither the originals
        // title nor its row is added.
        ArrayList<SeriesItem> shuffleOriginals = app.seriesFeed.getSeriesByPublisher(shuffleOriginalsPublisherId);
        if (shuffleOriginals != null && shuffleOriginals.size() > 0) {
            items.add(new PodcastsPageItem(PodcastsPageItemType.TITLE_SHUFFLE_ORIGINALS, app.getString(R.string.podcasts_shuffle_originals_title)));

            PodcastsPageItem podcastsPageItem = new PodcastsPageItem(PodcastsPageItemType.SHUFFLE_ORIGINALS);
            podcastsPageItem.setSeries(shuffleOriginals);
            items.add(podcastsPageItem);
        }

        // recommended
        ArrayList<RecommendationsItem> recommendedItems = app.podcastsRecomendationsFeed.getRecommendations();
        if (recommendedItems != null && recommendedItems.size() > 0) {
            items.add(new PodcastsPageItem(PodcastsPageItemType.TITLE_RECOMMENDED, app.getString(R.string.podcasts_recommended_title)));

            PodcastsPageItem podcastsPageItem = new PodcastsPageItem(PodcastsPageItemType.RECOMMENDED);
            podcastsPageItem.setRecommendations(recommendedItems);
            items.add(podcastsPageItem);
        }

        // popular episodes
        ArrayList<PodcastItem> popularEpisodesItems = app.podcastsPopularEpisodesFeed.getPodcasts();
        if (popularEpisodesItems != null && popularEpisodesItems.size() > 0) {
            items.add(new PodcastsPageItem(PodcastsPageItemType.TITLE_POPULAR_EPISODES, app.getString(R.string.podcasts_popular_episodes_title)));

            // Each episode gets its own row, with a divider only between shown episodes. Example:
            // 3 episodes give E0, divider, E1, divider, E2; 8 episodes give E0 to E4 with 4
            // dividers, the cap cutting off the rest.
            for (int i = 0; i < popularEpisodesItems.size() && i < MAX_POPULAR_PODCASTS; i++) {
                items.add(new PodcastsPageItem(PodcastsPageItemType.POPULAR_EPISODE, popularEpisodesItems.get(i)));
                // Skips the divider after the last shown row: index size-1 when the feed is below
                // the cap, index cap-1 otherwise.
                if (i < popularEpisodesItems.size() - 1 && i < MAX_POPULAR_PODCASTS - 1) {
                    items.add(new PodcastsPageItem(PodcastsPageItemType.DIVIDER));
                }
            }
        }

        // popular series
        ArrayList<SeriesItem> popularSeries = app.podcastsPopularSeriesFeed.getSeries();
        if (popularSeries != null && popularSeries.size() > 0) {
            items.add(new PodcastsPageItem(PodcastsPageItemType.TITLE_POPULAR_SERIES, app.getString(R.string.podcasts_popular_series_title)));

            PodcastsPageItem podcastsPageItem = new PodcastsPageItem(PodcastsPageItemType.POPULAR_SERIES);
            podcastsPageItem.setSeries(popularSeries);
            items.add(podcastsPageItem);
        }

        // browse & tabs
        items.add(new PodcastsPageItem(PodcastsPageItemType.TITLE_BROWSE, app.getString(R.string.podcasts_browse_title)));
        // The tab row sits between the browse title and the rows it switches, so both choices
        // share the same header rows.
        items.add(new PodcastsPageItem(PodcastsPageItemType.TAB_BROWSE));

        // One row per category or per publisher follows; a null publisher list leaves the browse
        // section with only its title and tab rows.
        if (categoriesTab) {
            ArrayList<CategoryItem> categoryItems = app.categoriesFeed.getCategories();
            for (CategoryItem categoryItem : categoryItems) {
                items.add(new PodcastsPageItem(PodcastsPageItemType.CATEGORY, categoryItem));
            }
        } else {
            ArrayList<PublisherItem> publisherItems = app.publishersFeed.getPublishers();
            if (publisherItems != null) {
                for (PublisherItem publisherItem : publisherItems) {
                    items.add(new PodcastsPageItem(PodcastsPageItemType.PUBLISHER, publisherItem));
                }
            }
        }

        // footer
        items.add(new PodcastsPageItem(PodcastsPageItemType.FOOTER));
    }
}
