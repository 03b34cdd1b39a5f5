/*
 * Deletes one history entry from storage and from the adapter's list, then tells the RecyclerView
 * what changed.
 */
package com.zalnoza.module.search.adapter;

import android.view.View;

import com.zalnoza.helper.ClickGuard;
import com.zalnoza.usertools.common.entity.SearchHistoryEntity;

class DeleteItemClickListener implements View.OnClickListener {
    final SearchHistoryAdapter adapter;
    final SearchHistoryEntity entity;

    DeleteItemClickListener(SearchHistoryAdapter adapter, SearchHistoryEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        // Ignore repeated clicks within one second
        if(System.currentTimeMillis() - ClickGuard.lastClickTime >1000){
            ClickGuard.lastClickTime =System.currentTimeMillis();
            adapter.searchHistoryDao.delete(entity.getId().intValue());
            // The index is looked up at click time rather than at bind time, because earlier
            // removals shift positions.
            int index = adapter.searchHistory.indexOf(entity);
            adapter.searchHistory.remove(index);
            // Removing the only entry drops the row count from 2 to 0, since the delete-all row
            // goes too. notifyItemRemoved cannot express that, so a full refresh is done instead.
            if(adapter.searchHistory.size()==0){
                adapter.notifyDataSetChanged();
            }else{
                adapter.notifyItemRemoved(index);
            }
        }
    }
}
