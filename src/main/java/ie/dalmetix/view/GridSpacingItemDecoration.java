/*
 * For each item, getItemOffsets works out its column (spanIndex), its width in columns (spanSize),
 * the column count and whether it lies in the first row. These come from the GridLayoutManager
 * when there is one; otherwise the list is treated as a single column. setOffsets then turns them
 * into pixel offsets, and MusicGridSpacingItemDecoration reuses setOffsets with its own row logic.
 */
package ie.dalmetix.view;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps between the cells of a grid, whatever span each cell takes. With includeEdge the
 * outer edges get the same gap as the inner ones.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    protected final int spacing;
    protected final boolean includeEdge;

    protected GridSpacingItemDecoration(Builder builder) {
        spacing = builder.spacing;
        includeEdge = builder.includeEdge;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view being removed, or not bound to an adapter position, gets no offsets.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount = 1;
        int spanIndex = 0;
        int spanSize = 1;
        // Without a GridLayoutManager, only position 0 counts as the first row, as in a one-column
        // list.
        boolean firstRow = position == 0;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
            GridLayoutManager.SpanSizeLookup lookup = manager.getSpanSizeLookup();
            spanCount = manager.getSpanCount();
            spanIndex = lookup.getSpanIndex(position, spanCount);
            spanSize = lookup.getSpanSize(position);
            // Span group 0 is the first row, so a full-width header forms row 0 on its own.
            firstRow = lookup.getSpanGroupIndex(position, spanCount) == 0;
        }
        setOffsets(outRect, spanIndex, spanSize, spanCount, firstRow);
    }

    /**
     * Splits the gaps so that every cell of a row ends up the same width: a cell starting at
     * column spanIndex and spanSize wide.
     */
    protected void setOffsets(Rect outRect, int spanIndex, int spanSize, int spanCount, boolean firstRow) {
        if (includeEdge) {
            // For example, with includeEdge, spacing 12 and 3 columns, the (left, right) offsets
            // are (12, 4), (8, 8) and (4, 12). Each cell loses 16 px and each inner gap is 12.
            // Integer division can make cells differ by a pixel, as with spacing 10 and 3 columns.
            outRect.left = spacing - spanIndex * spacing / spanCount;
            outRect.right = (spanIndex + spanSize) * spacing / spanCount;
            // Only the first row gets a top gap, but every row gets a bottom gap, which spaces the
            // rows and the bottom edge.
            outRect.top = firstRow ? spacing : 0;
            outRect.bottom = spacing;
        } else {
            // Without edges, spacing 12 and 3 columns give (0, 8), (4, 4) and (8, 0). Each cell
            // loses 8 px and each inner gap is still 12.
            outRect.left = spanIndex * spacing / spanCount;
            outRect.right = spacing - (spanIndex + spanSize) * spacing / spanCount;
            // Every row except the first gets a top gap of spacing, and no row gets a bottom gap.
            outRect.top = firstRow ? 0 : spacing;
        }
    }

    public static class Builder {
        protected int spacing;
        protected boolean includeEdge;

        public Builder spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public Builder includeEdge(boolean includeEdge) {
            this.includeEdge = includeEdge;
            return this;
        }

        public GridSpacingItemDecoration build() {
            return new GridSpacingItemDecoration(this);
        }
    }
}
