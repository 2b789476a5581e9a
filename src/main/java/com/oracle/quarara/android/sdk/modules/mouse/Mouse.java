/*
 * Lays a transparent, non-clickable Button over the activity's root view to observe touches,
 * converts the touch positions into viewer coordinates, and hands them to a MouseThread that sends
 * them to the server. handleAction drives the lifecycle. Bootstrap and context changes set the
 * activity and root view and add the overlay, START and RESUME start the thread, STOP stops it,
 * and VIEWER_CONNECTED computes the scale divisors. While running, MouseThread calls checkRootView
 * before each 100 ms sleep, which keeps the overlay in the right window and on top.
 * BOOTSTRAP_CREATED or CONTEXT_CHANGED must come first, because every other path uses activity and
 * rootView.
 */
package com.oracle.quarara.android.sdk.modules.mouse;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.oracle.quarara.android.sdk.QuararaManager;
import com.oracle.quarara.android.sdk.helpers.Logger;
import com.oracle.quarara.android.sdk.helpers.Util;
import com.oracle.quarara.android.sdk.interfaces.AbstractModule;
import com.oracle.quarara.android.sdk.interfaces.ICapture;
import com.oracle.quarara.android.sdk.monitor.Monitorable;

public class Mouse extends AbstractModule {

  /**
   * MouseThread appends this to the grid server and partition to build its request address.
   */
  public static final String SERVER_URL    = "mgrid.dll?MPUT";
  /**
   * reparent looks up this tag to find the overlay in the current root before removing it.
   */
  private static final String MOUSE_TAG = "quarara_mouse_tag";
  private Activity  activity;
  private ViewGroup rootView;
  /**
   * Divisors set by calculate; while either is 0 the touch listener drops events.
   */
  private float     pointerX        = 0;
  private float     pointerY        = 0;
  /**
   * Root of the showing dialog's window while the overlay lives there, null while it lives in the
   * activity root; checkRootView compares references to detect a dialog change.
   */
  private ViewGroup dialogRootView;
  private Button    transparentView;
  /**
   * Null while not sharing; RESUME_SHARING starts a thread only in that case.
   */
  private Monitorable mouseThread;

  @Override
  public void destroy() {};

  @Override
  public void handleAction(String command, Object[] params) {

    // params[0] must be the Activity, or the cast throws.
    if (AbstractModule.Core2Modules.BOOTSTRAP_CREATED.equals(command)) {
      activity = (Activity) params[0];
      rootView = (ViewGroup) activity.getWindow().getDecorView().getRootView();
      setTransparentView();
    } else if (AbstractModule.Client2App.START_SHARING.equals(command)) {
      setTransparentView();
      startMouseSharing();
    } else if (AbstractModule.Client2App.STOP_SHARING.equals(command)) {
      // stopRunning only sets the exit flag, so the thread ends after its current pass; clearing
      // the field lets RESUME_SHARING start a fresh one.
      if (null != mouseThread) {
        mouseThread.stopRunning();
        mouseThread = null;
      }
    } else if (AbstractModule.Client2App.VIEWER_CONNECTED.equals(command)) {
      calculate();
    } else if (AbstractModule.Core2Modules.CONTEXT_CHANGED.equals(command)) {
      activity = (Activity) params[0];
      rootView = (ViewGroup) activity.getWindow().getDecorView().getRootView();
      setTransparentView();
    } else if (AbstractModule.Client2App.RESUME_SHARING.equals(command)){
      if (null == mouseThread) {
        setTransparentView();
        startMouseSharing();
      }
    }
  }

  @Override
  public ICapture getCapturerImpl(ICapture current) {
    return null;
  }

  /**
   * A Thread cannot be started twice, so any old thread is flagged to stop and a new MouseThread
   * replaces it; failures are logged, not thrown.
   */
  private void startMouseSharing() {
    Logger.info("*** Starting Mouse Sharing ***");
    try {
      if (null != mouseThread) {
        mouseThread.stopRunning();
      }
      mouseThread = new MouseThread(moduleContext, this);
      mouseThread.startRunning();
      Logger.info("*** Mouse Sharing Started ***");
    }
    catch (Throwable e) {
      Logger.error("Mouse Sharing Starting Failed", e);
    }
  }

