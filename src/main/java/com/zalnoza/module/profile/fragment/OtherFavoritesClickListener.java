/*
 * Forwards each item click from the recycler adapter to the owning fragment that shows another
 * user's favorites.
 */
package com.zalnoza.module.profile.fragment;

import android.support.v7.widget.RecyclerView;

import com.zalnoza.custom.recyclerview.adapter.RefreshRecyclerViewAdapter;

class OtherFavoritesClickListener implements RefreshRecyclerViewAdapter.OnItemClickListener {

    private final OtherFavoritesWorksFragment fragment;

    OtherFavoritesClickListener(OtherFavoritesWorksFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, int position) {
        // Calls onViewItemClick with the same holder and position the adapter reported.
        fragment.onViewItemClick(holder, position);
    }
}
