/*
 * Handles the reply to the display-name update started by ChangeAccountClickListener. A non-empty
 * message map means the change was refused: its first value is translated into a prompt and the
 * edit dialog stays open. Otherwise the new name goes to the static
 * ChangeAccountAlertDialog.listener and both dialogs close. A request failure only closes the
 * loading dialog, leaving no prompt.
 */
package com.zalnoza.dialog;

import com.zalnoza.R;
import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.UserJsonTO;
import com.zalnoza.util.ErrorMessages;

import java.util.Map;

class DisplayNameChangeCallback implements ResultCallback {
    final LoadingDialog loadingDialog;
    final ChangeAccountClickListener parentListener;

    DisplayNameChangeCallback(ChangeAccountClickListener parentListener, LoadingDialog loadingDialog) {
        this.parentListener = parentListener;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void notifyData(Object object) {
        // The cast assumes the service always delivers a UserJsonTO. Any other type throws here,
        // outside the try block below.
        handleDisplayNameResult((UserJsonTO) object);
    }

    @Override
    public void onRequestFailed(Exception e) {
        try{
            loadingDialog.dismiss();
        }catch (Exception exception){}
    }

    public void handleDisplayNameResult(final UserJsonTO result) {
        try {
            if (result != null) {
                final Map<String, String> messageMap = result.getMessageMap();
                // Only the first value is shown; with several entries, which one that is depends
                // on the map's iteration order.
                if (messageMap != null && !messageMap.isEmpty()) {
                    parentListener.dialog.setPrompt(ErrorMessages.translateError(
                            parentListener.dialog.getActivity(), messageMap.values().iterator().next()));
                    loadingDialog.dismiss();
                } else {
                    // Reports the fixed code 1007 with the name the server returned, not the text
                    // typed into the dialog.
                    ChangeAccountAlertDialog.listener.onAccountChanged(1007, result.getDisplayName());
                    loadingDialog.dismiss();
                    parentListener.dialog.dismiss();
                }
            } else {
                // A null result is treated as the server being unreachable, and the edit dialog
                // stays open for another try.
                loadingDialog.dismiss();
                parentListener.dialog.setPrompt(parentListener.dialog.getString(R.string.server_unavailable));
            }
        } catch (Exception e) {
        }
    }
}
