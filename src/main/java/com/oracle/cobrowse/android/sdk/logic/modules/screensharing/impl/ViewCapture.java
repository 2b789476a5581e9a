/*
 * Renders a View into a caller's Canvas on the UI thread while the calling thread waits. capture
 * stores the view and canvas in fields, posts this object to the activity's UI thread and waits on
 * syncObject; run draws and then calls notifyAll, releasing the caller. A view group with children
 * is drawn directly; any other shown view is drawn from a copy of its drawing cache when one is
 * available, limited to the window. A showing screen dialog from QuararaManager is painted over
 * the result at its position relative to the view, except when the view has to draw itself without
 * a cache.
 */
package com.oracle.cobrowse.android.sdk.logic.modules.screensharing.impl;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.oracle.cobrowse.android.sdk.logic.helpers.logger.Logger;
import com.oracle.cobrowse.android.sdk.logic.interfaces.CaptureDecorator;
import com.oracle.cobrowse.android.sdk.logic.interfaces.ICapture;
import com.oracle.cobrowse.android.sdk.logic.modules.ModuleContext;
import com.oracle.cobrowse.android.sdk.manager.QuararaManager;

public class ViewCapture extends CaptureDecorator implements Runnable {

    private View view;
    private Canvas canvas;
    private ModuleContext moduleContext;
    private final Object syncObject;

    public ViewCapture(ICapture capture, ModuleContext moduleContext) {
        super(capture);
        this.moduleContext = moduleContext;
        syncObject = new Object();
    }

    @Override
    public void capture(Object object, Canvas canvas) {
        this.view = (View)object;
        this.canvas = canvas;

        // The lock is held while posting, so run cannot enter its synchronized block until wait
        // releases it; this keeps notifyAll from firing before the caller waits.
        synchronized (syncObject) {
            ((Activity)moduleContext.getContext()).runOnUiThread(this);
            try {
                syncObject.wait();
            } catch (InterruptedException e) {
                Logger.printStackTrace(e);
            }
        }

    }

    @Override
    public void run() {
        synchronized (syncObject) {
            // Only view groups with at least one child take the direct-draw path; empty groups and
            // plain views go through the drawing cache.
            if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
                Dialog dialog = ((QuararaManager) QuararaManager.getInstance()).getScreenDialog();

                Bitmap bmp = null;
                int[] viewLocation  = new int[2];
                int[] dialogLocation = new int[2];

                // overlay the visible screen dialog on top of the captured view
                if (dialog != null && dialog.isShowing()) {
                    View decorView = dialog.getWindow().getDecorView();
                    decorView.setDrawingCacheEnabled(true);

                    this.view.getLocationOnScreen(viewLocation);
                    decorView.getLocationOnScreen(dialogLocation);
                    bmp = decorView.getDrawingCache();
                }

                this.view.draw(canvas);

                if (bmp != null) {
                    // The dialog is offset by its screen position minus the view's: a dialog at
                    // (100, 400) over a view at (0, 80) is drawn at (100, 320).
                    canvas.drawBitmap(bmp, dialogLocation[0] - viewLocation[0], dialogLocation[1] - viewLocation[1], new Paint());
                    dialog.getWindow().getDecorView().setDrawingCacheEnabled(false);
                }
            } else {
                Rect ownRect = new Rect(0, 0, this.view.getWidth(), this.view.getHeight());

                if (view.isShown()) {

                    int[] location = new int[2];
                    view.getLocationInWindow(location);
                    // Limits the view's bounds to the window area; a differing right or bottom
                    // edge means part of the view lies outside the window.
                    View rootView = view.getRootView();
                    // Example: a view 1200 wide at window x 300 under a root 1080 wide gets right
                    // edge min(1200, 780) = 780, so isWindowClipped is true.
                    Rect rect = new Rect(ownRect.left, ownRect.top, Math.min(ownRect.right, rootView.getWidth() - location[0]), Math.min(ownRect.bottom, rootView.getHeight() - location[1]));
                    boolean isWindowClipped = rect.right != view.getWidth() || rect.bottom != view.getHeight();
                    view.setDrawingCacheEnabled(true);
                    view.buildDrawingCache(true);
                    Bitmap drawingCache = view.getDrawingCache();
                    // A copy is taken so the bitmap stays separate from the view's cache, which is
                    // disabled next and destroyed below.
                    Bitmap cache = drawingCache != null ? Bitmap.createBitmap(drawingCache) : null;
                    view.setDrawingCacheEnabled(false);

                    int[] viewLocation  = new int[2];
                    int[] dialogLocation = new int[2];

                    Dialog dialog = ((QuararaManager) QuararaManager.getInstance()).getScreenDialog();

                    Bitmap bmp = null;

                    if (dialog != null && dialog.isShowing()) {
                        View decorView = dialog.getWindow().getDecorView();
                        decorView.setDrawingCacheEnabled(true);

                        view.getLocationOnScreen(viewLocation);
                        decorView.getLocationOnScreen(dialogLocation);
                        bmp = decorView.getDrawingCache();
                    }

                    // Without a usable cache the view draws itself, clipped to the window-limited
                    // area when needed.
                    if (cache == null || cache.isRecycled()) {
                        canvas.save();
                        canvas.translate(ownRect.left, ownRect.top);
                        if (isWindowClipped) {
                            canvas.clipRect(0, 0, rect.right, rect.bottom);
                        }
                        view.draw(canvas);
                        canvas.restore();
                    }
                    else {
                        canvas.drawBitmap(cache, rect, rect, null);
                        if (bmp != null) {
                            canvas.drawBitmap(bmp, dialogLocation[0] - viewLocation[0], dialogLocation[1] - viewLocation[1], new Paint());
                            dialog.getWindow().getDecorView().setDrawingCacheEnabled(false);
                        }
                    }

                    view.destroyDrawingCache();
                }
            }

            // Reached on every branch, including a view that is not shown, which leaves the canvas
            // untouched, so the waiting capture call is released.
            syncObject.notifyAll();
        }

    }
}
