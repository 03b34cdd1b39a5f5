package com.zalnoza.profile;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zalnoza.TestUtil;

/**
 * Helpers for the profile tests: finding shown texts and the member and list rows that show them.
 */
final class Profiles {
    private Profiles() {
    }

    /** The shown TextView whose text equals the given one, or null. */
    static TextView shown(Activity activity, String text) {
        return TestUtil.textView(activity.getWindow().getDecorView(), text);
    }

    static void waitShown(final Activity activity, final String text) {
        TestUtil.waitFor("\"" + text + "\" on screen", 20, () -> shown(activity, text) != null);
    }

    /** The follow button of the member row that shows the given name. */
    static View rowButton(Activity activity, String name) {
        return ((View) shown(activity, name).getParent().getParent()).findViewById(com.zalnoza.R.id.btn_follow_add);
    }

    /** The list row (a direct child of the RecyclerView) that shows the given text. */
    static View row(Activity activity, String text) {
        View view = shown(activity, text);
        while (!(view.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
