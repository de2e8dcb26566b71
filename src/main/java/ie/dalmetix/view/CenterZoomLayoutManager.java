/*
 * Lays items out in a horizontal, non-reversed row and rescales every visible child after each
 * layout pass and each horizontal scroll, so the zoom tracks the scroll position. Scaling changes
 * only how the children are drawn, not where the layout places them.
 */
package ie.dalmetix.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A horizontal list that shows the item in the middle at full size and shrinks the others by
 * their distance from the middle.
 */
public class CenterZoomLayoutManager extends LinearLayoutManager {
    /** How much smaller an item is one half-width away from the middle. */
    private static final float SHRINK_AMOUNT = 0.3f;

    /** Which way the list is scrolling. */
    public enum Direction {
        LEFT, RIGHT
    }

    public CenterZoomLayoutManager(Context context) {
        super(context, HORIZONTAL, false);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        // This runs after the superclass has placed the children, because the scale is computed
        // from their new decorated edges.
        scaleChildren();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        // Rescales after the superclass has moved the children, then returns the distance the
        // superclass actually scrolled.
        scaleChildren();
        return scrolled;
    }

    private void scaleChildren() {
        float middle = getWidth() / 2f;
        // Before the first measure the width is 0, so returning here avoids dividing by zero.
        if (middle <= 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childMiddle = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f;
            // The distance is capped at the half width, so items farther out never shrink below
            // 70%.
            float distance = Math.min(middle, Math.abs(middle - childMiddle));
            // For example, with a width of 1000 and a child centred at 250, the distance is 250
            // and the scale is 1 - 0.3 * 250 / 500 = 0.85.
            float scale = 1f - SHRINK_AMOUNT * distance / middle;
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }
}
