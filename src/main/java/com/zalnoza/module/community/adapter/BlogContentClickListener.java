package com.zalnoza.module.community.adapter;

import android.view.View;

class BlogContentClickListener implements View.OnClickListener {
    final CommunityAdapter adapter;
    final int position;

    BlogContentClickListener(CommunityAdapter communityAdapter, int i) {
        this.adapter = communityAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        // Sends action 1 with the position, the same as BlogTitleClickListener and
        // BlogCommentClickListener. The handler cannot tell them apart by arguments.
        this.adapter.actionHandler.onAction(1, this.position);
    }
}
