/*
 * Scroll view that records its vertical scroll position and can be told not to intercept touches.
 * It hands multi-finger gestures to the rooms view's shared scale detector instead of scrolling.
 */
package com.velrofen.heos.control.ui.rooms;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import java.util.HashMap;

public class GestureScrollView extends ScrollView {
	protected static HashMap<String, String> tagCache = new HashMap<String, String>();
	protected static int sequence = 0;
	protected boolean interceptDisabled;
	protected int scrollOffset;

	public GestureScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GestureScrollView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public int getScrollOffset() {
		return scrollOffset;
	}

	public void setInterceptDisabled(boolean interceptDisabled) {
		this.interceptDisabled = interceptDisabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result = false;
		// An IllegalArgumentException from the base class is swallowed and treated as not
		// intercepting.
		try {
			result = interceptDisabled ? false : super
					.onInterceptTouchEvent(ev);
		}
		catch (IllegalArgumentException e) {
		}
		return result;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		scrollOffset = t;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result = false;
		try {
			// Multi-touch events always return false. They reach the scale detector only when the
			// rooms view is neither suppressing updates nor editing. Any exception also yields
			// false.
			if (ev.getPointerCount() > 1) {
				if (!RoomsView.isUpdateSuppressed()
						&& RoomsView.isNotEditing()) {
					RoomsView.scaleDetector.onTouchEvent(ev);
				}
			}
			else {
				result = super.onTouchEvent(ev);
			}
		}
		catch (Exception e) {
		}
		return result;
	}
}
