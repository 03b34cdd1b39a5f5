/*
 * Opens OtherUserHomeActivity for the work's author, passing the email as the "email" extra.
 * Nothing happens when the email is null or empty, or when fewer than 2000 ms have passed since
 * the last guarded click. ClickGuard.lastClickTime is also read and set by PraiseClickListener, so
 * a like tap blocks this too.
 */
package com.zalnoza.module.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.zalnoza.helper.ClickGuard;
import com.zalnoza.module.profile.activity.OtherUserHomeActivity;
import com.zalnoza.usertools.common.to.FamesWorkJsonTO;

class AuthorClickListener implements View.OnClickListener {
    final WorksIllustrationAdapter adapter;
    final FamesWorkJsonTO item;

    AuthorClickListener(WorksIllustrationAdapter adapter, FamesWorkJsonTO item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        String email = item.getEmail();
        if (!TextUtils.isEmpty(email)
                && (System.currentTimeMillis() - ClickGuard.lastClickTime) > 2000) {
            ClickGuard.lastClickTime = System.currentTimeMillis();
            Intent intent = new Intent(adapter.context, OtherUserHomeActivity.class);
            intent.putExtra("email", email);
            adapter.context.startActivity(intent);
        }

    }
}
