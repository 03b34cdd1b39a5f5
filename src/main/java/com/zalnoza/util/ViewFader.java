package com.zalnoza.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * Shows a prompt text view for two seconds, then fades it out and hides it again.
 */
public class ViewFader {

    public static void showFadingText(Context context, final TextView view) {
        view.animate().cancel();
        view.setAlpha(1f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(0f).setStartDelay(2000).setDuration(500).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
                view.setAlpha(1f);
            }
        });
    }
}
