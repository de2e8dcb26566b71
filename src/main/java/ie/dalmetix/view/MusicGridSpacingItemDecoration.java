/*
 * Offsets items only under a GridLayoutManager. Items that take the whole row get nothing, and
 * every other item goes through the superclass's setOffsets as a one-column cell. Whether a tile
 * lies in the first mood row is worked out from its position minus the rows before the moods, so
 * includeMusicStreams has to match the adapter's layout.
 */
package ie.dalmetix.view;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing for the music page: only the two-column mood tiles are spaced; the title, music-streams
 * and footer rows span the page as they are. The moods follow one title row, or three rows (a
 * title, the streams, a title) when the page has music streams.
 */
public class MusicGridSpacingItemDecoration extends GridSpacingItemDecoration {
    private final boolean includeMusicStreams;

    private MusicGridSpacingItemDecoration(Builder builder) {
        super(builder);
        includeMusicStreams = builder.includeMusicStreams;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Unlike the superclass, there is no single-column fallback here: with any other layout
        // manager nothing is offset.
        if (position == RecyclerView.NO_POSITION || !(parent.getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.SpanSizeLookup lookup = manager.getSpanSizeLookup();
        int spanCount = manager.getSpanCount();
        // Full-row items, such as the titles, keep zero offsets.
        if (lookup.getSpanSize(position) >= spanCount) {
            return;
        }
        // For example, with music streams and two columns, positions 3 and 4 are moods 0 and 1 and
        // count as the first row, while position 5 is mood 2 and does not.
        int moodIndex = position - (includeMusicStreams ? 3 : 1);
        // Each tile is passed as one column wide rather than with its looked-up span size.
        setOffsets(outRect, lookup.getSpanIndex(position, spanCount), 1, spanCount, moodIndex < spanCount);
    }

    /**
     * In a chain, call includeMusicStreams before spacing or includeEdge. Those two return the
     * superclass Builder type, so this method isn't reachable on their result.
     */
    public static class Builder extends GridSpacingItemDecoration.Builder {
        private boolean includeMusicStreams;

        public Builder includeMusicStreams(boolean includeMusicStreams) {
            this.includeMusicStreams = includeMusicStreams;
            return this;
        }

        @Override
        public MusicGridSpacingItemDecoration build() {
            return new MusicGridSpacingItemDecoration(this);
        }
    }
}
