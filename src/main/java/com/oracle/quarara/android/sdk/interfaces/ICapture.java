/*
 * Contract for drawing a view tree, passed as an Object root, onto a Canvas.
 */
package com.oracle.quarara.android.sdk.interfaces;

import android.graphics.Canvas;

/**
 * Core Capture interface.
 * @exclude
 * 
 */
public interface ICapture {
	void capture(final Object rootView, final Canvas onCapture);
}
