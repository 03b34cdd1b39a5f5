/*
 * Waits 500 ms on the thread that runs it, then posts a ResendCodeRunnable to the activity's UI
 * thread; an interrupt only cuts the wait short.
 */
package com.zalnoza.module.login.fragment;

class ResendDelayRunnable implements Runnable {

    final ForgotPSWDActivity activity;

    ResendDelayRunnable(ForgotPSWDActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {

        }

        activity.runOnUiThread(new ResendCodeRunnable(this));
    }
}
