package app.compat;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Compatibility helpers for Android S's PendingIntent flags.
 */
public final class PendingIntentCompat {
    /**
     * Android 11 previews could report SDK 30 with codename "S", so those builds also get
     * FLAG_IMMUTABLE.
     */
    private static final int MINOR_VERSION_REQUIRED_FOR_IMMUTABLE = Build.VERSION_CODES.R;
    private static final int MAJOR_VERSION_REQUIRED_FOR_IMMUTABLE = Build.VERSION_CODES.S;
    public static final int IMMUTABLE_FLAG = getImmutableFlag();


    private static int getImmutableFlag() {
        if (Build.VERSION.SDK_INT >= MAJOR_VERSION_REQUIRED_FOR_IMMUTABLE) {
            return PendingIntent.FLAG_IMMUTABLE;
        }
        if (Build.VERSION.SDK_INT >= MINOR_VERSION_REQUIRED_FOR_IMMUTABLE) {
            String str = Build.VERSION.CODENAME;
            // Only a single-letter codename from S to Z counts as a preview of S or later;
            // anything else gets no flag.
            if (str.length() != 1 || str.charAt(0) < 'S' || str.charAt(0) > 'Z') {
                return 0;
            }
            return PendingIntent.FLAG_IMMUTABLE;
        }
        return 0;
    }

    /**
     * The request code is ignored and 0 is always passed, so intents that differ only by request
     * code share one PendingIntent.
     */
    public static PendingIntent getBroadcast(Context context, int requestCode, Intent intent, int flags) {
        return PendingIntent.getBroadcast(context, 0, intent, flags);
    }
}
