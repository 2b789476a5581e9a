package app.worker;

import androidx.work.g_2;

/**
 * Receives the outcome of a background task and any progress messages it sends.
 */
public interface TaskCallback {
    void onComplete(String str, g_2 result);

    void onMessage(String msg);
}
