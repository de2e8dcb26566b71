/*
 * Shows the series and shows that have downloads, using the collection item types. The page is a
 * title row, then one tile per series or show, with all tiles sharing one click listener. Any
 * other item type gets the spacing row and is left unbound.
 */
package ie.dalmetix.controller.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import ie.dalmetix.R;
import ie.dalmetix.model.CollectionPageItem;
import ie.dalmetix.model.CollectionPageItemType;

import java.util.ArrayList;

/**
 * The series or shows that have downloads: a title, then their tiles, each tagged with its
 * series or show.
 */
public class DownloadsSeriesShowAdapter extends BaseItemAdapter {

    private final ArrayList<CollectionPageItem> pageItems;
    private View.OnClickListener onItemClickListener;

    public DownloadsSeriesShowAdapter(ArrayList<CollectionPageItem> pageItems) {
        this.pageItems = pageItems;
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        onItemClickListener = listener;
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
                // Unlike CollectionAdapter, which builds its TITLE from a header layout, this
                // adapter uses a plain title row.
                return new TitleViewHolder(inflate(parent, R.layout.row_title));
            case SERIES:
            case SHOW:
                return new TileViewHolder(inflate(parent, R.layout.row_tile));
            default:
                // This branch covers every other collection type, such as STREAM or PODCAST, which
                // the bind step ignores.
                return new EmptyViewHolder(inflate(parent, R.layout.row_very_large_spacing));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CollectionPageItem item = pageItems.get(position);
        // The if chain mirrors onCreateViewHolder: each cast matches the holder created for that
        // type, and any other type passes through unbound.
        if (item.type == CollectionPageItemType.TITLE) {
            setTitle((TitleViewHolder) holder, item.title, item, null);
        } else if (item.type == CollectionPageItemType.SERIES) {
            setTile((TileViewHolder) holder, item.seriesItem.title, item.seriesItem.logoUrl, item.seriesItem, onItemClickListener);
        } else if (item.type == CollectionPageItemType.SHOW) {
            setTile((TileViewHolder) holder, item.showItem.title, item.showItem.logoUrl, item.showItem, onItemClickListener);
        }
    }
}
