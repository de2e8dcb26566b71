/*
 * Loads what the framework needs before the app runs and reports once how that went. initFramework
 * creates a config feed and a stations feed and observes both. update handles each feed's result
 * and switches to the raw resource after a first error. The framework counts as initialised only
 * when both feeds have loaded. report posts the status to the listener from initFramework and then
 * forgets that listener, so each run reports at most once. clean and exit stop the feeds so a
 * later initFramework starts afresh.
 */
package com.renvolia.framework.controller;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.renvolia.framework.model.Settings;
import com.renvolia.framework.model.okhttp3.ConfigFeed;
import com.renvolia.framework.model.okhttp3.Feed;
import com.renvolia.framework.model.okhttp3.NetworkStationsFeed;
import com.renvolia.framework.player.StreamingApplication;
import com.renvolia.framework.utils.Log;
import com.renvolia.framework.utils.Utils;

import java.util.Observable;
import java.util.Observer;

/**
 * The framework's application: settings, the per-app config and the network's stations list,
 * loaded by initFramework (each from its URL, else from its raw resource) before the app starts.
 * Playback comes from StreamingApplication.
 */
public class MainApplication extends StreamingApplication implements Observer {

    /** Start-up results handed to the FrameworkInitialisedListener. */
    public enum InitStatus {
        STATUS_INITIALISED,
        STATUS_OTA_UPDATE_AVAILABLE,
        STATUS_NO_NETWORK,
        STATUS_UNEXPECTED_ERROR
    }

    /** Told on the main thread how initFramework ended. */
    public interface FrameworkInitialisedListener {
        void onFrameworkInitialised(InitStatus status, Object data);
    }

    /** Whether location updates are reported to the framework's analytics, and where. */
    public static class Analytics {
        /**
         * Off by default; nothing in this class reads it.
         */
        public boolean useAimAnalytics = false;
        public AimAnalytics aimAnalytics = new AimAnalytics();
    }

    /** Keeps the last location reported; it is sent nowhere. */
    public static class AimAnalytics {
        public Location lastLocation;

        public void locationUpdate(Location location) {
            lastLocation = location;
        }
    }

    /**
     * Set in the constructor and again in onCreate, so code without a Context, such as Core, can
     * reach the running app.
     */
    public static MainApplication theApp;

    public MainApplication app;
    public Settings settings;
    public String appId;
    /**
     * Bound to the main looper, so report calls the listener on the main thread whatever thread
     * the feeds notify on.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public ConfigFeed config;
    public NetworkStationsFeed networkStationsFeed;
    public Location currentLocation;
    public Analytics analytics = new Analytics();
    /**
     * Volatile, so a write made on the thread that runs update is seen by readers on other
     * threads.
     */
    public volatile boolean frameworkInitialised = false;

    protected Class introActivityClass;

    private String configUrl;
    private int configResId;
    private String stationsUrl;
    private int stationsResId;
    private boolean networkRequired = true;

    private FrameworkInitialisedListener frameworkInitialisedListener;
    /**
     * Each fallback flag lets its feed fall back to its raw resource at most once per
     * initFramework.
     */
    private boolean configFallbackLoaded;
    private boolean stationsFallbackLoaded;
    private boolean configLoaded;
    private boolean stationsLoaded;

    public MainApplication() {
        // Set before onCreate, so the static reference exists as soon as the app object does.
        theApp = this;
        app = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        theApp = this;

        // The app's settings live under its name, where its services read them too
        int nameId = getResources().getIdentifier("app_name", "string", getPackageName());
        settings = new Settings();
        // getIdentifier gives 0 when the app has no app_name string, and the package name is then
        // used as the settings name.
        settings.load(this, nameId != 0 ? getString(nameId) : getPackageName());
    }

    public void setConfigLocation(String url, int resId) {
        configUrl = url;
        configResId = resId;
    }

    public void setStationsLocation(String url, int resId) {
        stationsUrl = url;
        stationsResId = resId;
    }

    /** With true (the default) initFramework reports STATUS_NO_NETWORK when offline. */
    public void setNetworkRequired(boolean networkRequired) {
        this.networkRequired = networkRequired;
    }

    public void setIntroActivityClass(Class introActivityClass) {
        this.introActivityClass = introActivityClass;
    }

    /** The token the app's API requests carry; the framework has none, the app supplies it. */
    public String getAuthorizationToken() {
        return null;
    }

