/*
 * Runs ExecutableTask objects one at a time on its own thread, through a single task slot. addTask
 * waits under workingLock until the slot is empty, fills it and wakes run through waitingLock. run
 * executes the task while holding workingLock, then empties the slot and wakes waiting producers.
 * stopThread clears running, asks the current task to stop and wakes the loop so it can exit.
 */
package com.oracle.cobrowse.android.sdk.logic.helpers;

import com.oracle.cobrowse.android.sdk.logic.helpers.logger.Logger;

public class WorkerThread extends Thread {

    private volatile boolean running;
    private volatile ExecutableTask task = null;
    private final Object waitingLock = new Object();
    private final Object workingLock = new Object();

    public WorkerThread() {
        running = true;
    }

    /**
     * Blocks the caller while a task is pending or running, since run holds workingLock during
     * task.run. An interrupt is logged and the wait resumes.
     */
    public void addTask(ExecutableTask task) {
        synchronized (workingLock) {
            while (this.task != null)
                try {
                    workingLock.wait();
                } catch (InterruptedException e) {
                    Logger.printStackTrace(e);
                }

            this.task = task;

            synchronized (waitingLock) {
                waitingLock.notifyAll();
            }
        }
    }

    @Override
    public void run() {
        while (running) {
            synchronized (waitingLock) {
                while (task == null && running)
                    try {
                        waitingLock.wait();
                    } catch (InterruptedException e) {
                        Logger.printStackTrace(e);
                    }
            }

            synchronized (workingLock) {
                if (running) {
                    try {
                        // Any Throwable from the task is caught and logged, so one failing task
                        // does not end the thread.
                        task.run();
                    } catch (Throwable e) {
                        Logger.printStackTrace(e);
                    }

                    task = null;
                    workingLock.notifyAll();
                }
            }
        }
    }

    @Override
    public void start() {
        running = true;
        super.start();
    }

    public void stopThread() {
        running = false;
        ExecutableTask current = task;
        if (current != null) {
            current.stop();
        }
        synchronized (waitingLock) {
            waitingLock.notifyAll();
        }
    }
}
