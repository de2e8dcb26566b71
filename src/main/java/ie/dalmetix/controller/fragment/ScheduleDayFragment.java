/*
 * Shows one page of a station's schedule pager: the items of a single day in a vertical list.
 * newInstance stores the station id and day index as arguments. onCreateView reads them, fetches
 * that day from scheduleFeed and binds ScheduleDayItemAdapter, or shows an error text when there
 * are no items. A static instance tracks the page that is both visible and resumed, kept up to
 * date by onResume, setUserVisibleHint and onPause. Tapping an item opens that show on
 * MainActivity, closing a ScheduleActivity host first.
 */
package ie.dalmetix.controller.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ie.dalmetix.R;
import ie.dalmetix.controller.activity.MainActivity;
import ie.dalmetix.controller.activity.ScheduleActivity;
import ie.dalmetix.controller.adapter.ScheduleDayItemAdapter;
import ie.dalmetix.model.ScheduleItem;
import ie.dalmetix.model.ShowItem;

import java.util.ArrayList;

public class ScheduleDayFragment extends BaseFragment {

    private static final String TAG = "ScheduleDayFragment";

    private RecyclerView recItems;
    private ScheduleDayItemAdapter adapter;

    /**
     * Shared across all day pages. It should point only at the page currently shown and resumed,
     * and is null otherwise.
     */
    private static ScheduleDayFragment instance = null;

    public ScheduleDayFragment() {
        super();
    }

    /**
     * dayIdx is the pager position, 0 to 6 with Monday first, matching ScheduleFragment's tabs.
     */
    public static ScheduleDayFragment newInstance(final int stationId, final int dayIdx) {
        ScheduleDayFragment fragment = new ScheduleDayFragment();

        Bundle args = new Bundle();
        args.putInt("stationId", stationId);
        args.putInt("dayIdx", dayIdx);
        fragment.setArguments(args);

        return fragment;
    }

    public static ScheduleDayFragment getInstance() {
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

        rootView = inflater.inflate(R.layout.fragment_schedule_day, container, false);

        Bundle args = getArguments();
        int stationId = args.getInt("stationId");
        int dayIdx = args.getInt("dayIdx");

        // Assumes the station has a schedule in the feed. Only the day lookup is null-checked, and
        // a null day shows txtError instead of a list.
        ArrayList<ScheduleItem> items = shuffleApp.scheduleFeed.getSchedule(stationId).getSchedule(dayIdx);
        if (items != null) {
            adapter = new ScheduleDayItemAdapter(items);
            // Tells the adapter whether this page is today's schedule, so it can treat today's
            // rows differently.
            adapter.setToday(shuffleApp.scheduleFeed.getSchedule(stationId).isScheduleToday(dayIdx));
            adapter.setOnItemClickListener(onItemButtonListener);
            recItems = (RecyclerView) rootView.findViewById(R.id.recItems);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recItems.setHasFixedSize(true);
            recItems.setLayoutManager(layoutManager);
            recItems.setAdapter(adapter);

        } else {
            rootView.findViewById(R.id.txtError).setVisibility(View.VISIBLE);
        }

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cleared on pause so getInstance never returns a page that is off screen. A neighbouring
        // page that the pager drops leaves the page shown in place.
        if (instance == this) instance = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!getUserVisibleHint()) {
            // Only the visible page registers itself as the current instance
            return;
        }

        instance = this;
    }

    /**
     * A swipe shows a neighbouring page that the pager has already resumed, so the page shown
     * registers here.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) instance = this;
    }

    /**
     * ******************************************************************************
     * <p>
     * OnClick listeners
     * <p>
     * ******************************************************************************
     */

    public View.OnClickListener onItemButtonListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            Log.d(TAG, "onItemButtonListener()");

            // The tapped view's tag must hold a ShowItem, because the cast fails on anything else.
            ShowItem showItem = (ShowItem) v.getTag();

            // A ScheduleActivity host is closed first, so the show opens on MainActivity with
            // nothing covering it.
            if (getActivity() instanceof ScheduleActivity) {
                ((ScheduleActivity) getActivity()).close();
            }

            // The show is opened only if MainActivity is alive. Otherwise the tap does nothing
            // beyond closing a ScheduleActivity host.
            if (MainActivity.getInstance() != null) {
                MainActivity.getInstance().addFragmentOnTopWithFade(ShowFragment.newInstance(showItem, true));
            }
        }
    };
}
