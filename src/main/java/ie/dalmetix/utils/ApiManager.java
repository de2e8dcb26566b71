/*
 * Builds REST endpoint URLs by appending paths and query strings to a static base URL set at
 * runtime. Every getter concatenates directly onto that base, so it needs its trailing separator:
 * base "B/" with "stations" gives "B/stations". Most user, podcast, search and analytics getters
 * return null while no base URL is set, so callers must handle null. The search getters leave the
 * literal token #QUERY# where the search term belongs. The class also holds a station app
 * parameter, which here is only stored, logged and returned.
 */
package ie.dalmetix.utils;

import android.util.Log;

import ie.dalmetix.model.ShuffleUser;

import java.net.URLEncoder;

public class ApiManager {

    private static final String TAG = ApiManager.class.getSimpleName();

    // URLs
    // Runtime Base Url, can actually be null by itself depending on data fetched
    private static String baseUrl     = null;

    // Runtime Variables
    private static String stationAppParam = null;

    ///////////////////
    // Mutators
    public static void setBaseUrl(String baseUrl) {
        // The value is stored as given, with no check or normalisation; it is read by every URL
        // getter on each call.
        ApiManager.baseUrl = baseUrl;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static String getStationAppParam() {
        return stationAppParam;
    }

    public static void setStationAppParam(String stationAppParam) {
        Log.d(TAG, "setStationAppParam(" + stationAppParam + ")");
        // The value is logged before it is stored, and no URL built in this class reads it.
        ApiManager.stationAppParam = stationAppParam;
    }

    ////////////////////
    // URLs
    public static String getCategoriesUrl() {
        Log.d(TAG, "Categories URL: " + baseUrl + "categories");
        return baseUrl + "categories";
    }

    public static String getMoodsUrl() {
        Log.d(TAG, "Moods URL: " + baseUrl + "moods");
        return baseUrl + "moods";
    }

    public static String getStationsUrl() {
        Log.d(TAG, "Stations URL: " + baseUrl + "stations");
        return baseUrl + "stations";
    }

    public static String getStreamsUrl() {
        Log.d(TAG, "Streams URL: " + baseUrl + "streams");
        return baseUrl + "streams";
    }

    public static String getBannersUrl(String sectionName) {
        Log.d(TAG, "Banners URL: " + baseUrl + "banners?stream_type=live&target_section=" + sectionName);
        // sectionName is appended without URL encoding; "home" gives base +
        // "banners?target_section=home".
        return baseUrl + "banners?target_section=" + sectionName;
    }

    public static String getDiscoverRecommendationsUrl() {
        Log.d(TAG, "Discover Recommendations URL: " + baseUrl + "recommendations");
        return baseUrl + "recommendations";
    }

    public static String getPodcastsRecommendationsUrl() {
        Log.d(TAG, "Recommendations URL: " + baseUrl + "recommendations" + "?" + "type=series");
        return baseUrl + "recommendations" + "?"  + "type=series";
    }

    public static String getNewReleasePodcastsUrl(int size) {
        Log.d(TAG, "New Release Podcasts URL: " + baseUrl + "podcasts" + "?" + "size=" + size + "&" + "type=podcast");
        // size is appended as a decimal; 20 gives "podcasts?size=20&type=podcast".
        return baseUrl + "podcasts" + "?" + "size=" + size + "&" + "type=podcast";
    }

    public static String getShowPodcastsUrl(int showId, int size) {
        Log.d(TAG, "Show Podcasts URL: " + baseUrl + "podcasts" + "?" + "show_id=" + showId + "&" + "size=" + size);
        // showId 5 and size 10 give "podcasts?show_id=5&size=10", with no type filter.
        return baseUrl + "podcasts" + "?" + "show_id=" + showId + "&" + "size=" + size;
    }

    public static String getShowListenBackUrl(int showId, int size) {
        Log.d(TAG, "Show Listen Back URL: " + baseUrl + "podcasts" + "?" + "show_id=" + showId + "&" + "size=" + size + "&type=listen_back");
        // This is the same as the show podcasts URL plus "&type=listen_back", which selects a
        // different kind of episode for the same show.
        return baseUrl + "podcasts" + "?" + "show_id=" + showId + "&" + "size=" + size + "&type=listen_back";
    }

    public static String getSeriesPodcastsUrl(int seriesId, int size) {
        Log.d(TAG, "Series Podcasts URL: " + baseUrl + "podcasts" + "?" + "series_id=" + seriesId + "&" + "size=" + size + "&" + "type=podcast");
        return baseUrl + "podcasts" + "?" + "series_id=" + seriesId + "&" + "size=" + size + "&" + "type=podcast";
    }

    public static String getScheduleUrl() {
        Log.d(TAG, "Schedule URL: " + baseUrl + "schedules");
        return baseUrl + "schedules";
    }

    public static String getSeriesUrl() {
        Log.d(TAG, "Series URL: " + baseUrl + "series" + "?" + "size=" + "1000" + "&" + "sort=latest");
        // The size is fixed at 1000 and sorted by latest; the overload taking a sort string builds
        // "series?sort=..." with no size.
        return baseUrl + "series" + "?" + "size=" + "1000" + "&" + "sort=latest";
    }

    public static String getShowsUrl() {
        Log.d(TAG, "Shows URL: " + baseUrl + "shows" + "?" + "size=" + "1000");
        return baseUrl + "shows" + "?" + "size=" + "1000";
    }

    public static String getUserTokenUrl() {
        Log.d(TAG, "User Token URL: " + baseUrl + "users/token");
        // The null check keeps callers from getting a URL built on a missing base.
        if (baseUrl != null) {
            return baseUrl + "users/token";
        }
        return null;
    }

    public static String getUserFeedUrl() {
        Log.d(TAG, "User feed URL: " + baseUrl + "users/me");
        if (baseUrl != null) {
            return baseUrl + "users/me";
        }
        return null;
    }

    public static String getRegisterUserFeedUrl() {
        Log.d(TAG, "Register user feed URL: " + baseUrl + "users");
        if (baseUrl != null) {
            return baseUrl + "users";
        }
        return null;
    }

    public static String getRegisterAnonymousUserFeedUrl() {
        Log.d(TAG, "Register user feed URL: " + baseUrl + "users");
        if (baseUrl != null) {
            // This follows the same null rule but targets "users/store-anonymous" instead of
            // "users".
            return baseUrl + "users/store-anonymous";
        }
        return null;
    }

    public static String getUpdateUserUrl(ShuffleUser shuffleUser) {
        // A null user and an unset base URL both yield null; the uid is appended unencoded as a
        // path segment.
        if (shuffleUser == null) return null;
        Log.d(TAG, "Update user feed URL: " + baseUrl + "users/" + shuffleUser.getUid());
        if (baseUrl != null) {
            return baseUrl + "users/" + shuffleUser.getUid();
        }
        return null;
    }

    public static String getPublisherUrl() {
        Log.d(TAG, "Publisher feed URL: " + baseUrl + "publishers");
        if (baseUrl != null) {
            return baseUrl + "publishers";
        }
        return null;
    }

    public static String getPodcastsUrl(String podcastType, String sort, int size) {
        Log.d(TAG, "Podcast feed URL: " + baseUrl + "podcasts?type=" + podcastType + "&sort=" + sort + "&size=" + size);
        if (baseUrl != null) {
            // podcastType "podcast", sort "latest" and size 5 give
            // "podcasts?type=podcast&sort=latest&size=5".
            return baseUrl + "podcasts?type=" + podcastType + "&sort=" + sort + "&size=" + size;
        }
        return null;
    }

    public static String getPodcastEpisodeUrl(int podcastId) {
        Log.d(TAG, "Podcast Episode feed URL: " + baseUrl + "podcasts/" + podcastId);
        if (baseUrl != null) {
            // The id becomes a path segment, so 12 gives "podcasts/12".
            return baseUrl + "podcasts/" + podcastId;
        }
        return null;
    }

    public static String getSeriesUrl(String sort) {
        Log.d(TAG, "Series feed URL: " + baseUrl + "series?" + "sort=" + sort);
        return baseUrl + "series?" + "sort=" + sort;
    }

    public static String getNowPlayingStreamUrl(int stationId) {
        Log.d(TAG, "Now Playing feed URL: " + baseUrl + "streams/" + stationId);
        // The station id becomes a path segment, so 3 gives "streams/3".
        return baseUrl + "streams/" + stationId;
    }

    // Expects "artist - title"
    public static String getNowPlayingImgeUrl(String nowPlaying) {

        // Only an exact two-part split builds a URL: "Foo Bar - Baz" gives
        // artist=Foo+Bar&title=Baz&size=600, while "A - B - C" or a string without " - " returns
        // null.
        String[] values = nowPlaying.split(" - ");

        if (values.length == 2) {
            // The single-argument URLEncoder.encode uses the platform default charset and turns
            // spaces into "+".
            Log.d(TAG, "Now Playing Image feed URL: " + baseUrl + "album-art?artist=" + URLEncoder.encode(values[0]) + "&title=" + URLEncoder.encode(values[1]) + "&size=600");
            return baseUrl + "album-art?artist=" + URLEncoder.encode(values[0]) + "&title=" + URLEncoder.encode(values[1]) + "&size=600";
        }

        return null;
    }

    public static String getSearchDiscoverUrl() {
        if (baseUrl != null) {
            Log.d(TAG, "Search Discover URL: " + baseUrl + "search?search=#QUERY#&search_types=podcast,series,show,stream");
            // This string is identical to the generic search URL; the search types cover podcasts,
            // series, shows and streams.
            return baseUrl + "search?search=#QUERY#&search_types=podcast,series,show,stream";
        }
        return null;
    }

    public static String getSearchPodcastsUrl() {
        if (baseUrl != null) {
            Log.d(TAG, "Search Podcasts URL: " + baseUrl + "search?search=#QUERY#&search_types=podcast,series&type=podcast");
            // This limits the search to podcasts and series, then filters by type=podcast.
            return baseUrl + "search?search=#QUERY#&search_types=podcast,series&type=podcast";
        }
        return null;
    }

    public static String getSearchShowPodcastsUrl(int showId) {
        if (baseUrl != null) {
            Log.d(TAG, "Search Show Podcasts URL: " + baseUrl + "podcasts?search=#QUERY#&show_id=" + showId);
            // This searches only within the podcasts of one show.
            return baseUrl + "podcasts?search=#QUERY#&show_id=" + showId;
        }
        return null;
    }

    public static String getSearchScheduleUrl(int stationId) {
        if (baseUrl != null) {
            Log.d(TAG, "Search Schedule URL: " + baseUrl + "shows?search=#QUERY#&station_id=" + stationId);
            // This searches shows carried by one station.
            return baseUrl + "shows?search=#QUERY#&station_id=" + stationId;
        }
        return null;
    }

    public static String getSearchGenericUrl() {
        if (baseUrl != null) {
            Log.d(TAG, "Search Generic URL: " + baseUrl + "search?search=#QUERY#&search_types=podcast,series,show,stream");
            return baseUrl + "search?search=#QUERY#&search_types=podcast,series,show,stream";
        }
        return null;
    }

    public static String getUpdateTransientInfoUrl() {
        if (baseUrl != null) {
            Log.d(TAG, "Update Transient Info URL: " + baseUrl + "users/me/transient");
            return baseUrl + "users/me/transient";
        }
        return null;
    }

    public static String getSaveFavouriteUrl() {
        if (baseUrl != null) {
            Log.d(TAG, "Save Favourite URL: " + baseUrl + "users/me");
            // This is the same "users/me" path as the user feed URL.
            return baseUrl + "users/me";
        }
        return null;
    }

    public static String getDeleteFavouriteUrl(String categoryType, int stationId) {
        if (baseUrl != null) {
            Log.d(TAG, "Delete Favourite URL: " + baseUrl + "users/me/favourites/" + categoryType + "/" + stationId);
            // The category type and station id become path segments; "stations" and 3 give
            // "users/me/favourites/stations/3".
            return baseUrl + "users/me/favourites/" + categoryType + "/" + stationId;
        }
        return null;
    }

    public static String getSaveDeviceInfoUrl() {
        if (baseUrl != null) {
            Log.d(TAG, "Save Device Info URL: " + baseUrl + "users/devices");
            return baseUrl + "users/devices";
        }
        return null;
    }

    public static String getSaveNowListeningInfoUrl() {
        if (baseUrl != null) {
            Log.d(TAG, "Save Now Listening Info URL: " + baseUrl + "users/me/now_listening");
            return baseUrl + "users/me/now_listening";
        }
        return null;
    }

    public static String getNotificationPreferenceUrl() {
        if (baseUrl != null) {
            Log.d(TAG, "Notification Preference URL: " + baseUrl + "users/me/notifications");
            return baseUrl + "users/me/notifications";
        }
        return null;
    }

    public static String getGlobalNotificationPreferenceUrl(String uid) {
        if (baseUrl != null) {
            Log.d(TAG, "Global Notification Preference URL: " + baseUrl + "users/" + uid);
            // The uid is appended unencoded, producing the same URL the update-user getter builds
            // for that uid.
            return baseUrl + "users/" + uid;
        }
        return null;
    }

    public static String getManageQueueUrl(String uid) {
        if (baseUrl != null) {
            Log.d(TAG, "Manage Queue URL: " + baseUrl + "users/" + uid + "/queue");
            // The uid is appended unencoded, followed by "/queue".
            return baseUrl + "users/" + uid + "/queue";
        }
        return null;
    }

    public static String getScreenAccessUrl() {
        if (baseUrl != null) {
            Log.d(TAG, "Screen Access URL: " + baseUrl + "analytics/screens");
            return baseUrl + "analytics/screens";
        }
        return null;
    }

    public static String getShareContactUrl() {
        if (baseUrl != null) {
            Log.d(TAG, "Share/Contact URL: " + baseUrl + "analytics/events");
            // Share and contact events both post to the shared analytics events endpoint.
            return baseUrl + "analytics/events";
        }
        return null;
    }
}
