/*
 * Recolours the submit button to match the agreement checkbox: the blue drawable when checked, the
 * grey one when not. Only the look changes, because the submit handler checks the box itself.
 */
package com.zalnoza.module.post.activity;

import android.annotation.SuppressLint;
import android.widget.CompoundButton;

import com.zalnoza.R;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final PostIllustrationActivity activity;

    CheckedChangeListener(PostIllustrationActivity topActivity) {
        this.activity = topActivity;
    }

    @SuppressLint("NewApi")
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.submitButton.setBackground(activity.getResources().getDrawable(R.drawable.shape_ben_back_blue));
        } else {
            activity.submitButton.setBackground(activity.getResources().getDrawable(R.drawable.shape_btn_back_grey));
        }
    }
};
