/*
 * Sends usage and playback data two ways: JSON requests (POST, PATCH, DELETE) to backend URLs from
 * ApiManager, sent asynchronously through OkHttp, and Firebase Analytics events whose parameters
 * are built in Bundles. getInstance creates the single instance and obtains the analytics client.
 * initAnalytics then reads the enable flag and registers for audio events from the application and
 * from AimChromecast. audioEventReceived tracks on-demand and live player state, starts and stops
 * a one-second handler timer, and reports the listening position on stop and at every 15 elapsed
 * seconds. Fields such as screenName, progressSecs, startTime, onDemand and paused are shared
 * between the event methods and the timer.
 */
package ie.dalmetix.model;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.renvolia.framework.chromecast.AimChromecast;
import com.renvolia.framework.firebaseauth.AFBAuth;
import com.renvolia.framework.model.okhttp3.Feed;
import com.renvolia.framework.player.AudioEvent;
import com.renvolia.framework.player.AudioEventListener;
import com.renvolia.framework.player.OnDemandInfo;
import com.renvolia.framework.player.StreamingApplication;

import ie.dalmetix.controller.BaseApplication;
import ie.dalmetix.utils.ApiManager;
import ie.dalmetix.view.fab.Utils;

import java.io.IOException;
import java.util.Observable;
import java.util.Observer;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ReportingManager
 */
public class ReportingManager implements AudioEventListener, Observer {

    private static final String TAG = "ReportingManager";

    /**
     * Media type given to every request body built in patch, delete and post.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Screen-name strings; screenName holds whichever value the caller passes to
     * analyticsScreenViewOpen.
     */
    public static class Screen {

        public static final String ACCOUNT_INTERESTS_PAGE = "Account_Interests_Page";
        public static final String ACCOUNT_PAGE = "Account_Page";
        public static final String ACCOUNT_STATIONS_PAGE = "Account_Stations_Page";
        public static final String ACCOUNT_SUBSCRIPTIONS_EDIT_PAGE = "Account_Subscriptions_Edit_Page";
        public static final String ACCOUNT_SUBSCRIPTIONS_MANAGE_PAGE = "Account_Subscriptions_Manage_Page";
        public static final String COLLECTION_EPISODES_PAGE = "Collection_Episodes_Page";
        public static final String COLLECTION_RECOMMENDED_PAGE = "Collection_Recommended_Page";
        public static final String COLLECTION_SERIES_PAGE = "Collection_Series_Page";
        public static final String LOGIN_PAGE = "Login_Page";
        public static final String NONE = "";
        public static final String ONBOARDING_INTERESTS_PAGE = "Onboarding_Interests_Page";
        public static final String ONBOARDING_INTRO_PAGE = "Onboarding_Intro_Page";
        public static final String ONBOARDING_STATIONS_PAGE = "Onboarding_Stations_Page";
        public static final String PLAYER_EXPANDED_PAGE = "Player_Expanded_Page";
        public static final String PLAYER_QUEUE_PAGE = "Player_Queue_Page";
        public static final String SEARCH_DISCOVER_PAGE = "Search_Discover_Page";
        public static final String SEARCH_SCHEDULE_PAGE = "Search_Schedule_Page";
        public static final String SEARCH_SHOW_PAGE = "Search_Show_Page";
        public static final String SEARCH_PODCAST_PAGE = "Search_Podcast_Page";
        public static final String SIGNUP_EMAIL_PAGE = "Signup_Email_Page";
        public static final String SIGNUP_FINALISE_PAGE = "Signup_Finalise_Page";
        public static final String SIGNUP_FORGOT_PASSWORD_PAGE = "Signup_ForgotPassword_Page";
        public static final String SIGNUP_PASSWORD_PAGE = "Signup_Password_Page";
        public static final String SPLASH_PAGE = "Splash_Page";
        public static final String STATIONS_PAGE = "Stations_Page";
        public static final String STATIONS_SCHEDULE_PAGE = "Stations_Schedule_Page";
        public static final String STATIONS_SHOW_PAGE = "Stations_Show_Page";
        public static final String WEBVIEW_PAGE = "Webview_Page";

        public static final String PODCASTS_PAGE = "Podcasts_Page";
        public static final String DISCOVER_PAGE = "Discover_Page";
        public static final String DISCOVER_RECOMENDED_PAGE = "Discover_Recommended_Page";
        public static final String MUSIC_PAGE = "Music_Page";
        public static final String MUSIC_GENRE_PAGE = "Music_Genre_Page";
        public static final String PODCASTS_CATEGORY_PAGE = "Podcast_Category_Page";
        public static final String PODCASTS_SERIES_PAGE = "Podcast_Series_Page";
        public static final String PODCASTS_EPISODES_YOURLATEST_PAGE = "Podcast_Episodes_YourLatest_Page";
        public static final String PODCASTS_EPISODES_POPULAR_PAGE = "Podcast_Episodes_Popular_Page";
        public static final String DOWNLOADS_PAGE = "Downloads_Page";
        public static final String DOWNLOADS_PODCAST_SERIES_PAGE = "Downloads_Podcast_Series_Page";
        public static final String DOWNLOADS_PODCAST_EPISODES_PAGE = "Downloads_Podcast_Episodes_Page";
        public static final String DOWNLOADS_LISTENBACK_SERIES_PAGE = "Downloads_ListenBack_Series_Page";
        public static final String DOWNLOADS_LISTENBACK_EPISODES_PAGE = "Downloads_ListenBack_Episodes_Page";

    }

    /**
     * Bundle keys for the analytics parameters added by the analytics methods and the add...Params
     * helpers below.
     */
    public static class Param {

        public static final String ACTION = "action";
        public static final String APP_NAME = "App_Name";
        public static final String AUDIO_PLAYING = "Audio_Playing";
        public static final String BANNER_TITLE = "BannerTitle";
        public static final String CATEGORY = "Category";
        public static final String CELL_WIFI = "Cell_Wifi";
        public static final String CONTENT_TITLE = "Content_Title";
        public static final String CONTENT_TYPE = "Content_Type";
        public static final String DATA_USAGE_STATUS = "Data_Usage_Status";
        public static final String DURATION = "Duration";
        public static final String DURATION_PLAYED = "Duration_Played";
        public static final String DWELL = "Dwell";
        public static final String EPISODE = "Episode";
        public static final String ERROR = "Error";
        public static final String LOCATION = "Location";
        public static final String MOBILE_NETWORK = "Mobile_Network";
        public static final String ONAIR_SHOW = "Onair_Show_Name";
        public static final String PODCAST_DURATION = "Podcast_Total_Duration";
        public static final String PRESENTERS = "Presenters";
        public static final String PUBLISHED_DATE = "Published_Date";
        public static final String PUBLISHER = "Publisher";
        public static final String PUSH_LINK = "Push_Link";
        public static final String REASON_FOR_STOP = "Reason_For_Stop";
        public static final String REGISTERED = "Registered";
        public static final String SCREEN_NAME = "Screen_Name";
        public static final String SEARCH_STRING = "Search_String";
        public static final String SERIES_NAME = "Series_Name";
        public static final String SHARE_PLATFORM = "Share_Platform";
        public static final String SHOW = "Show";
        public static final String SOURCE = "Source";
        public static final String STATION = "Station";
        public static final String STATION_TYPE = "Station_Type";
        public static final String STREAM_DURATION = "Duration";
        public static final String STREAM_TYPE = "Stream_Type";
        public static final String TIMER_DURATION = "Timer_Duration";
        public static final String STREAM_NAME = "stream_name";
        public static final String SUBSCRIBED = "Subscribed";

    }

    /**
     * Event names passed to logAnalyticsEvent by the analytics methods.
     */
    public static class Event {

        public static final String STATION_MENU_OPEN = "Stations_Menu_Launched";
        public static final String FAVOURITE_STATION = "Fav_Station";
        public static final String USER_INTERESTS = "Interest_Selection";
        public static final String USER_INTERESTS2 = "Interest_Selection2";
        public static final String USER_INTERESTS3 = "Interest_Selection3";
        public static final String USER_INTERESTS4 = "Interest_Selection4";
        public static final String USER_INTERESTS5 = "Interest_Selection5";
        public static final String USER_INTERESTS6 = "Interest_Selection6";
        public static final String APP_LAUNCH = "App_Launch";
        public static final String APP_LAUNCH_FROM_PUSH = "App_Launch_From_Push";
        public static final String BANNER = "Press_Banner_Button";
        public static final String CONTACT = "Contact_the_Show";
        public static final String DATA_USAGE = "Data_Usage_Switched_Status";
        public static final String DIAL_CLOSE = "Close_Dial";
        public static final String DIAL_OPEN = "Open_Dial";
        public static final String DIAL_PLAY = "Play_Station_From_Dial";
        public static final String PLAYER_EXPANDED = "Player_Expanded";
        public static final String SCHEDULE_OPEN = "Station_Schedule_Opened";
        public static final String SCREEN_VIEW = "Screen_View";
        public static final String SEARCH = "Search_Request";
        public static final String SHARE = "Share_Item";
        public static final String SLEEP_TIMER = "Sleep_Timer_Activated";
        public static final String STREAM_ERROR = "Error_With_Stream";
        public static final String STREAM_START = "Start_Stream";
        public static final String STREAM_STOP = "Stream_Stops";
        public static final String PODCAST_ERROR = "Error_Podcast_Playback";
        public static final String PODCAST_PAUSE = "Podcast_Paused_By_User";
        public static final String PODCAST_PLAY = "Podcast_Starts_Playing";
        public static final String PODCAST_RESUME = "Podcast_Play_Resumed";
        public static final String PODCAST_END = "Podcast_End_of_File";
        public static final String LISTEN_BACK_ERROR = "Listenback_Error";
        public static final String LISTEN_BACK_PAUSE = "Listenback_Pause";
        public static final String LISTEN_BACK_PLAY = "Listenback_Play";
        public static final String LISTEN_BACK_FINISH = "Listenback_Finish";
        public static final String LISTEN_BACK_MORE = "ListenBack_Player_More_Info";
        public static final String PODCAST_MORE = "Podcast_More_Info_Page";
        public static final String OPEN_PODCAST_SERIES = "Open_Podcast_Series";
        public static final String SUBSCRIPTION_ACTION = "Subscription_Action";
        public static final String REGISTERED = "Registered";
        public static final String DOWNLOAD = "Download_Content";
        public static final String QUEUE_ADD = "Add_To_Queue";
        public static final String QUEUE_REMOVE = "Remove_Content_From_Queue";


    }

