/*
 * Posted by the comment callback after a refreshed first page, it focuses the comment list and
 * jumps to row 0.
 */
package com.zalnoza.module.story.fragment;

class ScrollToTopRunnable implements java.lang.Runnable {

    final CommentListCallback owner;

    ScrollToTopRunnable(CommentListCallback callback) {
        owner = callback;
    }

    @Override
    public void run() {
        owner.commentFragment.commentListView.requestFocusFromTouch();
        owner.commentFragment.commentListView.getRefreshableView().setSelection(0);
    }
}
