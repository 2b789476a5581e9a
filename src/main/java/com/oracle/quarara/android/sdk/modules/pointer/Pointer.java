/*
 * Shows a remote pointer image over the app. A PointerThread is given this module as its
 * MouseEventHandler, and its move, show and hide calls place a PointerView in the current root
 * view. Viewer coordinates are scaled with coefficients from Module2Module.DATA. The cursor image
 * is downloaded once from the session code base by an AsyncTask, and no pointer view exists until
 * it arrives. onMousePointerShow moves the view between a dialog's window and the activity window,
 * onMouseMove skips moves while these are out of sync, and all view changes are posted to the UI
 * thread.
 */
package com.oracle.quarara.android.sdk.modules.pointer;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.oracle.quarara.android.sdk.QuararaManager;
import com.oracle.quarara.android.sdk.QuararaNetworkHelper;
import com.oracle.quarara.android.sdk.helpers.Logger;
import com.oracle.quarara.android.sdk.interfaces.AbstractModule;
import com.oracle.quarara.android.sdk.interfaces.ICapture;
import com.oracle.quarara.android.sdk.modules.ModuleContext;
import com.oracle.quarara.android.sdk.view.PointerView;
import com.oracle.quarara.android.sdk.view.RCDialog;

/**
 * Pointer module
 */
public class Pointer extends AbstractModule implements MouseEventHandler {

    public static final String SERVER_URL    = "mgrid2.dll";
    
    /**
     * Appended to the session code base to download the cursor image.
     */
    private static final String POINTER_IMAGE_URL = "/images/mouse-cursor-hand.png"; 
    
    public static final class Commands {
        public static final String INIT = "INIT";
        public static final String GET_MOUSE = "GETM";
    }
    
    /**
     * Set on the PointerView so that isPointerInViewHierarchy can find it under rootView.
     */
    private static final String POINTER_TAG = "pointer_tag";
    private RCDialog rcDialog = null;
    private Activity  activity;
    private ViewGroup rootView;
    /**
     * Root of the showing dialog's window while the pointer lives there, null while it lives in
     * the activity window; both detectOutOfSync and onMousePointerShow compare it.
     */
    private ViewGroup dialogRootView;
    
    private PointerThread pointerThread;
    
    public static String ATTR_RC_STATE = "ATTR_RC_STATE";
    
    /**
     * Share of the image width subtracted from x. For example, a 60 px image gives offsetX 19.
     */
    public float pointerOffserPercents = 0.33f;    
    /**
     * Multipliers from viewer coordinates to screen pixels; both stay 0 until a DATA command
     * arrives.
     */
    private float xCoeff;
    private float yCoeff;
    
    @Override
    public void destroy() {};

    @Override
    public void handleAction(String command, Object[] params) {
        // Creates the thread object without starting it or setting a handler; statPointerThread
        // replaces it later.
        if (AbstractModule.Core2Modules.BOOTSTRAP_CREATED.equals(command)) {
            activity = (Activity) params[0];
            rootView = (ViewGroup) activity.getWindow().getDecorView().getRootView();
            if (null == pointerThread) {
                pointerThread = new PointerThread(moduleContext);
            }
        } else if (AbstractModule.Client2App.START_SHARING.equals(command)) {
            statPointerThread();
        } else if (AbstractModule.Client2App.STOP_SHARING.equals(command)) {
            // Shuts the thread down and clears the field, so RESUME_SHARING builds a new one.
            if (null != pointerThread) {
                pointerThread.shutdown();
                pointerThread = null;
            }
        } else if(AbstractModule.Module2Module.DATA.equals(command)) {
            // Both params must be boxed Floats, or the casts throw.
            xCoeff = (Float)params[0];
            yCoeff = (Float)params[1];
        } else if(AbstractModule.Module2Module.HAS_CHANGES.equals(command)) {
            if(null != pointerThread){
                pointerThread.setDiff((Boolean) params[0]);
            }
        } else if (AbstractModule.Core2Modules.CONTEXT_CHANGED.equals(command)) {
            activity = (Activity) params[0];
            rootView = (ViewGroup) activity.getWindow().getDecorView().getRootView();
        } else if (AbstractModule.Client2App.RESUME_SHARING.equals(command)) {
            // Both branches end in statPointerThread, which replaces the thread in any case.
            if (null != pointerThread) {
                statPointerThread();
            } else {
            	pointerThread = new PointerThread(moduleContext);
                statPointerThread();
            }
        }
    }

