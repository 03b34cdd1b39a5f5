/*
 * Opens the reply bar for a comment on the work when the user is logged in, focusing the input and
 * showing the keyboard. It posts ReplyScrollTask to scroll the reply list, and otherwise starts
 * login.
 */
package com.zalnoza.module.works.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zalnoza.R;
import com.zalnoza.usertools.community.UserAccountService;

class ReplyClickListener implements View.OnClickListener {
    final WorksDetailActivity.WorksPagerAdapter owner;
    final WorksDetailActivity.WorksPagerAdapter.PageViewHolder holder;

    ReplyClickListener(WorksDetailActivity.WorksPagerAdapter adapter, WorksDetailActivity.WorksPagerAdapter.PageViewHolder pageViewHolder) {
        owner = adapter;
        holder = pageViewHolder;
    }

    @Override
    public void onClick(View v) {

        // The login state is refreshed from UserAccountService on every click instead of trusting
        // an older value.
        owner.activity.loginParam = UserAccountService.getInstance().getCurrentParams(owner.activity.appContext);
        if (owner.activity.loginParam != null) {
            // replyToWork true makes SendCommentClickListener send no replyTo or replyId, so the
            // comment goes to the work rather than to a reply.
            owner.activity.replyToWork = true;
            holder.editBar.setVisibility(View.GONE);
            // ReplyScrollTask runs 100 ms later, after the bar and keyboard changes below.
            holder.replyList.postDelayed(new ReplyScrollTask(this), 100);
            holder.replyInputBar.setVisibility(View.VISIBLE);
            holder.replyInput.requestFocus();
            InputMethodManager imm = (InputMethodManager) owner.activity.appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(holder.replyInput, 0);
            // The hint is reset to the general reply text, replacing any "@name" left by
            // WorksEventHandler.
            holder.replyInput.setHint(owner.activity.getString(R.string.comment_reply));

        } else {
            // With no login, goLogin(2) runs and no input is opened.
            owner.activity.goLogin(2);
        }
    }
}
