/*
 * Stand-in for the ObleNo ad SDK (an ad service, not served by any registry): it keeps the
 * calls the app makes compiling and running, hands stream URLs back undecorated and sends no
 * event anywhere.
 */
package com.obleno.sdk;

import android.content.Context;

import com.obleno.sdk.debug.LoggingBehavior;

import java.util.List;

public final class OblenoSDK {

    private OblenoSDK() {
    }

    public static void init(Context context, String installationId, String playerId, Object listener, OblenoSDKConfig config) {
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
    }

    /** No ad decoration: the URL is handed back as it is. */
    public static String decorateURL(String url) {
        return url;
    }

    public static void setAdEventListener(OblenoAdEvent.AdEventListener listener) {
    }

    public static void onPlay(String url) {
    }

    public static void onStop() {
    }

    public static void onMetadata(List<MetadataItem> metadata) {
    }
}
