package com.zalnoza.module.fragment;

import android.support.v7.widget.RecyclerView;

import com.zalnoza.custom.recyclerview.adapter.RefreshRecyclerViewAdapter;

class ItemClickForwarder implements RefreshRecyclerViewAdapter.OnItemClickListener {
    final BaseWorksFragment fragment;

    ItemClickForwarder(BaseWorksFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Routes adapter item clicks to the fragment's onViewItemClick with the position as the
     * adapter reports it.
     */
    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, int position) {
        fragment.onViewItemClick(holder, position);
    }
}
