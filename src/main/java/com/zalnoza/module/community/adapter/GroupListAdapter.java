/*
 * Shows a list of ProfileInfo entries in a RecyclerView as group rows with a picture, title, post
 * count and description. bindGroupHolder maps each field onto the row: getLocation is an image
 * URL, getLikeCount is a fallback background resource, getAvatarUrl is the title, getContent fills
 * the posts string and getCreatedDate is the description.
 */
package com.zalnoza.module.community.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnoza.R;
import com.zalnoza.module.community.to.ProfileInfo;
import com.zalnoza.util.ImageLoadHelper;

import java.util.List;

public class GroupListAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    private List<ProfileInfo> groups;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindGroupHolder((GroupViewHolder) holder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createGroupHolder(viewGroup, i);
    }

    public GroupListAdapter(Context context, List<ProfileInfo> groups){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.groups = groups;
    }

    @Override
    public int getItemCount() {
        return this.groups==null ? 0 : this.groups.size();
    }

    /**
     * Only swaps the reference; nothing here notifies the RecyclerView, so the caller must do that
     * for the change to show.
     */
    public void setGroups(List<ProfileInfo> groups){
        this.groups = groups;
    }

    public GroupViewHolder createGroupHolder(ViewGroup viewGroup, int viewType) {

        // The parent is passed with attachToRoot false so that the XML layout params apply, and
        // RecyclerView attaches the view.
        View ItemForUserHome =  LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.group_list_item,
                        viewGroup, false);

        return new GroupViewHolder(ItemForUserHome);
    }

    public void bindGroupHolder(GroupViewHolder holder, final int position) {

        ProfileInfo item = this.groups.get(position);

        // An empty location means there is no image URL, so the like count is used as a drawable
        // resource id for the background.
        if(TextUtils.isEmpty(item.getLocation())) {
            // Clears any bitmap left on a recycled holder so the background resource shows
            // through.
            holder.picture.setImageBitmap(null);
            holder.picture.setBackgroundResource(item.getLikeCount());
        } else {
            // The loading placeholder is also used as the failure image.
            ImageLoadHelper.getInstance().displayImageUnchecked(item.getLocation(), holder.picture,
                    R.drawable.ic_img_loading_categories, R.drawable.ic_img_loading_categories);
        }

        holder.title.setText(item.getAvatarUrl());

        // getContent is passed as the format argument of the posts string resource.
        holder.count.setText(context.getString(R.string.posts, item.getContent()));
        holder.description.setText(item.getCreatedDate());
    }


    public static class GroupViewHolder extends RecyclerView.ViewHolder {

        public ImageView picture;

        public TextView title;

        public TextView count;

        public TextView description;

        public GroupViewHolder(View view) {
            super(view);
            this.picture = (ImageView) view.findViewById(R.id.iv_group_list_item_pic);
            this.title = (TextView) view.findViewById(R.id.tv_group_list_item_title);
            this.count = (TextView) view.findViewById(R.id.tv_group_list_item_count);
            this.description = (TextView) view.findViewById(R.id.tv_group_list_item_description);
        }
    }

}
