/*
 * On click, posts message 0 to the fragment's page handler, then sets page to 1 and fetches again,
 * so the reload always starts from the first page.
 */
package com.zalnoza.module.fragment;

import android.os.Message;
import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final BaseWorksFragment fragment;

    RefreshClickListener(BaseWorksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Message msg = new Message();
        msg.what = 0;
        fragment.pageHandler.sendMessage(msg);
        // Reload data
        fragment.page = 1;
        fragment.retrieveData();
    }
}
