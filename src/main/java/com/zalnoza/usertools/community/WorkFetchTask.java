/*
 * Runs one GET through HttpUtil on the thread that executes it, parses the reply as a
 * FamesWorkJsonTO and delivers it to cb on that same thread.
 */
package com.zalnoza.usertools.community;

import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.FamesWorkJsonTO;
import com.zalnoza.util.HttpUtil;

class WorkFetchTask implements Runnable {
    final FamesApi owner;
    final String url;
    final ResultCallback cb;

    WorkFetchTask(FamesApi owner, String url, ResultCallback cb) {
        this.owner = owner;
        this.url = url;
        this.cb = cb;
    }

    @Override
    public void run() {
        try {
            FamesWorkJsonTO result = HttpUtil.parseJson(HttpUtil.httpGet(url), FamesWorkJsonTO.class);
            if (cb != null) {
                cb.notifyData(result);
            }
        } catch (Exception e) {
            // Any exception lands here, including one thrown by notifyData itself, so cb can
            // receive onRequestFailed after notifyData.
            if (cb != null) {
                cb.onRequestFailed(e);
            }
        }
    }
}
