/*
 * Builds a modal remote-control consent dialog. init() assembles a fixed-size panel with a message
 * and two buttons inside a Dialog. addParams() fills in localized texts, font sizes, and button
 * and panel images fetched from the session's grid server. Either button closes the dialog and
 * then notifies the modules: the yes button sends GRANT_RC and the no button sends DENY_RC. init()
 * must run first, because every other member except isShowing() and isParamAdded() uses views or
 * the dialog that only init() creates.
 */
package com.oracle.quarara.android.sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oracle.quarara.android.sdk.helpers.IdGenerator;
import com.oracle.quarara.android.sdk.helpers.Util;
import com.oracle.quarara.android.sdk.interfaces.AbstractModule;
import com.oracle.quarara.android.sdk.modules.ModuleContext;

import java.io.IOException;

public class RCDialog implements UIView {

	private TextView contentTextTV = null;
	private Button noButton = null;
	private Button yesButton = null;
	private Dialog dialog = null;
	/**
	 * Set to true at the very start of addParams(), before any text or image is applied, so it
	 * stays true even if parsing or an image fetch later fails.
	 */
	private boolean isParamAdded = false;

	private RelativeLayout layout = null;
	private ModuleContext moduleContext;

	public RCDialog(ModuleContext moduleContext) {
		this.moduleContext = moduleContext;
	}

	/**
	 * Loads an image from the grid server of the current session.
	 */
	private Drawable getDrawableFromGrid(String path) throws IOException {
		return new BitmapDrawable(moduleContext.getContext().getResources(),
				Utility.getBitmapFromUrl(moduleContext.getSessionParams().getGridServer() + path, moduleContext));
	}

