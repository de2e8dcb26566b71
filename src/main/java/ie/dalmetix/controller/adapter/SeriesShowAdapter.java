/*
 * Binds a series or show page: one header row built from row_header, followed by episode rows and
 * loading, divider and spacer rows. The header is filled by bindHeader for the parts both kinds
 * share, then by bindSeriesHeader or bindShowHeader, with the item's hasLinked flag deciding
 * whether episode-related controls appear. Clicks go to the listener fields read at bind time, and
 * listenBackTab decides how the two show tabs look.
 */
package ie.dalmetix.controller.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ie.dalmetix.R;
import ie.dalmetix.model.ContactsItem;
import ie.dalmetix.model.SeriesItem;
import ie.dalmetix.model.SeriesShowPageItem;
import ie.dalmetix.model.SeriesShowPageItemType;
import ie.dalmetix.model.ShowItem;

import java.util.ArrayList;

/**
 * A series or show page: the header (image, title, subscribe, share, search, sort and filter, the
 * show's contacts and its podcasts / listen-back tabs), then its episodes.
 */
public class SeriesShowAdapter extends BaseItemAdapter {

    private final ArrayList<SeriesShowPageItem> pageItems;
    /**
     * Starts false, so the podcasts tab shows as chosen; setListenBackTab only stores the flag,
     * and the header changes on the next rebind.
     */
    private boolean listenBackTab;

    private View.OnClickListener onItemClickListener;
    private View.OnClickListener onShareClickListener;
    private View.OnClickListener onSubscribeClickListener;
    private View.OnClickListener onSearchClickListener;
    private View.OnClickListener onPlayPauseClickListener;
    private View.OnClickListener onMoreClickListener;
    private View.OnClickListener onSortFilterClickListener;
    private View.OnClickListener onContactClickListener;
    private View.OnClickListener onListenBackClickListener;
    private View.OnClickListener onPodcastsClickListener;

    public SeriesShowAdapter(ArrayList<SeriesShowPageItem> pageItems) {
        this.pageItems = pageItems;
    }

