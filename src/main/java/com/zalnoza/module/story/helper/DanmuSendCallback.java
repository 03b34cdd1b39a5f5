/*
 * Receives the result of posting a danmu and keeps the dialog that sent it. Both the success and
 * failure handlers are empty, so a result changes nothing.
 */
package com.zalnoza.module.story.helper;

import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.DanmuJsonTO;

class DanmuSendCallback implements ResultCallback {

    final DanmuEditDialog dialog;

    DanmuSendCallback(DanmuEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void notifyData(Object json) {
        // The cast assumes a DanmuJsonTO result; any other type throws ClassCastException here.
        handleDanmu((DanmuJsonTO) json);
    }

    @Override
    public void onRequestFailed(Exception e) {

    }

    public void handleDanmu(DanmuJsonTO danmuJson) {

    }
}
