/*
 * Click handler for the fragment's error view. With a network it sends message 0 to pageHandler
 * and reloads from page 1; without one it sends message 2 again and makes no request.
 */
package com.zalnoza.module.members.Fragment;

import android.os.Message;
import android.view.View;

import com.zalnoza.util.NetworkUtil;

class NetworkRetryClickListener implements View.OnClickListener
{
    NetworkRetryClickListener(FollowFragment fragment)
    {
        this.fragment = fragment;
    }

    final FollowFragment fragment;

    @Override
    public void onClick(View view)
    {
        Message localMessage = new Message();
        if(NetworkUtil.isNetworkAvailable(this.fragment.getActivity()))
        {
            // Message 0 goes out before the request, the same step RetryClickListener takes.
            localMessage.what = 0;
            this.fragment.pageHandler.sendMessage(localMessage);
            this.fragment.page = 1;
            this.fragment.retrieveData();
            return;
        }
        localMessage.what = 2;
        this.fragment.pageHandler.sendMessage(localMessage);
    }
	
}
