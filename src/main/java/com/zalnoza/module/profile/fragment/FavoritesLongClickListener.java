/*
 * Forwards item long presses from the recycler adapter to the owning favorites fragment's
 * onViewItemLongClick.
 */
package com.zalnoza.module.profile.fragment;

import android.support.v7.widget.RecyclerView;

import com.zalnoza.custom.recyclerview.adapter.RefreshRecyclerViewAdapter;

class FavoritesLongClickListener implements RefreshRecyclerViewAdapter.OnItemLongClickListener {

    private final FavoritesWorksFragment fragment;

    FavoritesLongClickListener(FavoritesWorksFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongCLick(RecyclerView.ViewHolder holder, int position) {

        fragment.onViewItemLongClick(holder, position);

        // Returns false whatever the fragment did with the long press, so the fragment has no way
        // to change this result.
        return false;
    }
}
