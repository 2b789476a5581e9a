/*
 * Builds the popup's header bar inside a 290 by 320 dp relative layout: a text view with a logo on
 * its left, a close button at the top right, a minimize button beside it, and a separator view.
 * The constructor registers every image key with the shared bitmap cache. init then creates the
 * child views, getImages turns the cached keys into drawables and applies the background and tags,
 * and addParmas applies the not-connected text, icons and close handler. setupConnectedHeader
 * later switches the same views to the connected text, logo and close image. It also routes the
 * close button to the listener stored by setOnClickListener instead of the popup's disconnect
 * listener.
 */
package com.oracle.quarara.android.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oracle.quarara.android.sdk.Bootstrap;
import com.oracle.quarara.android.sdk.helpers.IdGenerator;
import com.oracle.quarara.android.sdk.helpers.Util;
import com.oracle.quarara.android.sdk.modules.ModuleContext;

import java.io.IOException;

import org.json.JSONException;

/**
 * 
 * 
 *         This class use for creating layout for Header View. This file create
 *         header with logo text and minimize button. To show the disconnect and
 *         connected related messages.
 * 
 */
public class HeaderPopupView extends RelativeLayout implements UIView{

	private Context context = null;
	private SeparatorView separatorView = null;
	private TextView headerTextView = null;

	private Button closeImage = null;
	private Button minimizeImage = null;

	/**
	 * Owning popup; its disconnectClickListener handles the close button while the header shows
	 * the not-connected state.
	 */
	private QuararaPopup llpopup = null;

	/**
	 * These drawables stay null until getImages loads them; addParmas and setupConnectedHeader
	 * read them, so calling either first leaves the matching views without an image.
	 */
	private Drawable mPopupHeaderLogo = null;
	private Drawable mPopupMinimize = null;
	private Drawable mPopupBackground = null;
	private Drawable mPopupClose = null;
	private Drawable mPopupCloseConnected = null;

	private Drawable separatorConnectedBackground = null;
	private Drawable mPopupHeaderConectedLogo = null;

	/**
	 * Listener given to setOnClickListener, kept so that setupConnectedHeader can later hand it to
	 * the close button as well.
	 */
	private OnClickListener listener = null;
	
	private ModuleContext moduleContext = null;
	private BitmapCache bitmapCache = null;

	public HeaderPopupView(ModuleContext moduleContext, QuararaPopup llpopup) {
		super(moduleContext.getContext());
		this.bitmapCache = moduleContext.getBitmapCache();
		this.context = moduleContext.getContext();
		this.moduleContext = moduleContext;
		this.llpopup = llpopup;
		// Each key registered here is read back under the same name in getImages.
		bitmapCache.addBitmap("V4LLPanel_InnerLogo_background");
		bitmapCache.addBitmap("V4LLPanel_PanelMinimizeButton_background",15,3,true,true);
		bitmapCache.addBitmap("V4LLPanel_notConnected_background");
		bitmapCache.addBitmap("V4LLPanel_PanelCloseButton_background",11,10,false,true);
		bitmapCache.addBitmap("V4LLPanel_header_close_image",11,10,false,true);
		bitmapCache.addBitmap("V4LLPanel_separator");
		bitmapCache.addBitmap("V4LLPanel_header_logo");
		// Created here, but its own init runs inside this class's init, just before it is added as
		// a child.
		separatorView = new SeparatorView(moduleContext);
	}

