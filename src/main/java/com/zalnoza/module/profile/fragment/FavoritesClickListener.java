/*
 * Forwards each item click from the recycler adapter to the owning favorites fragment, handing
 * over the tapped holder and adapter position unchanged.
 */
package com.zalnoza.module.profile.fragment;

import android.support.v7.widget.RecyclerView;

import com.zalnoza.custom.recyclerview.adapter.RefreshRecyclerViewAdapter;

class FavoritesClickListener implements RefreshRecyclerViewAdapter.OnItemClickListener {
    private final FavoritesWorksFragment fragment;

    FavoritesClickListener(FavoritesWorksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, int position) {
        // Delegates to onViewItemClick on the fragment passed to the constructor.
        fragment.onViewItemClick(holder, position);
    }
}
