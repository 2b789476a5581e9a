/*
 * Builds the panel's connected-state screen: a status text, a separator, a disconnect button
 * centered in a row, a second separator and a "Powered by" line, stacked top to bottom in a
 * relative layout. The constructor registers the bitmaps and creates both separators. init()
 * creates and positions the other children and hides the whole view, and addParmas then fills in
 * texts, fonts, images and colors, so the three must run in that order. Clicks on the button are
 * routed through setOnClickListener, which checks the popup before forwarding them.
 */
package com.oracle.quarara.android.sdk.view;

import android.content.Context;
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

import com.oracle.quarara.android.sdk.Bootstrap;
import com.oracle.quarara.android.sdk.helpers.IdGenerator;
import com.oracle.quarara.android.sdk.helpers.Util;
import com.oracle.quarara.android.sdk.modules.ModuleContext;

import java.io.IOException;

public class DisconnectView extends RelativeLayout implements UIView{

	private Context context = null;

	/**
	 * Connected text view
	 */
	private TextView connectedTextView = null;

	/**
	 * Separator between connected text view and disconnect button
	 */
	private SeparatorView separatorView = null;

	/**
	 * Disconnect button
	 */
	private Button disconnectButton = null;

	/**
	 * Separator between disconnect button and powered by text view
	 */
	private SeparatorView disconnnectButtonSeparatorView = null;

	/**
	 * The "Powered by" text view
	 */
	private PoweredTextView poweredTextView = null;

	private ModuleContext moduleContext = null;

	private BitmapCache bitmapCache = null;

	public DisconnectView(ModuleContext moduleContext) {
		super(moduleContext.getContext());
		bitmapCache = moduleContext.getBitmapCache();
		context = moduleContext.getContext();
		this.moduleContext = moduleContext;
		// addParmas later fetches exactly these keys with getDrawableBitmap and passes the
		// separator key to both separators, so an image used there must also be registered here.
		bitmapCache.addBitmap("V4LLPanel_Connected_disconnect_button");
		bitmapCache.addBitmap("V4LLPanel_Connected_disconnect_button_hover");
		bitmapCache.addBitmap("V4LLPanel_separator");

		separatorView = new SeparatorView(moduleContext);
		disconnnectButtonSeparatorView = new SeparatorView(moduleContext);
	}

	/**
	 * Creates the children that addParmas dereferences, so calling addParmas first would hit null
	 * views. Each child after the first is placed with a BELOW rule on the previous child's id,
	 * which is why each one gets its id before its rule is built.
	 */
	public void init(){
		//Disconnected view params
		LayoutParams disconnectParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		disconnectParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		//Text view stating that the system is connected
		connectedTextView = new TextView(context);
		connectedTextView.setId(IdGenerator.generateViewId());
		connectedTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        // The 10dp top margin and the 10dp bottom padding, together with the separator's own 10dp
        // top margin, leave space above and below the status text.
        disconnectParams.setMargins(0, Util.dpToPx(10), 0, 0);
        connectedTextView.setPadding(0, 0, 0, Util.dpToPx(10));
		addView(connectedTextView, disconnectParams);

		//Separator between text view and button
		separatorView.init();
		// The later children get the fixed ids 41 to 44, which the BELOW rules that follow refer
		// to; the status text uses a generated id instead.
		separatorView.setId(41);
		LayoutParams separatorLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		separatorLayoutParams.addRule(BELOW, connectedTextView.getId());
        separatorLayoutParams.setMargins(0, Util.dpToPx(10), 0, 0);
		addView(separatorView, separatorLayoutParams);

		//Button layout params - to the bottom of the separator
		LinearLayout buttonLayout = new LinearLayout(context);
		LayoutParams buttonLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		buttonLayoutParams.addRule(BELOW, separatorView.getId());
		buttonLayoutParams.addRule(CENTER_HORIZONTAL);
        buttonLayoutParams.setMargins(0, Util.dpToPx(10), 0, Util.dpToPx(10));
		buttonLayout.setId(42);
		buttonLayout.setGravity(Gravity.CENTER);
		buttonLayout.setWeightSum(100);
		//Adding the button

		disconnectButton = new Button(context);
		disconnectButton.setId(43);
		// The button sits in a full-width row whose center gravity keeps it in the middle, with
		// 10dp of margin above and below the row.
		buttonLayout.addView(disconnectButton);

		addView(buttonLayout, buttonLayoutParams);

		//Separator between button and powered by
		disconnnectButtonSeparatorView.init();
		disconnnectButtonSeparatorView.setId(44);
		LayoutParams buttonSeparatorParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		buttonSeparatorParams.addRule(BELOW, buttonLayout.getId());
		addView(disconnnectButtonSeparatorView, buttonSeparatorParams);

		//Powered by text view
		poweredTextView = new PoweredTextView(moduleContext);
		RelativeLayout.LayoutParams poweredTextParams = new LayoutParams(LayoutParams.MATCH_PARENT, Util.dpToPx(30));
		poweredTextParams.addRule(RelativeLayout.BELOW, disconnnectButtonSeparatorView.getId());
		addView(poweredTextView, poweredTextParams);
		//The diconnect view is gone at first
		setVisibility(View.GONE);
	}

