/*
 * Passes request outcomes straight to the fragment: data goes to notifyDataChange and a failure's
 * exception goes to onRequestFailedProcess, so all handling lives there.
 */
package com.zalnoza.module.fragment;

import com.zalnoza.usertools.ResultCallback;

class BaseDataCallback implements ResultCallback {
    final BaseWorksFragment fragment;

    BaseDataCallback(BaseWorksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void notifyData(Object data) {
        fragment.notifyDataChange(data);
    }

    @Override
    public void onRequestFailed(Exception e) {
        fragment.onRequestFailedProcess(e);
    }
}
