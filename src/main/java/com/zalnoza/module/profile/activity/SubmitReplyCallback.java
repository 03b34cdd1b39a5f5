/*
 * Handles the result of sending a reply, dismissing the loading dialog either way. A failure shows
 * the default_txt toast. A result whose status is the string "1" posts ResetReplyInputRunnable to
 * the main looper, which reads imm and view from this object. Any exception inside either path is
 * caught and dropped.
 */
package com.zalnoza.module.profile.activity;

import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zalnoza.R;
import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.CommunityJsonTO;
import com.zalnoza.util.ToastUtil;

class SubmitReplyCallback implements ResultCallback {

    final NewReplyActivity activity;
    final InputMethodManager imm;
    /**
     * Supplies the window token for hiding the keyboard; a null imm skips that step.
     */
    final View view;

    SubmitReplyCallback(NewReplyActivity activity, InputMethodManager imm, View view) {
        this.activity = activity;
        this.imm = imm;
        this.view = view;
    }

    @Override
    public void notifyData(Object result) {
        CommunityJsonTO community = (CommunityJsonTO) result;
        handleReplySubmitResult(community);
    }

    @Override
    public void onRequestFailed(Exception e) {
        try {
            activity.loadingDialog.dismiss();
            ToastUtil.showShortToast(activity, R.string.default_txt);
        } catch (Exception e1) {
        }
    }

    public void handleReplySubmitResult(CommunityJsonTO community) {
        try {
            activity.loadingDialog.dismiss();

            if (community != null) {
                // Only status "1" triggers the reset; a null result or any other status, null
                // included, ends with just the dialog dismissed and no message.
                if ("1".equals(community.getStatus())) {

                    Handler mainHandler = new Handler(activity.getMainLooper());

                    Runnable myRunnable = new ResetReplyInputRunnable(this);

                    mainHandler.post(myRunnable);
                }
            }
        } catch (Exception e) {
        }
    }

}
