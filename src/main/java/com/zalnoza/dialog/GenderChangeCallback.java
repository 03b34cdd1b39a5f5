/*
 * Handles the reply to a gender update made from ChangeAccountGenderAlertDialog. Any non-null
 * result passes its gender to the dialog's listener and closes both dialogs. A null result or a
 * failure only closes the loading dialog, and exceptions are swallowed.
 */
package com.zalnoza.dialog;

import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.UserJsonTO;

class GenderChangeCallback implements ResultCallback {
    final LoadingDialog loadingDialog;
    final ChangeAccountGenderAlertDialog dialog;

    GenderChangeCallback(ChangeAccountGenderAlertDialog dialog, LoadingDialog loadingDialog) {
        this.dialog = dialog;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void notifyData(Object object) {
        handleGenderResult((UserJsonTO) object);
    }

    public void handleGenderResult(final UserJsonTO result) {
        try {
            if (result != null) {
                // The listener is told before the dialogs close; if it throws, the catch below
                // skips both dismissals.
                dialog.listener.onGenderSelected(result.getGender());
                loadingDialog.dismiss();
                dialog.dismiss();
            } else {
                loadingDialog.dismiss();
            }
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
