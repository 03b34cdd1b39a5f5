/*
 * Reports the negative button by passing ConfirmDialogFactory.noCode to the stored ActionHandler;
 * it does not dismiss any dialog itself.
 */
package com.zalnoza.dialog;

import android.view.View;

import com.zalnoza.module.base.ActionHandler;

final class ConfirmCancelClickListener implements View.OnClickListener {
    final ActionHandler listener;

    ConfirmCancelClickListener(ActionHandler listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(final View v) {
        listener.onAction(ConfirmDialogFactory.noCode);
    }
}
