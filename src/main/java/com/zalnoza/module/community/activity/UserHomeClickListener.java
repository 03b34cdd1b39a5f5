/*
 * Click listener that opens OtherUserHomeActivity with the activity's authorEmail under "email",
 * the same intent that AuthorNameClickListener builds.
 */
package com.zalnoza.module.community.activity;

import android.content.Intent;
import android.view.View;

class UserHomeClickListener implements View.OnClickListener {
    final CommunityDetailActivity activity;

    UserHomeClickListener(CommunityDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, com.zalnoza.module.profile.activity.OtherUserHomeActivity.class);
        intent.putExtra("email", activity.authorEmail);
        activity.startActivity(intent);
    }
}
