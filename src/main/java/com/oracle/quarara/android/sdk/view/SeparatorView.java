/*
 * Draws a full-width horizontal strip that is itself the layout it returns. It holds one 1 dp high
 * line whose background comes from the shared bitmap cache, under the key registered in the
 * constructor. init() builds the line, and addParmas() must follow to load and apply the image.
 */
package com.oracle.quarara.android.sdk.view;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.oracle.quarara.android.sdk.helpers.Util;
import com.oracle.quarara.android.sdk.modules.ModuleContext;

public class SeparatorView extends LinearLayout implements UIView {
	private View separator = null;
	private Drawable separatorBackground = null;
	private LinearLayout layout = null;
	private ModuleContext moduleContext;
	private BitmapCache bitmapCache;

	public SeparatorView(ModuleContext moduleContext) {
		super(moduleContext.getContext());
		this.moduleContext = moduleContext;
		this.bitmapCache = moduleContext.getBitmapCache();
		// This same key is read back in addParmas().
		bitmapCache.addBitmap("LLpassToBeginText_background");
	}

	public void addBackground(Drawable b) {
		Utility.setBackground(separator, b);
	}

	@Override
	public void addParmas(DisplayMetrics metrics) throws IllegalArgumentException {
		addSeparatorImage("LLpassToBeginText_background", metrics);
	}

	public void addSeparatorImage(String key, DisplayMetrics metrics) throws IllegalArgumentException {
		// The separator is null before init(), so this only works afterwards. The loaded drawable
		// is also kept for setDefaultBackround().
		separatorBackground = bitmapCache.getDrawableBitmap(getResources(), key);
		addBackground(separatorBackground);
	}

	public View getView() throws IllegalArgumentException {
		if (layout == null) {
			throw new IllegalArgumentException("Internal layout is null, please don't forget to call init()" + " before getLayout()");
		}
		return this.layout;
	}

	public void init() throws IllegalStateException, IllegalArgumentException {
		if (layout != null) {
			throw new IllegalStateException("Don't call init() twice!");
		}

		Activity activity = (Activity)moduleContext.getContext();
		layout = this;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layout.setOrientation(LinearLayout.HORIZONTAL);

		layout.setGravity(Gravity.CENTER);
		// With a weight sum of 100 and the line weighted 90 at zero width, the line takes 90% of
		// the width, and centered gravity leaves 5% on each side. For example, on a 400 px row the
		// line is 360 px wide and starts at 20 px.
		layout.setWeightSum(100);
		layout.setLayoutParams(layoutParams);

		separator = new View(activity);

		LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams(Util.dpToPx(0), Util.dpToPx(1), (float)90.0);
		layout.addView(separator, separatorParams);
	}

	/**
	 * Reapplies the drawable last loaded by addSeparatorImage(); before that it is null.
	 */
	public void setDefaultBackround() {
		addBackground(separatorBackground);
	}

}
