/*
 * Opens the author's home screen from a work's avatar, keyed by the work's email. It uses the
 * shared 2-second click guard.
 */
package com.zalnoza.module.works.activity;

import android.content.Intent;
import android.view.View;

import com.zalnoza.helper.ClickGuard;
import com.zalnoza.module.profile.activity.OtherUserHomeActivity;
import com.zalnoza.usertools.common.to.FamesWorkJsonTO;

class UserAvatarClickListener implements View.OnClickListener {
    final WorksDetailActivity.WorksPagerAdapter owner;
    final FamesWorkJsonTO work;

    UserAvatarClickListener(WorksDetailActivity.WorksPagerAdapter worksPagerAdapter, FamesWorkJsonTO famesWorkJsonTO) {
        owner = worksPagerAdapter;
        work = famesWorkJsonTO;
    }

    @Override
    public void onClick(View v) {
        // The guard time is shared through ClickGuard with other listeners. Any guarded click in
        // the last 2000 ms blocks this one.
        if (System.currentTimeMillis() - ClickGuard.lastClickTime > 2000L) {
            Intent intent = new Intent(owner.activity.appContext, OtherUserHomeActivity.class);
            intent.putExtra("email", work.getEmail());
            owner.activity.startActivity(intent);
            // The time is stamped after launching, so an opened screen restarts the 2-second
            // window.
            ClickGuard.lastClickTime = System.currentTimeMillis();
        }
    }
}
