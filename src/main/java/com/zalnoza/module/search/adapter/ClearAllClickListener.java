/*
 * Wipes all search history from storage and from the adapter's list, then refreshes. With the list
 * empty, getItemCount() becomes 0, so the delete-all row disappears too.
 */
package com.zalnoza.module.search.adapter;

import android.view.View;

class ClearAllClickListener implements View.OnClickListener {
    final SearchHistoryAdapter adapter;

    ClearAllClickListener(SearchHistoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.searchHistoryDao.deleteAll();
        adapter.searchHistory.clear();
        adapter.notifyDataSetChanged();
    }
}
