package com.zalnoza;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/**
 * Shared test helper: the app's requests run on background threads against the backend stand-in and post their
 * results to the main looper, so tests run the main looper until what they wait for has happened.
 */
public final class TestUtil {
    private TestUtil() {
    }

    /** Runs the main looper until the condition holds; fails after the given number of seconds. */
    public static void waitFor(String what, int seconds, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
            } catch (Exception ignored) {
                // not there yet
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