	public void init(){
		// Must run before getImages, addParmas, getId and setOnClickListener, since those
		// dereference the child views created here and would throw NullPointerException
		// beforehand.
		RelativeLayout.LayoutParams headerViewParam = new RelativeLayout.LayoutParams(
				Util.dpToPx(290), // width
				Util.dpToPx(320)); // height

		headerViewParam.setMargins(0, 0, 0, 0);
		setPadding(0, 0, 0, 0);
		setLayoutParams(headerViewParam);

		RelativeLayout.LayoutParams headerLayoutTextViewParam = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, // width
				Util.dpToPx(46)); // height
		headerLayoutTextViewParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
				RelativeLayout.TRUE);
		headerLayoutTextViewParam.addRule(RelativeLayout.ALIGN_PARENT_TOP,
				RelativeLayout.TRUE);
		headerTextView = new TextView(context);
		headerTextView.setId(IdGenerator.generateViewId());
		headerTextView.setGravity(Gravity.CENTER);
		headerTextView.setPadding(Util.dpToPx(7), Util.dpToPx(7),
				Util.dpToPx(7), Util.dpToPx(7));
		headerLayoutTextViewParam.setMargins(Util.dpToPx(7),
				Util.dpToPx(7), Util.dpToPx(7), Util.dpToPx(7));
		addView(headerTextView, headerLayoutTextViewParam);

		closeImage = new Button(context);
		// The close button's id has to be set before the minimize button's LEFT_OF rule below
		// reads it.
		closeImage.setId(IdGenerator.generateViewId());
		closeImage.setPadding(Util.dpToPx(10), Util.dpToPx(2), 0, 0);
		RelativeLayout.LayoutParams closeImageViewParam = new RelativeLayout.LayoutParams(
				Util.dpToPx(50), // width
				Util.dpToPx(50)); // height
		closeImageViewParam
				.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, TRUE);
		closeImageViewParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, TRUE);
		addView(closeImage, closeImageViewParam);

		minimizeImage = new Button(context);
		minimizeImage.setId(IdGenerator.generateViewId());
		minimizeImage.setPadding(0, Util.dpToPx(7), Util.dpToPx(5), 0);
		RelativeLayout.LayoutParams minimizeImageViewParam = new RelativeLayout.LayoutParams(
				Util.dpToPx(50), // width
				Util.dpToPx(50)); // height
		// Only a horizontal rule is given, so the minimize button also sits at the parent's top
		// edge, directly left of the 50 dp close button.
		minimizeImageViewParam.addRule(RelativeLayout.LEFT_OF,
				closeImage.getId());
		addView(minimizeImage, minimizeImageViewParam);

		separatorView.init();
		separatorView.setId(IdGenerator.generateViewId());
		RelativeLayout.LayoutParams separatorLayoutParam = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, // width
				Util.dpToPx(93)); // height

		// The separator has no position rule, so the RelativeLayout places it at the top-left
		// corner, spanning the full width and 93 dp tall over the same area as the header row.
		addView(separatorView, separatorLayoutParam);
	}

	/**
	 * Applies the not-connected look and must follow getImages, whose drawables it uses. The 10 dp
	 * drawable padding is converted with the given metrics; a density of 2.0, for example, gives
	 * 20 px.
	 */
	public void addParmas(DisplayMetrics metrics) throws IOException {
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, metrics);

		headerTextView.setCompoundDrawablesWithIntrinsicBounds(mPopupHeaderLogo, null, null, null);
		headerTextView.setCompoundDrawablePadding(padding);
		headerTextView.setText(moduleContext.getMessage("V4LLPanel_notconnected_header_text"));
		headerTextView.setTextSize(moduleContext.getValue("V4LLPanel_InnerTitle_font_size"));
		headerTextView.setTextColor(Utility.getColor(moduleContext.getMessage("V4LLPanel_InnerTitle_color")));
		headerTextView
				.setTypeface(Typeface.create(Typeface.SERIF, Typeface.NORMAL));
		
		minimizeImage.setCompoundDrawablesWithIntrinsicBounds(null, null, mPopupMinimize, null);
		minimizeImage.setBackgroundColor(Color.TRANSPARENT);

		closeImage.setCompoundDrawablesWithIntrinsicBounds(mPopupClose, null, null, null);
		closeImage.setBackgroundColor(Color.TRANSPARENT);
		// The CLOSE tag marks the not-connected close action; setupConnectedHeader retags the
		// button POPUP and swaps its handler.
		closeImage.setTag(Bootstrap.Tags.CLOSE);
		closeImage.setOnClickListener(llpopup.disconnectClickListener);

		separatorView.setDefaultBackround();
	}

	/**
	 * Reports the header text view's id instead of an id of this layout, so any rule or lookup
	 * using this view's getId() resolves to the text view. It throws before init.
	 */
	public int getId() {
		return headerTextView.getId();
	}

	/**
	 * Does not attach the listener to this layout itself. Only the minimize button gets it, while
	 * close stays on the popup's disconnect listener until setupConnectedHeader switches it.
	 */
	public void setOnClickListener(OnClickListener listener) {
		this.listener = listener;
		minimizeImage.setOnClickListener(listener);
		closeImage.setOnClickListener(llpopup.disconnectClickListener);
	}

	public void minimizePanel() {
		// Fires whatever listener setOnClickListener gave the minimize button; if none was set,
		// the click does nothing.
		minimizeImage.performClick();
	}

	/**
	 * Takes a View visibility constant such as VISIBLE or GONE; the null check turns calls made
	 * before init into no-ops.
	 */
	public void setMinimizeImageVisible(int setGone) {
		if (minimizeImage != null)
			minimizeImage.setVisibility(setGone);
	}

	/**
	 * Switches the header to its connected look: connected text, logo,
	 * close image and separator background.
	 */
	public void setupConnectedHeader(DisplayMetrics metrics) throws JSONException, IOException {
		headerTextView.setText(moduleContext.getMessage("V4LLPanel_header_text"));
		headerTextView
				.setTextSize(moduleContext.getValue("V4LLPanel_header_text_font_size"));
		headerTextView.setTextColor(Utility.getColor(moduleContext.getMessage("V4LLPanel_header_text_color")));
		// Weight and style flags are OR-ed together; if they map to Typeface.BOLD (1) and
		// Typeface.ITALIC (2), for example, the typeface gets style 3, bold italic.
		int textStyle = Utility.getFontWeight(moduleContext.getMessage("V4LLPanel_header_text_font_weight"))
				| Utility.getFontStyle(moduleContext.getMessage("V4LLPanel_header_text_font_style"));
		headerTextView.setTypeface(Typeface.create(Typeface.SERIF, textStyle));

		closeImage.setCompoundDrawablesWithIntrinsicBounds(mPopupCloseConnected, null, null,
				null);
		separatorView.addBackground(separatorConnectedBackground);
		
		// From here on the close button carries the POPUP tag and the stored listener; if
		// setOnClickListener was never called, that listener is null.
		closeImage.setTag(Bootstrap.Tags.POPUP);
		closeImage.setOnClickListener(listener);

		headerTextView.setCompoundDrawablesWithIntrinsicBounds(
				mPopupHeaderConectedLogo, null, null, null);
	}

	/**
	 * Resolves each registered key into a drawable and sets the not-connected background on this
	 * layout. It tags the minimize button and header text POPUP, so tag-based handlers can tell
	 * them apart from the close button. Must follow init, since it touches child views.
	 */
	public void getImages(DisplayMetrics metrics) throws NullPointerException {
		mPopupHeaderLogo = bitmapCache.getDrawableBitmap(context.getResources(), "V4LLPanel_InnerLogo_background");
		mPopupMinimize = bitmapCache.getDrawableBitmap(context.getResources(), "V4LLPanel_PanelMinimizeButton_background");
		mPopupBackground = bitmapCache.getDrawableBitmap(context.getResources(), "V4LLPanel_notConnected_background");
		mPopupClose = bitmapCache.getDrawableBitmap(context.getResources(), "V4LLPanel_PanelCloseButton_background");
		mPopupCloseConnected = bitmapCache.getDrawableBitmap(context.getResources(), "V4LLPanel_header_close_image");
		separatorConnectedBackground = bitmapCache.getDrawableBitmap(context.getResources(), "V4LLPanel_separator");
		mPopupHeaderConectedLogo = bitmapCache.getDrawableBitmap(context.getResources(), "V4LLPanel_header_logo");
		
		Utility.setBackground(this, mPopupBackground);
		minimizeImage.setTag(Bootstrap.Tags.POPUP);
		headerTextView.setTag(Bootstrap.Tags.POPUP);
		separatorView.addParmas(metrics);
	}
}
