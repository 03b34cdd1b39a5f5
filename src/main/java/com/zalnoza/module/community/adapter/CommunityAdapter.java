/*
 * Shows community posts in a RecyclerView, one row per CommunityJsonTO in the list it holds. The
 * constructor loads the group-title map and sets the two static paddings. CommunityViewHolder
 * reads those paddings to size its images, so an adapter must be built before any holder.
 * bindItemHolder first resets every optional part of a recycled row. It then fills in user, title,
 * content, counts, group and praise state, and after that either an image grid of up to three
 * images or a video thumbnail. Click listeners receive the adapter and the row position. The
 * list-changing methods call notifyDataSetChanged themselves.
 */
package com.zalnoza.module.community.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnoza.R;
import com.zalnoza.module.BaseActivity;
import com.zalnoza.module.base.ActionHandler;
import com.zalnoza.usertools.common.to.CommunityJsonTO;
import com.zalnoza.usertools.community.CommunityManager;
import com.zalnoza.util.DensityUtil;
import com.zalnoza.util.EmojiManager;
import com.zalnoza.util.ImageLoadHelper;
import com.zalnoza.widget.RoundImageView;

import java.util.List;
import java.util.Map;

public class CommunityAdapter extends RecyclerView.Adapter {

    Context context;
    List<CommunityJsonTO> items;
    ActionHandler actionHandler;
    /**
     * A value of 1 hides the group row in bindItemHolder; any other value shows it.
     */
    public int listType;
    /**
     * Pixel paddings that each constructor call overwrites for every adapter and holder, since
     * they are static; CommunityViewHolder reads them once, when it is built.
     */
    public static int largePadding;
    public static int smallPadding;

    /**
     * Only stored and returned here; no binding step reads it.
     */
    private String filter;
    /**
     * Maps group keys to display titles; it is fetched once at construction and passed to
     * resolveGroupTitle for each row that has a group.
     */
    private Map<String, String> groupNames;

    @Override
    public CommunityViewHolder onCreateViewHolder(
            ViewGroup viewGroup, int viewType) {

        return createItemHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((CommunityViewHolder) holder, position);
    }


    public void setFilter(String filter) {
        this.filter = filter;
    }

    public String getFilter() {
        return this.filter;
    }

    public void setListType(int type){
        this.listType = type;
    }

    public void setActionHandler(ActionHandler actionHandler){
        this.actionHandler = actionHandler;
    }

    public CommunityAdapter(Context context){
        this.context = context;
        // Titles are loaded only here, so title changes made after this adapter is built are not
        // seen by it.
        groupNames = CommunityManager.getInstance().getGroupTitles(context);

        largePadding = DensityUtil.dp2px(context,20);
        smallPadding = DensityUtil.dp2px(context,16);
    }

    public void setItems(List<CommunityJsonTO> list) {
        this.items = list;
    }

    public List<CommunityJsonTO> getItems() {
        return items;
    }

    /**
     * Adds to the held list in place, so setItems or replaceItems must have supplied a non-null,
     * mutable list first.
     */
    public void appendItems(List<CommunityJsonTO> items) {
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    /**
     * After clearing the old list, the adapter keeps the passed list itself, not a copy. A list
     * passed again is kept as it is.
     */
    public void replaceItems(List<CommunityJsonTO> items) {
        // Because the old list is cleared in place, any other holder of that reference, such as a
        // caller of getItems, sees it emptied.
        if (this.items != null && this.items != items) {
            this.items.clear();
        }
        this.items = items;
        this.notifyDataSetChanged();
    }

    /**
     * List.remove throws IndexOutOfBoundsException for a position outside the list; the full
     * refresh that follows also rebinds later rows, so their listeners get their new positions.
     */
    public void removeItem(int position){
        this.items.remove(position);
        this.notifyDataSetChanged();
    }

    /**
     * Passing the parent with attachToRoot false lets the XML layout params resolve, while
     * RecyclerView attaches the view itself.
     */
    public CommunityViewHolder createItemHolder(
            ViewGroup viewGroup, int viewType) {

        View ItemForUserHome =  LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_fragment_community,
                        viewGroup, false);

        return new CommunityViewHolder(ItemForUserHome);
    }

