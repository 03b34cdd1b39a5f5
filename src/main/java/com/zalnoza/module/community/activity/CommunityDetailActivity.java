/*
 * Shows one community post with its likers, its replies and a reply composer, and lets the
 * signed-in user like, follow, favorite, share and reply. onCreate sets up the views in a fixed
 * order, and then prepareDetailsData fills the header. The post comes either straight from the
 * Serializable "community" extra or, when the screen is opened from a reply, from a network load.
 * Like and reply results come back through callback objects that call likeSet and replySet, which
 * update the shared likeUsers list, the counters and the list adapter. Leaving by the back icon,
 * the back key or the discard dialog follows one set of rules: pending image uploads are blocked
 * or cancelled, and the shared ImageCompressor state is cleared. A result intent then reports
 * counts and flags, using the caller's "position" extra as the result code.
 */
package com.zalnoza.module.community.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnoza.AppConstants;
import com.zalnoza.FamesApplication;
import com.zalnoza.R;
import com.zalnoza.custom.CustomBottomView;
import com.zalnoza.custom.CustomEmoji;
import com.zalnoza.custom.CustomImageView;
import com.zalnoza.custom.CustomLayout;
import com.zalnoza.custom.CustomLinearLayout;
import com.zalnoza.custom.recyclerview.RefreshRecyclerView;
import com.zalnoza.custom.recyclerview.manager.RecyclerMode;
import com.zalnoza.custom.recyclerview.manager.RecyclerViewManager;
import com.zalnoza.edittext.LengthLimitWatcher;
import com.zalnoza.helper.ClickGuard;
import com.zalnoza.module.BaseActivity;
import com.zalnoza.module.TitleBaseActivity;
import com.zalnoza.module.base.ActionHandler;
import com.zalnoza.module.community.adapter.EmojiPagerAdapter;
import com.zalnoza.module.community.adapter.PostImageAdapter;
import com.zalnoza.module.community.adapter.ReplyAdapter;
import com.zalnoza.module.community.to.ProfileInfo;
import com.zalnoza.module.community.to.UploadItem;
import com.zalnoza.module.login.activity.LoginActivity;
import com.zalnoza.module.works.activity.LikesActivity;
import com.zalnoza.usertools.common.dao.FavoriteDAO;
import com.zalnoza.usertools.common.entity.FavoriteInfoEntity;
import com.zalnoza.usertools.common.entity.UserInfoEntity;
import com.zalnoza.usertools.common.to.CommunityJsonTO;
import com.zalnoza.usertools.common.to.ParamTO;
import com.zalnoza.usertools.community.CommunityManager;
import com.zalnoza.usertools.community.FollowManager;
import com.zalnoza.usertools.community.UserAccountService;
import com.zalnoza.usertools.sync.FavoriteQueue;
import com.zalnoza.usertools.sync.ImageRecycler;
import com.zalnoza.util.BitmapUtil;
import com.zalnoza.util.EmojiManager;
import com.zalnoza.util.FileHelper;
import com.zalnoza.util.FileUtils;
import com.zalnoza.util.ImageCompressor;
import com.zalnoza.util.ImageLoadHelper;
import com.zalnoza.util.NetworkUtil;
import com.zalnoza.util.PraiseAnimator;
import com.zalnoza.util.ToastUtil;
import com.zalnoza.util.WebViewUtils;
import com.zalnoza.widget.RoundImageView;
import com.zalnoza.widget.share.BookCoverThread;
import com.zalnoza.widget.share.CustomShare;
import com.zalnoza.widget.share.CustomSharePanel;
import com.zalnoza.widget.share.ShareContent;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Activity for the post detail screen; clicks from the header, the bottom bar and the dialog
 * buttons all go to onClick and are told apart by view id.
 */
public class CommunityDetailActivity extends TitleBaseActivity implements View.OnClickListener {
        private TextView titleText2, contentText, userNameText, userTimeText, replyCountText, mainReplyText,
                        groupText, replyTextView;
        TextView praiseText, likeCountText, selectImageCountText;
        private LinearLayout imageListLayout, googleLayout, twitterLayout, facebookLayout, moreLayout, replyLayout, groupLayout, emojiBottomLayout;
        private RelativeLayout praiseContainer;
        RelativeLayout createImageContainer;
        LinearLayout editLayout, imageCountLayout, networkPromptLayout;
        private RoundImageView userProfileImage;
        private View tagItemView, photoChooseView, groupTopView, praiseTopView, emojiChooseView;
        private ImageView tagDeleteImage, photoMoreButton, videoPictureView, originalImage, groupImageView;
        private LayoutInflater layoutInflater2;
        private CustomLinearLayout praiseLayout;
        EditText replyEditText;

        private Button networkRefreshButton;
        private FrameLayout videoFrameLayout;
        private CustomLayout tagsLayout;
        private TextView tagTextView, videoTimeText;
        ImageView likeButton;

        /** 取得图片的路径 **/
        private String photoPath = "", postTitle = null, postContent = null, randomImageUrl = null;
        /**
         * Holds the images picked for the reply being written; whether its items have finished
         * uploading decides if sending or leaving must wait.
         */
        PostImageAdapter replyImageAdapter;
        RelativeLayout imageContainer;
        RelativeLayout replyInputLayout;
        GridView photoGridView;

        private TextView replyButton;
        private String currentUserName, currentUserImageUrl, currentUserEmail, language;
        RefreshRecyclerView recyclerView;
        LinearLayoutManager layoutManager;
        ReplyAdapter replyListAdapter = null;
        Dialog loadingDialog = null;

        Button followButton;
        ArrayList<ImageView> emojiImageViews;
        Context context;
        /**
         * currentPage tracks the emoji pager. replyPage is the reply page requested next, and 1
         * means a fresh list. sortMode 1 selects loadReplyUp with adapter mode 2, and sortMode 0
         * selects loadReplies with mode 0; see onRefresh.
         */
        int currentPage = 0, likeCount = 0, replyClickCount=0, replyPage = 1, sortMode = 1;
        private int replyCount = 0;
        ViewPager emojiViewPager;
        CustomEmoji customEmoji;
        /**
         * replyToEmail and replyToReplyId are sent as the mention target only when isPostReply is
         * false; authorEmail is copied from the post in prepareDetailsData.
         */
        String replyToEmail, replyToReplyId, topicId, authorEmail;
        /**
         * communityData is the post on screen; results held in pendingLikeData and
         * pendingReplyData are applied by prepareDetailsData once the header has been filled.
         */
        CommunityJsonTO communityData, pendingLikeData, pendingReplyData;
        private Dialog waitDialog, discardDialog;
        private ImageView favoriteButton;
        ProgressBar followLoadingBar;
        ParamTO loginParam;
        private FavoriteDAO favoriteDao;
        CustomSharePanel sharePanel;
        private CustomShare share;
        TextView chooseImageText;
        private View headerView;
        private String startTime, groupBy;
        private final int pageSize = 2, initialIndex = 0;
        List<LikeUser> likeUsers;
        /**
         * isPostReply true means the composer answers the post itself. inputLocked stops
         * isShouldHideInput from hiding the keyboard. detailsLoaded turns true once
         * prepareDetailsData has run. isFollow mirrors the follow button and is returned to the
         * caller.
         */
        boolean isPostReply = true, inputHidden = false, inputLocked = false, detailsLoaded = false, isFollow = false;
        String imageFileName = "";
        ShareContent shareContent = null;
        /**
         * originalFilter is passed to the reply loaders, 1 for the filtered list and 0 for all.
         * likeStatus records the last like action for the caller: 1 after liking and 2 after
         * unliking. originalPending marks a filter toggle whose first page replySet has not yet
         * handled.
         */
        private int originalFilter = 0, likeStatus = 0, originalPending = 0;
        private boolean isFavorited;

        /**
         * One handler is shared by the emoji keyboard, the reply adapter and the picked-image
         * adapter.
         */
        ActionHandler emojiCallback = new CommunityEventHandler(this);

