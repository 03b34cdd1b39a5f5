package com.zalnoza.account;

import android.app.Activity;
import android.widget.TextView;

import com.zalnoza.TestUtil;

/**
 * Helpers for the account tests: typing into fields and clicking views by id (ClickGuard left as it is).
 */
final class Screens {
    private Screens() {
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        TestUtil.idle();
    }
}
