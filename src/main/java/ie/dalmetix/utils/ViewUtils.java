/*
 * Caches, in a static field, the external-route-enabled drawable from the MediaRouter button theme
 * and hands out independent mutable copies of it. The first call with a non-null context resolves
 * the drawable, and later calls only copy the cached state.
 */
package ie.dalmetix.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import androidx.mediarouter.R;
import android.view.ContextThemeWrapper;

public class ViewUtils {

    private static Drawable mediaRouterDrawable;

    public static Drawable getMediaRouteButtonDrawable(Context context) {
        if (mediaRouterDrawable == null) {
            generateMediaRouterDrawable(context);
            return mediaRouterDrawable != null ? mediaRouterDrawable.getConstantState().newDrawable().mutate() : null;
        }

        // newDrawable().mutate() gives each caller its own state, so tinting or bounds changes
        // reach neither the cached drawable nor other copies.
        return mediaRouterDrawable.getConstantState().newDrawable().mutate();
    }

    public static void generateMediaRouterDrawable(Context context) {
        if (context == null) return;

        ContextThemeWrapper themedContext = new ContextThemeWrapper(context, R.style.Theme_MediaRouter);
        TypedArray a = themedContext.obtainStyledAttributes(null, R.styleable.MediaRouteButton, R.attr.mediaRouteButtonStyle, 0);
        mediaRouterDrawable = a.getDrawable(R.styleable.MediaRouteButton_externalRouteEnabledDrawable);

        a.recycle();
    }

}
