package com.zalnoza.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.zalnoza.R;

/**
 * Spinner dialog with a message, shown while a request runs. It may be dismissed from a callback
 * after the screen has stopped, so dismissing never waits for the saved state.
 */
public class LoadingDialog extends DialogFragment {

    public static LoadingDialog newInstance(String message) {
        LoadingDialog dialog = new LoadingDialog();
        Bundle args = new Bundle();
        args.putString("message", message);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_loading, null);
        ((TextView) view.findViewById(R.id.tv_dialog_loading)).setText(getArguments().getString("message"));
        dialog.setContentView(view);
        return dialog;
    }

    @Override
    public void dismiss() {
        // Not shown (or already gone): nothing to dismiss.
        if (getFragmentManager() != null) {
            dismissAllowingStateLoss();
        }
    }
}
