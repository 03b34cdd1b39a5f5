/*
 * Drives comment paging for DetailCommentFragment. Pulling down resets the shared page counter to
 * 1 and reloads, while pulling up advances it by one before loading, so the result callback knows
 * which page it receives.
 */
package com.zalnoza.module.story.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CommentRefreshListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView> {

    final DetailCommentFragment commentFragment;

    CommentRefreshListener(DetailCommentFragment detailcommentfragment) {
        commentFragment = detailcommentfragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        commentFragment.page = 1;
        commentFragment.retrieveData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshview) {
        commentFragment.page++;
        commentFragment.retrieveData();
    }
}
