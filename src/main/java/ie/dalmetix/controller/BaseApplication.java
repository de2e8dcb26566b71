/*
 * Boots the app's data and playback layer and holds the state that screens share. initApp starts a
 * background fetch of the advertising id and loads the remote global config. When the config
 * loads, it sets the API base URL and starts the station, stream, category, discover and catalogue
 * feeds, plus a user refresh when someone is signed in. update() marks each gating feed as loaded,
 * and checkAppInit waits until all of them and the user refresh are done. It then downloads the
 * station dial images and fires a one-shot initialised listener. Live and on-demand audio events
 * drive the shared mode flags, notification updates, last-played persistence and ad SDK hooks.
 * User registration, token caching, favourites, subscriptions and downloads go through settings,
 * the auth singleton and small API feeds.
 */
package ie.dalmetix.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatDelegate;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.Toast;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.obleno.sdk.AdData;
import com.obleno.sdk.OblenoAdEvent;
import com.obleno.sdk.OblenoSDK;
import com.obleno.sdk.OblenoSDKConfig;
import com.obleno.sdk.MetadataItem;
import com.obleno.sdk.debug.LoggingBehavior;
import com.facebook.device.yearclass.YearClass;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.renvolia.firebase.controller.activity.login.emailverif.ATEmailVerifActivity;
import com.renvolia.firebase.controller.activity.login.loginsignup.ATLoginSignUpActivity;
import com.renvolia.firebase.database.DatabaseManagerFactory;
import com.renvolia.framework.chromecast.AimChromecast;
import com.renvolia.framework.controller.MainApplication;
import com.renvolia.framework.firebaseauth.AFBAsyncTaskCallback;
import com.renvolia.framework.firebaseauth.AFBAuth;
import com.renvolia.framework.firebaseauth.AFBInitProvider;
import com.renvolia.framework.firebaseauth.model.AFBAuthInit;
import com.renvolia.framework.firebaseauth.model.AFBUserType;
import com.renvolia.framework.model.Station;
import com.renvolia.framework.model.okhttp3.ConfigFeed;
import com.renvolia.framework.model.okhttp3.SharedSettingsManager;
import com.renvolia.framework.player.AudioEvent;
import com.renvolia.framework.player.AudioService;
import com.renvolia.framework.player.MediaButtonConfig;
import com.renvolia.framework.player.OnDemandInfo;
import com.renvolia.framework.player.StreamingApplication;
import com.renvolia.framework.player.StreamingService;
import com.renvolia.framework.utils.LogConfig;
import com.renvolia.framework.utils.Utils;

import ie.dalmetix.R;
import ie.dalmetix.controller.activity.ManageStationsActivity;
import ie.dalmetix.controller.activity.NoAccountActivity;
import ie.dalmetix.controller.activity.SubscribeUnsubscribeActivity;
import ie.dalmetix.controller.fragment.DiscoverFragment;
import ie.dalmetix.controller.fragment.PodcastsFragment;
import ie.dalmetix.model.BannersFeed;
import ie.dalmetix.model.BaseOnDemandItem;
import ie.dalmetix.model.CategoriesFeed;
import ie.dalmetix.model.CategoryItem;
import ie.dalmetix.model.DownloadWorker;
import ie.dalmetix.model.ID;
import ie.dalmetix.model.MoodsFeed;
import ie.dalmetix.model.NowPlayingEventListener;
import ie.dalmetix.model.NowPlayingItem;
import ie.dalmetix.model.NowPlayingManager;
import ie.dalmetix.model.PodcastItem;
import ie.dalmetix.model.PodcastsFeed;
import ie.dalmetix.model.PublishersFeed;
import ie.dalmetix.model.QueueManager;
import ie.dalmetix.model.RecommendationsFeed;
import ie.dalmetix.model.RegisterUserFeed;
import ie.dalmetix.model.ReportingManager;
import ie.dalmetix.model.ScheduleFeed;
import ie.dalmetix.model.SeriesFeed;
import ie.dalmetix.model.SeriesItem;
import ie.dalmetix.model.ShowsFeed;
import ie.dalmetix.model.ShuffleUser;
import ie.dalmetix.model.ShuffleUserFactory;
import ie.dalmetix.model.StationItem;
import ie.dalmetix.model.StationsFeed;
import ie.dalmetix.model.StreamItem;
import ie.dalmetix.model.StreamsFeed;
import ie.dalmetix.model.Token;
import ie.dalmetix.model.UpdateUserFeed;
import ie.dalmetix.model.UserInfoManager;
import ie.dalmetix.model.UserTokenFeed;
import ie.dalmetix.utils.ApiManager;
import ie.dalmetix.utils.BellaVexFileDownloadManager;
import ie.dalmetix.utils.ImageDownloader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Subclasses supply the app id, the config and the service classes. This class is also the auth
 * init provider (getAuthInit) and a now-playing listener. Through update() it observes every feed
 * it starts and tells them apart by identity.
 */
public abstract class BaseApplication extends MainApplication implements AFBInitProvider.AFBInitInterface, NowPlayingEventListener {

    // public or private Constants
    private static final String TAG = BaseApplication.class.getSimpleName();
    /**
     * Remote location of the global config. When its load reports an exception, update() falls
     * back to the bundled GLOBAL_CONFIG_RESOURCE_ID copy.
     */
    protected static final String GLOBAL_CONFIG_URL = "https://config.example/startup/global_config_release.xml";

    /**
     * Timeout for on-demand buffering. If no later on-demand state cancels the timer within this
     * window, onDemandBufferingTimer handles the item as an audio error.
     */
    public static final int DURATION_15_SECS_MS = 15000;

    /**
     * Bundled fallback data. update() loads it into the stations feed when the network load
     * reports an exception; the stream and category ids below do the same for their feeds.
     */
    protected static final int STATIONS_RESOURCE_ID = R.raw.stations;
    protected static final int STREAMS_RESOURCE_ID = R.raw.streams;
    protected static final int CATEGORIES_RESOURCE_ID = R.raw.categories;
    /**
     * Bundled global config, loaded when the remote config fails, so the success path in update()
     * can still set the base URL and start the app feeds.
     */
    protected static final int GLOBAL_CONFIG_RESOURCE_ID = R.raw.shuffle_global_config_7_1_7_release;

    // Public helper method to retrieve the instance from other activities
    public static BaseApplication getInstance() {
        // theApp is the inherited application singleton. The cast holds only when the running
        // application is a subclass of this class, which every caller of getInstance assumes.
        return (BaseApplication) theApp;
    }

    // Objects
    public UserInfoManager infoManager;
    /**
     * A new downloader is created for each dial image download in downloadImages. The completion
     * observer removes itself from it before signalling initialisation.
     */
    private ImageDownloader imageDownloader;
    /**
     * One-shot listener set by initApp and set back to null by onAppInitialised. While it is null,
     * checkAppInit returns without checking anything.
     */
    private AppInitialisedListener appInitialisedListener;
    /**
     * The last on-demand and live states seen by audioEventReceived. An incoming event whose state
     * equals the stored one is dropped before any handling.
     */
    private StreamingApplication.PlayerState currentOnDemandState = StreamingApplication.PlayerState.STOPPED;
    private StreamingApplication.PlayerState currentStreamingState = StreamingApplication.PlayerState.STOPPED;
    /**
     * Set on the first PLAYING event of a live or on-demand session and cleared on STOPPED (and on
     * PAUSED for on-demand). They gate the once-per-start work, and updateNotification does
     * nothing unless one of them is true.
     */
    private boolean lastEventStreamStart = false;
    private boolean lastEventOnDemandStart = false;

    // Feeds
    public ConfigFeed globalConfigFeed = new ConfigFeed();
    public StationsFeed stationsFeed = new StationsFeed();
    public StreamsFeed streamsFeed = new StreamsFeed();
    public CategoriesFeed categoriesFeed = new CategoriesFeed();
    public BannersFeed discoverBannersFeed = new BannersFeed();
    public RecommendationsFeed discoverRecomendationsFeed = new RecommendationsFeed();
    public PodcastsFeed discoverPodcastsFeed = new PodcastsFeed();
    public MoodsFeed moodsFeed = new MoodsFeed();
    public ScheduleFeed scheduleFeed = new ScheduleFeed();
    public SeriesFeed seriesFeed = new SeriesFeed();
    public ShowsFeed showsFeed = new ShowsFeed();
    public PublishersFeed publishersFeed = new PublishersFeed();
    public PodcastsFeed podcastsLatestEpisodesFeed = new PodcastsFeed();
    public BannersFeed podcastsBannersFeed = new BannersFeed();
    public RecommendationsFeed podcastsRecomendationsFeed = new RecommendationsFeed();
    public PodcastsFeed podcastsPopularEpisodesFeed = new PodcastsFeed();
    public SeriesFeed podcastsPopularSeriesFeed = new SeriesFeed();

    // Flags
    private boolean streamsLoaded = false;
    /**
     * Completion flags for the gating feeds and the user refresh. All must be true before
     * checkAppInit starts the image download, and clean() resets every one.
     */
    private boolean stationsLoaded = false;
    private boolean categoriesLoaded = false;
    private boolean discoverBannersLoaded = false;
    private boolean discoverRecommendationsLoaded = false;
    private boolean discoverPodcastsLoaded = false;
    private boolean userRefreshed = false;
    /**
     * Set by onAppInitialised, reset by clean().
     */
    public boolean appInitialised;

    // Properties
    public List<String> termsAndPrivacyPlaceholders = new ArrayList<>();
    /**
     * Filled in matching order in onCreate, so the placeholder at an index pairs with the link at
     * the same index.
     */
    public List<String> termsAndPrivacyLinks = new ArrayList<>();
    /**
     * The stream chosen by initStream. isLive is true only when this is non-null and onDemandMode
     * is false.
     */
    public StreamItem currentStream = null;
    /**
     * Set true by on-demand BUFFERING and PLAYING. Set false by on-demand STOPPED and ERROR, and
     * by live BUFFERING and PLAYING, so live and on-demand never both count as current.
     */
    public boolean onDemandMode = false;
    /**
     * Null until the background fetch in setAndroidAdvertisingId finishes. Until then
     * decorateStreamUrl removes the placeholder instead of filling it. The limit-tracking flag
     * keeps true if the fetch fails.
     */
    private String androidAdvertisingId = null;
    private boolean androidAdvertisingLimitTracking = true;
    /**
     * Read once from the connectivity check in onCreate.
     */
    public boolean networkConnected = true;
    /**
     * The last text passed to sendAccessibilityEvent. The same text twice in a row is announced
     * only once.
     */
    private String lastTalkbackText = null;
    /**
     * Set by seekOnDemand and cleared by the next on-demand PLAYING event. It stops the
     * resume-from-stored-position seek from overriding a seek just made.
     */
    private boolean seeking = false;
    /**
     * Image URL and time of the last notification update. updateNotification uses them to skip
     * unchanged artwork and to throttle updates to one per 2000 ms.
     */
    public String latestNotificationImageUrl = null;
    public long latestNotificationTimeMs = 0;

    // Handler behaviour
    protected Runnable notificationDelayUpdateTask = new Runnable() {
        @Override
        public void run() {
            updateNotification();
        }
    };

    /**
     * Posted on on-demand BUFFERING and removed by PLAYING, PAUSED, STOPPED, NEXT or ERROR.
     * Buffering longer than DURATION_15_SECS_MS is therefore treated as an audio failure.
     */
    protected Runnable onDemandBufferingTimer = new Runnable() {
        @Override
        public void run() {
            handleAudioError(AudioEvent.AudioType.ON_DEMAND);
        }
    };


    /**
     * True once the dial images have loaded after all gating feeds; false again after clean().
     */
    public boolean isAppInitialised() {
        return appInitialised;

    }

    // Lifecycle methods
    @Override
    public void onCreate() {

        super.onCreate();

        // Logger
        com.renvolia.framework.utils.Log.init(this, new LogConfig() {
            @Override
            public HashSet<Class<?>> getClassesToMute() {
                return null;
            }

            @Override
            public HashSet<String> getPackagesToMute() {
                return null;
            }

            @Override
            public byte getLogLevel() {
                return 0;
            }
        });

        // Vector resource drawables on older versions of android
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // StreamingServices
        StreamingService.setAudioLibrary(AudioService.AudioLibrary.EXO);

        //ChromeCast
        AimChromecast.castVersion = AimChromecast.CastVersionType.V3;
        // Registers the application for cast audio events, so remote playback runs through the
        // same audioEventReceived state machine as the local services.
        AimChromecast.getInstance().addAudioEventListener(this);

        // UserInfoManager
        infoManager = UserInfoManager.getInstance(this);

        // Terms & privacy links and their placeholders
        termsAndPrivacyLinks.add("https://www.google.co.uk");
        termsAndPrivacyLinks.add("https://www.google.co.uk");
        termsAndPrivacyPlaceholders.add("Terms & Conditions");
        termsAndPrivacyPlaceholders.add("Privacy Policy");

        // Check if we have a network connection
        networkConnected = Utils.isNetworkConnected(this);

        // Check device year class
        Log.d(TAG, "Device year:" + YearClass.get(getApplicationContext()));

        // No External Download Dir
        BellaVexFileDownloadManager.getInstance(this).setPublicDownloadDir(false);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed here, before any class in a secondary dex file is loaded;
        // doing it later in onCreate could fail to load those classes.
        MultiDex.install(this);
    }

