/*
 * Shows one station's title, the current show's title, the show's time text and a bar of how much
 * of the show has played. newInstance keeps the station and schedule both in the arguments and in
 * fields. onCreate restores the fields from the arguments only when they are empty, as after the
 * fragment is recreated. The setters remember alpha and visibility in fields, and onCreateView
 * applies them to the root view. update() fills the text views and does nothing while they are
 * null, so setStation may be called whether or not the view exists.
 */
package ie.dalmetix.controller.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import ie.dalmetix.R;
import ie.dalmetix.controller.BaseApplication;
import ie.dalmetix.controller.activity.BaseActivity;
import ie.dalmetix.model.ScheduleItem;
import ie.dalmetix.model.ShowItem;
import ie.dalmetix.model.StationItem;

/**
 * One panel of the stations tab's carousel (StationsOnNowView): a station and what is on it now.
 * The view stacks three of these and cross-fades them, so the station, alpha and visibility may be
 * set before the panel's view exists; they are applied when it is created. A tap opens the
 * station's seven-day schedule (ScheduleFragment) on top of the current page.
 */
public class StationsOnNowFragment extends Fragment {

    public StationItem stationItem;
    private ScheduleItem scheduleItem;

    private float alpha = 1f;
    private int visibility = View.VISIBLE;

    private TextView txtStation;
    private TextView txtShow;
    private TextView txtTime;
    private ProgressBar prgOnNow;

    public static StationsOnNowFragment newInstance(StationItem stationItem, ScheduleItem scheduleItem) {
        StationsOnNowFragment fragment = new StationsOnNowFragment();

        Bundle args = new Bundle();
        args.putSerializable("stationItem", stationItem);
        args.putSerializable("scheduleItem", scheduleItem);
        fragment.setArguments(args);

        // Set at once: the view compares the panels' stations before their views exist.
        fragment.stationItem = stationItem;
        fragment.scheduleItem = scheduleItem;

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fields already set are kept. The arguments hold only what newInstance was given, not
        // what later setStation calls changed.
        if (stationItem == null && getArguments() != null) {
            stationItem = (StationItem) getArguments().getSerializable("stationItem");
            scheduleItem = (ScheduleItem) getArguments().getSerializable("scheduleItem");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_stations_on_now, container, false);

        txtStation = (TextView) rootView.findViewById(R.id.txtStation);
        txtShow = (TextView) rootView.findViewById(R.id.txtShow);
        txtTime = (TextView) rootView.findViewById(R.id.txtTime);
        prgOnNow = (ProgressBar) rootView.findViewById(R.id.prgOnNow);

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // stationItem is read at tap time, so a panel reused through setStation opens the
                // schedule of the station it shows now. Taps do nothing when the host is not a
                // BaseActivity.
                if (stationItem != null && getActivity() instanceof BaseActivity) {
                    ((BaseActivity) getActivity()).addFragmentOnTopWithFade(ScheduleFragment.newInstance(stationItem));
                }
            }
        });

        // Applies the alpha and visibility that were set before the view existed, then fills the
        // texts now that the views are bound.
        rootView.setAlpha(alpha);
        rootView.setVisibility(visibility);
        update();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Nulling the views turns update() into a no-op until the next onCreateView, so setStation
        // stays callable while the view is gone.
        txtStation = null;
        txtShow = null;
        txtTime = null;
        prgOnNow = null;
        super.onDestroyView();
    }

    public void setStation(StationItem stationItem, ScheduleItem scheduleItem) {
        this.stationItem = stationItem;
        this.scheduleItem = scheduleItem;
        update();
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
        if (getView() != null) {
            // A running fade is cancelled first so it cannot carry on past this immediate value.
            getView().animate().cancel();
            getView().setAlpha(alpha);
        }
    }

    public void setAlpha(float alpha, int durationMs) {
        this.alpha = alpha;
        // The target is stored at once, so a view created after this call starts at the final
        // alpha.
        if (getView() != null) getView().animate().alpha(alpha).setDuration(durationMs).start();
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
        if (getView() != null) getView().setVisibility(visibility);
    }

    private void update() {
        if (txtStation == null) return;

        txtStation.setText(stationItem != null ? stationItem.getTitle() : null);

        if (scheduleItem != null) {
            // The show title is looked up by showId in the app's shows feed; an unknown show
            // leaves the text empty.
            ShowItem show = BaseApplication.getInstance().showsFeed.getShow(scheduleItem.showId);
            txtShow.setText(show != null ? show.title : null);
            txtTime.setText(scheduleItem.getTime(getString(R.string.now_playing_live_now)));
            prgOnNow.setProgress(scheduleItem.getCurrentPlayedPercent());
            prgOnNow.setVisibility(View.VISIBLE);
        } else {
            txtShow.setText(null);
            txtTime.setText(null);
            // INVISIBLE rather than GONE keeps the bar's space in the layout.
            prgOnNow.setVisibility(View.INVISIBLE);
        }
    }
}
