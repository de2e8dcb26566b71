/*
 * Turns a list of typed page items, owned by the caller, into rows. Each item's enum type picks a
 * row layout and holder, and binding fills that row from the item. Title and header rows show
 * fixed strings. Station rows show a tile with the onboarding logo and a tick when the station is
 * selected. The one click listener is read when a row is bound, so rows bound before it is set do
 * not get it.
 */
package ie.dalmetix.controller.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import ie.dalmetix.R;
import ie.dalmetix.model.ChooseStationsPageItem;
import ie.dalmetix.model.ChooseStationsPageItemType;
import ie.dalmetix.model.StationItem;

import java.util.ArrayList;

/**
 * The stations to choose from: a title or header, then one tile per station, ticked when chosen.
 */
public class ChooseStationsAdapter extends BaseItemAdapter {

    /**
     * The list is kept by reference, not copied, so when the caller changes it, the caller must
     * also notify the adapter.
     */
    private final ArrayList<ChooseStationsPageItem> pageItems;
    private View.OnClickListener onItemClickListener;

    public ChooseStationsAdapter(ArrayList<ChooseStationsPageItem> pageItems) {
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
        // The enum ordinal serves as the view type, and onCreateViewHolder turns it back with
        // values()[viewType]. Both methods must therefore use the same enum.
        return pageItems.get(position).type.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (ChooseStationsPageItemType.values()[viewType]) {
            case TITLE:
            case HEADER:
                return new TitleViewHolder(inflate(parent, R.layout.row_title));
            case ITEM_BUTTON:
            case LARGE_ITEM_BUTTON:
                return new TileViewHolder(inflate(parent, R.layout.row_tile));
            default:
                return new EmptyViewHolder(inflate(parent, R.layout.row_very_large_spacing));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChooseStationsPageItem item = pageItems.get(position);
        switch (item.type) {
            case TITLE:
                setTitle((TitleViewHolder) holder, app.getString(R.string.title_manage_stations), item, null);
                break;
            case HEADER:
                setTitle((TitleViewHolder) holder, app.getString(R.string.adapters_stations_header), item, null);
                break;
            case ITEM_BUTTON:
            case LARGE_ITEM_BUTTON:
                TileViewHolder tile = (TileViewHolder) holder;
                StationItem station = item.stationItem;
                setTile(tile, station.title, station.getOnboardingLogoUrl(), station, onItemClickListener);
                // The tick is set both ways on every bind because tiles are recycled. Without
                // GONE, a tile once bound to a selected station would keep its tick.
                tile.imgTick.setVisibility(station.selected ? View.VISIBLE : View.GONE);
                break;
            default:
                break;
        }
    }
}
