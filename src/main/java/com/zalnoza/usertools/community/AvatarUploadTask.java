/*
 * Waits in the background for a local avatar path to appear in preferences, then uploads it with
 * UserAccountService.uploadHeadFile and saves the returned URL through updateAvatarUrl. The path
 * is read again on every pass, so a path saved after the task has started is still picked up. The
 * loop ends on the first successful upload or once the time limit has passed.
 */
package com.zalnoza.usertools.community;

import android.content.Context;

import com.zalnoza.util.PrefsStore;

class AvatarUploadTask implements Runnable {

    final String token;
    final UserAccountService owner;
    final Context context;

    AvatarUploadTask(UserAccountService owner, Context context, String token) {
        this.owner = owner;
        this.context = context;
        this.token = token;
    }

    @Override
    public void run() {
        // Waits until a local avatar path is stored, then uploads it.
        // Retries every 10 seconds and gives up after 2 minutes.
        long start = System.currentTimeMillis();
        while (true) {
            String path = (String) PrefsStore.get(context, "userProfileAvatar", "");

            if (path != null && !"".equals(path)) {
                // A null or empty result counts as a failed upload, and the loop keeps polling.
                String url = owner.uploadHeadFile(path, token);

                if (url != null && !"".equals(url)) {
                    owner.updateAvatarUrl(context, url);
                    break;
                }

            }
            // Elapsed time is checked after each attempt, so with 10 s pauses the attempts fall at
            // about 0, 10, …, 120 s, roughly 13 in all, before the loop stops.
            long deltaTime = System.currentTimeMillis() - start;
            if (deltaTime > 120000L) {
                break;
            }

            try {
                // An interrupt only cuts the current pause short; the loop then carries on.
                Thread.sleep(10000L); // 10 seconds
            } catch (InterruptedException e) {
            }
        }
    }
}