    // App Initialisation Methods
    // ---------------------------
    // 1. initApp() - Core + Global Config Feed
    // 2. startAppFeeds() - Main AIM Feeds (Stations & Streams) - CALLED FROM update() ON GLOBAL CONFIG FEED SUCCESS
    // 3. checkAppInit() - CALLED FROM update() AND AFTER THE USER REFRESH
    // 4. downloadImages() - CALLED FROM checkAppInit() WHEN USER + MAIN AIM FEEDS COMPLETE
    // 5. onAppInitialised() - CALLED WHEN THE IMAGES ARE LOADED, NOTIFIES THE AppInitialisedListener
    public interface AppInitialisedListener {
        /**
         * Called once, on the listener given to initApp, after the stations, streams, categories,
         * discover feeds and user refresh are done and the station dial images have downloaded.
         * initApp itself starts the now-playing manager, the advertising id fetch and the global
         * config feed, in that order.
         */
        void onAppInitialised();
    }

    // Base Initialisation Methods
    public void initApp(AppInitialisedListener appInitialisedListener) {

        // Init listener
        this.appInitialisedListener = appInitialisedListener;

        // Now Playing Manager
        NowPlayingManager.getInstance().init();

        // Get Android Advertising Id
        setAndroidAdvertisingId();

        // Start global feed
        startGlobalConfigFeed();
    }

    /**
     * Schedules the periodic background download job at the interval read from the global config.
     * It needs network and a battery that is not low.
     */
    private void initDownloadWorker(String intervalMins) {
        Log.d(TAG, "initDownloadWorker()");

        // Default used when the config value is missing or not an integer. For example "abc", or a
        // null that makes parseInt throw, both leave 60; "30" gives 30 minutes, which is 1,800,000
        // ms.
        int updateIntervalMins = 60;
        try {
            updateIntervalMins = Integer.parseInt(intervalMins);
        } catch (Exception e) {
        }
        Log.d(TAG, "updateIntervalMins: " + updateIntervalMins);

        // Create a periodic request
        PeriodicWorkRequest.Builder downloadWorkBuilder = new PeriodicWorkRequest.Builder(DownloadWorker.class, TimeUnit.MINUTES.toMillis(updateIntervalMins), TimeUnit.MILLISECONDS);

        // Add any constraints and create a work request
        downloadWorkBuilder
                .setConstraints(
                        new Constraints
                                .Builder()
                                .setRequiredNetworkType(NetworkType.CONNECTED)
                                .setRequiresBatteryNotLow(true)
                                .build()
                );

        // Enqueued below under one fixed unique name with REPLACE. Each successful config load
        // therefore replaces the scheduled job rather than adding a second one, and WorkManager
        // enforces its own minimum period of 15 minutes.
        PeriodicWorkRequest downloadWorkRequest = downloadWorkBuilder.build();

        // Enqueue the work
        WorkManager.getInstance().enqueueUniquePeriodicWork("Download Data", ExistingPeriodicWorkPolicy.REPLACE, downloadWorkRequest);
    }

    public NowPlayingManager.NowPlayingInfo getNowPlayingInfo() {
        // Delegates to the now-playing manager that initApp started. Notification updates read
        // line text and artwork from here.
        return NowPlayingManager.getInstance().getNowPlayingInfo();
    }

    /**
     * Starts data feeds for any app specific configuration required.
     * All APIs for this app use Base Url and Authorization Token, surfaced from Global Config
     *
     */
    private void startGlobalConfigFeed() {
        Log.d(TAG, "startGlobalConfigFeed()");
        // Stopping first means a repeated call restarts the feed instead of running a second load
        // at the same time. This instance observes the feed, so the result arrives in update().
        globalConfigFeed.stopFeed();
        globalConfigFeed.addObserver(this);
        globalConfigFeed.setUpdateInterval(-1);
        globalConfigFeed.setBackgroundUpdate(true);
        globalConfigFeed.setMaxLoadErrors(0);
        globalConfigFeed.clearPostData();

        // Caching is turned on for the config, as for every app feed started below.
        globalConfigFeed.setCache(this, true);

        // Config Feed has it's own Auth
        globalConfigFeed.setHTTPAuthorization(
                SharedSettingsManager.getInstance().getConfigUsername(),
                SharedSettingsManager.getInstance().getConfigPassword()
        );

        globalConfigFeed.setUrl(GLOBAL_CONFIG_URL);
        // The outcome, either loaded data or an Exception, is delivered to update(), which calls
        // startAppFeeds only on the success path.
        globalConfigFeed.startFeed();
    }

    /**
     * Starts data feeds that depend on item within Global Config.
     * All APIs for this app use Base Url and Authorization Token, surfaced from Global Config
     *
     */
    private void startAppFeeds() {

        // Runs only from the config success path in update(), because every URL below is built by
        // ApiManager after update() has set its base URL from the config.
        Log.d(TAG, "startAppFeeds()");

        // Start app feeds
        stationsFeed.addObserver(this);
        // The setup of each feed below follows the same pattern. Only stations, streams,
        // categories and the three discover feeds have flags that checkAppInit waits for; moods,
        // schedule, series, shows and publishers are only logged when they complete.
        stationsFeed.setCache(this, true);
        stationsFeed.setMaxLoadErrors(1);
        stationsFeed.setBackgroundUpdate(true);
        stationsFeed.setUpdateInterval(-1);
        stationsFeed.setUrl(ApiManager.getStationsUrl());
        stationsFeed.startFeed();

        streamsFeed.addObserver(this);
        streamsFeed.setCache(this, true);
        streamsFeed.setMaxLoadErrors(1);
        streamsFeed.setBackgroundUpdate(true);
        streamsFeed.setUpdateInterval(-1);
        streamsFeed.setUrl(ApiManager.getStreamsUrl());
        streamsFeed.startFeed();

        // Detail feeds
        categoriesFeed.addObserver(this);
        categoriesFeed.setCache(this, true);
        categoriesFeed.setMaxLoadErrors(1);
        categoriesFeed.setBackgroundUpdate(true);
        categoriesFeed.setUpdateInterval(-1);
        categoriesFeed.setUrl(ApiManager.getCategoriesUrl());
        categoriesFeed.startFeed();

        discoverBannersFeed.addObserver(this);
        discoverBannersFeed.setCache(this, true);
        discoverBannersFeed.setMaxLoadErrors(1);
        discoverBannersFeed.setBackgroundUpdate(true);
        discoverBannersFeed.setUpdateInterval(-1);
        discoverBannersFeed.setUrl(ApiManager.getBannersUrl("discover"));
        discoverBannersFeed.startFeed();

        discoverRecomendationsFeed.addObserver(this);
        discoverRecomendationsFeed.setCache(this, true);
        discoverRecomendationsFeed.setMaxLoadErrors(1);
        discoverRecomendationsFeed.setBackgroundUpdate(true);
        discoverRecomendationsFeed.setUpdateInterval(-1);
        discoverRecomendationsFeed.setUrl(ApiManager.getDiscoverRecommendationsUrl());
        discoverRecomendationsFeed.startFeed();

        discoverPodcastsFeed.addObserver(this);
        discoverPodcastsFeed.setCache(this, true);
        discoverPodcastsFeed.setMaxLoadErrors(1);
        discoverPodcastsFeed.setBackgroundUpdate(true);
        discoverPodcastsFeed.setUpdateInterval(-1);
        discoverPodcastsFeed.setUrl(ApiManager.getNewReleasePodcastsUrl(32));
        discoverPodcastsFeed.startFeed();

        moodsFeed.addObserver(this);
        moodsFeed.setCache(this, true);
        moodsFeed.setMaxLoadErrors(1);
        moodsFeed.setBackgroundUpdate(true);
        moodsFeed.setUpdateInterval(-1);
        moodsFeed.setUrl(ApiManager.getMoodsUrl());
        moodsFeed.startFeed();

        scheduleFeed.addObserver(this);
        scheduleFeed.setCache(this, true);
        scheduleFeed.setMaxLoadErrors(1);
        scheduleFeed.setBackgroundUpdate(true);
        scheduleFeed.setUpdateInterval(-1);
        scheduleFeed.setUrl(ApiManager.getScheduleUrl());
        scheduleFeed.startFeed();

        seriesFeed.addObserver(this);
        seriesFeed.setCache(this, true);
        seriesFeed.setMaxLoadErrors(1);
        seriesFeed.setBackgroundUpdate(true);
        seriesFeed.setUpdateInterval(-1);
        seriesFeed.setUrl(ApiManager.getSeriesUrl());
        seriesFeed.startFeed();

        showsFeed.addObserver(this);
        showsFeed.setCache(this, true);
        showsFeed.setMaxLoadErrors(1);
        showsFeed.setBackgroundUpdate(true);
        showsFeed.setUpdateInterval(-1);
        showsFeed.setUrl(ApiManager.getShowsUrl());
        showsFeed.startFeed();

        publishersFeed.addObserver(this);
        publishersFeed.setCache(this, true);
        publishersFeed.setMaxLoadErrors(1);
        publishersFeed.setBackgroundUpdate(true);
        publishersFeed.setUpdateInterval(-1);
        publishersFeed.setUrl(ApiManager.getPublisherUrl());
        publishersFeed.startFeed();

        // The user refresh counts as one of the init conditions. Signed-in users, verified or not,
        // are refreshed from the API; everyone else is marked refreshed at once.
        if (AFBAuth.getInstance().isLoggedInAndVerified() || AFBAuth.getInstance().isLoggedInButNotVerified()) {

            DatabaseManagerFactory.getInstance().getDatabase().refreshUserFromAPI(new AFBAsyncTaskCallback<ShuffleUser>() {
                @Override
                public void onAsyncComplete(ShuffleUser user) {
                    // Set even when the API returns a null user, so a failed refresh never holds
                    // up initialisation.
                    userRefreshed = true;

                    // If the email is verified but the user record doesn't reflect it yet, update the user
                    if (user != null && AFBAuth.getInstance().isCurrentUserEmailVerified() && !user.isEmailVerificationComplete()) {
                        // Records a verification the auth layer already knows about. The update is
                        // sent without waiting for it, and its result is only logged.
                        user.setEmailVerificationComplete(true);
                        getInstance().updateUser(user, new AFBAsyncTaskCallback<Boolean>() {
                            @Override
                            public void onAsyncComplete(Boolean success) {
                                Log.d(TAG, "User update EmailVerificationComplete true, success: " + success);
                            }
                        });
                    }

                    Log.d(TAG, "User loaded");
                    // The refresh may finish before or after the gating feeds, so both paths call
                    // checkAppInit and the last one to finish passes the check.
                    checkAppInit();
                }
            });
        } else {
            // Set user refreshed if we are not logged in
            Log.d(TAG, "User loaded");
            // No checkAppInit call here: initialisation then goes ahead when the last gating feed
            // reports in update().
            userRefreshed = true;
        }
    }

    /**
     * Starts data feeds for Podcasts section
     * User needs to be loaded for favourites to be correct in feeds
     */
    private void startAdditionalAppFeeds() {
        // Called from checkAppInit at the same moment the dial image download starts, so these
        // feeds begin only after the gating feeds and the user refresh are done.
        Log.d(TAG, "startAdditionalAppFeeds()");

        podcastsLatestEpisodesFeed.addObserver(this);
        podcastsLatestEpisodesFeed.setCache(this, true);
        podcastsLatestEpisodesFeed.setMaxLoadErrors(1);
        podcastsLatestEpisodesFeed.setBackgroundUpdate(true);
        podcastsLatestEpisodesFeed.setUpdateInterval(-1);
        podcastsLatestEpisodesFeed.setUrl(ApiManager.getPodcastsUrl("podcast", "user_latest", 16));
        podcastsLatestEpisodesFeed.startFeed();

        podcastsBannersFeed.addObserver(this);
        podcastsBannersFeed.setCache(this, true);
        podcastsBannersFeed.setMaxLoadErrors(1);
        podcastsBannersFeed.setUpdateInterval(-1);
        podcastsBannersFeed.setUrl(ApiManager.getBannersUrl("podcast"));
        podcastsBannersFeed.startFeed();

        // Runs after the podcast feeds start and does not wait for them to load.
        ReportingManager.getInstance().updateNotificationPreferences();
    }

