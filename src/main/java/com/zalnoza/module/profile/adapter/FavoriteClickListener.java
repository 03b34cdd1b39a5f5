/*
 * Opens the home page of the clicked favorite's author, passing the entity's email as the "email"
 * extra and starting the activity from the adapter's context. A click is dropped when the email is
 * null or empty. It is also dropped when no more than 2000 ms have passed since the last accepted
 * click, because ClickGuard.lastClickTime is a static timestamp that all guarded clicks share.
 */
package com.zalnoza.module.profile.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.zalnoza.helper.ClickGuard;
import com.zalnoza.module.profile.activity.OtherUserHomeActivity;
import com.zalnoza.usertools.common.entity.FavoriteInfoEntity;

class FavoriteClickListener implements View.OnClickListener {

    final FavoritesAdapter adapter;

    final FavoriteInfoEntity entity;

    FavoriteClickListener(FavoritesAdapter adapter, FavoriteInfoEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public void onClick(View view) {
        String email = entity.getEmail();

        // ignore repeated clicks within two seconds
        if (!TextUtils.isEmpty(email) && System.currentTimeMillis() - ClickGuard.lastClickTime > 2000) {
            // The timestamp moves only when a page actually opens, so a rejected click does not
            // extend the wait; clicks at 0 ms, 1500 ms and 2100 ms open the page twice, at 0 and
            // 2100.
            ClickGuard.lastClickTime = System.currentTimeMillis();
            Intent intent = new Intent(adapter.context, OtherUserHomeActivity.class);
            intent.putExtra("email", email);
            adapter.context.startActivity(intent);
        }

    }
}
