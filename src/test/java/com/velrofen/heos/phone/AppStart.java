package com.velrofen.heos.phone;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.user.UserManager;

import com.velrelor.aci.services.CallbackMessageService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as the launcher does, on a phone that is on Wi-Fi with the storage permission allowed, and lets the
 * startup states run on the main looper; the speakers are the device stand-in's (stubs/shadows). Shared by the start
 * (LaunchApp) and the tests that begin at the start.
 */
public final class AppStart {

    static final String LAUNCHER = "com.velrofen.heos.phone.ui.SingleActivity";

    private AppStart() {
    }

    public static Activity launch() throws ClassNotFoundException {
        // each launch is a new run of the app: the user an earlier test in this JVM signed in is gone
        if (UserManager.isLoggedIn()) UserManager.setUser(null);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        Shadows.shadowOf(connectivity).addNetwork(connectivity.getActiveNetwork(), ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Class<? extends Activity> launcher = Class.forName(LAUNCHER).asSubclass(Activity.class);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), LAUNCHER);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        idle(20_000);
        return activity;
    }

    /**
     * Runs the main looper for the given time (the startup monitor polls every 500 ms), each step once the library's
     * callbacks are handed out and its worker thread has run them, as on a phone whose clock does not jump.
     */
    public static void idle(long ms) {
        for (long t = 0; t < ms; t += 500) {
            for (int i = 0; i < 25 && !libraryDone(); i++) {
                pause(20);
            }
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        }
    }

    /** Real time for the app's and the library's own threads (the looper's clock stands still meanwhile). */
    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean libraryDone() {
        CallbackMessageService callbacks = CallbackMessageService.instance; // getInstance() would make one
        if (callbacks != null && callbacks.isRunning() && callbacks.getObjectCount() > 0) {
            return false;
        }
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            Thread thread = looper.getThread();
            if ("DenonController:Worker".equals(thread.getName()) && thread.isAlive() && !Shadows.shadowOf(looper).isIdle()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Runs the main looper in rounds of the given time, with a pause for the app's and the library's own threads, until
     * the app is done (at most 100 rounds): what those threads bring comes late on a loaded machine.
     */
    public static void waitUntil(long ms, BooleanSupplier done) {
        for (int round = 0; round < 100 && !done.getAsBoolean(); round++) {
            pause(100);
            idle(ms);
        }
    }

    /** The text view that findText finds, once the app's threads have brought it (see waitUntil), or null. */
    public static TextView shown(View root, String text) {
        waitUntil(500, () -> findText(root, text) != null);
        return findText(root, text);
    }

    /** The first shown text view under the root whose text is the given one, or null. */
    public static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of the given class under the root. */
    public static View viewOf(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = viewOf(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
