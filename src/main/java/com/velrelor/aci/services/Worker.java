/*
 * Keeps one background thread with an Android Looper and Handler, through which other code posts
 * Runnables to run in order on that thread. Posts made before the handler exists or after shutdown
 * are silently dropped.
 */
package com.velrelor.aci.services;

import android.os.Handler;
import android.os.Looper;

public class Worker extends Thread {
    private static Worker instance;
    /**
     * Volatile because the worker thread sets it while other threads read it in post.
     */
    private static volatile Handler handler;

    public static void startWorker() {
        if (instance == null) {
            instance = new Worker();
            instance.start();
        }
    }

    public static void post(Runnable what) {
        if (handler != null) {
            handler.post(what);
        }
    }

    public static void shutdown() {
        if (handler != null) {
            // Quitting the looper ends run; messages still pending are discarded.
            handler.getLooper().quit();
        }
        instance = null;
        handler = null;
    }

    @Override
    public void run() {
        Thread.currentThread().setName("DenonController:Worker");
        Looper.prepare();
        if (handler == null) {
            handler = new Handler();
        }
        Looper.loop();
    }
}
