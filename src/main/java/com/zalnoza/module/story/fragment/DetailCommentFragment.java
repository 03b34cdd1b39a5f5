/*
 * Shows a book's comments in a pull-to-refresh list and shows a no-network panel with a retry
 * button when the device is offline. onCreateView reads the book name, language, author email and
 * comment detail id from the arguments and records whether a user is signed in. It then sets up
 * the list and requests comments, in that order, because retrieveData uses the views found by
 * initParams. Page loads go through CommentApi: page 1 uses firstPageCallback and later pages use
 * nextPageCallback. Results from other screens update like and reply counts, reload after a new
 * comment is posted, or refresh the signed-in state.
 */
package com.zalnoza.module.story.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnoza.R;
import com.zalnoza.module.base.ActionHandler;
import com.zalnoza.module.story.adapter.DetailCommentAdapter;
import com.zalnoza.module.story.activity.DetailActivity;
import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.community.CommentApi;
import com.zalnoza.usertools.community.UserAccountService;
import com.zalnoza.usertools.common.to.CommentJsonTO;
import com.zalnoza.usertools.common.to.ParamTO;
import com.zalnoza.util.NetworkUtil;
import com.zalnoza.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 漫画详情的评论碎片
 *
 */
public class DetailCommentFragment extends Fragment {
    private View.OnClickListener writeClickListener = new CommentLoginClickListener(this);

    String bookName;
    String language;
    String authorEmail;
    /**
     * Read with getLong, so it is 0 when the arguments have no "commentDetailId" entry.
     */
    long commentDetailId;

    /**
     * Page that retrieveData requests next; it is reset to 1 when a newly posted comment triggers
     * a reload.
     */
    int page = 1;
    /**
     * Set to 1 when a successful post forces a first-page reload.
     */
    int pendingRefresh = 0;
    int totalCount;
    /**
     * Tracks whether the user was signed in at the last check. A change from false to true in
     * onActivityResult triggers loading that user's likes.
     */
    boolean loggedIn = true;

    DetailCommentAdapter commentAdapter;
    PullToRefreshListView commentListView;
    LinearLayout networkErrorView;
    LinearLayout noDataView;
    LinearLayout commentPullView;
    LinearLayout loadingView;
    private Button retryButton;
    private TextView writeCommentView;
    LinearLayout writeLayout;

    private DetailActivity detailActivity;

    public DetailCommentFragment() {
    }

    public void setDetailActivity(DetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.manga_detail_comment_fragment, container, false);
        // initParams must run first because initListView and retrieveData use the views it finds.
        initParams(rootView);
        initListView();
        retrieveData();
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    private void initParams(View rootView) {
        networkErrorView = (LinearLayout) rootView.findViewById(R.id.default_network_prompt_view);
        commentListView = (PullToRefreshListView) rootView.findViewById(R.id.mangaCommentLV);
        writeLayout = (LinearLayout) rootView.findViewById(R.id.detailCommentWrite);
        writeCommentView = (TextView) rootView.findViewById(R.id.detailCommentEdit);
        noDataView = (LinearLayout) rootView.findViewById(R.id.default_nodata_default);
        commentPullView = (LinearLayout) rootView.findViewById(R.id.detailCommentPull);
        loadingView = (LinearLayout) rootView.findViewById(R.id.appLoadingProgressBar);
        // The loading panel is shown here; retrieveData hides it again when there is no network.
        loadingView.setVisibility(View.VISIBLE);

        retryButton = (Button) networkErrorView.findViewById(R.id.default_network_prompt_refresh_btn);
        retryButton.setOnClickListener(new CommentRetryClickListener(this));

        this.bookName = getArguments().getString("bookName");
        this.language = getArguments().getString("language");
        this.authorEmail = getArguments().getString("authorEmail");
        this.commentDetailId = getArguments().getLong("commentDetailId");

        // A null result from getCurrentParams is treated as signed out.
        if (UserAccountService.getInstance().getCurrentParams(getActivity()) == null) {
            this.loggedIn = false;
        } else {
            this.loggedIn = true;
        }
    }

