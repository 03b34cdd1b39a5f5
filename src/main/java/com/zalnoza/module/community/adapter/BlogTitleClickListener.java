package com.zalnoza.module.community.adapter;

import android.view.View;

class BlogTitleClickListener implements View.OnClickListener {
    final CommunityAdapter adapter;
    final int position;

    BlogTitleClickListener(CommunityAdapter communityAdapter, int i) {
        this.adapter = communityAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        // Sends action 1 with the position, the same as BlogCommentClickListener and
        // BlogContentClickListener. The handler cannot tell them apart by arguments.
        this.adapter.actionHandler.onAction(1, this.position);
    }
}
