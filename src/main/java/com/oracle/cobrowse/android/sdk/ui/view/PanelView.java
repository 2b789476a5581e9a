package com.oracle.cobrowse.android.sdk.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.oracle.cobrowse.android.sdk.logic.helpers.Util;
import com.oracle.cobrowse.android.sdk.logic.helpers.logger.Logger;
import com.oracle.cobrowse.android.sdk.ui.view.helper.VerticalButton;
import com.oracle.cobrowse.android.sdk.ui.view.interfaces.UIConstants;
import com.oracle.cobrowse.android.sdk.ui.view.util.Utility;

import org.json.JSONException;

/**
 * <p>An internal View that manages the UI of the Co-Browsing launch button.
 * It is used by the QuararaPanel.</p>
 * <p>The inner UI consists of a container that holds a {@link Button}.</p>
 */
class PanelView implements UIConstants {

	private QuararaPanel panel;

	/**
	 * All four drawables stay null until build() runs loadBitmaps(); if any lookup throws, the
	 * ones after it stay null too.
	 */
	private Drawable collapsedBackground;
	private Drawable connectedBackground;
	private Drawable innerLogo;
	private Drawable headerLogo;

	private RelativeLayout container;
	private Button		  button;
	private int 		  drawablePadding;
	/**
	 * Set by build() from the UI config; the setConnected() and setNumber() tasks call equals() on
	 * it, so they must not be queued before build().
	 */
	private String 		  position 		 = null;
	private boolean 	built   		 = false;

	/**
	 * Creates a reference to the Quarara Panel and enqueues the Bitmaps to be downloaded.
	 * @param panel Reference the Quarara Panel
	 * @throws IllegalArgumentException when trying to enqueue the bitmap of the Panel into the resource manager.
	 */
	PanelView(QuararaPanel panel) throws IllegalArgumentException {
		super();
		button = null;

		this.panel = panel;

		// Enqueue bitmap references in order to be downloaded. Request the QuararaPanel to do this.
		panel.enqueueBitmap(
				"V4LLPanel_CollapsedNarrowNoAgent_background" );

		// These names must match the keys read back in loadBitmaps(), or the lookup there finds
		// nothing for them.
		panel.enqueueBitmap(
				"V4LLPanel_Connected_collapsed_background" );

		panel.enqueueBitmap(
				"V4LLPanel_InnerLogo_background" );

		panel.enqueueBitmap(
				"V4LLPanel_header_logo" );

		built = false;
	}

	/**
	 * Requests the images of the Panel.
	 * @throws IllegalArgumentException when trying to get the bitmap of the Panel from the resource manager.
	 */
	private void loadBitmaps() throws IllegalArgumentException {
		try {
			// The four lookups share one try block, so one failing key leaves every later drawable
			// unloaded; the error is only logged.
			collapsedBackground = panel.getDrawableBitmap(
					"V4LLPanel_CollapsedNarrowNoAgent_background");

			connectedBackground =  panel.getDrawableBitmap(
					"V4LLPanel_Connected_collapsed_background");

			innerLogo = panel.getDrawableBitmap(
					"V4LLPanel_InnerLogo_background");

			headerLogo =  panel.getDrawableBitmap(
					"V4LLPanel_header_logo");
		} catch (IllegalArgumentException e) {
			Logger.printStackTrace(e);
		}
	}

