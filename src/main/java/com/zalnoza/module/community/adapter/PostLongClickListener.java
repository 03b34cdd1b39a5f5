package com.zalnoza.module.community.adapter;

import android.view.View;

import com.zalnoza.custom.CustomCopyView;
import com.zalnoza.usertools.common.to.CommunityJsonTO;

/**
 * Opens the copy dialog for the post at the captured position; that index must still be valid when
 * it fires.
 */
class PostLongClickListener implements View.OnLongClickListener {

    final CommunityAdapter2 adapter;
    final int position;

    PostLongClickListener(CommunityAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        CustomCopyView customCopyView = new CustomCopyView(adapter.context, ((CommunityJsonTO)adapter.items.get(this.position)).getTitle(), ((CommunityJsonTO)adapter.items.get(this.position)).getTopicId(), ((CommunityJsonTO)adapter.items.get(this.position)).getEmail(), "CU");
        customCopyView.show();
        customCopyView.setCancelable(true);
        // Returning true consumes the long press, so the click listener on the same view does not
        // fire as well.
        return true;
    }
}
