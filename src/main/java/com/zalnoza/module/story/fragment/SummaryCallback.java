/*
 * Renders the comment summary from a request into the fragment's views. A positive comment count
 * shows the count text and the comment list. A failed request, a null result or a zero count shows
 * the empty-discussion text instead. The callback writes the fragment's package-visible fields
 * directly, including its comment list and adapter.
 */
package com.zalnoza.module.story.fragment;

import android.view.View;

import com.zalnoza.R;
import com.zalnoza.module.story.adapter.SummaryCommentAdapter;
import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.CommentJsonTO;

import java.util.List;

class SummaryCallback implements ResultCallback {

    final DetailSummaryFragment fragment;

    SummaryCallback(DetailSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void notifyData(Object json) {
        // The cast assumes the request delivers a CommentJsonTO; any other type throws
        // ClassCastException here.
        showSummary((CommentJsonTO) json);
    }

    @Override
    public void onRequestFailed(Exception e) {
        // A failed request leaves the same view state as an empty summary, and the loading view is
        // hidden either way.
        fragment.godiscussText.setText(fragment.getString(R.string.go_discuss_null));
        fragment.nodiscussText.setVisibility(View.VISIBLE);
        fragment.commentListView.setVisibility(View.GONE);
        fragment.commentLoadingView.setVisibility(View.GONE);
    }

    public void showSummary(CommentJsonTO json) {
        Integer commentCount = json != null ? json.getCommentCount() : null;
        List<CommentJsonTO> commentList = json != null ? json.getChild() : null;
        // A null or zero count goes to the else branch even when a child list is present.
        if (json != null && commentCount != null && commentCount > 0) {
            fragment.godiscussText.setText(fragment.getString(R.string.go_discuss, commentCount));
            fragment.nodiscussText.setVisibility(View.GONE);
            fragment.commentListView.setVisibility(View.VISIBLE);
            fragment.commentLoadingView.setVisibility(View.GONE);
            // When the count is positive but the child list is null, the list view is shown with
            // whatever adapter it already had.
            if (commentList != null) {
                fragment.comments = commentList;
                // A new adapter is built for each successful result instead of updating the old
                // one.
                fragment.commentAdapter = new SummaryCommentAdapter(fragment.getActivity(),
                        commentList);
                fragment.commentListView.setAdapter(fragment.commentAdapter);
            }
        } else {
            fragment.godiscussText.setText(fragment.getString(R.string.go_discuss_null));
            fragment.nodiscussText.setVisibility(View.VISIBLE);
            fragment.commentListView.setVisibility(View.GONE);
            fragment.commentLoadingView.setVisibility(View.GONE);
        }

    }
}