    /**
     * Values of the App_Name default parameter, chosen by setAppName from the package name.
     */
    public static class AppName {

        public static final String DUBLINS_98_FM = "SHUFFLE_98";
        public static final String GENERIC = "SHUFFLE_CGL";
        public static final String NEWSTALK = "SHUFFLE_NT";
        public static final String SPIN = "SHUFFLE_SP";
        public static final String TODAY_FM = "SHUFFLE_TD";

    }

    /**
     * Values a caller can pass to analyticsAppLaunchEvent as the Source parameter.
     */
    public static class LaunchType {

        public static final String LAUNCH = "Launch";
        public static final String PUSH = "Push";
        public static final String WEB = "Web";

    }

    /**
     * Error reasons chosen by getAudioError: NETWORK when the device has no connection, UNKNOWN
     * otherwise.
     */
    public static class AudioError {

        public static final String NETWORK = "No network";
        public static final String UNKNOWN = "Unknown";

    }

    /**
     * Content_Type values written by addContentParams for a live stream, a podcast, or any other
     * on-demand item.
     */
    public static class ContentType {

        public static final String LISTEN_BACK = "Listenback";
        public static final String PODCAST = "Podcast";
        public static final String STREAM = "Live Stream";

    }

    /**
     * Reason_For_Stop values; getReasonForStop returns only NETWORK_LOST or STOP.
     */
    public static class ReasonForStop {

        public static final String APP_SHUTDOWN = "APP SHUTDOWN";
        public static final String NETWORK_LOST = "NETWORK LOST";
        public static final String OTHER_MEDIA = "OTHER MEDIA";
        public static final String STOP = "STOP";

    }

    /**
     * Action values a caller can pass to analyticsSubscriptionEvent.
     */
    public static class SubscriptionAction {

        public static final String SUBSCRIBE = "Subscribe";
        public static final String UNSUBSCRIBE = "UnSubscribe";

    }

    /**
     * Sleep-timer codes a caller can pass to analyticsSleepTimerEvent, which writes them
     * unchanged.
     */
    public static class TimerDuration {

        public static final String END = "EOS";
        public static final String MINS_15 = "T15";
        public static final String MINS_30 = "T30";
        public static final String MINS_45 = "T45";
        public static final String MINS_60 = "T60";

    }

    /**
     * The single instance, created on the first call to getInstance.
     */
    private static ReportingManager instance = null;

    /**
     * Placeholder written when a value is unknown, so that the parameter key is still present in
     * the Bundle.
     */
    protected static final String EMPTY_PARAM = "";
    protected static final String MOOD_PLAYLIST_PARAM = "mood playlist";
    /**
     * Fallback returned by getShowName when the show lookup fails, unlike getSeries and
     * getPublisher, which fall back to EMPTY_PARAM.
     */
    protected static final String NO_SHOW_PARAM = "3rd Party";
    /**
     * Fallback returned by getPodcastStationName when the station lookup fails; getStationName
     * falls back to EMPTY_PARAM instead.
     */
    protected static final String NO_STATION_PARAM = "3rd Party";
    /**
     * Measured in seconds: the timer sends the listening position when progressSecs is a multiple
     * of this, so at 15, 30, 45 and so on.
     */
    protected static final int DEFAULT_PROGRESS_TIMER_INTERVAL = 15;
    /**
     * Measured in milliseconds: the delay between timer ticks, so the elapsed time is sampled
     * about once a second.
     */
    protected static final int PROGRESS_TIMER_INTERVAL = 1000;

    /**
     * Set by getInstance before init runs, because init and almost every method below read the
     * application through it.
     */
    private BaseApplication shuffleApp;
    private FirebaseAnalytics firebaseAnalytics;

    /**
     * Used only by updateNotificationPreferences and update; it is created once and reused on
     * every refresh.
     */
    private NotificationPreferenceFeed notificationPreferenceFeed = new NotificationPreferenceFeed();
    /**
     * Called from OkHttp's callback thread, not the main thread, with the full request URL,
     * including any station_app parameter.
     */
    private ResponseListener responseListener;

    /**
     * True between a live PLAYING event that started a session and the following STOPPED, so start
     * and stop handling run once per session.
     */
    private boolean lastEventStreamStart = false;
    /**
     * True between an on-demand PLAYING that started a session and the next PAUSED or STOPPED.
     */
    private boolean lastEventOnDemandStart = false;

    /**
     * The last on-demand state seen; an event with the same state is dropped.
     */
    private StreamingApplication.PlayerState currentOnDemandState = StreamingApplication.PlayerState.STOPPED;
    /**
     * The last live state seen; an event with the same state is dropped.
     */
    private StreamingApplication.PlayerState currentStreamingState = StreamingApplication.PlayerState.STOPPED;


    /**
     * Gates only the Firebase calls; backend requests are sent whatever its value.
     */
    private boolean enabled = true;


    /**
     * The last elapsed second recorded by the timer. It is reset to 0 when playback starts, and it
     * is the position sent on stop and the Duration of a stream-stop event.
     */
    private int progressSecs = 0;
    private int progressPercentage = 0;

    /**
     * Wall-clock epoch seconds at the start of playback; getElapsedSeconds subtracts it from the
     * clock for live streams.
     */
    private int startTime = 0;

    /**
     * Chooses the source of the elapsed time (player position or clock) and which item the timer
     * reports.
     */
    private boolean onDemand = false;

    /**
     * Filled in once by setAppName on the first call to addDefaultAnalyticsParams, then reused.
     */
    private String appName = null;
    /**
     * Filled in once by setNetwork on the first call to addDefaultAnalyticsParams, then reused.
     */
    private String network = null;

    /**
     * Set by analyticsScreenViewOpen and copied into the Screen_Name parameter of many events
     * until the next open.
     */
    private String screenName = EMPTY_PARAM;

    /**
     * Epoch milliseconds recorded by analyticsDialOpenEvent; analyticsDialCloseEvent measures the
     * dwell time from it.
     */
    private long dialOpenTimeMillis = 0;
    /**
     * True after an on-demand pause, so that the next PLAYING logs a resume rather than a fresh
     * start; a stop clears it.
     */
    boolean paused = false;

    /**
     * Epoch milliseconds recorded by analyticsScreenViewOpen; analyticsScreenViewEvent measures
     * the dwell time from it.
     */
    private long screenOpenTimeMillis = 0;

    /**
     * Told the outcome of each backend request that gets an HTTP response; a request that fails
     * with an IOException calls neither method.
     */
    public interface ResponseListener {

        public void onFailure(String url);

        public void onSuccess(String url);

    }

    /**
     * shuffleApp is assigned before init because init needs the application context. Later calls
     * return the same object and skip both steps.
     */
    public static ReportingManager getInstance() {
        if (instance == null) {
            instance = new ReportingManager();
            instance.shuffleApp = BaseApplication.getInstance();
            instance.init();
        }

        return instance;
    }

    /**
     * Creating an instance without getInstance leaves shuffleApp and firebaseAnalytics null, and
     * most methods would then throw.
     */
    protected ReportingManager() {
    }

    public void setResponseListener(ResponseListener responseListener) {
        // Only one listener is kept; a later call replaces it, and null stops the notifications.
        this.responseListener = responseListener;
    }

    /**
     * Initialises ReportingManager
     */
    private void init() {
        Log.d(TAG, "FA init()");

        // Obtain the FirebaseAnalytics instance.
        firebaseAnalytics = FirebaseAnalytics.getInstance(shuffleApp.getApplicationContext());

    }

    /**
     * Call this after getInstance. It sets enabled from the analytics config and registers with
     * both audio sources, so that events from the local player and from AimChromecast reach
     * audioEventReceived.
     */
    public void initAnalytics() {
        Log.d(TAG, "FA setEnabled()");

        String firebaseAnalyticsEnabled = shuffleApp.globalConfigFeed.getValue("analytics", "firebaseAnalyticsEnabled");

        Log.d(TAG, "FA firebaseAnalyticsEnabled: " + firebaseAnalyticsEnabled);

        // A present value sets enabled, which is true only for "true" in any case. A missing
        // value leaves enabled as it was.
        if (firebaseAnalyticsEnabled != null) {
            enabled = firebaseAnalyticsEnabled.equalsIgnoreCase("true");

        }

        Log.d(TAG, "FA enabled: " + enabled);

        shuffleApp.addAudioEventListener(this);
        AimChromecast.getInstance().addAudioEventListener(this);

    }

