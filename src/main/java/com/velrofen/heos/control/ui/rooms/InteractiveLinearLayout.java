/*
 * Linear layout that tells a listener, on the main thread, each time a layout pass finishes.
 */
package com.velrofen.heos.control.ui.rooms;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.util.ActiveState;
import app.util.UiThread;

public class InteractiveLinearLayout extends LinearLayout {
	protected LayoutNotifier layoutCallback;

	public InteractiveLinearLayout(final Context context,
			final AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLayoutListener(LayoutListener listener) {
		// Passing null stops future posts, but notifiers already posted still run with the old
		// listener.
		layoutCallback = listener == null ? null : new LayoutNotifier(listener);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (layoutCallback != null) {
			UiThread.postOnMain(layoutCallback);
		}
	}

	public static interface LayoutListener extends ActiveState {
		public void onLayoutComplete();
	}

	private static class LayoutNotifier implements Runnable {
		private LayoutListener listener;

		public LayoutNotifier(LayoutListener listener) {
			this.listener = listener;
		}

		@Override
		public void run() {
			// Checked when the post runs, so a listener that went inactive in between gets no
			// callback.
			if (this.listener.isActive()) {
				this.listener.onLayoutComplete();
			}
		}
	}
}
