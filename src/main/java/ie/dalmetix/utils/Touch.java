/*
 * Widens a small view's touch target by giving its parent a TouchDelegate that covers the view's
 * hit rectangle grown on every side.
 */
package ie.dalmetix.utils;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * Touch helpers for small buttons.
 */
public class Touch {

    /** How far, in dp, the touch area reaches past each side of the view. */
    private static final int EXTRA_DP = 16;

    /**
     * Lets touches up to 16dp around the view reach it, through a TouchDelegate on its parent once
     * the view is laid out.
     */
    public static void increaseTouchArea(final View view) {
        final View parent = (View) view.getParent();
        // The view must already be attached; with no parent nothing happens.
        if (parent == null) return;
        // Posting waits for the pending layout pass, after which getHitRect returns the view's
        // real bounds instead of zeros.
        parent.post(new Runnable() {
            @Override
            public void run() {
                // For example, at density 2.0 this is 32 px.
                int extra = (int) (EXTRA_DP * view.getResources().getDisplayMetrics().density);
                Rect rect = new Rect();
                view.getHitRect(rect);
                // A negative inset grows the rectangle outward on all four sides.
                rect.inset(-extra, -extra);
                // A parent holds a single delegate, so widening a second child of the same parent
                // replaces the first child's delegate.
                parent.setTouchDelegate(new TouchDelegate(rect, view));
            }
        });
    }
}
