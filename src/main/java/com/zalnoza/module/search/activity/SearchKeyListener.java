package com.zalnoza.module.search.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zalnoza.usertools.common.dao.SearchHistoryDao;
import com.zalnoza.usertools.common.entity.SearchHistoryEntity;

class SearchKeyListener implements View.OnKeyListener{
    final SearchActivity activity;
    final SearchHistoryDao searchHistoryDao;

    SearchKeyListener(SearchActivity activity,SearchHistoryDao searchHistoryDao) {
        this.activity = activity;
        this.searchHistoryDao = searchHistoryDao;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Acts only on key release, so one press of Enter searches once.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            // Blank or whitespace-only input consumes the key and does nothing.
            if(TextUtils.isEmpty(activity.searchEdit.getText().toString().trim())){
                return true;
            }
            //隐藏软键盘
            activity.inputMethodManager.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            SearchHistoryEntity searchHistoryEntity = new SearchHistoryEntity();
            // The text is trimmed before storing and sending. Example: " cat " is saved and
            // searched as "cat".
            searchHistoryEntity.setContent(activity.searchEdit.getText().toString().trim());
            searchHistoryDao.insertSearchHistory(searchHistoryEntity);
            Intent _intent = new Intent(activity,SearchResultActivity.class);
            _intent.putExtra("searchContent", activity.searchEdit.getText().toString().trim());
            // Passes on the tab this screen was opened with, so the results open on the same tab.
            _intent.putExtra("selectedFirstNavigationId",activity.getIntent().getStringExtra("selectedFirstNavigationId"));
            activity.startActivity(_intent);
            // Finishing here means Back from the results skips this screen.
            activity.finish();
            return false;
        }
        return false;
    }
}
