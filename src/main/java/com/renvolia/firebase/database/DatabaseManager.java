/*
 * Keeps the app's user records on the device and in step with the API. readUser and writeUser
 * share one cached ShuffleUser, backed by JSON entries in private SharedPreferences. Both are
 * synchronized, so the cache and the stored entry change together. registerUser and
 * refreshUserFromAPI work through the BaseApplication. A registration is followed by a token
 * fetch. A refresh fetches the token, loads the profile feed, stores the profile with writeUser
 * and hands it to the caller on the main thread.
 */
package com.renvolia.firebase.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.renvolia.framework.firebaseauth.AFBAsyncTaskCallback;
import com.renvolia.framework.firebaseauth.AFBAuth;
import com.renvolia.framework.firebaseauth.firebase.AFBFirebase;
import com.renvolia.framework.firebaseauth.model.AFBDatabaseManager;

import java.util.Observable;
import java.util.Observer;

import ie.dalmetix.controller.BaseApplication;
import ie.dalmetix.model.ShuffleUser;
import ie.dalmetix.model.UserFeed;
import ie.dalmetix.utils.ApiManager;

/**
 * The app's users: kept on the device (SharedPreferences "afb_users", one entry a uid) and read,
 * registered and refreshed through the API (users/token, users, users/store-anonymous, users/me).
 */
public class DatabaseManager implements AFBDatabaseManager<ShuffleUser> {

    /**
     * One SharedPreferences file holds every user keyed by uid, so removing one uid leaves the
     * others in place.
     */
    private static final String PREFS = "afb_users";

    private final Gson gson = new Gson();
    // The last user read or written, so that changes to it are seen by every reader
    private ShuffleUser currentUser;

    @Override
    public synchronized ShuffleUser readUser(final String uid) {
        if (uid == null) return null;
        // Returns the same instance every time for the cached uid; reading a different uid
        // replaces the cache.
        if (currentUser != null && uid.equals(currentUser.getUid())) return currentUser;
        final SharedPreferences prefs = prefs();
        // With no application instance there is no storage, and the uid reads as an unknown user.
        final String json = prefs == null ? null : prefs.getString(uid, null);
        if (json == null) return null;
        // The decoded user becomes the cache, so the next readUser of this uid skips decoding.
        currentUser = gson.fromJson(json, ShuffleUser.class);
        return currentUser;
    }

    @Override
    public synchronized void writeUser(final ShuffleUser user) {
        // A user without a uid can't be keyed, so it is neither cached nor stored.
        if (user == null || user.getUid() == null) return;
        currentUser = user;
        final SharedPreferences prefs = prefs();
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a read straight after already sees the entry.
        if (prefs != null) prefs.edit().putString(user.getUid(), gson.toJson(user)).apply();
    }

    /**
     * Remove the user and their API token from the device
     */
    @Override
    public synchronized void deleteUser(final String uid) {
        if (uid == null) return;
        // The cache is dropped only when it holds this uid; another user's cached copy stays.
        if (currentUser != null && uid.equals(currentUser.getUid())) currentUser = null;
        final SharedPreferences prefs = prefs();
        if (prefs != null) prefs.edit().remove(uid).apply();
        final BaseApplication app = BaseApplication.getInstance();
        // clearUserAuthorizationToken takes no uid, so the token is cleared whichever user is
        // deleted.
        if (app != null) app.clearUserAuthorizationToken();
    }

    @Override
    public void registerUser(final ShuffleUser user, final AFBAsyncTaskCallback<Boolean> callback) {
        final BaseApplication app = BaseApplication.getInstance();
        // Without an application or a user nothing can be sent, so the caller gets false at once.
        if (app == null || user == null) {
            if (callback != null) callback.onAsyncComplete(false);
            return;
        }
        // Once registered, the user's API token is fetched (as at start), so that their own requests
        // (favourites, notifications) carry it from now on
        final AFBAsyncTaskCallback<Boolean> registered = ok -> {
            // A false or null result is passed on as it came, and no token is fetched.
            if (!Boolean.TRUE.equals(ok)) {
                if (callback != null) callback.onAsyncComplete(ok);
                return;
            }
            // The caller gets true once the token call answers, whatever token it returns, so a
            // failed token fetch still reports a successful registration.
            app.getUserToken(user.getUid(), token -> {
                if (callback != null) callback.onAsyncComplete(true);
            });
        };
        // Anonymous users take the application's anonymous registration; any other provider, null
        // included, takes the normal one.
        if (AFBFirebase.PROVIDER_ANONYMOUS.equals(user.getProvider())) {
            app.registerAnonymousUser(user, registered);
        } else {
            app.registerUser(user, registered);
        }
    }

    /**
     * Get the signed-in user's API token, then their profile from users/me, which is stored
     */
    @Override
    public void refreshUserFromAPI(final AFBAsyncTaskCallback<ShuffleUser> callback) {
        final String uid = AFBAuth.getInstance().getAFBUserUdid();
        final BaseApplication app = BaseApplication.getInstance();
        // With no signed-in uid or no application the caller gets null, still on the main thread.
        if (uid == null || app == null) {
            deliver(callback, null);
            return;
        }
        app.getUserToken(uid, data -> {
            // The profile request needs the token, so a null result or an empty second value ends
            // the refresh with null and stores nothing.
            if (data == null || TextUtils.isEmpty(data.second)) {
                deliver(callback, null);
                return;
            }
            final UserFeed userFeed = new UserFeed();
            userFeed.setUrl(ApiManager.getUserFeedUrl());
            userFeed.setMaxLoadErrors(1);
            userFeed.setUpdateInterval(-1);
            userFeed.addObserver(new Observer() {
                @Override
                public void update(final Observable observable, final Object arg) {
                    // The observer removes itself on its first notification, so each refresh
                    // handles only one result.
                    observable.deleteObserver(this);
                    // Any argument other than a ShuffleUser counts as no user; it is delivered as
                    // null and storage is left untouched.
                    final ShuffleUser user = arg instanceof ShuffleUser ? (ShuffleUser) arg : null;
                    if (user != null) {
                        final ShuffleUser stored = readUser(uid);
                        user.setUid(uid);
                        // The uid comes from the signed-in uid. The provider is kept from the
                        // stored copy, or is PROVIDER_PASSWORD when nothing is stored. The profile
                        // then replaces both the stored entry and the cache.
                        user.setProvider(stored != null ? stored.getProvider() : AFBFirebase.PROVIDER_PASSWORD);
                        writeUser(user);
                    }
                    deliver(callback, user);
                }
            });
            userFeed.startFeed();
        });
    }

    private static void deliver(final AFBAsyncTaskCallback<ShuffleUser> callback, final ShuffleUser user) {
        if (callback == null) return;
        // The callback always runs on the main thread, posted even when deliver is already called
        // there, so it never runs inside the caller's own call.
        new Handler(Looper.getMainLooper()).post(() -> callback.onAsyncComplete(user));
    }

    private static SharedPreferences prefs() {
        final BaseApplication app = BaseApplication.getInstance();
        // MODE_PRIVATE keeps the file to this app; the result is null until the application
        // instance exists.
        return app == null ? null : app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
