/*
 * Click listener that opens OtherUserHomeActivity for the post author, passing the activity's
 * authorEmail under the "email" extra.
 */
package com.zalnoza.module.community.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the author's home page.
 */
class AuthorNameClickListener implements View.OnClickListener {
    final CommunityDetailActivity activity;

    AuthorNameClickListener(CommunityDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, com.zalnoza.module.profile.activity.OtherUserHomeActivity.class);
        // authorEmail is read when the tap happens, so whatever value the activity holds at that
        // moment is sent.
        intent.putExtra("email", activity.authorEmail);
        activity.startActivity(intent);
    }
}
