/*
 * Builds the main music page as a two-column grid of titles, music streams and mood tiles, and
 * routes taps to stream playback or to a mood's own page. onCreateView fills a MusicPageManager,
 * gives its items to the adapter and wires three click handlers. Each resume and each live audio
 * event asks the adapter to refresh its music. Tapping a stream starts it if needed and opens now
 * playing, its play-pause button toggles it, and tapping a mood pushes a MoodFragment for that
 * mood. A static instance is exposed only while the fragment is resumed and visible.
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
import ie.dalmetix.controller.adapter.MusicAdapter;
import ie.dalmetix.model.MoodItem;
import ie.dalmetix.model.MusicPageItemType;
import ie.dalmetix.model.MusicPageManager;
import ie.dalmetix.model.StreamItem;
import ie.dalmetix.view.MusicGridSpacingItemDecoration;

public class MusicFragment extends BaseFragment {

    private static final String TAG = "MusicFragment";

    private static final int TITLE_GRID_SPAN = 2;
    private static final int MOOD_GRID_SPAN = 1;
    private static final int MUSIC_GRID_SPAN = 2;
    private static final int FOOTER_GRID_SPAN = 2;
    private static final int MAX_GRID_SPAN = 2;

    /**
     * Set in onResume only when the fragment is user-visible, and cleared in onPause.
     */
    private static MusicFragment instance;

    private RecyclerView recItems;

    private MusicPageManager pageManager;
    private MusicAdapter adapter;

    public static MusicFragment newInstance() {
        MusicFragment fragment = new MusicFragment();
        // The arguments are empty but still set, so getArguments() is non-null for this fragment.
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return (fragment);
    }

    public static MusicFragment getInstance() {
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
        rootView = inflater.inflate(R.layout.fragment_music, container, false);

        // page manager
        pageManager = new MusicPageManager();
        pageManager.updateItems();

        // adapter
        adapter = new MusicAdapter(pageManager.getItems());
        adapter.setOnMoodButtonClickListener(onMoodButtonListener);
        adapter.setOnMusicButtonClickListener(onMusicButtonListener);
        adapter.setOnMusicPlayPauseButtonClickListener(onMusicPlayPauseButtonListener);

        // recycler view
        recItems = (RecyclerView) rootView.findViewById(R.id.recItems);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), MAX_GRID_SPAN);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        // Here MUSIC rows fill both columns while MOOD tiles take one, so moods pair up two per
        // row; TITLE and FOOTER fill the row, and any other type falls back to one column.
        // Example: a title, one music stream and three moods give a title row, a stream row, a row
        // of two moods and a row with one.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                MusicPageItemType type = MusicPageItemType.fromInt(adapter.getItemViewType(position));
                switch (type) {
                    case TITLE:
                        return TITLE_GRID_SPAN;
                    case MUSIC:
                        return MUSIC_GRID_SPAN;
                    case MOOD:
                        return MOOD_GRID_SPAN;
                    case FOOTER:
                        return FOOTER_GRID_SPAN;
                }
                return MOOD_GRID_SPAN;
            }
        });
        recItems.setHasFixedSize(false);
        recItems.setLayoutManager(gridLayoutManager);

        MusicGridSpacingItemDecoration.Builder builder = MusicGridSpacingItemDecoration.newBuilder();
        builder.includeEdge(true);
        builder.spacing((int) getResources().getDimension(R.dimen.very_large_spacing));
        // The decoration is told whether the streams feed holds at least one stream of type
        // "music".
        if (shuffleApp.streamsFeed.getStreamsByType("music").size() > 0) {
            builder.includeMusicStreams(true);
        } else {
            builder.includeMusicStreams(false);
        }
        recItems.addItemDecoration(builder.build());

        recItems.setAdapter(adapter);

        // intro
        ((BaseActivity) getActivity()).sendToolbarAccessibilityEvent(R.string.talkback_music_title);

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

        // Music content is refreshed on every resume, even when the fragment is not visible, since
        // this runs before the visibility check.
        updateMusic();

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
        Log.d(TAG, "setToolbarNavIcon() - " + getClass().toString());
        if (parentActivity != null) {
            // Uses the account icon, where MoodFragment sets a left arrow instead.
            parentActivity.setToolbarNavIcon(R.drawable.account_icon);
        }
    }

    protected void updateMusic() {
        Log.d(TAG, "updateMusic()");
        // The refresh is posted to the list's message queue so it runs on the UI thread;
        // adapter.updateMusic does the actual work.
        recItems.post(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.updateMusic();
                }
            }
        });
    }

    // --------------------------------------------------------------------------
    // view
    // --------------------------------------------------------------------------

    public View.OnClickListener onMusicButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onMusicButtonListener()");
            // The clicked view's tag must be a StreamItem, or the cast fails.
            StreamItem streamItem = (StreamItem) v.getTag();
            Log.d(TAG, "streamItem: " + streamItem.toString());

            // start the stream if needed, then open now playing
            if (!shuffleApp.isStreamPlaying(streamItem)) {
                shuffleApp.playStream(streamItem);
            }

            // Now playing is opened even if the stream was already playing, with the stream passed
            // as the "stream" extra.
            Intent nowplaying = new Intent(getActivity(), NowPlayingActivity.class);
            nowplaying.putExtra("stream", streamItem);
            ((BaseActivity) getActivity()).startTransitionActivity(nowplaying);
        }
    };

    public View.OnClickListener onMusicPlayPauseButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onMusicPlayPauseButtonListener()");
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

    public View.OnClickListener onMoodButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onMoodButtonListener()");
            MoodItem item = (MoodItem) v.getTag();
            Log.d(TAG, "item: " + item.toString());
            // The tapped MoodItem becomes the new fragment's argument, and that fragment is
            // stacked on top of this one with a fade.
            addFragmentOnTopWithFade(MoodFragment.newInstance(item));
        }
    };

    // --------------------------------------------------------------------------
    // receivers
    // --------------------------------------------------------------------------

    @Override
    public void audioEventReceived(AudioEvent audioEvent) {
        // live
        if (audioEvent.type == AudioEvent.AudioType.LIVE) {
            // Live events refresh the music rows; other audio types are ignored.
            updateMusic();
        }
    }
}
