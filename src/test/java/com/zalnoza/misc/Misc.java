package com.zalnoza.misc;

import android.app.Activity;
import android.view.View;

import com.zalnoza.TestUtil;

/**
 * Helpers for the misc tests: what the screens show, as one string.
 */
final class Misc {
    private Misc() {
    }

    /** All visible texts under the view, each followed by '|'. */
    static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        for (String text : TestUtil.texts(view)) {
            sb.append(text).append('|');
        }
        return sb.toString();
    }

    static String screen(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
