/*
 * Lays out one collection page from a list of typed items. The header row is built by hand from
 * its views. Series, show and stream items become tiles, and episode items become podcast rows;
 * the remaining rows are dividers and a footer spacer. Flags and listeners are only stored by
 * their setters and are read when a row is bound, so they take effect only for rows bound after
 * they are set. The item type's ordinal is the view type, which ties getItemViewType and
 * onCreateViewHolder to the same enum.
 */
package ie.dalmetix.controller.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ie.dalmetix.R;
import ie.dalmetix.model.CollectionPageItem;
import ie.dalmetix.model.CollectionPageItemType;

import java.util.ArrayList;

/**
 * A collection page: a header with the title, its image, search and sort, then a grid of series,
 * shows and streams or a list of episodes.
 */
public class CollectionAdapter extends BaseItemAdapter {

    private final ArrayList<CollectionPageItem> pageItems;
    private boolean podcastType;
    /**
     * This flag is passed straight to loadImage for the header image only; tiles do not use it.
     */
    private boolean titleImageCircleCrop;

    private View.OnClickListener onItemClickListener;
    private View.OnClickListener onSearchClickListener;
    private View.OnClickListener onSortClickListener;
    private View.OnClickListener onPodcastClickListener;
    private View.OnClickListener onPodcastPlayPauseClickListener;
    private View.OnClickListener onPodcastMoreClickListener;
    private View.OnClickListener onPlayPauseClickListener;

    public CollectionAdapter(ArrayList<CollectionPageItem> pageItems) {
        this.pageItems = pageItems;
    }

    /** An episode collection: its header has no image. */
    public void setPodcastType(boolean podcastType) {
        this.podcastType = podcastType;
    }

    public void setTitleImageCircleCrop(boolean titleImageCircleCrop) {
        this.titleImageCircleCrop = titleImageCircleCrop;
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnSearchClickListener(View.OnClickListener listener) {
        onSearchClickListener = listener;
    }

    public void setOnSortClickListener(View.OnClickListener listener) {
        onSortClickListener = listener;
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

    /** The play/stop button of a stream tile. */
    public void setOnPlayPauseClickListener(View.OnClickListener listener) {
        onPlayPauseClickListener = listener;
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
        switch (CollectionPageItemType.values()[viewType]) {
            case TITLE:
                // The header needs no holder fields. onBindViewHolder looks its views up from
                // itemView on each bind, so any holder class works here.
                return new EmptyViewHolder(inflate(parent, R.layout.row_header));
            case PODCAST:
                return new PodcastViewHolder(inflate(parent, R.layout.row_podcast));
            case DIVIDER:
                return new EmptyViewHolder(inflate(parent, R.layout.row_divider));
            case FOOTER:
                return new EmptyViewHolder(inflate(parent, R.layout.row_very_large_spacing));
            // Every type not named above, such as SERIES, SHOW and STREAM, gets a tile.
            // onBindViewHolder casts to TileViewHolder for exactly those three.
            default:
                return new TileViewHolder(inflate(parent, R.layout.row_tile));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CollectionPageItem item = pageItems.get(position);
        switch (item.type) {
            case TITLE:
                View row = holder.itemView;
                ((TextView) row.findViewById(R.id.txtTitle)).setText(item.title);
                ImageView imgItem = row.findViewById(R.id.imgItem);
                // The image is hidden for episode collections or when there is no thumbnail; for
                // example, podcastType false with a null thumbnail gives GONE. loadImage is still
                // called below either way.
                imgItem.setVisibility(podcastType || item.thumbnail == null ? View.GONE : View.VISIBLE);
                loadImage(imgItem, item.thumbnail, titleImageCircleCrop);
                // Search is made visible on every bind, unlike sort, whose visibility depends on
                // the item.
                row.findViewById(R.id.btnSearch).setVisibility(View.VISIBLE);
                row.findViewById(R.id.btnSearch).setOnClickListener(onSearchClickListener);
                // The title row's flag is the page's hide-sort setting.
                row.findViewById(R.id.btnSort).setVisibility(item.autoDownload ? View.GONE : View.VISIBLE);
                row.findViewById(R.id.btnSort).setOnClickListener(onSortClickListener);
                break;
            case SERIES:
                setTile((TileViewHolder) holder, item.seriesItem.title, item.seriesItem.logoUrl, item.seriesItem, onItemClickListener);
                break;
            case SHOW:
                setTile((TileViewHolder) holder, item.showItem.title, item.showItem.logoUrl, item.showItem, onItemClickListener);
                break;
            case STREAM:
                // Stream tiles take two listeners: the shared item listener for the tile itself
                // and a separate one for its play/stop button.
                setStreamTile((TileViewHolder) holder, item.streamItem, onItemClickListener, onPlayPauseClickListener);
                break;
            case PODCAST:
                // The false and null fill the edit flag and select listener that DownloadsAdapter
                // passes. Collection pages have no edit mode, so an episode row here can only
                // open, play/pause or show more.
                setPodcast((PodcastViewHolder) holder, item.podcastItem, false, onPodcastClickListener, null,
                        onPodcastPlayPauseClickListener, onPodcastMoreClickListener);
                break;
            default:
                break;
        }
    }
}
