/*
 * Stops the fragment's pull-to-refresh indicator, reached through the FollowDataCallback that
 * posts it one second after each response. It does nothing while listView is null.
 */
package com.zalnoza.module.members.Fragment;

class RefreshCompleteDelayTask
        implements Runnable
{
    RefreshCompleteDelayTask(FollowDataCallback owner)
    {
        this.owner = owner;
    }

    final FollowDataCallback owner;
    @Override
    public void run()
    {
        if(owner.fragment.listView != null)
        {
            owner.fragment.listView.onRefreshComplete();
        }
    }
}
