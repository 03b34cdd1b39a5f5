package com.zalnoza.util;

import android.util.Log;

/**
 * Error log under one tag, with the stack trace of the caught throwable.
 */
public class AppLog {
    private static final String TAG = "Zalnoza";

    public static void error(String message, Throwable throwable) {
        Log.e(TAG, String.valueOf(message), throwable);
    }
}
