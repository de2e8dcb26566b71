/*
 * Turns a list of PodcastsPageItem rows into RecyclerView rows, mapping each item type to one of a
 * few layouts: strips, a column, single episode rows, tiles, titles, tabs, dividers and spacers.
 * Strip and column rows are filled from the item's own list through fillItems, with one ItemBinder
 * per element kind. All click handling comes from the listener fields, read at bind time, so they
 * must be set before binding or followed by a refresh. categoriesTab is state that only the browse
 * tab row reads.
 */
package ie.dalmetix.controller.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import ie.dalmetix.R;
import ie.dalmetix.model.BannerItem;
import ie.dalmetix.model.CategoryItem;
import ie.dalmetix.model.PodcastItem;
import ie.dalmetix.model.PodcastsPageItem;
import ie.dalmetix.model.PodcastsPageItemType;
import ie.dalmetix.model.PublisherItem;
import ie.dalmetix.model.RecommendationsItem;
import ie.dalmetix.model.SeriesItem;

import java.util.ArrayList;

/**
 * The podcasts page: section titles, series strips, episode lists, banners, recommendations, the
 * categories/publishers switch and their tiles. Popular episode rows carry a
 * R.id.tagPodcastsPopularType tag, so the screen plays them from the popular list.
 */
public class PodcastsPageAdapter extends BaseItemAdapter {

    private final ArrayList<PodcastsPageItem> pageItems;
    /**
     * Starts true, so the categories tab shows as chosen until setCategoriesTab says otherwise.
     */
    private boolean categoriesTab = true;

    private View.OnClickListener onTitleClickListener;
    private View.OnClickListener onSeriesClickListener;
    private View.OnClickListener onPodcastClickListener;
    private View.OnClickListener onPodcastPlayPauseClickListener;
    private View.OnClickListener onPodcastMoreClickListener;
    private View.OnClickListener onFeaturedClickListener;
    private View.OnClickListener onRecommendedClickListener;
    private View.OnClickListener onCategoriesClickListener;
    private View.OnClickListener onPublishersClickListener;
    private View.OnClickListener onCategoryClickListener;
    private View.OnClickListener onPublisherClickListener;

    public PodcastsPageAdapter(ArrayList<PodcastsPageItem> pageItems) {
        this.pageItems = pageItems;
    }

    public void setOnTitleClickListener(View.OnClickListener listener) {
        onTitleClickListener = listener;
    }

