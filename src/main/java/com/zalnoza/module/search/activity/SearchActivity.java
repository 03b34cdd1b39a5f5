/*
 * Search input screen: it builds the search box, the history list and the cancel controls, and
 * hands each one to a listener class in this package. Those listeners read the package-private
 * fields searchEdit, adapter and inputMethodManager, so onCreate must assign them before any event
 * can fire. History is read once from SearchHistoryDao at start. Submitting text or picking an
 * entry opens SearchResultActivity and finishes this screen.
 */
package com.zalnoza.module.search.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnoza.R;
import com.zalnoza.edittext.ClearTouchListener;
import com.zalnoza.edittext.SearchClearWatcher;
import com.zalnoza.listener.ItemClickListener;
import com.zalnoza.module.TitleBaseActivity;
import com.zalnoza.module.search.adapter.SearchHistoryAdapter;
import com.zalnoza.usertools.common.dao.SearchHistoryDao;
import com.zalnoza.usertools.common.entity.SearchHistoryEntity;

import java.util.List;

public class SearchActivity extends TitleBaseActivity {
    EditText searchEdit;
    SearchHistoryAdapter adapter;
    InputMethodManager inputMethodManager;
    /**
     * Created by the field initialiser, before onCreate runs. It only keeps this activity and
     * reads its fields later, when a row is clicked.
     */
    private ItemClickListener itemListener = new HistoryItemClickListener(this);

    @Override
    protected int setContentLayout() {
        return R.layout.activity_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        searchEdit = (EditText) findViewById(R.id.popup_search_edit);
        final TextView cancelView = (TextView) findViewById(R.id.popup_search_cancel);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.popup_search_recyclerview);
        LinearLayout searchLayout = (LinearLayout) findViewById(R.id.lin_search_popwindow);
        SearchHistoryDao dao = new SearchHistoryDao(this);

        // Must be set before the listeners below can fire, since all of them use it to hide the
        // keyboard.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focuses the box so typing can start at once.
        searchEdit.requestFocus();
        SearchClearWatcher searchClearWatcher = new SearchClearWatcher(this,searchEdit);
        searchClearWatcher.setLeftDrawable(getResources().getDrawable(R.drawable.edit_text_search));
        searchEdit.addTextChangedListener(searchClearWatcher);
        searchEdit.setOnTouchListener(new ClearTouchListener(this,searchEdit,""));
        recyclerView.addOnScrollListener(new SearchScrollListener(this,recyclerView));
        // Shares the same DAO instance with the adapter, so new searches and deletions go to the
        // same store.
        searchEdit.setOnKeyListener(new SearchKeyListener(this,dao));

        List<SearchHistoryEntity> searchHistory = dao.getSearchHistory();

        // With no saved history, adapter stays null and the list gets no adapter, so nothing is
        // shown.
        if(searchHistory!=null&&searchHistory.size()>0){
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
            adapter = new SearchHistoryAdapter(searchHistory,dao, itemListener);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        }

        cancelView.setOnClickListener(new CancelClickListener(this,cancelView));
        searchLayout.setOnClickListener(new LayoutClickListener(this,cancelView));
    }


}
