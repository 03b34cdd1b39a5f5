/*
 * Opens CategoryCommunityActivity for the tapped community group, passing the row's group id as
 * groupKey.
 */
package com.zalnoza.module.main.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.zalnoza.custom.recyclerview.adapter.RefreshRecyclerViewAdapter;
import com.zalnoza.module.community.activity.CategoryCommunityActivity;

class CommunityItemClickListener implements RefreshRecyclerViewAdapter.OnItemClickListener {

    final CommunityFragment communityFragment;

    CommunityItemClickListener(CommunityFragment theCommunityFragment) {
        communityFragment = theCommunityFragment;
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, int position) {
        Intent intent = new Intent(communityFragment.getActivity(), CategoryCommunityActivity.class);

        intent.putExtra("communityGroupBy", "group");
        // position indexes the same items list that CommunityDataCallback fills, where userName
        // holds the group id, so it must be below items.size().
        intent.putExtra("groupKey", communityFragment.items.get(position).getUserName());

        communityFragment.startActivity(intent);
    }
}
