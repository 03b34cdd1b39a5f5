package com.zalnoza.module.story.activity;

import android.content.Intent;
import android.view.View;

import com.zalnoza.module.profile.activity.OtherUserHomeActivity;

/**
 * Opens the home page of the praising user at the given position.
 */
    class PraiseUserClickListener implements View.OnClickListener {

        /** The activity. */
        final CommentDetailActivity activity;

        /** The pos. */
        final int pos;

        /**
         * Instantiates a new comment author click listener.
         * 
         * @param activity
         *            the activity
         * @param pos
         *            the position in the praise user list
         */
        PraiseUserClickListener(final CommentDetailActivity activity, final int pos) {
            this.activity = activity;
            this.pos = pos;
        }

        @Override
        public void onClick(final View v) {
            // pos indexes praiseUsers as it is at click time; the entry must be a PraiseUser.
            final CommentDetailActivity.PraiseUser pu = activity.praiseUsers.get(pos);
            Intent intentPraise = new Intent(activity, OtherUserHomeActivity.class);
            intentPraise.putExtra("email",pu.email);
            activity.startActivity(intentPraise);
        }
}
