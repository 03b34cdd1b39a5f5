/*
 * Closes the search screen when the cancel view is tapped. It first hides the soft keyboard using
 * the activity's input method manager and the cancel view's window token.
 */
package com.zalnoza.module.search.activity;

import android.view.View;
import android.widget.TextView;

class CancelClickListener implements View.OnClickListener {
    final SearchActivity activity;
    final TextView cancelView;

    CancelClickListener(SearchActivity activity, TextView cancelView) {
        this.activity = activity;
        this.cancelView = cancelView;
    }

    @Override
    public void onClick(View v) {
        activity.inputMethodManager.hideSoftInputFromWindow(cancelView.getWindowToken(), 0);
        activity.finish();
    }
}
