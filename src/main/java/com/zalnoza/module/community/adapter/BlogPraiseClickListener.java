/*
 * Handles a tap on a post's praise control in CommunityAdapter. It acts only when the item's
 * getParseok() is 0: it sends action 0 when there is no current user, or action 1002 with the
 * position and the holder's praise icon and count views so the handler can update them.
 */
package com.zalnoza.module.community.adapter;

import android.view.View;

import com.zalnoza.usertools.community.UserAccountService;

class BlogPraiseClickListener implements View.OnClickListener {
    final CommunityAdapter.CommunityViewHolder holder;
    final CommunityAdapter adapter;
    final int position;

    BlogPraiseClickListener(CommunityAdapter communityAdapter, int i, CommunityAdapter.CommunityViewHolder viewHolder) {
        this.adapter = communityAdapter;
        this.position = i;
        this.holder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        if (this.adapter.items.get(this.position).getParseok() == 0) {
            if (UserAccountService.getInstance().getCurrentUser(this.adapter.context) == null) {
                this.adapter.actionHandler.onAction(0);
            } else {
                this.adapter.actionHandler.onAction(1002, this.position, this.holder.praiseIcon, this.holder.praiseCount);
            }
        }
    }
}
