/*
 * Callback for a task that reports completion with a string and a WorkManager Data result, and
 * reports separate text messages.
 */
package app.worker;

import androidx.work.Data;

public interface TaskCallback {
    void onComplete(String str, Data result);

    void onMessage(String msg);
}
