package ie.dalmetix;

/**
 * General Constants for the Dalmetix application
 */
public class Constants {

    // shared preferences for the application
    public static final String SETTINGS_LAST_STREAM = "SettingsLastStream";    // the last streaming station the user was listening to
    /**
     * These strings are stored preference keys. Renaming one leaves any value saved under the old
     * key unread.
     */
    public static final String SETTINGS_LAST_ON_DEMAND = "SettingsLastOnDemand";// the last podcast that was being listened to
    public static final String SETTINGS_APP_LAUNCHES = "app_launches";    // the number of times the app has been launched
    public static final String SETTINGS_APP_PARAM = "app_param";  // a numerical parameter associated with the app
    public static final String SETTINGS_GDPR_SHOWN_NAME = "GdprShown"; // has the GDPR information been shown to the user before
    public static final String SETTINGS_ONBOARDING_SHOWN_NAME = "OnboardingShown"; // has the Onboarding      -"-
    public static final String SETTINGS_PREFERENCES_SHOWN_NAME = "PreferencesShown"; // has the Onboarding slide showing Preferences -"-
    // preferences
    public static final String SETTINGS_DOWNLOAD_ON_MOBILE = "SettingsDownloadOnMobile";
    public static final String SETTINGS_DOWNLOAD_AUTO_DELETE = "SettingsDownloadAutoDelete";
    public static final String SETTINGS_AUDIO_QUALITY_HQ = "SettingsAudioQualityHq";
    public static final String SETTINGS_AUTO_PLAY = "SettingsAutoPlay";
    public static final String SETTINGS_NEWS_AND_UDPATES_NOTIFICATIONS = "SettingsNewsAndUpdatesNotifications";
    public static final String SETTINGS_LAST_AUTO_DOWNLOAD_TIME = "SettingsLastAutoDownloadTime";
    public static final String SETTINGS_USER_AUTH_TOKEN = "SettingsUserAuthToken";
    public static final String SETTINGS_USER_AUTH_TOKEN_EXP = "SettingsUserAuthTokenExp";

    public static final String SETTINGS_FCM_TOKEN = "SettingsFCMToken";

    /**
     * Note the trailing space: prefix plus token gives "Bearer abc".
     */
    public static final String TOKEN_PREFIX = "Bearer ";

    // notifications
    public static final String NOTIFICATION_LOCATION_FLAG = "location";

    // application/package specific constants

    public static final String GO_LOUD_PKG_NAME = "ie.dalmetix.bellavex";

    // sleep timer minutes

    public enum SleepTimer {
        OFF, MINS_15, MINS_30, MINS_45, MINS_60, END
    }

    ;

    /**
     * These durations are in seconds, so 60 * 15 = 900 for a 15-minute timer.
     */
    public static final int SLEEP_MINS_15 = 60 * 15;
    public static final int SLEEP_MINS_30 = 60 * 30;
    public static final int SLEEP_MINS_45 = 60 * 45;
    public static final int SLEEP_MINS_60 = 60 * 60;

    // general

    public static final int STREAM_MULTIPLIER = 1000;

    /**
     * 60000 ms is one minute.
     */
    public static final int ON_NOW_UPDATE_INTERVAL_MS = 60000;

    /**
     * 24 * 60 * 60 * 1000 = 86400000.
     */
    public static final int MS_IN_A_DAY = 86400000;

    /**
     * 30 * 86400000 = 2592000000 ms, too large for an int.
     */
    public static final long DELETE_INTERVAL_DAYS_30 = 2592000000L;

    public static final int DEFAULT_SHUFFLE_ORIGINALS_PUBLISHER_ID = 7;
    public static final int DEFAULT_MAX_PODCASTS = 100;
    public static final int DISCOVER_MAX_NEW_RELEASE_PODCASTS = 32;

    public static final int PODCASTS_MAX_PODCASTS = 16;

    public static final int AUTO_DOWNLOAD_MAX_PODCASTS = 4;

    public static final int NETWORK_MONITOR_UPDATE_TIME_MS = 5000;

    /**
     * 60000 ms is one minute of audio.
     */
    public static final int AUDIO_END_MARKER_MSECS = 60000;
    public static final int AUDIO_FINISHED_PERCENT = 99;
    /**
     * 15000 ms is 15 seconds, both for a rewind step and for the buffering timeout below.
     */
    public static final int AUDIO_REWIND_INTERVAL_MSECS = 15000;

    public static final int AUDIO_BUFFERING_TIMEOUT_MSECS = 15000;

    /**
     * Attribute and element names looked up in the config. The strings must match its spelling
     * exactly, for example "guestAlwaysEnabled".
     */
    public static final String CONFIG_GUEST_AWAYS_ENABLED_ATTR = "guestAlwaysEnabled";
    public static final String CONFIG_ELEMENT_MISC = "misc";
    public static final String CONFIG_GUEST_EXPIRY_PERIOD_ATTR = "guestTrialExpiryPeriodLaunches";
    /**
     * Guest trial length, counted in app launches.
     */
    public static final int DEFAULT_GUEST_TRIAL_EXPIRY_LAUNCHES = 3;
    public static final String CONFIG_ATTR_INDEX_BASE_URL = "indexBaseUrl";

    public static final int DEFAULT_AUTO_DOWNLOAD_UPDATE_INTERVAL_MINS = 60;

    // am/pm markers
    public static final String[] DATE_FORMAT_SYMBOLS = new String[]{"am", "pm"};

}
