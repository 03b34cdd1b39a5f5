package com.zalnoza.helper.common;

import android.support.v7.widget.RecyclerView;

/**
 * Asked to start dragging a row, for example from a drag handle.
 */
public interface ItemMoveListener {

    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
