/*
 * Gives callers a GlideRequests for a Context by casting what Glide.with returns; the class holds
 * no state and cannot be instantiated.
 */
package ie.dalmetix.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;

/**
 * The app's entry to Glide (what Glide's annotation processor would generate for
 * BaseAppGlideModule, written by hand): request managers are the checked-in GlideRequests.
 */
public final class GlideApp {

    private GlideApp() {
    }

    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        return (GlideRequests) Glide.with(context);
    }
}
