/*
 * Shows one station's programme schedule as seven swipeable day pages with tabs, opening on the
 * page for the current weekday. The station comes from the launching intent's "station" extra. The
 * pager uses it to create one ScheduleDayFragment per day from the station id, and the search
 * button uses it to start SearchActivity with a schedule search URL for that station. Screen setup
 * runs only when the shared player application exists and is initialised. The static instance
 * reference is set in either case and cleared in onDestroy.
 */
package ie.dalmetix.controller.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.transition.Slide;
import android.transition.Transition;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import ie.dalmetix.R;
import ie.dalmetix.controller.fragment.ScheduleDayFragment;
import ie.dalmetix.model.ReportingManager;
import ie.dalmetix.model.StationItem;
import ie.dalmetix.utils.ApiManager;
import ie.dalmetix.utils.DateTimeManager;
import ie.dalmetix.view.OnSwipeTouchListener;

import java.util.Calendar;

public class ScheduleActivity extends BaseActivity {

    private static final String TAG = "ScheduleActivity";

    /**
     * Set at the end of onCreate and cleared in onDestroy, so getInstance returns null before
     * creation and after destruction.
     */
    private static ScheduleActivity instance;

    /**
     * Number of pager pages; dayTitles must hold at least this many entries or getPageTitle throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final int DAYS_COUNT = 7;

    private ViewPager pgrScheduleDays;
    private ScheduleDayAdapter pagerAdapter;

    private StationItem stationItem;
    private String[] dayTitles;

    public static ScheduleActivity getInstance() {
        return instance;
    }

    /***************************************************************************
     * onCreate
     **************************************************************************/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate()");
        super.onCreate(savedInstanceState);

        if (shuffleApp != null && shuffleApp.frameworkInitialised) {
            Log.d(TAG, "newsApp != null && newsApp.frameworkInitialised");

            setContentView(R.layout.activity_schedule);

            final Transition slide = new Slide();
            slide.setDuration(375);
            // exclude status bar from slide animation
            slide.excludeTarget(android.R.id.statusBarBackground, true);
            final Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setEnterTransition(slide);
            window.setExitTransition(slide);

            Intent intent = getIntent();
            // The activity expects a StationItem under "station". If it is absent, stationItem
            // stays null and the pager and search button fail when they read it; an extra of
            // another type throws ClassCastException here.
            stationItem = (StationItem) intent.getSerializableExtra("station");

            tlbMain = (Toolbar) findViewById(R.id.tlbMain);
            initToolbar();

            // Titles are looked up by page position, so entry 0 names the page that getTodayIdx
            // reports for Monday.
            dayTitles = getResources().getStringArray(R.array.schedule_days);

            pgrScheduleDays = (ViewPager) findViewById(R.id.pgrScheduleDays);
            pagerAdapter = new ScheduleDayAdapter(getSupportFragmentManager());
            pgrScheduleDays.setAdapter(pagerAdapter);

            TabLayout tabLayout = (TabLayout) findViewById(R.id.tabScheduleDays);
            // Tabs are built from the adapter's page titles. The current page is set after the
            // tabs are attached so that the selected tab follows it.
            tabLayout.setupWithViewPager(pgrScheduleDays);
            pgrScheduleDays.setCurrentItem(getTodayIdx());

        }

