/*
 * Sends the framework's messages to android.util.Log and finds the caller from the stack, so
 * callers pass only the text. Each call goes through log, then isMuted against the config that
 * init stored, then writes at the matching android level with a tag taken from the caller's class
 * name.
 */
package com.renvolia.framework.utils;

import android.content.Context;

import java.util.HashSet;

/**
 * Framework logger. Each message is tagged with the simple name of the class that logs it and is
 * written to android.util.Log unless the LogConfig given to init mutes that class or its package,
 * or the message is below the configured level. Before init everything is written.
 */
public class Log {

    /**
     * Ordered by severity, and isMuted compares them with the configured level by number. For
     * example, a level of LEVEL_WARN drops d and i and writes w and e.
     */
    public static final byte LEVEL_DEBUG = 0;
    public static final byte LEVEL_INFO = 1;
    public static final byte LEVEL_WARN = 2;
    public static final byte LEVEL_ERROR = 3;

    private static LogConfig config;

    public static void init(Context context, LogConfig logConfig) {
        config = logConfig;
    }

    public static void d(String message) {
        log(LEVEL_DEBUG, message);
    }

    public static void i(String message) {
        log(LEVEL_INFO, message);
    }

    public static void w(String message) {
        log(LEVEL_WARN, message);
    }

    public static void e(String message) {
        log(LEVEL_ERROR, message);
    }

    private static void log(byte level, String message) {
        // [0] is this method, [1] the public one, [2] the caller
        StackTraceElement[] stack = new Throwable().getStackTrace();
        // This relies on d, i, w and e calling log directly. An extra call layer in between would
        // make the tag and the muting rules apply to that layer's class.
        String caller = stack.length > 2 ? stack[2].getClassName() : Log.class.getName();
        if (isMuted(caller, level)) return;

        // com.renvolia.framework.utils.Utils gives the tag Utils. A nested or anonymous class such
        // as Outer$1 is tagged with its outer class, Outer.
        String tag = caller.substring(caller.lastIndexOf('.') + 1);
        int dollar = tag.indexOf('$');
        if (dollar > 0) tag = tag.substring(0, dollar);
        // A null message is written as the text null.
        String text = String.valueOf(message);
        switch (level) {
            case LEVEL_DEBUG:
                android.util.Log.d(tag, text);
                break;
            case LEVEL_INFO:
                android.util.Log.i(tag, text);
                break;
            case LEVEL_WARN:
                android.util.Log.w(tag, text);
                break;
            // LEVEL_ERROR and any other value are logged as errors.
            default:
                android.util.Log.e(tag, text);
                break;
        }
    }

    private static boolean isMuted(String callerClassName, byte level) {
        // Read once, so every check below uses the same config.
        LogConfig c = config;
        if (c == null) return false;
        if (level < c.getLogLevel()) return true;

        HashSet<Class<?>> classes = c.getClassesToMute();
        if (classes != null) {
            for (Class<?> muted : classes) {
                // The $ form also mutes the nested and anonymous classes of a muted class.
                if (callerClassName.equals(muted.getName()) || callerClassName.startsWith(muted.getName() + "$")) {
                    return true;
                }
            }
        }
        HashSet<String> packages = c.getPackagesToMute();
        if (packages != null) {
            for (String muted : packages) {
                // The trailing dot keeps package matches whole: muting com.a mutes com.a.B and
                // com.a.b.C, but not com.ab.C.
                if (callerClassName.startsWith(muted + ".")) return true;
            }
        }
        return false;
    }
}
