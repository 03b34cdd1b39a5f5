/*
 * Binds a list of favorited posts to RecyclerView rows that reuse the community item layout. Each
 * row shows the author's avatar and name, an optional emoji-rendered title, the summary, and up to
 * three images arranged by how many URLs the entry has. The adapter owns its item list: setData
 * replaces it and addData appends to it. Image sizes are computed once per view holder from
 * BaseActivity.screenWidth and the static margins, so those values must be set before any holder
 * is created. Tapping an avatar opens the author's page through FavoriteClickListener.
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
import com.zalnoza.usertools.common.entity.FavoriteInfoEntity;
import com.zalnoza.usertools.community.CommunityManager;
import com.zalnoza.util.EmojiManager;
import com.zalnoza.util.ImageLoadHelper;
import com.zalnoza.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FavoritesAdapter extends BaseRecyclerAdapter<FavoriteInfoEntity> {

    /**
     * Package-visible so FavoriteClickListener can start activities from it; it is also passed to
     * the emoji conversion.
     */
    Context context;
    /**
     * The adapter's own list; setData and addData copy references into it, so later changes to a
     * caller's list do not affect what is bound.
     */
    private List<FavoriteInfoEntity> items;
    private int screenWidth = 0;
    private Map<String, String> settings;
    /**
     * Static margins that FavoriteViewHolder subtracts from the screen width when it sizes images.
     * They are read only when a holder is constructed, so changing them later does not resize
     * existing holders.
     */
    public static int imageMarginRight;
    public static int imageMarginLeft;

    /**
     * The screen width and group titles are read once here, and the item list starts empty until
     * setData or addData fills it.
     */
    public FavoritesAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        screenWidth = ImageLoadHelper.getScreenWidth(this.context);
        settings = CommunityManager.getInstance().getGroupTitles(context);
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
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_community, parent, false);
        return new FavoriteViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FavoriteViewHolder viewHolder = (FavoriteViewHolder) holder;
        FavoriteInfoEntity favoriteInfoEntity = items.get(position);

        viewHolder.imagesLayout.setVisibility(View.GONE);
        viewHolder.dividerView.setVisibility(View.GONE);
        viewHolder.videoFrame.setVisibility(View.GONE);
        viewHolder.imagesLayout.setVisibility(View.GONE);
        viewHolder.groupLayout.setVisibility(View.VISIBLE);
        viewHolder.otherLayout.setVisibility(View.VISIBLE);
        viewHolder.expandIcon.setVisibility(View.GONE);
        viewHolder.videoTime.setVisibility(View.VISIBLE);
        // The avatar placeholder stays until the header image loads.
        ImageLoadHelper.getInstance().displayImageWithPlaceholder(favoriteInfoEntity.getHeader(),
                viewHolder.avatarImage, R.drawable.avatar);
        // A new listener is created on each bind so it refers to the entity now at this position,
        // not the one the holder showed before.
        viewHolder.avatarImage.setOnClickListener(new FavoriteClickListener(this, favoriteInfoEntity));
        viewHolder.nameText.setText(favoriteInfoEntity.getAuthor());
        viewHolder.timeText.setVisibility(View.GONE);

        // The title is hidden only when it is null or exactly empty; a title made only of spaces
        // is still shown.
        if (favoriteInfoEntity.getTitle() != null && !"".equals(favoriteInfoEntity.getTitle())) {
            viewHolder.titleText.setVisibility(View.VISIBLE);
            SpannableString ss = EmojiManager.getInstance().toEmojiText(context, favoriteInfoEntity.getTitle());
            viewHolder.titleText.setText(ss);
        } else {
            viewHolder.titleText.setVisibility(View.GONE);
        }
        // Any exception from the emoji conversion leaves the content blank instead of failing the
        // whole bind.
        try {
            SpannableString ss = EmojiManager.getInstance().toEmojiText(context, favoriteInfoEntity.getSummary());
            viewHolder.contentText.setText(ss);
        } catch (Exception ex) {
            viewHolder.contentText.setText("");
        }

        // This overrides the VISIBLE set at the top of the bind, so the other layout ends up
        // hidden in every row of this adapter.
        viewHolder.otherLayout.setVisibility(View.GONE);


        // image URLs are stored as one comma-separated string; up to three are shown
        String imgUrls = favoriteInfoEntity.getImageUrl();
        if (imgUrls != null && !"".equals(imgUrls.trim())) {
            // Only the whole string is trimmed, not each part; "a.jpg, b.jpg" splits into "a.jpg"
            // and " b.jpg", so the second URL keeps its leading space. Trailing empty parts are
            // dropped, so "a,b," gives two URLs.
            String[] imgArr = imgUrls.trim().split(",");
            // A string made only of commas, such as ",,", splits into an empty array; this check
            // leaves the image area hidden in that case.
            if (imgArr.length > 0) {
                viewHolder.imagesLayout.setVisibility(View.VISIBLE);
                // All three gif badges are cleared first, and each is shown again only if its URL
                // contains ".gif".
                viewHolder.gifOne.setVisibility(View.GONE);
                viewHolder.gifTwo.setVisibility(View.GONE);
                viewHolder.gifThree.setVisibility(View.GONE);

                int length = imgArr.length;
                // With a single image, imageOne gets the full-width size and the second column is
                // hidden.
                if (length == 1) {
                    viewHolder.imageOneLayout.setVisibility(View.VISIBLE);
                    viewHolder.imageTwoLayout.setVisibility(View.GONE);
                    viewHolder.imageOne.setLayoutParams(viewHolder.singleImageParams);
                    viewHolder.imageOneLayout.setLayoutParams(viewHolder.oneLayoutParams);
                    // The ".gif" test matches anywhere in the URL, not only at its end.
                    if (imgArr[0].contains(".gif")) {
                        viewHolder.gifOne.setVisibility(View.VISIBLE);
                    }
                    ImageLoadHelper.getInstance().displayImage(imgArr[0], viewHolder.imageOne, R.drawable.ic_img_loading_book, R.drawable.ic_no_image);
                } else if (length == 2) {
                    viewHolder.imageOneLayout.setVisibility(View.VISIBLE);
                    viewHolder.imageTwoLayout.setVisibility(View.VISIBLE);
                    viewHolder.imageThreeFrame.setVisibility(View.GONE);
                    viewHolder.imageOne.setLayoutParams(viewHolder.twoImageFirstParams);
                    viewHolder.imageTwo.setLayoutParams(viewHolder.twoImageSecondParams);
                    viewHolder.imageOneLayout.setLayoutParams(viewHolder.twoLayoutParams);
                    if (imgArr[0].contains(".gif")) {
                        viewHolder.gifOne.setVisibility(View.VISIBLE);
                    }
                    if (imgArr[1].contains(".gif")) {
                        viewHolder.gifTwo.setVisibility(View.VISIBLE);
                    }
                    ImageLoadHelper.getInstance().displayImage(imgArr[0], viewHolder.imageOne, R.drawable.ic_img_loading_book, R.drawable.ic_no_image);
                    ImageLoadHelper.getInstance().displayImage(imgArr[1], viewHolder.imageTwo, R.drawable.ic_img_loading_book, R.drawable.ic_no_image);
                } else if (length >= 3) {
                    viewHolder.imageOneLayout.setVisibility(View.VISIBLE);
                    viewHolder.imageTwoLayout.setVisibility(View.VISIBLE);
                    viewHolder.imageThreeFrame.setVisibility(View.VISIBLE);
                    viewHolder.imageOneLayout.setLayoutParams(viewHolder.twoLayoutParams);
                    if (imgArr[0].contains(".gif")) {
                        viewHolder.gifOne.setVisibility(View.VISIBLE);
                    }
                    if (imgArr[1].contains(".gif")) {
                        viewHolder.gifTwo.setVisibility(View.VISIBLE);
                    }
                    if (imgArr[2].contains(".gif")) {
                        viewHolder.gifThree.setVisibility(View.VISIBLE);
                    }
                    viewHolder.imageOne.setLayoutParams(viewHolder.twoImageFirstParams);
                    viewHolder.imageTwo.setLayoutParams(viewHolder.twoImageSecondParams);
                    viewHolder.imageThree.setLayoutParams(viewHolder.threeImageThirdParams);
                    ImageLoadHelper.getInstance().displayImage(imgArr[0], viewHolder.imageOne, R.drawable.ic_img_loading_book, R.drawable.ic_no_image);
                    ImageLoadHelper.getInstance().displayImage(imgArr[1], viewHolder.imageTwo, R.drawable.ic_img_loading_book, R.drawable.ic_no_image);
                    ImageLoadHelper.getInstance().displayImage(imgArr[2], viewHolder.imageThree, R.drawable.ic_img_loading_book, R.drawable.ic_no_image);
                }
            }

        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the row's views, found once when the layout is inflated, together with the layout
     * params for each image count. Those params are built in the constructor and reused on every
     * bind of this holder.
     */
    public static class FavoriteViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText = null;
        private TextView timeText = null;
        private TextView titleText = null;
        private TextView contentText = null;
        private TextView praiseText = null;
        private ImageView praiseIcon = null;
        private TextView commentText = null;
        private RoundImageView avatarImage = null;
        private LinearLayout imagesLayout = null;
        private LinearLayout praiseLayout = null;
        private FrameLayout videoFrame = null;
        private ImageView videoThumb = null;
        private TextView videoTime = null;

        private TextView groupByText;
        private LinearLayout groupLayout;
        private LinearLayout commentLayout;
        private LinearLayout otherLayout;
        private View dividerView;
        private ImageView expandIcon;

        private LinearLayout imageOneLayout;
        private LinearLayout imageTwoLayout;
        private FrameLayout imageThreeFrame;
        private ImageView imageOne;
        private ImageView imageTwo;
        private ImageView imageThree;
        private ImageView gifOne;
        private ImageView gifTwo;
        private ImageView gifThree;

        private FrameLayout.LayoutParams singleImageParams;
        private FrameLayout.LayoutParams twoImageFirstParams;
        private FrameLayout.LayoutParams twoImageSecondParams;
        private FrameLayout.LayoutParams threeImageThirdParams;
        private LinearLayout.LayoutParams oneLayoutParams;
        private LinearLayout.LayoutParams twoLayoutParams;

        public FavoriteViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_user_home_community_item_name);
            timeText = (TextView) itemView.findViewById(R.id.tv_user_home_community_item_time);
            titleText = (TextView) itemView.findViewById(R.id.tv_user_home_community_item_title);
            contentText = (TextView) itemView.findViewById(R.id.tv_user_home_community_item_context);
            praiseIcon = (ImageView) itemView.findViewById(R.id.iv_user_home_community_item_praiseNormal);
            praiseText = (TextView) itemView.findViewById(R.id.tv_user_home_community_item_praiseNormal);
            commentText = (TextView) itemView.findViewById(R.id.tv_user_home_community_item_comment);
            praiseLayout = (LinearLayout) itemView.findViewById(R.id.ll_user_home_community_item_praise);
            imagesLayout = (LinearLayout) itemView.findViewById(R.id.ll_user_home_community_imgs);
            avatarImage = (RoundImageView) itemView.findViewById(R.id.riv_user_home_community_item_profile);
            videoFrame = (FrameLayout) itemView.findViewById(R.id.community_item_frame_video_pictrue);
            videoThumb = (ImageView) itemView.findViewById(R.id.community_item_video_pictrue);
            videoTime = (TextView) itemView.findViewById(R.id.community_item_video_time);
            groupByText = (TextView) itemView.findViewById(R.id.community_groupBy);
            groupLayout = (LinearLayout) itemView.findViewById(R.id.community_group_vis);
            commentLayout = (LinearLayout) itemView.findViewById(R.id.ll_user_home_community_item_comment);
            otherLayout = (LinearLayout) itemView.findViewById(R.id.ll_user_home_community_item_other);
            dividerView = itemView.findViewById(R.id.v_user_home_community_item_divider);
            expandIcon = (ImageView) itemView.findViewById(R.id.iv_user_home_community_show_dialogIM);
            // The expand icon's params are replaced in code: it is placed at the top right of its
            // RelativeLayout parent with a right margin of 10 pixels, overriding the layout file.
            expandIcon.setImageResource(R.drawable.ic_expand_small_holo_light);
            RelativeLayout.LayoutParams expandParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            expandParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            expandParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            expandParams.setMargins(0, 0, 10, 0);
            expandIcon.setLayoutParams(expandParams);

            imageOneLayout = (LinearLayout) itemView.findViewById(R.id.ll_community_imgs_one);
            imageTwoLayout = (LinearLayout) itemView.findViewById(R.id.ll_community_imgs_two);
            imageThreeFrame = (FrameLayout) itemView.findViewById(R.id.fl_community_imgs_three);
            imageOne = (ImageView) itemView.findViewById(R.id.img_community_imgs_one);
            imageTwo = (ImageView) itemView.findViewById(R.id.img_community_imgs_two);
            imageThree = (ImageView) itemView.findViewById(R.id.img_community_imgs_three);
            gifOne = (ImageView) itemView.findViewById(R.id.img_community_imgs_one_gif);
            gifTwo = (ImageView) itemView.findViewById(R.id.img_community_imgs_two_gif);
            gifThree = (ImageView) itemView.findViewById(R.id.img_community_imgs_three_gif);
            // Single-image size: full screen width wide, and two thirds of (width minus left
            // margin) tall. Integer division comes before the multiply, so with a width of 1000
            // and no margin the height is 1000/3*2 = 666, not 667.
            singleImageParams = new FrameLayout.LayoutParams(
                    BaseActivity.screenWidth, ((BaseActivity.screenWidth
                    - FavoritesAdapter.imageMarginLeft)/3 * 2));
            singleImageParams.setMargins(0, 0, 0, 0);

            // Large left tile for two or three images. With a width of 1080 and zero margins it is
            // 718 wide and 722 tall, with a 2-pixel right margin, so the tile plus its margin take
            // 720.
            twoImageFirstParams = new FrameLayout.LayoutParams(
                    ((BaseActivity.screenWidth - FavoritesAdapter.imageMarginRight)/3 * 2 - 2),
                    ((BaseActivity.screenWidth - FavoritesAdapter.imageMarginRight)/3 * 2 + 2));
            twoImageFirstParams.setMargins(0,0,2,0);

            // Smaller tile: one third of the reduced width each way. With a width of 1080 it is
            // 360 by 360, which fills the rest of the row next to the 720 taken by the large tile.
            twoImageSecondParams = new FrameLayout.LayoutParams(
                    ((BaseActivity.screenWidth - FavoritesAdapter.imageMarginLeft)/3*2/2)
                    , ((BaseActivity.screenWidth - FavoritesAdapter.imageMarginRight)/3*2/2));
            twoImageSecondParams.setMargins(0, 0, 0, 0);

            // The third tile has the same size as the second and a 2-pixel top margin, so 360 + 2
            // + 360 = 722 matches the height of the large left tile.
            threeImageThirdParams = new FrameLayout.LayoutParams(
                    ((BaseActivity.screenWidth - FavoritesAdapter.imageMarginLeft)/3 * 2/2),
                    ((BaseActivity.screenWidth - FavoritesAdapter.imageMarginRight)/3 * 2/2));
            threeImageThirdParams.setMargins(0, 2, 0, 0);

            // Params for the first image column when there is one image: the full width minus the
            // right margin, and the same height as the single image.
            oneLayoutParams = new LinearLayout.LayoutParams(
                    BaseActivity.screenWidth - FavoritesAdapter.imageMarginRight
                    , (BaseActivity.screenWidth - FavoritesAdapter.imageMarginLeft)/3 * 2);
            oneLayoutParams.setMargins(0, 0, 0, 0);
            // Params for the first image column when there are two or three images; they match the
            // large tile's size and 2-pixel right gap.
            twoLayoutParams = new LinearLayout.LayoutParams(
                    (BaseActivity.screenWidth - FavoritesAdapter.imageMarginRight)/3*2 - 2
                    ,(BaseActivity.screenWidth - FavoritesAdapter.imageMarginRight) /3 *2 + 2);
            twoLayoutParams.setMargins(0, 0, 2, 0);
            // CENTER_CROP fills each fixed-size tile, cropping any image whose aspect ratio
            // differs from the tile's.
            imageOne.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageTwo.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageThree.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }


}
