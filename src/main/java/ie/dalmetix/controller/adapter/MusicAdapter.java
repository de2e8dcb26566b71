/*
 * Lays out the music page from typed items. It has title rows, a MUSIC row holding a strip of
 * stream tiles built through fillItems, and one grid tile per mood. Stream tiles take a tap
 * listener and a play/pause listener, and mood tiles have their own listener. updateMusic lets the
 * caller refresh the streams' play state without rebinding any other row.
 */
package ie.dalmetix.controller.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import ie.dalmetix.R;
import ie.dalmetix.model.MusicPageItem;
import ie.dalmetix.model.MusicPageItemType;
import ie.dalmetix.model.StreamItem;

import java.util.ArrayList;

/**
 * The music page: a strip of music streams and a grid of mood tiles, under their titles.
 */
public class MusicAdapter extends BaseItemAdapter {

    private final ArrayList<MusicPageItem> pageItems;

    private View.OnClickListener onMoodButtonClickListener;
    private View.OnClickListener onMusicButtonClickListener;
    private View.OnClickListener onMusicPlayPauseButtonClickListener;

    public MusicAdapter(ArrayList<MusicPageItem> pageItems) {
        this.pageItems = pageItems;
    }

    public void setOnMoodButtonClickListener(View.OnClickListener listener) {
        onMoodButtonClickListener = listener;
    }

    public void setOnMusicButtonClickListener(View.OnClickListener listener) {
        onMusicButtonClickListener = listener;
    }

    public void setOnMusicPlayPauseButtonClickListener(View.OnClickListener listener) {
        onMusicPlayPauseButtonClickListener = listener;
    }

    /** Redraws the music streams, so their play buttons show what plays now. */
    public void updateMusic() {
        // Every MUSIC row is notified, not just the first. For items [title, MUSIC, title, MUSIC],
        // positions 1 and 3 are rebound, and each rebind runs fillItems again.
        for (int i = 0; i < pageItems.size(); i++) {
            if (pageItems.get(i).type == MusicPageItemType.MUSIC) {
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public int getItemCount() {
        return pageItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return pageItems.get(position).type.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (MusicPageItemType.values()[viewType]) {
            case MUSIC:
                // fillItems in onBindViewHolder needs the strip holder; the stream tiles inside it
                // are created there, not here.
                return new StripViewHolder(inflate(parent, R.layout.row_strip));
            case MOOD:
                return new TileViewHolder(inflate(parent, R.layout.row_tile));
            case FOOTER:
                return new EmptyViewHolder(inflate(parent, R.layout.row_very_large_spacing));
            default:
                // All remaining types, title included, use the title row; FOOTER is the only
                // spacer.
                return new TitleViewHolder(inflate(parent, R.layout.row_title));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MusicPageItem item = pageItems.get(position);
        switch (item.type) {
            case MUSIC:
                fillItems((StripViewHolder) holder, item.streams, R.layout.row_tile, new ItemBinder<StreamItem>() {
                    @Override
                    public void bind(View row, StreamItem stream) {
                        // Each stream child is wrapped in a new TileViewHolder on every bind and
                        // gets the page's two music listeners.
                        setStreamTile(new TileViewHolder(row), stream, onMusicButtonClickListener, onMusicPlayPauseButtonClickListener);
                    }
                });
                break;
            case MOOD:
                setTile((TileViewHolder) holder, item.moodItem.title, item.moodItem.imageUrl, item.moodItem, onMoodButtonClickListener);
                break;
            case TITLE:
                setTitle((TitleViewHolder) holder, item.title, item, null);
                break;
            // FOOTER lands here, since a spacer has nothing to bind.
            default:
                break;
        }
    }
}
