/*
 * Ends a like request started by PraiseClickListener. On failure it posts itself to the main
 * looper, and run takes one off the item's like count and writes the formatted count into the same
 * holder's praise text. This reverses the increment made when the like was tapped. A result is
 * cast to FamesWorkJsonTO and handed to onLikeSuccess.
 */
package com.zalnoza.module.adapter;

import android.os.Handler;
import android.os.Looper;

import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.FamesWorkJsonTO;
import com.zalnoza.util.StringUtil;

class LikeRequestCallback implements ResultCallback, Runnable {
    final PraiseClickListener clickListener;

    LikeRequestCallback(PraiseClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void notifyData(Object t) {
        FamesWorkJsonTO work = (FamesWorkJsonTO) t;
        onLikeSuccess(work);
    }

    @Override
    public void onRequestFailed(Exception ex) {
        new Handler(Looper.getMainLooper()).post(this);
    }

    /** The rollback touches views, so it runs on the main thread. */
    @Override
    public void run() {
        int temp = Integer.valueOf(clickListener.item.getLikeCount()).intValue() - 1;

        clickListener.item.setLikeCount(temp);
        ((WorksIllustrationAdapter.IllustrationViewHolder) clickListener.holder).praiseNumsText.setText(StringUtil.formatCount(temp));
    }

    public void onLikeSuccess(FamesWorkJsonTO work) {

    }
}
