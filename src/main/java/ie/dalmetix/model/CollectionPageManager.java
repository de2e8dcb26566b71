package ie.dalmetix.model;

import android.util.Log;

import ie.dalmetix.controller.BaseApplication;

import java.util.ArrayList;

/**
 * Builds the rows for a collection page: one title row, then one row per recognised input element,
 * then one footer row.
 */
public class CollectionPageManager {

    private static final String TAG = "CollectionPageManager";

    /**
     * The collection of items to be displayed on the page
     */
    private ArrayList<CollectionPageItem> items = new ArrayList<CollectionPageItem>();

    /**
     * Holds whether the manager has any collection items to display
     */
    private boolean empty = true;

    /**
     * A reference to the base application class
     */
    private BaseApplication app = BaseApplication.getInstance();

    /**
     * Return the collection of items to be displayed on the page
     *
     * @return The collection of items to be displayed on the page
     */
    public ArrayList<CollectionPageItem> getItems() {
        return items;
    }

    /**
     * Update the collection of items to be displayed on the page based on the collection of
     * podcasts and the series item
     *
     * @param podcasts
     * @param title
     * @param thumbnail
     * @param autoDownload
     */
    public void updateItems(final ArrayList<?> podcasts, final String title, final String thumbnail, final boolean autoDownload) {
        Log.d(TAG, "updateItems()");
        // empty is judged on the raw input. A list holding only unrecognised elements still counts
        // as non-empty, and the title and footer rows are added either way.
        empty = podcasts == null || podcasts.size() == 0;

        // Clear the items
        items.clear();

        // Add the title item
        items.add(new CollectionPageItem(CollectionPageItemType.TITLE, title, thumbnail, autoDownload));

        // Add each podcast series item
        if (podcasts != null) {
            // The input may mix element types. Elements of any other class are dropped, as are
            // recommendations whose type is not series, show or stream.
            for (int i=0; i < podcasts.size(); i++) {
                final Object objectItem = podcasts.get(i);
                if (objectItem instanceof SeriesItem) {
                    final SeriesItem seriesItem = (SeriesItem) objectItem;
                    items.add(new CollectionPageItem(CollectionPageItemType.SERIES, seriesItem));

                } else if (objectItem instanceof PodcastItem) {
                    final PodcastItem podcastItem = (PodcastItem) objectItem;
                    items.add(new CollectionPageItem(CollectionPageItemType.PODCAST, podcastItem));

                    // The divider is decided by the input index, not by the rows. For example,
                    // with [podcast, series] the podcast is followed by a divider, but a podcast
                    // in last position is not.
                    if (i < podcasts.size() - 1) {
                        items.add(new CollectionPageItem(CollectionPageItemType.DIVIDER));
                    }
                } else if (objectItem instanceof ShowItem) {
                    final ShowItem showItem = (ShowItem) objectItem;
                    items.add(new CollectionPageItem(CollectionPageItemType.SHOW, showItem));

                }else if (objectItem instanceof RecommendationsItem){
                    RecommendationsItem recommendationsItem = (RecommendationsItem) objectItem;

                    // type must be non-null, because equals is called on it.
                    if (recommendationsItem.type.equals("series")){
                        items.add(new CollectionPageItem(CollectionPageItemType.SERIES, recommendationsItem.toSeriesItem()));
                    } else if (recommendationsItem.type.equals("show")) {
                        items.add(new CollectionPageItem(CollectionPageItemType.SHOW, recommendationsItem.toShowItem()));
                    } else if (recommendationsItem.type.equals("stream")){
                        items.add(new CollectionPageItem(CollectionPageItemType.STREAM, recommendationsItem.toStreamItem()));
                    }


                }
            }
        }

        // Add the footer item
        items.add(new CollectionPageItem(CollectionPageItemType.FOOTER));
    }

    /**
     * Return whether the manager has any collection items to display
     *
     * @return Whether the manager has any collection items to display
     */
    public boolean isEmpty() {
        return this.empty;
    }
}
