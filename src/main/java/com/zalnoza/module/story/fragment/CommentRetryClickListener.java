/*
 * Retries loading comments after a network error: it hides the error view, shows the loading view
 * and calls retrieveData on the fragment again.
 */
package com.zalnoza.module.story.fragment;

import android.view.View;

class CommentRetryClickListener implements android.view.View.OnClickListener {

    final DetailCommentFragment commentFragment;

    CommentRetryClickListener(DetailCommentFragment detailcommentfragment) {
        commentFragment = detailcommentfragment;
    }

    // 点击 重新加载 加载内容
    @Override
    public void onClick(View v) {
        commentFragment.networkErrorView.setVisibility(View.GONE);
        commentFragment.loadingView.setVisibility(View.VISIBLE);
        commentFragment.retrieveData();
    }
}