    /**
     * Rows are recycled, so each bind must set every view state it can change; otherwise an image
     * grid, video frame or hidden title from an earlier post would stay on the screen.
     */
    public void bindItemHolder(CommunityViewHolder holder, final int position) {

        // These resets put the row back to its defaults before the branches below decide what to
        // show for this item.
        holder.imagesLayout.setVisibility(View.GONE);
        holder.divider.setVisibility(View.VISIBLE);
        holder.videoFrame.setVisibility(View.GONE);
        holder.imagesLayout.setVisibility(View.GONE);
        holder.groupLayout.setVisibility(View.VISIBLE);

        // Throws if position is outside the list; getItemCount keeps RecyclerView's positions
        // within its size.
        CommunityJsonTO item = this.items.get(position);

        String createdDt = item.getCreatedDt();

        holder.otherLayout.setVisibility(View.VISIBLE);
        holder.moreButton.setVisibility(View.GONE);
        holder.videoTime.setVisibility(View.VISIBLE);

        // The avatar drawable fills the view until the photo URL loads, and it stays if the load
        // fails.
        ImageLoadHelper.getInstance().displayImageWithPlaceholder(item.getUserPhotoUrl(), holder.avatar,
                R.drawable.avatar);

        holder.userName.setText(item.getUserName());
        holder.createdTime.setText(createdDt);

        // A null or empty title hides the title view, so no blank line takes space.
        if(item.getTitle()!=null && !"".equals(item.getTitle())){
            holder.titleView.setVisibility(View.VISIBLE);
            SpannableString spannableString = EmojiManager.getInstance().toEmojiText(context, item.getTitle());
            holder.titleView.setText(spannableString);
        } else {
            holder.titleView.setVisibility(View.GONE);
        }

        // If the emoji conversion throws for any reason, including null content, the row shows
        // empty content instead of failing the bind.
        try{
            SpannableString spannableString = EmojiManager.getInstance().toEmojiText(context, item.getContent());
            holder.contentView.setText(spannableString);

        }catch (Exception e){
            holder.contentView.setText("");
        }

        // Both counts are capped for display: a like count of 123456 shows "99999", while 99999
        // itself and anything smaller show the exact number.
        int likeCount = Integer.valueOf(item.getLikeCount());
        int replyCount = Integer.valueOf(item.getReplayCount());
        holder.praiseCount.setText(likeCount>99999 ?"99999": ""+likeCount);
        holder.commentCount.setText(replyCount>99999 ?"99999": ""+replyCount);

        // set the group view
        String group = item.getGroup();
        String groupName = "";
        // A post with a null or empty group key shows the default discussion group title from the
        // string resources.
        if (group != null && !group.equals("")) {
            // look up the display title of the group key
            groupName = CommunityManager.getInstance().resolveGroupTitle(groupNames, item.getGroup());
        } else {
            groupName = context.getResources().getString(R.string.group_manga_discussion_title);;
        }
        holder.groupName.setText(groupName);
        // This runs after the reset above, so listType decides the group row's final visibility.
        if (listType == 1) {
            holder.groupLayout.setVisibility(View.GONE);
        } else {
            holder.groupLayout.setVisibility(View.VISIBLE);
        }
        // set the praise view
        if(item.getParseok()==1){
            // A Parseok value of 1 shows the filled praise icon; any other value shows the normal
            // one.
            holder.praiseIcon.setImageResource(R.drawable.praise);
        }else {
            holder.praiseIcon.setImageResource(R.drawable.praisenormol);
        }

        // set the image or youtube view
        if (item.getImageUrls() != null && !item.getImageUrls().isEmpty()) {
            // A post with image URLs takes this branch even when it also has a video, so the video
            // frame stays hidden; the three GIF badges are cleared first and then shown again per
            // image.
            holder.imagesLayout.setVisibility(View.VISIBLE);
            holder.gifOne.setVisibility(View.GONE);
            holder.gifTwo.setVisibility(View.GONE);
            holder.gifThree.setVisibility(View.GONE);

            // A count of 1 gives a single large image, 2 gives side-by-side images, and 3 or more
            // use the three-slot layout.
            int imagesCount = item.getImageUrls().size();
            if (imagesCount == 1) {
                holder.imagesOneLayout.setVisibility(View.VISIBLE);
                holder.imagesTwoLayout.setVisibility(View.GONE);

                holder.imageOne.setLayoutParams(holder.singleImageParams);

                holder.imagesOneLayout.setLayoutParams(holder.singleRowParams);

                // Matches ".gif" anywhere in the URL, so "a.gif?w=1" shows the badge as well.
                if(item.getImageUrls().get(0).contains(".gif"))holder.gifOne.setVisibility(View.VISIBLE);

                ImageLoadHelper.getInstance().displayImageDiskOnly(item.getImageUrls().get(0),
                        holder.imageOne, R.drawable.ic_img_loading_book, R.drawable.ic_no_image);
            } else if (imagesCount == 2) {
                // The third slot is hidden here because only two URLs exist.
                holder.imagesOneLayout.setVisibility(View.VISIBLE);
                holder.imagesTwoLayout.setVisibility(View.VISIBLE);
                holder.imagesThreeLayout.setVisibility(View.GONE);

                holder.imageOne.setLayoutParams(holder.firstOfTwoParams);
                holder.imageTwo.setLayoutParams(holder.secondOfTwoParams);

                holder.imagesOneLayout.setLayoutParams(holder.multiRowParams);

                if(item.getImageUrls().get(0).contains(".gif"))holder.gifOne.setVisibility(View.VISIBLE);
                if(item.getImageUrls().get(1).contains(".gif"))holder.gifTwo.setVisibility(View.VISIBLE);

                ImageLoadHelper.getInstance().displayImageDiskOnly(item.getImageUrls().get(0),
                        holder.imageOne, R.drawable.ic_img_loading_book, R.drawable.ic_no_image);
                ImageLoadHelper.getInstance().displayImageDiskOnly(item.getImageUrls().get(1),
                        holder.imageTwo, R.drawable.ic_img_loading_book, R.drawable.ic_no_image);
            } else if(imagesCount >= 3) {

                // Only indexes 0 to 2 are read, so a post with five URLs still shows just three
                // images.
                holder.imagesOneLayout.setVisibility(View.VISIBLE);
                holder.imagesTwoLayout.setVisibility(View.VISIBLE);
                holder.imagesThreeLayout.setVisibility(View.VISIBLE);

                holder.imagesOneLayout.setLayoutParams(holder.multiRowParams);

                if(item.getImageUrls().get(0).contains(".gif"))holder.gifOne.setVisibility(View.VISIBLE);
                if(item.getImageUrls().get(1).contains(".gif"))holder.gifTwo.setVisibility(View.VISIBLE);
                if(item.getImageUrls().get(2).contains(".gif"))holder.gifThree.setVisibility(View.VISIBLE);

                holder.imageOne.setLayoutParams(holder.firstOfTwoParams);
                holder.imageTwo.setLayoutParams(holder.secondOfTwoParams);
                holder.imageThree.setLayoutParams(holder.thirdOfThreeParams);

                ImageLoadHelper.getInstance().displayImageDiskOnly(item.getImageUrls().get(0),
                        holder.imageOne, R.drawable.ic_img_loading_book, R.drawable.ic_no_image);
                ImageLoadHelper.getInstance().displayImageDiskOnly(item.getImageUrls().get(1),
                        holder.imageTwo, R.drawable.ic_img_loading_book, R.drawable.ic_no_image);
                ImageLoadHelper.getInstance().displayImageDiskOnly(item.getImageUrls().get(2),
                        holder.imageThree, R.drawable.ic_img_loading_book, R.drawable.ic_no_image);
            }
        }else if(item.getYoutubeUrl() != null && item.getYoutubeThumbnailUrl() != null){
            // Reached only when there are no images and both the video URL and its thumbnail URL
            // are non-null; the duration text is set only in that case.
            holder.videoFrame.setVisibility(View.VISIBLE);
            holder.videoTime.setText(""+item.getYoutubeTime());

            ImageLoadHelper.getInstance().displayImageDiskOnly(item.getYoutubeThumbnailUrl(),holder.videoThumbnail,
                    R.drawable.ic_img_loading_bigeye,R.drawable.ic_img_loading_bigeye_failed);

        }

        // set the listener
        holder.praiseLayout.setOnClickListener(new BlogPraiseClickListener(this, position, holder));
        // Each listener holds the position from this bind; the adapter's notifyDataSetChanged
        // calls rebind rows, so positions are refreshed after list changes.
        holder.titleView.setOnClickListener(new BlogTitleClickListener(this, position));
        holder.commentLayout.setOnClickListener(new BlogCommentClickListener(this, position));
        holder.contentView.setOnClickListener(new BlogContentClickListener(this, position));
        holder.groupName.setOnClickListener(new GroupClickListener(this, position));
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setItems is called.
        return this.items==null ? 0 : this.items.size();
    }

