/*
 * Receives the comment's like data and either stores it or applies it, depending on whether the
 * comment details are ready; failures are ignored.
 */
package com.zalnoza.module.story.activity;

import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.CommentJsonTO;

class CommentDataCallback implements ResultCallback {
    final CommentDetailActivity activity;

    CommentDataCallback(final CommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestFailed(Exception exception) {
    }

	@Override
	public void notifyData(Object data) {
		handleCommentResult((CommentJsonTO) data);
	}
	
	public void handleCommentResult(CommentJsonTO likeComments){
		// Before details are prepared the result is kept in likeComments; afterwards likeSet
		// applies it directly.
		if (!activity.detailsPrepared) {
            activity.likeComments = likeComments;
        }else {
            activity.likeSet(likeComments);
        }
	}
}
