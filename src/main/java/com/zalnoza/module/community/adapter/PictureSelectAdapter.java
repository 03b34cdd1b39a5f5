/*
 * Shows local images in a selectable grid and keeps the selection state that PictureToggleListener
 * changes: the running selectedCount, the paths picked and the paths dropped during this session.
 * baseCount is added to selectedCount and checked against a limit chosen by sizeMode. Binding
 * draws each item's thumbnail and mark from ImageItem.selected and attaches a fresh
 * PictureToggleListener. Created holders are kept so recycleAll can free their thumbnails.
 */
package com.zalnoza.module.community.adapter;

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

public class PictureSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Added to selectedCount before the comparison with the limit in PictureToggleListener; set by
     * setBaseCount and 0 by default.
     */
    int baseCount;
    private Activity activity;
    /**
     * Paths unselected by a tap; selecting a path again later removes any entry contained in it.
     */
    List<String> deselectedPaths = new ArrayList();
    private List<SelectImageHolder> holders = new ArrayList();
    ActionHandler listener;
    List<ImageItem> items;
    /**
     * Paths selected by a tap, appended in tap order; unselecting adds to deselectedPaths but does
     * not remove the path here.
     */
    List<String> selectedPaths = new ArrayList();
    /**
     * Starts at 0 and is not derived from items, so items already marked selected when passed in
     * are not counted.
     */
    int selectedCount = 0;
    /**
     * The value "1" raises the selection limit from 8 to 12; any other value, including null,
     * keeps 8.
     */
    String sizeMode;

    public static class SelectImageHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        ImageView selectedMark;
        TextView tipText;

        public SelectImageHolder(View view) {
            super(view);
            this.image = (ImageView) view.findViewById(R.id.image);
            this.selectedMark = (ImageView) view.findViewById(R.id.isselected);
            this.tipText = (TextView) view.findViewById(R.id.item_image_grid_text);
        }
    }

    public PictureSelectAdapter(Activity activity, List<ImageItem> items, ActionHandler listener) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
    }

    public void setSizeMode(String sizeMode) {
        this.sizeMode = sizeMode;
    }

    public List<String> getSelectedPaths() {
        return this.selectedPaths;
    }

    public List<String> getDeselectedPaths() {
        return this.deselectedPaths;
    }

    public void setBaseCount(int baseCount) {
        this.baseCount = baseCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bbs_pictruedetail_item, parent, false);
        SelectImageHolder holder = new SelectImageHolder(view);
        this.holders.add(holder);
        return holder;
    }

    /**
     * Frees every created holder's thumbnail, then starts a new empty holder list.
     */
    public void recycleAll() {
        if (this.holders != null) {
            for (SelectImageHolder holder : this.holders) {
                recycleHolder(holder);
            }
            this.holders = new ArrayList();
        }
    }

    private void recycleHolder(SelectImageHolder holder) {
        if (holder != null && holder.image != null) {
            try {
                ImageRecycler.recycleDrawable(holder.image);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageItem item = this.items.get(position);
        // A null path leaves the holder's previous image in place.
        if (item.filePath != null) {
            ImageRecycler.recycleDrawable(((SelectImageHolder) holder).image);
            ((SelectImageHolder) holder).image.setTag(item.filePath);
            String[] size = ImageLoadHelper.parseSizeSpec("file:///" + item.filePath);
            ImageLoadHelper.getInstance().displayImage(size[0], ((SelectImageHolder) holder).image);
        }
        // The mark is redrawn from item.selected on every bind, so a recycled holder does not show
        // another row's state.
        if (item.selected) {
            ((SelectImageHolder) holder).selectedMark.setImageResource(R.drawable.icon_data_select);
            ((SelectImageHolder) holder).tipText.setBackgroundResource(R.drawable.button_shape_noborder_blue);
        } else {
            ((SelectImageHolder) holder).selectedMark.setImageResource(0);
            ((SelectImageHolder) holder).tipText.setBackgroundColor(this.activity.getResources().getColor(R.color.transparent));
        }
        ((SelectImageHolder) holder).image.setOnClickListener(new PictureToggleListener(this, position, item, holder));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
