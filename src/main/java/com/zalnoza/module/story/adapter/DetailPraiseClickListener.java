/*
 * Handles taps on a comment's like icon, like count or paste area and hands the like to the
 * adapter's ActionHandler.
 */
package com.zalnoza.module.story.adapter;

import android.view.View;

import com.zalnoza.R;
import com.zalnoza.usertools.community.UserAccountService;

class DetailPraiseClickListener implements View.OnClickListener {
    private final DetailCommentAdapter adapter;
    private final int position;
    private final DetailCommentAdapter.DetailCommentViewHolder holder;

    DetailPraiseClickListener(DetailCommentAdapter adapter, int position, DetailCommentAdapter.DetailCommentViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }
    @Override
    public void onClick(View v) {
        // Only a praise flag of "0" reacts; any other value, such as "1", which the adapter draws
        // with the praise icon, makes the tap do nothing.
        if (adapter.comments.get(position).getCommentPraiseOk().equals("0"))
        {// 没点过赞
            // With no current user the handler gets action 0. Otherwise it gets the icon id, the
            // comment, its position and the row's icon and count views.
            if (UserAccountService.getInstance().getCurrentUser(adapter.context)==null) {
                adapter.listener.onAction(0);
            } else {// 可以点赞
                adapter.listener.onAction(R.id.detailCommentPraiseNoemaliv, adapter.comments.get(position), position, holder
                        .praiseIcon, holder.likeCountView);
            }

        }
    }
}