        private View.OnClickListener actionBarClickListener = new CommunityActionClickListener(this);
        /**
         * likeState is 0 when not liked and 1 when liked; a tap sets it to 2, and neither like
         * branch in onClick runs while it holds 2. blockPostFlag, blockUserFlag and needUpdate are
         * copied into the result intent, and needUpdate 1 also adds the post's title, content and
         * images.
         */
        int blockPostFlag = 0, blockUserFlag = 0, likeState = 0, needUpdate = 0;
        /**
         * The sort icon only acts while this is true, and each accepted tap clears it.
         */
        boolean sortChanging = false;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                this.context = this;
                favoriteDao = new FavoriteDAO(this);
                // The open time as 14 digits tags this screen's image uploads: it is the category
                // given to replyImageAdapter and the key passed to cancelUploadRequest.
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                startTime = format.format(new Date(System.currentTimeMillis()));
                // The order matters. initParams must find the bottom bar views before
                // initViewPageLayout uses likeButton, favoriteButton, recyclerView and
                // networkPromptLayout. Init_Data needs the emoji pager and bottom layout found by
                // initParams.
                prepareActionBar();
                initParams();
                initViewPageLayout();
                Init_Data();
                Init();
                // Starts empty; the current user is added below when the topic is already liked,
                // and likeSet appends the other likers later.
                likeUsers = new ArrayList<CommunityDetailActivity.LikeUser>();
                loginParam = UserAccountService.getInstance().getCurrentParams(this);
                // Counts above 99999 are capped for display, so 123456 shows as 99999. On the
                // reply-entry path likeCount is still 0 here, because the post detail has not
                // arrived yet.
                likeCountText.setText(likeCount > 99999 ? "99999" : likeCount + "");
                praiseText.setText(getString(R.string.likesUP, likeCount));
                if (loginParam != null) {
                        // show author manage button
                        UserInfoEntity user = UserAccountService.getInstance().getCurrentUser(this);
                        if (user != null) {
                                currentUserName = user.getUserName();
                                currentUserImageUrl = user.getImageUrl();
                                currentUserEmail = user.getEmail();
                        }
                        // Stays true unless the topic is found among the liked ones, and then
                        // selects the unliked icon.
                        boolean likeInit = true;

                        // The locally known liked topics decide the first like icon. When this
                        // topic is among them, the current user goes into likeUsers and likeState
                        // becomes 1, so the next tap unlikes.
                        if (CommunityManager.getInstance().getLikedTopicIds(this).contains(topicId)){
                                likeButton.setImageResource(R.drawable.praise);
                                LikeUser likeUser = new LikeUser();
                                likeUser.imageUrl = currentUserImageUrl;
                                likeUser.userName = currentUserName;
                                likeUser.email = currentUserEmail;
                                likeUsers.add(likeUser);
                                likeState = 1;
                                likeInit = false;
                        }
                        // The post's own author sees the write icon instead of the settings and
                        // follow buttons. For posts by a fixed set of accounts, everyone else sees
                        // neither the settings nor the write icon.
                        if (loginParam.getEmail().equals(communityData.getEmail())) {
                                settingIcon.setVisibility(View.GONE);
                                followButton.setVisibility(View.GONE);
                                writeIcon.setVisibility(View.VISIBLE);
                        } else if (authorEmail != null
                                        && ("admin@first-vendor.example".equals(authorEmail) || "support@first-vendor.example".equals(authorEmail) || "support@second-vendor.example"
                                                        .equals(authorEmail)) || "original@second-vendor.example".equalsIgnoreCase(authorEmail)
                                        || "admin@second-vendor.example".equalsIgnoreCase(authorEmail)) {
                                settingIcon.setVisibility(View.GONE);
                                writeIcon.setVisibility(View.GONE);
                        }
                        if (likeInit) {
                                likeButton.setImageResource(R.drawable.praisenormol);
                        }
                }else {
                        // Signed-out viewers always start with the unliked icon.
                        likeButton.setImageResource(R.drawable.praisenormol);
                }
                // Likers load into likeSet through this callback. The first reply page loads in
                // the order that sortMode 1 selects, which matches onRefresh for the default mode.
                CommunityManager.getInstance().loadCommentLikes(this, topicId,  new CommunityDetailCallback2(this));
                getCommunityReplyUp(replyPage, true);
        }

        /**
         * Appends every liker in the result except the current user, who is already in likeUsers
         * when liked, so no one appears twice; then redraws the avatar row. A null result or child
         * list only redraws.
         */
        final void likeSet(CommunityJsonTO result){
                if (result != null && result.getChild() != null) {
                        for (CommunityJsonTO like : result.getChild()) {
                                if(currentUserEmail!=null && currentUserEmail.equals(like.getEmail()))
                                        continue;
                                LikeUser likeUser = new LikeUser();
                                likeUser.imageUrl = like.getUserPhotoUrl();
                                likeUser.userName = like.getUserName();
                                likeUser.email = like.getEmail();
                                likeUsers.add(likeUser);
                        }
                }
                showPhotos();
        }

        /**
         * Hides the praise row and its divider when no one has liked; otherwise CustomLinearLayout
         * lays out the likers, with ReplyUserHomeHandler passed as the tap handler.
         */
        final void showPhotos(){
                if (likeUsers.size() <= 0) {
                        praiseContainer.setVisibility(View.GONE);
                        praiseTopView.setVisibility(View.GONE);
                } else {
                        praiseContainer.setVisibility(View.VISIBLE);
                        praiseTopView.setVisibility(View.VISIBLE);
                        CustomLinearLayout.setCurrentNumber(likeUsers.size(), CommunityDetailActivity.this, praiseLayout, likeUsers,
                                        new ReplyUserHomeHandler(CommunityDetailActivity.this));
                }
        }

        /**
         * Loads a reply page in the order used when sortMode is 0; operation is handed to the
         * callback unchanged.
         */
        final void getCommunityReply(final int replyPage, boolean operation) {
                CommunityManager.getInstance().loadReplies(this, topicId, replyPage, originalFilter, new CommentRefreshCallback(this, operation));
        }


        /**
         * Loads a reply page in the order used when sortMode is 1, the default; both loaders pass
         * originalFilter, so the filter toggle applies to either order.
         */
        final void getCommunityReplyUp(final int replyPage, boolean operation) {
                CommunityManager.getInstance().loadReplyUp(this, topicId, replyPage, originalFilter, new CommentLoadCallback(this, operation));
        }

        /**
         * Applies one reply page. The server's count replaces replyCount, an empty page ends the
         * pull-to-refresh indicator, and a non-empty page goes to the adapter with showMore and
         * the count. The labels are updated even for a null result, and any loading dialog is
         * dismissed.
         */
        final void replySet(CommunityJsonTO result, boolean showMore){
                if (result != null && result.getChild() != null) {
                        replyCount = result.getReplayCount();
                        if (result.getChild().size() == 0) {
                                recyclerView.onRefreshCompleted();
                        }
                        if (result.getChild().size() > 0) {
                                replyListAdapter.loadReplies(result.getChild(), showMore, replyCount);
                        }
                }
                mainReplyText.setText(getString(R.string.reply, replyCount));
                replyCountText.setText(replyCount + "");
                // Page 1 is a fresh list, so the reply bar and the list are shown and the offline
                // prompt is hidden.
                if(replyPage == 1) {
                        setNetWorkVis(true, false, true, false);
                }
                // A filter toggle that brings back no replies falls back to the unfiltered state:
                // originalFilter returns to 0 and the icon to grey. Clearing originalPending right
                // after limits this to the first page after a toggle.
                if(result != null && result.getChild() != null && result.getChild().size()==0&&originalPending==1) {
                        originalFilter = 0;
                        originalImage.setImageDrawable(getResources().getDrawable(R.drawable.original_grey));
                }
                originalPending = 0;
                if (waitDialog != null && waitDialog.isShowing()) {
                        waitDialog.dismiss();
                }
        }

        /**
         * Builds the scrolling header from its own layout, because initPLA adds it to the recycler
         * as a header row. Then picks where the post comes from: the intent extra directly, or a
         * network load when opened from a reply.
         */
        final void initViewPageLayout(){
                layoutInflater2 = LayoutInflater.from(this);
                headerView = layoutInflater2.inflate(R.layout.activity_community_detail_main, null, false);
                userProfileImage = (RoundImageView) headerView.findViewById(R.id.riv_community_detail_main_user_profile_image);
                userNameText = (TextView) headerView.findViewById(R.id.tv_community_detail_main_user_name);
                userTimeText = (TextView) headerView.findViewById(R.id.tv_community_detail_main_user_time);
                titleText2 = (TextView) headerView.findViewById(R.id.tv_community_detail_main_title);
                contentText = (TextView) headerView.findViewById(R.id.tv_community_detail_main_content);
                imageListLayout = (LinearLayout) headerView.findViewById(R.id.ll_community_detail_main_imglist);
                followButton = (Button) headerView.findViewById(R.id.btn_communitydetail_follow_add);
                followLoadingBar = (ProgressBar) headerView.findViewById(R.id.pb_communitydetail_likeLoading);
                photoMoreButton= (ImageView) headerView.findViewById(R.id.community_detail_photo_more);
                tagsLayout = (CustomLayout) headerView.findViewById(R.id.lin_community_detail_showaddtag);
                praiseLayout = (CustomLinearLayout) headerView.findViewById(R.id.ll_community_detail_main_praise);
                praiseContainer = (RelativeLayout) headerView.findViewById(R.id.rel_community_detail_praise);
                praiseTopView = headerView.findViewById(R.id.view_community_detail_praise_top);
                mainReplyText = (TextView) headerView.findViewById(R.id.tv_community_detail_main_reply);
                praiseText = (TextView) headerView.findViewById(R.id.tv_community_detail_praise_text);
                videoFrameLayout=(FrameLayout) headerView.findViewById(R.id.framelayout_video_pictrue);
                videoPictureView=(ImageView) headerView.findViewById(R.id.communitydetail_video_pictrue);
                videoTimeText=(TextView) headerView.findViewById(R.id.communitydetail_video_time);
                ImageView sortView = (ImageView) headerView.findViewById(R.id.tv_community_detail_main_sort);
                originalImage = (ImageView) headerView.findViewById(R.id.iv_tags_original_post);
                groupImageView = (ImageView) headerView.findViewById(R.id.iv_community_detail_groupImg);
                groupText = (TextView) headerView.findViewById(R.id.tv_community_detail_groupText);
                groupLayout = (LinearLayout) headerView.findViewById(R.id.lin_community_detail_group);
                groupTopView = headerView.findViewById(R.id.view_community_detail_group_top);
                moreLayout = (LinearLayout) headerView.findViewById(R.id.ll_community_detail_more);
                googleLayout = (LinearLayout) headerView.findViewById(R.id.ll_community_detail_google);
                twitterLayout = (LinearLayout) headerView.findViewById(R.id.ll_community_detail_twitter);
                facebookLayout = (LinearLayout) headerView.findViewById(R.id.ll_community_detail_facebook);
                moreLayout.setOnClickListener(this);
                googleLayout.setOnClickListener(this);
                twitterLayout.setOnClickListener(this);
                facebookLayout.setOnClickListener(this);
                groupLayout.setOnClickListener(this);
                photoMoreButton.setOnClickListener(this);
                followButton.setOnClickListener(this);
                originalImage.setOnClickListener(this);
                originalImage.setImageDrawable(getResources().getDrawable(R.drawable.original_grey));
                // The avatar is a square sized from the screen width: a phone 1080 px wide gives
                // 1080/9 = 120 px, and a tablet of the same width gives 1080/13 = 83 px.
                int userImageWidth, temp;
                if(BitmapUtil.isTablet(context)){
                        temp = BaseActivity.screenWidth/13;
                }else{
                        temp = BaseActivity.screenWidth/9;
                }
                userImageWidth = temp;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(userImageWidth, userImageWidth);
                userProfileImage.setLayoutParams(layoutParams);
                // The whole post arrives as a Serializable extra. When isReplyEnter is true, only
                // its topic id is used, because the full detail is fetched again.
                communityData = (CommunityJsonTO) getIntent().getSerializableExtra("community");
                groupBy = getIntent().getStringExtra("communityGroupBy");
                boolean isReplyEnter = getIntent().getBooleanExtra("isReplyEnter", false);
                if (communityData != null) {
                        topicId = communityData.getTopicId();
                        if(isReplyEnter) {
                                // Offline, only the network prompt is shown and the header stays
                                // empty.
                                if (!NetworkUtil.isNetworkAvailable(this)) {
                                        setNetWorkVis(false, false, false, true);
                                } else {
                                        CommunityManager.getInstance().loadCommunityDetail(this, topicId, new CommunityDetailRefreshCallback(this));
                                }
                        }else{
                                setNetWorkVis(true, false, true, false);
                                prepareDetailsData(communityData);
                        }
                }
                titleText2.setOnLongClickListener(new CommunityLongClickListener(this));
                contentText.setOnLongClickListener(new ContentCopyLongClickListener(this));
                likeButton.setOnClickListener(this);
                videoFrameLayout.setOnClickListener(this);
                sortView.setOnClickListener(this);
                // The reply list is set up only when the offline prompt is hidden, so an offline
                // reply entry leaves replyListAdapter unset.
                if (networkPromptLayout.getVisibility() == View.GONE) {
                        initPLA();
                }

                // A row in the local favorites table with type community and this topic id means
                // the post is already favorited; that sets both the flag and the icon.
                List<FavoriteInfoEntity> infoList = favoriteDao.find(null, "TYPE=? and RESOURCE_ID=? ",
                                new String[] { "community", communityData.getTopicId() }, null, null, null, null);

                if (null != infoList && infoList.size() > 0) {
                        isFavorited = true;
                        favoriteButton.setImageDrawable(getResources().getDrawable(R.drawable.bottom_favorite));

                } else {
                        isFavorited = false;
                        favoriteButton.setImageDrawable(getResources().getDrawable(R.drawable.bottom_favorite_normal));
                }
        }

        /**
         * Fills the header from a post and builds the share payload. It can run again on reloads,
         * so views that collect children are cleared first.
         */
        final void prepareDetailsData(CommunityJsonTO communityData){
                detailsLoaded = true;
                ImageLoadHelper.getInstance().displayImageWithPlaceholder(communityData.getUserPhotoUrl(), userProfileImage, R.drawable.avatar);
                userNameText.setText(communityData.getUserName());
                userTimeText.setText(communityData.getCreatedDt());
                // set the follow button
                if ("1".equals(communityData.getStatus()) && communityData.getStatus() != null) {
                        isFollow = true;
                        followButton.setBackgroundResource(R.drawable.shape_follow_blue);
                        followButton.setText(R.string.followingUp);
                        followButton.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                        isFollow = false;
                        followButton.setBackgroundResource(R.drawable.shape_follow_org_tra);
                        followButton.setText(R.string.follow);
                        followButton.setTextColor(context.getResources().getColor(R.color.blue_400));
                }
                postTitle = communityData.getTitle();
                // An empty or null title hides the title line; the title and the content are both
                // turned into emoji-aware text.
                if (TextUtils.isEmpty(postTitle)) {
                        titleText2.setVisibility(View.GONE);
                } else {
                        titleText2.setVisibility(View.VISIBLE);
                        SpannableString spannableString = EmojiManager.getInstance().toEmojiText(this, postTitle);
                        titleText2.setText(spannableString);
                }
                postContent = communityData.getContent();
                SpannableString spannableString = EmojiManager.getInstance().toEmojiText(this, postContent);
                contentText.setText(spannableString);
                if (communityData.getImageUrls() != null && communityData.getImageUrls().size() > 0) {
                        imageListLayout.removeAllViews();
                        imageListLayout.setVisibility(View.VISIBLE);
                        // One image URL is picked at random and kept in randomImageUrl, for
                        // example index 2 when nextInt(5) returns 2 for five images.
                        Random rand = new Random();
                        randomImageUrl = communityData.getImageUrls().get(rand.nextInt(communityData.getImageUrls().size()));
                        for (int i = 0; i < communityData.getImageUrls().size(); i++) {
                                String url = communityData.getImageUrls().get(i);
                                // URLs containing .gif are shown in a WebView, and other images
                                // use CustomImageView, loaded from disk with loading and failure
                                // drawables. Each view's id is set to its index in the image list,
                                // and both kinds get screen width and the same bottom margin.
                                if (url.contains(".gif")) {
                                        WebView componentWebview = new WebView(this);
                                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ImageLoadHelper.getScreenWidth(context), LinearLayout.LayoutParams.WRAP_CONTENT);
                                        lp.bottomMargin = getResources().getDimensionPixelSize(R.dimen.display_image_item_marginBottom);
                                        componentWebview.setLayoutParams(lp);
                                        componentWebview.setId(i);
                                        componentWebview.setOnTouchListener(new WebImageTouchListener(this, communityData, componentWebview));
                                        imageListLayout.addView(componentWebview);
                                        WebViewUtils.loadCartoonPage(context, componentWebview, url);
                                } else {
                                        CustomImageView imageView = new CustomImageView(this);
                                        imageView.setId(i);
                                        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ImageLoadHelper.getScreenWidth(context),
                                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                        layoutParams1.bottomMargin = getResources().getDimensionPixelSize(R.dimen.display_image_item_marginBottom);
                                        imageView.setLayoutParams(layoutParams1);
                                        imageView.setOnClickListener(new ImageClickListener(this, communityData, imageView));
                                        imageListLayout.addView(imageView);
                                        ImageLoadHelper.getInstance().displayImageDiskOnly(url, imageView , R.drawable.ic_img_loading_bigeye,
                                                        R.drawable.ic_img_loading_bigeye_failed);
                                }
                        }
                } else {
                        imageListLayout.setVisibility(View.GONE);
                }

                // The video thumbnail and its duration show only when both the video URL and the
                // thumbnail URL are present.
                if (communityData.getYoutubeUrl() != null && communityData.getYoutubeThumbnailUrl() != null) {
                        videoFrameLayout.setVisibility(View.VISIBLE);
                        videoTimeText.setText(communityData.getYoutubeTime() + "");
                        ImageLoadHelper.getInstance().displayImageDiskOnly(communityData.getYoutubeThumbnailUrl()
                                        , videoPictureView , R.drawable.ic_img_loading_bigeye, R.drawable.ic_img_loading_bigeye_failed);
                }
                // A reload after an edit shows the tags anew, not twice.
                tagsLayout.removeAllViews();
                for (int i = 0; i < communityData.getTags().size(); i++) {
                        addTags(communityData.getTags().get(i));
                }
                // These fields are reset from the post on every call, so a reload replaces counts
                // changed by earlier taps.
                authorEmail = communityData.getEmail();
                language = communityData.getLanguage();
                likeCount = communityData.getLikeCount();
                replyCount = communityData.getReplayCount();
                userProfileImage.setOnClickListener(new UserHomeClickListener(this));
                userNameText.setOnClickListener(new AuthorNameClickListener(this));
                // Results already held in the pending fields are applied now that the header holds
                // the post.
                if(pendingLikeData != null){
                        likeSet(pendingLikeData);
                }
                if(pendingReplyData != null){
                        replySet(pendingReplyData, false);
                }
                // When nothing is pending and the first reply page is current, the list and the
                // reply bar are shown here.
                if(pendingLikeData == null && pendingReplyData == null && replyPage == 1) {
                        setNetWorkVis(true, false, true, false);
                }
                // The post's group key looks up a ProfileInfo. If its location is empty, its
                // likeCount value is used as a background resource id; otherwise location is
                // loaded as the image. Its avatarUrl becomes the label. With no match, the group
                // row and its divider are hidden.
                Map<String, ProfileInfo> groupsMap = CommunityManager.getInstance().getGroupMap(this);
                ProfileInfo info = null;
                if (communityData.getGroup() != null) {
                        info = groupsMap.get(communityData.getGroup());
                }
                if (info != null) {
                        if (TextUtils.isEmpty(info.getLocation())) {
                                groupImageView.setBackgroundResource(info.getLikeCount());
                        } else {
                                ImageLoadHelper.getInstance().displayImageUnchecked(info.getLocation(), groupImageView, R.drawable.ic_img_loading_categories, R.drawable.ic_img_loading_categories);
                        }
                        groupText.setText(info.getAvatarUrl());
                } else {
                        groupLayout.setVisibility(View.GONE);
                        groupTopView.setVisibility(View.GONE);
                }
                // first non-gif image is used for sharing
                String imageUrl = "";
                // The file name is the text after the last slash, so .../p/cover.jpg gives
                // cover.jpg. When every URL is a gif, imageUrl ends empty and imageFileName keeps
                // its earlier value.
                if (communityData.getImageUrls() != null)
                        for (int i = 0; i < communityData.getImageUrls().size(); i++) {
                                imageUrl = communityData.getImageUrls().get(i);
                                if (!imageUrl.contains(".gif") && !imageUrl.contains(".GIF")) {
                                        imageFileName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
                                        break;
                                } else {
                                        imageUrl = "";
                                }
                        }
                // The share directory is emptied and made again before each download, so it only
                // holds this post's image. An empty file is created and BookCoverThread is started
                // only when that file did not already exist.
                if (!"".equals(imageFileName)) {
                        File dir = new File((FamesApplication.getInstance().getShareDirectory()));
                        if (dir.exists()) {
                                FileHelper.deletePath(dir.getPath());
                        }
                        if (!dir.exists()) {
                                dir.mkdirs();
                        }
                        File f = new File(FamesApplication.getInstance().getShareDirectory(), imageFileName);
                        if (!f.exists()) {
                                try {
                                        f.createNewFile();
                                        new BookCoverThread(this, imageUrl, imageFileName).start();
                                } catch (IOException e) {
                                        e.printStackTrace();
                                }
                        }
                }
                // The share payload is built once per screen and reused by later calls, while
                // CustomShare below is rebuilt with the current imageFileName. With no image file
                // name the share is plain text, otherwise a link.
                if (communityData != null && shareContent == null) {
                        shareContent = new ShareContent();
                        shareContent.setSharePanelMode(ShareContent.SharePanelMode.Normal);
                        if ("".equals(imageFileName)) {
                                shareContent.setShareContentMode(ShareContent.ShareContentMode.text);
                        } else {
                                shareContent.setShareContentMode(ShareContent.ShareContentMode.link);
                        }
                        if (communityData.getTitle() == null || "".equals(communityData.getTitle())) {
                                shareContent.setShareContentTitle(getString(R.string.app_name));
                        } else {
                                shareContent.setShareContentTitle(communityData.getTitle());
                        }
                        // Content of 30 or more characters is cut to its first 30 and then quoted,
                        // so 45 characters become 32: the 30 kept plus two quotes. postContent is
                        // overwritten here and no longer holds the full content after this call.
                        if (communityData.getContent().length() >= 30) {
                                postContent = postContent.substring(0, 30);
                        }
                        postContent = "'" + postContent + "'";
                        shareContent.setShareContentDescription(getString(R.string.share_community_content_description, postContent));
                        shareContent.setSharePinDescription(getString(R.string.share_community_content_description, postContent));
                        shareContent.setShareTwrDescription(getString(R.string.share_community_content_description, postContent));
                        shareContent.setShareContentURL(getString(R.string.share_app_content_url));
                        shareContent.setShareContentImageURL(imageUrl);
                }
                share = new CustomShare(this, this, shareContent, imageFileName);
        }

        /**
         * Sets up the vertical reply list with the header as its first row and bottom-mode loading
         * that calls ReplyLoadMoreListener. Adapter mode 2 matches the default sortMode 1, and the
         * author's email goes to the adapter.
         */
        private void initPLA() {
                layoutManager = new LinearLayoutManager(this);
                layoutManager.setOrientation(OrientationHelper.VERTICAL);
                replyListAdapter = new ReplyAdapter(this);
                replyListAdapter.setCurrentEmail(communityData.getEmail());
                recyclerView.setColorSchemeResources(R.color.blue_400);
                RecyclerViewManager
                                .with(replyListAdapter, layoutManager)
                                .setMode(RecyclerMode.BOTTOM)
                                .setShowBottomLoading(true)
                                .addHeaderView(headerView)
                                .setOnLoadMoreListener(new ReplyLoadMoreListener(this))
                                .into(recyclerView, this);
                replyListAdapter.setCallback(emojiCallback);
                replyListAdapter.setMode(2);
        }

        /**
         * Finds the bottom reply bar, the composer, the emoji and photo panels and the offline
         * prompt in the activity layout, and starts with only the image-create container shown.
         */
        @SuppressLint("NewApi")
        private void initParams() {
                emojiViewPager = (ViewPager) findViewById(R.id.community_detail_vp_emoji);
                emojiBottomLayout = (LinearLayout) findViewById(R.id.community_detail_iv_emojibottom);
                emojiChooseView = (View) findViewById(R.id.community_detail_Re_emojichoose);
                photoChooseView = (View) findViewById(R.id.community_detail_Re_photochoose);
                imageContainer = (RelativeLayout) findViewById(R.id.mangaUpdatesImageRL);
                selectImageCountText = (TextView) findViewById(R.id.selectimgnumber);
                chooseImageText = (TextView) findViewById(R.id.community_detail_reply_choosepictruetext);
                imageCountLayout = (LinearLayout) findViewById(R.id.community_detail_reply_bbs_writes_choosepictrue);
                recyclerView = (RefreshRecyclerView) findViewById(R.id.community_detail_recyclerview);
                replyTextView = (TextView) findViewById(R.id.tv_community_detail_reply);
                editLayout = (LinearLayout) findViewById(R.id.lin_community_edit);
                replyInputLayout = (RelativeLayout) findViewById(R.id.rl_community_detail_reply);
                replyEditText = (EditText) findViewById(R.id.et_community_detail_reply);
                favoriteButton = (ImageView) findViewById(R.id.iv_community_detail_favorite);
                likeButton = (ImageView) findViewById(R.id.iv_community_detail_like);
                likeCountText = (TextView) findViewById(R.id.tv_community_detail_likecount);
                replyCountText = (TextView) findViewById(R.id.tv_community_detail_replycount);
                replyButton = (TextView) findViewById(R.id.tv_community_detail_reply_btn);
                replyLayout = (LinearLayout) findViewById(R.id.ll_community_detail_reply);
                createImageContainer = (RelativeLayout) findViewById(R.id.rel_create_mangaUpdatesImageRL);

                networkPromptLayout = (LinearLayout) findViewById(R.id.default_network_prompt_view);
                networkRefreshButton = (Button) networkPromptLayout.findViewById(R.id.default_network_prompt_refresh_btn);
                networkRefreshButton.setOnClickListener(new ViewPageRevealListener(this));
                setNetWorkVis(false, true, false, false);

                findViewById(R.id.btn_community_detail_reply_photochose).setOnClickListener(this);
                findViewById(R.id.et_community_detail_reply).setOnClickListener(this);
                findViewById(R.id.btn_community_detail_reply_face).setOnClickListener(this);
                favoriteButton.setOnClickListener(this);
                replyTextView.setOnClickListener(this);
                replyButton.setOnClickListener(this);
                // The watcher keeps the reply within TOPIC_TEXT_MAX_LENGTH and drives replyButton.
                // updateButtonState runs once first, so the button matches the empty field before
                // any typing.
                LengthLimitWatcher lengthLimitWatcher = new LengthLimitWatcher(this, replyEditText, AppConstants.TOPIC_TEXT_MAX_LENGTH, replyButton, true);
                lengthLimitWatcher.updateButtonState(replyEditText.getText().toString(), replyButton);
                replyEditText.addTextChangedListener(lengthLimitWatcher);
                replyEditText.setCustomSelectionActionModeCallback(new EditActionModeCallback(this));
        }

        /**
         * Resets the static ImageCompressor lists and counter and the formats directory, which may
         * still hold images from an earlier screen. Then gives the photo grid an empty adapter
         * tagged with startTime.
         */
        public void Init() {
                photoGridView = (GridView) findViewById(R.id.community_detail_gv_photoshow);
                photoGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
                ImageCompressor.uris.clear();
                ImageCompressor.paths.clear();
                ImageCompressor.counter = 0;
                FileUtils.clearFormatsDir();
                replyImageAdapter = new PostImageAdapter(this);
                ArrayList<UploadItem> items = new ArrayList<>();
                replyImageAdapter.setCategory(startTime);
                replyImageAdapter.setItems(items);
                replyImageAdapter.setActionHandler(emojiCallback);
                photoGridView.setAdapter(replyImageAdapter);
        }

        /**
         * Builds the emoji pages; buildPages must run before getPageView so that the pager
         * receives the built pages. The pager opens on item 1 while currentPage starts at 0.
         */
        private void Init_Data() {
                customEmoji = new CustomEmoji(context, emojiBottomLayout,emojiCallback);
                emojiImageViews = customEmoji.buildPages();
                ArrayList<View> pageViews = customEmoji.getPageView();
                emojiViewPager.setAdapter(new EmojiPagerAdapter(pageViews));
                emojiViewPager.setCurrentItem(1);
                currentPage = 0;
                emojiViewPager.setOnPageChangeListener(new EmojiPageChangeListener(this));
        }

        /**
         * Starts the camera, which writes to a file under external storage named from the current
         * millisecond with .jpg. photoPath is kept for onActivityResult request 123. Without a
         * storage root nothing happens.
         */
        public void photo() 
        { 
                File vFile = FileHelper.getExternalStorageRoot(this); 
                if (null == vFile) { 
                        return; 
                } 
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File file = new File(vFile.getAbsolutePath(), String.valueOf(System.currentTimeMillis()) + ".jpg"); 
                photoPath = file.getPath(); 
                Uri imageUri = Uri.fromFile(file); 
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(intent, 123); 
        }

        /**
         * Reloads from page 1 in the current order: sortMode 1 uses loadReplyUp with adapter mode
         * 2, and sortMode 0 uses loadReplies with mode 0.
         */
        public void onRefresh() {
                replyPage = 1;
                if(sortMode == 1){
                        getCommunityReplyUp(replyPage, true);
                        replyListAdapter.setMode(2);
                }else{
                        getCommunityReply(replyPage, true);
                        replyListAdapter.setMode(0);
                }
        }

  
        /**
         * The login state is read once at the start; the like case reads it again before acting.
         */
        @Override
        public void onClick(final View v) {
                ParamTO loginInfo = UserAccountService.getInstance().getCurrentParams(this);
                final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                switch (v.getId()) {
                // Confirming the discard drops the pending reply images: it stops the adapter,
                // clears the share directory and the shared ImageCompressor state, and cancels
                // uploads. Then it returns the same result intent as a normal exit and finishes.
                case R.id.alertDialogYes:
                        if (discardDialog.isShowing()) {
                                replyImageAdapter.setRunning(false);
                                FileHelper.clearDirectory(FamesApplication.getInstance().getShareDirectory());
                                ImageCompressor.uris.clear();
                                ImageCompressor.paths.clear();
                                ImageCompressor.counter = 0;
                                FileUtils.clearFormatsDir();
                                replyImageAdapter.recycleAll();
                                CommunityManager.getInstance().cancelAllUploads();
                                CommunityManager.getInstance().cancelUploadRequest(this, startTime);
                                discardDialog.dismiss();
                                // The caller's list position, or -1 when missing, becomes the
                                // result code, and the extras report the counts and flags changed
                                // on this screen.
                                int position1 = getIntent().getIntExtra("position", -1);
                                Intent data1 = new Intent();
                                data1.putExtra("likeCount", likeCount);
                                data1.putExtra("replyCount", replyCount);
                                data1.putExtra("isBlockPost", blockPostFlag);
                                data1.putExtra("isBlockUser", blockUserFlag);
                                data1.putExtra("isFollow", isFollow);
                                data1.putExtra("checkClikeStatus", likeStatus);
                                data1.putExtra("replyClick", replyClickCount);
                                data1.putExtra("needUpdate", needUpdate);
                                if(needUpdate==1){
                                        data1.putExtra("title", communityData.getTitle());
                                        data1.putExtra("content", communityData.getContent());
                                        data1.putExtra("imgUrl", (Serializable) communityData.getImageUrls());
                                }
                                setResult(position1, data1);
                                finish();
                        }
                        break;

                case R.id.alertDialogNo:
                        if (discardDialog.isShowing()) {
                                discardDialog.dismiss();
                        }
                        break;
                // Opens the full likers list for this topic with request code 2; its result goes
                // to the default case of onActivityResult.
                case R.id.community_detail_photo_more:
                        Intent intent = new Intent(CommunityDetailActivity.this, LikesActivity.class);
                        intent.putExtra("workId", topicId);
                        intent.putExtra("email", communityData.getEmail());
                        startActivityForResult(intent, 2);
                        break;
                // An item not yet uploaded, or any path still waiting in ImageCompressor, counts
                // as an upload in progress and shows the discard dialog instead of leaving.
                // Otherwise the temporary image state is cleared and the screen finishes with the
                // result intent. cancelUploadRequest runs only when images were attached.
                case R.id.showBack:
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        List<UploadItem> list = replyImageAdapter.getItems();
                        boolean isUploading = false;
                        for(int i=0; i<list.size(); i++){
                               if(!list.get(i).isUploadSuccess()){
                                       isUploading = true;
                                       break;
                               }
                        }
                        if(ImageCompressor.paths.size() > 0){
                                isUploading = true;
                        }
                        if(isUploading){
                                showDiscardDialog();
                                return;
                        }else {
                                FileHelper.clearDirectory(FamesApplication.getInstance().getShareDirectory());
                                ImageCompressor.uris.clear();
                                ImageCompressor.paths.clear();
                                ImageCompressor.counter = 0;
                                FileUtils.clearFormatsDir();
                                replyImageAdapter.recycleAll();
                        }
                        if (list.size() > 0) {
                                CommunityManager.getInstance().cancelUploadRequest(this, startTime);
                                int position = getIntent().getIntExtra("position", -1);
                                Intent data = new Intent();
                                data.putExtra("likeCount", likeCount);
                                data.putExtra("replyCount", replyCount);
                                data.putExtra("isBlockPost", blockPostFlag);
                                data.putExtra("isBlockUser", blockUserFlag);
                                data.putExtra("isFollow", isFollow);
                                data.putExtra("checkClikeStatus", likeStatus);
                                data.putExtra("replyClick", replyClickCount);
                                data.putExtra("needUpdate", needUpdate);
                                if(needUpdate==1){
                                        data.putExtra("title", communityData.getTitle());
                                        data.putExtra("content", communityData.getContent());
                                        data.putExtra("imgUrl", (Serializable) communityData.getImageUrls());
                                }
                                setResult(position, data);
                                finish();
                        } else {
                                int position = getIntent().getIntExtra("position", -1);
                                Intent data = new Intent();
                                data.putExtra("likeCount", likeCount);
                                data.putExtra("replyCount", replyCount);
                                data.putExtra("isBlockPost", blockPostFlag);
                                data.putExtra("isBlockUser", blockUserFlag);
                                data.putExtra("isFollow", isFollow);
                                data.putExtra("checkClikeStatus", likeStatus);
                                data.putExtra("replyClick", replyClickCount);
                                data.putExtra("needUpdate", needUpdate);
                                if(needUpdate==1){
                                        data.putExtra("title", communityData.getTitle());
                                        data.putExtra("content", communityData.getContent());
                                        data.putExtra("imgUrl", (Serializable) communityData.getImageUrls());
                                }
                                setResult(position, data);
                                finish();
                        }
                        break;
                // Signed out, the login screen opens with request code 2. Signed in, the composer
                // replaces the collapsed bar as a reply to the post itself, with both panels
                // closed and the keyboard shown. The list scroll is posted after 100 ms.
                case R.id.tv_community_detail_reply:
                        if (loginInfo == null) {
                                goLogin(2);
                        } else {
                                isPostReply = true;
                                editLayout.setVisibility(View.GONE);
                                replyInputLayout.setVisibility(View.VISIBLE);
                                photoChooseView.setVisibility(View.GONE);
                                emojiChooseView.setVisibility(View.GONE);
                                replyEditText.requestFocus();
                                imm.showSoftInput(replyEditText, 0);
                                replyEditText.setHint(getString(R.string.comment_reply));
                                recyclerView.postDelayed(new ScrollToFirstTask(this), 100);
                        }
                        break;
                // Toggles the filtered reply view and reloads from page 1 with the loading dialog;
                // originalPending lets replySet undo the toggle if the filtered page is empty.
                case R.id.iv_tags_original_post:
                        originalPending = 1;
                        if(originalFilter == 0){
                                originalFilter = 1;
                                originalImage.setImageDrawable(getResources().getDrawable(R.drawable.original_blue));
                                replyListAdapter.setShowFloor(1);
                        }else
                        {
                                originalFilter = 0;
                                originalImage.setImageDrawable(getResources().getDrawable(R.drawable.original_grey));
                                replyListAdapter.setShowFloor(0);
                        }
                        onRefresh();
                        showLoading();
                        break;
                case R.id.iv_community_detail_like:
                        // Taps within 2000 ms of the last recorded click time, or made offline,
                        // are ignored. Liking raises the count, puts the user first in the likers
                        // row and calls addLike. Unliking lowers the count, removes the entry with
                        // the user's email and calls removeLike. Either way likeState becomes 2,
                        // and further taps do nothing until it is set back to 0 or 1.
                        if(System.currentTimeMillis() - ClickGuard.lastClickTime > 2000l) {
                                if (!NetworkUtil.isNetworkAvailable(context)) {
                                        break;
                                }
                                loginInfo = UserAccountService.getInstance().getCurrentParams(this);
                                if (loginInfo != null) {
                                        if (likeState == 0){
                                                likeCount++;
                                                // For example, 41 likes become 42, shown in
                                                // likeCountText with 99999 as the display cap.
                                                PraiseAnimator.showPraised(likeButton, likeCountText, likeCount, 99999);
                                                praiseText.setText(getString(R.string.likesUP, likeCount));
                                                communityData.setLikeCount(likeCount);
                                                // show and change likenumber
                                                LikeUser likeUser = new LikeUser();
                                                likeUser.imageUrl = currentUserImageUrl;
                                                likeUser.userName = currentUserName;
                                                likeUser.email = currentUserEmail;
                                                likeUsers.add(0, likeUser);
                                                showPhotos();
                                                likeState = 2;
                                                likeStatus = 1;
                                                CommunityManager.getInstance().addLike(this, topicId, language, new LikeCallback2(this, likeUser));
                                        }
                                        else if (likeState == 1){
                                                likeCount--;
                                                PraiseAnimator.showPraiseState(likeButton, likeCountText, likeCount, 99999, 1);
                                                praiseText.setText(getString(R.string.likesUP, likeCount));
                                                communityData.setLikeCount(likeCount);
                                                // show and change likenumber
                                                LikeUser likeUser = new LikeUser();
                                                likeUser.imageUrl = currentUserImageUrl;
                                                likeUser.userName = currentUserName;
                                                likeUser.email = currentUserEmail;
                                                // A fresh LikeUser can be used for removal because
                                                // LikeUser equality compares only email.
                                                likeUsers.remove(likeUser);
                                                showPhotos();
                                                likeState = 2;
                                                likeStatus = 2;
                                                CommunityManager.getInstance().removeLike(this, topicId, language, new UnlikeCallback2(this, likeUser));
                                        }
                                } else {
                                        // Signed out, login opens with request code 0, which makes
                                        // onActivityResult reload the like state.
                                        goLogin(0);
                                }
                        }
                        break;
                // The video id is the text after the last '=', so a URL ending in v=abc123 gives
                // abc123. Both the id and the full URL are passed to the player screen.
                case R.id.framelayout_video_pictrue:
                        Intent videointent =new Intent();
                        String videoId = communityData.getYoutubeUrl();
                        videoId = videoId.substring(videoId.lastIndexOf("=")+1);
                        videointent.setClass(this, YoutubeVideoActivity.class);
                        videointent.putExtra("idurl",videoId);
                        videointent.putExtra("url", communityData.getYoutubeUrl());
                        startActivity(videointent);
                        break;
                case R.id.et_community_detail_reply:
                        photoChooseView.setVisibility(View.GONE);
                        emojiChooseView.setVisibility(View.GONE);
                        imm.showSoftInput(replyEditText, 0);
                        break;
                // Sending trims the text and refuses empty input or images still uploading. The
                // mention target is set only when answering another reply rather than the post.
                case R.id.tv_community_detail_reply_btn:
                        String content = replyEditText.getText().toString().trim();
                        String aitUser = null;
                        String aitReplyId = null;
                        if (!isPostReply) {
                                aitUser = replyToEmail;
                                aitReplyId = replyToReplyId;
                        }
                        if (content.equals("")) {
                                ToastUtil.showShortToast(context, R.string.CommentNoEdit);
                                return;
                        }
                        List<UploadItem> items = replyImageAdapter.getItems();
                        boolean isUploading1 = false;
                        for(int i=0; i<items.size(); i++){
                                if(!items.get(i).isUploadSuccess()){
                                        isUploading1 = true;
                                        break;
                                }
                        }
                        if(ImageCompressor.paths.size() > 0){
                                isUploading1 = true;
                        }
                        if(isUploading1){
                                ToastUtil.showShortToast(this, R.string.community_write_back_later);
                                return;
                        }
                        // Uploaded paths are looked up by each picked item's file path, so the
                        // list keeps the grid's order; they are sent while a non-cancelable
                        // loading dialog is open.
                        List mPhotoList = new ArrayList<>();
                        Map attrs = replyImageAdapter.getUploadedPaths();
                        List<UploadItem> uploadItems = replyImageAdapter.getItems();
                        for (int i = 0; i < uploadItems.size(); i++) {
                                mPhotoList.add(attrs.get(uploadItems.get(i).getFilePath()));
                        }
                        loadingDialog = new Dialog(CommunityDetailActivity.this, R.style.dialog);
                        View view = getLayoutInflater().inflate(R.layout.dialog_loading, null);
                        TextView loadingText = (TextView) view.findViewById(R.id.tv_dialog_loading);
                        loadingText.setText(R.string.community_write_post_dialog);
                        loadingDialog.setContentView(view);
                        loadingDialog.show();
                        loadingDialog.setCancelable(false);
                        CommunityManager.getInstance().addReply(this, topicId, content.trim(), language, mPhotoList, aitUser, aitReplyId,
                                        new CommentPostCallback(this, imm, v));
                        break;
                // Flips sortMode between 0 and 1 and reloads page 1 with the loading dialog. This
                // only happens while sortChanging is true, and clearing it ignores repeat taps
                // until it is set again.
                case R.id.tv_community_detail_main_sort:
                        if(sortChanging){
                                sortChanging = false;
                                if(sortMode == 0){
                                        sortMode = 1;
                                }else{
                                        sortMode = 0;
                                }
                                onRefresh();
                                showLoading();
                        }
                        break;
                // Signed out, login opens with 1001. An existing follow opens a bottom sheet with
                // FollowHandler, at most once per 2000 ms. Otherwise the button is swapped for a
                // progress bar while follow runs.
                case R.id.btn_communitydetail_follow_add:
                        if (UserAccountService.getInstance().getCurrentParams(context) == null) {
                                goLogin(1001);
                        } else {
                                if (isFollow) {
                                	if (System.currentTimeMillis() - ClickGuard.lastClickTime > 2000l) {
	                                	CustomBottomView customBottomView = new CustomBottomView(context,"1",
	                                			new FollowHandler(CommunityDetailActivity.this)); 
	                                	customBottomView.show(); 
	                                	ClickGuard.lastClickTime = System.currentTimeMillis();
                                	}
                                } else {
                                        followLoadingBar.setVisibility(View.VISIBLE);
                                        followButton.setVisibility(View.GONE);
                                        FollowManager.getInstance().follow(context, communityData.getEmail(), new CommunityTextCallback(this));
                                }
                        }
                        break;
                // Unfavoriting deletes the local row, queues the removal with FavoriteQueue and
                // resets the icon. Favoriting stores the post as a FavoriteInfoEntity, using its
                // created time for all three dates. The flag and icon change only when addFavorite
                // returns more than 0.
                case R.id.iv_community_detail_favorite:
                        if (loginInfo == null) {
                                goLogin(1001);
                        } else {
                                if (isFavorited) {
                                        favoriteDao.delete("TYPE=? and RESOURCE_ID=?", new String[] { "community",
                                                        communityData.getTopicId() });
                                        ToastUtil.showShortToast(CommunityDetailActivity.this, R.string.prompt_unfavorited);
                                        favoriteButton.setImageDrawable(getResources().getDrawable(R.drawable.bottom_favorite_normal));
                                        FavoriteQueue.removeFavorite(this, dbHelper, communityData.getTopicId(), "community");
                                        isFavorited = false;
                                } else {
                                        if (null != communityData) {
                                                FavoriteInfoEntity favorite = new FavoriteInfoEntity();
                                                favorite.setAuthor(communityData.getUserName());
                                                favorite.setResourceId(communityData.getTopicId());
                                                favorite.setHeader(communityData.getUserPhotoUrl());
                                                favorite.setTitle(communityData.getTitle());
                                                favorite.setSummary(communityData.getContent());
                                                favorite.setContentDt(communityData.getCreatedDt());
                                                favorite.setCreatedDt(communityData.getCreatedDt());
                                                favorite.setUpdatedDt(communityData.getCreatedDt());
                                                favorite.setType("community");
                                                favorite.setCategory(communityData.getGroup());
                                                favorite.setEmail(communityData.getEmail());

                                                // Up to the first three image URLs are joined with
                                                // commas, so five images give u1,u2,u3.
                                                StringBuffer sb = new StringBuffer();
                                                if (communityData.getImageUrls() != null) {
                                                        for (int i = 0; i < communityData.getImageUrls().size() && i < 3; i++) {
                                                                if (i > 0) {
                                                                        sb.append(",");
                                                                }
                                                                sb.append(communityData.getImageUrls().get(i));
                                                        }
                                                }
                                                favorite.setImageUrl(sb.toString());
                                                if (favoriteDao.addFavorite(favorite) > 0) {
                                                        FavoriteQueue.addFavorite(this, dbHelper, favorite.getResourceId(), favorite.getType());
                                                        ToastUtil.showShortToast(CommunityDetailActivity.this, R.string.prompt_favorited);
                                                        isFavorited = true;
                                                        favoriteButton.setImageDrawable(getResources().getDrawable(R.drawable.bottom_favorite));
                                                } else {
                                                        ToastUtil.showShortToast(context, R.string.default_txt);
                                                }
                                        }
                                }
                        }
                        break;
                // The photo and emoji panels exclude each other: opening one closes the keyboard
                // and the other panel, and tapping the open one closes it.
                case R.id.btn_community_detail_reply_photochose:
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        if(emojiChooseView.getVisibility() == View.VISIBLE){
                                emojiChooseView.setVisibility(View.GONE);
                        }
                        if(photoChooseView.getVisibility() == View.VISIBLE) {
                                photoChooseView.setVisibility(View.GONE);

                        }else{
                                photoChooseView.setVisibility(View.VISIBLE);
                        }
                        break;
                case R.id.btn_community_detail_reply_face:
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        if(photoChooseView.getVisibility() == View.VISIBLE){
                                photoChooseView.setVisibility(View.GONE);
                        }
                        if(emojiChooseView.getVisibility() == View.VISIBLE) {
                                emojiChooseView.setVisibility(View.GONE);
                        }else{
                                emojiChooseView.setVisibility(View.VISIBLE);
                        }
                        break;
                // Each network row passes its own number to CustomShare.shareTo.
                case R.id.ll_community_detail_facebook:
                        share.shareTo(1);
                        break;
                case R.id.ll_community_detail_twitter:
                        share.shareTo(3);
                        break;
                case R.id.ll_community_detail_google:
                        share.shareTo(2);
                        break;
                // When the screen was opened from a group listing, this just returns to it;
                // otherwise the category screen opens for this post's group.
                case R.id.lin_community_detail_group:
                        if ("group".equals(groupBy)) {
                                finish();
                        } else {
                                intent = new Intent(CommunityDetailActivity.this, CategoryCommunityActivity.class);
                                intent.putExtra("communityGroupBy", "group");
                                intent.putExtra("groupKey", communityData.getGroup());
                                startActivity(intent);
                        }
                        break;
                // The more row calls shareTo(4) at most once per 3000 ms and records the click
                // time.
                case R.id.ll_community_detail_more:
                        if (System.currentTimeMillis() - ClickGuard.lastClickTime > 3000l) {
                                share.shareTo(4);
                                ClickGuard.lastClickTime = System.currentTimeMillis();
                        }
                        break;
                default:
                        break;
                }
        }

        /**
         * Creates the loading dialog once and reuses it later; replySet dismisses it.
         */
        private void showLoading(){
                if(waitDialog == null){
                        waitDialog = new Dialog(CommunityDetailActivity.this, R.style.dialog);
                        waitDialog.setContentView(R.layout.dialog_loading);
                        waitDialog.show();
                        waitDialog.setCanceledOnTouchOutside(false);
                }else{
                        waitDialog.show();
                }
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
                // The first back-key press follows the same exit rules as the back icon; with
                // uploads pending, the discard dialog is shown and the key is consumed.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        List<UploadItem> list = replyImageAdapter.getItems();
                        boolean isUploading = false;
                        for(int i=0; i<list.size(); i++){
                                if(!list.get(i).isUploadSuccess()){
                                        isUploading = true;
                                        break;
                                }
                        }
                        if(ImageCompressor.paths.size() > 0){
                                isUploading = true;
                        }
                        if(isUploading){
                                showDiscardDialog();
                                return true;
                        }else {
                                // Nothing is pending, so the temporary image state is cleared and
                                // the result intent returned, as in the back-icon case.
                                FileHelper.clearDirectory(FamesApplication.getInstance().getShareDirectory());
                                ImageCompressor.uris.clear();
                                ImageCompressor.paths.clear();
                                ImageCompressor.counter = 0;
                                FileUtils.clearFormatsDir();
                                replyImageAdapter.recycleAll();
                                if (list.size() > 0) {
                                        CommunityManager.getInstance().cancelUploadRequest(this, startTime);
                                        int position = getIntent().getIntExtra("position", -1);
                                        Intent data = new Intent();
                                        data.putExtra("likeCount", likeCount);
                                        data.putExtra("replyCount", replyCount);
                                        data.putExtra("isBlockPost", blockPostFlag);
                                        data.putExtra("isBlockUser", blockUserFlag);
                                        data.putExtra("isFollow", isFollow);
                                        data.putExtra("checkClikeStatus", likeStatus);
                                        data.putExtra("replyClick", replyClickCount);
                                        data.putExtra("needUpdate", needUpdate);
                                        if(needUpdate==1){
                                                data.putExtra("title", communityData.getTitle());
                                                data.putExtra("content", communityData.getContent());
                                                data.putExtra("imgUrl", (Serializable) communityData.getImageUrls());
                                        }
                                        setResult(position, data);
                                        finish();
                                } else {
                                        int position = getIntent().getIntExtra("position", -1);
                                        Intent data = new Intent();
                                        data.putExtra("likeCount", likeCount);
                                        data.putExtra("replyCount", replyCount);
                                        data.putExtra("isBlockPost", blockPostFlag);
                                        data.putExtra("isBlockUser", blockUserFlag);
                                        data.putExtra("isFollow", isFollow);
                                        data.putExtra("checkClikeStatus", likeStatus);
                                        data.putExtra("replyClick", replyClickCount);
                                        data.putExtra("needUpdate", needUpdate);
                                        if(needUpdate==1){
                                                data.putExtra("title", communityData.getTitle());
                                                data.putExtra("content", communityData.getContent());
                                                data.putExtra("imgUrl", (Serializable) communityData.getImageUrls());
                                        }
                                        setResult(position, data);
                                        finish();
                                }
                        }
                }
                return super.onKeyDown(keyCode, event);
        }

        @Override
        protected void onResume() {
                super.onResume();
        }

        @Override
        protected void onRestart() {
                super.onRestart();
                // Returning from another activity with images waiting in ImageCompressor shows the
                // image container, hides the grid and refreshes the adapter under startTime.
                if (ImageCompressor.paths.size() > 0) {
                        imageContainer.setVisibility(View.VISIBLE);
                        photoGridView.setVisibility(View.GONE);
                        replyImageAdapter.setCategory(startTime);
                        replyImageAdapter.refresh();
                }
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
                super.onConfigurationChanged(newConfig);
        }

        /**
         * Returns true only when an unlocked EditText has focus and the touch lies above its top
         * edge in the window. With the field's top at y 1500, a touch at y 800 hides the input and
         * a touch at y 1600 does not.
         */
        public boolean isShouldHideInput(View v, MotionEvent event) {
                if (!inputLocked && v != null && (v instanceof EditText)) {
                        int[] l = { 0, 0 };
                        v.getLocationInWindow(l);
                        int top = l[1];
                        if(event.getY() > top){
                                return false;
                        }else{
                                return true;
                        }
                }
                return false;
        }

        // login intent
        final void goLogin(int requestCode) {
                // The request code tells onActivityResult which follow-up to run after login.
                Intent intent = new Intent(CommunityDetailActivity.this, LoginActivity.class);
                startActivityForResult(intent, requestCode);
        }

        /**
         * Every result refreshes the signed-in user and the author icons, then the request code
         * picks the follow-up. 0 reloads the like state, 123 queues the camera photo, 10012
         * reloads the post detail, and all others reload likes with another callback. Nothing runs
         * when no one is signed in.
         */
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                loginParam = UserAccountService.getInstance().getCurrentParams(this);
                if (loginParam != null) {
                        UserInfoEntity user = UserAccountService.getInstance().getCurrentUser(this);
                        currentUserName = null;
                        currentUserImageUrl = null;
                        currentUserEmail = null;
                        if (user != null) {
                                currentUserName = user.getUserName();
                                currentUserImageUrl = user.getImageUrl();
                                currentUserEmail = user.getEmail();
                        }
                        // author manage
                        if (loginParam.getEmail().equals(communityData.getEmail())) {
                                settingIcon.setVisibility(View.GONE);
                                followButton.setVisibility(View.GONE);
                                writeIcon.setVisibility(View.VISIBLE);
                        } else if (authorEmail != null
                                        && ("admin@first-vendor.example".equals(authorEmail) || "support@first-vendor.example".equals(authorEmail) || "support@second-vendor.example"
                                                        .equals(authorEmail)) || "original@second-vendor.example".equalsIgnoreCase(authorEmail)
                                        || "admin@second-vendor.example".equalsIgnoreCase(authorEmail)) {
                                settingIcon.setVisibility(View.GONE);
                                writeIcon.setVisibility(View.GONE);
                        }
                        switch (requestCode) {
                        case 0:
                                CommunityManager.getInstance().loadLikes(this, new CommunityPraiseStateCallback(this));
                                break;
                        case 123:
                                // A camera shot is queued only if fewer than 12 images are waiting
                                // and the camera returned RESULT_OK.
                                if (ImageCompressor.paths.size() < 12 && resultCode == RESULT_OK) {
                                        ImageCompressor.paths.add(photoPath);
                                }
                                break;
                        case 10012:
                                if (!NetworkUtil.isNetworkAvailable(this)) {
                                        setNetWorkVis(false, false, false, true);
                                } else {
                                        CommunityManager.getInstance().loadCommunityDetail(this, topicId, new CommunityDetailCallback(this));
                                }
                                break;
                        default:
                                CommunityManager.getInstance().loadLikes(this, new CommunityPraiseCallback(this));
                                break;
                        }
                }
        }

        /**
         * Builds a new confirmation dialog each time. Its buttons lead back into onClick as
         * alertDialogYes and alertDialogNo, and touches outside do not close it.
         */
        private void showDiscardDialog() {
                View view = getLayoutInflater().inflate(R.layout.alert_dialog, null);
                TextView dialogTitle = (TextView) view.findViewById(R.id.alertDialogTitle);
                TextView dialogcontent = (TextView) view.findViewById(R.id.alertDialogcontent);
                TextView cancel = (TextView) view.findViewById(R.id.alertDialogNo);
                TextView sure = (TextView) view.findViewById(R.id.alertDialogYes);
                dialogTitle.setText(getString(R.string.community_write_back_later));
                dialogcontent.setText(getString(R.string.community_write_back_laters));
                cancel.setText(getString(R.string.no));
                sure.setText(getString(R.string.dialogPositiveButton));
                cancel.setOnClickListener(this);
                sure.setOnClickListener(this);
                discardDialog = new Dialog(this, R.style.dialog);
                discardDialog.setContentView(view);
                discardDialog.show();
                discardDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
                // On each touch down, a touch above the focused reply field hides the keyboard and
                // swaps the composer back to the collapsed edit bar before normal dispatch.
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                        //获取当前获得焦点的View 
                        View v = getCurrentFocus();
                        if (isShouldHideInput(v, ev)) {
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                if (imm != null) {
                                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                                        editLayout.setVisibility(View.VISIBLE);
                                        replyInputLayout.setVisibility(View.GONE);
                                        inputHidden = true;
                                }
                        }
                        return super.dispatchTouchEvent(ev);
                }
                // 必不可少，否则所有的组件都不会有TouchEvent了  
                if (getWindow().superDispatchTouchEvent(ev)) {
                        return true;
                }
                return onTouchEvent(ev);
        }

        /**
         * Adds one read-only tag chip: the delete icon is hidden, and tapping the text goes to
         * TagClickListener with the tag. The fields tagItemView, tagTextView and tagDeleteImage
         * keep only the last chip.
         */
        private void addTags(final String tag) {
                tagItemView = getLayoutInflater().inflate(R.layout.tags_item, null);
                tagTextView = (TextView) tagItemView.findViewById(R.id.tv_tags_item);
                tagDeleteImage = (ImageView) tagItemView.findViewById(R.id.img_tags_item_delete);
                tagDeleteImage.setVisibility(View.GONE);
                tagTextView.setText(tag);
                tagTextView.setOnClickListener(new TagClickListener(this, tag));
                tagsLayout.addView(tagItemView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        /**
         * Each flag shows or hides one area: the reply bar, the image-create container, the reply
         * list and the offline prompt. For example, (true, false, true, false) shows the bar and
         * the list and hides the other two.
         */
        public void setNetWorkVis(boolean replyLayoutVis, boolean createImageVis, boolean lvVis, boolean netWorkVis) {
                if (replyLayoutVis) {
                        replyLayout.setVisibility(View.VISIBLE);
                } else {
                        replyLayout.setVisibility(View.GONE);
                }
                if (createImageVis) {
                        createImageContainer.setVisibility(View.VISIBLE);
                } else {
                        createImageContainer.setVisibility(View.GONE);
                }
                if (lvVis) {
                        recyclerView.setVisibility(View.VISIBLE);
                } else {
                        recyclerView.setVisibility(View.GONE);
                }
                if (netWorkVis) {
                        networkPromptLayout.setVisibility(View.VISIBLE);
                } else {
                        networkPromptLayout.setVisibility(View.GONE);
                }
        }

        /**
         * Frees the post's media: each WebView in the image list is destroyed and each ImageView's
         * drawable recycled, with any exception ignored. Then the reply adapter releases its
         * holders.
         */
        @Override
        protected void onDestroy() {
                super.onDestroy();
                if(imageListLayout != null){
                        try {
                                for(int i=0; i<imageListLayout.getChildCount(); i++){
                                        View child = imageListLayout.getChildAt(i);
                                        if(child instanceof WebView){
                                                ((WebView)child).destroy();
                                        }else if(child instanceof ImageView){
                                                ImageRecycler.recycleDrawable(((ImageView)child));
                                        }
                                }
                        }catch (Exception e){}
                }
                if (replyListAdapter != null){
                        replyListAdapter.releaseHolders();
                }
                System.gc();
        }
        @Override
        protected int setContentLayout() {
                return R.layout.activity_community_detail;
        }

        /**
         * Sets the title; the write and settings icons go to actionBarClickListener and the back
         * icon goes to onClick.
         */
        private void prepareActionBar() {
                setActionTitle(getResources().getString(R.string.details));
                writeIcon.setOnClickListener(actionBarClickListener);
                settingIcon.setOnClickListener(actionBarClickListener);
                backIcon.setOnClickListener(this);
                setupActionBarRightIcon(true, false);
        }

        /**
         * A liker shown in the praise row. Equality and hash use only email, so a fresh instance
         * with the same email finds and removes an existing entry; both methods need email to be
         * non-null.
         */
        public class LikeUser {
                String userName;
                String imageUrl;
                String email;

                public String getEmail() {
                        return email;
                }

                public String getImageUrl() {
                        return imageUrl;
                }

                @Override
                public boolean equals(Object o) {

                        if (this == o)
                                return true;
                        if (o == null || getClass() != o.getClass())
                                return false;

                        LikeUser likeUser = (LikeUser) o;

                        return email.equals(likeUser.email);

                }

                @Override
                public int hashCode() {
                        return email.hashCode();
                }
        }
}
