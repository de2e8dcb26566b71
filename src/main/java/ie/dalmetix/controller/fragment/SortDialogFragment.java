/*
 * Shows a bottom sheet with three sort choices: recently updated, subscribed and A to Z. It marks
 * the current choice and reports a tap to a listener before closing. Callers build it with
 * newInstance, pass the current sort and the hide flag through init, and register an
 * OnSortListener. This must all happen before the view is created, because onCreateView reads the
 * hide flag and update reads sortType. Each click stores the new SortType, calls onSort and then
 * dismisses the sheet.
 */
package ie.dalmetix.controller.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ie.dalmetix.R;
import ie.dalmetix.controller.BaseApplication;
import ie.dalmetix.model.SortType;
import ie.dalmetix.view.ExpandedBottomSheetDialogFragment;

public class SortDialogFragment extends ExpandedBottomSheetDialogFragment {
    private static final String TAG = DiscoverFragment.class.getSimpleName();

    /**
     * Taken from the application singleton in the constructor; update uses it only to look up the
     * two label colours.
     */
    private BaseApplication shuffleApp = null;
    private View rootView;

    /**
     * NEW_OLD has no case in update's switch, so if init is never called all three labels stay
     * charcoal.
     */
    private SortType sortType = SortType.NEW_OLD;
    /**
     * When true, the subscribed row is hidden and never gets a click listener, so SUBSCRIBED
     * cannot be picked from this sheet.
     */
    private boolean hideSortBySubscribed = false;
    private OnSortListener sortListener = null;

    private LinearLayout btnRecentlyUpdated = null;
    private LinearLayout btnSubscribed = null;
    private LinearLayout btnAZ = null;
    private TextView txtRecentlyUpdated = null;
    private TextView txtSubscribed = null;
    private TextView txtAZ = null;

    public static SortDialogFragment newInstance() {
        return new SortDialogFragment();
    }

    /**
     * A Fragment needs a public no-argument constructor, so all setup beyond the application
     * lookup goes through init and the listener setter.
     */
    public SortDialogFragment() {
        shuffleApp = BaseApplication.getInstance();
    }

    public interface OnSortListener {
        public void onSort(SortType sortType);
    }

    public void setOnSortListener(OnSortListener listener) {
        sortListener = listener;
    }

    /**
     * Only stores the values and does not call update, so a call made after the view exists
     * changes nothing on screen until update runs again.
     */
    public void init(SortType sort, boolean isMyShuffles) {
        sortType = sort;
        hideSortBySubscribed = isMyShuffles;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the dialog attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_sort, container, false);

        btnRecentlyUpdated = (LinearLayout) rootView.findViewById(R.id.btnRecentlyUpdated);
        btnRecentlyUpdated.setOnClickListener(onRecentlyUpdatedClickListener);

        btnSubscribed = (LinearLayout) rootView.findViewById(R.id.btnSubscribed);
        // The hidden row's TextView is still looked up below and coloured by update, so
        // txtSubscribed is never null here.
        if(hideSortBySubscribed) {
            btnSubscribed.setVisibility(View.GONE);
        } else {
            btnSubscribed.setOnClickListener(onSubscribedClickListener);
        }

        btnAZ = (LinearLayout) rootView.findViewById(R.id.btnAZ);
        btnAZ.setOnClickListener(onAZClickListener);

        txtRecentlyUpdated = (TextView) rootView.findViewById(R.id.txtRecentlyUpdated);
        txtSubscribed = (TextView) rootView.findViewById(R.id.txtSubscribed);
        txtAZ = (TextView) rootView.findViewById(R.id.txtAZ);

        // Must come after the three TextView lookups, since update writes to all of them.
        update();

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Must only run after onCreateView, because before that the three TextViews are still null.
     */
    public void update() {
        Log.d(TAG, "update()");

        boolean recentlyUpdated = false;
        boolean subscribed = false;
        boolean az = false;

        // At most one flag becomes true. For example, A_Z sets only az, so txtAZ turns coral and
        // the other two turn charcoal. Any value without a case here, such as NEW_OLD, leaves all
        // three false.
        switch(sortType) {
            case RECENTLY_UPDATED:
                recentlyUpdated = true;
                break;
            case SUBSCRIBED:
                subscribed = true;
                break;
            case A_Z:
                az = true;
                break;
        }

        // Every label is set on every call, one way or the other, so a label that was coral before
        // is reset to charcoal.
        if(recentlyUpdated) {
            txtRecentlyUpdated.setTextColor(shuffleApp.getResources().getColor(R.color.shuffle_coral));
        } else {
            txtRecentlyUpdated.setTextColor(shuffleApp.getResources().getColor(R.color.shuffle_charcoal));
        }

        if(subscribed) {
            txtSubscribed.setTextColor(shuffleApp.getResources().getColor(R.color.shuffle_coral));
        } else {
            txtSubscribed.setTextColor(shuffleApp.getResources().getColor(R.color.shuffle_charcoal));
        }

        if(az) {
            txtAZ.setTextColor(shuffleApp.getResources().getColor(R.color.shuffle_coral));
        } else {
            txtAZ.setTextColor(shuffleApp.getResources().getColor(R.color.shuffle_charcoal));
        }

    }

    /**
     * These listeners are public fields created along with the instance, so they already exist
     * when onCreateView attaches them.
     */
    public View.OnClickListener onRecentlyUpdatedClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onRecentlyUpdatedClickListener()");
            sortType = SortType.RECENTLY_UPDATED;
            // A sheet recreated without its listener sends nothing. sortType is stored before the
            // callback, so the field already holds the new choice when the listener runs.
            if (sortListener != null) sortListener.onSort(sortType);
            // The sheet closes right after the callback, so update is not run again to show the
            // new choice.
            dismiss();
        }
    };

    /**
     * Wired only when hideSortBySubscribed is false.
     */
    public View.OnClickListener onSubscribedClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onSubscribedClickListener()");
            sortType = SortType.SUBSCRIBED;
            if (sortListener != null) sortListener.onSort(sortType);
            dismiss();
        }
    };

    /**
     * Same pattern as the other rows: store the choice, notify the listener, then dismiss.
     */
    public View.OnClickListener onAZClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onAZClickListener()");
            sortType = SortType.A_Z;
            if (sortListener != null) sortListener.onSort(sortType);
            dismiss();
        }
    };

}
