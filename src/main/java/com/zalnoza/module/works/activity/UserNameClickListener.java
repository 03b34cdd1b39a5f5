/*
 * Opens the profile of the bound work's author when the author's name is tapped, with the same
 * email extra and request code 2200 as AvatarClickListener.
 */
package com.zalnoza.module.works.activity;

import android.content.Intent;
import android.view.View;

import com.zalnoza.helper.ClickGuard;
import com.zalnoza.module.profile.activity.OtherUserHomeActivity;

class UserNameClickListener implements View.OnClickListener {
    final WorkBindRunnable parent;

    UserNameClickListener(WorkBindRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        // The static ClickGuard time is shared, so a name tap within 2000 ms of an avatar or tag
        // tap does nothing.
        if (System.currentTimeMillis() - ClickGuard.lastClickTime > 2000L) {
            ClickGuard.lastClickTime = System.currentTimeMillis();

            Intent jumpIntent = new Intent(parent.owner.activity, OtherUserHomeActivity.class);
            jumpIntent.putExtra("email", parent.work.getEmail());
            parent.owner.activity.startActivityForResult(jumpIntent, 2200);
        }
    }
}