	private void disableDialogBackground(Dialog d) {
		// The no-title request must come before setContentView(), which init() calls later. The
		// transparent window background leaves the panel's own image from addParams() as the
		// visible dialog.
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void addParams() {
		isParamAdded = true;
		String content = moduleContext.getMessage("RemoteControlWindowText", "Agent requests control of your computer. Allow?");
		// Integer.parseInt throws NumberFormatException for a size that is not a plain integer,
		// such as "12sp". That exception escapes addParams(), because only IOException is caught
		// below.
		int contentFontSize = Integer.parseInt(moduleContext.getMessage("RemoteControlWindowText_font_size", "12"));

		contentTextTV.setText(content);
		contentTextTV.setTextSize(contentFontSize);

		String yesString = moduleContext.getMessage("RemoteControlWindowConfirmButtonText", "Yes");
		String noString = moduleContext.getMessage("RemoteControlWindowDeclineButtonText", "No");
		int buttonsFontSize = Integer.parseInt(moduleContext.getMessage("RemoteControlButton_font_size", "13"));

		yesButton.setTextSize(buttonsFontSize);
		yesButton.setText(yesString);
		noButton.setText(noString);
		noButton.setTextSize(buttonsFontSize);

		moduleContext.getMessage("rc_image_path", "");
		try {
			Drawable yesDefaultBitmap = getDrawableFromGrid("Button_Yes_Normal.png?v=2");
			Drawable yesClickedBitmap = getDrawableFromGrid("Button_Yes_Down.png?v=2");
			// Pressed or focused shows the down image. The empty state set is added last as the
			// fallback, because a StateListDrawable uses the first entry whose states match.
			StateListDrawable sDrawable = new StateListDrawable();

			sDrawable.addState(new int[] { android.R.attr.state_pressed }, yesClickedBitmap);
			sDrawable.addState(new int[] { android.R.attr.state_focused }, yesClickedBitmap);
			sDrawable.addState(new int[] {}, yesDefaultBitmap);

			Utility.setBackground(yesButton, sDrawable);

			Drawable noDefaultButton = getDrawableFromGrid("Button_No_Normal.png?v=2");
			Drawable noHoverButton = getDrawableFromGrid("Button_No_Down.png?v=2");

			StateListDrawable noButtonDrawable = new StateListDrawable();
			noButtonDrawable.addState(new int[] { android.R.attr.state_pressed }, noHoverButton);
			noButtonDrawable.addState(new int[] { android.R.attr.state_focused }, noHoverButton);
			noButtonDrawable.addState(new int[] {}, noDefaultButton);

			Utility.setBackground(noButton, noButtonDrawable);

			Drawable background = getDrawableFromGrid("dialog_box.gif?v=2");
			Utility.setBackground(layout, background);

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public View getView() throws IllegalArgumentException {
		if (layout == null) {
			throw new IllegalArgumentException("Internal layout is null, please don't forget to call init()" + " before getLayout()");
		}
		return this.layout;

	}

	/**
	 * Call once, with a context that is an Activity; a second call throws IllegalStateException.
	 */
	public void init() {
		if (layout != null) {
			throw new IllegalStateException("Don't call init() twice!");
		}

		Activity activity = (Activity)moduleContext.getContext();
		layout = new RelativeLayout(activity);
		// The panel is a fixed 300 by 150 dp box; -1 is RelativeLayout's value for true in the
		// centering rule.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Util.dpToPx(300), Util.dpToPx(150));
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

		layout.setLayoutParams(layoutParams);

		contentTextTV = new TextView(activity);
		contentTextTV.setId(IdGenerator.generateViewId());

		ViewGroup.MarginLayoutParams textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textParams.setMargins(0, Util.dpToPx(100), 0, 0);

		contentTextTV.setLayoutParams(textParams);
		contentTextTV.setPadding(Util.dpToPx(10), 0, Util.dpToPx(10), 0);

		contentTextTV.setGravity(Gravity.CENTER);
		layout.addView(contentTextTV);

		LinearLayout buttonsLayout = new LinearLayout(activity);
		RelativeLayout.LayoutParams buttonsLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		buttonsLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The row is positioned relative to the message by its id, which is why the TextView was
		// given a generated id above.
		buttonsLayoutParams.addRule(RelativeLayout.BELOW, contentTextTV.getId());
		buttonsLayoutParams.setMargins(0, Util.dpToPx(20), 0, 0);
		buttonsLayout.setPadding(0, 0, 0, Util.dpToPx(20));
		buttonsLayout.setLayoutParams(buttonsLayoutParams);

		// Both buttons share this one 103 by 40 dp params object, so changing it resizes both.
		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(Util.dpToPx(103), Util.dpToPx(40));

		int spaceBetweenButtonsPx = Util.dpToPx(10);

		View spaceBetweenView = new View(activity);

		spaceBetweenView.setLayoutParams(new ViewGroup.LayoutParams(spaceBetweenButtonsPx, Util.dpToPx(0)));

		noButton = new Button(activity);
		noButton.setLayoutParams(buttonParams);
		noButton.setPadding(0, 0, 0, Util.dpToPx(10));
		noButton.setTextColor(Color.WHITE);

		noButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Dismisses before notifying, so the dialog is already closing when the modules
				// handle DENY_RC.
				dialog.dismiss();
				moduleContext.notifyEventToModules(AbstractModule.Client2App.DENY_RC, null);
			}
		});

		buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);

		yesButton = new Button(activity);
		yesButton.setLayoutParams(buttonParams);

		yesButton.setPadding(0, 0, 0, Util.dpToPx(10));
		yesButton.setTextColor(Color.WHITE);

		yesButton.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));
		noButton.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));

		yesButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
				moduleContext.notifyEventToModules(AbstractModule.Client2App.GRANT_RC, null);
			}
		});

		buttonsLayout.addView(yesButton);
		buttonsLayout.addView(spaceBetweenView);
		buttonsLayout.addView(noButton);
		layout.addView(buttonsLayout, buttonsLayoutParams);

		dialog = new Dialog(activity);
		disableDialogBackground(dialog);

		dialog.setContentView(layout);
		// Touches outside the panel do not close it; this setting does not affect the back key.
		dialog.setCanceledOnTouchOutside(false);
	}

	public boolean isParamAdded() {
		return isParamAdded;
	}

	public boolean isShowing() {
		// Null-safe check if dialog is null
		return (dialog != null && dialog.isShowing());
	}

	/**
	 * This goes through getView(), so before init() it throws IllegalArgumentException instead of
	 * returning false, unlike isShowing().
	 */
	public boolean isShown() {
		return getView().isShown();
	}

	public void setVisibility(int visibility) {
		getView().setVisibility(visibility);
	}

	public void show() {
		dialog.show();
	}

	@Override
	public void addParmas(DisplayMetrics metrics) throws IOException {

	}

}
