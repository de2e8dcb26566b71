/*
 * After the items are drawn, scans the visible children for those whose id is R.id.rowDivider and
 * paints the drawable across the list's padded width at the top of each one.
 */
package ie.dalmetix.view;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import ie.dalmetix.R;

/**
 * Draws the given divider over the divider rows of an episode list (the adapters' row_divider,
 * found by its id).
 */
public class OnDemandDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;

    public OnDemandDividerItemDecoration(Drawable divider) {
        this.divider = divider;
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // A null drawable turns the decoration off.
        if (divider == null) {
            return;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child.getId() == R.id.rowDivider) {
                // Adding translationY keeps the divider on its row while item animations move that
                // row.
                int top = child.getTop() + Math.round(child.getTranslationY());
                // A drawable with no intrinsic height, such as a plain colour, fills the whole
                // height of the divider row.
                int height = divider.getIntrinsicHeight() > 0 ? divider.getIntrinsicHeight() : child.getHeight();
                divider.setBounds(left, top, right, top + height);
                divider.draw(canvas);
            }
        }
    }
}
