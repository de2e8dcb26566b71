/*
 * Holds the production and staging config resource ids that AppConfig reads.
 */
package app.component;

public abstract class ConfigRes {
    public static int newstalk_config_9_0_0 = 2131820552;

    public static int newstalk_staging_config_9_0_0 = 2131820553;
}
