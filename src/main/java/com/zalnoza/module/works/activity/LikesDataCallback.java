/*
 * Receives a page of likes and posts LikesShowListRunnable to the main thread to show it. On
 * failure it shows a toast, and on the first page it also switches to the network error view.
 */
package com.zalnoza.module.works.activity;

import android.os.Handler;
import android.view.View;

import com.zalnoza.R;
import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.FamesWorkJsonTO;
import com.zalnoza.util.ToastUtil;

class LikesDataCallback implements ResultCallback {
    final LikesActivity activity;

    LikesDataCallback(LikesActivity likesActivity) {
        activity = likesActivity;
    }

    @Override
    public void notifyData(Object data) {
        FamesWorkJsonTO result = (FamesWorkJsonTO) data;
        showResults(result);
    }

    public void showResults(FamesWorkJsonTO result) {
        Handler handler = new Handler(activity.getMainLooper());
        // The result is shown through the activity's main looper because LikesShowListRunnable
        // changes views.
        handler.post(new LikesShowListRunnable(this, result));
    }

    @Override
    public void onRequestFailed(Exception exception) {
        ToastUtil.showShortToast(activity, R.string.default_txt);
        // Only a failed first page hides the list and shows the network view. A failed later page
        // keeps the rows already loaded and only shows the toast.
        if (activity.page == 1) {
            activity.promptView.setVisibility(View.VISIBLE);
            activity.loadingView.setVisibility(View.GONE);
            activity.noDataView.setVisibility(View.GONE);
            activity.networkView.setVisibility(View.VISIBLE);
            activity.listView.setVisibility(View.GONE);
        }
    }
}
