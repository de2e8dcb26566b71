/*
 * Reuses the search screen for podcasts, inheriting query handling, feed updates and click
 * listeners while replacing setup, cleanup and closing. initActivity sets no window transitions
 * and starts the list from the "podcasts" extra instead of the pre-search state, and it always
 * uses the generic hint. destroyActivity does nothing, and close simply finishes the activity.
 */
package ie.dalmetix.controller.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import ie.dalmetix.R;
import ie.dalmetix.controller.adapter.SearchAdapter;
import ie.dalmetix.model.PodcastItem;
import ie.dalmetix.model.SearchPageManager;

import java.util.ArrayList;

public class SearchPodcastsActivity extends SearchActivity {
    private final static String TAG = SearchPodcastsActivity.class.getSimpleName();

    /*Activity lifecycle*/
    @Override
    protected void initActivity() {
        Bundle extras = getIntent().getExtras();

        if(extras.containsKey("screenName")) screenName = getIntent().getStringExtra
                ("screenName");

        //toolbar
        tlbMain = (Toolbar) findViewById(R.id.tlbMain);

        initToolbar(extras.getString("header"));

        //content
        pageManager = new SearchPageManager();
        // The extra is the ArrayList put there by SearchActivity's onMoreButtonListener, and it
        // fills the manager before the adapter is built on its items.
        pageManager.updateItems((ArrayList<PodcastItem>) getIntent().getSerializableExtra("podcasts"));

        adapter = new SearchAdapter(pageManager.getItems());
        adapter.setOnItemClickListener(onPodcastButtonListener);
        adapter.setOnPlayPauseClickListener(onPodcastPlayPauseButtonListener);
        adapter.setOnMoreClickListener(onPodcastMoreButtonListener);
        adapter.setOnClearRecentButtonListener(onClearRecentButtonListener);
        adapter.setMoreListener(onMoreButtonListener);
        adapter.setHint(getString(R.string.search_generic_hint));
        adapter.setOnSearchListener(this);

        recItems = (RecyclerView) findViewById(R.id.recItems);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recItems.setHasFixedSize(false);
        recItems.setLayoutManager(layoutManager);
        recItems.setAdapter(adapter);
    }

    /**
     * The empty body means the base class's removal from the transition manager does not run.
     */
    @Override
    public void destroyActivity() {
    }

    @Override
    public void close() {
        finish();
    }
}
