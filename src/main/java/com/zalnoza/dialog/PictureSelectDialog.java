/*
 * Shows a bottom sheet with camera, gallery and cancel choices. The constructor only stores its
 * arguments; the window setup and view binding happen in onCreate. Camera and gallery hand the
 * activity and the crop numbers to PhotoPicker and then close the sheet. Cancel, or any touch no
 * child view consumes, only closes it.
 */
package com.zalnoza.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnoza.R;
import com.zalnoza.module.BaseActivity;
import com.zalnoza.util.PhotoPicker;

/**
 * Bottom sheet offering camera, gallery or cancel. The crop aspect and output size are passed
 * unchanged to PhotoPicker.
 */
public class PictureSelectDialog extends Dialog implements View.OnClickListener {
    private TextView titleView;
    private TextView cameraView;
    private TextView photoView;
    private TextView cancelView;
    private LinearLayout layout;
    private Context context;
    private String titleText;

    /**
     * These defaults are overwritten by the only constructor, so each instance keeps the caller's
     * values.
     */
    private int aspectX = 1;
    private int aspectY = 1;
    private int outputX = 80;
    private int outputY = 80;

    private BaseActivity activity;

    public PictureSelectDialog(Context context, String titleText,int aspectX,int aspectY,int outputX,int outputY) {
        super(context);
        this.context = context;
        this.titleText = titleText;
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        this.outputX = outputX;
        this.outputY = outputY;
        // The context must be a BaseActivity, or this cast throws when the dialog is constructed.
        activity = (BaseActivity)context;
    }

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title feature must be requested before setContentView, or the window refuses the
        // request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_picture_select);
        // Set after the content so the sheet spans the screen width and is only as tall as its
        // rows.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        bindViews();
        bindListeners();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Dialog calls this for touches no view inside handled, such as taps on the title or
        // background, so those close the sheet.
        dismiss();
        return super.onTouchEvent(event);
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.text_dialog_picture_select_title);
        cameraView = (TextView) findViewById(R.id.text_dialog_picture_select_camera);
        photoView = (TextView) findViewById(R.id.text_dialog_picture_select_photo);
        cancelView = (TextView) findViewById(R.id.text_dialog_picture_select_cancel);
        layout = (LinearLayout) findViewById(R.id.layout_dialog_picture_select);

        // The push_bottom_in animation is attached before the layout is first drawn, so it plays
        // when the sheet appears.
        layout.setAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in));
        titleView.setText(titleText);
    }

    private void bindListeners() {
        cameraView.setOnClickListener(this);
        photoView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_dialog_picture_select_camera:
                // The picker is launched first and the sheet closed afterwards; the chosen image
                // is handled by PhotoPicker and the activity, not here.
                PhotoPicker.takePhoto(activity,aspectX,aspectY,outputX,outputY);
                dismiss();
                break;
            case R.id.text_dialog_picture_select_photo:
                PhotoPicker.openPhotoList(activity,aspectX,aspectY,outputX,outputY);
                dismiss();
                break;
            case R.id.text_dialog_picture_select_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }
}
