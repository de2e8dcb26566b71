/*
 * Callbacks that a reorderable row list uses to report a drag's start and end, each with the
 * dragged row's holder.
 */
package ie.dalmetix.controller.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * Told when the user picks up a row to move it and when they let it go.
 */
public interface OnDragListener {

    void onStartDrag(RecyclerView.ViewHolder viewHolder);

    void onFinishDrag(RecyclerView.ViewHolder viewHolder);
}
