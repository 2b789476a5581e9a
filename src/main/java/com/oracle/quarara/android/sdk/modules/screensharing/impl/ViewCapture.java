/*
 * Draws a view onto a canvas supplied by a background caller, together with any dialog the manager
 * currently shows. capture stores the view and canvas in fields, posts this object to the
 * Activity's UI thread and blocks on syncObject. run then draws on the UI thread and wakes the
 * caller with notifyAll. Both threads share these fields, so capture calls on one instance should
 * not overlap.
 */
package com.oracle.quarara.android.sdk.modules.screensharing.impl;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.oracle.quarara.android.sdk.QuararaManager;
import com.oracle.quarara.android.sdk.interfaces.CaptureDecorator;
import com.oracle.quarara.android.sdk.interfaces.ICapture;
import com.oracle.quarara.android.sdk.modules.ModuleContext;

public class ViewCapture extends CaptureDecorator implements Runnable {

    private View view = null;

    private Canvas canvas;

    /**
     * Monitor that pairs the wait in capture with the notifyAll in run.
     */
    private Object syncObject = null;

    private ModuleContext moduleContext = null;

    /**
     * Manager singleton, cast so that getDialog can be called.
     */
    QuararaManager quararaManager = (QuararaManager) QuararaManager.getInstance();

    public ViewCapture(ICapture capture, ModuleContext moduleContext) {

        super(capture);
        this.moduleContext = moduleContext;
        syncObject = new Object();
    }

    @Override
    public void capture(Object view, Canvas canvas) {

        // run reads both fields on the UI thread; the object must be a View and the module context
        // an Activity.
        this.view = (View) view;

        this.canvas = canvas;

        // The lock is held while posting, so run cannot enter its synchronized block until wait
        // releases the lock; this keeps notifyAll from firing before the caller waits.
        synchronized (syncObject) {

            ((Activity) moduleContext.getContext()).runOnUiThread(this);

            try {

                syncObject.wait();
            }

            catch (InterruptedException e) {

                // On interruption the stack trace is printed and capture returns, possibly before
                // run has drawn.
                e.printStackTrace();
            }

        }
    }

    @Override
    public void run() {

        synchronized (syncObject) {

            // A group with children is drawn directly. A leaf or an empty group is drawn through
            // its drawing cache, and only when it is shown.
            if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {

                Bitmap attachedCache = null;

                int[] attachedLoc = new int[2];

                int[] loc = new int[2];

                Dialog attacedDialog = ((QuararaManager) QuararaManager.getInstance()).getDialog();

                // A shown dialog is overlaid: its decor cache is drawn at the dialog's screen
                // position minus the view's screen position.
                if (attacedDialog != null && attacedDialog.isShowing()) {

                    View decorView = attacedDialog.getWindow().getDecorView();

                    decorView.setDrawingCacheEnabled(true);
                    view.getLocationOnScreen(attachedLoc);

                    boolean iceCreamOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;

                    boolean jellyBeanOrEarlier = Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN;

                    // On API 14 to 16 the dialog is placed in the centre of the larger of the
                    // visible frame and its own size; e.g. a 720-wide frame and a 600-wide decor
                    // give x 60.
                    if (iceCreamOrLater && jellyBeanOrEarlier) {

                        Rect outRect = new Rect();
                        view.getWindowVisibleDisplayFrame(outRect);
                        int w = decorView.getWidth();
                        int h = decorView.getHeight();
                        int sw = Math.max(outRect.width(), w);
                        int sh = Math.max(outRect.height(), h);
                        loc[0] = (sw - w) / 2;
                        loc[1] = (sh - h) / 2;
                    }

                    else {

                        decorView.getLocationOnScreen(loc);
                    }

                    attachedCache = decorView.getDrawingCache();
                }

                view.draw(canvas);

                if (attachedCache != null) {

                    canvas.drawBitmap(attachedCache, loc[0] - attachedLoc[0], loc[1] - attachedLoc[1], new Paint());

                    // Caching on the decor view is turned off again once its bitmap has been
                    // drawn.
                    attacedDialog.getWindow().getDecorView().setDrawingCacheEnabled(false);
                }

            }

            else {

                // The view's full size in its own coordinates, so left and top are 0.
                Rect displayRect = new Rect(0, 0, view.getWidth(), view.getHeight());

                boolean crop = false;

                if (view.isShown()) {

                    int[] windowLocation = new int[2];

                    view.getLocationInWindow(windowLocation);

                    // Shifts the view's rect by minus its window position; e.g. a 480x800 view at
                    // (0,50) gives (0,-50,480,750), and since 750 differs from 800, crop is set.
                    Rect bounds = new Rect(displayRect.left - windowLocation[0], displayRect.top
                            - windowLocation[1], displayRect.right - windowLocation[0],
                            displayRect.bottom - windowLocation[1]);

                    if (bounds.right != view.getWidth() || bounds.bottom != view.getHeight()) {

                        crop = true;
                    }

                    view.setDrawingCacheEnabled(true);

                    view.buildDrawingCache(true);

                    Bitmap drawingCache = view.getDrawingCache();

                    // Copied before caching is disabled and the cache destroyed, so the bitmap
                    // drawn below does not depend on the view's cache; null when no cache could be
                    // built.
                    Bitmap cache = drawingCache != null ? Bitmap.createBitmap(drawingCache) : null;

                    view.setDrawingCacheEnabled(false);

                    Bitmap attachedCache = null;

                    int[] attachedLoc = new int[2];

                    int[] loc = new int[2];

                    Dialog attacedDialog = quararaManager.getDialog();

                    if (attacedDialog != null && attacedDialog.isShowing()) {

                        View decorView = attacedDialog.getWindow().getDecorView();

                        decorView.setDrawingCacheEnabled(true);

                        view.getLocationOnScreen(attachedLoc);

                        boolean iceCreamOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;

                        boolean jellyBeanOrEarlier = Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN;

                        if (iceCreamOrLater && jellyBeanOrEarlier) {

                            Rect outRect = new Rect();
                            view.getWindowVisibleDisplayFrame(outRect);
                            int w = decorView.getWidth();
                            int h = decorView.getHeight();
                            int sw = Math.max(outRect.width(), w);
                            int sh = Math.max(outRect.height(), h);
                            loc[0] = (sw - w) / 2;
                            loc[1] = (sh - h) / 2;
                        }

                        else {

                            decorView.getLocationOnScreen(loc);
                        }

                        attachedCache = decorView.getDrawingCache();
                    }

                    if (cache != null && !cache.isRecycled()) {

                        // Maps the bounds source rect of the cache onto the whole view rect.
                        canvas.drawBitmap(cache, bounds, displayRect, null);

                        if (attachedCache != null) {

                            canvas.drawBitmap(attachedCache, loc[0] - attachedLoc[0], loc[1]
                                    - attachedLoc[1], new Paint());

                            attacedDialog.getWindow().getDecorView().setDrawingCacheEnabled(false);

                        }

                    }

                    else {

                        // Without a cache the view is drawn live, clipped to bounds when cropping;
                        // this path adds no dialog overlay.
                        canvas.save();
                        // Translating the view's position relative to screen's left upper corner.
                        canvas.translate(displayRect.left, displayRect.top);

                        if (crop) {

                            canvas.clipRect(0, 0, bounds.right, bounds.bottom);
                        }

                        view.draw(canvas);

                        canvas.restore();
                    }

                    // Frees the view's cache on both paths.
                    view.destroyDrawingCache();
                }

            }

            // Wakes the thread blocked in capture, also when the view was not shown and nothing
            // was drawn.
            syncObject.notifyAll();

        }
    }
}
