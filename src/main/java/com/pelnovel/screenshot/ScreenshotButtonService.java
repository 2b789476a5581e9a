/*
 * Shows a floating screenshot button as a system overlay window that stays visible while at least
 * one bind intent is held. Dragging moves the window by the finger's raw offset, and releasing or
 * cancelling animates it to the left or right screen edge through snapToEdge. A tap, meaning a
 * release without moving past a 10 dp threshold, sends a capture broadcast. The touch listener,
 * the snap animator and rotation handling all change the same WindowManager.LayoutParams of the
 * button and push them back with updateViewLayout.
 */
package com.pelnovel.screenshot;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

public class ScreenshotButtonService extends Service {

    public static boolean isServiceAvailable(Context context) {
        // Returns true when the package manager resolves at least one service for an explicit
        // intent to this class.
        return 0 < context.getPackageManager()
                .queryIntentServices(new Intent(context, ScreenshotButtonService.class),
                        PackageManager.MATCH_DEFAULT_ONLY)
                .size();
    }

    /**
     * Screenshot button
     */
    private ScreenshotButtonView button;

    /**
     * Device window manager
     */
    private WindowManager windowManager;

    /**
     * Current snap animation
     */
    private ValueAnimator animator;

    /**
     * Holds one entry per onBind call, so the button is hidden only after onUnbind has removed
     * every matching intent.
     */
    private List<Intent> intents = new ArrayList<>();

    /**
     * Class constructor
     */
    public ScreenshotButtonService() {}


    /**
     * Method called on creating of the service
     */
    @Override
    public void onCreate() {
        super.onCreate();

        //  Get window manager
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        //  Create screenshot button view
        button = new ScreenshotButtonView(this);

        //  Create layout parameters
        int LAYOUT_FLAG = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_TOAST;
        // The overlay window type depends on the API level. FLAG_NOT_FOCUSABLE sends key input to
        // the app underneath, and FLAG_LAYOUT_NO_LIMITS lets the button sit partly off screen.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                LAYOUT_FLAG,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS  | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT);
        // With TOP|LEFT gravity, x and y are pixel offsets from the screen's top-left corner,
        // which is what the drag and snap arithmetic assumes.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = 0;
        params.y = 100;

        //  Add screenshot button view
        windowManager.addView(button, params);

        //  Handle touch events
        button.setOnTouchListener(new View.OnTouchListener() {

            // These fields keep their values across touch events, so a DOWN event sets up the
            // state that later MOVE and UP events of the same gesture read.
            float       downX;
            float       downY;
            int         startX;
            int         startY;
            boolean     moved = false;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                boolean used;
                WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) button.getLayoutParams();
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = layoutParams.x;
                        startY = layoutParams.y;
                        downX = motionEvent.getRawX();
                        downY = motionEvent.getRawY();
                        moved = false;
                        used = true;
                        break;

                    // There is no break here, so UP falls through to CANCEL and every release also
                    // snaps the button to an edge.
                    case MotionEvent.ACTION_UP:
                        if (!moved) {
                            view.performClick();
                        }
                    case MotionEvent.ACTION_CANCEL:
                        snapToEdge(layoutParams.x, layoutParams.y);
                        used = true;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // The new position is the window's position at DOWN plus the finger's raw
                        // screen offset since DOWN. For example, start 0, down at 50 and raw 130
                        // gives x = 80.
                        layoutParams.x = startX + (int) (motionEvent.getRawX() - downX);
                        layoutParams.y = startY + (int) (motionEvent.getRawY() - downY);

                        float rawX = motionEvent.getRawX();
                        float rawY = motionEvent.getRawY();

                        DisplayMetrics metrics = new DisplayMetrics();
                        windowManager.getDefaultDisplay().getMetrics(metrics);
                        // The threshold is 10 dp in pixels, so 20 px at density 2. A drag of 15 px
                        // leaves moved false, and the release then counts as a click.
                        float threshold = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, metrics);
                        moved = moved || Math.abs(rawX - downX) > threshold || Math.abs(rawY - downY) > threshold;

                        windowManager.updateViewLayout(button, layoutParams);
                        used = true;
                        break;
                    default:
                        used = false;
                        break;
                }

