/*
 * A discover-tab row: a fixed type, an optional title and up to four lists. Each list is filled by
 * its setter after construction, only for the row type that shows it.
 */
package ie.dalmetix.model;

import java.util.ArrayList;

/**
 * A row of the discover tab: its row type and what the row shows.
 */
public class DiscoverPageItem {

    public final DiscoverPageItemType type;
    public String title;
    public ArrayList<StationItem> liveStations;
    public ArrayList<BannerItem> featured;
    public ArrayList<RecommendationsItem> recommendations;
    public ArrayList<PodcastItem> newReleases;

    /**
     * Leaves the title and every list null until they are set.
     */
    public DiscoverPageItem(DiscoverPageItemType type) {
        this.type = type;
    }

    public DiscoverPageItem(DiscoverPageItemType type, String title) {
        this.type = type;
        this.title = title;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later edits to that list show in this
     * row.
     */
    public void setLiveStations(ArrayList<StationItem> liveStations) {
        this.liveStations = liveStations;
    }

    public void setFeatured(ArrayList<BannerItem> featured) {
        this.featured = featured;
    }

    public void setRecommendations(ArrayList<RecommendationsItem> recommendations) {
        this.recommendations = recommendations;
    }

    public void setNewReleases(ArrayList<PodcastItem> newReleases) {
        this.newReleases = newReleases;
    }
}
