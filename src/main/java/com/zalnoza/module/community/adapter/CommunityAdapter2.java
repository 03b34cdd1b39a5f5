/*
 * Binds a list of community posts to RecyclerView rows, inflating one item layout per post. The
 * adapter holds the post list, a group title map, the current user's email and a display mode, and
 * bindItemViewHolder reads these to fill each CommunityViewHolder. It chooses between a sponsored
 * layout and a normal post layout that shows one to three images or a video thumbnail. Each bind
 * attaches listener objects from this package that capture the row position and later read the
 * adapter's items, context and actionListener, so setActionListener must be called before taps
 * that dispatch through it. Items change through setItems, addItems, replaceItems or removeItem,
 * and the last three refresh the whole list.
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

/**
 * The adapter class for RecyclerView.
 */
public class CommunityAdapter2 extends RecyclerView.Adapter {

    /**
     * Pixel gutters shared by every adapter instance and read by each CommunityViewHolder when it
     * sizes its image slots; each adapter construction overwrites them from its own context.
     */
    public static int gutterLarge;
    public static int gutterSmall;

    /**
     * Backing list, null until setItems or replaceItems is called; getItemCount reports 0 while it
     * is null, but addItems and removeItem need it set. The given list instance is stored as is,
     * so outside changes to it show up here.
     */
    List<CommunityJsonTO> items;
    Context context;

    /**
     * Group title map loaded once at construction and passed to resolveGroupTitle for every normal
     * row.
     */
    private Map<String, String> groupNames;
    /**
     * Receiver of row actions, package-private because the listener classes call it directly; it
     * is null until setActionListener is called.
     */
    ActionHandler actionListener;
    /**
     * Compared with each post's email to hide the more icon on the user's own posts; while it is
     * null, this rule hides nothing.
     */
    private String currentUserEmail;
	/**
	 * One listener instance shared by all rows through bindSharedListeners; its click handler does
	 * nothing.
	 */
	private View.OnClickListener sharedClickListener = new NoOpClickListener(this);
    /**
     * Shared long-click listener that returns false, so the view does not consume the long click.
     */
    private View.OnLongClickListener sharedLongClickListener = new NoOpLongClickListener(this);
    /**
     * A value of 1 hides the group row on normal posts, and any other value shows it.
     */
    public int displayMode;

    public void setCurrentUserEmail(String currentUserEmail) {
        this.currentUserEmail = currentUserEmail;
    }

    public String getCurrentUserEmail() {
        return currentUserEmail;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public void setActionListener(ActionHandler actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Must run before any holder is created, since CommunityViewHolder reads the gutters in its
     * constructor; 20 and 16 are passed to DensityUtil.dipToPx to get them.
     */
    public CommunityAdapter2(Context context) {
        this.context = context;
        this.groupNames = CommunityManager.getInstance().getGroupTitles(context);
        gutterLarge = DensityUtil.dipToPx(context, 20.0F);
        gutterSmall = DensityUtil.dipToPx(context, 16.0F);
    }

    public void setItems(List<CommunityJsonTO> items) {
        this.items = items;
    }

    public List<CommunityJsonTO> getItems() {
        return items;
    }

    /**
     * Appends to the current list in place, so items must be non-null, and any caller holding the
     * same list sees the additions.
     */
    public void addItems(List<CommunityJsonTO> otherItems) {
        items.addAll(otherItems);
        notifyDataSetChanged();
    }

	/**
	 * The previous list is emptied rather than just dropped, so any other holder of that list sees
	 * it empty. A list passed again is kept as it is.
	 */
	public void replaceItems(List<CommunityJsonTO> otherItems) {
    	if (items != null && items != otherItems) {
    	    items.clear();
    	}
        items = otherItems;
        // Rebinds every row, since both the count and the contents may differ from the previous
        // list.
        notifyDataSetChanged();
    }

    /**
     * Later items shift down by one, and the full rebind gives every visible row new listeners
     * with its new position, because each listener keeps the position it was given at bind time.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }

    /**
     * viewType is ignored, so every row uses the same layout and holder type, and the cast in
     * onBindViewHolder relies on that.
     */
    public CommunityViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_community, parent, false);
        CommunityViewHolder holder = new CommunityViewHolder(view);
        return holder;
    }

