/*
 * Frame layout that can stop taking touches away from its children. While interceptDisabled is
 * set, it never intercepts and children receive every event; otherwise normal frame behavior
 * applies.
 */
package com.velrofen.heos.control.ui.rooms;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class GestureFrame extends FrameLayout {
	protected boolean interceptDisabled;

	public GestureFrame(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GestureFrame(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterceptDisabled(boolean interceptDisabled) {
		this.interceptDisabled = interceptDisabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return interceptDisabled ? false : super.onInterceptTouchEvent(ev);
	}
}
