package com.zalnoza.helper.common;

/**
 * An adapter whose items can be dragged to a new place or swiped away; ItemMoveCallback reports
 * both to it.
 */
public interface ItemTouchAdapter {

    /**
     * An item was dragged from fromPosition over toPosition. Returns true when the item moved.
     */
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
