/*
 * Lazily created singleton that reads the config-feed credentials from the application's Settings
 * on every call, so a saved change is seen the next time they are asked for.
 */
package com.renvolia.framework.model.okhttp3;

import com.renvolia.framework.controller.MainApplication;
import com.renvolia.framework.model.Settings;

/**
 * The credentials that config feeds send as HTTP basic authentication, kept in the app's
 * settings under "ConfigUsername" and "ConfigPassword". None are set by default, so none are sent.
 */
public class SharedSettingsManager {

    private static SharedSettingsManager instance;

    public static synchronized SharedSettingsManager getInstance() {
        if (instance == null) instance = new SharedSettingsManager();
        return instance;
    }

    public String getConfigUsername() {
        return getSetting("ConfigUsername");
    }

    public String getConfigPassword() {
        return getSetting("ConfigPassword");
    }

    private static String getSetting(String key) {
        // With no application or no settings yet, both credentials come back null, and
        // Feed.setHTTPAuthorization treats a null user or password as no authentication.
        MainApplication app = MainApplication.theApp;
        Settings settings = app != null ? app.settings : null;
        return settings != null ? settings.getString(key) : null;
    }
}