  /**
   * Builds a new overlay on each call, so activity and rootView must already be set. addView is
   * posted to the UI thread, but the listener is attached at once on the calling thread. Removing
   * an earlier overlay is left to reparent.
   */
  private void setTransparentView() {
    transparentView = new Button(activity);
    transparentView.setId(TRANSPARENT_VIEW);
    transparentView.setTag(MOUSE_TAG);
    transparentView.setBackgroundColor(Color.TRANSPARENT);
    // Since the overlay is not clickable and the listener returns false, it does not consume the
    // touch, so the touch reaches the views below it.
    transparentView.setClickable(false);
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        rootView.addView(transparentView);
      }
    });
    transparentView.setOnTouchListener(touchListener);
  }

  /**
   * Sets the divisors that turn device pixels into viewer pixels. For example, a 1080x1920 display
   * with a 60 px status bar and a 540x930 scaled bitmap gives pointerX 2.0 and pointerY 1.9355.
   * Until this runs on VIEWER_CONNECTED, both stay 0 and touches are not sent.
   */
  private void calculate() {
    // Subtracted from the height because touches in the status bar never reach the overlay.
    int status = Util.getStatusBarHeight(activity);
    Display display = activity.getWindowManager().getDefaultDisplay();
    Point deviceSize = new Point();
    display.getSize(deviceSize);
    int deviceX = deviceSize.x;
    int deviceY = deviceSize.y;
    // Index 0 is the width and index 1 the height of the bitmap shown in the viewer.
    int[] screenSize = 
    // this is what is displayed in the viewer
    Util.calculateScaledBitmapSize(rootView, deviceX, deviceY); 
    pointerX = (float) deviceX / (float) (screenSize[0]);
    // touching in status bar does not get into this listener
    pointerY = ((float) deviceY - status) / (float) (screenSize[1]);
  }

  /**
   * Only DOWN and UP positions are forwarded. Each one overwrites the thread's fields, so a poll
   * sends only the latest position.
   */
  private final View.OnTouchListener touchListener = new View.OnTouchListener() {

                                                @Override
                                                @SuppressLint("ClickableViewAccessibility")
                                                public boolean onTouch(View v, MotionEvent event) {
                                                  switch (event.getAction()) {
                                                    case MotionEvent.ACTION_DOWN:
                                                    case MotionEvent.ACTION_UP:
                                                      // Without a thread there is nothing to send, and
                                                      // zero divisors mean calculate has not run yet.
                                                      if (null != mouseThread && pointerX != 0 && pointerY != 0) {
                                                        PointF point = calculateRelativeCoordinates(event.getX(), event.getY());
                                                        mouseThread.setMouseX(point.x);
                                                        mouseThread.setMouseY(point.y);
                                                      }
                                                      break;
                                                    default:
                                                      break;
                                                  }
                                                  return false;
                                                }
                                              };

  /**
   * Adds the overlay's screen origin to the view-local touch, takes away the top of the visible
   * frame, then divides by the divisors. Example: a touch at (100,200) with the overlay at screen
   * (0,60), a visible top of 60 and divisors 2.0 and 1.9355 gives (50, 103.3).
   */
  private PointF calculateRelativeCoordinates(float x, float y) {
    PointF result = new PointF(0f, 0f);
    int[] location = new int[2];
    Dialog dlg = ((QuararaManager) QuararaManager.getInstance()).getDialog();
    // On API 16 with a dialog showing, the origin is estimated by centring the overlay's hit rect
    // inside the activity window's visible frame. For example, a 1080 px frame and a 600 px
    // overlay give lx 240.
    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN && dlg != null && dlg.isShowing()) {
      ViewGroup dialogRootView = (ViewGroup) activity.getWindow().getDecorView().getRootView();
      Rect dialogRect = new Rect();
      dialogRootView.getWindowVisibleDisplayFrame(dialogRect);
      Rect myRect = new Rect();
      transparentView.getHitRect(myRect);
      int wx = dialogRect.right - dialogRect.left;
      int lx = (wx - myRect.width()) / 2;
      location[0] = lx;
      int wy = dialogRect.bottom - dialogRect.top;
      int ly = (wy - myRect.height()) / 2;
      // A frame shorter than the overlay would give a negative offset, so it is clamped to 0.
      if (ly < 0)
        ly = 0;
      location[1] = ly;
    } else {
      transparentView.getLocationOnScreen(location);
    }
    Rect visibleRect = new Rect();
    transparentView.getWindowVisibleDisplayFrame(visibleRect);
    result.x = (x + location[0]) / pointerX;
    result.y = (y + location[1] - visibleRect.top) / pointerY;
    return result;
  }

  /**
   * Runs on the UI thread. It moves the overlay into a showing dialog's window, moves it back to
   * the activity window once the dialog closes, and otherwise keeps it as the last (topmost)
   * child, adding a new one if the root has no children.
   */
  public void checkRootView() {
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        Dialog dlg = ((QuararaManager) QuararaManager.getInstance()).getDialog();
        if (dlg != null && dlg.isShowing()) {
          ViewGroup dialogRootView = (ViewGroup) dlg.getWindow().getDecorView().getRootView();
          // A reference comparison, so each dialog window causes only one reparent.
          if (Mouse.this.dialogRootView != dialogRootView) {
            Mouse.this.dialogRootView = dialogRootView;
            reparent(Mouse.this.dialogRootView);
          }
        } else {
          if (Mouse.this.dialogRootView != null) {
            ViewGroup activityRootView = (ViewGroup) Mouse.this.activity.getWindow().getDecorView().getRootView();
            reparent(activityRootView);
            Mouse.this.dialogRootView = null;
          } else if (null != transparentView) {
            // The last child draws on top, so bringToFront is called only when the overlay is not
            // already last.
            int i = rootView.getChildCount();
            if (i > 0) {
              --i;
              if (!rootView.getChildAt(i).equals(transparentView)) {
                transparentView.bringToFront();
              }
            }
            else {
              // transparentView can be accidentally removed (or use the other
              // way to detect inconsistency - pointer must be down when dialog
              // is hidden...
              setTransparentView();
            }
          }
        }
      }
    });
  }

  /**
   * Ignores a null target. The overlay is removed from the old root only when a tagged view is
   * found there; then rootView switches and a fresh overlay is added to the new root.
   */
  private void reparent(ViewGroup rootView) {
    if (null != rootView) {
      if (null != this.rootView) {
        // remove pointer from current view
        View mouseView = this.rootView.findViewWithTag(MOUSE_TAG);
        if (null != mouseView) {
          this.rootView.removeView(transparentView);
        }
      }
      this.rootView = rootView;
      setTransparentView();
    }
  }
}