    public void setOnSeriesClickListener(View.OnClickListener listener) {
        onSeriesClickListener = listener;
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

    public void setOnFeaturedClickListener(View.OnClickListener listener) {
        onFeaturedClickListener = listener;
    }

    public void setOnRecommendedClickListener(View.OnClickListener listener) {
        onRecommendedClickListener = listener;
    }

    public void setOnCategoriesClickListener(View.OnClickListener listener) {
        onCategoriesClickListener = listener;
    }

    public void setOnPublishersClickListener(View.OnClickListener listener) {
        onPublishersClickListener = listener;
    }

    public void setOnCategoryClickListener(View.OnClickListener listener) {
        onCategoryClickListener = listener;
    }

    public void setOnPublisherClickListener(View.OnClickListener listener) {
        onPublisherClickListener = listener;
    }

    /** Which of the two browse tabs shows as chosen. */
    public void setCategoriesTab(boolean categoriesTab) {
        // Only stores the flag; the TAB_BROWSE row keeps its old look until the caller notifies
        // the adapter.
        this.categoriesTab = categoriesTab;
    }

    /** Shows these series in the your-series strip, if the page has one. */
    public void updateYourSeries(ArrayList<SeriesItem> series) {
        // Writes into the existing page items in place, so every YOUR_SERIES item gets the same
        // list; with no such item nothing changes, but the full refresh still runs.
        for (PodcastsPageItem item : pageItems) {
            if (item.type == PodcastsPageItemType.YOUR_SERIES) {
                item.setSeries(series);
            }
        }
        notifyDataSetChanged();
    }

    /** Redraws the play buttons after playback changed. */
    public void notifyNowPlayingChanged() {
        // A full refresh, because any episode row, whether in the column or on its own, may show
        // play state.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return pageItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The ordinal is the view type; onCreateViewHolder maps it back with values()[viewType],
        // so both sides agree for any enum order.
        return pageItems.get(position).type.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (PodcastsPageItemType.values()[viewType]) {
            case YOUR_SERIES:
            case SHUFFLE_ORIGINALS:
            case POPULAR_SERIES:
            case FEATURED:
            case RECOMMENDED:
                // Five strip kinds share one layout and holder type; only what onBindViewHolder
                // puts in them differs.
                return new StripViewHolder(inflate(parent, R.layout.row_strip));
            case YOUR_LATEST_EPISODES:
                // Latest episodes use the same holder type on the column layout instead of the
                // strip layout.
                return new StripViewHolder(inflate(parent, R.layout.row_column));
            case POPULAR_EPISODE:
                return new PodcastViewHolder(inflate(parent, R.layout.row_podcast));
            case DIVIDER:
                return new EmptyViewHolder(inflate(parent, R.layout.row_divider));
            case TAB_BROWSE:
                return new EmptyViewHolder(inflate(parent, R.layout.row_tabs));
            case CATEGORY:
            case PUBLISHER:
                return new TileViewHolder(inflate(parent, R.layout.row_tile));
            case FOOTER:
                return new EmptyViewHolder(inflate(parent, R.layout.row_very_large_spacing));
            // Every type not listed, such as the title types, gets a title row; a new enum value
            // also lands here unless a case is added for it.
            default:
                return new TitleViewHolder(inflate(parent, R.layout.row_title));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PodcastsPageItem item = pageItems.get(position);
        switch (item.type) {
            case YOUR_SERIES:
            case SHUFFLE_ORIGINALS:
            case POPULAR_SERIES:
                // Each element of item.series becomes a row_tile view inside the strip, wrapped in
                // a new TileViewHolder and handed to setTile together with the series and
                // onSeriesClickListener.
                fillItems((StripViewHolder) holder, item.series, R.layout.row_tile, new ItemBinder<SeriesItem>() {
                    @Override
                    public void bind(View row, SeriesItem series) {
                        setTile(new TileViewHolder(row), series.title, series.logoUrl, series, onSeriesClickListener);
                    }
                });
                break;
            case FEATURED:
                fillItems((StripViewHolder) holder, item.featured, R.layout.row_tile, new ItemBinder<BannerItem>() {
                    @Override
                    public void bind(View row, BannerItem banner) {
                        // Banners pass no title, only the image.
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
            case YOUR_LATEST_EPISODES:
                fillItems((StripViewHolder) holder, item.podcasts, R.layout.row_podcast, new ItemBinder<PodcastItem>() {
                    @Override
                    public void bind(View row, PodcastItem podcast) {
                        // Select mode is off and no select listener is given, so episode rows here
                        // offer no selection.
                        setPodcast(new PodcastViewHolder(row), podcast, false, onPodcastClickListener, null,
                                onPodcastPlayPauseClickListener, onPodcastMoreClickListener);
                    }
                });
                break;
            case POPULAR_EPISODE:
                PodcastViewHolder podcastHolder = (PodcastViewHolder) holder;
                setPodcast(podcastHolder, item.podcastItem, false, onPodcastClickListener, null,
                        onPodcastPlayPauseClickListener, onPodcastMoreClickListener);
                // The popular type is stamped on the row, its play button and its more button,
                // since any of the three can be the view a shared listener receives. This adapter
                // sets that tag only on POPULAR_EPISODE rows, and because RecyclerView reuses
                // holders only within one view type, the tag stays correct.
                podcastHolder.itemView.setTag(R.id.tagPodcastsPopularType, item.type);
                podcastHolder.btnPlayPause.setTag(R.id.tagPodcastsPopularType, item.type);
                podcastHolder.btnMore.setTag(R.id.tagPodcastsPopularType, item.type);
                break;
            case TAB_BROWSE:
                View btnCategories = holder.itemView.findViewById(R.id.btnCategories);
                View btnPublishers = holder.itemView.findViewById(R.id.btnPublishers);
                btnCategories.setSelected(categoriesTab);
                btnPublishers.setSelected(!categoriesTab);
                // The chosen tab is at full opacity and the other at half: with categoriesTab
                // true, categories is 1f and publishers 0.5f.
                btnCategories.setAlpha(categoriesTab ? 1f : 0.5f);
                btnPublishers.setAlpha(categoriesTab ? 0.5f : 1f);
                // The listeners are reassigned on every bind, so a newly set listener takes effect
                // on the next refresh.
                btnCategories.setOnClickListener(onCategoriesClickListener);
                btnPublishers.setOnClickListener(onPublishersClickListener);
                break;
            case CATEGORY:
                CategoryItem category = item.categoryItem;
                setTile((TileViewHolder) holder, category.title, category.imageUrl, category, onCategoryClickListener);
                break;
            case PUBLISHER:
                PublisherItem publisher = item.publisherItem;
                setTile((TileViewHolder) holder, publisher.title, publisher.logoUrl, publisher, onPublisherClickListener);
                break;
            // These rows have no data to bind.
            case DIVIDER:
            case FOOTER:
                break;
            // The featured and browse headings get no click listener, unlike other titles, which
            // go to onTitleClickListener with the item.
            case TITLE_FEATURED:
            case TITLE_BROWSE:
                setTitle((TitleViewHolder) holder, item.title, item, null);
                break;
            default:
                setTitle((TitleViewHolder) holder, item.title, item, onTitleClickListener);
                break;
        }
    }
}
