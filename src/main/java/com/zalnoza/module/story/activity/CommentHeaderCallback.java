package com.zalnoza.module.story.activity;

import android.widget.TextView;

import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.CommentJsonTO;
import com.zalnoza.widget.RoundImageView;

/**
 * Fills the comment header views once the comment details are loaded.
 */
    class CommentHeaderCallback implements ResultCallback {

        /** The activity. */
        final CommentDetailActivity activity;

        /** The avatar. */
        final RoundImageView avatarView;

        /** The name. */
        final TextView nameView;

        /** The time. */
        final TextView timeView;

        /** The book name. */
        final TextView bookNameView;

        /** The content. */
        final TextView contentView;

        /**
         * Instantiates a new header callback.
         * 
         * @param activity
         *            the activity
         * @param avatar
         *            the avatar
         * @param name
         *            the name
         * @param time
         *            the time
         * @param bookName
         *            the book name
         * @param content
         *            the content
         */
        CommentHeaderCallback(final CommentDetailActivity activity, final RoundImageView avatar, final TextView name, final TextView time, final TextView bookName,
                final TextView content) {
            this.activity = activity;
            avatarView = avatar;
            nameView = name;
            timeView = time;
            bookNameView = bookName;
            contentView = content;
        }

        @Override
        public void onRequestFailed(Exception exception) {
        	// Failure clears detailsPrepared, so later like and reply results are stored instead
        	// of applied.
        	activity.detailsPrepared = false;
        }

		@Override
		public void notifyData(Object data) {
			handleDetailResult((CommentJsonTO) data);
		}
		
		public void handleDetailResult(CommentJsonTO data){
			// Fills the header views held by this callback from the loaded comment.
			activity.prepareDetailsData(avatarView, nameView, timeView, bookNameView, contentView, data);
            // Praise count is read from likeCount after the header is filled and capped at 9999
            // for display, e.g. 12345 shows 9999 and 42 shows 42.
            activity.praiseCountView.setText(activity.likeCount > 9999 ? "9999" : "" + activity.likeCount);
		}
    }
