/*
 * Toggles one image in PictureSelectAdapter and keeps the adapter's count and path lists in step.
 * The limit is 8, or 12 when sizeMode is "1", and is compared with baseCount plus selectedCount.
 * Below the limit a tap flips the item. At or above it a tap can only unselect, and a tap on an
 * unselected item sends action 0 instead. Each change reports action 1 with the new selectedCount.
 */
package com.zalnoza.module.community.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalnoza.R;
import com.zalnoza.module.community.to.ImageItem;

class PictureToggleListener implements View.OnClickListener {
    final PictureSelectAdapter adapter;
    final RecyclerView.ViewHolder holder;
    final ImageItem item;
    final int position;

    PictureToggleListener(PictureSelectAdapter pictureSelectAdapter, int i, ImageItem item, RecyclerView.ViewHolder viewHolder) {
        this.adapter = pictureSelectAdapter;
        this.position = i;
        this.item = item;
        this.holder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        // The path is read from the adapter's list at the bound position, while the flag is
        // flipped on the item captured at bind time.
        String path = this.adapter.items.get(this.position).filePath;
        int baseMax = 8;
        if ("1".equals(this.adapter.sizeMode)) {
            baseMax = 12;
        }
        // Example: baseCount 5 and selectedCount 2 give 7, below 8, so the tap toggles; with
        // selectedCount 3 the sum is 8 and only unselecting is allowed.
        if (this.adapter.baseCount + this.adapter.selectedCount < baseMax) {
            this.item.selected = !this.item.selected;
            if (this.item.selected) {
                ((PictureSelectAdapter.SelectImageHolder) this.holder).selectedMark.setImageResource(R.drawable.icon_data_select);
                ((PictureSelectAdapter.SelectImageHolder) this.holder).tipText.setBackgroundResource(R.drawable.button_shape_noborder_blue);
                this.adapter.selectedCount = this.adapter.selectedCount + 1;
                if (this.adapter.listener != null) {
                    this.adapter.listener.onAction(1, this.adapter.selectedCount);
                }
                // A newly selected path takes back any earlier deselection whose text is contained
                // in it.
                for (int t = 0; t < this.adapter.deselectedPaths.size(); t++) {
                    if (path.contains((CharSequence) this.adapter.deselectedPaths.get(t))) {
                        this.adapter.deselectedPaths.remove(t);
                    }
                }
                this.adapter.selectedPaths.add(path);
            } else if (!this.item.selected) {
                ((PictureSelectAdapter.SelectImageHolder) this.holder).selectedMark.setImageResource(-1);
                ((PictureSelectAdapter.SelectImageHolder) this.holder).tipText.setBackgroundColor(0);
                this.adapter.selectedCount = this.adapter.selectedCount - 1;
                if (this.adapter.listener != null) {
                    this.adapter.listener.onAction(1, this.adapter.selectedCount);
                }
                this.adapter.deselectedPaths.add(path);
            }
        } else if (this.adapter.baseCount + this.adapter.selectedCount >= baseMax) {
            if (this.item.selected) {
                this.item.selected = !this.item.selected;
                ((PictureSelectAdapter.SelectImageHolder) this.holder).selectedMark.setImageResource(-1);
                ((PictureSelectAdapter.SelectImageHolder) this.holder).tipText.setBackgroundColor(0);
                this.adapter.selectedCount = this.adapter.selectedCount - 1;
                if (this.adapter.listener != null) {
                    this.adapter.listener.onAction(1, this.adapter.selectedCount);
                }
                this.adapter.deselectedPaths.add(path);
                return;
            }
            // Tapping an unselected image at the limit changes nothing and sends action 0.
            this.adapter.listener.onAction(0);
        }
    }
}
