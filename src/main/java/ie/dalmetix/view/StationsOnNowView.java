/*
 * Shows a horizontal, snapping carousel of stations above three fragment slots (left, center,
 * right) that show the on-now schedule for the centered station and its two neighbours. init
 * builds the carousel and the fragments. Once onResume attaches onScrollListener, scroll offsets
 * drive handleCrossfade, which fades between the center and the neighbour being approached. Each
 * snapped or settled position calls setStation, which reassigns the three stations and swaps
 * fragment roles when a neighbour already shows the new center. Any adapter position maps onto the
 * station list by taking it modulo the list size.
 */
package ie.dalmetix.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import ie.dalmetix.R;
import ie.dalmetix.controller.BaseApplication;
import ie.dalmetix.controller.adapter.StationsAdapter;
import ie.dalmetix.controller.fragment.StationsOnNowFragment;
import ie.dalmetix.model.StationItem;
import ie.dalmetix.view.fab.Utils;

import java.util.List;

public class StationsOnNowView extends FrameLayout {
    private final static String TAG = "StationsOnNowView";

    /**
     * Tells which neighbour the carousel is moving towards. TOWARDS_LEFT_STATION is chosen when
     * the centered item has moved right of the carousel's middle, and TOWARDS_RIGHT_STATION when
     * it has moved left.
     */
    enum StationRelativePosition {
        TOWARDS_LEFT_STATION,
        TOWARDS_RIGHT_STATION,
        CENTER
    }

    private CenterZoomLayoutManager layoutManager;
    private SnapHelper snapHelper;
    private RecyclerView recItems;
    private StationsAdapter adapter;
    private List<StationItem> stations;
    /**
     * Adapter position of the item the snap helper last reported as centered. The scroll listener
     * updates it, and it is also used to find the view to measure against.
     */
    private int currentPosition;
    private StationItem stationLeft;
    private StationItem stationCenter;
    private StationItem stationRight;
    /**
     * These three references name whichever fragment currently plays each role. The three-argument
     * setStation may swap them between roles, so they do not always match the lytLeft, lytCenter
     * and lytRight containers they were first placed in.
     */
    private StationsOnNowFragment leftFragment;
    private StationsOnNowFragment centerFragment;
    private FragmentManager fm;
    private StationsOnNowFragment rightFragment;

    public StationsOnNowView(@NonNull Context context) {
        super(context);
    }

    public StationsOnNowView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StationsOnNowView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public StationsOnNowView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Does nothing on an empty list or a null manager, which leaves the fragments null so that
     * every later setStation and handleCrossfade call also returns early. It must run before
     * onResume, because onResume only attaches the listener once recItems exists.
     */
    public void init(FragmentManager fm, List<StationItem> stations) {
        if (Utils.isEmpty(stations) || fm == null) return;

        inflate(getContext(), R.layout.stations_on_now_view_layout, this);

        this.fm = fm;
        this.stations = stations;

        final int stationsCount = stations.size();

        // Starts far from position zero in the middle of a large range. For 5 stations this gives
        // 5 * 1000 / 2 - 1 = 2499, so the center is index 4, the left is 3 and the right is 0. For
        // 1 station it gives 499, and all three slots show index 0. The product must fit in an
        // int, so the count must stay below about 2.1 million.
        final int centerPosition = (stationsCount * 1000 / 2) - 1;

        adapter = new StationsAdapter(stations);
        adapter.setOnItemClickListener(onItemButtonListener);

        recItems = (RecyclerView)findViewById(R.id.recItems);
        snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(recItems);

        layoutManager = new CenterZoomLayoutManager(getContext());

        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recItems.setHasFixedSize(false);
        recItems.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        recItems.setLayoutManager(layoutManager);
        recItems.setAdapter(adapter);
        recItems.scrollToPosition(centerPosition);

        // Posted so that it runs after the pending layout from scrollToPosition. It nudges the
        // list by one pixel so that a real scroll follows the initial jump.
        recItems.post(new Runnable() {
            @Override
            public void run() {
                recItems.smoothScrollBy(1, 0);
            }
        });

        stationLeft = stations.get((centerPosition - 1) % stationsCount);
        stationCenter = stations.get(centerPosition % stationsCount);
        stationRight = stations.get((centerPosition + 1) % stationsCount);

        leftFragment = StationsOnNowFragment.newInstance(stationLeft, stationLeft != null ? BaseApplication.getInstance().scheduleFeed.getOnNow(stationLeft.id) : null);
        // All three fragments are placed in their containers in a single transaction, so they are
        // added together on commit.
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.lytLeft, leftFragment);

        centerFragment = StationsOnNowFragment.newInstance(stationCenter, stationCenter != null ? BaseApplication.getInstance().scheduleFeed.getOnNow(stationCenter.id) : null);
        ft.replace(R.id.lytCenter, centerFragment);

