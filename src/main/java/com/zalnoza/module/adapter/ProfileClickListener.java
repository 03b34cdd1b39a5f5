/*
 * Opens the poster's profile when an avatar is tapped. The work's email goes into the "email"
 * extra of an intent for OtherUserHomeActivity, which is started through the adapter's context.
 */
package com.zalnoza.module.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.zalnoza.helper.ClickGuard;
import com.zalnoza.module.profile.activity.OtherUserHomeActivity;
import com.zalnoza.usertools.common.to.FamesWorkJsonTO;

class ProfileClickListener implements View.OnClickListener {
    final WorksStripAdapter adapter;
    final FamesWorkJsonTO work;
    ProfileClickListener(WorksStripAdapter adapter, FamesWorkJsonTO w) {
        this.adapter = adapter; this.work = w;
    }

    @Override
    public void onClick(View v) {
        String email = this.work.getEmail();
        // Works without an email are ignored. A tap within 2000 ms of the last guarded click is
        // also dropped. The timestamp is shared through ClickGuard with the like listener, so a
        // recent like tap also blocks a profile tap.
        if ((!TextUtils.isEmpty(email))
                && ((System.currentTimeMillis() - ClickGuard.lastClickTime) > 2000)) {
            ClickGuard.lastClickTime = System.currentTimeMillis();
            Intent intent = new Intent(this.adapter.context, OtherUserHomeActivity.class);
            intent.putExtra("email", email);
            this.adapter.context.startActivity(intent);
        }
    }
}
