package ie.dalmetix;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final boolean RELEASE = true;
    public static final boolean DEV = false;
    public static final String APPLICATION_ID = "ie.dalmetix";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "";
    public static final long TIMESTAMP = 1575561172827L;
}
