/*
 * On a long press in the topic detail screen, opens a copy popup built from the topic's content,
 * id and author email with the type "CU", and makes that popup cancelable.
 */
package com.zalnoza.module.community.activity;

import android.view.View;

import com.zalnoza.custom.CustomCopyView;

class ContentCopyLongClickListener implements View.OnLongClickListener {

    final CommunityDetailActivity outer;

    ContentCopyLongClickListener(CommunityDetailActivity siteReviewActivity) {
        this.outer = siteReviewActivity;
    }

    @Override
    public boolean onLongClick(View view) {
        // popup menu
        CustomCopyView copyView = new CustomCopyView(outer, outer.communityData.getContent(), outer.communityData.getTopicId(), outer.communityData.getEmail(), "CU");
        copyView.show();
        copyView.setCancelable(true);
        // Returning false leaves the long press unconsumed, so other long-click handling for the
        // view can still run.
        return false;
    }
}
