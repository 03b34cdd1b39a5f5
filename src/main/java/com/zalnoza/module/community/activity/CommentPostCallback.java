/*
 * Receives the result of posting a reply. Either outcome first dismisses the loading dialog. A
 * failure also shows a short toast. A non-null result with status "1" posts a CommentClearTask to
 * reset the composer. The stored inputMethodManager and view are used only by that task to hide
 * the keyboard.
 */
package com.zalnoza.module.community.activity;

import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zalnoza.R;
import com.zalnoza.usertools.common.to.CommunityJsonTO;
import com.zalnoza.util.ToastUtil;

class CommentPostCallback implements com.zalnoza.usertools.ResultCallback {

    final CommunityDetailActivity activity;
    final InputMethodManager inputMethodManager;
    final View view;

    CommentPostCallback(CommunityDetailActivity activity, InputMethodManager inputMethodManager, View view) {
        this.activity = activity;
        this.inputMethodManager = inputMethodManager;
        this.view = view;
    }

    @Override
    public void notifyData(Object o) {
        handleSuccess((CommunityJsonTO)o);
    }

    @Override
    public void onRequestFailed(Exception e) {
        try {
            activity.loadingDialog.dismiss();
            ToastUtil.showShortToast(activity, R.string.default_txt);
        } catch (Exception ex) {
        }
    }

    public void handleSuccess(CommunityJsonTO info) {
        try {
            activity.loadingDialog.dismiss();
            if (null != info) {
                String status = info.getStatus();
                if ("1".equals(status)) {
                    // Posting through a Handler on the main looper makes the UI reset run on the
                    // main thread, whichever thread delivered the result.
                    new Handler(activity.context.getMainLooper()).post(new CommentClearTask(this));
                }
            }
        } catch (Exception e) {
        }
    }
}
