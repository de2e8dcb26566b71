/*
 * Builds the discover page from a list of section items, with one row per section. Title rows are
 * plain clickable headings. Each content section is a single row whose holder is filled with child
 * views, one per station, banner, recommendation or episode. This is done through fillItems and a
 * binder that wires each child to the section's listeners. The update methods replace one
 * section's data, from the app's feeds or from the caller, then notify only that row so it is
 * rebuilt; if the section is not in the list, the update is skipped.
 */
package ie.dalmetix.controller.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import ie.dalmetix.R;
import ie.dalmetix.model.BannerItem;
import ie.dalmetix.model.DiscoverPageItem;
import ie.dalmetix.model.DiscoverPageItemType;
import ie.dalmetix.model.PodcastItem;
import ie.dalmetix.model.RecommendationsItem;
import ie.dalmetix.model.StationItem;

import java.util.ArrayList;

/**
 * The discover page: section titles, the live stations, the featured banners, the recommendations
 * and the new episodes, each section one row of the page manager's list.
 */
public class DiscoverPageAdapter extends BaseItemAdapter {

    /**
     * The list is held by reference and changed in place by the update methods, so the caller's
     * list holds the new section data too.
     */
    private final ArrayList<DiscoverPageItem> pageItems;

    /**
     * This listener is shared by every title row; each of the other listeners serves one kind of
     * child in one section.
     */
    private View.OnClickListener onTitleClickListener;
    private View.OnClickListener onLiveNowClickListener;
    private View.OnClickListener onLiveNowPlayPauseClickListener;
    private View.OnClickListener onFeaturedClickListener;
    private View.OnClickListener onRecommendedClickListener;
    private View.OnClickListener onNewReleasesClickListener;
    private View.OnClickListener onNewReleasesPlayPauseClickListener;
    private View.OnClickListener onNewReleasesMoreClickListener;

    public DiscoverPageAdapter(ArrayList<DiscoverPageItem> pageItems) {
        this.pageItems = pageItems;
    }

    public void setOnTitleClickListener(View.OnClickListener listener) {
        onTitleClickListener = listener;
    }

    public void setOnLiveNowClickListener(View.OnClickListener listener) {
        onLiveNowClickListener = listener;
    }

    public void setOnLiveNowPlayPauseClickListener(View.OnClickListener listener) {
        onLiveNowPlayPauseClickListener = listener;
    }

    public void setOnFeaturedClickListener(View.OnClickListener listener) {
        onFeaturedClickListener = listener;
    }

    public void setOnRecommendedClickListener(View.OnClickListener listener) {
        onRecommendedClickListener = listener;
    }

    public void setOnNewReleasesClickListener(View.OnClickListener listener) {
        onNewReleasesClickListener = listener;
    }

    public void setOnNewReleasesPlayPauseClickListener(View.OnClickListener listener) {
        onNewReleasesPlayPauseClickListener = listener;
    }

    public void setOnNewReleasesMoreClickListener(View.OnClickListener listener) {
        onNewReleasesMoreClickListener = listener;
    }

    /** Shows these live stations in the live now section, if the page has one. */
    public void updateLiveNow(ArrayList<StationItem> stations) {
        // Only the first LIVE_NOW row is updated. With no such row, indexOf returns -1 and nothing
        // changes.
        int position = indexOf(DiscoverPageItemType.LIVE_NOW);
        if (position >= 0) {
            pageItems.get(position).setLiveStations(stations);
            notifyItemChanged(position);
        }
    }

    /** Reads the recommendations again from their feed. */
    public void updateRecommended() {
        int position = indexOf(DiscoverPageItemType.RECOMMENDED);
        if (position >= 0) {
            // The type string is passed unchanged to the feed's getRecommendationsByType; the
            // adapter does no filtering of its own.
            pageItems.get(position).setRecommendations(app.discoverRecomendationsFeed.getRecommendationsByType("show,series,stream"));
            notifyItemChanged(position);
        }
    }

