/*
 * Gives subclasses shared binding helpers for their rows in items, reading live playback and feed
 * state from the application instance taken at construction. Every helper goes through setClick,
 * so a listener reads its row's item back with view.getTag(). Play buttons show pause or play from
 * the state at bind time; nothing here observes playback, so rows must be rebound to reflect a
 * change. Holders look up their views once by id, and a field is null where its layout lacks that
 * id, so each helper needs a holder whose layout has every view it touches.
 */
package ie.dalmetix.controller.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;

import ie.dalmetix.R;
import ie.dalmetix.controller.BaseApplication;
import ie.dalmetix.model.PodcastItem;
import ie.dalmetix.model.RecommendationsItem;
import ie.dalmetix.model.ScheduleItem;
import ie.dalmetix.model.ShowItem;
import ie.dalmetix.model.StationItem;
import ie.dalmetix.model.StreamItem;
import ie.dalmetix.utils.GlideApp;

import java.util.ArrayList;
import java.util.List;

/**
 * The base of the app's list adapters: the row holders they share and the binding of stations,
 * episodes, tiles and titles. Every clickable view is tagged with the item it shows, which is how
 * the screens' click listeners find it.
 */
public abstract class BaseItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Untyped, so one list can mix titles, stations, episodes and strips; subclasses choose the
     * row type from each entry's class.
     */
    protected ArrayList<Object> items = new ArrayList<>();
    protected BaseApplication app;

    public BaseItemAdapter() {
        // Taken once, so every helper reads the same application state.
        app = BaseApplication.getInstance();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    protected static View inflate(ViewGroup parent, int layout) {
        // attachToRoot false gives the row layout params of the parent type without adding it,
        // which RecyclerView requires.
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }

    /** Tags the view with the item and hands its clicks to the listener. */
    protected static void setClick(View view, Object tag, View.OnClickListener listener) {
        // The tag is set even when the listener is null, so the view always carries its current
        // item after a rebind.
        view.setTag(tag);
        view.setOnClickListener(listener);
    }

    protected void loadImage(ImageView imageView, String url, boolean circleCrop) {
        // Null or non-http URLs, such as a local path, clear the view and cancel any pending load,
        // so a recycled row never shows the previous item's image.
        if (url == null || !url.startsWith("http")) {
            GlideApp.with(app).clear(imageView);
            imageView.setImageDrawable(null);
            return;
        }
        RequestOptions options = circleCrop ? RequestOptions.circleCropTransform() : new RequestOptions();
        GlideApp.with(app).load(url).apply(options).into(imageView);
    }

    protected static void setPlaying(ImageButton button, boolean playing) {
        button.setImageResource(playing ? R.drawable.player_button_pause_shadow : R.drawable.player_button_play_shadow);
        button.setContentDescription(button.getContext().getString(playing ? R.string.podcast_pause : R.string.podcast_play));
    }

    protected boolean isPlaying(PodcastItem podcastItem) {
        // True only when this episode is the current on-demand item and it is not paused; a paused
        // current episode shows the play icon.
        return app.isOnDemandPlaying(podcastItem.toOnDemandItem()) && !app.isOnDemandPaused();
    }

    /**
     * A station row: logo, name and what is on now. The row and its button are tagged with the
     * station's stream.
     */
    protected void setStation(StationViewHolder holder, StationItem stationItem) {
        // The stream may be null when the feed has no stream for this station; the row and button
        // are then tagged null and show play.
        StreamItem stream = app.streamsFeed.getStreamByStationId(stationItem.id);
        loadImage(holder.imgItem, stationItem.getDialLogoUrl(), false);
        holder.txtTitle.setText(stationItem.title);
        ScheduleItem onNow = app.scheduleFeed.getOnNow(stationItem.id);
        // No programme on now, or an unknown show id, gives a null show and an empty subtitle.
        ShowItem show = onNow == null ? null : app.showsFeed.getShow(onNow.showId);
        holder.txtSubtitle.setText(show == null ? null : show.title);
        holder.itemView.setTag(stream);
        holder.btnPlayPause.setTag(stream);
        setPlaying(holder.btnPlayPause, stream != null && app.isStreamPlaying(stream));
    }

    /**
     * An episode row: image, title, date and duration, and the play/pause and more buttons, each
     * tagged with the episode. In edit mode the row selects instead, and its buttons hide.
     */
    protected void setPodcast(PodcastViewHolder holder, PodcastItem podcastItem, boolean editMode,
                              View.OnClickListener onClick, View.OnClickListener onSelect,
                              View.OnClickListener onPlayPause, View.OnClickListener onMore) {
        loadImage(holder.imgItem, podcastItem.imageUrl, false);
        holder.txtTitle.setText(podcastItem.title);
        holder.txtSubtitle.setText(podcastItem.getDateDuration());
        // Visibility is set in both directions on every bind, because recycled holders keep
        // whatever the previous item left.
        holder.imgSelect.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // Selected rows draw the tick fully opaque; unselected ones stay at a quarter alpha.
        holder.imgSelect.setAlpha(podcastItem.selected ? 1f : 0.25f);
        holder.btnPlayPause.setVisibility(editMode ? View.GONE : View.VISIBLE);
        // The more button also hides when the screen passes no onMore, so it never shows without
        // an action.
        holder.btnMore.setVisibility(editMode || onMore == null ? View.GONE : View.VISIBLE);
        // In edit mode the row's tap goes to onSelect instead of onClick.
        setClick(holder.itemView, podcastItem, editMode ? onSelect : onClick);
        setClick(holder.btnPlayPause, podcastItem, onPlayPause);
        setClick(holder.btnMore, podcastItem, onMore);
        setPlaying(holder.btnPlayPause, isPlaying(podcastItem));
    }

    /** A tile: image and title, tagged with the item. */
    protected void setTile(TileViewHolder holder, String title, String imageUrl, Object tag, View.OnClickListener onClick) {
        loadImage(holder.imgItem, imageUrl, false);
        holder.txtTitle.setText(title);
        // A null title hides the text, so the tile shows only its image.
        holder.txtTitle.setVisibility(title == null ? View.GONE : View.VISIBLE);
        setClick(holder.itemView, tag, onClick);
    }

    /** A stream tile: its logo and name, and a play/stop button. */
    protected void setStreamTile(TileViewHolder holder, StreamItem streamItem,
                                 View.OnClickListener onClick, View.OnClickListener onPlayPause) {
        setTile(holder, streamItem.title, streamItem.logoUrl, streamItem, onClick);
        // Shown on every bind, because tile holders are shared with plain tiles, whose button
        // visibility is left unchanged.
        holder.btnPlayPause.setVisibility(View.VISIBLE);
        setClick(holder.btnPlayPause, streamItem, onPlayPause);
        setPlaying(holder.btnPlayPause, app.isStreamPlaying(streamItem));
    }

    /**
     * A recommendation tile, tagged with the series, show or stream it stands for, so a click
     * opens that.
     */
    protected void setRecommendation(TileViewHolder holder, RecommendationsItem item, View.OnClickListener onClick) {
        Object target = null;
        // Only series, show and stream are recognised; any other type leaves the target null, so
        // the click listener receives a null tag.
        if ("series".equals(item.type)) {
            target = item.toSeriesItem();
        } else if ("show".equals(item.type)) {
            target = item.toShowItem();
        } else if ("stream".equals(item.type)) {
            target = item.toStreamItem();
        }
        setTile(holder, item.title, item.logoUrl, target, onClick);
    }

    /**
     * Fills a strip or column row with one child row per item, made by the binder. Tiles in a
     * sideways strip get a fixed width.
     */
    protected <T> void fillItems(StripViewHolder holder, List<T> list, int layout, ItemBinder<T> binder) {
        // Cleared first, so a rebind never adds a second set of children.
        holder.lytItems.removeAllViews();
        // A null list leaves the row empty rather than failing.
        if (list == null) {
            return;
        }
        boolean sideways = holder.lytItems.getOrientation() == LinearLayout.HORIZONTAL;
        // 140 dp in pixels, truncated: at density 2.0 this is 280 px, and at 1.5 it is 210 px.
        int tileWidth = (int) (140 * holder.lytItems.getResources().getDisplayMetrics().density);
        for (T item : list) {
            // Inflated against lytItems without attaching, so the child gets LinearLayout params
            // whose width can be set before it is added.
            View child = LayoutInflater.from(holder.lytItems.getContext()).inflate(layout, holder.lytItems, false);
            if (sideways) {
                child.getLayoutParams().width = tileWidth;
            }
            binder.bind(child, item);
            holder.lytItems.addView(child);
        }
    }

    /**
     * Binds one inflated child view to its item; fillItems calls it before adding the child to the
     * strip.
     */
    protected interface ItemBinder<T> {
        void bind(View row, T item);
    }

    /**
     * Shows the title text. With a listener, the row and the action text at its end both click
     * through to it; without, the action text hides.
     */
    protected static void setTitle(TitleViewHolder holder, String title, Object tag, View.OnClickListener onAction) {
        holder.txtTitle.setText(title);
        holder.txtSeeMore.setVisibility(onAction == null ? View.GONE : View.VISIBLE);
        setClick(holder.txtSeeMore, tag, onAction);
        setClick(holder.itemView, tag, onAction);
        // setClick leaves the views clickable even when given a null listener, so this resets the
        // row to match whether there is an action.
        holder.itemView.setClickable(onAction != null);
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View v) {
            super(v);
        }
    }

    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView txtTitle;
        public TextView txtSeeMore;

        public TitleViewHolder(View v) {
            super(v);
            txtTitle = v.findViewById(R.id.txtTitle);
            txtSeeMore = v.findViewById(R.id.txtSeeMore);
        }
    }

    public static class StationViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgItem;
        public TextView txtTitle;
        public TextView txtSubtitle;
        public ImageButton btnPlayPause;

        public StationViewHolder(View v) {
            super(v);
            imgItem = v.findViewById(R.id.imgItem);
            txtTitle = v.findViewById(R.id.txtTitle);
            txtSubtitle = v.findViewById(R.id.txtSubtitle);
            btnPlayPause = v.findViewById(R.id.btnPlayPause);
        }
    }

    public static class PodcastViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgSelect;
        public ImageView imgItem;
        public TextView txtTitle;
        public TextView txtSubtitle;
        public ImageButton btnPlayPause;
        public ImageButton btnMore;

        public PodcastViewHolder(View v) {
            super(v);
            imgSelect = v.findViewById(R.id.imgSelect);
            imgItem = v.findViewById(R.id.imgItem);
            txtTitle = v.findViewById(R.id.txtTitle);
            txtSubtitle = v.findViewById(R.id.txtSubtitle);
            btnPlayPause = v.findViewById(R.id.btnPlayPause);
            btnMore = v.findViewById(R.id.btnMore);
        }
    }

    public static class TileViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgItem;
        public TextView txtTitle;
        public ImageButton btnPlayPause;
        public ImageView imgTick;

        public TileViewHolder(View v) {
            super(v);
            imgItem = v.findViewById(R.id.imgItem);
            txtTitle = v.findViewById(R.id.txtTitle);
            btnPlayPause = v.findViewById(R.id.btnPlayPause);
            imgTick = v.findViewById(R.id.imgTick);
        }
    }

    public static class StripViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout lytItems;

        public StripViewHolder(View v) {
            super(v);
            lytItems = v.findViewById(R.id.lytItems);
        }
    }
}
