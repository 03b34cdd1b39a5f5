/*
 * Handles the reply to the username update started by ChangeAccountClickListener. A non-empty
 * message map keeps the edit dialog open and shows the first message, translated by ErrorMessages.
 * An empty or absent map reports code 1001 and the returned username, then closes both dialogs. A
 * null result prompts that the server is unavailable. A failure only closes the loading dialog,
 * and exceptions are swallowed.
 */
package com.zalnoza.dialog;

import com.zalnoza.R;
import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.UserJsonTO;
import com.zalnoza.util.ErrorMessages;

import java.util.Map;

class UsernameChangeCallback implements ResultCallback {
    final LoadingDialog loadingDialog;
    final ChangeAccountClickListener parentListener;

    UsernameChangeCallback(ChangeAccountClickListener parentListener, LoadingDialog loadingDialog) {
        this.parentListener = parentListener;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void notifyData(Object object) {
        // The cast runs outside the try block, so a non-UserJsonTO object throws to the caller.
        handleUsernameResult((UserJsonTO) object);
    }

    @Override
    public void onRequestFailed(final Exception e) {
        try{
            loadingDialog.dismiss();
        }catch (Exception exception){}
    }

    public void handleUsernameResult(final UserJsonTO result) {
        try{
            if (result != null) {
                final Map<String, String> messageMap = result.getMessageMap();
                // A null map counts as success, the same as an empty one.
                if (messageMap != null && !messageMap.isEmpty()) {
                    parentListener.dialog.setPrompt(ErrorMessages.translateError(
                            parentListener.dialog.getActivity(), messageMap.values().iterator().next()));
                    loadingDialog.dismiss();
                } else {
                    // The username passed on is the one the server returned, not the text typed
                    // into userNewEdit.
                    ChangeAccountAlertDialog.listener.onAccountChanged(1001, result.getUserName());
                    loadingDialog.dismiss();
                    parentListener.dialog.dismiss();
                }
            } else {
                // Here the loading dialog closes before the prompt is set, leaving the edit dialog
                // open for another attempt.
                loadingDialog.dismiss();
                parentListener.dialog.setPrompt(parentListener.dialog.getString(R.string.server_unavailable));
            }
        }catch (Exception e){

        }

    }
}
