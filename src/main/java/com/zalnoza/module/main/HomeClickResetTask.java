/*
 * Clears the activity's home double-tap flag when scheduled one second after the first tap on
 * home.
 */
package com.zalnoza.module.main;

import java.util.TimerTask;

class HomeClickResetTask extends TimerTask {
    final MainActivity activity;

    HomeClickResetTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.homeClickPending = false;
    }
}
