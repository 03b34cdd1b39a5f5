/*
 * Routes actions from the likes list. Action 1201 opens login for a result, and action 1202 opens
 * the home screen of the user at a list position.
 */
package com.zalnoza.module.works.activity;

import android.content.Intent;

import com.zalnoza.module.base.ActionHandler;
import com.zalnoza.module.login.activity.LoginActivity;
import com.zalnoza.module.profile.activity.OtherUserHomeActivity;
import com.zalnoza.usertools.common.to.FamesWorkJsonTO;

class LikesActivityEventHandler extends ActionHandler {
    final LikesActivity activity;

    LikesActivityEventHandler(LikesActivity likesActivity) {
        activity = likesActivity;
    }

    @Override
    public void onAction(int actionType, Object... data) {
        switch (actionType) {
            case 1201: {
                Intent intent = new Intent(activity, LoginActivity.class);
                // The login screen returns to this activity under request code 1230.
                activity.startActivityForResult(intent, 1230);
                break;
            }
            case 1202: {
                // data[0] must be an Integer index into the adapter's user list. An index outside
                // the list throws.
                int position = (Integer) data[0];
                FamesWorkJsonTO work = activity.adapter.getUsers().get(position);
                String email = work.getEmail();
                Intent intent = new Intent(activity, OtherUserHomeActivity.class);
                intent.putExtra("email", email);
                intent.putExtra("isSelf", false);
                activity.startActivity(intent);
                break;
            }
        }
    }
}