    public void bindItemViewHolder(CommunityViewHolder holder, int position) {
        // Holders are recycled, so the image, video, group and divider views are reset from
        // whatever the previous post left. With no images and no usable video, both areas stay
        // hidden after this reset.
        holder.imagesLayout.setVisibility(LinearLayout.GONE);
        holder.dividerView.setVisibility(View.VISIBLE);
        holder.videoLayout.setVisibility(LinearLayout.GONE);
        holder.imagesLayout.setVisibility(LinearLayout.GONE);
        holder.groupLayout.setVisibility(LinearLayout.VISIBLE);
        CommunityJsonTO data = items.get(position);
        String publishTime = data.getCreatedDt();

        // A creation date equal to "Sponsored" in any letter case marks a sponsored row. It shows
        // the avatar, the name, that value as the time and the plain content. It hides the group,
        // counter, divider and more-icon areas and shows the video thumbnail without a duration.
        if ("Sponsored".equalsIgnoreCase( publishTime )){
            ImageLoadHelper.getInstance().displayImageWithPlaceholder(data.getUserPhotoUrl(), holder.avatarImage, R.drawable.avatar);
            holder.nameText.setText(data.getUserName());
            holder.timeText.setText(publishTime);
            holder.contentText.setText(data.getContent());

            holder.groupLayout.setVisibility(LinearLayout.GONE);
            holder.otherLayout.setVisibility(LinearLayout.GONE);
            holder.videoLayout.setVisibility(FrameLayout.VISIBLE);
            ImageLoadHelper.getInstance().displayImageDiskOnly(data.getYoutubeThumbnailUrl(), holder.videoThumbnail,
                    R.drawable.ic_img_loading_bigeye, R.drawable.ic_img_loading_bigeye_failed);
            holder.videoTimeText.setVisibility(View.GONE);
            holder.titleText.setVisibility(View.GONE);
            holder.dividerView.setVisibility(View.GONE);
            holder.moreIcon.setVisibility(View.GONE);

            // Puts the shared listener instances on this row's clickable views.
            bindSharedListeners(holder);
        } else {
            // Normal post: the counters and the more icon are made visible first and hidden below
            // only when a rule matches, so a recycled holder does not keep an icon hidden by a
            // sponsored or staff row.
            holder.otherLayout.setVisibility(LinearLayout.VISIBLE);
            holder.moreIcon.setVisibility(View.VISIBLE);

            // Own post: both emails must be present and equal, compared case-sensitively.
            if (data.getEmail() != null && currentUserEmail != null && currentUserEmail.equals(data.getEmail())) {
                holder.moreIcon.setVisibility(View.GONE); // hide the more icon for current user's post.
            } else if (
            		data.getEmail() != null &&
            			("admin@mail-one.example".equals( data.getEmail() ) ||
                         "support@mail-one.example".equals( data.getEmail() ) ||
                         "support@mail-two.example".equals( data.getEmail() )) ||
            		"original@mail-two.example".equalsIgnoreCase( data.getEmail() ) ||
            		"admin@mail-two.example".equalsIgnoreCase( data.getEmail() ) ) {
                // Reached for a fixed set of account emails. The first three are compared
                // case-sensitively, and only after a null check. The last two are compared
                // ignoring case, where a null email fails equalsIgnoreCase.
                holder.moreIcon.setVisibility(View.GONE); // hide the more icon for admin and support accounts.
            }

            // Restores the duration label that sponsored rows hide.
            holder.videoTimeText.setVisibility(View.VISIBLE);
            ImageLoadHelper.getInstance().displayImageWithPlaceholder(data.getUserPhotoUrl(), holder.avatarImage, R.drawable.avatar);
            holder.nameText.setText(data.getUserName());

            // When the token is present it replaces the creation date as the displayed time; for
            // example, a null token shows getCreatedDt() unchanged.
            String onlyTime = data.getToken();
            if (onlyTime == null) {
                onlyTime = publishTime;
            }

            holder.timeText.setText(onlyTime);

            // A null or empty title hides the title view; any other title goes through
            // EmojiManager into a SpannableString.
            if (data.getTitle() == null || "".equals(data.getTitle())) {
                holder.titleText.setVisibility(View.GONE);
            } else {
                holder.titleText.setVisibility(View.VISIBLE);
                SpannableString titleSpan = EmojiManager.getInstance().toEmojiText(context, data.getTitle());
                holder.titleText.setText(titleSpan);
            }

            // Any exception thrown during the emoji conversion or setText leaves the content blank
            // instead of failing the whole bind.
            try {
                SpannableString contentSpan = EmojiManager.getInstance().toEmojiText(context, data.getContent());
                holder.contentText.setText(contentSpan);
            } catch (Exception e) {
                holder.contentText.setText("");
            }

            // Both counts go through Integer.valueOf. A zero count shows an empty label, and a
            // count above 99999 is capped, so 150000 displays "99999" while 42 displays "42".
            int praiseCount = Integer.valueOf(data.getLikeCount());
            int replyCount = Integer.valueOf(data.getReplayCount());
            String praiseCountStr;
            String replayCountStr;

            if (praiseCount == 0) {
                praiseCountStr = "";
            } else {
                praiseCountStr = praiseCount > 99999 ? "99999" : praiseCount + "";
            }
            holder.praiseCountText.setText(praiseCountStr);
            if (replyCount == 0)
                replayCountStr = "";
            else {
                replayCountStr = replyCount > 99999 ? "99999" : replyCount +"";
            }
            holder.replyCountText.setText(replayCountStr);

            String groupName;
            // A null or empty group falls back to the group_manga_discussion_title string
            // resource; any other value is looked up through resolveGroupTitle with the cached
            // groupNames.
            if (data.getGroup() != null && !data.getGroup().equals("")) {
            	groupName = CommunityManager.getInstance().resolveGroupTitle(groupNames, data.getGroup());
            } else {
                groupName = context.getResources().getString(R.string.group_manga_discussion_title);
            }

            holder.groupNameText.setText(groupName);

            if (displayMode == 1) {
            	holder.groupLayout.setVisibility(LinearLayout.GONE);
            } else {
            	holder.groupLayout.setVisibility(LinearLayout.VISIBLE);
            }

            // A getParseok value of 1 selects the praise drawable, and any other value selects
            // praisenormol. Both branches set an image, so a recycled icon is always overwritten.
            if (data.getParseok() == 1) {
                holder.praiseIcon.setImageResource(R.drawable.praise);
            } else {
                holder.praiseIcon.setImageResource(R.drawable.praisenormol);
            }

            // Images take precedence over video. The video is shown only when there are no images
            // and both the video URL and the thumbnail are present.
            if (data.getImageUrls() != null && !data.getImageUrls().isEmpty()) {
                holder.imagesLayout.setVisibility(LinearLayout.VISIBLE);

                // GIF badges start hidden, and each badge is shown only for a slot whose URL
                // contains ".gif" anywhere in it.
                holder.gifOneIcon.setVisibility(View.GONE);
                holder.gifTwoIcon.setVisibility(View.GONE);
                holder.gifThreeIcon.setVisibility(View.GONE);

                // The count is at least 1 here because the list was checked to be non-empty.
                int number = data.getImageUrls().size();

                if (number == 1) { // 如果只有一张图片，全屏显示
                    // One image uses the full-size params for both the image and its container,
                    // and the second slot is hidden.
                    holder.imagesOneLayout.setVisibility(LinearLayout.VISIBLE);
                    holder.imagesTwoLayout.setVisibility(LinearLayout.GONE);

                    holder.imageOne.setLayoutParams(holder.frameParamsFull);
                    holder.imagesOneLayout.setLayoutParams(holder.linearParamsFull);

                    if(data.getImageUrls().get(0).contains(".gif")) {
                        holder.gifOneIcon.setVisibility(View.VISIBLE);
                    }

                    ImageLoadHelper.getInstance().displayImageDiskOnly(data.getImageUrls().get(0), holder.imageOne,
                    		R.drawable.ic_img_loading_book, R.drawable.ic_no_image);

                } else if (number == 2) { // 如果有两张图片，分别显示
                    // Two images sit in the left-sized and right-sized slots, and the third slot
                    // is hidden.
                    holder.imagesOneLayout.setVisibility(LinearLayout.VISIBLE);
                    holder.imagesTwoLayout.setVisibility(LinearLayout.VISIBLE);
                    holder.imagesThreeLayout.setVisibility(LinearLayout.GONE);

                    holder.imageOne.setLayoutParams(holder.frameParamsLeft);
                    holder.imageTwo.setLayoutParams(holder.frameParamsRight);
                    holder.imagesOneLayout.setLayoutParams(holder.linearParamsLeft);

                    if(data.getImageUrls().get(0).contains(".gif")) {
                        holder.gifOneIcon.setVisibility(View.VISIBLE);
                    }

                    if(data.getImageUrls().get(1).contains(".gif")) {
                        holder.gifTwoIcon.setVisibility(View.VISIBLE);
                    }

                    ImageLoadHelper.getInstance().displayImageDiskOnly(data.getImageUrls().get(0), holder.imageOne,
                    		R.drawable.ic_img_loading_book, R.drawable.ic_no_image);
                    ImageLoadHelper.getInstance().displayImageDiskOnly(data.getImageUrls().get(1), holder.imageTwo,
                    		R.drawable.ic_img_loading_book, R.drawable.ic_no_image);

                } else if (number >= 3) { // 三张图片的情况
                    // Three or more images: only the first three URLs are shown and any further
                    // URLs are ignored. The third image uses frameParamsBottom, which has a
                    // 2-pixel top margin.
                    holder.imagesOneLayout.setVisibility(LinearLayout.VISIBLE);
                    holder.imagesTwoLayout.setVisibility(LinearLayout.VISIBLE);
                    holder.imagesThreeLayout.setVisibility(LinearLayout.VISIBLE);

                    holder.imagesOneLayout.setLayoutParams(holder.linearParamsLeft);

                    if(data.getImageUrls().get(0).contains(".gif")) {
                        holder.gifOneIcon.setVisibility(View.VISIBLE);
                    }

                    if(data.getImageUrls().get(1).contains(".gif")) {
                        holder.gifTwoIcon.setVisibility(View.VISIBLE);
                    }

                    if(data.getImageUrls().get(2).contains(".gif")) {
                        holder.gifThreeIcon.setVisibility(View.VISIBLE);
                    }

                    holder.imageOne.setLayoutParams(holder.frameParamsLeft);
                    holder.imageTwo.setLayoutParams(holder.frameParamsRight);
                    holder.imageThree.setLayoutParams(holder.frameParamsBottom);

                    ImageLoadHelper.getInstance().displayImageDiskOnly(data.getImageUrls().get(0), holder.imageOne,
                    		R.drawable.ic_img_loading_book, R.drawable.ic_no_image);
                    ImageLoadHelper.getInstance().displayImageDiskOnly(data.getImageUrls().get(1), holder.imageTwo,
                    		R.drawable.ic_img_loading_book, R.drawable.ic_no_image);
                    ImageLoadHelper.getInstance().displayImageDiskOnly(data.getImageUrls().get(2), holder.imageThree,
                    		R.drawable.ic_img_loading_book, R.drawable.ic_no_image);
                }
            } else if (data.getYoutubeUrl() != null && data.getYoutubeThumbnailUrl() != null){
                // Show video on the post
                holder.videoLayout.setVisibility(FrameLayout.VISIBLE);
                // Concatenating with "" turns the duration into text whatever its type.
                holder.videoTimeText.setText(""+data.getYoutubeTime());
                ImageLoadHelper.getInstance().displayImageDiskOnly(data.getYoutubeThumbnailUrl(), holder.videoThumbnail,
                        R.drawable.ic_img_loading_bigeye, R.drawable.ic_img_loading_bigeye_failed);
            }
        }

        // Runs for every row after either branch, so each bind replaces the listeners a recycled
        // holder kept from its previous position.
        holder.avatarImage.setOnClickListener(new UserProfileClickListener(this, position));
        holder.nameText.setOnClickListener(new ProfileNameClickListener(this, position));
        // The praise listener also receives the holder so that it can pass the icon and count
        // views along with its action.
        holder.praiseLayout.setOnClickListener(new PraiseClickListener(this, position, holder));
        holder.titleText.setOnClickListener(new DetailClickListener(this, position));
        holder.commentLayout.setOnClickListener(new CommentAreaClickListener(this, position));
        holder.titleText.setOnLongClickListener(new PostLongClickListener(this, position));
        holder.contentText.setOnClickListener(new PostActionClickListener(this, position));
        holder.contentText.setOnLongClickListener(new PostCopyLongClickListener(this, position));
        holder.groupNameText.setOnClickListener(new GroupFilterClickListener(this, position));
        holder.moreIcon.setOnClickListener(new ActionClickListener(this, position));
    }