    private void initListView() {
        commentAdapter = new DetailCommentAdapter(getActivity());
        commentAdapter.setListener(likeListener);

        // 不显示默认的listview分割线
        commentListView.getRefreshableView().setDividerHeight(0);
        commentListView.setAdapter(commentAdapter);

        // Mode BOTH lets the user pull from either the top or the bottom of the list.
        commentListView.setMode(PullToRefreshBase.Mode.BOTH);
        commentListView.setOnRefreshListener(refreshListener);

        writeCommentView.setOnClickListener(writeClickListener);
    }

    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new CommentRefreshListener(this);

    private ActionHandler likeListener = new CommentActionCallback(this);

    private void getUserCommentLikeList() {
        CommentApi.getInstance().loadUserLikes(getActivity(), this.bookName, new CommentDataCallback(this));
    }

    /**
     * This callback and nextPageCallback are separate CommentListCallback instances, so a
     * first-page load and a later-page load each report to their own object.
     */
    private ResultCallback<CommentJsonTO> firstPageCallback = new CommentListCallback(this);

    private ResultCallback<CommentJsonTO> nextPageCallback = new CommentListCallback(this);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            ParamTO user = UserAccountService.getInstance().getCurrentParams(getActivity());

            switch (requestCode) {
                case 1:
                    // As an int, 0xffffffff equals -1, and -1 means no comment index came back.
                    // Any other value is used as the position of the changed comment in the
                    // adapter's list.
                    if (resultCode != 0xffffffff) {
                        int index = resultCode;
                        CommentJsonTO comment = commentAdapter.getComments().get(index);
                        int likeCount = data.getExtras().getInt("likeCount");
                        int replyCount = data.getExtras().getInt("replyCount");
                        int changeCount = 0;

                        // Counts only rise here. The bits record what changed: 1 for likes and 2
                        // for replies, so a rise in both gives 3 and the adapter is told to
                        // redraw.
                        if (likeCount > comment.getLikeCount()) {
                            comment.setLikeCount(likeCount);
                            changeCount = changeCount | 1;
                            comment.setCommentPraiseOk("1");
                        }

                        if (replyCount > comment.getReplyCount()) {
                            comment.setReplyCount(replyCount);
                            changeCount = changeCount | 2;
                        }

                        if (changeCount > 0) {
                            commentAdapter.notifyDataSetChanged();
                        }

                        // Returning from the detail screen may have signed the user in; if so,
                        // that user's likes are loaded once.
                        if (!loggedIn) {
                            if (user != null) {
                                loggedIn = true;
                                // 如果是新登录的用户
                                getUserCommentLikeList();
                            }
                        }
                    }

                    break;
                case 2:// 用户发表评论
                    // A result code of 2 means a comment was posted. The list restarts from page 1
                    // so the new comment appears.
                    if (resultCode == 2) { // 成功发表评论!
                        ToastUtil.showShortToast(getActivity(), R.string.CommentPostOk);
                        page = 1; // 刷新列表
                        pendingRefresh = 1;
                        getCommentList();
                    }
                    break;
                // Re-reads the signed-in state; a signed-in user's likes are loaded.
                case 203:
                    if (user == null) {
                        loggedIn = false;
                    } else {
                        loggedIn = true;
                        // 如果是新登录的用户
                        getUserCommentLikeList();
                    }
                    break;
            }
        } catch (Exception e) {
            // 忽略异常
        }
    }

    /**
     * 从网络获取最新的评论数据
     */
    final void retrieveData() {
        // With no network the error panel replaces the write bar, the list and the loading panel,
        // and no request is sent.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            networkErrorView.setVisibility(View.VISIBLE);
            writeLayout.setVisibility(View.GONE);
            commentPullView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
        } else {
            if (this.page == 1) {
                getCommentList();
            } else {
                // Later pages pass the current page number and report to nextPageCallback, which
                // is a different object from the first-page callback.
                CommentApi.getInstance().getCommentsByBookPage(getActivity(), bookName, language, this.page,
                        nextPageCallback);
                return;
            }
        }
    }

    /**
     * Always asks for page 1, whatever the page field holds, and reports to firstPageCallback.
     */
    private void getCommentList() {
        CommentApi.getInstance().getCommentsByBookPage(getActivity(), this.bookName, this.language, 1,
                firstPageCallback);
    }

}
