/*
 * Closes whatever dialog the login activity holds in alertDialog when clicked, and does nothing if
 * none has been created yet.
 */
package com.zalnoza.module.login.activity;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final LoginActivity activity;

    DismissDialogListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.alertDialog != null) {
            activity.alertDialog.dismiss();
        }
    }
}