    /**
     * Holds the row's views and layout params that are computed once per holder from the screen
     * width, so bindItemHolder only swaps prebuilt params in and out.
     */
    public static class CommunityViewHolder extends RecyclerView.ViewHolder {
        private TextView userName = null;
        private TextView createdTime = null;
        private TextView titleView = null;
        private TextView contentView = null;
        TextView praiseCount = null;
        ImageView praiseIcon = null;
        private TextView commentCount = null;
        private RoundImageView avatar = null;
        private LinearLayout imagesLayout = null;
        private LinearLayout praiseLayout = null;
        private FrameLayout videoFrame = null;
        private ImageView videoThumbnail = null;
        private TextView videoTime = null;

        private TextView groupName;
        private LinearLayout groupLayout;
        private LinearLayout commentLayout;
        private LinearLayout otherLayout;
        private View divider;
        private ImageView moreButton;

        private LinearLayout imagesOneLayout;
        private LinearLayout imagesTwoLayout;
        private FrameLayout imagesThreeLayout;
        private ImageView imageOne;
        private ImageView imageTwo;
        private ImageView imageThree;
        private ImageView gifOne;
        private ImageView gifTwo;
        private ImageView gifThree;
        private FrameLayout.LayoutParams singleImageParams;
        private FrameLayout.LayoutParams firstOfTwoParams;
        private FrameLayout.LayoutParams secondOfTwoParams;
        private FrameLayout.LayoutParams thirdOfThreeParams;
        private LinearLayout.LayoutParams singleRowParams;
        private LinearLayout.LayoutParams multiRowParams;


