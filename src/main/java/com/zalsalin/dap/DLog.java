package com.zalsalin.dap;

import android.util.Log;

/**
 * Debug log of the Dolby client: writes only when debug logging is on for the tag.
 */
final class DLog {

    static void d(String tag, String message) {
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, message);
        }
    }
}
