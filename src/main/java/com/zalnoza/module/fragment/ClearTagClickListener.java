/*
 * On click, sets the fragment's tag filter to an empty string, then calls deleteTag(true) on the
 * tag-delete listener if one is set.
 */
package com.zalnoza.module.fragment;

import android.view.View;

class ClearTagClickListener implements View.OnClickListener {
    final BaseWorksFragment fragment;

    ClearTagClickListener(BaseWorksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The tag is cleared before the listener runs, so the listener already sees the empty tag.
        fragment.tag = "";
        if (fragment.tagDeleteListener != null) {
            fragment.tagDeleteListener.deleteTag(true);
        }
    }
}
