/*
 * Shows the streams of one mood in a two-column grid and lets the user play, stop or open them.
 * newInstance stores the MoodItem in the arguments, and onCreateView reads it back, fills a
 * MusicMoodPageManager from it and hands its items to the adapter. Taps on an item use the
 * StreamItem tagged on the view, either toggling playback or starting it and opening the now
 * playing screen. Live audio events redraw the whole list. A static instance is exposed only while
 * the fragment is resumed and visible.
 */
package ie.dalmetix.controller.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvolia.framework.player.AudioEvent;

import ie.dalmetix.R;
import ie.dalmetix.controller.activity.BaseActivity;
import ie.dalmetix.controller.activity.NowPlayingActivity;
import ie.dalmetix.controller.adapter.MusicMoodAdapter;
import ie.dalmetix.model.MoodItem;
import ie.dalmetix.model.MusicMoodPageManager;
import ie.dalmetix.model.MusicPageItemType;
import ie.dalmetix.model.ReportingManager;
import ie.dalmetix.model.StreamItem;
import ie.dalmetix.view.GridSpacingItemDecoration;

public class MoodFragment extends BaseFragment {

    private static final String TAG = "MoodFragment";

    private static final int TITLE_GRID_SPAN = 2;
    private static final int MUSIC_GRID_SPAN = 1;
    private static final int FOOTER_GRID_SPAN = 2;
    private static final int MAX_GRID_SPAN = 2;

    /**
     * Set in onResume only when the fragment is user-visible, and cleared in onPause, so
     * getInstance() returns null whenever this screen is paused.
     */
    private static MoodFragment instance;

    private RecyclerView recItems;

    private MusicMoodPageManager pageManager;
    private MusicMoodAdapter adapter;

    public static MoodFragment newInstance(final MoodItem item) {
        MoodFragment fragment = new MoodFragment();
        Bundle args = new Bundle();

        // This key must match the one read back in onCreateView.
        args.putSerializable("moodItem", item);
        fragment.setArguments(args);

        return (fragment);
    }

    public static MoodFragment getInstance() {
        return instance;
    }

    // --------------------------------------------------------------------------
    // android
    // --------------------------------------------------------------------------

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mood, container, false);

        // get params
        final MoodItem moodItem = (MoodItem) getArguments().getSerializable("moodItem");

        // page manager
        pageManager = new MusicMoodPageManager();
        // Items are built from the mood before the adapter is created, so the adapter starts with
        // them.
        pageManager.updateItems(moodItem);

        // adapter
        adapter = new MusicMoodAdapter(pageManager.getItems());
        adapter.setOnItemClickListener(onItemButtonListener);
        adapter.setOnPlayPauseClickListener(onPlayPauseButtonListener);

        // recycler view
        recItems = (RecyclerView) rootView.findViewById(R.id.recItems);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), MAX_GRID_SPAN);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        // TITLE and FOOTER rows fill both columns, MUSIC items take one column so two sit side by
        // side, and any other type fills the row. Example: a title followed by three music items
        // lays out as the title row, a row of two, then a row with one.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                MusicPageItemType type = MusicPageItemType.fromInt(adapter.getItemViewType(position));
                switch (type) {
                    case TITLE:
                        return TITLE_GRID_SPAN;
                    case MUSIC:
                        return MUSIC_GRID_SPAN;
                    case FOOTER:
                        return FOOTER_GRID_SPAN;
                }
                return MAX_GRID_SPAN;
            }
        });
        recItems.setHasFixedSize(false);
        recItems.setLayoutManager(gridLayoutManager);

        GridSpacingItemDecoration.Builder builder = GridSpacingItemDecoration.newBuilder();
        builder.includeEdge(true);
        builder.spacing((int) getResources().getDimension(R.dimen.very_large_spacing));
        recItems.addItemDecoration(builder.build());

        recItems.setAdapter(adapter);

        // intro
        ((BaseActivity) getActivity()).sendToolbarAccessibilityEvent(R.string.talkback_mood_title);

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        instance = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The screen view is logged on every resume, before the visibility check, so it is
        // recorded even when the fragment is not the visible page.
        ReportingManager.getInstance().analyticsScreenViewOpen("Music_Genre_Page");
        if (!getUserVisibleHint()) {
            return;
        }
        instance = this;
    }

    // --------------------------------------------------------------------------
    // activity
    // --------------------------------------------------------------------------

    @Override
    protected void setToolbarNavIcon() {
        if (parentActivity != null) {
            parentActivity.setToolbarNavIcon(R.drawable.button_arrowleft);
        }
    }

    @Override
    protected void updateOnNow() {
        Log.d(TAG, "updateOnNow()");
        // Posting defers the full redraw to the list's message queue, which runs on the UI thread.
        recItems.post(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    // --------------------------------------------------------------------------
    // view
    // --------------------------------------------------------------------------

    public View.OnClickListener onItemButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onItemButtonListener()");
            // The clicked view's tag must be a StreamItem, or the cast fails.
            StreamItem streamItem = (StreamItem) v.getTag();
            Log.d(TAG, "streamItem: " + streamItem.toString());

            // start the stream if needed, then open now playing
            if (!shuffleApp.isStreamPlaying(streamItem)) {
                shuffleApp.playStream(streamItem);
            }

            // The stream is handed to the now playing screen under the "stream" extra, whether or
            // not it was already playing.
            Intent nowplaying = new Intent(getActivity(), NowPlayingActivity.class);
            nowplaying.putExtra("stream", streamItem);
            ((BaseActivity) getActivity()).startTransitionActivity(nowplaying);
        }
    };

    public View.OnClickListener onPlayPauseButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onPlayPauseButtonListener()");
            StreamItem streamItem = (StreamItem) v.getTag();
            Log.d(TAG, "streamItem: " + streamItem.toString());

            // play/pause it
            if (shuffleApp.isStreamPlaying(streamItem)) {
                shuffleApp.stopStreaming();

            } else {
                shuffleApp.playStream(streamItem);
            }
        }
    };

    // --------------------------------------------------------------------------
    // receivers
    // --------------------------------------------------------------------------

    @Override
    public void audioEventReceived(AudioEvent audioEvent) {
        // live
        if (audioEvent.type == AudioEvent.AudioType.LIVE) {
            // Only live events trigger a redraw; other audio types are ignored.
            updateOnNow();
        }
    }
}
