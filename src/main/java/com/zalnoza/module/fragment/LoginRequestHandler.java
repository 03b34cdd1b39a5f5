/*
 * Action handler that reacts only to result 3001 by starting LoginActivity with request code 2001,
 * so the login result returns to the fragment's onActivityResult; every other result is ignored.
 */
package com.zalnoza.module.fragment;

import android.content.Intent;

import com.zalnoza.module.base.ActionHandler;
import com.zalnoza.module.login.activity.LoginActivity;

class LoginRequestHandler extends ActionHandler {
    final BaseWorksFragment fragment;

    LoginRequestHandler(BaseWorksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAction(int result, Object... data) {
        switch (result) {
            case 3001:
                Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
                fragment.startActivityForResult(intent, 2001);
                break;
            default:
                break;
        }
    }
}
