package com.zalnoza.helper.common;

/**
 * A view holder that marks itself while it is dragged. ItemMoveCallback calls onItemSelected when
 * the drag starts and onItemClear when the item is let go.
 */
public interface ItemSelectionCallback {

    void onItemSelected();

    void onItemClear();
}
