package com.zalnoza.module.story.activity;

import android.content.Intent;
import android.view.View;

import com.zalnoza.module.profile.activity.OtherUserHomeActivity;
import com.zalnoza.usertools.common.to.CommentJsonTO;

/**
 * Opens the commenter's home page; the email comes from the comment fixed at construction, not
 * from the current list.
 */
class CommentAvatarClickListener implements View.OnClickListener {

    /** The activity. */
    final CommentDetailActivity activity;
	/** The comment. */
    final CommentJsonTO comment;

    /**
     * Instantiates a new comment avatar click listener.
     * 
     * @param activity
     *            the activity
     * @param commentJsonTO
     *            the comment
     */
    CommentAvatarClickListener(final CommentDetailActivity activity,final CommentJsonTO commentJsonTO) {
        this.activity = activity;
        comment = commentJsonTO;
    }

    @Override
    public void onClick(final View v) {
        Intent intentCommentAvatar = new Intent(activity, OtherUserHomeActivity.class);
        intentCommentAvatar.putExtra("email",comment.getEmail());
        activity.startActivity(intentCommentAvatar);
    }
}
