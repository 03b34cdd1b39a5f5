/*
 * Receives the result of an age update started by ChangeAccountAgeAlertDialog and closes its
 * dialogs. On success both close and the listener gets the saved age; on a null result or failure
 * only the loading dialog closes.
 */
package com.zalnoza.dialog;

import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.UserJsonTO;

class AgeUpdateCallback implements ResultCallback {
    final ChangeAccountAgeAlertDialog ageDialog;
    final LoadingDialog loadingDialog;

    AgeUpdateCallback(ChangeAccountAgeAlertDialog ad, LoadingDialog ld) {
        ageDialog = ad;
        loadingDialog = ld;
    }
    
    @Override
    public void notifyData(Object arg0) {
        UserJsonTO user = (UserJsonTO) arg0;
        handleUserResult(user);
    }

    public void handleUserResult(UserJsonTO user) {
        // Exceptions from the listener or the dismiss calls are caught and dropped, so the
        // callback does not throw them.
        try {
            if(user != null) {
                ageDialog.listener.onDateSelected(user.getAge());
                loadingDialog.dismiss();
                ageDialog.dismiss();
            } else {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onRequestFailed(Exception ex) {
        try {
            loadingDialog.dismiss();
        } catch (Exception e) {
        }
    }
}
