/*
 * Shows the playback queue as a vertical list that the user can reorder by dragging, play from,
 * and edit in bulk. onCreate builds the screen only when the shared player application exists and
 * has finished initialising. In that case a QueueAdapter is filled from the QueueManager singleton
 * and wired to this activity's click listeners and drag callbacks. Player audio events arrive only
 * between onResume and onPause, and each one triggers a posted redraw unless a drag is under way.
 * The end of a drag writes the adapter's order back to the QueueManager. Edit mode shows a bottom
 * bar whose select-all and delete buttons act on the QueueManager's selected items, and the
 * selection is cleared when edit mode ends or the activity is destroyed.
 */
package ie.dalmetix.controller.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.transition.Slide;
import android.transition.Transition;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.renvolia.framework.player.AudioEvent;
import com.renvolia.framework.player.StreamingApplication;

import ie.dalmetix.R;
import ie.dalmetix.controller.adapter.OnDragListener;
import ie.dalmetix.controller.adapter.QueueAdapter;
import ie.dalmetix.controller.adapter.SimpleItemTouchHelperCallback;
import ie.dalmetix.model.PodcastItem;
import ie.dalmetix.model.QueueManager;
import ie.dalmetix.model.ReportingManager;
import ie.dalmetix.view.OnSwipeTouchListener;

import java.util.ArrayList;
import java.util.Arrays;

public class QueueActivity extends BaseActivity implements OnDragListener {

    private static final String TAG = "QueueActivity";

    private RecyclerView recItems;
    private RelativeLayout lytEditButtons;

    private QueueAdapter adapter;

    private ItemTouchHelper itemTouchHelper;
    /**
     * Set by onStartDrag and cleared by onFinishDrag; while it is true, audioEventReceived skips
     * its redraw so notifyDataSetChanged cannot rebind rows while one is being moved.
     */
    private boolean dragging = false;

    /***************************************************************************
     * onCreate
     **************************************************************************/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate()");
        super.onCreate(savedInstanceState);

