package com.zalnoza.module.story.fragment;

import android.view.View;

import com.zalnoza.R;
import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.CommentJsonTO;
import com.zalnoza.usertools.community.CommentApi;
import com.zalnoza.util.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Receives a comment page, marks liked comments, loads them into the adapter and switches between
 * the list, empty and error views. Page 1 replaces the list; a later page is appended.
 */
class CommentListCallback implements ResultCallback {

    final DetailCommentFragment commentFragment;

    CommentListCallback(DetailCommentFragment detailcommentfragment) {
        commentFragment = detailcommentfragment;
    }

    @Override
    public void onRequestFailed(Exception exception) {
        ToastUtil.showShortToast(commentFragment.getActivity(), R.string.default_txt);
        commentFragment.commentListView.onRefreshComplete();
        // A failed later page steps the page back and keeps the list.
        if (commentFragment.page > 1) {
            commentFragment.page--;
            return;
        }
        commentFragment.networkErrorView.setVisibility(View.VISIBLE);
        commentFragment.commentPullView.setVisibility(View.GONE);
        commentFragment.noDataView.setVisibility(View.GONE);
        commentFragment.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void notifyData(Object obj) {
        showComments((CommentJsonTO) obj);
    }

    public void showComments(CommentJsonTO commentJson) {
        int i;
        int commentListItemPosition = 0;
        // Refresh is ended before branching, so the pull spinner stops on both empty and non-empty
        // results.
        if (commentFragment.commentListView.isRefreshing()) {
            commentFragment.commentListView.onRefreshComplete();
        }
        List<CommentJsonTO> chilData = commentJson != null ? commentJson.getChild() : null;
        // A later page without comments steps the page back and keeps the list as it is.
        if (commentFragment.page > 1 && (chilData == null || chilData.size() == 0)) {
            commentFragment.page--;
            ToastUtil.showShortToast(commentFragment.getActivity(), R.string.no_more_data);
            return;
        }
        // A null child list counts as an empty page.
        if (chilData == null) {
            chilData = new ArrayList<CommentJsonTO>();
        }
        List likedCommentIds = CommentApi.getInstance().getLikedCommentIds(commentFragment.getActivity());
        List mcomments = new ArrayList();
        List malist = new ArrayList();

        for (Iterator iterator = chilData.iterator(); iterator.hasNext(); ) {
            CommentJsonTO tmpJsonComment = (CommentJsonTO) iterator.next();
            // Reset to "0" first; the flag becomes "1" only when the id is in the cached liked
            // list.
            tmpJsonComment.setCommentPraiseOk("0");
            if (likedCommentIds.contains(tmpJsonComment.getCommentDetailId())) {
                tmpJsonComment.setCommentPraiseOk("1");
            }

            // Both branches add the comment. Only comments with a non-null type raise the counter.
            if (tmpJsonComment.getType() == null) {
                mcomments.add(tmpJsonComment);
            } else {
                mcomments.add(tmpJsonComment);
                commentListItemPosition++;
            }
        }
        // Every comment gets the same value: the count of typed comments in this response. With 5
        // comments, 2 of them typed, all get 2.
        // Comments of a later page carry position -1, so they show no titles.
        for (Iterator iterator = mcomments.iterator(); iterator.hasNext(); ) {
            CommentJsonTO tmpJsonComment = (CommentJsonTO) iterator.next();
            tmpJsonComment.setCommentListPostion(commentFragment.page > 1 ? -1 : commentListItemPosition);
            malist.add(tmpJsonComment);
        }

        if (commentFragment.page > 1) {
            commentFragment.commentAdapter.addComments(malist);
        } else {
            // A pending commentDetailId scrolls to that comment at selection i + 1. The id is
            // cleared once matched, so later loads do not jump again.
            if (commentFragment.commentDetailId != 0L) {
                i = 0;
                for (Iterator iterator1 = malist.iterator(); iterator1.hasNext(); ) {
                    CommentJsonTO tmpJsonComment = (CommentJsonTO) iterator1.next();
                    if (tmpJsonComment.getCommentDetailId().longValue() == commentFragment.commentDetailId) {
                        commentFragment.commentListView.getRefreshableView().setSelection(i + 1);
                        commentFragment.commentDetailId = 0L;
                    }
                    i++;
                }
            }
            commentFragment.commentAdapter.replaceComments(malist);
            commentFragment.commentAdapter.notifyDataSetChanged();
            // Value 1 posts a scroll to the top so it runs after the data change, then clears the
            // request.
            if (commentFragment.pendingRefresh == 1) {
                commentFragment.commentListView.post(new ScrollToTopRunnable(this));
                commentFragment.pendingRefresh = 0;
            }
        }

        // The write bar appears after any successful response, even an empty one.
        commentFragment.writeLayout.setVisibility(View.VISIBLE);
        // An empty result shows the no-data view; otherwise the list is shown. The error and
        // loading views are hidden in both cases.
        if (malist.size() == 0) {
            commentFragment.networkErrorView.setVisibility(View.GONE);
            commentFragment.commentPullView.setVisibility(View.GONE);
            commentFragment.noDataView.setVisibility(View.VISIBLE);
            commentFragment.loadingView.setVisibility(View.GONE);
        } else {
            commentFragment.networkErrorView.setVisibility(View.GONE);
            commentFragment.commentPullView.setVisibility(View.VISIBLE);
            commentFragment.noDataView.setVisibility(View.GONE);
            commentFragment.loadingView.setVisibility(View.GONE);
        }
    }
}
