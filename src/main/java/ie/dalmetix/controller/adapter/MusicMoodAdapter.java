/*
 * Shows a flat list of MusicPageItem rows, one row kind per item type: a title row, a tile per
 * stream, and a spacer for anything else. The item type's ordinal is the view type, which
 * onCreateViewHolder turns back into a layout and onBindViewHolder then fills. The two click
 * listeners are fields read at bind time, so set them before the list is shown or refresh the
 * adapter afterwards.
 */
package ie.dalmetix.controller.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import ie.dalmetix.R;
import ie.dalmetix.model.MusicPageItem;
import ie.dalmetix.model.MusicPageItemType;

import java.util.ArrayList;

/**
 * A mood's page: its title, then a grid of its streams, each with a play/stop button.
 */
public class MusicMoodAdapter extends BaseItemAdapter {

    private final ArrayList<MusicPageItem> pageItems;

    private View.OnClickListener onItemClickListener;
    private View.OnClickListener onPlayPauseClickListener;

    public MusicMoodAdapter(ArrayList<MusicPageItem> pageItems) {
        this.pageItems = pageItems;
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnPlayPauseClickListener(View.OnClickListener listener) {
        onPlayPauseClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return pageItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The ordinal round-trips through values()[viewType] in onCreateViewHolder, so an item
        // whose type has ordinal n is built from values()[n].
        return pageItems.get(position).type.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (MusicPageItemType.values()[viewType]) {
            case MUSIC:
                return new TileViewHolder(inflate(parent, R.layout.row_tile));
            case TITLE:
                return new TitleViewHolder(inflate(parent, R.layout.row_title));
            default:
                return new EmptyViewHolder(inflate(parent, R.layout.row_very_large_spacing));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MusicPageItem item = pageItems.get(position);
        // Any type other than MUSIC and TITLE gets the spacer holder and is left unbound.
        if (item.type == MusicPageItemType.MUSIC) {
            setStreamTile((TileViewHolder) holder, item.streamItem, onItemClickListener, onPlayPauseClickListener);
        } else if (item.type == MusicPageItemType.TITLE) {
            setTitle((TitleViewHolder) holder, item.title, item, null);
        }
    }
}
