/*
 * Forwards item clicks from a RefreshRecyclerViewAdapter to ProfileStoryFragment.onViewItemClick,
 * passing the view holder and position unchanged, so the fragment holds all click handling.
 */
package com.zalnoza.module.main.fragment.fragment.fragment;

import android.support.v7.widget.RecyclerView;

import com.zalnoza.custom.recyclerview.adapter.RefreshRecyclerViewAdapter;

class StoryItemClickListener implements RefreshRecyclerViewAdapter.OnItemClickListener {
    final ProfileStoryFragment fragment;

    StoryItemClickListener(ProfileStoryFragment profileStoryFragment) {
        this.fragment = profileStoryFragment;
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
        this.fragment.onViewItemClick(viewHolder, position);
    }
}
