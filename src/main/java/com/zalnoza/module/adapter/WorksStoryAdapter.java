/*
 * Binds stories into rows showing a fixed-size cover, title, formatted getView count, first
 * adventure entry as category, latest chapter and summary. Cover width is 18.6% of the screen
 * width and height 1.4 times that, loaded by displayImageDiskOnly with a loading and a failed
 * drawable. setData copies the given list and getData returns the live one, and neither setData
 * nor addData notifies observers.
 */
package com.zalnoza.module.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnoza.R;
import com.zalnoza.usertools.common.to.FamesStoryJsonTO;
import com.zalnoza.util.ImageLoadHelper;
import com.zalnoza.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class WorksStoryAdapter extends BaseRecyclerAdapter<FamesStoryJsonTO> {
    private List<FamesStoryJsonTO> items;
    private Context context;
    private int imageWidth = 0;

    public WorksStoryAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
        // Example: a 1080 px screen gives (int) 200.88 = 200 px, since the cast truncates.
        imageWidth = (int) (ImageLoadHelper.getScreenWidth(this.context) * 0.186);
    }

    @Override
    public void setData(List<FamesStoryJsonTO> list) {
        this.items.clear();
        this.items.addAll(list);
    }

    @Override
    public void addData(List<FamesStoryJsonTO> list) {
        this.items.addAll(list);
    }

    @Override
    public List<FamesStoryJsonTO> getData() {
        return items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.works_story_item, parent, false);
        return new StoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FamesStoryJsonTO item = items.get(position);

        // A null item leaves the reused holder's views as they were.
        if (item != null) {
            // Example: width 200 gives a height of 280, a 5:7 cover.
            int imageHeight = (int) (imageWidth * 1.4);
            ((StoryViewHolder) holder).coverImage.getLayoutParams().width = imageWidth;
            ((StoryViewHolder) holder).coverImage.getLayoutParams().height = imageHeight;

            ImageLoadHelper.getInstance().displayImageDiskOnly(item.getCover(), ((StoryViewHolder) holder).coverImage,
                    R.drawable.ic_img_loading_book, R.drawable.ic_img_loading_book_failed);
            ((StoryViewHolder) holder).titleText.setText(item.getTitle());
            ((StoryViewHolder) holder).clickText.setText(StringUtil.formatCount(item.getView()));
            // Only the first adventure entry is shown; null or empty gives an empty string, which
            // also clears text left by a reused holder.
            if (item.getAdventure() != null && item.getAdventure().size() > 0) {
                ((StoryViewHolder) holder).categoryText.setText(item.getAdventure().get(0));
            } else {
                ((StoryViewHolder) holder).categoryText.setText("");
            }
            ((StoryViewHolder) holder).chapterText.setText(context.getString(R.string.ch_num, item.getLatestChapter()));
            ((StoryViewHolder) holder).contentText.setText(item.getSummary());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class StoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverImage = null;
        public TextView titleText = null;
        public TextView clickText = null;
        public TextView categoryText = null;
        public TextView chapterText = null;
        public TextView contentText = null;

        /**
         * Looks up each row view once per holder so binding does no lookups.
         */
        public StoryViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.works_story_item_img);
            titleText = (TextView) itemView.findViewById(R.id.works_story_item_title);
            clickText = (TextView) itemView.findViewById(R.id.works_story_item_click);
            categoryText = (TextView) itemView.findViewById(R.id.works_story_item_category);
            chapterText = (TextView) itemView.findViewById(R.id.works_story_item_chapter);
            contentText = (TextView) itemView.findViewById(R.id.works_story_item_content);
        }
    }
}
