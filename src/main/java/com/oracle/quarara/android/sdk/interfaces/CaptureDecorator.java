/*
 * Base decorator that forwards capture to the wrapped capturer; subclasses override capture and
 * call super to delegate the views they leave unchanged.
 */
package com.oracle.quarara.android.sdk.interfaces;

import android.graphics.Canvas;

/**
 * Core Capture decorator class.
 * @exclude
 * 
 */
public class CaptureDecorator implements ICapture{
	protected transient ICapture capturer;
	
	public CaptureDecorator(final ICapture capturer){
		this.capturer=capturer;
	}
	
	public void capture(final Object rootView, final Canvas onCapture){
		capturer.capture(rootView, onCapture);		
	}
}
