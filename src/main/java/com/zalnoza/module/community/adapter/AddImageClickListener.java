/*
 * Forwards a click on the add-image tile to the PostImageAdapter's action handler as action code
 * 1008, with no other arguments.
 */
package com.zalnoza.module.community.adapter;

import android.view.View;

class AddImageClickListener implements View.OnClickListener {
    final PostImageAdapter adapter;

    AddImageClickListener(PostImageAdapter postImageAdapter) {
        this.adapter = postImageAdapter;
    }

    @Override
    public void onClick(View v) {
        this.adapter.actionHandler.onAction(1008);
    }
}
