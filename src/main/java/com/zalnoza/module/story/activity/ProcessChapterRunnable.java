/*
 * Hands one chapter to the activity's processChapter when run, so that call can be deferred by
 * posting the runnable.
 */
package com.zalnoza.module.story.activity;

import com.zalnoza.usertools.common.to.FamesStoryJsonTO;

class ProcessChapterRunnable implements Runnable {

    final CartoonPictureActivity activity;
    final FamesStoryJsonTO chapter;

    ProcessChapterRunnable(final CartoonPictureActivity activity, final FamesStoryJsonTO chapter) {
        this.activity = activity;
        this.chapter = chapter;
    }

    @Override
    public void run() {
        activity.processChapter(chapter);
    }
}
