/*
 * Adapter long-click hook for the favorites list that passes the holder and position to the
 * fragment's onViewItemLongClick.
 */
package com.zalnoza.module.fragment;

import android.support.v7.widget.RecyclerView;

import com.zalnoza.custom.recyclerview.adapter.RefreshRecyclerViewAdapter;

class FavoritesItemLongClickListener implements RefreshRecyclerViewAdapter.OnItemLongClickListener {
    final FavoritesWorksFragment fragment;

    FavoritesItemLongClickListener(FavoritesWorksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongCLick(RecyclerView.ViewHolder holder, int position) {
        fragment.onViewItemLongClick(holder, position);
        // Returns false whatever the fragment did, so the adapter is always told the long click
        // was not consumed.
        return false;
    }
}
