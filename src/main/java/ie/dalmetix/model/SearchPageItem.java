/*
 * Pairs a search row type with its content. Each constructor sets just one payload field and
 * leaves the others null, so the type tells which field to read.
 */
package ie.dalmetix.model;

import java.util.ArrayList;

/**
 * A row of the search screens: its row type and what the row shows.
 */
public class SearchPageItem {

    public final SearchPageItemType type;
    public String title;
    public SeriesItem seriesItem;
    public ShowItem showItem;
    public StreamItem streamItem;
    public PodcastItem podcastItem;
    /**
     * Set only by the list constructor, which keeps the list it is given rather than a copy.
     */
    public ArrayList<PodcastItem> podcasts;

    public SearchPageItem(SearchPageItemType type) {
        this.type = type;
    }

    public SearchPageItem(SearchPageItemType type, String title) {
        this.type = type;
        this.title = title;
    }

    public SearchPageItem(SearchPageItemType type, SeriesItem seriesItem) {
        this.type = type;
        this.seriesItem = seriesItem;
    }

    public SearchPageItem(SearchPageItemType type, ShowItem showItem) {
        this.type = type;
        this.showItem = showItem;
    }

    public SearchPageItem(SearchPageItemType type, StreamItem streamItem) {
        this.type = type;
        this.streamItem = streamItem;
    }

    /**
     * Several overloads take a single object, so a bare null argument won't compile without a
     * cast.
     */
    public SearchPageItem(SearchPageItemType type, PodcastItem podcastItem) {
        this.type = type;
        this.podcastItem = podcastItem;
    }

    public SearchPageItem(SearchPageItemType type, ArrayList<PodcastItem> podcasts) {
        this.type = type;
        this.podcasts = podcasts;
    }
}
