/*
 * Static helpers with no state, each of which accepts null input: nulls count as empty, as equal
 * only to null, or as disconnected.
 */
package com.renvolia.framework.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Collection;

/**
 * Small framework helpers: empty checks, null-safe string comparison, network state and the
 * app's version name.
 */
public class Utils {

    /**
     * Whitespace is not empty: a single space gives false.
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(Collection<?> items) {
        return items == null || items.isEmpty();
    }

    /** True when both are null or both hold the same text. */
    public static boolean safeStringCompare(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * False when the context is null, when there is no ConnectivityManager, or when there is no
     * active network.
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) return null;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * The version name of the app that the context belongs to, or an empty string when it can't be
     * read; the class only names the caller in the log.
     */
    public static String getVersionName(Context context, Class<?> cls) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName != null ? info.versionName : "";
        } catch (Exception e) {
            Log.e("getVersionName(" + (cls != null ? cls.getSimpleName() : null) + "): " + e.getMessage());
            return "";
        }
    }
}
