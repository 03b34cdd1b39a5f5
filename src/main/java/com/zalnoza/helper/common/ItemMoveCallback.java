/*
 * Routes ItemTouchHelper events to the adapter and to the dragged view holder. onMove passes the
 * source and target adapter positions to ItemTouchAdapter.onItemMove, and its result tells the
 * helper whether the move happened. Holders that implement ItemSelectionCallback are told when a
 * drag begins and when it ends.
 */
package com.zalnoza.helper.common;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * ItemTouchHelper callback that lets a long press drag an item to a new place and passes each
 * move to the ItemTouchAdapter. Grids drag in all four directions, lists up and down. Swiping is
 * off.
 */
public class ItemMoveCallback extends ItemTouchHelper.Callback {
    private final ItemTouchAdapter adapter;

    public ItemMoveCallback(ItemTouchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags |= ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        }
        // Swipe flags are 0, so the helper starts no swipe and onSwiped is not reached by a
        // gesture.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        return adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // ACTION_STATE_IDLE means nothing is selected any more; the end of a drag is reported in
        // clearView instead.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof ItemSelectionCallback) {
            ((ItemSelectionCallback) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The base class resets the dragged view first, and only then is the holder told that the
        // drag ended.
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof ItemSelectionCallback) {
            ((ItemSelectionCallback) viewHolder).onItemClear();
        }
    }
}