	@Override
	public void addParmas(DisplayMetrics displayMetrics) throws IOException {
		//Setting the texts of the buttons and the separtors' images

		connectedTextView.setText(moduleContext.getMessage("V4LLPanel_Connected_content_text"));
		connectedTextView.setTextSize(moduleContext.getValue("V4LLPanel_Connected_content_text_font_size"));
		int textWeight = Utility.getFontWeight(moduleContext.getMessage("V4LLPanel_Connected_content_text_font_weight"));
		int textStyle = Utility.getFontStyle(moduleContext.getMessage("V4LLPanel_Connected_content_text_font_style"));
		// Weight and style are OR-ed into a single typeface style, so if they give Typeface.BOLD
		// and Typeface.ITALIC the serif face is created as BOLD_ITALIC.
		connectedTextView.setTypeface(Typeface.create(Typeface.SERIF, textWeight | textStyle));
		connectedTextView.setTextColor(Utility.getColor(moduleContext.getMessage("V4LLPanel_Connected_content_text_color")));

		separatorView.addSeparatorImage("V4LLPanel_separator", displayMetrics);
		disconnnectButtonSeparatorView.addSeparatorImage("V4LLPanel_separator", displayMetrics);

		disconnectButton.setText(moduleContext.getMessage("V4LLPanel_Connected_disconnect_button_text"));
		disconnectButton.setTextSize(moduleContext.getValue("V4LLPanel_Connected_disconnect_button_text_font_size"));

		BitmapDrawable disconnectImageNormal = bitmapCache.getDrawableBitmap(context.getResources(), "V4LLPanel_Connected_disconnect_button");
		disconnectButton.setTag(Bootstrap.Tags.DISCONNECT);
		poweredTextView.addParmasDisconnect(displayMetrics);

		BitmapDrawable disconnectImageOver = bitmapCache.getDrawableBitmap(context.getResources(), "V4LLPanel_Connected_disconnect_button_hover");

		// A state list uses the first entry whose states match, so the pressed and focused entries
		// must come before the empty default set. Pressed or focused shows the hover image, and
		// any other state shows the normal image.
		StateListDrawable iitb = new StateListDrawable();
		iitb.addState( new int[]{ android.R.attr.state_pressed }, disconnectImageOver );
		iitb.addState( new int[]{ android.R.attr.state_focused }, disconnectImageOver );
		iitb.addState(new int[0], disconnectImageNormal);
		Utility.setBackground(disconnectButton, iitb);

		// States and colors pair up by position: pressed and focused both use the hover text
		// color, and the empty last row is the fallback that gives the normal text color.
		ColorStateList csl = new ColorStateList(
				new int[][]{
						new int[]{ android.R.attr.state_pressed }, // pressed
						new int[]{ android.R.attr.state_focused }, // focused
						new int[]{} // default
				},
				new int[] {Utility.getColor(moduleContext.getMessage("V4LLPanel_Connected_disconnect_button_text_hover_color")),
						Utility.getColor(moduleContext.getMessage("V4LLPanel_Connected_disconnect_button_text_hover_color")),
						Utility.getColor(moduleContext.getMessage("V4LLPanel_Connected_disconnect_button_text_color"))}
				);

		disconnectButton.setTextColor(csl);
	}

	/**
	 * Wraps the given listener: while the popup's terms screen is shown, a tap on the button
	 * minimizes the panel instead of reaching the listener. Call this only after init, because
	 * init creates the button.
	 */
	public void setOnClickListener(final View.OnClickListener listener, final QuararaPopup popup) {
		disconnectButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(! popup.isTCShown()){
					listener.onClick(v);
				} else{
					popup.minimizePanel();
				}
			}
		});
	}
}
