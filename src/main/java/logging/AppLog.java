/*
 * Static wrappers over android.util.Log that derive the tag from the source argument. A String is
 * used as the tag itself, null falls back to "App", and any other object gives its class's simple
 * name.
 */
package logging;

import android.util.Log;

/**
 * App logging: each line is tagged with the simple class name of the object that logs it.
 */
public final class AppLog {

    /**
     * Private, so no instance is ever made.
     */
    private AppLog() {
    }

    private static String tag(Object source) {
        if (source == null) return "App";
        if (source instanceof String) return (String) source;
        return source.getClass().getSimpleName();
    }

    public static void d(Object source, String message) {
        Log.d(tag(source), message);
    }

    public static void d(Object source, Throwable t, String message) {
        Log.d(tag(source), message, t);
    }

    public static void i(Object source, String message) {
        Log.i(tag(source), message);
    }

    public static void w(Object source, String message) {
        Log.w(tag(source), message);
    }

    public static void w(Object source, Throwable t, String message) {
        Log.w(tag(source), message, t);
    }

    public static void e(Object source, String message) {
        Log.e(tag(source), message);
    }

    public static void e(Object source, Throwable t) {
        // String.valueOf turns a throwable without a message into the text "null" rather than
        // passing null to Log.
        Log.e(tag(source), String.valueOf(t.getMessage()), t);
    }

    public static void e(Object source, Throwable t, String message) {
        Log.e(tag(source), message, t);
    }
}