    /**
     * Loads the config and the stations list, each from its URL and, when that fails, from its
     * raw resource, then reports STATUS_INITIALISED; STATUS_UNEXPECTED_ERROR when either can't be
     * had, STATUS_NO_NETWORK when the network is required and missing.
     */
    public void initFramework(FrameworkInitialisedListener listener) {
        Log.d("initFramework()");
        frameworkInitialisedListener = listener;

        // When offline with the network required, the listener hears STATUS_NO_NETWORK and no feed
        // is created, so config and networkStationsFeed keep whatever they held before.
        if (networkRequired && !Utils.isNetworkConnected(this)) {
            report(InitStatus.STATUS_NO_NETWORK, null);
            return;
        }

        // Every flag is reset, so a repeated initFramework after clean starts with nothing loaded
        // and one fallback allowed for each feed.
        configLoaded = false;
        stationsLoaded = false;
        configFallbackLoaded = false;
        stationsFallbackLoaded = false;

        // New feeds are made for each run, so notifications from an earlier run's feeds fail the
        // identity checks in update and are ignored.
        config = new ConfigFeed();
        networkStationsFeed = new NetworkStationsFeed();
        start(config, configUrl, configResId);
        start(networkStationsFeed, stationsUrl, stationsResId);
    }

    private void start(Feed feed, String url, int resId) {
        feed.addObserver(this);
        feed.setBackgroundUpdate(true);
        feed.setUpdateInterval(-1);
        feed.setMaxLoadErrors(0);
        feed.setCache(this, true);
        // With no URL the raw resource is loaded straight away. The fallback flag stays false, so
        // if that load reports an error, update loads the same resource once more before failing.
        if (Utils.isEmpty(url)) {
            feed.loadFromResource(this, resId);
        } else {
            feed.setUrl(url);
            feed.startFeed();
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // Both feeds share this observer, so the feed that notified is told apart by identity.
        if (observable == config) {
            if (data instanceof Exception) {
                // The first error with a resource to fall back on loads that resource; a second
                // error, or no resource, ends start-up. For example, a URL failure followed by a
                // resource failure goes from load, to fallback, to fail.
                if (!configFallbackLoaded && configResId != 0) {
                    configFallbackLoaded = true;
                    config.loadFromResource(this, configResId);
                } else {
                    fail(data);
                }
            } else {
                Log.d("Config loaded");
                // Stops observing the loaded feed, so its later notifications don't run this
                // start-up logic again.
                config.deleteObserver(this);
                configLoaded = true;
                checkFrameworkInitialised();
            }
        } else if (observable == networkStationsFeed) {
            if (data instanceof Exception) {
                if (!stationsFallbackLoaded && stationsResId != 0) {
                    stationsFallbackLoaded = true;
                    networkStationsFeed.loadFromResource(this, stationsResId);
                } else {
                    fail(data);
                }
            } else {
                Log.d("Stations loaded");
                networkStationsFeed.deleteObserver(this);
                stationsLoaded = true;
                checkFrameworkInitialised();
            }
        }
    }

    private void checkFrameworkInitialised() {
        // Both feeds must have loaded; frameworkInitialised keeps STATUS_INITIALISED from being
        // reported twice in one run.
        if (configLoaded && stationsLoaded && !frameworkInitialised) {
            frameworkInitialised = true;
            report(InitStatus.STATUS_INITIALISED, null);
        }
    }

    private void fail(Object error) {
        Log.e("Framework not initialised: " + error);
        // Unhooks both feeds, so the other feed's later result is ignored.
        config.deleteObserver(this);
        networkStationsFeed.deleteObserver(this);
        report(InitStatus.STATUS_UNEXPECTED_ERROR, error);
    }

    private void report(final InitStatus status, final Object data) {
        // Taking and clearing the listener makes report one-shot: if both feeds fail, the second
        // fail finds no listener and posts nothing.
        final FrameworkInitialisedListener listener = frameworkInitialisedListener;
        frameworkInitialisedListener = null;
        if (listener == null) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFrameworkInitialised(status, data);
            }
        });
    }

    /** Stops what the framework loads, so that the next start initialises it again. */
    public void clean() {
        // Cleared so that checkFrameworkInitialised can report again after the next initFramework.
        frameworkInitialised = false;
        if (config != null) config.stopFeed();
        if (networkStationsFeed != null) networkStationsFeed.stopFeed();
    }

    /** Ends the app's session: stops playback and cleans up. */
    public void exit() {
        Log.d("exit()");
        // Live and on-demand playback are checked separately, since either one can be running.
        if (isPlaying()) stopStreaming();
        if (isOnDemandPlaying()) stopOnDemand();
        clean();
    }
}
