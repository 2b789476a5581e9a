/*
 * Builds the section the popup shows while connected. It stacks a status text, a separator, a
 * disconnect button in a centered row, a second separator and a PoweredTextView from top to bottom
 * in a RelativeLayout. The constructor queues images by name and creates the child views, init
 * builds the layout and hides it, addParams fills text, fonts, colors and button states from panel
 * messages, and setOnClickListener wires the button. Every method after the constructor needs init
 * to have run first.
 */
package com.oracle.cobrowse.android.sdk.ui.view;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oracle.cobrowse.android.sdk.logic.helpers.IdGenerator;
import com.oracle.cobrowse.android.sdk.logic.helpers.Util;
import com.oracle.cobrowse.android.sdk.ui.view.interfaces.UIView;
import com.oracle.cobrowse.android.sdk.ui.view.util.Utility;

import java.io.IOException;

public class DisconnectView implements UIView {

	private QuararaPanel panel = null;
	private RelativeLayout layout = null;

	private TextView connectedTextView = null;
	/**
	 * Two instances are needed because a View can have only one parent: one sits above the button
	 * row and one below it.
	 */
	private SeparatorView separatorView = null, disconnnectButtonSeparatorView = null;
	private Button disconnectButton = null;
	private PoweredTextView poweredTextView = null;

	public DisconnectView(QuararaPanel panel)
	{
		this.panel = panel;
		
		// Queues the button, pressed-button and separator images with the panel under the same
		// names that addParams reads back later.
		panel.enqueueBitmap("V4LLPanel_Connected_disconnect_button");
		panel.enqueueBitmap("V4LLPanel_Connected_disconnect_button_hover");
		panel.enqueueBitmap("V4LLPanel_separator");

		this.separatorView = new SeparatorView(panel);
		this.disconnnectButtonSeparatorView = new SeparatorView(panel);
		this.poweredTextView = new PoweredTextView(panel);
	}

	/* (non-Javadoc)
	 * @see com.oracle.cobrowse.android.sdk.ui.view.interfaces.UIView#addParams(android.util.DisplayMetrics)
	 */
	@Override
	public void addParams(DisplayMetrics displayMetrics) throws IOException
	{

		connectedTextView.setText(panel.getMessage("V4LLPanel_Connected_content_text"));
		connectedTextView.setTextSize(panel.getFloatValue("V4LLPanel_Connected_content_text_font_size"));
		// Weight and style flags are combined with bitwise OR. If they yield Typeface.BOLD (1) and
		// Typeface.ITALIC (2), the typeface is created as BOLD_ITALIC (3).
		final int fontStyle = Utility.getFontWeight(panel.getMessage("V4LLPanel_Connected_content_text_font_weight")) | Utility.getFontStyle(panel.getMessage("V4LLPanel_Connected_content_text_font_style"));
		connectedTextView.setTypeface(Typeface.create(Typeface.SERIF, fontStyle));
		connectedTextView.setTextColor(Utility.getColor(panel.getMessage("V4LLPanel_Connected_content_text_color")));
		this.separatorView.addSeparatorImage("V4LLPanel_separator");
		this.disconnnectButtonSeparatorView.addSeparatorImage("V4LLPanel_separator");
		disconnectButton.setText(panel.getMessage("V4LLPanel_Connected_disconnect_button_text"));
		disconnectButton.setTextSize(panel.getFloatValue("V4LLPanel_Connected_disconnect_button_text_font_size"));
		final BitmapDrawable normalBd = panel.getDrawableBitmap("V4LLPanel_Connected_disconnect_button");

		disconnectButton.setTag("LL_DISCONNECT_TAG_031337");


		this.poweredTextView.addParmasDisconnect();

		// Done with the background images, let's load the pressed version.
		final BitmapDrawable pressedDrawable = panel.getDrawableBitmap("V4LLPanel_Connected_disconnect_button_hover");

		/*
		 * Set the new images state.
		 */
		final StateListDrawable bd = new StateListDrawable();
		// StateListDrawable uses the first state set that matches, so pressed and focused both get
		// the hover image. The empty set, added last, is the default; adding it first would hide
		// the other two states.
		bd.addState(new int[] { android.R.attr.state_pressed }, pressedDrawable);
		bd.addState(new int[] { android.R.attr.state_focused }, pressedDrawable);
		bd.addState(new int[] {}, normalBd);
		Utility.setBackground(disconnectButton, bd);
		
		// Uses the same order and matching as the drawable: the hover text color when pressed or
		// focused, the normal color otherwise.
		final ColorStateList csl = new ColorStateList(new int[][] { new int[] {
				android.R.attr.state_pressed }, new int[] { android.R.attr.state_focused }, new int[] {} }, new int[] { Utility.getColor(panel.getMessage("V4LLPanel_Connected_disconnect_button_text_hover_color")),
						Utility.getColor(panel.getMessage("V4LLPanel_Connected_disconnect_button_text_hover_color")),
						Utility.getColor(panel.getMessage("V4LLPanel_Connected_disconnect_button_text_color")) });

		disconnectButton.setTextColor(csl);

	}


