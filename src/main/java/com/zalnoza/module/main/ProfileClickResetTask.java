/*
 * Clears the activity's profile double-tap flag when scheduled one second after the first tap on
 * profile.
 */
package com.zalnoza.module.main;

import java.util.TimerTask;

class ProfileClickResetTask extends TimerTask {
    final MainActivity activity;

    ProfileClickResetTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.profileClickPending = false;
    }
}
