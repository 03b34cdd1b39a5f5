/*
 * Handles row actions from the comment reply list by action code, where the first parameter is the
 * row position. Code 10001 opens the reply input aimed at that comment's author, or sends the user
 * to log in first. Code 10002 opens the author's home page, and other codes are ignored.
 */
package com.zalnoza.module.story.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zalnoza.module.base.ActionHandler;
import com.zalnoza.module.profile.activity.OtherUserHomeActivity;
import com.zalnoza.usertools.common.to.CommentJsonTO;

class CommentActionCallback extends ActionHandler {
    final CommentDetailActivity activity;

    CommentActionCallback(final CommentDetailActivity activity) {
        this.activity = activity;
    }

	@Override
    public void onAction(int action, Object... params) {
    	// params[0] is cast to Integer before the switch, so every action, including unknown ones,
    	// must carry a position as its first parameter.
    	int position = (Integer) params[0];
    	CommentJsonTO commentItem2 = null;
    	switch (action) {
		case 10001:
			// When inputHidden is set, the tap only clears it and opens nothing.
			if (activity.inputHidden) {
				activity.inputHidden = false;
			}
			else {
			
				// Without loginParam the user is sent to login with code 2.
				if (activity.loginParam == null) {
					// Not Login
					activity.goLogin(2);
				} 
				else if ((commentItem2 = activity.adapter.getComments().get(position)) != null) {
			
						// replyToMain false makes this a reply to the row's comment. The entry
						// view is swapped for the reply layout, the field takes focus, the
						// keyboard is shown, and the hint becomes "@" plus the user name.
						activity.replyToMain = false;
						final InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
						activity.replyEntryView.setVisibility(View.GONE);
						activity.replyLayout.setVisibility(View.VISIBLE);
						activity.replyEditText.requestFocus();
						inputMethodManager.showSoftInput(activity.replyEditText, 0);
						activity.replyEditText.setHint("@" + commentItem2.getUserName());
					}
				}
			break;
		case 10002:
			// The comment's email is passed to the home page as the "email" extra.
			commentItem2 = activity.adapter.getComments().get(position);
			final Intent intent2 = new Intent(activity, OtherUserHomeActivity.class);
			intent2.putExtra("email", commentItem2.getEmail());
			activity.startActivity(intent2);
			break;
		default:
			break;
		}
    }
}
