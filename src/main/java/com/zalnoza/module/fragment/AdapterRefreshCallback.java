/*
 * A result callback that, on success, redraws the fragment's whole adapter list without reading
 * the delivered page; failures are ignored and the list stays as it was.
 */
package com.zalnoza.module.fragment;

import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.FamesWorkJsonTO;

class AdapterRefreshCallback implements ResultCallback {
    final BaseWorksFragment fragment;

    AdapterRefreshCallback(BaseWorksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void notifyData(Object data) {
        // The cast assumes every delivery is a FamesWorkJsonTO; any other type throws
        // ClassCastException here.
        refreshAdapter((FamesWorkJsonTO)data);
    }

    public void refreshAdapter(FamesWorkJsonTO result) {
        fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestFailed(Exception e) {
        // Do nothing
    }
}
