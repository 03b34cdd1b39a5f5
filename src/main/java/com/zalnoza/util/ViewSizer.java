package com.zalnoza.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes views from the screen width, keeping an aspect ratio.
 */
public class ViewSizer {

    /**
     * Height = (screen width - margin px) / ratio; e.g. 1080 wide, margin 0, ratio 2.0 gives 540.
     */
    public static void setViewHeight(Activity activity, View view, int margin, double ratio) {
        int width = activity.getResources().getDisplayMetrics().widthPixels - margin;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = (int) (width / ratio);
        view.setLayoutParams(params);
    }

    /**
     * Width = scale x screen width, height = width x heightRatio / widthRatio; e.g. 1080 wide,
     * scale 1 and 3:2 give 1080 x 720.
     */
    public static void setViewSize(View view, float scale, int widthRatio, int heightRatio) {
        int width = (int) (view.getResources().getDisplayMetrics().widthPixels * scale);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = width * heightRatio / widthRatio;
        view.setLayoutParams(params);
    }
}
