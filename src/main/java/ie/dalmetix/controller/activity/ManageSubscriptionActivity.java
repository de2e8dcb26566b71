/*
 * Edits a single series' subscription: a button subscribes or unsubscribes, and two switches set
 * auto-download and notifications. The series arrives as the serializable "seriesItem" extra. If
 * shuffleApp already holds a subscription with that id, the stored item replaces the extra, so the
 * switches start from saved settings. Each switch change is written straight to
 * shuffleApp.infoManager by series id, and notification changes are also reported through
 * ReportingManager.
 */
package ie.dalmetix.controller.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import ie.dalmetix.R;
import ie.dalmetix.model.ReportingManager;
import ie.dalmetix.model.SeriesItem;

public class ManageSubscriptionActivity extends BaseActivity {

    // region Constants

    private static final String TAG = ManageSubscriptionActivity.class.getSimpleName();

    // endregion

    // region Fields

    private SeriesItem seriesItem;

    /**
     * The switches are kept as fields so that init() can set their starting states after the
     * listeners are attached.
     */
    private SwitchCompat swiDownloadsItem;
    private SwitchCompat swiNotificationsItem;

    // endregion

    // region Listeners

    public CompoundButton.OnCheckedChangeListener onAutoDownloadSwitchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The id comes from seriesItem, which after onCreate is the stored subscription
            // whenever one exists.
            Log.d(TAG, "onAutoDownloadSwitchListener()");

            // update the subscription
            shuffleApp.infoManager.updateSubscribedItemAutoDownload(seriesItem.id, isChecked);
        }
    };

    public CompoundButton.OnCheckedChangeListener onNotificationsSwitchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            Log.d(TAG, "onNotificationsSwitchListener()");

            // update the subscription
            shuffleApp.infoManager.updateSubscribedItemNotifications(seriesItem.id, isChecked);

            // The series and the new value are reported together with the stored change.
            ReportingManager.getInstance().reportNotificationPreference(seriesItem, isChecked);
        }
    };

    // endregion

    // region BaseActivity Overrides

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate()");
        // If the framework check after super fails, onCreate returns with no layout and seriesItem
        // stays null.
        super.onCreate(savedInstanceState);

        // check the app has started and the framework is initialised
        if (shuffleApp == null || !shuffleApp.frameworkInitialised) return;

        // set the content
        setContentView(R.layout.activity_manage_subscription);
        tlbMain = (Toolbar) findViewById(R.id.tlbMain);

        // init
        initToolbar();

        // get the series item
        seriesItem = (SeriesItem) getIntent().getSerializableExtra("seriesItem");

        // get the subscription
        SeriesItem subscription = shuffleApp.getSubscription(seriesItem.id);
        // Example: the extra carries notifications false, but the stored subscription has it true.
        // The stored item is used, so the notifications switch starts on.
        if (subscription != null) seriesItem = subscription;

        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText(seriesItem.title);

        Button button = (Button) findViewById(R.id.btnSubscribe);
        // The label names the action a tap will take, so a subscribed series shows the unsubscribe
        // text.
        if (shuffleApp.isSubscribed(seriesItem.id)) button.setText(R.string.series_unsubscribe);
        else button.setText(R.string.series_subscribe);

        // get the switches
        swiDownloadsItem = (SwitchCompat) findViewById(R.id.swiDownloadsItem);
        swiDownloadsItem.setOnCheckedChangeListener(onAutoDownloadSwitchListener);
        swiNotificationsItem = (SwitchCompat) findViewById(R.id.swiNotificationsItem);
        swiNotificationsItem.setOnCheckedChangeListener(onNotificationsSwitchListener);

        // The listeners are already attached, so when init's setChecked changes a switch's state,
        // the listener fires. It writes the same value back to infoManager and, for notifications,
        // also sends a report.
        init();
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

        ReportingManager.getInstance().analyticsScreenViewOpen("Account_Subscriptions_Edit_Page");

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
            // Up only closes. Switch and subscribe changes were applied as they happened, so there
            // is nothing to save or revert.
            finish();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // endregion

    // region Subscriptions

    public void onSubscribeButtonListener(View v) {

        // get the button
        Button button = (Button) v;

        // toggle the subscription state
        if (shuffleApp.isSubscribed(seriesItem.id)) {
            // unsubscribe
            button.setText(R.string.series_subscribe);
            // Each tap reads the live subscription state from shuffleApp rather than a local flag,
            // so the label and the action follow it. Unsubscribing goes by id, while subscribing
            // passes the whole seriesItem object.
            shuffleApp.unsubscribe(seriesItem.id);
        } else {
            // subscribe
            button.setText(R.string.series_unsubscribe);
            shuffleApp.subscribe(seriesItem);
        }
    }

    /**
     * The starting switch states come from the flags on seriesItem, which is the stored
     * subscription when one exists.
     */
    private void init() {
        // get initial values from the series item
        swiNotificationsItem.setChecked(seriesItem.notifications);
        swiDownloadsItem.setChecked(seriesItem.autoDownload);
    }

    // endregion
}
