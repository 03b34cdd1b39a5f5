/*
 * Handles a long press on a post by opening a CustomCopyView for that post. The dialog gets the
 * post's title, topic id and email, plus the fixed tag "CU".
 */
package com.zalnoza.module.community.adapter;

import android.view.View;

import com.zalnoza.custom.CustomCopyView;
import com.zalnoza.usertools.common.to.CommunityJsonTO;

/**
 * Same behavior as PostLongClickListener: it opens the copy dialog and consumes the long press.
 */
class PostCopyLongClickListener implements View.OnLongClickListener {

    final CommunityAdapter2 adapter;
    final int position;

    PostCopyLongClickListener(CommunityAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        // The item is looked up when the long press happens, using the position stored at bind
        // time.
        CustomCopyView customCopyView = new CustomCopyView(adapter.context, ((CommunityJsonTO)adapter.items.get(this.position)).getTitle(), ((CommunityJsonTO)adapter.items.get(this.position)).getTopicId(), ((CommunityJsonTO)adapter.items.get(this.position)).getEmail(), "CU");
        customCopyView.show();
        // Cancelable is set after show, and it lets a back press or an outside touch close the
        // dialog.
        customCopyView.setCancelable(true);
        return true;
    }
}
