/*
 * Maps the two pull gestures of the fragment's list to paging: pull-down restarts at page 1 and
 * pull-up requests the next page. Both then call retrieveData, which reads page.
 */
package com.zalnoza.module.members.Fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class FollowRefreshListener
        implements PullToRefreshBase.OnRefreshListener2<ListView>
{
    FollowRefreshListener(FollowFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        this.fragment.page = 1;
        this.fragment.retrieveData();
    }

    final FollowFragment fragment;
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        // If this page fails or comes back empty, FollowDataCallback steps page back so it can be
        // requested again.
        this.fragment.page += 1;
        this.fragment.retrieveData();
    }
}
