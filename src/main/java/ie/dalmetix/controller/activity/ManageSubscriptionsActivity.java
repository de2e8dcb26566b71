/*
 * Lists the user's subscriptions vertically. Tapping a row opens ManageSubscriptionActivity for
 * that series, and a news-and-updates switch in the list saves the user's notificationsEnabled
 * setting. Items come from shuffleApp.getSubscriptions() through the page manager. They are loaded
 * in onCreate and reloaded on every onResume, so changes made in the single-series editor appear
 * on return.
 */
package ie.dalmetix.controller.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;

import com.renvolia.framework.firebaseauth.AFBAsyncTaskCallback;

import ie.dalmetix.R;
import ie.dalmetix.controller.adapter.ManageSubscriptionsAdapter;
import ie.dalmetix.model.ManageSubscriptionsPageManager;
import ie.dalmetix.model.ReportingManager;
import ie.dalmetix.model.SeriesItem;
import ie.dalmetix.model.ShuffleUser;

public class ManageSubscriptionsActivity extends BaseActivity {

    // region Constants

    private static final String TAG = ManageSubscriptionsActivity.class.getSimpleName();

    // endregion

    // region Fields

    private ManageSubscriptionsPageManager pageManager;
    private ManageSubscriptionsAdapter adapter;
    private RecyclerView recItems;

    // endregion

    // region Listeners

    public View.OnClickListener onItemButtonListener = new View.OnClickListener() {
        // The view's tag holds the row's SeriesItem. It is passed under the "seriesItem" key,
        // which ManageSubscriptionActivity reads with getSerializableExtra.
        public void onClick(View v) {
            Log.d(TAG, "onItemButtonListener()");

            // get the seriesItem
            SeriesItem seriesItem = (SeriesItem) v.getTag();
            Log.d(TAG, "seriesItem: " + seriesItem);

            // start the activity
            Intent intent = new Intent(thisActivity, ManageSubscriptionActivity.class);
            intent.putExtra("seriesItem", seriesItem);
            startActivity(intent);
        }
    };

    private CompoundButton.OnCheckedChangeListener onNewsAndUpdatesChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, final boolean on) {
            // The setting is saved only when shuffleApp returns a user; otherwise the switch moves
            // but nothing is stored.
            ShuffleUser user = shuffleApp.getUser_2();
            if(user != null){
                user.setNotificationsEnabled(on);
                // The callback only logs the result. A failed update leaves the user object and
                // the switch with the new value. on is final so the anonymous callback can log it.
                shuffleApp.updateUser(user, new AFBAsyncTaskCallback<Boolean>() {
                    @Override
                    public void onAsyncComplete(Boolean aBoolean) {

                        Log.d(TAG, "User update notificationsEnabled " + on + ", success: "+aBoolean);
                    }
                });
            }
        }
    };

    // endregion

    // region BaseActivity Overrides

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate()");
        // If the framework check after super fails, onCreate returns without a layout, and
        // pageManager and adapter stay null.
        super.onCreate(savedInstanceState);

        // check the app has started and the framework is initialised
        if (shuffleApp == null || !shuffleApp.frameworkInitialised) return;

        // set the content
        setContentView(R.layout.activity_manage_subscriptions);
        tlbMain = (Toolbar) findViewById(R.id.tlbMain);

        // init
        initToolbar();

        // create the page manager
        pageManager = new ManageSubscriptionsPageManager();
        // This is the first load of the subscription list, which the adapter displays through
        // pageManager.getItems().
        pageManager.updateItems(shuffleApp.getSubscriptions());

        // create the adapter
        adapter = new ManageSubscriptionsAdapter(pageManager.getItems());
        adapter.setOnItemClickListener(onItemButtonListener);
        adapter.setOnNewsAndUpdatesChangeListener(onNewsAndUpdatesChangeListener);

        // setup the subscriptions recycler view
        recItems = (RecyclerView) findViewById(R.id.recItems);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recItems.setHasFixedSize(false);
        recItems.setLayoutManager(linearLayoutManager);
        recItems.setAdapter(adapter);
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause()");

        // A screen-view event is reported on leaving, paired with the open recorded in onResume.
        ReportingManager.getInstance().analyticsScreenViewEvent();

        super.onPause();
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume()");

        // The list is reloaded on every resume so that edits made in ManageSubscriptionActivity
        // show on return. On first start this repeats the load done in onCreate.
        pageManager.updateItems(shuffleApp.getSubscriptions());
        adapter.notifyDataSetChanged();

        ReportingManager.getInstance().analyticsScreenViewOpen("Account_Subscriptions_Manage_Page");

        super.onResume();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy()");
        super.onDestroy();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onPostCreate()");
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged()");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent()");
        super.onNewIntent(intent);
    }

    // endregion

    // region Toolbar

    /**
     * Initialise the toolbar
     */
    private void initToolbar() {
        tlbMain.setTitle("");
        setSupportActionBar(tlbMain);

        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setHomeButtonEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
    }

    // endregion

    // region Menus

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_empty, menu);

        super.onCreateOptionsMenu(menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {   // What to do if back button pressed
            // Up only closes the page; the switch and editor changes have already been saved.
            finish();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // endregion
}
