/*
 * Builds and immediately shows a list-style dialog from the list_choose layout, with an optional
 * title, a delete view that starts hidden and a cancel view. Both views share one
 * ListChooseClickListener, which reaches back into this object's dialog field to close it.
 * Constructing an instance therefore puts the dialog on screen, and dismiss closes it.
 */
package com.zalnoza.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalnoza.R;

public class ListChooseDialog {
    /**
     * Each instance holds its own dialog, so dismiss closes the dialog this instance showed.
     */
    Dialog dialog;
    private String title;
    private Activity activity;
    private LayoutInflater inflater;
    public TextView titleView;
    /**
     * Public and hidden by default; if a caller makes it visible, its clicks still reach
     * ListChooseClickListener, which ignores them.
     */
    public TextView deleteView;
    private TextView cancelView;
    /**
     * Created during field initialisation, before the constructor body runs; this works because
     * the listener only stores the reference.
     */
    private View.OnClickListener clickListener = new ListChooseClickListener(this);

    public ListChooseDialog(Activity activity, String title) {
        inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.title = title;
        initView();
    }

    /**
     * Views are bound before being hidden or shown, and the dialog field must exist before
     * listeners can fire, hence this order.
     */
    private void initView() {
        View view = inflater.inflate(R.layout.list_choose, null);
        bindViews(view);
        hideDeleteButton();
        showDialog(view);
        bindListeners();
    }

    private void bindViews(View view) {
        cancelView = (TextView) view.findViewById(R.id.list_choose_cancel);
        titleView = (TextView) view.findViewById(R.id.list_choose_title);
        deleteView = (TextView) view.findViewById(R.id.list_choose_delete);

        // A null or empty title removes the title view from the layout instead of showing blank
        // text.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    private void hideDeleteButton() {
        deleteView.setVisibility(View.GONE);
    }

    private void showDialog(View view) {
        dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(view);
        dialog.show();
        // Applied after show, but it still governs later outside touches for as long as the dialog
        // is open.
        dialog.setCanceledOnTouchOutside(false);
    }

    private void bindListeners() {
        cancelView.setOnClickListener(clickListener);
        deleteView.setOnClickListener(clickListener);
    }

    public void dismiss(){
        dialog.dismiss();
    }
}