    /** Which of the show's two tabs shows as chosen. */
    public void setListenBackTab(boolean listenBackTab) {
        this.listenBackTab = listenBackTab;
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnShareClickListener(View.OnClickListener listener) {
        onShareClickListener = listener;
    }

    public void setOnSubscribeClickListener(View.OnClickListener listener) {
        onSubscribeClickListener = listener;
    }

    public void setOnSearchClickListener(View.OnClickListener listener) {
        onSearchClickListener = listener;
    }

    public void setOnPlayPauseClickListener(View.OnClickListener listener) {
        onPlayPauseClickListener = listener;
    }

    public void setOnMoreClickListener(View.OnClickListener listener) {
        onMoreClickListener = listener;
    }

    public void setOnSortFilterClickListener(View.OnClickListener listener) {
        onSortFilterClickListener = listener;
    }

    public void setOnContactClickListener(View.OnClickListener listener) {
        onContactClickListener = listener;
    }

    public void setOnListenBackClickListener(View.OnClickListener listener) {
        onListenBackClickListener = listener;
    }

    public void setOnPodcastsClickListener(View.OnClickListener listener) {
        onPodcastsClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return pageItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The ordinal is the view type. Both headers share row_header but keep separate view
        // types, so a recycled header is only rebound as the same kind.
        return pageItems.get(position).type.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (SeriesShowPageItemType.values()[viewType]) {
            case SERIES_HEADER:
            case SHOW_HEADER:
                return new EmptyViewHolder(inflate(parent, R.layout.row_header));
            case PODCAST:
            case LISTEN_BACK:
                return new PodcastViewHolder(inflate(parent, R.layout.row_podcast));
            case LOADING:
                return new EmptyViewHolder(inflate(parent, R.layout.row_loading));
            case DIVIDER:
                return new EmptyViewHolder(inflate(parent, R.layout.row_divider));
            default:
                return new EmptyViewHolder(inflate(parent, R.layout.row_very_large_spacing));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SeriesShowPageItem item = pageItems.get(position);
        switch (item.type) {
            case SERIES_HEADER:
                // hasLinked is passed on to decide whether sort/filter or the tabs are shown.
                bindSeriesHeader(holder.itemView, item.seriesItem, item.hasLinked);
                break;
            case SHOW_HEADER:
                bindShowHeader(holder.itemView, item.showItem, item.hasLinked);
                break;
            case PODCAST:
            case LISTEN_BACK:
                // Both episode kinds bind the same way; select mode is off and no select listener
                // is given.
                setPodcast((PodcastViewHolder) holder, item.podcastItem, false, onItemClickListener, null,
                        onPlayPauseClickListener, onMoreClickListener);
                break;
            default:
                break;
        }
    }

    private void bindHeader(View row, String title, String imageUrl) {
        ((TextView) row.findViewById(R.id.txtTitle)).setText(title);
        loadImage((ImageView) row.findViewById(R.id.imgItem), imageUrl, false);
        // Shown explicitly on each bind, so the search button is visible for both header kinds.
        row.findViewById(R.id.btnSearch).setVisibility(View.VISIBLE);
        row.findViewById(R.id.btnSearch).setOnClickListener(onSearchClickListener);
    }

    /** Subscribe, share and search, and sort and filter once the series has episodes. */
    private void bindSeriesHeader(View row, SeriesItem seriesItem, boolean hasLinked) {
        // Sets the shared title, image and search button before the series-only buttons.
        bindHeader(row, seriesItem.title, seriesItem.logoUrl);
        Button btnSubscribe = row.findViewById(R.id.btnSubscribe);
        btnSubscribe.setVisibility(View.VISIBLE);
        // The label comes from app.isSubscribed for the series id on each bind, so after a
        // subscribe change the header needs a rebind to update.
        btnSubscribe.setText(app.isSubscribed(seriesItem.id) ? R.string.series_subscribed : R.string.series_subscribe);
        setClick(btnSubscribe, seriesItem, onSubscribeClickListener);
        row.findViewById(R.id.btnShare).setVisibility(View.VISIBLE);
        setClick(row.findViewById(R.id.btnShare), seriesItem, onShareClickListener);
        // Sort and filter appear only when hasLinked is true; with GONE the button takes no space.
        // Its listener is set directly rather than through setClick, so no series goes with it.
        row.findViewById(R.id.btnSort).setVisibility(hasLinked ? View.VISIBLE : View.GONE);
        row.findViewById(R.id.btnSort).setOnClickListener(onSortFilterClickListener);
    }

    /** Search, one button per contact the show has, and the two tabs once it has episodes. */
    private void bindShowHeader(View row, ShowItem showItem, boolean hasLinked) {
        bindHeader(row, showItem.title, showItem.logoUrl);
        LinearLayout lytContacts = row.findViewById(R.id.lytContacts);
        // Cleared first, because a rebind would otherwise add a second set of contact buttons to
        // the same layout.
        lytContacts.removeAllViews();
        ContactsItem contacts = showItem.contacts;
        // Without a contacts object the row shows none; otherwise buttons are added in this fixed
        // order, each only if its value is present.
        if (contacts != null) {
            addContact(lytContacts, ContactsItem.Type.TEXT, contacts.text, R.string.contact_text);
            addContact(lytContacts, ContactsItem.Type.EMAIL, contacts.email, R.string.contact_email);
            addContact(lytContacts, ContactsItem.Type.TWITTER, contacts.twitter, R.string.contact_twitter);
            addContact(lytContacts, ContactsItem.Type.FACEBOOK, contacts.facebook, R.string.contact_facebook);
            addContact(lytContacts, ContactsItem.Type.WHATSAPP, contacts.whatsapp, R.string.contact_whatsapp);
            addContact(lytContacts, ContactsItem.Type.TELEPHONE, contacts.telephone, R.string.contact_telephone);
        }
        // The tabs row is hidden when hasLinked is false, but the alphas and listeners below are
        // still set.
        row.findViewById(R.id.lytTabs).setVisibility(hasLinked ? View.VISIBLE : View.GONE);
        View btnPodcasts = row.findViewById(R.id.btnPodcasts);
        View btnListenBack = row.findViewById(R.id.btnListenBack);
        // The chosen tab is at full opacity and the other at half: listenBackTab false gives
        // podcasts 1f and listen back 0.5f.
        btnPodcasts.setAlpha(listenBackTab ? 0.5f : 1f);
        btnListenBack.setAlpha(listenBackTab ? 1f : 0.5f);
        btnPodcasts.setOnClickListener(onPodcastsClickListener);
        btnListenBack.setOnClickListener(onListenBackClickListener);
    }

    private void addContact(LinearLayout lytContacts, ContactsItem.Type type, String value, int label) {
        // Null and empty both mean there is no contact of this kind, and no button is added.
        if (value == null || value.isEmpty()) {
            return;
        }
        Button button = new Button(lytContacts.getContext());
        button.setText(label);
        // The value and its type are set as tags on the button, so the one shared
        // onContactClickListener can tell which contact was tapped.
        button.setTag(R.id.tagContactsString, value);
        button.setTag(R.id.tagContactsType, type);
        button.setOnClickListener(onContactClickListener);
        lytContacts.addView(button);
    }
}
