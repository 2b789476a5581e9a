/*
 * Draws the remote agent's pointer as an image over the app and moves it as a PointerThread
 * reports positions, with this module as its MouseEventHandler. handleAction wires the lifecycle:
 * bootstrap records the activity and root view, start and resume create and start a new thread,
 * DATA sets the scale coefficients and HAS_CHANGES is passed to the thread. The pointer image is
 * downloaded once in the background from the session's code base; the thread's show, move and hide
 * callbacks then add, animate and remove a PointerView on the UI thread, moving it between the
 * activity window and a showing screen dialog.
 */
package com.oracle.cobrowse.android.sdk.logic.modules.pointer;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.oracle.cobrowse.android.sdk.logic.helpers.logger.Logger;
import com.oracle.cobrowse.android.sdk.logic.interfaces.AbstractModule;
import com.oracle.cobrowse.android.sdk.logic.interfaces.ICapture;
import com.oracle.cobrowse.android.sdk.logic.modules.ModuleContext;
import com.oracle.cobrowse.android.sdk.manager.QuararaManager;
import com.oracle.cobrowse.android.sdk.ui.view.PointerView;
import com.oracle.cobrowse.android.sdk.ui.view.util.Utility;

public class Pointer extends AbstractModule implements MouseEventHandler {

    public static final String SERVER_URL = "mgrid2.dll";
    private static final String POINTER_TAG = "pointer_tag";
    private PointerThread pointerThread;
    /**
     * Multipliers that take agent coordinates to local pixels, set only by the DATA action.
     */
    private float xCoeff, yCoeff;
    private ViewGroup rootView;
    private Activity activity;
    private ViewGroup dialogRootView;
    /**
     * Fraction of the image width by which the drawn pointer is shifted left of the computed
     * point.
     */
    public float pointerOffserPercents = 0.33f;
    /**
     * Set by a hide and cleared at the end of each show that gets past the hierarchy check; while
     * set, a show builds no new PointerView.
     */
    private boolean isDisconnected = false;

    public Pointer() {
        isDisconnected = false;
    }

