/*
 * Opens the reply bar for a comment on the work when the user is logged in, and otherwise sends
 * them to login. It mirrors ReplyClickListener but posts ReplyScrollTask2.
 */
package com.zalnoza.module.works.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zalnoza.R;
import com.zalnoza.usertools.community.UserAccountService;

class ReplyClickHandler implements View.OnClickListener {
    final WorksDetailActivity.WorksPagerAdapter owner;
    final WorksDetailActivity.WorksPagerAdapter.PageViewHolder holder;

    ReplyClickHandler(WorksDetailActivity.WorksPagerAdapter adapter, WorksDetailActivity.WorksPagerAdapter.PageViewHolder pageViewHolder) {
        owner = adapter;
        holder = pageViewHolder;
    }

    @Override
    public void onClick(View v) {
        // The login state is read fresh on each click and stored on the activity, where
        // WorksEventHandler's reply action checks it.
        owner.activity.loginParam = UserAccountService.getInstance().getCurrentParams(owner.activity.appContext);
        if (owner.activity.loginParam != null) {
            // replyToWork true clears any reply target chosen earlier, so the send has no replyTo or
            // replyId.
            owner.activity.replyToWork = true;
            holder.editBar.setVisibility(View.GONE);
            // The scroll is delayed 100 ms, after the input bar has been shown below.
            holder.replyList.postDelayed(new ReplyScrollTask2(this), 100);
            holder.replyInputBar.setVisibility(View.VISIBLE);
            holder.replyInput.requestFocus();
            InputMethodManager imm = (InputMethodManager) owner.activity.appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The result of getSystemService is used without a null check.
            imm.showSoftInput(holder.replyInput, 0);
            holder.replyInput.setHint(owner.activity.getString(R.string.comment_reply));
        } else {
            // Without a login, the reply bar stays closed.
            owner.activity.goLogin(2);
        }
    }
}
