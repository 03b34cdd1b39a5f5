/*
 * Binds favorite entries to story rows that show a cover, a title, a category and a summary. The
 * cover size is computed once from the screen width and written into each cover's layout params on
 * bind. The adapter keeps its own list, which setData replaces and addData extends, and a null
 * entry binds nothing.
 */
package com.zalnoza.module.profile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnoza.R;
import com.zalnoza.module.adapter.BaseRecyclerAdapter;
import com.zalnoza.usertools.common.entity.FavoriteInfoEntity;
import com.zalnoza.util.ImageLoadHelper;

import java.util.ArrayList;
import java.util.List;

public class WorksStoryAdapter extends BaseRecyclerAdapter<FavoriteInfoEntity> {

    private Context context;
    private List<FavoriteInfoEntity> items;
    private int thumbWidth = 0;
    public WorksStoryAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        // The cover width is 18.6% of the screen width, truncated by the cast; a screen 1080 wide
        // gives 1080 * 0.186 = 200.88, so covers are 200 wide.
        thumbWidth = (int)(ImageLoadHelper.getScreenWidth(context) * 0.186);
    }


    @Override
    public void setData(List<FavoriteInfoEntity> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    @Override
    public void addData(List<FavoriteInfoEntity> items) {
        this.items.addAll(items);
    }

    @Override
    public List<FavoriteInfoEntity> getData() {
        return this.items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.works_story_item, parent, false);
        return new WorksStoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FavoriteInfoEntity entity = items.get(position);
        if(entity != null) {
            // The height is 1.4 times the width, truncated again; a 200-wide cover is about 280
            // tall.
            int thumbHeight = (int)(thumbWidth * 1.4);

            ((WorksStoryViewHolder) holder).coverImage.getLayoutParams().width = thumbWidth;
            ((WorksStoryViewHolder) holder).coverImage.getLayoutParams().height = thumbHeight;
            ImageLoadHelper.getInstance().displayImage(entity.getImageUrl(), ((WorksStoryViewHolder) holder).coverImage, R.drawable.ic_img_loading_book, R.drawable.ic_img_loading_book_failed);
            ((WorksStoryViewHolder) holder).titleText.setText(entity.getTitle());
            // A null category leaves the view's current text unchanged instead of clearing it.
            if(entity.getCategory() != null) {
                ((WorksStoryViewHolder) holder).categoryText.setText(entity.getCategory());
            }
            ((WorksStoryViewHolder) holder).summaryText.setText(entity.getSummary());
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class WorksStoryViewHolder extends RecyclerView.ViewHolder {

        public ImageView coverImage = null;
        public TextView titleText = null;
        public TextView categoryText = null;
        public TextView summaryText = null;

        /**
         * The layout's click and chapter views are hidden once here, since this adapter never
         * fills them.
         */
        public WorksStoryViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.works_story_item_img);
            titleText = (TextView) itemView.findViewById(R.id.works_story_item_title);
            itemView.findViewById(R.id.works_story_item_click).setVisibility(View.GONE);
            categoryText = (TextView) itemView.findViewById(R.id.works_story_item_category);
            itemView.findViewById(R.id.works_story_item_chapter).setVisibility(View.GONE);
            summaryText = (TextView) itemView.findViewById(R.id.works_story_item_content);
        }
    }

}
