/*
 * Copies freshly loaded work details into the work object already shown on a page, then rebinds
 * that page's header and action bar. It also creates the adapter's works list if it is still null.
 * It runs on the main thread, posted by DetailDataCallback.
 */
package com.zalnoza.module.works.activity;

import android.text.TextUtils;

import com.zalnoza.usertools.common.to.FamesWorkJsonTO;

import java.util.ArrayList;

class DetailDataRunnable implements Runnable {
    final DetailDataCallback parent;
    final FamesWorkJsonTO work;

    DetailDataRunnable(DetailDataCallback detailDataCallback, FamesWorkJsonTO famesWorkJsonTO) {
        parent = detailDataCallback;
        work = famesWorkJsonTO;
    }

    @Override
    public void run() {
        // An empty or null title finishes the activity. There is no return, so the copying below
        // still happens.
        if (TextUtils.isEmpty(work.getTitle())) {
            parent.owner.activity.finish();
        }
        parent.work.setEmail(work.getEmail());
        // The loaded work seeds the list only when none exists. An existing list is left as it is.
        if (parent.owner.works == null) {
            parent.owner.works = new ArrayList<FamesWorkJsonTO>();
            parent.owner.works.add(work);
        }
        // Fields are copied one by one into parent.work, the instance the page already holds.
        // Views bound to that object see the new values.
        parent.work.setIsFollower(work.getIsFollower());
        parent.work.setThumbImages(work.getThumbImages());
        parent.work.setMediumImages(work.getMediumImages());
        parent.work.setImages(work.getImages());
        parent.work.setTitle(work.getTitle());
        parent.work.setDownloadable(work.getDownloadable());
        parent.work.setContent(work.getContent());
        parent.owner.activity.prepareActionBar(work.getTitle(), work.getUserName(), parent.holder.actionTitle, parent.holder.actionAuthor);
        parent.owner.bindHeadView(parent.holder.userAvatar, parent.holder.followersText, parent.holder.userNameText, parent.holder.timeText, parent.holder.titleText, parent.holder.contentText, parent.holder.tagLayout, work, parent.holder);
        // Redraws the pager after the header has been rebound.
        parent.owner.notifyDataSetChanged();
    }
}
