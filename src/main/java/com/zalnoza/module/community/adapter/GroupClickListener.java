/*
 * On click, sends action 2 with the item's group name to CommunityAdapter's handler, using the
 * fixed value "mangadis" when the group is null or empty.
 */
package com.zalnoza.module.community.adapter;

import android.view.View;

class GroupClickListener implements View.OnClickListener {
    final CommunityAdapter adapter;
    final int position;

    GroupClickListener(CommunityAdapter communityAdapter, int i) {
        this.adapter = communityAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        if (this.adapter.items.get(this.position).getGroup() == null || this.adapter.items.get(this.position).getGroup().equals("")) {
            this.adapter.actionHandler.onAction(2, "mangadis");
        } else {
            this.adapter.actionHandler.onAction(2, this.adapter.items.get(this.position).getGroup());
        }
    }
}
