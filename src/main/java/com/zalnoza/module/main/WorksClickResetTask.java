/*
 * Clears the activity's works double-tap flag when scheduled one second after the first tap on
 * works.
 */
package com.zalnoza.module.main;

import java.util.TimerTask;

class WorksClickResetTask extends TimerTask {
    final MainActivity activity;

    WorksClickResetTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.worksClickPending = false;
    }
}
