package app.util;

import android.os.Handler;

/**
 * Posts runnables through one shared, lazily created Handler.
 */
public class UiThread {

    private static Handler handler;

    private static void initHandler() {
        // new Handler() binds to the Looper of the thread that makes the first call. So that first
        // call decides which thread every later post runs on.
        handler = new Handler();
    }

    /**
     * This always returns true. The result of handler.post is discarded.
     */
    public static boolean postOnMain(final Runnable runnable) {
        // The null check is not synchronized, so two threads making the first call at once can
        // each create a Handler.
        if (handler == null) {
            initHandler();
        }
        handler.post(runnable);
        return true;
    }

    public static boolean postOnMainDelayed(final Runnable runnable, final long delayInMillisecond) {
        if (handler == null) {
            initHandler();
        }
        handler.postDelayed(runnable, delayInMillisecond);
        return true;
    }
}
