/*
 * Lists community topics that match a tag from the launching intent, in a pull-to-refresh recycler
 * view wrapped by a page-state layout that switches between loading, empty, error and content
 * views. onCreate inflates the list into the base frame and sets up the adapter and recycler
 * manager. When offline, it then posts a message to the page-state handler; otherwise it requests
 * the first page through CommunityManager. The page counter and the loading and refreshing flags
 * are shared by retrieveData, refresh and the listener and callback objects built around this
 * activity. onActivityResult updates single items or reloads the list when other screens return.
 */
package com.zalnoza.module.community.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.zalnoza.R;
import com.zalnoza.custom.CustomBottomView;
import com.zalnoza.custom.recyclerview.RefreshRecyclerView;
import com.zalnoza.custom.recyclerview.manager.RecyclerMode;
import com.zalnoza.custom.recyclerview.manager.RecyclerViewManager;
import com.zalnoza.handler.PageStateHandler;
import com.zalnoza.helper.page.PageStateLayout;
import com.zalnoza.module.TitleBaseActivity;
import com.zalnoza.module.base.ActionHandler;
import com.zalnoza.module.community.adapter.CommunityAdapter2;
import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.CommunityJsonTO;
import com.zalnoza.usertools.common.to.ParamTO;
import com.zalnoza.usertools.community.CommunityManager;
import com.zalnoza.usertools.community.UserAccountService;
import com.zalnoza.util.EmojiManager;
import com.zalnoza.util.ErrorMessages;
import com.zalnoza.util.NetworkUtil;
import com.zalnoza.util.ToastUtil;

import java.util.ArrayList;

public class CommunitySerchActivity extends TitleBaseActivity {
    RefreshRecyclerView recyclerView;
    CommunityAdapter2 adapter;
    Context context;
    PageStateHandler handler;
    CustomBottomView bottomView;

    /**
     * page starts at 1 and is sent to the server as is; after an offline attempt it is stepped
     * back, never below 1.
     */
    int page = 1;
    /**
     * While true, retrieveData and refresh start nothing.
     */
    protected boolean loading;
    protected boolean refreshing = false;
    String language;
    private LinearLayoutManager layoutManager;
    private PageStateLayout pageStateLayout;
    private String tags;
    /**
     * Empty by default; onCreate then replaces it with the no_content string before it is set as
     * the empty text.
     */
    protected String emptyMessage = "";

    private View.OnClickListener clickListener = new RetryClickListener(this);

    @Override
    protected int setContentLayout() {
        return R.layout.base_content;
    }

    private View.OnClickListener retryListener = new SearchRetryClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout fl_base_content = (FrameLayout) findViewById(R.id.fl_base_content);
        // Inflated without a parent; pageStateLayout later places it inside fl_base_content as the
        // content view.
        View contentView = layoutInflater.inflate(R.layout.fragment_works_content, null, false);
        recyclerView = (RefreshRecyclerView) contentView.findViewById(R.id.fragment_works_recyclerview_content);
        this.context = this;
        language =  ErrorMessages.getLanguage(this);
        tags = getIntent().getStringExtra("tags");
        setActionTitle(getString(R.string.search_tag,tags));
        setupActionBarRightIcon(false,false);

