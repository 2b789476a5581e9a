package com.oracle.cobrowse.android.sdk.ui.view;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.oracle.cobrowse.android.sdk.logic.helpers.Util;
import com.oracle.cobrowse.android.sdk.ui.view.interfaces.UIView;
import com.oracle.cobrowse.android.sdk.ui.view.util.Utility;

/**
 * A single 1dp horizontal line, centered and 90% of the parent's width, drawn with an image from
 * the panel.
 */
public class SeparatorView implements UIView {
	private View separator = null;
	private Drawable separatorBackground = null;
	private LinearLayout layout = null;
	private QuararaPanel panel;

	public SeparatorView(QuararaPanel panel) {
		this.panel = panel;
		// The image is queued when the object is built, so addParams() can fetch it later by the
		// same key.
		panel.enqueueBitmap("LLpassToBeginText_background");
	}

	/**
	 * Needs init() first; separator is null until then.
	 */
	public void addBackground(Drawable b) {
		Utility.setBackground(separator, b);
	}

	@Override
	public void addParams(DisplayMetrics metrics) throws IllegalArgumentException {
		addSeparatorImage("LLpassToBeginText_background");
	}

	public void addSeparatorImage(String key) throws IllegalArgumentException {
		separatorBackground = panel.getDrawableBitmap(key);
		addBackground(separatorBackground);
	}

	public int getId() {
		return getView().getId();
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

		Activity activity = (Activity)panel.getContext();
		layout = new LinearLayout(activity);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layout.setOrientation(LinearLayout.HORIZONTAL);

		layout.setGravity(Gravity.CENTER);
		layout.setWeightSum(100);
		layout.setLayoutParams(layoutParams);

		separator = new View(activity);

		// Width 0 with weight 90 out of a weight sum of 100 makes the line 90% of the width.
		// CENTER gravity splits the 10% left over evenly on both sides.
		LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams(Util.dpToPx(0), Util.dpToPx(1), (float)90.0);
		layout.addView(separator, separatorParams);
	}

	public boolean isShown() {
		return getView().isShown();
	}

	/**
	 * Puts back the last image loaded by addSeparatorImage. Before that it is null.
	 */
	public void setDefaultBackround() {
		addBackground(separatorBackground);
	}

	public void setId(int id) {
		getView().setId(id);
	}

	public void setVisibility(int visibility) {
		getView().setVisibility(visibility);
	}

}
