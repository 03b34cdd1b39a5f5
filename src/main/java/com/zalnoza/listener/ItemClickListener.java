package com.zalnoza.listener;

/**
 * An interface for RecyclerView item's click callback.
 */
public interface ItemClickListener {
    /**
     * Item click event of RecyclerView.
     *
     * @param position position of RecyclerView item.
     */
    void onItemClicked(int position);

    /**
     * Item long click event of RecyclerView.
     *
     * @param position position of RecyclerView item.
     * @return consume event.
     */
    boolean onItemLongClicked(int position);
}