	/* (non-Javadoc)
	 * @see com.oracle.cobrowse.android.sdk.ui.view.interfaces.UIView#getView()
	 */
	@Override
	public View getView()
	{
		if (layout == null) {

			throw new IllegalArgumentException(
					"Internal layout is null, please don't forget to call init() before getLayout()");

		}

		return this.layout;
	}

	public void init()
	{
		if (this.layout != null) {

			throw new IllegalStateException("Don't call init() twice!");
		}

		final Activity activity = (Activity) this.panel.getContext();

		this.layout = new RelativeLayout(activity);
		// Each later child is placed with a BELOW rule naming the previous child's id, so every id
		// must be set before the rule that uses it is built.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		connectedTextView = new TextView(activity);
		// This id is generated, unlike the fixed ids 41 to 44 given to the later children.
		connectedTextView.setId(IdGenerator.generateViewId());
		connectedTextView.setGravity(Gravity.CENTER);
		// Gives 10dp of margin above the text and 10dp of padding below it.
		params.setMargins(0, Util.dpToPx(10), 0, 0);
		connectedTextView.setPadding(0, 0, 0, Util.dpToPx(10));
		layout.addView(connectedTextView, params);
		
		this.separatorView.init();
		this.separatorView.setId(41);
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, connectedTextView.getId());
		params.setMargins(0, Util.dpToPx(10), 0, 0);
		this.layout.addView(this.separatorView.getView(), params);

		final LinearLayout buttonLayout = new LinearLayout(activity);
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Refers to the id 41 given to the upper separator just above.
		params.addRule(RelativeLayout.BELOW, separatorView.getId());
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.setMargins(0, Util.dpToPx(10), 0, Util.dpToPx(10));
		buttonLayout.setId(42);
		buttonLayout.setGravity(Gravity.CENTER);
		buttonLayout.setWeightSum(100f);

		disconnectButton = new Button(activity);
		disconnectButton.setId(43);
		buttonLayout.addView(disconnectButton);

		layout.addView(buttonLayout, params);
		
		disconnnectButtonSeparatorView.init();
		disconnnectButtonSeparatorView.setId(44);
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, buttonLayout.getId());
		// This separator gets no margin, so it sits directly under the button row, which already
		// has 10dp below it.
		this.layout.addView(this.disconnnectButtonSeparatorView.getView(), params);
		
		poweredTextView.init();
		// The powered text has a fixed height of 30dp.
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Util.dpToPx(30));
		params.addRule(RelativeLayout.BELOW, disconnnectButtonSeparatorView.getId());
		this.layout.addView(poweredTextView.getView(), params);


		// Starts hidden; QuararaPopup.setConnected makes it visible only in the connected state.
		this.layout.setVisibility(View.GONE);

	}

	/* (non-Javadoc)
	 * @see com.oracle.cobrowse.android.sdk.ui.view.interfaces.UIView#isShown()
	 */
	@Override
	public boolean isShown()
	{
		return getView().isShown();
	}

	/**
	 * @param widthSpec
	 * @param heightSpec
	 */
	public void measure(int widthSpec, int heightSpec)
	{
		getView().measure(widthSpec, heightSpec);

	}

	/**
	 * Requires init, because the button is created there. Clicks go to the given listener unless
	 * the popup reports its terms-and-conditions view as shown; in that case the popup is
	 * minimized instead.
	 */
	public void setOnClickListener(final View.OnClickListener listener,final QuararaPopup popup)
	{
		disconnectButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				//if terms&conditions not shown
				if(!popup.isTCShown())
				{
					listener.onClick(v);
				}
				else //terms&conditions shown
				{
					popup.minimizePanel();
				}
			}
		});

	}

	/* (non-Javadoc)
	 * @see com.oracle.cobrowse.android.sdk.ui.view.interfaces.UIView#setVisibility(int)
	 */
	@Override
	public void setVisibility(int state)
	{
		getView().setVisibility(state);
	}


}
