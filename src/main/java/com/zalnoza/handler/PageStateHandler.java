/*
 * Handler that switches a page layout between its display modes when it gets a message, and
 * records the current mode in the public state field, which starts as SUCCEED. Callers send a what
 * code instead of calling the layout directly, so each switch runs on the handler's thread.
 */
package com.zalnoza.handler;

import android.os.Handler;
import android.os.Message;

import com.zalnoza.enums.PageState;
import com.zalnoza.helper.page.PageStateLayout;

public class PageStateHandler extends Handler {

    public PageState state = PageState.SUCCEED;
    private PageStateLayout layout;

    public PageStateHandler(PageStateLayout layout) {
        this.layout = layout;
    }

    @Override
    public void handleMessage(Message msg) {
        // Codes map as 0 loading, 1 empty, 2 error, 3 succeed and 4 requesting; any other code
        // leaves both the layout and state unchanged.
        switch (msg.what) {
        case 0:
            this.layout.showLoading();
            state = PageState.LOADING;
            break;
        case 1:
            this.layout.showEmpty();
            state = PageState.EMPTY;
            break;
        case 2:
            this.layout.showError();
            state = PageState.ERROR;
            break;
        case 3:
            this.layout.showSucceed();
            state = PageState.SUCCEED;
            break;
        case 4:
            this.layout.showRequesting();
            state = PageState.REQEUSTING;
            break;
        }
        super.handleMessage(msg);
    }
}