    /**
     * Always makes a new thread, shutting down any that is still running. A Thread cannot be
     * started twice, so a fresh instance is needed.
     */
    private void statPointerThread() {
        // A thread that was created but never started is not alive, so shutdown is skipped for it.
        if (null != pointerThread && pointerThread.isAlive()) {
            pointerThread.shutdown();
        }
        pointerThread = new PointerThread(moduleContext);
        pointerThread.setMouseMoveHandler(this);
        pointerThread.start();
        // An AsyncTask may execute only once, so the PENDING check stops a second execute from
        // throwing IllegalStateException.
        if (null == pointerImage && pointerImageGetter.getStatus() == AsyncTask.Status.PENDING) {
            pointerImageGetter.execute(moduleContext.getSessionParams().getCodeBase() + POINTER_IMAGE_URL);
        }
    }
    
    /**
     * The RCDialog is created once, even if init runs again.
     */
    @Override
    public void init(ModuleContext context) {
        super.init(context);
        if ( null == rcDialog ) {
            rcDialog = new RCDialog(moduleContext);
        }
    }
   
    @Override
    public ICapture getCapturerImpl(ICapture current) {
        return null;
    }

    /**
     * Also returns false when rootView is still null, because the exception is swallowed.
     */
    private boolean isPointerInViewHierarchy() {
        boolean found = false;
        try {
            if (rootView.findViewWithTag(POINTER_TAG)!=null) {
                found = true;
            }
        } catch (Exception e) {}
        return found;
    }

    /**
     * The position is recorded even when the move is skipped, so onMousePointerShow can place the
     * pointer at the last known spot.
     */
    @Override
    public void onMouseMove(final int x, final int y) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                Logger.info("start cordinate [" + x + ", " + y + "]["+xCoeff+ ", "+ yCoeff+ "]");
                lastPosition.set(x, y);
                // Moves are skipped while the dialog's visibility and the tracked root disagree,
                // until onMousePointerShow has reparented the pointer, and while no pointer view exists.
                if (detectOutOfSync() || null == pointerView)
                    return;

