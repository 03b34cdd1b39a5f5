/*
 * Opens the detail screen for a tapped community list item. A tap is taken only when more than
 * 2000 ms have passed since the static ClickGuard.lastClickTime. It then refreshes the fragment's
 * param from UserAccountService, stamps the click time, and starts CommunityDetailActivity for a
 * result. The extras carry the item, group "community", its position and isReplyEnter true.
 */
package com.zalnoza.module.community.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.zalnoza.custom.recyclerview.adapter.RefreshRecyclerViewAdapter;
import com.zalnoza.helper.ClickGuard;
import com.zalnoza.module.community.activity.CommunityDetailActivity;
import com.zalnoza.usertools.common.to.CommunityJsonTO;
import com.zalnoza.usertools.community.UserAccountService;

class CommunityItemClickListener implements RefreshRecyclerViewAdapter.OnItemClickListener {
    final CommunityBaseFragment fragment;

    CommunityItemClickListener(CommunityBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, int position) {
        // Ignore clicks within two seconds of the previous one
        if ((System.currentTimeMillis() - ClickGuard.lastClickTime) > 2000L) {
            fragment.param = UserAccountService.getInstance().getCurrentParams(fragment.getActivity());
            // The stamp is set only when a tap is accepted. For example, taps at 0, 1500 and 2100
            // ms accept 0 and 2100, because 2100 − 0 > 2000 but 1500 − 0 is not.
            ClickGuard.lastClickTime = System.currentTimeMillis();

            // position indexes the adapter's current list, so the list must not change between the
            // tap and this read.
            CommunityJsonTO selectedTopic = (CommunityJsonTO) fragment.adapter.getItems().get(position);
            Intent detailIntent = new Intent(fragment.getActivity(), CommunityDetailActivity.class);
            Bundle extras = new Bundle();

            extras.putSerializable("community", selectedTopic);
            extras.putString("communityGroupBy", "community");
            // The detail screen receives the item's index in the adapter list alongside the item
            // itself.
            extras.putInt("position", position);
            extras.putBoolean("isReplyEnter", true);
            detailIntent.putExtras(extras);
            // Request code 1 is the same code that ListItemClickListener uses for the detail
            // screen.
            fragment.startActivityForResult(detailIntent, 1);
        }
    }
}
