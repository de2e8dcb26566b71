/*
 * A subclass of the media router's Cast button that adds no behaviour. Its three constructors pass
 * straight to MediaRouteButton, so it can be built in code or inflated from layout XML, with or
 * without a default style attribute.
 */
package ie.dalmetix.view.mediarouter;

import android.content.Context;
import android.util.AttributeSet;

import androidx.mediarouter.app.MediaRouteButton;

/**
 * The Cast button, whose icon the screen sets to match its own theme through the inherited
 * setRemoteIndicatorDrawable.
 */
public class ThemeableMediaRouteButton extends MediaRouteButton {

    public ThemeableMediaRouteButton(Context context) {
        super(context);
    }

    public ThemeableMediaRouteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThemeableMediaRouteButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
