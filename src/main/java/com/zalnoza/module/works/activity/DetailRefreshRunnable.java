/*
 * Applies a reply-tree result the same way as DetailLoadRunnable, except that an empty result only
 * rolls back the page number and leaves load-more on the reply list untouched.
 */
package com.zalnoza.module.works.activity;

import com.zalnoza.usertools.common.to.FamesWorkJsonTO;

class DetailRefreshRunnable implements Runnable {

    final ReplyTreeCallback parent;
    final FamesWorkJsonTO work;
    DetailRefreshRunnable(ReplyTreeCallback callback, FamesWorkJsonTO work) {
        this.parent = callback;
        this.work = work;
    }

    @Override
    public void run() {
        parent.owner.activity.repliesLoaded = true;
        if (work == null || work.getChild() == null || work.getChild().size() == 0) {
            if (parent.owner.activity.pageNumber > 1) {
                parent.owner.activity.pageNumber--;
            }
        }

        // Before the page is bound, the result waits in sourceWork, and WorkBindRunnable passes it
        // to bindReplies when it runs.
        if (!parent.owner.activity.isPageBound) {
            parent.owner.activity.sourceWork = work;
        } else {
            parent.owner.bindReplies(work, parent.isRefresh, parent.holder);
        }
    }
}
