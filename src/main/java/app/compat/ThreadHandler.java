/*
 * Handler subclass that only forwards its looper, and optional callback, to Handler's
 * constructors.
 */
package app.compat;

import android.os.Handler;
import android.os.Looper;

public class ThreadHandler extends Handler {
    public ThreadHandler(Looper looper) {
        super(looper);
    }

    public ThreadHandler(Looper looper, Callback callback) {
        super(looper, callback);
    }
}
