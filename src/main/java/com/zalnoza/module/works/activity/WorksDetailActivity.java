/*
 * Shows a swipeable pager of work detail pages, one per work, each built from an inflated layout
 * whose reply list carries two headers: the work header (author, text, images, tags) and a
 * reply-count row. onCreate takes the work list handed over through the static WorksCache field.
 * In edit mode, or when no list was handed over, it falls back to a single work from the intent,
 * and the adapter then has one page. instantiateItem reuses views that destroyItem marked unbound,
 * keeps every view in pageViews keyed by position, binds the work and wires the page's listeners.
 * Replies are paged through FamesApi using the shared pageNumber and sortMode. dispatchTouchEvent
 * and onActivityResult then act on whichever page the ViewPager currently shows.
 */
package com.zalnoza.module.works.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnoza.AppConstants;
import com.zalnoza.FamesApplication;
import com.zalnoza.R;
import com.zalnoza.database.FamesDatabaseHelper;
import com.zalnoza.custom.CustomLayout;
import com.zalnoza.custom.PLA_AbsListView;
import com.zalnoza.custom.XListView;
import com.zalnoza.edittext.LengthLimitWatcher;
import com.zalnoza.helper.SelectionCache;
import com.zalnoza.helper.follow.FollowHelper;
import com.zalnoza.module.TitleBaseActivity;
import com.zalnoza.module.base.ActionHandler;
import com.zalnoza.module.login.activity.LoginActivity;
import com.zalnoza.module.works.cache.WorksCache;
import com.zalnoza.module.works.detail.ImageListAdapter;
import com.zalnoza.module.works.detail.ReplyAdapter;
import com.zalnoza.usertools.common.dao.FavoriteDAO;
import com.zalnoza.usertools.common.entity.FavoriteInfoEntity;
import com.zalnoza.usertools.common.to.FamesWorkJsonTO;
import com.zalnoza.usertools.common.to.ParamTO;
import com.zalnoza.usertools.community.FamesApi;
import com.zalnoza.usertools.community.UserAccountService;
import com.zalnoza.usertools.sync.DataCollector;
import com.zalnoza.util.FileHelper;
import com.zalnoza.util.NetworkUtil;
import com.zalnoza.widget.RoundImageView;
import com.zalnoza.widget.share.CustomSharePanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 作品详情页
 */