    /**
     * A negative contentType leaves content_type out: with -1 the body holds only screen_type,
     * while 0 or more is sent as a number.
     */
    public void reportScreenView(String screenName, int contentType) {
        Log.d(TAG, "reportScreenView()");

        JSONObject json = new JSONObject();

        try {
            json.put("screen_type", screenName);

            if (contentType >= 0) {
                json.put("content_type", contentType);

            }

            // post appends the station_app query parameter and sends the request asynchronously; a
            // null URL sends nothing.
            post(ApiManager.getScreenAccessUrl(), json);

        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            e.printStackTrace();

        }

    }

    /**
     * Sends the same body as reportContact, except that event is "share".
     */
    public void reportShare(int id, String channel) {
        Log.d(TAG, "reportShare()");

        reportShareContact("share", id, channel);

    }

    public void reportContact(int id, String channel) {
        Log.d(TAG, "reportContact()");

        reportShareContact("contact", id, channel);

    }

    /**
     * content_type is always "show", so id must be a show id; channel is sent as given.
     */
    public void reportShareContact(String event, int id, String channel) {
        JSONObject json = new JSONObject();

        try {
            json.put("event", event);
            json.put("content_type", "show");
            json.put("content_id", id);
            json.put("channel", channel);

            post(ApiManager.getShareContactUrl(), json);

        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            e.printStackTrace();

        }

    }

    /**
     * Reports the transient information
     */
    public void reportTransientInfo() {
        // The coordinates go as strings and only when a location is known; otherwise both keys are
        // left out.
        Log.d(TAG, "reportTransientInfo()");

        JSONObject json = new JSONObject();

        try {
            if (shuffleApp.currentLocation != null) {
                json.put("last_location_lat", String.valueOf(shuffleApp.currentLocation.getLatitude()));
                json.put("last_location_lng", String.valueOf(shuffleApp.currentLocation.getLongitude()));

            }

            json.put("device_type", "android");
            // Decided on each call, so the value reflects the connection at the moment of
            // reporting.
            json.put("network_type", (Utils.isNetworkWiFi(shuffleApp) ? "wifi" : "cell"));

            post(ApiManager.getUpdateTransientInfoUrl(), json);

        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            e.printStackTrace();

        }

    }

    /**
     * Reports the favourite information
     */
    public void reportFavouriteInfo(Object object, boolean save) {
        // With save set, PATCHes a favourites array holding one entry of id and type. Otherwise it
        // DELETEs with no body, using the type and id in the URL. An object that is not a station,
        // category or series gives type EMPTY_PARAM and id -1.
        Log.d(TAG, "reportFavouriteInfo()");

        JSONObject json = new JSONObject();

        try {
            JSONArray jsonArray = new JSONArray();

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("content_id", getFavouriteObjectId(object));
            jsonObject.put("content_type", getFavouriteObjectType(object));
            jsonArray.put(jsonObject);

            json.put("favourites", jsonArray);

            if (save) {
                patch(ApiManager.getSaveFavouriteUrl(), json);

            } else {
                // No JSON is passed, so delete builds a DELETE request without a body.
                delete(ApiManager.getDeleteFavouriteUrl(getFavouriteObjectType(object), getFavouriteObjectId(object)), null);

            }

        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            e.printStackTrace();

        }

    }

    /**
     * Returns the favourite object type
     *
     * @param object
     * @return favourite object type
     */
    private String getFavouriteObjectType(Object object) {
        if (object instanceof StationItem) {
            return "station";

        } else if (object instanceof CategoryItem) {
            return "category";

        } else if (object instanceof SeriesItem) {
            return "series";

        }

        // Any other object, null included, fails every instanceof test and ends here.
        return EMPTY_PARAM;
    }

    /**
     * Returns the favourite object id
     *
     * @param object
     * @return favourite object id
     */
    private int getFavouriteObjectId(Object object) {
        if (object instanceof StationItem) {
            return ((StationItem) object).id;

        } else if (object instanceof CategoryItem) {
            return ((CategoryItem) object).id;

        } else if (object instanceof SeriesItem) {
            return ((SeriesItem) object).id;

        }

        // -1 marks an object of an unknown kind, matching the empty type from
        // getFavouriteObjectType.
        return -1;
    }

    /**
     * Reports the device info with the given token
     *
     * @param token
     */
    public void reportDeviceInfo(String token) {
        Log.d(TAG, "reportDeviceInfo()");

        // A null token sends nothing and is only logged.
        if (token != null) {
            JSONObject json = new JSONObject();

            try {
                json.put("token", token);

            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
                e.printStackTrace();

            }

            // post sits outside the try, so the request goes out once the JSON exists.
            post(ApiManager.getSaveDeviceInfoUrl(), json);

        } else {
            Log.e(TAG, "token: " + token);

        }

    }

    /**
     * Reports the listening position of the stream
     *
     * @param stream
     * @param p
     */
    public void reportNowListeningInfo(StreamItem stream, int p) {
        // A null stream throws at stream.id inside the try, so nothing is sent and the exception
        // is only logged.
        Log.d(TAG, "reportNowListeningInfo()");

        JSONObject json = new JSONObject();

        try {
            // A live position is always sent as content_type "stream", with the id of the stream
            // item.
            json.put("content_type", "stream");
            json.put("content_id", stream.id);
            json.put("position_seconds", p);

            patch(ApiManager.getSaveNowListeningInfoUrl(), json);

        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            e.printStackTrace();

        }

    }

    /**
     * Reports the listening position of the on demand item
     *
     * @param onDemandItem
     * @param p
     */
    public void reportNowListeningInfo(BaseOnDemandItem onDemandItem, int p) {
        // A null item, or one without a podcastItem, throws inside the try, so nothing is sent.
        Log.d(TAG, "reportNowListeningInfo()");

        JSONObject json = new JSONObject();

        try {
            // content_type is "podcast" whatever the item's own type field holds.
            json.put("content_type", "podcast");
            json.put("content_id", onDemandItem.podcastItem.id);
            json.put("position_seconds", p);

            patch(ApiManager.getSaveNowListeningInfoUrl(), json);

        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            e.printStackTrace();

        }

    }

    /**
     * Reports the notification preference for the given series
     *
     * @param series
     * @param enabled
     */
    public void reportNotificationPreference(SeriesItem series, boolean enabled) {
        // The enabled parameter hides the analytics field of the same name; here it is the series'
        // notification preference that gets sent.
        Log.d(TAG, "reportNotificationPreference()");

        JSONObject json = new JSONObject();

        try {
            json.put("content_type", "series");
            json.put("content_id", series.id);
            json.put("enabled", enabled);

            patch(ApiManager.getNotificationPreferenceUrl(), json);

        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            e.printStackTrace();

        }

    }

    /**
     * Updates the notification preferences
     */
    public void updateNotificationPreferences() {
        // Registers as an observer before starting the feed, so the first notification reaches
        // update, which then removes this observer. Each call therefore gives a one-time load,
        // with background updates switched off.
        Log.d(TAG, "updateNotificationPreferences()");

        notificationPreferenceFeed.addObserver(this);
        notificationPreferenceFeed.setCache(shuffleApp, false);
        notificationPreferenceFeed.setMaxLoadErrors(1);
        notificationPreferenceFeed.setBackgroundUpdate(false);
        notificationPreferenceFeed.setUpdateInterval(-1);
        notificationPreferenceFeed.setUrl(ApiManager.getNotificationPreferenceUrl());
        notificationPreferenceFeed.startFeed();

    }

    /**
     * Reports the add queue information
     */
    public void reportAddQueueInfo() {
        Log.d(TAG, "reportAddQueueInfo()");

        JSONObject json = new JSONObject();

    }

    /**
     * Reports the remove queue information
     */
    public void reportRemoveQueueInfo() {
        Log.d(TAG, "reportRemoveQueueInfo()");

        JSONObject json = new JSONObject();

    }

