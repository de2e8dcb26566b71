/*
 * Lays out the subscriptions page from typed items. It has a title row, a switch row whose state
 * comes from the current user's notification setting, and one row per subscribed series. Series
 * rows use the podcast row layout with its playback controls hidden. Switch changes go to the
 * caller's checked-change listener and series taps go to the item listener; both listeners are
 * read when rows are bound.
 */
package ie.dalmetix.controller.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import ie.dalmetix.R;
import ie.dalmetix.model.ManageSubscriptionsPageItem;
import ie.dalmetix.model.ManageSubscriptionsPageItemType;
import ie.dalmetix.model.ShuffleUser;

import java.util.ArrayList;

/**
 * The subscriptions page: the news-and-updates switch, then one row per subscribed series.
 */
public class ManageSubscriptionsAdapter extends BaseItemAdapter {

    private final ArrayList<ManageSubscriptionsPageItem> pageItems;
    private View.OnClickListener onItemClickListener;
    /**
     * Only the switch row uses this listener; it fires with the new checked state when the user
     * toggles the switch.
     */
    private CompoundButton.OnCheckedChangeListener onNewsAndUpdatesChangeListener;

    public ManageSubscriptionsAdapter(ArrayList<ManageSubscriptionsPageItem> pageItems) {
        this.pageItems = pageItems;
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnNewsAndUpdatesChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        onNewsAndUpdatesChangeListener = listener;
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
        switch (ManageSubscriptionsPageItemType.values()[viewType]) {
            case TITLE:
                return new TitleViewHolder(inflate(parent, R.layout.row_title));
            case SWITCH:
                // The switch row has no holder fields; its views are looked up from itemView on
                // each bind.
                return new EmptyViewHolder(inflate(parent, R.layout.row_switch));
            case SERIES:
                // Series rows reuse the podcast row and its holder, so the bind step hides the
                // parts a series does not use.
                return new PodcastViewHolder(inflate(parent, R.layout.row_podcast));
            default:
                return new EmptyViewHolder(inflate(parent, R.layout.row_very_large_spacing));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ManageSubscriptionsPageItem item = pageItems.get(position);
        switch (item.type) {
            case TITLE:
                setTitle((TitleViewHolder) holder, item.title, item, null);
                break;
            case SWITCH:
                View row = holder.itemView;
                ((TextView) row.findViewById(R.id.txtTitle)).setText(item.title);
                ((TextView) row.findViewById(R.id.txtSubtitle)).setText(item.subtitle);
                SwitchCompat swiItem = row.findViewById(R.id.swiItem);
                // The listener is set after the state, so binding doesn't report a change.
                swiItem.setOnCheckedChangeListener(null);
                // With no user, the switch shows off instead of failing: a null user gives false
                // without calling isNotificationsEnabled.
                ShuffleUser user = app.getUser_2();
                swiItem.setChecked(user != null && user.isNotificationsEnabled());
                swiItem.setOnCheckedChangeListener(onNewsAndUpdatesChangeListener);
                break;
            case SERIES:
                PodcastViewHolder series = (PodcastViewHolder) holder;
                loadImage(series.imgItem, item.seriesItem.logoUrl, false);
                series.txtTitle.setText(item.seriesItem.title);
                // Both buttons are hidden on every bind, so a recycled row never shows them.
                series.btnPlayPause.setVisibility(View.GONE);
                series.btnMore.setVisibility(View.GONE);
                // The whole row is the only click target for a series.
                setClick(series.itemView, item.seriesItem, onItemClickListener);
                break;
            default:
                break;
        }
    }
}
