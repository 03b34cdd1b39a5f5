/*
 * Handles the result of posting a reply. Both outcomes dismiss the loading dialog on the main
 * thread. A failure shows the default toast, and a success reloads replies from page 1 and clears
 * the input.
 */
package com.zalnoza.module.story.activity;

import com.zalnoza.R;
import com.zalnoza.dialog.LoadingDialog;
import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.CommentJsonTO;
import com.zalnoza.util.ToastUtil;

class ReplyPostCallback implements ResultCallback {
    final CommentDetailActivity activity;
    final LoadingDialog dialog;

    ReplyPostCallback(final CommentDetailActivity activity, final LoadingDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onRequestFailed(Exception exception) {
        // Runs on the UI thread; any exception from dismissing or toasting is swallowed.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    dialog.dismiss();
                    ToastUtil.showShortToast(activity, R.string.default_txt);
                } catch (final Exception e) {
                    // do nothing
                }
            }
        });
    }

	@Override
	public void notifyData(final Object data) {
		// The result arrives on the request's thread; the screen is updated on the main thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				handlePostResult((CommentJsonTO) data);
			}
		});
	}
	
	public void handlePostResult(CommentJsonTO result){
		try {
            dialog.dismiss();
            // Only status "1" counts as success; a null result or any other status just closes the
            // dialog. On success page is reset to 1 and a refresh request is made before the text
            // is cleared.
            if (result != null && "1".equals(result.getStatus())) {
                activity.page = 1;
                activity.getCommentReply(activity.page, true);
                activity.replyEditText.setText("");
            }
        } catch (final Exception e) {
            // do nothing
        }
	}
}
