package com.oracle.quarara.android.sdk.helpers;

public interface ExecutableTask extends Runnable {

    /**
     *  It is expected that a task will check periodically a status variable or will
     *  monitor a thread condition.
     *  One of the possible implementations for stopping task is following:
     *
     *      boolean alive = true;
     *
     *      ...
     *
     *      public void run() {
     *          ...
     *          while(alive) {
     *              ...
     *          }
     *      }
     *
     *      public void stop() { alive = false; }
     *
     */
    void stop();
}
