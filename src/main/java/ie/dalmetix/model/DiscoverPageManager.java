package ie.dalmetix.model;

import android.util.Log;

import ie.dalmetix.R;
import ie.dalmetix.controller.BaseApplication;

import java.util.ArrayList;

/**
 * Builds the discover page rows in a fixed order: live now, featured, recommended, new releases,
 * then a footer.
 */
public class DiscoverPageManager {

    private static final String TAG = "DiscoverPageManager";

    /**
     * The collection of items to be displayed on the page
     */
    private ArrayList<DiscoverPageItem> items = new ArrayList<DiscoverPageItem>();

    /**
     * A reference to the base application class
     */
    private BaseApplication app = BaseApplication.getInstance();

    /**
     * Return the collection of items to be displayed on the page
     *
     * @return The collection of items to be displayed on the page
     */
    public ArrayList<DiscoverPageItem> getItems() {
        return items;
    }

    /**
     * Update the collection of items to be displayed on the page
     */
    public void updateItems() {
        Log.d(TAG, "updateItems()");

        // Clear the items
        items.clear();

        // Add the Live Now items
        final ArrayList<StationItem> liveNowStations = app.stationsFeed.getLiveNowStations();
        // Each section is added only when its list is non-empty. It consists of a title row
        // followed by one row that holds the whole list.
        if (liveNowStations != null && liveNowStations.size() > 0) {
            items.add(new DiscoverPageItem(DiscoverPageItemType.TITLE_LIVE_NOW, app.getString(R.string.discover_live_now_title)));
            final DiscoverPageItem liveNowItem = new DiscoverPageItem(DiscoverPageItemType.LIVE_NOW);
            liveNowItem.setLiveStations(liveNowStations);
            items.add(liveNowItem);
        }

        // Add the Featured items
        final ArrayList<BannerItem> featured = app.discoverBannersFeed.getBanners();
        if (featured != null && featured.size() > 0) {
            items.add(new DiscoverPageItem(DiscoverPageItemType.TITLE_FEATURED, app.getString(R.string.discover_featured_title)));
            final DiscoverPageItem featuredItem = new DiscoverPageItem(DiscoverPageItemType.FEATURED);
            featuredItem.setFeatured(featured);
            items.add(featuredItem);
        }

        //adds recommends items
        final ArrayList<RecommendationsItem> recommended = app.discoverRecomendationsFeed.getRecommendationsByType("show,series,stream");

        // Recommendations are requested for several types at once, joined by commas in a single
        // string.
        if (recommended != null && recommended.size() > 0) {
            items.add(new DiscoverPageItem(DiscoverPageItemType.TITLE_RECOMMENDED, app.getString(R.string.discover_recommended_title)));
            final DiscoverPageItem recommendedItem = new DiscoverPageItem(DiscoverPageItemType.RECOMMENDED);
            recommendedItem.setRecommendations(recommended);
            items.add(recommendedItem);
        }

        // Add the New Releases items
        app.discoverPodcastsFeed.updatePodcasts();
        // Only the podcasts feed is refreshed here before it is read; the other feeds are read as
        // they stand.
        final ArrayList<PodcastItem> newReleases = app.discoverPodcastsFeed.getPodcasts();
        if (newReleases != null && newReleases.size() > 0) {
            items.add(new DiscoverPageItem(DiscoverPageItemType.TITLE_NEW_RELEASES, app.getString(R.string.discover_new_releases_title)));
            final DiscoverPageItem newReleasesItem = new DiscoverPageItem(DiscoverPageItemType.NEW_RELEASES);
            newReleasesItem.setNewReleases(newReleases);
            items.add(newReleasesItem);
        }

        // Add the footer item
        items.add(new DiscoverPageItem(DiscoverPageItemType.FOOTER));
    }

}
