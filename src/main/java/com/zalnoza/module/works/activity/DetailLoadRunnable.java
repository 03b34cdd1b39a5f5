/*
 * Applies a reply-list load result to a detail page. It marks replies as loaded, and when the
 * result has no children it undoes the page increment and stops load-more. It then binds the
 * result, or keeps it in sourceWork until WorkBindRunnable binds the page.
 */
package com.zalnoza.module.works.activity;

import com.zalnoza.usertools.common.to.FamesWorkJsonTO;

class DetailLoadRunnable implements Runnable {

    final RequestCallbackHolder parent;
    final FamesWorkJsonTO work;

    DetailLoadRunnable(RequestCallbackHolder callback, FamesWorkJsonTO work) {
        this.parent = callback;
        this.work = work;
    }

    @Override
    public void run() {
        parent.owner.activity.repliesLoaded = true;
        if (work == null || work.getChild() == null || work.getChild().size() == 0) {
            // Example: an empty result for page 3 sets pageNumber back to 2, while page 1 never
            // drops to 0.
            if (parent.owner.activity.pageNumber > 1) {
                parent.owner.activity.pageNumber--;
            }
            parent.holder.replyList.stopLoadMore();
        }

        if (!parent.owner.activity.isPageBound) {
            parent.owner.activity.sourceWork = work;
        } else {
            parent.owner.bindReplies(work, parent.isRefresh, parent.holder);
        }
    }
}
