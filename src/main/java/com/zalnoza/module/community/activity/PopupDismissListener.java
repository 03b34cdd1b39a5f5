/*
 * When the group popup of the write screen closes, resets the arrow image to its closed state and
 * clears the activity's popup reference, so the activity no longer holds the dismissed popup.
 */
package com.zalnoza.module.community.activity;

import android.widget.PopupWindow;

import com.zalnoza.R;

class PopupDismissListener implements PopupWindow.OnDismissListener {

    final CommunityWriteActivity outer;

    PopupDismissListener(CommunityWriteActivity activity) {
        this.outer = activity;
    }

    @Override
    public void onDismiss() {
        outer.groupArrowImage.setImageResource(R.drawable.groupoff);
        if (outer.groupPopup != null) {
            outer.groupPopup = null;
        }
    }
}
