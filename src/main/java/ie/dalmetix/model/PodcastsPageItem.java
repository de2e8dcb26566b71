/*
 * A podcasts-tab row: a fixed type plus whatever that row shows. The constructors set a title, an
 * episode, a category or a publisher. The four list fields are filled afterwards by setters, and
 * everything not set stays null.
 */
package ie.dalmetix.model;

import java.util.ArrayList;

/**
 * A row of the podcasts tab: its row type and what the row shows.
 */
public class PodcastsPageItem {

    public final PodcastsPageItemType type;
    public String title;
    public PodcastItem podcastItem;
    public CategoryItem categoryItem;
    public PublisherItem publisherItem;
    public ArrayList<SeriesItem> series;
    public ArrayList<PodcastItem> podcasts;
    public ArrayList<BannerItem> featured;
    public ArrayList<RecommendationsItem> recommendations;

    /**
     * Leaves every payload null, for rows that need only their type.
     */
    public PodcastsPageItem(PodcastsPageItemType type) {
        this.type = type;
    }

    public PodcastsPageItem(PodcastsPageItemType type, String title) {
        this.type = type;
        this.title = title;
    }

    /**
     * Each single-object constructor sets one field, so an adapter should read the field its type
     * implies.
     */
    public PodcastsPageItem(PodcastsPageItemType type, PodcastItem podcastItem) {
        this.type = type;
        this.podcastItem = podcastItem;
    }

    public PodcastsPageItem(PodcastsPageItemType type, CategoryItem categoryItem) {
        this.type = type;
        this.categoryItem = categoryItem;
    }

    public PodcastsPageItem(PodcastsPageItemType type, PublisherItem publisherItem) {
        this.type = type;
        this.publisherItem = publisherItem;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later edits to it show in this row.
     */
    public void setSeries(ArrayList<SeriesItem> series) {
        this.series = series;
    }

    public void setPodcasts(ArrayList<PodcastItem> podcasts) {
        this.podcasts = podcasts;
    }

    public void setFeatured(ArrayList<BannerItem> featured) {
        this.featured = featured;
    }

    public void setRecommendations(ArrayList<RecommendationsItem> recommendations) {
        // Like the other setters, a plain assignment; passing null clears the list.
        this.recommendations = recommendations;
    }
}
