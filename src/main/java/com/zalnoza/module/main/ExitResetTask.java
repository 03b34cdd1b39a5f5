/*
 * Clears MainActivity's static exitPending flag when scheduled two seconds after the first Back
 * press.
 */
package com.zalnoza.module.main;

import java.util.TimerTask;

class ExitResetTask extends TimerTask {
    final MainActivity activity;

    ExitResetTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MainActivity.exitPending = false;
    }
}
