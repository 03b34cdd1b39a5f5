/*
 * Click handler for the fragment's empty view: it sends message 0 to pageHandler, resets page to 1
 * and calls retrieveData. The network check is left to retrieveData itself.
 */
package com.zalnoza.module.members.Fragment;

import android.os.Message;
import android.view.View;

class RetryClickListener implements View.OnClickListener
{
    RetryClickListener(FollowFragment fragment)
    {
        this.fragment = fragment;
    }

    final FollowFragment fragment;

    @Override
    public void onClick(View view)
    {
        Message localMessage = new Message();
        localMessage.what = 0;
        fragment.pageHandler.sendMessage(localMessage);
        fragment.page = 1;
        fragment.retrieveData();
    }
	
}