public class WorksDetailActivity extends TitleBaseActivity implements
        ViewPager.OnPageChangeListener {
    /**
     * Read from the intent extra "position" (default 0), used as the first item shown and returned
     * to the caller on back.
     */
    private int startPosition;// 点击的作品的位置
    private WorksPagerAdapter pagerAdapter;
    /**
     * Private copy of the list passed through WorksCache. Null means single-page mode, where every
     * page binds currentWork.
     */
    private List<FamesWorkJsonTO> worksList;
    ViewPager viewPager;
    public FamesDatabaseHelper databaseHelper;
    /**
     * Y of the last ACTION_DOWN; dispatchTouchEvent compares it with touchCurrentY to detect a
     * vertical drag of more than 20 pixels.
     */
    private float touchDownY;
    private float touchCurrentY;

    Context appContext;
    int workType;
    FamesWorkJsonTO sourceWork;
    /**
     * The work passed in the intent. It is the only data source when worksList is null, and the
     * one onActivityResult checks after login.
     */
    FamesWorkJsonTO currentWork;// 当前展示的作品


    private String pendingTitle = "";
    private String pendingAuthor = "";
    private String pendingSubtitle = "";

    /**
     * Keyed by the page position as a string, e.g. "3". It holds both bound views and views
     * released by destroyItem, which instantiateItem can re-key to a new position.
     */
    Map<String, View> pageViews = new HashMap<String, View>();

    boolean isReplyEnter;
    boolean isEditWorks;

    /**
     * Shared by all pages. bindPage and onRefresh set it to 1, onLoadMore increments it, and
     * bindReplies switches the page's sections to the list view only while it is 1.
     */
    int pageNumber = 0;
    private final int pageSize = 2;
    /**
     * 0 loads replies with loadReply and adapter mode 0; any other value uses loadReplyUp and
     * adapter mode 2.
     */
    int sortMode = 0;

    String authorEmail;
    boolean replyToWork = true;
    FavoriteDAO favoriteStore;
    Dialog loadingDialog = null;
    int emojiPageIndex = 0;
    /**
     * Refreshed in bindPage and onActivityResult; null means no signed-in user, and the favorite
     * lookups are then skipped.
     */
    ParamTO loginParam;

    /**
     * Set when a touch above the focused input closes the keyboard; hideInputDisabled makes
     * isShouldHideInput always answer false.
     */
    public boolean inputHidden = false;
    boolean hideInputDisabled = false;
    boolean isRefreshing = false;
    CustomSharePanel sharePanel;
    boolean repliesLoaded = false;
    boolean isPageBound, isLoadingWork;

    String replyToId;
    String replyToEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewPager = (ViewPager) findViewById(R.id.id_work_detail_viewpager);
        // Exposes the helper inherited from the base activity through a public field.
        databaseHelper = dbHelper;
        hideActionBar();
        appContext = this;
        favoriteStore = new FavoriteDAO(this);
        startPosition = getIntent().getIntExtra("position", 0);
        currentWork = (FamesWorkJsonTO) getIntent().getSerializableExtra(
                "famesWorkJson");

        // Consumes the hand-over list once: it is copied into a new list and the static field is
        // nulled, so a later screen does not pick up a stale list and onDestroy's clear only
        // empties this copy.
        if (WorksCache.works != null) {
            worksList = new ArrayList<FamesWorkJsonTO>();
            worksList.addAll(WorksCache.works);
            WorksCache.works = null;
        }
        isReplyEnter = getIntent().getBooleanExtra("isReplyEnter", false);
        isEditWorks = getIntent().getBooleanExtra("isEditWorks", false);
        // Edit mode drops the list, so getCount returns 1 and the single page binds currentWork
        // fetched fresh through bindPage's detail request.
        if (isEditWorks) {
            if (worksList != null) {
                worksList.clear();
                worksList = null;
            }
        }
        // The field's current value (0) is the default when the extra is absent. 0 selects the
        // "inset" analytics tag, "illus" favorites and LikeReplyCache; 1 selects "strip" and
        // likeReplyUpdates.
        workType = getIntent().getIntExtra("workType", workType);
        pagerAdapter = new WorksPagerAdapter(worksList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        // With a limit of 1 the ViewPager keeps the current page and its direct neighbours, so
        // pageViews holds only a few views that are re-keyed as the user swipes.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(startPosition);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_work_detail;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // Files prepared for sharing belong to one page, so the share directory is emptied
        // whenever another page is selected.
        FileHelper.clearDirectory(FamesApplication.getInstance().getShareDirectory());
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    /**
     * Builds and binds the detail pages and also serves as the XListView listener. Pull-to-refresh
     * and load-more always act on the page the ViewPager currently shows.
     */
    class WorksPagerAdapter extends PagerAdapter implements
            XListView.IXListViewListener {
        List<FamesWorkJsonTO> works;// 作品列表
        private ActionHandler itemListener;
        /**
         * Both names refer to the enclosing activity.
         */
        final WorksDetailActivity activity = WorksDetailActivity.this, outer = WorksDetailActivity.this;

        public WorksPagerAdapter(List<FamesWorkJsonTO> works) {
            // The event handler gets this adapter and is later installed as each page's reply
            // adapter callback in bindPage.
            itemListener = new WorksEventHandler(this);
            this.works = works;
        }

        @Override
        public Object instantiateItem(ViewGroup container,
                                      final int position) {

            // Posts an analytics click each time a page is instantiated, which includes neighbours
            // the ViewPager preloads. Other workType values post nothing.
            if (workType == 0) {
                DataCollector.postAction(appContext, "inset", "", "click");
            } else if (workType == 1) {
                DataCollector.postAction(appContext, "strip", "", "click");
            }

            // Looks for a view whose holder was marked unbound by destroyItem. It is taken out of
            // the map here and put back under the new position below.
            String pageKey = findRecycledPageKey();
            View pageView = null;

            if (pageKey != null) {
                pageView = pageViews.get("" + pageKey);
                pageViews.remove(pageKey);
            }

            PageViewHolder holder;

            // No free view, so a new page is inflated and its holder filled once; recycled views
            // skip all of this and keep their listeners, headers and watchers.
            if (pageView == null) {
                pageView = LayoutInflater.from(WorksDetailActivity.this)
                        .inflate(R.layout.activity_works_detail, null);
                holder = new PageViewHolder();
                holder.replyAdapter = new ReplyAdapter(appContext,
                        holder.replyList);
                holder.replyList = (XListView) pageView
                        .findViewById(R.id.pla_community_detail);
                holder.replyHint = (TextView) pageView
                        .findViewById(R.id.tv_community_detail_reply);
                holder.replyInputBar = (RelativeLayout) pageView
                        .findViewById(R.id.rl_community_detail_reply);
                holder.replyInput = (EditText) pageView
                        .findViewById(R.id.et_community_detail_reply);
                holder.sendButton = (TextView) pageView
                        .findViewById(R.id.tv_community_detail_reply_btn);
                holder.replyContainer = (LinearLayout) pageView
                        .findViewById(R.id.ll_community_detail_reply);
                holder.createImageBar = (RelativeLayout) pageView
                        .findViewById(R.id.rel_create_mangaUpdatesImageRL);

                holder.networkPrompt = (LinearLayout) pageView
                        .findViewById(R.id.default_network_prompt_view);
                holder.networkRetryButton = (Button) holder.networkPrompt
                        .findViewById(R.id.default_network_prompt_refresh_btn);
                holder.replyCountLabel = (TextView) pageView
                        .findViewById(R.id.tv_illuar_detail_replycount);
                holder.likeCountLabel = (TextView) pageView
                        .findViewById(R.id.tv_illuar_detail_likecount);
                holder.favoriteIcon = (ImageView) pageView
                        .findViewById(R.id.iv_illuar_detail_favorite);
                holder.likeIcon = (ImageView) pageView
                        .findViewById(R.id.iv_illuar_detail_like);
                holder.editBar = (LinearLayout) pageView
                        .findViewById(R.id.lin_works_edit);
                holder.actionTitle = (TextView) pageView
                        .findViewById(R.id.actionbar_tv_title);
                holder.actionAuthor = (TextView) pageView
                        .findViewById(R.id.actionbar_tv_title_down_author);
                holder.backIcon = (ImageView) pageView
                        .findViewById(R.id.showBack);
                holder.actionBar = (RelativeLayout) pageView
                        .findViewById(R.id.actionBarView);
                holder.replyBar = (RelativeLayout) pageView
                        .findViewById(R.id.rel_works_detail_reply);
                holder.likeCountContainer = (RelativeLayout) pageView
                        .findViewById(R.id.lin_illuar_detail_likecount);
                holder.writeIcon = (ImageView) pageView
                        .findViewById(R.id.iv_action_bar_write);

                // The work header is wrapped in a container with PLA_AbsListView layout params,
                // the params type the XListView header expects, at full width and content height.
                holder.headerContainer = new RelativeLayout(appContext);

                View headerView = LayoutInflater.from(appContext)
                        .inflate(R.layout.activity_works_detail_head,
                                holder.headerContainer, false);
                holder.headerContainer.setLayoutParams(new PLA_AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                holder.headerContainer.addView(headerView);
                // Header order matters: the work header is added first and the reply-count row
                // second, so reply rows follow both.
                holder.replyList.addHeaderView(holder.headerContainer);
                holder.replyHeaderContainer = new RelativeLayout(appContext);

                View replyHeaderView = LayoutInflater.from(appContext)
                        .inflate(R.layout.activity_works_detail_head_reply,
                                holder.replyHeaderContainer, false);
                holder.replyHeaderContainer.addView(replyHeaderView);
                holder.replyList.addHeaderView(holder.replyHeaderContainer);

                holder.userAvatar = (RoundImageView) headerView
                        .findViewById(R.id.riv_community_detail_main_user_profile_image);
                holder.userNameText = (TextView) headerView
                        .findViewById(R.id.tv_community_detail_main_user_name);
                holder.timeText = (TextView) headerView
                        .findViewById(R.id.tv_community_detail_main_user_time);
                holder.titleText = (TextView) headerView
                        .findViewById(R.id.tv_community_detail_main_title);
                holder.contentText = (TextView) headerView
                        .findViewById(R.id.tv_community_detail_main_content);
                holder.imageList = (RecyclerView) headerView
                        .findViewById(R.id.works_detail_head_imglist);
                holder.mainReplyText = (TextView) replyHeaderView
                        .findViewById(R.id.tv_community_detail_main_reply);
                holder.followButton = (Button) headerView
                        .findViewById(R.id.btn_follow_add);
                holder.likeCountText = (TextView) headerView
                        .findViewById(R.id.tv_works_like);
                holder.repliesText = (TextView) headerView
                        .findViewById(R.id.tv_works_replies);
                holder.tagLayout = (CustomLayout) headerView.findViewById(R.id.lin_illustration_showsugtag);
                holder.likeProgress = (ProgressBar) headerView.findViewById(R.id.likeLoadingProgressBar);
                holder.followersText = (TextView) headerView.findViewById(R.id.text_works_detail_head_followers);
                holder.followersContainer = (LinearLayout) headerView
                        .findViewById(R.id.layout_works_detail_head_followers);
                holder.likeContainer = (LinearLayout) headerView
                        .findViewById(R.id.lin_works_like);
                holder.sortIcon = (ImageView) replyHeaderView
                        .findViewById(R.id.tv_work_detail_main_sort);
                holder.settingIcon = (ImageView) holder.actionBar.findViewById(R.id.iv_actionbar_setting);
                // The watcher caps reply text at WORK_TEXT_MAX_LENGTH and toggles the send button.
                // Calling updateButtonState once sets the button for the initial text before any
                // typing.
                LengthLimitWatcher replyWatcher = new LengthLimitWatcher(appContext, holder.replyInput, AppConstants.WORK_TEXT_MAX_LENGTH, holder.sendButton, true);
                replyWatcher.updateButtonState(holder.replyInput.getText().toString(), holder.sendButton);
                holder.replyInput.addTextChangedListener(replyWatcher);
                holder.replyInput.setCustomSelectionActionModeCallback(new ActionModeCallback(this));

                // Starting state: only the image bar is visible. The reply container and list
                // appear once bindReplies gets the first page, and the network prompt appears only
                // on bindPage's offline branch.
                setSectionVisibility(false, true, false, false, holder);
                holder.isBound = true;
                pageView.setTag(holder);
                // Only new views are added to the container. destroyItem never removes a view, so
                // a recycled view is still attached.
                container.addView(pageView);
            } else {
                holder = (PageViewHolder) pageView.getTag();
                holder.isBound = true;
            }

            // Registers the view under its new position so later lookups by
            // viewPager.getCurrentItem() find this holder.
            pageViews.put("" + position, pageView);
            holder.position = position;
            FamesWorkJsonTO work = null;

            // In single-page mode the position is ignored and currentWork is bound.
            if (works == null) {
                work = currentWork;
                bindPage(work, holder);
            } else {
                work = works.get(position);
                bindPage(work, holder);
            }
            holder.writeIcon.setVisibility(View.GONE);
            holder.settingIcon.setVisibility(View.GONE);
            // Like state comes from the liked-work IDs FamesApi returns; likeStatus 1 means liked
            // and 0 means not, and the icon is set to match.
            List<String> likeWorkList = FamesApi.getInstance()
                    .getLikedWorkIds(WorksDetailActivity.this);
            if (likeWorkList.contains(work.getWorkId())) {
                holder.likeIcon
                        .setImageResource(R.drawable.illuar_detail_perss);
                holder.likeStatus = 1;
            } else {
                holder.likeIcon
                        .setImageResource(R.drawable.illuar_detail_nomarl);
                holder.likeStatus = 0;
            }

            // Every bind shows both bars and sets isActionBarShown, so the drag logic in
            // dispatchTouchEvent starts from the shown state.
            holder.actionBar.setVisibility(View.VISIBLE);
            holder.editBar.setVisibility(View.VISIBLE);
            holder.isActionBarShown = true;

            // Listeners are recreated on each instantiation so they capture this page's work,
            // holder and position and replace those left from the view's earlier use.
            holder.settingIcon.setOnClickListener(new ShareClickListener(this, work));
            // 收藏
            holder.favoriteIcon.setOnClickListener(new FavoriteClickListener(this, position, holder));
            // 喜欢
            holder.likeCountContainer.setOnClickListener(null);
            holder.likeIcon.setOnClickListener(new LikeClickListener(this, holder, position));
            holder.replyBar.setOnClickListener(new ReplyClickListener(this, holder));
            holder.replyHint.setOnClickListener(new ReplyClickHandler(this, holder));
            holder.sendButton.setOnClickListener(new SendCommentClickListener(this, holder, position));

            holder.actionTitle.setOnClickListener(null);
            holder.actionAuthor.setOnClickListener(new UserAvatarClickListener(this, work));
            // 返回
            holder.backIcon.setOnClickListener(new CloseWithResultClickListener(this, position));
            // 选择评论排序方式
            holder.sortIcon.setOnClickListener(new ToggleSortClickListener(this));

            // The retry button on the network prompt is wired with the same page and position.
            holder.networkRetryButton.setOnClickListener(new ShowReplyClickListener(this, holder, position));

            return pageView;
        }

        /**
         * Returns the key of the first unbound view found, or null when all are bound or the map
         * is empty. HashMap order is unspecified, so any free view may be chosen. The key is
         * rebuilt from holder.position, which matches the key used when the view was put.
         */
        private String findRecycledPageKey() {
            for (View view : pageViews.values()) {
                PageViewHolder holder = (PageViewHolder) view.getTag();

                if (holder == null || holder.isBound) {
                    continue;
                }

                String key = holder.position + "";
                return key;
            }

            return null;
        }

        /**
         * The saved values always come from the current page's holder. The position argument is
         * used only as the cache key. Slot 0 holds the like count and slot 1 holds the reply
         * total. workType values other than 0 or 1 have no cache, and nothing is stored for them.
         */
        void cachePageState(int position) {
            Map<Integer, Integer[]> cache = null;

            if (workType == 0) {
                cache = SelectionCache.LikeReplyCache;
            } else if (workType == 1) {
                cache = SelectionCache.likeReplyUpdates;
            }

            if (cache != null) {
                Integer[] data = cache.get(position);

                // No earlier entry for this position, so a new two-slot array is stored.
                if (data == null) {
                    data = new Integer[2];
                }

                int currentPage = viewPager.getCurrentItem();
                // The holder is found through the current item, not through position, as the
                // existing note says.
                PageViewHolder holder = (PageViewHolder) pageViews.get("" + currentPage).getTag();
                data[0] = holder.likeCount;
                data[1] = holder.totalReplies;
                cache.put(position, data);
            }
        }

        /**
         * Re-runs bindPage for the current page with the list entry, or currentWork in single-page
         * mode; onActivityResult calls it for request 1101.
         */
        public void bindCurrentPage() {
            int currentPage = viewPager.getCurrentItem();
            PageViewHolder holder = (PageViewHolder) pageViews.get("" + currentPage).getTag();

            if (works == null) {
                bindPage(currentWork, holder);
            } else {
                bindPage(works.get(currentPage), holder);
            }
        }

        /**
         * Refreshes only the follow button of the current page; used for request 2200.
         */
        public void updateCurrentFollow() {
            int currentPage = viewPager.getCurrentItem();
            PageViewHolder holder = (PageViewHolder) pageViews.get("" + currentPage).getTag();

            if (works == null) {
                updateFollowButton(currentWork, holder);
            } else {
                updateFollowButton(works.get(currentPage), holder);
            }
        }

        /**
         * Precedence: a local "followed" record wins, then a local "unfollowed" record, then the
         * work's isFollower flag, where only "1" counts as following. E.g. isFollower "1" with an
         * unfollowed record for that email shows the plain follow style.
         */
        void updateFollowButton(FamesWorkJsonTO work, PageViewHolder holder) {
            String targetEmail = work.getEmail();

            if (FollowHelper.isFollowed(targetEmail)) {
                holder.followButton.setBackgroundResource(R.drawable.shape_follow_blue);
                holder.followButton.setText(R.string.followingUp);
                holder.followButton.setTextColor(appContext.getResources().getColor(R.color.white));
            } else {
                if (FollowHelper.isUnfollowed(targetEmail)) {
                    holder.followButton.setBackgroundResource(R.drawable.shape_follow_org_tra);
                    holder.followButton.setText(R.string.follow);
                    holder.followButton.setTextColor(appContext.getResources().getColor(R.color.blue_400));
                } else {
                    if (work.getIsFollower() != null && work.getIsFollower().equals("1")) {
                        holder.followButton.setBackgroundResource(R.drawable.shape_follow_blue);
                        holder.followButton.setText(R.string.followingUp);
                        holder.followButton.setTextColor(appContext.getResources().getColor(R.color.white));
                    } else {
                        holder.followButton.setBackgroundResource(R.drawable.shape_follow_org_tra);
                        holder.followButton.setText(R.string.follow);
                        holder.followButton.setTextColor(appContext.getResources().getColor(R.color.blue_400));
                    }
                }
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view stays in the container and in pageViews. Marking it unbound is what lets
            // findRecycledPageKey hand it to a new position.
            if (object != null) {
                View root = (View) object;
                PageViewHolder holder = (PageViewHolder) root.getTag();

                if (holder != null) {
                    holder.isBound = false;
                }
            }
        }

        // 获取数据后绑定页面
        final void bindPage(FamesWorkJsonTO work, PageViewHolder holder) {
            // Two paths. On entry from a reply or in edit mode the full work is fetched through
            // loadWorkDetail, and offline the network prompt is shown instead. Otherwise the
            // header is filled directly from the given work.
            if (work != null) {
                if (isReplyEnter || isEditWorks) {
                    if (!NetworkUtil.isNetworkAvailable(WorksDetailActivity.this)) {
                        setSectionVisibility(false, false, false, true, holder);
                    } else {
                        FamesApi.getInstance().loadWorkDetail(WorksDetailActivity.this,
                                work.getWorkId(), new DetailDataCallback(this, work, holder));
                    }
                } else {
                    prepareActionBar(work.getTitle(), work.getUserName(),
                            holder.actionTitle, holder.actionAuthor);
                    bindHeadView(holder.userAvatar, holder.followersText,
                            holder.userNameText, holder.timeText, holder.titleText,
                            holder.contentText, holder.tagLayout, work, holder);
                }
            }
            // The click and long-press listeners below are reset on each bind so they refer to the
            // work now shown.
            holder.writeIcon.setOnClickListener(new IllustrationPostClickListener(this, work));
            holder.titleText.setOnLongClickListener(new TitleCopyLongClickListener(this, work));
            holder.contentText.setOnLongClickListener(new ContentCopyLongClickListener(this, work));
            holder.likeContainer.setOnClickListener(new LikesClickListener(this, work));
            holder.followersContainer.setOnClickListener(new MembersClickListener(this, work));
            // 点击关注
            holder.followButton.setOnClickListener(new FollowClickListener(this, work, holder));

            // Replies load only when the network prompt is hidden. The offline branch above made
            // it visible, so no reply request is sent offline.
            if (holder.networkPrompt.getVisibility() == View.GONE) {
                holder.replyList.setColumnNumber(1);
                holder.replyList.setPullLoadEnable(true);
                holder.replyList.setPullRefreshEnable(false);
                holder.replyList.setXListViewListener(this);
                holder.replyList.setSelector(R.drawable.selector);
                holder.replyAdapter.setCallback(itemListener);
                holder.replyList.setAdapter(holder.replyAdapter);
                // Mode 0 is the flat reply list used by the first load; the highlight name is the
                // work's author.
                holder.replyAdapter.setMode(0);
                holder.replyAdapter.setHighlightName(work.getUserName());
                holder.replyList.setPadding(0, 0, 0, 0);
                // The first page is requested as a refresh after the adapter is emptied, so rows
                // from the view's previous work are not shown with the new ones.
                pageNumber = 1;
                holder.replyAdapter.clear();
                requestReplies(pageNumber, true, work.getWorkId(), holder);
            }

            loginParam = UserAccountService.getInstance().getCurrentParams(WorksDetailActivity.this);

            // The favorite icon is checked against the local favorite table by TYPE ("illus" for
            // workType 0, "strip" otherwise) and RESOURCE_ID, and only while a user is signed in.
            // One or more matching rows set favoriteStatus to 1.
            if (loginParam != null) {
                String type = workType == 0 ? "illus" : "strip";
                String where = "TYPE=? and RESOURCE_ID=? ";
                List<FavoriteInfoEntity> list = favoriteStore.find(null, where, new String[]{type, work.getWorkId()}, null, null, null, null);

                if (list != null && list.size() > 0) {
                    holder.favoriteStatus = 1;
                    holder.favoriteIcon.setImageDrawable(getResources()
                            .getDrawable(R.drawable.bottom_favorite));
                } else {
                    holder.favoriteStatus = 0;
                    holder.favoriteIcon.setImageDrawable(getResources()
                            .getDrawable(R.drawable.bottom_favorite_normal));
                }
            }
        }

        // 控制不同视图块的显示
        public void setSectionVisibility(boolean showHead, boolean showImages, boolean showList, boolean showNetworkPrompt, PageViewHolder holder) {
            // By position, the flags control the reply container, the image bar, the reply list
            // and the network prompt. Each is either VISIBLE or GONE.
            if (showHead) {
                holder.replyContainer.setVisibility(View.VISIBLE);
            } else {
                holder.replyContainer.setVisibility(View.GONE);
            }
            if (showImages) {
                holder.createImageBar.setVisibility(View.VISIBLE);
            } else {
                holder.createImageBar.setVisibility(View.GONE);
            }
            if (showList) {
                holder.replyList.setVisibility(View.VISIBLE);
            } else {
                holder.replyList.setVisibility(View.GONE);
            }
            if (showNetworkPrompt) {
                holder.networkPrompt.setVisibility(View.VISIBLE);
            } else {
                holder.networkPrompt.setVisibility(View.GONE);
            }
        }

        @Override
        public int getCount() {
            // Single-page mode has exactly one page.
            return works == null ? 1 : works.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;// object就是instantiateItem的返回值
        }

        /**
         * Called from onDestroy. It frees the images held by each page's image list, then empties
         * the map so the views can be released.
         */
        public void releaseViews() {
            if (pageViews != null) {
                for (View view : pageViews.values()) {
                    PageViewHolder holder = (PageViewHolder) view.getTag();
                    refreshReplyList(holder);
                }

                pageViews.clear();
            }
        }

        /**
         * Only acts when the page's image list already has an adapter, which is then treated as an
         * ImageListAdapter.
         */
        void refreshReplyList(PageViewHolder holder) {
            if (holder != null && holder.imageList != null && holder.imageList.getAdapter() != null) {
                ((ImageListAdapter) holder.imageList.getAdapter()).recycleImages();
            }
        }

        /**
         * Used when sortMode is not 0. The callback keeps the holder and refresh flag so results
         * land in the page that asked, even after a swipe.
         */
        private void requestReplyTree(int page, boolean isRefreshing,
                                      String resourceId, PageViewHolder holder) {
            Context context = WorksDetailActivity.this.appContext;
            FamesApi.getInstance().loadReplyUp(context, resourceId, page, new ReplyTreeCallback(this, holder, isRefreshing));
        }

        /**
         * Flat reply request for sortMode 0. As with requestReplyTree, the holder and refresh flag
         * travel with the callback.
         */
        private void requestReplies(int page, boolean isRefreshing,
                                    String resourceId, PageViewHolder holder) {
            FamesApi.getInstance().loadReply(WorksDetailActivity.this, resourceId, page, new RequestCallbackHolder(this, holder, isRefreshing));
        }

        // 在主线程中显示标签
        @SuppressLint("InflateParams")
        void postShowTags(String tags, CustomLayout tagLayout) {
            // Posting to the main looper adds the tag views on the UI thread whatever thread calls
            // this.
            new Handler(appContext.getMainLooper()).post(new TagAddRunnable(this, tags, tagLayout));
        }

        // 绑定评论数据
        final void bindReplies(FamesWorkJsonTO data, boolean scroll, PageViewHolder holder) {
            // A page counts as full at exactly 20 replies, which keeps load-more on. E.g. 20 rows
            // enable it and 7 rows disable it. An empty child list leaves the adapter untouched
            // but still updates the count label.
            if (data != null && data.getChild() != null) {
                holder.totalReplies = data.getReplyCount();
                if (data.getChild().size() == 20) {
                    holder.replyList.setPullLoadEnable(true);
                } else {
                    holder.replyList.setPullLoadEnable(false);
                }
                if(data.getChild().size()>0) {
                	holder.replyAdapter.updateData(data.getChild(), scroll, holder.totalReplies);
                }
            } else {
                // With no data the load-more spinner is stopped and further loading is turned off.
                // totalReplies then keeps its previous value for the label below.
                holder.replyList.stopLoadMore();
                holder.replyList.setPullLoadEnable(false);
            }

            holder.mainReplyText.setText(getString(R.string.reply, holder.totalReplies));

            // Only the first page switches the sections to the header container and the list,
            // hiding the image bar and the network prompt.
            if (pageNumber == 1) {
                try {
                    setSectionVisibility(true, false, true, false, holder);
                } catch (Exception e) {

                }
            }
        }

        // 绑定工作头部信息
        final void bindHeadView(RoundImageView icon, TextView yesOrNot, TextView nameText,
                                TextView timeText, TextView titleText, TextView contentText,
                                CustomLayout tagLayout, FamesWorkJsonTO data, PageViewHolder holder) {
            // The header is filled on the main thread by WorkBindRunnable; bindPage passes
            // followersText as the yesOrNot argument.
            new Handler(WorksDetailActivity.this.getMainLooper()).post(
                    new WorkBindRunnable(this, data, holder, yesOrNot, icon, nameText,
                            timeText, titleText, contentText, tagLayout));
        }

        @Override
        public void onRefresh() {
            // Restarts at page 1 with the refresh flag, in the current sort mode, for the page on
            // screen.
            pageNumber = 1;
            int currentPage = viewPager.getCurrentItem();
            PageViewHolder holder = (PageViewHolder) pageViews.get("" + currentPage).getTag();
            FamesWorkJsonTO work = works == null ? currentWork : works.get(currentPage);

            if (sortMode == 0) {
                requestReplies(pageNumber, true, work.getWorkId(), holder);
                holder.replyAdapter.setMode(0);
            } else {
                requestReplyTree(pageNumber, true, work.getWorkId(), holder);
                holder.replyAdapter.setMode(2);
            }
        }

        @Override
        public void onLoadMore() {
            // The page number is raised before the request. E.g. after the first load (1) this
            // asks for page 2 without the refresh flag.
            pageNumber++;
            int currentPage = viewPager.getCurrentItem();
            PageViewHolder holder = (PageViewHolder) pageViews.get("" + currentPage).getTag();
            FamesWorkJsonTO work = works == null ? currentWork : works.get(currentPage);

            if (sortMode == 0) {
                requestReplies(pageNumber, false, work.getWorkId(), holder);
                holder.replyAdapter.setMode(0);
            } else {
                requestReplyTree(pageNumber, false, work.getWorkId(), holder);
                holder.replyAdapter.setMode(2);
            }
        }

        /**
         * This holds per-page views and state. isBound and position drive recycling, and
         * likeCount and totalReplies feed cachePageState.
         */
        class PageViewHolder {
            int likeStatus = 0;
            private ImageView sortIcon;
            int favoriteStatus = 0;
            ImageView settingIcon;
            ImageView favoriteIcon;
            ImageView likeIcon;
            TextView replyCountLabel;
            TextView likeCountLabel;
            TextView actionTitle;
            TextView actionAuthor;
            private ImageView backIcon;
            LinearLayout editBar;
            LinearLayout networkPrompt;
            RelativeLayout createImageBar;
            TextView likeCountText;
            TextView repliesText;
            Button followButton;
            ReplyAdapter replyAdapter;

            TextView replyHint;
            RelativeLayout replyInputBar;
            EditText replyInput;
            int totalReplies;
            int likeCount;
            private TextView mainReplyText;
            private LinearLayout followersContainer;
            private LinearLayout likeContainer;
            private RelativeLayout replyHeaderContainer;
            private Button networkRetryButton;
            public XListView replyList;
            public boolean isBound = false;
            public int position;
            private TextView sendButton;
            TextView timeText;
            RoundImageView userAvatar;
            TextView titleText;
            TextView contentText;
            TextView userNameText;
            private LinearLayout replyContainer;
            private RelativeLayout headerContainer;
            RecyclerView imageList;
            ProgressBar likeProgress;
            TextView followersText;
            private RelativeLayout replyBar;
            private RelativeLayout likeCountContainer;
            ImageView writeIcon;
            CustomLayout tagLayout;
            private RelativeLayout actionBar;
            private boolean isActionBarShown;
        }
    }

    /**
     * The request code comes back in onActivityResult; 1001 refreshes the like, favorite and
     * follow state after signing in.
     */
    final void goLogin(int code) {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityForResult(intent, code);
    }

    final void prepareActionBar(String title, String subTitle,
                                TextView titleView, TextView subTitleView) {
        // Null or empty values leave the view's previous text in place. A non-empty title gets one
        // trailing space.
        if (title != null && !"".equals(title)) {
            titleView.setText(title + " ");
        }

        if (subTitle != null && !"".equals(subTitle)) {
            subTitleView.setText(subTitle);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The signed-in user is read again on every result, whatever the request or result code.
        loginParam = UserAccountService.getInstance().getCurrentParams(
                WorksDetailActivity.this.appContext);

        switch (requestCode) {
            case 1001:
                if (loginParam != null) {
                    int position = viewPager.getCurrentItem();
                    WorksPagerAdapter.PageViewHolder holder = (WorksPagerAdapter.PageViewHolder) pageViews.get("" + position).getTag();

                    // These checks use currentWork, the work from the intent. The follow button is
                    // hidden when the signed-in user is its author.
                    if (loginParam.getEmail().equals(currentWork.getEmail())) {
                        holder.followButton.setVisibility(View.GONE);
                    }
                    List<String> likeList = FamesApi.getInstance().getLikedWorkIds(appContext);
                    boolean isLiked = likeList.contains(currentWork.getWorkId());

                    if (isLiked) {
                        holder.likeIcon
                                .setImageResource(R.drawable.illuar_detail_perss);
                        holder.likeStatus = 1;
                    } else {
                        holder.likeIcon
                                .setImageResource(R.drawable.illuar_detail_nomarl);
                        holder.likeStatus = 0;
                    }

                    String type = workType == 0 ? "illus" : "strip";
                    String where = "TYPE=? and RESOURCE_ID=? ";

                    // Same favorite lookup as bindPage, so the icon matches the newly signed-in
                    // user.
                    List<FavoriteInfoEntity> list = favoriteStore
                            .find(null, where, new String[]{type,
                                    currentWork.getWorkId()}, null, null, null,
                                    null);

                    if (list != null && list.size() > 0) {
                        holder.favoriteStatus = 1;
                        holder.favoriteIcon
                                .setImageResource(R.drawable.bottom_favorite);
                    } else {
                        holder.favoriteStatus = 0;
                        holder.favoriteIcon
                                .setImageResource(R.drawable.bottom_favorite_normal);
                    }
                }
                break;
            case 1101:
                // Request 1101 rebinds the whole current page; request 2200 below redraws only its
                // follow button.
                pagerAdapter.bindCurrentPage();
                break;
            case 2200:
                pagerAdapter.updateCurrentFollow();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The current page's holder is looked up for every event, since the bars and reply input
        // being toggled belong to that page.
        int currentPage = viewPager.getCurrentItem();
        WorksPagerAdapter.PageViewHolder holder = (WorksPagerAdapter.PageViewHolder) pageViews.get("" + currentPage).getTag();

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownY = event.getY();

            View v = getCurrentFocus();
            // A touch at or above the top of the focused input closes the keyboard and swaps the
            // reply input bar back to the hint and the edit bar.
            if (isShouldHideInput(v, event)) {
                InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                if (im != null) {
                    im.hideSoftInputFromWindow(v
                            .getWindowToken(), 0);
                    holder.replyHint.setVisibility(View.VISIBLE);
                    holder.replyInputBar.setVisibility(View.GONE);
                    holder.editBar.setVisibility(View.VISIBLE);
                    inputHidden = true;
                }

            }
            // Down events return here through the normal activity dispatch.
            return super.dispatchTouchEvent(event);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            touchCurrentY = event.getY();

            // A drag of more than 20 pixels down from the touch-down point slides the bars in, and
            // one of more than 20 pixels up slides them out. E.g. down at 300 and move to 325
            // (difference 25) shows them. The isActionBarShown check keeps the animation from
            // restarting on every move event.
            if ((touchCurrentY - touchDownY) > 20) {
                if (!holder.isActionBarShown) {
                    Animation toDown = AnimationUtils.loadAnimation(WorksDetailActivity.this, R.anim.top_down);
                    Animation downDown = AnimationUtils.loadAnimation(WorksDetailActivity.this, R.anim.bottom_down);

                    holder.actionBar.startAnimation(toDown);
                    holder.editBar.startAnimation(downDown);
                    holder.actionBar.setVisibility(View.VISIBLE);
                    holder.editBar.setVisibility(View.VISIBLE);
                    holder.isActionBarShown = true;
                }
            }

            if ((touchDownY - touchCurrentY) > 20) {
                if (holder.isActionBarShown) {
                    Animation upUp = AnimationUtils.loadAnimation(WorksDetailActivity.this, R.anim.top_up);
                    Animation toUp = AnimationUtils.loadAnimation(WorksDetailActivity.this, R.anim.bottom_up);

                    holder.actionBar.startAnimation(upUp);
                    holder.editBar.startAnimation(toUp);
                    holder.actionBar.setVisibility(View.GONE);
                    holder.editBar.setVisibility(View.GONE);
                    holder.isActionBarShown = false;
                }
            }
        }

        // Other events go straight to the window and fall back to onTouchEvent when nothing
        // consumes them.
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }

        return onTouchEvent(event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Compares the event's Y with the input's top in window coordinates and returns true when the
     * touch is not below it. E.g. top 1500 and touch at 800 gives true, and touch at 1600 gives
     * false. Non-EditText focus, null, or hideInputDisabled give false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        boolean b = false;

        if (!hideInputDisabled) {
            if (v != null && (v instanceof EditText)) {
                int[] l = {0, 0};

                v.getLocationInWindow(l);
                int top = l[1];

                if (!(event.getY() > top)) {
                    b = true;
                }
            }
        }

        return b;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns RESULT_CANCELED with the page now shown as "position", so the caller can
        // find that work; the share directory is emptied before finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent data = new Intent();
            data.putExtra("position", viewPager.getCurrentItem());
            setResult(RESULT_CANCELED, data);
            FileHelper.clearDirectory(FamesApplication.getInstance().getShareDirectory());
            this.finish();
        }

        // Every key, back included, reports false, so it is not marked as handled.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Frees page images and the view map before the list copy is emptied.
        if (pagerAdapter != null) {
            pagerAdapter.releaseViews();
        }

        if (worksList != null) {
            worksList.clear();
        }
    }
}
