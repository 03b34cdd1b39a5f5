/*
 * Applies a loaded story to the detail screen and starts fetching its cover for sharing. It shows
 * the tab group and content frame, hides the network prompt and progress, and sets the title and
 * action-bar icons. It then prepares the share directory and starts a BookCoverThread for the
 * cover URL. All results are written into fields and views of the DetailActivity, so the runnable
 * must run where those views may be touched. storyJson must be set before the cover file name is
 * derived from it.
 */
package com.zalnoza.module.story.activity;

import android.view.View;

import com.zalnoza.FamesApplication;
import com.zalnoza.usertools.common.to.FamesStoryJsonTO;
import com.zalnoza.widget.share.BookCoverThread;

import java.io.File;
import java.io.IOException;

class BookCoverLoadRunnable implements Runnable {
    final DetailActivity activity;
    final FamesStoryJsonTO book;

    BookCoverLoadRunnable(final DetailActivity activity, final FamesStoryJsonTO book) {
        this.activity = activity;
        this.book = book;
    }

	@Override
    public void run() {
        activity.tabGroup.setVisibility(View.VISIBLE);
        // storyJson is assigned first because the cover lookups below read it back from the
        // activity rather than from book.
        activity.storyJson = book;
        activity.setActionTitle(book.getTitle());
        activity.setupActionBarRightIcon(false, false, true, false);
        activity.networkPromptView.setVisibility(View.GONE);
        activity.initRadioGroup();
        activity.loadingProgress.setVisibility(View.GONE);
        activity.contentFrame.setVisibility(View.VISIBLE);
        // The share directory is created, with any missing parents, only when it does not yet
        // exist.
        final File file = new File(FamesApplication.getInstance().getShareDirectory());
        if (!file.exists()) {
            file.mkdirs();
        }
        // shareImageFileName is the cover URL's last path segment, e.g. ".../covers/a1.jpg" gives "a1.jpg";
        // a URL without "/" gives the whole string.
        activity.shareImageFileName = activity.storyJson.getCover().substring(activity.storyJson.getCover().lastIndexOf("/") + 1);
        final File shareFile = new File(FamesApplication.getInstance().getShareDirectory(), activity.shareImageFileName);
        // Any file already under this name is deleted and an empty one created, so an empty file
        // named shareImageFileName is in place when the thread starts; a failed create is only
        // printed.
        if (shareFile.exists()) {
            shareFile.getAbsoluteFile().delete();
        }
        if (!shareFile.exists()) {
            try {
                shareFile.createNewFile();
            } catch (final IOException e) {
                e.printStackTrace();
            }
        }
        new BookCoverThread(activity, activity.storyJson.getCover(), activity.shareImageFileName).start();
        // bookImgUrl is set after the thread starts and holds the same cover URL that was handed
        // to it.
        activity.bookImgUrl = activity.storyJson.getCover();
    }
}
