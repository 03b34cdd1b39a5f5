/*
 * Hides the soft keyboard whenever the history list changes scroll state. It also takes focus off
 * the search box while leaving the box able to regain focus by touch.
 */
package com.zalnoza.module.search.activity;

import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.InputMethodManager;

class SearchScrollListener extends RecyclerView.OnScrollListener {
    final SearchActivity activity ;
    final RecyclerView recyclerView;

    SearchScrollListener(SearchActivity activity,RecyclerView recyclerView) {
        super();
        this.activity = activity;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // setFocusable(false) clears the focus. setFocusableInTouchMode(true) then makes the box
        // focusable again, so a later tap can refocus it.
        activity.searchEdit.setFocusable(false);
        activity.searchEdit.setFocusableInTouchMode(true);
        // Uses the list's own window token, which is the same window as the search box.
        activity.inputMethodManager.hideSoftInputFromWindow(this.recyclerView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}
