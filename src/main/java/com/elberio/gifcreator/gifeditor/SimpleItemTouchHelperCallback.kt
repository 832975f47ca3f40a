/*
 * Adapts ItemTouchHelper to an ItemTouchHelperAdapter so list items can be reordered by long-press
 * drag in any direction, with swiping off. Moves are passed to the adapter only between items of
 * the same view type. Selection, drawing and clearing are handed to the adapter, which gets a
 * lambda for running the default ItemTouchHelper behaviour when it chooses.
 */
package com.elberio.gifcreator.gifeditor

import android.graphics.Canvas
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper

class SimpleItemTouchHelperCallback(private val adapter: ItemTouchHelperAdapter) : ItemTouchHelper.Callback() {
    private var isItemViewSwipeEnabled = false
    private var isLongPressDragEnabled = true
    /**
     * Drag is allowed up, down, start and end, and the swipe flags are 0, so onSwiped is not
     * reached while these flags hold.
     */
    private var movementFlags: Int = makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.START or ItemTouchHelper.END, 0)

    override fun getMovementFlags(recyclerView: RecyclerView?, viewHolder: RecyclerView.ViewHolder?) =
            movementFlags

    override fun onMove(recyclerView: RecyclerView?, source: RecyclerView.ViewHolder?, target: RecyclerView.ViewHolder?): Boolean {

        // The adapter's return value tells ItemTouchHelper whether the move happened. A null
        // argument, or dropping a frame onto an item of another view type, gives false and the
        // item stays put.
        return if (recyclerView != null && source != null && target != null && source.itemViewType == target.itemViewType) {
            adapter.onItemMove(source.adapterPosition, target.adapterPosition)
        } else false
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder?, direction: Int) {
        viewHolder?.let {
            adapter.onItemDismiss(it.adapterPosition)
        }
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        // The idle state is not forwarded and super is not called for it, so the adapter hears
        // only about a drag or swipe starting.
        if (viewHolder != null && actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            adapter.onItemSelected(viewHolder) { super.onSelectedChanged(viewHolder, actionState) }
        }
    }

    override fun onChildDraw(c: Canvas?, recyclerView: RecyclerView?, viewHolder: RecyclerView.ViewHolder?, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        if (c != null && recyclerView != null && viewHolder != null) {
            adapter.onChildDraw(c, recyclerView, viewHolder)
        }
    }

    override fun clearView(recyclerView: RecyclerView?, viewHolder: RecyclerView.ViewHolder?) {
        if (recyclerView != null && viewHolder != null) {
            // The default cleanup runs only if the adapter invokes the lambda; with a null
            // argument neither the adapter nor super is called.
            adapter.onItemClear(viewHolder) { super.clearView(recyclerView, viewHolder) }
        }
    }

    override fun isLongPressDragEnabled() = isLongPressDragEnabled

    override fun isItemViewSwipeEnabled() = isItemViewSwipeEnabled
}
