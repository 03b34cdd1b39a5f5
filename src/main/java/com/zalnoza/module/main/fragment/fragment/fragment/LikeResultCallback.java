package com.zalnoza.module.main.fragment.fragment.fragment;

import android.os.Handler;

import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.CommunityJsonTO;

/**
 * Finishes a like that was already shown. It holds the item whose count was raised, so a failure
 * can be undone on that same object.
 */
class LikeResultCallback implements ResultCallback {
    final CommunityJsonTO dto;
    final AdapterActionListener handler;

    LikeResultCallback(AdapterActionListener actionHandler, CommunityJsonTO communityJsonTO) {
        this.handler = actionHandler;
        this.dto = communityJsonTO;
    }

    @Override
    public void notifyData(Object data) {
        onLikeConfirmed((CommunityJsonTO) data);
    }

    @Override
    public void onRequestFailed(Exception error) {
        // Takes back the +1 applied before the request, then redraws the list on the main thread
        // (a failed request reports from its worker thread).
        this.dto.setLikeCount(Integer.valueOf(this.dto.getLikeCount()).intValue() - 1);
        new Handler(this.handler.fragment.context.getMainLooper()).post(new LikeRefreshRunnable(this));
    }

    public void onLikeConfirmed(CommunityJsonTO result) {
        // Only status "0" triggers a refresh, posted to the main looper. A null status would throw
        // here.
        if (result.getStatus().equals("0")) {
            new Handler(this.handler.fragment.context.getMainLooper()).post(new LikeRefreshRunnable(this));
        }
    }
}