    /**
     * The cast is unchecked, which works because every holder comes from createItemViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((CommunityViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }
    
	/**
	 * Covers the same views and click/long-click slots that bindItemViewHolder wires per position,
	 * using the two shared instances.
	 */
	private void bindSharedListeners(CommunityViewHolder holder) {
		holder.avatarImage.setOnClickListener(sharedClickListener);
		holder.nameText.setOnClickListener(sharedClickListener);
		holder.praiseLayout.setOnClickListener(sharedClickListener);
		holder.titleText.setOnClickListener(sharedClickListener);
		holder.commentLayout.setOnClickListener(sharedClickListener);
		holder.titleText.setOnLongClickListener(sharedLongClickListener);
		holder.contentText.setOnClickListener(sharedClickListener);
		holder.contentText.setOnLongClickListener(sharedLongClickListener);
		holder.groupNameText.setOnClickListener(sharedClickListener);
		holder.moreIcon.setOnClickListener(sharedClickListener);
	}
	
    @Override
    public int getItemCount() {
        // Null-safe, so the RecyclerView can query the count before any list is set.
        return items == null ? 0 : items.size();
    }
	
    /**
     * Caches the row's views once and precomputes the layout params that bindItemViewHolder swaps
     * in according to the image count.
     */
    public static class CommunityViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText = null;
        private TextView timeText = null;
        private TextView titleText = null;
        private TextView contentText = null;
        TextView praiseCountText = null;
        ImageView praiseIcon = null;
        private TextView replyCountText = null;
        private RoundImageView avatarImage = null;
        private LinearLayout imagesLayout = null;
        private LinearLayout praiseLayout = null;
        private FrameLayout videoLayout = null;
        private ImageView videoThumbnail = null;
        private TextView videoTimeText = null;
        private TextView groupNameText;
        private LinearLayout groupLayout;
        private LinearLayout commentLayout;
        private LinearLayout otherLayout;
        private View dividerView;

