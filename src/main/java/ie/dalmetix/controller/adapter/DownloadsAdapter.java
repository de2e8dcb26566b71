/*
 * Renders a downloads page from typed items, with an edit mode that the page can switch on and
 * off. Headings and the two navigation buttons share the title row. Downloaded episodes use the
 * podcast row, which gets editMode and a select listener so that, while editing, a tap selects the
 * episode instead of opening it. setEditMode only stores the flag, so the caller has to notify the
 * adapter before the first row's edit/cancel text and the episode rows are bound again.
 */
package ie.dalmetix.controller.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import ie.dalmetix.R;
import ie.dalmetix.model.DownloadsPageItem;
import ie.dalmetix.model.DownloadsPageItemType;

import java.util.ArrayList;

/**
 * The downloads pages: a header with edit/cancel, the podcasts and listen-back buttons and the
 * downloaded episodes. In edit mode a tap on an episode selects it.
 */
public class DownloadsAdapter extends BaseItemAdapter {

    /**
     * The list is not copied, so the caller's edits show once it notifies the adapter.
     */
    private final ArrayList<DownloadsPageItem> pageItems;
    /**
     * Read at bind time by the first row and by every episode row.
     */
    private boolean editMode;

    private View.OnClickListener onNavButtonClickListener;
    private View.OnClickListener onEditCancelClickListener;
    private View.OnClickListener onPodcastSelectClickListener;
    private View.OnClickListener onPodcastClickListener;
    private View.OnClickListener onPodcastPlayPauseClickListener;
    private View.OnClickListener onPodcastMoreClickListener;

    public DownloadsAdapter(ArrayList<DownloadsPageItem> pageItems) {
        this.pageItems = pageItems;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setOnNavButtonClickListener(View.OnClickListener listener) {
        onNavButtonClickListener = listener;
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
        switch (DownloadsPageItemType.values()[viewType]) {
            case PODCAST_ITEM_BUTTON:
                return new PodcastViewHolder(inflate(parent, R.layout.row_podcast));
            case DIVIDER:
                return new EmptyViewHolder(inflate(parent, R.layout.row_divider));
            case FOOTER:
                return new EmptyViewHolder(inflate(parent, R.layout.row_very_large_spacing));
            default:
                // HEADER, TITLE and the two button types all land here as title rows, and
                // onBindViewHolder casts each of them to TitleViewHolder.
                return new TitleViewHolder(inflate(parent, R.layout.row_title));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DownloadsPageItem item = pageItems.get(position);
        switch (item.type) {
            case HEADER:
            case TITLE:
                TitleViewHolder header = (TitleViewHolder) holder;
                setTitle(header, item.title, item, null);
                // The page's first row (the header, or the series or show title) has edit/cancel.
                if (position > 0) break;
                // Example: with editMode true, the first row shows the cancel string and its click
                // goes to onEditCancelClickListener.
                header.txtSeeMore.setText(editMode ? R.string.adapters_cancel : R.string.adapters_edit);
                header.txtSeeMore.setVisibility(View.VISIBLE);
                header.txtSeeMore.setOnClickListener(onEditCancelClickListener);
                break;
            case PODCASTS_BUTTON:
            case LISTEN_BACK_BUTTON:
                // Both buttons share one listener, which receives the clicked view; setTitle is
                // also given the item.
                setTitle((TitleViewHolder) holder, item.title, item, onNavButtonClickListener);
                break;
            case PODCAST_ITEM_BUTTON:
                // Only this page passes editMode and onPodcastSelectClickListener, which give the
                // row a select action besides open, play/pause and more.
                setPodcast((PodcastViewHolder) holder, item.podcastItem, editMode, onPodcastClickListener,
                        onPodcastSelectClickListener, onPodcastPlayPauseClickListener, onPodcastMoreClickListener);
                break;
            default:
                break;
        }
    }
}
