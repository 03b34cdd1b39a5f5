/*
 * Stops the fragment's pull-to-refresh indicator. retrieveData posts it when offline with rows
 * already shown, and it skips a null listView.
 */
package com.zalnoza.module.members.Fragment;

class RefreshCompleteTask
        implements Runnable
{
    RefreshCompleteTask(FollowFragment fragment)
    {
        this.fragment = fragment;
    }

    final FollowFragment fragment;
    @Override
    public void run()
    {
        if(fragment.listView != null)
        {
            fragment.listView.onRefreshComplete();
        }
    }
}
