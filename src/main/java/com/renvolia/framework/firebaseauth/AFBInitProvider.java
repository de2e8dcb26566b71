/*
 * Uses a content provider's early creation to run AFBAuth.init with the host Application, plus its
 * auth settings when that Application implements AFBInitInterface. Otherwise init runs with null
 * settings, and sign-in screens and the user database stay unavailable. Every data method returns
 * null or zero, so the provider serves nothing.
 */
package com.renvolia.framework.firebaseauth;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.renvolia.framework.firebaseauth.model.AFBAuthInit;

/**
 * Initialises AFBAuth when the app starts (providers are created before Application.onCreate),
 * with the settings of an Application that implements AFBInitInterface. It serves no data.
 */
public class AFBInitProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        final Context context = getContext();
        // Returning false reports the provider as not loaded; AFBAuth then stays uninitialised
        // until the fallback in getInstance runs.
        if (context == null || !(context.getApplicationContext() instanceof Application)) return false;
        final Application application = (Application) context.getApplicationContext();
        final AFBAuthInit authInit = application instanceof AFBInitInterface ? ((AFBInitInterface) application).getAuthInit() : null;
        AFBAuth.init(application, authInit);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * Implemented by the Application to configure the auth flow
     */
    public interface AFBInitInterface {
        /**
         * Read once at start, and again by AFBAuth.getInstance whenever the framework's
         * application changes.
         */
        AFBAuthInit getAuthInit();
    }
}
