/*
 * Shows a grid of local image files, marking selected items with an icon and a highlighted label.
 * A tap on an image goes to ImageItemClickListener, which saves that file's path and notifies the
 * listener. Every holder this adapter creates is remembered, so releaseImages can recycle all of
 * their drawables in one call, including holders that are off screen.
 */
package com.zalnoza.module.profile.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnoza.R;
import com.zalnoza.module.base.ActionHandler;
import com.zalnoza.module.community.to.ImageItem;
import com.zalnoza.usertools.sync.ImageRecycler;
import com.zalnoza.util.ImageLoadHelper;

import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Package-visible so the click listener can write preferences with it; it also supplies the
     * colour resource for unselected labels.
     */
    Activity activity;

    /**
     * Grows by one with each onCreateViewHolder call until releaseImages replaces it.
     */
    private List<ImageGridViewHolder> viewHolders = new ArrayList<>();

    /**
     * The caller's list, not a copy; changes to it show on the next bind, and the click listener
     * reads it by position.
     */
    List<ImageItem> items;

    ActionHandler listener;

    public ImageGridAdapter(Activity activity, List<ImageItem> items, ActionHandler listener) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.bbs_pictruedetail_item, parent, false);
        ImageGridViewHolder holder = new ImageGridViewHolder(itemView);
        viewHolders.add(holder);
        return holder;
    }

    /**
     * After recycling, the tracking list starts fresh, so the same holders are not recycled twice
     * and only holders created later are tracked.
     */
    public void releaseImages() {
        if (viewHolders != null) {
            for (ImageGridViewHolder holder : viewHolders) {
                recycleImage(holder);
            }
            viewHolders = new ArrayList<>();
        }
    }

    /**
     * A failure on one holder is swallowed so releaseImages goes on with the others.
     */
    private void recycleImage(ImageGridViewHolder holder) {
        if (holder != null && holder.imageView != null) {
            try {
                ImageRecycler.recycleDrawable(holder.imageView);
            } catch (Exception ex) {
                // releasing the image is best effort
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageItem item = items.get(position);
        // The previous drawable is recycled before the new file loads, because a recycled holder
        // may still show another item's image. An item with no path leaves the holder's current
        // image as it is.
        if (item.filePath != null) {
            ImageRecycler.recycleDrawable(((ImageGridViewHolder) holder).imageView);
            ((ImageGridViewHolder) holder).imageView.setTag(item.filePath);
            String[] split = ImageLoadHelper.parseSizeSpec("file:///" + item.filePath);
            ImageLoadHelper.getInstance().displayImage(split[0], ((ImageGridViewHolder) holder).imageView);
        }
        // Both branches set the icon and the label, so a recycled holder never keeps the previous
        // item's selection state.
        if (item.selected) {
            ((ImageGridViewHolder) holder).selectedIcon.setImageResource(R.drawable.icon_data_select);
            ((ImageGridViewHolder) holder).labelText.setBackgroundResource(R.drawable.button_shape_noborder_blue);
        } else {
            ((ImageGridViewHolder) holder).selectedIcon.setImageResource(0);
            ((ImageGridViewHolder) holder).labelText.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
        }
        ((ImageGridViewHolder) holder).imageView.setOnClickListener(new ImageItemClickListener(this, position));
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ImageGridViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private ImageView selectedIcon;
        private TextView labelText;

        public ImageGridViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            selectedIcon = (ImageView) itemView.findViewById(R.id.isselected);
            labelText = (TextView) itemView.findViewById(R.id.item_image_grid_text);
        }
    }

}
