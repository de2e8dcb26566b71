/*
 * Shows a bottom sheet with two separate groups of choices: a filter (unplayed, played,
 * downloaded) and a sort order (new to old, old to new, popular). init seeds the current filter
 * and sort before the view is built. update then colours at most one row in each group coral and
 * the rest charcoal. A tap changes only the field for its own group, calls the matching method on
 * the single OnFilterSortListener and dismisses the sheet. Because the two fields are kept apart,
 * picking a sort never clears the stored filter, and picking a filter never clears the stored
 * sort.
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
import ie.dalmetix.model.FilterType;
import ie.dalmetix.model.SortType;
import ie.dalmetix.view.ExpandedBottomSheetDialogFragment;

public class SortFilterDialogFragment extends ExpandedBottomSheetDialogFragment {
    private static final String TAG = DiscoverFragment.class.getSimpleName();

    private BaseApplication shuffleApp = null;
    private View rootView;

    /**
     * NONE has no case in update's filter switch, so by default no filter row is highlighted.
     */
    private FilterType filterType = FilterType.NONE;
    /**
     * This default matches the NEW_OLD case, so the new-to-old row is highlighted unless init
     * supplies another value.
     */
    private SortType sortType = SortType.NEW_OLD;
    /**
     * One listener takes both kinds of event. It stays null until setOnSortFilterListener is
     * called.
     */
    private OnFilterSortListener filterSortListener = null;

    private LinearLayout btnFilterUnplayed = null;
    private LinearLayout btnFilterPlayed = null;
    private LinearLayout btnFilterDownloaded = null;
    private LinearLayout btnSortNewOld = null;
    private LinearLayout btnSortOldNew = null;
    private LinearLayout btnSortPopular = null;
    private TextView txtFilterUnplayed = null;
    private TextView txtFilterPlayed = null;
    private TextView txtFilterDownloaded = null;
    private TextView txtSortNewOld = null;
    private TextView txtSortOldNew = null;
    private TextView txtSortPopular = null;

    public static SortFilterDialogFragment newInstance() {
        return new SortFilterDialogFragment();
    }

    public SortFilterDialogFragment() {
        shuffleApp = BaseApplication.getInstance();
    }

    /**
     * Each click calls exactly one of these two methods, depending on which group the tapped row
     * belongs to.
     */
    public interface OnFilterSortListener {
        public void onFilter(FilterType filterType);
        public void onSort(SortType sortType);
    }

    public void setOnSortFilterListener(OnFilterSortListener listener) {
        filterSortListener = listener;
    }

    /**
     * Only stores the values. It has to be called before onCreateView for the first update to
     * reflect them, because nothing re-runs update afterwards.
     */
    public void init(FilterType filter, SortType sort) {
        filterType = filter;
        sortType = sort;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the dialog attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_filter_sort, container, false);

        btnFilterUnplayed = (LinearLayout) rootView.findViewById(R.id.btnFilterUnplayed);
        btnFilterUnplayed.setOnClickListener(onFilterUnplayedClickListener);

        btnFilterPlayed = (LinearLayout) rootView.findViewById(R.id.btnFilterPlayed);
        btnFilterPlayed.setOnClickListener(onFilterPlayedClickListener);

        btnFilterDownloaded = (LinearLayout) rootView.findViewById(R.id.btnFilterDownloaded);
        btnFilterDownloaded.setOnClickListener(onFilterDownloadedClickListener);

        btnSortNewOld = (LinearLayout) rootView.findViewById(R.id.btnSortNewOld);
        btnSortNewOld.setOnClickListener(onSortNewOldClickListener);

        btnSortOldNew = (LinearLayout) rootView.findViewById(R.id.btnSortOldNew);
        btnSortOldNew.setOnClickListener(onSortOldNewClickListener);

        btnSortPopular = (LinearLayout) rootView.findViewById(R.id.btnSortPopular);
        btnSortPopular.setOnClickListener(onSortPopularClickListener);

        txtFilterUnplayed = (TextView) rootView.findViewById(R.id.txtFilterUnplayed);
        txtFilterPlayed = (TextView) rootView.findViewById(R.id.txtFilterPlayed);
        txtFilterDownloaded = (TextView) rootView.findViewById(R.id.txtFilterDownloaded);
        txtSortNewOld = (TextView) rootView.findViewById(R.id.txtSortNewOld);
        txtSortOldNew = (TextView) rootView.findViewById(R.id.txtSortOldNew);
        txtSortPopular = (TextView) rootView.findViewById(R.id.txtSortPopular);

        // Runs only after all six TextViews are assigned, since update writes to each of them.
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
     * Needs the six TextViews set by onCreateView; calling it earlier would dereference null
     * fields.
     */
    public void update() {
        Log.d(TAG, "update()");

        boolean unplayed = false;
        boolean played = false;
        boolean downloaded = false;
        boolean newOld = false;
        boolean oldNew = false;
        boolean popular = false;

        // The two switches are independent. For example, init(PLAYED, POPULAR) sets only played
        // and popular, so txtFilterPlayed and txtSortPopular turn coral and the other four turn
        // charcoal.
        switch(filterType) {
            case UNPLAYED:
                unplayed = true;
                break;
            case PLAYED:
                played = true;
                break;
            case DOWNLOADED:
                downloaded = true;
                break;
        }

        // A SortType with no case here, such as RECENTLY_UPDATED or A_Z, leaves all three sort
        // rows charcoal.
        switch(sortType) {
            case NEW_OLD:
                newOld = true;
                break;
            case OLD_NEW:
                oldNew = true;
                break;
            case POPULAR:
                popular = true;
                break;
        }

        // All six labels are coloured on every call, so a row highlighted earlier goes back to
        // charcoal when its value is no longer current.
        if(unplayed) {
            txtFilterUnplayed.setTextColor(shuffleApp.getResources().getColor(R.color.shuffle_coral));
        } else {
            txtFilterUnplayed.setTextColor(shuffleApp.getResources().getColor(R.color.shuffle_charcoal));
        }
        if(played) {
            txtFilterPlayed.setTextColor(shuffleApp.getResources().getColor(R.color.shuffle_coral));
        } else {
            txtFilterPlayed.setTextColor(shuffleApp.getResources().getColor(R.color.shuffle_charcoal));
        }
        if(downloaded) {
            txtFilterDownloaded.setTextColor(shuffleApp.getResources().getColor(R.color.shuffle_coral));
        } else {
            txtFilterDownloaded.setTextColor(shuffleApp.getResources().getColor(R.color.shuffle_charcoal));
        }

        if(newOld) {
            txtSortNewOld.setTextColor(shuffleApp.getResources().getColor(R.color.shuffle_coral));
        } else {
            txtSortNewOld.setTextColor(shuffleApp.getResources().getColor(R.color.shuffle_charcoal));
        }
        if(oldNew) {
            txtSortOldNew.setTextColor(shuffleApp.getResources().getColor(R.color.shuffle_coral));
        } else {
            txtSortOldNew.setTextColor(shuffleApp.getResources().getColor(R.color.shuffle_charcoal));
        }
        if(popular) {
            txtSortPopular.setTextColor(shuffleApp.getResources().getColor(R.color.shuffle_coral));
        } else {
            txtSortPopular.setTextColor(shuffleApp.getResources().getColor(R.color.shuffle_charcoal));
        }
    }

    /**
     * The three filter listeners each set filterType and leave sortType untouched.
     */
    public View.OnClickListener onFilterUnplayedClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onFilterUnplayedClickListener()");
            filterType = FilterType.UNPLAYED;
            // A sheet recreated without its listener sends nothing. Only onFilter is called here,
            // and the current sort order is not sent again.
            if (filterSortListener != null) filterSortListener.onFilter(filterType);
            dismiss();
        }
    };

    /**
     * Same as the unplayed row, but with PLAYED.
     */
    public View.OnClickListener onFilterPlayedClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onFilterPlayedClickListener()");
            filterType = FilterType.PLAYED;
            if (filterSortListener != null) filterSortListener.onFilter(filterType);
            dismiss();
        }
    };

    /**
     * Same as the unplayed row, but with DOWNLOADED.
     */
    public View.OnClickListener onFilterDownloadedClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onFilterDownloadedClickListener()");
            filterType = FilterType.DOWNLOADED;
            if (filterSortListener != null) filterSortListener.onFilter(filterType);
            dismiss();
        }
    };

    /**
     * The three sort listeners each call only onSort; filterType stays as it was and is not sent
     * again.
     */
    public View.OnClickListener onSortNewOldClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onSortNewOldClickListener()");
            sortType = SortType.NEW_OLD;
            if (filterSortListener != null) filterSortListener.onSort(sortType);
            // The sheet closes right after the callback, so update is not run again to show the
            // new choice.
            dismiss();
        }
    };

    /**
     * Same as the new-to-old row, but with OLD_NEW.
     */
    public View.OnClickListener onSortOldNewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onSortOldNewClickListener()");
            sortType = SortType.OLD_NEW;
            if (filterSortListener != null) filterSortListener.onSort(sortType);
            dismiss();
        }
    };

    /**
     * Same as the new-to-old row, but with POPULAR.
     */
    public View.OnClickListener onSortPopularClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onSortPopularClickListener()");
            sortType = SortType.POPULAR;
            if (filterSortListener != null) filterSortListener.onSort(sortType);
            dismiss();
        }
    };

}
