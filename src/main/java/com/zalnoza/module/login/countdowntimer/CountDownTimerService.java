/*
 * Counts down from countdownDuration in steps of tickInterval on a Timer thread, notifying one
 * static listener. getInstance shares a single instance built with new. All reads and changes of
 * the remaining time and the status happen under that instance's lock. Status 0 is idle, 1 is
 * counting and 2 is paused.
 */
package com.zalnoza.module.login.countdowntimer;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class CountDownTimerService extends Service {
    public final long tickInterval = 1000l; //服务回调的间隔
    public static CountDownTimerService instance; //传递此单例对象来控制countdowntimer, 否则无法控制计时器
    private long countingTime; //计时剩余时间

    private int timerStatus; // 计时中，未开始，暂停计时
    private static CountDownTimerListener listener; //计时回调监听

    private Timer timer;
    private CountDownTask timerTask;

    public long countdownDuration; // 倒计时时长，可以在这里修改该服务对象的计时时长

    public static CountDownTimerService getInstance(CountDownTimerListener listener) {
        if (instance == null) {
            instance = new CountDownTimerService();
        }
        // Each call replaces the listener, so only the latest caller receives ticks.
        setCountDownTimerListener(listener);
        return instance;
    }

    public CountDownTimerService() {
        countdownDuration = 60000l;
        countingTime = countdownDuration;
        timerStatus = 0;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public synchronized long getCountingTime() {
        return countingTime;
    }

    public synchronized int getTimerStatus() {
        return timerStatus;
    }

    public synchronized void startCountDown() {
        // This replaces any old Timer but keeps countingTime, so calling it after a pause resumes
        // from the remaining time.
        startTimer();
        timerStatus = 1;
    }

    public synchronized void pauseCountDown() {
        timer.cancel(); //终止计时器
        timerStatus = 2;
    }

    public synchronized void stopCountDown() {
        if (timer != null) {
            timer.cancel();
            // The remaining time is reset before the listener is told, so onTick sees status 0 and
            // the full duration.
            initTimerStatus();
            listener.onTick();
        }
    }

    public static void setCountDownTimerListener(CountDownTimerListener listener) {
        CountDownTimerService.listener = listener;
    }

    private void initTimerStatus() {
        countingTime = countdownDuration;
        timerStatus = 0;
    }


    private void startTimer() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timerTask = new CountDownTask();
        timer.scheduleAtFixedRate(timerTask, 0, tickInterval);
    }

    private class CountDownTask extends TimerTask {

        @Override
        public void run() {
            synchronized (CountDownTimerService.this) {
                // Skips ticks while the service is not counting, and skips ticks from a task that
                // a restart has replaced, so an outdated task cannot subtract time.
                if (timerStatus != 1 || timerTask != this) {
                    return;
                }
                countingTime -= tickInterval;
                Log.e("timmer", countingTime + "");
                // The first run happens immediately. With 60000 ms and 1000 ms steps, it leaves
                // 59000, and the sixtieth run reaches 0. That run cancels the task and resets the
                // count to idle with the full duration.
                if (countingTime <= 0l) {
                    cancel();
                    //结束
                    initTimerStatus();
                }
            }
            // Called outside the lock after every counted tick, including the final reset.
            listener.onTick();
        }
    }


}
