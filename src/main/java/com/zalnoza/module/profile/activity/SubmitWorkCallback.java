/*
 * Handles the result of submitting a work, whose result type is FamesWorkJsonTO. Both outcomes
 * dismiss the loading dialog. A failure shows the default_txt toast, and status "1" posts
 * SubmitWorkDoneRunnable to the main looper, which uses imm and view from here. Exceptions in
 * either path are swallowed.
 */
package com.zalnoza.module.profile.activity;

import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zalnoza.R;
import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.FamesWorkJsonTO;
import com.zalnoza.util.ToastUtil;

class SubmitWorkCallback implements ResultCallback {

    final NewReplyActivity activity;
    final InputMethodManager imm;
    final View view;

    SubmitWorkCallback(NewReplyActivity activity, InputMethodManager imm, View view) {
        this.activity = activity;
        this.imm = imm;
        this.view = view;
    }

    @Override
    public void notifyData(Object result) {
        FamesWorkJsonTO work = (FamesWorkJsonTO) result;
        handleWorkResult(work);
    }

    @Override
    public void onRequestFailed(Exception e) {
        try {
            activity.loadingDialog.dismiss();
            ToastUtil.showShortToast(activity, R.string.default_txt);
        } catch (Exception e1) {
        }

    }

    public void handleWorkResult(FamesWorkJsonTO work) {
        try {
            activity.loadingDialog.dismiss();

            if (work != null) {
                // Any other status, or a null result, ends with only the dialog dismissed.
                if ("1".equals(work.getStatus())) {

                    Handler mainHandler = new Handler(activity.getMainLooper());

                    Runnable myRunnable = new SubmitWorkDoneRunnable(this);

                    mainHandler.post(myRunnable);
                }
            }
        } catch (Exception e) {
        }

    }
}
