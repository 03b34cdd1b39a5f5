/*
 * Handles the reply to the introduction update started by ChangeAccountClickListener. A non-null
 * result reports code 1005 with the server's remarks to ChangeAccountAlertDialog.listener. A
 * failure only hides the loading dialog.
 */
package com.zalnoza.dialog;

import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.UserJsonTO;

class IntroductionChangeCallback implements ResultCallback {
    final LoadingDialog loadingDialog;
    final ChangeAccountClickListener parentListener;

    IntroductionChangeCallback(ChangeAccountClickListener parentListener, LoadingDialog loadingDialog) {
        this.parentListener = parentListener;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void notifyData(Object object) {
        handleAccountResult((UserJsonTO) object);
    }

    public void handleAccountResult(final UserJsonTO result) {
        try {
            // Unlike the name and password callbacks, a null result shows no prompt; both dialogs
            // still close, so the user gets no sign that nothing changed.
            if (result != null) {
                ChangeAccountAlertDialog.listener.onAccountChanged(1005, result.getRemarks());
            }
            loadingDialog.dismiss();
            parentListener.dialog.dismiss();
        } catch (Exception e) {

        }

    }

    @Override
    public void onRequestFailed(final Exception e) {
        try {
            loadingDialog.dismiss();
        } catch (Exception exception) {
        }
    }
}
