package com.zalnoza.module.fragment;

import android.support.v7.widget.RecyclerView;

import com.zalnoza.custom.recyclerview.adapter.RefreshRecyclerViewAdapter;

class ItemClickListener implements RefreshRecyclerViewAdapter.OnItemClickListener {
    final BaseWorksFragment fragment;

    ItemClickListener(BaseWorksFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Forwards adapter item clicks unchanged. The fragment's onViewItemClick decides what a tap
     * does.
     */
    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, int position) {
        fragment.onViewItemClick(holder, position);
    }
}
