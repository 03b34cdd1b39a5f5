/*
 * Binds a list of FavoriteJsonTO favorites to rows inflated from item_fragment_community, showing
 * avatar, author, an optional emoji-rendered title, the summary and up to three images taken from
 * a comma-separated image field. BlogViewHolder looks up each row's views once and precomputes
 * image sizes from BaseActivity.screenWidth and the static margin fields, so those values must be
 * set before any holder is created. onBindViewHolder first resets the visibility of shared row
 * parts, because holders are recycled, then picks a one-, two- or three-image layout by path
 * count. Avatar taps go to BlogClickListener, which reads this adapter's context field.
 */
package com.zalnoza.module.profile.adapter;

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
import com.zalnoza.module.adapter.BaseRecyclerAdapter;
import com.zalnoza.usertools.common.to.FavoriteJsonTO;
import com.zalnoza.util.EmojiManager;
import com.zalnoza.util.ImageLoadHelper;
import com.zalnoza.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class ProfileFavoriteBlogAdapter extends
        BaseRecyclerAdapter<FavoriteJsonTO> {
    /**
     * Both margins are read only when a BlogViewHolder is constructed; they are 0 unless assigned,
     * and a later change does not resize holders that already exist.
     */
    public static int imageMarginRight;
    public static int imageMarginLeft;
    /**
     * Package-private; BlogClickListener reads it to build and start the profile Intent.
     */
    Context context;
    /**
     * Owned by the adapter; setData and addData copy entries into it, and getItemCount and
     * onBindViewHolder both read it.
     */
    private List<FavoriteJsonTO> blogs;

    public ProfileFavoriteBlogAdapter(Context context) {
        super();
        this.context = context;
        blogs = new ArrayList<FavoriteJsonTO>();
    }

    @Override
    public void setData(List<FavoriteJsonTO> blogs) {
        // Clears before copying, so passing back the list from getData() leaves the adapter
        // empty. A null list throws in addAll after the clear has already run. Nothing here
        // notifies the RecyclerView.
        this.blogs.clear();
        this.blogs.addAll(blogs);
    }

    @Override
    public void addData(List<FavoriteJsonTO> blogs) {
        // Appends without notifying the RecyclerView, so the caller must trigger a refresh; a null
        // list throws NullPointerException.
        this.blogs.addAll(blogs);
    }

    @Override
    public List<FavoriteJsonTO> getData() {
        // Returns the live list, not a copy, so a caller's edits change what the next bind and
        // getItemCount see.
        return blogs;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        // viewType is ignored, so every row uses the same layout; passing parent with attachToRoot
        // false gives the row its layout params while leaving the attach to RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_fragment_community, parent, false);
        return new BlogViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns BlogViewHolder.
        BlogViewHolder blogHolder = (BlogViewHolder) holder;
        final FavoriteJsonTO favorite = blogs.get(position);

        // A recycled holder keeps the previous row's state, so each bind resets these views:
        // divider, video frame and dialog icon end up hidden, the group area shown, and
        // otherLayout, though set visible here, is hidden again after the summary is set.
        blogHolder.imagesLayout.setVisibility(View.GONE);
        ((BlogViewHolder) holder).dividerView.setVisibility(View.GONE);
        ((BlogViewHolder) holder).videoFrame.setVisibility(View.GONE);
        blogHolder.imagesLayout.setVisibility(View.GONE);
        ((BlogViewHolder) holder).groupLayout.setVisibility(View.VISIBLE);
        ((BlogViewHolder) holder).otherLayout.setVisibility(View.VISIBLE);
        ((BlogViewHolder) holder).dialogIcon.setVisibility(View.GONE);
        ((BlogViewHolder) holder).videoTime.setVisibility(View.VISIBLE);
        // Shows the avatar drawable as a placeholder until the author's header image loads.
        ImageLoadHelper.getInstance().displayImageWithPlaceholder(
                favorite.getHeader(), blogHolder.avatarImage,
                R.drawable.avatar);
        // A new listener is attached on each bind, capturing this row's favorite, so a recycled
        // avatar opens the current author and not an earlier one.
        blogHolder.avatarImage.setOnClickListener(new BlogClickListener(this, favorite));
        blogHolder.authorText.setText(favorite.getAuthor());
        // The time line is hidden for every favorite; nothing in this adapter sets its text.
        blogHolder.timeText.setVisibility(View.GONE);

        // 标题
        if (favorite.getTitle() != null && !"".equals(favorite.getTitle())) {
            // Reached only for a non-null, non-empty title; a title made only of spaces still
            // passes and is shown.
            blogHolder.titleText.setVisibility(View.VISIBLE);
            SpannableString title = EmojiManager.getInstance().toEmojiText(
                    context, favorite.getTitle());
            blogHolder.titleText.setText(title);
        } else {
            blogHolder.titleText.setVisibility(View.GONE);
        }
        // 摘要
        SpannableString summary;
        try {
            // Any exception from the emoji conversion or setText leaves the summary blank instead
            // of keeping a recycled row's old text.
            summary = EmojiManager.getInstance().toEmojiText(context,
                    favorite.getSummary());
            blogHolder.summaryText.setText(summary);
        } catch (Exception e) {
            blogHolder.summaryText.setText("");
        }

        ((BlogViewHolder) holder).otherLayout.setVisibility(View.GONE);

        // 图片
        final String blogImages = favorite.getImage();
        // With a null or blank image field the image area stays hidden by the reset at the top of
        // this method.
        if (blogImages != null && !"".equals(blogImages.trim())) {
            // String.split drops trailing empty strings: "a.jpg,b.gif" gives 2 paths, "a.jpg,"
            // gives 1, and "," gives 0. Empty entries in the middle are kept, so "a.jpg,,b.jpg"
            // gives 3.
            String[] imagePaths = blogImages.trim().split(",");
            // Guards the "," case above, where the array is empty and no image area is shown.
            if (imagePaths.length > 0) {
                // All three gif badges are hidden before the count-specific branch runs, so each
                // badge shows only when its own path contains ".gif" anywhere, for example
                // "x.gif?w=1".
                blogHolder.imagesLayout.setVisibility(View.VISIBLE);
                ((BlogViewHolder) holder).gifTwo.setVisibility(View.GONE);
                ((BlogViewHolder) holder).gifThree.setVisibility(View.GONE);
                ((BlogViewHolder) holder).gifOne.setVisibility(View.GONE);
                // Single image: the second row is hidden and the first image and its container
                // take the full-width single params.
                if (imagePaths.length == 1) {
                    ((BlogViewHolder) holder).imagesOneLayout.setVisibility(View.VISIBLE);
                    ((BlogViewHolder) holder).imagesTwoLayout.setVisibility(View.GONE);
                    ((BlogViewHolder) holder).imageOne
                            .setLayoutParams(((BlogViewHolder) holder).singleImageParams);
                    ((BlogViewHolder) holder).imagesOneLayout
                            .setLayoutParams(((BlogViewHolder) holder).singleLayoutParams);
                    // The gif check is case-sensitive, so a path ending in ".GIF" shows no badge.
                    if (imagePaths[0].contains(".gif")) {
                        ((BlogViewHolder) holder).gifOne.setVisibility(View.VISIBLE);
                    }
                    // Loads with a loading drawable while fetching and a no-image drawable if
                    // loading fails; all three image slots use the same pair.
                    ImageLoadHelper.getInstance().displayImage(imagePaths[0],
                            ((BlogViewHolder) holder).imageOne,
                            R.drawable.ic_img_loading_book,
                            R.drawable.ic_no_image);
                } else if (imagePaths.length == 2) {
                    ((BlogViewHolder) holder).imagesOneLayout.setVisibility(View.VISIBLE);
                    ((BlogViewHolder) holder).imagesTwoLayout.setVisibility(View.VISIBLE);
                    ((BlogViewHolder) holder).imagesThreeFrame.setVisibility(View.GONE);
                    ((BlogViewHolder) holder).imageOne
                            .setLayoutParams(((BlogViewHolder) holder).doubleImageOneParams);
                    ((BlogViewHolder) holder).imageTwo
                            .setLayoutParams(((BlogViewHolder) holder).doubleImageTwoParams);
                    ((BlogViewHolder) holder).imagesOneLayout
                            .setLayoutParams(((BlogViewHolder) holder).doubleLayoutParams);
                    // Two images: the third slot is hidden, and the first image and its container
                    // use the double params, with the second image at half size.
                    if (imagePaths[0].contains(".gif")) {
                        ((BlogViewHolder) holder).gifOne.setVisibility(View.VISIBLE);
                    }
                    if (imagePaths[1].contains(".gif")) {
                        ((BlogViewHolder) holder).gifTwo.setVisibility(View.VISIBLE);
                    }
                    ImageLoadHelper.getInstance().displayImage(imagePaths[0],
                            ((BlogViewHolder) holder).imageOne,
                            R.drawable.ic_img_loading_book,
                            R.drawable.ic_no_image);
                    ImageLoadHelper.getInstance().displayImage(imagePaths[1],
                            ((BlogViewHolder) holder).imageTwo,
                            R.drawable.ic_img_loading_book,
                            R.drawable.ic_no_image);
                } else if (imagePaths.length >= 3) {
                    ((BlogViewHolder) holder).imagesOneLayout.setVisibility(View.VISIBLE);
                    ((BlogViewHolder) holder).imagesTwoLayout.setVisibility(View.VISIBLE);
                    ((BlogViewHolder) holder).imagesThreeFrame.setVisibility(View.VISIBLE);
                    ((BlogViewHolder) holder).imagesOneLayout
                            .setLayoutParams(((BlogViewHolder) holder).doubleLayoutParams);
                    // Three or more paths: only the first three are shown; five paths show paths 0
                    // to 2 and ignore the rest.
                    if (imagePaths[0].contains(".gif")) {
                        ((BlogViewHolder) holder).gifOne.setVisibility(View.VISIBLE);
                    }
                    if (imagePaths[1].contains(".gif")) {
                        ((BlogViewHolder) holder).gifTwo.setVisibility(View.VISIBLE);
                    }
                    if (imagePaths[2].contains(".gif")) {
                        ((BlogViewHolder) holder).gifThree.setVisibility(View.VISIBLE);
                    }
                    ((BlogViewHolder) holder).imageOne
                            .setLayoutParams(((BlogViewHolder) holder).doubleImageOneParams);
                    ((BlogViewHolder) holder).imageTwo
                            .setLayoutParams(((BlogViewHolder) holder).doubleImageTwoParams);
                    ((BlogViewHolder) holder).imageThree
                            .setLayoutParams(((BlogViewHolder) holder).tripleImageThreeParams);

                    ImageLoadHelper.getInstance().displayImage(imagePaths[0],
                            ((BlogViewHolder) holder).imageOne,
                            R.drawable.ic_img_loading_book,
                            R.drawable.ic_no_image);
                    ImageLoadHelper.getInstance().displayImage(imagePaths[1],
                            ((BlogViewHolder) holder).imageTwo,
                            R.drawable.ic_img_loading_book,
                            R.drawable.ic_no_image);
                    ImageLoadHelper.getInstance().displayImage(imagePaths[2],
                            ((BlogViewHolder) holder).imageThree,
                            R.drawable.ic_img_loading_book,
                            R.drawable.ic_no_image);
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        // Counts the backing list directly, so it matches whatever setData and addData last left
        // there.
        return blogs.size();
    }

    /**
     * Holds the view references found once per inflated row, plus image layout params sized at
     * construction; the adapter reads its private fields directly because the class is nested
     * inside it.
     */
    public static class BlogViewHolder extends RecyclerView.ViewHolder {

        private TextView authorText = null; // 作者
        private TextView timeText = null; // 时间
        private TextView titleText = null; // 标题
        private TextView summaryText = null; // 内容简述
        private TextView praiseText = null; //点赞数
        private ImageView praiseIcon = null; //点赞图片
        private TextView commentText = null; // 评论
        private RoundImageView avatarImage = null; // 头像
        private LinearLayout imagesLayout = null; // 图片布局
        private LinearLayout praiseLayout = null; //点赞布局
        private FrameLayout videoFrame = null; //视频边框
        private ImageView videoImage = null; //视频图片
        private TextView videoTime = null; //视频时间

        private TextView groupByText; //群组区别
        private LinearLayout groupLayout; //群组布局
        private LinearLayout commentLayout; //评论
        private LinearLayout otherLayout; //其他动态布局
        private View dividerView; //分割线
        private ImageView dialogIcon; //对话框
        //图片

        private LinearLayout imagesOneLayout;//图片布局
        private LinearLayout imagesTwoLayout;//图片布局
        private FrameLayout imagesThreeFrame;//图片布局
        private ImageView imageOne; //第一张图片
        private ImageView imageTwo; //第二张图片
        private ImageView imageThree; //第三张图片

        private ImageView gifOne;   // 第一张图片的gif图标
        private ImageView gifTwo;   // 第二张图片的gif图标
        private ImageView gifThree; // 第三张图片的gif图标

        //图片尺寸
        private LinearLayout.LayoutParams singleLayoutParams; //单个图片
        /**
         * Each holder builds its own params objects, so rows never share a LayoutParams instance;
         * onBindViewHolder swaps these onto the image views and imagesOneLayout according to the
         * path count.
         */
        private FrameLayout.LayoutParams singleImageParams;
        private LinearLayout.LayoutParams doubleLayoutParams;
        private FrameLayout.LayoutParams doubleImageOneParams;
        private FrameLayout.LayoutParams doubleImageTwoParams;
        private FrameLayout.LayoutParams tripleImageThreeParams;

        public BlogViewHolder(View paramView) {
            super(paramView);
            authorText = (TextView) paramView
                    .findViewById(R.id.tv_user_home_community_item_name);
            timeText = (TextView) paramView
                    .findViewById(R.id.tv_user_home_community_item_time);
            titleText = (TextView) paramView
                    .findViewById(R.id.tv_user_home_community_item_title);
            summaryText = (TextView) paramView
                    .findViewById(R.id.tv_user_home_community_item_context);
            praiseIcon = (ImageView) paramView
                    .findViewById(R.id.iv_user_home_community_item_praiseNormal);
            praiseText = (TextView) paramView
                    .findViewById(R.id.tv_user_home_community_item_praiseNormal);
            commentText = (TextView) paramView
                    .findViewById(R.id.tv_user_home_community_item_comment);
            praiseLayout = (LinearLayout) paramView
                    .findViewById(R.id.ll_user_home_community_item_praise);
            imagesLayout = (LinearLayout) paramView
                    .findViewById(R.id.ll_user_home_community_imgs);
            avatarImage = (RoundImageView) paramView
                    .findViewById(R.id.riv_user_home_community_item_profile);
            videoFrame = (FrameLayout) paramView
                    .findViewById(R.id.community_item_frame_video_pictrue);
            videoImage = (ImageView) paramView
                    .findViewById(R.id.community_item_video_pictrue);
            videoTime = (TextView) paramView
                    .findViewById(R.id.community_item_video_time);

            groupByText = (TextView) paramView
                    .findViewById(R.id.community_groupBy);
            groupLayout = (LinearLayout) paramView
                    .findViewById(R.id.community_group_vis);
            commentLayout = (LinearLayout) paramView
                    .findViewById(R.id.ll_user_home_community_item_comment);
            otherLayout = (LinearLayout) paramView
                    .findViewById(R.id.ll_user_home_community_item_other);
            dividerView = (View) paramView
                    .findViewById(R.id.v_user_home_community_item_divider);
            dialogIcon = (ImageView) paramView
                    .findViewById(R.id.iv_user_home_community_show_dialogIM);
            // The dialog icon's image and placement are set once here: pinned to the parent's
            // top-right corner with a 10 px right margin, since setMargins takes pixels.
            dialogIcon.setImageResource(R.drawable.ic_expand_small_holo_light);
            RelativeLayout.LayoutParams dialogParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            dialogParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            dialogParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            dialogParams.setMargins(0, 0, 10, 0);
            dialogIcon.setLayoutParams(dialogParams);
            //图片
            imagesOneLayout = (LinearLayout) paramView.findViewById(R.id.ll_community_imgs_one);
            imagesTwoLayout = (LinearLayout) paramView.findViewById(R.id.ll_community_imgs_two);
            imagesThreeFrame = (FrameLayout) paramView.findViewById(R.id.fl_community_imgs_three);

            imageOne = (ImageView) paramView.findViewById(R.id.img_community_imgs_one);
            imageTwo = (ImageView) paramView.findViewById(R.id.img_community_imgs_two);
            imageThree = (ImageView) paramView.findViewById(R.id.img_community_imgs_three);

            gifOne = (ImageView) paramView.findViewById(R.id.img_community_imgs_one_gif);
            gifTwo = (ImageView) paramView.findViewById(R.id.img_community_imgs_two_gif);
            gifThree = (ImageView) paramView.findViewById(R.id.img_community_imgs_three_gif);
            //图片尺寸
            singleImageParams = new FrameLayout.LayoutParams(BaseActivity.screenWidth, (BaseActivity.screenWidth - imageMarginLeft) / 3 * 2);
            // Single image: full screen width by two thirds of (width minus left margin); at width
            // 1080 with margins 0 that is 1080 x 720. Integer division runs before the doubling,
            // so width 1001 gives 333 * 2 = 666, not 667.
            singleImageParams.setMargins(0, 0, 0, 0);
            // Two or more images: the first image is two thirds of (width minus right margin),
            // minus 2 px wide and plus 2 px tall, with a 2 px right gap; width 1080 gives 718 x
            // 722. If screenWidth is still 0 when a holder is built, this width becomes -2, which
            // is the value of WRAP_CONTENT.
            doubleImageOneParams = new FrameLayout.LayoutParams((BaseActivity.screenWidth - imageMarginRight) / 3 * 2 - 2, (BaseActivity.screenWidth - imageMarginRight) / 3 * 2 + 2);
            doubleImageOneParams.setMargins(0, 0, 2, 0);
            // The second image is half of the two-thirds size, 360 x 360 at width 1080, and the
            // third uses the same size with a 2 px top margin, so 360 + 2 + 360 = 722 matches the
            // first image's height.
            doubleImageTwoParams = new FrameLayout.LayoutParams((BaseActivity.screenWidth - imageMarginLeft) / 3 * 2 / 2, (BaseActivity.screenWidth - imageMarginRight) / 3 * 2 / 2);
            doubleImageTwoParams.setMargins(0, 0, 0, 0);
            tripleImageThreeParams = new FrameLayout.LayoutParams((BaseActivity.screenWidth - imageMarginLeft) / 3 * 2 / 2, (BaseActivity.screenWidth - imageMarginRight) / 3 * 2 / 2);
            tripleImageThreeParams.setMargins(0, 2, 0, 0);
            // Container sizes for imagesOneLayout: 1080 x 720 for a single image and, for two or
            // more, the same 718 x 722 with a 2 px right gap as the first image.
            singleLayoutParams = new LinearLayout.LayoutParams(BaseActivity.screenWidth - imageMarginRight, (BaseActivity.screenWidth - imageMarginLeft) / 3 * 2);
            singleLayoutParams.setMargins(0, 0, 0, 0);
            doubleLayoutParams = new LinearLayout.LayoutParams((BaseActivity.screenWidth - imageMarginRight) / 3 * 2 - 2, (BaseActivity.screenWidth - imageMarginRight) / 3 * 2 + 2);
            doubleLayoutParams.setMargins(0, 0, 2, 0);

            // CENTER_CROP fills the fixed-size boxes above by cropping rather than letterboxing
            // images whose aspect ratio differs.
            imageOne.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageTwo.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageThree.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }
}