        /**
         * Must run after a CommunityAdapter constructor, because the image sizes below depend on
         * the static paddings.
         */
        public CommunityViewHolder(View view) {
            super(view);
            this.userName = (TextView) view.findViewById(R.id.tv_user_home_community_item_name);
            this.createdTime = (TextView) view.findViewById(R.id.tv_user_home_community_item_time);
            this.titleView = (TextView) view.findViewById(R.id.tv_user_home_community_item_title);
            this.contentView = (TextView) view.findViewById(R.id.tv_user_home_community_item_context);
            this.praiseIcon = (ImageView) view.findViewById(R.id.iv_user_home_community_item_praiseNormal);
            this.praiseCount = (TextView) view.findViewById(R.id.tv_user_home_community_item_praiseNormal);
            this.commentCount = (TextView) view.findViewById(R.id.tv_user_home_community_item_comment);
            this.praiseLayout = (LinearLayout) view.findViewById(R.id.ll_user_home_community_item_praise);
            this.imagesLayout = (LinearLayout) view.findViewById(R.id.ll_user_home_community_imgs);
            this.avatar = (RoundImageView) view.findViewById(R.id.riv_user_home_community_item_profile);

            this.videoFrame = (FrameLayout) view.findViewById(R.id.community_item_frame_video_pictrue);
            this.videoThumbnail = (ImageView) view.findViewById(R.id.community_item_video_pictrue);
            this.videoTime = (TextView) view.findViewById(R.id.community_item_video_time);

            this.groupName = (TextView) view.findViewById(R.id.community_groupBy);
            this.groupLayout = (LinearLayout) view.findViewById(R.id.community_group_vis);
            this.commentLayout = (LinearLayout) view.findViewById(R.id.ll_user_home_community_item_comment);
            this.otherLayout = (LinearLayout) view.findViewById(R.id.ll_user_home_community_item_other);

            this.divider = view.findViewById(R.id.v_user_home_community_item_divider);
            this.moreButton = (ImageView) view.findViewById(R.id.iv_user_home_community_show_dialogIM);
            // The more button is fixed to the top right with a 10-pixel right margin;
            // bindItemHolder hides it on every bind.
            this.moreButton.setImageResource(R.drawable.ic_expand_small_holo_light);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            params.setMargins(0, 0, 10, 0);
            this.moreButton.setLayoutParams(params);

            this.imagesOneLayout = (LinearLayout) view.findViewById(R.id.ll_community_imgs_one);
            this.imagesTwoLayout = (LinearLayout) view.findViewById(R.id.ll_community_imgs_two);
            this.imagesThreeLayout = (FrameLayout) view.findViewById(R.id.fl_community_imgs_three);
            this.imageOne = (ImageView) view.findViewById(R.id.img_community_imgs_one);
            this.imageTwo = (ImageView) view.findViewById(R.id.img_community_imgs_two);
            this.imageThree = (ImageView) view.findViewById(R.id.img_community_imgs_three);

            this.gifOne =  (ImageView) view.findViewById(R.id.img_community_imgs_one_gif);
            this.gifTwo =  (ImageView) view.findViewById(R.id.img_community_imgs_two_gif);
            this.gifThree =  (ImageView) view.findViewById(R.id.img_community_imgs_three_gif);

            // Read once, at holder creation, so a later width change is not applied to holders
            // that already exist.
            int screenWidth = BaseActivity.screenWidth;

            // Integer division happens before the multiply: with screenWidth 1080 and smallPadding
            // 48, the height is 1032/3 = 344, and 344*2 gives 688.
            this.singleImageParams = new FrameLayout.LayoutParams(screenWidth, (screenWidth-smallPadding)/3*2);
            this.singleImageParams.setMargins(0, 0, 0, 0);
            // With screenWidth 1080 and largePadding 60, this is 1020/3*2 = 680, so the slot is
            // 678 wide and 682 high, with a 2-pixel right gap.
            this.firstOfTwoParams = new FrameLayout.LayoutParams(
                    (screenWidth-largePadding)/3*2-2, (screenWidth-largePadding)/3*2+2);
            this.firstOfTwoParams.setMargins(0, 0, 2, 0);
            // With the same numbers, this is 1032/3*2/2 = 344 wide and 1020/3*2/2 = 340 high; the
            // third slot below has the same size plus a 2-pixel top gap.
            this.secondOfTwoParams = new FrameLayout.LayoutParams((screenWidth-smallPadding)/3*2/2,(screenWidth-largePadding)/3*2/2);
            this.secondOfTwoParams.setMargins(0, 0, 0, 0);
            this.thirdOfThreeParams = new FrameLayout.LayoutParams((screenWidth-smallPadding)/3*2/2,(screenWidth-largePadding)/3*2/2);
            this.thirdOfThreeParams.setMargins(0, 2, 0, 0);
            // With screenWidth 1080 and largePadding 60, the single-image row is 1020 by 688.
            this.singleRowParams = new LinearLayout.LayoutParams(screenWidth-largePadding, (screenWidth-smallPadding)/3*2);
            this.singleRowParams.setMargins(0, 0, 0, 0);
            this.multiRowParams = new LinearLayout.LayoutParams((screenWidth-largePadding)/3*2-2, (screenWidth-largePadding)/3*2+2);
            this.multiRowParams.setMargins(0, 0, 2, 0);

            // CENTER_CROP fills each fixed-size slot and crops any overflow instead of
            // letterboxing.
            this.imageOne.setScaleType(ImageView.ScaleType.CENTER_CROP);
            this.imageTwo.setScaleType(ImageView.ScaleType.CENTER_CROP);
            this.imageThree.setScaleType(ImageView.ScaleType.CENTER_CROP);


        }
    }

}
