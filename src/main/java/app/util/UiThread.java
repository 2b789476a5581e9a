package app.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts runnables through one shared, lazily created Handler.
 */
public class UiThread {

    private static Handler handler;

    private static void initHandler() {
        // The Handler is bound to the main Looper, so every post runs on the main thread no matter
        // which thread makes the first call.
        handler = new Handler(Looper.getMainLooper());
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
