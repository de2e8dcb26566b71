/*
 * Builds the search page from SearchPageItem rows, mapping each type to a layout: an editable
 * query field, a loading row, one row_podcast layout for every kind of result, title rows and a
 * spacer. The query field keeps its text in the adapter's query field and reports submissions
 * through OnSearchListener, while results and headings pass taps to the click listener fields read
 * at bind time. Series, show and stream results share bindRow; episodes and listen-back go through
 * setPodcast.
 */
package ie.dalmetix.controller.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import ie.dalmetix.R;
import ie.dalmetix.model.SearchPageItem;
import ie.dalmetix.model.SearchPageItemType;

import java.util.ArrayList;

/**
 * The search page: the search field, then recent searches or the results by kind (series, shows,
 * streams, episodes, listen back) with "see more" rows.
 */
public class SearchAdapter extends BaseItemAdapter {

    /** Told the text to search for when the user submits the search field. */
    public interface OnSearchListener {
        void onSearch(String data);
    }

    private final ArrayList<SearchPageItem> pageItems;
    /**
     * Applied to the search field on every bind, so a change shows after the next refresh.
     */
    private String hint;
    /** What the user has typed, kept across rebinding of the search field. */
    private String query = "";
    private OnSearchListener onSearchListener;

    private View.OnClickListener onItemClickListener;
    private View.OnClickListener onPlayPauseClickListener;
    private View.OnClickListener onMoreClickListener;
    private View.OnClickListener onClearRecentButtonListener;
    private View.OnClickListener moreListener;

    public SearchAdapter(ArrayList<SearchPageItem> pageItems) {
        this.pageItems = pageItems;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setOnSearchListener(OnSearchListener listener) {
        onSearchListener = listener;
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnPlayPauseClickListener(View.OnClickListener listener) {
        onPlayPauseClickListener = listener;
    }

    /** The more-menu button of an episode. */
    public void setOnMoreClickListener(View.OnClickListener listener) {
        onMoreClickListener = listener;
    }

    public void setOnClearRecentButtonListener(View.OnClickListener listener) {
        onClearRecentButtonListener = listener;
    }

    /** The "see more" row after a capped list of episodes; its tag is the whole list. */
    public void setMoreListener(View.OnClickListener listener) {
        moreListener = listener;
    }

    /** Redraws the play buttons after playback changed. */
    public void notifyNowPlayingChanged() {
        // A full refresh, since episode and stream rows anywhere in the list may show play state.
        notifyDataSetChanged();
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
        switch (SearchPageItemType.values()[viewType]) {
            case QUERY:
                // The query field gets its listeners once here, not on each bind, so they do not
                // stack up when the row is rebound.
                return createQueryHolder(parent);
            case LOADING:
                return new EmptyViewHolder(inflate(parent, R.layout.row_loading));
            case SERIES:
            case SHOW:
            case STREAM:
            case PODCAST:
            case LISTEN_BACK:
                return new PodcastViewHolder(inflate(parent, R.layout.row_podcast));
            case FOOTER:
                return new EmptyViewHolder(inflate(parent, R.layout.row_very_large_spacing));
            default:
                return new TitleViewHolder(inflate(parent, R.layout.row_title));
        }
    }

    private RecyclerView.ViewHolder createQueryHolder(ViewGroup parent) {
        // The layout's root must be the EditText itself, as the cast and
        // EmptyViewHolder(edtSearch) assume.
        final EditText edtSearch = (EditText) inflate(parent, R.layout.row_search_query);
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Updated on each edit; onBindViewHolder compares against this value.
                query = s.toString();
            }
        });
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either the keyboard's search action or a hardware Enter key-down submits; Enter
                // key-up and other actions do not.
                boolean submit = actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN);
                String text = v.getText().toString().trim();
                // The text is trimmed first, so "  jazz " is sent as "jazz" and blank input sends
                // nothing. The listener is read at event time, so it can be set after the field
                // exists.
                if (submit && !text.isEmpty() && onSearchListener != null) {
                    onSearchListener.onSearch(text);
                }
                // The event is consumed whenever it is a submit, even when nothing was sent.
                return submit;
            }
        });
        return new EmptyViewHolder(edtSearch);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchPageItem item = pageItems.get(position);
        switch (item.type) {
            case QUERY:
                EditText edtSearch = (EditText) holder.itemView;
                edtSearch.setHint(hint);
                // Calls setText only when the text differs. setText fires afterTextChanged, which
                // writes the same value back to query, and skipping it leaves the cursor where the
                // user put it.
                if (!query.equals(edtSearch.getText().toString())) {
                    edtSearch.setText(query);
                }
                break;
            case SERIES:
                bindRow((PodcastViewHolder) holder, item.seriesItem.title, item.seriesItem.logoUrl, item.seriesItem);
                break;
            case SHOW:
                bindRow((PodcastViewHolder) holder, item.showItem.title, item.showItem.logoUrl, item.showItem);
                break;
            case STREAM:
                PodcastViewHolder stream = (PodcastViewHolder) holder;
                bindRow(stream, item.streamItem.title, item.streamItem.logoUrl, item.streamItem);
                // bindRow hides the play button, so it is shown again here, wired to the stream,
                // and given its state from app.isStreamPlaying.
                stream.btnPlayPause.setVisibility(View.VISIBLE);
                setClick(stream.btnPlayPause, item.streamItem, onPlayPauseClickListener);
                setPlaying(stream.btnPlayPause, app.isStreamPlaying(item.streamItem));
                break;
            case PODCAST:
            case LISTEN_BACK:
                setPodcast((PodcastViewHolder) holder, item.podcastItem, false, onItemClickListener, null,
                        onPlayPauseClickListener, onMoreClickListener);
                break;
            case TITLE_RECENT_RESULTS:
                TitleViewHolder recent = (TitleViewHolder) holder;
                setTitle(recent, item.title, item, onClearRecentButtonListener);
                recent.txtSeeMore.setText(R.string.adapters_clear);
                // Only the listener given to setTitle and the clear label remain; the whole row
                // itself is made unclickable.
                recent.itemView.setOnClickListener(null);
                recent.itemView.setClickable(false);
                break;
            case MORE:
                TitleViewHolder more = (TitleViewHolder) holder;
                // No heading text, only the see-more label; item.podcasts is handed to setTitle
                // with moreListener.
                setTitle(more, null, item.podcasts, moreListener);
                more.txtSeeMore.setText(R.string.menu_see_more);
                break;
            case TITLE:
                setTitle((TitleViewHolder) holder, item.title, item, null);
                break;
            default:
                break;
        }
    }

    /** A series, show or stream result: its image and name, tagged with it. */
    private void bindRow(PodcastViewHolder holder, String title, String imageUrl, Object tag) {
        // Clears the subtitle and hides select, play and more on each bind, so a reused row shows
        // none of them unless the caller shows them again afterwards.
        loadImage(holder.imgItem, imageUrl, false);
        holder.txtTitle.setText(title);
        holder.txtSubtitle.setText(null);
        holder.imgSelect.setVisibility(View.GONE);
        holder.btnPlayPause.setVisibility(View.GONE);
        holder.btnMore.setVisibility(View.GONE);
        setClick(holder.itemView, tag, onItemClickListener);
    }
}
