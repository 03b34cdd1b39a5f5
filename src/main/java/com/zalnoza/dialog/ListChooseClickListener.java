/*
 * Dismisses the list dialog when its cancel view is clicked. Clicks from any other view, including
 * the delete view, fall through and do nothing.
 */
package com.zalnoza.dialog;

import android.view.View;

import com.zalnoza.R;

class ListChooseClickListener implements View.OnClickListener {
    final ListChooseDialog chooseDialog;

    ListChooseClickListener(ListChooseDialog chooseDialog) {
        this.chooseDialog = chooseDialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.list_choose_cancel:
                chooseDialog.dialog.dismiss();
                break;
            default:
                break;
        }
    }
}
