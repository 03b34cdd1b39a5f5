/*
 * When the more popup is dismissed, checks the current tab's bottom-bar button again, replacing
 * the check on the more button.
 */
package com.zalnoza.module.main;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final MainActivity activity;

    PopupDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.fragmentChecked(activity.currentTab);
    }
}
