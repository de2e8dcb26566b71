/*
 * Supplies ready-made Comparator constants for podcast, series and recommendation lists. Every
 * date and title order goes through compareNullsLast, which checks each item's own value for null
 * before anything is compared. The newest-first orders pass the two values swapped as first and
 * second but keep aValue and bValue in place, so the order flips while a missing value still
 * sinks. The subscribed orders ask the application singleton about each item on every comparison,
 * and nothing is cached here.
 */
package ie.dalmetix.utils;

import ie.dalmetix.controller.BaseApplication;
import ie.dalmetix.model.PodcastItem;
import ie.dalmetix.model.RecommendationsItem;
import ie.dalmetix.model.SeriesItem;

import java.util.Comparator;

/**
 * The sort orders of collections and series pages. Dates are ISO-8601 texts in one offset, so
 * they order as text; a missing date or title sorts last. "Subscribed" puts what the user
 * subscribes to first and keeps the order within each group (Collections.sort is stable).
 */
public class Comparators {

    public static final Comparator<PodcastItem> comparePodcastByNewOld = new Comparator<PodcastItem>() {
        @Override
        public int compare(PodcastItem a, PodcastItem b) {
            // Swapping first and second reverses the order, while aValue and bValue stay a then b,
            // so a null date still goes last. For example, a "2020-01-02" against b "2020-01-01"
            // gives "2020-01-01".compareTo("2020-01-02") < 0, which puts a first.
            return compareNullsLast(b.publishedAt, a.publishedAt, a.publishedAt, b.publishedAt);
        }
    };

    public static final Comparator<PodcastItem> comparePodcastByOldNew = new Comparator<PodcastItem>() {
        @Override
        public int compare(PodcastItem a, PodcastItem b) {
            return compareNullsLast(a.publishedAt, b.publishedAt, a.publishedAt, b.publishedAt);
        }
    };

    public static final Comparator<PodcastItem> comparePodcastByAZ = new Comparator<PodcastItem>() {
        @Override
        public int compare(PodcastItem a, PodcastItem b) {
            return compareTitles(a.title, b.title);
        }
    };

    public static final Comparator<PodcastItem> comparePodcastBySubscribed = new Comparator<PodcastItem>() {
        @Override
        public int compare(PodcastItem a, PodcastItem b) {
            // Passing b before a puts subscribed items first. With a subscribed and b not,
            // Boolean.compare(false, true) is -1, so a sorts ahead. Equal flags give 0, which
            // keeps the earlier order under a stable sort.
            return Boolean.compare(isSubscribed(b.seriesId), isSubscribed(a.seriesId));
        }
    };

    public static final Comparator<SeriesItem> compareSeriesByAZ = new Comparator<SeriesItem>() {
        @Override
        public int compare(SeriesItem a, SeriesItem b) {
            return compareTitles(a.title, b.title);
        }
    };

    public static final Comparator<SeriesItem> compareSeriesBySubscribed = new Comparator<SeriesItem>() {
        @Override
        public int compare(SeriesItem a, SeriesItem b) {
            return Boolean.compare(isSubscribed(b.id), isSubscribed(a.id));
        }
    };

    public static final Comparator<RecommendationsItem> compareRecommendationByRecentlyUpdated = new Comparator<RecommendationsItem>() {
        @Override
        public int compare(RecommendationsItem a, RecommendationsItem b) {
            return compareNullsLast(b.updatedAt, a.updatedAt, a.updatedAt, b.updatedAt);
        }
    };

    public static final Comparator<RecommendationsItem> compareRecommendationByAZ = new Comparator<RecommendationsItem>() {
        @Override
        public int compare(RecommendationsItem a, RecommendationsItem b) {
            return compareTitles(a.title, b.title);
        }
    };

    public static final Comparator<RecommendationsItem> compareRecommendationBySubscribed = new Comparator<RecommendationsItem>() {
        @Override
        public int compare(RecommendationsItem a, RecommendationsItem b) {
            return Boolean.compare(isSubscribed(b), isSubscribed(a));
        }
    };

    private static boolean isSubscribed(RecommendationsItem item) {
        // Only a recommendation whose type equals SERIES_TYPE can count, and only then is its id
        // read as a series id. The constant is the receiver of equals, so a null type just counts
        // as not subscribed.
        return RecommendationsItem.SERIES_TYPE.equals(item.type) && isSubscribed(item.id);
    }

    private static boolean isSubscribed(int seriesId) {
        return BaseApplication.getInstance().isSubscribed(seriesId);
    }

    private static int compareTitles(String a, String b) {
        // The lowercased copies decide the order, while the originals decide where nulls go. So
        // "apple" sorts before "Banana", although "B" comes before "a" by code point. toLowerCase
        // uses the default locale.
        return compareNullsLast(a == null ? null : a.toLowerCase(), b == null ? null : b.toLowerCase(), a, b);
    }

    /**
     * Compares first with second, except that an item whose own value (aValue, bValue) is null
     * goes last whichever way the order runs.
     */
    private static int compareNullsLast(String first, String second, String aValue, String bValue) {
        if (aValue == null || bValue == null) {
            // A null own value on a alone gives 1, which puts a after b. A null on b alone gives
            // -1, and both null give 0.
            return aValue == null ? (bValue == null ? 0 : 1) : -1;
        }
        // This is reached only when both own values are non-null. Every caller passes first and
        // second as those values or their lowercase copies, so neither can be null here.
        return first.compareTo(second);
    }
}