        // When the player application is missing or not yet initialised, no layout, adapter or
        // touch helper is created and adapter and recItems stay null; audioEventReceived checks
        // for those nulls before touching them.
        if (shuffleApp != null && shuffleApp.frameworkInitialised) {
            Log.d(TAG, "newsApp != null && newsApp.frameworkInitialised");

            setContentView(R.layout.activity_queue);

            // The same 375 ms slide is set as both the enter and the exit transition, so the queue
            // slides in and out the same way.
            final Transition slide = new Slide();
            slide.setDuration(375);
            // exclude status bar from slide animation
            slide.excludeTarget(android.R.id.statusBarBackground, true);
            final Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setEnterTransition(slide);
            window.setExitTransition(slide);

            tlbMain = (Toolbar) findViewById(R.id.tlbMain);
            initToolbar();

            // The manager's items are refreshed before the adapter is built from them, so the
            // first draw shows the current queue.
            QueueManager.getInstance().updateItems();

            adapter = new QueueAdapter(QueueManager.getInstance().getItems());
            adapter.setOnEditCancelClickListener(onEditCancelButtonListener);
            adapter.setOnPodcastSelectClickListener(onPodcastSelectButtonListener);
            adapter.setOnPodcastClickListener(onPodcastButtonListener);
            adapter.setOnPodcastPlayPauseClickListener(onPodcastPlayPauseButtonListener);
            adapter.setOnPodcastMoreClickListener(onPodcastMoreButtonListener);
            // Registering this activity as drag listener links the adapter to onStartDrag and
            // onFinishDrag below, which guard redraws and persist the new order.
            adapter.setDragListener(this);

            recItems = (RecyclerView) findViewById(R.id.recItems);

            // use a linear layout manager
            LinearLayoutManager rLayoutManager = new LinearLayoutManager(this);
            rLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recItems.setLayoutManager(rLayoutManager);
            // the size of the contents can change
            recItems.setHasFixedSize(false);
            recItems.setAdapter(adapter);

            // The touch helper takes drag gestures on recItems and hands them to a callback built
            // over the same adapter that fills the list.
            ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(adapter);
            itemTouchHelper = new ItemTouchHelper(callback);
            itemTouchHelper.attachToRecyclerView(recItems);

            lytEditButtons = (RelativeLayout) findViewById(R.id.lytEditButtons);
            lytEditButtons.post(new Runnable() {
                // posted so the edit buttons are hidden once the view has been laid out
                @Override
                public void run() {
                    hideBottomView(lytEditButtons);
                }
            });
            findViewById(R.id.btnSelectAll).setOnClickListener(onSelectAllButtonListener);
            findViewById(R.id.btnDelete).setOnClickListener(onDeleteButtonListener);
        }
    }

    /***************************************************************************
     * onPause
     **************************************************************************/

    @Override
    public void onPause() {
        Log.d(TAG, "onPause()");
        // Unregistering here pairs with the registration in onResume, so audio events reach this
        // screen only while it is in the foreground.
        shuffleApp.removeAudioEventListener(this);
        ReportingManager.getInstance().analyticsScreenViewEvent();
        super.onPause();
    }

    /***************************************************************************
     * onResume
     **************************************************************************/

    @Override
    public void onResume() {
        Log.d(TAG, "onResume()");
        shuffleApp.addAudioEventListener(this);
        ReportingManager.getInstance().analyticsScreenViewOpen("Player_Queue_Page");
        super.onResume();
    }

    /***************************************************************************
     * onDestroy
     **************************************************************************/

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy()");
        super.onDestroy();
        if (baseTransitionPairsArr != null) {
            for (Pair<View, String> pair : baseTransitionPairsArr) {

            }
        }
        removeActivityFromTransitionManager(this);
        // Selections made in edit mode are held by the QueueManager, not the adapter, so they are
        // cleared here and are not still set the next time the queue opens.
        QueueManager.getInstance().unselectAllNextUp();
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

        // A downward swipe on the toolbar closes the screen, the same as the close button and the
        // back key.
        tlbMain.setOnTouchListener(new OnSwipeTouchListener(QueueActivity.this) {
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
        tlbMain.findViewById(R.id.btnPlayer).setOnClickListener(onPlayerButtonListener);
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
        // The menu is cleared and rebuilt from menu_empty on every call instead of adding to
        // whatever was already in it; returning true lets it be shown.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_empty, menu);
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back is routed through close() rather than the default finish, and returning true
        // consumes the key event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /***************************************************************************
     * updateQueue
     **************************************************************************/

    private void updateQueue() {
        // Reloads the manager's items and then redraws every row.
        QueueManager.getInstance().updateItems();
        adapter.notifyDataSetChanged();
    }

    /***************************************************************************
     * audioEventReceived
     **************************************************************************/

    @Override
    public void audioEventReceived(final AudioEvent audioEvent) {
        // Only on-demand audio events affect the queue; other event types are ignored.
        if (audioEvent.type == AudioEvent.AudioType.ON_DEMAND) {

            if (adapter != null && recItems != null && !dragging) {
                // Posting to recItems runs the refresh on the view's UI thread. A NEXT state means
                // playback has moved on, so items are re-read from the manager first; any other
                // state only redraws the rows, for example to update play and pause icons.
                recItems.post(new Runnable() {
                    @Override
                    public void run() {
                        if (audioEvent.state == StreamingApplication.PlayerState.NEXT) QueueManager.getInstance().updateItems();
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }

    }

    /***************************************************************************
     * OnDragListener
     **************************************************************************/

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        Log.d(TAG, "onStartDrag()");
        dragging = true;
    }

    @Override
    public void onFinishDrag(RecyclerView.ViewHolder viewHolder) {
        Log.d(TAG, "onFinishDrag()");
        // The new order is stored before dragging is cleared, so an audio event arriving right
        // after the drag redraws the saved order.
        reOrderQueue();
        dragging = false;
    }

    private void reOrderQueue() {
        Log.d(TAG, "reOrderQueue()");
        // Hands the adapter's list, in its dragged order, to the manager as the new queue order.
        QueueManager.getInstance().updateQueue(adapter.getItems());
    }

    private void selectAll() {
        QueueManager.getInstance().selectAllNextUp();
    }

    private void unselectAll() {
        QueueManager.getInstance().unselectAllNextUp();
    }

    /**
     * Removes the selected entries in the manager, then reloads the items and redraws so the
     * removed rows disappear.
     */
    private void deleteSelected() {
        QueueManager.getInstance().deleteSelectedNextUp();
        QueueManager.getInstance().updateItems();
        adapter.notifyDataSetChanged();
    }

    /***************************************************************************
     * Listeners
     **************************************************************************/

    public View.OnClickListener onPodcastButtonListener = new View.OnClickListener() {
        public void onClick(final View v) {
            Log.d(TAG, "onPodcastButtonListener()");
            // Expects the clicked view's tag to hold the row's PodcastItem; any other tag type
            // throws ClassCastException.
            PodcastItem podcastItem = (PodcastItem) v.getTag();
            Log.d(TAG, "podcastItem: " + podcastItem.toString());
            // Starts playback with a new one-element list holding just the tapped item and start
            // index 0.
            shuffleApp.playOnDemand(new ArrayList<>(Arrays.asList(podcastItem)), 0);
        }
    };

    public View.OnClickListener onPodcastSelectButtonListener = new View.OnClickListener() {
        public void onClick(final View v) {
            Log.d(TAG, "onPodcastSelectButtonListener()");
            PodcastItem podcastItem = (PodcastItem) v.getTag();
            // The selected flag is flipped on the item itself, and the full redraw then shows the
            // new checkbox state.
            podcastItem.selected = !podcastItem.selected;
            adapter.notifyDataSetChanged();
        }
    };

    public View.OnClickListener onEditCancelButtonListener = new View.OnClickListener() {
        public void onClick(final View v) {
            Log.d(TAG, "onEditCancelButtonListener()");
            // Toggles edit mode. Entering it shows the bottom bar; leaving it hides the bar and
            // clears every selection, so cancelling never leaves items marked for deletion.
            boolean editMode = !adapter.isEditMode();
            adapter.setEditMode(editMode);
            if (editMode) {
                showBottomView(lytEditButtons);
            } else {
                hideBottomView(lytEditButtons);
                unselectAll();
            }
            adapter.notifyDataSetChanged();
        }
    };

    public View.OnClickListener onSelectAllButtonListener = new View.OnClickListener() {
        public void onClick(final View v) {
            Log.d(TAG, "onSelectAllButtonListener()");
            selectAll();
            adapter.notifyDataSetChanged();
        }
    };

    public View.OnClickListener onDeleteButtonListener = new View.OnClickListener() {
        public void onClick(final View v) {
            Log.d(TAG, "onSelectAllButtonListener()");
            // Order matters here: the deletion and reload come first, then edit mode is switched
            // off and the selection cleared before the final redraw, so the rows draw without edit
            // controls and the bottom bar hides.
            deleteSelected();
            updateQueue();
            adapter.setEditMode(false);
            unselectAll();
            adapter.notifyDataSetChanged();
            hideBottomView(lytEditButtons);
        }
    };

    public View.OnClickListener onPodcastPlayPauseButtonListener = new View.OnClickListener() {
        public void onClick(final View v) {
            Log.d(TAG, "onPodcastPlayPauseButtonListener()");
            PodcastItem podcastItem = (PodcastItem) v.getTag();
            Log.d(TAG, "podcastItem: " + podcastItem.toString());
            // Does the same as a row tap: plays a one-element list holding only this item,
            // starting at index 0.
            shuffleApp.playOnDemand(new ArrayList<>(Arrays.asList(podcastItem)), 0);
        }
    };

    public View.OnClickListener onPodcastMoreButtonListener = new View.OnClickListener() {
        public void onClick(final View v) {
            Log.d(TAG, "onPodcastMoreButtonListener()");
            PodcastItem podcastItem = (PodcastItem) v.getTag();
            Log.d(TAG, "podcastItem: " + podcastItem.toString());
            // The more menu gets the item and a one-element list containing it.
            showPodcastMoreMenu(podcastItem, new ArrayList<PodcastItem>(Arrays.asList(podcastItem)));
        }
    };

    /***************************************************************************
     * OnClickListener
     **************************************************************************/

    public View.OnClickListener onCloseButtonListener = new View.OnClickListener() {
        public void onClick(final View v) {
            Log.d(TAG, "onCloseButtonListener()");
            close();
        }
    };

    public View.OnClickListener onPlayerButtonListener = new View.OnClickListener() {
        public void onClick(final View v) {
            Log.d(TAG, "onPlayerButtonListener()");
            // The player button only closes this screen.
            close();
        }
    };

    /**
     * Left empty, so calls from the base class leave this toolbar's navigation icon unchanged.
     */
    @Override
    public void setToolbarNavIcon(int resId) {

    }
}
