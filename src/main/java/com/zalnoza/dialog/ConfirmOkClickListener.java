/*
 * Reports the positive button by passing ConfirmDialogFactory.yesCode to the stored ActionHandler,
 * leaving dismissal to that handler.
 */
package com.zalnoza.dialog;

import android.view.View;

import com.zalnoza.module.base.ActionHandler;

final class ConfirmOkClickListener implements View.OnClickListener {
    final ActionHandler listener;

    ConfirmOkClickListener(ActionHandler listener) {
        this.listener = listener;

    }

    @Override
    public void onClick(final View v) {
        listener.onAction(ConfirmDialogFactory.yesCode);

    }
}