                ImageView imageView = pointerView.getImageView();
                PointF fp = calculateRelativeCoordinates(x, y);
                pointerView.bringToFront();
                pointerView.invalidate();
                rootView.invalidate();
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN) {
                }
                Logger.info("changed cordinate [" + fp.x + ", " + fp.y + "]");
                Logger.debug("move mouse to [" + fp.x + ", " + fp.y + "]");
                // Animates the ImageView inside PointerView to the new absolute position over 100
                // ms.
                imageView.animate().x(fp.x).y(fp.y).setDuration(100).start();
            }

        });

    }

    /**
     * First switches rootView between the dialog's and the activity's root, removing the pointer
     * from the old one and setting reset. If the pointer is then missing from rootView, it is
     * detached from any parent or created once the image exists, and added with WRAP_CONTENT
     * params. After a root switch it jumps straight to lastPosition.
     */
    @Override
    public void onMousePointerShow() {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean reset = false;
                Dialog dlg = ((QuararaManager) QuararaManager.getInstance()).getDialog();
                if (dlg != null && dlg.isShowing()) {
                    ViewGroup dialogRootView = (ViewGroup) dlg.getWindow().getDecorView().getRootView();
                    if (Pointer.this.dialogRootView != dialogRootView) {
                        reset = true;
                        if (isPointerInViewHierarchy()) {
                            rootView.removeView(pointerView);
                        }
                        Pointer.this.dialogRootView = dialogRootView;
                        rootView = Pointer.this.dialogRootView;
                    }
                } else {
                    if (null != Pointer.this.dialogRootView) {
                        if (isPointerInViewHierarchy()) {
                            reset = true;
                            rootView.removeView(pointerView);
                        }
                        rootView = (ViewGroup) Pointer.this.activity.getWindow().getDecorView().getRootView();
                        Pointer.this.dialogRootView = null;
                    }
                }
                if (!isPointerInViewHierarchy()) {
                    if (null != pointerView) {
                        // A view that still has a parent cannot be added elsewhere, since addView
                        // throws. A null parent raises an exception that is logged, and the add
                        // goes ahead.
                        try {
                            ((ViewGroup) pointerView.getParent()).removeView(pointerView);
                        } catch(Exception e) {
                            Logger.error("error while trying to remove pointer", e);
                        }
                    } else {
                        // Until the image has downloaded, no view is created and show leaves
                        // nothing on screen.
                        if (null != pointerImage) {
                            pointerView = new PointerView(activity);
                            pointerView.setImageDrawable(pointerImage);
                            pointerView.setTag(POINTER_TAG);
                        }
                    }
                    ViewGroup.LayoutParams l = null;
                    if (null != pointerView)
                        l = pointerView.getLayoutParams();
                    if (null == l) {
                        l = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    if (null != pointerView && null != l) {
                        rootView.addView(pointerView, l);
                    }
                    if (reset && null != pointerView) {
                        PointF fp = calculateRelativeCoordinates(lastPosition.x, lastPosition.y);
                        pointerView.getImageView().setX(fp.x);
                        pointerView.getImageView().setY(fp.y);
                    }
                }
            }
        });
    }

    @Override
    public void onMousePointerHide() {
        if (null != pointerView) {
            if (isPointerInViewHierarchy()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((ViewGroup) pointerView.getParent()).removeView(pointerView);
                    }
                });
            }
        }
    }

    /**
     * Downloads in the background and assigns pointerImage on the UI thread in onPostExecute. A
     * single instance means at most one download.
     */
    private final AsyncTask<String, Void, Drawable> pointerImageGetter = new AsyncTask<String, Void, Drawable>() {
        @Override
        protected Drawable doInBackground(String... params) {
            return getDrawableFromURL(params[0]);
        }
        
        @Override
        protected void onPostExecute(Drawable result) {
            setPointerImage(result);
        }
        
        protected void setPointerImage(Drawable drawable) {
        	Pointer.this.pointerImage = drawable;
        }
    };

    private Drawable pointerImage = null;
    /**
     * Raw viewer coordinates of the last move, before scaling.
     */
    private Point lastPosition = new Point(0, 0);
    private PointerView pointerView = null;
    /**
     * Runs on the background thread. It halves each dimension with integer division, then
     * multiplies by scaledDensity, with a minimum of 1; for example, a 65x65 image at 3.0 becomes
     * 96x96. It returns null if decoding fails.
     */
    private Drawable getDrawableFromURL(String ImageUrl) {
        QuararaNetworkHelper nhelper = new QuararaNetworkHelper();
        nhelper.init(ImageUrl, moduleContext);
        Bitmap b = BitmapFactory.decodeStream(nhelper.getInputStream());
        nhelper.shutdown();
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm); 
        Drawable d = null;
        if(null != b) {
            int w = Math.max(1, (int)(b.getWidth()/2*dm.scaledDensity));
            int h = Math.max(1, (int)(b.getHeight()/2*dm.scaledDensity));
            d = new BitmapDrawable(activity.getResources(), Bitmap.createScaledBitmap(b, w, h, true)); 
        }
        return d;
    }
    
    /**
     * Returns x = int(xCoeff*x) - originX - offsetX and y = visibleTop + int(yCoeff*y) - originY.
     * Example: coefficients 2, input (100,50), origin (0,60), a 60 px image and visible top 60
     * give (181, 100). pointerView must not be null.
     */
    private PointF calculateRelativeCoordinates(int x, int y) {
        PointF result = new PointF(0f, 0f);
        int[] location = new int[2];
        Dialog dlg = ((QuararaManager) QuararaManager.getInstance()).getDialog();
        // On API 16 with a dialog showing, the origin is estimated by centring the pointer's hit
        // rect in the activity window's visible frame, clamping the top at 0.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN && dlg != null && dlg.isShowing()) {
                ViewGroup dialogRootView = (ViewGroup) activity.getWindow().getDecorView().getRootView();
                Rect dialogRect = new Rect();
                dialogRootView.getWindowVisibleDisplayFrame(dialogRect);
                Rect myRect = new Rect();
                pointerView.getHitRect(myRect);
                int wx = dialogRect.right - dialogRect.left;
                int lx = (wx - myRect.width()) / 2;
                location[0] = lx;
                int wy = dialogRect.bottom - dialogRect.top;
                int ly = (wy - myRect.height()) / 2;
                if (ly < 0)
                    ly = 0;
                location[1] = ly;
        } else {
            pointerView.getLocationOnScreen(location);
        }
        
        Rect visibleRect = new Rect();
        pointerView.getWindowVisibleDisplayFrame(visibleRect);
        int offsetX = (int) ((float) pointerView.getImageView().getWidth() * pointerOffserPercents);
        result.x = (int)(xCoeff*x) - location[0] - offsetX;
        int offsetY = (int)(yCoeff*y);
        result.y = visibleRect.top + offsetY- location[1];
        return result;
    }
    
    /**
     * True when the dialog's visibility and dialogRootView disagree, which is when
     * onMousePointerShow has not yet reparented. With no dialog it is false.
     */
    private boolean detectOutOfSync() {
        boolean reset = false;
        Dialog dlg = ((QuararaManager) QuararaManager.getInstance()).getDialog();
        if (dlg != null) {
            if (dlg.isShowing() && (null == dialogRootView))
                reset = true;
            else if (!dlg.isShowing() && (null != dialogRootView))
                reset = true;
        }
        return reset;
    }
}
