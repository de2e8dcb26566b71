/*
 * Shows the search screen's layout and announces its title to accessibility services, publishing
 * itself through a static instance only while it is resumed and visible to the user.
 */
package ie.dalmetix.controller.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ie.dalmetix.R;
import ie.dalmetix.controller.activity.BaseActivity;

public class SearchFragment extends BaseFragment {
    private static final String TAG = "SearchFragment";

    // Instance
    private static SearchFragment instance;
    /**
     * Returns null unless a user-visible instance is currently resumed, so callers must check for
     * null.
     */
    public static SearchFragment getInstance() { return instance; }

    // Main recycler view
    private RecyclerView recItems;

    //
    // onCreate/onCreateView()
    //

    public static SearchFragment newInstance() {
        SearchFragment fragment = new SearchFragment();

        // The bundle is empty, and onCreateView reads it but uses nothing from it.
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search, container, false);

        Bundle args = getArguments();

        // Send accessibility events
        BaseActivity parentActivity =(BaseActivity)getActivity();
        // The cast requires the hosting activity to be a BaseActivity, otherwise a
        // ClassCastException is thrown.
        parentActivity.sendToolbarAccessibilityEvent(R.string.talkback_search_title);

        return rootView;
    }

    //
    // onPause()/onResume()
    //

    @Override
    public void onPause() {
        super.onPause();
        // Cleared on pause so getInstance never hands out a fragment that is off screen.
        instance = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A fragment that is resumed but not shown to the user, such as an off-screen page, is not
        // published.
        if (!getUserVisibleHint()) return;

        instance = this;
    }

    //
    // Navigation
    //

    @Override
    protected void setToolbarNavIcon() {
        // Uses the parentActivity field rather than the local variable in onCreateView; the null
        // check skips the icon while detached.
        if (parentActivity != null) parentActivity.setToolbarNavIcon(R.drawable.button_arrowleft);
    }
}