	/**
	 * Attaches the Panel to the content view of the current Activity.
	 * @throws IllegalArgumentException
	 */
	public void attachToContent() throws IllegalArgumentException {
		// Assumes the panel's context is an Activity whose content view is a FrameLayout; any
		// other context fails the cast.
		final Activity activity = (Activity) panel.getContext();
		final FrameLayout contentView = (FrameLayout) activity.getWindow().getDecorView()
				.findViewById(android.R.id.content);

		// Both the removal and the add are posted to the UI thread, so an add posted earlier is seen.
		panel.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A View can have only one parent, so the container is detached from any earlier content
				// view before it is added to the new one.
				ViewGroup oldView = (ViewGroup) container.getParent();

				if(null != oldView) {
					oldView.removeView(container);
				}

				contentView.addView(container);
				contentView.invalidate();
			}
		});
	}

	/**
	 * Create the Co-Browse Widget by using the JSON Configuration file.
	 * This view is a RelativeLayout that will contain the button.
	 * @throws JSONException
	 * @throws IllegalArgumentException
	 */
	public void build() throws JSONException, IllegalArgumentException {
		Context context = panel.getContext();
		DisplayMetrics 			dm 	   			= panel.getDisplayMetrics();
		RelativeLayout.LayoutParams layoutParams 	= null;
		String 					text   	  		= null;
		String					tag    	  		= null;
		int 					gravity	  		= 0;

		// Prepare the background images
		loadBitmaps();
		// The spacing between the logo and the text is 10dp, kept so that setConnected(false) can
		// restore it after setNumber() sets it to 0.
		drawablePadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dm);
		position   		= panel.getStringValue("V4LLPanel_position");
		gravity  		= Utility.getGravity(position);
		text 			= panel.getMessage("V4LLPanel_notconnected_header_text");
		tag				= panel.shouldShowTC() ?
				"LL_TERMS_CONDITIONS_051337" : "LL_BUTTON_TAG_011337";

		// The two middle positions use a tall, narrow VerticalButton (38x157dp) with the logo at
		// the bottom; every other position uses a wide button (157x38dp) with the logo at the
		// left.
		if(position.equals("left_middle") || position.equals("right_middle")) {
			layoutParams = new RelativeLayout.LayoutParams(Util.dpToPx(38),
					Util.dpToPx(157));

			button = new VerticalButton(context);
			button.setCompoundDrawablesWithIntrinsicBounds(null, null, null, innerLogo);
			button.refreshDrawableState();

		} else {
			layoutParams = new RelativeLayout.LayoutParams(Util.dpToPx(157),
					Util.dpToPx(38));

			int padding = Util.dpToPx(5);

			button = new Button(context);
			button.setCompoundDrawablesWithIntrinsicBounds(innerLogo,null,null,null);
			button.setPadding(Util.dpToPx(10),
					padding,
					0,
					0);
		}
		// The button and the container share the same tag, and which tag is used depends on
		// whether terms and conditions are shown.
		button.setTag(tag);
		button.setLayoutParams(layoutParams);
		button.setCompoundDrawablePadding(drawablePadding);
		button.setText(text);
		button.setTextColor(Utility.getColor(panel.getMessage("V4LLPanel_InnerTitle_color")));
		button.setTextSize(panel.getFloatValue("V4LLPanel_InnerTitle_font_size"));
		button.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		Utility.setBackground(button, collapsedBackground);

		// The container fills the whole content view and places the button through its gravity,
		// which is worked out from the configured position.
		layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		container = new RelativeLayout(context);
		container.setTag(tag);
		container.setLayoutParams(layoutParams);
		container.setBackgroundColor(Color.TRANSPARENT);
		container.setGravity(gravity);
		container.addView(button);

		// Set only when every step above finishes; a throw part way through leaves built false.
		built = true;
	}

	public boolean isBuilt() {
		return built;
	}

	/**
	 * Switches the button between its connected and not connected look.
	 * @param connected true for the connected look.
	 * @throws IllegalArgumentException
	 */
	public void setConnected(final boolean connected) throws IllegalArgumentException {
		// Expects build() to have run, since it uses button, container and position. Only the wide
		// layout resets gravity and drawable padding here, undoing what setNumber() changed.
		panel.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (connected) {
					Utility.setBackground(container.getChildAt(0), connectedBackground);
					button.setTextColor(Utility.getColor(panel.getMessage("V4LLPanel_header_number_color")));
					button.setTextSize(panel.getFloatValue("V4LLPanel_header_number_font_size"));
					// The cast to VerticalButton holds because build() creates one exactly for
					// these two positions.
					if (position.equals("left_middle") || position.equals("right_middle")) {
						((VerticalButton) button).setPaddingTop(60);
						button.setCompoundDrawablesWithIntrinsicBounds(null, null, null, headerLogo);
						button.refreshDrawableState();
					} else {
						button.setCompoundDrawablesWithIntrinsicBounds(headerLogo, null, null, null);
						button.setPadding(Util.dpToPx(10), Util.dpToPx(5), 0, 0);
					}
				} else {
					String text = panel.getMessage("V4LLPanel_notconnected_header_text");
					button.setTextColor(Utility.getColor(panel.getMessage("V4LLPanel_InnerTitle_color")));
					Utility.setBackground(container.getChildAt(0), collapsedBackground);
					button.setTextSize(panel.getFloatValue("V4LLPanel_InnerTitle_font_size"));
					if (position.equals("left_middle") || position.equals("right_middle")) {
						((VerticalButton) button).setPaddingTop(30);

						button.setCompoundDrawablesWithIntrinsicBounds(null, null, null, innerLogo);
						button.refreshDrawableState();
					} else {
						button.setCompoundDrawablesWithIntrinsicBounds(innerLogo, null, null, null);
						button.setPadding(Util.dpToPx(10), Util.dpToPx(5), 0, 0);
						button.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
						button.setCompoundDrawablePadding(drawablePadding);
					}
					button.setText(text);
				}
			}


		});

	}

	public void setClickListener(View.OnClickListener clickListener) {
		if (null != container) {
			// Child 0 is the button, the only child build() adds; before build() the listener is
			// not set.
			container.getChildAt(0).setOnClickListener(clickListener);
		}
	}

	/**
	 * Sets the code number to be displayed on the button.
	 * @param number code to be displayed on the button.
	 * @throws IllegalArgumentException when trying to set the passcode to the text of the Button.
	 */
	public void setNumber(final String number) throws IllegalArgumentException {
		panel.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				button.setText(number);
				// The vertical button shows the number by changing its top padding; the wide one
				// centres the text and removes the logo gap.
				if (position.equals("left_middle") || position.equals("right_middle")) {
					((VerticalButton) button).setPaddingTop(50);
					button.refreshDrawableState();
				} else {
					button.setGravity(Gravity.CENTER);
					button.setCompoundDrawablePadding(0);
				}
				button.setTextColor(Utility.getColor(panel.getMessage("V4LLPanel_CollapsedNumContNarrow_color")));
				button.setTextSize(panel.getFloatValue("V4LLPanel_CollapsedNumContNarrow_font_size"));
			}
		});
	}

	/**
	 * Sets the visibility of the View.
	 * @param visible Visible is true, gone when false.
	 * @throws IllegalArgumentException {@link IllegalArgumentException}.
	 */
	public void setVisible(boolean visible) throws IllegalArgumentException {
		// This runs on the caller's thread, unlike the other setters, and throws a
		// NullPointerException if called before build().
		if(visible) {
			container.setVisibility(View.VISIBLE);
		} else {
			container.setVisibility(View.GONE);
		}
	}
}
