/*
 * Scrolls a page's reply list for ReplyClickHandler after a 100 ms delay.
 */
package com.zalnoza.module.works.activity;

class ReplyScrollTask2 implements Runnable {
    final ReplyClickHandler listener;

    ReplyScrollTask2(ReplyClickHandler replyClickHandler) {
        listener = replyClickHandler;
    }
    @Override
    public void run() {
        // Passes -1 to scrollArriveSelection on the holder's reply list.
        listener.holder.replyList.scrollArriveSelection(-1);
    }
}
