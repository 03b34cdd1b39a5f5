/*
 * Scrolls a page's reply list for ReplyClickListener after a 100 ms delay.
 */
package com.zalnoza.module.works.activity;

class ReplyScrollTask implements Runnable {
    final ReplyClickListener listener;

    ReplyScrollTask(ReplyClickListener replyClickListener) {
        listener = replyClickListener;
    }
    @Override
    public void run() {
        // The list reached through the listener's holder gets -1 as its selection argument.
        listener.holder.replyList.scrollArriveSelection(-1);
    }
}
