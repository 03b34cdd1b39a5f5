/*
 * Opens the community detail screen for a tapped item in ProfileBlogFragment's list, passing the
 * item, its position and a fixed group-by in a bundle. Request code 1 is what
 * ProfileBlogFragment.onActivityResult switches on to merge the returned counts back into that
 * item.
 */
package com.zalnoza.module.main.fragment.fragment.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.zalnoza.custom.recyclerview.adapter.RefreshRecyclerViewAdapter;
import com.zalnoza.helper.ClickGuard;
import com.zalnoza.module.community.activity.CommunityDetailActivity;
import com.zalnoza.usertools.common.to.CommunityJsonTO;

class BlogItemClickListener implements RefreshRecyclerViewAdapter.OnItemClickListener {
    final ProfileBlogFragment fragment;

    BlogItemClickListener(ProfileBlogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, int position) {
        // ignore repeated clicks within two seconds
        if (System.currentTimeMillis() - ClickGuard.lastClickTime > 2000L) {
            // The timestamp is a static field on ClickGuard, so it is kept across listener
            // instances rather than per list.
            ClickGuard.lastClickTime = System.currentTimeMillis();
            // position is used directly as the index into the adapter's items.
            CommunityJsonTO community = fragment.adapter.getItems().get(position);
            Intent intent = new Intent(fragment.getActivity(), CommunityDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("community", community);
            bundle.putString("communityGroupBy", "community");
            bundle.putInt("position", position);
            bundle.putBoolean("isReplyEnter", true);
            intent.putExtras(bundle);
            // Started from the fragment rather than the activity, so the result returns to the
            // fragment's onActivityResult.
            fragment.startActivityForResult(intent, 1);
        }
    }
}