                return used;
            }
        });

        //  Handle click events
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // This is an implicit broadcast with no target component or extras, so any
                // receiver registered for this action gets it.
                intent.setAction("com.pelnovel.screenshot.ScreenshotButtonService.CAPTURE_ACTION");
                sendBroadcast(intent);
            }
        });

        // Hide the button initially, bindService() will show it.
        button.setVisibility(View.GONE);

        // Snap the button to top-left edge.
        snapToEdge(0, 0);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding records the intent and shows the button.
        intents.add(intent);
        button.setVisibility(View.VISIBLE);
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Removal matches on action, data, type, class and categories (Intent.filterEquals);
        // extras are ignored.
        intents.removeIf(intent::filterEquals);
        // The button is hidden once no recorded intent remains.
        if (intents.size() == 0) {
            button.setVisibility(View.GONE);
        }
        return super.onUnbind(intent);
    }

    /**
     * Method called on service destroy
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        //  Remove screenshot button view
        if (animator != null) { animator.cancel(); }
        // The animator is cancelled first because its update listener calls updateViewLayout on
        // the button, which must not happen after the button is removed here.
        if (button != null) { windowManager.removeView(button); }
    }

    /**
     * Handles startup intent
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Snaps the button to the edge of the screen.
     */
    private void snapToEdge(int startX, int startY) {
        int endX;
        int endY;
        float density;

        Display display = windowManager.getDefaultDisplay();
        Point screenSize = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            display.getSize(screenSize);
        } else {
            screenSize.set(display.getWidth(), display.getHeight());
        }

        density = getResources().getDisplayMetrics().density;
        // The cast applies to density before the multiply, so density 2.625 gives 2 * -5 = -10. On
        // a 1080 px screen the right target is then 1080 - width + 10, which leaves the button 10
        // px past the edge.
        endX = (int) density * -5;
        endX = screenSize.x - button.getMeasuredWidth() - endX;
        // The left edge is chosen when startX is less than half the screen width. At 1080 px,
        // startX 300 gives 540 < 780, so endX = -10, while startX 700 gives 540 < 380, which is
        // false, so the button goes right.
        endX = (int) (screenSize.x / 2f) < screenSize.x - startX ? (int) density * -5 : endX;

        density = getResources().getDisplayMetrics().density;
        endY = startY;
        // y is clamped to stay 24 dp inside the top and bottom. At density 2.625 that is 63 px, so
        // with a 1920 px screen and a 150 px button, y ends between 63 and 1707.
        endY = Math.max(endY, (int) (24 * density));
        endY = Math.min(endY, screenSize.y - button.getMeasuredHeight() - (int) (24 * density));

        animator = ValueAnimator.ofPropertyValuesHolder(
                PropertyValuesHolder.ofInt("x", startX, endX),
                PropertyValuesHolder.ofInt("y", startY, endY));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Each frame writes the animated x and y into the button's own layout params and
                // applies them.
                WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) button.getLayoutParams();
                layoutParams.x = (Integer) valueAnimator.getAnimatedValue("x");
                layoutParams.y = (Integer) valueAnimator.getAnimatedValue("y");
                windowManager.updateViewLayout(button, layoutParams);
            }
        });
        // The duration scales with horizontal distance, up to 400 ms for a full screen width. For
        // example, 310 px on 1080 px takes about 114 ms, and a snap that moves only vertically
        // takes 0 ms.
        float ratio = Math.abs(endX - startX) / (float) screenSize.x;
        animator.setDuration((long) (ratio * 400));
        animator.start();
    }

    /**
     * Handles device configurations change
     * @param newConfig new device configurations
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // After a change such as rotation, the screen size changes, so the button is snapped again
        // from its current position to an edge and within the new vertical bounds.
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) button.getLayoutParams();
        snapToEdge(layoutParams.x, layoutParams.y);
    }
}
