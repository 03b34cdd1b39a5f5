/*
 * Receives the result of a user-list request made by FollowFragment and updates that fragment's
 * list, page counter and page state. notifyData casts the result to FamesWorkJsonTO and passes it
 * to handleResponse, and onRequestFailed handles a failed request. Both paths step fragment.page
 * back when a page after the first brings nothing, so the next pull-up asks for the same page
 * again. Both paths also post messages to the fragment's pageHandler.
 */
package com.zalnoza.module.members.Fragment;

import android.os.Message;

import com.zalnoza.R;
import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.FamesWorkJsonTO;
import com.zalnoza.util.ToastUtil;

class FollowDataCallback implements ResultCallback
{
    FollowDataCallback(FollowFragment fragment)
    {
        this.fragment = fragment;
    }
	
	@Override
	public void notifyData(Object result)
	{
		// Any result that is not a FamesWorkJsonTO throws ClassCastException here.
		FamesWorkJsonTO response = (FamesWorkJsonTO) result;
        handleResponse(response);
    }

    final FollowFragment fragment;

    @Override
    public void onRequestFailed(Exception exception)
    {
        boolean firstPage = fragment.page == 1;
        // Example: a pull-up moved page from 2 to 3, so a failure sets it back to 2 and the next
        // pull-up requests 3 again; page 1 never goes below 1.
        if(fragment.page > 1)
        {
            FollowFragment localFollowFragment = fragment;
            localFollowFragment.page = (-1 + localFollowFragment.page);
        }
        // Checked against the page before the rollback, so only a failed page 1 shows the network
        // error page; later pages show a toast.
        if(firstPage)
        {
            Message localMessage = new Message();
            localMessage.what = 2;
            fragment.pageHandler.sendMessage(localMessage);
        }
        else
        {
            ToastUtil.showToast(fragment.getActivity(), fragment.getString(R.string.network_unavailabe));
        }
    }
	
	public void handleResponse(FamesWorkJsonTO response)
	{
		// A null response or an empty or missing child list counts as no more data: page steps
		// back as in onRequestFailed, but never below 1.
		if (null != response && null != response.getChild() && response.getChild().size() != 0)
		{
		}
		else
		{
			if(fragment.page > 1)
			{
				FollowFragment localFollowFragment = fragment;
				localFollowFragment.page = (-1 + localFollowFragment.page);
		    }
		}
		// The refresh indicator is cleared one second later whether or not data came back, and
		// message 3 is sent on every response before the list is changed.
		fragment.listView.postDelayed(new RefreshCompleteDelayTask(this), 1000L);
		Message localMessage = new Message();
		localMessage.what = 3;
		fragment.pageHandler.sendMessage(localMessage);
		if (null != response && null != response.getChild() && response.getChild().size() > 0)
		{
			// Page 1 replaces the whole list and any later page is appended. The rollback above
			// only runs when there were no children, so this branch sees the page that was
			// requested.
			if(fragment.page  == 1)
			{
				fragment.adapter.replaceUsers(response.getChild());
			}
			else
			{
				fragment.adapter.appendUsers(response.getChild());
			}
		}
		else if (fragment.adapter.getUsers().size() == 0)
		{
			// Reached only when the response had no children and the adapter holds no users, so an
			// empty later page with rows already shown sends nothing.
			Message emptyMessage = new Message();
			emptyMessage.what = 1;
			fragment.pageHandler.sendMessage(emptyMessage);
		}
	}
}
