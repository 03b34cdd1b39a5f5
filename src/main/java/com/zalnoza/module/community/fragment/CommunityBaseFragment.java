/*
 * Shared base for the community topic lists. Subclasses supply a type (NEWEST, POPULAR or FOLLOW)
 * and an optional group key; this class builds the page-state wrapper, the refreshable
 * RecyclerView and its adapter, then loads pages through CommunityManager. A non-empty group key
 * selects the group loaders and display mode 1, and only the ungrouped NEWEST list gets a banner
 * header fed by HomeManager plus an AppLovin slot. Helper listeners and callbacks in this package
 * read and write the package-visible fields, and onActivityResult merges changes made on the
 * detail and login screens back into the list.
 */
package com.zalnoza.module.community.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalnoza.R;
import com.zalnoza.custom.CustomBottomView;
import com.zalnoza.custom.recyclerview.RefreshRecyclerView;
import com.zalnoza.custom.recyclerview.manager.RecyclerMode;
import com.zalnoza.custom.recyclerview.manager.RecyclerViewManager;
import com.zalnoza.handler.PageStateHandler;
import com.zalnoza.helper.page.PageStateLayout;
import com.zalnoza.module.base.ActionHandler;
import com.zalnoza.module.community.adapter.CommunityAdapter2;
import com.zalnoza.module.to.ApplovinTO;
import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.CommunityJsonTO;
import com.zalnoza.usertools.common.to.HomeJsonTO;
import com.zalnoza.usertools.common.to.ParamTO;
import com.zalnoza.usertools.community.CommunityManager;
import com.zalnoza.usertools.community.HomeManager;
import com.zalnoza.usertools.community.UserAccountService;
import com.zalnoza.util.AdvertManager;
import com.zalnoza.util.EmojiManager;
import com.zalnoza.util.ErrorMessages;
import com.zalnoza.util.NetworkUtil;
import com.zalnoza.util.PrefsStore;
import com.zalnoza.util.ToastUtil;
import com.zalnoza.util.ViewSizer;
import com.zalnoza.widget.autoscroll.viewpager.ViewPagerRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class CommunityBaseFragment extends Fragment {

    // region 常量和静态变量
    public static boolean refreshing = false;
    // endregion

    // region 变量
    // 分页索引
    int page = 1;
    /**
     * Set by retrieveData before a request is sent. While it is true, retrieveData and refresh
     * return without doing anything.
     */
    protected boolean loading = false;
    // 当前用户参数
    ParamTO param;
    // 通用布留
    RefreshRecyclerView recyclerView;
    /**
     * Built only while null in initListView, so it keeps its items and settings when the view is
     * recreated.
     */
    CommunityAdapter2 adapter;
    private LayoutInflater inflater;
    private LinearLayoutManager layoutManager;

    // 轮播数区域
    private View headerView;
    ViewPagerRelativeLayout bannerPager;
    /**
     * Null until banner data arrives. retrieveData requests banners only while it is still null.
     */
    List<HomeJsonTO> bannerList = null;

    // 通用参数
    String language, groupBy, communityGroupBy;
    Context context;
    /**
     * Set by CommunityActionListener for the current "..." sheet; ReportActionListener dismisses
     * the sheet through this field.
     */
    CustomBottomView bottomView;

    // PageStatus相关
    PageStateHandler stateHandler;
    private PageStateLayout pageState;
    /**
     * Subclasses may set this before onCreateView; an empty value falls back to
     * R.string.no_content.
     */
    protected String emptyText = "";

    // 下拉刷新标志
    boolean pullRefreshing = false;

    // endregion

    // region 接口定义
    abstract public String getFragmentType();

    /**
     * Null or empty means the ungrouped feed; any other value selects the group loaders.
     */
    abstract public String getGroupBy();

    // endregion

    // region 生命周期
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The inflater is kept for initViewPageLayout, which runs later when banner data comes
        // back.
        this.inflater = inflater;
        View contentView = inflater.inflate(R.layout.base_content, null);
        FrameLayout llContent = (FrameLayout) contentView.findViewById(R.id.fl_base_content);
        View recyclerViewContainer = inflater.inflate(R.layout.fragment_works_content, null, false);
        recyclerView = (RefreshRecyclerView) recyclerViewContainer.findViewById(R.id.fragment_works_recyclerview_content);
        // 初始化参数
        context = getActivity();
        language = ErrorMessages.getLanguage(getActivity());
        // The group key is read only here. A later change does not switch loaders or display mode
        // until the view is created again.
        groupBy = getGroupBy();
        if (!"".equals(groupBy) && groupBy != null) {
            communityGroupBy = "group";
        } else {
            communityGroupBy = "community";
        }
        // 获取轮播栏配置
        if (("".equals(groupBy) || groupBy == null) && "NEWEST".equals(getFragmentType())) {
            headerView = inflater.inflate(R.layout.fragment_home, null, false);
            bannerPager = (ViewPagerRelativeLayout) headerView.findViewById(R.id.slip_img_layout);
        }
        // 初始化列表
        initListView();
        // 初始化Page Status参数
        if (TextUtils.isEmpty(emptyText)) {
            emptyText = getString(R.string.no_content);
        }
        // The empty text is set before the PageStateLayout is constructed.
        PageStateLayout.PageConfig.setEmptyText(emptyText);
        pageState = new PageStateLayout(getActivity());
        // 绑定各状态按钮监听事件
        pageState
                .setEmptyClickListener(emptyClickListener)
                .setErrorClickListener(errorClickListener)
                .setContentView(llContent, recyclerViewContainer);
        // Later state changes go to this handler as Message.what codes: 2 is sent here when
        // offline at start, and 0 by ReloadClickListener.
        stateHandler = new PageStateHandler(pageState);
        pageState.showLoading();
        // When offline at start no request is made, and the handler gets code 2 instead.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            Message msg = new Message();
            msg.what = 2;
            stateHandler.sendMessage(msg);
        } else {
            retrieveData();
        }
        return contentView;
    }

    /**
     * Does work only when the subclass's notify key is stored as true in PrefsStore. It re-marks
     * every loaded item as liked or not from the locally stored liked topic ids, redraws, then
     * stores false so it runs once per flag set.
     */
    public void notifyDataSetChanged() {
        String notify_key = getNotifyKey();
        if (notify_key != null && (Boolean) PrefsStore.get(getActivity(), notify_key, false)) {
            if (adapter != null) {
                List<String> topicIds = CommunityManager.getInstance().getLikedTopicIds(getActivity());
                for (CommunityJsonTO item : adapter.getItems()) {
                    item.setParseok(0);
                    if (topicIds.contains(item.getTopicId())) {
                        item.setParseok(1);
                    }
                }
                adapter.notifyDataSetChanged();
            }
            PrefsStore.put(getActivity(), notify_key, false);
        }
    }

    public void notifyDataSetChangedByData() {
        retrieveData();
    }

    /**
     * The base returns null, which turns notifyDataSetChanged into a no-op; each subclass returns
     * its own preference key.
     */
    protected String getNotifyKey() {
        return null;
    }

    // endregion

    // region 轮播数
    // 请求轮播图数据
    private void retrieveBanner() {
        HomeManager.getInstance().fetchBigeye(getActivity(), new HomeDataCallback(this));
    }

    // 生成轮播图
    final void initViewPageLayout() {
        View v = inflater.inflate(R.layout.autoscroll_viewpager_content, bannerPager, false);
        List<HomeJsonTO> newBannerList = new ArrayList<HomeJsonTO>();
        if (bannerList != null)
            newBannerList.addAll(bannerList);    // 添加进bigeye数据
        // applovin广告
        ApplovinTO appLovinTo = AdvertManager.getApplovinAd1(getActivity());
        if (appLovinTo != null) {
            HomeJsonTO jsonTo = new HomeJsonTO();
            jsonTo.setTitle(appLovinTo.title);
            jsonTo.setImage(appLovinTo.image);
            jsonTo.setEvent(appLovinTo.event);
            jsonTo.setUuid("applovin");
            newBannerList.add(jsonTo);
        }
        bannerPager.addView(v);
        bannerPager.initPageView(v, newBannerList);
        ViewSizer.setViewHeight(getActivity(), bannerPager, 0, 2.0);
        // 显示轮播图
        bannerPager.notifyDataSetChanged(newBannerList);
    }

    // endregion

    // region 区域初始化
    // 初始化资源列表
    private void initListView() {
        // Emoji pages are loaded only while none are present.
        if (EmojiManager.getInstance().getPages().size() == 0)
            EmojiManager.getInstance().loadPages(getActivity());
        // Adapter setup runs on the first view creation only; later calls go straight to the
        // layout manager and listeners.
        if (adapter == null) {
            adapter = new CommunityAdapter2(getActivity());
            List<CommunityJsonTO> items = new ArrayList<CommunityJsonTO>();
            // Display mode 1 is for group lists and 0 for the ungrouped feed.
            if (!"".equals(groupBy) && groupBy != null)
                adapter.setDisplayMode(1);
            else
                adapter.setDisplayMode(0);

            adapter.setActionListener(actionListener);
            // 设置当前用户email
            ParamTO param = UserAccountService.getInstance().getCurrentParams(getActivity());
            if (param != null)
                adapter.setCurrentUserEmail(param.getEmail());
            adapter.setItems(items);
        }
        // 设置加载视图及下拉刷新
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setColorSchemeResources(R.color.blue_400);
        // Only the banner list adds the header and uses HeaderListRefreshListener with
        // CommunityItemClickListener; every other list uses ListRefreshListener with
        // ListItemClickListener.
        if (("".equals(groupBy) || groupBy == null) && "NEWEST".equals(getFragmentType())) {
            RecyclerViewManager.with(adapter, layoutManager)
                    .setMode(RecyclerMode.BOTH)
                    .setShowBottomLoading(true)
                    .addHeaderView(headerView)
                    .setOnBothRefreshListener(new HeaderListRefreshListener(this))
                    .setOnItemClickListener(new CommunityItemClickListener(this))
                    .into(recyclerView, getActivity());
        } else {
            RecyclerViewManager.with(adapter, layoutManager)
                    .setMode(RecyclerMode.BOTH)
                    .setShowBottomLoading(true)
                    .setOnBothRefreshListener(new ListRefreshListener(this))
                    .setOnItemClickListener(new ListItemClickListener(this))
                    .into(recyclerView, getActivity());
        }

        // Swipe-to-refresh gets its own listener, separate from the both-ends listener set above.
        recyclerView.setOnRefreshListener(new PullRefreshListener(this));
    }
    // endregion

    // region 数据请求
    public void retrieveData() {
        if (loading)
            return;
        // When offline it stops any visible refresh indicator and steps page back by one (3
        // becomes 2, and 1 stays 1).
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            if (adapter.getItems().size() > 0)
                recyclerView.onRefreshCompleted();
            if (pullRefreshing)
                recyclerView.setRefreshing(false);
            if (page > 1)
                page--;
            return;
        }
        // Until this flag is cleared, every later retrieveData call returns early.
        loading = true;
        if (!"".equals(groupBy) && groupBy != null) {
            if ("NEWEST".equals(getFragmentType()))
                CommunityManager.getInstance().loadAllCommunitiesByGroup(getActivity(), language, groupBy, page, dataCallback);
            else if ("POPULAR".equals(getFragmentType()))
                CommunityManager.getInstance().loadHotCommunitiesByGroup(getActivity(), language, groupBy, page, dataCallback);
        } else {
            if ("NEWEST".equals(getFragmentType())) {
                // Banners are requested only on a first-page load that is not a pull-to-refresh,
                // and only while none are held.
                if (page == 1 && !pullRefreshing && bannerList == null)
                    retrieveBanner();
                CommunityManager.getInstance().loadAllCommunities(getActivity(), language, page, dataCallback);
            } else if ("POPULAR".equals(getFragmentType())) {
                CommunityManager.getInstance().loadHotCommunities(getActivity(), language, page, dataCallback);
            } else if ("FOLLOW".equals(getFragmentType()))
                CommunityManager.getInstance().loadFollowingTopics(getActivity(), language, page, dataCallback);
        }
    }

    // endregion

    // 对应Callback
    private ResultCallback<CommunityJsonTO> dataCallback = new CommunityDataCallback(this);

    // region 回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 comes back from topic details with the list position as the result code;
        // request 203 comes back from login.
        super.onActivityResult(requestCode, resultCode, data);
        // An exception while applying the result, such as a missing extra or a position outside
        // the list, ends the handling here without any error shown.
        try {
            ParamTO param = UserAccountService.getInstance().getCurrentParams(getActivity());
            switch (requestCode) {
                case 1:
                    // -1 is Activity.RESULT_OK and is skipped; any other code is used as an index
                    // into the adapter items.
                    if (resultCode != -1) {
                        CommunityJsonTO to = adapter.getItems().get(resultCode);
                        int likeCount = data.getExtras().getInt("likeCount");
                        int replyCount = data.getExtras().getInt("replyCount");
                        int isBlockPost = data.getExtras().getInt("isBlockPost");
                        int isBlockUser = data.getExtras().getInt("isBlockUser");
                        boolean isFollow = data.getExtras().getBoolean("isFollow");
                        int checkClickFlag = data.getExtras().getInt("checkClikeStatus");
                        int replyClick = data.getExtras().getInt("replyClick");
                        int needUpdate = data.getExtras().getInt("needUpdate");
                        // Follow state is compared as 0 or 1 with the topic's status string. For
                        // example, isFollow true gives 1; with status "0" they differ, so status
                        // becomes "1".
                        int followFlag = isFollow ? 1 : 0;
                        int targetFollowStatus = Integer.parseInt(to.getStatus());
                        boolean needRefresh = false;
                        if (1 == needUpdate) {
                            String title = data.getExtras().getString("title");
                            String content = data.getExtras().getString("content");
                            List<String> imgUrl = (List<String>) data.getExtras().getSerializable("imgUrl");
                            to.setTitle(title);
                            to.setContent(content);
                            to.setImageUrls(imgUrl);
                            needRefresh = true;
                        }
                        // For checkClikeStatus, 0 leaves the like state alone, 1 marks the topic
                        // liked, and any other value marks it not liked. In both of the last two
                        // cases the count from details is taken as given.
                        if (checkClickFlag != 0) {
                            if (checkClickFlag == 1) {
                                to.setParseok(1);
                                to.setLikeCount(likeCount);
                                needRefresh = true;
                            } else {
                                to.setParseok(0);
                                to.setLikeCount(likeCount);
                                needRefresh = true;
                            }
                        }
                        if (replyClick != 0) {
                            to.setReplayCount(replyCount);
                            needRefresh = true;
                        }
                        if (followFlag != targetFollowStatus) {
                            to.setStatus(followFlag + "");
                            needRefresh = true;
                        }
                        if (param != null) {
                            adapter.setCurrentUserEmail(param.getEmail());
                        }
                        if (needRefresh == true)
                            adapter.notifyDataSetChanged();// 刷新评论数据
                        // Blocking the user, with or without the post, reloads from page 1;
                        // blocking only the post removes just that row.
                        if (isBlockUser == 1 && isBlockPost == 1) {
                            page = 1;
                            retrieveData();// 重新拉取主页评论
                        } else if (isBlockPost == 1)
                            adapter.removeItem(resultCode);// 删除item，重刷新列表
                        else if (isBlockUser == 1) {
                            page = 1;
                            retrieveData();
                        }
                        // this.param was captured when details opened. If it was null then and a
                        // user exists now, a login happened in between, so that topic's comment
                        // likes are loaded.
                        if (this.param == null && param != null)    // 如果先没登陆，现在登上了
                            CommunityManager.getInstance().loadCommentLikes(getActivity(), to.getTopicId(), new TopicReadMarker(this));
                    }
                    break;
                case 203:
                    // Only a finished login, with a user now present, resets paging, reloads and
                    // refetches the liked ids.
                    if (param != null) {
                        page = 1;
                        adapter.setCurrentUserEmail(param.getEmail());
                        retrieveData();
                        CommunityManager.getInstance().loadLikes(getActivity(), new LikeStatusRefreshCallback(this));
                    }
                    break;
            }
        } catch (Exception e) {

        }
    }

    // endregion

    /**
     * 重刷新页面
     */
    public void refresh() {
        // When offline it shows a toast. Otherwise, unless a load or any instance's refresh is
        // pending, it scrolls to the top, shows the spinner and runs InitialLoadRunnable after
        // 1000 ms.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            ToastUtil.showToast(getActivity(), getString(R.string.network_unavailabe));
            return;
        }
        if (!loading && !refreshing) {
            refreshing = true;
            layoutManager.scrollToPosition(0);
            recyclerView.setRefreshing(true);
            recyclerView.postDelayed(new InitialLoadRunnable(this), 1000);
        }
    }

    /**
     * Retry handlers for the empty and error page states.
     */
    private View.OnClickListener emptyClickListener = new ReloadClickListener(this);

    private View.OnClickListener errorClickListener = new RetryClickListener(this);

    // region 事件监听
    ActionHandler actionListener = new CommunityActionListener(this);
    // endregion

}
