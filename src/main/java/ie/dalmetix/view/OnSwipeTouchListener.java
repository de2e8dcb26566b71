/*
 * Feeds every touch to a GestureDetector. Its inner listener calls onPressDown on each down event
 * and onSwipeDown on a downward fling that qualifies. Both callbacks are empty here, so a subclass
 * decides what they do.
 */
package ie.dalmetix.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * A touch listener that reports a press and a swipe down, which is how the full-screen pages are
 * closed. Users override the callbacks they need.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {
    private static final int SWIPE_THRESHOLD = 100;
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;

    private final GestureDetector gestureDetector;

    public OnSwipeTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns the detector's answer. Because onDown always returns true, the view keeps
        // receiving the rest of each gesture.
        return gestureDetector.onTouchEvent(event);
    }

    public void onPressDown(MotionEvent e) {
    }

    public void onSwipeDown() {
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            onPressDown(e);
            // Returning true is what lets the detector see the later moves and the fling.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // The starting event can be null when the detector never saw the down event.
            if (e1 == null || e2 == null) {
                return false;
            }
            float dx = e2.getX() - e1.getX();
            float dy = e2.getY() - e1.getY();
            // A swipe needs more than 100 px downward, more vertical than horizontal travel, and
            // more than 100 px per second downward. For example, dy 150, dx 40 and velocityY 800
            // counts, but dy 150 with dx 200 does not.
            if (dy > SWIPE_THRESHOLD && dy > Math.abs(dx) && velocityY > SWIPE_VELOCITY_THRESHOLD) {
                onSwipeDown();
                return true;
            }
            return false;
        }
    }
}
