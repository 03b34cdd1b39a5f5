/*
 * Receives one page of comment replies, ends the list's refresh indicator and keeps the page
 * counter consistent. isRefresh is fixed at construction and passed through to replySet.
 */
package com.zalnoza.module.story.activity;

import com.zalnoza.R;
import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.CommentJsonTO;
import com.zalnoza.util.ToastUtil;

class CommentReplyCallback implements ResultCallback {
    final CommentDetailActivity activity;
    final boolean isRefresh;

    CommentReplyCallback(final CommentDetailActivity activity, final boolean isRefresh) {
        this.activity = activity;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onRequestFailed(Exception exception) {
    	// A failed request undoes the page advance, never going below 1, and ends the refresh
    	// indicator.
    	if(activity.page > 1){
    		activity.page = activity.page-1;
    	}
    	activity.recyclerView.onRefreshCompleted();
    }

	@Override
	public void notifyData(Object data) {
		handleReplyResult((CommentJsonTO) data);
	}
	
	public void handleReplyResult(CommentJsonTO reply){
	    activity.recyclerView.onRefreshCompleted();
	    // A missing or empty reply beyond page 1 steps page back and shows the no-more-data toast,
	    // so page 3 with no children returns to 2.
	    if((null == reply || null == reply.getChild() || reply.getChild().size() == 0) && activity.page>1){ 
	    	activity.page = activity.page-1;
	    	ToastUtil.showShortToast(activity, R.string.no_more_data);
	    	}
	    // Before details are prepared the result is only stored; afterwards it is applied with the
	    // isRefresh flag.
	    if (!activity.detailsPrepared) {
	        activity.replyComments = reply;
	    }else {
	        activity.replySet(reply, isRefresh);
	  }
	}
}
