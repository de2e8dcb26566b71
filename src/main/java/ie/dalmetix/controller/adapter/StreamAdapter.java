/*
 * Lists stations followed by one spacer row, using the item list, the application handle and the
 * setStation row binding it inherits from BaseItemAdapter. getItemViewType returns type 4 for
 * stations and 7 for anything else. onCreateViewHolder inflates the layout for that type, and only
 * station rows are bound. update rebuilds the list in the same shape as the constructor.
 */
package ie.dalmetix.controller.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ie.dalmetix.R;
import ie.dalmetix.controller.BaseApplication;
import ie.dalmetix.model.PaddingItem;
import ie.dalmetix.model.StationItem;

import java.util.ArrayList;

public class StreamAdapter extends BaseItemAdapter {

    public StreamAdapter(ArrayList<StationItem> theItems) {
        super();

        this.items.addAll(theItems);

        // Added after the stations, so the list ends with one spacer row even when no stations are
        // given.
        items.add(new PaddingItem());

        app = BaseApplication.getInstance();
    }

    @Override
    public int getItemViewType(int position) {

        // The only other item this adapter adds is the PaddingItem, so type 7 means the spacer
        // row.
        if (items.get(position) instanceof StationItem) {
            return 4;
        } else {
            return 7;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;

        switch (viewType) {

            // live now station row
            case 4:
                View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_discover_live_now, parent, false);
                viewHolder = new StationViewHolder(rowView);
                break;
            // padding row
            case 7:
                rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_very_large_spacing, parent, false);
                viewHolder = new EmptyViewHolder(rowView);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        Object item = items.get(position);

        // Spacer rows have no data and are left as inflated.
        if (item instanceof StationItem) {
            setStation((StationViewHolder) holder, (StationItem) item);
        }

    }

    public void update(ArrayList<StationItem> newItems) {
        // Replaces the contents but keeps the same shape: 3 new stations give 4 rows, the last
        // being the spacer.
        items.clear();
        items.addAll(newItems);
        items.add(new PaddingItem());
        app = BaseApplication.getInstance();
    }
}
