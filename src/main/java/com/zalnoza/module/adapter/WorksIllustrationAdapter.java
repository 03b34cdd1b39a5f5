/*
 * Binds works into a staggered list sized for two columns. Each row's picture is half the screen
 * width less 5 dp and keeps the first image's aspect ratio, with a loading image shown until the
 * bitmap arrives, and the row also shows author, time, comment and like counts. Rows with no
 * images get a default-size loading image only. Avatar taps go to AuthorClickListener and like
 * taps to PraiseClickListener, which reach back into context, actionHandler and the holder's
 * views. The like control is disabled for works already in FamesApi's liked ids.
 */
package com.zalnoza.module.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnoza.R;
import com.zalnoza.usertools.common.to.FamesWorkJsonTO;
import com.zalnoza.usertools.community.FamesApi;
import com.zalnoza.usertools.sync.ImageRecycler;
import com.zalnoza.util.DensityUtil;
import com.zalnoza.util.ImageLoadHelper;
import com.zalnoza.util.StringUtil;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class WorksIllustrationAdapter extends BaseRecyclerAdapter<FamesWorkJsonTO> {
    private List<FamesWorkJsonTO> items;
    private int columnCount = 1;
    /**
     * Pixel width of each row picture, fixed at construction; the heights of the image and loading
     * image are scaled from it.
     */
    private int imageWidth;
    /**
     * Package-private so AuthorClickListener and PraiseClickListener can start activities, show
     * toasts and call the API with it.
     */
    Context context;

    public WorksIllustrationAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
        // Example: a 1080 px screen with dpToPx(5) giving 15 yields 540 - 15 = 525.
        imageWidth = ImageLoadHelper.getScreenWidth(this.context) / 2
                - DensityUtil.dpToPx(this.context, 5.0F);
    }

    /**
     * The list is copied, so later changes to the caller's list don't reach the adapter. Neither
     * this nor addData notifies observers, so the caller must follow with a notify call. A null
     * list throws from addAll.
     */
    @Override
    public void setData(List<FamesWorkJsonTO> list) {
        this.items.clear();
        this.items.addAll(list);
    }

    @Override
    public void addData(List<FamesWorkJsonTO> list) {
        this.items.addAll(list);
    }

    @Override
    public List<FamesWorkJsonTO> getData() {
        // Returns the live backing list; changes to it change what the adapter shows.
        return items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.works_illustration_item, parent, false);
        IllustrationViewHolder holder = new IllustrationViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        FamesWorkJsonTO item = items.get(position);

        ((IllustrationViewHolder) holder).image.setVisibility(View.GONE);
        // Together with the hiding above, keeps a reused holder from showing the previous row's
        // picture until this row's own load completes.
        ImageRecycler.recycleDrawable(((IllustrationViewHolder) holder).image);

        // For a null item only the hiding above happens; the other views keep whatever the reused
        // holder last showed.
        if (item != null) {
            // Case-insensitive match: for these items the count badge and likes layout are hidden,
            // and for all others they are shown, though the image count check below sets the badge
            // again.
            if ("applovin".equalsIgnoreCase(item.getType())) {
                ((IllustrationViewHolder) holder).numsText.setVisibility(View.GONE);
                ((IllustrationViewHolder) holder).likesLayout.setVisibility(View.GONE);
            } else {
                ((IllustrationViewHolder) holder).numsText.setVisibility(View.VISIBLE);
                ((IllustrationViewHolder) holder).likesLayout.setVisibility(View.VISIBLE);
            }

            // Takes the first non-empty list among thumb, medium and full images; null and empty
            // count alike.
            List<String> images = item.getThumbImages();
            if (images == null || images.size() == 0) {
                images = item.getMediumImages();
            }
            if (images == null || images.size() == 0) {
                images = item.getImages();
            }
            String[] params = null;
            int originW = 0;
            int originH = 0;
            int resultH = 0;
            if (images != null && images.size() > 0) {
                // params[0] is the URL to load, and params[1] and params[2] are the original width
                // and height, parsed as ints; a non-numeric size throws NumberFormatException.
                // Example: 800 by 1200 with imageWidth 525 gives 1200 * 525 / 800 = 787, with the
                // multiplication first so integer division loses only the final fraction.
                params = ImageLoadHelper.parseSizeSpec(images.get(0));
                originW = Integer.parseInt(params[1]);
                originH = Integer.parseInt(params[2]);
                resultH = originH * imageWidth / originW;

                ((IllustrationViewHolder) holder).image.getLayoutParams().width = imageWidth;
                ((IllustrationViewHolder) holder).image.getLayoutParams().height = resultH;
                ((IllustrationViewHolder) holder).image.invalidate();
                ((IllustrationViewHolder) holder).image.setTop(0);
                ((IllustrationViewHolder) holder).image.setLeft(0);
                ((IllustrationViewHolder) holder).image.setRight(imageWidth);
                ((IllustrationViewHolder) holder).image.setBottom(resultH);

                ((IllustrationViewHolder) holder).loadingImage.getLayoutParams().width = imageWidth;
                ((IllustrationViewHolder) holder).loadingImage.getLayoutParams().height = resultH;
                ((IllustrationViewHolder) holder).loadingImage.invalidate();
                ((IllustrationViewHolder) holder).loadingImage.setTop(0);
                ((IllustrationViewHolder) holder).loadingImage.setLeft(0);
                ((IllustrationViewHolder) holder).loadingImage.setRight(imageWidth);
                ((IllustrationViewHolder) holder).loadingImage.setBottom(resultH);
                ((IllustrationViewHolder) holder).loadingImage.setVisibility(View.GONE);
                ((IllustrationViewHolder) holder).loadingImage.setVisibility(View.VISIBLE);

                // Both views were sized above through layout params and frame bounds, so the row
                // has its final height before the bitmap arrives. Only completion is handled: on
                // it the loading image is hidden and the picture shown, and otherwise the loading
                // image stays.
                ImageLoadHelper.getInstance().displayStaggered(params[0],
                        ((IllustrationViewHolder) holder).image, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                ((IllustrationViewHolder) holder).loadingImage.setVisibility(View.GONE);
                                ((IllustrationViewHolder) holder).image.setVisibility(View.VISIBLE);
                            }
                        });
                // Two or more images show their count (3 images show "3"), while a single image
                // hides the badge.
                if (images.size() >= 2) {
                    ((IllustrationViewHolder) holder).numsText.setVisibility(View.VISIBLE);
                    ((IllustrationViewHolder) holder).numsText.setText("" + images.size());
                } else {
                    ((IllustrationViewHolder) holder).numsText.setVisibility(View.GONE);
                }
            } else {
                // Default
                params = ImageLoadHelper.parseSizeSpec(null);
                // A default size from parseSizeSpec(null) sizes only the loading image; nothing is
                // loaded and the picture stays hidden.
                originW = Integer.parseInt(params[1]);
                originH = Integer.parseInt(params[2]);
                resultH = originH * imageWidth / originW;
                ((IllustrationViewHolder) holder).loadingImage.getLayoutParams().width = imageWidth;
                ((IllustrationViewHolder) holder).loadingImage.getLayoutParams().height = resultH;
                ((IllustrationViewHolder) holder).loadingImage.invalidate();
                ((IllustrationViewHolder) holder).loadingImage.setVisibility(View.GONE);
                ((IllustrationViewHolder) holder).loadingImage.setVisibility(View.VISIBLE);
                ((IllustrationViewHolder) holder).numsText.setVisibility(View.GONE);
            }

            ((IllustrationViewHolder) holder).titleText.setText(item.getTitle());

            // The avatar falls back to the avatar drawable, and a new AuthorClickListener on each
            // bind ties the tap to this row's item, not one a reused holder showed before.
            ImageLoadHelper.getInstance().displayStaggeredWithPlaceholder(item.getUserPhotoUrl(),
                    ((IllustrationViewHolder) holder).profileImage, R.drawable.avatar);
            ((IllustrationViewHolder) holder).profileImage.setOnClickListener(new AuthorClickListener(this,item));
            ((IllustrationViewHolder) holder).usernameText.setText(item.getUserName());
            ((IllustrationViewHolder) holder).timeText.setText(item.getCreatedDt());
            ((IllustrationViewHolder) holder).commentNumsText.setText(StringUtil.formatCount(item.getReplyCount()));
            ((IllustrationViewHolder) holder).praiseNumsText.setText(StringUtil.formatCount(item.getLikeCount()));

            // Both branches set the drawable, clickable and enabled state, so a reused holder
            // never keeps another work's like state. A liked work's praiseLayout is disabled, so
            // PraiseClickListener does not fire for it again.
            if (FamesApi.getInstance().getLikedWorkIds(context).contains(item.getWorkId())) {
                ((IllustrationViewHolder) holder).praiseImage.setImageDrawable(context.getResources().getDrawable(R.drawable.illuar_detail_perss));
                ((IllustrationViewHolder) holder).praiseLayout.setClickable(false);
                ((IllustrationViewHolder) holder).praiseLayout.setEnabled(false);
            } else {
                ((IllustrationViewHolder) holder).praiseImage.setImageDrawable(context.getResources().getDrawable(R.drawable.illuar_detail_nomarl));
                ((IllustrationViewHolder) holder).praiseLayout.setClickable(true);
                ((IllustrationViewHolder) holder).praiseLayout.setEnabled(true);
            }


            ((IllustrationViewHolder) holder).praiseLayout.setOnClickListener(new PraiseClickListener(this,item,holder,position));
        }
    }



    /** Last scroll direction the list reported: 1 down, -1 up or still. */
    int scrollDirection;

    public void notifyScroll(int direction) {
        scrollDirection = direction;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up each row view once when the holder is created, so binding does no findViewById
     * calls; the listeners cast holders to this type to reach praiseNumsText and praiseImage.
     */
    public static class IllustrationViewHolder extends RecyclerView.ViewHolder {
        public ImageView image = null;
        public TextView numsText = null;
        public TextView titleText = null;
        public ImageView profileImage = null;
        public TextView usernameText = null;
        public TextView timeText = null;
        public TextView commentNumsText = null;
        public ImageView praiseImage = null;
        public TextView praiseNumsText = null;
        public LinearLayout praiseLayout = null;
        public ImageView loadingImage = null;
        public LinearLayout likesLayout = null;

        public IllustrationViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.works_illustration_item_img);
            numsText = (TextView) itemView.findViewById(R.id.works_illustration_item_nums);
            titleText = (TextView) itemView.findViewById(R.id.works_illustration_item_title);
            profileImage = (ImageView) itemView.findViewById(R.id.works_illustration_item_profile);
            usernameText = (TextView) itemView.findViewById(R.id.works_illustration_item_username);
            timeText = (TextView) itemView.findViewById(R.id.works_illustration_item_time);
            commentNumsText = (TextView) itemView.findViewById(R.id.works_illustration_item_comment_nums);
            praiseImage = (ImageView) itemView.findViewById(R.id.works_illustration_item_praise_img);
            praiseNumsText = (TextView) itemView.findViewById(R.id.works_illustration_item_praise_nums);
            praiseLayout = (LinearLayout) itemView.findViewById(R.id.works_illustration_item_praise);
            loadingImage = (ImageView) itemView.findViewById(R.id.works_illustration_item_loading_img);
            likesLayout = (LinearLayout) itemView.findViewById(R.id.works_likes_layout);
        }
    }

}
