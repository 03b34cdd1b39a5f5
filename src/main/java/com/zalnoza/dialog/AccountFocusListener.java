/*
 * Reacts to focus changes on the new-name field of ChangeAccountAlertDialog. Gaining focus shows
 * the field's last error and resets its watcher, and losing focus runs the check that matches the
 * dialog's mode.
 */
package com.zalnoza.dialog;

import android.view.View;

import com.zalnoza.R;
import com.zalnoza.edittext.InputPrompt;

class AccountFocusListener implements View.OnFocusChangeListener {
    final ChangeAccountAlertDialog dialog;
    
    AccountFocusListener(ChangeAccountAlertDialog cd) { dialog = cd; }
    
    @Override
    public void onFocusChange(View paramView, boolean paramBoolean) {
        // Other fields share this listener, but any view id other than the new-name field falls to
        // default and does nothing.
        switch(paramView.getId()) {
            case R.id.et_alert_dialog_account_user_new:
                if(paramBoolean) {
                    InputPrompt.showPromptInView(dialog.getActivity(),dialog.userNewEdit,
                    		dialog.userNewError, dialog.promptView);
                    dialog.userNewWatch();
                } else if(dialog.userNewWatcher.getHasContent() && !dialog.isDetached()) {
                    if(dialog.userChangeMode) {
                    	dialog.verifiedUserNew();
                    } else if(dialog.displayMode) {
                    	dialog.verifiedDisplayNew();
                    }
                }
                break;
            default:
                break;
        }
    }
}
