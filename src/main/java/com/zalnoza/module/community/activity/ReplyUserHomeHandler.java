/*
 * Handles a tap on a liker's avatar: data[0] is the index into activity.likeUsers, and that
 * LikeUser's email opens OtherUserHomeActivity. Every action code takes this path after the base
 * onAction runs.
 */
package com.zalnoza.module.community.activity;

import android.content.Intent;

import com.zalnoza.module.profile.activity.OtherUserHomeActivity;

/**
 * 点赞用户点击操作的ActionHandler
 *
 *
 */
class ReplyUserHomeHandler extends com.zalnoza.module.base.ActionHandler {
    final CommunityDetailActivity activity;

    ReplyUserHomeHandler(CommunityDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(int action, Object... data) {
        super.onAction(action, data);
        int position = (int) data[0];
        Intent intent = new Intent(activity, OtherUserHomeActivity.class);
        intent.putExtra("email", ((CommunityDetailActivity.LikeUser) activity.likeUsers.get(position)).getEmail());
        activity.startActivity(intent);
    }
}
