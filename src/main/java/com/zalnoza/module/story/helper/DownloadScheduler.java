/*
 * Collects page download tasks and starts them in small batches on a background polling thread.
 * Each added task is paired with the time it was added, and both lists are guarded by this
 * object's monitor. Each call to start launches its own polling thread, and stop ends it at the
 * next check.
 */
package com.zalnoza.module.story.helper;

import java.util.ArrayList;
import java.util.List;

public class DownloadScheduler {

    /**
     * At most this many of the newest tasks start per burst; older ones in the same burst are
     * dropped.
     */
    private int maxBatch = 3;
    List<PageDownloadTask> tasks = new ArrayList<>();

    /**
     * Parallel to tasks: entry i holds the add time of tasks.get(i).
     */
    List<Long> timestamps = new ArrayList<>();

    /**
     * volatile so the polling thread sees stop() without taking the lock; it begins true, so
     * nothing polls until start().
     */
    private volatile boolean stopped = true;



    public void stop() {
        stopped = true;
    }

    public void start(){
        stopped = false;
        DispatchLoop dispatchLoop = new DispatchLoop();
        new Thread(dispatchLoop).start();
    }

    public void addTask(PageDownloadTask task) {
        synchronized (this) {
            tasks.add(task);
            timestamps.add(System.currentTimeMillis());
        }
    }

    // once no task has been added for a second, starts the newest tasks (at most maxBatch) and drops the rest
    class DispatchLoop implements Runnable {

        @Override
        public void run() {
            long lastMark, executedCount;
            int size, startPos;
            while (true) {
                if (stopped)
                    break;
                synchronized (DownloadScheduler.this) {
                size = tasks.size();
                if (size > 0) {
                    try {
                        lastMark = timestamps.get(size - 1);
                        // Example: tasks added at 0, 300 and 900 ms wait until the clock passes
                        // 1900 ms, then all three start, newest first.
                        if (System.currentTimeMillis() - lastMark > 1000) {
                            if (stopped)
                                break;
                            else {
                                executedCount = 0;
                                startPos = size - 1;
                                while (startPos >= 0) {
                                    // Walks from the newest task down, so with 5 tasks queued
                                    // indices 4, 3 and 2 start and 1 and 0 are discarded by the
                                    // clear below.
                                    tasks.get(startPos).startDownload();
                                    startPos--;
                                    executedCount++;
                                    if (executedCount >= maxBatch) {
                                        break;
                                    }
                                }
                                tasks.clear();
                                timestamps.clear();
                            }
                        }
                    } catch (Exception e) {
                        // Any exception from a task ends the polling thread for good.
                        break;
                    }

                }
                }
                try {
                    // Polls every 200 ms, so a batch starts between 1000 and about 1200 ms after
                    // the last add.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                }
            }
        }
    }


}
