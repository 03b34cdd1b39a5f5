/*
 * Opens the illustration post screen for a work when clicked. A shared 2-second click guard
 * applies, and nothing opens without a network.
 */
package com.zalnoza.module.works.activity;

import android.content.Intent;
import android.view.View;

import com.zalnoza.R;
import com.zalnoza.helper.ClickGuard;
import com.zalnoza.module.post.activity.PostIllustrationActivity;
import com.zalnoza.usertools.common.to.FamesWorkJsonTO;
import com.zalnoza.util.NetworkUtil;
import com.zalnoza.util.ToastUtil;

class IllustrationPostClickListener implements View.OnClickListener {
    final WorksDetailActivity.WorksPagerAdapter owner;
    final FamesWorkJsonTO work;

    IllustrationPostClickListener(WorksDetailActivity.WorksPagerAdapter worksPagerAdapter, FamesWorkJsonTO famesWorkJsonTO) {
        owner = worksPagerAdapter;
        work = famesWorkJsonTO;
    }

    @Override
    public void onClick(View v) {
        // ClickGuard.lastClickTime is shared with other listeners. A click within 2000 ms of any
        // guarded click is ignored.
        if (System.currentTimeMillis() - ClickGuard.lastClickTime > 2000L) {
            if (!NetworkUtil.isNetworkAvailable(owner.activity)) {
                // Being offline shows a toast and leaves the guard time unchanged, so the user can
                // retry at once.
                ToastUtil.showToast(owner.activity, owner.activity.getString(R.string.network_unavailabe));
            } else {
                Intent intent = new Intent(owner.activity.appContext, PostIllustrationActivity.class);
                intent.putExtra("jsonTO", work);
                intent.putExtra("postType", 2);
                // The request code 1101 and postType 2 identify this launch when the result
                // returns.
                owner.activity.startActivityForResult(intent, 1101);
                // The guard is stamped only after the screen has been started.
                ClickGuard.lastClickTime = System.currentTimeMillis();
            }
        }
    }
}
