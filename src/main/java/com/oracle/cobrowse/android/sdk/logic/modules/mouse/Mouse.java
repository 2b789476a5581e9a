/*
 * Puts an invisible, non-clickable Button over the current window's root view and passes where the
 * user touches down or lifts a finger to a MouseThread, scaled to the shared screen image.
 * handleAction drives the lifecycle: bootstrap and context changes take a new activity and root,
 * start and resume build the overlay and the thread, stop ends the thread, and a viewer connecting
 * computes the scale factors. checkRootView moves the overlay between the activity window and a
 * showing screen dialog and keeps it on top.
 */
package com.oracle.cobrowse.android.sdk.logic.modules.mouse;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.oracle.cobrowse.android.sdk.logic.helpers.Util;
import com.oracle.cobrowse.android.sdk.logic.helpers.logger.Logger;
import com.oracle.cobrowse.android.sdk.logic.interfaces.AbstractModule;
import com.oracle.cobrowse.android.sdk.logic.interfaces.ICapture;
import com.oracle.cobrowse.android.sdk.logic.monitor.Monitorable;
import com.oracle.cobrowse.android.sdk.manager.QuararaManager;

public class Mouse extends AbstractModule {

	public static final String SERVER_URL = "mgrid.dll?MPUT";
	private static final String MOUSE_TAG = "quarara_mouse_tag";
	/**
	 * Divisors that turn on-screen pixels into pixels of the scaled capture; both stay 0 until
	 * calculate runs on VIEWER_CONNECTED.
	 */
	private float pointerX = 0.0f;
	private float pointerY = 0.0f;
	private ViewGroup rootView;
	private Monitorable mouseThread;
	/**
	 * Root of the screen dialog while the overlay sits in it; null while the overlay sits in the
	 * activity window.
	 */
	private ViewGroup dialogRootView;
	private Button transparentView;
	private Activity activity;

	public Mouse() {
	}

	@Override
	public void handleAction(String action, Object[] args) {
		if ("BOOTSTRAP_CREATED".equals(action)) {
			activity = (Activity) args[0];
			rootView = (ViewGroup) activity.getWindow().getDecorView().getRootView();
			setTransparentView();

		} else if ("START_SHARING".equals(action)) {
			setTransparentView();
			startMouseSharing();
		} else if ("STOP_SHARING".equals(action)) {
			// The thread is cleared so RESUME_SHARING, which only starts sharing when no thread
			// exists, can start a fresh one.
			if (mouseThread != null) {
				mouseThread.stopRunning();
				mouseThread = null;
			}
		} else if ("VIEWER_CONNECTED".equals(action)) {
			calculate();
		} else if ("CONTEXT_CHANGED".equals(action)) {
			activity = (Activity) args[0];
			rootView = (ViewGroup) activity.getWindow().getDecorView().getRootView();
			setTransparentView();
		} else if ("RESUME_SHARING".equals(action)) {
			if (mouseThread == null) {
				setTransparentView();
				startMouseSharing();
			}
		}

	}

	/**
	 * Divides the display size by the scaled capture size from Util, after taking the status bar
	 * height off the height. For a 1080 x 1920 display, a 60 px status bar and a 540 x 930
	 * capture, both factors come to 2, so a touch at 540 maps to 270.
	 */
	private void calculate() {
		int statusBarHeight = Util.getStatusBarHeight(activity);
		Display display = activity.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		int height = size.y;
		int[] bsize = Util.calculateScaledBitmapSize(rootView, size.x, size.y);
		pointerX = ((float) width) / bsize[0];
		pointerY = ((float) height - statusBarHeight) / bsize[1];

	}

	private final View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			// Only touch down and touch up are forwarded, and only while a thread exists; moves
			// are ignored.
			if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {

				if (mouseThread != null) {
					PointF coordinates = calculateRelativeCoordinates(event.getX(), event.getY());
					mouseThread.setMouseX(coordinates.x);
					mouseThread.setMouseY(coordinates.y);

				}
			}
			// The listener does not consume the touch; with the button not clickable, the event
			// can pass on to the views beneath.
			return false;
		}
	};

	/**
	 * this function convert original mouse coordinates to relative one that
	 * match the screen size of the viewer machine
	 */
	private PointF calculateRelativeCoordinates(float screenX, float screenY) {
		PointF result = new PointF(0, 0);
		int[] offsets = new int[2];
		Dialog screenDialog = ((QuararaManager) QuararaManager.getInstance()).getScreenDialog();
		transparentView.getLocationOnScreen(offsets);
		Rect rectgle = new Rect();
		transparentView.getWindowVisibleDisplayFrame(rectgle);
		// Event coordinates are relative to the overlay, so its screen position is added back; the
		// top of the visible frame is taken off y before dividing by the scale factors.
		result.x = (screenX + offsets[0]) / pointerX;
		result.y = (screenY + offsets[1] - rectgle.top) / pointerY;
		return result;
	}

	@Override
	public void destroy() {
	}

	/**
	 * Moves the touch overlay to the given root view.
	 */
	private void reparent(final ViewGroup newRootView) {
		if (newRootView == null) {
			return;
		}

		if (rootView != null) {
			if (rootView.findViewWithTag(MOUSE_TAG) != null) {
				rootView.removeView(transparentView);
			}
		}

		rootView = newRootView;
		setTransparentView();
	}

	private void setTransparentView() {
		// The old and new buttons are held in finals because the field may be replaced again
		// before the UI-thread task runs; the task swaps exactly these two.
		final Button previousView = transparentView;
		transparentView = new Button(activity);
		final Button overlayView = transparentView;
		transparentView.setTag(MOUSE_TAG);
		transparentView.setId(789879787);
		transparentView.setBackgroundColor(Color.TRANSPARENT);
		transparentView.setClickable(false);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (previousView != null && previousView.getParent() instanceof ViewGroup) {
					((ViewGroup) previousView.getParent()).removeView(previousView);
				}
				if (overlayView.getParent() == null) {
					rootView.addView(overlayView);
				}
			}

		});

		transparentView.setOnTouchListener(touchListener);

	}

	public void checkRootView() {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				Dialog screenDialog = ((QuararaManager) QuararaManager.getInstance()).getScreenDialog();
				if (screenDialog != null && screenDialog.isShowing()) {
					ViewGroup dvr = (ViewGroup) screenDialog.getWindow().getDecorView().getRootView();
					if (dialogRootView != dvr) {
						dialogRootView = dvr;
						reparent(dialogRootView);
					}
				} else if (dialogRootView != null) {
					reparent((ViewGroup) activity.getWindow().getDecorView().getRootView());
					setTransparentView();
					dialogRootView = null;

				} else if (transparentView != null) {
					int rootViewChildCount = rootView.getChildCount();
					if (rootViewChildCount > 0) {
						// The last child draws on top, so the overlay is brought forward whenever
						// another view has been added after it.
						if (rootView.getChildAt(rootViewChildCount - 1) != transparentView) {
							transparentView.bringToFront();
						}
					} else {
						setTransparentView();
					}
				}

			}
		});
	}

	@Override
	public ICapture getCapturerImpl(ICapture baseCapturer) {
		return null;
	}

	private void startMouseSharing() {
		Logger.info("*** Starting Mouse Sharing ***");
		try {
			mouseThread = new MouseThread(moduleContext, this);
			mouseThread.startRunning();
			Logger.info("*** Mouse Sharing Started ***");
		} catch (IllegalThreadStateException ex) {
			Logger.error("Mouse Sharing Starting Failed", ex);
		}

	}

}