    private Drawable getDrawableFromURL(String imageUrl) {
        Bitmap bmp = Utility.getBitmapFromUrl(imageUrl, moduleContext);
        Drawable d = null;
        if (bmp == null) {
            return null;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        final int minSize = 1;
        // Each side is halved with integer division and then scaled by the text density, with a
        // floor of 1 px because createScaledBitmap rejects a zero size; a 64 x 64 image at
        // scaledDensity 3 becomes 96 x 96.
        int derivedWidth = Math.max(minSize, (int)((bmp.getWidth() / 2) * metrics.scaledDensity));
        int derivedHeight = Math.max(minSize, (int)((bmp.getHeight() / 2) * metrics.scaledDensity));

        try {
            d = new BitmapDrawable(activity.getResources(), Bitmap.createScaledBitmap(bmp, derivedWidth, derivedHeight, true));
        } catch (IllegalArgumentException e) {
            Logger.printStackTrace(e);
        }
        return d;
    }

    private static final String POINTER_IMAGE_URL = "/images/mouse-cursor-hand.png";
    /**
     * An AsyncTask instance can be executed only once, which is why startPointerThread checks for
     * PENDING before calling execute.
     */
    private final AsyncTask<String, Void, Drawable> pointerImageGetter = new AsyncTask<String, Void, Drawable>() {
        @Override
        protected Drawable doInBackground(String... params) {
            return getDrawableFromURL(params[0]);
        }

        @Override
        protected void onPostExecute(Drawable result) {
            pointerImage = result;
            if (result != null) {
                // A separate copy from the constant state is kept so a show after a hide, which
                // clears pointerImage, can build a fresh drawable.
                oldPointerImage = result.getConstantState().newDrawable();
            }
        }
    };
    private Drawable pointerImage = null;
    private PointerView pointerView = null;
    /**
     * Last raw position from the thread, kept even when a move is skipped so a show that changes
     * root can place the pointer there at once.
     */
    private Point lastPosition = new Point(0, 0);
    private Drawable oldPointerImage = null;

    @Override
    public void handleAction(String action, Object[] args) {
        if ("BOOTSTRAP_CREATED".equals(action)) {
            activity = (Activity) args[0];
            rootView = (ViewGroup) activity.getWindow().getDecorView().getRootView();
            if (pointerThread == null) {
                pointerThread = new PointerThread(moduleContext);
            }
        } else if ("START_SHARING".equals(action)) {
            startPointerThread();
        } else if ("STOP_SHARING".equals(action)) {
            if (pointerThread != null) {
                pointerThread.shutdown();
                pointerThread = null;
            }
        } else if ("DATA".equals(action)) {
                // Arguments must be two Floats, x first; any other type fails the cast.
                xCoeff = ((Float) args[0]).floatValue();
                yCoeff = ((Float) args[1]).floatValue();
        } else if ("HAS_CHANGES".equals(action)) {
            if (pointerThread != null) {
                pointerThread.setDiff((Boolean) args[0]);
            }
        } else if ("CONTEXT_CHANGED".equals(action)) {
            activity = (Activity) args[0];
            rootView = (ViewGroup) activity.getWindow().getDecorView().getRootView();
        } else if ("RESUME_SHARING".equals(action)) {
            // Both branches start sharing; startPointerThread replaces the thread either way.
            if (pointerThread != null) {
                startPointerThread();
            } else {
                pointerThread = new PointerThread(moduleContext);
                startPointerThread();
            }
        }
    }

    private void startPointerThread() {
        // A new thread is made on every start, replacing the one created at bootstrap or resume.
        // Only a started thread is shut down: the one made at bootstrap has no handler to hide.
        if (pointerThread != null && pointerThread.isAlive()) {
            pointerThread.shutdown();
        }
        pointerThread = new PointerThread(moduleContext);
        pointerThread.setMouseMoveHandler(this);
        pointerThread.start();
        // The image is fetched only while none is loaded and the getter has not run yet. After a
        // hide, show rebuilds the image from the kept copy.
        if (pointerImage == null && pointerImageGetter.getStatus() == AsyncTask.Status.PENDING) {
            pointerImageGetter.execute(moduleContext.getSessionParams().getCodeBase() + POINTER_IMAGE_URL);
        }
    }

    @Override
    public void destroy() {
    }

    @Override
    public void init(ModuleContext moduleContext) {
        super.init(moduleContext);
    }

    /**
     * Scales the agent point by the coefficients, subtracts the pointer view's screen position to
     * get view-local pixels, shifts x left by the image-width fraction and adds the visible frame
     * top to y. With xCoeff 0.5, srcX 800, the view at x 0 and a 60 px image, the offset is 19 and
     * x comes to 381. pointerView must be non-null.
     */
    private PointF calculateRelativeCoordinates(int srcX, int srcY) {
        PointF result = new PointF(0, 0);
        int[] offsets = new int[2];
        Dialog screenDialog = ((QuararaManager) QuararaManager.getInstance()).getScreenDialog();
        pointerView.getLocationOnScreen(offsets);
        Rect rectgle = new Rect();
        pointerView.getWindowVisibleDisplayFrame(rectgle);
        int offset = (int) (pointerView.getImageView().getWidth() * pointerOffserPercents);
        result.x = (int) (xCoeff * srcX) - offsets[0] - offset;
        result.y = (int) (yCoeff * srcY) - offsets[1] + rectgle.top;
        return result;
    }

    @Override
    public ICapture getCapturerImpl(ICapture baseCapturer) {
        return null;
    }

    @Override
    public void onMouseMove(final int xPos, final int yPos) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (pointerView == null) {
                    return;
                }

                Logger.info("start cordinate [" + xPos + ", " + yPos + "][" + xCoeff + ", " + yCoeff + "]");
                // The position is stored before the sync check so it is not lost when the move is
                // skipped.
                lastPosition.set(xPos, yPos);

                // While the dialog's visibility and the chosen root disagree, moves are dropped
                // until a show moves the view to the right root.
                if (detectOutOfSync()) {
                    return;
                }

                View pv = pointerView.getImageView();
                PointF calculated = calculateRelativeCoordinates(xPos, yPos);
                pointerView.bringToFront();

                pointerView.invalidate();
                rootView.invalidate();

                Logger.info("changed cordinate [" + calculated.x + ", " + calculated.y + "]");
                Logger.debug("move mouse to [" + calculated.x + ", " + calculated.y + "]");
                // The image view slides to the point over 100 ms instead of jumping.
                pv.animate()
                    .x(calculated.x)
                    .y(calculated.y)
                    .setDuration(100)
                    .start();
            }
        });
    }

    /**
     * Returns true when a screen dialog is showing but no dialog root has been taken yet, or a
     * dialog root is still held after the dialog closed; with no dialog at all it returns false.
     */
    private boolean detectOutOfSync() {
        Dialog dialog = QuararaManager.getInstance().getScreenDialog();
        if (dialog == null) {
            return false;
        }

        if (dialog.isShowing() && dialogRootView == null) {
            return true;
        }

        if (!dialog.isShowing() && dialogRootView != null) {
            return true;
        }

        return false;
    }

    @Override
    public void onMousePointerShow() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Dialog screenDialog = ((QuararaManager) QuararaManager.getInstance()).getScreenDialog();
                // Set false in each branch where the root stays the same; the view then keeps its
                // current place.
                boolean needReposition = true;

                if (screenDialog != null && screenDialog.isShowing()) {
                    ViewGroup dvr = (ViewGroup) screenDialog.getWindow().getDecorView().getRootView();
                    if (dialogRootView != dvr) {
                        if (isPointerInViewHierarchy()) {
                            rootView.removeView(pointerView);
                        }
                        dialogRootView = dvr;
                        rootView = dialogRootView;
                    } else {
                        needReposition = false;
                    }
                } else if (dialogRootView != null) {
                    if (isPointerInViewHierarchy()) {
                        rootView.removeView(pointerView);
                    } else {
                        needReposition = false;
                    }
                    rootView = (ViewGroup) activity.getWindow().getDecorView().getRootView();
                    dialogRootView = null;
                } else {
                    needReposition = false;
                }

                // If the view already sits in the current root, nothing else is done and
                // isDisconnected is left as it is.
                boolean skip = isPointerInViewHierarchy();
                if (skip) {
                    return;
                }

                if (pointerView != null) {
                    try {
                        // The view may still be in an old root; a null parent throws here and is
                        // only logged.
                        ViewGroup parent = (ViewGroup) pointerView.getParent();
                        parent.removeView(pointerView);
                    } catch (Exception e) {
                        Logger.error("error while trying to remove pointer", e);
                    }
                } else if (!isDisconnected) {
                    if (pointerImage == null && oldPointerImage != null) {
                        pointerImage = oldPointerImage.getConstantState().newDrawable();
                    }

                    pointerView = new PointerView(activity);
                    pointerView.setImageDrawable(pointerImage);
                    pointerView.setTag(POINTER_TAG);
                }

                ViewGroup.LayoutParams params = null;
                if (pointerView != null) {
                    params = pointerView.getLayoutParams();
                    if (params == null) {
                        // A view with no layout params yet gets wrap-content RelativeLayout
                        // params; a view that was attached before keeps its own.
                        params = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                    }
                }

                if (pointerView != null && params != null) {
                    rootView.addView(pointerView, params);
                }

                if (needReposition && pointerView != null) {
                    PointF pos = calculateRelativeCoordinates(lastPosition.x, lastPosition.y);
                    pointerView.getImageView().setX(pos.x);
                    pointerView.getImageView().setY(pos.y);
                }
                isDisconnected = false;
            }
        });
    }

    private boolean isPointerInViewHierarchy() {
        return rootView != null && rootView.findViewWithTag(POINTER_TAG) != null;
    }

    @Override
    public void onMousePointerHide() {
        // This check runs on the caller's thread; the task checks pointerView again because a show
        // or hide may change it before it runs.
        if (pointerView == null || !isPointerInViewHierarchy()) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (pointerView == null) {
                    return;
                }
                ViewGroup parent = (ViewGroup) pointerView.getParent();
                parent.removeView(pointerView);
                pointerView.setImageDrawable(null);
                pointerView = null;
                // Clearing pointerImage makes the next build take a copy of oldPointerImage.
                pointerImage = null;
                rootView.invalidate();
                parent.invalidate();
                isDisconnected = true;
            }
        });
    }

    public static final class Commands {

        public static final String INIT = "INIT";
        public static final String GET_MOUSE = "GETM";
    }
}
