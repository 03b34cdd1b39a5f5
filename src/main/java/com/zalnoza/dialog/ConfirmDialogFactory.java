/*
 * Builds a two-button confirmation Dialog from the alert_dialog layout, filling in the title and
 * content and labelling the buttons from string resources. Both buttons report to the same
 * ActionHandler, with noCode or yesCode. The dialog is returned unshown; the caller shows it and
 * must dismiss it, because neither button listener does.
 */
package com.zalnoza.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalnoza.R;
import com.zalnoza.module.base.ActionHandler;

public class ConfirmDialogFactory {
    /**
     * These are public, non-static-final ints, so any code may reassign them; the listeners read
     * the current value at click time.
     */
    public static int noCode = 11123;
    public static int yesCode = 11124;


    public static Dialog createConfirmDialog(final Context context, final String title, final String content,
                                             final ActionHandler listener) {
        final View view = LayoutInflater.from(context).inflate(R.layout.alert_dialog, null);
        final TextView titleView = (TextView) view.findViewById(R.id.alertDialogTitle);
        final TextView contentView = (TextView) view.findViewById(R.id.alertDialogcontent);

        final TextView noView = (TextView) view.findViewById(R.id.alertDialogNo);
        final TextView yesView = (TextView) view.findViewById(R.id.alertDialogYes);

        titleView.setText(title);
        contentView.setText(content);
        noView.setText(context.getResources().getString(R.string.no));
        yesView.setText(context.getResources().getString(R.string.dialogPositiveButton));

        noView.setOnClickListener(new ConfirmCancelClickListener(listener));
        yesView.setOnClickListener(new ConfirmOkClickListener(listener));
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(view);
        // A touch outside the window does not close it, so only the two buttons end the dialog
        // through the handler.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
