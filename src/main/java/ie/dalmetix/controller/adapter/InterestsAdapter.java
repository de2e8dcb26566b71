/*
 * Lays out the interests grid from typed items. The title and header rows show fixed strings, and
 * each category becomes a tile that shares one click listener. The list belongs to the caller, so
 * a change of selection shows only after the caller notifies the adapter and the tile is bound
 * again.
 */
package ie.dalmetix.controller.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import ie.dalmetix.R;
import ie.dalmetix.model.CategoryItem;
import ie.dalmetix.model.InterestsPageItem;
import ie.dalmetix.model.InterestsPageItemType;

import java.util.ArrayList;

/**
 * The interests grid: a title or header, then one tile per category, ticked when chosen.
 */
public class InterestsAdapter extends BaseItemAdapter {

    private final ArrayList<InterestsPageItem> pageItems;
    private View.OnClickListener onItemClickListener;

    public InterestsAdapter(ArrayList<InterestsPageItem> pageItems) {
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
        // The ordinal is the view type, and onCreateViewHolder turns it back into the enum.
        return pageItems.get(position).type.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (InterestsPageItemType.values()[viewType]) {
            case TITLE:
            case HEADER:
                return new TitleViewHolder(inflate(parent, R.layout.row_title));
            case ITEM_BUTTON:
                // Only ITEM_BUTTON makes tiles here; every type other than TITLE and HEADER gets
                // the spacing row.
                return new TileViewHolder(inflate(parent, R.layout.row_tile));
            default:
                return new EmptyViewHolder(inflate(parent, R.layout.row_very_large_spacing));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        InterestsPageItem item = pageItems.get(position);
        switch (item.type) {
            case TITLE:
                setTitle((TitleViewHolder) holder, app.getString(R.string.title_interests), item, null);
                break;
            case HEADER:
                setTitle((TitleViewHolder) holder, app.getString(R.string.adapters_interests_header), item, null);
                break;
            case ITEM_BUTTON:
                TileViewHolder tile = (TileViewHolder) holder;
                CategoryItem category = item.categoryItem;
                setTile(tile, category.title, category.imageUrl, category, onItemClickListener);
                // The tick is set both ways on each bind, because a recycled tile would otherwise
                // keep the tick of a selected category.
                tile.imgTick.setVisibility(category.selected ? View.VISIBLE : View.GONE);
                break;
            default:
                break;
        }
    }
}
