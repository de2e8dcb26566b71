/*
 * Binds the queue rows and holds the edit-mode flag and the drag listener that other code in this
 * package reads. Reordering goes through isMovable and onItemMove, which swap entries in the
 * shared pageItems list and tell RecyclerView about the move, so getItems reflects what is on
 * screen. Only NEXT_UP_BUTTON rows can move; headers, titles, dividers and the now-playing row
 * stay fixed.
 */
package ie.dalmetix.controller.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import ie.dalmetix.R;
import ie.dalmetix.model.PodcastItem;
import ie.dalmetix.model.QueuePageItem;
import ie.dalmetix.model.QueuePageItemType;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The queue: the episode playing now, then the next-up episodes, which can be selected in edit
 * mode and reordered by dragging.
 */
public class QueueAdapter extends BaseItemAdapter {

    private final ArrayList<QueuePageItem> pageItems;
    private boolean editMode;
    private OnDragListener dragListener;

    private View.OnClickListener onEditCancelClickListener;
    private View.OnClickListener onPodcastSelectClickListener;
    private View.OnClickListener onPodcastClickListener;
    private View.OnClickListener onPodcastPlayPauseClickListener;
    private View.OnClickListener onPodcastMoreClickListener;

    public QueueAdapter(ArrayList<QueuePageItem> pageItems) {
        this.pageItems = pageItems;
    }

    /** The rows in their current order, as the user has arranged them. */
    public ArrayList<QueuePageItem> getItems() {
        // Returns the adapter's own list, not a copy, so changes made through it show up here and
        // must be followed by a notify call.
        return pageItems;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        // Only stores the flag; the header label and the rows' select controls change after the
        // caller refreshes the adapter.
        this.editMode = editMode;
    }

    public void setDragListener(OnDragListener dragListener) {
        this.dragListener = dragListener;
    }

    /**
     * Package-private, so only code in this package can read it.
     */
    OnDragListener getDragListener() {
        return dragListener;
    }

    public void setOnEditCancelClickListener(View.OnClickListener listener) {
        onEditCancelClickListener = listener;
    }

    public void setOnPodcastSelectClickListener(View.OnClickListener listener) {
        onPodcastSelectClickListener = listener;
    }

    public void setOnPodcastClickListener(View.OnClickListener listener) {
        onPodcastClickListener = listener;
    }

    public void setOnPodcastPlayPauseClickListener(View.OnClickListener listener) {
        onPodcastPlayPauseClickListener = listener;
    }

    public void setOnPodcastMoreClickListener(View.OnClickListener listener) {
        onPodcastMoreClickListener = listener;
    }

    /** Only next-up episodes move. */
    boolean isMovable(int position) {
        // The bounds check lets callers pass any position, including -1 or one past the end, and
        // get false instead of an exception.
        return position >= 0 && position < pageItems.size()
                && pageItems.get(position).type == QueuePageItemType.NEXT_UP_BUTTON;
    }

    /**
     * Moves a next-up row one place while it is dragged over another next-up row; false, and no
     * move, for any other row.
     */
    boolean onItemMove(int from, int to) {
        if (!isMovable(from) || !isMovable(to)) {
            return false;
        }
        // Swapping neighbours is a one-place move: rows A,B at 3,4 become B,A, matching
        // notifyItemMoved(3, 4). The data changes first, so any row that RecyclerView rebinds
        // reads the new order.
        Collections.swap(pageItems, from, to);
        notifyItemMoved(from, to);
        return true;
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
        switch (QueuePageItemType.values()[viewType]) {
            case HEADER:
            case TITLE:
                return new TitleViewHolder(inflate(parent, R.layout.row_title));
            case NOW_PLAYING_BUTTON:
            case NEXT_UP_BUTTON:
                return new PodcastViewHolder(inflate(parent, R.layout.row_podcast));
            case DIVIDER:
                return new EmptyViewHolder(inflate(parent, R.layout.row_divider));
            default:
                return new EmptyViewHolder(inflate(parent, R.layout.row_very_large_spacing));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        QueuePageItem item = pageItems.get(position);
        // Either link can be missing, and podcast is then null.
        PodcastItem podcast = item.onDemandItem == null ? null : item.onDemandItem.podcastItem;
        switch (item.type) {
            case HEADER:
                TitleViewHolder header = (TitleViewHolder) holder;
                setTitle(header, item.title, item, null);
                // The header's see-more label serves as the edit toggle, showing Cancel while
                // editing and Edit otherwise; it is made visible and given the edit/cancel
                // listener on each bind.
                header.txtSeeMore.setText(editMode ? R.string.adapters_cancel : R.string.adapters_edit);
                header.txtSeeMore.setVisibility(View.VISIBLE);
                header.txtSeeMore.setOnClickListener(onEditCancelClickListener);
                break;
            case TITLE:
                setTitle((TitleViewHolder) holder, item.title, item, null);
                break;
            case NOW_PLAYING_BUTTON:
                // With nothing playing, the row is hidden with INVISIBLE, which keeps its height,
                // and is left unbound.
                holder.itemView.setVisibility(podcast == null ? View.INVISIBLE : View.VISIBLE);
                if (podcast != null) {
                    setPodcast((PodcastViewHolder) holder, podcast, false, onPodcastClickListener, null,
                            onPodcastPlayPauseClickListener, onPodcastMoreClickListener);
                }
                break;
            case NEXT_UP_BUTTON:
                // editMode puts the row into select mode, where onPodcastSelectClickListener
                // handles the select control.
                setPodcast((PodcastViewHolder) holder, podcast, editMode, onPodcastClickListener,
                        onPodcastSelectClickListener, onPodcastPlayPauseClickListener, onPodcastMoreClickListener);
                break;
            default:
                break;
        }
    }
}
