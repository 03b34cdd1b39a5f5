/*
 * Closes the search screen when the surrounding layout is tapped. It hides the soft keyboard
 * first, taking the same steps as the cancel listener.
 */
package com.zalnoza.module.search.activity;

import android.view.View;
import android.widget.TextView;

class LayoutClickListener implements View.OnClickListener {
    final SearchActivity activity;
    final TextView cancelView;

    LayoutClickListener(SearchActivity activity, TextView cancelView ) {
        this.activity = activity;
        this.cancelView = cancelView;
    }

    @Override
    public void onClick(View v) {
        activity.inputMethodManager.hideSoftInputFromWindow(cancelView.getWindowToken(), 0); //强制隐藏键盘
        activity.finish();
    }
}
