/*
 * Builds the terms-and-conditions panel as a vertical stack in this RelativeLayout: a fixed-height
 * scroll area with headline and text, a shadow strip, the start-session button, a separator line
 * and a terms link. Each element is placed below the previous one by id. The constructor registers
 * the image keys with the shared bitmap cache and creates the two child views. init() then builds
 * everything once, and addParmas() afterwards fills texts, sizes, colors and images from the
 * module context and passes the metrics on to both children.
 */
package com.oracle.quarara.android.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oracle.quarara.android.sdk.Bootstrap;
import com.oracle.quarara.android.sdk.helpers.IdGenerator;
import com.oracle.quarara.android.sdk.helpers.Util;
import com.oracle.quarara.android.sdk.modules.ModuleContext;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class TermsConditionsView extends RelativeLayout implements UIView {

	/**
	 * A fixed public id, unlike the generated ids of the other children; init() assigns it to the
	 * start button.
	 */
	public static final int START_BUTTON_ID = 23;

	private TextView headlineTextView = null;
	private TextView descriptionTextView = null;
	private ImageView textShadowImage = null;
	private Button startSessionButton = null;
	private SeparatorView separatorView = null;
	private ConditionTextView termsLink = null;
	private ScrollView scrollView = null;

	private RelativeLayout layout = null;
	private ModuleContext moduleContext;
	private BitmapCache bitmapCache;

	public TermsConditionsView(ModuleContext moduleContext) {
		super(moduleContext.getContext());
		this.moduleContext = moduleContext;
		this.bitmapCache = moduleContext.getBitmapCache();
		bitmapCache.addBitmap("V4LLPanel_termsAndConditionsWindow_textShadow");
		bitmapCache.addBitmap("V4LLPanel_termsAndConditionsWindow_startSessionButton");
		bitmapCache.addBitmap("V4LLPanel_termsAndConditionsWindow_startSessionButtonHover");

		// The children are created here but built only in init(), and addParmas() later delegates
		// to them.
		separatorView = new SeparatorView(moduleContext);
		termsLink = new ConditionTextView(moduleContext);
	}

	/**
	 * Uses reflection on private View internals: the mScrollCache field, its scrollBar, and the
	 * scrollbar's thumb and track setters. It replaces the thumb and track with plain rectangles
	 * in the given colors, each 5 dp wide. Any failure, such as a missing member or a null scroll
	 * cache, is caught and printed. That can leave the scrollbar partly changed: if the track
	 * setter is missing, the thumb is already recolored.
	 */
	public static void changeColorScrollBar(View v, int colorDrawable, int colorTrack, Context c) {

		try {
			Field mScrollCacheField = View.class.getDeclaredField("mScrollCache");
			mScrollCacheField.setAccessible(true);
			Object mScrollCache = mScrollCacheField.get(v);

			Field scrollBarField = mScrollCache.getClass().getDeclaredField("scrollBar");
			scrollBarField.setAccessible(true);
			Object scrollBar = scrollBarField.get(mScrollCache);

			Method method = scrollBar.getClass().getDeclaredMethod("setVerticalThumbDrawable", Drawable.class);
			method.setAccessible(true);

			ShapeDrawable shape = new ShapeDrawable(new RectShape());
			shape.getPaint().setColor(colorDrawable);
			shape.setIntrinsicWidth(Util.dpToPx(5));

			method.invoke(scrollBar, shape);

			method = scrollBar.getClass().getDeclaredMethod("setVerticalTrackDrawable", Drawable.class);

			method.setAccessible(true);

			shape = new ShapeDrawable(new RectShape());
			shape.getPaint().setColor(colorTrack);
			shape.setIntrinsicWidth(Util.dpToPx(5));
			method.invoke(scrollBar, shape);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Needs init() first, because every view it touches is created there. The start button's state
	 * list shows the hover image when pressed or focused and falls back to the default image,
	 * since the empty state set is added last.
	 */
	public void addParmas(DisplayMetrics metrics) throws IOException {
		headlineTextView.setText(moduleContext.getMessage("V4LLPanel_TermsAndConditionsWindowHeadline"));

		headlineTextView.setTextSize(moduleContext.getValue("V4LLPanel_TermsAndConditionsWindowHeadline_font_size"));
		headlineTextView.setTextColor(Utility.getColor(moduleContext.getMessage("V4LLPanel_TermsAndConditionsWindowHeadline_color")));

		descriptionTextView.setText(moduleContext.getMessage("V4LLPanel_TermsAndConditionsWindowText"));

		descriptionTextView.setTextSize(moduleContext.getValue("V4LLPanel_termsAndConditionsWindow_font_size"));
		descriptionTextView.setTextColor(Utility.getColor(moduleContext.getMessage("V4LLPanel_termsAndConditionsWindow_color")));

		textShadowImage.setImageBitmap(bitmapCache.getBitmap("V4LLPanel_termsAndConditionsWindow_textShadow"));

		startSessionButton.setText(moduleContext.getMessage("V4LLPanel_termsAndConditionsWindow_startSessionButton_text"));
		startSessionButton.setTextColor(Utility.getColor(moduleContext.getMessage("V4LLPanel_termsAndConditionsWindow_startSessionButton_color")));
		startSessionButton.setTextSize(moduleContext.getValue("V4LLPanel_termsAndConditionsWindow_startSessionButton_font_size"));

		BitmapDrawable def = bitmapCache.getDrawableBitmap(getResources(), "V4LLPanel_termsAndConditionsWindow_startSessionButton");
		BitmapDrawable hover = bitmapCache.getDrawableBitmap(getResources(), "V4LLPanel_termsAndConditionsWindow_startSessionButtonHover");

		StateListDrawable sDrawable = new StateListDrawable();
		sDrawable.addState(new int[] { android.R.attr.state_pressed }, hover);
		sDrawable.addState(new int[] { android.R.attr.state_focused }, hover);
		sDrawable.addState(new int[] {}, def);

		Utility.setBackground(startSessionButton, sDrawable);

		separatorView.addParmas(metrics);
		termsLink.addParmas(metrics);

		// The recoloring itself swallows its reflection errors, so only a failing color lookup
		// here can stop addParmas().
		changeColorScrollBar(scrollView, Utility.getColor(moduleContext.getMessage("V4LLPanel_TermsAndConditionsWindowScrollBar_DragBG_color")), Utility.getColor(moduleContext
				.getMessage("V4LLPanel_TermsAndConditionsWindowScrollBar_TrackBG_color")), moduleContext.getContext());
	}

	/**
	 * Returns this view itself once init() has run; before that it throws
	 * IllegalArgumentException.
	 */
	public View getView() {
		if (layout == null) {
			throw new IllegalArgumentException("Internal view is null, please don't forget to call init()" + " before getLayout()");
		}
		return this.layout;

	}

	public void init() {
		if (layout != null) {
			throw new IllegalStateException("Don't call init() twice!");
		}

		Activity activity = (Activity)moduleContext.getContext();
		// The panel is its own layout, so children are added straight onto this RelativeLayout.
		layout = this;

		headlineTextView = new TextView(activity);
		headlineTextView.setId(IdGenerator.generateViewId());
		ViewGroup.MarginLayoutParams headlineParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		headlineParams.setMargins(Util.dpToPx(5), Util.dpToPx(10), 0, 0);

		headlineTextView.setLayoutParams(headlineParams);
		headlineTextView.setGravity(Gravity.LEFT);

		// The scroll area is fixed at 120 dp high, so longer text scrolls while the button and
		// link below keep fixed positions.
		RelativeLayout.LayoutParams scrollViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dpToPx(120));
		scrollViewParams.setMargins(Util.dpToPx(5), Util.dpToPx(10), 0, 0);
		scrollViewParams.addRule(RelativeLayout.BELOW, headlineTextView.getId());

		descriptionTextView = new TextView(activity);
		descriptionTextView.setId(IdGenerator.generateViewId());
		descriptionTextView.setGravity(Gravity.LEFT);

		scrollView = new ScrollView(activity);
		scrollView.setPadding(Util.dpToPx(10), 0, Util.dpToPx(10), 0);
		// Keeps the scrollbar permanently visible instead of fading, so the thumb and track
		// recolored in addParmas() stay on screen.
		scrollView.setScrollbarFadingEnabled(false);

		scrollView.setId(IdGenerator.generateViewId());

		// The headline and description share one vertical container, which is the ScrollView's
		// single allowed child, so the headline scrolls together with the text.
		LinearLayout tempLayout = new LinearLayout(activity);
		tempLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		tempLayout.setOrientation(LinearLayout.VERTICAL);
		tempLayout.addView(headlineTextView);
		tempLayout.addView(descriptionTextView);
		scrollView.addView(tempLayout);

		layout.addView(scrollView, scrollViewParams);

		textShadowImage = new ImageView(activity);
		textShadowImage.setId(IdGenerator.generateViewId());
		textShadowImage.setPadding(Util.dpToPx(10), 0, Util.dpToPx(10), 0);
		textShadowImage.setScaleType(ImageView.ScaleType.FIT_XY);
		RelativeLayout.LayoutParams shadowTextParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dpToPx(21));
		// Each rule reads the previous element's id when it is added, so that id must already be
		// set. The order stays scroll area, shadow, button, separator, link.
		shadowTextParams.addRule(RelativeLayout.BELOW, scrollView.getId());

		layout.addView(textShadowImage, shadowTextParams);

		RelativeLayout.LayoutParams startButtonParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		startSessionButton = new Button(activity);
		startSessionButton.setId(START_BUTTON_ID);
		startSessionButton.setTag(Bootstrap.Tags.BUTTON);
		startButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		startSessionButton.setGravity(Gravity.CENTER);
		startButtonParams.setMargins(0, Util.dpToPx(10), 0, 0);
		startButtonParams.addRule(RelativeLayout.BELOW, textShadowImage.getId());

		layout.addView(startSessionButton, startButtonParams);

		separatorView.init();
		// The separator's getView() returns the separator itself, so this id is the one the link's
		// BELOW rule refers to.
		separatorView.setId(IdGenerator.generateViewId());
		RelativeLayout.LayoutParams separatorParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		separatorParams.addRule(RelativeLayout.BELOW, startSessionButton.getId());
		separatorParams.setMargins(0, Util.dpToPx(10), 0, 0);

		layout.addView(separatorView.getView(), separatorParams);

		termsLink.setId(IdGenerator.generateViewId());

		RelativeLayout.LayoutParams linkParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Util.dpToPx(28));
		linkParams.addRule(RelativeLayout.BELOW, separatorView.getId());
		linkParams.setMargins(0, Util.dpToPx(10), 0, 0);
		linkParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		layout.addView(termsLink, linkParams);

	}

	/**
	 * Overrides View's own listener setter so the listener goes to the start button, not the
	 * panel. Before init() this throws NullPointerException, because the button does not exist
	 * yet.
	 */
	public void setOnClickListener(View.OnClickListener onClickListener) {
		startSessionButton.setOnClickListener(onClickListener);
	}

}
