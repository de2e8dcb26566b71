/*
 * Shows station logos as rows that repeat in a loop, so scrolling past the last station comes back
 * to the first. The constructor copies the given stations into an internal list. getItemCount
 * reports that list a thousand times over, and onBindViewHolder maps each row position back to a
 * station with the modulo operator. Each row loads its station's logo as a circle-cropped image
 * and passes taps to the listener set through setOnItemClickListener.
 */
package ie.dalmetix.controller.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import ie.dalmetix.R;
import ie.dalmetix.controller.BaseApplication;
import ie.dalmetix.model.StationItem;
import ie.dalmetix.utils.GlideApp;

import java.util.ArrayList;
import java.util.List;

public class StationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int STATION_VIEW_TYPE = 1;

    /**
     * Filled once by the constructor with the caller's stations, so later adds or removes on the
     * caller's list do not change the rows.
     */
    private ArrayList<Object> items = new ArrayList<>();
    private BaseApplication app;

    private StationsAdapterListener listener;

    public StationsAdapter(List<StationItem> items) {
        this.items.addAll(items);
        app = BaseApplication.getInstance();
    }

    /**
     * With 5 stations this reports 5000 rows. With no stations it reports 0, so onBindViewHolder
     * is never called and the modulo there never divides by zero.
     */
    @Override
    public int getItemCount() {
        // looping through the station items, so return a very large number for scroll up & down
        return items.size() * 1000;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so a single view type is enough.
        return STATION_VIEW_TYPE;
    }

    public void setOnItemClickListener(StationsAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;

        switch (viewType) {
            case STATION_VIEW_TYPE:
                View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_stations_station, parent, false);
                viewHolder = new ItemViewHolder(rowView);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // With 5 stations, position 7 binds 7 % 5 = 2, the third station, and position 5000 - 1
        // binds the last one.
        Object item = items.get(position % items.size()); //looping through the items, by using the modulo operator

        if (item instanceof StationItem) {
            final StationItem stationItem = (StationItem) item;
            final ItemViewHolder itemViewHolder = ((ItemViewHolder) holder);

            // Only URLs starting with "http" are loaded. For any other value the image view is
            // cleared.
            if(stationItem.getDialLogoUrl() != null && stationItem.getDialLogoUrl().startsWith("http")) {
                // into() replaces any request still running for this recycled image view, so a
                // late logo from an earlier binding does not overwrite this one.
                GlideApp.with(app)
                        .load(stationItem.getDialLogoUrl())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(RequestOptions.circleCropTransform())
                        .into(itemViewHolder.imgStation);
            } else {
                // Clearing cancels a pending load for the recycled row before the image is
                // blanked, so an old logo cannot appear afterwards.
                GlideApp.with(app).clear(itemViewHolder.imgStation);
                itemViewHolder.imgStation.setImageDrawable(null);
            }

            // The listener is read at tap time, so one set after binding still receives taps.
            // getAdapterPosition gives the position in the repeated range, for example 7 rather
            // than 2 with 5 stations, so a listener indexing the station list needs position %
            // list size.
            itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onStationSelected(itemViewHolder.getAdapterPosition());
                    }
                }
            });

            // Screen readers announce the station title for the row.
            holder.itemView.setContentDescription(stationItem.title);

        } else {
            ItemViewHolder stationViewHolder = ((ItemViewHolder) holder);
            stationViewHolder.imgStation.setImageBitmap(null);
            stationViewHolder.btnStation.setOnClickListener(null);
        }

    }

    /**
     * Looks up the row's two views once per inflated row, so binding does not search the layout
     * again.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout btnStation;
        public ImageView imgStation;

        public ItemViewHolder(View v) {
            super(v);
            btnStation = (FrameLayout) v.findViewById(R.id.btnStation);
            imgStation = (ImageView) v.findViewById(R.id.imgStation);
        }
    }

    /**
     * Receives the tapped row's adapter position, not the station's index in the list.
     */
    public interface StationsAdapterListener {
        void onStationSelected(int index);
    }
}
