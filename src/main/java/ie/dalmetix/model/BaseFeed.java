/*
 * Gives every app feed the current authorization before it fetches. Each load first rewrites the
 * Authorization header from the application's token, then hands off to the framework Feed.
 * Subclasses share one Gson for parsing, and screens record whether a load has finished through a
 * volatile flag.
 */
package ie.dalmetix.model;

import com.google.gson.Gson;
import com.renvolia.framework.controller.MainApplication;
import com.renvolia.framework.model.okhttp3.Feed;
import com.renvolia.framework.utils.Utils;

import ie.dalmetix.Constants;

/**
 * Base of the app's API feeds: a framework Feed whose requests carry the app's authorization
 * token, with a Gson for the subclasses' parsing and a loaded flag that the screens keep.
 */
public class BaseFeed extends Feed {

    /**
     * One Gson per feed instance, created with default settings.
     */
    protected Gson gson = new Gson();

    /**
     * Volatile, so a value written on one thread is seen by reads on another.
     */
    private volatile boolean loaded = false;

    @Override
    protected void loadFeed() throws Exception {
        // The token may have changed since the last load
        setAuthorizationHeader();
        // Runs after the header is replaced, so this request already uses the latest token.
        super.loadFeed();
    }

    /** Sends the current token ("Bearer ..."), or no Authorization header when there is none. */
    public void setAuthorizationHeader() {
        MainApplication app = MainApplication.theApp;
        // If theApp is null, the token is treated as absent rather than dereferenced.
        String token = app != null ? app.getAuthorizationToken() : null;
        // A token rejected by Utils.isEmpty gives null here, so the bare prefix is never sent on
        // its own.
        replaceHeader("Authorization", Utils.isEmpty(token) ? null : Constants.TOKEN_PREFIX + token);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }
}