    /** Reads the new episodes again from their feed, and redraws their play buttons. */
    public void updateNewReleases() {
        int position = indexOf(DiscoverPageItemType.NEW_RELEASES);
        if (position >= 0) {
            pageItems.get(position).setNewReleases(app.discoverPodcastsFeed.getPodcasts());
            // notifyItemChanged rebinds only this row, which runs fillItems again with the new
            // list.
            notifyItemChanged(position);
        }
    }

    /**
     * A linear scan that returns the first position whose item has this type, or -1. For a list of
     * [a title, LIVE_NOW, a title, FEATURED], indexOf(FEATURED) gives 3.
     */
    private int indexOf(DiscoverPageItemType type) {
        for (int i = 0; i < pageItems.size(); i++) {
            if (pageItems.get(i).type == type) {
                return i;
            }
        }
        return -1;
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
        // LIVE_NOW and NEW_RELEASES share one container layout, and FEATURED and RECOMMENDED share
        // another. All four use StripViewHolder, because fillItems in onBindViewHolder needs that
        // holder whatever the layout.
        switch (DiscoverPageItemType.values()[viewType]) {
            case LIVE_NOW:
            case NEW_RELEASES:
                return new StripViewHolder(inflate(parent, R.layout.row_column));
            case FEATURED:
            case RECOMMENDED:
                return new StripViewHolder(inflate(parent, R.layout.row_strip));
            case FOOTER:
                return new EmptyViewHolder(inflate(parent, R.layout.row_very_large_spacing));
            default:
                // Every remaining type is a title row, and onBindViewHolder's default case casts
                // to TitleViewHolder to match.
                return new TitleViewHolder(inflate(parent, R.layout.row_title));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final DiscoverPageItem item = pageItems.get(position);
        switch (item.type) {
            case LIVE_NOW:
                fillItems((StripViewHolder) holder, item.liveStations, R.layout.row_discover_live_now,
                        new ItemBinder<StationItem>() {
                            @Override
                            public void bind(View row, StationItem station) {
                                // The child row gets a new StationViewHolder each time it is
                                // bound, so only its views, not any holder state, carry over
                                // between binds.
                                StationViewHolder stationHolder = new StationViewHolder(row);
                                setStation(stationHolder, station);
                                // Each child has two click targets: the row for the station itself
                                // and its button for playback.
                                row.setOnClickListener(onLiveNowClickListener);
                                stationHolder.btnPlayPause.setOnClickListener(onLiveNowPlayPauseClickListener);
                            }
                        });
                break;
            case FEATURED:
                fillItems((StripViewHolder) holder, item.featured, R.layout.row_tile, new ItemBinder<BannerItem>() {
                    @Override
                    public void bind(View row, BannerItem banner) {
                        // Banners get no title, only their image and the click listener.
                        setTile(new TileViewHolder(row), null, banner.imageUrl, banner, onFeaturedClickListener);
                    }
                });
                break;
            case RECOMMENDED:
                fillItems((StripViewHolder) holder, item.recommendations, R.layout.row_tile, new ItemBinder<RecommendationsItem>() {
                    @Override
                    public void bind(View row, RecommendationsItem recommendation) {
                        setRecommendation(new TileViewHolder(row), recommendation, onRecommendedClickListener);
                    }
                });
                break;
            case NEW_RELEASES:
                fillItems((StripViewHolder) holder, item.newReleases, R.layout.row_podcast, new ItemBinder<PodcastItem>() {
                    @Override
                    public void bind(View row, PodcastItem podcast) {
                        // As in CollectionAdapter, false and null leave out the edit flag and the
                        // select listener.
                        setPodcast(new PodcastViewHolder(row), podcast, false, onNewReleasesClickListener, null,
                                onNewReleasesPlayPauseClickListener, onNewReleasesMoreClickListener);
                    }
                });
                break;
            case FOOTER:
                // The footer is a spacer with nothing to bind.
                break;
            default:
                setTitle((TitleViewHolder) holder, item.title, item, onTitleClickListener);
                break;
        }
    }
}