        rightFragment = StationsOnNowFragment.newInstance(stationRight, stationRight != null ? BaseApplication.getInstance().scheduleFeed.getOnNow(stationRight.id) : null);
        ft.replace(R.id.lytRight, rightFragment);

        ft.commit();
    }

    /**
     * Sets the stations around centerPosition with no animation. It shows only the center fragment
     * at full opacity and hides both neighbours. When a station is null, its fragment gets a null
     * schedule instead of a lookup.
     */
    public void setStation(List<StationItem> stations, int centerPosition) {
        if (Utils.isEmpty(stations) || leftFragment == null || centerFragment == null || rightFragment == null) return;

        leftFragment.setAlpha(0);
        centerFragment.setAlpha(1);
        rightFragment.setAlpha(0);

        leftFragment.setVisibility(View.GONE);
        centerFragment.setVisibility(View.VISIBLE);
        rightFragment.setVisibility(View.GONE);

        this.stations = stations;

        final int stationsCount = stations.size();

        stationLeft = stations.get((centerPosition - 1) % stationsCount);
        stationCenter = stations.get(centerPosition % stationsCount);
        stationRight = stations.get((centerPosition + 1) % stationsCount);

        leftFragment.setStation(stationLeft, stationLeft != null ? BaseApplication.getInstance().scheduleFeed.getOnNow(stationLeft.id) : null);
        centerFragment.setStation(stationCenter, stationCenter != null ? BaseApplication.getInstance().scheduleFeed.getOnNow(stationCenter.id) : null);
        rightFragment.setStation(stationRight, stationRight != null ? BaseApplication.getInstance().scheduleFeed.getOnNow(stationRight.id) : null);
    }

    /**
     * Used once the carousel has moved to a new position. It first reorders the fragments, so that
     * a neighbour already showing the new center station becomes the center without having its
     * content swapped. It then animates the opacities with a 250 duration argument before
     * assigning all three stations.
     */
    public void setStation(List<StationItem> stations,  int centerPosition, StationRelativePosition relativePosition) {
        if (Utils.isEmpty(stations) || leftFragment == null || centerFragment == null || rightFragment == null) return;

        this.stations = stations;

        final int stationsCount = stations.size();

        stationLeft = stations.get((centerPosition - 1) % stationsCount);
        stationCenter = stations.get(centerPosition % stationsCount);
        stationRight = stations.get((centerPosition + 1) % stationsCount);

        StationsOnNowFragment[] fragmentOrder = getFragmentOrder(stationCenter);

        leftFragment = fragmentOrder[0];
        centerFragment = fragmentOrder[1];
        rightFragment = fragmentOrder[2];

        leftFragment.setAlpha(0, 250);
        centerFragment.setAlpha(1, 250);
        rightFragment.setAlpha(0, 250);

        leftFragment.setVisibility(View.GONE);
        centerFragment.setVisibility(View.VISIBLE);
        rightFragment.setVisibility(View.GONE);

        leftFragment.setStation(stationLeft, stationLeft != null ? BaseApplication.getInstance().scheduleFeed.getOnNow(stationLeft.id) : null);
        centerFragment.setStation(stationCenter, stationCenter != null ? BaseApplication.getInstance().scheduleFeed.getOnNow(stationCenter.id) : null);
        rightFragment.setStation(stationRight, stationRight != null ? BaseApplication.getInstance().scheduleFeed.getOnNow(stationRight.id) : null);
    }

    /**
     * Matches by reference identity, not by equals. It returns the roles as left, center, right.
     * Example: if the right fragment already holds the new center station, the right and center
     * fragments swap roles. If no fragment holds it, the order is kept.
     */
    private StationsOnNowFragment[] getFragmentOrder(StationItem centerStation) {
        StationsOnNowFragment[] order;
        if (leftFragment.stationItem == centerStation) {
            order = new StationsOnNowFragment[] {centerFragment, leftFragment, rightFragment};
        } else if (centerFragment.stationItem == centerStation) {
            order = new StationsOnNowFragment[] {leftFragment, centerFragment, rightFragment};
        } else if (rightFragment.stationItem == centerStation) {
            order = new StationsOnNowFragment[] {leftFragment, rightFragment, centerFragment};
        } else {
            order = new StationsOnNowFragment[] {leftFragment, centerFragment, rightFragment};
        }

        return order;
    }

    /**
     * ratio is the fraction of an item width travelled, from 0 to 1. Example: a ratio of 0.3
     * towards the right station gives the center an opacity of 0.7 and the right 0.3. For CENTER,
     * both neighbours are hidden and the opacities are left unchanged. direction only appears in
     * the log.
     */
    public void handleCrossfade(float ratio, CenterZoomLayoutManager.Direction direction, StationRelativePosition relativePosition) {
        if (leftFragment == null || centerFragment == null || rightFragment == null) return;

        Log.d("RATIO", "ratio " + ratio + " direction " + direction.name());

        leftFragment.setVisibility(relativePosition == StationRelativePosition.TOWARDS_LEFT_STATION ? View.VISIBLE : View.GONE);
        centerFragment.setVisibility(View.VISIBLE);
        rightFragment.setVisibility(relativePosition == StationRelativePosition.TOWARDS_RIGHT_STATION ? View.VISIBLE : View.GONE);

        if (relativePosition == StationRelativePosition.TOWARDS_LEFT_STATION) {
            leftFragment.setAlpha(ratio);
            centerFragment.setAlpha(1 - ratio);
            rightFragment.setAlpha(0);
        } else if (relativePosition == StationRelativePosition.TOWARDS_RIGHT_STATION) {
            leftFragment.setAlpha(0);
            centerFragment.setAlpha(1 - ratio);
            rightFragment.setAlpha(ratio);
        }
    }

    //region Listeners
    public StationsAdapter.StationsAdapterListener onItemButtonListener = new StationsAdapter.StationsAdapterListener() {
        @Override
        public void onStationSelected(int position) {
            Log.d(TAG, "onItemButtonListener()");

            // Scrolls one item past the tapped one in the direction of travel. Example: from
            // position 10, tapping 12 scrolls to 13 and tapping 8 scrolls to 7. Tapping the
            // current item scrolls to it unchanged.
            int topOffset = 0;
            if (position > currentPosition) {
                topOffset = 1;
            } else if (position < currentPosition) {
                topOffset = -1;
            }

            recItems.smoothScrollToPosition(position + topOffset);
        }
    };

    public RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        // Starts at 0 and is shared by both callbacks. It keeps onScrolled from reassigning
        // stations again while the snapped position is unchanged.
        private int oldPosition;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            if (layoutManager == null) return;
            View centerView = layoutManager.findViewByPosition(currentPosition);
            if (centerView == null) {
                return;
            }

            // get the x position of the center of the recyclerview
            float recyclerCenter = (recItems.getWidth() / 2f);
            // get the x position of the center of the centerView
            float centerViewCenter = ((centerView.getRight() + centerView.getLeft()) / 2f);
            // get the difference between the two
            float difference = Math.min(recyclerCenter * 1.5f, Math.abs(recyclerCenter - centerViewCenter));
            // This is the offset measured in item widths. Example: with a carousel 1000 wide and
            // items 200 wide, a center view centered at 440 gives a difference of 60 and a value
            // of 0.3, which is a crossfade towards the right station. The cap of 1.5 times half
            // the carousel width limits how large it can get.
            float denominator = difference / (float) centerView.getWidth();

            StationRelativePosition relativePosition = StationRelativePosition.CENTER;
            if (centerViewCenter < recyclerCenter) {
                relativePosition = StationRelativePosition.TOWARDS_RIGHT_STATION;
            } else if (centerViewCenter > recyclerCenter) {
                relativePosition = StationRelativePosition.TOWARDS_LEFT_STATION;
            }

            // A fractional part below 0.1 means the view sits within a tenth of a whole item from
            // the middle, including offset 0 and values like 1.05. Only then is the snapped
            // position read and the stations moved. Values above 1 that fail this test, such as
            // 1.15, do nothing.
            if (denominator % 1 < .1f) {
                View onScroll = snapHelper.findSnapView(layoutManager);

                int onscrollPos = recItems.getChildAdapterPosition(onScroll);

                // A negative result means the snap view has no adapter position yet, for example
                // while layout is pending, so this scroll event is skipped.
                if (onscrollPos < 0) {
                    return;
                }

                currentPosition = onscrollPos;
                if (currentPosition != oldPosition) {
                    StationsOnNowView.this.setStation(stations, currentPosition, relativePosition);

                    oldPosition = currentPosition;
                }
            } else if (denominator <= 1) {
                handleCrossfade(denominator, dx > 0 ? CenterZoomLayoutManager.Direction.RIGHT : CenterZoomLayoutManager.Direction.LEFT, relativePosition);
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // Only a settled carousel is handled here. The snapped position is read afresh, and
            // setStation always runs, even when the position is unchanged, so the final fade and
            // station assignment are applied after every fling or drag.
            if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                return;
            }

            if (layoutManager == null)
                return;

            View onScroll = snapHelper.findSnapView(layoutManager);

            int onscrollPos = recItems.getChildAdapterPosition(onScroll);

            if (onscrollPos < 0) {
                return;
            }

            currentPosition = onscrollPos;

            if (currentPosition != oldPosition) {
                oldPosition = currentPosition;
            }

            setStation(stations, currentPosition, StationRelativePosition.CENTER);
        }
    };

    /**
     * Detaches the scroll listener so that no fades or station changes run while the view is
     * paused. Within this class, the listener is attached only in onResume.
     */
    public void onPause() {
        if (recItems != null)
            recItems.removeOnScrollListener(onScrollListener);
    }

    public void onResume() {
        if (recItems != null)
            recItems.addOnScrollListener(onScrollListener);
    }
    //endregion Listeners
}