        private ImageView moreIcon;

        private LinearLayout imagesOneLayout;
        private LinearLayout imagesTwoLayout;
        private FrameLayout imagesThreeLayout;
        private ImageView imageOne;
        private ImageView imageTwo;
        private ImageView imageThree;
        private ImageView gifOneIcon;
        private ImageView gifTwoIcon;
        private ImageView gifThreeIcon;
        private FrameLayout.LayoutParams frameParamsFull;
        private FrameLayout.LayoutParams frameParamsLeft;
        private FrameLayout.LayoutParams frameParamsRight;
        private FrameLayout.LayoutParams frameParamsBottom;
        private android.widget.LinearLayout.LayoutParams linearParamsFull;
        private android.widget.LinearLayout.LayoutParams linearParamsLeft;

        public CommunityViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.tv_user_home_community_item_name);
            timeText = (TextView) view.findViewById(R.id.tv_user_home_community_item_time);
            titleText = (TextView) view.findViewById(R.id.tv_user_home_community_item_title);
            contentText = (TextView) view.findViewById(R.id.tv_user_home_community_item_context);
            praiseIcon = (ImageView) view.findViewById(R.id.iv_user_home_community_item_praiseNormal);
            praiseCountText = (TextView) view.findViewById(R.id.tv_user_home_community_item_praiseNormal);
            replyCountText = (TextView) view.findViewById(R.id.tv_user_home_community_item_comment);
            praiseLayout = (LinearLayout) view.findViewById(R.id.ll_user_home_community_item_praise);

            imagesLayout = (LinearLayout) view.findViewById(R.id.ll_user_home_community_imgs);
            avatarImage = (RoundImageView) view.findViewById(R.id.riv_user_home_community_item_profile);

            videoLayout = (FrameLayout) view.findViewById(R.id.community_item_frame_video_pictrue);
            videoThumbnail = (ImageView) view.findViewById(R.id.community_item_video_pictrue);
            videoTimeText = (TextView) view.findViewById(R.id.community_item_video_time);

            groupNameText = (TextView) view.findViewById(R.id.community_groupBy);
            groupLayout = (LinearLayout) view.findViewById(R.id.community_group_vis);
            commentLayout = (LinearLayout) view.findViewById(R.id.ll_user_home_community_item_comment);
            otherLayout = (LinearLayout) view.findViewById(R.id.ll_user_home_community_item_other);
            dividerView = view.findViewById(R.id.v_user_home_community_item_divider);

            moreIcon = (ImageView) view.findViewById(R.id.iv_user_home_community_show_dialogIM);
            // The more icon's drawable and placement are set in code as a RelativeLayout child:
            // aligned to the parent's top and right with a 10-pixel right margin, replacing the
            // params from the layout file.
            moreIcon.setImageResource(R.drawable.ic_expand_small_holo_light);
            RelativeLayout.LayoutParams moreIconLParams =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            moreIconLParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
            moreIconLParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
            moreIconLParams.setMargins(0,0,10,0);
            moreIcon.setLayoutParams(moreIconLParams);

            imagesOneLayout = (LinearLayout) view.findViewById(R.id.ll_community_imgs_one);
            imagesTwoLayout = (LinearLayout) view.findViewById(R.id.ll_community_imgs_two);
            imagesThreeLayout = (FrameLayout) view.findViewById(R.id.fl_community_imgs_three);

            imageOne = (ImageView) view.findViewById(R.id.img_community_imgs_one);
            imageTwo = (ImageView) view.findViewById(R.id.img_community_imgs_two);
            imageThree = (ImageView) view.findViewById(R.id.img_community_imgs_three);

            gifOneIcon = (ImageView) view.findViewById(R.id.img_community_imgs_one_gif);
            gifTwoIcon = (ImageView) view.findViewById(R.id.img_community_imgs_two_gif);
            gifThreeIcon = (ImageView) view.findViewById(R.id.img_community_imgs_three_gif);


            // Sizes use integer division. With screenWidth 1080, gutterLarge 60 and gutterSmall
            // 48, the full image is 1080 wide and (1080 - 48) / 3 * 2 = 688 high.
            frameParamsFull = new FrameLayout.LayoutParams(BaseActivity.screenWidth, (BaseActivity.screenWidth - gutterSmall)/3*2);
            frameParamsFull.setMargins(0, 0, 0, 0);

            // Left slot in the same example: (1080 - 60) / 3 * 2 = 680, so it is 678 wide and 682
            // high, with a 2-pixel right gap.
            frameParamsLeft = new FrameLayout.LayoutParams(
                    (BaseActivity.screenWidth - gutterLarge)/3*2 - 2,
                    (BaseActivity.screenWidth - gutterLarge)/3*2 + 2);
            frameParamsLeft.setMargins(0, 0, 2, 0);

            // The right and bottom slots are each half of the two-thirds values: 688 / 2 = 344
            // wide and 680 / 2 = 340 high. Two of them plus the bottom slot's 2-pixel top margin
            // total 682, the left slot's height.
            frameParamsRight = new FrameLayout.LayoutParams(
                    (BaseActivity.screenWidth - gutterSmall)/3*2/2,
                    (BaseActivity.screenWidth - gutterLarge)/3*2/2);
            frameParamsRight.setMargins(0,0,0,0);

            frameParamsBottom = new FrameLayout.LayoutParams(
                    (BaseActivity.screenWidth - gutterSmall)/3*2/2,
                    (BaseActivity.screenWidth - gutterLarge)/3*2/2);
            frameParamsBottom.setMargins(0,2,0,0);

            // Container for a single image: 1080 - 60 = 1020 wide and 688 high in the same
            // example.
            linearParamsFull = new LinearLayout.LayoutParams(BaseActivity.screenWidth - gutterLarge, (BaseActivity.screenWidth-gutterSmall)/3*2);
            linearParamsFull.setMargins(0, 0, 0, 0);

            // Same size and right gap as frameParamsLeft, applied to the first container whenever
            // two or more images show.
            linearParamsLeft = new android.widget.LinearLayout.LayoutParams(
                    (BaseActivity.screenWidth - gutterLarge)/3*2 - 2,
                    (BaseActivity.screenWidth - gutterLarge)/3*2 + 2);
            linearParamsLeft .setMargins(0, 0, 2, 0);

            // Center-crop fills each fixed-size slot and cuts off whatever does not match the
            // slot's aspect ratio.
            imageOne.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageTwo.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageThree.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }
}
