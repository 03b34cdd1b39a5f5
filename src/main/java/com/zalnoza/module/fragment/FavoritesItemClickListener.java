/*
 * Adapter item-click hook for the favorites list that passes the tapped holder and its adapter
 * position unchanged to the fragment's onViewItemClick.
 */
package com.zalnoza.module.fragment;

import android.support.v7.widget.RecyclerView;

import com.zalnoza.custom.recyclerview.adapter.RefreshRecyclerViewAdapter;

class FavoritesItemClickListener implements RefreshRecyclerViewAdapter.OnItemClickListener {
    final FavoritesWorksFragment fragment;

    FavoritesItemClickListener(FavoritesWorksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, int position) {
        fragment.onViewItemClick(holder, position);
    }
}
