package com.zalnoza.module.story.activity;

import android.content.Intent;
import android.view.View;

import com.zalnoza.module.profile.activity.OtherUserHomeActivity;
import com.zalnoza.usertools.common.to.CommentJsonTO;

/**
 * Opens the home page of the comment's author when the name is clicked.
 */
    class CommentNameClickListener implements View.OnClickListener {

        /** The activity. */
        final CommentDetailActivity activity;

        /** The comment. */
        final CommentJsonTO comment;

        /**
         * Instantiates a new comment name click listener.
         * 
         * @param activity
         *            the activity
         * @param commentJsonTO
         *            the comment json to
         */
        CommentNameClickListener(final CommentDetailActivity activity, final CommentJsonTO commentJsonTO) {
            this.activity = activity;
            comment = commentJsonTO;
        }

        @Override
        public void onClick(final View v) {
            // Same target as the avatar click: OtherUserHomeActivity, with the comment's email
            // under the "email" extra.
            Intent intentComment = new Intent(activity, OtherUserHomeActivity.class);
            intentComment.putExtra("email",comment.getEmail());
            activity.startActivity(intentComment);
        }
}
