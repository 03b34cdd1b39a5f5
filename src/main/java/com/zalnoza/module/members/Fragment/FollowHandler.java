/*
 * Turns adapter actions into navigation and page-state changes for a FollowFragment; initListView
 * sets it as the adapter's callback. onAction switches on an action code. 1201 opens login with
 * request code 1230, which FollowFragment.onActivityResult handles. 1202 opens the profile of the
 * user at the index in args[0]. 1203 reports to the host activity, and 1204 sends message 1 to
 * pageHandler. Any other code does nothing.
 */
package com.zalnoza.module.members.Fragment;

import android.content.Intent;
import android.os.Message;

import com.zalnoza.module.base.ActionHandler;
import com.zalnoza.module.login.activity.LoginActivity;
import com.zalnoza.module.profile.activity.OtherUserHomeActivity;

class FollowHandler extends ActionHandler
{
    final FollowFragment fragment;

    FollowHandler(FollowFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onAction(int action, Object... args)
    {
        switch (action)
        {
            case 1201:
            {
                // login first; the result reloads the lists
                Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
                fragment.startActivityForResult(intent, 1230);
                break;
            }
            case 1202:
            {
                // open the profile of the tapped user
                int index = (Integer) args[0];
                // args[0] must be an Integer index into the adapter's current users; an index
                // outside that list throws IndexOutOfBoundsException.
                String strEmail = fragment.adapter.getUsers().get(index).getEmail();
                Intent intent = new Intent(fragment.getActivity(), OtherUserHomeActivity.class);
                intent.putExtra("email", strEmail);
                intent.putExtra("isSelf", false);
                fragment.startActivity(intent);
                break;
            }
            case 1203:
                // Operation 1 is sent first, then the list type, for example "following" from a
                // FollowingFragment.
                fragment.callback.sendOperation(1);
                fragment.callback.sendType(fragment.getFollowType());
                break;
            case 1204:
            {
                Message msg = new Message();
                msg.what = 1;
                fragment.pageHandler.sendMessage(msg);
                break;
            }
            default:
                break;
        }
    }
}