        initListView();
        if (TextUtils.isEmpty(emptyMessage)) {
            emptyMessage = getString(R.string.no_content);
        }
        PageStateLayout.PageConfig.setEmptyText(emptyMessage);
        pageStateLayout = new PageStateLayout(this);
        pageStateLayout.setEmptyClickListener(clickListener)
                .setErrorClickListener(retryListener)
                .setContentView(fl_base_content, contentView);
        handler = new PageStateHandler(pageStateLayout);
        // Loading is shown first. When offline, message 2 goes to the handler and no request is
        // sent at start.
        pageStateLayout.showLoading();
        if(!NetworkUtil.isNetworkAvailable(this)){
            Message netWorkUnavliable = new Message();
            netWorkUnavliable.what =  2;
            handler.sendMessage(netWorkUnavliable);
        }else{
            retrieveData();
        }
    }

    private void initListView() {
        // Emoji pages are loaded only when the shared manager holds none yet.
        if (EmojiManager.getInstance().getPages().size() == 0) {
            EmojiManager.getInstance().loadPages(this);
        }
        // The adapter is created only if absent, starting with an empty list in display mode 0;
        // the user email is set only when params exist.
        if(adapter==null){
            adapter = new CommunityAdapter2(this);
            ArrayList<CommunityJsonTO> temp = new ArrayList<CommunityJsonTO>();
            adapter.setDisplayMode(0);
            adapter.setActionListener(adapterListener);
            ParamTO currentParams = UserAccountService.getInstance().getCurrentParams(CommunitySerchActivity.this);
            if (currentParams != null) {
                adapter.setCurrentUserEmail(currentParams.getEmail());
            }
            adapter.setItems(temp);
        }

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setColorSchemeResources(R.color.blue_400);
        // Mode BOTH with bottom loading enables both pull-down and load-more; both-refresh events
        // go to a LoadMoreListener and item taps to a CommunityItemClickListener, each holding
        // this activity.
        RecyclerViewManager.with(adapter, layoutManager)
                .setMode(RecyclerMode.BOTH)
                .setShowBottomLoading(true)
                .setOnBothRefreshListener(new LoadMoreListener(this))
                .setOnItemClickListener(new CommunityItemClickListener(this))
                .into(recyclerView, this);
        recyclerView.setOnRefreshListener(new PullRefreshListener(this));
    }
    ActionHandler adapterListener = new CommunityActionHandler(this);
    private ResultCallback<CommunityJsonTO> dataCallback = new CommunityListCallback(this);

    /**
     * Requests the current page for tags in the app language, and dataCallback receives the
     * result.
     */
    public void retrieveData() {
        if(!loading) {
            // When offline, a non-empty list only ends its refresh indicator, and page moves back
            // one if above 1, e.g. 3 becomes 2 while 1 stays 1.
            if (!NetworkUtil.isNetworkAvailable(this)) {
                if (this.adapter.getItems().size() > 0) {
                    this.recyclerView.onRefreshCompleted();
                }
                if (page > 1)
                    page--;
            } else {
                // The flag is set before the call, so any call made while the request runs returns
                // at once.
                loading = true;
                CommunityManager.getInstance().loadTopicsByTags(this, language, page, tags, dataCallback);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Counts changed fields so the adapter is redrawn at most once for the returned item.
            int needNotifyDatasetChanged = 0;
            ParamTO currentParams = UserAccountService.getInstance().getCurrentParams(CommunitySerchActivity.this);
            switch (requestCode) {
                // Request 203 and any unlisted code both reset to page 1, reload topics and reload
                // likes, but only with a current user; they differ only in the callback class.
                case 203:
                    if (currentParams != null) {
                        page = 1;
                        adapter.setCurrentUserEmail(currentParams.getEmail());
                        retrieveData();
                        CommunityManager.getInstance().loadLikes(CommunitySerchActivity.this, new LikedTopicsRefreshCallback(this));
                    }
                    break;
                case 1:
                    // RESULT_OK is -1 and so cannot be a position; any other code indexes the
                    // adapter items, e.g. 4 selects the fifth item.
                    if (resultCode != Activity.RESULT_OK) {
                        // the result code carries the position of the returned item
                        CommunityJsonTO selectedCommunity = (CommunityJsonTO) adapter.getItems().get(resultCode);
                        int likeCount = data.getExtras().getInt("likeCount");
                        int commentCount = data.getExtras().getInt("replyCount");
                        int isBlockPost = data.getExtras().getInt("isBlockPost");
                        int isBlockUser = data.getExtras().getInt("isBlockUser");
                        boolean isFollow = data.getExtras().getBoolean("isFollow");
                        // A checkClikeStatus of 0 means the like state did not change; 1 marks the
                        // item liked and any other value unliked, and both of those copy the
                        // returned like count.
                        int CLIKE_STATUS_CHANGE_Status = data.getExtras().getInt("checkClikeStatus");
                        int currentFollowStatus = 0;
                        if (isFollow) {
                            currentFollowStatus = 1;
                        } else {
                            currentFollowStatus = 0;
                        }
                        // Status holds the follow state as a numeric string; the returned boolean
                        // maps to 1 or 0 and overwrites it when the two differ.
                        int status = Integer.parseInt(selectedCommunity.getStatus());
                        if (CLIKE_STATUS_CHANGE_Status != 0) {
                            if (CLIKE_STATUS_CHANGE_Status == 1) {
                                selectedCommunity.setParseok(1);
                                selectedCommunity.setLikeCount(likeCount);
                                needNotifyDatasetChanged++;
                            } else {
                                selectedCommunity.setParseok(0);
                                selectedCommunity.setLikeCount(likeCount);
                                needNotifyDatasetChanged++;
                            }
                        } else {
                            // Without a reported change, only a higher returned count updates the
                            // item and marks it liked; a lower count is ignored.
                            if (likeCount > selectedCommunity.getLikeCount()) {
                                selectedCommunity.setLikeCount(likeCount);
                                selectedCommunity.setParseok(1);
                                needNotifyDatasetChanged++;
                            }
                        }
                        // The reply count only grows here; a smaller returned value leaves it as
                        // it is.
                        if (commentCount > selectedCommunity.getReplayCount()) {
                            selectedCommunity.setReplayCount(commentCount);
                            needNotifyDatasetChanged++;
                        }
                        if (currentFollowStatus != status) {
                            selectedCommunity.setStatus(currentFollowStatus + "");
                            needNotifyDatasetChanged++;
                        }
                        if (currentParams != null) {
                            adapter.setCurrentUserEmail(currentParams.getEmail());
                        }
                        if (needNotifyDatasetChanged > 0) {
                            adapter.notifyDataSetChanged();
                        }
                        // Blocking the user reloads from page 1, which also covers a blocked post;
                        // blocking only the post removes that item by its position, after the
                        // redraw above.
                        if (isBlockUser == 1 && isBlockPost == 1) {
                            page = 1;
                            retrieveData();
                        } else {
                            if (isBlockPost == 1) {
                                adapter.removeItem(resultCode);
                            } else if (isBlockUser == 1) {
                                page = 1;
                                retrieveData();
                            }
                        }
                        // Comment likes for the returned topic are reloaded only when a current
                        // user exists.
                        if (currentParams != null) {
                            CommunityManager.getInstance().loadCommentLikes(CommunitySerchActivity.this, selectedCommunity.getTopicId(), new LikedTopicsReloadCallback(this));
                        }
                    }
                    break;
                default:
                    if (currentParams != null) {
                        page = 1;
                        adapter.setCurrentUserEmail(currentParams.getEmail());
                        retrieveData();
                        CommunityManager.getInstance().loadLikes(CommunitySerchActivity.this, new LikedTopicsUpdateCallback(this));
                    }
                    break;
            }
        } catch (Exception e) {
        }
    }


    /**
     * Offline shows a toast. Otherwise, unless loading or already refreshing, it marks refreshing,
     * scrolls to the top, shows the spinner and runs a ReloadRunnable after one second.
     */
    public void refresh() {
        if(!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.showToast(this, getString(R.string.network_unavailabe));
        } else if(!this.loading && !this.refreshing ) {
            this.refreshing = true;
            this.layoutManager.scrollToPosition(0);
            this.recyclerView.setRefreshing(true);
            this.recyclerView.postDelayed(new ReloadRunnable(this), 1000L);
        }
    }
}