    public void startPodcastsUpdateFeeds(Observer observer) {
        // Reloads the latest episodes and podcast recommendations. A non-null observer, usually a
        // fragment singleton, is added so it hears the reload; null is allowed and only skips that
        // step.
        Log.d(TAG, "startPodcastsUpdateFeeds()");
        Log.d(TAG, "observer: " + observer);

        if (observer != null) {
            podcastsLatestEpisodesFeed.addObserver(observer);
        }
        // The feed is stopped before it is started again, so the data is fetched again even if the
        // feed is already running.
        podcastsLatestEpisodesFeed.stopFeed();
        podcastsLatestEpisodesFeed.startFeed();

        if (observer != null) {
            podcastsRecomendationsFeed.addObserver(observer);
        }
        podcastsRecomendationsFeed.stopFeed();
        podcastsRecomendationsFeed.startFeed();
    }

    public void startDiscoverUpdateFeeds(Observer observer) {
        // Same stop-and-restart reload for the three discover feeds. It is triggered on on-demand
        // STOPPED and after a favourite is saved, so the discover screen shows current data.
        Log.d(TAG, "startDiscoverUpdateFeeds()");
        Log.d(TAG, "observer: " + observer);

        if (observer != null) {
            discoverBannersFeed.addObserver(observer);
        }
        discoverBannersFeed.stopFeed();
        discoverBannersFeed.startFeed();

        if (observer != null) {
            discoverRecomendationsFeed.addObserver(observer);
        }
        discoverRecomendationsFeed.stopFeed();
        discoverRecomendationsFeed.startFeed();

        if (observer != null) {
            discoverPodcastsFeed.addObserver(observer);
        }
        discoverPodcastsFeed.stopFeed();
        discoverPodcastsFeed.startFeed();
    }

    private void checkAppInit() {
        // Gate between the feeds and the app being usable. It is called after every gating feed
        // success and after the user refresh, and it does nothing once the listener has been
        // cleared.
        Log.d(TAG, "checkAppInit()");
        if (appInitialisedListener != null) {
            // All seven conditions must hold. With six true and, for example,
            // discoverPodcastsLoaded still false, the call returns and the next discover podcasts
            // notification calls it again.
            if (
                    streamsLoaded
                            && stationsLoaded
                            && categoriesLoaded
                            && discoverBannersLoaded
                            && discoverRecommendationsLoaded
                            && discoverPodcastsLoaded
                            && userRefreshed
            ) {

                // Load Images
                downloadImages(new Observer() {
                    @Override
                    public void update(Observable o, Object arg) {
                        Log.d(TAG, "Images loaded");
                        // The observer removes itself before onAppInitialised, so a later
                        // notification from the same downloader cannot signal initialisation a
                        // second time.
                        imageDownloader.deleteObserver(this);
                        onAppInitialised();
                    }
                });

                // Starts at the same time as the image download, not after it, so the podcast
                // feeds load while the dial images are still downloading.
                startAdditionalAppFeeds(); // Start Podcasts
            }
        }
    }

    private void downloadImages(Observer observer) {

        // The URLs come from the stations feed, which is loaded by the time checkAppInit calls
        // this.
        List<String> urlList = getStationDialImageUrls();

        // A new downloader is created on each call; the field keeps only the latest one, and the
        // completion observer reaches it through that field.
        imageDownloader = new ImageDownloader(this);
        imageDownloader.addObserver(observer);
        imageDownloader.download(urlList,
                true);
    }

    private void onAppInitialised() {
        // The flag is set even when no listener is waiting, so isAppInitialised reports true
        // either way.
        appInitialised = true;
        if (appInitialisedListener == null) return;

        appInitialisedListener.onAppInitialised();
        // Clearing the listener makes the notification fire once and makes later checkAppInit
        // calls return early.
        appInitialisedListener = null;
    }

    @Override
    public void clean() {
        // Resets every completion flag so the full initApp sequence can mark them again from
        // scratch. The feed objects and their loaded data are left in place.
        super.clean();

        // Remove app initialised and all completed items
        appInitialised = false;
        streamsLoaded = false;
        stationsLoaded = false;
        categoriesLoaded = false;
        discoverBannersLoaded = false;
        discoverRecommendationsLoaded = false;
        discoverPodcastsLoaded = false;
        userRefreshed = false;
    }

    // Observer Methods
    // -----------------

    @Override
    public void update(final Observable observable, final Object data) {
        Log.d(TAG, "update()");
        // Inherited observer handling runs first. The branches below then match the observable by
        // identity against this class's feeds, and notifications from other sources fall through
        // all of them.
        super.update(observable, data);
        if (observable == globalConfigFeed) {
            Log.d(TAG, "observable == globalConfigFeed");

            // The observer stays registered on failure, so when the fallback resource is loaded, a
            // later notification from this feed takes the success branch below.
            if (data instanceof Exception) {
                final Exception exception = (Exception) data;
                Log.e(TAG, "Exception: " + exception.getMessage());
                exception.printStackTrace();

                // In case of failure we load default information
                globalConfigFeed.loadFromResource(this, GLOBAL_CONFIG_RESOURCE_ID);

            } else {
                // Success path: base URL, ad SDK, station app parameter, download worker and
                // reporting are set up before startAppFeeds, because the feeds build their URLs
                // from these.
                Log.d(TAG, "SPI Loaded");

                // API Manager
                ApiManager.setBaseUrl(globalConfigFeed.getValue("urls", "baseUrl"));
                // Must follow setBaseUrl and come before any live playback, since
                // decorateStreamUrl and the live audio events check the same config flag that this
                // reads.
                initObleNo();

                // Read app parameter or default from config feed
                if (globalConfigFeed.hasValue(appId, "apiStationAppDefaultStationIds")) {
                    // The stored app_param overrides the config only when the config defines
                    // default station ids for this app. Otherwise the config's apiStationAppParam
                    // is used even if app_param is stored.
                    Log.d(TAG, "SPI apiStationAppDefaultStationIds: " + globalConfigFeed.getValue(appId, "apiStationAppDefaultStationIds"));
                    // Stored setting takes precedence
                    if (settings.contains("app_param")) {
                        Log.d(TAG, "app_param: " + settings.getString("app_param"));
                        ApiManager.setStationAppParam(settings.getString("app_param"));
                    } else {
                        Log.d(TAG, "SPI else");
                        ApiManager.setStationAppParam(globalConfigFeed.getValue(appId, "apiStationAppParam"));
                    }
                } else {
                    Log.d(TAG, "SPI else");
                    ApiManager.setStationAppParam(globalConfigFeed.getValue(appId, "apiStationAppParam"));
                }

                // Init Download Worker
                initDownloadWorker(globalConfigFeed.getValue("misc", "autoDownloadUpdateIntervalMins"));

                // Reporting Manager related
                ReportingManager.getInstance().reportTransientInfo();

                // Reporting manager device details and initAnalytics
                ReportingManager.getInstance().reportDeviceInfo(settings.getString("SettingsFCMToken"));
                // Runs after the device info and the stored push token have been reported.
                ReportingManager.getInstance().initAnalytics();

                // Get the current token
                AFBUserType user = AFBAuth.getInstance().getAFBUser();
                // A signed-in user gets a token before the feeds start, so the API calls can use
                // it through getAuthorizationToken. The callback ignores the result, so a failed
                // token request still starts the feeds.
                if (user == null) {
                    startAppFeeds();
                } else {
                    getInstance().getUserToken(user.getUid(), new AFBAsyncTaskCallback<Pair<Integer, String>>() {
                        @Override
                        public void onAsyncComplete(Pair<Integer, String> data) {
                            startAppFeeds(); // Whatever the token result
                        }
                    });
                }
            }
        } else if (observable == stationsFeed) {
            Log.d(TAG, "observable == stationsFeed");
            // On failure the bundled stations are loaded. The observer is removed only on success,
            // so a later non-exception notification still marks stations as loaded.
            if (data instanceof Exception) {
                final Exception exception = (Exception) data;
                Log.e(TAG, "Exception: " + exception.getMessage());
                exception.printStackTrace();

                // In case of failure we load default information
                stationsFeed.loadFromResource(this, STATIONS_RESOURCE_ID);

            } else {
                Log.d(TAG, "Stations loaded");

                // Remove observer
                stationsFeed.deleteObserver(this);

                // Set Stations loaded and check appInit
                stationsLoaded = true;
                // Each gating success calls checkAppInit, and only the call that completes the
                // last condition starts the image download.
                checkAppInit();

            }
        } else if (observable == streamsFeed) {
            Log.d(TAG, "observable == streamsFeed");
            if (data instanceof Exception) {
                final Exception exception = (Exception) data;
                Log.e(TAG, "Exception: " + exception.getMessage());
                exception.printStackTrace();

                // In case of failure we load default information
                streamsFeed.loadFromResource(this, STREAMS_RESOURCE_ID);

            } else {
                Log.d(TAG, "Streams loaded");

                // Remove observer
                streamsFeed.deleteObserver(this);

                // Set Streams loaded and check appInit
                streamsLoaded = true;
                checkAppInit();

            }
        } else if (observable == categoriesFeed) {
            Log.d(TAG, "observable == categoriesFeed");
            if (data instanceof Exception) {
                final Exception exception = (Exception) data;
                Log.e(TAG, "Exception: " + exception.getMessage());
                exception.printStackTrace();

                // In case of failure we load default information
                categoriesFeed.loadFromResource(this, CATEGORIES_RESOURCE_ID);
            } else {
                Log.d(TAG, "Categories loaded");

                // Remove observer
                categoriesFeed.deleteObserver(this);

                // Set Categories loaded and check appInit
                categoriesLoaded = true;
                checkAppInit();
            }
        } else if (observable == discoverBannersFeed) {
            Log.d(TAG, "observable == discoverBannersFeed");
            if (data instanceof Exception) {
                final Exception exception = (Exception) data;
                Log.e(TAG, "Discover Banners not loaded" + " [Exception: " + exception.getMessage() + "]");
                exception.printStackTrace();
            } else {
                Log.d(TAG, "Discover Banners loaded");
            }
            // Unlike the feeds above, the discover feeds have no bundled fallback. The observer is
            // removed and the flag is set whether or not the load failed, so a failed discover
            // feed never blocks initialisation.
            discoverBannersFeed.deleteObserver(this);
            // Set Discover Banners loaded and check appInit
            discoverBannersLoaded = true;
            checkAppInit();
        } else if (observable == discoverRecomendationsFeed) {
            Log.d(TAG, "observable == discoverRecomendationsFeed");
            if (data instanceof Exception) {
                final Exception exception = (Exception) data;
                Log.e(TAG, "Discover Recommendations not loaded" + " [Exception: " + exception.getMessage() + "]");
                exception.printStackTrace();
            } else {
                Log.d(TAG, "Discover Recommendations loaded");
            }
            // Same marking as the banners: success and failure both count as loaded for
            // checkAppInit.
            discoverRecomendationsFeed.deleteObserver(this);
            // Set Discover Recommendations loaded and check appInit
            discoverRecommendationsLoaded = true;
            checkAppInit();
        } else if (observable == discoverPodcastsFeed) {
            Log.d(TAG, "observable == discoverPodcastsFeed");
            if (data instanceof Exception) {
                final Exception exception = (Exception) data;
                Log.e(TAG, "Discover Podcasts not loaded" + " [Exception: " + exception.getMessage() + "]");
                exception.printStackTrace();
            } else {
                Log.d(TAG, "Discover Podcasts loaded");
            }
            // Last of the three discover gates, marked the same way regardless of outcome.
            discoverPodcastsFeed.deleteObserver(this);
            // Set Discover Podcasts loaded and check appInit
            discoverPodcastsLoaded = true;
            checkAppInit();
        } else if (observable == moodsFeed) {
            Log.d(TAG, "observable == moodsFeed");
            if (data instanceof Exception) {
                final Exception exception = (Exception) data;
                Log.e(TAG, "Moods not loaded" + " [Exception: " + exception.getMessage() + "]");
                exception.printStackTrace();
            } else {
                Log.d(TAG, "Moods loaded");
            }
            // Moods, schedule, series, shows, publishers and the podcast feeds do not gate
            // initialisation. The observer is removed after the first result, good or bad, and the
            // outcome is only logged.
            moodsFeed.deleteObserver(this);
        } else if (observable == scheduleFeed) {
            Log.d(TAG, "observable == scheduleFeed");
            if (data instanceof Exception) {
                final Exception exception = (Exception) data;
                Log.e(TAG, "Schedule not loaded" + " [Exception: " + exception.getMessage() + "]");
                exception.printStackTrace();
            } else {
                Log.d(TAG, "Schedule loaded");
            }
            scheduleFeed.deleteObserver(this);
        } else if (observable == seriesFeed) {
            Log.d(TAG, "observable == seriesFeed");
            if (data instanceof Exception) {
                final Exception exception = (Exception) data;
                Log.e(TAG, "Series not loaded" + " [Exception: " + exception.getMessage() + "]");
                exception.printStackTrace();
            } else {
                Log.d(TAG, "Series loaded");
            }
            seriesFeed.deleteObserver(this);
        } else if (observable == showsFeed) {
            Log.d(TAG, "observable == showsFeed");
            if (data instanceof Exception) {
                final Exception exception = (Exception) data;
                Log.e(TAG, "Shows not loaded" + " [Exception: " + exception.getMessage() + "]");
                exception.printStackTrace();
            } else {
                Log.d(TAG, "Shows loaded");
            }
            showsFeed.deleteObserver(this);
        } else if (observable == publishersFeed) {
            Log.d(TAG, "observable == publishersFeed");
            if (data instanceof Exception) {
                final Exception exception = (Exception) data;
                Log.e(TAG, "Publishers not loaded" + " [Exception: " + exception.getMessage() + "]");
                exception.printStackTrace();
            } else {
                Log.d(TAG, "Publishers loaded");
            }
            publishersFeed.deleteObserver(this);
        } else if (observable == podcastsLatestEpisodesFeed) {
            Log.d(TAG, "observable == podcastsLatestEpisodesFeed");
            if (data instanceof Exception) {
                final Exception exception = (Exception) data;
                Log.e(TAG, "Podcasts Latest Episodes not loaded" + " [Exception: " + exception.getMessage() + "]");
                exception.printStackTrace();
            } else {
                Log.d(TAG, "podcastsLatestEpisodesFeed loaded");
            }
            // Removing this observer does not affect observers added through
            // startPodcastsUpdateFeeds; they keep getting later reloads.
            podcastsLatestEpisodesFeed.deleteObserver(this);
        } else if (observable == podcastsBannersFeed) {
            Log.d(TAG, "observable == podcastsBannersFeed");
            if (data instanceof Exception) {
                final Exception exception = (Exception) data;
                Log.e(TAG, "Podcasts Banners not loaded" + " [Exception: " + exception.getMessage() + "]");
                exception.printStackTrace();
            } else {
                Log.d(TAG, "Podcasts Banners loaded");
            }
            podcastsBannersFeed.deleteObserver(this);
        }
    }

