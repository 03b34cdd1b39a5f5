/*
 * Lists saved searches in a RecyclerView, with one extra trailing row that holds a delete-all
 * button. Every row uses the same layout, and bindHolder switches which of its views are visible
 * depending on position. The list and the DAO are package-visible, so the delete listeners can
 * change storage and the list together before notifying the adapter. Row taps go through
 * SearchHistoryViewHolder to the ItemClickListener supplied by the caller.
 */
package com.zalnoza.module.search.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnoza.R;
import com.zalnoza.listener.ItemClickListener;
import com.zalnoza.usertools.common.dao.SearchHistoryDao;
import com.zalnoza.usertools.common.entity.SearchHistoryEntity;

import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter {

    private ItemClickListener itemListener;

    /**
     * Shared with the caller: getEntities returns this same list, and the delete listeners remove
     * items from it in place.
     */
    List<SearchHistoryEntity> searchHistory;

    public List<SearchHistoryEntity> getEntities() {
        return searchHistory;
    }

    SearchHistoryDao searchHistoryDao;

    public SearchHistoryAdapter(List<SearchHistoryEntity> searchHistory, SearchHistoryDao
            searchHistoryDao, ItemClickListener itemClickListener) {
        this.searchHistory = searchHistory;
        this.itemListener = itemClickListener;
        this.searchHistoryDao = searchHistoryDao;
    }

    public SearchHistoryViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(
                parent.getContext()).inflate(R.layout.works_search_history_item, parent, false);
        return new SearchHistoryViewHolder(view, itemListener);
    }

    /**
     * Holders are recycled, so each branch sets the visibility of all four views and attaches a
     * fresh click listener. Skipping any of these would leave views set up for the previous row
     * type.
     */
    public void bindHolder(SearchHistoryViewHolder holder, int position) {
        // The extra last row holds the "delete all" button
        if (position == getItemCount() - 1) {
            holder.deleteAllButton.setVisibility(View.VISIBLE);
            holder.contentView.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
            holder.deleteAllButton.setOnClickListener(new ClearAllClickListener(SearchHistoryAdapter.this));
        } else {
            holder.deleteAllButton.setVisibility(View.GONE);
            holder.contentView.setVisibility(View.VISIBLE);
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
            SearchHistoryEntity entiry = searchHistory.get(position);
            holder.contentView.setText(entiry.getContent());
            holder.deleteButton.setOnClickListener(new DeleteItemClickListener(SearchHistoryAdapter.this, entiry));
        }

    }

    @Override
    public int getItemCount() {
        // Zero entries give 0 rows, so no delete-all row appears. 3 entries give 4 rows, and the
        // last one is delete-all.
        return searchHistory != null && searchHistory.size() > 0 ? searchHistory.size() + 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((SearchHistoryViewHolder) holder,position);
    }

    public static class SearchHistoryViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {
        private ItemClickListener itemListener;
        public TextView contentView;
        public ImageView deleteButton;
        public TextView deleteAllButton;
        public View divider;


        public SearchHistoryViewHolder(View v, ItemClickListener itemClickListener) {
            super(v);
            contentView = (TextView) v.findViewById(R.id.works_search_history_item_content);
            deleteButton = (ImageView) v.findViewById(R.id.works_search_history_item_delete);
            deleteAllButton = (TextView) v.findViewById(R.id.works_search_history_item_delete_all);
            divider = v.findViewById(R.id.works_search_history_item_divider);

            // Taps on the whole row come to this holder, while the delete buttons get their own
            // listeners in bindHolder.
            this.itemListener = itemClickListener;
            v.setOnClickListener(this);
            v.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition gives the position as laid out, which HistoryItemClickListener
            // compares against the delete-all row.
            if (itemListener != null)
                itemListener.onItemClicked(getLayoutPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            // With no listener, or a listener that returns false, the long press is not consumed.
            return itemListener != null && itemListener.onItemLongClicked(getLayoutPosition());
        }

    }
}
