/*
 * Exposes fixed app settings: an id, production and staging config URLs, and the matching config
 * resource ids copied from ConfigRes.
 */
package app.component;

public final class AppConfig {
    public static final int $stable = 0;

    public static final AppConfig INSTANCE = new AppConfig();

    public static final String APP_ID = "YOUR_APP_ID";

    public static final String CONFIG_URL = "https://config.example/startup/network/brand/app_config_9_0_0.xml";
    public static final String STAGING_CONFIG_URL = "https://config.example/startup/network/brand/app_staging_config_9_0_0.xml";

    /**
     * Copied once when AppConfig is initialised; because the ConfigRes fields are not final, later
     * changes there are not seen here or by the getters.
     */
    public static final int CONFIG_RES = ConfigRes.newstalk_config_9_0_0;
    public static final int STAGING_CONFIG_RES = ConfigRes.newstalk_staging_config_9_0_0;

    public int getCONFIG_RES() {
        return CONFIG_RES;
    }

    public int getSTAGING_CONFIG_RES() {
        return STAGING_CONFIG_RES;
    }
}
