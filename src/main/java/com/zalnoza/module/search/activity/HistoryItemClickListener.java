/*
 * Handles taps on search history rows. A real entry is copied into the search box and run as a
 * search in SearchResultActivity, and the search screen then finishes. Long presses are never
 * consumed.
 */
package com.zalnoza.module.search.activity;

import android.content.Intent;

import com.zalnoza.listener.ItemClickListener;
import com.zalnoza.usertools.common.entity.SearchHistoryEntity;

class HistoryItemClickListener implements ItemClickListener {
    final SearchActivity activity;

    HistoryItemClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClicked(int position) {
        // The last row is the "delete all" button
        if (position<activity.adapter.getItemCount()-1) {
            SearchHistoryEntity entity = activity.adapter.getEntities().get(position);
            activity.searchEdit.setText(entity.getContent());
            // Puts the cursor after the inserted text.
            activity.searchEdit.setSelection(activity.searchEdit.getText().length());
            Intent _intent = new Intent(activity,SearchResultActivity.class);
            _intent.putExtra("searchContent", entity.getContent());
            // Passes on the navigation id this screen was started with, so the result screen can
            // choose its starting tab.
            _intent.putExtra("selectedFirstNavigationId",activity.getIntent().getStringExtra("selectedFirstNavigationId"));
            activity.startActivity(_intent);
            activity.finish();
        }
    }

    @Override
    public boolean onItemLongClicked(int position) {
        return false;
    }
}
