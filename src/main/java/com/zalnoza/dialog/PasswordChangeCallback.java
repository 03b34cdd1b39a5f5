/*
 * Handles the reply to a password change or first password set. A non-empty message map keeps the
 * edit dialog open and shows the first message, translated by ErrorMessages. An empty or absent
 * map reports success with the pswd_set_unshow string and closes both dialogs. A null result
 * prompts that the server is unavailable. A failure only closes the loading dialog.
 */
package com.zalnoza.dialog;

import com.zalnoza.R;
import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.UserJsonTO;
import com.zalnoza.util.ErrorMessages;

import java.util.Map;

class PasswordChangeCallback implements ResultCallback{
    final LoadingDialog loadingDialog;
    final ChangeAccountClickListener parentListener;

    PasswordChangeCallback(ChangeAccountClickListener parentListener, LoadingDialog loadingDialog){
        this.parentListener = parentListener;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void notifyData(Object object) {
        handlePasswordResult((UserJsonTO)object);
    }

    public void handlePasswordResult(final UserJsonTO result){
        try{
            if (result != null) {
                final Map<String, String> messageMap = result.getMessageMap();
                if (messageMap != null && !messageMap.isEmpty()) {
                    // Only the first map value is used, so when several entries are present the
                    // prompt depends on the map's iteration order.
                    String errorMessage = messageMap.values().iterator().next();
                    // A value of "403" is replaced by "404" before translation, so the user sees
                    // the translation for "404" instead.
                    if(errorMessage.equals("403")){
                        errorMessage = "404";
                    }
                    parentListener.dialog.setPrompt(ErrorMessages.translateError(
                            parentListener.dialog.getActivity(),errorMessage ));
                    loadingDialog.dismiss();
                }
                else {
                    // Reports code 1003 with a fixed string resource rather than anything from the
                    // server, so the new password itself is never passed on.
                    ChangeAccountAlertDialog.listener.onAccountChanged(1003, parentListener.dialog.getString(R.string.pswd_set_unshow));
                    loadingDialog.dismiss();
                    parentListener.dialog.dismiss();
                }
            } else {
                // The loading dialog closes before the prompt appears, and the edit dialog stays
                // open so the user can resubmit.
                loadingDialog.dismiss();
                parentListener.dialog.setPrompt(parentListener.dialog.getString(R.string.server_unavailable));
            }
        }catch (Exception e){}

    }

    @Override
    public void onRequestFailed(Exception e) {
        try{
            loadingDialog.dismiss();
        }catch (Exception exception){}
    }
}
