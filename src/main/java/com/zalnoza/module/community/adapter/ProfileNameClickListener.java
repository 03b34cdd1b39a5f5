/*
 * When the author name is tapped, opens OtherUserHomeActivity for the author of the post at the
 * captured position. It passes that post's email as the "email" extra and starts the activity from
 * the adapter's context.
 */
package com.zalnoza.module.community.adapter;

import android.content.Intent;
import android.view.View;

import com.zalnoza.module.profile.activity.OtherUserHomeActivity;
import com.zalnoza.usertools.common.to.CommunityJsonTO;

class ProfileNameClickListener implements View.OnClickListener {
    final CommunityAdapter2 adapter;
    final int position;

    ProfileNameClickListener(CommunityAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Show user's profile page
        CommunityJsonTO item = adapter.items.get(position);
        Intent otherUserHome = new Intent(adapter.context, OtherUserHomeActivity.class);
        otherUserHome.putExtra("email", item.getEmail());
        adapter.context.startActivity(otherUserHome);
    }
}
