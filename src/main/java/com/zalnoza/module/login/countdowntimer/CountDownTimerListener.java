/*
 * Callback that the countdown service calls after each counted tick and when the count is stopped.
 */
package com.zalnoza.module.login.countdowntimer;

public interface CountDownTimerListener {
    public void onTick();
}
