package com.zalnoza.story;

import android.app.Activity;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/**
 * What the story tests share: reading a view's text and the stand-in's raw answer to a GET.
 */
final class StoryTestSupport {
    private StoryTestSupport() {
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }
}
