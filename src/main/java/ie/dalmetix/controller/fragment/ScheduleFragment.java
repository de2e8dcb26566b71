/*
 * Shows a station's weekly schedule as a ViewPager of seven day pages with tabs, opening on today.
 * newInstance stores the StationItem as an argument, and onCreateView reads it back. onCreateView
 * then builds a FragmentStatePagerAdapter on the child fragment manager that creates one
 * ScheduleDayFragment per position, links the TabLayout and selects today's index. onStart and
 * onStop log analytics and turn MainActivity's search button on and off. search opens
 * SearchActivity with this station's title and search URL. A static instance is set when the view
 * is built and cleared when it is destroyed.
 */
package ie.dalmetix.controller.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ie.dalmetix.R;
import ie.dalmetix.controller.activity.BaseActivity;
import ie.dalmetix.controller.activity.MainActivity;
import ie.dalmetix.controller.activity.SearchActivity;
import ie.dalmetix.model.ReportingManager;
import ie.dalmetix.model.StationItem;
import ie.dalmetix.utils.ApiManager;
import ie.dalmetix.utils.DateTimeManager;

import java.util.Calendar;

public class ScheduleFragment extends BaseFragment {

    private static final String TAG = "ScheduleFragment";

    /**
     * Fixes the number of pages at seven. getPageTitle indexes dayTitles by position, so the
     * schedule_days array needs at least seven entries, Monday first, to match getTodayIdx.
     */
    private static final int DAYS_COUNT = 7;

    private ViewPager pgrScheduleDays;
    private String dayTitles[];
    private ScheduleDayAdapter pagerAdapter;

    private StationItem stationItem;

    private static ScheduleFragment instance = null;

    public ScheduleFragment() {
        super();
    }

    public static ScheduleFragment newInstance(StationItem stationItem) {
        ScheduleFragment fragment = new ScheduleFragment();

        Bundle args = new Bundle();
        args.putSerializable("stationItem", stationItem);
        fragment.setArguments(args);

        return fragment;
    }

    public static ScheduleFragment getInstance() {
        return instance;
    }

    /**
     * ******************************************************************************
     * <p>
     * Lifecycle management
     * <p>
     * ******************************************************************************
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * ******************************************************************************
     * <p>
     * Layout management
     * <p>
     * ******************************************************************************
     */

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_schedule, container, false);

        Bundle args = getArguments();
        stationItem = (StationItem) args.getSerializable("stationItem");

        dayTitles = getResources().getStringArray(R.array.schedule_days);
        pgrScheduleDays = (ViewPager) rootView.findViewById(R.id.pgrScheduleDays);
        // The child fragment manager makes the day pages belong to this fragment rather than to
        // the activity.
        pagerAdapter = new ScheduleDayAdapter(getChildFragmentManager());
        pgrScheduleDays.setAdapter(pagerAdapter);

        TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.tabScheduleDays);
        // Linked after setAdapter, so the tabs take their labels from getPageTitle.
        tabLayout.setupWithViewPager(pgrScheduleDays);

        // Today's page is selected after the tabs are linked, so the tab strip highlights the same
        // day.
        pgrScheduleDays.setCurrentItem(getTodayIdx());

        instance = this;
        return rootView;
    }

    /**
     * ******************************************************************************
     * <p>
     * Lifecycle management
     * <p>
     * ******************************************************************************
     */

    @Override
    public void onStop() {
        Log.d(TAG, "onStop()");

        // Closes the screen-view event opened in onStart as "Stations_Schedule_Page". Both
        // lifecycle methods assume MainActivity.getInstance is not null.
        ReportingManager.getInstance().analyticsScreenViewEvent();

        MainActivity.getInstance().toggleSearchButton(false);

        super.onStop();
    }

    @Override
    public void onStart() {
        Log.d(TAG, "onStart()");

        ReportingManager.getInstance().analyticsScreenViewOpen("Stations_Schedule_Page");

        // Shows MainActivity's search button while this screen is started; onStop hides it again.
        MainActivity.getInstance().toggleSearchButton(true);

        super.onStart();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.d(TAG, "setUserVisibleHint(" + isVisibleToUser + ")");

        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroyView() {
        Log.d(TAG, "onDestroyView()");

        super.onDestroyView();

        // Cleared only after the view is gone, so getInstance returns this fragment for as long as
        // its pager exists.
        instance = null;
    }

    // Maps the current day of the week to its tab index, with Monday first
    public int getTodayIdx() {
        Log.d(TAG, "today: " + DateTimeManager.getDayOfWeek());

        int idx;

        // Monday maps to 0 and Saturday to 5. Sunday, and any value not listed, falls to the
        // default of 6. For example, Wednesday gives 2.
        switch (DateTimeManager.getDayOfWeek()) {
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
            default:
                idx = 6;
                break;
        }

        return idx;
    }

    /**
     * ******************************************************************************
     * <p>
     * OnClick listeners
     * <p>
     * ******************************************************************************
     */

    public View.OnClickListener onSearchButtonListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            Log.d(TAG, "onSearchButtonListener()");

            search();
        }
    };

    /**
     * ******************************************************************************
     * <p>
     * Search methods
     * <p>
     * ******************************************************************************
     */

    public void search() {
        // The extras give SearchActivity its header, hint, station title and a search URL built
        // from the station id, with type 1 and the analytics screen name.
        Intent i = new Intent(getActivity(), SearchActivity.class);
        i.putExtra("screenName", "Search_Show_Page");
        i.putExtra("header", getString(R.string.search_schedule_header));
        i.putExtra("hint", getString(R.string.search_schedule_hint));
        i.putExtra("station", stationItem.title);
        i.putExtra("url", ApiManager.getSearchScheduleUrl(stationItem.id));
        i.putExtra("type", 1);
        ((BaseActivity) getActivity()).startTransitionActivity(i);
    }

    /**
     * ******************************************************************************
     * <p>
     * PagerAdapter classes
     * <p>
     * ******************************************************************************
     */

    private class ScheduleDayAdapter extends FragmentStatePagerAdapter {

        public ScheduleDayAdapter(final FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(final int position) {
            // Each page receives the station id and its own position as dayIdx, so position 3
            // shows Thursday's schedule.
            return ScheduleDayFragment.newInstance(stationItem.getId(), position);
        }

        @Override
        public CharSequence getPageTitle(final int position) {
            return dayTitles[position];
        }

        @Override
        public int getCount() {
            return DAYS_COUNT;
        }
    }
}
