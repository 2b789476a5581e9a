/*
 * Wraps a single image in a transparent relative layout that fills its parent, pinning the image
 * to the top-left corner at its own size. setImageDrawable swaps the picture, and getImageView
 * hands out the image view so callers can move or style it.
 */
package com.oracle.quarara.android.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class PointerView extends RelativeLayout {

	private ImageView pointerImage = null;

	public PointerView(Context context) {
		super(context);

		RelativeLayout.LayoutParams headerViewParam = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, // width
				LayoutParams.MATCH_PARENT); // height

		setBackgroundColor(Color.TRANSPARENT);

		setLayoutParams(headerViewParam);

		pointerImage = new ImageView(context);
		RelativeLayout.LayoutParams pointerImageViewParam = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, // width
				LayoutParams.WRAP_CONTENT); // height

		pointerImageViewParam.addRule(ALIGN_PARENT_LEFT, TRUE);
		pointerImageViewParam.addRule(ALIGN_PARENT_TOP, TRUE);

		addView(pointerImage, pointerImageViewParam);

	}

	public void setImageDrawable(Drawable drawable) {
		pointerImage.setImageDrawable(drawable);
	}

	/**
	 * Returns the live child view, so changes made to it show directly in this layout.
	 */
	public ImageView getImageView() {
		return pointerImage;
	}
}
