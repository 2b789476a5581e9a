package com.velrofen.heos.phone;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import actionsheet.MenuAction;

import app.browse2.ViewHandlerProvider;
import app.source.FeedbackSettings;
import app.user.UserManager;
import app.util.DeviceController;

import com.velrelor.aci.services.CallbackMessageService;
import com.velrofen.heos.phone.ui.EntryActionActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

/**
 * Starts the app as the launcher does, on a phone that is on Wi-Fi (Home) with the storage permission allowed, and lets the
 * startup states run on the main looper; the speakers are the device stand-in's (stubs/shadows). Shared by the start
 * (LaunchApp) and the tests that begin at the start.
 */
public final class AppStart {

    static final String LAUNCHER = "com.velrofen.heos.phone.ui.SingleActivity";

    private AppStart() {
    }

    public static Activity launch() throws ClassNotFoundException {
        return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** Starts the app with the given intent (the launcher's, or a link another app opens). */
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        // each launch is a new run of the app: the user an earlier test in this JVM signed in is gone
        if (UserManager.isLoggedIn()) UserManager.setUser(null);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        Shadows.shadowOf(connectivity).addNetwork(connectivity.getActiveNetwork(), ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo home = ShadowWifiInfo.newInstance(); // the Wi-Fi it is on: the stand-in's network, Home (devices.properties)
        Shadows.shadowOf(home).setSSID("Home");
        Shadows.shadowOf(home).setBSSID("02:00:00:00:01:00");
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(WifiManager.class)).setConnectionInfo(home);
        Class<? extends Activity> launcher = Class.forName(LAUNCHER).asSubclass(Activity.class);
        intent.setClassName(RuntimeEnvironment.getApplication(), LAUNCHER);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        // as a new run does, it fetches the settings server's documents again (this JVM's controller stays started)
        if (DeviceController.isControllerCreated()) FeedbackSettings.fetchAllSettings();
        idle(20_000);
        // the activity that shows: a theme an earlier launch set (its night mode) makes the first one recreate itself
        return ViewHandlerProvider.getHandler() instanceof Activity ? (Activity) ViewHandlerProvider.getHandler() : activity;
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

    /**
     * Taps the view as a finger does: brings it into sight the way a swipe of its list or page would, fails unless it
     * is shown, has a size and its centre lies inside the window and is not clipped away, then sends a touch (down, up)
     * at that centre through its window (the activity's, or the dialog's it is in) and lets the click that the touch
     * posts run.
     */
    public static void tap(View view) {
        press(view, 0);
    }

    /** A long press: as {@link #tap}, with the finger held well past the tap and long-press timeouts (a list row waits for both). */
    public static void longPress(View view) {
        press(view, ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 500);
    }

    private static void press(View view, long hold) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); // the layout that follows
        Rect visible = new Rect();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        int x = at[0] + view.getWidth() / 2;
        int y = at[1] + view.getHeight() / 2;
        View window = view.getRootView();
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0 || !view.getGlobalVisibleRect(visible)
                || !visible.contains(x, y) || x >= window.getWidth() || y >= window.getHeight()) {
            throw new AssertionError("a finger can't tap " + view + " (" + view.getWidth() + "x" + view.getHeight()
                    + " at " + at[0] + "," + at[1] + ", shown " + view.isShown() + ", visible " + visible + ")");
        }
        touch(window, x, y, hold);
    }

    /** A touch (down, up) at the given point of the window's root, then the looper runs what the touch posted. */
    public static void touch(View window, float x, float y) {
        touch(window, x, y, 0);
    }

    /** As touch, with the finger held for the given time before it lifts (past the long-press timeout: a long press). */
    public static void touch(View window, float x, float y, long hold) {
        long down = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
            window.dispatchTouchEvent(event);
            event.recycle();
            ShadowLooper.idleMainLooper(action == MotionEvent.ACTION_DOWN ? 20 + hold : 20, TimeUnit.MILLISECONDS);
            // held on the real clock too (thrice as long, for a loaded machine): Compose times a long press there, from
            // the down it took above
            for (long held = 0; action == MotionEvent.ACTION_DOWN && held < 3 * hold; held += 100) {
                pause(100);
                ShadowLooper.idleMainLooper(0, TimeUnit.MILLISECONDS);
            }
        }
        // a list's item click follows the pressed state
        ShadowLooper.idleMainLooper(ViewConfiguration.getPressedStateDuration(), TimeUnit.MILLISECONDS);
    }

    /**
     * A drag as a finger does it, through the window: put down on the view at the given point of it (from its top left
     * corner), held there for the given time, moved in steps to the given point of the other view and lifted there;
     * the looper runs what each step posts.
     */
    public static void drag(View from, float x, float y, View to, float toX, float toY, long hold) {
        int[] at = new int[2];
        int[] target = new int[2];
        from.getLocationInWindow(at);
        to.getLocationInWindow(target);
        long down = SystemClock.uptimeMillis();
        for (int step = 0; step <= 5; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float part = Math.min(4, step) / 4f;
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                    at[0] + x + (target[0] + toX - at[0] - x) * part, at[1] + y + (target[1] + toY - at[1] - y) * part, 0);
            from.getRootView().dispatchTouchEvent(event);
            event.recycle();
            ShadowLooper.idleMainLooper(step == 0 ? 20 + hold : 50, TimeUnit.MILLISECONDS);
        }
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /**
     * Taps the action with that label in the action sheet the app opened (an activity it started for its result, run
     * here in a window of its own) and hands the sheet's result back to the app; false where the sheet has none such.
     */
    public static boolean sheetAction(Activity activity, String action) {
        return inSheet(activity, actions -> {
            for (int i = 0; i < actions.getCount(); i++) {
                if (((MenuAction) actions.getItemAtPosition(i)).getLabel().equals(action)) {
                    return scrollTo(actions, action);
                }
            }
            return null;
        });
    }

    /** As {@link #sheetAction(Activity, String)}, for the action at that position of the sheet. */
    public static void sheetAction(Activity activity, int position) {
        inSheet(activity, actions -> actions.getChildAt(position - actions.getFirstVisiblePosition()));
    }

    private static boolean inSheet(Activity activity, Function<ListView, View> pick) {
        waitUntil(100, () -> Shadows.shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity sheet = Robolectric.buildActivity(EntryActionActivity.class, intent).setup().get();
        idle(500);
        View action = pick.apply(sheet.findViewById(R.id.listViewBtmSheet));
        if (action != null) {
            tap(action);
            waitUntil(200, sheet::isFinishing); // the list's click follows its pressed state
        }
        Shadows.shadowOf(activity).receiveResult(intent, Shadows.shadowOf(sheet).getResultCode(), Shadows.shadowOf(sheet).getResultIntent());
        idle(1000);
        return action != null;
    }

    /** The phone's Back key, pressed and let go, through the window of the root. */
    public static void back(View window) {
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(1000);
    }

    /**
     * Presses Back until the window shows its tab bar (at most ten times): the pages an earlier launch in this JVM left
     * open stay, as in a phone's app process, and they may hide it.
     */
    public static void backToTabs(View window) {
        for (int i = 0; i < 10 && !window.findViewById(R.id.tab_control).isShown(); i++) {
            back(window);
        }
    }

    /**
     * Swipes the lists and pages under the root up, half a window at a time, until the text shows, as a finger looks
     * for a row below the fold; the text view, or null.
     */
    public static TextView scrollTo(View root, String text) {
        for (int swipe = 0; swipe < 100; swipe++) {
            TextView found = findText(root, text);
            if (found != null || !swipe(root)) {
                return found != null ? found : shown(root, text);
            }
            idle(500);
        }
        return null;
    }

    /** Scrolls the first shown list or page under the view that can go further; false where none can. */
    private static boolean swipe(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(1)) {
            if (view instanceof AbsListView) {
                ((AbsListView) view).scrollListBy(view.getHeight() / 2);
            } else {
                view.scrollBy(0, view.getHeight() / 2);
            }
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (swipe(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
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