    @Override
    public void audioEventReceived(AudioEvent audioEvent) {
        try {
            // onDemand
            if (audioEvent.type == AudioEvent.AudioType.ON_DEMAND) {

                // Besides a repeated state, PAUSED followed by STOPPED is absorbed here: the state
                // is recorded and paused is cleared, but no end event is logged and no position is
                // sent, since the pause already stopped the timer.
                if (currentOnDemandState == audioEvent.state || (currentOnDemandState == StreamingApplication.PlayerState.PAUSED && audioEvent.state == StreamingApplication.PlayerState.STOPPED)) {
                    currentOnDemandState = audioEvent.state;
                    if (audioEvent.state == StreamingApplication.PlayerState.STOPPED) {
                        paused = false;
                    }
                    return;

                } else {
                    currentOnDemandState = audioEvent.state;

                    switch (audioEvent.state) {

                        // Guarded by lastEventOnDemandStart, so a second PLAYING before any pause
                        // or stop does not restart the session.
                        case PLAYING:
                            if (!lastEventOnDemandStart) {
                                lastEventOnDemandStart = true;
                                onDemand = true;

                                progressSecs = 0;
                                // Used only for live streams; for on-demand items,
                                // getElapsedSeconds reads the player position instead.
                                startTime = (int) (System.currentTimeMillis() / 1000);

                                startProgressTimer();
                                // Runs before paused is cleared, because analyticsOnDemandEvent
                                // reads paused to pick the resume event over the start event.
                                analyticsOnDemandEvent(audioEvent.state);

                                paused = false;
                            }

                            break;

                        case PAUSED:
                            if (lastEventOnDemandStart) {
                                lastEventOnDemandStart = false;
                                stopProgressTimer();
                                analyticsOnDemandEvent(audioEvent.state);

                                // Set after the pause event is logged, so that the next PLAYING is
                                // reported as a resume.
                                paused = true;
                            }
                            break;

                        case STOPPED:
                            if (lastEventOnDemandStart) {
                                lastEventOnDemandStart = false;
                                // Sent before the timer is removed, using progressSecs from the
                                // last tick; the true stop point can be up to about a second
                                // later.
                                reportNowListeningInfo(QueueManager.getInstance().getCurrent(), progressSecs);
                                stopProgressTimer();
                                progressPercentage = 0;
                                analyticsOnDemandEvent(audioEvent.state);

                            }
                            break;

                        // An error is logged on each change into ERROR, with no session guard.
                        // IDLE and COMPLETE have no case, so they only update
                        // currentOnDemandState.
                        case ERROR:
                            analyticsOnDemandEvent(audioEvent.state);

                            break;

                    }
                }

            } else if (audioEvent.type == AudioEvent.AudioType.LIVE) {
                // Live playback has no special pause rule: any repeated state is dropped, and
                // PAUSED, IDLE and COMPLETE only update currentStreamingState.
                if (currentStreamingState == audioEvent.state) {
                    return;

                } else {
                    currentStreamingState = audioEvent.state;

                    switch (audioEvent.state) {
                        case PLAYING:

                            if (!lastEventStreamStart) {
                                lastEventStreamStart = true;
                                // Cleared here so that the timer and getElapsedSeconds switch to
                                // the clock and report the live stream.
                                onDemand = false;

                                startTime = (int) (System.currentTimeMillis() / 1000);
                                progressSecs = 0;

                                startProgressTimer();
                                analyticsStreamEvent(audioEvent.state);
                            }

                            break;

                        case STOPPED:

                            // Only do the following once
                            if (lastEventStreamStart) {
                                lastEventStreamStart = false;

                                // Sends the last ticked position for the current stream before
                                // stopping the timer; analyticsStreamEvent then uses the same
                                // progressSecs as the stream's Duration.
                                reportNowListeningInfo(shuffleApp.currentStream, progressSecs);
                                stopProgressTimer();
                                analyticsStreamEvent(audioEvent.state);

                            }
                            break;

                        case ERROR:
                            analyticsStreamEvent(audioEvent.state);

                            break;
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            e.printStackTrace();

        }

    }

    @Override
    public void update(Observable o, Object arg) {
        if (o == notificationPreferenceFeed) {
            Log.e(TAG, "Notification preferences updated");

            notificationPreferenceFeed.deleteObserver(this);
        }

    }

    /**
     * Removing any pending tick first keeps a single callback queued, so calling this again
     * restarts the one-second delay without doubling the ticks.
     */
    private void startProgressTimer() {
        shuffleApp.handler.removeCallbacks(onProgressTimerTask);
        shuffleApp.handler.postDelayed(onProgressTimerTask, PROGRESS_TIMER_INTERVAL);

    }

    private void stopProgressTimer() {
        shuffleApp.handler.removeCallbacks(onProgressTimerTask);

    }

    // Reports the listening position every DEFAULT_PROGRESS_TIMER_INTERVAL seconds
    private Runnable onProgressTimerTask = new Runnable() {
        @Override
        public void run() {
            // Ticks only update progressSecs when the elapsed time has changed and is positive. A
            // report goes out only on a multiple of 15: with 14 then 15, the tick at 15 sends the
            // position. A jump from 14 straight to 16, after a seek or a late tick, skips 15, and
            // the next report waits until 30.
            int p = getElapsedSeconds();

            if ((p != progressSecs) && (p > 0)) {
                progressSecs = p;

                if ((progressSecs % DEFAULT_PROGRESS_TIMER_INTERVAL) == 0) {
                    if (onDemand) {
                        // Goes through getInstance(), which returns this same singleton.
                        getInstance().reportNowListeningInfo(QueueManager.getInstance().getCurrent(), progressSecs);

                    } else {
                        getInstance().reportNowListeningInfo(shuffleApp.currentStream, progressSecs);

                    }
                }

            }

            // Reschedules itself on every tick, even when nothing changed, so it keeps running
            // until stopProgressTimer removes it.
            shuffleApp.handler.postDelayed(onProgressTimerTask, PROGRESS_TIMER_INTERVAL);

        }
    };

    /**
     * params must be non-null: it is turned into a string for the log before enabled is checked.
     * When analytics is disabled the event is only logged locally.
     */
    public void logAnalyticsEvent(String event, Bundle params) {
        Log.d(TAG, "FA eventName: " + event);
        Log.d(TAG, "FA params: " + params.toString());

        if (enabled) {
            firebaseAnalytics.logEvent(event, params);
        }

    }

    public void analyticsUserProperty(String key, String params) {
        if (enabled) {
            // Keys longer than 24 characters are cut to their first 24: a 30-character key keeps
            // only characters 0 to 23. A null key throws, but only while enabled is true.
            key = key.substring(0, Math.min(key.length(), 24));
            Log.d(TAG, "FA analyticsUserProperty(" + key + ", " + params + ")");

            firebaseAnalytics.setUserProperty(key, params);
        }

    }

    /**
     * A null podcastItem is skipped by addPodcastParams, so the event still goes out with only the
     * default parameters.
     */
    public void analyticsQueueEvent(PodcastItem podcastItem, boolean add) {
        Bundle params = new Bundle();

        // Add default params
        addDefaultAnalyticsParams(params);

        // Add params
        addPodcastParams(params, podcastItem);

        // Log event
        if (add) {
            logAnalyticsEvent(Event.QUEUE_ADD, params);

        } else {
            logAnalyticsEvent(Event.QUEUE_REMOVE, params);

        }

    }

    public void analyticsAppLaunchEvent(String launchType) {
        Bundle params = new Bundle();

        // Add default params
        addDefaultAnalyticsParams(params);

        try {
            // launchType is written as given; the LaunchType constants are the values prepared for
            // it.
            params.putString(Param.SOURCE, launchType);

        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            e.printStackTrace();

        }

        // Log event
        logAnalyticsEvent(Event.APP_LAUNCH, params);
    }

    public void analyticsAppLaunchFromPushEvent(String clickThroughUrl) {
        Bundle params = new Bundle();

        // Add default params
        addDefaultAnalyticsParams(params);

        try {
            params.putString(Param.PUSH_LINK, clickThroughUrl);

        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            e.printStackTrace();

        }

        // Log event
        logAnalyticsEvent(Event.APP_LAUNCH_FROM_PUSH, params);
    }

    /**
     * The BannerTitle key carries the banner's clickthroughUrl. A null bannerItem throws inside
     * the try, and the event is still logged with only the default parameters.
     */
    public void analyticsBannerEvent(BannerItem bannerItem) {
        Bundle params = new Bundle();

        // Add default params
        addDefaultAnalyticsParams(params);

        try {
            params.putString(Param.BANNER_TITLE, bannerItem.clickthroughUrl);

        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            e.printStackTrace();

        }

        // Log event
        logAnalyticsEvent(Event.BANNER, params);

    }

    /**
     * The on-air show comes from the schedule of the current live stream; with no stream or no
     * scheduled show, both show fields are empty. A failure partway is caught, and the event is
     * still logged with whatever keys were already put.
     */
    public void analyticsContactEvent() {
        Bundle params = new Bundle();

        // Add default params
        addDefaultAnalyticsParams(params);

        try {
            ShowItem onAirShow = getOnAirShow();

            if (onAirShow != null) {
                params.putString(Param.ONAIR_SHOW, onAirShow.title);
                params.putString(Param.PUBLISHER, getPublisher(onAirShow.publisherId));

            } else {
                params.putString(Param.ONAIR_SHOW, EMPTY_PARAM);
                params.putString(Param.PUBLISHER, EMPTY_PARAM);

            }

            params.putString(Param.REGISTERED, ((AFBAuth.getInstance().isLoggedInAndVerified()) ? "YES" : "NO"));

            params.putString(Param.SCREEN_NAME, screenName);

            // Add current station parameters
            addCurrentStationParams(params);

        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            e.printStackTrace();

        }

        // Log event
        logAnalyticsEvent(Event.CONTACT, params);

    }

    public void analyticsDataUsageEvent(boolean on) {
        Bundle params = new Bundle();

        // Add default params
        addDefaultAnalyticsParams(params);

        try {
            params.putString(Param.DATA_USAGE_STATUS, (on ? "ON" : "OFF"));

        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            e.printStackTrace();

        }

        // Log event
        logAnalyticsEvent(Event.DATA_USAGE, params);

    }

    public void analyticsDialOpenEvent() {
        // Recorded before any parameter work, so the dwell measured by analyticsDialCloseEvent
        // starts at this call.
        dialOpenTimeMillis = System.currentTimeMillis();

        Bundle params = new Bundle();

        // Add default params
        addDefaultAnalyticsParams(params);

        try {
            if (shuffleApp.currentStream != null) {
                params.putString(Param.STATION, getStationName(shuffleApp.currentStream.stationId));

            } else {
                params.putString(Param.STATION, EMPTY_PARAM);

            }

            params.putString(Param.REGISTERED, ((AFBAuth.getInstance().isLoggedInAndVerified()) ? "YES" : "NO"));

        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            e.printStackTrace();

        }

        // Log event
        logAnalyticsEvent(Event.DIAL_OPEN, params);

    }

    public void analyticsDialCloseEvent() {
        Bundle params = new Bundle();

        // Add default params
        addDefaultAnalyticsParams(params);

        try {
            // Integer division truncates: opened at 10,000 ms and closed at 12,500 ms gives 2
            // seconds. If no open was ever recorded, dialOpenTimeMillis is 0 and the value is the
            // whole epoch time in seconds.
            int dwellSecs = (int) ((System.currentTimeMillis() - dialOpenTimeMillis) / 1000);
            params.putInt(Param.DWELL, dwellSecs);

            params.putString(Param.REGISTERED, ((AFBAuth.getInstance().isLoggedInAndVerified()) ? "YES" : "NO"));

        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            e.printStackTrace();

        }

        // Log event
        logAnalyticsEvent(Event.DIAL_CLOSE, params);

    }

    /**
     * Describes whatever the current live stream is playing, together with the on-air show and its
     * presenters.
     */
    public void analyticsDialPlayEvent() {
        Bundle params = new Bundle();

        // Add default params
        addDefaultAnalyticsParams(params);

        try {
            params.putString(Param.REGISTERED, ((AFBAuth.getInstance().isLoggedInAndVerified()) ? "YES" : "NO"));

            ShowItem onAirShow = getOnAirShow();

            if (onAirShow != null) {
                params.putString(Param.ONAIR_SHOW, onAirShow.title);
                params.putString(Param.PRESENTERS, onAirShow.getPresenters());

            } else {
                params.putString(Param.ONAIR_SHOW, EMPTY_PARAM);
                params.putString(Param.PRESENTERS, EMPTY_PARAM);

            }

            // Add current stations parameters
            addCurrentStationParams(params);

        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            e.printStackTrace();

        }

        // Log event
        logAnalyticsEvent(Event.DIAL_PLAY, params);

    }

    public void analyticsDownloadEvent(PodcastItem podcastItem) {
        Bundle params = new Bundle();

        // Add default params
        addDefaultAnalyticsParams(params);

        // Add params
        addPodcastParams(params, podcastItem);

        // Log event
        logAnalyticsEvent(Event.DOWNLOAD, params);

    }

    /**
     * When an on-demand item is current, its episode, series, show and station go in. Otherwise
     * the fields come from the live stream's on-air show and station.
     */
    public void analyticsPlayerExpandedEvent() {
        Bundle params = new Bundle();

        // Add default params
        addDefaultAnalyticsParams(params);

        try {
            params.putString(Param.ONAIR_SHOW, getOnAirShowName());

            params.putString(Param.REGISTERED, ((AFBAuth.getInstance().isLoggedInAndVerified()) ? "YES" : "NO"));

            PodcastItem podcastItem = getCurrentPodcast();

            if (podcastItem != null) {
                params.putString(Param.EPISODE, podcastItem.title);
                params.putString(Param.PRESENTERS, podcastItem.getPresenters());
                params.putString(Param.PUBLISHER, getPublisher(podcastItem.publisherId));
                params.putString(Param.SERIES_NAME, getSeries(podcastItem.seriesId));
                params.putString(Param.SHOW, getShowName(podcastItem.showId));
                // Uses the podcast's own station id, falling back to "3rd Party" when that station
                // is unknown.
                params.putString(Param.STATION, getPodcastStationName(podcastItem.stationId));
            } else {
                params.putString(Param.EPISODE, EMPTY_PARAM);


                ShowItem onAirShow = getOnAirShow();

                if (onAirShow != null) {
                    params.putString(Param.PRESENTERS, onAirShow.getPresenters());
                    params.putString(Param.PUBLISHER, getPublisher(onAirShow.publisherId));

                } else {
                    params.putString(Param.PRESENTERS, EMPTY_PARAM);
                    params.putString(Param.PUBLISHER, EMPTY_PARAM);

                }

                params.putString(Param.SERIES_NAME, EMPTY_PARAM);
                params.putString(Param.SHOW, EMPTY_PARAM);
                // With no current stream this throws; the catch below still logs the event, but
                // without a Station key.
                params.putString(Param.STATION, getStationName(shuffleApp.currentStream.stationId));
            }

        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            e.printStackTrace();

        }

        // Log event
        logAnalyticsEvent(Event.PLAYER_EXPANDED, params);

    }

    /**
     * Presenters is always empty here. A null item throws at its publisherId, and the event is
     * logged with only the default parameters and Presenters.
     */
    public void analyticsOpenPodcastSeriesEvent(SeriesItem item) {
        Bundle params = new Bundle();

        // Add default params
        addDefaultAnalyticsParams(params);

        try {
            params.putString(Param.PRESENTERS, EMPTY_PARAM);
            params.putString(Param.PUBLISHER, getPublisher(item.publisherId));
            params.putString(Param.REGISTERED, ((AFBAuth.getInstance().isLoggedInAndVerified()) ? "YES" : "NO"));
            params.putString(Param.SCREEN_NAME, screenName);
            params.putString(Param.SERIES_NAME, item.title);
            params.putString(Param.SHOW, getShowName(item.showId));
            params.putString(Param.STATION, getPodcastStationName(item.stationId));
            params.putString(Param.SUBSCRIBED, (shuffleApp.isSubscribed(item.id) ? "YES" : "NO"));

        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            e.printStackTrace();

        }

        // Log event
        logAnalyticsEvent(Event.OPEN_PODCAST_SERIES, params);

    }

    /**
     * podcastItem and its type must be non-null, because the type check sits outside the try. The
     * shared fields are built first, and the branch then picks the event and adds episode fields
     * for non-listen-back items.
     */
    public void analyticsMoreEvent(PodcastItem podcastItem) {
        Bundle params = new Bundle();

        // Add default params
        addDefaultAnalyticsParams(params);

        try {
            params.putString(Param.PUBLISHER, getPublisher(podcastItem.publisherId));
            params.putString(Param.REGISTERED, ((AFBAuth.getInstance().isLoggedInAndVerified()) ? "YES" : "NO"));
            params.putString(Param.SCREEN_NAME, screenName);
            params.putString(Param.SHOW, getShowName(podcastItem.showId));
            params.putString(Param.STATION, getPodcastStationName(podcastItem.stationId));

        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            e.printStackTrace();

        }


        // Only the exact type "listen_back" gets the listen-back event; any other type is treated
        // as a podcast.
        if (podcastItem.type.equals("listen_back")) {
            // Log event
            logAnalyticsEvent(Event.LISTEN_BACK_MORE, params);

        } else {
            params.putString(Param.EPISODE, podcastItem.title);
            params.putString(Param.PRESENTERS, podcastItem.getPresenters());
            params.putString(Param.PUBLISHED_DATE, podcastItem.publishedAt);
            params.putString(Param.SERIES_NAME, getSeries(podcastItem.seriesId));
            params.putString(Param.SUBSCRIBED, (shuffleApp.isSubscribed(podcastItem.seriesId) ? "YES" : "NO"));

            // Log event
            logAnalyticsEvent(Event.PODCAST_MORE, params);

        }

    }

    /**
     * Does nothing when the queue has no current item. Because the logging calls sit inside the
     * try, any failure while building the parameters means no event is logged at all.
     */
    public void analyticsOnDemandEvent(StreamingApplication.PlayerState state) {
        Log.d(TAG, "FA analyticsOnDemandEvent()");

        Bundle params = new Bundle();

        // Add default params
        addDefaultAnalyticsParams(params);

        BaseOnDemandItem onDemandItem = QueueManager.getInstance().getCurrent();

        if (onDemandItem != null) {
            try {
                PodcastItem podcastItem = onDemandItem.podcastItem;

                params.putInt(Param.PODCAST_DURATION, podcastItem.durationSeconds);
                params.putString(Param.PUBLISHER, getPublisher(podcastItem.publisherId));
                params.putString(Param.REGISTERED, ((AFBAuth.getInstance().isLoggedInAndVerified()) ? "YES" : "NO"));
                params.putString(Param.SCREEN_NAME, screenName);
                params.putString(Param.SHOW, getShowName(podcastItem.showId));
                params.putString(Param.STATION, getPodcastStationName(podcastItem.stationId));

                // Exactly "podcast" gets the podcast events with the played and total durations.
                // Any other type takes the listen-back branch, which adds only Duration.
                if (podcastItem.type.equals("podcast")) {
                    params.putInt(Param.DURATION_PLAYED, getDurationPlayed(podcastItem));
                    params.putInt(Param.PODCAST_DURATION, getDuration(podcastItem));
                    params.putString(Param.EPISODE, podcastItem.title);
                    params.putString(Param.PRESENTERS, podcastItem.getPresenters());
                    params.putString(Param.PUBLISHED_DATE, podcastItem.publishedAt);
                    params.putString(Param.PUBLISHER, getPublisher(podcastItem.publisherId));
                    params.putString(Param.SERIES_NAME, getSeries(podcastItem.seriesId));
                    params.putString(Param.SUBSCRIBED, (shuffleApp.isSubscribed(podcastItem.seriesId) ? "YES" : "NO"));

                    // Log event
                    switch (state) {

                        case PLAYING:
                            // paused is still set from the earlier pause at this point, because
                            // audioEventReceived clears it only after this call returns.
                            if (paused) {
                                logAnalyticsEvent(Event.PODCAST_RESUME, params);

                            } else {
                                logAnalyticsEvent(Event.PODCAST_PLAY, params);

                            }

                            break;

                        case PAUSED:
                            logAnalyticsEvent(Event.PODCAST_PAUSE, params);

                            break;

                        // audioEventReceived passes only PLAYING, PAUSED, STOPPED and ERROR; IDLE
                        // and COMPLETE map to the end event for other callers.
                        case STOPPED:
                        case IDLE:
                        case COMPLETE:
                            logAnalyticsEvent(Event.PODCAST_END, params);

                            break;

                        case ERROR:
                            // The error text depends only on connectivity: NETWORK with no
                            // connection, UNKNOWN otherwise.
                            params.putString(Param.ERROR, getAudioError());

                            logAnalyticsEvent(Event.PODCAST_ERROR, params);

                            break;

                    }

                } else {
                    params.putInt(Param.DURATION, getDuration(podcastItem));

                    // Log event
                    switch (state) {
                        case PLAYING:
                            logAnalyticsEvent(Event.LISTEN_BACK_PLAY, params);

                            break;

                        case PAUSED:
                            logAnalyticsEvent(Event.LISTEN_BACK_PAUSE, params);

                            break;

                        case STOPPED:
                        case IDLE:
                        case COMPLETE:
                            logAnalyticsEvent(Event.LISTEN_BACK_FINISH, params);

                            break;

                        case ERROR:
                            params.putString(Param.ERROR, getAudioError());

                            logAnalyticsEvent(Event.LISTEN_BACK_ERROR, params);

                            break;

                    }

                }

            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
                e.printStackTrace();

            }

        }

    }

    /**
     * Call this when a screen opens. Later events carry this name, and analyticsScreenViewEvent
     * measures the dwell time from the time stored here.
     */
    public void analyticsScreenViewOpen(String name) {
        screenName = name;

        screenOpenTimeMillis = System.currentTimeMillis();
    }

    /**
     * Dwell is the whole seconds since the last analyticsScreenViewOpen: opened at 5,000 ms and
     * logged at 65,400 ms gives 60. The Station field reflects the live stream, not any on-demand
     * item.
     */
    public void analyticsScreenViewEvent() {
        Bundle params = new Bundle();

        // Add default params
        addDefaultAnalyticsParams(params);

        try {
            params.putString(Param.AUDIO_PLAYING, getAudioPlaying());

            int dwellSecs = 0;

            dwellSecs = (int) ((System.currentTimeMillis() - screenOpenTimeMillis) / 1000);
            params.putInt(Param.DWELL, dwellSecs);


            params.putString(Param.ONAIR_SHOW, getOnAirShowName());

            params.putString(Param.REGISTERED, ((AFBAuth.getInstance().isLoggedInAndVerified()) ? "YES" : "NO"));

            params.putString(Param.SCREEN_NAME, screenName);

            if (shuffleApp.currentStream != null) {
                params.putString(Param.STATION, getStationName(shuffleApp.currentStream.stationId));

            } else {
                params.putString(Param.STATION, EMPTY_PARAM);

            }

        } catch (Exception e) {
            Log.e(TAG, "FA Exception: " + e.getMessage());
            e.printStackTrace();

        }

        // Log event
        logAnalyticsEvent(Event.SCREEN_VIEW, params);

    }

    /**
     * The search string is sent as given, together with the current playback and registration
     * state.
     */
    public void analyticsSearchEvent(String searchString) {
        Bundle params = new Bundle();

        // Add default params
        addDefaultAnalyticsParams(params);

        try {
            params.putString(Param.AUDIO_PLAYING, getAudioPlaying());

            params.putString(Param.ONAIR_SHOW, getOnAirShowName());

            params.putString(Param.REGISTERED, ((AFBAuth.getInstance().isLoggedInAndVerified()) ? "YES" : "NO"));

            params.putString(Param.SEARCH_STRING, searchString);

        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            e.printStackTrace();

        }

        // Log event
        logAnalyticsEvent(Event.SEARCH, params);

    }

    /**
     * addContentParams fills the title, type, presenters, publisher, show and station of whatever
     * is playing; the share platform is then added as given.
     */
    public void analyticsShareEvent(String sharePlatform) {
        Bundle params = new Bundle();

        // Add default params
        addDefaultAnalyticsParams(params);

        try {
            params.putString(Param.AUDIO_PLAYING, getAudioPlaying());

            params.putString(Param.ONAIR_SHOW, getOnAirShowName());

            // Add content params
            addContentParams(params);

            params.putString(Param.SHARE_PLATFORM, sharePlatform);

            params.putString(Param.REGISTERED, ((AFBAuth.getInstance().isLoggedInAndVerified()) ? "YES" : "NO"));

        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            e.printStackTrace();

        }

        // Log event
        logAnalyticsEvent(Event.SHARE, params);

    }

    public void analyticsSleepTimerEvent(String timer) {
        Bundle params = new Bundle();

        // Add default params
        addDefaultAnalyticsParams(params);

        try {
            params.putString(Param.AUDIO_PLAYING, getAudioPlaying());

            params.putString(Param.ONAIR_SHOW, getOnAirShowName());

            // Add content params
            addContentParams(params);

            params.putString(Param.TIMER_DURATION, timer);

            params.putString(Param.REGISTERED, ((AFBAuth.getInstance().isLoggedInAndVerified()) ? "YES" : "NO"));

        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            e.printStackTrace();

        }

        // Log event
        logAnalyticsEvent(Event.SLEEP_TIMER, params);

    }

    /**
     * A null stationItem throws at the schedule lookup and is caught, so the event then carries
     * only the default parameters.
     */
    public void analyticsScheduleOpenEvent(StationItem stationItem) {
        Bundle params = new Bundle();

        // Add default params
        addDefaultAnalyticsParams(params);

        try {
            // Looks up what the given station is playing now, not the current stream, so the
            // station being browsed is reported.
            ScheduleItem nowScheduleItem = shuffleApp.scheduleFeed.getOnNow(stationItem.id);

            if (nowScheduleItem != null) {
                ShowItem showItem = shuffleApp.showsFeed.getShow(nowScheduleItem.showId);

                if (showItem != null) {
                    params.putString(Param.ONAIR_SHOW, showItem.title);

                } else {
                    params.putString(Param.ONAIR_SHOW, EMPTY_PARAM);

                }

            } else {
                params.putString(Param.ONAIR_SHOW, EMPTY_PARAM);

            }

            if (stationItem != null) {
                params.putString(Param.STATION, stationItem.title);

            } else {
                params.putString(Param.STATION, EMPTY_PARAM);

            }

        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            e.printStackTrace();

        }

        // Log event
        logAnalyticsEvent(Event.SCHEDULE_OPEN, params);

    }

    /**
     * The parameters are built outside any try, so lookup failures reach the caller
     * (audioEventReceived catches them). No event is logged when there is no current stream.
     */
    public void analyticsStreamEvent(StreamingApplication.PlayerState state) {
        Log.d(TAG, "FA analyticsStreamEvent()");

        Bundle params = new Bundle();

        // Add default params
        addDefaultAnalyticsParams(params);

        params.putString(Param.REGISTERED, ((AFBAuth.getInstance().isLoggedInAndVerified()) ? "YES" : "NO"));

        params.putString(Param.SCREEN_NAME, screenName);

        ShowItem showItem = getOnAirShow();

        // Falls back from the scheduled show to the stream's own streamType and publisher, and
        // then to empty values when there is no stream.
        if (showItem != null) {
            params.putString(Param.ONAIR_SHOW, showItem.title);
            params.putString(Param.PUBLISHER, getPublisher(showItem.publisherId));

        } else if (shuffleApp.currentStream != null) {
            params.putString(Param.ONAIR_SHOW, shuffleApp.currentStream.streamType);
            params.putString(Param.PUBLISHER, getPublisher(shuffleApp.currentStream.publisherId));

        } else {
            params.putString(Param.ONAIR_SHOW, EMPTY_PARAM);
            params.putString(Param.PUBLISHER, EMPTY_PARAM);

        }

        // Add current stations parameters
        addCurrentStationParams(params);

        if (shuffleApp.currentStream != null) {
            params.putString(Param.STREAM_NAME, shuffleApp.currentStream.title);

            try {

                switch (state) {
                    case PLAYING:
                        logAnalyticsEvent(Event.STREAM_START, params);

                        break;

                    case STOPPED:
                    case IDLE:
                    case COMPLETE:
                        // Log event
                        params.putInt(Param.STREAM_DURATION, progressSecs);
                        params.putString(Param.REASON_FOR_STOP, getReasonForStop());

                        logAnalyticsEvent(Event.STREAM_STOP, params);

                        break;

                    case ERROR:
                        // Log event
                        params.putString(Param.ERROR, getAudioError());

                        logAnalyticsEvent(Event.STREAM_ERROR, params);

                        break;

                }

            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
                e.printStackTrace();

            }
        }

    }

    /**
     * The series comes from the series feed by id; a null result throws at publisherId, and the
     * event is then logged with only the default parameters and Action.
     */
    public void analyticsSubscriptionEvent(int seriesId, String action) {
        Bundle params = new Bundle();

        // Add default params
        addDefaultAnalyticsParams(params);

        try {
            SeriesItem seriesItem = shuffleApp.seriesFeed.getSeries(seriesId);

            params.putString(Param.ACTION, action);

            // Podcast_Total_Duration is written as a string here, whereas other events put it as
            // an int.
            params.putString(Param.PODCAST_DURATION, EMPTY_PARAM);
            params.putString(Param.PRESENTERS, EMPTY_PARAM);
            params.putString(Param.PUBLISHER, getPublisher(seriesItem.publisherId));
            params.putString(Param.REGISTERED, ((AFBAuth.getInstance().isLoggedInAndVerified()) ? "YES" : "NO"));
            params.putString(Param.SCREEN_NAME, screenName);
            params.putString(Param.SERIES_NAME, seriesItem.title);
            params.putString(Param.SHOW, getShowName(seriesItem.showId));
            params.putString(Param.STATION, getPodcastStationName(seriesItem.stationId));

        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            e.printStackTrace();

        }

        logAnalyticsEvent(Event.SUBSCRIPTION_ACTION, params);

    }

    /**
     * Returns null when the queue has no current item.
     */
    private PodcastItem getCurrentPodcast() {
        BaseOnDemandItem onDemandItem = QueueManager.getInstance().getCurrent();

        if (onDemandItem != null) {
            return onDemandItem.podcastItem;

        }

        return null;
    }

    /**
     * An empty value means no live stream or nothing scheduled now; a scheduled show missing from
     * the shows feed yields "3rd Party" through getShowName.
     */
    private String getOnAirShowName() {
        if (shuffleApp.currentStream != null) {
            ScheduleItem scheduleItem = shuffleApp.scheduleFeed.getOnNow(shuffleApp.currentStream.stationId);

            if (scheduleItem != null) {
                return getShowName(scheduleItem.showId);

            }

        }

        return EMPTY_PARAM;
    }

    private String getStationName(int stationId) {
        StationItem stationItem = shuffleApp.stationsFeed.getStationById(stationId);

        if (stationItem != null) {
            return stationItem.title;
        }

        return EMPTY_PARAM;
    }

    /**
     * Same lookup as getStationName, but an unknown station gives "3rd Party" instead of an empty
     * value.
     */
    private String getPodcastStationName(int stationId) {
        StationItem stationItem = shuffleApp.stationsFeed.getStationById(stationId);

        if (stationItem != null) {
            return stationItem.title;
        }

        return NO_STATION_PARAM;
    }

    private String getShowName(int showId) {
        ShowItem showItem = shuffleApp.showsFeed.getShow(showId);

        if (showItem != null) {
            return showItem.title;
        }

        return NO_SHOW_PARAM;
    }

    /**
     * Returns null when there is no stream, nothing is scheduled now, or the scheduled show is not
     * in the feed.
     */
    private ShowItem getOnAirShow() {
        if (shuffleApp.currentStream != null) {
            ScheduleItem scheduleItem = shuffleApp.scheduleFeed.getOnNow(shuffleApp.currentStream.stationId);

            if (scheduleItem != null) {
                return getShow(scheduleItem.showId);

            }

        }

        return null;
    }

    private ShowItem getShow(int showId) {
        return shuffleApp.showsFeed.getShow(showId);

    }

    private String getSeries(int seriesId) {
        SeriesItem seriesItem = shuffleApp.seriesFeed.getSeries(seriesId);

        if (seriesItem != null) {
            return seriesItem.title;
        }

        return EMPTY_PARAM;
    }

    /**
     * An unknown publisher id gives EMPTY_PARAM.
     */
    private String getPublisher(int publisherId) {
        PublisherItem publisherItem = shuffleApp.publishersFeed.getPublisher(publisherId);

        if (publisherItem != null) {
            return publisherItem.title;
        }

        return EMPTY_PARAM;
    }

    private String getAudioError() {

        if (Utils.isNetworkConnected(shuffleApp)) {
            return AudioError.UNKNOWN;

        } else {
            return AudioError.NETWORK;

        }

    }

    private String getAudioPlaying() {
        // YES when either the on-demand player or the live player reports that it is playing.
        if (shuffleApp.isOnDemandPlaying() || shuffleApp.isPlaying()) {
            return "YES";
        }

        return "NO";
    }

    private int getDurationPlayed(PodcastItem podcastItem) {
        if (podcastItem != null) {

            // Looked up by the podcast id as a string. furthestPosition is in milliseconds and is
            // truncated to whole seconds: 90,500 becomes 90.
            OnDemandInfo onDemandInfo = shuffleApp.getOnDemandInfo(String.valueOf(podcastItem.id));

            if (onDemandInfo != null) {
                return onDemandInfo.furthestPosition / 1000;
            }

        }

        return 0;
    }

    private int getDuration(PodcastItem podcastItem) {
        if (podcastItem != null) {
            return podcastItem.durationSeconds;
        }

        return 0;
    }

    /**
     * Chosen only by connectivity at the moment of the call: NETWORK_LOST with no connection, STOP
     * otherwise.
     */
    private String getReasonForStop() {
        if (!Utils.isNetworkConnected(shuffleApp)) {
            return ReasonForStop.NETWORK_LOST;
        } else {
            return ReasonForStop.STOP;
        }

    }

    /**
     * The current on-demand item takes precedence over the live stream. A category missing from
     * the feed throws on .title, which is caught, so the result is EMPTY_PARAM.
     */
    private String getCategory() {
        String category = null;

        try {
            BaseOnDemandItem onDemandItem = QueueManager.getInstance().getCurrent();

            if (onDemandItem != null) {
                category = shuffleApp.categoriesFeed.getCategoryById(onDemandItem.podcastItem.categoryId).title;

            } else if (shuffleApp.currentStream != null) {
                category = shuffleApp.categoriesFeed.getCategoryById(shuffleApp.currentStream.categoryId).title;

            }

        } catch (Exception e) {
            // Unknown category, an empty value is reported
        }

        return ((category != null) ? category : EMPTY_PARAM);
    }

    /**
     * Four specific package names map to their AppName constants; any other package reports
     * GENERIC. The result is kept in appName, so this runs once.
     */
    private void setAppName() {

        String packageName = shuffleApp.getPackageName();

        if (packageName.equals("com.renvolia.newstalk")) {
            appName = AppName.NEWSTALK;

        } else if (packageName.equals("com.renvolia.todayfm")) {
            appName = AppName.TODAY_FM;

        } else if (packageName.equals("ie.dalmetix.ie.spin1038.android")) {
            appName = AppName.SPIN;

        } else if (packageName.equals("com.c98fm.c98fm")) {
            appName = AppName.DUBLINS_98_FM;

        } else {
            appName = AppName.GENERIC;

        }

    }

    /**
     * The operator name is read once and cached, so later network changes do not alter the
     * Mobile_Network value.
     */
    private void setNetwork() {
        TelephonyManager manager = (TelephonyManager) shuffleApp.getSystemService(Context.TELEPHONY_SERVICE);
        network = manager.getNetworkOperatorName();

    }

    /**
     * App name and network are cached on first use. Cell_Wifi, Category and Location are worked
     * out on every call. A location is written as "lat,lng", for example "1.5,-2.25", or as
     * EMPTY_PARAM when none is known.
     */
    private void addDefaultAnalyticsParams(Bundle b) {
        if (appName == null) {
            setAppName();
        }

        if (network == null) {
            setNetwork();
        }

        if (b != null) {
            b.putString(Param.APP_NAME, appName);
            b.putString(Param.CELL_WIFI, (Utils.isNetworkWiFi(shuffleApp) ? "WIFI" : "Cell"));
            b.putString(Param.CATEGORY, getCategory());

            if (shuffleApp.currentLocation != null) {
                b.putString(Param.LOCATION, shuffleApp.currentLocation.getLatitude()
                        + "," + shuffleApp.currentLocation.getLongitude());

            } else {
                b.putString(Param.LOCATION, EMPTY_PARAM);

            }

            b.putString(Param.MOBILE_NETWORK, network);
        }

    }

    /**
     * Describes only the current live stream. A stream whose station id is not in the stations
     * feed is reported as a mood playlist, with its streamType standing in for the station name.
     */
    private void addCurrentStationParams(Bundle b) {
        if (b != null) {

            if (shuffleApp.currentStream != null) {

                StationItem stationItem = shuffleApp.stationsFeed.getStationById(shuffleApp.currentStream.stationId);

                if (stationItem != null) {
                    b.putString(Param.STATION_TYPE, stationItem.type);
                    b.putString(Param.STATION, stationItem.title);

                } else {
                    // Add mood playlist params
                    b.putString(Param.STATION_TYPE, MOOD_PLAYLIST_PARAM);
                    b.putString(Param.STATION, shuffleApp.currentStream.streamType);

                }

                b.putString(Param.STREAM_TYPE, shuffleApp.currentStream.streamType);

            } else {
                b.putString(Param.STREAM_TYPE, EMPTY_PARAM);
                b.putString(Param.STATION_TYPE, EMPTY_PARAM);
                b.putString(Param.STATION, EMPTY_PARAM);

            }

        }

    }

    /**
     * Does nothing for a null Bundle or item. The station fields come from the current live stream
     * through addCurrentStationParams, not from the podcast's own stationId.
     */
    private void addPodcastParams(Bundle b, PodcastItem podcastItem) {
        if (b != null && podcastItem != null) {

            try {
                b.putString(Param.CONTENT_TITLE, podcastItem.title);
                b.putString(Param.CONTENT_TYPE, podcastItem.type);
                b.putString(Param.EPISODE, podcastItem.title);
                b.putString(Param.ONAIR_SHOW, getOnAirShowName());
                b.putInt(Param.PODCAST_DURATION, podcastItem.durationSeconds);
                b.putString(Param.PRESENTERS, podcastItem.getPresenters());
                b.putString(Param.PUBLISHED_DATE, podcastItem.publishedAt);
                b.putString(Param.PUBLISHER, getPublisher(podcastItem.publisherId));
                b.putString(Param.REGISTERED, ((AFBAuth.getInstance().isLoggedInAndVerified()) ? "YES" : "NO"));
                b.putString(Param.SERIES_NAME, getSeries(podcastItem.seriesId));
                b.putString(Param.SHOW, getShowName(podcastItem.showId));

                // Add current stations parameters
                addCurrentStationParams(b);

                b.putString(Param.SUBSCRIBED, (shuffleApp.isSubscribed(podcastItem.seriesId) ? "YES" : "NO"));

            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
                e.printStackTrace();

            }

        }

    }

    /**
     * A current live stream takes precedence; otherwise the current queue item is described. Any
     * type other than "podcast" is labelled as listen-back, and with neither a stream nor an item
     * every field is empty.
     */
    private void addContentParams(Bundle b) {
        if (b != null) {

            try {
                if (shuffleApp.currentStream != null) {

                    b.putString(Param.CONTENT_TITLE, shuffleApp.currentStream.title);
                    b.putString(Param.CONTENT_TYPE, ContentType.STREAM);

                    ShowItem onAirShow = getOnAirShow();

                    if (onAirShow != null) {
                        b.putString(Param.PRESENTERS, onAirShow.getPresenters());
                        b.putString(Param.PUBLISHER, getPublisher(onAirShow.publisherId));
                        b.putString(Param.SHOW, onAirShow.title);

                    } else {
                        b.putString(Param.PRESENTERS, EMPTY_PARAM);
                        b.putString(Param.PUBLISHER, EMPTY_PARAM);
                        b.putString(Param.SHOW, EMPTY_PARAM);

                    }

                    StationItem stationItem = shuffleApp.stationsFeed.getStationById(shuffleApp.currentStream.stationId);

                    if (stationItem != null) {
                        b.putString(Param.STATION, stationItem.title);

                    } else {
                        b.putString(Param.STATION, EMPTY_PARAM);

                    }

                } else {
                    // Add podcast params
                    BaseOnDemandItem onDemandItem = QueueManager.getInstance().getCurrent();

                    if (onDemandItem != null) {
                        b.putString(Param.CONTENT_TITLE, onDemandItem.podcastItem.title);

                        if (onDemandItem.podcastItem.type.equals("podcast")) {
                            b.putString(Param.CONTENT_TYPE, ContentType.PODCAST);

                        } else {
                            b.putString(Param.CONTENT_TYPE, ContentType.LISTEN_BACK);

                        }

                        b.putString(Param.PRESENTERS, onDemandItem.podcastItem.getPresenters());
                        b.putString(Param.PUBLISHER, getPublisher(onDemandItem.podcastItem.publisherId));
                        b.putString(Param.SHOW, getShowName(onDemandItem.podcastItem.showId));

                    } else {
                        b.putString(Param.CONTENT_TITLE, EMPTY_PARAM);

                        b.putString(Param.CONTENT_TYPE, EMPTY_PARAM);

                        b.putString(Param.PRESENTERS, EMPTY_PARAM);
                        b.putString(Param.PUBLISHER, EMPTY_PARAM);
                        b.putString(Param.SHOW, EMPTY_PARAM);

                    }

                }

            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
                e.printStackTrace();

            }

        }

    }

    /**
     * Sends nothing when the URL or the body is null. Otherwise it appends the station_app
     * parameter, attaches the bearer token from the application, and sends the request
     * asynchronously.
     */
    private void patch(String url, JSONObject json) {
        Log.d(TAG, "patch()");

        if (url != null && json != null) {
            url = addStationAppParam(url);

            Log.d(TAG, "url: " + url);
            Log.d(TAG, "json: " + json.toString());

            RequestBody body = RequestBody.create(JSON, json.toString());

            Request request = new Request.Builder()
                    .url(url)
                    .addHeader("Authorization", "Bearer " + shuffleApp.getAuthorizationToken())
                    .addHeader("Content-Type", "application/json")
                    .patch(body)
                    .build();

            sendRequest(request);

        }

    }

    /**
     * Only the URL is required; with a null json the DELETE is sent without a body.
     */
    private void delete(String url, JSONObject json) {
        Log.d(TAG, "delete()");

        if (url != null) {
            url = addStationAppParam(url);

            Log.d(TAG, "url: " + url);

            if (json != null) {
                Log.d(TAG, "json: " + json.toString());

                RequestBody body = RequestBody.create(JSON, json.toString());

                Request request = new Request.Builder()
                        .url(url)
                        .addHeader("Authorization", "Bearer " + shuffleApp.getAuthorizationToken())
                        .addHeader("Content-Type", "application/json")
                        .delete(body)
                        .build();

                sendRequest(request);

            } else {
                Request request = new Request.Builder()
                        .url(url)
                        .addHeader("Authorization", "Bearer " + shuffleApp.getAuthorizationToken())
                        .addHeader("Content-Type", "application/json")
                        .delete()
                        .build();

                sendRequest(request);

            }

        }

    }

    /**
     * Same shape as patch but with POST; a null URL or body means nothing is sent.
     */
    private void post(String url, JSONObject json) {
        Log.d(TAG, "post()");

        if (url != null && json != null) {
            url = addStationAppParam(url);

            Log.d(TAG, "url: " + url);
            Log.d(TAG, "json: " + json.toString());

            RequestBody body = RequestBody.create(JSON, json.toString());

            Request request = new Request.Builder()
                    .url(url)
                    .addHeader("Authorization", "Bearer " + shuffleApp.getAuthorizationToken())
                    .addHeader("Content-Type", "application/json")
                    .post(body)
                    .build();

            sendRequest(request);

        }

    }

    /**
     * enqueue returns at once, and both callbacks run on OkHttp's worker threads. A 2xx response
     * has its body read and logged, then calls onSuccess. Any other status calls onFailure with
     * the URL. A connection failure is only logged and never reaches responseListener.
     */
    public void sendRequest(final Request request) {
        Log.d(TAG, "sendRequest()");

        Feed.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "onFailure()");
                Log.e(TAG, "Exception: " + e.getMessage());
                e.printStackTrace();

            }

            @Override
            public void onResponse(Call call, Response response) {
                Log.d(TAG, "onResponse()");

                try {
                    if (response.isSuccessful()) {
                        Log.d(TAG, "response: " + response.toString());

                        // string() reads the whole body and closes it; an exception here is caught
                        // below, and then onSuccess is not called.
                        Log.d(TAG, response.body().string());

                        if (responseListener != null) {
                            responseListener.onSuccess(request.url().toString());

                        }

                    } else {
                        Log.e(TAG, "response: " + response.toString());

                        if (responseListener != null) {
                            responseListener.onFailure(request.url().toString());

                        }

                    }

                } catch (Exception e) {
                    Log.e(TAG, "Exception: " + e.getMessage());

                }

            }
        });

    }

    /**
     * On-demand time is the player position in milliseconds divided by 1000. Live time is the
     * clock minus startTime: started at 1,000 s with the clock at 1,042 s gives 42. On an
     * exception it returns 0, which the timer ignores because it needs p > 0.
     */
    protected int getElapsedSeconds() {
        int p = 0;

        try {
            if (onDemand) {
                p = shuffleApp.getOnDemandPosition() / 1000;

            } else {
                p = (int) (System.currentTimeMillis() / 1000) - startTime;

            }

        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            e.printStackTrace();

        }

        return p;
    }

    /**
     * Adds station_app only when ApiManager provides a value, using "&" if the URL already has a
     * query string and "?" otherwise: "/x?a=1" becomes "/x?a=1&station_app=" followed by that
     * value.
     */
    private String addStationAppParam(String url) {
        Log.d(TAG, "addStationAppParam()");

        if (ApiManager.getStationAppParam() != null) {
            StringBuilder sb = new StringBuilder(url);

            if (url.contains("?")) {
                sb.append('&');

            } else {
                sb.append('?');

            }

            sb.append("station_app=").append(ApiManager.getStationAppParam());

            Log.d(TAG, "url: " + sb.toString());

            return sb.toString();
        }

        Log.d(TAG, "url: " + url);

        return url;
    }


}
