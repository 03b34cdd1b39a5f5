/*
 * Backs a drag-to-reorder grid of NavigationItem tiles, each bound to an icon and a title. The
 * adapter keeps the caller's list itself, so drag moves swap entries in that list and getItems
 * returns the same reordered list for saving. Holders highlight while picked up and clear
 * afterwards.
 */
package com.zalnoza.module.workssortchange;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnoza.R;
import com.zalnoza.helper.common.ItemMoveListener;
import com.zalnoza.helper.common.ItemSelectionCallback;
import com.zalnoza.helper.common.ItemTouchAdapter;
import com.zalnoza.module.to.NavigationItem;

import java.util.Collections;
import java.util.List;

/**
 * Simple ItemAdapter implementation which supports selection and swapping of items.
 *
 */
public class SortAdapter extends RecyclerView.Adapter<SortAdapter.ItemViewHolder>  implements ItemTouchAdapter {
    /**
     * This is the same list object the constructor received, so every swap also changes the
     * caller's list.
     */
    private List<NavigationItem> items;
    private final ItemMoveListener listener;

    public SortAdapter(List<NavigationItem> items, ItemMoveListener listener) {
        this.items = items;
        this.listener = listener;

    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public void onBindViewHolder(ItemViewHolder viewHolder, int i) {
        bindItem(viewHolder, i);


    }

    public void bindItem(ItemViewHolder itemViewHolder, int position){
        // position must lie within items, or get throws IndexOutOfBoundsException.
        NavigationItem navigationItem = items.get(position);
        itemViewHolder.imageView.setImageResource(navigationItem.getIconRes());
        itemViewHolder.titleView.setText(navigationItem.getTitle());
    }




    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    /**
     * The view type is ignored; every tile uses one layout.
     */
    public ItemViewHolder inflateViewHolder(ViewGroup viewGroup, int i){
        // attachToRoot is false because RecyclerView adds the view to its parent itself.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.works_sort_change_item, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {

        // The list is swapped before notifying so the data already matches the moved views. From 0
        // to 1 on [A, B, C] gives [B, A, C]; out-of-range positions throw
        // IndexOutOfBoundsException.
        Collections.swap(items, fromPosition, toPosition);


        notifyItemMoved(fromPosition, toPosition);
        // Returning true accepts every move.
        return true;
    }

    @Override
    public void onItemDismiss(int position) {

    }

    public List<NavigationItem> getItems(){
        return items;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder
            implements ItemSelectionCallback {
        ImageView imageView;
        TextView titleView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView)itemView.findViewById(R.id.works_sort_change_item_title);
            imageView = (ImageView)itemView.findViewById(R.id.works_sort_change_item_image);
        }

        @Override
        public void onItemSelected() {
            // Light grey marks the tile being dragged.
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            // 0 is fully transparent, which clears the highlight rather than painting a colour.
            itemView.setBackgroundColor(0);
        }
    }
}
