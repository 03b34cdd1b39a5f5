/*
 * Feeds the share panel's RecyclerView, turning each SharePanelItem into an inflated
 * sharepanel_item row. Each row's icon comes from its item, and its title color comes from the
 * ShareContent's panel mode. Clicks and long clicks on a row reach the ItemClickListener as the
 * row's layout position, and the listener maps that back to the list.
 */
package com.zalnoza.widget.share;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnoza.R;
import com.zalnoza.listener.ItemClickListener;

import java.util.List;

public class SharepanelAdapter extends  RecyclerView.Adapter<SharepanelAdapter.ViewHolder> {
    private Context context;
    private List<SharePanelItem> mData;
    /**
     * When this is null, the view holders ignore taps.
     */
    private ItemClickListener mClickListener;
    private ShareContent shareContent;

    // View lookup cache
    public static class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {
        public TextView title;
        public ImageView image;
        private ItemClickListener listener;


        public ViewHolder(View view, ItemClickListener listener) {
            super(view);
            title = (TextView) view.findViewById(R.id.share_panel_item_txt);
            image = (ImageView) view.findViewById(R.id.share_panel_item_img);
            this.listener = listener;
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (this.listener != null) {
                this.listener.onItemClicked(getLayoutPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Returns the listener's answer as whether the long press was consumed. Without a
            // listener it returns false, so default handling continues.
            if (this.listener != null) {
                return this.listener.onItemLongClicked(getLayoutPosition());
            }
            return false;
        }
    }

    // Pass in the share panel items into the constructor
    public SharepanelAdapter(Context context, ShareContent  shareContent,List<SharePanelItem> objects, ItemClickListener listener) {
        this.context = context;
        this.shareContent  = shareContent;
        mData = objects;
        mClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                                         int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.sharepanel_item,parent, false);
        ViewHolder localViewHolder = new ViewHolder(v,mClickListener);
        return localViewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Mode Normal and the default branch both use color_c9, and only Black changes the title
        // to white.
        switch (shareContent.getSharePanelMode()){
            case Normal:
                viewHolder.title.setTextColor(context.getResources().getColor(R.color.color_c9));
                break;
            case Black:
                viewHolder.title.setTextColor(context.getResources().getColor(R.color.white));
                break;
            default:
                viewHolder.title.setTextColor(context.getResources().getColor(R.color.color_c9));
                break;
        }
        // The position indexes mData directly, and the item's image id becomes the row's icon.
        viewHolder.image.setImageResource(mData.get(position).getImageId());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
