/*
 * Resizes a dialog's window, taking the width from BaseActivity.screenHeight and the height from
 * BaseActivity.screenWidth, then reapplying the changed params.
 */
package com.zalnoza.dialog;

import android.app.Dialog;
import android.view.WindowManager;

import com.zalnoza.module.BaseActivity;

public class DialogWindowSizer{

    public void setDialogSize(Dialog dialog){
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = BaseActivity.screenHeight;
        params.height = BaseActivity.screenWidth;
        dialog.getWindow().setAttributes(params);
    }

}
