/*
 * Binds FavoriteJsonTO favorites as story rows from works_story_item, each showing a cover image,
 * title, optional category from getAdventure() and summary. The constructor fixes the cover width
 * once from the screen width, and each bind sets the cover to that width and 1.4 times that height
 * before loading the image. The holder hides the layout's click and chapter views at creation, and
 * binding never shows them again.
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
import com.zalnoza.usertools.common.to.FavoriteJsonTO;
import com.zalnoza.util.ImageLoadHelper;

import java.util.ArrayList;
import java.util.List;

public class ProfileFavoriteStoryAdapter extends
        BaseRecyclerAdapter<FavoriteJsonTO> {
    private Context context;
    private List<FavoriteJsonTO> items;
    private int thumbWidth = 0;

    public ProfileFavoriteStoryAdapter(Context context) {
        super();
        this.context = context;
        items = new ArrayList<FavoriteJsonTO>();

        // Cover width is 18.6% of screen width, truncated: a 1080 px screen gives (int) 200.88 =
        // 200, and onBindViewHolder then makes the height (int) (200 * 1.4) = 280.
        thumbWidth = (int) (ImageLoadHelper.getScreenWidth(this.context) * 0.186);
    }

    @Override
    public void setData(List<FavoriteJsonTO> items) {
        // Clears before copying, so passing back getData() leaves the adapter empty. Nothing here
        // notifies the RecyclerView.
        this.items.clear();
        this.items.addAll(items);
    }

    @Override
    public void addData(List<FavoriteJsonTO> items) {
        // Appends without notifying the RecyclerView, so the caller must trigger a refresh.
        this.items.addAll(items);
    }

    @Override
    public List<FavoriteJsonTO> getData() {
        // Returns the live list, so a caller's edits change what later binds read.
        return items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.works_story_item, parent, false);
        return new StoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FavoriteJsonTO story = items.get(position);
        // A null entry leaves the holder untouched, so it keeps whatever a previous story put in
        // it.
        if (story != null) {
            final int imgHeight = (int) (thumbWidth * 1.4);
            ((StoryViewHolder) holder).coverImage.getLayoutParams().width = thumbWidth;
            ((StoryViewHolder) holder).coverImage.getLayoutParams().height = imgHeight;
            ImageLoadHelper.getInstance().displayImage(story.getImage(),
                    ((StoryViewHolder) holder).coverImage,
                    R.drawable.ic_img_loading_book,
                    R.drawable.ic_img_loading_book_failed);
            ((StoryViewHolder) holder).titleText.setText(story.getTitle());
            // Category is written only when non-null, so a recycled row keeps the previous story's
            // category when the new one has none.
            if (story.getAdventure() != null) {
                ((StoryViewHolder) holder).categoryText.setText(story.getAdventure());
            }
            ((StoryViewHolder) holder).summaryText.setText(story.getSummary());
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Fields are public and looked up once per inflated row; onBindViewHolder fills them on every
     * bind.
     */
    public static class StoryViewHolder extends RecyclerView.ViewHolder {

        public ImageView coverImage = null;
        public TextView titleText = null;
        public TextView categoryText = null;
        public TextView summaryText = null;

        public StoryViewHolder(View paramView) {
            super(paramView);
            coverImage = (ImageView) paramView.findViewById(R.id.works_story_item_img);
            titleText = (TextView) paramView.findViewById(R.id.works_story_item_title);

            (paramView.findViewById(R.id.works_story_item_click)).setVisibility(View.GONE);
            categoryText = (TextView) paramView.findViewById(R.id.works_story_item_category);

            (paramView.findViewById(R.id.works_story_item_chapter)).setVisibility(View.GONE);
            summaryText = (TextView) paramView.findViewById(R.id.works_story_item_content);
        }

    }

}
