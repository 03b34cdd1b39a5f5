package com.zalnoza.module.story.activity;

import android.view.View;

import com.zalnoza.custom.CustomCopyView;

/**
 * Shows the copy view for the comment on long click.
 */
    class CommentLongClickListener implements View.OnLongClickListener {

        /** The activity. */
        final CommentDetailActivity activity;

        /**
         * Instantiates a new content long click listener.
         * 
         * @param activity
         *            the activity
         */
        CommentLongClickListener(final CommentDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onLongClick(final View v) {
        	// Copy dialog gets the main comment's text, its id as a string, its email and "CE" as
        	// given.
        	CustomCopyView copyView = new CustomCopyView(
     		       activity, activity.comment.getCommentDetail(), "" + activity.comment.getCommentDetailId(),activity.comment.getEmail(),"CE");
     	    copyView.show();
     	    copyView.setCancelable(true);
            // Returns false, so the long click is not consumed and other handlers still run.
            return false;
        }
}
