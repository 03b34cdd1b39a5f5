package com.zalnoza.module.community.adapter;

import android.view.View;

class RemoveImageClickListener implements View.OnClickListener {
    final CommunityAdapter adapter;
    final int position;

    RemoveImageClickListener(CommunityAdapter communityAdapter, int i) {
        this.adapter = communityAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        // Sends action 1 with the position, the same as SelectImageClickListener and
        // PreviewImageClickListener. The handler cannot tell them apart by arguments.
        this.adapter.actionHandler.onAction(1, this.position);
    }
}
