/*
 * Sends the typed reply for the work at this page's position. It validates the text, shows a
 * non-cancelable loading dialog, and hands the request to FamesApi with a SendCommentCallback that
 * closes the dialog afterwards.
 */
package com.zalnoza.module.works.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.zalnoza.R;
import com.zalnoza.usertools.community.FamesApi;
import com.zalnoza.util.ToastUtil;

class SendCommentClickListener implements View.OnClickListener {
    final WorksDetailActivity.WorksPagerAdapter owner;
    final WorksDetailActivity.WorksPagerAdapter.PageViewHolder holder;
    final int position;

    SendCommentClickListener(WorksDetailActivity.WorksPagerAdapter worksPagerAdapter, WorksDetailActivity.WorksPagerAdapter.PageViewHolder pageViewHolder, int position2) {
        owner = worksPagerAdapter;
        holder = pageViewHolder;
        position = position2;
    }

    @Override
    public void onClick(View v) {
        // The text is trimmed first, so input made only of whitespace counts as empty below. For
        // example, "  hi " is sent as "hi".
        String reply = holder.replyInput.getText().toString().trim();
        // replyTo and replyId stay null when replyToWork is true, which makes the comment go to
        // the work itself.
        String replyTo = null;
        String replyId = null;
        // When replyToWork is false, the target chosen by WorksEventHandler action 10001 is sent.
        // replyToEmail then holds that reply's email and replyToId its reply id.
        if (!owner.activity.replyToWork) {
            replyTo = owner.activity.replyToEmail;
            replyId = owner.activity.replyToId;
        }
        // An empty reply shows a toast and returns before any dialog or request.
        if (reply.equals("")) {
            ToastUtil.showShortToast(owner.activity.appContext, R.string.CommentNoEdit);
            return;
        }
        // The dialog is stored on the activity so SendCommentCallback can dismiss it on success or
        // failure.
        owner.activity.loadingDialog = new Dialog(owner.activity.appContext, R.style.dialog);
        View view = owner.activity.getLayoutInflater().inflate(R.layout.dialog_loading, null);
        ((TextView) view.findViewById(R.id.tv_dialog_loading)).setText(R.string.community_write_post_dialog);
        owner.activity.loadingDialog.setContentView(view);
        owner.activity.loadingDialog.show();
        // Making the dialog non-cancelable keeps the user from closing it while the request runs.
        owner.activity.loadingDialog.setCancelable(false);
        // The work id comes from owner.works at this listener's position, so the list must hold
        // that index.
        FamesApi.getInstance().addReply(owner.activity.appContext, owner.works.get(position).getWorkId(), reply.trim(), replyTo, replyId, new SendCommentCallback(this, v));
    }
}
