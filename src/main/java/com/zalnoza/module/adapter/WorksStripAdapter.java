/*
 * Binds a list of works to feed rows in a RecyclerView. The adapter owns its list: setData
 * replaces the contents and addData extends them. Each bind picks a cover, sizes the image to the
 * screen width using the cover's aspect ratio, and fills in texts and counts. It also attaches
 * fresh profile, like and share listeners, which capture the work and, for likes, the holder and
 * position.
 */
package com.zalnoza.module.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnoza.R;
import com.zalnoza.usertools.community.FamesApi;
import com.zalnoza.usertools.common.to.FamesWorkJsonTO;
import com.zalnoza.usertools.sync.ImageRecycler;
import com.zalnoza.util.ImageLoadHelper;
import com.zalnoza.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class WorksStripAdapter extends BaseRecyclerAdapter<FamesWorkJsonTO> {
    /**
     * Package-visible so the click listeners can start activities, read resources and build share
     * panels.
     */
    Context context;
    FragmentActivity activity;

    private List<FamesWorkJsonTO> works;
    /**
     * Screen width read once at construction; every image is laid out at this width.
     */
    private int imageWidth = 0;

    public WorksStripAdapter(Context context, FragmentActivity activity) {
        this.context = context;
        this.activity = activity;
        works = new ArrayList<>();
        imageWidth = ImageLoadHelper.getScreenWidth(this.context);
    }

    @Override
    public void setData(List<FamesWorkJsonTO> works) {
        // Copies the entries into the adapter's own list, so later changes to the caller's list
        // are not seen. Neither setData nor addData calls a notify method.
        this.works.clear();
        this.works.addAll(works);
    }

    @Override
    public void addData(List<FamesWorkJsonTO> works) {
        this.works.addAll(works);
    }

    @Override
    public List<FamesWorkJsonTO> getData() {
        // Returns the live internal list, not a copy.
        return this.works;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.works_strip_item, parent, false);
        RecyclerView.ViewHolder viewHolder = new WorkViewHolder(v);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        String userPhotoUrl = "";
        String imageUrl = "";
        final FamesWorkJsonTO mWork = works.get(position);
        if (mWork != null) {
            // Rows whose type matches the ad string, ignoring case, hide the share layout. Both
            // branches hide the image count, which the non-ad path below may show again.
            boolean isAd = "applovin".equalsIgnoreCase(mWork.getType());
            if (isAd) {
                ((WorkViewHolder) holder).imageCount.setVisibility(View.GONE);
                ((WorkViewHolder) holder).shareLayout.setVisibility(View.GONE);
            } else {
                ((WorkViewHolder) holder).imageCount.setVisibility(View.GONE);
                ((WorkViewHolder) holder).shareLayout.setVisibility(View.VISIBLE);
            }

            userPhotoUrl = mWork.getUserPhotoUrl();
            ImageLoadHelper.getInstance().displayWithPlaceholder(userPhotoUrl, ((WorkViewHolder) holder).profileImage, R.drawable.avatar);
            ((WorkViewHolder) holder).profileImage.setOnClickListener(new ProfileClickListener(this, mWork));

            ((WorkViewHolder) holder).userName.setText(mWork.getUserName());
            ((WorkViewHolder) holder).createdTime.setText(mWork.getCreatedDt());
            ((WorkViewHolder) holder).title.setText(mWork.getTitle());

            // Fallback order is medium images, then thumbnails, then full images. The first list
            // that is non-null and non-empty is used.
            List<String> imageUrls = mWork.getMediumImages();
            if (imageUrls == null || imageUrls.size() == 0) {
                imageUrls = mWork.getThumbImages();
            }
            if (imageUrls == null || imageUrls.size() == 0) {
                imageUrls = mWork.getImages();
            }


            // A reused view's previous drawable is recycled before the new image is loaded.
            ImageRecycler.recycleDrawable(((WorkViewHolder) holder).image);
            if (imageUrls != null && imageUrls.size() > 0) {
                String imageSource = imageUrls.get(0);
                // parseSizeSpec is expected to return the URL, width and height at indices 0, 1
                // and 2. A non-numeric size throws NumberFormatException.
                String[] parse = ImageLoadHelper.parseSizeSpec(imageSource);
                int orginWidth = Integer.parseInt(parse[1]);
                int orginHeight = Integer.parseInt(parse[2]);
                // Height keeps the cover's aspect ratio using integer arithmetic. A 1080 px screen
                // and a 600 by 800 cover give 1080 * 800 / 600 = 1440.
                int height = (imageWidth * orginHeight / orginWidth);
                ((WorkViewHolder) holder).image.getLayoutParams().width = imageWidth;
                ((WorkViewHolder) holder).image.getLayoutParams().height = height;
                // Only the first image is shown, and its parsed URL is also handed to the share
                // listener.
                imageUrl = parse[0];
                if (isAd) {
                    // Ads load with an ad placeholder; other works use the staggered loader and
                    // may show an image count.
                    ImageLoadHelper.getInstance().displayWithPlaceholder(parse[0], ((WorkViewHolder) holder).image, R.drawable.bg_ad_read);
                } else {
                    ImageLoadHelper.getInstance().displayStaggered(parse[0], ((WorkViewHolder) holder).image, null);
                    // The count badge appears only for two or more images, for example "3". A
                    // single image hides it.
                    if (imageUrls.size() >= 2) {
                        ((WorkViewHolder) holder).imageCount.setVisibility(View.VISIBLE);
                        ((WorkViewHolder) holder).imageCount.setText("" + imageUrls.size());
                    } else {
                        ((WorkViewHolder) holder).imageCount.setVisibility(View.GONE);

                    }

                }

            } else {
                ((WorkViewHolder) holder).image.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }


            ((WorkViewHolder) holder).praiseCount.setText(StringUtil.formatCount(mWork.getLikeCount()));
            ((WorkViewHolder) holder).commentCount.setText(StringUtil.formatCount(mWork.getReplyCount()));
            // The liked-id set decides the button state on each bind. Liked works get the pressed
            // icon and a disabled, unclickable layout, so this row cannot send a second like.
            if (FamesApi.getInstance().getLikedWorkIds(context).contains(mWork.getWorkId())) {
                ((WorkViewHolder) holder).praiseImage.setImageDrawable(context.getResources().getDrawable(R.drawable.illuar_detail_perss));
                ((WorkViewHolder) holder).praiseLayout.setClickable(false);
                ((WorkViewHolder) holder).praiseLayout.setEnabled(false);
            } else {
                ((WorkViewHolder) holder).praiseImage.setImageDrawable(context.getResources().getDrawable(R.drawable.illuar_detail_nomarl));
                ((WorkViewHolder) holder).praiseLayout.setClickable(true);
                ((WorkViewHolder) holder).praiseLayout.setEnabled(true);
            }
            ((WorkViewHolder) holder).praiseLayout.setOnClickListener(new StripPraiseClickListener(this, mWork, holder, position));
            ((WorkViewHolder) holder).shareImage.setOnClickListener(new ShareClickListener(this, mWork, imageUrl));
        }


    }

    @Override
    public int getItemCount() {
        return works.size();
    }

    public static class WorkViewHolder extends RecyclerView.ViewHolder {
        public ImageView profileImage = null;
        public TextView userName = null;
        public TextView createdTime = null;
        public TextView title = null;
        public ImageView image = null;
        public TextView imageCount = null;
        public LinearLayout praiseLayout = null;
        public ImageView praiseImage = null;
        public TextView praiseCount = null;
        public LinearLayout commentLayout = null;
        public TextView commentCount = null;
        public ImageView shareImage = null;
        public LinearLayout shareLayout = null;

        /**
         * Looks up every child view once per inflated row, so each bind reuses these references.
         */
        public WorkViewHolder(View itemView) {
            super(itemView);
            profileImage = (ImageView) itemView.findViewById(R.id.works_strip_item_profile);
            userName = (TextView) itemView.findViewById(R.id.works_strip_item_username);
            createdTime = (TextView) itemView.findViewById(R.id.works_strip_item_time);
            title = (TextView) itemView.findViewById(R.id.works_strip_item_title);
            image = (ImageView) itemView.findViewById(R.id.works_strip_item_img);
            imageCount = (TextView) itemView.findViewById(R.id.works_strip_item_nums);
            praiseLayout = (LinearLayout) itemView.findViewById(R.id.works_strip_item_praise);
            praiseImage = (ImageView) itemView.findViewById(R.id.works_strip_item_praise_img);
            praiseCount = (TextView) itemView.findViewById(R.id.works_strip_item_praise_nums);
            commentLayout = (LinearLayout) itemView.findViewById(R.id.works_strip_item_comment);
            commentCount = (TextView) itemView.findViewById(R.id.works_strip_item_comment_nums);
            shareImage = (ImageView) itemView.findViewById(R.id.works_strip_item_share);
            shareLayout = (LinearLayout) itemView.findViewById(R.id.works_strips_share_layout);

        }


    }
}
