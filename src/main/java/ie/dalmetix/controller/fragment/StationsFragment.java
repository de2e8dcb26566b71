/*
 * Shows a list of stations in a StationsOnNowView. The list comes from the application's
 * stationsFeed each time the view is created. While its view exists, the fragment keeps itself in
 * a static field that getInstance returns; the field is set at the end of onCreateView and cleared
 * in onDestroyView, so getInstance returns null outside that window. Pause is always passed on to
 * the station view, while resume is passed on only when the fragment's user-visible hint is true.
 */
package ie.dalmetix.controller.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ie.dalmetix.R;
import ie.dalmetix.controller.activity.BaseActivity;
import ie.dalmetix.model.StationItem;
import ie.dalmetix.view.StationsOnNowView;

import java.util.ArrayList;

public class StationsFragment extends BaseFragment {
    private static final String TAG = "StationsFragment";

    /**
     * Holds the fragment whose view is currently alive, and null at every other time.
     */
    private static StationsFragment instance = null;

    private StationsOnNowView stationsOnNowView = null;
    private ArrayList<StationItem> stations = null;


    public static StationsFragment newInstance() {
		StationsFragment fragment = new StationsFragment();
		// An empty Bundle is attached so that getArguments never returns null for instances built
		// here.
		fragment.setArguments(new Bundle());
		return fragment;
	}

	public StationsFragment() {
	}

    public static StationsFragment getInstance() {
        return instance;
    }


    // OVERRIDES

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_stations, container, false);

        getArguments();

        // shuffleApp is an inherited field. The list is read again on every view creation, so a
        // recreated view picks up the feed's current stations.
        stations = shuffleApp.stationsFeed.getStations();

        stationsOnNowView = (StationsOnNowView) rootView.findViewById(R.id.vwStationOnNow);
        // Gives the view the child fragment manager along with the station list read just above.
        stationsOnNowView.init(getChildFragmentManager(), stations);

        // Send a talkback event for the toolbar title
        ((BaseActivity)getActivity()).sendToolbarAccessibilityEvent(R.string.talkback_stations_title);


        // Assigned last, so getInstance stays null if any earlier step in this method throws.
        instance = this;

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared here so getInstance does not hand out a fragment whose view has been destroyed.
        instance = null;
    }

    @Override
    public void onPause() {
        super.onPause();

        // The field is null until onCreateView has run.
        if(stationsOnNowView != null) {
            stationsOnNowView.onPause();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // When the hint is false the station view is not resumed, even though onPause above passes
        // pause on unconditionally.
        if(!getUserVisibleHint()) {
            return;
        }

        if(stationsOnNowView != null) {
            stationsOnNowView.onResume();
        }

    }

    @Override
    protected void setToolbarNavIcon() {
        Log.d(TAG, "setToolbarNavIcon() - "+getClass().toString());
        // parentActivity is checked because it may be null when the fragment is not attached.
        if(parentActivity != null) {
            parentActivity.setToolbarNavIcon(R.drawable.account_icon);
        }
    }

    /**
     * Only writes a log line; it reloads nothing.
     */
    public void refresh() {
        Log.d(TAG, "refresh()");
    }
}
