/*
 * Handles the reply to the location update started by ChangeAccountClickListener. A non-null
 * result reports code 1006 with the server's location to ChangeAccountAlertDialog.listener. Both
 * dialogs then close. A failure only hides the loading dialog.
 */
package com.zalnoza.dialog;

import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.UserJsonTO;

class LocationChangeCallback implements ResultCallback {
    final LoadingDialog loadingDialog;
    final ChangeAccountClickListener parentListener;

    LocationChangeCallback(ChangeAccountClickListener parentListener, LoadingDialog loadingDialog) {
        this.parentListener = parentListener;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void notifyData(Object object) {
        handleLocationResult((UserJsonTO) object);
    }

    public void handleLocationResult(final UserJsonTO result) {
        // A null result shows no prompt; the dialogs close anyway.
        if (result != null) {
            ChangeAccountAlertDialog.listener.onAccountChanged(1006, result.getLocation());
        }
        // These dismissals are not wrapped in a try block, so an exception from them reaches the
        // caller of notifyData.
        loadingDialog.dismiss();
        parentListener.dialog.dismiss();
    }

    @Override
    public void onRequestFailed(final Exception e) {
        try{
            loadingDialog.dismiss();
        }catch (Exception exception){}
    }
}
