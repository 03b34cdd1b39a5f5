/*
 * Forwards a tap on a post to the CommunityAdapter2 action listener as action code 1, with the
 * post's position as the argument.
 */
package com.zalnoza.module.community.adapter;

import android.view.View;

class PostActionClickListener implements View.OnClickListener {

    final CommunityAdapter2 adapter;
    final int position;

    PostActionClickListener(CommunityAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.adapter.actionListener.onAction(1, this.position);
    }
}
