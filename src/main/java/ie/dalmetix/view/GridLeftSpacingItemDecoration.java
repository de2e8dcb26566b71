/*
 * Built through its Builder, it gives every item the same left offset and leaves the other sides
 * at zero. As a result, the first column is indented too and no gap appears on the right edge.
 */
package ie.dalmetix.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts a gap at the left of every cell of a grid.
 */
public class GridLeftSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    private GridLeftSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The same offset applies to every position, whatever its column or span.
        outRect.left = spacing;
    }

    public static class Builder {
        /**
         * Defaults to 0, so build() without a call to spacing() adds no gap.
         */
        private int spacing;

        public Builder spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public GridLeftSpacingItemDecoration build() {
            return new GridLeftSpacingItemDecoration(spacing);
        }
    }
}