        // Assigned even when setup was skipped, so getInstance can return an activity that has no
        // views.
        instance = this;
    }

    /***************************************************************************
     * onPause
     **************************************************************************/

    @Override
    public void onPause() {
        Log.d(TAG, "onPause()");
        ReportingManager.getInstance().analyticsScreenViewEvent();
        super.onPause();
    }

    /***************************************************************************
     * onResume
     **************************************************************************/

    @Override
    public void onResume() {
        Log.d(TAG, "onResume()");
        ReportingManager.getInstance().analyticsScreenViewOpen("Stations_Schedule_Page");
        super.onResume();
    }

    /***************************************************************************
     * onDestroy
     **************************************************************************/

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy()");
        super.onDestroy();
        // Cleared so the static reference no longer points at a destroyed activity.
        instance = null;
        if (baseTransitionPairsArr != null) {
            for (Pair<View, String> pair : baseTransitionPairsArr) {

            }
        }
        removeActivityFromTransitionManager(this);
    }

    /***************************************************************************
     * onPostCreate
     **************************************************************************/

    @Override
    public void onPostCreate(final Bundle savedInstanceState) {
        Log.d(TAG, "onPostCreate()");
        super.onPostCreate(savedInstanceState);
    }

    /***************************************************************************
     * onConfigurationChanged
     **************************************************************************/

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged()");
        super.onConfigurationChanged(newConfig);
    }

    /***************************************************************************
     * onNewIntent
     **************************************************************************/

    @Override
    public void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent()");
        super.onNewIntent(intent);
    }

    /***************************************************************************
     * Toolbar
     **************************************************************************/

    /**
     * Initialise toolbar
     */
    private void initToolbar() {
        tlbMain.setTitle("");

        tlbMain.setOnTouchListener(new OnSwipeTouchListener(ScheduleActivity.this) {
            public void onPressDown(MotionEvent motionEvent) {
                Log.d(TAG, "onPressDown()");
            }

            public void onSwipeDown() {
                Log.d(TAG, "onSwipeDown()");
                close();
            }
        });

        setSupportActionBar(tlbMain);

        final ActionBar actionBar = getSupportActionBar();

        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);

        tlbMain.findViewById(R.id.btnClose).setOnClickListener(onCloseButtonListener);
        tlbMain.findViewById(R.id.btnSearch).setOnClickListener(onSearchButtonListener);
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * onCreateOptionsMenu
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_empty, menu);
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // A home selection closes the screen in the same way as the close button; every other item
        // goes to the base class.
        if (item.getItemId() == android.R.id.home) {
            close();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back is routed through close() and consumed by returning true.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Converts the Calendar day of week into a Monday-first page index. For example,
     * Calendar.MONDAY (2) gives 0, Calendar.WEDNESDAY (4) gives 2 and Calendar.SUNDAY (1) gives 6.
     */
    public int getTodayIdx() {

        // Starts at 6, so any value the switch does not match opens the last page.
        int idx = 6;

        int today = DateTimeManager.getDayOfWeek();

        Log.d(TAG, "today: " + today);

        switch(today) {
            case Calendar.MONDAY:
                idx = 0;
                break;
            case Calendar.TUESDAY:
                idx = 1;
                break;
            case Calendar.WEDNESDAY:
                idx = 2;
                break;
            case Calendar.THURSDAY:
                idx = 3;
                break;
            case Calendar.FRIDAY:
                idx = 4;
                break;
            case Calendar.SATURDAY:
                idx = 5;
                break;
            case Calendar.SUNDAY:
                idx = 6;
                break;
        }

        return idx;
    }

    /***************************************************************************
     * Listeners
     **************************************************************************/

    public View.OnClickListener onSearchButtonListener = new View.OnClickListener() {
        public void onClick(final View view) {
            Log.d(TAG, "onSearchButtonListener()");

            // search schedule
            String screenName = "Search_Show_Page";
            // SearchActivity receives the screen name, header, hint, station title, search URL and
            // type as intent extras, and the URL is built from this station's id.
            String header = getString(R.string.search_schedule_header);
            String hint = getString(R.string.search_schedule_hint);
            String station = stationItem.title;
            String url = ApiManager.getSearchScheduleUrl(stationItem.id);
            int type = 1;
            Intent intent = new Intent(thisActivity, SearchActivity.class);
            intent.putExtra("screenName", screenName);
            intent.putExtra("header", header);
            intent.putExtra("hint", hint);
            intent.putExtra("station", station);
            intent.putExtra("url", url);
            intent.putExtra("type", type);
            // Launches through the base class's transition helper rather than plain startActivity.
            startTransitionActivity(intent);
        }
    };

    public View.OnClickListener onCloseButtonListener = new View.OnClickListener() {
        public void onClick(final View v) {
            Log.d(TAG, "onCloseButtonListener()");
            close();
        }
    };

    /***************************************************************************
     * ScheduleDayAdapter
     **************************************************************************/

    private class ScheduleDayAdapter extends FragmentStatePagerAdapter {

        /**
         * As a FragmentStatePagerAdapter it creates day fragments on demand through getItem and
         * keeps only the saved state of pages that have been dropped.
         */
        public ScheduleDayAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each call builds a new fragment from the station id and the position 0 to 6, the
            // same index scheme that getTodayIdx uses.
            return ScheduleDayFragment.newInstance(stationItem.getId(), position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The tab text for page position comes from the schedule_days resource array.
            return dayTitles[position];
        }

        @Override
        public int getCount() {
            return DAYS_COUNT;
        }

    }

    @Override
    public void setToolbarNavIcon(int resId) {

    }
}
