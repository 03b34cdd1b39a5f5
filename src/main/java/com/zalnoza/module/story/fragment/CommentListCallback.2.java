package com.zalnoza.module.story.fragment;

import android.view.View;

import com.zalnoza.R;
import com.zalnoza.util.ToastUtil;
import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.CommentJsonTO;
import com.zalnoza.usertools.community.CommentApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the comment list from a CommentJsonTO response and switches between the list, empty and
 * error views.
 */
class CommentListCallback implements ResultCallback {

    final DetailCommentFragment fragment;

    CommentListCallback(DetailCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void notifyData(Object json) {
        showComments((CommentJsonTO) json);
    }

    @Override
    public void onRequestFailed(Exception e) {
        ToastUtil.showLongToast(fragment.getActivity(), R.string.default_txt);
    }

    public void showComments(CommentJsonTO json) {
        // Refresh is ended before branching, so the pull spinner stops on both empty and non-empty
        // results.
        if (fragment.commentListView.isRefreshing()) {
            fragment.commentListView.onRefreshComplete();
        }
        // Only a null child list shows the empty view; an empty non-null list goes through the
        // list branch.
        if (json.getChild() == null) {
            fragment.networkErrorView.setVisibility(View.GONE);
            fragment.commentPullView.setVisibility(View.GONE);
            fragment.noDataView.setVisibility(View.VISIBLE);
        } else {
            List<CommentJsonTO> commentList = json.getChild();
            List<Long> locals = CommentApi.getInstance().getLikedCommentIds(
                    fragment.getActivity());
            List<CommentJsonTO> tempList = new ArrayList<CommentJsonTO>();
            List<CommentJsonTO> nPLst = new ArrayList<CommentJsonTO>();
            // mark comments the user has already liked
            for (CommentJsonTO entity : commentList) {
                // Reset to "0" first so a flag from an earlier load does not stay on a comment
                // that is no longer in the local liked ids.
                entity.setCommentPraiseOk("0");
                if (locals.contains(entity.getCommentDetailId())) {
                    entity.setCommentPraiseOk("1");
                }
                tempList.add(entity);
            }
            for (CommentJsonTO entity : tempList) {
                // Every comment handed to the adapter carries position -1.
                entity.setCommentListPostion(-1);
                nPLst.add(entity);
            }
            fragment.writeLayout.setVisibility(View.VISIBLE);
            fragment.commentPullView.setVisibility(View.VISIBLE);
            fragment.loadingView.setVisibility(View.GONE);
            fragment.commentAdapter.setComments(nPLst);
            fragment.networkErrorView.setVisibility(View.GONE);
            fragment.noDataView.setVisibility(View.GONE);
        }
    }
}
