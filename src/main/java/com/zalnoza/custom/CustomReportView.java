package com.zalnoza.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zalnoza.R;
import com.zalnoza.dialog.ConfirmDialogFactory;
import com.zalnoza.module.base.ActionHandler;
import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.community.FollowManager;
import com.zalnoza.util.ToastUtil;

/**
 * The "block" confirmation for a topic ("shield"). Mode 1 blocks the topic, mode 2 its author.
 * After the server accepts, the handler gets 1101 with the row position (remove that row) for a
 * topic, or 1102 with it (reload the list) for a user, on the main thread.
 */
public class CustomReportView {

	/**
	 * @param type       "CU" for a topic
	 * @param bottomView the "..." sheet that opened this, closed first; may be null
	 */
	public static void showReportDialog(final Context context, String type, final String topicId, final String email,
										final int mode, final int position, CustomBottomView bottomView,
										final ActionHandler handler) {
		if (bottomView != null && bottomView.isShowing()) {
			bottomView.dismiss();
		}
		boolean topic = mode == 1;
		final Dialog[] dialog = new Dialog[1];
		dialog[0] = ConfirmDialogFactory.createConfirmDialog(context,
				context.getString(topic ? R.string.block_post_title : R.string.block_user_title),
				context.getString(topic ? R.string.block_post_confirm : R.string.block_user_confirm),
				new ActionHandler() {
					@Override
					public void onAction(int code, Object... objects) {
						dialog[0].dismiss();
						if (code == ConfirmDialogFactory.yesCode) {
							ResultCallback<String> callback = new BlockResultCallback(context, mode, position, handler);
							if (mode == 1) {
								FollowManager.getInstance().blockTopic(context, topicId, callback);
							} else {
								FollowManager.getInstance().blockUser(context, email, callback);
							}
						}
					}
				});
		dialog[0].show();
	}

	/** FollowManager answers on its worker thread; the result is shown on the main thread. */
	static class BlockResultCallback implements ResultCallback<String> {
		final Context context;
		final int mode;
		final int position;
		final ActionHandler handler;

		BlockResultCallback(Context context, int mode, int position, ActionHandler handler) {
			this.context = context;
			this.mode = mode;
			this.position = position;
			this.handler = handler;
		}

		@Override
		public void notifyData(final String result) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if ("1".equals(result)) {
						ToastUtil.showToast(context, context.getString(R.string.block_done));
						if (handler != null) {
							handler.onAction(mode == 1 ? 1101 : 1102, position);
						}
					} else {
						ToastUtil.showToast(context, context.getString(R.string.default_network_connection_failed_txt));
					}
				}
			});
		}

		@Override
		public void onRequestFailed(Exception exception) {
			notifyData("0");
		}
	}
}
