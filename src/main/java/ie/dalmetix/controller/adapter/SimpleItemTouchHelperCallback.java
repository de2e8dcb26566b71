/*
 * Connects an ItemTouchHelper to a QueueAdapter so that rows can be dragged up or down but never
 * swiped. For each row, getMovementFlags asks the adapter whether that position may move, and
 * onMove passes both positions to adapter.onItemMove, whose boolean tells the helper whether the
 * move was taken. onSelectedChanged and clearView bracket each drag by calling the adapter's drag
 * listener, when one is set, with onStartDrag and then onFinishDrag.
 */
package ie.dalmetix.controller.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Lets the user reorder the queue's next-up rows with a long press and drag. The adapter moves
 * the rows and tells its drag listener when a drag starts and ends.
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final QueueAdapter adapter;

    public SimpleItemTouchHelperCallback(QueueAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // Swiping is off, so onSwiped is never reached and stays empty.
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        boolean movable = adapter.isMovable(viewHolder.getAdapterPosition());
        // A row the adapter refuses gets zero drag flags, so the helper ignores drags on it; the
        // swipe flags are always zero.
        return makeMovementFlags(movable ? ItemTouchHelper.UP | ItemTouchHelper.DOWN : 0, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        return adapter.onItemMove(from.getAdapterPosition(), to.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && adapter.getDragListener() != null) {
            adapter.getDragListener().onStartDrag(viewHolder);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (adapter.getDragListener() != null) {
            adapter.getDragListener().onFinishDrag(viewHolder);
        }
    }
}