    /**
     * Reads the system-wide secure setting. Only the value 1 counts as enabled, and a missing
     * setting is logged and treated as off.
     */
    private boolean isAccessibilitySettingOn() {
        Log.d(TAG, "TAL isAccessibilitySettingOn()");
        int accessibilityEnabled = 0;
        try {
            accessibilityEnabled = Settings.Secure.getInt(
                    getApplicationContext().getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED);
            Log.d(TAG, "TAL accessibilityEnabled = " + accessibilityEnabled + " [1 == enabled]");
            if (accessibilityEnabled == 1) {
                return true;
            }
        } catch (Settings.SettingNotFoundException e) {
            Log.e(TAG, "TAL Exception: " + e.getMessage());
        }
        return false;
    }

    public void sendAccessibilityEvent(final String talkbackText) {
        // Announces text through TalkBack. The repeat check runs before the enabled check, so text
        // sent while accessibility is off still counts as already spoken.
        Log.d(TAG, "TAL sendAccessibilityEvent(" + talkbackText + ")");

        // Check to see if we already said this
        if (lastTalkbackText != null && lastTalkbackText.equals(talkbackText))
            return;

        // Stored before the manager check, so turning accessibility on later does not replay the
        // last text.
        lastTalkbackText = talkbackText;

        // Request TalkBack to read aloud what's going on
        final AccessibilityManager manager =
                (AccessibilityManager) getSystemService(Context.ACCESSIBILITY_SERVICE);

        // Send accessibility event only when accessibility is enabled
        if (manager.isEnabled()) {

            // Make sure play/pause button is last to hear description
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The event is built inside the delayed runnable, 500 ms after the call, so it
                    // goes out after the screen's own announcements.
                    AccessibilityEvent event = AccessibilityEvent.obtain();
                    event.setEventType(AccessibilityEvent.TYPE_ANNOUNCEMENT);
                    // getClass() gives the runtime subclass, so the event carries the concrete
                    // application class name.
                    event.setClassName(getClass().getName());
                    event.setPackageName(getPackageName());
                    event.getText().add(talkbackText);
                    manager.sendAccessibilityEvent(event);
                }
            }, 500);
        }
    }

    public void sendAccessibilityEvent(int stringId) {
        // Resolves a string resource and goes through the same repeat check and delay as the text
        // version.
        String talk = getString(stringId);
        sendAccessibilityEvent(talk);
    }

    // Application interface methods
    // ------------------------------

    /**
     * Log the user out, this will also remove the token.
     */
    public void logout() {

        // Remove user
        DatabaseManagerFactory.getInstance().getDatabase().deleteUser(AFBAuth.getInstance().getAFBUserUdid());

        // Remove user from sharedPrefs
        clearUserAuthorizationToken();
        // The database user and the stored token are removed first, because deleteUser reads the
        // user id from the auth instance before it logs out.
        AFBAuth.getInstance().logout();

        // Selections
        clearStationSelections();
        // Station and category selections live on the feeds, which stay loaded after logout, so
        // they are cleared explicitly.
        clearCategorySelections();

        // Clear downloads
        clearDownloads();

        // Clear Subscriptions
        if (infoManager != null) infoManager.logout();

        // Remove login prompt
        if (settings != null) {
            // Deleting this key lets the preferences prompt appear again for the next user.
            settings.delete("PreferencesShown");
            settings.save();
        }
    }

    public void clearStationSelections() {
        // Clears the selections held on the loaded stations feed; the null check covers the field
        // having been reset.
        if (stationsFeed == null) return;
        stationsFeed.clearStationSelections();
    }

    public void clearDownloads() {
        // Deletes each downloaded file through the download manager, keyed by audio URL and file
        // name. The item records held by infoManager are left for infoManager.logout, which logout
        // calls afterwards.
        ArrayList<PodcastItem> downloadedItems = infoManager.getDownloadedItems();
        if (downloadedItems != null && downloadedItems.size() > 0) {
            for (PodcastItem item : downloadedItems) {
                BellaVexFileDownloadManager.getInstance(this).deleteDownload(item.audioUrl, item.getFilename());
            }
        }
    }

    public void clearCategorySelections() {
        // Same as clearStationSelections, for the categories feed.
        if (categoriesFeed == null) return;
        categoriesFeed.clearCategorySelections();
    }

    /**
     * Login/signup route to appropriate activities
     *
     * @param isSignUp - Sign in/up flag
     */
    public void startLoginProcess(boolean isSignUp) {
        // Starts login without result data.
        startLoginProcess(isSignUp, null);
    }

    /**
     * Login/signup route to appropriate activities
     *
     * @param isSignUp - Sign in/up flag
     * @param resultData - Optional Login Result data
     */
    public void startLoginProcess(boolean isSignUp, Bundle resultData) {

        // The auth singleton picks the activities from the classes given in getAuthInit.
        AFBAuth.getInstance().startLoginProcess(isSignUp, resultData);
    }

    /**
     * Login lands on ManageStationsActivity (the station chooser), and verification uses a deadline of 30 set in the
     * auth builder.
     */
    @Override
    public AFBAuthInit getAuthInit() {
        // The user factory set here is what lets getUser_2 cast the signed-in user to ShuffleUser.
        return new AFBAuthInit
                .Builder(ATLoginSignUpActivity.class, ATEmailVerifActivity.class)
                .setDatabaseManagerFactory(DatabaseManagerFactory.getInstance())
                .setUserFactory(ShuffleUserFactory.getInstance())
                .setEmailVerificationDeadline(30)
                .setHomeActivityClass(ManageStationsActivity.class)
                .create();
    }

    // Media Player
    // -------------
    public boolean isLive() {
        // True whenever a stream has been chosen and on-demand mode is off, even if nothing is
        // playing at the moment.
        return (currentStream != null && !onDemandMode);
    }

    public boolean isOnDemand() {
        // Needs both a non-empty queue and on-demand mode; a queued item alone is not enough.
        return ((!QueueManager.getInstance().isPlaylistEmpty()) && onDemandMode);
    }

    public boolean isStreamPlaying(StreamItem stream) {
        Log.d(TAG, "STR isStreamPlaying()");
        Log.d(TAG, "STR isPlaying(): " + isPlaying());
        if (stream != null)
            Log.d(TAG, "STR stream: " + stream.toString());
        if (currentStream != null)
            Log.d(TAG, "STR currentStream: " + currentStream.toString());
        Log.d(TAG, "STR isPlaying: " + (isPlaying() && currentStream != null && currentStream.equals(stream)));
        // Compares with currentStream using StreamItem.equals, so playStream can tell a repeat tap
        // on the playing stream from a switch to another one.
        return (isPlaying() && currentStream != null && currentStream.equals(stream));
    }

    public boolean isOnDemandPlaying(BaseOnDemandItem playItem) {
        // playItem must be non-null. The check compares it with the queue's current item only
        // while on-demand audio is playing.
        return (isOnDemandPlaying() && playItem.equals(QueueManager.getInstance().getCurrent()));
    }

    /**
     * Toggle: tapping the stream that is playing stops it; any other stream, or a stopped one, is
     * set up and started. A null item is ignored.
     */
    public void playStream(StreamItem streamItem) {
        if (streamItem == null) return;

        Log.d(TAG, "playStation(" + streamItem.toString() + ")");
        if (isStreamPlaying(streamItem)) {
            stopStreaming();
        } else {
            initStream(streamItem);
            startStreaming();
        }
    }

    public void initStream(StreamItem streamItem) {

        // Set before the stop calls, so the live/on-demand state reflects the new stream while the
        // old audio stops.
        currentStream = streamItem;

        // If we are playing on demand, stop it now
        if (isOnDemandPlaying()) stopOnDemand();

        // If we are playing radio already, stop it now
        if (app.isPlaying()) {
            // Stops the current live stream so the new one starts from a clean state.
            stopStreaming();
        }

        // Track last played Radio
        storeLastPlayedStream(streamItem);
        // Live and on-demand last-played records are exclusive; storing one clears the other, and
        // on-demand PLAYING does the reverse.
        storeLastPlayedOnDemand(null);

        // Live notifications have a single Stop button, shown in the compact view as index 0.
        MediaButtonConfig mbc = new MediaButtonConfig();
        mbc.addButton("Stop", ".action.STOP", R.drawable.notification_player_stop, R.layout.media_button_stop);
        mbc.setCompactViewButtonIndexes(new int[]{0});
        setUseNewNotificationBehaviour(false);

        // Without a bound streaming service nothing is set up, and startStreaming in playStream
        // still runs right after this call.
        if (streamingServiceBinder != null) {

            streamingServiceBinder.setMediaButtons(mbc);

            // When the stream has a known station, that station's title and onboarding logo are
            // shown; otherwise the stream's own title and logo are used.
            final StationItem station = stationsFeed.getStationById(streamItem.stationId);

            if (station != null) {
                Log.d(TAG, "hqUrl: " + decorateStreamUrl(streamItem.streamUrls.getHqUrl()));
                final Station stationRadio = new Station(
                        getString(R.string.app_name),
                        station.getTitle(),
                        decorateStreamUrl(streamItem.streamUrls.getHqUrl()),
                        decorateStreamUrl(streamItem.streamUrls.getLqUrl()),
                        station.getOnboardingLogoUrl(),
                        null,
                        null);

                // Both URLs are decorated, and the HQ setting picks which one plays.
                initStream(stationRadio, settings.getBoolean("SettingsAudioQualityHq"), true);
            } else {
                Log.d(TAG, "hqUrl: " + decorateStreamUrl(streamItem.streamUrls.getHqUrl()));
                final Station stationRadio = new Station(
                        getString(R.string.app_name),
                        streamItem.title,
                        decorateStreamUrl(streamItem.streamUrls.getHqUrl()),
                        decorateStreamUrl(streamItem.streamUrls.getLqUrl()),
                        streamItem.logoUrl,
                        null,
                        null);

                initStream(stationRadio, settings.getBoolean("SettingsAudioQualityHq"), true);
            }
        }
    }

    /**
     * Fills the advertising id placeholder in a stream URL. If the id has not been fetched yet,
     * the placeholder is removed. When ObleNo is enabled, the URL is then passed to the SDK for
     * decoration.
     */
    private String decorateStreamUrl(String streamUrl) {
        // Fills in the advertising id placeholder, then optionally passes the URL through the ad
        // SDK.
        Log.d("ADSW", "decorateStreamUrl(" + streamUrl + ")");

        String decoratedUrl = streamUrl;
        if (androidAdvertisingId != null) {
            // replaceAll treats the placeholder as a regular expression; it has no special
            // characters, so it matches literally. For example, "stream?aid=#ADVERTISINGID#"
            // becomes "stream?aid=" while the id is still null.
            decoratedUrl = decoratedUrl.replaceAll("#ADVERTISINGID#", androidAdvertisingId);
        } else {
            decoratedUrl = decoratedUrl.replaceAll("#ADVERTISINGID#", "");
        }

        Log.d("ADSW", "streamUrl: " + decoratedUrl + " (AdvertisingId added)");

        if (obleNoEnabled()) {
            // Keep the undecorated url if ObleNo returns nothing
            String oblenoUrl = OblenoSDK.decorateURL(decoratedUrl);
            // A null result from the SDK keeps the URL with the id already filled in.
            if (oblenoUrl != null) decoratedUrl = oblenoUrl;
        }

        Log.d("ADSW", "streamUrl: " + decoratedUrl + " (Decorated)");

        return decoratedUrl;
    }

    /**
     * Plays podcastItems[index] as part of the list, or toggles pause and resume if that exact
     * item is already playing. index must be a valid position, because the item is read before any
     * check.
     */
    public void playOnDemand(ArrayList<PodcastItem> podcastItems, int index) {

        Log.d(TAG, "OD playOnDemand()");
        Log.d(TAG, "OD podcastItems: " + podcastItems.toString());

        // Converts to the on-demand form so the comparison matches what the queue stores.
        boolean isPlayItemPlaying = isOnDemandPlaying(podcastItems.get(index).toOnDemandItem());
        Log.d(TAG, "OD isPlayItemPlaying:" + isPlayItemPlaying);

        // TOGGLE Pause / Play / Replay
        if (isPlayItemPlaying) {
            // Toggling leaves the queue and the player set-up unchanged.
            pauseResumeOnDemand();
        } else {
            // If we are playing on demand, stop it now
            if (isOnDemandPlaying()) stopOnDemand();

            // If we are playing radio already, stop it now
            if (app.isPlaying()) stopStreaming();

            // Both players are stopped above, so the new queue starts from a stopped state.
            initOnDemandFor(podcastItems, index);
            startOnDemand();
        }
    }

    public void initOnDemandFor(ArrayList<PodcastItem> podcastItems, int index) {

        // The queue is replaced even when the service binder is missing. In that case the player
        // is not set up, though playOnDemand still calls startOnDemand.
        QueueManager.getInstance().addPlaylist(podcastItems, index);

        MediaButtonConfig mbc = new MediaButtonConfig();
        // Button order is Rewind, Pause, Play, Forward, so compact index 1 below shows Pause in
        // the collapsed notification.
        mbc.addButton("Rewind", ".action.REWIND", R.drawable.player_button_rewind_15, R.layout.media_button_previous);
        mbc.addButton("Pause", ".action.PAUSE_ONDEMAND", R.drawable.notification_player_pause, R.layout.media_button_pause);
        mbc.addButton("Play", ".action.PLAY", R.drawable.notification_player_play, R.layout.media_button_play);
        mbc.addButton("Forward", ".action.FORWARD", R.drawable.player_button_forward_15, R.layout.media_button_next);

        if (onDemandServiceBinder != null) {
            // 15000 ms matches DURATION_15_SECS_MS and the 15-second rewind and forward icons.
            onDemandServiceBinder.setRewindSeekDuration(15000);
            onDemandServiceBinder.setForwardSeekDuration(15000);

            mbc.setCompactViewButtonIndexes(new int[]{1});
            onDemandServiceBinder.setMediaButtons(mbc);

            // Starts from the requested index in the playlist the queue manager now holds.
            initOnDemand(QueueManager.getInstance().getPlaylist(), index, false);
        }
    }

    public void initOnDemandFor(BaseOnDemandItem onDemandItem) {

        // Queue holding a single item. Unlike the list version, this needs a bound on-demand
        // service, because the binder is used with no null check.
        QueueManager.getInstance().addPlaylist(onDemandItem);

        MediaButtonConfig mbc = new MediaButtonConfig();
        mbc.addButton("Rewind", ".action.REWIND", R.drawable.player_button_rewind_15, R.layout.media_button_previous);
        mbc.addButton("Pause", ".action.PAUSE_ONDEMAND", R.drawable.notification_player_pause, R.layout.media_button_pause);
        mbc.addButton("Play", ".action.PLAY", R.drawable.notification_player_play, R.layout.media_button_play);
        mbc.addButton("Forward", ".action.FORWARD", R.drawable.player_button_forward_15, R.layout.media_button_next);

        onDemandServiceBinder.setRewindSeekDuration(15000);
        onDemandServiceBinder.setForwardSeekDuration(15000);

        mbc.setCompactViewButtonIndexes(new int[]{1});
        onDemandServiceBinder.setMediaButtons(mbc);


        // A single-item playlist always starts at index 0.
        initOnDemand(QueueManager.getInstance().getPlaylist(), 0, false);
    }

    public StreamingApplication.PlayerState getCurrentOnDemandState() {
        // Last on-demand state recorded by audioEventReceived. NEXT and ERROR events never change
        // it.
        return currentOnDemandState;
    }

    public StreamingApplication.PlayerState getCurrentStreamingState() {
        // Last live state recorded by audioEventReceived, including METADATA, because every live
        // event is stored.
        return currentStreamingState;
    }

    @Override
    public void seekOnDemand(int msec) {
        // Marks the seek before passing it on, so the next on-demand PLAYING event skips the
        // automatic resume seek.
        seeking = true;
        super.seekOnDemand(msec);
    }

    @Override
    public void audioEventReceived(AudioEvent evt) {
        if (evt.type == AudioEvent.AudioType.ON_DEMAND) {

            // Old state check
            if (currentOnDemandState == evt.state) return;

            // BUFFERING, PLAYING, PAUSED and STOPPED are stored as the new state. NEXT and ERROR
            // are not, so consecutive ERROR events are each handled.
            switch (evt.state) {

                // Buffering starts or restarts the 15-second failure timer.
                case BUFFERING:
                    // Remove the current item from the queue
                    QueueManager.getInstance().remove(QueueManager.getInstance().getCurrent());
                    currentOnDemandState = evt.state;
                    onDemandMode = true;
                    // Removes any earlier timer before posting, so only one is pending at a time.
                    setOnDemandBufferingTimer();
                    break;

                // Stops the buffering timer, then may seek to the saved position.
                case PLAYING:
                    currentOnDemandState = evt.state;
                    onDemandMode = true;
                    cancelOnDemandBufferingTimer();

                    // Resume from the stored position unless the item was almost finished
                    BaseOnDemandItem onDemandItem = QueueManager.getInstance().getCurrent();
                    // The current item's saved position and duration come from the inherited
                    // on-demand info store.
                    OnDemandInfo onDemandInfo = app.getOnDemandInfo(onDemandItem.id);
                    // Resumes only when the player is at position 0, no explicit seek is pending
                    // and saved info exists.
                    if (!seeking && onDemandInfo != null && getOnDemandPosition() == 0) {

                        // Integer percentage. For example, position 5940 of 6000 gives 99, which
                        // counts as almost finished, so playback starts from 0; position 3000
                        // gives 50 and the player seeks to 3000.
                        int percentPlayed = (onDemandInfo.position * 100) / onDemandInfo.duration;
                        boolean almostFinished = (percentPlayed >= 99);
                        if (!almostFinished) {
                            Log.d(TAG, "position: " + onDemandInfo.position);
                            seekOnDemand(onDemandInfo.position);
                        }
                    }
                    // Cleared after the check. The resume seek above also set seeking to true, and
                    // clearing it here lets the next PLAYING event decide again.
                    seeking = false;


                    // Runs once per start: the first PLAYING after a PAUSED or STOPPED records
                    // last-played and refreshes the notification. PLAYING after BUFFERING does not
                    // repeat it.
                    if (!lastEventOnDemandStart) {
                        lastEventOnDemandStart = true;
                        // Track on demand and remove radio
                        storeLastPlayedOnDemand(onDemandItem);
                        storeLastPlayedStream(null);
                        updateNotification();
                    }
                    break;

                // Pausing clears the start flag, so resuming records last-played and updates the
                // notification again.
                case PAUSED:
                    currentOnDemandState = evt.state;
                    if (lastEventOnDemandStart) {
                        lastEventOnDemandStart = false;
                    }
                    cancelOnDemandBufferingTimer();
                    break;

                // After on-demand stops, the discover and podcast feeds reload. The fragment
                // singletons are passed as observers and may be null, which the update methods
                // allow.
                case STOPPED:
                    currentOnDemandState = evt.state;
                    onDemandMode = false;
                    if (lastEventOnDemandStart) {
                        lastEventOnDemandStart = false;
                    }
                    startDiscoverUpdateFeeds(DiscoverFragment.getInstance());
                    startPodcastsUpdateFeeds(PodcastsFragment.getInstance());
                    cancelOnDemandBufferingTimer();
                    break;

                // The buffering timer is cancelled, but the state and mode stay as they were.
                case NEXT:
                    cancelOnDemandBufferingTimer();
                    break;

                // Leaves on-demand mode, then shows the error and stops both players.
                case ERROR:
                    onDemandMode = false;
                    cancelOnDemandBufferingTimer();
                    handleAudioError(AudioEvent.AudioType.ON_DEMAND);
                    break;

                default:
                    break;
            }

        } else if (evt.type == AudioEvent.AudioType.LIVE) {

            // Old state check
            if (currentStreamingState == evt.state) return;
            // Stored before the switch for every live state, METADATA included. An event that
            // repeats the stored state returns above.
            currentStreamingState = evt.state;

            switch (evt.state) {

                // Live buffering or playing switches the app out of on-demand mode.
                case BUFFERING:
                    onDemandMode = false;
                    break;

                case PLAYING:
                    onDemandMode = false;

                    // The now-playing listener and ObleNo playback are started once per live
                    // start and undone in STOPPED. Repeated PLAYING events after a BUFFERING event
                    // do not register them twice.
                    if (!lastEventStreamStart) {
                        lastEventStreamStart = true;
                        NowPlayingManager.getInstance().addEventListener(this);
                        updateNotification();

                        if (obleNoEnabled()) {
                            Log.d("ADSW", "onPlay(" + streamingServiceBinder.getMediaUrl() + ")");
                            OblenoSDK.setAdEventListener(adEventListener);
                            OblenoSDK.onPlay(streamingServiceBinder.getMediaUrl());
                        }
                    }
                    break;

                // Undoes the now-playing listener and ad SDK registration only if PLAYING
                // registered them.
                case STOPPED:
                    if (lastEventStreamStart) {
                        lastEventStreamStart = false;
                        NowPlayingManager.getInstance().removeEventListener(this);

                        Log.d("ADSW", "onStop()");
                        if (obleNoEnabled()) {
                            OblenoSDK.setAdEventListener(null);
                            OblenoSDK.onStop();
                        }
                    }
                    break;

                // Stops both players and reports a live error.
                case ERROR:
                    handleAudioError(AudioEvent.AudioType.LIVE);
                    break;

                // Metadata reaches ObleNo only when it is enabled. Parse or SDK failures are
                // logged and ignored so live playback is not affected.
                case METADATA:

                    if (obleNoEnabled()) {
                        Log.d("ADSW", "METADATA");

                        try {
                            Log.d("ADSW", "evt.data: " + evt.data.toString());
                            // The event's metadata string goes through parseOblenoMetaData. A null
                            // result or a parse failure is caught by the catch below.
                            OblenoSDK.onMetadata(parseOblenoMetaData(evt.data.getString("metadata")));
                        } catch (Exception e) {
                            Log.d("ADSW", "Exception: " + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                    break;

                default:
                    break;

            }
        }

    }

    @Override
    public void nowPlayingEventReceived(NowPlayingItem item) {
        updateNotification();
    }

    // Methods for User Management
    // ----------------------------

    /**
     * Asynchronously registers an anonymous user, to support anonymous user interactions i.e favourites.
     *
     * @param shuffleUser - The user object to register
     * @param callback    - Called on post registration with registration success result
     */
    public void registerAnonymousUser(final ShuffleUser shuffleUser, final AFBAsyncTaskCallback<Boolean> callback) {

        // Null user: the callback gets false and no request is made.
        if (shuffleUser == null) {
            if (callback != null) callback.onAsyncComplete(false);
            return;
        }

        // An empty URL leads register to report false without a request.
        final String registerAnonymousUserFeedUrl = ApiManager.getRegisterAnonymousUserFeedUrl();
        // The request body is simply the users id in {"id": "userId"} format.
        register(callback, "{\"id\": \"" + shuffleUser.id + "\"}", registerAnonymousUserFeedUrl);
    }

    /**
     * Asynchronously registers a user.
     *
     * @param shuffleUser - The user object to register
     * @param callback    - Called on post registration with registration success result
     */
    public void registerUser(final ShuffleUser shuffleUser, final AFBAsyncTaskCallback<Boolean> callback) {

        // Same null handling as the anonymous path.
        if (shuffleUser == null) {
            if (callback != null) callback.onAsyncComplete(false);
            return;
        }

        final String registerUserRequestUrl = ApiManager.getRegisterUserFeedUrl();

        // Set the create date to unix time
        shuffleUser.setCreateDate(System.currentTimeMillis() / 1000);
        // Turn on push notifications for this user
        shuffleUser.setNotificationsEnabled(true);

        // Unlike the anonymous path, the whole serialized user is posted, after the create date
        // (in seconds) and the notification flag are set on the object.
        register(callback, shuffleUser.serialize(), registerUserRequestUrl);

    }

    private void register(final AFBAsyncTaskCallback<Boolean> callback, String postData, String url) {

        if (Utils.isEmpty(url)) {
            if (callback != null) callback.onAsyncComplete(false);
            return;
        }

        // A new feed is made for each request and kept only as long as the feed holds on to it
        // while running; the observer is the only thing that hears the result.
        final RegisterUserFeed registerUserFeed = new RegisterUserFeed();
        registerUserFeed.setUrl(url);
        registerUserFeed.setPostData(postData);
        registerUserFeed.setMaxLoadErrors(1);
        registerUserFeed.setUpdateInterval(-1);
        registerUserFeed.addObserver(new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                if (callback != null) {
                    // Any non-exception notification counts as success, whatever its content.
                    callback.onAsyncComplete(!(arg instanceof Exception));
                }
            }
        });

        registerUserFeed.startFeed();
    }

    /**
     * Asynchronously updates a user.
     *
     * @param shuffleUser - The user object to update
     * @param callback    - Called on post update with update success result
     */
    public void updateUser(final ShuffleUser shuffleUser, final AFBAsyncTaskCallback<Boolean> callback) {

        // The user is saved to the local database before any network call, so the local copy
        // changes even if the token or PATCH then fails.
        final String updateUserRequestUrl = ApiManager.getUpdateUserUrl(shuffleUser);

        if (shuffleUser == null || Utils.isEmpty(updateUserRequestUrl)) {
            if (callback != null) callback.onAsyncComplete(false);
            return;
        }

        // Save user to database
        DatabaseManagerFactory.getInstance().getDatabase().writeUser(shuffleUser);

        // The PATCH runs only once a token is available, whether stored or freshly requested.
        getUserToken(shuffleUser.getUid(), new AFBAsyncTaskCallback<Pair<Integer, String>>() {
            @Override
            public void onAsyncComplete(Pair<Integer, String> data) {
                // A token request that failed reaches here as a null or empty string, and the
                // update reports false without sending.
                String currentToken = data.second;

                if (Utils.isEmpty(currentToken)) {
                    if (callback != null) callback.onAsyncComplete(false);
                    return;
                }

                // Create the feed with PATCH data
                final UpdateUserFeed updateUserFeed = new UpdateUserFeed();
                updateUserFeed.setUrl(updateUserRequestUrl);
                // Sent as a PATCH with the patch form of the user.
                updateUserFeed.setPatchRequest(true);
                String userJson = shuffleUser.serializeForPatch();
                Log.d(TAG, "userJson: " + userJson);
                updateUserFeed.setPostData(userJson);
                updateUserFeed.setMaxLoadErrors(1);
                updateUserFeed.setUpdateInterval(-1);
                updateUserFeed.addObserver(new Observer() {
                    @Override
                    public void update(Observable o, Object arg) {
                        // Success means any notification that is not an Exception.
                        if (callback != null) callback.onAsyncComplete(!(arg instanceof Exception));
                    }
                });

                // Start
                updateUserFeed.startFeed();

            }
        });

    }

    /**
     * Retrieves a user token.
     * First check local storage, if this fails here we request one from the API and store locally for future calls.
     *
     * @param callback  - Called on post token request with a Pair containing the responses http status code
     *                  and the user token itself.
     */
    public void getUserToken(final String uid, final AFBAsyncTaskCallback<Pair<Integer, String>> callback) {

        // Check for stored token, if this returns we're done
        String localToken = getStoredUserToken();
        // A stored, unexpired token is returned with a made-up status of 200 and no network call;
        // otherwise a new token is requested.
        if (!Utils.isEmpty(localToken)) {
            com.renvolia.framework.utils.Log.d("AFB:- Stored user token retrieved");
            if (callback != null) callback.onAsyncComplete(new Pair<>(200, localToken));
            return;
        }

        // If no token is stored, or it has expired we make a token request
        com.renvolia.framework.utils.Log.d("AFB:- Could not retrieve stored value, requesting from API...");
        // The stored token was empty or expired, so a fresh one is requested and stored.
        refreshUserToken(uid, callback);
    }

    private void refreshUserToken(String uid, final AFBAsyncTaskCallback<Pair<Integer, String>> callback) {

        final String userTokenRequestUrl = ApiManager.getUserTokenUrl();

        if (Utils.isEmpty(userTokenRequestUrl)) {
            if (callback != null) callback.onAsyncComplete(new Pair<Integer, String>(null, null));
            return;
        }

        // Create the feed with POST data
        final UserTokenFeed userTokenFeed = new UserTokenFeed();
        userTokenFeed.setUrl(userTokenRequestUrl);
        userTokenFeed.setBackgroundUpdate(true);
        // The request body carries only the user id, as {"id": "<uid>"}.
        userTokenFeed.setPostData("{\"id\": \"" + uid + "\"}");
        userTokenFeed.setMaxLoadErrors(1);
        userTokenFeed.setUpdateInterval(-1);
        userTokenFeed.addObserver(new Observer() {
            @Override
            public void update(Observable o, Object arg) {

                String tokenStr = null;
                // Stays 0 unless the feed notifies with a Token.
                Integer responseCode = 0;

                if (arg != null && arg instanceof Token) {
                    final Token token = (Token) arg;
                    // The token is saved to settings before the callback runs, so
                    // getStoredUserToken returns it from then on.
                    tokenStr = token.getTokenStr();

                    // Store the token
                    setUserToken(tokenStr, token.getTokenExpiry());

                    // Get the response code from the UserTokenFeed
                    responseCode = userTokenFeed.responseCode;
                }

                if (callback != null) callback.onAsyncComplete(new Pair<>(responseCode, tokenStr));
            }
        });

        // Start
        userTokenFeed.startFeed();
    }

    /**
     * Clears any saved user token.
     */
    public void clearUserAuthorizationToken() {
        // Removes only the token string; the stored expiry stays and is overwritten by the next
        // setUserToken.
        if (settings == null) return;

        settings.delete("SettingsUserAuthToken");
        settings.save();
    }

    /**
     * Retrieves current authorization token.
     * If a user token exists this returns first, if not the api key from global config is used.
     *
     * @return - Authorization token
     */
    public String getAuthorizationToken() {
        // A stored, unexpired user token comes first; otherwise the global config's API key is
        // used, which is null until the config has loaded.
        if (settings == null) return null;

        // Check for user token
        String userToken = getStoredUserToken();
        if (userToken != null) return userToken;

        // Else fall back to global config key/token
        ConfigFeed config = globalConfigFeed;
        // The app's shared key, used by anonymous or signed-out sessions.
        return config.getValue("misc", "apiKey");
    }

    /**
     * Sets the current users token information for future calls to the API.
     */
    public void setUserToken(String tokenStr, Long expiry) {
        // expiry must be non-null because it is unboxed. Both values are written and saved
        // together.
        if (settings == null) return;

        settings.set("SettingsUserAuthToken", tokenStr);
        settings.set("SettingsUserAuthTokenExp", expiry.longValue());

        // Write to SharedPreferences
        settings.save();
    }

    /**
     * Returns the stored user token if it hasn't expired.
     *
     * @return - The token, or null if it has expired
     */
    public String getStoredUserToken() {
        if (settings == null) return null;

        String tkn = settings.getString("SettingsUserAuthToken");
        // The token counts as expired once the stored expiry, compared in milliseconds with the
        // current time, is at or before one minute ago.
        long exp = settings.getLong("SettingsUserAuthTokenExp");

        // If it's expired return null
        if (exp <= (System.currentTimeMillis() - 60000)) {
            com.renvolia.framework.utils.Log.d("AFB:- Stored user token has expired");
            return null;
        }

        return tkn;
    }

    public ShuffleUser getUser_2() {
        // The cast works because getAuthInit registers ShuffleUserFactory as the auth layer's user
        // factory.
        return (ShuffleUser) AFBAuth.getInstance().getAFBUser();
    }

    // Public convenience wrappers
    public List<StationItem> getFirstTierStations() {
        // Delegates to the stations feed, which must have loaded for the result to have content.
        return stationsFeed.getFirstTierStations();
    }

    public List<StationItem> getSecondTierStations(int firstTierIndex) {
        return stationsFeed.getSecondTierStations(firstTierIndex);
    }

    public boolean showSecondTierStationsInDial() {
        // True only when the config value equals "true", ignoring case; a missing key gives false.
        return globalConfigFeed.hasValue(appId, "showSecondTierStationsInDial")
                && globalConfigFeed.getValue(appId, "showSecondTierStationsInDial").equalsIgnoreCase("true");
    }

    public StationItem getStationById(int stationId) {
        // Null-safe lookup; an unknown id returns whatever the feed returns.
        if (stationsFeed == null) return null;
        return stationsFeed.getStationById(stationId);
    }

    public List<String> getStationDialImageUrls() {
        // Used by downloadImages during initialisation.
        return stationsFeed.getStationDialImageUrls();
    }

    public void addFavouriteStation(int stationId) {
        // The favourite is reported for every user; the user's own list and the analytics property
        // change only when a user is signed in.
        StationItem station = stationsFeed.getStationById(stationId);
        ReportingManager.getInstance().reportFavouriteInfo(station, true);
        ShuffleUser user = getUser_2();
        if (user != null) {
            user.addFavouriteStation(stationId);
            // Whitespace is removed from the title, so a station titled "Radio One" sets
            // "Fav_Station_RadioOne" to "YES".
            ReportingManager.getInstance().analyticsUserProperty("Fav_Station_" + station.title.replaceAll("\\s", ""), "YES");
        }
    }

    public void removeFavouriteStation(int stationId) {
        // Mirror of addFavouriteStation: reports the removal and sets the same property to "NO".
        StationItem station = stationsFeed.getStationById(stationId);
        ReportingManager.getInstance().reportFavouriteInfo(station, false);
        ShuffleUser user = getUser_2();
        if (user != null) {
            user.removeFavouriteStation(stationId);
            ReportingManager.getInstance().analyticsUserProperty("Fav_Station_" + station.title.replaceAll("\\s",""), "NO");
        }
    }

    public boolean isFavouriteStation(int stationId) {
        // False when no user is signed in.
        ShuffleUser user = getUser_2();
        return (user != null && user.hasFavouriteStationWithId(stationId));
    }

    public StreamItem getStreamById(int streamId) {
        if (streamsFeed == null) return null;
        return streamsFeed.getStream(streamId);
    }

    public StreamItem getStreamByStationId(int stationId) {
        if (streamsFeed == null) return null;
        return streamsFeed.getStreamByStationId(stationId);
    }

    public void addInterestedCategory(int categoryId) {
        // Reported for every user, but stored only on a signed-in user.
        ReportingManager.getInstance().reportFavouriteInfo(categoriesFeed.getCategoryById(categoryId), true);
        ShuffleUser user = getUser_2();
        if (user != null) user.addFavouriteCategory(categoryId);
    }

    public void removeInterestedCategory(int categoryId) {
        // Mirror of addInterestedCategory.
        ReportingManager.getInstance().reportFavouriteInfo(categoriesFeed.getCategoryById(categoryId), false);
        ShuffleUser user = getUser_2();
        if (user != null) user.removeFavouriteCategory(categoryId);
    }

    public boolean isInterestedCategory(int categoryId) {
        // False when no user is signed in.
        ShuffleUser user = getUser_2();
        return (user != null && user.hasFavoiuriteCategoryWithId(categoryId));
    }

    public void updateInterestedCategoriesUserProperty() {
        // All six properties are blanked first, so categories dropped since the last call do not
        // stay set in analytics.
        ReportingManager.getInstance().analyticsUserProperty("Interest_Selection", "");
        ReportingManager.getInstance().analyticsUserProperty("Interest_Selection2", "");
        ReportingManager.getInstance().analyticsUserProperty("Interest_Selection3", "");
        ReportingManager.getInstance().analyticsUserProperty("Interest_Selection4", "");
        ReportingManager.getInstance().analyticsUserProperty("Interest_Selection5", "");
        ReportingManager.getInstance().analyticsUserProperty("Interest_Selection6", "");

        ShuffleUser user = getUser_2();
        if (user != null) {
            if (user.favourites != null && user.favourites.category != null) {

                // Fills the properties from the first six favourites, in list order, with
                // uppercased titles; a seventh and later are ignored. For example, two favourites
                // set the first two properties, and the other four stay "".
                for (int i = 0; i < user.favourites.category.size(); i++) {
                    CategoryItem category = categoriesFeed.getCategoryById(user.favourites.category.get(i).id);
                    switch (i) {
                        case 0:
                            ReportingManager.getInstance().analyticsUserProperty("Interest_Selection", category.title.toUpperCase());
                            break;
                        case 1:
                            ReportingManager.getInstance().analyticsUserProperty("Interest_Selection2", category.title.toUpperCase());
                            break;
                        case 2:
                            ReportingManager.getInstance().analyticsUserProperty("Interest_Selection3", category.title.toUpperCase());
                            break;
                        case 3:
                            ReportingManager.getInstance().analyticsUserProperty("Interest_Selection4", category.title.toUpperCase());
                            break;
                        case 4:
                            ReportingManager.getInstance().analyticsUserProperty("Interest_Selection5", category.title.toUpperCase());
                            break;
                        case 5:
                            ReportingManager.getInstance().analyticsUserProperty("Interest_Selection6", category.title.toUpperCase());
                            break;
                    }
                }
            }
        }
    }


    // Methods for Subscriptions
    // --------------------------
    public void subscribe(SeriesItem seriesItem) {

        // Only signed-in users, verified or not, can subscribe; everyone else is sent to the
        // no-account screen.
        if (AFBAuth.getInstance().isLoggedInAndVerified() || AFBAuth.getInstance().isLoggedInButNotVerified()) {

            infoManager.subscribe(seriesItem);
            ReportingManager.getInstance().reportFavouriteInfo(seriesItem, true);
            ReportingManager.getInstance().reportNotificationPreference(seriesItem, true);
            // When ReportingManager reports a successful favourite save, this listener reloads the
            // discover and podcast feeds.
            ReportingManager.getInstance().setResponseListener(responseListener);
            ShuffleUser user = getUser_2();
            if (user != null) user.addFavouriteSeries(seriesItem.id);
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
            // application context.
            Intent intent = new Intent(this, SubscribeUnsubscribeActivity.class);
            intent.putExtra("subscribed", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            // Refreshes the podcasts screen's series list only when that fragment singleton
            // exists.
            if (PodcastsFragment.getInstance() != null) {
                PodcastsFragment.getInstance().updateYourSeries();
            }
            ReportingManager.getInstance().analyticsSubscriptionEvent(seriesItem.id, "Subscribe");

        } else {
            BaseApplication.getInstance().handleNoAccount();
        }
    }
    /**
     * Mirror of subscribe. It reports the series looked up by id from the series feed and does not
     * change notification preferences.
     */
    public void unsubscribe(int seriesId) {

        if (AFBAuth.getInstance().isLoggedInAndVerified() || AFBAuth.getInstance().isLoggedInButNotVerified()) {

            infoManager.unsubscribe(seriesId);
            ReportingManager.getInstance().reportFavouriteInfo(seriesFeed.getSeries(seriesId), false);
            ReportingManager.getInstance().setResponseListener(responseListener);
            ShuffleUser user = getUser_2();
            if (user != null) user.removeFavouriteSeries(seriesId);
            Intent intent = new Intent(this, SubscribeUnsubscribeActivity.class);
            intent.putExtra("subscribed", false);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

            if (PodcastsFragment.getInstance() != null) {
                PodcastsFragment.getInstance().updateYourSeries();
            }

            ReportingManager.getInstance().analyticsSubscriptionEvent(seriesId, "UnSubscribe");

        } else {
            BaseApplication.getInstance().handleNoAccount();
        }
    }
    public boolean isSubscribed(int seriesId) {
        // Reads the signed-in user's favourites; false when no user is signed in.
        ShuffleUser user = getUser_2();
        return (user != null && user.hasFavouriteSeriesWithId(seriesId));
    }
    public ArrayList<SeriesItem> getSubscriptions() {
        // Returns an empty list, never null, when no user, no favourites or no series ids are
        // present.
        ArrayList<SeriesItem> subscribedItems = new ArrayList<>();

        ShuffleUser user = getUser_2();
        if (user == null || user.favourites == null) return subscribedItems;
        final List<ID> subscribedItemIds = user.favourites.getSeriesIds();
        if (subscribedItemIds != null) {
            Log.d(TAG, "FAV subscribedItemIds: " + subscribedItemIds.toString());
            // Resolves the ids against the loaded series feed, so subscriptions appear only once
            // that feed has data.
            subscribedItems = seriesFeed.getSeriesByIds(subscribedItemIds);
        }
        return subscribedItems;
    }
    public SeriesItem getSubscription(int seriesId) {
        // Reads from infoManager, not from the user's favourites, which updateFavourites keeps in
        // step.
        return infoManager.getSubscribedItem(seriesId);
    }
    public void updateFavourites() {
        // Two-way sync that makes infoManager's subscriptions match the signed-in user's favourite
        // series ids.
        Log.d(TAG, "FAV updateFavourites()");
        ShuffleUser user = getUser_2();
        if (user != null) {
            Log.d(TAG, "FAV userJson: " + user.serialize());
            if (user.favourites != null) {
                Log.d(TAG, "FAV user.favourites != null");
                final List<ID> subscribedItemIds = user.favourites.getSeriesIds();
                if (subscribedItemIds != null) {
                    Log.d(TAG, "FAV subscribedItemIds: " + subscribedItemIds.toString());

                    // First pass: adds every favourite id that infoManager is missing, using the
                    // series feed to get the item.
                    for (ID id : subscribedItemIds) {
                        if (!infoManager.isSubscribed(id.id)) {
                            Log.d(TAG, "FAV Add series: " + id);
                            infoManager.subscribe(seriesFeed.getSeries(id.id));
                        }
                    }
                    // Second pass: removes subscriptions not in the favourites. It relies on ID
                    // equality matching on the id value for contains to work.
                    for (SeriesItem seriesItem : infoManager.getSubscribedItems()) {
                        if (!subscribedItemIds.contains(new ID(seriesItem.id))) {
                            Log.d(TAG, "FAV Remove series: " + seriesItem.id);
                            infoManager.unsubscribe(seriesItem.id);
                        }
                    }
                }
            }
        }
    }

    // Methods for Downloads
    // -----------------------
    public void addDownload(PodcastItem podcastItem) {
        // Only signed-in users can download; others go to the no-account screen.
        Log.d(TAG, "DOW addDownload()");

        if (AFBAuth.getInstance().isLoggedInAndVerified() || AFBAuth.getInstance().isLoggedInButNotVerified()) {

            // UserInfoManager stores download data
            infoManager.addDownload(podcastItem);
            // BellaVexFileDownloadManager handles download
            if (!settings.contains("SettingsDownloadOnMobile")) {
                // Writes a Wi-Fi-only default the first time, so the setting exists from then on.
                settings.set("SettingsDownloadOnMobile", false);
                settings.save();
            }
            boolean downloadOnMobile = settings.getBoolean("SettingsDownloadOnMobile");
            Log.d(TAG, "DOW downloadOnMobile: " + downloadOnMobile);
            // 0 allows any network, 2 restricts downloads to Wi-Fi
            if (downloadOnMobile) {
                BellaVexFileDownloadManager.getInstance(this).setAllowedNetworkTypes(0);
            } else {
                BellaVexFileDownloadManager.getInstance(this).setAllowedNetworkTypes(2);
            }
            // The network restriction is set on the manager just before each download is queued.
            BellaVexFileDownloadManager.getInstance(this).addDownload(podcastItem.audioUrl, podcastItem.getFilename(), podcastItem.title, true);

            ReportingManager.getInstance().analyticsDownloadEvent(podcastItem);

        } else {
            BaseApplication.getInstance().handleNoAccount();
        }
    }

    public void deleteDownload(PodcastItem podcastItem) {

        if (AFBAuth.getInstance().isLoggedInAndVerified() || AFBAuth.getInstance().isLoggedInButNotVerified()) {

            infoManager.deleteDownload(podcastItem.id);
            BellaVexFileDownloadManager.getInstance(this).deleteDownload(podcastItem.audioUrl, podcastItem.getFilename());

        } else {
            BaseApplication.getInstance().handleNoAccount();
        }
    }

    public boolean hasDownloads() {
        // Answered from infoManager's records, not from the files on disk.
        return infoManager.hasDownloadedItems();
    }

    // Convenience lookups
    public String getFirebaseIdxUriHost() {
        // Reads the inherited config object; returns null when that is not set.
        return (config == null) ? null : config.getValue("misc", "indexBaseUrl");
    }

    // Error handling
    public void handleNoAccount() {
        // FLAG_ACTIVITY_NEW_TASK is required because it is launched from the application context.
        Intent intent = new Intent(this, NoAccountActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    // Restore State Methods
    // -----------------------------------------------
    public void storeLastPlayedOnDemand(BaseOnDemandItem onDemandItem) {
        // Persists the item as Base64 text of its Java serialization; null removes the stored
        // entry. The item has to be Serializable, or the write fails into the catch.
        Log.d(TAG, "storeLastPlayedOnDemand()");
        if (onDemandItem != null) {
            Log.d(TAG, "onDemandItem: " + onDemandItem.toString());
            // Write object to persistent memory
            try {
                // Create objects to read object into byte array
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                ObjectOutputStream oos = new ObjectOutputStream(bos);

                // Write the object
                oos.writeObject(onDemandItem);
                // Flushed before toByteArray so the stream's buffered bytes are included.
                oos.flush();

                byte[] b = bos.toByteArray();
                String onDemandItemStr = new String(Base64.encode(b, Base64.DEFAULT));
                settings.set("SettingsLastOnDemand", onDemandItemStr);
            } catch (Exception e) {
                // On failure the previous stored entry stays, and the save below still runs.
                e.printStackTrace();
            }
        } else {
            settings.delete("SettingsLastOnDemand");
        }
        // Write to SharedPreferences
        settings.save();
    }
    public BaseOnDemandItem retrieveLastPlayedOnDemand() {
        // Reverses storeLastPlayedOnDemand. A missing entry, bad Base64 or a failed
        // deserialization all end in null.
        Log.d(TAG, "retrieveLastPlayedOnDemand()");

        try {
            // Read stored serialized object into BaseOnDemandItem
            String onDemandItemStr = settings.getString("SettingsLastOnDemand");
            if (onDemandItemStr != null) {
                // Base64.DEFAULT output may contain line breaks, and the same flag on decode
                // accepts them.
                byte[] b = Base64.decode(onDemandItemStr.getBytes(), Base64.DEFAULT);
                ByteArrayInputStream bis = new ByteArrayInputStream(b);
                ObjectInputStream ois = new ObjectInputStream(bis);
                BaseOnDemandItem onDemandItem = (BaseOnDemandItem) ois.readObject();
                Log.d(TAG, "onDemandItem: " + onDemandItem.toString());
                return onDemandItem;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    public void storeLastPlayedStream(StreamItem streamItem) {
        // Stores only the stream id; retrieveLastPlayedStream turns it back into a StreamItem.
        Log.d(TAG, "storeLastPlayedStream()");
        if (streamItem != null) {
            Log.d(TAG, "streamItem: " + streamItem.toString());
            settings.set("SettingsLastStream", streamItem.id);
        } else {
            settings.delete("SettingsLastStream");
        }
        // Write to SharedPreferences
        settings.save();
    }
    public StreamItem retrieveLastPlayedStream() {
        // Looks the saved id up in the streams feed, so the feed must have loaded for a stream to
        // come back.
        Log.d(TAG, "retrieveLastPlayedStream()");

        // Read stored int into StreamItem
        if (settings.contains("SettingsLastStream")) {
            int streamId = settings.getInt("SettingsLastStream");
            return streamsFeed.getStream(streamId);
        }

        return null;
    }

    // helper method to identify android device for analytics
    public void setAndroidAdvertisingId(){
        (new Thread(new Runnable()
        {
            public void run()
            {
                try
                {
                    // getAdvertisingIdInfo blocks and may not run on the main thread, hence the
                    // new thread. Until it finishes, decorateStreamUrl works without the id.
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(BaseApplication.this);
                    androidAdvertisingId = adInfo.getId();
                    androidAdvertisingLimitTracking = adInfo.isLimitAdTrackingEnabled();
                }
                catch (Exception e)
                {
                    // Error connecting to Google Play services, the id stays unset
                }
            }
        })).start();
    }

    // Method to support live stream MediaSessionNotifications,
    // updates that use artwork image, need to be delayed by 2 seconds
    // for notifications to be reliable, else you can end up with a progress bar
    public void updateNotification() {
        // Throttled notification refresh. Example: an update at t=0 goes through; a call at t=500
        // schedules a retry at 1500; the retry finds 1500 not past 2000 and reschedules to 2500,
        // where it updates.
        Log.d(TAG, "NOT updateNotification()");

        // Nothing happens unless a live or on-demand start flag is set, so stopped players never
        // get notification updates.
        if (lastEventStreamStart || lastEventOnDemandStart) {

            // Always update based on a delay
            if (latestNotificationTimeMs == 0 || System.currentTimeMillis() > latestNotificationTimeMs + 2000) {

                Log.d(TAG, "NOT Update...");
                // Update now, but set timer to suppress rapid successive calls
                latestNotificationTimeMs = System.currentTimeMillis();
                // An update is happening now, so any pending retry is no longer needed.
                cancelNotificationDelayTimer();

                NowPlayingManager.NowPlayingInfo playingInfo = getNowPlayingInfo();

                // Only update the notifications when the image changes
                boolean isNewImage = (latestNotificationImageUrl == null || !latestNotificationImageUrl.equals(playingInfo.imageUrl));
                // Same artwork means no update, even if the text lines changed.
                if (isNewImage) {
                    latestNotificationImageUrl = playingInfo.imageUrl;

                    // Live and on-demand notifications go to different services, chosen by isLive.
                    if (isLive()) {
                        updateStreamingNotification(R.drawable.status, playingInfo.imageUrl, playingInfo.line1, playingInfo.line2);
                    } else {
                        updateOnDemandNotification(R.drawable.status, playingInfo.imageUrl, playingInfo.line1, playingInfo.line2);
                    }

                    // The cast notification gets the same artwork and lines as the local one.
                    AimChromecast.getInstance().updateNotification(R.drawable.status, playingInfo.imageUrl, playingInfo.line1, playingInfo.line2);
                }

            } else {
                // The call came too soon after the last update, so it is retried later through
                // notificationDelayUpdateTask.
                setNotificationDelayTimer();
            }

        }
    }

    protected void setNotificationDelayTimer() {
        // Removing the pending task first keeps at most one retry queued; each new call pushes it
        // to 1000 ms from now.
        handler.removeCallbacks(notificationDelayUpdateTask);
        handler.postDelayed(notificationDelayUpdateTask, 1000);
    }

    protected void cancelNotificationDelayTimer() {
        handler.removeCallbacks(notificationDelayUpdateTask);
    }

    protected void setOnDemandBufferingTimer() {
        // Removes any pending timer before posting, so the 15-second window restarts from the
        // latest BUFFERING event.
        handler.removeCallbacks(onDemandBufferingTimer);
        handler.postDelayed(onDemandBufferingTimer, DURATION_15_SECS_MS);
    }

    protected void cancelOnDemandBufferingTimer() {
        handler.removeCallbacks(onDemandBufferingTimer);
    }

    /**
     * Shows the audio error message, stops both players and reports the error under the given
     * type. Any exception in these steps is swallowed, so the audio event handler keeps running.
     */
    private void handleAudioError(AudioEvent.AudioType type) {
        try {
            Toast.makeText(this, R.string.error_audio, Toast.LENGTH_LONG).show();
            stopStreaming();
            stopOnDemand();
            if (type == AudioEvent.AudioType.LIVE) {
                ReportingManager.getInstance().analyticsStreamEvent(StreamingApplication.PlayerState.ERROR);
            } else {
                ReportingManager.getInstance().analyticsOnDemandEvent(StreamingApplication.PlayerState.ERROR);
            }
        } catch (Exception e) {
            // pass
        }
    }

    // Mandatory methods to override in child class
    public abstract String getAppId();
    /**
     * These abstract methods are the subclass contract for config and screens.
     */
    public abstract String getConfigUrl();
    public abstract int getConfigResourceId();

    public abstract Class getIntroActivityClass();

    // StreamingActivity
    public abstract Class getStreamingServiceClass();
    /**
     * Service and receiver classes used by the inherited streaming set-up.
     */
    public abstract Class getStreamingReceiverClass();

    // OnDemandActivity
    public abstract Class getOnDemandServiceClass();

    public boolean isBrandApp() {
        // Reads isBrandApp for this app id. Boolean.valueOf gives true only for "true", ignoring
        // case; a missing key gives false.
        Log.d(TAG, "isBrandApp()");

        if (globalConfigFeed != null && globalConfigFeed.hasValue(appId, "isBrandApp")) {
            Log.d(TAG, "isBrandApp: " + Boolean.valueOf(globalConfigFeed.getValue(appId, "isBrandApp")));
            return Boolean.valueOf(globalConfigFeed.getValue(appId, "isBrandApp"));
        } else {
            return false;
        }
    }

    public boolean isAccessibilityEnabled() {
        // Only touch exploration, as used by TalkBack, counts here; the manager's plain enabled
        // state is just logged.
        final AccessibilityManager am =
                (AccessibilityManager) getSystemService(Context.ACCESSIBILITY_SERVICE);

        Log.d(TAG, "am.isEnabled(): " + am.isEnabled());
        Log.d(TAG, "am.isTouchExplorationEnabled(): " + am.isTouchExplorationEnabled());

        return am.isTouchExplorationEnabled();
    }

    // ObleNo
    public void initObleNo() {
        // Runs on each successful config load, after the base URL is set. It returns at once
        // unless the config flag is on.
        Log.d("ADSW", "initObleNo()");
        if (!obleNoEnabled()) return;

        // Logging Behaviour
        OblenoSDK.addLoggingBehavior(LoggingBehavior.INFORMATIONAL);
        OblenoSDK.addLoggingBehavior(LoggingBehavior.ERRORS);
        OblenoSDK.addLoggingBehavior(LoggingBehavior.DEVELOPER_ERRORS);
        OblenoSDK.addLoggingBehavior(LoggingBehavior.NETWORK_REQUESTS);

        // Setup mandatory config
        OblenoSDKConfig config = new OblenoSDKConfig();
        // Consent is GRANTED whenever the GdprShown key exists in settings, whatever its stored
        // value.
        config.gdprConsentValue = (isGDPR()) ? OblenoSDKConfig.GDPRConsent.GRANTED : OblenoSDKConfig.GDPRConsent.DENIED;

        Log.d("ADSW", "oblenoInstallId: " + globalConfigFeed.getValue(appId, "oblenoInstallationId"));
        Log.d("ADSW", "oblenoPlayerId: " + globalConfigFeed.getValue(appId, "oblenoPlayerId"));

        // SDK init failures are logged only. Later ObleNo calls still run when the config flag is
        // on.
        try {
            // The installation and player ids come from the config entries for this app id.
            OblenoSDK.init(
                    this,
                    globalConfigFeed.getValue(appId, "oblenoInstallationId"),
                    globalConfigFeed.getValue(appId, "oblenoPlayerId"),
                    null,
                    config
            );
        } catch (Exception e) {
            Log.e("ADSW", "Exception: " + e.getMessage());
        }
    }

    private boolean isGDPR() {
        // Only checks whether the key is present, not its value.
        Log.d("ADSW", "isGDPR(): " + settings.contains("GdprShown"));
        return settings.contains("GdprShown");
    }

    private boolean obleNoEnabled() {
        // Exact, case-sensitive match on "true"; showSecondTierStationsInDial, by contrast,
        // ignores case.
        Log.d("ADSW", "oblenoEnabled: " + globalConfigFeed.getValue(appId, "oblenoEnabled"));
        return (globalConfigFeed.getValue(appId, "oblenoEnabled") != null && globalConfigFeed.getValue(appId, "oblenoEnabled").equals("true"));
    }

    // ObleNo ad event listener, logs the events
    OblenoAdEvent.AdEventListener adEventListener = new OblenoAdEvent.AdEventListener() {
        // Set on live PLAYING and removed on STOPPED. It only logs the event type and the ad
        // context and duration.
        @Override
        public void onAdEvent(OblenoAdEvent oblenoAdEvent) {
            Log.d("ADSW", " onAdEvent()");

            if (oblenoAdEvent != null) {

                Log.d("ADSW", " type: " + oblenoAdEvent.getType());

                AdData adData = oblenoAdEvent.getAdData();

                if (adData != null) {
                    Log.d("ADSW", " oblenoContext: " + adData.getOblenoContext());
                    Log.d("ADSW", " duration: " + adData.getDurationMilliseconds());
                } else {
                    Log.e("ADSW", " adData == null");
                }
            } else {
                Log.e("ADSW", " oblenoAdEvent == null");
            }
        }
    };

    // Parses key='value' pairs separated by ';' into ObleNo metadata items
    protected List<MetadataItem> parseOblenoMetaData(String metaData) {
        // A null input returns null, not an empty list; the caller's catch handles what the SDK
        // does with it.
        if (metaData == null) return null;

        Log.d("ADSW", " parseOblenoMetaData()");

        List<MetadataItem> metadataList = new ArrayList<>();
        try {
            // Pairs are split on every ';', so a ';' inside a quoted value breaks that pair into
            // pieces that do not match.
            String[] oblenoMetaDataArray = metaData.split(";");

            // Anchored pattern: letters-only key, '=', single-quoted value with no quotes inside.
            // For example, "title='Song';artist='Band'" gives two items, while " artist='Band'"
            // (leading space) or "a1='x'" are skipped.
            String regEx = "^([a-zA-Z]+)=\\'([^\\']*)\\'$";
            Pattern p = Pattern.compile(regEx);

            for (int i = 0; i < oblenoMetaDataArray.length; i++) {
                Matcher m = p.matcher(oblenoMetaDataArray[i]);
                // Pieces that do not match are dropped silently, so a malformed pair never stops
                // the rest of the pairs being read.
                if (m.find()) {
                    String key = m.group(1);
                    String value = m.group(2);
                    MetadataItem metaDataItem = new MetadataItem(key, value);
                    metadataList.add(metaDataItem);
                    Log.d("ADSW", " metadataItem: " + metaDataItem.key + ", " + truncate(metaDataItem.value, 64) );
                }
            }
        } catch (Exception e) {
            Log.e("ADSW", " Exception: " + e.getMessage());
            Log.e("ADSW", " metadata: " + metaData);
            e.printStackTrace();
        }
        return metadataList;
    }

    public static String truncate(String value, int length) {
        // value must be non-null. For example, truncate("abcdef", 3) returns "abc...", and strings
        // no longer than the limit come back unchanged.
        if (value.length() > length) {
            value = value.substring(0, length) + "...";
        }

        return value;
    }

    // Response listener for favourite update calls
    ReportingManager.ResponseListener responseListener = new ReportingManager.ResponseListener() {
        // Set by subscribe and unsubscribe. A save whose URL matches the favourites endpoint
        // reloads the discover and podcast feeds, so the subscription change shows.
        @Override
        public void onSuccess(String s) {
            Log.d(TAG, "onSuccess(" + s + ")");
            // Matches either the exact save URL or any URL containing that URL followed by
            // "/favourites".
            if (s.equals(ApiManager.getSaveFavouriteUrl()) || s.contains(ApiManager.getSaveFavouriteUrl() + "/favourites")) {
                Log.d(TAG, "Subscription updated successfully");

                startDiscoverUpdateFeeds(DiscoverFragment.getInstance());
                startPodcastsUpdateFeeds(PodcastsFragment.getInstance());
            }
        }

        @Override
        public void onFailure(String s) {
            Log.e(TAG, "onFailure(" + s + ")");
        }
    };

}
