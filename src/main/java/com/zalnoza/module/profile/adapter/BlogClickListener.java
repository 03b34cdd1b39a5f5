/*
 * Opens the profile screen of a favorited blog's author when the avatar is tapped, putting the
 * favorite's email in the "email" extra and starting the activity through the adapter's context
 * field.
 */
package com.zalnoza.module.profile.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.zalnoza.helper.ClickGuard;
import com.zalnoza.module.profile.activity.OtherUserHomeActivity;
import com.zalnoza.usertools.common.to.FavoriteJsonTO;

class BlogClickListener implements View.OnClickListener {
    final ProfileFavoriteBlogAdapter adapter;
    final FavoriteJsonTO favorite;

    BlogClickListener(ProfileFavoriteBlogAdapter adapter, FavoriteJsonTO favorite) {
        this.adapter = adapter;
        this.favorite = favorite;
    }

    @Override
    public void onClick(View paramView) {
        final String email = favorite.getEmail();
        // Ignores a tap when the email is null or empty, or when less than 2000 ms have passed
        // since the last accepted tap; a tap 1500 ms later is dropped and does not reset the
        // shared timestamp.
        if (!TextUtils.isEmpty(email)
                && (System.currentTimeMillis() - ClickGuard.lastClickTime > 2000)) {
            ClickGuard.lastClickTime = System.currentTimeMillis();
            Intent localIntent = new Intent(adapter.context, OtherUserHomeActivity.class);
            localIntent.putExtra("email", email);
            adapter.context.startActivity(localIntent);
        }
    }
}
